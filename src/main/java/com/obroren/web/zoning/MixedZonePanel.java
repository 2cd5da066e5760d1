/*
 * Zone panel using the mixed zone member tree and the zone name list, with an extra button for
 * entering another member by hand.
 */
package com.obroren.web.zoning;

import java.awt.event.ActionEvent;

public class MixedZonePanel extends ZonePanel
{
    public MixedZonePanel(String title)
    {
        super(title);
        // Slot 7 of the inherited button array becomes the wide add-other button.
        commonButtons[7] = new AddOther();
        addWideButtonComponent(commonButtons[7],
            16, 13);
    }

    public void refresh()
    {
        // Models are reloaded from the current document before super.refresh, and the label is
        // updated afterwards.
        fabric = ZoneAdministration.getInstance().getDocument();
        leftTreeModel = fabric.getMixedZoneMemberModel();
        nameBoxModel = fabric.getZoneComboBoxModel();
        leftView.setRootVisible(false);
        super.refresh();
        updateLabel();
    }
    
    class AddOther extends ActionButton
    {
        public AddOther()
        {
            super("MIXED_ADD_OTHER", null, "MIXED_ADD_OTHER_TOOLTIP", 'o');
        }

        public void actionPerformed(ActionEvent eve)
        {
            addOther();
            updateLabel();
        }
    }
}
