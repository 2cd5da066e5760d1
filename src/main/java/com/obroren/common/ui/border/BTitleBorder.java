/*
 * Draws a one-pixel rectangle around the whole area in the look and feel's controlShadow colour,
 * or gray when none is defined, and reserves one pixel on every side.
 */
package com.obroren.common.ui.border;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;

/**
 * A one-pixel frame in the control shadow colour around a titled section.
 */
public class BTitleBorder extends AbstractBorder {
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        Color color = UIManager.getColor("controlShadow");
        g.setColor(color != null ? color : Color.GRAY);
        // The -1 is needed because drawRect spans width+1 by height+1 pixels.
        g.drawRect(x, y, width - 1, height - 1);
    }

    public Insets getBorderInsets(Component c) {
        return new Insets(1, 1, 1, 1);
    }
}
