/*
 * Provides a Swing wizard step for editing discovery domain sets: a left tree lists the available
 * DDs, a right tree lists the DD Sets, and buttons move DDs into the selected sets, add, rename
 * and delete sets, and pick one set to enable. activated loads a snapshot of all sets and the
 * effective set from DiscoveryDomainFactory, builds the GUI on its first call and rebuilds both
 * trees on later calls. Tree nodes start with a placeholder child and load their members only when
 * expanded. Each edit gives a DD Set object a numeric object state and records it in the wizard
 * model, and the activation snapshot decides whether a set counts as new or existing. preNextStep
 * checks for empty sets, sends the recorded sets as delete, create and edit batches through
 * DDSetController, and then enables the set chosen in the combo box.
 */
package com.obroren.web.iscsi.usabilitywizard;

import com.obroren.common.gui.wizard.AbstractWizardStep;
import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.common.ui.components.BBasicDocument;
import com.obroren.common.ui.components.BTextField;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.common.ui.tree.BSortedTreeModel;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.ip.iscsi.DD;
import com.obroren.dm.ip.iscsi.DDSet;
import com.obroren.dm.ip.iscsi.DDSetContainer;
import com.obroren.dm.ip.iscsi.DDSetImpl;
import com.obroren.dm.ip.iscsi.DiscoveryDomainFactory;
import com.obroren.web.common.gui.tree.SortableTree;
import com.obroren.web.common.gui.tree.TreeGenerator;
import com.obroren.web.iscsi.views.common.BFilterDialog;
import com.obroren.web.iscsi.views.common.IscsiTreeRenderer;
import com.obroren.web.iscsi.views.dd.DDSetController;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.regex.Pattern;

import javax.swing.Box;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * This class handles input operations of the DD Set wizard step.
 * It manages DD Sets and their association with DDs, and also sets the effective
 * DD Set.
 *
 */
public class DDSetStep extends AbstractWizardStep implements ActionListener, TreeSelectionListener {

    /**
     * Left tree of available DDs; its selection drives the Add button through valueChanged, and
     * the Filter and Show All buttons swap its model.
     */
    private SortableTree leftTree;

    private JButton addBtn = null;

    private JButton removeBtn = null;

    private JButton removeAllBtn = null;

    private JLabel selectionLabel;

    private JLabel selectedLabel;

    private final JPanel rightListPanel = new JPanel();

    private WizardDlg parent = null;

    private DefaultListModel listModel;

    private BTextField ddSetNameTFld;

    private UsabilityWizardModel wizardModel;

    private SortableTree rightTree;

    /**
     * Set by initializeGUI so that later activations rebuild only the tree contents instead of
     * building the whole panel again.
     */
    private boolean isBuilt = false;

    private JButton addDDSetBtn;

    /**
     * Snapshot of the DD Sets as loaded on activation. Tree nodes hold fresh DDSetImpl copies
     * instead of these objects, so later edits leave the snapshot untouched and it can still tell
     * existing sets from new ones and supply their original members.
     */
    private DDSetContainer ddSetCollection;

    /**
     * Unfiltered model of the left tree, kept so that Show All can restore it after a filter has
     * replaced it.
     */
    private DefaultTreeModel leftTreeModel;

    private DefaultTreeModel rightTreeModel;

    /**
     * Text of the placeholder child given to every DD and DD Set node so that the tree shows it as
     * expandable; the member loaders remove it once the real members are inserted.
     */
    private final String DUMMY = "dummy";

    private BFilterDialog filterDialog;

    /**
     * Holds "Select" followed by the names of all sets except the current effective one;
     * preNextStep enables the chosen entry.
     */
    private JComboBox enableCBox;
    /**
     * Used both as a user message and as a marker string: addSelected compares the collected error
     * text with it by equality to decide which dialog to show.
     */
    private final String SELECT_DDSET="Please select DDSet(s) to add";

    private JLabel effectiveDDSetValueLbl;
    /**
     * Effective set reported by the snapshot, or null when none is enabled; it fills the effective
     * label and is left out of the combo box.
     */
    private DDSet effectiveDDSet;

    /**
     * Root node of the right tree, labelled "DD Sets"; it is reused on every activation, which
     * clears and refills its children.
     */
    private DefaultMutableTreeNode parentDDSetNode;

    /**
     * Root node of the left tree, labelled "DDs", reused and refilled in the same way.
     */
    private DefaultMutableTreeNode parentDDNode;

    /**
     * Constructs DDSetStep class.
     *
     * @param wizDlg :Parent Wizard dialog
     * @param stepTitle : Title of the DD Set wizard step.
     *
     * @exception : Exception if it fails
     */
    public DDSetStep(WizardDlg wizDlg, String stepTitle) throws Exception {
        super(wizDlg, stepTitle);
        parent = wizDlg;
        setLayout(new FlowLayout(FlowLayout.CENTER));
        // The dialog must be a UsabilityWizardDlg, otherwise this cast throws a ClassCastException
        // and construction fails.
        wizardModel = ((UsabilityWizardDlg) wizDlg).getWizardModel();
    }


    /**
     * This method is called when the step gets activated; the container of
     * DD Sets is received and set to the tree.
     */
    public void activated() {
        // Data is fetched again on every activation, so returning to this step drops the tree
        // edits and reloads the stored state.
        ddSetCollection = DiscoveryDomainFactory.getInstance().getAllDDSets(false);
        effectiveDDSet = ddSetCollection.getEffectiveDDSet();
        if (!isBuilt) {
            initializeGUI();
        } else {   
        	// Edits recorded in the wizard model are discarded before the trees are rebuilt, so
        	// the model and the fresh trees describe the same starting point.
        	wizardModel.clearDDSetCollection();
        	parentDDSetNode.removeAllChildren();
            Iterator iter = ddSetCollection.getDDSets().values().iterator();
            while (iter.hasNext()) {
                DDSet element = (DDSet) iter.next();
                // A new object carrying only the name is wrapped, keeping tree edits away from the
                // snapshot object; its members are fetched later when the node is expanded.
                element = new DDSetImpl(element.getName());
                DefaultMutableTreeNode ddSetNode = new DefaultMutableTreeNode(element);
                this.parentDDSetNode.add(ddSetNode);
                DefaultMutableTreeNode dummyNode = new DefaultMutableTreeNode(DUMMY);
                ddSetNode.add(dummyNode);
            }
            // A new model around the same root makes the tree display the refilled children.
            this.rightTreeModel = new DefaultTreeModel(this.parentDDSetNode);
            this.rightTree.setModel(this.rightTreeModel);
            
            this.parentDDNode.removeAllChildren();            
            Collection ddCollection = DiscoveryDomainFactory.getInstance().getAllDDs(false).getDDs().values();
            Iterator iter1 = ddCollection.iterator();
            while (iter1.hasNext()) {
                DD element = (DD) iter1.next();
                DefaultMutableTreeNode ddNode = new DefaultMutableTreeNode(element);
                this.parentDDNode.add(ddNode);
                DefaultMutableTreeNode dummyNode = new DefaultMutableTreeNode(DUMMY);
                ddNode.add(dummyNode);
            }
            this.leftTreeModel = new DefaultTreeModel(this.parentDDNode);
            this.leftTree.setModel(this.leftTreeModel);
            
            // Remembers which set was enabled at activation; preNextStep compares the combo box
            // choice with it to decide whether the current effective set must be disabled first.
            wizardModel.setOriginalEnabledDDSet(this.effectiveDDSet);
            if(effectiveDDSet != null) {
                effectiveDDSetValueLbl.setText(effectiveDDSet.getName());
           } else {
            effectiveDDSetValueLbl.setText("<html><font color=red> No effective DDSet.</font></html>");
            } 
            // Refilled after the snapshot is replaced so that the combo box lists the current set
            // names without the effective set.
            fillComboBox();
            updateUI();
        }
    }


