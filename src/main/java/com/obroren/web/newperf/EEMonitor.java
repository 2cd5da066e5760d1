/*
 * Holds one preset monitor: its port plus source ID, destination ID and reference strings. The
 * constructor sets them once, and afterwards they are only read.
 */
package com.obroren.web.newperf;

import com.obroren.dm.Switch.Port;

public class EEMonitor 
{
    private String m_sid;
    private String m_did;
    private String m_ref;
    private Port m_port;
    
    /** Creates a new instance of EEMonitor */
    public EEMonitor(Port port, String sid, String did, String ref) 
    {
        m_sid = sid;
        m_did = did;
        m_ref = ref;
        m_port = port;
    }
    
    public Port getPort()
    {
        return m_port;
    }
    
    public String getSid()
    {
        return m_sid;
    }
    
    public String getDid()
    {
        return m_did;
    }
    
    public String getRef()
    {
        return m_ref;
    }
}
