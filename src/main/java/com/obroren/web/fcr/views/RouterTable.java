package com.obroren.web.fcr.views;

import com.obroren.common.ui.table.BSortedTable;

/**
 * The sortable table of the conflicted routers.
 */
public class RouterTable extends BSortedTable {

	public RouterTable(RouterTableModel model) {
		super(model);
	}
}
