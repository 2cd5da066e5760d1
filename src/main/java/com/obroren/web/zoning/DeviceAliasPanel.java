/*
 * An alias panel that reloads the current fabric's selection and alias combo models on each
 * refresh before the base refresh runs. It adds a wide button that calls addOther and then updates
 * the item count label.
 */
package com.obroren.web.zoning;

import java.awt.event.ActionEvent;

public class DeviceAliasPanel extends AliasPanel
{
	public DeviceAliasPanel(String title)
	{
		super(title);
		commonButtons[7] = new AddOther();
		addWideButtonComponent(commonButtons[7], 16, 13);
	}

	public void refresh()
	{
		fabric = ZoneAdministration.getInstance().getDocument();
		leftTreeModel = fabric.getALPASelectionModel();
		nameBoxModel = fabric.getAliasComboBoxModel();
		super.refresh();
		updateLabel();
	}

	class AddOther extends ActionButton
	{
		public AddOther()
		{
			super("DEVICE_ADD_OTHER", null,
			      "DEVICE_ADD_OTHER_TOOLTIP",
			      'o');
		}

		public void actionPerformed(ActionEvent eve)
		{
			addOther();
			updateLabel();
		}
	}
}
