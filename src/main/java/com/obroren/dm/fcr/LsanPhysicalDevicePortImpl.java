/*
 * Represents a physical LSAN device port that can list the proxy devices created for it.
 * getCreatedProxyDevices fetches every LSAN device from the device factory singleton. It keeps the
 * proxies whose WWN equals this port's WWN and merges them into a cached map. Later calls reuse
 * that map unless refresh is true. updateFrom runs the superclass update, then fires a change
 * event.
 */
package com.obroren.dm.fcr;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.datatypes.WWN;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * LsanPhysicalDevicePortImpl- Lsan Physical Device class definition
 */
public class LsanPhysicalDevicePortImpl extends LsanDevicePortImpl implements
		LsanPhysicalDevicePort {

	/**
	 * Stays null until the first call to getCreatedProxyDevices.
	 */
	private HashMap m_createdProxyDevices = null;
	private boolean proxyDevicesRetrieved = false;

	public LsanPhysicalDevicePortImpl(int fabricId, WWN wwn) {
		super(fabricId, wwn);
	}
	
	/**
	 * @see com.obroren.dm.fcr.LsanPhysicalDevicePort#getCreatedProxyDevices(boolean)
	 */
	public Map getCreatedProxyDevices(boolean refresh) {
		// The cache is used only when refresh is false and a load has already happened; the first
		// call always loads.
		if (!refresh && this.proxyDevicesRetrieved) {
			return this.m_createdProxyDevices;
		}

		// The flag is set before loading, so if loading throws, later calls without refresh return
		// the current map.
		this.proxyDevicesRetrieved = true;

		LsanDevicesContainer allLsanDevicesContainer = LsanDeviceFactory
				.getInstance().getAllLsanDevices(false);
		setCreatedProxyDevices(allLsanDevicesContainer);

		return this.m_createdProxyDevices;
	}

	// keeps only the proxy devices that share this device's WWN
	private void setCreatedProxyDevices(
			LsanDevicesContainer allLsanDevicesContainer) {
		Collection allProxyDevices = allLsanDevicesContainer.getProxyDevices()
				.values();
		Map proxyDevicesForThisDevice = new HashMap();
		for (Iterator it = allProxyDevices.iterator(); it.hasNext();) {
			LsanDevicePort proxyDevice = (LsanDevicePort) it.next();
			// Matching is by WWN alone; the proxy's fabric is not compared.
			if (proxyDevice.getWWN().equals(this.getWWN())) {
				proxyDevicesForThisDevice.put(proxyDevice.getKey(), proxyDevice);
			}
		}

		// Merges into the existing map with this port as owner, and the returned map replaces the
		// field.
		this.m_createdProxyDevices = DomainObject
				.updateCachedMapFromNewMap(this.m_createdProxyDevices,
						proxyDevicesForThisDevice, this);

	}
	public void updateFrom(DomainObjectI domainObject)
	{
		super.updateFrom(domainObject);
		ModelChangeEvent mce = new ModelChangeEvent(this, ModelChangeEvent.EVENT_TYPE_CHANGED);
		super.fireModelChange(mce);	

		
	}
	
}
