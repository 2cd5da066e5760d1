/*
 * Shows IKE and IPSec policies on two tabs, each a sorted table, and handles the parent panel's
 * add, edit, delete and refresh buttons. selectedTabIndex tracks the visible tab and chooses which
 * table edit and delete read from. Delete marks the chosen policies, saves them on a worker thread
 * through IPSecController, and then refreshes both models on the event thread. Selection listeners
 * enable the parent's edit and delete buttons according to how many rows are selected and whether
 * the license check passes.
 */
package com.obroren.web.admin.ipsec;

import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.common.ui.table.BSortedTable;
import com.obroren.dm.ip.ipsec.SecurityPolicy;
import com.obroren.dm.ip.ipsec.SecurityPolicyFactory;
import com.obroren.web.admin.IPSecPolicyAdminPanel;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableModel;

/**
 * Displays list of IKE and IPSec policies.
 * 
 */

public class IPPolicyPanel extends JPanel {

	private JTabbedPane policyTabPane;

	private JPanel ikePolicyPanel;

	private JPanel ipsecPolicyPanel;

	private BSortedTable ikePolicyTable;
	
	private BSortedTable ipsecPolicyTable; 

	private TableModel ikePolicyTableModel;

	private TableModel ipsecPolicyTableModel;			
	
	private Frame parent;
	
	private IPSecPolicyAdminPanel parentPnl;
			
	/**
	 * Kept current by TabChangeListener. 0 means the IKE tab and 1 means the IPSec tab.
	 */
	private int selectedTabIndex = 0;
	

	/**
	 * Constructor.
	 * 
	 */
	public IPPolicyPanel(Frame frm, IPSecPolicyAdminPanel pnl, String selectedTab) {
		super();
		this.parent = frm;
		this.parentPnl = pnl;

		// Any value other than "IKE" or "IPSec", including null, leaves the IKE tab selected.
		if("IKE".equals(selectedTab)) {
			this.selectedTabIndex = 0;
		}
		
		if("IPSec".equals(selectedTab)) {
			this.selectedTabIndex = 1;
		}
		
		initialize();
	}
	
	public IPPolicyPanel(IPSecPolicyAdminPanel pnl, String selectedTab) {
		this(null, pnl, selectedTab);
	}

	/**
	 * Responds to an edit button event.
	 * 
	 * @throws Exception
	 */
	public void editButtonAction (IPSecPolicyAddEditDialog dlg) throws Exception
	{
	    // With no row selected, getSelectedPolicy falls back to the first row.
	    SecurityPolicy policy = this.getSelectedPolicy(this.selectedTabIndex);
	    dlg.setPolicy (policy);
	    dlg.create();
	    dlg.showDialog();
	}
	
	/**
	 * Responds to an add button event.
	 * 
	 * @throws Exception
	 */
	public void addButtonAction (IPSecPolicyAddEditDialog dlg) throws Exception
	{

		// Each array lists the policy numbers still free. An empty array means that kind of policy
		// has reached its limit.
		int[] uncreatedIpsec = SecurityPolicyFactory.getInstance().getAllSecurityPolicies(false).getUnCreatedIPSecPolicyNum();		
		int[] uncreatedIke = SecurityPolicyFactory.getInstance().getAllSecurityPolicies(false).getUnCreatedIKEPolicyNum();
		
		if(uncreatedIpsec.length == 0 && uncreatedIke.length == 0) {
			JOptionPane.showMessageDialog(parent, "Cannot create new IPSec or IKE policy as maximum limit is reached.", 
							  			  "Maximum policy limit reached", 
							   			  JOptionPane.ERROR_MESSAGE);
		
			return;
		}
		
		// On the IKE tab with no IKE numbers left but IPSec numbers free, the error is shown and
		// the dialog still opens, switched to adding an IPSec policy. The IPSec tab mirrors this
		// the other way.
		if(policyTabPane.getSelectedIndex() == 0) {

			if(uncreatedIpsec.length > 0 && uncreatedIke.length == 0) { 
				JOptionPane.showMessageDialog(parent, "Cannot create new IKE policy as maximum limit is reached.", 
				"Maximum policy limit reached", 
				JOptionPane.ERROR_MESSAGE);
				dlg.setAddedPolicyType("IPSEC");
			
			}
			else {
				dlg.setAddedPolicyType("IKE");
			}
		}
		else if(policyTabPane.getSelectedIndex() == 1) {
			
			if(uncreatedIpsec.length == 0 && uncreatedIke.length > 0) {
				JOptionPane.showMessageDialog(parent, "Cannot create new IPSec policy as maximum limit is reached.", 
				"Maximum policy limit reached", 
				JOptionPane.ERROR_MESSAGE);
				dlg.setAddedPolicyType("IKE");
			}
			else {
				dlg.setAddedPolicyType("IPSEC");
			}
		}

		dlg.create();
		dlg.showDialog();
	}

