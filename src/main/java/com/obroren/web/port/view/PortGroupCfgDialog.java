/*
 * Shows the switch's port groups in a table, lets the user switch N-port grouping on or off, and
 * add, edit or delete groups through a nested dialog. Data comes from PortGroupFactory in
 * refreshData, which caches the group list in portGroups. The table model reads that list, and
 * AddPortGroupDialog reads it to find free N-ports, which are the members of group "0". Every
 * change is sent by doPost as a body built by getPostingRequest. After each post refreshData runs
 * again, so the cached list and the table follow the switch's state.
 */
package com.obroren.web.port.view;

import com.obroren.common.ui.components.BBasicDocument;
import com.obroren.common.ui.components.BCheckBoxList;
import com.obroren.common.ui.components.BFoldableActionBar;
import com.obroren.common.ui.components.BTextField;
import com.obroren.common.ui.dialog.BOkCancelDialog;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.common.ui.table.BSortedTable;
import com.obroren.common.ui.table.BTableListener;
import com.obroren.dm.Switch.AdvPortFactory;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.Switch.Slot;
import com.obroren.dm.Switch.Switch;
import com.obroren.web.ag.PortGroup;
import com.obroren.web.ag.PortGroupFactory;
import com.obroren.web.ag.PortGroupPolicy;
import com.obroren.web.common.SwitchException;
import com.obroren.web.common.gui.BCloseOptionPane;
import com.obroren.web.port.PortConstants;
import com.obroren.web.port.PostController;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.TreeSet;
import java.util.Vector;
import java.util.regex.Pattern;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

public class PortGroupCfgDialog extends BOkCancelDialog implements ListSelectionListener, PortConstants {
	private int height;
	private JPanel portGroupPanel;
	private JCheckBox disablePGRPCheckBox;
	private BSortedTable portGroupTable;
	private PortGroupTableModel tableModel;
	private BFoldableActionBar actionBar;
	private ButtonsActionHandler actionHandler;
	/**
	 * Last group list loaded by refreshData; the nested dialog also reads it for free ports and
	 * duplicate IDs, so it must be loaded before that dialog is built.
	 */
	private ArrayList<PortGroup> portGroups;
	private PortGroupPolicy pgPolicy;
	/**
	 * Cached policy flag; it drives the inverted checkbox state and whether the group panel is
	 * shown.
	 */
	private boolean isPGRPEnabled;
	private UIContextRenderer r_addBtn;
	private UIContextRenderer r_editBtn;
	private UIContextRenderer r_deleteBtn;
	private UIContextRenderer r_disablePGRPCheckBox;
	
	/**
	 * Both sizes are set in the constructor after initialize(), and refreshData picks one of them
	 * according to isPGRPEnabled.
	 */
	private Dimension collapsedDimension = null;
	private Dimension expandedDimension  = null;
	/**
	 * Kept in a field so updatePolicyTypeOptions can detach it while the box is set from code.
	 */
	private ItemListener disablePGRPCheckBoxItemListener;
	/**
	 * Stays null until getCenterPanel installs the context-menu listener; showPopup checks it so a
	 * second listener is not installed.
	 */
	private BTableListener listener  = null;
	
