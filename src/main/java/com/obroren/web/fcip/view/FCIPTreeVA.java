/*
 * Shows the switch's GigE ports as a tree inside a titled "GigE Ports Explorer" panel and rebuilds
 * that tree when the switch or its slots report model changes. setModel must store the switch
 * before getComponent runs. getComponent builds or refreshes the tree through updateGUI, registers
 * this view as listener on the switch and on every slot, and starts the general-tab refresher. The
 * tree's shape depends on the first slot's number: zero gives a flat, sorted list of every port,
 * and any other number gives one branch per slot. modelChanged sends error events to the status
 * bar and otherwise schedules updateGUI on the Swing event thread. removeNotify detaches the
 * listeners.
 */
package com.obroren.web.fcip.view;

import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeEventSource;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.Switch.Slot;
import com.obroren.dm.Switch.Switch;
import com.obroren.web.common.Debug;
import com.obroren.web.common.SwitchException;
import com.obroren.web.common.gui.StatusBar;
import com.obroren.web.common.gui.ViewAdapter;
import com.obroren.web.common.gui.tree.SortableTree;
import com.obroren.web.common.gui.tree.TreeGenerator;
import com.obroren.web.common.gui.tree.TreeRenderer;
import com.obroren.web.fcip.events.TreeMouseKeyListener;
import com.obroren.web.port.refresh.FCTabRefreshController;

import java.awt.BorderLayout;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

public class FCIPTreeVA extends JPanel implements ViewAdapter, ModelChangeListener {
	private com.obroren.dm.Switch.Switch m_switchObj = null;

	private SortableTree m_tree = null;

	private JPanel treePanel = null;
	/**
	 * Static, so every instance shares it; when it is non-null, refreshTree reselects its
	 * user-object path after each rebuild.
	 */
	public static DefaultMutableTreeNode lastSelectedNode = null;
	
	public FCIPTreeVA() {
		this.setLayout(new BorderLayout());
		treePanel = new JPanel();
		treePanel.setLayout(new BorderLayout());
		TitledPanel titledPanel = new TitledPanel(treePanel, "GigE Ports Explorer");
		add(titledPanel, BorderLayout.CENTER);
	}
	
	/**
	 * The first call builds the tree through getTreePanel, which also adds it to treePanel; later
	 * calls only replace its model. If getSlots fails in either branch, the method returns without
	 * refreshing. Index 0 is read, so the switch must report at least one slot.
	 */
	public void updateGUI(Switch switchObj) {
		this.m_switchObj = switchObj;
		if (m_tree == null) {
			getTreePanel();
			if (m_tree == null)
				return;
		} else{
			Slot[] tempSlots = null;
			try {
				tempSlots = m_switchObj.getSlots();
			} catch (SwitchException e) {
			e.printStackTrace();
			return;
			}
			
			// Example: a single-slot switch reports slot number 0 at index 0, so the ports of all
			// slots are flattened into one sorted list.
			if (tempSlots[0].getSlotNumber() == 0)// Non - Chassis/ Single Slot
			{
				Vector portsVector = getNonChassisObjectArray();
				TreeGenerator.createTreeModel(portsVector, m_switchObj);
				m_tree.setModel(TreeGenerator.createTreeModel(portsVector, m_switchObj));
				
			}else {				
				Object[][] obj = getChassisObjectArray();
				TreeGenerator.createTreeModel(obj, m_switchObj);
				m_tree.setModel(TreeGenerator.createTreeModel(obj, m_switchObj));
			}// slotNumber !=0 else
		}// tree is not null

		refreshTree();
	}
	
	public JComponent getComponent() {
		// Dereferences m_switchObj, so setModel must have been called with a switch first.
		updateGUI(this.m_switchObj);
		m_switchObj.addModelChangeListener(this);
		registerAllSlots(m_switchObj, true);
		FCTabRefreshController.getInstance().generalTab(this.m_switchObj);
		return this;
	}
	
