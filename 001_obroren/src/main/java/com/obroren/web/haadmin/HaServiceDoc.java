/*
 * Holds HA service data as a map from service name to a list whose first element is the active
 * entry and whose remaining elements are its standbys, plus the failover and sync flags.
 * setSvcData builds that map from a flat list; getAttributes and setAttributes expose the three
 * values by FIELD_ position, and labelName holds labels at the same positions. Unlike setSvcData,
 * setAttributes stores the given map as it is, without regrouping.
 */
package com.obroren.web.haadmin;

import com.obroren.web.common.ChangeLoggableIf;
import com.obroren.web.common.Doc;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * Represents the information about services available on a switch
 * for High Availability use
 */
public class HaServiceDoc extends Doc implements ChangeLoggableIf 
{

    /**
     * The FIELD_ values are positions in both the attribute list and labelName; there are
     * MAX_FIELD+1 = 3 attributes.
     */
    public static final int FIELD_SVCDATA 		= 0;
    public static final int FIELD_FORCEFAILOVER 	= 1;
    public static final int FIELD_SYNCSERVICES 	= 2;
	protected static final int MAX_FIELD	 	= 2;
	protected static final int MAX_CP_NUMBER 	= 2;


	private ArrayList attributes = null;
	private static final String[] labelName;
	
	static
	{
    	labelName = new String[MAX_FIELD+1];
    	labelName[FIELD_SVCDATA]		= "Service Data";
        labelName[FIELD_FORCEFAILOVER] 	= "Plan Failover";
        labelName[FIELD_SYNCSERVICES] = "Synchronize Services";
	}

	private HashMap 	svcData = null;	
	private Boolean		isForceFailover = Boolean.FALSE;
	private Boolean 	isSyncServices = Boolean.FALSE;
    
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
    
    public HashMap getSvcData(){
    	return this.svcData;
    }
    
    /**
     * Groups each active service with the standby entries following it,
     * keyed by the service name.
     */
    public void setSvcData(ArrayList a) {
    	int i=0;
    	
    	int n = a.size();
    	HaSingleSvcData obj = null;
    	// Grouping takes the next svcStandbyCount entries after each active one, so the natural
    	// sort order must place each active entry directly before its standbys. For example,
    	// [A(active, count 2), B, C, D(active, count 0)] gives A to [A, B, C] and D to [D];
    	// entries that are neither active nor claimed are dropped.
    	Collections.sort(a);
 		// Each call builds a new map, discarding the previous grouping.
 		this.svcData = new HashMap();
    	while (i < n) {
    	 	obj = (HaSingleSvcData)a.get(i++);
 			if (obj != null) {
 				if(obj.getSvcRole().equalsIgnoreCase("Active")) {
     				ArrayList b = new ArrayList(1);
     				int sbc = obj.getSvcStandbyCount();
     				b.add(obj);    				
		    		 // Stops at the end of the list, so a count larger than the remaining entries
		    		 // gives a shorter group.
		    		 while(sbc > 0 && i < n) {
	    	 			HaSingleSvcData sby = (HaSingleSvcData)a.get(i++);     		    			
	    		    	if (obj != null) { b.add(sby); }
     		    		sbc = sbc - 1;
     		    	}
 				 	// A later active entry with the same service name replaces the earlier group.
 				 	this.svcData.put(obj.getSvcName(), b);
     			}
    	 	}
    	}
    }	

	public final int getAttributeCount() {
		return MAX_FIELD+1 ;
	}
	
	public ArrayList getAttributes() {
		
		// The first call adds the values in FIELD_ order; later calls overwrite the same slots in
		// the same list.
		if ( attributes == null ) {
			attributes = new ArrayList(getAttributeCount());
			attributes.add(getSvcData());
			attributes.add(getForceFailover());
			attributes.add(getSyncServices());
			
		} else {
			try {
				attributes.set(FIELD_SVCDATA,getSvcData());					
				attributes.set(FIELD_FORCEFAILOVER,getForceFailover());
				attributes.set(FIELD_SYNCSERVICES,getSyncServices());				
								
			} catch ( IndexOutOfBoundsException e ) {
				throw new IndexOutOfBoundsException();
			}
		}
		
		return attributes;
	}

	public void setAttributes(ArrayList attrs){
		// A null list is rejected; otherwise slots are read by FIELD_ position, and a wrong type
		// throws ClassCastException.
		if(attrs == null) {
			throw new IllegalArgumentException("Empty attribtue list");
		}
		this.svcData = (HashMap)attrs.get(FIELD_SVCDATA);
		setForceFailover((Boolean)attrs.get(FIELD_FORCEFAILOVER));
		setSyncServices((Boolean)attrs.get(FIELD_SYNCSERVICES));
	}
    
	public void validate(){}
	
	public final String getAttributeLabel(int i) {
		return (labelName[i]);
	}

}
