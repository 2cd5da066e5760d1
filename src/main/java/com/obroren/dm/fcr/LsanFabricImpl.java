/*
 * Holds one LSAN fabric's identity and its switch and router attributes, plus three lazily loaded
 * caches: LSAN zones, physical devices and proxy devices. Each getter that takes a refresh flag
 * passes this object to a factory singleton on first use, or when refresh is true. The set methods
 * for collections merge a supplied collection into the cached map and stamp that cache's refresh
 * time. updateFrom copies attributes from another fabric and fires one change event. The map key
 * and the ordering both use the fabric ID.
 */
package com.obroren.dm.fcr;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.datatypes.IpAddress;
import com.obroren.dm.datatypes.WWN;

import java.util.Collection;
import java.util.Date;
import java.util.HashMap;

/** 
 * LsanFabricImpl- Lsan Fabric class definition
 */
public class LsanFabricImpl extends DomainObject implements LsanFabric,
		Comparable {
	/**
	 * Identity of the fabric: set only by the constructor and used for both getKey and compareTo.
	 */
	private int fabricId;
	/**
	 * Changes only through setRequestedFabricId, which records each change in the property map.
	 */
	private int requestedFabricId;
	private int fabricType;
	private WWN switchWwn;
	private String switchName;
	private IpAddress switchIpAddress;
	private String switchIpV6Address;
	private HashMap lsanZones;
	private HashMap physicalDevices;
	private HashMap proxyDevices;
	private Date lastRefreshTime;
	private Date lsanZonesLastRefreshTime;
	private Date physicalDevicesLastRefreshTime;
	private Date proxyDevicesLastRefreshTime;
	/**
	 * Once a flag is true, its getter returns the cached map without calling the factory until a
	 * refresh is requested.
	 */
	private boolean zonesRetrieved = false;
	private boolean devicesRetrieved = false;
	private boolean proxyDevicesRetrieved = false;
	private WWN routerWWN;
	private int numOfFCRRoutes;
	
	public LsanFabricImpl(int fabricId)
	{
		this.fabricId = fabricId;
		
	}

	public void setSwitchName(String name)
	{
		this.switchName = name;
	}
	
	public void setSwitchWwn(WWN wwn)
	{
		this.switchWwn = wwn;
	}
	
	public void setSwitchIpAddress(IpAddress ipAddress)
	{
		this.switchIpAddress = ipAddress;
	}
	public void setSwitchIpV6Address(String ipv6Address)
	{
		this.switchIpV6Address = ipv6Address;
	}
	
	/**
	 * Turns the collection into a map and merges it into the existing cache, with this fabric
	 * passed as the owner; the returned map replaces the field, including on the first call when
	 * the cache is still null.
	 */
	public void setLsanZones(Collection lsanZonesCollection)
	{
		HashMap lsanZonesMap = DomainObject.convertCollectionOfDomainObjectsToMap(lsanZonesCollection);
		this.lsanZones = DomainObject.updateCachedMapFromNewMap(this.lsanZones, lsanZonesMap, this);
		// The timestamp is taken after the merge, so it marks when the cache last received data.
		this.lsanZonesLastRefreshTime = new java.util.Date();		
	}

	public void setPhysicalDevices(Collection physicalDevicesCollection)
	{
		HashMap physicalDevicesMap = DomainObject.convertCollectionOfDomainObjectsToMap(physicalDevicesCollection);
		this.physicalDevices = DomainObject.updateCachedMapFromNewMap(this.physicalDevices, physicalDevicesMap, this);
		this.physicalDevicesLastRefreshTime = new java.util.Date();		
	}
	
	public void setProxyDevices(Collection proxyDevicesCollection)
	{
		HashMap proxyDevicesMap = DomainObject.convertCollectionOfDomainObjectsToMap(proxyDevicesCollection);
		this.proxyDevices = DomainObject.updateCachedMapFromNewMap(this.proxyDevices, proxyDevicesMap, this);
		this.proxyDevicesLastRefreshTime = new java.util.Date();		
	}

	public Date getLastRefreshTime() {
		return lastRefreshTime;
	}
	
	public void setLastRefreshTime(Date lastRefreshTime) {
		this.lastRefreshTime = lastRefreshTime;
	}
	
	public Date getLsanZonesLastRefreshTime() {
		return this.lsanZonesLastRefreshTime;
	}
	
	public Date getPhysicalDevicesLastRefreshTime() {
		return this.physicalDevicesLastRefreshTime;
	}
	
	public Date getProxyDevicesLastRefreshTime() {
		return this.proxyDevicesLastRefreshTime;
	}
	
	public String getSwitchName() {
		return this.switchName;
	}
	
	public IpAddress getSwitchIpAddress() {
		return this.switchIpAddress;
	}
	public String getSwitchIpV6Address() {
		return this.switchIpV6Address;
	}
	public WWN getSwitchWwn() {
		return this.switchWwn;
	}
	
	public WWN getRouterWWN()
	{
		return this.routerWWN;
	}
	public void setRouterWWN(WWN routerWWN)
	{
		this.routerWWN=routerWWN;
	}
	/**
	 * The flag is set before the factory call, so a nested call with refresh false returns the
	 * current map instead of calling the factory again. If the factory call throws, the flag stays
	 * true and later calls without refresh will not retry.
	 */
	public HashMap getLsanZones(boolean refresh) {
		if (!zonesRetrieved || refresh) {
			zonesRetrieved = true;
			LsanZonesFactory lsanZonesFactory = LsanZonesFactory.getInstance();
			lsanZonesFactory.setLsanZonesForFabric(this);
		}

		return lsanZones;
	}
	
	public HashMap getPhysicalDevices(boolean refresh) {
		if (!devicesRetrieved || refresh) {
			devicesRetrieved = true;
			LsanDeviceFactory lsanDeviceFactory = LsanDeviceFactory
					.getInstance();
			lsanDeviceFactory.setPhysicalDevicesForFabric(this);
		}

		return physicalDevices;
	}
	
	public HashMap getProxyDevices(boolean refresh) {
		if (!proxyDevicesRetrieved || refresh) {
			proxyDevicesRetrieved = true;
			LsanDeviceFactory lsanDeviceFactory = LsanDeviceFactory
					.getInstance();
			lsanDeviceFactory.setProxyDevicesForFabric(this);
		}

		return proxyDevices;
	}
	
	public int getFabricId() {
		return this.fabricId;
	}
	
	/**
	 * fabricType defaults to 0, so requests are accepted until setFabricType sets another type;
	 * the type has to be set first for this check to have any effect.
	 */
	public void setRequestedFabricId(int fabricId)
	{
		// a requested fabric ID is only accepted for fabrics of type 0
		if (getFabricType() != 0)
		{
			return;
		}

		// An unchanged value returns early so that no property change is recorded.
		if (this.requestedFabricId==fabricId)
		{
			return;
		}						
		// Old and new values are recorded as decimal strings before the field changes; a change
		// from 5 to 7 records "5" and "7".
		String oldValue = new Integer(this.requestedFabricId).toString();
		String newValue = new Integer(fabricId).toString();
		updatePropertyMap("RequestedFabricID", oldValue, newValue);
		this.requestedFabricId=fabricId;
	}
	
	public int getFabricType() {
		return this.fabricType;
	}
	
	public void setFabricType(int fabricType) {
		this.fabricType=fabricType;
	}
	
	public String toString()
	{
		StringBuffer buffer = new StringBuffer();
		
		// A switch named sw1 in fabric 4 gives "sw1 (4)".
		buffer.append(this.switchName).append(" (").append(this.fabricId).append(")");
		
		return buffer.toString();
	}
	
	/**
	 * The same example gives "sw1 [ Fabric ID=4]".
	 */
	public String toNameString()
	{
		return new String(this.switchName + " [ Fabric ID=" + this.fabricId +"]");
	}

	/**
	 * Covers the ID, switch name, both switch addresses, switch WWN and router WWN, so a change in
	 * any of them changes the string; the fabric type, route count, requested ID and caches are
	 * not included.
	 */
	public String toChecksumString()
	{
		StringBuffer buffer = new StringBuffer();
		
		buffer.append("Lsan Fabric: id=").append(this.fabricId).append(", switchName=")
			  .append(this.switchName).append(". switchIpAddress=").append(this.switchIpAddress)
				 .append(". switchIpV6Address=").append(this.switchIpV6Address).append(", switchWwn=")
					 .append(this.switchWwn).append(", RouterWWN=").append(this.routerWWN);
		return buffer.toString();
	}
	
	/**
	 * Copies every attribute except the fabric ID, which is the key, the requested ID and the
	 * cached collections. The event fires once, after all setters have run. The argument must be
	 * an LsanFabric or the cast throws.
	 */
	public void updateFrom(DomainObjectI domainObject)
	{
		LsanFabric lsanFabric = (LsanFabric)domainObject;
		
		setFabricType(lsanFabric.getFabricType());
		setSwitchIpAddress(lsanFabric.getSwitchIpAddress());
		setSwitchIpV6Address(lsanFabric.getSwitchIpV6Address());
		setSwitchName(lsanFabric.getSwitchName());
		setSwitchWwn(lsanFabric.getSwitchWwn());
		setRouterWWN(lsanFabric.getRouterWWN());
		setNumOfFCRRoutes(lsanFabric.getNumOfFCRRoutes());
		ModelChangeEvent mce = new ModelChangeEvent(this, ModelChangeEvent.EVENT_TYPE_CHANGED);
		super.fireModelChange(mce);	
	}
	
	public Object getKey()
	{
		return getKey(getFabricId());
	}
	
	/**
	 * Boxes the ID so that a lookup by a bare fabric ID matches the key an instance returns.
	 */
	public static Object getKey(int fabricId)
	{
		return new Integer(fabricId);
	}

	/**
	 * Orders fabrics by numeric fabric ID, ascending.
	 */
	public int compareTo(Object other) {
		LsanFabricImpl lsanfabricImpl = null;
		int compareIndex = -1;

		if (other instanceof LsanFabricImpl)
			lsanfabricImpl = (LsanFabricImpl) other;

		compareIndex = (new Integer(getFabricId()))
				.compareTo(new Integer(lsanfabricImpl.getFabricId()));
		return compareIndex;
	}

	public int getNumOfFCRRoutes() {
		return this.numOfFCRRoutes;
	}
	
	public void setNumOfFCRRoutes(int numOfFCRRoutes) {
		this.numOfFCRRoutes = numOfFCRRoutes;
	}


}
