package com.obroren.web.haadmin;

import java.io.Serializable;

/**
 * A serializable object for holding single service data.
 */
class HaSingleSvcData implements Serializable , Comparable

{
    private String svcBlockId;
    private String svcName;
    private String svcRole;
    private String svcStatus;
    private String svcLocation;
    private String haEvent;
    private String haEventTime;
    private String svcLastSyncTime;
    private String svcLastOutSyncTime;
    private String svcStatusDetails;
    private int    svcStandbyCount=0;

/**  
 * Construct a default HaSingleSvcData object with default values.
 */

    public HaSingleSvcData()
    {
	// Empty strings rather than nulls let equals, compareTo and getSvcStatusDetails run on a
	// default object.
	this("", "", "", "", "", "", "", "","","",0);
    }

    
/**
  * Construct an HaSingleSrvData with given parameters.
  */

    public HaSingleSvcData (String svcBlockId, String svcName, String svcRole,
			    String svcStatus, String svcLocation, String haEvent, 
			    String haEventTime, String svcLastSyncTime,String svcLastOutSyncTime,String svcStatusDetails,int svcStandbyCount)
    {
	this.svcBlockId = svcBlockId;
	this.svcName = svcName;
	this.svcRole = svcRole;
	this.svcStatus = svcStatus;
	this.svcLocation = svcLocation;
	this.haEvent = haEvent;
	this.haEventTime = haEventTime;
	this.svcLastSyncTime =svcLastSyncTime;
	this.svcLastOutSyncTime = svcLastOutSyncTime;
	this.svcStatusDetails = svcStatusDetails;
        this.svcStandbyCount = svcStandbyCount; 
    }
	
    
/**
  *
  * Return the svc block ID
  */
    
    public String getSvcBlockId() { return svcBlockId; }

/**
   * Return the svc name
   */
    
    public String getSvcName() { return svcName; }
    
/**
   * Return the svc role
   */
    
    public String getSvcRole() { return svcRole; }

   /**
    *
    * Return the svc status
    */

    public String getSvcStatus() { return svcStatus; }

    /**
     *
     * Return the svc location
     */
    
    public String getSvcLocation() { return svcLocation; }

   /**
    *  Return the HA detailed event
    */

    public String getHaEvent() { return haEvent; }

    /**
      * Return the HA event time
      */

    public String getHaEventTime() { return haEventTime; }

    /**
      *
      * Return the last sync time*/

    public String getSvcLastSyncTime() { return svcLastSyncTime; }

    /**
      *
      * Return the last Out sync time
      */

    public String getSvcLastOutSyncTime() { return svcLastOutSyncTime; }

    /**  
      *
      * Return the detail status of service*/

     public  String getSvcStatusDetails()
     {
	 // Returns the stored field trimmed and then followed by 16 spaces, leaving the field as is. For
	 // example, "  ok " gives "ok" plus 16 spaces. Repeated calls give the same result, and
	 // equals compares the stored field. Must not be null.
	 String emptyString="                ";
	 return (this.svcStatusDetails.trim()+emptyString);
  
     }
    

    public int getSvcStandbyCount() { return(this.svcStandbyCount); }

 // overrides java.lang.Object.equals
    public boolean equals(Object o)
    {
	// A non-HaSingleSvcData argument throws instead of returning false. Every string field must be
	// non-null for the comparison.
	if (!(o instanceof HaSingleSvcData))
	    throw new IllegalArgumentException("Not a HaSingleSvcData");

	HaSingleSvcData tmp = (HaSingleSvcData)o;

	if (svcBlockId.equals(tmp.svcBlockId) &&
	    svcName.equals(tmp.svcName) &&
	    svcRole.equals(tmp.svcRole) &&
            svcLocation.equals(tmp.svcLocation) &&
	    svcStatus.equals(tmp.svcStatus) &&
	    haEvent.equals(tmp.haEvent) &&
	    haEventTime.equals(tmp.haEventTime) &&
	    svcLastSyncTime.equals(tmp.svcLastSyncTime) &&
	    svcLastOutSyncTime.equals(tmp.svcLastOutSyncTime) &&
	    svcLastOutSyncTime.equals(tmp.svcLastOutSyncTime) &&
	    svcStatusDetails.equals(tmp.svcStatusDetails) &&
	    svcStandbyCount == tmp.svcStandbyCount)
	    return true;

	return false;
    }
  
 // overrides java.lang.Object.hashCode, consistent with equals
    public int hashCode()
    {
	return (svcBlockId == null ? 0 : svcBlockId.hashCode());
    }

 // implements java.lang.Comparable interface
    public int compareTo(Object o)
    {
	if (!(o instanceof HaSingleSvcData))
	    throw new IllegalArgumentException("Not a HaSingleSvcData");

	HaSingleSvcData tmp = (HaSingleSvcData)o;

	// Orders by block id only, so different services with the same block id compare as 0.
	return (svcBlockId.compareTo(tmp.svcBlockId));
    }



   
}//public class HaSingleSvcData
