/*
 * Paints the wrapped icon twice: first at 30% opacity, offset two pixels down and right, as a
 * shadow, then at full opacity at the given spot. The reported size grows by that offset so the
 * shadow fits.
 */
package com.obroren.common.ui.components;

import java.awt.AlphaComposite;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.Icon;

/**
 * An icon drawn over a faint copy of itself, offset down and right, as a shadow.
 */
public class ShadowedIcon implements Icon {
    private static final int OFFSET = 2;
    private Icon icon;

    public ShadowedIcon(Icon icon) {
        this.icon = icon;
    }

    public void paintIcon(Component c, Graphics g, int x, int y) {
        // Drawing on a copy keeps the translucent composite from affecting the caller's Graphics,
        // which then draws the opaque icon.
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.3f));
        icon.paintIcon(c, g2, x + OFFSET, y + OFFSET);
        g2.dispose();
        icon.paintIcon(c, g, x, y);
    }

    public int getIconWidth() {
        // Width and height both grow by OFFSET, so a 16x16 icon reports 18x18.
        return icon.getIconWidth() + OFFSET;
    }

    public int getIconHeight() {
        return icon.getIconHeight() + OFFSET;
    }
}
