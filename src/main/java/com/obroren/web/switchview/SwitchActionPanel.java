/*
 * Builds and wires the controls of a switch view: a left action bar of link-style buttons in
 * collapsible groups, a menu bar that mirrors those buttons, and a status tool bar with monitor
 * views, beacon toggles, a legend popup and an admin domain or logical switch selector. The
 * constructor runs a fixed sequence of steps: views and buttons, menu items copied from view
 * buttons, permission renderers, action handlers, glass pane and menu bar. Later license, security
 * and session setters re-render visibility through the same renderers. Picking another domain in
 * the selector asks for confirmation, then a SwingWorker closes sub-modules and rebuilds the main
 * panel under a blurred glass pane.
 */
package com.obroren.web.switchview;

import com.obroren.common.ui.border.BShadowBorder;
import com.obroren.common.ui.components.BButton;
import com.obroren.common.ui.components.BProgressWindow;
import com.obroren.common.ui.components.ShadowedIcon;
import com.obroren.common.ui.layout.BWrapLayout;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.panel.CollapsiblePanel;
import com.obroren.common.ui.panel.CollapsiblePanelContainer;
import com.obroren.common.ui.resource.CommonImageManager;
import com.obroren.common.ui.resource.IImageManager;
import com.obroren.common.ui.util.SwingWorker;
import com.obroren.common.util.ArrayUtil;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.access.EMMode;
import com.obroren.web.common.BlurGlassPane;
import com.obroren.web.common.Debug;
import com.obroren.web.common.SwitchHAMonitor;
import com.obroren.web.common.hc.EnvType;
import com.obroren.web.common.hc.HardwareCapWrapper;
import com.obroren.web.common.license.LicenseHandler;
import com.obroren.web.eventview.EventModel;
import com.obroren.web.secsan.SecureSANException;
import com.obroren.web.secsan.SecureSANManager;
import com.obroren.web.secsan.SessionEvent;
import com.obroren.web.secsan.SessionEventType;
import com.obroren.web.switchexplorer.job.FabricEventsPoller;
import com.obroren.web.switchexplorer.model.EventExceptionModel;
import com.obroren.web.switchview.actions.BeaconActionHandler;
import com.obroren.web.switchview.actions.FabricGeneralActionHandler;
import com.obroren.web.switchview.actions.FanActionHandler;
import com.obroren.web.switchview.actions.PowerActionHandler;
import com.obroren.web.switchview.actions.SwitchGeneralActionHandler;
import com.obroren.web.switchview.actions.ThermoActionHandler;
import com.obroren.wtcommon.access.ADContext;
import com.obroren.wtcommon.access.AccessController;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.SessionContext;
import com.obroren.wtcommon.access.UIContextRenderer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.net.URL;
import java.util.Arrays;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

public class SwitchActionPanel extends BPanel implements ActionListener, SwitchViewConstants {

