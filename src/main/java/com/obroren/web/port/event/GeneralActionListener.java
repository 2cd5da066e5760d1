/*
 * Turns menu and button actions from port, slot, switch and FCIP tunnel views into switch
 * configuration changes. The constructor picks a mode string from the runtime type of the view
 * adapter, and actionPerformed routes each event by that mode to a handler that takes its port
 * from the view or from the selected table rows. Most handlers ask for confirmation, build a text
 * body of BLADE and PORT blocks holding key=value settings, and send it through doPost, which
 * picks the post routine for the view type. Each post routine records its outcome in
 * m_postSuccess, and the caller checks that flag before running the shared refresher. The
 * remaining actions open dialogs or wizards, and all handlers share m_port, m_switch and
 * m_portTable, which the dispatch methods set before calling them.
 */
package com.obroren.web.port.event;

import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.Switch.Slot;
import com.obroren.dm.Switch.Switch;
import com.obroren.dm.authpolicy.AuthPolicyConfig;
import com.obroren.dm.ip.fcip.FCIPPort;
import com.obroren.dm.ip.fcip.FCIPTunnel;
import com.obroren.dm.ip.fcip.FCIPTunnelImpl;
import com.obroren.web.ag.MappingConfigurationDlg;
import com.obroren.web.common.DeviceDetailsAction;
import com.obroren.web.common.DeviceDetailsDialog;
import com.obroren.web.common.gui.BCloseOptionPane;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.MainPanel;
import com.obroren.web.common.gui.StatusBar;
import com.obroren.web.common.gui.ViewAdapter;
import com.obroren.web.common.gui.ViewAdapterFactory;
import com.obroren.web.fcip.FCIPException;
import com.obroren.web.fcip.controller.FCIPController;
import com.obroren.web.fcip.dialog.BaseFCIPDialog;
import com.obroren.web.fcip.dialog.FCIPConfigWizard;
import com.obroren.web.fcip.dialog.FCIPTunnelCfgDialog;
import com.obroren.web.fcip.view.FCIPTunnelVAImpl;
import com.obroren.web.fcip.view.ShowIPSecPolicyDialog;
import com.obroren.web.fcr.viewadapters.FCRExPortViewAdapter;
import com.obroren.web.fcr.views.ExPortTable;
import com.obroren.web.fcr.views.RouterPortCostDlg;
import com.obroren.web.newfw.AwtUtil;
import com.obroren.web.port.PortActionFailedException;
import com.obroren.web.port.PortTableModel;
import com.obroren.web.port.PostController;
import com.obroren.web.port.refresh.FCTabRefreshController;
import com.obroren.web.port.view.EnableTrunkAreaDlg;
import com.obroren.web.port.view.GeneralVAImpl;
import com.obroren.web.port.view.NportConfigurationDlg;
import com.obroren.web.port.view.PortGroupCfgDialog;
import com.obroren.web.port.view.PortIDDlg;
import com.obroren.web.port.view.PortSplitPane;
import com.obroren.web.port.view.PortSwapDlg;
import com.obroren.web.port.view.PortTable;
import com.obroren.web.port.view.PortVAImpl;
import com.obroren.web.port.view.RenamePortDlg;
import com.obroren.web.port.view.SlotVAImpl;
import com.obroren.web.port.view.SwitchVAImpl;
import com.obroren.web.port.view.TreeVAImpl;
import com.obroren.web.port.wizard.PortWizardDlg;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.JApplet;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Port Action Event Listener for different view adapters.
 *
 */

public class GeneralActionListener implements ActionListener{

	/**
	 * Class name of the refresher that FCTabRefreshController looks up after a successful post;
	 * handlers call runImmediately on it so the views reload the switch state they just changed.
	 */
	public static final String SWITCH_HTML_REFRESHER = "com.obroren.web.port.refresh.GeneralRefresher";	

	/**
	 * Adapter this listener was built for, used as the dialog parent and by doPost to choose the
	 * post routine; the FCIP tunnel branch of the constructor leaves it null.
	 */
	private ViewAdapter m_va =null;
	/**
	 * The typed adapter references below are filled by the constructor branch that matches; for a
	 * given listener at most one of them is non-null.
	 */
	private GeneralVAImpl m_genVaImpl = null;
	private SlotVAImpl m_slotVaImpl = null;
	private SwitchVAImpl m_switchVaImpl = null;
	private FCIPTunnelVAImpl m_tunnelVaImpl = null;
	private FCRExPortViewAdapter m_exPortVAImpl = null;
	/**
	 * Port the current action works on; portActionPerformed takes it from the port view,
	 * initializePort takes it from the first selected table row, and getPostFormatString and the
	 * single-port handlers read it.
	 */
	private Port m_port = null;
	/**
	 * Set only by portActionPerformed, so only port-view handlers may read it; the enable, disable
	 * and QoS handlers use it to check FMS mode.
	 */
	private Switch m_switch = null;
	/**
	 * Mode selector compared with equals by the dispatch, confirmation, message, swap, rename and
	 * PID handlers; the spelling must match the strings assigned in the constructor.
	 */
	private String m_currentVA = "Port";
	/**
	 * Shared singleton that performs every post; taken once at construction.
	 */
	private PostController m_postController = null;
	/**
	 * Applet context handed to each postData call.
	 */
	private JApplet m_context = null;
	/**
	 * Page that every configuration post targets.
	 */
	private final String HTML = "PortSetting.html";
	/**
	 * Outcome of the latest post: each post routine sets it to false before sending and to true
	 * only after postData returns, and the handlers read it right after doPost to decide whether
	 * to refresh.
	 */
	private boolean m_postSuccess = false;
    /**
     * Table whose model maps a row to its Port object; only initializePort sets it, so the slot
     * and switch dispatch must call initializePort before any handler looks up a row.
     */
    private PortTable m_portTable = null;
    private ExPortTable m_exPortTable = null;
    
    /**
     * Created on the first device-details request and reused for later ones.
     */
    private DeviceDetailsAction deviceDetailsAction;

	/** Creates a new instance of GeneralActionListener */
	public GeneralActionListener(ViewAdapter va) {
		// Type checks run in order and the first match wins; the mode string assigned in each
		// branch drives all later dispatch.
		if(va instanceof GeneralVAImpl) {
			m_genVaImpl = (GeneralVAImpl)va;
			m_currentVA = "Port";
			m_va = m_genVaImpl;
		} else if (va instanceof SlotVAImpl) {
			m_slotVaImpl = (SlotVAImpl)va;
			m_currentVA = "Slot";
			m_va = m_slotVaImpl;
		} else if(va instanceof SwitchVAImpl) {
			m_switchVaImpl = (SwitchVAImpl)va;
			m_currentVA = "Switch";
			m_va = m_switchVaImpl;
		}
		else if (va instanceof FCIPTunnelVAImpl)
		{
			// This branch keeps only the tunnel reference and the mode, so tunnel handling must
			// use m_tunnelVaImpl rather than m_va.
			m_tunnelVaImpl = (FCIPTunnelVAImpl)va;
			m_currentVA = "FCIPTunnel";
		}
		else if (va instanceof FCRExPortViewAdapter)
		{
			// Ex-Port adapters get their own mode string and also become m_va.
			m_exPortVAImpl = (FCRExPortViewAdapter)va;
			m_currentVA = "ExPort";
			m_va = m_exPortVAImpl;
		}

		// Both singletons are fetched once here and reused for every post this listener makes.
		m_postController = PostController.getInstance();
		m_context = AdvSwitchFactory.getInstance().getContext();
	}//end of <init>


	/**
	 * Routes the event by the mode chosen at construction; a mode without a branch here ignores
	 * the event.
	 */
	public void actionPerformed(ActionEvent e) {
		if (m_currentVA.equals("Port")) {
			portActionPerformed(e);
		} else if (m_currentVA.equals("Slot")){
			slotActionPerformed(e);
		} else if(m_currentVA.equals("Switch")) {
			switchActionPerformed(e);
		}
		else if (m_currentVA.equals("FCIPTunnel"))
		{
			tunnelActionPerformed(e);
		}
	}//end of actionPerformed()

