/*
 * Builds switch.html-style replies out of text blocks and checks the switch model that
 * AdvSwitchFactory makes from them. A block is a "--BEGIN id" line, key=value lines and an "--END
 * id" line; fcPort and switchInfo fill in the keys a port or the switch needs. The first two tests
 * cover a fixed switch and a chassis with blades. The last two reuse one factory, which keeps the
 * switch it built, and check that a later reply updates the existing Switch, Slot and Port
 * objects, fires change events only for what changed, and keeps blades current when one is removed
 * and put back.
 */
package com.obroren.dm.Switch;

import static org.junit.jupiter.api.Assertions.*;

import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.ip.fcip.FCIPGigEPort;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JApplet;

import org.junit.jupiter.api.Test;

/**
 * The switch.html reply (as the switch sends it behind the licence check) turned into the
 * switch model by AdvSwitchFactory, and a later reply merged into the cached switch.
 */
class AdvSwitchFactoryTest {

    /** An applet whose code base is this machine; the factory never sends a request here. */
    static JApplet applet() {
        // Only getCodeBase is overridden; the factory receives the applet but, as the comment
        // above says, never sends a request to it.
        return new JApplet() {
            public URL getCodeBase() {
                try {
                    return new URL("http://127.0.0.1:9/");
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
        };
    }

    static String block(String id, String... lines) {
        StringBuilder sb = new StringBuilder("--BEGIN " + id + "\n");
        for (String l : lines)
            sb.append(l).append('\n');
        return sb.append("--END " + id + "\n").toString();
    }

    /**
     * The user port number goes into both UserPortNum and the port WWN, so user port 0 gives the
     * WWN "20:00:00:05:1e:00:00:01".
     */
    static String fcPort(int slot, int port, int user, String state, String status) {
        return block("PORT_STATUS " + slot + " " + port, "SlotNum=" + slot, "PortNum=" + port,
                "UserPortNum=" + user, "jPortType=F-Port", "portState=" + state, "status=" + status,
                "speed=4", "portWwn=20:0" + user + ":00:05:1e:00:00:01");
    }

    static String switchInfo(String name, int type) {
        return block("SWITCH_INFORMATION", "swDomain=1", "swName=" + name, "swType=" + type,
                "swState=Online", "swWwn=10:00:00:05:1e:00:00:01", "isAGEnabled=0");
    }

    @Test
    void fixedSwitchReplyBuildsOneSlotWithFcGigeAndLogicalPorts() throws Exception {
        // Slot 0 gets two FC ports and one GigE port, slot -1 gets user port 128, and a USB block
        // reports USB as enabled.
        String reply = switchInfo("edge1", 66)
                + fcPort(0, 0, 0, "Online", "Enabled")
                + fcPort(0, 1, 1, "No_Light", "Disabled")
                + fcPort(-1, 5, 128, "Online", "Enabled")
                + block("GIGEPORT_STATUS 0 0", "SlotNum=0", "PortNum=0", "jPortType=GigE-Port",
                        "macAddress=00:05:1e:00:00:aa", "speed=1", "portState=Online", "status=Enabled")
                + block("USBPORT_STATUS", "usbState=Enabled");

        Switch sw = new AdvSwitchFactory().getSwitchInfo(reply, applet());

        assertEquals("edge1", sw.getSwitchName());
        assertFalse(sw.isChassisBased());
        assertTrue(sw.isUSBSupported());
        Slot fixed = sw.getSlot(0);
        // The fixed slot of a non-chassis switch is not reported as populated.
        assertFalse(fixed.isPopulated());
        assertEquals(2, fixed.getPortCount());
        assertTrue(fixed.getPort(0).isOnline());
        assertFalse(fixed.getPort(1).isPortEnabled());
        // The domain from swDomain reaches each port.
        assertEquals(1, fixed.getPort(1).getDomainId());
        assertTrue(fixed.getGigEPort(0) instanceof FCIPGigEPort);
        assertTrue(fixed.getGigEPort(0).isOnline());
        // The slot -1 port is stored as a logical port and is not counted among slot 0's two
        // ports.
        Port logical = sw.getSlot(-1).getLogicalPorts()[0];
        assertTrue(logical.isLogicalPort());
        // Switch.getPort looks up the user port number, here 1.
        assertSame(fixed.getPort(1), sw.getPort(1));
        // The lookup uses upper-case hex and still finds the port whose WWN came in lower case.
        assertSame(fixed.getPort(0), sw.getPortBasedOnPortWWn("20:00:00:05:1E:00:00:01"));
        assertTrue(sw.hasGigePorts());
    }

    @Test
    void chassisReplyKeepsOnlyBladesWithPortsAndAttachesIclConnectors() throws Exception {
        // Four blades: slots 1 and 5 have FC ports, slot 4 has a GigE port, slot 5 also has an ICL
        // connector, and slot 7 has no ports at all.
        String reply = switchInfo("core1", 62)
                + block("BLADE_1", "blSlotNum=1", "blBladeId=17")
                + block("BLADE_4", "blSlotNum=4", "blBladeId=24")
                + block("BLADE_5", "blSlotNum=5", "blBladeId=52")
                + block("BLADE_7", "blSlotNum=7", "blBladeId=17")
                + fcPort(1, 0, 16, "Online", "Enabled") + fcPort(1, 1, 17, "Offline", "Enabled")
                + fcPort(5, 0, 80, "Online", "Enabled")
                + block("GIGEPORT_STATUS 4 0", "SlotNum=4", "PortNum=0", "jPortType=GigE-Port", "speed=1")
                + block("ICLPORT_STATUS 5 0", "SlotNum=5", "ConnectorNum=0", "jPortType=ICL-Port");

        Switch sw = new AdvSwitchFactory().getSwitchInfo(reply, applet());

        assertTrue(sw.isChassisBased());
        assertTrue(sw.isSlotPresentOnChassis());
        Slot[] slots = sw.getSlots();
        // Only the blades with ports become slots, ordered 1, 4, 5; slot 7 is dropped.
        assertEquals(3, slots.length);
        assertEquals(1, slots[0].getSlotNumber());
        assertEquals(4, slots[1].getSlotNumber());
        assertEquals(5, slots[2].getSlotNumber());
        assertNull(sw.getSlot(7));
        assertEquals(2, sw.getSlot(1).getPortCount());
        // User port 17 is port 1 of slot 1 and points back to that slot.
        assertSame(sw.getSlot(1), sw.getPort(17).getSlot());
        assertEquals(1, sw.getSlot(4).getGigEPortCount());
        assertTrue(sw.getSlot(4).isExPortSupported());
        ICLConnector icl = sw.getSlot(5).getICLPort(0);
        assertNotNull(icl);
        assertSame(sw.getSlot(5), icl.getSlot());
        // An ICL connector's key is the slot number and the connector number joined by a colon.
        assertEquals("5:0", icl.getKey());
        assertEquals(1, sw.getFCRSupportingBlades().size());
    }

    @Test
    void laterReplyChangingOnePortUpdatesTheCachedPortAndFiresChange() throws Exception {
        // The same factory is used for both replies, so the second one is merged into the switch
        // it keeps.
        AdvSwitchFactory factory = new AdvSwitchFactory();
        String first = switchInfo("edge1", 66) + fcPort(0, 0, 0, "Online", "Enabled")
                + fcPort(0, 1, 1, "Online", "Enabled");
        Switch sw = factory.getSwitchInfo(first, applet());
        Slot slot = sw.getSlot(0);
        Port port1 = slot.getPort(1);
        List<ModelChangeEvent> slotEvents = new ArrayList<>();
        List<ModelChangeEvent> portEvents = new ArrayList<>();
        ModelChangeListener slotListener = slotEvents::add;
        ModelChangeListener portListener = portEvents::add;
        slot.addModelChangeListener(slotListener);
        port1.addModelChangeListener(portListener);
        // The port listener is added to the unchanged port 0 as well; the single port event
        // expected below shows that an unchanged port fires nothing.
        slot.getPort(0).addModelChangeListener(portListener);

        String second = switchInfo("edge1", 66) + fcPort(0, 0, 0, "Online", "Enabled")
                + fcPort(0, 1, 1, "No_Light", "Disabled");
        Switch again = factory.getSwitchInfo(second, applet());

        // The second reply returns the same Switch and the same Port objects, updated in place.
        assertSame(sw, again);
        assertSame(port1, again.getSlot(0).getPort(1));
        assertFalse(port1.isOnline());
        assertEquals(1, portEvents.size());
        assertSame(port1, portEvents.get(0).getModel());
        assertEquals(1, slotEvents.size());
        assertEquals(ModelChangeEvent.EVENT_TYPE_CHANGED, slotEvents.get(0).getChangeType());
        // The slot fires one CHANGED event whose child keys include the changed port's key.
        assertTrue(slotEvents.get(0).getChildModelKeys().contains(port1.getKey()));
    }

    @Test
    void bladeRemovedAndPutBackKeepsTheCachedPortsOfEveryBladeCurrent() throws Exception {
        AdvSwitchFactory factory = new AdvSwitchFactory();
        // Slot 1 holds user port 16 and slot 12 holds user port 176.
        String blade1 = block("BLADE_1", "blSlotNum=1", "blBladeId=17") + fcPort(1, 0, 16, "Online", "Enabled");
        String blade12 = block("BLADE_12", "blSlotNum=12", "blBladeId=17");
        Switch sw = factory.getSwitchInfo(switchInfo("core1", 62) + blade1 + blade12
                + fcPort(12, 0, 176, "Online", "Enabled"), applet());
        Port port = sw.getSlot(12).getPort(0);
        // A reply without BLADE_1 drops slot 1 from the cached switch.
        factory.getSwitchInfo(switchInfo("core1", 62) + blade12 + fcPort(12, 0, 176, "Online", "Enabled"), applet());
        assertNull(sw.getSlot(1));

        // The third reply brings BLADE_1 back and changes slot 12's port to offline.
        factory.getSwitchInfo(switchInfo("core1", 62) + blade1 + blade12
                + fcPort(12, 0, 176, "No_Light", "Disabled"), applet());

        // Slot 12 keeps its Port object and updates it, and the slot 1 that comes back has its
        // port online.
        assertSame(port, sw.getSlot(12).getPort(0));
        assertFalse(port.isOnline());
        assertTrue(sw.getSlot(1).getPort(0).isOnline());
    }
}
