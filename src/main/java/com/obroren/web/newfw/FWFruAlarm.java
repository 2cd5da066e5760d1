/*
 * Holds one FRU alarm record: an element id, a bit-mask state, a serial number and a last-event
 * time, all fixed at construction. getStateString turns the mask into a name from FRUSTATE_NAMES,
 * and compareTo orders records by element id.
 */
package com.obroren.web.newfw;

import java.io.Serializable;

/**
 * Fru Alarm Info.
 * 
 *
 */
public class FWFruAlarm implements Serializable, FabricWatchConstants, Comparable
{
    private int elemId;
    private int state;
    private String serialNum;
    private String lastEveTime;

    public FWFruAlarm(int elemId, int state, String serialNum, String lastEveTime)
    {
        this.elemId = elemId;
        this.state = state;
        this.serialNum = serialNum;
        this.lastEveTime = lastEveTime;
    }

    public int getElementId()
    {
        return elemId;
    }

    public int getState()
    {
        return state;
    }

    /**
     * Returns the name of the lowest state bit that is set.
     */
    public String getStateString()
    {
        // Bits are scanned from bit 0 upward. For state 6 (binary 110), bit 0 is clear and bit 1
        // is set, so FRUSTATE_NAMES[1] is returned. State 0, or bits only at or above
        // FRUSTATE_NAMES.length, gives "Unknown".
        for (int i = 0; i < FRUSTATE_NAMES.length; i++)
        {
            if ((0x1 & (state >>> i)) ==  1)
            {
               return FRUSTATE_NAMES[i];
            }
        }
        return "Unknown";
    }

    public String getSerialNumber()
    {
        return serialNum;
    }

    public String getLastEventTime()
    {
        return lastEveTime;
    }

    public String toString()
    {
        return "FWFruAlarm[elemId=" + elemId + "; " +
               "state=" + state + "; " +
               "serial=" + serialNum + "; " +
               "evetTime=" + lastEveTime + "]\n";
    } 

    public int compareTo(Object arg0)
    {
        // A null or foreign argument gives -1, so this record sorts before it.
        if (arg0 == null || !(arg0 instanceof FWFruAlarm))
        {
            return -1;
        }
        
        
        return new Integer(elemId).compareTo(new Integer(((FWFruAlarm) arg0).getElementId()));
    } 

}
