/*
 * Holds a heading text and the TableColumn objects under it. Membership is tested on the column
 * objects added, not on model indices.
 */
package com.obroren.common.ui.table;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.TableColumn;

/**
 * A heading over adjacent columns of a {@link GroupableTableHeader}.
 */
public class ColumnGroup {
    private String text;
    private List columns = new ArrayList();

    public ColumnGroup(String text) {
        this.text = text;
    }

    public void add(TableColumn column) {
        columns.add(column);
    }

    public boolean contains(TableColumn column) {
        return columns.contains(column);
    }

    public String getText() {
        return text;
    }
}
