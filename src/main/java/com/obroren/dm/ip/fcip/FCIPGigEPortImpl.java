/*
 * Models one GigE port on a switch slot, caching three keyed child maps (IP interfaces, IP routes
 * and FCIP tunnels) next to its status, statistics and GBIC models. Each child map loads lazily
 * through its factory singleton on the first read or on refresh, and the setters merge a new
 * collection into the cached map through DomainObject helpers. Adds and removes of children keep
 * an integer object state on each child and fire a ModelChangeEvent naming the child class and
 * keys. Status, state, online, enabled and licensed answers all come from the cached
 * PortStatusModel, with defaults when none is set.
 */
package com.obroren.dm.ip.fcip;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.Switch.Slot;
import com.obroren.dm.ip.GigEStatistics;
import com.obroren.dm.ip.IPInterface;
import com.obroren.dm.ip.IPInterfaceFactory;
import com.obroren.dm.ip.IPRoute;
import com.obroren.dm.ip.IPRouteFactory;
import com.obroren.web.common.BrcdException;
import com.obroren.web.switchview.PortGbicModel;
import com.obroren.web.switchview.PortStatisticModel;
import com.obroren.web.switchview.PortStatusModel;
import com.obroren.web.switchview.SwitchAlertModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

public class FCIPGigEPortImpl extends DomainObject  implements FCIPGigEPort, Comparable {

	/**
	 * Child maps keyed by each child's getKey(); each stays null until its getter's factory loads
	 * it, its setter sets it, or the first add creates it.
	 */
	private HashMap m_ipInterfaces;
	private HashMap m_fcipTunnels;
	private HashMap m_ipRoutes;
	private Slot m_slot;

	/**
	 * Cached status model; null means no status is known, and the queries then fall back to
	 * defaults: online, enabled and licensed are true, and status and state are empty.
	 */
	private PortStatusModel m_psm = null;
	/**
	 * Set true only on clones, which share the original's status model, so finalize on a clone
	 * leaves that model registered with SwitchAlertModel.
	 */
	private boolean m_psmShared = false;

	private PortStatisticModel m_pstatsmodel = null;

	private PortGbicModel m_pgbicmodel = null;

	private String m_protocol;
	private int m_slotNumber;
	private int m_portNumber;
	private String m_MACAddress;
	private int m_speed;
	private int m_domainID;
	private java.util.Date m_lastUpdatedTime;
	private String m_portType = null;

	/**
	 * Record that a load was tried, so a map still null after the first load is returned as null
	 * instead of calling the factory again.
	 */
	private boolean tunnelsRetrieved = false;
	private boolean interfacesRetrieved = false;
	private boolean routesRetrieved = false;
	

	private boolean m_persistentDisable =false;
	private String m_INBANDMgmtPortStatus;


	/**
	 * Joined around the child's IP address string to form the duplicate error: prefix + address +
	 * suffix.
	 */
	public static final String MSG_CHECK_IPINTERFACE_ADD_1 = "IP Interface having IP Address ";
	public static final String MSG_CHECK_IPINTERFACE_ADD_2 = " already exists.";


	/**
	 * Takes the slot number from slot, so slot must be non-null.
	 */
	public FCIPGigEPortImpl(int domain, int portNumber, Slot slot) {
		m_domainID = domain;
		m_portNumber = portNumber;
		this.m_slot = slot;
		m_slotNumber = m_slot.getSlotNumber();
	}
	
    /**
     * Leaves m_slot null; toRightTreeNodeString dereferences the slot, so setSlot must be called
     * before it.
     */
    public FCIPGigEPortImpl(int domain, int portNumber, int slotNumber){
        this.m_domainID = domain;
        this.m_portNumber = portNumber;
        this.m_slotNumber = slotNumber;
    }
	
	/**
	 * Leaves the domain ID at 0 until setDomainID or updateFrom sets it.
	 */
	public FCIPGigEPortImpl(int portNumber, Slot slot) {
		m_portNumber = portNumber;
		this.m_slot = slot;
		m_slotNumber = m_slot.getSlotNumber();
	}

