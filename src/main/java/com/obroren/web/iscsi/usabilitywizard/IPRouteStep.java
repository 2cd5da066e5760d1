/*
 * Each time the step is shown it reads the switch, fills the wizard model's cloned map with copies
 * of the iSCSI ports on slots that report iSCSI support, and shows their IP routes in a table. The
 * panel is built once; later activations point the same table model at the refreshed cloned map.
 * The inner listener handles Create and Delete from the action bar, and deletes change the cloned
 * ports, not the switch's own port objects. When the user goes on, preNextStep offers to save
 * every cloned port through the GigE port controller and then opens a report.
 */
package com.obroren.web.iscsi.usabilitywizard;

import com.obroren.common.gui.wizard.AbstractWizardStep;
import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.common.ui.components.BFoldableActionBar;
import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.Switch.Slot;
import com.obroren.dm.Switch.Switch;
import com.obroren.dm.ip.IPRoute;
import com.obroren.dm.ip.iscsi.ISCSIPort;
import com.obroren.web.fcip.GigEPortController;
import com.obroren.web.iscsi.common.ISCSIConstants;
import com.obroren.web.iscsi.event.ISCSIMenuButtonListener;
import com.obroren.web.iscsi.event.ISCSITableSelectionListener;
import com.obroren.web.iscsi.views.ports.IPRoutesTable;
import com.obroren.web.iscsi.views.ports.IPRoutesTableModel;
import com.obroren.web.iscsi.views.ports.IPRoutesTablePanel;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;

public class IPRouteStep extends AbstractWizardStep{

	private IPRoutesTable ipTable ;
	private Switch switchObj ;
	/**
	 * Set true in createGUI; later activations refresh the existing table instead of adding a
	 * second panel.
	 */
	private boolean isBuilt = false ;
	/**
	 * The model under the table sorter; activated hands it the refreshed cloned map on every visit
	 * after the first.
	 */
	private IPRoutesTableModel model ;
	private UsabilityWizardModel  wizardModel  ;
	private IPRoutesTablePanel	tablePanel	  = null	;
	private final static String ERROR="Error";
	private WizardDlg wizardDlg;
	
	/**
	 * The dialog is cast to UsabilityWizardDlg, so any other WizardDlg makes the constructor throw
	 * ClassCastException.
	 */
	public IPRouteStep(WizardDlg wizardDlg,String stepTitle)  {
		super(wizardDlg, stepTitle);
		wizardModel = ((UsabilityWizardDlg)wizardDlg).getWizardModel();
		this.wizardDlg=wizardDlg;
	}

