/*
 * Runs one polling thread that, until a stop is requested, calls every registered ParseListener in
 * turn and then sleeps for the shared delay. Parser owns the contexts and calls startPoll,
 * restartPoll and stopPoll. Listeners are added and removed under this object's lock, while the
 * poll loop works on a snapshot. For SwitchParser listeners, a poll also triggers the chassis
 * beacon update and may repoint the parser's base URL.
 */
package com.obroren.web.switchview;

import com.obroren.web.common.Debug;
import com.obroren.wtcommon.access.AccessController;

import java.net.URL;
import java.util.LinkedList;

public class ParserContext implements Runnable {

    private static int gid = 0;
	private int id;  
	private URL dataPageURL;

	public static final int LONG_DELAY = 15000;
	
	private static synchronized int getID() {
		int rid = gid;
		gid++;
		return rid;
	}
	
	
    /**
     * The delay is static, so one value in milliseconds applies to every context, and it starts at
     * LONG_DELAY.
     */
    private static int delay;
    private String creator;
    private Object key;
    private LinkedList list;
    private Thread thread;
    private boolean stopRequested;
    
    static {
        delay     = LONG_DELAY;
    }
    
    public static synchronized void setDelay(int newDelay) {
    	// Values under LONG_DELAY are ignored: setDelay(5000) keeps the current delay, while
    	// setDelay(30000) sets it.
    	if (newDelay>=LONG_DELAY) {
	    	delay = newDelay;
	        Debug.print("setting new delay to "+delay);
    	}
    }

    public synchronized boolean getStopRequested() {
    	return stopRequested;
    }
    
    public synchronized void requestStop() {
    	stopRequested = true;
    }

    
    public ParserContext(Object key, String creator) {
        list      = new LinkedList(   );
        thread    = null;
        id = getID();
        Debug.print("created ParserContext "+id);
	    Debug.print("created new ParserContext for "+key+" by creator "+creator);
	    stopRequested = false;
        this.key =key;
        this.creator = creator;
    }
    
    public synchronized void startPoll() {
        // A second call finds the thread already set and starts nothing. stopPoll does not clear
        // thread, so after a stop neither this method nor restartPoll starts a new one.
        if (thread==null) {
            thread = new Thread(this, "SwitchApplet polling thread "+key+" creator "+creator);
            thread.start();
        }
    }

    public synchronized void restartPoll() {
        if (thread==null) {
            thread = new Thread(this, "SwitchApplet polling thread "+key+" creator "+creator);
            thread.setDaemon(true);
            thread.start();
        } else {
            // Interrupting a running thread cuts its sleep short, so the next poll runs at once.
            thread.interrupt();
        }
    }
    
    public synchronized void stopPoll() {
    	if (thread!=null && thread.isAlive()) {
    		requestStop();
    		thread.interrupt();
    	} else if (thread==null) {
    	}
    }

    public void run() {
        // An interrupt during sleep is swallowed and the loop goes on, so only requestStop ends
        // it.
        while(!getStopRequested()) {
            poll();
            try { Thread.sleep(delay); } 
            catch(InterruptedException e) {
            }
        }
    }
    
    private void poll() {
        Object array[] = null;
        // Listeners are copied under the lock and called outside it, so callbacks may add or
        // remove listeners without blocking or disturbing this pass.
        synchronized(this) {
            if (list.size()>0) {
                array = new Object[list.size()];
                array = list.toArray();
            }
        }
        if (array==null) {
        	return;
        }
        ParseEvent e = new ParseEvent(this);
        // The stop flag is checked before and after dataExpired, so a stop ends the pass between
        // callbacks.
        for (int i=0; i<array.length && !getStopRequested(); i++) {
            ParseListener l =(ParseListener) array[i];
            l.dataExpired(e);
            if (getStopRequested()) break;
            l.dataChanged(e);
            try {
            	dataPageURL= new URL(((SwitchParser) l).getContextApplet().getCodeBase(), "beaconctl.htm");
            }
            catch (Exception exc){
            	Debug.printTrace(exc);
            }
            
            if (l instanceof SwitchParser) {
            	((SwitchParser)l).dataChangedChassisBeacon(e);
            }
            try {
            	// When VF is enabled for the session, a non-CP SwitchParser whose base URL differs
            	// from dataPageURL is pointed at the switch page on its applet's code base.
            	if(l instanceof SwitchParser && !((SwitchParser) l).isCPParser() &&
            			AccessController.getContext().getSessionContext().isVFEnabled() && 
            	   (dataPageURL == null || !((SwitchParser) l).getBaseUrl().equals(dataPageURL))) {
            		
            		 dataPageURL= new URL(((SwitchParser) l).getContextApplet().getCodeBase(), "switch.html?includeFiconInfo=true&position=0");
            		 ((SwitchParser) l).setBaseUrl(dataPageURL);
            	}
            } catch (Exception exc){
            	Debug.printTrace(exc);
            }
        }
    }

    public synchronized void addParseListener(ParseListener l) {
        // Duplicates are kept, so a listener added twice is called twice per poll.
        list.add(l);
    }
    
    public synchronized void removeParseListener(ParseListener l) {
        list.remove(l);
    }

    public synchronized void removeAllParseListeners() {
        list.clear();
    }

    

}
