/*
 * Provides the wizard step where the user keeps the list of IP interfaces on the selected GigE
 * port. Construction builds the buttons, the table model and the table first, then lays them out
 * in the main panel. One IPInterfaceActionHandler receives every button command and every table
 * selection change, and it works on the table through the public row methods here. The model
 * tracks rows changed since the last load. That count decides whether activation reloads from the
 * port, and it keeps Next disabled until the changes are saved to the switch. preNextStep blocks
 * leaving the step while the port reports no interfaces.
 */
package com.obroren.web.fcip.dialog;

import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.common.ui.components.BFoldableActionBar;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.table.BSortedTable;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.datatypes.DataObjectStatus;
import com.obroren.dm.ip.IPInterface;
import com.obroren.dm.ip.fcip.FCIPTunnel;
import com.obroren.web.fcip.FCIPMain;
import com.obroren.web.fcip.FCIPStringConstants;
import com.obroren.web.fcip.controller.FCIPController;
import com.obroren.web.fcip.controller.IPInterfaceActionHandler;
import com.obroren.web.fcip.view.FCIPCfgTableEntry;
import com.obroren.web.fcip.view.IPInterfacesNTable;
import com.obroren.web.fcip.view.IPInterfacesNTableModel;
import com.obroren.web.port.wizard.PortWizardStep;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.ListSelectionModel;

/**
 * The configuration step to configure the IP interfaces for the selected GigE port.
 */
public class IPInterfaceCfgStep extends PortWizardStep
{
	/**
	 * Taken from the wizard in the constructor; it supplies the selected GigE port that
	 * preNextStep and updateTable read.
	 */
	private FCIPController controller;
	private FCIPConfigWizard fcipWizard;

	public static final String AddCmd = "AddIPInterface";
	public static final String EditCmd = "EditIPInterface";
	public static final String DeleteCmd = "DeleteIPInterface";
	public static final String VerifyCmd = "VerifyIPInterface";
	public static final String SaveCmd = "SaveIPInterfaces";


	private BFoldableActionBar cmdBar = null;
	private JButton addButton = null;
	private JButton editButton = null;
	private JButton deleteButton = null;
	private JButton verifyButton = null;
	private JButton saveButton = null;
    
	/**
	 * Holds the interface rows and counts the rows changed since the last load; that count drives
	 * Save, Next and whether activation reloads.
	 */
	private IPInterfacesNTableModel ipintfTableModel = null;
	private BSortedTable ipintfTable = null;
	/**
	 * One handler instance is the listener for all buttons and for table selection changes.
	 */
	private IPInterfaceActionHandler actionHandler = null;
	
	/**
	 * Instantiates a step to configure IP interfaces of a GigE port.
	 * @param wizard - the FCIP wizard
	 */
	public IPInterfaceCfgStep(FCIPConfigWizard wizard)
    {
    	super(wizard, FCIPStringConstants.IPInterfaceCfgStep_Title_Msg);
    	this.fcipWizard = wizard;
    	this.setController(wizard.getController());
    	// initComponents reads the controller through fcipWizard, so initialize must run after
    	// that field is assigned.
    	initialize();
    }

	@Override
	public void preNextStep() throws ValidationError
	{
		super.preNextStep();
        // Checks the interfaces the port itself reports, not the table rows, so rows that are not
        // yet saved do not count; an empty map stops the wizard with the table as the error's
        // component.
        GigEPort gigePort = controller.getSelectedGigEPort();
		Map map = gigePort.getIPInterfaces(true);
		if (map.size() == 0) {
			throw new ValidationError(
					"There is no IP Interface set. Cannot continue.", this,
					ipintfTable);
		}
	}

	
	
	
	/** Get the FcipController object **/
	public FCIPController getController()
	{
		return controller;
	}

	/** Set the FcipController object **/
	public void setController(FCIPController controller)
	{
		this.controller = controller;
	}
	
	public int getRowCount() {
		return ipintfTableModel.getRowCount();
	}
	
	public int getSelectedRow() {
		return ipintfTable.getSelectedRow();
	}

	public IPInterface getSelectedIPInterface() {
		int row = ipintfTable.getSelectedRow();
		// With no selection the row is -1, and it is passed to the model unchanged.
		return ipintfTableModel.getIPInterface(row);
	}
	
