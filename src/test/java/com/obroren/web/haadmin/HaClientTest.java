/*
 * Tests HA Admin's client and panels. Client subclasses HaClient: doGet answers WTLastEvent.html
 * from lastEvent and any other page from haInfo, and posts are recorded in posted instead of being
 * sent. HA_INFO is assembled from the cp and svc block builders. The doc tests call getDoc and
 * putDoc directly. The start tests launch the whole program against the local server, pass its
 * login, licence and warning dialogs, and then hand the panel a Client, so button presses end up
 * in posted.
 */
package com.obroren.web.haadmin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obroren.web.common.Doc;
import com.obroren.web.common.SwitchException;
import com.obroren.web.common.SwitchUtil;
import com.obroren.web.common.gui.WTApplet;
import com.obroren.web.common.gui.Windows;
import com.obroren.web.secsan.SecureSANManager;
import com.obroren.wtcommon.debug.WTModule;

import java.awt.Window;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import stubs.SwitchStandIn;

/** J10, J11: HA Admin's client reads HaInfo.html into the panels' data and posts failover / sync. */
class HaClientTest {

    /**
     * Started once for the class; its port forms the address the start tests give the program.
     */
    static SwitchStandIn sw;

    @BeforeAll
    static void start() throws Exception {
        sw = new SwitchStandIn(0).start();
    }

    @AfterAll
    static void stop() {
        sw.stop();
    }

    /**
     * Two CP blocks (CP0 standby in slot 6, CP1 active in slot 7) and four services, Fabric and
     * Zoning each with one active and one standby entry.
     */
    static final String HA_INFO = "--BEGIN SUMMARY\nchassisId=chassis7\nsummary=1\nfailovertime=Mon Jan 05 10:00:00 2026\n--END SUMMARY\n"
            + cp(0, "Standby", "6", "1") + cp(1, "Active", "7", "1")
            + svc(0, "Fabric", "Active", 1) + svc(1, "Fabric", "Standby", 0)
            + svc(2, "Zoning", "Active", 1) + svc(3, "Zoning", "Standby", 0);

    /**
     * One CP block whose header and end carry the same n; the unsupported-platform test passes
     * cpType "0" where HA_INFO uses "1".
     */
    static String cp(int n, String role, String slot, String type) {
        return "--BEGIN CP " + n + "\ncpName=CP" + n + "\ncpRole=" + role + "\ncpStatus=Healthy\ncpSlot=" + slot
                + "\nhaEvent=Failover\nhaEventTime=Mon Jan 05 10:00:00 2026\ncpFOSVersion=v6.1.0\ncpType=" + type + "\n--END CP " + n + "\n";
    }

    static String svc(int n, String name, String role, int standbys) {
        return "--BEGIN SERVICE " + n + "\nsvcName=" + name + "\nsvcRole=" + role + "\nsvcStatus=In Sync\nsvcLocation=CP1\n"
                + "svcLastSyncTime=Mon Jan 05 10:00:00 2026\nsvcStandbyCount=" + standbys + "\n--END SERVICE " + n + "\n";
    }

    /** The client as the program makes it, handed the switch's replies and keeping its posts. */
    static class Client extends HaClient {
        /**
         * Page text returned for every uri except WTLastEvent.html; tests replace it to change
         * what the next read sees.
         */
        String haInfo = HA_INFO;
        String lastEvent = "100";
        /**
         * Every requested uri in order, so a test can count how many pages a getDoc fetched.
         */
        final List<String> gets = new ArrayList<>();
        /**
         * Null until a post; each post overwrites it as box@uri:data, so only the last post is
         * kept.
         */
        String posted;

        public Iterator doGet(String uri) {
            gets.add(uri);
            return SwitchUtil.parseInputStream(uri.equals("WTLastEvent.html")
                    ? "--BEGIN WT_LAST_EVENT\nlastHAChanged=" + lastEvent + "\n--END WT_LAST_EVENT\n" : haInfo);
        }

        /**
         * Returns a new HaDoc on each call.
         */
        public Doc getDocInstance() {
            return new HaDoc();
        }

        public void doIgnoreResponseSet(String box, String data, String uri) {
            posted = box + "@" + uri + ":" + data;
        }
    }

