/*
 * Builds the FCIP tunnels tab for one GigE port: a titled panel with a foldable action bar above a
 * table of tunnels. getComponent rebuilds the whole view from whatever port setModel last stored.
 * Each build wires the table's selection model to a TableSelectionListener that toggles the
 * buttons named in buttonList. It also starts the shared refresh controller for the port, installs
 * a context menu that reuses the action bar's popup, and finally applies role-based access to the
 * action-bar buttons. Button labels, including the HTML ones, serve as keys into the menu panel,
 * so they must match exactly across these steps and FCIPTunnelsVAMenuItemPanel.
 */
package com.obroren.web.fcip.view;

import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.common.ui.table.BTableListener;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.web.common.gui.ColorAndFont;
import com.obroren.web.common.gui.MenuItemPanel;
import com.obroren.web.common.gui.ViewAdapter;
import com.obroren.web.fcip.FCIPMain;
import com.obroren.web.fcip.events.FCIPTunnelsActionListener;
import com.obroren.web.fcip.events.TableSelectionListener;
import com.obroren.web.port.refresh.FCTabRefreshController;
import com.obroren.web.port.view.ModeAdapter;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.ListSelectionModel;

public class FCIPTunnelsVA extends JPanel implements ViewAdapter, ModeAdapter 
{
	/**
	 * Port whose tunnels are shown; setModel stores it and createGUI stores it again.
	 */
	GigEPort m_portObj;
	/**
	 * Shared controller from getInstance; both createGUI and restartRefresher hand it the port to
	 * refresh.
	 */
	FCTabRefreshController gigEGuiRefresher;

    /**
     * One renderer per action-bar button, created in applyRBAC and bound to an access action name;
     * each stays null if its button is not a JButton.
     */
    private UIContextRenderer r_newBtn;
	private UIContextRenderer r_editConfigurationBtn;
	private UIContextRenderer r_editFCIPPortBtn;	
	private UIContextRenderer r_DeleteBtn;	
	private UIContextRenderer r_verifyBtn;
	private UIContextRenderer r_showPolicyBtn;

	private TitledPanel 				  titledPanel;
	private JPanel 					  contentPanel;
	/**
	 * Replaced on every build, so setEditButtonEnabled and the selection listener must use the one
	 * created by the current build.
	 */
	MenuItemPanel menuItemPanel;
	
	/**
	 * Context-menu listener and the table it was installed on; together they let a rebuild skip
	 * reinstalling on the same table.
	 */
	private BTableListener listener=null;
	private FCIPTunnelsTable listenerTable=null;
	
	/**
	 * Sets up the outer and content panels once; createGUI empties and refills them on each build.
	 */
	public FCIPTunnelsVA() 
	{
		super();
		this.setLayout(new BorderLayout());
		gigEGuiRefresher = FCTabRefreshController.getInstance();
		contentPanel = new JPanel();
		contentPanel.setLayout(new BorderLayout());
	}

