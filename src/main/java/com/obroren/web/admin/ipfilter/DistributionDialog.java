package com.obroren.web.admin.ipfilter;

import com.obroren.common.ui.dialog.BOkCancelDialog;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.tree.BSortedTreeModel;
import com.obroren.common.ui.tree.BTree;
import com.obroren.common.ui.util.SwingWorker;
import com.obroren.da.OperationException;
import com.obroren.dm.DaoException;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.acl.ACLSwitch;
import com.obroren.dm.acl.PolicyDistributionController;
import com.obroren.dm.ipfilter.IPFilterConfig;
import com.obroren.dm.ipfilter.dao.IPFilterPolicyDaoImpl;
import com.obroren.transport.OperationError;
import com.obroren.web.admin.SwitchAdminContextIf;
import com.obroren.web.admin.acl.model.ACLFabric;
import com.obroren.web.admin.acl.wizard.SCCTreeCellRenderer;
import com.obroren.web.common.DocPanel;
import com.obroren.web.common.gui.BPanelCreator;
import com.obroren.web.common.gui.tree.TreeGenerator;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.WindowConstants;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Dialog with two trees: the left lists switches that can be chosen, the right holds the chosen
 * ones. OK distributes the policy named by policyType, either to the chosen switches' WWNs or to
 * all supported switches.
 */
public final class DistributionDialog extends BOkCancelDialog {

    private static final long serialVersionUID = 1L;
    private JPanel containerPane = null; 
    private JButton addAllBtn = null;
    private JButton addSwitchBtn = null;
    private JButton removeBtn = null;
    private JLabel addOtherSwitchLbl = null;
    private JPanel transferBtnPnl = null;
    private JPanel switchesForSelectionPane = null;
    private JPanel slectedSwitchesPane = null;
    private BTree leftTree = null;
    private BTree rightTree = null;
    private Frame parentFrame = null;
    DocPanel mainPanel;
    JCheckBox distributeAllChk;
    private String policyType = null;

    protected BPanel createMainPanel() throws Exception {
        BPanel panel = super.createMainPanel();
        panel.setLayout(new BorderLayout());
        panel.add(getJContentPane(), BorderLayout.CENTER);
        return panel;
    }
    
