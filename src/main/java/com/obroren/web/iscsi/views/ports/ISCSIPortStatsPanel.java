/*
 * Shows the counters of one iSCSI GigE port in a Swing panel made of a header (port info, Clear
 * Counter, absolute/delta choice, refresh interval) above three tabs of name-value tables.
 * loadGUIComponents fetches the first samples and builds the widgets. startPolling then runs this
 * object on a background thread that sleeps, fetches fresh samples from the port, and hands the
 * table refresh to the Swing event thread with invokeAndWait. Each fetch first moves the current
 * sample into a previous field, and every table getter turns either the current sample or its
 * difference from the previous one into rows. Switch model changes enable or disable the iSCSI
 * tab, whose tables show fixed zeros while iSCSI is off.
 */
package com.obroren.web.iscsi.views.ports;

import com.obroren.common.ui.border.BTitleBorder;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.panel.GradientPanel;
import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.Switch.Switch;
import com.obroren.dm.ip.GigEStatistics;
import com.obroren.dm.ip.iscsi.ISCSIPort;
import com.obroren.dm.ip.iscsi.ISCSIPortImpl;
import com.obroren.dm.ip.iscsi.ISCSIPortStats;
import com.obroren.web.common.SwitchTimeInfoHandler;
import com.obroren.web.common.gui.BPropertyTable;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.iscsi.views.IscsiAdminApplet;
import com.obroren.web.iscsi.views.IscsiMainPanel;
import com.obroren.web.port.PortController;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.lang.reflect.InvocationTargetException;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

/**
 * Display port statistics.
 */
