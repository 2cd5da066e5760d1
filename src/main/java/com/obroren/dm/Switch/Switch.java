/*
 * Holds one switch's switch-level values and a map of its slots, and answers port, slot and
 * licence questions by scanning them. Port lookups go through getAllPorts, which gathers the FC
 * and logical ports of every slot and falls back to the flat port list only when the slots yield
 * none. Page values arrive as strings for several flags and pass through toBool, while licence
 * checks are substring searches of the licence list. updateFrom copies only switch-level state
 * into an existing instance and resets the available licence count, so computeAvailableLicense
 * must run again after each merge.
 */
package com.obroren.dm.Switch;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.web.common.SwitchException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

/**
 * The switch model: the SWITCH_INFORMATION block of "switch.html" and the slots that hold its
 * FC, GigE, ICL and logical ports. Built by AdvSwitchFactory (merged into the cached switch,
 * firing model-change events) and by SlotFactory.
 */
public class Switch extends DomainObject implements Comparable, Serializable
{
    /**
     * Also drives ordering in compareTo and the text of getKey, so changing it changes how
     * switches sort and match.
     */
    private int m_domainId;
    private String m_switchName;
    private String m_switchState;
    private int m_switchType;
    private String m_switchMinorType;
    private int m_modelType;
    /**
     * Has no getter here; it is set only from a switch type through setIsQLSupported and carried
     * across by updateFrom.
     */
    private boolean m_isQLSupported;
    private String m_wwn;
    private String m_morphedWWN;
    private String m_switchEtherIP;
    private String m_switchEtherIPv6;
    private String m_fosVersion;
    private boolean m_fmsMode;
    /** The feature names of the installed licences as the switch lists them, e.g. "Web, Trunking". */
    private String m_licensedFeature;
    private boolean m_fcrFeatureSupported;
    private boolean m_fcrEnabled;
    private boolean m_fcrLicensed;
    private boolean m_iscsiFeatureSupported;
    private boolean m_iscsiEnabled;
    private boolean m_interOpMode;
    private boolean m_portSwapFeatureEnabled;
    private boolean m_securedFabric;
    private int m_maxLicensedPort;
    /**
     * updateFrom sets this back to -1 as well, because the merged switch may license a different
     * port count.
     */
    private int m_availableLicense = -1;
    private boolean m_podSupported;
    private boolean m_podDynamic;
    private boolean m_dPODSupported;
    private boolean m_agEnabled;
    private boolean m_agSupported;
    private boolean m_fcsEnabled;
    private boolean m_primaryFCS;
    private boolean m_fcsPresent;
    private boolean m_amIFCS;
    private boolean m_fcFastWriteModeEnabled;
    private boolean m_dhcpCapable;
    private boolean m_vfEnabled;
    private boolean m_lfEnabled;
    private boolean m_baseSwitch;
    private boolean m_defaultSwitch;
    private boolean m_usbSupported;
    private boolean m_chassisBased;
    private boolean m_slotPresentOnChassis;
    /**
     * Stored as reported; nothing here keeps it in step with the number of entries in the slots
     * map.
     */
    private int m_numSlots;
    private int m_maxPort;

    /** Slots keyed by Slot.getKey(). */
    private HashMap m_slotsMap = new HashMap();
    /**
     * Set independently of m_slotsMap; the slot queries below read the map, not this array.
     */
    private Slot[] m_populatedSlots;
    /**
     * Read only by getAllPorts, and only when no slot contributes any FC or logical port.
     */
    private ArrayList m_portList = new ArrayList();
    /**
     * Not copied by updateFrom, so a merged switch keeps its own fabric info.
     */
    private FabricInfo m_fabricInfo;

    public Switch(int domainId)
    {
        m_domainId = domainId;
    }

