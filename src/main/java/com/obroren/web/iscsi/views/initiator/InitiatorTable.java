/*
 * Sortable table showing initiator rows over a given table model.
 */
package com.obroren.web.iscsi.views.initiator;

import com.obroren.common.ui.table.BSortedTable;

import javax.swing.table.TableModel;

/**
 * A table displaying ISCSI Initiators
 */
public class InitiatorTable extends BSortedTable {

    public InitiatorTable(final TableModel tm) {
        super(tm, 0, 1, true, true);
    }


}
