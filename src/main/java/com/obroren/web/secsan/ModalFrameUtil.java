/*
 * Blocks the caller until the window is hidden. Windows that are not modal dialogs get an AWT
 * secondary loop, which keeps events dispatching while the caller waits.
 */
package com.obroren.web.secsan;

import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.SecondaryLoop;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Shows a window as modal over a frame: the call returns once the window is hidden.
 */
public class ModalFrameUtil {

    public static void showAsModal(final Window window, Frame owner) {
        window.setLocationRelativeTo(owner);
        // A modal dialog, such as LoginDialog, already blocks inside setVisible, so no loop is
        // needed.
        if (window instanceof Dialog && ((Dialog) window).isModal()) {
            window.setVisible(true);
            return;
        }
        EventQueue queue = Toolkit.getDefaultToolkit().getSystemEventQueue();
        final SecondaryLoop loop = queue.createSecondaryLoop();
        window.addComponentListener(new ComponentAdapter() {
            public void componentHidden(ComponentEvent e) {
                // The listener removes itself so later hides cannot exit a loop that has finished.
                window.removeComponentListener(this);
                loop.exit();
            }
        });
        window.setVisible(true);
        loop.enter();
    }
}
