package com.obroren.web.admin;

import com.obroren.web.common.Debug;
import com.obroren.web.common.SwitchException;

import javax.swing.SwingUtilities;

/*
* Poller is responsible for managing the request/repsonse cycle. That means it
* needs to know how to keep track of a session so that only one session is
* pending at a time. A session is considered pending when a request is sent
* without having received the associated response.
*/
public class Poller implements Runnable {

	private static final int SLEEP_INTERVAL = 1000;	// time to sleep between polls in ms
	private Thread pollerThread = null;
	private boolean isPolling = false;
	/**
	 * Stays at -1 until the first sendPoll() sets a status index.
	 */
	private int statusIndex = -1;
	private FirmwareUpgradePanel FWUpgradePanel;
	
	public Poller (FirmwareUpgradePanel panel) {
		FWUpgradePanel = panel;
	}
	
    /**
     * Check to see if there is an outstanding poll request.
     *
     * @return true if there is an outstanding poll request
     */
	public synchronized boolean isPolling() {
		return isPolling;
	}

    /**
     * Set to true when a poll request is sent and false once a response
     * is received.
     *
     * @param isPolliing true when a poll request is pending
     */
	private synchronized void setPolling(boolean isPolliing) {
        this.isPolling = isPolliing;
	}


	private synchronized int getStatusIndex ( ) {
		return this.statusIndex;
	}


	/**
     * Marks a <code>Poll</code> request as pending for the given status index;
     * the poller thread sends it on its next cycle.
     */
    public void sendPoll(int statusIndex) {
		Debug.print("Poller.sendPool(): statusIndex->" + statusIndex);

        synchronized(this) {
			isPolling = true;
			// Both fields are set under one lock, so the thread never sees a pending request
			// without its index.
			this.statusIndex = statusIndex;
        }
    }

	public void start () {
		Debug.print("Poller.start(): enter");
		// Only one poller thread runs at a time; after stop() a new start() creates a fresh
		// thread.
		if (pollerThread == null) {
			pollerThread = new Thread(this);
			pollerThread.start();
			Debug.print("Poller.start(): started");
        }
	}


	public void stop () {
		Debug.print("Poller.stop(): enter");
		setPolling(false);
		if (pollerThread != null) {
			Thread runner = pollerThread;
			// The field is cleared before the interrupt, so the loop condition fails even if the
			// interrupt arrives outside sleep().
			pollerThread = null;
			runner.interrupt();
			Debug.print("Poller.stop(): stoped");
        }
	}


	@Override
	public void run () {
		Thread currentThread = Thread.currentThread();

		// The loop runs only while this thread is still the registered poller thread.
		while (pollerThread == currentThread) {
			try { 
				if (isPolling()) {
					doPoll();
				}
				Thread.sleep(SLEEP_INTERVAL);
			} catch (InterruptedException e) {
				Debug.print("Poller.run(): was interruped and will exit");
				return;
			}
		}
	}


	private void doPoll () {
		Debug.print("Poller.doPoll(): enter");
		Poll poll = new Poll(FWUpgradePanel);
		try {
			poll.doGet(getStatusIndex());
		} catch (SwitchException se) {
			Debug.print("Poller.doPoll(): exception");
			// A failed request still produces an update. The exception flag lets PollUpdate run
			// its retry handling.
			poll.setException(true);
			Debug.print("Switch Exception:" + se.getMessage());
		}
		// only post the update if the request is still pending
		synchronized (this) {
			Debug.print("Poller.doPoll(): enter synchronized block");
			// If stop() cleared the flag while the request was running, the reply is dropped.
			// Clearing the flag here means each sendPoll() yields at most one update.
			if (isPolling) {
				// Panel updates run on the Swing event thread.
				SwingUtilities.invokeLater(new PollUpdate(poll));
				isPolling = false;
				Debug.print("Poller.doPoll(): update panel");
			}
		}
	}
}
