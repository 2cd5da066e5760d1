package com.obroren.util;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;

/**
 * Draws a table header cell the way the header draws it, and holds the icons with which a
 * subclass that knows the table's sort marks the sorted column.
 */
public class TableHdRenderer extends DefaultTableCellRenderer {
    public static final Icon ascendingIcon = UIManager.getIcon("Table.ascendingSortIcon");
    public static final Icon descendingIcon = UIManager.getIcon("Table.descendingSortIcon");

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column) {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        JTableHeader header = table == null ? null : table.getTableHeader();
        if (header != null) {
            setForeground(header.getForeground());
            setBackground(header.getBackground());
            setFont(header.getFont());
        }
        setBorder(UIManager.getBorder("TableHeader.cellBorder"));
        return this;
    }
}
