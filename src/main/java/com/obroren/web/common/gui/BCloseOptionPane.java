/*
 * Shows a message dialog whose only button, Close, is also its initial choice.
 */
package com.obroren.web.common.gui;

import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * A message dialog closed by a single Close button.
 */
public class BCloseOptionPane extends JOptionPane {
    public static void showCloseOptionDialog(Component parent, Object message, String title,
            int messageType) {
        Object[] options = { "Close" };
        // The null icon lets the message type pick the dialog's icon.
        showOptionDialog(parent, message, title, DEFAULT_OPTION, messageType, null, options,
                options[0]);
    }
}