	/**
	 * Responds to a delete button event.
	 * 
	 * @throws Exception
	 */
	public void deleteButtonAction () throws Exception
	{
	   final Collection policyList = new ArrayList();
	   SecurityPolicy[] policies = this.getSelectedPolicies(this.selectedTabIndex);
	   
	   for(int i=0; i<policies.length;i++) {
		   // Each selected policy gets object state 3 before the confirmation is asked.
		   policies[i].setObjectState(3);
		   policyList.add(policies[i]);
	   }
	   
	   int res = JOptionPane.showConfirmDialog(parent, "Are you sure you want to delete "+policies.length+" policy(s)", "Confirmation", JOptionPane.YES_NO_OPTION);
	   if(res == JOptionPane.YES_OPTION) {
		   
		   // The save runs off the event thread. Every UI change from this thread, including the
		   // cursor, is posted back with invokeLater.
		   Thread workerThread = new Thread(
		   				new Runnable() {
			   				public void run() {
			   					StringBuffer sb = new StringBuffer("Failed deletion of policy ");
			   					boolean isError = false;
			   					String errMsg = "";
					   			try {
								   SwingUtilities.invokeLater(new Runnable() {
									   public void run() {
										   setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
									   }
								   });

					   			  IPSecController.getInstance().saveIPSecPolicies(policyList);
					   			
					   			  Iterator it = policyList.iterator();
					   			  while(it.hasNext()) {
					   			  	SecurityPolicy spol = (SecurityPolicy)it.next();
					   			  	// After the save, each policy reports its own failure. errMsg
					   			  	// keeps only the last error message, while sb collects the key
					   			  	// of every failed policy.
					   			  	if(spol.hasError()) {
					   			  		isError = true;
										errMsg = spol.getSelfError().getError().getMessage();
					   			  		sb.append(spol.getKey()+" ");
					   			  	}
					   			  }
					   			  
					   			  // Declared final so the event-thread runnable can capture it. It
					   			  // is null when every policy succeeded.
					   			  final Exception failure = isError ? new Exception(errMsg+"\n " + sb.toString()) : null;
					   			  SwingUtilities.invokeLater(new Runnable() {
					   			  	public void run() {
					   			  		refreshAction();
					   			  		if(failure != null) {
					   			  			handleError(failure);
					   			  		} else {
					   			  			parentPnl.showLogMsg(policyList.size()+" Policies are deleted successfully");
					   			  		}
					   			  	}
					   			  });
					   			} catch (final Exception e) {
					   			  	SwingUtilities.invokeLater(new Runnable() {
					   			  		public void run() {
					   			  			handleError(e);
					   			  		}
					   			  	});
								}
					   			finally {
								   // invokeLater runs tasks in posting order, so the cursor is
								   // reset only after the refresh and message tasks queued above
								   // have run.
								   SwingUtilities.invokeLater(new Runnable() {
									   public void run() {
										   setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
									   }
								   });
								}
			   				}
		   				}
		   		);
		   		
	   		workerThread.start();
	   }

	}


	
	/**
	 * Responds to a refresh button event.
	 */
	public void refreshAction () 
	{
		// Each model is refreshed only if it exists. The casts assume the fields hold the concrete
		// models built in the panel getters.
		if(ikePolicyTableModel != null) {
			((IKEPolicyTableModel)ikePolicyTableModel).updateTableModel();			
			ikePolicyTable.updateUI();			
		}
		if(ipsecPolicyTableModel != null) {
			((IPSecPolicyTableModel)ipsecPolicyTableModel).updateTableModel();			
			ipsecPolicyTable.updateUI();
		}
	}
	
