/*
 * Holds one threshold setting: low and high bounds, a buffer size, a time base and a unit string,
 * each changeable through its setter. Two instances are equal when all five values match, with a
 * null unit matching only another null unit.
 */
package com.obroren.web.newfw;

import java.io.Serializable;

/**
 * Fabric Watch Area Thresholds.
 *
 */
public class FWAreaThresh implements Serializable
{
    private int m_low;
    private int m_high;
    private int m_bufferSize;
    private int m_timebase;
    private String m_unit;
    
    public FWAreaThresh(String unit, int timebase, int low, int high, int bufferSize)
    {
    	m_low = low;
    	m_high = high;
    	m_bufferSize = bufferSize;
    	m_timebase = timebase;
        m_unit = unit;
    }
    
    public void setHigh(int high)
    {
        m_high = high;
    }

    public int getHigh()
    {
    	return m_high;
    }

    public void setLow(int low)
    {
        m_low = low;
    }

    public int getLow()
    {
    	return m_low;
    }

    public int getBufferSize()
    {
        return m_bufferSize;
    }
    
    public void setBufferSize(int bufferSize)
    {
        m_bufferSize = bufferSize;
    }

    public int getTimeBase()
    {
        return m_timebase;
    }
    
    public void setTimeBase(int timebase)
    {
        m_timebase = timebase;
    }

    public String getUnit()
    {
        return m_unit;
    }

    public void setUnit(String unit)
    {
        m_unit = unit;
    }

    /**
     * The text ends with a newline, so joining several results gives one threshold per line.
     */
    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append("FWAreaThresh[timebase=").append(getTimeBase());
        sb.append(", unit=").append(getUnit());
        sb.append(", low=").append(getLow());
        sb.append(", high=").append(getHigh());
        sb.append(", buffersz=").append(getBufferSize());
        sb.append("]\n");
        return sb.toString();
    }

    public boolean equals(Object obj)
    {
        if (obj == null || !(obj instanceof FWAreaThresh))
        {
            return false;
        }

        FWAreaThresh th = (FWAreaThresh) obj;
        
        // The unit is checked first: two null units match, but a null against a non-null unit does
        // not. Only then are the four int fields compared.
        if(this.getUnit() == null)
        {
            if(th.getUnit() != null)
            {
                return false;
            }
        }
        else if(!this.getUnit().equals(th.getUnit()))
        {
            return false;   
        }
        return (this.getLow() == th.getLow()) &&
                (this.getHigh() == th.getHigh()) &&
                (this.getBufferSize() == th.getBufferSize()) &&
                (this.getTimeBase() == th.getTimeBase());
    }
}
