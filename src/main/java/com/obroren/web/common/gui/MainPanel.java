/*
 * Builds the port-administration panel: a top strip with a basic/advanced mode toggle, a
 * port-grouping policy combo when the switch has AG enabled, and a DPOD button with a license
 * label when DPOD is supported. Below the strip sits a tabbed pane. Tab 0 is the FC port split
 * pane. Tab 1, the FCIP split pane, is added only when the switch has GigE ports and fast write is
 * not enabled on every slot. createTabs and the createGUI methods build the trees and place switch
 * or port views on the right of each split pane, reporting steps to an optional progress window.
 * Mode changes set the static basic flag, push it into each ModeAdapter found on the right of the
 * split panes, then restart the refresher of the selected tab. The panel listens to the switch and
 * policy models, and a PolicyRefresher reloads the policy while the panel is displayed.
 */
package com.obroren.web.common.gui;

import com.obroren.common.ui.components.BProgressWindow;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.util.SwingWorker;
import com.obroren.dm.AbstractRefresher;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeEventSource;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.Switch.Switch;
import com.obroren.web.ag.PortGroupFactory;
import com.obroren.web.ag.PortGroupPolicy;
import com.obroren.web.common.BlurGlassPane;
import com.obroren.web.common.DataFormatException;
import com.obroren.web.common.DocPanel;
import com.obroren.web.fcip.FCIPMain;
import com.obroren.web.fcip.Message;
import com.obroren.web.fcip.view.FCIPSplitPane;
import com.obroren.web.fcip.view.FCIPTreeVA;
import com.obroren.web.fcip.view.SwitchGigEVAImpl;
import com.obroren.web.port.PortConstants;
import com.obroren.web.port.PostController;
import com.obroren.web.port.event.ToolBarBtnListener;
import com.obroren.web.port.refresh.FCTabRefreshController;
import com.obroren.web.port.view.ModeAdapter;
import com.obroren.web.port.view.PortSplitPane;
import com.obroren.web.port.view.PortVAImpl;
import com.obroren.web.port.view.SwitchVAImpl;
import com.obroren.web.port.view.TreeVAImpl;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Implements ModelChangeListener so it can register with the switch and with the port-group
 * policy; both kinds of event arrive in modelChanged.
 */
