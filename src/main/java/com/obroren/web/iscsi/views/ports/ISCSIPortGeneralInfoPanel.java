package com.obroren.web.iscsi.views.ports;

import com.obroren.common.ui.components.BFoldableActionBar;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.ip.iscsi.ISCSIPort;
import com.obroren.web.common.gui.BPropertyTable;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.iscsi.event.ISCSIMenuButtonListener;
import com.obroren.web.iscsi.views.IscsiAdminApplet;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

/**
 * The purpose of this class is to display the general information of
 * an iSCSI port along with the port enable / disable operations.
 * 
 */
public class ISCSIPortGeneralInfoPanel extends JPanel implements ModelChangeListener{
	
	private ISCSIPort iscsiPort = null;
	private BPropertyTable iscsiGeneralInfoNameValuePanel = null;
	private ISCSIMenuButtonListener menuActionLister = null;
	private boolean isLoadingFirstTime = true;
	private BFoldableActionBar buttonPanel = null;
	private final String ENABLED = "Enabled";
	private final String DISABLED = "Disabled";
	private final String PERSISTENTENABLED = "Persistent Enabled";
	private final String PERSISTENTDISABLED = "Persistent Disabled";
	private UIContextRenderer r_portEnableBtn;
	private UIContextRenderer r_portDisableBtn;
	private UIContextRenderer r_persistEnableBtn;
	private UIContextRenderer r_persistDisableBtn;
	
	/**
	 * No components are built here; loadGUIComponents does that. menuActionListener must be an
	 * ISCSIMenuButtonListener, or the cast throws.
	 */
	public ISCSIPortGeneralInfoPanel(ISCSIPort iscsiPort,ActionListener menuActionListener) throws Exception {
		this.iscsiPort = iscsiPort;
		setLayout(new BorderLayout());
		menuActionLister = (ISCSIMenuButtonListener)menuActionListener; 
	}
	
	/**
	 * Retrives title of this panel
	 * @return
	 */
	public String toString()
	{
		return "General";
	}
	
	/**
	 * Update the ISCSI General Info panel by fetching data for the selected
	 * iSCSI Port.  
	 * @param iscsiport
	 */
	public void updateView(ISCSIPort iscsiport) throws Exception
	{
		this.iscsiPort = iscsiport;
		iscsiGeneralInfoNameValuePanel.updateData(getiSCSIPortGeneralInfo());
		updateUI();
	}
	
	/**
	 * Create all GUI components and display on the screen.
	 * For the first time, the panel is loaded but when the same panel is
	 * to be displayed for another iSCSI port, we make the call to the
	 * view update
	 * @param selectedPort
	 */
	public void loadGUIComponents(GigEPort selectedPort) {
		try
		{
			// The first call builds the components. Later calls only refresh the data, and
			// selectedPort must then be an ISCSIPort.
			if(isLoadingFirstTime)
			{
				// create the menu items using action bar
				BFoldableActionBar menuButtonActionBar = createMenuItemPanelForGeneralInfoPanel();
				// create a JPanel with border layout and add menubar in the north and details panel in the center
				JPanel generalInoPanel = new JPanel(new BorderLayout());
				generalInoPanel.add(menuButtonActionBar, BorderLayout.NORTH);

				// create the details panel
				JPanel pnl = new JPanel(new FlowLayout(FlowLayout.LEFT));
				pnl.setBorder(new TitledBorder("General Information"));
				iscsiGeneralInfoNameValuePanel = new BPropertyTable("iSCSI Port General Information", new String[][]{}, false);
				// This must come after createMenuItemPanelForGeneralInfoPanel, because building
				// the rows also sets the button states, which needs buttonPanel.
				iscsiGeneralInfoNameValuePanel.updateData(getiSCSIPortGeneralInfo());
				pnl.add(iscsiGeneralInfoNameValuePanel);
				generalInoPanel.add(pnl, BorderLayout.CENTER);
				add(generalInoPanel, BorderLayout.CENTER);
				isLoadingFirstTime = false;				
			}
			else
				updateView((ISCSIPort)selectedPort);
		}
		catch (Exception e) {
			logException(e);
		}
	}
	
