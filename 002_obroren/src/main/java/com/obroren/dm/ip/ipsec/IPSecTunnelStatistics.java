package com.obroren.dm.ip.ipsec;

import com.obroren.dm.ip.fcip.FCIPTunnel;
import com.obroren.dm.ip.fcip.FCIPTunnelStatistics;

/**
 * The IPsec counters of an FCIP tunnel: the Obroren_IPSecTunnelStatistics instance of the tunnel
 * (see FCIPTunnelDao).
 */
public class IPSecTunnelStatistics extends FCIPTunnelStatistics {

	public IPSecTunnelStatistics(FCIPTunnel tunnel) {
		super(tunnel, "Obroren_IPSecTunnelStatistics");
	}
}
