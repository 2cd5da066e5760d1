/*
 * Keeps alarm lists in a map keyed by FabricWatchUtil.getClassAreaId, so one doc can hold lists
 * for several class/area pairs. setAttributes and getAttributes both key on the doc's current
 * class and area, so those ids must be set before either call.
 */
package com.obroren.web.newfw;

import com.obroren.web.common.ChangeLoggableIf;

import java.util.ArrayList;
import java.util.HashMap;

public final class ThresholdAlarmDoc extends Doc implements ChangeLoggableIf {

    private HashMap alarmInfo = new HashMap();
    public void setThresholdAlarm(Object key, Object value) {
        alarmInfo.put(key, value);
    }

    public int getAttributeCount() {
        return 1;
    }

    public final String getAttributeLabel(int attrIdx) {
        return null;
    }

    public void validate() {}

    public void setAttributes(ArrayList attributes) {
        String key = FabricWatchUtil.getClassAreaId(getClassId(), getAreaId());
        alarmInfo.put(key, attributes);
    }

    public ArrayList getAttributes() {
        String key = FabricWatchUtil.getClassAreaId(getClassId(), getAreaId());
        Debug.print("key = " + key);
        Debug.print("cls = " + getClassId() + " area=" + getAreaId());
        // Returns null when nothing was stored for the current pair; ThresholdAlarmPanel treats
        // that as an empty list.
        return (ArrayList) alarmInfo.get(key);
    }

}
