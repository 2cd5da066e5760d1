/*
 * Reads and writes CP state through the HaCp.html page using the inherited doGet and
 * doIgnoreResponseSet calls. getDoc turns each block of the response into an HaSingleCpData row,
 * stores the list in one reused HaCpDoc and clears both action flags. putDoc takes a doc back,
 * works out which CP is active and posts a COMMON block with that index plus any requested
 * failover or service sync. Both methods report transport and parse failures as SwitchException.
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
 * HaCpClient class.
 * This is the class to do the get and put 
 * of HaCpDoc with switch XML data
 * 
 */
public class HaCpClient extends DocClient {

    /**
     * The doc handed out by getDoc; it is created on first read, reused afterwards, and replaced
     * by whatever putDoc is given.
     */
    private HaCpDoc hcd;
    private HaCpDoc bhcd;

    /**
     * Reads and writes go to the same page; setKey labels the write.
     */
    private String swHtml = "HaCp.html";
    private String setKey = "HaCp";

    /**
     * Every response block is keyed by this property, and its value must begin with CP.
     */
    private final String BLOCK_ID = "BLOCK_ID";
    private final String CP = "CP";
    private final String COMMON = "COMMON";
    private final String TRUE = "true";
    private final String FALSE = "false";
    
    /**
     * Property names written into the posted COMMON block.
     */
    private final String FORCEFAILOVER = "forceFailover";
    private final String SYNCSERVICES = "SyncServices";
    private final String CURACTIVECP = "ActiveCP";

    /**
     * Per-block property names, read in the order the HaSingleCpData constructor takes them.
     */
    private final String CPNAME = "cpName";
    private final String CPROLE = "cpRole";
    private final String CPSTATUS = "cpStatus";
    private final String CPSLOT = "cpSlot";
    private final String HAEVENT = "haEvent";
    private final String HAEVENTTIME = "haEventTime";
    private final String CPSTATUSDETAILS = "cpStatusDetails";

	private final String CPZERO = "CP0";
	private final String CPONE = "CP1";

	/**
	 * Only the initial capacity of the row list; more blocks are still accepted.
	 */
	private final int NUM_OF_CPS = 2;

    /**
     * The constructor
     */
    public HaCpClient()
    {}

    /**
     * This is to getDoc of HaCpDoc with switch XML data
     * @return Doc of HaCpDoc
     * @exception SwitchException if any error occurs
     */
    public Doc getDoc() 
        throws SwitchException
    {
        // The inherited factory is called once, so later reads overwrite the data of the same
        // object.
        if (hcd == null) {
            hcd = (HaCpDoc) getDocInstance();
        }

        ArrayList cpData = new ArrayList(NUM_OF_CPS);
        String cpName;
        String cpRole;
        String cpStatus;
        String cpSlot;
        String haEvent;
        String haEventTime;
        String cpStatusDetails;

        try {

            Iterator it = doGet(swHtml);
            HashMap props = null;
            String key = null;
            
            while (it.hasNext()) {

                props = (HashMap) it.next();
                key = SwitchUtil.ifNull(props.get(BLOCK_ID));

                // A case-sensitive test of the first two characters: CP0 and CP1 pass, while any
                // other prefix or a key shorter than two characters aborts the whole read.
                if (key.regionMatches(0, CP, 0, 2)) {

                    // Set Slot Data
                    cpName = SwitchUtil.ifNull(props.get(CPNAME));
                    cpRole = SwitchUtil.ifNull(props.get(CPROLE));
                    cpStatus = SwitchUtil.ifNull(props.get(CPSTATUS));
                    cpSlot = SwitchUtil.ifNull(props.get(CPSLOT));
                    haEvent = SwitchUtil.ifNull(props.get(HAEVENT));
                    haEventTime = SwitchUtil.ifNull(props.get(HAEVENTTIME));
                    cpStatusDetails = SwitchUtil.ifNull(props.get(CPSTATUSDETAILS));
                    
                    // Rows keep response order, and nothing checks their count or duplicate names.
                    cpData.add(new HaSingleCpData(
                                   cpName, 
                                   cpRole, 
                                   cpStatus, 
                                   cpSlot, 
                                   haEvent, 
                                   haEventTime, 
                                   cpStatusDetails
                                   )
                               );

                } else {

                    // Bad BLOCK_ID
                    throw new SwitchException(
                                  "HaCp: doGet Failed."
                                  );
                }

            }
            
        } 
        catch (Exception e) {
            // The bad-block exception thrown above also lands here and is rewrapped with its
            // message, so callers only ever see SwitchException.
            Debug.print("HaCpClient getDoc failed:" + e.getMessage());
            throw new SwitchException(e.getMessage());
        }

        // The flags are reset on every read, so a failover or sync request never survives a
        // refresh.
        hcd.setCpData(cpData);
        hcd.setForceFailover(Boolean.FALSE);         
        hcd.setSyncServices(Boolean.FALSE);         
        
        return hcd;

    }

    /**
     * This is to put with HaCpDoc with switch XML data
     * @param doc the object to put
     * @return null
     * @exception SwitchException if any error occurs
     */
    public Object putDoc(Doc doc) 
        throws SwitchException 
    {

        Object obj = null;
        Object o = null;
        // A null doc raises IllegalArgumentException outside the try, so it is not turned into a
        // SwitchException.
        hcd = (HaCpDoc) doc;
        if (hcd == null) {
            throw new IllegalArgumentException(
                          "HaCpClient: Doc object is null");
        }

        try {

            StringBuffer postData = new StringBuffer();

            // COMMON block
            postData.append("--BEGIN " + COMMON + "\n");

			// Process CurrentActiveCP
			ArrayList tempCpData = hcd.getCpData();
			// Stays 0 unless a row with role Active, in any case, is named CP1, in any case. Rows
			// CP0 Standby and CP1 Active post ActiveCP=1, and an empty or missing list posts
			// ActiveCP=0.
			int currentActiveCP = 0;
			if (tempCpData != null && tempCpData.size() >= 1) {
				for (int i = 0; i < tempCpData.size(); i++){
					HaSingleCpData slotData = (HaSingleCpData) tempCpData.get(i);
					if (slotData.getCpRole().equalsIgnoreCase(HaAdminConstantsIf.ROLE_ACTIVE)) {
						String name = slotData.getCpName();
						if (name.equalsIgnoreCase(CPONE)) currentActiveCP = 1;
					}
				}
			}
			postData.append(CURACTIVECP + "=" + currentActiveCP + "\n");

			// Only true flags are sent, and a false flag writes no line. A null flag throws here
			// and surfaces as SwitchException.
			if (hcd.getForceFailover().equals(Boolean.TRUE))
				postData.append(FORCEFAILOVER + "=" + TRUE + "\n");

			if (hcd.getSyncServices().equals(Boolean.TRUE))
				postData.append(SYNCSERVICES + "=" + TRUE + "\n");

            postData.append("--END " + COMMON + "\n");

            // With CP1 active and failover requested, the body is four lines: --BEGIN COMMON,
            // ActiveCP=1, forceFailover=true, --END COMMON. It is then posted and the reply is
            // discarded.
            Debug.print(
                "Post " +
                postData.toString() +
                " to " +
                swHtml
                );
            
            // POST and ignore the response
            doIgnoreResponseSet(
                setKey,
                postData.toString(),
                swHtml
                );

        } catch (Exception e) {
            Debug.print("NetworkConfigClient putDoc failed:" + e.getMessage());
            throw new SwitchException(e.getMessage());
        }

        // Always null.
        return o;

    }


} // end of HaCpClient
