/*
 * Builds a left-aligned action bar of buttons for the port management view and turns those buttons
 * on or off as the port selection, switch state, user session and licenses change. The list
 * constructor creates one button per String[] descriptor and a separator for each String, leaving
 * some buttons off the bar in AG mode or on a default switch. Every enable request goes through
 * setButtonEnabled, which ANDs it with the renderer's write permission. For a port selection,
 * setMenuItemsBasedOnPorts resets a staging map, lets setMenuMap add up the state of each port,
 * pushes the map to the bar with setMenuFromMap, and then applies direct overrides in order, so a
 * later call wins over an earlier one.
 */
package com.obroren.web.common.gui;

import com.obroren.common.ui.components.BFoldableActionBar;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.Switch.Switch;
import com.obroren.dm.trunk.TrunkFactory;
import com.obroren.web.fcip.view.FCIPSplitPane;
import com.obroren.web.port.PortConstants;
import com.obroren.web.secsan.SecureSANManager;
import com.obroren.wtcommon.access.AccessController;
import com.obroren.wtcommon.access.SessionContext;
import com.obroren.wtcommon.access.UIContextRenderer;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

public class MenuItemPanel extends JPanel implements PortConstants {
	/**
	 * Button label to MenuItemButton, filled by createButtons; a repeated label replaces the
	 * earlier entry here.
	 */
	private HashMap map = new HashMap();
	// create a map to store the status of each control
	private HashMap m_menuMap = new HashMap();
	/**
	 * Menu name to UIContextRenderer, read by setButtonEnabled to cap enabling at the renderer's
	 * write permission.
	 */
	private Map m_renderMap = new HashMap();

	/**
	 * Switch read from AdvSwitchFactory; it is fetched again at the start of
	 * setMenuItemsBasedOnPorts, so port checks see the current switch.
	 */
	private Switch m_switchObj = null;

	/**
	 * Latches set by setMenuMap when a persistently disabled port forces Enable and Disable off,
	 * so later ports in the same selection cannot stage them on again; disableAllMenuInMap clears
	 * them.
	 */
	private boolean isEnableTurnedOff = false;
	private boolean isDisableTurnedOff = false;

	private boolean isQOSEnableTurnedOff = false;
	private boolean isQOSDisableTurnedOff = false;

	private boolean isPersistentEnableTurnedOff = false;
	private boolean isPersistentDisableTurnedOff = false;

	private BFoldableActionBar toolBar;
	/**
	 * Written by isPortsInSameOctect and read by setMenuMap to decide on F-Port Trunking; starts
	 * as true.
	 */
	private boolean isPortsInsameOctect = true;

	/**
	 * Sets up the layout and the switch but creates no buttons.
	 */
	public MenuItemPanel() {

		toolBar = new BFoldableActionBar();		
		// Left-aligned flow with a 15-pixel horizontal gap and a 2-pixel vertical gap.
		this.setLayout(new FlowLayout(FlowLayout.LEFT, 15, 2));

		m_switchObj = AdvSwitchFactory.getInstance().getSwitch(false);

	}

