/*
 * Checks that the Trunking tab lists one F-port trunk group and one E-port trunk group. The test
 * starts a local SwitchStandIn server and binds SecureSANManager to it. It serves a switch reply
 * with four ports and creates one Obroren_FPortTrunk object and one Obroren_Trunk object through a
 * DAO on the session URL. It then opens TrunkPanel through TestSwitch and reads the group table.
 * The finally block stops the server and binds the peer name back to port 9, so later tests do not
 * reach it.
 */
package com.obroren.web.admin;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.obroren.da.DAO;
import com.obroren.da.DaoFactory;
import com.obroren.da.DtoImpl;
import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.transport.Property;
import com.obroren.web.common.Doc;
import com.obroren.web.secsan.SecureSANManager;

import java.util.Map;

import javax.swing.JTable;

import org.junit.jupiter.api.Test;

import stubs.SwitchStandIn;

/**
 * J18: the Trunking tab. The trunk groups come through the data-access requests of dm.trunk
 * (Obroren_FPortTrunk, Obroren_Trunk) from the switch stand-in, the ports from the switch.html
 * reply.
 */
class TrunkTest {
    final TestSwitch sw = new TestSwitch();

    /**
     * Builds one PORT_STATUS block in which n is the port, user port and second WWN byte; port(2,
     * "E-Port") yields portWwn=20:02:00:05:1e:00:00:01, which is why the trunk members below match
     * ports 0 to 3. An n above 9 would give a three-digit byte.
     */
    static String port(int n, String type) {
        return "--BEGIN PORT_STATUS 0 " + n + "\nSlotNum=0\nPortNum=" + n + "\nUserPortNum=" + n
            + "\njPortType=" + type + "\nportState=Online\nstatus=Enabled\nspeed=4\nportWwn=20:0" + n
            + ":00:05:1e:00:00:01\n--END PORT_STATUS 0 " + n + "\n";
    }

    @Test
    void showsTheFAndETrunksOfTheSwitch() throws Exception {
        SwitchStandIn standIn = new SwitchStandIn(0).start();
        try {
            // The peer name must point at the running server before the DAO requests below are
            // sent.
            SecureSANManager.bindPeerName("http://127.0.0.1:" + standIn.getPort() + "/");
            TestSwitch.switchReply(port(0, "F-Port") + port(1, "F-Port") + port(2, "E-Port") + port(3, "E-Port"));
            Property members = new Property("PhyPWWNMembers");
            members.addValue("20:00:00:05:1e:00:00:01");
            members.addValue("20:01:00:05:1e:00:00:01");
            DAO dao = DaoFactory.getInstance().getDao(null, new UrlDataSource(SessionInfo.getSessionUrl()));
            // F trunk on area 1 with master index 0; its two PhyPWWNMembers are the WWNs of ports
            // 0 and 1.
            dao.createObject(new DtoImpl("Obroren_FPortTrunk", Map.of("TrunkArea", new Property("TrunkArea", "1"),
                    "TrunkMaster", new Property("TrunkMaster", "0"), "PhyPWWNMembers", members)));
            Property eMembers = new Property("Members");
            eMembers.addValue("20:02:00:05:1e:00:00:01");
            eMembers.addValue("20:03:00:05:1e:00:00:01");
            // The E trunk master is given as a WWN, port 2's, not as a port number.
            dao.createObject(new DtoImpl("Obroren_Trunk", Map.of("Master", new Property("Master", "20:02:00:05:1e:00:00:01"),
                    "Members", eMembers)));

            TrunkPanel p = sw.open(new TrunkPanel(), new TrunkClient() {
                public Doc getDocInstance() { return TestSwitch.doc(new TrunkDoc(), 9); }
            }, SwitchAdminDocFactory.DOC_TRUNK);
            JTable groups = TestSwitch.field(p, "terminatorTable");
            // sw.shown is the failure message, so a wrong row count reports what the panel showed.
            assertEquals(2, groups.getRowCount(), sw.shown.toString());
            assertEquals("0", groups.getValueAt(0, 1).toString());
            assertEquals("0,1", groups.getValueAt(0, 2));
            assertEquals("F Trunk", groups.getValueAt(0, 4));
            // Master 2 is the port whose portWwn equals the E trunk's Master WWN.
            assertEquals("2", groups.getValueAt(1, 1).toString());
            assertEquals("2,3", groups.getValueAt(1, 2));
            assertEquals("E Trunk", groups.getValueAt(1, 4));
        } finally {
            standIn.stop();
            SecureSANManager.bindPeerName("http://127.0.0.1:9/");
        }
    }
}
