package com.obroren.common.ui.actions;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

/**
 * Finds text in a component: asks for the text (with * and ? as wildcards), then selects the
 * next match after the current selection, wrapping round. Installed on a component it also
 * answers Ctrl+F there.
 */
public abstract class SearchAction extends AbstractAction {
    public static final String SEARCH_TOOL_TIP = "Search for text (Ctrl+F); * and ? are wildcards";

    protected JComponent component;
    protected boolean ignoreCase = true;
    private String lastText = "";

    public SearchAction() {
        super("Search");
        putValue(SHORT_DESCRIPTION, SEARCH_TOOL_TIP);
    }

    public SearchAction(JComponent component) {
        this();
        install(component);
    }

    public void install(JComponent component) {
        this.component = component;
        component.getInputMap(JComponent.WHEN_FOCUSED).put(
                KeyStroke.getKeyStroke(KeyEvent.VK_F, InputEvent.CTRL_DOWN_MASK), "search");
        component.getActionMap().put("search", this);
    }

    public void actionPerformed(ActionEvent e) {
        Object text = JOptionPane.showInputDialog(component, "Find:", "Search",
                JOptionPane.QUESTION_MESSAGE, null, null, lastText);
        if (text == null || text.toString().length() == 0) {
            return;
        }
        lastText = text.toString();
        String key = ignoreCase ? lastText.toUpperCase() : lastText;
        if (!search(getRegExPattern(key))) {
            JOptionPane.showMessageDialog(component, "\"" + lastText + "\" was not found.",
                    "Search", JOptionPane.INFORMATION_MESSAGE);
        }
    }

    /**
     * Selects the next item matching the pattern; false when none does.
     */
    protected abstract boolean search(String pattern);

    /**
     * Whether the text, as shown, matches the pattern (ignoring case when asked).
     */
    protected boolean matches(String pattern, Object text) {
        String s = text == null ? "" : text.toString();
        return (ignoreCase ? s.toUpperCase() : s).matches(pattern);
    }

    /**
     * The regular expression that matches texts containing the input, where * stands for any
     * characters and ? for one.
     */
    protected String getRegExPattern(String input) {
        StringBuffer sb = new StringBuffer("(?s).*");
        for (int i = 0; i < input.length(); i++) {
            char c = input.charAt(i);
            if (c == '*') {
                sb.append(".*");
            } else if (c == '?') {
                sb.append('.');
            } else if ("\\.[]{}()^$|+".indexOf(c) >= 0) {
                sb.append('\\').append(c);
            } else {
                sb.append(c);
            }
        }
        return sb.append(".*").toString();
    }
}
