package com.obroren.web.iscsi.views.dd;

import com.obroren.common.ui.table.BSortedTable;

import javax.swing.table.TableModel;

/**
 * A table displaying the members of a discovery domain.
 */
public class DDMemberTable extends BSortedTable {

    /**
     * Sorted on the first column, ascending.
     */
    public DDMemberTable(TableModel tm) {
        super(tm, 0, 1, true, true);
    }
}
