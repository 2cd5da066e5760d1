package com.obroren.web.switchview;

import static org.junit.jupiter.api.Assertions.*;

import com.obroren.common.ui.resource.CommonImageManager;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.web.common.hc.HardwareCapWrapper;
import com.obroren.web.common.hc.HardwareCharImpl;
import com.obroren.web.common.hc.SwType;
import com.obroren.web.common.hc.SwitchPos;
import com.obroren.web.common.SwitchUtil;
import com.obroren.web.secsan.SecureSANManager;
import com.obroren.web.switchexplorer.factory.ModelFactory;
import com.obroren.web.switchexplorer.model.FabricModel;
import com.obroren.web.switchview.actions.FabricGeneralActionHandler;
import com.obroren.web.switchview.actions.SwitchGeneralActionHandler;
import com.obroren.wtcommon.access.AccessController;
import com.obroren.wtcommon.debug.WTModule;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Switch Explorer behind the licence check: the window MainUpfrontPanel builds from a switch.html
 * reply handed to its switch parser, its beacon post and its module buttons.
 */
class SwitchExplorerTest {

    /**
     * block("FAN 2", "state=OK") gives "--BEGIN FAN 2\nstate=OK\n--END FAN 2\n", each line ending
     * in a newline.
     */
    static String block(String id, String... lines) {
        StringBuilder sb = new StringBuilder("--BEGIN " + id + "\n");
        for (String l : lines)
            sb.append(l).append('\n');
        return sb.append("--END " + id + "\n").toString();
    }

    /** switch.html of a 16-port switch of type 26 with ports 0 (online, 4G) and 1 (no light). */
    static final String SWITCH_HTML = block("SWITCH_INFORMATION", "swDomain=3", "swName=edge3", "swType=26",
            "swState=Online", "swStatus=2", "swWwn=10:00:00:05:1e:00:00:03", "swEtherIP=10.0.0.3",
            "swFWVersion=v6.1.0", "checkBeacon=false", "isFCRSupported=1", "isISCSISupported=1")
        + block("PORT_STATUS 0 1", "SlotNum=0", "PortNum=1", "jPortType=U-Port", "portState=No_Light",
            "speedLed=0", "gbicType=--")
        + block("PORT_STATUS 0 0", "SlotNum=0", "PortNum=0", "jPortType=F-Port", "portState=Online",
            "speed=4", "speedLed=3", "gbicType=SW", "fwHealth=Healthy")
        + block("FAN 2", "state=OK", "status=1", "speed=7000")
        + block("FAN 1", "state=Faulty", "status=3", "speed=0")
        + block("POWERSUPPLY 1", "state=OK", "status=1");

    static stubs.SwitchStandIn standIn;
    /**
     * The form of each beaconctl.htm post, in the order they arrive.
     */
    static final List<Map<String, String>> beaconPosts = new ArrayList<>();
    /**
     * Returned to every beacon post; the beacon test sets it to a refusal, which holds for the
     * rest of the class.
     */
    static String beaconReply = "retval=0\n";
    /**
     * Filled by the startStandaloneApplet override in place of starting a module.
     */
    static final List<WTModule> started = new ArrayList<>();
    static final List<URL> shownPages = new ArrayList<>();
    static SwitchExplorerApplet applet;
    static MainUpfrontPanel panel;

