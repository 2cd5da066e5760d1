/*
 * Wraps a list of PerfSwitchData and finds a switch by domain ID with a linear scan that returns
 * the first match, or null if there is none.
 */
package com.obroren.web.newperf;

import java.util.ArrayList;

public class FabInfo implements PerfConstants
{
    private ArrayList m_fabinfo;

    public FabInfo(ArrayList fabInfo)
    {
    	m_fabinfo = fabInfo;  
    }

    public PerfSwitchData getSwitch(int domain)
    {
        int size = m_fabinfo.size();
        
        for (int i = 0; i < size; i++)
        {
            PerfSwitchData pf = (PerfSwitchData)m_fabinfo.get(i);
            Debug.print("pf domain = " + pf.getDomainId());
            if (pf.getDomainId() == domain)
                return pf;
        }
        return null;
    }

    /**
     * Returns the wrapped list itself, so changes to it show through in both places.
     */
    public ArrayList getFabInfo()
    {
        return m_fabinfo;
    }
}
