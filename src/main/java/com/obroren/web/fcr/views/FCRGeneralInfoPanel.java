/*
 * Builds the FCR general tab: an action bar with a Set Fabric ID button and an FCR enable/disable
 * toggle, a name/value panel showing the backbone fabric ID, and a fixed instruction text.
 * loadComponents must run before anything else, because it fetches the switch and the LSAN fabric
 * container that every other method reads. It builds the UI only on its first call, but registers
 * the panel as a model listener on both sources on every call. Model change events are re-posted
 * to the Swing event thread, where the toggle label, the enable flag and the property rows are
 * recomputed. removeNotify detaches both listeners.
 */
package com.obroren.web.fcr.views;

import com.obroren.common.ui.components.BFoldableActionBar;
import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.da.PropertyException;
import com.obroren.dm.DaoException;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Switch;
import com.obroren.dm.fcr.LsanFabric;
import com.obroren.dm.fcr.LsanFabricFactory;
import com.obroren.dm.fcr.LsanFabricsContainer;
import com.obroren.dm.fcr.refresh.FCRGuiRefreshController;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.fcr.FCRController;
import com.obroren.web.iscsi.views.common.BNameValuePanel;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;
import com.obroren.wtcommon.debug.WTModule;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

public class FCRGeneralInfoPanel extends JPanel implements ModelChangeListener {

	/**
	 * Fabric of type 0 found by getBackboneFabricID, and passed to the fabric ID dialog; it stays
	 * null until such a fabric is found.
	 */
	private LsanFabric m_backbonelsanfabric = null;
	private LsanFabricsContainer m_lsanfabricsContainer = null;
	private Switch switchObj = null;
	/**
	 * Last dialog opened through Set Fabric ID, kept so modelChanged can hand it a newly resolved
	 * backbone fabric.
	 */
	private FabricIDConfigurationDlg m_fabricidConfigurationDlg = null;
	
	private FCRFrame parentApplet;
	private JPanel instructionPanel = null;
	private BFoldableActionBar buttonPanel = null;
	/**
	 * Set by applyRBAC and relabelled by modelChanged whenever the FCR state is re-read.
	 */
	private AbstractButton fcrStateButton = null;
	private BNameValuePanel fcrGeneralInfoNameValuePanel = null;
	private UIContextRenderer r_setFabricIDBtn;
	private UIContextRenderer r_fcrStateToggleBtn;
	/**
	 * Guards the one-time construction of the action bar, the property panel and the instruction
	 * text.
	 */
	private boolean isLoadingFirstTime = true;
	/**
	 * Cached switch state, written only by updateFCRStateTogglebButton; it picks the confirmation
	 * wording and the value sent to FCRController.
	 */
	private boolean isFCREnabled;

	/**
	 * Current toggle label, also used as its action command; the action listener matches clicks
	 * against it, so it must stay equal to the button's command.
	 */
	private String fcrStatebuttonDisplayString = "";

	public String toString() {
		return "General";
	}

