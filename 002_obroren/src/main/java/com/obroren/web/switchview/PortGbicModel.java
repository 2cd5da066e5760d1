package com.obroren.web.switchview;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;

import java.util.Map;
import java.util.TreeMap;

/**
 * The SFP / GBIC media details of one port, as the PORT_GBIC block of the page that
 * PortGbicParser reads. A value the switch does not report reads as "".
 */
public class PortGbicModel extends DomainObject
{
    private int m_bladeNumber;
    private int m_portNumber;
    private String m_portType;
    private TreeMap m_values = new TreeMap();

    public PortGbicModel(int bladeNumber, int portNumber)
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

    private String get(String key)
    {
        Object v = m_values.get(key);
        return v instanceof String ? (String) v : "";
    }

    public void setPortType(String portType) { m_portType = portType; }
    public String getPortType() { return m_portType; }

    public String getVendorName() { return get("vendorName"); }
    public String getVendorOUI() { return get("vendorOUI"); }
    public String getVendorPN() { return get("vendorPN"); }
    public String getVendorRev() { return get("vendorRev"); }
    public String getSerialNo() { return get("serialNo"); }
    public String getDateCode() { return get("dateCode"); }
    public String getGbicSpeed() { return get("gbicSpeed"); }
    public String getGbicDistance() { return get("gbicDistance"); }
    public String getIdentifier() { return get("identifier"); }
    public String getConnector() { return get("connector"); }
    public String getEncoding() { return get("encoding"); }
    public String getWaveLength() { return get("waveLength"); }
    public String getTemperature() { return get("temperature"); }
    public String getTxPower() { return get("txPower"); }
    public String getRxPower() { return get("rxPower"); }

    public void updateFrom(DomainObjectI domainObject)
    {
        m_values = new TreeMap(((PortGbicModel) domainObject).m_values);
    }

    public String toChecksumString()
    {
        return getKey() + " " + m_values;
    }

    public Object getKey()
    {
        return m_bladeNumber + "/" + m_portNumber;
    }

    public Object clone()
    {
        try {
            PortGbicModel copy = (PortGbicModel) super.clone();
            copy.m_values = new TreeMap(m_values);
            return copy;
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }
}
