/*
 * Shows one discovery domain set in a panel. An action bar holds five buttons, a property table
 * shows the set's name and status, and a table lists the DDs in the set. The constructor loads the
 * set's members, hands the set to the applet's DD updater, builds the layout, sets up a permission
 * renderer for each button, and then subscribes to change events from the set and its container.
 * modelChanged refreshes the buttons, the DD table and the properties on the Swing event thread.
 * The inner listener maps each button's command to an action. Those actions call DDSetController
 * on clones or on the held set, and report errors through the main panel's handleError.
 */
package com.obroren.web.iscsi.views.dd;

import com.obroren.common.ui.components.BFoldableActionBar;
import com.obroren.da.TransactionInProgressException;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.ip.iscsi.DDContainer;
import com.obroren.dm.ip.iscsi.DDImpl;
import com.obroren.dm.ip.iscsi.DDSet;
import com.obroren.dm.ip.iscsi.DDSetContainer;
import com.obroren.dm.ip.iscsi.DDSetImpl;
import com.obroren.dm.ip.iscsi.DiscoveryDomainFactory;
import com.obroren.web.common.gui.BPropertyTable;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.iscsi.event.ISCSIMenuButtonListener;
import com.obroren.web.iscsi.event.ISCSITableSelectionListener;
import com.obroren.web.iscsi.viewadapter.DDViewAdapter;
import com.obroren.web.iscsi.views.IscsiAdminApplet;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

public class DDSetPanel extends JPanel implements ModelChangeListener {
	
	/**
	 * Map of DDs in this set, fetched by set name from the container. It is the initial data for
	 * the DD table.
	 */
	private HashMap ddModel = null;
	private DDGeneralTablePanel ddTablePanel = null;
	private DDSet ddSet = null;
	/**
	 * Labels of all five buttons, so updateMenu can enable every button in one call before turning
	 * some off.
	 */
	private ArrayList menuList = new ArrayList();
	private DDSetContainer ddSetContainer = null;
    private DDContainer ddContainer = null;
	/**
	 * Each action array holds the label, the tooltip and the action command, in that order. Index
	 * 0 is used for enabling buttons by label, and index 2 is matched in doAction.
	 */
	private final String VIEW_DD[] = {"View DD",
                                      "View details of selected DD associated with this Discovery Domain set",
                                      "ViewDD"};
	private final String EDIT_DDSET[] = {"Edit DDSet",
										 "Edit the Discovery Domain set",
										 "EditDDSet"};
	
	private final String DELETE_DDSET[] = {"Delete DDSet",
										   "Delete the Discovery Domain set",
										   "DeleteDDSet"};
	
	private final String ENABLE_DDSET[] = {"Enable DDSet",
										   "Enable the Discovery Domain set",
										   "EnableDDSet"};
	
	private final String DISABLE_DDSET[] = {"Disable DDSet",
											"Disable the Discovery Domain set",
											"DisableDDSet"};
		
    private final String DDSET_DETAILS = "DDSet Details";
	private final String DDSET_NAME = "DDSet Name";
	private final String DDSET_STATUS = "DDSet Status";
	private final String ENABLED = "Enabled";
	private final String DISABLED = "Disabled";
	private final String DELETE_MSG = "Are you sure, you want to delete this ddset ?";
	private final String DELETE_TITLE = "Delete DD Set";
	private IscsiAdminApplet parentApplet;

    private DDSetDetailMenuListener ddSetDetailMenuListener = null;
	private BPropertyTable properties;
	private Vector propertyVector;
	
	private BFoldableActionBar actionBar = null;
    
    /**
     * One renderer per button, each bound to a permission key string. They are set up in
     * initializeRenderer and released in finalize.
     */
    private UIContextRenderer r_viewDDButton;
    private UIContextRenderer r_editDDsetButton;
    private UIContextRenderer r_deleteDDsetButton;
    private UIContextRenderer r_enableDDsetButton;
    private UIContextRenderer r_disableDDsetButton;
    
    private JButton viewDDButton = null;
    private JButton editDDSetButton = null;
    private JButton deleteDDSetButton = null;
    private JButton enableDDSetButton = null;
    private JButton disableDDSetButton = null;
	
