/*
 * Builds the alias tab on TabPage. The constructor fills commonButtons slots 0, 1, 2, 4 and 5 with
 * create, delete and rename buttons and with add-member and remove-member buttons. The overridden
 * hooks let TabPage's shared logic create and remove aliases through fabric and refuse aliases as
 * members.
 */
package com.obroren.web.zoning;

import com.obroren.web.zoning.fabric.Alias;
import com.obroren.web.zoning.fabric.ZoningElement;
import com.obroren.web.zoning.transaction.PendingZoneTransactionException;
import com.obroren.web.zoning.transaction.StaleZoneTransactionException;

import java.awt.event.ActionEvent;

/**
 * The alias tab: create, delete and rename aliases, and add ports, WWNs or AL_PAs to them.
 */
public class AliasPanel extends TabPage
{
    public AliasPanel(String title)
    {
        super(title, false);
        commonButtons[0] = new CreateButton("CREATE_ALIAS", 'e', "Alias");
        addButtonComponent(commonButtons[0], 0, 17);
        addSeparatorInButtonPanel();
        commonButtons[1] = new DeleteButton("DELETE_ALIAS", 'd', "Alias");
        addButtonComponent(commonButtons[1], 0, 22);
        commonButtons[2] = new RenameButton("RENAME_ALIAS", 'n', "Alias");
        addButtonComponent(commonButtons[2], 0, 27);
        setLeftViewTitle(res.getString("MEMBER_SELECTION_LIST"));
        setRightViewTitle(res.getString("ALIAS_MEMBERS"));
        commonButtons[5] = new AddMember();
        addWideButtonComponent(commonButtons[5], 10, 13);
        commonButtons[4] = new RemoveMember();
        addWideButtonComponent(commonButtons[4], 13, 13);
    }

    /**
     * An alias holds ports, WWNs and AL_PAs, but no alias.
     */
    protected boolean isValidAddition(Object addition)
    {
        // Example: an addition the base test rejects stays rejected; an Alias that passes the base
        // test is still refused.
        return super.isValidAddition(addition) && !(addition instanceof Alias);
    }

    protected ZoningElement createElement(String name)
        throws PendingZoneTransactionException, StaleZoneTransactionException
    {
        // Any pending-transaction or stale-transaction exception from fabric passes straight to
        // the caller.
        return fabric.createAlias(name);
    }

    protected void removeElement(ZoningElement e)
        throws PendingZoneTransactionException, StaleZoneTransactionException
    {
        fabric.removeAlias((Alias)e);
    }

    class AddMember extends ActionButton
    {
        public AddMember()
        {
            super("ADD_MEMBER", null, "ADD_ALIAS_MEMBER_TOOLTIP", 'm');
        }

        public void actionPerformed(ActionEvent eve)
        {
            // The label is refreshed after the members change so it reflects the new member list;
            // RemoveMember below does the same after removing.
            addMembers();
            updateLabel();
        }
    }

    class RemoveMember extends ActionButton
    {
        public RemoveMember()
        {
            super("REMOVE_MEMBER", null, "REMOVE_ALIAS_MEMBER_TOOLTIP", 'r');
        }

        public void actionPerformed(ActionEvent eve)
        {
            removeMembers();
            updateLabel();
        }
    }
}