    /** Values such as "1", "true" or "yes" (any case) are true; anything else, and null, is false. */
    private static boolean toBool(String value)
    {
        // Each comparison trims first, so " TRUE " and "1 " give true, while "on", "0", "no" and
        // "" give false.
        return value != null && ("1".equals(value.trim()) || "true".equalsIgnoreCase(value.trim())
                || "yes".equalsIgnoreCase(value.trim()));
    }

    /** Whether the licence list names the given feature (a case-sensitive substring match). */
    private boolean hasLicense(String feature)
    {
        // Example: with the list "Web, Trunking", hasLicense("Trunking") is true but
        // hasLicense("trunking") is false, and a shorter name contained in a longer feature name
        // would also match.
        return m_licensedFeature != null && m_licensedFeature.indexOf(feature) != -1;
    }

    public int getDomainId() { return m_domainId; }
    public void setDomainId(int domainId) { m_domainId = domainId; }
    public String getSwitchName() { return m_switchName; }
    public void setSwitchName(String name) { m_switchName = name; }
    public String getSwitchState() { return m_switchState; }
    public void setSwitchState(String state) { m_switchState = state; }
    public int getSwitchType() { return m_switchType; }
    public void setSwitchType(int type) { m_switchType = type; }
    public String getSwitchMinorType() { return m_switchMinorType; }
    public void setSwitchMinorType(String minorType) { m_switchMinorType = minorType; }
    public int getModelType() { return m_modelType; }
    public void setModelType(int modelType) { m_modelType = modelType; }
    public String getWwn() { return m_wwn; }
    public void setWwn(String wwn) { m_wwn = wwn; }
    public String getMorphedWWN() { return m_morphedWWN; }
    public void setMorphedWWN(String wwn) { m_morphedWWN = wwn; }
    public String getSwitchEtherIP() { return m_switchEtherIP; }
    public void setSwitchEtherIP(String ip) { m_switchEtherIP = ip; }
    public String getSwitchEtherIPv6() { return m_switchEtherIPv6; }
    public void setSwitchEtherIPv6(String ip) { m_switchEtherIPv6 = ip; }
    public String getFosVersion() { return m_fosVersion; }
    public void setFosVersion(String version) { m_fosVersion = version; }
    public boolean isFmsMode() { return m_fmsMode; }
    public void setFmsMode(boolean fmsMode) { m_fmsMode = fmsMode; }
    public String getLicensedFeature() { return m_licensedFeature; }
    public void setLicensedFeature(String features) { m_licensedFeature = features; }

    /**
     * QuickLoop is not supported on the switch types that have no loop ports.
     */
    public void setIsQLSupported(int switchType)
    {
        // Any other type, including 0 before a type is set, counts as supported.
        m_isQLSupported = !(switchType == 46 || switchType == 55);
    }