	/**
	 * Because && binds tighter than ||, the factory runs when refresh is true, or on the first
	 * call while the map is null; later calls without refresh return the cached map, even if it is
	 * still null.
	 */
	public HashMap getIPInterfaces(boolean refresh) {
		if (refresh || !interfacesRetrieved && m_ipInterfaces == null) {
			interfacesRetrieved = true;
			IPInterfaceFactory ipInterfaceFactory = IPInterfaceFactory.getInstance();
			ipInterfaceFactory.setIPInterfaces(this);
		}
		interfacesRetrieved = true;
		return m_ipInterfaces;
	}
	
	/**
	 * Converts the collection to a map keyed by each object's key, then merges it into the cached
	 * map with this port as owner; the field takes whatever map the helper returns.
	 */
	public void setIPInterfaces(Collection ipInterfaces) {
		HashMap ipInterfacesMap = DomainObject.convertCollectionOfDomainObjectsToMap(ipInterfaces);
		m_ipInterfaces = DomainObject.updateCachedMapFromNewMap(m_ipInterfaces, ipInterfacesMap, this);
	}
	
	/**
	 * Same lazy-load rule as getIPInterfaces, using the IP route factory.
	 */
	public HashMap getIPRoutes(boolean refresh) {
		if (refresh || !routesRetrieved && m_ipRoutes == null) {
			routesRetrieved = true;
			IPRouteFactory ipRouteFactory= IPRouteFactory.getInstance();
            ipRouteFactory.setIPRoutes(this);
		}
		routesRetrieved = true;
		return m_ipRoutes;
	}
	
	public void setIPRoutes(Collection ipRoutes) {	
		HashMap ipRoutesMap = DomainObject.convertCollectionOfDomainObjectsToMap(ipRoutes);
		m_ipRoutes = DomainObject.updateCachedMapFromNewMap(m_ipRoutes, ipRoutesMap, this);
	}
	
	/**
	 * Same lazy-load rule as getIPInterfaces, using FCIPTunnelFactory.
	 */
	public HashMap getFCIPTunnels(boolean refresh) {
		if (refresh || !tunnelsRetrieved && m_fcipTunnels == null) {
			tunnelsRetrieved = true;
			FCIPTunnelFactory fcipTunnelFactory = FCIPTunnelFactory.getInstance();
			fcipTunnelFactory.setFCIPTunnels(this);
		}
		tunnelsRetrieved = true;
		return m_fcipTunnels;
	}
	
	public void setFCIPTunnels(Collection fcipTunnels) {	
		HashMap fcipTunnelsMap = DomainObject.convertCollectionOfDomainObjectsToMap(fcipTunnels);
		m_fcipTunnels = DomainObject.updateCachedMapFromNewMap(
				m_fcipTunnels, fcipTunnelsMap, this);
	}

	public void setSlotNumber(int m_slotNumber) {
		this.m_slotNumber = m_slotNumber;
	}

	public String getPortType() {
		return m_portType;
	}

	public void setPortType(String portType) {
		m_portType = portType;
	}

	public Slot getSlot() {
		return m_slot;
	}
	
	/**
	 * Keeps m_slotNumber in step with the slot; a null slot throws.
	 */
	public void setSlot(Slot slot) {
		m_slot = slot;
		m_slotNumber = m_slot.getSlotNumber();
	}

	/** Sets the port status model and takes the port number from it.
	 * 
	 * @param psm The PortStatusModel for this port
	 */
	public void setPortStatusModel(PortStatusModel psm) {
		// psm must be non-null; updateFrom, by contrast, replaces m_psm directly and leaves the
		// port number unchanged.
		m_psm = psm;
		m_portNumber = psm.getPortNumber();
	}


	public void setPortStatisticsModel(PortStatisticModel pstatmodel) {
		m_pstatsmodel = pstatmodel;
	}

	public PortStatisticModel getPortStatsModel() {
		return m_pstatsmodel;
	}

	public void setPortGbicModel(PortGbicModel newPortGbicModel) {
		// Identity check only; an equal but distinct model object still replaces the field.
		if (m_pgbicmodel == newPortGbicModel) {
			return;
		}
		m_pgbicmodel = newPortGbicModel;
	}
	
