package com.obroren.web.iscsi.views.dd;

import com.obroren.common.ui.table.BSortedTable;

import javax.swing.table.TableModel;

/**
 * A table displaying discovery domain sets; ISCSITableSelectionListener knows it by its class.
 */
public class DDSetTable extends BSortedTable {

    /**
     * Sorted on the first column, ascending.
     */
    public DDSetTable(TableModel tm) {
        super(tm, 0, 1, true, true);
    }
}
