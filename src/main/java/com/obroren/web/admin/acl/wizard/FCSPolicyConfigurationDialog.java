/*
 * Modal dialog for building the FCS policy member list by moving fabric switches from a left list
 * into an ordered right list, or by typing the WWN of a switch that is not in the fabric. The left
 * list is filled from the ACLFabric switch array and the right list from the working FCS policy
 * held by the ACLWizardModel singleton. Button clicks go through ButtonActionHandler to the add,
 * remove and offline methods, while valueChanged enables Add or Remove depending on which list has
 * a selection. On OK the right list's order becomes the member positions in the working policy,
 * which is created if absent, and the parent panel is told to reload.
 */
package com.obroren.web.admin.acl.wizard;

import com.obroren.common.ui.dialog.BOkCancelDialog;
import com.obroren.common.ui.layout.EqualsLayout;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Switch;
import com.obroren.dm.acl.FCSPolicy;
import com.obroren.dm.acl.FCSPolicyImpl;
import com.obroren.dm.acl.FCSSwitch;
import com.obroren.web.admin.acl.model.ACLFabric;
import com.obroren.web.admin.acl.model.ACLWizardModel;
import com.obroren.web.admin.acl.view.ACLWWNTextField;
import com.obroren.web.common.gui.BCloseOptionPane;
import com.obroren.web.common.gui.BPanelCreator;