	public void loadComponents() throws Exception {
		// The frame is looked up by module name and serves as dialog parent and error handler for
		// the whole panel.
		parentApplet = (FCRFrame) GUIServices.getInstance()
				.getTopLevelParent(WTModule.FCR.getName());
		switchObj = AdvSwitchFactory.getInstance().getSwitch(false);
		switchObj.addModelChangeListener(this);
		if (isLoadingFirstTime) {
			isLoadingFirstTime = false;
			buttonPanel = createMenuItemPanelForGeneralInfoPanel(new ActionListener() {
				public void actionPerformed(ActionEvent ae) {
					// Commands are matched ignoring case against the button labels given when the
					// bar was built.
					if (ae.getActionCommand().equalsIgnoreCase("Set Fabric ID")) {
						try {
							m_fabricidConfigurationDlg = new FabricIDConfigurationDlg(parentApplet, 
									"Configure Backbone Fabric ID", true, m_backbonelsanfabric);
						} catch (Exception ex) {
							parentApplet.handleError(ex);
						}
					} else if (ae.getActionCommand().equalsIgnoreCase(fcrStatebuttonDisplayString)) {
						try {
							String msg = "";
							if (isFCREnabled) {
								msg = "FCR Service is enabled.\n" + 
								      "User currently can manage FCR related feature.\n\n" +
								      "Do you want to disable FCR?";
							} else {
								msg = "FCR Service is disabled.\n" + 
							      	  "User cannot manage FCR related feature.\n\n" +
								      "Do you want to enable FCR?";
							}
						    
						    int option = JOptionPane.showConfirmDialog(parentApplet, msg, "Warning",
						            JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
						    
						    if (option == JOptionPane.YES_OPTION) {
						        // Sends the inverse of the cached state; the labels and rows here
						        // are updated only later, by modelChanged, when the model reports
						        // the change.
						        FCRController.setFCREnable(!isFCREnabled);
						    }
						} catch (Exception e) {
							String msg = e.getMessage();
							// A DaoException wrapping a PropertyException shows the property
							// description instead of the generic message.
							if (e instanceof DaoException && e.getCause() instanceof PropertyException) {
								msg = ((PropertyException)e.getCause()).getExceptionDescription();
							}
							JOptionPane
									.showMessageDialog(
											parentApplet,
											FCRFrame
													.getformatedErrorMessage(
															"Failed to change FCR state.",
															msg),
											"Error", JOptionPane.ERROR_MESSAGE);
						}
					}
				}
			});

			// The container must be loaded before getFCRGeneralValues runs, since the backbone
			// fabric ID is read from it.
			m_lsanfabricsContainer = LsanFabricFactory.getInstance().getAllLsanFabrics(false);

			this.setLayout(new BorderLayout());

			JPanel menuGeneralPanel = new JPanel();
			menuGeneralPanel.setLayout(new BorderLayout());
			menuGeneralPanel.add(buttonPanel, BorderLayout.NORTH);
			fcrGeneralInfoNameValuePanel = new BNameValuePanel(true);
			fcrGeneralInfoNameValuePanel.updateNameValuePanel(getFCRGeneralValues());
			JPanel pnl = new JPanel(new FlowLayout(FlowLayout.LEFT));
			pnl.setBorder(new TitledBorder("FCR Property"));
			pnl.add(fcrGeneralInfoNameValuePanel);
			menuGeneralPanel.add(pnl, BorderLayout.CENTER);
			
			instructionPanel = new JPanel();
			JLabel instructionLabel = new JLabel(
					"<html><font size =3><BR>The fabric that this switch (acting as an FCR) is part of is known as the backbone fabric. You can connect this switch to other<BR>"
							+ "fabrics through EX-Ports. These other fabrics are called edge fabrics. They remain isolated and do not merge with the backbone fabric.<BR>"
							+ "All fabrics, including the backbone fabric, have a unique Fabric ID from the FCR perspective.<BR><BR> An FCR allows sharing of devices between edge fabrics and between the edge fabric and the backbone fabric. <BR>"
							+ "To share devices between any two fabrics, you must create an LSAN zone in both fabrics containing the WWNs (World Wide Names)<BR>of the devices to be shared. "
							+ "LSAN zones are configured the same way as regular zones. The only difference between a regular zone <BR>and an LSAN zone is that the name of an LSAN zone should begin with LSAN_ or lsan_ (not case sensitive) and it should contain <BR>only port WWN members.<BR><BR>"
							+ " As part of the configuration of FCR, you should follow the procedure given below. Please note that, to view or <BR>configure other switches, you will have to launch Web Tools on those switches.<BR><BR>"
							+ " 1. Ensure that the backbone fabric ID of the switch is the same as that of other FCRs in the backbone fabric. This panel <BR>"
							+ "        displays the backbone fabric ID.<BR><BR> 2. Ensure that the ports to be configured as EX-Ports are either not connected or are disabled. <BR><BR> 3. Configure EX-Ports by clicking the New task in the task bar under the EX-Ports tab. As part of this configuration, <BR>"
							+ "        supply a fabric ID for the fabric to which the port will get connected. You can choose unique fabric ID in the range[1-128], as long as <BR>        it is consistent for all EX-Ports that connect to the same edge fabric.<BR><BR> 4. Connect the EX-Ports to the proper edge fabric if they are not already connected.<BR><BR> 5. Configure LSAN zones on the fabrics that will share devices using the Zone Administration module of Web Tools.<BR><BR> 6. View the EX-Ports, LSAN Fabrics, LSAN Zones and LSAN Devices tabs to make sure that your configuration has succeeded.</font></html>");
			instructionPanel.add(instructionLabel);
			instructionPanel.setBorder(new TitledBorder("FCR Overview"));

			add(new TitledPanel(new JScrollPane(menuGeneralPanel), "Fibre Channel Router General Information & Configuration"),
					BorderLayout.NORTH);

			add(new JScrollPane(instructionPanel), BorderLayout.CENTER);

		}
		// Registered on every call, outside the first-time block, so a reload re-attaches the
		// listener that removeNotify took off.
		m_lsanfabricsContainer.addModelChangeListener(this);
		FCRGuiRefreshController.getInstance().generalTab();
	}
	
	/**
	 * Also stores the bar in buttonPanel; the toggle label is computed before applyRBAC because
	 * applyRBAC checks fcrStatebuttonDisplayString to find the toggle.
	 */
	private BFoldableActionBar createMenuItemPanelForGeneralInfoPanel(final ActionListener menuActionListener)
			throws Exception {
		buttonPanel = new BFoldableActionBar();
		buttonPanel.addActionButton("Set Fabric ID",
				"Configure Backbone Fabric ID", "Set Fabric ID", 'S',
				menuActionListener);
		buttonPanel.addSeparator();
		 // Also sets isFCREnabled, which the confirmation dialog reads.
		 fcrStatebuttonDisplayString = updateFCRStateTogglebButton();
		 
		buttonPanel.addActionButton(fcrStatebuttonDisplayString,
				"Change FCR state", fcrStatebuttonDisplayString, 'C', menuActionListener);
		applyRBAC(buttonPanel);
		return buttonPanel;
	}
		
	/**
	 * Wraps each JButton in a DefaultUIContextRenderer with its access key and calls beforeActive;
	 * because the display string is always "Enable FCR" or "Disable FCR", any JButton other than
	 * Set Fabric ID is captured as fcrStateButton.
	 */
	private void applyRBAC(BFoldableActionBar actionBar) {
		try {
			Collection buttons = actionBar.getButtons();
			if (buttons != null) {
				Iterator it = buttons.iterator();
				while (it.hasNext()) {
					AbstractButton button = (AbstractButton) it.next();
					if (button instanceof JButton) {
						if ("Set Fabric ID".equalsIgnoreCase(button.getText())) {
							r_setFabricIDBtn = new DefaultUIContextRenderer(
									button, "RA_SetFabID_Btn");
							r_setFabricIDBtn.beforeActive();
							// Skipping the rest keeps the Set Fabric ID button from also being
							// taken as the toggle.
							continue;
						}
						if ("Disable FCR".equalsIgnoreCase(fcrStatebuttonDisplayString) ||
							"Enable FCR".equalsIgnoreCase(fcrStatebuttonDisplayString)) {
							fcrStateButton = button;
							r_fcrStateToggleBtn = new DefaultUIContextRenderer(
									button, "RA_FCR_EnableDisable_Action");
							r_fcrStateToggleBtn.beforeActive();	
						}
					}
				}
			}
		} catch (Exception ex) {
			parentApplet.handleError(ex);
		}
	}
	
	/**
	 * The label names the action the click will take, e.g. an enabled switch gives "Disable FCR"
	 * and sets isFCREnabled to true.
	 */
	private String updateFCRStateTogglebButton() throws Exception {
		String buttonDisplayString = "";
		if (switchObj.isFCREnabled()) {
			buttonDisplayString = "Disable FCR";
			isFCREnabled = true;
		} else {
			buttonDisplayString = "Enable FCR";
			isFCREnabled = false;
		}
		return buttonDisplayString;
	}
	
	/**
	 * Returns one row when FCR is enabled and two, adding a note, when it is disabled; both paths
	 * call getBackboneFabricID and so take on its side effects.
	 */
	private Object[][] getFCRGeneralValues() throws Exception {
		Object[][] propVals = null;
		
		if (switchObj.isFCREnabled()) {
			propVals = new Object[][] { { "Backbone Fabric ID:", getBackboneFabricID() }};
		} else {
			propVals = new Object[][] { 
					{ "Backbone Fabric ID:", getBackboneFabricID() },
					{ "Note:", "FCR services are currently disabled on this switch. EX-Ports may be configured, but will not come online." }
			};
		}
		
		return propVals;
	}
	
	/**
	 * Scans the container's map for a fabric of type 0, stores it in m_backbonelsanfabric, checks
	 * it for errors and returns its ID as text; the HashMap gives no fixed order, so the first
	 * match found is the one used.
	 */
	private String getBackboneFabricID() throws Exception {
		String backBoneFabricid = "";
		
		HashMap lasanfabricMap = m_lsanfabricsContainer.getLsanFabrics();
		Collection lsanFabricCollection = lasanfabricMap.values();
		Iterator it = lsanFabricCollection.iterator();
		while (it.hasNext()) {
			LsanFabric lsanfabric = (LsanFabric) it.next();			
			// fabric type 0 is the backbone fabric
			if (lsanfabric.getFabricType() == 0) {
				m_backbonelsanfabric = lsanfabric;
				parentApplet.scanSelfErrorsInLSANFabric(m_backbonelsanfabric);
				backBoneFabricid = String.valueOf(m_backbonelsanfabric.getFabricId());
				break;
			}
		}
		
		// An empty ID means no type 0 fabric was found, including when the map is empty, so the
		// whole container is checked for errors instead.
		if (backBoneFabricid.equals("")) {
			parentApplet.scanErrorsInLSANFabricsConainer(m_lsanfabricsContainer);
		}
		
		return backBoneFabricid;
	}

	
	/**
	 * The switch and container listeners are removed here.
	 */
	public void removeNotify() {
		// Both checks cover a panel that is removed before loadComponents has ever run.
		if (switchObj != null) {
			switchObj.removeModelChangeListener(this);
		}
		if (m_lsanfabricsContainer != null) {
			m_lsanfabricsContainer.removeModelChangeListener(this);
		}
		// The superclass call is still required so Swing releases the component's native
		// resources.
		super.removeNotify();
	}

	public void modelChanged(ModelChangeEvent mce) {
		// Events may arrive off the Swing event thread, so all widget updates are posted to it.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				try  {
					// Re-reads the switch first so the button text, the action command and
					// isFCREnabled change together.
					fcrStatebuttonDisplayString = updateFCRStateTogglebButton();
					fcrStateButton.setText(fcrStatebuttonDisplayString);
					fcrStateButton.setActionCommand(fcrStatebuttonDisplayString);
					buttonPanel.revalidate();
					
					// Rebuilding the rows also re-resolves m_backbonelsanfabric, which the next
					// step depends on.
					fcrGeneralInfoNameValuePanel.updateNameValuePanel(getFCRGeneralValues());
					
					// Only an open dialog and a resolved fabric are combined; otherwise nothing is
					// forwarded.
					if ((m_backbonelsanfabric != null) && (m_fabricidConfigurationDlg != null)) {
						m_fabricidConfigurationDlg.setBackboneFabric(m_backbonelsanfabric);
					}
				} catch (Exception ex)  {
					parentApplet.handleError(ex);
				}
			}
		});
	}
}
