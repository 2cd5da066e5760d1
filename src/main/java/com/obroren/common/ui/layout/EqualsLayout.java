/*
 * Gives every visible child the same cell, sized to the largest preferred width and the largest
 * preferred height among them, and lines the cells up along one axis with a fixed gap.
 * preferredLayoutSize sums the cells and gaps along the axis and takes one cell across it.
 * layoutContainer uses that size to find the free space by which the alignment shifts the group.
 * Invisible children take no cell and no gap, and no per-component bookkeeping is needed because
 * each pass reads the container's children.
 */
package com.obroren.common.ui.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

import javax.swing.SwingConstants;

/**
 * Lays out components in one row (axis 0) or one column (axis 1), each given the size of the
 * largest one, with a gap between them; typically a row of buttons. The alignment (a
 * SwingConstants value: LEFT, CENTER or RIGHT for a row, TOP, CENTER or BOTTOM for a column)
 * places the group in the container.
 */
public class EqualsLayout implements LayoutManager {
    /**
     * 0 lays out a row; any other value lays out a column.
     */
    private int axis;
    private int alignment;
    private int gap;

    /**
     * A right-aligned row with the given gap.
     */
    public EqualsLayout(int gap) {
        this(0, SwingConstants.RIGHT, gap);
    }

    public EqualsLayout(int axis, int alignment, int gap) {
        this.axis = axis;
        this.alignment = alignment;
        this.gap = gap;
    }

    /**
     * Nothing is recorded per component; each pass reads the container's children directly.
     */
    public void addLayoutComponent(String name, Component comp) {
    }

    public void removeLayoutComponent(Component comp) {
    }

    /**
     * Width and height are maximised separately over the visible children, so the cell can be
     * wider than one child and taller than another; 0 by 0 when none is visible.
     */
    private Dimension cellSize(Container parent) {
        Dimension d = new Dimension(0, 0);
        for (int i = 0; i < parent.getComponentCount(); i++) {
            Component c = parent.getComponent(i);
            if (c.isVisible()) {
                Dimension p = c.getPreferredSize();
                d.width = Math.max(d.width, p.width);
                d.height = Math.max(d.height, p.height);
            }
        }
        return d;
    }

    private int visibleCount(Container parent) {
        int n = 0;
        for (int i = 0; i < parent.getComponentCount(); i++) {
            if (parent.getComponent(i).isVisible()) {
                n++;
            }
        }
        return n;
    }

    public Dimension preferredLayoutSize(Container parent) {
        Dimension cell = cellSize(parent);
        int n = visibleCount(parent);
        // Length along the axis is n cells and n - 1 gaps. Example: three buttons of widths 60, 80
        // and 70 with gap 5 give 3 * 80 + 2 * 5 = 250.
        int along = n == 0 ? 0 : n * (axis == 0 ? cell.width : cell.height) + (n - 1) * gap;
        Insets in = parent.getInsets();
        if (axis == 0) {
            return new Dimension(along + in.left + in.right, cell.height + in.top + in.bottom);
        }
        return new Dimension(cell.width + in.left + in.right, along + in.top + in.bottom);
    }

    public Dimension minimumLayoutSize(Container parent) {
        // Minimum equals preferred, so cells are never sized below the largest child.
        return preferredLayoutSize(parent);
    }

    public void layoutContainer(Container parent) {
        Dimension cell = cellSize(parent);
        Dimension pref = preferredLayoutSize(parent);
        Insets in = parent.getInsets();
        // Space beyond the preferred size along the axis; negative when the container is too
        // small.
        int free = axis == 0 ? parent.getWidth() - pref.width : parent.getHeight() - pref.height;
        int offset = 0;
        // CENTER splits the free space; RIGHT or BOTTOM puts all of it before the group; any other
        // alignment keeps the group at the start. RIGHT and BOTTOM are both accepted whatever the
        // axis.
        if (alignment == SwingConstants.CENTER) {
            offset = free / 2;
        } else if (alignment == SwingConstants.RIGHT || alignment == SwingConstants.BOTTOM) {
            offset = free;
        }
        // With too little room the group stays at the leading inset and overflows at the far end
        // instead of being pushed before the start.
        offset = Math.max(0, offset);
        int x = in.left + (axis == 0 ? offset : 0);
        int y = in.top + (axis == 0 ? 0 : offset);
        for (int i = 0; i < parent.getComponentCount(); i++) {
            Component c = parent.getComponent(i);
            if (!c.isVisible()) {
                continue;
            }
            // Across the axis the cell keeps its preferred size rather than stretching to fill the
            // container.
            c.setBounds(x, y, cell.width, cell.height);
            if (axis == 0) {
                x += cell.width + gap;
            } else {
                y += cell.height + gap;
            }
        }
    }
}
