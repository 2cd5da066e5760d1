/*
 * Enables or disables buttons on a MenuItemPanel from the rows selected in one of four FCR tables.
 * For an ExPortTable, the selected row indexes are looked up as Port objects in the table's
 * original model and handed to the panel, and New is enabled only for zero or one row. For each of
 * the three LSAN tables every named button is enabled only when exactly one row is selected. Any
 * exception goes to the top-level frame's handleError.
 */
package com.obroren.web.fcr.views;

import com.obroren.dm.Switch.Port;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.MenuItemPanel;

import java.util.ArrayList;
import java.util.Vector;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class FCRTableSelectionListener implements ListSelectionListener{
	private MenuItemPanel menuItemPanel;

	/**
	 * Each element is a String array whose first entry is a button name on menuItemPanel.
	 */
	private ArrayList buttonNames;

	private JTable table;

	public FCRTableSelectionListener(MenuItemPanel itemPanel,ArrayList menuItemNames,JTable table) throws Exception
	{
		this.menuItemPanel=itemPanel;
		this.buttonNames=menuItemNames;
		this.table = table;
	}

	public void valueChanged(ListSelectionEvent me)
	  {
			try
			{
				DefaultListSelectionModel model =(DefaultListSelectionModel)me.getSource();
				Vector portsSelected = new Vector();
				// The selected rows are read from the table, not from the event, so the count
				// reflects the whole current selection.
				int[] rowsSelected =table.getSelectedRows();
				if (table instanceof ExPortTable) {
					ExPortTableModel tableModel = (ExPortTableModel)((ExPortTable)table).getOriginalModel(); 				
					Port portObj = null;
					for(int i=0; i<rowsSelected.length; i++)
					{
						portObj = tableModel.getPort(rowsSelected[i]);
						
							portsSelected.add(portObj);
					}
					// With nothing selected the panel's port-based menu state is left as it was.
					if(portsSelected.size() >0)
						menuItemPanel.setMenuItemsBasedOnPorts(portsSelected);

					// For example three selected ports disable New, while zero or one leave it
					// enabled.
					if(portsSelected.size()>1)
					{
						menuItemPanel.setButtonEnabled("New", false);
					}
					else
						menuItemPanel.setButtonEnabled("New", true);
				} else if (table instanceof LSANFabricTable) {
					// Exactly one row enables every listed button; other counts disable them.
					for (int k = 0; k < buttonNames.size(); k++) {							
						String buttonName = ((String[])buttonNames.get(k))[0];
						menuItemPanel.setButtonEnabled(buttonName, rowsSelected.length == 1);
					}
				} else if (table instanceof LSANZoneTable) {
					// Uses the same exactly-one-row rule as the fabric table.
					for (int k = 0; k < buttonNames.size(); k++) {							
						String buttonName = ((String[])buttonNames.get(k))[0];
						menuItemPanel.setButtonEnabled(buttonName, rowsSelected.length == 1);
					}
				} else if (table instanceof LSANDeviceTable) {
					// Uses the same exactly-one-row rule as the fabric table.
					for (int k = 0; k < buttonNames.size(); k++) {							
						String buttonName = ((String[])buttonNames.get(k))[0];
						menuItemPanel.setButtonEnabled(buttonName, rowsSelected.length == 1);
					}
				} 
			}
			catch (Exception ex) 
			{
				((FCRFrame)GUIServices.getInstance().getTopLevelParent()).handleError(ex);
			}
	  }

}
