/*
 * Keeps every event row in rows and the filter's selection of them in shown, the list the table
 * reads. Each change edits rows under the model's lock, then refilter rebuilds shown and fires a
 * full data change. A row is a list whose cells follow COLUMNS, and a shorter row reads "" for the
 * missing cells.
 */
package com.obroren.web.eventview;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * The events of a switch or fabric as a table: time, severity, switch and message. A filter
 * hides the rows it does not accept; the rows stay in the model.
 */
public class EventModel extends AbstractTableModel implements EventModelAdmin {

    private static final String[] COLUMNS = {"Time", "Severity", "Switch", "Message"};

    private final ArrayList rows = new ArrayList();
    /**
     * refilter replaces this list and never edits it, so getRowCount and getValueAt read a single
     * consistent list under the lock.
     */
    private ArrayList shown = new ArrayList();
    private EventFilter filter;

    public String getColumnName(int column) {
        return column < COLUMNS.length ? COLUMNS[column] : "";
    }

    public int getColumnCount() {
        return COLUMNS.length;
    }

    public synchronized int getRowCount() {
        return shown.size();
    }

    public synchronized Object getValueAt(int row, int column) {
        List r = (List) shown.get(row);
        return column < r.size() ? r.get(column) : "";
    }

    /**
     * Shows only the rows the filter accepts; null shows all.
     */
    public void setEventFilter(EventFilter filter) {
        this.filter = filter;
        refilter();
    }

    public void addRow(ArrayList row) {
        synchronized (this) {
            rows.add(row);
        }
        refilter();
    }

    public void clear() {
        synchronized (this) {
            rows.clear();
        }
        refilter();
    }

    /**
     * Drops each row whose cell in the column, given by index or by name, equals value. A column
     * that is not found gives -1, so nothing is removed.
     */
    public boolean remove(Object column, Object value) {
        boolean removed = false;
        synchronized (this) {
            int c = columnIndex(column);
            for (Iterator it = rows.iterator(); it.hasNext();) {
                List r = (List) it.next();
                if (c >= 0 && c < r.size() && value.equals(r.get(c))) {
                    it.remove();
                    removed = true;
                }
            }
        }
        refilter();
        return removed;
    }

    /**
     * The new rows go after the remaining ones, and the check compares order too. For example,
     * with rows [A1, B1], replacing switch A's rows with [A1] leaves [B1, A1], which differs from
     * before, so the result is true.
     */
    public boolean replace(Object column, Object value, ArrayList newRows) {
        ArrayList before;
        synchronized (this) {
            before = new ArrayList(rows);
        }
        remove(column, value);
        synchronized (this) {
            rows.addAll(newRows);
        }
        refilter();
        synchronized (this) {
            return !before.equals(rows);
        }
    }

    /**
     * @return the index of a column given by index or by name, -1 when there is none
     */
    private int columnIndex(Object column) {
        // An Integer index is used as it is, and remove skips rows that have no cell at that
        // index.
        if (column instanceof Integer) {
            return ((Integer) column).intValue();
        }
        for (int i = 0; i < COLUMNS.length; i++) {
            // Names match regardless of case, so "switch" finds the third column.
            if (COLUMNS[i].equalsIgnoreCase(String.valueOf(column))) {
                return i;
            }
        }
        return -1;
    }

    private void refilter() {
        synchronized (this) {
            ArrayList s = new ArrayList();
            for (Iterator it = rows.iterator(); it.hasNext();) {
                List r = (List) it.next();
                if (filter == null || filter.accept(r)) {
                    s.add(r);
                }
            }
            shown = s;
        }
        // The event is fired after the lock is released.
        fireTableDataChanged();
    }
}
