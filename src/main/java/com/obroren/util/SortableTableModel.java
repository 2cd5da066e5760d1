package com.obroren.util;

/**
 * A table model that sorts its own rows by a key column.
 */
public interface SortableTableModel {
    /**
     * Sorts by the column; returns whether the rows were sorted.
     */
    boolean sortOnColumn(int column, boolean ascending);

    /** The column the rows are sorted by. */
    int getKeyColumn();

    /** True when the rows are in ascending order. */
    boolean getSortType();
}
