package com.obroren.web.secsan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obroren.web.net.Response;

import java.io.IOException;
import java.net.URL;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import stubs.SwitchStandIn;

/** J1: the login against the switch, and how it fails. */
class SecureSANManagerTest implements SecureSANConstants {

    static SwitchStandIn sw;

    @BeforeAll
    static void start() throws IOException {
        sw = new SwitchStandIn(0).start();
    }

    @AfterAll
    static void stop() {
        sw.stop();
    }

    static SecureSANManager bound() {
        SecureSANManager.bindPeerName("http://127.0.0.1:" + sw.getPort() + "/");
        SecureSANManager smgr = SecureSANManager.getInstance();
        smgr.invalidAuthen();
        return smgr;
    }

    @Test
    void aLoginOpensASessionThatSecureRequestsCarry() throws Exception {
        SecureSANManager smgr = bound();
        smgr.verifyAuthen(new String[] {"admin", "password"});
        assertTrue(smgr.isAuthenticated() && smgr.isAuthorized());
        assertEquals(0, smgr.getErrorCode());
        assertEquals("admin", smgr.getAuthenRole());
        assertEquals("admin", new SessionHandler().getSessionParams().get("user"));
    }

    @Test
    void wrongPasswordAndExpiredPasswordAreRefusedWithTheirCodes() throws Exception {
        SecureSANManager smgr = bound();
        smgr.verifyAuthen(new String[] {"admin", "wrong"});
        assertFalse(smgr.isAuthenticated());
        assertEquals(2, smgr.getErrorCode());
        assertEquals("Invalid user name or password.", ERR_MSGS[smgr.getErrorCode()]);
        assertNull(smgr.getAuthenToken());
        smgr.verifyAuthen(new String[] {"expired", "password"});
        assertEquals(15, smgr.getErrorCode());
        assertFalse(smgr.isAuthenticated());
    }

    @Test
    void aSessionTheSwitchDoesNotKnowIsDroppedAndTheListenersAreTold() throws Exception {
        SecureSANManager smgr = bound();
        smgr.initAuthen("nosuchtoken");
        boolean[] told = new boolean[1];
        smgr.addSessionEventListener(new com.obroren.web.common.gui.AppContext() {
            public void sessionInvalid(SessionEvent e) { told[0] = true; }
            public void adChanged(SessionEvent e) { }
            public void vfChanged(SessionEvent e) { }
            public void userADListChanged(SessionEvent e) { }
            public void userVFListChanged(SessionEvent e) { }
        });
        Response res = new SecureRequest("session.html", null).send(new URL("http://127.0.0.1:" + sw.getPort() + "/"));
        assertEquals(401, res.getStatus());
        assertTrue(told[0]);
        assertFalse(smgr.isSessionValid());
    }

    @Test
    void anUnreachableSwitchFailsTheLogin() {
        SecureSANManager.bindPeerName("http://127.0.0.1:1/");
        SecureSANManager smgr = SecureSANManager.getInstance();
        assertThrows(IOException.class, () -> smgr.verifyAuthen(new String[] {"admin", "password"}));
        assertFalse(smgr.isAuthenticated());
    }
}