	/**
	 * Shows a wait cursor, reports any stored tunnel errors on the status bar, then either shows
	 * the IPSec policies or, through the FCIP controller, opens the configuration wizard or the
	 * verify dialog; the finally block restores the cursor on every path.
	 */
	public void tunnelActionPerformed(ActionEvent e)
	{
		try
		{
			m_tunnelVaImpl.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			String actionCommand = e.getActionCommand();
			// The FCIP port comes from the tunnel view on each event, so the handler always works
			// on the port the view currently shows.
			FCIPPort m_portObj = m_tunnelVaImpl.getFCIPPort();
			// The tunnel may be null; the policy branch checks for that before building its
			// dialog.
			FCIPTunnel tunnelObj = m_portObj.getFCIPTunnel(false);
			// Errors are looked up first under the tunnel interface name and, when none are stored
			// there, under the implementation class name.
			HashMap errors = m_portObj.getErrorsFor(FCIPTunnel.class.getName());
			if (errors == null) errors = m_portObj.getErrorsFor(FCIPTunnelImpl.class.getName());
							
			// Tunnel errors take priority on the status bar; only when there are none does the
			// switch-level error check set it.
			if (errors != null && errors.size() > 0)
				StatusBar.getInstance().setStatusBar(errors.values());
			else
				GUIServices.getInstance().checkSwitchErrorAndSetStatusBar();
			// Policies are shown inside a plain message dialog whose content is the policy panel,
			// parented to the frame above the tunnel view.
			if(actionCommand.equals("showPolicy"))
			{
				if (tunnelObj != null)
					JOptionPane.showMessageDialog(getParentFrame(m_tunnelVaImpl), new ShowIPSecPolicyDialog(tunnelObj), "IP Security Policies", JOptionPane.PLAIN_MESSAGE);
			}
			else
			{
				FCIPController controller = null;
				if (m_tunnelVaImpl instanceof FCIPTunnelVAImpl)
				{								
					FCIPTunnelVAImpl tva = m_tunnelVaImpl;
					// The controller is obtained for this view and the port's GigE port, and is
					// told the selected FCIP port before any dialog reads it.
					controller = FCIPController.getInstance(tva, m_portObj.getGigEPort());
					controller.setSelectedFCIPPort(m_portObj);
					// Without the FCIP license both configuration commands are refused with an
					// exception dialog, so no wizard or verify dialog opens.
					if (!controller.hasFCIPLicenseOfSwitch())							
						controller.showException("Invalid operation:", new FCIPException("FCIP license is not installed on the switch."));												
					else if (actionCommand.indexOf("Config") >= 0)
					{
						// The wizard title ends with the controller's string for the selected GigE
						// port, and the wizard is registered on the controller before it is shown.
						FCIPConfigWizard wizard= new FCIPConfigWizard(controller.getFrame(), "Configure GigE Port and FCIP Tunnel: " + FCIPController.getPortString(controller.getSelectedGigEPort()), controller);
						controller.setWizard(wizard);
						wizard.showDialog();
					}
					else if(actionCommand.equals("VerifyTunnel"))
					{							
						// The verify dialog is titled with the tunnel index and opened in the
						// Verify option for this tunnel.
						FCIPTunnelCfgDialog dialog = new FCIPTunnelCfgDialog(controller.getFrame(), "FCIP Tunnel: " + tunnelObj.getTunnelIndex(), BaseFCIPDialog.Option.Verify, controller, tunnelObj);
						dialog.pack();
						dialog.setVisible(true);
					}												
				}	       				
				else throw new IllegalArgumentException("Invalid view:" + m_tunnelVaImpl.getClass().getName()); 									
									
			}
		}
		catch (Exception ex)
		{
			// Any exception, including a failed cast or missing tunnel, is only printed; the
			// finally block still resets the cursor.
			ex.printStackTrace();
		}
		finally
		{
			m_tunnelVaImpl.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}

	/**
	 * Handles actions from the single-port view by refreshing m_port and m_switch on every event,
	 * so handlers always see the port the view now shows and the switch as currently loaded.
	 */
	public void portActionPerformed(ActionEvent e) {
		String actionCommand = e.getActionCommand();       
		// Read from the view on each event rather than cached, because the same listener serves
		// whatever port the view is showing.
		m_port = m_genVaImpl.getPort();
		m_switch = AdvSwitchFactory.getInstance().getSwitch(false);
		
		// PortSwap is tested in its own if, before and outside the chain, so it runs first and the
		// chain below then finds no match for it.
		if(actionCommand.equals("PortSwap"))
			swapActionPerformed();		
		
		// Some commands below are matched exactly and others with equalsIgnoreCase; the menu
		// strings sent to this listener must follow the same rule as the branch that handles them.
		if(actionCommand.equals("Rename"))
			renameActionPerformed();
		else if(actionCommand.equals("EditConfiguration"))
			editCfgActionPerformed();
		else if(actionCommand.equals("Enable"))
			portVAEnableActionPerformed();
		else if(actionCommand.equals("Disable"))
			portVADisableActionPerformed();
		else if (actionCommand.equals("PersistentEnable"))
			portVAPersistentEnableActionPerformed();
		else if (actionCommand.equals("PersistentDisable"))
			portVAPersistentDisableActionPerformed();
		else if (actionCommand.equals("EnableTrunk"))
			portVAEnableTrunkingActionPerformed();			
		else if (actionCommand.equals("DisableTrunk"))
			portVADisableTrunkingActionPerformed();
		else if (actionCommand.equals("Enable NPIV"))
			portVAEnableNPIVActionPerformed();
		else if (actionCommand.equals("Disable NPIV"))
			portVADisableNPIVActionPerformed();
		else if (actionCommand.equalsIgnoreCase("RouterPortCost"))
			setRouterPortCost();			
		else if(actionCommand.equalsIgnoreCase("Reserve Port"))
			portVAConfigureDPOD("Reserve Port");
		else if(actionCommand.equalsIgnoreCase("Release Port"))
			portVAConfigureDPOD("Release Port");
		else if(actionCommand.equalsIgnoreCase("DeviceDetails"))
			deviceDetailsActionPerformed();
		else if(actionCommand.equalsIgnoreCase("Re-Authenticate"))
			portVAReAuthenticationAction();
		else if (actionCommand.equalsIgnoreCase("FastWrite Enable"))
			portVAFastWriteEnableActionPerformed();
		else if (actionCommand.equalsIgnoreCase("FastWrite Disable"))
			portVAFastWriteDisableActionPerformed();
		else if (actionCommand.equals("QoS Enable"))
			portVAQOSEnableActionPerformed();
		else if (actionCommand.equals("QoS Disable"))
			portVAQOSDisableActionPerformed();
		else if (actionCommand.equals("Configure Trunk Group"))
			configureTA_ActionPerformed();
		else if (actionCommand.equals("Bind PID (Alt+Y)"))
			bindUserPID_ActionPerformed();
		else if (actionCommand.equals("Un-Bind PID (Alt+Z)"))
			unBindUserPID_ActionPerformed();
	}//end of portActionPerformed()
	
	/**
	 * Shows the name-server details for the port's WWN in a dialog placed over the view.
	 */
	public void deviceDetailsActionPerformed() {
		if(deviceDetailsAction == null)
			deviceDetailsAction = new DeviceDetailsAction();			
		// A port inside a trunk area that has a logical WWN is looked up by that logical WWN;
		// every other port uses its own WWN.
		if( m_port.isTrunkAreaPresent()&& (m_port.getLogicalPortWWN()!= null))			
		deviceDetailsAction.setPortWWN(m_port.getLogicalPortWWN());
		else
			deviceDetailsAction.setPortWWN(m_port.getWwn());	
		// Building the dialog also fetches the name-server info; any failure there ends the action
		// silently with no dialog.
		try{
			DeviceDetailsDialog dialog= new DeviceDetailsDialog(AwtUtil.getParentFrame(m_va.getComponent()), deviceDetailsAction.getNSInfo());
			dialog.setLocationRelativeTo(m_va.getComponent());
			dialog.setVisible(true);
		}catch(Exception e){
			return;
		}
	}

	/**
	 * Handles actions from the slot view's port table; initializePort binds m_portTable and sets
	 * m_port to the first selected row before dispatch, so single-port handlers such as rename and
	 * edit act on that row while batch handlers read every selected row themselves.
	 */
	public void slotActionPerformed(ActionEvent e) {

		String actionCommand = e.getActionCommand();
		PortTable table = m_slotVaImpl.getTable();
		initializePort(table);

		// Like the port view, PortSwap is handled outside the chain and runs before it.
		if(actionCommand.equals("PortSwap"))
			swapActionPerformed();	
		
		// ViewDetails opens the selected port in the port-info view instead of changing any
		// setting.
		if (actionCommand.equals("ViewDetails"))
			setTreeNodeDisplayGeneral(table);		
		else if (actionCommand.equals("Rename"))
			renameActionPerformed();
		else if(actionCommand.equals("EditConfiguration"))
			editCfgActionPerformed();
		else if (actionCommand.equals("Enable")) 
			slotVAEnableActionPerformed(table);
		else if (actionCommand.equals("Disable"))
			slotVADisableActionPerformed(table);
		else if (actionCommand.equals("PersistentEnable"))
			slotVAPersistentEnableActionPerformed(table);
		else if (actionCommand.equals("PersistentDisable"))
			slotVAPersistentDisableActionPerformed(table);
		else if (actionCommand.equals("EnableTrunk"))
			slotVAEnableTrunkActionPerformed(table);
		else if (actionCommand.equals("DisableTrunk"))
			slotVADisableTrunkActionPerformed(table);			
		else if (actionCommand.equals("Enable NPIV"))
			slotVAEnableNPIVActionPerformed(table);
		else if (actionCommand.equals("Disable NPIV"))
			slotVADisableNPIVActionPerformed(table);
		else if(actionCommand.equalsIgnoreCase("Reserve Port"))
			slotVALicenseConfigureActionPerformed("Reserve Port",table);
		else if(actionCommand.equalsIgnoreCase("Release Port"))
			slotVALicenseConfigureActionPerformed("Release Port",table);
		else if(actionCommand.equalsIgnoreCase("Re-Authenticate"))
			slotVAReAuthenticationAction(table);
		else if (actionCommand.equalsIgnoreCase("FastWrite Enable"))
			slotVAFastWriteEnableActionPerformed(table);
		else if (actionCommand.equalsIgnoreCase("FastWrite Disable"))
			slotVAFastWriteDisableActionPerformed(table);
		else if (actionCommand.equalsIgnoreCase("Configure N-Port Groups"))
			slotVAPortGroupConfigAction();
		else if (actionCommand.equalsIgnoreCase("Configure F-N Port Mappings"))
			slotVAPortMappingConfigAction();
		else if (actionCommand.equals("QoS Enable"))
			slotVAQOSEnableActionPerformed(table);
		else if (actionCommand.equals("QoS Disable"))
			slotVAQOSDisableActionPerformed(table);
		else if (actionCommand.equals("Configure Trunk Group"))
			configureTA_ActionPerformed();		
		else if (actionCommand.equals("Bind PID (Alt+Y)"))
			bindUserPID_ActionPerformed();
		else if (actionCommand.equals("Un-Bind PID (Alt+Z)"))
			unBindUserPID_ActionPerformed();		
	}//end of slotActionPerformed()

	// Handles the actions for the switch nodes of the FC tab, using the same
	// per-port actions as the slot view.
	private void switchActionPerformed(ActionEvent e) {

		// The switch view offers the same port table as the slot view, so the same table-based
		// handlers serve both; initializePort again must run first to bind m_portTable and m_port.
		String actionCommand = e.getActionCommand();
		PortTable table = m_switchVaImpl.getTable();
		initializePort(table);

		if(actionCommand.equals("PortSwap")) swapActionPerformed();
		
		if (actionCommand.equals("ViewDetails")) setTreeNodeDisplayGeneral(table);
		else if (actionCommand.equals("Rename")) renameActionPerformed();
		else if(actionCommand.equals("EditConfiguration")) editCfgActionPerformed();
		else if (actionCommand.equals("Enable")) slotVAEnableActionPerformed(table);
		else if (actionCommand.equals("Disable")) slotVADisableActionPerformed(table);
		else if (actionCommand.equals("PersistentEnable")) slotVAPersistentEnableActionPerformed(table);
		else if (actionCommand.equals("PersistentDisable")) slotVAPersistentDisableActionPerformed(table);
		else if (actionCommand.equals("EnableTrunk")) slotVAEnableTrunkActionPerformed(table);
		else if (actionCommand.equals("DisableTrunk")) slotVADisableTrunkActionPerformed(table);
		else if (actionCommand.equals("Enable NPIV")) slotVAEnableNPIVActionPerformed(table);
		else if (actionCommand.equals("Disable NPIV")) slotVADisableNPIVActionPerformed(table);
		else if (actionCommand.equalsIgnoreCase("Reserve Port")) slotVALicenseConfigureActionPerformed("Reserve Port",table);
		else if(actionCommand.equalsIgnoreCase("Release Port")) slotVALicenseConfigureActionPerformed("Release Port", table);
		else if(actionCommand.equalsIgnoreCase("Re-Authenticate")) slotVAReAuthenticationAction(table);
		else if (actionCommand.equalsIgnoreCase("FastWrite Enable")) slotVAFastWriteEnableActionPerformed(table);
		else if (actionCommand.equalsIgnoreCase("FastWrite Disable")) slotVAFastWriteDisableActionPerformed(table);
		else if (actionCommand.equalsIgnoreCase("Configure N-Port Groups")) slotVAPortGroupConfigAction();
		else if (actionCommand.equalsIgnoreCase("Configure F-N Port Mappings")) slotVAPortMappingConfigAction();
		else if (actionCommand.equals("QoS Enable")) slotVAQOSEnableActionPerformed(table);
		else if (actionCommand.equals("QoS Disable")) slotVAQOSDisableActionPerformed(table);
		else if (actionCommand.equals("Configure Trunk Group")) configureTA_ActionPerformed();
		else if (actionCommand.equals("Bind PID (Alt+Y)")) bindUserPID_ActionPerformed();
		else if (actionCommand.equals("Un-Bind PID (Alt+Z)")) unBindUserPID_ActionPerformed();
	}//end of switchActionPerformed()

	/**
	 * Opens the trunk-area dialog for m_port, parented to the frame above the current view; the
	 * reference is not used afterwards.
	 */
	private void configureTA_ActionPerformed() {
		EnableTrunkAreaDlg trunkDlg = 
			new EnableTrunkAreaDlg(getParentFrame(m_va.getComponent()), m_port);
	}
	
	/**
	 * Moves the display to the selected port by asking the factory for a "PortInfo" adapter,
	 * giving it the port as its model and placing it on the right of the split pane, then
	 * selecting the same port in the tree on the left so both panes agree; with no row selected
	 * nothing changes.
	 */
	private void setTreeNodeDisplayGeneral(PortTable table) {
		int row = table.getSelectedRow();
		if(row != -1) {
			PortVAImpl portVA = null;
			// m_port is overwritten with the row's port, so later handlers on this listener act on
			// it.
			m_port = (Port)getPortObjectFromTable(row);
			portVA = (PortVAImpl)ViewAdapterFactory.getInstance().getViewAdapter("PortInfo", m_port);
			portVA.setModel(m_port);

            PortSplitPane.getInstance().setRightComponent(portVA.getComponent());
            TreeVAImpl treePanel = (TreeVAImpl)PortSplitPane.getInstance().getLeftComponent();
            treePanel.selectNode(m_port);
        }
	}

	/**
	 * Opens the port swap dialog for the port of the current view, passing whether the switch is
	 * chassis based.
	 */
	public void swapActionPerformed() {

		if(m_currentVA.equals("Port")) {			
			// In port mode the chassis flag is read through the port's slot and switch.
			if(m_genVaImpl.getPort().getSlot().getSwitch().isChassisBased())
				new PortSwapDlg(m_genVaImpl.getPort(), getParentFrame(m_genVaImpl), true);
			else
				new PortSwapDlg(m_genVaImpl.getPort(), getParentFrame(m_genVaImpl), false);
		} else if(m_currentVA.equals("Slot")) {
            // In slot mode the dialog opens for the first selected row and the chassis flag is
            // passed as true; with no row selected nothing opens.
            PortTable table = m_slotVaImpl.getTable();
            int row = table.getSelectedRow();
			if(row != -1){
				Port port = (Port)getPortObjectFromTable(row);
				new PortSwapDlg(port, getParentFrame(m_slotVaImpl), true);
			}
		} else if(m_currentVA.equals("Switch")) {
			// In switch mode the chassis flag comes from the switch view's own switch.
			boolean isChassisBased = false;
			PortTable table = m_switchVaImpl.getTable();
			if(m_switchVaImpl.getSwitch().isChassisBased()) {
				isChassisBased = true;
			}//end of if
			int row = table.getSelectedRow();
			if(row != -1){
				Port port = (Port)getPortObjectFromTable(row);
				new PortSwapDlg(port, getParentFrame(m_switchVaImpl), isChassisBased);
			}
		}//end of if-else
	}//end of swapActionPerformed()

	/**
	 * Opens the rename dialog for the port view's port or for the first selected row in a slot or
	 * switch table; no dialog opens when no row is selected.
	 */
	public void renameActionPerformed() {

		if(m_currentVA.equals("Port")) {
			new RenamePortDlg(m_genVaImpl.getPort(), getParentFrame(m_genVaImpl));	
		} else if(m_currentVA.equals("Slot")) {
            PortTable table = m_slotVaImpl.getTable();
            int row = table.getSelectedRow();
			if(row != -1){
				Port port = (Port)getPortObjectFromTable(row);
				new RenamePortDlg(port, getParentFrame(m_slotVaImpl));
			}
		} else if(m_currentVA.equals("Switch")) {
			PortTable table = m_switchVaImpl.getTable();
			int row = table.getSelectedRow();		
			if(row != -1){
				Port port = (Port)getPortObjectFromTable(row);
				new RenamePortDlg(port, getParentFrame(m_switchVaImpl));
			}
		}
	}//end of renameActionPerformed()
	
	/**
	 * Only the port view offers the router port cost dialog; in any other mode the call does
	 * nothing.
	 */
	public void setRouterPortCost()
	{
		// The dialog is built, created and then shown, in that order.
		RouterPortCostDlg dlg = null;
		if(m_currentVA.equals("Port"))
		{
			dlg = new RouterPortCostDlg(getParentFrame(m_genVaImpl), m_genVaImpl.getPort());
			dlg.create();
			dlg.showDialog();
		}
		
		
	}

	/**
	 * Walks up the parent chain recursively and returns the first Frame found; the component must
	 * sit inside a Frame, because when the chain runs out getParent returns null and the next call
	 * fails on it.
	 */
	private Frame getParentFrame(Component c) {

        Container cont = c.getParent();
        if(cont instanceof Frame) {
            return (Frame)cont;
        }//end of if

        return getParentFrame(cont);
    }//end of getParentFrame();

    /**
     * Does nothing when no port is set. On switches where isAGEnabled is true the N-port
     * configuration dialog opens; otherwise the FC port wizard opens, after a confirmation when
     * the port is online.
     */
    public void editCfgActionPerformed() {

        if (m_port != null) {
			if(m_port.getSlot().getSwitch().isAGEnabled()) {
				new NportConfigurationDlg(getParentFrame(m_va.getComponent()),m_port);
			} else {
				// An online port carries traffic, so the user must answer Yes (option 0) before
				// the wizard opens; any other answer, including closing the dialog, stops here.
				if (m_port.isOnline()){
					String msg = "Selected Port (" +m_port.getPortType()+") is online, and changing its configuration may disrupt traffic.\n" +
							"Do you want to continue ?";
					int ans = JOptionPane.showConfirmDialog(m_va.getComponent(),msg,"Confirmation", JOptionPane.YES_NO_OPTION);
					if(ans !=0) return;
				}
				String wizardTitle = "";
                String titlePrefix = "FC Port Configuration Wizard ";
                wizardTitle = titlePrefix;
				// The wizard follows the main panel's basic or advanced mode, starts at its
				// configuration step and is modal.
				PortWizardDlg dlg = new PortWizardDlg(m_port, wizardTitle, false);
				dlg.setMode(MainPanel.isCurrentModeIsBasic());
				dlg.setConfigurationWizardStep();
				dlg.setModal(true);
				dlg.showDialog();
				dlg.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			}
		}//end of if
    }//end of editCfgActionPerformed()


	/**
	 * Reserves or releases a POD license on every selected port: each port that is found adds one
	 * PORT block carrying licensedPort=Yes or licensedPort=No, then one confirmation covers the
	 * whole batch and a successful post triggers the refresh.
	 */
	private void slotVALicenseConfigureActionPerformed(String action,PortTable table){
		int[] selectedRows = table.getSelectedRows();

		int colCount = table.getColumnCount()-1;
		StringBuffer portString = new StringBuffer();
		Vector portList = new Vector();
		Port port = null;
		String message = "";
		// Rows of -1 and rows without a port object are skipped, so the port list can end up
		// shorter than the selection.
		for(int i = 0; i < selectedRows.length;i++) {
            if (selectedRows[i] != -1) {
				port = (Port)getPortObjectFromTable(selectedRows[i]);
				if(port != null) {
					portList.add(port);
					int slotNumber =port.getSlotNumber();
					int portNumber = port.getPortNumber();
					int portCount = port.getSlot().getPortCount();
					String actionString = "";
					
					if("Release Port".equals(action)){
						actionString = "licensedPort=No";
						// The message is set inside the loop, so it depends on at least one
						// selected row mapping to a port.
						message = "You are about to release POD license "+" for the selected "+" ports.\nAre you sure you want to continue?";					  
					} else {
						actionString = "licensedPort=Yes";
						message = "You are about to reserve POD license "+" for the selected "+" ports.\nAre you sure you want to continue?";
					}
					
					portString.append(getPortActionStr(slotNumber,portNumber,actionString));
				}
			}
		}
		// The accumulated blocks are wrapped by getPostFormatString, which uses m_port for its
		// BLADE and PORT header.
		if(showConfirmation(message) == 0) {
			String postString = getPostFormatString(portString.toString());
			doPost(postString,portList);
			if(m_postSuccess)
                FCTabRefreshController.getInstance().getRefresher(SWITCH_HTML_REFRESHER).runImmediately();
		}
	}//end of slotVALicenseConfigureActionPerformed
	
    /**
     * Enables every selected port in one post: the body is one BLADE header followed by a state=1
     * PORT block for each port found. For slot 1 ports 2 and 5 on a 16-port slot the body is
     * "\n--BEGIN BLADE 1\nportCount=16\n--END BLADE 1" then "\n--BEGIN PORT 1 2\nstate=1\n--END
     * PORT 1 2" and the same block for port 5.
     */
    private void slotVAEnableActionPerformed(PortTable table) {

		int[] selectedRows = table.getSelectedRows();
		int colCount = table.getColumnCount()-1;
		StringBuffer portString = new StringBuffer(); 
		int slotNumber = 0;
		Vector portList = new Vector();
		Port port = null;
		for(int i = 0; i < selectedRows.length;i++) {
            	if (selectedRows[i] != -1) {
				port = (Port)getPortObjectFromTable(selectedRows[i]);
				if(port != null) {
					portList.add(port);
					slotNumber =port.getSlotNumber();
					int portNumber = port.getPortNumber();
					int portCount = port.getSlot().getPortCount();
					String actionString = "";
					
					actionString = "state=1";	  
					// The BLADE header is added only for index 0, so it carries the slot and port
					// count of the first selected port, and only when that row maps to a port.
					if ( i == 0)	/* Required for only one process */            	   
		            {
						portString.append(getPortCountStr(slotNumber,portCount));	//portCount is from Slot
					}				
										
					portString.append(getPortActionStr(slotNumber,portNumber,actionString));
				}
			}
		}
	    // The count in the message is the number of selected rows, not the number of ports found.
	    String message = "You are about to enable "+selectedRows.length+" port(s)"+".\nAre you sure you want to continue?";
		if(showConfirmation(message) == 0) {
			ArrayList failedList = new ArrayList();
			String postString = portString.toString();
			// An empty body means no selected row mapped to a port, so nothing is posted and no
			// refresh runs.
			if(!postString.trim().equals("")) {
					doPost(postString,portList);
					if(m_postSuccess)
                        FCTabRefreshController.getInstance().getRefresher(SWITCH_HTML_REFRESHER).runImmediately();
			}//end of if
		}//end of if		
	}//end of slotVAEnableActionPerformed()

	/**
	 * Disables every selected port in one post, building the same BLADE header and per-port blocks
	 * as the enable handler but with state=0.
	 */
	private void slotVADisableActionPerformed(PortTable table) {

		int[] selectedRows = table.getSelectedRows();
		int colCount = table.getColumnCount()-1;
		StringBuffer portString = new StringBuffer();
		Vector portList = new Vector();
		Port port = null;
		for(int i = 0; i < selectedRows.length;i++) {
            	if (selectedRows[i] != -1) {
				port = (Port)getPortObjectFromTable(selectedRows[i]);
				if(port != null) {
					portList.add(port);
					int slotNumber =port.getSlotNumber();
					int portNumber = port.getPortNumber();
					int portCount = port.getSlot().getPortCount();
					String actionString = "";
					
					actionString = "state=0";
					if ( i == 0)	/* Required for only one process */            	   
		            {
						portString.append(getPortCountStr(slotNumber,portCount));		//portCount is from Slot
					}
					
					portString.append(getPortActionStr(slotNumber,portNumber,actionString));
				}
			}
		}
		// The message counts selected rows; the post and refresh run only when the user answers
		// Yes and the body is not blank.
		String message = "You are about to disable "+selectedRows.length+" port(s)"+".\nAre you sure you want to continue?";
		if(showConfirmation(message) == 0) {
			ArrayList failedList = new ArrayList();
			String postString = portString.toString();
			if(!postString.trim().equals("")) {
					doPost(postString,portList);
					if(m_postSuccess)
						FCTabRefreshController.getInstance().getRefresher(SWITCH_HTML_REFRESHER).runImmediately();
			}//end of if
		}//end of if
	}//end of slotVADisableActionPerformed()
	
	/**
	 * Turns QoS on for every selected port: one BLADE header from the first selected port, then an
	 * iSQosEnabled=1 block for each port found, posted once after confirmation.
	 */
	private void slotVAQOSEnableActionPerformed(PortTable table) {
		int[] selectedRows = table.getSelectedRows();
		int colCount = table.getColumnCount()-1;
		StringBuffer portString = new StringBuffer(); 
		int slotNumber = 0;
		Vector portList = new Vector();
		Port port = null;
		for(int i = 0; i < selectedRows.length;i++) {
            	if (selectedRows[i] != -1) {
				port = (Port)getPortObjectFromTable(selectedRows[i]);
				if(port != null) {
					portList.add(port);
					slotNumber =port.getSlotNumber();
					int portNumber = port.getPortNumber();
					int portCount = port.getSlot().getPortCount();
					String actionString = "";
					
					actionString = "iSQosEnabled=1";	  
					if ( i == 0)	/* Required for only one process */            	   
		            {
						portString.append(getPortCountStr(slotNumber,portCount));	//portCount is from Slot
					}				
										
					portString.append(getPortActionStr(slotNumber,portNumber,actionString));
				}
			}
		}
	    String message = "You are about to enable QOS for "+selectedRows.length+" port(s)"+".\nAre you sure you want to continue?";
		if(showConfirmation(message) == 0) {
			ArrayList failedList = new ArrayList();
			String postString = portString.toString();
			if(!postString.trim().equals("")) {
					doPost(postString,portList);
					if(m_postSuccess)
                FCTabRefreshController.getInstance().getRefresher(SWITCH_HTML_REFRESHER).runImmediately();
			}//end of if
		}//end of if
	}//end of slotVAQOSEnableActionPerformed()
	
	/**
	 * Turns QoS off for every selected port using the same layout as the QoS enable handler, with
	 * iSQosEnabled=0.
	 */
	private void slotVAQOSDisableActionPerformed(PortTable table) {

		int[] selectedRows = table.getSelectedRows();
		int colCount = table.getColumnCount()-1;
		StringBuffer portString = new StringBuffer();
		Vector portList = new Vector();
		Port port = null;
		for(int i = 0; i < selectedRows.length;i++) {
            	if (selectedRows[i] != -1) {
				port = (Port)getPortObjectFromTable(selectedRows[i]);
				if(port != null) {
					portList.add(port);
					int slotNumber =port.getSlotNumber();
					int portNumber = port.getPortNumber();
					int portCount = port.getSlot().getPortCount();
					String actionString = "";
					
					actionString = "iSQosEnabled=0";
					if ( i == 0)	/* Required for only one process */            	   
		            {
												
						portString.append(getPortCountStr(slotNumber,portCount));		//portCount is from Slot
					}
					
					portString.append(getPortActionStr(slotNumber,portNumber,actionString));
				}
			}
		}
		String message = "You are about to disable QOS for "+selectedRows.length+" port(s)"+".\nAre you sure you want to continue?";
		if(showConfirmation(message) == 0) {
			ArrayList failedList = new ArrayList();
			String postString = portString.toString();
			if(!postString.trim().equals("")) {
					doPost(postString,portList);
					if(m_postSuccess)
                FCTabRefreshController.getInstance().getRefresher(SWITCH_HTML_REFRESHER).runImmediately();
			}//end of if
		}//end of if
	}//end of slotVAQOSDisableActionPerformed()
	
	/**
	 * Turns NPIV off for every selected port; unlike the state and QoS handlers, the body holds
	 * only PORT blocks with npivEnabled=0 and no BLADE header.
	 */
	private void slotVADisableNPIVActionPerformed(PortTable table) {

		int[] selectedRows = table.getSelectedRows();
		int colCount = table.getColumnCount()-1;
		StringBuffer portString = new StringBuffer();
		Vector portList = new Vector();
		Port port = null;
		for(int i = 0; i < selectedRows.length;i++) {
            	if (selectedRows[i] != -1) {
				port = (Port)getPortObjectFromTable(selectedRows[i]);
				if(port != null) {
					portList.add(port);
					int slotNumber =port.getSlotNumber();
					int portNumber = port.getPortNumber();
					int portCount = port.getSlot().getPortCount();
					String actionString = "";
					
					actionString = "npivEnabled=0";
					
					portString.append(getPortActionStr(slotNumber,portNumber,actionString));
				}
			}
		}
		String message = "You are about to disable NPIV support for "+selectedRows.length+" port(s)"+".\nAre you sure you want to continue?";
		if(showConfirmation(message) == 0) {
			String postString = portString.toString();
			if(!postString.trim().equals("")) {
					doPost(postString,portList);
					if(m_postSuccess)
                FCTabRefreshController.getInstance().getRefresher(SWITCH_HTML_REFRESHER).runImmediately();
			}//end of if
		}//end of if
	}//end of slotVADisableNPIVActionPerformed()
	
	/**
	 * Turns NPIV on for every selected port with npivEnabled=1 PORT blocks only, again without a
	 * BLADE header.
	 */
	private void slotVAEnableNPIVActionPerformed(PortTable table) {

		int[] selectedRows = table.getSelectedRows();
		StringBuffer portString = new StringBuffer(); 
		Vector portList = new Vector();
		Port port = null;
		for(int i = 0; i < selectedRows.length;i++) {
            	if (selectedRows[i] != -1) {
				port = (Port)getPortObjectFromTable(selectedRows[i]);
				if(port != null) {
					portList.add(port);
					int slotNumber =port.getSlotNumber();
					int portNumber = port.getPortNumber();
					int portCount = port.getSlot().getPortCount();
					String actionString = "";
					
					actionString = "npivEnabled=1";	  
										
					portString.append(getPortActionStr(slotNumber,portNumber,actionString));
				}
			}
		}
		// This message has no space after "for", so the count follows the word directly.
		String message = "You are about to enable NPIV support for" + selectedRows.length + " port(s)" + ".\nAre you sure you want to continue?";
		if(showConfirmation(message) == 0) {
			ArrayList failedList = new ArrayList();
			String postString = portString.toString();
			if(!postString.trim().equals("")) {
					doPost(postString,portList);
					if(m_postSuccess)
                FCTabRefreshController.getInstance().getRefresher(SWITCH_HTML_REFRESHER).runImmediately();
			}//end of if
		}//end of if	
	}//end of slotVAEnableNPIVActionPerformed()

	/**
	 * Persistent enable clears the persistent-disable setting: each port found gets
	 * persistentDisable=0, after a BLADE header taken from the first selected port.
	 */
	private void slotVAPersistentEnableActionPerformed(PortTable table) {

		int[] selectedRows = table.getSelectedRows();
		StringBuffer portString = new StringBuffer();
		Port port = null;
		Vector portList = new Vector();
		for(int i = 0; i < selectedRows.length;i++) {
            	if (selectedRows[i] != -1) {
				port = (Port)getPortObjectFromTable(selectedRows[i]);
				if(port != null) {
					portList.add(port);
					int slotNumber =port.getSlotNumber();
					int portNumber = port.getPortNumber();
					int portCount = port.getSlot().getPortCount();
					String actionString = "";
					
					actionString = "persistentDisable=0";	
					
					if ( i == 0)	/* Required for only one process */            	   
		            {
						portString.append(getPortCountStr(slotNumber,portCount));		//portCount is from Slot
					}					
					portString.append(getPortActionStr(slotNumber,portNumber,actionString));
				}
			}
		}
		String message = "You are about to persistent enable "+selectedRows.length+" port(s)"+".\nAre you sure you want to continue?";
		if(showConfirmation(message) == 0) {
			ArrayList failedList = new ArrayList();
			String postString = portString.toString();
			if(!postString.trim().equals("")){
					doPost(postString,portList);
					if(m_postSuccess)
                FCTabRefreshController.getInstance().getRefresher(SWITCH_HTML_REFRESHER).runImmediately();
			}//end of if
		}//end of if
	}//end of slotVAPersistentEnableActionPerformed()
	
	/**
	 * Enables FC FastWrite on the selected ports that do not have it yet, then checks the
	 * per-group limit before asking for confirmation.
	 */
	private void slotVAFastWriteEnableActionPerformed(PortTable table) {

		int[] selectedRows = table.getSelectedRows();
		StringBuffer portString = new StringBuffer();
		int firstGroupSelectedPortsForEnabling =0;
		int secondGroupSelectedPortsForEnabling =0;
		int firstGroupEnabledPorts =0;
		int secondGroupEnabledPorts =0;
		Port port = null;
		Vector portList = new Vector();
		for(int i = 0; i < selectedRows.length;i++) {
            	if (selectedRows[i] != -1) {
				port = (Port)getPortObjectFromTable(selectedRows[i]);
				if(port != null) {
					portList.add(port);
					int slotNumber =port.getSlotNumber();
					int portNumber = port.getPortNumber();
					int portCount = port.getSlot().getPortCount();
					
					// Ports that already have FastWrite get no block and are left out of the group
					// counts.
					if(!(port.isFCFastWriteEnabled())) {
						// Integer division puts ports 0 to 7 in group 0; every other port number,
						// 8 and above, is counted in the second group.
						int portGroup = portNumber/8;
						if(portGroup ==0)
							firstGroupSelectedPortsForEnabling +=1;
						else
							secondGroupSelectedPortsForEnabling+=1;
						String actionString = "";
						
						actionString = "FCFastwriteEnabled=Yes";	
						portString.append(getPortActionStr(slotNumber,portNumber,actionString));
					}
				}
			}
		}
		// At most four ports per group may have FastWrite: new selections plus ports already
		// enabled on m_port's slot must not exceed four. With ports 0, 3 and 4 already enabled,
		// selecting ports 1 and 6 gives 2 + 3 = 5, so the message is shown and nothing is posted.
		if(firstGroupSelectedPortsForEnabling!=0) {
			// The enabled count comes from m_port's slot, which initializePort set from the first
			// selected row, so every selected port is treated as being on that slot.
			firstGroupEnabledPorts = getFirstGroupEnabledPorts(m_port.getSlot());
			if((firstGroupSelectedPortsForEnabling+firstGroupEnabledPorts)>4) {
				showMessage("FC Fastwrite can be configured for only four ports in the group (Ports [0-7]) ");
				return;
			}
		}
		if(secondGroupSelectedPortsForEnabling!=0) {
			secondGroupEnabledPorts = getSecondGroupEnabledPorts(m_port.getSlot());
			if((secondGroupSelectedPortsForEnabling + secondGroupEnabledPorts)>4) {
				showMessage("FC Fastwrite can be configured for only four ports in the group (Ports [8-15]) ");
				return;
			}
		}
		// The count here is the number of ports that will actually change.
		String message = "You are about to enable FastWrite on " + (firstGroupSelectedPortsForEnabling + secondGroupSelectedPortsForEnabling) + " port(s)"+".\nAre you sure you want to continue?";
		if(showConfirmation(message) == 0) {
			ArrayList failedList = new ArrayList();
			String postString = portString.toString();
			if(!postString.trim().equals("")) {
					// The body is also written to standard output before posting.
					System.out.println(postString);
					doPost(postString,portList);
					if(m_postSuccess)
                FCTabRefreshController.getInstance().getRefresher(SWITCH_HTML_REFRESHER).runImmediately();
					
			}//end of if
		}//end of if
	}//end of slotVAFastWriteEnableActionPerformed()
	
	/**
	 * Disables FastWrite only on selected ports that have it, adding one FCFastwriteEnabled=No
	 * block for each and counting them for the message.
	 */
	private void slotVAFastWriteDisableActionPerformed(PortTable table) {

		int[] selectedRows = table.getSelectedRows();
		StringBuffer portString = new StringBuffer();
		Port port = null;
		int numberofEnabledPorts=0;
		Vector portList = new Vector();
		for(int i = 0; i < selectedRows.length;i++) {
            	if (selectedRows[i] != -1) {
				port = (Port)getPortObjectFromTable(selectedRows[i]);
				if(port != null) {
					portList.add(port);
					int slotNumber =port.getSlotNumber();
					int portNumber = port.getPortNumber();
					if(port.isFCFastWriteEnabled()) {
						String actionString = "";
						numberofEnabledPorts += 1;
						actionString = "FCFastwriteEnabled=No";	
						portString.append(getPortActionStr(slotNumber,portNumber,actionString));
					}
				}
			}
		}
		
		// If none of the selected ports have FastWrite the body stays empty, so after confirmation
		// nothing is posted.
		String message = "You are about to disable FastWrite on " + numberofEnabledPorts + " port(s)"+".\nAre you sure you want to continue?";
		if(showConfirmation(message) == 0) {
			ArrayList failedList = new ArrayList();
			String postString = portString.toString();
			if(!postString.trim().equals("")) {
					System.out.println(postString);
					doPost(postString,portList);
					if(m_postSuccess)
                FCTabRefreshController.getInstance().getRefresher(SWITCH_HTML_REFRESHER).runImmediately();
					
			}//end of if
		}//end of if
	}//end of slotVAFastWriteDisableActionPerformed()
	
	/**
	 * Persistent disable sets persistentDisable=1 on every selected port, with a BLADE header
	 * taken from the first selected port.
	 */
	private void slotVAPersistentDisableActionPerformed(PortTable table) {

		int[] selectedRows = table.getSelectedRows();
		StringBuffer portString = new StringBuffer();
		Port port = null;
		Vector portList = new Vector();
		for(int i = 0; i < selectedRows.length;i++) {
            	if (selectedRows[i] != -1) {
				port = (Port)getPortObjectFromTable(selectedRows[i]);
				if(port != null) {
					portList.add(port);
					int slotNumber =port.getSlotNumber();
					int portNumber = port.getPortNumber();
					int portCount = port.getSlot().getPortCount();
					String actionString = "";
					
					actionString = "persistentDisable=1";	
					if ( i == 0)	/* Required for only one process */            	   
		            {   
						portString.append(getPortCountStr(slotNumber,portCount));			//portCount is from Slot
					}
					portString.append(getPortActionStr(slotNumber,portNumber,actionString));
				}
			}
		}
		String message = "You are about to persistent disable "+selectedRows.length+" port(s)"+".\nAre you sure you want to continue?";
		if(showConfirmation(message) == 0) {
			ArrayList failedList = new ArrayList();
			String postString = portString.toString();
			if(!postString.trim().equals("")){
					doPost(postString,portList);
					if(m_postSuccess)
                FCTabRefreshController.getInstance().getRefresher(SWITCH_HTML_REFRESHER).runImmediately();
			}//end of if
		}//end of if
	}//end of slotVAPersistentDisableActionPerformed()
		
	/**
	 * Enables trunking with trunkable=1 on every selected port, using one BLADE header from the
	 * first selected port.
	 */
	private void slotVAEnableTrunkActionPerformed(PortTable table) {

		int[] selectedRows = table.getSelectedRows();
		StringBuffer portString = new StringBuffer();
		Port port = null;
		Vector portList = new Vector();
		for(int i = 0; i < selectedRows.length;i++) {
            	if (selectedRows[i] != -1) {
				port = (Port)getPortObjectFromTable(selectedRows[i]);
				if(port != null) {
					portList.add(port);
					int slotNumber =port.getSlotNumber();
					int portNumber = port.getPortNumber();
					int portCount = port.getSlot().getPortCount();
					String actionString = "";
					
					actionString = "trunkable=1";	
					if ( i == 0)	/* Required for only one process */            	   
		            {					
						portString.append(getPortCountStr(slotNumber,portCount));			//portCount is from Slot
					}
					
					portString.append(getPortActionStr(slotNumber,portNumber,actionString));
				}
			}
		}
		String message = "You are about to enable trunk on "+selectedRows.length+" port(s)"+".\nAre you sure you want to continue?";
		if(showConfirmation(message) == 0) {
			String postString = portString.toString();
			if(!postString.trim().equals("")) {		
					doPost(postString,portList);
					if(m_postSuccess)
                FCTabRefreshController.getInstance().getRefresher(SWITCH_HTML_REFRESHER).runImmediately();
			}//end of if
		}//end of if
	}//end of slotVAEnableTrunkActionPerformed()
	
	/**
	 * Disables trunking with trunkable=0 on every selected port, using the same body layout as the
	 * enable handler.
	 */
	private void slotVADisableTrunkActionPerformed(PortTable table) {

		int[] selectedRows = table.getSelectedRows();
		StringBuffer portString = new StringBuffer();
		Port port = null;
		Vector portList = new Vector();
		for(int i = 0; i < selectedRows.length;i++) {
            	if (selectedRows[i] != -1) {
				port = (Port)getPortObjectFromTable(selectedRows[i]);
				if(port != null) {
					portList.add(port);
					int slotNumber =port.getSlotNumber();
					int portNumber = port.getPortNumber();
					int portCount = port.getSlot().getPortCount();
					String actionString = "";
					
					actionString = "trunkable=0";	
					if ( i == 0)	/* Required for only one process */            	   
		            {					
						portString.append(getPortCountStr(slotNumber,portCount));			//portCount is from Slot
					}
					
					portString.append(getPortActionStr(slotNumber,portNumber,actionString));
				}
			}
		}
		String message = "You are about to disable trunk on "+selectedRows.length+" port(s)"+".\nAre you sure you want to continue?";
		if(showConfirmation(message) == 0) {
			String postString = portString.toString();
			if(!postString.trim().equals("")) {		
					doPost(postString,portList);
					if(m_postSuccess)
                FCTabRefreshController.getInstance().getRefresher(SWITCH_HTML_REFRESHER).runImmediately();
			}//end of if
		}//end of if
	}//end of slotVADisableTrunkActionPerformed()
	
	
	  /**
	   * Re-authenticates the selected ports in one call once every selected port qualifies and the
	   * user accepts the authentication warning.
	   */
	  public void slotVAReAuthenticationAction(PortTable table){
          ArrayList portList = new ArrayList();
          boolean isEorF_Port = true; 
          int[] selectedRows = table.getSelectedRows();
          for (int i = 0; i < selectedRows.length;i++) {
              if (selectedRows[i] != -1) {
                  Port port  = (Port)getPortObjectFromTable(selectedRows[i]);
                  if(port != null){
                      // A port qualifies only if its type is E-Port, F-Port or VE-Port, compared
                      // case-insensitively, and it is not a non-master member of a trunk area; a
                      // single port that fails this blocks the whole batch.
                      if(!("E-Port".equalsIgnoreCase(port.getPortType())||"F-Port".equalsIgnoreCase(port.getPortType())||"VE-Port".equalsIgnoreCase(port.getPortType()))||((port.isTrunkAreaPresent())&&(!port.isMasterPort()))) {
                          isEorF_Port = false;
                      } else{
                          portList.add(port);
                      }
                  }
              }
          }
          // The error dialog is parented to the port view reference whatever the current mode is.
          if(!isEorF_Port) {
              BCloseOptionPane.showCloseOptionDialog(m_genVaImpl, "Some of selected ports are not E/F-ports or Trunk Master.", "Error", JOptionPane.ERROR_MESSAGE);
              return;
          }
          // Re-authentication needs secrets or certificates already in place, so the user must
          // accept the warning text; any answer other than 0 stops here.
          if(0!=showConfirmation(AUTHINIT_MSG)){
              return;
          }
          // Failures from the policy call are reported through showDialog, whose title follows the
          // type of m_va.
          try {
              AuthPolicyConfig.getInstance().reAuthenticate(portList);
          }catch(Exception e){
              showDialog(e.getMessage(),m_va);
          }
      }
      
    /**
     * Built on first use and reused on later requests, so the dialog keeps its state between
     * openings.
     */
    private PortGroupCfgDialog portGroupCfgDlg = null;
	private void slotVAPortGroupConfigAction() {
		if ( portGroupCfgDlg ==null ) {
			// m_va itself is cast to JPanel to find the parent frame, unlike other handlers that
			// use its component.
			portGroupCfgDlg = new PortGroupCfgDialog(getParentFrame((JPanel)m_va) ,"Port Group Configuration", 500, 400);
		}
		portGroupCfgDlg.showModal();
	}
	private void slotVAPortMappingConfigAction() {
		// A new mapping dialog is created on every request, parented to the frame above the view's
		// component.
		MappingConfigurationDlg fnWiz=new MappingConfigurationDlg(getParentFrame((JPanel)m_va.getComponent()),"F-N Port Mapping Configuration");
	}
	
    /**
     * Returns the BLADE header that carries the slot's port count; for slot 2 with 32 ports it
     * returns "\n--BEGIN BLADE 2\nportCount=32\n--END BLADE 2". The leading newline lets blocks be
     * appended one after another.
     */
    private String getPortCountStr(int slotNumber, int portCount) {
	return "\n--BEGIN BLADE " + slotNumber + "\n" +                    
	"portCount="+portCount + "\n" +
	"--END BLADE " + slotNumber;
    }

	/**
	 * Returns one PORT block around a single setting; for slot 0, port 7 and "state=1" it returns
	 * "\n--BEGIN PORT 0 7\nstate=1\n--END PORT 0 7".
	 */
	private String getPortActionStr(int slotNumber,int portNumber,String actionString) {
		return
			"\n--BEGIN PORT " + slotNumber + " " + portNumber + "\n" +
			actionString + "\n" +
			"--END PORT " + slotNumber + " " + portNumber;
	}
	
	/**
	 * Disables the port view's port after confirmation; the FMS and non-FMS branches send the same
	 * state=0 body.
	 */
	public void portVADisableActionPerformed() {
		int slotNumber =m_port.getSlotNumber();
		int portNumber = m_port.getPortNumber();
		Vector portList = new Vector();
		String message = "You are about to disable port "+portNumber+".\nAre you sure you want to continue?";
		if(showConfirmation(message) == 0) {
			portList.add(m_port);
			if(m_switch.isFmsMode()) {
				
				String state = "state=0";
				String postString = getPostFormatString(state);
								
				doPost(postString,portList);			  
				if(m_postSuccess)
                FCTabRefreshController.getInstance().getRefresher(SWITCH_HTML_REFRESHER).runImmediately();
							
			} else {				
				String state = "state=0";
				String postString = getPostFormatString(state);
				
				doPost(postString,portList);
				if(m_postSuccess)
                FCTabRefreshController.getInstance().getRefresher(SWITCH_HTML_REFRESHER).runImmediately();
							
			}
		}
	}//end of portVADisableActionPerformed()
    
	/**
	 * Enables the port view's port after confirmation. In FMS mode the post always goes out;
	 * otherwise it is skipped when the port is persistently disabled, with no further message.
	 */
	public void portVAEnableActionPerformed() {
		int slotNumber =m_port.getSlotNumber();
		int portNumber = m_port.getPortNumber();
		String message = "You are about to enable port "+portNumber+".\nAre you sure you want to continue?";
		if(showConfirmation(message) == 0) {
			Vector portList = new Vector();
			portList.add(m_port);
			if(m_switch.isFmsMode()) {
				
				
				String state = "state=1";
				String postString = getPostFormatString(state);
								
				doPost(postString,portList);			  
				if(m_postSuccess)
                FCTabRefreshController.getInstance().getRefresher(SWITCH_HTML_REFRESHER).runImmediately();
							
			} else {
				if(!(m_port.isPersistentDisable())) {
					String state = "state=1";
					String postString = getPostFormatString(state);
					
					doPost(postString,portList);
					if(m_postSuccess)
                FCTabRefreshController.getInstance().getRefresher(SWITCH_HTML_REFRESHER).runImmediately();
				}
			}
		}
	}//end of portVAEnableActionPerformed()
	
	/**
	 * Turns QoS off for the port view's port after confirmation; both FMS branches send
	 * iSQosEnabled=0 the same way.
	 */
	public void portVAQOSDisableActionPerformed() {
		int slotNumber =m_port.getSlotNumber();
		int portNumber = m_port.getPortNumber();
		Vector portList = new Vector();
		String message = "You are about to disable QOS for port "+portNumber+".\nAre you sure you want to continue?";
		if(showConfirmation(message) == 0) {
			portList.add(m_port);
			if(m_switch.isFmsMode()) {
				
				String state = "iSQosEnabled=0";
				String postString = getPostFormatString(state);
								
				doPost(postString,portList);			  
				if(m_postSuccess)
                FCTabRefreshController.getInstance().getRefresher(SWITCH_HTML_REFRESHER).runImmediately();
							
			} else {				
				String state = "iSQosEnabled=0";
				String postString = getPostFormatString(state);
				
				doPost(postString,portList);
				if(m_postSuccess)
                FCTabRefreshController.getInstance().getRefresher(SWITCH_HTML_REFRESHER).runImmediately();
							
			}
		}
	}//end of portVAQOSDisableActionPerformed()
    
	/**
	 * Turns QoS on for the port view's port; outside FMS mode a persistently disabled port gets no
	 * post.
	 */
	public void portVAQOSEnableActionPerformed() {
		int slotNumber =m_port.getSlotNumber();
		int portNumber = m_port.getPortNumber();
		String message = "You are about to enable QOS for port "+portNumber+".\nAre you sure you want to continue?";
		if(showConfirmation(message) == 0) {
			Vector portList = new Vector();
			portList.add(m_port);
			if(m_switch.isFmsMode()) {
				
				
				String state = "iSQosEnabled=1";
				String postString = getPostFormatString(state);
								
				doPost(postString,portList);			  
				if(m_postSuccess)
                FCTabRefreshController.getInstance().getRefresher(SWITCH_HTML_REFRESHER).runImmediately();
							
			} else {
				if(!(m_port.isPersistentDisable())) {
					String state = "iSQosEnabled=1";
					String postString = getPostFormatString(state);
					
					doPost(postString,portList);
					if(m_postSuccess)
                FCTabRefreshController.getInstance().getRefresher(SWITCH_HTML_REFRESHER).runImmediately();
				}
			}
		}
	}//end of portVAQOSEnableActionPerformed()
	
	/**
	 * Reserves or releases the POD license on the port view's port; the action string picks both
	 * the message and the licensedPort value, and any string other than "Release Port" means
	 * reserve.
	 */
	public void portVAConfigureDPOD(String action) {
		int portNumber = m_port.getPortNumber();
		String message = "";
		if("Release Port".equals(action))
		  message = "You are about to release POD license for the port "+portNumber+".\nAre you sure you want to continue?";
		else
		  message = "You are about to reserve POD license for the port "+portNumber+".\nAre you sure you want to continue?";  
		if(showConfirmation(message) == 0) {
			Vector portList = new Vector();
			portList.add(m_port);
			
			String state = "";
			if("Release Port".equals(action))			  
			  state = "licensedPort=No";
			else
			  state = "licensedPort=Yes"; 				
			
			String postString = getPostFormatString(state);			  
			doPost(postString,portList);			  
			if(m_postSuccess)
                FCTabRefreshController.getInstance().getRefresher(SWITCH_HTML_REFRESHER).runImmediately();			
			
		}
	}//end of portVAConfigureDPOD()
	
	/**
	 * Posts npivEnabled=1 only when the port is NPIV capable and not already enabled; otherwise
	 * the confirmed action does nothing.
	 */
	public void portVAEnableNPIVActionPerformed() {
		int slotNumber =m_port.getSlotNumber();
		int portNumber = m_port.getPortNumber();
		String message = "You are about to enable NPIV for port "+portNumber+".\nAre you sure you want to continue?";
		if(showConfirmation(message) == 0) {
			Vector portList = new Vector();
			portList.add(m_port);
			if((m_port.isNPIVCapable()) && !(m_port.isNPIVEnabled())){
				String state = "npivEnabled=1";
				String postString = getPostFormatString(state);
				
				doPost(postString,portList);
				if(m_postSuccess)
                FCTabRefreshController.getInstance().getRefresher(SWITCH_HTML_REFRESHER).runImmediately();
			}
		}
	}//end of portVAEnableNPIVActionPerformed()

	/**
	 * Posts npivEnabled=0 only when the port is NPIV capable and currently enabled.
	 */
	public void portVADisableNPIVActionPerformed() {
		int portNumber = m_port.getPortNumber();
		String message = "You are about to disable NPIV for port "+portNumber+".\nAre you sure you want to continue?";
		if(showConfirmation(message) == 0) {
			Vector portList = new Vector();
			portList.add(m_port);
			if((m_port.isNPIVCapable()) && (m_port.isNPIVEnabled())) {
				String state = "npivEnabled=0";
				String postString = getPostFormatString(state);
				
				doPost(postString,portList);
				if(m_postSuccess)
                FCTabRefreshController.getInstance().getRefresher(SWITCH_HTML_REFRESHER).runImmediately();
			}
		}
	}//end of portVADisableNPIVActionPerformed()
    
	/**
	 * Persistent disable posts persistentDisable=1 for the port view's port after confirmation.
	 */
	public void portVAPersistentDisableActionPerformed() {
		int portNumber = m_port.getPortNumber();
		String message = "You are about to persistent disable port "+portNumber+".\nAre you sure you want to continue?";
		if(showConfirmation(message) == 0) {
			Vector portList = new Vector();
			portList.add(m_port);
			String state = "persistentDisable=1";
			String postString = getPostFormatString(state);
			
			doPost(postString,portList);
			if(m_postSuccess)
                FCTabRefreshController.getInstance().getRefresher(SWITCH_HTML_REFRESHER).runImmediately();
		}
	}//end of portVAPersistentDisableActionPerformed()

	/**
	 * Persistent enable posts persistentDisable=0 for the port view's port after confirmation.
	 */
	public void portVAPersistentEnableActionPerformed() {
		int portNumber = m_port.getPortNumber();
		String message = "You are about to persistent enable port "+portNumber+".\nAre you sure you want to continue?";
		if(showConfirmation(message) == 0) {
			Vector portList = new Vector();
			portList.add(m_port);
			String state = "persistentDisable=0";
			String postString = getPostFormatString(state);
			
			doPost(postString,portList);
			if(m_postSuccess)
                FCTabRefreshController.getInstance().getRefresher(SWITCH_HTML_REFRESHER).runImmediately();
		}

	}//end of portVAPersistentEnableActionPerformed()

	/**
	 * Enables FastWrite on the port view's port unless its group already has four enabled ports;
	 * for port 10, 10/8 is 1, so ports 8 to 15 of its slot are counted.
	 */
	public void portVAFastWriteEnableActionPerformed() {
		int portNumber = m_port.getPortNumber();
		Vector portList = new Vector();
		int portGroup = portNumber/8;
		if(portGroup == 0) {
		  int firstGroupEnabledPortCount = getFirstGroupEnabledPorts(m_port.getSlot());
		  // The check is for exactly four, which is the most the group is allowed to hold.
		  if(firstGroupEnabledPortCount == 4){
			  showMessage("Enough ports has been configured for FC Fastwrite in the group (Ports [0-7]) ");
			  return;
		  }
		} else {
			int secondGroupEnabledPortCount = getSecondGroupEnabledPorts(m_port.getSlot());
			if(secondGroupEnabledPortCount==4) {
				showMessage("Enough ports has been configured for FC Fastwrite in the group (Ports [8-15])");
				return;
			}
		}
		String message = "You are about to enable FastWrite on port "+portNumber+".\nAre you sure you want to continue?";
		if(showConfirmation(message) == 0) {			
			portList.add(m_port);
			String state = "FCFastwriteEnabled=Yes";
			String postString = getPostFormatString(state);
			
			doPost(postString,portList);
			if(m_postSuccess)
                FCTabRefreshController.getInstance().getRefresher(SWITCH_HTML_REFRESHER).runImmediately();
		}
	}//end of portVAFastWriteEnableActionPerformed()
	
	/**
	 * Counts ports 0 to 7 of the slot with FastWrite enabled; the slot must return a port object
	 * for each of these indexes.
	 */
	private int getFirstGroupEnabledPorts(Slot slotObj) {
		int count=0;
		for(int i=0;i<=7;i++) {
			Port p = slotObj.getPort(i);
			if(p.isFCFastWriteEnabled())
			    count+=1;
		}
		return count;
	}//end of getFirstGroupEnabledPorts()
	
	/**
	 * Counts ports 8 to 15 of the slot with FastWrite enabled, under the same rule as the first
	 * group.
	 */
	private int getSecondGroupEnabledPorts(Slot slotObj) {
		int count=0;
		for(int i=8;i<=15;i++) {
			Port p = slotObj.getPort(i);
			if(p.isFCFastWriteEnabled())
			    count+=1;
		}//end of for
		return count;
	}//end of getSecondGroupEnabledPorts()
	
	/**
	 * Posts FCFastwriteEnabled=No for the port view's port after confirmation, without checking
	 * its current FastWrite state.
	 */
	public void portVAFastWriteDisableActionPerformed() {
		int portNumber = m_port.getPortNumber();
		String message = "You are about to disable FastWrite on port "+portNumber+".\nAre you sure you want to continue?";
		if(showConfirmation(message) == 0) {
			Vector portList = new Vector();
			portList.add(m_port);
			String state = "FCFastwriteEnabled=No";
			String postString = getPostFormatString(state);
			
			doPost(postString,portList);
			if(m_postSuccess)
                FCTabRefreshController.getInstance().getRefresher(SWITCH_HTML_REFRESHER).runImmediately();
		}
	}//end of portVAFastWriteDisableActionPerformed()

	/**
	 * Posts trunkable=1 for the port view's port after confirmation.
	 */
	public void portVAEnableTrunkingActionPerformed() {
		int portNumber = m_port.getPortNumber();
		String message = "You are about to enable trunk on port "+portNumber+".\nAre you sure you want to continue?";
		if(showConfirmation(message) == 0) {
			Vector portList = new Vector();
			portList.add(m_port);
			String state = "trunkable=1";
			String postString = getPostFormatString(state);
			
			doPost(postString,portList);
			if(m_postSuccess)
                FCTabRefreshController.getInstance().getRefresher(SWITCH_HTML_REFRESHER).runImmediately();
		}
	}//end of portVAEnableTrunkingActionPerformed()

	/**
	 * Posts trunkable=0 for the port view's port; the message has no space before the port number.
	 */
	public void portVADisableTrunkingActionPerformed() {		
		int portNumber = m_port.getPortNumber();
		String message = "You are about to disable trunk on port"+portNumber+".\nAre you sure you want to continue?";
		if(showConfirmation(message) == 0) {
			Vector portList = new Vector();
			portList.add(m_port);
			String state = "trunkable=0";
			String postString = getPostFormatString(state);
			
			doPost(postString,portList);
			if(m_postSuccess)
                FCTabRefreshController.getInstance().getRefresher(SWITCH_HTML_REFRESHER).runImmediately();
		}
	}//end of portVADisableTrunkingActionPerformed()
	
	/**
	 * Re-authenticates the port view's port, shows an error instead when the port is not an E-, F-
	 * or VE-Port or is a trunk-area member other than the master, and asks for the warning
	 * confirmation first.
	 */
	public void portVAReAuthenticationAction(){
        ArrayList portList = new ArrayList();
        portList.add((Object)m_port);
        if((m_port != null) && !("E-Port".equalsIgnoreCase(m_port.getPortType())||"F-Port".equalsIgnoreCase(m_port.getPortType())||"VE-Port".equalsIgnoreCase(m_port.getPortType()))|| ((m_port.isTrunkAreaPresent())&&(!m_port.isMasterPort()))) {
            BCloseOptionPane.showCloseOptionDialog(m_genVaImpl, "Selected port is not is an E/F-port or Trunk Master.", "Error", JOptionPane.ERROR_MESSAGE);
            return;
        }
        if(0!=showConfirmation(AUTHINIT_MSG)){
            return;
        }
        try {
            AuthPolicyConfig.getInstance().reAuthenticate(portList);
        }catch(Exception e){
            showDialog(e.getMessage(),m_genVaImpl);
        }
	}
	   
	/**
	 * Wraps one setting in the BLADE header and PORT block for m_port. For slot 0, port 3 on a
	 * 16-port slot and "state=0" it returns "\n--BEGIN BLADE 0\nportCount=16\n--END BLADE
	 * 0\n--BEGIN PORT 0 3\nstate=0\n--END PORT 0 3", the same layout the batch handlers build.
	 */
	public String getPostFormatString(String data) {
		StringBuffer sb = new StringBuffer();
		int slotNumber =m_port.getSlotNumber();
		int portNumber = m_port.getPortNumber();
		
		sb.append("\n--BEGIN BLADE " + slotNumber + "\n");
		sb.append("portCount=" + m_port.getSlot().getPortCount() + "\n");
		sb.append("--END BLADE " + slotNumber);
		
		sb.append("\n--BEGIN PORT "+ slotNumber + " " + portNumber+ "\n");
		sb.append(data);      
		sb.append("\n--END PORT " + slotNumber + " " + portNumber);            
		String formatStr = sb.toString();
		return formatStr;
	} //end of getPostFormatString()
		  
	/**
	 * Shows an error dialog parented to the view that matches the argument's type; the port view
	 * gets a singular title, the slot and switch views a plural one, and any other type gets no
	 * parent.
	 */
	private void showDialog(String message, ViewAdapter va) {
		if(va instanceof GeneralVAImpl)
			JOptionPane.showMessageDialog(m_genVaImpl,message,
					"Port Action Failed",JOptionPane.ERROR_MESSAGE);
		else if(va instanceof SlotVAImpl)
			JOptionPane.showMessageDialog(m_slotVaImpl,message,
					"Port(s) Action Failed",JOptionPane.ERROR_MESSAGE);
		else if(va instanceof SwitchVAImpl)
			JOptionPane.showMessageDialog(m_switchVaImpl,message,
					"Port(s) Action Failed",JOptionPane.ERROR_MESSAGE);
		else
			JOptionPane.showMessageDialog(null,message,
					"Port Action Failed",JOptionPane.ERROR_MESSAGE);
	}//end of showDialog()

    /**
     * Posts for the port view: shows a wait cursor and disables all menus while postData runs, and
     * sets m_postSuccess to true only if postData returns normally.
     */
    private void postFCPortData(String data,Vector portList) {
		try {
			m_genVaImpl.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			m_genVaImpl.getMenuItemPanel().disableAllMenus();
			m_postSuccess = false;
			m_postController.postData(HTML,data,m_context);
			m_postSuccess = true;
		} catch(PortActionFailedException e) {
			e.printStackTrace();
			m_postSuccess = false;
			showDialog(e.getMessage(), m_genVaImpl);
		} finally {
			m_genVaImpl.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			m_genVaImpl.getMenuItemPanel().setMenuItemsBasedOnPorts(portList);
		}
    }//end of postFCPortData()
	
	/**
	 * Asks a Yes/No question parented to the current view and returns the answer. Callers compare
	 * it with 0, which is both YES_OPTION and the OK_OPTION default, so in a mode other than these
	 * three the action goes ahead without asking.
	 */
	private int showConfirmation(String message) {
		int option = JOptionPane.OK_OPTION;
		if(m_currentVA.equals("Port")) {
			option = JOptionPane.showConfirmDialog(m_genVaImpl, message,
					"Confirm Action", JOptionPane.YES_NO_OPTION,
					JOptionPane.QUESTION_MESSAGE);	
		} else if(m_currentVA.equals("Slot")) {
			option = JOptionPane.showConfirmDialog(m_slotVaImpl, message,
					"Confirm Action", JOptionPane.YES_NO_OPTION,
					JOptionPane.QUESTION_MESSAGE);	
		} else if(m_currentVA.equals("Switch")) {
			option = JOptionPane.showConfirmDialog(m_switchVaImpl, message,
					"Confirm Action", JOptionPane.YES_NO_OPTION,
					JOptionPane.QUESTION_MESSAGE);	
		}
		return option;
	}//end of showConfirmation()
    
	/**
	 * Shows a plain message parented to the current view; in any other mode nothing is shown.
	 */
	private void showMessage(String message) {
		if(m_currentVA.equals("Port")) {
			JOptionPane.showMessageDialog(m_genVaImpl, message);
		} else if(m_currentVA.equals("Slot")) {
			JOptionPane.showMessageDialog(m_slotVaImpl, message);
		} else if(m_currentVA.equals("Switch")) {
			JOptionPane.showMessageDialog(m_switchVaImpl, message);
		}
	}//end of showMessage()

    /**
     * Slot-view version of the post routine with the same flag, cursor and menu handling, except
     * that failures are not printed.
     */
    private void postSlotActionData(String data,Vector portList) {
		try {
			m_slotVaImpl.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			m_slotVaImpl.getMenuItemPanel().disableAllMenus();
			m_postSuccess = false;
			m_postController.postData(HTML,data,m_context);
			m_postSuccess = true;
		} catch(PortActionFailedException e) {
			m_postSuccess = false;
			showDialog(e.getMessage(), m_slotVaImpl);
		} finally {
			m_slotVaImpl.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			m_slotVaImpl.getMenuItemPanel().setMenuItemsBasedOnPorts(portList);
		}
    }

	/**
	 * Switch-view version of the post routine with the same flag, cursor and menu handling.
	 */
	private void postSwitchActionData(String data,Vector portList) {
		try {
			m_switchVaImpl.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			m_switchVaImpl.getMenuItemPanel().disableAllMenus();
			m_postSuccess = false;
			m_postController.postData(HTML,data,m_context);
			m_postSuccess = true;
		} catch(PortActionFailedException e) {
			m_postSuccess = false;
			showDialog(e.getMessage(), m_switchVaImpl);
		} finally {
			m_switchVaImpl.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			m_switchVaImpl.getMenuItemPanel().setMenuItemsBasedOnPorts(portList);
		}
	}//end of postSwitchActionData()
    
    /**
     * Stores the table before the lookup because getPortObjectFromTable reads m_portTable; with no
     * row selected the row is -1 and m_port becomes null.
     */
    private void initializePort(PortTable table) {        
        int row = table.getSelectedRow();

        m_portTable = table;        
        m_port = (Port)getPortObjectFromTable(row);
	}//end of initializePort()

    /**
     * Picks the post routine from the runtime type of m_va, so each view gets its own cursor and
     * menu handling and errors are shown over the right view.
     */
    private void doPost(String postString,Vector portList) {

        if(m_va instanceof GeneralVAImpl) {
            postFCPortData(postString,portList);
        } else if (m_va instanceof SlotVAImpl) {
            postSlotActionData(postString,portList);
        } else if(m_va instanceof SwitchVAImpl) {
            postSwitchActionData(postString,portList);
        }//end of if-else
	}//end of doPost()

    /**
     * Maps a row index to its Port through the table's original PortTableModel; row -1 returns
     * null without touching the model.
     */
    private Object getPortObjectFromTable(int row) {
        Object port = null;

        if(row != -1) {
            PortTableModel tableModel = (PortTableModel)m_portTable.getOriginalModel();
            port = tableModel.getRowObject(row);
        }//end of if
        return port;
    }//end of getPortObjectFromTable()
    
    /**
     * Bind flag handed to the PID dialog: the bind handler sets it to true and the unbind handler
     * to false before the dialog is created.
     */
    private boolean isPortBind; 
    /**
     * Opens the PID dialog in bind mode for the port view's port or the first selected table row,
     * with the same chassis rules as the swap dialog.
     */
    public void bindUserPID_ActionPerformed() {
    	isPortBind = true;
		if(m_currentVA.equals("Port")) {			
			if(m_genVaImpl.getPort().getSlot().getSwitch().isChassisBased())
				new PortIDDlg(m_genVaImpl.getPort(), getParentFrame(m_genVaImpl), true, isPortBind);				
			else
				new PortIDDlg(m_genVaImpl.getPort(), getParentFrame(m_genVaImpl), false, isPortBind);
		} else if(m_currentVA.equals("Slot")) {
            PortTable table = m_slotVaImpl.getTable();
            int row = table.getSelectedRow();
			if(row != -1){
				Port port = (Port)getPortObjectFromTable(row);
				new PortIDDlg(port, getParentFrame(m_slotVaImpl), true, isPortBind);
			}
		} else if(m_currentVA.equals("Switch")) {
			boolean isChassisBased = false;
			PortTable table = m_switchVaImpl.getTable();
			if(m_switchVaImpl.getSwitch().isChassisBased()) {
				isChassisBased = true;
			}//end of if
			int row = table.getSelectedRow();
			if(row != -1){
				Port port = (Port)getPortObjectFromTable(row);
				new PortIDDlg(port, getParentFrame(m_switchVaImpl), isChassisBased, isPortBind);
			}
		}//end of if-else
	}//end of bindUserPID_ActionPerformed()
    
    /**
     * Opens the PID dialog in unbind mode, choosing the port and chassis flag the same way as the
     * bind handler.
     */
    public void unBindUserPID_ActionPerformed() {
    	isPortBind = false;
		if(m_currentVA.equals("Port")) {			
			if(m_genVaImpl.getPort().getSlot().getSwitch().isChassisBased())
				new PortIDDlg(m_genVaImpl.getPort(), getParentFrame(m_genVaImpl), true, isPortBind);				
			else
				new PortIDDlg(m_genVaImpl.getPort(), getParentFrame(m_genVaImpl), false, isPortBind);
		} else if(m_currentVA.equals("Slot")) {
            PortTable table = m_slotVaImpl.getTable();
            int row = table.getSelectedRow();
			if(row != -1){
				Port port = (Port)getPortObjectFromTable(row);
				new PortIDDlg(port, getParentFrame(m_slotVaImpl), true, isPortBind);
			}
		} else if(m_currentVA.equals("Switch")) {
			boolean isChassisBased = false;
			PortTable table = m_switchVaImpl.getTable();
			if(m_switchVaImpl.getSwitch().isChassisBased()) {
				isChassisBased = true;
			}//end of if
			int row = table.getSelectedRow();
			if(row != -1){
				Port port = (Port)getPortObjectFromTable(row);
				new PortIDDlg(port, getParentFrame(m_switchVaImpl), isChassisBased, isPortBind);
			}
		}//end of if-else
	}//end of unBindUserPID_ActionPerformed()
    
    /**
     * Warning shown before both re-authentication actions; the text itself says the port is
     * disabled if the needed secrets or certificates are missing.
     */
    private static final String AUTHINIT_MSG = "Warning: Initiating the authentication requires either DH-CHAP \nsecrets or PKI certificates depending on the protocol selected. \nOtherwise the port will be disabled killing the data traffic.\nAre you sure to continue?";
}//end of GeneralActionListener.java
