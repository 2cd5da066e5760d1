package com.obroren.web.zoning.fabric;

import com.obroren.dm.Switch.Switch;

/**
 * A switch of the fabric as a zoning element; its slots or ports are its children.
 */
public class ZoneSwitch extends ZoneMember
{
    private Switch sw;

    ZoneSwitch(String zoneDbId, Switch sw)
    {
        super(sw.getSwitchName() + " (" + sw.getDomainId() + ")", zoneDbId);
        this.sw = sw;
    }

    public Switch getSwitch()
    {
        return sw;
    }

    public int getDomainId()
    {
        return sw.getDomainId();
    }

    public String getWwn()
    {
        return sw.getWwn();
    }

    /**
     * A switch is listed in a QuickLoop by its WWN.
     */
    public String toFormatedString()
    {
        return getWwn();
    }
}
