/*
 * Wraps a LunMappingTableModel for one virtual target in a sorted table and exposes the selected
 * LUNs. After registerWithDomainObject, each model change from that target reloads the rows and
 * refreshes column widths.
 */
package com.obroren.web.iscsi.views.target;

import com.obroren.common.ui.table.BColumnResizer;
import com.obroren.common.ui.table.BSortedTable;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.ip.iscsi.Lun;
import com.obroren.dm.ip.iscsi.VirtualTarget;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.event.ListSelectionListener;

public class LunMappingTablePanel extends JPanel implements ModelChangeListener {

	private VirtualTarget virtualTarget = null;

	private BSortedTable table = null;

	private ListSelectionListener listener = null;

	private LunMappingTableModel tableModel = null;

	public LunMappingTablePanel(Object model) {
		virtualTarget = (VirtualTarget) model;
		createGUI();
	}

	/**
	 * The editable flag is applied after createGUI because the table model exists only from then
	 * on.
	 */
	public LunMappingTablePanel(Object model, boolean isLunCellEditable) {
		virtualTarget = (VirtualTarget) model;
		createGUI();
		tableModel.setLunCellsEditable(isLunCellEditable);
	}

	/**
	 * Builds the model and table only while tableModel is null; an exception is printed and leaves
	 * the table unset.
	 */
	private void createGUI() {
		try {
			if (tableModel == null) {
				tableModel = new LunMappingTableModel(virtualTarget);
				table = new BSortedTable(tableModel);

				setLayout(new BorderLayout());
				add(table.getTableWithCustomHeader(), BorderLayout.CENTER);
				fireTableModelChanged();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public boolean isRowSelected() {
		return table.getSelectedRow() > -1;
	}

	/**
	 * With no row selected, getSelectedRow returns -1, and the model's getSelectedLun throws for
	 * it.
	 */
	public Lun getSelectedLun() {
		int rowIndex = table.getSelectedRow();
		return tableModel.getSelectedLun(rowIndex);
	}

	public Lun[] getSelectedLuns() {
		int[] rowIndex = table.getSelectedRows();
		int lunsSelected = rowIndex.length;
		Lun[] luns = new Lun[lunsSelected];
		for (int i = 0; i < lunsSelected; i++) {
			luns[i] = tableModel.getSelectedLun(rowIndex[i]);
		}
		return luns;
	}

	/**
	 * Ignored until createGUI has created the model; the argument is cast to VirtualTarget.
	 */
	public void setTableModel(Object model) {
		if (tableModel != null)
			tableModel.setModel((VirtualTarget) model);
	}

	/**
	 * Notifies table listeners, resizes columns to fit their content, then refreshes the table's
	 * look.
	 */
	public void fireTableModelChanged() {
		tableModel.fireTableDataChanged();
		BColumnResizer.adjustColumnPreferredWidths(table);
		table.updateUI();
	}

	public void registerWithDomainObject() {
		if (virtualTarget != null)
			virtualTarget.addModelChangeListener(this);
	}

	public void addTableSelectionListener(ListSelectionListener l) {
		listener = l;
		table.getSelectionModel().addListSelectionListener(listener);
	}

	/**
	 * Reloads from the stored virtual target rather than from the event, then refreshes the
	 * display.
	 */
	public void modelChanged(ModelChangeEvent mce) {
		setTableModel(virtualTarget);
		fireTableModelChanged();
	}

	public BSortedTable getLunTable() {
		return table;
	}
	
	public void setTableDisabled(){
		table.setEnabled(false);
	}
	public int getRowCount() {
		return tableModel.getRowCount();
	}
}
