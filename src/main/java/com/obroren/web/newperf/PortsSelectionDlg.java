/*
 * Dialog that lets the user pick which switch ports a performance graph monitors. The left tree
 * lists the switch's FC ports per slot, plus GigE ports for most graph types. Add, Add All, Remove
 * and Remove All edit selectedPortList, which refreshRightTree sorts and redraws as the flat right
 * tree. setPortList seeds the selection and takes a snapshot that is restored when a command
 * outside the dialog's own button labels arrives. Apply hands the selection out through
 * getPortList, while Reset publishes null and sets the default-settings flag, both then notifying
 * the listener. Graph type 7 lists only physical ports, keeps EX-Ports out with a notice, and has
 * Reset disabled.
 */
package com.obroren.web.newperf;

import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.Switch.Slot;
import com.obroren.dm.Switch.Switch;
import com.obroren.dm.ip.fcip.FCIPGigEPort;
import com.obroren.dm.ip.fcip.FCIPGigEPortImpl;
import com.obroren.dm.ip.iscsi.ISCSIPort;
import com.obroren.dm.ip.iscsi.ISCSIPortImpl;
import com.obroren.web.common.PortGigePortComparator;
import com.obroren.web.common.SwitchException;
import com.obroren.web.common.gui.tree.SortableTree;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Button clicks arrive through the overridden actionPerformed, and selection changes on both trees
 * through valueChanged.
 */
public class PortsSelectionDlg extends PerfDataEntryDlg implements TreeSelectionListener {

    private JButton addBtn;
    private JButton removeBtn;
    private JButton addAllBtn;
    private JButton removeAllBtn;
    private JButton searchBtn;

    private SortableTree rightTree;

    /**
     * Result read by the caller through getPortList: set to the working selection on Apply and to
     * null on Reset.
     */
    private ArrayList portList = new ArrayList<Object>();
    private boolean isDefaultSettings = false;
    private boolean isDisable = false;
    /**
     * Created on the first Search click and reused afterwards.
     */
    private SearchDialog searchDlg;
    /**
     * Working selection shown in the right tree; the add and remove operations edit it, and
     * refreshRightTree sorts it in place.
     */
    private ArrayList selectedPortList = null;
    /**
     * Copy taken in setPortList, copied back into selectedPortList when actionPerformed gets a
     * command that none of the button strings match.
     */
    private ArrayList originalSelectedPortsList = null;
    /**
     * EX-Ports skipped during the latest Add or Add All under graph type 7; a nonempty list
     * triggers the notice in displayMessageBox.
     */
    private ArrayList filteredExPortList = null;
    /**
     * True only while an Add or Add All call runs, so refreshRightTree shows the EX-Port notice
     * for those actions and not for removals or setPortList.
     */
    private boolean isAdd = false;
    private boolean isAddAll = false;

    /**
     * Labels double as action commands in actionPerformed, so changing a label changes which
     * branch handles it; RESETBTNSTR is put on the inherited ok button by the constructors.
     */
    private static final String ADDBTNSTR = "Add >";
    private static final String REMOVEBTNSTR = "< Remove";
    private static final String SEARCHBTNSTR = "< Search ...";
    private static final String ADDALLBTNSTR = "ADD ALL Ports >>";
    private static final String REMOVEALLBTNSTR = "<< Remove ALL Ports";
    private static final String RESETBTNSTR = "Reset To Default";
    private static final String APPLYBTNSTR = "Apply";

