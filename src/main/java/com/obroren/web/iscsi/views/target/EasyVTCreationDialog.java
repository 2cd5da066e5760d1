/*
 * A modal dialog where the user picks FC targets from a combo box, gathers them in a one-column
 * table, and on OK passes the gathered list to VtController.easyCreate to create virtual targets.
 * Combo entries are display strings of the form "(domain,area)portWWN", and comboFCKeyMapper turns
 * them back into target keys. The table model owns its own FcContainer, which Add and Remove edit;
 * after each edit the model's row list is rebuilt from that container. Add, Remove and combo
 * events all pass through actionPerformed, and a blur glass pane is shown while creation runs.
 */
package com.obroren.web.iscsi.views.target;

import com.obroren.common.ui.actions.ComboSearchAction;
import com.obroren.common.ui.dialog.BOkCancelDialog;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.ip.iscsi.FCTarget;
import com.obroren.dm.ip.iscsi.FCTargetFactory;
import com.obroren.dm.ip.iscsi.FcContainer;
import com.obroren.dm.ip.iscsi.VTFactory;
import com.obroren.gui.common.BrcdJOptionPane;
import com.obroren.web.common.BlurGlassPane;
import com.obroren.web.common.WTWarning;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.iscsi.views.IscsiAdminApplet;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

public class EasyVTCreationDialog extends BOkCancelDialog implements ListSelectionListener{

	private BPanel jContentPane 			= null;
	private JLabel headerLbl 				= null;
	private JLabel mapFCTargetLbl 			= null;
	private JComboBox mapFCTargetCombo 		= null;

	private JButton removeBtn				= null;

	private JScrollPane tableScrollPane		= null;
	private JTable fcTargetTable			= null;
	private FCTableModel fcTableModel		= null;
	private JButton addButton 				= null;

	/**
	 * The full set of FC targets loaded by the constructor; addAction looks up the FCTarget object
	 * for a chosen key here.
	 */
	FcContainer fcContainer					= null;

	/**
	 * Maps each combo display string to its target key; if two targets give the same string, the
	 * later key replaces the earlier one.
	 */
	HashMap comboFCKeyMapper				= new HashMap();
	BlurGlassPane blurGlassPane				= null;
	/**
	 * Glass pane saved by setBusy(true) so that setBusy(false) can put it back.
	 */
	Component oldglassPane					= null;

	public EasyVTCreationDialog(Frame owner){
		super(owner,true, "Easy VT Creation Dialog",false);
		// A failure while loading targets or building the UI goes to the applet's main panel error
		// handler and is not rethrown, so the dialog still exists; blurGlassPane stays null if the
		// failure happens before it is created.
		try {
			fcContainer = FCTargetFactory.getInstance().getAllFcTargets(false);
			setSize(400,500);
			initialize();
			blurGlassPane = new BlurGlassPane(getRootPane());
		} catch (Exception e) {
			((IscsiAdminApplet) GUIServices.getInstance().getTopLevelParent()).getMainPanel().handleError(e);
		}
	}

	protected BPanel createMainPanel() throws Exception {
		if (jContentPane == null) {

			mapFCTargetLbl = new JLabel();
			mapFCTargetLbl.setText("Map to FC Target *");

			headerLbl = new JLabel();
			headerLbl.setText("VT Created will have 1:1 mapping from the selected FC target");
			headerLbl.setPreferredSize(new Dimension(344, 16));

			jContentPane = new BPanel();
			jContentPane.setLayout(new GridBagLayout());
			jContentPane.setPreferredSize(new Dimension(700, 620));

			jContentPane.add(headerLbl, BPanel.H_FILLER_CONSTRAINTS);
			jContentPane.add(mapFCTargetLbl, BPanel.LABEL_CONSTRAINTS);
			jContentPane.add(getMapFCTargetCombo(), BPanel.H_FILLER_CONSTRAINTS);
			jContentPane.add(getAddButton(),BPanel.LABEL_CONSTRAINTS);
			jContentPane.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
			jContentPane.add(getTableScrollPane(),BPanel.FILLER_CONSTRAINTS);
			jContentPane.add(getRemoveBtn(),BPanel.LABEL_CONSTRAINTS);
			jContentPane.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
		}
		return jContentPane;
	}

