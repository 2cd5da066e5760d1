package com.obroren.dm.ip.iscsi;

import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.Switch.Slot;
import com.obroren.dm.ip.GigEStatistics;
import com.obroren.dm.ip.GigEStatisticsDao;
import com.obroren.dm.ip.IPInterface;
import com.obroren.dm.ip.IPInterfaceFactory;
import com.obroren.dm.ip.IPRoute;
import com.obroren.dm.ip.IPRouteFactory;
import com.obroren.dm.ip.iscsi.dao.ISCSIPortStatsDao;
import com.obroren.dm.ip.iscsi.dao.ISCSIPortStatsDaoImpl;
import com.obroren.dm.ip.iscsi.dao.ISCSIPropertiesDao;
import com.obroren.dm.ip.iscsi.dao.ISCSIPropertiesDaoImpl;
import com.obroren.dm.ip.iscsi.dao.SessionDao;
import com.obroren.dm.ip.iscsi.dao.SessionDaoImpl;
import com.obroren.web.common.BrcdException;
import com.obroren.web.common.DefaultResponseFilter;
import com.obroren.web.switchview.PortStatisticModel;
import com.obroren.web.switchview.PortStatusModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

/**
 * ISCSIPortImpl
 */
public class ISCSIPortImpl
    extends DomainObject
    implements ISCSIPort, Comparable
{

    private Slot slot = null;
    private int slotNumber = -1;
    private int portNumber = -1;
    private String portType = null;
    private String macAddress = null;
    private int speed = -1;
    private int domainID = -1;
    private String protocol = null;
    private boolean persistentDisable = false;
    private HashMap sessions = null;

    private PortStatusModel psm = null;
    private Collection iscsiPortStats = null;
    private GigEStatistics gigEStatistics = null;
    private ISCSIProperties iscsiProperties = null;
    private HashMap ipInterfaces = null;
    private HashMap ipRoutes = null;
    private boolean interfacesRetrieved = false;
    private boolean routesRetrieved = false;

    // Message Identifiers
    public static final String MSG_CHECK_IPINTERFACE =
                            "IP Interface having IP Address ";

    public static final String MSG_CHECK_IPROUTE =
                            "IP Route having IP Address ";

    public static final String MSG_OBJECT_EXISTS =
                            " already exists.";

    /*
     * Constructor
     */
    public ISCSIPortImpl(int domain, int portNumber, int slotNumber)
	{
        domainID = domain;
        this.portNumber = portNumber;
        this.slotNumber = slotNumber;
	}

    /**
     * @return the slot
     */
    public Slot getSlot()
	{
        return slot;
	}

    public void setSlot(Slot slot)
	{
        this.slot = slot;
        // slot must be non-null; the slot number is always taken from it.
        this.slotNumber = slot.getSlotNumber();
	}

    /**
     * @return the slot number
     */
    public int getSlotNumber()
	{
        return slotNumber;
	}

    public void setSlotNumber(int slotNumber)
	{
        this.slotNumber = slotNumber;
	}

    public int getPortNumber()
	{
        return portNumber;
	}

    public String getPortType()
	{
        return portType;
	}

    public void setPortType(String portType)
	{
        this.portType = portType;
	}

    public String getMACAddress()
	{
        return macAddress;
	}

    public void setMACAddress(String macAddress)
	{
        this.macAddress = macAddress;
	}

    public PortStatusModel getPortStatusModel()
	{
        return psm;
	}

    public void setPortStatusModel(PortStatusModel psm)
	{
        this.psm = psm;
        // The port number is always taken from the model, so psm must be non-null.
        this.portNumber = psm.getPortNumber();
	}

    public void setPortStatisticsModel(PortStatisticModel statsModel)
	{
	}

    public int getSpeed()
	{
        return speed;
	}

    public void setSpeed(int speed)
	{
        this.speed = speed;
	}

    public int getDomainID()
	{
        return domainID;
	}

    public void setDomainID(int domainID)
	{
        this.domainID = domainID;
	}

    public String getProtocol()
	{
        return protocol;
	}

    public void setProtocol(String protocol)
	{
        this.protocol = protocol;
	}

    /*
     * Returns the IP Interfaces for this port
     */
    public HashMap getIPInterfaces(boolean refresh)
    {
        // Once interfacesRetrieved is set, a non-refresh call returns the map as is, even when it
        // is still null, without querying again.
        if (!refresh && (this.interfacesRetrieved || this.ipInterfaces != null))
        {
            return this.ipInterfaces;
        }

        IPInterfaceFactory ipInterfaceFactory = IPInterfaceFactory.getInstance();
        ipInterfaceFactory.setIPInterfaces(this);
        // Set even if the factory call leaves ipInterfaces null.
        this.interfacesRetrieved = true;

        return this.ipInterfaces;
    }


    /*
     * Sets the IP Interfaces for this port. It uses the updateCachedMapFromNewMap() of DomainObject
     * to timestamp and update all keys that are in the map of cached objects but not in the new map.
     */
    public void setIPInterfaces(Collection ipInterfaces)
    {
        HashMap ipInterfacesMap = DomainObject.convertCollectionOfDomainObjectsToMap(ipInterfaces);
        this.ipInterfaces = DomainObject.updateCachedMapFromNewMap(this.ipInterfaces, ipInterfacesMap, this);
    }

    /*
     * Returns the IP routes for this port
     */
    public HashMap getIPRoutes(boolean refresh)
	{
        // Same caching rule as getIPInterfaces: routesRetrieved stops further loads unless refresh
        // is true.
        if (!refresh && (this.routesRetrieved || this.ipRoutes != null))
        {
            return this.ipRoutes;
        }
        IPRouteFactory ipRouteFactory = IPRouteFactory.getInstance();
        ipRouteFactory.setIPRoutes(this);
        this.routesRetrieved = true;

        return this.ipRoutes;
	}

    /*
     * Sets the IP routes for this port. It uses the updateCachedMapFromNewMap() of DomainObject
     * to timestamp and update all keys that are in the map of cached objects but not in the new map.
     */
    public void setIPRoutes(Collection ipRoutes)
    {
        HashMap ipRoutesMap = DomainObject.convertCollectionOfDomainObjectsToMap(ipRoutes);
        this.ipRoutes = DomainObject.updateCachedMapFromNewMap(this.ipRoutes, ipRoutesMap, this);
    }


    /*
     * Sets if port is persistently disabled.
     */
    public void setPersistentDisable(boolean persistentDisable)
	{
        this.persistentDisable = persistentDisable;
	}

    /*
     * Returns if port is persistently disabled.
     */
    public boolean isPersistentDisabled()
	{
        return this.persistentDisable;
	}

    /*
     * Returns if port is online.
     */
    public boolean isOnline()
	{
        // With no status model the port counts as offline, disabled and unlicensed.
        if (this.psm == null)
        {
            return false;
        }
        return
            this.psm.getPortState().equalsIgnoreCase("online");
	}

    public boolean isEnabled()
	{
        if (this.psm == null)
        {
            return false;
        }
        return !(this.psm.getStatus().equalsIgnoreCase("disabled"));
	}

    public boolean isLicensed()
	{
        if (this.psm == null)
        {
            return false;
        }
        return psm.getLicensedPort().equalsIgnoreCase("yes");
	}

    /*
     * Returns the status of the ISCSI Port.
     */
    public String getStatus()
	{
        String status = "";

        if (this.psm != null)
        {
            status = this.psm.getStatus();
        }

        // Persistent disable overrides whatever the port status model reports; with neither, the
        // result is "".
        if (persistentDisable)
        {
            status = "Persistent Disabled";
        }
        return status;
	}

    /*
     * Returns the state the ISCSI Port. (online/offline)
     */
    public String getState()
	{
        if (this.psm == null)
        {
            return "";
        }
        return psm.getPortState();
	}

    /*
     * Clones this object. Makes a shallow copy except for the map of ipInterfaces and ipRoutes.
     * In this case, the map is cloned so that changes in the original map don't affect the cloned object
     */
    public Object clone()
	{
        ISCSIPortImpl iscsiPortClone = null;
        try
        {
            // super.clone runs before the maps are loaded below, so the clone's maps and retrieved
            // flags keep their earlier values until the copied maps replace them.
            iscsiPortClone = (ISCSIPortImpl)super.clone();
            // Ensure that interfaces have been loaded
            getIPInterfaces(false);
            getIPRoutes(false);
        }
        catch (CloneNotSupportedException ce)
        {
            // ignore exception
        }

        // Take care of cloning the interface and route maps
        Vector ipInterfacesCloned = new Vector();
        if (this.ipInterfaces != null)
        {
            Collection ipInterfaces = this.ipInterfaces.values();
            Iterator itInterface = ipInterfaces.iterator();
            while (itInterface.hasNext())
            {
                IPInterface ipInterface = (IPInterface)itInterface.next();
                if (ipInterface != null)
                {
                    IPInterface ipInterfaceCloned = (IPInterface)ipInterface.clone();
                    // Each copied child is pointed at the clone, so edits through the clone never
                    // reach the original port's interfaces.
                    ipInterfaceCloned.setGigEPort(iscsiPortClone);
                    ipInterfacesCloned.addElement(ipInterfaceCloned);
                }
            }
            HashMap clonedIpInterfacesMap = DomainObject.convertCollectionOfDomainObjectsToMap(ipInterfacesCloned);
            iscsiPortClone.ipInterfaces = clonedIpInterfacesMap;
        }
        Vector ipRoutesCloned = new Vector();
        if (this.ipRoutes != null)
        {
            Collection ipRoutes = this.ipRoutes.values();
            Iterator itRoute = ipRoutes.iterator();
            while (itRoute.hasNext())
            {
                IPRoute ipRoute = (IPRoute)itRoute.next();
                if (ipRoute != null)
                {
                    IPRoute ipRouteCloned = (IPRoute)ipRoute.clone();
                    ipRouteCloned.setGigEPort(iscsiPortClone);
                    ipRoutesCloned.add(ipRouteCloned);
                }
            }
            HashMap clonedIpRoutesMap = DomainObject.convertCollectionOfDomainObjectsToMap(ipRoutesCloned);
            iscsiPortClone.ipRoutes = clonedIpRoutesMap;
        }

        return iscsiPortClone;
	}

    /*
     * Updates the information of this object based on the information from
     * another ISCSIPort. This method does not modify the ISCSISessions but
     * it sets the persistentDisable flag and the port status model.
     */
    public void updateFrom(DomainObjectI domainObject)
	{
        ISCSIPort iSCSIPort = (ISCSIPort)domainObject;

        setMACAddress(iSCSIPort.getMACAddress());
        setDomainID(iSCSIPort.getDomainID());
        setProtocol(iSCSIPort.getProtocol());
        setPortType(iSCSIPort.getPortType());
        setSpeed(iSCSIPort.getSpeed());
        setPersistentDisable(iSCSIPort.isPersistentDisabled());
        // Assigned directly rather than through setPortStatusModel, so portNumber keeps its value;
        // slot and slot number are not copied either.
        this.psm = iSCSIPort.getPortStatusModel();
        // With no cached properties this fetches them, which also reloads the sessions map.
        this.iscsiProperties = this.getISCSIProperties(false);

        ModelChangeEvent mce =
                new ModelChangeEvent(this, ModelChangeEvent.EVENT_TYPE_CHANGED);
        // Fired only after every field is copied, so listeners read the new values.
        fireModelChange(mce);
	}

    /**
     * Returns information about this port that is (or may be) used for the
     * checksum calculation. This is used to determine if objects are different.
     * The string must be unique for this object and optimally the order
     * information is placed into the string is consistent.
     */
    public String toChecksumString()
	{
        // Field order must stay fixed, since objects are compared by this string. Example: "Domain
        // Id=1, Slot=0, PortNum=2, MacAddress=..., Licensed=true, ...". Persistent disable shows
        // up through PortStatus.
        StringBuffer buffer = new StringBuffer();
        buffer.append("Domain Id=").append(this.domainID).append(", Slot=").append(this.slotNumber);
        buffer.append(", PortNum=").append(this.portNumber).append(", MacAddress=").append(this.macAddress);
        buffer.append(", Licensed=").append(this.isLicensed()).append(", Speed=").append(this.speed);
    	buffer.append(", PortStatus=").append(this.getStatus()).append(", PortState=").append(this.getState());
        buffer.append(", ISCSIProperties=").append(iscsiProperties);

    	return buffer.toString();
	}

    /**
     * Returns a key to identify this object. This key is part of determining the identity of this object.
     *
     * @return an index that can be used to retrieve an object from the Map cache.
     */
    public Object getKey()
	{
        StringBuffer key = new StringBuffer();
        // Slot 2, port 3 gives "2:3"; the domain ID is not part of the key.
        key.append(this.slotNumber);
        key.append(":");
        key.append(this.portNumber);
        return key.toString();
	}

    /**
     * Add a IP interface to the port.
     *
     * @param ipInterface the IP Interface object to add to the port
     */
    public void addIPInterface(IPInterface ipInterface) throws BrcdException
	{
        // The check runs before any change, so a duplicate throws with the map and the interface
        // untouched.
        if (this.ipInterfaces == null)
            this.ipInterfaces = new HashMap();
        checkIPInterfaceForAddition(ipInterface);

        ipInterface.setGigEPort(this);

        Object key = ipInterface.getKey();

        // The map is not loaded here; when no fetch set it, it starts empty.
        this.ipInterfaces.put(key, ipInterface);

        // mark as newly added
        ipInterface.setObjectState(1);

        Collection childKeys = new ArrayList();
        childKeys.add(key);
        ModelChangeEvent mce =
                new ModelChangeEvent(this, ModelChangeEvent.EVENT_TYPE_ADD,
                                        ipInterface.getClass().getName(), childKeys);
        fireModelChange(mce);
	}

    /**
     * Removes an IP Interface object from the Map cache of objects.
     *
     * @param ipInterface IP Interface object to be removed
     */
    public void removeIPInterface(IPInterface ipInterface)
	{
        this.ipInterfaces.remove(ipInterface.getKey());
	}

    /**
     * Removes an IP Route object from the Map cache of objects.
     *
     * @param ipRoute IP Route object to be removed
     */
    public void removeIPRoute(IPRoute ipRoute)
	{
        this.ipRoutes.remove(ipRoute.getKey());
	}

    /**
     * Checks if an IP Interface may be added to a port. This is a duplicate check based on the
     * Key of the object. The Key is used find any objects in the Map cache and objects that
     * are not marked for deletion are considered duplicate.
     */
    public void checkIPInterfaceForAddition(IPInterface ipInterface) throws BrcdException
	{
        Object key = ipInterface.getKey();

        DomainObjectI existingObj =
                (DomainObjectI)this.ipInterfaces.get(key);

        if (existingObj != null)
        {
            // A key whose existing entry is marked for deletion (state 3) does not count as a
            // duplicate, so re-adding it puts a new object in state 1 in place of the pending
            // delete.
            if (existingObj.getObjectState() != 3)
            {
                // An existing object with same IP Address is already part of the map of cached objects
                // Throw an error so as not to replace an object that already exists
                StringBuffer exceptionMessage = new StringBuffer();
	            exceptionMessage.append(ISCSIPortImpl.MSG_CHECK_IPINTERFACE);
	            exceptionMessage.append(ipInterface.getIpAddress());
                exceptionMessage.append(ISCSIPortImpl.MSG_OBJECT_EXISTS);
                throw new BrcdException(exceptionMessage.toString());
            }
        }
	}

    public void removeIPInterfaces(Collection ipInterfaces) throws BrcdException
	{
        Iterator it = ipInterfaces.iterator();
        String className = null;
        Collection childKeys = new ArrayList();
        while (it.hasNext())
        {
            IPInterface ipInterface =
                (IPInterface)it.next();
            // With an empty collection the class name stays null and the event still fires with no
            // keys.
            if (className == null)
            {
                className = ipInterface.getClass().getName();
            }
            Object key = ipInterface.getKey();
            childKeys.add(key);
            int objectState = ipInterface.getObjectState();
            // An entry added since the last load (state 1) was never committed, so it is dropped
            // outright; any other entry stays in the map in state 3.
            if (objectState == 1)
            {
                this.ipInterfaces.remove(key);
            }
            else
           {
                // Set state for deleted objects so that it is actually deleted during commit
               ipInterface.setObjectState(3);
            }
        }
        ModelChangeEvent mce =
        new ModelChangeEvent(this, ModelChangeEvent.EVENT_TYPE_REMOVE, className, childKeys);
        fireModelChange(mce);
	}

    /**
     * Add an IP Route object to the map cache of objects.
     *
     * @param ipRoute IP Route object to be added to the port
     */
    public void addIPRoute(IPRoute ipRoute) throws BrcdException
	{
        // As with interfaces, the duplicate check precedes every change.
        if (this.ipRoutes == null)
            this.ipRoutes = new HashMap();
        checkIPRouteForAddition(ipRoute);
        ipRoute.setGigEPort(this);

        Object key = ipRoute.getKey();

        this.ipRoutes.put(key, ipRoute);

        // mark as newly added
        ipRoute.setObjectState(1);

        Collection childKeys = new ArrayList();
        childKeys.add(key);
        ModelChangeEvent mce =
                new ModelChangeEvent(this, ModelChangeEvent.EVENT_TYPE_ADD,
                                        ipRoute.getClass().getName(), childKeys);
        fireModelChange(mce);
	}

    /**
     * Checks if an IP Route may be added to a port. This is a duplicate check based on the
     * Key of the object. The Key is used find any objects in the Map cache and objects that
     * are not marked for deletion are considered duplicate.
     */
    public void checkIPRouteForAddition(IPRoute ipRoute) throws BrcdException
	{
        Object key = ipRoute.getKey();

        DomainObjectI existingObj =
                (DomainObjectI)this.ipRoutes.get(key);

        if (existingObj != null)
        {
           if (existingObj.getObjectState() != 3) 
          {
                // An existing object with same IP Address is already part of the map of cached objects
                // Throw an error so as not to replace an object that already exists
               StringBuffer exceptionMessage = new StringBuffer();
               exceptionMessage.append(ISCSIPortImpl.MSG_CHECK_IPROUTE);
	        exceptionMessage.append(ipRoute.getIpAddress());
               exceptionMessage.append(ISCSIPortImpl.MSG_OBJECT_EXISTS);
               throw new BrcdException(exceptionMessage.toString());
            }
        }
	}

    public void removeIPRoutes(Collection ipRoutes) throws BrcdException
	{
        Iterator it = ipRoutes.iterator();
        // An empty collection fires a remove event with a null class name and no keys.
        String className = null;
        Collection childKeys = new ArrayList();
        while (it.hasNext())
        {
            IPRoute ipRoute =
                (IPRoute)it.next();
            if (className == null)
            {
                className = ipRoute.getClass().getName();
            }
            Object key = ipRoute.getKey();
            childKeys.add(key);
            int objectState = ipRoute.getObjectState();
            // Uncommitted routes (state 1) are removed; the rest are marked 3 and stay until
            // commit.
            if (objectState == 1)
            {
                this.ipRoutes.remove(key);
            }
            else
           {
                // Set state for deleted objects so that it is actually deleted during commit
               ipRoute.setObjectState(3);
            }
        }
        ModelChangeEvent mce =
                new ModelChangeEvent(this, ModelChangeEvent.EVENT_TYPE_REMOVE,
                    className, childKeys);
        fireModelChange(mce);
	}

    /*
     * Returns the label for this port for the tree views
     */
    public String toString()
	{
        return "ge" + getPortNumber();
	}

    /*
     * Returns the label for this port for the right Tree in IP/Up/Down interface.
     */
    public String toRightTreeNodeString()
	{
        String retValue = "";
        // Uses the slot object, not slotNumber, so setSlot must have been called. Slot 0, port 3
        // gives "ge3"; slot 2 gives "Slot2/ge3".
        if (slot.getSlotNumber() == 0)
        {
            retValue = this.toString();
        }
        else
        {
            retValue = "Slot" + slot.getSlotNumber() + "/" + toString();
        }
        return retValue;
	}

    /*
     * Compare the other GigE ports.
     * Compare port number only if Domain ID are equal.
     */
    public int compareTo(Object obj)
	{
        GigEPort portToCompare = null;

        try
        {
            portToCompare = (GigEPort)obj;
        }
        catch (ClassCastException e)
        {
            // ignore exception
            return -1;
        }

        // Orders by domain ID first and port number second; slot number is not compared. Any
        // object that is not a GigEPort compares as less.
        if (portToCompare.getDomainID() != getDomainID())
        {
            return getDomainID() - portToCompare.getDomainID();
        }
        return this.portNumber - portToCompare.getPortNumber();

	}

    /**
     * Gets the properties for the ISCSI port
     *
     * @return ISCSIProperties object
     */
    public ISCSIProperties getISCSIProperties(boolean refresh)
	{
        if (!refresh && this.iscsiProperties != null)
        {
            return iscsiProperties;
        }

        try
        {
            // refresh sessions for this port to ensure latest status
  	        getSessions(true);

            ISCSIPropertiesDao iscsiPropertiesDao =
                new ISCSIPropertiesDaoImpl(
                    SessionInfo.getSessionContext(),
                    new UrlDataSource(SessionInfo.getSessionUrl()),
                    new DefaultResponseFilter());

            iscsiProperties = iscsiPropertiesDao.getPropertiesForISCSIPort(this);
        }
        catch (Exception e)
        {
            ErrorInfo errorInfo =
        new ErrorInfo(ISCSIPort.class.getName(), "", false, e);

            // On failure any previously cached properties are kept; otherwise defaults for this
            // slot and port are built.
            if (iscsiProperties == null)
            {
                try
                {
                    iscsiProperties
                        = new ISCSIProperties(
                            getSlotNumber(), getPortNumber());
                }
                catch (Exception ae)
                {
                    // If the defaults cannot be built either, the error is recorded twice and null
                    // is returned.
                    addError(errorInfo);
                }
            }
            addError(errorInfo);
        }
        return iscsiProperties;
	}

    /**
     * Sets the properties for the ISCSI port
     *
     * @param iscsiproperties ISCSIProperties object
     */
    public void setISCSIProperties(ISCSIProperties iscsiproperties)
	{
        iscsiProperties = iscsiproperties;
	}

    /*
     * Gets the gigEStatistics for this iSCSI port.
     *
     * @return GigEStatistics
     */
    public GigEStatistics getGigEStatistics(boolean refresh)
	{
        if (!refresh && gigEStatistics != null)
        {
            return gigEStatistics;
        }

        try
        {
            GigEStatisticsDao gigEStatisticsDao =
                    new GigEStatisticsDao(
                    SessionInfo.getSessionContext(),
                    new UrlDataSource(SessionInfo.getSessionUrl()),
                    new DefaultResponseFilter());

            gigEStatistics = gigEStatisticsDao.getGigEStatistics(this);
        }
        catch (Exception e)
        {
            // On failure the previous cached statistics, possibly null, are returned.
            e.printStackTrace();
            ErrorInfo errorInfo =
        	new ErrorInfo(ISCSIPort.class.getName(), "", false, e);
            addError(errorInfo);
        }
        return gigEStatistics;
	}

    public void setGigEStatistics(GigEStatistics gigEStatistics)
	{
        this.gigEStatistics = gigEStatistics;
	}

    /**
     * Gets statistics for each lun shared by this ISCSIPort
     */
    public Collection getISCSIPortStats(boolean refresh)
	{
        if (!refresh && iscsiPortStats != null)
        {
            return iscsiPortStats;
        }

        try
        {
            ISCSIPortStatsDao statsDao
                = new ISCSIPortStatsDaoImpl(
                    SessionInfo.getSessionContext(),
                    new UrlDataSource(SessionInfo.getSessionUrl()),
                    new DefaultResponseFilter());

            // On failure the earlier collection, or null, is returned and the error is recorded.
            iscsiPortStats = statsDao.getStatsForISCSIPort(this);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            ErrorInfo errorInfo =
        new ErrorInfo(ISCSIPortStats.class.getName(), "", true, e);
            addError(errorInfo);
        }
        return iscsiPortStats;
	}

    public void setISCSIPortStats(Collection stats)
	{
        iscsiPortStats = stats;
	}

    /**
     * Clear the statistics for this iSCSI Port.
     */
    public void clearStatistics()
    throws Exception
	{
        ISCSIPortStatsDao statsDao
            = new ISCSIPortStatsDaoImpl(
                SessionInfo.getSessionContext(),
                new UrlDataSource(SessionInfo.getSessionUrl()),
                new DefaultResponseFilter());

        // The cached iscsiPortStats is left as is; call getISCSIPortStats(true) to read the
        // cleared values. Failures propagate to the caller.
        statsDao.clearStatistics(this);
	}

    /*
     * Returns the sessions for this ISCSI port.
     * @return sessions
     */
    public Map getSessions(boolean refresh)
	{
        if (!refresh && sessions != null)
        {
            return this.sessions;
        }

        try
        {
            SessionDao sessionDAO
                = new SessionDaoImpl(
                    SessionInfo.getSessionContext(),
                    new UrlDataSource(SessionInfo.getSessionUrl()),
                    new DefaultResponseFilter());

            Collection sessionCollection = sessionDAO.getSessionsForISCSIPort(this);

            // Replaces the map outright rather than merging it as setSessions does; on failure the
            // old map, or null, is returned.
            sessions = DomainObject.convertCollectionOfDomainObjectsToMap(sessionCollection);


        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            ErrorInfo errorInfo =
        new ErrorInfo(ISCSIPort.class.getName(), "", false, ex);
            addError(errorInfo);
        }
        return sessions;
	}

    public int getNumberofSessions() throws Exception
	{
        // Sessions must have been loaded through getSessions or setSessions; this method does not
        // load them.
        return this.sessions.size();
	}

    /*
     * Sets the sessions for this ISCSI port.
     */
    public void setSessions(Collection sessionCollection)
	{
        HashMap sessionMap = DomainObject.convertCollectionOfDomainObjectsToMap(sessionCollection);
        sessions = DomainObject.updateCachedMapFromNewMap(sessions, sessionMap, this);
	}

}
