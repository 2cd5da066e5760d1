/*
 * Holds per-port ex-port settings and neighbor details: fabric ID, interop mode, router port cost,
 * neighbor switch identity and addresses, last error and a domain offset. Fabric ID, interop mode
 * and port cost each have a plain setter and a two-argument setter. The two-argument setter skips
 * unchanged values and reports user-initiated changes to updatePropertyMap. updateFrom copies
 * every field except the port through the plain setters, so it reports no changes. getKey
 * delegates to the owning port, which must be set first.
 */
package com.obroren.dm.fcr;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.datatypes.IpAddress;
import com.obroren.dm.datatypes.WWN;

import java.io.Serializable;

public class ExPortProperties extends DomainObject  implements Serializable, Cloneable{
    /**
     * These are the interop mode values. Both constructors start the mode at -1, which is outside
     * these constants.
     */
    public static final int INTEROPMODE_OBROREN_NATIVE = 0;
    public static final int INTEROPMODE_OPEN = 1;
    public static final int INTEROPMODE_MCDATA_FABRIC = 2;
    
	public ExPortProperties() {
		m_interopMode = -1;
	}
	/**
	 * The port supplies this object's key, so an instance built without one needs setPort before
	 * getKey is called.
	 */
	public ExPortProperties(Port port){
		m_interopMode = -1;
		m_port = port;
	}

    private int m_fabricID;
    private int m_interopMode;
    private String m_neighborSwitchName;
    private WWN m_neighborSwitchWWN;
    private IpAddress m_neighborSwitchIP;
    private String m_neighborSwitchIPv6;
    private String m_portLastError;
    private int m_neighborDomainID;
    private int m_fcrRouterPortCost;
	/**
	 * Starts at -1 and is read and written only through the InteropModeDomainIdMode accessors.
	 */
	private int ex_portDomainOffset = -1;
    private Port m_port;

	public int getFabricID() {
		return m_fabricID;
	}
    
	public void setFabricID(int m_fabricid) {
		m_fabricID = m_fabricid;
	}
    
    /**
     * Compares first, so setting an unchanged ID records nothing. Old and new IDs go to
     * updatePropertyMap as decimal strings; for example, a change from 1 to 5 passes "1" and "5"
     * under EXPortFabricID.
     */
    public void setFabricID(int fabricId, boolean userInitiated) {
    	if (m_fabricID == fabricId) {
    		return;
    	}
    	
    	if (userInitiated) {
    		updatePropertyMap("EXPortFabricID", m_fabricID+"", fabricId+"");    			
    	}
    	
		m_fabricID = fabricId;
    }    
    
	public int getInteropMode() {
		return m_interopMode;
	}
    
	public void setInteropMode(int mode) {
		m_interopMode = mode;
	}

    /**
     * Follows the same pattern as setFabricID. A first user change from the initial -1 to
     * INTEROPMODE_OPEN passes "-1" and "1".
     */
    public void setInteropMode(int mode, boolean userInitiated) {
    	if (m_interopMode == mode) {
    		return;
    	}
    	
    	if (userInitiated) {
    		updatePropertyMap("EXPortInteropmode", m_interopMode+"", mode+"");    			
    	}
    	
		m_interopMode = mode;
    }    
    
	public int getFCRRouterPortCost() {
		return m_fcrRouterPortCost;
	}
    
	public void setFCRRouterPortCost(int m_fcrrouterportcost) {
		m_fcrRouterPortCost = m_fcrrouterportcost;
	}

	/**
	 * Changes are reported under FCRRouterPortCost only when userInitiated is true. A non-user
	 * change still updates the field, but silently.
	 */
	public void setFCRRouterPortCost(int cost, boolean userInitiated) {
    	if (m_fcrRouterPortCost == cost) {
    		return;
    	}
    	
    	if (userInitiated) {
    		updatePropertyMap("FCRRouterPortCost", m_fcrRouterPortCost+"", cost+"");    			
    	}
    	
    	m_fcrRouterPortCost = cost;
    }    
    
