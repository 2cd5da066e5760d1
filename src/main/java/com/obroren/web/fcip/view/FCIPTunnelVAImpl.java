/*
 * Shows one FCIP port's tunnel settings as a two-column property table under a toolbar of action
 * buttons. setModel stores the FCIPPort. getComponent then rebuilds the buttons, fills the table,
 * subscribes to the port and starts the tunnels-tab refresher for the port's GigE port. With no
 * tunnel, a "No Tunnel Configured." label replaces the table and the toolbar stays empty.
 * modelChanged and restartRefresher redo the display on the Swing event thread, and removeNotify
 * unsubscribes.
 */
package com.obroren.web.fcip.view;

import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.ip.fcip.FCIPPort;
import com.obroren.dm.ip.fcip.FCIPTunnel;
import com.obroren.dm.ip.fcip.FCIPTunnelImpl;
import com.obroren.web.common.gui.BPropertyTable;
import com.obroren.web.common.gui.ColorAndFont;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.MenuItemButton;
import com.obroren.web.common.gui.MenuItemPanel;
import com.obroren.web.common.gui.StatusBar;
import com.obroren.web.common.gui.ViewAdapter;
import com.obroren.web.fcip.FCIPMain;
import com.obroren.web.port.event.GeneralActionListener;
import com.obroren.web.port.refresh.FCTabRefreshController;
import com.obroren.web.port.view.ModeAdapter;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

