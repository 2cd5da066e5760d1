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
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JApplet;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import stubs.SwitchStandIn;

/**
 * J31 behind the licence check: the switch model is built from the switch.html reply a switch
 * sends, the FCR objects are the data-access instances of the stand-in's store, and FCRFrame
 * shows them in its tabs.
 */
class FCRJobsTest {

    static SwitchStandIn sw;
    static DAO dao;
    static FCRFrame frame;

    static void create(String cls, Object... nameValues) throws Exception {
        Map props = new HashMap();
        for (int i = 0; i < nameValues.length; i += 2) {
            props.put(nameValues[i], nameValues[i + 1]);
        }
        dao.createObject(new DtoImpl(cls, props));
    }

    @BeforeAll
    static void start() throws Exception {
        sw = new SwitchStandIn(0).start();
        final URL base = new URL("http://127.0.0.1:" + sw.getPort() + "/");
        SecureSANManager.bindPeerName(base.toString());
        SecureSANManager.getInstance().verifyAuthen(new String[] {"admin", "password"});
        AccessController.init(base);
        AdvSwitchFactory.getInstance().getSwitchInfo("--BEGIN SWITCH_INFORMATION\nswDomain=1\nswName=bb1\nswType=66\n"
                + "swState=Online\nswWwn=10:00:00:05:1e:00:00:01\nisFCRSupported=1\nisFCREnabled=1\n--END SWITCH_INFORMATION\n"
                + "--BEGIN PORT_STATUS 0 0\nSlotNum=0\nPortNum=0\nUserPortNum=0\njPortType=EX-Port\nallowPortType=EX-Port\n"
                + "portState=Online\nstatus=Enabled\nspeed=4\n--END PORT_STATUS 0 0\n"
                + "--BEGIN PORT_STATUS 0 1\nSlotNum=0\nPortNum=1\nUserPortNum=1\njPortType=F-Port\n"
                + "portState=Online\nstatus=Enabled\nspeed=4\n--END PORT_STATUS 0 1\n", new JApplet() {
                    public URL getCodeBase() {
                        return base;
                    }
                });
        dao = DaoFactory.getInstance().getDao(null, new UrlDataSource(SessionInfo.getSessionUrl()));
        create("Obroren_ExPort", "PortIndex", "0", "FabricID", "7", "FCRRouterPortCost", "1000");
        create("Obroren_LsanFabric", "FabricID", "1", "FabricType", "0", "SwitchName", "bb1");
        create("Obroren_LsanFabric", "FabricID", "7", "FabricType", "1", "SwitchName", "edge7", "NumOfFCRRoutes", "2",
                "SwitchIPAddress", "127.0.0.1");
        Property addresses = new Property("IPAddresses");
        addresses.addValue(new ValueMap("IPv4", "127.0.0.1"));
        create("Obroren_FCRouter", "DomainID", "1", "RouterWWN", "10:00:00:05:1e:00:00:01", "BackboneFabricID", "1",
                "IPAddresses", addresses);
        create("Obroren_FCRouter", "DomainID", "2", "RouterWWN", "10:00:00:05:1e:00:00:02", "BackboneFabricID", "3");
        Property members = new Property("Members");
        members.addValue("20:00:00:05:1e:00:00:0a");
        members.addValue("20:00:00:05:1e:00:00:0b");
        create("Obroren_LsanZone", "FabricID", "7", "ZoneName", "lsan_a", "Members", members);
        create("Obroren_LsanDevice", "FabricID", "7", "PortWWN", "20:00:00:05:1e:00:00:0a", "DeviceWWN",
                "10:00:00:05:1e:00:00:0a", "PID", "070100", "State", "Online", "Role", "1", "Proxy", "false");
        frame = FCRFrame.getInstance(null, null);
        // the tabs are built by the frame's loading thread, the General tab is then loaded on the event thread
        for (int i = 0; i < 100 && (frame.getFCRMainpanel() == null || frame.getFCRMainpanel().getTabPane() == null
                || find(frame.getFCRMainpanel().getTabPane().getComponentAt(0), BNameValuePanel.class) == null); i++) {
            Thread.sleep(100);
        }
    }

    @AfterAll
    static void stop() {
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

        JTable fabrics = show(2, LSANFabricTable.class);
        assertEquals(2, fabrics.getRowCount());
        assertEquals("7 *", fabrics.getModel().getValueAt(1, 0));
        assertEquals("Backbone", fabrics.getModel().getValueAt(0, 1));
        JTable conflicts = (JTable) find(frame.getFCRMainpanel().getTabPane().getComponentAt(2), RouterTable.class);
        assertEquals(1, conflicts.getRowCount());
        assertEquals(2, conflicts.getModel().getValueAt(0, 0));

        JTable zones = show(3, LSANZoneTable.class);
        assertEquals(1, zones.getRowCount());
        assertEquals("lsan_a", zones.getModel().getValueAt(0, 0));
        assertEquals("[20:00:00:05:1e:00:00:0b]", zones.getModel().getValueAt(0, 3));

        JTable devices = show(4, LSANDeviceTable.class);
        assertEquals("Initiator", devices.getModel().getValueAt(0, 5));
    }

    @Test
    void backboneFabricIdAndFcrStateAreSentAndABadFabricIdIsRefused() throws Exception {
        LsanFabric backbone = LsanFabricFactory.getInstance().getAllLsanFabrics(false).getLsanFabric(1);
        assertThrows(FCRException.class, () -> FCRController.setBackboneFabricID(backbone, 129));
        assertTrue(dao.getAllInstances("Obroren_FCR").isEmpty());

        FCRController.setBackboneFabricID(backbone, 5);
        DTO fcr = (DTO) dao.getAllInstances("Obroren_FCR").iterator().next();
        assertEquals("5", fcr.getPropertyStringValue("RequestedFabricID"));
        FCRController.setFCREnable(false);
        fcr = (DTO) dao.getAllInstances("Obroren_FCR").iterator().next();
        assertEquals("false", fcr.getPropertyStringValue("FCREnabled"));
    }
}
