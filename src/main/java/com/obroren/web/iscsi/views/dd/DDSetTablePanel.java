/*
 * Puts a DDSetTable, backed by a DDSetTableModel, in a BorderLayout panel and gives callers
 * row-to-DDSet lookups. The model is built first, and the table is built from it. The panel holds
 * at most one selection listener at a time, which it adds to the table's selection model and can
 * later remove.
 */
package com.obroren.web.iscsi.views.dd;

import com.obroren.common.ui.table.BSortedTable;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionListener;

public class DDSetTablePanel extends JPanel{

	private DDSetTable ddSetTable = null;
	private DDSetTableModel ddSetTableModel = null;
	private ListSelectionListener listener = null;
	
	public DDSetTablePanel(Object ddSetModel) {

		super(new BorderLayout());
		// The model must exist before the table, because createTable builds the table from it.
		createTableModel(ddSetModel);
		createTable();
		add(ddSetTable.getTableWithCustomHeader());
		
	}

	public void createTableModel(Object tableModel) {
		
		// A construction failure is only printed and leaves the model null.
		try{
			ddSetTableModel = new DDSetTableModel(tableModel);
		}catch (Exception ex) {
			ex.printStackTrace();
		}
		
	}

	public BSortedTable createTable() {

		try{
			ddSetTable = new DDSetTable(ddSetTableModel);
			
			ListSelectionModel lsm = ddSetTable.getSelectionModel();
			// Several ranges of rows may be selected, but getSelectedValue returns only the set
			// for the row that JTable reports as the first one selected.
			lsm.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
			ddSetTable.setSelectionModel(lsm);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return ddSetTable;
	}

	public DDSetTable getTable() {
		return ddSetTable;
	}

	public DDSetTableModel getTableModel() {
		return ddSetTableModel;
	}
	
	/**
	 * return DDSet for selected row.
	 * @return Object
	 */
	public Object getSelectedValue() {

		Object selectedObject = null;
		if (ddSetTable != null) {
			int row = ddSetTable.getSelectedRow();
			// Returns null when no row is selected, or when the table was never created.
			if (row >= 0) {
				selectedObject = ddSetTableModel.getSelectedDDSet(row);
			}
		}
		return selectedObject;
	}
	
	/**
	 * return DDSet for the given row.
	 * @return Object
	 */
	public Object getSelectedValue(int row) {
		Object selectedObject = null;
		// Only negative rows are filtered here. A row past the end throws inside the table model.
		if (row >= 0) {
				selectedObject = ddSetTableModel.getSelectedDDSet(row);
		}
		return selectedObject;
	}


	public void addTableSelectionListener(ListSelectionListener l) {
		// Only the latest listener is remembered, so removeTableSelectionListener detaches just
		// that one.
		listener = l;
		ddSetTable.getSelectionModel().addListSelectionListener(listener);
	}

	public void removeTableSelectionListener() {
		ddSetTable.getSelectionModel().removeListSelectionListener(listener);
	}
	
}
