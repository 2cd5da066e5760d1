/*
 * Answers lookups against a map that the caller passes in and that is kept as given. Its keys are
 * "domain,port" strings built from two ints, and its values are lists of entry lists. The port
 * checks build that key, return false when it has no list, and otherwise scan the element at index
 * 2 of each entry.
 */
package com.obroren.web.newperf;

import java.util.ArrayList;
import java.util.HashMap;

public class NsInfo implements PerfConstants
{
   private HashMap m_nsinfo;

   public NsInfo(HashMap hm)
   {
	m_nsinfo = hm;
   }

   public ArrayList getNsData(Object key)
   {
	return (ArrayList)m_nsinfo.get( key );
   }

   public boolean hasDevicesOnPort(int dom, int port)
   {
	String hashKey = dom + "," + port;
	if (m_nsinfo.get(hashKey) == null) {
	    return false;
        }
	return true;
   }

   public boolean hasPidOnPort(int dom, int port, String pid)
   {
	String hashKey = dom + "," + port;
        ArrayList al = getNsData(hashKey);
        if (al == null) {
                return false;
        }
        int size = al.size();
        for (int i=0; i<size; i++) {
                ArrayList ns = (ArrayList)al.get(i);
                String temp = (String)ns.get(2);
                if ( pid.equalsIgnoreCase(temp) )
                    return true;
        }
        return false;
   }

   public boolean hasAlpaOnPort(int dom, int port, String alpa)
   {
	String hashKey = dom + "," + port;
        ArrayList al = getNsData(hashKey);
        if (al == null) {
                return false;
        }
        int size = al.size();
        for (int i=0; i<size; i++) {
                ArrayList ns = (ArrayList)al.get(i);
                String temp = (String)ns.get(2);
                // Only the part of element 2 from its fifth character on is compared, ignoring
                // case; an element shorter than four characters would throw.
                if ( alpa.equalsIgnoreCase(temp.substring(4)) )
                    return true;
        }
        return false;
   }


   public boolean isPidInNsTable(Object pid)
   {
	if ( m_nsinfo.get(pid) != null )
            return true;
        return false;
   }

 
}
