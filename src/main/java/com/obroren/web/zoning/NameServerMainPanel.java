/*
 * Builds a Swing panel that shows the fabric's name server entries as a sortable table, with
 * controls for manual and timed refresh, search, filter, print and per-device dialogs. The
 * constructor registers for switch-time updates and fills a NameServerTableModel through
 * populateModel, which turns each raw string row from the Fabric into typed cells plus derived
 * zone, alias, vendor and port-name columns. It then wraps that model in a NameServerTable.
 * Refreshes run off the event thread, from the Refresh button or from an AutoRefreshTimer thread.
 * Each refresh reloads the Fabric under a lock on ZoneAdministration.class and then repopulates
 * the model on the event thread. The interval field's handlers and the timer loop share the
 * auto-refresh interval, kept in milliseconds, and dispose stops and joins the timer thread.
 */
package com.obroren.web.zoning;

import com.obroren.common.ui.components.BStatusBar;
import com.obroren.common.ui.table.BTableListener;
import com.obroren.util.PrintableJTable;
import com.obroren.web.common.Debug;
import com.obroren.web.common.InterruptionException;
import com.obroren.web.common.SwitchException;
import com.obroren.web.common.SwitchTimeInfoHandler;
import com.obroren.web.common.SwitchTimeInfoListener;
import com.obroren.web.common.WebLicenseMissingException;
import com.obroren.web.common.gui.WTStatusBar;
import com.obroren.web.zoning.fabric.Alias;
import com.obroren.web.zoning.fabric.AuthenticationFailedException;
import com.obroren.web.zoning.fabric.Configuration;
import com.obroren.web.zoning.fabric.ConfigurationMember;
import com.obroren.web.zoning.fabric.FAHost;
import com.obroren.web.zoning.fabric.Fabric;
import com.obroren.web.zoning.fabric.FabricAssistZone;
import com.obroren.web.zoning.fabric.WWN;
import com.obroren.web.zoning.fabric.WWNFactory;
import com.obroren.web.zoning.fabric.Zone;
import com.obroren.web.zoning.fabric.ZoneMember;
import com.obroren.web.zoning.fabric.ZonePort;
import com.obroren.web.zoning.fabric.ZonePortFactory;
import com.obroren.web.zoning.fabric.ZoningElement;
import com.obroren.wtcommon.util.VendorDecoding;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableModel;

