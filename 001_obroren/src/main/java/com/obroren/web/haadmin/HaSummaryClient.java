/*
 * Polls HaSummary.html for the summary block and writes chassis name, last failover time and
 * summary status into one reused HaSummaryDoc. It also flags whether the display needs a refresh.
 * getDoc deep-copies the backup doc before polling, then compares the new status and failover time
 * against that copy. A difference, or no backup at all, sets needRefresh. putDoc sends nothing and
 * returns null.
 */
package com.obroren.web.haadmin;

import com.obroren.web.common.DataFormatException;
import com.obroren.web.common.Debug;
import com.obroren.web.common.Doc;
import com.obroren.web.common.DocClient;
import com.obroren.web.common.SwitchException;
import com.obroren.web.common.SwitchUtil;

import java.util.HashMap;
import java.util.Iterator;

/**
 * HaSummaryClient
 */
public class HaSummaryClient extends DocClient
{
    private HaSummaryDoc nd;
    private HaSummaryDoc bnd;
    private String swHtml = "HaSummary.html";

    private final String CHASSISID = "chassisId";
    private final String SUMMARY = "summary";
    private final String FAILOVER_TIME = "failovertime";
    private final String BLOCK_ID = "BLOCK_ID";
    private final String SUMMARY_BLOCK = "SUMMARY";


    /**
     * Creator
     */
    public HaSummaryClient()
    {
    }

    /**
     * Retrieve Doc
     * @return Doc
     */
    public Doc getDoc() throws SwitchException
    {
        if (nd == null)
        {
            // Created on the first call and reused afterwards, so a poll that returns no record
            // leaves the previous values in place.
            nd = (HaSummaryDoc)getDocInstance();
        }

        //copy of the previous doc, compared against the new data below
        HaSummaryDoc ond = null;
        try
        {
            // The copy is taken before the poll writes into nd, so the comparison below has a
            // fixed snapshot of the earlier values.
            ond = (HaSummaryDoc) Doc.deepCopy((HaSummaryDoc)getBackupDoc());
        }
        catch (Exception ex1)
        {
            Debug.print(ex1.toString());
            throw new SwitchException(ex1.toString());
        }

        try
        {
            Iterator it = doGetPoll(swHtml);
            // Only the first record of the poll result is read; any further records are ignored.
            if(it.hasNext())
            {
                HashMap map = (HashMap) it.next();
                Debug.print(map.toString());

                String blockId = SwitchUtil.ifNull(map.get(BLOCK_ID));
                // A record whose BLOCK_ID is not "SUMMARY" is rejected as a format error; it is
                // then caught below and rethrown as SwitchException.
                if(!blockId.equals(SUMMARY_BLOCK))
                {
                    throw new DataFormatException("Data format wrong for " + swHtml);
                }

                nd.setChassisName((String)map.get(CHASSISID));
                nd.setLastFailoverTime((String)map.get(FAILOVER_TIME));
                // A missing or non-numeric summary value makes parseInt throw, which ends up as a
                // SwitchException carrying the same message.
                nd.setSummaryStatus(Integer.parseInt((String) map.get(SUMMARY)));
            }
        }
        catch (Exception ex)
        {
            Debug.print("HaSummaryClient getDoc failed:" + ex.getMessage());
            throw new SwitchException(ex.getMessage());
        }

        nd.setNeedRefresh(false);
        if (ond != null)
        {
            // The failover time is compared null-safely: null against null counts as unchanged,
            // and null against a value counts as changed. A change of chassis name alone never
            // triggers a refresh.
            if ((nd.getSummaryStatus() != ond.getSummaryStatus()) ||
                (nd.getLastFailoverTime() == null ? ond.getLastFailoverTime() != null :
                    !nd.getLastFailoverTime().equals(ond.getLastFailoverTime())))
            {
                Debug.print("HaSummaryClient: getDoc: refresh == true");
                nd.setNeedRefresh(true);
            }
        }
        else
        {
            //first time
            nd.setNeedRefresh(true);
        }
        return nd;
    }

    /**
     * Set Doc
     * @param doc Doc
     * @return Object
     */
    public Object putDoc(Doc doc)
    throws SwitchException
    {
        return null;
    }

}
