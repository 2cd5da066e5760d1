/*
 * Polls the switch's HA summary page and stores the chassis name, last failover time and summary
 * status in one reused HaSummaryDoc. The document is flagged for refresh when its status or
 * failover time differs from a deep copy of the backup document taken before the poll. Writing
 * back is not supported, and putDoc returns null.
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

public class HaSummaryClient
    extends DocClient
{
  /**
   * Created once on the first getDoc and reused; each poll overwrites its fields.
   */
  private HaSummaryDoc nd;
  private HaSummaryDoc bnd;

  //Switch data html
  private String swHtml = "HaSummary.html";

  private final String CHASSISID = "chassisId";
  private final String SUMMARY = "summary";
  private final String FAILOVER_TIME = "failovertime";

  private final String BLOCK_ID = "BLOCK_ID";
  private final String SUMMARY_BLOCK = "SUMMARY";

  public HaSummaryClient()
  {
  }

  public Doc getDoc() throws SwitchException
  {
    Iterator ncInfo;
    HashMap result;
    String block;
    HaSummaryDoc oldbnd = null;

    if (nd == null)
    {
      nd = (HaSummaryDoc)getDocInstance();
    }

    try
    {
      // Copied before polling so the comparison below sees the backup's pre-poll values.
      oldbnd = (HaSummaryDoc)Doc.deepCopy( (HaSummaryDoc)getBackupDoc());
    }
    catch (Exception e)
    {
       Debug.print(e.toString());
       throw new com.obroren.web.common.SwitchException(e.toString());
    }
    try
    {
      //Get switch data
      ncInfo = doGetPoll(swHtml);
      // If no row is returned, nd keeps its previous values and the comparison below runs on
      // those.
      if (ncInfo.hasNext())
      {
        result = (HashMap)ncInfo.next();
        Debug.print(result.toString());

        // since there is only one SUMMARY_BLOCK in the HaSummary.html, so fetch the summary status
        block = SwitchUtil.ifNull(result.get(BLOCK_ID));

        // Only the first row is read, and it must carry the SUMMARY block id.
        if (!block.equals(SUMMARY_BLOCK))
        {
          throw new DataFormatException("Data format wrong for " + swHtml);
        }

        nd.setChassisName( (String) result.get(CHASSISID));
        nd.setLastFailoverTime( (String) result.get(FAILOVER_TIME));
        // A missing or non-numeric summary value throws, and the catch below rethrows it as a
        // SwitchException with the same message.
        nd.setSummaryStatus( Integer.parseInt( (String) result.get(SUMMARY)));
      }
    }
    catch (Exception e)
    {
      Debug.print("HaSummaryClient getDoc failed:" + e.getMessage());
      throw new SwitchException(e.getMessage());
    }

    nd.setNeedRefresh(false);

    // The chassis name is not compared, so a name change alone does not set the flag. Example: a
    // backup with status 1 and time "t" against a new status 1 with a null time gives refresh true
    // through the null-safe time check.
    if (oldbnd != null)
    {
      if ( (nd.getSummaryStatus() != oldbnd.getSummaryStatus())
          || (nd.getLastFailoverTime() == null ? oldbnd.getLastFailoverTime() != null
              : !nd.getLastFailoverTime().equals(oldbnd.getLastFailoverTime())))
      {
        Debug.print("HaSummaryClient: getDoc: refresh == true");
        nd.setNeedRefresh(true);
      }
    }
    else
    {
      // With no backup to compare against, a refresh is always requested.
      nd.setNeedRefresh(true);
    }

    return nd;
  }
  public Object putDoc(Doc d) throws SwitchException
  {
    return null;
  }
}
