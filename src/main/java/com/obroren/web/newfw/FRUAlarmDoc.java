/*
 * Holds FRU alarm lists keyed by class/area id. getAlarmNotification returns the list for the
 * doc's current class and area, or null if none was stored. For change logging it reports one
 * unlabelled attribute, ignores setAttributes, and getAttributes returns the current alarm list.
 */
package com.obroren.web.newfw;

import com.obroren.web.common.ChangeLoggableIf;

import java.util.ArrayList;
import java.util.HashMap;

public final class FRUAlarmDoc extends Doc implements ChangeLoggableIf {
    HashMap alarmInfo = new HashMap();
    
    public void setAlarmNotification(Object id,Object alarms) {
    	alarmInfo.put(id,alarms);
    }
    
    public ArrayList getAlarmNotification(){
    	return (ArrayList)alarmInfo.get(FabricWatchUtil.getClassAreaId(getClassId(),getAreaId()));
    }
    
    /*
     * Implement ChangeLoggable
     */
    
    public int getAttributeCount() {
	return 1;
    }


    public final String getAttributeLabel(int attrIdx) {
	return null;
    }
    
    public void validate() {
	//no-op
    }


    public void setAttributes(ArrayList attributes){
    	//nop
    }
    public ArrayList getAttributes(){

    	return getAlarmNotification();
    }
}
