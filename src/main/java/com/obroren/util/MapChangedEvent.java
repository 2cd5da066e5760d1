package com.obroren.util;

import java.util.EventObject;
import java.util.Map;

/**
 * A change of one key of a map: the new and the previous value, and whether the key was added
 * or changed.
 */
public class MapChangedEvent extends EventObject
    {
    /**
     * @param map
     *            The map that changed.
     * @param key
     *            The key whose value changed.
     * @param value
     *            The new value.
     * @param previousValue
     *            The value before, null for an added key.
     * @param type
     *            ModType.ADD or ModType.CHANGE.
     * @param operation
     *            The map operation that made the change, e.g. "put".
     */
    public MapChangedEvent(Map map, Object key, Object value,
            Object previousValue, ModType type, String operation)
        {
        super(map);
        m_key = key;
        m_value = value;
        m_previousValue = previousValue;
        m_type = type;
        }

    public Object getKey()
        {
        return m_key;
        }

    public Object getValue()
        {
        return m_value;
        }

    public Object getPreviousValue()
        {
        return m_previousValue;
        }

    public ModType getType()
        {
        return m_type;
        }

    private final Object m_key;
    private final Object m_value;
    private final Object m_previousValue;
    private final ModType m_type;
    }
