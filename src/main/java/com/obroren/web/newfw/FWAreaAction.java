/*
 * Stores, for each of six events numbered 0 to 5, a bitmap of the log actions to take. It also
 * keeps two masks: validLogs, taken from the constructor's integer, and validEvents, fixed at
 * events 1, 3, 4 and 5. Callers move each event's bitmap in and out as a BitSet, as single bits,
 * or as an integer whose bit i is log i. getActionsString turns a bitmap into names, listing only
 * the logs the mask allows. equals compares only the six action bitmaps.
 */
package com.obroren.web.newfw;

import java.io.Serializable;
import java.util.BitSet;

public class FWAreaAction implements Serializable, FabricWatchConstants {
  private BitSet[] actions   = new BitSet[6];
  private BitSet   validLogs = new BitSet(6);
  private BitSet   validEvents = new BitSet(6);

  public FWAreaAction(int validLogBits) {
    for (int i = 0; i <= 5; i++) {
      actions[i] = new BitSet(6);
    }

    // Copies bits 0 to 6 of validLogBits, so 17 (binary 10001) makes logs 0 and 4 valid.
    for (int i = 0; i <= 6; i++) {
      if ((1 & (validLogBits >>> i)) == 1)
        validLogs.set(i);
      else
        validLogs.clear(i);
    }

    // events 1..5 are valid, except event 2
    for (int i = 1; i <= 5; i++) {
      if (i != 2)
        validEvents.set(i);
    }
    Debug.print("valid logs = " + validLogs);
    Debug.print("valid events = " + validEvents);
  }

  /**
   * Accepts log ids 0 to 6, one more than setEventAction and getEventAction allow.
   */
  public boolean isValidLog(int logId) {
    if (logId < 0 || logId > 6)
      throw new IllegalArgumentException("Invalid logId");
    return validLogs.get(logId);
  }

  public BitSet getValidLogs() {
    return validLogs;
  }

  /**
   * Has no range check: ids above 5 give false, and a negative id makes BitSet throw
   * IndexOutOfBoundsException.
   */
  public boolean isValidEvent(int eventId) {
    return validEvents.get(eventId);
  }

  public BitSet getValidEvents() {
    return validEvents;
  }

  public void setEventAction(int eventId, int logId, boolean value) {
    if (eventId < 0 || eventId > 5)
      throw new IllegalArgumentException("Invalid eventId");
    if (logId < 0 || logId > 5) // only first 6 actions can be set
      throw new IllegalArgumentException("Invalid logId");
    if (value)
      actions[eventId].set(logId);
    else
      actions[eventId].clear(logId);
  }

  public boolean getEventAction(int eventId, int logId) {
    if (eventId < 0 || eventId > 5)
      throw new IllegalArgumentException("Invalid eventId");
    if (logId < 0 || logId > 5) // only first 6 actions can be set
      throw new IllegalArgumentException("Invalid logId");
    return actions[eventId].get(logId);
  }

  /**
   * Returns the live bitmap, so changes made through it alter this object.
   */
  public BitSet getActions(int eventId) {
    if (eventId < 0 || eventId > 5)
      throw new IllegalArgumentException("Invalid eventId");
    return actions[eventId];
  }

  /**
   * Copies bits 0 to 6 into the existing bitmap rather than storing logBits, so the caller keeps
   * sole use of its own BitSet.
   */
  public void setActions(int eventId, BitSet logBits) {
    if (eventId < 0 || eventId > 5)
      throw new IllegalArgumentException("Invalid eventId");
    for (int i = 0; i <= 6; i++) {
      if (logBits.get(i))
        actions[eventId].set(i);
      else
        actions[eventId].clear(i);
    }
  }

  /**
   * Builds the integer from bit 6 down, OR-ing each set bit and shifting left after every bit but
   * bit 0; bits {1, 3} give 10.
   */
  public int getActionsInt(int eventId) {
    if (eventId < 0 || eventId > 5)
      throw new IllegalArgumentException("Invalid eventId");
    int logBits = 0;
    for (int i = 6; i >= 0; i--) {
      if (actions[eventId].get(i))
        logBits |= 1;
      if (i > 0)
        logBits <<= 1;
    }
    return logBits;
  }

  public void setActionsInt(int eventId, int logBits) {
    if (eventId < 0 || eventId > 5)
      throw new IllegalArgumentException("Invalid eventId");
    for (int i = 0; i <= 6; i++) {
      if ((1 & (logBits >>> i)) == 1)
        actions[eventId].set(i);
      else
        actions[eventId].clear(i);
    }
    Debug.print("actions = " + actions[eventId]);
  }

  /**
   * With logs 0 and 4 valid and bits {0, 1, 4} set, the result is EVENTLOG_NAMES[0] and
   * EVENTLOG_NAMES[4] joined by one space. Bit 1 is skipped as invalid, and the trailing space is
   * cut off.
   */
  public String getActionsString(int eventId) {
    if (eventId < 0 || eventId > 5)
      throw new IllegalArgumentException("Invalid eventId");
    StringBuffer sb = new StringBuffer();
    for (int i = 0; i <= 6; i++) {
      if (isValidLog(i) && actions[eventId].get(i)) {
        sb.append(EVENTLOG_NAMES[i] + " ");
      }
    }
    if (sb.length() == 0)
      return "";
    else
      return sb.substring(0, sb.length() - 1);
  }

  public String toString() {
    StringBuffer sb = new StringBuffer();
    sb.append("FWAreaAction[").append(EVENT_NAMES[0]).append("=").append(actions[0]);
    for (int i = 1; i <= 5; i++) {
      sb.append(", ").append(EVENT_NAMES[i]).append("=").append(actions[i]);
    }
    sb.append("]\n");
    return sb.toString();
  }

  /**
   * validLogs and validEvents are not compared, so objects built with different masks can still be
   * equal.
   */
  public boolean equals(Object obj) {
    if (obj == null || !(obj instanceof FWAreaAction))
      return false;
    FWAreaAction at = (FWAreaAction) obj;
    for (int i = 0; i <= 5; i++) {
      if (!this.getActions(i).equals(at.getActions(i)))
        return false;
    }
    return true;
  }
}
