/*
 * Wraps a table model and shows its rows through a permutation built lazily: viewToModel lists
 * model rows in display order and modelToView is its inverse. clearMapping drops both whenever the
 * wrapped model, the sort columns or the comparators change, and the next lookup rebuilds them.
 * getValueAt, setValueAt and isCellEditable pass their view row through modelIndex before reaching
 * the wrapped model, while columns pass through unchanged. The header mouse listener and
 * ArrowRenderer read the same sortingColumns list, so a click re-sorts the rows and moves the
 * arrow together.
 */
package com.obroren.common.ui.table;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * A table model that shows the rows of another model in sorted order. A click on a column
 * header of the installed table header sorts by that column, ascending first and then
 * alternating; a comparator may be set per column class, otherwise Comparable values compare
 * naturally and others by their text (nulls first).
 */
public class BTableSorter extends AbstractTableModel {
    /**
     * Comparison results are negated only for DESCENDING, so any other status in the list sorts
     * ascending.
     */
    public static final int DESCENDING = -1;
    public static final int NOT_SORTED = 0;
    public static final int ASCENDING = 1;

    private TableModel tableModel;
    private JTableHeader tableHeader;
    /** Sorting columns, most significant first: {column, status}. */
    private List sortingColumns = new ArrayList();
    /**
     * Keyed by the exact class the wrapped model reports for a column; a comparator set for a
     * superclass is not found for a subclass.
     */
    private Map columnComparators = new HashMap();
    /**
     * Integer rather than int so Arrays.sort can take a Comparator; null until the next lookup
     * needs it.
     */
    private Integer[] viewToModel;
    private int[] modelToView;

    private TableModelListener modelListener = new TableModelListener() {
        public void tableChanged(TableModelEvent e) {
            // Any change in the wrapped model makes the cached permutation stale.
            clearMapping();
            if (e.getFirstRow() == TableModelEvent.HEADER_ROW) {
                // A structure change also drops the sort columns, since their indices referred to
                // the old columns.
                sortingColumns.clear();
                fireTableStructureChanged();
            } else if (!isSorting()) {
                // Unsorted rows are the model's rows, so the change applies as it is.
                fireTableChanged(new TableModelEvent(BTableSorter.this, e.getFirstRow(),
                        e.getLastRow(), e.getColumn(), e.getType()));
            } else {
                // When sorted, changed rows can move anywhere in the view, so the whole table is
                // reported changed instead of translating the event's row range.
                fireTableDataChanged();
            }
        }
    };

    private MouseAdapter headerListener = new MouseAdapter() {
        public void mouseClicked(MouseEvent e) {
            JTableHeader h = (JTableHeader) e.getSource();
            TableColumnModel columnModel = h.getColumnModel();
            int viewColumn = columnModel.getColumnIndexAtX(e.getX());
            // getColumnIndexAtX gives -1 for a click to the right of the last column.
            if (viewColumn < 0) {
                return;
            }
            // The header gives a view position, while sorting is kept by model column, so a moved
            // column keeps its sort.
            int column = columnModel.getColumn(viewColumn).getModelIndex();
            // Descending or unsorted becomes ascending and ascending becomes descending, so
            // repeated clicks go ASCENDING, DESCENDING, ASCENDING; because the status is non-zero,
            // the clicked column becomes the only sort key.
            setSortingStatus(column, getSortingStatus(column) == ASCENDING ? DESCENDING : ASCENDING);
        }
    };

    public BTableSorter() {
    }

    public BTableSorter(TableModel tableModel) {
        setTableModel(tableModel);
    }

    public TableModel getTableModel() {
        return tableModel;
    }

    /**
     * Moves the listener from the old model to the new one, so only the current model's events
     * reach the sorter; the sort is cleared because its column indices belonged to the old model.
     */
    public void setTableModel(TableModel model) {
        if (tableModel != null) {
            tableModel.removeTableModelListener(modelListener);
        }
        tableModel = model;
        if (tableModel != null) {
            tableModel.addTableModelListener(modelListener);
        }
        sortingColumns.clear();
        clearMapping();
        fireTableStructureChanged();
    }

    public JTableHeader getTableHeader() {
        return tableHeader;
    }

