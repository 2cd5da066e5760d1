package com.obroren.gui.common;

import javax.swing.JFrame;

/**
 * Adds no state or behavior to JFrame.
 */
public class BrcdJFrame
    extends JFrame {

    public BrcdJFrame() {
        super();
    }
}
