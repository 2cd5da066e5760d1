package com.obroren.util.debug;

import java.io.OutputStream;
import java.io.PrintStream;

/**
 * Logging of the fabric applets: what is written to log reaches standard out only while
 * logging is on.
 */
public class Debug {

    private static volatile boolean debug = false;

    public static final PrintStream log = new PrintStream(new OutputStream() {
        public void write(int b) {
            if (debug) {
                System.out.write(b);
            }
        }

        public void flush() {
            System.out.flush();
        }
    }, true);

    public static void setDebug(boolean on) {
        debug = on;
    }
}