	/**
	 * Each element of menuItemButtonInfo is either a String, which stands for a separator whatever
	 * its text, or a String[] of at least four entries for createButtons.
	 */
	public MenuItemPanel(final ArrayList menuItemButtonInfo,
			ActionListener actionListener) {
		super();
		toolBar = new BFoldableActionBar();		
		this.setLayout(new FlowLayout(FlowLayout.LEFT, 15, 2));

		m_switchObj = AdvSwitchFactory.getInstance().getSwitch(false);

		map = new HashMap();
		// Build button panel
		for (int i = 0; i < menuItemButtonInfo.size(); i++) {
			Object info = menuItemButtonInfo.get(i);
			if (info instanceof String) {
				toolBar.addSeparator();
			} else {

				String[] buttonInfo = (String[]) info;
				// The button is registered in map before the filter below, so even buttons left
				// off the bar can be found by getButtonMap, setToolTipText and the map-wide
				// disabling methods.
				MenuItemButton button = createButtons(buttonInfo,
						actionListener);

				// In AG mode the ten listed trunking, NPIV, port swap, device, authentication and
				// PID buttons are left off the bar.
				if(m_switchObj.isAGEnabled())
				{
					if( !("Enable Trunking".equalsIgnoreCase(buttonInfo[0]) || 
							"Disable Trunking".equalsIgnoreCase(buttonInfo[0]) || 
							"Enable NPIV".equalsIgnoreCase(buttonInfo[0]) ||
							"Disable NPIV".equalsIgnoreCase(buttonInfo[0]) ||
							"Port Swap".equalsIgnoreCase(buttonInfo[0]) ||
							"F-Port Trunking".equalsIgnoreCase(buttonInfo[0]) ||
							"Device Details".equalsIgnoreCase(buttonInfo[0]) ||
							"Re-Authenticate".equalsIgnoreCase(buttonInfo[0]) || 
							"Bind PID".equalsIgnoreCase(buttonInfo[0]) ||
							"Un-Bind PID".equalsIgnoreCase(buttonInfo[0])
							)
							)
						{
							toolBar.addActionButton(button);
						}
				} else {
			
				SessionContext sc =AccessController.getContext().getSessionContext() ;
				// With virtual fabrics on a non-default switch every button is added; otherwise
				// Bind PID and Un-Bind PID are dropped, so on a default switch those two never
				// reach the bar.
				if(sc.isVFEnabled() && !m_switchObj.isDefaultSwitch())
				{
					toolBar.addActionButton(button);
				} 

				// bind/un-bind PID buttons are only added for non default switches in VF mode
				else if(!("Bind PID".equalsIgnoreCase(buttonInfo[0]) || "Un-Bind PID".equalsIgnoreCase(buttonInfo[0])))
				{  
					toolBar.addActionButton(button);
				}
				}
			}
		}
		this.add(toolBar);
	}

	public BFoldableActionBar getBFoldableActionBar(){
		return toolBar;
	}

	/**
	 * info[0] is both the label and the map key; an array shorter than four entries throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public MenuItemButton createButtons(String[] info,
			ActionListener actionListener) {

		MenuItemButton menuItemButton = new MenuItemButton(info[0], info[1],
				info[2], info[3], false, ColorAndFont.LABEL_BAR_BG);
		menuItemButton.addActionListener(actionListener);
		map.put(info[0], menuItemButton);
		return menuItemButton;
	}

	public Map getButtonMap() {
		return map;
	}

	public void addMenuRenderer(String menuName, UIContextRenderer renderer) {
		m_renderMap.put(menuName, renderer);
	}

	public UIContextRenderer getMenuRenderer(String menuName) {
		return (UIContextRenderer) m_renderMap.get(menuName);
	}

	/**
	 * A renderer can only narrow the request: enable=true with a read-only renderer gives false,
	 * and with no renderer the request passes through unchanged.
	 */
	public void setButtonEnabled(final String buttonName,
			final boolean enable) {

		UIContextRenderer r = getMenuRenderer(buttonName);
		boolean menable = enable;
		if (r != null) {
			menable &= r.getPermission().isWritable();
		}
		toolBar.setButtonEnabled(buttonName, menable);	
	}

	public void setButtonVisible(String buttonName, boolean isVisible) {

		toolBar.setButtonVisible(buttonName, isVisible);

	}

	
	/**
	 * Looks the button up in map rather than on the bar; an unknown name is ignored.
	 */
	public void setToolTipText(String buttonName , String tooltipText )
	{ 
		Object obj = map.get(buttonName);
		if (obj != null && obj instanceof MenuItemButton)	
		{
			((MenuItemButton)obj).setToolTipText(tooltipText);

		}
	}