	/**
	 * Fills the combo from the filtered easy-create list; for example, domain 1, area 4 and WWN w
	 * give the item "(1,4)w", and that item maps to the target's key.
	 */
	private JComboBox getMapFCTargetCombo(){
		if(mapFCTargetCombo == null) {
			mapFCTargetCombo = new JComboBox();
			ArrayList fcCollection = VTFactory.getInstance().getAllVirtualTargets(false).getFilteredEZCreateFCList();
			Iterator iter = fcCollection.iterator();
			while(iter.hasNext()){
				FCTarget fctarget = (FCTarget)iter.next();
				String comboItem  = "(" +fctarget.getDomainId()+","+fctarget.getAreaId()+")"+fctarget.getPortWWN();
				mapFCTargetCombo.addItem(comboItem);
				comboFCKeyMapper.put(comboItem, fctarget.getKey());
			}
			mapFCTargetCombo.setPreferredSize(new Dimension(150, 25));
			// Combo selection changes reach actionPerformed's JComboBox branch, which enables Add
			// only when the chosen key is not yet in the table.
			mapFCTargetCombo.addActionListener(this);
			ComboSearchAction action = new ComboSearchAction();
			action.install(mapFCTargetCombo);
		}
		return mapFCTargetCombo;
	}

	private JButton getRemoveBtn(){
		if(removeBtn == null) {
			removeBtn = new JButton("Remove");
			removeBtn.setMnemonic('M');
			removeBtn.addActionListener(this);
			// Remove starts disabled because the table starts empty and nothing is selected.
			removeBtn.setEnabled(false);
		}
		return removeBtn;
	}

	private JScrollPane getTableScrollPane(){
		if(tableScrollPane == null) {
			tableScrollPane = new JScrollPane();
			tableScrollPane.setViewportView(getFCTargetTable());
		}
		return tableScrollPane;
	}

