package com.obroren.wtcommon.gui;

import com.obroren.da.TransactionInProgressException;
import com.obroren.da.TransactionInProgressHandlerI;

import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * Asks the user whether to abort a transaction that is open on the switch, so that his own can
 * start; one that cannot be aborted is only reported.
 */
public class TransactionInProgressHandler implements TransactionInProgressHandlerI {

    private final Component parent;

    public TransactionInProgressHandler(Component parent) {
        this.parent = parent;
    }

    public boolean shouldAbort(TransactionInProgressException ex) {
        String message = ex.getSimplifiedMessage();
        if (ex.isAbortable()) {
            return JOptionPane.showConfirmDialog(parent,
                    message + "\n\nDo you want to abort this transaction and proceed with your transaction?",
                    "Abort Transaction", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION;
        }
        JOptionPane.showMessageDialog(parent, message + "\n\nYou cannot proceed until the transaction is finished.",
                "Transaction in progress", JOptionPane.ERROR_MESSAGE);
        return false;
    }
}
