package com.obroren.util;

/**
 * A MapListener registered for some keys of a MapModel only (MapModel.addListener).
 */
public interface MapElementListener extends MapListener
    {
    }
