package com.obroren.util;

import java.util.Iterator;
import java.util.List;

/**
 * Delivers one event either to a single listener or to every MapListener in a list, packaged as a
 * Runnable so it can run on any thread.
 */
public class NotifyMapListeners implements Runnable
    {

    /**
     * Exactly one of m_listeners and m_singleListener is set. The other is always null.
     */
    public NotifyMapListeners(List listeners, MapChangedEvent event)
        {
        m_listeners = listeners;
        m_event = event;
        m_singleListener = null;
        }

    public NotifyMapListeners(MapListener listener, MapChangedEvent event)
        {
        m_singleListener = listener;
        m_event = event;
        m_listeners = null;
        }

    /**
     * When an object implementing interface <code>Runnable</code> is used to
     * create a thread, starting the thread causes the object's <code>run
     * </code>
     * method to be called in that separately executing thread.
     * <p>
     * The general contract of the method <code>run</code> is that it may take
     * any action whatsoever.
     * 
     * @see java.lang.Thread#run()
     */
    public void run()
        {
        //If there isn't a list of listeners to notify, check if there is
        //a single listener waiting to be notfied.  If so do it, if not
        //then we are done.

        if (m_listeners == null)
            {
            // If neither is set, nothing is delivered.
            if (m_singleListener != null)
                m_singleListener.mapChanged(m_event);
            return;
            }

        for (Iterator iterator = m_listeners.iterator(); iterator.hasNext();)
            {
            Object item = iterator.next();
            // Entries that are not MapListeners are skipped silently. The list is iterated without
            // locking.
            if (item instanceof MapListener)
                ((MapListener) item).mapChanged(m_event);
            }
        }

    /** The list of listeners to be notified. */
    private final List m_listeners;

    /** As an alternative to a list, process only one listener. */
    private final MapListener m_singleListener;

    /** The event to pass to each listener. */
    private final MapChangedEvent m_event;

    }