	/**
	 * Method which gets called when the model needs to change.
	 * The view update is deferred to the event dispatch thread.
	 */	
	public void modelChanged(ModelChangeEvent mce) {
		// Events that arrive while the panel is hidden are dropped; the next loadGUIComponents
		// call refreshes the data.
		if(!isShowing())
		{
			return;
		}
		
		// Swing components are changed only on the event dispatch thread.
		SwingUtilities.invokeLater(new Runnable() 
		{
			public void run()
			{
				try
				{
					iscsiGeneralInfoNameValuePanel.updateData(getiSCSIPortGeneralInfo());
					updateUI();
				}
				catch(Exception ex)
				{
					logException(ex);
				}
			}
		});
	}
	
	/**
	 * Passes an exception to the error handler of the main panel.
	 * @param ex
	 */
	private void logException(Exception ex)
	{
		// The top-level parent named "iSCSI" must be an IscsiAdminApplet, or the cast throws.
		IscsiAdminApplet parentApplet = (IscsiAdminApplet)GUIServices.getInstance().getTopLevelParent("iSCSI");
		parentApplet.getMainPanel().handleError(ex);
	}
	
	/**
	 * Method which gets the Name value pairs for the iSCSI General Info Panel.
	 * The details involve getting the iSCSI port number / iSCSI port type / 
	 * iSCSI port status. Also updates the state of the buttons.
	 * @return Object[][] array of Name value pairs
	 */
	private Object[][] getiSCSIPortGeneralInfo()
	{
		// Shown as slot, "/ge", then port; slot 2 and port 1 give "2/ge1".
		Object[][] propVals = {{"Port Number: ", String.valueOf(iscsiPort.getSlotNumber())+"/ge"+iscsiPort.getPortNumber()},
							   {"MAC Address: ", iscsiPort.getMACAddress()},
							   {"Port Type: ", iscsiPort.getPortType()},
							   {"Port Status: ", iscsiPort.getStatus()},
							   {"Port State: ",iscsiPort.getState()},
							   {"Speed (Gb/s): ", String.valueOf(iscsiPort.getSpeed())}};
		
		// Every data refresh also resets which port actions can be pressed.
		setButtonDisplayState();
		return propVals;
	}
	
	/**
	 * Method to create the button panel. The button panel contains the
	 * operations on iSCSI port. Will register listeners for these buttons.
	 * @return BFoldableActionBar
	 */
	private BFoldableActionBar createMenuItemPanelForGeneralInfoPanel() throws Exception{

		buttonPanel = new BFoldableActionBar();

		// applyRBAC and setButtonDisplayState find these buttons by the same label text, so a
		// rename must be made in all three places.
		buttonPanel.addActionButton("Enable Port", "Enable iSCSI Port", "Enable Port", 'E', menuActionLister);
		buttonPanel.addActionButton("Disable Port", "Disable iSCSI Port", "Disable Port", 'D', menuActionLister);
		buttonPanel.addSeparator();
		buttonPanel.addSeparator();
		buttonPanel.addActionButton("Persistent Enable", "Persistently Enable iSCSI Port", "Persistent Enable", 'P', menuActionLister);
		buttonPanel.addActionButton("Persistent Disable", "Persistently Disable iSCSI Port","Persistent Disable", 'I', menuActionLister);
		
		//apply rbac
		applyRBAC(buttonPanel);
		
		return buttonPanel;

	}
	
