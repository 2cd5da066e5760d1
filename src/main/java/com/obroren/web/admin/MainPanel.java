/*
 * Builds the main window of the switch administration applet: a header with switch name, domain
 * ID, WWN and switch time, a vertical split of a tabbed pane of DocPanel pages over a shared
 * message log, and a status bar with an error link, a progress bar, a mode label and a
 * switch-state icon. The constructor fetches the switch object, reads applet parameters, loads the
 * basic and advanced tab collections once into caches, activates licensed features and then
 * selects the opening tab. Each DocPanel is paired with a UIContextRenderer in r_dpMap that
 * enables, disables or removes its tab according to access permission. Errors collect in a list
 * merged by message and shown in a dialog, and the list is cleared on every tab change.
 */
package com.obroren.web.admin;

import com.obroren.common.ui.components.BButton;
import com.obroren.common.ui.components.BProgressWindow;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.resource.CommonImageManager;
import com.obroren.common.ui.resource.IImageManager;
import com.obroren.common.ui.util.SwingWorker;
import com.obroren.dm.DomainObject;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Switch;
import com.obroren.web.admin.egm.EmptyDocPanel;
import com.obroren.web.common.BlurGlassPane;
import com.obroren.web.common.ChangesNotAppliedException;
import com.obroren.web.common.DataConflictException;
import com.obroren.web.common.DataFormatException;
import com.obroren.web.common.Debug;
import com.obroren.web.common.DocPanel;
import com.obroren.web.common.GlassPane;
import com.obroren.web.common.InterruptionException;
import com.obroren.web.common.SwitchClientException;
import com.obroren.web.common.SwitchException;
import com.obroren.web.common.SwitchTimeInfoHandler;
import com.obroren.web.common.SwitchTimeInfoListener;
import com.obroren.web.common.SwitchUtil;
import com.obroren.web.common.WTProperties;
import com.obroren.web.common.gui.BErrorInfoDialog;
import com.obroren.web.common.gui.WTApplet;
import com.obroren.web.common.gui.WTStatusBar;
import com.obroren.web.common.hc.HardwareCapWrapper;
import com.obroren.web.net.Response;
import com.obroren.web.secsan.SecureRequest;
import com.obroren.web.secsan.SecureSANLogin;
import com.obroren.web.secsan.SecureSANManager;
import com.obroren.wtcommon.access.AbstractUIContextRenderer;
import com.obroren.wtcommon.access.AccessController;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;
import com.obroren.wtcommon.debug.WTLogger;
import com.obroren.wtcommon.debug.WTModule;
import com.obroren.wtcommon.util.FirmwareVersion;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TimeZone;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextPane;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.SplitPaneUI;
import javax.swing.plaf.basic.BasicSplitPaneUI;
import javax.swing.text.AttributeSet;
import javax.swing.text.Document;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

/**
 * Panels receive this object through setContext, so it serves as their shared context. It also
 * listens to the clock Timer (actionPerformed), to the tab pane (stateChanged) and to switch time
 * updates (switchTimeInfoChanged).
 */
public class MainPanel extends JPanel implements ActionListener, ChangeListener, SwitchAdminContextIf, SwitchAdminConstantsIf, SwitchTimeInfoListener {
	/**
	 * Shared image source, used here only to load the enabled and disabled switch-state badges in
	 * getStatusBar.
	 */
	private IImageManager imageManager = CommonImageManager.getInstance();
	private JLabel swName;
	private JLabel domainId;
	private JLabel wwName;
	private JLabel swIcon;
	private WTStatusBar statusBar;
	/**
	 * Static helpers that write to the SwitchAdmin module logger, so panels can log without
	 * holding a MainPanel reference.
	 */
	public static void debug(String msg, Exception e) {
		WTLogger.getLogger(WTModule.SwitchAdmin).debug(msg, e);
	}
	public static void debug(Object e) {
		WTLogger.getLogger(WTModule.SwitchAdmin).debug(e);
	}
	public static void trace(Object e) {
		WTLogger.getLogger(WTModule.SwitchAdmin).trace(e);
	}
	
	
	/**
	 * The label created here is replaced in getNorthPanel, so only time text set after the header
	 * is built reaches the visible label.
	 */
	private JLabel dateTime = new JLabel();
	/**
	 * Fires actionPerformed at the interval read from WTProperties, 60000 ms by default; finish
	 * stops it.
	 */
	private Timer clock;

	/**
	 * Backing map for setAttribute and getAttribute. It is created lazily on the first
	 * setAttribute, so getAttribute returns null before that.
	 */
	private HashMap session;
	private WTApplet context;
	private SecureSANLogin ssLogin;
	private JPopupMenu popup;
	/**
	 * Static, so every MainPanel instance writes to the same log pane; getMessagePanel creates it
	 * only once, and finish clears its text only when the SAN session is no longer valid.
	 */
	private static JTextPane pane;
	private JTabbedPane tabPane;
	/**
	 * Index of the tab whose panel was last accepted by verifyStateChange. stateChanged asks that
	 * panel before the selection moves, and addLog names that panel in its header.
	 */
	private int oldIndex;

	private SwitchAdminDocFactory df;
	/**
	 * lap and fup are captured by populateTabPane when their panels pass through it; they stay
	 * null if no such panel is loaded.
	 */
	private LicenseAdministrationPanel lap;
	private FirmwareUpgradePanel fup;

	private JSplitPane jsp;
	/**
	 * Set by the main panel's resize listener and consumed by the message panel's resize listener,
	 * so the divider is reset only after a window resize and not after a user drag.
	 */
	private boolean mainWinResized = false;

	private String switchNameString = "";
	private HardwareCapWrapper platform;
	
	private long switchUpTime = 0;
	/**
	 * Stays -1 until getDynamicData receives "0" or "1" for the active CP index.
	 */
	private int activeCP = -1;
	private boolean switchState = true;
	private boolean agModeState = false;
	private boolean noConnection = false;
	private boolean fmsMode = false;
	/**
	 * Resolved against the document base in close() when running inside a browser.
	 */
	private final String closeURL = "closewin.html";
	/**
	 * Passed to getDateTime, which returns the cached switch time without applying this pattern.
	 */
	private final String dateFormat = "EEE MMM d  yyyy, h:mm a zzz";
	private boolean primaryFCS = false;
	private boolean securedFabric = false;
	private boolean httpsSupport = false;
	private String currentProtocol = "HTTP";

	/**
	 * tab and subTab come from the "tab" and "task" applet parameters in setTabInfo;
	 * setSelectedTab later looks tab up by title and hands subTab to the policy panel.
	 */
	private String tab = "";
	private String subTab = "";

	private int slotNum = 0;
	private int portNum = 0;

	private AdvSwitchFactory m_switchFacory = null;

	private Switch switchObj = null;
	/**
	 * Keys are DocPanel instances, including the sub-panels inside the policy tab. A renderer is
	 * created once per panel and reused on later render passes.
	 */
	private Map r_dpMap = new HashMap();
	
	/**
	 * First enabled tab found by showInitialContent; setSelectedTab falls back to it when the
	 * requested tab title is not present. It is -1 when no tab is enabled.
	 */
	private int defaultSelectedTabIdx = 0;
	
	private JButton modeButton = new JButton("Show Advanced Mode");
	private boolean isBasicMode = true;
	
	/**
	 * Filled once by loadTabs and then changed only by addLicensedFeature and
	 * removeLicensedFeature; finish clears both and sets them to null.
	 */
	private Collection advanceTabsCache = null;
	private Collection basicTabsCache = null;
	
	/**
	 * Holds ErrorInfo entries. handleError replaces it with a rebuilt list, and stateChanged
	 * clears it on every tab change.
	 */
	private Collection errorCollection;
	
	/**
	 * Set by stateChanged to true when the previous panel's verifyStateChange returned an index
	 * different from the old one. switchMode toggles the mode only when it is true.
	 */
	private boolean doChangeMode = false;
	
	private JLabel modeState = new JLabel();
	private BErrorInfoDialog errorDialog;
	private JProgressBar progressBar;
	private BPanel viewErrorPanel;
	private BProgressWindow window;
	private PolicyPanel policyTab;
	
	/**
	 * Tab names compared case-insensitively with the "tab" parameter in setTabInfo; matching names
	 * are redirected to POLICIES_TAB with themselves as the sub-tab.
	 */
	private final String DISTRIBUTION_TAB = "Distribution";
	private final String ACL_TAB = "ACL";
	private final String IPFILTER_TAB = "IPFilter";
	private final String POLICIES_TAB = "Security Policies";
	/**
	 * Passed to the ACL and IPSec panel constructors in addPolicyPanel, so setTabInfo must fill
	 * them before the tabs are loaded.
	 */
	private String aclSubTab = "";
	private String IPSEC_TAB = "IPSec Policies";
	private String ipsecSubTab = "";
	