    public boolean isFCRFeatureSupported() { return m_fcrFeatureSupported; }
    public void setFCRFeatureSupport(String value) { m_fcrFeatureSupported = toBool(value); }
    public boolean isFCREnabled() { return m_fcrEnabled; }
    public void setFCREnabled(String value) { m_fcrEnabled = toBool(value); }
    /**
     * Takes a boolean directly, unlike the FCR support and enabled setters, which parse strings;
     * hasFCRLicense reads this flag rather than the licence list.
     */
    public void setFCRLicensed(boolean licensed) { m_fcrLicensed = licensed; }
    public boolean isISCSIFeatureSupported() { return m_iscsiFeatureSupported; }
    public void setISCSIFeatureSupport(String value) { m_iscsiFeatureSupported = toBool(value); }
    public boolean isISCSIEnabled() { return m_iscsiEnabled; }
    public void setISCSIEnabled(String value) { m_iscsiEnabled = toBool(value); }
    public boolean isInterOpMode() { return m_interOpMode; }
    public void setInterOpMode(boolean interOp) { m_interOpMode = interOp; }
    public boolean isPortSwapFeatureEnabled() { return m_portSwapFeatureEnabled; }
    public void setPortSwapFeatureEnabled(String value) { m_portSwapFeatureEnabled = toBool(value); }
    public boolean isSecuredFabric() { return m_securedFabric; }
    public void setSecuredFabric(String value) { m_securedFabric = toBool(value); }
    public int getMaxLicensedPort() { return m_maxLicensedPort; }
    public void setMaxLicensedPort(int max) { m_maxLicensedPort = max; }
    public boolean isPodSupported() { return m_podSupported; }
    public void setPodSupported(boolean pod) { m_podSupported = pod; }
    public boolean isPodDynamic() { return m_podDynamic; }
    public void setPodDynamic(boolean dynamic) { m_podDynamic = dynamic; }
    public boolean isDPODSupported() { return m_dPODSupported; }
    public void setDPODSupported(boolean dpod) { m_dPODSupported = dpod; }
    public boolean isAGEnabled() { return m_agEnabled; }
    public void setAGEnabled(boolean ag) { m_agEnabled = ag; }
    public boolean isAGSupported() { return m_agSupported; }
    public void setAGSupported(boolean ag) { m_agSupported = ag; }
    public boolean isFCSEnabled() { return m_fcsEnabled; }
    public void setFCSEnabled(boolean fcs) { m_fcsEnabled = fcs; }
    public boolean isPrimaryFCS() { return m_primaryFCS; }
    public void setPrimaryFCS(boolean primary) { m_primaryFCS = primary; }
    public boolean isFCSPresent() { return m_fcsPresent; }
    public void setFCSPresent(boolean present) { m_fcsPresent = present; }
    public boolean isAmIFCS() { return m_amIFCS; }
    public void setAmIFCS(boolean fcs) { m_amIFCS = fcs; }
    public boolean isFcFastWriteModeEnabled() { return m_fcFastWriteModeEnabled; }
    public void setFCFastWriteModeEnabled(boolean enabled) { m_fcFastWriteModeEnabled = enabled; }
    public boolean isDHCPCapable() { return m_dhcpCapable; }
    public void setDHCPCapable(boolean capable) { m_dhcpCapable = capable; }
    public boolean isVFEnabled() { return m_vfEnabled; }
    public void setVFEnabled(boolean vf) { m_vfEnabled = vf; }
    public boolean isLFEnabled() { return m_lfEnabled; }
    public void setLFEnabled(boolean lf) { m_lfEnabled = lf; }
    public boolean isBaseSwitch() { return m_baseSwitch; }
    public void setBaseSwitch(boolean base) { m_baseSwitch = base; }
    public boolean isDefaultSwitch() { return m_defaultSwitch; }
    public void setDefaultSwitch(boolean def) { m_defaultSwitch = def; }
    public boolean isUSBSupported() { return m_usbSupported; }
    public void setUSBSupported(boolean usb) { m_usbSupported = usb; }
    public boolean isChassisBased() { return m_chassisBased; }
    public void setChassisBased(boolean chassis) { m_chassisBased = chassis; }
    public boolean isSlotPresentOnChassis() { return m_slotPresentOnChassis; }
    public void setSlotPresenceOnChassis(boolean present) { m_slotPresentOnChassis = present; }
    public int getNumSlots() { return m_numSlots; }
    public void setNumSlots(int numSlots) { m_numSlots = numSlots; }
    public int getMaxPort() { return m_maxPort; }
    public void setMaxPort(int maxPort) { m_maxPort = maxPort; }
    public void setPortList(ArrayList ports) { m_portList = ports; }
    public FabricInfo getFabricInfo() { return m_fabricInfo; }
    public void setFabricInfo(FabricInfo fabricInfo) { m_fabricInfo = fabricInfo; }
    public Slot[] getPopulatedSlots() { return m_populatedSlots; }
    public void setPopulatedSlots(Slot[] slots) { m_populatedSlots = slots; }

    /** Switch type 46 (the FCR / FCIP router with GigE ports). */
    public boolean isSprint() { return m_switchType == 46; }

