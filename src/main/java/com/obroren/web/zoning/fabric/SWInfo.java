package com.obroren.web.zoning.fabric;

/**
 * Switch information read from a page of the switch.
 */
public abstract class SWInfo
{
    /**
     * Reads the page text.
     */
    public abstract void parseData(String data);

    /**
     * Forgets what was read.
     */
    protected abstract void clear();
}