	/**
	 * Seeded from the time handler singleton at construction; switchTimeInfoChanged keeps it
	 * current, and getDateTime returns it.
	 */
	private String switchTime = SwitchTimeInfoHandler.getInstance().getSwitchTime();
	private String switchWwn;
	public JApplet getApplet() {
		return context;
	}
	public String getModuleName() {
		return "Switch Admin";
	}

	/**
	 * Icon that only clears its own rectangle, one pixel short in each dimension. getTabPanel
	 * installs a 1x20 instance on the second tab.
	 */
	private class TabIcon implements Icon {
		private int width;
		private int height;

		public TabIcon(int w, int h) {
			width = w;
			height = h;
		}

		public void paintIcon(Component c, Graphics g, int x, int y) {
			g.clearRect(x, y, width - 1, height - 1);
		}

		public int getIconWidth() {
			return width;
		}

		public int getIconHeight() {
			return height;
		}
	}

	// Split pane that always installs the basic UI delegate
	private class NewJSplitPane extends JSplitPane {
		/**
		 * Whatever delegate is offered, any delegate different from the current one is replaced by
		 * a freshly created BasicSplitPaneUI, and the pane is revalidated to lay out with it.
		 */
		public void setUI(SplitPaneUI ui) {
			if ((SplitPaneUI) this.ui != ui) {
				super.setUI(BasicSplitPaneUI.createUI(this));
				this.revalidate();
			}
		}
	}

	/**
	 * The order of steps is load-bearing. The status bar and error dialog must exist before the
	 * switch fetch, because a failed fetch calls handleError, which fills the dialog and shows the
	 * error panel. setTabInfo must run before getCenterPanel, because loadTabs builds the ACL and
	 * IPSec panels from the sub-tab fields it fills. On a failed fetch the constructor returns
	 * before any child is added, leaving an empty panel.
	 */
	public MainPanel(JApplet ctx,BProgressWindow window) {
	    // Registers for switch time updates first, so no update is missed while the UI is built.
	    init();
		setLayout(new BorderLayout());
		// The applet must be a WTApplet, and later a SwitchAdminApplet for the error dialog's
		// parent frame, or the casts throw ClassCastException.
		context = (WTApplet) ctx;
		context.setGlassPane(new GlassPane(context));
		this.window=window;
		errorDialog = new BErrorInfoDialog(context.getParentFrame((SwitchAdminApplet)context));
        errorCollection = new ArrayList();
		statusBar = getStatusBar();
		m_switchFacory = AdvSwitchFactory.getInstance();
		// The factory is a shared singleton, so the code base is set only by the first panel to
		// find it unset.
		if (m_switchFacory.getCodeBase() == null) {
		    m_switchFacory.setCodeBase(context.getCodeBase());
	    }
		try {
		    switchObj=m_switchFacory.getSwitch(true);
        } catch (Exception e) {
        	handleError(e);
        	return;
        }
		// Any errors already recorded in the fetched data model are fed through handleError so
		// they show in the error dialog from the start.
		scanErrorsInDataModel(switchObj);
		df = (SwitchAdminDocFactory)SwitchAdminDocFactory.getInstance(this,true);
		df.setProgressWindow(window);
		// With AG enabled the progress window maximum is set to 10 before tab loading reports its
		// steps.
		if(df.isAGEnabled()){
			window.setMaximum(10);
		}
		// Any "tab" parameter, even an empty one, starts the panel in advanced mode, so a
		// requested advanced tab is present to be selected.
		if(context.getParameter("tab") != null){
			isBasicMode = false;
		}else{
			isBasicMode = true;
		}
		
		// Freezes the button at the preferred size of its initial "Show Advanced Mode" text, so
		// later text changes do not resize the header row.
		modeButton.setPreferredSize(modeButton.getPreferredSize());
		setModeButtonName();
		modeButton.addActionListener(new ModeButtonListener());
		setTabInfo();

		
		add(getNorthPanel(), "North");
		add(getCenterPanel());
		add(statusBar, "South");
		// Properties are initialised from the code base before the polling interval is read from
		// them.
		WTProperties.init(getCodeBase());
		clock = new Timer(WTProperties.getPropInt("SwitchAdmin.DatetimePolling.Interval", 60000), this);
		clock.start();
		
		// Runs after getCenterPanel has loaded the tabs, so lap and its renderer in r_dpMap
		// already exist when the license panel is asked to activate features.
		activateLicensedFeatures();
			
		// In advanced mode populateTabPane does not clear the pane, so this pass adds only
		// advanced tabs missing by title and re-renders every panel's permission.
		if(isBasicMode){
			populateTabPane(basicTabsCache);
		}else{
			populateTabPane(advanceTabsCache);
		}
		showInitialContent();
		showLog("[Switch Administration opened]: " + getDateTime(dateFormat));
		
		// Only flags the resize; the divider is repositioned when the message panel's own resize
		// follows.
		this.addComponentListener( new ComponentAdapter() {
			public void componentResized(ComponentEvent event) {
				mainWinResized = true;
				}				
			}
		);
		
		
	}

	public void init()
	{
	    SwitchTimeInfoHandler.getInstance().addSwitchTimeInfoListener(this);	            
	}
	/**
	 * Caches the new time string for getDateTime and pushes it to the header label.
	 */
	public void switchTimeInfoChanged(String switchTime,long inSeconds, TimeZone timeZone)
	{
	    this.switchTime = switchTime;
	    updateSwitchTimeDisplay(switchTime);
	}
	/**
	 * The update may arrive on any thread, so the label change is posted to the event dispatch
	 * thread; the final copy lets the anonymous Runnable capture the value.
	 */
	public void updateSwitchTimeDisplay(String time)
	{
	    final String sTime = time;
	    Runnable t = new Runnable(){
            public void run() {
                dateTime.setText(sTime);               
            }
	    };
	    SwingUtilities.invokeLater(t);
	}

	

	/**
	 * Two rows: the mode button aligned right, then an etched strip with the switch name on the
	 * left, domain ID and WWN centred and the time on the right, with glue between them. The
	 * placeholder label texts are overwritten by setSwitchName, setDomainID and setWorldWideName.
	 */
	private JPanel getNorthPanel() {
		JPanel pnl = new JPanel(new GridLayout(2,1));
		JPanel buttonPnl = new JPanel(new FlowLayout(FlowLayout.TRAILING));
		buttonPnl.add(modeButton);
		BPanel np = new BPanel();
		np.setBorder(new EtchedBorder());

		swName = new JLabel("SwitchName:", SwingConstants.LEFT);
		swName.setToolTipText("Current Switch Name");
		swName.setFont(new Font("Dialog", Font.PLAIN, 11));

		domainId = new JLabel("    DomainID:", SwingConstants.LEFT);
		domainId.setToolTipText("Switch Domain Identifier");
		domainId.setFont(new Font("Dialog", Font.PLAIN, 11));

		wwName = new JLabel("    WWN:", SwingConstants.LEFT);
		wwName.setToolTipText("World wide name for the switch.");
		wwName.setFont(new Font("Dialog", Font.PLAIN, 11));
		
		dateTime = new JLabel(getDateTime(dateFormat),SwingConstants.RIGHT);
		dateTime.setFont(new Font("Dialog", Font.PLAIN, 11));
		
		JPanel p0 = new JPanel(new FlowLayout(FlowLayout.CENTER));
		p0.add(domainId);
		p0.add(wwName);
		
		np.add(swName, BPanel.LABEL_CONSTRAINTS);
		np.add(Box.createHorizontalGlue(), BPanel.TEXT_FILED_CONSTRAINTS);
		np.add(p0, BPanel.LABEL_CONSTRAINTS);
		np.add(Box.createHorizontalGlue(), BPanel.TEXT_FILED_CONSTRAINTS);
		np.add(dateTime, BPanel.LABEL_CONSTRAINTS);
		pnl.add(buttonPnl);	
		pnl.add(np);
		return pnl;
	}

