package com.obroren.web.fcip.view;

import com.obroren.common.ui.table.BSortedTable;

import javax.swing.table.TableModel;

/**
 * The FCIP tunnels of a GigE port.
 */
public class FCIPTunnelsTable extends BSortedTable {

	public FCIPTunnelsTable(TableModel model) {
		super(model, 0, 1, true, true);
	}
}
