/*
 * A TabPage for Fabric Assist zones. The constructor puts the generic create, delete and rename
 * buttons in slots 0 to 2, and the fabric reaches them through createElement and removeElement.
 * Slots 4, 5 and 6 get remove-member, add-member and add-host buttons. The member buttons reuse
 * TabPage's addMembers and removeMembers, and AddHost sets the zone's host from the left tree's
 * selection. refreshRightTree extends the base member list by putting the host at the top.
 */
package com.obroren.web.zoning;

import com.obroren.web.zoning.fabric.FAHost;
import com.obroren.web.zoning.fabric.FabricAssistZone;
import com.obroren.web.zoning.fabric.ZoneMember;
import com.obroren.web.zoning.fabric.ZoningElement;
import com.obroren.web.zoning.transaction.PendingZoneTransactionException;
import com.obroren.web.zoning.transaction.StaleZoneTransactionException;

import java.awt.event.ActionEvent;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * The Fabric Assist zone tab: create, delete and rename FA zones, set their host and add the
 * members the host reaches.
 */
public class FAPanel extends TabPage
{
    public FAPanel(String title)
    {
        // false: members are listed flat, without their own members.
        super(title, false);
        commonButtons[0] = new CreateButton("CREATE_FA", 'e', "FA Zone");
        // Row 0, columns 17, 22 and 27 order create, delete and rename; the separator takes column
        // 18, between create and delete.
        addButtonComponent(commonButtons[0], 0, 17);
        addSeparatorInButtonPanel();
        commonButtons[1] = new DeleteButton("DELETE_FA", 'd', "FA Zone");
        addButtonComponent(commonButtons[1], 0, 22);
        commonButtons[2] = new RenameButton("RENAME_FA", 'n', "FA Zone");
        addButtonComponent(commonButtons[2], 0, 27);
        setLeftViewTitle(res.getString("MEMBER_SELECTION_LIST"));
        setRightViewTitle(res.getString("FA_MEMBERS"));
        commonButtons[5] = new AddMember();
        // Rows 7, 10 and 13 of column 13 stack add host, add member and remove member from top to
        // bottom.
        addWideButtonComponent(commonButtons[5], 10, 13);
        commonButtons[4] = new RemoveMember();
        addWideButtonComponent(commonButtons[4], 13, 13);
        commonButtons[6] = new AddHost();
        addWideButtonComponent(commonButtons[6], 7, 13);
    }

    /**
     * The host is listed first.
     */
    protected void refreshRightTree()
    {
        // The base tree is built first. Inserting into the node fires no model event, so the
        // reload below is needed to show the host at index 0.
        super.refreshRightTree();
        // currentComboItem is cast to FabricAssistZone, so this page's combo model must hold only
        // those.
        if (currentComboItem != null && ((FabricAssistZone)currentComboItem).getFAHost() != null)
        {
            DefaultMutableTreeNode root = (DefaultMutableTreeNode)rightView.getModel().getRoot();
            root.insert(new DefaultMutableTreeNode(((FabricAssistZone)currentComboItem).getFAHost()), 0);
            ((DefaultTreeModel)rightView.getModel()).reload();
        }
    }

    protected ZoningElement createElement(String name)
        throws PendingZoneTransactionException, StaleZoneTransactionException
    {
        // Called inside TabPage.change, which passes transaction exceptions to its retry and error
        // handling.
        return fabric.createFabricAssistZone(name);
    }

    protected void removeElement(ZoningElement e)
        throws PendingZoneTransactionException, StaleZoneTransactionException
    {
        fabric.removeFabricAssistZone((FabricAssistZone)e);
    }

    /**
     * Makes the member selected in the left tree the host of the FA zone.
     */
    class AddHost extends ActionButton
    {
        public AddHost()
        {
            super("ADD_HOST", null, "ADD_HOST_TOOLTIP", 'h');
        }

        public void actionPerformed(ActionEvent eve)
        {
            // getSelectionPath returns only the first selected path, so with several nodes
            // selected only the first can become the host.
            TreePath path = leftView.getSelectionPath();
            Object selected = path == null ? null
                : ((DefaultMutableTreeNode)path.getLastPathComponent()).getUserObject();
            // A null or non-ZoneMember selection fails isValidAddition, which keeps the ZoneMember
            // cast below safe from a ClassCastException.
            if (currentComboItem == null || !isValidAddition(selected))
                return;
            ((FabricAssistZone)currentComboItem).setFAHost(new FAHost((ZoneMember)selected));
            // The new host replaces any earlier one; rebuilding the right tree shows it at the
            // top.
            refreshRightTree();
        }
    }

    class AddMember extends ActionButton
    {
        public AddMember()
        {
            super("ADD_MEMBER", null, "ADD_FA_MEMBER_TOOLTIP", 'm');
        }

        public void actionPerformed(ActionEvent eve)
        {
            // addMembers rebuilds the tree and the buttons; updateLabel then refreshes the member
            // count.
            addMembers();
            updateLabel();
        }
    }

    class RemoveMember extends ActionButton
    {
        public RemoveMember()
        {
            super("REMOVE_MEMBER", null, "REMOVE_FA_MEMBER_TOOLTIP", 'r');
        }

        public void actionPerformed(ActionEvent eve)
        {
            removeMembers();
            updateLabel();
        }
    }
}
