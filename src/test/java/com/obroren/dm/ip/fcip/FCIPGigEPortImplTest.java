/*
 * Checks that FCIPGigEPortImpl takes only its own slot's and GigE port's IP interfaces, IP routes
 * and FCIP tunnels out of what the data-access layer returns. start runs a SwitchStandIn and binds
 * SecureSANManager to its URL. It then builds a DAO on SessionInfo's session URL and creates raw
 * records for two interfaces, one route and one tunnel. The single test builds a port for slot 1,
 * ge0 and reads each collection through its getters. The interface on ge1 is there so that the
 * size check shows the port filters by GigE port.
 */
package com.obroren.dm.ip.fcip;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obroren.da.DAO;
import com.obroren.da.DaoFactory;
import com.obroren.da.DtoImpl;
import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dm.ip.IPInterface;
import com.obroren.dm.ip.IPRoute;
import com.obroren.web.secsan.SecureSANManager;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import stubs.SwitchStandIn;

/**
 * J30 behind the FCIP licence check: a GigE port reads its IP interfaces, IP routes and FCIP
 * tunnels from the switch's data-access replies.
 */
class FCIPGigEPortImplTest {

    private static SwitchStandIn standIn;

    /**
     * Builds a raw map from alternating keys and values; for example, props("Slot", "1",
     * "GigEPort", "0") gives {Slot=1, GigEPort=0}. With an odd count, reading the value for the
     * last key throws ArrayIndexOutOfBoundsException. A repeated key keeps its later value.
     */
    static Map props(String... keyValues) {
        Map props = new HashMap();
        for (int i = 0; i < keyValues.length; i += 2) {
            props.put(keyValues[i], keyValues[i + 1]);
        }
        return props;
    }

    @BeforeAll
    static void start() throws Exception {
        standIn = new SwitchStandIn(0).start();
        // The URL is built from the port the running SwitchStandIn reports, and the binding
        // happens before the DAO below is made.
        SecureSANManager.bindPeerName("http://127.0.0.1:" + standIn.getPort() + "/");
        DAO dao = DaoFactory.getInstance().getDao(null, new UrlDataSource(SessionInfo.getSessionUrl()));
        // Every value is a string, as in a switch reply. The port must turn Slot, GigEPort and
        // MTUSize into numbers for the asserts to match, for example MTUSize "1500" into the int
        // 1500.
        dao.createObject(new DtoImpl("Obroren_IPInterface", props("Slot", "1", "GigEPort", "0",
                "IPAddress", "192.168.10.5", "NetMask", "255.255.255.0", "MTUSize", "1500")));
        dao.createObject(new DtoImpl("Obroren_IPInterface", props("Slot", "1", "GigEPort", "1",
                "IPAddress", "192.168.11.5", "NetMask", "255.255.255.0", "MTUSize", "1500")));
        dao.createObject(new DtoImpl("Obroren_IPRoute", props("Slot", "1", "GigEPort", "0",
                "IPAddress", "10.1.0.0", "NetMask", "255.255.0.0", "Gateway", "192.168.10.1", "Metric", "2")));
        // The tunnel's local address is ge0's interface address. Compression "true" must read as
        // enabled, and Status "1" must be described as Active.
        dao.createObject(new DtoImpl("Obroren_FCIPTunnel", props("Slot", "1", "GigEPort", "0", "TunnelId", "2",
                "IPAddress", "192.168.10.5", "RemoteIPAddress", "192.168.20.7",
                "RemoteWwn", "10:00:00:05:1e:00:00:02", "CommunicationRate", "1000", "Compression", "true", "Status", "1")));
    }

    @AfterAll
    static void stop() {
        standIn.stop();
    }

    @Test
    void gigEPortReadsItsInterfacesRoutesAndTunnels() {
        FCIPGigEPortImpl port = new FCIPGigEPortImpl(1, 0, 1);

        // Each getter is called with false, and the records created in start must still be found.
        Map interfaces = port.getIPInterfaces(false);
        assertEquals(1, interfaces.size(), "only the interface of ge0 on slot 1");
        IPInterface ipInterface = (IPInterface) interfaces.values().iterator().next();
        assertEquals("192.168.10.5", ipInterface.getIPAddressStr());
        assertEquals("255.255.255.0", ipInterface.getNetMask());
        assertEquals(1500, ipInterface.getMtuSize());

        // ge0 has exactly one route, so the first value of the map is that route.
        IPRoute route = (IPRoute) port.getIPRoutes(false).values().iterator().next();
        assertEquals("10.1.0.0", route.getIPAddressStr());
        assertEquals("192.168.10.1", route.getIPGatewayStr());
        assertEquals(2, route.getMetric());

        // Tunnels are keyed by FCIPTunnelImpl.getKey of the port and the tunnel ID 2. The lookup
        // has to build that same key, or get returns null and the next line throws.
        FCIPTunnel tunnel = (FCIPTunnel) port.getFCIPTunnels(false).get(FCIPTunnelImpl.getKey(port, 2));
        assertEquals("192.168.20.7", tunnel.getRemoteIPAddressString());
        assertEquals(18, tunnel.getFCIPPortNumber(), "tunnel 2 of ge0 is FCIP port 18");
        assertEquals("Active", tunnel.getStatusDescription());
        assertTrue(tunnel.isCompressionEnabled());
    }
}