	/**
	 * Resets the staging map to 23 names, all false, and clears the latches; the bar itself is
	 * untouched. The names must be present because setMenuEnabled and setMenuDisabled unbox the
	 * stored value and would throw NullPointerException on a missing key.
	 */
	private void disableAllMenuInMap() {

		m_menuMap.clear();

		isEnableTurnedOff = false;
		isDisableTurnedOff = false;
		isQOSEnableTurnedOff = false;
		isQOSDisableTurnedOff = false;
		isPersistentEnableTurnedOff = false;
		isPersistentDisableTurnedOff = false;

		m_menuMap.put("Rename", new Boolean(false));
		m_menuMap.put("Edit Configuration", new Boolean(false));
		m_menuMap.put("Verify", new Boolean(false));
		m_menuMap.put("Enable", new Boolean(false));
		m_menuMap.put("Disable", new Boolean(false));
		m_menuMap.put("Persistent Enable", new Boolean(false));
		m_menuMap.put("Persistent Disable", new Boolean(false));
		m_menuMap.put("Enable Trunking", new Boolean(false));
		m_menuMap.put("Disable Trunking", new Boolean(false));
		m_menuMap.put("Enable NPIV", new Boolean(false));
		m_menuMap.put("Disable NPIV", new Boolean(false));
		m_menuMap.put("Port Swap", new Boolean(false));
		m_menuMap.put("Router Port Cost", new Boolean(false));
		m_menuMap.put("Reserve License", new Boolean(false));
		m_menuMap.put("Release License", new Boolean(false));
		m_menuMap.put("Re-Authenticate", new Boolean(false));
		m_menuMap.put("QoS Enable", new Boolean(false));
		m_menuMap.put("QoS Disable", new Boolean(false));
		m_menuMap.put("F-Port Trunking", new Boolean(false));
		m_menuMap.put("Bind PID", new Boolean(false));
		m_menuMap.put("Un-Bind PID", new Boolean(false));
		m_menuMap.put("Enable Port", new Boolean(false));
		m_menuMap.put("Disable Port", new Boolean(false));
	}

	/**
	 * Each name is applied on its own, so the HashMap's iteration order does not change the
	 * result.
	 */
	private void setMenuFromMap() {
		// apply the stored status of each menu to its button
		Iterator iter = m_menuMap.keySet().iterator();
		while (iter.hasNext()) {
			final String menuButton = (String) iter.next();
			Boolean enable = (Boolean) m_menuMap.get(menuButton);
			// Goes through setButtonEnabled, so renderer permission still limits what the map asks
			// for.
			setButtonEnabled(menuButton, enable.booleanValue());
		}
	}


	// enable disable menus for Gige ports panel
	public void setMenuItemsBasedOnGigEPorts(Vector selectedPorts) {


		if (selectedPorts.size() > 1) {
			disableAllMenuInMap();
			Iterator iter = selectedPorts.iterator();
			while (iter.hasNext()) {
				GigEPort portObj = (GigEPort) iter.next();
				// Every port overwrites both entries, so the last port in the vector decides: for
				// [enabled, disabled], Enable Port ends true and Disable Port false.
				if (portObj.isEnabled()) {
					setMenuEnabled("Disable Port");
					setMenuDisabled("Enable Port");
				}
				if (!portObj.isEnabled()) {
					setMenuEnabled("Enable Port");
					setMenuDisabled("Disable Port");
				}
			}
		}

	}

