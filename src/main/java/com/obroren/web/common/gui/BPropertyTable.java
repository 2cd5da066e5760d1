package com.obroren.web.common.gui;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

/**
 * A read-only table of name and value rows under a title.
 * <p>
 * {@link #updateData(Object)} takes the rows as an Object[][] of {name, value} pairs, an array or
 * collection of such pairs, or a collection of Object[][] blocks; in a collection an
 * {@link #ET_CAPTION} marker makes the next element a caption row and an {@link #ET_PROP_VALS}
 * marker announces a block of rows.
 */
public class BPropertyTable extends JPanel {
    /** Marks that the next element of the data is a caption. */
    public static final String ET_CAPTION = "ET_CAPTION";
    /** Marks that the next element of the data is a block of rows. */
    public static final String ET_PROP_VALS = "ET_PROP_VALS";

    private List rows = new ArrayList();
    private AbstractTableModel model = new AbstractTableModel() {
        public int getRowCount() {
            return rows.size();
        }

        public int getColumnCount() {
            return 2;
        }

        public String getColumnName(int column) {
            return column == 0 ? "Property" : "Value";
        }

        public Object getValueAt(int row, int column) {
            Object[] pair = (Object[]) rows.get(row);
            return column < pair.length ? pair[column] : null;
        }
    };

    public BPropertyTable(String title, Object[][] values) {
        this(title, values, true);
    }

    /**
     * @param showTitle whether the title frames the table
     */
    public BPropertyTable(String title, Object[][] values, boolean showTitle) {
        super(new BorderLayout());
        JTable table = new JTable(model);
        table.setTableHeader(null);
        table.setShowGrid(false);
        add(new JScrollPane(table), BorderLayout.CENTER);
        if (showTitle) {
            setBorder(BorderFactory.createTitledBorder(title));
        }
        updateData(values);
    }

    public void updateData(Object data) {
        List newRows = new ArrayList();
        addRows(newRows, data);
        rows = newRows;
        model.fireTableDataChanged();
    }

    private static void addRows(List into, Object data) {
        if (data instanceof Object[][]) {
            Object[][] block = (Object[][]) data;
            for (int i = 0; i < block.length; i++) {
                into.add(block[i]);
            }
        } else if (data instanceof Object[]) {
            Object[] items = (Object[]) data;
            if (items.length > 0 && !(items[0] instanceof Object[]) && !(items[0] instanceof Collection)) {
                // A {name, value} pair.
                into.add(items);
                return;
            }
            for (int i = 0; i < items.length; i++) {
                addRows(into, items[i]);
            }
        } else if (data instanceof Collection) {
            for (Iterator it = ((Collection) data).iterator(); it.hasNext();) {
                Object item = it.next();
                if (ET_CAPTION.equals(item) && it.hasNext()) {
                    into.add(new Object[] { it.next(), "" });
                } else if (!ET_PROP_VALS.equals(item)) {
                    addRows(into, item);
                }
            }
        }
    }
}
