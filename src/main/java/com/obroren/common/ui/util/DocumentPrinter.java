package com.obroren.common.ui.util;

import java.awt.print.PrinterException;

import javax.swing.JOptionPane;
import javax.swing.text.JTextComponent;

/**
 * Prints a text document, such as a report in an editor pane.
 */
public class DocumentPrinter {
    /**
     * Asks for a printer and prints the text; true when it was printed, false when the user
     * cancelled or printing failed (the failure is shown).
     */
    public boolean print(JTextComponent text) {
        try {
            return text.print();
        } catch (PrinterException e) {
            JOptionPane.showMessageDialog(text, e.getMessage(), "Print", JOptionPane.ERROR_MESSAGE);
            return false;
        }
    }
}
