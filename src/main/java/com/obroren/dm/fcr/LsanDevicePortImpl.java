/*
 * Base for a device port seen in an LSAN fabric, identified by fabric ID and port WWN, that can
 * look up the LSAN zones listing its WWN. getLsanZones caches the zones. On the first call or on
 * refresh, it fetches every zone from LsanZonesFactory, keeps those of the same fabric that
 * contain this port's WWN, and merges them into the cache. updateFrom copies the device WWN, PID,
 * state and role. The key, string form and ordering derive from the fabric ID and the WWNs.
 */
package com.obroren.dm.fcr;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.datatypes.PID;
import com.obroren.dm.datatypes.WWN;
import com.obroren.wtcommon.util.VendorDecoding;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * This class add abstraction on the device port. It allow to work on single device port 
 * instead of the container. This should be the class to be used at API layer. 
 *
 */
public abstract class LsanDevicePortImpl extends DomainObject implements LsanDevicePort, Comparable {

	private int m_role;
	private String m_state;
	private int m_fabricId;
	private LsanFabric m_fabric;
	private WWN m_wwn;
	private WWN m_deviceWwn;
	private PID m_pid;
	private Map m_lsanZones;
	private DomainObjectI lsanDevicePortContainer;
	
	public LsanDevicePortImpl(int fabricId, WWN wwn) {
		m_fabricId = fabricId;
		m_wwn = wwn;
	}
	
	public int getRole() {
		return m_role;
	}

	public String getState() {
		return m_state;
	}

	public int getFabricId() {
		return m_fabricId;
	}

	public WWN getWWN() {
		return m_wwn;
	}

	public WWN getDeviceWWN() {
		return m_deviceWwn;
	}
	
	public PID getPid() {
		return m_pid;
	}
	
	public void setDeviceWwn(WWN wwn) {
		m_deviceWwn = wwn;
	}

	public void setFabricId(int fabricId) {
		m_fabricId = fabricId;
	}

	public void setPid(PID pid) {
		m_pid = pid;
	}

	public void setRole(int m_role) {
		this.m_role = m_role;
	}

	public void setState(String m_state) {
		this.m_state = m_state;
	}

	public void setWwn(WWN m_wwn) {
		this.m_wwn = m_wwn;
	}
	
	public LsanFabric getLsanFabric() {
		return m_fabric;
	}

	public void setLsanFabric(LsanFabric lsanFabric) {
		m_fabric = lsanFabric;
		// Needs a non-null fabric. Its ID replaces m_fabricId, so getKey follows the fabric.
		m_fabricId = m_fabric.getFabricId();
	}
	
	public DomainObjectI getLsanDevicePortContainer() {
		return lsanDevicePortContainer;
	}

	public void setLsanDevicePortContainer(DomainObjectI lsanDeviceContainer) {
		this.lsanDevicePortContainer = lsanDeviceContainer;
	}
	
	public Map getLsanZones(boolean refresh) {
		// The cache is served unless refresh is requested. The refresh flag is also passed on to
		// the factory call.
		if (m_lsanZones != null && !refresh) {
			return m_lsanZones;
		}
		
		LsanZonesFactory lsanZonesFactory = LsanZonesFactory.getInstance();
		LsanZonesContainer lsanZonesContainer = lsanZonesFactory.getAllLsanZones(refresh);
		Map lsanZonesMap = associateLsanZones(this, lsanZonesContainer);
		setLsanZones(lsanZonesMap);
		
		return m_lsanZones;
	}
	
	private void setLsanZones(Map lsanZonesMap) {
		// Merges into the existing map through updateCachedMapFromNewMap rather than replacing the
		// reference outright.
		m_lsanZones = DomainObject.updateCachedMapFromNewMap(m_lsanZones, lsanZonesMap, this);
	}
	
	public void updateFrom(DomainObjectI domainObject) {
		LsanDevicePort lsanDevicePort = (LsanDevicePort)domainObject;
		
		setDeviceWwn(lsanDevicePort.getDeviceWWN());
		setPid(lsanDevicePort.getPid());
		setState(lsanDevicePort.getState());
		setRole(lsanDevicePort.getRole());
	}
	
	public String toChecksumString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("Lsan Fabric id=").append(m_fabricId).append(", wwn=").append(m_wwn.toString());
		buffer.append(", device wwn=").append(m_deviceWwn).append(", Pid=").append(m_pid.toString());
		buffer.append(", state=").append(m_state).append(", role=").append(m_role).append(", fabric=").append(m_fabric.toChecksumString());

		return buffer.toString();
	}

	public String toString() {
		StringBuffer buffer = new StringBuffer();
		// The vendor is decoded from the device WWN, so m_deviceWwn must be set before printing.
		buffer.append(m_wwn.toString()).append(" (").append(m_fabricId).append(", ").append(VendorDecoding.getVendorFromWWNString(m_deviceWwn.toString())).append(")");

		return buffer.toString();
	}
	
	public Object getKey() {
		return getKey(m_fabricId, m_wwn);
	}
		
    /**
     * Builds the fabric ID, a dash, then the WWN text; for example, fabric 5 gives "5-" followed
     * by the WWN string. Being static, it lets callers build a lookup key without an instance.
     */
    public static Object getKey(int fabricId, WWN devicePortWwn) {
		StringBuffer key = new StringBuffer();
		key.append(new Integer(fabricId));
		key.append('-');
		key.append(devicePortWwn.toString());
		
		return key.toString();
	}
     
    private Map associateLsanZones(LsanDevicePort lsanDevicePort, LsanZonesContainer lsanZonesContainer) {
		Collection lsanZones = lsanZonesContainer.getLsanZones().values();
		lsanDevicePort.getWWN();
		Map lsanZonesForDeviceMap = new HashMap();
		
		for (Iterator it=lsanZones.iterator(); it.hasNext();) {
			LsanZone lsanZone = (LsanZone)it.next();
			
			// Zones from other fabrics are skipped even if they list the same WWN.
			if (getFabricId() != lsanZone.getFabricId()) {
				continue;
			}
			
			Collection wwnList = lsanZone.getWwnList();
			// Membership is decided by contains on the zone's WWN collection, so it depends on WWN
			// equality.
			if (wwnList.contains(lsanDevicePort.getWWN())){
				// Entries are keyed by zone key, so a zone that appears more than once is stored
				// once.
				lsanZonesForDeviceMap.put(lsanZone.getKey(), lsanZone);
			}
		}
			
		return lsanZonesForDeviceMap;
	}
    
	/**
	 * Orders by toString: the port WWN text first, then the fabric ID and vendor. Sorting is
	 * therefore lexical on the WWN string.
	 */
	public int compareTo(Object arg0) {
		LsanDevicePortImpl lsandeviceportImpl = null;
		int compareIndex = -1;
		
		if(arg0 instanceof LsanDevicePortImpl)	
			lsandeviceportImpl =(LsanDevicePortImpl)arg0;
		
		compareIndex = this.toString().compareTo(lsandeviceportImpl.toString());
		
		return compareIndex;
	}

}