	// enable disable menus based on the ports selected
	public void setMenuItemsBasedOnPorts(final Vector selectedPorts) {
		// Clears both the bar and the staging map before anything is recomputed. Without
		// authentication, or with an empty selection, everything stays off apart from what the
		// steps after the authenticated block do, and those steps only disable.
		disableAllMenus(); 
		disableAllMenuInMap();

		// enable and disable menu button based on the ports selected

		SecureSANManager smgr = SecureSANManager.getInstance();
		m_switchObj = AdvSwitchFactory.getInstance().getSwitch(false);
		boolean isICLFCPortSelected = false;
		boolean isLogicalPortSelected = false;
		// Must run before the setMenuMap loop, because it sets the flag that loop reads.
		isPortsInSameOctect(selectedPorts);

		if (smgr.isAuthenticated()) {
			if (selectedPorts.size() > 0) {
				boolean selectedUnlicensedPort = false;
				boolean isNormalPortselected = false;
				boolean foundXenonPort = false;

				for (int k = 0; k < selectedPorts.size(); k++) {
					Port portObj = (Port) selectedPorts.get(k);

					// One non-controllable port anywhere in the selection ends the method with
					// everything off; View Details comes back only when that port is the only one
					// selected.
					if (portObj.getControllable().equalsIgnoreCase("No")) {
						disableAllMenus();
						disableAllMenuInMap();
						if (selectedPorts.size() == 1) {
							setButtonEnabled("View Details", true);
						}
						return;
					}

					if (portObj.getPortKind().equals("ICL")) {
						isICLFCPortSelected = true;
					}

					if (portObj.isLogicalPort()) {
						isLogicalPortSelected = true;
					}

					if (portObj.getSlot().isXenonSupported()) {
						foundXenonPort = true;
					}
					// a port with a locked port type other than EX-Port counts as a normal port
					if(!(portObj.getLockedPortType() == null || (portObj.getLockedPortType() != null && portObj.getLockedPortType().equalsIgnoreCase("EX-Port"))))
					{
						isNormalPortselected = true;
					}

					// The first unlicensed port stops the loop, so later ports are never checked:
					// in [licensed A, unlicensed B, ICL C], C is not seen and the ICL overrides
					// below do not fire.
					if (!"yes".equalsIgnoreCase(portObj.isLicensed())) {
						setMenuDisabled("Enable");
						setMenuMap(portObj);
						selectedUnlicensedPort = true;
						break;
					} else {
						setMenuMap(portObj);

					}
				}

				// These eight entries replace whatever setMenuMap staged: all off for a multi-port
				// selection and all on for a single port. View Details is not part of the reset
				// set and gets its entry only here.
				if (selectedPorts.size() > 1) {

					m_menuMap.put("Port Swap", new Boolean(false));
					m_menuMap.put("Rename", new Boolean(false));
					m_menuMap.put("Edit Configuration", new Boolean(false));
					m_menuMap.put("Verify", new Boolean(false));
					m_menuMap.put("View Details", new Boolean(false));
					m_menuMap.put("Router Port Cost", new Boolean(false));
					m_menuMap.put("Bind PID", new Boolean(false));
					m_menuMap.put("Un-Bind PID", new Boolean(false));
				} else {

					m_menuMap.put("Port Swap", new Boolean(true));
					m_menuMap.put("Rename", new Boolean(true));
					m_menuMap.put("Edit Configuration", new Boolean(true));
					m_menuMap.put("Verify", new Boolean(true));
					m_menuMap.put("View Details", new Boolean(true));
					m_menuMap.put("Router Port Cost", new Boolean(true));
					m_menuMap.put("Bind PID", new Boolean(true));
					m_menuMap.put("Un-Bind PID", new Boolean(true));
				}

				// From here on, direct setButtonEnabled calls override the staged values just
				// applied.
				setMenuFromMap();

				// check for trunking licenses

				checkSwitchHasTrunkLicenseSupportInteropMode();

				// check for the fms mode
				checkSwitchSupportFmsMode();


				// disable enable menu if any unlicensed port is selected
				if (selectedUnlicensedPort) {
					setButtonEnabled("Enable", false);
				}


				// disable only enable/disable menu for all fabric ports
				if(!m_switchObj.isFCREnabled() && !isNormalPortselected)
				{
					setButtonEnabled("Enable", false);
					setButtonEnabled("Disable", false);
				}

				// disable trunking and NPIV for Xenon ports
				if (foundXenonPort) {
					setButtonEnabled("Enable Trunking", false);
					setButtonEnabled("Disable Trunking", false);
					setButtonEnabled("Enable NPIV", false);
					setButtonEnabled("Disable NPIV", false);
				}
			}

			// Each pass overwrites the same two buttons, so they end up on only for a single
			// selected port whose status is "disabled"; with more than one port they always end
			// off.
			for (int k = 0; k < selectedPorts.size(); k++) {
				Port portObj = (Port) selectedPorts.get(k);

				if (portObj.getPortStatusModel().getStatus().equalsIgnoreCase("disabled") && selectedPorts.size() == 1) {
					setButtonEnabled("Bind PID", true);
					setButtonEnabled("Un-Bind PID", true);
				} else {
					setButtonEnabled("Bind PID", false);
					setButtonEnabled("Un-Bind PID", false);
				}

			}

		}

		// if only one port is selected , then it enables the proper menu
		if (selectedPorts.size() == 1 && smgr.isAuthenticated()) {
			Port portObj = (Port) selectedPorts.get(0);

			if (portObj.isTrunkAreaPresent()) {
				setButtonEnabled("Port Swap", false);

			} else {
				setButtonEnabled("Port Swap", true);
			}
			setButtonEnabled("View Details", true);

			setButtonEnabled("Router Port Cost", true);

			// check DPOD state
			if (m_switchObj.isDPODStateConfigurable()
					&& (!portObj.isPortEnabled() || portObj
							.isPersistentDisable()) && portObj.isPhysical()) {
				if ("Yes".equalsIgnoreCase(portObj.getdPODState())) {
					setButtonEnabled("Reserve License", false);
					setButtonEnabled("Release License", true);
				} else {
					setButtonEnabled("Release License", false);
					setButtonEnabled("Reserve License", true);
				}
			}
			// QoS is shown only for a QoS-capable port on a switch outside AG mode while the GUI
			// is not in basic mode; otherwise both buttons are hidden and disabled.
			if (portObj.isQOSCapable()
					&& !portObj.getSlot().getSwitch().isAGEnabled() && !MainPanel.isCurrentModeIsBasic()) {
				setButtonVisible("QoS Disable", true);
				setButtonVisible("QoS Enable", true);
				if (portObj.isQOSEnabled()) {
					setButtonEnabled("QoS Enable", false);
					setButtonEnabled("QoS Disable", true);

				} else {
					setButtonEnabled("QoS Disable", false);
					setButtonEnabled("QoS Enable", true);
				}
			} else {
				setButtonEnabled("QoS Disable", false);
				setButtonEnabled("QoS Enable", false);
				setButtonVisible("QoS Disable", false);
				setButtonVisible("QoS Enable", false);

			}

			//if current mode is basic then disable the edit configuration menu for the xenon port
			if(MainPanel.isCurrentModeIsBasic() && portObj.isOnXenon())
			{
				setToolTipText("Edit Configuration","Edit Configuration operation is not allowed for Xenon port on basic mode");
				setButtonEnabled("Edit Configuration", false);
			}
			else
			{
				// Putting the default tooltip back keeps the basic-mode message from staying after
				// the selection changes.
				setToolTipText("Edit Configuration","Edit Configuration");
				setButtonEnabled("Edit Configuration", true);
			}

		}
		// Applied whatever the authentication or the selection size.
		if ("Offline".equalsIgnoreCase(m_switchObj.getSwitchState())) {
			setButtonEnabled("Enable", false);
		}

		// The ICL and logical-port blocks run last, so they override every earlier choice; the
		// logical-port block also disables Enable, Disable, the persistent pair, Rename,
		// Re-Authenticate and F-Port Trunking.
		if (isICLFCPortSelected) {

			setButtonEnabled("Enable Trunking", false);
			setButtonEnabled("Disable Trunking", false);

			setButtonEnabled("Enable NPIV", false);
			setButtonEnabled("Disable NPIV", false);

			setButtonEnabled("Port Swap", false);
			setButtonEnabled("Edit Configuration", false);
			setButtonEnabled("Router Port Cost", false);
			setButtonEnabled("Verify", false);
			setButtonEnabled("QoS Enable", false);
			setButtonEnabled("QoS Disable", false);

		}

		if (isLogicalPortSelected) {
			setButtonEnabled("Enable Trunking", false);
			setButtonEnabled("Disable Trunking", false);

			setButtonEnabled("Enable NPIV", false);
			setButtonEnabled("Disable NPIV", false);

			setButtonEnabled("Port Swap", false);
			setButtonEnabled("Edit Configuration", false);
			setButtonEnabled("Router Port Cost", false);
			setButtonEnabled("Verify", false);
			setButtonEnabled("QoS Enable", false);
			setButtonEnabled("QoS Disable", false);

			setButtonEnabled("Enable", false);
			setButtonEnabled("Disable", false);
			setButtonEnabled("Persistent Enable", false);
			setButtonEnabled("Persistent Disable", false);

			// rename menu is disabled for logical ports
			setButtonEnabled("Rename", false);

			setButtonEnabled("Re-Authenticate", false);

			setButtonEnabled("F-Port Trunking", false);
		}

	}