	public void removeNotify(){
		// Removes the switch listener and every slot listener, so a detached view no longer
		// rebuilds on events.
		if(this.m_switchObj != null) {
			m_switchObj.removeModelChangeListener(this);
			registerAllSlots(m_switchObj, false);
		}
		super.removeNotify();	
	}
	
	/**
	 * Adds or removes this as listener to all slot models
	 * @param register Add as model change listener if true, else remove as model change listener
	 */
	private void registerAllSlots(com.obroren.dm.Switch.Switch m_switchObj2, boolean register) {
		// Any exception is only printed through Debug; a slot that throws leaves the slots after
		// it unchanged.
		try {
			if(m_switchObj2 != null){
				com.obroren.dm.Switch.Slot[] slotObj = m_switchObj2.getSlots();
				for (int i = 0; i < slotObj.length; i++) {
					if (register) {
						slotObj[i].addModelChangeListener(this);
					} else {
						slotObj[i].removeModelChangeListener(this);
					}
				}
			}
		}catch(Exception ex){
			Debug.print("FCIPTreeVA.registerAllSlots(), Error" + ex);
			
		}
		
	}
	
	public void setModel(Object obj){
		// A null argument keeps the previous switch; any non-Switch object makes the cast throw.
		if(obj != null){
			this.m_switchObj = (com.obroren.dm.Switch.Switch)obj;
		}	
	}
	
	private void registerAllSlots() {
		try {
			if (m_switchObj != null) {
				com.obroren.dm.Switch.Slot[] slotObj = m_switchObj.getSlots();
				for (int i = 0; i < slotObj.length; i++) {
					slotObj[i].addModelChangeListener(this);
				}
			}
		}catch(Exception ex){
			
		}
		
		
	}
	
	
	// Build a multi-dimension array that contains the objects
    private Object[][] getChassisObjectArray() {
		// Row i matches slot index i, so the array length equals the slot count. A slot in
		// fast-write mode, or one with no GigE ports, leaves both cells of its row null. Example:
		// with three slots where the middle one is in fast-write mode, rows 0 and 2 hold {slot,
		// ports} and row 1 holds {null, null}. If getSlots throws, null is returned.
		com.obroren.dm.Switch.Switch switchObj = this.m_switchObj;
    	Object[][] parentObj = null;
		try {
			Slot[] slots = switchObj.getSlots();
			parentObj = new Object[slots.length][2];
			for (int i = 0; i < slots.length; i++) {
				Slot slot = slots[i];
				if (slot.isFcFastWriteModeEnabled()) {
					continue;// Just skipping this slot....
				}
				Vector portsVector = new Vector();
				Object[] gigEPorts = slot.getGigEPortsMap().values().toArray();
				if (gigEPorts != null) {
					for (int j = 0; j < gigEPorts.length; j++) {
						GigEPort gigEObj = (GigEPort)gigEPorts[j];                  
						portsVector.add(gigEObj);
					}
				}
				if(portsVector.size() != 0){
					parentObj[i][0] = slot;
					parentObj[i][1] = portsVector;
				}
			}
		} catch (SwitchException e) {
			Debug.print("FCIPTreeVA.getObjectArray(), Error" + e);
		}
		return parentObj;
	}  
	
	public JTree getTree() {
		return this.m_tree;
	}
		
	private JPanel getTreePanel() {
		Slot[] tempSlots = null;
		try {
			// On failure the panel is returned while m_tree is still null; updateGUI checks for
			// that.
			tempSlots = m_switchObj.getSlots();
		} catch (SwitchException e3) {
		e3.printStackTrace();
		return treePanel;
		}
		if(tempSlots[0].getSlotNumber()==0)
		{
			Vector portsVector = getNonChassisObjectArray();
			m_tree = TreeGenerator.generateTree(portsVector, m_switchObj,m_switchObj);
			
		}else {// is a chassis
			Object[][] obj  = getChassisObjectArray();
			m_tree = TreeGenerator.generateTree(obj, m_switchObj, m_switchObj);
					
		}
		m_tree.addTreeSelectionListener(new TreeMouseKeyListener());
		m_tree.setCellRenderer(new TreeRenderer());

		if (treePanel == null) {
			treePanel = new JPanel();
			this.treePanel.setLayout(new BorderLayout());
		}		
		this.treePanel.add(m_tree.getTreeWithCustomHeader(), BorderLayout.CENTER);
		// Initially selects the switch node.
		m_tree.setNodeSelected(new Object[] {this.m_switchObj});
		return treePanel;
	}
	
