package com.obroren.dm.ip.ipsec;

import com.obroren.dm.ip.fcip.FCIPTunnel;
import com.obroren.dm.ip.fcip.FCIPTunnelStatistics;

/**
 * The IPSec counters of an FCIP tunnel (instance of Obroren_FCIPTunnelIPSecStatistics).
 */
public class IPSecTunnelStatistics extends FCIPTunnelStatistics {

    public IPSecTunnelStatistics(FCIPTunnel tunnel) {
        super(tunnel, "Obroren_FCIPTunnelIPSecStatistics");
    }
}