    /** Switch type 55 (the application platform switch). */
    public boolean isSabre() { return m_switchType == 55; }

    /* Feature licences, read from the licence list the switch reports. */
    public boolean hasFCRLicense() { return m_fcrLicensed; }
    /**
     * These four check the licence text, so they depend on the exact spelling and case the switch
     * uses for each feature.
     */
    public boolean hasTrunkingLicense() { return hasLicense("Trunking"); }
    public boolean hasQOSLicense() { return hasLicense("QoS"); }
    public boolean hasExtendedFabricLicense() { return hasLicense("Extended Fabric"); }
    public boolean hasFCFastWriteLicense() { return hasLicense("FC FastWrite"); }

    /** Dynamic POD states can be changed only on a switch that supports DPOD in dynamic mode. */
    public boolean isDPODStateConfigurable()
    {
        // Both flags must be set; a switch supporting DPOD in a static POD mode is not
        // configurable.
        return m_dPODSupported && m_podDynamic;
    }

    /** -1 until computeAvailableLicense has run. */
    public int getAvailableLicense() { return m_availableLicense; }

    /**
     * Available POD licences: the licensed port count less the physical ports that hold a
     * licence.
     */
    public void computeAvailableLicense()
    {
        // getAllPorts includes logical ports, which is why only physical ports are counted below.
        int used = 0;
        Port[] ports = getAllPorts();
        for (int i = 0; i < ports.length; i++) {
            // isLicensed returns a string, compared ignoring case, so "YES" and "yes" both count
            // and anything else does not.
            if (ports[i].isPhysical() && "yes".equalsIgnoreCase(ports[i].isLicensed()))
                used++;
        }
        // Example: 24 licensed ports with 16 physical ports marked "yes" gives 8; the difference
        // is stored as is.
        m_availableLicense = m_maxLicensedPort - used;
    }

    public HashMap getSlotsMap() { return m_slotsMap; }

    public void setSlotsMap(HashMap slotsMap)
    {
        // A null argument becomes an empty map, so the loops over m_slotsMap.values() never meet
        // null.
        m_slotsMap = (slotsMap == null) ? new HashMap() : slotsMap;
    }

    /**
     * The slots in slot-number order (the logical slot -1 first). Declared with the
     * SwitchException that the views calling it catch.
     */
    public Slot[] getSlots() throws SwitchException
    {
        // sortedSlots itself throws nothing; the throws clause only keeps callers' catch blocks
        // valid.
        return sortedSlots();
    }

    private Slot[] sortedSlots()
    {
        // Sorting works on a fresh array taken from the values, so the map itself is never
        // reordered.
        Slot[] slots = (Slot[]) m_slotsMap.values().toArray(new Slot[0]);
        Arrays.sort(slots);
        return slots;
    }

    public void setSlots(Slot[] slots)
    {
        HashMap map = new HashMap();
        // A null array yields an empty map; two slots with the same key leave only the later one.
        for (int i = 0; slots != null && i < slots.length; i++)
            map.put(slots[i].getKey(), slots[i]);
        m_slotsMap = map;
    }

    /** The slot with the given number, or null. */
    public Slot getSlot(int slotNumber)
    {
        // The map is keyed by Slot.getKey(), not by number, so finding a slot by number takes a
        // linear scan.
        Iterator it = m_slotsMap.values().iterator();
        while (it.hasNext()) {
            Slot slot = (Slot) it.next();
            // If two slots share a number, which one is returned depends on HashMap iteration
            // order.
            if (slot.getSlotNumber() == slotNumber)
                return slot;
        }
        return null;
    }

    /** Whether a populated slot holds the given number. */
    public boolean isValidSlot(int slotNumber)
    {
        Slot slot = getSlot(slotNumber);
        // A slot that exists but is not populated counts as invalid.
        return slot != null && slot.isPopulated();
    }