public class MainPanel
	extends DocPanel
    implements ModelChangeListener, PortConstants {
	
	/**
     * Port object
     */
    private Port       m_portObj;
    
    /**
     * port Tree
     */
    private TreeVAImpl m_portTreeVA = null;
    
    
    
    /**
     * gigEPortTree
     */
    private FCIPTreeVA m_gigEPortTreeVA = null;
    
    /**
     * Main Tab Pane
     */
    private MainTabbedPane m_tabbedPane = null;
    

    /**
     * True if the GUI was launched from Admin Module
     */
    
    
    private boolean m_isAdMinModuleLaunch  = false;
    
    /**
     * Set only by getDPODPanel. When false, updateToolBarBtns returns at once, because the DPOD
     * button and label were never created.
     */
    private boolean isTBShown = false;
    
    private JPanel  modePanel       = null;
    
    private JButton modeButton      = null;

    private static final String BASIC_STR      = "Show Basic Mode";
    
    private static final String ADV_STR        = "Show Advanced Mode";

    private static final String BASIC_STR_TIP  = "Switch to Basic Mode";
    
    private static final String ADV_STR_TIP    = "Switch to Advanced Mode";
    
    /**
     * Static, so one value is shared by every MainPanel. Each constructor resets it to true. The
     * mode handlers update it before calling updateTabs, which reads it back through
     * isCurrentModeIsBasic.
     */
    private static boolean      currentModeIsBasic = true; //When portpanel is loaded. By default this flag shud be true;
        
    /**
     * May be null; setActivity checks for that. createGUI(Switch) and the port-selection branch of
     * createGUI(int, int, String) call it directly, so setWindow must come before those paths run.
     */
    private BProgressWindow      progressbarWindow ;
    
    /**
     * When true, a tree that already exists only gets its new model, and updateGUI is skipped in
     * createPortTree and createGigETree.
     */
    private boolean reload = false;
    
    String licenseValue;
    
    JLabel stateDisplayLbl = null;
    
    JButton DPODStateBtn = null;

    /**
     * Fetched once in the constructor with getSwitch(false). It drives the AG and DPOD decisions
     * and the DPOD label. The tree and view code fetches the AD-filtered switch instead.
     */
    Switch switchObj = null;
    
    private UIContextRenderer r_DPODStateBtn;
    
    /**
     * Created only when AG is enabled. addNotify and removeNotify check it for null for that
     * reason.
     */
    PolicyRefresher policyRefresher = null;
    
    JComboBox policyGroupCombo = null;
    
    /**
     * Last policy read by setPolicyItem. The combo's action listener compares the user's choice
     * against it.
     */
    PortGroupPolicy pgPolicy = null;
    
    private ActionListener policyActionListener = null;
    
		/**
     * This method gives the boolean representation of what mode you are in.
     * 
     * @return true if the current mode is basic
     */
    public static boolean isCurrentModeIsBasic() {
		return currentModeIsBasic;
	}

    /**
     * Set current mode to basic or advance
     * @param mode
     */
	public static void setCurrentModeIsBasic(boolean mode) {
		currentModeIsBasic = mode;
	}   
	
    public MainPanel() {
        setLayout(new BorderLayout());
        modePanel = new JPanel();
        // The switch must be loaded before the strip is laid out, since its AG and DPOD flags
        // decide which controls are added.
        switchObj   = AdvSwitchFactory.getInstance().getSwitch(false);
        modeButton = new JButton(ADV_STR);
        modeButton.setToolTipText(ADV_STR_TIP);
		// Adding mode panel..which will add the mode switch button 
		modePanel.add(Box.createHorizontalGlue());
		modePanel.setLayout(new BoxLayout(modePanel, BoxLayout.LINE_AXIS));
		//Port grouping policy combobox is only shown when AG is enabled.
		if (switchObj.isAGEnabled()) {
			modePanel.add(getPortGroupPolicyPanel(),BorderLayout.CENTER);
		}
		modePanel.add(modeButton);
		modePanel.add(Box.createHorizontalStrut(10));
		//When device doesn't support DPOD, only mode panel will show
		if(switchObj.isDPODSupported()) {
			//To align the buttons and dpod labels to look like single unit
			JPanel cmnPanel = new JPanel();
			cmnPanel.setLayout(new BoxLayout(cmnPanel, BoxLayout.LINE_AXIS));
			cmnPanel.add(getDPODPanel());
			//Glue is added in between in order to keep both the buttons
			//and dpod labels attached to one unit
			cmnPanel.add(Box.createHorizontalGlue());
			cmnPanel.add(modePanel);
			// The combined DPOD and mode strip is wrapped in a borderless scroll pane. Without
			// DPOD support, only modePanel is placed at the top.
			JScrollPane jsp = new JScrollPane(cmnPanel);
			Border empty = BorderFactory.createEmptyBorder();
			jsp.setBorder(empty);
			add(jsp,BorderLayout.NORTH);
		} else {
			add(modePanel,BorderLayout.NORTH);
		}
		// The button starts showing ADV_STR, which means basic mode, so the static flag is reset
		// to match.
		setCurrentModeIsBasic(true);
		addChangeModeListener();
    }

    /**
     * 
     * @return a panel with the combo box for port grouping policy
     */
    private BPanel getPortGroupPolicyPanel() {
    	// The combo is filled and given its first selection through setPolicyItem before the
    	// action listener is created. That first selection therefore posts nothing.
    	BPanel groupingPanel = new BPanel();
    	groupingPanel.add(new JLabel("Port Configuration Policy"), BPanel.LABEL_CONSTRAINTS);
    	groupingPanel.add(Box.createHorizontalStrut(10));
    	policyGroupCombo = new JComboBox();
    	policyGroupCombo.addItem("Automatic");
    	policyGroupCombo.addItem("Advanced");
    	// ra id to identify AG support
  	    new DefaultUIContextRenderer(policyGroupCombo, "PA_AG_GUI_Component_Selection").beforeActive();
    	// Polling starts here with period 15000. addNotify and removeNotify later resume and stop
    	// it.
    	policyRefresher = new PolicyRefresher();
    	policyRefresher.setPollingPeriod(15000);
    	policyRefresher.start();
    	setPolicyItem();
    	groupingPanel.add(policyGroupCombo, BPanel.LABEL_CONSTRAINTS);
    	policyActionListener = new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {				
				// The XOR goes on only when the choice differs from the switch's auto flag.
				// Example: auto is enabled and the user picks Advanced, so true ^ false gives true
				// and a post follows. Picking Automatic while auto is enabled gives true ^ true,
				// so nothing happens.
				boolean autoSelected = ("Automatic").equals(policyGroupCombo.getSelectedItem().toString());
				if(pgPolicy.isAutoEnabled() ^ autoSelected) {
					// Only a switch to Automatic needs confirmation. If the user declines, the
					// combo is reset from the switch's current policy.
					if (autoSelected && !hasUserConfirmed()) {
						setPolicyItem();
						return;
					}
					// Only keys that need changing are added. Example: auto=on and PGRP=off with
					// Advanced chosen gives "isAutoEnabled=0\nisPGRPEnabled=1\n".
					StringBuffer sb = new StringBuffer();
					boolean pgrpSelected = ("Advanced").equals(policyGroupCombo.getSelectedItem().toString());
					if (pgrpSelected) {
						if (pgPolicy.isAutoEnabled())
							sb.append("isAutoEnabled=0\n");
						if (!pgPolicy.isPGRPEnabled())
							sb.append("isPGRPEnabled=1\n");
					} else if (autoSelected) {
						if (pgPolicy.isPGRPEnabled())
							sb.append("isPGRPEnabled=0\n");
						if (!pgPolicy.isAutoEnabled())
							sb.append("isAutoEnabled=1");
					}
					final String postingString = getPostingRequest(sb.toString());
					// A blur glass pane and a wait cursor cover the window while the post is in
					// progress.
					final BlurGlassPane gp = new BlurGlassPane(getRootPane());
					setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
					getRootPane().setGlassPane(gp);
					gp.setVisible(true);
					// construct performs the post. finished always hides the glass pane and
					// restores the cursor, because doPost catches its own exceptions.
					SwingWorker worker = new SwingWorker() {
						public Object construct() {
							doPost(postingString);
							return null;
						}

						@Override
						public void finished() {
							setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
							gp.setVisible(false);
						}
					};
					worker.start();
				}
			}
    	};
    	policyGroupCombo.addActionListener(policyActionListener);
    	
    	return groupingPanel;
    }
    
    /**
     * Preparing posting string for Port grouping policy
     * @param str
     * @return
     */
    private String getPostingRequest(String str) {
    	// Example: "isPGRPEnabled=0\n" becomes "--BEGIN\nisPGRPEnabled=0\n\n--END\n". A newline is
    	// appended after the body even when the body already ends with one.
    	StringBuffer sb = new StringBuffer("--BEGIN");
    	sb.append("\n");
    	sb.append(str);
    	sb.append("\n");
    	sb.append("--END");
    	sb.append("\n");
    	return sb.toString();
    }
    
    /**
     * 
     * @param postStr
     * @return true for successful execution, false for failure
     */
    private boolean doPost(String postStr) {
    	// The result is returned but the SwingWorker above discards it. Failures are reported only
    	// through the error dialog scheduled below.
    	boolean isSuccessful = false;
    	try {
    		PostController.getInstance().postData("agportgroup.html", postStr, AdvSwitchFactory.getInstance().getContext());
    		isSuccessful = true;
    		// After a successful post, the policy is re-polled at once and the AG port details are
    		// reloaded for the current switch.
    		policyRefresher.runImmediately();
    		AdvSwitchFactory.getInstance().loadAGPortDetails(AdvSwitchFactory.getInstance().getSwitch(false));
    	} catch(Exception e) {
    		final String errMsg = e.getMessage();
    		// The dialog and the combo reset run via invokeLater. setPolicyItem then puts the
    		// combo back to what the switch really has.
    		SwingUtilities.invokeLater(new Runnable() {
    			public void run() {
    				BCloseOptionPane.showCloseOptionDialog(
    						MainPanel.this, 
    						errMsg, 
    						"Error", 
    						64); 
    				setPolicyItem();
    			}
    		});
    		isSuccessful = false;
    	}
    	return isSuccessful;
    }
    
    /**
     * This function should return a boolean value that the user has confirmed or denied to change the policy mode
     * @return
     */
    private boolean hasUserConfirmed() {
    	// 0 is JOptionPane.YES_OPTION. Choosing No or closing the dialog returns a different value
    	// and counts as a refusal.
    	return 0 == JOptionPane.showConfirmDialog(this, "Existing Access Gateway configurations will be over-written. To save them,\n" +
    		    "please exit this dialog and perform a config upload from Switch Admin before proceeding.\n" +
    		    "Do you want to continue?", 
    		    "Confirm", JOptionPane.YES_NO_OPTION,
    		    JOptionPane.QUESTION_MESSAGE);
    }
    
    private void setPolicyItem() {
    	try {
    		// The listener is detached while the combo is set from the switch's policy, so this
    		// programmatic selection does not re-enter actionPerformed and post a change. The
    		// listener is re-added in either case.
    		policyGroupCombo.removeActionListener(policyActionListener);
        	// A new policy object replaces pgPolicy only if this call succeeds. On an exception,
        	// pgPolicy and the selection stay as they were.
        	pgPolicy = PortGroupFactory.getInstance().getPortGroupPolicyInfo(false);
        	if (pgPolicy.isAutoEnabled()) {
        		policyGroupCombo.setSelectedItem("Automatic");
        	} else {
        		policyGroupCombo.setSelectedItem("Advanced");
        	}
        	// Registering here sends policy change events into modelChanged, which calls
        	// setPolicyItem again to resync the combo.
        	pgPolicy.addModelChangeListener(this);
    	} catch (Exception e) {
    		e.printStackTrace();
    	} finally {
    		policyGroupCombo.addActionListener(policyActionListener);
    	}
    }
    
    /**
     * Add DPOD Button and description label
     * 
     */
    public JPanel getDPODPanel() {
    	// The flag and both components must exist before updateToolBarBtns runs, since that method
    	// writes the button text, the action command and the label.
    	isTBShown = true;
    	stateDisplayLbl = new JLabel();
    	JPanel dpodPnl = new JPanel(new FlowLayout(FlowLayout.LEADING));
    	DPODStateBtn = new JButton();
    	updateToolBarBtns();
    	dpodPnl.add(DPODStateBtn);
    	DPODStateBtn.setMnemonic('D');
    	Font fnt = new Font("Arial", Font.BOLD, 15);
    	stateDisplayLbl.setFont(fnt);
    	stateDisplayLbl.setForeground(Color.BLUE);
    	// The listener receives this panel. The action command it sees is the EnableDPOD or
    	// DisableDPOD value set in updateToolBarBtns.
    	DPODStateBtn.addActionListener(new ToolBarBtnListener(this));
    	dpodPnl.add(stateDisplayLbl);
    	if (DPODStateBtn != null) {
            // The button is passed to a DefaultUIContextRenderer with this id, and beforeActive is
            // applied before the panel is returned.
            r_DPODStateBtn = new DefaultUIContextRenderer(DPODStateBtn,
            		"PA_DPOD_Enable_Disable_Action");
            r_DPODStateBtn.beforeActive();
        }	
    	return dpodPnl;
    }
    
  
    /**
     * 
     * @param reload
     */
     public void setReload(boolean reload) {
    	 this.reload = reload;
     }
    
    
    /**
     * Change the mode info "Basic" to "Advanced" vice-versa
     */
    private void addChangeModeListener() {
    	// The button text holds the mode state. If it reads ADV_STR the panel is in basic mode, so
    	// a click moves to advanced, and the other way round.
    	modeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (modeButton.getText().equals(ADV_STR)) { // If we are already in "Basic Mode"...
					modeButton.setText(BASIC_STR);
					modeButton.setToolTipText(BASIC_STR_TIP);
					StatusBar.getPortInstance().setModeText("Advanced");
					setCurrentModeIsBasic(false);
					updateTabs(false);					
				} else {
					modeButton.setText(ADV_STR);
					modeButton.setToolTipText(ADV_STR_TIP);
					StatusBar.getPortInstance().setModeText("Basic");
					setCurrentModeIsBasic(true);//track the mode we are in. this value will control background refresh for port panel
					updateTabs(true);
				}
			}
		});
    	
    }



    /**
	 * if mode is Basic change the mode setting button
	 * to say "Advanced Mode" and if mode is advanced change the text on button 
	 * to say "Basic  Mode"
	 * 
	 */
	public void setMode(boolean basic) {
		// Unlike the toggle, this applies the requested mode even when it is already current.
		// updateTabs runs either way.
		if (basic) {
			modeButton.setText(ADV_STR);
			modeButton.setToolTipText(ADV_STR_TIP);
			StatusBar.getPortInstance().setModeText("Basic");
			setCurrentModeIsBasic(true);
			updateTabs(true);
		} else {
			modeButton.setText(BASIC_STR);
			modeButton.setToolTipText(BASIC_STR_TIP);
			StatusBar.getPortInstance().setModeText("Advanced");
			setCurrentModeIsBasic(false);
			updateTabs(false);
		}
	}

    /*
     * update the table when basic/advanced button is clicked...
     */
    private void updateTabs(boolean mode) {
    	// The wait cursor is restored in the finally block, even when a view update throws.
    	this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    	try {
    		// On the FC side, the port view is rebuilt first. The right component is then read
    		// again, because updateFCPortPane replaces it, and each ModeAdapter tab gets the mode.
    		Object obj = PortSplitPane.getInstance().getRightComponent();
    		if (obj instanceof MainTabbedPane) {
    			updateFCPortPane(mode);
    			MainTabbedPane tabPane = (MainTabbedPane)PortSplitPane.getInstance().getRightComponent();
    			for (int i=0; i<tabPane.getComponentCount(); i++) {
    				if(tabPane.getComponentAt(i) instanceof ModeAdapter) {
    					((ModeAdapter)tabPane.getComponentAt(i)).setBasicMode(mode);
    				}
    			}
    		}
    		// obj still holds the right component as it was before updateFCPortPane replaced it.
    		if(obj instanceof ModeAdapter) {
    		    ((ModeAdapter)obj).setBasicMode(mode);
    		}
    		// On the FCIP side the order is reversed: the tabs get the mode first, then the GigE
    		// port view is rebuilt.
    		obj = FCIPSplitPane.getInstance().getRightComponent();
    		if (obj instanceof MainTabbedPane) {
    			MainTabbedPane tabPane = (MainTabbedPane)FCIPSplitPane.getInstance().getRightComponent();
    			for (int i=0; i<tabPane.getComponentCount(); i++) {
    				if(tabPane.getComponentAt(i) instanceof ModeAdapter) {
    					((ModeAdapter)tabPane.getComponentAt(i)).setBasicMode(mode);
    				}
    			}
    			updateGigEPortPane(mode);
    		}
    		if(obj instanceof ModeAdapter) {
    		    ((ModeAdapter)obj).setBasicMode(mode);
    		}
    		// The mode change ends by restarting the refresher of whichever main tab is selected.
    		restartRefresh(m_tabbedPane);
    	} finally {
    		this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    	}
    }


	/**
	 * 
	 * @param mode
	 */
	private void updateGigEPortPane(boolean mode) {
		// Only a selected GigE port triggers a rebuild; any other selection leaves the FCIP pane
		// as it is. This is reached only when the FCIP right component is a MainTabbedPane.
		if (m_gigEPortTreeVA.getSelectedObject() instanceof GigEPort) {
			GigEPort gigEportObj = (GigEPort) m_gigEPortTreeVA.getSelectedObject();
			FCIPMain fcipMain = (FCIPMain) ViewAdapterFactory.getInstance()
					.getViewAdapter("FCIPMain", gigEportObj);
			fcipMain.setBasicMode(mode);
			fcipMain.setModel(gigEportObj);
			FCIPSplitPane.getInstance().setRightComponent(fcipMain.getComponent());
			FCIPSplitPane.getInstance().getRightComponent().repaint();
	        FCIPSplitPane.getInstance().updateUI();
		} else {
			return;
		}
	}

	/**
	 * 
	 * @param mode
	 */
	private void updateFCPortPane(boolean mode) {
		// The selected tree node is cast to Port. Callers update the static flag before
		// updateTabs, so isCurrentModeIsBasic() equals mode at this point.
		Port portObj = (Port) m_portTreeVA.getSelectedObject();
		PortVAImpl portVA = (PortVAImpl) ViewAdapterFactory.getInstance()
				.getViewAdapter("PortInfo", portObj);
		portVA.setBasicMode(isCurrentModeIsBasic());
		PortSplitPane.getInstance().setRightComponent(portVA.getComponent());
		portVA.setBasicMode(mode);
		portVA.setModel(portObj);
		PortSplitPane.getInstance().setRightComponent(portVA.getComponent());
		PortSplitPane.getInstance().getRightComponent().repaint();
        PortSplitPane.getInstance().updateUI();
	}
    
    public void createFCRPanel() {
    }
    
    /**
     * Creates the Port Tree Information panel
     */
    public void createTabs() {
        // Runs only while the port tree is absent, so tabs are built once. The FCIP tab and GigE
        // tree are added only under the GigE and fast-write condition.
        if (m_portTreeVA == null) {
            ArrayList tabs = new ArrayList();
            setActivity("Creating FC Tree Panel", progressbarWindow);
            tabs.add(PortSplitPane.getInstance());      
            boolean hasGigEPorts = false;
            setActivity("Operating on Switch Data", progressbarWindow);
            Switch switchObj = AdvSwitchFactory.getInstance().getADFilterSwitch(true);
            
            if (switchObj.hasGigePorts() && !switchObj.isFastWriteEnabledOnAllSlots()) {
            	setActivity("Adding GigE Data", progressbarWindow);
                tabs.add(FCIPSplitPane.getInstance());
                hasGigEPorts = true;
            }
            
            m_tabbedPane = new MainTabbedPane(tabs);
            // Each tab switch restarts the refresher of the newly selected tab.
            m_tabbedPane.addChangeListener(new MainTabPaneChangeListener());
            add(m_tabbedPane, BorderLayout.CENTER);
            
            if (m_portTreeVA == null) {
               createPortTree();
            }
            
            if (m_gigEPortTreeVA == null && hasGigEPorts) {
                createGigETree();
            }
        }
    }    

    /**
     * Creates the Port tree inside Physical Switch Panel
     *
     */
    private void createPortTree() {
    	// The first call creates the tree through the factory and puts it on the left of the FC
    	// pane. Later calls reuse that tree with the fresh switch.
    	Switch switchObj = AdvSwitchFactory.getInstance().getADFilterSwitch(false);
        setActivity("Loading Port Tree Information", progressbarWindow);
        if (m_portTreeVA == null) {      
        	m_portTreeVA = (TreeVAImpl) ViewAdapterFactory.getInstance().getViewAdapter("FCTreeInfo", switchObj);
        	PortSplitPane.getInstance().setLeftComponent(m_portTreeVA.getComponent());
        } else {
        	m_portTreeVA.setModel(switchObj);
        	if(!reload) {    
        		m_portTreeVA.updateGUI(switchObj);
        	}
        }
        setActivity("Loading Port Tree Done", progressbarWindow);
    }

    
    /**
     * creates the gigport tree inside FCIP panel
     *
     */
	private void createGigETree() {
		setActivity("Checking for GiG Port Information", progressbarWindow);
		Switch switchObj = AdvSwitchFactory.getInstance().getADFilterSwitch(false);
		// Same create-or-refresh pattern as createPortTree, applied to the FCIP pane's left side.
		if (m_gigEPortTreeVA == null) {
			m_gigEPortTreeVA = (FCIPTreeVA) ViewAdapterFactory.getInstance()
					.getViewAdapter("FCIPTreeInfo", switchObj);
			FCIPSplitPane.getInstance().setLeftComponent(
					m_gigEPortTreeVA.getComponent());
		} else {
			m_gigEPortTreeVA.setModel(switchObj);
			if(!reload) {
				m_gigEPortTreeVA.updateGUI(switchObj);
			}	
		}
		setActivity("Loading Port Tree Done", progressbarWindow);
	}  
    
    /**
     * Creates the panel
     */
    public void createDefaultGUI(Switch switchObj) throws Exception {
        // A null switch does nothing. Any failure is rethrown wrapped as the cause of a new
        // Exception.
        try {
            if (switchObj != null) {
                createTabs();                
                createGUI(switchObj);
            }
        } catch (Exception ex) {
            throw new Exception(ex);
        }
    }
    
    /**
     * Shows the activity in the progress window and advances its progress
     * @param message
     * @param BprogressbarWindow
     */
    public void setActivity(String message,BProgressWindow BprogressbarWindow) 
    {
        // Each message also advances the progress by one step.
        if(BprogressbarWindow!=null)
        {
            BprogressbarWindow.setActivity(message);
            BprogressbarWindow.increaseProgress();
        }
    }
    
	/**
	 * Creates the FC/GiGE port panel for CMD line arguements
	 * 
	 * @param slotNumber
	 * @param portNumber
	 * @param portType  Port Type either FC or GiGE
	 */
    public void createGUI(int slotNumber, int portNumber, String portType) 
    {
        try {
            setActivity("Obtaining Switch Filtered Data", progressbarWindow);
            // This path works on the AD-filtered switch, and this panel is registered as its
            // listener again.
            Switch switchObj = AdvSwitchFactory.getInstance().getADFilterSwitch(true);
            setActivity("Adding Switch Data Listener", progressbarWindow);
            GUIServices.getInstance().checkSwitchErrorAndSetStatusBar();
            switchObj.addModelChangeListener(this);
            Port portObj = null;
            
            // The first call builds the tabs and trees. Later calls re-sync both existing trees
            // with the freshly loaded switch.
            if (m_tabbedPane == null) {
                setActivity("Creating Split Panes", progressbarWindow);
    	        createTabs();
            } else {
            	setActivity("Setting Split Panes", progressbarWindow);
            	createPortTree();
            	createGigETree();
            }
            setActivity("Indentifying Port Type", progressbarWindow);
            // Any port type other than "GigE-Port", compared case-insensitively, is treated as an
            // FC port.
            if (!portType.equalsIgnoreCase("GigE-Port")) {
            	m_tabbedPane.setSelectedIndex(0);
            	// On slot 0, a chassis-based switch leaves portObj null. Example: m_portObj is
            	// null, the launch came from the admin module and the port is 0, so portObj
            	// becomes m_portObj, which is null. In both cases the switch view is shown
            	// instead.
            	if (slotNumber == 0) {
            		if (!(switchObj.isChassisBased())) {
            			if (m_portObj != null) {
            				portObj = switchObj.getSlot(slotNumber).getPort(portNumber);
            			} else {
            				if (m_isAdMinModuleLaunch && portNumber == 0) {
            					portObj = m_portObj;	
            				} else {
            				    portObj = switchObj.getSlot(slotNumber).getPort(portNumber);	
            				}
            			}
            		}
            	} else {
            		portObj = switchObj.getSlot(slotNumber).getPort(portNumber);
            	}
            	if (portObj == null) {
            		setActivity("Selecting Guardian", progressbarWindow);
            		createGUI(switchObj);
            	}
            	if (portObj != null) {
            		setActivity("Located Port Object", progressbarWindow);
            		m_portObj = portObj;
            		progressbarWindow.setActivity("Selecting Port");
            		// ICL ports are selected through their slot node rather than as a port node.
            		if (portObj.getPortKind().equals("ICL")) {
            			m_portTreeVA.selectNode(portObj.getSlot());
            		} else {
            			m_portTreeVA.selectNode(portObj);
            		}
            		// Selecting an FC port also resets the FCIP pane's right side to the GigE
            		// switch view.
            		SwitchGigEVAImpl switchgigEVA = (SwitchGigEVAImpl) ViewAdapterFactory
            				.getInstance().getViewAdapter("GigESwitchInfo", switchObj);
            		switchgigEVA.setModel(switchObj);
            		
            		FCIPSplitPane.getInstance().setRightComponent(switchgigEVA.getComponent());
            	}
            } else {
            	setActivity("Located GigE Port", progressbarWindow);
            	GigEPort gigEportObj = switchObj.getSlot(slotNumber).getGigEPort(portNumber);
            	// A GigE port is selected only when it exists, the GigE tree has been built and a
            	// second tab is present. Otherwise the call changes nothing further.
            	if (gigEportObj != null && m_gigEPortTreeVA != null && m_tabbedPane.getTabCount() > 1) {
    	            setActivity("Selecting Port", progressbarWindow);
	                m_gigEPortTreeVA.selectNode(gigEportObj);
	                m_tabbedPane.setSelectedIndex(1);
	            	m_tabbedPane.revalidate();
	            	SwitchVAImpl switchVA  = (SwitchVAImpl) ViewAdapterFactory.getInstance().getViewAdapter("SwitchInfo",switchObj);
	            	switchVA.setModel(switchObj);
	            	PortSplitPane.getInstance().setRightComponent(switchVA.getComponent());
            	}
            }
        } catch (Exception e) {
        	// A null message, an empty message or the text "null" becomes "Switch not reachable."
        	// before being shown.
        	String message = e.getMessage();
        	if(message != null) {
        		if(message.equals("") || message.equalsIgnoreCase("null")) {
        			message = "Switch not reachable.";
        		} 
        	} else {			
        		message = "Switch not reachable.";
        		}
 			Message.show(GUIServices.getInstance().
						 getTopLevelParent(), 
						 ErrorInfo.getGUIFriendlyString(message, 40), 
						 "Error");
        }
    }

    /**
     * 
     * @return The tabbed pane on the main panel
     */
    public MainTabbedPane getMainTabbedPane() {
        return m_tabbedPane;
    }

    /**
     * Returns the port as the name to be used to describe this DocPanel in the user interface ...
     * via tabs, menu items, etc.
     * 
     * @return the name of this DocPanel used in the user interface.     
     */
    public String getDisplayName() {
        return "Port";
    }

    /**
     * Returns the tooltip text of this DocPanel.
     * 
     * @return the tooltip text of this DocPanel.     
     */
    public String getTip() {
        return "Port Administration";
    }

    protected void setDocFromPanel() throws DataFormatException {
    }
    
    public void setPanelFromDoc() {
    }

    /**
     * It calls createGUI with the complete panel for Physical FC switch
     * 
     * @param Switch
     */    
    private void createGUI(Switch switchObj) {
    	// progressbarWindow must be set. This puts the FC switch view on the FC pane and the GigE
    	// switch view on the FCIP pane.
    	progressbarWindow.setActivity("Loading FC Switch View Data");
        SwitchVAImpl switchVA = (SwitchVAImpl) ViewAdapterFactory.getInstance().
                getViewAdapter("SwitchInfo",switchObj);
        switchVA.setModel(switchObj);
        PortSplitPane.getInstance().setRightComponent(switchVA.getComponent());
        progressbarWindow.increaseProgress();
        
        progressbarWindow.setActivity("Loading GigE Switch View Data");
        SwitchGigEVAImpl switchgigEVA = (SwitchGigEVAImpl)ViewAdapterFactory.getInstance().getViewAdapter("GigESwitchInfo",switchObj);
        switchgigEVA.setModel(switchObj);
        FCIPSplitPane.getInstance().setRightComponent(switchgigEVA.getComponent());

        progressbarWindow.increaseProgress();
        switchObj.addModelChangeListener(this);
        
    }

    /**
     * start refresher
     */
    public void addNotify() {
    	// Polling resumes each time the panel is added to a displayed hierarchy.
    	if (policyRefresher  != null)
    		policyRefresher.startPolling();
        super.addNotify();
    }

    /**
     * stop refresher
     */
    public void removeNotify() {
    	if (policyRefresher != null)
    		policyRefresher.stopPolling();
        // Removal also stops and destroys every FC tab refresher, not only the policy poller.
        FCTabRefreshController.getInstance().stopAndDestroyAllRefreshers();
        super.removeNotify();
    }

    public void modelChanged(final ModelChangeEvent mce) {
    	ModelChangeEventSource mces = mce.getModel();
    	// Policy events resync the combo whether or not the panel is visible. Switch events are
    	// handled only while the panel is showing.
    	if (mces instanceof PortGroupPolicy) {
    		setPolicyItem();
    		return;
    	}
    	if (isShowing()) {
    		final Switch switchObj = AdvSwitchFactory.getInstance().getADFilterSwitch(true);
    		// Error events only update the status bar: it gets the switch's errors, or is cleared
    		// when there are none.
    		if (mce.getChangeType() == ModelChangeEvent.EVENT_TYPE_ERROR) {
    			Collection errors = switchObj.getAllErrors();
    			if (errors != null && errors.size() > 0) {
    				StatusBar.getInstance().setStatusBar(errors);
    			}
    			else {
    				StatusBar.getInstance().setStatusBar(null);
    			}
    			return;
    		}
    		SwingUtilities.invokeLater(new Runnable() {

    			public void run() {
    				MainTabbedPane tabPane = getMainTabbedPane();
    				// Tab count stands for GigE presence. An ADD when two tabs already exist is
    				// ignored, as is a REMOVE when only the FC tab is left.
    				if (tabPane.getComponentCount() > 1
    						&& mce.getChangeType() == ModelChangeEvent.EVENT_TYPE_ADD) {
    					return;
    				} else if (tabPane.getComponentCount() == 1
    						&& mce.getChangeType() == ModelChangeEvent.EVENT_TYPE_REMOVE) {
    					return;
    				} else if (mce.getChangeType() == ModelChangeEvent.EVENT_TYPE_ADD) {
    					// The FCIP tab goes back at index 1 only if the reloaded switch now
    					// reports GigE ports. Its tree is then created or refreshed.
    					if (switchObj.hasGigePorts()) {
    						tabPane.add(FCIPSplitPane.getInstance());
    						tabPane.setTitleAt(1, FCIPSplitPane.getInstance()
    								.toString());
    						createGigETree();
    						tabPane.revalidate();
    					}
    				} else if (mce.getChangeType() == ModelChangeEvent.EVENT_TYPE_REMOVE) {
    					// Tab 1 is removed only when no GigE ports remain, and the FC tab is
    					// selected.
    					if (!switchObj.hasGigePorts()) {
    						tabPane.remove(1);
    						tabPane.setSelectedIndex(0);
    						tabPane.revalidate();
    					}
    				}
    				// Reached for any event not returned from above, including types other than
    				// ADD and REMOVE.
    				MainPanel.this.updateUI();
    			}
    		});	
    	}
    }

    /**
     * setLaunchedFromAdminModule
     * 
     * @param adMinModuleLaunch
     */
    public void setLaunchedFromAdminModule(boolean adMinModuleLaunch) {
        m_isAdMinModuleLaunch = adMinModuleLaunch;
    }

    public boolean getLaunchedFromAdminModule() {
        return m_isAdMinModuleLaunch;
    }

    /**
     * @param window
     */
    public void setWindow(BProgressWindow window) {
        this.progressbarWindow = window;
    }

    public BProgressWindow getWindow() {
        return progressbarWindow;
    }

    /**
     * Updates the DPOD button and license label according to the switch's DPOD state.
     */
    
    public void updateToolBarBtns() {
    	if(!isTBShown)
    		return;
    	if(!switchObj.isPodDynamic()) {
    		DPODStateBtn.setActionCommand("EnableDPOD");
    		DPODStateBtn.setText("Enable DPOD");
    		stateDisplayLbl.setText("DPOD is disabled.");
    	}
    	else {
    		DPODStateBtn.setText("Disable DPOD");
    		DPODStateBtn.setActionCommand("DisableDPOD");
    		String maxLicense = String.valueOf(switchObj.getMaxLicensedPort());
    		String avaiLicense = null;
    		// An available-license value of -1 triggers computeAvailableLicense before the value
    		// is read. Example: available 8 and total 24 gives "Available License:8
    		// TotalLicense:24".
    		if(((switchObj.getAvailableLicense()) == -1)) {
    			switchObj.computeAvailableLicense();
    			avaiLicense = String.valueOf(switchObj.getAvailableLicense());
    		}else {
    			avaiLicense = String.valueOf(switchObj.getAvailableLicense());
    		}
    		licenseValue = "Available License:"+avaiLicense+"            "+
    		"TotalLicense:"+maxLicense;
    		stateDisplayLbl.setText(licenseValue);
    	}
    	
    }

    /**
     * Listens for tab changes and restarts the refresher of the selected tab
     */
    class MainTabPaneChangeListener implements ChangeListener {
        /**
         * The event source is assumed to be the MainTabbedPane this listener was added to in
         * createTabs.
         */
        public void stateChanged(ChangeEvent e) {
            MainTabbedPane tabbedPane = (MainTabbedPane)e.getSource();
            restartRefresh(tabbedPane);
        }
    }
    
    private void restartRefresh(MainTabbedPane tabbedPane) {
        // Only a selected JSplitPane is handled. A ModeAdapter on its right restarts directly. For
        // a nested MainTabbedPane, only that pane's selected ModeAdapter restarts; the other tabs
        // are left alone.
        Object selectedObj = tabbedPane.getSelectedComponent();
        if (selectedObj instanceof JSplitPane) {
        	JSplitPane pane = (JSplitPane)selectedObj;
        	Component first = pane.getRightComponent();
        	if (first instanceof ModeAdapter) {
        		((ModeAdapter)first).restartRefresher();
        	}
        	if (first instanceof MainTabbedPane) {
        		MainTabbedPane tabPane = (MainTabbedPane)first;
        		Object obj = tabPane.getSelectedComponent();
        		if (obj instanceof ModeAdapter) {
        			((ModeAdapter)obj).restartRefresher();
        		}
        	}
        }
    }
    
    /**
     * Each tick reloads the policy info with true. Exceptions are caught and printed, so they
     * never leave doRefreshTask.
     */
    private class PolicyRefresher extends AbstractRefresher {

		@Override
		public void doRefreshTask() {
			try {
				PortGroupFactory.getInstance().getPortGroupPolicyInfo(true);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
    	
    }
}
