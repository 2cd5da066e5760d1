/*
 * FA panel using the mixed zone member tree and the FA name list, with an extra button for
 * entering another member by hand.
 */
package com.obroren.web.zoning;

import java.awt.event.ActionEvent;

public class MixedFAPanel extends FAPanel
{
    public MixedFAPanel(String title)
    {
        super(title);
        // Slot 7 of the inherited button array becomes the wide add-other button.
        commonButtons[7] = new AddOther();
        addWideButtonComponent(commonButtons[7],
            16, 13);
    }

    public void refresh()
    {
        // Models are reloaded from the current document before super.refresh. Unlike the button
        // handler, this refresh does not call updateLabel.
        fabric = ZoneAdministration.getInstance().getDocument();
        leftTreeModel = fabric.getMixedZoneMemberModel();
        nameBoxModel = fabric.getFAComboBoxModel();
        leftView.setRootVisible(false);
        super.refresh();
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
