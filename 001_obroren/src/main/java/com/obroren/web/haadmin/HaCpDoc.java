/*
 * Holds HA CP state as a document: a sorted list of per-CP data plus two Boolean action flags, one
 * for failover and one for service sync. getAttributes and setAttributes expose these three values
 * as a positional list indexed by the FIELD_ constants, and labelName gives a display label at the
 * same index. The attribute list is built on the first call and updated in place afterwards, so
 * every caller gets the same list instance holding current values.
 */
package com.obroren.web.haadmin;

import com.obroren.web.common.ChangeLoggableIf;
import com.obroren.web.common.Doc;

import java.util.ArrayList;
import java.util.Collections;

/**
 * A Doc class with all the infomation for High Availability CPs 
 */

public class HaCpDoc extends Doc implements ChangeLoggableIf 
{

    /**
     * The FIELD_ values are positions in both the attribute list and labelName; MAX_FIELD is the
     * highest position, so there are MAX_FIELD+1 = 3 attributes.
     */
    public static final int FIELD_CPDATA 		= 0;
    public static final int FIELD_FORCEFAILOVER 	= 1;
    public static final int FIELD_SYNCSERVICES 	= 2;
	protected static final int MAX_FIELD	 	= 2;
	protected static final int MAX_CP_NUMBER 	= 2;


	private ArrayList attributes = null;
	private static final String[] labelName;
	
	static
	{
    	// Sized MAX_FIELD+1 so each FIELD_ index from 0 to 2 has a slot.
    	labelName = new String[MAX_FIELD+1];
    	labelName[FIELD_CPDATA]		= "CP Data";
        labelName[FIELD_FORCEFAILOVER] 	= "Plan Failover";
        labelName[FIELD_SYNCSERVICES] = "Synchronize Services";
	}

	private ArrayList cpData = null;
    private String cpRole;
    private String cpStatus;
    private String slot;
    private String haEvent;
    private String haEventTime;
    /**
     * The flags start as FALSE, so getAttributes stores null for them only if a setter was given
     * null.
     */
    private Boolean isForceFailover = Boolean.FALSE;
    private Boolean isSyncServices = Boolean.FALSE;
    
    public Boolean getForceFailover() {
    	return isForceFailover;
    }
    public void setForceFailover(Boolean isForceFailover) {
    	this.isForceFailover = isForceFailover;
    }
    
    public Boolean getSyncServices() {
    	return isSyncServices;
    }
    public void setSyncServices(Boolean isSyncServices) {
    	this.isSyncServices = isSyncServices;
    }


    public String getCpRole()
    {
        return cpRole;
    }

    public String getCpStatus()
    {
        return cpStatus;
    }

    public String getSlot()
    {
        return slot;
    }

    public String getHaEvent()
    {
        return haEvent;
    }

    public String getHaEventTime()
    {
        return haEventTime;
    }
    
    public ArrayList getCpData(){
    	return this.cpData;
    }
    
    public void setCpData(ArrayList a) {
    	cpData = a;
    	// Sorts the caller's list in place by the elements' natural ordering and keeps that same
    	// list, so the caller sees the new order; the elements must be mutually Comparable, and a
    	// null list throws NullPointerException here.
    	Collections.sort(cpData);
    }

	public final int getAttributeCount() {
		return MAX_FIELD+1 ;
	}
	
	public ArrayList getAttributes() {
		
		// The first call adds the values in FIELD_ order; later calls overwrite those same slots,
		// so the list reflects the current fields.
		if ( attributes == null ) {
			attributes = new ArrayList(getAttributeCount());
			attributes.add(getCpData());
			attributes.add(getForceFailover());
			attributes.add(getSyncServices());
			
		} else {
			try {
				attributes.set(FIELD_CPDATA,getCpData());					
				attributes.set(FIELD_FORCEFAILOVER,getForceFailover());
				attributes.set(FIELD_SYNCSERVICES,getSyncServices());				
								
			} catch ( IndexOutOfBoundsException e ) {
				throw new IndexOutOfBoundsException();
			}
		}
		
		return attributes;
	}

	public void setAttributes(ArrayList attrs){
		// Slots are read by FIELD_ position, and a slot of the wrong type throws
		// ClassCastException; going through setCpData also sorts the incoming CP list.
		setCpData((ArrayList)attrs.get(FIELD_CPDATA));
		setForceFailover((Boolean)attrs.get(FIELD_FORCEFAILOVER));
		setSyncServices((Boolean)attrs.get(FIELD_SYNCSERVICES));
	}
    
	public void validate(){}
	
	public final String getAttributeLabel(int i) {
		return (labelName[i]);
	}

}
