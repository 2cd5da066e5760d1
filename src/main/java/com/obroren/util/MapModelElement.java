package com.obroren.util;

/**
 * A key of a MapModel that stands for a named value of the switch data, e.g. "switchname".
 */
public interface MapModelElement
    {
    public String getKey();
    }
