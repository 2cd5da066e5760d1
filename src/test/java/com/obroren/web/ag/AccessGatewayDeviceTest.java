/*
 * Checks the Access Gateway device panel without fetching pages through the applet. The test
 * starts a SwitchStandIn server and logs in once for all tests. The table helper invokes the
 * factories' private parse methods by reflection on fixed reply text. It then injects the parsed
 * device list into a new AGDeviceMainPanel and redraws the table. Two tests vary isAutoEnabled in
 * the port-group reply and check the columns and cells. A third test feeds switch information with
 * isAGEnabled=0 and expects a red notice in place of the panel.
 */
package com.obroren.web.ag;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.web.secsan.SecureSANManager;
import com.obroren.wtcommon.access.AccessController;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import stubs.SwitchStandIn;

/**
 * J32 behind the licence check: the stand-in refuses the Web licence on every page, so the
 * replies a switch sends to agportgroup.html and agdevice.html are handed to the factories' own
 * parsers, and the panel shows what they hold.
 */
class AccessGatewayDeviceTest {

    /**
     * Two device blocks: host1 on port 1, with port ID 018a80 and two mapped WWNs, and host2 on
     * port 12, with an all-zero port ID, empty mapped lists and configured port 5.
     */
    static final String DEVICES = "--BEGIN AGDEVICE 0 1\nslot=0\nportNumber=1\nportId=018a80\nportType=F-Port\n"
            + "portName=host1\nportWwn=20:01:00:05:1e:00:00:01\nconnectedPortWwn=10:00:00:00:c9:00:00:01\n"
            + "connectedNodeWwn=20:00:00:00:c9:00:00:01\nmappedPortNums=0\nconfiguredPortNums=0\n"
            + "mappedPortWwn=20:00:00:05:1e:00:00:01,20:00:00:05:1e:00:00:02\ngroupID=0\ngroupName=pg0\n"
            + "preferredFPortNums=4\n--END AGDEVICE 0 1\n"
            + "--BEGIN AGDEVICE 0 2\nslot=0\nportNumber=12\nportId=000000\nportType=F-Port\nportName=host2\n"
            + "portWwn=20:0c:00:05:1e:00:00:01\nmappedPortNums=\nconfiguredPortNums=5\nmappedPortWwn=\ngroupID=1\n"
            + "groupName=pg1\n--END AGDEVICE 0 2\n";

    /**
     * Started once in logIn and shared by every test; stopped in stop.
     */
    static SwitchStandIn sw;

    /** The session the module runs in: logged in to the stand-in as the applet's init does. */
    @BeforeAll
    static void logIn() throws Exception {
        sw = new SwitchStandIn(0).start();
        URL base = new URL("http://127.0.0.1:" + sw.getPort() + "/");
        SecureSANManager.bindPeerName(base.toString());
        // Authenticates with SecureSANManager before AccessController.init reads the same base
        // URL.
        SecureSANManager.getInstance().verifyAuthen(new String[] {"admin", "password"});
        AccessController.init(base);
    }

    @AfterAll
    static void stop() {
        sw.stop();
    }

    /**
     * Invokes the first declared method of the target's own class with this name; overloads and
     * inherited methods are not considered, and a null arg selects the no-argument form.
     */
    static Object call(Object target, String method, Object arg) throws Exception {
        for (Method m : target.getClass().getDeclaredMethods()) {
            if (m.getName().equals(method)) {
                m.setAccessible(true);
                return arg == null ? m.invoke(target) : m.invoke(target, arg);
            }
        }
        throw new NoSuchMethodException(method);
    }

    static AccessGatewayDeviceApplet applet() {
        AccessGatewayDeviceApplet applet = new AccessGatewayDeviceApplet();
        // The applet addresses the local server as host:port.
        applet.setParameter("ipAddress", "127.0.0.1:" + sw.getPort());
        applet.setApplication(true);
        return applet;
    }

