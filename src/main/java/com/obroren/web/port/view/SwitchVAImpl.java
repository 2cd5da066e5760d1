/*
 * Builds and drives the Swing panel shown for a whole switch: an action bar of port commands, an
 * optional FC FastWrite feature strip, and a table of the switch's ports. The constructor builds
 * the bar and strip. A host calls setModel with a Switch and then getComponent, which builds or
 * reloads the table and registers this panel as a model listener on the switch, its slots and, on
 * AG-enabled switches, the port group policy. Model events, table selection and mode changes then
 * update button visibility, enablement and table contents. The FastWrite toggle confirms with the
 * user, posts the setting, reboots the switch and shuts the applet down on a worker thread.
 */
package com.obroren.web.port.view;

import com.obroren.common.ui.components.BFoldableActionBar;
import com.obroren.common.ui.table.BTableListener;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeEventSource;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.Switch.Slot;
import com.obroren.dm.Switch.Switch;
import com.obroren.web.ag.PortGroupFactory;
import com.obroren.web.ag.PortGroupPolicy;
import com.obroren.web.common.BrcdException;
import com.obroren.web.common.SwitchTimeInfoHandler;
import com.obroren.web.common.gui.ColorAndFont;
import com.obroren.web.common.gui.MenuItemPanel;
import com.obroren.web.common.gui.ViewAdapter;
import com.obroren.web.common.gui.WTApplet;
import com.obroren.web.port.PortConstants;
import com.obroren.web.port.PortTableModel;
import com.obroren.web.port.PostController;
import com.obroren.web.port.event.GeneralActionListener;
import com.obroren.web.port.refresh.FCTabRefreshController;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * This class represents the GUI part of the Switch VIEW in
 * PortTree.
 * It lights up when a Switch object is selected from the tree and
 * does the following:
 * 1.) Creates the action buttons required for Port administration
 * 2.) Shows the GUI View of Switch with one table view and action
 * buttons above it
 * 3.) The GUI of Switch changes according to basic and advanced
 * mode. In these modes switch specific port columns and switch specific
 * commands are visible or invisible
 */
