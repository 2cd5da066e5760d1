package com.obroren.web.admin;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Document of JPasswordLimitTextField: starts with the given password and refuses text that
 * would make it longer than maxLength characters.
 */
public class PasswordDocument extends PlainDocument {
    private int maxLength;

    public PasswordDocument(int maxLength, String password) {
        this.maxLength = maxLength;
        try {
            super.insertString(0, password == null ? "" : password, null);
        } catch (BadLocationException e) { }
    }

    public void insertString(int offs, String text, AttributeSet attributes) throws BadLocationException {
        if (text == null) {
            return;
        }
        if (getLength() + text.length() > maxLength) {
            Toolkit.getDefaultToolkit().beep();
            return;
        }
        super.insertString(offs, text, attributes);
    }
}
