/*
 * Shows a discovery-domain member table inside a BorderLayout panel. The table model is built from
 * the given object before the table, since the table is constructed around that model. Callers can
 * swap the model's data through setModel and then call updateGUI to redraw.
 */
package com.obroren.web.iscsi.views.dd;

import com.obroren.common.ui.table.BSortedTable;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.ListSelectionModel;

public class DDMemberTablePanel extends JPanel {

	private DDMemberTable ddMemberTable = null;
	private DDMemberTableModel ddMemberTableModel = null;

	public DDMemberTablePanel(Object model) {
		super(new BorderLayout());

		// The model must exist first, because createTable hands ddMemberTableModel to the
		// DDMemberTable constructor.
		createTableModel(model);
		createTable();

		add(ddMemberTable.getTableWithCustomHeader());
	}

	/**
	 * Forces setModel call on tablemodel.
	 *
	 * @param model
	 */
	public void setModel(Object model) {
		ddMemberTableModel.setModel(model);
	}

    /**
     * Refreshes the view table.
     */
    public void updateGUI() {
        // Firing data-changed first makes the table re-read every row before updateUI refreshes
        // its look.
        ddMemberTableModel.fireTableDataChanged();
        ddMemberTable.updateUI();
    }

	private BSortedTable createTable() {
		try {
			ddMemberTable = new DDMemberTable(ddMemberTableModel);

			// Set selection to single row only
			ListSelectionModel lsm = ddMemberTable.getSelectionModel();
			// The selection model is limited to one row at a time and set back on the table.
			lsm.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			ddMemberTable.setSelectionModel(lsm);

		} catch (Exception ex) {
                    ex.printStackTrace();
		}
		return ddMemberTable;
	}

	public DDMemberTableModel getTableModel() {
		return ddMemberTableModel;
	}

	private void createTableModel(Object tableModel){
		try {
			ddMemberTableModel = new DDMemberTableModel(tableModel);
		} catch (Exception ex) {
                    ex.printStackTrace();
		}
	}
}
