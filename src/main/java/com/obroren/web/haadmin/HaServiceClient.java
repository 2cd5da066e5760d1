/*
 * Reads and writes high-availability service state on the switch through HaService.html. getDoc
 * turns each SERVICE block of the GET result into an HaSingleSvcData, converting timestamps for
 * display in the switch time zone, and passes the list to HaServiceDoc.setSvcData for grouping.
 * putDoc only sends actions: one COMMON block carrying the active CP number and any requested
 * failover or sync, and it does not read the switch reply. Both methods share hsd, so getDoc
 * refills the doc last created or last passed to putDoc.
 */
package com.obroren.web.haadmin;

import com.obroren.web.common.Debug;
import com.obroren.web.common.Doc;
import com.obroren.web.common.DocClient;
import com.obroren.web.common.SwitchException;
import com.obroren.web.common.SwitchTimeInfoHandler;
import com.obroren.web.common.SwitchUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TimeZone;

public class HaServiceClient extends DocClient {
  private HaServiceDoc hsd;
  private HaServiceDoc bhsd;
  /**
   * The same page is used for the GET and the set; setKey names the set request.
   */
  private String swHtml = "HaService.html";
  private String setKey = "HaService";
  
  private final String BLOCK_ID = "BLOCK_ID";
  private final String SERVICE = "SERVICE";
  private final String COMMON = "COMMON";
  private final String FORCEFAILOVER = "forceFailover";  
  private final String SYNCSERVICES = "SyncServices";
  private final String CURACTIVECP = "ActiveCP";

  private final String SVCNAME="svcName";
  private final String SVCROLE="svcRole";
  private final String SVCSTATUS="svcStatus";
  private final String SVCLOCATION="svcLocation";
  private final String HAEVENT="haEvent";
  private final String HAEVENTTIME="haEventTime";
  private final String LASTSYNCTIME="svcLastSyncTime";
  private final String LASTOUTSYNCTIME="svcLastOutSyncTime";
  private final String SVCSTATUSDETAILS="svcStatusDetails";
  private final String SVCSTANDBYCOUNT="svcStandbyCount";
  private final String CPZERO = "CP0";
  private final String CPONE = "CP1";
  private final String TRUE = "true";
  private final String FALSE = "false";
  /**
   * Raw switch timestamps are parsed with this pattern before conversion to the switch time zone.
   */
  private final String inputDateFormat = "EEE MMM dd HH:mm:ss yyyy";
  