    @BeforeAll
    static void showSwitchExplorer() throws Exception {
        standIn = new stubs.SwitchStandIn(0).start();
        standIn.register("beaconctl.htm", (p, q, form, u) -> {
            beaconPosts.add(form);
            return beaconReply;
        });
        // getMainUpfrontPanelObj returns the static panel, which stays null until the panel below
        // is assigned.
        applet = new SwitchExplorerApplet() {
            public void startStandaloneApplet(WTModule m, int width, int height) {
                started.add(m);
            }

            public void showDocument(URL url, String target) {
                shownPages.add(url);
            }

            public MainUpfrontPanel getMainUpfrontPanelObj() {
                return panel;
            }
        };
        applet.setParameter("ipAddress", "127.0.0.1:" + standIn.getPort());
        applet.setParameter("WebStarted", "true");
        applet.setApplication(true);
        applet.frame = new JFrame();
        // what the login does: the session's switch
        SecureSANManager.bindPeerName(applet.getCodeBase().toString());
        // The factory gets SWITCH_HTML for this applet before any panel is built.
        AdvSwitchFactory.getInstance().getSwitchInfo(SWITCH_HTML, applet);
        URL codeBase = applet.getCodeBase();
        // FabricInfo.html gives one SWITCH block, and any other page gives ZONE INFO with
        // effectiveCfg=cfg_prod, the cfg_prod label asserted later.
        FabricModel fabric = new FabricModel(codeBase) {
            protected List readBlocks(String page) {
                String reply = page.equals("FabricInfo.html")
                    ? block("SWITCH 1", "switchname=edge3", "worldname=10:00:00:05:1e:00:00:03", "switchType=26")
                    : block("ZONE INFO", "effectiveCfg=cfg_prod");
                List blocks = new ArrayList();
                SwitchUtil.parseInputStream(reply).forEachRemaining(blocks::add);
                return blocks;
            }
        };
        fabric.refresh();
        // Set under the applet's instance id, so code that asks ModelFactory for this instance
        // gets this fabric.
        ModelFactory.getInstance(applet.getAppInstanceId()).setFabricModel(fabric);
        // createSwitchParser is overridden so the panel's parser reads SWITCH_HTML and not a page
        // from the switch.
        panel = new MainUpfrontPanel(applet) {
            protected SwitchParser createSwitchParser() {
                return new SwitchParser(applet, false) {
                    protected String readPage(URL url) {
                        return SWITCH_HTML;
                    }
                };
            }
        };
        // Type 26 with 16 ports at SwitchPos.NONE; the port positions asserted later come from
        // this type.
        panel.setPlatform(new HardwareCapWrapper(new HardwareCharImpl(SwType.getInstance(26), 16, SwitchPos.NONE)));
        panel.showInitialDocument();
        flush();
    }

    @AfterAll
    static void stop() {
        standIn.stop();
    }

    /** Runs what the models posted to the event dispatch thread, and what that posted. */
    static void flush() throws Exception {
        // Three empty tasks in turn: each waits for what was queued before it, so tasks queued by
        // earlier tasks, two levels deep, have run too.
        for (int i = 0; i < 3; i++)
            SwingUtilities.invokeAndWait(() -> { });
    }