	private Vector getNonChassisObjectArray(){
		// Ports are gathered slot by slot in slot-array order before the sort. If anything throws,
		// whatever has been collected so far is returned.
		Vector portArray = new Vector();
		try{
			Slot slot = null;
			com.obroren.dm.Switch.Switch switchObj = this.m_switchObj;
			com.obroren.dm.Switch.Slot[] slot1 = switchObj.getSlots();
			for(int i=0;i<slot1.length;i++)
			{
				slot = slot1[i];
				portArray.addAll(Arrays.asList(slot.getGigEPortsMap().values().toArray()));
			}
			// Sorting uses the ports' natural ordering. If it throws, the exception is logged
			// and the ports are returned in collection order.
			Collections.sort(portArray);
		}catch(Exception ex){
			Debug.print("FCIPTreeVA.getNonChassisObjectArray(), Error" + ex);
			
		}
		return portArray;
	}
	
	/**
	 * refreshes the tree objects in the tree...
	 */
	public void refreshTree() {
		// Needs m_tree to be built; it is called only after updateGUI has confirmed that.
		if (lastSelectedNode != null)
			m_tree.setNodeSelected(lastSelectedNode.getUserObjectPath());
		m_tree.repaint();
		this.treePanel.repaint();
	}

	public String toString() {
		return "Tree";
	}

	public void selectNode(com.obroren.dm.Switch.GigEPort gigEObj) {
		m_tree.setNodeSelected(new Object[]{gigEObj});
	}
	
	public Object getSelectedObject(){
		// Needs a selection, because JTree.getSelectionPath returns null when nothing is selected.
		return ((DefaultMutableTreeNode) m_tree.getSelectionPath().getLastPathComponent()).getUserObject();
	}
	
	public void modelChanged(final com.obroren.dm.ModelChangeEvent mce){
		ModelChangeEventSource mces =  mce.getModel();
		
		// Error events show every error on the switch, or clear the status bar when there are
		// none. No rebuild follows.
		if(mce.getChangeType() == ModelChangeEvent.EVENT_TYPE_ERROR){
			Collection errors = m_switchObj.getAllErrors();
			if(errors!=null && errors.size()>0)
				StatusBar.getInstance().setStatusBar(errors);//showing all the errors..not to specific object.
			else
				StatusBar.getInstance().setStatusBar(null);
			return ;
		}
		
		if (mces instanceof Slot) {
			String childClassName = mce.getChildClassName();
			// A non-blank child class name means the event concerns something inside the slot.
			// Example: a slot reporting CHANGED for a child port returns here without a rebuild.
			boolean isChildChanged = childClassName != null && !childClassName.trim().equals("");
			if(isChildChanged && ModelChangeEvent.EVENT_TYPE_CHANGED==mce.getChangeType()){
				return;
			}
		} else if(mces instanceof Switch){
			if(mce.getChangeType() == ModelChangeEvent.EVENT_TYPE_ADD) {
				// Each new key is looked up in the switch's slot map so that slots added later
				// also notify this view.
				Collection newSlotKeys = mce.getChildModelKeys();
				Iterator it = newSlotKeys.iterator();
				while(it.hasNext()){
					Object slotKey = it.next();
					HashMap map = m_switchObj.getSlotsMap();
					Slot slot = (Slot)map.get(slotKey);
					slot.addModelChangeListener(this);
				}
			}
		}
		// Every other event rebuilds the tree on the event dispatch thread rather than on the
		// thread that delivered the event.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				updateGUI(m_switchObj);
			}
		});
	}

}