  public Doc getDoc() throws SwitchException {
	  ArrayList result = new ArrayList();
    int svcStandbyCount = 0;
    HashMap bmap;
    String block;
    String svcName; 
    String svcRole; 
    String svcStatus;
    String svcLocation; 
    String haEvent; 
    String haEventTime; 
    String svcLastSynTime;
    String svcLastOutSynTime;
    String svcStatusDetails;

    if (hsd == null) { 
      // The doc is created once and reused on later reads.
      hsd = (HaServiceDoc) getDocInstance();
    }

    // perform a GET on the HA Service to get the service data
    // GET returns an Iterator
    Iterator ncInfo = doGet(swHtml);

    // An empty GET result is treated as an error rather than as a doc with no services.
    if (ncInfo == null || !ncInfo.hasNext()) {
      throw new SwitchException("No service data from switch");
    }
    // The time zone is looked up once per read and used for all three timestamps of every block.
    TimeZone swTimeZone =  SwitchTimeInfoHandler.getInstance().getTimeZone();
    // iterate through the list of HashMaps returned by GET and convert each list of elements into a
    // HaSingleSvcData object
    while (ncInfo.hasNext()) {
      try {
        bmap = (HashMap) (ncInfo.next());

        // get values from the switch in the HashMap
	block = SwitchUtil.ifNull(bmap.get(BLOCK_ID));

        // non-conforming block?
        if (!block.regionMatches(0, SERVICE, 0, SERVICE.length())) {
          continue;
        }
	svcName = SwitchUtil.ifNull(bmap.get(SVCNAME));
	svcRole = SwitchUtil.ifNull(bmap.get(SVCROLE));
	svcStatus = SwitchUtil.ifNull(bmap.get(SVCSTATUS));
	svcLocation = SwitchUtil.ifNull(bmap.get(SVCLOCATION));
	haEvent = SwitchUtil.ifNull(bmap.get(HAEVENT));
	haEventTime = SwitchUtil.ifNull(bmap.get(HAEVENTTIME));
	svcLastSynTime = SwitchUtil.ifNull(bmap.get(LASTSYNCTIME));
	svcLastOutSynTime = SwitchUtil.ifNull(bmap.get(LASTOUTSYNCTIME));
        // Empty timestamps stay empty instead of being passed to the formatter.
        if(!haEventTime.equals("")){
	   haEventTime = SwitchTimeInfoHandler.getInstance().getFormatedTime(haEventTime, swTimeZone, inputDateFormat);
        }
	if(!svcLastSynTime.equals("")){
	   svcLastSynTime = SwitchTimeInfoHandler.getInstance().getFormatedTime(svcLastSynTime, swTimeZone, inputDateFormat);
	}
	if(!svcLastOutSynTime.equals("")){
	   svcLastOutSynTime = SwitchTimeInfoHandler.getInstance().getFormatedTime(svcLastOutSynTime, swTimeZone, inputDateFormat);
	}
	svcStatusDetails = SwitchUtil.ifNull(bmap.get(SVCSTATUSDETAILS));
        // The count is reset for each block, so a standby never inherits the previous active
        // service's count.
        svcStandbyCount = 0; //default for services without standbys
	if(svcRole.equalsIgnoreCase("Active")){
          String svcStandbys = SwitchUtil.ifNull(bmap.get(SVCSTANDBYCOUNT));
	  // A bad count is logged and stays 0, so the block is still added as an active service with
	  // no standbys.
	  try{
            svcStandbyCount = Integer.parseInt(svcStandbys);
	  } catch (Exception e) {
	    Debug.printTrace(e);
	  }
	}
	HaSingleSvcData data = new HaSingleSvcData(block, svcName, svcRole, svcStatus,
          svcLocation, haEvent, haEventTime, svcLastSynTime, svcLastOutSynTime,
	  svcStatusDetails, svcStandbyCount);

	result.add(data);

      } catch (Exception e) {
	Debug.printTrace(e);
	throw new SwitchException(e.getMessage());
      }
    }
      Debug.print("============= HaServiceClient getDoc: a.size() = " + result.size());
      hsd.setSvcData(result);
      // The flags are set to false, so a freshly read doc never carries a pending failover or
      // sync.
      hsd.setForceFailover(Boolean.FALSE);
      hsd.setSyncServices(Boolean.FALSE);
   return hsd;
  }
  
  public Object putDoc(Doc doc) throws SwitchException {
    Iterator it = null;
    HashMap response = null;

    // cast to HA service Doc
    hsd = (HaServiceDoc)doc;

    // This check runs outside the try, so a null doc reaches the caller as
    // IllegalArgumentException, not SwitchException.
    if (hsd == null) {
      throw new IllegalArgumentException("HaServiceClient: Doc object is null");
    }

    try {
        //add the commonBlock
        StringBuffer sb = new StringBuffer();
        sb.append("--BEGIN ");
        sb.append(COMMON);
        sb.append('\n');
	HashMap svcData = hsd.getSvcData();
	Iterator svcIt = svcData.values().iterator();
	// cpnum stays 0 unless some active service in any group is located at CP1, compared
	// case-insensitively; for example, an active entry with location "cp1" gives 1.
	int cpnum = 0;
	while(svcIt.hasNext()){
	  ArrayList svcGroup = (ArrayList)svcIt.next();
	  for(int i=0;i<svcGroup.size();i++){
	    HaSingleSvcData data = (HaSingleSvcData)svcGroup.get(i);
	    if(data.getSvcRole().equalsIgnoreCase("Active")){
	      String loc = data.getSvcLocation();
	      if(loc.equalsIgnoreCase(CPONE)){
	      	cpnum = 1;
	      }
	    }
	  }
	}
	// With failover requested, the block sent is "--BEGIN COMMON", "ActiveCP=1",
	// "forceFailover=true", "--END COMMON", one per line.
	sb.append(CURACTIVECP + '=' + cpnum + '\n');
	if(hsd.getForceFailover().equals(Boolean.TRUE)){
         sb.append(FORCEFAILOVER + '=' + "true" + '\n');
        }
        if(hsd.getSyncServices().equals(Boolean.TRUE)){
         sb.append(SYNCSERVICES + '=' + "true" + '\n');
        }
        sb.append("--END" + ' ');
        sb.append(COMMON);
        sb.append('\n');

        Debug.print("Post " + sb.toString() + " to " + swHtml);
        // The reply is ignored and response is never assigned, so the method returns null.
        doIgnoreResponseSet(setKey, sb.toString(), swHtml);
    } catch (Exception e) { 
           Debug.print("HaServiceClient putDoc failed:" + e.getMessage());
			throw new SwitchException(e.getMessage());
		
    }
        return (Object)response;
  }
}