	/**
	 * Returns nothing and stores its answer in isPortsInsameOctect. TrunkFactory supplies the
	 * octet ports of the first selected port, and the flag drops to false at the first selected
	 * port that list does not contain. A null or empty vector leaves the previous value.
	 */
	public void isPortsInSameOctect(Vector selectedPorts) {

		if (selectedPorts != null && selectedPorts.size() > 0) {
			Port port = (Port) selectedPorts.get(0);
			ArrayList ports = TrunkFactory.getInstance().getOctectPort(port.getUserPortNumber(), false);

			for (int k = 0; k < selectedPorts.size(); k++) {
				Port portObj = (Port) selectedPorts.get(k);

				if (!ports.contains(portObj)) {
					isPortsInsameOctect = false;
					return;
				} else {
					isPortsInsameOctect = true;
				}
			}

		}
	}

	/**
	 * Only the shown text changes; map keeps the old name as the key, so later lookups still use
	 * oldMenuName.
	 */
	public void changeMenuButtonText(String oldMenuName, String newMenuName) {
		MenuItemButton menuItemButton = (MenuItemButton) map.get(oldMenuName);

		if (menuItemButton != null) {
			menuItemButton.setText(newMenuName);
		}
	}

	/**
	 * When authenticated without an FCIP license, every button outside the fixed exception list is
	 * disabled. When not authenticated, every button in map is disabled. When authenticated with a
	 * license, nothing changes here.
	 */
	public void setMenuButtonsForUserRoleAndFCIPLicense() {

		// enable disable menus based on secure san and fcip licenses
		SecureSANManager smgr = SecureSANManager.getInstance();
		boolean licensed = false;
		if (smgr.isAuthenticated()) {
			if (!FCIPSplitPane.isFCIPLicensed()) {
				disableAllMenuItemButtonForLicenseInMap();
			}
		} else {

			disableAllMenuItemButtonInMap();
		}
	}

