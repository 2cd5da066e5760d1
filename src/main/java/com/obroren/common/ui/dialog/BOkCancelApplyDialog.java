/*
 * Adds an Apply button after OK and Cancel and registers the dialog as its listener.
 * actionPerformed sends Apply clicks to handle with APPLY_ID, which validates the inputs and runs
 * applyButtonHandler. That handler does nothing by default and does not close the dialog, so
 * changes can be applied while it stays open.
 */
package com.obroren.common.ui.dialog;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * An OK/Cancel dialog with an Apply button, which runs {@link #applyButtonHandler()} and keeps
 * the dialog open.
 */
public class BOkCancelApplyDialog extends BOkCancelDialog {
    /**
     * Built at field initialisation, before the constructor body adds the listener.
     */
    protected JButton applyButton = new JButton("Apply");

    public BOkCancelApplyDialog(Frame owner, boolean modal, String title, int width, int height,
            boolean statusBar) {
        super(owner, modal, title, width, height, statusBar);
        applyButton.addActionListener(this);
    }

    public BOkCancelApplyDialog(Dialog owner, boolean modal, String title, int width, int height,
            boolean statusBar) {
        super(owner, modal, title, width, height, statusBar);
        applyButton.addActionListener(this);
    }

    public BOkCancelApplyDialog(Dialog owner, boolean modal, String title, boolean statusBar) {
        // Zero width and height make initialize pack the dialog instead of setting a fixed size.
        this(owner, modal, title, 0, 0, statusBar);
    }

    protected void addButtons(JPanel panel) {
        // The superclass adds OK and Cancel first, so Apply comes last.
        super.addButtons(panel);
        panel.add(applyButton);
    }

    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == applyButton) {
            // APPLY_ID is recorded, so getClickedButtonId reports Apply until another button is
            // used.
            handle(applyButton, APPLY_ID);
        } else {
            super.actionPerformed(e);
        }
    }

    public void setApplyButtonText(String text) {
        applyButton.setText(text);
    }

    public void setApplyButtonVisible(boolean visible) {
        applyButton.setVisible(visible);
    }
}
