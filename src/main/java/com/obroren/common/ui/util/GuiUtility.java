package com.obroren.common.ui.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.Insets;

/**
 * Helps lay out components on a GridBagLayout.
 */
public class GuiUtility {
    private GuiUtility() {
    }

    /**
     * Adds the component to the container at the cell, with the given span, fill, anchor, weights
     * and insets (top, left, bottom, right).
     */
    public static void constrain(Container container, Component component, int gridx, int gridy,
            int gridwidth, int gridheight, int fill, int anchor, double weightx, double weighty,
            int top, int left, int bottom, int right) {
        GridBagConstraints c = new GridBagConstraints(gridx, gridy, gridwidth, gridheight,
                weightx, weighty, anchor, fill, new Insets(top, left, bottom, right), 0, 0);
        container.add(component, c);
    }
}