import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.Box;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class FCSPolicyConfigurationDialog extends BOkCancelDialog implements ListSelectionListener{

	private JLabel infoLbl;
	private JLabel addOfflineLbl;
	private JList selectionList;
	private JList selectedList;
	private JButton addBtn, removeBtn, addOfflineBtn;
	private ACLWWNTextField offlineFld;
	/**
	 * okButtonHandler gives each member its list index plus one as its position, so the top entry
	 * of the selected list gets position 1.
	 */
	private final String INFO_TEXT =
		"<html><body><b>The first one in selected switches list will be set as primary FCS switch.</b></body></html>";
    private ButtonActionHandler buttonActionHandler;
	private FCSConfigurationPanel parentPanel;
	private DefaultListModel selectionListModel;
	private DefaultListModel selectedListModel;
	private FCSSwitch localFCSSwitch;

    /**
     * The dialog is modal; parentPanel is only notified once OK succeeds.
     */
    public FCSPolicyConfigurationDialog(Frame frame,FCSConfigurationPanel parentPanel) {
        super(frame, true, "FCS Policy Configuration Dialog", false);
        this.parentPanel = parentPanel;
        initPanel();
    }

    /**
     * Builds every component that createMainPanel later places, so this must run before the main
     * panel is laid out.
     */
    private void initPanel() {

    	infoLbl = new JLabel(INFO_TEXT);
    	buttonActionHandler = new ButtonActionHandler();

		addBtn = new JButton("Add>>");
		addBtn.setActionCommand("Add Switch");
		addBtn.addActionListener(buttonActionHandler);
		removeBtn = new JButton("<<Remove");
		removeBtn.setActionCommand("Remove Switch");
		removeBtn.addActionListener(buttonActionHandler);
		// Both buttons start disabled and are only enabled by valueChanged once a list row is
		// selected.
		updateButtons();

		selectionListModel = new DefaultListModel();
		populateSelectionList();
		selectionList = new JList(selectionListModel);
		selectionList.setVisibleRowCount(20);
		selectionList.setFixedCellWidth(200);
		selectionList.addListSelectionListener(this);
		selectionList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

		selectedListModel = new DefaultListModel();
		populateSelectedList();
		selectedList = new JList(selectedListModel);
		selectedList.setVisibleRowCount(20);
		selectedList.setFixedCellWidth(200);
		selectedList.addListSelectionListener(this);
		selectedList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

		addOfflineLbl = new JLabel("Enter Offline Switch WWN");

		addOfflineBtn = new JButton("Add offline switch >");
		addOfflineBtn.setActionCommand("Add Offline Switch");
		addOfflineBtn.addActionListener(buttonActionHandler);

		// The field receives the offline button; addOfflineSwitch reads the field's text when that
		// button fires.
		offlineFld = new ACLWWNTextField(addOfflineBtn);
		offlineFld.setColumns(15);

    }

    /**
     * Wraps each non-null fabric switch in a new FCSSwitch carrying its WWN, name and domain. Any
     * exception stops the loop and shows an error, so the list keeps only the switches added
     * before the failure.
     */
    private void populateSelectionList(){

    	try{
			Object[] obj = ACLFabric.getInstance().getSwitchArray();
			for (int i=0;i<obj.length;i++){
				Switch switchObj = (Switch)obj[i];
				if (switchObj != null){
					int switchType = switchObj.getSwitchType();
					// switch types 40 and 41 are not offered for selection
					if (switchType == 40 || switchType == 41){
						continue;
					}
					FCSSwitch fcsSwitch = new FCSSwitch(switchObj.getWwn());
					fcsSwitch.setName(switchObj.getSwitchName());
					fcsSwitch.setDomain(switchObj.getDomainId());
					selectionListModel.addElement(fcsSwitch);
				}
			}
		}catch(Exception e){
			e.printStackTrace();
			showError("Failed to retrieve switches in fabric." ,"Error in retrieving fabric information");
		}
    }

    /**
     * Preloads the right list with the existing members in their stored order; with no working
     * policy the list starts empty.
     */
    private void populateSelectedList(){

    	ACLWizardModel wizardModel = ACLWizardModel.getInstance();
    	FCSPolicy workingFcsPolicy = wizardModel.getWorkingFCSPolicy();
    	if (workingFcsPolicy !=null){
    		ArrayList members = workingFcsPolicy.getMembers();
            Iterator iter = members.iterator();
            while (iter.hasNext()) {
				FCSSwitch element = (FCSSwitch) iter.next();
				selectedListModel.addElement(element);
            }
    	}
    }


    private void updateButtons() {
        addBtn.setEnabled(false);
        removeBtn.setEnabled(false);
    }

    @Override
	protected BPanel createMainPanel() throws Exception {

		BPanel mainPanel = super.createMainPanel();

		// This single constraints object is reused for all three list-row cells, so each add
		// resets weight, fill and insets. The two lists stretch, the button column keeps its size,
		// and REMAINDER on the last list ends the row.
		GridBagConstraints gc = new GridBagConstraints();

		BPanel panel = new BPanel();
		panel.setLayout(new FlowLayout());
		panel.add(infoLbl,0);

		JPanel btnPanel = new JPanel();
		btnPanel.setLayout(new EqualsLayout(1, 1, 5));
		btnPanel.add(addBtn);
		btnPanel.add(removeBtn);

		BPanel listPanel = new BPanel();
		gc.weightx = 1.0;
		gc.weighty = 1.0;
		gc.fill = GridBagConstraints.BOTH;
		gc.insets = new Insets(0, 0, 0, 0);
		listPanel.add(BPanelCreator.createListPanel("Switches for selection", selectionList), gc);
		gc.weightx = 0.0;
		gc.weighty = 0.0;
		gc.fill = GridBagConstraints.NONE;
		gc.insets = new Insets(5, 5, 5, 5);
		listPanel.add(btnPanel, gc);
		gc.weightx = 1.0;
		gc.weighty = 1.0;
		gc.insets = new Insets(0, 0, 0, 0);
		gc.gridwidth = GridBagConstraints.REMAINDER;
		gc.fill = GridBagConstraints.BOTH;
		listPanel.add(BPanelCreator.createListPanel("Selected Switches", selectedList), gc);

		// The rows are, in order: the info label, the two lists with the buttons between them, the
		// offline label, and the WWN field with its button.
		mainPanel.add(panel, BPanel.LABEL_CONSTRAINTS);
		mainPanel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
		mainPanel.add(listPanel, BPanel.FILLER_CONSTRAINTS);
		mainPanel.add(addOfflineLbl, BPanel.LABEL_CONSTRAINTS);
		mainPanel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
		JPanel panel1 = new JPanel();
		panel1.add(offlineFld);
		panel1.add(addOfflineBtn);
		panel1.add(Box.createHorizontalStrut(160), BPanel.LABEL_CONSTRAINTS);
		mainPanel.add(panel1,BPanel.LABEL_CONSTRAINTS);
		mainPanel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);

		return mainPanel;
	}


	@Override
	protected void okButtonHandler() throws Exception {

		// An empty list shows an error and returns before super.okButtonHandler, so the dialog
		// stays open.
		int numMembers = selectedList.getModel().getSize();
		if (numMembers == 0){
			showError("Policy member list cannot be empty.","Error in User Input");
			return;
		}

		ArrayList<FCSSwitch> memberList = new ArrayList<FCSSwitch>();
		FCSSwitch fcsMember;
		// Example: a list of [A, B, C] gives positions 1, 2 and 3, which makes A the primary
		// switch.
		for (int i=0;i<numMembers;i++){
			fcsMember = (FCSSwitch)selectedList.getModel().getElementAt(i);
			fcsMember.setPosition(i+1);
			memberList.add(fcsMember);
		}
		FCSPolicy fcsPolicy = null;
		fcsPolicy = ACLWizardModel.getInstance().getWorkingFCSPolicy();
		// A missing working policy is created with status 0 and stored in the model before the
		// members are set.
		if(fcsPolicy == null){
			fcsPolicy = new FCSPolicyImpl();
			fcsPolicy.setStatus(0);
			ACLWizardModel.getInstance().setWorkingFCSPolicy(fcsPolicy);
		}
		fcsPolicy.setMembers(memberList);
		// The parent is notified before the base OK handling runs.
		parentPanel.dataAdded();
		super.okButtonHandler();
	}

	@Override
	protected void cancelButtonHandler() throws Exception {
		this.setVisible(false);
		this.dispose();
	}

	/**
	 * Chosen switches stay in the left list. Any switch whose WWN is already on the right is
	 * skipped without a message, so each switch can appear on the right only once.
	 */
	private void addSelectedSwitches(){
		Object[] members = selectionList.getSelectedValues();
		for (int i = 0; i < members.length; i++) {
			FCSSwitch fcsMember = (FCSSwitch) members[i];

			if (!isDuplicate(fcsMember))
				selectedListModel.addElement(fcsMember);
		}
		selectionList.transferFocus();
		addBtn.setEnabled(false);
	}

	private boolean isDuplicate(FCSSwitch fcsSwitch){

		// WWNs are compared case-insensitively, so "10:00:AA" and "10:00:aa" count as the same
		// switch.
		for (int i=0;i<selectedListModel.getSize();i++)	{
			FCSSwitch selectedSwitch = (FCSSwitch)selectedListModel.get(i);
			if (fcsSwitch.getWwn().equalsIgnoreCase(selectedSwitch.getWwn())){
				return true;
			}
		}
		return false;
	}

	/**
	 * When a working policy exists and any selected entry has the local switch's WWN, an error is
	 * shown and nothing is removed. With no working policy the local switch can be removed like
	 * any other entry.
	 */
	private void removeSelectedSwitches(){

    	ACLWizardModel wizardModel = ACLWizardModel.getInstance();
    	FCSPolicy workingFcsPolicy = wizardModel.getWorkingFCSPolicy();
    	if (workingFcsPolicy !=null){
    		Object[] obj = selectedList.getSelectedValues();
    		for (int i = 0; i < obj.length; i++) {
				FCSSwitch member= (FCSSwitch) obj[i];
				if (getLocalSwitchWWN().equalsIgnoreCase(member.getWwn())){
					showError("Local wwn can not be deleted from the FCS policy","FCS Error");
					return;
				}
    		}
    	}
		Object[] switchWWNArray = selectedList.getSelectedValues();
		for (int i = 0; i < switchWWNArray.length; i++) {
			// removeElement drops the first entry equal to each selected value.
			selectedListModel.removeElement(switchWWNArray[i]);
		}
		selectedList.transferFocus();
		removeBtn.setEnabled(false);
	}

	/**
	 * Adds a switch by the WWN typed in the field. A WWN already on the right, compared without
	 * regard to case, is rejected with an error.
	 */
	private void addOfflineSwitch(){

		String wwn = offlineFld.getText();
		//check if the wwn is already added to the member list
		for (int i=0;i<selectedListModel.getSize();i++)	{
			FCSSwitch sw = (FCSSwitch)selectedListModel.get(i);
			if (wwn.equalsIgnoreCase(sw.getWwn())){
				showError("The WWN entered exists in the member list.","Add offline error");
				return;
			}
		}
		FCSSwitch fcsSwitch = new FCSSwitch(wwn);

		// Domain -1 and the name "Unknown" mark the entry as having been typed in rather than
		// taken from the fabric.
		fcsSwitch.setDomain(-1);
		fcsSwitch.setName("Unknown");

		selectedListModel.addElement(fcsSwitch);
	}

	/**
	 * Returns true when the WWN matches no switch in the fabric array, ignoring case.
	 */
	private boolean isOfflineEntry(String wwn){
		Switch[] switchObj = ACLFabric.getInstance().getSwitchArray();
		for (int i = 0; i < switchObj.length; i++) {
			if (wwn.equalsIgnoreCase(switchObj[i].getWwn()))
				return false;
		}
		return true;
	}

	/**
	 * Dispatches on the action command strings set in initPanel; these must stay identical to
	 * those strings.
	 */
	private class ButtonActionHandler implements ActionListener{

		public void actionPerformed(ActionEvent e) {
			String command = e.getActionCommand();

			if ("Add Switch".equals(command)){
				addSelectedSwitches();
			}else if ("Remove Switch".equals(command)){
				removeSelectedSwitches();
			}else if ("Add Offline Switch".equals(command)){
				addOfflineSwitch();
			}
		}
	}

	/**
	 * A selection in either list disables the other list's button, so Add and Remove are never
	 * enabled together. Clearing a list's selection disables its own button.
	 */
	public void valueChanged(ListSelectionEvent e) {

		JList list = (JList) e.getSource();

		if (list == selectionList){
			removeBtn.setEnabled(false);
			if (list.getSelectedIndex() == -1){
				addBtn.setEnabled(false);
			}else{
				addBtn.setEnabled(true);
			}
		}else if (list == selectedList){
			addBtn.setEnabled(false);
			if (list.getSelectedIndex() == -1){
				removeBtn.setEnabled(false);
			}else{
				if ((list.getSelectedIndices()).length > 1){
					removeBtn.setEnabled(true);
				}
				else{
					removeBtn.setEnabled(true);
					if (list.getModel().getSize() > 1){
					}
				}
			}
		}
	}

    /**
     * Builds the local switch entry on first call and caches it, whereas getLocalSwitchWWN queries
     * the switch factory on every call.
     */
    public FCSSwitch getLocalFCSSwitch() {
    	if (localFCSSwitch == null){
    		String wwn = AdvSwitchFactory.getInstance().getSwitch(false).getWwn();
    		localFCSSwitch= new FCSSwitch(wwn);
    	}
		return localFCSSwitch;
	}

	public String getLocalSwitchWWN(){
    	return AdvSwitchFactory.getInstance().getSwitch(false).getWwn();
    }

	/**
	 * The dialog is used as the owner, so the error box appears over it.
	 */
	private void showError(String errorMsg, String title){
		BCloseOptionPane.showCloseOptionDialog(this, errorMsg, title, 0);
	}
}
