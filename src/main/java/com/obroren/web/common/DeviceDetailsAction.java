package com.obroren.web.common;

import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.web.net.Response;
import com.obroren.web.secsan.SecureRequest;
import com.obroren.web.zoning.fabric.NameServerInfo;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Looks up the devices attached to a switch port in the name server (nsinfo.htm?format=1).
 */
public class DeviceDetailsAction {

	/** Index of the switch port WWN ("fabricport.wwn") in a name server entry. */
	private static final int FABRIC_PORT_WWN = 9;

	private String portWWN = null;

	public void setPortWWN(String portWWN) {
		this.portWWN = portWWN;
	}

	/**
	 * @return the name server entries (String[] in the order of ZoneConstants.NS_INFO_KEYS) of
	 *         the devices logged in through the port
	 */
	public Vector getNSInfo() throws SwitchException {
		SecureRequest req = new SecureRequest("nsinfo.htm?format=1", new Hashtable(), null,
				AdvSwitchFactory.getInstance().getContext());
		Response res = req.sendWithRetry(AdvSwitchFactory.getInstance().getCodeBase());
		if (res.getStatus() != 200) {
			throw new SwitchException("Name server not available: HTTP " + res.getStatus());
		}
		NameServerInfo nsInfo = new NameServerInfo();
		nsInfo.parseData(res.getData());
		Vector devices = new Vector();
		for (int i = 0; i < nsInfo.getEntries().size(); i++) {
			String[] entry = (String[]) nsInfo.getEntries().get(i);
			if (entry[FABRIC_PORT_WWN] != null && entry[FABRIC_PORT_WWN].trim().equalsIgnoreCase(portWWN)) {
				devices.add(entry);
			}
		}
		return devices;
	}
}
