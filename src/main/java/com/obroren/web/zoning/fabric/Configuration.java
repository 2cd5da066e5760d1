package com.obroren.web.zoning.fabric;

/**
 * A zone configuration; one configuration of the fabric may be enabled.
 */
public class Configuration extends ZoningElement
{
    Configuration(String zoneDbId, String name)
    {
        super(name, zoneDbId);
    }
}