    /**
     * The inherited ok button is relabelled as Reset, with a tooltip chosen by whether the switch
     * is chassis based. Apply starts disabled until setPortList or an add enables it.
     */
    public PortsSelectionDlg(Frame frame, PerfContext context, int graphtype, boolean isEdit) throws Exception {

    	super(frame, context, graphtype, isEdit);

        okButton.setText(RESETBTNSTR);
        if (isSwitchChassisBased) {
            okButton.setToolTipText("Reset to default graph, blade-aggregated data monitoring for all populated blades.");
        } else {
            okButton.setToolTipText("Reset to default graph, all-port monitoring.");
        }

        applyButton.setEnabled(isDisable);
        selectedPortList = new ArrayList<Object>();
        originalSelectedPortsList = new ArrayList<Object>();

        if (graphtype == 7) {
            //L10N:Disable Reset To Default functionality for this graph type.
            super.okButton.setEnabled(false);
            super.okButton.setToolTipText("Reset To Default functionality is not supported.");
        }

    }
    /**
     * Same setup as the Frame-owned constructor, for a dialog owned by another Dialog.
     */
    public PortsSelectionDlg(Dialog dlg, PerfContext context, int graphtype, boolean isEdit) throws Exception {

    	super(dlg, context, graphtype, isEdit);

        okButton.setText(RESETBTNSTR);
        if (isSwitchChassisBased) {
            okButton.setToolTipText("Reset to default graph, blade-aggregated data monitoring for all populated blades.");
        } else {
            okButton.setToolTipText("Reset to default graph, all-port monitoring.");
        }
        applyButton.setEnabled(isDisable);
        selectedPortList = new ArrayList<Object>();
        originalSelectedPortsList = new ArrayList<Object>();

        if (graphtype == 7) {
            //L10N:Disable Reset To Default functionality for this graph type.
            super.okButton.setEnabled(false);
            super.okButton.setToolTipText("Reset To Default functionality is not supported.");
        }
    }

    /**
     * Lays out three GridBag columns: the port tree and the selected-port tree each take half the
     * spare width, and the button column between them keeps its preferred size. The left tree is
     * the inherited portTree, rooted at a node labelled Domain_<id>(<switch name>), and allows
     * discontiguous multi-selection.
     */
    @Override
    protected BPanel createMainPanel() throws Exception {

        BPanel panel = new BPanel();
        super.setSize(580,400);
        GridBagConstraints gbc = new GridBagConstraints();

        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridheight = 1;
        gbc.gridwidth = 1;
        gbc.weightx = 0.5;
        gbc.weighty = 0.5;
        gbc.insets = new Insets(5, 5, 5, 0);
        gbc.fill = GridBagConstraints.BOTH;

        DefaultMutableTreeNode root =  new DefaultMutableTreeNode("Domain_"+ switchObj.getDomainId()+"("+ switchObj.getSwitchName()+")");
        DefaultTreeModel model = new DefaultTreeModel(root);

        portTree = new SortableTree();
        portTree.setModel(model);
        portTree.setDragEnabled(true);
        portTree.addTreeSelectionListener(this);
        portTree.getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);

        portTree.setRootVisible(true);
        portTree.setCellRenderer(new FabricTreeCellRenderer());

        JLabel selectionLabel = new JLabel();
        JLabel selectedLabel = new JLabel();

        //L10N:portSelectionDlg titled panel left border label
        selectionLabel.setText("Port Selection List");
        //L10N:portSelectionDlg titled panel right border label
        selectedLabel.setText("Selected Ports");
        // The tree is wrapped and added before buildTree fills its model, and updateUI then
        // refreshes the already added tree.
        panel.add(new TitledPanel(portTree.getTreeWithCustomHeader(), selectionLabel.getText()), gbc);
        buildTree(root, model);
        portTree.updateUI();

        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.gridheight = 1;
        gbc.gridwidth = 1;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.fill = GridBagConstraints.NONE;