	public PortGbicModel getPortGbicModel() {
		return m_pgbicmodel;
	}

	
	
	

	public String getProtocol() {
		return m_protocol;
	}

	public void setProtocol(String protocol) {
		m_protocol = protocol;
	}

	/**
	 * Whether this port is online.
	 * 
	 * @return True if online, false otherwise.
	 */
	public boolean isOnline() {
		// The model's port state must equal "online", ignoring case.
		if (m_psm == null) {
			return true;
		}
		return m_psm.getPortState().equalsIgnoreCase("online");
	}
	

	/**
	 * Any status other than "disabled" (ignoring case) counts as enabled, and having no model
	 * counts as enabled; m_persistentDisable is not consulted here.
	 */
	public boolean isEnabled() {
		if (m_psm == null) {
			return true;
		}
		return !m_psm.getStatus().equalsIgnoreCase("disabled");
	}
	
	/**
	 * Get the number of the slot that this gige port belongs to.
	 * 
	 * @return The number of the slot that this gige port belongs to.
	 */
	public int getSlotNumber() {
		return m_slotNumber;
	}

	public int getPortNumber() {
		return m_portNumber;
	}

	public boolean isLicensed() {
		if (m_psm == null) {
			return true;
		}
		// True only when the model's licensed flag is "yes", ignoring case.
		return m_psm.getLicensedPort().equalsIgnoreCase("yes");
	}

	public String getMACAddress() {
		return m_MACAddress;
	}

	public void setMACAddress(String macAddress) {
		m_MACAddress = macAddress;
	}
	
	public String getINBANDMgmtPortStatus() {
		return m_INBANDMgmtPortStatus;
	}
	
	public void setINBANDMgmtPortStatus(String portInbandMgmt) {
		m_INBANDMgmtPortStatus = portInbandMgmt;
	}
	
	public int getSpeed() {
		return m_speed;
	}

	public void setSpeed(int speed) {
		this.m_speed = speed;
	}
	
	public void setDomainID(int domainID) {
		this.m_domainID = domainID;
	}

	public int getDomainID() {
		return m_domainID;
	}

	public void setPersistentDisable(boolean persistentDisable) {
		this.m_persistentDisable= persistentDisable;
	}
	
	public boolean isPersistentDisabled() {
		return m_persistentDisable;
	}


