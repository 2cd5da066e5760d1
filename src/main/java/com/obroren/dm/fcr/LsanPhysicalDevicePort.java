package com.obroren.dm.fcr;

import java.util.Map;

/**
 * A device port in the fabric it is attached to. Implemented by {@link LsanPhysicalDevicePortImpl}.
 */
public interface LsanPhysicalDevicePort extends LsanDevicePort {
	/**
	 * @return the proxy devices the router created for this device in other fabrics, by key
	 */
	Map getCreatedProxyDevices(boolean refresh);
}
