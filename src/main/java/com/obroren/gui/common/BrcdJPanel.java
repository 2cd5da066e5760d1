package com.obroren.gui.common;

import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * Adds no state or behavior. Each constructor forwards its arguments unchanged to the matching
 * JPanel constructor.
 */
public class BrcdJPanel
    extends JPanel {

    public BrcdJPanel() {
        super();
    }

    public BrcdJPanel(LayoutManager layout) {
        super(layout);
    }
}
