/*
 * Shows one port's general properties as name/value rows in a property table, under a foldable bar
 * of seven port actions that are all created disabled and wired to the caller's menu listener. The
 * constructor builds the bar, fills the table through updateGUI, then applies access rules to the
 * menu panel's buttons. updateGUI is the single refresh path: it rebuilds every row from the
 * current Port. getComponent refreshes, registers the panel as a model listener on the port and
 * passes the port to the refresh controller, while setModel and removeNotify detach it, so
 * setModel should be followed by getComponent for the new port to be shown and watched.
 */
package com.obroren.web.port.view;

import com.obroren.common.ui.components.BFoldableActionBar;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.Switch.Port;
import com.obroren.web.common.gui.BPropertyTable;
import com.obroren.web.common.gui.MenuItemPanel;
import com.obroren.web.common.gui.ViewAdapter;
import com.obroren.web.port.PortConstants;
import com.obroren.web.port.event.ICLMenuButtonListener;
import com.obroren.web.port.refresh.FCTabRefreshController;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

public class ICLPortGeneralInfoPanel extends JPanel implements ModelChangeListener, ViewAdapter, PortConstants {
	private Port portObj = null;
	private MenuItemPanel mpanel = null;
	private BFoldableActionBar menuButtonActionBar = null;
	private BPropertyTable tblModule = null;
	/**
	 * Holds just the port last shown by updateGUI; it is cleared and refilled on every refresh.
	 */
	private Vector<Port> portSelected = null;
	/**
	 * Each renderer ties one action button or popup menu item to an access-control action id; the
	 * MenuItem variants are set only when the action bar reports a JMenuItem among its buttons.
	 */
	private UIContextRenderer r_renameBtn;
	private UIContextRenderer r_portEnableBtn;
	private UIContextRenderer r_portDisableBtn;
	private UIContextRenderer r_persistEnableBtn;
	private UIContextRenderer r_persistDisableBtn;
	private UIContextRenderer r_reAuthenticateBtn;
	private ICLMenuButtonListener menuActionListener;
	private UIContextRenderer r_portEnableMenuItem;
	private UIContextRenderer r_portDisableMenuItem;
	private UIContextRenderer r_persistEnableMenuItem;
	private UIContextRenderer r_persistDisableMenuItem;
	private UIContextRenderer r_renameBtnMenuItem;
	private UIContextRenderer r_reAuthenticateBtnMenuItem;
	/**
	 * Guards updateGUI so the popup mouse listener is attached to the table once, although
	 * updateGUI runs on every refresh.
	 */
	private boolean popupListenerAdded = false;

	public ICLPortGeneralInfoPanel(Port portObj, ICLMenuButtonListener menuActionListener) {
		this.portObj = portObj;
		this.portSelected = new Vector<Port>();
		setLayout(new BorderLayout());
		this.menuActionListener = menuActionListener;
		JPanel panel = new JPanel();
		// addButtons passes menuActionListener to every button, so the field must be assigned
		// first; swapping these two steps would register a null listener.
		this.menuButtonActionBar = this.addButtons();
		// The table starts with no rows; updateGUI fills it straight after.
		String[][] propVals = {};
		this.tblModule = new BPropertyTable("General", propVals);
		panel.setLayout(new BorderLayout());
		panel.add(this.tblModule, "Center");
		// Loads the port's rows and attaches the popup listener before the table's panel is added
		// to this one.
		this.updateGUI(portObj);
		this.updateUI();
		add(menuButtonActionBar, "North");
		add(panel, "Center");
		// Any exception while applying access rules to the menu panel's buttons is swallowed, so
		// construction still completes.
		try {
			applyRBAC(mpanel.getButtonMap());
		} catch (Exception ex) {
		}
	}

