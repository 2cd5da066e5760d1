package com.obroren.web.zoning;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeSelectionModel;

/**
 * A tree from which several nodes may be selected at once.
 */
public class SelectionTree extends JTree
{
    public SelectionTree()
    {
        super(new DefaultMutableTreeNode());
        getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
        setShowsRootHandles(true);
    }
}
