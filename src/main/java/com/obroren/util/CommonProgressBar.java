/*
 * Animates an indeterminate progress bar by running a background thread that steps the bar's value
 * through its range. start() creates one ProgressThread. That thread bumps the value by one on the
 * Swing event thread, then waits on the shared mLock. stop() sets mShouldStop and notifies the
 * lock; the thread then puts the value back to the minimum and clears mProgressThread. A bar of
 * the known-length type ignores start() and stop(), so its owner sets values directly.
 */
package com.obroren.util;

import java.awt.Color;
import java.lang.reflect.InvocationTargetException;

import javax.swing.BoundedRangeModel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

/**
 * This class extends the <code>javax.swing.JProgressBar</code>
 *
 */
public class CommonProgressBar extends JProgressBar {
    // true for an unknown lengh task
    public static final boolean UNKNOWN_LENGH_TASK = true;
    // false for a known lengh task
    public static final boolean KNOWN_LENGH_TASK = false;

    private Thread mProgressThread;
    private Object mLock = new Object();
    private boolean mShouldStop = false;
    /**
     * Every constructor overwrites this through init().
     */
    private boolean mProgressBarType = UNKNOWN_LENGH_TASK;

    /**
     * method <code>CommonProgressBar</code>
     * Creates a progress bar for an unknown length task.
     *
     */
    public CommonProgressBar() {
    	this(UNKNOWN_LENGH_TASK);
    }

    public CommonProgressBar(boolean progressBarType) {
        // With this default range of 0 to 160, one full sweep takes 161 steps, and each step waits
        // up to 160 ms.
        super(0, 160);
        init(progressBarType);
    }

    public CommonProgressBar(int orientation) {
    	this(orientation, UNKNOWN_LENGH_TASK);
    }

    public CommonProgressBar(int orientation, boolean progressBarType) {
        super(orientation);
        init(progressBarType);
    }

    public CommonProgressBar(int minimum, int maximum) {
    	this(minimum, maximum, UNKNOWN_LENGH_TASK);
    }

    public CommonProgressBar(int minimum, int maximum, boolean progressBarType) {
        super(minimum, maximum);
        init(progressBarType);
    }

    public CommonProgressBar(int orientation, int minimum, int maximum) {
    	this(orientation, minimum, maximum, UNKNOWN_LENGH_TASK);
    }

    public CommonProgressBar(int orientation, int minimum, int maximum, boolean progressBarType) {
        super(orientation, minimum, maximum);
        init(progressBarType);
    }

    public CommonProgressBar(BoundedRangeModel model) {
    	this(model, UNKNOWN_LENGH_TASK);
    }

    public CommonProgressBar(BoundedRangeModel model, boolean progressBarType) {
        super(model);
        init(progressBarType);
    }

    /**
     * method <code>init</code>
     * Called from the Ctr to set up the border, colour and type of the bar
     */
    protected void init(boolean progressBarType) {
        setBorderPainted(true);
        setForeground(Color.blue.darker());
        // This only records the type; unlike setProgressBarType, it leaves string painting as it
        // is.
        mProgressBarType = progressBarType;
    }

    /**
     * method <code>setProgressBarType</code>
     * sets the type of the progress bar
     * @param progressBarType states the type of progressbar:
     *						  UNKNOWN_LENGH_TASK or KNOWN_LENGH_TASK
     */
    public void setProgressBarType(boolean progressBarType) {
        mProgressBarType = progressBarType;
        // Only the unknown-length type turns string painting off; switching to known length does
        // not turn it back on.
        if (mProgressBarType == UNKNOWN_LENGH_TASK)
            super.setStringPainted(false);
    }

    /**
     * method <code>start</code>
     * starts the progress Meter
     */
    public void start() {
        if (mProgressBarType == KNOWN_LENGH_TASK)
            return;
        // Only one animation thread runs at a time, so a second start() while it is running does
        // nothing.
        if (null == mProgressThread) {
            mProgressThread = new ProgressThread(this);
            // The flag is cleared before the thread starts, so a stop() from an earlier run cannot
            // end the new thread on its first check.
            mShouldStop = false;
            mProgressThread.start();
        }
    }

    /**
     * method <code>stop</code>
     * stops the progress Meter
     */
    public void stop() {
        if (mProgressBarType == KNOWN_LENGH_TASK)
            return;
        synchronized (mLock) {
            mShouldStop = true;
            // The notify wakes the thread from its timed wait, so it stops at once instead of
            // finishing the interval.
            mLock.notify();
        } // synchronized
    }

    /**
     * class <code>ProgressThread</code>
     * Cycles the bar's value between its minimum and maximum until stopped.
     */
    static class ProgressThread extends Thread {
        final CommonProgressBar progressBar;

        ProgressThread(CommonProgressBar newProgressBar) {
            progressBar = newProgressBar;
        }

        public void run() {
            // The minimum and maximum are read once, so later range changes do not affect a
            // running thread.
            final int minimum = progressBar.getMinimum();
            final int maximum = progressBar.getMaximum();
            Runnable updater = new Runnable() {
                public void run() {
                    int value = progressBar.getValue();
                    // The value wraps back to the minimum after the maximum: 160 becomes 0, and
                    // 159 becomes 160.
                    if (value >= maximum) {
                        value = minimum;
                    } else {
                        value++;
                    }
                    progressBar.setValue(value);
                }
            };
            while (true) {
                try {
                    // invokeAndWait runs the update on the event thread and waits for it to finish
                    // before the stop flag is checked.
                    SwingUtilities.invokeAndWait(updater);
                } catch (InvocationTargetException e) {
                    System.out.println("exception: " + e.getMessage());
                    e.printStackTrace();
                    break;
                } catch (InterruptedException e) {
                    System.out.println("exception: " + e.getMessage());
                    e.printStackTrace();
                    break;
                }
                synchronized (progressBar.mLock) {
                    if (progressBar.mShouldStop) {
                        // The reset to the minimum is queued on the event thread because Swing
                        // components are updated there.
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                progressBar.setValue(minimum);
                            }
                        });
                        break;
                    }
                    try {
                        // wait releases mLock so stop() can get it; the timeout in milliseconds is
                        // the bar's maximum.
                        progressBar.mLock.wait(maximum);
                    } catch (InterruptedException e) {
                        System.out.println("exception: " + e.getMessage());
                        e.printStackTrace();
                        break;
                    }
                } // synchronized
            } // while
            // Clearing the reference lets a later start() create a new thread.
            progressBar.mProgressThread = null;
        }

    }
}
