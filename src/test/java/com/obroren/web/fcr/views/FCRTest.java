/*
 * Drives the FCR administration window against a local switch server. Setup parses a switch.html
 * reply into the switch model and logs in. It then opens a data-access object on the session URL,
 * seeds it with EX-port, LSAN fabric, router, zone and device instances, and opens FCRFrame,
 * waiting until its General tab is loaded. Each test reads one tab's table models, buttons or
 * dialogs through find, collect and show. show selects a tab and lets its queued events run first.
 * All state is static and shared by the tests, so the wizard test reads port 1 back as an F-Port
 * before it ends, and posts gathers the form values of every PortSetting.html post.
 */
package com.obroren.web.fcr.views;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obroren.da.DAO;
import com.obroren.da.DTO;
import com.obroren.da.DaoFactory;
import com.obroren.da.DtoImpl;
import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.fcr.LsanFabric;
import com.obroren.dm.fcr.LsanFabricFactory;
import com.obroren.dm.fcr.refresh.FCRGuiRefreshController;
import com.obroren.transport.Property;
import com.obroren.transport.ValueMap;
import com.obroren.web.fcr.FCRController;
import com.obroren.web.fcr.FCRException;
import com.obroren.web.iscsi.views.common.BNameValuePanel;
import com.obroren.web.port.refresh.FCTabRefreshController;
import com.obroren.web.secsan.SecureSANManager;
import com.obroren.wtcommon.access.AccessController;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JApplet;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import stubs.SwitchStandIn;

/**
 * J31 behind the licence check: the switch model is built from the switch.html reply a switch
 * sends, the FCR objects are the data-access instances of the stand-in's store, and FCRFrame
 * shows them in its tabs. The switch is a router switch, whose ports may be made EX-ports.
 */
class FCRTest {

    /**
     * Started once in start and stopped in stop; its port is read back with getPort rather than
     * fixed.
     */
    static SwitchStandIn sw;
    /**
     * Opened after readSwitch on the session URL; the tests create instances through it and read
     * the FCR instances back from it.
     */
    static DAO dao;
    /**
     * The one window from FCRFrame.getInstance(null, null); every tab lookup goes through its main
     * panel.
     */
    static FCRFrame frame;
    /**
     * The server's root URL: it binds the peer name, initialises the access controller and is the
     * code base of readSwitch's applet.
     */
    static URL base;
    /**
     * Form values in arrival order; the wizard test reads posts.get(0), so the first post the
     * server receives must be the wizard's.
     */
    static List<String> posts = new ArrayList<String>();

    /** The switch.html reply: port 0 an EX-port, port 1 an offline F-port or, once made one, an EX-port. */
    static String reply(String port1Type) {
        // Port 1's type appears in both jPortType and allowPortType, so readSwitch("EX-Port")
        // rereads the same offline port as an EX-port once the wizard has made it one.
        return "--BEGIN SWITCH_INFORMATION\nswDomain=1\nswName=bb1\nswType=46\n"
                + "swState=Online\nswWwn=10:00:00:05:1e:00:00:01\nisFCRSupported=1\nisFCREnabled=1\n--END SWITCH_INFORMATION\n"
                + "--BEGIN PORT_STATUS 0 0\nSlotNum=0\nPortNum=0\nUserPortNum=0\njPortType=EX-Port\nallowPortType=EX-Port\n"
                + "portState=Online\nstatus=Enabled\nspeed=4\n--END PORT_STATUS 0 0\n"
                + "--BEGIN PORT_STATUS 0 1\nSlotNum=0\nPortNum=1\nUserPortNum=1\njPortType=" + port1Type + "\nallowPortType="
                + port1Type + "\nportState=No_Light\nstatus=Enabled\nspeed=4\nspeedsSupported=1,2,4\n--END PORT_STATUS 0 1\n";
    }

