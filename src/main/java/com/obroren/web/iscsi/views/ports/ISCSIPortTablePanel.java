/*
 * Shows the iSCSI ports of a Switch or a Slot in a table, with a bar of five action buttons above
 * it whose clicks go to the listener passed to the constructor. The constructor builds the button
 * bar first, then the table model and table, and ties table selection to the bar through a
 * selection listener. Each button is matched by its text to an action key and wrapped in a
 * DefaultUIContextRenderer, whose beforeActive runs at setup and afterDeactive in finalize.
 * Callers must call registerWithDomainObject to receive model events. modelChanged then refreshes
 * the table on the Swing event thread and keeps the selection, and removeNotify detaches the panel
 * again.
 */
package com.obroren.web.iscsi.views.ports;

import com.obroren.common.ui.components.BFoldableActionBar;
import com.obroren.dm.DomainObject;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeEventSource;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.Switch.Slot;
import com.obroren.dm.Switch.Switch;
import com.obroren.dm.ip.iscsi.ISCSIPort;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.iscsi.event.ISCSIMenuButtonListener;
import com.obroren.web.iscsi.event.ISCSITableSelectionListener;
import com.obroren.web.iscsi.views.IscsiAdminApplet;
import com.obroren.web.iscsi.views.IscsiMainPanel;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionListener;

public class ISCSIPortTablePanel extends JPanel implements ModelChangeListener
{
	/**
	 * The Switch or Slot being shown. It is passed to the table model on every refresh and tested
	 * with instanceof when registering and unregistering listeners; updateView may replace it.
	 */
	private Object domainObj = null; 
	private ISCSIPortTable iscsiPortTable = null;
	private ISCSIPortTableModel iscsiTableModel = null; 
	private ISCSIMenuButtonListener menuActionLister = null;
	
	/**
	 * Each of these is set in applyRBAC only when a bar entry with the matching text is a JButton
	 * (first line) or a JMenuItem (second line); otherwise it stays null.
	 */
	private UIContextRenderer r_viewDetailsBtn, r_portEnableBtn, r_portDisableBtn, r_persistEnableBtn, r_persistDisableBtn;
	private UIContextRenderer r_viewDetailsMenuItem, r_portEnableMenuItem, r_portDisableMenuItem, r_persistEnableMenuItem, r_persistDisableMenuItem;

    //=========================================================================
    /**
     * Constructor for ISCSIPortTablePanel
     * 
     * @param domainObj - represents a DomainObject (Switch or Slot)
     * @param menuActionListener - represents the MenuButtonActionListener for giving actionable link to menubuttons
     */
    public ISCSIPortTablePanel(Object domainObj, ActionListener menuActionListener) throws Exception
    {
    	// Rejects a null model at once, because every later step (table model, listener
    	// registration) depends on domainObj.
    	if (domainObj == null)
    	{
			throw new Exception ("The domain model received is null.");
    	}
    	this.domainObj = domainObj;
    	// The cast means the constructor throws ClassCastException for any listener that is not an
    	// ISCSIMenuButtonListener.
    	this.menuActionLister = (ISCSIMenuButtonListener)menuActionListener;
    	buildISCSIPortTable();
    }
	
    //=========================================================================
    /**
     * Builds the ISCSI Port table
     * 
     * @exception Exception if an error occurs during construction
     */
    private void buildISCSIPortTable() throws Exception
    {
    	try
		{
        	// Building runs only once, because iscsiPortTable is assigned nowhere else; a second
        	// call does nothing.
        	if (iscsiPortTable == null)
        	{
           		setLayout(new GridBagLayout());        		
                
                /* Create a Menu button panel and add it for the dialog*/
                BFoldableActionBar menuButtonActionBar = createMenuItemPanelForGeneralInfoPanel();                
                                
				iscsiTableModel = new ISCSIPortTableModel(domainObj);	
				// The table is created after the bar because the selection listener added next
				// needs both the bar and the table.
				iscsiPortTable = new ISCSIPortTable(iscsiTableModel);
				
                // register for GUI updating if a Table row is selected
                addTableSelectionListener(new ISCSITableSelectionListener(menuButtonActionBar, iscsiPortTable));            	
                
        		/* Add the Menu button panel to the dialog */
        		GridBagConstraints gbc = new GridBagConstraints();
                gbc.gridx = 0;
                gbc.gridy = 0;
                gbc.gridwidth = 1;
                gbc.gridheight = 1;
                gbc.fill = GridBagConstraints.BOTH;	/* Fill to wrap the Displayed table */
                gbc.weightx = 1.0d;	/* Initially use the entire space*/
                // Row 0 has weighty 0, so the button bar keeps its preferred height; row 1 below
                // sets weighty 1, so the table takes all extra vertical space.
                gbc.weighty = 0.0d;	
                add(menuButtonActionBar, gbc);
                
                gbc.gridx = 0;
                gbc.gridy = 1;
                gbc.weightx = 1.0d;	/* Initially use the entire space*/
                gbc.weighty = 1.0d;                	
            	// The table is added through the component returned by getTableWithCustomHeader,
            	// not the table itself, so that component is what sits in row 1.
            	add(iscsiPortTable.getTableWithCustomHeader(), gbc);
            	
			}    		
    	}
     	catch (Exception ex) 
     	{
            // Only the cause's message is kept, with context appended, so callers see one combined
            // message string.
            throw new Exception(ex.getMessage() + "\n" + "Error encountered in building iSCSI Port table."); 
     	}
    }