	@Override
	public void activated() {
		try {
			switchObj = AdvSwitchFactory.getInstance().getSwitch(false);
			// cleanClonedMap runs before createClonedMap, and both branches below then show the
			// map those two calls leave behind.
			wizardModel.cleanClonedMap();
			createClonedMap();
			if (!isBuilt) {
				createGUI();
			} else {
				model.setModel(wizardModel.getClonedMap());
				tablePanel.registerWithDomainObject() ;
				model.fireTableDataChanged();
				if (ipTable != null ) {
					ipTable.updateUI() ;
				}
			}
			// Relabels the Next button because moving on from this step runs the save in
			// preNextStep.
			wizardModel.getUsabilityWizardDlg().nextButtonTextChange("Save & Next"); 
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public  void preNextStep() throws ValidationError {
		// Any answer but Yes, including closing the dialog, skips saving and returns without
		// throwing ValidationError.
		int s = JOptionPane.showConfirmDialog(null,"Do you want to save?","Confirmation",JOptionPane.YES_NO_OPTION);
		if (s == JOptionPane.YES_OPTION) {
			GigEPortController  controller =  GigEPortController.getInstance();
			boolean saveFailed = false;
			try {
				Map portMap =  wizardModel.getClonedMap();  
				Iterator iter = portMap.values().iterator();
				while(iter.hasNext()) {
					// A value that is not an ISCSIPort fails this cast outside the inner try, so
					// the outer catch ends the loop there.
					ISCSIPort element = (ISCSIPort)iter.next(); 
					// Every cloned port is saved, whether it was edited or not. A port that fails
					// is reported, and the ports after it are still saved.
					try {
						controller.saveGigEPort(element, true);
					} catch(Exception saveExp) {
						saveFailed = true;
						saveExp.printStackTrace();
					}
				}
			} catch(Exception exp) {
				saveFailed = true;
				exp.printStackTrace();
			} 
			// The report is built only when every port was saved.
			if (saveFailed) {
				JOptionPane.showMessageDialog(IPRouteStep.this,"Failed to save one or more ports."
						,ERROR,JOptionPane.ERROR_MESSAGE);
			} else {
				// The report gets the title and the shared wizard model; it is created only after
				// a Yes with no failed port.
				new UsabilityWizardReport("IP Route",wizardModel,false);
			}
		}
	}
	/**
	 * Builds the panel once: a heading with text and the action bar above the routes table, all
	 * inside a titled panel.
	 */
	private void createGUI() {
		isBuilt = true;
		JPanel          mainPanel       = new JPanel(new BorderLayout());
		JPanel			headingPanel	= new JPanel(new BorderLayout());
		JLabel disclaimerLable = new JLabel("<HTML><br>Configure IP Routes for the iSCSI Ports. <br>Default routes are shown where available.<br><br></HTML>");
		headingPanel.add(disclaimerLable,BorderLayout.NORTH);
		// The table panel is built over the cloned map that activated filled just before this
		// call.
		tablePanel = new IPRoutesTablePanel(wizardModel.getClonedMap());
		if(tablePanel != null) {
			ipTable = tablePanel.getTable() ;
		}
		model =(IPRoutesTableModel)ipTable.getTableSorter().getTableModel();
		ListSelectionModel  selectionModel = ipTable.getSelectionModel(); 
		
		BFoldableActionBar actionBar = new BFoldableActionBar() ;
		RouteMenuActionListener ipRouteMenuActionListener = new RouteMenuActionListener();
		actionBar.addActionButton("Create...",
				"ADD IPRoute","Create...",
				'A', ipRouteMenuActionListener) ;
		actionBar.addActionButton("Delete",
				"Delete IPRoute","Delete",
				'T', ipRouteMenuActionListener) ;
		actionBar.setButtonEnabled("Add", true) ;
		// Delete starts disabled; the selection listener added at the end receives this action bar
		// and the table.
		actionBar.setButtonEnabled("Delete", false) ;
		actionBar.setButtonEnabled("Edit...", false);
		headingPanel.add(actionBar, BorderLayout.CENTER); 
 		mainPanel.add(headingPanel,BorderLayout.NORTH); 
		mainPanel.add(tablePanel,BorderLayout.CENTER);
		
		setLayout(new BorderLayout());
		add(new TitledPanel(mainPanel,"IP Route"));
		selectionModel.addListSelectionListener(
				new ISCSITableSelectionListener(actionBar,ipTable)) ; 
		 
	}
	/*
	 *  This method creates the cloned map, it will contain all the present iscsi ports instances
	 * */
	void createClonedMap() {
		try {
			Slot[] slots = switchObj.getSlots();
			Map iscsiPortMap = switchObj.getISCSIPorts();
			for(int i =0; i <slots.length; i++ ) {
				Slot slotObj = slots[i];				
				if (slotObj.isISCSISupported()) {
					Map portMap =(HashMap)iscsiPortMap.get(String.valueOf(slotObj.getSlotNumber()));  
					Iterator iter = portMap.values().iterator();
					while(iter.hasNext()) {
						try{
							// A port whose clone fails is printed and skipped; the other ports of
							// the slot are still cloned.
							ISCSIPort element = (ISCSIPort)((ISCSIPort)iter.next()).clone(); 
							wizardModel.addtoClonedMap(element);
						}catch (CloneNotSupportedException e)
						{
							e.printStackTrace();
						}
					}
				}
			} 
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	/**
	 * Overrides the ISCSIMenuButtonListener hooks that the action bar buttons fire.
	 */
	private class RouteMenuActionListener extends ISCSIMenuButtonListener {
		@Override
		public void createAction(ActionEvent ae){
				boolean hasRoute = false ;
				// Fetches the switch again and overwrites the outer switchObj field, then checks
				// every GigE port on the switch, not the clones.
				switchObj = AdvSwitchFactory.getInstance().getSwitch(false);
				
				Collection ports = switchObj.getAllGigEPorts().values() ;
				Iterator iter = ports.iterator();
				while(iter.hasNext()) {
					GigEPort element = (GigEPort)iter.next(); 
					// One iSCSI-capable port with 31 routes is enough to go on; only when each
					// such port has 32 or more does the message appear and no dialog open.
					if(element.getSlot().isISCSISupported()){
						if(element.getIPRoutes(false).size() < 32) { // because the max ip route that
							hasRoute = true ;						// can be configured in GigEport is 32
							break ;
						}
					}
				}
				if(!hasRoute) {
					JOptionPane.showMessageDialog(IPRouteStep.this,"Cannot add any more IP Route.\n Reason: Ironman GigE Ports reached the maximum limit of configuring IP Routes"
							,ERROR,JOptionPane.ERROR_MESSAGE);
					return ;
				}
				try {
					// The add/edit dialog gets the table, the button's action command, the wizard
					// dialog and the model.
					new IPRouteAddEditDialog(ipTable,ae.getActionCommand(),wizardDlg,wizardModel); 
				} catch (Exception e) {
					e.printStackTrace();
				}  
	 	}
		@Override
		public void deleteAction(ActionEvent ae){
			int[] selectedRows = ipTable.getSelectedRows();
			// This confirm dialog offers Yes, No and Cancel; only Yes deletes. Selecting three
			// rows asks about "3 IP Route(s)".
			int m = JOptionPane.showConfirmDialog(IPRouteStep.this
					," Are you sure to delete  " +
					selectedRows.length + " IP Route(s)?");
			if (m == JOptionPane.YES_OPTION) { 
				Collection temp =new ArrayList();
				ISCSIPort gigEObj = null ;
				Map routesByPort = new HashMap();
				for (int i=0; i<selectedRows.length; i++) {
					IPRoute ipInterface = model.getRowObject(selectedRows[i]);
					// An online route ends the whole delete at that row: state-1 routes from
					// earlier rows are already removed, and no per-port removal runs.
					if (ipInterface.getGigEPort().isOnline()) {
						JOptionPane.showMessageDialog(IPRouteStep.this, 
								"Cannot delete IP Route "+ipInterface.getIpAddress()+
								".\n Reason: Online, \n Delete IP Route in the iSCSI Administration Window.",
								ERROR, JOptionPane.ERROR_MESSAGE);
						return;
					}
					// The port is looked up in the cloned map by the key of the route's port, so
					// the clone is changed.
					gigEObj = (ISCSIPort)wizardModel.getClonedMap().get(ipInterface.getGigEPort().getKey()) ; 
					// Routes in state 1 are removed one by one. All selected routes are then
					// collected per port and passed to removeIPRoutes on their own port.
					if (ipInterface.getObjectState() == 1) {
						gigEObj.removeIPRoute(ipInterface);
					}
					// Groups routes by cloned port: rows on ports A, A and B give two entries, A
					// with two routes and B with one.
					temp = (Collection)routesByPort.get(gigEObj);
					if (temp == null) {
						temp = new ArrayList();
						routesByPort.put(gigEObj, temp);
					}
					temp.add(ipInterface);
				}
				
				Iterator portIter = routesByPort.keySet().iterator();
				while (portIter.hasNext()) {
					gigEObj = (ISCSIPort)portIter.next();
					temp = (Collection)routesByPort.get(gigEObj);
					if (temp.size() > 0){
						try {
							gigEObj.removeIPRoutes(temp);
						} catch (Exception e1) {
							// A failure stops at that port; ports still ahead in the HashMap's
							// unspecified order are left unchanged.
							JOptionPane.showMessageDialog(IPRouteStep.this,"Failed to delete IP Route.\nReason: "
									+ e1.getMessage(),ERROR, JOptionPane.ERROR_MESSAGE);
							e1.printStackTrace();
							return ;
						}	
					}
				}
			}
		}

		@Override
		public void editAction(ActionEvent ae) { 
			// This local model hides the field but reads the same sorter model.
			IPRoutesTableModel model = (IPRoutesTableModel)ipTable.getTableSorter().getTableModel();
			IPRoute ipRoute   =  model.getRowObject(ipTable.getSelectedRow());
			if (ipRoute.getGigEPort().isOnline()) {
				JOptionPane.showMessageDialog(IPRouteStep.this
						, "Cannot edit IP Route.\n Reason: " +
						"Online, \n Edit IP Rotue in the iSCSI Administration Window."
						,ERROR, JOptionPane.ERROR_MESSAGE);
				return;
			}
			
			// The warning is shown before the dialog, only when the route's port is offline.
			JOptionPane.showMessageDialog(IPRouteStep.this,ISCSIConstants.getWarningMessage("IP Route"),"Warning",JOptionPane.WARNING_MESSAGE) ;
			
			try {
				new IPRouteAddEditDialog(ipTable,ae.getActionCommand(),wizardDlg,wizardModel) ;
			} catch (Exception e) {
				e.printStackTrace();
			} 
		} 
	}
}
