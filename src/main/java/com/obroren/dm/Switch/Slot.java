package com.obroren.dm.Switch;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ModelChangeEvent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Slot represents chassis based slots. This is used to contain Slot specific
 * information. It maps to a Blade Slot and the constituent ports of this are
 * mapped on to it.
 */
public class Slot extends DomainObject implements Serializable, Comparable
{

    /*
     * domainid of the Switch to this Slot belongs to.
     */
    private int m_domainid;

    /*
     * is the slot populated?
     */
    private boolean m_isPopulated;
    
    /**
     * Set only through setPortCount and updateFrom; it is not recomputed from m_ports, so
     * setPortsMap leaves it unchanged.
     */
    private int m_portCount;

    /**
     * Only stored, copied in updateFrom and written into the checksum string; no method in this
     * class reads it otherwise.
     */
    private int logicalPortCount;
    
    /**
     * Stays null until setPorts or setPortsMap is called, and the port lookups below index it
     * directly, so they need one of those calls first.
     */
    private Port[] m_ports;

    private int m_slotNumber;
    
    /*
     * Blade Object's ID
     */
    private int m_bladeId;

    /*
     * Blade Object's Type
     */
    private String m_bladeType;
    
    /*
     * Whether the blade in this slot supports FCR.
     */
    private boolean isFCRSupportingBlade;
    
    /*
     * m_switch represents switch model associated with slot.
     */
    private Switch m_switch;

    private HashMap portCollection = new HashMap();
    
    /**
     * getGigEPort looks entries up by "slotNumber:portNumber" keys, but setGigePortsMap may
     * install a map keyed some other way.
     */
    private HashMap gigePortCollection = new HashMap();

    /**
     * getICLConnectorForICLPort looks entries up by keys of the form "slotNumber:connectorNumber",
     * so a map set through setICLPortsMap must use that key form.
     */
    private HashMap iclPortCollection = new HashMap();
    
    private HashMap logicalPortCollection = new HashMap();
    
    /**
     * Fast-write feature information for chassis based device.
     *  For slot 0 the fast-write information is taken from the switch.
     */
    private boolean fastWriteFeatureEnabled = false;
    
    /**
     * Our constructor for a slot.
     * 
     * @param domainID
     *            The switch domain id that this slot belongs to.
     * @param newSlotNumber
     *            The slot number that this slot represents.
     */
    public Slot(int domainID, int newSlotNumber)
    {
        m_domainid = domainID;
        m_slotNumber = newSlotNumber;
    }

    /**
     * Our constructor for a slot.
     * 
     * @param domainID
     *            The switch domain id that this slot belongs to.
     * @param newSlotNumber
     *            The slot number that this slot represents.
     * @param newBladeId
     *            The blade id for the slot.
     */
    public Slot(int domainID, int newSlotNumber, int newBladeId)
    {
        m_domainid = domainID;
        m_slotNumber = newSlotNumber;
        m_bladeId = newBladeId;
        boolean hasGigE = false;       
    }

    /**
     * Compare this object with the specified object for order. Slots of the
     * same domain are ordered by slot number; slots of different domains
     * are ordered by domain id.
     */
    public int compareTo(Object o)
    {
        // Slots of the same domain differ by slot number, so slot -1 (logical ports) sorts before
        // slot 0.
        Slot slotToCompare = null;
        int compareIndex = -1;

        if (o instanceof Slot)
        {
            slotToCompare = (Slot) o;
        }

        if (m_domainid == slotToCompare.getDomainId())
        {
            // Gives the signed difference, not just -1/0/1; for example slot 3 against slot 7
            // gives -4.
            compareIndex = m_slotNumber - slotToCompare.getSlotNumber();
        }
        else
        {
            compareIndex = m_domainid < slotToCompare.getDomainId() ? -1 : 1;
        }

        return compareIndex;
    }

    /**
     * Retrieves the domain id that this slot belongs to.
     * 
     * @return The domain id that this slot belongs to.
     */
    public int getDomainId()
    {
        return m_domainid;
    }