	public List<FCIPTunnel> getAssociatedTunnelsOfRow(int row) {
    	return ipintfTableModel.getAssoicatedTunnels(row);
    }
	
	public void addIPInterface(IPInterface ipinterf) {
		ipintfTableModel.addNewIPInterface(ipinterf);
	}
	
	public void deleteIPInterface() {
		// Acts on whichever row is selected at call time, which is -1 when nothing is selected;
		// updateIPInterface below works the same way.
		ipintfTableModel.deleteIPInterface(ipintfTable.getSelectedRow());
	}
	
	public void deleteIPInterface(IPInterface ipinterf) {
		ipintfTableModel.deleteIPInterface(ipinterf);
	}
	
	public void updateIPInterface(IPInterface newIP) {
		ipintfTableModel.modifyIPInterfaceAtRow(ipintfTable.getSelectedRow(),
				newIP);
	}

	public List<FCIPCfgTableEntry> getIPInterfaceRows()
	{
		return ipintfTableModel.getRows();
	}
	
	public void setButtonsStatus()
	{
		// Enable or disable the add, edit, delete buttons. 
		int changes = ipintfTableModel.getChangedRowCount();
		int srow = getSelectedRow();
		boolean hasRowSelected = (srow >= 0);
		boolean hasChanges = (changes > 0);

		// Add is allowed only below 8 rows, the limit stated in the step text; with 8 rows the
		// button is disabled.
		addButton.setEnabled(getRowCount() < 8);
		editButton.setEnabled(hasRowSelected);
		deleteButton.setEnabled(hasRowSelected);
		// verifyButton stays null unless the advanced FCIP function was enabled when the step was
		// built.
		if (verifyButton != null) {
			verifyButton.setEnabled(hasRowSelected);
		}
		
		saveButton.setEnabled(hasChanges);
		// Next stays blocked while any row is unsaved, e.g. one changed row enables Save, disables
		// Next and makes Save the root pane's default button.
		setNextButtonEnabled(!hasChanges);
		fcipWizard.updateButtons();
		if (hasChanges) getRootPane().setDefaultButton(saveButton);
	}
	
	/**
	 * IPv6 checks for Edit and Delete buttons
	 */
	public void setButtonStateIPV6() {
		int srow = getSelectedRow();
		// Only ever disables: edit and delete are turned off for a selected interface with no IP
		// address, so this has to run after setButtonsStatus, which re-enables both for any
		// selection.
		if (srow >= 0) {
			IPInterface ip = ipintfTableModel.getIPInterface(srow);
			if (ip.getIpAddress() == null) {
				editButton.setEnabled(false);
				deleteButton.setEnabled(false);
			}
		}
	}

	@Override
	public void activated()
	{
		super.activated();
		FCIPController.debug("Activate IP Interface step");
		if (ipintfTableModel != null)
		{
			// Reloads from the port only when nothing is pending, so returning to this step keeps
			// unsaved rows; the buttons are refreshed either way.
			if (ipintfTableModel.getChangedRowCount() < 1)
				updateTable();
		}
		setButtonsStatus();
	}
	
	/** Fill the table with the information of the selected port */
	public void updateTable()
	{
		if (ipintfTableModel != null) {
			// Sets the port again on each refresh because the selected port may differ from the
			// one the model was built with.
			ipintfTableModel.setGigEPort(controller.getSelectedGigEPort());
			List<FCIPCfgTableEntry> entries = fcipWizard.getFCIPTunnelStep().getFCIPTunnelRows();
			List<FCIPTunnel> tunnels = new ArrayList<FCIPTunnel>();
			if (entries != null && entries.size() > 0) {
				for (FCIPCfgTableEntry entry : entries) {
					// Tunnel rows marked for deletion in the tunnel step are left out, and each
					// remaining row contributes its new data rather than its current state.
					if (entry.getEntryStatus() == DataObjectStatus.Delete) continue; 
					tunnels.add((FCIPTunnel) entry.getNewData());
				}
			}
			ipintfTableModel.updateAllTunnels(tunnels);
		}
	}

	