    /** The panel under the given policy reply, showing the devices of the agdevice.html reply. */
    static JTable table(String autoEnabled) throws Exception {
        // isAutoEnabled comes from the caller; group 0 (pg0) holds N-ports 0 and 1.
        call(PortGroupFactory.getInstance(), "parsePortGroupDetails", "--BEGIN PORTGROUP\nisPGRPEnabled=1\nisAutoEnabled="
                + autoEnabled + "\n--END PORTGROUP\n--BEGIN AGPORTCFG 0 0\ngroupID=0\ngroupName=pg0\nmemberNports=0,1\n"
                + "--END AGPORTCFG 0 0\n");
        AGDeviceMainPanel panel = new AGDeviceMainPanel(applet());
        AGDeviceFactory factory = AGDeviceFactory.getInstance();
        // Empties the device list the factory hands out before parsing, so each call of table
        // starts from no devices.
        factory.getAGDevices(false).clear();
        call(factory, "parseAGDevicesDetails", DEVICES);
        Field devices = AGDeviceMainPanel.class.getDeclaredField("agDevices");
        devices.setAccessible(true);
        devices.set(panel, factory.getAGDevices(false));
        call(panel, "updateTable", null);
        // An empty task queued behind updateTable's work, so the table is complete when it is
        // read.
        SwingUtilities.invokeAndWait(() -> { });
        return find(panel, JTable.class);
    }

    /**
     * Depth-first search that returns c itself when it matches, the first match among its children
     * otherwise, and null when none is found.
     */
    static <T> T find(Component c, Class<T> type) {
        if (type.isInstance(c)) {
            return type.cast(c);
        }
        for (int i = 0; c instanceof Container && i < ((Container) c).getComponentCount(); i++) {
            T found = find(((Container) c).getComponent(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** @return the view row of the port name: the blocks of a reply come in no fixed order */
    static int row(JTable table, String portName) {
        // Assumes exactly two rows, with the port name in column 2; any row other than 0 is taken
        // as row 1.
        return portName.equals(table.getValueAt(0, 2)) ? 0 : 1;
    }

    @Test
    void twoDevicesShowWithTheirPortGroups() throws Exception {
        JTable table = table("0");
        assertEquals(2, table.getRowCount());
        // The manual policy shows 15 columns, ending with Group Name at index 14.
        assertEquals(15, table.getColumnCount());
        assertEquals("Group Name", table.getColumnName(14));
        int first = row(table, "host1");
        int second = 1 - first;
        assertEquals("1(0x1)", table.getValueAt(first, 0));
        // port ID 018a80: domain 1, area 0x8a remapped to 258; an all-zero port ID leaves both blank
        assertEquals("1(0x1)", table.getValueAt(first, 5));
        assertEquals(258, table.getValueAt(first, 6));
        assertEquals("", table.getValueAt(second, 5));
        // The mapped WWNs are shown joined by a comma and a space.
        assertEquals("20:00:00:05:1e:00:00:01, 20:00:00:05:1e:00:00:02", table.getValueAt(first, 9));
        assertEquals("pg0", table.getValueAt(first, 14));
        // Port 12 shows as decimal followed by hex, 12(0xC).
        assertEquals("12(0xC)", table.getValueAt(second, 0));
        assertEquals("pg1", table.getValueAt(second, 14));
    }

    @Test
    void theAutomaticPolicyHidesTheGroupColumns() throws Exception {
        JTable table = table("1");
        assertEquals(2, table.getRowCount());
        // The automatic policy (isAutoEnabled=1) leaves 13 columns, with Secondary F-Ports last.
        assertEquals(13, table.getColumnCount());
        assertEquals("Secondary F-Ports", table.getColumnName(12));
        // Column 11 shows host2's configuredPortNums of 5.
        assertEquals("5", table.getValueAt(row(table, "host2"), 11));
    }

    @Test
    void aSwitchNotInAGModeGetsTheRedNotice() throws Exception {
        final AccessGatewayDeviceApplet applet = applet();
        // The switch information says the switch is not in AG mode; it is handed to the factory
        // together with the applet that must react to it.
        AdvSwitchFactory.getInstance().getSwitchInfo("--BEGIN SWITCH_INFORMATION\nswDomain=1\nswName=sw1\nswType=66\n"
                + "swState=Online\nisAGEnabled=0\n--END SWITCH_INFORMATION\n", applet);
        JFrame frame = new JFrame();
        // The applet sits in a frame before initModule, and the frame is disposed at the end.
        frame.getContentPane().add(applet);
        applet.initModule();
        JLabel notice = null;
        // Polls up to 100 times at 100 ms, ten seconds in all, because the notice appears after
        // initModule returns.
        for (int i = 0; i < 100 && notice == null; i++) {
            Thread.sleep(100);
            notice = find(applet.getContentPane(), JLabel.class);
        }
        assertNotNull(notice);
        assertEquals("Switch is not in Access Gateway mode, hence can't display Access Gateway Devices", notice.getText());
        assertEquals(Color.RED, notice.getForeground());
        // In place of the device panel, only the notice is shown.
        assertEquals(null, find(applet.getContentPane(), AGDeviceMainPanel.class));
        frame.dispose();
    }
}
