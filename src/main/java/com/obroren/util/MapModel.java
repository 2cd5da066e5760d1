package com.obroren.util;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

/**
 * The data of one switch as a map from display keys (labels, MapModelElements) to values. Each
 * put that changes a value is told on the event dispatch thread to the listeners given at
 * construction and to the element listeners registered for that key.
 */
public class MapModel extends HashMap
    {
    public MapModel(Map guts, List listeners)
        {
        super(guts);
        m_listeners = new ArrayList(listeners);
        }

    /**
     * Registers the listener for the given keys; null keys are skipped. A key may be given as
     * the key object itself or by its name (a MapModelElement's key, a Component's name).
     */
    public synchronized void addListener(MapElementListener listener, Object[] keys)
        {
        for (int i = 0; i < keys.length; i++)
            {
            if (keys[i] != null)
                m_elementListeners.add(new Object[] {keys[i], listener});
            }
        }

    public Object put(Object key, Object value)
        {
        boolean known = containsKey(key);
        Object previous = super.put(key, value);
        if (known && (value == null ? previous == null : value.equals(previous)))
            return previous;

        MapChangedEvent event = new MapChangedEvent(Collections.unmodifiableMap(this),
                key, value, previous, known ? ModType.CHANGE : ModType.ADD, "put");
        SwingUtilities.invokeLater(new NotifyMapListeners(m_listeners, event));
        synchronized (this)
            {
            for (Iterator it = m_elementListeners.iterator(); it.hasNext();)
                {
                Object[] entry = (Object[]) it.next();
                if (entry[0].equals(key) || entry[0].equals(nameOf(key)))
                    SwingUtilities.invokeLater(new NotifyMapListeners((MapListener) entry[1], event));
                }
            }
        return previous;
        }

    /**
     * @return the name a key stands for: a MapModelElement's key or a Component's name
     */
    public static String nameOf(Object key)
        {
        if (key instanceof MapModelElement)
            return ((MapModelElement) key).getKey();
        if (key instanceof Component)
            return ((Component) key).getName();
        return null;
        }

    /** The listeners told of every change. */
    private final List m_listeners;

    /** Pairs {key, MapElementListener}. */
    private final List m_elementListeners = new ArrayList();
    }