public class ISCSIPortStatsPanel extends JPanel
                                 implements Runnable,
                                            ModelChangeListener {

    private static final Color TITLE_FOREGROUND =
            UIManager.getColor("Tree.selectionForeground");

    /**
     * Captured when the panel is constructed and refreshed on every poll; the worker thread writes
     * it and the Swing block reads it for the header title.
     */
    private String dateValue = SwitchTimeInfoHandler.getInstance().getLatestSwitchTime();
    /**
     * Port whose statistics are fetched; replaced by setModel and loadGUIComponents, and read by
     * both the polling thread and the Swing thread.
     */
    private ISCSIPort iscsiPortObj;
    /**
     * Latest GigE sample; every GigE table getter reads it, so loadStatsDetails must have set it
     * before any table is built.
     */
    private GigEStatistics gigeStats;
    /**
     * Sample from one fetch earlier, subtracted from gigeStats in delta mode. It is set equal to
     * gigeStats after the first load, after Clear Counter and after reloading a port, so deltas
     * then restart at zero.
     */
    private GigEStatistics previousGigeStats;
    /**
     * Last element of the most recent iSCSI stats collection; left unchanged when iSCSI is off or
     * the fetched collection is null or empty.
     */
    private ISCSIPortStats iscsiPortStats;
    /**
     * iSCSI counterpart of previousGigeStats; it can be null when no iSCSI sample has ever been
     * read, which is why the iSCSI delta paths test it first.
     */
    private ISCSIPortStats previousISCSIPortStats;
    /**
     * Raw result of the last iSCSI fetch; only its last element is kept, in iscsiPortStats.
     */
    private Collection iscsiPortStatsCollection;

    JLabel dateLbl = null;
    /**
     * Reassigned by getBasicTabPanel and again by getISCSIPortStatsPanel, so once createMainGUI
     * finishes it refers to the iSCSI tab's grid panel.
     */
    private BPanel basicPanel = null;
    /**
     * The only mode the code reads: selected means absolute values, cleared means deltas. The
     * delta button shares its ButtonGroup but is not kept in a field.
     */
    private JRadioButton absoluteRBtn = null;
    /**
     * Header table holding port number and speed; refilled on every later loadGUIComponents call.
     */
    private BPropertyTable iscsiInfoNameValuePanel = null;
    private BPropertyTable iscsiStatsNameValuePanelOne = null;
    private BPropertyTable iscsiFCPNameValuePanel = null;
    private BPropertyTable iscsiNonFCPNameValuePanel = null;
    private BPropertyTable iscsiFCNameValuePanel = null;
    private BPropertyTable gigeStatsNameValuePanel = null;
    private BPropertyTable gigeErrorNameValuePanel = null;
    /**
     * Filled by getiscsiCountersValues from the GigE sample, on the Basic tab, below the iSCSI
     * Counters heading.
     */
    private BPropertyTable iscsiNameValuePanel = null;
    private BPropertyTable advGiGeStatsNameValuePanel = null;
    private BPropertyTable advGiGeErrNameValuePanel = null;
    /**
     * Display form of the port number, last built by getiSCSIPortInfo.
     */
    private String portNum;
    private JPanel advancedPanel = null;
    /**
     * Content panels of the three tabs; the polling thread tests isShowing on them so that only
     * the visible tab is refreshed.
     */
    private JPanel basicGigeStatePnl;
    private JPanel advGigeStatsPnl;
    private JPanel iscsiPortStatsPnl;
    /**
     * Sleep in milliseconds between polls; stays 0 until createGiGeCounterPanel reads the combo
     * box, and is rewritten whenever the user picks another interval.
     */
    private long refreshInterval = 0;
    /**
     * Written by startPolling and stopPolling on the caller's thread and read by the polling loop,
     * hence volatile so the loop sees each change.
     */
    private volatile boolean isStopped = false;
    /**
     * True until the first startPolling or stopPolling call; afterwards startPolling starts a
     * thread only when refresher is no longer alive.
     */
    boolean isNewThread = true;
    /**
     * Selects between building and updating the GUI in loadGUIComponents, and also the argument
     * passed to the fetch calls in loadStatsDetails (false first, true later).
     */
    private boolean isLodingFirstTime = true;
    /**
     * Thread that runs this object's run loop; created in the constructor but not started until
     * startPolling.
     */
    private Thread refresher;
    /**
     * Header panel returned by createGiGeCounterPanel; its title carries the switch time of the
     * last poll.
     */
    private TitledPanel datePanel;
    /**
     * Wraps the Clear Counter button; beforeActive is called when the button is created and
     * afterDeactive in finalize.
     */
    private UIContextRenderer r_clearStatsBtn;
    private Switch switchObj = null;
    /**
     * Null until createMainGUI stores the tab pane, so updateiSCSIStatisticTabedPane does nothing
     * for a model change that arrives earlier.
     */
    private JTabbedPane iSCSIPortStatisticsTabPane = null;

    /**
     * The argument must also be an ISCSIPort, otherwise the cast throws ClassCastException. Only
     * state is wired here: the polling thread is created but not started, and no statistics are
     * fetched and no widgets built until loadGUIComponents. The panel subscribes to the switch
     * from the factory, the same object every isISCSIEnabled check in this class asks, so its
     * changes reach modelChanged.
     */
    public ISCSIPortStatsPanel(GigEPort obj) {
        iscsiPortObj = (ISCSIPort) obj;
        refresher = new Thread(this);
        setLayout(new BorderLayout());

        switchObj = AdvSwitchFactory.getInstance().getSwitch(false);
        switchObj.addModelChangeListener(this);
    }

    @Override
    public void modelChanged(ModelChangeEvent mce) {
        if(!isShowing()) return;

        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                try {
                    updateiSCSIStatisticTabedPane();
                    updateUI();
                } catch(Exception ex) {
                    // Any failure, including one from the switch query, goes to the main panel's
                    // error handler instead of escaping into the event queue.
                    logException(ex);
                }
            }
        });

    }

    /**
     * Updates the tabbed pane components based on the ISCSI capability of the switch.
     *
     */
    private void updateiSCSIStatisticTabedPane() {
    	 // Tabs are found with indexOfTab using the exact titles given in createMainGUI; if a
    	 // title there changed without changing it here, indexOfTab would return -1 and
    	 // setEnabledAt would throw.
    	 if(iSCSIPortStatisticsTabPane != null) {
	    	if(switchObj.isISCSIEnabled()) {
	    		iSCSIPortStatisticsTabPane.setEnabledAt(iSCSIPortStatisticsTabPane.indexOfTab("Basic GigE Stats"),true);
	    		iSCSIPortStatisticsTabPane.setEnabledAt(iSCSIPortStatisticsTabPane.indexOfTab("Advanced GigE Stats"),true);
	    		iSCSIPortStatisticsTabPane.setEnabledAt(iSCSIPortStatisticsTabPane.indexOfTab("iSCSI Stats"),true);
	    	} else {
	    		// With iSCSI off only the iSCSI tab is disabled; if it was selected, selection
	    		// moves to Basic GigE Stats so a disabled tab is not left on screen.
	    		iSCSIPortStatisticsTabPane.setEnabledAt(iSCSIPortStatisticsTabPane.indexOfTab("iSCSI Stats"), false);
	    		if(iSCSIPortStatisticsTabPane.getSelectedIndex() == iSCSIPortStatisticsTabPane.indexOfTab("iSCSI Stats"))
	    			iSCSIPortStatisticsTabPane.setSelectedIndex(iSCSIPortStatisticsTabPane.indexOfTab("Basic GigE Stats"));
	        }
    	   updateUI();
    	 }
    }

    /**
     * Sets IscsiPort as a model
     *
     */
    public void setModel(Object obj) {
        // A null or non-iSCSI argument is ignored. Only the port used by later fetches changes;
        // the tables keep the old port's values until the next poll or loadGUIComponents.
        if(obj instanceof ISCSIPort) {
             iscsiPortObj = (ISCSIPort) obj;
        }
    }

    /**
     * Polling loop run on refresher. It expects loadGUIComponents to have run first, because the
     * Swing block below uses datePanel, absoluteRBtn and the tab panels built there. Each pass
     * sleeps first, so the first new sample appears one full interval after start; with the
     * default choice of 30 that is 30000 ms.
     */
    public void run() {

        while (!isStopped) {
            try {
            	System.out.println("[ISCSI Port Statistics Thread:] Started Polling Statistics data.");
                // refreshInterval is read when each sleep begins, so a new combo choice applies
                // from the next pass and a sleep already running is not shortened. An interrupt
                // during the sleep ends the loop through the catch below.
                Thread.sleep(refreshInterval);

                // The current sample moves into previous before the fetch, so a delta covers
                // exactly one interval: In Frames of 1000 at one poll and 1600 at the next shows
                // 600.
                previousGigeStats = gigeStats;
                gigeStats = iscsiPortObj.getGigEStatistics(true);
                // Shifted even when iSCSI is off; iscsiPortStats is then not refetched, so both
                // fields hold the same object.
                previousISCSIPortStats = iscsiPortStats;

                if(switchObj.isISCSIEnabled()) {
                	iscsiPortStatsCollection = iscsiPortObj.getISCSIPortStats(true);
                	if(iscsiPortStatsCollection != null) {
	                    // Only the last element survives this loop; an empty collection leaves
	                    // iscsiPortStats as it was.
	                    for (Iterator it = iscsiPortStatsCollection.iterator(); it.hasNext();) {
	                    	iscsiPortStats = (ISCSIPortStats) it.next();
	                    }
	                    
                	}
                } else {
                	// With iSCSI off no iSCSI statistics are fetched; instead the port is asked to
                	// clear errors recorded under the ISCSIPortStats class name.
                	iscsiPortObj.clearErrorsFor(ISCSIPortStats.class.getName());
                }

                dateValue = SwitchTimeInfoHandler.getInstance().getLatestSwitchTime();

                // The switch is read on this thread; the status bar and the tables are updated on
                // the Swing event thread, which sees the fields set above.
                SwingUtilities.invokeAndWait(new Runnable() {
                    public void run() {

                // Any exception thrown in this block, including one from this error scan or the
                // cast, reaches the worker thread wrapped in InvocationTargetException.
                IscsiMainPanel.scanErrorsInDataModel((ISCSIPortImpl)iscsiPortObj);
                datePanel.setTitle("GigE Counters (As of: " + dateValue + ")");

                // Only the tab on screen is refreshed; hidden tabs keep older values until shown
                // at a later poll or until updateNVPnlsBasedOnButton runs. Delta mode falls back
                // to absolute values while previousGigeStats is still null.
                if (basicGigeStatePnl.isShowing()) {
                    if (!absoluteRBtn.isSelected() && (previousGigeStats != null)){
                        gigeStatsNameValuePanel.updateData(getGeneralValues(true));
                        gigeErrorNameValuePanel.updateData(getTotalErrorValues(true));
                        iscsiNameValuePanel.updateData(getiscsiCountersValues(true));

                    } else {
                        gigeStatsNameValuePanel.updateData(getGeneralValues(false));
                        gigeErrorNameValuePanel.updateData(getTotalErrorValues(false));
                        iscsiNameValuePanel.updateData(getiscsiCountersValues(false));
                    }

                } else if (advGigeStatsPnl.isShowing())	{
                    if (!absoluteRBtn.isSelected() && (previousGigeStats != null)){
                        advGiGeStatsNameValuePanel.updateData(getOverallValues(true));
                        advGiGeErrNameValuePanel.updateData(getErrorValues(true));
                    } else {
                        advGiGeStatsNameValuePanel.updateData(getOverallValues(false));
                        advGiGeErrNameValuePanel.updateData(getErrorValues(false));
                    }
                } else if (iscsiPortStatsPnl.isShowing() && switchObj.isISCSIEnabled()) {
                    // Delta mode for the iSCSI tables needs a previous iSCSI sample, because
                    // those getters read previousISCSIPortStats directly.
                    if (!absoluteRBtn.isSelected() && (previousISCSIPortStats != null)){
                        iscsiStatsNameValuePanelOne.updateData(getiscsiValuesI(true));
                        iscsiFCPNameValuePanel.updateData(getFCPStats(true));
                        iscsiNonFCPNameValuePanel.updateData(getNonFCPStats(true));
                        iscsiFCNameValuePanel.updateData(getFCStats(true));
                    } else {
                        iscsiStatsNameValuePanelOne.updateData(getiscsiValuesI(false));
                        iscsiFCPNameValuePanel.updateData(getFCPStats(false));
                        iscsiNonFCPNameValuePanel.updateData(getNonFCPStats(false));
                        iscsiFCNameValuePanel.updateData(getFCStats(false));
                    }
                }
                    }
                });
            } catch (InvocationTargetException ex) {
                // The failure is printed and the loop continues with the next poll. Only this and
                // InterruptedException are caught; a runtime exception from the fetch calls ends
                // run, after which startPolling sees a dead thread and starts a new one.
                ex.printStackTrace();
            } catch (InterruptedException ex) {
            	System.out.println("[ISCSI Port Statistics Thread:]interrupted.]");
                // An interrupt stops the thread without waiting out the remaining sleep or doing
                // another fetch.
                break;
            }
        }
    }

    /**
     * starts polling the statitics data for every "refreshInterval" amount of time
     *
     */
    public void startPolling() {
        // Cleared first, so a loop still finishing its last pass after stopPolling simply carries
        // on; refresher is then alive and no second thread is started.
        isStopped = false;
        // A Java Thread can be started only once. A second start() throws
        // IllegalThreadStateException, so a refresher that has ended after stopPolling is
        // replaced by a new one.
        if (isNewThread || !refresher.isAlive()) {
        	System.out.println("[ISCSI Port Statistics Thread:] About to do work]");
            if (!isNewThread) refresher = new Thread(this);
            refresher.start();
            isNewThread = false;
        }
    }

    /*
     * Returns the refresher thread 
     */
    public Thread getPortStatsRefresher() {
        // The returned object changes whenever startPolling creates a replacement thread.
        return refresher;
    }

    /**
     * Stops the refresher thread from polling data from the Switch.
     */
    public void stopPolling() {
        // The thread is not interrupted: the loop sees the flag only after its current sleep plus
        // one more fetch and table update, so polling can continue for up to one interval.
        isStopped = true;
        // From now on startPolling starts a thread only when the current one has ended.
        isNewThread = false;
        
        System.out.println("[ISCSI Port Statistics Thread:]Stopped polling iSCSI port statistics data].");
    }

    /**
     * 
     * Loads the GUI Components
     * 
     */
    public void loadGUIComponents(GigEPort selectedPort) {

        // The port is replaced before fetching, so the samples and the header table describe
        // selectedPort; the cast throws if it is not an ISCSIPort.
        iscsiPortObj = (ISCSIPort) selectedPort;

        if(isLodingFirstTime) {
            // First call: fetch, make previous equal to current so deltas start at zero, then
            // build every widget from these samples. The flag is cleared last because
            // loadStatsDetails reads it to choose its fetch argument.
            loadStatsDetails();                                //loads all the specific stats objects
            previousGigeStats = gigeStats;
            previousISCSIPortStats = iscsiPortStats;
            createMainGUI();
            isLodingFirstTime = false;
        } else {
            // Later calls: refetch, refresh the header table, reset previous to current so delta
            // mode restarts at zero for this port, then redraw every table in the current mode.
            loadStatsDetails();                               //loads all the specific stats objects
            iscsiInfoNameValuePanel.updateData(getiSCSIPortInfo());
            previousGigeStats = gigeStats;
            previousISCSIPortStats = iscsiPortStats;

            updateNVPnlsBasedOnButton();
        }
    }

    /*
     * Updates GUI based on the button selection
     */
    public void updateNVPnlsBasedOnButton() {
        // Rebuilds every table, visible or not, from the stored samples without fetching. Absolute
        // mode reads only the current samples; the iSCSI tables are updated only while iSCSI is on
        // and otherwise keep their contents.
        if(absoluteRBtn.isSelected()) {
            if(switchObj.isISCSIEnabled()) {
	            iscsiStatsNameValuePanelOne.updateData(getiscsiValuesI(false));
	            iscsiFCPNameValuePanel.updateData(getFCPStats(false));
	            iscsiNonFCPNameValuePanel.updateData(getNonFCPStats(false));
	            iscsiFCNameValuePanel.updateData(getFCStats(false));
            }
            gigeStatsNameValuePanel.updateData(getGeneralValues(false));
            gigeErrorNameValuePanel.updateData(getTotalErrorValues(false));
            iscsiNameValuePanel.updateData(getiscsiCountersValues(false));
            advGiGeStatsNameValuePanel.updateData(getOverallValues(false));
            advGiGeErrNameValuePanel.updateData(getErrorValues(false));
        } else {
        	// Delta mode skips the iSCSI tables when no earlier iSCSI sample exists. The GigE
        	// delta getters read previousGigeStats without a check, so it must already be set, as
        	// loadGUIComponents and Clear Counter do.
        	if(switchObj.isISCSIEnabled() && previousISCSIPortStats != null) {
	            iscsiStatsNameValuePanelOne.updateData(getiscsiValuesI(true));
	            iscsiFCPNameValuePanel.updateData(getFCPStats(true));
	            iscsiNonFCPNameValuePanel.updateData(getNonFCPStats(true));
	            iscsiFCNameValuePanel.updateData(getFCStats(true));
        	}
            gigeStatsNameValuePanel.updateData(getGeneralValues(true));
            gigeErrorNameValuePanel.updateData(getTotalErrorValues(true));
            iscsiNameValuePanel.updateData(getiscsiCountersValues(true));
            advGiGeStatsNameValuePanel.updateData(getOverallValues(true));
            advGiGeErrNameValuePanel.updateData(getErrorValues(true));
        }
    }

    /**
     * Redraws the five GigE tables of the Basic and Advanced tabs from gigeStats and
     * previousGigeStats in the selected mode, without fetching; the iSCSI tables are left as they
     * are. Delta mode needs previousGigeStats to be non-null.
     */
    public void updateGiGeStatsView(GigEPort gigePort) {
        if(absoluteRBtn.isSelected()) {
            gigeStatsNameValuePanel.updateData(getGeneralValues(false));
            gigeErrorNameValuePanel.updateData(getTotalErrorValues(false));
            iscsiNameValuePanel.updateData(getiscsiCountersValues(false));
            advGiGeStatsNameValuePanel.updateData(getOverallValues(false));
            advGiGeErrNameValuePanel.updateData(getErrorValues(false));
        } else {
            gigeStatsNameValuePanel.updateData(getGeneralValues(true));
            gigeErrorNameValuePanel.updateData(getTotalErrorValues(true));
            iscsiNameValuePanel.updateData(getiscsiCountersValues(true));
            advGiGeStatsNameValuePanel.updateData(getOverallValues(true));
            advGiGeErrNameValuePanel.updateData(getErrorValues(true));
        }
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    public String toString() {
        // Fixed text, the same for every port.
        return "Port Statistics";
    }

    /*
     * Creates Port GUI
     */
    private void createMainGUI() {
        // Header goes above three tabs, each tab's panel wrapped in a scroll pane. The tab titles
        // added here are the keys updateiSCSIStatisticTabedPane looks up.
        JPanel mainPanel = new JPanel(new BorderLayout());

        mainPanel.add(createGiGeCounterPanel(), BorderLayout.NORTH);
        JTabbedPane portStatsTabbedPane = new JTabbedPane();

        //creating basic Gige Stats panel
        basicGigeStatePnl = getBasicTabPanel();
        JScrollPane jspBasicGiGe = new JScrollPane(basicGigeStatePnl);

        //creating advanced Gige Stats panel
        advGigeStatsPnl = getAdvancedTabPanel();
        JScrollPane jspAdvGiGe = new JScrollPane(advGigeStatsPnl);

        //creating iSCSI Port Stats panel
        iscsiPortStatsPnl = getISCSIPortStatsPanel();
        // The iSCSI tab is built even when iSCSI is off; its getters then return zero rows.
        JScrollPane jspAdvISCSI = new JScrollPane(iscsiPortStatsPnl);

        portStatsTabbedPane.addTab("Basic GigE Stats", jspBasicGiGe);
        portStatsTabbedPane.addTab("Advanced GigE Stats", jspAdvGiGe);
        portStatsTabbedPane.addTab("iSCSI Stats", jspAdvISCSI);
        mainPanel.add(portStatsTabbedPane, BorderLayout.CENTER);
        this.add(mainPanel, BorderLayout.CENTER);
        
        // The pane is stored before the update call so the iSCSI tab starts disabled when the
        // switch has iSCSI off.
        iSCSIPortStatisticsTabPane = portStatsTabbedPane;
        updateiSCSIStatisticTabedPane();
    }

    /**
     * Creates Title panel with the given label name
     */
    private JPanel createTitlePanel(String label) {
        // Heading strip: a label on a GradientPanel with a small empty border, at the top of a
        // transparent panel bordered by BTitleBorder.
        JPanel titlePanel = new JPanel(new BorderLayout());
        GradientPanel gradientPanel = new GradientPanel(new BorderLayout());
        JLabel titleLabel = new JLabel(label);
        gradientPanel.add(titleLabel, "Center");
        gradientPanel.setBorder(BorderFactory.createEmptyBorder(3, 4, 3, 1));
        titlePanel.add("North", gradientPanel);
        titlePanel.setBorder(new BTitleBorder());
        titlePanel.setOpaque(false);
        return titlePanel;
    }

    /**
     * Cretes title border with the given title string
     */
    private TitledBorder createBorderWithTitle(String titleString) {
        // Left-justified titled border for a given title.
        TitledBorder title =
                BorderFactory.createTitledBorder(titleString);
        title.setTitleJustification(TitledBorder.LEFT);

        return title;
    }

    /* Creates basic ISCSI Port information and Clear counter panel */
    private JPanel createGiGeCounterPanel() {
        // Lays the header out on one GridBagLayout: the port info table across three columns in
        // row 1, then the absolute button, the interval chooser and Clear Counter in row 4, and
        // the delta button in row 5. One GridBagConstraints is reused, so any field a component
        // does not set carries over from the component before it.
        JPanel mainPanel = new JPanel(new BorderLayout());
        JPanel centerPanel = new JPanel();
        GridBagLayout gbLayout = new GridBagLayout();
        centerPanel.setLayout(gbLayout);

        GridBagConstraints gbc = new GridBagConstraints();
        iscsiInfoNameValuePanel = new BPropertyTable("iSCSI Port Information",
                new String[][] { }, false);

        // Filled at once, so iscsiPortObj must be set before createMainGUI runs.
        iscsiInfoNameValuePanel.updateData(getiSCSIPortInfo());
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.gridwidth = 3;
        gbc.gridheight = 1;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 1;
        gbc.weightx = 0.1;
        gbc.anchor = GridBagConstraints.NORTH;
        gbc.insets = new Insets(0,2,0,0);
        iscsiInfoNameValuePanel.setPreferredSize(new Dimension(200, 120));
        gbLayout.setConstraints(iscsiInfoNameValuePanel, gbc);
        centerPanel.add(iscsiInfoNameValuePanel );

        //clear counter button
        gbc.insets = new Insets(2,0,0,0);
        gbc.gridx = 2;
        gbc.gridy = 4;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        JButton clearCounter = new JButton("Clear Counter");
        clearCounter.setMnemonic('C');
        clearCounter.setActionCommand("ClearCounter");
        clearCounter.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                try {
                    // Counters are cleared on the port object and through PortController, then
                    // refetched; setting previous to the new samples makes delta mode show zeros
                    // until the next poll. This runs on the event thread, so the fetch holds the
                    // GUI until it returns.
                    iscsiPortObj.clearStatistics();
                    PortController.clearStatistics(iscsiPortObj);
                    loadStatsDetails();
                    previousGigeStats = gigeStats;
                    previousISCSIPortStats = iscsiPortStats;
                    updateNVPnlsBasedOnButton();
                } catch(Exception ex) {
                    logException(ex);
                }
            }
        });
        try {
            // The button is registered with the renderer under its action key and beforeActive is
            // called right away. A failure is reported rather than rethrown, so the rest of the
            // header is still built.
            r_clearStatsBtn = new DefaultUIContextRenderer(clearCounter, "PA_ClearStats_Action");
            r_clearStatsBtn.beforeActive();
        } catch (Exception ex) {
            logException(ex);
        }

        gbLayout.setConstraints(clearCounter, gbc);
        centerPanel.add(clearCounter);

        //radio button for absolute values
        ButtonGroup btnGroup = new ButtonGroup();
        // The ButtonGroup makes the two mode buttons mutually exclusive.
        absoluteRBtn = new JRadioButton();
        // RadioButtonItemListener tells the buttons apart by this exact text.
        absoluteRBtn.setText("Show Absolute Values");
        btnGroup.add(absoluteRBtn);
        // Selected before the listener is attached, so building the header does not trigger a
        // table update while the tables do not yet exist.
        absoluteRBtn.setSelected(true);
        absoluteRBtn.addItemListener(new RadioButtonItemListener());
        gbc.gridx = 0;
        gbc.gridy = 4;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.insets = new Insets(0, 2, 0, 0);
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.NORTH;
        gbLayout.setConstraints(absoluteRBtn, gbc);
        centerPanel.add(absoluteRBtn);

        JPanel updatePanel = new JPanel(new BorderLayout());
        JPanel panel = new JPanel();
        JLabel updateLbl =  new JLabel("Update Interval in Secs");
        panel.add(updateLbl);

        // Choices are in seconds; index 1 ("30") is the default, giving 30 * 1000 = 30000 ms.
        final String[] data = {"15", "30", "45", "60", "75", "90", "105", "120"};
        final JComboBox updateCBox = new JComboBox(data);
        panel.add(updateCBox);
        updateCBox.setSelectedIndex(1);
        refreshInterval = Long.parseLong(data[updateCBox.getSelectedIndex()]) * 1000;

        updateCBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Recomputed from the chosen index; picking "120" sets 120000 ms, which the
                // polling thread uses from its next sleep.
                refreshInterval = Long.parseLong(data[updateCBox.getSelectedIndex()]) * 1000;
            }
        });

        gbc.gridx = 1;
        gbc.gridy = 4;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weightx = 0.9;
        gbc.anchor = GridBagConstraints.NORTH;

        gbLayout.setConstraints(updatePanel, gbc);
        updatePanel.add(panel, BorderLayout.WEST);
        centerPanel.add(updatePanel);

        //radio button for deltas
        JRadioButton deltaRBtn = new JRadioButton();
        deltaRBtn.addItemListener(new RadioButtonItemListener());
        deltaRBtn.setText("Show Deltas");
        btnGroup.add(deltaRBtn);

        gbc.gridx = 0;
        gbc.gridy = 5;
        gbc.gridwidth = 2;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.NORTH;
        gbc.insets = new Insets(0, 5, 10, 0);
        gbLayout.setConstraints(deltaRBtn, gbc);
        centerPanel.add(deltaRBtn);

        // An empty panel with weighty 1.0 takes the spare vertical space so the header rows stay
        // packed at the top.
        gbc.gridx = 2;
        gbc.gridy = 4;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.fill = GridBagConstraints.BOTH;
        JPanel pnl = new JPanel();
        gbLayout.setConstraints(pnl, gbc);
        centerPanel.add(pnl);

        mainPanel.add(centerPanel, BorderLayout.CENTER);
        // The first title uses getSwitchTime; each poll replaces it with the time from
        // getLatestSwitchTime.
        datePanel = new TitledPanel(mainPanel, "GigE Counters (As of: " 
        		+ SwitchTimeInfoHandler.getInstance().getSwitchTime() + ")");

        datePanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        return datePanel;
    }

    protected void finalize() throws Throwable {
        // Counterpart of the beforeActive call made when the Clear Counter button was created.
        r_clearStatsBtn.afterDeactive();

        super.finalize();
    }
    
    /** creates ISCSI Port object data and returns, an 2-D array, to be used
     * by property table component.*/
    private Object[][] getiSCSIPortInfo() {
        // Slot 0 gives the port's own string; any other slot is prefixed, so slot 3 with a port
        // string of "5" gives "3/5". The result is also kept in portNum.
        if(iscsiPortObj.getSlotNumber() != 0) {
            portNum = String.valueOf(iscsiPortObj.getSlotNumber()) + "/" + iscsiPortObj.toString();
        } else {
            portNum = iscsiPortObj.toString();
        }

        // Speed gets a " Gb/s" suffix, so a speed of 10 is shown as "10 Gb/s".
        Object[][] propVals = new Object[][]{
            {"Port Number", portNum},
            {"Speed", String.valueOf(iscsiPortObj.getSpeed()) + " Gb/s"},
        };
        return propVals;
    }

    /** creates basic GiGE tab panel */
    private JPanel getBasicTabPanel() {
        // Basic tab grid: heading in row 0 over two columns, GigE Stats and GiGE Errors side by
        // side in row 1, a second heading in row 2 and the IP Stats table across row 3. The grid
        // sits at NORTH of a BorderLayout wrapper so it keeps its preferred height inside the
        // scroll pane.
        basicPanel = new BPanel();
        GridBagConstraints gbc = new GridBagConstraints();

        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.gridheight = 1;
        gbc.gridwidth = 2;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.NORTH;
        gbc.weightx = 1.0;
        JPanel labelPanel = createTitlePanel(" GigE Counters");
        basicPanel.add(labelPanel, gbc);

        gbc.gridx = 1;
        gbc.gridy = 1;
        gbc.gridheight = 1;
        gbc.gridwidth = 1;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.weightx = 1.0;
        gbc.insets = new Insets(0, 1, 0, 0);
        JPanel gigeStatsPanel = new JPanel(new BorderLayout());
        gigeStatsNameValuePanel = new BPropertyTable("GigE Stats",
            new String[][] {}, false);
        // Each table is filled from gigeStats as soon as it is created, so a sample must already
        // be loaded.
        gigeStatsNameValuePanel.updateData(getGeneralValues(false));
        gigeStatsPanel.add(gigeStatsNameValuePanel, BorderLayout.WEST);
        gigeStatsNameValuePanel.setPreferredSize(new Dimension(200, 135));
        basicPanel.add(gigeStatsNameValuePanel, gbc);

        gbc.gridx = 2;
        gbc.gridy = 1;
        gbc.gridheight = 1;
        gbc.gridwidth = 1;
        gbc.insets = new Insets(0, 1, 0, 0);
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.weightx = 1.0;
        JPanel gigeErrPanel = new JPanel(new BorderLayout());
        gigeErrorNameValuePanel = new BPropertyTable("GiGE Errors",
            new String[][] {}, false);

        gigeErrorNameValuePanel.updateData(getTotalErrorValues(false));
        gigeErrPanel.add(gigeErrorNameValuePanel, BorderLayout.WEST);
        gigeErrorNameValuePanel.setPreferredSize(new Dimension(200, 135));
        basicPanel.add(gigeErrorNameValuePanel, gbc);

        //LABEL FOR ISCSI PORT COUNTERS PANEL
        gbc.gridx = 1;
        gbc.gridy = 2;
        gbc.gridheight = 1;
        gbc.gridwidth = 2;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(0, 0, 0, 0);
        gbc.anchor = GridBagConstraints.NORTH;
        gbc.weightx = 1.0;
        JPanel labelISCSIPortPanel = createTitlePanel("iSCSI Counters");
        basicPanel.add(labelISCSIPortPanel, gbc);

        gbc.gridx = 1;
        gbc.gridy = 3;
        gbc.gridheight = 1;
        gbc.gridwidth = 2;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.weightx = 1.0;
        gbc.insets = new Insets(0, 1, 0, 0);
        iscsiNameValuePanel = new BPropertyTable("IP Stats",
            new String[][] {}, false);
        iscsiNameValuePanel.updateData(getiscsiCountersValues(false));
        iscsiNameValuePanel.setPreferredSize(new Dimension(200, 135));
        basicPanel.add(iscsiNameValuePanel, gbc);

        
        JPanel basePanel = new JPanel(new BorderLayout());
        basePanel.add(basicPanel, BorderLayout.NORTH);
        return basePanel;
    }

    /** creates Advanced GiGE Tab Panel */
    private JPanel getAdvancedTabPanel() {
        new JPanel(new BorderLayout());
        // Advanced tab: one heading over two columns, then the 10-row GigE Stats and 12-row GigE
        // Errors tables side by side, each 290 by 295 pixels.
        advancedPanel = new JPanel();
        advancedPanel.setLayout(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridheight = 1;
        gbc.gridwidth = 2;
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 1.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;

        BPanel labelPanel = new BPanel();
        labelPanel.setLayout(new BorderLayout());
        labelPanel.add(createTitlePanel(" GigE Counters"), BorderLayout.NORTH);
        advancedPanel.add(labelPanel, gbc);

        gbc.gridheight = 1;
        gbc.gridwidth = 1;
        gbc.gridx = 1;
        gbc.gridy = 1;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        // weightx 0 keeps both tables at their preferred width instead of sharing extra width.
        gbc.weightx = 0.0;
        advGiGeStatsNameValuePanel = new BPropertyTable("GigE Stats",
            new String[][] {} , false);
        advGiGeStatsNameValuePanel.updateData(getOverallValues(false));
        advGiGeStatsNameValuePanel.setPreferredSize(new Dimension(290, 295));
        advancedPanel.add(advGiGeStatsNameValuePanel , gbc);

        gbc.gridx = 2;
        gbc.gridy = 1;

        advGiGeErrNameValuePanel = new BPropertyTable("GigE Errors",
            new String[][] {} , false);
        advGiGeErrNameValuePanel.updateData(getErrorValues(false));
        advGiGeErrNameValuePanel.setPreferredSize(new Dimension(290, 295));
        advancedPanel.add(advGiGeErrNameValuePanel , gbc);

        JPanel basePanel = new JPanel(new BorderLayout());
        basePanel.add(advancedPanel, BorderLayout.NORTH);
        return basePanel;
    }

    /**
     * iSCSI tab grid: heading across three columns, the 20-row iSCSI Stats table in column 1
     * spanning rows 1 and 2, and the FCP, FC and Non FCP tables in column 2 at rows 1, 2 and 3.
     * With iSCSI on, filling these tables needs iscsiPortStats.
     */
    private JPanel getISCSIPortStatsPanel () {
        basicPanel = new BPanel();
        basicPanel.setLayout(new GridBagLayout ());
        GridBagConstraints gbc = new GridBagConstraints();

        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.gridheight = 1;
        gbc.gridwidth = 3;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.NORTH;
        gbc.weightx = 1.0;
        JPanel labelPanel = createTitlePanel("iSCSI counters");
        basicPanel.add(labelPanel, gbc);

        gbc.gridx = 1;
        gbc.gridy = 1;
        gbc.gridheight = 2;
        gbc.gridwidth = 1;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.weightx = 1.0;
        gbc.insets = new Insets(0, 1, 0, 0);

        JPanel gigeStatsPanel = new JPanel(new BorderLayout());
        iscsiStatsNameValuePanelOne = new BPropertyTable("iSCSI Stats",
        		new String[][] {}, false);
        iscsiStatsNameValuePanelOne.updateData(getiscsiValuesI(false));
        gigeStatsPanel.add(iscsiStatsNameValuePanelOne, BorderLayout.WEST);
        TitledBorder title = createBorderWithTitle("iSCSI Stats");

        JPanel panel = new JPanel(new BorderLayout());
        panel.add(gigeStatsPanel, BorderLayout.NORTH);
        panel.setBorder(title);
        iscsiStatsNameValuePanelOne.setPreferredSize(new Dimension(310, 460));
        basicPanel.add(iscsiStatsNameValuePanelOne, gbc);


        gbc.gridx = 2;
        gbc.gridy = 1;
        gbc.gridheight = 1;
        gbc.gridwidth = 1;
        gbc.insets = new Insets(0, 1, 0, 0);
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.weightx = 1.0;

        JPanel gigeErrPanel = new JPanel(new BorderLayout());
        panel = new JPanel(new BorderLayout());
       
        iscsiFCPNameValuePanel = new BPropertyTable("FCP Stats",
            new String[][] {}, false);
        iscsiFCPNameValuePanel.updateData(getFCPStats(false));
        gigeErrPanel.add(iscsiFCPNameValuePanel, BorderLayout.WEST);

       
        title = createBorderWithTitle("FCP Stats");
        iscsiFCPNameValuePanel.setPreferredSize(new Dimension(200, 152));
        panel.setBorder(title);
        panel.add(gigeErrPanel, BorderLayout.NORTH);
        basicPanel.add(iscsiFCPNameValuePanel, gbc);

        gbc.gridx = 2;
        gbc.gridy = 3;
        gbc.gridheight = 1;
        gbc.gridwidth = 1;
        // The negative top inset shifts the Non FCP table up 153 pixels from its row 3 cell,
        // bringing it closer to the FC table above it.
        gbc.insets = new Insets(-153, 1, 0, 0);
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.weightx = 1.0;

        JPanel gigeNonFcpPanel = new JPanel(new BorderLayout());
        panel = new JPanel(new BorderLayout());
       
        iscsiNonFCPNameValuePanel = new BPropertyTable("Non FCP Stats",
            new String[][] {}, false);
        iscsiNonFCPNameValuePanel.updateData(getNonFCPStats(false));
        gigeNonFcpPanel.add(iscsiNonFCPNameValuePanel, BorderLayout.WEST);

       
        title = createBorderWithTitle("Non FCP Stats");
        iscsiNonFCPNameValuePanel.setPreferredSize(new Dimension(200, 152));
        panel.setBorder(title);
        panel.add(gigeNonFcpPanel, BorderLayout.NORTH);
        basicPanel.add(iscsiNonFCPNameValuePanel, gbc);

        gbc.gridx = 2;
        gbc.gridy = 2;
        gbc.gridheight = 1;
        gbc.gridwidth = 1;
        gbc.insets = new Insets(0, 1, 0, 0);
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.weightx = 1.0;

        JPanel gigeFCPanel = new JPanel(new BorderLayout());
        panel = new JPanel(new BorderLayout());

        iscsiFCNameValuePanel = new BPropertyTable("FC Stats",
            new String[][] {}, false);
        iscsiFCNameValuePanel.updateData(getFCStats(false));
        gigeFCPanel.add(iscsiFCNameValuePanel, BorderLayout.WEST);

        title = createBorderWithTitle("FC Stats");
        iscsiFCNameValuePanel.setPreferredSize(new Dimension(200, 152));
        panel.add(iscsiFCNameValuePanel, BorderLayout.NORTH);
        basicPanel.add(iscsiFCNameValuePanel, gbc);
        
        JPanel basePanel = new JPanel(new BorderLayout());
        basePanel.add(basicPanel, BorderLayout.NORTH);
        return basePanel;
    }

    /**
     * Updates iSCSI Port object values.
     */
    private void loadStatsDetails() {
        // Fetches the GigE sample and, with iSCSI on, the iSCSI collection, keeping its last
        // element. The two branches differ only in the argument: false on the first load, true
        // afterwards. Any failure, including a ClassCastException from the ISCSIPortImpl cast, is
        // reported and leaves the earlier samples in place.
        try {
            if(isLodingFirstTime) {
                gigeStats = iscsiPortObj.getGigEStatistics(false);
                if(switchObj.isISCSIEnabled()) {
                	iscsiPortStatsCollection = iscsiPortObj.getISCSIPortStats(false);
                	// The error scan runs only with iSCSI on, right after the iSCSI fetch.
                	IscsiMainPanel.scanErrorsInDataModel((ISCSIPortImpl)iscsiPortObj);
                	if(iscsiPortStatsCollection != null) {
	                    for (Iterator it = iscsiPortStatsCollection.iterator(); it.hasNext();) {
	                    	iscsiPortStats = (ISCSIPortStats) it.next();
	                    }
                	}
                 }
            } else {
                gigeStats = iscsiPortObj.getGigEStatistics(true);
                if(switchObj.isISCSIEnabled()) {
                	iscsiPortStatsCollection = iscsiPortObj.getISCSIPortStats(true);
                	IscsiMainPanel.scanErrorsInDataModel((ISCSIPortImpl)iscsiPortObj);
                	if(iscsiPortStatsCollection != null) {
	                    for (Iterator it = iscsiPortStatsCollection.iterator(); it.hasNext();) {
	                    	iscsiPortStats = (ISCSIPortStats) it.next();
	                    }
                	}
                }
            }
            
        } catch(Exception e) {
            logException(e);
        }
    }

    /*
     * Handles Exceptions by passing them to the main panel's error handler.
     */
    private void logException(Exception ex) {
        // The top-level parent is cast to IscsiAdminApplet, so the cast throws if it is anything
        // else. The polling loop does not use this method; it prints its exceptions instead.
        IscsiAdminApplet parentApplet = (IscsiAdminApplet) GUIServices.getInstance().getTopLevelParent();
        parentApplet.getMainPanel().handleError(ex);
    }

    /**
     * Creates 2-dimensional array for none FCP stats, to be shown in the GUI as name value pair, by iSCSI stats, and returns.
     * 
     * @param isDeltaClick
     * @return Object[][]
     */
    private Object[][] getNonFCPStats(boolean isDeltaClick) {
        // Pattern shared by the four iSCSI getters: with iSCSI off, fixed "0" rows with the same
        // labels in the same order; otherwise absolute values from iscsiPortStats, or in delta
        // mode getDelta of previousISCSIPortStats and iscsiPortStats. Callers must ensure the
        // samples the chosen branch reads are non-null. Two rows here.
        Object[][] propVals = null;
        if(!switchObj.isISCSIEnabled()) {
        	propVals = new Object[][] {
        			   {"Non FCP in PDU :", "0"},
        			   {"Non FCP out PDU :", "0"}
        			};
        } else {
	        if(!isDeltaClick) {
	            propVals = new Object[][] {
	                   {"Non FCP in PDU :", Long.toString(iscsiPortStats.getNonFcpInPdu())},
	                   {"Non FCP out PDU :", Long.toString(iscsiPortStats.getNonFcpOutPdu())}
	                };
	        } else {
	            propVals = new Object[][] {
	                    {"Non FCP in PDU :", Long.toString(getDelta(previousISCSIPortStats.getNonFcpInPdu(), iscsiPortStats.getNonFcpInPdu()))},
	                    {"Non FCP out PDU :", Long.toString(getDelta(previousISCSIPortStats.getNonFcpOutPdu(), iscsiPortStats.getNonFcpOutPdu()))}
	                };
	        }
        }

        return propVals;
    }

    /**
     * Creates 2-dimensional array for Fc stats, to be shown in the GUI as name value pair, by iSCSI stats, and returns.
     * 
     * @param isDeltaClick
     * @return Object[][]
     */
    private Object[][] getFCStats(boolean isDeltaClick) {
        // Five FC rows, chosen by iSCSI state and mode in the same way as getNonFCPStats.
        Object[][] propVals = null;
        
        if(!switchObj.isISCSIEnabled()) {
        	propVals = new Object[][] {
        				{"FC Data In :", "0"},
        				{"FC Data Out :", "0"},
        				{"FC XFer Ready :", "0"},
        				{"FC Response :", "0"},
        				{"FC Error PDU :", "0"}
        			};
        } else {
	        if(!isDeltaClick) {
	            propVals = new Object[][] {
	                    {"FC Data In :", Long.toString(iscsiPortStats.getFcDataIn())},
	                    {"FC Data Out :", Long.toString(iscsiPortStats.getFcDataOut())},
	                    {"FC XFer Ready :", Long.toString(iscsiPortStats.getFcXferRdy())},
	                    {"FC Response :", Long.toString(iscsiPortStats.getFcRsp())},
	                    {"FC Error PDU :", Long.toString(iscsiPortStats.getFcErrorPdu())}
	                };
	        } else {
	            propVals = new Object[][] {
	                    {"FC Data In :", Long.toString(getDelta(previousISCSIPortStats.getFcDataIn(), iscsiPortStats.getFcDataIn()))},
	                    {"FC Data Out :", Long.toString(getDelta(previousISCSIPortStats.getFcDataOut(), iscsiPortStats.getFcDataOut()))},
	                    {"FC XFer Ready :", Long.toString(getDelta(previousISCSIPortStats.getFcXferRdy(), iscsiPortStats.getFcXferRdy()))},
	                    {"FC Response :", Long.toString(getDelta(previousISCSIPortStats.getFcRsp(), iscsiPortStats.getFcRsp()))},
	                    {"FC Error PDU :", Long.toString(getDelta(previousISCSIPortStats.getFcErrorPdu(), iscsiPortStats.getFcErrorPdu()))}
	                };
	        }
        }

        return propVals;
    }

    /**
     * Creates 2-dimensional array for FCP stats, to be shown in the GUI as name value pair, by iSCSI stats, and returns.
     * 
     * @param isDeltaClick
     * @return Object[][]:  data to be shown as name value pair in the panel
     * 
     */
    private Object[][] getFCPStats(boolean isDeltaClick) {
        // Three FCP rows, chosen by iSCSI state and mode in the same way as getNonFCPStats; the
        // zero rows repeat the exact labels of the value rows.
        Object[][] propVals = null;
        if(!switchObj.isISCSIEnabled()) {
        	propVals = new Object[][] {
        				{"FCP in PDU :", "0"},
        				{"FCP out PDU:", "0"},
        				{"FCP Command:", "0"}
        			};
        } else {
	        if(!isDeltaClick) {
	            propVals = new Object[][] {
	                    {"FCP in PDU :", Long.toString(iscsiPortStats.getFcpInPdu())},
	                    {"FCP out PDU:", Long.toString(iscsiPortStats.getFcpOutPdu())},
	                    {"FCP Command:", Long.toString(iscsiPortStats.getFcpCmd())}
	                };
	        } else {
	            propVals = new Object[][] {
	                      {"FCP in PDU :", Long.toString(getDelta(previousISCSIPortStats.getFcpInPdu(), iscsiPortStats.getFcpInPdu()))},
	                      {"FCP out PDU:", Long.toString(getDelta(previousISCSIPortStats.getFcpOutPdu(), iscsiPortStats.getFcpOutPdu()))},
	                      {"FCP Command:", Long.toString(getDelta(previousISCSIPortStats.getFcpCmd(), iscsiPortStats.getFcpCmd()))}
	                    };
	        }
        }

        return propVals;
    }

    /**
     * Creates 2-dimensional array for iSCSI stats, to be shown in the GUI as name-value pair,  and returns it .
     * @param isDeltaClick : condition for creating data. if its is true, then delta data is collected.
     * 						otherwise absolute values of the data is collected
     * @return Object[][]  :  an array of objects to be shown as Namve-Value Pair
     */
    private Object[][] getiscsiValuesI(boolean isDeltaClick) {
    	 // Twenty iSCSI counters; the zero, absolute and delta lists use the same labels in the
    	 // same order.
    	 Object[][] propVals = null;
         if(!switchObj.isISCSIEnabled()) {
         	propVals = new Object[][] {
         				   	{"iSCSI in PDU :", "0"},
         				   	{"iSCSI out PDU :", "0"},
			               {"iSCSI Data in :", "0"},
			               {"iSCSI Data out :", "0"},
			               {"iSCSI NOP out :", "0"},
			               {"iSCSI Command :", "0"},
			               {"iSCSI R2T :", "0"},
			               {"iSCSI Response :", "0"},
			               {"iSCSI Error PDU :", "0"},
			               {"iSCSI Snack :", "0"},
			               {"iSCSI Text :", "0"},
			               {"iSCSI Logout :", "0"},
			               {"iSCSI Task Mgmt. :", "0"},
			               {"iSCSI TM Response :", "0"},
			               {"iSCSI Abort Task :", "0"},
			               {"iSCSI Abort Task Set :", "0"},
			               {"iSCSI Clear ACA :", "0"},
			               {"iSCSI Clear Task Set :", "0"},
			               {"iSCSI LUN Reset :", "0"},
			               {"iSCSI Task Reassign :", "0"}
         			   };
         } else {
	        if(!isDeltaClick) {
	            propVals = new Object[][] {
	                   {"iSCSI in PDU :", Long.toString(iscsiPortStats.getISCSIInPdu())},
	                   {"iSCSI out PDU :", Long.toString(iscsiPortStats.getISCSIOutPdu())},
	                   {"iSCSI Data in :", Long.toString(iscsiPortStats.getISCSIDataIn())},
	                   {"iSCSI Data out :", Long.toString(iscsiPortStats.getISCSIDataOut())},
	                   {"iSCSI NOP out :", Long.toString(iscsiPortStats.getISCSINopOut())},
	                   {"iSCSI Command :", Long.toString(iscsiPortStats.getISCSICmd())},
	                   {"iSCSI R2T :", Long.toString(iscsiPortStats.getISCSIR2t())},
	                   {"iSCSI Response :", Long.toString(iscsiPortStats.getISCSIRsp())},
	                   {"iSCSI Error PDU :", Long.toString(iscsiPortStats.getISCSIErrorPdu())},
	                   {"iSCSI Snack :", Long.toString(iscsiPortStats.getISCSISnack())},
	                   {"iSCSI Text :", Long.toString(iscsiPortStats.getISCSIText())},
	                   {"iSCSI Logout :", Long.toString(iscsiPortStats.getISCSILogout())},
	                   {"iSCSI Task Mgmt. :", Long.toString(iscsiPortStats.getISCSITaskMgmt())},
	                   {"iSCSI TM Response :", Long.toString(iscsiPortStats.getISCSITmRsp())},
	                   {"iSCSI Abort Task :", Long.toString(iscsiPortStats.getISCSIAbortTask())},
	                   {"iSCSI Abort Task Set :", Long.toString(iscsiPortStats.getISCSIAbortTaskSet())},
	                   {"iSCSI Clear ACA :", Long.toString(iscsiPortStats.getISCSIClearAca())},
	                   {"iSCSI Clear Task Set :", Long.toString(iscsiPortStats.getISCSIClearTaskSet())},
	                   {"iSCSI LUN Reset :", Long.toString(iscsiPortStats.getISCSILunRst())},
	                   {"iSCSI Task Reassign :", Long.toString(iscsiPortStats.getISCSITaskReassign())}
	                };
	        } else {
	            // Each value is getDelta(previous, current); iSCSI Command readings of 40 then 55
	            // show 15.
	            propVals = new Object[][] {
		                   {"iSCSI in PDU :", Long.toString(getDelta(previousISCSIPortStats.getISCSIInPdu(), iscsiPortStats.getISCSIInPdu()))},
		                   {"iSCSI out PDU :", Long.toString(getDelta(previousISCSIPortStats.getISCSIOutPdu(), iscsiPortStats.getISCSIOutPdu()))},
		                   {"iSCSI Data in :", Long.toString(getDelta(previousISCSIPortStats.getISCSIDataIn(), iscsiPortStats.getISCSIDataIn()))},
		                   {"iSCSI Data out :", Long.toString(getDelta(previousISCSIPortStats.getISCSIDataOut(), iscsiPortStats.getISCSIDataOut()))},
		                   {"iSCSI NOP out :", Long.toString(getDelta(previousISCSIPortStats.getISCSINopOut(), iscsiPortStats.getISCSINopOut()))},
		                   {"iSCSI Command :", Long.toString(getDelta(previousISCSIPortStats.getISCSICmd(), iscsiPortStats.getISCSICmd()))},
		                   {"iSCSI R2T :", Long.toString(getDelta(previousISCSIPortStats.getISCSIR2t(), iscsiPortStats.getISCSIR2t()))},
		                   {"iSCSI Response :", Long.toString(getDelta(previousISCSIPortStats.getISCSIRsp(), iscsiPortStats.getISCSIRsp()))},
		                   {"iSCSI Error PDU :", Long.toString(getDelta(previousISCSIPortStats.getISCSIErrorPdu(), iscsiPortStats.getISCSIErrorPdu()))},
		                   {"iSCSI Snack :", Long.toString(getDelta(previousISCSIPortStats.getISCSISnack(), iscsiPortStats.getISCSISnack()))},
		                   {"iSCSI Text :", Long.toString(getDelta(previousISCSIPortStats.getISCSIText(), iscsiPortStats.getISCSIText()))},
		                   {"iSCSI Logout :", Long.toString(getDelta(previousISCSIPortStats.getISCSILogout(), iscsiPortStats.getISCSILogout()))},
		                   {"iSCSI Task Mgmt. :", Long.toString(getDelta(previousISCSIPortStats.getISCSITaskMgmt(), iscsiPortStats.getISCSITaskMgmt()))},
		                   {"iSCSI TM Response :", Long.toString(getDelta(previousISCSIPortStats.getISCSITmRsp(), iscsiPortStats.getISCSITmRsp()))},
		                   {"iSCSI Abort Task :", Long.toString(getDelta(previousISCSIPortStats.getISCSIAbortTask(), iscsiPortStats.getISCSIAbortTask()))},
		                   {"iSCSI Abort Task Set :", Long.toString(getDelta(previousISCSIPortStats.getISCSIAbortTaskSet(), iscsiPortStats.getISCSIAbortTaskSet()))},
		                   {"iSCSI Clear ACA :", Long.toString(getDelta(previousISCSIPortStats.getISCSIClearAca(), iscsiPortStats.getISCSIClearAca()))},
		                   {"iSCSI Clear Task Set :", Long.toString(getDelta(previousISCSIPortStats.getISCSIClearTaskSet(), iscsiPortStats.getISCSIClearTaskSet()))},
		                   {"iSCSI LUN Reset :", Long.toString(getDelta(previousISCSIPortStats.getISCSILunRst(), iscsiPortStats.getISCSILunRst()))},
		                   {"iSCSI Task Reassign :", Long.toString(getDelta(previousISCSIPortStats.getISCSITaskReassign(), iscsiPortStats.getISCSITaskReassign()))}
	                   };
	        	}
         }

        return propVals;
    }

    /**
     * Creates 2-dimensional object array of Error values, to be shown in the GUI as Name-Value Pair
     * @param isDeltaClick : if its true, then creates the table values as delta values, otherwise absolute values.
     * @return Object[][]
     */
    private Object[][] getErrorValues(boolean isDeltaClick) {
        // Twelve GigE error rows read from gigeStats only, with no iSCSI check. Delta mode needs
        // previousGigeStats to be non-null, which callers test or guarantee.
        Object[][] propVals = null;

        if(!isDeltaClick) {
            propVals = new Object[][] {
                    {"Total Error :", Long.toString(gigeStats.getTotalError())},
                    {"Carrier Loss Error :", Long.toString(gigeStats.getCarrierLossErr())},
                    {"Collition Error :", Long.toString(gigeStats.getErrorCollition())},
                    {"CRC Error :", Long.toString(gigeStats.getErrorCrc())},
                    {"Dribbling Error :", Long.toString(gigeStats.getErrorDribbling())},
                    {"Runt Error :", Long.toString(gigeStats.getErrorRunt())},
                    {"Jabber Error :", Long.toString(gigeStats.getErrorJabber())},
                    {"Abort Error :", Long.toString(gigeStats.getErrorAbort())},
                    {"Overrun Error :", Long.toString(gigeStats.getErrorOverrun())},
                    {"FIFO Overflow Error :", Long.toString(gigeStats.getErrorFifoOverflow())},
                    {"Flipper MACCRC Error :", Long.toString(gigeStats.getErrorMacCrc())},
                    {"FIFO CRC Error :", Long.toString(gigeStats.getErrorFifoCrc())}
            };
        } else {
            propVals = new Object[][] {
                    {"Total Error :", Long.toString(getDelta(previousGigeStats.getTotalError(), gigeStats.getTotalError()))},
                    {"Carrier Loss Error :", Long.toString(getDelta(previousGigeStats.getCarrierLossErr(), gigeStats.getCarrierLossErr()))},
                    {"Collition Error :", Long.toString(getDelta(previousGigeStats.getErrorCollition(), gigeStats.getErrorCollition()))},
                    {"CRC Error :", Long.toString(getDelta(previousGigeStats.getErrorCrc(), gigeStats.getErrorCrc()))},
                    {"Dribbling Error :", Long.toString(getDelta(previousGigeStats.getErrorDribbling(), gigeStats.getErrorDribbling()))},
                    {"Runt Error :", Long.toString(getDelta(previousGigeStats.getErrorRunt(), gigeStats.getErrorRunt()))},
                    {"Jabber Error :", Long.toString(getDelta(previousGigeStats.getErrorJabber(), gigeStats.getErrorJabber()))},
                    {"Abort Error :", Long.toString(getDelta(previousGigeStats.getErrorAbort(), gigeStats.getErrorAbort()))},
                    {"Overrun Error :", Long.toString(getDelta(previousGigeStats.getErrorOverrun(), gigeStats.getErrorOverrun()))},
                    {"FIFO Overflow Error :", Long.toString(getDelta(previousGigeStats.getErrorFifoOverflow(), gigeStats.getErrorFifoOverflow()))},
                    {"Flipper MACCRC Error :", Long.toString(gigeStats.getErrorMacCrc())},
                    {"FIFO CRC Error :", Long.toString(gigeStats.getErrorFifoCrc())}
                };
        }

        return propVals;
    }

    /**
     * Creates 2-dimensional object array of Advanced stats values, to be shown in the GUI as Name-Value Pair
     * @param isDeltaClick : if its true, then creates the table values as delta values, otherwise absolute values.
     * @return Object[][]
     */
    private Object[][] getOverallValues(boolean isDeltaClick) {
        // Ten frame counters, five outgoing then five incoming, shown absolute or as getDelta of
        // the previous and current GigE samples.
        Object[][] propVals = null;
        if(!isDeltaClick) {
            propVals = new Object[][] {
                    {"Out Unicast Frames :", Long.toString(gigeStats.getUnicastFramesTransmitted())},
                    {"Out Multicast Frames :", Long.toString(gigeStats.getMulticastFramesTransmitted())},
                    {"Out Broadcast Frames :", Long.toString(gigeStats.getBroadcastFramesTransmitted())},
                    {"Out VLAN Frames :", Long.toString(gigeStats.getVLANFramesTransmitted())},
                    {"Out Pause Frames :", Long.toString(gigeStats.getPauseFramesTransmitted())},
                    {"In Unicast Frames :", Long.toString(gigeStats.getUnicastFramesReceived())},
                    {"In Multicast Frames :", Long.toString(gigeStats.getMulticastFramesReceived())},
                    {"In Broadcast Frames :", Long.toString(gigeStats.getBroadcastFramesReceived())},
                    {"In VLAN Frames :", Long.toString(gigeStats.getVLANFramesReceived())},
                    {"In Pause Frames :", Long.toString(gigeStats.getPauseFramesReceived())}
            };
        } else {
            propVals = new Object[][] {
                    {"Out Unicast Frames :", Long.toString(getDelta(previousGigeStats.getUnicastFramesTransmitted(), gigeStats.getUnicastFramesTransmitted()))},
                    {"Out Multicast Frames :", Long.toString(getDelta(previousGigeStats.getMulticastFramesTransmitted(), gigeStats.getMulticastFramesTransmitted()))},
                    {"Out Broadcast Frames :", Long.toString(getDelta(previousGigeStats.getBroadcastFramesTransmitted(), gigeStats.getBroadcastFramesTransmitted()))},
                    {"Out VLAN Frames :", Long.toString(getDelta(previousGigeStats.getVLANFramesTransmitted(), gigeStats.getVLANFramesTransmitted()))},
                    {"Out Pause Frames :", Long.toString(getDelta(previousGigeStats.getPauseFramesTransmitted(), gigeStats.getPauseFramesTransmitted()))},
                    {"In Unicast Frames :", Long.toString(getDelta(previousGigeStats.getUnicastFramesReceived(), gigeStats.getUnicastFramesReceived()))},
                    {"In Multicast Frames :", Long.toString(getDelta(previousGigeStats.getMulticastFramesReceived(), gigeStats.getMulticastFramesReceived()))},
                    {"In Broadcast Frames :", Long.toString(getDelta(previousGigeStats.getBroadcastFramesReceived(), gigeStats.getBroadcastFramesReceived()))},
                    {"In VLAN Frames :", Long.toString(getDelta(previousGigeStats.getVLANFramesReceived(), gigeStats.getVLANFramesReceived()))},
                    {"In Pause Frames :", Long.toString(getDelta(previousGigeStats.getPauseFramesReceived(), gigeStats.getPauseFramesReceived()))}
            };
        }

        return propVals;
    }

    /**
     * Creates 2-dimensional object array of iSCSI values, to be shown in the GUI as Name-Value Pair
     * @param isDeltaClick : if its true, then creates the table values as delta values, otherwise absolute values.
     * @return object array
     */
    private Object[][] getiscsiCountersValues(boolean isDeltaClick) {
        // The three rows (IP CRC, IP header checksum and TCP checksum errors) come from gigeStats,
        // not from an iSCSI sample, so this table is filled whether iSCSI is on or off.
        Object[][] propVals = null;
        if(!isDeltaClick) {
            propVals = new Object[][] {
                    {"CRC Errors:", Long.toString(gigeStats.getIPErrorCrc())},
                    {"IP Header :", Long.toString(gigeStats.getIPErrorHeaderChecksum())},
                    {"TCP Header :", Long.toString(gigeStats.getIPErrorTCPChecksum())}
            };
        } else {
            propVals = new Object[][] {
                    {"CRC Errors:", Long.toString(getDelta(previousGigeStats.getIPErrorCrc(), gigeStats.getIPErrorCrc()))},
                    {"IP Header :", Long.toString(getDelta(previousGigeStats.getIPErrorHeaderChecksum(), gigeStats.getIPErrorHeaderChecksum()))},
                    {"TCP Header :", Long.toString(getDelta(previousGigeStats.getIPErrorTCPChecksum(), gigeStats.getIPErrorTCPChecksum()))}
                };
        }

        return propVals;
    }

    /**
     * Creates 2-dimensional total error values, to be shown in the GUI as Name-Value Pair
     * @param isDeltaClick : if its true, then creates the table values as delta values, otherwise absolute values.
     * @return object array
     */
    private Object[][] getTotalErrorValues(boolean isDeltaClick) {
        // Single row holding the same total error counter as the first row of getErrorValues,
        // shown on the Basic tab.
        Object[][] propVals = null;
        if(!isDeltaClick) {
            propVals = new Object[][] {
                {"Total Errors :", Long.toString(gigeStats.getTotalError())}
            };
        } else {
            propVals = new Object[][] {
                  {"Total Errors :", Long.toString(getDelta(previousGigeStats.getTotalError(), gigeStats.getTotalError()))}
                };
        }

        return propVals;
    }

    /**
     * Creates 2-dimensional General GiGE stats, to be shown in the GUI as Name-Value Pair
     * @param isDeltaClick : if its true, then creates the table values as delta values, otherwise absolute values.
     * @return object array
     */
    private Object[][] getGeneralValues(boolean isDeltaClick) {
        // Bytes become megabytes through convertToMega, after the delta is taken in delta mode:
        // received bytes of 1,000,000 then 3,500,000 give 2,500,000 and a row of "2.5". Frame
        // counts stay whole numbers.
        Object[][] propVals = null;
        if(!isDeltaClick) {
            propVals = new Object[][] {
                {"In Bytes (MB) :", Double.toString(convertToMega(gigeStats.getBytesReceived()))},
                {"In Frames :", Long.toString(gigeStats.getFramesReceived())},
                {"Out Bytes (MB) :", Double.toString(convertToMega(gigeStats.getBytesTransmitted()))},
                {"Out Frames :", Long.toString(gigeStats.getFramesTransmitted())}
            };
        } else {
            propVals = new Object[][] {
                    {"In Bytes (MB) :", Double.toString(convertToMega(getDelta(previousGigeStats.getBytesReceived(), gigeStats.getBytesReceived())))},
                    {"In Frames :", Long.toString(getDelta(previousGigeStats.getFramesReceived(), gigeStats.getFramesReceived()))},
                    {"Out Bytes (MB) :", Double.toString(convertToMega(getDelta(previousGigeStats.getBytesTransmitted(), gigeStats.getBytesTransmitted())))},
                    {"Out Frames :", Long.toString(getDelta(previousGigeStats.getFramesTransmitted(), gigeStats.getFramesTransmitted()))}
                };
        }

        return propVals;
    }

    /**
     * Returns the absolute difference between two counter readings.
     */
    private long getDelta(long prev, long current) {
        // Magnitude of the change: 120 then 150 gives 30. Because of Math.abs, a counter that
        // drops, such as 500 before a clear and 20 after, shows 480 rather than a negative number.
        long delta = current;
        try {
            delta =  Math.abs(current - prev);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return delta;
    }

    /**
     * Decimal megabytes, dividing by 1,000,000: 1,048,576 bytes give 1.048576. Being public and
     * static, it needs no panel instance.
     */
    public static double  convertToMega(double val) {
        double megaValue = val;
        try {
            megaValue = (val / 1000000.0);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return megaValue;
    }

    /**
     * Handles Radio Button event
     */
    private class RadioButtonItemListener implements ItemListener {

        /**
         * Selecting a button fires a SELECTED event for it and a DESELECTED one for the other;
         * only the event whose source is selected leads to an update, so each change of mode
         * redraws the tables once.
         */
        public void itemStateChanged(ItemEvent e) {
            JRadioButton obj = (JRadioButton)e.getSource();

            if (obj.isSelected()) {
                // Any selected button whose text is not "Show Absolute Values" is treated as the
                // delta button.
                if(obj.getText().equals("Show Absolute Values")) {
                    absoluteRBtn.setSelected(true);
                    updateNVPnlsBasedOnButton();
                } else {
                    // The group has already cleared absoluteRBtn, so this call changes nothing;
                    // updateNVPnlsBasedOnButton then reads the cleared state as delta mode.
                    absoluteRBtn.setSelected(false);
                    updateNVPnlsBasedOnButton();
                }
            }
        }
    }
}
