/*
 * Serializable record of one threshold alarm event, holding the threshold name, enabled flag,
 * trigger type, time interval, last state and reason code. It also keeps the old and new values
 * and the event time as strings. The state and reason codes index STATE_NAMES and EVENT_NAMES for
 * display, and alarms sort by threshold name ignoring case.
 */
package com.obroren.web.newfw;

import java.io.Serializable;

public class FWAlarm implements Serializable, FabricWatchConstants, Comparable {
  private String m_name;
  private int    m_isEnabled;
  private int    m_triggerType;
  private int    m_timeInterval;
  private int    m_lastState;
  private int    m_reason;
  private String m_old;
  private String m_new;
  private String m_lastEventTime;

  public FWAlarm() {
  }

  /**
   * state fills the last-state field read by getState, and eventTime is the time returned by
   * getAlarmTime.
   */
  public FWAlarm(String name, int isEnabled, int triggerType, int timeInterval, int state,
      int reason, String oldV, String newV, String eventTime) {
    m_name = name;
    m_isEnabled = isEnabled;
    m_triggerType = triggerType;
    m_timeInterval = timeInterval;
    m_lastState = state;
    m_reason = reason;
    m_old = oldV;
    m_new = newV;
    m_lastEventTime = eventTime;
  }

  
  public String getThresholdName() {
    return m_name;
  }

  
  public void setThresholdName(String name) {
    m_name = name;
  }

  
  public int getIsEnabled() {
    return m_isEnabled;
  }

  
  public void setIsEnabled(int isEnabled) {
    m_isEnabled = isEnabled;
  }

  
  public int getTriggerType() {
    return m_triggerType;
  }

  
  public void setTriggerType(int triggerType) {
    m_triggerType = triggerType;
  }

  
  public int getTimeInterval() {
    return m_timeInterval;
  }

  
  public void setTimeInterval(int timeInterval) {
    m_timeInterval = timeInterval;
  }

  
  public int getState() {
    return m_lastState;
  }

  
  /**
   * A code outside STATE_NAMES, negative or too large, gives an empty string instead of an
   * exception.
   */
  public String getStateInString() {
    try {
      return STATE_NAMES[m_lastState];
    }
    catch (Exception e) {
    }
    return "";
  }

  
  public void setState(int state) {
    m_lastState = state;
  }

  
  public int getReason() {
    return m_reason;
  }

  
  /**
   * Uses the same empty-string fallback as getStateInString, but looks the code up in EVENT_NAMES.
   */
  public String getReasonInString() {
    try {
      return EVENT_NAMES[m_reason];
    }
    catch (Exception e) {
    }
    return "";
  }

  
  public void setReason(int reason) {
    m_reason = reason;
  }

  
  public String getOldValue() {
    return m_old;
  }

  
  public void setOldValue(String old) {
    m_old = old;
  }

  
  public String getNewValue() {
    return m_new;
  }

  
  public void setNewValue(String newV) {
    m_new = newV;
  }

  
  public String getAlarmTime() {
    return m_lastEventTime;
  }

  
  public void setAlarmTime(String time) {
    m_lastEventTime = time;
  }

  /**
   * A null or non-FWAlarm argument sorts as -1. Otherwise names are compared ignoring case, so
   * "Temp" and "temp" give 0.
   */
  public int compareTo(Object arg0) {
    if (arg0 == null || !(arg0 instanceof FWAlarm)) {
      return -1;
    }

    String newThresholdName = ((FWAlarm) arg0).getThresholdName();
    return this.m_name.compareToIgnoreCase(newThresholdName);
  }

}
