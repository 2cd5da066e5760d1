/*
 * Holds three integer settings (status, behavior type and interval) as a serializable value with a
 * matching label table, so generic code can list them by index through getAttributes and
 * getAttributeLabel. Equality and hashing cover exactly these three fields.
 */
package com.obroren.web.newfw;

import java.io.Serializable;
import java.util.ArrayList;

public class AbstractFWElement implements Serializable {

    /**
     * Label order matches the order getAttributes adds values, so label idx describes list element
     * idx. Indices outside 0 to 2 throw ArrayIndexOutOfBoundsException.
     */
    private static final String[] attrLabels = {
        "Status",               // 0
        "Behavior Type",        // 1
        "Behavior Interval",    // 2
    };

	protected int status;
	protected int behaType;
	protected int timeInterval;
    protected boolean isChanged = false;

    public AbstractFWElement() {
	}



    public AbstractFWElement(int status, int behaType, int interval) {
		this.status = status;
		this.behaType = behaType;
		this.timeInterval = interval;
	}
    
    public static String getAttributeLabel(int idx) {
        return attrLabels[idx];
    }
    
    public static int getAttributeCount() {
        return attrLabels.length;
    }
    
    public ArrayList getAttributes() {
        ArrayList alist = new ArrayList();
        alist.add(new Integer(status));
        alist.add(new Integer(behaType));
        alist.add(new Integer(timeInterval));
        return alist;
    }


	/**
	 * Check this against another one for content
	 * equality
	 * 
	 * @return true if all properties are equal
	 */
	public boolean equals(Object obj) {
		// Any AbstractFWElement subclass can compare equal when the three ints match.
		if(obj == null || !(obj instanceof AbstractFWElement)) return false;
		AbstractFWElement elem = (AbstractFWElement)obj;
		return this.status == elem.getStatus() &&
			this.behaType == elem.getBehaviorType() &&
			this.timeInterval == elem.getTimeInterval();
	}

	public int hashCode() {
		// Uses the same three fields as equals. For example, status 1, type 0 and interval 10 give
		// 17*31+1=528, then 528*31+0=16368, then 16368*31+10=507418.
		int result = 17;
		result = 31 * result + status;
		result = 31 * result + behaType;
		result = 31 * result + timeInterval;
		return result;
	}
	
	public void setStatus(int status) {
		this.status = status;
	}
	public int getStatus() {
		return status;
	}
	public void setBehaviorType(int behaType) {
		this.behaType = behaType;
	}
	public int getBehaviorType() {
		return behaType;
	}

	public void setTimeInterval(int interval) {
		this.timeInterval = interval;
	}
	public int getTimeInterval() {
		return timeInterval;
	}
	

}
