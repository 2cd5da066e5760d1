/*
 * Reads HA service records from the switch to build an HaServiceDoc, and sends failover and sync
 * requests back. getDoc fetches rows from HaService.html, keeps those whose BLOCK_ID starts with
 * SERVICE, turns each into an HaSingleSvcData and passes the list to the document, which groups
 * them; the action flags are reset to false on every read. putDoc works out the active CP from the
 * grouped data and posts a COMMON block with that value and any requested action. The document
 * last read or written is kept in hsd and reused.
 */
package com.obroren.web.haadmin;

import com.obroren.web.common.Debug;
import com.obroren.web.common.Doc;
import com.obroren.web.common.DocClient;
import com.obroren.web.common.SwitchException;
import com.obroren.web.common.SwitchUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * This class extends DocClient and exchanges the 
 * service-specific HA information with the switch. The underlying class
 * HaServiceDoc contains the HaSingleSvcData objects.
*/
public class HaServiceClient extends DocClient
{
	/**
	 * Created once through getDocInstance and refilled by each getDoc; putDoc replaces it with the
	 * document it receives.
	 */
	private HaServiceDoc hsd;
	private HaServiceDoc bhsd;
	private String swHtml = "HaService.html";
	/**
	 * Key sent along with the posted block in putDoc.
	 */
	private String setKey = "HaService";

	private final String BLOCK_ID = "BLOCK_ID";
	private final String SERVICE  = "SERVICE";
	private final String COMMON   = "COMMON";

	private final String FORCEFAILOVER = "forceFailover";
	private final String SYNCSERVICES = "SyncServices";
	private final String CURACTIVECP = "ActiveCP";

	private final String SVCNAME = "svcName";	
	private final String SVCROLE = "svcRole";
	private final String SVCSTATUS = "svcStatus";
	private final String SVCLOCATION = "svcLocation";
	private final String HAEVENT = "haEvent";
	private final String HAEVENTTIME = "haEventTime";
	private final String LASTSYNCTIME = "svcLastSyncTime";
	private final String LASTOUTSYNCTIME = "svcLastOutSyncTime";
	private final String SVCSTATUSDETAILS = "svcStatusDetails";
	private final String SVCSTANDBYCOUNT = "svcStandbyCount";
	
	private final String CPZERO = "CP0";
	private final String CPONE  = "CP1";
	
	private final String TRUE  = "true";
	private final String FALSE = "false";
	
	/**
	 * Creates a new instance of HaServiceClient.
	 */
	public HaServiceClient()
	{
		super();
	}
	
