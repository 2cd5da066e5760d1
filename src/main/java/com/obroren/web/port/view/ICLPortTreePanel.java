package com.obroren.web.port.view;

import com.obroren.common.ui.panel.BPanel;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeEventSource;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.Switch.Slot;
import com.obroren.dm.Switch.Switch;
import com.obroren.web.common.Debug;
import com.obroren.web.common.SwitchException;
import com.obroren.web.common.gui.tree.SortableTree;
import com.obroren.web.common.gui.tree.TreeGenerator;
import com.obroren.web.common.gui.tree.TreeRenderer;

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
 * This class constructs a tree view for the ICL Ports of a switch.
 */
public class ICLPortTreePanel extends JPanel implements ModelChangeListener
 {
		
	/**
	 * This holds reference to the switch object to which ICL Port Tree exist.
	 */
		private Switch switchObj = null;
		
	/**
	 * This holds reference to the ICL Port Tree.
	 */
	private SortableTree iclPortTree = null;
	
	/**
	 * This holds reference to the ICL Port Tree's Selection Listener.
	 */
	private TreeSelectionListener selectionListener = null;
	
	/**
	 * This holds the slots this panel has registered with as a listener.
	 */
	private Vector listenedSlots = new Vector();
	
	
	/**
	 * Constructor: Instantiates attribute and construct ICL Port Tree.
	 * @param switchObj  Reference to SWITCH object to which ICL Port Tree exist.
	 * @exception Exception if the switch object is null or the tree cannot be built.
	 * 
	 */
    public ICLPortTreePanel(Switch switchObj) throws Exception{	
      
      // A null switch is rejected before any field is set.
      if(switchObj == null){
			throw new Exception("The switch object received is null.");
		}	
		
      this.switchObj = switchObj;
      // The tree must exist before addFeaturesForICLPortTree, which wraps it in the scroll pane.
      buildICLPortTree(); 
      addFeaturesForICLPortTree();
    }
  
    
    
    
    /**
	 * This method create a ICLPortTree. 
	 * @exception Exception if the tree cannot be built.
	 */
    private void buildICLPortTree() throws Exception{	
     try{
        if(iclPortTree == null){
        
			//Create TreeNodes
			iclPortTree = TreeGenerator.generateTree(getSwitchSlotICLPortMapArray(),switchObj,switchObj);
  			      
            // Set a cell renderer to display correct Icons
            iclPortTree.setCellRenderer(new TreeRenderer());
        	
       }//End of IF
      }catch(Exception ex){
			// Only the message is kept; the original exception's type and stack trace are not
			// passed on.
			throw new Exception (ex.getMessage() + "\n"+"Error encountered in building iSCSI Port tree.");
      }    
  } //End of BuildICLPortTree
  
    
    
    /**
	 * This method returns Object where the ICL slots and their ICL port objects are added.
	 * @return   Object 2D array with each ICL slot and its ICL stacks with their ports.
	 */
	private Object[][] getSwitchSlotICLPortMapArray() throws Exception{
		Object[][] parentObj = null;
		try{
			Vector icl0PortsVector = null;
			Vector icl1PortsVector = null;
			Slot[] slots = switchObj.getSlots();
			// The array has one row per slot, indexed like getSlots(). Rows for slots that are not
			// blade 52, or that have no ports, stay null.
			parentObj = new Object[slots.length][2];
			Object[][] childObj = new Object[2][2];
			childObj[0][0] = null;
			childObj[1][0] = null;
				for(int i=0;i<slots.length;i++){
					Slot slotObj = slots[i]  ;
					// 52 is the ICL blade id
					if(slotObj.getBladeId() == 52){
						icl0PortsVector = new Vector();
						icl1PortsVector = new Vector();
						// Each ICL slot gets its own child array, so slots never share stack
						// entries.
						childObj = new Object[2][2];
					
						Object[] iclPorts = slotObj.getPorts();
						if(iclPorts != null){
							for(int j=0;j<iclPorts.length;j++){
								Port portObj = (Port)iclPorts[j];
								// Port numbers below 16 go under stack 0 and the rest under stack
								// 1. For example, ports 3 and 20 land in stacks 0 and 1.
								if(portObj.getPortNumber()<16)
								{
									childObj[0][0] = slotObj.getICLPort(0);//ICL stack 0
									icl0PortsVector.add(portObj);					
								}
								else
								{
									childObj[1][0] = slotObj.getICLPort(1);//ICL stack 1
									icl1PortsVector.add(portObj);
								}	
							}	
						}
						// A stack entry [n][0] is set only when at least one port falls in it.
						// Otherwise it stays null and is paired with an empty vector.
						if(icl0PortsVector.size() != 0 || icl1PortsVector.size() != 0)
						{
							parentObj[i][0] = slotObj;
							childObj[0][1] = icl0PortsVector;
							childObj[1][1] = icl1PortsVector;
							parentObj[i][1] = childObj;
						}
					}
				}
		}catch(SwitchException e){
				// A SwitchException is only logged, and the partly filled array is returned. Other
				// exceptions propagate.
				Debug.print("Error"+e);
		}	
		return parentObj;
	}
    
    
     /**
		* This method returns the ICL Port tree.
		*/
		public SortableTree getICLPortTree(){
			return iclPortTree;
		}
    
     
     /**
		* It takes a TreeSelectionListener interface and adds to ICL Port tree. 
		* @param listener  Reference to the TreeSelectionListener
		*/
     public void setTreeSelectionListener(TreeSelectionListener listener){
      selectionListener = listener;
      // Each call adds another listener; earlier ones stay registered, and the field keeps only
      // the latest.
      iclPortTree.addTreeSelectionListener(selectionListener);
    }
    
  	
  	/* This method is called when the domain model changes. */
  	public void modelChanged(ModelChangeEvent e) {
  		ModelChangeEventSource  mces = e.getModel();
  		
  		// Error events are ignored and trigger no refresh.
  		if(e.getChangeType() == ModelChangeEvent.EVENT_TYPE_ERROR)	
  		{
  			return;
  		}
  		if(mces instanceof Switch){
			if(e.getChangeType() == ModelChangeEvent.EVENT_TYPE_ADD){
				Collection   newSlotKeys = e.getChildModelKeys();
				Iterator it = newSlotKeys.iterator();
				while (it.hasNext()) {
					Object slotKey = it.next();
					HashMap map = switchObj.getSlotsMap();
					Slot slot = (Slot)map.get(slotKey);
					slot.addModelChangeListener(this);
					listenedSlots.add(slot);
				}
			}
		}
        
		// The rebuild is queued on the Swing event thread. Its exceptions are printed and not
		// rethrown.
		SwingUtilities.invokeLater(new Runnable() {
		    public void run() {
		    	  try{
				    updateView();
			    } catch(Exception e) {
			    	e.printStackTrace();
			    }
		    }
		});
	}
     
  	 
  	/**
	 * Used to update the ICL Port tree Panel.
	 */	
	public void updateView() throws Exception{
	 	
		  TreeModel updatedModel = TreeGenerator.createTreeModel(getSwitchSlotICLPortMapArray(), switchObj);
		  // The selected node is read before setModel, which clears the selection. It is then
		  // restored by its user-object path, not by node identity.
		  DefaultMutableTreeNode prevSelectedObject = (DefaultMutableTreeNode)iclPortTree.getLastSelectedPathComponent();
		  iclPortTree.setModel(updatedModel);
		  if(prevSelectedObject != null){
			  iclPortTree.setNodeSelected(prevSelectedObject.getUserObjectPath());
		  }
		  iclPortTree.updateUI();
	
	}
     
    
  	 
  	 private void addFeaturesForICLPortTree() throws Exception {
		
		/* Create a panel for search */		
		BPanel searchPanel = new BPanel();
		searchPanel.setBorder(BorderFactory.createMatteBorder(0,0,1,0,Color.LIGHT_GRAY));
		GridBagConstraints gc = new GridBagConstraints();
		gc.insets = new Insets(0, 4, 0, 4);
		gc.weightx = 1.0;
		gc.weighty = 1.0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		
		/* Add Horizontal glue */
		searchPanel.add( Box.createHorizontalGlue(), gc);
		gc.weightx = 0.0;gc.weighty = 1.0;
		gc.fill = GridBagConstraints.NONE;
		gc.gridwidth = GridBagConstraints.REMAINDER;

		setLayout(new BorderLayout());
		add(searchPanel, BorderLayout.NORTH);
		
		JScrollPane jsp = new JScrollPane(iclPortTree);
		add(jsp,BorderLayout.CENTER);
		setBackground(Color.WHITE);
	}
  	 
  	 
  	 public void registerWithDomainObject() throws Exception{
		if(switchObj !=null)
		{
			switchObj.addModelChangeListener(this);
		}
		for (int i = 0; i < listenedSlots.size(); i++) {
			((Slot)listenedSlots.get(i)).addModelChangeListener(this);
		}
	}
	public void removeNotify()
	{
		// switchObj is never null here, because the constructor rejects a null switch. Slot
		// listeners added in modelChanged are removed as well.
		switchObj.removeModelChangeListener(this);
		for (int i = 0; i < listenedSlots.size(); i++) {
			((Slot)listenedSlots.get(i)).removeModelChangeListener(this);
		}
		super.removeNotify();
	}
	
}
