/*
 * Swing panel for administering IP filter policies: an action bar of policy buttons, an "Accepts
 * Distribution" checkbox and a sorted table of policies. The constructor wires every button to one
 * IPFilterPolicyEvents listener, registers a TransactionInProgressHandler with IPFilterController,
 * then builds the layout; loadData must be called afterwards to fill the checkbox and table. Each
 * table selection change re-runs evaluateButtonStatus, which enables buttons from the selected-row
 * count, the limit of 8 policies, and each policy's read-only and active status. Toggling the
 * checkbox asks for confirmation, runs the local-accept call through a SwingWorker behind a
 * progress window, then reloads the stored setting; failures go through handleError.
 */
package com.obroren.web.admin.ipfilter;

import com.obroren.common.ui.components.BFoldableActionBar;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.common.ui.table.BSortedTable;
import com.obroren.common.ui.util.SwingWorker;
import com.obroren.da.OperationException;
import com.obroren.da.TransactionInProgressException;
import com.obroren.da.TransactionInProgressHandlerI;
import com.obroren.dm.DaoException;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.ipfilter.IPFilterConfig;
import com.obroren.dm.ipfilter.IPFilterPolicy;
import com.obroren.dm.ipfilter.IPFilterPolicyContainer;
import com.obroren.dm.ipfilter.IPFilterPolicyFactory;
import com.obroren.dm.ipfilter.dao.IPFilterController;
import com.obroren.dm.ipfilter.dao.IPFilterPolicyDaoImpl;
import com.obroren.transport.OperationError;
import com.obroren.web.admin.IPFilterAdminPanel;
import com.obroren.web.admin.ipfilter.events.IPFilterPolicyEvents;
import com.obroren.web.admin.ipfilter.model.IPFilterTableModel;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public final class IPFilterMainPanel extends JPanel {
    
	private BFoldableActionBar actionBar = null;
    private BSortedTable ipFilterTable = null;
    private IPFilterTableModel filterModel = null;
    private JPanel generalPanel = null;

	// JButtons
	private JButton createPolicyBtn = null;
	private JButton modifyPolicyBtn = null;
	private JButton showPolicyBtn = null;
	private JButton deletePolicyBtn = null;
	private JButton clonePolicyBtn = null;
	private JButton activatePolicyBtn = null;
	private JButton distributePolicyBtn = null;
	private JCheckBox acceptDistributionCheckBox = null;

	// Listeners
	private IPFilterPolicyEvents policyButtonEvents = null;

	private UIContextRenderer r_createBtn;
	private UIContextRenderer r_modifyBtn;
        private UIContextRenderer r_showBtn;
	private UIContextRenderer r_deleteBtn;
	private UIContextRenderer r_cloneBtn;
	private UIContextRenderer r_activateBtn;
	private UIContextRenderer r_distributeBtn;
	private UIContextRenderer r_acceptsdistributeBtn;


	/**
	 * Parent for the confirmation dialogs, the progress window, error dialogs and the transaction
	 * handler.
	 */
	private Frame parentFrame;
    /**
     * Passed to IPFilterPolicyEvents and also returned by getLogPanel as the target for log
     * messages.
     */
    IPFilterAdminPanel launchPanel;

    public IPFilterMainPanel( Frame parentFrame, IPFilterAdminPanel launchPanel ) {
    	this.parentFrame = parentFrame;
    	this.launchPanel = launchPanel;
		// Must run before initialize: buildActionButtons hands policyButtonEvents to every button,
		// so reversing the order would register a null listener.
		createbuttonActionListener();

		// initialize DAO and register transaction handler
		IPFilterPolicyDaoImpl.getIPFilterPolicyDaoImpl();
		// The handler's dialogs are parented to parentFrame, and it replaces whatever handler the
		// controller held before.
		IPFilterController.getIPFilterController()
		    .setTransactionHandler(
		    		new TransactionInProgressHandler(parentFrame));

		initialize();
    }

    public Frame getParentFrame(){
    	return this.parentFrame;
    }

	public void createbuttonActionListener() {
		policyButtonEvents = new IPFilterPolicyEvents(this, launchPanel);
	}

	/**
     * This method initializes this
     *
     */
    private void initialize() {
        setLayout( new BorderLayout() );
        add( getContainerPanel(), BorderLayout.CENTER );

        setSize(400, 300);
    }

    /**
     * This method initializes jPanel
     *
     * @return javax.swing.JPanel
     */
    private JPanel getContainerPanel() {
        JPanel containerPanel = new JPanel();
        containerPanel.setLayout( new BoxLayout(containerPanel, BoxLayout.Y_AXIS) );

        containerPanel.add( getActionBar(), null );
		containerPanel.add( getGeneralPanel(), null);
		containerPanel.add( getIpFilterTablePanel(), null);
        containerPanel.add( Box.createVerticalGlue() );

        // The returned panel is the titled wrapper around the vertical box, not the box itself.
        TitledPanel panel = new TitledPanel( containerPanel, "IP Filter Policy Administration" );

        return panel;
    }
    
    private JPanel getActionBar(){
        // Created once; buildActionButtons reads the actionBar field, so it must be assigned
        // before that call.
        if ( actionBar == null ) {
        	actionBar = new BFoldableActionBar();
        	buildActionButtons();
		}
        return actionBar;
	}

    private JPanel getGeneralPanel(){
    	if ( generalPanel == null ) {
    		generalPanel = new BPanel();
    		// The checkbox field stays null until this runs, and loadlocalDistribution
    		// dereferences it, so loading must follow initialize.
    		acceptDistributionCheckBox = new JCheckBox();
    		r_acceptsdistributeBtn = new DefaultUIContextRenderer(
    			acceptDistributionCheckBox, "SA_IPFILTER_ACCEPTS_DISTRIBUTE_Btn");
    		// Same beforeActive-then-render pairing that each button in buildActionButtons
    		// receives, keyed by its own id string.
    		r_acceptsdistributeBtn.beforeActive();
    		r_acceptsdistributeBtn.render();

    		generalPanel.add(new JLabel("Accepts Distribution"),
    			BPanel.LABEL_CONSTRAINTS);
    		generalPanel.add( acceptDistributionCheckBox,
    			BPanel.TEXT_FILED_CONSTRAINTS );
    		acceptDistributionCheckBox.addActionListener(
    			new ActionListener() {
    			public void actionPerformed( ActionEvent e ) {

    				// The listener runs after Swing has toggled the box, so isSelected is the new
    				// state and picks the accept or reject question.
    				boolean isSelected =
    					acceptDistributionCheckBox.isSelected();
    				StringBuffer txt = new StringBuffer(100);
    				if (isSelected ) {
    					txt.append(
    						"Do you want to set distribution to local accept?");
    				} else {
    					txt.append(
    						"Do you want to set distribution to local reject?");
    				}
    				performLocalDistribution(isSelected, txt);
    		    }
    		});
    	}
    	return generalPanel;
    }

    private void performLocalDistribution(boolean isSelected, StringBuffer txt){
        int option = JOptionPane.showConfirmDialog(
        	this.parentFrame,
    		txt.toString(),
		"Local Accept Distribution",	JOptionPane.YES_NO_OPTION);

	// Only a Yes answer sends anything; the config carries a fixed action string and Accept or
	// Reject taken from the new checkbox state.
	if ( option == JOptionPane.YES_OPTION ) {
	  IPFilterConfig config = new IPFilterConfig();
	  config.setAction("fddcfglocal");
	  IPFilterConfig.PERM perm =
	    isSelected ? IPFilterConfig.PERM.Accept : IPFilterConfig.PERM.Reject;
	  config.setPermission(perm);

	  try {
	    // construct does the work and returns the progress window; finished gets that same window
	    // back through get() to close it.
	    SwingWorker worker =
	      new SwingWorker() {
		public Object construct() {
		  IPFilterProgressWindow window =
		    new IPFilterProgressWindow(
		      "IP Filter Policy Distribution", parentFrame
		    );
		  try {
		    window.setIndeterminate(true);
		    window.startIndeterminate();
		    IPFilterPolicyDaoImpl.getIPFilterPolicyDaoImpl()
		      .localAccept(config);
		  } catch (Exception e) {
		    // On failure the window is stopped and an error shown here, and finished still runs
		    // its own stop and reload, so the checkbox is reset from getLocalDistribution.
		    window.stop();
		    handleError(e);
		  }
		  return window;
		}

		public void finished() {
		  IPFilterProgressWindow window = (IPFilterProgressWindow)get();
		  window.stop();
		  // Reloading makes the checkbox show the stored setting rather than the user's click.
		  loadlocalDistribution();
		}
	      };	    			
	      worker.start();
	  } catch (Exception e1) {
	    // Catches only failures in creating or starting the worker; errors from the DAO call are
	    // handled inside construct.
	    e1.printStackTrace();
	  }	    			
	} else {
	    // On No the checkbox is switched back, since Swing had already toggled it before the
	    // question.
	    acceptDistributionCheckBox.setSelected(!isSelected);
	}
    }

    public BSortedTable getIpFilterTable() {
		return ipFilterTable;
	}

	public IPFilterPolicy getSelectedPolicy() {
		// Meant for the single-selection case; the show, modify and activate buttons are enabled
		// only when exactly one row is selected.
		int row = ipFilterTable.getSelectedRow();
		IPFilterPolicy policy = ((IPFilterTableModel)ipFilterTable
				.getOriginalModel()).getRowObject(row);
		return policy;

	}

	/*
	 * Returns the list of policies that user selected
	 * in the main panel as an arraylist
	 */

	public ArrayList getSelectedPolicies() {
		// Policies come out in the order getSelectedRows reports; no selection gives an empty
		// list.
		int rows [] = ipFilterTable.getSelectedRows();
		ArrayList list = new ArrayList();
		for(int i = 0; i < rows.length; i++){
			IPFilterPolicy policy = ((IPFilterTableModel)ipFilterTable
					.getOriginalModel()).getRowObject(rows[i]);
			list.add(policy);
		}

		return list;
	}

    /**
     * This method initializes jPanel
     *
     * @return javax.swing.JPanel
     */
    private JPanel getIpFilterTablePanel() {
        if ( ipFilterTable == null ) {
        	// The model is kept in filterModel so loadData can replace its rows later.
        	filterModel = new IPFilterTableModel();
 			ipFilterTable = new BSortedTable(filterModel);

 			// Each selection change re-evaluates every button's enabled state.
 			ipFilterTable.getSelectionModel().addListSelectionListener( new TableSelectionListener() );
		}

        // The table wrapped with its custom header is what goes into the layout, not the bare
        // table.
        return ipFilterTable.getTableWithCustomHeader();
    }


	private void buildActionButtons() {


		// All seven buttons share policyButtonEvents, and the separator splits create, edit, show
		// and delete from clone, activate and distribute.
		createPolicyBtn = actionBar.addActionButton(
		    IPFilterConstants.CREATE_POLICY,
		    IPFilterConstants.CREATE_POLICY_TIP, policyButtonEvents
		);

		modifyPolicyBtn = actionBar.addActionButton(
		    IPFilterConstants.MODIFY_POLICY,
		    IPFilterConstants.MODIFY_POLICY_TIP, policyButtonEvents
		);

                showPolicyBtn = actionBar.addActionButton(
		    IPFilterConstants.SHOW_POLICY,
		    IPFilterConstants.SHOW_POLICY_TIP, policyButtonEvents
		);

		deletePolicyBtn = actionBar.addActionButton(
		    IPFilterConstants.DELETE_POLICY,
		    IPFilterConstants.DELETE_POLICY_TIP, policyButtonEvents
		);

		actionBar.addSeparator();

		clonePolicyBtn = actionBar.addActionButton(
		    IPFilterConstants.CLONE_POLICY,
		    IPFilterConstants.CLONE_POLICY_TIP, policyButtonEvents
		);

		activatePolicyBtn = actionBar.addActionButton(
		    IPFilterConstants.ACTIVATE_POLICY,
		    IPFilterConstants.ACTIVATE_POLICY_TIP, policyButtonEvents
		);
		
		distributePolicyBtn = actionBar.addActionButton(
		    IPFilterConstants.DISTRIBUTE_POLICY,
		    IPFilterConstants.DISTRIBUTE_POLICY_TIP, policyButtonEvents
		);

		r_createBtn = new DefaultUIContextRenderer(
		    createPolicyBtn, "SA_IPFILTER_Create_Btn"
		);
	        r_createBtn.beforeActive();
		r_createBtn.render();

		r_modifyBtn = new DefaultUIContextRenderer(
		    modifyPolicyBtn, "SA_IPFILTER_Edit_Btn"
		);
	        r_modifyBtn.beforeActive();
		r_modifyBtn.render();

		r_showBtn = new DefaultUIContextRenderer(
		    modifyPolicyBtn, "SA_IPFILTER_Show_Btn"
		);
        	r_showBtn.beforeActive();
		r_showBtn.render();

		r_deleteBtn = new DefaultUIContextRenderer(
		       deletePolicyBtn, "SA_IPFILTER_Delete_Btn"
		);
                r_deleteBtn.beforeActive();
		r_deleteBtn.render();

		r_cloneBtn = new DefaultUIContextRenderer(
		       clonePolicyBtn, "SA_IPFILTER_Clone_Btn"
		);
                r_cloneBtn.beforeActive();
		r_cloneBtn.render();

		r_activateBtn = new DefaultUIContextRenderer(
		    activatePolicyBtn, "SA_IPFILTER_Activate_Btn"
		);
                r_activateBtn.beforeActive();
		r_activateBtn.render();

		r_distributeBtn = new DefaultUIContextRenderer(
		    distributePolicyBtn, "SA_IPFILTER_DISTRIBUTE_Btn"
		);
                r_distributeBtn.beforeActive();
		r_distributeBtn.render();

	}

	public void loadData() {
		// The checkbox is loaded before the policies, and a failure there is only printed, so the
		// table still loads.
		loadlocalDistribution();
		IPFilterPolicyFactory factory = IPFilterPolicyFactory.getInstance();
		IPFilterPolicyContainer container = 
			factory.getAllIPFilterPolicies(true);

		Collection values = container.getPolicies();

		// The table rows are replaced wholesale with a copy of the container's policies before the
		// change is fired.
		filterModel.updateData( new ArrayList( values ) );
		filterModel.fireTableDataChanged();

        // Re-evaluated after loading because the create and clone rules depend on the new row
        // count.
        evaluateButtonStatus();
        getLogPanel().showLogMsg( "Retrieve IPfilter Policies from the switch.\n" );
	}

    private void loadlocalDistribution() {
	try {
		IPFilterPolicyDaoImpl config =
			IPFilterPolicyDaoImpl.getIPFilterPolicyDaoImpl();
		IPFilterConfig ipconfig = config.getLocalDistribution();
		// Only a permission equal to Accept checks the box; any other value clears it.
		boolean selected =
			ipconfig.getPermission().equals(IPFilterConfig.PERM.Accept);
		acceptDistributionCheckBox.setSelected(selected);
		getLogPanel().showLogMsg(
			"Retrieve Distribution Parameters from the switch.\n" );
	} catch (Exception e) {
		// On failure the checkbox keeps its previous state and the success log line is not
		// written.
		e.printStackTrace();
	}			
    }

    class TableSelectionListener implements ListSelectionListener {
        public void valueChanged( ListSelectionEvent me ) {
            evaluateButtonStatus();
        }
    }

    private void evaluateButtonStatus() {
    	boolean deleteButtonEnable = evaluateDeleteButtonStatus();

        // enable the clone button if only one row is selected and the total
    	// policies are below 8

    	boolean cloneButtonEnable =
    		( ipFilterTable.getSelectedRowCount() == 1 ) &&
	    		(filterModel.getRowCount() < 8 );

    	boolean activateButtonEnable = evaluateActivateButtonStatus();
    	boolean modifyButtonEnable = evaluateModifyButtonStatus();
		boolean createButtonEnable = evaluateCreateButtonStatus();
		// show button is enabled whenever exactly one row is selected
		boolean showButtonEnable = (ipFilterTable.getSelectedRowCount() == 1);

    	actionBar.setButtonEnabled( IPFilterConstants.CLONE_POLICY,
    	    cloneButtonEnable );
    	actionBar.setButtonEnabled( IPFilterConstants.DELETE_POLICY,
    	    deleteButtonEnable );
    	actionBar.setButtonEnabled( IPFilterConstants.ACTIVATE_POLICY,
    	    activateButtonEnable );
    	actionBar.setButtonEnabled( IPFilterConstants.MODIFY_POLICY,
    	    modifyButtonEnable );
    	actionBar.setButtonEnabled( IPFilterConstants.CREATE_POLICY,
		    createButtonEnable );
    	actionBar.setButtonEnabled( IPFilterConstants.SHOW_POLICY,
	    showButtonEnable );
    }

    private boolean evaluateCreateButtonStatus() {
    	// False only when the table holds exactly 8 policies; for example, 7 rows gives true.
    	return !(filterModel.getRowCount() == 8);

	}

	// enable activate button if single row is selected and the policy
    // is not the active policy
    private boolean evaluateActivateButtonStatus() {
    	boolean enable = true;
    	// Enabled only for a single selected policy whose status is not Active.
    	if ( ipFilterTable.getSelectedRowCount() != 1 ) {
    		enable = false;
    	} else {
    		int row = ipFilterTable.getSelectedRow();
        	IPFilterPolicy policy =
        		((IPFilterTableModel)ipFilterTable
        				.getOriginalModel()).getRowObject(row);
        	if ( policy.getIpFilterPolicyStatus().equals(
        			IPFilterPolicy.POLICY_STATUS.Active )) {
        		enable = false;
        	}
    	}
		return enable;
    }

    private boolean evaluateModifyButtonStatus() {
    	boolean enable = true;
    	// Requires exactly one selected row, and a read-only policy disables it.
    	if ( ipFilterTable.getSelectedRowCount() != 1 ) {
    		return false;
    	} else {
    		int row = ipFilterTable.getSelectedRow();
        	IPFilterPolicy policy =
        		((IPFilterTableModel)ipFilterTable
        				.getOriginalModel()).getRowObject(row);
        	if ( policy.isReadOnly() ) {
        		enable = false;
        	}
    	}
		return enable;
	}

    private boolean evaluateDeleteButtonStatus() {
    	boolean enable = true;

    	// With at least one row selected, the loop stops at the first read-only or active policy;
    	// selecting three policies where the second is active disables delete.
    	if ( ipFilterTable.getSelectedRowCount() < 1 ) {
    		enable = false;
    	} else  {
			boolean readonly = false;
			boolean active = false;

			int[] row = ipFilterTable.getSelectedRows();
        	for ( int i = 0; i < row.length; i++ ) {
	    		IPFilterPolicy policy =
	    			((IPFilterTableModel)ipFilterTable.getOriginalModel())
	    				.getRowObject(row[i]);
	    	    if ( policy.isReadOnly() ) {
	    			readonly = true;
	    			break;
	    		} else if ( policy.getIpFilterPolicyStatus()
	    				.equals(IPFilterPolicy.POLICY_STATUS.Active ) ) {
	    			active = true;
	    			break;
	    		}
	    	}
        	if ( readonly || active ) {
    			enable = false;
    		}
    	}
    	return enable;
    }

    public IPFilterAdminPanel getLogPanel() {
    	return this.launchPanel;
    }
    
	/**
	 * Given to IPFilterController by the constructor; shouldAbort returns true only when the
	 * transaction is abortable and the user answers Yes, and a non-abortable one shows an error
	 * and returns false.
	 */
	public class TransactionInProgressHandler
	                     implements TransactionInProgressHandlerI {

		private Component parent = null;
		
		public TransactionInProgressHandler( Component parent ) {
			this.parent = parent;
		}

		public boolean shouldAbort( TransactionInProgressException ex ) {
			if ( ex.isAbortable() ) {
				String message = "A Transaction is in progress\n.";
				StringBuffer msg = new StringBuffer(100);
				msg.append( ex.getSimplifiedMessage() );

				msg.append(
				    "\n\nDo you want to abort this transaction and proceed with your transaction?"
				);

				int option = JOptionPane.showConfirmDialog(
				    parent,
				    msg.toString(),
					"Abort Transaction",
					JOptionPane.YES_NO_OPTION
				);

				return option == JOptionPane.YES_OPTION;
			} else {
				StringBuffer msg = new StringBuffer(100);
				msg.append( ex.getSimplifiedMessage() );
				msg.append("\n\nYou cannot proceed until the transaction is finished.");
				JOptionPane.showMessageDialog(
					parent,	msg.toString(),
				    "Transaction in progress",
				    JOptionPane.ERROR_MESSAGE
				);
			}
			return false;
		}
	}
	
	/*
	 * Shows a warning dialog for DAO warnings, otherwise a failure dialog.
	 */
	private void handleError(Exception e) {
		
		String errorMessage = e.getMessage();
		String errorDialogTitle;
		StringBuffer userMessage;
				
		// When the cause is an OperationException, its per-error descriptions replace the plain
		// exception message.
		if (e.getCause() instanceof OperationException) {

			errorMessage = 
				getSimplifiedMessage((OperationException)e.getCause()); 

		}
		
		if (e instanceof DaoException){
			DaoException de = (DaoException) e;

			// A DaoException marked as a warning gets a warning dialog without the "Failed: "
			// prefix and stops here.
			if (de.isWarning()){

				userMessage = new StringBuffer();											
				errorDialogTitle = "Succeeded with Warnings";
				userMessage.append( ErrorInfo.getGUIFriendlyString( errorMessage, 40 ) );

				JOptionPane.showMessageDialog(
						parentFrame,
					userMessage.toString(),
				    errorDialogTitle,
				    JOptionPane.WARNING_MESSAGE
				);
				
				return;				
			} 			
		}

		// Every other case, including a DaoException that is not a warning, ends in the "Failed"
		// error dialog.
		errorDialogTitle = "Failed";
		userMessage = new StringBuffer("Failed: ");
		userMessage.append( ErrorInfo.getGUIFriendlyString( errorMessage, 40 ) );

		JOptionPane.showMessageDialog(
				parentFrame,
			userMessage.toString(),
		    errorDialogTitle,
		    JOptionPane.ERROR_MESSAGE
		);
	}
	
	public  String getSimplifiedMessage(OperationException oe){
		// Without an error map the exception's own message is used.
		if (oe.getOperationErrors() == null){
			return oe.getMessage();
		}
		
		StringBuffer sbuf = new StringBuffer();
		Collection c = oe.getOperationErrors().values();
		// Each map value is a collection of OperationError; each description is added with its own
		// newline, so errors "A" and "B" give "A\nB\n".
		for (Iterator iterator = c.iterator(); iterator.hasNext();) {
			java.util.Collection errors =
				(java.util.Collection) iterator.next();
			for (Iterator iterator2 = errors.iterator();
				iterator2.hasNext();
			) {
				OperationError error = (OperationError) iterator2.next();
				error.getSeverityDescription();
				String description = error.getDescription();
				sbuf.append(description).append('\n');
			}
			
		}
		return sbuf.toString();        
	}
}
