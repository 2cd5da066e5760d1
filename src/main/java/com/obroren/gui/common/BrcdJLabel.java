package com.obroren.gui.common;

import javax.swing.Icon;
import javax.swing.JLabel;

/**
 * A display area for a short text string.
 * <p>
 */
public class BrcdJLabel
    extends JLabel {

    /**
     * Creates a label with no text.
     */
    public BrcdJLabel() {
        super();
    }

    /**
     * Creates a label with the specified text.
     * <p>
     * @param label The text to be displayed by the label.
     */
    public BrcdJLabel(String label) {
        super(label);
    }

    /**
     * Creates a label with the specified text
     * and alignment.
     * <p>
     * @param label The text to be displayed by the label.
     * @param alignment The horizontal alignment of the label.
     */
    public BrcdJLabel(String label, int alignment) {
        // alignment takes a SwingConstants value (LEFT, CENTER, RIGHT, LEADING or TRAILING).
        // JLabel rejects any other value with IllegalArgumentException.
        super(label, alignment);
    }


    /**
     * Creates a label with an Icon.
     * <p>
     * @param i the Icon to display.
     */
    public BrcdJLabel(Icon i) {
        super(i);
    }

    /**
     * Creates a label with an Icon and the specified
     * horizontal alignment.
     * <p>
     * @param i the Icon to display.
     * @param alignment The horizontal alignment of the label.
     */
    public BrcdJLabel(Icon i, int alignment) {
        super(i, alignment);
    }

    /**
     * Creates a label with the specified text and icon.
     * <p>
     * @param label The text to be displayed by the label.
     * @param i The icon to be displayed by the label
     * @param alignment The horizontal alignment of the label.
     */
    public BrcdJLabel(String label, Icon i, int alignment) {
        super(label, i, alignment);
    }
}
