/*
 * Represents a proxy LSAN device port that records the fabric ID and PID of its physical
 * counterpart. getPhysicalLsanFabric resolves the stored fabric ID through the fabric factory
 * singleton on each call. updateFrom copies the superclass state and then these two fields, and
 * fires a change event. The checksum string adds both fields to the superclass checksum.
 */
package com.obroren.dm.fcr;

import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.datatypes.PID;
import com.obroren.dm.datatypes.WWN;

/**
 * LsanProxyDevicePortImpl- Lsan Proxy Device class definition
 */
public class LsanProxyDevicePortImpl extends LsanDevicePortImpl implements
		LsanProxyDevicePort {
	/**
	 * Stays 0 until set by setPhysicalFabricId or updateFrom.
	 */
	private int physicalFabricId;
	private PID physicalPid;
	
	public LsanProxyDevicePortImpl(int fabricId, WWN wwn) {
		super(fabricId, wwn);
	}
	
	public int getPhysicalFabricId() {
		return this.physicalFabricId;
	}
	
	public void setPhysicalFabricId(int physicalFabricId) {
		this.physicalFabricId = physicalFabricId;
	}
	
	public LsanFabric getPhysicalLsanFabric() {
		// Looks the fabric up on every call with no local caching, so the result reflects whatever
		// the factory's fabric container holds at that moment.
		return LsanFabricFactory.getInstance().getAllLsanFabrics(false).getLsanFabric(physicalFabricId);
	}
	
	public PID getPhysicalPid() {
		return physicalPid;
	}
	
	public void setPhysicalPid(PID physicalPid) {
		this.physicalPid = physicalPid;
	}
	
	public void updateFrom(DomainObjectI domainObject)
	{
		// Superclass fields are copied first, then the physical location, and only then is the
		// event fired.
		super.updateFrom(domainObject);
		
		LsanProxyDevicePort lsanProxyDevicePort = (LsanProxyDevicePort)domainObject;
		
		setPhysicalFabricId(lsanProxyDevicePort.getPhysicalFabricId());
		setPhysicalPid(lsanProxyDevicePort.getPhysicalPid());
		ModelChangeEvent mce = new ModelChangeEvent(this, ModelChangeEvent.EVENT_TYPE_CHANGED);
		super.fireModelChange(mce);	
	}
	
	public String toChecksumString()
	{
		StringBuffer buffer = new StringBuffer(super.toChecksumString());
		// Appending the physical location makes the checksum change when a proxy moves to another
		// physical fabric or PID. physicalPid must be set, because toString is called on it.
		buffer.append(", Physical Fabric id=").append(this.physicalFabricId).append(", Physical PID=").append(this.physicalPid.toString());
		
		return buffer.toString();
	}
	
	public String toString()
	{
		return super.toString();
	}
	

}
