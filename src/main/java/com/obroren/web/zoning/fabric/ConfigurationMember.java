package com.obroren.web.zoning.fabric;

/**
 * What a configuration may hold: zones, Fabric Assist zones and QuickLoops.
 */
public class ConfigurationMember extends ZoningElement
{
    ConfigurationMember(String zoneDbId, String name)
    {
        super(name, zoneDbId);
    }
}
