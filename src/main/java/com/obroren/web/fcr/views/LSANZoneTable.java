package com.obroren.web.fcr.views;

import com.obroren.common.ui.table.BSortedTable;

/**
 * The sortable table of LSAN zones.
 */
public class LSANZoneTable extends BSortedTable {

	public LSANZoneTable(LSANZoneTableModel model) {
		super(model);
	}
}