	public DDSetPanel(DDSetContainer ddSetContainer,
                       DDSet ddSet,
                       DDContainer ddContainer) {
        super(new BorderLayout());
        this.parentApplet = 
            (IscsiAdminApplet)GUIServices.getInstance().getTopLevelParent();
        this.ddSetContainer = ddSetContainer;
        this.ddSet = ddSet;
		try {
			// A failure while loading members is only printed. Construction continues and the
			// panel is still built.
			DiscoveryDomainFactory.getInstance().getAllMembersForDDSet(this.ddSet, true);
			((IscsiAdminApplet)GUIServices.getInstance().getTopLevelParent()).
														getDDUpdater().setDDSetForMembersRetrieval(this.ddSet);
		} catch (Exception e) {
			e.printStackTrace();
		}
	        this.ddContainer = ddContainer;
        // Records this set, wrapped in a new tree node, in DDTreeView's static last-selected
        // field.
        DDTreeView.lastSelectedNode = new DefaultMutableTreeNode(this.ddSet);
        properties  = new BPropertyTable(DDSET_DETAILS, new String[0][0]);
		propertyVector = new Vector();
        ddSetDetailMenuListener = new DDSetDetailMenuListener();
        try {
            // The order matters. The DD map must exist before createGUI hands it to the table
            // panel, and the renderers wrap buttons that createGUI creates. If any step throws,
            // the later steps are skipped, including listener registration, and the error goes to
            // the main panel.
            ddModel = this.ddSetContainer.getAllDDsForDDSet(ddSet.getName());
            createGUI();
            initializeRenderer();
            render();
            registerWithDomainObject();
        } catch (Exception ex) {
            parentApplet.getMainPanel().handleError(ex);
        }
    }
    
	private void createActionBar() {
		
		actionBar = new BFoldableActionBar();
        
        // The characters passed with each button are V, D, T, N and I, one per action.
        viewDDButton = actionBar.addActionButton(VIEW_DD[0], VIEW_DD[1], VIEW_DD[2], 
                                    'V', ddSetDetailMenuListener);
		menuList.add(VIEW_DD[0]);
		
        editDDSetButton = actionBar.addActionButton(EDIT_DDSET[0], 
                                         EDIT_DDSET[1], EDIT_DDSET[2], 'D',
                                         ddSetDetailMenuListener);
		menuList.add(EDIT_DDSET[0]);
		
		deleteDDSetButton = actionBar.addActionButton(DELETE_DDSET[0], 
										   DELETE_DDSET[1], DELETE_DDSET[2], 'T',
										   ddSetDetailMenuListener);
		menuList.add(DELETE_DDSET[0]);
		
        enableDDSetButton = actionBar.addActionButton(ENABLE_DDSET[0], 
										   ENABLE_DDSET[1], ENABLE_DDSET[2], 'N',
										   ddSetDetailMenuListener);
		menuList.add(ENABLE_DDSET[0]);
		
        disableDDSetButton = actionBar.addActionButton(DISABLE_DDSET[0], 
										   DISABLE_DDSET[1], DISABLE_DDSET[2], 'I',
										   ddSetDetailMenuListener);
		menuList.add(DISABLE_DDSET[0]);

	}
	
	private void createGUI() {
		
		createActionBar();
		// updateMenu uses the action bar, so it must run after createActionBar.
		updateMenu();
		
		GridBagLayout gb =  new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();
		setLayout(gb);
		Insets insets = new Insets(0, 5, 10, 5);
		gbc.insets = insets;
		
		ddTablePanel = new DDGeneralTablePanel(ddModel);
		// The listener receives both the action bar and the DD table, tying row selection in this
		// table to the buttons.
		ddTablePanel.addTableSelectionListener(new ISCSITableSelectionListener(actionBar, 
                                                                                  ddTablePanel.getTable()));
		// A single grid column with three rows. The action bar has weighty 0, so extra height
		// splits 0.3 to the properties and 0.7 to the DD table.
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		add(actionBar, gbc);
		gbc.gridy = 1;		
		gbc.weighty = 0.3;
		createPropertyVector();
		add(properties, gbc);
		gbc.gridy =2;
		gbc.weighty = 0.7;
		add(ddTablePanel, gbc);
		
	}
    
	private void createPropertyVector() {
		
		// Cleared first so each refresh shows one fresh set of name and status rows instead of
		// adding more rows.
		propertyVector.clear();
		propertyVector.add(getDDSetInfo());
		properties.updateData(propertyVector);
		
	}
	
	/**
	 * Every button is enabled first, then View DD is turned off, then exactly one of Enable and
	 * Disable stays on. For example, when ddSet.isEnabled() is true, Enable is off and Disable is
	 * on.
	 */
	private void updateMenu() {
		
		actionBar.setButtonEnabled(menuList, true);
		actionBar.setButtonEnabled(VIEW_DD[0], false);
		
		if (ddSet.isEnabled()) {
			actionBar.setButtonEnabled(ENABLE_DDSET[0], false);
			actionBar.setButtonEnabled(DISABLE_DDSET[0], true);	
		} else {
			actionBar.setButtonEnabled(ENABLE_DDSET[0], true);
			actionBar.setButtonEnabled(DISABLE_DDSET[0], false);
		}
		
	}
	
