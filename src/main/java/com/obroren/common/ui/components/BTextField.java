package com.obroren.common.ui.components;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.text.Document;

/**
 * A text field with a help text (its tool tip) and an error state: when shown, the error is
 * framed in red and its text replaces the help text.
 */
public class BTextField extends JTextField {
    private String helpText;
    private String errorText;
    private Border normalBorder;
    private boolean error;

    public BTextField() {
        super();
    }

    public BTextField(String text) {
        super(text);
    }

    public BTextField(int columns) {
        super(columns);
    }

    public BTextField(Document doc, String text, int columns) {
        super(doc, text, columns);
    }

    public void setHelpText(String text) {
        helpText = text;
        if (!error) {
            setToolTipText(text);
        }
    }

    public String getHelpText() {
        return helpText;
    }

    public void setErrorText(String text) {
        errorText = text;
        if (error) {
            setToolTipText(text);
        }
    }

    /**
     * Shows or clears the error state.
     */
    public void showError(boolean show) {
        if (show == error) {
            return;
        }
        error = show;
        if (show) {
            normalBorder = getBorder();
            setBorder(BorderFactory.createLineBorder(Color.RED));
            setToolTipText(errorText);
        } else {
            setBorder(normalBorder);
            setToolTipText(helpText);
        }
    }

    public boolean isErrorShown() {
        return error;
    }
}
