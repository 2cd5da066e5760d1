/*
 * Label UI that paints the text rotated a quarter turn and swaps preferred width and height so
 * layouts give the label vertical room.
 */
package com.obroren.web.zoning;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.plaf.basic.BasicLabelUI;

/**
 * Draws the text of a label turned a quarter: bottom to top, or top to bottom when clockwise.
 */
public class VerticalLabelUI extends BasicLabelUI
{
    private boolean clockwise;

    private boolean underline;

    public VerticalLabelUI(boolean clockwise, boolean underline)
    {
        this.clockwise = clockwise;
        this.underline = underline;
    }

    public Dimension getPreferredSize(JComponent c)
    {
        Dimension d = super.getPreferredSize(c);
        // A 60x14 horizontal label asks for 14x60.
        return new Dimension(d.height, d.width);
    }

    public void paint(Graphics g, JComponent c)
    {
        String s = ((JLabel)c).getText();
        if (s == null)
            return;
        // Rotates a copy of the graphics so the caller's context is left unchanged.
        Graphics2D g2 = (Graphics2D)g.create();
        g2.setFont(c.getFont());
        g2.setColor(c.getForeground());
        FontMetrics fm = g2.getFontMetrics();
        // Clockwise puts the origin at the top right with text running down; otherwise the origin
        // is at the bottom left, with text running up.
        if (clockwise)
        {
            g2.translate(c.getWidth(), 0);
            g2.rotate(Math.PI / 2);
        }
        else
        {
            g2.translate(0, c.getHeight());
            g2.rotate(-Math.PI / 2);
        }
        // After rotation the component's width is the text's cross axis; width 20, ascent 12 and
        // descent 4 centre the baseline at y 14.
        int y = (c.getWidth() + fm.getAscent() - fm.getDescent()) / 2;
        g2.drawString(s, 0, y);
        if (underline)
            g2.drawLine(0, y + 1, fm.stringWidth(s), y + 1);
        g2.dispose();
    }
}
