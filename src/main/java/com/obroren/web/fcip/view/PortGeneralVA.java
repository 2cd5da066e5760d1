/*
 * Shows the General tab for one GigE port: a foldable action bar with enable, disable and
 * persistent enable/disable buttons, above a property table of port details. setModel must supply
 * the port before getComponent, which rebuilds the view with createGUI, registers for model
 * changes and starts periodic refresh. Model events are handled on the event thread: error events
 * update the status bar and change events rebuild the whole view. removeNotify unregisters the
 * listener when the panel leaves the screen.
 */
package com.obroren.web.fcip.view;

import com.obroren.dm.ErrorInfo;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.ip.fcip.FCIPGigEPort;
import com.obroren.web.common.gui.BPropertyTable;
import com.obroren.web.common.gui.ColorAndFont;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.MainPanel;
import com.obroren.web.common.gui.MenuItemPanel;
import com.obroren.web.common.gui.StatusBar;
import com.obroren.web.common.gui.ViewAdapter;
import com.obroren.web.fcip.FCIPMain;
import com.obroren.web.fcip.GigEUtil;
import com.obroren.web.fcip.events.GeneralActionListener;
import com.obroren.web.port.refresh.FCTabRefreshController;
import com.obroren.web.port.view.ModeAdapter;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Map;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

