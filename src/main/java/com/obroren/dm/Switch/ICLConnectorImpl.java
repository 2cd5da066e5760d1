package com.obroren.dm.Switch;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.web.switchview.PortStatusModel;

import java.util.HashMap;

/**
 * Object hierarchy representing an ICL connector
 * @see com.obroren.dm.Switch.Switch
 */
public class ICLConnectorImpl extends DomainObject implements ICLConnector {

    private int iclNo;
    private int slotNumber;
    private Slot slot;
    private String portType;
    private PortStatusModel psm;
    
    /**
     * 
     * @param iclNo
     * @param slot
     */
    public ICLConnectorImpl(int iclNo, Slot slot) {
		// slotNumber is not taken from slot and stays 0 until setSlotNumber is called; getKey and
		// the checksum use it.
		this.iclNo = iclNo;
		this.slot = slot;
    }
    @Override
    public void setSlot(Slot slot) {
    	this.slot = slot;
    }
    
    @Override
    public void setSlotNumber(int slot) {
    	slotNumber = slot;
    }
    
    @Override
    public Slot getSlot(){
    	return slot;
    }    

    /**
     * Get the slot number in the switch that this ICL Connector belongs
     * @return slotNumber
     */
    @Override
    public int getSlotNumber() {
        return slotNumber;
    }
    
    /**
     * Get the ICLConnector Number identifying this connector
     * @return iclNo
     */
    @Override
    public int getConnectorNumber() {
        return iclNo;
    }

    /**
     * Return true if the connector cable is attached and there is a link to the 
     * connector; always false here
     */
    @Override
    public boolean getLinkStatus() {
        return false;
    }

    /**
     * Return true if the connector needs attention; always false here
     */
    @Override
    public boolean getAttentionStatus() {
        return false;
    }
    
    /**
     * @param link - set to true if the connector cable is attached and there is a link to the 
     * connector; ignored
     */
    @Override
    public void setLinkStatus(boolean link) {
    }

    /**
     * @param attention - set to true if the connector needs attention; ignored
     */
    @Override
    public void setAttentionStatus(boolean attention) {
    }
    
    /**
     * 
     * @param domainObject
     * Update the information in this object with the information from the domainObject
     * 
     * @see com.obroren.dm.DomainObjectI
     */
    @Override
    public void updateFrom(DomainObjectI domainObject) {

        updateFrom(domainObject, true);
        
    }
    
    /**
     * 
     * @param domainObject
     * Update the information in this object with the information from the domainObject
     * 
     * @see com.obroren.dm.DomainObjectI
     */
    @Override
    public void updateFrom(DomainObjectI domainObject, boolean sendEvent) {
        // A domainObject that is not an ICLConnector throws ClassCastException. Both setters
        // discard their arguments, so the only effect is the change event when sendEvent is true.
        ICLConnector icl = (ICLConnector) domainObject;
        setLinkStatus(icl.getLinkStatus());
        setAttentionStatus(icl.getAttentionStatus());

        if (sendEvent) {
            ModelChangeEvent mce = new ModelChangeEvent(this, ModelChangeEvent.EVENT_TYPE_CHANGED);
            fireModelChange(mce);        	
        }
    }
    
    
    /**
     * @return  - String that contains this object's info
     * 
     * Used by the DM Framework to generate a chesksum for comparison
     */
    @Override
    public String toChecksumString() {

        // Link and attention are always false, so only slot and connector vary, e.g. slot 3,
        // connector 1 gives ", Slot=3, ConnectorNum=1, Link=false, Attention=false".
        StringBuffer     buffer = new StringBuffer();
        buffer.append(", Slot=").append(getSlotNumber());
        buffer.append(", ConnectorNum=").append(getConnectorNumber())
        .append(", Link=").append(getLinkStatus());
        buffer.append(", Attention=").append(getAttentionStatus());
        
        return buffer.toString();
    }
    
    /**
     * 
     * @return
     * Returns a unique key to identify an ICL connector. SlotNumber:ConnectorNumber
     */
    @Override
    public Object getKey() {
    	// Slot 3, connector 1 gives "3:1"; keys are unique only once slotNumber is set.
    	StringBuffer key = new StringBuffer();
    	key.append(getSlotNumber());
    	key.append(':');
    	key.append(getConnectorNumber());
        return key.toString();
    }
    
    /*
     * Override the toString method to print a descriptive response
     */
    @Override
    public String toString() {
    	return "ICL"+getConnectorNumber();
    }
    
    /*
     * Set the port status model for this ICL connector
     */
    @Override
    public void setPortStatusModel(PortStatusModel psm) {
    	// psm must not be null. This overwrites any portType set earlier through setPortType, so
    	// call that afterwards to override.
    	this.psm = psm;
    	portType = psm.getPortType();
    }
    
    /*
     * Get the port status model used to display information about this model
     */
    @Override
    public PortStatusModel getPortStatusModel() {
    	return psm;
    }
    
    /*
     * Return the type of ICL this instance is describing.
     */
    @Override
    public String getPortType() {
    	return portType;
    }
    
    /*
     * Set the portType for this ICL connector
     */
    @Override
    public void setPortType(String portType) {
    	this.portType = portType;
    }

    /**
     * Returns the 16 ports of this connector keyed by port number: the slot's
     * ports 0-15 for connector 0, ports 16-31 otherwise.
     * 
     * @return HashMap
     */
    @Override
    public HashMap getICLFCPortMap()
    {
    	int j = 0;
    	int startIdx = 0;
    	Port[] iclPorts = null;
    	// A null slot throws NullPointerException; a slot with no ports array returns an empty
    	// map.
    	iclPorts = slot.getPorts();
    	HashMap<Integer, Port> iclPortsMap = new HashMap<Integer, Port>();

    	if(iclPorts != null)
    	{
	    	// Any connector number other than 0 takes ports 16-31, so the slot needs at least 32
	    	// ports or indexing throws ArrayIndexOutOfBoundsException.
	    	if ((iclNo == 0)) 
	    	{
	    	  j = 0;
	    	} 
	    	else 
	    	{
	    	  j = 16;
	    	}

    	  	startIdx = j;
    	  	for(; j < (startIdx+16); j++)
    	  	{
    		  Port portObj = iclPorts[j];
    	      // Keys are each port's own number, not its array index; a null array entry throws
    	      // NullPointerException.
    	      iclPortsMap.put(portObj.getPortNumber(), portObj);
    	  	}
    	}    	

    	return iclPortsMap; 
    }
}
