package com.obroren.web.iscsi.views.common;

import com.obroren.common.ui.table.BSortedTable;

import javax.swing.table.TableModel;

/**
 * Sorted table for the sessions tab. The constructor also sets an initial sorting status through
 * the BSortedTable sorter.
 */
public class SessionsTable extends BSortedTable {
    /**
     * Default constructor
     */
    public SessionsTable() {
        super();
    }

    /**
     * Construct the SessionsTable with a table model.
     * @param tm  Table model
     */
    public SessionsTable(TableModel tm) {
        super(tm, 1, 1, true, true);
        getTableSorter().setSortingStatus(0, 0);
    }

    /**
     * Set the table model.
     * @param tm TableModel
     */
    public void setTableModel(TableModel tm) {
        super.setModel(tm);
    }
}
