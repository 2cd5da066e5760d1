/*
 * Holds one zoning session's model of a fabric. load fetches the name server page and the zone
 * database through ZoneAdministration.sendRequest, clears the old state, and builds the model. It
 * makes switch, slot and port elements from the switch model, hangs each name server device as a
 * port WWN under its port and its node WWN, and gives the zone database text to ZoneInfo. The
 * create, remove, rename and copy methods edit the in-memory lists of configurations, zones,
 * aliases, QuickLoops and Fabric Assist zones. All but the QuickLoop changes are refused while a
 * transaction owner is set. The combo box and tree models for the views are rebuilt from these
 * lists on every call.
 */
package com.obroren.web.zoning.fabric;

import com.obroren.dm.Switch.AdvFabricFactory;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.Switch.Slot;
import com.obroren.dm.Switch.Switch;
import com.obroren.web.common.Debug;
import com.obroren.web.common.SwitchException;
import com.obroren.web.common.WebLicenseMissingException;
import com.obroren.web.zoning.ZoneAdministration;
import com.obroren.web.zoning.transaction.PendingZoneTransactionException;
import com.obroren.web.zoning.transaction.StaleZoneTransactionException;

import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * The fabric as Zone Admin and the Name Server see it: the name server entries
 * (nsinfo.htm?format=1), the switches and ports, and the zone database (gzoneinfo.htm) with its
 * configurations, zones, aliases, QuickLoops and Fabric Assist zones. Changes are made here
 * first and sent to the switch by ZoneAdministration.
 */
public class Fabric
{
    public static final String NS_PAGE = "nsinfo.htm?format=1";

    public static final String ZONE_PAGE = "gzoneinfo.htm";

    /**
     * Static, so every Fabric shares it: building a new Fabric changes the address for all of
     * them.
     */
    private static URL baseUrl = null;

    private NameServerInfo nsInfo = new NameServerInfo();

    /**
     * Its getUniqueZoneIdentifier selects the WWNFactory and ZonePortFactory instances used
     * throughout this class.
     */
    private ZoneInfo zoneInfo = new ZoneInfo(this);

    /**
     * Stays -1 until setNSTimeStamp is called; this class itself never sets it.
     */
    private long nsTimeStamp = -1;

    /**
     * Keys are Integer domains, so values come out in numeric order: domain 2 before domain 10.
     */
    private TreeMap switchMap = new TreeMap();

    /**
     * Switches whose type code is 40 or 41. They get no switchMap entry and no ports.
     */
    private Vector phantomSwitches = new Vector();

    /** Ports that the fabric holds but that hang under no loaded switch. */
    private Vector loosePorts = new Vector();

    /**
     * Filled by loadDevices. The contains checks keep each WWN in this list at most once.
     */
    private Vector nodeWWNs = new Vector();

    private Vector portWWNs = new Vector();

    /**
     * These lists are package-private, so other classes of this package can reach them directly.
     */
    Vector configs = new Vector();

    Vector zones = new Vector();

    Vector aliases = new Vector();

    Vector quickLoops = new Vector();

    Vector faZones = new Vector();

    /**
     * Null when no configuration is enabled. remove resets it when the enabled configuration is
     * removed.
     */
    Configuration enabledCfg = null;

    public Fabric(URL base)
    {
        baseUrl = base;
    }

    /**
     * The switch address the zoning pages are read from.
     */
    public static URL getBaseUrl()
    {
        return baseUrl;
    }

    /**
     * Reads the name server and the zone database from the switch.
     */
    public synchronized void load() throws WebLicenseMissingException, SwitchException
    {
        // Both pages are fetched before clear. If either request throws, the model read before
        // stays intact.
        String ns = ZoneAdministration.getInstance().sendRequest(NS_PAGE, null);
        String zoneDb = ZoneAdministration.getInstance().sendRequest(ZONE_PAGE, null);
        clear();
        // Order matters: loadDevices reads the entries parsed here and the switchMap filled by
        // loadSwitches, so both must come first.
        nsInfo.parseData(ns);
        loadSwitches();
        loadDevices();
        zoneInfo.parseData(zoneDb);
    }

