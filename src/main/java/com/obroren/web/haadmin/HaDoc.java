package com.obroren.web.haadmin;

import com.obroren.web.common.ChangeLoggableIf;
import com.obroren.web.common.Doc;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * The HaAdmin panel document. HaDoc object
 */
public class HaDoc extends Doc implements ChangeLoggableIf {
    /**
     * These index the attribute list and labelName. CP data is not an attribute here.
     */
    public static final int FIELD_FORCEFAILOVER = 0;
    public static final int FIELD_SYNCSERVICES = 1;
    
    // The MAX_FIELD value must always be set to the highest value
    protected static final int MAX_FIELD = 1;
    protected static final int MAX_CP_NUMBER = 2;
    
    private ArrayList attributes = null;    
    private static final String[] labelName;
    
    private HashMap serviceData = null;
    private ArrayList cpData = null;
    private HashMap icons = null;
    private int activeCP = 0;
    
    
    private String chassisName;
    private int summaryStatus;
    private String lastFailoverTime;
    private boolean needRefresh;
    
    /**
     * Starts as "none" so the first real timestamp counts as a change.
     */
    private String lastHaEventTimestamp = "none";
	private boolean docChanged = false;
	/**
	 * This is static, so a force refresh requested on any HaDoc applies to the next timestamp
	 * update on any instance.
	 */
	private static boolean forceRefresh = false;
    
    private Boolean isForceFailover = Boolean.FALSE;
    private Boolean isSyncServices = Boolean.FALSE;
    
    static {
        labelName = new String [MAX_FIELD + 1];
        labelName[FIELD_FORCEFAILOVER] = "Initiate Failover";
        labelName[FIELD_SYNCSERVICES] = "Synchronize Services";
    }
    
    /**
     * The service map and CP list start empty, not null. icons stays null until set.
     */
    public HaDoc() {
        serviceData    = new HashMap();
        cpData         = new ArrayList();
    }
    
	public boolean isDocChanged(){
		return docChanged;
	}
		
    public String getLastHaEventTimestamp() { return lastHaEventTimestamp; }
	/**
	 * docChanged is true when the timestamp differs. Otherwise it takes forceRefresh, which this
	 * call uses up. Example: with "T1" stored, setForceRefresh followed by "T1" gives true, and
	 * "T1" again gives false. A null timestamp is stored and makes the next call throw.
	 */
	public void setLastHaEventTimestamp(String timestamp) {
		if(!lastHaEventTimestamp.equals(timestamp)){
			lastHaEventTimestamp = timestamp;
			docChanged = true;
		}
		else {
			docChanged = forceRefresh;
		}
		if(forceRefresh){
			forceRefresh = false;
		}
	}
	
	public void setForceRefresh(){
		forceRefresh = true;
	}
	
	/**
	 * Returns the value of chassisName
	 */
	public String getChassisName() {
		return chassisName;
	}
	
	/**
	 * Sets the value of chassisName
	 */
	public void setChassisName(String name) {
		chassisName = name;
	}
	
	/**
	 * Returns the value of Summary Status
	 */
	public int getSummaryStatus() {
		return summaryStatus;
	}
	
	/**
	 * Sets the value of summaryStatus
	 */
	public void setSummaryStatus(int sstatus) {
		summaryStatus = sstatus;
	}
	
	/**
	 * Returns last Failover Time
	 */
	public String getLastFailoverTime() {
		return lastFailoverTime;
	}
	
	/**
	 * Sets  last Failover Time value for this doc
	 */
	public void setLastFailoverTime(String time) {
		lastFailoverTime = time;
	}
	
	/**
	 * Returns the value of needRefresh
	 */
	public boolean getNeedRefresh() {
		return needRefresh;
	}
	
	/**
	 * Sets the value of needRefresh for this doc
	 */
	public void setNeedRefresh(boolean b) {
		needRefresh = b;
	}
	
	
	/**
	 * Returns the value of forceFailover
	 */
	public Boolean getForceFailover() { return isForceFailover; }

	/**
	 * Sets the value of forceFailover
	 */
	public void setForceFailover(Boolean b) { isForceFailover = b; }

	/**
	 * Returns the value of SyncServices
	 */
	public Boolean getSyncServices() { return isSyncServices; }

	/**
	 * Sets the value of SyncServices
	 */
	public void setSyncServices(Boolean b) { isSyncServices = b; }

	/**
	 * Returns the value of SvcData
	 */
	public HashMap getServiceData() { return serviceData; }
	
	/**
	 * Sets the value of svcData, grouping each active service with its standbys
	 */
	 public void setServiceData(ArrayList svcList) {
	 	// Sorts the caller's list in place. Each Active entry plus the next getSvcStandbyCount
	 	// entries form one group, whatever their role, stopping at the list end. Example: sorted
	 	// [A Active count 1, A Standby, B Active count 0] gives {A: [A, A Standby], B: [B]}.
	 	// Entries outside a group are dropped, a repeated name replaces the earlier group, and a
	 	// null list throws.
	 	int size = svcList.size();
	 	int i = 0;
	 	int svcStandbyCount = 0;
		ArrayList svcGroup = null;
		int j = 0;
		
		Collections.sort(svcList);
		
		serviceData = new HashMap();
		
		while (i < size) {
		
			HaSingleSvcData data = (HaSingleSvcData)svcList.get(i++);
	
			svcStandbyCount = 0;
				
			if (data != null && data.getSvcRole().equalsIgnoreCase("Active")) {
				svcGroup = new ArrayList(1);
				svcStandbyCount = data.getSvcStandbyCount();
				svcGroup.add(data);
				
				for (j = 0; j < svcStandbyCount && i < size; j++) {
		
					HaSingleSvcData standbySvcData = (HaSingleSvcData)svcList.get(i++);
					if (data != null) {
						svcGroup.add(standbySvcData);
					}
				}
					
				serviceData.put(data.getSvcName(), svcGroup);
			}
		}
	} 
		 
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
    	// Keeps the caller's list and sorts it in place. A null list throws.
    	this.cpData = cpData;
    	Collections.sort(this.cpData);
    }
    
    /**
    * Returns the active CP number
    */
    public int getActiveCP() { return activeCP; } 
    /**
     * Sets the active CP number
     */
    public void setActiveCP(int aCP) { activeCP = aCP; }
    
    
    /**
    * Returns the stored icon map
    */
    public HashMap getIcons() { return icons; }
    /**
    * Stores the icon map
    */
    public void setIcons(HashMap iconData) { icons = iconData; }
    
    
 
    public final int getAttributeCount() {
        return MAX_FIELD + 1;
    }
    
    /**
     * @return An ArrayList of HaAdmin attributes.
     */ 
    public ArrayList getAttributes() {
        // Built once and then updated in place, so earlier holders see new values.
        if (attributes == null) {
        	attributes = new ArrayList(getAttributeCount());
        	attributes.add(getForceFailover());
        	attributes.add(getSyncServices());
        } else {
        	try {
        		attributes.set(FIELD_FORCEFAILOVER, getForceFailover());
        		attributes.set(FIELD_SYNCSERVICES, getSyncServices());
        	} catch(IndexOutOfBoundsException iobe) {
        		throw new IndexOutOfBoundsException();
        	}
        }
		
        return attributes;
    }
    
    /**
     * Attributes are not applied to this doc.
     */
    public void setAttributes(ArrayList attrs) {
    }
    
    public void validate() {
    }
    
    
    public final String getAttributeLabel(int index) {
        // Valid indexes are 0 and 1.
        return labelName[index];
    }
}
