package com.obroren.common.ui.tree;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;

/**
 * The toolkit's tree; empty (a sorted model with a bare root) until given a model.
 */
public class BTree extends JTree {
    public BTree() {
        this(new BSortedTreeModel(new DefaultMutableTreeNode()));
    }

    public BTree(TreeModel model) {
        super(model);
    }

    public JScrollPane createScrollPane() {
        return new JScrollPane(this);
    }

    /**
     * The tree in a scroll pane, in a panel.
     */
    public JPanel getTreeWithCustomHeader() {
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(createScrollPane(), BorderLayout.CENTER);
        return panel;
    }
}
