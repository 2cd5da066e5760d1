/*
 * Lets the user pick LUNs from an FC target tree and map them onto the virtual target held by a
 * VtWizardModel, then refreshes the given LUN mapping table. The constructor sizes, initializes
 * and shows the dialog. The tree buttons are handled in actionPerformed, which tells them apart by
 * their action command text. The OK button runs addLunsToVT, which validates the selection,
 * assigns consecutive VT LUN numbers from the starting-number field while skipping numbers already
 * mapped, and rejects duplicates and more than four FC targets. Only after all of that does it
 * write the new LUN map back to the target and the model. The dialog closes only when that
 * succeeds.
 */
package com.obroren.web.iscsi.views.target.wizard;

import com.obroren.common.ui.components.BTextField;
import com.obroren.common.ui.dialog.BOkCancelDialog;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.dm.ip.iscsi.FCTarget;
import com.obroren.dm.ip.iscsi.Lun;
import com.obroren.dm.ip.iscsi.LunImpl;
import com.obroren.dm.ip.iscsi.VirtualTarget;
import com.obroren.gui.common.BrcdJOptionPane;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.tree.SortableTree;
import com.obroren.web.iscsi.event.ISCSITreeSelectionListener;
import com.obroren.web.iscsi.views.IscsiAdminApplet;
import com.obroren.web.iscsi.views.IscsiMainPanel;
import com.obroren.web.iscsi.views.target.FCTreePanel;
import com.obroren.web.iscsi.views.target.LunMappingTablePanel;

