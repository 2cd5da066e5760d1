/*
 * Checks how the Web licence state of a reply surfaces. A NewSwitch.html request to SwitchStandIn
 * must come back with status 200, the lost flag and its reason, be refused by LicenseHandler and
 * bring up a WebLicenseCtrl window. A request that gets no reply must report status -1 with an
 * IOException and no licence state. While the first request runs, a background thread keeps
 * pressing Dismiss so that the blocking send can return.
 */
package com.obroren.web.common.license;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obroren.web.common.WebLicenseCtrl;
import com.obroren.web.net.Request;
import com.obroren.web.net.Response;

import java.awt.Window;
import java.net.URL;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import stubs.SwitchStandIn;

/** J2: the Web licence state of a reply, as Response and LicenseHandler read it. */
class LicenseHandlerTest {

    @Test
    void aLostLicenceBringsUpTheLicenceDialogAndIsRefused() throws Exception {
        // The request below is aimed at whatever port getPort reports, so nothing depends on the
        // number passed here.
        SwitchStandIn sw = new SwitchStandIn(0).start();
        AtomicBoolean dialog = new AtomicBoolean();
        // the dialog is shown on this thread: a Dismiss that comes before the dialog waits for it
        // is lost, so Dismiss is pressed until the request returns
        Thread closer = new Thread(() -> {
            while (true) {
                for (Window w : Window.getWindows()) {
                    // Once a WebLicenseCtrl has shown, the flag keeps this thread clicking it on
                    // every pass, because a click queued before the dialog starts waiting is lost.
                    // The same flag is read at the end to prove the dialog appeared.
                    if (w instanceof WebLicenseCtrl && (w.isShowing() || dialog.get())) {
                        dialog.set(true);
                        SwingUtilities.invokeLater(() -> click(w, "Dismiss"));
                    }
                }
                // The interrupt sent from the finally block ends the loop here; without the return
                // the thread would keep polling windows after the test.
                try { Thread.sleep(100); } catch (InterruptedException e) { return; }
            }
        });
        closer.start();
        try {
            Response res = new Request("NewSwitch.html", null).send(new URL("http://127.0.0.1:" + sw.getPort() + "/"));
            assertEquals(200, res.getStatus());
            assertTrue(res.isWebLicenseLost());
            assertEquals("WEB_LICENSE_MISSING", res.getWebLicMissingReason());
            // The same reply that carries the lost flag must also be refused by the singleton
            // handler, not only flagged.
            assertFalse(LicenseHandler.getInstance().hasWebLicense(res));
            assertTrue(dialog.get());
        } finally {
            closer.interrupt();
            sw.stop();
        }
    }

    @Test
    void noReplyIsAConnectionFailureWithoutLicenceState() throws Exception {
        // Nothing is expected to answer on port 1, so the request fails; the failure must be
        // reported inside the Response and not thrown.
        Response res = new Request("NewSwitch.html", null).sendWithRetry(new URL("http://127.0.0.1:1/"), 10, 2);
        assertEquals(-1, res.getStatus());
        assertTrue(res.getException() instanceof java.io.IOException);
        assertFalse(res.isWebLicenseLost());
        assertEquals("", res.getData());
    }

    /**
     * Walks the tree depth first and clicks every matching button, not just the first one. It
     * calls doClick directly, so callers run it on the event thread, as the closer does through
     * invokeLater.
     */
    static void click(java.awt.Container c, String text) {
        for (java.awt.Component k : c.getComponents()) {
            if (k instanceof AbstractButton && text.equals(((AbstractButton) k).getText())) {
                ((AbstractButton) k).doClick();
            } else if (k instanceof java.awt.Container) {
                click((java.awt.Container) k, text);
            }
        }
    }
}