	/**
	 * Builds a copy whose child objects are themselves clones pointed back at the copy, so editing
	 * the copy's interfaces, routes or tunnels leaves this port's children alone.
	 */
	public Object clone( ) {
		FCIPGigEPortImpl gigePortImplClone =null;
		try {
            // Component is cloned first
			gigePortImplClone =(FCIPGigEPortImpl)super.clone( );
			gigePortImplClone.m_psmShared = true;
            // Loads any children not yet fetched on this port, so the copies below include them;
            // the clone's fields were taken before this load and are replaced below whenever the
            // map is non-null.
            getIPInterfaces(false);
            getIPRoutes(false);
			getFCIPTunnels(false);

		} catch (CloneNotSupportedException e) {
			e.printStackTrace( );
		}


		// Clone child objects and point them at the cloned port
        Vector ipInterfacesCloned = new Vector();
        // Null entries are skipped, and the cloned children are rebuilt into a fresh map keyed by
        // their own keys.
        if(m_ipInterfaces != null) {
            Collection ipInterfaces = m_ipInterfaces.values();
            Iterator itInterface = ipInterfaces.iterator();
            while( itInterface.hasNext( ) ) {
                IPInterface ipInterface = (IPInterface)itInterface.next();
                if (ipInterface != null) {
	                IPInterface ipInterfaceCloned = (IPInterface)ipInterface.clone( );
	                ipInterfaceCloned.setGigEPort( gigePortImplClone );
	                ipInterfacesCloned.addElement( ipInterfaceCloned );
	                
                }
            }
            HashMap clonedIpInterfacesMap = DomainObject.convertCollectionOfDomainObjectsToMap(ipInterfacesCloned);
            gigePortImplClone.m_ipInterfaces = clonedIpInterfacesMap;
        }
		
        Vector ipRoutesCloned = new Vector();
        if(m_ipRoutes != null) {
            Collection ipRoutes = m_ipRoutes.values();
            Iterator itRoute = ipRoutes.iterator();
            while( itRoute.hasNext( ) ) {
                IPRoute ipRoute = (IPRoute)itRoute.next();
                if (ipRoute != null) {
	                IPRoute ipRouteCloned = (IPRoute)ipRoute.clone( );
	                ipRouteCloned.setGigEPort( gigePortImplClone );
	                ipRoutesCloned.add( ipRouteCloned );
	            }
            }
            HashMap clonedIpRoutesMap = DomainObject.convertCollectionOfDomainObjectsToMap(ipRoutesCloned);
            gigePortImplClone.m_ipRoutes = clonedIpRoutesMap;
        }
		
        Vector fcipTunnelsCloned = new Vector();
        if(m_fcipTunnels != null) {
            Collection fcipTunnels = m_fcipTunnels.values();
            Iterator itFCIPTunnel = fcipTunnels.iterator();
            while( itFCIPTunnel.hasNext( ) ) {
                FCIPTunnel fcipTunnel = (FCIPTunnel)itFCIPTunnel.next();
                if (fcipTunnel != null) {
	                FCIPTunnel fcipTunnelCloned = (FCIPTunnel)fcipTunnel.clone( );
	                fcipTunnelCloned.setGigEPort( gigePortImplClone );
	                fcipTunnelsCloned.add( fcipTunnelCloned );
	            }
            }
            HashMap clonedFCIPTunnelsMap = DomainObject.convertCollectionOfDomainObjectsToMap(fcipTunnelsCloned);
            gigePortImplClone.m_fcipTunnels = clonedFCIPTunnelsMap;
        }
		

		
		
		return gigePortImplClone;
	}
	
	/**
	 * Casts to GigEPort, so any other type throws ClassCastException. Copies MAC, domain,
	 * protocol, type, speed and the persistent-disable flag, but not the slot, port number or
	 * child maps; m_psm is replaced directly, bypassing setPortStatusModel, so the port number is
	 * kept.
	 */
	public void updateFrom(DomainObjectI domainObject, boolean sendEvent) {
		GigEPort gigePort = (GigEPort) domainObject;
		setMACAddress(gigePort.getMACAddress());
		setDomainID(gigePort.getDomainID());
		setProtocol(gigePort.getProtocol());
		setPortType(gigePort.getPortType());
		setSpeed(gigePort.getSpeed());
		// In-band management status is only copied for switch type 46
		if(AdvSwitchFactory.getInstance().getSwitch(false).getSwitchType()== 46){
			// The cast needs the source to be an FCIPGigEPort whenever the switch type matches.
			setINBANDMgmtPortStatus((( FCIPGigEPort ) gigePort).getINBANDMgmtPortStatus());
		}
		setPersistentDisable(gigePort.isPersistentDisabled());
		m_psm = gigePort.getPortStatusModel();
		// addDomainObject passes false, so a merge there fires no CHANGED event; it fires its own
		// ADD event instead.
		if (sendEvent) {
			ModelChangeEvent mce = new ModelChangeEvent(this,
					ModelChangeEvent.EVENT_TYPE_CHANGED);
			fireModelChange(mce);
		}

	}
	
	public void updateFrom(DomainObjectI domainObject) {
		// Always fires the CHANGED event.
		updateFrom(domainObject, true);
	}	


	/**
	 * Joins identity and status fields into one string; getStatus folds in persistent disable, so
	 * toggling that flag changes the string even when the model's status does not.
	 */
	public String toChecksumString(){
		StringBuffer buffer = new StringBuffer();
		buffer.append( "Domain Id=" ).append( m_domainID ).append( ", Slot=" ).append( m_slotNumber );
		buffer.append( ", PortNum=" ).append( m_portNumber ).append( ", MacAddress=" ).append( m_MACAddress  );
		buffer.append( ", Licensed=" ).append( isLicensed() ).append( ", Speed=" ).append( m_speed );
		buffer.append( ", PortStatus=" ).append( getStatus() ).append( ", PortState=" ).append( getState() );
		buffer.append( ", INBAND Management Status" ).append( getINBANDMgmtPortStatus() );
		return buffer.toString();	
	}

