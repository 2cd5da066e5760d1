package com.obroren.web.iscsi.views.dd;

import com.obroren.common.ui.table.BSortedTable;

import javax.swing.table.TableModel;

/**
 * A table displaying the sets a discovery domain belongs to.
 */
public class DDMemberSetsTable extends BSortedTable {

    /**
     * Sorted on the first column, ascending.
     */
    public DDMemberSetsTable(TableModel tm) {
        super(tm, 0, 1, true, true);
    }
}
