package com.obroren.web.port.view;

import com.obroren.common.ui.table.BSortedTable;

/**
 * The sortable table of the ICL ports, one port per row.
 */
public class ICLPortTable extends BSortedTable {

	public ICLPortTable(ICLPortTableModel model) {
		super(model);
	}
}
