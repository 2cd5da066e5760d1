package com.obroren.web.fabric;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

/**
 * Holds the latest poll status. Once a failure is current, further failures keep it current, so
 * listeners keep seeing the first failure until a success arrives.
 */
public class PollingStatusModel implements PollingStatusSource
    {
    
    private PollStatus m_current;
    /**
     * Stays null until a failure arrives while the current status is already a failure.
     */
    private PollStatus m_lastAttempt;
    // contains instances of PollingStatusListener
    private ArrayList m_listeners;


    /**
     * The initial status is stamped with the construction time.
     */
    public PollingStatusModel(boolean initialStatus, String reason)
        {
        m_current = new PollStatus(initialStatus, reason, new Date());
        m_listeners = new ArrayList();
        }


    /** Default constructs a Polling Model in a healthy state with a placeholder reason
     */
    public PollingStatusModel()
        {
        this(true, "****");
        } //PollingStatusModel

    //
    //---------- PollingStatusSource Implementation  ----------
    //

    /** Adds the specified listener to this source.
     *
     * @param   l   the PollingStatusListener to be added.
     */
    public void addListener(PollingStatusListener l)
        {
        // Duplicates are kept. A listener added twice is notified twice.
        m_listeners.add(l);
        } //addListener



    /** Removes the specified listener from this source.
     *
     * @param   l   the PollingStatusListener to be removed.
     */
    public void removeListener(PollingStatusListener l)
        {
        // Removes one matching occurrence. An unregistered listener is ignored.
        m_listeners.remove(l);
        } //removeListener
    
    /** Sets the status for this source. This status will be reported to listeners immediately. If
     *  the current status is already a failure and another failure is set, the current status is
     *  kept and the new failure is saved as the last attempt.
     *
     * @param   success
     *          true if the last poll was successful / false on error.
     * @param   reason
     *          String containing the reason for the above status.
     * @param   when
     *          Date of the status being set.
     */
    public void setStatus(boolean success, String reason, Date when)
        {
        // Example: fail A, fail B, succeed C. The current status goes A, then A again (B becomes
        // the last attempt), then C. Listeners hear A, A, C.
        PollStatus temp = new PollStatus(success, reason, when);
        
        // update the two modes of operation:
        if(success)
            {
            // record the current message
            m_current = temp;
            } //if success
        else if(m_current.isFailure())
            {
            // record the repeated failure as the last attempt
            m_lastAttempt = temp;
            } //if
        else
            {
            // record the failure as the current status
            m_current = temp;
            } //else
            
        // report the status to all listeners
        notifyListeners(m_current);
        } //setStatus
    
    /** Reports the specified status to all listeners.
     *
     * @param   status
     *          The status to report.
     */
    private void notifyListeners(PollStatus status)
        {
        // Listeners run in registration order on the caller's thread. A listener must not add or
        // remove listeners inside newStatus, because the ArrayList iterator would throw
        // ConcurrentModificationException.
        Iterator i = m_listeners.iterator();
        while(i.hasNext())
            {
            PollingStatusListener psl = (PollingStatusListener) i.next();
            psl.newStatus(status);
            } //while
        } //notifyListeners

    } //PollingStatusModel
