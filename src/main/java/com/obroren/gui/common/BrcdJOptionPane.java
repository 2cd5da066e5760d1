package com.obroren.gui.common;

import javax.swing.JOptionPane;

/**
 * Adds no state or behavior to JOptionPane; its static dialogs are JOptionPane's.
 */
public class BrcdJOptionPane
    extends JOptionPane {
}
