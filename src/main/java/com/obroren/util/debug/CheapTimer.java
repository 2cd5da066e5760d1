package com.obroren.util.debug;

/**
 * A cheap timer that runs a task repeatedly with a pause between runs.
 */
public class CheapTimer implements Runnable
    {
    /**
     * The pause is in milliseconds, as passed to Thread.sleep.
     */
    public CheapTimer(Runnable runnable, int sleep)
        {
        m_runnable = runnable;
        m_sleep = sleep;
        }
    
    /**
     * When an object implementing interface <code>Runnable</code> is used 
     * to create a thread, starting the thread causes the object's 
     * <code>run</code> method to be called in that separately executing 
     * thread. 
     * <p>
     *  The general contract of the method <code>run</code> is that it may 
     * take any action whatsoever.
     * 
     * @see java.lang.Thread#run()
     */
    public void run()
        {
        try {
            // The flag is checked only between runs, so stop takes effect after the current run
            // and pause finish.
            while (!done)
                {
                // An exception from the task ends the loop and leaves run. Only
                // InterruptedException is caught, and it also ends the loop.
                m_runnable.run();
                Thread.sleep(m_sleep);
                }
            }
        catch (InterruptedException ex)
            {
            ex.printStackTrace(Debug.log);
            }
        }
        
    /**
     * This only sets the flag. A sleeping thread is not interrupted.
     */
    public void stop()
        {
        done = true;
        }
    
    private volatile boolean done = false;
    private final Runnable m_runnable;
    private final int m_sleep;
    }