    @Test
    void haInfoGivesSummaryServicesAndCpsToThePanels() throws Exception {
        Client c = new Client();
        HaDoc doc = (HaDoc) c.getDoc();
        // A read fetches WTLastEvent.html first, then HaInfo.html.
        assertEquals(List.of("WTLastEvent.html", "HaInfo.html"), c.gets);
        assertEquals("chassis7", doc.getChassisName());
        assertEquals(1, doc.getSummaryStatus());
        assertEquals(1, doc.getActiveCP());
        assertEquals(2, doc.getCpData().size());
        // CP1, the active CP, is expected first even though HA_INFO lists CP0 first.
        assertEquals("CP1", ((HaSingleCpData) doc.getCpData().get(0)).getCpName());
        assertEquals(2, ((List) doc.getServiceData().get("Fabric")).size());
        assertEquals("Standby", ((HaSingleSvcData) ((List) doc.getServiceData().get("Zoning")).get(1)).getSvcRole());

        HaSummaryPanel summary = new HaSummaryPanel();
        summary.updatePanel(doc);
        assertTrue(summary.getFailoverAllowed());
        HaCpPanel cps = new HaCpPanel();
        cps.updatePanel(doc);
        // One panel per CP block.
        assertEquals(2, cps.cpPanels.getComponentCount());
    }

    @Test
    void eachCpOfTheCpViewShowsItsDetail() throws Exception {
        HaCpPanel cps = new HaCpPanel();
        cps.updatePanel((HaDoc) new Client().getDoc());
        Windows.press(cps, "Detail");
        Window detail = Windows.await("Detail CP Status: CP1");
        Windows.pressUntil(detail, "OK", () -> !detail.isShowing());
    }

    @Test
    void indentedBlockHeadersAreRead() throws Exception {
        Client c = new Client();
        // Indents every block header and end marker by two spaces.
        c.haInfo = HA_INFO.replace("--", "  --");
        assertEquals("chassis7", ((HaDoc) c.getDoc()).getChassisName());
    }

    @Test
    void anUnchangedLastEventKeepsTheDocAndOddPagesFail() throws Exception {
        Client c = new Client();
        HaDoc doc = (HaDoc) c.getDoc();
        c.haInfo = "";
        // With lastEvent still "100", the same doc comes back although haInfo is now empty. The
        // count of 3 shows only WTLastEvent.html was fetched the second time (2 + 1).
        assertSame(doc, c.getDoc());
        assertEquals(3, c.gets.size());

        c.lastEvent = "101";
        c.haInfo = "--BEGIN BOGUS\na=b\n--END BOGUS\n";
        assertThrows(SwitchException.class, c::getDoc);
        // the failed read is read again at the next poll, though the last event is the same
        c.haInfo = HA_INFO.replace("chassis7", "chassis8");
        assertEquals("chassis8", ((HaDoc) c.getDoc()).getChassisName());
        c.lastEvent = "102";
        // A lone CP block of type 0, with no summary or services.
        c.haInfo = cp(0, "Active", "0", "0");
        SwitchException e = assertThrows(SwitchException.class, c::getDoc);
        assertEquals("HA Admin is not supported on this platform", e.getMessage());
    }

    @Test
    void failoverAndSyncPostTheCommonBlock() throws Exception {
        Client c = new Client();
        HaDoc doc = (HaDoc) c.getDoc();
        doc.setForceFailover(Boolean.TRUE);
        c.putDoc(doc);
        assertEquals("HaInfo@HaInfo.html:--BEGIN COMMON\nActiveCP=1\nforceFailover=true\n--END COMMON\n", c.posted);

        doc.setForceFailover(Boolean.FALSE);
        doc.setSyncServices(Boolean.TRUE);
        c.putDoc(doc);
        assertEquals("HaInfo@HaInfo.html:--BEGIN COMMON\nActiveCP=1\nSyncServices=true\n--END COMMON\n", c.posted);
        assertFalse(c.posted.contains("forceFailover"));
    }

    static HaDocPanel startAs(String user, Client client) throws Exception {
        return start(() -> HaAdminApplet.main(new String[] {"127.0.0.1:" + sw.getPort()}), user, client);
    }

