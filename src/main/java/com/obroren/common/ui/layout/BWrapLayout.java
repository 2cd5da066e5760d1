/*
 * Computes a container's preferred and minimum size by wrapping its visible children into rows at
 * the container's current width, so the container grows taller rather than wider; placing the
 * children is left to FlowLayout. Both sizes come from one pass that differs only in measuring
 * each child's preferred or minimum size.
 */
package com.obroren.common.ui.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;

/**
 * A flow layout whose preferred size follows the wrapping: the rows it needs at the container's
 * current width.
 */
public class BWrapLayout extends FlowLayout {
    public BWrapLayout() {
        super(FlowLayout.LEADING);
    }

    public Dimension preferredLayoutSize(Container target) {
        return layoutSize(target, true);
    }

    public Dimension minimumLayoutSize(Container target) {
        return layoutSize(target, false);
    }

    private Dimension layoutSize(Container target, boolean preferred) {
        synchronized (target.getTreeLock()) {
            int targetWidth = target.getWidth();
            // An unsized container (width 0, as before its first layout) is treated as unbounded,
            // so every child is measured on one row.
            if (targetWidth == 0) {
                targetWidth = Integer.MAX_VALUE;
            }
            Insets in = target.getInsets();
            // Room for a row: the width less the insets and the hgap FlowLayout leaves at each
            // side.
            int maxWidth = targetWidth - in.left - in.right - getHgap() * 2;
            int width = 0;
            int height = 0;
            int rowWidth = 0;
            int rowHeight = 0;
            for (int i = 0; i < target.getComponentCount(); i++) {
                Component c = target.getComponent(i);
                if (!c.isVisible()) {
                    continue;
                }
                Dimension d = preferred ? c.getPreferredSize() : c.getMinimumSize();
                // Wraps only when the row already holds a child, so a child wider than maxWidth
                // gets a row of its own rather than an empty row above it. Example: maxWidth 100
                // with widths 60 then 50 gives 60 + 50 > 100, so the 50 starts a new row.
                if (rowWidth > 0 && rowWidth + d.width > maxWidth) {
                    width = Math.max(width, rowWidth);
                    height += rowHeight + getVgap();
                    rowWidth = 0;
                    rowHeight = 0;
                }
                rowWidth += (rowWidth > 0 ? getHgap() : 0) + d.width;
                rowHeight = Math.max(rowHeight, d.height);
            }
            // Closes the last row, which the loop leaves open.
            width = Math.max(width, rowWidth);
            height += rowHeight;
            return new Dimension(width + in.left + in.right + getHgap() * 2,
                    height + in.top + in.bottom + getVgap() * 2);
        }
    }
}