	public Doc getDoc()	throws SwitchException
	{
		Iterator it = null;
		ArrayList a = new ArrayList();
		int i = 0;
		
		if(hsd == null) {
			hsd = (HaServiceDoc) getDocInstance();
		}

		it = doGet(swHtml);
					
		// A null or empty result is treated as a failure, not as an empty document.
		if ( it == null || !it.hasNext() ) {
			throw new SwitchException("No service data from switch");
		} else {
			while(it != null && it.hasNext())
 			{
 				try {		
 					HashMap p = (HashMap) it.next();
					String BlockId = SwitchUtil.ifNull(p.get(BLOCK_ID));
					// only service entries are used
					if (!BlockId.regionMatches(0, SERVICE, 0, 7)) continue;
 					String SvcName = SwitchUtil.ifNull(p.get(SVCNAME));
 					String SvcRole = SwitchUtil.ifNull(p.get(SVCROLE));
 					String SvcStatus = SwitchUtil.ifNull(p.get(SVCSTATUS));
 					String SvcLoc = SwitchUtil.ifNull(p.get(SVCLOCATION));
 					String Event = SwitchUtil.ifNull(p.get(HAEVENT));
 					String EventTime = SwitchUtil.ifNull(p.get(HAEVENTTIME));
 					String LastSync = SwitchUtil.ifNull(p.get(LASTSYNCTIME));
 					String LastOutSync = SwitchUtil.ifNull(p.get(LASTOUTSYNCTIME));
 					String SvcStatusDetails = SwitchUtil.ifNull(p.get(SVCSTATUSDETAILS));
 					int SvcStandbyCount = 0;
 					// The standby count is read only for active rows; a missing or non-numeric
 					// value is logged and left at 0, so HaServiceDoc.setSvcData groups no standby
 					// entries under that service.
 					if (SvcRole.equalsIgnoreCase("Active")) {
	 					String cnt = SwitchUtil.ifNull(p.get(SVCSTANDBYCOUNT));
	 					try {
	 						SvcStandbyCount = Integer.parseInt(cnt);
	 					} catch(Exception e) {
	 						Debug.printTrace(e);						
	 					}
 					}
 					HaSingleSvcData svc = new HaSingleSvcData(	BlockId,
 																SvcName,
 																SvcRole,
 																SvcStatus,
 																SvcLoc,
 																Event,
 																EventTime,
 																LastSync,
 																LastOutSync,
 																SvcStatusDetails,
 																SvcStandbyCount);
					a.add(svc);			
 				}					
 				catch(Exception e) {
 					// Any other error in a row aborts the whole read as a SwitchException with the
 					// original message.
 					Debug.printTrace(e);
 					throw new SwitchException(e.getMessage());
 				}
 			}

			Debug.print("============= HaServiceClient getDoc: a.size() = "+a.size());			
 			hsd.setSvcData(a);
 			hsd.setForceFailover(Boolean.FALSE);	/* This is always false; 'true' is sent to a Put */
 			hsd.setSyncServices(Boolean.FALSE);	/* Same as ForceFailover */
 		}
		return hsd;		
	}
	
	public Object putDoc(Doc doc) throws SwitchException
	{
		StringBuffer sb = null;
		Object response = null;
		
		hsd = (HaServiceDoc) doc;
		
	    if ( hsd == null ) { // should never happen!
	        throw new IllegalArgumentException("HaServiceClient: Doc object is null");
	    }
	    
	    try {
			sb = new StringBuffer();
			sb.append("--BEGIN " +COMMON+ "\n");
			// Starts at 0 and becomes 1 if any active service is located on CP1, compared
			// case-insensitively; one active service on "cp1" gives ActiveCP=1.
			int activeCP = 0;
			Iterator it = hsd.getSvcData().values().iterator();
			String st;
 			while (it.hasNext()) {
     			ArrayList a = (ArrayList)it.next();
     		    for (int i=0;i<a.size();i++)
     		    {
     		    	HaSingleSvcData obj = (HaSingleSvcData) a.get(i);
     		    	st = obj.getSvcRole();
     		    	if(st.equalsIgnoreCase("Active") && obj.getSvcLocation().equalsIgnoreCase(CPONE)) 
     		        	activeCP = 1;
     		    }
			}              	
            sb.append(CURACTIVECP+"="+activeCP+"\n");

	    	// Only true flags are written; for example, a failover request with CP1 active posts
	    	// "--BEGIN COMMON", "ActiveCP=1", "forceFailover=true", "--END COMMON" on separate
	    	// lines.
	    	if(hsd.getForceFailover().equals(Boolean.TRUE))
	        	sb.append(FORCEFAILOVER+"="+TRUE+"\n");
            
	    	if(hsd.getSyncServices().equals(Boolean.TRUE))
	    	    sb.append(SYNCSERVICES+"="+TRUE+"\n");
            
            sb.append("--END " +COMMON+ "\n");
            
			Debug.print("Post "+sb.toString()+" to "+swHtml);
			// The reply is not read, and putDoc returns null.
			doIgnoreResponseSet(setKey,sb.toString(),swHtml);
	    } catch(Exception e) {
	    	Debug.print("HaServiceClient putDoc failed:"+e.getMessage());
	    	// Any failure while building or posting becomes a SwitchException with the original
	    	// message.
	    	throw new SwitchException(e.getMessage());
	    } 
		return response;
	}
}