    /**
     * Gets the Port that corresponds to the port number that is specified. If
     * the port number corresponds to no port then null is returned.
     * 
     * @param portNumber
     *            The port number to retrieve the port for.
     * @return The port that corresponds to the specified port number.
     */
    public Port getPort(int portNumber)
    {
        // Linear scan in array order; the first port with a matching number wins.
        for (int i = 0; i < m_ports.length; ++i)
        {
            if (m_ports[i].getPortNumber() == portNumber)
                return m_ports[i];
        }

        return null;
    }

    /**
     * Gets the Port that corresponds to the port id that is specified. If the
     * port id corresponds to no port then null is returned.
     * 
     * @param portId
     *            The port id to retrieve the port for.
     * @return The port that corresponds to the specified port id.
     */
    public Port getPort(String portId)
    {
        for (int i = 0; i < m_ports.length; ++i)
        {
            // Matches case-insensitively and returns the first hit; a port whose id is null causes
            // an exception here.
            if (m_ports[i].getPortId().equalsIgnoreCase(portId))
                return m_ports[i];
        }

        return null;
    }

    /**
     * Retrieves the count of ports for this slot. If there are no ports in
     * this Slot, then 0 is returned.
     * 
     * @return The count of ports in this Slot.
     */
    public int getPortCount()
    {
        return m_portCount;
    }

    /**
     * Get the Ports for this Slot.
     * 
     * @return An array of ports in this Slot. null - if no ports exist.
     */
    public Port[] getPorts()
    {
        // Returns the internal array itself, so changes to its elements also change this slot.
        return m_ports;
    }

    /**
     * Get the Ports in this Slot whose allowed port type matches the given
     * type.
     *  
     * @param allowedPortType
     *          type of port.
     * @return array of Port objects.
     */
    public Port[] getPorts(String allowedPortType) {
        // Keeps the ports in m_ports order and never returns null; if no port's allowed type
        // matches, the result is an empty array.
        ArrayList<Port> filteredPorts = new ArrayList<Port>();
        for (int i = 0; i < m_ports.length; i++) {
            if (allowedPortType.equalsIgnoreCase(m_ports[i].getAllowPortType())) {
                filteredPorts.add(m_ports[i]);
            }
        }
        int filteredPortSize = filteredPorts.size();     
        Port[] filteredPortsArray = new Port[filteredPortSize]; 

        for (int i = 0; i < filteredPortSize; i++) {
            filteredPortsArray[i] = filteredPorts.get(i);
        }
        return filteredPortsArray; 
    }
    
    /**
     * Same filtering as getPorts(String), but on getPortType rather than getAllowPortType.
     */
    public Port[] getPortsOfType(String portType) {
    	ArrayList<Port> filteredPorts = new ArrayList<Port>();
    	for (int i= 0; i < m_ports.length; i++) {
    		if (portType.equalsIgnoreCase(m_ports[i].getPortType())) {
    			filteredPorts.add(m_ports[i]);
    		}
    	}
     	
    	int filteredPortSize = filteredPorts.size();     
        Port[] filteredPortsArray = new Port[filteredPortSize]; 

        for (int i = 0; i < filteredPortSize; i++) {
            filteredPortsArray[i] = filteredPorts.get(i);
        }
        return filteredPortsArray;
    }
    
    /**
     * Get the slot number for this Slot.
     * 
     * @return The slot number for the Slot.
     */
    public int getSlotNumber()
    {
        return m_slotNumber;
    }

    

    /**
     * Retrieves the switch object for this slot.
     * 
     * @return The switch object for this slot.
     */
    public Switch getSwitch()
    {
        return m_switch;
    }

    /**
     * Whether or not slot is currently populated with a blade.
     * 
     * @return true if slot is populated, false if it is not.
     */
    public boolean isPopulated()
    {
        return m_isPopulated;
    }


    /**
     * Set the domain id that this slot belongs to.
     * 
     * @param domainId
     *            the domain id to set
     */
    public void setDomainId(int domainId)
    {
        this.m_domainid = domainId;
    }

