package com.obroren.common.ui.util;

import javax.swing.SwingUtilities;

/**
 * Runs {@link #construct()} on its own thread and then {@link #finished()} on the event
 * dispatch thread. The value that construct returns is kept and handed out by {@link #get()}.
 */
public abstract class SwingWorker {
    private Object value;
    private volatile Thread thread;

    /**
     * Computes the value; runs off the event dispatch thread.
     */
    public abstract Object construct();

    /**
     * Called on the event dispatch thread once construct has returned.
     */
    public void finished() {
    }

    protected synchronized Object getValue() {
        return value;
    }

    private synchronized void setValue(Object x) {
        value = x;
    }

    /**
     * Interrupts the worker thread, if it is still running.
     */
    public void interrupt() {
        Thread t = thread;
        if (t != null) {
            t.interrupt();
        }
    }

    /**
     * Waits for construct to return and gives its value; null when the waiting thread is
     * interrupted.
     */
    public Object get() {
        while (true) {
            Thread t = thread;
            if (t == null) {
                return getValue();
            }
            try {
                t.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return null;
            }
        }
    }

    /**
     * Starts the worker thread.
     */
    public void start() {
        thread = new Thread(new Runnable() {
            public void run() {
                try {
                    setValue(construct());
                } finally {
                    thread = null;
                }
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        finished();
                    }
                });
            }
        });
        thread.start();
    }
}
