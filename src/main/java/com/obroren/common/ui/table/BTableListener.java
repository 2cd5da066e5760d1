/*
 * Turns the platform's popup trigger on a table into a context menu of copy, select-all and print
 * actions. Both press and release are checked because platforms differ in which of them is the
 * trigger. On a trigger, maybeShowPopup first moves the selection to the clicked row, then asks
 * buildPopupMenu for the menu. buildPopupMenu in turn moves the items of getDefaultMenu into a
 * fresh popup, so a subclass can override either method to change the menu.
 */
package com.obroren.common.ui.table;

import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.print.PrinterException;
import java.text.MessageFormat;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTable;

/**
 * The context menu of a table: on the platform's popup trigger it selects the row under the mouse
 * (unless it is already selected) and shows {@link #buildPopupMenu(MouseEvent)}, by default the
 * table's standard actions of {@link #getDefaultMenu(MouseEvent)}.
 */
public class BTableListener extends MouseAdapter {
    /**
     * The table whose rows and selection every menu action reads and changes.
     */
    protected JTable table;

    public BTableListener(JTable table) {
        this.table = table;
    }

    public void mousePressed(MouseEvent e) {
        maybeShowPopup(e);
    }

    public void mouseReleased(MouseEvent e) {
        maybeShowPopup(e);
    }

    private void maybeShowPopup(MouseEvent e) {
        if (!e.isPopupTrigger()) {
            return;
        }
        int row = table.rowAtPoint(e.getPoint());
        // A click below the last row gives -1 and leaves the selection alone; a click on a row
        // already selected keeps a multi-row selection intact for the actions.
        if (row >= 0 && !table.isRowSelected(row)) {
            table.setRowSelectionInterval(row, row);
        }
        JPopupMenu popup = buildPopupMenu(e);
        // A subclass may return null from buildPopupMenu to show no menu for this click.
        if (popup != null) {
            popup.show(e.getComponent(), e.getX(), e.getY());
        }
    }

    protected JPopupMenu buildPopupMenu(MouseEvent e) {
        JPopupMenu popup = new JPopupMenu();
        JMenu menu = getDefaultMenu(e);
        // Adding a component to the popup takes it out of the JMenu, so always taking index 0
        // moves every item across until the JMenu is empty.
        while (menu.getMenuComponentCount() > 0) {
            popup.add(menu.getMenuComponent(0));
        }
        return popup;
    }

    /**
     * The standard actions on the table: copy the selected rows or the whole table as
     * tab-separated text, select all, and print.
     */
    protected JMenu getDefaultMenu(MouseEvent e) {
        JMenu menu = new JMenu("Table");
        JMenuItem copyRows = new JMenuItem("Copy Selected Rows");
        // Enabled state is fixed when the menu is built; the menu is rebuilt on each trigger, so
        // it matches the selection at that moment.
        copyRows.setEnabled(table.getSelectedRowCount() > 0);
        copyRows.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ev) {
                copy(false);
            }
        });
        menu.add(copyRows);
        JMenuItem copyAll = new JMenuItem("Copy Table");
        copyAll.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ev) {
                copy(true);
            }
        });
        menu.add(copyAll);
        JMenuItem selectAll = new JMenuItem("Select All");
        selectAll.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ev) {
                table.selectAll();
            }
        });
        menu.add(selectAll);
        menu.addSeparator();
        JMenuItem print = new JMenuItem("Print...");
        print.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ev) {
                // Only a BSortedTable carries a print header; any other table prints without one.
                String header = table instanceof BSortedTable ? ((BSortedTable) table).getPrintHeader() : null;
                try {
                    // FIT_WIDTH scales the table down to the page width, and the header text is
                    // treated as a MessageFormat pattern, so {0} in it prints as the page number.
                    table.print(JTable.PrintMode.FIT_WIDTH,
                            header == null ? null : new MessageFormat(header), null);
                } catch (PrinterException ex) {
                    // Printer failures show as an error dialog; a cancelled print dialog makes
                    // print return false without an exception, so nothing is shown then.
                    JOptionPane.showMessageDialog(table, ex.getMessage(), "Print",
                            JOptionPane.ERROR_MESSAGE);
                }
            }
        });
        menu.add(print);
        return menu;
    }

    /**
     * Copies the selected rows, or all, as shown, with the column names first, as tab-separated
     * lines.
     */
    private void copy(boolean all) {
        StringBuffer sb = new StringBuffer();
        for (int c = 0; c < table.getColumnCount(); c++) {
            // The first line holds the column names, e.g. "Name\tAge\n" for two columns.
            sb.append(c > 0 ? "\t" : "").append(table.getColumnName(c));
        }
        sb.append('\n');
        for (int r = 0; r < table.getRowCount(); r++) {
            // When copying only the selection, unselected rows are skipped.
            if (!all && !table.isRowSelected(r)) {
                continue;
            }
            for (int c = 0; c < table.getColumnCount(); c++) {
                Object v = table.getValueAt(r, c);
                sb.append(c > 0 ? "\t" : "").append(v == null ? "" : v.toString());
            }
            sb.append('\n');
        }
        StringSelection s = new StringSelection(sb.toString());
        // The selection object also serves as its own clipboard owner.
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(s, s);
    }
}