    /*
     * Method to build the GUI.
     */
    private void initializeGUI() {
        // Flag is set first, so later activations take the rebuild branch even if building fails
        // part way.
        isBuilt = true;
        final JPanel ddSetPanel = new JPanel(new BorderLayout());
        final JPanel topPanel = new JPanel(new FlowLayout());
        JLabel ddSetLbl = new JLabel("<HTML>Create Discovery Domain Sets by selecting the Discovery Domains from the list"
                + " on the left<br>that you had like to add to selected Discovery Domain Sets on the right.</HTML>");
        topPanel.add(ddSetLbl, 0);

        final JPanel centerPanel = new JPanel();
        centerPanel.setLayout(new BorderLayout());

        this.selectionLabel = new JLabel();
        this.selectedLabel = new JLabel();
        this.selectionLabel.setText("Available DDs");
        this.selectedLabel.setText("DD Sets");

        // The DD tree is built before its panel is set up, because the lines below use the
        // leftTree field that this call creates.
        buildDDTree();
        
        final JPanel leftTreePanel = new JPanel();
        leftTreePanel.setBackground(Color.WHITE);
        leftTreePanel.setLayout(new BorderLayout());
        leftTreePanel.add(this.selectionLabel, BorderLayout.NORTH);
        leftTreePanel.setPreferredSize(new Dimension(165, 270));
        this.leftTree.getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
        leftTreePanel.add(this.leftTree.getTreeWithCustomHeader(), BorderLayout.CENTER);

        // Uses ddSetCollection, so activated must have loaded the snapshot before initializeGUI
        // runs.
        buildDDSetTree();
        this.rightTree.getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
        rightListPanel.setLayout(new BorderLayout());
        rightListPanel.add(this.selectedLabel, BorderLayout.NORTH);
        rightListPanel.setPreferredSize(new Dimension(225, 10));
        rightListPanel.add(this.rightTree.getTreeWithCustomHeader(), BorderLayout.CENTER);

        JPanel btnPanel = new JPanel();
        btnPanel.setLayout(new GridBagLayout());

        // Add button for adding to right
        this.addBtn = new JButton("Add >");
        this.addBtn.setMnemonic('A');
        this.addBtn.setToolTipText("Add DDs from List.");
        this.addBtn.addActionListener(this);

        this.removeBtn = new JButton("< Remove");
        this.removeBtn.setMnemonic('R');
        this.removeBtn.setToolTipText("Remove selected from the List.");
        this.removeBtn.addActionListener(this);

        this.removeAllBtn = new JButton("<< Remove All");
        this.removeAllBtn.setMnemonic('E');
        this.removeAllBtn.setPreferredSize(new Dimension(160, 35));
        this.removeAllBtn.setToolTipText("Remove All from the Selected List.");
        this.removeAllBtn.addActionListener(this);

        // Add and Remove start disabled; the left tree's selection listener enables Add, and the
        // right tree's listener enables Remove only for member nodes.
        this.removeBtn.setEnabled(false);
        this.addBtn.setEnabled(false);
        this.removeAllBtn.setEnabled(false);

        GridBagConstraints gc = new GridBagConstraints();

        gc.gridy = 1;
        gc.gridx = 1;
        gc.weightx = 1;
        gc.insets = new Insets(5, 5, 5, 5);
        gc.anchor = GridBagConstraints.SOUTH;
        gc.fill = GridBagConstraints.NONE;
        btnPanel.add(this.addBtn, gc);

        gc.gridy = 2;
        gc.gridx = 1;
        gc.weightx = 3;
        gc.insets = new Insets(5, 5, 5, 5);
        gc.anchor = GridBagConstraints.SOUTH;
        gc.fill = GridBagConstraints.NONE;
        btnPanel.add(this.removeBtn, gc);

        gc.gridy = 3;
        gc.gridx = 1;
        gc.weightx = 3;
        gc.insets = new Insets(5, 5, 5, 5);
        gc.anchor = GridBagConstraints.SOUTH;
        gc.fill = GridBagConstraints.NONE;

        centerPanel.add(leftTreePanel, BorderLayout.WEST);
        centerPanel.add(btnPanel, BorderLayout.CENTER);
        centerPanel.add(rightListPanel, BorderLayout.EAST);

        // Bottom Panel
        JLabel effectiveDDSetLbl = new JLabel("Effective DD Set:");
        effectiveDDSetValueLbl = new JLabel();
        // Same effective set handling as the rebuild branch of activated, done here for the first
        // activation.
        wizardModel.setOriginalEnabledDDSet(effectiveDDSet);
        if(effectiveDDSet != null) {
            effectiveDDSetValueLbl.setText(effectiveDDSet.getName());
       } else {
        effectiveDDSetValueLbl.setText("<html><font color=red> No effective DDSet.</font></html>");
        } 
        
        JLabel enableDDSetLbl = new JLabel("Enable DD Set:");
        enableCBox = new JComboBox();
        // enableCBox must exist before fillComboBox runs, because fillComboBox clears and refills
        // it.
        fillComboBox();
       
        BPanel bottomPanel = new BPanel();
        bottomPanel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
        bottomPanel.add(effectiveDDSetLbl, BPanel.LABEL_CONSTRAINTS);
        bottomPanel.add(effectiveDDSetValueLbl, BPanel.TEXT_FILED_CONSTRAINTS);
        bottomPanel.add(enableDDSetLbl, BPanel.LABEL_CONSTRAINTS);
        bottomPanel.add(new JScrollPane(enableCBox), BPanel.TEXT_FILED_CONSTRAINTS);

        final JPanel btmIqnPanel = new JPanel(new GridBagLayout());
        this.addDDSetBtn = new JButton("Add");
        addDDSetBtn.setToolTipText("Add DD Set");
        addDDSetBtn.addActionListener(this);

        this.ddSetNameTFld = new BTextField();
        // Document for the set name field: text that is already lowercase and passes isValid is
        // inserted as typed, anything else is inserted lowercased, so "DDSet1" is stored as
        // "ddset1".
        BBasicDocument document = new BBasicDocument(this.ddSetNameTFld) {
            public void insertString(int offset, String str, AttributeSet attr)
                    throws BadLocationException {

                // input is always stored in lower case
                if (str == null
                        || str.equals(str.toLowerCase())
                        && isValid(str)) {
                    super.insertString(offset, str, attr);
                } else {
                    super.insertString(offset, str.toLowerCase(), attr);
                }
            }

            // Accepts 1 to 64 characters drawn only from lowercase letters, digits, hyphen, dot
            // and colon; for example "set-1.a:b" passes, while an empty string or 65 characters
            // fail.
            public boolean isValid(String str) {
                if ((str == null) || (str.length() == 0) || (str.length() > 64)) {
                    return false;
                }

                boolean valid = false;

                final String validChars = "[a-z0-9-.:]*";

                if (Pattern.matches(validChars, str)) {
                    valid = true;

                }
                return valid;
            }
        };

        this.ddSetNameTFld.setDocument(document);
        this.ddSetNameTFld.setHelpText("Maximum length of 64 characters reached or invalid character"
                + " entered. Valid Characters are a-z, 0-9, .,:,-,");

        // The Delete button sends the "Delete" action command, which actionPerformed routes to
        // deleteDDSet.
        JButton deleteDDBtn = new JButton("Delete");
        deleteDDBtn.setToolTipText("Delete DD Set");
        deleteDDBtn.addActionListener(this);

        btmIqnPanel.add(this.addDDSetBtn, BPanel.LABEL_CONSTRAINTS);
        btmIqnPanel.add(this.ddSetNameTFld, BPanel.TEXT_FILED_CONSTRAINTS);
        btmIqnPanel.add(new JSeparator());
        btmIqnPanel.add(deleteDDBtn, BPanel.LABEL_CONSTRAINTS);

        this.rightListPanel.add(btmIqnPanel, BorderLayout.SOUTH);

        BPanel btmbuttonPanel = new BPanel();
        // Filter and Show All act only on the left tree; actionPerformed tells them apart by their
        // button text.
        JButton filterBtn = new JButton("Filter");
        filterBtn.setMnemonic('F');
        filterBtn.setToolTipText("Enter Iqn name in the Textfield to Filter initiator/target from Selection List.");
        filterBtn.addActionListener(this);

        JButton showAllBtn = new JButton("Show All");
        showAllBtn.setMnemonic('S');
        showAllBtn.setToolTipText("Show All in the List");
        showAllBtn.addActionListener(this);

        btmbuttonPanel.add(filterBtn, BPanel.LABEL_CONSTRAINTS);
        btmbuttonPanel.add(showAllBtn, BPanel.TEXT_FILED_CONSTRAINTS);

        leftTreePanel.add(btmbuttonPanel, BorderLayout.SOUTH);

        ddSetPanel.add(topPanel, BorderLayout.NORTH);
        ddSetPanel.add(centerPanel, BorderLayout.CENTER);
        ddSetPanel.add(bottomPanel, BorderLayout.SOUTH);

        setLayout(new BorderLayout());
        add(new TitledPanel(ddSetPanel, "Configure DD Sets"), BorderLayout.CENTER);
    }


