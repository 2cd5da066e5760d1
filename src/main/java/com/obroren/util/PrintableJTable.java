package com.obroren.util;

import java.awt.print.PrinterException;

import javax.swing.JTable;

/**
 * Prints a table, fitted to the page width, after the print dialog.
 */
public class PrintableJTable {
    private JTable table;

    public PrintableJTable(JTable table) {
        this.table = table;
    }

    /**
     * Returns false when the user cancelled printing.
     */
    public boolean print() throws PrinterException {
        return table.print(JTable.PrintMode.FIT_WIDTH);
    }
}