	private  Object[][] getDDSetInfo() {
		
		Object[][] propVals = (Object[][])null;
		
		// Two rows: the name and the formatted status. The status call needs the held set to be a
		// DDSetImpl.
		propVals = new Object[][] { {DDSET_NAME, ddSet.getName()},
				 {DDSET_STATUS, ((DDSetImpl)ddSet).getFormattedConfigStatus()}
		};
	
		return propVals;
		
	}
    
    /**
     * This function is used to initialize the UIContextRenderers
     * for various widgets.
     */
    private void initializeRenderer() {
        r_viewDDButton = new DefaultUIContextRenderer(viewDDButton, "IA_DD_ViewDD_Action");
        r_editDDsetButton = new DefaultUIContextRenderer(editDDSetButton, "IA_DD_EditDDSet_Action");
        r_deleteDDsetButton = new DefaultUIContextRenderer(deleteDDSetButton, "IA_DD_EditDDSet_Action");
        r_enableDDsetButton = new DefaultUIContextRenderer(enableDDSetButton, "IA_DD_Enable/DisableDDSet_Action");
        r_disableDDsetButton = new DefaultUIContextRenderer(disableDDSetButton, "IA_DD_Enable/DisableDDSet_Action");
        //Initialize the renderers by invoking the respective beforeactive functions.
        r_viewDDButton.beforeActive();
        r_editDDsetButton.beforeActive();
        r_deleteDDsetButton.beforeActive();
        r_enableDDsetButton.beforeActive();
        r_disableDDsetButton.beforeActive();
    }
 
    /**
     * This function is used to render all the registered widgets.
     */
    private void render() {
        r_viewDDButton.render();
        r_editDDsetButton.render();
        r_deleteDDsetButton.render();
        r_enableDDsetButton.render();
        r_disableDDsetButton.render();

    }
    
