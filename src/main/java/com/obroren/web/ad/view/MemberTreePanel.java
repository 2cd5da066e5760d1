/*
 * Shows a list of admin-domain members as a small scrolling tree, drawn by
 * `FabricTreeCellRenderer` with its root hidden. `setMemberList` refills the one shared
 * `MemberParentNode`, then `refreshMemberTree` swaps in a new sorted model built from that node's
 * tree node and expands every row.
 */
package com.obroren.web.ad.view;

import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.tree.BSortedTreeModel;
import com.obroren.common.ui.tree.BTree;
import com.obroren.dm.ad.ADMember;
import com.obroren.web.ad.model.MemberParentNode;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.Iterator;
import java.util.List;

import javax.swing.JScrollPane;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

public class MemberTreePanel extends BPanel {

    /**
     * The same parent node is refilled on every call and its tree node becomes the new root on
     * each refresh.
     */
    private MemberParentNode    memberParentNode    = new MemberParentNode("Members");

    private DefaultMutableTreeNode memberRoot         = new DefaultMutableTreeNode(memberParentNode);
    private BSortedTreeModel       memberTreeModel    = new BSortedTreeModel(memberRoot);
    private BTree               memberTree         = new BTree(memberTreeModel);

    public MemberTreePanel() {
        super(new BorderLayout());
        
        memberTree.putClientProperty("MEMBER_TREE", Boolean.TRUE);

        memberTree.setShowsRootHandles(false);
        memberTree.setCellRenderer(new FabricTreeCellRenderer());
        memberTree.setRootVisible(false);
        
        // The tree uses the tooltip background colour. Registering it with `ToolTipManager` lets
        // the renderer's per-cell tooltips appear.
        memberTree.setBackground(UIManager.getColor("ToolTip.background"));
        ToolTipManager.sharedInstance().registerComponent(memberTree);
        
        JScrollPane pane = memberTree.createScrollPane();
        pane.setMinimumSize(new Dimension(10, 10));
        pane.setPreferredSize(new Dimension(150, 150));
        pane.setMaximumSize(new Dimension(200, 200));
        add(pane);
    }

    public void setMemberList( List memberList )    {
        // A null list leaves the current members as they are, and an empty list clears them. Each
        // element must be an `ADMember`, or the cast throws.
        if( memberList != null ){
            Iterator iterator = memberList.iterator();
            memberParentNode.removeAll();
            while( iterator.hasNext()){
                ADMember member = (ADMember)iterator.next();
                memberParentNode.addMember(member);
            }
            refreshMemberTree();
        }
    }
    
    private void refreshMemberTree(){
        // After the first call the tree's model is the new `BSortedTreeModel`, not the
        // `memberTreeModel` field, which is still reloaded here.
        memberTreeModel.reload((TreeNode)memberTreeModel.getRoot());
        memberTree.setModel(new BSortedTreeModel( memberParentNode.getTreeNode()));
        // `getRowCount` grows as rows expand, so the loop also reaches nested rows and opens the
        // whole tree.
        for (int row = 0; row < memberTree.getRowCount(); row++) {
            memberTree.expandRow(row);
        }
    }
    
    
}
