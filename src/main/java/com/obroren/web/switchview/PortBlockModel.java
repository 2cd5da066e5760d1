package com.obroren.web.switchview;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.web.common.SwitchUtil;
import com.obroren.web.net.Response;
import com.obroren.web.secsan.SecureRequest;

import java.net.URL;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * The values of one port's block on a page that the switch serves per port, as the block's
 * key=value lines: PortGbicModel and PortStatisticModel. A value the switch does not report
 * reads as "".
 */
abstract class PortBlockModel extends DomainObject
{
    private int m_bladeNumber;
    private int m_portNumber;
    private TreeMap m_values = new TreeMap();

    PortBlockModel(int bladeNumber, int portNumber)
    {
        m_bladeNumber = bladeNumber;
        m_portNumber = portNumber;
    }

    public int getBladeNumber() { return m_bladeNumber; }
    public int getPortNumber() { return m_portNumber; }

    /** Takes the key=value lines of the port's block. */
    public void setValues(Map values)
    {
        m_values = new TreeMap(values);
    }

    protected String get(String key)
    {
        Object v = m_values.get(key);
        return v instanceof String ? (String) v : "";
    }

    /**
     * Fetches "page?slot=S&amp;port=P" for this port and takes the values of its "blockPrefix S P"
     * block. A refused request leaves the values as they were.
     */
    void read(URL codeBase, String page, String blockPrefix) throws Exception
    {
        SecureRequest req = new SecureRequest(page + "?slot=" + m_bladeNumber + "&port=" + m_portNumber,
                new Hashtable(), null, AdvSwitchFactory.getInstance().getContext());
        Response res = req.sendWithRetry(codeBase);
        if (res.getStatus() == 401 || res.getStatus() == 403)
            return;
        String blockId = blockPrefix + "_" + m_bladeNumber + "_" + m_portNumber;
        Iterator it = SwitchUtil.parseInputStream(res.getData());
        while (it.hasNext()) {
            HashMap block = (HashMap) it.next();
            if (blockId.equals(block.get("BLOCK_ID")))
                setValues(block);
        }
    }

    public void updateFrom(DomainObjectI domainObject)
    {
        m_values = new TreeMap(((PortBlockModel) domainObject).m_values);
    }

    public String toChecksumString()
    {
        return getKey() + " " + m_values;
    }

    public Object getKey()
    {
        return m_bladeNumber + "/" + m_portNumber;
    }

    public Object clone() throws CloneNotSupportedException
    {
        PortBlockModel copy = (PortBlockModel) super.clone();
        copy.m_values = new TreeMap(m_values);
        return copy;
    }
}
