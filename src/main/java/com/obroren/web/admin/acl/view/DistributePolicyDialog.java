/*
 * Shows a modal dialog that lists switch WWNs from ACLFabric and lets the user check the switches
 * that should receive an FCS or AUTH policy. The constructors fill listData before the check-box
 * list is built from it. OK turns the checked indices back into WWNs through listData, then passes
 * them to PolicyDistributionController. The "select all" box checks every entry and locks the
 * list. Without that box, the list allows only one selection, and OK does not distribute an AUTH
 * policy.
 */
package com.obroren.web.admin.acl.view;

import com.obroren.common.ui.actions.ListSearchAction;
import com.obroren.common.ui.actions.SearchAction;
import com.obroren.common.ui.components.BButton;
import com.obroren.common.ui.components.BCheckBoxList;
import com.obroren.common.ui.dialog.BOkCancelDialog;
import com.obroren.common.ui.layout.EqualsLayout;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.da.DaoException;
import com.obroren.dm.Switch.Switch;
import com.obroren.dm.acl.PolicyDistributionController;
import com.obroren.web.admin.acl.model.ACLFabric;
import com.obroren.web.common.gui.BCloseOptionPane;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;

public class DistributePolicyDialog extends BOkCancelDialog 
					implements ItemListener {

	public static enum POLICY {
		AUTH, FCS
	};
	
	private BCheckBoxList switchList;
	private JCheckBox selectChkBox;
	private Vector<String> listData = new Vector<String>();
	private POLICY policyType;
	private boolean toDisplayDistributeAll = true;
	private List<String> selectedList;
	
	public DistributePolicyDialog(Frame frame, String title, POLICY policy) {
		super(frame, true, title, 300, 500, false);
		this.policyType = policy;
		// A failure while loading or building is only printed. The dialog is still positioned and
		// returned.
		try {
			loadFabricData();
			initialize();
		} catch (Exception  e) {
			e.printStackTrace();
		}
		setDialogLocation();
		setResizable(false);
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
	}
	
	/**
	 * Passing false for toShowDistributeAllCB hides the select-all box and makes the list
	 * single-selection. Unlike the Frame constructor, this one leaves the default close operation
	 * unchanged.
	 */
	public DistributePolicyDialog(JDialog dlg, String title, boolean toShowDistributeAllCB, POLICY policy) {
		super(dlg, true, title, 300, 500, false);
		this.policyType = policy;
		this.toDisplayDistributeAll = toShowDistributeAllCB;
		try {
			loadFabricData();
			initialize();
		} catch (Exception  e) {
			e.printStackTrace();
		}
		setDialogLocation();
		setResizable(false);
	}
	
	/**
	 * Clears listData first, so a reload does not duplicate entries. Null array entries and
	 * switches of type 40 or 41 are left out of the list.
	 */
	private void loadFabricData() {
		try {
			listData.clear();
			Object[] obj = ACLFabric.getInstance().getSwitchArray();
			for (int i = 0; i < obj.length; i++) {
				Switch switchObj = (Switch)obj[i];
				/*
				 * Skip switches of type 40 and 41.
				 */
				if (switchObj != null){
				int switchType = switchObj.getSwitchType();
				if (switchType != 40 && switchType != 41) {
					listData.add(switchObj.getWwn());
				}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Display message to User.
			BCloseOptionPane.showCloseOptionDialog(this, 
					"Failed to retireve fabric information.", 
					"Policy distribution error",
					0);
		}
	}
	
	@Override
	protected BPanel createMainPanel() throws Exception {
		BPanel panel = super.createMainPanel();
		panel.setLayout(new BorderLayout(3,3));	
		selectChkBox = new JCheckBox("Select all switches in the fabric.");
		selectChkBox.addItemListener(this);
		// selectedList only exists once this runs, so getSelectedList returns null before the main
		// panel is built.
		selectedList = new ArrayList<String>();
		// The check box is always created and listened to, even when it is not added to the panel,
		// so okButtonHandler and clearSelections can always read it.
		if(toDisplayDistributeAll){
			panel.add(BorderLayout.NORTH, selectChkBox);
		}
		panel.add(BorderLayout.CENTER, createListPanel());
		panel.setBorder(BorderFactory.createCompoundBorder(panel
				.getBorder(), BorderFactory.createEmptyBorder(5, 5,
				5, 5)));
		return panel;
	}
	

	private JPanel createListPanel() {
		BPanel commandPanel = new BPanel();	
		commandPanel.setLayout(new EqualsLayout(3));
		commandPanel.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0,
				Color.LIGHT_GRAY));
		
		
		switchList = new BCheckBoxList(listData);
		if (!toDisplayDistributeAll) {
			switchList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		}	
		
		JPanel p = new JPanel(new BorderLayout());
		// Create the search action
		SearchAction action = new ListSearchAction();

		action.install(switchList);

		BButton searchButton = new BButton("Search");
		searchButton.setToolTipText(SearchAction.SEARCH_TOOL_TIP);
		searchButton.setAction((Action) action);
		searchButton.putClientProperty("COMPONENT",
				switchList);
		searchButton.makeLinkable();
		commandPanel.add(searchButton);

		p.add(BorderLayout.NORTH, commandPanel);
		p.add(BorderLayout.CENTER, switchList.getCheckBoxList());
		p.setBorder(BorderFactory.createLineBorder(Color.GRAY));
		return p;
	}
	

	/**
	 * Centres the dialog on the screen, so a 300x500 dialog on a 1920x1080 screen lands at (810,
	 * 290).
	 */
	private void setDialogLocation() {
		Dimension sz = getSize();
		Dimension psz = getToolkit().getScreenSize();
		setLocation(psz.width / 2 - sz.width / 2, psz.height / 2 - sz.height / 2);
	}

	@Override
	protected void okButtonHandler() throws Exception {		
		super.okButtonHandler();
		selectedList.clear();
		// The check-box indices line up with listData because the list was built from it. For
		// example, indices [0, 2] give listData[0] and listData[2].
		int[] selectedCheckBoxIndices = switchList.getSelectedCheckBoxIndices();
		for(int idx = 0; idx<selectedCheckBoxIndices.length; idx++) {		
			String wwn = listData.get(selectedCheckBoxIndices[idx]);
			selectedList.add(wwn);
		}
		
		
		PolicyDistributionController controller =
								PolicyDistributionController.getInstance();
		try {
			// If user selected any of the switch only, then distribute policy
			if(selectedList.size() > 0){
				if(policyType.equals(POLICY.FCS)) {
					// When select-all is on, FCS distribution goes to the whole fabric and
					// selectedList is not passed.
					if(selectChkBox.isSelected()) {
						controller.distributeFCSPolicyToAll();
					} else {
						controller.distributeFCSPolicy(selectedList);
					}
				}else if(policyType.equals(POLICY.AUTH) && toDisplayDistributeAll) {							
					PolicyDistributionController.getInstance().distributeAuthPolicy(selectedList);
				}
			}
		} catch (DaoException e) {
			e.printStackTrace();
			
			// Display message to User.
			BCloseOptionPane.showCloseOptionDialog(this, 
					e.getMessage(), 
					"Policy distribution error",
					0);
		}
		setVisible(false);
		dispose();
	}
	
	@Override
	protected void cancelButtonHandler() throws Exception {
		super.cancelButtonHandler();
		setVisible(false);
		dispose();
	}
	
	@Override
	public void itemStateChanged(ItemEvent e) {
		
		// Checking select-all checks every entry and disables the list. Unchecking it clears every
		// entry and enables the list again.
		if (selectChkBox.isSelected()) {
			switchList.selectAllIndices();
			switchList.setEnabled(false);
		} else {
			switchList.clearCheckBoxIndices();
			switchList.setEnabled(true);
		}
	}
	
	/**
	 * Holds the WWNs chosen at the last OK, and is refilled on each OK.
	 */
	public List<String> getSelectedList() {
		return this.selectedList;
	}
	
	public void clearSelections() {
		// If select-all was on, this fires itemStateChanged, which already clears and re-enables
		// the list. The next call also covers entries that were checked by hand.
		selectChkBox.setSelected(false);
		switchList.clearCheckBoxIndices();
	}
	
	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		dispose();
	}
	
	public static void main(String[] args) {
		DistributePolicyDialog dlg = new DistributePolicyDialog(null,
				"Distribute", POLICY.AUTH);
		dlg.setVisible(true);
	}

}