	/**
	 * The name must already be in m_menuMap, or unboxing the null value throws
	 * NullPointerException.
	 */
	private void setMenuEnabled(final String menuName) {

		Boolean value = (Boolean) m_menuMap.get(menuName);
		if (!value.booleanValue()) {
			m_menuMap.put(menuName, new Boolean(true));
		}
	}

	private void setMenuDisabled(final String menuName) {
		Boolean value = (Boolean) m_menuMap.get(menuName);
		if (value.booleanValue()) {
			m_menuMap.put(menuName, new Boolean(false));
		}
	}

	/**
	 * Called once for each examined port. Entries are mostly only switched on, so the results add
	 * up across the selection: two NPIV-capable ports, one with NPIV on and one with it off, stage
	 * both Enable NPIV and Disable NPIV.
	 */
	private void setMenuMap(Port m_port) {
		if (m_port.isNPIVCapable()) {
			if (!m_port.isNPIVEnabled()) {
				setMenuEnabled("Enable NPIV");
			} else {
				setMenuEnabled("Disable NPIV");
			}
		}
		if (m_port.isQOSCapable()
				&& !m_port.getSlot().getSwitch().isAGEnabled() && !MainPanel.isCurrentModeIsBasic()) {
			// add the qos menu's only if QOS is supported
			setButtonVisible("QoS Enable", true);
			setButtonVisible("QoS Disable", true);
			if (!m_port.isQOSEnabled()) {
				setMenuEnabled("QoS Enable");
			} else {
				setMenuEnabled("QoS Disable");
			}
		} else {
			setButtonVisible("QoS Enable", false);
			setButtonVisible("QoS Disable", false);
			setMenuDisabled("QoS Enable");
			setMenuDisabled("QoS Disable");
		}

		// fastwrite enable/disable menu
		if (!m_port.isFCFastWriteEnabled() && !m_port.isTrunkAreaPresent()) {
			setButtonEnabled("FastWrite Enable", true);

		} else if (!m_port.isTrunkAreaPresent()) {
			setButtonEnabled("FastWrite Disable", true);

		}



		// A persistently disabled port stages Persistent Enable on and latches Enable and Disable
		// off. In [persistently disabled A, online B], B's attempt to enable Disable is skipped.
		if (m_port.isPersistentDisable()) {
			if (!isPersistentEnableTurnedOff)
				setMenuEnabled("Persistent Enable");

			setMenuDisabled("Enable");
			setMenuDisabled("Disable");
			isEnableTurnedOff = true;
			isDisableTurnedOff = true;
		} else if (!m_port.isPortEnabled()) {

			if (!isEnableTurnedOff)
				setMenuEnabled("Enable");

			if (!isPersistentDisableTurnedOff)
				setMenuEnabled("Persistent Disable");

			if (!isPersistentDisableTurnedOff)
				setMenuDisabled("Persistent Enable");
		} else {
			if (!isDisableTurnedOff)
				setMenuEnabled("Disable");

			if (!isPersistentDisableTurnedOff)
				setMenuEnabled("Persistent Disable");
		}

		// A trunk area suppresses both trunking entries, and FCIP ports then clear any that an
		// earlier port staged.
		if (!m_port.isTrunkEnabled() && !m_port.isTrunkAreaPresent()) {
			setMenuEnabled("Enable Trunking");
		} else if (!m_port.isTrunkAreaPresent()) {
			setMenuEnabled("Disable Trunking");
		}

		if("FCIP".equalsIgnoreCase(m_port.getProtocol())) {
			setMenuDisabled("Enable Trunking");
			setMenuDisabled("Disable Trunking");
		}

		// check DPOD state
		if (m_switchObj.isDPODStateConfigurable() && m_port.isOffline()
				&& m_port.isPhysical()) {
			if ("Yes".equalsIgnoreCase(m_port.getdPODState())) {
				setMenuDisabled("Reserve License");
				setMenuEnabled("Release License");
			} else {
				setMenuDisabled("Release License");
				setMenuEnabled("Reserve License");
			}
		}

		// F-Port Trunking needs every selected port in one octet, a trunking license, a switch
		// outside AG mode, and a port that is trunk-eligible or already has a trunk area.
		if (isPortsInsameOctect
				&& m_switchObj.hasTrunkingLicense()
				&& !m_switchObj.isAGEnabled()
				&& (m_port.isFPortTrunkEligible() || m_port
						.isTrunkAreaPresent())) {
			setMenuEnabled("F-Port Trunking");
		}

		setMenuEnabled("Re-Authenticate");
	}

