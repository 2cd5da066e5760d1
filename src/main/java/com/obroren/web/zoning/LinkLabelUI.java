/*
 * Paints a label's enabled text as usual, then draws a line one pixel below the baseline across
 * the text's width, so the label looks underlined.
 */
package com.obroren.web.zoning;

import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.JLabel;
import javax.swing.plaf.basic.BasicLabelUI;

/**
 * Draws a label underlined, like a link.
 */
public class LinkLabelUI extends BasicLabelUI
{
    protected void paintEnabledText(JLabel l, Graphics g, String s, int textX, int textY)
    {
        super.paintEnabledText(l, g, s, textX, textY);
        FontMetrics fm = l.getFontMetrics(l.getFont());
        g.drawLine(textX, textY + 1, textX + fm.stringWidth(s), textY + 1);
    }
}
