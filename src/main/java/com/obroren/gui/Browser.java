package com.obroren.gui;

import java.net.URL;

/**
 * Shows pages and status text for the buttons that open pages, in place of an applet context.
 */
public interface Browser {
    void showDocument(URL url);

    void showDocument(URL url, String target);

    void showStatus(String status);
}
