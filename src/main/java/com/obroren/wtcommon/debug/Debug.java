package com.obroren.wtcommon.debug;

import java.util.HashSet;
import java.util.Set;

/**
 * Logging of the Web Tools modules: printed when logging is on, for all or for named areas
 * such as "DA".
 */
public class Debug {

    private static boolean debug = false;

    private static final Set modules = new HashSet();

    public static void setDebug(boolean on) {
        debug = on;
    }

    /**
     * Turns the logging of one area on or off.
     */
    public static synchronized void setDebug(String module, boolean on) {
        if (on) {
            modules.add(module);
        } else {
            modules.remove(module);
        }
    }

    public static synchronized boolean isModuleEnabled(String module) {
        return modules.contains(module);
    }

    public static void print(String s) {
        if (debug || !modules.isEmpty()) {
            System.out.println("[WT] " + s);
        }
    }

    /**
     * Prints the message and the object it is about.
     */
    public static void print(String s, Object o) {
        print(s + ": " + o);
    }

    /**
     * Prints an object, e.g. a collection of model keys.
     */
    public static void print(Object o) {
        print(String.valueOf(o));
    }

    public static void printTrace(Throwable t) {
        if (debug || !modules.isEmpty()) {
            t.printStackTrace();
        }
    }
}
