package com.obroren.web.zoning.fabric;

/**
 * A Fabric Assist zone: a host and the storage members it reaches.
 */
public class FabricAssistZone extends ConfigurationMember
{
    private FAHost faHost = null;

    FabricAssistZone(String zoneDbId, String name)
    {
        super(zoneDbId, name);
    }

    public FAHost getFAHost()
    {
        return faHost;
    }

    public void setFAHost(FAHost faHost)
    {
        this.faHost = faHost;
    }
}
