package com.obroren.common.ui.tree;

import java.util.Comparator;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

import com.obroren.common.ui.util.NaturalOrderComparator;

/**
 * A tree model that keeps each node's children sorted: {@link #insertNodeInto(MutableTreeNode,
 * MutableTreeNode)} puts a child in its place by the comparator, which sees the user objects of
 * DefaultMutableTreeNodes (the nodes themselves otherwise); natural text order by default.
 */
public class BSortedTreeModel extends DefaultTreeModel {
    private Comparator comparator;

    public BSortedTreeModel(TreeNode root) {
        this(root, false, null);
    }

    public BSortedTreeModel(TreeNode root, Comparator comparator) {
        this(root, false, comparator);
    }

    public BSortedTreeModel(TreeNode root, boolean asksAllowsChildren, Comparator comparator) {
        super(root, asksAllowsChildren);
        this.comparator = comparator != null ? comparator : new NaturalOrderComparator();
    }

    private static Object valueOf(TreeNode node) {
        return node instanceof DefaultMutableTreeNode ? ((DefaultMutableTreeNode) node).getUserObject() : node;
    }

    /**
     * Inserts the child among the parent's children after those that do not sort after it; a child
     * that has a parent leaves it first.
     */
    public void insertNodeInto(MutableTreeNode child, MutableTreeNode parent) {
        removeNode(child);
        Object value = valueOf(child);
        int index = parent.getChildCount();
        for (int i = 0; i < parent.getChildCount(); i++) {
            TreeNode sibling = parent.getChildAt(i);
            if (comparator.compare(value, valueOf(sibling)) < 0) {
                index = i;
                break;
            }
        }
        insertNodeInto(child, parent, index);
    }

    /**
     * Removes the node from its parent, when it has one.
     */
    public void removeNode(MutableTreeNode node) {
        if (node.getParent() != null) {
            removeNodeFromParent(node);
        }
    }
}
