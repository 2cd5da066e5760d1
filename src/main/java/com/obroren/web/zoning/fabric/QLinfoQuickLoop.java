package com.obroren.web.zoning.fabric;

/**
 * A QuickLoop as the switch reports it in its QuickLoop information.
 */
public class QLinfoQuickLoop extends QuickLoop
{
    QLinfoQuickLoop(String zoneDbId, String name)
    {
        super(zoneDbId, name);
    }
}
