package com.obroren.web.secsan;

import java.awt.Component;
import java.awt.Frame;

/**
 * AWT helpers for the login windows.
 */
public class AwtUtil {

    /**
     * Returns the frame that holds the component, or null when it is in none.
     */
    public static Frame getParentFrame(Component c) {
        while (c != null && !(c instanceof Frame)) {
            c = c.getParent();
        }
        return (Frame) c;
    }
}