    /**
     * Cursors that setBusy puts on the host context while a context change runs.
     */
    private Cursor WAIT_CURSOR = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
    private Cursor DEFAULT_CURSOR = Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);

    // Left panel buttons
    private static Color BUTTON_FOREGROUND = new Color(22, 56, 124);

    // Legend
    private BPanel legendPanel = null;

    /**
     * Created in every case by initComponents; its model goes to the SwitchParser in
     * setSwitchParser.
     */
    private StatusView statusView = null;

    /**
     * fanView and powerIconView stay null when the hardware wrapper reports no such monitor, and
     * hiAvailView stays null unless the hardware is chassis based, so every use of them checks for
     * null first.
     */
    private FanView fanView = null;
    private PowerIconView powerIconView = null;
    private ThermoView thermoView = null;
    private HaView hiAvailView = null;

    /**
     * The chassis beacon is created and wired in every case. Its button and menu item are placed
     * only when virtual fabrics are enabled.
     */
    private BeaconView beaconView = null;
    private BeaconView chassisBeaconView = null;

    /**
     * nameServerBtn and zoneBtn exist only when the switch is not in Access Gateway mode, and
     * agDeviceDisplayBtn only when it is. fcrBtn exists only when FCR is supported outside that
     * mode, and iscsiBtn only when iSCSI is supported. Code that touches these buttons checks for
     * null.
     */
    private BButton adminBtn;
    private BButton nameServerBtn;
    private BButton telnetBtn;
    private BButton fcrBtn;
    private BButton zoneBtn;
    private BButton adBtn;
    private BButton iscsiBtn = null;
    private BButton portAdminBtn;
    private BButton agDeviceDisplayBtn;
    private BButton pmBtn = null;
    private BButton fabricWatchButton = null;
    private JButton logoutBtn;

    /**
     * Menu counterparts of the action buttons, built under the same switch conditions in
     * createMenuButtons, so each optional menu item is null exactly when its button is.
     */
    private JMenuItem adminMenuBtn;
    private JMenuItem nameServerMenuBtn;
    private JMenuItem telnetMenuBtn;
    private JMenuItem fcrMenuBtn;
    private JMenuItem zoneMenuBtn;
    private JMenuItem adMenuBtn;
    private JMenuItem iscsiMenuBtn;
    private JMenuItem pmMenuBtn;
    private JMenuItem fabricWatchMenuBtn;
    private JMenuItem agDeviceDisplayMenuBtn;
    private JMenuItem portAdminMenuBtn;

    /**
     * Built from the view buttons by getMenuItem. fanMenuBtn, powerMenuBtn and haMenuBtn are null
     * whenever their views are.
     */
    private JMenuItem statusMenuBtn;
    private JMenuItem fanMenuBtn;
    private JMenuItem powerMenuBtn;
    private JMenuItem tempMenuBtn;
    private JMenuItem haMenuBtn = null;

    /**
     * Check-box items so the Tools menu can show the beacon state; ActionMenuLstener updates them
     * each time that menu opens.
     */
    private JCheckBoxMenuItem beaconMenuBtn = null;
    private JCheckBoxMenuItem chassisBeaconMenuBtn = null;

    /**
     * Domain selector in the status tool bar. It holds admin domain names as strings, or virtual
     * fabric ids as Integers when they come from getLoginUserVFList or updateVFList.
     */
    private JComboBox adCombo = null;

    private Icon healthyIcon;
    private Icon marginalIcon;
    private Icon criticalIcon;
    private Icon unmonitoredIcon = null;

    private JLabel healthyLbl;
    private JLabel marginalLbl;
    private JLabel criticalLbl;
    private JLabel unmonitoredLbl = null;

    /**
     * Host applet or application. It supplies parameters, the code base, the frame, session events
     * and the main panel that a context change rebuilds.
     */
    private SwitchExplorerApplet context;
    /**
     * Set by setSwitchParser and detached again in destroy.
     */
    private SwitchParser switchParser;

    private EventModel fabricEventModel = null;
    private EventExceptionModel eventExceptionModel = null;
    private FanActionHandler fanActionHandler = null;
    private ThermoActionHandler thermoActionHandler = null;
    private PowerActionHandler powerActionHandler = null;

    /**
     * Filled in by the setters near the end of the class and false at first. Fabric watch controls
     * are hidden from construction on, and zone admin controls from the first setter that runs
     * showZoneAdminButton, until the matching license flag is true.
     */
    private boolean isSecurityEnabled = false;
    private boolean isTargetSwitchFcs = false;
    private boolean isZALicensePresent = false;
    private boolean isFWLicensePresent = false;

    // UI Context
    private UIContextRenderer r_jbtnPerf;
    private UIContextRenderer r_jbtnAdmin;
    private UIContextRenderer r_jbtnFCR;
    private UIContextRenderer r_jbtnADAdmin;
    private UIContextRenderer r_jbtniSCSI;
    private UIContextRenderer r_jHaView;
    private UIContextRenderer r_jFanView;
    private UIContextRenderer r_jTempView;

    private UIContextRenderer r_jBeaconView;
    private UIContextRenderer r_jChassisBeaconView;

    private UIContextRenderer r_jStatusView;
    private UIContextRenderer r_jPowerView;
    private UIContextRenderer r_jWatchView;
    private UIContextRenderer r_nsButton;
    private UIContextRenderer r_zoneButton;
    private UIContextRenderer r_agDeviceButton;
    private UIContextRenderer r_portAdminBtn;
    private UIContextRenderer r_portAdminMenuBtn;
    private UIContextRenderer r_adPanel;
    /**
     * Shared source for the status badge icons and the zone and port admin icons; all other icons
     * come from getImage.
     */
    IImageManager imageManager = CommonImageManager.getInstance();

    private UIContextRenderer r_adminMenuBtn;
    private UIContextRenderer r_nameServerMenuBtn;
    private UIContextRenderer r_fcrMenuBtn;
    private UIContextRenderer r_zoneMenuBtn;
    private UIContextRenderer r_adMenuBtn;
    private UIContextRenderer r_iscsiMenuBtn;
    private UIContextRenderer r_pmMenuBtn;
    private UIContextRenderer r_fabricWatchMenuBtn;
    private UIContextRenderer r_agDeviceMenuBtn;
    private UIContextRenderer r_statusMenuBtn;
    private UIContextRenderer r_fanMenuBtn;
    private UIContextRenderer r_powerMenuBtn;
    private UIContextRenderer r_tempMenuBtn;
    private UIContextRenderer r_beaconMenuBtn;
    private UIContextRenderer r_haMenuBtn;
    private UIContextRenderer r_chassisbeaconMenuBtn;

    /**
     * getSelectADPanel changes the selector label to SELECT_LS when virtual fabrics are enabled.
     */
    private static final String SELECT_AD = "Admin Domain";
    private static final String SELECT_LS = "Logical Switch";

    /**
     * Cache used by getImage, keyed by resource name; lookups that fail are not stored.
     */
    private Hashtable<String, ImageIcon> imageTable = new Hashtable<String, ImageIcon>();
    /**
     * Hardware capabilities that decide whether the fan, power and HA views exist; also handed to
     * the monitor action handlers.
     */
    private HardwareCapWrapper wrapper = null;

	/**
	 * One general switch handler serves most action buttons and menu items. Each beacon handler
	 * takes item events from one beacon button and its check-box item. The fabric handler serves
	 * the zone, name server and Access Gateway controls.
	 */
	private SwitchGeneralActionHandler actionListener = null;
	private BeaconActionHandler beaconHandler = null;
	private BeaconActionHandler chassisBeaconHandler = null;
	private FabricGeneralActionHandler fabricActionHandler = null;

    /**
     * Taken from the "chassisname" parameter, with "Chassis" as the default, and passed to the
     * monitor handlers.
     */
    private String chassisName = "";

    /**
     * True while updateADList or updateVFList refills the combo. actionPerformed ignores combo
     * events during that time, because removeAllItems and addItem change the selection and fire
     * action events that would otherwise look like a user's choice.
     */
    private boolean updateList = false;
    /**
     * Set once confirmAndLogout gets consent; read through isLogOutCalled.
     */
    private boolean logOutCalled = false;
    
    private JMenuBar menuBar;
    
    /**
     * The order of these steps matters. initComponents creates the views and buttons that
     * createMenuButtons copies, the renderers and handlers need both, and createGUI needs the host
     * frame's glass pane. Any exception is printed and the panel is left partly built.
     */
    public SwitchActionPanel(HardwareCapWrapper wrapper, SwitchExplorerApplet context) {
        try {
            this.context = context;
            this.wrapper = wrapper;
            chassisName = context.getParameter("chassisname", "Chassis");
            initFabricEventsModel();
            initFabricEventsExceptionModel();
            initComponents();
            createMenuButtons();
            initRBACRenderers(); 
            createActionListeners();
            createGUI();
            createMenuBar();
    	    initButtonsAsPerLicense();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
	/**
	 * Only the fabric watch controls are set here. Because isFWLicensePresent is still false, they
	 * start hidden.
	 */
	private void initButtonsAsPerLicense(){
		showFabricWatchButton();
	}
    
    /**
     * Fan and power views are created only if the hardware has that monitor, and the HA view only
     * on chassis-based hardware. Switch feature flags choose between the name server and zone
     * buttons and the Access Gateway devices button, and decide whether FCR and iSCSI buttons
     * exist.
     */
    public void initComponents() {
    	
        statusView = new StatusView();
        thermoView = new ThermoView();
        if(wrapper.hasEnvMonitor(EnvType.FAN) ) {
            fanView = new FanView();
        }
        if(wrapper.hasEnvMonitor(EnvType.POWERSUPPLY) ) {
            powerIconView = new PowerIconView();
        }
        beaconView = new BeaconView();
        beaconView.setImageUrl(context.getCodeBase());
        beaconView.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                beaconView.fireItemStateChanged(e);
            }
        });
        chassisBeaconView = new BeaconView("ChassisBeacon");
        chassisBeaconView.setImageUrl(context.getCodeBase());
        chassisBeaconView.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                chassisBeaconView.fireItemStateChanged(e);
            }
        });

        // leftSideBar Buttons
        adminBtn = new BButton("Switch Admin");
        telnetBtn = new BButton("Telnet/SSH Client");
        portAdminBtn = new BButton("Port Admin");
        
        adBtn = new BButton("Admin Domain");
        // Shown only when isADCapable holds, meaning security is off and the session is AD
        // capable. createMenuBar and getActionBar also leave it out when virtual fabrics are
        // enabled.
        if(isADCapable()){
            adBtn.setVisible(true);
        } else{
            adBtn.setVisible(false);
        }
        pmBtn = new BButton("Performance Monitor");
        fabricWatchButton = new BButton("Fabric Watch");
        logoutBtn = new JButton("Log Out");
        healthyIcon = imageManager.getIcon("badges/status/operational.gif");
        marginalIcon = imageManager.getIcon("badges/status/degraded.gif");
        criticalIcon = imageManager.getIcon("badges/status/failed.gif");
        unmonitoredIcon = imageManager.getIcon("badges/status/unknown.gif");

        healthyLbl = new JLabel("Healthy");
        marginalLbl = new JLabel("Marginal");
        criticalLbl = new JLabel("Critical");
        unmonitoredLbl = new JLabel("Unmonitored");

        if(wrapper.isChassisBased()) {
                hiAvailView = new HaView();
        }
        // In Access Gateway mode, a single button for gateway devices replaces the fabric-level
        // name server and zone buttons.
        if(!AdvSwitchFactory.getInstance().getSwitch(false).isAGEnabled()){
            nameServerBtn = new BButton("Name Server");
            zoneBtn = new BButton("Zone Admin");
        }else{
            agDeviceDisplayBtn = new BButton("Access Gateway Devices");
        }
        if (AdvSwitchFactory.getInstance().getSwitch(false).isFCRFeatureSupported() && !AdvSwitchFactory.getInstance().getSwitch(false).isAGEnabled()) {
            fcrBtn = new BButton("FCR");
        }

        if (AdvSwitchFactory.getInstance().getSwitch(false).isISCSIFeatureSupported()) {
            iscsiBtn = new BButton("iSCSI");
        }
    }

    /**
     * Monitor items are copies of the view buttons made by getMenuItem. They carry the text,
     * tooltip, command and whatever action listeners the button has at this point. Listeners added
     * later in createActionListeners are attached to these menu items separately.
     */
    private void createMenuButtons(){
        adminMenuBtn = new JMenuItem("Switch Admin");
        adminMenuBtn.setMnemonic(KeyEvent.VK_S);
        telnetMenuBtn = new JMenuItem("Telnet/SSH Client");
        telnetMenuBtn.setMnemonic(KeyEvent.VK_T);
        adMenuBtn = new JMenuItem("Admin Domain");
        adMenuBtn.setMnemonic(KeyEvent.VK_A);
        if(isADCapable()){
            adMenuBtn.setVisible(true);
        } else{
            adMenuBtn.setVisible(false);
        }
        pmMenuBtn = new JMenuItem("Performance Monitor");
        pmMenuBtn.setMnemonic(KeyEvent.VK_M);
        fabricWatchMenuBtn = new JMenuItem("Fabric Watch");
        fabricWatchMenuBtn.setMnemonic(KeyEvent.VK_W);
        portAdminMenuBtn = new JMenuItem("Port Admin");
        portAdminMenuBtn.setMnemonic(KeyEvent.VK_O);
        if(!AdvSwitchFactory.getInstance().getSwitch(false).isAGEnabled()){
            nameServerMenuBtn = new JMenuItem("Name Server");
            nameServerMenuBtn.setMnemonic(KeyEvent.VK_N);
            zoneMenuBtn = new JMenuItem("Zone Admin");
            zoneMenuBtn.setMnemonic(KeyEvent.VK_Z);
        }else{
            agDeviceDisplayMenuBtn = new JMenuItem("Access Gateway Devices");
            agDeviceDisplayMenuBtn.setMnemonic(KeyEvent.VK_D);
        }
        if (AdvSwitchFactory.getInstance().getSwitch(false).isFCRFeatureSupported() && !AdvSwitchFactory.getInstance().getSwitch(false).isAGEnabled()) {
            fcrMenuBtn = new JMenuItem("FCR");
            fcrMenuBtn.setMnemonic(KeyEvent.VK_F);
        }

        if (AdvSwitchFactory.getInstance().getSwitch(false).isISCSIFeatureSupported()) {
            iscsiMenuBtn = new JMenuItem("iSCSI");
            iscsiMenuBtn.setMnemonic(KeyEvent.VK_I);
        }

        if(fanView != null) {
            fanMenuBtn = getMenuItem(fanView.getButton());
            fanMenuBtn.setMnemonic(KeyEvent.VK_F);
        }
        if(powerIconView != null) {
            powerMenuBtn = getMenuItem(powerIconView.getButton());
            powerMenuBtn.setMnemonic(KeyEvent.VK_P);
        }
        // Overrides the text copied from the thermo view button.
        tempMenuBtn = getMenuItem(thermoView.getButton());
        tempMenuBtn.setMnemonic(KeyEvent.VK_T);
        tempMenuBtn.setText("Temperature");
        // The check-box copies carry text, tooltip and command but no listeners;
        // createListenersForSwitchActions attaches the beacon handlers to them.
        beaconMenuBtn = getCheckBoxMenuItem(beaconView.getButton());
        chassisBeaconMenuBtn = getCheckBoxMenuItem(chassisBeaconView.getChassisButton());

        statusMenuBtn = getMenuItem(statusView.getButton());
        statusMenuBtn.setMnemonic(KeyEvent.VK_S);

        if(hiAvailView != null) {
            haMenuBtn = getMenuItem(hiAvailView.getButton());
            haMenuBtn.setMnemonic(KeyEvent.VK_H);
        }
        
        // prepareButton and prepareSyncUpImgButton skip a null button, so optional items that were
        // never created can be passed straight in. The zone and port admin icons come from the
        // shared image manager rather than getImage.
        prepareButton(adminMenuBtn,     "switch_admin_16.gif");
        prepareButton(telnetMenuBtn,    "telnet_16.gif");
        prepareButton(adMenuBtn,        "com/obroren/web/ad/images/ob_ad_16.gif");
        prepareButton(pmMenuBtn,        "perf_monitor_16.gif");
		Icon zoneIcon = imageManager.getIcon("devices/small/zone_3.gif");
		prepareSyncUpImgButton(zoneMenuBtn, zoneIcon);
        prepareButton(nameServerMenuBtn,"tool_nameserver_16.gif");
		Icon portIcon = imageManager.getIcon("devices/small/port_admin_16.gif");
		prepareSyncUpImgButton(portAdminMenuBtn, portIcon);
        prepareButton(fabricWatchMenuBtn,"fabric_watch_16.gif");
        prepareButton(adBtn,            "com/obroren/web/ad/images/ob_ad_16.gif");
        prepareButton(iscsiMenuBtn,     "iSCSI_16.gif");
        prepareButton(fcrMenuBtn,       "FCR_16.gif");
        prepareButton(agDeviceDisplayMenuBtn, "tool_nameserver_16.gif");
        prepareButton(fanMenuBtn,       "fan_16.gif");
        prepareButton(powerMenuBtn,     "power_16.gif");
        prepareButton(tempMenuBtn,      "temp_16.gif");
        prepareButton(haMenuBtn,        "HA_16.gif");
        prepareButton(beaconMenuBtn,    "beacon_on_16.gif");
        prepareButton(chassisBeaconMenuBtn,    "beacon_on_16.gif");
       }
    
    /**
     * Menus are added in the order Manage, Reports, Monitor, Tools. Optional items are added only
     * when they exist, and Admin Domain only when AD capable with virtual fabrics off. The FCR and
     * iSCSI items are gated on their buttons, which are created under the same conditions.
     */
    private void createMenuBar() {
        JMenu manage = new JMenu("Manage");
        manage.setMnemonic(KeyEvent.VK_M);
        if (zoneMenuBtn != null) manage.add(zoneMenuBtn);
        manage.add(adminMenuBtn);
        manage.add(portAdminMenuBtn);
    	SessionContext sc = AccessController.getContext().getSessionContext();
        if(isADCapable() && !sc.isVFEnabled()) {
            manage.add(adMenuBtn);
        }
        if(hiAvailView != null){
            manage.add(haMenuBtn);
        }
        if (fcrBtn != null){
            manage.add(fcrMenuBtn);
        }
        if (iscsiBtn != null){
            manage.add(iscsiMenuBtn);
        }
        manage.add(fabricWatchMenuBtn);
        
        JMenu monitor = new JMenu("Monitor");
        monitor.setMnemonic(KeyEvent.VK_O);
        monitor.add(pmMenuBtn);
        monitor.addSeparator();
        if(fanMenuBtn != null){
            monitor.add(fanMenuBtn);
        }
        monitor.add(tempMenuBtn);

        if(powerMenuBtn != null){
            monitor.add(powerMenuBtn);
        }
        monitor.addSeparator();
        if (nameServerMenuBtn != null) monitor.add(nameServerMenuBtn);
        if (agDeviceDisplayMenuBtn != null) monitor.add(agDeviceDisplayMenuBtn);
        
        JMenu reports = new JMenu("Reports");
        reports.setMnemonic(KeyEvent.VK_R);
        reports.add(statusMenuBtn);
        
        
        JMenu tools = new JMenu("Tools");
        tools.setMnemonic(KeyEvent.VK_T);
        // Lets the beacon check boxes be brought up to date with the beacon models each time Tools
        // opens.
        tools.addMenuListener(new ActionMenuLstener());
        
        tools.add(telnetMenuBtn);
        tools.add(beaconMenuBtn);
        if(sc.isVFEnabled()) {
            tools.add(chassisBeaconMenuBtn);    
        }
        
        
        
        menuBar = new JMenuBar();
        menuBar.add(manage);
        menuBar.add(reports);
        menuBar.add(monitor);
        menuBar.add(tools);
    }
    
    public JMenuBar getMenuBar(){
    	return menuBar;
    }

    /**
     * Vertical separator 1 px wide and 20 px tall, placed between groups in the status tool bar.
     */
    private JSeparator getSeparator() {
        JSeparator	separator = new JSeparator(SwingConstants.VERTICAL);
        separator.setPreferredSize(new Dimension(1, 20));
        return separator;
    }

    /**
     * The copy is taken at call time, so listeners added to the button afterwards do not reach the
     * menu item.
     */
    private JMenuItem getMenuItem(AbstractButton button) {
        JMenuItem mi = new JMenuItem(button.getText());
        mi.setToolTipText(button.getToolTipText());
        mi.setActionCommand(button.getActionCommand());
        ActionListener[] listeners = button.getActionListeners();
        for(int idx=0; idx<listeners.length; idx++) {
            ActionListener listener = listeners[idx];
            mi.addActionListener(listener);
        }
        return mi;
    }

    private JCheckBoxMenuItem getCheckBoxMenuItem(AbstractButton button) {
        JCheckBoxMenuItem cbMi = new JCheckBoxMenuItem(button.getText());
        cbMi.setToolTipText(button.getToolTipText());
        cbMi.setActionCommand(button.getActionCommand());
        return cbMi;
    }
    
    /**
     * Lays out the status, temperature, power and fan buttons, then HA, the beacons, the legend
     * toggle and the domain selector, with separators between groups. It also creates adPanel and
     * adCombo, which showAD, setSwitchManager and the update methods rely on.
     */
    public JComponent createStatusToolBar() {
        BPanel toolBar = new BPanel();
        toolBar.setLayout(new BWrapLayout());

        toolBar.add((JButton)statusView.getButton());
        toolBar.add(getSeparator());
        toolBar.add((JButton)thermoView.getButton());

        if(powerIconView != null) {
            toolBar.add((JButton)powerIconView.getButton());
        }
        if(fanView != null) {
            toolBar.add((JButton)fanView.getButton());
        }
        if(hiAvailView != null) {
            toolBar.add(getSeparator());
            toolBar.add((JButton)hiAvailView.getButton());
        }
        toolBar.add(getSeparator());
        toolBar.add(beaconView.getButton());
    	SessionContext sc = AccessController.getContext().getSessionContext();
        if(sc.isVFEnabled()) {
                toolBar.add(chassisBeaconView.getChassisButton());
        }
        toolBar.add(getSeparator());

        final JButton legend = new JButton("Legend");
        toolBar.add(legend);
        legend.setIcon(getImage("legend_16.gif"));
        legend.setToolTipText("Display Legend");

        toolBar.add(getSeparator());
        toolBar.add(getSelectADPanel());
        // Initial rule: the selector is hidden when the session is neither AD capable nor VF
        // enabled, or in WT-without-EGM mode. A renderer for the panel is created only in that
        // case, and showAD re-renders it only if it exists. showAD later recomputes visibility and
        // also requires the zone admin license.
        if( (!isADCapable() && !isVFEnabled()) || isWTWithoutEGMLicense()){
        	adPanel.setVisible(false);
            r_adPanel = new DefaultUIContextRenderer(adPanel, "SV_SwitchCtr_ADSelecton_Btn");
            r_adPanel.beforeActive();
        }else{
        	adPanel.setVisible(true);
        }

        legendPanel = new BPanel();
        addLegend(legendPanel, healthyIcon, healthyLbl);
        addLegend(legendPanel, marginalIcon, marginalLbl);
        addLegend(legendPanel, criticalIcon, criticalLbl);
        addLegend(legendPanel, unmonitoredIcon, unmonitoredLbl);

        legendPanel.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));

        // A non-focusable popup in tooltip colors, with the badge rows in the center and a Close
        // row along the bottom.
        final JPopupMenu popup = new JPopupMenu();
        popup.setFocusable(false);
        popup.setLayout(new BorderLayout());
        JButton closeButton = new JButton("Close");
        closeButton.setToolTipText("Close");
        BPanel p = new BPanel();
        p.add(new JSeparator(),BPanel.H_FILLER_CONSTRAINTS);
        p.add(Box.createHorizontalGlue(),BPanel.TEXT_FILED_CONSTRAINTS);
        p.add(closeButton,BPanel.LABEL_CONSTRAINTS);
        p.setBackground(UIManager.getColor("ToolTip.background"));
        legendPanel.setBackground(UIManager.getColor("ToolTip.background"));
        popup.setBackground(UIManager.getColor("ToolTip.background"));

        popup.add(p, BorderLayout.SOUTH);
        popup.add(legendPanel, BorderLayout.CENTER);

        popup.setBorder(new BShadowBorder());
        closeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e){
                popup.setVisible(false);
            }
        });

        // Toggles the popup and opens it just right of the legend button at x = button width + 3.
        // A 60 px wide button opens it at x = 63, relative to the button.
        legend.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if(popup.isShowing()) {
                    popup.setVisible(false);
                } else {
                    JComponent source = (JComponent)e.getSource();
                    popup.show(legend, source.getBounds().width+3, 0);
                }
            }
        });

        // Takes the status button's margins, sets left and right to 6 px, and applies them to
        // every tool-bar button, the logout button and the legend button; top and bottom keep the
        // status button's values.
        Insets insets = statusView.getButton().getMargin();
        insets.right = 6;
        insets.left = 6;
        statusView.getButton().setMargin(insets);
        if(fanView != null) fanView.getButton().setMargin(insets);
        if(powerIconView != null) powerIconView.getButton().setMargin(insets);
        thermoView.getButton().setMargin(insets);
        beaconView.getButton().setMargin(insets);
        chassisBeaconView.getChassisButton().setMargin(insets);
        if(hiAvailView != null) hiAvailView.getButton().setMargin(insets);
        logoutBtn.setMargin(insets);
        legend.setMargin(insets);

        return toolBar;
    }

    /**
     * Adds one row to legendPanel: the badge icon, a 5 px gap and the label.
     */
    private void addLegend(BPanel panel, Icon icon, JLabel label) {
        legendPanel.add(new JLabel(icon), BPanel.LABEL_CONSTRAINTS);
        legendPanel.add(Box.createHorizontalStrut(5),BPanel.LABEL_CONSTRAINTS);
        legendPanel.add(label, BPanel.H_FILLER_CONSTRAINTS);
    }

    /**
     * Puts the component in the text-field slot and fills the rest of the row with glue, so the
     * buttons line up on the left.
     */
    private void addRow(JComponent c,JPanel p){
        p.add(c,BPanel.TEXT_FILED_CONSTRAINTS);
        p.add(Box.createHorizontalGlue(),BPanel.H_FILLER_CONSTRAINTS);
    }

    /**
     * Replaced each time getActionBar runs.
     */
    protected CollapsiblePanel manageCollapsiblePanel;
    protected CollapsiblePanel monitorCollapsiblePanel;
    protected CollapsiblePanel otherCollapsiblePanel;
    
    /**
     * Groups the action buttons into Manage, Monitor and Other on a white background. Optional
     * buttons are added only when created, and Admin Domain only when AD capable with virtual
     * fabrics off. A second call moves the same buttons into new panels, because a Swing component
     * has only one parent.
     */
    public JPanel getActionBar(){
    	CollapsiblePanelContainer panel = new CollapsiblePanelContainer(5);

    	// Collapsible panels added to the container are arranged vertically

    	BPanel configPanel= new BPanel();
    	BPanel monitorPanel= new BPanel();
    	BPanel miscPanel = new BPanel();
    	
        Color bgColor = new Color(255, 255, 255);
        configPanel.setBackground(bgColor);
        monitorPanel.setBackground(bgColor);
        miscPanel.setBackground(bgColor);        
        if (zoneBtn != null) addRow(zoneBtn, configPanel);
        addRow(adminBtn, configPanel);
        addRow(portAdminBtn, configPanel);
    	SessionContext sc = AccessController.getContext().getSessionContext();
        if(isADCapable() && !sc.isVFEnabled()) {
        	addRow(adBtn, configPanel);
        }
        if (fcrBtn != null) addRow(fcrBtn, configPanel);
        if (iscsiBtn != null) addRow(iscsiBtn, configPanel);
        addRow(fabricWatchButton, configPanel);
        
        addRow(pmBtn, monitorPanel);
        if (nameServerBtn != null) addRow(nameServerBtn, monitorPanel);
        
        addRow(telnetBtn, miscPanel);

        // Added after the telnet row but into monitorPanel, so it appears in the Monitor group.
        if (agDeviceDisplayBtn != null) addRow(agDeviceDisplayBtn, monitorPanel);
        
    	manageCollapsiblePanel = new CollapsiblePanel(configPanel, "Manage");
    	monitorCollapsiblePanel = new CollapsiblePanel(monitorPanel, "Monitor");
    	otherCollapsiblePanel = new CollapsiblePanel(miscPanel, "Other");
        
        panel.add(manageCollapsiblePanel);
        panel.add(monitorCollapsiblePanel);
        panel.add(otherCollapsiblePanel);
        
        panel.setBorder(BorderFactory.createEmptyBorder(7,7,7,7));

        adminBtn.setHorizontalAlignment(SwingConstants.LEFT);
        telnetBtn.setHorizontalAlignment(SwingConstants.LEFT);
        pmBtn.setHorizontalAlignment(SwingConstants.LEFT);

        portAdminBtn.setHorizontalAlignment(SwingConstants.LEFT);
        fabricWatchButton.setHorizontalAlignment(SwingConstants.LEFT);
        
        if (zoneBtn != null) zoneBtn.setHorizontalAlignment(SwingConstants.LEFT);
        if (nameServerBtn != null) nameServerBtn.setHorizontalAlignment(SwingConstants.LEFT);
        adBtn.setHorizontalAlignment(SwingConstants.LEFT);
        if (fcrBtn != null) fcrBtn.setHorizontalAlignment(SwingConstants.LEFT);
        if (iscsiBtn != null) iscsiBtn.setHorizontalAlignment(SwingConstants.LEFT);
        if (agDeviceDisplayBtn != null) agDeviceDisplayBtn.setHorizontalAlignment(SwingConstants.LEFT);
        
        prepareButton(adminBtn,         "switch_admin_16.gif");
        prepareButton(telnetBtn,        "telnet_16.gif");
        prepareButton(pmBtn,            "perf_monitor_16.gif");
		Icon zoneIcon = imageManager.getIcon("devices/small/zone_3.gif");
		prepareSyncUpImgButton(zoneBtn, zoneIcon);
        prepareButton(nameServerBtn,    "tool_nameserver_16.gif");
		Icon portIcon = imageManager.getIcon("devices/small/port_admin_16.gif");
		prepareSyncUpImgButton(portAdminBtn, portIcon);
        prepareButton(fabricWatchButton,"fabric_watch_16.gif");
        prepareButton(adBtn,            "com/obroren/web/ad/images/ob_ad_16.gif");
        prepareButton(iscsiBtn,         "iSCSI_16.gif");
        prepareButton(fcrBtn,           "FCR_16.gif");
        prepareButton(agDeviceDisplayBtn,           "tool_nameserver_16.gif");

        JPanel	p = new JPanel(new BorderLayout());
        p.add(new JScrollPane(panel), BorderLayout.CENTER);
        return p;
    }

    /**
     * Loads the icon through the getImage cache. When the icon is found, it is set along with a
     * ShadowedIcon rollover. A BButton is also made link-like, bold and colored even when no icon
     * loaded.
     */
    private void prepareButton(AbstractButton button, String image) {
       ImageIcon icon = getImage(image);
        if(button != null && icon != null) {
            button.setIcon(icon);
            button.setRolloverEnabled(true);
            button.setRolloverIcon(new ShadowedIcon(icon));
        }
        if(button != null && button instanceof BButton) {
            BButton bButton = (BButton)button;
            bButton.makeLinkable(true);
            bButton.setForeground(BUTTON_FOREGROUND);
            bButton.setFont(button.getFont().deriveFont(Font.BOLD));
        }
    }    

    /**
     * Same styling as prepareButton, for an icon that the caller has already taken from the image
     * manager.
     */
    private void prepareSyncUpImgButton(AbstractButton button, Icon icon) {
        if(button != null && icon != null) {
            button.setIcon(icon);
            button.setRolloverEnabled(true);
            button.setRolloverIcon(new ShadowedIcon(icon));
        }
        if(button != null && button instanceof BButton) {
            BButton bButton = (BButton)button;
            bButton.makeLinkable(true);
            bButton.setForeground(BUTTON_FOREGROUND);
            bButton.setFont(button.getFont().deriveFont(Font.BOLD));
        }
    }

    /**
     * Records the frame's current glass pane so setBusy can put it back. It then creates the blur
     * pane over the frame's root pane when running as an application, or over the applet's own
     * root pane otherwise. It must run before any setBusy call.
     */
    public void createGUI() {
        oldGP = context.frame.getGlassPane();
        gp = new BlurGlassPane(context.isApplication()?context.frame.getRootPane():context.getRootPane());
    }

    /**
     * Binds each control to its permission key. Most renderers get beforeActive right away, and
     * the zone, AD and fabric watch renderers are rendered again when license or security state
     * changes.
     */
    private void initRBACRenderers(){
    	
        r_jWatchView = new DefaultUIContextRenderer(fabricWatchButton, "SV_SwitchCtr_FabricWatch_Btn");
        r_fabricWatchMenuBtn = new DefaultUIContextRenderer(fabricWatchMenuBtn, "SV_SwitchCtr_FabricWatch_Btn");
        
        r_jbtnPerf = new DefaultUIContextRenderer(pmBtn, "SV_SwitchCtr_PerfMonitor_Btn");
        r_pmMenuBtn = new DefaultUIContextRenderer(pmMenuBtn, "SV_SwitchCtr_PerfMonitor_Btn");
        

        r_jbtnAdmin = new DefaultUIContextRenderer(adminBtn, "SV_SwitchCtr_SwitchAdmin_Btn");
        r_adminMenuBtn = new DefaultUIContextRenderer(adminMenuBtn, "SV_SwitchCtr_SwitchAdmin_Btn");
        r_portAdminBtn = new DefaultUIContextRenderer(portAdminBtn, "SV_PhyPort_Module");
        r_portAdminMenuBtn = new DefaultUIContextRenderer(portAdminMenuBtn, "SV_PhyPort_Module");

        r_jbtnADAdmin = new DefaultUIContextRenderer(adBtn, "SV_SwitchCtr_ADAdmin_Btn");
        r_jbtnADAdmin.beforeActive();
        r_adMenuBtn = new DefaultUIContextRenderer(adMenuBtn, "SV_SwitchCtr_ADAdmin_Btn");
        r_adMenuBtn.beforeActive();

        // Read-only keeps the view's status listener but disables the button. No access removes
        // the listener, disables the button and unchecks it. Full access attaches the listener,
        // and filter-needed leaves the button unchanged. The three renderers below follow the same
        // pattern.
        r_jBeaconView = new DefaultUIContextRenderer(beaconView.getButton(), "SV_SwitchCtr_Beacon_Btn"){
            public void renderReadOnlyView() {
                ((AbstractButton)this.getComponent()).addItemListener(beaconView.getButtonStatusListener());
                ((AbstractButton)this.getComponent()).setEnabled(false);
                attachPermissionInToolTip((AbstractButton)this.getComponent(), ReadOnly_Tip);
            }

            public void renderNoAccessView() {
                ((AbstractButton)this.getComponent()).removeItemListener(beaconView.getButtonStatusListener());
                ((AbstractButton)this.getComponent()).setEnabled(false);
                ((AbstractButton)this.getComponent()).setSelected(false);
                attachPermissionInToolTip((AbstractButton)this.getComponent(), NoAccess_Tip);
            }

            public void renderFullAccessView() {
                ((AbstractButton)this.getComponent()).addItemListener(beaconView.getButtonStatusListener());
                attachPermissionInToolTip((AbstractButton)this.getComponent(), FullAccess_Tip);
            }

            public void renderFilterNeededView() {
            }
        };
        
        // The menu item uses the switch beacon view's status listener as well, so the button and
        // the menu item report to the same listener.
        r_beaconMenuBtn = new DefaultUIContextRenderer(beaconMenuBtn, "SV_SwitchCtr_Beacon_Btn"){
            public void renderReadOnlyView() {
                ((AbstractButton)this.getComponent()).addItemListener(beaconView.getButtonStatusListener());
                ((AbstractButton)this.getComponent()).setEnabled(false);
                attachPermissionInToolTip((AbstractButton)this.getComponent(), ReadOnly_Tip);
            }

            public void renderNoAccessView() {
                ((AbstractButton)this.getComponent()).removeItemListener(beaconView.getButtonStatusListener());
                ((AbstractButton)this.getComponent()).setEnabled(false);
                ((AbstractButton)this.getComponent()).setSelected(false);
                attachPermissionInToolTip((AbstractButton)this.getComponent(), NoAccess_Tip);
            }

            public void renderFullAccessView() {
                ((AbstractButton)this.getComponent()).addItemListener(beaconView.getButtonStatusListener());
                attachPermissionInToolTip((AbstractButton)this.getComponent(), FullAccess_Tip);
            }

            public void renderFilterNeededView() {
            }
        };

        // Uses the chassis view's status listener and its own permission key.
        r_jChassisBeaconView = new DefaultUIContextRenderer(chassisBeaconView.getChassisButton(), "SV_SwitchCtrl_ChassisBeacon_Btn"){
            public void renderReadOnlyView() {
                ((AbstractButton)this.getComponent()).addItemListener(chassisBeaconView.getButtonStatusListener());
                ((AbstractButton)this.getComponent()).setEnabled(false);
                attachPermissionInToolTip((AbstractButton)this.getComponent(), ReadOnly_Tip);
            }

            public void renderNoAccessView() {
                ((AbstractButton)this.getComponent()).removeItemListener(chassisBeaconView.getButtonStatusListener());
                ((AbstractButton)this.getComponent()).setEnabled(false);
                ((AbstractButton)this.getComponent()).setSelected(false);
                attachPermissionInToolTip((AbstractButton)this.getComponent(), NoAccess_Tip);
            }

            public void renderFullAccessView() {
                ((AbstractButton)this.getComponent()).addItemListener(chassisBeaconView.getButtonStatusListener());
                attachPermissionInToolTip((AbstractButton)this.getComponent(), FullAccess_Tip);
            }

            public void renderFilterNeededView() {
            }
        };

        r_chassisbeaconMenuBtn = new DefaultUIContextRenderer(chassisBeaconMenuBtn, "SV_SwitchCtrl_ChassisBeacon_Btn"){
            public void renderReadOnlyView() {
                ((AbstractButton)this.getComponent()).addItemListener(chassisBeaconView.getButtonStatusListener());
                ((AbstractButton)this.getComponent()).setEnabled(false);
                attachPermissionInToolTip((AbstractButton)this.getComponent(), ReadOnly_Tip);
            }

            public void renderNoAccessView() {
                ((AbstractButton)this.getComponent()).removeItemListener(chassisBeaconView.getButtonStatusListener());
                ((AbstractButton)this.getComponent()).setEnabled(false);
                ((AbstractButton)this.getComponent()).setSelected(false);
                attachPermissionInToolTip((AbstractButton)this.getComponent(), NoAccess_Tip);
            }

            public void renderFullAccessView() {
                ((AbstractButton)this.getComponent()).addItemListener(chassisBeaconView.getButtonStatusListener());
                attachPermissionInToolTip((AbstractButton)this.getComponent(), FullAccess_Tip);
            }

            public void renderFilterNeededView() {
            }
        };


        // The status and temperature views exist in every case, but fan, power and HA views may
        // not. Their renderers are created conditionally, and the unconditional beforeActive calls
        // at the end touch only renderers that exist in every case.
        r_jStatusView = new DefaultUIContextRenderer(statusView.getButton(), "SV_SwitchCtr_Status_Btn");
        if(fanView != null) {
            r_jFanView = new DefaultUIContextRenderer(fanView.getButton(), "SV_SwitchCtr_Fan_Btn");
            r_jFanView.beforeActive();
        }
        r_jTempView = new DefaultUIContextRenderer(thermoView.getButton(), "SV_SwitchCtr_Temp_Btn");
        if(powerIconView != null) {
            r_jPowerView = new DefaultUIContextRenderer(powerIconView.getButton(), "SV_SwitchCtr_Power_Btn");
            r_jPowerView.beforeActive();
        }
        r_jStatusView.beforeActive();
        r_jTempView.beforeActive();

        r_statusMenuBtn = new DefaultUIContextRenderer(statusMenuBtn, "SV_SwitchCtr_Status_Btn");
        if(fanMenuBtn != null) {
            r_fanMenuBtn = new DefaultUIContextRenderer(fanMenuBtn, "SV_SwitchCtr_Fan_Btn");
            r_fanMenuBtn.beforeActive();
        }
        r_tempMenuBtn = new DefaultUIContextRenderer(tempMenuBtn, "SV_SwitchCtr_Temp_Btn");
        if(powerMenuBtn != null) {
            r_powerMenuBtn = new DefaultUIContextRenderer(powerMenuBtn, "SV_SwitchCtr_Power_Btn");
            r_powerMenuBtn.beforeActive();
        }
        r_statusMenuBtn.beforeActive();
        r_tempMenuBtn.beforeActive();
        
       if(hiAvailView != null) {
            r_jHaView = new DefaultUIContextRenderer(hiAvailView.getButton(), "SV_SwitchCtr_HA_Btn");
            r_jHaView.beforeActive();
            r_haMenuBtn = new DefaultUIContextRenderer(haMenuBtn, "SV_SwitchCtr_HA_Btn");
            r_haMenuBtn.beforeActive();
        }
        
        if (fcrBtn != null) {
            r_jbtnFCR = new DefaultUIContextRenderer(fcrBtn, "SV_SwitchCtr_FCR_Btn");
            r_jbtnFCR.beforeActive();
        }
        if (fcrMenuBtn != null) {
            r_fcrMenuBtn = new DefaultUIContextRenderer(fcrMenuBtn, "SV_SwitchCtr_FCR_Btn");
            r_fcrMenuBtn.beforeActive();
        }
        if (iscsiBtn != null) {
            r_jbtniSCSI = new DefaultUIContextRenderer(iscsiBtn, "SV_SwitchCtr_ISCSI_Btn");
            r_jbtniSCSI.beforeActive();
        }
        if (iscsiMenuBtn != null) {
            r_iscsiMenuBtn = new DefaultUIContextRenderer(iscsiMenuBtn, "SV_SwitchCtr_ISCSI_Btn");
            r_iscsiMenuBtn.beforeActive();
        }
        
        if(nameServerBtn != null) {
            r_nsButton = new DefaultUIContextRenderer(nameServerBtn, "SV_SwitchCtr_NameServer_Btn");
            r_nsButton.beforeActive();
        }
        if(nameServerMenuBtn != null) {
            r_nameServerMenuBtn = new DefaultUIContextRenderer(nameServerMenuBtn, "SV_SwitchCtr_NameServer_Btn");
            r_nameServerMenuBtn.beforeActive();
        }
       if(zoneBtn != null) {
            r_zoneButton = new DefaultUIContextRenderer(zoneBtn, "SV_SwitchCtr_ZoneAdmin_Btn");
            r_zoneButton.beforeActive();
        }
        if(zoneMenuBtn != null) {
            r_zoneMenuBtn = new DefaultUIContextRenderer(zoneMenuBtn, "SV_SwitchCtr_ZoneAdmin_Btn");
            r_zoneMenuBtn.beforeActive();
        }
        if(agDeviceDisplayBtn != null){
            // The Access Gateway device controls reuse the name server permission key, so they
            // follow the name server permission.
            r_agDeviceButton = new DefaultUIContextRenderer(agDeviceDisplayBtn, "SV_SwitchCtr_NameServer_Btn");
            r_agDeviceButton.beforeActive();
        }
        if(agDeviceDisplayMenuBtn != null){
            r_agDeviceMenuBtn = new DefaultUIContextRenderer(agDeviceDisplayMenuBtn, "SV_SwitchCtr_NameServer_Btn");
            r_agDeviceMenuBtn.beforeActive();
        }
        r_jBeaconView.beforeActive();
        r_jChassisBeaconView.beforeActive();

        r_jWatchView.beforeActive();
        r_jbtnPerf.beforeActive();
        r_jbtnAdmin.beforeActive();
        r_portAdminBtn.beforeActive();

        r_beaconMenuBtn.beforeActive();
        r_chassisbeaconMenuBtn.beforeActive();

        r_fabricWatchMenuBtn.beforeActive();
        r_pmMenuBtn.beforeActive();
        r_adminMenuBtn.beforeActive();
        r_portAdminMenuBtn.beforeActive();
    }
    
    /**
     * Both event models come from the poller instance keyed by this application instance id.
     */
    private void initFabricEventsModel() {
        fabricEventModel = FabricEventsPoller.getInstance(context.getAppInstanceId()).getEventModel();
    }
    
    private void initFabricEventsExceptionModel() {
        eventExceptionModel = FabricEventsPoller.getInstance(context.getAppInstanceId()).getEventExceptionModel();
    }

	/**
	 * Monitor handlers come first, and the general handlers are constructed before the two wiring
	 * methods use them. Wiring earlier would pass null listeners, which Swing ignores, and would
	 * leave the controls inert.
	 */
	private void createActionListeners() {
		createListenersForEnvMonitors();
		actionListener = new SwitchGeneralActionHandler(context, true);
		beaconHandler = new BeaconActionHandler(context);
		chassisBeaconHandler = new BeaconActionHandler(context);
		fabricActionHandler = new FabricGeneralActionHandler(context, true);
		createListenersForSwitchActions();
		createListenersForFabricActions();
	}

	/**
	 * Each monitor handler gets the hardware wrapper, chassis name, code base, switch model, the
	 * view's model and the frame. The same handler instance is registered on the view button and
	 * on its menu item.
	 */
	private void createListenersForEnvMonitors() {
		if (fanView != null) {
			fanActionHandler = new FanActionHandler(wrapper, chassisName, context.getCodeBase(), context.getSwitchModel(), fanView.getModel(), context.frame);
		}
		thermoActionHandler = new ThermoActionHandler(wrapper, chassisName, context.getCodeBase(), context.getSwitchModel(), thermoView.getModel(), context.frame);
		if (powerIconView != null) {
			powerActionHandler = new PowerActionHandler(wrapper, chassisName, context.getCodeBase(), context.getSwitchModel(), powerIconView.getModel(), context.frame);
		}
		if (fanView != null) {
			fanView.getButton().addActionListener(fanActionHandler);
		}
		thermoView.getButton().addActionListener(thermoActionHandler);
		if (powerIconView != null) {
			powerIconView.getButton().addActionListener(powerActionHandler);
		}
		if (fanMenuBtn != null) {
			fanMenuBtn.addActionListener(fanActionHandler);
		}
		if (powerMenuBtn != null) {
			powerMenuBtn.addActionListener(powerActionHandler);
		}
		tempMenuBtn.addActionListener(thermoActionHandler);
	}

	/**
	 * Each button and menu item pair gets the same command string and the shared handler, so
	 * either one triggers the same action. The HA and status buttons keep the commands set by
	 * their views.
	 */
	private void createListenersForSwitchActions() {
		adminBtn.setActionCommand("Switch Admin");
		adminBtn.addActionListener(actionListener);
		adminMenuBtn.setActionCommand("Switch Admin");
		adminMenuBtn.addActionListener(actionListener);
        if(hiAvailView != null) {
            hiAvailView.getButton().addActionListener(actionListener);
            haMenuBtn.setActionCommand("HA");
            haMenuBtn.addActionListener(actionListener);
        }
		pmBtn.setActionCommand("Performance Monitor");
		pmBtn.addActionListener(actionListener);
		pmMenuBtn.setActionCommand("Performance Monitor");
		pmMenuBtn.addActionListener(actionListener);
		portAdminBtn.setActionCommand("Port Admin");
		portAdminBtn.addActionListener(actionListener);
		portAdminMenuBtn.setActionCommand("Port Admin");
		portAdminMenuBtn.addActionListener(actionListener);

		if (iscsiBtn != null) {
			iscsiBtn.setActionCommand("iSCSI");
			iscsiBtn.addActionListener(actionListener);
		}
		if (iscsiMenuBtn != null) {
			iscsiMenuBtn.setActionCommand("iSCSI");
			iscsiMenuBtn.addActionListener(actionListener);
		}
		if (fcrBtn != null) {
			fcrBtn.setActionCommand("FCR");
			fcrBtn.addActionListener(actionListener);
		}
		if (fcrMenuBtn != null) {
			fcrMenuBtn.setActionCommand("FCR");
			fcrMenuBtn.addActionListener(actionListener);
		}
		adBtn.setActionCommand("Admin Domain");
		adBtn.addActionListener(actionListener);
		adMenuBtn.setActionCommand("Admin Domain");
		adMenuBtn.addActionListener(actionListener);
		fabricWatchButton.setActionCommand("Fabric Watch");
		fabricWatchButton.addActionListener(actionListener);
		fabricWatchMenuBtn.setActionCommand("Fabric Watch");
		fabricWatchMenuBtn.addActionListener(actionListener);

		// Both the status view and its button receive the handler.
		statusView.addActionListener(actionListener);
		statusView.getButton().addActionListener(actionListener);
		statusMenuBtn.setActionCommand("Status");
		statusMenuBtn.addActionListener(actionListener);

		beaconView.getButton().addItemListener(beaconHandler);
		beaconMenuBtn.addItemListener(beaconHandler);
		chassisBeaconView.getChassisButton().addItemListener(chassisBeaconHandler);
		chassisBeaconMenuBtn.addItemListener(chassisBeaconHandler);

		// The telnet menu item has no explicit command, so Swing reports its text, "Telnet/SSH
		// Client", which matches the button's command.
		telnetBtn.setActionCommand("Telnet/SSH Client");
		telnetBtn.addActionListener(actionListener);
		telnetMenuBtn.addActionListener(actionListener);

		// Logout is handled by this panel's actionPerformed, not by the general handler.
		logoutBtn.setActionCommand("Log Out");
		logoutBtn.addActionListener(this);
	}

	/**
	 * Fabric-level controls go to the fabric handler; each of them exists only inside or only
	 * outside Access Gateway mode.
	 */
	private void createListenersForFabricActions() {
		if (zoneBtn != null) {
			zoneBtn.setActionCommand("Zone Admin");
			zoneBtn.addActionListener(fabricActionHandler);
		}
		if (zoneMenuBtn != null) {
			zoneMenuBtn.setActionCommand("Zone Admin");
			zoneMenuBtn.addActionListener(fabricActionHandler);
		}
		if (nameServerBtn != null) {
			nameServerBtn.setActionCommand("Name Server");
			nameServerBtn.addActionListener(fabricActionHandler);
		}
		if (nameServerMenuBtn != null) {
			nameServerMenuBtn.setActionCommand("Name Server");
			nameServerMenuBtn.addActionListener(fabricActionHandler);
		}
		if (agDeviceDisplayBtn != null) {
			agDeviceDisplayBtn.setActionCommand("Access Gateway Devices");
			agDeviceDisplayBtn.addActionListener(fabricActionHandler);
		}
		if (agDeviceDisplayMenuBtn != null) {
			agDeviceDisplayMenuBtn.setActionCommand("Access Gateway Devices");
			agDeviceDisplayMenuBtn.addActionListener(fabricActionHandler);
		}
	}

    /**
     * After consent in application mode, it tears down this panel and the host, then exits the
     * JVM. In an applet, the browser loads the code base into the current frame, leaving the page.
     */
    public void logOut_actionPerformed() {
    	if (confirmAndLogout()) {
	        if(context.isApplication()) {
	            destroy();
	            context.destroy();
	            System.exit(0);
	        } else {
	            context.getAppletContext().showDocument(context.getCodeBase(),"_self");
	        }
    	}
    }
    
    /**
     * Logs out of the SecureSANManager only after shouldLogout agrees; on cancel, logOutCalled
     * stays false.
     */
    public boolean confirmAndLogout() {
		// Confirm log out?
        if (!shouldLogout()) return false;
        
        logOutCalled = true;
        SecureSANManager.getInstance().logout();
        return true;
    } 

    /**
     * An expired session skips the prompt and only saves preferences. Otherwise the application
     * asks with a plain question, or lists the open sub-modules that will close. An applet shows
     * an OK/Cancel warning. Preferences are saved only on a true result.
     */
    public boolean shouldLogout() {

        if(context.isSessionExpired()) {
        	context.getMainUpfrontPanelObj().savePreferences();
            return true;
        }

        StringBuffer buf = new StringBuffer();
        if(context.isApplication()) {
            Set modules = context.getOpenModulesDesc();
            if(modules.isEmpty()) {
                buf.append("Are you sure you want to log out?");
                String[] options = new String[] {"Log Out", "Cancel"};
                // The custom options map to indexes: "Log Out" returns 0, which equals YES_OPTION,
                // "Cancel" returns 1 and closing the dialog returns -1. Only the first counts as
                // consent, and "Log Out" is the default button.
                int res = JOptionPane.showOptionDialog(
                	context.getParentFrame(this),
                    buf.toString(), "Confirm Log Out",
                    JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE,
                    null, options, options[0]
                );
                if(res != JOptionPane.YES_OPTION){
                    return false;
                }
            } else {
                Object[] objects = modules.toArray();
                // The selection colors match the normal colors and focus is off, so the list reads
                // as plain text.
                JList list = new JList(objects);

                list.setSelectionBackground(list.getBackground());
                list.setSelectionForeground(list.getForeground());
                list.setFocusable(false);

                BPanel panel = new BPanel();
                JLabel label = new JLabel("Are you sure you want to log out?");
                panel.add(label, BPanel.H_FILLER_CONSTRAINTS);
                panel.add(Box.createVerticalStrut(15), BPanel.H_FILLER_CONSTRAINTS);
                label = new JLabel("The following sub-modules opened during this session will be closed.");
                panel.add(label, BPanel.H_FILLER_CONSTRAINTS);
                panel.add(new JScrollPane(list), BPanel.H_FILLER_CONSTRAINTS);
                label = new JLabel("Any unsaved changes in these modules will be lost.");
                panel.add(label, BPanel.H_FILLER_CONSTRAINTS);
                String[] options = new String[] {"Log Out", "Cancel"};
                // Here the default button is options[1], "Cancel", since open modules will be
                // closed.
                int res = JOptionPane.showOptionDialog(
                		context.getParentFrame(this),
                        panel, "Confirm Log Out",
                        JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE,
                        null, options, options[1]
                );
                if(res != JOptionPane.YES_OPTION){
                    return false;
                }
            }
        } else {
            buf.append("Are you sure you want to navigate away from this page?");
            buf.append("\n");
            buf.append("Warning: All applets launched during this session will become inaccessible. Please save your changes before exiting.");
            buf.append("\n");
            buf.append("Press OK to continue, or Cancel to stay on the current page.");

            int res = JOptionPane.showConfirmDialog( context.getParentFrame(this), buf.toString(), "Log Out", JOptionPane.OK_CANCEL_OPTION, JOptionPane.INFORMATION_MESSAGE);

            // OK_OPTION and YES_OPTION are both 0, so this check accepts OK.
            if(res != JOptionPane.YES_OPTION){
                return false;
            }
        }
        context.getMainUpfrontPanelObj().savePreferences();
        return true;
    }

    public boolean isLogOutCalled(){
        return logOutCalled;
    }
    
    /**
     * Refreshes the session context, then fills the combo. With virtual fabrics it uses the
     * "Logical Switch" label and Integer ids, and selects the session's VF. Otherwise it uses
     * admin domain names and selects the session's AD. An empty or null list falls back to the
     * fixed arrays with no selection set.
     */
    private JPanel getSelectADPanel() {
        adPanel = new BPanel();
        adPanel.setLayout(new FlowLayout(FlowLayout.LEADING));
        JLabel adLabel = new JLabel("Admin Domain");
        adPanel.add(adLabel);
        String[] adList = new String[]{"AD0", "AD1", "AD2", "AD3", "AD4"};
        String[] vfList = new String[]{"128"};
        SessionContext sc = AccessController.getContext().getSessionContext();
        sc.updateContext();
        Vector v = null;
        if(sc.isVFEnabled()){
        	v = getLoginUserVFList();
            int selectedVF = sc.getSelectedVFId();
            Debug.print("selectedAD="+selectedVF);
            Debug.print("VF list ="+v);
            adLabel.setText(SELECT_LS);
            if(v != null && v.size()>0){
                adCombo = new JComboBox(v);
                // The int id is autoboxed to Integer, so it matches the Integer items; an id not
                // in the list leaves the non-editable combo's selection as it was.
                adCombo.setSelectedItem(selectedVF);
            }else{
                adCombo = new JComboBox(vfList);
            }
        }else{
            v = getLoginUserADList();
            String selectedAD = sc.getSelectedADName();
            Debug.print("selectedAD="+selectedAD);
            Debug.print("AD list ="+v);
            if(v != null && v.size()>0){
                adCombo = new JComboBox(v);
                adCombo.setSelectedItem(selectedAD);
            }else{
                adCombo = new JComboBox(adList);
            }
        }
    	adLabel.setLabelFor(adCombo);
        adCombo.setActionCommand("Admin Domain");
        adCombo.putClientProperty("JComboBox.isTableCellEditor", Boolean.TRUE);
        adCombo.addActionListener(this);
        adPanel.add(adCombo);
        return adPanel;
    }
    
    /**
     * Returns the intersection as a TreeSet of strings, in lexical order: {"2","10","128"} with
     * {"10","2"} gives ["10","2"]. The input arrays are not modified.
     */
    private Set<String> getAccessibleVFList(String[] userVFList, String[] existingVFList) {
    	// get the intersection of userVFList and existingVFList
    	Set<String> intSet = new TreeSet<String>(Arrays.asList(userVFList));
    	intSet.retainAll(new TreeSet<String>(Arrays.asList(existingVFList)));
    	return intSet;
    }
    
    /**
     * Parses the ids and sorts them again as numbers: "10","128","2" becomes 2, 10, 128. A
     * non-numeric id throws NumberFormatException.
     */
    public Vector<Integer> getLoginUserVFList() {
    	SessionContext sc = AccessController.getContext().getSessionContext();
    	String[] userAccessibleVFList = sc.getEffectiveVFList();
    	String[] availableVFList = sc.getDefinedVFList();
    	Set<String> intSet = getAccessibleVFList(userAccessibleVFList, availableVFList);
    	// sort the VF ids numerically
    	Vector<Integer> v = new Vector<Integer>();
        for(String str : intSet){
            v.add(Integer.parseInt(str));
        }
        Collections.sort(v);
    	return v;
    }
    
    public Vector getLoginUserADList() {
    	SessionContext sc = AccessController.getContext().getSessionContext();
        return getUserEffectiveADVector(sc.getUserEffectiveADList());
    }
    
    /**
     * Sorts the caller's array in place and in lexical order: {"AD2","AD10","AD1"} becomes AD1,
     * AD10, AD2. The method expects a non-null array.
     */
    private Vector getUserEffectiveADVector(String[] userEffectiveADArray) {
        Arrays.sort(userEffectiveADArray);
        Vector<String> v = new Vector<String>(userEffectiveADArray.length);
        for(int j=0; j<userEffectiveADArray.length; j++){
            v.add(userEffectiveADArray[j]);
        }
        return v;
    }

    /**
     * Rebuilds the combo from the user's effective ADs in the new session info. An empty list
     * raises an invalid-session event and leaves the combo untouched. If the session's AD is still
     * listed, it is reselected and updateList cleared; otherwise an invalid-session event is
     * raised. In both invalid cases updateList stays true, so later combo events are ignored.
     */
    public synchronized void updateADList(Map sessionInfo){
        updateList = true;
    	SessionContext sc = AccessController.getContext().getSessionContext();
        
        Vector v = getUserEffectiveADVector( (String[]) sessionInfo.get("userEffectiveADList"));
        if( v.size() == 0 ){
            context.getAppContext().sessionInvalid(new SessionEvent(SessionEventType.INVALID_SESSION_EVENT, sessionInfo, null));
            return;
        }
        adCombo.removeAllItems();
        for(int i=0; i<v.size(); i++){
           adCombo.addItem(v.elementAt(i));
        }
        if(v.contains(sc.getSelectedADName())){
            adCombo.setSelectedItem(sc.getSelectedADName());
            // The repaint is queued to the event dispatch thread.
            SwingUtilities.invokeLater(new Thread(){
                public void run(){
                    adCombo.repaint();
                }
            });
            updateList = false;
        }else{
            context.getAppContext().sessionInvalid(new SessionEvent(SessionEventType.INVALID_SESSION_EVENT, sessionInfo, null));
        }
    }

    /**
     * Same flow as updateADList, with VF ids. The ids are the intersection of
     * "userAccessibleLFList" and "activeLFList" from the session info, parsed and sorted as
     * numbers, so {"128","2"} and {"2","128","5"} give 2, 128.
     */
    public synchronized void updateVFList(Map sessionInfo){
        updateList = true;
    	SessionContext sc = AccessController.getContext().getSessionContext();
        
    	String[] userVFs = sc.getArrayAttribute(sessionInfo, "userAccessibleLFList");
    	String[] availableVFs = sc.getArrayAttribute(sessionInfo, "activeLFList");
    	Set<String> vfs = getAccessibleVFList(userVFs, availableVFs);
        
        Vector<Integer> v = new Vector<Integer>(vfs.size());
        for( String vfId : vfs ) {
            v.add(Integer.parseInt(vfId));
        }
    	
        if( v.size() == 0 ){
            context.getAppContext().sessionInvalid(new SessionEvent(SessionEventType.INVALID_SESSION_EVENT, sessionInfo, null));
            return;
        }
        adCombo.removeAllItems();
        Collections.sort(v);
        for(int i=0; i<v.size(); i++){
           adCombo.addItem(v.elementAt(i));
        }
        // The session's int id is boxed for contains and setSelectedItem, so 128 matches the
        // Integer item 128.
        if(v.contains(sc.getSelectedVFId())){
            adCombo.setSelectedItem(sc.getSelectedVFId());
            SwingUtilities.invokeLater(new Thread(){
                public void run(){
                    adCombo.repaint();
                }
            });
            updateList = false;
        }else{
            context.getAppContext().sessionInvalid(new SessionEvent(SessionEventType.INVALID_SESSION_EVENT, sessionInfo, null));
        }
    }
    
    /**
     * Handles two commands: "Log Out" from the logout button and "Admin Domain" from the domain
     * combo.
     */
    public void actionPerformed(ActionEvent e) {
        String actionCommand = e.getActionCommand();

        if("Log Out".equals(actionCommand)) {

            logOut_actionPerformed();

        } else if("Admin Domain".equals(actionCommand)) {
            if(updateList) return; //updateADList() or updateVFList() is still running
            JComboBox cb = (JComboBox)e.getSource();
            // In VF mode the selected Integer 128 becomes "128" and is compared with
            // String.valueOf of the session id, so equal ids compare equal as strings.
            String adName = adCombo.getSelectedItem().toString();

            int currentVFId = -1;
            SessionContext sc = AccessController.getContext().getSessionContext();
            boolean isVFEnabled = sc.isVFEnabled();
            String currentADName = "";
            
            StringBuffer confirmDialogTitle = new StringBuffer("Switch ");
            if(isVFEnabled){
                currentVFId = sc.getSelectedVFId();
                currentADName = String.valueOf(sc.getSelectedVFId());
                confirmDialogTitle.append("Virtual Fabric Context");
            }else{
                currentADName = sc.getSelectedADName();
                confirmDialogTitle.append("Admin Domain Context");
            }

            boolean confirm = false;
            // Choosing the current domain does nothing, which also stops the reset below from
            // prompting a second time.
            if(adName != null && !adName.equals(currentADName)) {
                Set modules = context.getOpenModulesDesc();
                if(modules.isEmpty()) {
                    StringBuffer buf = new StringBuffer();
                    buf.append("<html>Are you sure you want to switch from <b>"+currentADName + "</b> to <b>"+ adName + "</b>?");
                    
                    int res = JOptionPane.showConfirmDialog(context.getParentFrame(this),buf.toString(),confirmDialogTitle.toString(),JOptionPane.YES_NO_OPTION,JOptionPane.QUESTION_MESSAGE);
                    if(res == JOptionPane.YES_OPTION) {
                        confirm = true;
                    }
                } else {
                    Object[] objects = modules.toArray();
                    JList list = new JList(objects);
                    list.setSelectionBackground(list.getBackground());
                    list.setSelectionForeground(list.getForeground());

                    BPanel panel = new BPanel();
                    JLabel label = new JLabel("<html>Are you sure you want to switch from <b>"+currentADName + "</b> to <b>"+ adName + "</b>?");
                    panel.add(label, BPanel.H_FILLER_CONSTRAINTS);
                    panel.add(Box.createVerticalStrut(15), BPanel.H_FILLER_CONSTRAINTS);
                    if(isVFEnabled){
                        label = new JLabel("The following sub-modules opened in the current VF context will be closed.");
                    }else{
                        label = new JLabel("The following sub-modules opened in the current AD context will be closed.");
                    }
                    panel.add(label, BPanel.H_FILLER_CONSTRAINTS);
                    panel.add(new JScrollPane(list), BPanel.H_FILLER_CONSTRAINTS);
                    label = new JLabel("Any unsaved changes in these modules will be lost.");
                    panel.add(label, BPanel.H_FILLER_CONSTRAINTS);

                    int res = JOptionPane.showConfirmDialog(context.getParentFrame(this),panel,confirmDialogTitle.toString(), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
                    if(res == JOptionPane.YES_OPTION) {
                        confirm = true;
                    }
                }
                if(confirm) {
                    // The worker closes the sub-modules and then changes the context. An exception
                    // from the change is printed, and the combo is set back to the session's
                    // current selection.
                    SwingWorker worker = new SwingWorker() {
                        public Object construct() {
                            context.closeSubModules();
                            try {
                                // This runs on the worker thread. Each change method shows its own
                                // error dialog and rethrows, and the combo reset is queued back to
                                // the event dispatch thread.
                                if(isVFEnabled){
                                    changeVFContext(adName);
                                }else{
                                    changeADContext(adName);
                                }
                            }catch(Exception e) {
                                e.printStackTrace();
                                SwingUtilities.invokeLater(new Runnable(){
                                    public void run(){
                                        if(isVFEnabled){
                                            cb.setSelectedItem(sc.getSelectedVFId());
                                        }else{
                                            cb.setSelectedItem(sc.getSelectedADName());
                                        }
                                    }
                                });
                            }
                            return null;
                        }
                    };
                    worker.start();
                } else {
                    // When declined, the combo goes back to the current entry; in VF mode the int
                    // currentVFId is boxed to match the Integer items. That fires another event,
                    // which finds no change.
                    if(isVFEnabled){
                        cb.setSelectedItem(currentVFId);
                    }else{
                        cb.setSelectedItem(currentADName);
                    }
                }
            }
        }
    }
    
    /**
     * gp and oldGP are set by createGUI; adPanel is set by getSelectADPanel.
     */
    private BlurGlassPane gp = null;
    private Component oldGP = null;
    private JPanel adPanel;

    /**
     * true shows the wait cursor on the host and installs the blur glass pane; false hides it and
     * restores the glass pane recorded in createGUI.
     */
    public void setBusy(boolean busy) {
        context.setCursor(busy ? WAIT_CURSOR:DEFAULT_CURSOR);
        if(busy) {
            context.setGlassPane(gp);
            gp.setVisible(true);
        } else {
            gp.setVisible(false);
            context.setGlassPane(oldGP);
        }
    }

    /**
     * A null adName means the context changed elsewhere, so changeContext is skipped and only the
     * reload runs. The reload clears alerts, saves preferences, tears down and rebuilds the main
     * panel, replaces the content pane, starts it, fetches the switch and restores preferences. On
     * failure it clears the busy state, shows the error and rethrows; the cursor is reset in every
     * case.
     */
    public void changeADContext(String adName) throws Exception {
        MainUpfrontPanel mainPanel = context.getMainUpfrontPanelObj();

        if(adName != null) {
            Debug.print("Changing AD context to "+adName);
        } else {
            Debug.print("AD context was changed from other sources. Refresh Switch Explorer...");
        }

        // This is the panel's own cursor, separate from the host cursor that setBusy sets.
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        BProgressWindow window = null;
        try {
        	ADContext adc = AccessController.getContext().getADContext();
            
            Debug.print("current adc = "+adc);
            Frame frame = context.getParentFrame(this);

            if(adName != null) {
                window = new BProgressWindow("Changing AD Context","Switch Explorer",frame);
            } else {
                window = new BProgressWindow("Reloading AD Context","Switch Explorer",frame);
            }
            setBusy(true);
            // Three steps are declared; two increaseProgress calls follow before stop.
            window.start(3);
            window.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            
            if(adName != null) {
            	context.getAppContext().changeContext(adName);
            }
            
            Debug.print("new adc = "+adc);
            window.increaseProgress();
            window.setActivity("Loading Switch Explorer");
            SwitchAlertModel.clear();
            // Preferences are saved before the main panel is destroyed and restored after it is
            // rebuilt, so the user's layout survives the switch.
            mainPanel.savePreferences();
            mainPanel.stop();
            mainPanel.destroy();
            mainPanel.clear();
            mainPanel.setPlatform(SwitchHAMonitor.getHardwareCapWrapper());
            mainPanel.showInitialDocument();
            JScrollPane sPane = new JScrollPane(mainPanel);
            // x/y scrollbar policies default to JScrollPane.AS_NEEDED_SCROLLBAR_POLICY
            context.getContentPane().removeAll();
            context.getContentPane().setLayout(new BorderLayout());
            context.getContentPane().add("Center", sPane);
            context.getContentPane().add(sPane);
            context.repaint();
            context.getContentPane().repaint();
            context.getContentPane().validate();
            context.getRootPane().repaint();
            context.getRootPane().validate();
            if(context.isApplication()){
            	context.frame.getContentPane().removeAll();
                context.frame.getContentPane().setLayout(new BorderLayout());
                context.frame.getContentPane().add("Center", sPane);
            }
            mainPanel.start();
            window.increaseProgress();
            window.setActivity("Loading Switch Model");

            // Here getSwitch(true) is called after the main panel starts; changeVFContext calls it
            // before showInitialDocument.
            AdvSwitchFactory.getInstance().getSwitch(true);
            
            mainPanel.restorePreferences();
            
            setBusy(false);
            window.stop();
            System.gc();
        }catch(Exception e) {
            if(window != null) {
                setBusy(false);
                window.stop();
            }
            // The message is the exception text, then "Detail:" and the stack trace formatted by
            // ArrayUtil.
            JOptionPane.showMessageDialog(context, e.getMessage()+"Detail:\n"+ArrayUtil.toString(e.getStackTrace(), 1));
            throw e;
        }finally{
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }
    
    /**
     * Same sequence as changeADContext, but the id is parsed to an int first ("128" becomes 128)
     * and passed to the app context's changeVFContext.
     */
    public void changeVFContext(String vfId) throws Exception {
        MainUpfrontPanel mainPanel = context.getMainUpfrontPanelObj();
        if(vfId != null) {
            Debug.print("Changing VF context to "+vfId);
        } else {
            Debug.print("VF context was changed from other sources. Refresh Switch Explorer...");
        }
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        BProgressWindow window = null;
        try {
        	int vf = Integer.parseInt(vfId);
            Frame frame = context.getParentFrame(this);

            if(vfId != null) {
                window = new BProgressWindow("Changing VF Context","Switch Explorer",frame);
            } else {
                window = new BProgressWindow("Reloading VF Context","Switch Explorer",frame);
            }
            setBusy(true);
            window.start(3);
            window.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            
            if(vfId != null) {
            	context.getAppContext().changeVFContext(vf);
            }
            
            window.increaseProgress();
            window.setActivity("Loading Switch Explorer");
            SwitchAlertModel.clear();
            mainPanel.savePreferences();
            mainPanel.stop();
            mainPanel.destroy();
            mainPanel.clear();
            mainPanel.setPlatform(SwitchHAMonitor.getHardwareCapWrapper());

            AdvSwitchFactory.getInstance().getSwitch(true);
            mainPanel.showInitialDocument();
            JScrollPane sPane = new JScrollPane(mainPanel);
            // x/y scrollbar policies default to JScrollPane.AS_NEEDED_SCROLLBAR_POLICY
            context.getContentPane().removeAll();
            context.getContentPane().setLayout(new BorderLayout());
            context.getContentPane().add("Center", sPane);
            context.getContentPane().add(sPane);
            context.repaint();
            context.getContentPane().repaint();
            context.getContentPane().validate();
            context.getRootPane().repaint();
            context.getRootPane().validate();
            if(context.isApplication()){
            	context.frame.getContentPane().removeAll();
                context.frame.getContentPane().setLayout(new BorderLayout());
                context.frame.getContentPane().add("Center", sPane);
            }
            mainPanel.start();
            window.increaseProgress();
            window.setActivity("Loading Switch Model");
            
            mainPanel.restorePreferences();
            
            setBusy(false);
            window.stop();
            System.gc();
        }catch(Exception e) {
            if(window != null) {
                setBusy(false);
                window.stop();
            }
            JOptionPane.showMessageDialog(context, e.getMessage()+"Detail:\n"+ArrayUtil.toString(e.getStackTrace(), 1));
            throw e;
        }finally{
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }

    /**
     * Security affects both the zone admin button's enabled state and AD capability, so both are
     * re-evaluated.
     */
    public void setSecurityEnabled(boolean isSecurityEnabled) {
    	this.isSecurityEnabled = isSecurityEnabled;
    	showZoneAdminButton();
    	showAD();
    }


    /**
     * Returns at once when either zone control is missing, as in Access Gateway mode. Visibility
     * follows the zone admin license. The side-bar button is enabled when security is off or the
     * target is FCS, so security on with a non-FCS target disables it. The renderers then apply
     * the permission on top.
     */
    private void showZoneAdminButton() {
        if (zoneBtn == null || zoneMenuBtn == null)
            return;
        zoneBtn.setVisible(isZALicensePresent);
        zoneMenuBtn.setVisible(isZALicensePresent);

        zoneBtn.setEnabled(!isSecurityEnabled || isTargetSwitchFcs);
        r_zoneButton.render();
        r_zoneMenuBtn.render();
    }

    /**
     * Visibility follows the fabric watch license, then the renderers apply the permission.
     */
    private void showFabricWatchButton() {
        fabricWatchButton.setVisible(isFWLicensePresent);
        fabricWatchMenuBtn.setVisible(isFWLicensePresent);
        r_jWatchView.render();
        r_fabricWatchMenuBtn.render();
    }

    private boolean isADCapable(){
    	SessionContext sc = AccessController.getContext().getSessionContext();
        // AD is available only when security is disabled and the session is AD capable.
        boolean isADCapable = true;
        if (!SecureSANManager.getInstance().isSecurityEnabled() && sc.isADCapable() ) {
            isADCapable = true;
        }else{
            isADCapable = false;
        }
        return isADCapable;
    }
    
    /**
     * Reads the WT-without-EGM mode from the access controller's mode matrix.
     */
    private boolean isWTWithoutEGMLicense(){
        boolean isWTWithoutEGMLicense = false;
    	isWTWithoutEGMLicense = AccessController.getContext().getModeContext().getModeMatrix().isModeOn(EMMode.WTWithoutEGMLicense);
        return isWTWithoutEGMLicense;
    }
    
    private boolean isVFEnabled(){
    	return AccessController.getContext().getSessionContext().isVFEnabled();
    }

    /**
     * Refreshes the session from the SecureSANManager's session info; a failure is printed and
     * visibility is computed from whatever the session context then holds. Example: VF enabled,
     * zone license present and WT-without-EGM off makes the selector visible. r_adPanel exists
     * only if createStatusToolBar hid the panel.
     */
    private void showAD() {
        try {
        	SessionContext sc = AccessController.getContext().getSessionContext();
        	sc.updateSession(SecureSANManager.getInstance().getSessionInfo());
        } catch (SecureSANException e) {
            e.printStackTrace();
        }

        adBtn.setVisible(isADCapable());
        adMenuBtn.setVisible(isADCapable());
        if ( adPanel != null)
        	adPanel.setVisible( (isADCapable() || isVFEnabled()) && isZALicensePresent && !isWTWithoutEGMLicense());
        r_adMenuBtn.render();
        r_jbtnADAdmin.render();
        if (r_adPanel != null) {
            r_adPanel.render();
        }
    }

    /**
     * Removes the listeners, closes the monitor handler windows, detaches the view models from the
     * parser, drops the menu bar, cleans the shared image and alert models and deregisters from
     * the LicenseHandler. logOut_actionPerformed calls it before destroying the host.
     */
    public void destroy() {
        removeListeners();
        if(fanActionHandler != null) {
            fanActionHandler.destroyFanWindow();
        }
        if(powerActionHandler != null) {
            powerActionHandler.destroyPowerWindow();
        }
        thermoActionHandler.destroyThermoWindow();
        if(switchParser != null) {
            switchParser.setStatusModel(null);
            switchParser.setFanModel(null);
            switchParser.setPowerIconModel(null);
            switchParser.setThermoModel(null);
            switchParser.setHaModel(null);
            switchParser = null;
        }

        menuBar = null;

        PortLedImageModel.cleanUp();
        BladeImageModel.cleanUp();
        PowerImageModel.cleanUp();
        SwitchAlertModel.cleanUp();
        Debug.print("Destroy SwitchApplet "+this);
		LicenseHandler.getInstance().removeWebLicenseListener(this);
		Debug.print("Deregister SwitchApplet from License Handler");	
        System.gc();
    }

    /**
     * Mirrors the wiring in createListenersForEnvMonitors, createListenersForSwitchActions and
     * createListenersForFabricActions, with the same null checks for optional controls.
     */
    private void removeListeners() {
    	if(fanView != null) fanView.getButton().removeActionListener(fanActionHandler);
    	thermoView.getButton().removeActionListener(thermoActionHandler);
    	if(powerIconView != null) powerIconView.getButton().removeActionListener(powerActionHandler);
    	if(fanMenuBtn != null) fanMenuBtn.removeActionListener(fanActionHandler);
    	if(powerMenuBtn != null) powerMenuBtn.removeActionListener(powerActionHandler);
    	tempMenuBtn.removeActionListener(thermoActionHandler);

    	adminBtn.removeActionListener(actionListener);
    	adminMenuBtn.removeActionListener(actionListener);
        if(hiAvailView != null) {
            hiAvailView.getButton().removeActionListener(actionListener);
            haMenuBtn.removeActionListener(actionListener);
        }
    	pmBtn.removeActionListener(actionListener);
    	pmMenuBtn.removeActionListener(actionListener);
    	portAdminBtn.removeActionListener(actionListener);
    	portAdminMenuBtn.removeActionListener(actionListener);

    	if (iscsiBtn != null) iscsiBtn.removeActionListener(actionListener);
    	if (iscsiMenuBtn != null) iscsiMenuBtn.removeActionListener(actionListener);

    	if (fcrBtn != null) fcrBtn.removeActionListener(actionListener);
    	if (fcrMenuBtn != null) fcrMenuBtn.removeActionListener(actionListener);

    	adBtn.removeActionListener(actionListener);
    	adMenuBtn.removeActionListener(actionListener);
    	fabricWatchButton.removeActionListener(actionListener);
    	fabricWatchMenuBtn.removeActionListener(actionListener);

    	statusView.removeActionListener(actionListener);
    	statusView.getButton().removeActionListener(actionListener);
    	statusMenuBtn.removeActionListener(actionListener);

    	beaconView.getButton().removeItemListener(beaconHandler);
    	beaconMenuBtn.removeItemListener(beaconHandler);
    	chassisBeaconView.getChassisButton().removeItemListener(chassisBeaconHandler);
    	chassisBeaconMenuBtn.removeItemListener(chassisBeaconHandler);

    	telnetBtn.removeActionListener(actionListener);
    	telnetMenuBtn.removeActionListener(actionListener);

    	logoutBtn.removeActionListener(this);
    	
    	if (zoneBtn != null) zoneBtn.removeActionListener(fabricActionHandler);
    	if (zoneMenuBtn != null) zoneMenuBtn.removeActionListener(fabricActionHandler);
    	if (nameServerBtn != null) nameServerBtn.removeActionListener(fabricActionHandler);
    	if (nameServerMenuBtn != null) nameServerMenuBtn.removeActionListener(fabricActionHandler);
    	
    	if (agDeviceDisplayBtn != null) agDeviceDisplayBtn.removeActionListener(fabricActionHandler);
    	if (agDeviceDisplayMenuBtn != null) agDeviceDisplayMenuBtn.removeActionListener(fabricActionHandler);
    }


    /**
     * Resolves the name from the classpath root: "fan_16.gif" becomes "/fan_16.gif", and
     * "com/obroren/web/ad/images/ob_ad_16.gif" resolves inside that package. A miss returns null
     * and is not cached, so the next call tries again.
     */
    private ImageIcon getImage(String name) {
        if(imageTable.get(name) == null) {
            URL url = null;
            String path = null;
            try {
                url = getClass().getResource("/"+name);
            } catch(Exception e) {
                System.out.println("Failed to open "+path);
                url = null;
            }

            if(url != null) {
                ImageIcon image = new ImageIcon(url);
                imageTable.put(name,image);
                return image;
            } else {
                return null;
            }
        } else {
            return imageTable.get(name);
        }
    }

    /**
     * Hands each existing view model to the parser; the parser passed in must not be null.
     */
    public void setSwitchParser(SwitchParser parser) {
        switchParser = parser;
        if(statusView != null) {
            switchParser.setStatusModel(statusView.getModel());
        }
        if(fanView != null) {
            switchParser.setFanModel(fanView.getModel());
        }
        if(powerIconView != null) {
            switchParser.setPowerIconModel(powerIconView.getModel());
        }
        if(thermoView != null) {
            switchParser.setThermoModel(thermoView.getModel());
        }
        if(hiAvailView != null) {
            switchParser.setHaModel(hiAvailView.getModel());
        }
	if (beaconView != null) {
	    switchParser.setBeaconModel(beaconView.getModel());
	}
	if (chassisBeaconView != null) {
	    switchParser.setChassisBeaconModel(chassisBeaconView.getModel());
	}
    }

    /**
     * @param zaLicense whether the Zone Admin license is present
     */
    public void setZALicensePresent(boolean zaLicense) {
        // Selector visibility in showAD also depends on the zone admin license, so both the zone
        // controls and the AD controls are re-evaluated.
        isZALicensePresent = zaLicense;
        showZoneAdminButton();
        showAD();
    }
    
   /**
     * @param fwLicense whether the Fabric Watch license is present
     */
    public void setFWLicensePresent(boolean fwLicense) {
        // Shows or hides the fabric watch button and menu item, then reapplies their permissions.
        isFWLicensePresent = fwLicense;
        showFabricWatchButton();
    }

    /**
     * @param isTargetSwitchFcs the isTargetSwitchFcs to set
     */
    public void setTargetSwitchFcs(boolean isTargetSwitchFcs) {
        // The FCS target decides whether the zone admin button is enabled under security.
        this.isTargetSwitchFcs = isTargetSwitchFcs;
        showZoneAdminButton();
        showAD();
    }
    
    /**
     * Hides the domain selector and its combo; createStatusToolBar must have run first so that
     * both exist.
     */
    public void setSwitchManager(boolean flag){
        adPanel.setVisible(false);
        adCombo.setVisible(false);
    }

    public JButton getLogoutBtn() {
    	return logoutBtn;
    }
    
    /**
     * When the Tools menu opens, sets each beacon check box and its icon from its view model,
     * treating state 1 as on and any other value as off.
     */
    class ActionMenuLstener implements MenuListener {
        public void menuSelected(MenuEvent e) {
            try{
                JMenu menu = (JMenu)e.getSource();
                if("Tools".equalsIgnoreCase(menu.getText())){
                    int beaconState = beaconView.getModel().getState();
                    if(beaconState == 1) {
                        // setSelected fires an item event to the beacon handler whenever the
                        // checked state actually changes.
                        beaconMenuBtn.setSelected(true);
                        beaconMenuBtn.setIcon(getImage("beacon_on_16.gif"));
                    } else {
                        beaconMenuBtn.setSelected(false);
                        beaconMenuBtn.setIcon(getImage("beacon_off_16.gif"));
                    }
                    
                    int chassisBeaconState = chassisBeaconView.getModel().getState();
                    if(chassisBeaconState == 1) {
                        chassisBeaconMenuBtn.setSelected(true);
                        chassisBeaconMenuBtn.setIcon(getImage("beacon_on_16.gif"));
                    } else {
                    	chassisBeaconMenuBtn.setSelected(false);
                    	chassisBeaconMenuBtn.setIcon(getImage("beacon_off_16.gif"));
                    }
                }
            }catch(Exception e1){
                    // Any failure is printed, so the menu still opens.
                    e1.printStackTrace();
            }
        }
        public void menuDeselected(MenuEvent e){
            }
        public void menuCanceled(MenuEvent e){
            }
    }
}