    public void reload() throws WebLicenseMissingException, SwitchException
    {
        load();
    }

    /**
     * Forgets everything that was read.
     */
    public synchronized void clear()
    {
        // The factories are cleared for the identifier as it stands before zoneInfo.clear runs.
        String id = zoneInfo.getUniqueZoneIdentifier();
        WWNFactory.getInstance(id).clear(true);
        ZonePortFactory.getInstance(id).clear(true);
        nsInfo.clear();
        zoneInfo.clear();
        switchMap.clear();
        phantomSwitches.clear();
        loosePorts.clear();
        nodeWWNs.clear();
        portWWNs.clear();
    }

    /**
     * The switches of the fabric with their slots and ports; a switch that cannot be read is
     * left out.
     */
    private void loadSwitches()
    {
        String id = zoneInfo.getUniqueZoneIdentifier();
        try
        {
            // The factory is looked up by the base URL as a string; with no base URL this is the
            // string "null".
            Switch[] switches = AdvFabricFactory.getInstance(String.valueOf(baseUrl)).getSwitchesInFabric();
            // When this switch's domain matches a fabric switch, its slots and ports are read
            // instead of those of the fabric list entry.
            Switch launched = AdvSwitchFactory.getInstance().getSwitch(false);
            for (int i = 0; switches != null && i < switches.length; i++)
            {
                // Each switch has its own try, so one that fails is skipped and the rest still
                // load. The outer try covers the fabric lookup itself; if it fails, no switch is
                // loaded.
                try
                {
                ZoneSwitch zs = new ZoneSwitch(id, switches[i]);
                zs.setInFabric(true);
                int type = switches[i].getSwitchType();
                // These type codes mark a switch as phantom: it is recorded already flagged as in
                // the fabric, and its slots are never read.
                if (type == 40 || type == 41)
                {
                    phantomSwitches.add(zs);
                    continue;
                }
                switchMap.put(Integer.valueOf(zs.getDomainId()), zs);
                Switch sw = launched != null && launched.getDomainId() == zs.getDomainId()
                            ? launched : switches[i];
                Slot[] slots = sw.getSlots();
                for (int j = 0; slots != null && j < slots.length; j++)
                {
                    ZoningElement parent = zs;
                    // On a chassis-based switch, each slot becomes a "Slot n" element between the
                    // switch and its ports. Otherwise ports hang directly under the switch.
                    if (sw.isChassisBased())
                    {
                        parent = new ZoneSlot(id, "Slot " + slots[j].getSlotNumber());
                        attach(zs, parent);
                    }
                    Port[] ports = slots[j].getPorts();
                    for (int k = 0; ports != null && k < ports.length; k++)
                    {
                        // The port is made from the domain and port index, both as strings,
                        // together with the port name.
                        ZonePort zp = ZonePortFactory.getInstance(id).createPort(
                            "" + zs.getDomainId(), "" + ports[k].getPortIndex(), null,
                            ports[k].getPortName());
                        zp.setPortObj(ports[k]);
                        zp.setInFabric(true);
                        attach(parent, zp);
                    }
                }
                }
                catch (Exception e)
                {
                    Debug.print("Fabric: switch not read: " + e);
                }
            }
        }
        catch (Exception e)
        {
            Debug.print("Fabric: switches not read: " + e);
        }
    }

