/*
 * Holds one CP entry as seven strings: name, role, status, slot, HA event, event time and status
 * details. The no-argument constructor fills each field with an empty string, so equals and
 * compareTo meet no null field on such an entry, and getCpStatusDetails formats the details for
 * display in a dialog.
 */
package com.obroren.web.haadmin;

import java.io.Serializable;
import java.util.StringTokenizer;

/*
 * Used as CP data entry.
 *
 */
class HaSingleCpData implements Serializable, Comparable {
    
    private String cpName;

    private String cpRole;

    private String cpStatus;

    private String cpSlot;

    private String haEvent;
    
    private String haEventTime;
    
    private String cpStatusDetails;
    
    public HaSingleCpData(){
        this("","","","","","","");
    }
    
    public HaSingleCpData(String cpName, String cpRole, String cpStatus, 
	    String cpSlot, String haEvent, String haEventTime, 
	    String cpStatusDetails) {
        
        this.cpName = cpName;
        this.cpRole = cpRole;
        this.cpStatus = cpStatus;
        this.cpSlot = cpSlot;
        this.haEvent = haEvent;
        this.haEventTime = haEventTime;
        this.cpStatusDetails = cpStatusDetails;
    }

    /**
     * @return the cpName
     */
    public String getCpName() {
        return cpName;
    }

    /**
     * @return the cpRole
     */
    public String getCpRole() {
        return cpRole;
    }

    /**
     * @return the cpStatus
     */
    public String getCpStatus() {
        return cpStatus;
    }

    /**
     * @return the cpSlot
     */
    public String getCpSlot() {
        return cpSlot;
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
     * @return the cpStatusDetails
     */
    public String getCpStatusDetails() {
        // Splits the raw details on apostrophes and puts each piece on its own line, indenting
        // every line after the first by ten spaces, then adds one more newline: "a'b" becomes "a\n
        // b\n\n". Empty details give just "\n".
        int i = 0;
        StringTokenizer st = 
            new StringTokenizer(cpStatusDetails, "'");
        String oldStr = new String();
        while (st.hasMoreTokens()) {
            if (i != 0) {
                oldStr = oldStr + "          ";
            }
            oldStr = oldStr + st.nextToken() + "\n";
            i++;
        }
        return oldStr+"\n";
    }

    /** Compares all fields of both entries.
     */
    public boolean equals(Object object) {
	// Compares all seven fields with String.equals; any argument that is not a HaSingleCpData,
	// null included, raises IllegalArgumentException rather than returning false.
	if (!(object instanceof HaSingleCpData)) {
	    throw new IllegalArgumentException("Not a HaSingleCpData");
	}
	HaSingleCpData thatSingleCpData = (HaSingleCpData)object;
        boolean result = (this.cpName.equals(thatSingleCpData.cpName) &&
                          this.cpRole.equals(thatSingleCpData.cpRole) &&
                          this.cpSlot.equals(thatSingleCpData.cpSlot) &&
                          this.cpStatus.equals(thatSingleCpData.cpStatus) &&
                          this.haEvent.equals(thatSingleCpData.haEvent) && 
                          this.haEventTime.equals(thatSingleCpData.haEventTime) &&
                          this.cpStatusDetails.equals(thatSingleCpData.cpStatusDetails));
	            
	return result;
    }
    
    public int compareTo(Object object) {
        if (!(object instanceof HaSingleCpData)) {
            throw new IllegalArgumentException("Not a HaSingleCpData");
        }
        HaSingleCpData thatSingleCpData = (HaSingleCpData)object;
        // Orders entries by the role string alone in natural String order, so two entries with the
        // same role compare as 0 whatever their other fields hold.
        int result =  this.cpRole.compareTo(thatSingleCpData.cpRole);
        return result;
    }
    
}