    /**
     * Depth-first search: a match that is also a Container is both added and searched, so parents
     * come before their children, in component order.
     */
    static <T extends Component> List<T> find(Container c, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Component k : c.getComponents()) {
            if (type.isInstance(k))
                found.add(type.cast(k));
            if (k instanceof Container)
                found.addAll(find((Container) k, type));
        }
        return found;
    }

    /**
     * First button in the shared panel whose text equals the given text; the test fails at once
     * when none does.
     */
    static AbstractButton button(String text) {
        for (AbstractButton b : find(panel, AbstractButton.class))
            if (text.equals(b.getText()))
                return b;
        throw new AssertionError("no button " + text);
    }

    @Test
    void switchHtmlReplyBecomesTheSwitchViewAndInformationPanel() throws Exception {
        SwitchView view = find(panel, SwitchView.class).get(0);
        // Port 0 comes first in the view, though SWITCH_HTML lists port 1's block first.
        List<SwitchView.PortComponent> ports = find(view, SwitchView.PortComponent.class);
        assertEquals(2, ports.size());
        assertEquals("Port 0: Online", ports.get(0).getToolTipText(null));
        assertEquals("Port 1: No_Light", ports.get(1).getToolTipText(null));
        // the draw model of type 26 puts the ports in one row, 26 pixels apart
        assertEquals(12, ports.get(0).getX());
        assertEquals(38, ports.get(1).getX());
        List<PortSpeedLedView> leds = find(view, PortSpeedLedView.class);
        // A fresh PortLedImageModel hands out the same image objects the views draw, so assertSame
        // compares identity: port 0 (speedLed=3) draws solid green and port 1 (speedLed=0) solid
        // black.
        PortLedImageModel led = new PortLedImageModel();
        assertSame(led.getSolidGreen(), leds.get(0).getDrawImage());
        assertSame(led.getSolidBlack(), leds.get(1).getDrawImage());
        assertEquals("Port 0, Speed 4G", leds.get(0).getToolTipText());

        // A set of trimmed texts, null text becoming "null", so the check ignores order, padding
        // and duplicates.
        TreeSet<String> labels = new TreeSet<>();
        for (JLabel l : find(panel, JLabel.class))
            labels.add(String.valueOf(l.getText()).trim());
        // cfg_prod comes from the fabric's zone block; the other values come through SWITCH_HTML.
        assertTrue(labels.containsAll(List.of("Switch Information for edge3", "edge3", "3", "10.0.0.3",
            "v6.1.0", "Marginal", "10:00:00:05:1e:00:00:03", "cfg_prod")), labels.toString());

        // the worst fan is faulty: the fan button shows the failed badge
        assertSame(CommonImageManager.getInstance().getIcon("badges/status/failed.gif"), button("Fan").getIcon());
    }

    @Test
    void unreadableSwitchPageKeepsTheLastValues() {
        // One-element array so the anonymous parser reads the page the test changes.
        String[] page = {SWITCH_HTML};
        SwitchParser parser = new SwitchParser(applet, false) {
            protected String readPage(URL url) {
                return page[0];
            }
        };
        // dataExpired then dataChanged is run twice as a read cycle: once on SWITCH_HTML, once on
        // a null page.
        ParseEvent e = new ParseEvent(this);
        parser.dataExpired(e);
        parser.dataChanged(e);
        page[0] = null;
        parser.dataExpired(e);
        parser.dataChanged(e);
        // After the null read, the name and port count are still those of the first read.
        assertEquals("edge3", parser.getSwitchModel().getSwitchName());
        assertEquals(2, parser.getBladeModel(0).getPortCount());
        assertEquals(0, parser.getBladeModels(0).length);
    }

    @Test
    void fanButtonOpensTheFanStates() throws Exception {
        SwingUtilities.invokeAndWait(() -> button("Fan").doClick());
        JTable table = null;
        // If no FanWindow is showing, table stays null and the row count check fails.
        for (Window w : Window.getWindows())
            if (w instanceof FanWindow && w.isShowing())
                table = find((Container) w, JTable.class).get(0);
        assertEquals(2, table.getRowCount());
        // Rows come in fan order, fan 1 before fan 2, though SWITCH_HTML lists FAN 2 first; each
        // row holds the number, state and speed.
        assertEquals(List.of("1", "Faulty", "0", "2", "OK", "7000"), List.of(table.getValueAt(0, 0), table.getValueAt(0, 1),
            table.getValueAt(0, 2), table.getValueAt(1, 0), table.getValueAt(1, 1), table.getValueAt(1, 2)));
        // a listener on the view itself hears its button's click
        FanView view = new FanView();
        List<ActionEvent> heard = new ArrayList<>();
        view.addActionListener(heard::add);
        SwingUtilities.invokeAndWait(() -> view.getButton().doClick());
        assertEquals(1, heard.size());
    }

    @Test
    void beaconButtonPostsTheNewStateToBeaconctl() throws Exception {
        AbstractButton beacon = button("Beacon");
        // Each change made on the event thread brings one post whose checkBeacon holds the new
        // state.
        SwingUtilities.invokeAndWait(() -> beacon.setSelected(true));
        SwingUtilities.invokeAndWait(() -> beacon.setSelected(false));
        assertEquals(2, beaconPosts.size());
        assertEquals("true", beaconPosts.get(0).get("checkBeacon"));
        assertEquals("false", beaconPosts.get(1).get("checkBeacon"));
        // a switch that refuses the change: the button shows the beacon still off
        beaconReply = "retval=1\nbusy\n";
        // The retval=1 reply refuses the change, and the button is set back to unselected.
        SwingUtilities.invokeAndWait(() -> beacon.setSelected(true));
        assertFalse(beacon.isSelected());
    }

    @Test
    void reopenedPortWindowReadsItsPortAgain() throws Exception {
        List<String> reads = new java.util.concurrent.CopyOnWriteArrayList<>();
        // An empty reply is enough, since only the number of reads is counted.
        standIn.register("PortStats.html", (p, q, form, u) -> {
            reads.add(q);
            return "";
        });
        // The second open must make a second read; each pass waits up to five seconds (100 × 50
        // ms) for its read before closing the windows.
        for (int open = 1; open <= 2; open++) {
            SwingUtilities.invokeAndWait(() -> panel.showPortWindow(0, 0));
            for (int i = 0; i < 100 && reads.size() < open; i++)
                Thread.sleep(50);
            assertEquals(open, reads.size());
            // WINDOW_CLOSING is sent as a close box does, so the window's own close handling runs
            // before the next open.
            for (Window w : Window.getWindows())
                if (w instanceof GbicWindow && w.isShowing())
                    SwingUtilities.invokeAndWait(() -> w.dispatchEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING)));
        }
    }

    @Test
    void moduleButtonsStartTheirModules() throws Exception {
        // Cleared so that module starts made by earlier tests don't count.
        started.clear();
        // Eight buttons in this order; started must list one module for each, in the same order.
        for (String b : new String[] {"Switch Admin", "Port Admin", "Zone Admin", "Fabric Watch", "FCR", "iSCSI",
                "Performance Monitor", "Name Server"})
            SwingUtilities.invokeAndWait(() -> button(b).doClick());
        assertEquals(List.of(WTModule.SwitchAdmin, WTModule.PortAdmin, WTModule.ZoneAdmin, WTModule.FabricWatch,
            WTModule.FCR, WTModule.iSCSI, WTModule.PerfMonitor, WTModule.NameServer), started);
        assertTrue(panel.isWarnDlgRequired());
        // not launched as a single applet: Port Admin opens as a document, as the other modules do
        new SwitchGeneralActionHandler(applet, false).actionPerformed(new ActionEvent(this, 0, "Port Admin"));
        assertEquals(WTModule.PortAdmin, started.get(started.size() - 1));
    }

    @Test
    void fullAccessAfterReadOnlyEnablesTheButtonsAgainButNotOneTheModuleDisabled() throws Exception {
        // the session of another admin domain gives the user read only access
        standIn.register("session.html", (p, q, f, u) -> block("SESSION", "role=user"));
        // update() followed by flush(), so the button states the access change sets are settled
        // before the check.
        AccessController.getContext().update();
        flush();
        assertFalse(button("Switch Admin").isEnabled());
        // meanwhile the fabric turns secure: Zone Admin only from the FCS switch
        SwingUtilities.invokeAndWait(() -> panel.getSwitchActionPanel().setSecurityEnabled(true));
        // Back to role=admin: Switch Admin is enabled again, but Zone Admin stays off because
        // security was enabled in between.
        standIn.register("session.html", (p, q, f, u) -> block("SESSION", "role=admin"));
        AccessController.getContext().update();
        flush();
        assertTrue(button("Switch Admin").isEnabled());
        assertFalse(button("Zone Admin").isEnabled());
        // Security is turned off again for the tests that follow; the admin session page stays
        // registered.
        SwingUtilities.invokeAndWait(() -> panel.getSwitchActionPanel().setSecurityEnabled(false));
    }

    @Test
    void fabricSummaryHandsTheBrowserTheSessionTokenButDoesNotPrintIt() throws Exception {
        // System.out is swapped for a buffer around the action; finally restores it and clears the
        // token even if the action throws.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        SecureSANManager.getInstance().initAuthen("tok4711");
        try {
            System.setOut(new PrintStream(printed, true));
            new FabricGeneralActionHandler(applet, false).actionPerformed(new ActionEvent(this, 0, "Fabric Summary"));
        } finally {
            System.setOut(out);
            SecureSANManager.getInstance().initAuthen(null);
        }
        // The token must reach the last shown URL's query but must appear nowhere in the printed
        // output.
        assertTrue(shownPages.get(shownPages.size() - 1).getQuery().contains("tok4711"));
        assertFalse(printed.toString().contains("tok4711"), printed.toString());
    }

    @Test
    void chassisPortWindowHasATabPerSlotWithEachBladesPorts() throws Exception {
        // a four-slot chassis with blades in slots 1 and 3, two ports each
        String page = block("SWITCH_INFORMATION", "swDomain=4", "swName=core4", "swType=10", "swStatus=1")
            + block("BLADE 1", "blBladeId=4", "blState=2") + block("BLADE 3", "blBladeId=4", "blState=2")
            + block("PORT_STATUS 1 0", "jPortType=F-Port", "portState=Online") + block("PORT_STATUS 1 1", "portState=No_Light")
            + block("PORT_STATUS 3 0", "jPortType=E-Port", "portState=Online") + block("PORT_STATUS 3 1", "portState=No_Light");
        // A second panel on the same applet whose parser reads the chassis page; slots 2 and 4
        // have no blade.
        MainUpfrontPanel chassis = new MainUpfrontPanel(applet) {
            protected SwitchParser createSwitchParser() {
                return new SwitchParser(applet, false) {
                    protected String readPage(URL url) {
                        return page;
                    }
                };
            }
        };
        // Type 10 with 64 ports at SwitchPos.LEFT.
        chassis.setPlatform(new HardwareCapWrapper(new HardwareCharImpl(SwType.getInstance(10), 64, SwitchPos.LEFT)));
        chassis.showInitialDocument();
        flush();
        // a healthy switch keeps its status button's starting state: the button shows it all the same
        AbstractButton status = find(chassis, AbstractButton.class).stream().filter(b -> "Status".equals(b.getText())).findFirst().get();
        assertSame(CommonImageManager.getInstance().getIcon("badges/status/operational.gif"), status.getIcon());
        // what a double click on port 1 of slot 3 does
        SwingUtilities.invokeAndWait(() -> chassis.showPortWindow(3, 1));
        // Returns at the first MultiBladesGbicWindow that shows; ending the loop without one fails
        // the test.
        for (Window w : Window.getWindows())
            if (w instanceof MultiBladesGbicWindow && w.isShowing()) {
                assertEquals("core4 - Port Information", ((MultiBladesGbicWindow) w).getTitle());
                JTabbedPane slots = find((Container) w, JTabbedPane.class).get(0);
                List<String> tabs = new ArrayList<>();
                // Each tab as title:enabled:count of port tabs; empty slots are disabled and have
                // no port tabs.
                for (int i = 0; i < slots.getTabCount(); i++)
                    tabs.add(slots.getTitleAt(i) + ":" + slots.isEnabledAt(i) + ":"
                        + ((JTabbedPane) slots.getComponentAt(i)).getTabCount());
                assertEquals(List.of("Slot 1:true:2", "Slot 2:false:0", "Slot 3:true:2", "Slot 4:false:0"), tabs);
                // Index 2 is Slot 3 and inner index 1 is port 1, the port asked for.
                assertEquals(2, slots.getSelectedIndex());
                assertEquals(1, ((JTabbedPane) slots.getSelectedComponent()).getSelectedIndex());
                // Closed as a close box would close it, so no port window stays open for later
                // tests.
                SwingUtilities.invokeAndWait(() -> w.dispatchEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING)));
                return;
            }
        fail("no port window");
    }
}