    /**
     * The devices of the name server: each port WWN under its port and under its node WWN.
     */
    private void loadDevices()
    {
        String id = zoneInfo.getUniqueZoneIdentifier();
        Vector entries = nsInfo.getEntries();
        for (int i = 0; i < entries.size(); i++)
        {
            String[] e = (String[])entries.get(i);
            // Entry fields by index: 0 domain, 18 port index, 2 port WWN. An entry that lacks any
            // of them, or whose port WWN fails the strict format check, is skipped.
            if (e[0] == null || e[18] == null || e[2] == null || !WWN.isFormatStrictlyValid(e[2].trim()))
                continue;
            // The arguments are the domain, the port index, the port type (6) and the port number
            // (4).
            ZonePort zp = ZonePortFactory.getInstance(id).createPort(e[0], e[18], e[6], null, e[4]);
            zp.setInFabric(true);
            // A port that already has a parent keeps it. A port without one goes under the switch
            // of its domain, or into loosePorts when no loaded switch has that domain.
            if (zp.getParentArray().length == 0)
            {
                ZoneSwitch zs = (ZoneSwitch)switchMap.get(Integer.valueOf(zp.getDomain()));
                if (zs != null)
                    attach(zs, zp);
                else if (!loosePorts.contains(zp))
                    loosePorts.add(zp);
            }
            WWN pwwn = WWNFactory.getInstance(id).createWWN(e[2]);
            pwwn.setInFabric(true);
            // Index 3 is the device's symbolic name, reduced by deviceName to the quoted part.
            pwwn.setCustomizedName(deviceName(e[3]));
            if (e[14] != null)
            {
                // Matching ignores case, so a type such as "Initiator+Target" sets both flags.
                pwwn.setIsInitiator(e[14].toLowerCase().indexOf("initiator") >= 0);
                pwwn.setIsTarget(e[14].toLowerCase().indexOf("target") >= 0);
            }
            attach(zp, pwwn);
            if (!portWWNs.contains(pwwn))
                portWWNs.add(pwwn);
            if (e[1] != null && WWN.isFormatStrictlyValid(e[1].trim()))
            {
                WWN nwwn = WWNFactory.getInstance(id).createWWN(e[1]);
                nwwn.setIsNodeWWN(true);
                nwwn.setInFabric(true);
                // The node WWN also becomes a parent of the port WWN, so a port WWN has two
                // parents: its port and its node WWN.
                attach(nwwn, pwwn);
                if (!nodeWWNs.contains(nwwn))
                    nodeWWNs.add(nwwn);
            }
        }
    }

    /**
     * The name of a symbolic name such as [5]"host1": host1.
     */
    private static String deviceName(String symbolic)
    {
        if (symbolic == null)
            return null;
        String s = symbolic.trim();
        // The quoted part is taken only with a leading '[' and a closing quote. A plain "host1" or
        // an unquoted "[5]host1" is returned trimmed as it is.
        if (s.startsWith("[") && s.indexOf('"') > 0 && s.endsWith("\""))
            return s.substring(s.indexOf('"') + 1, s.length() - 1);
        return s;
    }

    private static void attach(ZoningElement parent, ZoningElement child)
    {
        // Keeps the child list free of duplicates. addParent is still called every time.
        if (!parent.childrenList.contains(child))
            parent.childrenList.add(child);
        child.addParent(parent);
    }

    // ---- name server ----

    /**
     * Copies of the name server entries, each a String array in the order of NS_INFO_KEYS.
     */
    public Vector getNameServerInfoList()
    {
        // Each array is cloned, so a caller that edits one leaves the stored entry unchanged.
        Vector list = new Vector();
        Vector entries = nsInfo.getEntries();
        for (int i = 0; i < entries.size(); i++)
            list.add(((String[])entries.get(i)).clone());
        return list;
    }

    public String[] getNSEntry(String wwn)
    {
        return nsInfo.getNSEntry(wwn);
    }

    public long getNSTimeStamp()
    {
        return nsTimeStamp;
    }

    public void setNSTimeStamp(long nsTimeStamp)
    {
        this.nsTimeStamp = nsTimeStamp;
    }