    /**
     * Set whether or not this slot is populated or not.
     * 
     * @param b
     *            true if the slot is populated, false if the slot is not
     *            populated.
     */
    public void setIsPopulated(boolean b)
    {
        this.m_isPopulated = b;
    }

    

    /**
     * Sets the count of ports in this Slot.
     * 
     * @param portCount
     *            the portCount to set
     */
    public void setPortCount(int portCount)
    {
        this.m_portCount = portCount;
    }


    public void setLogicalPortCount(int logicalPortCount) {
        this.logicalPortCount = logicalPortCount;
    }
    
    /**
     * Set all of the Ports that belong to the Slot.
     * 
     * @param ports
     *            the Ports array to set.
     */
    public void setPorts(Port[] ports)
    {
        // The first call adopts the caller's array; later calls copy into the existing array by
        // index, so the array reference and its length stay fixed and the new array must be at
        // least as long.
        if (m_ports == null)
        {
            m_ports = ports;
        }
        else
        {

            for (int i = 0; i < m_ports.length; i++)
            {
                m_ports[i] = ports[i];
            }
        }
    }

    /**
     * Set the slot number that this slot represents.
     * 
     * @param slotNumber
     *            the slotNumber to set
     */
    public void setSlotNumber(int slotNumber)
    {
        this.m_slotNumber = slotNumber;
    }

    /**
     * Sets the switch object that is associated with this slot.
     * 
     * @param switchObj
     *            The switch to associate this slot with.
     */
    public void setSwitch(Switch switchObj)
    {
        m_switch = switchObj;
    }

    /**
     * Gets the String representation of this object
     */
    public String toNameString()
    {
        // Uses the domain id of the attached switch, not m_domainid, so setSwitch must come first.
        return m_switch.getDomainId() + "," + m_slotNumber;
    }

    /**
     * Gets the String representation of this object
     */
    public String toString()
    {
        return "Slot " + m_slotNumber + "(" + m_bladeId + ")";
    }

    /**
     * Retrieves the associated Blade ID for this slot.
     * 
     * @return The Blade ID associated with this slot.
     */
    public int getBladeId()
    {
        return m_bladeId;
    }

    /**
     * Sets the associated Blade ID for this slot.
     * 
     * @param bladeId
     *            The Blade ID to set for the blade.
     */
    public void setBladeId(int bladeId)
    {
        m_bladeId = bladeId;
    }

    /**
     * Sets the blade type for the blade in this slot , if any.
     * 
     * @param bladeType
     *            The type of the blade
     */
    public void setBladeType(String bladeType)
    {
        this.m_bladeType = bladeType;
    }

    /**
     * Gets the blade type associated with this Blade slot, if any.
     * 
     * @return The type of the blade.
     */
    public String getBladeType()
    {
        return m_bladeType;
    }


    /**
     * Get the number of GigE Ports for this Slot.
     * 
     * @return The number of included GigE ports in the slot
     */
    public int getGigEPortCount()
    {
        return this.gigePortCollection.size();
    }

    
    /**
     * Get the GigE Ports for this Slot.
     * 
     * @return The map of GigE ports in this Slot.
     */
    public HashMap getGigEPortsMap()
    {
        return gigePortCollection;
    }
    
    public GigEPort[] getGigEPorts() {
        GigEPort[] gigeArray = null;
        
        // Order follows HashMap iteration and is unspecified; the result is null only if the map
        // was replaced by null.
        if (gigePortCollection != null){
            int size = gigePortCollection.size();
            gigeArray = new GigEPort[size];
            int k = 0;
            Iterator iter = gigePortCollection.keySet().iterator();
            while (iter.hasNext()) {
                String key = (String) iter.next();
                gigeArray[k] = (GigEPort) gigePortCollection.get(key);
                k++;
            }
        }
        return gigeArray;
    }
    
