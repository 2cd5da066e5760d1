package com.obroren.common.ui.components;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Insets;
import java.awt.font.TextAttribute;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Action;
import javax.swing.JButton;

/**
 * A button that can also be shown as a hyperlink.
 */
public class BButton extends JButton {
    public BButton(String text) {
        super(text);
    }

    public BButton(Action action) {
        super(action);
    }

    /**
     * Shows the button as a link: underlined blue text, no frame, and a hand cursor.
     */
    public void makeLinkable() {
        makeLinkable(true);
    }

    /**
     * Shows the button as a link, or, given false, as a button again.
     */
    public void makeLinkable(boolean linkable) {
        setBorderPainted(!linkable);
        setContentAreaFilled(!linkable);
        if (!linkable) {
            return;
        }
        setFocusPainted(false);
        setMargin(new Insets(0, 0, 0, 0));
        setForeground(Color.BLUE);
        setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        Map attributes = new HashMap(getFont().getAttributes());
        attributes.put(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON);
        setFont(getFont().deriveFont(attributes));
    }
}
