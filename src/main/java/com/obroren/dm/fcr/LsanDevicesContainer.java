package com.obroren.dm.fcr;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;

import java.util.Collection;
import java.util.HashMap;

/**
 * The LSAN device ports of all fabrics, physical and proxy, each by key "fabricId-portWWN", with
 * the error of the last failed read.
 */
public class LsanDevicesContainer extends DomainObject {

	private HashMap m_physicalDevices = new HashMap();
	private HashMap m_proxyDevices = new HashMap();

	public HashMap getPhysicalDevices() {
		return m_physicalDevices;
	}

	public HashMap getProxyDevices() {
		return m_proxyDevices;
	}

	public void setDevices(Collection physicalDevices, Collection proxyDevices) {
		m_physicalDevices = updateCachedMapFromNewMap(m_physicalDevices, convertCollectionOfDomainObjectsToMap(physicalDevices), this);
		m_proxyDevices = updateCachedMapFromNewMap(m_proxyDevices, convertCollectionOfDomainObjectsToMap(proxyDevices), this);
	}

	public void updateFrom(DomainObjectI dobj) {
	}

	public String toChecksumString() {
		return "Physical=" + m_physicalDevices.keySet() + ", Proxy=" + m_proxyDevices.keySet();
	}

	public Object getKey() {
		return "LsanDevices";
	}
}
