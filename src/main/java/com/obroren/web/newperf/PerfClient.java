/*
 * Base client that fetches rows from the switch page through doGet and manages a server-side
 * reference. Callers set the data, reference and delete queries and whether a reference is needed.
 * getReference fetches a reference and records its delete URL in the context's in-use set.
 * removeReference sends that delete URL and drops it from the set, and does nothing when
 * references are off, as the GigE graphs choose.
 */
package com.obroren.web.newperf;

import java.util.HashMap;
import java.util.Iterator;

/** PerfClient abstract class
 */
public abstract class PerfClient extends DocClient {
   protected static final String ARGC = "argc";
   protected static final String ARGV = "argv";
   protected static final String ERRTEXT = "ErrText";
   protected static final String REF = "EERef";
   protected static final String PORTSPEED = "PortSpeed";
   protected static final String PORTRX = "PortRX";
   protected static final String PORTTX = "PortTX";
   protected static final String PORTCRC = "PortCRC";
   protected static final String SAMPLETIME = "SampleTime";

   protected static final String IP = "IpTraffic";
   protected static final String SCSI = "ScsiTraffic";
   protected static final String SLOTNUM = "SlotNum";
   protected static final String PORTNUM = "PortNum";

   protected static String  GOOD	= "GOOD";
   protected static String  NOLICENSE   = "Performance Monitor license is missing.";
   protected static String  ERRMSG      = "Failed to fetch performance data from switch.";

   protected String swHtml = "NewPerformance.html";
   
   /**
    * When false, removeReference returns at once without contacting the switch.
    */
   protected boolean isRefNeeded = false;

   protected String getDataQuery = "";
   protected String getRefQuery = "";
   protected String delRefQuery = "";
   protected String refString = null;
   
   public void setRefNeeded(boolean needed) {
       isRefNeeded = needed;
   }
   
   public void setGetDataQuery(String query) {
       getDataQuery = query;
   }

   public void setGetRefQuery(String query) {
       getRefQuery = query;
   }
   
   public void setDelRefQuery(String query) {
       delRefQuery = query;
   }
   
  /** putDoc 
   * 
   *  Nothing is sent to the switch; always returns null.
   *
   */ 

  public  Object putDoc(Doc d)  throws PerformanceException {
	return null;
  }   
   
   protected String getReference(String html) throws PerformanceException 
   {
       Iterator portInfo = null;
       try {
           // In simulated mode, the requested page is replaced by the fixed page name.
           if (PerfMonitorApplet.simulated) {
               html = "NewPerformance.html"; 
           }
           Debug.print("html = " + html);
	   portInfo = doGet(html);
	   if(!portInfo.hasNext()){
	        throw new PerformanceException(ERRMSG);
	   }
	   String text;
	   String ref = null;
	   HashMap m;
	   // Every row must report GOOD in ErrText and carry an EERef value, and the ref from the last
	   // row is the one returned. A row without ErrText fails in the equals call, and that
	   // exception, like any other that is not a PerformanceException, is reported as the generic
	   // fetch error.
	   for(; portInfo.hasNext();)
           {
		m = (HashMap)portInfo.next();
                text = (String)m.get(ERRTEXT);
                if (!text.equals(GOOD)) {
		     throw new PerformanceException(text);
                }
             	ref = (String)m.get(REF);
		if(ref == null){
		     throw new PerformanceException(ERRMSG);
		}
       	   }
           Debug.print("got ref = " + ref);
          
           // The delete URL has the form page?deleteQuery,ref=value, so a delete query "q" and ref
           // "12" give "NewPerformance.html?q,ref=12".
           String remString = swHtml + "?" + delRefQuery + ",ref=" + ref;
	   getContext().addRefToInUseSet(remString);
 
           return ref;

       } catch(PerformanceException e){
           Debug.print(e.getMessage());
	   throw e;
	} catch(Exception ex){
	   Debug.print(ex.getMessage());
	   throw new PerformanceException(ERRMSG);
	}
   }

   public void removeReference() throws PerformanceException
   {
	if (!isRefNeeded)
	    return;

        try {
	   doGet(swHtml + "?" + delRefQuery + ",ref=" + refString);
           getContext().removeRefFromInUseSet(swHtml + "?" + delRefQuery + ",ref=" + refString);
        } catch(Exception ex){
	   Debug.print(ex.getMessage());
	   throw new PerformanceException("Failed to remove reference.");
        }
   }
}
