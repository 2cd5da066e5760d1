package com.obroren.web.fcip.dialog;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obroren.da.DAO;
import com.obroren.da.DTO;
import com.obroren.da.DaoFactory;
import com.obroren.da.DtoImpl;
import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Switch;
import com.obroren.dm.ip.fcip.FCIPGigEPort;
import com.obroren.web.fcip.controller.FCIPController;
import com.obroren.web.fcip.view.FCIPSplitPane;
import com.obroren.web.secsan.SecureSANManager;

import java.awt.Component;
import java.awt.Container;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JApplet;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import stubs.SwitchStandIn;

/**
 * J30 behind the FCIP licence check (the stand-in switch has none): an IP interface added
 * through IPInterfaceCfgDialog and a tunnel added through the wizard's tunnel dialog reach the
 * switch's data access; an address the dialog refuses is not sent.
 */
class FCIPConfigWizardTest {

    private static SwitchStandIn standIn;

    private static DAO dao;

    private static Switch sw;

    @BeforeAll
    static void start() throws Exception {
        standIn = new SwitchStandIn(0).start();
        SecureSANManager.bindPeerName("http://127.0.0.1:" + standIn.getPort() + "/");
        dao = DaoFactory.getInstance().getDao(null, new UrlDataSource(SessionInfo.getSessionUrl()));
        Map props = new HashMap();
        props.put("Slot", "1");
        props.put("GigEPort", "0");
        props.put("IPAddress", "192.168.10.5");
        props.put("NetMask", "255.255.255.0");
        props.put("MTUSize", "1500");
        dao.createObject(new DtoImpl("Obroren_IPInterface", props));
        final URL base = new URL("http://127.0.0.1:" + standIn.getPort() + "/");
        // the switch.html reply behind the Web licence check: an FCIP blade in slot 1 with its
        // GigE ports and the FCIP port of tunnel 0 of ge0; no FCIP licence
        String reply = "--BEGIN SWITCH_INFORMATION\nswDomain=1\nswName=core1\nswType=62\nswState=Online\n"
                + "swWwn=10:00:00:05:1e:00:00:01\nisAGEnabled=0\n--END SWITCH_INFORMATION\n"
                + "--BEGIN BLADE_1\nblSlotNum=1\nblBladeId=24\n--END BLADE_1\n"
                + "--BEGIN GIGEPORT_STATUS 1 0\nSlotNum=1\nPortNum=0\njPortType=GigE-Port\n--END GIGEPORT_STATUS 1 0\n"
                + "--BEGIN GIGEPORT_STATUS 1 1\nSlotNum=1\nPortNum=1\njPortType=GigE-Port\n--END GIGEPORT_STATUS 1 1\n"
                + "--BEGIN PORT_STATUS 1 16\nSlotNum=1\nPortNum=16\nUserPortNum=16\nprotocol=FCIP\njPortType=VE-Port\n"
                + "--END PORT_STATUS 1 16\n";
        sw = AdvSwitchFactory.getInstance().getSwitchInfo(reply, new JApplet() {
            public URL getCodeBase() {
                return base;
            }
        });
    }

    @AfterAll
    static void stop() {
        standIn.stop();
    }

    /** The text fields of the dialog in layout order. */
    static List fields(Container c, List found) {
        Component[] children = c.getComponents();
        for (int i = 0; i < children.length; i++) {
            if (children[i] instanceof JTextField) {
                found.add(children[i]);
            } else if (children[i] instanceof Container) {
                fields((Container) children[i], found);
            }
        }
        return found;
    }

    static DTO find(String className, String property, String value) throws Exception {
        Collection all = dao.getAllInstances(className);
        for (Iterator it = all.iterator(); it.hasNext();) {
            DTO dto = (DTO) it.next();
            if (value.equals(dto.getPropertyStringValue(property))) {
                return dto;
            }
        }
        return null;
    }

    @Test
    void ipInterfaceDialogAddsTheInterfaceAndRefusesABadAddress() throws Exception {
        assertFalse(FCIPSplitPane.isFCIPLicensed());
        FCIPGigEPort port = (FCIPGigEPort) sw.getSlot(1).getGigEPort(1);
        FCIPController controller = FCIPController.getInstance(null, port);
        IPInterfaceCfgDialog dialog = new IPInterfaceCfgDialog(controller.getFrame(), "Add IP Interface", controller);
        List fields = fields(dialog.getContentPane(), new ArrayList());

        ((JTextField) fields.get(0)).setText("192.168.300.1");
        ((JTextField) fields.get(1)).setText("255.255.255.0");
        Exception refused = assertThrows(Exception.class, dialog::addActionHandler);
        assertTrue(refused.getMessage().contains("Invalid IP Address"));
        assertTrue(dao.getAllInstances("Obroren_IPInterface").size() == 1, "nothing sent");

        ((JTextField) fields.get(0)).setText("192.168.11.9");
        dialog.addActionHandler();
        DTO sent = find("Obroren_IPInterface", "IPAddress", "192.168.11.9");
        assertEquals("1", sent.getPropertyStringValue("GigEPort"));
        assertEquals("255.255.255.0", sent.getPropertyStringValue("NetMask"));
        assertEquals("1500", sent.getPropertyStringValue("MTUSize"));
        assertEquals(1, port.getIPInterfaces(false).size(), "the port reads it back");
        dialog.dispose();
    }

    @Test
    void wizardTunnelDialogCreatesTheTunnelOnFinish() throws Exception {
        FCIPGigEPort port = (FCIPGigEPort) sw.getSlot(1).getGigEPort(0);
        FCIPController controller = FCIPController.getInstance(null, port);
        FCIPConfigWizard wizard = new FCIPConfigWizard(null, "Configure GigE Port", controller);
        controller.setWizard(wizard);
        FCIPTunnelCfgDialog dialog = new FCIPTunnelCfgDialog(controller.getFrame(), "Add FCIP Tunnel",
                BaseFCIPDialog.Option.Add, controller, null);
        List fields = fields(dialog.getContentPane(), new ArrayList());
        ((JTextField) fields.get(0)).setText("192.168.20.7");
        dialog.addActionHandler();
        assertEquals(1, wizard.getFCIPTunnelStep().getConfiguredTunnelCount());
        assertEquals(16, wizard.getFCIPTunnelStep().getFCIPPortForSelectedTunnel(0).getPortNumber());
        assertTrue(dao.getAllInstances("Obroren_FCIPTunnel").isEmpty(), "sent on Finish only");

        wizard.onFinish();
        DTO sent = find("Obroren_FCIPTunnel", "TunnelId", "0");
        assertEquals("192.168.10.5", sent.getPropertyStringValue("IPAddress"), "the port's interface");
        assertEquals("192.168.20.7", sent.getPropertyStringValue("RemoteIPAddress"));
        assertEquals(1, port.getFCIPTunnels(false).size(), "the port reads it back");
    }
}
