/*
 * Stacks added components down a single GridBagLayout column, each stretched to full width and
 * anchored to the top, while a vertical glue kept as the last child absorbs all extra height.
 */
package com.obroren.common.ui.panel;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.Box;
import javax.swing.JPanel;

/**
 * Stacks collapsible panels from the top down, with a gap between them; the room left stays at
 * the bottom.
 */
public class CollapsiblePanelContainer extends JPanel {
    private int gap;
    private Component filler = Box.createVerticalGlue();

    public CollapsiblePanelContainer() {
        this(0);
    }

    public CollapsiblePanelContainer(int gap) {
        super(new GridBagLayout());
        this.gap = gap;
        GridBagConstraints gc = new GridBagConstraints();
        gc.gridx = 0;
        // Row 1000 keeps the glue below the added rows while fewer than 1000 are added; weighty
        // gives it every spare pixel.
        gc.gridy = 1000;
        gc.weighty = 1.0;
        super.add(filler, gc, -1);
    }

    public Component add(Component comp) {
        GridBagConstraints gc = new GridBagConstraints();
        gc.gridx = 0;
        // The glue is already a child, so count minus one is both the next row and the index just
        // before the glue; the first added component gets no top gap.
        gc.gridy = getComponentCount() - 1;
        gc.weightx = 1.0;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.anchor = GridBagConstraints.NORTH;
        gc.insets = new Insets(gc.gridy == 0 ? 0 : gap, 0, 0, 0);
        super.add(comp, gc, getComponentCount() - 1);
        return comp;
    }
}