	/**
	 * Key form is slot:port, so slot 2, port 5 gives "2:5"; the domain ID is not part of it.
	 */
	public Object getKey() {
		StringBuffer sb = new StringBuffer();
		return getKey( getSlotNumber(), getPortNumber() );
	}
	
	public static Object getKey( int slotNum, int portNum ){
		StringBuffer key = new StringBuffer();
		key.append( slotNum );
		key.append( ':' );
		key.append( portNum );
		return key.toString();
	}	
	
	/**
	 * Throws when an interface with the same key is already held in a state other than 3; it adds
	 * nothing itself.
	 */
	public void checkIPInterfaceForAddition(IPInterface ipInterface) throws BrcdException {
		String ipInterfaceAlreadyExistsError = MSG_CHECK_IPINTERFACE_ADD_1 + ipInterface.getIPAddressStr() + MSG_CHECK_IPINTERFACE_ADD_2;
		checkDomainObjectForAddition(ipInterface, m_ipInterfaces, ipInterfaceAlreadyExistsError);
	}
	
	/**
	 * A null map counts as empty. Returns null when the key is free, or the existing object when
	 * it sits in state 3, which the caller then reuses.
	 */
	public DomainObjectI checkDomainObjectForAddition(DomainObjectI domainObject, Map objectMap, String domainObjectAlreadyExistsError) throws BrcdException {
		Object key = domainObject.getKey();
		DomainObjectI existingObj = objectMap == null ? null : (DomainObjectI)objectMap.get(key);
		// Object state 3 marks an object already flagged for removal
		if (existingObj != null && existingObj.getObjectState() != 3) {
			throw new BrcdException(domainObjectAlreadyExistsError);
		} else {
			return existingObj;
		}
	}
	
	/**
	 * objectMap must be non-null when the key is absent. A free key stores domainObject in state
	 * 1; a key held in state 3 keeps the old object, updates it from domainObject without an event
	 * and sets state 2, so the passed object is not stored. Either way one ADD event with the key
	 * fires.
	 */
	public void addDomainObject(DomainObjectI domainObject, Map objectMap, String domainObjectAlreadyExistsError)  throws BrcdException {
		DomainObjectI existingObj = checkDomainObjectForAddition(domainObject, objectMap, domainObjectAlreadyExistsError);
		Object key = domainObject.getKey();
		if (existingObj == null) {
			objectMap.put(key, domainObject);
			domainObject.setObjectState(1);
		} else {
			existingObj.updateFrom(domainObject, false);
			existingObj.setObjectState(2);
		}
		Collection childKeys = new ArrayList();
		childKeys.add(key);
		ModelChangeEvent mce = new ModelChangeEvent( this,
				ModelChangeEvent.EVENT_TYPE_ADD, domainObject.getClass().getName(),
				childKeys );
		fireModelChange( mce );
	}
	
	/**
	 * The back-reference is set before the duplicate check, so it stays set even when
	 * BrcdException is thrown.
	 */
	public void addIPInterface(IPInterface ipInterface) throws BrcdException {
		ipInterface.setGigEPort(this);
		String ipInterfaceAlreadyExistsError = MSG_CHECK_IPINTERFACE_ADD_1 + ipInterface.getIPAddressStr() + MSG_CHECK_IPINTERFACE_ADD_2;
		if (m_ipInterfaces == null) {
			m_ipInterfaces = new HashMap();
		}
		addDomainObject(ipInterface, m_ipInterfaces, ipInterfaceAlreadyExistsError);
	}
	
