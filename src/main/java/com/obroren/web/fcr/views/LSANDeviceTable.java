package com.obroren.web.fcr.views;

import com.obroren.common.ui.table.BSortedTable;

/**
 * The sortable table of LSAN device ports.
 */
public class LSANDeviceTable extends BSortedTable {

	public LSANDeviceTable(LSANDeviceTableModel model) {
		super(model);
	}
}
