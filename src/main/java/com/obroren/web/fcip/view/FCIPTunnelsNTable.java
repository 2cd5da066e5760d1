package com.obroren.web.fcip.view;

import com.obroren.common.ui.table.BSortedTable;

import javax.swing.table.TableModel;

/**
 * The tunnel table of the FCIP wizard: one row per tunnel with the change pending for it.
 */
public class FCIPTunnelsNTable extends BSortedTable {

	public FCIPTunnelsNTable(TableModel model) {
		super(model, 0, 1, true, true);
	}
}