public class FCIPTunnelVAImpl extends javax.swing.JPanel implements
		ModelChangeListener, ViewAdapter, ModeAdapter {
	private FCIPPort m_fcipPortObj = null;

	private MenuItemPanel mpanel = null;
	private BPropertyTable m_tblModule = null;

	private JPanel m_panel;
	private JScrollPane m_scrP;
	/**
	 * Each renderer wraps one toolbar button together with an action key string, and beforeActive
	 * is called on it when the button is built.
	 */
	private UIContextRenderer r_editConfigurationBtn;
	private UIContextRenderer r_showIPSecPolicyBtn;
	private UIContextRenderer r_verifyBtn;

	/**
	 * Created at the end of createGUI. The buttons built later take it from here, so they must be
	 * built after construction. The menu panel receives its own separate GeneralActionListener.
	 */
	private GeneralActionListener actionListener;

	private javax.swing.JPanel panel;

	/**
	 * Standard OA Constructor
	 */
	public FCIPTunnelVAImpl() {
		createGUI();
	}

	/**
	 * Creates the Panel and other components Necessary for GUI
	 */
	private void createGUI() {
		setLayout(new BorderLayout());
		setPreferredSize(new Dimension(500, 500));
		panel = new javax.swing.JPanel();
		mpanel = new MenuItemPanel(getToolBarButtonCreationList(false),
				new GeneralActionListener(this));

		
		this.add(mpanel,BorderLayout.NORTH);

		// The table starts with no rows; updateTunnelInfo fills it.
		String[][] propVals = new String[0][0];
		m_tblModule = new BPropertyTable("FCIP Tunnel Parameters", propVals);

		panel.setLayout(new java.awt.BorderLayout());
		panel.add(m_tblModule, java.awt.BorderLayout.CENTER);
		add(panel, java.awt.BorderLayout.CENTER);
		actionListener = new GeneralActionListener(this);
	}

	/**
	 * Gets the FCIP tunnel Values as a vector for update
	 * 
	 * @return <code>Vector</code> of Values for Tunnel Info
	 */
	private Vector getFCIPTunnelValues() {
		Vector vec = new Vector();
		// Errors are looked up first under the interface name and then, only when that returns
		// null, under the implementation name. A non-empty map goes to the status bar; otherwise a
		// switch-wide error check sets it. The result is empty when the port has no tunnel;
		// otherwise each entry is a {label, value} pair.
		FCIPTunnel tunnelObj = m_fcipPortObj.getFCIPTunnel(false);
		HashMap errors = m_fcipPortObj.getErrorsFor(FCIPTunnel.class.getName());
		if (errors == null) {
			errors = m_fcipPortObj.getErrorsFor(FCIPTunnelImpl.class.getName());
		}
		if (errors != null && errors.size() > 0) {
			StatusBar.getInstance().setStatusBar(errors.values());
		} else {
			GUIServices.getInstance().checkSwitchErrorAndSetStatusBar();
		}
		if (tunnelObj != null) {
			// get Remote WWN
			String remote = tunnelObj.getRemoteWwn() == null ? null
					: String.valueOf(tunnelObj.getRemoteWwn());
			// A null or empty remote WWN is shown as "Not Configured".
			if (remote == null || remote.equals("")) {
				remote = "Not Configured";
			}

			// get CommunicationRate
			String committedRate = String.valueOf(tunnelObj
					.getCommunicationRate());
			// A rate of 0 is shown as the uncommitted-bandwidth text. Any other value is shown as
			// its number, for example 5000 shows "5000".
			if (committedRate.equals("0")) {
				committedRate = "Uncommitted bandwidth, minimum of 1000 Kbps (0.001000 Gbps)";
			}
			vec.add(new String[] { "Gige Port #",
					String.valueOf(tunnelObj.getGigEPortNum()) });
			vec.add(new String[] { "Tunnel ID",
					String.valueOf(tunnelObj.getTunnelIndex()) });
			vec.add(new String[] { "Tunnel Status",
					tunnelObj.getStatusDescription() });
			vec.add(new String[] { "FCIPPort State",
					m_fcipPortObj.getPortState() });
			vec.add(new String[] { "Local Port IP",
					tunnelObj.getLocalIPAddressString() });
			vec.add(new String[] { "Local Switch WWN",
					tunnelObj.getLocalWwn().toString() });
			vec.add(new String[] { "Remote Port IP",
					tunnelObj.getRemoteIPAddressString() });
			vec.add(new String[] { "Remote Switch WWN", remote });
			vec.add(new String[] { "Compression Enabled",
					tunnelObj.isCompressionEnabled() ? "on" : "off" });
			vec.add(new String[] { "Commited rate (Kb/s)", committedRate });
			vec.add(new String[] { "Fastwrite",
					tunnelObj.isTurbowriteEnabled() ? "on" : "off" });
			vec.add(new String[] { "Tape Pipelining",
					tunnelObj.isTapePipeliningEnabled() ? "on" : "off" });
			// Policy numbers below 1 show "Not Configured". The preshared key is shown only when
			// the IKE policy is 1 or more.
			vec.add(new String[] {
					"IPSec Policy #",
					tunnelObj.getIPSecPolicy() < 1 ? "Not Configured"
							: String.valueOf(tunnelObj.getIPSecPolicy()) });
			vec.add(new String[] {
					"IKE Policy #",
					tunnelObj.getIKEPolicy() < 1 ? "Not Configured"
							: String.valueOf(tunnelObj.getIKEPolicy()) });
			vec
					.add(new String[] {
							"Preshared Key",
							tunnelObj.getIKEPolicy() < 1 ? "Not Configured"
									: tunnelObj.getPresharedKey() });
					// A negative VLAN id shows a single space, as does a null description.
					vec.add(new String[] { "VLan Tagging Id",
					tunnelObj.getVlanId() < 0 ? " " : String
							.valueOf(tunnelObj.getVlanId()) });
			vec.add(new String[] {
					"Tunnel Description",
					tunnelObj.getTunnelDescription() == null ? " "
							: tunnelObj.getTunnelDescription() });

		}
		return vec;
	}

	private String getOnOffString(boolean bool) {
		String result = "on";
		if (!bool) {
			return "off";
		}
		return result;
	}

	/**
	 * false builds "Edit Configuration" and true builds "Configure". Both use the same action key,
	 * and each call replaces r_editConfigurationBtn.
	 */
	private MenuItemButton getMenuItemButton(boolean isConfigure) {
		MenuItemButton menuButton = null;
		if (!isConfigure) {
			menuButton = new MenuItemButton("Edit Configuration",
					"Edit Configuration", "C", "EditConfiguration", true,
					ColorAndFont.LABEL_BAR_BG);
		} else {
			menuButton = new MenuItemButton("Configure", "Configure", "C",
					"Configure", true, ColorAndFont.LABEL_BAR_BG);
		}
		menuButton.setEnabled(true);
		menuButton.addActionListener(actionListener);
		r_editConfigurationBtn = new DefaultUIContextRenderer(menuButton,
				"PA_GigE_EditFCIPTunnel_Action");
		r_editConfigurationBtn.beforeActive();
		return menuButton;
	}

	private MenuItemButton getPolicyButton() {
		MenuItemButton policyButton = null;
		policyButton = new MenuItemButton(
				"<html><u>S</u>how IP Security Policies</html>",
				"Show IP Security Policies", "S",
				"showPolicy", false, ColorAndFont.LABEL_BAR_BG);
		policyButton.addActionListener(actionListener);
		r_showIPSecPolicyBtn = new DefaultUIContextRenderer(policyButton,
				"PA_GigE_FCIPTunnel_ShowPolicy_Action");
		r_showIPSecPolicyBtn.beforeActive();
		return policyButton;
	}
	
	private MenuItemButton getVerifyButton() {
		// Reuses the edit-tunnel action key.
		MenuItemButton menuButton = new MenuItemButton("Verify",
				"Verify Tunnel", "V", "VerifyTunnel", true,ColorAndFont.LABEL_BAR_BG);
		menuButton.setEnabled(true);
		menuButton.addActionListener(actionListener);
		r_verifyBtn = new DefaultUIContextRenderer(menuButton,
				"PA_GigE_EditFCIPTunnel_Action");
		r_verifyBtn.beforeActive();
		return menuButton;
	}

	private ArrayList getToolBarButtonCreationList(boolean isConfigure) {
		// Each entry is {label, tooltip, mnemonic, command}; the list given to the menu panel at
		// construction holds only the edit entry.
		ArrayList<String[]> toolBarList = new ArrayList<String[]>();
		if (!isConfigure) {
			String editCfgButton[] = new String[] { "Edit Configuration",
					"Edit Configuration", "E", "EditConfiguration" };
			toolBarList.add(editCfgButton);
			String[] verifyBtn=new String[]{"Verify","Verify Tunnel","V","VerifyTunnel"};
		} else {
			String cfgButton[] = new String[] { "Configure", "Configure", "C",
					"Configure" };
			toolBarList.add(cfgButton);
		}
		return toolBarList;
	}

	private void updateTunnelInfo() {
		Vector portProps = getFCIPTunnelValues();
		// Replaces all table rows with the freshly read tunnel values.
		m_tblModule.updateData(portProps.toArray());
	}

	public String toString() {
		return "FCIP Tunnel";
	}

	/**
	 * Get object is the routine implmented by interface ViewAdapter
	 * this is important in the way that this will a pointer to an 
	 * object to be displayed in the gui.  This object will be the entry
	 * point for this view to get the properites.
	 * 
	 * @return javax.swing.JComponet obj
	 */
	public javax.swing.JComponent getComponent() {
		// Buttons are rebuilt before the table is filled. m_fcipPortObj must already hold a port
		// set through setModel.
		updateButtonPanel();
		updateTunnelInfo();
		m_fcipPortObj.addModelChangeListener(this);
		FCTabRefreshController.getInstance().fcipTunnelsTab(m_fcipPortObj.getGigEPort());
		return this;
	}

	private void updateButtonPanel(){
		// Clears the toolbar on every call so that repeated updates do not stack duplicate
		// buttons. With a tunnel present, the edit button is always added. The verify button is
		// added only when advanced FCIP functions are enabled, and the policy button only when
		// either policy number is above 0.
		this.mpanel.removeAll();
		FCIPTunnel tunnel = m_fcipPortObj.getFCIPTunnel(false);
		if (tunnel == null) {

			this.panel.removeAll();
			this.panel.add((JComponent)new javax.swing.JLabel("No Tunnel Configured.", JLabel.CENTER), BorderLayout.CENTER);
		} else {

			this.panel.removeAll();
			this.panel.add(this.m_tblModule, BorderLayout.CENTER);
			this.mpanel.add(getMenuItemButton(false), BorderLayout.WEST);
			if (FCIPMain.isAdvancedFCIPunctionEnabled())
				mpanel.add(getVerifyButton(), BorderLayout.WEST);
			if (tunnel.getIKEPolicy() > 0 || tunnel.getIPSecPolicy() > 0)
				this.mpanel.add(getPolicyButton(), BorderLayout.WEST);
		}
	}
	
	/**
	 * Sets the Model Object. It will be a FCIPPort Object
	 * 
	 * @param obj
	 */
	public void setModel(Object obj) {
		// Objects that are not FCIPPort are ignored, and the previous port is kept.
		if (obj instanceof FCIPPort)
			this.m_fcipPortObj = (FCIPPort) obj;
	}

	public FCIPPort getFCIPPort() {
		return this.m_fcipPortObj;
	}

	public void modelChanged(ModelChangeEvent mce) {
		// Events that arrive while the view is not showing are dropped.
		if (!this.isShowing())
			return;
		if (mce.getChangeType() == ModelChangeEvent.EVENT_TYPE_ERROR) {
			HashMap errors = m_fcipPortObj
					.getErrorsFor(FCIPTunnel.class.getName());
			if (errors == null) {
				errors = m_fcipPortObj.getErrorsFor(FCIPTunnelImpl.class
						.getName());
			}
			if (errors != null && errors.size() > 0) {
				StatusBar.getInstance().setStatusBar(errors.values());
			} else {
				GUIServices.getInstance().checkSwitchErrorAndSetStatusBar();
			}
			return;
		}

		// CHANGED refreshes only the table. An event whose child class is the tunnel
		// implementation also rebuilds the buttons and the label/table choice, because both depend
		// on the tunnel's presence and its policies.
		if (mce.getChangeType() == ModelChangeEvent.EVENT_TYPE_CHANGED) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					updateTunnelInfo();
				}
			});
		} else if (mce.getChildClassName() != null
				&& mce.getChildClassName().equals(
						"com.obroren.dm.ip.fcip.FCIPTunnelImpl")) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					updateButtonPanel();
					updateTunnelInfo();
					updateUI();

				}
			});
		}
	}
	
	public void removeNotify(){
		// Unsubscribes so that a detached view stops reacting to port events.
		if(this.m_fcipPortObj != null){
			m_fcipPortObj.removeModelChangeListener(this);
		}
		super.removeNotify();
	}
	
	/* (non-Javadoc)
	 * @see com.obroren.web.port.view.ModeAdapter#setBasicMode(boolean)
	 */
	public void setBasicMode(boolean mode) {
	}
	
	/**
	 * Restarts the tunnels-tab refresher and redraws the whole view; without a port it does
	 * nothing.
	 */
	public void restartRefresher(){
		if(this.m_fcipPortObj != null){
			FCTabRefreshController.getInstance().fcipTunnelsTab(m_fcipPortObj.getGigEPort());
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					updateButtonPanel();
					updateTunnelInfo();
					updateUI();

				}
			});
		}
	}

}