public class PortGeneralVA extends JPanel implements ModelChangeListener,
        ViewAdapter, ModeAdapter
{

	private GigEPort m_portObj = null;
	/**
	 * Static, so all instances share it; each createGUI overwrites it with the current port's slot
	 * value.
	 */
	public static boolean isISCSISupported = false;
	/**
	 * Built in applyRBAC, one per action-bar button, and rebuilt on every createGUI.
	 */
	private UIContextRenderer r_editConfigurationBtn, r_portEnableBtn,
			r_portDisableBtn, r_persistEnableBtn, r_persistDisableBtn;
	/**
	 * Recreated on every createGUI, so anything that holds an older instance no longer matches the
	 * displayed bar.
	 */
	MenuItemPanel menuItemPanel;
	private boolean basicMode = true;

	/**
	 * Constructor for this module
	 */
	public PortGeneralVA()
	{
		// Content is added later by createGUI, not here.
		setLayout(new BorderLayout());
		setPreferredSize(new Dimension(350, 350));
	}

	public GigEPort getGigEPortObj()
	{
		return m_portObj;
	}

	/**
	 * This method is useful when changing modes like Basic/Advance
	 * @param newMode If true - Basic else - advanced
	 */
	public void setBasicMode(boolean newMode)
	{
		boolean oldMode = basicMode;
		// Only records the new mode; nothing in the action bar changes here.
		basicMode = newMode;
	}

	private void toggleMenuItemButtons(final boolean basicmode)
	{
		// Acts only when the argument matches the global mode. In basic mode Edit Configuration is
		// hidden; otherwise it is shown only while the FCIP function is enabled.
		if (MainPanel.isCurrentModeIsBasic()!=basicmode)
			return;
		SwingUtilities.invokeLater(new Runnable()
		{
		    public void run()
		    {
				boolean visible = basicmode ? false : FCIPMain
						.isFCIPFunctionEnabled();
				menuItemPanel.setButtonVisible("Edit Configuration", visible);
			}
		});
	}

	/**
	 * Builds the action bar and the property table for the given port.
	 * @param portObj GigE Port Object.
	 */
	public void createGUI(GigEPort portObj)
	{

		// createGUI runs again on every change event and on every getComponent call, so the old
		// bar and table are discarded first.
		removeAll();

		m_portObj = portObj;
		setLayout(new BorderLayout());

		JPanel menuBtnPanel = new JPanel();
		menuBtnPanel.setBackground(ColorAndFont.LABEL_BAR_BG);
		menuBtnPanel.setLayout(new BorderLayout());

		isISCSISupported = m_portObj.getSlot().isISCSISupported();

		// An empty view name leaves out the View Details entry.
		menuItemPanel = new SwitchSlotVAMenuItemPanel(
				getToolBarButtonCreationList(""),
				new GeneralActionListener(this));
		menuBtnPanel.add(menuItemPanel, BorderLayout.NORTH);
		add(menuItemPanel.getBFoldableActionBar(), BorderLayout.NORTH);
		ArrayList portCollection = new ArrayList();
		// isAllowed is checked against a one-element list holding only this port.
		portCollection.add(portObj);
		menuItemPanel.setButtonEnabled("Enable Port", menuItemPanel.isAllowed(
				"Enable Port", portCollection));
		menuItemPanel.setButtonEnabled("Disable Port", menuItemPanel.isAllowed(
				"Disable Port", portCollection));
		menuItemPanel.setButtonEnabled("Persistent Enable", menuItemPanel
				.isAllowed("Persistent Enable", portCollection));
		menuItemPanel.setButtonEnabled("Persistent Disable", menuItemPanel
				.isAllowed("Persistent Disable", portCollection));

		// Role and license checks are applied after the per-port enable states.
		menuItemPanel.setMenuButtonsForUserRoleAndFCIPLicense();

		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());
		String[][] propVals = new String[0][0];
		// The table starts empty and is then filled from the single row vector built below.
		BPropertyTable tblModule = new BPropertyTable("General", propVals);
		panel.add(tblModule, BorderLayout.CENTER);

		Vector vec = new Vector();
		vec.add(getGigEPortValues());
		tblModule.updateData(vec);
		// Right click on the table shows the action bar's context menu
		tblModule.addMouseListener(new MouseAdapter()
		{
			// Both press and release are checked because platforms differ on which of the two is
			// the popup trigger.
			public void mouseReleased(MouseEvent e)
			{
				if (e.isPopupTrigger())
				{
					JPopupMenu popup = menuItemPanel
							.getBFoldableActionBar().getPopup();
					if (popup != null)
					{
						popup.show((JComponent) e.getSource(), e.getX(), e
								.getY());
					}
				}
			}

			public void mousePressed(MouseEvent e)
			{
				if (e.isPopupTrigger())
				{
					JPopupMenu popup = menuItemPanel
							.getBFoldableActionBar().getPopup();
					if (popup != null)
					{
						popup.show((JComponent) e.getSource(), e.getX(), e
								.getY());
					}
				}
			}
		});
		add(panel, BorderLayout.CENTER);
		GUIServices.getInstance().checkSwitchErrorAndSetStatusBar();
		updateUI();
		// RBAC failures are ignored, so the view still appears with the button states set above.
		try
		{
			applyRBAC(menuItemPanel.getButtonMap());
		}
		catch (Exception ex)
		{
		}
	}

	private void applyRBAC(Map actionBarButtonMap) throws Exception {
		
		// Buttons are looked up by label. Only JButton instances get a renderer, and beforeActive
		// runs right away. The enable/disable pair shares one permission key and the persistent
		// pair another. A null map does nothing.
		AbstractButton button = null;
		if (actionBarButtonMap != null) {
			button = (AbstractButton) actionBarButtonMap.get("Enable Port");
			if (button instanceof JButton) {
				r_portEnableBtn = new DefaultUIContextRenderer(button,
						"PA_GigE_EnableDisable_Action");
				r_portEnableBtn.beforeActive();
			}

			button = (AbstractButton) actionBarButtonMap.get("Disable Port");
			if (button instanceof JButton) {
				r_portDisableBtn = new DefaultUIContextRenderer(button,
						"PA_GigE_EnableDisable_Action");
				r_portDisableBtn.beforeActive();
			}

			button = (AbstractButton) actionBarButtonMap
					.get("Persistent Enable");
			if (button instanceof JButton) {
				r_persistEnableBtn = new DefaultUIContextRenderer(
						button, "PA_GigE_PersisEnableDisable_Action");
				r_persistEnableBtn.beforeActive();
			}

			button = (AbstractButton) actionBarButtonMap
					.get("Persistent Disable");

			if (button instanceof JButton) {
				r_persistDisableBtn = new DefaultUIContextRenderer(
						button, "PA_GigE_PersisEnableDisable_Action");
				r_persistDisableBtn.beforeActive();
			}
		}

	}

	/**
	 * This method populates the Buttons into MenuItemPanel
	 * @return arraylist of tool bar buttons
	 */
	public static ArrayList getToolBarButtonCreationList(String viewName)
	{
		// Each entry is a five-string array read by the menu panel, and "SEPERATOR" strings split
		// the groups. An empty name yields six entries; any other name adds View Details first,
		// for seven. A null name throws NullPointerException.
		ArrayList toolBarList = new ArrayList();
		if (!viewName.equals(""))
		{
			String[] viewDetails =
			{
					"View Details",
					"View Details for the selected GigE Port",
					"V",
					"viewDetails",
					"true" };
			toolBarList.add(viewDetails);
		}
		String[] enableInfo =
		{ "Enable Port", "Enable Port", "E", "enablePort", "true" };
		String[] disableInfo =
		{ "Disable Port", "Disable Port", "D", "disablePort", "false" };

		String[] persistentEnableInfo =
		{ "Persistent Enable", "Persistent Enable Port", "P",
				"persistentEnablePort", "true" };
		String[] persistentDisableInfo =
		{ "Persistent Disable", "Persistent Disable Port", "I",
				"persistentDisablePort", "true" };

		toolBarList.add("SEPERATOR");
		toolBarList.add(enableInfo);
		toolBarList.add(disableInfo);
		toolBarList.add("SEPERATOR");
		toolBarList.add(persistentEnableInfo);
		toolBarList.add(persistentDisableInfo);

		return toolBarList;
	}

	/**
	 * Returns Values to Property Table
	 * @return Values of GigE Port
	 */
	private Object[][] getGigEPortValues()
	{
		// Builds label/value rows for the table. The licensed flag is shown as "Yes" or "No", and
		// speed gets " Gb/s" appended to its string form.
		String license = "No";
		if (m_portObj.isLicensed())
		{
			license = "Yes";
		}
		String portNumber = GigEUtil.getGigEPortDisplayNumber(m_portObj
				.getPortNumber());
		// On chassis-based switches the slot is prefixed, e.g. slot 3 gives "3/" followed by the
		// display port number.
		if (AdvSwitchFactory.getInstance().getSwitch(false).isChassisBased())
		{
			portNumber = String.valueOf(m_portObj.getSlotNumber())
					+ "/"
					+ GigEUtil.getGigEPortDisplayNumber(m_portObj
							.getPortNumber());
		}
		String inbandStatus=null;
		Object[][] propVals;
		// Switch type 46 also reports the inband management status
		if(AdvSwitchFactory.getInstance().getSwitch(false).getSwitchType() == 46)
		{
			// This branch casts the port to FCIPGigEPort and parses its status string as an
			// integer. "1" shows Enabled and any other number shows Disabled; a non-numeric value
			// throws NumberFormatException.
			propVals = new Object[][]
			                                 	{
			                                 			{ "Port Number", portNumber },
			                                 			{ "MAC Address", m_portObj.getMACAddress() },
			                                 			{ "Port Type", m_portObj.getPortType() },
			                                 			{ "Port Status", m_portObj.getStatus() },
			                                 			{ "Port State", m_portObj.getState() },
			                                 			{ "Licensed", license },
			                                 			{ "Speed", String.valueOf(m_portObj.getSpeed()) + " Gb/s" },
			                                 			{ "INBAND Management Status",Integer.parseInt((((FCIPGigEPort)m_portObj).getINBANDMgmtPortStatus()))==1?"Enabled":"Disabled"} };
		}
		else
		{
			propVals = new Object[][]
			                                 	{
												{ "Port Number", portNumber },
												{ "MAC Address", m_portObj.getMACAddress() },
												{ "Port Type", m_portObj.getPortType() },
												{ "Port Status", m_portObj.getStatus() },
												{ "Port State", m_portObj.getState() },
												{ "Licensed", license },
												{ "Speed", String.valueOf(m_portObj.getSpeed()) + " Gb/s" } };

		}

		return propVals;
	}

	/**
	 * returns name of the module
	 * @return name of the module
	 */
	public String toString()
	{
		// Used as the tab title.
		return "General";
	}

	/**
	 * Rebuilds the view, registers for model changes and starts the refresher.
	 * @return JComponent
	 */
	public JComponent getComponent()
	{
		// Order matters: the view is rebuilt for the current port before the listener and
		// refresher are attached, so m_portObj must already be set through setModel.
		this.removeAll();
		createGUI(m_portObj);
		m_portObj.addModelChangeListener(this);
		FCTabRefreshController.getInstance().generalGigETab(
				m_portObj);
		setBasicMode(MainPanel.isCurrentModeIsBasic());
		return this;
	}

	/**
	 * Stops listening to the port model when the view is removed.
	 */
	public void removeNotify()
	{
		// Null check covers a panel removed before any model was set.
		if (m_portObj != null)
			m_portObj.removeModelChangeListener(this);

		super.removeNotify();
	}

	/**
	 * Sets the model if it is a GigE port.
	 * @param obj model object
	 */
	public void setModel(Object obj)
	{
		// Objects that are not GigE ports are ignored and the previous port is kept.
		if (obj instanceof GigEPort)
		{
			m_portObj = (GigEPort) obj;
		}
	}

	/**
	 * Model Changed Method, Which will notify if any change in model.
	 * @param mce model change event
	 */
	public void modelChanged(ModelChangeEvent mce)
	{
		final ModelChangeEvent mce2 = mce;
		// Events arriving while the panel is not on screen are dropped. The rest are handled later
		// on the event thread.
		if (isShowing())
		{
		    SwingUtilities.invokeLater(new Runnable()
		    {
		        public void run() {
					// For an error event, the port's own error is shown on the status bar; if it
					// has none, the switch-wide error check runs instead. Change events rebuild
					// the whole view, and any other type is ignored.
					if (mce2.getChangeType() == mce2.EVENT_TYPE_ERROR)
					{
						ErrorInfo info = m_portObj.getSelfError();
						if (info != null)
						{
							ArrayList list = new ArrayList();
							list.add(info.getErrorMessage());
							StatusBar.getInstance().setStatusBar(list);
						}
						else
							GUIServices.getInstance()
									.checkSwitchErrorAndSetStatusBar();
					}
					else
					{
						if (mce2.getChangeType() == mce2.EVENT_TYPE_CHANGED)
							createGUI(m_portObj);
					}
		        }
		    });
		}
	}

	/**
	 * Refresh GUI
	 */
	public void restartRefresher()
	{
		// Restarts polling only when a port is set; the view is not rebuilt here.
		if (m_portObj != null)
		    FCTabRefreshController.getInstance().generalGigETab(
			        m_portObj);
	}
}
