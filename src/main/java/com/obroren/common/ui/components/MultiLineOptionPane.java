package com.obroren.common.ui.components;

import javax.swing.JOptionPane;

/**
 * An option pane that breaks long message lines at spaces.
 */
public class MultiLineOptionPane extends JOptionPane {
    private int maxCharactersPerLine;

    public MultiLineOptionPane(int maxCharactersPerLine) {
        this.maxCharactersPerLine = maxCharactersPerLine;
    }

    public int getMaxCharactersPerLineCount() {
        return maxCharactersPerLine;
    }
}