	@Override
	protected BPanel createMainPanel()
	{
		BPanel mp = super.createMainPanel();
		mp.setLayout(new GridBagLayout());

		GridBagConstraints gc = new GridBagConstraints();
		gc.anchor = GridBagConstraints.WEST;
		gc.fill = GridBagConstraints.HORIZONTAL;
		// REMAINDER gives each added component a row of its own, so the panel is a single vertical
		// column.
		gc.gridwidth = GridBagConstraints.REMAINDER;
		gc.weightx = 1.0;
		gc.weighty = 0.0;
		Insets insets = new Insets(5,5,5,5);
		gc.insets = insets;
		
		JLabel stepMsgLabel = new JLabel("", JLabel.LEFT);
		stepMsgLabel.setText(getTextInHtml(stepMsgLabel.getFont(), 
				stepMsgLabel.getForeground(), 
				"You can define up to 8 IP interfaces per GigE port." +
				"These IP interfaces will serve FCIP tunnels as local IP interfaces. " +
				"After you make any change in this step, you must save to " +
				"the switch before move to the next step."));
		mp.add(stepMsgLabel, gc);
		mp.add(Box.createVerticalStrut(3), gc);
		
		mp.add(cmdBar, gc);
		
		// Only the table gets vertical weight, so it takes all the extra height.
		gc.weighty = 1.0;
		gc.fill = GridBagConstraints.BOTH;
		mp.add(ipintfTable.getTableWithCustomHeader(), gc);
		
		// Save sits at the right at its natural size, and the constraints are restored afterwards
		// for the rows below it.
		gc.anchor = GridBagConstraints.EAST;
		gc.fill = GridBagConstraints.NONE;
		gc.weightx = 0.0;
		gc.weighty = 0.0;
		mp.add(saveButton, gc);
		
		gc.anchor = GridBagConstraints.WEST;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.weightx = 1.0;
		// Add vertical strut 3px
		mp.add(Box.createVerticalStrut(3), gc);

		
		JLabel warnMsgLabel = new JLabel("", JLabel.LEFT);
		String warnStr = getTextInHtml(decorateText(Warn_Font, Warn_Color,"Warning: ") + 
	                          decorateText(Warn_Font, Msg_Color, "If an IP Interface participates with any tunnel, it disallows editing and deleting. " +
	                          		"User has to remove the associated tunnels first."));
	    warnMsgLabel.setText(warnStr);
		mp.add(warnMsgLabel, gc);
		
		return mp;
	}
	
	@Override
	protected void initialize()
	{
		// Must come before createMainPanel, which adds cmdBar, the table and saveButton and would
		// otherwise add nulls.
		initComponents();
		
		setLayout(new BorderLayout());
		
		// Main Panel
		mainPanel = createMainPanel();
		add(BorderLayout.CENTER, mainPanel);

	}
	
	private void initComponents()
    {
    	actionHandler = new IPInterfaceActionHandler(this);
    	
    	// create the command bar with buttons.
    	cmdBar = new BFoldableActionBar();
    	addButton = cmdBar.addActionButton("Add...", "Add IP Interface", 
    			AddCmd, 'a', actionHandler);
    	editButton = cmdBar.addActionButton("Edit...", "Edit IP Interface",
    			EditCmd, 'e', actionHandler);
    	deleteButton = cmdBar.addActionButton("Delete", "Delete IP Interface",
    			DeleteCmd, 'd', actionHandler);
    	if (FCIPMain.isAdvancedFCIPunctionEnabled()) {
			cmdBar.addSeparator();
			verifyButton = cmdBar.addActionButton("Verify", "Verify IP Interface",
					VerifyCmd, 'v', actionHandler);
		}
    	
    	saveButton = new JButton("Save IP Interfaces to Switch");
        saveButton.addActionListener(actionHandler);
        saveButton.setToolTipText("Save changes of IP interfaces to the switch.");
        saveButton.setActionCommand(SaveCmd);
        saveButton.setMnemonic('s');
    	
    	ipintfTableModel = new IPInterfacesNTableModel(
    			fcipWizard.getController().getSelectedGigEPort());
    	ipintfTable = new IPInterfacesNTable(ipintfTableModel);
    	
    	ListSelectionModel selectionModel = ipintfTable.getSelectionModel();
    	// With single selection, getSelectedRow names the one row that the edit, delete, update
    	// and IPv6 button checks act on.
    	selectionModel.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    	selectionModel.addListSelectionListener(actionHandler);
    }
	
}
