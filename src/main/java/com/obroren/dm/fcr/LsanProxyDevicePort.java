package com.obroren.dm.fcr;

import com.obroren.dm.datatypes.PID;

/**
 * The image of a device port that the router imports into another fabric; it knows the fabric and
 * PID of the physical device. Implemented by {@link LsanProxyDevicePortImpl}.
 */
public interface LsanProxyDevicePort extends LsanDevicePort {
	int getPhysicalFabricId();
	PID getPhysicalPid();
	LsanFabric getPhysicalLsanFabric();
}