    //=========================================================================
    /**
     * Used to create Menu Button Action bar with Menu buttons which are to be added at the top of this dialog.
     * @throws Exception 
     * @return BFoldableActionBar instance with menu items added. If any errors encountered it will throw exceptions..
     */
    private BFoldableActionBar createMenuItemPanelForGeneralInfoPanel() throws Exception
    {
        BFoldableActionBar buttonPanel = new BFoldableActionBar();               

        // The first argument is the button text, and that exact text is the key used by
        // setButtonEnabled below and matched in applyRBAC. Renaming a button means changing all
        // three places.
        buttonPanel.addActionButton("View Details",
                "View Details of an iSCSI Port", "View Details", 'V',
                menuActionLister);
        
        buttonPanel.addActionButton("Enable Port",
                "Enable iSCSI Port", "Enable Port", 'E',
                menuActionLister);
        
        buttonPanel.addActionButton("Disable Port",
                "Disable iSCSI Port", "Disable Port", 'D',
                menuActionLister);
        
        buttonPanel.addActionButton("Persistent Enable",
                "Persistently Enable iSCSI Port", "Persistent Enable", 'P',
                menuActionLister);

        buttonPanel.addActionButton("Persistent Disable",
                "Persistently Disable iSCSI Port", "Persistent Disable", 'I',
                menuActionLister);        
        
        // Disable the buttons Initially
        buttonPanel.setButtonEnabled("View Details", false);
        // Every action starts disabled because no row is selected yet; this class never re-enables
        // them, which leaves that to the selection listener registered in buildISCSIPortTable.
        buttonPanel.setButtonEnabled("Enable Port", false);
        buttonPanel.setButtonEnabled("Disable Port", false);
        buttonPanel.setButtonEnabled("Persistent Enable", false);
        buttonPanel.setButtonEnabled("Persistent Disable", false);
        
        // Runs after the buttons are disabled, so the renderers wrap buttons that are already in
        // their initial state.
        applyRBAC(buttonPanel);
        return buttonPanel;
    }    

    private void applyRBAC(BFoldableActionBar actionBar) 
    {
    	try {
            // The collection may hold both JButton and JMenuItem entries; each entry is matched by
            // text and wrapped by the renderer field for its kind.
            Collection col = actionBar.getButtons();
            
            if (col != null)
            {
            	Iterator it = col.iterator();
            	
            	while (it.hasNext())
            	{
            		AbstractButton btn = (AbstractButton) it.next();
            		
        			// The literal is the receiver, so a button with null text just fails the
        			// comparison and is skipped.
        			if ("View Details".equalsIgnoreCase(btn.getText()))
        			{
        				if (btn instanceof JButton) {
        					r_viewDetailsBtn = new DefaultUIContextRenderer(btn,
        							"PA_GigE_ViewDetails_Action");
        					r_viewDetailsBtn.beforeActive();
        				} else if (btn instanceof JMenuItem) {
        					r_viewDetailsMenuItem = new DefaultUIContextRenderer(btn,
        							"PA_GigE_ViewDetails_Action");
        					r_viewDetailsMenuItem.beforeActive();
        				}            				
        			}	
        			else if ("Enable Port".equalsIgnoreCase(btn.getText()))
        			{
        				if (btn instanceof JButton) {
        					r_portEnableBtn = new DefaultUIContextRenderer(btn,
        							"PA_GigE_EnableDisable_Action");
        					r_portEnableBtn.beforeActive();
        				} else if (btn instanceof JMenuItem) {
        					r_portEnableMenuItem = new DefaultUIContextRenderer(btn,
        							"PA_GigE_EnableDisable_Action");
        					r_portEnableMenuItem.beforeActive();
        				}
        			}
        			else if ("Disable Port".equalsIgnoreCase(btn.getText()))
        			{
        				if (btn instanceof JButton) {
        					r_portDisableBtn = new DefaultUIContextRenderer(btn,
        							"PA_GigE_EnableDisable_Action");
        					r_portDisableBtn.beforeActive();
        				} else if (btn instanceof JMenuItem) {
        					r_portDisableMenuItem = new DefaultUIContextRenderer(btn,
        							"PA_GigE_EnableDisable_Action");
        					r_portDisableMenuItem.beforeActive();
        				}
        			}        			
        			else if ("Persistent Enable".equalsIgnoreCase(btn.getText()))
        			{
        				if (btn instanceof JButton) {
        					r_persistEnableBtn = new DefaultUIContextRenderer(btn,
        							"PA_GigE_PersisEnableDisable_Action");
        					r_persistEnableBtn.beforeActive();
        				} else if (btn instanceof JMenuItem) {
        					r_persistEnableMenuItem = new DefaultUIContextRenderer(btn,
        							"PA_GigE_PersisEnableDisable_Action");
        					r_persistEnableMenuItem.beforeActive();
        				}
        			}
        			else if ("Persistent Disable".equalsIgnoreCase(btn.getText()))
        			{
        				if (btn instanceof JButton) {
        					r_persistDisableBtn = new DefaultUIContextRenderer(btn,
        							"PA_GigE_PersisEnableDisable_Action");
        					r_persistDisableBtn.beforeActive();
        				} else if (btn instanceof JMenuItem) {
        					r_persistDisableMenuItem = new DefaultUIContextRenderer(btn,
        							"PA_GigE_PersisEnableDisable_Action");
        					r_persistDisableMenuItem.beforeActive();
        				}
        			}           			
            	}
            	
            }
    		
    	} catch (Exception ex) {
        	((IscsiAdminApplet) GUIServices.getInstance().getTopLevelParent())
        		.getMainPanel().handleError(ex);
    	}
	}
    
