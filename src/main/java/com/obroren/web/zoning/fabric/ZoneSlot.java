package com.obroren.web.zoning.fabric;

/**
 * A slot of a chassis switch; its ports are its children.
 */
public class ZoneSlot extends ZoneMember
{
    ZoneSlot(String zoneDbId, String name)
    {
        super(name, zoneDbId);
    }

    public ZonePort[] getZonePorts()
    {
        return (ZonePort[])childrenList.toArray(new ZonePort[0]);
    }
}
