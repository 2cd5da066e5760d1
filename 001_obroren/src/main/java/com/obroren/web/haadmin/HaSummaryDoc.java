/*
 * Holds the HA summary as a Doc: chassis name, an integer summary status and the last failover
 * time. It also carries a needRefresh flag that HaSummaryClient sets when status or failover time
 * changed since the previous poll. getAttributes returns the three values in that order, while
 * setAttributes and validate do nothing.
 */
package com.obroren.web.haadmin;

import com.obroren.web.common.Doc;

import java.util.ArrayList;

public class HaSummaryDoc extends Doc
{
    /**
     * getAttributeCount returns MAX_FIELD + 1 = 4, one more than the three values getAttributes
     * adds. Here that count serves only as the list's initial capacity.
     */
    private final int MAX_FIELD = 3;
    private String chassisName;
    private int summaryStatus;
    private String lastFailoverTime;

    //mark state of "summaryStatus" has been changed. Client can refresh windows if any
    private boolean needRefresh;

    public HaSummaryDoc()
    {
    }

    public String getChassisName()
    {
        return chassisName;
    }

    public void setChassisName(String chassisName)
    {
        this.chassisName = chassisName;
    }

    public int getSummaryStatus()
    {
        return summaryStatus;
    }

    public void setSummaryStatus(int status)
    {
        this.summaryStatus = status;
    }

    public String getLastFailoverTime()
    {
        return lastFailoverTime;
    }

    public void setLastFailoverTime(String lastFailoverTime)
    {
        this.lastFailoverTime = lastFailoverTime;
    }

    public boolean getNeedRefresh()
    {
        return needRefresh;
    }

    public void setNeedRefresh(boolean needRefresh)
    {
        this.needRefresh = needRefresh;
    }


    /**
     * Get the number of attributes
     * @return a number
     */
    public final int getAttributeCount()
    {
        return MAX_FIELD + 1;
    }

    public void validate()
    {
    }

    public ArrayList getAttributes()
    {
        ArrayList attrs = new ArrayList(getAttributeCount());
        attrs.add(chassisName);
        // Boxed so the primitive status can sit in the untyped list.
        attrs.add(new Integer(summaryStatus));
        attrs.add(lastFailoverTime);
        return attrs;
    }

    public void setAttributes(ArrayList attrs)
    {
    }


}
