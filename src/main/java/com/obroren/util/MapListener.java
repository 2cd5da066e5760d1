package com.obroren.util;

/**
 * Told of every change of a MapModel it is registered with. A null event means that a poll found
 * no change.
 */
public interface MapListener
    {
    public void mapChanged(MapChangedEvent mce);
    }