    /**
     * Parses the reply into the switch model through AdvSwitchFactory; the anonymous JApplet
     * overrides only getCodeBase, returning base.
     */
    static void readSwitch(String port1Type) throws Exception {
        AdvSwitchFactory.getInstance().getSwitchInfo(reply(port1Type), new JApplet() {
            public URL getCodeBase() {
                return base;
            }
        });
    }

    /**
     * Reads nameValues as alternating name and value pairs: create("X", "A", "1", "B", "2") stores
     * {A=1, B=2} under class X. An odd count makes nameValues[i + 1] throw
     * ArrayIndexOutOfBoundsException. Values may be Strings or Property objects, as IPAddresses
     * and Members are.
     */
    static void create(String cls, Object... nameValues) throws Exception {
        Map props = new HashMap();
        for (int i = 0; i < nameValues.length; i += 2) {
            props.put(nameValues[i], nameValues[i + 1]);
        }
        dao.createObject(new DtoImpl(cls, props));
    }

    /**
     * Order matters: the peer name, login and access control come before the switch is read, and
     * the data-access object is opened only after readSwitch, on whatever URL the session holds
     * then.
     */
    @BeforeAll
    static void start() throws Exception {
        sw = new SwitchStandIn(0).start();
        // Every post is answered with ErrorCode=0, so the wizard's post counts as successful,
        // while its form values are kept in posts.
        sw.register("PortSetting.html", (p, q, f, u) -> {
            posts.addAll(f.values());
            return "--BEGIN RESULT\nErrorCode=0\n--END RESULT\n";
        });
        base = new URL("http://127.0.0.1:" + sw.getPort() + "/");
        SecureSANManager.bindPeerName(base.toString());
        SecureSANManager.getInstance().verifyAuthen(new String[] {"admin", "password"});
        AccessController.init(base);
        // Port 1 starts as an F-Port so the wizard has a non-EX port to convert.
        readSwitch("F-Port");
        dao = DaoFactory.getInstance().getDao(null, new UrlDataSource(SessionInfo.getSessionUrl()));
        // Port 0's EX-port values come back in the EX-Ports tab, fabric 7 in column 5 and cost
        // 1000 in column 6.
        create("Obroren_ExPort", "PortIndex", "0", "FabricID", "7", "FCRRouterPortCost", "1000", "NeighborSwitchName", "edge7",
                "NeighborSwitchWWN", "10:00:00:05:1e:00:00:07", "NeighborSwitchIPAddress", "10.0.0.7");
        // Fabric 1 of type 0 is expected in row 0 as Backbone, and fabric 7 of type 1 in row 1 as
        // "7 *".
        create("Obroren_LsanFabric", "FabricID", "1", "FabricType", "0", "SwitchName", "bb1");
        create("Obroren_LsanFabric", "FabricID", "7", "FabricType", "1", "SwitchName", "edge7", "NumOfFCRRoutes", "2",
                "SwitchIPAddress", "127.0.0.1");
        Property addresses = new Property("IPAddresses");
        addresses.addValue(new ValueMap("IPv4", "127.0.0.1"));
        create("Obroren_FCRouter", "DomainID", "1", "RouterWWN", "10:00:00:05:1e:00:00:01", "BackboneFabricID", "1",
                "IPAddresses", addresses);
        // The second router's BackboneFabricID is 3, unlike the first's 1; the fabrics tab's
        // RouterTable is expected to show one row holding domain 2.
        create("Obroren_FCRouter", "DomainID", "2", "RouterWWN", "10:00:00:05:1e:00:00:02", "BackboneFabricID", "3");
        Property members = new Property("Members");
        members.addValue("20:00:00:05:1e:00:00:0a");
        members.addValue("20:00:00:05:1e:00:00:0b");
        members.addValue("20:00:00:05:1e:00:00:0c");
        // Of the three members, device instances are created below for ...0a and ...0c only; the
        // zone table's column 3 is expected to list just ...0b.
        create("Obroren_LsanZone", "FabricID", "7", "ZoneName", "lsan_a", "Members", members);
        create("Obroren_LsanDevice", "FabricID", "7", "PortWWN", "20:00:00:05:1e:00:00:0a", "DeviceWWN",
                "10:00:00:05:1e:00:00:0a", "PID", "070100", "State", "Online", "Role", "1", "Proxy", "false");
        // imported into fabric 7 from the backbone: online there, though not a physical device of it
        create("Obroren_LsanDevice", "FabricID", "7", "PortWWN", "20:00:00:05:1e:00:00:0c", "DeviceWWN",
                "10:00:00:05:1e:00:00:0c", "PID", "070200", "State", "Online", "Role", "1", "Proxy", "true",
                "PhysicalFabricID", "1", "PhysicalPID", "010200");
        // The loop below tries up to 100 times, 100 ms apart (about 10 s). If the panel never
        // appears it does not fail here, and the first test's find then returns null.
        frame = FCRFrame.getInstance(null, null);
        // the tabs are built by the frame's loading thread, the General tab is then loaded on the event thread
        for (int i = 0; i < 100 && (frame.getFCRMainpanel() == null || frame.getFCRMainpanel().getTabPane() == null
                || find(frame.getFCRMainpanel().getTabPane().getComponentAt(0), BNameValuePanel.class) == null); i++) {
            Thread.sleep(100);
        }
    }