    /**
     * Each name goes in as a plain String; preNextStep later looks the chosen name up again, first
     * in the snapshot and then in the wizard model.
     */
    private void fillComboBox() {
        enableCBox.removeAllItems();
        enableCBox.addItem("Select");
        Iterator iter = ddSetCollection.getDDSets().values().iterator();
        while (iter.hasNext()) {
            DDSet element = (DDSet) iter.next();
            // With no effective set, every set name is offered; otherwise the effective set is
            // left out by comparing names.
            if (effectiveDDSet == null) {
                enableCBox.addItem(element.getName());
            } else {
                if (!element.getName().equals(effectiveDDSet.getName())) {
                    enableCBox.addItem(element.getName());
                }
            }
        }
    }


    /**
     * Fills the left tree with one node per DD, each with a placeholder child; with a first call
     * it creates the SortableTree, and on later calls it swaps in the new model and reloads it.
     */
    private void buildDDTree() {
        try {
            this.parentDDNode = new DefaultMutableTreeNode("DDs");
            Collection ddCollection = DiscoveryDomainFactory.getInstance().getAllDDs(false).getDDs().values();
            Iterator iter = ddCollection.iterator();
            while (iter.hasNext()) {
                DD element = (DD) iter.next();
                DefaultMutableTreeNode ddNode = new DefaultMutableTreeNode(element);
                this.parentDDNode.add(ddNode);
                DefaultMutableTreeNode dummyNode = new DefaultMutableTreeNode(DUMMY);
                ddNode.add(dummyNode);
            }
            this.leftTreeModel = new DefaultTreeModel(this.parentDDNode);
            if (this.leftTree == null) {
                this.leftTree = new SortableTree(this.leftTreeModel);
                this.leftTree.setCellRenderer(new IscsiTreeRenderer());

            } else {
                this.leftTree.setModel(this.leftTreeModel);
                this.leftTreeModel.reload();
            }
            // Listeners are attached in both branches, so each call to this method adds one more
            // pair to the same tree.
            this.leftTree.addTreeSelectionListener(this);
            // Loading the members of an expanded DD can reach the factory, so a wait cursor is
            // shown meanwhile and the previous cursor is restored afterwards.
            this.leftTree.addTreeExpansionListener(new TreeExpansionListener() {
                public void treeExpanded(TreeExpansionEvent event) {
                    Cursor preCursor = leftTree.getCursor();
                    leftTree.setCursor(new Cursor(Cursor.WAIT_CURSOR));
                    TreePath pathM = event.getPath();
                    loadMembers(leftTree, pathM);
                    leftTree.setCursor(preCursor);
                }

                public void treeCollapsed(TreeExpansionEvent event) {
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }


    /**
     * Builds the right tree from the snapshot in the same way as the DD tree; the expansion and
     * selection listeners are attached only when the tree is first created.
     */
    private void buildDDSetTree() {
        try {
            this.parentDDSetNode = new DefaultMutableTreeNode("DD Sets");
            Iterator iter = ddSetCollection.getDDSets().values().iterator();
            while (iter.hasNext()) {
                DDSet element = (DDSet) iter.next();
                // Each node holds a new DDSetImpl with only the name, so member data is loaded on
                // first expansion instead of being taken from the snapshot object.
                element = new DDSetImpl(element.getName());
                DefaultMutableTreeNode ddSetNode = new DefaultMutableTreeNode(element);
                this.parentDDSetNode.add(ddSetNode);
                DefaultMutableTreeNode dummyNode = new DefaultMutableTreeNode(DUMMY);
                ddSetNode.add(dummyNode);
            }
            this.rightTreeModel = new DefaultTreeModel(this.parentDDSetNode);
            if (this.rightTree == null) {
                this.rightTree = new SortableTree(this.rightTreeModel);
                this.rightTree.setCellRenderer(new IscsiTreeRenderer());
                rightTree.addTreeExpansionListener(new TreeExpansionListener() {
                    public void treeExpanded(TreeExpansionEvent event) {
                        Cursor preCursor = rightTree.getCursor();
                        rightTree.setCursor(new Cursor(Cursor.WAIT_CURSOR));
                        TreePath pathM = event.getPath();
                        loadMembers(rightTree, pathM);
                        rightTree.setCursor(preCursor);
                    }

                    public void treeCollapsed(TreeExpansionEvent event) {
                    }
                });
                rightTree.addTreeSelectionListener(new TreeSelectionListener() {
                    public void valueChanged(TreeSelectionEvent e) {
                        DefaultMutableTreeNode node = (DefaultMutableTreeNode) rightTree.getLastSelectedPathComponent();
                        // Only a single selected DD Set fills the name field and turns the Add
                        // button into Update; any other selection switches it back to Add and
                        // clears the field, and actionPerformed routes by that button text.
                        if((node != null) && (node.getUserObject() instanceof DDSet) && (rightTree.getSelectionCount() == 1)) {
                        DDSet dObj = (DDSet) node.getUserObject();
                            if(dObj != null) {
                                ddSetNameTFld.setText(dObj.getName());
                            }
                            addDDSetBtn.setText("Update");
                        } else {
                        	addDDSetBtn.setText("Add");
                        	ddSetNameTFld.setText("");
                        }
                        // Remove is enabled only for member nodes: no selection, a DD Set node or
                        // the "DD Sets" root all disable it.
                        if((node == null) ||(node.getUserObject() instanceof DDSet) || node.getUserObject().equals("DD Sets")) {
                            removeBtn.setEnabled(false);
                        } else {
                        	removeBtn.setEnabled(true);
                        }
                    }
                }
                );
            } else {
                this.rightTree.setModel(this.rightTreeModel);
                this.rightTreeModel.reload();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }


    /**
     * Method to load the DD members to the tree
     * @param tree :left tree
     * @param path : selected path
     */
    private void loadMembers(JTree tree, TreePath path) {
        // A null path does nothing; otherwise the node's members are loaded.
        if (path != null) {
            loadMembersToTree(tree, path);
        }
    }


    /**
     * Method to load the dd members to the tree for the selected node.
     * @param treeObj : DD tree
     * @param treePath: Selected path
     */
    private void loadMembersToTree(JTree treeObj, TreePath treePath) {
        // The node's user object picks the loader: a DD gets its members from the factory, a DD
        // Set gets its associated DDs, and any other object such as a root label or member string
        // loads nothing.
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) treePath.getLastPathComponent();

        Object obj = node.getUserObject();
        // load members for the expanded node using DiscoveryDomainFactory.
        if (obj instanceof DD) {
            DD dd = (DD) obj;
            try {
                addDDMembersToNode(node, dd);
                // The path is expanded again after the members are inserted so that the new
                // children are shown.
                treeObj.expandPath(treePath);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (obj instanceof DDSet) {
            DDSet ddSet = (DDSet) obj;
            try {
                addDDSetMembersToNode(node, ddSet);
                treeObj.expandPath(treePath);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Method to load the DD members to the tree for the selected node.
     * @param node : Selected node
     * @param ddSet :Selected DDSet
     */

    private void addDDSetMembersToNode(DefaultMutableTreeNode node, DDSet ddSet) {
        // A null member map is replaced by an empty one first, so the following values() call
        // always has a map to read.
        if (ddSet.getAssociatedDDs() == null) {
            ddSet.setAssociatedDDs(new ArrayList());
        }
        Collection membersList = ddSet.getAssociatedDDs().values();
        // With no members held yet, the set's members are asked from the factory, which the code
        // then expects to fill the set's associated DDs, and those are read back; otherwise the
        // members already held, for example ones added in this step, are shown.
        if ((membersList == null) || (membersList.size() == 0)) {
            DiscoveryDomainFactory.getInstance().getAllMembersForDDSet(ddSet, true);
            membersList = ddSet.getAssociatedDDs().values();
            Iterator iter = membersList.iterator();
            while (iter.hasNext()) {
                // Members are added as String nodes holding their text, not as DD objects.
                DefaultMutableTreeNode memberNode = new DefaultMutableTreeNode(iter.next().toString());
                boolean present = false;
                // A breadth-first walk from the set node, the node itself included, is compared by
                // text, so expanding the same node twice adds no duplicate children.
                Enumeration enume1 = node.breadthFirstEnumeration();
                while (enume1.hasMoreElements()) {
                    DefaultMutableTreeNode child = (DefaultMutableTreeNode) enume1.nextElement();
                    if (child.toString().equals(memberNode.toString())) {
                        present = true;
                        break;
                    }
                }
                if (!present) {
                    this.rightTreeModel.insertNodeInto(memberNode, node, node.getChildCount());
                }
            }
        } else {
            Iterator iter = membersList.iterator();
            while (iter.hasNext()) {
                Object element = iter.next();
                DefaultMutableTreeNode memberNode = new DefaultMutableTreeNode(element.toString());
                boolean present = false;
                Enumeration enume1 = node.breadthFirstEnumeration();
                while (enume1.hasMoreElements()) {
                    DefaultMutableTreeNode child = (DefaultMutableTreeNode) enume1.nextElement();
                    if (child.toString().equals(memberNode.toString())) {
                        present = true;
                        break;
                    }
                }
                if (!present) {
                    this.rightTreeModel.insertNodeInto(memberNode, node, node.getChildCount());
                }
            }
        }
        // The placeholder is removed only after the members are inserted, so the node keeps at
        // least one child meanwhile; with no members the node ends up childless.
        Enumeration enume = node.breadthFirstEnumeration();
        while (enume.hasMoreElements()) {
            DefaultMutableTreeNode child = (DefaultMutableTreeNode) enume.nextElement();
            if (child.toString().equals(DUMMY)) {
                this.rightTreeModel.removeNodeFromParent(child);
            }
        }
    }


    /**
     * Same lazy loading as for DD Sets, but the members of a DD always come from the factory and
     * go into the left tree's model.
     */
    private void addDDMembersToNode(DefaultMutableTreeNode node, DD dd) {
        Collection membersList = DiscoveryDomainFactory.getInstance().getAllMembersForDD(dd, true);
        Iterator iter = membersList.iterator();
        while (iter.hasNext()) {
            Object element = iter.next();
            DefaultMutableTreeNode memberNode = new DefaultMutableTreeNode(element.toString());
            boolean present = false;
            Enumeration enume1 = node.breadthFirstEnumeration();
            while (enume1.hasMoreElements()) {
                DefaultMutableTreeNode child = (DefaultMutableTreeNode) enume1.nextElement();
                if (child.toString().equals(memberNode.toString())) {
                    present = true;
                    break;
                }
            }
            if (!present) {
                this.leftTreeModel.insertNodeInto(memberNode, node, node.getChildCount());
            }
        }
        Enumeration enume = node.breadthFirstEnumeration();
        while (enume.hasMoreElements()) {
            DefaultMutableTreeNode child = (DefaultMutableTreeNode) enume.nextElement();
            if (child.toString().equals(DUMMY)) {
                this.leftTreeModel.removeNodeFromParent(child);
            }
        }
    }


    /**
     * The argument is ignored; the step only relabels the wizard's next button, since preNextStep
     * saves the changes.
     */
    public void setPreviousStepInfo(Object previousInfo) {
        wizardModel.getUsabilityWizardDlg().nextButtonTextChange("Save & Next");
    }


    /**
     * A DD Set node counts as empty only when it has no children at all, so a set never expanded
     * still carries its placeholder and is not listed. Returns an empty string when no set is
     * empty, otherwise an HTML message listing the names of the empty sets.
     */
    private String checkEmptyDDSets() {
        boolean check = false;
        DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) this.rightTree.getModel().getRoot();
        Enumeration enume = rootNode.breadthFirstEnumeration();
        StringBuffer buffer = new StringBuffer("<html>Empty DD Sets, please add DDs or delete them");
        buffer.append("<br><br>DD Sets:<br><table border=1><tr><th>DDSet Name</th></tr><tr>");
        while (enume.hasMoreElements()) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) enume.nextElement();
            if (node.getUserObject() instanceof DDSet) {
                if (node.getChildCount() == 0) {
                    check = true;
                    buffer.append("<tr><td>" + node.toString() + "</td></tr>");

                }
            }
        }
        buffer.append("</tr></table></html>");
        if (!check) {
            return "";
        }
        return buffer.toString();
    }


    /**
     * The HTML list of empty sets becomes the ValidationError message, with this step as its
     * source.
     */
    public void validateInput() throws ValidationError {
        String check = checkEmptyDDSets();
        if (!check.equals("")) {
            throw new ValidationError(check, this, this);
        }
    }


    public void preNextStep() throws ValidationError {

        // Validation runs before anything is sent, so an empty set stops the whole save.
        validateInput();
        DDSetController controller = DDSetController.getInstance();
        Collection collection = wizardModel.getDDSetCollection().values();
        Collection<DDSet> createCollection = new ArrayList<DDSet>();
        Collection<DDSet> deleteCollection = new ArrayList<DDSet>();
        Collection<DDSet> editCollection = new ArrayList<DDSet>();
        Iterator iter = collection.iterator();
        while (iter.hasNext()) {
            DDSet element = (DDSet) iter.next();
            // State 1 goes to the create batch, state 3 to the delete batch and state 2 to the
            // edit batch; sets in any other state are not sent. A rename shows up as the old set
            // in state 3 plus a new set in state 1.
            if (element.getObjectState() == 1) {
                createCollection.add(element);
            }
            if (element.getObjectState() == 3) {
                deleteCollection.add(element);
            }
            if (element.getObjectState() == 2) {
                // Before an edit is sent, each member of the set is marked as added, removed or
                // unchanged against the snapshot.
                sortOutMembersList(element);
                editCollection.add(element);
            }
        }
        try {
            // Batches are sent in a fixed order: deletions, then creations, then edits, and each
            // batch only when it is not empty.
            if (deleteCollection.size() != 0) {
                controller.deleteDDSets(deleteCollection);
            }
            if (createCollection.size() != 0) {
                controller.createDDSets(createCollection);
            }
            if (editCollection.size() != 0) {
                controller.editDDSets(editCollection);
            }
            // "Select" is the placeholder entry, and choosing it leaves the enabled set as it was.
            String selectedDDSet = enableCBox.getSelectedItem().toString();
            if (!selectedDDSet.equalsIgnoreCase("select")) {
                // When a different set was enabled before, the current effective set is disabled
                // first and the chosen one is enabled after. The chosen set is looked up among
                // the sets loaded at activation, then in the wizard model's collection.
                if (wizardModel.getOriginalEnabledDDSet() != null 
                    && !wizardModel.getOriginalEnabledDDSet().getName().equals(selectedDDSet)) {
                    DDSet ddSetEnable =ddSetCollection.getDDSet(selectedDDSet);
                    if(ddSetEnable == null) {
                        ddSetEnable = (DDSet)wizardModel.getDDSetCollection().get(selectedDDSet);
                    }
                    ddSetEnable.setStatus(false);
                    DDSetController.getInstance().disableEffectiveDDsetInWizard();
                    ddSetEnable.setStatus(true);
                    DDSetController.getInstance().enableDDSetInWizard(ddSetEnable);
                    
                }
                // When no set was enabled at activation, the chosen set is only enabled, with no
                // disable call before.
                if (wizardModel.getOriginalEnabledDDSet() == null ) {
                    DDSet ddSetEnable = ddSetCollection.getDDSet(selectedDDSet);
                    if(ddSetEnable == null) {
                        ddSetEnable = (DDSet)wizardModel.getDDSetCollection().get(selectedDDSet);
                    }
                     ddSetEnable.setStatus(true);
                     DDSetController.getInstance().enableDDSetInWizard(ddSetEnable);  
                    
                }
            }
        } catch (Exception exp) {
            // A failure in any controller call stops the remaining calls and is shown in an error
            // dialog with the exception message; it is not rethrown as a ValidationError.
            exp.printStackTrace();
            String errorDialogTitle = "Failed";
            StringBuffer userMessage = new StringBuffer("");
            userMessage.append("\nReason: ");
            userMessage.append(ErrorInfo.getGUIFriendlyString(exp.getMessage(), 40));
            JOptionPane.showMessageDialog(this, userMessage.toString(), errorDialogTitle, JOptionPane.ERROR_MESSAGE);
        }

    }


    /**
     * Only reached for sets in state 2, which setAddObjectState and doOperationAndSetObjectState
     * give only to names found in the snapshot, so the snapshot lookup below returns a set.
     */
    private void sortOutMembersList(DDSet element) {
        //This method distinguish the different members of the DD i.e.
        //members to be added, deleted and still left on the DD i.e. to be edited
        DDSet oldDDObj = ddSetCollection.getDDSet(element.getName());
        Collection originalMembers = oldDDObj.getAssociatedDDs().values();
        HashMap map = element.getAssociatedDDs();
        Collection allMembers = null;
        // Without a member map the current members come from the factory; otherwise the members
        // edited in this step are used.
        if (map == null) {
            allMembers = DiscoveryDomainFactory.getInstance().getAllMembersForDDSet(element, true);
        } else {
            allMembers = map.values();
        }
        ArrayList addeddMembers = new ArrayList(allMembers);

        // members whose status should be set to add
        ArrayList arrTemp = new ArrayList();
        // Members are matched by getKey. Example: snapshot members {a, b} and current members {b,
        // c} give added {c} with state 1.
        Iterator iter = addeddMembers.iterator();
        while (iter.hasNext()) {
            DD temp = (DD) iter.next();
            Iterator iterator = originalMembers.iterator();
            while (iterator.hasNext()) {
                DD temp1 = (DD) iterator.next();
                if (temp.getKey().equals(temp1.getKey())) {
                    arrTemp.add(temp);
                    break;
                }
            }
        }
        addeddMembers.removeAll(arrTemp);
        setObjectState(addeddMembers, 1);
        arrTemp.clear();

        // listing the delete members
        ArrayList deletedMembers = new ArrayList(originalMembers);
        Iterator iter1 = deletedMembers.iterator();
        while (iter1.hasNext()) {
            DD temp = (DD) iter1.next();
            Iterator iterator = allMembers.iterator();
            while (iterator.hasNext()) {
                DD temp1 = (DD) iterator.next();
                if (temp.getKey().equals(temp1.getKey())) {
                    arrTemp.add(temp);
                    break;
                }
            }
        }
        deletedMembers.removeAll(arrTemp);
        setObjectState(deletedMembers, 3);
        arrTemp.clear();

        // other members which are there in the dd with some status 0
        ArrayList unChangedMembers = new ArrayList(allMembers);
        Iterator iter2 = unChangedMembers.iterator();
        while (iter2.hasNext()) {
            DD temp = (DD) iter2.next();
            Iterator iterator = addeddMembers.iterator();
            while (iterator.hasNext()) {
                DD temp1 = (DD) iterator.next();
                if (temp.getKey().equals(temp1.getKey())) {
                    arrTemp.add(temp);
                    break;
                }
            }
        }
        unChangedMembers.removeAll(arrTemp);
        setObjectState(unChangedMembers, 0);
        arrTemp = null;
        // The final list holds additions, then deletions, then unchanged members, so the example
        // yields c, a, b; removed members stay in the list with state 3, and the member count
        // includes them.
        addeddMembers.addAll(deletedMembers);
        addeddMembers.addAll(unChangedMembers);

        // now add the all the members of the dds with new status & update
        // HashMap
        element.setAssociatedDDs(addeddMembers);
        element.setMemberCount(addeddMembers.size());
        // The set with its marked members replaces the earlier entry in the wizard model.
        wizardModel.addToDDSetCollection(element);
    }


    /**
     * Items that are not DomainObjectI are skipped without error.
     */
    private void setObjectState(ArrayList members, int objectState) {
        for (int i = 0; i < members.size(); i++) {
            Object obj = members.get(i);
            if (obj instanceof DomainObjectI) {
                ((DomainObjectI) obj).setObjectState(objectState);
            }
        }
    }


    /**
     * Scans every node of the right tree and compares set names exactly and case-sensitively;
     * member nodes are ignored because only DD Set user objects are checked.
     */
    private boolean checkDuplicate(String ddName) {
        DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) this.rightTree.getModel().getRoot();
        Enumeration enume = rootNode.breadthFirstEnumeration();

        while (enume.hasMoreElements()) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) enume.nextElement();
            Object obj = node.getUserObject();
            if (obj instanceof DDSet) {
                if (((DDSet) obj).getName().equals(ddName)) {
                    return true;
                }
            }
        }
        return false;
    }


    public void actionPerformed(ActionEvent e) {
        // Commands are the button texts, so renaming a button changes its routing; the set
        // button's text switches between "Add" and "Update" with the right tree selection.
        String cmd = e.getActionCommand();
        if(cmd.equals("Add")) {
            // A blank name is rejected here, before addNewDDSet runs.
            if(ddSetNameTFld.getText().trim().equals("")) {
                JOptionPane.showMessageDialog(this,
                            "Enter DD Set Name", "Error",
                            JOptionPane.ERROR_MESSAGE);
                ddSetNameTFld.grabFocus();
            return;
                
            } 
              addNewDDSet();  
         } else if (cmd.equals("Update")) {
            updateDDSet();
        } else if (cmd.equals("Delete")) {
            deleteDDSet();
        } else if (cmd.equals("Add >") || cmd.equals("Add All >>")) {
            addSelected();
        } else if (cmd.equals("< Remove")) {
            removeSelected();
        } else if (cmd.equals("<< Remove All")) {
            // Remove All is routed here, and its button is disabled afterwards.
            removeAllFromList();
            this.removeAllBtn.setEnabled(false);
        } else if (cmd.equals("Filter")) {
            try {
                // The filter dialog is created once and reused until it reports itself disposed,
                // when it is created again.
                if (this.filterDialog == null) {
                    createFilterDialog();
                } else if (this.filterDialog.isDisposed()) {
                    this.filterDialog = null;
                    createFilterDialog();
                }
                this.filterDialog.showDialog();
                Collection data = this.filterDialog.getFilteredData();
                // A filter with no results leaves the current left tree model in place; otherwise
                // a sorted model built from the results replaces it.
                if ((data != null) && (data.size() > 0)) {
                    BSortedTreeModel model = TreeGenerator.createTreeModel(data, "DDs");
                    leftTree.setModel(model);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else if (cmd.equals("Show All")) {
            // Restores the full model kept in leftTreeModel, undoing any filter.
            this.leftTree.setModel(this.leftTreeModel);
        }
    }


    private void createFilterDialog() {
        BTextField nameField = new BTextField(15);
        // The filter name field uses the same lowercase and 1 to 64 character rules as the set
        // name field.
        BBasicDocument document = new BBasicDocument(nameField) {
            public void insertString(int offset, String str, AttributeSet attr)
                    throws BadLocationException {

                // input is always stored in lower case
                if (str == null
                        || str.equals(str.toLowerCase())
                        && isValid(str)) {
                    super.insertString(offset, str, attr);
                } else {
                    super.insertString(offset, str.toLowerCase(), attr);
                }
            }

            public boolean isValid(String str) {
                if ((str == null) || (str.length() == 0) || (str.length() > 64)) {
                    return false;
                }

                boolean valid = false;

                final String validChars = "[a-z0-9-.:]*";

                if (Pattern.matches(validChars, str)) {
                    valid = true;

                }
                return valid;
            }
        };
        nameField.setDocument(document);
        nameField.setHelpText("Maximum length of 64 characters reached or invalid character"
                + " entered. Valid Characters are a-z, 0-9, .,:,-,");

        // The dialog gets the list of DDs fetched freshly from the factory at creation time, not
        // the nodes of the left tree.
        Collection ddCollection = DiscoveryDomainFactory.getInstance().getAllDDs(false).getDDs().values();
        this.filterDialog = new BFilterDialog(this.parent, 400, 150, "Filter", ddCollection);
        this.filterDialog.addSearchCriteria("Name", nameField);

        try {
            this.filterDialog.create();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void addNewDDSet() {        
        // Order of checks: a duplicate name is reported before the limit of 4 sets is checked, and
        // in both cases no node is added.
        DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) this.rightTree.getModel().getRoot(); 
        String defaultDD = "newddset";
        if (!this.ddSetNameTFld.getText().trim().equals("")) {
            defaultDD = this.ddSetNameTFld.getText().trim();
            if (checkDuplicate(defaultDD)) {
                JOptionPane.showMessageDialog(this, "DD with this name already exists.", "Error", JOptionPane.ERROR_MESSAGE);
                this.ddSetNameTFld.grabFocus();
                return;
            }
        }
        // Counts the sets now in the tree, including new ones not yet saved and excluding sets
        // already deleted in this step.
        if (rightTreeModel.getChildCount(rootNode) >= 4) {
            JOptionPane.showMessageDialog(this, "Max no of DDSet reached.", "Error", JOptionPane.ERROR_MESSAGE);
            return;
        }
        
        DDSet newDD = new DDSetImpl(defaultDD);
        // Marks the set as new or existing and records it in the wizard model before its node is
        // inserted.
        setAddObjectState(newDD);
        // The new node has no placeholder child, so it starts as a leaf and nothing is loaded for
        // it on expansion.
        DefaultMutableTreeNode leafNode = new DefaultMutableTreeNode(newDD);
        DefaultTreeModel model = (DefaultTreeModel) this.rightTree.getModel();
        model.insertNodeInto(leafNode, rootNode, rootNode.getChildCount());
        TreeNode[] nodes = model.getPathToRoot(leafNode);
        TreePath path = new TreePath(nodes);
        rightTree.scrollPathToVisible(path);
        // Selecting the new node fires the right tree's listener, which writes its name into the
        // field and turns the button into Update; the next line then clears the field again.
        rightTree.setSelectionPath(path);
        this.ddSetNameTFld.setText("");
        // The new set can be chosen for enabling straight away, even before it is saved.
        enableCBox.addItem(newDD.getName());       
    }


    /**
     * A name found in the snapshot gets state 2 for an edit; an unknown name gets state 1 for a
     * create.
     */
    private void setAddObjectState(DDSet ddObj) {
        DDSet oldObj = ddSetCollection.getDDSet(ddObj.getName());
        if(oldObj != null) {
            ddObj.setObjectState(2);
        } else {
            ddObj.setObjectState(1);
        }
        wizardModel.addToDDSetCollection(ddObj);
    }


    /**
     * A rename replaces the set by a new object: a set from the snapshot stays in the wizard model
     * with state 3 so that it is deleted on save, while a set created in this step is just
     * removed. The new object, in state 1, is added either way.
     */
    private DDSet updateDDSetObjectState(DDSet ddSetObj, String newDDName) {
        DDSet oldObj = ddSetCollection.getDDSet(ddSetObj.getName());
        if(oldObj != null) {
            ddSetObj.setObjectState(3);
            wizardModel.addToDDSetCollection(ddSetObj);
        } else {
            wizardModel.reomveFromDDSetCollection(ddSetObj);
        }
        DDSet newObj = createNewDDSetObject(ddSetObj, newDDName);
        wizardModel.addToDDSetCollection(newObj);
        return newObj;
    }


    private DDSet createNewDDSetObject(DDSet ddSetObj, String newDDName) {
        DDSet newUpdatedObj = new DDSetImpl(newDDName);
        newUpdatedObj.setObjectState(1);
        // The member map is made non-null before its values are read.
        if(ddSetObj.getAssociatedDDs() == null) {
            ddSetObj.setAssociatedDDs(new ArrayList());
        }
        Collection aDDs = ddSetObj.getAssociatedDDs().values();
        DDSet oldObj = ddSetCollection.getDDSet(ddSetObj.getName());
        // A stored set whose members were never loaded takes its members from the factory, so a
        // rename does not lose them; a set created in this step keeps its possibly empty list.
        if (oldObj != null && (aDDs == null || aDDs.size() == 0)) {
            aDDs = DiscoveryDomainFactory.getInstance().getAllMembersForDDSet(ddSetObj, true);
        }
        newUpdatedObj.setAssociatedDDs(aDDs);
        newUpdatedObj.setMemberCount(ddSetObj.getMemberCount());
        // Enabled status and member count are carried over so that the renamed set keeps them.
        newUpdatedObj.setStatus(ddSetObj.isEnabled());
        return newUpdatedObj;
    }


    /**
     * Returns SELECT_DDSET when nothing, or anything other than a DD Set, is selected on the
     * right. Otherwise it returns one HTML table row for each selected set that has 64 or more
     * child nodes or already holds the DD, and an empty string when every addition succeeded.
     */
    private String checkBeforeAdditionAndAdd(Object selected) {
        StringBuffer buffer = new StringBuffer();
        TreePath[] selectionPaths = rightTree.getSelectionPaths();
        if(selectionPaths != null) {
            int selectedNodes = selectionPaths.length;
            for(int k = 0; k < selectedNodes; k++) {
                TreePath treePath = selectionPaths[k];
                DefaultMutableTreeNode addToDDNode = (DefaultMutableTreeNode)treePath.getLastPathComponent();
                if(!(addToDDNode.getUserObject() instanceof DDSet)) {
                    return SELECT_DDSET;
                }
                // The child count is checked first, then isMemberPresent may insert the tree node
                // itself. doOperationAndSetObjectState then only updates the DD Set object and the
                // wizard model.
                if ((addToDDNode.getChildCount() < 64) && (!isMemberPresent(selected, addToDDNode))) {
                doOperationAndSetObjectState(addToDDNode, selected, "add");
                } else {
                    buffer.append("<tr><td>" + addToDDNode.getUserObject() + "</td><td>" + selected + "</td></tr>");
                } 
            }    
             return buffer.toString();
        }    
        return SELECT_DDSET;
    }


    /**
     * Sets from the snapshot are marked as edited (state 2); a set not in the snapshot keeps its
     * state, so a new set stays in state 1. Adding casts the selection to DD, while any other
     * operation deletes the given object.
     */
    private void doOperationAndSetObjectState(DefaultMutableTreeNode addToDDNode, Object selected, String operation) {
        DDSet ddSetObj = (DDSet)addToDDNode.getUserObject();
        DDSet updateDD = ddSetCollection.getDDSet(ddSetObj.getName());
        if(updateDD != null) {
            ddSetObj.setObjectState(2);
        } 
        if(ddSetObj.getAssociatedDDs() == null) {
            ddSetObj.setAssociatedDDs(new ArrayList());
        }
        if(operation.equals("add")) {
            DD obj = (DD)selected;
            ddSetObj.addMemberToDDSet(obj);
        } else {
            ddSetObj.deleteMemberFromDDSet(selected);
        }
        wizardModel.addToDDSetCollection(ddSetObj);
    }


    private void deleteDDSet() {
        // Only DD Set nodes are deleted; a member node or the root label leaves the tree
        // unchanged.
        DefaultMutableTreeNode selNode = (DefaultMutableTreeNode) rightTree.getLastSelectedPathComponent();
        if (selNode != null) {
            DefaultTreeModel model = (DefaultTreeModel) rightTree.getModel();
            MutableTreeNode parent = (MutableTreeNode) selNode.getParent();
            if (parent != null && selNode.getUserObject() instanceof DDSet) {
                // The previous sibling is selected, else the next one, else the root, so the
                // selection moves away before the node is removed.
                MutableTreeNode toBeSelNode = getSibling(selNode);
                if (toBeSelNode == null) {
                    toBeSelNode = parent;
                }
                TreeNode[] nodes = model.getPathToRoot(toBeSelNode);
                TreePath path = new TreePath(nodes);
                rightTree.scrollPathToVisible(path);
                rightTree.setSelectionPath(path);
                model.removeNodeFromParent(selNode);
                // The set is looked up in the snapshot by the node's text to decide between
                // marking it for deletion and simply dropping it from the wizard model.
                DDSet oldObj = ddSetCollection.getDDSet(selNode.toString());
                DDSet dd = (DDSet) selNode.getUserObject();
                if (oldObj != null) {
                    dd.setObjectState(3);
                    wizardModel.addToDDSetCollection(dd);
                    enableCBox.removeItem(oldObj.getName());
                } else {            
                    wizardModel.reomveFromDDSetCollection(dd);
                    enableCBox.removeItem(selNode.toString());
                }
            }
        }
    }

    /**
     * Renames the selected set after checking that the name is not blank and not already used; the
     * untrimmed text becomes the new name. It relies on a single DD Set being selected, which is
     * when the button reads Update.
     */
    private void updateDDSet() {
        DefaultMutableTreeNode selNode = (DefaultMutableTreeNode) rightTree.getLastSelectedPathComponent();
        String ddSetName = "";
        if (!this.ddSetNameTFld.getText().trim().equals("")) {
            ddSetName = this.ddSetNameTFld.getText();
            if (checkDuplicate(ddSetName)) {
                JOptionPane.showMessageDialog(this, "DD with this name already exists.", "Error", JOptionPane.ERROR_MESSAGE);
                this.ddSetNameTFld.grabFocus();
                return;
            }
            DDSet ddSetObj = (DDSet)selNode.getUserObject();
            // The combo entry under the old name is removed and one under the new name added,
            // since the renamed set is a different object.
            enableCBox.removeItem(ddSetObj.getName());
            DDSet newObj = updateDDSetObjectState(ddSetObj, ddSetName);
            // The node now holds the new object, so later edits apply to it and not to the object
            // marked for deletion.
            selNode.setUserObject(newObj);
            enableCBox.addItem(newObj.getName());
        } else {
            JOptionPane.showMessageDialog(this, "Enter DD Set name to update",
                                          "Error", JOptionPane.ERROR_MESSAGE);
            return;
        }       
        enableCBox.updateUI();
        rightTree.updateUI();
    }

    /**
     * The previous sibling is preferred; null is returned when the node has no siblings.
     */
    private MutableTreeNode getSibling(DefaultMutableTreeNode selNode) {
        MutableTreeNode sibling = selNode.getPreviousSibling();
        if (sibling == null) {
            sibling = selNode.getNextSibling();
        }
        return sibling;
    }

    private void addSelected() {
        TreePath[] paths = leftTree.getSelectionPaths();
        if (paths == null) {
            return;
        }
        try {
            // Heading of the error dialog; rows from checkBeforeAdditionAndAdd are appended to its
            // table.
            StringBuffer headBuffer = new StringBuffer("<html>Cannot add, max limit reached = 4096 or already exists.<br><br>Statistics:<br><table border=1><tr><th>DD Name</th><th>Member</th></tr>");
            StringBuffer error = new StringBuffer();
            TreePath[] selectionPaths = rightTree.getSelectionPaths();
            if(selectionPaths != null) {
                for(int k = 0; k < selectionPaths.length; k++) {
                    TreePath treePath = selectionPaths[k];
                    DefaultMutableTreeNode addToNode = (DefaultMutableTreeNode)treePath.getLastPathComponent();
                    // Any selected String node, such as the root label or a member shown by text,
                    // stops the whole addition before anything changes.
                    if(addToNode.getUserObject() instanceof String) {                          
                              JOptionPane.showMessageDialog(parent, SELECT_DDSET,
                                      "Error", JOptionPane.ERROR_MESSAGE);
                              return;
                        }
                     }
              // Each selected DD on the left is offered to every selected set on the right; other
              // left nodes such as the root label or member strings are ignored.
              for(int i = 0; i < paths.length; i++) {
                    DefaultMutableTreeNode node = (DefaultMutableTreeNode)paths[i].getLastPathComponent();
                    Object selected = node.getUserObject();
                    if(selected instanceof DD) {
                        String str = checkBeforeAdditionAndAdd(selected);
                        error.append(str);
                    } 
                } 
            } else {
                error.append(SELECT_DDSET);
            }
            // The plain message is shown only when the whole error text equals the marker, which
            // happens when no set was selected on the right.
            if(error.toString().equals(SELECT_DDSET)) {
                JOptionPane.showMessageDialog(parent, error, "Error", JOptionPane.ERROR_MESSAGE);
                return;
            }
            headBuffer.append(error.toString() + "</table></html>");
            // An empty error text means every addition succeeded, so no dialog appears.
            if(error.toString().equals("")) {
                return;
            }
            JEditorPane msgTextArea = new JEditorPane();
            msgTextArea.setContentType("text/html");
            msgTextArea.setEditable(false);
            msgTextArea.setText(headBuffer.toString());
            JScrollPane scrollPane = new JScrollPane(msgTextArea);            
            // The pane takes a background colour from UIManager so that it looks like the dialog
            // instead of an editable field.
            msgTextArea.setBackground(UIManager.getColor(this));
            msgTextArea.setAutoscrolls(true);
            JOptionPane.showMessageDialog(parent,
                    scrollPane, "Error", JOptionPane.ERROR_MESSAGE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void removeSelected() {

        // It will get selected elements and will remove selected elements
        // from right list.
        TreePath[] selectionPaths = rightTree.getSelectionPaths();
        DefaultTreeModel model = (DefaultTreeModel) rightTree.getModel();
        if(selectionPaths != null) {
            for(int k = 0; k < selectionPaths.length; k++) {
                TreePath treePath = selectionPaths[k];
                DefaultMutableTreeNode selected = (DefaultMutableTreeNode)treePath.getLastPathComponent();              
                // The root and DD Set nodes are skipped, so only member nodes are removed.
                if (selected.isRoot() || selected.getUserObject() instanceof DDSet) {
                    continue;
                }
                model.removeNodeFromParent(selected);
                // The parent path gives the DD Set that held the member; the member is removed
                // from its object and the set is recorded in the wizard model.
                doOperationAndSetObjectState((DefaultMutableTreeNode)(treePath.getParentPath().getLastPathComponent()), selected.getUserObject(), "delete");
            }
       }
        rightTree.updateUI();
    }


    private void removeAllFromList() {
        listModel.removeAllElements();
        // The current left selection is removed and then set again, which makes the tree fire
        // selection events for the same paths.
        final TreePath[] paths = leftTree.getSelectionPaths();
        leftTree.removeSelectionPaths(paths);
        leftTree.setSelectionPaths(paths);
    }


    /**
     * Handles only the left tree. Add is enabled for a selected DD and disabled otherwise; with
     * several selected paths the result follows the last path in the loop.
     */
    public void valueChanged(TreeSelectionEvent evt) {
        Object nodeObject = null;
        TreePath[] paths = leftTree.getSelectionPaths();
        if (paths == null) {
            this.addBtn.setEnabled(false);
            return;
        }

        try {
            for (int i = 0; i < paths.length; i++) {
                DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) paths[i].getLastPathComponent();
                if (treeNode == null) {
                    this.addBtn.setEnabled(false);
                    return;
                }
                nodeObject = treeNode.getUserObject();
                if (nodeObject instanceof DD) {
                    this.addBtn.setText("Add >");
                    this.addBtn.setEnabled(true);
                } else {
                    this.addBtn.setEnabled(false);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Checks whether the DD is already in the given set node and inserts a tree node for it if
     * not; the result is true when it was present. A new or edited set (state 1 or 2) is checked
     * against its tree children only.
     */
    private boolean isMemberPresent(Object nodeObject,Object obj) {
        DDSet ddSetObj = ((DDSet) ((DefaultMutableTreeNode) obj).getUserObject());
        boolean isPresent = false;
        if ((ddSetObj.getObjectState() == 1)
                || (ddSetObj.getObjectState() == 2)) {
            Enumeration enume = ((DefaultMutableTreeNode) obj).breadthFirstEnumeration();
            while (enume.hasMoreElements()) {
                DefaultMutableTreeNode node = (DefaultMutableTreeNode) enume.nextElement();
                // The walk starts at the set node itself, which sits at level 1 under the root, so
                // skipping level 1 leaves only the member nodes to compare.
                if (node.getLevel() == 1) {
                    continue;
                }
                if (nodeObject.toString().equals(node.toString())) {
                    isPresent = true;
                    break;
                }
            }
            if (!isPresent) {
                this.rightTreeModel.insertNodeInto(new DefaultMutableTreeNode(nodeObject),
                        ((DefaultMutableTreeNode) obj), ((DefaultMutableTreeNode) obj).getChildCount());
            }
            return isPresent;
        }
        // Other sets are checked against their member map, or against the factory list when the
        // map is null, comparing by text.
        Collection membersList = null;
        if (ddSetObj.getAssociatedDDs() != null) {
            membersList = ddSetObj.getAssociatedDDs().values();
        } else {
            membersList = DiscoveryDomainFactory.getInstance().getAllMembersForDDSet(ddSetObj, false);
        }
        if (membersList.size() != 0) {
            Iterator iter = membersList.iterator();
            while (iter.hasNext()) {
                Object element = iter.next();
                if (element.toString().equals(nodeObject.toString())) {
                    isPresent = true;
                    break;
                }
            }
            if (!isPresent) {
                this.rightTreeModel.insertNodeInto(new DefaultMutableTreeNode(nodeObject),
                        ((DefaultMutableTreeNode) obj), ((DefaultMutableTreeNode) obj).getChildCount());
            }
            return isPresent;
        }
        // A set with no known members loads them from the factory with true and inserts a node for
        // each, so the set node shows its stored members together with the new DD.
        membersList = DiscoveryDomainFactory.getInstance().getAllMembersForDDSet(ddSetObj, true);
        Iterator iter = membersList.iterator();
        while (iter.hasNext()) {
            Object element = iter.next();
            if (element.toString().equals(nodeObject.toString())) {
                isPresent = true;
            }
            this.rightTreeModel.insertNodeInto(new DefaultMutableTreeNode(element),
                    ((DefaultMutableTreeNode) obj), ((DefaultMutableTreeNode) obj).getChildCount());
        }
        if (!isPresent) {
            this.rightTreeModel.insertNodeInto(new DefaultMutableTreeNode(nodeObject),
                    ((DefaultMutableTreeNode) obj), ((DefaultMutableTreeNode) obj).getChildCount());
        }
        return isPresent;
    }
}
