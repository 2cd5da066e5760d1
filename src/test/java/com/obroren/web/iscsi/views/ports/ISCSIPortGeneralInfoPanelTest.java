/*
 * Tests the iSCSI port views built directly on ISCSIPortImpl objects, with no server: the General
 * tab's actions, the restart of statistics polling, removal of an interface from its table, and
 * the GigE error counter rows. Where a view needs switch capabilities, a SWITCH_INFORMATION string
 * is parsed into the switch model with an IscsiAdminApplet. GUI work is run with invokeAndWait so
 * the assertions see finished components.
 */
package com.obroren.web.iscsi.views.ports;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obroren.da.DtoImpl;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.ip.GigEStatistics;
import com.obroren.dm.ip.IPInterface;
import com.obroren.dm.ip.IPInterfaceImpl;
import com.obroren.dm.ip.iscsi.ISCSIPortImpl;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.Windows;
import com.obroren.web.iscsi.event.ISCSIMenuButtonListener;
import com.obroren.web.iscsi.views.IscsiAdminApplet;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * J37: the General tab of an iSCSI port shows the port's enable / disable actions above its
 * details, with the one its status allows turned on.
 */
class ISCSIPortGeneralInfoPanelTest {

    @Test
    void generalTabShowsThePortActions() throws Exception {
        ISCSIPortImpl port = new ISCSIPortImpl(1, 0, 2);
        // A persistently disabled port is expected to offer Persistent Enable as its enabled
        // action.
        port.setPersistentDisable(true);
        // the port actions belong to the iSCSI module
        GUIServices.getInstance().setTopLevelParent(new IscsiAdminApplet());
        // An empty anonymous listener: the test only reads the button's state and never presses
        // it.
        ISCSIPortGeneralInfoPanel panel = new ISCSIPortGeneralInfoPanel(port, new ISCSIMenuButtonListener() {
        });
        SwingUtilities.invokeAndWait(() -> panel.loadGUIComponents(port));

        AbstractButton enable = Windows.find(panel, AbstractButton.class, "Persistent Enable");
        assertNotNull(enable);
        assertTrue(enable.isEnabled());
    }

    @Test
    void statisticsPollingStartsAgainWhenTheTabIsShownAgain() throws Exception {
        IscsiAdminApplet applet = new IscsiAdminApplet();
        applet.setParameter("ipAddress", "127.0.0.1:18240");
        applet.setApplication(true);
        AdvSwitchFactory.getInstance().getSwitchInfo("--BEGIN SWITCH_INFORMATION\nswDomain=1\nswType=66\n"
                + "isISCSISupported=1\nisISCSIEnabled=1\n--END SWITCH_INFORMATION\n", applet);
        ISCSIPortStatsPanel stats = new ISCSIPortStatsPanel(new ISCSIPortImpl(1, 0, 2));
        stats.startPolling();
        // The refresher is ended fully, with stop, interrupt and join, before polling starts
        // again. The new thread must differ from the first and must have been started, not left in
        // state NEW.
        Thread first = stats.getPortStatsRefresher();
        // another tab is selected, and the refresher ends
        stats.stopPolling();
        first.interrupt();
        first.join();
        stats.startPolling();
        Thread again = stats.getPortStatsRefresher();
        assertNotSame(first, again);
        assertNotEquals(Thread.State.NEW, again.getState());
        stats.stopPolling();
        again.interrupt();
    }

    @Test
    void interfaceRemovedFromThePortLeavesItsTable() throws Exception {
        ISCSIPortImpl port = new ISCSIPortImpl(1, 0, 2);
        IPInterface ip = new IPInterfaceImpl(2, 0, "fe80::1");
        ip.setGigEPort(port);
        port.addIPInterface(ip);
        // as read from the switch
        ip.setObjectState(0);
        IPInterfaceTablePanel panel = new IPInterfaceTablePanel(port);
        assertEquals(1, panel.getTable().getRowCount());
        port.removeIPInterfaces(List.of(ip));
        // Lets table updates queued by the removal run before the row count is read.
        SwingUtilities.invokeAndWait(() -> { });
        assertEquals(0, panel.getTable().getRowCount());
    }

    @Test
    void gigeErrorTableShowsEachCounterInItsOwnRow() throws Exception {
        IscsiAdminApplet applet = new IscsiAdminApplet();
        applet.setApplication(true);
        AdvSwitchFactory.getInstance().getSwitchInfo("--BEGIN SWITCH_INFORMATION\nswDomain=1\nswType=66\n"
                + "isISCSISupported=1\nisISCSIEnabled=0\n--END SWITCH_INFORMATION\n", applet);
        // Three counters with distinct values, so each row's value shows which counter it came
        // from.
        Map props = new HashMap();
        props.put("ErrorFifoOverflow", "5");
        props.put("ErrorMacCrc", "2");
        props.put("ErrorFifoCrc", "3");
        GigEStatistics counters = new GigEStatistics(new DtoImpl("Obroren_GigEStatistics", props));
        // getGigEStatistics is overridden to return counters whatever refresh is.
        ISCSIPortImpl port = new ISCSIPortImpl(1, 0, 2) {
            public GigEStatistics getGigEStatistics(boolean refresh) {
                return counters;
            }
        };
        ISCSIPortStatsPanel stats = new ISCSIPortStatsPanel(port);
        SwingUtilities.invokeAndWait(() -> stats.loadGUIComponents(port));
        Map shown = new HashMap();
        // Maps each row's column 0 label to its column 1 value across every table in the panel.
        for (JTable table : Windows.find(stats, JTable.class)) {
            for (int row = 0; row < table.getRowCount(); row++) {
                shown.put(table.getValueAt(row, 0), table.getValueAt(row, 1));
            }
        }
        assertEquals("5", shown.get("FIFO Overflow Error :"));
        assertEquals("2", shown.get("Flipper MACCRC Error :"));
        assertEquals("3", shown.get("FIFO CRC Error :"));
    }
}
