/*
 * Declares the FCIP view of a GigE port, which adds a keyed map of FCIP tunnels, an in-band
 * management status string and a GBIC model to what GigEPort offers.
 */
package com.obroren.dm.ip.fcip;

import com.obroren.dm.Switch.GigEPort;
import com.obroren.web.common.BrcdException;
import com.obroren.web.switchview.PortGbicModel;

import java.util.Collection;
import java.util.HashMap;

public interface FCIPGigEPort extends GigEPort {
	HashMap getFCIPTunnels(boolean refresh);
	void setFCIPTunnels(Collection fcipTunnels);
	String getINBANDMgmtPortStatus();
	void setINBANDMgmtPortStatus(String portInbandMgmt);	
	void addFCIPTunnel(FCIPTunnel fcipTunnel) throws BrcdException;
	void removeFCIPTunnels(Collection fcipTunnels);
	PortGbicModel getPortGbicModel();
	void setPortGbicModel(PortGbicModel newPortGbicModel);
}
