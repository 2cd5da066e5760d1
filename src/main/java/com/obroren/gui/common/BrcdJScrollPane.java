package com.obroren.gui.common;

import java.awt.Component;

import javax.swing.JScrollPane;

/**
 * Adds no state or behavior to JScrollPane.
 */
public class BrcdJScrollPane
    extends JScrollPane {

    public BrcdJScrollPane(Component view) {
        super(view);
    }
}