    /** The populated slot numbers, e.g. "1, 2, 7". */
    public String getValidSlotsStr()
    {
        StringBuffer sb = new StringBuffer();
        Slot[] slots = sortedSlots();
        for (int i = 0; i < slots.length; i++) {
            // Unpopulated slots are skipped before the separator test, so none leave a stray
            // comma.
            if (!slots[i].isPopulated())
                continue;
            // Example: slots 1 and 7 populated and 2 empty gives "1, 7".
            if (sb.length() > 0)
                sb.append(", ");
            sb.append(slots[i].getSlotNumber());
        }
        return sb.toString();
    }

    /** Whether the slot holds an FC port with this number. */
    public boolean isValidPort(int portNumber, int slotNumber)
    {
        Slot slot = getSlot(slotNumber);
        // getPorts is checked for null before getPort is asked for a port number.
        return slot != null && slot.getPorts() != null && slot.getPort(portNumber) != null;
    }

    /** Whether the slot holds a GigE port with this number. */
    public boolean isValidGiGePort(int portNumber, int slotNumber)
    {
        Slot slot = getSlot(slotNumber);
        return slot != null && slot.getGigEPort(portNumber) != null;
    }

    /** All FC ports of all slots, logical ports included. */
    private Port[] getAllPorts()
    {
        // Ports are gathered in HashMap iteration order, so the first-match lookups below depend
        // on that order.
        ArrayList all = new ArrayList();
        Iterator it = m_slotsMap.values().iterator();
        while (it.hasNext()) {
            Slot slot = (Slot) it.next();
            if (slot.getPorts() != null)
                all.addAll(Arrays.asList(slot.getPorts()));
            if (slot.getLogicalPortsMap() != null)
                all.addAll(slot.getLogicalPortsMap().values());
        }
        // The flat list is a fallback: once any slot yields a port, m_portList is ignored
        // entirely.
        if (all.isEmpty() && m_portList != null)
            all.addAll(m_portList);
        return (Port[]) all.toArray(new Port[0]);
    }

    /** The port with the given user port number (the port index), or null. */
    public Port getPort(int userPortNumber)
    {
        Port[] ports = getAllPorts();
        for (int i = 0; i < ports.length; i++) {
            // Returns the first port whose user port number matches, in getAllPorts order.
            if (ports[i].getUserPortNumber() == userPortNumber)
                return ports[i];
        }
        return null;
    }

    /** The port with the given key (Port.getKey()), or null. */
    public Port getPort(String portKey)
    {
        Port[] ports = getAllPorts();
        for (int i = 0; i < ports.length; i++) {
            // A null key matches no port, so the result is null.
            if (ports[i].getKey().equals(portKey))
                return ports[i];
        }
        return null;
    }

    /** The port whose port WWN matches, ignoring case, or null. */
    public Port getPortBasedOnPortWWn(String portWWN)
    {
        Port[] ports = getAllPorts();
        for (int i = 0; i < ports.length; i++) {
            // Ports with no WWN are skipped; a null argument matches nothing because
            // equalsIgnoreCase(null) is false.
            if (ports[i].getWwn() != null && ports[i].getWwn().equalsIgnoreCase(portWWN))
                return ports[i];
        }
        return null;
    }

    /** All GigE ports of all slots, keyed by GigEPort.getKey(). */
    public HashMap getAllGigEPorts()
    {
        // Merges each slot's GigE map into a new map; if two slots share a key, the slot iterated
        // later wins.
        HashMap all = new HashMap();
        Iterator it = m_slotsMap.values().iterator();
        while (it.hasNext()) {
            HashMap gige = ((Slot) it.next()).getGigEPortsMap();
            if (gige != null)
                all.putAll(gige);
        }
        return all;
    }

    public boolean hasGigePorts()
    {
        // Builds the full merged map just to test whether it is empty.
        return getAllGigEPorts().size() > 0;
    }

    /** Same as hasGigePorts; Performance Monitor asks it of fabric switches. */
    public boolean hasGigePortsFab()
    {
        return hasGigePorts();
    }