	/**
	 * Looks up five buttons by the keys Rename, Enable, Disable, Persistent Enable and Persistent
	 * Disable; each one that is a JButton gets a renderer for its action id, has beforeActive
	 * called and is registered with the menu panel under the same key.
	 */
	private void applyRBAC(Map actionBarButtonMap) throws Exception {
		AbstractButton button = null;
		if (actionBarButtonMap != null) {
			button = ((AbstractButton) actionBarButtonMap.get("Rename"));
			// instanceof is false for a null lookup, so a key absent from the map is skipped
			// rather than failing.
			if ((button instanceof JButton)) {
				r_renameBtn = new DefaultUIContextRenderer(button, "PA_FCPort_Rename_Action");
				r_renameBtn.beforeActive();
				mpanel.addMenuRenderer("Rename", r_renameBtn);
			}
			button = ((AbstractButton) actionBarButtonMap.get("Enable"));
			if ((button instanceof JButton)) {
				r_portEnableBtn = new DefaultUIContextRenderer(button, "PA_FCPort_EnableDisable_Action");
				r_portEnableBtn.beforeActive();
				mpanel.addMenuRenderer("Enable", r_portEnableBtn);
			}
			button = ((AbstractButton) actionBarButtonMap.get("Disable"));
			if ((button instanceof JButton)) {
				r_portDisableBtn = new DefaultUIContextRenderer(button, "PA_FCPort_EnableDisable_Action");
				r_portDisableBtn.beforeActive();
				mpanel.addMenuRenderer("Disable", r_portDisableBtn);
			}
			button = ((AbstractButton) actionBarButtonMap.get("Persistent Enable"));
			if ((button instanceof JButton)) {
				r_persistEnableBtn = new DefaultUIContextRenderer(button, "PA_FCPort_PersisEnableDisable_Action");
				r_persistEnableBtn.beforeActive();
				mpanel.addMenuRenderer("Persistent Enable", r_persistEnableBtn);
			}
			button = ((AbstractButton) actionBarButtonMap.get("Persistent Disable"));
			if ((button instanceof JButton)) {
				r_persistDisableBtn = new DefaultUIContextRenderer(button, "PA_FCPort_PersisEnableDisable_Action");
				r_persistDisableBtn.beforeActive();
				mpanel.addMenuRenderer("Persistent Disable", r_persistDisableBtn);
			}
		}
	}

	/**
	 * Builds the eight rows in display order from the current port; each row is a two-element
	 * {name, value} array.
	 */
	private ArrayList<String[]> getFCPortValues() {
		String speed = this.portObj.getSpeed();
		String speedConfigured = speed;
		if (portObj.isSpeedNegotiated())
			speedConfigured = "Auto-Negotiate";
		String portNumber = String.valueOf(this.portObj.getPortNumber());

		// Slot 0 gives the plain port number; otherwise the slot is prefixed, for example slot 3
		// and port 12 give "3/12".
		if (this.portObj.getSlotNumber() != 0) {
			portNumber = String.valueOf(this.portObj.getSlotNumber()) + "/" + portNumber;
		}
		String allowedPortType = portObj.getAllowPortType();
		if ("FC".equalsIgnoreCase(portObj.getProtocol()) && "U-Port".equalsIgnoreCase(allowedPortType))
			allowedPortType = "E-Port,F-Port,L-Port";

		ArrayList<String[]> propNameValueList = new ArrayList<String[]>();
		propNameValueList.add(new String[] { "Port Number", portNumber });
		propNameValueList.add(new String[] { "Port Name", this.portObj.getPortName() });
		propNameValueList.add(new String[] { "Port protocol", this.portObj.getProtocol() });
		propNameValueList.add(new String[] { "Port WWN", this.portObj.getWwn() });
		propNameValueList.add(new String[] { "Port Type", this.portObj.getPortType() });
		propNameValueList.add(new String[] { "Speed (Gb/s)", speed });

		propNameValueList.add(new String[] { "Port Status", this.portObj.getStatus() });
		// The port must have a status model here; its GBIC type fills the Media row.
		propNameValueList.add(new String[] { "Media", this.portObj.getPortStatusModel().getGbicType() });
		return propNameValueList;
	}

