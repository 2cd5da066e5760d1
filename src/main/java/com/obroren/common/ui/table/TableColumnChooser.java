/*
 * Attaches a popup to a table's header with one check box for each column present at install time.
 * Unchecking an item removes that TableColumn from the column model, and checking it adds the same
 * object back. The full list is captured once in install and shared by the listener and every menu
 * it builds, so a hidden column can be restored. Columns added to the model after install are not
 * listed.
 */
package com.obroren.common.ui.table;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Lets the user hide and show a table's columns from a popup menu on its header. The model
 * columns listed in the table's int[] client property "FixedColumns" stay shown.
 */
public class TableColumnChooser {
    /**
     * The listener is kept under this client property so uninstall can find it; install runs
     * uninstall first, so repeated installs never stack popups.
     */
    private static final String LISTENER = "TableColumnChooser.listener";

    private TableColumnChooser() {
    }

    public static void install(final JTable table) {
        uninstall(table);
        final List allColumns = new ArrayList();
        TableColumnModel cm = table.getColumnModel();
        for (int i = 0; i < cm.getColumnCount(); i++) {
            allColumns.add(cm.getColumn(i));
        }
        MouseListener listener = new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                show(e);
            }

            public void mouseReleased(MouseEvent e) {
                show(e);
            }

            private void show(MouseEvent e) {
                if (e.isPopupTrigger()) {
                    // The menu is rebuilt on each trigger, so its checks reflect the columns shown
                    // at that moment.
                    menu(table, allColumns).show(e.getComponent(), e.getX(), e.getY());
                }
            }
        };
        table.getTableHeader().addMouseListener(listener);
        table.putClientProperty(LISTENER, listener);
    }

    public static void uninstall(JTable table) {
        MouseListener listener = (MouseListener) table.getClientProperty(LISTENER);
        // Without a header only the client property is cleared.
        if (listener != null && table.getTableHeader() != null) {
            table.getTableHeader().removeMouseListener(listener);
        }
        table.putClientProperty(LISTENER, null);
    }

    private static boolean isFixed(JTable table, int modelIndex) {
        // Fixed columns are matched by model index; without the property, no column is fixed.
        int[] fixed = (int[]) table.getClientProperty("FixedColumns");
        for (int i = 0; fixed != null && i < fixed.length; i++) {
            if (fixed[i] == modelIndex) {
                return true;
            }
        }
        return false;
    }

    private static JPopupMenu menu(final JTable table, final List allColumns) {
        JPopupMenu popup = new JPopupMenu();
        final TableColumnModel cm = table.getColumnModel();
        for (int i = 0; i < allColumns.size(); i++) {
            final TableColumn column = (TableColumn) allColumns.get(i);
            final int order = i;
            boolean shown = false;
            for (int j = 0; j < cm.getColumnCount(); j++) {
                // A column counts as shown only if the column model holds that very TableColumn
                // object.
                shown |= cm.getColumn(j) == column;
            }
            // The label is the header value as text; a null header value shows as "null".
            JCheckBoxMenuItem item = new JCheckBoxMenuItem(String.valueOf(column.getHeaderValue()), shown);
            // A fixed column's item is disabled, so it can be neither hidden nor shown from the
            // menu.
            item.setEnabled(!isFixed(table, column.getModelIndex()));
            item.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    if (((JCheckBoxMenuItem) e.getSource()).isSelected()) {
                        // addColumn appends at the end, so the column is moved afterwards.
                        cm.addColumn(column);
                        // Back to its place among the columns shown before it.
                        int target = 0;
                        // Counts the shown columns, except the new last one, that came earlier in
                        // install order. E.g. with install order A,B,C,D and A and D shown,
                        // checking C counts only A, so C moves to index 1, giving A,C,D.
                        for (int j = 0; j < cm.getColumnCount() - 1; j++) {
                            if (allColumns.indexOf(cm.getColumn(j)) < order) {
                                target++;
                            }
                        }
                        cm.moveColumn(cm.getColumnCount() - 1, target);
                    } else {
                        cm.removeColumn(column);
                    }
                }
            });
            popup.add(item);
        }
        return popup;
    }
}
