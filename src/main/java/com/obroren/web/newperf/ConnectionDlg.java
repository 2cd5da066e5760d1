/*
 * Builds one modal error dialog on first use, shared by all later callers, reporting a lost switch
 * connection; synchronized getInstance parents it to the first caller's component and afterwards
 * returns it unchanged.
 */
package com.obroren.web.newperf;

import java.awt.Component;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

public class ConnectionDlg extends JDialog {

    private static final String MSG = 
        "Connection with the switch is lost. " +
        "Performance Monitoring Frame will be closed.";

    private static JDialog myInstance = null;

    public static synchronized JDialog getInstance(Component c) {
        if (myInstance == null) {
            JOptionPane jp =
                new JOptionPane(
                    MSG,
                    JOptionPane.ERROR_MESSAGE);
            myInstance = jp.createDialog(c, "Error");
            myInstance.setModal(true);
        }
        return myInstance;
    } // getInstance
}