    /**
     * The time of the last name server change that the switch reports ("changeTime" of
     * nsinfo.htm?changetime=1), -1 when it reports none.
     */
    public long getNSChangeTimeFromFabric() throws WebLicenseMissingException, SwitchException
    {
        String data = ZoneAdministration.getInstance().sendRequest("nsinfo.htm?changetime=1", null);
        int i = data == null ? -1 : data.indexOf("changeTime=");
        if (i < 0)
            return -1;
        // Takes the text after the key up to the first whitespace. For "changeTime= 1234\nrest"
        // this gives "1234". A missing key or a value that is not a number gives -1.
        String value = data.substring(i + "changeTime=".length()).trim().split("\\s")[0];
        try
        {
            return Long.parseLong(value);
        }
        catch (NumberFormatException e)
        {
            return -1;
        }
    }

    // ---- switches and devices ----

    /**
     * The switches by domain, in domain order.
     */
    public Map getSwitchMapByDomainID()
    {
        // Returns the live map, not a copy.
        return switchMap;
    }

    public ZoneSwitch[] getPhantomSwitchArray()
    {
        return (ZoneSwitch[])phantomSwitches.toArray(new ZoneSwitch[0]);
    }

    /**
     * The port WWNs of the devices.
     */
    public Object[] getWWNArray()
    {
        // Any type other than 0 selects the port WWNs.
        return getWWNArray(1);
    }

    /**
     * 0 the node WWNs, else the port WWNs of the devices.
     */
    public Object[] getWWNArray(int type)
    {
        return type == 0 ? nodeWWNs.toArray() : portWWNs.toArray();
    }

    /**
     * The largest port index a zone member may name.
     */
    public int getZoneMaxPort()
    {
        return zoneInfo.getMaxPort();
    }

    // ---- zone database ----

    public ZoneInfo getZoneInfo()
    {
        return zoneInfo;
    }

    /**
     * Returns the same object as getZoneInfo.
     */
    public ZoneInfo getZoneDbAttributes()
    {
        return zoneInfo;
    }

    public Object[] getCfgArray()
    {
        return configs.toArray();
    }

    public Object[] getZoneArray()
    {
        return zones.toArray();
    }

    public Object[] getAliasArray()
    {
        return aliases.toArray();
    }

    public Object[] getQLArray()
    {
        return quickLoops.toArray();
    }

    public Object[] getFaArray()
    {
        return faZones.toArray();
    }

    public Configuration getCurrentEnabledCFG()
    {
        return enabledCfg;
    }

    public void setCurrentEnabeledCFG(Configuration cfg)
    {
        enabledCfg = cfg;
    }

    public Configuration findConfig(String name)
    {
        return (Configuration)find(configs, name);
    }

    public Zone findZone(String name)
    {
        return (Zone)find(zones, name);
    }

    public Alias findAlias(String name)
    {
        return (Alias)find(aliases, name);
    }

    public QuickLoop findQuickLoop(String name)
    {
        return (QuickLoop)find(quickLoops, name);
    }

    public FabricAssistZone findFabricAssistZone(String name)
    {
        return (FabricAssistZone)find(faZones, name);
    }

    private static ZoningElement find(Vector list, String name)
    {
        for (int i = 0; i < list.size(); i++)
        {
            // Names are matched without regard to case, and the first match wins: "Zone1" finds
            // "zone1".
            if (list.get(i).toString().equalsIgnoreCase(name))
                return (ZoningElement)list.get(i);
        }
        return null;
    }

    /**
     * "VALID" when no zoning object is named name, else the kind of the one that is: "ALIAS",
     * "ZONE", "QUICKLOOP", "FA" or "CONFIG".
     */
    public String validateAllFabricElements(String name)
    {
        // The kinds are checked in this order, and the first kind that has the name is reported.
        if (findAlias(name) != null)
            return "ALIAS";
        if (findZone(name) != null)
            return "ZONE";
        if (findQuickLoop(name) != null)
            return "QUICKLOOP";
        if (findFabricAssistZone(name) != null)
            return "FA";
        if (findConfig(name) != null)
            return "CONFIG";
        return "VALID";
    }

    /**
     * Refuses changes while another session holds a zoning transaction on the switch.
     */
    private void checkTransaction() throws PendingZoneTransactionException
    {
        String owner = zoneInfo.getTransactionOwner();
        // A null or empty owner means no other session holds a transaction.
        if (owner != null && owner.length() > 0)
            throw new PendingZoneTransactionException(owner);
    }

