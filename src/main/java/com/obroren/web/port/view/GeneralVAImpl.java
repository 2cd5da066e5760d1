/*
 * Shows a single switch port as a "General" panel: a foldable action bar of port commands above a
 * two-column property table. A caller hands in the port through setModel and then calls
 * getComponent. That runs updateGUI, registers this panel for model changes and starts the refresh
 * controller for the tab. updateGUI builds the rows from getFCPortValues, adds getEXPortValues for
 * EX/VEX ports, and sets which action bar buttons are visible or enabled. Basic mode cuts the row
 * set down and hides the advanced buttons. Model change events rebuild the view on the Swing event
 * thread for as long as the panel is showing.
 */
package com.obroren.web.port.view;

import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.Switch.Switch;
import com.obroren.dm.fcr.ExPortProperties;
import com.obroren.web.common.gui.BPropertyTable;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.MenuItemPanel;
import com.obroren.web.common.gui.PropertyTable;
import com.obroren.web.common.gui.ViewAdapter;
import com.obroren.web.fcr.views.FCRFrame;
import com.obroren.web.port.PortConstants;
import com.obroren.web.port.event.GeneralActionListener;
import com.obroren.web.port.refresh.FCTabRefreshController;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Map;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class GeneralVAImpl extends JPanel implements ModelChangeListener,
		ModeAdapter, ViewAdapter, PortConstants {
	/**
	 * Port being displayed; every row builder and updateGUI reads it, so it must be set before any
	 * of them runs.
	 */
	Port m_portObj = null;
	MenuItemPanel mpanel = null;
	BPropertyTable m_tblModule = null;
	/**
	 * Port selection handed to the menu panel; updateGUI clears it and puts back only the current
	 * port, so it always holds one port after a refresh.
	 */
	Vector portSelected = null;

	/**
	 * Access renderers attached to action bar buttons by applyRBAC; each one is kept only if its
	 * button exists as a JButton.
	 */
	private UIContextRenderer r_renameBtn = null;
	private UIContextRenderer r_editConfigurationBtn = null;
	private UIContextRenderer r_portEnableBtn = null;
	private UIContextRenderer r_portDisableBtn = null;
	private UIContextRenderer r_persistEnableBtn = null;
	private UIContextRenderer r_persistDisableBtn = null;
	private UIContextRenderer r_enableTrunkBtn = null;
	private UIContextRenderer r_disableTrunkBtn = null;
	private UIContextRenderer r_enableNPIVBtn = null;
	private UIContextRenderer r_disableNPIVBtn = null;
	private UIContextRenderer r_portSwapBtn = null;
	private UIContextRenderer r_fcrRouterPortCostBtn = null;
	private UIContextRenderer r_reservePortBtn = null;
	private UIContextRenderer r_releasePorBtn = null;
	private UIContextRenderer r_qosEnableBtn = null;
	private UIContextRenderer r_qosDisableBtn = null;
	private UIContextRenderer r_reAuthenticateBtn = null;
	private UIContextRenderer r_enableFastWriteBtn = null;
	private UIContextRenderer r_disableFastWriteBtn = null;
	private UIContextRenderer r_FPortTrunkingBtn = null;
	private UIContextRenderer r_PortAddressBindingBtn = null;

	/**
	 * True shows the short property list and hides the advanced buttons; false shows the full list
	 * and every button.
	 */
	private boolean basicMode = true;

	/**
	 * Builds the action bar from the full "Port" level button list and wires every button to one
	 * GeneralActionListener bound to this panel.
	 */
	public GeneralVAImpl() {
		portSelected = new Vector();
		setLayout(new BorderLayout());
		JPanel panel = new JPanel();
		mpanel = new MenuItemPanel(getToolBarButtonCreationList("Port"),
				new GeneralActionListener(this));

		String[][] propVals = new String[0][0];
		new PropertyTable("General", propVals);
		m_tblModule = new BPropertyTable("General", propVals);

		panel.setLayout(new BorderLayout());
		panel.add(m_tblModule, BorderLayout.CENTER);
		// basicMode is already true here, so neither mode-change branch runs and no port is set
		// yet; the real hiding of advanced buttons is the toggle call that follows.
		setBasicMode(basicMode);
		toggleMenuItemButtons(true);
		add(mpanel.getBFoldableActionBar(), BorderLayout.NORTH);
		add(panel, BorderLayout.CENTER);
		// Any exception thrown while applying access rules is caught and dropped, so construction
		// still finishes with the buttons as they were created.
		try {
			applyRBAC(mpanel.getButtonMap());
		} catch (Exception e) {
		}
	}

	/**
	 * Only an actual change of mode rebuilds the buttons and the table, and that rebuild needs
	 * m_portObj to be non-null because updateGUI dereferences it. Setting the same mode again only
	 * re-registers the listener and restarts the refresher when a port is set.
	 */
	public void setBasicMode(boolean newMode) {
		boolean oldMode = basicMode;
		basicMode = newMode;
		if (oldMode && !newMode) {
			toggleMenuItemButtons(basicMode);
			updateGUI(m_portObj);
			updateUI();
		}

		if (!oldMode && newMode) {
			toggleMenuItemButtons(basicMode);
			updateGUI(m_portObj);
			updateUI();
		}
		if (m_portObj != null) {
			m_portObj.addModelChangeListener(this);
			FCTabRefreshController.getInstance().generalTab(m_portObj);
		}
	}

	/**
	 * disableAllMenus runs before the visibility changes, so every call leaves all menus disabled
	 * until something re-enables them (updateGUI does so through setMenuItemsBasedOnPorts).
	 * Passing true hides the fifteen advanced buttons listed below; passing false shows them.
	 */
	private void toggleMenuItemButtons(boolean basicmode) {
		// in basic mode hide the advanced menu items
		boolean visible = !basicmode;
		mpanel.disableAllMenus();
		mpanel.setButtonVisible("Port Swap", visible);
		mpanel.setButtonVisible("Reserve License", visible);
		mpanel.setButtonVisible("Release License", visible);
		mpanel.setButtonVisible("Enable Trunking", visible);
		mpanel.setButtonVisible("Disable Trunking", visible);
		mpanel.setButtonVisible("Enable NPIV", visible);
		mpanel.setButtonVisible("Disable NPIV", visible);
		mpanel.setButtonVisible("QoS Enable", visible);
		mpanel.setButtonVisible("QoS Disable", visible);
		mpanel.setButtonVisible("FastWrite Enable", visible);
		mpanel.setButtonVisible("FastWrite Disable", visible);
		mpanel.setButtonVisible("Re-Authenticate", visible);
		mpanel.setButtonVisible("F-Port Trunking", visible);
		mpanel.setButtonVisible("Bind PID", visible);
		mpanel.setButtonVisible("Un-Bind PID", visible);
	}

	/**
	 * Links each action bar button to an access permission key through a DefaultUIContextRenderer,
	 * calls beforeActive on it and registers it with the menu panel under the same label. A label
	 * that is missing from the map gives null, which fails the instanceof check and is skipped. A
	 * null map skips everything.
	 */
	private void applyRBAC(Map actionBarButtonMap) throws Exception {

		AbstractButton button = null;

		if (actionBarButtonMap != null) {
			// Rename Button RBAC
			button = (AbstractButton) actionBarButtonMap.get("Rename");
			if (button instanceof JButton) {
				r_renameBtn = new DefaultUIContextRenderer(button,
						"PA_FCPort_Rename_Action");
				r_renameBtn.beforeActive();
				mpanel.addMenuRenderer("Rename", r_renameBtn);
			}

			// Edit Configuration Button RBAC
			button = (AbstractButton) actionBarButtonMap
					.get("Edit Configuration");
			if (button instanceof JButton) {
				r_editConfigurationBtn = new DefaultUIContextRenderer(button,
						"PA_FCPort_Edit_Action");
				r_editConfigurationBtn.beforeActive();
				mpanel.addMenuRenderer("Edit Configuration",
						r_editConfigurationBtn);
			}

			// Enable Button RBAC
			button = (AbstractButton) actionBarButtonMap
					.get("Enable");
			// Enable and Disable share one permission key, and so do each of the later
			// enable/disable pairs.
			if (button instanceof JButton) {
				r_portEnableBtn = new DefaultUIContextRenderer(button,
						"PA_FCPort_EnableDisable_Action");
				r_portEnableBtn.beforeActive();
				mpanel.addMenuRenderer("Enable",
						r_portEnableBtn);
			}

			// Disable Button RBAC
			button = (AbstractButton) actionBarButtonMap
					.get("Disable");
			if (button instanceof JButton) {
				r_portDisableBtn = new DefaultUIContextRenderer(button,
						"PA_FCPort_EnableDisable_Action");
				r_portDisableBtn.beforeActive();
				mpanel.addMenuRenderer("Disable",
						r_portDisableBtn);
			}

			// Persistent Enable Button RBAC
			button = (AbstractButton) actionBarButtonMap
					.get("Persistent Enable");
			if (button instanceof JButton) {
				r_persistEnableBtn = new DefaultUIContextRenderer(button,
						"PA_FCPort_PersisEnableDisable_Action");
				r_persistEnableBtn.beforeActive();
				mpanel.addMenuRenderer("Persistent Enable", r_persistEnableBtn);
			}

			// Persistent Disable Button RBAC
			button = (AbstractButton) actionBarButtonMap
					.get("Persistent Disable");
			if (button instanceof JButton) {
				r_persistDisableBtn = new DefaultUIContextRenderer(button,
						"PA_FCPort_PersisEnableDisable_Action");
				r_persistDisableBtn.beforeActive();
				mpanel.addMenuRenderer("Persistent Disable",
						r_persistDisableBtn);
			}

			// Enable Trunking Button RBAC
			button = (AbstractButton) actionBarButtonMap
					.get("Enable Trunking");
			if (button instanceof JButton) {
				r_enableTrunkBtn = new DefaultUIContextRenderer(button,
						"PA_FCPort_EnableDisableTrunk_Action");
				r_enableTrunkBtn.beforeActive();
				mpanel.addMenuRenderer("Enable Trunking", r_enableTrunkBtn);
			}

			// Disable Trunking Button RBAC
			button = (AbstractButton) actionBarButtonMap
					.get("Disable Trunking");
			if (button instanceof JButton) {
				r_disableTrunkBtn = new DefaultUIContextRenderer(button,
						"PA_FCPort_EnableDisableTrunk_Action");
				r_disableTrunkBtn.beforeActive();
				mpanel.addMenuRenderer("Disable Trunking", r_disableTrunkBtn);
			}

			// Enable NPIV Button RBAC
			button = (AbstractButton) actionBarButtonMap
					.get("Enable NPIV");
			if (button instanceof JButton) {
				r_enableNPIVBtn = new DefaultUIContextRenderer(button,
						"PA_FCPort_EnableDisableNPIV_Action");
				r_enableNPIVBtn.beforeActive();
				mpanel.addMenuRenderer("Enable NPIV", r_enableNPIVBtn);
			}

			// Disable NPIV Button RBAC
			button = (AbstractButton) actionBarButtonMap
					.get("Disable NPIV");
			if (button instanceof JButton) {
				r_disableNPIVBtn = new DefaultUIContextRenderer(button,
						"PA_FCPort_EnableDisableNPIV_Action");
				r_disableNPIVBtn.beforeActive();
				mpanel.addMenuRenderer("Disable NPIV", r_disableNPIVBtn);
			}

			// Port Swap Button RBAC
			button = (AbstractButton) actionBarButtonMap
					.get("Port Swap");
			if (button instanceof JButton) {
				r_portSwapBtn = new DefaultUIContextRenderer(button,
						"PA_Port_PortSwap_Action");
				r_portSwapBtn.beforeActive();
				mpanel.addMenuRenderer("Port Swap", r_portSwapBtn);
			}

			// Bind PID Button RBAC
			button = (AbstractButton) actionBarButtonMap
					.get("Bind PID");
			// Bind PID and Un-Bind PID use the same permission key and store their renderer in the
			// same field, so the field ends up holding the Un-Bind renderer whenever both buttons
			// exist.
			if (button instanceof JButton) {
				r_PortAddressBindingBtn = new DefaultUIContextRenderer(button,
						"PA_Port_PortAddressBinding_Action");
				r_PortAddressBindingBtn.beforeActive();
				mpanel.addMenuRenderer("Bind PID",
						r_PortAddressBindingBtn);
			}

			// UnBind PID Button RBAC
			button = (AbstractButton) actionBarButtonMap
					.get("Un-Bind PID");
			if (button instanceof JButton) {
				r_PortAddressBindingBtn = new DefaultUIContextRenderer(button,
						"PA_Port_PortAddressBinding_Action");
				r_PortAddressBindingBtn.beforeActive();
				mpanel.addMenuRenderer("Un-Bind PID",
						r_PortAddressBindingBtn);
			}

			// FCR Router Port Cost menu RBAC
			button = (AbstractButton) actionBarButtonMap
					.get("Router Port Cost");
			if (button instanceof JButton) {
				r_fcrRouterPortCostBtn = new DefaultUIContextRenderer(button,
						"RA_RouterPortCost_Btn");
				r_fcrRouterPortCostBtn.beforeActive();
				mpanel.addMenuRenderer("Router Port Cost",
						r_fcrRouterPortCostBtn);
			}

			// Reserve Port button RBAC
			button = (AbstractButton) actionBarButtonMap
					.get("Reserve License");
			if (button instanceof JButton) {
				r_reservePortBtn = new DefaultUIContextRenderer(button,
						"PA_Port_Reserve_Action");
				r_reservePortBtn.beforeActive();
				mpanel.addMenuRenderer("Reserve License", r_reservePortBtn);
			}

			// Release Port button RBAC
			button = (AbstractButton) actionBarButtonMap
					.get("Release License");
			if (button instanceof JButton) {
				r_releasePorBtn = new DefaultUIContextRenderer(button,
						"PA_Port_Release_Action");
				r_releasePorBtn.beforeActive();
				mpanel.addMenuRenderer("Release License", r_releasePorBtn);
			}

			// QoS Enable Button RBAC
			button = (AbstractButton) actionBarButtonMap
					.get("QoS Enable");
			if (button instanceof JButton) {
				r_qosEnableBtn = new DefaultUIContextRenderer(button,
						"PA_FCPort_QOS_EnableDisable_Action");
				r_qosEnableBtn.beforeActive();
				mpanel.addMenuRenderer("QoS Enable", r_qosEnableBtn);
			}

			// QoS Disable Button RBAC
			button = (AbstractButton) actionBarButtonMap
					.get("QoS Disable");
			if (button instanceof JButton) {
				r_qosDisableBtn = new DefaultUIContextRenderer(button,
						"PA_FCPort_QOS_EnableDisable_Action");
				r_qosDisableBtn.beforeActive();
				mpanel.addMenuRenderer("QoS Disable", r_qosDisableBtn);
			}

			// Fast Write Enable Button RBAC
			button = (AbstractButton) actionBarButtonMap
					.get("FastWrite Enable");
			if (button instanceof JButton) {
				r_enableFastWriteBtn = new DefaultUIContextRenderer(button,
						"PA_FCPort_FastWrite_Enable_Action");
				r_enableFastWriteBtn.beforeActive();
				mpanel.addMenuRenderer("FastWrite Enable", r_enableFastWriteBtn);
			}

			// Fast Write Disable Button RBAC
			button = (AbstractButton) actionBarButtonMap
					.get("FastWrite Disable");
			if (button instanceof JButton) {
				r_disableFastWriteBtn = new DefaultUIContextRenderer(button,
						"PA_FCPort_FastWrite_Disable_Action");
				r_disableFastWriteBtn.beforeActive();
				mpanel.addMenuRenderer("FastWrite Disable", r_disableFastWriteBtn);
			}

			// ReAuthenticate Button RBAC
			button = (AbstractButton) actionBarButtonMap
					.get("Re-Authenticate");
			if (button instanceof JButton) {
				r_reAuthenticateBtn = new DefaultUIContextRenderer(button,
						"PA_ReAuthenticate_Action");
				r_reAuthenticateBtn.beforeActive();
				mpanel.addMenuRenderer("Re-Authenticate",
						r_reAuthenticateBtn);
			}

			// F-Port Trunking Button RBAC
			button = (AbstractButton) actionBarButtonMap
					.get("F-Port Trunking");
			if (button instanceof JButton) {
				r_FPortTrunkingBtn = new DefaultUIContextRenderer(button,
						"PA_FPort_Trunking_Action");
				r_FPortTrunkingBtn.beforeActive();
				mpanel
						.addMenuRenderer("F-Port Trunking",
								r_FPortTrunkingBtn);
			}

		}
	}

	/**
	 * Builds the EX-port rows. For an online trunk member that is not the trunk master, and whose
	 * master id is not "fffffffe", the fabric details come from the master port while the router
	 * cost still comes from this port. In every other case both come from this port. With no EX
	 * properties the result is an empty list.
	 */
	private ArrayList<String[]> getEXPortValues() {
		ArrayList<String[]> exPropNameValueList = new ArrayList<String[]>();
		ExPortProperties exProperties = null;
		String trunkMasterPortId = m_portObj.getTrunkMasterPortId();
		String routerPortCost = "";
		// getPortState and the trunk master id must be non-null on this path, since
		// equalsIgnoreCase is called on them.
		if (m_portObj.isTrunkEnabled()
				&& m_portObj.getPortState().equalsIgnoreCase("Online")
				&& !m_portObj.isTrunkMaster()
				&& !(trunkMasterPortId.equalsIgnoreCase("fffffffe"))) {
			Port trunkMasterport = m_portObj.getSlot().getPort(
					trunkMasterPortId);
			exProperties = trunkMasterport.getExPortProperties(false);
			ExPortProperties slaveExProperties = m_portObj
					.getExPortProperties(false);
			// routerPortCost stays "" when the port has no EX properties of its own, so its row
			// then shows an empty value.
			if (slaveExProperties != null) {
				routerPortCost = String.valueOf(slaveExProperties
						.getFCRRouterPortCost());
			}
		} else {
			exProperties = m_portObj.getExPortProperties(false);
			if (exProperties != null) {
				routerPortCost = String
						.valueOf(exProperties.getFCRRouterPortCost());
			}
		}

		if (exProperties != null) {
			exPropNameValueList.add(new String[] { "Fabric Id",
					String.valueOf(exProperties.getFabricID()) });

			exPropNameValueList.add(new String[] { "Interopmode",
					getInteropModeString(exProperties.getInteropMode()) });

			// The Domain Id Mode row is added only when the value is positive; zero or a negative
			// value leaves it out.
			if (exProperties.getInteropModeDomainIdMode() > 0) {
				exPropNameValueList.add(new String[] { "Domain Id Mode",
						String.valueOf(exProperties
								.getInteropModeDomainIdMode()) });
			}

			exPropNameValueList.add(new String[] { "FCR Router Port Cost",
					String.valueOf(routerPortCost) });

			// Neighbor details appear only for a port that is online and enabled. The header row
			// has an empty value, and the rows after it are indented with spaces so they read as
			// nested under it; each one is skipped when its value is null.
			if ((m_portObj.isOnline()) && m_portObj.isPortEnabled()) {
				exPropNameValueList.add(new String[] { "Neighbor Domain", "" });

				if (exProperties.getNeighborSwitchWWN() != null) {
					exPropNameValueList.add(new String[] { "         WWN",
							exProperties.getNeighborSwitchWWN().toString() });
				}
				String neighbourswitchName = exProperties
						.getNeighborSwitchName();
				if (neighbourswitchName != null) {
					exPropNameValueList.add(new String[] { "         Name",
							neighbourswitchName });
				}

				if (exProperties.getNeighborSwitchIP() != null) {
					exPropNameValueList.add(new String[] {
							"         IPv4 Address",
							exProperties.getNeighborSwitchIP().toString() });
				}

				if (exProperties.getNeighborSwitchIPv6() != null) {
					exPropNameValueList.add(new String[] {
							"         IPv6 Address",
							exProperties.getNeighborSwitchIPv6().toString() });
				}
			}

		}
		return exPropNameValueList;
	}

	/**
	 * Maps interop mode codes 0 to 3 to display names; any other code, for example 7, falls back
	 * to the same text as 0.
	 */
	private String getInteropModeString(int interopmode) {
		String interopMode = null;
		switch (interopmode) {
		case 0:
			interopMode = "Obroren Native";
			break;
		case 1:
			interopMode = "Open";
			break;
		case 2:
			interopMode = "McDATA Fabric";
			break;
		case 3:
			interopMode = "McDATA Fabric Legacy";
			break;
		default:
			interopMode = "Obroren Native";
			break;
		}
		return interopMode;
	}

	/**
	 * Builds the FC property rows in two layouts: the full one for advanced mode and a shorter one
	 * for basic mode. Both share the same derived speed, port number and allowed port type values.
	 */
	private ArrayList<String[]> getFCPortValues() {
		String speed = m_portObj.getSpeed();
		// getSpeed must return a decimal integer string; anything else throws
		// NumberFormatException here.
		int intVal = Integer.valueOf(speed.toString()).intValue();
		if (intVal == 0) {
			speed = "AN";
		}
		// Speed display traced: "0" not negotiated gives "--", "0" negotiated gives "AN", "4"
		// negotiated gives "N4", and "4" not negotiated stays "4".
		if ((intVal == 0) && !m_portObj.isSpeedNegotiated()) {
			speed = "--";
		} else if (m_portObj.isSpeedNegotiated() && (intVal != 0)) {
			speed = "N" + speed;
		}
		String speedConfigured = speed;
		// A negotiated port reports "Auto-Negotiate" as its configured speed; otherwise the
		// configured value repeats the displayed speed.
		if (m_portObj.isSpeedNegotiated()) {
			speedConfigured = "Auto-Negotiate";
		}

		String portNumber = String.valueOf(m_portObj.getPortNumber());
		portNumber = m_portObj.setPortIDPortNumberDisplayFormat(m_portObj
				.getPortNumber(), 2);
		// Slot 0 shows the formatted port number alone; a port on slot 3 shows "3/" followed by
		// the formatted number.
		if (m_portObj.getSlotNumber() != 0) {
			portNumber = String.valueOf(m_portObj.getSlotNumber()) + "/"
					+ portNumber;
		}

		// The allowed port type goes through a chain of rules applied in order, and each later
		// rule overwrites the earlier ones. The order matters: AG mode, the locked type checks and
		// the final isOnXenon check (which forces "E-Port") win over the copper media and U-Port
		// mappings above them.
		String allowedPortType = m_portObj.getAllowPortType();
		if (("FC"
				.equalsIgnoreCase(m_portObj.getProtocol()))
				&& !"ICL".equals(m_portObj.getPortKind())) {
			// On copper media an FC non-ICL port narrows a two-type allowed list to its non-E
			// type, so "E-Port,L-Port" becomes "L-Port".
			if ("cu"
					.equalsIgnoreCase(m_portObj.getPortStatusModel()
							.getGbicType())) {
				if ("E-Port,L-Port"
						.equalsIgnoreCase(allowedPortType)) {
					allowedPortType = "L-Port";
				} else if ("E-Port,F-Port"
						.equalsIgnoreCase(allowedPortType)) {
					allowedPortType = "F-Port";
				}
			}
		}

		// An FC port allowed as "U-Port" expands to a concrete list. AG mode gives "F-Port", ICL
		// gives "N/A", copper gives "F-Port,L-Port", and anything else gives all three types.
		if ("FC".equalsIgnoreCase(m_portObj
				.getProtocol())
				&& "U-Port"
						.equalsIgnoreCase(allowedPortType)) {
			if (m_portObj.getSlot().getSwitch().isAGEnabled()) {
				allowedPortType = "F-Port";
			} else if ("ICL".equals(m_portObj.getPortKind())) {
				allowedPortType = "N/A";
			} else if (!"ICL".equals(m_portObj.getPortKind())
					&& "cu"
							.equalsIgnoreCase(m_portObj.getPortStatusModel()
									.getGbicType())) {
				allowedPortType = "F-Port,L-Port";
			} else {
				allowedPortType = "E-Port,F-Port,L-Port";
			}
		}

		// In AG mode the allowed type follows the current port type: N-Port stays N-Port, U-Port
		// becomes "F-Port,N-Port", and every other type becomes "F-Port".
		if (m_portObj.getSlot().getSwitch().isAGEnabled()) {
			String portType = m_portObj.getPortType();
			if (portType.equalsIgnoreCase("N-Port")) {
				allowedPortType = "N-Port";
			} else if (portType.equalsIgnoreCase("U-Port")) {
				allowedPortType = "F-Port,N-Port";
			} else {
				allowedPortType = "F-Port";
			}
		}

		if ("FCIP".equalsIgnoreCase(m_portObj
				.getProtocol())
				&& "U-Port"
						.equalsIgnoreCase(allowedPortType)) {
			allowedPortType = "VE-Port";
		}

		// The locked port type decides the result only when it is G-Port or U-Port; any other
		// locked type keeps the value computed so far.
		if (m_portObj.isOnPositron() || m_portObj.isOnTriton()) {
			if (m_portObj.isEPortDisabled()) {
				if ("G-Port"
						.equalsIgnoreCase(m_portObj.getLockedPortType())) {
					allowedPortType = "F-Port";
				}
			} else {
				if ("G-Port"
						.equalsIgnoreCase(m_portObj.getLockedPortType())) {
					allowedPortType = "E-Port,F-Port";
				} else if ("U-Port"
						.equalsIgnoreCase(m_portObj.getLockedPortType())) {
					allowedPortType = "E-Port,F-Port";
				}
			}
		}
		if (m_portObj.isOnXenon()) {
			allowedPortType = "E-Port";
		}

        String portIndex = "Port Index";
		if (m_portObj.isSwapped()) {
			portIndex += "( Swapped )";
		}

		ArrayList<String[]> propNameValueList = new ArrayList<String[]>();
		// Advanced layout. Rows are appended in display order, and rows tied to QoS, distance,
		// trunking and logical WWN are skipped when the switch is in AG mode.
		if (!basicMode) {
			propNameValueList.add(new String[] { "Port Number", portNumber });
			propNameValueList.add(new String[] { "Port Name", m_portObj
					.getPortName() });
			propNameValueList
					.add(new String[] { "Port WWN", m_portObj.getWwn() });
			propNameValueList.add(new String[] { "Port Media",
					String.valueOf(m_portObj.getPortStatusModel()
							.getGbicType()) });
			propNameValueList.add(new String[] { "Port Type", m_portObj
					.getPortType() });

			propNameValueList.add(new String[] { "Port protocol", m_portObj
					.getProtocol() });

			propNameValueList.add(new String[] { "Allowed Port Type",
					allowedPortType });
			// FCIP ports show allocated bandwidth in place of the two speed rows.
			if ("FCIP".equalsIgnoreCase(m_portObj
					.getProtocol())) {
				propNameValueList.add(new String[] { "Bandwidth Allocated",
						m_portObj.getBandwidth() });
			} else {
				propNameValueList.add(new String[] { "Speed (Gb/s)", speed });
				propNameValueList.add(new String[] { "Speed Configured",
						speedConfigured });
			}
			if (m_portObj.isRateLimitCapable()) {
				// A rate limit of 0 is shown as "Not Initialized" and not as a zero rate.
				if (m_portObj.getRateLimit() == 0) // rate limit not initialised
				{
					propNameValueList.add(new String[] {
							"Ingress Rate Limit (Gb/s)",
							String.valueOf("Not Initialized") });
				} else {
					propNameValueList.add(new String[] {
							"Ingress Rate Limit (Gb/s)",
							String.valueOf(m_portObj.getRateLimitInGbps()) });
				}
			} else // rate limit not capable case.
			{
				propNameValueList.add(new String[] { "Ingress Rate Limit (Gb/s)",
						String.valueOf("Not Available") });
			}
			if (!m_portObj.getSlot().getSwitch().isAGEnabled()) {
				if (m_portObj.isQOSEnabled()) {
					propNameValueList.add(new String[] { "QOS Status",
							"Enabled" });
				} else {
					propNameValueList.add(new String[] { "QOS Status",
							"Disabled" });
				}
			}
			propNameValueList.add(new String[] { "Long Distance Mode",
					convertLinkDistanceToMaxDistance(m_portObj
							.getLinkDistance()) });

			if (!m_portObj.getSlot().getSwitch().isAGEnabled()) {
				propNameValueList.add(new String[] { "Desired Distance (km)",
						m_portObj.getEstimatedDistance() });
			}

			propNameValueList.add(new String[] { "Port Status", m_portObj
					.getStatus() });
			propNameValueList.add(new String[] { "Controllable ", m_portObj
					.getControllable() });
			propNameValueList.add(new String[] { "Licensed", m_portObj
					.isLicensable() });

			propNameValueList.add(new String[] { "Health", m_portObj
					.getHealth() });
			String portIndexInHex = m_portObj
					.setPortIDPortNumberDisplayFormat(m_portObj.getPortIndex(),
							2);
			propNameValueList.add(new String[] { portIndex, portIndexInHex });

			if (!m_portObj.getSlot().getSwitch().isAGEnabled()) {
				String trunkingEnabled = "N/A";
				if (m_portObj.isPhysical()) {
					trunkingEnabled = String.valueOf(m_portObj
							.isTrunkEnabled());
				}
				propNameValueList.add(new String[] { "Trunking Enabled",
						trunkingEnabled });

				propNameValueList.add(new String[]{"FC Fast Write Enabled", ""+(m_portObj.isFCFastWriteEnabled())});
			}
			String value = "";
			// A non-empty master port marks the port as a trunk member; an empty or null one
			// leaves the state row blank.
			if (((m_portObj.getMasterPort() != null) && (m_portObj
					.getMasterPort().length() > 0))) {
				if (m_portObj.isMasterPort()) {
					value = "Master";
				} else {
					value = "Slave";
				}
			}
			propNameValueList.add(new String[] { "Trunk Port State", value });

			value = "";
			if (m_portObj.getMasterPort() != null
					&& m_portObj.getMasterPort() != "") {
				value = m_portObj.getMasterPort();
			}
			propNameValueList.add(new String[] { "Master Port", value });

			if (!m_portObj.getSlot().getSwitch().isAGEnabled()) {
				value = "";
				// A trunk area id of -1 means there is none, so the row is left blank.
				if (m_portObj.getTrunkAreaId() != -1) {
					value = String.valueOf(m_portObj.getTrunkAreaId());
				}
				propNameValueList.add(new String[] { "Trunk Index", value });

				value = "";
				if (m_portObj.getLogicalPortWWN() != null
						&& m_portObj.getLogicalPortWWN() != "") {
					value = m_portObj.getLogicalPortWWN();
				}
				propNameValueList.add(new String[] { "Logical Port WWN",
						value });
			}

			propNameValueList.add(new String[] { "NPIV Enabled",
					String.valueOf(m_portObj.isNPIVEnabled()) });
			propNameValueList.add(new String[] { "Authentication",
					m_portObj.getAuthenticationType() });
			propNameValueList.add(new String[] { "Additional Port Info",
					String.valueOf(m_portObj.getAdditionalPortInfo()) });
			// AG mapping rows go before the Port Id row; outside AG mode loadAGDetails adds
			// nothing.
			loadAGDetails(propNameValueList);
			// getPortId must be non-null; it is shown upper-cased with a "0x" prefix.
			propNameValueList.add(new String[] { "Port Id",
					"0x" + m_portObj.getPortId().toUpperCase() });
		} else {
			propNameValueList.add(new String[] { "Port Number", portNumber });
			propNameValueList.add(new String[] { "Port Name", m_portObj
					.getPortName() });

			propNameValueList.add(new String[] { "Port protocol", m_portObj
					.getProtocol() });

			propNameValueList
					.add(new String[] { "Port WWN", m_portObj.getWwn() });
			propNameValueList.add(new String[] { "Port Media",
					String.valueOf(m_portObj.getPortStatusModel()
							.getGbicType()) });
			propNameValueList.add(new String[] { "Port Type", m_portObj
					.getPortType() });

			propNameValueList.add(new String[] { "Allowed Port Type",
					allowedPortType });
			if ("FCIP".equalsIgnoreCase(m_portObj.getProtocol())) {
				propNameValueList.add(new String[] { "Bandwidth Allocated",
						m_portObj.getBandwidth() });
			} else {
				propNameValueList.add(new String[] { "Speed (Gb/s)", speed });
			}
			propNameValueList.add(new String[] { "Port Status", m_portObj
					.getStatus() });
			loadAGDetails(propNameValueList);
		}

		// ICL ports get remote port and remote node rows in both layouts.
		if ("ICL".equals(m_portObj.getPortKind())) {
			propNameValueList.add(new String[] { "Remote Port", m_portObj
					.getRemotePort() });
			propNameValueList.add(new String[] { "Remote Node", m_portObj
					.getRemoteNode() });
		}

		return propNameValueList;
	}

	/**
	 * Appends AG mapping rows only when the switch runs in AG mode. An N-Port gets its online,
	 * primary and secondary F-port mappings and its failover/failback flags. Any other port type
	 * gets its primary and secondary N-port mappings.
	 */
	private void loadAGDetails(ArrayList propNameValueList) {
		if (m_portObj.getSlot().getSwitch().isAGEnabled()) {
			if ("N-Port".equalsIgnoreCase(m_portObj
					.getPortType())) {
				String failOverPolicy = "Disabled";
				String failBackPolicy = "Disabled";
				if (m_portObj.isFailOver()) {
					failOverPolicy = "Enabled";
				}
				if (m_portObj.isFailBack()) {
					failBackPolicy = "Enabled";
				}
				propNameValueList.add(new String[] {
						"Online F-Port Mapping",
						m_portObj.getOnlineFportNums() });

				propNameValueList.add(new String[] {
						"Primary F-Port Mapping",
						m_portObj.getPrimaryPortNums() });

				propNameValueList.add(new String[] {
						"Secondary F-Port Mapping",
						m_portObj.getSecondaryPortNums() });
				propNameValueList.add(new String[] {
						"Failover Policy", failOverPolicy });
				propNameValueList.add(new String[] {
						"Failback Policy", failBackPolicy });
			} else {
				propNameValueList.add(new String[] {
						"Primary N-Port Mapping",
						m_portObj.getPrimaryNPort() });
				propNameValueList.add(new String[] {
						"Secondary Failover N-Port Mapping",
						m_portObj.getSecondaryNPort() });
			}
		}

	}

	/**
	 * Turns a link distance code into its display text: "3" gives "LE:<=10 Km", "5" gives
	 * "LD:Auto", and "6" gives "LS:Static". Any value starting with "-" gives "N/A". Every other
	 * value, including "1", "2" and "4", gives the default "L0:Normal". linkDistance must be
	 * non-null when it matches none of the codes, because startsWith is then called on it.
	 */
	public static String convertLinkDistanceToMaxDistance(String linkDistance) {
		String ldMode = "L0:Normal";
		if ("0".equalsIgnoreCase(linkDistance)) {
			ldMode = "L0:Normal";
		} else if ("3".equalsIgnoreCase(linkDistance)) {
			ldMode = "LE:<=10 Km";
		} else if ("5".equalsIgnoreCase(linkDistance)) {
			ldMode = "LD:Auto";
		} else if ("6".equalsIgnoreCase(linkDistance)) {
			ldMode = "LS:Static";
		} else if (linkDistance.startsWith("-")) {
			ldMode = "N/A";
		}
		return ldMode;
	}

	/**
	 * Reverse mapping from a displayed long distance mode to its code, compared without regard to
	 * case; for example "ld:auto" gives "5". Unrecognised text gives "0", and a null argument
	 * throws NullPointerException.
	 */
	public static String convertLDModeToLinkedDistance(String ldModeSelected) {
		String linkedDis = "0";
		if (ldModeSelected.equalsIgnoreCase("L0:Normal")) {
			linkedDis = "0";
		} else if (ldModeSelected.equalsIgnoreCase("L1:<=50 Km")) {
			linkedDis = "1";
		} else if (ldModeSelected.equalsIgnoreCase("L2:<=100 Km")) {
			linkedDis = "2";
		} else if (ldModeSelected.equalsIgnoreCase("LE:<=10 Km")) {
			linkedDis = "3";
		} else if (ldModeSelected.equalsIgnoreCase("L0.5:<=25 Km")) {
			linkedDis = "4";
		} else if (ldModeSelected.equalsIgnoreCase("LD:Auto")) {
			linkedDis = "5";
		} else if (ldModeSelected.equalsIgnoreCase("LS:Static")) {
			linkedDis = "6";
		}

		return linkedDis;
	}

	/**
	 * Returns the action bar layout for the menu panel. Each entry is either a four-string button
	 * descriptor or the "SEPERATOR" marker. Element 0 of a descriptor is the label used as the key
	 * in applyRBAC, setButtonVisible and removeButton, so renaming it here breaks those lookups.
	 * Which entries appear depends on the display level and on the switch's DPOD, QoS license and
	 * AG state.
	 */
	public static ArrayList getToolBarButtonCreationList(String displayLevel) {
		Switch switchObj = AdvSwitchFactory.getInstance().getSwitch(false);
		ArrayList<Object> toolBarList = new ArrayList<Object>();
		// The "Port" level leaves out View Details but adds Router Port Cost and Device Details
		// further down.
		if (!"Port".equalsIgnoreCase(displayLevel)) {
			String[] viewDetails = { "View Details",
					"View Details", "V", "ViewDetails" };
			toolBarList.add(viewDetails);
		}
		String[] enableNPIV = { "Enable NPIV",
				"Enable NPIV", "B", "Enable NPIV" };
		String[] disableNPIV = { "Disable NPIV",
				"Disable NPIV", "L", "Disable NPIV" };
		String[] portSwapButton = { "Port Swap", "PortSwap",
				"W", "PortSwap" };
		String[] renameButton = { "Rename", "Rename", "R",
				"Rename" };
		String[] editCfgButton = { "Edit Configuration",
				"Edit Configuration", "E", "EditConfiguration" };
		String[] enableButton = {
				"Enable", "Enable", "N",
				"Enable" };
		String[] disableButton = {
				"Disable", "Disable", "D",
				"Disable" };
		String[] qosEnableButton = { "QoS Enable",
				"QoS Enable", "Q", "QoS Enable" };
		String[] qosDisableButton = { "QoS Disable",
				"QoS Disable", "O", "QoS Disable" };
		String[] persistentEnableButton = {
				"Persistent Enable", "Persistent Enable", "P",
				"PersistentEnable" };
		String[] persistentDisableButton = {
				"Persistent Disable", "Persistent Disable",
				"I", "PersistentDisable" };
		String[] enableTrunking = {
				"Enable Trunking", "Enable Trunk", "T",
				"EnableTrunk" };
		String[] disableTrunking = {
				"Disable Trunking", "Disable Trunk", "G",
				"DisableTrunk" };
		String[] authInit = { "Re-Authenticate",
				"Initialize Authentication", "U", "Re-Authenticate" };
		String[] reservePort = { "Reserve License",
				"Reserve Port", "S", "Reserve Port" };
		String[] releasePort = { "Release License",
				"Release Port", "C", "Release Port" };
		String[] deviceDetails = { "Device Details",
				"DeviceDetails", "T", "DeviceDetails" };
		// Both FastWrite buttons are always added here; updateGUI removes them when the slot's
		// FastWrite mode is off.
		String[] fcfastWriteEnable = {"FastWrite Enable", "FastWrite Enable","A","FastWrite Enable"};
		String[] fcfastWriteDisable = {"FastWrite Disable", "FastWrite Disable","A","FastWrite Disable"};
		String[] portMappingCfg = { "Configure F-N Port Mappings",
				"Configure F-N Port Mappings", "M",
				"Configure F-N Port Mappings" };
		String[] portGroupCfg = { "Configure N-Port Groups",
				"Configure N-Port Groups and Port Group Policy", "F",
				"Configure N-Port Groups" };
		String[] taConfigureButton = {
				"F-Port Trunking", "Configure Trunk Group", "K",
				"Configure Trunk Group" };

		String[] userBindPIDButton = { "Bind PID",
				"Bind PID (Alt+Y)", "Y", "Bind PID (Alt+Y)" };
		String[] userUnBindPIDButton = { "Un-Bind PID",
				"Un-Bind PID (Alt+Z)", "Z", "Un-Bind PID (Alt+Z)" };

		toolBarList.add(renameButton);
		toolBarList.add(editCfgButton);
		toolBarList.add("SEPERATOR");
		toolBarList.add(enableButton);
		toolBarList.add(disableButton);
		toolBarList.add("SEPERATOR");
		toolBarList.add(persistentEnableButton);
		toolBarList.add(persistentDisableButton);
		toolBarList.add("SEPERATOR");
		toolBarList.add(enableTrunking);
		toolBarList.add(disableTrunking);
		toolBarList.add("SEPERATOR");
		toolBarList.add(enableNPIV);
		toolBarList.add(disableNPIV);
		toolBarList.add("SEPERATOR");
		toolBarList.add(portSwapButton);
		toolBarList.add("SEPERATOR");
		toolBarList.add(authInit);
		toolBarList.add("SEPERATOR");
		if (switchObj.isDPODSupported()) {
			toolBarList.add(reservePort);
			toolBarList.add(releasePort);
		}
		if ("Port".equalsIgnoreCase(displayLevel)) {
			String[] routerPortCost = { "Router Port Cost",
					"Set FCR Router Port Cost", "C", "RouterPortCost" };
			toolBarList.add(routerPortCost);
			toolBarList.add(deviceDetails);
		}
		toolBarList.add(fcfastWriteEnable);
		toolBarList.add(fcfastWriteDisable);
		if (switchObj.hasQOSLicense()) {
			toolBarList.add(qosEnableButton);
			toolBarList.add(qosDisableButton);
		}
		if (!"Port".equalsIgnoreCase(displayLevel)
				&& switchObj.isAGEnabled()) {
			toolBarList.add(portGroupCfg);
			toolBarList.add(portMappingCfg);
		}
		toolBarList.add(taConfigureButton);

		toolBarList.add(userBindPIDButton);
		toolBarList.add(userUnBindPIDButton);

		return toolBarList;
	}

	/**
	 * Shorter layout with only the rename, configuration, enable/disable, persistent and port swap
	 * buttons. It has no switch-dependent entries, and the "Port" level again adds Router Port
	 * Cost and Device Details.
	 */
	public static ArrayList getBasicToolBarButtonCreationList(String displayLevel) {
		ArrayList toolBarList = new ArrayList();
		if (!"Port".equalsIgnoreCase(displayLevel)) {
			String[] viewDetails = { "View Details",
					"View Details", "V", "ViewDetails" };

			toolBarList.add(viewDetails);
		}
		String[] portSwapButton = { "Port Swap", "PortSwap",
				"S", "PortSwap" };
		String[] renameButton = { "Rename", "Rename", "R",
				"Rename" };
		String[] editCfgButton = { "Edit Configuration",
				"Edit Configuration", "E", "EditConfiguration" };
		String[] enableButton = {
				"Enable", "Enable", "N",
				"Enable" };
		String[] disableButton = {
				"Disable", "Disable", "D",
				"Disable" };
		String[] persistentEnableButton = {
				"Persistent Enable", "Persistent Enable", "P",
				"PersistentEnable" };
		String[] persistentDisableButton = {
				"Persistent Disable", "Persistent Disable",
				"I", "PersistentDisable" };

		String[] deviceDetails = { "Device Details",
				"DeviceDetails", "T", "DeviceDetails" };
		toolBarList.add(renameButton);
		toolBarList.add(editCfgButton);
		toolBarList.add("SEPERATOR");
		toolBarList.add(enableButton);
		toolBarList.add(disableButton);
		toolBarList.add("SEPERATOR");
		toolBarList.add(persistentEnableButton);
		toolBarList.add(persistentDisableButton);
		toolBarList.add("SEPERATOR");
		toolBarList.add(portSwapButton);
		if ("Port".equalsIgnoreCase(displayLevel)) {
			String[] routerPortCost = { "Router Port Cost",
					"Set FCR Router Port Cost", "C", "RouterPortCost" };
			toolBarList.add(routerPortCost);
			toolBarList.add(deviceDetails);
		}
		return toolBarList;
	}

	/**
	 * Rebuilds the whole view for portObj, which must be non-null. It sets the port, computes
	 * rows, adjusts button visibility, syncs the menus to the single selected port and pushes the
	 * rows into the table. It also tells a PortAdmin top-level parent to refresh its toolbar
	 * buttons.
	 */
	private void updateGUI(Port portObj) {
		m_portObj = portObj;
		ArrayList<String[]> portProps = null;
		if (m_portObj.getSlot().isXenonSupported()) {
			mpanel.setButtonEnabled("Enable Trunking", false);
			mpanel.setButtonEnabled("Disable Trunking", false);
		}
		portProps = getFCPortValues();
		// Router Port Cost is hidden first on every refresh and shown again only for EX-type
		// ports, so it never stays visible after the port changes type.
		mpanel.setButtonVisible("Router Port Cost", false);
		if ((("F-Port".equals(m_portObj.getPortType()) || "L-Port"
				.equals(m_portObj.getPortType())))
				&& "Online".equalsIgnoreCase(m_portObj.getPortState())) {
			mpanel.setButtonVisible("Device Details", true);

		} else {
			mpanel.setButtonVisible("Device Details", false);
		}
		// Even an online F or L port hides Device Details when it is in a trunk area whose group
		// index differs from its own index.
		if (m_portObj.isTrunkAreaPresent()
				&& !m_portObj.isIndexSameAsTrunkGroupIndex()) {
			mpanel.setButtonVisible("Device Details", false);
		}
		// A port counts as EX when either its allowed type or its current type is EX-Port or
		// VEX-Port, compared without regard to case.
		boolean isExPort = (("EX-Port"
				.equalsIgnoreCase(m_portObj.getAllowPortType()))
				|| ("VEX-Port"
						.equalsIgnoreCase(m_portObj.getAllowPortType()))
				|| ("EX-Port"
						.equalsIgnoreCase(m_portObj.getPortType())) || ("VEX-Port"
				.equalsIgnoreCase(m_portObj.getPortType())));

		if (isExPort) {
			mpanel.setButtonVisible("Router Port Cost", true);

			ArrayList<String[]> exProperties = getEXPortValues();
			portProps.addAll(exProperties);
		}
		portSelected.clear();
		portSelected.add(m_portObj);

		Object ap = GUIServices.getInstance().getTopLevelParent(
				"PortAdmin");
		if (ap != null && (ap instanceof PortAdminApplet)) {
			((PortAdminApplet) ap).getMainPanel().updateToolBarBtns();
		}

		// Under an FCR top-level parent the license buttons are hidden whatever the switch
		// supports.
		Object apfcr = GUIServices.getInstance().getTopLevelParent("FCR");
		if (apfcr != null && (apfcr instanceof FCRFrame)) {
			mpanel.setButtonVisible("Reserve License", false);
			mpanel.setButtonVisible("Release License", false);
		}

		mpanel.setMenuItemsBasedOnPorts(this.portSelected);

		// The table receives the rows as an array of two-element String arrays, one per property,
		// in the order they were appended.
		m_tblModule.updateData(portProps.toArray());
		m_tblModule.updateUI();

		// if FC Fast Write mode is disabled then remove its buttons.
		if(!m_portObj.getSlot().isFcFastWriteModeEnabled()){
		    mpanel.removeButton("FastWrite Enable");
			mpanel.removeButton("FastWrite Disable");
		}

	}

	public String toString() {
		return "General";
	}

	/**
	 * setModel must have supplied a Port first, since the refresh and listener registration both
	 * dereference it. removeNotify undoes the registration when the panel leaves the component
	 * tree, and calling this again restores it.
	 */
	public JComponent getComponent() {
		updateGUI(m_portObj);
		m_portObj.addModelChangeListener(this);
		FCTabRefreshController.getInstance().generalTab(m_portObj);
		return this;
	}

	/**
	 * Anything that is not a Port, null included, is ignored and the previous port is kept.
	 */
	public void setModel(Object obj) {
		if (obj instanceof Port) {
			this.m_portObj = (Port) obj;
		}
	}

	public Port getPort() {
		return this.m_portObj;
	}

	public MenuItemPanel getMenuItemPanel() {
		return mpanel;
	}

	/**
	 * Events are ignored while the panel is not showing. Otherwise the rebuild is queued with
	 * invokeLater so updateGUI runs on the Swing event dispatch thread, and it reads m_portObj
	 * when it runs, not when the event arrives.
	 */
	public void modelChanged(ModelChangeEvent mce) {
		if (this.isShowing()) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					updateGUI(m_portObj);
				}
			});
		}
	}

	/**
	 * Stops listening to the port when the panel is removed from its parent, before Swing's own
	 * removal work runs.
	 */
	public void removeNotify() {
		if (m_portObj != null) {
			m_portObj.removeModelChangeListener(this);
		}
		super.removeNotify();
	}

	/**
	 * Restarts periodic refresh of this tab for the current port; with no port set it does
	 * nothing.
	 */
	public void restartRefresher() {
		if (m_portObj != null) {
			FCTabRefreshController.getInstance().generalTab(m_portObj);
		}
	}

}