    private JPanel getJContentPane() {
        
        if (containerPane == null) {
            JPanel jContentPane = new JPanel(); 
            GridBagConstraints selectedPaneConstraints = new GridBagConstraints(); 
            // Both tree panes use weightx 0.5, so extra width is split evenly between them. The
            // transfer buttons in columns 2-3 keep their preferred width.
            selectedPaneConstraints.fill = GridBagConstraints.BOTH; 
            selectedPaneConstraints.gridx = 4; 
            selectedPaneConstraints.gridy = 0; 
            selectedPaneConstraints.ipadx = 0; 
            selectedPaneConstraints.ipady = 0; 
            selectedPaneConstraints.weightx = 0.5D; 
            selectedPaneConstraints.weighty = 1.0D; 
            selectedPaneConstraints.anchor = GridBagConstraints.WEST; 
            selectedPaneConstraints.insets = new Insets(10, 3, 8, 10); 
            GridBagConstraints switchesPaneConstraints = new GridBagConstraints(); 
            switchesPaneConstraints.fill = GridBagConstraints.BOTH; 
            switchesPaneConstraints.gridwidth = 2; 
            switchesPaneConstraints.gridx = 0; 
            switchesPaneConstraints.gridy = 0; 
            switchesPaneConstraints.ipadx = 0; 
            switchesPaneConstraints.ipady = 0; 
            switchesPaneConstraints.weightx = 0.5D; 
            switchesPaneConstraints.weighty = 1.0D; 
            switchesPaneConstraints.anchor = GridBagConstraints.WEST; 
            switchesPaneConstraints.insets = new Insets(10, 10, 8, 3); 
            GridBagConstraints spacerConstraints = new GridBagConstraints(); 
            spacerConstraints.insets = new Insets(7, 20, 20, 5); 
            spacerConstraints.gridx = 2; 
            spacerConstraints.gridy = 2; 
            spacerConstraints.ipadx = 30; 
            spacerConstraints.anchor = GridBagConstraints.CENTER; 
            spacerConstraints.gridwidth = 2;
            GridBagConstraints transferPaneConstraints = new GridBagConstraints(); 
            // The large top and bottom insets push the three buttons toward the vertical middle,
            // between the two trees.
            transferPaneConstraints.insets = new Insets(77, 3, 86, 10); 
            transferPaneConstraints.gridx = 2; 
            transferPaneConstraints.gridy = 0; 
            transferPaneConstraints.ipadx = 4; 
            transferPaneConstraints.ipady = 0; 
            transferPaneConstraints.fill = GridBagConstraints.HORIZONTAL; 
            transferPaneConstraints.anchor = GridBagConstraints.CENTER; 
            transferPaneConstraints.gridwidth = 2;
            GridBagConstraints addLabelConstraints = new GridBagConstraints(); 
            addLabelConstraints.insets = new Insets(10, 5, 5, 0);
            addLabelConstraints.gridx = 3; 
            addLabelConstraints.gridy = 1; 
            addLabelConstraints.ipadx = 36; 
            addLabelConstraints.ipady = 1; 
            addLabelConstraints.anchor = GridBagConstraints.WEST; 
            addLabelConstraints.gridwidth = 2; 
            GridBagConstraints listConstraints = new GridBagConstraints(); 
            listConstraints.fill = GridBagConstraints.HORIZONTAL; 
            listConstraints.gridwidth = 2;
            listConstraints.gridx = 1; 
            listConstraints.gridy = 1; 
            listConstraints.ipadx = 78; 
            listConstraints.ipady = 6; 
            listConstraints.weightx = 0.0D; 
            listConstraints.anchor = GridBagConstraints.WEST; 
            listConstraints.insets = new Insets(10, 5, 5, 5); 
            GridBagConstraints labelConstraints = new GridBagConstraints(); 
            labelConstraints.insets = new Insets(10, 10, 5, 9); 
            labelConstraints.gridy = 1; 
            labelConstraints.ipadx = 5; 
            labelConstraints.ipady = 14; 
            labelConstraints.gridx = 0; 
            addOtherSwitchLbl = new JLabel(); 
            addOtherSwitchLbl.setText("Add Other Switch"); 
          
            jContentPane = new JPanel(); 
            jContentPane.setLayout(new GridBagLayout()); 
            jContentPane.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));  
            jContentPane.add(getTransferBtnPnl(), transferPaneConstraints); 
            jContentPane.add(getSwitchesForSelectionPane(), switchesPaneConstraints); 
            jContentPane.add(getSlectedSwitchesPane(), selectedPaneConstraints); 
        
        
            containerPane = new JPanel(); 
            containerPane.setLayout(new BorderLayout()); 
            JPanel checkboxPane = new JPanel(new FlowLayout(FlowLayout.LEADING)); 
            // Reads policyType, which the constructor sets. If the pane were built before that,
            // the label would read "null".
            distributeAllChk = new JCheckBox("Distribute to all the " + policyType + " policy supported switches"); 
            distributeAllChk.addActionListener(
                    new ActionListener() {
                        // If the left tree had a selection, clearing it fires TreeViewListener
                        // with no paths, which disables Add Switch and Remove. The trees and Add
                        // All then stay disabled until the box is unticked.
                        public void actionPerformed(ActionEvent e) { 
                            boolean isSelected = distributeAllChk.isSelected();
                            getLeftTree().setSelectionPath(null); 
                            getLeftTree().setEnabled(!isSelected); 
                            getRightTree().setEnabled(!isSelected); 
                            getAddAllBtn().setEnabled(!isSelected);
                        } 
                    }); 
            checkboxPane.add(distributeAllChk); 
            containerPane.add(checkboxPane, BorderLayout.NORTH); 
            containerPane.add(jContentPane, BorderLayout.CENTER); 
        } 
        return containerPane; 
    } 
    
    private JButton getAddAllBtn() {
        
        if (addAllBtn == null) {
            addAllBtn = new JButton();
            addAllBtn.setText("Add All >>");
            addAllBtn.addActionListener(
                    new ActionListener(){
                        public void actionPerformed(ActionEvent e) {
                            boolean addedatLeastOne = false;
                            DefaultMutableTreeNode root = 
                                (DefaultMutableTreeNode)leftTree.getModel().getRoot();
                            // Only direct children of the hidden root are offered. If the left
                            // tree is empty or every switch is already selected, the info message
                            // is shown.
                            int count = root.getChildCount();
                            for (int i = 0; i < count; i++) {
                                DefaultMutableTreeNode dataNode = (DefaultMutableTreeNode)root.getChildAt(i);
                                Object data = dataNode.getUserObject();
                                if (! isObjectinSelectedTree(data)) {
                                    addtoSelectedSwitchesTree(data);
                                    addedatLeastOne = true;
                                }
                            }
                            if (! addedatLeastOne) {
                            	StringBuffer userMessage = new StringBuffer("Switches");
	                            userMessage.append(" already present in Selected Switches Tree.");
                            	
                                JOptionPane.showMessageDialog(parentFrame, userMessage.toString(),
                                        "Distribution Configuration Message Dialog", JOptionPane.INFORMATION_MESSAGE); 
                            } 
                        } 
                    });
            
        } 
        return addAllBtn; 
    }
    
    private JButton getAddSwitchBtn() {
        
        if (addSwitchBtn == null) {
            addSwitchBtn = new JButton(); 
            addSwitchBtn.setText("Add Switch"); 
            addSwitchBtn.setEnabled(false); 
            addSwitchBtn.addActionListener(
                    new ActionListener() {
                        public void actionPerformed(ActionEvent e) {
                            TreePath[] paths = leftTree.getSelectionPaths();
                            for (int i = 0; i < paths.length; i++) {
                                DefaultMutableTreeNode dataNode = 
                                    (DefaultMutableTreeNode) paths[i].getLastPathComponent(); 
                                Object data = dataNode.getUserObject();
                                if (! isObjectinSelectedTree(data)) {
                                    addtoSelectedSwitchesTree(data);
                                }
                            } 
                            // Stays disabled after adding until a new left-tree selection
                            // re-enables it.
                            getAddSwitchBtn().setEnabled(false); 
                        } 
                    }); 
        } 
        return addSwitchBtn; 
    }
    
    private JButton getRemoveBtn() {
        
        if (removeBtn == null) {
            removeBtn = new JButton(); 
            removeBtn.setText("<<   Remove"); 
            removeBtn.setEnabled(false); 
            removeBtn.addActionListener(
                    new ActionListener() {
                        public void actionPerformed(ActionEvent e) {
                            TreePath[] paths = rightTree.getSelectionPaths();
                            for (int i = 0; i < paths.length; i++) {
                                DefaultMutableTreeNode dataNode = 
                                    (DefaultMutableTreeNode) paths[i]
                                           .getLastPathComponent();
                                BSortedTreeModel model = (BSortedTreeModel) rightTree.getModel();
                                
                                // Nodes are removed one at a time, taking each selected path's
                                // last node.
                                model.removeNode(dataNode);
                            } 
                        } 
                    }); 
        } 
        return removeBtn; 
    }

    protected void okButtonHandler() throws Exception {
        okactionPerformed();
    }

    public void okactionPerformed() throws Exception {

        ArrayList dataVector = new ArrayList();
        IPFilterConfig config = new IPFilterConfig();
        config.setAction("distribute");
        
        // With the checkbox ticked, no switch list is set on the config and the right tree is
        // ignored. Without it, every right-tree node's user object must be an ACLSwitch, since
        // only its WWN is sent.
        if(!distributeAllChk.isSelected()){
	        DefaultMutableTreeNode root = 
	            (DefaultMutableTreeNode) rightTree.getModel().getRoot();
	        int count = root.getChildCount();
	        for (int i = 0; i < count; i++) {
	            DefaultMutableTreeNode dataNode = (DefaultMutableTreeNode)root.getChildAt(i);
	            Object data = dataNode.getUserObject();
	            dataVector.add(((ACLSwitch) data).getWwn());       	
	        }
	        config.setSwitchList(dataVector);
	        // With nothing selected, the dialog stays open so the user can pick switches or tick
	        // the checkbox. The hide at the end is skipped.
	        if(dataVector.size()==0){
	        	JOptionPane.showMessageDialog(parentFrame, "Select the checkbox or select the switches for Distribution");
	        	return;
	        }
        }
        // "IP Filter" goes through the IP filter DAO with the config. Every other type goes
        // through PolicyDistributionController, either with the WWN list or to all switches.
        if ("IP Filter".equals(policyType)) {
            performDistributeAction(config);
        } else {
        	if(distributeAllChk.isSelected()){
        		performDistributeAll();
        	}else if(!distributeAllChk.isSelected() && dataVector.size()>0){
        		performDistribute(dataVector);
        	}
        }
        // Hides right after the worker starts, so the dialog closes while distribution is still
        // running. Results reach the user only through the log or handleError.
        setVisible(false);
    }

	private void performDistributeAction(final IPFilterConfig config) {
		try {
		    SwingWorker worker = new SwingWorker() {
		        // The progress window is returned so finished() can stop it through get(). On
		        // failure it is stopped here before the error dialog, and stopped again in
		        // finished().
		        public Object construct() {
		            IPFilterProgressWindow window = new IPFilterProgressWindow(policyType, parentFrame);
		            try {
		                window.setIndeterminate(true);
		                window.startIndeterminate();
		                IPFilterPolicyDaoImpl.getIPFilterPolicyDaoImpl()
		                		.distributePolicy(config);
		                ((SwitchAdminContextIf) mainPanel.getContext()).showLog("Distribution of "
                                + policyType
                                + " Policies done");
		            } catch (Exception e) {
		            	window.stop();
		            	handleError(e);
		            }
		            return window;
		        }
		        
                public void finished() {
                    IPFilterProgressWindow window = (IPFilterProgressWindow) get();
                    window.stop();
                }
            };
		    worker.start();
		} catch (Exception ex) {
		    ex.printStackTrace();
		}
	}

	private void performDistributeAll() {
		try {
		    SwingWorker worker = new SwingWorker() {
		        public Object construct() {
		            IPFilterProgressWindow window = new IPFilterProgressWindow(policyType,parentFrame);
		            PolicyDistributionController controller = PolicyDistributionController.getInstance();
		            try {
		                window.setIndeterminate(true);
		                window.startIndeterminate();
		                // Only "Authentication" and "FCS" call the controller. Any other type
		                // makes no call but still logs the distribution as done.
		                if (policyType.equals("Authentication")) {
		                	controller.distributeAuthPolicyToAll();
		                }else if(policyType.equals("FCS")) {
		                    controller.distributeFCSPolicyToAll(); 
		                }
		                ((SwitchAdminContextIf) mainPanel.getContext()).showLog("Distribution of " + policyType
		                        + " Policies done");
		            } catch (Exception e) {
		            	window.stop();
		            	handleError(e);
		            }
		            return window;
		        }
		        
                public void finished() {
                    IPFilterProgressWindow window = (IPFilterProgressWindow) get();
                    window.stop();
                }
            };
		    worker.start();
		} catch (Exception ex) {
		    ex.printStackTrace();
		}

	}

	private void performDistribute(final ArrayList dataVector) {
		try {
		    SwingWorker worker = new SwingWorker() {
		        public Object construct() {
		            IPFilterProgressWindow window = new IPFilterProgressWindow(policyType, parentFrame);
		            PolicyDistributionController controller = PolicyDistributionController.getInstance();
		            try {
		                window.setIndeterminate(true);
		                window.startIndeterminate();
		                if (policyType.equals("Authentication")) {
		                	controller.distributeAuthPolicy(dataVector);	                	
		                } else if (policyType.equals("FCS")){
		                	controller.distributeFCSPolicy(dataVector);
		                }
		                ((SwitchAdminContextIf) mainPanel.getContext()).showLog("Distribution of " + policyType
		                        + " Policies done");
		            } catch (Exception e) {
		            	window.stop();
		            	handleError(e);
		            }
		            return window;
		        }

                public void finished() {
                    IPFilterProgressWindow window = (IPFilterProgressWindow) get();
                    window.stop();
                }
            };
		    worker.start();
		} catch (Exception ex) {
		    ex.printStackTrace();
		}
	}

    private JPanel getTransferBtnPnl() {
        
        if (transferBtnPnl == null) {
            // Three rows in one column: Add Switch, Add All, Remove, top to bottom.
            GridLayout gridLayout = new GridLayout(); 
            gridLayout.setRows(3); 
            gridLayout.setHgap(5); 
            gridLayout.setVgap(5); 
            gridLayout.setColumns(1); 
            transferBtnPnl = new JPanel(); 
            transferBtnPnl.setLayout(gridLayout); 
            transferBtnPnl.add(getAddSwitchBtn(), null); 
            transferBtnPnl.add(getAddAllBtn(), null); 
            transferBtnPnl.add(getRemoveBtn(), null);
            
        } 
        return transferBtnPnl;
    }

    private JPanel getSwitchesForSelectionPane() {
        
        if (switchesForSelectionPane == null) {
            switchesForSelectionPane = BPanelCreator.createTreePanel("Switches For Selection", getLeftTree());
        } 
        return switchesForSelectionPane;
    }
    
    private JPanel getSlectedSwitchesPane() {
        
        if (slectedSwitchesPane == null) {
            slectedSwitchesPane = BPanelCreator.createTreePanel("Selected Switches", getRightTree());
        } 
        return slectedSwitchesPane;
    }

    /**
     * Left tree is the panel that holds the switches available for selection.
     */
    private  BTree getLeftTree() {
        
        if (leftTree == null) {
            leftTree = new BTree();
            leftTree.setModel(getSwitchesForSelectionModel());
            leftTree.addTreeSelectionListener(new TreeViewListener());
            leftTree.setRootVisible(false);
            leftTree.setCellRenderer(new SCCTreeCellRenderer());
        }
        return leftTree; 
    }

    /**
     * Right tree is the panel that holds switches chosen for distribution
     */
    private BTree getRightTree() {
        
        if (rightTree == null) {
            rightTree = new BTree();
            rightTree.setModel(getSelectedSwithcesModel());
            rightTree.setRootVisible(false);
            rightTree.addTreeSelectionListener(new TreeViewListener());
            rightTree.setCellRenderer(new SCCTreeCellRenderer());
            
        } 
        return rightTree;
    }

    public DistributionDialog(Frame owner, DocPanel mainPanel, String policyType) {
        super(owner, true);
        this.parentFrame = owner;
        this.mainPanel = mainPanel;
        this.policyType = policyType;
        // The dialog is hidden rather than disposed on close, so it can be shown again.
        setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
    }

    /**
     * Recentres on the screen from the current size on every call, including hide. Example: a
     * 550x600 dialog on a 1920x1080 screen is placed at (960-275, 540-300) = (685, 240).
     */
    public void setVisible(boolean visible) {
        super.setTitle(getTitle());
        Dimension sz = getSize();
        Dimension psz = getToolkit().getScreenSize();
        setLocation(psz.width / 2 - sz.width / 2, psz.height / 2 - sz.height / 2);
        super.setVisible(visible);
    }
   
    private BSortedTreeModel getSwitchesForSelectionModel() {
        ACLFabric fabric = ACLFabric.getInstance();
        // Reloads the switches from the shared ACLFabric. The lazy getter calls this only once,
        // when the left tree is first built.
        fabric.loadSwitches();
        DefaultMutableTreeNode node = fabric.getSCCSwitchNode();
        return new BSortedTreeModel(node);
    }
    
    private BSortedTreeModel getSelectedSwithcesModel() {
        TreeModel model = null;
        String root = "DummyRoot";
        Vector switchVector = new Vector();
        // Built from an empty vector, so the selected tree starts with no switches under its
        // hidden root.
        model = TreeGenerator.createTreeModel(switchVector, root);
       
        return new BSortedTreeModel((DefaultMutableTreeNode)model.getRoot());
    }

    private void addtoSelectedSwitchesTree(Object switchObject) {

        BSortedTreeModel model = (BSortedTreeModel)rightTree.getModel();
        DefaultMutableTreeNode rootNode =
            (DefaultMutableTreeNode)model.getRoot();
        
        DefaultMutableTreeNode temp =
            new DefaultMutableTreeNode(switchObject); 
        // No index is passed; where the node lands is left to BSortedTreeModel. The new node is
        // then scrolled into view.
        model.insertNodeInto(temp, rootNode);
        
        scrollToVisible(rightTree, temp);
    }

    private void scrollToVisible(BTree tree, final DefaultMutableTreeNode node) {
        BSortedTreeModel model = (BSortedTreeModel) tree.getModel();
        TreeNode[] nodes = model.getPathToRoot(node);
        TreePath path = new TreePath(nodes);
        tree.scrollPathToVisible(path);
    }

    private boolean isObjectinSelectedTree(final Object data) {
        
        BSortedTreeModel model = (BSortedTreeModel) rightTree.getModel();
        DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) model.getRoot();
        int count = rootNode.getChildCount();
        for (int i = 0; i < count; i++) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode)rootNode.getChildAt(i);
            Object childObject = node.getUserObject();
            // Switches are matched by their toString() text, not by identity, so two objects with
            // the same text count as the same switch. Only direct children of the hidden root are
            // checked.
            if (((Object) childObject.toString()).equals(data.toString())) {
                return true;
            }
        } 
        return false;
    }
  
    public void initialize() throws Exception { 
        super.initialize();
        // Size is set before setVisible so the centring uses 550x600 and not the default size.
        setSize(550, 600);  
        setTitle("Distribute " + policyType + " Policy Configuration");
        setResizable(false);
        setVisible(true);
        addWindowListener(new WindowAdapter(){
             public void windowClosing(WindowEvent e){
            	 setVisible(false);
            	 }
             }
        );
    }
    
    protected class TreeViewListener implements TreeSelectionListener {
        
        public void valueChanged(TreeSelectionEvent e) {
            resetSelections(e);
        }

        public void resetSelections(final TreeSelectionEvent e) {
            final JTree selectedTree = (JTree) e.getSource();
            TreePath[] paths = selectedTree.getSelectionPaths();
            // Selecting in either tree clears the other, so Add Switch and Remove are never
            // enabled together.
            if (selectedTree == leftTree) {
             
                Object data;
                boolean inRightTree = false;
                /* Code to reset the right tree selection tree */
                rightTree.setSelectionPath(null);   
                TreePath[] leftpaths = leftTree.getSelectionPaths();
                if (leftpaths != null) {
                    for (int i = 0; i < leftpaths.length; i++) { 
                        DefaultMutableTreeNode dataNode = 
                            (DefaultMutableTreeNode) leftpaths[i].getLastPathComponent();
                                   
                        data = dataNode.getUserObject();
                        if (isObjectinSelectedTree(data)) {
                            inRightTree = true;
                            break;
                        }
                    }
                }
                // Runs after the other tree is cleared, because the cascade leaves both buttons
                // disabled and this call must be the last to set them.
                updateTranserButtons(paths, true);
                // Add Switch is disabled if any selected switch is already in the right tree, so
                // no duplicates are added from a mixed selection.
                if (inRightTree) {
                    getAddSwitchBtn().setEnabled(false);
                }
            }
            if (selectedTree == rightTree) {
                leftTree.setSelectionPath(null);      
                updateTranserButtons(paths, false);
            }
            // Clearing the other tree's selection fires that tree's listener, which clears this
            // tree's selection in turn. The paths captured on entry are re-applied here so the
            // user's selection survives that cascade.
            selectedTree.setSelectionPaths(paths);
        }
        /**
         * add=true enables only Add Switch and add=false enables only Remove. A null selection
         * disables both.
         */
        public void updateTranserButtons(final TreePath[] paths, final boolean add) {
            getAddSwitchBtn().setEnabled(add);
            getRemoveBtn().setEnabled(!add);
            if ((paths == null)) {
                getAddSwitchBtn().setEnabled(false);
                getRemoveBtn().setEnabled(false);
            }
        }
    }
    
    private void handleError(Exception e) {
        String errorMessage = e.getMessage();
        boolean isWarning = false;
        // When the cause is an OperationException, its per-error descriptions replace the
        // top-level message.
        if (e.getCause() instanceof OperationException) {
            errorMessage = getSimplifiedMessage((OperationException)e.getCause());
        }
        // Only a DaoException flagged as a warning is shown as success with warnings. Every other
        // exception is reported as a failure.
        if (e instanceof DaoException) {
            DaoException de = (DaoException)e;
            if (de.isWarning()) {
                isWarning = true;
                
            }
        }
        if (isWarning) {
            String errorDialogTitle = "Succeeded with Warnings"; 
            StringBuffer userMessage = new StringBuffer(); 
            // The text is passed to getGUIFriendlyString with 40 before it is shown and logged.
            userMessage.append(ErrorInfo.getGUIFriendlyString(errorMessage, 40)); 
            JOptionPane.showMessageDialog(
                    parentFrame, 
                    userMessage.toString(), 
                    errorDialogTitle, 
                    JOptionPane.WARNING_MESSAGE);
            ((SwitchAdminContextIf) mainPanel.getContext()).showWarning(userMessage.toString());
        } else {
            String errorDialogTitle = "Failed"; 
            StringBuffer userMessage = new StringBuffer("Distribution Failed: \r\n");
            userMessage.append(ErrorInfo.getGUIFriendlyString(errorMessage, 40)); 
            JOptionPane.showMessageDialog(
                    parentFrame,
                    userMessage.toString(), 
                    errorDialogTitle,
                    JOptionPane.ERROR_MESSAGE);
            ((SwitchAdminContextIf) mainPanel.getContext()).showError(userMessage.toString());
        }
    }
    
    public String getSimplifiedMessage(OperationException oe) {
        
        // With no error map, the exception's own message is used. An empty map yields an empty
        // string.
        if (oe.getOperationErrors() == null)  {
            return oe.getMessage();
        }
        StringBuffer sbuf = new StringBuffer();
        
        Collection errorCollections = oe.getOperationErrors().values();
        Iterator collectionIterator = errorCollections.iterator();
        while(collectionIterator.hasNext()) {
             // Each map value must be a Collection of OperationError. One description line is
             // added per error, across all collections.
             Collection errors = (Collection)collectionIterator.next();
             Iterator errorIterator = errors.iterator();
             while(errorIterator.hasNext()) {
                 OperationError error = (OperationError)errorIterator.next();
                 String errorSeverity = error.getSeverityDescription(); 
                 String description = error.getDescription();
                 sbuf.append(description).append('\n');
             }
        }
        return sbuf.toString();
    }


}