	/**
	 * Children in state 1 leave the map at once; any other state is set to 3 and the child stays
	 * in the map, where a later add with the same key can reuse it. One REMOVE event lists every
	 * key; the class name comes from the first element and is null for an empty collection. The
	 * map must be non-null when any child is in state 1.
	 */
	public void removeIPInterfaces(Collection ipInterfaces) {
		Iterator it = ipInterfaces.iterator();
		String className = null;
		Collection childKeys = new ArrayList();
		while (it.hasNext()) {
			IPInterface ipInterface = (IPInterface)it.next();
			if (className == null) {
				className = ipInterface.getClass().getName();				
			}
			Object key = ipInterface.getKey();
			childKeys.add(key);
			int objectState = ipInterface.getObjectState();
			if (objectState == 1) {
				m_ipInterfaces.remove(key);
			} else {
				ipInterface.setObjectState(3);
			}
		}
		
		ModelChangeEvent mce = new ModelChangeEvent( this,
				ModelChangeEvent.EVENT_TYPE_REMOVE, className,
				childKeys );
		fireModelChange( mce );
	}
	
	/**
	 * Same duplicate rule as checkIPInterfaceForAddition, checked against the route map.
	 */
	public void checkIPRouteForAddition(IPRoute ipRoute) throws BrcdException {
		String ipRouteAlreadyExistsError = MSG_CHECK_IPINTERFACE_ADD_1 + ipRoute.getIPAddressStr() + MSG_CHECK_IPINTERFACE_ADD_2;
		// Call the generic checkDomainObjectForAddition() method
		checkDomainObjectForAddition(ipRoute, m_ipRoutes, ipRouteAlreadyExistsError);
	}

	/**
	 * Same add path as addIPInterface, against the route map.
	 */
	public void addIPRoute(IPRoute ipRoute) throws BrcdException {
		ipRoute.setGigEPort(this);
		String ipRouteAlreadyExistsError = MSG_CHECK_IPINTERFACE_ADD_1 + ipRoute.getIPAddressStr() + MSG_CHECK_IPINTERFACE_ADD_2;
		if (m_ipRoutes == null) {
			m_ipRoutes = new HashMap();
		}
		addDomainObject(ipRoute, m_ipRoutes, ipRouteAlreadyExistsError);
	}
	
	/**
	 * Same state rule and single REMOVE event as removeIPInterfaces, applied to the route map.
	 */
	public void removeIPRoutes(Collection ipRoutes) {
		Iterator it = ipRoutes.iterator();
		String className = null;
		Collection childKeys = new ArrayList();
		while (it.hasNext()) {
			IPRoute ipRoute = (IPRoute)it.next();
			if (className == null) {
				className = ipRoute.getClass().getName();				
			}
			// Method for obtaining the key
			Object key = ipRoute.getKey();
			childKeys.add(key);
			int objectState = ipRoute.getObjectState();
			if (objectState == 1) {
				m_ipRoutes.remove(key);
			} else {
				ipRoute.setObjectState(3);
			}
		}
		
		ModelChangeEvent mce = new ModelChangeEvent( this,
				ModelChangeEvent.EVENT_TYPE_REMOVE, className,
				childKeys );
		fireModelChange( mce );
		
	}
	
	/**
	 * No duplicate check: a tunnel with the same key replaces the stored one, the new tunnel is
	 * set to state 1, and an ADD event fires.
	 */
	public void addFCIPTunnel(FCIPTunnel fcipTunnel) throws BrcdException {
		fcipTunnel.setGigEPort(this);
		Object key = fcipTunnel.getKey();
		if (m_fcipTunnels == null) {
			m_fcipTunnels = new HashMap();
		}
		m_fcipTunnels.put(key, fcipTunnel);
		fcipTunnel.setObjectState(1);
		Collection childKeys = new ArrayList();
		childKeys.add(key);
		ModelChangeEvent mce = new ModelChangeEvent( this,
				ModelChangeEvent.EVENT_TYPE_ADD, fcipTunnel.getClass().getName(),
				childKeys );
		fireModelChange( mce );
	}
	
