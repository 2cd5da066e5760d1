/*
 * Reads HA state from the switch and posts HA commands back. getDoc first reads the last-event
 * page and returns the cached HaDoc when that doc reports no change. Otherwise it reads the HA
 * info page record by record, sorting each into service, CP or summary data by its block id, and
 * stores the result in the same HaDoc. putDoc turns an HaDoc's active CP and its pending failover
 * or sync flags into a COMMON text block and posts it to the info page. Failures inside getDoc
 * surface as SwitchException, and a failed info-page read also discards the cached doc.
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

public class HaClient extends DocClient {
    /**
     * Created lazily in getDoc and kept between calls; it is set back to null after a failed
     * info-page read.
     */
    private HaDoc haDoc;

    private String swPollPage = "WTLastEvent.html";
    private String swHtml = "HaInfo.html";
    private String setKey = "HaInfo";

    private final String LASTHACHANGED = "lastHAChanged";
    // block ids
    private final String BLOCK_ID = "BLOCK_ID";
    private final String SERVICE="SERVICE";
    private final String CP = "CP";
    private final String SUMMARY_BLOCK = "SUMMARY";
    private final String COMMON = "COMMON";
    private final String FORCEFAILOVER = "forceFailover";
    private final String SYNCSERVICES = "SyncServices";
    // common block keys
    private final String CURACTIVECP = "ActiveCP";
    private final String CPZERO = "CP0";
    private final String CPONE = "CP1";
    // event keys
    private final String HAEVENT = "haEvent";
    private final String HAEVENTTIME = "haEventTime";

    // service block keys
    private final String SVCNAME = "svcName";
    private final String SVCROLE = "svcRole";
    private final String SVCSTATUS = "svcStatus";
    private final String SVCLOCATION = "svcLocation";
    private final String LASTSYNCTIME = "svcLastSyncTime";
    private final String LASTOUTSYNCTIME = "svcLastOutSyncTime";
    private final String SVCSTATUSDETAILS = "svcStatusDetails";
    private final String SVCSTANDBYCOUNT = "svcStandbyCount";
    // cp block keys
    private final String CPNAME = "cpName";
    private final String CPROLE = "cpRole";
    private final String CPSTATUS = "cpStatus";
    private final String CPSLOT = "cpSlot";
    private final String CPSTATUSDETAILS = "cpStatusDetails";
    private final String CPFORVERSION = "cpFOSVersion";

    private final String CPTYPE = "cpType";

    // summary block keys
    private final String CHASSISID = "chassisId";
    private final String SUMMARY = "summary";
    private final String FAILOVER_TIME = "failovertime";
    /**
     * Only initial capacities for the CP and service lists; a page with more records still fits.
     */
    private final int NUM_OF_CPS = 2;
    private final int NUM_OF_SERVICES = 2;
    private final String TRUE = "true";
    private final String FALSE = "false";
    /**
     * Pattern of day name, month name, day, 24-hour time and year used to parse raw switch time
     * strings before they are reformatted in the switch time zone.
     */
    private final String inputDateFormat = "EEE MMM dd HH:mm:ss yyyy";


    /**
     * Get the HA Admin data from the  agent/srv
     */
    public Doc getDoc()
        throws SwitchException {
        HashMap serviceData = new HashMap();
        // for CP, index 0 -- CP0, index 1 -- CP1;
        ArrayList aCp = new ArrayList(NUM_OF_CPS);
        // for Services, index 0 -- Service 0, index 1 -- Service1
        ArrayList aSvc = new ArrayList(NUM_OF_SERVICES); //for two services
        int count = 0;

        // The doc is reused across successful polls, so its last-event timestamp persists between calls.
        if (haDoc == null) {
            haDoc = (HaDoc)getDocInstance();
        }

        try {
            // Each poll record updates the stored timestamp, and the first one after which
            // isDocChanged reports false returns the cached doc without reading the info page.
            Iterator dmInfo = doGet(swPollPage);
            while (dmInfo.hasNext()) {
                HashMap result = (HashMap)dmInfo.next();
                String lastHaEvent = SwitchUtil.ifNull(result.get(LASTHACHANGED));
                haDoc.setLastHaEventTimestamp(lastHaEvent);

                // nothing changed since the last poll: keep the current doc
                if (!haDoc.isDocChanged())
                    return haDoc;
            } //while
        }
        catch (Exception e) {Debug.print ("HaClient getDoc getTimeStamp failed:" + e.getMessage());throw new SwitchException(e.getMessage());}


        // Only reached when the poll reported a change; every parsing or conversion error in this
        // block ends in the catch below.
        try {
            Iterator ncInfo = doGet(swHtml);

            // Fetched once and reused for every time string on the page.
            TimeZone swTimeZone = SwitchTimeInfoHandler.getInstance().getTimeZone();

            while (ncInfo.hasNext()) {
                HashMap result = (HashMap)ncInfo.next();
                String block = SwitchUtil.ifNull(result.get(BLOCK_ID));
                Debug.print("HaClient: getDoc(): block = " + block);
                // A block id starting with "SERVICE", such as "SERVICE0", is a service record;
                // shorter ids fail this test and fall through to the CP check.
                if (block.regionMatches(0, SERVICE, 0, SERVICE.length())) {
                    String svcName = SwitchUtil.ifNull(result.get(SVCNAME));
                    String svcRole = SwitchUtil.ifNull(result.get(SVCROLE));
                    String svcStatus = SwitchUtil.ifNull(result.get(SVCSTATUS));
                    String svcLocation = SwitchUtil.ifNull(result.get(SVCLOCATION));
                    String haEvent = SwitchUtil.ifNull(result.get(HAEVENT));
                    String haEventTime = SwitchUtil.ifNull(result.get(HAEVENTTIME));
                    String svcLastSynTime = SwitchUtil.ifNull(result.get(LASTSYNCTIME));
                    String svcLastOutSynTime = SwitchUtil.ifNull(result.get(LASTOUTSYNCTIME));
                    // Empty times stay empty rather than being passed to the formatter.
                    if (!haEventTime.equals(""))
                        haEventTime = SwitchTimeInfoHandler.getInstance().
                            getFormatedTime(haEventTime, swTimeZone, inputDateFormat);
                    if (!svcLastSynTime.equals(""))
                        svcLastSynTime = SwitchTimeInfoHandler.getInstance().
                            getFormatedTime(svcLastSynTime, swTimeZone, inputDateFormat);
                    if (!svcLastOutSynTime.equals(""))
                        svcLastOutSynTime = SwitchTimeInfoHandler.getInstance().
                            getFormatedTime(svcLastOutSynTime, swTimeZone, inputDateFormat);

                    String svcStatusDetails = SwitchUtil.ifNull(result.get(SVCSTATUSDETAILS));
                    // Reset for each record so a standby count from an earlier service never
                    // carries over.
                    count = 0;
                    // Only an active service, matched case-insensitively, reads its standby count;
                    // a value that fails to parse is logged and leaves the count at 0.
                    if (svcRole.equalsIgnoreCase("Active")) {
                        String svcStandbyCount = SwitchUtil.ifNull(result.get(SVCSTANDBYCOUNT));
                        try {
                            count = Integer.parseInt(svcStandbyCount);
                        }
                        catch (NumberFormatException e) {
                              Debug.print (e.toString());
                        }
                    }

                    HaSingleSvcData data = new HaSingleSvcData(block, svcName, svcRole, svcStatus, svcLocation, haEvent, haEventTime, svcLastSynTime, svcLastOutSynTime, svcStatusDetails, count);
                    aSvc.add(data);
                } //if it is a service block

                else if (block.regionMatches(0, CP, 0, 2)) {
                    // Reached for block ids whose first two characters are "CP", since the SERVICE
                    // test ran first.
                    String cpName = SwitchUtil.ifNull(result.get(CPNAME));
                    String cpRole = SwitchUtil.ifNull(result.get(CPROLE));
                    String cpStatus = SwitchUtil.ifNull(result.get(CPSTATUS));
                    String cpSlot = SwitchUtil.ifNull(result.get(CPSLOT));

                    // The case-sensitive "Active" role sets the doc's active CP from the digits
                    // after "CP" in the name, e.g. "CP1" gives 1; a name without trailing digits
                    // throws NumberFormatException, which the catch below treats as a failed read.
                    if (cpRole.equals("Active")) {
                        haDoc.setActiveCP(Integer.parseInt(cpName.substring(CP.length())));
                    }

                    String haEvent = SwitchUtil.ifNull(result.get(HAEVENT));
                    String cpFOSVersion = SwitchUtil.ifNull(result.get(CPFORVERSION));
                    String haEventTime = SwitchUtil.ifNull(result.get(HAEVENTTIME));
                    if (!haEventTime.equals(""))
                        haEventTime = SwitchTimeInfoHandler.getInstance().
                            getFormatedTime(haEventTime, swTimeZone, inputDateFormat);

                    String cpStatusDetails = SwitchUtil.ifNull(result.get(CPSTATUSDETAILS));

                    String cpType = SwitchUtil.ifNull(result.get(CPTYPE)) ;

                    HaSingleCpData data = new HaSingleCpData(cpName, cpRole, cpStatus, cpSlot, haEvent, haEventTime, cpStatusDetails, cpFOSVersion, cpType);
                    aCp.add(data);
                    // A CP reporting slot "0" and type "0" fails the whole read with the
                    // unsupported-platform message, which the catch below rewraps while also
                    // clearing the cached doc.
                    if ( "0".equals(data.getCpSlot()) && "0".equals(data.getCpType()) ) {
                        throw new SwitchException("HA Admin is not supported on this platform");
                    }

                } //if it is a cpinfo
                else if (block.equals(SUMMARY_BLOCK)) {
                    // Reached only when the block id is exactly "SUMMARY".
                    haDoc.setChassisName(SwitchUtil.ifNull(result.get(CHASSISID)));

                    String failOverTime = SwitchUtil.ifNull(result.get(FAILOVER_TIME));
                    if (!failOverTime.equals(""))
                        failOverTime = SwitchTimeInfoHandler.getInstance().
                            getFormatedTime(failOverTime, swTimeZone, inputDateFormat);

                    haDoc.setLastFailoverTime(failOverTime);

                    try {
                        // A missing or non-numeric summary value, including null since
                        // Integer.parseInt rejects it with NumberFormatException, is logged and
                        // leaves the previous summary status in place.
                        haDoc.setSummaryStatus(Integer.parseInt((String)result.get(SUMMARY)));
                    }
                    catch (NumberFormatException e) {
                        Debug.print (e.toString());
                    }

                }else
                {
                  // Any block id not matched above aborts the whole read.
                  throw new SwitchException("HaClient: doGet Failed.");
                }
            } //while
        }
        catch (Exception e) {
            Debug.print ("HaClient getDoc failed:" + e.getMessage());
            // Drop the doc so the stored event timestamp does not hide the failed read on the next poll.
            haDoc = null;
            // Only the message is kept; the original exception type and stack trace are not passed
            // on.
            throw new SwitchException(e.getMessage());
        }

        Debug.print("==== HaClient getDoc for Svc: serviceData.size() = " + serviceData.size());
        Debug.print("==== HaClient getDoc for CP: aCp.size() = " + aCp.size());

        // Both lists keep page order; they are not sorted by CP or service index.
        haDoc.setServiceData(aSvc);
        haDoc.setCpData(aCp);
        // Both request flags are cleared on every fresh read, so a doc built here carries no
        // pending failover or sync request for putDoc to send.
        haDoc.setForceFailover(Boolean.FALSE);
        haDoc.setSyncServices(Boolean.FALSE);

        return haDoc;
    }

    /**
     * Send the parameter to the agent
     * @param d Doc
     */
    public Object putDoc(Doc d) throws SwitchException {

        Iterator it = null;
        HashMap response = null;
        HaDoc hd = (HaDoc)d;

        // Checked outside the try, so a null doc raises IllegalArgumentException rather than
        // SwitchException.
        if (hd == null) {
            throw new IllegalArgumentException("HaClient: Doc object is null");
        }

        try {

            // Example: active CP 1 with only force failover requested builds the lines "--BEGIN
            // COMMON", "ActiveCP=1", "forceFailover=true" and "--END COMMON", each ending in a
            // newline; a flag that is not TRUE adds no line at all.
            StringBuffer sb = new StringBuffer ();
            sb.append ("--BEGIN " + COMMON + "\n");
            sb.append (CURACTIVECP + "=" + hd.getActiveCP() + "\n");
            if (hd.getForceFailover().equals(Boolean.TRUE))
                sb.append (FORCEFAILOVER + "=" + TRUE + "\n");
            if (hd.getSyncServices().equals(Boolean.TRUE))
                sb.append (SYNCSERVICES + "=" + TRUE + "\n");
            sb.append ("--END " + COMMON + "\n");

            Debug.print("SetKey "+setKey);
            Debug.print("Post " + sb.toString() + " to " + swHtml);
            // Posts the block under the key "HaInfo" to the same page that getDoc reads.
            doIgnoreResponseSet(setKey, sb.toString(), swHtml);
        }
        catch (Exception e) { Debug.print ("HaClient putDoc failed:" + e.getMessage()); throw new SwitchException(e.getMessage()); }

        // Always null, since nothing above assigns response.
        return response;
    } //putDoc
} //HaClient
