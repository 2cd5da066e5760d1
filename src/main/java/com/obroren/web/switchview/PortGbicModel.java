package com.obroren.web.switchview;

/**
 * The SFP / GBIC media details of one port, as the PORT_GBIC block of the page that
 * PortGbicParser reads. A value the switch does not report reads as "".
 */
public class PortGbicModel extends PortBlockModel
{
    private String m_portType;

    public PortGbicModel(int bladeNumber, int portNumber)
    {
        super(bladeNumber, portNumber);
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
}