	private void createGUI(GigEPort portObj) 
	{
		// Clearing both panels first makes repeated getComponent calls replace the view instead of
		// stacking a second copy.
		contentPanel.removeAll();
		this.removeAll();
		this.m_portObj = portObj;
		// Each entry is a five-string array handed to the menu panel; its first string is the
		// label that the later setButtonEnabled calls use as a key.
		ArrayList buttonInfo = new ArrayList();
		
		String editPortInfo[] =
			{ 
				"<html>&nbsp;<u>G</u>o to FCIP Port&nbsp;</html>", 
				"Go to FCIP Port", 
				"G", "editFCIPPort", "true" };
		
		String policyConfigInfo[] =
							{ 
								"<html><u>S</u>how IP Security Policies</html>", 
								"Show IPSec Policy", 
								"S", "showPolicy", "true" 
							};
		buttonInfo.add(editPortInfo);
		buttonInfo.add(policyConfigInfo);

		JPanel menuBtnPanel = new JPanel();
		menuBtnPanel.setLayout(new BorderLayout());

		// The table panel is found by scanning the center panel's direct children;
		// createCenterPanel adds exactly one FCIPTunnelsTablePanel.
		JPanel centerPanel = createCenterPanel(portObj);
		Component[] components = centerPanel.getComponents() ;
		FCIPTunnelsTablePanel tablePanel = null;
		for(int i=0; i<components.length; i++)
		{
			if(components[i] instanceof FCIPTunnelsTablePanel) 
			{
				tablePanel = (FCIPTunnelsTablePanel)components[i];
			}
		}
		FCIPTunnelsTable table = null;
		if(tablePanel !=null) 
		{
			table = tablePanel.getTable();
		}

		menuItemPanel = new FCIPTunnelsVAMenuItemPanel(buttonInfo, 
			new FCIPTunnelsActionListener(m_portObj,table));

		menuBtnPanel.add(menuItemPanel, BorderLayout.NORTH);

		// Labels the selection listener toggles; Verify is listed only when the advanced function
		// is on, matching the button set up for it below.
		ArrayList buttonList = new ArrayList();
		buttonList.add("<html>&nbsp;<u>N</u>ew&nbsp;</html>");
		buttonList.add("Edit Configuration");
		buttonList.add("<html>&nbsp;<u>G</u>o to FCIP Port&nbsp;</html>");
		buttonList.add("<html>&nbsp;<u>D</u>elete&nbsp;</html>");
		if(FCIPMain.isAdvancedFCIPunctionEnabled())
		{		
			buttonList.add("Verify");
		}
		buttonList.add("<html><u>S</u>how IP Security Policies</html>");

		//initially "Delete" button will be disabled; "TableSelectionListener"
		//enables/disables it according to the table selection.
		menuItemPanel.setButtonEnabled("<html>&nbsp;<u>D</u>elete&nbsp;</html>", false);
		
		//This function used to "enable"/"disable" Edit Configuration button in menu according to the table's row count
		setEditButtonEnabled(tablePanel);
		
		// Verify, when present, starts disabled like the other selection-dependent buttons.
		if(FCIPMain.isAdvancedFCIPunctionEnabled())
		{
			menuItemPanel.setButtonEnabled("Verify", false);
		}
		// These start disabled; the selection listener turns them on or off as rows are picked.
		menuItemPanel.setButtonEnabled("<html>&nbsp;<u>G</u>o to FCIP Port&nbsp;</html>", false);
		menuItemPanel.setButtonEnabled("<html><u>S</u>how IP Security Policies</html>", false);

		menuItemPanel.setMenuButtonsForUserRoleAndFCIPLicense();

		menuBtnPanel.setBackground(ColorAndFont.LABEL_BAR_BG);
		// The action bar sits on top and the center panel fills the rest, wrapped in its own
		// BorderLayout panel.
		contentPanel.add(menuItemPanel.getBFoldableActionBar(), BorderLayout.NORTH);
		JPanel pnl = new JPanel();
		pnl.setLayout(new BorderLayout());
		pnl.add(centerPanel, BorderLayout.CENTER);
		contentPanel.add(pnl, BorderLayout.CENTER);

		//If there is any selection in table, enable/disable
		//the menu-items and "Context Menu"
		ListSelectionModel selectionModel = tablePanel.getTable().getSelectionModel();
		selectionModel.addListSelectionListener(new TableSelectionListener(menuItemPanel, buttonList, tablePanel.getTable()));
		
		//Now start Refresher
		gigEGuiRefresher.fcipTunnelsTab(portObj);

		//This is for Context Menu
		addTableMenuListener(table, menuItemPanel);
		
		titledPanel=new TitledPanel(contentPanel,"FCIP Tunnels ");
 		this.add(titledPanel,BorderLayout.CENTER);
		
		// Access rules run last, so they act on the enable states already set above; any failure
		// is printed and the view is still shown.
		try 
		{
			applyRBAC(this.menuItemPanel.getButtonMap());
		}
		catch (Exception ex) 
		{
			ex.printStackTrace();
		}
	}

	/**
	 * The listener is installed once per table. A rebuild that creates a new table gets a new
	 * listener bound to that table and to the current menu panel.
	 */
	private void addTableMenuListener(final FCIPTunnelsTable table, final MenuItemPanel menuItemPanel) 
	{
		// After a rebuild the table is a new object, so the identity check fails and a fresh
		// listener is bound to it.
		if(listener==null || listenerTable!=table)
		{
			listener=new BTableListener(table)
					 {
						 JMenu defaultMenu = null;

						 // The action bar's popup is reused on every right-click, so the previous
						 // "Default" submenu is removed before a new one is added. This keeps
						 // exactly one present.
						 protected JPopupMenu buildPopupMenu(MouseEvent me)
						 {
							 JPopupMenu  popupMenu = menuItemPanel.getBFoldableActionBar().getPopup();

							 if (defaultMenu == null)
							 {
								 defaultMenu = super.getDefaultMenu(me);
								 defaultMenu.setText("Default");
								 // The separator is added only on the first popup; later calls
								 // swap the submenu below it.
								 popupMenu.addSeparator();
								 popupMenu.add(defaultMenu);
							 }
							 else
							 {
								 popupMenu.remove(defaultMenu);
								 defaultMenu = super.getDefaultMenu(me);
								 defaultMenu.setText("Default");
								 popupMenu.add(defaultMenu);
							 }
							 return popupMenu;
						 }
					 };

			table.installTableContextMenuListener(listener);
			listenerTable=table;
		}
	}
	
