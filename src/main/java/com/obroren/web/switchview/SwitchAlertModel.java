package com.obroren.web.switchview;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Holds the port status models that show switch alerts. clear() resets them when Switch
 * Explorer is loaded again; cleanUp() drops the model when the applet is destroyed.
 */
public class SwitchAlertModel
{
    private static SwitchAlertModel instance = null;
    private ArrayList m_listeners = new ArrayList();

    public static synchronized SwitchAlertModel getInstance()
    {
        if (instance == null)
            instance = new SwitchAlertModel();
        return instance;
    }

    public synchronized void addSwitchAlertListener(SwitchAlertListener l)
    {
        if (!m_listeners.contains(l))
            m_listeners.add(l);
    }

    public synchronized void removeSwitchAlertListener(SwitchAlertListener l)
    {
        m_listeners.remove(l);
    }

    /** Tells every listener that the alerts are cleared, then forgets them. */
    public static void clear()
    {
        ArrayList listeners;
        synchronized (SwitchAlertModel.class) {
            if (instance == null)
                return;
            synchronized (instance) {
                listeners = new ArrayList(instance.m_listeners);
                instance.m_listeners.clear();
            }
        }
        for (Iterator it = listeners.iterator(); it.hasNext();)
            ((SwitchAlertListener) it.next()).alertsCleared();
    }

    public static synchronized void cleanUp()
    {
        instance = null;
    }
}
