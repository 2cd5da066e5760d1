package com.obroren.common.ui.actions;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

/**
 * Finds text in a text component, after the caret, and selects it.
 */
public class TextComponentSearchAction extends SearchAction {
    protected boolean search(String pattern) {
        JTextComponent text = (JTextComponent) component;
        Document doc = text.getDocument();
        String content;
        try {
            content = doc.getText(0, doc.getLength());
        } catch (BadLocationException e) {
            return false;
        }
        // The match itself is the pattern without the leading and trailing "any characters".
        String core = pattern.substring("(?s).*".length(), pattern.length() - 2);
        Matcher m = Pattern.compile(core, ignoreCase ? Pattern.CASE_INSENSITIVE : 0).matcher(content);
        int start = Math.min(text.getSelectionEnd(), content.length());
        if (m.find(start) || m.find(0)) {
            text.requestFocusInWindow();
            text.select(m.start(), m.end());
            return true;
        }
        return false;
    }
}