	/**
	 * Runs after setMenuFromMap, so it overrides the staged trunking entries.
	 */
	private void checkSwitchHasTrunkLicenseSupportInteropMode() {

		if (m_switchObj.isInterOpMode() || !m_switchObj.hasTrunkingLicense()) {
			setButtonEnabled("Enable Trunking", false);
			setButtonEnabled("Disable Trunking", false);
		}
	}

	/**
	 * Disables QOS options under the action menu when the switch is in AG Mode
	 * 
	 * 
	 */

	private void checkSwitchAGMode() {
		if (m_switchObj.isAGEnabled()) {
			setButtonEnabled("QoS Enable", false);
			setButtonEnabled("QoS Disable", false);
			setButtonVisible("QoS Enable", false);
			setButtonVisible("QoS Disable", false);
		} else {
			setButtonEnabled("QoS Enable", true);
			setButtonEnabled("QoS Disable", true);
			setButtonVisible("QoS Enable", true);
			setButtonVisible("QoS Disable", true);

		}
	}

	/**
	 * The switch is fetched only if none is held yet. Any state other than "online" in any letter
	 * case disables the fixed button set as a side effect and returns false.
	 */
	public boolean isSwitchEnabled() {
		boolean isOnline = true;

		if (m_switchObj == null) {
			m_switchObj = AdvSwitchFactory.getInstance().getSwitch(false);
		}
		if (!"online".equalsIgnoreCase(m_switchObj.getSwitchState())) {
			disableAllMenus();
			isOnline = false;
		}
		return isOnline;

	}

	/**
	 * Works on the bar directly, not on the staging map. Its list includes View Details and the
	 * FastWrite pair, which the staging map does not hold, and leaves out Enable Port and Disable
	 * Port.
	 */
	public void disableAllMenus() {

		setButtonEnabled("Port Swap", false);
		setButtonEnabled("Rename", false);
		setButtonEnabled("Edit Configuration", false);
		setButtonEnabled("Verify", false);
		setButtonEnabled("Enable", false);
		setButtonEnabled("Disable", false);
		setButtonEnabled("Persistent Enable", false);
		setButtonEnabled("Persistent Disable", false);
		setButtonEnabled("Enable Trunking", false);
		setButtonEnabled("Disable Trunking", false);
		setButtonEnabled("Enable NPIV", false);
		setButtonEnabled("Disable NPIV", false);
		setButtonEnabled("View Details", false);
		setButtonEnabled("Router Port Cost", false);
		setButtonEnabled("Reserve License", false);
		setButtonEnabled("Release License", false);
		setButtonEnabled("FastWrite Enable", false);
		setButtonEnabled("FastWrite Disable", false);
		setButtonEnabled("Re-Authenticate", false);
		setButtonEnabled("QoS Enable", false);
		setButtonEnabled("QoS Disable", false);
		setButtonEnabled("F-Port Trunking", false);
		setButtonEnabled("Bind PID", false);
		setButtonEnabled("Un-Bind PID", false);
	}

