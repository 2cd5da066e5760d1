/*
 * Holds one service entry: ten strings for block id, name, role, status, location, HA event, event
 * time, last sync time, last out-of-sync time and status details, plus a standby count.
 * HaServicePanel treats the first entry of a service's list as the active service and reads the
 * name to title each panel and to match tree nodes. The no-argument constructor gives empty
 * strings and a count of 0.
 */
package com.obroren.web.haadmin;

import java.io.Serializable;

/*
 * Used as service data entry.
 *
 */
class HaSingleSvcData implements Serializable, Comparable {
    
    /**
     * Sort key: compareTo orders entries by this string alone.
     */
    private String svcBlockId;

    /**
     * HaServicePanel uses this as the panel border title and, compared ignoring case, to find the
     * entry for a selected tree node.
     */
    private String svcName;

    private String svcRole;

    private String svcStatus;
    
    private String svcLocation;
    
    private String haEvent;

    private String haEventTime;
    
    private String svcLastSyncTime;
    
    private String svcLastOutSyncTime;
    
    private String svcStatusDetails;
    
    /**
     * Defaults to 0, and the no-argument constructor also passes 0.
     */
    private int svcStandbyCount = 0;
    
    public HaSingleSvcData(){
        this("","","","","","","","","","",0);
    }
    
    public HaSingleSvcData(String svcBlockId, String svcName, String svcRole,
	    String svcStatus, String svcLocation, String haEvent,
	    String haEventTime, String svcLastSyncTime, 
	    String svcLastOutSyncTime, String svcStatusDetails, 
	    int svcStandbyCount) {

        this.svcBlockId = svcBlockId;
        this.svcName = svcName;
        this.svcRole = svcRole;
        this.svcStatus = svcStatus;
        this.svcLocation = svcLocation;
        this.haEvent = haEvent;
        this.haEventTime = haEventTime;
        this.svcLastSyncTime = svcLastSyncTime;
        this.svcLastOutSyncTime = svcLastOutSyncTime;
        this.svcStatusDetails = svcStatusDetails;
        this.svcStandbyCount = svcStandbyCount;
    }

    /**
     * @return the svcBlockId
     */
    public String getSvcBlockId() {
        return svcBlockId;
    }

    /**
     * @return the svcName
     */
    public String getSvcName() {
        return svcName;
    }

    /**
     * @return the svcRole
     */
    public String getSvcRole() {
        return svcRole;
    }

    /**
     * @return the svcStatus
     */
    public String getSvcStatus() {
        return svcStatus;
    }

    /**
     * @return the svcLocation
     */
    public String getSvcLocation() {
	return svcLocation;
    }
    
    /**
     * @return the haEvent
     */
    public String getHaEvent() {
        return haEvent;
    }

    /**
     * @return the haEventTime
     */
    public String getHaEventTime() {
        return haEventTime;
    }

    /**
     * @return the svcLastSyncTime
     */
    public String getSvcLastSyncTime() {
        return svcLastSyncTime;
    }
    
    /**
     * @return the svcLastOutSyncTime
     */
    public String getSvcLastOutSyncTime() {
        return svcLastOutSyncTime;
    }
    
    /**
     * @return the svcStatusDetails
     */
    public String getSvcStatusDetails() {
        return svcStatusDetails;
    }
    
    /**
     * @return the svcStandbyCount
     */
    public int getSvcStandbyCount() {
        return svcStandbyCount;
    }


    /**
     * Compares every field, the strings with String.equals and the count with ==; an argument that
     * is not a HaSingleSvcData, null included, raises IllegalArgumentException instead of
     * returning false.
     */
    public boolean equals(Object object) {
	if (!(object instanceof HaSingleSvcData)) {
	    throw new IllegalArgumentException("Not a HaSingleSvcData");
	}
	HaSingleSvcData thatSingleSvcData = (HaSingleSvcData)object;
	boolean result = 
	    (this.svcBlockId.equals(thatSingleSvcData.svcBlockId) &&
	     this.svcName.equals(thatSingleSvcData.svcName) &&
	     this.svcRole.equals(thatSingleSvcData.svcRole) &&
	     this.svcLocation.equals(thatSingleSvcData.svcLocation) &&
	     this.svcStatus.equals(thatSingleSvcData.svcStatus) &&
	     this.haEvent.equals(thatSingleSvcData.haEvent) &&
	     this.haEventTime.equals(thatSingleSvcData.haEventTime) &&
	     this.svcLastSyncTime.equals(thatSingleSvcData.svcLastSyncTime) &&
	     this.svcLastOutSyncTime.
	                 equals(thatSingleSvcData.svcLastOutSyncTime) &&
	     this.svcLastOutSyncTime.
	     	         equals(thatSingleSvcData.svcLastOutSyncTime) &&
	     this.svcStatusDetails.equals(thatSingleSvcData.svcStatusDetails) &&
	     this.svcStandbyCount == thatSingleSvcData.svcStandbyCount);
	return result;
    }
    
    public int compareTo(Object object) {
        if (!(object instanceof HaSingleSvcData)) {
            throw new IllegalArgumentException("Not a HaSingleSvcData");
        }
        HaSingleSvcData thatSingleSvcData = (HaSingleSvcData)object;
        // Natural String order of the block id, so "10" sorts before "9", and entries with equal
        // ids compare as 0 whatever their other fields hold.
        int result =  this.svcBlockId.compareTo(thatSingleSvcData.svcBlockId);
        return result;
    }
    
}