    @AfterAll
    static void stop() {
        // Both controllers' refreshers are stopped before the window is disposed and the server
        // shut down.
        FCRGuiRefreshController.getInstance().stopAndDestroyAllRefreshers();
        FCTabRefreshController.getInstance().stopAndDestroyAllRefreshers();
        frame.dispose();
        sw.stop();
        // the frame set the session's switch address; the next tests bind their own
        SessionInfo.setSessionUrl(null);
    }

    /** Selects the tab on the event thread and returns its first table of the class. */
    static JTable show(final int tab, Class tableClass) throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                frame.getFCRMainpanel().setTabIndex(tab);
            }
        });
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
            }
        });
        return (JTable) find(frame.getFCRMainpanel().getTabPane().getComponentAt(tab), tableClass);
    }

    /**
     * Depth-first and pre-order: returns c itself when it matches, else the first match among its
     * children in order. It returns null when nothing matches or c is null, since isInstance(null)
     * and null instanceof Container are both false.
     */
    static Component find(Component c, Class componentClass) {
        if (componentClass.isInstance(c)) {
            return c;
        }
        for (int i = 0; c instanceof Container && i < ((Container) c).getComponentCount(); i++) {
            Component found = find(((Container) c).getComponent(i), componentClass);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    void generalExPortsFabricsRoutersAndZonesReadIntoTheTabs() throws Exception {
        Container general = (Container) find(frame.getFCRMainpanel().getTabPane().getComponentAt(0), BNameValuePanel.class);
        assertEquals("1", ((JLabel) general.getComponent(1)).getText());

        JTable exPorts = show(1, ExPortTable.class);
        assertEquals(1, exPorts.getRowCount());
        assertEquals("EX-Ports", frame.getFCRMainpanel().getTabPane().getTitleAt(1));
        // no Slot# column on a fixed switch: Fabric ID and Router Port Cost are columns 5 and 6
        assertEquals(7, exPorts.getModel().getValueAt(0, 5));
        assertEquals(1000, exPorts.getModel().getValueAt(0, 6));
        assertEquals("edge7", exPorts.getModel().getValueAt(0, 7));
        assertEquals("10:00:00:05:1e:00:00:07", exPorts.getModel().getValueAt(0, 8));
        assertEquals("10.0.0.7", exPorts.getModel().getValueAt(0, 9));

        JTable fabrics = show(2, LSANFabricTable.class);
        assertEquals(2, fabrics.getRowCount());
        assertEquals("7 *", fabrics.getModel().getValueAt(1, 0));
        assertEquals("Backbone", fabrics.getModel().getValueAt(0, 1));
        // RouterTable sits in the same fabrics tab as LSANFabricTable, so it is found without
        // another show.
        JTable conflicts = (JTable) find(frame.getFCRMainpanel().getTabPane().getComponentAt(2), RouterTable.class);
        assertEquals(1, conflicts.getRowCount());
        assertEquals(2, conflicts.getModel().getValueAt(0, 0));

        JTable zones = show(3, LSANZoneTable.class);
        assertEquals(1, zones.getRowCount());
        assertEquals("lsan_a", zones.getModel().getValueAt(0, 0));
        assertEquals("[20:00:00:05:1e:00:00:0b]", zones.getModel().getValueAt(0, 3));

        JTable devices = show(4, LSANDeviceTable.class);
        // Role 1 of the device instances is expected to read as Initiator in column 5.
        assertEquals("Initiator", devices.getModel().getValueAt(0, 5));
    }

    /** The showing dialog whose title holds the text, once it has opened. */
    static JDialog dialog(String title) throws Exception {
        for (int i = 0; i < 100; i++) {
            for (Window w : Window.getWindows()) {
                if (w.isShowing() && w instanceof JDialog && String.valueOf(((JDialog) w).getTitle()).contains(title)) {
                    return (JDialog) w;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no dialog " + title);
    }

    /**
     * Buttons are gathered off the event thread, and the first whose text equals text exactly is
     * clicked on it. With no such button, get throws NoSuchElementException inside invokeAndWait,
     * which reports it as an InvocationTargetException.
     */
    static void click(Container c, final String text) throws Exception {
        final List<AbstractButton> found = new ArrayList<AbstractButton>();
        collect(c, AbstractButton.class, found);
        SwingUtilities.invokeAndWait(() -> found.stream().filter(b -> text.equals(b.getText())).findFirst().get().doClick());
    }

    /**
     * Same traversal as find but keeps every match in pre-order, appending to found and returning
     * it so callers can pass a fresh list inline.
     */
    static <T> List<T> collect(Component c, Class<T> type, List<T> found) {
        if (type.isInstance(c)) {
            found.add(type.cast(c));
        }
        for (int i = 0; c instanceof Container && i < ((Container) c).getComponentCount(); i++) {
            collect(((Container) c).getComponent(i), type, found);
        }
        return found;
    }

    @Test
    void newExPortWizardListsThePortsAndPostsTheFabricIdOfThePortChosen() throws Exception {
        final Container exPortsTab = (Container) frame.getFCRMainpanel().getTabPane().getComponentAt(1);
        show(1, ExPortTable.class);
        final List<AbstractButton> buttons = collect(exPortsTab, AbstractButton.class, new ArrayList<AbstractButton>());
        // The click is queued rather than waited for, leaving the test thread free to poll for the
        // wizard with dialog.
        SwingUtilities.invokeLater(() -> buttons.stream().filter(b -> "New".equals(b.getText())).findFirst().get().doClick());
        final JDialog wizard = dialog("Port Configuration Wizard");
        SwingUtilities.invokeAndWait(() -> {
            JTree ports = collect(wizard, JTree.class, new ArrayList<JTree>()).get(0);
            assertEquals(3, ports.getRowCount(), "the switch and its two ports");
            // Row 0 is the switch and row 2 the second port, which the post later names as --BEGIN
            // PORT 0 1.
            ports.setSelectionRow(2);
        });
        click(wizard, "Add >>");
        click(wizard, "Next >");
        // The first combo box holds the fabric ID; choosing "5" becomes EXPortFabricID=5 in the
        // post.
        SwingUtilities.invokeAndWait(() -> collect(wizard, JComboBox.class, new ArrayList<JComboBox>()).get(0).setSelectedItem("5"));
        click(wizard, "Next >");
        click(wizard, "Next >");
        click(wizard, "Next >");
        // By the fourth Next press the wizard's post has reached the server.
        assertTrue(posts.get(0).contains("--BEGIN PORT 0 1\n"), posts.get(0));
        assertTrue(posts.get(0).contains("EXPortFabricID=5\n"), posts.get(0));
        click(wizard, "Close");
        // the read after the post meets the refused licence
        click(dialog("License Dialog"), "Dismiss");

        // The store instance for port 1 is created by the test itself; with the switch reread, the
        // tab must show both EX-ports, port 1's fabric 5 in column 5.
        create("Obroren_ExPort", "PortIndex", "1", "FabricID", "5", "NeighborSwitchName", "edge5");
        readSwitch("EX-Port");
        JTable exPorts = show(1, ExPortTable.class);
        assertEquals(2, exPorts.getRowCount());
        assertEquals(5, exPorts.getModel().getValueAt(1, 5));
        assertEquals("edge5", exPorts.getModel().getValueAt(1, 7));
        readSwitch("F-Port"); // as the other tests find the switch
    }

    @Test
    void routerConflictAndEdgeFabricWarningsBothShow() throws Exception {
        final Container fabricsTab = (Container) frame.getFCRMainpanel().getTabPane().getComponentAt(2);
        show(2, LSANFabricTable.class);
        SwingUtilities.invokeAndWait(() -> {
            // Lays the tab out before any bounds are read, so the rectangles reflect the current
            // layout.
            fabricsTab.validate();
            List<java.awt.Rectangle> panels = new ArrayList<java.awt.Rectangle>();
            for (JLabel l : collect(fabricsTab, JLabel.class, new ArrayList<JLabel>())) {
                String text = String.valueOf(l.getText());
                if (text.startsWith("Warning: Backbone") || text.startsWith(" * This edge")) {
                    // A label's parent has bounds relative to the grandparent, so the conversion
                    // starts there and maps them into the tab's coordinates.
                    panels.add(SwingUtilities.convertRectangle(l.getParent().getParent(), l.getParent().getBounds(), fabricsTab));
                }
            }
            assertEquals(2, panels.size());
            assertTrue(!panels.get(0).intersects(panels.get(1)), panels.toString());
        });
    }

    @Test
    void zoneViewDetailsIsEnabledOnlyWhileOneZoneIsSelected() throws Exception {
        final JTable zones = show(3, LSANZoneTable.class);
        final Container zonesTab = (Container) frame.getFCRMainpanel().getTabPane().getComponentAt(3);
        SwingUtilities.invokeAndWait(() -> {
            AbstractButton details = collect(zonesTab, AbstractButton.class, new ArrayList<AbstractButton>()).stream()
                    .filter(b -> "View Details".equals(b.getText())).findFirst().get();
            zones.setRowSelectionInterval(0, 0);
            assertTrue(details.isEnabled());
            zones.clearSelection();
            assertTrue(!details.isEnabled());
        });
    }

    @Test
    void backboneFabricIdAndFcrStateAreSentAndABadFabricIdIsRefused() throws Exception {
        // Fabric 1 is the backbone fabric created in start.
        LsanFabric backbone = LsanFabricFactory.getInstance().getAllLsanFabrics(false).getLsanFabric(1);
        assertThrows(FCRException.class, () -> FCRController.setBackboneFabricID(backbone, 129));
        assertTrue(dao.getAllInstances("Obroren_FCR").isEmpty());

        FCRController.setBackboneFabricID(backbone, 5);
        // Reads the first FCR instance; after the refused call none existed, so this one comes
        // from the accepted call.
        DTO fcr = (DTO) dao.getAllInstances("Obroren_FCR").iterator().next();
        assertEquals("5", fcr.getPropertyStringValue("RequestedFabricID"));
        FCRController.setFCREnable(false);
        fcr = (DTO) dao.getAllInstances("Obroren_FCR").iterator().next();
        assertEquals("false", fcr.getPropertyStringValue("FCREnabled"));
    }
}