	/**
	 * Covers every button createButtons made, including ones kept off the bar.
	 */
	public void disableAllMenuItemButtonInMap() {
		Iterator iter = map.keySet().iterator();

		while (iter.hasNext()) {
			final String menuButton = (String) iter.next();

			setButtonEnabled(menuButton, false);

		}

	}

	// disable all buttons except those still allowed without an FCIP license
	public void disableAllMenuItemButtonForLicenseInMap() {
		// Labels are compared exactly, with case, so the HTML labels have to match character for
		// character.
		Iterator iter = map.keySet().iterator();

		while (iter.hasNext()) {
			final String menuButton = (String) iter.next();
			if (!menuButton.equals("Disable Port") && !menuButton.equals("Enable Port")
					&& !menuButton.equals("Persistent Disable") && !menuButton.equals("Persistent Enable")
					&& !menuButton.equals("<html>&nbsp;<u>D</u>elete&nbsp;</html>")
					&& !menuButton.equals("<html>&nbsp;<u>A</u>dd&nbsp;</html>")
					&& !menuButton.equals("<html>&nbsp;<u>E</u>dit&nbsp;</html>")
					&& !menuButton.equals("Verify")
					&& !menuButton.equals("<html><u>S</u>how IP Security Policies</html>")) {
				setButtonEnabled(menuButton, false);
			}

		}

	}

	// check for the behaviour for fms mode
	private void checkSwitchSupportFmsMode() {
		// Runs before the unlicensed, FCR and offline checks in setMenuItemsBasedOnPorts, so
		// Enable turned back on here can still be turned off by them.
		if (m_switchObj.isFmsMode()) {
			setButtonEnabled("Persistent Enable", false);
			setButtonEnabled("Persistent Disable", false);
			setToolTipText("Persistent Enable","Persistent Enable operation not allowed since FMS mode is turned on the switch");
			setToolTipText("Persistent Disable","Persistent Disable operation not allowed since FMS mode is turned on the switch");

			if (!isPersistentDisableTurnedOff && isDisableTurnedOff) {
				setButtonEnabled("Enable", true);
			}
		}

	}

	public boolean isAllowed(String buttonName, Collection userObjects) {
		if (userObjects == null) {
			// default permission should be writable
			return true;
		} else {
			return true;
		}
	}

	/**
	 * 
	 * @param buttonText
	 *            This function removes the button from the Foldable Action bar
	 *            and from the popup
	 */
	public void removeButton(String buttonText) {
		// Removes the button from the bar, then removes only the first popup item with the same
		// text.
		JButton button = toolBar.getButton(buttonText);

		if (button != null) {
			toolBar.remove(button);
		}

		JPopupMenu popUp = toolBar.getPopup();

		if (popUp != null) {
			// The count is taken before the loop, which is fine because the loop stops right after
			// its one removal.
			int count = popUp.getComponentCount();

			Component[] menus = popUp.getComponents();

			Component comp = null;
			for (int i = 0; i < count; i++) {
				comp = menus[i];
				if (comp instanceof JMenuItem) {

					JMenuItem menuItem = (JMenuItem) comp;
					if (buttonText.equals(menuItem.getText())) {
						popUp.remove(comp);
						break;
					}
				}
			}

		}

	}
	/**
	 * Counts the visible menu items first, then sets visibility only on components that are not
	 * menu items. In basic mode these are hidden when their index is greater than that count: in
	 * [visible item, separator, hidden item, hidden item, separator] the count is 1, so the
	 * separator at index 1 stays and the one at index 4 is hidden. Outside basic mode all of them
	 * are shown.
	 */
	public void removeExtraSeperator(JPopupMenu popup,boolean basicMode){
		int noOfVisbleComp =0;
		Component component = null;
		for(int i =0;i< popup.getComponentCount();i++){
			component = popup.getComponent(i);
			if(component instanceof JMenuItem && component.isVisible()){
				noOfVisbleComp++;
			}
		}

		for(int i =0;i< popup.getComponentCount();i++){
			component = popup.getComponent(i);
			if(component instanceof JMenuItem == false){
				if(basicMode){
					if(i > noOfVisbleComp){
						component.setVisible(false);
					}else{
						component.setVisible(true);  
					}
				}else{
					component.setVisible(true);
				}
			}
		}	

	}
}