    /**
     * Checks a new name: valid and used by no other zoning object.
     */
    private void checkNewName(String name)
    {
        // A negative code marks a bad name. Its message key is looked up in the program's resource
        // bundle.
        int code = ZoningElement.validateName(name);
        if (code < 0)
            throw new IllegalArgumentException(ZoneAdministration.getInstance().getResource()
                                               .getString(ZoningElement.getNameErrorMessage(code)));
        // The name is compared without regard to case, so "ZONE_A" clashes with an existing
        // "zone_a".
        if (!"VALID".equals(validateAllFabricElements(name)))
            throw new IllegalArgumentException("\"" + name + "\" is already used by another zoning object.");
    }

    private ZoningElement create(Vector list, ZoningElement e, String name)
        throws PendingZoneTransactionException, StaleZoneTransactionException
    {
        // The element is built by the caller first. If a check throws here, it is never added to
        // the list.
        checkTransaction();
        checkNewName(name);
        list.add(e);
        return e;
    }

    public Configuration createConfig(String name)
        throws PendingZoneTransactionException, StaleZoneTransactionException
    {
        return (Configuration)create(configs, new Configuration(zoneInfo.getUniqueZoneIdentifier(), name), name);
    }

    public Zone createZone(String name)
        throws PendingZoneTransactionException, StaleZoneTransactionException
    {
        return (Zone)create(zones, new Zone(zoneInfo.getUniqueZoneIdentifier(), name), name);
    }

    public Alias createAlias(String name)
        throws PendingZoneTransactionException, StaleZoneTransactionException
    {
        return (Alias)create(aliases, new Alias(zoneInfo.getUniqueZoneIdentifier(), name), name);
    }

    public FabricAssistZone createFabricAssistZone(String name)
        throws PendingZoneTransactionException, StaleZoneTransactionException
    {
        return (FabricAssistZone)create(faZones, new FabricAssistZone(zoneInfo.getUniqueZoneIdentifier(), name), name);
    }

    /**
     * QuickLoop changes need no zoning transaction.
     */
    public QuickLoop createQuickLoop(String name)
    {
        // Only the name is checked; there is no transaction check.
        checkNewName(name);
        QuickLoop ql = new QuickLoop(zoneInfo.getUniqueZoneIdentifier(), name);
        quickLoops.add(ql);
        return ql;
    }

    /**
     * Removes an element from its list and from every element that holds it.
     */
    private void remove(Vector list, ZoningElement e) throws PendingZoneTransactionException
    {
        // The list is compared by reference, so only the quickLoops vector skips the transaction
        // check.
        if (list != quickLoops)
            checkTransaction();
        list.remove(e);
        // Every element that holds e drops it as a member, and then e drops all of its own
        // members.
        Object[] parents = e.getLogicalParentArray();
        for (int i = 0; i < parents.length; i++)
            ((ZoningElement)parents[i]).removeMember(e);
        e.removeAll();
        if (e == enabledCfg)
            enabledCfg = null;
    }

    public void removeConfig(Configuration cfg)
        throws PendingZoneTransactionException, StaleZoneTransactionException
    {
        remove(configs, cfg);
    }

    public void removeZone(Zone zone)
        throws PendingZoneTransactionException, StaleZoneTransactionException
    {
        remove(zones, zone);
    }

    public void removeAlias(Alias alias)
        throws PendingZoneTransactionException, StaleZoneTransactionException
    {
        remove(aliases, alias);
    }

    public void removeFabricAssistZone(FabricAssistZone fa)
        throws PendingZoneTransactionException, StaleZoneTransactionException
    {
        remove(faZones, fa);
    }

    public void removeQuickLoop(QuickLoop ql)
    {
        try
        {
            remove(quickLoops, ql);
        }
        catch (PendingZoneTransactionException e)
        {
            // not checked for QuickLoops
        }
    }

