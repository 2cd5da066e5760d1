/*
 * Uses the OK button as the only button, renamed Close, and leaves out Cancel. A click therefore
 * runs okButtonHandler and records OK_ID, while Escape and the window's close box still take the
 * cancel path.
 */
package com.obroren.common.ui.dialog;

import java.awt.Dialog;
import java.awt.Frame;

import javax.swing.JPanel;

/**
 * A dialog with a single Close button below its main panel.
 */
public class BCloseDialog extends BOkCancelDialog {
    public BCloseDialog(Frame owner, boolean modal, String title, int width, int height,
            boolean statusBar) {
        super(owner, modal, title, width, height, statusBar);
    }

    public BCloseDialog(Dialog owner, boolean modal, String title, int width, int height,
            boolean statusBar) {
        super(owner, modal, title, width, height, statusBar);
    }

    protected void addButtons(JPanel panel) {
        // Only the text changes; the button keeps its listener and stays the default button.
        okButton.setText("Close");
        panel.add(okButton);
    }
}
