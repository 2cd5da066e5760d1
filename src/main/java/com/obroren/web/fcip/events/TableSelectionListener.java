package com.obroren.web.fcip.events;

import com.obroren.common.ui.table.BSortedTable;
import com.obroren.web.common.gui.MenuItemPanel;
import com.obroren.web.fcip.view.GigEPortTableModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Keeps the buttons of a GigE view's action bar in step with the rows selected in its table: each
 * button named is enabled when the action bar allows it for the selection (the GigE ports
 * selected, for a GigE port table), then the user role and FCIP licence restrictions are applied.
 */
public class TableSelectionListener implements ListSelectionListener {

	private MenuItemPanel menuItemPanel;

	private List buttonNames;

	private BSortedTable table;

	private GigEPortTableModel gigEPortTableModel;

	public TableSelectionListener(MenuItemPanel menuItemPanel, List buttonNames, BSortedTable table) {
		this(menuItemPanel, buttonNames, table, null);
	}

	public TableSelectionListener(MenuItemPanel menuItemPanel, List buttonNames, BSortedTable table,
			GigEPortTableModel gigEPortTableModel) {
		this.menuItemPanel = menuItemPanel;
		this.buttonNames = buttonNames;
		this.table = table;
		this.gigEPortTableModel = gigEPortTableModel;
	}

	public void valueChanged(ListSelectionEvent e) {
		if (e.getValueIsAdjusting()) {
			return;
		}
		int[] rows = table.getSelectedRows();
		Vector selected = new Vector();
		for (int i = 0; i < rows.length; i++) {
			int row = table.getTableSorter().modelIndex(rows[i]);
			selected.add(gigEPortTableModel != null ? (Object) gigEPortTableModel.getRowObject(row) : new Integer(row));
		}
		for (Iterator it = buttonNames.iterator(); it.hasNext();) {
			String name = (String) it.next();
			menuItemPanel.setButtonEnabled(name, menuItemPanel.isAllowed(name, selected));
		}
		if (gigEPortTableModel != null) {
			menuItemPanel.setMenuItemsBasedOnGigEPorts(selected);
		}
		menuItemPanel.setMenuButtonsForUserRoleAndFCIPLicense();
	}
}