	private JTable getFCTargetTable(){
		if (fcTargetTable == null) {
			fcTableModel = new FCTableModel();
			fcTargetTable = new JTable(fcTableModel);
			fcTargetTable.getSelectionModel().addListSelectionListener(this);
			// Multiple selection lets removeAction delete several rows in one action.
			fcTargetTable.setSelectionMode(
					ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		}
		return fcTargetTable;
	}

	private JButton getAddButton(){
		if (addButton == null) {
			addButton = new JButton();
			addButton.setText("Add");
			addButton.setMnemonic('A');
			addButton.setPreferredSize(new Dimension(100, 25));
			addButton.addActionListener(this);
		}
		return addButton;
	}

	/**
	 * The container is the source of truth for the table, and the Vector is a row-indexed snapshot
	 * of it. The snapshot only changes in setModel, so any edit to the container must be followed
	 * by setModel or the rows go stale.
	 */
	private class FCTableModel extends AbstractTableModel {

		public static final int FC_TARGET_WWN_COLUMN	= 0;     // the table index for 'FC Target WWN'

		private int numCol 				= 1;
		Vector fcCollection 			= null;
		FcContainer fcContainer			= null;

		public FCTableModel() {
			fcCollection = new Vector();
			fcContainer = new FcContainer(null);
		}

		/**
		 * Clears the rows and refills them in the container's key order; an argument that is not
		 * an FcContainer leaves the table empty but keeps the previous container.
		 */
		private void setModel(Object model){
			fcCollection.clear();
			if(model instanceof FcContainer){
				fcContainer = ((FcContainer)model);
				Iterator iter = fcContainer.getFcTargetKeys();
				while (iter.hasNext()){
					String key = (String) iter.next();
					fcCollection.add(fcContainer.getFCTarget(key));
				}
			}
		}

		/**
		 * Membership is tested by target key, the same key that comboFCKeyMapper yields.
		 */
		private boolean hasFCTarget(String fcWWN){
			return fcContainer.contains(fcWWN);
		}

		public FCTarget getSelectedFC(int selectedIndex){
			return (FCTarget)fcCollection.get(selectedIndex);
		}

		public String getColumnName(int col) {
			switch (col) {
			case FC_TARGET_WWN_COLUMN: return "FC Targets";
			default: return "";
			}
		}

		public int getColumnCount() {
			return this.numCol;
		}

		public int getRowCount() {
			return fcCollection.size();
		}

		/**
		 * Column 0 shows the target key; the default branch returns the FCTarget itself, but
		 * getColumnCount reports only one column.
		 */
		public Object getValueAt(int row, int column) {
			Object val = null;

			FCTarget fc = (FCTarget) fcCollection.get(row);

			switch(column) {
			case FC_TARGET_WWN_COLUMN : val = fc.getKey();
			break;
			default : val = fc;
				break;
			}
			return val;
		}

		private FcContainer getTableContainer(){
			return fcContainer;
		}
	}

	public void actionPerformed(ActionEvent ae){
		try{
			// JButton uses its text as the default action command, so "Add" and "Remove" pick out
			// the two buttons; combo events carry a different command and are caught by the
			// instanceof test, and everything else, such as OK and Cancel, goes to the superclass.
			if(ae.getActionCommand().equals("Add")){
				addAction();
			}

			else if(ae.getActionCommand().equals("Remove")){
				removeAction();
			}

			else if(ae.getSource() instanceof JComboBox){
				doComboSelectionAction();
			}
			else{
				super.actionPerformed(ae);
			}
		}catch(Exception exp){
			// Any exception from the branches above is shown in a "Failed" dialog, with its
			// message formatted by ErrorInfo.getGUIFriendlyString.
			exp.printStackTrace();
			String errorDialogTitle = "Failed";
			StringBuffer userMessage = new StringBuffer("");
			userMessage.append("\nReason: ");
			userMessage.append(
					ErrorInfo.getGUIFriendlyString(exp.getMessage(), 40));

			JOptionPane.showMessageDialog(this,
					userMessage.toString(),errorDialogTitle,
					JOptionPane.ERROR_MESSAGE);
		}
	}

	protected void cancelButtonHandler()throws Exception{
		setVisible(false);
		dispose();
	}

	private void doComboSelectionAction(){
		String selectedFcWwn = (String) comboFCKeyMapper.get(mapFCTargetCombo.getSelectedItem());

		FcContainer fcTableContainer = fcTableModel.getTableContainer();
		if(fcTableContainer.contains(selectedFcWwn)){
			addButton.setEnabled(false);
		}
		else{
			addButton.setEnabled(true);
		}
	}

	protected void okButtonHandler()throws Exception{
		try {
			Collection fcList = fcTableModel.getTableContainer().getFcTargets();
			// An empty table is allowed, but only after confirmation, because the prompt warns
			// that every reachable FC target will be used; any answer other than Yes keeps the
			// dialog open.
			if(fcList == null || fcList.size() == 0){
				int answer = JOptionPane.showConfirmDialog(this,
						"No WWNs are specified. This will create \n"
						+"iSCSI targets for ALL reachable FC targets.\n"
						+"This could be a long-running operation.\n"
						+"Are you sure you wish to continue?",
						"Easy Create...", JOptionPane.YES_NO_OPTION,
						JOptionPane.INFORMATION_MESSAGE);
				if(JOptionPane.YES_OPTION != answer){
					return;
				}
			}
			setBusy(true);
			VtController.getInstance().easyCreate(fcList);

		} catch (WTWarning warning) {
			JPanel pnl = new JPanel(new BorderLayout());
			JLabel label = new JLabel(
					"Failed " +
					"to create Virtual target for the following device(s)"
			);
			pnl.add(label,BorderLayout.NORTH);

			JTextArea ta= new JTextArea();
			ta.setText(warning.getMessage().replace('/', ' '));
			ta.setEditable(false);

			JScrollPane jsp = new JScrollPane(ta);
			jsp.setPreferredSize(new Dimension(410,150));
			pnl.add(jsp,BorderLayout.CENTER);

			JOptionPane.showMessageDialog(this,
					pnl,
					"Warning",
					JOptionPane.WARNING_MESSAGE);
		} catch (Exception e) {
			// Other failures restore the glass pane and rethrow, so actionPerformed reports them
			// and the dialog stays open.
			setBusy(false);
			throw e;
		}
		setBusy(false);
		setVisible(false);
		dispose();
	}

	private void setBusy(boolean isBusy){
		if(isBusy){
			oldglassPane = getRootPane().getGlassPane();
			getRootPane().setGlassPane( blurGlassPane );
			setBusyCursor();
		}else{
			// If setBusy(true) never ran there is nothing saved, so the current pane is reused.
			if(oldglassPane == null){
				oldglassPane = getRootPane().getGlassPane();
			}
			getRootPane().setGlassPane( oldglassPane );
			setNormalCursor();
		}
		// The pane that is now installed, blurred or restored, is made visible in both branches.
		getRootPane().getGlassPane().setVisible( true );
	}

	private void removeAction(){
		FcContainer fcTableContainer = fcTableModel.getTableContainer();

		int selectedRow = fcTargetTable.getSelectedRow();
		if( selectedRow != -1 ) {
			int[] selectedRows = fcTargetTable.getSelectedRows();
			// Rows are read from the Vector snapshot, which is not rebuilt until setModel, so each
			// selected index still points at the right target while keys are removed from the
			// container.
			for (int i = 0; i < selectedRows.length; i++) {//remove selected rows from FcContainer
				fcTableContainer.removeFcTarget(fcTableModel.getSelectedFC(selectedRows[i]).getKey());
			}
			fcTableModel.setModel(fcTableContainer);
			fcTargetTable.updateUI();

			// Re-enables Add if the target currently chosen in the combo was among the rows
			// removed.
			String fcKey = (String) comboFCKeyMapper.get(mapFCTargetCombo.getSelectedItem());
			if(!fcTableContainer.contains(fcKey)){
				addButton.setEnabled(true);
			}

			if( fcTableContainer.getSize() == 0 ) {
				removeBtn.setEnabled(false);
			}
			// After the rebuild, Remove ends up enabled only if a row is still selected and the
			// table is not empty.
			if( fcTargetTable.getSelectedRow() !=-1 ) {
				removeBtn.setEnabled(true);
			}
			else {
				removeBtn.setEnabled(false);
			}
			if( fcTargetTable.getRowCount() <= 0 ) {
				removeBtn.setEnabled(false);
			}
		}
	}

	private void addAction(){
		// Turns the combo's display string into the target key used by both containers.
		String fcWWN = (String) getMapFCTargetCombo().getSelectedItem();
		fcWWN = (String) comboFCKeyMapper.get(fcWWN);
		if (fcTableModel.hasFCTarget(fcWWN)){
			BrcdJOptionPane.showMessageDialog(null,
					fcWWN+ "  is already added in the table for easy creation");
		}
		else{
			FcContainer fcTableContainer = fcTableModel.getTableContainer();
			// Fetches the target object from the full container, because the table container holds
			// only what has been added so far.
			FCTarget fcTarget = fcContainer.getFCTarget(fcWWN);
			fcTableContainer.addFcTarget(fcTarget);
			fcTableModel.setModel(fcTableContainer);
			fcTargetTable.updateUI();
			if( fcTargetTable.getSelectedRow() !=-1 ) {
				removeBtn.setEnabled(true);
			} else {
				removeBtn.setEnabled(false);
			}
		}
	}

	/**
	 * Keeps Remove enabled exactly while at least one table row is selected.
	 */
	public void valueChanged(ListSelectionEvent event){
		int row = fcTargetTable.getSelectedRow();
		if(row !=-1) {
			removeBtn.setEnabled(true);
		}
		else{
			removeBtn.setEnabled(false);
		}
	}
}