	/**
	 * Builds the split with the tabbed pane on top and the message log below. Its resize listener
	 * moves the divider to 82 percent of the height only when the resize followed a main window
	 * resize, then always clears the flag.
	 */
	private JPanel getCenterPanel() {
		JPanel cp = new JPanel(new BorderLayout(), true);
		jsp = new JSplitPane();
		jsp.setToolTipText("Drag divider to resize display window");
		jsp.setOrientation(JSplitPane.VERTICAL_SPLIT);
		jsp.setTopComponent(getTabPanel());
		jsp.setBottomComponent(getMessagePanel());
		jsp.setDividerSize(8);
		jsp.setOneTouchExpandable(true);
		jsp.setContinuousLayout(true);

		cp.add(jsp);

		((JComponent) jsp.getBottomComponent()).addComponentListener(new ComponentAdapter() {
			public void componentResized(ComponentEvent event) {
				if (mainWinResized) {
					jsp.setDividerLocation(0.82);
				}
				mainWinResized = false;
			}
		});
		return cp;
	}
	/**
	 * Also assigns the statusBar field, and creates progressBar and viewErrorPanel hidden, so
	 * showProgressBar and handleError can toggle them later. The state icon swaps between check
	 * and cross images through setEnabled in setSwitchIsAlive.
	 */
	private WTStatusBar getStatusBar() {
		progressBar = new JProgressBar();
		viewErrorPanel = createErrorDisplayPanel(); 
		statusBar = new WTStatusBar(new JComponent[] { viewErrorPanel,progressBar,modeState}, null);
		
		viewErrorPanel.setVisible(false);
		progressBar.setVisible(false);
		
		Icon enableIcon = imageManager.getIcon("badges/checked.gif");
		Icon disableIcon = imageManager.getIcon("badges/cross.gif");
		swIcon = new JLabel();
		swIcon.setIcon(enableIcon);
		swIcon.setDisabledIcon(disableIcon);
		
		statusBar.addRightComponent(swIcon);
		
		return statusBar;
	}
	/**
	 * A bold "Error(s):" label followed by a link-style button that opens errorDialog; the
	 * dialog's list is refreshed by handleError.
	 */
	private BPanel createErrorDisplayPanel() {
		     BPanel pnl = new BPanel();
				JLabel lbl = new JLabel("Error(s): "); 
				lbl.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));
				lbl.setForeground(UIManager.getColor("TitledBorder.titleColor"));
				Font fnt = lbl.getFont();
				Font newFnt = new Font(fnt.getFontName(),Font.BOLD,fnt.getSize());
				lbl.setFont(newFnt);
				BButton viewErrorButton = new BButton("View Details"); 
				viewErrorButton.makeLinkable();
				viewErrorButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent ae) {
						errorDialog.setVisible(true);
					}
				});
				GridBagConstraints gbc = new GridBagConstraints();
				gbc.insets = new Insets(3,0,0,0);
				gbc.anchor = GridBagConstraints.NORTHWEST;				
				gbc.gridwidth = 1;
				gbc.gridheight = 1;				
				gbc.weightx = 1;
				gbc.weighty = 0;
				
				gbc.gridy=0; gbc.gridx=0;				
				gbc.fill = GridBagConstraints.NONE;
				pnl.add(lbl,gbc);
				
				gbc.insets = new Insets(0,0,0,0);				
				gbc.gridx=1;
				gbc.fill = GridBagConstraints.NONE;
				pnl.add(viewErrorButton,gbc);
				
				return pnl;
	}
	/**
	 * Uses an indeterminate bar with a wait cursor, because callers signal only start and end, not
	 * an amount of progress.
	 */
	public void showProgressBar(boolean show){
	    this.setCursor(show?Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR):Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	    progressBar.setIndeterminate(show);
        progressBar.setVisible(show);
	}

	
	/**
	 * Merges by message, case-insensitively. With an existing entry "Timeout" and a new exception
	 * whose message is "timeout", the entry's count is incremented and no entry is added. A null
	 * message is compared as "", and every matching entry is incremented, not only the first.
	 * Otherwise a new ErrorInfo is appended. The rebuilt list is handed to the dialog and the
	 * error link is shown. Exceptions raised here are printed and swallowed.
	 */
	public void handleError(Exception ex) {
	    boolean isLogged=false;
	    Collection newErrorCollection = new ArrayList();
	    try{
            if(errorCollection!=null){
                Iterator it = errorCollection.iterator();
                while (it.hasNext()) {
                    ErrorInfo errInf = (ErrorInfo) it.next();
                    String errmsg = ex.getMessage()==null?"":ex.getMessage();
                    if (errmsg.equalsIgnoreCase(errInf.getErrorMessage())) {
                        errInf.incrementNumOccurences();
                        isLogged = true;
                    }
                    newErrorCollection.add(errInf);
                }
            }
            if (!isLogged) {
                ErrorInfo errorInfo = new ErrorInfo(this.getClass().toString(),"",false,ex);
                newErrorCollection.add(errorInfo);
            }
            errorCollection = newErrorCollection;
            errorDialog.setErrorCollection(errorCollection);
            viewErrorPanel.setVisible(true);
        }catch(Exception excep) {
            excep.printStackTrace();
        }
	}
	
	
    /**
     * Collects only when the object reports an error, then sends each entry through handleError; a
     * null object or an empty error list changes nothing.
     */
    public void scanErrorsInDataModel(DomainObject obj) {
        if(obj !=null){
            Collection errorCollection = null;
            if (obj.hasError()) {
                errorCollection =  obj.getAllErrors();
            }
            if (errorCollection != null) {
                logErrors(errorCollection);
            }
        }
    }
	private void logErrors(Collection errorCollection) {
	    if (errorCollection.size() > 0) {
		    Iterator it = errorCollection.iterator();
            while (it.hasNext()) {
                ErrorInfo errInf = (ErrorInfo) it.next();
                Exception ex = errInf.getError();
                handleError(ex);
            }
        }
	}
	/**
	 * Selection priority: first the first enabled tab, whose content is loaded; then
	 * setSelectedTab may move to the requested tab; finally checkSoftUpgradeRunning may move to a
	 * firmware tab with an upgrade in progress. When no tab is enabled a message is shown and both
	 * later steps are skipped.
	 */
	private void showInitialContent(){
    	oldIndex = 0;
    	if (tabPane != null) {
    		defaultSelectedTabIdx = -1;
    	    Component [] tabs = tabPane.getComponents(); 
    	    for (int i = 0; i < tabs.length; i++) {
    	        if(tabPane.isEnabledAt(i)){
    	            defaultSelectedTabIdx = i;
    	            break;
    	        }
    	    }
    	    if(defaultSelectedTabIdx!=-1){
    			DocPanel dp = (DocPanel) tabPane.getComponent(defaultSelectedTabIdx);
    	    	setQuickHelp("Fetching switch data ...");
    	    	dp.showContent();
    			tabPane.setSelectedComponent(dp);
    	    	setQuickHelp(dp.getTip());
    		}else{
    		    showException("There is no tab enabled.");
    		    return;
    		}
    	}
    	
    	setSelectedTab();
    	checkSoftUpgradeRunning();
    }
	
	/**
	 * The change listener is added after loadTabs, so the first population does not run
	 * stateChanged. setIconAt(1, ...) needs a tab at index 1, so loadTabs must have added at least
	 * two tabs.
	 */
	private JTabbedPane getTabPanel() {
		tabPane = new JTabbedPane();
		loadTabs();
		tabPane.addChangeListener(this);
		
		tabPane.setMinimumSize(new Dimension(300, 200));
		tabPane.setPreferredSize(new Dimension(500, 400));

		TabIcon tIcon = new TabIcon(1, 20);
		tabPane.setIconAt(1, tIcon);
		
		return tabPane;
	}
	
	/**
	 * The button always names the mode it switches to, while the status label names the current
	 * mode; the status bar is revalidated because the label's width changes.
	 */
	private void setModeButtonName(){
	    
	    if(isBasicMode){
	        modeButton.setText("Show Advanced Mode");
	        modeButton.setToolTipText("Switch to Advanced Mode");
	        modeState.setText("Mode: Basic");
	    }else{
	        modeButton.setText("Show Basic Mode");
	        modeButton.setToolTipText("Switch to Basic Mode");
	        modeState.setText("Mode: Advanced");
	    }
        statusBar.revalidate();
	}
	/**
	 * Each cache is fetched from the factory only on first use, and the policy tab is appended to
	 * the advanced cache right after it is built. Basic mode shows only basic tabs, while advanced
	 * mode shows the basic tabs followed by the advanced ones.
	 */
	private void loadTabs() {
	    window.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        window.setActivity("Initializing GUI");
        window.increaseProgress();
	    if(basicTabsCache == null)
	        basicTabsCache = df.getBasicStandardFeatures();
	    if (advanceTabsCache == null) {
	        advanceTabsCache = df.getAdvancedStandardFeatures();
	        addPolicyPanel();
        }
	    if(isBasicMode){
	    	populateTabPane(basicTabsCache);
	    }else{
	    	ArrayList advTabs = new ArrayList();
	    	advTabs.addAll(basicTabsCache);
	    	advTabs.addAll(advanceTabsCache);
	    	populateTabPane(advTabs);
	    }
	    window.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}
	/**
	 * Basic mode clears the pane first. Advanced mode adds only tabs whose titles are not yet
	 * present, so advanced tabs land after the basic ones already shown. A "Blade" tab is skipped
	 * when the chassis has no slots. Every panel passed in, shown or not, then gets its permission
	 * renderer created or re-run.
	 */
	private void populateTabPane(Collection tabs){
		int tabExists = 0;
		if(isBasicMode){
			tabPane.removeAll();
		}
		if(tabs!=null){
			Iterator sf = tabs.iterator();
			while (sf.hasNext()) {
				DocPanel p = (DocPanel) sf.next();
				if (!switchObj.isSlotPresentOnChassis() && p.getDisplayName().equals("Blade")) {
					continue;
				}
				tabExists = tabPane.indexOfTab(p.getDisplayName());
				if (tabExists < 0) {
					Debug.print("Adding feature [" + p.getDisplayName() + "]: ");
					tabPane.addTab(p.getDisplayName(), null, p, p.getTip());
				}
				if (p instanceof LicenseAdministrationPanel) {
					lap = (LicenseAdministrationPanel) p;
				} else if (p instanceof FirmwareUpgradePanel) {
					fup = (FirmwareUpgradePanel) p;
				}
			}
		}
		updateRBACContextRenderer(tabs);
	}
	/**
	 * Builds the composite security policy tab. Outside AG mode it gets ACL, distribution, auth
	 * policy and IPSec sub-panels. The IP filter sub-panel is always added, and the Ethernet IPSec
	 * sub-panel only from firmware 6.2.0. Each sub-panel except Ethernet IPSec gets its own
	 * renderer in r_dpMap with beforeActive called. Each also advances the progress window one
	 * step.
	 */
	private void addPolicyPanel(){
	    policyTab = new PolicyPanel();
		policyTab.setContext(this);
		window.setActivity("Processing " + policyTab.getDisplayName() + " tab");
		window.increaseProgress();
	    if(!df.isAGEnabled()){
	       
	        ACLAdminPanel acltab = new ACLAdminPanel(aclSubTab,this);
	        acltab.setContext(this);
	        window.setActivity("Processing " + acltab.getDisplayName() + " tab");
			window.increaseProgress();
	        UIContextRenderer r_dp = createDocPanelRenderer(acltab);
			r_dpMap.put(acltab, r_dp);
			r_dp.beforeActive();	
	        policyTab.addPolicyPanel(acltab);
	        
	        DistributionAdminPanel disttab = new DistributionAdminPanel();
	        disttab.setContext(this);
	        window.setActivity("Processing " + disttab.getDisplayName() + " tab");
			window.increaseProgress();
	        UIContextRenderer r_dip = createDocPanelRenderer(disttab);
			r_dpMap.put(disttab, r_dip);
			r_dip.beforeActive();	
	        policyTab.addPolicyPanel(disttab);
	        
	        // adding auth policies panel
	        AuthPolicyPanel authPolicyTab = new AuthPolicyPanel(this,"");
	       	authPolicyTab.setContext(this);
	        window.setActivity("Processing " + authPolicyTab.getDisplayName() + " tab");
			window.increaseProgress();
			UIContextRenderer r_auth = createDocPanelRenderer(authPolicyTab);
			r_dpMap.put(authPolicyTab, r_auth);
			r_auth.beforeActive();
			policyTab.addPolicyPanel(authPolicyTab);
	        
	        DocPanel ipsecPnl =null;
	        // An EmptyDocPanel(19) placeholder is used when the mode matrix marks entity index 19
	        // as license-aware and the factory reports that its license is not required; otherwise
	        // the full IPSec panel is built.
	        boolean isEntityEGMLicAware = AccessController.getContext().getModeContext().getModeMatrix().isEGMLicenseAware(SwitchAdminDocFactory.DocEntityIDs[19]);
	        if(isEntityEGMLicAware && !df.isEGMLicenseRequired(19)){
	            ipsecPnl = new EmptyDocPanel(19);
	        }else{
	            ipsecPnl = new IPSecPolicyAdminPanel(this,ipsecSubTab);
	        }
	        ipsecPnl.setContext(this);
	        window.setActivity("Processing " + ipsecPnl.getDisplayName() + " tab");
			window.increaseProgress();
			UIContextRenderer r_ipsec = createDocPanelRenderer(ipsecPnl);
			r_dpMap.put(ipsecPnl, r_ipsec);
			r_ipsec.beforeActive();
	        policyTab.addPolicyPanel(ipsecPnl);
	        
	    }
	    IPFilterAdminPanel ipfiltertab = new IPFilterAdminPanel(this);
        ipfiltertab.setContext(this);
        window.setActivity("Processing " + ipfiltertab.getDisplayName() + " tab");
		window.increaseProgress();
        UIContextRenderer r_ip_dip = createDocPanelRenderer(ipfiltertab);
		r_dpMap.put(ipfiltertab, r_ip_dip);
		r_ip_dip.beforeActive();	
        policyTab.addPolicyPanel(ipfiltertab);
        
        FirmwareVersion switchFirmware=FirmwareVersion.getSwitchFirmwareVersion();
	    if(switchFirmware.greaterThanorEquals(new FirmwareVersion("6.2.0")))
	    {
    	    	// adding EthernetIPSec panel
    	    	EthernetIPSecAdminPanel ethernetIpsecTab = new EthernetIPSecAdminPanel(this);
    	    	ethernetIpsecTab.setContext(this);
    	    	window.setActivity("Processing " + ethernetIpsecTab.getDisplayName() + " tab");
    			window.increaseProgress();
    			policyTab.addPolicyPanel(ethernetIpsecTab);
	    }
       

	    // The policy tab joins only the advanced cache, so it appears only in advanced mode.
	    if(advanceTabsCache != null)
	        advanceTabsCache.add(policyTab);
	}
	/**
	 * A panel seen for the first time gets a new renderer with beforeActive; a known panel is
	 * re-rendered, so changed permissions are applied again. Renderers can enable, disable or
	 * remove tabs, so the pane may change during this pass.
	 */
	private void updateRBACContextRenderer(Collection tabs){
		if (r_dpMap == null) {
			r_dpMap = new HashMap();
		}
		Iterator it = tabs.iterator();
		while (it.hasNext()) {
			Object panel = it.next();
			if (panel instanceof DocPanel) {
				DocPanel dp = (DocPanel)panel;
				UIContextRenderer r_dp = (UIContextRenderer)r_dpMap.get(dp);
				if (r_dp == null) {
					r_dp = createDocPanelRenderer(dp);
					r_dpMap.put(dp, r_dp);
					r_dp.beforeActive();	
				} else {
					r_dp.render();
				}
				
			}
		}
	}
	/**
	 * Looks the requested tab up by title and selects it, falling back to defaultSelectedTabIdx; a
	 * fallback of -1 clears the selection. For the policies tab the stored sub-tab is also opened
	 * inside the policy panel.
	 */
	public void setSelectedTab() {
		String tabName = getSelectedTab();
		Debug.print("getSelectedTab()=" + tabName);
		if (tabPane != null) {
			int tabExists = tabPane.indexOfTab(tabName);
			Debug.print("selected tab=:" + tabExists);
			if (tabExists >=0 && tabExists < tabPane.getTabCount()) {
				tabPane.setSelectedIndex(tabExists);
			}else{
				tabPane.setSelectedIndex(defaultSelectedTabIdx);
			}
			if(POLICIES_TAB.equalsIgnoreCase(tabName) && policyTab!=null){
				policyTab.showPanel(subTab);
				policyTab.validate();
			}
		}
	}
	
	/**
	 * The license document is fetched from the switch only when the license panel's renderer does
	 * not report no access, but features are activated in either case. Nothing happens when no
	 * license panel was loaded.
	 */
	public void activateLicensedFeatures(){
		setQuickHelp("Retrieving licensed features ...");
		if (lap != null) {
			if(!((UIContextRenderer)r_dpMap.get(lap)).getPermission().isNoAccess()){
				lap.setDocFromServer();
			}
			lap.activateLicensedFeatures();
		}
		setQuickHelp("");
	}
	
	/**
	 * The static log pane is built once, but a key listener is added each time this method runs,
	 * so a reused pane gains one listener per MainPanel. The local scroll pane shadows the jsp
	 * field.
	 */
	private JScrollPane getMessagePanel() {
		JPanel mp = new JPanel(new BorderLayout());
		mp.setBorder(new EtchedBorder());
		if (pane == null) {
			pane = new JTextPane();
			pane.setToolTipText("Displays action performed on the Switch");
			pane.setEditable(false);
		}
		mp.add(pane);
		JScrollPane jsp = new JScrollPane(mp);
		pane.addKeyListener(new menuKey());
		return jsp;
	}

	/**
	 * The checkbox starts from the current Debug flag, and toggling it, or pressing Alt+T, sets
	 * the flag that gates showResponse.
	 */
	private void createPopup() {
		popup = new JPopupMenu();
		JMenuItem m1 = new JCheckBoxMenuItem("Show Trace", Debug.debug);
		m1.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_T, KeyEvent.ALT_MASK));
		popup.add(m1);
		m1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				
					Debug.setDebug(((JCheckBoxMenuItem) ae.getSource()).isSelected());

			}
		});
	}

	/**
	 * Checks both press and release, because the popup trigger fires on different events on
	 * different platforms; nothing shows until menuKey has created the popup.
	 */
	private class PopupListener extends MouseAdapter {
		public void mousePressed(MouseEvent e) {
			maybeShowPopup(e);
		}

		public void mouseReleased(MouseEvent e) {
			maybeShowPopup(e);
		}

		private void maybeShowPopup(MouseEvent e) {
			if (e.isPopupTrigger() && popup != null)
				popup.show(e.getComponent(), e.getX(), e.getY());
		}
	}

	public String getDateTime(String format) {
		return switchTime;
	}

	/**
	 * Requests DynamicData.html from the code base and keeps only the last map parsed from the
	 * reply. activeCP changes only for "0" or "1". A missing reply sets noConnection, and so does
	 * a missing "blActiveCpIndex" key, through the NullPointerException that reaches the catch.
	 */
	public void getDynamicData() {
		URL urlContext = this.getCodeBase();
		HashMap h = null;

		try {
			SecureRequest request = new SecureRequest("DynamicData.html", null);
			Response response = request.send(urlContext);
			Iterator result = SwitchUtil.parseInputStream(response.getData());
			while (result != null && result.hasNext()) {
				h = (HashMap) result.next();
			}
			if (h != null) {
				noConnection = false;
				String cp = (String) h.get("blActiveCpIndex");
				if (cp.equals("0") || cp.equals("1")){
					activeCP = Integer.parseInt(cp);
				}
				Debug.print("Switch Time: " + switchTime + " Switch Up Time: " + switchUpTime + "s");
				Debug.print("Active CP: " + activeCP);
			} else {
				noConnection = true;
			}
		} catch (Exception e) {
			noConnection = true;
			Debug.printTrace(e);
		}

	}

	public boolean getNoConnection() {
		return noConnection;
	}

	/**
	 * Returns null for an index outside 0 to tabCount-1 or when no tab pane exists.
	 */
	private DocPanel getPanelAt(int index) {
		DocPanel p = null;
		int tabCount = 0;
		if (tabPane != null) {
			tabCount = tabPane.getTabCount();
			if (index >= 0 && index < tabCount) {
				p = (DocPanel) tabPane.getComponentAt(index);
			}
		}
		return p;
	}

	/**
	 * Alt plus keypad '+' in the log pane creates the trace popup once and attaches the
	 * right-click listener that shows it.
	 */
	private class menuKey extends KeyAdapter {
		public void keyPressed(KeyEvent ke) {
			if (ke.isAltDown() && ke.getKeyCode() == KeyEvent.VK_ADD) {
				if (popup == null) {
					createPopup();
					pane.addMouseListener(new PopupListener());
					System.out.println("Trace show activated...");
				}
			}
		}
	}

	/**
	 * Each timer tick only reads the cached switch time; the header label changes only through
	 * switchTimeInfoChanged.
	 */
	public void actionPerformed(ActionEvent e) {
		getDateTime(dateFormat);
	}

	/**
	 * Runs on every selection change, after the new tab is already selected. It clears the error
	 * list and hides the error link, then asks the previously active panel through
	 * verifyStateChange which index to adopt. That index becomes oldIndex, and doChangeMode
	 * records whether it differs from the old one. If tabs were removed so that oldIndex is past
	 * the end, it resets to 0 without asking. The finally block always resets both cursors to
	 * default.
	 */
	public void stateChanged(ChangeEvent ce) {
        try{
	        Cursor preCursor = tabPane.getCursor();
	        tabPane.setCursor(new Cursor(java.awt.Cursor.WAIT_CURSOR));
	        setCursor(new Cursor(java.awt.Cursor.WAIT_CURSOR));
	        errorCollection.clear();
        	viewErrorPanel.setVisible(false);
        	statusBar.displayErrorMessage("");
			if(oldIndex>=tabPane.getTabCount()){
				oldIndex = 0;
				return;
			}
			DocPanel p = getPanelAt(oldIndex);
			int newSelectedIndex = -1;
			if (p != null) {
				newSelectedIndex = p.verifyStateChange(tabPane, oldIndex);
				if(newSelectedIndex == oldIndex){
					doChangeMode = false;
				}else{
					doChangeMode = true;
				}
				oldIndex = newSelectedIndex;
			}
			tabPane.setCursor(preCursor);
			setCursor(preCursor);
        }catch(Exception e){
            showException(e);
            return;
        }finally{
            tabPane.setCursor(new Cursor(java.awt.Cursor.DEFAULT_CURSOR));
            setCursor(new Cursor(java.awt.Cursor.DEFAULT_CURSOR));
        }
	}
	
	/**
	 * The header names the panel at oldIndex and the current switch time, and the text is logged
	 * in black italics.
	 */
	public void addLog(String msg) {
        StringBuffer sb = new StringBuffer();
        String tab = getPanelAt(oldIndex).getDisplayName();
        sb.append("\n");
        sb.append("Changes to [" + tab + "] Panel at: ");
        sb.append(getDateTime(dateFormat) + "\n");
        sb.append(msg + "\n");

        SimpleAttributeSet attrs = new SimpleAttributeSet();
        StyleConstants.setForeground(attrs, Color.black);
        StyleConstants.setItalic(attrs, true);
        showMsg(sb.toString(), attrs);
    }
	
	public void showLog(String msg) {
		SimpleAttributeSet attrs = new SimpleAttributeSet();
		showMsg(msg, attrs);
	}
	public void showError(String msg) {
		SimpleAttributeSet attrs = new SimpleAttributeSet();
		showMsg("[Error]: "+msg, attrs);
	}
	public void showWarning(String msg){
		SimpleAttributeSet attrs = new SimpleAttributeSet();
		showMsg("[Warning]: "+msg, attrs);
	}
	
	/**
	 * Protocol responses reach the log only while trace output is switched on.
	 */
	public void showResponse(String msg) {
		if(!Debug.debug){
			return;
		}
		SimpleAttributeSet attrs = new SimpleAttributeSet();
		showMsg(msg, attrs);
	}

	/**
	 * Null or blank text is ignored, and a newline is appended before the text is added to the
	 * end. The caret moves two characters before the end so the pane scrolls to the new line. For
	 * example, "ok" in an empty document becomes "ok\n", with length 3 and caret 1. Insertion
	 * errors are swallowed.
	 */
	public void showMsg(String msg, AttributeSet attrs) {
		try {
			Document doc = pane.getDocument();
			if (msg != null && !msg.trim().equals("")) {
				msg += "\n";
				doc.insertString(doc.getLength(), msg, attrs);
				int len = doc.getLength();
				if (len >= 2){
				    pane.setCaretPosition(len - 2);
				}
			}
		} catch (Exception e) {
		}
	}

	public void setQuickHelp(String msg) {
	    statusBar.displayMessage(msg);
	}
	/**
	 * Shows the component's tooltip as the help text.
	 */
	public void setQuickHelp(JComponent c) {
	    statusBar.displayMessage(c.getToolTipText());
	}

	/**
	 * The enabled state chooses between the check and cross badges that getStatusBar set as the
	 * normal and disabled icons.
	 */
	public void setSwitchIsAlive(boolean isAlive) {
		swIcon.setEnabled(isAlive);
		if (isAlive) {
			swIcon.setToolTipText("Switch is Enabled");
		} else {
			swIcon.setToolTipText("Switch is Disabled");
		}
		
	}
	public void setSwitchName(String name) {
		swName.setText("SwitchName: " + name);
		switchNameString = name;		
	}
	
	public String getSwitchName() {
		return switchNameString;
	}
	public void setWorldWideName(String wwn) {
		wwName.setText("   WWN: " + wwn);
		switchWwn = wwn;
	}
	public String getSwitchWwn() {
		return switchWwn;
	}
	/**
	 * With AG enabled the domain ID is blanked instead of shown.
	 */
	public void setDomainID(String id) {
		if (!df.isAGEnabled()) {
			domainId.setText("  DomainID: " + id);
		} else {
			domainId.setText("");
		}
	}

	
	/**
	 * id must be a decimal integer string for formats 1 and 2, or Integer.valueOf throws. For id
	 * "10", format 0 shows "10", format 1 shows "(0xA)" and format 2 shows "10(0xA)". Any other
	 * format value leaves the label unchanged, and AG mode blanks it.
	 */
	public void setDomainIDDisplayFormat(String id, int formatValue) {

	   if(!df.isAGEnabled())
	   {

	   if (formatValue == 0) {
		  domainId.setText("  DomainID: "+id);
	   }	
	   else if (formatValue == 1)
	   {
 	     domainId.setText("  DomainID: (0x"+ Integer.toHexString(Integer.valueOf(id).intValue()).toUpperCase()+")");
	   }
	   else if (formatValue == 2)
	   {
		domainId.setText("  DomainID: "+id+"(0x"+ Integer.toHexString(Integer.valueOf(id).intValue()).toUpperCase()+")");
	   }
	
	} else {
			domainId.setText("");
		}
}

    /**
     * Stored in the session map under "switchType"; -1 means it was never set.
     */
    public int getSwitchType() {
	    Integer type = (Integer) getAttribute("switchType");
		return type != null ? type.intValue() : -1;
	}
	public void setSwitchType(int type) {
		setAttribute("switchType", Integer.valueOf(type));
	}

	/**
	 * As a standalone application the applet is destroyed and its frame hidden. In a browser, the
	 * applet context navigates to closewin.html next to the document base, and a malformed URL is
	 * reported through showException.
	 */
	public void close() {
		boolean isApplication = false;
		if (context instanceof WTApplet && context.isApplication()) {
			WTApplet wtApplet = context;
			isApplication = wtApplet.isApplication();

			if (isApplication && context instanceof WTApplet) {
				Frame frame = wtApplet.getParentFrame(this);

				if (frame != null) {
					wtApplet.destroy();
					frame.setVisible(false);
					frame = null;
				}
			}

		} else {
			URL url = null;
			try {
				url = new URL(context.getDocumentBase(), closeURL);
				context.getAppletContext().showDocument(url);
			} catch (Exception e) {
				showException(e);
			}
		}
	}
	public URL getDocumentBase() {
		return context.getDocumentBase();
	}
	public URL getCodeBase() {
		return context.getCodeBase();
	}
	/**
	 * getParameter returns null for an absent parameter; "" is returned only when reading the
	 * parameter throws.
	 */
	public String getEncodedPassword() {
		String token = "";
		try {
			token = context.getParameter("token");
		} catch (Exception e) {
			Debug.print("Exception in getEncodedPassword method: " + e.getMessage());
		}
		return token;
	}
	/**
	 * Only "rw", trimmed and in any case, grants posting. "r", a missing parameter or any other
	 * value gives false.
	 */
	public boolean hasPostPrivilege() {
		boolean access = false;
		String accessType = "";
		try {
			accessType = context.getParameter("accesstype");
			if (accessType != null && accessType.trim().equalsIgnoreCase("r")) {
				access = false;
			} else if (accessType != null && accessType.trim().equalsIgnoreCase("rw")) {
				access = true;
			}
		} catch (Exception e) {
			Debug.print("Exception in hasPostPrivilege method: " + e.getMessage());
		}
		return access;
	}
	/**
	 * Boolean.valueOf treats only "true", in any case, as true.
	 */
	public boolean isSimulating() {
		boolean sim = false;
		String s = "";
		try {
			s = context.getParameter("simulation");
			if (s != null) {
				sim = Boolean.valueOf(s).booleanValue();
			}
		} catch (Exception e) {
			Debug.print("Exception in isSimulation method: " + s + "\n" + e.getMessage());
		}
		return sim;
	}
	public String getSimulationContext() {
		String ctx = "";
		try {
			ctx = context.getParameter("simulationcontext");
		} catch (Exception e) {
			Debug.print("Exception in getSimulationContext method: " + ctx + "\n" + e.getMessage());
		}
		return ctx;
	}
	
	/**
	 * The user and role are only logged; the result is true unless the SAN manager throws.
	 */
	public boolean getLoginUserInfo() {
		String userName = null;
		String userRole = null;
		
		try {
			userName = SecureSANManager.getInstance().getAuthenUser();
			userRole = SecureSANManager.getInstance().getAuthenRole();
			Debug.print("user name = " + userName);
			Debug.print("user role = " + userRole);
			return true;
	
		} catch (Exception e) {
			Debug.print("Exception in getLoginUserInfo method: \nuserName : " + userName + "  userRole=" + userRole + "\n" + e.getMessage());
		}
		return false;
	}
	
	public String getUserName() {
	    return AccessController.getContext().getSessionContext().getUserName();
	}
	
	public String getUserRole() {
	    return AccessController.getContext().getSessionContext().getUserRole().toString();
	}
	
	/**
	 * Sub-tab names given as "tab" are mapped to the Security Policies tab with that sub-tab. The
	 * "task" parameter is read afterwards and overrides tab and sub-tab the same way. With
	 * no tab given the "Switch" tab is used. A port or slot that is not a number ends in the catch
	 * and returns false. Because port is parsed first, a bad port leaves the slot at 0.
	 */
	public boolean setTabInfo() {
		// One buffer is reused for each message, emptied with setLength(0) before writing.
		StringBuffer msg = new StringBuffer();
		
		try {
			tab = context.getParameter("tab");
			if (tab != null) {
				if(DISTRIBUTION_TAB.equalsIgnoreCase(tab.trim())){
					tab = POLICIES_TAB;
					subTab = DISTRIBUTION_TAB;
				}else if(ACL_TAB.equalsIgnoreCase(tab.trim())){
					tab = POLICIES_TAB;
					subTab = ACL_TAB;
				}else if(IPSEC_TAB.equalsIgnoreCase(tab.trim())){
					tab = POLICIES_TAB;
					subTab = IPSEC_TAB;
				}else if(IPFILTER_TAB.equalsIgnoreCase(tab.trim())){
					tab = POLICIES_TAB;
					subTab = IPFILTER_TAB;
				}
			}
			String task = context.getParameter("task");
			String taskParameters = context.getParameter("taskparameters");
			if("GetDistributionInfo".equalsIgnoreCase(task)){
				tab = POLICIES_TAB;
				subTab = DISTRIBUTION_TAB;
			}
			if("GetACLInfo".equalsIgnoreCase(task)){
				tab = POLICIES_TAB;
				subTab = ACL_TAB;
				// scc or dcc is kept for the ACL panel, which addPolicyPanel constructs with
				// aclSubTab; IKE or IPSec is kept the same way for the IPSec panel.
				if("scc".equalsIgnoreCase(taskParameters)){		
					aclSubTab = "scc";	
				}
				if("dcc".equalsIgnoreCase(taskParameters)){
					aclSubTab = "dcc";
				}
			}
			if("GetIPSecInfo".equalsIgnoreCase(task)){
				tab = POLICIES_TAB;
				subTab = IPSEC_TAB;
				if("IKE".equalsIgnoreCase(taskParameters)){		
					ipsecSubTab = "IKE";	
				}
				if("IPSec".equalsIgnoreCase(taskParameters)){
					ipsecSubTab = "IPSec";
				}
			}
			
			String portParam = context.getParameter("port");
			String slotParam = context.getParameter("slot");
			if (tab == null) {
				tab = "Switch";
			}
			if (portParam != null) {
				portNum = Integer.parseInt(portParam.trim());
			}
			if (slotParam != null) {
				slotNum = Integer.parseInt(slotParam.trim());
			}
			Debug.print("tab = " + tab);
			Debug.print("slot = " + slotNum);
			Debug.print("port = " + portNum);
			// On chassis switches a slot above 10, below 0, or equal to 5 or 6 is reported and
			// replaced by -1, so slot 0 passes. On other switches any nonzero slot shows a warning
			// and becomes -1. switchObj must already be fetched.
			if (switchObj.isChassisBased()) { //Chassis
				if (slotNum > 10 || slotNum < 0 || slotNum == 5 || slotNum == 6) {
					msg.setLength(0);
					msg.append("Invalid Slot number [" + slotNum + "] is selected. Please select a valid a slot number 1 - 4 and 7 - 10.");
					showErrorMsg(msg.toString());
					slotNum = -1;
				}
			} else {
				if (slotNum != 0) {
					msg.setLength(0);
					msg.append("Non-Chassis Switches does not have slots.");
					JOptionPane.showMessageDialog(getAppletParentFrame(), msg, getSwitchName() + " Switch Admin", JOptionPane.WARNING_MESSAGE);
					slotNum = -1;
				}
			}
			//checking for port is in range or not
			if ((portNum < 0) || (portNum > 31)) {
				msg.setLength(0);
				Debug.print("MAX_PORT=31MIN_PORT=0port="+portNum);
				msg.append("Invalid Port number " + portNum + " is selected. ");
				showErrorMsg(msg.toString());		   
				portNum = 0;
		    }
			return true;
		} catch (Exception e) {
			Debug.print("Exception in getTabSlotPortInfo method: \ntab : " + tab + "  slot=" + slotNum + "  port=" + portNum + "\n" + e.getMessage());
		}
		return false;
	}
	/**
	 * Modal dialog titled with the switch name, which is still "" when the constructor calls this
	 * through setTabInfo.
	 */
	public void showErrorMsg(String msg){
	    JOptionPane.showMessageDialog(getAppletParentFrame(),msg,getSwitchName()+" Switch Admin", JOptionPane.ERROR_MESSAGE);	    
	}
	public String getSelectedTab() {
		return tab;
	}
	public int getSelectedSlot() {
		return slotNum;
	}
	public void setSelectedSlot(int s) {
		slotNum = s;
	}
	public int getSelectedPort() {
		return portNum;
	}
	
	
	public void setWaitCursor() {
	    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	}
	public void setNormalCursor() {
	    setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}
	/**
	 * Standalone applications open the URL through the applet itself, and errors are shown in a
	 * dialog; in a browser the applet context handles it.
	 */
	public void showDocument(URL url) {
		if (context.isApplication()) {
			try {
				context.showDocument(url);
			} catch (Exception e) {
			    showException(e);
			}
		} else {
			context.getAppletContext().showDocument(url);
		}
	}
	public void showDocument(URL url, String target) {
		if (context.isApplication()) {
			try {
				context.showDocument(url);
			} catch (Exception e) {
			    showException(e);
			}
		} else {
			context.getAppletContext().showDocument(url);
		}
	}
	/**
	 * With AG enabled only docType 9 is handled, and only types the factory lists as basic or
	 * advanced licensed are processed. Type 19 refreshes the IPSec sub-panel inside the policy tab
	 * instead of adding a tab. A new panel joins its cache and becomes a tab only if it is basic,
	 * or advanced while advanced mode is active. A title already present only logs. Its renderer
	 * is stored but not run here.
	 */
	public void addLicensedFeature(int docType) {
		int tabExists = -1;
	
		try {
			if (df.isAGEnabled() && docType != 9) {
				return;
			}
			if (df.isBasicLicensedFeature(docType) || df.isAdvancedLicensedFeature(docType)) {
				DocPanel p = null;
				if (docType == 19) {
					if (policyTab != null) {
						DocPanel ipsecPnl = policyTab.getPanel(19);
						((IPSecPolicyAdminPanel)ipsecPnl).refresh();
					}
					return;
				}
				p = df.getDocPanel(docType);
				window.setActivity("Processing " + p.getDisplayName() + " tab");
				window.increaseProgress();
				tabExists = tabPane.indexOfTab(p.getDisplayName());
				Debug.print("Adding licensed feature [" + docType + "]: " + p.getDisplayName());
				
				if (tabExists < 0) {
					if(df.isAdvancedLicensedFeature(docType)){
						advanceTabsCache.add(p);
					}else{
						basicTabsCache.add(p);
					}
					if(df.isBasicLicensedFeature(docType) || (!isBasicMode && df.isAdvancedLicensedFeature(docType))){
						tabPane.addTab(p.getDisplayName(), null, p, p.getTip());
					}
					
					UIContextRenderer r_dp = createDocPanelRenderer(p);
					r_dpMap.put(p, r_dp);
				} else {
					Debug.print("Feature [" + p.getDisplayName() + "] already exists.");
				}	
			}
		} catch (Exception e) {
			Debug.print("Exception in addLicensedFeature: " + e.getMessage());
		}
	}
	/**
	 * Removes only the first tab whose panel type matches, takes it out of its cache and
	 * deactivates its renderer. A type in neither licensed category leaves the tab in place and
	 * stops the search. Type 19 refreshes the IPSec sub-panel instead.
	 */
	public void removeLicensedFeature(int docType) {
		int tcnt = tabPane.getTabCount();
		
		try {
			if (docType == 19) {
				if (policyTab != null) {
					DocPanel ipsecPnl = policyTab.getPanel(19);
					((IPSecPolicyAdminPanel)ipsecPnl).refresh();
				}
				return;
			}
			int type = -1;
			for (int i = 0; i < tcnt; i++) {
				type = getPanelAt(i).getType();
				boolean isToRemove = false;
				if (type == docType) {
					Debug.print("Removing Licensed Feature [" + docType + "]: " + getPanelAt(i).getDisplayName());
					DocPanel dp = getPanelAt(i);
					if(df.isBasicLicensedFeature(docType)){
						basicTabsCache.remove(dp);
						isToRemove = true;
					}else if(df.isAdvancedLicensedFeature(docType)){
						advanceTabsCache.remove(dp);
						isToRemove = true;
					}
					if(isToRemove){
						tabPane.removeTabAt(i);
						UIContextRenderer r = (UIContextRenderer)r_dpMap.get(dp);
						r.afterDeactive();
					}
					break;
				}
			}
		} catch (Exception e) {
			Debug.print("Exception in removeLicensedFeature: " + e.getMessage());
		}
	}
	public void setAttribute(Object key, Object value) {
		if (session == null) {
			session = new HashMap();
		}
		session.put(key, value);
	}
	public Object getAttribute(Object key) {
		Object o = null;
		if (session != null) {
			o = session.get(key);
		}
		return o;
	}

	/**
	 * InterruptionException and a SwitchException whose message is "QUIT" are silently dropped.
	 * The missing-license SwitchException disables the whole panel and every tab's admin state.
	 * The specific exception types are tested before Throwable so their own severity is used.
	 * Severity 0, 1 or 2 picks an information, warning or error dialog. For example, severity 1
	 * gives the title "<switch name>: Switch Admin Warning ". Any other severity leaves type 0,
	 * which equals JOptionPane.ERROR_MESSAGE, with no title suffix.
	 */
	public final void showException(Object e) {
		Object msg = null;
		String title = null;
		byte severity = 0;
		int type = 0;
		String MODULE_STR = getModuleName();
		title = MODULE_STR;		
		if (e instanceof InterruptionException) {
			Debug.print("Operation is interrupted");
			return;
		} else if (e instanceof SwitchException) {
			msg = ((Exception) e).getMessage();

			if (((String) msg).equals("QUIT")) {
				return;
			}
			severity = 2;
			if (((String) msg).indexOf("Webtools license is missing. Please close your application window.") != -1) {
				enableAll(false, this);
				for(int i = 0 ; i < tabPane.getTabCount();i++){
				    DocPanel dpanel = (DocPanel)tabPane.getComponentAt(i);
				    dpanel.setSWAdminState(false); 
				}
			}
		} else if (e instanceof DataConflictException) {
			msg = ((Exception) e).getMessage();
			severity = ((DataConflictException) e).getSeverity();
		} else if (e instanceof DataFormatException) {
			msg = ((Exception) e).getMessage();
			severity = ((DataFormatException) e).getSeverity();
		} else if (e instanceof ChangesNotAppliedException) {
			msg = ((Exception) e).getMessage();
			severity = ((ChangesNotAppliedException) e).getSeverity();
		} else if (e instanceof SwitchClientException) {
			msg = ((Exception) e).getMessage();
			severity = ((SwitchClientException) e).getSeverity();
		} else if (e instanceof Throwable) {
			((Throwable) e).printStackTrace();
			msg = e.toString();
			severity = 2;
		} else if (e instanceof String) {
			msg = (String) e;
			severity = 0;
		} else {
			msg = (e != null) ? e.toString() : "Fatal: Null Pointer Exception";
			severity = 2;
			Debug.printTrace((Exception) e);
		}

		switch (severity) {
		case 0:
			type = JOptionPane.INFORMATION_MESSAGE;
			title += " Message ";
			break;
		case 1:
			type = JOptionPane.WARNING_MESSAGE;
			title += " Warning ";
			break;
		case 2:
			type = JOptionPane.ERROR_MESSAGE;
			title += " Error ";
			break;
		}
		try {
			String s = getSwitchName() + ": ";
			JOptionPane.showMessageDialog(getAppletParentFrame(), msg, s + title, type);
		} catch (RuntimeException re) {
			Debug.printTrace(re);
		} 
	}
	/**
	 * Walks up the applet's parents to the nearest Frame, returning null when none is found, so
	 * dialogs get an owner when one exists.
	 */
	public Frame getAppletParentFrame() {
		Frame frame = null;
		Component parent = context.getParent();
		while (parent != null && !(parent instanceof Frame)) {
			parent = parent.getParent();
		}
		if (parent != null) {
			frame = (Frame) parent;
		}
		return frame;
	}
	public SecureSANLogin getLogin() {
		return ssLogin;
	}
	/**
	 * While an exclusive upgrade runs, the mode button and every tab whose panel type is not 2 are
	 * disabled. After each change the tab's renderer re-applies permissions, so a no-access tab
	 * stays disabled when b is false. Renderers are looked up by the pane's i-th child, which must
	 * line up with tab i.
	 */
	public void setSoftUpgradeExclusive(boolean b){
	    int tcnt = tabPane.getTabCount();
	    if(b){
			modeButton.setEnabled(false);	        
	    }else{
	    	modeButton.setEnabled(true);  
	    }
	    try {
			int type = -1;
			for (int i = 0; i < tcnt; i++) {
				type = getPanelAt(i).getType();
				if(type != 2){
					tabPane.setEnabledAt(i,!b);
					Component c = tabPane.getComponent(i);
					UIContextRenderer r = (UIContextRenderer) r_dpMap.get(c);
					if (r != null) {
					    r.render();
					}					 	
				}
			}
		} catch (Exception e) {
			Debug.print("Exception in setSoftUpgradeExclusive: " + e.getMessage());
		}
	}
	/**
	 * Stops the clock and the firmware progress monitor, then drops both tab caches. The shared
	 * log keeps its text while the SAN session is still valid, so a reopened panel shows the
	 * earlier history.
	 */
	public void finish() {
		if (clock != null) {
			clock.stop();
		}
		if (fup != null) {
			fup.stopProgressMonitor();
		}
		if(basicTabsCache!=null){
			basicTabsCache.clear();
		}
		basicTabsCache = null;
		if(advanceTabsCache!=null){
			advanceTabsCache.clear();
		}
		advanceTabsCache = null ;	
		
		showLog("[Switch Administration closed]: " + getDateTime(dateFormat));
		if (!SecureSANManager.getInstance().isSessionValid()) {
			pane.setText("");
		}
	}
	/**
	 * Every type 2 panel is treated as a FirmwareUpgradePanel, and the last one with an upgrade
	 * running becomes the selected tab.
	 */
	private void checkSoftUpgradeRunning() {
		int tcnt = tabPane.getTabCount();
		try {
			int type = -1;
			for (int i = 0; i < tcnt; i++) {
				DocPanel panel = getPanelAt(i);
				type = panel.getType();
				if (type == 2) {
					FirmwareUpgradePanel fup = (FirmwareUpgradePanel)panel;
					if (fup.isSoftUpgradeRunning()) {
						tabPane.setSelectedIndex(i);
					}
				}
			}
		} catch (Exception e) {
			Debug.print("Exception in checkSoftUpgradeRunning: " + e.getMessage());
		}
	}
	public void setSwitchState(boolean b) {
		switchState = b;
	}
	public boolean isSwitchEnabled() {
		return switchState;		
	}
	public void setAGModeState(boolean b) {
		agModeState = b;
	}
	public boolean isAGModeEnabled() {
		return agModeState;		
	}
	/**
	 * Toggles the selected tab's content, then every tab, then the mode button, and returns false
	 * as soon as one step fails; false also when no tab pane exists.
	 */
	public boolean enableAll(boolean b) {
		if (tabPane == null) {
			return false;
		}
		int tpIndex = tabPane.getSelectedIndex();		
		if (!enableAll(b, tabPane.getComponentAt(tpIndex))) {
			return false;
		}
        if(!enableAllTabs(b)){
		    return false;
        }
        if(!enableAll(b , this.modeButton)){
        	return false;
        }
		return true;
	}

	/**
	 * Recurses into child Containers before setting c itself. Children that are not Containers are
	 * left untouched, and any exception is logged and reported as false.
	 */
	public boolean enableAll(boolean b, Component c) {
		try {
			if (c instanceof Container) {
				Container ct = (Container) c;
				Component[] members = ct.getComponents();
				for (int i = 0; i < members.length; i++) {
					if (members[i] instanceof Container) {
						enableAll(b, members[i]);
					}
				}
			} 
			c.setEnabled(b);
		} catch (Exception e) {
			Debug.printTrace(e);
			return false;
		}
		return true;
	}

	/**
	 * After each tab is toggled its renderer runs again, so permission rules win over b; for
	 * instance, a no-access tab stays disabled when b is true.
	 */
	public boolean enableAllTabs(boolean b) {
		if (tabPane == null) {
			return false;
		}
		int tcnt = tabPane.getTabCount();
		try {
			for (int i = 0; i < tcnt; i++) {
				tabPane.setEnabledAt(i, b);
				Component c = tabPane.getComponent(i);
				UIContextRenderer r = (UIContextRenderer)r_dpMap.get(c);
				if (r != null) {
				    r.render();
				}
			}
		} catch (Exception e) {
			Debug.printTrace(e);
			return false;
		}
		return true;
	}
   
    public void enableGlassPane(boolean b) {
        ((GlassPane)context.getGlassPane()).setVisible(0,b);
    }
    public void setPlatform(HardwareCapWrapper hw){
            this.platform = hw;
    }
    /**
     * setPlatform must have been called first, because the debug print dereferences platform.
     */
    public HardwareCapWrapper getPlatform(){
            Debug.print("Platform: "+platform.toString());
            return platform;
    }
	/**
	 * Without a platform set, this returns false instead of failing.
	 */
	public boolean hasCP() {
        if(platform!=null){
            Debug.print("Platform: "+platform.toString());
            return platform.isChassisBased();
        }
        return false;
    }
    
	public void setFmsMode(boolean b) {
		fmsMode = b;		
	}
	public boolean getFmsMode() {
		return fmsMode;
	}
	/**
	 * Reloads the first tab's content only while another tab is selected.
	 */
	public void setSwitchInfo(){
		if(tabPane.getSelectedIndex() == 0) return;
		DocPanel ssp = (DocPanel)tabPane.getComponentAt(0);
		if(ssp!=null){
			ssp.showContent();
		}
		
	}
	public boolean isSecuredFabric() {
		return securedFabric;
	}
	public boolean isPrimaryFCS() {
		return primaryFCS;
	}
	public boolean isHttpsSupported() {
		return httpsSupport;		
	}
	public void setHttpsSupported(boolean h) {
		httpsSupport = h;		
	}
	public void setSecuredFabric(boolean s) {
		securedFabric = s;		
	}
	public void setPrimaryFCS(boolean p) {
		primaryFCS = p;		
	}

	public String getCurrentProtocol() {
		return currentProtocol;
	}
	public void setCurrentProtocol(String s) {
		currentProtocol = s;
		
	}
	
	/**
	 * The entity ID is taken from DocEntityIDs by panel type, except that type 7 on firmware 6.2.0
	 * or later uses "SA_Config_Panel_6_2_0". Read-only access enables the tab, no access disables
	 * it, and invisible removes it; each of the first two also puts a permission note in the
	 * tooltip. Panels that are not tabs, such as the policy sub-panels, get index -1 and only the
	 * tooltip changes. Full access, filter-needed and the listener hooks do nothing.
	 */
	private UIContextRenderer createDocPanelRenderer(DocPanel dp) {
		String entityId = SwitchAdminDocFactory.DocEntityIDs[dp.getType()];    	
    	FirmwareVersion switchFirmware=FirmwareVersion.getSwitchFirmwareVersion();
	    if(dp.getType()==7 && switchFirmware.greaterThanorEquals(new FirmwareVersion("6.2.0")))
	    {
	    	entityId = "SA_Config_Panel_6_2_0";
	    }
		UIContextRenderer r = new AbstractUIContextRenderer(dp, entityId) {
			
			@Override
			public void addStateChangeListener() {
				
				
			}
			@Override
			public void removeStateChangeListener() {
				
				
			}
			@Override
			public void renderReadOnlyView() {
				int tabIdx = tabPane.indexOfComponent(getComponent());
				if (tabIdx != -1) {
					tabPane.setEnabledAt(tabIdx, true);
				}
				DefaultUIContextRenderer.attachPermissionInToolTip((JComponent)getComponent(), DefaultUIContextRenderer.ReadOnly_Tip);
			}
			@Override
			public void renderNoAccessView() {
				int tabIdx = tabPane.indexOfComponent(getComponent());
				if (tabIdx != -1) {
					tabPane.setEnabledAt(tabIdx, false);
				}
				DefaultUIContextRenderer.attachPermissionInToolTip((JComponent)getComponent(), DefaultUIContextRenderer.NoAccess_Tip);
			}
			@Override
			public void renderInvisibleView() {
				int tabIdx = tabPane.indexOfComponent(getComponent());
				if (tabIdx != -1) {
					tabPane.remove(tabIdx);
				}
			}
			public void renderFullAccessView() {}
			public void renderFilterNeededView() {}
		};
		return r;
	}
	
	
	protected void finalize() throws Throwable {
		super.finalize();
	}
	
	/**
	 * construct returns at once, so finished runs on the event dispatch thread almost immediately.
	 * Before it, the progress bar is shown; during it, a blur glass pane covers the applet while
	 * the mode changes.
	 */
	private class ModeButtonListener implements  ActionListener{
        	public void actionPerformed(ActionEvent ae) {
        		showProgressBar(true);
        		final BlurGlassPane gp = new BlurGlassPane(context.getRootPane());
        		SwingWorker worker = new SwingWorker() {
        		    public Object construct() {
                        return null;
                    }

                    //Runs on the event-dispatching thread.
                    public void finished() {
        		    	context.setGlassPane(gp);
          		    	gp.setVisible(true);
          		    	switchMode();
                        showProgressBar(false);
                        gp.setVisible(false);
                    }
        		};
				worker.start();
        	}
        	/**
        	 * A different tab is selected first, tab 0 or else the last tab, so stateChanged lets
        	 * the current panel accept or refuse leaving. The mode flips only if doChangeMode was
        	 * set. Going to basic rebuilds the pane from the basic cache, while going to advanced
        	 * appends the advanced tabs. Every renderer is then re-run, the opening tab chosen
        	 * again and the button text updated.
        	 */
        	private void switchMode(){
        		if(tabPane.getSelectedIndex()!=0){
        			tabPane.setSelectedIndex(0);
        		}else{
        			tabPane.setSelectedIndex(tabPane.getTabCount()-1);
        		}
        		
        		if(doChangeMode==false) return;
        		
        		isBasicMode = !isBasicMode; 
        		if(isBasicMode){
        			populateTabPane(basicTabsCache);
        		}else{
        			populateTabPane(advanceTabsCache);
        		}
        		
        		for (Iterator i = r_dpMap.values().iterator(); i.hasNext();) {
	        		UIContextRenderer r = (UIContextRenderer)i.next();
	        		r.render();
        		}
        		
        		showInitialContent();
        		setModeButtonName();
        	}
	}
	
    public SwitchAdminDocFactory getSwitchDocFactory() {
        return df;
    }
  }
