package com.obroren.web.common;

import com.obroren.web.net.Request;
import com.obroren.web.net.Response;

import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.TimeZone;

/**
 * Polls the switch's time (DynamicData.html, swTime in seconds) once a minute and tells the
 * listeners; formats switch time stamps for display.
 */
public class SwitchTimeInfoHandler implements Runnable {

    private static final long POLLING_INTERVAL = 60000;

    private static final String DISPLAY_FORMAT = "EEE MMM d yyyy, HH:mm:ss z";

    private static SwitchTimeInfoHandler instance;

    private final URL codeBase;
    private final ArrayList listeners = new ArrayList();
    private final TimeZone timeZone = TimeZone.getDefault();
    private String switchTime = "";
    private Thread thread;

    private SwitchTimeInfoHandler(URL codeBase) {
        this.codeBase = codeBase;
    }

    /**
     * Starts polling the switch at the code base.
     */
    public static synchronized void init(URL codeBase) {
        if (instance != null) {
            if (codeBase.equals(instance.codeBase)) {
                return;
            }
            instance.stopService();
        }
        instance = new SwitchTimeInfoHandler(codeBase);
        instance.start();
    }

    /**
     * @return the handler; one for the switch of the lost-connection monitor when init was not
     *         called
     */
    public static synchronized SwitchTimeInfoHandler getInstance() {
        if (instance == null) {
            instance = new SwitchTimeInfoHandler(SwitchHAMonitor.getCodeBase());
            instance.start();
        }
        return instance;
    }

    private void start() {
        if (codeBase != null) {
            getLatestSwitchTime();
            thread = new Thread(this, "SwitchTimeInfoHandler");
            thread.setDaemon(true);
            thread.start();
        }
    }

    public void run() {
        while (thread == Thread.currentThread()) {
            try {
                Thread.sleep(POLLING_INTERVAL);
            } catch (InterruptedException e) {
                return;
            }
            getLatestSwitchTime();
        }
    }

    public synchronized void stopService() {
        if (thread != null) {
            thread.interrupt();
            thread = null;
        }
    }

    public void addSwitchTimeInfoListener(SwitchTimeInfoListener l) {
        synchronized (listeners) {
            listeners.add(l);
        }
    }

    public void removeSwitchTimeListener(SwitchTimeInfoListener l) {
        synchronized (listeners) {
            listeners.remove(l);
        }
    }

    /**
     * @return the switch time of the last poll, "" before the first
     */
    public String getSwitchTime() {
        return switchTime;
    }

    public TimeZone getTimeZone() {
        return timeZone;
    }

    /**
     * Reads the switch time now and tells the listeners.
     *
     * @return the switch time; the last known one when the switch does not answer
     */
    public String getLatestSwitchTime() {
        if (codeBase == null) {
            return switchTime;
        }
        Response res = new Request("DynamicData.html", null).send(codeBase);
        if (res.getStatus() != 200) {
            return switchTime;
        }
        long seconds = -1;
        for (Iterator it = SwitchUtil.parseInputStream(res.getData()); it.hasNext();) {
            Map block = (Map) it.next();
            if (block.get("swTime") != null) {
                seconds = SwitchUtil.getInt((String) block.get("swTime"));
            }
        }
        if (seconds < 0) {
            return switchTime;
        }
        SimpleDateFormat f = new SimpleDateFormat(DISPLAY_FORMAT);
        f.setTimeZone(timeZone);
        switchTime = f.format(new Date(seconds * 1000));
        ArrayList copy;
        synchronized (listeners) {
            copy = new ArrayList(listeners);
        }
        for (Iterator it = copy.iterator(); it.hasNext();) {
            ((SwitchTimeInfoListener) it.next()).switchTimeInfoChanged(switchTime, seconds, timeZone);
        }
        return switchTime;
    }

    /**
     * Formats a switch time stamp for display.
     *
     * @param time the time stamp, as the switch writes it in the input format
     * @return the time in the display format; the time stamp as it is when it does not parse
     */
    public String getFormatedTime(String time, TimeZone tz, String inputFormat) {
        try {
            SimpleDateFormat in = new SimpleDateFormat(inputFormat, java.util.Locale.US);
            in.setTimeZone(tz);
            SimpleDateFormat out = new SimpleDateFormat(DISPLAY_FORMAT);
            out.setTimeZone(tz);
            return out.format(in.parse(time.trim()));
        } catch (Exception e) {
            return time;
        }
    }
}
