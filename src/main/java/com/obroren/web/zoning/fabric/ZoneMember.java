package com.obroren.web.zoning.fabric;

/**
 * An element that may be a member of a zone, an alias or a QuickLoop.
 */
public class ZoneMember extends ZoningElement
{
    public ZoneMember(String name, String zoneDbId)
    {
        super(name, zoneDbId);
    }
}
