package com.obroren.web.fcr.views;

import com.obroren.common.ui.table.BSortedTable;

/**
 * The sortable table of the LSAN fabrics.
 */
public class LSANFabricTable extends BSortedTable {

	public LSANFabricTable(LSANFabricTableModel model) {
		super(model);
	}
}