	/**
	 * apply rbac to buttons
	 */
	private void applyRBAC(BFoldableActionBar actionBar){
		try{
			Collection buttons = actionBar.getButtons();
			if (buttons!= null)
			{
				for (Iterator it = buttons.iterator(); it.hasNext();)
				{
					// Buttons are matched by their text, ignoring case, and only JButton instances
					// get a renderer.
					AbstractButton button = (AbstractButton) it.next();
					if ("Enable Port".equalsIgnoreCase(button.getText()))
					{
						if (button instanceof JButton)
						{
							// Enable and Disable share one access action key; the two persistent
							// buttons share another.
							r_portEnableBtn = new DefaultUIContextRenderer(button, "PA_GigE_EnableDisable_Action");
							r_portEnableBtn.beforeActive();
						}
					}
					else if ("Disable Port".equalsIgnoreCase(button.getText()))
					{
						if (button instanceof JButton)
						{
							r_portDisableBtn = new DefaultUIContextRenderer(button, "PA_GigE_EnableDisable_Action");
							r_portDisableBtn.beforeActive();
						}
					}
					else if ("Persistent Enable".equalsIgnoreCase(button.getText()))
					{
						if (button instanceof JButton)
						{
							r_persistEnableBtn = new DefaultUIContextRenderer(button, "PA_GigE_PersisEnableDisable_Action");
							r_persistEnableBtn.beforeActive();
						}						
					}
					else if ("Persistent Disable".equalsIgnoreCase(button.getText()))
					{
						if (button instanceof JButton)
						{
							r_persistDisableBtn = new DefaultUIContextRenderer(button, "PA_GigE_PersisEnableDisable_Action");
							r_persistDisableBtn.beforeActive();
						}						
					}
				}
			}
		}catch (Exception ex)
		{
			((IscsiAdminApplet) GUIServices.getInstance().getTopLevelParent()).getMainPanel().handleError(ex);
		}
	}
	
	/**
	 * Releases the four renderers that applyRBAC stored in fields.
	 */
	protected void finalize() throws Throwable {
		r_portEnableBtn.afterDeactive();
		r_portDisableBtn.afterDeactive();
		r_persistEnableBtn.afterDeactive();
		r_persistDisableBtn.afterDeactive();
		super.finalize();
	}
	
	/**
	 * Enables / disables the operations in button panel based on
	 * the iSCSI port status.
	 */
	public void setButtonDisplayState()
	{
		// The status is matched ignoring case. Any status other than these three, including
		// "Persistent Enabled", leaves the buttons as they were.
		String portStatus = iscsiPort.getStatus();
		if(ENABLED.equalsIgnoreCase(portStatus))
		{
			buttonPanel.setButtonEnabled("Enable Port", false);
			buttonPanel.setButtonEnabled("Disable Port", true);
			buttonPanel.setButtonEnabled("Persistent Enable", false);
			buttonPanel.setButtonEnabled("Persistent Disable", true);
		}
		else if(DISABLED.equalsIgnoreCase(portStatus))
		{
			buttonPanel.setButtonEnabled("Enable Port", true);
			buttonPanel.setButtonEnabled("Disable Port", false);
			buttonPanel.setButtonEnabled("Persistent Enable", false);
			buttonPanel.setButtonEnabled("Persistent Disable", true);
		}
		else if(PERSISTENTDISABLED.equalsIgnoreCase(portStatus))
		{
			buttonPanel.setButtonEnabled("Enable Port", false);
			buttonPanel.setButtonEnabled("Disable Port", false);
			buttonPanel.setButtonEnabled("Persistent Enable", true);
			buttonPanel.setButtonEnabled("Persistent Disable", false);
		}
	}
	
	/**
	 * Register with iSCSI port for model changed events
	 */
	public void registerWithDomainObject() throws Exception{
		// Registration is separate from construction; with a null port nothing is registered.
		if(iscsiPort != null)
		{
			iscsiPort.addModelChangeListener(this);
		}
	}
	
	 public void removeNotify(){
		 // Stops model events once the panel leaves the component hierarchy.
		 iscsiPort.removeModelChangeListener(this);
		 super.removeNotify();
	 }
}