    @Override
    protected void finalize() throws Throwable {
    	// Calls afterDeactive on all ten renderers, pairing with the beforeActive calls made in
    	// applyRBAC.
    	r_viewDetailsBtn.afterDeactive();
    	r_portEnableBtn.afterDeactive();
    	r_portDisableBtn.afterDeactive();
    	r_persistEnableBtn.afterDeactive();
    	r_persistDisableBtn.afterDeactive();
    	
    	r_viewDetailsMenuItem.afterDeactive();
    	r_portEnableMenuItem.afterDeactive();
    	r_portDisableMenuItem.afterDeactive();
    	r_persistEnableMenuItem.afterDeactive();
    	r_persistDisableMenuItem.afterDeactive();

    	super.finalize();
    }
    
    //=========================================================================
    /**
     * Gets called on ModelChangeEvent to update the table view
     */
	public void modelChanged(ModelChangeEvent mce)
	{
	    ModelChangeEventSource mces = mce.getModel();
	    // Only events whose source is a Switch trigger the error rescan and the slot registration
	    // below; Slot events go straight to the refresh.
	    if ((mces instanceof Switch) == true) 
	    {
            if (isShowing() == true)
            {
                // The error rescan runs only while the panel is on screen.
                IscsiMainPanel.scanErrorsInDataModel((DomainObject) mces);
            }
            if (mce.getChangeType() == ModelChangeEvent.EVENT_TYPE_ADD)
            {
                // A slot has been added. Register this panel as a ModelChangeListener on the newly added Slot(s)
            	Collection newSlotKeys = mce.getChildModelKeys();
            	// Each added child key is looked up in the switch's slot map, and the matching
            	// Slot gets this panel as a listener, so changes in slots added later also reach
            	// the table.
            	Iterator it = newSlotKeys.iterator();
            	while (it.hasNext() == true)
            	{
            		Object slotKey = it.next();
            		HashMap map = ((Switch) mces).getSlotsMap();
            		Slot slot = (Slot) map.get(slotKey);
            		slot.addModelChangeListener(this);
            	}
            }
	    }

	    // This return comes after the slot registration on purpose: a hidden panel still tracks
	    // new slots but skips the table refresh.
	    if (isShowing() == false)
	    {
	        return;
	    }
	    
		// the model changed so this required for UI update
		// Invoke this to be thread safe with the UI
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				try {
                    // Need to retain the selection indices before we update the model
                    // so that we can restore them afterwards.
                    ListSelectionModel lsm = iscsiPortTable.getSelectionModel();
                    // Selected rows are saved first because fireTableDataChanged clears the JTable
                    // selection. For example, rows {1, 3} are re-added one at a time after the
                    // refresh.
                    int[] selectedRows = iscsiPortTable.getSelectedRows();
                    
					// Reads domainObj when the task runs, so a model set by updateView in the
					// meantime is the one shown.
					iscsiTableModel.setModel(domainObj);
					iscsiTableModel.fireTableDataChanged();
					iscsiPortTable.updateUI();
					
                    // Restore the previous set of selection indices
                    for (int i=0;i<selectedRows.length;i++)
                    {
                        lsm.addSelectionInterval(selectedRows[i], selectedRows[i]);
                    }
				}
				catch (Exception e) {
					// A failed refresh is reported through the main panel, not thrown, because it
					// runs on the event thread.
					logException(e);
				}
			}
        });	
	}
	
	//=========================================================================
	/**
	 * Log the exception
	 * @param ex
	 */
	private void logException(Exception ex)
	{
		IscsiAdminApplet parentApplet = (IscsiAdminApplet) GUIServices.getInstance().getTopLevelParent();
    	parentApplet.getMainPanel().handleError(ex);
	}	
		
	//=========================================================================
	/**
	 * Updates the table with the given model
	 * @param model
	 */
	public void updateView(Object model) throws Exception
	{
		// domainObj is replaced only once the table model exists, so later modelChanged refreshes
		// use the new model. setModel below is called in either case.
		if (iscsiTableModel != null) 
		{
			domainObj=model;
		}
		iscsiTableModel.setModel(model);
		iscsiTableModel.fireTableDataChanged();
		// Revalidates the look of the whole panel, not just the table.
		this.updateUI();
	}
	
	//=========================================================================
	/**
	 * Returns the ISCSIPort selected in this component, or the first row's port if none is selected
	 * @throws Exception
	 */
	public ISCSIPort getSelectedISCSIPort() throws Exception 
	{
		ISCSIPort selectedISCSIPort = null;
		
		int viewRowIndex = iscsiPortTable.getSelectedRow();
		// With no selection, row 0's port is returned instead of null. For example,
		// getSelectedRow() = -1 reads row 0.
		if (viewRowIndex == -1) {
			viewRowIndex = 0;
		}
		
		// The column index equals getColumnCount(), one past the normal columns, and the cast
		// relies on the model answering that index with the row's ISCSIPort.
		selectedISCSIPort = (ISCSIPort) iscsiTableModel.getValueAt(viewRowIndex, iscsiTableModel.getColumnCount());
		
		return selectedISCSIPort;
	}

	/**
	 * Returns the ISCSIPorts selected in this component
	 * @throws Exception
	 */
	public ISCSIPort[] getSelectedISCSIPorts() throws Exception 
	{
		ISCSIPort[] selectedISCSIPorts = null;
		
		int[] selectedRows = iscsiPortTable.getSelectedRows();
		// The array is sized to the selection. An empty selection gives an empty array, unlike
		// getSelectedISCSIPort, which falls back to row 0.
		selectedISCSIPorts = new ISCSIPort[selectedRows.length];
		
		for (int idx=0; idx<selectedRows.length; idx++)
		{
			selectedISCSIPorts[idx] = (ISCSIPort) iscsiTableModel.getValueAt(selectedRows[idx], 
					iscsiTableModel.getColumnCount() );
		}
		
		return selectedISCSIPorts;
	}
	
	//=========================================================================
	/**
	 * Adds a listener for the ISCSIPortTable 
	 * @param lsl - ListSelectionListener
	 */
	private void addTableSelectionListener(ListSelectionListener lsl)
	{
		// The listener is attached to the selection model, so it fires for every change in
		// selected rows.
		iscsiPortTable.getSelectionModel().addListSelectionListener(lsl);
	}
    
	//=========================================================================
	/**
	 * Registers for the events fired by the Switch and its Slots, or by the Slot
	 * @throws Exception
	 */
	public void registerWithDomainObject() throws Exception
	{
		// For a Switch, the panel listens to the switch and to every slot present now, and slots
		// added later are picked up in modelChanged. For a Slot, it listens only to that slot.
		if (domainObj instanceof Switch)
		{
			((Switch)domainObj).addModelChangeListener(this);
			Slot[] slotObj = ((Switch) domainObj).getSlots();
			for (int i=0; i<slotObj.length; i++) 
			{
				slotObj[i].addModelChangeListener(this);
			}
		} 
		else if (domainObj instanceof Slot)
		{
			((Slot)domainObj).addModelChangeListener(this);
		}
	}
	
	//=========================================================================
	/**
	 * Unregisters from the domain object when the panel is removed
	 */
	public void removeNotify() {	
		// Called when the panel leaves the displayable hierarchy. It detaches from the Switch or
		// Slot held in domainObj before Swing's own removeNotify runs.
		if ( domainObj instanceof Switch) {
			((Switch)domainObj).removeModelChangeListener(this);
		}
		else if ( domainObj instanceof Slot) {
			((Slot)domainObj).removeModelChangeListener(this);
		}
		super.removeNotify();
	}
}
