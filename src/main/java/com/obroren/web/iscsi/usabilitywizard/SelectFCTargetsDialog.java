/*
 * Shows a dialog where the user moves FC targets from a tree of all known targets into a
 * "selected" list, then turns that list into virtual targets in the wizard's VT container. The
 * left tree is built from FCTargetFactory, and its model is swapped between the full model and
 * filtered models by the Filter and Show All buttons. Tree selection drives the Add button's label
 * and enabled state, and list selection drives Remove. On OK the wizard model's mapping rule picks
 * one of two paths: one VT per selected target named from its WWN, or all the targets' LUNs pooled
 * and cut into VTs of a fixed LUN count.
 */
package com.obroren.web.iscsi.usabilitywizard;

import com.obroren.common.ui.dialog.BOkCancelDialog;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.tree.BSortedTreeModel;
import com.obroren.dm.ip.iscsi.FCTarget;
import com.obroren.dm.ip.iscsi.FCTargetFactory;
import com.obroren.dm.ip.iscsi.FcContainer;
import com.obroren.dm.ip.iscsi.Lun;
import com.obroren.dm.ip.iscsi.LunImpl;
import com.obroren.dm.ip.iscsi.VTContainer;
import com.obroren.dm.ip.iscsi.VTFactory;
import com.obroren.dm.ip.iscsi.VirtualTarget;
import com.obroren.dm.ip.iscsi.VirtualTargetImpl;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.tree.SortableTree;
import com.obroren.web.common.gui.tree.TreeGenerator;
import com.obroren.web.iscsi.views.IscsiAdminApplet;
import com.obroren.web.iscsi.views.common.BFilterDialog;
import com.obroren.web.iscsi.views.common.IscsiTreeRenderer;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class SelectFCTargetsDialog extends BOkCancelDialog
implements TreeSelectionListener {

	/**
	 * Shows the full treeModel or a filtered model, and allows several nodes to be selected at
	 * once.
	 */
	private SortableTree leftTree;

	/**
	 * Both buttons start disabled and are toggled only by the tree and list selection listeners.
	 */
	private JButton addBtn = null;
	private JButton removeBtn = null;
	private JList rightList;
	/**
	 * Holds the chosen FCTarget objects themselves, and okButtonHandler casts its elements back to
	 * FCTarget.
	 */
	private DefaultListModel listModel;
	private UsabilityWizardModel wizardModel ;
	/**
	 * Full tree model saved by buildFCTargetsTree so that Show All can restore it after filtering.
	 */
	private DefaultTreeModel treeModel;
	/**
	 * Created on the first Filter click and reused afterwards with refreshed data.
	 */
	private BFilterDialog filterDialog ;


	private static final String  LEGEND = "<HTML>&nbsp;For Auto create One-to-One LUN mapping method <br>&nbsp;VTs would be created on clicking Cancel.</HTML>";
	/**
	 * Exceptions from initialize are printed and not rethrown, so the dialog is still placed and
	 * returned. It is centered afterwards because setDialogLocation reads the size the super call
	 * set.
	 */
	public SelectFCTargetsDialog(UsabilityWizardModel wizardModel,String title ) {
		// The owner frame comes from casting the top-level parent to IscsiAdminApplet, which
		// throws ClassCastException if that parent is of another type.
		super(((IscsiAdminApplet)GUIServices.getInstance().getTopLevelParent()).getMainPanel().getParentFrame(), true, title, 550, 500, false);
		this.wizardModel = wizardModel ;
		try {
			initialize();
		} catch (Exception e){
			e.printStackTrace();
		}
		setDialogLocation();
		setResizable(false);
	}

	/**
	 * Builds the instruction labels plus a titled panel that echoes the creation mode, mapping
	 * rule and prefix chosen earlier in the wizard.
	 */
	private BPanel getTopPanel(){
		BPanel topPanel = new BPanel() ;
		topPanel.add(new JLabel("<HTML>&nbsp;Select at least one of the available FC targets you would like to use as virtual targets.<br>&nbsp;LUNs will be mapped automatically according to the method you have chosen.</HTML>"), BPanel.H_FILLER_CONSTRAINTS);
		topPanel.add(new JLabel(LEGEND),BPanel.H_FILLER_CONSTRAINTS);
		topPanel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS) ;

		BPanel  parametersPanel = new BPanel();
		parametersPanel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS) ;
		parametersPanel.add(new JLabel("Mode of Creation : "), BPanel.LABEL_CONSTRAINTS);
		parametersPanel.add(new JLabel(wizardModel.getCreationMode()), BPanel.TEXT_FILED_CONSTRAINTS);
		parametersPanel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS) ;
		parametersPanel.add(new JLabel("LUN mapping rule : "), BPanel.LABEL_CONSTRAINTS);
		String mapping = "";
		// Any rule other than "One-to-One" is shown as a fixed count, e.g. a fixed value of 4
		// reads "Fixed number of 4 LUNs".
		if (wizardModel.getMappingRule().equals("One-to-One")){
			mapping = "One-to-One";
		}else {
			mapping = "Fixed number of "+wizardModel.getFixedValue()+" LUNs";
		}
		parametersPanel.add(new JLabel(mapping), BPanel.TEXT_FILED_CONSTRAINTS);
		parametersPanel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS) ;
		parametersPanel.add(new JLabel(wizardModel.getPrefixType()+" : "), BPanel.LABEL_CONSTRAINTS);
		parametersPanel.add(new JLabel(wizardModel.getPrefixTypeValue()), BPanel.TEXT_FILED_CONSTRAINTS);
		parametersPanel.setBorder(BorderFactory.createTitledBorder("Virtual Target parameters selected"));
		topPanel.add(parametersPanel,BPanel.H_FILLER_CONSTRAINTS) ;
		return topPanel;
	}
	/**
	 * Only disposes the dialog and writes nothing to the VT container.
	 */
	protected void cancelButtonHandler() {
		dispose();

	}

	/**
	 * Stacks the parameter summary above the tree/list selection area.
	 */
	protected BPanel createMainPanel() throws Exception {
		BPanel mainPanel = new BPanel() ;
		mainPanel.add(getTopPanel(), BPanel.H_FILLER_CONSTRAINTS) ;
		mainPanel.add(buildCenterPanel(), BPanel.FILLER_CONSTRAINTS);
		return mainPanel;
	}

	/**
	 * Called when the user selects ok button
	 */
	protected void okButtonHandler() {

		// With nothing selected the user is told so and the dialog stays open.
		if (rightList.getModel().getSize() == 0){
			JOptionPane.showMessageDialog(this, "Please add FC Target.");
			return ;
		}
		ListModel model = rightList.getModel();
		// The container is cleared first, so each successful OK replaces the previously added VTs
		// instead of appending to them.
		VTCreateStep launchedStep = (VTCreateStep) UsabilityWizardStepFactory.getInstance().createVTCreateStep(wizardModel.getUsabilityWizardDlg());
		VTContainer vtContainer = launchedStep.getAddedVTContainer() ;
		vtContainer.clearVTContainer();

		if (!wizardModel.getMappingRule().equals("One-to-One")){
			try {
				ArrayList totalLunList = new ArrayList() ;
				int fixedValue = wizardModel.getFixedValue() ;
				for (int z=0; z< rightList.getModel().getSize(); z++){
					FCTarget fcTarget = (FCTarget) model.getElementAt(z);
					// Populate the Luns here
					FCTargetFactory.getInstance().populateLuns(fcTarget);
					createLun(fcTarget.getLunIdList(),fcTarget,totalLunList);
				}
				// Too few pooled LUNs keeps the dialog open. A fixed value of zero passes this
				// check, and the division below then throws ArithmeticException, which the catch
				// block handles.
				if (fixedValue>totalLunList.size()){
					JOptionPane.showMessageDialog(this, "Select more FC's");
					return;
				}
				// Integer division, so leftover LUNs get no VT: 10 pooled LUNs with a fixed value
				// of 4 give 2 VTs of 4 LUNs each, and the last 2 are not assigned.
				int noVts = totalLunList.size()/fixedValue;

				// One iterator serves every VT, so each VT takes the next fixedValue LUNs where
				// the previous one stopped.
				Iterator iter1 = totalLunList.iterator();
				for (int v=0; v<noVts;v++) {
					// The first VT uses the bare prefix and later ones add "-1", "-2" and so on.
					// Each name is then made unique against existing VTs.
					String val = wizardModel.getPrefixTypeValue() ;
					if (v!=0){
						val = val + "-"+v;
					}
					VirtualTarget vt =new VirtualTargetImpl(checkDuplicate(val));
					HashMap relatedLuns = new HashMap() ;
					int c = 1 ;
					// c counts LUNs taken for this VT; with a fixed value of 3 it goes 1, 2, then
					// breaks right after the third LUN is added.
					while(iter1.hasNext()){
						Lun lun = (Lun) iter1.next();
						relatedLuns.put(lun.getKey(),lun);					
						if (c==fixedValue)
							break ;	
						c++;
					}
					vt.setAssociatedLuns(relatedLuns);
					vt.setObjectState(1);
					vtContainer.addVT(vt);

				}

			} catch (Exception e){
				e.printStackTrace();
				vtContainer.clearVTContainer();
				JOptionPane.showMessageDialog(this, "Unable to map the LUNs of the selected FC targets.");
				return;
			}
		} else {
			// One VT per selected target; no LUNs are populated or attached on this path.
			for (int z=0; z< rightList.getModel().getSize(); z++){
				String name = wizardModel.getPrefixTypeValue();
				String wwn = model.getElementAt(z).toString() ;
				// keep only the part after the closing parenthesis
				if (wwn.indexOf(')') != -1){
					wwn = wwn.substring(wwn.indexOf(')')+1);
				}
				VirtualTargetImpl vtObj = new VirtualTargetImpl(name+"_"+wwn);
				vtObj.setFCWWN(wwn);
				vtContainer.addVT(vtObj) ;

			}

		}
		// Reached only when VTs were built without error.
		dispose();
	}
	/**
	 * Compares against the keys of all existing VTs. On a match it appends "a" and checks again,
	 * so if "vt" and "vta" both exist the result is "vtaa".
	 */
	private String checkDuplicate(String val) {
		Collection existVTcontainer = VTFactory.getInstance().getAllVirtualTargets(false).getVirtualTargets();
		boolean check = false ;
		Iterator iter = existVTcontainer.iterator();
		while (iter.hasNext()){
			VirtualTarget element = (VirtualTarget) iter.next();
			if (element.getKey().equals(val)){
				val = val +"a";
				check = true;
				break ;
			}
		}
		if (check)
			return checkDuplicate(val) ;
		return val ;
	}
	/**
	 * "unknown" or an unparsable value returns "unknown". A 4-character id keeps only its last two
	 * hex digits, e.g. "001A" becomes "1A", which is 26.
	 */
	private String getLunsInDeci(String lunsInHexa) {
		String lunsInDeci = "unknown";
		//convert to decimal from hexa
		if (!"unknown".equals(lunsInHexa)) {
			if (lunsInHexa != null && lunsInHexa.length() == 4) {
				lunsInHexa = lunsInHexa.substring(2, 4);
			}
			int deci = getSafeDeciValue(lunsInHexa);
			if (deci != -1) {
				lunsInDeci = new Integer(deci).toString();
			}
		}
		return lunsInDeci;
	}
	/**
	 * Returns -1 for null or for text that is not valid base-16.
	 */
	private int getSafeDeciValue(String numberHexa) {
		int value = -1;
		try {
			if (numberHexa != null) {
				value = Integer.parseInt(numberHexa, 16);
			}
		} catch (Exception e) {
			value = -1;
		}
		return value;
	}
	/**
	 * Turns each LUN id of one target into a Lun that maps that FC LUN number to a VT LUN number.
	 * VT numbering counts from 0 again for every target, and the results are appended to the
	 * shared totalList.
	 */
	void createLun(ArrayList fcLunList,FCTarget fcTarget, ArrayList totalList){ 

		Iterator iter1 = fcLunList.iterator();
		int vtStartLunNumber = 0 ;
		while(iter1.hasNext()) {
			try {
				Lun lun = new LunImpl() ;
				lun.setVtRangeStart(vtStartLunNumber);
				lun.setVtRangeEnd(vtStartLunNumber);
				String lunsInDeci = (String) iter1.next();
				// An id that yields "unknown" makes parseInt throw, and the catch skips that id
				// without advancing the VT number. For ids "0000", "0005", "unknown", "0007" the
				// mapping is VT 0←FC 0, VT 1←FC 5, VT 2←FC 7.
				String fcStartLunNumber = getLunsInDeci(lunsInDeci);
				lun.setFcRangeStart(Integer.parseInt(fcStartLunNumber));
				lun.setFcRangeEnd(Integer.parseInt(fcStartLunNumber));
				lun.setType(0);
				lun.setFcPortWWN(fcTarget.getPortWWN());
				totalList.add(lun);
				vtStartLunNumber ++;
			} catch (NumberFormatException e){
			}
		}

	}
	/**
	 * Trims the text and returns -1 for null or unparsable input.
	 */
	private int getSafeIntValue(String number) {
		int k = -1;
		try {
			if (number != null) {
				k = Integer.parseInt(number.trim());
			}
		} catch (Exception e) {
			k = -1;
		}
		return k;
	}

	private JPanel buildCenterPanel(){
		JPanel fcPanel = new JPanel(new BorderLayout());
		JPanel centerPanel = new JPanel(new BorderLayout());
		JLabel selectionLabel = new JLabel();
		selectionLabel.setText("Select FC Targets");
		// The tree must exist before its selection mode and header view are used below.
		buildFCTargetsTree();
		JPanel leftTreePanel = new JPanel();
        leftTreePanel.setLayout(new BorderLayout());
        leftTreePanel.add(selectionLabel,"North");
        leftTreePanel.setPreferredSize(new Dimension(165, 270));
        // Mode 4 is TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION, allowing several unrelated
        // nodes to be selected.
        leftTree.getSelectionModel().setSelectionMode(4);
		leftTreePanel.add(leftTree.getTreeWithCustomHeader(),"Center");

		listModel = new DefaultListModel();
	    rightList = new JList(listModel) {
			// Shows the full display string of the hovered entry, since the list panel is narrow.
			// locationToIndex gives -1 only for an empty list, which means no tooltip.
			public String getToolTipText(MouseEvent evt) { 
				int index = locationToIndex(evt.getPoint());
	            if(index != -1) {
	                Object item = getModel().getElementAt( index );
	                return  item.toString();
	            }
	             return null;
	        }
		};
	    rightList.addListSelectionListener(new  SelectedListSelectionListener());
	    JPanel rightListPanel = new JPanel(); 
        JScrollPane rightJsp = new JScrollPane();
        rightListPanel.setLayout(new BorderLayout());
        JLabel selectedLbl=new JLabel();
        selectedLbl.setText("Selected FC Targets");
        rightListPanel.setPreferredSize(new Dimension(225, 10));
        rightJsp.getViewport().setView(rightList);
        rightListPanel.add(rightJsp,"Center");
        rightListPanel.add(selectedLbl,"North");
 
        JPanel btnPanel = new JPanel();
 
        btnPanel.setLayout(new GridBagLayout());
        // The button text doubles as its action command. valueChanged switches it between "Add >"
        // and "Add All >>", and ButtonActionListener routes both to addSelected.
        addBtn = new javax.swing.JButton ("Add >");
        addBtn.setMnemonic('A');
        addBtn.setPreferredSize(new Dimension(100, 35));
        addBtn.setToolTipText("Add selected FC Targets from Selection List.");
        addBtn.addActionListener(new ButtonActionListener());

        removeBtn = new javax.swing.JButton ("< Remove");
        removeBtn.setMnemonic('R');
        removeBtn.setPreferredSize(new Dimension(100, 35));
        removeBtn.setToolTipText("Remove selected from the Selected List.");
        removeBtn.addActionListener(new ButtonActionListener());
       
	    // Both stay disabled until the user selects something in the tree or the list.
	    removeBtn.setEnabled(false);
		addBtn.setEnabled(false);

        GridBagConstraints gc = new GridBagConstraints();
		 // Add goes in row 1 and Remove in row 2 of the middle column, anchored to the south.
		 gc.gridy =1;
		 gc.gridx =1;
		 gc.weightx = 1;
		 gc.insets = new Insets(5,5,5,5);
		 gc.anchor = GridBagConstraints.SOUTH;
		 gc.fill = GridBagConstraints.NONE;
		 btnPanel.add(addBtn,gc);
		 gc.gridy =2;
		 gc.gridx =1;
		 gc.weightx = 3;
		 gc.insets = new Insets(5,5,5,5);
		 gc.anchor = GridBagConstraints.SOUTH;
		 gc.fill = GridBagConstraints.NONE;
		 btnPanel.add(removeBtn,gc);
		 gc.gridy = 3;
		 gc.gridx =1;
		 gc.weightx = 3;
		 gc.insets = new Insets(5,5,5,5);
		 gc.anchor = GridBagConstraints.SOUTH;
		 gc.fill = GridBagConstraints.NONE;
		 
		 centerPanel.add(leftTreePanel,"West");
		 centerPanel.add(btnPanel,"Center");
		 centerPanel.add(rightListPanel,"East");
		 JPanel btmbuttonPanel = new JPanel();
        // Filter and Show All sit under the tree, because they only change what the tree shows.
        JButton filterBtn = new JButton("Filter");
        filterBtn.setMnemonic('F');
        filterBtn.setToolTipText("Enter Iqn name in the Textfield to Filter initiator/target from Selection List.");
        filterBtn.addActionListener(new ButtonActionListener());
 
        JButton showAllBtn = new JButton("Show All");
        showAllBtn.setMnemonic('S');
        showAllBtn.setToolTipText("Show All in the Selection List");
        showAllBtn.addActionListener(new ButtonActionListener());
        btmbuttonPanel.add(showAllBtn);
        btmbuttonPanel.add(filterBtn);
		leftTreePanel.add(btmbuttonPanel,"South");
		fcPanel.add(centerPanel, "Center");
		return fcPanel;
	}
	
    /**
     * Offers the display strings of all FC targets as filter candidates, with a single Port WWN
     * field. On an exception filterDialog stays null.
     */
    private void createFilterDialog() {
        try {
        	JTextField nameField = new JTextField();
        	nameField.setPreferredSize(new Dimension(200, 20));
        	FcContainer  fcContainer = FCTargetFactory.getInstance().getAllFcTargets(false);
        	Collection list =  fcContainer.getFcTargets() ;
        	Collection lists = new ArrayList();
        	Iterator iter = list.iterator();
        	while (iter.hasNext()){
        		FCTarget element = (FCTarget) iter.next();
        		lists.add(element.toString());
        	}
	        filterDialog = new BFilterDialog(ownerFrame, 400, 150, "Target Filter Dialog", lists);
	        filterDialog.addSearchCriteria("Port WWN", nameField);
	        filterDialog.create();

        } catch (Exception e){
        	e.printStackTrace();
        }
    }
    /**
     * Centers the dialog on the screen using its current size.
     */
    private void setDialogLocation() {
        Dimension sz = getSize();
        Dimension psz = getToolkit().getScreenSize();
        setLocation((psz.width/2) - (sz.width/2), (psz.height/2) - (sz.height/2));
     }
    /**
     * Matches by toString rather than identity, so a target object taken from a filtered tree
     * still matches the entry added from the full tree.
     */
    private boolean isNodeSelected(Object nodeObject) {
		boolean isPresent = false;
		for (int i=0; i< rightList.getModel().getSize(); i++){
			Object element = rightList.getModel().getElementAt(i);
			if (element.toString().equals(nodeObject.toString())){
				isPresent = true ;
				break;
			}
		}
		return isPresent ;
	}

    /**
     * Adds only FCTarget objects not already listed and disables Add after an addition. It returns
     * true in every case.
     */
    private boolean checkBeforeAddition(Object selected,int total) {
        boolean isValidToAdd = true;
    	if (selected instanceof FCTarget) {
    		if(!isNodeSelected(selected)){
    	        listModel.addElement((FCTarget)selected) ;
    	        addBtn.setEnabled(false);

    		}
        } 
    	return isValidToAdd;
    }
    /**
     * Remove is enabled exactly when at least one list entry is selected.
     */
    class SelectedListSelectionListener implements ListSelectionListener {
		public void valueChanged(ListSelectionEvent event) {
			JList list = (JList) event.getSource();
			if (list.getSelectedIndices().length == 0) {
				removeBtn.setEnabled(false);
			} else {
				removeBtn.setEnabled(true);
			}
		
	}
    }


	 /**
	  * A selected target node is added itself. Any other node, i.e. the root, adds all of its
	  * children. Targets already in the list are skipped by checkBeforeAddition.
	  */
	 private void addSelected() {
		 TreePath[] paths = leftTree.getSelectionPaths();
		 if(paths == null) {
			 return;
		 }

		 // a selected FC target is added directly;
		 // any other node adds the FC targets under it
		 try {
			 for(int i=0; i < paths.length; i++) {
				 DefaultMutableTreeNode node =
					 (DefaultMutableTreeNode) paths[i].getLastPathComponent();
                 Object selected = node.getUserObject();
                 if (!(selected instanceof FCTarget))  {
                     for(int j=0; j < node.getChildCount(); j++) {
                         DefaultMutableTreeNode childNode =  (DefaultMutableTreeNode)(node.getChildAt(j));
                         Object child = childNode.getUserObject();
                         boolean check = checkBeforeAddition(child,node.getChildCount());
                         if (!check)
                        	 break ;
                     }
                 } else {
                 	boolean check = checkBeforeAddition(selected,paths.length);
                 	if (!check) {
                 		return ;
                 	}
                 }
			 }
		 }
		 catch(Exception e) {
			 e.printStackTrace();
		 }

	 }
		  /**
		   * Builds a flat tree: a "FC Targets" root with one child per target from the factory.
		   * The first call creates the tree and registers this dialog as its selection listener;
		   * later calls only swap in the new model.
		   */
		  private void buildFCTargetsTree(){
			  try {

				  DefaultMutableTreeNode parentNode = new DefaultMutableTreeNode("FC Targets");
				  FcContainer fcContainer = FCTargetFactory.getInstance().getAllFcTargets(false);
				  Iterator iter = fcContainer.getFcTargets().iterator();
				  while (iter.hasNext()){
					  FCTarget element = (FCTarget) iter.next();
					  DefaultMutableTreeNode fcNode = new DefaultMutableTreeNode(element);
					  parentNode.add(fcNode);}
				  treeModel = new DefaultTreeModel(parentNode);
				  if(leftTree == null){
					  leftTree = new SortableTree(treeModel);
					  leftTree.setCellRenderer(new IscsiTreeRenderer());
					  leftTree.addTreeSelectionListener(this);
				  }else{
					  leftTree.setModel(treeModel);
					  treeModel.reload();
				  }
			  }catch(Exception e) {
				  e.printStackTrace();
			  }
		  }

	 /**
	  * Removes the chosen entries by equality. Then it clears and reapplies the same tree
	  * selection so valueChanged runs again and re-enables Add for targets that are no longer
	  * listed.
	  */
	 private void removeSelected(){
		 Object[] selection = rightList.getSelectedValues();
		 for (int i=0; i< selection.length; i++){
			 listModel.removeElement(selection[i]);
		 }
		 TreePath[] paths = leftTree.getSelectionPaths();
		 leftTree.removeSelectionPaths(paths);
		 leftTree.setSelectionPaths(paths);

	 }
	 /**
	  * Dispatches on the action command, which equals each button's current text.
	  */
	 private class ButtonActionListener implements ActionListener {
		 public void actionPerformed(ActionEvent ae) {
			 String cmd  = ae.getActionCommand();
			 if(cmd.equals("Add >") || cmd.equals("Add All >>")) {
				 addSelected();
			 } else if(cmd.equals("< Remove")) {
				 removeSelected();
			 } else if(cmd.equals("Filter")) {
				 try {
					 // The first click builds the dialog, and later clicks refresh its candidate
					 // strings from the factory.
					 if(filterDialog == null) {
						 createFilterDialog();
					 } else {
				    	FcContainer  fcContainer = FCTargetFactory.getInstance().getAllFcTargets(false);
				    	Collection list =  fcContainer.getFcTargets() ;
				    	Collection lists = new ArrayList();
				    	Iterator iter = list.iterator();
				    	while (iter.hasNext()){
				    		FCTarget element = (FCTarget) iter.next();
				    		lists.add(element.toString());
				    	}
						 filterDialog.setDataForFilter(lists);
					 }
					 filterDialog.showDialog();
					 // The filtered result is read after showDialog returns. A null or empty
					 // result leaves the tree unchanged.
					 Collection data = filterDialog.getFilteredData();

					 if (data != null && data.size() > 0) {
						 Collection<FCTarget> filteredVTData = new Vector<FCTarget>();

						 Iterator iter = data.iterator();
						 while (iter.hasNext()) {
							 String element = iter.next().toString();
							 // Maps each display string back to a target by looking up the text
							 // after the first ')'. Without ')', indexOf gives -1 and the whole
							 // string is used.
							 String tmp = element.substring(element.indexOf(")")+1);
							 filteredVTData.add(FCTargetFactory.getInstance().getFCTarget(tmp));
						 }

						 // Only the tree's model is replaced; treeModel is left untouched so Show
						 // All can restore it.
						 BSortedTreeModel model = TreeGenerator.createTreeModel(filteredVTData,"FC Targets");
						 leftTree.setModel(model);
					 }
				 }catch(Exception e) {
					 e.printStackTrace();
					 return;
				 }
			 } else if(cmd.equals("Show All")) {
				 // Clears the filter criteria and restores the full model saved when the tree was
				 // built, without reloading targets from the factory.
				 if(filterDialog != null) {
					 filterDialog.clearFilterDialog();
				 }
				 leftTree.setModel(treeModel);
			 }
		 }

	 }
	 
	 @Override
		public void valueChanged(TreeSelectionEvent evt) {
			Object nodeObject = null;
			TreePath[] paths = leftTree.getSelectionPaths();
			if(paths == null) {
				addBtn.setEnabled(false);
				return;
			}
			try {
				boolean isButtonEnabled = false;
				for(int i=0; i < paths.length; i++) {
				DefaultMutableTreeNode treeNode =
					(DefaultMutableTreeNode) paths[i].getLastPathComponent();

					if(treeNode == null) {
						addBtn.setEnabled(false);
						return;
					}
					nodeObject = treeNode.getUserObject();
					if(!(nodeObject instanceof FCTarget)) {
						// Enable the Add All button
						// Also - disable this in case if no
						// child nodes selectable exist
						addBtn.setText("Add All >>");
						// A non-target node with no children has nothing to add, so Add is
						// disabled and the remaining paths are not examined.
						if(treeNode.getChildCount() == 0) {
							addBtn.setEnabled(false);
							return;
						}
						for(int j=0; j < treeNode.getChildCount(); j++) {
							DefaultMutableTreeNode childNode =
								(DefaultMutableTreeNode)(treeNode.getChildAt(j));
							Object child = childNode.getUserObject();
							if(!isNodeSelected(child)) {
								addBtn.setEnabled(true);
								break;
							} else {
								addBtn.setEnabled(false);
							}
						}
					} else {
						addBtn.setText("Add >");
						if(!isNodeSelected(nodeObject)) {
							addBtn.setEnabled(true);
							isButtonEnabled = true;
						} else if(!isButtonEnabled) {
							addBtn.setEnabled(false);
						}
					}
				}
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
}
