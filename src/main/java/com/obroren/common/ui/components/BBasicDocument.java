package com.obroren.common.ui.components;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * The document of a validated text field: an edit is refused (with a beep) when the text it would
 * give is longer than the limit or fails {@link #isValid(String)}; deleting all of the text is
 * always allowed, as setText does on its way to a new value.
 */
public class BBasicDocument extends PlainDocument {
    private BTextField field;
    private int limit = -1;

    public BBasicDocument(BTextField field) {
        this.field = field;
    }

    public BTextField getTextField() {
        return field;
    }

    /**
     * @param limit the most characters the text may hold; negative for no limit
     */
    public void setLimit(int limit) {
        this.limit = limit;
    }

    public int getLimit() {
        return limit;
    }

    /**
     * Whether the whole text is acceptable; any text is by default.
     */
    public boolean isValid(String text) {
        return true;
    }

    public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
        if (str == null) {
            return;
        }
        String current = getText(0, getLength());
        String next = current.substring(0, offs) + str + current.substring(offs);
        if (accept(next)) {
            super.insertString(offs, str, a);
        }
    }

    public void remove(int offs, int len) throws BadLocationException {
        String current = getText(0, getLength());
        String next = current.substring(0, offs) + current.substring(offs + len);
        if (next.length() == 0 || accept(next)) {
            super.remove(offs, len);
        }
    }

    private boolean accept(String text) {
        if ((limit >= 0 && text.length() > limit) || !isValid(text)) {
            Toolkit.getDefaultToolkit().beep();
            return false;
        }
        return true;
    }
}