        JPanel btnPanel = new JPanel();
        // Five rows and zero columns stack the five buttons in one column of equal cells.
        btnPanel.setLayout(new GridLayout(5,0));
        addBtn = new JButton(ADDBTNSTR);
        removeBtn = new JButton(REMOVEBTNSTR);
        addAllBtn = new JButton(ADDALLBTNSTR);
        removeAllBtn = new JButton(REMOVEALLBTNSTR);
        searchBtn = new JButton(SEARCHBTNSTR);
        addBtn.setToolTipText("Add selected port(s) from Port Selection List to monitor performance on.");
        removeBtn.setToolTipText("Remove selected port(s) from the Port List.");
        addAllBtn.setToolTipText("Add all available ports for this switch to the Port List to monitor performance on.");
        removeAllBtn.setToolTipText("Remove all ports from the Port List.");
        searchBtn.setToolTipText("Search for all E-port, all F-port or ports with string match.");
        // Add and Remove start disabled; updateButtons enables them once something is selected in
        // the matching tree.
        removeBtn.setEnabled(isDisable);
        addBtn.setEnabled(isDisable);
        addBtn.addActionListener(this);
        removeBtn.addActionListener(this);
        addAllBtn.addActionListener(this);
        removeAllBtn.addActionListener(this);
        searchBtn.addActionListener(this);

        addBtn.setMnemonic('A');
        removeBtn.setMnemonic('R');
        addAllBtn.setMnemonic('d');
        removeAllBtn.setMnemonic('m');
        searchBtn.setMnemonic('S');

        btnPanel.add(addBtn);
        btnPanel.add(removeBtn);
        btnPanel.add(addAllBtn);
        btnPanel.add(removeAllBtn);
        btnPanel.add(searchBtn);

        panel.add(btnPanel, gbc);

    	gbc.gridx = 2;
        gbc.gridy = 0;
        gbc.gridheight = 1;
        gbc.gridwidth = 1;
        gbc.weightx = 0.5;
        gbc.weighty = 0.5;
        gbc.insets = new Insets(5, 5, 5, 5);
        gbc.fill = GridBagConstraints.BOTH;

        // Hidden root, so the selected ports show as a flat list of leaves.
        rightTree = new SortableTree();
        rightTree.getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
        rightTree.setRootVisible(false);
        rightTree.setBackground(Color.white);
        rightTree.setForeground(Color.black);
        rightTree.setFont(new Font("Dialog", Font.PLAIN, 12));
        rightTree.addTreeSelectionListener(this);
        rightTree.setCellRenderer(new SelectedPortListCellRenderer());
        rightTree.setBounds(0,0,210,350);
        panel.add(new TitledPanel(rightTree.getTreeWithCustomHeader(), selectedLabel.getText()), gbc);

        // Starts the right tree with an empty model and a fresh selectedPortList; setPortList
        // fills them later.
        removeAllPorts();

