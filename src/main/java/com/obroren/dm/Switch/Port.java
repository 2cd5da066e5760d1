package com.obroren.dm.Switch;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.fcr.ExPortProperties;
import com.obroren.web.switchview.PortStatisticModel;
import com.obroren.web.switchview.PortStatusModel;

import java.io.Serializable;
import java.util.Map;
import java.util.TreeMap;

/**
 * An FC port (physical, logical or ICL) of a switch slot. Its attributes are the key=value
 * lines of the port's PORT_STATUS block in "switch.html" (see AdvPortFactory for the keys),
 * plus the access gateway details of "agportcfg.html". The setters taking a userInitiated flag
 * record the change under the PortSetting.html key, so that it can be posted later.
 */
public class Port extends DomainObject implements Comparable, Serializable
{
    private int m_domainId;
    private int m_slotNumber;
    private int m_portNumber;
    private int m_userPortNumber;
    private int m_portIndex;
    private Slot m_slot;
    private boolean m_isLogicalPort;
    private boolean m_alpaCRCErrorCountAvailable;
    private int m_lunFilterLimit;
    /** The views' models stay out of a serialized copy. */
    private transient PortStatusModel m_psm;
    private transient PortStatisticModel m_statsModel;
    private ExPortProperties m_exPortProperties;

    /** The block values, keyed as in the page. */
    private TreeMap m_values = new TreeMap();

    public Port(int domainId, int slotNumber, int portNumber, int userPortNumber)
    {
        m_domainId = domainId;
        m_slotNumber = slotNumber;
        m_portNumber = portNumber;
        m_userPortNumber = userPortNumber;
        m_portIndex = userPortNumber;
    }

    /** Replaces the block values with the given key=value map (header entries left out). */
    public void setValues(Map values)
    {
        m_values = new TreeMap();
        putValues(values);
    }

