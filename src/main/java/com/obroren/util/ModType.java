package com.obroren.util;

/**
 * The kind of change a MapChangedEvent reports.
 */
public final class ModType
    {
    /** A key that was not in the map before. */
    public static final ModType ADD = new ModType("add");

    /** A new value for a key already in the map. */
    public static final ModType CHANGE = new ModType("change");

    private final String m_name;

    private ModType(String name)
        {
        m_name = name;
        }

    public String toString()
        {
        return m_name;
        }
    }
