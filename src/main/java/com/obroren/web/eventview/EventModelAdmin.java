package com.obroren.web.eventview;

import java.util.ArrayList;

/**
 * Changes an event table: rows are lists of column values.
 */
public interface EventModelAdmin {

    void addRow(ArrayList row);

    void clear();

    /**
     * Removes the rows whose column holds the value.
     *
     * @return true when a row was removed
     */
    boolean remove(Object column, Object value);

    /**
     * Replaces the rows whose column holds the value with the new rows.
     *
     * @return true when the table changed
     */
    boolean replace(Object column, Object value, ArrayList newRows);
}
