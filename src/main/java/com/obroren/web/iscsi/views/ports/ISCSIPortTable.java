package com.obroren.web.iscsi.views.ports;

import com.obroren.common.ui.table.BSortedTable;

import javax.swing.table.TableModel;

/**
 * A table displaying iSCSI ports; ISCSITableSelectionListener knows it by its class.
 */
public class ISCSIPortTable extends BSortedTable {

    /**
     * Sorted on the first column, ascending.
     */
    public ISCSIPortTable(TableModel tm) {
        super(tm, 0, 1, true, true);
    }
}
