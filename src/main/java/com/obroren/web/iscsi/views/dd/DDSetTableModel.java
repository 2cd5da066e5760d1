/*
 * Adapts a HashMap of DD sets into a read-only three-column Swing table: name, member count and
 * formatted status. setModel copies the map's values into a Vector. Row numbers index that Vector,
 * and a new setModel call replaces it completely.
 */
package com.obroren.web.iscsi.views.dd;

import com.obroren.dm.ip.iscsi.DDSetImpl;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class DDSetTableModel extends AbstractTableModel {

	private Vector ddSets = null;
	private int numCol = 3;
	
	public DDSetTableModel(Object model) {

		setModel(model);
	
	}
	
	public void setModel(Object model) {
		// The model must be a HashMap or null, and each value must be a DDSetImpl. A null or empty
		// map gives zero rows.
		HashMap ddSetMap = (HashMap)model;
		ddSets = new Vector();
		if(ddSetMap != null && ddSetMap.size() > 0) {
			// Rows follow the HashMap's iteration order, which is not sorted.
			for (Iterator iterator = ddSetMap.values().iterator(); iterator.hasNext();) {
				ddSets.add((DDSetImpl) iterator.next());
			}
		}
	
	}
	
	public Object getSelectedDDSet(int selectedIndex) {
		int index = selectedIndex;
		// There is no bounds check. A row outside the vector throws
		// ArrayIndexOutOfBoundsException.
		return ddSets.get(index);
	}
	
	public String getColumnName(int col) {

		switch (col) {
		
		case 0:
			return "DDSet Name";
		case 1:
			return "Members Count";
		case 2:
			return "Status";
		}
		// A column number outside 0 to 2 gets an empty header.
		return "";
		
	}

	public int getColumnCount() {
		return numCol;
	}

	public int getRowCount() {
		return ddSets.size();
	}

	public Object getValueAt(int row, int col) {
		Object value = null;

		DDSetImpl ddSet = (DDSetImpl) ddSets.get(row);
		
		switch (col) {
		case 0:
			value = ddSet.getName();
			break;
		case 1:
			// Column 1 holds the member count, boxed as an Integer.
			value = new Integer (ddSet.getMemberCount());
			break;
		case 2:
			value =  ddSet.getFormattedConfigStatus();	
			break;
		}
		return value;
	}

	public boolean isCellEditable(int row, int col) {

		return false;

	}

}