public class NameServerMainPanel extends JPanel
    implements ZoneConstants, SwitchTimeInfoListener {

    private NameServerApplet nsApplet = null;
    private Fabric fabric = null;
    /**
     * Kept in milliseconds, as AutoRefreshTimer passes it straight to Thread.sleep; the
     * constructor's division by 1000 treats the polling interval as milliseconds too.
     */
    private int autoRefreshInterval = ZoneAdministration.getPollingInterval(2);
    private boolean autoRefreshOn = false;
    private NameServerTable table = null;
    private NameServerTableModel model = null;
    private JPanel headerPanel = new JPanel();
    private JPanel footerPanel = new JPanel();
    private BStatusBar statusBar;

    private JButton refreshBtn = new JButton("Refresh");
    private JButton printBtn = new JButton("Print");
    private JButton closeBtn = new JButton("Close");
    private JButton searchBtn = new JButton("Search");
    private JButton filterBtn = new JButton("Filter");
    private JButton accessBtn = new JButton("Accessible Devices");
    private JButton detailBtn = new JButton("Detail View");

    private JCheckBox refreshCheck = new JCheckBox("Auto Refresh");
    private JLabel intervalLabel = new JLabel("Auto-Refresh Interval:");
    private JTextField interval = new JTextField(4);
    private JLabel seconds = new JLabel("seconds");
    private JLabel numOfDevices = new JLabel();
    private JLabel numOfDevicesLabel = new JLabel("Number of Devices:");

    /**
     * The lowest value in seconds that the interval field accepts; for example, a polling interval
     * of 30000 gives 30. The constructor recomputes it the same way.
     */
    private int minRefreshIntervalInSeconds = autoRefreshInterval/1000;
    AutoRefreshTimer timerThread = null;
    /**
     * Last known switch time, shown in the "table refreshed on" status message; both
     * switchTimeInfoChanged and refresh overwrite it.
     */
    private String switchTime = SwitchTimeInfoHandler.getInstance().getSwitchTime();

    private BTableListener listener = null;

    public NameServerMainPanel(NameServerApplet applet, Fabric f) {

        // Registers this panel as a switch-time listener before any other setup, so time updates
        // reach switchTime from the start.
        init();
        nsApplet = applet;
        fabric = f;

        statusBar = new WTStatusBar();
        setLayout(new BorderLayout());
        setBorder(BorderFactory.createEtchedBorder());
        setBounds(new Rectangle(500, 300));
        statusBar.setBorder(
            BorderFactory.createMatteBorder(1, 0, 0, 0, Color.GRAY));

        // Header panel
        headerPanel.setLayout(new BorderLayout());

        JLabel nameLabel = new JLabel("Name Server");
        nameLabel.setFont(new Font("Arial", Font.BOLD, 14));
        JPanel nameLabelPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        nameLabelPanel.add(nameLabel);

        JPanel controlPanel = new JPanel();
        controlPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

        refreshCheck.addItemListener(new AutoRefresh());
        refreshCheck.setToolTipText(
            "Check to enable Auto Refresh. Un-check to disable Auto Refresh.");
        controlPanel.add(refreshCheck);
        controlPanel.add(Box.createHorizontalStrut(3));
        controlPanel.add(intervalLabel);
        minRefreshIntervalInSeconds = ZoneAdministration.getPollingInterval(2)/1000;
        // The field starts at the minimum, so a value in it is valid until the user edits it.
        interval.setText("" + minRefreshIntervalInSeconds);
        interval.setToolTipText(
            "Enter the number of seconds for the refresh interval if Auto Refresh is checked.");
        interval.addFocusListener(new IntervalFocus());
        interval.addKeyListener(new IntervalKey());
        controlPanel.add(interval);
        controlPanel.add(seconds);
        controlPanel.add(Box.createHorizontalStrut(60)); // spacer
        controlPanel.add(numOfDevicesLabel);
        controlPanel.add(numOfDevices);
        searchBtn.addActionListener(new Search());
        controlPanel.add(searchBtn);
        filterBtn.addActionListener(new Filter());
        controlPanel.add(filterBtn);

        headerPanel.add(controlPanel, BorderLayout.SOUTH);
        add(headerPanel, BorderLayout.NORTH);

        // The table view component
        nsApplet.setActivity("Processing name server entries ...", true);
        // The model has to be filled before createTable, because the table is built directly on
        // this model.
        model = new NameServerTableModel();
        populateModel();

        nsApplet.setActivity("Creating name server table ...", true);
        table = createTable();
        table.setRowSelectionAllowed(true);
        final ListSelectionModel selectionModel = table.getSelectionModel();
        selectionModel.setSelectionMode(
            ListSelectionModel.SINGLE_SELECTION);
        selectionModel.addListSelectionListener(new NSRowSelectionHandler());
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        // Makes the sorter order WWN cells by their hex bytes rather than by their text.
        table.getTableSorter().setColumnComparator(WWN.class, new WWNComparator());

        // accessBtn is only disabled further down, so at this point it still has JButton's default
        // enabled state and the context menu gets installed.
        boolean isEnabled=accessBtn.isEnabled();

        if (isEnabled && listener==null) {
        	  listener = new BTableListener(table) {
        		    // Here we just add some additional menu items to a pre-populated
        		    // popup menu.
        		    protected JPopupMenu buildPopupMenu(final MouseEvent me) {
        		      JPopupMenu popUp = new JPopupMenu();
        		      JMenuItem menuItem =new JMenuItem("Detail View");
        		      menuItem.addActionListener(new NSEntryDetailView());
        		      popUp.add(menuItem);
        		      menuItem =new JMenuItem("Accessible Devices");
        		      menuItem.addActionListener(new ZoneAccessibleDevicesView());
        		      popUp.add(menuItem);
        		      popUp.addSeparator();

        		      // Keeps the listener's standard menu reachable as a "Default" submenu under
        		      // the two device actions.
        		      JMenu defaultMenu= getDefaultMenu(me);
        		      defaultMenu.setText("Default");
        		      popUp.add(defaultMenu);
        		    
        		      return popUp;
        		    }
        		  };
        		  table.installTableContextMenuListener(listener);
        		}  
        
        // Double-clicking a row opens the detail view through detailBtn.
        table.addMouseListener(new NSTableMouseAdapter());

        add(table.getTableWithCustomHeader(), BorderLayout.CENTER);
        updateDeviceCount();

        footerPanel.setLayout(new BorderLayout());

        JPanel btnPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        btnPanel.add(Box.createVerticalStrut(5));

        detailBtn.addActionListener(new NSEntryDetailView());
        // Both device buttons start disabled; NSRowSelectionHandler enables them once a row is
        // selected.
        detailBtn.setEnabled(false);
        detailBtn
            .setToolTipText("Select device from the table to view detailed information in a pop up window.");
        btnPanel.add(detailBtn);

        accessBtn.addActionListener(new ZoneAccessibleDevicesView());
        accessBtn.setEnabled(false);
        accessBtn
            .setToolTipText("Select device from the table to view its zone-accessible devices.");
        btnPanel.add(accessBtn);

        refreshBtn.addActionListener(new Refresh());
        refreshBtn.setToolTipText("Select to refresh the window immediately.");
        btnPanel.add(refreshBtn);

        printBtn.addActionListener(new Print());
        printBtn.setToolTipText("Select to print the Name Server entries.");
        btnPanel.add(printBtn);

        closeBtn.addActionListener(new Close());
        closeBtn.setToolTipText("Select to close the window.");
        btnPanel.add(closeBtn);

        btnPanel.add(Box.createHorizontalStrut(5));

        footerPanel.add(btnPanel, BorderLayout.NORTH);
        footerPanel.add(Box.createVerticalStrut(6), BorderLayout.CENTER);
        footerPanel.add(statusBar, BorderLayout.SOUTH);
        statusBar.displayMessage("Refreshing Name Server Information... done");
        add(footerPanel, BorderLayout.SOUTH);

        // Auto Refresh starts unchecked, so the interval controls start greyed out until the
        // checkbox is selected.
        setControlEnabled(false);
        // *------------------
        // |  Header Panel   
        // |-----------------
        // |
        // |
        // |  Name Server Tabel
        // |
        // |
        // |-----------------
        // |  Footer Panel   
        // *-----------------
    }

    public NameServerTable getNameServerTable() {
    	return table;
    }
    /**
     * Subscribes to the shared SwitchTimeInfoHandler so that switchTimeInfoChanged keeps
     * switchTime current.
     */
    private void init() {
        SwitchTimeInfoHandler.getInstance().addSwitchTimeInfoListener(this);
    }

    public void switchTimeInfoChanged(String switchTime, long inSeconds, TimeZone timeZone) {
        this.switchTime = switchTime;
    }

    private NameServerTable createTable() {
        return new NameServerTable(model);
    }

    /**
     * Rebuilds every model row from fabric.getNameServerInfoList(). Each raw String[] is read
     * position by position against NS_INFO_KEYS into a key-to-value table, derived values are
     * added, and the row is emitted in the order of the column keys. A key that was never filled
     * gives a null cell. It runs from the constructor, after each refresh and before each filter.
     */
    private void populateModel() {
        model.clearData();
        Hashtable values = new Hashtable();
        Vector tableRows = fabric.getNameServerInfoList();
        // Holds the value key for each display column, taken from the second entry of each
        // NS_COLUMN_NAME_KEY_MAP pair.
        String[] currentColumnOrder = new String[NS_COLUMN_NAMES.length];
        for (int i = 0; i < NS_COLUMN_NAMES.length; i++)
            currentColumnOrder[i] = NS_COLUMN_NAME_KEY_MAP[i][1];

        for (int i = 0; i < tableRows.size(); i++) {
            nsApplet.setActivity("Processing name server entry " + i
                                 + " ...", false);

            // Store this table row as a vector in the model
            values.clear();
            Vector newRow = new Vector();
            String[] entry = (String[])tableRows.elementAt(i);
            String s_domain = "";
            String s_area = "";
            String s_userport = "";
            WWN portWWN = null;
            WWN nodeWWN = null;
            WWN fabWWN = null;

            String sValue = "";
            // Stops at the shorter of the key list and the entry, so a short entry leaves its
            // trailing keys unset, and they become null cells.
            for (int j = 0, k = 0; j < NS_INFO_KEYS.length && k < entry.length; j++, k++) {

                sValue = "";
                if (entry[k] != null) {
                    sValue = entry[k].trim();
                }

                // -1 marks "not a number", because parseInt throws on non-numeric text and leaves
                // this value unchanged.
                int iValue = -1;
                try {
                    iValue = Integer.parseInt(sValue);
                }
                catch (NumberFormatException e) {
                    // ignore - it's ok
                }
                // Only short numbers become Integer cells, so they sort numerically; longer digit
                // strings stay text. Examples: "12" becomes Integer 12, "010" becomes Integer 10,
                // while "1234", "-1" and "0a" all stay Strings.
                if (iValue != -1 && sValue.length() <= 3 && !sValue.equals("N/A")) {
                    values.put(NS_INFO_KEYS[j], new Integer(iValue));
                }
                else {
                    values.put(NS_INFO_KEYS[j], sValue);
                }

                // Captures the positions that name the port and the device: 0 for the domain, 1
                // for the node WWN, 2 for the port WWN, 4 for the user port, 9 for the fabric WWN
                // and 18 for the area. These feed the port lookup and the WWN cells below.
                if (j == 18) {
                	s_area = sValue;
                }
                if (j == 0) {
                	s_domain = sValue.trim();
                }
                if (j == 4) {
                	s_userport = sValue.trim();
                }
                if (j == 2) {
                	portWWN = WWN.fromString(sValue);
                }
                if (j == 1) {
                	nodeWWN = WWN.fromString(sValue);
                }
                if (j == 9) {
                	fabWWN = WWN.fromString(sValue);
                }

                // Nulls each cell of the source entry once it has been read.
                entry[k] = null;
            }

            // The zone and alias lookups call toString on the raw values, so they run while keys 1
            // and 2 still hold their text, before the WWN objects replace them below.
            values.put("Member Of Zones", getParentZones(values, fabric));
            values.put("Member Of Aliases", getParentAliases(values, fabric));
            // The cast to String needs key 1 to still hold the node WWN text, so the vendor has to
            // be decoded before key 1 is overwritten with a WWN object.
            values.put(NS_INFO_KEYS[13],
                       VendorDecoding.getVendorFromWWNString((String)values.get(NS_INFO_KEYS[1])));

            // Resolves the device's port from its domain, area and user port to produce the
            // "Fabric Port Name" column; a null name is stored as an empty string.
            ZonePort pt = ZonePortFactory.getInstance().createPort(s_domain, s_area, null, null,s_userport);
            String ptname = pt.getPortName();
    		// Swaps the WWN text for WWN objects so these columns sort through WWNComparator.
    		values.put(NS_INFO_KEYS[2], portWWN);
    		values.put(NS_INFO_KEYS[1], nodeWWN);
    		values.put(NS_INFO_KEYS[9], fabWWN);
    		
    		if (ptname == null) {
        		ptname = "";
        	}
            values.put("Fabric Port Name", ptname);

            for (int j = 0; j < NS_COLUMN_NAMES.length; j++) {
                newRow.addElement(values.get(currentColumnOrder[j]));
            }

            model.addRecord(newRow);
        }

        values.clear();
        values = null;
        tableRows = null;
    }

    /**
     * Stops the auto-refresh thread. stopIt ends its loop, interrupt wakes it if it is sleeping,
     * and join waits until it has finished, including any refresh already in progress. It is safe
     * to call when no timer runs.
     */
    public void dispose() {
        if (timerThread != null) {
            timerThread.stopIt();
            timerThread.interrupt();
            try {
                timerThread.join();
            }
            catch (InterruptedException e) {
            }
        }
        timerThread = null;
    }

    /**
     * Returns a comma-separated list of the zones that hold this device. The device can be held by
     * its port, its port WWN or its node WWN, whether directly, through an alias, or as a
     * fabric-assist host. A zone in the currently enabled configuration is marked with "*", as in
     * "zoneA*, zoneB". The value table must already hold keys 0, 1, 2, 4 and 18, or the toString
     * calls fail.
     */
    public static String getParentZones(Hashtable value, Fabric fabric) {
        int i = 0, j = 0;
        Vector parentZones = new Vector();
        StringBuffer sb = new StringBuffer();

        String domainStr = value.get(NS_INFO_KEYS[0]).toString();
        String userportStr = value.get(NS_INFO_KEYS[4]).toString();
        String areaStr = value.get(NS_INFO_KEYS[18]).toString();
        String portWWNStr = value.get(NS_INFO_KEYS[2]).toString();
        String nodeWWNStr = value.get(NS_INFO_KEYS[1]).toString();

        // members in a zone will be PORTS (dnp)
        ZonePort port = ZonePortFactory.getInstance(
                            fabric.getZoneInfo().getUniqueZoneIdentifier()).createPort(domainStr,
                                      areaStr, null, null, userportStr);

        // The factories are keyed by the fabric's unique zone identifier, so these lookups resolve
        // against this fabric's zoning objects; each WWN is flagged as a port or a node WWN.
        WWN pwwn = WWNFactory.getInstance(
                       fabric.getZoneInfo().
                       getUniqueZoneIdentifier()).createWWN(portWWNStr);
        pwwn.setIsNodeWWN(false);

        WWN nwwn = WWNFactory.getInstance(
                       fabric.getZoneInfo().
                       getUniqueZoneIdentifier()).createWWN(nodeWWNStr);
        nwwn.setIsNodeWWN(true);

        // Each finder skips zones already in parentZones, so a zone reached by several members is
        // listed once. Each FA call adds at most one zone, so the three calls add up to three FA
        // zones.
        findParentZonesForZoneMember(port, parentZones);
        findParentZonesForZoneMember(pwwn, parentZones);
        findParentZonesForZoneMember(nwwn, parentZones);
        findParentFAZonesForFAHost(port, parentZones, fabric);
        findParentFAZonesForFAHost(pwwn, parentZones, fabric);
        findParentFAZonesForFAHost(nwwn, parentZones, fabric);

        for (i = 0; i < parentZones.size(); i++) {
            ConfigurationMember aZone = (ConfigurationMember)parentZones.elementAt(i);

            sb.append(aZone.toString());

            if (isZonePartOfEnabledCfg(aZone, fabric)) {
                sb.append("*");
            }

            if (i < parentZones.size() - 1) {
                sb.append(", ");
            }
        }

        // Clears the vector once it has been joined into the result string.
        parentZones.clear();
        parentZones = null;
        return sb.toString();
    }

    /**
     * Adds at most one FA zone per call. The search skips zones already in v and stops at the
     * first zone whose host, or an alias's host, has this member.
     */
    private static void findParentFAZonesForFAHost(ZoneMember member,
            Vector v, Fabric fabric) {
        //if the member is NULL then there are no parent FA zones
        if (member == null) {
            return;
        }

        FabricAssistZone fazone;
        FAHost host;
        Object[] fazones = fabric.getFaArray();
        outerloop:
        for (int j = 0; j < fazones.length; j++) {
            fazone = (FabricAssistZone) fazones[j];
            // A zone that is already collected is skipped and the search goes on.
            if (v.contains(fazone)) {
                continue;
            }
            //first check if it contains the FA MEMBER
            host = fazone.getFAHost();
            if (host != null) {
                if (member.equals(host.getFAMember())) //host FA member
                {
                    if (!v.contains(fazone)) {
                        v.addElement(fazone);
                    }
                    break outerloop;
                }
            }

            //if the FA zone does not contain the host the look for an alias for the fa host
            Object[] membersForZone = fazone.getMemberArray();
            //Iterate through each member of the zone to see if its an alias

            for (int i = 0; i < membersForZone.length; i++) {
                if (membersForZone[i] instanceof Alias) {
                    FAHost host1 = ((Alias) membersForZone[i]).getFAHost();
                    //first check if the host is there and  if the alias contains the FA member
                    if (host1 != null) {
                        if (member.equals(host1.getFAMember())) {
                            //NOTE: WE USE THE FAZONE NAME, NOT THE FA MEMBER NAME!!
                            if (!v.contains(fazone)) {
                                v.addElement(fazone);
                            }
                            break outerloop;
                        }
                    }
                }
            }
        }
    }

    /**
     * Adds each Zone that lists the member directly, and each Zone that lists an alias containing
     * the member, skipping any already present. Parents of other types are ignored.
     */
    private static void findParentZonesForZoneMember(ZoneMember member,
            Vector v) {
        Object[] parents = member.getLogicalParentArray();
        ZoningElement parent;
        for (int i = 0; i < parents.length; i++) {
            parent = (ZoningElement)parents[i];
            if (parent instanceof Zone) {
                if (!v.contains(parent))
                    v.addElement((Zone)parent);
            } else if (parent instanceof Alias) {
                Object[] aliasParents = parent.getLogicalParentArray();
                for (int j = 0; j < aliasParents.length; j++) {
                    ZoningElement grandParent = (ZoningElement)aliasParents[j];
                    if (grandParent instanceof Zone && !v.contains(grandParent))
                        v.addElement((Zone)grandParent);
                }
            }
        }
    }

    /**
     * Membership is tested by reference (==) against the enabled configuration's members, so only
     * the very zone objects that configuration holds count. With no enabled configuration the
     * answer is false.
     */
    private static boolean isZonePartOfEnabledCfg(ConfigurationMember zone, Fabric fabric) {
        Configuration cfg = fabric.getCurrentEnabledCFG();

        if (cfg == null) {
            return false;
        }

        Object[] cfgChildren = cfg.getMemberArray();
        ConfigurationMember mem;

        for (int i = 0; i < cfgChildren.length; i++) {
            mem = (ConfigurationMember)cfgChildren[i];

            if (mem instanceof Zone && mem == zone)
                return true;
        }

        return false;
    }

    /**
     * Returns a comma-separated list of the aliases that hold this device's port WWN or node WWN.
     * An alias counts either as a direct logical parent or through its fabric-assist host member.
     * Each alias appears once, and the order is direct parents first, then FA-host aliases.
     */
    public static String getParentAliases(Hashtable value,
                                          Fabric fabric) {
        Vector parentAliases = new Vector();
        StringBuffer sb = new StringBuffer();

        String domainStr = value.get(NS_INFO_KEYS[0]).toString();
        String portStr = value.get(NS_INFO_KEYS[18]).toString();
        String portWWNStr = value.get(NS_INFO_KEYS[2]).toString();
        String nodeWWNStr = value.get(NS_INFO_KEYS[1]).toString();


        ZonePortFactory.getInstance(
                                fabric.getZoneInfo().getUniqueZoneIdentifier()).createPort(domainStr, portStr, null, null);
        WWN pwwn = WWNFactory.getInstance(
                       fabric.getZoneInfo().
                       getUniqueZoneIdentifier()).createWWN(portWWNStr);
        pwwn.setIsNodeWWN(false);
        WWN nwwn = WWNFactory.getInstance(
                       fabric.getZoneInfo().
                       getUniqueZoneIdentifier()).createWWN(nodeWWNStr);
        nwwn.setIsNodeWWN(true);

        // Port WWN matches are collected before node WWN matches, and the direct aliases before
        // the FA ones, which fixes the order of the output.
        findParentAliasesForZoneMember(pwwn, parentAliases);
        findParentAliasesForZoneMember(nwwn, parentAliases);
        findParentAliasesForFAMember(pwwn, parentAliases, fabric);
        findParentAliasesForFAMember(nwwn, parentAliases, fabric);

        for (int i = 0; i < parentAliases.size(); i++) {
            sb.append(((Alias)parentAliases.elementAt(i)).toString());

            if (i < parentAliases.size() - 1) {
                sb.append(", ");
            }
        }

        parentAliases.clear();
        parentAliases = null;
        return sb.toString();
    }

    /**
     * Scans every alias in the fabric and adds those whose FA host's member equals this member.
     * Aliases without an FA host are skipped, as are aliases already collected.
     */
    private static void findParentAliasesForFAMember(ZoneMember member,
            Vector v, Fabric fabric) {
        Object[] aliases = fabric.getAliasArray();
        FAHost fahost;
        for (int i = 0; i < aliases.length; i++) {
            fahost = ((Alias) aliases[i]).getFAHost();
            if (fahost != null) {
                if (fahost.getFAMember().equals(member)) //host FA member
                {
                    //now we  should display the alias as the parent (not the fa member)
                    if (!v.contains(aliases[i])) {
                        v.addElement(aliases[i]);
                    }
                }
            }
        }
    }

    private static void findParentAliasesForZoneMember(ZoneMember member,
            Vector v) {
        Object[] parents = member.getLogicalParentArray();
        // Sorting puts the direct aliases in the parents' natural order. Arrays.sort requires the
        // elements to be mutually Comparable.
        Arrays.sort(parents);
        for (int i = 0; i < parents.length; i++) {
            if (parents[i] instanceof Alias)
                if (!v.contains(parents[i]))
                    v.addElement((Alias)parents[i]);
        }
    }

    /**
     * Reloads the fabric and, if the load finished, repopulates the table on the event thread.
     * Both the Refresh button's worker thread and the timer thread call it, and the synchronized
     * modifier makes them take turns. It does nothing while the applet is hidden. When isPolling
     * is true, the applet's polling flag stays set for the whole load.
     */
    private synchronized void refresh(boolean isPolling) {
        boolean nsDataChanged = false;
        long cachedNSTimeStamp=-1, freshNSTimeStamp=-1;

    	if (!nsApplet.isVisible())
    		return;
    	if (isPolling)
    		nsApplet.setPollingOn(true);
        try {
            setCursor(new Cursor(Cursor.WAIT_CURSOR));
            // Locks on ZoneAdministration.class around the whole load, so this load does not
            // overlap other work that locks the same class.
            synchronized (ZoneAdministration.class) {
            switchTime = SwitchTimeInfoHandler.getInstance().getLatestSwitchTime();
            cachedNSTimeStamp = fabric.getNSTimeStamp();
            // The name-server flag is set only around each fabric call, and the finally blocks
            // clear it even when a call throws.
            ZoneAdministration.setIsNameServer(true);
            try {
                freshNSTimeStamp = fabric.getNSChangeTimeFromFabric();
            } finally {
                ZoneAdministration.setIsNameServer(false);
            }
         
            // refresh name server table
             ZoneAdministration.setIsNameServer(true);
            try {
                fabric.load();
            } finally {
                ZoneAdministration.setIsNameServer(false);
            }
            // The fresh timestamp is stored only after load has succeeded, and nsDataChanged is
            // set only then; every exception path leaves it false.
            fabric.setNSTimeStamp(freshNSTimeStamp);
            nsDataChanged = true;
            }
        }
        catch (InterruptionException e) {
            // user canceled the refresh
            Debug.printTrace(e);
            setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            return;
        } catch (IllegalStateException ie) {
            statusBar.displayMessage("Refreshing Name Server Information... Failed: Switch is currently not reachable.");
            setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            return;
        } catch (WebLicenseMissingException e) {
        	setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        	statusBar.displayMessage("Could not refresh Name Server table because Web License is missing.");
        	return;
        } catch (AuthenticationFailedException e) {
        	//since it was polled dont do anything; the zoning tab/ or others will report this
        } catch (SwitchException se) {
        	//this is a general fallback for errors not already handled. so if its polled, we don't want popups, and
        	//similarly, if the zone tab is open, its let to do popups.

        } finally {
        	// Clears the polling flag on every path, including the early returns above.
        	if (isPolling)
        		nsApplet.setPollingOn(false);

        }
        if (nsDataChanged) {
            // The model and labels are Swing state, so this step is handed to the event thread
            // instead of running on the calling worker thread.
            SwingUtilities.invokeLater(new Runnable() {

                    public void run() {
                        populateModel();
                        model.fireTableDataChanged();
                        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                        statusBar.displayMessage("Name Server table refreshed on "+switchTime);

                        updateDeviceCount();
                    }
                });
        }
        else {
            setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            statusBar.displayMessage("Refreshing Name Server Information... Failed.");
        }
    }

    /**
     * Counts the rows currently in the model, so after a filter it shows the filtered count.
     */
    private void updateDeviceCount() {
        numOfDevices.setText(new Integer(model.getRowCount()).toString());
    }


    private void setControlEnabled(boolean value) {
        intervalLabel.setEnabled(value);
        interval.setEnabled(value);
        if (!value) {
            interval.setBackground(Color.lightGray);
        }
        else {
            interval.setBackground(Color.white);
        }
        seconds.setEnabled(value);
    }

    /**
     * Accepts only whole numbers at or above minRefreshIntervalInSeconds. With a minimum of 30,
     * "45" passes, while "20", "abc" and "" fail.
     */
    private boolean isInputValid(String text) {
        int value = -1;
        boolean status = true;

        try {
            value = Integer.parseInt(text);
            if (value < minRefreshIntervalInSeconds)
                status = false;
        }
        catch (NumberFormatException e) {
            status = false;
        }
        return status;
    }

    /**
     * Runs on focus loss and on Enter. A valid entry, such as "45", sets the interval to 45000 ms.
     * An invalid entry resets the field to the minimum but leaves autoRefreshInterval unchanged.
     * The timer reads the new interval at its next sleep, so a sleep already under way keeps the
     * old value.
     */
    private void intervalChanged() {
        String text = interval.getText();
        if (isInputValid(text)) {
            statusBar.displayMessage(
                "Auto Refresh Interval has been set to " + text + " seconds.");
            autoRefreshInterval = Integer.parseInt(text) * 1000;
        }
        else {
            String msg = "The value entered for Auto Refresh Interval, \""+text+
                "\", is invalid. It has been set back to minimum value of "+minRefreshIntervalInSeconds+" seconds.";
            interval.setText("" + minRefreshIntervalInSeconds);
            interval.selectAll();
            interval.requestFocus();
            statusBar.displayErrorMessage(msg);
        }
    }

    public void showStatusMessage(String msg) {
        statusBar.displayMessage(msg);
    }

    /**
     * Walks up the component tree from the applet's parent to the first Frame, which is then used
     * as the owner of the detail and accessible-devices dialogs.
     */
    public Frame getTopMostFrame() {
        Component c = nsApplet.getParent();
        while (!(c instanceof Frame))
            c = c.getParent();
        return (Frame)c;
    }

    /**
     * Returns the row indices, in ascending order, whose column 6 text matches name. wholeWord
     * requires equal text, and otherwise a substring is enough; without matchCase both sides are
     * upper-cased first. For example, "ab" with matchCase off and wholeWord off matches a cell
     * "10:AB:00".
     */
    protected int[] search(String name, boolean matchCase, boolean wholeWord) {
        Vector result = new Vector();
        String wwn = null;

        TableModel mod = table.getModel();
        for (int i = 0; i < mod.getRowCount(); i++) {
            // Column 6 is compared through toString, so a null cell there throws.
            wwn = mod.getValueAt(i, 6).toString();

            if (!matchCase) {
                wwn = wwn.toUpperCase();
                name = name.toUpperCase();
            }

            if (wholeWord) {
                if (wwn.equals(name))
                    result.addElement(new Integer(i));
            }
            else {
                if (wwn.indexOf(name) != -1)
                    result.addElement(new Integer(i));
            }
        }

       

        int[] retval = new int[result.size()];
        for (int i = 0; i < result.size(); i++) {
            Integer it = (Integer)result.elementAt(i);
            retval[i] = it.intValue();
        }
        return retval;
    }

    /**
     * Selects exactly one row; the index is a view index of the table's selection model.
     */
    public void setSelection(int index) {
        table.getSelectionModel().setSelectionInterval(index, index);
    }

    // --- Action Listener Classes ---

    class Close implements ActionListener {
        public void actionPerformed(ActionEvent eve) {
            // Closing goes through the applet, which owns the window.
            nsApplet.dispose();
        }
    }

    /**
     * Keeps the rows holding the text the user gives, in any column and any case, until the next
     * refresh; empty text shows all rows.
     */
    class Filter implements ActionListener {
        public void actionPerformed(ActionEvent eve) {
            String text = JOptionPane.showInputDialog(NameServerMainPanel.this,
                "Show the devices whose entry contains:", "Name Server Filter", JOptionPane.QUESTION_MESSAGE);
            if (text == null)
                return;
            // Starts from a full reload of the model, so each filter applies to all entries rather
            // than to the result of the previous filter.
            populateModel();
            Vector rows = new Vector();
            for (int i = 0; i < model.getRowCount(); i++) {
                Vector row = (Vector)model.getRecord(i);
                // Matches against the Vector's toString, which joins every cell, so text anywhere
                // in the row counts. Empty text is found at index 0, so every row is kept.
                if (row.toString().toUpperCase().indexOf(text.trim().toUpperCase()) >= 0)
                    rows.addElement(row);
            }
            model.setData(rows);
            updateDeviceCount();
        }
    }

    class Search implements ActionListener {
        public void actionPerformed(ActionEvent eve) {
            NSSearchDialog dlg = NSSearchDialog.getInstance(NameServerMainPanel.this);
            dlg.show();
        }
    }

    /**
     * Prints on a new thread so that printing does not block the event thread; any failure is only
     * printed to the console.
     */
    class Print implements ActionListener {
        public void actionPerformed(ActionEvent eve) {
            final PrintableJTable p=new PrintableJTable(table);
            new Thread(new Runnable() {
            	public void run() {
            		try {
            			p.print();
            		} catch (Exception e) {
            			e.printStackTrace();

            		}
            	}}).start();
        }
    }

    /**
     * The status message is set on the event thread, and then refresh runs on a new thread, since
     * it contacts the switch and can take a while.
     */
    class Refresh implements ActionListener {
        public void actionPerformed(ActionEvent eve) {
            statusBar.displayMessage("Refreshing Name Server Information...");
            new Thread(new Runnable() {
                    public void run() {
                        refresh(false);
                    }
                }).start();
        }
    }

    class NSEntryDetailView implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            if (table.getSelectedRow() >= 0) {
                int row = table.getSelectedRow();
                Vector nsEntry = (Vector)model.getRecord(row);

                // make a shallow copy
                Vector clonensEntry = (Vector)nsEntry.clone();

                // Now, show name server device information
                NameServerEntrySummaryDialog dlg = new NameServerEntrySummaryDialog(getTopMostFrame(), clonensEntry, fabric);
                dlg.setVisible(true);
            }
        }
    }

    class ZoneAccessibleDevicesView implements ActionListener {
        public void actionPerformed(ActionEvent evt) {
            if (table.getSelectedRow() != -1) {
                // Column 2 of the selected row is passed to the dialog as the port identifier.
                String pid = (String)model.getValueAt(table.getSelectedRow(), 2);
                ZoneAccessibleDevicesDialog dlg = new ZoneAccessibleDevicesDialog(getTopMostFrame(), pid, fabric);
                dlg.setVisible(true);
            }
        }
    }

    class NSTableMouseAdapter extends MouseAdapter {
        public void mouseClicked(MouseEvent e) {
            // Any click count above one counts as a double click and is routed through detailBtn.
            if (e.getClickCount() > 1) {
                detailBtn.doClick();
            }
        }
    }

    class NSRowSelectionHandler implements ListSelectionListener {
        public void valueChanged(ListSelectionEvent e) {
            // Because selection is single-row, any count above zero means exactly one row is
            // selected.
            accessBtn.setEnabled(table.getSelectedRowCount() > 0);
            detailBtn.setEnabled(table.getSelectedRowCount() > 0);
        }
    }

    class AutoRefresh implements ItemListener {
        public void itemStateChanged(ItemEvent e) {
            // Checking the box enables the interval field, focuses it, and starts a new timer
            // thread. Unchecking it greys the field and calls dispose, which stops and joins that
            // thread.
            if (e.getStateChange() == ItemEvent.SELECTED) {
                autoRefreshOn = true;
                setControlEnabled(true);
                interval.selectAll();
                interval.requestFocus();
                timerThread = new AutoRefreshTimer();
                timerThread.start();
            }
            if (e.getStateChange() == ItemEvent.DESELECTED) {
                autoRefreshOn = false;
                setControlEnabled(false);
                dispose();
            }
        }
    }

    class IntervalFocus implements FocusListener {
        public void focusGained(FocusEvent e) {
        }

        public void focusLost(FocusEvent e) {
            intervalChanged();
        }
    }

    class IntervalKey implements KeyListener {

        public void keyPressed(KeyEvent e) {
        }

        public void keyReleased(KeyEvent e) {
            if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                intervalChanged();
            }
        }

        public void keyTyped(KeyEvent e) {
        }

    }

    // The timer thread, refreshes once per auto-refresh interval.
    class AutoRefreshTimer extends Thread {

        /**
         * Loop flag for the thread; stopIt clears it, and the loop exits after the current sleep
         * or refresh.
         */
        private boolean run = true;

        public AutoRefreshTimer() {
        }

        /**
         * Each pass sleeps for the current autoRefreshInterval and then runs a polling refresh. An
         * interrupt cuts the sleep short, skips that refresh, and returns to the run check, which
         * is how dispose ends the thread promptly.
         */
        public void run() {
            while (run) {
                try {
                    sleep(autoRefreshInterval);
                    refresh(true);
                }
                catch (InterruptedException e) {
                    System.out.println(
                        "Name Server auto refresh thread interrupted");
                }
            }
        }

        public void stopIt() {
            run = false;
        }
    }
    
    /**
     * Orders WWNs by their colon-separated hex bytes, from left to right; the first byte that
     * differs decides. For example, 10:00:00:05 against 10:00:00:0a compares 0x05 with 0x0a and
     * returns -1. Non-WWN operands, and WWNs equal over their shared prefix, compare as 0.
     */
    public class WWNComparator implements Comparator {
        public int compare(Object o1, Object o2) {
        	int returnValue = 0;
        	if(o1 instanceof WWN && o2 instanceof WWN){
	        	WWN wwnObject1 = (WWN)o1;
	        	WWN wwnObject2 = (WWN)o2;
	        	StringTokenizer stkObject1 = new StringTokenizer(wwnObject1.toString(), ":");
	        	StringTokenizer stkObject2 = new StringTokenizer(wwnObject2.toString(), ":");
			    String byteObject1 = null;
			    String byteObject2 = null;
			    boolean flag = false;
				while(!flag && stkObject1.hasMoreTokens() && stkObject2.hasMoreTokens()){
				    byteObject1 = stkObject1.nextToken();
				    byteObject2 = stkObject2.nextToken();
		        	try{
				    	if(Integer.parseInt(byteObject1,16) == Integer.parseInt(byteObject2,16)) {
				    		returnValue = 0;
				    		// When the bytes are equal, returnValue goes back to 0, and the loop
				    		// moves on to the next byte pair.
				    		continue;
				    	}
				    	else if(Integer.parseInt(byteObject1,16) > Integer.parseInt(byteObject2,16)){
				    		returnValue = 1;
				    		flag = true;
				    	} else if(Integer.parseInt(byteObject1,16) < Integer.parseInt(byteObject2,16)){
				    		returnValue = -1;
				    		flag = true;
				    	}	
		        	} catch(NumberFormatException nfe){
		        		nfe.printStackTrace();
		        	}
			    }
        	}
	    	return returnValue;
         }

		 
    }
}
