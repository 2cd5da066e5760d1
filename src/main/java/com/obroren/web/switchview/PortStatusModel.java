package com.obroren.web.switchview;

import java.util.Map;
import java.util.TreeMap;

/**
 * The status of one port (FC, GigE or ICL) as its PORT_STATUS, GIGEPORT_STATUS or
 * ICLPORT_STATUS block of "switch.html" reports it. It registers with SwitchAlertModel, which
 * clears it when Switch Explorer starts anew.
 */
public class PortStatusModel implements SwitchAlertListener
{
    private TreeMap m_values = new TreeMap();

    public PortStatusModel(Map block)
    {
        setValues(block);
        SwitchAlertModel.getInstance().addSwitchAlertListener(this);
    }

    /** Takes the key=value lines of the port's block. */
    public void setValues(Map block)
    {
        TreeMap values = new TreeMap();
        java.util.Iterator it = block.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry e = (Map.Entry) it.next();
            if (e.getValue() instanceof String)
                values.put(e.getKey(), e.getValue());
        }
        m_values = values;
    }

    private String get(String key)
    {
        Object v = m_values.get(key);
        return v == null ? "" : (String) v;
    }

    private int num(String key)
    {
        try {
            return Integer.parseInt(get(key).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public int getBladeNumber() { return num("SlotNum"); }
    public int getPortNumber() { return m_values.containsKey("PortNum") ? num("PortNum") : num("ConnectorNum"); }
    /** e.g. "F-Port", "GigE-Port", "Ethernet". */
    public String getPortType() { return get("jPortType"); }
    public String getPortState() { return get("portState"); }
    public String getStatus() { return get("status"); }
    public String getLicensedPort() { return get("licensedPort"); }
    public int getPortSpeed() { return num("speed"); }
    public String getGbicType() { return get("gbicType"); }
    /** The FC ports of the blade, counted before its GigE ports. */
    public int getFCPortCount() { return num("fcPortCount"); }
    public int getLinkActivityLedState() { return num("linkActivityLed"); }
    public int getAttentionLedState() { return num("attentionLed"); }
    public int getSpeedLedState() { return num("speedLed"); }
    /** The Fabric Watch health of the port, null when not reported. */
    public String getFwHealth() { return (String) m_values.get("fwHealth"); }

    /** The alerts were cleared: the status reads as unknown until the next poll. */
    public void alertsCleared()
    {
        TreeMap values = new TreeMap();
        String[] keep = { "SlotNum", "PortNum", "ConnectorNum" };
        for (int i = 0; i < keep.length; i++)
            if (m_values.containsKey(keep[i]))
                values.put(keep[i], m_values.get(keep[i]));
        m_values = values;
    }
}
