package com.obroren.gui.common;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;

/**
 * Adds no state or behavior. Each constructor forwards its arguments unchanged to the matching
 * JButton constructor.
 */
public class BrcdJButton
    extends JButton {

    /**
     * Creates an empty Button.
     */
    public BrcdJButton() {
        super();
    }

    /**
     * Creates a button with text.
     * <p>
     *
     * @param text  The text of the button.
     */
    public BrcdJButton(String text) {
        super(text);
    }

    /**
     * Creates a button where properties are taken from the
     * Action supplied.
     * <p>
     *
     * @param a the button action.
     */
    public BrcdJButton(Action a) {
        super(a);
    }

    /**
     * Creates a button with an icon.
     * <p>
     *
     * @param icon  The Icon image to display.
     */
    public BrcdJButton(Icon icon) {
        super(icon);
    }

    /**
     * Creates a button with text and an icon.
     * <p>
     *
     * @param text  The text of the button.
     * @param icon  The Icon image to display on the button.
     */
    public BrcdJButton(String text, Icon icon) {
        super(text, icon);
    }

}
