package com.obroren.web.zoning;

import com.obroren.web.zoning.fabric.Zone;
import com.obroren.web.zoning.fabric.ZoningElement;
import com.obroren.web.zoning.transaction.PendingZoneTransactionException;
import com.obroren.web.zoning.transaction.StaleZoneTransactionException;

import java.awt.event.ActionEvent;

/**
 * The zone tab: create, delete, rename and copy zones, and add ports, WWNs, AL_PAs or aliases to
 * them.
 */
public class ZonePanel extends TabPage
{
    public ZonePanel(String title)
    {
        super(title, true);
        commonButtons[0] = new CreateButton("CREATE_ZONE", 'e', "Zone");
        addButtonComponent(commonButtons[0], 0, 17);
        addSeparatorInButtonPanel();
        commonButtons[1] = new DeleteButton("DELETE_ZONE", 'd', "Zone");
        addButtonComponent(commonButtons[1], 0, 22);
        commonButtons[2] = new RenameButton("RENAME_ZONE", 'n', "Zone");
        addButtonComponent(commonButtons[2], 0, 27);
        setLeftViewTitle(res.getString("MEMBER_SELECTION_LIST"));
        setRightViewTitle(res.getString("ZONE_MEMBERS"));
        commonButtons[5] = new AddMember();
        addWideButtonComponent(commonButtons[5], 10, 13);
        commonButtons[4] = new RemoveMember();
        addWideButtonComponent(commonButtons[4], 13, 13);
        addSeparatorInButtonPanel();
        commonButtons[9] = new CopyZone();
        addButtonComponent(commonButtons[9], 0, 32);
    }

    protected ZoningElement createElement(String name)
        throws PendingZoneTransactionException, StaleZoneTransactionException
    {
        return fabric.createZone(name);
    }

    protected void removeElement(ZoningElement e)
        throws PendingZoneTransactionException, StaleZoneTransactionException
    {
        fabric.removeZone((Zone)e);
    }

    class CopyZone extends ActionButton
    {
        public CopyZone()
        {
            super("COPY", null, "COPY_ZONE_TOOLTIP", 'c');
        }

        public void actionPerformed(ActionEvent eve)
        {
            if (currentComboItem == null)
                return;
            try
            {
                CopyZoneInfoDialog dlg = new CopyZoneInfoDialog(ZoneAdministration.getInstance().getTopMostFrame(),
                    res.getString("COPY_ZONE_TOOLTIP"), '\u0002', currentComboItem.toString());
                if (dlg.isOkPressed())
                    copyZoneConfig(currentComboItem.toString(), dlg.getCopyName());
                refreshRightTree();
                updateButtons();
                updateLabel();
            }
            catch (Exception e)
            {
                ZoneAdministration.getInstance().handleZoneRelatedExceptions(e);
            }
        }
    }

    class AddMember extends ActionButton
    {
        public AddMember()
        {
            super("ADD_MEMBER", null, "ADD_ZONE_MEMBER_TOOLTIP", 'm');
        }

        public void actionPerformed(ActionEvent eve)
        {
            addMembers();
            updateLabel();
        }
    }

    class RemoveMember extends ActionButton
    {
        public RemoveMember()
        {
            super("REMOVE_MEMBER", null, "REMOVE_ZONE_MEMBER_TOOLTIP", 'r');
        }

        public void actionPerformed(ActionEvent eve)
        {
            removeMembers();
            updateLabel();
        }
    }
}
