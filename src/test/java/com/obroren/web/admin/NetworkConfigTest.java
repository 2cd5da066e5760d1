/*
 * Exercises the network tab through a page whose syslog server list each test chooses. open builds
 * that page, wires a NetworkConfigPanel to a client reading the test switch, and gives the panel a
 * MainPanel as context. Two tests edit fields and press Add or Remove by reflection, call run with
 * a Yes timer, and check the last NETWORK_CONFIG post. That post holds only the changed keys. The
 * third test fires focus-lost on fields and collects the messages of the validation dialogs.
 */
package com.obroren.web.admin;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.obroren.common.ui.table.BSortedTable;
import com.obroren.common.ui.table.BTableSorter;
import com.obroren.web.common.Doc;

import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.jupiter.api.Test;

/** J13: the Network tab (NetworkConfig.html) of Switch Admin. */
class NetworkConfigTest {
    final TestSwitch sw = new TestSwitch();

    @Test
    void showsTheAddressesAndPostsTheNewEthernetIpAndSyslogServer() throws Exception {
        NetworkConfigPanel p = open("10.0.0.9");
        JTextField ip = TestSwitch.field(p, "ethIPTf");
        assertEquals("10.0.0.5", ip.getText());
        assertEquals("10.0.0.1", ((JTextField) TestSwitch.field(p, "gwIPTf")).getText());

        ip.setText("10.0.0.6");
        ((JTextField) TestSwitch.field(p, "syslogIPTf")).setText("10.0.0.10");
        ((JButton) TestSwitch.field(p, "ipAddBtn")).doClick();
        Timer yes = TestSwitch.answer(JOptionPane.YES_OPTION);
        // run is called on the test thread, and the timer answers dialogs shown off the event
        // thread until their show returns.
        p.run();
        yes.stop();
        // Two posts are expected, but only the second is checked; it carries both the new ethernet
        // IP and the added syslog server.
        assertEquals(2, sw.posts.size(), sw.shown.toString());
        assertEquals("NetworkConfig=--BEGIN NETWORK_CONFIG\nethernetIP=10.0.0.6\nsyslogIPAdd=10.0.0.10\n--END NETWORK_CONFIG\n",
            sw.posts.get(1));
    }

    // J13: in a syslog table sorted by address, Remove takes the address on the selected row.
    @Test
    void removesTheSelectedSyslogServerOfTheSortedTable() throws Exception {
        NetworkConfigPanel p = open("10.0.0.8,10.0.0.9");
        BSortedTable table = TestSwitch.field(p, "syslogIpTable");
        table.getTableSorter().setSortingStatus(1, BTableSorter.DESCENDING);
        table.setRowSelectionInterval(0, 0);
        ((JButton) TestSwitch.field(p, "ipRemoveBtn")).doClick();
        Timer yes = TestSwitch.answer(JOptionPane.YES_OPTION);
        p.run();
        yes.stop();
        // Only the last post is checked, as it carries the removal.
        assertEquals("NetworkConfig=--BEGIN NETWORK_CONFIG\nsyslogIPRemove=10.0.0.9\n--END NETWORK_CONFIG\n",
            sw.posts.get(sw.posts.size() - 1), sw.shown.toString());
    }

    // J13: leaving an address or prefix field with an invalid value shows why, as typing it does
    // not; a blank prefix (no IPv6) may be left.
    @Test
    void leavingAFieldWithAnInvalidValueShowsTheError() throws Exception {
        NetworkConfigPanel p = open("10.0.0.9");
        JTextField ip = TestSwitch.field(p, "ethIPTf");
        // The text is set and waited for on the event thread before the focus-lost check runs.
        SwingUtilities.invokeAndWait(() -> ip.setText("1abc"));
        // Setting the text showed nothing; only leaving the field through leave brings up the
        // message.
        assertEquals(List.of("Invalid IP Address: 1abc"), TestSwitch.leave(ip));
        JTextField prefix = TestSwitch.field(p, "ethIPv6PrefixTf");
        // The prefix field starts blank, and leaving it blank shows no dialog.
        assertEquals(List.of(), TestSwitch.leave(prefix));
        SwingUtilities.invokeAndWait(() -> prefix.setText("5"));
        // 5 is below the lower bound of 8, so it is refused.
        assertEquals(List.of("Invalid value, must be between 8 and 128"), TestSwitch.leave(prefix));
    }

    /** The Network tab on the switch's NetworkConfig.html with these syslog servers. */
    NetworkConfigPanel open(String syslogIP) throws Exception {
        // syslogIP is a comma-separated list, and the rest of the page is the same for every test.
        sw.pages.put("NetworkConfig.html", "--BEGIN NETWORK_CONFIG\nethernetIP=10.0.0.5\nethernetSM=255.255.255.0\n"
            + "fibreIP=0.0.0.0\nfibreSM=0.0.0.0\ngatewayIP=10.0.0.1\nethernetIPV6=\nmaxSyslogIp=6\nDHCP=Off\n"
            + "syslogIP=" + syslogIP + "\nAutoconfiguredIPV6=Off\nethernetAutoIPV6=\ngatewayIPV6=\n--END NETWORK_CONFIG\n");
        NetworkConfigPanel p = sw.open(new NetworkConfigPanel(), new NetworkConfigClient() {
            public Iterator doGet(String uri, boolean poll) { return sw.get(uri); }
            public Iterator doSet(String data, String uri) { return sw.post(data); }
            public Doc getDocInstance() { return TestSwitch.doc(new NetworkConfigDoc(), 1); }
        }, SwitchAdminDocFactory.DOC_NETWORKCONFIG);
        // This replaces the proxy context that open gave the panel with a MainPanel opened with no
        // tab, while the client keeps the proxy.
        p.setContext(TestSwitch.switchAdmin(null));
        return p;
    }
}