	public void modelChanged(ModelChangeEvent mce) {
		// Remove events are ignored, so the panel keeps showing its last state after a removal.
		if (mce.getChangeType() == ModelChangeEvent.EVENT_TYPE_REMOVE) {
			return;
		}
		
		Object dm = mce.getModel();
		// Whichever object the event carries replaces the held container or set. Later refreshes
		// read from it.
		if (dm instanceof DDSetContainer) {
			ddSetContainer = (DDSetContainer)dm;
		} else if (dm instanceof DDSet) {
			ddSet = (DDSet)dm;
		}
		
		// The refresh is posted with invokeLater, so the Swing components are changed on the event
		// dispatch thread whatever thread delivered the event.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
			
				updateMenu();
				try {
					
					// If fetching the associated DDs throws, the error is reported and the refresh
					// still fires, so the table redraws with its previous data.
					ddTablePanel.getTableModel().setModel(ddSet.getAssociatedDDs());
					
				} catch (Exception ex) {
					ex.printStackTrace();
					parentApplet.getMainPanel().handleError(ex);
				}
				
				// The table model is told its data changed, and the table, the table panel and
				// this panel are redrawn.
				ddTablePanel.getTableModel().fireTableDataChanged();
				ddTablePanel.getTable().updateUI();
				ddTablePanel.updateUI();
				
				createPropertyVector();
				
				updateUI();
				
			}
			
		});

		
		
	}
	
	/**
	 * Returns the same fixed label for every panel, whatever set it shows.
	 */
	public String toString() {
		
		return "General";
		
	}
	
	/**
	 * Subscribes to both the container and the set, so a change to either one reaches
	 * modelChanged. Each one is skipped when it is null.
	 */
	public void registerWithDomainObject() {
		
		if (ddSetContainer != null) {
            ddSetContainer.addModelChangeListener(this);
            
        }
        
        if (ddSet != null) {
            ddSet.addModelChangeListener(this);
            
        }

		
	}
    
    protected void finalize() throws Throwable {
        super.finalize();
        // Renderer cleanup runs only when the panel is finalized by the garbage collector, not
        // when it is hidden.
        r_viewDDButton.afterDeactive();
        r_editDDsetButton.afterDeactive();
        r_deleteDDsetButton.afterDeactive();
        r_enableDDsetButton.afterDeactive();
        r_disableDDsetButton.afterDeactive();
    }   


    //Inner class ---------------------
    class DDSetDetailMenuListener extends ISCSIMenuButtonListener {
        protected void doAction(ActionEvent ae) {
            // Commands are compared without regard to case against index 2 of each action array.
            // An unknown command does nothing.
            if (ae.getActionCommand().equalsIgnoreCase(VIEW_DD[2])) {
                viewDD();
                
            } else if (ae.getActionCommand().equalsIgnoreCase(EDIT_DDSET[2])) {
                editDDSet(ae);
                
            } else if (ae.getActionCommand().equalsIgnoreCase(DELETE_DDSET[2])) {
                deleteDDset(ae);
                
            } else if (ae.getActionCommand().equalsIgnoreCase(ENABLE_DDSET[2])) {
                enableDDset(ae);
                
            } else if (ae.getActionCommand().equalsIgnoreCase(DISABLE_DDSET[2])) {
                disableDDset(ae);
            }
            
        }
        
            
        private void viewDD() {
            DDViewAdapter adapter = new DDViewAdapter();
            DDImpl dd = null;
            try {
                // The selected row's DD is looked up again by name in ddContainer, so the tree
                // selects the container's instance. If the container has no DD of that name, no
                // tree node is selected.
                dd = (DDImpl)ddTablePanel.getSelectedValue();
                dd = (DDImpl)ddContainer.getDD(dd.getName());

                if (dd != null) {
                    DDTreeView treeView = parentApplet.getMainPanel().getDDTab().getTreeView();
                    treeView.selectNode(dd);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                parentApplet.getMainPanel().handleError(ex);
            }
        }
       
        private void editDDSet(ActionEvent ae) {
            try {
                // The dialog's constructor does all the work. The reference is not kept.
                DDSetConfigureDialog dlg = new DDSetConfigureDialog(ddContainer, "Edit DDSet", ddSet);
            } catch (Exception ex) {
                parentApplet.getMainPanel().handleError(ex);
            }
        }
        
        private void deleteDDset(ActionEvent ae) {
            int m = JOptionPane.showConfirmDialog(GUIServices.getInstance().getTopLevelParent(),
                                                  DELETE_MSG,
                                                  DELETE_TITLE,
                                                  JOptionPane.YES_NO_OPTION);
            // Only a Yes answer deletes. The state value is set on the displayed set itself, not
            // on a clone, before the controller is called.
            if (m == JOptionPane.YES_OPTION) {
                try {
                    if (ddSet != null) {
                        ddSet.setObjectState(3);
                        DDSetController.getInstance().deleteDDSet(ddSet);
                    }
                } catch (Exception ex) {
                    parentApplet.getMainPanel().handleError(ex);
                }
            }
        }
        
        // Used to avoid showing an error dialog when a transaction is already in progress.
        public boolean isTransactionInProgressException(Exception ex) {
        	// Checks the cause when there is one, and otherwise the exception itself. A wrapper
        	// whose cause is a TransactionInProgressException returns true. An exception with some
        	// other cause returns false, even if it is itself a TransactionInProgressException.
        	if(ex.getCause() == null) {
                return  (ex instanceof TransactionInProgressException);
        	} else {
        		return (ex.getCause() instanceof TransactionInProgressException);
        	}
        }
        
        private void enableDDset(ActionEvent ae) {


        	try {
                // The effective set is disabled first. If that call throws, the clone and enable
                // steps below do not run.
                DDSetController.getInstance().disableEffectiveDDset(); // Disable otherDDset if there is.
                // The clone carries the new status, so the held ddSet is not changed here.
                DDSet ddSetClone = (DDSet) ((DDSetImpl)ddSet).clone();
                ddSetClone.setStatus(true);
                ddSetClone.setObjectState(2);
                DDSetController.getInstance().enableDDSet(ddSetClone);
            } catch (Exception ex) {
            	// An error caused by a transaction already in progress is dropped silently. Every
            	// other error is shown.
            	if (!isTransactionInProgressException(ex)) {
            		parentApplet.getMainPanel().handleError(ex);
            	}
            }
        }
        
        private void disableDDset(ActionEvent ae) {
        	try {
        		DDSet ddSetClone = (DDSet) ((DDSetImpl)ddSet).clone();
                ddSetClone.setStatus(false);
                ddSetClone.setObjectState(2);
                // Disabling reuses enableDDSet, because that method only sends an update carrying
                // whatever status the clone holds.
                DDSetController.getInstance().enableDDSet(ddSetClone);
            } catch (Exception ex) {
            	if (!isTransactionInProgressException(ex)) {
            		parentApplet.getMainPanel().handleError(ex);
            	}
            }
        }
        
    }
}
