package com.obroren.util;

import com.obroren.util.debug.Debug;
import com.obroren.web.fabric.PollingStatusModel;

import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Properties;

/**
 * Polls the switch's data page once per run and puts each value into the map model under the
 * key of the same name (a MapModelElement's key or a label's name). The outcome goes to the
 * polling status: "Switch Contacted" when the switch answered without data, "Switch Down" when
 * it could not be read.
 */
public class MapModelDataCollection implements Runnable
    {
    public MapModelDataCollection(MapModel model, URL url, PollingStatusModel status)
        {
        m_model = model;
        m_url = url;
        m_status = status;
        }

    public void run()
        {
        PropertiesParser parser = new PropertiesParser(m_url);
        Iterator blocks = parser.iterator();
        if (parser.getErrorState() != 0 || !blocks.hasNext())
            {
            Debug.log.println("No switch data from " + m_url + ", error state " + parser.getErrorState());
            m_status.setStatus(false, parser.getErrorState() == 2 ? "Switch Down" : "Switch Contacted", new Date());
            return;
            }
        Properties props = (Properties) blocks.next();
        ArrayList keys;
        synchronized (m_model)
            {
            keys = new ArrayList(m_model.keySet());
            }
        for (Iterator it = keys.iterator(); it.hasNext();)
            {
            Object key = it.next();
            String value = props.getProperty(String.valueOf(MapModel.nameOf(key)));
            if (value != null)
                m_model.put(key, value);
            }
        m_status.setStatus(true, null, new Date());
        }

    private final MapModel m_model;
    private final URL m_url;
    private final PollingStatusModel m_status;
    }