    /**
     * HA Admin from the start, logged in at its login dialog; behind the licence dialog (Dismiss,
     * then the warning's OK) its panel's client is handed the switch's HaInfo.html.
     */
    static HaDocPanel start(Runnable start, String user, Client client) throws Exception {
        // a start of its own JVM: no session or window of an earlier start
        SecureSANManager.bindPeerName("http://127.0.0.1:" + sw.getPort() + "/");
        // Drops any earlier login, and an earlier window is disposed so the awaits below cannot
        // find it.
        SecureSANManager.getInstance().invalidAuthen();
        Window earlier = Windows.showing("HA Admin - 127.0.0.1");
        if (earlier != null) {
            SwingUtilities.invokeAndWait(earlier::dispose);
        }
        // Started on its own thread so the test thread can answer the login dialog.
        new Thread(start).start();
        Windows.login("Authentication", user, "password");
        Window licence = Windows.await("HA Admin: WebTools License Dialog");
        // Dismiss is pressed until a window titled HA Admin shows, which is the warning answered
        // next.
        Windows.pressUntil(licence, "Dismiss", () -> Windows.showing("HA Admin") != null);
        Window warning = Windows.await("HA Admin");
        Windows.pressUntil(warning, "OK", () -> !warning.isShowing());
        HaDocPanel panel = Windows.find(Windows.await("HA Admin - 127.0.0.1"), HaDocPanel.class).get(0);
        // On the event thread: the client is set before the doc is read, and the doc before the
        // panel is filled from it.
        SwingUtilities.invokeAndWait(() -> {
            panel.setSwitchClient(client);
            panel.setDocFromServer();
            panel.setPanelFromDoc();
        });
        return panel;
    }

    /** Presses the button and answers its confirmation. */
    static void press(HaDocPanel panel, String button) throws Exception {
        Windows.press(panel, button);
        Window dialog = Windows.await("Warning");
        Windows.press(dialog, "Yes");
        while (dialog.isShowing()) {
            Thread.sleep(50);
        }
        SwingUtilities.invokeAndWait(() -> { });
    }

    @Test
    void failoverAndSyncFromTheStartPostForAdmin() throws Exception {
        Client c = new Client();
        HaDocPanel panel = startAs("admin", c);
        press(panel, "Initiate Failover");
        assertEquals("HaInfo@HaInfo.html:--BEGIN COMMON\nActiveCP=1\nforceFailover=true\n--END COMMON\n", c.posted);
        // A new last event makes the next read fetch HaInfo.html again before the second press.
        c.lastEvent = "101";
        SwingUtilities.invokeAndWait(() -> {
            panel.setDocFromServer();
            panel.setPanelFromDoc();
        });
        press(panel, "Synchronize Services");
        assertEquals("HaInfo@HaInfo.html:--BEGIN COMMON\nActiveCP=1\nSyncServices=true\n--END COMMON\n", c.posted);
    }

    @Test
    void failoverAndSyncFromTheStartAreRefusedForUser() throws Exception {
        Client c = new Client();
        HaDocPanel panel = startAs("user", c);
        assertEquals("r", WTApplet.getParentWTApplet(panel).getParameter("accesstype"));
        // read only: the buttons stay disabled, and a press posts nothing
        for (JButton b : Windows.find(panel, JButton.class)) {
            if (b.getText().equals("Initiate Failover") || b.getText().equals("Synchronize Services")) {
                assertFalse(b.isEnabled());
                Windows.press(panel, b.getText());
            }
        }
        // Waits and drains the event queue so any post a press caused would have landed before
        // posted is checked.
        Thread.sleep(500);
        SwingUtilities.invokeAndWait(() -> { });
        assertNull(c.posted);
    }

    @Test
    void aModuleLaunchedFromAStartGetsItsAccessType() throws Exception {
        WTApplet launcher = new WTApplet(WTModule.SwitchExplorer);
        launcher.setParameter("ipAddress", "127.0.0.1:" + sw.getPort());
        // as a hosting page gives it
        launcher.setParameter("accesstype", "r");
        launcher.setApplication(true);
        HaDocPanel panel = start(() -> {
            launcher.init();
            launcher.startStandaloneApplet(WTModule.HiAvail, 800, 630);
        }, "admin", new Client());
        assertEquals("r", WTApplet.getParentWTApplet(panel).getParameter("accesstype"));
    }
}