    /**
     * Makes clicks on the header sort, and marks the sorted column there; null detaches.
     */
    public void setTableHeader(JTableHeader header) {
        if (tableHeader != null) {
            tableHeader.removeMouseListener(headerListener);
            TableCellRenderer r = tableHeader.getDefaultRenderer();
            // Unwraps only if the header still has an ArrowRenderer installed here; a renderer
            // someone set since then is left in place.
            if (r instanceof ArrowRenderer) {
                tableHeader.setDefaultRenderer(((ArrowRenderer) r).delegate);
            }
        }
        tableHeader = header;
        if (tableHeader != null) {
            tableHeader.addMouseListener(headerListener);
            // Wraps the header's current renderer, whose output ArrowRenderer then decorates with
            // the arrow.
            tableHeader.setDefaultRenderer(new ArrowRenderer(tableHeader.getDefaultRenderer()));
        }
    }

    public boolean isSorting() {
        return !sortingColumns.isEmpty();
    }

    public int getSortingStatus(int column) {
        // A linear scan of the sort columns; a column not in the list is NOT_SORTED.
        for (int i = 0; i < sortingColumns.size(); i++) {
            int[] c = (int[]) sortingColumns.get(i);
            if (c[0] == column) {
                return c[1];
            }
        }
        return NOT_SORTED;
    }

    /**
     * Sorts by the column alone in the given direction; NOT_SORTED drops the column's sort.
     */
    public void setSortingStatus(int column, int status) {
        // Walking backwards lets remove(i) run without shifting entries not yet visited. E.g. with
        // [{2,ASCENDING}], setSortingStatus(5, DESCENDING) leaves [{5,DESCENDING}], and
        // setSortingStatus(5, NOT_SORTED) then leaves [].
        for (int i = sortingColumns.size() - 1; i >= 0; i--) {
            if (((int[]) sortingColumns.get(i))[0] == column || status != NOT_SORTED) {
                sortingColumns.remove(i);
            }
        }
        if (status != NOT_SORTED) {
            sortingColumns.add(new int[] { column, status });
        }
        sortingStatusChanged();
    }

    private void sortingStatusChanged() {
        // The mapping is dropped before the event fires, so listeners that read rows during it see
        // the new order.
        clearMapping();
        fireTableDataChanged();
        if (tableHeader != null) {
            tableHeader.repaint();
        }
    }

    /**
     * A null comparator removes the entry for that class, and the column falls back to the default
     * comparison.
     */
    public void setColumnComparator(Class type, Comparator comparator) {
        if (comparator == null) {
            columnComparators.remove(type);
        } else {
            columnComparators.put(type, comparator);
        }
        sortingStatusChanged();
    }

    protected Comparator getComparator(int column) {
        Comparator c = (Comparator) columnComparators.get(tableModel.getColumnClass(column));
        if (c != null) {
            return c;
        }
        // Nulls never reach this comparator, because getViewToModel handles them first.
        return new Comparator() {
            public int compare(Object a, Object b) {
                // Natural order applies only when b is an instance of a's class; otherwise both
                // compare as text, e.g. "10" comes before "9".
                if (a instanceof Comparable && a.getClass().isInstance(b)) {
                    return ((Comparable) a).compareTo(b);
                }
                return a.toString().compareTo(b.toString());
            }
        };
    }

    /**
     * Protected so a subclass can force the permutation to be rebuilt on the next lookup.
     */
    protected void clearMapping() {
        viewToModel = null;
        modelToView = null;
    }

