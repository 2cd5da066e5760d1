package com.obroren.web.iscsi.views.ports;

import com.obroren.common.ui.panel.BPanel;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeEventSource;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.Switch.Slot;
import com.obroren.dm.Switch.Switch;
import com.obroren.web.common.Debug;
import com.obroren.web.common.SwitchException;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.tree.SortableTree;
import com.obroren.web.common.gui.tree.TreeGenerator;
import com.obroren.web.common.gui.tree.TreeRenderer;
import com.obroren.web.iscsi.views.IscsiAdminApplet;
import com.obroren.web.iscsi.views.IscsiMainPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;

/**
 * Tree panel showing each iSCSI-capable slot of one Switch with its GigE ports, above a search
 * panel. It rebuilds its tree model when the switch reports changes.
 */
public class ISCSIPortTreePanel extends JPanel implements ModelChangeListener
{
	private Switch switchObj = null; 
	private SortableTree iscsiPortTree = null;
	// Holds the listener that was added to the tree
	private TreeSelectionListener selectionListener = null;	
    
	//========================================================================
    /**
     * Constructor for ISCSIPortTreePanel. Invokes a method to build and return the Tree View Panel
     * @param switchObj - represents a Switch Object
     */
    public ISCSIPortTreePanel(Switch switchObj) throws Exception
    {
    	if (switchObj == null)
    	{
			throw new Exception ("The switch object received is null.");
    	}
    	this.switchObj = switchObj;

        // Order matters: error scan, then tree build, then layout. addFeaturesForISCSIPortTree
        // puts iscsiPortTree in a scroll pane, so the tree must exist first.
        IscsiMainPanel.scanErrorsInDataModel(this.switchObj);

    	// Create the SortableTree to be used in the Tree View tab
        buildISCSIPortTree();
        addFeaturesForISCSIPortTree();
    }
	
    //========================================================================
    /**
     * Builds the Tree view
     * @throws Exception
     */
    private void buildISCSIPortTree() throws Exception
    {
        try
    	{
        	if (iscsiPortTree == null)
        	{
		        // Generate the tree using the data provided by switchObj.  
                iscsiPortTree = TreeGenerator.generateTree(getSwitchSlotGigEPortMapArray(), switchObj, switchObj);
				iscsiPortTree.setCellRenderer(new TreeRenderer());		
			}
    	}
	    catch (Exception ex) 
	    {
            throw new Exception(ex.getMessage() + "\n" + "Error encountered in building iSCSI Port tree."); 
	    }	
    }    
	
	//========================================================================
    /**
     * Returns the Switch, Slot, Gig E Port Map as an Object Array 
     * @throws Exception
     */
    private Object[][] getSwitchSlotGigEPortMapArray() throws Exception
	{
		// Each row i matches slot i. A row stays {null, null} when the slot does not support iSCSI
		// or has no GigE ports. For example, with 4 slots where slot 2 is unsupported,
		// parentObj[2] is {null, null}.
		Object[][] parentObj = (Object[][]) null;
		try
		{
			Slot[] slots = switchObj.getSlots();
			
			// Add GigEPort for each slot in this switch
			parentObj = new Object[slots.length][2];
	    	
	    	for (int i=0; i< slots.length; i++)
	    	{
                Slot slot = slots[i];
                if ((slot).isISCSISupported()) 
                {
                	Vector gigePortsVector = new Vector();
                	Object[] gigEPorts = slot.getGigEPortsMap().values().toArray();
                    if (gigEPorts != null)
	                {
	                    // Construct Vector of GigE ports for use by tree
	                    for (int j=0; j<gigEPorts.length; j++)
	                    {
	                        GigEPort gigEObj = (GigEPort) gigEPorts[j];
	                        gigePortsVector.add(gigEObj);
	                    }
	                }
	                if (gigePortsVector.size() != 0)
	                {
	                    parentObj[i][0] = slots[i];
	                    parentObj[i][1] = gigePortsVector;
	                }                    
	            }
	        }
		} 
		catch (SwitchException e)
		{
			// A SwitchException is only logged. The result is null if getSlots failed, or partly
			// filled if a later slot failed.
			Debug.print("FCIPTreeVA.getObjectArray(), Error" + e);
		}
		return parentObj;
	}
	
	//========================================================================
    /**
     * Returns the sortable tree
     * @return
     */
    public SortableTree getISCSIPortTree()
    {
        return iscsiPortTree;
    }