public class SwitchVAImpl extends JPanel implements ViewAdapter, ModeAdapter,
	ModelChangeListener, PortConstants {

    /**
     * m_switchObj: reference to switch object may be changed with respect to
     * tree behavior
     */

    Switch m_switchObj = null;

    /**
     * This is the JComponent inside this switchVA form which is
     * show/hide/changed according to basic and advanced mode
     */
    PortTablePanel tabelPanel = null;
    /**
     * Null until the first updateGUI call creates the table panel, so anything that touches it
     * must run after getComponent.
     */
    private PortTable m_portTable;

    /**
     * Starts true, which is why the constructor's setBasicMode(true) changes nothing that would
     * need the still-null table.
     */
    private boolean basicMode = true;
    JPanel brcdPanel = null;
    /**
     * Action bar wrapper built from buttonList; button labels used throughout this class are the
     * keys for its visibility, enablement and renderer lookups.
     */
    MenuItemPanel mpanel = null;
    /**
     * Created lazily by getFCFastWritePanel; it stays hidden unless the switch passes the type and
     * license check and the view is in advanced mode.
     */
    private JPanel featurePanel;
    private JButton featureToggleButton;
    /**
     * Text is kept in step with the toggle button by setFCFastWriteButtonStatus.
     */
    private JLabel featureText;

    /**
     * Shown before enabling; only a YES answer goes on to post the setting and reboot.
     */
    private static final String ENABLING_FC_FAST_WRITE_FEATURE = "Enabling FC FastWrite Feature will require a reboot of the switch\r\n"
	    + "and it may take upto 5 minutes.Data traffic will be distrupted.\r\n"
	    + "FCIP Features cannot be used anymore.\r\n\r\n"
	    + "Port Administration module would be closed and session will be invalidated.\r\n"
	    + "Please close Webtools and its associated windows\r\n"
	    + "Do you wish to Continue?";
    /**
     * Shown before disabling, after the port check has passed.
     */
    private static final String DISABLING_FC_FAST_WRITE_FEATURE = "Disabling FC FastWrite Feature will require a reboot of the switch\r\n"
	    + "and it may take upto 5 minutes.Data traffic will be distrupted\r\n"
	    + "FCIP Features will be allowed after the operation\r\n\r\n"
	    + "Port Administration module would be closed and session will be invalidated.\r\n"
	    + "Please close Webtools and its associated windows\r\n"
	    + "Do you wish to Continue?";

    // list of action buttons which are created for this component

    ArrayList buttonList = null;

    /**
     * Holds reference to the UIContextRenderer for ViewDetails button action
     */
    private UIContextRenderer r_viewDetailsBtn;

    /**
     * Holds reference to the UIContextRenderer for Rename button action
     */
    private UIContextRenderer r_renameBtn;

    /**
     * Holds reference to the UIContextRenderer for EditConfiguration button
     * action
     */
    private UIContextRenderer r_editConfigurationBtn;

    /**
     * Holds reference to the UIContextRenderer for PortEnable button action
     */
    private UIContextRenderer r_portEnableBtn;

    /**
     * Holds reference to the UIContextRenderer for PortDisable button action
     */
    private UIContextRenderer r_portDisableBtn;

    /**
     * Holds reference to the UIContextRenderer for PersistEnable button action
     */
    private UIContextRenderer r_persistEnableBtn;

    /**
     * Holds reference to the UIContextRenderer for PersistDisable button action
     */
    private UIContextRenderer r_persistDisableBtn;

    /**
     * Holds reference to the UIContextRenderer for EnableTrunk button action
     */
    private UIContextRenderer r_enableTrunkBtn;

    /**
     * Holds reference to the UIContextRenderer for DisableTrunk button action
     */
    private UIContextRenderer r_disableTrunkBtn;

    /**
     * Holds reference to the UIContextRenderer for EnableNPIV button action
     */
    private UIContextRenderer r_enableNPIVBtn;

    /**
     * Holds reference to the UIContextRenderer for DisableNPIV button action
     */
    private UIContextRenderer r_disableNPIVBtn;

    /**
     * Holds reference to the UIContextRenderer for PortSwap button action
     */
    private UIContextRenderer r_portSwapBtn;

    /**
     * Holds reference to the UIContextRenderer for PortReserve button action
     */
    private UIContextRenderer r_reservePortBtn;

    /**
     * Holds reference to the UIContextRenderer for PortRelease button action
     */
    private UIContextRenderer r_releasePorBtn;

    /**
     * Holds reference to the UIContextRenderer for QoSEnable button action
     */
    private UIContextRenderer r_qosEnableBtn;

    /**
     * Holds reference to the UIContextRenderer for QoSDisable button action
     */
    private UIContextRenderer r_qosDisableBtn;

    /**
     * Holds reference to the UIContextRenderer for ReAuthenticate button action
     */
    private UIContextRenderer r_reAuthenticateBtn;

    /**
     * Holds reference to the UIContextRenderer for FastWriteEnable button
     * action
     */
    private UIContextRenderer r_enableFastWriteBtn;

    /**
     * Holds reference to the UIContextRenderer for FastWriteDisable button
     * action
     */
    private UIContextRenderer r_disableFastWriteBtn;

    /**
     * Guards featureToggleButton, which is not part of the action bar map, so it is never
     * registered with mpanel.
     */
    private UIContextRenderer r_fcfastWriteFeatureBtn;

    /**
     * Released in finalize along with the FastWrite feature renderer.
     */
    private UIContextRenderer r_portGroupConfigBtn;

    private UIContextRenderer r_PortMappingConfigBtn;

    private UIContextRenderer r_FPortTrunkingBtn;

    /**
     * Shared by both Bind PID and Un-Bind PID; after applyRBAC it holds whichever renderer was
     * created last.
     */
    private UIContextRenderer r_PortAddressBindingBtn;

    /**
     * Created once by addTableMenuListener; the null check there keeps the context menu listener
     * from being installed more than once.
     */
    private BTableListener listener = null;

    /**
     * The order of steps matters: the feature panel must exist before setBasicMode, whose
     * visibility check reads featurePanel, and featureToggleButton must exist before applyRBAC
     * wraps it.
     */
    public SwitchVAImpl() {
	this.setLayout(new BorderLayout());
	this.setPreferredSize(new Dimension(350, 350));
	brcdPanel = new JPanel();
	brcdPanel.setLayout(new BorderLayout());
	// Button labels for the switch view; the same list is handed to the table selection listener
	// later.
	buttonList = GeneralVAImpl.getToolBarButtonCreationList("Switch");
	mpanel = new MenuItemPanel(buttonList, new GeneralActionListener(this));
	// No port is selected yet, so every action starts disabled.
	mpanel.disableAllMenus();

	brcdPanel.setBackground(ColorAndFont.LABEL_BAR_BG);

	this.add(mpanel.getBFoldableActionBar(), BorderLayout.NORTH);
	brcdPanel.add(getFCFastWritePanel(), BorderLayout.NORTH);
	this.add(brcdPanel, BorderLayout.CENTER);
	// basicMode is already true, so no table branch runs; only the feature panel visibility check
	// takes effect.
	setBasicMode(true);
	// Hides every advanced-only button so the first display matches basic mode.
	toggleMenuItemButtons(true);
	try {
	    // Any exception is swallowed, so buttons processed before a failure keep their renderers
	    // and later ones get none.
	    applyRBAC(mpanel.getButtonMap());
	} catch (Exception e) {
	}

    }

    /**
     * Switches the view between basic and advanced mode, showing or hiding
     * the advanced table columns and action buttons.
     * 
     * @param newMode true for basic mode, false for advanced mode
     */
    public void setBasicMode(boolean newMode) {

	// The old value is kept so the table is only reconfigured on a real change; calling with the
	// current mode skips both branches.
	boolean oldMode = this.basicMode;
	this.basicMode = newMode;

	if (oldMode == true && newMode == false) {
	    /* If old mode is basic and new mode is advanced */

	    m_portTable.setBasicMode(false);
	    // The table is switched to no auto-resize while the advanced buttons are shown, then to
	    // resize all columns.
	    m_portTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
	    toggleMenuItemButtons(basicMode);
	    m_portTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
	    // Re-lays out the panel so the changed columns and buttons appear.
	    updateUI();

	}
	// Basic mode restores all-column resizing and hides the advanced buttons again.
	if (oldMode == false && newMode == true) {
	    /* If old mode is advanced and new mode is basic */

	    m_portTable.setBasicMode(true);
	    m_portTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
	    toggleMenuItemButtons(basicMode);
	    updateUI();

	}
	// Runs on every call, even when the mode did not change, so the feature strip always follows
	// the current mode.
	checkIFSwitchFCIPFeatureCapable();
    }

    /**
     * Builds the strip on the first call only and returns the same panel afterwards; the initial
     * label and button assume the feature is on until setFCFastWriteButtonStatus corrects them.
     */
    public JPanel getFCFastWritePanel() {
	if (featurePanel == null) {
	    featurePanel = new JPanel();
	    featurePanel.setVisible(false);
	    featurePanel.setLayout(new FlowLayout(
		    FlowLayout.LEADING));
	    featureText = new JLabel();
	    featureText.setText("FC FastWrite Feature On");
	    featureToggleButton = new JButton(
		    "Disable FCFastWrite Feature");
	    featureToggleButton.setToolTipText("Disable FCFastWrite Feature");
	    // Alt+F triggers the toggle when the strip is visible.
	    featureToggleButton.setMnemonic('f');
	    featureToggleButton
		    .addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
			    // The event is passed on so the worker can read the action command, which decides
			    // between enabling and disabling.
			    fastWriteFeatureAction(e);
			}
		    });
	    featurePanel.add(featureText);
	    featurePanel.add(featureToggleButton);
	    // Called after featurePanel is assigned, since the check writes its visibility.
	    checkIFSwitchFCIPFeatureCapable();
	}
	return featurePanel;
    }

    private void fastWriteFeatureAction(final ActionEvent e) {

	// Posting and the reboot run on a separate thread, so the event thread is not held while the
	// switch is contacted. Dialogs are shown on the event thread.
	Thread workerThread = new Thread(new Runnable() {

	    // Every path ends either with the worker finishing quietly (user said no) or with the
	    // reboot, or with an error dialog.
	    public void run() {

		try {
		    // An unset action command defaults to the button text, so the first press after
		    // construction takes this branch even before setFCFastWriteButtonStatus runs.
		    if (e.getActionCommand().equals("Disable FCFastWrite Feature")) {
			// Refuse to disable while any port still uses FC FastWrite.
			checkIfAllPortsFCFastWriteDisabled();

			// Called from the worker thread, so showConfirmationMessage blocks here until the user
			// answers on the event thread.
			int retStatus = showConfirmationMessage(DISABLING_FC_FAST_WRITE_FEATURE);
			if (retStatus == JOptionPane.YES_OPTION) {
			    // If the post throws, rebootSwitch is skipped and the error dialog below reports
			    // the failure.
			    setFeatureEnable(false);
			    rebootSwitch();
			}
		    }

		    else {

			// Any command other than the disable text, such as "Enable FCFastWrite Feature", lands
			// here.
			int retStatus = showConfirmationMessage(ENABLING_FC_FAST_WRITE_FEATURE);
			if (retStatus == JOptionPane.YES_OPTION) {
			    setFeatureEnable(true);
			    rebootSwitch();
			}
		    }
		} catch (final Exception e1) {

		    // The error dialog is queued on the event thread because this catch runs on the worker
		    // thread.
		    SwingUtilities.invokeLater(new Runnable() {
			public void run() {
			    JOptionPane.showMessageDialog(SwitchVAImpl.this, e1
				    .getLocalizedMessage(), "Error Message",
				    JOptionPane.ERROR_MESSAGE);
			}
		    });
		}

	    }
	});
	workerThread.start();

    }

    /**
     * Returns a JOptionPane option code and can be called from any thread.
     */
    public int showConfirmationMessage(final String message) {

	// Off the event thread, it re-enters itself through invokeAndWait so the dialog runs on the
	// event thread while the caller blocks.
	if (!SwingUtilities.isEventDispatchThread()) {
	    // A one-element array lets the inner Runnable hand its answer back; it starts as
	    // CLOSED_OPTION.
	    final int[] result = new int[] { JOptionPane.CLOSED_OPTION };
	    try {
		SwingUtilities.invokeAndWait(new Runnable() {
		    public void run() {
			result[0] = showConfirmationMessage(message);
		    }
		});
	    } catch (Exception e) {
		// An interruption or failure of invokeAndWait counts as the dialog being closed, which
		// callers treat as not YES, so nothing is posted.
		return JOptionPane.CLOSED_OPTION;
	    }
	    return result[0];
	}
	int retStatus = JOptionPane.showConfirmDialog(this, message,
		"Confirm Action", JOptionPane.YES_NO_OPTION,
		JOptionPane.INFORMATION_MESSAGE);
	return retStatus;
    }

    /**
     * Only touches visibility for a qualifying switch; otherwise the panel keeps its current
     * state, which is hidden from construction. Reads the switch from AdvSwitchFactory, not
     * m_switchObj, so it works before setModel.
     */
    private void checkIFSwitchFCIPFeatureCapable() {

	// The feature panel applies only to switch type 46 with an FC FastWrite license
	Switch switchObj = AdvSwitchFactory.getInstance().getSwitch(false);
	// Both the switch type and the license must match; the same pair of tests is repeated in the
	// two methods below.
	if (switchObj.getSwitchType() == 46 && switchObj.hasFCFastWriteLicense()) {

	    // Example: a qualifying switch in advanced mode shows the strip; switching to basic mode
	    // hides it again through setBasicMode.
	    if (!basicMode) {
		featurePanel.setVisible(true);
	    } else
		featurePanel.setVisible(false);
	}
    }

    /**
     * Called to set button text and action command according to
     * current feature status
     * 
     */
    public void setFCFastWriteButtonStatus() {
	// Sets the action command explicitly so the string test in fastWriteFeatureAction matches the
	// label the user sees.
	if (isSwitchFCIPFeatureEnabled()) {
	    featureText.setText("FC FastWrite Feature On");
	    featureToggleButton.setText("Disable FCFastWrite Feature");
	    featureToggleButton.setActionCommand("Disable FCFastWrite Feature");
	    featureToggleButton.setToolTipText("Disable FCFastWrite Feature");
	} else {
	    featureText.setText("FC FastWrite Feature Off");
	    featureToggleButton.setText("Enable FCFastWrite Feature");
	    featureToggleButton.setActionCommand("Enable FCFastWrite Feature");
	    featureToggleButton.setToolTipText("Enable FCFastWrite Feature");
	}
    }

    /**
     * Throws an exception if FC FastWrite is enabled on any port of slot 0
     * 
     */
    private void checkIfAllPortsFCFastWriteDisabled() throws Exception{
	// A non-qualifying switch returns without checking any port.
	Switch switchObj = AdvSwitchFactory.getInstance().getSwitch(false);
	if (switchObj.getSwitchType() == 46 && switchObj.hasFCFastWriteLicense()) {

	    Slot slot = switchObj.getSlot(0);
	    // Stops at the first enabled port; the exception message is what the worker's error dialog
	    // shows.
	    for (int i = 0; i < slot.getPortCount(); i++) {
		Port port = slot.getPort(i);
		if (port.isFCFastWriteEnabled()) {
		throw new Exception("FC FastWrite configured on few ports.\r\n" +
			"Please clear the FC FastWrite on these ports before disabling the feature");
		   
		}
	    }
	}

    }

    /**
     * Returns false on any switch that fails the type or license test, whatever its mode flag
     * says.
     */
    private boolean isSwitchFCIPFeatureEnabled() {

	Switch switchObj = AdvSwitchFactory.getInstance().getSwitch(false);
	if (switchObj.getSwitchType() == 46 && switchObj.hasFCFastWriteLicense()) {

	    return switchObj.isFcFastWriteModeEnabled();

	} else
	    return false;
    }

    /**
     * This method shows or hides the advanced mode menu buttons based on the
     * boolean parameter sent to it. The buttons are visible only in advanced
     * mode; all menus are disabled first.
     * 
     * @param basicmode true hides the advanced buttons, false shows them
     */

    private void toggleMenuItemButtons(boolean basicmode) {
	// Inverts the mode: basic hides the advanced buttons, advanced shows them.
	boolean visible = (basicmode) ? false : true;
	// Disabling first means newly shown buttons stay inactive until a port selection enables them.
	mpanel.disableAllMenus();
	mpanel.setButtonVisible("Port Swap", visible);
	mpanel.setButtonVisible("Reserve License", visible);
	mpanel.setButtonVisible("Release License", visible);
	mpanel.setButtonVisible("Enable Trunking", visible);
	mpanel.setButtonVisible("Disable Trunking", visible);
	mpanel.setButtonVisible("QoS Enable", visible);
	mpanel.setButtonVisible("QoS Disable", visible);
	mpanel.setButtonVisible("Enable NPIV", visible);
	mpanel.setButtonVisible("Disable NPIV", visible);
	mpanel.setButtonVisible("Re-Authenticate", visible);
	mpanel.setButtonVisible("FastWrite Enable", visible);
	mpanel.setButtonVisible("FastWrite Disable", visible);
	mpanel.setButtonVisible("F-Port Trunking", visible);
	mpanel.setButtonVisible("Bind PID",visible);
	mpanel.setButtonVisible("Un-Bind PID",visible);
    }

    /**
     * Applies RBAC to the created Buttons.
     * Deals through the each button created
     * 
     * @param actionBarButtonMap Map of available buttons
     * @throws Exception
     */

    private void applyRBAC(Map actionBarButtonMap) throws Exception {
	// Each label is looked up in the map; a missing label gives null, which fails the instanceof
	// test, so absent buttons are skipped.
	AbstractButton button = null;
	if (actionBarButtonMap != null) {
	    button = (AbstractButton) actionBarButtonMap.get("View Details");
	    // Only JButton entries get a renderer; other button kinds in the map are left as they are.
	    if (button instanceof JButton) {
		r_viewDetailsBtn = new DefaultUIContextRenderer(button,
			"PA_FCPort_ViewDetails_Action");
		// Each renderer is activated immediately and then registered under the same label, so
		// mpanel can consult it by button name.
		r_viewDetailsBtn.beforeActive();
		mpanel.addMenuRenderer("View Details", r_viewDetailsBtn);
	    }
	    button = (AbstractButton) actionBarButtonMap.get("Rename");
	    if (button instanceof JButton) {
		r_renameBtn = new DefaultUIContextRenderer(button,
			"PA_FCPort_Rename_Action");
		r_renameBtn.beforeActive();
		mpanel.addMenuRenderer("Rename", r_renameBtn);
	    }
	    button = (AbstractButton) actionBarButtonMap.get("Edit Configuration");
	    if (button instanceof JButton) {
		r_editConfigurationBtn = new DefaultUIContextRenderer(button,
			"PA_FCPort_Edit_Action");
		r_editConfigurationBtn.beforeActive();
		mpanel
			.addMenuRenderer("Edit Configuration",
				r_editConfigurationBtn);
	    }
	    button = (AbstractButton) actionBarButtonMap.get("Enable");
	    if (button instanceof JButton) {
		// Enable and Disable share one action key but get separate renderers, each registered
		// under its own label; the trunking, NPIV, QoS and persistent pairs follow the same
		// pattern.
		r_portEnableBtn = new DefaultUIContextRenderer(button,
			"PA_FCPort_EnableDisable_Action");
		r_portEnableBtn.beforeActive();

		mpanel.addMenuRenderer("Enable", r_portEnableBtn);
	    }
	    button = (AbstractButton) actionBarButtonMap.get("Disable");
	    if (button instanceof JButton) {
		r_portDisableBtn = new DefaultUIContextRenderer(button,
			"PA_FCPort_EnableDisable_Action");
		r_portDisableBtn.beforeActive();

		mpanel.addMenuRenderer("Disable", r_portDisableBtn);
	    }
	    button = (AbstractButton) actionBarButtonMap.get("Persistent Enable");
	    if (button instanceof JButton) {
		r_persistEnableBtn = new DefaultUIContextRenderer(button,
			"PA_FCPort_PersisEnableDisable_Action");
		r_persistEnableBtn.beforeActive();

		mpanel
			.addMenuRenderer("Persistent Enable",
				r_persistEnableBtn);
	    }
	    button = (AbstractButton) actionBarButtonMap.get("Persistent Disable");
	    if (button instanceof JButton) {
		r_persistDisableBtn = new DefaultUIContextRenderer(button,
			"PA_FCPort_PersisEnableDisable_Action");
		r_persistDisableBtn.beforeActive();

		mpanel
			.addMenuRenderer("Persistent Disable",
				r_persistDisableBtn);
	    }

	    button = (AbstractButton) actionBarButtonMap.get("Enable Trunking");
	    if (button instanceof JButton) {
		r_enableTrunkBtn = new DefaultUIContextRenderer(button,
			"PA_FCPort_EnableDisableTrunk_Action");
		r_enableTrunkBtn.beforeActive();
		mpanel.addMenuRenderer("Enable Trunking", r_enableTrunkBtn);
	    }
	    button = (AbstractButton) actionBarButtonMap.get("Disable Trunking");
	    if (button instanceof JButton) {
		r_disableTrunkBtn = new DefaultUIContextRenderer(button,
			"PA_FCPort_EnableDisableTrunk_Action");
		r_disableTrunkBtn.beforeActive();
		mpanel.addMenuRenderer("Disable Trunking", r_disableTrunkBtn);
	    }
	    button = (AbstractButton) actionBarButtonMap.get("Enable NPIV");
	    if (button instanceof JButton) {
		r_enableNPIVBtn = new DefaultUIContextRenderer(button,
			"PA_FCPort_EnableDisableNPIV_Action");
		r_enableNPIVBtn.beforeActive();
		mpanel.addMenuRenderer("Enable NPIV", r_enableNPIVBtn);
	    }
	    button = (AbstractButton) actionBarButtonMap.get("Disable NPIV");
	    if (button instanceof JButton) {
		r_disableNPIVBtn = new DefaultUIContextRenderer(button,
			"PA_FCPort_EnableDisableNPIV_Action");
		r_disableNPIVBtn.beforeActive();
		mpanel.addMenuRenderer("Disable NPIV", r_disableNPIVBtn);
	    }
	    button = (AbstractButton) actionBarButtonMap.get("Port Swap");
	    if (button instanceof JButton) {
		r_portSwapBtn = new DefaultUIContextRenderer(button,
			"PA_Port_PortSwap_Action");
		r_portSwapBtn.beforeActive();
		mpanel.addMenuRenderer("Port Swap", r_portSwapBtn);
	    }
	    button = (AbstractButton) actionBarButtonMap.get("Bind PID");
	    if (button instanceof JButton) {
		r_PortAddressBindingBtn = new DefaultUIContextRenderer(button,
			"PA_Port_PortAddressBinding_Action");
		r_PortAddressBindingBtn.beforeActive();
		mpanel.addMenuRenderer("Bind PID", r_PortAddressBindingBtn);
	    }
	    button = (AbstractButton) actionBarButtonMap.get("Un-Bind PID");
	    if (button instanceof JButton) {
		r_PortAddressBindingBtn = new DefaultUIContextRenderer(button,
			"PA_Port_PortAddressBinding_Action");
		r_PortAddressBindingBtn.beforeActive();
		mpanel.addMenuRenderer("Un-Bind PID", r_PortAddressBindingBtn);
	    }
	    button = (AbstractButton) actionBarButtonMap.get("Reserve License");
	    if (button instanceof JButton) {
		r_reservePortBtn = new DefaultUIContextRenderer(button,
			"PA_Port_Reserve_Action");
		r_reservePortBtn.beforeActive();
		mpanel.addMenuRenderer("Reserve License", r_reservePortBtn);
	    }
	    button = (AbstractButton) actionBarButtonMap.get("Release License");
	    if (button instanceof JButton) {
		r_releasePorBtn = new DefaultUIContextRenderer(button,
			"PA_Port_Release_Action");
		r_releasePorBtn.beforeActive();
		mpanel.addMenuRenderer("Release License", r_releasePorBtn);
	    }
	    button = (AbstractButton) actionBarButtonMap.get("QoS Enable");
	    if (button instanceof JButton) {
		r_qosEnableBtn = new DefaultUIContextRenderer(button,
			"PA_FCPort_QOS_EnableDisable_Action");
		r_qosEnableBtn.beforeActive();
		mpanel.addMenuRenderer("QoS Enable", r_qosEnableBtn);
	    }
	    button = (AbstractButton) actionBarButtonMap.get("QoS Disable");
	    if (button instanceof JButton) {
		r_qosDisableBtn = new DefaultUIContextRenderer(button,
			"PA_FCPort_QOS_EnableDisable_Action");
		r_qosDisableBtn.beforeActive();
		mpanel.addMenuRenderer("QoS Disable", r_qosDisableBtn);
	    }

	    button = (AbstractButton) actionBarButtonMap.get("Re-Authenticate");
	    if (button instanceof JButton) {
		r_reAuthenticateBtn = new DefaultUIContextRenderer(button,
			"PA_ReAuthenticate_Action");
		r_reAuthenticateBtn.beforeActive();
		mpanel.addMenuRenderer("Re-Authenticate", r_reAuthenticateBtn);
	    }

	    button = (AbstractButton) actionBarButtonMap.get("FastWrite Enable");
	    if (button instanceof JButton) {
		r_enableFastWriteBtn = new DefaultUIContextRenderer(button,
			"PA_FCPort_FastWrite_Enable_Action");
		r_enableFastWriteBtn.beforeActive();
		mpanel.addMenuRenderer("FastWrite Enable", r_enableFastWriteBtn);
	    }

	    button = (AbstractButton) actionBarButtonMap.get("FastWrite Disable");
	    if (button instanceof JButton) {
		r_disableFastWriteBtn = new DefaultUIContextRenderer(button,
			"PA_FCPort_FastWrite_Disable_Action");
		r_disableFastWriteBtn.beforeActive();
		mpanel.addMenuRenderer("FastWrite Disable",
			r_disableFastWriteBtn);
	    }

	    // The feature toggle is not in the action bar map; it is wrapped and activated but not
	    // registered with mpanel.
	    button = featureToggleButton;
	    if (button instanceof JButton) {
		r_fcfastWriteFeatureBtn = new DefaultUIContextRenderer(button,
			"PA_FCPort_FastWriteFeature_Action");
		r_fcfastWriteFeatureBtn.beforeActive();
	    }
	    button = (AbstractButton) actionBarButtonMap.get("Configure N-Port Groups");
	    if (button instanceof JButton) {
		r_portGroupConfigBtn = new DefaultUIContextRenderer(button,
			"PA_Port_Group_Config_Action");
		r_portGroupConfigBtn.beforeActive();
		mpanel.addMenuRenderer("Configure N-Port Groups",
			r_portGroupConfigBtn);
	    }
	    button = (AbstractButton) actionBarButtonMap.get("Configure F-N Port Mappings");
	    if (button instanceof JButton) {
		r_PortMappingConfigBtn = new DefaultUIContextRenderer(button,
			"PA_Port_Mapping_Config_Action");
		r_PortMappingConfigBtn.beforeActive();
		mpanel.addMenuRenderer("Configure F-N Port Mappings",
			r_PortMappingConfigBtn);
	    }

	    button = (AbstractButton) actionBarButtonMap.get("F-Port Trunking");
	    if (button instanceof JButton) {
		r_FPortTrunkingBtn = new DefaultUIContextRenderer(button,
			"PA_FPort_Trunking_Action");
		r_FPortTrunkingBtn.beforeActive();
		mpanel.addMenuRenderer("F-Port Trunking", r_FPortTrunkingBtn);
	    }
	}

    }

    /**
     * Deactivates the two renderers stored here before normal finalization; the other renderers
     * are not deactivated.
     */
    protected void finalize() throws Throwable {

	r_fcfastWriteFeatureBtn.afterDeactive();
	r_portGroupConfigBtn.afterDeactive();
	super.finalize();
    }

    /**
     * Does nothing here; it is called after each GUI update and each selection change, so a
     * subclass can re-apply access rules at those points.
     */
    protected void renderRBAC() {
    }

    public PortTable getTable() {
	return m_portTable;
    }

    /**
     * The first call builds the table and wires its selection listener; later calls reload the
     * existing model and restore the previous selection, so the table component is created only
     * once.
     */
    private void updateGUI(Switch m_switchObj) {

	if (tabelPanel == null) {
	    tabelPanel = new PortTablePanel(m_switchObj);
	    // The table, with its custom header, fills the centre below the feature strip.
	    brcdPanel.add(tabelPanel.getTable().getTableWithCustomHeader(),
		    BorderLayout.CENTER);

	    m_portTable = tabelPanel.getTable();
	    m_portTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
	    // Selection changes drive button enablement through TableSelectionListener.
	    m_portTable.getSelectionModel().addListSelectionListener(
		    new TableSelectionListener(mpanel, buttonList, m_portTable));
	    updateUI();

	} else {

	    m_portTable = tabelPanel.getTable();
	    PortTableModel tableModel = (PortTableModel) m_portTable
		    .getOriginalModel();
	    // Reloads rows from the switch, which clears the current table selection; the previous
	    // selection is read afterwards from the table's saved list.
	    tableModel.loadTableModel(m_switchObj);
	    Vector previousSelectedPorts = m_portTable
		    .getPreviousSelectedRows();
	    tableModel.getColumnCount();
	    int rows = tableModel.getRowCount();
	    // Captured before the loop, so the count stays fixed while rows are reselected.
	    int previousSelection = previousSelectedPorts.size();

	    // Restore the selection of the ports that were selected before the reload
	    for (int k = 0; k < rows; k++) {
		// Matches rows to saved ports with equals, so the selection survives reordering. Example:
		// saved ports A and C, reloaded rows A, B, C, so rows 0 and 2 are reselected.
		Port portObj = (Port) ((PortTableModel) m_portTable
			.getOriginalModel()).getRowObject(k);
		for (int i = 0; i < previousSelection; i++) {
		    Port previousSelectedPort = (Port) previousSelectedPorts
			    .get(i);
		    if (portObj.equals(previousSelectedPort)) {
			m_portTable.addRowSelectionInterval(k, k);
			// A port needs to match only once, so the inner search stops at the first hit.
			break;
		    }
		}
	    }
	    if (m_portTable != null) {
		m_portTable.updateUI();
	    }

	}
	// Without the switch-wide feature, the per-port FastWrite buttons are removed on every update.
	if (!isSwitchFCIPFeatureEnabled()) {
	    mpanel.removeButton("FastWrite Enable");
	    mpanel.removeButton("FastWrite Disable");
	}
	// The steps below run for both the first build and later reloads.
	setAGActionButtonStatus();
	setFCFastWriteButtonStatus();
	addTableMenuListener(mpanel);
	renderRBAC();

    }

    /**
     * On an AG-enabled switch, the mapping and group buttons are enabled only while the policy is
     * not automatic. Any exception leaves both buttons as they were.
     */
    private void setAGActionButtonStatus() {
	try {
	    if (m_switchObj.isAGEnabled()) {
		PortGroupPolicy pgp = PortGroupFactory.getInstance()
			.getPortGroupPolicyInfo(false);
		BFoldableActionBar actionBar = mpanel.getBFoldableActionBar();
		actionBar.setButtonEnabled("Configure F-N Port Mappings",
			!pgp.isAutoEnabled());
		actionBar.setButtonEnabled("Configure N-Port Groups",
			!pgp.isAutoEnabled());
	    }
	} catch (Exception e) {

	}
    }

    /**
     * Installs a context menu listener on the table once; it reuses the action bar's popup so
     * right-click offers the same commands.
     */
    private void addTableMenuListener(final MenuItemPanel mpanel) {

	if (listener == null) {
	    listener = new BTableListener(m_portTable) {

		JMenu defaultMenu = null;

		// Runs for each right-click and returns the shared popup with a fresh default submenu for
		// that mouse event.
		protected JPopupMenu buildPopupMenu(
			MouseEvent me) {

		    JPopupMenu popupMenu = mpanel.getBFoldableActionBar()
			    .getPopup();

		    // The first time adds a separator and the submenu; later calls swap the old submenu
		    // for a new one, so exactly one "Default" entry is kept and the separator is added
		    // only once.
		    if (defaultMenu == null) {

			defaultMenu = getDefaultMenu(me);
			defaultMenu.setText("Default");
			popupMenu.addSeparator();
			popupMenu.add(defaultMenu);

		    } else {

			popupMenu.remove(defaultMenu);
			defaultMenu = getDefaultMenu(me);
			defaultMenu.setText("Default");
			popupMenu.add(defaultMenu);
		    }

		    return popupMenu;

		}

	    };
	    m_portTable.installTableContextMenuListener(this.listener);
	}
    }

    /**
     * Requires setModel to have been given a Switch first. The table is built before listeners are
     * attached, so an early event finds the table ready.
     */
    public JComponent getComponent() {
	updateGUI(m_switchObj);
	m_switchObj.addModelChangeListener(this);
	try {

	    if (m_switchObj.isAGEnabled()) {
		PortGroupPolicy pgp = PortGroupFactory.getInstance()
			.getPortGroupPolicyInfo(false);
		// Policy events are handled in modelChanged by refreshing only the AG buttons.
		pgp.addModelChangeListener(this);
	    }

	} catch (Exception e) {
	    e.printStackTrace();
	}
	// Starts periodic refresh for this switch; restartRefresher repeats the same call.
	FCTabRefreshController.getInstance().generalTab(m_switchObj);
	setMinimumSize(new Dimension(200, 100));
	return this;
    }

    /**
     * Returns the Complete Switch Object which is associated with this.
     * 
     * @return Switch - Switch Object associated to this View
     */

    public Switch getSwitch() {
	return m_switchObj;
    }

    /**
     * Thi method returs the panel where buttons can be added or removed
     * 
     * @return menuItemPanel Instance of MenuItemPanel
     */

    public MenuItemPanel getMenuItemPanel() {
	return mpanel;
    }

    public String toString() {
	return "Switch";
    }

    /**
     * May be called off the event thread; the full GUI update at the end is queued with
     * invokeLater. Policy events and any CHANGED event return early, so only ADD, REMOVE and other
     * event types reach the full update.
     */
    public void modelChanged(final ModelChangeEvent mce) {
	ModelChangeEventSource mces = mce.getModel();
	if (mces instanceof PortGroupPolicy) {
	    setAGActionButtonStatus();
	    return;
	}
	// A CHANGED event from any source only refreshes menus and repaints the table, without
	// reloading rows.
	if (mce.getChangeType() == ModelChangeEvent.EVENT_TYPE_CHANGED) {

	    updateTableUI();
	    return;
	}
	if (mces instanceof Switch
		&& mce.getChangeType() == ModelChangeEvent.EVENT_TYPE_ADD) {
	    // New slots are looked up in the switch's slot map by key and registered so their port
	    // changes reach this panel; each key is taken to be present already.
	    Collection newSlotKeys = mce.getChildModelKeys();
	    Iterator it = newSlotKeys.iterator();
	    while (it.hasNext()) {
		Object slotKey = it.next();
		HashMap map = m_switchObj.getSlotsMap();
		Slot slot = (Slot) (map.get(slotKey));
		slot.addModelChangeListener(this);
	    }
	}
	if (mces instanceof Switch
		&& mce.getChangeType() == ModelChangeEvent.EVENT_TYPE_REMOVE) {
	    Collection newSlotKeys = mce.getChildModelKeys();
	    Iterator it = newSlotKeys.iterator();
	    while (it.hasNext()) {
		Object slotKey = it.next();
		HashMap map = m_switchObj.getSlotsMap();
		Slot slot = (Slot) (map.get(slotKey));
		// A removed slot may already be gone from the map, so a missing one is skipped.
		if (slot != null) {
		    slot.removeModelChangeListener(this);
		}
	    }
	}
	SwingUtilities.invokeLater(new Runnable() {
	    public void run() {
		updateGUI(m_switchObj);
	    }
	});
    }

    /**
     * Resynchronizes button states with the saved selection and repaints, both on the event
     * thread. Does nothing before setModel.
     */
    public void updateTableUI() {
	if (m_switchObj != null) {
	    // Needs tabelPanel to exist, so it relies on getComponent having run.
	    m_portTable = tabelPanel.getTable();
	    SwingUtilities.invokeLater(new Runnable() {
		public void run() {
		    if (m_portTable != null) {
			mpanel.setMenuItemsBasedOnPorts(m_portTable
				.getPreviousSelectedRows());
			m_portTable.updateUI();
		    }
		}
	    });
	}

    }

    /**
     * Detaches from the switch, every slot and the policy before Swing removes the component, so
     * stale views stop receiving events; any policy lookup failure is ignored.
     */
    public void removeNotify() {
	if (m_switchObj != null) {
	    m_switchObj.removeModelChangeListener(this);
	    registerAllSlots(m_switchObj, false);
	    try {
		if (m_switchObj.isAGEnabled()) {
		    PortGroupFactory.getInstance().getPortGroupPolicyInfo(false)
			    .removeModelChangeListener(this);
		}
	    } catch (Exception e) {
	    }
	}
	super.removeNotify();
    }

    public void setModel(Object obj) {
	// A null or non-Switch argument leaves the current model unchanged; the switch-level listener
	// is added later, in getComponent.
	if (obj != null && obj instanceof Switch) {
	    this.m_switchObj = (Switch) obj;
	    registerAllSlots(m_switchObj, true);
	}
    }

    /**
     * Adds or removes this panel as a listener on every current slot; any exception stops the loop
     * quietly and leaves later slots unchanged.
     */
    private void registerAllSlots(Switch m_switchObj, boolean register) {
	try {
	    if (m_switchObj != null) {
		Slot[] slotObj = m_switchObj.getSlots();
		for (int i = 0; i < slotObj.length; i++) {
		    if (register) {
			slotObj[i].addModelChangeListener(this);
		    } else {
			slotObj[i].removeModelChangeListener(this);
		    }
		}
	    }
	} catch (Exception e) {
	}

    }

    /**
     * Keeps the table's saved selection up to date and enables buttons that fit the selected
     * ports.
     */
    class TableSelectionListener implements ListSelectionListener {

	private MenuItemPanel m_menuItemPanel;
	private ArrayList m_buttonNames;
	private PortTable m_table;

	public TableSelectionListener(MenuItemPanel buttonPanel,
		ArrayList buttonNames, PortTable table) {
	    this.m_menuItemPanel = buttonPanel;
	    this.m_buttonNames = buttonNames;
	    this.m_table = table;

	}

	/**
	 * The saved selection is updated on every event, including while the user is still dragging,
	 * so updateGUI can restore it.
	 */
	public void valueChanged(ListSelectionEvent me) {
	    Vector portsSelected = new Vector();

	    int[] rowsSelected = m_table.getSelectedRows();

	    PortTableModel tableModel = (PortTableModel) m_table
		    .getOriginalModel();

	    Port portObj = null;
	    tableModel.getColumnCount();
	    for (int i = 0; i < rowsSelected.length; i++) {
		// Each selected row index is turned into its Port through the underlying model.
		portObj = (Port) tableModel.getRowObject(rowsSelected[i]);
		portsSelected.add(portObj);
	    }

	    m_table.setPreviousSelectedRows(portsSelected);
	    if (portsSelected.size() > 0) {
		// Menus are recomputed only once adjustment has finished, which avoids repeated work
		// during a drag.
		if (!me.getValueIsAdjusting()) {
		    m_menuItemPanel.setMenuItemsBasedOnPorts(portsSelected);
		}
	    } else
		m_menuItemPanel.disableAllMenus();

	    renderRBAC();
	}
    }

    /**
     * Restarts periodic refresh after it was stopped; does nothing without a model.
     */
    public void restartRefresher() {
	if (m_switchObj != null) {
	    FCTabRefreshController.getInstance().generalTab(m_switchObj);
	}
    }

    /**
     * Posts the reboot request, stops the time service and then shuts down the hosting applet; a
     * failed post is ignored, so the shutdown still happens.
     */
    private void rebootSwitch() throws BrcdException {
	final String state = "RebootSwitch";

	try {
	    PostController.getInstance().postData(
		state,
		"rebootAdmin.html",
		state,
		AdvSwitchFactory.getInstance().getContext());
	} catch (Exception e) {

	}
	SwitchTimeInfoHandler.getInstance().stopService();

	// invokeLater only calls the Thread's run method on the event thread; no separate thread is
	// started.
	SwingUtilities.invokeLater(new Thread() {
	    public void run() {
		WTApplet applet = WTApplet.getParentWTApplet(SwitchVAImpl.this);

		// The applet is stopped and destroyed; a PortAdminApplet is closed as well.
		applet.stop();
		applet.destroy();
		if (applet instanceof PortAdminApplet) {
		    ((PortAdminApplet) applet).close();
		}
	    }
	});
    }

    /**
     * Builds a settings block and posts it; any BrcdException reaches the worker, which then skips
     * the reboot.
     */
    private void setFeatureEnable(boolean enable)
	    throws BrcdException {
	String state = "FCFastwriteFeature=Yes";
	if (!enable) {
	    state = "FCFastwriteFeature=No";
	}

	StringBuffer sb = new StringBuffer();

	// Example for disabling: the body is a newline, "--BEGIN SWITCH_SETTING",
	// "FCFastwriteFeature=No", "--END SWITCH_SETTING", each line ending in a newline.
	sb.append("\n--BEGIN SWITCH_SETTING\n");
	sb.append(state + "\n");
	sb.append("--END SWITCH_SETTING\n");

	PostController.getInstance().postData(
		"SwitchSetting",
		"SwitchSetting.html",
		sb.toString(),
		AdvSwitchFactory.getInstance().getContext());

    }
}
