package com.obroren.common.util.debug;

import com.obroren.wtcommon.debug.WTLogger;

import javax.swing.JComponent;

/**
 * Logging of the iSCSI, FCIP and Switch Admin views, through the Web Tools log.
 */
public class Debug {

    public static void print(String s) {
        com.obroren.wtcommon.debug.Debug.print(s);
    }

    /**
     * A message of one part of a view, e.g. ("Wizard", "Cleanup Wizard").
     */
    public static void print(String module, String s) {
        com.obroren.wtcommon.debug.Debug.print(module, s);
    }

    public static void printTrace(Throwable t) {
        com.obroren.wtcommon.debug.Debug.printTrace(t);
    }

    /**
     * The component no longer opens the log window.
     */
    public static void removeTrigger(JComponent c) {
        WTLogger.removeLogTrigger(c);
    }
}
