package com.obroren.gui.common;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JCheckBox;

/**
 * Adds no state or behavior. Each constructor forwards unchanged to the matching JCheckBox
 * constructor, so selection, Action and icon handling are JCheckBox's own.
 */
public class BrcdJCheckBox
    extends JCheckBox {

    /**
     * Creates an empty CheckBox.
     */
    public BrcdJCheckBox() {
        super();
    }

    /**
     * Creates a checkbox with text.
     * <p>
     *
     * @param text  The text of the CheckBox.
     */
    public BrcdJCheckBox(String text) {
        super(text);
    }

    /**
     * Creates a checkbox with text
     * and specifies whether or not it is initially checked.
     * <p>
     *
     * @param text The text of the CheckBox.
     * @param selected A boolean value indicating the initial
     *  value of the CheckBox.
     */
    public BrcdJCheckBox(String text, boolean selected) {
        // selected sets only the initial state. Later changes go through the usual JCheckBox
        // model.
        super(text, selected);
    }

    /**
     * Creates a checkbox where properties are taken from the
     * Action supplied.
     * <p>
     *
     * @param a the checkbox action.
     */
    public BrcdJCheckBox(Action a) {
        super(a);
    }

    /**
     * Creates an initially unselected checkbox
     * with an icon.
     * <p>
     *
     * @param icon  The Icon image to display.
     */
    public BrcdJCheckBox(Icon icon) {
        super(icon);
    }

    /**
     * Creates a checkbox with an icon
     * and specifies whether or not it is initially checked.
     * <p>
     *
     * @param icon The Icon image to display.
     * @param selected A boolean value indicating the initial
     *  value of the CheckBox.
     */
    public BrcdJCheckBox(Icon icon, boolean selected) {
        super(icon, selected);
    }

    /**
     * Creates an initially unselected CheckBox
     * with text and an icon.
     * <p>
     *
     * @param text  The text of the CheckBox.
     * @param icon  The Icon image to display.
     */
    public BrcdJCheckBox(String text, Icon icon) {
        super(text, icon);
    }

    /**
     * Creates a checkbox with text and icon,
     * and specifies whether or not it is initially checked.
     * <p>
     *
     * @param text  The text of the CheckBox.
     * @param icon  The Icon image to display.
     * @param selected A boolean value indicating the initial
     *  value of the CheckBox.
     */
    public BrcdJCheckBox(String text, Icon icon, boolean selected) {
        super(text, icon, selected);
    }

}
