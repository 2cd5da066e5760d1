/*
 * Places children in a grid of equal cells, filling each column top to bottom before moving right,
 * where GridLayout fills row by row. The grid's shape comes from the configured rows, or from the
 * columns when rows is 0, together with the child count.
 */
package com.obroren.common.ui.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridLayout;
import java.awt.Insets;

/**
 * A grid layout that fills its cells column by column (top to bottom, then left to right).
 */
public class VerticalGridLayout extends GridLayout {
    public VerticalGridLayout(int rows, int cols, int hgap, int vgap) {
        super(rows, cols, hgap, vgap);
    }

    public void layoutContainer(Container parent) {
        synchronized (parent.getTreeLock()) {
            int n = parent.getComponentCount();
            if (n == 0) {
                return;
            }
            int rows = getRows();
            int cols = getColumns();
            if (rows > 0) {
                // A nonzero row count wins and the columns are derived, rounding up: 7 children in
                // 3 rows need 3 columns.
                cols = (n + rows - 1) / rows;
            } else {
                rows = (n + cols - 1) / cols;
            }
            Insets in = parent.getInsets();
            // The space left after insets and gaps is split evenly; pixels lost to integer
            // division stay unused at the right and bottom.
            int w = (parent.getWidth() - in.left - in.right - (cols - 1) * getHgap()) / cols;
            int h = (parent.getHeight() - in.top - in.bottom - (rows - 1) * getVgap()) / rows;
            for (int i = 0; i < n; i++) {
                // Index to cell: with 3 rows, child 4 goes to column 1, row 1.
                int c = i / rows;
                int r = i % rows;
                Component comp = parent.getComponent(i);
                comp.setBounds(in.left + c * (w + getHgap()), in.top + r * (h + getVgap()), w, h);
            }
        }
    }
}