    private Integer[] getViewToModel() {
        if (viewToModel == null) {
            // With no wrapped model the permutation is empty, so every lookup gives -1.
            int n = tableModel == null ? 0 : tableModel.getRowCount();
            Integer[] rows = new Integer[n];
            for (int i = 0; i < n; i++) {
                rows[i] = Integer.valueOf(i);
            }
            // Unsorted, the identity order is kept, so view row i is model row i.
            if (isSorting()) {
                Arrays.sort(rows, new Comparator() {
                    public int compare(Object o1, Object o2) {
                        int r1 = ((Integer) o1).intValue();
                        int r2 = ((Integer) o2).intValue();
                        for (int i = 0; i < sortingColumns.size(); i++) {
                            int[] c = (int[]) sortingColumns.get(i);
                            Object v1 = tableModel.getValueAt(r1, c[0]);
                            Object v2 = tableModel.getValueAt(r2, c[0]);
                            int result;
                            // Null sorts before any value when ascending and, because the result
                            // is negated, after all values when descending.
                            if (v1 == null) {
                                result = v2 == null ? 0 : -1;
                            } else if (v2 == null) {
                                result = 1;
                            } else {
                                result = getComparator(c[0]).compare(v1, v2);
                            }
                            if (result != 0) {
                                return c[1] == DESCENDING ? -result : result;
                            }
                        }
                        // Rows that tie on every sort column keep model order in either direction;
                        // row indices are non-negative, so the subtraction cannot overflow.
                        return r1 - r2;
                    }
                });
            }
            viewToModel = rows;
        }
        return viewToModel;
    }

    /**
     * The model row shown at the view row; -1 when out of range.
     */
    public int modelIndex(int viewIndex) {
        Integer[] rows = getViewToModel();
        // A view row of -1, which JTable uses for no selection, maps to -1.
        return viewIndex < 0 || viewIndex >= rows.length ? -1 : rows[viewIndex].intValue();
    }

    /**
     * The view row showing the model row; -1 when out of range.
     */
    public int viewIndex(int modelIndex) {
        // The inverse is built from viewToModel; e.g. viewToModel [2,0,1] gives modelToView
        // [1,2,0].
        if (modelToView == null) {
            Integer[] rows = getViewToModel();
            modelToView = new int[rows.length];
            for (int i = 0; i < rows.length; i++) {
                modelToView[rows[i].intValue()] = i;
            }
        }
        return modelIndex < 0 || modelIndex >= modelToView.length ? -1 : modelToView[modelIndex];
    }

    public int getRowCount() {
        return tableModel == null ? 0 : tableModel.getRowCount();
    }

    public int getColumnCount() {
        return tableModel == null ? 0 : tableModel.getColumnCount();
    }

    public String getColumnName(int column) {
        return tableModel.getColumnName(column);
    }

    public Class getColumnClass(int column) {
        return tableModel.getColumnClass(column);
    }

    public boolean isCellEditable(int row, int column) {
        return tableModel.isCellEditable(modelIndex(row), column);
    }

    /**
     * row is a view row; only the row is translated, and the column passes through as a model
     * column.
     */
    public Object getValueAt(int row, int column) {
        return tableModel.getValueAt(modelIndex(row), column);
    }

    public void setValueAt(Object value, int row, int column) {
        tableModel.setValueAt(value, modelIndex(row), column);
    }

    /**
     * Draws the header as before, with an arrow on the sorted column.
     */
    private class ArrowRenderer implements TableCellRenderer {
        private TableCellRenderer delegate;

        ArrowRenderer(TableCellRenderer delegate) {
            this.delegate = delegate;
        }

        public Component getTableCellRendererComponent(JTable table, Object value,
                boolean isSelected, boolean hasFocus, int row, int column) {
            // The delegate draws the heading as before, and this renderer only adds the icon.
            Component c = delegate.getTableCellRendererComponent(table, value, isSelected,
                    hasFocus, row, column);
            if (c instanceof JLabel) {
                JLabel l = (JLabel) c;
                // Puts the text before the icon, so the arrow follows the heading text.
                l.setHorizontalTextPosition(JLabel.LEFT);
                // The renderer receives a view column, while the sort is kept by model column,
                // hence the conversion; with no table, no arrow is drawn.
                int status = table == null ? NOT_SORTED
                        : getSortingStatus(table.convertColumnIndexToModel(column));
                Icon icon = null;
                if (status == ASCENDING) {
                    // The icons come from the look and feel; if it defines none, the lookup gives
                    // null and no arrow is drawn.
                    icon = UIManager.getIcon("Table.ascendingSortIcon");
                } else if (status == DESCENDING) {
                    icon = UIManager.getIcon("Table.descendingSortIcon");
                }
                // Setting the icon even when it is null clears an arrow left on the shared
                // renderer component from another column.
                l.setIcon(icon);
            }
            return c;
        }
    }
}
