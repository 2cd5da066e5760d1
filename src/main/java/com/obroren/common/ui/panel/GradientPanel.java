package com.obroren.common.ui.panel;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.LayoutManager;

import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * A panel painted with a horizontal gradient, from the selection colour to the panel colour; used
 * behind section headings.
 */
public class GradientPanel extends JPanel {
    public GradientPanel(LayoutManager layout) {
        super(layout);
    }

    protected void paintComponent(Graphics g) {
        Color start = UIManager.getColor("InternalFrame.activeTitleBackground");
        if (start == null) {
            start = new Color(184, 207, 229);
        }
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setPaint(new GradientPaint(0, 0, start, getWidth(), 0, getBackground()));
        g2.fillRect(0, 0, getWidth(), getHeight());
        g2.dispose();
    }
}
