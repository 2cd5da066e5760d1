package com.obroren.web.secsan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obroren.web.common.gui.WTApplet;
import com.obroren.web.common.gui.Windows;
import com.obroren.web.net.Response;
import com.obroren.wtcommon.debug.WTModule;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Image;
import java.awt.Window;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Base64;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import stubs.SwitchStandIn;

/** J1: the login against the switch, and how it fails. */
class SecureSANManagerTest implements SecureSANConstants {

    /**
     * Shared by every test that calls bound(); it lives from start() to stop().
     */
    static SwitchStandIn sw;

    @BeforeAll
    static void start() throws IOException {
        // Started with 0 and then reached only through getPort(), so every URL below is built from
        // the port it reports.
        sw = new SwitchStandIn(0).start();
    }

    @AfterAll
    static void stop() {
        sw.stop();
    }

    /**
     * Binds the peer before getInstance() and then calls invalidAuthen(), so no login or token
     * left by an earlier test carries into the next one.
     */
    static SecureSANManager bound() {
        SecureSANManager.bindPeerName("http://127.0.0.1:" + sw.getPort() + "/");
        SecureSANManager smgr = SecureSANManager.getInstance();
        smgr.invalidAuthen();
        return smgr;
    }

    @Test
    void aLoginOpensASessionThatSecureRequestsCarry() throws Exception {
        SecureSANManager smgr = bound();
        // The result is read back from the manager's state, not from a return value.
        smgr.verifyAuthen(new String[] {"admin", "password"});
        assertTrue(smgr.isAuthenticated() && smgr.isAuthorized());
        assertEquals(0, smgr.getErrorCode());
        assertEquals("admin", smgr.getAuthenRole());
        // A fresh SessionHandler sees the login's user in the session params, so the login shows
        // beyond the manager itself.
        assertEquals("admin", new SessionHandler().getSessionParams().get("user"));
        // a session taken up by another token is not the login's user
        smgr.initAuthen("another");
        assertNull(smgr.getAuthenUser());
    }

    @Test
    void wrongPasswordAndExpiredPasswordAreRefusedWithTheirCodes() throws Exception {
        SecureSANManager smgr = bound();
        smgr.verifyAuthen(new String[] {"admin", "wrong"});
        assertFalse(smgr.isAuthenticated());
        // ERR_MSGS is used unqualified because the class implements SecureSANConstants, and code 2
        // must index the password message.
        assertEquals(2, smgr.getErrorCode());
        assertEquals("Invalid user name or password.", ERR_MSGS[smgr.getErrorCode()]);
        // A refused login keeps no token.
        assertNull(smgr.getAuthenToken());
        // The same manager is reused without calling bound() again, and code 15 replaces the 2, so
        // each attempt overwrites the error code.
        smgr.verifyAuthen(new String[] {"expired", "password"});
        assertEquals(15, smgr.getErrorCode());
        assertFalse(smgr.isAuthenticated());
    }

    @Test
    void aSessionTheSwitchDoesNotKnowIsDroppedAndTheListenersAreTold() throws Exception {
        SecureSANManager smgr = bound();
        // Adopts a token the switch never issued, so the next secure request comes back 401.
        smgr.initAuthen("nosuchtoken");
        boolean[] told = new boolean[1];
        // A local captured by an inner class must be effectively final, so the flag is a
        // one-element array that only sessionInvalid sets.
        smgr.addSessionEventListener(new com.obroren.web.common.gui.AppContext() {
            public void sessionInvalid(SessionEvent e) { told[0] = true; }
            public void adChanged(SessionEvent e) { }
            public void vfChanged(SessionEvent e) { }
            public void userADListChanged(SessionEvent e) { }
            public void userVFListChanged(SessionEvent e) { }
        });
        // The 401 must reach the caller and also fire sessionInvalid on the registered listener.
        Response res = new SecureRequest("session.html", null).send(new URL("http://127.0.0.1:" + sw.getPort() + "/"));
        assertEquals(401, res.getStatus());
        assertTrue(told[0]);
        // After the 401 the manager also treats the session as over.
        assertFalse(smgr.isSessionValid());
    }

    @Test
    void anUnreachableSwitchFailsTheLogin() {
        // Nothing is expected to answer on port 1, so the failed connection shows as an
        // IOException and the manager stays unauthenticated.
        SecureSANManager.bindPeerName("http://127.0.0.1:1/");
        SecureSANManager smgr = SecureSANManager.getInstance();
        assertThrows(IOException.class, () -> smgr.verifyAuthen(new String[] {"admin", "password"}));
        assertFalse(smgr.isAuthenticated());
    }