    /**
     * Same state rule as removeIPInterfaces; m_fcipTunnels must be non-null when any tunnel is in
     * state 1.
     */
    public void removeFCIPTunnels(Collection fcipTunnels) {
        Iterator it = fcipTunnels.iterator();
        String className = null;
        Collection childKeys = new ArrayList();
        while (it.hasNext()) {
            FCIPTunnel fcipTunnel = (FCIPTunnel) it.next();
            if (className == null) {
                className = fcipTunnel.getClass().getName();
            }
            Object key = fcipTunnel.getKey();
            childKeys.add(key);
            int objectState = fcipTunnel.getObjectState();
            if (objectState == 1) {
                m_fcipTunnels.remove(key);
            } else {
                fcipTunnel.setObjectState(3);
            }
        }
        ModelChangeEvent mce = new ModelChangeEvent(this,
                ModelChangeEvent.EVENT_TYPE_REMOVE, className, childKeys);
        fireModelChange(mce);
    }
	
	/**
	 * Method returns String representation of GigEPort object
	 * 
	 * @return String; An String object representing GigEPort object
	 */
	public String toString() {
			// Port 3 gives "ge3"; the slot is not included.
			return "ge" + getPortNumber( );
	}
	
	/**
	 *    -------- Tree Node String Format -----------
	 *    ge[port#] when the slot number is 0
	 *    Slot[Slot#]/ge[port#] otherwise
	 */
	public String toRightTreeNodeString() {
    	// Reads the slot object rather than m_slotNumber, so m_slot must be set; port 3 in slot 1
    	// gives "Slot1/ge3".
    	String retValue = "";
		if (m_slot.getSlotNumber()==0){		
			retValue = toString();
		} else {
			retValue = "Slot"+m_slot.getSlotNumber()+"/"+toString();
		}
		return retValue;
	}
	
	/**
	 * Operational status of this port. Getter method does not send a message to
	 * the switch, but instead uses a cached value of the status.
	 * 
	 * @return The operational status of this port.
	 */
	public String getStatus( ) {
		String status = "";
		if (m_psm != null) {
			status = m_psm.getStatus();
		}
		// Persistent disable overrides whatever the model reports, and applies even when there is
		// no model.
		if ( m_persistentDisable ) {
			status = "Persistent Disabled";
		}
		return status;
	}


	/**
	 * State of the online/offline status of this port. This value is retrieved
	 * from the cached status on the port object.
	 * 
	 * @return The current state of this port.
	 */
	public String getState( ) {
		if (m_psm == null) {
			return "";  
		}
		return m_psm.getPortState();
	}

	/**
	 * Returns the port status model associated with this gige port
	 * 
	 * @return  The port status model for this gige port
	 */
	public PortStatusModel getPortStatusModel() { return m_psm; }

	/* (non-Javadoc)
	 * @see java.lang.Comparable#compareTo(java.lang.Object)
	 */
	public int compareTo( Object obj ) {
		// Orders by domain ID, then port number; slot is ignored, so same-numbered ports in
		// different slots compare as 0. Ports 3 and 7 in one domain give 3 - 7 = -4. A
		// non-GigEPort argument prints a message and returns -1.
		GigEPort portToCompare=null;

		try {
			portToCompare=( GigEPort ) obj;
		}
			catch ( ClassCastException e ) {
				System.out.println( "ClassCastException in GigEPort/compareTo()" );
				return -1;
			}
	
		if( portToCompare.getDomainID( )!=getDomainID( ) ) return getDomainID( ) - portToCompare.getDomainID( );
			else return( m_portNumber-portToCompare.getPortNumber( ) );
	}
	
	/**
	 * Override to deregister listener
	 */
	protected void finalize( ) throws Throwable {
		// Removes the status model from the SwitchAlertModel listeners, so it does not stay
		// registered after this port is collected. A clone shares the original's model and
		// leaves it registered.
		if( m_psm!=null && !m_psmShared ) {
			SwitchAlertModel.getInstance( ).removeSwitchAlertListener( m_psm );
			m_psm=null;
		}

		super.finalize( );
	}

    public void setGigEStatistics( GigEStatistics gigEStatistics ) {}
	public GigEStatistics getGigEStatistics( boolean b ) { return null; }

}
