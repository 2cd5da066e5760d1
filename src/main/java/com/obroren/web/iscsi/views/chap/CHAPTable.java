package com.obroren.web.iscsi.views.chap;

import com.obroren.common.ui.table.BSortedTable;

import javax.swing.table.TableModel;

/**
 * A table displaying the CHAP records; ISCSITableSelectionListener knows it by its class.
 */
public class CHAPTable extends BSortedTable {

    /**
     * Sorted on the first column, ascending.
     */
    public CHAPTable(TableModel tm) {
        super(tm, 0, 1, true, true);
    }
}
