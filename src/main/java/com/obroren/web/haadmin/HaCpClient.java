/*
 * Reads and writes the state of the two control processors (CP0 and CP1) through the "HaCp.html"
 * page. getDoc turns each response row into an HaSingleCpData entry, stores the list in one cached
 * HaCpDoc and clears its failover and sync flags. putDoc works the other way: it takes a doc,
 * builds a COMMON text block naming the active CP number and any requested flags, and sends it to
 * the same page. Both methods share the cached doc field.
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

public class HaCpClient extends DocClient {
	private String swHtml = "HaCp.html";
	private String setKey = "HaCp";
	private HaCpDoc hcd;
	private HaCpDoc bhcd;
	
	private final String BLOCK_ID = "BLOCK_ID";
	private final String CP = "CP";
	private final String COMMON = "COMMON";
	private final String TRUE = "true";
	private final String FALSE = "false";
	private final String FORCEFAILOVER = "forceFailover";
	private final String SYNCSERVICES = "SyncServices";
	private final String CURACTIVECP = "ActiveCP";
	private final String CPNAME = "cpName";
	private final String CPROLE = "cpRole";
	private final String CPSTATUS = "cpStatus";
	private final String CPSLOT = "cpSlot";
	private final String HAEVENT = "haEvent";
	private final String HAEVENTTIME = "haEventTime";
	private final String CPSTATUSDETAILS = "cpStatusDetails";
	private final String CPZERO = "CP0";
	private final String CPONE = "CP1";
	private final int NUM_OF_CPS = 2;
	
		
	public Doc getDoc() throws SwitchException
	{
		// The doc is created once and then reused, so each call refreshes the same object rather
		// than returning a new one.
		if (hcd == null) {
			hcd = (HaCpDoc)getDocInstance();
		}
		
		ArrayList cpList = new ArrayList(NUM_OF_CPS);
		try {
			Iterator ncInfo = doGet(swHtml);
			while (ncInfo.hasNext()) {
				HashMap result = (HashMap)ncInfo.next();
				String block = SwitchUtil.ifNull(result.get(BLOCK_ID));
				
				// The first two characters of the block ID must be "CP" (for example "CP0" passes,
				// "COMMON" does not); one non-matching row fails the whole read.
				if (!block.regionMatches(0, CP, 0, 2)){
	     			throw new SwitchException("HaCp: doGet Failed.");
	     		} else {
	     			String cpName = SwitchUtil.ifNull(result.get(CPNAME));
	     			String cpRole = SwitchUtil.ifNull(result.get(CPROLE));
	     			String cpStatus = SwitchUtil.ifNull(result.get(CPSTATUS));
	     			String cpSlot = SwitchUtil.ifNull(result.get(CPSLOT));
	     			String haEvent = SwitchUtil.ifNull(result.get(HAEVENT));
	     			String haEventTime = SwitchUtil.ifNull(result.get(HAEVENTTIME));
	     			String cpStatusDetails = SwitchUtil.ifNull(result.get(CPSTATUSDETAILS));
	     			String cpFOSVersion = "";
	     			HaSingleCpData data = new HaSingleCpData(cpName, cpRole,
	     						cpStatus, cpSlot, haEvent, haEventTime,
	     						cpStatusDetails, cpFOSVersion);
	     			cpList.add(data);
	     		}         	        	
	     	}
		} catch (Exception e) {
			Debug.print("HaCpClient getDoc failed:" + e.getMessage());
			throw new SwitchException(e.getMessage());
		}	
		
		// setCpData sorts the list in place, so the order rows came back in is not kept.
		hcd.setCpData(cpList);
		// Both action flags are reset on every read, so a request from an earlier putDoc never
		// shows up as still set.
		hcd.setForceFailover(Boolean.FALSE);
		hcd.setSyncServices(Boolean.FALSE);
		
		return hcd;
	}
	
    public Object putDoc(Doc d) throws SwitchException
    {
		Iterator it = null;
		HashMap response = null;
		
		// The passed doc replaces the cached one before the null check, and the
		// IllegalArgumentException is raised outside the try, so it is not wrapped.
		hcd = (HaCpDoc)d;
		if (hcd == null) {
		    throw new IllegalArgumentException("HaCpClient: Doc object is null");
		}
	
		try {
			StringBuffer sb = new StringBuffer();
			sb.append("--BEGIN COMMON" + "\n");
			
			//Check the new CP data to see which one is the active CP
			ArrayList dataGroup = hcd.getCpData();
			int i=0;
			// Defaults to 0 and becomes 1 only when an entry named CP1 (any case) has role Active.
			// With CP0 Active and CP1 Standby, or with a null or empty list, this sends
			// ActiveCP=0.
			int cpnum = 0;
			if ((dataGroup != null) && (dataGroup.size() >= 1)) {
				for(i = 0; i < dataGroup.size(); i++) {
					HaSingleCpData data = (HaSingleCpData)dataGroup.get(i);
					if (data.getCpRole().equalsIgnoreCase("Active")
					 && data.getCpName().equalsIgnoreCase(CPONE)) {
						cpnum = 1;
					}
				}
			}
			
			sb.append(CURACTIVECP + "=" + cpnum + "\n");
			
			// A null flag would throw here; the catch below turns that into a SwitchException.
			if (hcd.getForceFailover().equals(Boolean.TRUE)) {
			    sb.append(FORCEFAILOVER + "=" + TRUE + "\n");
			}
		
			if (hcd.getSyncServices().equals(Boolean.TRUE)) {
			    sb.append(SYNCSERVICES + "=" + TRUE + "\n");
			}
			
			sb.append("--END COMMON" + "\n");
			
			Debug.print("Post " + sb.toString() + " to " + swHtml);
			doIgnoreResponseSet(setKey, sb.toString(), swHtml);
		} catch (Exception e) {
			Debug.print("NetworkConfigClient putDoc failed:" + e.getMessage());
			throw new SwitchException(e.getMessage());
		}
		
		// response is never assigned, so this returns null.
		return response;
	}	

}
