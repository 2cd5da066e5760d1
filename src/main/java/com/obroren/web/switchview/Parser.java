/*
 * Keeps one shared instance that maps each calling thread to its own ParserContext, so each
 * thread's start, stop and listener calls reach its own polling context. Contexts are made on
 * demand by start, restart and addParseListener, and dropped by stop or
 * removeAllParseContextsAndListeners. cleanUp releases the shared instance once no context is
 * left.
 */
package com.obroren.web.switchview;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import javax.swing.SwingUtilities;

public class Parser {

    // prevent instantiation
    private Parser() {    	
    }
    
    private static transient Parser instance = null;                   
    private transient HashMap contextMap = new HashMap();

    /**
     * The method is synchronized on the class, so concurrent first calls still create only one
     * instance.
     */
    public synchronized static Parser getInstance() {
    	if (instance==null) instance = new Parser();
    	return instance;
    }    
    
    public synchronized static void cleanUp() {
    	if (instance!=null && instance.contextMap.isEmpty())
    		instance = null;
    }
    
    public Object getKey() {
        // The key is the thread's hash code boxed as an Integer, which compares by value, so every
        // call from the same thread finds the same map entry.
        Integer key = new Integer(Thread.currentThread().hashCode());
        return key;
    }
    
    public synchronized ParserContext getParserContext(boolean createNew) {
        Object key = getKey();
        // With createNew false, a thread that has no context gets null, which stop and the remove
        // methods check for.
        if (!contextMap.containsKey(key) && createNew) contextMap.put(key, new ParserContext(key, Thread.currentThread().getName()));
        ParserContext pc = (ParserContext) contextMap.get(key);
	    return pc;
    }
    
    public synchronized void removeParserContext(){
        Object key = getKey();
        if (contextMap.containsKey(key)) contextMap.remove(key);
    }

    public synchronized void start() {
		ParserContext pc = getParserContext(true);
		pc.startPoll();
    }

    public synchronized void restart() {
		ParserContext pc = getParserContext(true);
	    pc.restartPoll();
    }

    public synchronized void stop() {
		ParserContext pc = getParserContext(false);
        if (pc!=null) {
        	pc.stopPoll();
        	removeParserContext();
        }
    }

    public synchronized void addParseListener(ParseListener l) {
        ParserContext pc = getParserContext(true);
        pc.addParseListener(l);
    }
    
    public synchronized void removeParseListener(ParseListener l) {
        ParserContext pc = getParserContext(false);
        if (pc!=null) pc.removeParseListener(l);
    }

    public synchronized void removeAllParseListeners() {
        ParserContext pc = getParserContext(false);
        if (pc!=null) pc.removeAllParseListeners();
    }
    
    public synchronized void removeAllParseContextsAndListeners() {
        ParserContext pc = null;
        Set keySet = contextMap.keySet();
        Iterator iter = keySet.iterator();
        while (iter.hasNext()) {
            Object key = iter.next();
            pc = (ParserContext) contextMap.get(key);
            if (pc!=null) pc.removeAllParseListeners();
        }
        // Listeners of every context are cleared at once. The deferred task runs on the
        // event-dispatch thread and stops the polling of every context before dropping them.
        SwingUtilities.invokeLater(new Runnable(){
        	public void run() {
        		synchronized (Parser.this) {
        			// stop looks up the current thread, which here is the event-dispatch thread,
        			// so it stops and removes that thread's context before the loop handles the
        			// rest.
        			stop();
        			Iterator it = contextMap.values().iterator();
        			while (it.hasNext()) ((ParserContext) it.next()).stopPoll();
        			contextMap.clear();
        		}
        	}
        });
    }
    
    
}