    /**
     * The iSCSI ports by slot: for each slot whose blade supports iSCSI, its slot number as a
     * string (e.g. "4") to its GigE ports map (keyed "slot:port"), as the iSCSI setup wizard reads it.
     */
    public HashMap getISCSIPorts()
    {
        HashMap iscsi = new HashMap();
        Iterator it = m_slotsMap.values().iterator();
        while (it.hasNext()) {
            Slot slot = (Slot) it.next();
            // The slot's own map is stored, not a copy, so changes made through the result reach
            // the slot.
            if (slot.isISCSISupported() && slot.getGigEPortsMap() != null)
                iscsi.put(String.valueOf(slot.getSlotNumber()), slot.getGigEPortsMap());
        }
        return iscsi;
    }

    /** The slots whose blades support EX-ports. */
    public Collection getFCRSupportingBlades()
    {
        ArrayList blades = new ArrayList();
        // Using the sorted slots keeps the returned blades in slot-number order.
        Slot[] slots = sortedSlots();
        for (int i = 0; i < slots.length; i++) {
            if (slots[i].isExPortSupported())
                blades.add(slots[i]);
        }
        return blades;
    }

    /** The number of slots holding an application platform blade. */
    public int getAPBladeCount()
    {
        int count = 0;
        // Counts slots, not ports, and includes unpopulated slots if they report AP firmware
        // download support.
        Slot[] slots = sortedSlots();
        for (int i = 0; i < slots.length; i++) {
            if (slots[i].isAPFwdlSupported())
                count++;
        }
        return count;
    }

    /** True when every slot with GigE ports runs FC FastWrite. */
    public boolean isFastWriteEnabledOnAllSlots()
    {
        // Tracks whether any slot has GigE ports at all, so a switch with none yields false, not
        // true.
        boolean any = false;
        Slot[] slots = sortedSlots();
        for (int i = 0; i < slots.length; i++) {
            // Slots with no GigE ports neither pass nor fail the check.
            if (slots[i].getGigEPortCount() == 0)
                continue;
            any = true;
            // Example: slots 2 and 4 with GigE ports, FastWrite on only in slot 2, gives false at
            // slot 4.
            if (!slots[i].isFcFastWriteModeEnabled())
                return false;
        }
        return any;
    }

    public int compareTo(Object o)
    {
        // Ascending by domain id; an argument that is not a Switch throws ClassCastException.
        return m_domainId - ((Switch) o).getDomainId();
    }

