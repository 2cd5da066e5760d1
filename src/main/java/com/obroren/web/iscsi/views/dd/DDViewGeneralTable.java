package com.obroren.web.iscsi.views.dd;

import com.obroren.common.ui.table.BSortedTable;

import javax.swing.table.TableModel;

/**
 * A table displaying discovery domains; ISCSITableSelectionListener knows it by its class.
 */
public class DDViewGeneralTable extends BSortedTable {

    /**
     * Sorted on the first column, ascending.
     */
    public DDViewGeneralTable(TableModel tm) {
        super(tm, 0, 1, true, true);
    }
}