import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class LunAdditionDlg extends BOkCancelDialog
	implements ActionListener {
 	private JLabel ISCSIVTNameLabel;
	private JTextField ISCSIVTNameTextFld;
	private JLabel VTStartingLUNLabel;
	private LunMappingTablePanel lunPanel = null;
	private JButton searchFCTargetBtn;
	private JButton showUnMappedLunBtn;
	private JButton showAllLunBtn;
	private FCTreePanel fcTreePanel;
	private com.obroren.common.ui.components.BTextField vtStartingLunTextFld;
	/**
	 * Supplies the virtual target whose LUN map is read and, on success, replaced.
	 */
	private VtWizardModel vtModel = null;
	private Object prevSelectedObject = null;
	private BPanel jContentPane = null;
	private IscsiMainPanel mainPanel  = null;
	/**
	 * Creates the LUN addition dialog and shows it
	 */
	public LunAdditionDlg (JDialog dlg, VtWizardModel info, LunMappingTablePanel lpanel) {
		super(dlg, true,"LUN Addition Dialog", false);
		vtModel = info;
		lunPanel = lpanel;
		mainPanel = ((IscsiAdminApplet) GUIServices.getInstance()
					.getTopLevelParent()).getMainPanel();
		
		// Any failure while building or showing the dialog goes to the main panel's error handler
		// instead of out of the constructor.
		try {				
			setSize(475,475);
			initialize();
			setOkButtonText("Add LUN(s)");
			okButton.setMnemonic('A');
			setCancelButtonText("Close");
			setVisible(true);
		} catch (Exception e) {
			mainPanel.handleError(e);
		}

		
	}

	/**
	 * This method initializes panel
	 *
	 * @return com.obroren.common.ui.panel.BPanel
	 */
	protected com.obroren.common.ui.panel.BPanel createMainPanel() throws Exception {
		// Built once; later calls return the same panel.
		if (jContentPane == null) {
			jContentPane = new com.obroren.common.ui.panel.BPanel();
			jContentPane.setLayout(new GridBagLayout());
			
			ISCSIVTNameLabel = new JLabel();
			ISCSIVTNameLabel.setText("iSCSI VT Name");
			GridBagConstraints gb1 = new GridBagConstraints (0,0,1,1,0,0,
								GridBagConstraints.WEST, GridBagConstraints.BOTH,
								new Insets(5,5,5,5), 0, 0);
			jContentPane.add(ISCSIVTNameLabel, gb1);
			
			ISCSIVTNameTextFld = new JTextField();
			// Read-only; shows the IQN of the target being edited.
			ISCSIVTNameTextFld.setText(vtModel.getVT().getIqnName());
			ISCSIVTNameTextFld.setEditable(false);
			GridBagConstraints gb2 = new GridBagConstraints (1,0,3,1,1,0,
								GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
								new Insets(5,5,5,5), 0, 0);
			jContentPane.add(ISCSIVTNameTextFld, gb2);

			
			VTStartingLUNLabel = new JLabel();
			VTStartingLUNLabel.setText("VT Starting LUN Number");
			GridBagConstraints gb3 = new GridBagConstraints (0,1,1,1,0,0,
								GridBagConstraints.WEST, GridBagConstraints.NONE,
								new Insets(5,5,5,5), 0, 0);
			jContentPane.add(VTStartingLUNLabel, gb3);
	
			// If this field is left empty, addLunsToVT asks whether to start from LUN 0.
			vtStartingLunTextFld = com.obroren.web.iscsi.views.target.wizard.VtWizardStepFactory
												.getThreeDigitTextField();
			
			GridBagConstraints gb4 = new GridBagConstraints (1,1,1,1,1,0,
								GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
								new Insets(5,5,5,40), 0, 0);
			jContentPane.add(vtStartingLunTextFld, gb4);
			

			fcTreePanel = new FCTreePanel();  
			
			// A selection listener is installed only when the freshly created tree already has a
			// selected node; otherwise prevSelectedObject stays null.
			DefaultMutableTreeNode prevSelectedNode = null;
			prevSelectedNode = (DefaultMutableTreeNode) fcTreePanel.getFcTree()
								.getLastSelectedPathComponent();	
			if (prevSelectedNode != null) { 
				prevSelectedObject= prevSelectedNode.getUserObject();
				fcTreePanel.setTreeSelectionListener(new ISCSITreeSelectionListener(this, prevSelectedObject));
			}
			
			GridBagConstraints gb5 = new GridBagConstraints (0,3,2,4,1,1,
								GridBagConstraints.CENTER, GridBagConstraints.BOTH,
								new Insets(5,25,5,5), 0, 0);
			JScrollPane  m_jScrollPane = new JScrollPane(fcTreePanel, 
						JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED , 
						JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		
			
			jContentPane.add(m_jScrollPane, gb5);
			
			showAllLunBtn= new JButton("Show All LUN(s)");
			showAllLunBtn.setMnemonic ('S');
			showAllLunBtn.setHorizontalAlignment(SwingConstants.LEFT);
			GridBagConstraints gb6 = new GridBagConstraints (3,3,1,1,0,0,
								GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
								new Insets(15,15,15,25), 0, 0);
			
			showUnMappedLunBtn= new JButton("Show UnMapped LUN(s)");
			showUnMappedLunBtn.setEnabled(false);

			showUnMappedLunBtn.setMnemonic ('U');
			showUnMappedLunBtn.setHorizontalAlignment(SwingConstants.LEFT);
			GridBagConstraints gb7 = new GridBagConstraints (3,4,1,1,0,0,
								GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
								new Insets(15,15,15,25), 0, 0);
						
		
			searchFCTargetBtn= new JButton("Search FC Target...");
			searchFCTargetBtn.setMnemonic ('F');
			searchFCTargetBtn.setHorizontalAlignment(SwingConstants.LEFT);
			GridBagConstraints gb8 = new GridBagConstraints (3,5,1,1,0,0,
								GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
								new Insets(15,15,15,25), 0, 0);
			
			jContentPane.add(searchFCTargetBtn, gb8);
			
			// The dialog itself is the listener, so actionPerformed tells the buttons apart by
			// their label text.
			registerButtonsWithActionListener();
			
		
		}
		return jContentPane;
	}

		/**
	 * Register all buttons with action listener
	 *
	 */
	private void registerButtonsWithActionListener() {
		
		searchFCTargetBtn.addActionListener(this);
		showUnMappedLunBtn.addActionListener(this);
		showAllLunBtn.addActionListener(this);
		
	}


	public void actionPerformed( ActionEvent ae ) {
		try {
			// Commands are matched case-insensitively against the button labels, so changing a
			// label without changing these strings stops that button from working; any other
			// command goes to the base dialog's handler.
			if (ae.getActionCommand().equalsIgnoreCase("Search FC Target...")) {
				
				SearchDialog sd = new SearchDialog(this, fcTreePanel.getFcTree());
				sd.setVisible(true);
				
			} else if (ae.getActionCommand().equalsIgnoreCase("Show UnMapped LUN(s)")) {

				// The wait cursor is shown while the tree panel receives the current target and
				// rebuilds its unmapped view; if an exception is thrown, the cursor is not reset.
				synchronized(this) {
					setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
					
					fcTreePanel.setVirtualTarget(vtModel.getVT());
					fcTreePanel.unMappedTree();
					fcTreePanel.repaint();
					
					setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				}
				
			}
			else if(ae.getActionCommand().equalsIgnoreCase("Show All LUN(s)")) {
				fcTreePanel.showAllTree();
				fcTreePanel.repaint();
			} 
				else 
					super.actionPerformed(ae);
		} catch (Exception ex) {
			mainPanel.handleError(ex);
		}
	}


	/**
	 * Perform operations for add lun(s) button
	 * 
	 */
	protected void okButtonHandler() throws Exception {
		// A false result keeps the dialog open, so the user can change the selection or the
		// starting number and retry.
		if (addLunsToVT()) {
			disposeDialog();
		}
	}
	
	/**
	 * Cancel add lun(s) dialog
	 */
	protected void cancelButtonHandler() throws Exception {
		disposeDialog();
	}
	
	/**
	 * checks if the user has selected any valid lun(s) from the 
	 * tree to be mapped to this vt
	 * @return true indicating success of add lun(s)
	 */
	private boolean addLunsToVT() throws Exception {
		
		// Set to false by any validation failure; this flag, not an exception, tells
		// okButtonHandler whether to close.
		boolean isLunAdditionSuccessful = true;
		boolean hasUserConfirmedForDefaultSelection=false;
		try {
		
			SortableTree fcTree = fcTreePanel.getFcTree();
			TreePath[] selectionPaths = fcTree.getSelectionPaths();
			Object obj = fcTree.getModel().getRoot();
			int nodeCount = fcTree.getModel().getChildCount(obj);

			// A root with no children means there are no FC devices to choose from.
			if (nodeCount == 0) {
				isLunAdditionSuccessful = false;
				BrcdJOptionPane.showMessageDialog (this, "No FC devices available for LUN Mapping.\n",
							"LUN Mapping", BrcdJOptionPane.INFORMATION_MESSAGE);
							
				return isLunAdditionSuccessful;
			}
			
			if (selectionPaths == null) {
				isLunAdditionSuccessful = false;
				BrcdJOptionPane.showMessageDialog (this, "Need to select numerical LUN(s) values from the" +
							" \nFC Targets tree for LUN mapping.", "LUN Mapping", BrcdJOptionPane.INFORMATION_MESSAGE);
							
				return isLunAdditionSuccessful;
			}
			
			// A single selection that is one of the root label nodes carries no LUN, so it is
			// refused; multiple selections are not checked this way.
			if (selectionPaths.length == 1) {
				DefaultMutableTreeNode node =
						(DefaultMutableTreeNode)selectionPaths[0].getLastPathComponent();
				
				if (node.getUserObject() instanceof String) {
					String userSelectedNode = (String)node.getUserObject();
					if (userSelectedNode.equals ("All FC Targets") ||
						userSelectedNode.equals ("UnMapped FC Targets")) {
							BrcdJOptionPane.showMessageDialog(this,
							 "Select device LUN(s) from the tree to add LUN(s).",
							 "Select LUN(s)",BrcdJOptionPane.INFORMATION_MESSAGE);
							return false;
					}
				}
			}
		
			//get the starting lun number
			int startingLunNumber= getSafeIntValue(vtStartingLunTextFld.getText());
		
			if (startingLunNumber ==-1) {
				int m = getConfirmation("VT Starting LUN number not specified.\n" +
						"Do you wish to continue with\n default starting LUN number?"); 
				//0=yes
				if (m!=0) {
					isLunAdditionSuccessful = false;
					vtStartingLunTextFld.grabFocus();
					return isLunAdditionSuccessful;
				}
				else {
					hasUserConfirmedForDefaultSelection =true;
					startingLunNumber =0;
				}
			}
				
			//check if VT already has LUNs mapped to it, if yes get all previous lun objects added to
			//this vt and store it in relatedLuns
			VirtualTarget vt = vtModel.getVT();
			HashMap relatedLuns = new HashMap();
			HashMap previousLuns = vt.getAssociatedLuns(false);
						
			if (previousLuns != null) {
				//some luns already mapped to this vt, key them by lun key
				relatedLuns = getPreviousLunsWithUniqueKey(previousLuns);			
			}
		
			// LUNs whose tree node reads "unknown" are collected here and skipped, then listed to
			// the user after the loop.
			ArrayList corruptedLunList = new ArrayList();
			// for each selection path find the owning FC target and map the selected LUN
			for (int i=0; i<selectionPaths.length; i++) {
				
				DefaultMutableTreeNode node =
							(DefaultMutableTreeNode)selectionPaths[i].getLastPathComponent();
							
				String fcWWN= "";
		
				
				Object selected = node.getUserObject();
						
				Object parentFC = null;
				// Walks from the selected node up through its parents, starting with the node
				// itself, to the nearest FCTarget and takes its port WWN.
				while(node != null) {
					//if parent is FC, break
					
					parentFC = node.getUserObject();
					if (parentFC instanceof FCTarget) {
						fcWWN = ((FCTarget)parentFC).getPortWWN();
						break;
					}
					node = (DefaultMutableTreeNode)node.getParent();
				}				
							
				
			
				// A selection with no FCTarget ancestor is skipped without using a LUN number.
				if (node == null) continue;
				int k=0;
				if (vt.isMapped(startingLunNumber)) {
					// The starting luns may be a value which already has been mapped
					// so display a message that starting already mapped and map at next values
					// which had no mapping (like a assumed default value).
			
					for (k = startingLunNumber+1; k<255; k++) {
						if (!vt.isMapped(k)) break;
						if (k==254 && startingLunNumber!=0) 
							k=-1;
						if (k == startingLunNumber) 
							break;
					}
				
					if (k == startingLunNumber) {
						BrcdJOptionPane.showMessageDialog (this, "No unmapped VT LUN number is available.",
								"LUN Mapping", BrcdJOptionPane.INFORMATION_MESSAGE);
						isLunAdditionSuccessful = false;
						break;
					}
					// Once the user has accepted the default start, later collisions move to the
					// free number without asking again.
					if(!hasUserConfirmedForDefaultSelection) {
						String message = new StringBuilder().append(startingLunNumber).
						append(" VT Starting LUN number is already Mapped.").append(" \n").
						append("Do you wish to continue with\n default starting LUN number?" ).toString();
						
						int m = getConfirmation(message); 
					//0=yes
					if (m!=0) {
						isLunAdditionSuccessful = false;
						vtStartingLunTextFld.grabFocus();
						break;
					}
					else 
						startingLunNumber = k;
				}
				else	startingLunNumber = k;			
			}		

			// One LUN object per selection, mapping a single VT number to a single FC LUN.
			Lun lun = new LunImpl();
			lun.setFcPortWWN(fcWWN);
				
			// A start above 255 is replaced by the lowest unmapped number from 0 to 254.
			if (startingLunNumber > 255) {
			//out of range, use the first unmapped lun number
				for(k=0; k<255; k++) {
					if (!vt.isMapped(k)) {
						startingLunNumber=k;
						break;
					}
				}
			}
						
			lun.setVtRangeStart(startingLunNumber);
			lun.setVtRangeEnd(startingLunNumber);
			
			
			
			// String nodes hold the FC LUN number as decimal text, which parses to -1 if it is not
			// numeric; a selection that is not a String gets no FC range or type.
			if (selected instanceof String) {
				String lunsInDeci = (String)selected;
				if ("unknown".equals(lunsInDeci)) {
					corruptedLunList.add(lun);
					continue;
				}
				
				int fcStartLunNumber = getSafeIntValue(lunsInDeci);	
				lun.setFcRangeStart(fcStartLunNumber);
				lun.setFcRangeEnd(fcStartLunNumber);
								
				lun.setType(2);
			}
			
			// A LUN whose key matches one already on the target, or one added earlier in this
			// loop, stops the whole addition, so nothing is applied.
			if (relatedLuns.containsKey(lun.getKey())) {
				String message = new StringBuilder ().append("Lun :").append(lun.getFcRangeStart()).
				append(" of device ").append(lun.getFcPortWWN()).append("\n").append("is already " +
								"mapped to this VT.\nVT cannot have same FC LUN duplicated.\n " +
												"Please do unselect this LUN and retry.").toString();
				BrcdJOptionPane.showMessageDialog (this, 
								message,
								"Incorrect Mapping", BrcdJOptionPane.INFORMATION_MESSAGE);								

				isLunAdditionSuccessful = false;
				break;
			} 
			
			relatedLuns.put(lun.getKey(), lun);
			if(startingLunNumber > 255){
				startingLunNumber=0;
			}
			// Each accepted selection uses the next VT number, so three LUNs from start 10 get 10,
			// 11 and 12 when those numbers are free.
			startingLunNumber++;
						
		}
		// Runs after the loop, so the corrupt-LUN notice is shown even when the addition has
		// already failed.
		if(corruptedLunList.size() != 0){
			StringBuffer buffer = new StringBuffer();
			for(int k=0; k< corruptedLunList.size(); k++){
				com.obroren.dm.ip.iscsi.Lun lun = (com.obroren.dm.ip.iscsi.Lun) corruptedLunList.get(k);
				buffer.append("\n");
				buffer.append(lun.getFcPortWWN());
			}
			BrcdJOptionPane.showMessageDialog(this,"Ignored, Selected corrupt luns from the below fc(s)" +buffer.toString());
		}	
		
		// The target's LUN map is replaced only after every check passes, so a failed attempt
		// leaves the target and the table unchanged. The four-target limit counts existing and new
		// LUNs together.
		if (isLunAdditionSuccessful && !moreThanFourFCTargets(relatedLuns)) {
			vt.setAssociatedLuns(relatedLuns);
			vtModel.setVT(vt);
			
			//set luns to vt and update table
			lunPanel.setTableModel(vt);
			lunPanel.fireTableModelChanged();
			
		} else {
			// The limit message appears only when the failure came from the four-target limit,
			// since other failures have already shown their own message.
			if (isLunAdditionSuccessful) {
				BrcdJOptionPane.showMessageDialog
				(this,	"Cannot map Virtual Target from more than 4 FC Targets.\n" +
				" Please do unselect excess FC Targets and retry.",
				"Lun Mapping Error", BrcdJOptionPane.ERROR_MESSAGE);
			}
			isLunAdditionSuccessful = false;
			
		}
			
		} catch (Exception e) {
			e.printStackTrace();
			isLunAdditionSuccessful = false;
			throw e;			
		}
		return isLunAdditionSuccessful;
	}
	
	/**
	 * Counts distinct FC port WWNs as map keys; for example, five LUNs spread over three FC
	 * targets count as three, so the check returns false.
	 */
	private boolean moreThanFourFCTargets(HashMap relatedLuns) {
		Iterator itr = relatedLuns.values().iterator();
		HashMap fcMap = new HashMap();
		
		while (itr.hasNext()) {
			Lun lun = (Lun) itr.next();
			String fc = lun.getFcPortWWN();
			fcMap.put(fc, "");
		}
		
		if (fcMap.size() > 4) return true;
		
		return false;
	}
	
	private int getConfirmation(String message) {
		return BrcdJOptionPane.showConfirmDialog(
						this,
						message,
						"LUN Mapping", 
						BrcdJOptionPane.YES_NO_OPTION, 
						BrcdJOptionPane.INFORMATION_MESSAGE);
	}
		
	/**
	 * Gets a map of lun key and lun object
	 * @param previousLuns
	 * @return map of lun key to lun
	 */
	private HashMap getPreviousLunsWithUniqueKey(HashMap previousLuns) {
		
		// A null input gives an empty map; when LUNs share a key, only the last one read is kept.
		HashMap relatedLuns = new HashMap();
		if (previousLuns != null) {
			Iterator iter = previousLuns.values().iterator();
			while (iter.hasNext()) {
				Lun lun = (Lun) iter.next();
				relatedLuns.put(lun.getKey(), lun);
			}
		}
		return relatedLuns;
	}	

	/**
	 * Trims surrounding spaces, so " 12 " gives 12; null, empty or non-numeric text gives -1, the
	 * same value as a typed -1.
	 */
	private int getSafeIntValue(String number) {
		int k=-1;
		try {
			if (number != null)
				k= Integer.parseInt(number.trim());
		} catch (Exception e) {
				k=-1;
		}
		return k;
	}

	private void disposeDialog() {
		this.dispose();
	}

}