    /**
     * Copies the switch-level values (not the slots, which AdvSwitchFactory merges itself) and
     * fires a change event.
     */
    public void updateFrom(DomainObjectI domainObject)
    {
        // The cast requires a Switch; other DomainObjectI types throw ClassCastException.
        Switch s = (Switch) domainObject;
        // The slots map, populated slots, port list and fabric info are left as they are on this
        // instance.
        m_domainId = s.m_domainId;
        m_switchName = s.m_switchName;
        m_switchState = s.m_switchState;
        m_switchType = s.m_switchType;
        m_switchMinorType = s.m_switchMinorType;
        m_modelType = s.m_modelType;
        m_isQLSupported = s.m_isQLSupported;
        m_wwn = s.m_wwn;
        m_morphedWWN = s.m_morphedWWN;
        m_switchEtherIP = s.m_switchEtherIP;
        m_switchEtherIPv6 = s.m_switchEtherIPv6;
        m_fosVersion = s.m_fosVersion;
        m_fmsMode = s.m_fmsMode;
        m_licensedFeature = s.m_licensedFeature;
        m_fcrFeatureSupported = s.m_fcrFeatureSupported;
        m_fcrEnabled = s.m_fcrEnabled;
        m_fcrLicensed = s.m_fcrLicensed;
        m_iscsiFeatureSupported = s.m_iscsiFeatureSupported;
        m_iscsiEnabled = s.m_iscsiEnabled;
        m_interOpMode = s.m_interOpMode;
        m_portSwapFeatureEnabled = s.m_portSwapFeatureEnabled;
        m_securedFabric = s.m_securedFabric;
        m_maxLicensedPort = s.m_maxLicensedPort;
        // Reset rather than copied, since licensed ports must be counted against this instance's
        // ports by computeAvailableLicense.
        m_availableLicense = -1;
        m_podSupported = s.m_podSupported;
        m_podDynamic = s.m_podDynamic;
        m_dPODSupported = s.m_dPODSupported;
        m_agEnabled = s.m_agEnabled;
        m_agSupported = s.m_agSupported;
        m_fcsEnabled = s.m_fcsEnabled;
        m_primaryFCS = s.m_primaryFCS;
        m_fcsPresent = s.m_fcsPresent;
        m_amIFCS = s.m_amIFCS;
        m_fcFastWriteModeEnabled = s.m_fcFastWriteModeEnabled;
        m_dhcpCapable = s.m_dhcpCapable;
        m_vfEnabled = s.m_vfEnabled;
        m_lfEnabled = s.m_lfEnabled;
        m_baseSwitch = s.m_baseSwitch;
        m_defaultSwitch = s.m_defaultSwitch;
        m_usbSupported = s.m_usbSupported;
        m_chassisBased = s.m_chassisBased;
        m_slotPresentOnChassis = s.m_slotPresentOnChassis;
        m_numSlots = s.m_numSlots;
        m_maxPort = s.m_maxPort;
        // Fired only after every field is assigned, so listeners see the complete merged state.
        fireModelChange(new ModelChangeEvent(this, ModelChangeEvent.EVENT_TYPE_CHANGED));
    }

    public String toChecksumString()
    {
        StringBuffer sb = new StringBuffer();
        // The flags are appended without separators, so the string is only comparable with one
        // built by this same field order; m_isQLSupported, m_maxPort and m_availableLicense are
        // not part of it.
        sb.append("Domain Id=").append(m_domainId).append(", name=").append(m_switchName)
          .append(", state=").append(m_switchState).append(", type=").append(m_switchType)
          .append(".").append(m_switchMinorType).append(", model=").append(m_modelType)
          .append(", wwn=").append(m_wwn).append(", morphedWwn=").append(m_morphedWWN)
          .append(", ip=").append(m_switchEtherIP).append(", ipv6=").append(m_switchEtherIPv6)
          .append(", fos=").append(m_fosVersion).append(", licenses=").append(m_licensedFeature)
          .append(", maxLicensed=").append(m_maxLicensedPort).append(", slots=").append(m_numSlots)
          .append(", flags=").append(m_fmsMode).append(m_fcrFeatureSupported).append(m_fcrEnabled)
          .append(m_fcrLicensed).append(m_iscsiFeatureSupported).append(m_iscsiEnabled)
          .append(m_interOpMode).append(m_portSwapFeatureEnabled).append(m_securedFabric)
          .append(m_podSupported).append(m_podDynamic).append(m_dPODSupported).append(m_agEnabled)
          .append(m_agSupported).append(m_fcsEnabled).append(m_primaryFCS).append(m_fcsPresent)
          .append(m_amIFCS).append(m_fcFastWriteModeEnabled).append(m_dhcpCapable)
          .append(m_vfEnabled).append(m_lfEnabled).append(m_baseSwitch).append(m_defaultSwitch)
          .append(m_usbSupported).append(m_chassisBased).append(m_slotPresentOnChassis);
        return sb.toString();
    }

    /** "Domain Id=N". */
    public Object getKey()
    {
        // Only the domain id varies, so two switch objects with the same domain id share a key.
        return "Domain Id=" + m_domainId;
    }

    public String toString()
    {
        // Falls back to the domain id as text while no name has been set.
        return m_switchName == null ? String.valueOf(m_domainId) : m_switchName;
    }
}
