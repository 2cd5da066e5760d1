/*
 * Runs a daemon thread that reads the switch's last-event page every pollingInterval milliseconds
 * and compares each event type's time stamp with the one from the previous read. Each applet
 * registered for a changed type gets a SwitchEvent for it. The listener map is shared between the
 * callers and the polling thread and is guarded by this object's lock. The thread starts on the
 * first addListener and ends after stopMonitoring.
 */
package com.obroren.web.common;

import com.obroren.web.common.gui.WTApplet;
import com.obroren.web.net.Request;
import com.obroren.web.net.Response;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Polls the switch's last-event page (wtlastevent.html, block WT_LAST_EVENT) and tells each
 * registered applet of the event types it registered for whose time stamp changed.
 */
public class SwitchEventHandler implements Runnable {

    private static final String EVENTS_PAGE = "wtlastevent.html";

    /** The time stamp key of each event type on the last-event page. */
    private static final Map KEYS = new HashMap();

    static {
        KEYS.put(SwitchEventType.HA_EVENT, "lastHAChanged");
        KEYS.put(SwitchEventType.ISCSI_AUTH_EVENT, "lastISCSIAuthChanged");
        KEYS.put(SwitchEventType.ISCSI_DD_EVENT, "lastISCSIDDChanged");
        KEYS.put(SwitchEventType.ISCSI_PORT_EVENT, "lastISCSIPortChanged");
        KEYS.put(SwitchEventType.ISCSI_DEVICE_EVENT, "lastISCSIDeviceChanged");
    }

    private final URL codeBase;
    private final Map listeners = new HashMap();
    private final Map lastStamps = new HashMap();
    private int pollingInterval = 10000;
    private Thread thread;

    public SwitchEventHandler(URL codeBase) {
        this.codeBase = codeBase;
    }

    /**
     * Registers the applet for the event types and starts polling.
     */
    public synchronized void addListener(WTApplet applet, List eventTypes) {
        // Types are appended without a duplicate check. removeAll later drops every copy, and
        // notification tests with contains, so a duplicate never causes a second call.
        List types = (List) listeners.get(applet);
        if (types == null) {
            listeners.put(applet, types = new ArrayList());
        }
        types.addAll(eventTypes);
        // Only one polling thread runs at a time. After stopMonitoring sets thread to null, the
        // next addListener starts a new one.
        if (thread == null) {
            thread = new Thread(this, "SwitchEventHandler");
            thread.setDaemon(true);
            thread.start();
        }
    }

    public synchronized void removeListener(WTApplet applet, List eventTypes) {
        List types = (List) listeners.get(applet);
        if (types != null) {
            types.removeAll(eventTypes);
            if (types.isEmpty()) {
                listeners.remove(applet);
            }
        }
    }

    /**
     * The new value takes effect from the next sleep.
     */
    public void setPollingInterval(int millis) {
        pollingInterval = millis;
    }

    public synchronized void stopMonitoring() {
        // Clearing the listeners first means a poll already in progress finds no one to notify.
        // The interrupt ends the loop in run at its sleep or at its next check.
        listeners.clear();
        if (thread != null) {
            thread.interrupt();
            thread = null;
        }
    }

    public void run() {
        while (!Thread.currentThread().isInterrupted()) {
            poll();
            try {
                Thread.sleep(pollingInterval);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /**
     * Reads the time stamps once and tells the listeners of those that changed since the last
     * read.
     */
    void poll() {
        Response res = new Request(EVENTS_PAGE, null).send(codeBase);
        // A failed read leaves lastStamps as it was, so the next good read is compared with the
        // last good one.
        if (res.getStatus() != 200 || res.isWebLicenseLost()) {
            return;
        }
        Map stamps = new HashMap();
        for (Iterator it = SwitchUtil.parseInputStream(res.getData()); it.hasNext();) {
            Map block = (Map) it.next();
            // Every WT_LAST_EVENT block is merged, and a later block overwrites keys it shares
            // with an earlier one.
            if ("WT_LAST_EVENT".equals(block.get("BLOCK_ID"))) {
                stamps.putAll(block);
            }
        }
        ArrayList changed = new ArrayList();
        for (Iterator it = KEYS.entrySet().iterator(); it.hasNext();) {
            Map.Entry e = (Map.Entry) it.next();
            Object stamp = stamps.get(e.getValue());
            // The new stamp is stored even when it is null. On the first read, or when a key has
            // just reappeared, last is null, so no event fires. Example: lastHAChanged going from
            // "5" to "7" adds HA_EVENT.
            Object last = lastStamps.put(e.getKey(), stamp);
            if (last != null && stamp != null && !stamp.equals(last)) {
                changed.add(e.getKey());
            }
        }
        Map copy;
        // Snapshot under the lock, so handleSwitchEvent runs without holding it and listeners may
        // add or remove themselves during a callback.
        synchronized (this) {
            copy = new HashMap();
            for (Iterator it = listeners.entrySet().iterator(); it.hasNext();) {
                Map.Entry e = (Map.Entry) it.next();
                copy.put(e.getKey(), new ArrayList((List) e.getValue()));
            }
        }
        // Each applet gets one event for each changed type it registered for.
        for (Iterator it = copy.entrySet().iterator(); it.hasNext();) {
            Map.Entry e = (Map.Entry) it.next();
            for (Iterator t = changed.iterator(); t.hasNext();) {
                SwitchEventType type = (SwitchEventType) t.next();
                if (((List) e.getValue()).contains(type)) {
                    ((WTApplet) e.getKey()).handleSwitchEvent(new SwitchEvent(this, type));
                }
            }
        }
    }
}
