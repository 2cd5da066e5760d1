package com.obroren.web.admin;

import com.obroren.web.common.Debug;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

/**
 * Each timer tick either starts the poller, counts time spent waiting for a reply, or sends the
 * next request.
 */
public class PollMonitor implements  ActionListener
{

    /**
     * Compared with the sum of the progress monitor's delays while a reply is pending. With a
     * delay of 1000, the 51st waiting tick gives 51000 and triggers the timeout.
     */
    private static final int TIMEOUT_INTERVAL = 50000;
    private int    elapsedTime = 0;
    private Poller poller = null;

    private FirmwareUpgradePanel     FWUpgradePanel;

    public PollMonitor(FirmwareUpgradePanel p) {
        FWUpgradePanel = p;
    }

    /**
     * Polling starting point,
     * @param ae ActionEvent -- timer event
     */
    public void actionPerformed(ActionEvent ae)
    {
        if (poller == null)
        {
            //: send the first request
            Debug.print("PollMonitor.actionPerformed(): first time");
            poller = new Poller(FWUpgradePanel);
            poller.start();
            sendPoll();
        }
        else if (poller.isPolling()) //Poller is polling, then it waits. PollMonitor waits too.
        {
            Debug.print("PollMonitor.actionPerformed(): not replied");
            // Without a progress monitor no time is added, so no timeout occurs.
            if(FWUpgradePanel.getProgressMonitor() != null)
                elapsedTime += FWUpgradePanel.getProgressMonitor().getDelay();
            Debug.print("PollMonitor.elapsedTime="+elapsedTime);
            if (elapsedTime > TIMEOUT_INTERVAL)
            {
                handleTimeout();
            }
        }
        else //Poller already replied. next request
        {
            Debug.print("PollMonitor.actionPerformed(): replied");
            sendPoll();
        }

    }

    public void acceleratePoll()
    {
        // An early request is sent only during a download and when no request is outstanding.
        if (FWUpgradePanel.getInProgress() && poller != null && !poller.isPolling())
            sendPoll();
    }

    public void stop()
    {
        if (poller != null)
            poller.stop();
        // The next timer tick after stop() creates and starts a fresh poller.
        poller = null;
    }

    /**
     * Sends the next poll request and resets the elapsed time
     * used for the timeout check.
     */
    private void sendPoll()
    {
        if (poller != null)
        {
            // Reset for each request, so the timeout measures one request, not the whole download.
            elapsedTime = 0;
            poller.sendPoll(FWUpgradePanel.getCurrentStatusIndex()+1); //request the status after the current index
        }
    }

    /**
     * Timeout handler.
     * PollMonitor starts a new poller.
     */
    private void handleTimeout()
    {
        Debug.print("PollMonitor.handleTimeout(): enter");
        stop();//: stop the current poller

        //update the GUI
        Poll poll = new Poll(FWUpgradePanel);
        poll.setReplied(false);
        poll.setException(true);
        SwingUtilities.invokeLater(new PollUpdate(poll));

        //: start a new poller
        Debug.print("PollMonitor.handleTimeout(): timeout and create a new poller");
        poller = new Poller(FWUpgradePanel);
        poller.start();
        sendPoll();
    }

}