    /** Adds the given key=value entries (e.g. the AG details of the port), BLOCK_ID left out. */
    public void putValues(Map values)
    {
        java.util.Iterator it = values.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry e = (Map.Entry) it.next();
            if (e.getKey() instanceof String && e.getValue() instanceof String && !"BLOCK_ID".equals(e.getKey()))
                m_values.put(e.getKey(), e.getValue());
        }
    }

    /** The value of the key, or null when the switch did not report it. */
    private String get(String key)
    {
        return (String) m_values.get(key);
    }

    private String get(String key, String def)
    {
        String v = get(key);
        return v == null ? def : v;
    }

    /** "1", "true", "yes" and "on" (any case) are true. */
    private boolean is(String key)
    {
        String v = get(key);
        return v != null && ("1".equals(v.trim()) || "true".equalsIgnoreCase(v.trim())
                || "yes".equalsIgnoreCase(v.trim()) || "on".equalsIgnoreCase(v.trim()));
    }

    private int num(String key, int def)
    {
        try {
            return Integer.parseInt(get(key).trim());
        } catch (Exception e) {
            return def;
        }
    }

    /** Stores a value and, when the user made the change, records it for posting. */
    private void set(String key, String value, boolean userInitiated)
    {
        String old = get(key);
        if (value == null)
            m_values.remove(key);
        else
            m_values.put(key, value);
        if (userInitiated)
            updatePropertyMap(key, old, value);
    }

    private static String flag(boolean b)
    {
        return b ? "1" : "0";
    }

    public int getDomainId() { return m_domainId; }
    public void setDomainId(int domainId) { m_domainId = domainId; }
    public int getSlotNumber() { return m_slotNumber; }
    public int getPortNumber() { return m_portNumber; }
    public int getUserPortNumber() { return m_userPortNumber; }
    public int getPortIndex() { return m_portIndex; }
    public void setPortIndex(Integer portIndex) { m_portIndex = portIndex.intValue(); }
    public Slot getSlot() { return m_slot; }

    public void setSlot(Slot slot)
    {
        m_slot = slot;
        if (slot != null)
            m_slotNumber = slot.getSlotNumber();
    }

    public boolean isLogicalPort() { return m_isLogicalPort; }
    public void setIsLogicalPort(boolean logical) { m_isLogicalPort = logical; }
    public boolean isPhysical() { return !m_isLogicalPort; }
    public PortStatusModel getPortStatusModel() { return m_psm; }
    public void setPortStatusModel(PortStatusModel psm) { m_psm = psm; }
    public PortStatisticModel getPortStatsModel() { return m_statsModel; }
    public void setPortStatsModel(PortStatisticModel model) { m_statsModel = model; }
    public boolean isALPACRCErrorCountAvailable() { return m_alpaCRCErrorCountAvailable; }
    public void setALPACRCErrorCountAvailable(boolean b) { m_alpaCRCErrorCountAvailable = b; }
    public int getLunFilterLimit() { return m_lunFilterLimit; }
    public void setLunFilterLimit(int limit) { m_lunFilterLimit = limit; }

    /* PORT_STATUS values */
    public String getPortId() { return get("portId", ""); }
    public String getPortName() { return get("portName", ""); }
    public String getPortType() { return get("jPortType"); }
    public String getAllowPortType() { return get("allowPortType", ""); }
    public String getLockedPortType() { return get("jLockedPortType"); }
    public void setLockedPortType(String type) { set("jLockedPortType", type, false); }
    public String getPortState() { return get("portState", ""); }
    public String getProtocol() { return get("protocol", "FC"); }
    /** "FC", or "ICL" for the ports behind an ICL connector. */
    public String getPortKind() { return get("portKind", "FC"); }
    public String getSpeed() { return get("speed", ""); }
    public boolean isSpeedNegotiated() { return is("speedNegotiated"); }
    public String getSpeedSupported() { return get("speedsSupported", ""); }
    public String getWwn() { return get("portWwn"); }
    public String getHealth() { return get("health", ""); }
    /** "yes" or "no": whether the port holds a licence. */
    public String isLicensed() { return get("licensedPort", "no"); }
    /** "Yes" or "No": whether the port holds a POD licence that can be moved. */
    public String isLicensable() { return get("isLicensable", "No"); }
    public String getControllable() { return get("controllable", "Yes"); }
    public boolean isPersistentDisable() { return is("persistentDisable"); }
    public String getdPODState() { return get("dPODState", "No"); }
    public boolean isSwapped() { return is("swapped"); }
    public String getBandwidth() { return get("bandwidth", ""); }
    public String getAuthenticationType() { return get("authType", ""); }
    public String getAdditionalPortInfo() { return get("additionalPortInfo", ""); }
    public String getRemoteNode() { return get("remoteNode", ""); }
    public String getRemotePort() { return get("remotePort", ""); }
    public String getRemotePortId() { return get("remotePortId"); }
    public int getLogicalPortNumber() { return num("logicalPortNum", m_userPortNumber); }
    public String getLogicalPortWWN() { return get("logicalPortWwn"); }
    public boolean isTopTalkerEnabled() { return is("topTalkerEnabled"); }
    public boolean isOnPositron() { return is("onPositron"); }
    public boolean isOnTriton() { return is("onTriton"); }

    /** Whether the port sits on a Xenon blade (blade id 39). */
    public boolean isOnXenon() { return m_slot != null && m_slot.isXenonSupported(); }

    /** "Persistent Disabled" when so configured, else the reported status. */
    public String getStatus()
    {
        return isPersistentDisable() ? "Persistent Disabled" : get("status", "");
    }

    public boolean isPortEnabled() { return !get("status", "").toLowerCase().startsWith("disabled"); }
    public boolean isOnline() { return "Online".equalsIgnoreCase(getPortState()); }
    public boolean isOffline() { return !isOnline(); }

    /* trunking */
    public boolean isTrunkEnabled() { return is("trunkEnabled"); }
    public boolean isTrunkMaster() { return is("trunkMaster"); }
    public String getTrunkMasterPortId() { return get("trunkMasterPortId", ""); }
    /** The user port number of the trunk master, empty when the port is in no trunk. */
    public String getMasterPort() { return get("masterPort", ""); }
    public boolean isMasterPort() { return String.valueOf(m_userPortNumber).equals(getMasterPort()); }
    /** The F-port trunk area, -1 when the port is in none. */
    public int getTrunkAreaId() { return num("trunkAreaId", -1); }
    public boolean isTrunkAreaPresent() { return getTrunkAreaId() != -1; }
    public boolean isIndexSameAsTrunkGroupIndex() { return getTrunkAreaId() == m_portIndex; }
    public boolean isFTrunkOnline() { return isTrunkAreaPresent() && isOnline(); }
    public int getAreaId() { return num("areaId", m_portIndex); }
    public int getDefaultAreaID() { return num("defaultAreaId", m_portIndex); }
    public boolean isFPortTrunkEligible() { return is("fPortTrunkEligible"); }

    /* features */
    public boolean isNPIVCapable() { return is("npivCapable"); }
    public boolean isNPIVEnabled() { return is("npivEnabled"); }
    public boolean isQOSCapable() { return is("qosCapable"); }
    public boolean isQOSEnabled() { return is("qosEnabled"); }
    public boolean isFCFastWriteEnabled() { return is("fcFastWriteEnabled"); }
    public boolean isRateLimitCapable() { return is("rateLimitCapable"); }
    /** The ingress rate limit in Mb/s, 0 when not set. */
    public int getRateLimit() { return num("rateLimit", 0); }
    public String getRateLimitInMbps() { return String.valueOf(getRateLimit()); }
    public String getRateLimitInGbps() { return String.valueOf(getRateLimit() / 1000.0); }
    public String getRateLimitsSupported() { return get("rateLimitsSupported", ""); }
    public String getLinkDistance() { return get("distance", "L0"); }
    public String getEstimatedDistance() { return get("estimatedDistance", ""); }
    public boolean isEPortDisabled() { return is("ePortDisabled"); }
    public boolean isExPortLocked() { return is("exPortLocked"); }
    public boolean isGPortLocked() { return is("gPortLocked"); }
    public boolean isLPortLocked() { return is("lPortLocked"); }

    /* access gateway ("agportcfg.html") */
    public String getNPortGroupID() { return get("nPortGroupID"); }
    public String getPrimaryNPort() { return get("primaryNPort", ""); }
    public String getSecondaryNPort() { return get("secondaryNPort", ""); }
    public String getPrimaryPortNums() { return get("primaryPortNums", ""); }
    public String getSecondaryPortNums() { return get("secondaryPortNums", ""); }
    public String getOnlineFportNums() { return get("onlineFportNums", ""); }
    public boolean isFailOver() { return is("isFailOver"); }
    public boolean isFailBack() { return is("isFailBack"); }
    public boolean isNportCfgEnabled() { return is("nPortCfgEnabled"); }
    public boolean isMemberOfPrimaryNPort() { return is("isMemberOfPrimaryNPort"); }
    public boolean isIsnPortTrunkPresent() { return is("isnPortTrunkPresent"); }

    /* changes made in Port Admin, recorded under their PortSetting.html keys */
    public void setPortId(String portId, boolean userInitiated) { set("portId", portId, userInitiated); }
    public void setIsEPortDisabled(boolean b, boolean userInitiated) { set("ePortDisabled", flag(b), userInitiated); }
    public void setIsExPortLocked(boolean b, boolean userInitiated) { set("exPortLocked", flag(b), userInitiated); }
    public void setIsGPortLocked(boolean b, boolean userInitiated) { set("gPortLocked", flag(b), userInitiated); }
    public void setIsLPortLocked(boolean b, boolean userInitiated) { set("lPortLocked", flag(b), userInitiated); }
    public void setLinkCostMode(String mode, boolean userInitiated) { set("linkCostMode", mode, userInitiated); }
    public void setLinkDistance(String mode, boolean userInitiated) { set("distance", mode, userInitiated); }
    public void setEstimatedDistance(String km, boolean userInitiated) { set("estimatedDistance", km, userInitiated); }
    public void setRateLimit(int mbps, boolean userInitiated) { set("rateLimit", String.valueOf(mbps), userInitiated); }

    /**
     * Speed 0 is auto-negotiate. Only a changed speed is recorded.
     */
    public void setPortSpeed(int speed, boolean isSpeedChanged, boolean userInitiated)
    {
        set("speedNegotiated", flag(speed == 0), false);
        set("speed", String.valueOf(speed), userInitiated && isSpeedChanged);
    }

    /**
     * The EX-port settings, read through the data-access layer when asked to refresh or on first
     * use; null for a port that is no EX-port.
     */
    public ExPortProperties getExPortProperties(boolean refresh)
    {
        if ((refresh || m_exPortProperties == null) && (("EX-Port".equalsIgnoreCase(getAllowPortType())
                || "VEX-Port".equalsIgnoreCase(getAllowPortType()) || "EX-Port".equalsIgnoreCase(getPortType())))) {
            setExPortProperties(AdvPortFactory.getInstance().loadExPortProperties(this));
        }
        return m_exPortProperties;
    }

    /** Sets the EX-port settings and tells the listeners. */
    public void setExPortProperties(ExPortProperties properties)
    {
        m_exPortProperties = properties;
        fireModelChange(new ModelChangeEvent(this, ModelChangeEvent.EVENT_TYPE_CHANGED));
    }

    /** The number in hexadecimal, zero-padded to the given width, e.g. (12, 2) gives "0c". */
    public String setPortIDPortNumberDisplayFormat(int number, int width)
    {
        StringBuffer hex = new StringBuffer(Integer.toHexString(number));
        while (hex.length() < width)
            hex.insert(0, '0');
        return hex.toString();
    }

    /** "Port N" (the user port number), as the trees show it. */
    public String toLeftTreeNodeString()
    {
        return "Port " + m_userPortNumber;
    }

    /** "Slot S/Port N" on a blade, "Port N" otherwise. */
    public String toRightTreeNodeString()
    {
        return m_slotNumber > 0 ? "Slot " + m_slotNumber + "/Port " + m_portNumber : "Port " + m_portNumber;
    }

    public String toString()
    {
        return m_slotNumber > 0 ? m_slotNumber + "/" + m_portNumber : String.valueOf(m_portNumber);
    }

    /** Ports of a domain order by slot, then port number. */
    public int compareTo(Object o)
    {
        Port p = (Port) o;
        if (m_domainId != p.m_domainId)
            return m_domainId - p.m_domainId;
        if (m_slotNumber != p.m_slotNumber)
            return m_slotNumber - p.m_slotNumber;
        return m_portNumber - p.m_portNumber;
    }

    /** Takes the other port's values and fires a change event. */
    public void updateFrom(DomainObjectI domainObject)
    {
        Port p = (Port) domainObject;
        m_domainId = p.m_domainId;
        m_userPortNumber = p.m_userPortNumber;
        m_portIndex = p.m_portIndex;
        m_isLogicalPort = p.m_isLogicalPort;
        m_values = new TreeMap(p.m_values);
        if (p.m_psm != null)
            m_psm = p.m_psm;
        fireModelChange(new ModelChangeEvent(this, ModelChangeEvent.EVENT_TYPE_CHANGED));
    }

    public String toChecksumString()
    {
        return "Domain Id=" + m_domainId + ", slot=" + m_slotNumber + ", port=" + m_portNumber
                + ", index=" + m_portIndex + ", logical=" + m_isLogicalPort + ", " + m_values;
    }

    /** "SlotNumber=S, portNumber=P". */
    public Object getKey()
    {
        return "SlotNumber=" + m_slotNumber + ", portNumber=" + m_portNumber;
    }
}