    /**
     * A page of a switch of its own that hosts the start's applet, as a browser does: it gives
     * no parameter and keeps the documents the applet shows.
     */
    static class Page implements AppletStub, AppletContext {
        final SwitchStandIn sw;
        final URL base;
        /**
         * showDocument is called from the applet's threads and read by the test thread, hence a
         * CopyOnWriteArrayList.
         */
        final List<String> shown = new CopyOnWriteArrayList<>();
        final WTApplet applet = new WTApplet(WTModule.SwitchExplorer);
        /**
         * init runs off the test thread so that the test thread stays free to answer the dialogs
         * init opens; tests join this thread to know the start has ended.
         */
        final Thread start = new Thread(applet::init);

        /**
         * setStub comes before start.start(), so init already finds this page's document and code
         * base.
         */
        Page() throws IOException {
            sw = new SwitchStandIn(0).start();
            base = new URL("http://127.0.0.1:" + sw.getPort() + "/");
            applet.setStub(this);
            start.start();
        }

        /**
         * join returns quietly when its 60 seconds run out, so a start that has not ended is still
         * destroyed and its switch stopped.
         */
        void close() throws InterruptedException {
            start.join(60000);
            applet.destroy();
            sw.stop();
        }

        public boolean isActive() { return true; }
        public URL getDocumentBase() { return base; }
        public URL getCodeBase() { return base; }
        /**
         * Null for every name, as a page with no applet parameters gives.
         */
        public String getParameter(String name) { return null; }
        public AppletContext getAppletContext() { return this; }
        public void appletResize(int width, int height) { }
        public AudioClip getAudioClip(URL url) { return null; }
        public Image getImage(URL url) { return null; }
        public Applet getApplet(String name) { return null; }
        public Enumeration<Applet> getApplets() { return null; }
        /**
         * The two-argument form records the URL, a space and the target, e.g. "... tempwindow".
         */
        public void showDocument(URL url) { shown.add(url.toString()); }
        public void showDocument(URL url, String target) { shown.add(url + " " + target); }
        public void showStatus(String status) { }
        public void setStream(String key, InputStream stream) { }
        public InputStream getStream(String key) { return null; }
        public Iterator<String> getStreamKeys() { return null; }
    }

    @Test
    void aDeclinedSecurityBannerEndsTheStartAndItsSession() throws Exception {
        Page page = new Page();
        // The banner value is the Base64 of the text, so the start opens the Security Banner
        // window after the login.
        page.sw.register("securityBanner.html", (p, q, f, u) -> "--BEGIN BANNER\nbanner="
            + Base64.getEncoder().encodeToString("Authorized use only".getBytes()) + "\n--END BANNER\n");
        Windows.login("Authentication", "admin", "password");
        Window banner = Windows.await("Security Banner");
        // The token is taken while the banner still shows, so it can be replayed after Cancel.
        String token = SecureSANManager.getInstance().getAuthenToken();
        Windows.press(banner, "Cancel");
        // Cancel ends init, and the page then holds only closewin.html.
        page.start.join(60000);
        assertEquals(List.of(page.base + "closewin.html"), page.shown);
        assertFalse(SecureSANManager.getInstance().isSessionValid());
        // Replaying the saved token gets 401, so Cancel ended the session on the switch too, not
        // only in the manager.
        SecureSANManager.getInstance().initAuthen(token);
        assertEquals(401, new SecureRequest("session.html", null).send(page.base).getStatus());
        page.close();
    }

    @Test
    void addLicenseOnALicenceDialogOfTheLoginOpensTheLicencePage() throws Exception {
        Page page = new Page();
        Windows.login("Authentication", "expired", "password");
        // The expired account gets Change Password: user name, old password, then the new password
        // twice.
        Windows.login("Change Password", "expired", "password", "password2", "password2");
        // the post of the new password meets the refused licence
        Window licence = Windows.await("Switch Explorer: WebTools License Dialog");
        Windows.press(licence, "Add License");
        // Polls up to 100 times at 100 ms, about ten seconds, because showDocument comes from
        // another thread after the press.
        for (int i = 0; i < 100 && page.shown.isEmpty(); i++) {
            Thread.sleep(100);
        }
        // openwin.html takes the licence page as openurl, followed by its window options, then a
        // space and the target tempwindow.
        assertEquals(List.of(page.base + "openwin.html?openurl=" + page.base
            + "weblicchk.html,wintitle=WebToolsLicense,resize=yes,width=400,height=200 tempwindow"), page.shown);
        // The licence dialog still shows after Add License, so it is dismissed before close()
        // joins the start thread.
        Windows.press(licence, "Dismiss");
        page.close();
    }
}
