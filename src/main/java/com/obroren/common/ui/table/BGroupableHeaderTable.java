/*
 * A sorted table whose header can draw group headings: JTable asks createDefaultTableHeader for
 * its header, and this override supplies a GroupableTableHeader.
 */
package com.obroren.common.ui.table;

import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

/**
 * A sorted table whose header is a {@link GroupableTableHeader}.
 */
public class BGroupableHeaderTable extends BSortedTable {
    public BGroupableHeaderTable(TableModel model) {
        super(model);
    }

    public BGroupableHeaderTable(TableModel model, int sortColumn, int sortStatus,
            boolean sortable, boolean searchable) {
        super(model, sortColumn, sortStatus, sortable, searchable);
    }

    protected JTableHeader createDefaultTableHeader() {
        // JTable sets its column model before building the default header, so columnModel here is
        // the table's own column model.
        return new GroupableTableHeader(columnModel);
    }
}
