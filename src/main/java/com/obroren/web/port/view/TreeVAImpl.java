/*
 * Shows a switch's slots and ports as a tree inside a titled panel and keeps that tree in step
 * with changes to the domain model. getComponent builds the tree from the switch passed to
 * setModel, then subscribes this panel to the switch and to each of its slots; removeNotify drops
 * those subscriptions. The tree's rows come from one of two builders, chosen by whether the switch
 * is chassis based, and each row pairs a slot (or null) with a vector of ports. modelChanged
 * handles slot and switch events and rebuilds the tree later on the Swing event thread.
 */
package com.obroren.web.port.view;

import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.dm.DomainObject;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeEventSource;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.Switch.Slot;
import com.obroren.dm.Switch.Switch;
import com.obroren.web.common.SwitchException;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.ViewAdapter;
import com.obroren.web.common.gui.tree.SortableTree;
import com.obroren.web.common.gui.tree.TreeGenerator;
import com.obroren.web.common.gui.tree.TreeRenderer;
import com.obroren.web.port.event.TreeMouseListener;
import com.obroren.web.port.refresh.FCTabRefreshController;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

public class TreeVAImpl extends JPanel       
	      implements ViewAdapter,
			 ModelChangeListener {

	/**
	 * Switch whose slots and ports the tree shows; setModel, setPreviousDomainObject and
	 * modelChanged each replace it.
	 */
	Switch m_switchObj=null;
	Slot m_slotObj=null;
	Port m_portObj=null;
		
	/**
	 * Created by the first setTreeToTreePanel call; later calls only swap its model, so listeners
	 * and renderer stay attached.
	 */
	SortableTree m_tree = null;
	JPanel treePanel=null;
	
	DomainObject m_domainObject=null;			
		
	public TreeVAImpl() {			
		setLayout(new BorderLayout());
		treePanel = new JPanel();
		treePanel.setLayout(new BorderLayout());		
	
		Dimension dim = new Dimension();
		Dimension windowSize = Toolkit.getDefaultToolkit().getScreenSize();
		dim.setSize(150,((double)windowSize.height*0.75)-200);		
		add(new TitledPanel(treePanel,"FC Ports Explorer"),BorderLayout.CENTER);
	}
	
	/**
	 * setTreeToTreePanel must run first because it creates m_tree, which refreshTree uses to
	 * select the switch node.
	 */
	public void updateGUI(Switch switchObj) {
		m_switchObj = switchObj;
		setTreeToTreePanel();
		refreshTree(switchObj);
	}
	
	
	/**
	 * setModel must have supplied a non-null switch before this is called, since m_switchObj is
	 * dereferenced directly.
	 */
	public JComponent getComponent() {			
		updateGUI(m_switchObj);
		m_switchObj.addModelChangeListener(this);
		registerAllSlots(m_switchObj,true);
		FCTabRefreshController.getInstance().generalTab(m_switchObj);
		
		return this;			
	}
 
	/**
	 * A null argument is ignored, and the previous switch stays in place.
	 */
	public void setModel(Object obj) {		
		if(obj!=null)
			m_switchObj = (Switch)obj;
	}
	
	/**
	 * An exception from getSlots or from a listener call shows a dialog and leaves the remaining
	 * slots unchanged.
	 */
	private void registerAllSlots( Switch m_switchObj, boolean register) {
		
		try{
			if(m_switchObj!=null) {	
				Slot[] slotObj = m_switchObj.getSlots();			
				for(int i=0 ; i<slotObj.length ; i++) {
					if(register)
						slotObj[i].addModelChangeListener(this);
					else
						slotObj[i].removeModelChangeListener(this);
				}
			}
		}catch (Exception e){
			showErrorDialog(e,"Tree failed while Domain object registration.");
			e.printStackTrace();			
		}
	}
		
	/**
	 * Needs a current selection; returns the user object of the last node on the selected path.
	 */
	public Object getSelectedObject() {
	
		return ((DefaultMutableTreeNode)m_tree.getSelectionPath()
			.getLastPathComponent()).getUserObject();
	}
	
	/**
	 * Gives one row per slot. A slot numbered -1 gets its logical ports, while every other slot
	 * gets a null first column and the same shared vector. For example, slots 0 and 1 with 4 and 2
	 * surviving ports both point to one vector of 6 ports.
	 */
	private Object[][] getNonChassisObjectArray() {
		Vector portArray = new Vector();
		Object[][] obj=null;
		try{
			HashMap slots = m_switchObj.getSlotsMap();
			obj = new Object[slots.size()][2];
			int i=0;
			for(Iterator iterator = slots.keySet().iterator(); iterator.hasNext();) {
				Object key = iterator.next();
				Slot slot = (Slot)slots.get(key);
			if(slot.getSlotNumber() == -1) {
				obj[i][0]= slot;
				obj[i][1]= new Vector(slot.getLogicalPortsMap().values());
			}else{
				boolean fastWriteEnabled = slot.isFcFastWriteModeEnabled();	
				portArray.addAll(getFilteredOnFastWrite((slot.getPorts()),fastWriteEnabled));
				obj[i][0]= null;
				obj[i][1]= portArray;
				}
				i++;
			}
			
			// Sorting after the loop orders the shared vector that every non -1 row references.
			// Port objects must be mutually comparable, or the sort throws into the catch below.
			Collections.sort(portArray);
		}catch (Exception ex){
			showErrorDialog(ex,"Tree failed while creating tree nodes.");
			ex.printStackTrace();
		}
		
		return obj;
		
	}
	
	/**
	 * Physical ports are always kept, and non-physical ones only when fast write is off. For
	 * example, [physical A, virtual B] gives [A] when enabled and [A, B] when disabled.
	 */
	private List getFilteredOnFastWrite(Port[] ports, boolean fastWriteEnabled){
		
		ArrayList filterList = new ArrayList();
		
		for(int i = 0 ;i < ports.length;i++){
			if(ports[i].isPhysical()){
				filterList.add(ports[i]);
			}else if(!fastWriteEnabled){
				filterList.add(ports[i]);
			}
		}
		return filterList;
	}
         	
	/**
	 * A populated slot with ports and a number other than -1 gets its own filtered port list. Any
	 * other slot gets its logical ports. Exceptions are shown in an error dialog and printed.
	 */
	private Object[][] getChassisObjectArray() {
		int slotCount = 0;
		Object[][] obj=null;
		try{
			
			HashMap slots = m_switchObj.getSlotsMap();
			obj = new Object[slots.size()][2];
			int i=0;
			for(Iterator iterator = slots.keySet().iterator(); iterator.hasNext();) {
				Object key = iterator.next();
				Slot slot = (Slot)slots.get(key);
				if(slot!=null && slot.isPopulated() && slot.getPortCount() > 0 && slot.getSlotNumber() != -1){
					boolean fastWriteEnabled = slot.isFcFastWriteModeEnabled();	
					obj[i][0]= slot;
					Vector portArray = new Vector();
					// Each qualifying slot gets its own new vector here, unlike the shared vector
					// in the non-chassis builder.
					portArray.addAll(getFilteredOnFastWrite((slot.getPorts()),fastWriteEnabled));
					obj[i][1]= portArray;
				}else{
					obj[i][0]= slot;
					obj[i][1]= new Vector(slot.getLogicalPortsMap().values());
					}
					i++;
				}
		}catch(Exception ex){
			showErrorDialog(ex,"Tree failed while creating tree nodes.");
			ex.printStackTrace();
		}
		return obj;
	}
 
	private void setTreeToTreePanel() {
    Slot[] tempSlots = null;   
    
    // A failure here only shows a dialog; the method still goes on to build the tree.
    try {
    	tempSlots = m_switchObj.getSlots();
    } catch (SwitchException e) {
    	showErrorDialog(e, "Tree failed while getting slots from Switch.");
    }   
		 
    if(!m_switchObj.isChassisBased()) { 
   
		Object[][] portsVector = getNonChassisObjectArray();
		
			// The first call builds the tree, puts its header component in the panel and attaches
			// a selection listener and a renderer. Later calls only replace the model.
			if(m_tree==null) {
			TreeMouseListener treeSelectionListener = new TreeMouseListener();     		
    		m_tree = TreeGenerator.generateTree(portsVector,m_switchObj,m_switchObj);
				
			treePanel.add(m_tree.getTreeWithCustomHeader());  
			m_tree.addTreeSelectionListener(treeSelectionListener);    
			m_tree.setCellRenderer(new TreeRenderer());
			
			 
		} else {
			
			 m_tree.setModel(TreeGenerator.createTreeModel(portsVector,m_switchObj));
		}
	}else{
		 Object[][] obj= getChassisObjectArray();
		 if(m_tree == null){
			
    		TreeMouseListener treeSelectionListener = new TreeMouseListener();     		
    		m_tree = TreeGenerator.generateTree(obj,m_switchObj,m_switchObj);
			
			treePanel.add(m_tree.getTreeWithCustomHeader());  
			m_tree.addTreeSelectionListener(treeSelectionListener);  
			m_tree.setCellRenderer(new TreeRenderer());
		 }else{
	 	
	 	 	m_tree.setModel(TreeGenerator.createTreeModel(obj,m_switchObj));
	 		 }
	}
		// Repaints the tree after a new model or a newly built tree.
		m_tree.updateUI();
}
		
	/**
	 * A null argument changes nothing. Otherwise the object is stored by its type and its node is
	 * selected, which requires m_tree to exist already.
	 */
	public void setPreviousDomainObject(DomainObject domainObject) {
		m_domainObject = domainObject;
			
		if(m_domainObject!=null) {
			if(m_domainObject instanceof Port) 
				m_portObj = (Port)m_domainObject;
			if(m_domainObject instanceof Slot) 
				m_slotObj = (Slot)m_domainObject;
			if(m_domainObject instanceof Switch) 
				m_switchObj = (Switch)m_domainObject;
			
			refreshTree(domainObject);
		}
	}
	
	public String toString() {
		return ("FC Tree");	
	}

	/**
	 * @see com.obroren.dm.ModelChangeListener#modelChanged(ModelChangeEvent)
	 */
	public void modelChanged(ModelChangeEvent mce) {
		
		// A CHANGED slot event that names a non-blank child class only refreshes the applet's
		// toolbar buttons and returns without rebuilding the tree.
		ModelChangeEventSource mces = mce.getModel();		
			if(mces instanceof Slot){
				 String childClassName = mce.getChildClassName();
					if (childClassName != null && !childClassName.trim().equals("") ){
							
							if(mce.getChangeType() == ModelChangeEvent.EVENT_TYPE_CHANGED){
							PortAdminApplet ap = (PortAdminApplet)GUIServices.getInstance().getTopLevelParent("PortAdmin");
							if(ap != null){
							    ap.getMainPanel().updateToolBarBtns();
							}
							
							return;
							}
					}
			}
		// Any switch event swaps in the switch from the factory before the rebuild, so later work
		// uses that object.
		if(mces instanceof Switch){
			m_switchObj = AdvSwitchFactory.getInstance().getADFilterSwitch(true);
		}	
		
		// For ADD events, each new child key is looked up in the slot map and this panel
		// subscribes to that slot, so it receives the slot's later events.
		if((mces instanceof Switch) && (mce.getChangeType() == ModelChangeEvent.EVENT_TYPE_ADD)){
			Collection newSlotKeys = mce.getChildModelKeys();
			for(Iterator it = newSlotKeys.iterator(); it.hasNext();){
				Object slotKey = it.next();
				HashMap map = m_switchObj.getSlotsMap();
				Slot slot = (Slot)map.get(slotKey);
				slot.addModelChangeListener(this);
				}
		}
		
		// The rebuild is deferred with invokeLater so the Swing components are touched only on the
		// event dispatch thread.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				updateGUI(m_switchObj);
			}
		});         
	}

	public void selectNode(DomainObject dobject) {
        						
		DomainObject[] array  = new DomainObject[1];
		array[0] = dobject;
		m_tree.setNodeSelected(array);        
				
	}		
	
	/**
	 * Unsubscribing before super.removeNotify stops model events from reaching a panel that has
	 * left the component hierarchy.
	 */
	public void removeNotify() {
		if(m_switchObj!=null){ 
            m_switchObj.removeModelChangeListener(this);
            registerAllSlots(m_switchObj,false);        
        }    
        super.removeNotify();
	}
  
/**
 * Builds the text from the title plus the exception message passed through ErrorInfo. The modal
 * dialog blocks until it is dismissed.
 */
private void showErrorDialog(Exception e, String errorTitle) {

			StringBuffer userMessage = new StringBuffer();
			userMessage.append(errorTitle);
			userMessage.append("\nReason: ");
			userMessage.append(ErrorInfo.getGUIFriendlyString(e.getMessage(), 40));

			JOptionPane.showMessageDialog(this,
										  userMessage.toString(),
										  errorTitle,
										  JOptionPane.ERROR_MESSAGE);

	}    
 /**
  * Selects the node matching the given object; m_tree must already have been built.
  */
 private void refreshTree(DomainObject domainObject) {
 	
	 DomainObject[] domainObjectArray  = new DomainObject[1];
	 domainObjectArray [0] = domainObject;
	 m_tree.setNodeSelected(domainObjectArray);        
			
	
}
} // end of class
