/*
 * Asks the switch which monitors are preset on one port and turns each reply entry into an
 * EEMonitor. The request goes through doOrderedGet. Every entry must echo the requested slot and
 * port and report GOOD, or the whole call throws.
 */
package com.obroren.web.newperf;

import com.obroren.dm.Switch.Port;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class EEMonitorRefClient extends PerfClient implements PerfConstants
{
  private static final String ERR_MSG = "Fail to get pre-set EE monitors.";

  protected static final String SID = "Sid";
  protected static final String DID = "Did";

  public EEMonitorRefClient(PerfContext context)
  {
    setContext(context);
  }
  
  /**
   * Returns null for a null port. For slot 2, port 5 the request suffix is
   * "?cmd=EE_GETREF,portlist=2/5". An empty reply throws.
   */
  public ArrayList getEEMonitors(Port port) throws Exception
  {	  
      if (port == null) return null;

      ArrayList monitors = new ArrayList();
      String html = swHtml + "?cmd=EE_GETREF,portlist=" + port.getSlotNumber() + 
      "/" + port.getPortNumber();

      Iterator portInfo = null;
      portInfo = doOrderedGet(html);
      if (!portInfo.hasNext()) { 
          throw new Exception(ERRMSG); 
      }

      HashMap entry;
      ArrayList eeportInfo;
      String text, ref, sid, did;
      int slotnum, portnum;

      eeportInfo = new ArrayList();
      while (portInfo.hasNext()) 
      {
          entry = (HashMap)portInfo.next();
          slotnum = PerfMonUtil.getInt((String)entry.get("SlotNum"), 10, -1);
          portnum = PerfMonUtil.getInt((String)entry.get("PortNum"), 10, -1);
          if (port.getPortNumber() != portnum ||
              port.getSlotNumber() != slotnum){
                    throw new Exception(ERRMSG); 
          }

          text = (String)entry.get("ErrText");
          if (!text.equals(GOOD)) throw new Exception(text);

          ref = (String)entry.get("EERef");
          if (ref == null) throw new PerformanceException(ERRMSG);

          sid = (String)entry.get(SID);
          if (sid == null) throw new PerformanceException(ERRMSG);
          while (sid.length() < 6) sid = "0" + sid;

          did = (String)entry.get(DID);
          if (did == null) throw new PerformanceException(ERRMSG);
          while (did.length() < 6) did = "0" + did;

          // Entries whose reference trims to "-1" are left out, so the returned list can be empty
          // even when the reply was not.
          if (!ref.trim().equals("-1")) monitors.add(new EEMonitor(port, sid, did, ref));
      }
      
      return monitors;
  }


  public Doc getDoc() throws PerformanceException
  {
    return null;
  }
}