	/**
	 * Adds seven buttons that all report to menuActionListener, disables every one, then attaches
	 * access renderers.
	 */
	private BFoldableActionBar addButtons() {
		BFoldableActionBar buttonPanel = new BFoldableActionBar();

		buttonPanel.addActionButton("Rename", "Rename ICL FC port", "Rename", 'R', menuActionListener);

		buttonPanel.addActionButton("View Details", "View Details of an ICL FC Port", "View Details", 'V',
				menuActionListener);

		buttonPanel.addActionButton("Enable Port", "Enable ICL FC Port", "Enable Port", 'E', menuActionListener);

		buttonPanel.addActionButton("Disable Port", "Disable ICL FC Port", "Disable Port", 'D', menuActionListener);
		buttonPanel.addActionButton("Persistent Enable", "Persistently Enable ICL FC Port", "Persistent Enable",
				'P', menuActionListener);
		buttonPanel.addActionButton("Persistent Disable", "Persistently Disable ICL FC Port", "Persistent Disable",
				'I', menuActionListener);

		buttonPanel.addActionButton("Re-Authenticate", "Re-Authenticate port", "Re-Authenticate", 'A',
				menuActionListener);

		// Every action starts disabled; nothing in this class enables any of them.
		buttonPanel.setButtonEnabled("Rename", false);
		buttonPanel.setButtonEnabled("View Details", false);
		buttonPanel.setButtonEnabled("Enable Port", false);
		buttonPanel.setButtonEnabled("Disable Port", false);
		buttonPanel.setButtonEnabled("Persistent Enable", false);
		buttonPanel.setButtonEnabled("Persistent Disable", false);
		buttonPanel.setButtonEnabled("Re-Authenticate", false);

		applyRBAC(buttonPanel);

		return buttonPanel;
	}

	/**
	 * Walks every button the bar reports, matching its text case-insensitively. A JButton and a
	 * JMenuItem with the same text get separate renderer fields, so the bar button and its popup
	 * item are both governed by the same action id. View Details has no match and gets no
	 * renderer.
	 */
	private void applyRBAC(BFoldableActionBar actionBar) {

		Collection buttons = actionBar.getButtons();
		if (buttons != null) {
			for (Iterator it = buttons.iterator(); it.hasNext();) {
				AbstractButton button = (AbstractButton) it.next();
				if ("Rename".equalsIgnoreCase(button.getText())) {
					if (button instanceof JButton) {
						r_renameBtn = new DefaultUIContextRenderer(button, "PA_FCPort_Rename_Action");
						r_renameBtn.beforeActive();
					} else if (button instanceof JMenuItem) {
						r_renameBtnMenuItem = new DefaultUIContextRenderer(button, "PA_FCPort_Rename_Action");
						r_renameBtnMenuItem.beforeActive();
					}
				} else if ("Enable Port".equalsIgnoreCase(button.getText())) {
					if (button instanceof JButton) {
						r_portEnableBtn = new DefaultUIContextRenderer(button, "PA_FCPort_EnableDisable_Action");
						r_portEnableBtn.beforeActive();
					} else if (button instanceof JMenuItem) {
						r_portEnableMenuItem = new DefaultUIContextRenderer(button, "PA_FCPort_EnableDisable_Action");
						r_portEnableMenuItem.beforeActive();
					}
				} else if ("Disable Port".equalsIgnoreCase(button.getText())) {
					if (button instanceof JButton) {
						r_portDisableBtn = new DefaultUIContextRenderer(button, "PA_FCPort_EnableDisable_Action");
						r_portDisableBtn.beforeActive();
					} else if (button instanceof JMenuItem) {
						r_portDisableMenuItem = new DefaultUIContextRenderer(button, "PA_FCPort_EnableDisable_Action");
						r_portDisableMenuItem.beforeActive();
					}
				} else if ("Persistent Enable".equalsIgnoreCase(button.getText())) {
					if (button instanceof JButton) {
						r_persistEnableBtn = new DefaultUIContextRenderer(button,
								"PA_FCPort_PersisEnableDisable_Action");
						r_persistEnableBtn.beforeActive();
					} else if (button instanceof JMenuItem) {
						r_persistEnableMenuItem = new DefaultUIContextRenderer(button,
								"PA_FCPort_PersisEnableDisable_Action");
						r_persistEnableMenuItem.beforeActive();
					}
				} else if ("Persistent Disable".equalsIgnoreCase(button.getText())) {
					if (button instanceof JButton) {
						r_persistDisableBtn = new DefaultUIContextRenderer(button,
								"PA_FCPort_PersisEnableDisable_Action");
						r_persistDisableBtn.beforeActive();
					} else if (button instanceof JMenuItem) {
						r_persistDisableMenuItem = new DefaultUIContextRenderer(button,
								"PA_FCPort_PersisEnableDisable_Action");
						r_persistDisableMenuItem.beforeActive();
					}

				} else if ("Re-Authenticate".equalsIgnoreCase(button.getText())) {
					if (button instanceof JButton) {
						r_reAuthenticateBtn = new DefaultUIContextRenderer(button, "PA_ReAuthenticate_Action");
						r_reAuthenticateBtn.beforeActive();
					} else if (button instanceof JMenuItem) {
						r_reAuthenticateBtnMenuItem = new DefaultUIContextRenderer(button, "PA_ReAuthenticate_Action");
						r_reAuthenticateBtnMenuItem.beforeActive();
					}
				}
			}
		}
	}

