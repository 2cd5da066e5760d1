/*
 * Builds Swing tree models and single-selection trees from a nested description made of Vectors,
 * Hashtables and two-column Object arrays. generateTree calls createTreeModel, which makes a root
 * node labelled rootName and a BSortedTreeModel, with a Comparator when one is given.
 * createChildNodes then walks the description recursively and inserts each node through that
 * model. The model is wrapped in a SortableTree, the given node is passed for selection, and
 * selection is limited to one path.
 */
package com.obroren.web.common.gui.tree;

import com.obroren.common.ui.tree.BSortedTreeModel;

import java.util.Comparator;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeSelectionModel;

public abstract class TreeGenerator {
    public static SortableTree generateTree(Object nodes, Object rootName, Object selectedNode) {
        BSortedTreeModel treeModel = TreeGenerator.createTreeModel(nodes, rootName);
        SortableTree tree = new SortableTree(treeModel);
        // selectedNode is wrapped in a one-element array because setNodeSelected takes an array of
        // nodes.
        tree.setNodeSelected(new Object[] { selectedNode });
        tree.setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        return tree;
    }
    
    public static SortableTree generateTree(Object nodes, Object rootName, Object selectedNode, Comparator comp) {
        BSortedTreeModel treeModel = TreeGenerator.createTreeModel(nodes, rootName, comp);
        SortableTree tree = new SortableTree(treeModel);
        tree.setNodeSelected(new Object[] { selectedNode });
        tree.setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        return tree;
    }
    
    public static BSortedTreeModel createTreeModel(Object nodes, Object rootName) {
        DefaultMutableTreeNode root = new DefaultMutableTreeNode(rootName);
        BSortedTreeModel treeModel = new BSortedTreeModel(root);
     
        TreeGenerator.createChildNodes(root, nodes, treeModel);
        return treeModel;
    }

    public static BSortedTreeModel createTreeModel(Object nodes, Object rootName, Comparator comp) {
        DefaultMutableTreeNode root = new DefaultMutableTreeNode(rootName);
        BSortedTreeModel treeModel = new BSortedTreeModel(root, comp);
     
        TreeGenerator.createChildNodes(root, nodes, treeModel);
        return treeModel;
    }

    /**
     * Adds nodes under parentNode according to the runtime type of nodes; a null description adds
     * nothing.
     */
    private static void createChildNodes(DefaultMutableTreeNode parentNode, Object nodes,
                                         BSortedTreeModel treeModel) {  
     
        DefaultMutableTreeNode leaf;
        if (nodes == null) return;
        // Each Vector element becomes a leaf under the parent, visited in index order.
        if (nodes instanceof Vector) {
            Vector values = (Vector)nodes;
            for (int i=0; i<values.size(); i++) {
                leaf = new DefaultMutableTreeNode(values.get(i));
                treeModel.insertNodeInto(leaf, parentNode);
            }
        } else if (nodes instanceof Hashtable) {
                    // Only the Hashtable values become leaves; its keys are ignored.
                    Iterator values = ((Hashtable)nodes).values().iterator();
                    while(values.hasNext()) {
                        leaf = new DefaultMutableTreeNode(values.next());
                        treeModel.insertNodeInto(leaf, parentNode);
                    }
         } else if (nodes instanceof Object [][]) {
            // Each row is read as {label, children}. A non-null label creates a branch that is
            // filled recursively from the children, while a null label places the children
            // straight under the current parent. For {{"A", v1}, {null, v2}}, v1's items go under
            // A and v2's items sit beside A.
            Object [][] values = (Object[][])nodes;
            for (int i = 0; i < values.length; i++) {
                if (values[i][0] != null) {
                    DefaultMutableTreeNode pnode = new DefaultMutableTreeNode(values[i][0]);
                    // A row whose children are null creates no branch, so its label never appears
                    // in the tree.
                    if (values[i][1] != null) {
                        treeModel.insertNodeInto(pnode, parentNode);
                        createChildNodes(pnode, values[i][1], treeModel);
                    }
                } else {
                    createChildNodes(parentNode, values[i][1], treeModel);                    
                }
            }
      
        } else {//Error
          // Any other type adds nothing and shows a message dialog with no parent frame.
          JOptionPane.showMessageDialog(null, "Check Tree building argument, cannot include " + nodes + " in argument");
        }
    }
}
