package com.obroren.web.zoning.fabric;

/**
 * A QuickLoop of at most two switches.
 */
public class QuickLoop extends ConfigurationMember
{
    QuickLoop(String zoneDbId, String name)
    {
        super(zoneDbId, name);
    }
}