	public int getNeighborDomainID() {
		return m_neighborDomainID;
	}
    
	public void setNeighborDomainID(int m_neighbordomainid) {
		m_neighborDomainID = m_neighbordomainid;
	}
    
	public IpAddress getNeighborSwitchIP() {
		return m_neighborSwitchIP;
	}

	public void setNeighborSwitchIPv6(String switchIPv6) {
		m_neighborSwitchIPv6 = switchIPv6;
	}

	public String getNeighborSwitchIPv6() {
		return m_neighborSwitchIPv6;
	}
    
	public void setNeighborSwitchIP(IpAddress switchIP) {
		m_neighborSwitchIP = switchIP;
	}
    
	public String getNeighborSwitchName() {
		return m_neighborSwitchName;
	}
    
	public void setNeighborSwitchName(String switchName) {
		m_neighborSwitchName = switchName;
	}
    
	public WWN getNeighborSwitchWWN() {
		return m_neighborSwitchWWN;
	}
    
	public void setNeighborSwitchWWN(WWN switchWWN) {
		m_neighborSwitchWWN = switchWWN;
	}
    
	public String getPortLastError() {
		return m_portLastError;
	}
    
	public void setPortLastError(String lastError) {
		m_portLastError = lastError;
	}
	
	public void setPort(Port port) {
		this.m_port = port;
	}
	
	public Port getPort() {
		return m_port;
	}

	/**
	 * @return Returns the ex_portDomainOffset.
	 */
	public int getInteropModeDomainIdMode() {
		return ex_portDomainOffset;
	}
	/**
	 * @param val The ex_portDomainOffset to set.
	 */
	public void setInteropModeDomainIdMode(int val) {
		this.ex_portDomainOffset = val;
	}
	
	/**
	 * Uses the plain setters, so refreshed values overwrite the fields without adding property-map
	 * entries. m_port is kept, since the key depends on it.
	 */
	public void updateFrom(DomainObjectI domainObject) {
		ExPortProperties exPortProperties = (ExPortProperties) domainObject;
		this.setFabricID(exPortProperties.getFabricID());
		this.setInteropMode(exPortProperties.getInteropMode());
		this.setFCRRouterPortCost(exPortProperties.getFCRRouterPortCost());
		this.setNeighborDomainID(exPortProperties.getNeighborDomainID());
		this.setNeighborSwitchIP(exPortProperties.getNeighborSwitchIP());
		this.setNeighborSwitchIPv6(exPortProperties.getNeighborSwitchIPv6());
		this.setNeighborSwitchName(exPortProperties.getNeighborSwitchName());
		this.setNeighborSwitchWWN(exPortProperties.getNeighborSwitchWWN());
		this.setPortLastError(exPortProperties.getPortLastError());
		this.setInteropModeDomainIdMode(exPortProperties.getInteropModeDomainIdMode());
	}
	
	 
	/**
	 * StringBuffer appends null neighbor fields as "null", so the text is defined even before
	 * those fields are filled.
	 */
	public String toChecksumString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("FabricId=").append(m_fabricID).append(", Interop Mode=").append(m_interopMode);
		buffer.append(", FCRRouterPortCost=").append(m_fcrRouterPortCost);
		buffer.append(", Neighbour switch domain id=").append(m_neighborDomainID);
		buffer.append(", switch wwn=").append(m_neighborSwitchWWN);
		buffer.append(", switch name=").append(m_neighborSwitchName);
		buffer.append(", switch ipv4address=").append(m_neighborSwitchIP);
		buffer.append(", switch ipv6address=").append(m_neighborSwitchIPv6);
		buffer.append(", Port last error=").append(m_portLastError);
		buffer.append(", ExPort Domain Offset=").append(ex_portDomainOffset);
		return buffer.toString();
	}
	
	/**
	 * Two objects for the same port therefore have equal keys.
	 */
	public Object getKey() {
		return this.getPort().getKey();
	}
	
    public Object clone() throws CloneNotSupportedException{
    	ExPortProperties cloneObj= (ExPortProperties)super.clone();
    	return cloneObj;
    }
}
