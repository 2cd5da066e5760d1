package com.obroren.web.eventview;

import com.obroren.util.MapChangedEvent;
import com.obroren.util.MapElementListener;
import com.obroren.util.PropertiesParser;

import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

/**
 * Polls the events page of one switch ("events.html", one block per event: time, severity,
 * message) once per run and replaces that switch's rows of the event table with them. As a
 * listener of the switch's data it follows a change of the switch name.
 */
public class EventDataCollection implements Runnable, MapElementListener {

    private final EventModelAdmin admin;
    private final URL eventsURL;
    private final EventFilter filter;
    private String switchName;

    /**
     * @param filter the events to take, null for all
     * @param wwn the WWN of the switch
     */
    public EventDataCollection(EventModelAdmin admin, URL eventsURL, EventFilter filter, String switchName, String wwn) {
        this.admin = admin;
        this.eventsURL = eventsURL;
        this.filter = filter;
        this.switchName = switchName;
    }

    /**
     * A page that cannot be read, or that reports the Web licence lost, leaves the rows as they
     * are.
     */
    public void run() {
        PropertiesParser parser = new PropertiesParser(eventsURL);
        if (parser.getErrorState() != 0) {
            return;
        }
        ArrayList rows = new ArrayList();
        for (Iterator it = parser.iterator(); it.hasNext();) {
            Properties p = (Properties) it.next();
            ArrayList row = new ArrayList();
            row.add(p.getProperty("time", ""));
            row.add(p.getProperty("severity", ""));
            row.add(switchName);
            row.add(p.getProperty("message", ""));
            if (filter == null || filter.accept(row)) {
                rows.add(row);
            }
        }
        admin.replace("Switch", switchName, rows);
    }

    public void mapChanged(MapChangedEvent mce) {
        if (mce != null && mce.getValue() != null) {
            switchName = mce.getValue().toString();
        }
    }
}
