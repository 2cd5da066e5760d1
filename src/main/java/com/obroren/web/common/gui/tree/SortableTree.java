package com.obroren.web.common.gui.tree;

import java.util.Enumeration;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import com.obroren.common.ui.tree.BTree;

/**
 * A tree whose nodes can be selected by the objects they hold.
 */
public class SortableTree extends BTree {
    public SortableTree() {
        super();
    }

    public SortableTree(TreeModel model) {
        super(model);
    }

    public void setSelectionMode(int mode) {
        getSelectionModel().setSelectionMode(mode);
    }

    /**
     * Selects and shows the first node (breadth first) whose path of user objects ends with the
     * given ones: a whole path from the root, or just the object itself. A node also matches an
     * element that is the node. Nothing changes when none matches.
     */
    public void setNodeSelected(Object[] objects) {
        if (objects == null || objects.length == 0 || !(getModel().getRoot() instanceof DefaultMutableTreeNode)) {
            return;
        }
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) getModel().getRoot();
        for (Enumeration e = root.breadthFirstEnumeration(); e.hasMoreElements();) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.nextElement();
            if (endsWith(node, objects)) {
                TreePath path = new TreePath(node.getPath());
                setSelectionPath(path);
                scrollPathToVisible(path);
                return;
            }
        }
    }

    private static boolean endsWith(DefaultMutableTreeNode node, Object[] objects) {
        TreeNode n = node;
        for (int i = objects.length - 1; i >= 0; i--) {
            if (!(n instanceof DefaultMutableTreeNode)) {
                return false;
            }
            Object uo = ((DefaultMutableTreeNode) n).getUserObject();
            Object o = objects[i];
            if (o != n && (o == null ? uo != null : !o.equals(uo))) {
                return false;
            }
            n = n.getParent();
        }
        return true;
    }
}