	/**
	 * Looks up each known label in the button map; a missing key gives null, which the instanceof
	 * test skips. New, Edit Configuration, Delete and Verify share the edit-tunnel action name,
	 * while Go to FCIP Port and Show IP Security Policies each have their own.
	 */
	private void applyRBAC(Map actionBarButtonMap) throws Exception 
	{
		AbstractButton button = null;
		if(actionBarButtonMap!=null)
		{
//	    	 Restricting user operation using  role based access control.
			button = ((AbstractButton) actionBarButtonMap.get("<html>&nbsp;<u>N</u>ew&nbsp;</html>"));
			if (button instanceof JButton)
			{
				r_newBtn = new DefaultUIContextRenderer(button,"PA_GigE_EditFCIPTunnel_Action");
				r_newBtn.beforeActive();
			} 
			button = ((AbstractButton) actionBarButtonMap.get("Edit Configuration"));
			if (button instanceof JButton)
			{
				r_editConfigurationBtn = new DefaultUIContextRenderer(button,"PA_GigE_EditFCIPTunnel_Action");
				r_editConfigurationBtn.beforeActive();
			} 
			button = ((AbstractButton) actionBarButtonMap.get("<html>&nbsp;<u>G</u>o to FCIP Port&nbsp;</html>"));
			if (button instanceof JButton)
			{
				r_editFCIPPortBtn = new DefaultUIContextRenderer(button,"PA_GigE_EditFCIPPort_Action");
				r_editFCIPPortBtn.beforeActive();
			} 
			button = ((AbstractButton) actionBarButtonMap.get("<html>&nbsp;<u>D</u>elete&nbsp;</html>"));
			if (button instanceof JButton)
			{
				r_DeleteBtn = new DefaultUIContextRenderer(button,"PA_GigE_EditFCIPTunnel_Action");
				r_DeleteBtn.beforeActive();
			}
			if(FCIPMain.isAdvancedFCIPunctionEnabled())
			{
				button = ((AbstractButton) actionBarButtonMap.get("Verify"));
				if (button instanceof JButton)
				{
					r_verifyBtn = new DefaultUIContextRenderer(button,"PA_GigE_EditFCIPTunnel_Action");
					r_verifyBtn.beforeActive();
				} 
			}
			button = ((AbstractButton) actionBarButtonMap.get("<html><u>S</u>how IP Security Policies</html>"));
			if (button instanceof JButton)
			{
				r_showPolicyBtn = new DefaultUIContextRenderer(button,"PA_GigE_FCIPTunnel_ShowPolicy_Action");
				r_showPolicyBtn.beforeActive();
			} 
		}
	}
		
	private JPanel createCenterPanel(GigEPort portObj) {
		JPanel centerPanel = new JPanel();
		centerPanel.setLayout(new BorderLayout());
		JPanel labelPanel = new JPanel();
		JLabel tunnelLabel = new JLabel("  FCIP Tunnels");
		labelPanel.add(tunnelLabel);

		// The table panel receives this view as well as the port.
		centerPanel.add(new FCIPTunnelsTablePanel(portObj, this),
				BorderLayout.CENTER);
		return centerPanel;
	}

	public String toString() {
		return "FCIP Tunnels";
	}

	/**
	 * Rebuilds the entire GUI on every call, restarting the refresher and reapplying access rules
	 * each time.
	 */
	public JComponent getComponent() {
		createGUI(m_portObj);
		return (this);
	}

	/**
	 * Any object other than a GigEPort is ignored and the previous port is kept.
	 */
	public void setModel(Object obj) {
		if (obj instanceof GigEPort) {
			this.m_portObj = (GigEPort) obj;
		}
	}

	// Basic mode has no effect on this view
	public void setBasicMode(boolean mode) {
	}

	/**
	 * Before any port has been set this does nothing.
	 */
	public void restartRefresher() {
		if (m_portObj != null) {
			
			gigEGuiRefresher.fcipTunnelsTab(m_portObj);
		}
	}
	
	//Function used to "enable"/"disable" Edit Configuration button in menu according to the table's row count
	public void setEditButtonEnabled(FCIPTunnelsTablePanel tablePanel)
	{
		FCIPTunnelsTable table = tablePanel.getTable();
		boolean isEnable = true;
		// A table with zero rows disables Edit Configuration; one or more rows enables it.
		// menuItemPanel must already exist when this runs.
		if(table.getRowCount()<=0)
		{
			isEnable = false;
		}
		menuItemPanel.setButtonEnabled("Edit Configuration", isEnable);
	}

}
