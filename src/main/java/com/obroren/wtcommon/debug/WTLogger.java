package com.obroren.wtcommon.debug;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * The log of a module. Messages go to the Web Tools log (printed when logging is on) and are
 * kept, so that the log window, opened by a double click on a trigger component such as a
 * status bar, shows them.
 */
public class WTLogger {

    private static final Map loggers = new HashMap();
    private static final Map timers = new HashMap();
    private static final StringBuffer kept = new StringBuffer();
    private static final int KEPT_MAX = 100000;
    private static final String TRIGGER = "WTLogger.trigger";

    private final WTModule module;

    private WTLogger(WTModule module) {
        this.module = module;
    }

    public static synchronized WTLogger getLogger(WTModule module) {
        WTLogger logger = (WTLogger) loggers.get(module);
        if (logger == null) {
            loggers.put(module, logger = new WTLogger(module));
        }
        return logger;
    }

    public void debug(Object msg) {
        log(module + ": " + msg);
    }

    public void debug(String msg, Throwable t) {
        debug(msg + "\n" + stackTrace(t));
    }

    /**
     * Logs a throwable with its stack trace, anything else as it prints.
     */
    public void trace(Object o) {
        debug(o instanceof Throwable ? stackTrace((Throwable) o) : o);
    }

    /**
     * Notes the start of a timed task.
     */
    public static void startTimer(String task) {
        synchronized (timers) {
            timers.put(task, Long.valueOf(System.currentTimeMillis()));
        }
    }

    /**
     * Logs how long the task took since startTimer.
     */
    public static void stopTimer(String task) {
        Long start;
        synchronized (timers) {
            start = (Long) timers.remove(task);
        }
        if (start != null) {
            log(task + ": " + (System.currentTimeMillis() - start.longValue()) + " ms");
        }
    }

    /**
     * A double click on the component opens the log window.
     */
    public static void addLogTrigger(JComponent c) {
        if (c == null || c.getClientProperty(TRIGGER) != null) {
            return;
        }
        MouseListener l = new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2) {
                    showLog();
                }
            }
        };
        c.putClientProperty(TRIGGER, l);
        c.addMouseListener(l);
    }

    public static void removeLogTrigger(JComponent c) {
        if (c != null && c.getClientProperty(TRIGGER) != null) {
            c.removeMouseListener((MouseListener) c.getClientProperty(TRIGGER));
            c.putClientProperty(TRIGGER, null);
        }
    }

    private static void log(String msg) {
        synchronized (kept) {
            kept.append(msg).append('\n');
            if (kept.length() > KEPT_MAX) {
                kept.delete(0, kept.length() - KEPT_MAX);
            }
        }
        Debug.print(msg);
    }

    private static void showLog() {
        JTextArea text = new JTextArea(30, 90);
        text.setEditable(false);
        synchronized (kept) {
            text.setText(kept.toString());
        }
        JFrame frame = new JFrame("Web Tools Log");
        frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        frame.getContentPane().add(new JScrollPane(text));
        frame.pack();
        frame.setVisible(true);
    }

    private static String stackTrace(Throwable t) {
        StringWriter w = new StringWriter();
        t.printStackTrace(new PrintWriter(w));
        return w.toString();
    }
}
