/*
 * Measures each column by rendering its heading and every cell with the table's own renderers,
 * takes the widest preferred width, and stores it with a small margin as the column's preferred
 * width.
 */
package com.obroren.common.ui.table;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Sizes columns to their contents.
 */
public class BColumnResizer {
    private BColumnResizer() {
    }

    /**
     * Sets each column's preferred width to the widest of its heading and cells.
     */
    public static void adjustColumnPreferredWidths(JTable table) {
        for (int col = 0; col < table.getColumnCount(); col++) {
            TableColumn column = table.getColumnModel().getColumn(col);
            int width = 0;
            TableCellRenderer hr = column.getHeaderRenderer();
            // Falls back to the header's default renderer when the column has none; a table
            // without a header measures cells only.
            if (hr == null && table.getTableHeader() != null) {
                hr = table.getTableHeader().getDefaultRenderer();
            }
            if (hr != null) {
                Component c = hr.getTableCellRendererComponent(table, column.getHeaderValue(),
                        false, false, -1, col);
                width = c.getPreferredSize().width;
            }
            for (int row = 0; row < table.getRowCount(); row++) {
                // prepareRenderer sets the component up as it is painted for this cell, so the
                // measured width matches the shown value; every row is rendered, so the cost grows
                // with the row count.
                Component c = table.prepareRenderer(table.getCellRenderer(row, col), row, col);
                width = Math.max(width, c.getPreferredSize().width);
            }
            // Adds the intercell spacing and a 4-pixel margin: widest 80 with spacing 1 gives 85.
            column.setPreferredWidth(width + table.getIntercellSpacing().width + 4);
        }
    }
}
