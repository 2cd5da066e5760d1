/*
 * Paints a gray frame that stops short of the right and bottom edges by SHADOW pixels, then fills
 * that gap with fading translucent black lines to make a drop shadow. The insets reserve room for
 * the one-pixel frame plus the shadow.
 */
package com.obroren.common.ui.border;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;

/**
 * A line border with a drop shadow on the right and bottom edges, for popups.
 */
public class BShadowBorder extends AbstractBorder {
    private static final int SHADOW = 3;

    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        g.setColor(Color.GRAY);
        // The frame is shrunk by SHADOW so the shadow strip fits inside the given bounds; the
        // extra -1 is because drawRect covers width+1 pixels.
        g.drawRect(x, y, width - SHADOW - 1, height - SHADOW - 1);
        for (int i = 0; i < SHADOW; i++) {
            // Alpha fades outward: 60, 42 and 24 for i = 0, 1 and 2.
            g.setColor(new Color(0, 0, 0, 60 - i * 18));
            // The right strip starts SHADOW pixels down and the bottom strip SHADOW pixels in, so
            // the shadow looks offset down and right.
            g.drawLine(x + width - SHADOW + i, y + SHADOW, x + width - SHADOW + i, y + height - 1);
            g.drawLine(x + SHADOW, y + height - SHADOW + i, x + width - 1, y + height - SHADOW + i);
        }
    }

    public Insets getBorderInsets(Component c) {
        // With SHADOW = 3 this gives 1 on top and left and 4 on bottom and right.
        return new Insets(1, 1, SHADOW + 1, SHADOW + 1);
    }
}
