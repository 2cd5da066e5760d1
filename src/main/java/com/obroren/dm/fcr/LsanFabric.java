package com.obroren.dm.fcr;

import com.obroren.dm.DomainObjectI;
import com.obroren.dm.datatypes.IpAddress;
import com.obroren.dm.datatypes.WWN;

import java.util.Collection;
import java.util.HashMap;

/**
 * A fabric the FC router knows: the backbone fabric (type 0) or an edge fabric reached through
 * EX-ports, keyed by its fabric ID. Implemented by {@link LsanFabricImpl}.
 */
public interface LsanFabric extends DomainObjectI {
	int getFabricId();
	int getFabricType();
	String getSwitchName();
	WWN getSwitchWwn();
	IpAddress getSwitchIpAddress();
	String getSwitchIpV6Address();
	WWN getRouterWWN();
	int getNumOfFCRRoutes();
	void setRequestedFabricId(int fabricId);
	HashMap getLsanZones(boolean refresh);
	HashMap getPhysicalDevices(boolean refresh);
	HashMap getProxyDevices(boolean refresh);
	void setLsanZones(Collection lsanZones);
	void setPhysicalDevices(Collection physicalDevices);
	void setProxyDevices(Collection proxyDevices);
	String toNameString();
}
