package com.obroren.web.fabric;

import com.obroren.util.MapChangedEvent;
import com.obroren.util.MapListener;
import com.obroren.util.MapModelElement;
import com.obroren.util.debug.Debug;

/**
 *  This class acts as an adapter to a StatusListener. StatusListeners
 *  implicitly receive a Status on status changes, not necessarily a
 *  key and value. If a key is converted to an integer status value 
 *  (like in SwitchIconLabel) the adapter objects to the MapL interface
 *  and converts the key and values into Statuses and pushes them on
 *  to the unsuspecting StatusListener for consumption. The result is 
 *  that the caller creates the adapter, registers it with the MapM, and
 *  forgets about it.
 */
public class MapLToStatusLAdapter implements MapListener, MapModelElement
{
    private final String m_key;
    private final StatusListener m_statusListener;

    public MapLToStatusLAdapter(StatusListener statusL, String key)
    {
        m_statusListener = statusL;
        m_key = key;
    }

    public void mapChanged(MapChangedEvent event)
    {
        Object o = event.getKey();

        // Only events keyed by this very adapter count, since equals is not overridden here and
        // compares identity.
        if (equals(o)) //test for equality with this
        {
            Object status = event.getValue();
            Object oldStatus = event.getPreviousValue();

            // Both values must be Strings holding integers. For example, "0" then "3" gives
            // statusChanged(Status(0), Status(3), ""). Events where either value is not a String
            // are ignored, and non-numeric text is logged.
            if ((status instanceof String) && (oldStatus instanceof String))
            {
                Integer intStatus;
                Integer intPrev;

                try
                {
                    intStatus = new Integer((String)status);
                    intPrev = new Integer((String)oldStatus);

                    m_statusListener.statusChanged(new Status(intPrev.intValue()), new Status(intStatus.intValue()), "");
                }
                catch(NumberFormatException e)
                {
                    e.printStackTrace(Debug.log);
                }
            }
        }
    }

    // implement MapModelElement
    public String getKey()
    {
        // The fixed name given at construction, such as "SwitchStatus" in IconApplet.
        return m_key;
    }

}
