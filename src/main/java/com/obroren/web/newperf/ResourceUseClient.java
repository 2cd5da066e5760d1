/*
 * Fetches per-port resource reference states from the switch and stores them as table rows in a
 * ResourceUseDoc. getDoc creates the document on its first call and reuses it afterwards, reading
 * an ordered list of property maps with one map per port. Each row is a port label followed by 16
 * display strings, which matches the 17 columns of ResourceUsePanel's table. putDoc writes nothing
 * back.
 */
package com.obroren.web.newperf;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.StringTokenizer;

/**********************************************
 * Get res use statistics and filled in ResourceUseDoc.
 **********************************************/
public class ResourceUseClient extends DocClient implements PerfConstants
{

        private ResourceUseDoc m_ref;
        private static final String swHtml = "ActiveRefs.html?port=9999";
        private static final String  SLOT ="SlotNum";
        private static final String  PORT ="PortNum";

        private static final String EEREF = "EERef";
        private static final String FLTREF = "FLTRef";

        private static final String ERR_MSG = "Fail to get resource usage data.";

        public Doc getDoc() throws Exception
        {
		if (m_ref == null)
		{
        		m_ref = (ResourceUseDoc)getDocInstance();
		}
                Iterator refInfo = null;
		try{
                    refInfo = doOrderedGet(swHtml);
                    // An empty reply is treated as a failure rather than as an empty table.
                    if (!refInfo.hasNext()) {
			throw new Exception(ResourceUseClient.ERR_MSG);
                    }

                    ArrayList al = new ArrayList();
                    while (refInfo.hasNext())
                        {
                            ArrayList row = new ArrayList();

                            HashMap m = (HashMap)refInfo.next();
			 

                            int slot = PerfMonUtil.getInt(( String)m.get(ResourceUseClient.SLOT),10,-1);
                            int port = PerfMonUtil.getInt( (String)m.get(ResourceUseClient.PORT),10,-1);

                            String portStr ="";
                            // A slot number of 0 or less is left out of the label: slot 3 with
                            // port 5 gives "Slot3,Port5", while slot -1 gives "Port5".
                            if (slot > 0)
                                portStr += "Slot"+slot+",";
                            portStr += "Port" + port;
                            row.add(portStr);

                            // Column order is fixed as EERef0..EERef7 and then FLTRef24..FLTRef31,
                            // and the panel's headers and tooltips assume this order.
                            for (int i = 0; i < 8; i++)
                                {
                                    String s = (String)m.get(ResourceUseClient.EEREF+i);
                                    row.add( convertToDisplay(s));
                                }

                            for (int i = 24; i < 32; i++)
                                {
                                    String s = (String)m.get(ResourceUseClient.FLTREF+i);
                                    row.add( convertToDisplay(s));
                                }
                            al.add(row);
                        }
                    m_ref.setResourceUse(al);
                    return m_ref;
                }catch( IllegalStateException ise)
                    {
                        throw ise;
                    }
	catch(Exception ee)
	    {
		Debug.print(ee.getMessage());
		throw new Exception(ResourceUseClient.ERR_MSG);
	    }
        }
	
        /***************************
	 * Convert given property string to display string
         ***************************/
	private String convertToDisplay( String propString )
		{
		// Maps a raw property to a cell. Null gives "", and a value starting with "Active" gives
		// its next "="-separated token plus ": InUse" ("Active=5" gives "5: InUse"), or just
		// "InUse" when there is no "=". Anything else gives "Free".
		if ( propString == null)
			return "";
		String returnStr = "Free";
		
                if ( propString.startsWith("Active"))
                    {
                        //get reference value
                        StringTokenizer stk = new StringTokenizer(propString, "=");
                        stk.nextToken();   // Active
                        
                        if (stk.hasMoreTokens())
                            returnStr = stk.nextToken() + ": InUse";
                        else
                            returnStr = "InUse";
                    }
        
                return returnStr;
		}
        public Object putDoc(Doc d) throws PerformanceException
        {
                return null;
        }
}
