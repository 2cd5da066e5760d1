package com.obroren.web.fcip.view;

import com.obroren.common.ui.table.BSortedTable;

import javax.swing.table.TableModel;

/**
 * The GigE ports of a switch or slot.
 */
public class GigEPortTable extends BSortedTable {

	public GigEPortTable(TableModel model) {
		super(model, 0, 1, true, true);
	}
}
