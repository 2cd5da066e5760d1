package com.obroren.dm.ip.iscsi;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;

public class LunImpl extends DomainObject
implements Lun
{
    /**
     * Range bounds are stored as given; no check ties start to end or the FC range to the virtual
     * range.
     */
    private int type;
    private int fcRangeStart;
    private int vtRangeStart;
    private int vtRangeEnd;
    private int fcRangeEnd;
    private String fcPortWWN;

    public int getType()
    {
        return type;
    }

    public int getVtRangeStart()
    {
        return vtRangeStart;
    }

    public int getVtRangeEnd()
    {
        return vtRangeEnd;
    }

    public void setVtRangeStart(int start)
    {
        vtRangeStart = start;
    }

    public void setVtRangeEnd(int end)
    {
        vtRangeEnd = end;
    }

    public int getFcRangeStart()
    {
        return fcRangeStart;
    }

    public int getFcRangeEnd()
    {
        return fcRangeEnd;
    }

    public void setFcPortWWN(String wwn)
    {
        fcPortWWN = wwn;
    }

    public String getFcPortWWN()
    {
        return fcPortWWN;
    }

    public void setFcRangeStart(int start)
    {
         fcRangeStart = start;
    }

    public void setFcRangeEnd(int end)
    {
        fcRangeEnd = end;
    }

    public String toString()
    {
        // Shows only the virtual range start, e.g. 7 for a range of 7 to 9.
        String rangeValue  = new Integer(vtRangeStart).toString();
        return rangeValue;
    }

    /**
     * Set the LUN type
     */
    public void setType(int lunType)
    {
        type = lunType;
    }

    /**
     * Returns a key to identify this object. This key is part of determining the identity of this object.
     *
     * @return an index that can be used to retrieve an object from the Map cache.
     */
    public Object getKey()
    {
        // A port WWN of "w" and FC range start 5 give "w,5"; a null WWN appears as "null".
        return this.fcPortWWN + "," + this.fcRangeStart;
    }

    public String toChecksumString()
    {
        // The same string for every LUN; no field contributes to it.
        return "";
    }

	public void updateFrom(DomainObjectI domainObject)
	{

	}

}
