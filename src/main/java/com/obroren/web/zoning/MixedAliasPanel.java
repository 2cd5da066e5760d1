/*
 * Alias panel whose member tree mixes member kinds, with an extra button for entering another
 * member by hand. refresh loads the mixed alias models before the base refresh runs.
 */
package com.obroren.web.zoning;

import java.awt.event.ActionEvent;

public class MixedAliasPanel extends AliasPanel
{
    public MixedAliasPanel(String title)
    {
        super(title);
        // Slot 7 of the inherited button array is replaced with the add-other button and laid out
        // wide.
        commonButtons[7] = new AddOther();
        addWideButtonComponent(commonButtons[7],
            16, 13);
    }

    public void refresh()
    {
        // The fabric and both models are fetched again on each refresh and assigned before
        // super.refresh runs; the label is updated after it.
        fabric = ZoneAdministration.getInstance().getDocument();
        leftTreeModel = fabric.getMixedAliasMemberSelectionModel();
        nameBoxModel = fabric.getAliasComboBoxModel();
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
