package com.obroren.web.fcr.views;

import com.obroren.common.ui.table.BSortedTable;

import javax.swing.JTable;

/**
 * The sortable table of the EX-ports of a switch or slot, with the column widths of its model.
 */
public class ExPortTable extends BSortedTable {

	public ExPortTable(ExPortTableModel model) {
		super(model);
		setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		int[][] widths = model.getColumnWidths();
		for (int i = 0; widths != null && i < widths.length && widths[i][0] < getColumnCount(); i++) {
			getColumnModel().getColumn(widths[i][0]).setPreferredWidth(widths[i][1]);
		}
	}
}