        return panel;
    }

    /**
     * FC ports are always listed; the GigE branch is added only when the switch reports GigE ports
     * and the graph type is neither 7 nor 8.
     */
    @Override
    protected void buildTree(DefaultMutableTreeNode root, DefaultTreeModel model) throws SwitchException {

    	buildSwitchTree(switchObj, root, model);
    	if (getGraphType() != 8 && getGraphType() != 7 && switchObj.hasGigePortsFab())
    		buildGigESwitchTree(switchObj, root, model);

    }

    /**
     * Adds an FC Ports node under the root with one leaf per port. Ports of slot 0 hang directly
     * on that node, every other slot gets its own Slot<n> child, and slots with no ports or a
     * negative number are skipped.
     */
    @Override
    protected void buildSwitchTree(Switch sw, DefaultMutableTreeNode root, DefaultTreeModel model) throws SwitchException {

    		int intPortListLength = 0;
    		String cnodeString = "FC Ports";
            DefaultMutableTreeNode cNode =  addTreeNode(model, root, cnodeString);

            Slot[] slots = sw.getSlots();
            for (int i=0 ; i <= slots.length-1 ; i++) {

    			DefaultMutableTreeNode gNode = cNode;
                if(slots[i].getPortCount() == 0 || slots[i].getSlotNumber() < 0)
                    continue;

                if (slots[i].getSlotNumber() != 0)
                	gNode = addTreeNode(model, cNode, "Slot" + slots[i].getSlotNumber());

                // This local array shadows the portList field and holds one slot's ports only.
                Port[] portList = slots[i].getPorts();

                if (portList != null) {
                	// The count is recomputed for each slot. Under graph type 7 a 48-port blade
                	// with id 36 lists only ports 0 to 31; with 16 or fewer ports the count is
                	// zero or negative and the loop adds nothing.
                	intPortListLength = portList.length;
                	int graphType = getGraphType();
                	//Excluding the last 16 ports of blades with id 36
                    if(graphType == 7 && slots[i].getBladeId() == 36 && slots[i].getBladeId() == 36)
                        intPortListLength = portList.length - 16;

                    for (int j=0 ; j < intPortListLength; j++){

                        // Graph types 5, 2 and 7 list only physical ports; every other type lists
                        // all ports of the slot.
                        if((graphType == 5) || (graphType == 2) ||
                           (graphType == 7)){

                        	if(portList[j].isPhysical())
                        		buildTreeLeaves(sw, gNode, model, portList[j]);

                        } else {

                            buildTreeLeaves(sw, gNode, model, portList[j]);
                        }
                    }
                }
            }
    }

    /**
     * Builds the GigE branch the same way under a GigE Port node, skipping slots with a negative
     * number or no GigE ports and giving nonzero slots their own Slot<n> node.
     */
    @Override
    protected void buildGigESwitchTree(Switch sw, DefaultMutableTreeNode root, DefaultTreeModel model) throws SwitchException {

    	String cnodeString = "GigE Port";
	    DefaultMutableTreeNode cNode = addTreeNode(model, root, cnodeString);
	      // Getting the Slot(blade), so that GigEports in all slot(blade) can be retreived
		Slot[] slots = sw.getSlots();
	
		  for (int i = 0; i <= slots.length - 1; i++) {
			 if( slots[i].getSlotNumber() < 0 || slots[i].getGigEPortCount() == 0)
				continue;
	
			 DefaultMutableTreeNode gNode = cNode;
	         GigEPort[] m_gigePorts = slots[i].getGigEPorts();
	
	         // Sorts the array in place by the ports' natural ordering, so leaves appear in that
	         // order under each slot.
	         Arrays.sort(m_gigePorts);
	
			 if (slots[i].getSlotNumber() != 0)
				gNode = addTreeNode(model, cNode, "Slot" + slots[i].getSlotNumber());
	
			 for (int j = 0; j < m_gigePorts.length; j++)
				 buildTreeLeaves(sw, gNode, model, m_gigePorts[j]);
    	}

    }



    /**
     * Runs for selection changes in either tree: button state is updated first, then the other
     * tree's selection is cleared so only one tree holds a selection at a time.
     */
    @Override
    public void valueChanged(TreeSelectionEvent e) {
        updateButtons(e);
        resetSelections(e);
    }

    /**
     * A right-tree selection enables Remove. A left-tree selection first disables Add and Remove,
     * then enables Add if any selected node holds a Port or GigEPort, so selecting only slot or
     * category nodes leaves Add disabled.
     */
    private void updateButtons(TreeSelectionEvent e) {
        TreePath[] leftTreePath = null;
        JTree selectedTree = (JTree)e.getSource();
        Object selected = null;
        if((selectedTree == rightTree) ){
                removeBtn.setEnabled(true);
                selectedTree.grabFocus();
        }
        if((selectedTree == portTree) ){
            addBtn.setEnabled(isDisable);
            removeBtn.setEnabled(isDisable);

            leftTreePath = portTree.getSelectionPaths();
            // A cleared selection leaves both buttons disabled.
            if(leftTreePath==null)
                return;
            for (int i=0 ; leftTreePath!=null && i < leftTreePath.length ; i++) {

            DefaultMutableTreeNode node = (DefaultMutableTreeNode)leftTreePath[i].getLastPathComponent();

            selected = node.getUserObject();

            if ( (selected instanceof Port) || (selected instanceof GigEPort) ) {
                addBtn.setEnabled(true);
            }
        }
    }
    }


    /**
     * The source tree's paths are saved first because clearing the other tree fires a nested
     * selection event whose handler clears this tree in turn. Putting the saved paths back
     * restores the user's selection and fires one more event that recomputes the buttons.
     */
    private void resetSelections(TreeSelectionEvent e) {
        JTree selectedTree = (JTree)e.getSource();
        TreePath[] paths = selectedTree.getSelectionPaths();
        if(selectedTree == portTree) {
            selectedTree.grabFocus();
            rightTree.setSelectionPath(null);
        } else {
            portTree.setSelectionPath(null);
        }
        selectedTree.setSelectionPaths(paths);
    }

    private void updateButtons() {

    }

    /**
     * Returns the list object that was the working selection when Apply ran, not a copy of it.
     */
    public ArrayList getPortList() {

        return this.portList;
    }

    public boolean isDefaultSettings() {
        return this.isDefaultSettings;
    }

    /**
     * Seeds the working selection from the caller's list, or with every port when the list is null
     * or empty, and enables Apply. The snapshot is appended to and is never cleared in this class.
     */
    public void setPortList(ArrayList portlist) {

        //if returned portList is empty; default to all ports
        if(portlist != null && !portlist.isEmpty()) {
            selectedPortList.clear();
            selectedPortList.addAll(portlist);
            refreshRightTree();
        } else {
            addAllPorts();
        }

        super.applyButton.setEnabled(true);
        originalSelectedPortsList.addAll(selectedPortList);
    }

    public void setDefaultSettings(boolean isDefault) {
        this.isDefaultSettings = isDefault;
    }

    /**
     * Dispatches on the action command, which for these buttons is their label. Remove and Remove
     * All disable Apply once nothing is selected. Apply and Reset both mark the dialog validated,
     * dispose it and notify the listener.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        String cmd = e.getActionCommand();
        Debug.print(cmd);


        if ( cmd.equals(ADDBTNSTR) ) {

            // The flag brackets the call so that the EX-Port notice in refreshRightTree appears
            // only for this action.
            isAdd = true;
            addSelectedPorts();
            isAdd = false;
            super.applyButton.setEnabled(true);

        } else if ( cmd.equals(REMOVEBTNSTR) ) {

            removeSelectedPorts();
            removeBtn.setEnabled(false);
            if(selectedPortList.isEmpty())
                super.applyButton.setEnabled(false);

        } else if ( cmd.equals(ADDALLBTNSTR) ) {

                isAddAll = true;
                addAllPorts();
                isAddAll = false;
                super.applyButton.setEnabled(true);

        } else if ( cmd.equals(REMOVEALLBTNSTR) ) {

            removeAllPorts();

            if(selectedPortList.isEmpty())
                super.applyButton.setEnabled(false);

        } else if ( cmd.equals(APPLYBTNSTR) ) {

            isValidated = true;
            this.portList = selectedPortList;
            this.dispose();
            plistener.perfActionPerformed();

        } else if ( cmd.equals(SEARCHBTNSTR) ) {

            if ( searchDlg == null )
                searchDlg = new SearchDialog(this);

            searchDlg.setVisible(true);

        } else if ( cmd.equals(RESETBTNSTR) ) {
            //L10N:will reset to default.
            this.isDefaultSettings = true;
            portList = null;
            isValidated = true;
            this.dispose();
            plistener.perfActionPerformed();

        } else {
        	// Any other command discards edits by restoring the snapshot from setPortList before
        	// the superclass handles it.
        	selectedPortList.clear();
        	selectedPortList.addAll(originalSelectedPortsList);
        	super.actionPerformed(e);
        }
    }

    /**
     * Adds each selected Port or GigEPort leaf not already in the selection; slot and category
     * nodes are ignored. Under graph type 7 a Port whose type or locked type is EX-Port, ignoring
     * case, goes into the freshly reset filteredExPortList instead.
     */
    private void addSelectedPorts() {
        TreePath[] paths = portTree.getSelectionPaths();
        filteredExPortList = new ArrayList<Object>();
        if(paths == null)
            return;
        try {
            Object selected = null;
            for (int i=0 ; i < paths.length ; i++) {
                DefaultMutableTreeNode node = (DefaultMutableTreeNode)paths[i].getLastPathComponent();
                selected = node.getUserObject();

                if ( (selected instanceof Port) && (!selectedPortList.contains(selected)) ) {

                    if(getGraphType() == 7) {
                        Port port = (Port)selected;
                        String portType = port.getPortType();
                        String lockPortType = port.getLockedPortType();
                        // && binds tighter than ||, so the test is true when either the current
                        // type or the locked type is EX-Port.
                        if((portType != null) && (portType.equalsIgnoreCase("EX-Port")) || (lockPortType != null) && (lockPortType.equalsIgnoreCase("EX-Port"))){
                            if((selected instanceof Port) && (!filteredExPortList.contains(selected)))
                                filteredExPortList.add(selected);
                        } else {
                            selectedPortList.add(selected);
                        }
                    } else {
                        selectedPortList.add(selected);
                    }
                }

                if ( (selected instanceof GigEPort) && (!selectedPortList.contains(selected))) {
                    selectedPortList.add(selected);
                }

            }
            refreshRightTree();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes every selected Port or GigEPort from the working selection and rebuilds the right
     * tree; with no selection nothing changes.
     */
    private void removeSelectedPorts() {
        TreePath[] paths = rightTree.getSelectionPaths();

        if(paths == null)
            return;

        try {
            Object selected = null;
            for (int i=0 ; i < paths.length ; i++) {
                DefaultMutableTreeNode node = (DefaultMutableTreeNode)paths[i].getLastPathComponent();
                selected = node.getUserObject();

                if (selected instanceof Port)  {
                    selectedPortList.remove(selected);
                }

                if (selected instanceof GigEPort)  {
                    selectedPortList.remove(selected);
                }
            }

            refreshRightTree();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Walks the whole left tree with expandAll, which adds every leaf port, then rebuilds the
     * right tree and collapses the left tree again. Ports already selected stay and are not added
     * twice.
     */
    private void addAllPorts() {
    	expandAll(portTree, true);
        refreshRightTree();
        expandAll(portTree, false);
    }

    /**
     * Assigns a new list instead of clearing the old one, so a list handed out through getPortList
     * by an earlier Apply keeps its contents.
     */
    private void removeAllPorts() {
        selectedPortList = new ArrayList<Object>();
        DefaultMutableTreeNode rootRight =  new DefaultMutableTreeNode();
        DefaultTreeModel rightModel = new DefaultTreeModel(rootRight);
        rightTree.setModel(rightModel);
    }

    /**
     * Sorts selectedPortList in place with PortGigePortComparator and rebuilds the right tree as
     * one leaf per port; entries that are neither Port nor GigEPort are left off the tree but stay
     * in the list. Setting a new model drops any right-tree selection.
     */
    public void refreshRightTree() {
        DefaultMutableTreeNode rootRight =  new DefaultMutableTreeNode();
        PortGigePortComparator comparator = new PortGigePortComparator();
        Collections.sort(selectedPortList,comparator);
        for (int i=0; i<selectedPortList.size(); i++) {

        	Object obj = selectedPortList.get(i);

        	if (obj instanceof Port) {
        		Port port = (Port) selectedPortList.get(i);
        		rootRight.add(new DefaultMutableTreeNode(port));
        	} else if (obj instanceof GigEPort) {
        		GigEPort port = (GigEPort) selectedPortList.get(i);
        		rootRight.add(new DefaultMutableTreeNode(port));
        	}
        }

        DefaultTreeModel rightModel = new DefaultTreeModel(rootRight);
        rightTree.setModel(rightModel);
        updateButtons();

        // displayMessageBox tests the flags before reading filteredExPortList, so calls outside
        // Add and Add All never read it while it may still be null.
        if(getGraphType() == 7)
            displayMessageBox();
    }

    private void displayMessageBox() {
        if((isAdd || isAddAll) && !filteredExPortList.isEmpty()) {
            //L10N:EX-Port cannot be added.
            String invalidStr = "Advanced performance feature is not available for Ex-port\n and hence not added into selected port list.";
            JOptionPane.showMessageDialog(this, invalidStr, "Information", JOptionPane.INFORMATION_MESSAGE);
        }
    }

    /**
     * Resets filteredExPortList and starts the recursive walk at the root; with expand false the
     * walk only collapses nodes.
     */
    public void expandAll(JTree tree, boolean expand) {
        filteredExPortList = new ArrayList<Object>();
        TreeNode root = (TreeNode)tree.getModel().getRoot();
        expandAll(tree, new TreePath(root), expand);
    }

    /**
     * Recurses into children first, so each node is handled after its subtree and the root last.
     * On expand each node is expanded and selected in turn, each setSelectionPath fires
     * valueChanged, and the walk ends with the root selected. Leaves holding a Port or GigEPort
     * not yet selected are added to selectedPortList.
     */
    private void expandAll(JTree tree, TreePath parent, boolean expand) {
        TreeNode node = (TreeNode)parent.getLastPathComponent();
        if (node.getChildCount() >= 0) {
            for (Enumeration e=node.children(); e.hasMoreElements(); ) {
                TreeNode n = (TreeNode)e.nextElement();
                TreePath path = parent.pathByAddingChild(n);
                expandAll(tree, path, expand);
            }
        }

        if (expand) {
            tree.expandPath(parent);
            tree.setSelectionPath(parent);
            DefaultMutableTreeNode leafNode = (DefaultMutableTreeNode)parent.getLastPathComponent();
            Object selected = leafNode.getUserObject();
            if(((selected instanceof Port) || (selected instanceof GigEPort)) && (!selectedPortList.contains(selected))) {
                if(getGraphType() == 7) {
                    // The cast to Port relies on buildTree leaving GigE ports out for graph type
                    // 7.
                    Port port = (Port)selected;
                    String portType = port.getPortType();
                    String lockPortType = port.getLockedPortType();
                    if((portType != null) && (portType.equalsIgnoreCase("EX-Port")) || (lockPortType != null) && (lockPortType.equalsIgnoreCase("EX-Port"))){
                        if(!filteredExPortList.contains(selected))
                            filteredExPortList.add(selected);
                    } else {
                        selectedPortList.add(selected);
                    }
                } else {
                    selectedPortList.add(selected);
                }
            }

        } else {
            tree.collapsePath(parent);
        }
    }

    /**
     * Draws the right tree: the base renderer runs first, then the text is replaced with the
     * port's right-tree string. A Port that is a master port keeps the base text, as does a value
     * of any other type.
     */
    protected class SelectedPortListCellRenderer extends FabricTreeCellRenderer {

        protected SelectedPortListCellRenderer() {
            super();
        }

        @Override
        public Component getTreeCellRendererComponent(JTree tree,
                Object value, boolean selected, boolean expanded, boolean leaf,
                int row, boolean hasFocus) {
            super.getTreeCellRendererComponent(tree, value, selected,
                    expanded, leaf, row, hasFocus);

            DefaultMutableTreeNode node = (DefaultMutableTreeNode)value;
            Object obj = node.getUserObject();

            if (obj instanceof Port) {
            	 if(!((Port)obj).isMasterPort())
	                setText(((Port)obj).toRightTreeNodeString());
            }

            // FCIP and iSCSI GigE ports are cast to their implementation classes to get that text.
            if (obj instanceof FCIPGigEPort) {
                setText(((FCIPGigEPortImpl)obj).toRightTreeNodeString());
            } else if (obj instanceof ISCSIPort) {
                setText(((ISCSIPortImpl)obj).toRightTreeNodeString());
            }


            return this;
        }
    }
}