	/**
	 * Replaces the current port, rebuilds the rows and pushes them into the table. Safe to call
	 * repeatedly, since the popup listener is added only on the first call.
	 */
	private void updateGUI(Port portObj) {
		this.portObj = portObj;
		ArrayList<String[]> portProps = getFCPortValues();
		this.portSelected.clear();
		this.portSelected.add(portObj);
		this.tblModule.updateData(portProps.toArray());
		this.tblModule.updateUI();
		if (this.popupListenerAdded) {
			return;
		}
		this.popupListenerAdded = true;
		this.tblModule.addMouseListener(new MouseAdapter() {
			// Both press and release are checked because the popup trigger fires on press on some
			// platforms and on release on others.
			public void mouseReleased(MouseEvent e) {
				if (e.isPopupTrigger()) {
					JPopupMenu popup = ICLPortGeneralInfoPanel.this.menuButtonActionBar.getPopup();
					if (popup != null) {
						// The popup is shown at the click point, relative to the table that
						// received the event.
						popup.show((JComponent) e.getSource(), e.getX(), e.getY());
					}
				}
			}

			public void mousePressed(MouseEvent e) {
				if (e.isPopupTrigger()) {
					JPopupMenu popup = ICLPortGeneralInfoPanel.this.menuButtonActionBar.getPopup();
					if (popup != null)
						popup.show((JComponent) e.getSource(), e.getX(), e.getY());
				}
			}
		});
	}

	public String toString() {
		return "General";
	}

	/**
	 * Called to obtain the view; each call refreshes from the current port, adds this panel as its
	 * model listener and hands the port to the refresh controller's general tab.
	 */
	public JComponent getComponent() {
		this.updateGUI(this.portObj);
		this.portObj.addModelChangeListener(this);
		FCTabRefreshController.getInstance().generalTab(this.portObj);
		return this;

	}

	/**
	 * Detaches from the old port before swapping, but neither re-registers nor refreshes;
	 * getComponent does both for the new port.
	 */
	public void setModel(Object obj) {
		if (this.portObj != null) {
			this.portObj.removeModelChangeListener(this);
		}
		this.portObj = ((Port) obj);
	}

	public Port getPort() {
		return this.portObj;
	}

	public MenuItemPanel getMenuItemPanel() {
		return this.mpanel;
	}

	/**
	 * Updates only while the panel is on screen, and defers the work to the Swing event thread
	 * because model events may arrive on another thread.
	 */
	public void modelChanged(ModelChangeEvent evnt) {
		if (isShowing()) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					// Reads portObj when the runnable runs, so a setModel that happens in between
					// is reflected.
					ICLPortGeneralInfoPanel.this.updateGUI(ICLPortGeneralInfoPanel.this.portObj);
				}
			});
		}
	}

	/**
	 * Stops listening once the panel leaves the component hierarchy; a later getComponent adds the
	 * listener back.
	 */
	public void removeNotify() {
		if (this.portObj != null) {
			this.portObj.removeModelChangeListener(this);
		}
		super.removeNotify();
	}
}