	//========================================================================	
    /**
     * Sets the tree selection listener
     * @param listener
     */
	public void setTreeSelectionListener(TreeSelectionListener listener)
	{
		// Only the latest listener is kept in the field, but each call adds another listener to
		// the tree.
		selectionListener = listener;
		iscsiPortTree.addTreeSelectionListener(selectionListener);
	}
	
	//========================================================================
    /**
     * Gets called on ModelChangeEvent to update the Tree view
     */
	public void modelChanged(ModelChangeEvent mce)
	{
		ModelChangeEventSource mces = mce.getModel();
		if ((mces instanceof Switch) == true && mce.getChangeType() == ModelChangeEvent.EVENT_TYPE_ADD)
        {
            // A slot has been added. Register this panel as a ModelChangeListener on the newly added Slot(s)
            Collection newSlotKeys = mce.getChildModelKeys();
            Iterator it = newSlotKeys.iterator();
            while (it.hasNext() == true)
            {
                Object slotKey = it.next();
                HashMap map = switchObj.getSlotsMap();
                Slot slot = (Slot) map.get(slotKey);
                slot.addModelChangeListener(this);
            }
        }
	    if (isShowing() == false)
	    {
	        return;
	    }
	    
		// Error events only rescan the model and return; the tree is not rebuilt for them.
		if (mce.getChangeType() == ModelChangeEvent.EVENT_TYPE_ERROR)
		{
		    // Data model scanned for ERRORs on all slots, ports
	    	IscsiMainPanel.scanErrorsInDataModel(switchObj);
			return;
		}
        // Invoke this to be thread safe with the UI
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				try {
					updateView();
				}
				catch (Exception e){
					logException(e);
				}
			}
		});		
	}
	
	//========================================================================
	/**
	 * Updates the tree view
	 * @throws Exception
	 */
	public void updateView() throws Exception 
	{
		// Rebuild the tree model and restore the previous selection
		TreeModel updatedModel = TreeGenerator.createTreeModel(getSwitchSlotGigEPortMapArray(), switchObj);
		// The selection is captured before setModel replaces every node. It is restored by
		// user-object path, because the old node object is not in the new model.
		DefaultMutableTreeNode prevSelectedObject = (DefaultMutableTreeNode)iscsiPortTree.getLastSelectedPathComponent();
		iscsiPortTree.setModel(updatedModel);
		if (prevSelectedObject != null) {
			iscsiPortTree.setNodeSelected(prevSelectedObject.getUserObjectPath());
		}
		iscsiPortTree.updateUI();
	}
	
	//====================================================================
	/**
	 * Log the exception
	 * @param ex
	 */
	private void logException(Exception ex)
	{
		IscsiAdminApplet parentApplet = (IscsiAdminApplet) GUIServices.getInstance().getTopLevelParent();
    	parentApplet.getMainPanel().handleError(ex);
	}	
    
	//========================================================================
    /**
     * Lays out the search panel above the scrollable ISCSI Port Tree
     * @throws Exception
     */
    private void addFeaturesForISCSIPortTree() throws Exception
    {
	    BPanel searchPanel = new BPanel();
	    // A one-pixel light gray bottom border separates the search panel from the tree below it.
	    searchPanel.setBorder(BorderFactory.createMatteBorder(0,0,1,0,Color.LIGHT_GRAY));

	    GridBagConstraints gc = new GridBagConstraints();

	    gc.insets = new Insets(0,4,0,4);
	    gc.weightx = 1.0;
	    gc.weighty = 1.0;
	    gc.fill = GridBagConstraints.HORIZONTAL;

	    searchPanel.add(Box.createHorizontalGlue(), gc);

	    gc.weightx = 0.0;
	    gc.weighty = 1.0;
	    gc.fill = GridBagConstraints.NONE;
	    gc.gridwidth = GridBagConstraints.REMAINDER;
	    setLayout(new BorderLayout());
	    add(searchPanel, BorderLayout.NORTH);
	    JScrollPane jsp = new JScrollPane(iscsiPortTree);
	    add(jsp, BorderLayout.CENTER);
	    setBackground(Color.WHITE);
    }
	//=========================================================================
	/**
	 * Registers for the events fired by the Switch
	 * @throws Exception
	 */
	public void registerWithDomainObject() throws Exception
	{
		if (switchObj != null)
		{
			// Only the switch is registered here. Slots get this listener only when an ADD event
			// for them arrives in modelChanged.
			switchObj.addModelChangeListener(this);
		}
	}
	
	//=========================================================================
	/**
	 * Unregisters from the Switch when the panel is removed
	 */
	public void removeNotify() 
	{
		// switchObj is never null here because the constructor rejects null.
		switchObj.removeModelChangeListener(this);
		super.removeNotify();
	}

}