	public PortGroupCfgDialog(Frame parent, String title, int width, int height) {
		super(parent, true, title, width, height, true);
		// Exceptions from initialize() are printed only, so construction still goes on to set the
		// sizes and the button labels.
		try {
			initialize();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		collapsedDimension = new Dimension(width, 150);
		expandedDimension = new Dimension(width, 400);
		setLocationRelativeTo(parent);
		setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
		// The OK button is relabelled because okButtonHandler reloads data rather than confirming
		// anything.
		setOkButtonText("Refresh");
		setCancelButtonText("Close");
	}
	
	public int showModal() {	
		// Reloads first, so each opening shows the switch's current policy and groups rather than
		// what was cached when the dialog was last open.
		refreshData();
		return super.showModal();
	}
	
	/**
	 * Group "0" cannot be edited or deleted, so if it is among the selected rows both buttons are
	 * disabled. Otherwise Delete needs one or more rows and Edit needs exactly one; for example,
	 * selecting groups 2 and 3 turns Delete on and Edit off.
	 */
	public void valueChanged(ListSelectionEvent me) {
        if( isDefaultPortGroupSelected() ) {
            actionBar.setButtonEnabled("Delete" , false);
            actionBar.setButtonEnabled("Edit..." , false);
            return;
        }
		int selectedRowCount = portGroupTable.getSelectedRowCount();
		//Delete exists
		if (selectedRowCount>0) {
			actionBar.setButtonEnabled("Delete" , true);
		} else {
			actionBar.setButtonEnabled("Delete" , false);
		}
		//Edit exists
		if (selectedRowCount == 1) {
			actionBar.setButtonEnabled("Edit..." , true);
		} else {
			actionBar.setButtonEnabled("Edit..." , false);
		}
	}
	
	/**
	 * Reads the ID in column 0 of each selected row and stops at the first "0".
	 */
	private boolean isDefaultPortGroupSelected () {
		boolean isDefaultPortGroupSelected = false;
		int[] selectedRow = portGroupTable.getSelectedRows();
		for (int i= 0; i< selectedRow.length; i++) {
			String pgId = (String)tableModel.getValueAt(selectedRow[i], 0);
			if ("0".equals(pgId)) {
				isDefaultPortGroupSelected = true;
				break;
			}
		}
		return isDefaultPortGroupSelected;
	}

	protected BPanel createMainPanel() throws Exception {
		BPanel pnl = new BPanel();
		pnl.setLayout(new BorderLayout());
		actionHandler = new ButtonsActionHandler();
		
		pnl.add(getPolicyPanel(), BorderLayout.NORTH);
		portGroupPanel = getCenterPanel();
		pnl.add(portGroupPanel, BorderLayout.CENTER);
		
		return pnl;
	}

	protected void okButtonHandler() throws Exception {
		// Bound to the button labelled "Refresh"; it only reloads.
		refreshData();
	}

	protected void cancelButtonHandler() throws Exception {
		// Hides rather than disposes, which matches HIDE_ON_CLOSE, so the same instance can be
		// shown again and reloads in showModal.
		setVisible(false);
	}

	private JPanel getPolicyPanel() {
		JPanel pnl = new JPanel(new FlowLayout(FlowLayout.LEADING, 10, 5));
		
		disablePGRPCheckBox = new JCheckBox("Disable N-port Grouping");
		r_disablePGRPCheckBox = new DefaultUIContextRenderer(disablePGRPCheckBox, "PA_AG_GUI_Component_Selection");		
		r_disablePGRPCheckBox.beforeActive();
		// A checked box means grouping is disabled. Checking it asks for confirmation first. On
		// No, or if the prompt is closed, the box is reset to the cached state and nothing is
		// posted or reloaded. On Yes, isPGRPEnabled=0 is posted. Unchecking posts isPGRPEnabled=1
		// without a prompt. Both posting paths then reload, which shows or hides the group panel.
		disablePGRPCheckBoxItemListener = new ItemListener() {
			public void itemStateChanged(ItemEvent ie) {
				if (disablePGRPCheckBox.isSelected()) {
					int option = JOptionPane.showConfirmDialog(
							PortGroupCfgDialog.this,
							"Existing N_port groups will be lost.  To save them, please exit this\n dialog and perform a config upload from Switch Admin before proceeding.\n Do you want to continue?",
							"Confirm", JOptionPane.YES_NO_OPTION,
							JOptionPane.QUESTION_MESSAGE);
					if (JOptionPane.NO_OPTION == option || JOptionPane.CLOSED_OPTION == option) {
						updatePolicyTypeOptions();
						return;
					} else {
						doPost(getPostingRequest("isPGRPEnabled=0"));
					}
				} else {
					doPost(getPostingRequest("isPGRPEnabled=1"));
				}
				refreshData();
			}
		};
		disablePGRPCheckBox.addItemListener(disablePGRPCheckBoxItemListener);
		pnl.add(disablePGRPCheckBox);
		
		TitledPanel tp = new TitledPanel(pnl, "Port Group Policy");
		return tp;
	}
	
	private JPanel getCenterPanel() {
		JPanel pnl = new JPanel(new BorderLayout());
		
				
		actionBar = new BFoldableActionBar();
		// The command strings "Add...", "Edit..." and "Delete" are matched by ButtonsActionHandler
		// and by the setButtonEnabled calls, so they must stay identical.
		JButton addBtn = actionBar.addActionButton("Add...", "Add new Port Group", "Add...", 'A', actionHandler);
		JButton editBtn = actionBar.addActionButton("Edit...", "Edit a Port Group","Edit...", 'E', actionHandler); 
		JButton deleteBtn =	actionBar.addActionButton("Delete", "Delete Port Group(s)", "Delete", 'D', actionHandler);

		BPanel buttonPnl = new BPanel();
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridwidth = 1; gbc.gridheight = 1;
		gbc.weightx = 0.0; gbc.weighty = 0.0;
		gbc.insets =  new Insets(5, 10, 5, 10);
		gbc.ipadx = 20;
		gbc.anchor = GridBagConstraints.NORTH;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.gridx = 0;
		gbc.gridy = 0;		
		// Buttons are stacked in rows 0 to 2 with no weight; the glue in row 3 takes all the spare
		// weight, so the buttons stay at the top of the column.
		buttonPnl.add(addBtn, gbc);
		gbc.gridy = 1;		
		buttonPnl.add(editBtn, gbc);
		gbc.gridy =2;
		buttonPnl.add(deleteBtn, gbc);
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1.0; gbc.weighty = 1.0;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.gridy = 3;
		buttonPnl.add(Box.createGlue(), gbc);
        
		// Nothing is selected yet, so only Add starts enabled.
		actionBar.setButtonEnabled("Edit...", false);
		actionBar.setButtonEnabled("Delete", false);
		
		tableModel = new PortGroupTableModel();
		portGroupTable = new BSortedTable(tableModel);
		// Makes valueChanged run on every selection change.
		portGroupTable.getSelectionModel().addListSelectionListener(this);
		
		if (listener==null) {
		    // The popup reuses the action bar's menu. On first use it adds a separator and a
		    // "Default" submenu. Later uses take out the previous submenu and add a new one built
		    // from the current event, so only one separator and one submenu are ever present.
		    listener = new BTableListener(portGroupTable){	            
	                JMenu defaultMenu =null;
	                protected JPopupMenu buildPopupMenu(MouseEvent me) {                    
	                    JPopupMenu popupMenu= actionBar.getPopup();
	                    if (defaultMenu ==null) {
	                        defaultMenu = getDefaultMenu(me);
	                        defaultMenu.setText("Default");
	                        popupMenu.addSeparator();
	                        popupMenu.add(defaultMenu);
	                    }
	                    else {
	                        popupMenu.remove(defaultMenu);
	                        defaultMenu = getDefaultMenu(me);
	                        defaultMenu.setText("Default");
	                        popupMenu.add(defaultMenu);
	                    }
	                    return popupMenu;
	                }
		    };
		    portGroupTable.installTableContextMenuListener(listener);
		}
        pnl.add(portGroupTable.getTableWithCustomHeader(), BorderLayout.CENTER);
		pnl.add(buttonPnl, BorderLayout.EAST);
		// Each button is wrapped with its own key string and beforeActive() is called right after
		// it is created.
		r_addBtn = new DefaultUIContextRenderer(addBtn, "PA_Port_Group_Add_Action");
		r_addBtn.beforeActive();
		r_editBtn = new DefaultUIContextRenderer(editBtn, "PA_Port_Group_Edit_Action");
		r_editBtn.beforeActive();
		r_deleteBtn = new DefaultUIContextRenderer(deleteBtn, "PA_Port_Group_Delete_Action");
		r_deleteBtn.beforeActive();

		TitledPanel tp = new TitledPanel(pnl, "Port Groups");
		return tp;
	}

	private void showPopup(MouseEvent e) {
	    // Installs a listener only when none exists; unlike the one in getCenterPanel, this
	    // variant adds the "Default" submenu once and never replaces it.
	    if (listener==null){
	        listener = new BTableListener(portGroupTable){	            
            JMenu defaultMenu =null;
            protected JPopupMenu buildPopupMenu(MouseEvent me) {                    
                JPopupMenu popupMenu= actionBar.getPopup();
                if (defaultMenu ==null) {
                    defaultMenu = getDefaultMenu(me);
                    
                    defaultMenu.setText("Default");
                    popupMenu.addSeparator();
                    popupMenu.add(defaultMenu);
                }
                return popupMenu;
            }
	        
	    };
	    portGroupTable.installTableContextMenuListener(listener);
	    }
	}
	private void updatePolicyTypeOptions () {
		// The listener is detached while the state is set from code, so setSelected does not start
		// the confirm and post path. The box is the inverse of the enabled flag.
		disablePGRPCheckBox.removeItemListener(disablePGRPCheckBoxItemListener);
		disablePGRPCheckBox.setSelected(!isPGRPEnabled);
		disablePGRPCheckBox.addItemListener(disablePGRPCheckBoxItemListener);
	}
	private void refreshData() {	
		// If either fetch throws, the error is printed and the earlier portGroups and
		// isPGRPEnabled values stay in use.
		try {
			portGroups = PortGroupFactory.getInstance().getAllPortGroups(true);
			pgPolicy = PortGroupFactory.getInstance().getPortGroupPolicyInfo(false);
			isPGRPEnabled = pgPolicy.isPGRPEnabled();
		} catch (Exception e) {
			e.printStackTrace();
		}
		updatePolicyTypeOptions();
		// The preferred size is set before pack(), so the dialog grows to 400 high or shrinks to
		// 150 high as the panel is shown or hidden.
		if (isPGRPEnabled) {
			portGroupPanel.setVisible(true);	
			setPreferredSize(expandedDimension);
		} else {
			portGroupPanel.setVisible(false);
			setPreferredSize(collapsedDimension);
		}
		// The table update is queued on the event thread, so it runs after the pack() below has
		// returned.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				tableModel.setDataModel(portGroups);
				tableModel.fireTableDataChanged();
				portGroupTable.updateUI();
			}
		});
		pack();
	}
	/**
	 * Rows are a private copy of the group list. Asking for a column index past the last one, as
	 * the Edit and Delete handlers do with getColumnCount(), returns the PortGroup object itself.
	 */
	private class PortGroupTableModel extends AbstractTableModel {
		private ArrayList<PortGroup> model = new ArrayList<PortGroup>();
		private String[] colNames = {"Port Group ID", "Port Group Name", "Member N-Ports"};
		public int getRowCount() {
			return model.size();
		}

		public int getColumnCount() {
			return colNames.length;
		}

		public String getColumnName( int col ) {
			return colNames[col];
		}

		public Object getValueAt(int row, int col) {
			PortGroup pg = model.get(row);
			switch(col) {
				case 0:
					return pg.getGroupID();
				case 1:
					return pg.getGroupName();
				case 2:
					return pg.getGroupMembers();
			}
			// Reached for any column other than 0 to 2; for example, getValueAt(r, 3) returns the
			// whole group for row r.
			return pg;
		}
		
		private void setDataModel(ArrayList<PortGroup> grps) {
			// Copies the entries, so a later reassignment of portGroups does not change the rows
			// until the next call.
			this.model.clear();
			this.model.addAll(grps);
		}
	}
	private class ButtonsActionHandler implements ActionListener {
		public void actionPerformed(ActionEvent ae) {
			String action = ae.getActionCommand();
			if ("Add...".equalsIgnoreCase(action)) {
				// The dialog is built before the free-port check, so its member list is already
				// filled from the same source. If no port is free, an error is shown and the
				// unused dialog is disposed; if the check throws, the error is printed and the
				// dialog is still shown.
				AddPortGroupDialog grpDlg = new AddPortGroupDialog(PortGroupCfgDialog.this, "Add Port Group", 300, 300, null);
				try {
					if(grpDlg.getAvailableNPorts().size() == 0) {
						 BCloseOptionPane.showCloseOptionDialog(PortGroupCfgDialog.this, "There are no N-Ports available to create a new Port Group", "Error", JOptionPane.ERROR_MESSAGE);
						 grpDlg.cancelButtonHandler();
						return;  
					}
				} catch (Exception ex) {
					ex.printStackTrace();			
				}
				grpDlg.showModal();
			} else if ("Edit...".equalsIgnoreCase(action)) {			
				// Uses the single selected row; column index 3 returns the PortGroup object, which
				// is passed to the constructor and again below to fill the fields.
				PortGroup pg = (PortGroup)tableModel.getValueAt(portGroupTable.getSelectedRow(), tableModel.getColumnCount());
				AddPortGroupDialog grpDlg = new AddPortGroupDialog(PortGroupCfgDialog.this, "Edit Port Group", 300, 300, pg);			
				try {
					grpDlg.setPortGroupForEdit(pg);
				} catch (Exception e) {
					e.printStackTrace();
				}
				grpDlg.showModal();
			} else if ("Delete".equalsIgnoreCase(action)) {
				int[] selectedRows = portGroupTable.getSelectedRows();
				// On Yes, one request "groupID=<id>" is posted per selected group. A failed post
				// shows its error in doPost, but the loop still goes on. Any answer other than Yes
				// returns before refreshData.
				int res = JOptionPane.showConfirmDialog(PortGroupCfgDialog.this, 
						"Are you sure that you want to delete the selected Port Group(s)?", "Confirmation", 
						JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
				if(JOptionPane.YES_OPTION != res) { 
					return;
				} else {
					for(int i = 0 ; i < selectedRows.length ; i++) {
						PortGroup pg = (PortGroup)tableModel.getValueAt(selectedRows[i], tableModel.getColumnCount());
						StringBuffer sb = new StringBuffer("groupID=").append(pg.getGroupID());
						doPost(getPostingRequest(sb.toString()));
					}
				
				}	
				refreshData();
			}
		}
	}
	/**
	 * Wraps the body in marker lines; for example, "groupID=5" becomes
	 * "--BEGIN\ngroupID=5\n--END\n".
	 */
	private String getPostingRequest(String content) {
		 StringBuffer sb = new StringBuffer("--BEGIN\n"); 
		 sb.append(content);
		 sb.append("\n--END\n");
		 return sb.toString();
	 }
	 
	 /**
	  * Returns true only if postData returns without an exception. On failure the exception
	  * message is shown and false is returned; AddPortGroupDialog closes itself only on true.
	  */
	 private boolean doPost(String postStr){
		boolean isSuccessful = false; 
		try {		    
		     PostController.getInstance().postData("agportgroup.html", postStr,     AdvSwitchFactory.getInstance().getContext());
		     isSuccessful = true;
		} catch(Exception e) {
			BCloseOptionPane.showCloseOptionDialog(PortGroupCfgDialog.this, e.getMessage(), "Error", 64);
			isSuccessful = false;
		}
		return isSuccessful;
	}
	 /**
	  * Serves both add and edit: a null group means add mode. The member list shows check boxes
	  * whose indices are mapped back to Port objects by position, so the same port list must be
	  * used both when the dialog is built and when it is saved.
	  */
	 private class AddPortGroupDialog extends BOkCancelDialog {
		 
		 private BTextField grpIdFld;
		 private BTextField grpNameFld;
		 private BCheckBoxList memberList;
		 private PortGroup pgToEdit;
		 private boolean isAddAction = true;
		 public AddPortGroupDialog(JDialog parent, String title, int width, int height, PortGroup pg) { 
			 super(parent, true, title, width, height, false);
			 // isAddAction and pgToEdit are set before initialize() runs, because createMainPanel
			 // reads both to choose the member list.
			 if (pg != null) {
			 	isAddAction = false;
			 	pgToEdit = pg; 
			 }
			 try {
				 initialize();
			 } catch(Exception e) {
				 e.printStackTrace();
			 }
			 setOkButtonText("Save");
		 }
		
		 public void setPortGroupForEdit(PortGroup pgrp) throws SwitchException {
			if (pgrp != null) {
				grpIdFld.setText(pgrp.getGroupID());
				grpIdFld.setEditable(false);
				grpNameFld.setText(pgrp.getGroupName());
				grpNameFld.setToolTipText(pgrp.getGroupName());
				// An empty member string splits to one empty entry; that case returns early with
				// no boxes checked.
				String[] portNums = pgrp.getGroupMembers().trim().split(",");
				
				if (portNums.length == 1 && portNums[0].length() == 0) {
					return;
				}
				
				Vector<Port> allNPorts = getCandidateMemberNPorts(pgrp);
				int[] temp = new int[portNums.length];
				Arrays.fill(temp, -1);
				int n=-1;
				// Each member number is looked up in the sorted candidate list. The search for the
				// next number starts just after the last match, so the members must be in
				// ascending order. A number that is not found leaves -1 in its slot. For example,
				// members "3,7" against candidates 1,3,5,7 give indices {1,3}.
				for (int i= 0; i< portNums.length; i++) {
				    if (portNums[i] !=null && portNums[i].trim().length()>0){
    					int portNumber = Integer.parseInt(portNums[i].trim());
    					for (int k = n+1 ; k<allNPorts.size(); k++) {
    						if (portNumber == allNPorts.get(k).getPortNumber()) {
    							n = k;
    							temp[i]=k;
    							break;
    						}
    					}
				    }
				}
				memberList.setSelectedCheckBoxIndices(temp);
			}
		 }
		  
		 @Override
		 protected BPanel createMainPanel() throws Exception {
		 	BPanel pnl = new BPanel();
		 	
			JLabel grpIdLbl = new JLabel("Port Group ID *");			
			grpIdFld = new BTextField(15);
			grpIdFld.setDocument(new PortGroupIDFldDocument(grpIdFld));
			// The upper bound is the port count of slot 0 minus one; a 24-port slot gives the
			// range 1 to 23.
			grpIdFld.setHelpText("Only numeric values are allowed for Port Group ID and its range can be between 1 and "+(AdvSwitchFactory.getInstance().getSwitch(false).getSlot(0).getPortCount() - 1));
			JLabel grpNameLbl = new JLabel("Port Group Name");	
			
			grpNameFld = new BTextField(15);
			BBasicDocument document = new BBasicDocument(grpNameFld) { 
			    public void insertString(int offset,String text,AttributeSet attr) throws BadLocationException { 
			     super.insertString(offset,text,attr); 
			    } 
			    // Accepts from 1 to 63 letters or digits; any other character, an empty string or
			    // a length of 64 or more returns false.
			    public boolean isValid(String text) {
			        boolean matched = Pattern.matches("[A-Za-z0-9]*",text);
			        if (!matched || text==null|| text.length()==0 || text.length()>=64) {
			            return false;
			        }
			     return true;
			    }
			   };
			grpNameFld.setDocument(document);
			grpNameFld.setHelpText("Port Group names can contain a maximum of 63 characters and can contain only alphanumeric values.");
			// Keeps the tooltip equal to the full name, so a long name can be read in the narrow
			// field.
			grpNameFld.addKeyListener(new KeyAdapter() {
			    public void keyReleased(KeyEvent ke) {
			        if (grpNameFld.getText()!=null && grpNameFld.getText().length()>0)
			            grpNameFld.setToolTipText(grpNameFld.getText());
			        else {
			            grpNameFld.setToolTipText(null);
			        }
			    }
			});
			
			JLabel grpMembersLbl = new JLabel("Select Members(N-Port) *");
			
			// Add mode lists only the members of group "0". Edit mode lists the group's own
			// members merged with those, so current members can stay checked.
			if(isAddAction) {
			    memberList = new BCheckBoxList(getDesString(getAvailableNPorts()));
			}
			else {
			    memberList = new BCheckBoxList(getDesString(getCandidateMemberNPorts(pgToEdit)));
			}
						
			
			pnl.add(grpIdLbl, BPanel.LABEL_CONSTRAINTS);
			pnl.add(grpIdFld, BPanel.TEXT_FILED_CONSTRAINTS);
			pnl.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS); 
			
			pnl.add(grpNameLbl, BPanel.LABEL_CONSTRAINTS);
			pnl.add(grpNameFld, BPanel.TEXT_FILED_CONSTRAINTS);
			pnl.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS); 
			
			pnl.add(grpMembersLbl, BPanel.LABEL_CONSTRAINTS);
			pnl.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);	
			pnl.add(memberList.getCheckBoxList(), BPanel.FILLER_CONSTRAINTS);
			return pnl;
		 }
		 
		 protected void okButtonHandler() throws Exception {
			boolean isChanged = false;
		 	 String grpId = grpIdFld.getText();
		 	 // The emptiness check uses the untrimmed text; the ID is trimmed only when it is
		 	 // compared and posted.
		 	 if (grpId==null || grpId.length()==0) {
				 BCloseOptionPane.showCloseOptionDialog(this, "Please provide Port Group ID", "Error", 64);
			 } else {			 	
				if (isAddAction && memberList.getSelectedCheckBoxIndices().length <= 0) {
                    BCloseOptionPane.showCloseOptionDialog(this, "Please provide Member N-Ports", "Error", 64);
                    return;
				} 
				// The duplicate check is case-insensitive and uses the list cached by the last
				// refreshData.
				if (isAddAction && isPortGroupExists(grpId.trim())) {
				    BCloseOptionPane.showCloseOptionDialog(this, "Port Group already exists", "Error", 64);
						 return;
				}
				StringBuffer sb = new StringBuffer();
				sb.append("groupID=").append(grpId.trim()).append("\n");
				
				int[] selectedPorts = memberList.getSelectedCheckBoxIndices();
				
				Vector<Port> allNPorts = null;
			
				// Check-box indices are mapped back through the same available-port list. For
				// example, ID 4, name "ab" and boxes 0 and 2 of ports 3, 5, 8 give
				// "groupID=4\ngroupName=ab\nmemberNports=3,8".
				if(isAddAction) {		
					sb.append("groupName=").append(grpNameFld.getText()).append("\n");
					sb.append("memberNports=");
					allNPorts = getAvailableNPorts();
					for (int i= 0; i< selectedPorts.length; i++) {
				 		if (i>0) {
				 			sb.append(',');
				 		}
				 		sb.append(allNPorts.get(selectedPorts[i]).getPortNumber());
				 	}
				 	isChanged = true;
				 } else {			
					// edit
				 	String newPGName = grpNameFld.getText().trim();
				 	if (newPGName.length()==0) {
				 	    BCloseOptionPane.showCloseOptionDialog(this, "Port Group can not have blank name", "Error", 64);
						return;
				 	}
					// The name is sent only when it changed, so an edit that touches only members
					// sends no groupName line.
					if (!newPGName.equals(pgToEdit.getGroupName())) {
						sb.append("groupName=").append(grpNameFld.getText()).append("\n");
						isChanged = true;
					}
					
					StringBuffer removedPortsSB = new StringBuffer();
					StringBuffer addedPortsSB = new StringBuffer();
					allNPorts = getCandidateMemberNPorts(pgToEdit);
					Vector<Port> currentMemberNPorts = getMemberNPorts(pgToEdit);
					Vector<Port> selectedNPorts = new Vector<Port>();
					
					for (int i = 0 ; i< selectedPorts.length; i++) {
						selectedNPorts.add(allNPorts.get(selectedPorts[i]));
					}
										
					//check removed N-ports
					int z=0;
					for (Port p : currentMemberNPorts) {
						if (!selectedNPorts.contains(p)) {
							if (z>0) { 
								removedPortsSB.append(','); 
							}
							removedPortsSB.append(p.getPortNumber()); 
							z++;
						}
					}
					if (removedPortsSB.length()>0) {
						sb.append("removePorts=").append(removedPortsSB).append("\n");
						isChanged = true;
					}
					//check added N-ports
					z=0;
					for (Port p : selectedNPorts) {
						if (!currentMemberNPorts.contains(p)) {
							if (z>0) { 
								addedPortsSB.append(','); 
							}
							addedPortsSB.append(p.getPortNumber()); 
							z++;
						}
					}
					
					if (addedPortsSB.length()>0) {
						sb.append("addPorts=").append(addedPortsSB);
						isChanged = true;
					}

				 }
					// Nothing is posted unless a line beyond groupID was added. The dialog closes
					// only when the post succeeds. refreshData runs on this path whatever the
					// result, but not on the validation returns above.
					if (isChanged) {
						boolean isSuccess = doPost(getPostingRequest(sb.toString()));
						if (isSuccess) {
							setVisible(false);
							dispose();
						}
					} else {
						BCloseOptionPane.showCloseOptionDialog(PortGroupCfgDialog.this, "No Changes to Save!", "No Changes", JOptionPane.INFORMATION_MESSAGE);
					 }
					refreshData();
			 }
		 }
		 
		 /**
		  * Disposes rather than hides, because each add or edit creates a new instance.
		  */
		 protected void cancelButtonHandler() throws Exception {
			setVisible(false);
			dispose();
		 }
		 
		 /**
		  * Builds one label per port in the same order, so label index i matches port index i. The
		  * trunk suffix appears only when a trunk is present and the domain and area are not both
		  * negative, for example "Port 5(Trunk : Dom 1,Area 2)".
		  */
		 private Vector<String> getDesString(Vector<Port> ports) throws SwitchException {
			Vector<String> temp = new Vector<String>();
			String s=null;
			for (int i = 0; i<ports.size(); i++) {
				Port port = ports.get(i);
				int domainID =-1;
				int areaID = -1;
				domainID = AdvPortFactory.calculateDomain(port.getRemotePortId());
				areaID = AdvPortFactory.calculateArea(port.getRemotePortId());
				if ((domainID<0 && areaID<0) || !port.isIsnPortTrunkPresent()) {
					s="Port "+port.getPortNumber();
				} else {
					s="Port "+port.getPortNumber()+"(Trunk : Dom "+domainID+",Area "+areaID+")";
				}
				
				temp.add(i, s);				
			}
			return temp;
		 }
			
		 /**
		  * Collects the "N-Port" ports of every slot and sorts them by Port's natural ordering;
		  * the member lookups depend on this sorted order.
		  */
		 private Vector<Port> getAllNPorts() throws SwitchException {		 	
			Vector<Port> nPorts = new Vector<Port>();
			Switch switchObj = AdvSwitchFactory.getInstance().getSwitch(false);
			Slot[] slots =switchObj.getSlots();
			for (int i = 0; i < slots.length; i++) {
				Port[] ports = slots[i].getPortsOfType("N-Port");
				for (int k = 0; k < ports.length; k++) {
					nPorts.add(ports[k]);
				}	
			}
			Collections.sort(nPorts);
			return nPorts;
		 }
		 /**
		  * Returns the members of group "0". It returns null if no list has been loaded, and an
		  * empty vector if the list has no group "0".
		  */
		 private Vector<Port> getAvailableNPorts() throws SwitchException {
			Vector<Port> availableNPorts = null;
			PortGroup pg0 = null;
			if(portGroups != null ) {
				Iterator itr = portGroups.iterator();
				while(itr.hasNext()) {
					PortGroup pg = (PortGroup)itr.next();
					if("0".equalsIgnoreCase(pg.getGroupID())) {
						pg0 = pg;
						break;
					}
				}
				availableNPorts = getMemberNPorts(pg0);	
			}
			return availableNPorts;
		 }
		 
		 private Vector<Port> getMemberNPorts (PortGroup pg) throws SwitchException {
		     Vector<Port> memberNPorts = new Vector<Port>();
			if (pg !=null) { 
                Vector<Port> allNPorts = getAllNPorts();
                // Uses the same forward scan as setPortGroupForEdit: member numbers are expected
                // in ascending order, and an entry below the previous match is not found.
                // Unparsable entries make Integer.parseInt throw.
                String[] avaiPorts = pg.getGroupMembers().trim().split(",");
                int n=-1;
                for (int i=0;i<avaiPorts.length; i++) {
                    if (avaiPorts[i] !=null && avaiPorts[i].trim().length()>0){                        
                        int portNumber = Integer.parseInt(avaiPorts[i].trim());
                        for (int k = n+1; k<allNPorts.size(); k++) {
                            if (portNumber == allNPorts.get(k).getPortNumber()) {
                                memberNPorts.add(allNPorts.get(k));
                                n=k;
                                break;
                            }
                        }
                    }
                }
			}
			return memberNPorts;
		 }
		 
		 
		private Vector<Port> getCandidateMemberNPorts (PortGroup pg) throws SwitchException {
	            Vector<Port> ports = new Vector<Port>(); 
	            if (pg != null) {
	                // The TreeSet drops duplicates by compareTo, so ports that are both current
	                // members and free appear once. A null group gives an empty list.
	                TreeSet<Port> memberSet = new TreeSet<Port>(getMemberNPorts(pg)); 
	                memberSet.addAll(getAvailableNPorts());
	                ports = new Vector<Port>(memberSet);
	            }
	            Collections.sort(ports);
	            return ports;
	        }
		 
		 /**
		  * Case-insensitive ID match against the cached list; returns false if either the list or
		  * the ID is null.
		  */
		 private boolean isPortGroupExists(String pgID) {
		 	boolean retVal = false;
		 	if (portGroups ==null || pgID == null) {
		 		return retVal;
		 	}
		 	Iterator itr = portGroups.iterator();
		 	while (itr.hasNext()) {
		 		PortGroup pg = (PortGroup)itr.next();
		 		if (pgID.equalsIgnoreCase(pg.getGroupID())) {
		 			retVal = true;
		 			break;
		 		}
		 	}
		 	return retVal;			 	
		 }
	}
	
	/**
	 * Sizes the field to the digit count of the highest allowed ID. For example, 48 ports give a
	 * limit of 47, so 2 is passed to setLimit; below 10 it is 1, and from 100 up it is 3.
	 */
	private class PortGroupIDFldDocument extends BBasicDocument {
		public PortGroupIDFldDocument(BTextField fld) {
			super(fld);
			int pgidlimit = AdvSwitchFactory.getInstance().getSwitch(false).getSlot(0).getPortCount() - 1 ;
			if(pgidlimit < 10)
				setLimit(1);
			else if(pgidlimit < 100)
				setLimit(2);
			else
				setLimit(3);
		}
		
		/**
		 * Empty text is accepted so the field can be cleared. Each growing prefix is matched
		 * against digits only, so any non-digit character rejects the whole text.
		 */
		public boolean isValid(String text){
			if (text == null || text.length() == 0) {
				return true;
			}
			String validChars = new String("[0-9]+");
			int length = text.length();
			String tmp = "";
			for (int idx = 0; idx < length; idx++) {
				tmp = tmp + text.charAt(idx);
				if (!Pattern.matches(validChars,tmp)) 
					return false;
			}
			return true;
		}		
	}
}
