/*
 * Shows the fabric wide consistency scope of two distributable ACL policies in an editable two-row
 * table, where row 0 is SCC and row 1 is DCC, and saves changes made to it. loadData fetches the
 * policies on a SwingWorker and copies the SCC and DCC scopes into policyModel on the event
 * thread, keeping the fetched FWCPolicy in fwcPolicy as the baseline. apply compares policyModel
 * with that baseline, checks that each changed policy accepts distribution, asks the user to
 * confirm, and then writes through ACLController on a plain thread before reloading. Permission
 * rules and the fabric's security state can only disable the table, never enable it.
 */
package com.obroren.web.admin.acl.view;

import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.common.ui.util.SwingWorker;
import com.obroren.da.OperationException;
import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dm.DaoException;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Switch;
import com.obroren.dm.access.PermissionType;
import com.obroren.dm.acl.ACLPoliciesContainer;
import com.obroren.dm.acl.ACLPoliciesFactory;
import com.obroren.dm.acl.DCCPoliciesContainer;
import com.obroren.dm.acl.FWCPolicy;
import com.obroren.dm.acl.SCCPolicyContainer;
import com.obroren.dm.acl.dao.ACLPolicyDaoImpl;
import com.obroren.transport.OperationError;
import com.obroren.web.admin.DistributionAdminPanel;
import com.obroren.web.admin.MainPanel;
import com.obroren.web.admin.acl.model.PolicyTableModel;
import com.obroren.web.common.BlurGlassPane;
import com.obroren.wtcommon.access.AbstractUIContextRenderer;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class DistributionTabPanel extends BPanel
{
    private JScrollPane  policyPane = null;
    private JTable policyTable = null;
    /**
     * Created together with the table in getPolicyTable. The combo renderer and every scope read
     * or write go through it, so the table must exist before any of them run; the constructor's
     * initialize builds the table through the panel getters.
     */
    private PolicyTableModel policyModel = null;
    private BPanel fwcpContainerPanel = null;
    private JLabel infoLabel = null;
	private TitledPanel fwcpPanel = null;
	/**
	 * Baseline for change detection, set only by a successful refreshFWCPData. Until then it is
	 * null, and applyChangeRequired and apply treat the panel as unchanged.
	 */
	private FWCPolicy fwcPolicy = null;
	private DistributionAdminPanel parentPanel = null;
	
	/**
	 * Created in applyRBAC and kept so that finalize can pair afterDeactive with the beforeActive
	 * call made there.
	 */
	private UIContextRenderer r_distributionTable;

    public DistributionTabPanel( DistributionAdminPanel parentPanel )
    {
        super();
        this.parentPanel = parentPanel;
        initialize();

        // Both calls can only disable the table. renderView never calls setEnabled(true), so on a
        // secured fabric the table stays disabled even with full access.
        setSecurityStatus();
        applyRBAC();
    }

    /**
     * This method initializes this
     *
     * @return void
     */
    private void initialize()
    {
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints1.fill = GridBagConstraints.NONE;
        gridBagConstraints1.weightx = 1.0D;
        gridBagConstraints1.weighty = 1.0D;
        gridBagConstraints1.ipadx = 0;
        // Adds 50 pixels of internal height to the titled panel. The insets keep it 10 pixels from
        // the left, right and bottom edges and 5 from the top.
        gridBagConstraints1.ipady = 50;
        gridBagConstraints1.insets = new Insets(5, 10, 10, 10);
        gridBagConstraints1.gridy = 0;
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.insets = new Insets(39, 0, 20, 10);
        gridBagConstraints.gridy = 1;
        gridBagConstraints.ipadx = 45;
        gridBagConstraints.anchor = GridBagConstraints.SOUTHEAST;
        gridBagConstraints.gridx = 0;
        this.setLayout(new GridBagLayout());
        this.setSize(568, 257);
        this.add(getFWCPTitledPanel(), gridBagConstraints1);
    }

	private void setSecurityStatus()
	{
		com.obroren.dm.Switch.Switch sw = AdvSwitchFactory.getInstance().getSwitch(false);
		// A secured fabric turns the whole table read-only, and its tooltip explains why.
		if (sw.isSecuredFabric())
		{
			getPolicyTable().setEnabled(false);
			getPolicyTable().setToolTipText("Cannot modify distribution parameters when security is enabled");
		}//if
	}//setSecurityStatus

	private void applyRBAC()
	{
		r_distributionTable = new TableUIContextRenderer(getPolicyTable(), "SA_DIST_Entry_Table");
		// The entity ID names the permission entry that governs this table. TableUIContextRenderer
		// below decides the table's enabled state and tooltip for each permission type.
		r_distributionTable.beforeActive();
	}

	/**
	 * This runs only when the garbage collector reclaims the panel, so the time of deactivation is
	 * not tied to the panel leaving the screen. super.finalize still runs after the renderer is
	 * deactivated.
	 */
	protected void finalize() throws Throwable
	{
		//post the deactive permission
		r_distributionTable.afterDeactive();
		super.finalize();
	}

    /**
     * This method initializes jScrollPane
     *
     * @return javax.swing.JScrollPane
     */
    private JScrollPane getPolicyPane()
    {
        if( policyPane == null )
        {
            policyPane = new JScrollPane();
            policyPane.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
            // A fixed preferred size of 480x330. The constraint in getFabricWideConsistencyPanel
            // adds 350x50 of padding to it.
            policyPane.setPreferredSize(new Dimension(480, 330));
            policyPane.setViewportView(getPolicyTable());
        }//if
        return policyPane;
    }

    /**
     * This method initializes jTable
     *
     * @return javax.swing.JTable
     */
    public JTable getPolicyTable()
    {
        if( policyTable == null )
        {
            policyTable = new JTable();
            policyModel = new PolicyTableModel();
            policyTable.setModel(policyModel);
            policyTable.setPreferredSize(new Dimension(50, 40));
            policyTable.setRowHeight(20);
            policyTable.setBounds(new Rectangle(0, 0, 0, 0));
            // Column 1 holds the scope. Both the editor and the renderer offer
            // PolicyTableModel.validValues, and a scope int indexes that array, as
            // checkForConfirmationDialog does with validValues[sccPolicy].
            int vColIndex = 1;
            String[] values = PolicyTableModel.validValues;

            TableColumn col = policyTable.getColumnModel().getColumn(vColIndex);
            col.setCellEditor(new PolicyComboBoxEditor(values));
            col.setCellRenderer(new PolicyComboBoxRenderer(values));
            policyTable.setEditingColumn(1);
            // Only one row can be selected at a time.
            policyTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        }//if

        return policyTable;
    }//getPolicyTable

    
    /**
     * A combo box cell editor. DefaultCellEditor commits the chosen item to the model through
     * setValueAt when editing stops.
     */
    public class PolicyComboBoxEditor extends DefaultCellEditor {
       
    	public PolicyComboBoxEditor(String[] items) {
          super(new JComboBox(items));
        }//PolicyComboBoxEditor
    }//PolicyComboBoxEditor
	

    /**
     * A single combo box instance paints every cell of column 1. It is reconfigured with each
     * cell's value before that cell is drawn.
     */
    public class PolicyComboBoxRenderer extends JComboBox implements TableCellRenderer 
    {       
        public PolicyComboBoxRenderer(String[] items)
        {
			super(items);
        }//PolicyComboBoxRenderer

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) 
        {
            setSelectedItem(value);
            //Update the model without change notification.
            policyModel.onlyUpdateModel(value,row,column);
            return this;
        }//getTableCellRendererComponent
    }//PolicyComboBoxRenderer


    /**
     * This method initializes the Fabric Wide Consistency panel
     *
     * @return com.obroren.common.ui.panel.BPanel
     */
    private BPanel getFabricWideConsistencyPanel()
    {
        if( fwcpContainerPanel == null )
        {
			GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
            gridBagConstraints3.gridx = 0;
            gridBagConstraints3.ipadx = 68;
            gridBagConstraints3.insets = new Insets(5, 5, 0, 0);
            gridBagConstraints3.anchor = GridBagConstraints.NORTHWEST;
            gridBagConstraints3.weightx = 1.0D;
            gridBagConstraints3.fill = GridBagConstraints.HORIZONTAL;
            gridBagConstraints3.weighty = 1.0d;
            gridBagConstraints3.gridy = 0;
            GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
            gridBagConstraints2.fill = GridBagConstraints.NONE;
            gridBagConstraints2.gridy = 1;
            // Widens the scroll pane by 350 pixels. Because weightx is 0, it gets no extra width
            // when the panel grows.
            gridBagConstraints2.ipadx = 350;
            gridBagConstraints2.ipady = 50;
            gridBagConstraints2.weightx = 0.0;
            gridBagConstraints2.weighty = 1.0;
            gridBagConstraints2.anchor = GridBagConstraints.NORTHWEST;
            gridBagConstraints2.insets = new Insets(0, 5, 0, 0);
            gridBagConstraints2.gridx = 0;
            // Stacks the description label and the FICON note vertically in row 0, above the
            // table.
            JPanel labelPanel = new JPanel();
            labelPanel.setLayout(new BoxLayout(labelPanel, BoxLayout.PAGE_AXIS));		

            infoLabel = new JLabel();
            infoLabel.setText("The tab configures the Fabric Wide Consistency behavior of distributable ACL policies");
            labelPanel.add(infoLabel);
			
			JLabel ficonLabel = new JLabel();
			ficonLabel.setText("Note: Use strict for FICON");
			
			labelPanel.add(ficonLabel);
			

            fwcpContainerPanel = new BPanel();
            fwcpContainerPanel.setLayout(new GridBagLayout());
            // With gridy 1 the scroll pane sits below the label panel, which uses gridy 0. The
            // scroll pane is added first, but its position comes from the constraints, not from
            // the order of the add calls.
            fwcpContainerPanel.add(getPolicyPane(), gridBagConstraints2);
            fwcpContainerPanel.add(labelPanel, gridBagConstraints3);
        }
        return fwcpContainerPanel;
    }


	/**
	 * This method initializes titledPanel
	 *
	 * @return com.obroren.common.ui.panel.TitledPanel
	 */
	private TitledPanel getFWCPTitledPanel()
	{
		if( fwcpPanel == null )
		{
			// Wraps the label and table panel under a titled border. This is the only child that
			// initialize adds to the tab.
			fwcpPanel = new TitledPanel(getFabricWideConsistencyPanel(), "Fabric Wide Consistency Policy");
		}//if
		return fwcpPanel;
	}//getFWCPTitledPanel

	//Load the table Data
    public void loadData( final boolean refresh )
    {
		// Load Data
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        //Show the progress bar now
        final MainPanel appletMainPanel = ((MainPanel)parentPanel.getContext());
        // The progress bar, the wait cursor and the glass pane stay in place until the worker's
        // cleanup runs.
        appletMainPanel.showProgressBar(true);

        //Create a Glass Pane and start blocking the operations.
        final BlurGlassPane  gp = new BlurGlassPane(appletMainPanel.getApplet().getRootPane());

        // construct is the background step and finished the completion step. Both perform the same
        // four cleanup actions, so the UI is restored even if one of them does not run.
        final SwingWorker worker = new SwingWorker()
        {
            /**
             * Fetches the policy data in the background.
             *
             * @return null.
             */
            public Object construct()
            {
                // construct runs off the event thread, so showing the glass pane is handed to
                // Swing with invokeLater. The pane blocks input to the applet while the fetch
                // runs.
                SwingUtilities.invokeLater(new Runnable()
                {
                    public void run()
                    {
                        appletMainPanel.getApplet().setGlassPane(gp);
                        gp.setVisible(true);
                    }
                });

                try
                {
                    // refresh is passed straight to getAllPolicies. The reload after apply passes
                    // true. Exceptions are only printed, and the finally block still restores the
                    // progress bar, quick help, cursor and glass pane.
                    refreshFWCPData(refresh);
                }//try
                catch( Exception ex )
                {
                    ex.printStackTrace();

                }//catch
                finally
                {
                    appletMainPanel.showProgressBar(false);
                    appletMainPanel.setQuickHelp("");
                    setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                    gp.setVisible(false);
                }//finally
                return null;
            }//construct

            /**
             * Loading has finished.
             */
            public void finished()
            {
                appletMainPanel.showProgressBar(false);
                appletMainPanel.setQuickHelp("");
                setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                gp.setVisible(false);
            }//finished
        };
        worker.start();
    }//loadData

	private void refreshFWCPData( boolean refresh )
	{
		ACLPoliciesFactory aclPoliciesFactory = ACLPoliciesFactory.getInstance();
	  	((MainPanel)parentPanel.getContext()).setQuickHelp("Fetching ACL Policies information...");
		ACLPoliciesContainer aclContainer = aclPoliciesFactory.getAllPolicies(refresh);
		
		// On error, fwcPolicy keeps its previous value, which is null until one load has
		// succeeded. applyChangeRequired and apply do nothing while it is null.
		if (aclContainer.hasError()) {
			displayError(aclContainer);
			return;
		}//if
	  	
	  	// Replaces the baseline only after a load without error, so applyChangeRequired always
	  	// compares against the last good fetch.
	  	this.fwcPolicy = aclContainer.getFWCPolicy();
		
		// The scopes are read on this thread into final locals, then written into the model on the
		// event thread. Row 0 receives SCC and row 1 receives DCC, the order every other method
		// relies on.
		final int sccPolicyScope = fwcPolicy.getSCCPolicyScope();
		final int dccPolicyScope = fwcPolicy.getDCCPolicyScope();
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				policyModel.setPolicyScope(0, sccPolicyScope);
				policyModel.setPolicyScope(1, dccPolicyScope);
			}
		});
		
	}

	private void displayError(ACLPoliciesContainer aclContainer) 
	{
		// If the container reports an error but getSelfError returns null, no dialog is shown and
		// the load ends silently.
		ErrorInfo errorInfo = aclContainer.getSelfError();
		if (errorInfo != null)
			JOptionPane.showMessageDialog(this,"Failed to Retrieve Polcies: "+ 
				errorInfo.getGuiFriendlyErrorMessage(40),"Error",
				JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * Returns true when either row differs from the last loaded policy. Returns false until a
	 * load has succeeded.
	 */
	public boolean applyChangeRequired()
	{
		// Example: after a load with SCC 1 and DCC 0, changing row 1 to 1 makes the DCC comparison
		// fail, so this returns true. Setting it back to 0 returns false.
		int sccPolicy = policyModel.getPolicyScope(0);
		int dccPolicy = policyModel.getPolicyScope(1);
		if(fwcPolicy == null || (sccPolicy == fwcPolicy.getSCCPolicyScope() &&
			dccPolicy == fwcPolicy.getDCCPolicyScope())){
				return false;
		}//if
		else{
			return true;
		}//else
	}
	
	public void apply()
	{
		// checkForConfirmationDialog runs on the calling thread, because it may show dialogs. It
		// returns false when nothing changed, so an unchanged table starts no worker.
		if(fwcPolicy != null && checkForConfirmationDialog(fwcPolicy)){
			// Start a worker thread. This will save the policy scopes.
        	Thread workerthread = new Thread(new Runnable()
        	{
            	public void run()
            	{
            		ACLPoliciesFactory aclPoliciesFactory = ACLPoliciesFactory.getInstance();
	  	
				  	// A fresh container is fetched with false. The edited scopes are copied into
				  	// its FWC policy, and the local variable hides the field, so the baseline is
				  	// only replaced by the reload that follows.
				  	ACLPoliciesContainer aclContainer = aclPoliciesFactory.getAllPolicies(false);
				  	FWCPolicy fwcPolicy = aclContainer.getFWCPolicy();
										
					int sccPolicy = policyModel.getPolicyScope(0);
					int dccPolicy = policyModel.getPolicyScope(1);
					
					fwcPolicy.setSCCPolicyScope(sccPolicy,true);
					fwcPolicy.setDCCPolicyScope(dccPolicy,true);
					
					try
            		{
	  					//Initialize the policy DAO for this session before using the controller.
						ACLPolicyDaoImpl.getACLPolicyDaoImpl(SessionInfo.getSessionContext(),new UrlDataSource(SessionInfo.getSessionUrl()));
					  	ACLController controller = ACLController.getACLController();

					  	// When the SCC, DCC and password scopes are all 0, the fabric wide policy
					  	// is deleted; otherwise it is updated. Either way the table is reloaded
					  	// with refresh true, so the baseline follows the stored state.
					  	if(isPolicyToDelete(fwcPolicy)){	
							controller.deleteFWCPolicy(fwcPolicy);
							parentPanel.showLogMsg("Updating Fabric Wide Consistency Table.");
							loadData(true);
						}else{
							controller.updateFWCPolicy(fwcPolicy);
							parentPanel.showLogMsg("Updating Fabric Wide Consistency Table.");
							loadData(true);
						}//else	
			  		}catch(Exception e){
						// The exception is copied into a final local so the Runnable can reach it,
						// and handleError runs on the event thread because it opens a dialog.
						final Exception error = e;
						SwingUtilities.invokeLater(new Runnable()
						{
							public void run()
							{
								handleError(error);
							}
						});
			  		}//catch		
            	}//run
			});
        	workerthread.start();
		}//if
	}//apply

	private void handleError(Exception e) {
		String errorDialogTitle = null;
		int messageType = JOptionPane.ERROR_MESSAGE;
		String messagePrefix = "Failed: ";
		String errorMessage = e.getMessage();
		// A wrapped OperationException replaces the message with the per-device descriptions.
		// Example: a warning DaoException whose cause carries descriptions A and B shows "A\nB\n"
		// in a warning dialog titled "Succeeded with Warnings", with no "Failed: " prefix.
		if (e.getCause() instanceof OperationException)
		{
			OperationException oe = (OperationException) e.getCause();
			errorMessage = getSimplifiedMessage(oe);
		}//if
		if (e instanceof DaoException && ((DaoException)e).isWarning())
		{
			errorDialogTitle = "Succeeded with Warnings";
			messageType = JOptionPane.WARNING_MESSAGE;
			messagePrefix = "";
		}//if
		else
		{
			errorDialogTitle = "Failed";
		}//else

		StringBuffer userMessage = new StringBuffer(messagePrefix);
		userMessage.append(ErrorInfo.getGUIFriendlyString(errorMessage, 40));

		JOptionPane.showMessageDialog(this, userMessage.toString(),
			errorDialogTitle, messageType);
	}//handleError

	/** Util for extracting the concatenated error message out of OperationException's operationError from all the device.*/
	public String getSimplifiedMessage(OperationException oe)
	{
		// With no error map, the exception's own message is used.
		if (oe.getOperationErrors() == null)
			return oe.getMessage();

		StringBuffer sbuf = new StringBuffer();
		Iterator iterator;
		Iterator iterator2;
		Collection errors;
		OperationError error;
        // Each map value is a collection of OperationError. Every description is followed by a
        // newline, so a non-empty result ends in one, and an empty map yields an empty string.
        Collection c = oe.getOperationErrors().values();
        iterator = c.iterator();
        while (iterator.hasNext())
        {
            errors = (Collection) iterator.next();
            iterator2 = errors.iterator();
            while (iterator2.hasNext())
            {
                error = (OperationError) iterator2.next();
                error.getSeverityDescription(); //Just retrieve; the result is not used.
                String description = error.getDescription();
                sbuf.append(description).append("\n");
            }
        }//while
        return sbuf.toString();
	}//getSimplifiedMessage
	
	/**
	* When all the policies are set to off then we should delete the 
	* fabric wide policy.
	*/
	private boolean isPolicyToDelete(FWCPolicy fwcPolicy){
		// Example: SCC 0, DCC 0 and password 1 gives false, so apply updates the policy instead of
		// deleting it.
		if(fwcPolicy.getSCCPolicyScope() == 0 && 
			fwcPolicy.getDCCPolicyScope() == 0  &&
			fwcPolicy.getPasswdPolicyScope() == 0){		
			return true;
		}//if
		else{
			return false;
		}//else
	}//isPolicyToDelete
	
	/**
	 * Gets confirmation dialog action response from user.
	 *
	 * @return true if the user clicks Yes else false.
	 */
	private boolean checkForConfirmationDialog(FWCPolicy fwcPolicy)
	{
		int sccPolicy = policyModel.getPolicyScope(0);
		int dccPolicy = policyModel.getPolicyScope(1);
		boolean mod = false;
		
		// Returns false before any check or dialog when neither row differs from the baseline.
		if(sccPolicy == fwcPolicy.getSCCPolicyScope() &&
			dccPolicy == fwcPolicy.getDCCPolicyScope()){
				return false;
		}//if
		
		// A failed distribution check ends here without a confirmation dialog. The rows it reset
		// to 0 stay in the model.
		if(!checkForDistribution(fwcPolicy)){
			return false;
		}//if
		
		StringBuffer sb = new StringBuffer();
		
		if(sccPolicy != fwcPolicy.getSCCPolicyScope())
		{
			sb.append(" SCC Policy to ");
			// Example: SCC changed from 0 to 1 with DCC unchanged gives " SCC Policy to " followed
			// by validValues[1]. If DCC also changed, a comma comes before " DCC Policy to ".
			sb.append(PolicyTableModel.validValues[sccPolicy]);
			mod = true;
		}//if
		if(dccPolicy != fwcPolicy.getDCCPolicyScope())
		{
			if(mod) {
				sb.append(",");
			}//if
			sb.append(" DCC Policy to ");
			sb.append(PolicyTableModel.validValues[dccPolicy]);
			mod = true;
		}//if
		
		// msg goes to the log only when the user confirms. The dialog text is the same sentence
		// plus the question.
		StringBuffer msg = new StringBuffer("Changing Fabric Wide Consistency behavior of ");
		msg.append(sb);
		msg.append(".");
		
		
		StringBuffer dilaogmsg = new StringBuffer("Changing Fabric Wide Consistency behavior of ");
		dilaogmsg.append(sb);
		dilaogmsg.append(".");
		dilaogmsg.append("\nAre you sure you want to continue?");


		int option = JOptionPane.showConfirmDialog(this,dilaogmsg.toString(),"Confirm Action",
			JOptionPane.YES_NO_OPTION);

		if(option == JOptionPane.YES_OPTION)
		{
			parentPanel.showLogMsg(msg.toString());
			return true;
		}
		return false;
	}//checkForConfirmationDialog
	
	// Policy cannot be DISTRIBUTED if DISTRIBUTION is rejected for the same.
	private boolean checkForDistribution(FWCPolicy fwcPolicy)
	{	
		ACLPoliciesFactory aclPoliciesFactory = ACLPoliciesFactory.getInstance();
		// Acceptance of distribution is read from a non-refreshed fetch of the SCC and DCC
		// containers.
		ACLPoliciesContainer aclContainer = aclPoliciesFactory.getAllPolicies(false);
		DCCPoliciesContainer dccContainer = aclContainer.getAllDCCPolicies();
		SCCPolicyContainer sccContainer = aclContainer.getSCCPolicies();
		
		int sccPolicy = policyModel.getPolicyScope(0);
		int dccPolicy = policyModel.getPolicyScope(1);
		
		boolean returnStatus = true;
		StringBuffer sb = new StringBuffer();
		
		// A DCC row with a nonzero scope whose container rejects distribution is logged and reset
		// to 0 in the model. The SCC check below does the same for row 0.
		if(!dccContainer.getAcceptDistribution() && 
			dccPolicy != 0){
			sb.append("DCC Policy");
			parentPanel.showErrorMsg("DCC Policy is set to Reject Distribution." +
				"Hence cannot set DCC Fabric Wide Consitency Behavior.");
			policyModel.setPolicyScope(1,0);
			returnStatus = false;
		}//if
		
		if(!sccContainer.getAcceptDistribution() && 
			sccPolicy != 0){
			// When both policies fail, the names are joined as "DCC Policy & SCC Policy", and a
			// single dialog reports them.
			if(!returnStatus){
				sb.append(" & ");
			}//if
			sb.append("SCC Policy");
			parentPanel.showErrorMsg("SCC Policy is set to Reject Distribution." +
				"Hence cannot set SCC Fabric Wide Consitency Behavior.");
			policyModel.setPolicyScope(0,0);
			returnStatus = false;
		}//if
		
		if(!returnStatus){
			JOptionPane.showMessageDialog(this, sb.toString() + 
				" set to Reject Distribution." +
				"\nHence cannot set Fabric Wide Consitency Behavior.",
				"Fabric Wide Consitency Behavior",
				JOptionPane.ERROR_MESSAGE);	
		}//if
		return returnStatus;
	}//checkForDistribution
	
	/**
	 * Turns the permission level for the table's entity into its enabled state and tooltip. The
	 * listener hooks and the filter view do nothing here.
	 */
	class TableUIContextRenderer extends AbstractUIContextRenderer
	{
		
		/**
		 * @param table
		 * @param entityID
		 */
		public TableUIContextRenderer(JTable table, String entityID) 
		{
			super(table, entityID);			
		}
		/* (non-Javadoc)
		 * @see com.obroren.wtcommon.access.AbstractUIContextRenderer#addStateChangeListener()
		 */
		
		public void addStateChangeListener() {}
		
		/* (non-Javadoc)
		 * @see com.obroren.wtcommon.access.AbstractUIContextRenderer#removeStateChangeListener()
		 */
		
		public void removeStateChangeListener() {}

		public void renderReadOnlyView()
		{
			renderView(PermissionType.ReadOnly);
		}//renderReadOnlyView()
		
		public void renderNoAccessView()
		{
			renderView(PermissionType.NoAccess);
		}//renderNoAccessView()
		
		public void renderFullAccessView()
		{
			renderView(PermissionType.FullAccess);
		}//renderFullAccessView()
		
		public void renderFilterNeededView() {}
		
		/**
		 * Full access leaves the enabled state unchanged, while no access and read-only disable
		 * the table. Each known type attaches its matching tooltip. A type outside these three
		 * keeps an empty tip but still disables the table.
		 */
		private void renderView(PermissionType  type)
		{
			boolean enable = false;
			String tip = "";
	
			if (type == PermissionType.FullAccess)
			{
				tip = DefaultUIContextRenderer.FullAccess_Tip;
				enable = true;
			}
			else if (type == PermissionType.NoAccess)
			{
				tip = DefaultUIContextRenderer.NoAccess_Tip;
				enable = false;
			}
			else if (type == PermissionType.ReadOnly)
			{
				tip = DefaultUIContextRenderer.ReadOnly_Tip;
				enable = false;
			}
			Component c = getComponent();
			// Acts only when the renderer's component is a JTable, which is always the case for
			// the renderer built in applyRBAC.
			if (c instanceof JTable) {
				JTable t = (JTable) c;
				if (type != PermissionType.FullAccess)
					t.setEnabled(false);
				t.repaint();
				DefaultUIContextRenderer.attachPermissionInToolTip(t, tip);
			}
		}//renderView()
	}//class TableUIContextRenderer
}//class DistributionTabPanel