    /**
     * Gives e a new valid name that no other zoning object has.
     */
    public void rename(ZoningElement e, String name)
        throws PendingZoneTransactionException, StaleZoneTransactionException
    {
        if (!(e instanceof QuickLoop))
            checkTransaction();
        // A name that differs from the current one only in case skips the clash check, since the
        // only match would be e itself: "zonea" to "ZoneA".
        if (!name.equalsIgnoreCase(e.toString()))
            checkNewName(name);
        e.setName(name);
    }

    public void renameConfig(Configuration cfg, String name)
        throws PendingZoneTransactionException, StaleZoneTransactionException
    {
        rename(cfg, name);
    }

    public void renameQuickLoop(QuickLoop ql, String name)
    {
        if (!name.equalsIgnoreCase(ql.toString()))
            checkNewName(name);
        ql.setName(name);
    }

    /**
     * A copy named newName of the configuration or zone named name, holding the same members.
     */
    public ZoningElement copy(String name, String newName)
        throws PendingZoneTransactionException, StaleZoneTransactionException
    {
        // Looks for a configuration, then a zone, then an alias, and the first kind found sets the
        // kind of the copy.
        ZoningElement from = findConfig(name);
        ZoningElement to;
        if (from != null)
            to = createConfig(newName);
        else if ((from = findZone(name)) != null)
            to = createZone(newName);
        else if ((from = findAlias(name)) != null)
            to = createAlias(newName);
        else
            throw new IllegalArgumentException("\"" + name + "\" not found.");
        // The copy is created and its name checked before members are added, so a refused name
        // adds nothing. The same member objects are added to the copy, not copies of them.
        Object[] members = from.getMemberArray();
        for (int i = 0; i < members.length; i++)
            to.addMember(members[i]);
        return to;
    }

    /**
     * The zone database to save on the switch, in the format of gzoneinfo.htm.
     */
    public String getZoneInfoStringForSave()
    {
        return zoneInfo.toFormattedSaveString(false);
    }

    /**
     * The zone database to save, with the configuration to enable (none disables zoning).
     */
    public String getZoneInfoStringForEnable()
    {
        return zoneInfo.toFormattedSaveString(true);
    }

    // ---- models of the Zone Admin views ----

    private static DefaultComboBoxModel comboModel(Vector list)
    {
        Object[] items = list.toArray();
        // Sorts a fresh array in natural order, so the stored list keeps its own order.
        Arrays.sort(items);
        return new DefaultComboBoxModel(items);
    }

    public DefaultComboBoxModel getCfgComboBoxModel()
    {
        return comboModel(configs);
    }

    public DefaultComboBoxModel getZoneComboBoxModel()
    {
        return comboModel(zones);
    }

    public DefaultComboBoxModel getAliasComboBoxModel()
    {
        return comboModel(aliases);
    }

    public DefaultComboBoxModel getQLComboBoxModel()
    {
        return comboModel(quickLoops);
    }

    public DefaultComboBoxModel getFAComboBoxModel()
    {
        return comboModel(faZones);
    }

    private static DefaultMutableTreeNode folder(String label, Object[] items, boolean withChildren)
    {
        DefaultMutableTreeNode node = new DefaultMutableTreeNode(label);
        // Sorts the array passed in. Every caller passes a fresh toArray, so the stored lists keep
        // their order.
        Arrays.sort(items);
        for (int i = 0; i < items.length; i++)
        {
            ZoningElement e = (ZoningElement)items[i];
            // Only wwnFolder passes true, so each node WWN shows its port WWNs beneath it.
            node.add(withChildren ? physicalNode(e) : new DefaultMutableTreeNode(e));
        }
        return node;
    }