	/**
	 * Does nothing if the tab is already showing. Otherwise the change fires TabChangeListener,
	 * which updates selectedTabIndex.
	 */
	public void switchTab(int tabIndex) {
		if(tabIndex == policyTabPane.getSelectedIndex())
			return;
		
		policyTabPane.setSelectedIndex(tabIndex);
	} 
	

	/**
	 * Initializes the panel.
	 */
	private void initialize() {
		setLayout(new BorderLayout());
		add(getPolicyTabPane(), BorderLayout.CENTER);
	}

	private JTabbedPane getPolicyTabPane() {
		if (policyTabPane == null) {

			policyTabPane = new JTabbedPane();
			policyTabPane.setTabPlacement(JTabbedPane.BOTTOM);
			// The requested tab is saved first because adding the first tab selects index 0 and
			// fires the listener, which overwrites selectedTabIndex with 0.
			int requestedTab = this.selectedTabIndex;
			policyTabPane.addChangeListener(new TabChangeListener());
			
			// Both tables are built here, before any addTab call, so they already exist when the
			// listener fires during tab insertion.
			TitledPanel ikeTP = new TitledPanel(getIKEPolicyPanel(), "IKE Policies");
			TitledPanel ipsecTP = new TitledPanel(getIPSecPolicyPanel(), "IPSec Policies");
			
			policyTabPane.addTab("IKE", null, ikeTP, "View IKE Policies");
			policyTabPane.addTab("IPSec", null, ipsecTP, "View IPSec Policies");
			policyTabPane.setSelectedIndex(requestedTab);
		}
		
		return policyTabPane;
	}

	private JPanel getIKEPolicyPanel() {
		if (ikePolicyPanel == null) {
			// Built once, lazily. The same model and table objects are later used by refresh and
			// by selection lookup.
			ikePolicyTableModel = new IKEPolicyTableModel();

			ikePolicyTable = new BSortedTable(ikePolicyTableModel);
			ikePolicyTable.getSelectionModel().addListSelectionListener(new IPSecTableSelectionListener(ikePolicyTable));

			ikePolicyPanel = ikePolicyTable.getTableWithCustomHeader();
		}
		return ikePolicyPanel;
	}

	private JPanel getIPSecPolicyPanel() {
		if (ipsecPolicyPanel == null) {
			ipsecPolicyTableModel = new IPSecPolicyTableModel();
			ipsecPolicyTable = new BSortedTable(ipsecPolicyTableModel);
			ipsecPolicyTable.getSelectionModel().addListSelectionListener(new IPSecTableSelectionListener(ipsecPolicyTable));
			ipsecPolicyPanel = ipsecPolicyTable.getTableWithCustomHeader();
		}
		return ipsecPolicyPanel;
	}

	private SecurityPolicy getSelectedPolicy(int selectedTab) {

		int viewRowIndex = 0;
		SecurityPolicy policy = null;
		
		if(selectedTab == 0) {
			viewRowIndex = ikePolicyTable.getSelectedRow();
			if (viewRowIndex == -1)
			  viewRowIndex = 0;
		    // The column index equals getColumnCount, one past the last column. For
		    // IKEPolicyTableModel this returns the row's policy object, and the cast needs the
		    // IPSec model to do the same.
		    policy = (SecurityPolicy)ikePolicyTableModel.getValueAt(viewRowIndex, ikePolicyTableModel.getColumnCount());
		}
		else if(selectedTab == 1) {
			 viewRowIndex = ipsecPolicyTable.getSelectedRow();
			if (viewRowIndex == -1)
				viewRowIndex = 0;
			 policy = (SecurityPolicy)ipsecPolicyTableModel.getValueAt(viewRowIndex, ipsecPolicyTableModel.getColumnCount());
		}
	
		return policy;
	}
	
