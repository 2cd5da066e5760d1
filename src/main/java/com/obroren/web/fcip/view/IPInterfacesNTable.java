package com.obroren.web.fcip.view;

import com.obroren.common.ui.table.BSortedTable;

import javax.swing.table.TableModel;

/**
 * The IP interface table of the FCIP wizard: one row per interface with the change pending for it.
 */
public class IPInterfacesNTable extends BSortedTable {

	public IPInterfacesNTable(TableModel model) {
		super(model, 0, 1, true, true);
	}
}