    /**
     * Gets the GigE Port that corresponds to the port number that is
     * specified. If the port number corresponds to no port then null is
     * returned.
     * 
     * @param portNumber
     *            The port number to retrieve the port for.
     * @return The GigE port that corresponds to the specified port number.
     */
    public GigEPort getGigEPort(int portNumber)
    {
       // For slot 2 and port 5 the key is "2:5".
       return (GigEPort) this.gigePortCollection.get(this.m_slotNumber+":"+String.valueOf(portNumber));
    }

    
   
    /**
     * Gets the ICL connector that corresponds to the connector number, or null if this was
     * not found
     * 
     * @param connectorNumber The connector number
     * @return an ICLConnector or null if not found
     */
    public ICLConnector getICLPort(int connectorNumber)
    {
        // Scans every value, so the key format of the map does not matter here, unlike
        // getICLConnectorForICLPort.
        Iterator iter = this.iclPortCollection.values().iterator();

        while (iter.hasNext())
        {
            ICLConnector element = (ICLConnector) iter.next();

            if (element.getConnectorNumber() == connectorNumber)
            {
                return element;
            }

        }
        return null;
    }
    
    
    public ICLConnector getICLConnectorForICLPort(int portNumber) {
        
        // Ports map to connector 0 or 1; switch type 77 switches at port 8.
        int tmp = 0;
        // Ports 16 and up use connector 1. Ports 8 to 15 use connector 1 only on switch type 77.
        // Example: port 10 in slot 3 looks up "3:1" on type 77 and "3:0" otherwise.
        if (portNumber >= 16) {
            tmp = 1;
        }
        else if (portNumber >=8 && this.m_switch.getSwitchType()==77) {
                tmp=1;
        }
        return (ICLConnector)this.iclPortCollection.get(this.m_slotNumber+":"+tmp);
        
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.obroren.dm.DomainObject#updateFrom(
     *      com.obroren.dm.DomainObjectI)
     */
    public void updateFrom(DomainObjectI domainObject)
    {
        // Copies only scalar state. Slot number, blade type, switch, the port array and all port
        // maps are left as they are.
        Slot slotObj = (Slot) domainObject;
        this.m_bladeId = slotObj.m_bladeId;
        this.m_domainid = slotObj.m_domainid;
        this.m_isPopulated=slotObj.m_isPopulated;
        this.m_portCount = slotObj.m_portCount;
        this.logicalPortCount = slotObj.logicalPortCount;
        this.fastWriteFeatureEnabled=slotObj.fastWriteFeatureEnabled;
        this.isFCRSupportingBlade=slotObj.isFCRSupportingBlade;
        // Fired after all fields are copied, so listeners see the new values.
        ModelChangeEvent mce = new ModelChangeEvent(this,
                ModelChangeEvent.EVENT_TYPE_CHANGED);
        fireModelChange(mce);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.obroren.dm.DomainObject#toChecksumString()
     */
    public String toChecksumString()
    {
        // Covers the same fields that updateFrom copies, plus slot number; a change only in blade
        // type or ports leaves the checksum unchanged.
        StringBuffer buffer = new StringBuffer();
        buffer.append("Domain Id=").append(m_domainid).append(
                ", slotNumber=").append(m_slotNumber).append(", PortCount=")
                .append(m_portCount).append(", isPopulated=").append(
                        m_isPopulated).append(", logicalPortCount=")
                .append(logicalPortCount).append(", bladeId=").append(
                        m_bladeId).append(", fastWriteFeatureEnabled=")
                .append(fastWriteFeatureEnabled).append(", isFCRSupportingBlade=").append(isFCRSupportingBlade);
        return (buffer.toString());
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.obroren.dm.DomainObjectI#getKey()
     */
    public Object getKey()
    {
        StringBuffer buffer = new StringBuffer();
        // Identity is domain plus slot number, e.g. "Domain Id=5, slotNumber=3"; updateFrom copies
        // the domain id and can therefore change the key.
        buffer.append("Domain Id=").append(m_domainid).append(
                ", slotNumber=").append(m_slotNumber);
        return buffer.toString();
    }

    public HashMap getPortsMap()
    {
        return portCollection;
    }

    public void setPortsMap(HashMap map)
    {
        portCollection = map;
        // Only values that are Port instances are copied, and the array is trimmed to their
        // count.
        int portsCount = portCollection.size();

        m_ports = new Port[portsCount];

        Iterator iter = portCollection.keySet().iterator();
        int i = 0;
        while (iter.hasNext())
        {
            Object obj = portCollection.get(iter.next());

            if (obj instanceof Port)
            {
                m_ports[i] = (Port) obj;
                i++;
            }
        }
        if (i < portsCount)
        {
            Port[] filled = new Port[i];
            System.arraycopy(m_ports, 0, filled, 0, i);
            m_ports = filled;
        }
        // Sorted by Port's natural ordering, which replaces the map's iteration order.
        Arrays.sort(m_ports);
    }

    /**
     * Map of GigE port models to put onto the Slot object
     * 
     * @param map
     *            The map containing GigE port models for a Slot
     */
    public void setGigePortsMap(HashMap map)
    {
        gigePortCollection = map;
    }
    
    /**
     * Map of ICLPort models to put onto the Slot object
     * 
     * @param map
     *            The map containing ICL port models for a Slot
     */
    public void setICLPortsMap(HashMap map)
    {
        this.iclPortCollection = map;
    }

    
    public void setLogicalPortsMap(HashMap map) {
        logicalPortCollection = map;
    }

    public HashMap getLogicalPortsMap() {
        return logicalPortCollection;
    }
    
    public Port[] getLogicalPorts() {
        Port[] portArray = null;
        
        // Every value is cast to Port, so the map must hold only Port values; order is
        // unspecified.
        if (logicalPortCollection != null){
            int size = logicalPortCollection.size();
            portArray = new Port[size];
            int k = 0;
            Iterator iter = logicalPortCollection.keySet().iterator();
            while (iter.hasNext()) {
                String key = (String) iter.next();
                portArray[k] = (Port) logicalPortCollection.get(key);
                k++;
            }
        }
        return portArray;        
        
    }
    
    /** 
     * Verify if Ex_Port is support at blade level.
     * @return <code>boolean</code> true if blade supports Ex_Port, false otherwise
     */
    public boolean isExPortSupported() {

    	// Blade id 24 qualifies on its own; any other blade qualifies only through the FCR flag
    	// set by setFCRSupported.
    	return m_bladeId == 24 ||
			this.isFCRSupportingBlade;      
    }
    
    /**
     * Verify if ISCSI Port is supported at blade level.  
     * 
     * @return <code>boolean</code> true if blade supports ISCSI Port, false otherwise
     */
    public boolean isISCSISupported() {
        
               return m_bladeId == 31 ;
               
    }
    
    /**
     * Verify if Xenon Port is supported at blade level.  
     * 
     * @return <code>boolean</code> true if blade supports Xenon Port, false otherwise 
     */
    public boolean isXenonSupported() {
        
    	return m_bladeId == 39;
    
    }
    
    /**
     * Verify if AP_Blade is supported at Slot Level.
     * 
     * @return <code>boolean</code> true if blade type is AP Blade.  
     */
    public boolean isAPFwdlSupported() {
    	return m_bladeId == 33;
    }
    
    /**
     * Method to find is Fast-write feature  is Enabled
     * for this switch or not
     * @return boolean value
     */
    public boolean isFcFastWriteModeEnabled(){
        // Slot 0 always defers to the switch, which must be set; for slot 0 the value stored by
        // setFCFastWriteModeEnabled is ignored.
        if(m_slotNumber==0){
            return m_switch.isFcFastWriteModeEnabled();
        }
       return fastWriteFeatureEnabled;
    }
    /**
     * Set Fiber Channel Fast Write Feature status
     * @param fastWriteEnabled
     */
    public void setFCFastWriteModeEnabled(boolean fastWriteEnabled){
        this.fastWriteFeatureEnabled=fastWriteEnabled; 
    }
    
    public void setFCRSupported(boolean isFCR){
        isFCRSupportingBlade = isFCR;
    }

}