	/**
	 * Returns an empty array when nothing is selected, and null for a tab index other than 0 or 1.
	 */
	private SecurityPolicy[] getSelectedPolicies(int selectedTab) {
		
		int[] selectedRows = null;
		SecurityPolicy[] policies = null;
		
		if(selectedTab == 0) {
			selectedRows = ikePolicyTable.getSelectedRows();		
			policies = new SecurityPolicy[selectedRows.length];
			
			for(int idx=0; idx < selectedRows.length; idx++)
		  	  policies[idx] = (SecurityPolicy)ikePolicyTableModel.getValueAt(selectedRows[idx], ikePolicyTableModel.getColumnCount());
		}
		else if(selectedTab == 1) {
			selectedRows = ipsecPolicyTable.getSelectedRows();		
			policies = new SecurityPolicy[selectedRows.length];

			for(int idx=0; idx < selectedRows.length; idx++)
		  	   policies[idx] = (SecurityPolicy)ipsecPolicyTableModel.getValueAt(selectedRows[idx], ipsecPolicyTableModel.getColumnCount());
		}
		
		
		return policies;
	}

	/**
	 * The same text, prefixed with a space, goes to a modal dialog and to the parent panel's error
	 * display.
	 */
	private void handleError (Exception e)
	{
		String errorDialogTitle = "Error";
		StringBuffer userMessage = new StringBuffer(" ");

	    userMessage.append(e.getMessage());

		JOptionPane.showMessageDialog (
			this,
			userMessage.toString(),
			errorDialogTitle,
			JOptionPane.ERROR_MESSAGE);			

		parentPnl.showErrorMsg(userMessage.toString());
	}
	
	/**
	 * Clears the selection in the hidden table, which fires its selection listener and disables
	 * edit and delete until a row on the visible tab is chosen.
	 */
	private class TabChangeListener implements ChangeListener {
		public void stateChanged(ChangeEvent evt) {
			JTabbedPane pane = (JTabbedPane)evt.getSource();
			selectedTabIndex = pane.getSelectedIndex();
			
			if(selectedTabIndex == 1) {
				//clear selections if any in ike policy table
				int[] selectedRows = ikePolicyTable.getSelectedRows();
				if(selectedRows.length > 0) {
					// The range runs from 0 to getRowCount(), one past the last row, so every row
					// is deselected.
					ikePolicyTable.getSelectionModel().removeSelectionInterval(0,ikePolicyTable.getRowCount());
					ikePolicyTable.updateUI();
				}
			}
			else if(selectedTabIndex == 0) {
				//clear selections if any in ipsec policy table
				int[] selectedRows = ipsecPolicyTable.getSelectedRows();
				if(selectedRows.length > 0) {
					ipsecPolicyTable.getSelectionModel().removeSelectionInterval(0,ipsecPolicyTable.getRowCount());
					ipsecPolicyTable.updateUI();
				}
			}
		}
	}
	
	/**
	 * Both buttons are first disabled. Edit is then re-enabled only for exactly one selected row,
	 * and delete for one or more, in each case only if isFCIPLicensePresent returns true.
	 */
	private class IPSecTableSelectionListener implements ListSelectionListener {
		
		JTable table;
		
		public IPSecTableSelectionListener(JTable table) {
			this.table = table;
		}
		
		public void valueChanged (ListSelectionEvent event) {
			int[] selectedRows = table.getSelectedRows();   
			
			if (parentPnl.getEditButton() != null)
			  parentPnl.getEditButton().setEnabled (false);


			if (parentPnl.getDeleteButton() != null)
			  parentPnl.getDeleteButton().setEnabled (false);

			if(selectedRows.length == 1) {
			 parentPnl.getEditButton().setEnabled
			 (parentPnl.isFCIPLicensePresent());
			}
			if(selectedRows.length > 0) {
			 parentPnl.getDeleteButton().setEnabled
			 (parentPnl.isFCIPLicensePresent());
			}


		}
	}

	
}
