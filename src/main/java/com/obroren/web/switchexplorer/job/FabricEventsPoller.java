/*
 * Collects the events of every fabric switch into one event model per Switch Explorer instance, on
 * a daemon thread. poll starts that thread or interrupts its sleep so it polls again at once.
 * stopPoll clears the thread field, and run leaves its loop when that field no longer names it.
 * pollFabric reads the fabric model made for the same instance id, fills the event and exception
 * models, and tells the poll listeners about each switch and once about the whole pass.
 */
package com.obroren.web.switchexplorer.job;

import com.obroren.web.common.Debug;
import com.obroren.web.common.SwitchUtil;
import com.obroren.web.eventview.EventFilter;
import com.obroren.web.eventview.EventModel;
import com.obroren.web.eventview.FilterChangeListener;
import com.obroren.web.switchexplorer.factory.ModelFactory;
import com.obroren.web.switchexplorer.model.EventExceptionModel;
import com.obroren.web.switchexplorer.model.FabricModel;
import com.obroren.web.switchexplorer.model.SecuritySetting;
import com.obroren.web.switchexplorer.model.SwitchInfo;
import com.obroren.web.switchexplorer.model.SwitchModel;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Collects the events of every switch of the fabric ("events.html", one EVENT block per event:
 * time, severity, message) into one event model, one poller per Switch Explorer instance. poll
 * polls at once and then every POLL_DELAY milliseconds until stopPoll. A switch whose events
 * cannot be read is listed in the event exception model until a later poll reads it.
 */
public class FabricEventsPoller implements FilterChangeListener, Runnable {

    /**
     * Fifteen seconds from the end of one pass to the start of the next, unless poll or a filter
     * change interrupts the sleep.
     */
    public static final int POLL_DELAY = 15000;

    /**
     * Entries are only ever added, so getInstance gives back the same poller, with its models and
     * listeners, for a given instance id.
     */
    private static final HashMap instances = new HashMap();

    private final String instanceId;
    private final EventModel eventModel = new EventModel();
    private final EventExceptionModel eventExceptionModel = new EventExceptionModel();
    private final Vector pollListeners = new Vector();
    /**
     * Switch models by WWN, reused across passes so that clearing an exception names the same
     * object that flagged it.
     */
    private final Map switchModels = new HashMap();
    /**
     * Serializes passes: after stopPoll and then poll, a new thread can start while the old one is
     * still finishing its pass.
     */
    private final Object pollLock = new Object();
    private Thread thread;

    private FabricEventsPoller(String instanceId) {
        this.instanceId = instanceId;
    }

    public static synchronized FabricEventsPoller getInstance(String instanceId) {
        FabricEventsPoller poller = (FabricEventsPoller) instances.get(instanceId);
        if (poller == null) {
            poller = new FabricEventsPoller(instanceId);
            instances.put(instanceId, poller);
        }
        return poller;
    }

    public EventModel getEventModel() {
        return eventModel;
    }

    public EventExceptionModel getEventExceptionModel() {
        return eventExceptionModel;
    }

    public void addPollListener(FabricEventsPollListener l) {
        pollListeners.add(l);
    }

    /**
     * Polls the fabric now, and from then on every POLL_DELAY milliseconds.
     */
    public synchronized void poll() {
        if (thread == null) {
            thread = new Thread(this, "Fabric events poller " + instanceId);
            thread.setDaemon(true);
            thread.start();
        } else {
            // An interrupt that arrives during a pass leaves the flag set, so the next sleep
            // throws at once and a fresh pass follows.
            thread.interrupt();
        }
    }

    public synchronized void stopPoll() {
        // Clearing the field first makes isPolling false for the old thread, and the interrupt
        // wakes it so it need not wait out POLL_DELAY.
        Thread t = thread;
        thread = null;
        if (t != null) {
            t.interrupt();
        }
    }

    public void filterChanged(EventFilter filter) {
        // A filter change starts an immediate pass only while polling; it does not start a stopped
        // poller.
        if (thread != null) {
            poll();
        }
    }

    public void run() {
        while (isPolling()) {
            synchronized (pollLock) {
                pollFabric();
            }
            try {
                Thread.sleep(POLL_DELAY);
            } catch (InterruptedException e) {
                // poll again at once, or stop
            }
        }
    }

    private synchronized boolean isPolling() {
        return thread == Thread.currentThread();
    }

    /**
     * Reads the events of each switch of the fabric once.
     */
    void pollFabric() {
        // With null the model is never created here; until it exists a pass does nothing and no
        // listener is told.
        FabricModel fabric = ModelFactory.getInstance(instanceId).getFabricModel(null);
        if (fabric == null) {
            return;
        }
        for (Iterator it = fabric.getSwitches().iterator(); it.hasNext();) {
            SwitchInfo info = (SwitchInfo) it.next();
            SwitchModel model = getSwitchModel(info);
            try {
                // A switch with no Ethernet IP is reached at the host and port of the fabric URL.
                String ip = info.getEthernetIP().length() > 0 ? info.getEthernetIP() : fabric.getFabricUrl().getAuthority();
                URL base = SecuritySetting.getURL(info.getWorldName(), ip, "");
                List blocks = NetAdapter.getBlocks(base, "events.html");
                // Null covers both a failed request and a reply without the Web licence; the
                // continue also skips switchPolled for this switch.
                if (blocks == null) {
                    eventExceptionModel.foundEventException(model, "The events could not be read");
                    continue;
                }
                ArrayList rows = new ArrayList();
                for (Iterator b = blocks.iterator(); b.hasNext();) {
                    Map block = (Map) b.next();
                    ArrayList row = new ArrayList();
                    row.add(SwitchUtil.getSafeStringValue(block, "time"));
                    row.add(SwitchUtil.getSafeStringValue(block, "severity"));
                    row.add(info.getSwitchName());
                    row.add(SwitchUtil.getSafeStringValue(block, "message"));
                    rows.add(row);
                }
                eventModel.replace("Switch", info.getSwitchName(), rows);
                eventExceptionModel.clearEventException(model);
            } catch (Exception e) {
                Debug.print("FabricEventsPoller: " + info.getSwitchName() + ": " + e);
                eventExceptionModel.foundEventException(model, e.getMessage());
            }
            Object[] ls = pollListeners.toArray();
            for (int i = 0; i < ls.length; i++) {
                ((FabricEventsPollListener) ls[i]).switchPolled(model);
            }
        }
        // Called once per pass, after every switch, even when the fabric has no switches.
        Object[] ls = pollListeners.toArray();
        for (int i = 0; i < ls.length; i++) {
            ((FabricEventsPollListener) ls[i]).update();
        }
    }

    /**
     * @return the one switch model that stands for the switch in the exception model
     */
    private SwitchModel getSwitchModel(SwitchInfo info) {
        // The values are reset on each call, so the model always carries the switch's current
        // name.
        SwitchModel model = (SwitchModel) switchModels.get(info.getWorldName());
        if (model == null) {
            model = new SwitchModel();
            switchModels.put(info.getWorldName(), model);
        }
        HashMap values = new HashMap();
        values.put("swName", info.getSwitchName());
        values.put("swWwn", info.getWorldName());
        model.setValues(values);
        return model;
    }
}
