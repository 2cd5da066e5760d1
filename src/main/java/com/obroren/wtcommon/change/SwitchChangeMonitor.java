package com.obroren.wtcommon.change;

/**
 * Watches the switch for changes made outside this program. Nothing in the program starts a
 * watch, so cleaning up, when the session ends, has nothing to stop.
 */
public class SwitchChangeMonitor {

    /**
     * Stops the watches of this program.
     */
    public static void cleanUp() {
    }
}
