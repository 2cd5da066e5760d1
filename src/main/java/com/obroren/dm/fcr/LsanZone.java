package com.obroren.dm.fcr;

import com.obroren.dm.DomainObjectI;

import java.util.Collection;
import java.util.HashMap;

/**
 * An LSAN zone of a fabric: its name and the port WWNs (WWN) it lists. Implemented by
 * {@link LsanZoneImpl}.
 */
public interface LsanZone extends DomainObjectI {
	int getFabricId();
	String getZoneName();
	Collection getWwnList();
	LsanFabric getLsanFabric();
	void setLsanFabric(LsanFabric lsanFabric);
	Collection getOfflineDevices();
	HashMap getPhysicalDevices(boolean refresh);
	HashMap getProxyDevices(boolean refresh);
	void setPhysicalDevices(Collection physicalDevices);
	void setProxyDevices(Collection proxyDevices);
}
