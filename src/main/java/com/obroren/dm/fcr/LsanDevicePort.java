package com.obroren.dm.fcr;

import com.obroren.dm.DomainObjectI;
import com.obroren.dm.datatypes.PID;
import com.obroren.dm.datatypes.WWN;

import java.util.Map;

/**
 * A device port shared through LSAN zones, keyed by its fabric ID and port WWN: a physical device
 * in its own fabric or a proxy device the router imports into another one.
 */
public interface LsanDevicePort extends DomainObjectI {
	int getRole();
	String getState();
	int getFabricId();
	WWN getWWN();
	WWN getDeviceWWN();
	PID getPid();
	LsanFabric getLsanFabric();
	void setLsanFabric(LsanFabric lsanFabric);
	Map getLsanZones(boolean refresh);
}
