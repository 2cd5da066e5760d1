/*
 * Represents an LSAN zone keyed by fabric ID and zone name, holding its member WWN list and lazily
 * loaded caches of the physical and proxy devices in the zone. The device getters pass the zone to
 * the device factory singleton on first use or on refresh, and the set methods merge collections
 * into the cached maps. getOfflineDevices combines both caches. A member counts as offline when
 * neither cache holds a device keyed by this zone's fabric ID and that member's WWN.
 */
package com.obroren.dm.fcr;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.datatypes.WWN;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

/**
 *  LsanZoneImpl class -definition
 */
public class LsanZoneImpl extends DomainObject implements LsanZone, Comparable {
	private int fabricId;

	private String zoneName;

	/**
	 * Holds WWN objects; getOfflineDevices casts each element to WWN.
	 */
	private Collection wwnList;

	private LsanFabric lsanFabric;
	
	private HashMap physicalDevices;

	private HashMap proxyDevices;

	private Date physicalDevicesLastRefreshTime;

	private Date proxyDevicesLastRefreshTime;

	private boolean devicesRetrieved = false;

	private boolean proxyDevicesRetrieved = false;

	/**
	 * Leaves the fabric ID at 0 and the name null until the setters fill them in.
	 */
	public LsanZoneImpl() {
	}

	public LsanZoneImpl(int fabricId, String zoneName) {
		this.fabricId = fabricId;
		this.zoneName = zoneName;
	}

	public int getFabricId() {
		return this.fabricId;
	}

	public void setFabricId(int fabricId) {
		this.fabricId = fabricId;
	}

	public String getZoneName() {
		return this.zoneName;
	}

	public void setZoneName(String zoneName) {
		this.zoneName = zoneName;
	}
	
	public LsanFabric getLsanFabric() {
		return this.lsanFabric;
	}
	/**
	 * Also copies the fabric's ID, so the zone key follows the fabric it is attached to; the
	 * argument must not be null.
	 */
	public void setLsanFabric(LsanFabric lsanFabric) {
		this.lsanFabric = lsanFabric;
		setFabricId(this.lsanFabric.getFabricId());
	}
	public Collection getWwnList() {
		return this.wwnList;
	}

	public void setWwnList(Collection wwnList) {
		this.wwnList = wwnList;
	}

	/**
	 * Embeds the fabric's checksum, so a change in the fabric's attributes also changes the zone's
	 * checksum; lsanFabric must be set first.
	 */
	public String toChecksumString() {
		StringBuffer buffer = new StringBuffer();

		buffer.append("Lsan Fabric: id=").append(this.fabricId).append(
				", name=")
				.append(this.zoneName).append(", members list=").append(
						this.wwnList).append(",Fabric=").append(
						this.lsanFabric.toChecksumString());
		return buffer.toString();
	}

	public String toString() {
		StringBuffer buffer = new StringBuffer();

		buffer.append(getZoneName()).append(" (").append(this.fabricId).append(
				")");

		return buffer.toString();
	}

	/**
	 * Copies only the member list; the name and fabric ID stay as they are because they form the
	 * key.
	 */
	public void updateFrom(DomainObjectI domainObject) {
		LsanZone lsanZone = (LsanZone) domainObject;

		setWwnList(lsanZone.getWwnList());
		ModelChangeEvent mce = new ModelChangeEvent(this,
				ModelChangeEvent.EVENT_TYPE_CHANGED);
		super.fireModelChange(mce);
	}

	public Object getKey() {
		return getKey(this.fabricId, this.zoneName);
	}

	/**
	 * Fabric 3 with zone z1 gives the key "3:z1".
	 */
	public static Object getKey(int fabricId, String zoneName) {
		StringBuffer key = new StringBuffer();

		key.append(fabricId).append(':').append(zoneName);

		return key.toString();
	}

	/** returns a collection of WWN - same class of objects returned from 
	 * getWwnList but ONLY for the offline devices
	 */
	public Collection getOfflineDevices() {
		Collection offlineDevices = new ArrayList();
		Iterator it = wwnList.iterator();
		while (it.hasNext()) {
			WWN devicePortWwn = (WWN) it.next();
			Object dKey = LsanDevicePortImpl.getKey(getFabricId(),
					devicePortWwn);
			boolean foundInDevices = false;

			// make sure the device caches have been loaded
			getPhysicalDevices(false);
			getProxyDevices(false);

			// The lookup key is the device port key built from this zone's fabric ID and the
			// member WWN. Physical devices are checked first, and proxies only when no physical
			// device matched. With members A and B, and only A present among the physical devices,
			// the result is [B].
			if (physicalDevices != null && physicalDevices.get(dKey) != null) {
				foundInDevices = true;
			}

			if (!foundInDevices && proxyDevices != null
					&& proxyDevices.get(dKey) != null) {
				foundInDevices = true;
			}

			if (!foundInDevices) {
				offlineDevices.add(devicePortWwn);
			}
		}

		return offlineDevices;
	}

	public HashMap getPhysicalDevices(boolean refresh) {
		if (!devicesRetrieved || refresh) {
			devicesRetrieved = true;
			LsanDeviceFactory lsanDeviceFactory = LsanDeviceFactory
					.getInstance();
			lsanDeviceFactory.setPhysicalDevicesForZone(this);
		}

		return physicalDevices;
	}

	public HashMap getProxyDevices(boolean refresh) {
		if (!proxyDevicesRetrieved || refresh) {
			proxyDevicesRetrieved = true;
			LsanDeviceFactory lsanDeviceFactory = LsanDeviceFactory
					.getInstance();
			lsanDeviceFactory.setProxyDevicesForZone(this);
		}

		return proxyDevices;
	}

	public void setProxyDevices(Collection proxyDevices) {
		HashMap proxyDevicesMap = DomainObject
				.convertCollectionOfDomainObjectsToMap(proxyDevices);
		this.proxyDevices = DomainObject.updateCachedMapFromNewMap(
				this.proxyDevices, proxyDevicesMap, this);
		this.proxyDevicesLastRefreshTime = new java.util.Date();
	}

	public void setPhysicalDevices(Collection physicalDevices) {
		HashMap physicalDevicesMap = DomainObject
				.convertCollectionOfDomainObjectsToMap(physicalDevices);
		this.physicalDevices = DomainObject.updateCachedMapFromNewMap(
				this.physicalDevices, physicalDevicesMap, this);
	}

	/**
	 * Compares the "name (fabricId)" strings lexically, so zones are ordered by name first. The ID
	 * acts as text: "z1 (10)" sorts before "z1 (9)".
	 */
	public int compareTo(Object other) {
		LsanZoneImpl lsanzoneImpl = null;
		int compareIndex = -1;

		if (other instanceof LsanZoneImpl)
			lsanzoneImpl = (LsanZoneImpl) other;

		compareIndex = (toString()).compareTo(lsanzoneImpl.toString());
		return compareIndex;
	}

}
