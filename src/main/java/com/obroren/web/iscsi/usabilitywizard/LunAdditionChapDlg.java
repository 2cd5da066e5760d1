/*
 * Dialog that maps LUNs picked in an FC target tree onto one iSCSI virtual target, numbering them
 * upward from a starting VT LUN. Apply and OK both run addLunsToVT, which checks the selection,
 * starting number and name, builds one Lun per selected tree node and commits the accumulated map
 * to the virtual target. OK also sets CHAP or None authentication and hands the target to a
 * VTCreateStep's container. The vt and associateLuns fields carry state across repeated Apply
 * presses, and the name field is locked after the first commit. OK and Apply start disabled and
 * are enabled only when the name field loses focus holding at least 13 characters.
 */
package com.obroren.web.iscsi.usabilitywizard;

import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.common.ui.components.BTextField;
import com.obroren.common.ui.dialog.BOkCancelApplyDialog;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.dm.ip.iscsi.FCTarget;
import com.obroren.dm.ip.iscsi.Lun;
import com.obroren.dm.ip.iscsi.LunImpl;
import com.obroren.dm.ip.iscsi.VirtualTarget;
import com.obroren.dm.ip.iscsi.VirtualTargetImpl;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.tree.SortableTree;
import com.obroren.web.iscsi.event.ISCSITreeSelectionListener;
import com.obroren.web.iscsi.views.IscsiAdminApplet;
import com.obroren.web.iscsi.views.IscsiMainPanel;
import com.obroren.web.iscsi.views.target.FCTreePanel;
import com.obroren.web.iscsi.views.target.wizard.SearchDialog;
import com.obroren.web.iscsi.views.target.wizard.VtWizardStepFactory;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class LunAdditionChapDlg extends BOkCancelApplyDialog implements
		ActionListener {

	private BPanel jContentPane = null;
	private JLabel ISCSIVTNameLabel;
	private JTextField vtNameTxt ;
	private JButton searchFCTargetBtn;
	private JCheckBox chapEnableCkBox = null;
	private FCTreePanel fcTreePanel;
	private BTextField vtStartingLunTextFld;
	/**
	 * User object of the tree node already selected when the panel was built; it stays null when
	 * nothing was selected, and then no selection listener is installed.
	 */
	private Object prevSelectedObject = null;
	/**
	 * Wizard step that receives the finished target; it is created lazily on the first successful
	 * OK.
	 */
	private VTCreateStep launchedStep = null;
	/**
	 * Target being built; each Apply builds a fresh one while the name field is still editable.
	 */
	private VirtualTarget vt = null;
	private WizardDlg wizDlg = null;
	/**
	 * LUNs keyed by Lun.getKey(), accumulated across Apply presses and set on vt at each commit; a
	 * later LUN with an equal key replaces the earlier one.
	 */
	private HashMap associateLuns = null;

	/**
	 * Creates the dialog and shows it.
	 */
	public LunAdditionChapDlg(WizardDlg dlg) {
		super(dlg, true, "Add Virtual Target LUN", false);
		wizDlg = dlg;
		// The wizard reference is stored before init because init ends by showing the dialog, and
		// the OK handler reads it.
		init();
	}
	
	private void init() {
		// Any failure during layout or display goes to the main panel's error handler, which
		// requires the top-level parent to be an IscsiAdminApplet.
		try {
			setSize(450, 475);
			initialize();
			setOkButtonText("Add LUN(s) & Close");
			okButton.setMnemonic('l');
			setApplyButtonText("Add LUN(s)");
			applyButton.setMnemonic('A');
			// validateVTText later enables both buttons once the name field holds a long enough
			// name.
			okButton.setEnabled(false);
			applyButton.setEnabled(false);
			setVisible(true);
		} catch (Exception e) {
			((IscsiAdminApplet)GUIServices.getInstance().getTopLevelParent()).getMainPanel().handleError(e);
		}
	}
	
	

	/**
	 * Builds the grid once and returns the same panel on later calls. Row 0 holds the VT name and
	 * row 1 holds the starting LUN field and the CHAP checkbox. Rows 3 to 6 hold the scrolled FC
	 * tree in columns 0 and 1, and the search button sits at column 3, row 5.
	 */
	protected BPanel createMainPanel() throws Exception {
		if (jContentPane == null) {
			jContentPane = new BPanel();
			jContentPane.setLayout(new GridBagLayout());
			ISCSIVTNameLabel = new JLabel();
			ISCSIVTNameLabel.setText("iSCSI VT Name");
			GridBagConstraints vtNameLabelConstraints = new GridBagConstraints(
					0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
					GridBagConstraints.BOTH, new Insets(5,5,5,5), 0, 0);
			jContentPane.add(ISCSIVTNameLabel, vtNameLabelConstraints);
			initializeVtNameTxt();
			GridBagConstraints vtNameTxtConstraints = new GridBagConstraints(
					1, 0, 3, 1, 1.0, 0.0, GridBagConstraints.WEST,
					GridBagConstraints.HORIZONTAL, new Insets(5,20,5,20), 0, 0);
			jContentPane.add(vtNameTxt, vtNameTxtConstraints);
			JLabel vtStartingLunNumberLabel = new JLabel();
			vtStartingLunNumberLabel.setText("VT Starting LUN Number");
			GridBagConstraints startingLunLabelConstraints = new GridBagConstraints(
					0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
					GridBagConstraints.NONE, new Insets(5,5,5,5), 0, 0);
			jContentPane.add(vtStartingLunNumberLabel, startingLunLabelConstraints);
			// A blank or non-numeric value here is later read as -1, and the user is then offered
			// the default of 0.
			vtStartingLunTextFld = VtWizardStepFactory.getThreeDigitTextField();
			GridBagConstraints startingLunConstraints = new GridBagConstraints(
					1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
					GridBagConstraints.HORIZONTAL, new Insets(5,20,5,50), 0, 0);
			startingLunConstraints.gridwidth = 1;
			jContentPane.add(vtStartingLunTextFld, startingLunConstraints);
			GridBagConstraints chapConstraints = new GridBagConstraints(
					3, 1, 1, 1, 1.0, 0.0, GridBagConstraints.EAST,
					GridBagConstraints.HORIZONTAL, new Insets(5,20,5,0), 0, 0);
			chapEnableCkBox = new JCheckBox("CHAP Auth Mode");
			jContentPane.add(chapEnableCkBox, chapConstraints);
			fcTreePanel = new FCTreePanel();
			// The selection listener is attached only when the freshly built tree already reports
			// a selected node, and it receives that node's user object.
			DefaultMutableTreeNode prevSelectedNode = (DefaultMutableTreeNode)fcTreePanel
					.getFcTree().getLastSelectedPathComponent();
			if(prevSelectedNode != null) {
				prevSelectedObject = prevSelectedNode.getUserObject();
				fcTreePanel.setTreeSelectionListener(new ISCSITreeSelectionListener(this, prevSelectedObject));
			}
			GridBagConstraints scrollConstraints = new GridBagConstraints(
					0, 3, 2, 4, 1.0, 1.0, GridBagConstraints.CENTER,
					GridBagConstraints.BOTH, new Insets(5,15,5,5), 0, 0);
			scrollConstraints.gridwidth = 2;
			jContentPane.add(new JScrollPane(fcTreePanel,
					ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
					ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED),
					scrollConstraints);
			searchFCTargetBtn = new JButton("Search FC Target...");
			searchFCTargetBtn.setMnemonic('F');
			searchFCTargetBtn.setHorizontalAlignment( SwingConstants.LEFT );
			GridBagConstraints searchBtnConstraints = new GridBagConstraints(
					3, 5, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
					GridBagConstraints.HORIZONTAL, new Insets(15,5,15,5), 0, 0);
			jContentPane.add(searchFCTargetBtn, searchBtnConstraints);
			searchFCTargetBtn.addActionListener(this);
		}
		return jContentPane;
	}

	public void actionPerformed(ActionEvent ae) {
		// Dispatch matches the action command, which for this button is its label text, so
		// renaming the button without changing this string sends its clicks to the base class.
		if (ae.getActionCommand().equalsIgnoreCase("Search FC Target...")) {
			SearchDialog sd = new SearchDialog(this, fcTreePanel.getFcTree());
			sd.setVisible(true);
		}  else {
			super.actionPerformed(ae);
		}
	}

	protected void okButtonHandler() throws Exception {
		// Nothing else happens unless addLunsToVT reports success. The auth mode is set only after
		// the LUNs are committed, and the target is added to the create step's container before
		// disposeDialog calls addNewVT.
		if(addLunsToVT()) {
			if(chapEnableCkBox.isSelected()) {
				vt.setAuthMode("CHAP");
			} else {
				vt.setAuthMode("None");
			}
			if(launchedStep == null) {
				launchedStep = (VTCreateStep) 
				UsabilityWizardStepFactory.getInstance().createVTCreateStep(wizDlg);
			}
			launchedStep.getAddedVTContainer().addVT(vt);
			disposeDialog();
		}
		
	}
	
	protected void cancelButtonHandler() throws Exception {
		// The target is removed from the create step's container only when both exist; otherwise
		// the dialog just closes.
		if(vt != null && launchedStep != null) {
			launchedStep.getAddedVTContainer().removeVT(vt.getKey());
		}
		dispose();
	}
	protected void applyButtonHandler() throws Exception {
		// Apply commits LUNs but ignores the result and leaves the dialog open, so more LUNs can
		// be mapped to the same target.
		addLunsToVT();		
	}	
	
	private void disposeDialog() {
		// addNewVT runs before dispose and relies on okButtonHandler having set launchedStep.
		launchedStep.addNewVT();
		dispose();
	}
	
	/**
	 * Returns true only when the selection was mapped and committed to vt, except that the first
	 * check returns true at once when the map already spans more than four FC targets. The checks
	 * then run in order: empty tree, no selection, a lone category node, starting LUN and name
	 * length. Each failing check shows a message and returns false before vt is touched.
	 */
	private boolean addLunsToVT() throws Exception{

		if (associateLuns == null){
			associateLuns = new HashMap();
		}
		if(moreThanFourFCTargets(associateLuns)) {
			return true;
		}
		boolean isLunAdditionSuccessful = true;
		boolean hasUserConfirmedForDefaultSelection = false;
		try {
			SortableTree fcTree = fcTreePanel.getFcTree();
			TreePath[] selectionPaths = fcTree.getSelectionPaths();
			// Are there no FC Targets ?
			Object root = fcTree.getModel().getRoot();
			int nodeCount = fcTree.getModel().getChildCount(root);
			if(nodeCount == 0) {
				isLunAdditionSuccessful = false;
				JOptionPane.showMessageDialog(this, "No FC devices available for LUN Mapping.\n", "LUN Mapping",
						JOptionPane.INFORMATION_MESSAGE);
				return isLunAdditionSuccessful;
			}
			
			// have selected LUNs from the tree ?
			if(selectionPaths == null) {
				isLunAdditionSuccessful = false;
				JOptionPane.showMessageDialog(this, "Need to select numerical LUN(s) values from the \nFC Targets tree for LUN mapping.", "LUN Mapping",
						JOptionPane.INFORMATION_MESSAGE);
				return isLunAdditionSuccessful;
			}
				
			// only a category node selected instead of LUNs ?
			if (selectionPaths.length == 1) {
				DefaultMutableTreeNode node = (DefaultMutableTreeNode)selectionPaths[0].getLastPathComponent();
				if (node.getUserObject() instanceof String){
					String userSelectedNode =(String) node.getUserObject();
					if (userSelectedNode.equals("All FC Targets") || userSelectedNode.equals("UnMapped FC Targets")){
						JOptionPane.showMessageDialog(this, "Select device LUN(s) from the tree to add LUN(s).", "Select LUN(s)",
								JOptionPane.INFORMATION_MESSAGE);
						return false;
					}
				}
			}
	
		    // -1 means blank or non-numeric. If the user confirms, the number becomes 0, and the
		    // flag stops the later already-mapped prompt from appearing.
		    int startingLunNumber = getSafeIntValue(vtStartingLunTextFld.getText());
		    if (startingLunNumber == -1) {
		    	int choice = getConfirmation("VT Starting LUN number not specified.\n" +
		    			"Do you wish to continue with\n default starting LUN number?");
		    	if(choice != JOptionPane.YES_OPTION) {
		    		isLunAdditionSuccessful = false;
		    		vtStartingLunTextFld.grabFocus();
		    		return isLunAdditionSuccessful;
		    	} else {
		    		hasUserConfirmedForDefaultSelection = true;
		    		startingLunNumber = 0;
		    	}
		    }
	
			// For Checking for IQN validity 
			String vtName = vtNameTxt.getText().trim();
			// Only the length is checked: a trimmed name of at least 13 characters passes, the
			// same threshold that validateVTText uses.
			if(vtName.length() < 13) {
				JOptionPane.showMessageDialog(this, "Invalid IQN Name. Valid name format is \"iqn.yyyy-mm.deviceID\". \nExample: iqn.2006-01.deviceID or iqn.2006-01.com.vendorName.wwn");
				return false;
			}

			// The VT is created anew until the first committed mapping locks its name. Later Apply
			// presses add to it.
			if(vt == null || vtNameTxt.isEditable()) {
				vt = new VirtualTargetImpl(vtName);
			}
			
			ArrayList corruptedLunList = new ArrayList();
			// Each selected path yields at most one Lun. The walk climbs from the selected node,
			// itself included, to the nearest FCTarget to get the port WWN. A path with no
			// FCTarget ancestor ends with node null and adds nothing.
			pathLoop: for(int i = 0; i < selectionPaths.length; i++) {
				DefaultMutableTreeNode node = (DefaultMutableTreeNode)selectionPaths[i].getLastPathComponent();
				String fcWWN = "";
				Object selected = node.getUserObject(); 
				Object parentSelected = null;
				while(node != null) {
					parentSelected = node.getUserObject();
					if (parentSelected instanceof FCTarget){					
						fcWWN = ((FCTarget)parentSelected).getPortWWN();
						
						// When the current number is taken, candidate scans upward from the next
						// value and stops at the first free one. After 254 it wraps to 0 when the
						// start is not 0. Example: with start 5, 5 and 6 mapped and 7 free,
						// candidate becomes 7.
						if (vt.isMapped(startingLunNumber)){
							//Auto choose next Starting lun
							int candidate = startingLunNumber + 1;
							for (candidate = startingLunNumber + 1; candidate < 255; candidate++) {
								if(vt.isMapped(candidate)) {
									if(candidate == 254 && startingLunNumber != 0) {
										candidate = -1;
									}
									if(candidate == startingLunNumber) {
										break;
									}
								} else {
									break;
								}
							}
						   
						    // The user is asked only if they have not already accepted the
						    // default. Declining abandons the remaining paths but keeps the LUNs
						    // already placed in the map.
						    if(!hasUserConfirmedForDefaultSelection) {
						    	String message = startingLunNumber + " VT Starting LUN number is already Mapped." +
						    			" \n" + "Do you wish to continue with\n default starting LUN number?";
						    	int choice = getConfirmation(message);
						    	if(choice != JOptionPane.YES_OPTION) {
						    		isLunAdditionSuccessful = false;
						    		vtStartingLunTextFld.grabFocus();
						    		break pathLoop;
						    	} else {
						    		startingLunNumber = candidate;
						    	} 
						    } else {
						    	startingLunNumber = candidate;
						    }
						}
						
						Lun lun = new LunImpl();
						lun.setFcPortWWN(fcWWN);
						
						// A number past 255 restarts at the lowest free value below 255.
						if(startingLunNumber > 255) {
							for(int candidate = 0; candidate < 255; candidate++) {
								if(!vt.isMapped(candidate)) {
							    	startingLunNumber = candidate;
							    	break;
							    }
							}
						}
						
						// The VT range and the FC range are each one LUN wide.
						lun.setVtRangeStart(startingLunNumber);
						lun.setVtRangeEnd(startingLunNumber);
						
						// A String leaf is an FC LUN number in decimal. An "unknown" leaf is set
						// aside with its port WWN for the warning, and a non-String selection is
						// stored with no FC range or type.
						if (selected instanceof String){
							String lunsInDeci = (String)selected;
							if("unknown".equals(lunsInDeci)) {
								corruptedLunList.add(lun);
								continue pathLoop;
							}
							int fcStartLunNumber = getSafeIntValue(lunsInDeci);
							lun.setFcRangeStart(fcStartLunNumber);
							lun.setFcRangeEnd(fcStartLunNumber);
							lun.setType(2);
						} 
						associateLuns.put(lun.getKey(),lun);
						if (startingLunNumber > 255 ) {
							startingLunNumber = 0;
						}
						// Consecutive selections get consecutive VT numbers; for example, start 3
						// with three free selections maps VT LUNs 3, 4 and 5.
						startingLunNumber++;
						continue pathLoop;
					}
					node =(DefaultMutableTreeNode) node.getParent();
				}
			}
			// Lists the port WWN of every ignored LUN, one per line.
			if(corruptedLunList.size() != 0) {
				StringBuffer buffer = new StringBuffer();
				for(int index=0; index< corruptedLunList.size();index ++) {
					Lun lun = (Lun) corruptedLunList.get(index);
					buffer.append('\n');
					buffer.append(lun.getFcPortWWN());
				}
				JOptionPane.showMessageDialog(this, "Ignored, Selected corrupt luns from the below fc(s)" + buffer.toString());
			}
			// The whole accumulated map is set on vt and the name is locked, so later Apply
			// presses reuse this target. isLunAdditionSuccessful is already false here if the user
			// declined mid-loop, and the LUNs mapped so far are still committed.
			if(!moreThanFourFCTargets(associateLuns)) {
				vt.setObjectState(1);
				vt.setAssociatedLuns(associateLuns);
				vtNameTxt.setEditable(false);
				vtNameTxt.setToolTipText("LUN(s) are mapped cannot change VT Name");
				return isLunAdditionSuccessful;
			} else {
				// Past four targets the map has just been cleared. The error shows only if the
				// user did not decline earlier, and the method falls through to return false.
				if (isLunAdditionSuccessful){
					JOptionPane.showMessageDialog(this, "Cannot map Virtual Target from more than 4 FC Targets.\n Please do unselect excess FC Targets and retry.", "Lun Mapping Error",
						JOptionPane.ERROR_MESSAGE);
				}
			}
		} catch (Exception e) {
			isLunAdditionSuccessful = false;
			throw e;
		}
		isLunAdditionSuccessful = false;
		return isLunAdditionSuccessful;
		
	}
	
	/**
	 * Collects the distinct port WWNs of the LUNs. With more than four, it empties the given map,
	 * relabels OK as Close and returns true. Example: LUNs on five different ports trigger this,
	 * while ten LUNs on four ports do not.
	 */
	private boolean moreThanFourFCTargets(HashMap relatedLuns) {
		if(relatedLuns != null && relatedLuns.size() > 0) {
			Iterator itr  = relatedLuns.values().iterator();
			Lun lun;
			HashMap fcMap = new HashMap();
			String fc;
			while(itr.hasNext()) {
				lun = (Lun)itr.next();
				fc = lun.getFcPortWWN();
				fcMap.put(fc,"");
			}
			if (fcMap.size()> 4 ) {
				relatedLuns.clear();
				okButton.setText("Close");
				okButton.setToolTipText("LUN(s) Configuration Done.\n Click here to Close the Dialog.");	
				return true;
			} 				
		}
			
		
		return false;
	}

	/**
	 * Returns YES_OPTION, NO_OPTION, or CLOSED_OPTION if the prompt is closed; callers treat
	 * anything but YES_OPTION as a refusal.
	 */
	private int getConfirmation(String message) {
		return JOptionPane.showConfirmDialog(this, message,
				"LUN Mapping", JOptionPane.YES_NO_OPTION,
				JOptionPane.INFORMATION_MESSAGE);
		
	}
	
	/**
	 * Parses the trimmed text and returns -1 for null or for anything Integer.parseInt rejects.
	 * For example, " 12 " gives 12 and "abc" gives -1, so a typed -1 cannot be told apart from
	 * invalid input.
	 */
	private int getSafeIntValue(String number){
		int value = -1;
		try {
			if(number != null) {
				value = Integer.parseInt(number.trim());
			}
		} catch (NumberFormatException e) {
			value = -1;	
		}
		return value;
	}
	
	/**
	 * Acts only while the name is editable; once LUNs are committed and the field is locked, the
	 * button states stay as they are.
	 */
	private void validateVTText() {
		if(vtNameTxt.isEditable()) {
			String vtName = vtNameTxt.getText().trim();
			if(vtName.length() < 13) {
				okButton.setEnabled(false);
		        applyButton.setEnabled(false);
			} else {
				okButton.setEnabled(true);
				applyButton.setEnabled(true);
			}
		}
	}
	/**
	 * This method initializes vtName
	 */
	private void initializeVtNameTxt() {
		if(vtNameTxt == null) {
			vtNameTxt = IscsiMainPanel.getIQNTextField();
		}
		vtNameTxt.setPreferredSize(new Dimension(250, 20));
		// Each loss of focus re-runs validateVTText to enable or disable OK and Apply.
		vtNameTxt.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent fe) {
				validateVTText();
			}		
		});
	}
		
}
