/*
 * Presents the LUN mappings of one virtual target as a three-column table model: virtual LUN, FC
 * target WWN and FC LUN. setModel copies the target's associated LUNs into lunContainer in the
 * map's value order. getValueAt formats each Lun according to the column.
 */
package com.obroren.web.iscsi.views.target;

import com.obroren.dm.ip.iscsi.Lun;
import com.obroren.dm.ip.iscsi.VirtualTarget;

import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class LunMappingTableModel extends AbstractTableModel {

	private static final int VT_LUN_COLUMN = 0;

	private static final int FC_WWN_COLUMN = 1;

	private static final int FC_LUN_COLUMN = 2;

	private static final int LUN_TABLE_COLUMN_COUNT = 3;

	/**
	 * Row store in which each element is a Lun, indexed by table row.
	 */
	Vector lunContainer = null;

	String vtName = null;

	boolean isLunCellsEditable = false;

	public LunMappingTableModel(Object model) {
		setModel(model);
	}

	public void setModel(Object model) {
		if (lunContainer == null)
			lunContainer = new Vector();
		// Cleared first so that reloading replaces the rows instead of appending to them; a model
		// that is not a VirtualTarget leaves the table empty.
		lunContainer.clear();
		if (model instanceof VirtualTarget) {
			VirtualTarget vt = (VirtualTarget) model;
			vtName = vt.getIqnName();
			Map lunsCollection = vt.getAssociatedLuns(false);
			if (lunsCollection != null) {
				Iterator iterator = lunsCollection.values().iterator();
				while (iterator.hasNext())
					lunContainer.add(iterator.next());
			}

		}
	}

	/**
	 * Vector.get throws for an index outside the rows, including the -1 given when nothing is
	 * selected.
	 */
	public Lun getSelectedLun(int selectedIndex) {
		return (Lun) lunContainer.get(selectedIndex);

	}

	public String getColumnName(int col) {
		switch (col) {
		case VT_LUN_COLUMN:
			return "VT LUN Value";
		case FC_WWN_COLUMN:
			return "FC Target WWN";
		case FC_LUN_COLUMN:
			return "FC LUN Value";
		}
		return "";
	}

	public int getColumnCount() {
		return LUN_TABLE_COLUMN_COUNT;
	}

	public int getRowCount() {
		return lunContainer.size();
	}

	public Object getValueAt(int row, int column) {
		Object val = null;
		// Rows past the end, or -1, yield null instead of throwing.
		if (row >= lunContainer.size() || row == -1)
			return val;
		val = lunContainer.get(row);
		Lun lun = (Lun) lunContainer.get(row);
		switch (column) {
		case VT_LUN_COLUMN:
			// type 1 is a LUN range
			if (lun.getType() == 1)
				val = Integer.toString((lun.getVtRangeStart()))
						+ "-"
						+ Integer.toString(lun.getVtRangeEnd());

			else {

				val = Integer.toString(lun.getVtRangeStart());
			}
			break;
		case FC_WWN_COLUMN:
			val = lun.getFcPortWWN();
			break;

		case FC_LUN_COLUMN:
			// For type 1, start 4 and end 7 give "4-7"; other types show only the start.
			if (lun.getType() == 1)
				val = Integer.toString((lun.getFcRangeStart()))
						+ "-"
						+ Integer.toString(lun.getFcRangeEnd());
			else
				val = Integer.toString(lun.getFcRangeStart());
			break;
		// Any column other than the three named ones returns the Lun itself.
		default:
			val = lun;
			break;
		}
		return val;
	}

	/**
	 * Returns false for every cell; the editable-flag check only assigns that same flag again.
	 */
	public boolean isCellEditable(int row, int col) {
		boolean cellEditable = false;
		String columnName;
		if (isLunCellsEditable) {
			columnName = getColumnName(col);
			if (("FC LUN Value").equals(columnName)
					|| ("VT LUN Value").equals(columnName))
				isLunCellsEditable = true;
		}
		return cellEditable;
	}

	public void setLunCellsEditable(boolean isLunCellsEditable) {
		this.isLunCellsEditable = isLunCellsEditable;
	}

}
