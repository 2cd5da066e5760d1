package com.obroren.web.haadmin;

import com.obroren.web.common.ChangeLoggableIf;
import com.obroren.web.common.Doc;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The HaCp panel document. HaCp object
 */
public class HaCpDoc extends Doc implements ChangeLoggableIf {
    /**
     * FIELD_* values index both the attribute list and labelName.
     */
    public static final int FIELD_CPDATA = 0;
    public static final int FIELD_FORCEFAILOVER = 1;
    public static final int FIELD_SYNCSERVICES = 2;
    
    // The MAX_FIELD value must always be set to the highest value
    protected static final int MAX_FIELD = 2;
    protected static final int MAX_CP_NUMBER = 2;
    
    private ArrayList attributes = null;    
    private static final String[] labelName;
    
    private ArrayList cpData = null;
    private String cpRole;
    private String cpStatus;
    private String slot;
    private String haEvent;
    private String haEventTime;
    private Boolean isForceFailover = Boolean.FALSE;
    private Boolean isSyncServices = Boolean.FALSE;

    
    
    static {
        // Sized MAX_FIELD + 1 = 3, one label per FIELD_* index.
        labelName = new String [MAX_FIELD + 1];
        labelName[FIELD_CPDATA] = "CP Data";
        labelName[FIELD_FORCEFAILOVER] = "Plan Failover";
        labelName[FIELD_SYNCSERVICES] = "Synchronize Services";
    }
    
	/** 
	*  Returns the value of forceFailover
	*/
	public Boolean getForceFailover() { return isForceFailover; }

	/** 
	*  Sets the value of forceFailover
	*/
	public void setForceFailover(Boolean b) { isForceFailover = b; }

	/** 
	*  Returns the value of SyncServices
	*/
	public Boolean getSyncServices() { return isSyncServices; }

	/** 
	*  Sets the value of SyncServices
	*/
	public void setSyncServices(Boolean b) { isSyncServices = b; }

	/** 
	*  Returns the value of cpRole
	*/
	public String getCpRole() { return cpRole; }

	/** 
	*  Returns the value of cpStatus
	*/
	public String getCpStatus() { return cpStatus; }

    /**
    *  Returns the value of Slot
    */
    public String getSlot() { return slot; }
 	
 	/** 
	*  Returns the value of haEvent
	*/
	public String getHaEvent() { return haEvent; }
    
 	/** 
	*  Returns the value of haEventTime
	*/
	public String getHaEventTime() { return haEventTime; }
    
    
     /**
     * Returns the value of CPData
     */
     public ArrayList getCpData() { return cpData; }
 
     /**
     * Sets the value of cpData and sorts it
     *
     * @param cpData the CP data list
     */
     public void setCpData(ArrayList cpData) {
     	// Keeps the caller's list itself and sorts it in place, so the caller sees the new order.
     	// Entries must be mutually comparable, and a null list throws.
     	this.cpData = cpData;
     	Collections.sort(this.cpData);
     }
 
 
    public final int getAttributeCount() {
        // Three attributes: CP data, force failover and sync services.
        return MAX_FIELD + 1;
    }
    
    /**
     * @return An ArrayList of HaCp attributes.
     */ 
    public ArrayList getAttributes() {
        // The list is built once and then updated in place, so a list returned earlier shows later
        // values.
        if (attributes == null) {
        	attributes = new ArrayList(getAttributeCount());
        	attributes.add(getCpData());
        	attributes.add(getForceFailover());
        	attributes.add(getSyncServices());
        } else {
        	try {
        		attributes.set(FIELD_CPDATA, getCpData());
        		attributes.set(FIELD_FORCEFAILOVER, getForceFailover());
        		attributes.set(FIELD_SYNCSERVICES, getSyncServices());
        	} catch(IndexOutOfBoundsException iobe) {
        		// This is reached only if a holder of the returned list shrank it below three
        		// entries.
        		throw new IndexOutOfBoundsException();
        	}
        }
  
        return attributes;
    }
    
    /**
     * Sets the CP data, force failover and sync services values from the list.
     * @param attrs An arraylist of attributes in FIELD_* order.
     */
    public void setAttributes(ArrayList attrs) {
    	// attrs needs at least three entries in FIELD_* order: an ArrayList, then two Booleans.
    	setCpData((ArrayList)attrs.get(FIELD_CPDATA));
        setForceFailover((Boolean)attrs.get(FIELD_FORCEFAILOVER));
        setSyncServices((Boolean)attrs.get(FIELD_SYNCSERVICES));
    }
    
    public void validate() {
    }
    
    
    public final String getAttributeLabel(int index) {
        // Valid indexes are 0 to MAX_FIELD; any other index throws.
        return labelName[index];
    }
}
