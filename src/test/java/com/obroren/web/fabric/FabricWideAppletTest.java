/*
 * Runs FabricWideApplet next to a DummyApplet on one fake page. Page implements AppletContext, so
 * getApplets returns both applets, and each applet gets an AppletStub with its own parameters and
 * code base. The first test writes a FabricInfo.html block for one switch into a temp directory
 * used as code base, starts polling and waits until the dummy shows that switch's name, domain and
 * addresses. The second test points the code base at SwitchStandIn, waits for the WebTools licence
 * dialog, checks its message and presses Quit until the page records closewin.html.
 */
package com.obroren.web.fabric;

import static org.junit.jupiter.api.Assertions.*;

import com.obroren.web.common.gui.Windows;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Image;
import java.awt.Window;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.SwitchStandIn;

/**
 * The fabric page's applets behind the licence check: FabricWideApplet polls the FabricInfo.html
 * reply (here a page beside the applets' code base) and shows each switch's values in the applet
 * of that switch on the same page; a reply of a switch that refuses the licence brings up the
 * licence dialog.
 */
class FabricWideAppletTest {

    /**
     * The same value is written into the FabricInfo.html block and given as the dummy applet's
     * worldname parameter, so both name one switch.
     */
    static final String WWN = "10:00:00:05:1e:00:00:07";

    /** The page's part: its applets, their parameters and code base. */
    static class Page implements AppletContext {
        final List<Applet> applets;
        /**
         * A CopyOnWriteArrayList is used because showDocument may be called on another thread
         * while the test thread reads the list in pressUntil's check.
         */
        final List<String> shown = new CopyOnWriteArrayList<>();

        Page(List<Applet> applets) {
            this.applets = applets;
        }

        /**
         * The document base and the code base are the same URL, so pages the applet names relative
         * to either one, such as closewin.html, resolve in the test's directory or server.
         * isActive always reports true.
         */
        AppletStub stub(URL codeBase, Map<String, String> params) {
            return new AppletStub() {
                public boolean isActive() { return true; }
                public URL getDocumentBase() { return codeBase; }
                public URL getCodeBase() { return codeBase; }
                public String getParameter(String name) { return params.get(name); }
                public AppletContext getAppletContext() { return Page.this; }
                public void appletResize(int width, int height) { }
            };
        }

        /**
         * The remaining context methods return null or do nothing. Only getApplets and the
         * one-argument showDocument carry behaviour that the tests check.
         */
        public AudioClip getAudioClip(URL url) { return null; }
        public Image getImage(URL url) { return null; }
        public Applet getApplet(String name) { return null; }
        public Enumeration<Applet> getApplets() { return Collections.enumeration(applets); }
        public void showDocument(URL url) { shown.add(url.toString()); }
        public void showDocument(URL url, String target) { }
        public void showStatus(String status) { }
        public void setStream(String key, InputStream stream) { }
        public InputStream getStream(String key) { return null; }
        public Iterator<String> getStreamKeys() { return null; }
    }

    @Test
    void fabricInfoReplyIsShownInTheSwitchApplet(@TempDir Path dir) throws Exception {
        // One block sits between the BEGIN and END markers of switch 7, with key=value lines. The
        // test later expects switchname, domainid, switchetherIP and switchgwIP to land in m_name,
        // m_domainid, m_etherip and m_gateway.
        Files.writeString(dir.resolve("FabricInfo.html"), "--BEGIN SWITCH 7\nworldname=" + WWN
            + "\nswitchname=core7\ndomainid=7\nswitchetherIP=10.0.0.7\nswitchgwIP=10.0.0.1\n--END SWITCH 7\n");
        URL codeBase = dir.toUri().toURL();
        DummyApplet dummy = new DummyApplet();
        FabricWideApplet fabric = new FabricWideApplet();
        Page page = new Page(List.of(fabric, dummy));
        dummy.setStub(page.stub(codeBase, Map.of("worldname", WWN, "switchType", "26",
            "switchURL", "http://10.0.0.7/", "FabricVersion", "v6.1.0")));
        fabric.setStub(page.stub(codeBase, Map.of()));
        // Both applets are initialised on the event thread. The dummy then shows NODATA_STRING,
        // which proves that later values come from polling and not from init.
        SwingUtilities.invokeAndWait(() -> {
            dummy.init();
            fabric.init();
        });
        assertEquals(AbstractFabricApplet.NODATA_STRING, dummy.m_name.getText());

        fabric.start();
        try {
            // The loop waits at most 50 rounds of 100 ms, about 5 s. The empty invokeAndWait lets
            // queued event-thread updates run before the label is read again.
            for (int i = 0; i < 50 && !"core7".equals(dummy.m_name.getText()); i++) {
                Thread.sleep(100);
                SwingUtilities.invokeAndWait(() -> { });
            }
        } finally {
            // The applet is stopped in finally so that its polling does not outlive a failed wait.
            fabric.stop();
        }
        assertEquals("core7", dummy.m_name.getText());
        assertEquals("7", dummy.m_domainid.getText());
        assertEquals("10.0.0.7", dummy.m_etherip.getText());
        assertEquals("10.0.0.1", dummy.m_gateway.getText());
    }

    @Test
    void theSwitchsLicenceRefusalShowsTheLicenceDialogWithItsReason() throws Exception {
        SwitchStandIn sw = new SwitchStandIn(0).start();
        URL codeBase = new URL("http://127.0.0.1:" + sw.getPort() + "/");
        DummyApplet dummy = new DummyApplet();
        FabricWideApplet fabric = new FabricWideApplet();
        Page page = new Page(List.of(fabric, dummy));
        dummy.setStub(page.stub(codeBase, Map.of("worldname", "10:00:00:05:1e:00:00:01", "switchType", "26",
            "switchURL", codeBase.toString(), "FabricVersion", "v6.1.0")));
        fabric.setStub(page.stub(codeBase, Map.of()));
        SwingUtilities.invokeAndWait(() -> {
            dummy.init();
            fabric.init();
        });
        fabric.start();
        try {
            // await waits up to 60 s for a showing window with exactly this title.
            Window licence = Windows.await("Fabric View: WebTools License Dialog");
            assertTrue(Windows.find(licence, JTextArea.class).get(0).getText()
                .startsWith("The Web Tools license is not installed on this switch.\nPlease click Add License"));
            // Quit closes the page
            Windows.pressUntil(licence, "Quit", () -> !page.shown.isEmpty());
            // Quit is pressed repeatedly because a press that comes before the dialog waits is
            // lost. The loop ends once any URL is recorded, and exactly one URL, closewin.html
            // under the code base, is expected.
            assertEquals(List.of(codeBase + "closewin.html"), page.shown);
        } finally {
            // The applet and the server are both stopped even when an assertion fails.
            fabric.stop();
            sw.stop();
        }
    }
}
