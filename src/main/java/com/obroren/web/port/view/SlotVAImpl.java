/*
 * A Swing panel that shows the ports of one slot in a table, under an action bar whose buttons are
 * named by the "Slot" toolbar list and wrapped in role-based access renderers. The host gives it a
 * Slot through setModel; getComponent then builds or refreshes the table and subscribes to the
 * slot's model changes, and modelChanged either just repaints the table or rebuilds it. The
 * selected ports are kept on the table as the "previous selection", so a rebuild can restore them
 * and the action bar can be enabled to match. For a licensed blade whose id is 24, shown in
 * advanced mode, an extra panel toggles the FC FastWrite feature. That toggle writes the feature
 * flag, power-cycles the blade and closes the applet, all from a worker thread.
 */
package com.obroren.web.port.view;

import com.obroren.common.ui.table.BTableListener;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeEventSource;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.Switch.Slot;
import com.obroren.dm.Switch.Switch;
import com.obroren.web.common.BrcdException;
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
 * getComponent and modelChanged dereference m_slotObj, so setModel must have supplied a Slot
 * before the panel is first shown.
 */
public class SlotVAImpl extends JPanel implements ViewAdapter,
ModeAdapter, ModelChangeListener,PortConstants {

    /**
     * Text of the confirmation dialog shown before the feature is turned on; the \r\n breaks lay
     * out its lines.
     */
    private final static String ENABLING_FC_FAST_WRITE_FEATURE =
        "Enabling FC FastWrite Feature will require a power off and back on the blade\r\nand it may take upto 5 minutes.Data traffic will be distrupted.\r\nFCIP Features cannot be used anymore.\r\n\r\nPort Administration module would be closed.\r\nPlease open Port Administration module after few minutes\r\nDo you wish to Continue?";

    /**
     * Text of the confirmation dialog shown before the feature is turned off; it differs from the
     * enabling text only in the FCIP sentence.
     */
    private final static String DISABLING_FC_FAST_WRITE_FEATURE =
        "Disabling FC FastWrite Feature will require a power off and back on the blade\r\nand it may take upto 5 minutes.Data traffic will be distrupted.\r\nFCIP Features will be allowed after the operation.\r\n\r\nPort Administration module would be closed.\r\nPlease open Port Administration module after few minutes\r\nDo you wish to Continue?";

    /**
     * Context-menu listener, installed on the table only the first time updateGUI builds it.
     */
    private BTableListener listener = null;
    /**
     * Slot on display. Only setModel assigns it, and only with a Slot instance.
     */
    Slot m_slotObj =null;
    /**
     * Stays null until the first updateGUI. updateGUI tests it to tell a first build from a
     * refresh.
     */
    PortTablePanel tablePanel=null;
    /**
     * Centre container, with the FastWrite panel at NORTH and the port table panel at CENTER once
     * it is built.
     */
    JPanel Panel=null;
    /**
     * Taken from tablePanel again in updateGUI and updateTableUI; null until the first build.
     */
    private PortTable m_portTable;
    /**
     * Action bar built from buttonList. Its enabled state is recomputed from the selected ports.
     */
    MenuItemPanel mpanel=null;
    private JPanel featurePanel;
    private JButton featureToggleButton;
    private JLabel featureText;
    /**
     * Starts as true, so the constructor's setBasicMode(true) causes no transition and never
     * touches m_portTable while it is still null.
     */
    private boolean basicMode = true;

    /**
     * Button labels for the "Slot" view, shared with the MenuItemPanel and the table selection
     * listener.
     */
    ArrayList buttonList=null;

    /**
     * Each renderer ties one action-bar button to an access action key. applyRBAC fills them in.
     */
    private UIContextRenderer r_viewDetailsBtn;
    private UIContextRenderer r_renameBtn;
    private UIContextRenderer r_editConfigurationBtn;
    private UIContextRenderer r_portEnableBtn;
    private UIContextRenderer r_portDisableBtn;
    private UIContextRenderer r_persistEnableBtn;
    private UIContextRenderer r_persistDisableBtn;
    private UIContextRenderer r_enableTrunkBtn;
    private UIContextRenderer r_disableTrunkBtn;
    private UIContextRenderer r_enableNPIVBtn;
    private UIContextRenderer r_disableNPIVBtn;
    private UIContextRenderer r_portSwapBtn;
    private UIContextRenderer r_reservePortBtn;
    private UIContextRenderer r_releasePorBtn;
    private UIContextRenderer r_qosEnableBtn;
    private UIContextRenderer r_qosDisableBtn;
    private UIContextRenderer r_reAuthenticateBtn;
    private UIContextRenderer r_enableFastWriteBtn;
    private UIContextRenderer r_disableFastWriteBtn;
    private UIContextRenderer r_fcfastWriteFeatureBtn;
    private UIContextRenderer r_portGroupConfigBtn;
    private UIContextRenderer r_FPortTrunkingBtn;
    private UIContextRenderer r_PortAddressBindingBtn;

    public SlotVAImpl()
    {
        // Construction order matters: getFCFastWritePanel must create featureToggleButton before
        // applyRBAC reads it.
        setLayout(new BorderLayout());
        setPreferredSize(new Dimension(500,500));
        Panel=new JPanel();
        Panel.setLayout(new BorderLayout());
        buttonList=GeneralVAImpl.getToolBarButtonCreationList("Slot");
        mpanel=new MenuItemPanel(buttonList,new GeneralActionListener(this));
        // Everything starts disabled; buttons are enabled later from the selected ports.
        mpanel.disableAllMenus();
        Panel.setBackground(ColorAndFont.LABEL_BAR_BG);
        add(mpanel.getBFoldableActionBar(), BorderLayout.NORTH);
        Panel.add(getFCFastWritePanel(),BorderLayout.NORTH);
        add(Panel, BorderLayout.CENTER);
        // With basicMode already true and m_slotObj still null, this call changes nothing.
        setBasicMode(true);
        // Hides the advanced-only buttons for the initial basic mode.
        toggleMenuItemButtons(true);
        try {
			// A failure here is printed and swallowed, so the panel is still built, just without
			// the access renderers.
			applyRBAC(mpanel.getButtonMap());
		} catch (Exception e) {
			e.printStackTrace();
		}

    }


    /**
     * Only a real mode change touches the table. From true to false, the table switches to
     * advanced mode, the advanced buttons appear and the columns are refitted; from false to true
     * the reverse happens. Calling it with the current mode only re-runs the FastWrite visibility
     * check. A real change needs m_portTable, so getComponent must have run first.
     */
    public void setBasicMode(boolean newMode)
    {
        boolean oldMode = basicMode;
        basicMode = newMode;
        if (oldMode && ! newMode) {
        	m_portTable.setBasicMode(false);
        	toggleMenuItemButtons(basicMode);
			// Going through AUTO_RESIZE_OFF makes the next call a real mode change, so the columns
			// are fitted again after leaving basic mode.
			m_portTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			m_portTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
			updateUI();
        }
        if (!oldMode && newMode) {
        	m_portTable.setBasicMode(true);
        	m_portTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        	toggleMenuItemButtons(basicMode);
			updateUI();
        }
        // The FastWrite panel's visibility depends on basicMode, so it is evaluated again after
        // every call.
        if (m_slotObj != null){
        	checkIFSwitchFCIPFeatureCapable(m_slotObj);
        }
    }

    /**
     * All menus are disabled first, because the selection-driven enabling must be redone. Then the
     * fifteen advanced-only buttons are shown when basicmode is false and hidden when it is true.
     * Buttons not named here keep their visibility.
     */
    private void toggleMenuItemButtons(boolean basicmode)
    {
    	boolean visible = !basicmode;
    	mpanel.disableAllMenus();
    	mpanel.setButtonVisible("Port Swap",visible);
    	mpanel.setButtonVisible("Reserve License",visible);
    	mpanel.setButtonVisible("Release License",visible);
    	mpanel.setButtonVisible("Enable Trunking",visible);
    	mpanel.setButtonVisible("Disable Trunking",visible);
    	mpanel.setButtonVisible("Enable NPIV",visible);
    	mpanel.setButtonVisible("Disable NPIV",visible);
    	mpanel.setButtonVisible("QoS Enable",visible);
    	mpanel.setButtonVisible("QoS Disable",visible);
    	mpanel.setButtonVisible("Re-Authenticate",visible);
    	mpanel.setButtonVisible("FastWrite Enable",visible);
    	mpanel.setButtonVisible("FastWrite Disable",visible);
    	mpanel.setButtonVisible("F-Port Trunking",visible);
    	mpanel.setButtonVisible("Bind PID",visible);
    	mpanel.setButtonVisible("Un-Bind PID", visible);
    }

    public JPanel getFCFastWritePanel()
    {
    	// Built once and then reused. It starts hidden, and checkIFSwitchFCIPFeatureCapable
    	// decides when to show it.
    	if(featurePanel==null){

    		featurePanel=new JPanel();
    		featurePanel.setVisible(false);
    		featurePanel.setLayout(new FlowLayout(FlowLayout.LEADING));

    		featureText=new JLabel();
    		featureText.setText("FC FastWrite Feature On");
    		featureToggleButton=new JButton("Disable FCFastWrite Feature");
    		// fastWriteFeatureAction branches on the action command, so the label and the command
    		// must always be changed together, as setFCFastWriteButtonStatus does.
    		featureToggleButton.setActionCommand("Disable FCFastWrite Feature");
    		featureToggleButton.setToolTipText("Disable FCFastWrite Feature");
    		featureToggleButton.setMnemonic('f');

    		featureToggleButton.addActionListener(
    				new ActionListener() {
    					public void actionPerformed(ActionEvent e)
    					{
    						fastWriteFeatureAction(e);
    					}
    				});

    		featurePanel.add(featureText);
    		featurePanel.add(featureToggleButton);

    	}
    	return featurePanel;

    }


    /**
     * The work runs on a new thread, so the 3000 ms pause and the HTTP posts do not block the
     * event thread. Dialogs reach the event thread through showConfirmationMessage. Any exception
     * in the sequence ends it and is shown as an error dialog.
     */
    private void fastWriteFeatureAction(ActionEvent e){

    	final Thread workerThread = new Thread(new Runnable(){

    		public void run()
    		{

    			try{
    				// Any command other than the exact disable string takes the enabling branch.
    				if(e.getActionCommand().equals("Disable FCFastWrite Feature"))
    				{
    					// Throws if any port still has FastWrite on, which aborts before the
    					// confirmation is even shown.
    					checkIfAllPortsFCFastWriteDisabled();
    					int ret=showConfirmationMessage(DISABLING_FC_FAST_WRITE_FEATURE);

    					if (ret == JOptionPane.YES_OPTION)
    					{
    						// The feature flag is posted first, then the blade is powered off and
    						// back on.
    						setFeatureEnable(false);
    						setBladePowerOn(false);

    						Thread.currentThread();
    						// Waits 3000 ms between the power-off and power-on posts.
    						Thread.sleep(3000);
    						setBladePowerOn(true);
    						// The module is closed after the power cycle, as the confirmation text
    						// tells the user.
    						close();
    					}
    				}
    				else if(showConfirmationMessage(ENABLING_FC_FAST_WRITE_FEATURE)==JOptionPane.YES_OPTION)
    				{
    					setFeatureEnable(true);
    					setBladePowerOn(false);

    					Thread.currentThread();
    					Thread.sleep(3000);
    					setBladePowerOn(true);
    					close();
    				}
    			}
    			catch(final Exception e){
    				// This catch runs on the worker thread, so the error dialog is handed to the
    				// event thread.
    				SwingUtilities.invokeLater(new Runnable(){
    					public void run(){
    						JOptionPane.showMessageDialog((JComponent)SlotVAImpl.this,e.getLocalizedMessage(),"Error Message",JOptionPane.ERROR_MESSAGE);
    					}
    				});
    			}

    		}
    	});

    	workerThread.start();

    }

    public void close()
    {
    	// Stops and destroys the enclosing applet. A PortAdminApplet also gets its own close call
    	// afterwards.
    	WTApplet applet=WTApplet.getParentWTApplet(this);
    	applet.stop();
    	applet.destroy();

    	if(applet instanceof PortAdminApplet)
    	{
    		PortAdminApplet portadminapplet=(PortAdminApplet)applet;
    		portadminapplet.close();
    	}
    }

    /**
     * Off the event thread, it calls itself again through invokeAndWait, and that call takes the
     * dialog branch on the event thread. The result comes back through a one-element array,
     * because the anonymous Runnable cannot assign a local variable.
     */
    public int showConfirmationMessage(final String message)
    {
    	// Asked from the worker thread, the dialog is shown on the event thread.
    	if(!SwingUtilities.isEventDispatchThread())
    	{
    		// If invokeAndWait fails or is interrupted, CLOSED_OPTION is returned, and callers
    		// treat it as a refusal since it is not YES_OPTION.
    		final int[] ret = new int[] { JOptionPane.CLOSED_OPTION };
    		try{
    			SwingUtilities.invokeAndWait(new Runnable(){
    				public void run(){
    					ret[0] = showConfirmationMessage(message);
    				}
    			});
    		}catch(Exception e){
    		}
    		return ret[0];
    	}
    	int ret=JOptionPane.showConfirmDialog(this,
    			message,"Confirm Action",JOptionPane.YES_NO_OPTION,JOptionPane.INFORMATION_MESSAGE);
    	return ret;
    }


    /**
     * Changes visibility only for blade id 24 on a switch with the FastWrite license. Then the
     * panel is shown exactly when the view is in advanced mode. For any other blade the panel
     * keeps whatever visibility it had.
     */
    private void checkIFSwitchFCIPFeatureCapable(Slot slot){

    	Switch switchObj  = AdvSwitchFactory.getInstance().getSwitch(false);
    	if(slot.getBladeId() == 24 ){
    	   if(switchObj.hasFCFastWriteLicense())
    	   {
    		   if(!basicMode)
    			   featurePanel.setVisible(true);
    		   else
    			   featurePanel.setVisible(false);
    	   }
    	}
    }

    /**
     * Stops at the first port with FastWrite enabled. A slot with zero ports passes.
     */
    private void checkIfAllPortsFCFastWriteDisabled() throws Exception {

    	Slot slot=m_slotObj;
    	Port port=null;
    	for(int i=0;i<slot.getPortCount();i++){

    		port=slot.getPort(i);
    		if(port.isFCFastWriteEnabled()){

    			throw new Exception("FC FastWrite configured on few ports.\r\nPlease clear the FC FastWrite on these ports before disabling the feature");
    		}
    	}
    }

    /**
     * Relabels the toggle from the slot's current feature state. The action commands set here are
     * the literals that fastWriteFeatureAction compares against.
     */
    public void setFCFastWriteButtonStatus()
    {
    	if(isFCFastWriteFeatureEnabled(m_slotObj))
    	{
    		featureText.setText("FC FastWrite Feature On");
    		featureToggleButton.setText("Disable FCFastWrite Feature");
    		featureToggleButton.setActionCommand("Disable FCFastWrite Feature");
    		featureToggleButton.setToolTipText("Disable FCFastWrite Feature");
    	}
    	else{

    		featureText.setText("FC FastWrite Feature Off");
    		featureToggleButton.setText("Enable FCFastWrite Feature");
    		featureToggleButton.setActionCommand("Enable FCFastWrite Feature");
    		featureToggleButton.setToolTipText("Enable FCFastWrite Feature");
    	}

    }

    /**
     * Returns false unless the blade id is 24 and the switch has the license. Only in that case
     * does it report the slot's own FastWrite mode.
     */
    private boolean isFCFastWriteFeatureEnabled(Slot slot){

    	Switch switchObj  = AdvSwitchFactory.getInstance().getSwitch(false);
    	if(slot.getBladeId() == 24 ){
    	   if(switchObj.hasFCFastWriteLicense())
    		   return slot.isFcFastWriteModeEnabled();
    	}
    	return false;
    }

    /**
     * Changes only the label texts, not the action command, so the branch a click takes stays as
     * setFCFastWriteButtonStatus left it.
     */
    public void setFCFastWriteOn(boolean on)
    {
    	if(on)
    	{
    		featureText.setText("FC FastWrite Feature On");
    		featureToggleButton.setText("Enable FCIP Feature");
    	}
    	else
    	{
    		featureText.setText("FCIP Feature On");
    		featureToggleButton.setText("Enable FC FastWrite Feature");

    	}
    }

	/**
	 * Each known label is looked up in the action-bar map. A JButton found under the label is
	 * wrapped in a renderer with its action key, beforeActive is called on it, and it is
	 * registered with the MenuItemPanel under the same label. A missing label gives null, fails
	 * the instanceof test and is skipped; a null map skips everything. Enable/Disable pairs share
	 * a single action key.
	 */
	private void applyRBAC(Map actionBarButtonMap) throws Exception {

		AbstractButton button=null;

		if(actionBarButtonMap != null){

			button=(AbstractButton)actionBarButtonMap.get("View Details");
			if(button instanceof JButton)
			{
				r_viewDetailsBtn=new DefaultUIContextRenderer(button,"PA_FCPort_ViewDetails_Action");
				r_viewDetailsBtn.beforeActive();
				mpanel.addMenuRenderer("View Details",r_viewDetailsBtn);
			}


			button=(AbstractButton)actionBarButtonMap.get("Rename");
			if(button instanceof JButton)
			{
				r_renameBtn=new DefaultUIContextRenderer(button,"PA_FCPort_Rename_Action");
				r_renameBtn.beforeActive();
				mpanel.addMenuRenderer("Rename",r_renameBtn);
			}


			button=(AbstractButton)actionBarButtonMap.get("Edit Configuration");
			if(button instanceof JButton)
			{
				r_editConfigurationBtn=new DefaultUIContextRenderer(button,"PA_FCPort_Edit_Action");
				r_editConfigurationBtn.beforeActive();
				mpanel.addMenuRenderer("Edit Configuration",r_editConfigurationBtn);
			}


			button=(AbstractButton)actionBarButtonMap.get("Enable");
			if(button instanceof JButton)
			{
				r_portEnableBtn=new DefaultUIContextRenderer(button,"PA_FCPort_EnableDisable_Action");
				r_portEnableBtn.beforeActive();
				mpanel.addMenuRenderer("Enable",r_portEnableBtn);
			}


			button=(AbstractButton)actionBarButtonMap.get("Disable");
			if(button instanceof JButton)
			{
				r_portDisableBtn=new DefaultUIContextRenderer(button,"PA_FCPort_EnableDisable_Action");
				r_portDisableBtn.beforeActive();
				mpanel.addMenuRenderer("Disable",r_portDisableBtn);
			}


			button=(AbstractButton)actionBarButtonMap.get("Persistent Enable");
			if(button instanceof JButton)
			{
				r_persistEnableBtn=new DefaultUIContextRenderer(button,"PA_FCPort_PersisEnableDisable_Action");
				r_persistEnableBtn.beforeActive();
				mpanel.addMenuRenderer("Persistent Enable",r_persistEnableBtn);
			}


			button=(AbstractButton)actionBarButtonMap.get("Persistent Disable");
			if(button instanceof JButton)
			{
				r_persistDisableBtn=new DefaultUIContextRenderer(button,"PA_FCPort_PersisEnableDisable_Action");
				r_persistDisableBtn.beforeActive();
				mpanel.addMenuRenderer("Persistent Disable",r_persistDisableBtn);
			}


			button=(AbstractButton)actionBarButtonMap.get("Enable Trunking");
			if(button instanceof JButton)
			{
				r_enableTrunkBtn=new DefaultUIContextRenderer(button,"PA_FCPort_EnableDisableTrunk_Action");
				r_enableTrunkBtn.beforeActive();
				mpanel.addMenuRenderer("Enable Trunking",r_enableTrunkBtn);
			}

			button=(AbstractButton)actionBarButtonMap.get("Disable Trunking");
			if(button instanceof JButton)
			{
				r_disableTrunkBtn=new DefaultUIContextRenderer(button,"PA_FCPort_EnableDisableTrunk_Action");
				r_disableTrunkBtn.beforeActive();
				mpanel.addMenuRenderer("Disable Trunking",r_disableTrunkBtn);
			}


			button=(AbstractButton)actionBarButtonMap.get("Enable NPIV");
			if(button instanceof JButton)
			{
				r_enableNPIVBtn=new DefaultUIContextRenderer(button,"PA_FCPort_EnableDisableNPIV_Action");
				r_enableNPIVBtn.beforeActive();
				mpanel.addMenuRenderer("Enable NPIV",r_enableNPIVBtn);
			}


			button=(AbstractButton)actionBarButtonMap.get("Disable NPIV");
			if(button instanceof JButton)
			{
				r_disableNPIVBtn=new DefaultUIContextRenderer(button,"PA_FCPort_EnableDisableNPIV_Action");
				r_disableNPIVBtn.beforeActive();
				mpanel.addMenuRenderer("Disable NPIV",r_disableNPIVBtn);
			}


			button=(AbstractButton)actionBarButtonMap.get("Port Swap");
			if(button instanceof JButton)
			{
				r_portSwapBtn=new DefaultUIContextRenderer(button,"PA_Port_PortSwap_Action");
				r_portSwapBtn.beforeActive();
				mpanel.addMenuRenderer("Port Swap",r_portSwapBtn);
			}


			button=(AbstractButton)actionBarButtonMap.get("Bind PID");
			if(button instanceof JButton)
			{
				r_PortAddressBindingBtn=new DefaultUIContextRenderer(button,"PA_Port_PortAddressBinding_Action");
				r_PortAddressBindingBtn.beforeActive();
				mpanel.addMenuRenderer("Bind PID",r_PortAddressBindingBtn);
			}


			button=(AbstractButton)actionBarButtonMap.get("Un-Bind PID");
			if(button instanceof JButton)
			{
				r_PortAddressBindingBtn=new DefaultUIContextRenderer(button,"PA_Port_PortAddressBinding_Action");
				r_PortAddressBindingBtn.beforeActive();
				mpanel.addMenuRenderer("Un-Bind PID",r_PortAddressBindingBtn);
			}


			button=(AbstractButton)actionBarButtonMap.get("Reserve License");
			if(button instanceof JButton)
			{
				r_reservePortBtn=new DefaultUIContextRenderer(button,"PA_Port_Reserve_Action");
				r_reservePortBtn.beforeActive();
				mpanel.addMenuRenderer("Reserve License",r_reservePortBtn);
			}

			button=(AbstractButton)actionBarButtonMap.get("Release License");
			if(button instanceof JButton)
			{
				r_releasePorBtn=new DefaultUIContextRenderer(button,"PA_Port_Release_Action");
				r_releasePorBtn.beforeActive();
				mpanel.addMenuRenderer("Release License",r_releasePorBtn);
			}


			button=(AbstractButton)actionBarButtonMap.get("QoS Enable");
			if(button instanceof JButton)
			{
				r_qosEnableBtn=new DefaultUIContextRenderer(button,"PA_FCPort_QOS_EnableDisable_Action");
				r_qosEnableBtn.beforeActive();
				mpanel.addMenuRenderer("QoS Enable",r_qosEnableBtn);
			}

			button=(AbstractButton)actionBarButtonMap.get("QoS Disable");
			if(button instanceof JButton)
			{
				r_qosDisableBtn=new DefaultUIContextRenderer(button,"PA_FCPort_QOS_EnableDisable_Action");
				r_qosDisableBtn.beforeActive();
				mpanel.addMenuRenderer("QoS Disable",r_qosDisableBtn);
			}

			button=(AbstractButton)actionBarButtonMap.get("Re-Authenticate");
			if(button instanceof JButton)
			{
				r_reAuthenticateBtn=new DefaultUIContextRenderer(button,"PA_ReAuthenticate_Action");
				r_reAuthenticateBtn.beforeActive();
				mpanel.addMenuRenderer("Re-Authenticate",r_reAuthenticateBtn);
			}


			button=(AbstractButton)actionBarButtonMap.get("FastWrite Enable");
			if(button instanceof JButton)
			{
				r_enableFastWriteBtn=new DefaultUIContextRenderer(button,"PA_FCPort_FastWrite_Enable_Action");
				r_enableFastWriteBtn.beforeActive();
				mpanel.addMenuRenderer("FastWrite Enable",r_enableFastWriteBtn);
			}

			button=(AbstractButton)actionBarButtonMap.get("FastWrite Disable");
			if(button instanceof JButton)
			{
				r_disableFastWriteBtn=new DefaultUIContextRenderer(button,"PA_FCPort_FastWrite_Disable_Action");
				r_disableFastWriteBtn.beforeActive();
				mpanel.addMenuRenderer("FastWrite Disable",r_disableFastWriteBtn);
			}

			// featureToggleButton already exists here, because the constructor builds the
			// FastWrite panel before it calls this method.
			button=featureToggleButton;
			if(button instanceof JButton)
			{
				// This renderer is not registered with mpanel, since the toggle lives in the
				// FastWrite panel rather than the action bar.
				r_fcfastWriteFeatureBtn=new DefaultUIContextRenderer(button,"PA_FCPort_FastWriteFeature_Action");
				r_fcfastWriteFeatureBtn.beforeActive();
			}

			button=(AbstractButton)actionBarButtonMap.get("Configure N-Port Groups");
			if(button instanceof JButton)
			{
				r_portGroupConfigBtn=new DefaultUIContextRenderer(button,"PA_Port_Group_Config_Action");
				r_portGroupConfigBtn.beforeActive();
				mpanel.addMenuRenderer("Configure N-Port Groups",r_portGroupConfigBtn);
			}

			button=(AbstractButton)actionBarButtonMap.get("F-Port Trunking");
			if(button instanceof JButton)
			{
				r_FPortTrunkingBtn=new DefaultUIContextRenderer(button,"PA_FPort_Trunking_Action");
				r_FPortTrunkingBtn.beforeActive();
				mpanel.addMenuRenderer("F-Port Trunking",r_FPortTrunkingBtn);
			}

		}

	}

	/**
	 * Calls afterDeactive on two of the renderers created in applyRBAC, then runs the JPanel
	 * finalizer.
	 */
	@Override
	protected void finalize() throws Throwable
	{
		r_fcfastWriteFeatureBtn.afterDeactive();
		r_portGroupConfigBtn.afterDeactive();
		super.finalize();
	}


    /**
     * Returns null until updateGUI has built the table.
     */
    public PortTable getTable()
    {
        return m_portTable;
    }



    /**
     * On the first call it builds the table panel, the context menu and the selection listener.
     * Later calls reload the model, restore the previous selection, sync the menus to it and
     * select the slot in the tree. Every call then schedules a repaint and applies the Xenon
     * trunking and FastWrite button rules.
     */
    private void updateGUI(Slot m_slotObj)
    {
        PortTableModel          tableModel = null;

        if(tablePanel==null){

            tablePanel=new PortTablePanel(m_slotObj);
            Panel.add(tablePanel, BorderLayout.CENTER);
            m_portTable=tablePanel.getTable();
            m_portTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
            if (listener == null){
                listener = new BTableListener(m_portTable) {
                	JMenu defaultMenu = null;
                    // The popup is the action bar's own popup with a "Default" submenu added. On
                    // the first click, a separator and the submenu are appended. On later clicks
                    // the old submenu is swapped for a fresh one built from the current mouse
                    // event, so there is only one "Default" entry and one separator.
                    protected JPopupMenu buildPopupMenu(MouseEvent me) {
                    	JPopupMenu popupMenu = mpanel.getBFoldableActionBar().getPopup();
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
                m_portTable.installTableContextMenuListener(listener);
            }
            // Selection listener
            m_portTable.getSelectionModel().
            addListSelectionListener(new TableSelectionListener(mpanel,buttonList,m_portTable));
        }
        else{

        	m_portTable=tablePanel.getTable();
            tableModel = (PortTableModel)m_portTable.getOriginalModel();
            // Refills the existing model from the slot instead of building a new table, so the
            // listeners installed on the first build stay attached.
            tableModel.loadTableModel(m_slotObj);
            // Restore the previous port selection
            Vector previousSelectedPorts=m_portTable.getPreviousSelectedRows();

            final int numColumns = tableModel.getColumnCount();
            final int numRows = tableModel.getRowCount();
            int  selRows = previousSelectedPorts.size();
            // Each row's Port is compared with every previously selected Port, and the first match
            // adds that row to the selection. For example, with 2 ports selected out of 32 rows,
            // the 2 matching rows are selected again and the inner loop breaks early for each of
            // them.
            for (int x = 0; x < numRows; x++) {
            	Port portObj = (Port)((PortTableModel)m_portTable.getOriginalModel()).getRowObject(x);
            	for (int y=0; y < selRows; y++ ) {
            		Port selPort = (Port)previousSelectedPorts.get(y);
            		if (portObj.equals(selPort)) {
            			m_portTable.addRowSelectionInterval(x,x);
            			break;
            		}
            	}
            }
            // The menus are set from the restored selection directly rather than from selection
            // events.
            mpanel.setMenuItemsBasedOnPorts(previousSelectedPorts);

            if(m_slotObj!=null){
                // Keeps the left-hand tree pointing at this slot when that pane holds a
                // TreeVAImpl.
                JComponent comp=(JComponent)PortSplitPane.getInstance().getLeftComponent();
                if( comp instanceof TreeVAImpl){
                	TreeVAImpl treePanel=(TreeVAImpl)comp;
            		treePanel.selectNode(m_slotObj);
            	}
            }

        }
        // Repainting is deferred to the event thread, after the model reload above.
        SwingUtilities.invokeLater(new Runnable(){
        	public void run()
        	{
        		if (m_portTable != null) {
        			m_portTable.updateUI();
        		}
        	}
        });
        // Runs after the selection-based enabling, so the trunking buttons end up disabled
        // whatever ports are selected.
        if(m_slotObj.isXenonSupported()){
        	mpanel.setButtonEnabled("Enable Trunking", false);
        	mpanel.setButtonEnabled("Disable Trunking", false);
        }

        checkIFSwitchFCIPFeatureCapable(m_slotObj);
        // The per-port FastWrite buttons are removed when the feature is off or does not apply to
        // this blade.
        if( !(isFCFastWriteFeatureEnabled(m_slotObj)) )
        {
        	mpanel.removeButton("FastWrite Enable");
        	mpanel.removeButton("FastWrite Disable");
        }
        setFCFastWriteButtonStatus();

    }

	public JComponent getComponent() {

        // The table is built or refreshed before this view subscribes to the slot, so a change
        // event never finds tablePanel missing.
        updateGUI(m_slotObj);
        m_slotObj.addModelChangeListener(this);
        // Restarts the periodic refresh of the general tab, as restartRefresher also does.
        FCTabRefreshController.getInstance().generalTab(null);
        setMinimumSize(new Dimension(200,100));

        return this;
    }

    public void setModel(Object obj)
    {
    	// A null or non-Slot argument is ignored, and the previous slot is kept.
    	if ((obj != null) && (obj instanceof Slot)) {
    		m_slotObj = (Slot)obj;
    	}
    }

   public Slot getSlot(){
	   return m_slotObj;
   }


   public MenuItemPanel getMenuItemPanel(){

	  return this.mpanel;

   }



    public String toString(){
   	     return "Slot";
    }


    /**
     * A CHANGED event from a Slot with a non-blank child class name only repaints the table and
     * resyncs the menus. Any other event, such as a non-Slot source, a blank name or another
     * change type, rebuilds the view through updateGUI.
     */
    public void modelChanged(ModelChangeEvent mce)
    {
    	ModelChangeEventSource mces = mce.getModel();
    	if (mces instanceof Slot) {
    		String childClassName = mce.getChildClassName();
			if ((childClassName!=null) && (!childClassName.trim().equals(""))
					&& mce.getChangeType() == ModelChangeEvent.EVENT_TYPE_CHANGED){
				updateTableUI();
				return;
			}
    	}
    	updateGUI(m_slotObj);
    }

    /**
     * Needs tablePanel, so it may only run after the first updateGUI. Both the menu sync and the
     * repaint run on the event thread.
     */
    public void updateTableUI(){
    	if(m_slotObj!=null){
    		m_portTable=tablePanel.getTable();
    		SwingUtilities.invokeLater(new Runnable(){
                public void run()
                {
              	  if (m_portTable != null){
              		  // The menus are recomputed from the selection stored by
              		  // TableSelectionListener, since the rows' Port state may have changed.
              		  mpanel.setMenuItemsBasedOnPorts(m_portTable.getPreviousSelectedRows());
              		  m_portTable.updateUI();
              	  }
                }
    		});
    	}

    }

    /**
     * Unsubscribes when the panel leaves the component tree, so the slot stops calling back into a
     * detached view. The super call keeps the normal Swing teardown.
     */
    public void removeNotify(){
    	if (m_slotObj != null) {
    		m_slotObj.removeModelChangeListener(this);
    	}
    	super.removeNotify();
    }


    /**
     * Translates the selected rows into Port objects from the table's original model and stores
     * them on the table, which lets updateGUI restore the selection after a reload.
     */
    class TableSelectionListener implements ListSelectionListener{

       private MenuItemPanel m_menuItemPanel;
       private ArrayList m_buttonNames;
       private PortTable m_table;

       public TableSelectionListener(MenuItemPanel buttonPanel,ArrayList buttonNames,PortTable table){

           m_menuItemPanel = buttonPanel;
           m_buttonNames=buttonNames;
           m_table = table;
       }


       public void valueChanged (ListSelectionEvent me) {



    		Vector portsSelected = new Vector();
    		int[] rowsSelected = m_table.getSelectedRows();
    		PortTableModel tableModel = (PortTableModel)m_table.getOriginalModel();
    		Port portObj = null;

    		for (int i=0; i<rowsSelected.length; i++) {
    			portObj = (Port)tableModel.getRowObject(rowsSelected[i]);
    			portsSelected.add(portObj);
    		}


    		// Stored on every event, including intermediate ones during a drag.
    		m_table.setPreviousSelectedRows(portsSelected);

    		// A non-empty selection updates the menus only on the final, non-adjusting event. An
    		// empty selection disables all menus at once.
    		if(portsSelected.size() > 0){
    			if(!me.getValueIsAdjusting())
    				m_menuItemPanel.setMenuItemsBasedOnPorts(portsSelected);
    			}
    		else {
    			m_menuItemPanel.disableAllMenus();
    		}

       }

    }

    public void restartRefresher(){

    	FCTabRefreshController.getInstance().generalTab(null);
    }

    /**
     * Builds one blade block and posts it to BladeAdmin/blade.html with the switch context. For
     * slot 3 powering off, the body is "\n--BEGIN BLADE\nblSlotNum=3\nblBladePower=Off\n--END
     * BLADE". A BrcdException reaches the worker thread's catch.
     */
    private void setBladePowerOn(boolean on) throws BrcdException{

       	String state="blBladePower=On";
       	if(!on)
       		state="blBladePower=Off";

       	StringBuffer sb=new StringBuffer();
       	int slotNum=m_slotObj.getSlotNumber();
   		sb.append("\n--BEGIN BLADE\n");
   		sb.append("blSlotNum="+slotNum+"\n");
   		sb.append(state+"\n");
   		sb.append("--END BLADE");

   		PostController.getInstance().postData("BladeAdmin", "blade.html", sb.toString(),AdvSwitchFactory.getInstance().getContext());
   	}

    /**
     * Same block format as setBladePowerOn, carrying FCFastwriteFeature=Yes or
     * FCFastwriteFeature=No instead of the power state.
     */
    private void setFeatureEnable(boolean enable) throws BrcdException{

     	String state="FCFastwriteFeature=Yes";
     	if(!enable)
     		state="FCFastwriteFeature=No";

     	StringBuffer sb=new StringBuffer();
     	int slotNum=m_slotObj.getSlotNumber();
 		sb.append("\n--BEGIN BLADE\n");
 		sb.append("blSlotNum="+slotNum+"\n");
 		sb.append(state+"\n");
 		sb.append("--END BLADE");

 		PostController.getInstance().postData("BladeAdmin", "blade.html", sb.toString(),AdvSwitchFactory.getInstance().getContext());
 	}


}