    /**
     * A node of the element with its physical children (ports of a switch, devices of a port).
     */
    private static DefaultMutableTreeNode physicalNode(ZoningElement e)
    {
        DefaultMutableTreeNode node = new DefaultMutableTreeNode(e);
        Object[] children = e.childrenList.toArray();
        // Recurses through the whole physical tree (switch, slot, port, port WWN) and sorts each
        // level with ZoningElementComparator.
        Arrays.sort(children, new com.obroren.web.common.ZoningElementComparator());
        for (int i = 0; i < children.length; i++)
            node.add(physicalNode((ZoningElement)children[i]));
        return node;
    }

    /**
     * The switches with their ports, the devices of each port when withDevices.
     */
    private DefaultMutableTreeNode portFolder(String label, boolean withDevices)
    {
        DefaultMutableTreeNode node = new DefaultMutableTreeNode(label);
        // Switches come first, in domain order, followed by the ports that hang under no loaded
        // switch.
        Vector all = new Vector(switchMap.values());
        all.addAll(loosePorts);
        for (int i = 0; i < all.size(); i++)
        {
            DefaultMutableTreeNode child = physicalNode((ZoningElement)all.get(i));
            if (!withDevices)
                dropDevices(child);
            node.add(child);
        }
        return node;
    }

    private static void dropDevices(DefaultMutableTreeNode node)
    {
        // Walks from the last child back to the first, so removing a child does not shift the
        // children still to be visited.
        for (int i = node.getChildCount() - 1; i >= 0; i--)
        {
            DefaultMutableTreeNode child = (DefaultMutableTreeNode)node.getChildAt(i);
            if (child.getUserObject() instanceof WWN)
                node.remove(i);
            else
                dropDevices(child);
        }
    }

    private static DefaultTreeModel model(DefaultMutableTreeNode[] folders)
    {
        // A single folder becomes the root itself. Two or more are placed under a "Fabric" root.
        if (folders.length == 1)
            return new DefaultTreeModel(folders[0]);
        DefaultMutableTreeNode root = new DefaultMutableTreeNode("Fabric");
        for (int i = 0; i < folders.length; i++)
            root.add(folders[i]);
        return new DefaultTreeModel(root);
    }

    private DefaultMutableTreeNode wwnFolder()
    {
        return folder("WWNs", nodeWWNs.toArray(), true);
    }

    /** Zones, FA zones and QuickLoops a configuration may hold. */
    public DefaultTreeModel getCfgMemberSelectionModel()
    {
        return model(new DefaultMutableTreeNode[] { folder("Zones", zones.toArray(), false),
            folder("FA Zones", faZones.toArray(), false), folder("Quick Loops", quickLoops.toArray(), false) });
    }

    /** The switches a QuickLoop may hold. */
    public DefaultTreeModel getQLMemberSelectionModel()
    {
        // The switches come out of switchMap in domain order, but folder sorts them again by
        // natural order.
        return model(new DefaultMutableTreeNode[] { folder("Switches", switchMap.values().toArray(), false) });
    }

    /** The ports of the switches. */
    public DefaultTreeModel getPortSelectionModel()
    {
        return model(new DefaultMutableTreeNode[] { portFolder("Switch Ports", false) });
    }

    /** The devices by node WWN. */
    public DefaultTreeModel getALPASelectionModel()
    {
        return model(new DefaultMutableTreeNode[] { wwnFolder() });
    }

    /** Ports with their devices, and the devices by node WWN. */
    public DefaultTreeModel getMixedAliasMemberSelectionModel()
    {
        return model(new DefaultMutableTreeNode[] { portFolder("Ports & Attaching Devices", true), wwnFolder() });
    }

    /** The ports and the aliases. */
    public DefaultTreeModel getPortZoneMemberModel()
    {
        return model(new DefaultMutableTreeNode[] { portFolder("Switch Ports", false),
            folder("Aliases", aliases.toArray(), false) });
    }

    /** Ports with their devices, the devices by node WWN, and the aliases. */
    public DefaultTreeModel getMixedZoneMemberModel()
    {
        return model(new DefaultMutableTreeNode[] { portFolder("Ports & Attaching Devices", true),
            wwnFolder(), folder("Aliases", aliases.toArray(), false) });
    }
}
