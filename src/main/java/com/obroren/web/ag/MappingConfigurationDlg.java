/*
 * Shows a modal-style dialog in which a user moves F-Ports onto N-Ports, once for primary mappings
 * and once for secondary failover mappings, and posts the result to the switch.
 * loadPortMemberships reads the switch object into port lists and association maps,
 * getPrimaryPanel and getSecondaryPanel turn those into a pair of trees per panel, and the Add and
 * Remove buttons move F-Port nodes between the trees through addPorts, removePorts and
 * sortChildren. Every move is recorded as F-Port number to N-Port number in the primary or
 * secondary modified map. On Save, validateUserInputs prunes no-op moves and checks the mapping
 * rules, then saveRequest turns the maps into a confirmation text and a posting string and sends
 * it. Tree selections drive button enabling through valueChanged.
 */
package com.obroren.web.ag;

import com.obroren.common.ui.components.BProgressWindow;
import com.obroren.common.ui.dialog.BOkCancelDialog;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.panel.CollapsiblePanel;
import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.common.ui.resource.CommonImageManager;
import com.obroren.common.ui.resource.IImageManager;
import com.obroren.dm.Switch.AdvPortFactory;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.Switch.Slot;
import com.obroren.dm.Switch.Switch;
import com.obroren.web.common.ImageUtil;
import com.obroren.web.common.SwitchUtil;
import com.obroren.web.common.gui.tree.SortableTree;
import com.obroren.web.port.PortActionFailedException;
import com.obroren.web.port.PortConstants;
import com.obroren.web.port.PostController;
import com.obroren.web.port.wizard.PortWizardConstants;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * Dialog for managing the F-Port to N-Port mappings. It consists of two
 * panels: Primary Mappings and Secondary Failover Mappings. Only F-Ports can
 * be mapped to N-Ports. A secondary mapping must be to a different N-Port
 * than the primary one and, when port groups are enabled, to an N-Port of
 * the same port group as the primary mapping.
 */
public class MappingConfigurationDlg extends BOkCancelDialog implements ActionListener, PortConstants,
        TreeSelectionListener {

    /**
     * Each panel has a pair of trees: the F tree lists F-Ports that are free to map, and the N
     * tree lists N-Ports, optionally under group nodes, with their mapped F-Ports as child nodes.
     */
    private SortableTree primaryFportTree = null;
    private SortableTree primaryNportTree = null;
    private SortableTree secondaryFportTree = null;
    private SortableTree secondaryNportTree = null;
    private JButton primaryAddButton = null;
    private JButton primaryRemoveButton = null;
    private JButton secondaryAddButton = null;
    private JButton secondaryRemoveButton = null;

    /**
     * Filled by loadPortMemberships; both N lists hold every N-Port, while the F lists exclude
     * F-Ports that already hold a mapping of that kind, and the primary F list also excludes ports
     * that are members of a primary N-Port.
     */
    private ArrayList<Port> primaryFportsList = null;
    private ArrayList<Port> primaryNportsList = null;
    private ArrayList<Port> secondaryFportsList = null;
    private ArrayList<Port> secondaryNportsList = null;

    /**
     * Keyed by N-Port key, each value is an ArrayList of the F-Port objects configured on that
     * N-Port; these seed the child nodes of the N trees.
     */
    private HashMap primaryFNportsAssociationHash = null;
    private HashMap secondaryFNportsAssociationHash = null;
    /**
     * Pending edits keyed by F-Port number string, valued with the target N-Port number string or
     * "255" when the F-Port was sent back to the available list; a later move of the same F-Port
     * overwrites the earlier one, so only the last destination is kept.
     */
    private Map primaryModifiedPortsHash = null;
    private Map secondaryModifiedPortsHash = null;
    /**
     * Maps an N-Port number string to its port group ID; only getPrimaryPanel fills it and
     * validateUserInputs reads it for the same-group check.
     */
    private Map groupHash = null;

    /**
     * Hidden tree roots; the F-Port roots are also where sortChildren reinserts F-Ports that are
     * removed from a mapping.
     */
    DefaultMutableTreeNode primaryFportsParentNode = null;
    DefaultMutableTreeNode primaryNportsParentNode = null;
    DefaultMutableTreeNode secondaryFportsParentNode = null;
    DefaultMutableTreeNode secondaryNportsParentNode = null;

    /**
     * Both are rebuilt from scratch by generatePostingString on every save attempt.
     */
    StringBuffer confirmationString = null;
    StringBuffer postingString = null;

    BProgressWindow progressWindow = null;
    Component parentComponent;

    private Icon uPortIcon = null;
    private ImageIcon nPortIcon = null;
    private ImageIcon fPortIcon = null;
    /**
     * Written as a side effect of isSingleNPortSelected and read right after it by
     * setButtonStatusBasedOnTreeSelection.
     */
    private boolean isFPortSelectedOnRHS = false;
    private IImageManager imageManager = CommonImageManager.getInstance();
    /**
     * Read by the panel builders to decide whether N-Ports are nested under group nodes, and by
     * validateUserInputs to decide whether the same-group rule applies.
     */
    PortGroupPolicy pgp = null; // indicates PortGroup Policy Configuration.

    /**
     * Constructs a new instance of this object.
     */
    public MappingConfigurationDlg(Frame parent, String title) {
        super(parent, true, title, false);
        try {
            parentComponent = parent;
            // The policy is fetched before initialize() because the tree building and later
            // validation read pgp.isPGRPEnabled().
            pgp = PortGroupFactory.getInstance().getPortGroupPolicyInfo(true);
            initialize();
            setOkButtonText("Save");
            okButton.setMnemonic('S');
            // applyRBAC wraps the add/remove buttons, which exist only once the panels have been
            // built, so it comes after initialize().
            applyRBAC();
            setSize(585, 600);
            setLocationRelativeTo(parent);
            setResizable(false);
            setVisible(true);
        } catch (Exception e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(parent, "Unable to load the F-N Port mapping configuration.\n" + e.getMessage(),
                    title, JOptionPane.ERROR_MESSAGE);
            dispose();
        }
    }

    /**
     * Creates the main panel with the primary and secondary mapping panels.
     */
    protected BPanel createMainPanel() throws Exception {
        // The progress window is created here so doPost can show it later; the port data must be
        // loaded before the panels, since both panel builders read the lists and maps filled by
        // loadPortMemberships.
        progressWindow = new BProgressWindow("Posting Request, Please wait...", "Configure F-N Port Mappings", this);
        loadPortMemberships();
        loadImages();
        BPanel mpanel = new BPanel();
        mpanel = new BPanel();
        mpanel.setLayout(new BoxLayout(mpanel, BoxLayout.PAGE_AXIS));
        mpanel.add(getPrimaryPanel());
        mpanel.add(getSecondaryPanel());
        return mpanel;
    }

    private BPanel getAddRemoveButtonPanel(String TYPE, JButton addButton, JButton removeButton) {

        BPanel bPanel = new BPanel();
        // The add button carries the bare type ("Primary" or "Secondary") and the remove button
        // the type plus "F"; actionPerformed routes on these strings, and sortChildren reuses them
        // to pick the destination tree.
        addButton.setActionCommand(TYPE);
        removeButton.setActionCommand(TYPE + "F");
        addButton.addActionListener(this);
        removeButton.addActionListener(this);
        // Both start disabled; valueChanged enables them once the tree selections allow a move.
        addButton.setEnabled(false);
        removeButton.setEnabled(false);
        bPanel.add(Box.createHorizontalStrut(30), BPanel.LABEL_CONSTRAINTS);
        bPanel.add(addButton, BPanel.LABEL_CONSTRAINTS);
        bPanel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
        bPanel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
        bPanel.add(Box.createHorizontalStrut(30), BPanel.LABEL_CONSTRAINTS);
        bPanel.add(removeButton, BPanel.LABEL_CONSTRAINTS);
        bPanel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
        return bPanel;
    }

    /**
     * @param ports The list of free F-Ports that has to be displayed in the
     * tree.
     * @param rootNode the parent node of the F-Ports that needs to be
     * displayed.
     * @param tree The tree object to be used for the display.
     */
    private void initializeLHSTree(ArrayList ports, DefaultMutableTreeNode rootNode, SortableTree tree) {

        Object[] portArray = ports.toArray();
        // Ports are shown in Port's natural order, which Arrays.sort requires Port objects to
        // provide.
        Arrays.sort(portArray);

        int portSize = portArray.length;
        for (int i = 0; i < portSize; i++) {
            Port member = (Port) portArray[i];
            rootNode.add(new DefaultMutableTreeNode(member));
        }

        DefaultTreeModel treeModel = new DefaultTreeModel(rootNode);
        tree.setModel(treeModel);
        tree.setCellRenderer(new PortTreeCellRenderer());
        // The dialog listens to every tree so that any selection change re-evaluates the add and
        // remove buttons.
        tree.addTreeSelectionListener(this);
        tree.setRootVisible(false);
    }

    /**
     * Builds the primary panel: available F-Ports on the left, the Add and Remove buttons in the
     * middle and the N-Port mapping tree on the right, all inside a collapsible panel.
     */
    private JPanel getPrimaryPanel() {

        JPanel primaryPanel = new JPanel(new GridLayout(1, 3, 5, 0));

        primaryFportsParentNode = new DefaultMutableTreeNode("primaryFportsParentNode");
        primaryFportTree = new SortableTree();
        initializeLHSTree(primaryFportsList, primaryFportsParentNode, primaryFportTree);

        primaryNportsParentNode = new DefaultMutableTreeNode("primaryNportsParentNode");
        DefaultTreeModel primaryTreeModel = new DefaultTreeModel(primaryNportsParentNode);
        Object[] portArray = primaryNportsList.toArray();
        Arrays.sort(portArray);
        DefaultMutableTreeNode groupNode = null;
        Map portGroupHash = new HashMap();
        String key = null;
        DefaultMutableTreeNode gpNode = null;

        int portSize = portArray.length;
        for (int i = 0; i < portSize; i++) {

            Port member = (Port) portArray[i];
            // Add a n_port only if it is not member of primary n-port
            if (!member.isMemberOfPrimaryNPort()) {
                // Group nodes are created once per group ID and reused, so N-Ports sharing an ID
                // end up under one node.
                if (member.getNPortGroupID() != null) {
                    if (portGroupHash.containsKey(member.getNPortGroupID())) {
                        groupNode = (DefaultMutableTreeNode) portGroupHash.get(member.getNPortGroupID());
                    } else {
                        groupNode = new DefaultMutableTreeNode("Group " + member.getNPortGroupID());
                        portGroupHash.put(member.getNPortGroupID(), groupNode);
                    }
                    // Recording the group name.
                    groupHash.put(Integer.toString(member.getPortNumber()), member.getNPortGroupID());
                }

                DefaultMutableTreeNode primaryPortNode = new DefaultMutableTreeNode(member);
                // With port groups enabled the N-Port is nested under its group node; otherwise it
                // hangs directly off the root.
                if (pgp.isPGRPEnabled()) {
                    groupNode.add(primaryPortNode);
                } else {
                    primaryNportsParentNode.add(primaryPortNode);
                }

                // F-Ports already configured on this N-Port become its children, so existing
                // mappings show up as initial state.
                if (primaryFNportsAssociationHash.containsKey(member.getKey())) {
                    ArrayList temp = (ArrayList) primaryFNportsAssociationHash.get(member.getKey());

                    for (int j = 0; j < temp.size(); j++) {
                        primaryPortNode.add(new DefaultMutableTreeNode((Port) temp.get(j)));
                    }
                }
            }
        }
        // Add the group nodes, sorted by group id, to the root node
        List sortList = getSortedKeyList(portGroupHash);

        for (int i = 0; i < sortList.size(); i++) {
            key = (String) sortList.get(i);
            gpNode = (DefaultMutableTreeNode) portGroupHash.get(key);
            primaryNportsParentNode.add(gpNode);
        }

        // The N tree is created only once and keeps its model from this first build.
        if (primaryNportTree == null) {
            primaryNportTree = new SortableTree(primaryTreeModel);
            primaryNportTree.setCellRenderer(new PortTreeCellRenderer());
            primaryNportTree.addTreeSelectionListener(this);
        }

        primaryNportTree.setRootVisible(false);

        primaryPanel.add(new TitledPanel(primaryFportTree.getTreeWithCustomHeader(), "Available F Ports"));
        primaryAddButton = new JButton("Add >>");
        primaryRemoveButton = new JButton("<< Remove");
        primaryPanel.add(getAddRemoveButtonPanel("Primary", primaryAddButton, primaryRemoveButton));

        primaryPanel.add(new TitledPanel(primaryNportTree.getTreeWithCustomHeader(), "Primary Mappings"));

        CollapsiblePanel collapsiblePanel = new CollapsiblePanel(
                primaryPanel,
                "<html><font color =blue>Primary Mappings</font></html>",
                false);

        return collapsiblePanel;
    }

    /**
     * Builds the failover panel the same way as the primary one, except that it does not record
     * groups into groupHash and titles its right tree as failover mappings.
     */
    private JPanel getSecondaryPanel() {

        JPanel secondaryPanel = new JPanel(new GridLayout(1, 3, 5, 0));

        secondaryFportsParentNode = new DefaultMutableTreeNode("Port");
        secondaryFportTree = new SortableTree();
        initializeLHSTree(secondaryFportsList, secondaryFportsParentNode, secondaryFportTree);

        Map portGroupHash = new HashMap();
        secondaryNportsParentNode = new DefaultMutableTreeNode("Secondary N Ports");
        DefaultTreeModel secondaryTreeModel = new DefaultTreeModel(secondaryNportsParentNode);
        Object[] portArray = secondaryNportsList.toArray();
        Arrays.sort(portArray);
        DefaultMutableTreeNode groupNode = null;
        String key = null;
        DefaultMutableTreeNode gpNode = null;

        int portSize = portArray.length;
        for (int i = 0; i < portSize; i++) {
            Port member = (Port) portArray[i];
            // Add N-Port ID to tree only if it is not part of Primary N-port
            // configuration.
            if (!member.isMemberOfPrimaryNPort()) {
                if (member.getNPortGroupID() != null) {
                    if (portGroupHash.containsKey(member.getNPortGroupID())) {
                        groupNode = (DefaultMutableTreeNode) portGroupHash.get(member.getNPortGroupID());
                    } else {
                        groupNode = new DefaultMutableTreeNode("Group " + member.getNPortGroupID());
                        portGroupHash.put(member.getNPortGroupID(), groupNode);
                    }
                }
                DefaultMutableTreeNode secondaryPortNode = new DefaultMutableTreeNode(member);

                if (pgp.isPGRPEnabled()) {
                    groupNode.add(secondaryPortNode);
                } else {
                    secondaryNportsParentNode.add(secondaryPortNode);
                }

                // Existing secondary mappings from the switch appear as children of their N-Port.
                if (secondaryFNportsAssociationHash.containsKey(member.getKey())) {
                    ArrayList temp = (ArrayList) secondaryFNportsAssociationHash.get(member.getKey());

                    for (int j = 0; j < temp.size(); j++) {
                        secondaryPortNode.add(new DefaultMutableTreeNode((Port) temp.get(j)));
                    }
                }
            }
        }

        // Add the group nodes, sorted by group id, to the root node
        List sortList = getSortedKeyList(portGroupHash);

        for (int i = 0; i < sortList.size(); i++) {
            key = (String) sortList.get(i);
            gpNode = (DefaultMutableTreeNode) portGroupHash.get(key);
            secondaryNportsParentNode.add(gpNode);
        }

        if (secondaryNportTree == null) {
            secondaryNportTree = new SortableTree(secondaryTreeModel);
            secondaryNportTree.setCellRenderer(new PortTreeCellRenderer());
            secondaryNportTree.addTreeSelectionListener(this);
        }

        secondaryNportTree.setRootVisible(false);

        secondaryPanel.add(new TitledPanel(secondaryFportTree.getTreeWithCustomHeader(), "Available F Ports"));

        secondaryAddButton = new JButton("Add >>");
        secondaryRemoveButton = new JButton("<< Remove");

        secondaryPanel.add(getAddRemoveButtonPanel("Secondary", secondaryAddButton, secondaryRemoveButton));

        secondaryPanel.add(new TitledPanel(secondaryNportTree.getTreeWithCustomHeader(), "Failover Mappings"));

        CollapsiblePanel collapsiblePanel = new CollapsiblePanel(
                secondaryPanel,
                "<html><font color =blue>Secondary Failover Mappings.</font><br><font color=blue>"
                        + "     IMPORTANT : Must be to a different N-Port in the same group as Primary Mapping. "
                        + "</font></html>");

        return collapsiblePanel;

    }

    /**
     * Invoked when an action occurs.
     */
    public void actionPerformed(ActionEvent ae) {
        // Add and Remove commands are handled here; anything else, such as the OK and Cancel
        // buttons, goes to the base dialog.
        String actionCommand = ae.getActionCommand();

        if (actionCommand.equalsIgnoreCase("Primary") || actionCommand.equalsIgnoreCase("Secondary")) {
            addPorts(actionCommand);
        } else if (actionCommand.equalsIgnoreCase("PrimaryF") || actionCommand.equalsIgnoreCase("SecondaryF")) {
            removePorts(actionCommand);
        } else {
            super.actionPerformed(ae);
        }
    }

    /**
     * Empties every list and map while keeping the same objects, so references held elsewhere in
     * the dialog stay valid.
     */
    private void clearCollections() {
        primaryFportsList.clear();
        primaryNportsList.clear();
        secondaryFportsList.clear();
        secondaryNportsList.clear();
        primaryFNportsAssociationHash.clear();
        secondaryFNportsAssociationHash.clear();
        primaryModifiedPortsHash.clear();
        secondaryModifiedPortsHash.clear();
        groupHash.clear();
    }

    /**
     * Each collection is created only when missing and then cleared, so a repeated load starts
     * from empty collections.
     */
    private void initializeCollections() {
        if (primaryFNportsAssociationHash == null) {
            primaryFNportsAssociationHash = new HashMap();
        }

        if (secondaryFNportsAssociationHash == null) {
            secondaryFNportsAssociationHash = new HashMap();
        }

        if (primaryFportsList == null) {
            primaryFportsList = new ArrayList();
        }

        if (primaryNportsList == null) {
            primaryNportsList = new ArrayList();
        }

        if (secondaryFportsList == null) {
            secondaryFportsList = new ArrayList();
        }

        if (secondaryNportsList == null) {
            secondaryNportsList = new ArrayList();
        }

        if (primaryModifiedPortsHash == null) {
            primaryModifiedPortsHash = new HashMap();
        }

        if (secondaryModifiedPortsHash == null) {
            secondaryModifiedPortsHash = new HashMap();
        }

        if (groupHash == null) {
            groupHash = new HashMap();
        }
        clearCollections();
    }

    /**
     * Loads the port membership info used to build the F-Port and N-Port
     * trees.
     */
    private void loadPortMemberships() {
        // Collections are reset first so a reload does not duplicate ports.
        initializeCollections();
        Switch switchObj = AdvSwitchFactory.getInstance().getSwitch(false);
        // Prepare information about Advanced Gateway Ports
        AdvSwitchFactory.getInstance().loadAGPortDetails(switchObj);
        HashMap primaryTempHash = new HashMap();
        HashMap secondaryTempHash = new HashMap();

        Collection slotsCollection = switchObj.getSlotsMap().values();

        Iterator iter = slotsCollection.iterator();
        while (iter.hasNext()) {
            Slot slot = (Slot) iter.next();
            Collection portsCollection = slot.getPortsMap().values();
            Iterator iter2 = portsCollection.iterator();
            while (iter2.hasNext()) {
                Port port = (Port) iter2.next();

                // isNPort splits ports into N-Ports, which go to both N lists, and all other
                // ports, which go to the F lists.
                if (isNPort(port)) {

                    primaryNportsList.add(port);
                    secondaryNportsList.add(port);
                    // The configured mapping is a comma separated list of port numbers in the same
                    // slot; for "3,5" the N-Port's key maps to the Port objects for 3 and 5, and
                    // both are marked for removal from the available F list.
                    String configuredPortNums = port.getPrimaryPortNums();

                    if (!"".equals(configuredPortNums.trim())) {
                        StringTokenizer token = new StringTokenizer(configuredPortNums, ",");
                        ArrayList temp = new ArrayList();

                        while (token.hasMoreTokens()) {
                            Port portMappedTemp = slot.getPort(SwitchUtil.getInt(token.nextToken()));
                            temp.add(portMappedTemp);
                            // Mapped F-Ports are collected by key, so a port listed twice is
                            // removed only once from the available list.
                            primaryTempHash.put(portMappedTemp.getKey(), portMappedTemp);
                        }
                        if (temp.size() > 0) {
                            primaryFNportsAssociationHash.put(port.getKey(), temp);
                        }
                    }

                    String preferredPortNums = port.getSecondaryPortNums();

                    // Secondary mappings are parsed the same way into the secondary association
                    // map and the secondary removal set.
                    if (!"".equals(preferredPortNums)) {
                        StringTokenizer token = new StringTokenizer(preferredPortNums, ",");
                        ArrayList temp = new ArrayList();

                        while (token.hasMoreTokens()) {
                            Port portpreferredTemp = slot.getPort(SwitchUtil.getInt(token.nextToken()));
                            temp.add(portpreferredTemp);
                            secondaryTempHash.put(portpreferredTemp.getKey(), portpreferredTemp);
                        }
                        if (temp.size() > 0) {
                            secondaryFNportsAssociationHash.put(port.getKey(), temp);
                        }
                    }
                } else {
                    // Only ports that are not members of a primary N-Port are offered for primary
                    // mapping, while every non-N-Port is offered for secondary mapping.
                    if (!port.isMemberOfPrimaryNPort()) {
                        primaryFportsList.add(port);
                    }
                    secondaryFportsList.add(port);
                }
            }
        }

        // Removal runs after the full scan because an F-Port may be visited before or after the
        // N-Port that maps it; removing afterwards covers both orders.
        Iterator iterator = primaryTempHash.values().iterator();
        while (iterator.hasNext()) {
            Port element = (Port) iterator.next();
            primaryFportsList.remove(element);
        }

        Iterator iterator2 = secondaryTempHash.values().iterator();
        while (iterator2.hasNext()) {
            Port element = (Port) iterator2.next();
            secondaryFportsList.remove(element);
        }
    }

    /**
     * Add user selected f-port nodes to the respective n-port tree.
     *
     * @param TYPE - either primary or secondary
     */
    private void addPorts(String TYPE) {
        // Add moves the selected F-Ports from the left tree under the single N-Port selected in
        // the right tree of the same panel.
        SortableTree tree = null;
        JButton button = null;

        if (TYPE.equals("Secondary")) {
            button = secondaryAddButton;
            tree = secondaryFportTree;
        } else if (TYPE.equals("Primary")) {
            button = primaryAddButton;
            tree = primaryFportTree;
        }

        // With nothing selected on the left there is nothing to move.
        TreePath[] paths = tree.getSelectionPaths();

        if (paths == null) {
            return;
        }

        // Only F-Port nodes are taken, so root or group label nodes in the selection are ignored.
        ArrayList members = getFilteredTreeNodes(paths, false);

        Iterator iterator = members.iterator();
        while (iterator.hasNext()) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) iterator.next();
            Port port = (Port) node.getUserObject();
            DefaultMutableTreeNode newNode = new DefaultMutableTreeNode(port);
            // A fresh node carrying the same Port is placed under the N-Port and recorded as a
            // pending edit, and then the original is removed through the model so the left tree
            // repaints.
            sortChildren(newNode, TYPE);
            ((DefaultTreeModel) tree.getModel()).removeNodeFromParent(node);
        }

        // The moved nodes are gone from the selection, so the button is reset until the next
        // selection event.
        button.setEnabled(false);
    }

    /**
     * Gets the currently selected N-Port Node.
     */
    private DefaultMutableTreeNode getSelectedNPortNode(String type) {

        DefaultMutableTreeNode selectedNPortNode = null;
        ArrayList list = null;

        // Only N-Port nodes among the selected paths are considered.
        if (type.equalsIgnoreCase("Primary")) {
            list = getFilteredTreeNodes(primaryNportTree.getSelectionPaths(), true);
        } else if (type.equalsIgnoreCase("Secondary")) {
            list = getFilteredTreeNodes(secondaryNportTree.getSelectionPaths(), true);
        }

        // This takes the first filtered N-Port node, or in the Secondary tree the first N-Port
        // with failover, which is the one counted when the Add button is enabled.
        selectedNPortNode = (DefaultMutableTreeNode) list.get(0);
        // In the failover tree the first N-Port with failover is preferred; with N-Port 2 (no
        // failover) and N-Port 4 (failover) selected, the count in isSingleNPortSelected is 1 and
        // this returns N-Port 4.
        if (type.equalsIgnoreCase("Secondary")) {
            for (int i = 0; i < list.size(); i++) {
                DefaultMutableTreeNode candidate = (DefaultMutableTreeNode) list.get(i);
                if (((Port) candidate.getUserObject()).isFailOver()) {
                    selectedNPortNode = candidate;
                    break;
                }
            }
        }
        return selectedNPortNode;
    }

    /**
     * This will add the user selected f-port to the n-port tree. And also
     * maintains a map of the f-port and n-port associations.
     *
     * @param type - either primary or secondary
     */
    private void sortChildren(DefaultMutableTreeNode newNode, String type) {
        try {
            ArrayList children = new ArrayList();
            DefaultMutableTreeNode parentNode = null;
            SortableTree tree = null;
            // The F-Port number string is the key of the pending edit map.
            String fportNumber = Integer.toString(((Port) newNode.getUserObject()).getPortNumber());

            // The "F" types send the F-Port back to the available list and record "255" as its new
            // N-Port.
            if (type.equalsIgnoreCase("PrimaryF")) {
                parentNode = primaryFportsParentNode;
                tree = primaryFportTree;
                // adding the removed entry of f-port to the hash
                primaryModifiedPortsHash.put(fportNumber, "255");
            } else if (type.equalsIgnoreCase("SecondaryF")) {
                parentNode = secondaryFportsParentNode;
                tree = secondaryFportTree;
                // adding the removed entry of f-port to the hash
                secondaryModifiedPortsHash.put(fportNumber, "255");
            } else if (type.equalsIgnoreCase("Primary")) {
                // The plain types attach the F-Port under the selected N-Port and record that
                // N-Port's number as the new mapping.
                parentNode = getSelectedNPortNode(type);
                String nportNumber = Integer.toString(((Port) parentNode.getUserObject()).getPortNumber());
                primaryModifiedPortsHash.put(fportNumber, nportNumber);
                tree = primaryNportTree;
            } else if (type.equalsIgnoreCase("Secondary")) {
                parentNode = getSelectedNPortNode(type);
                tree = secondaryNportTree;
                String nportNumber = Integer.toString(((Port) parentNode.getUserObject()).getPortNumber());
                secondaryModifiedPortsHash.put(fportNumber, nportNumber);
            }

            // add() moves newNode to the end of parentNode, even when removePorts has already
            // inserted it there, so it is never present twice.
            parentNode.add(newNode);
            int childCount = parentNode.getChildCount();
            for (int i = 0; i < childCount; i++) {
                DefaultMutableTreeNode tempNode = (DefaultMutableTreeNode) parentNode.getChildAt(i);
                children.add((Port) tempNode.getUserObject());
            }

            // The children's Ports are sorted to find where the new one belongs; for children 2,
            // 7, 9 plus new port 5 the sorted list is 2, 5, 7, 9, so port 5 matches at j = 1.
            Collections.sort(children);

            Iterator it = children.iterator();
            int j = 0;
            while (it.hasNext()) {
                Port port = (Port) it.next();
                Port newPort = (Port) newNode.getUserObject();
                DefaultMutableTreeNode portNode = new DefaultMutableTreeNode(port);
                // The appended node is taken out and a new node for the same Port is inserted at
                // index j, leaving the children in sorted order.
                if (port.equals((Port) newNode.getUserObject())) {
                    parentNode.remove(newNode);
                    parentNode.insert(portNode, j);
                }
                j++;
            }
            ((DefaultTreeModel) tree.getModel()).nodeStructureChanged(parentNode);
        } catch (Exception e) {
            // Errors are printed and swallowed, so the caller carries on with its own removal even
            // if this move did not finish.
            e.printStackTrace();
        }

    }

    /**
     * This will remove the user selected f-port from the n-port tree.
     *
     * @param TYPE - either primary or secondary
     */
    private void removePorts(String TYPE) {
        // Remove sends selected F-Ports from the right-hand mapping tree back to the left-hand
        // available tree; untree is the left tree and tree the right one.
        SortableTree untree = null;
        SortableTree tree = null;
        JButton button = null;
        DefaultMutableTreeNode parentNode = null;

        if (TYPE.equalsIgnoreCase("SecondaryF")) {
            button = secondaryRemoveButton;
            untree = secondaryFportTree;
            tree = secondaryNportTree;
            parentNode = secondaryFportsParentNode;
        } else if (TYPE.equalsIgnoreCase("PrimaryF")) {
            button = primaryRemoveButton;
            untree = primaryFportTree;
            tree = primaryNportTree;
            parentNode = primaryFportsParentNode;
        }

        TreePath[] paths = tree.getSelectionPaths();

        if (paths == null) {
            return;
        }

        // Only F-Port nodes are removed; selected N-Ports and group nodes stay in place.
        ArrayList members = getFilteredTreeNodes(paths, false);

        Iterator iterator = members.iterator();
        while (iterator.hasNext()) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) iterator.next();
            DefaultMutableTreeNode newNode = new DefaultMutableTreeNode(node.getUserObject());
            ((DefaultTreeModel) untree.getModel()).insertNodeInto(newNode, parentNode, parentNode.getChildCount());
            sortChildren(newNode, TYPE);
            ((DefaultTreeModel) tree.getModel()).removeNodeFromParent(node);
        }

        button.setEnabled(false);
    }

    /*
     * This method will return the list of either F-PORT or N-PORT nodes based on
     * the wantNPortNode boolean param.
     * @param paths the paths selected by the user.
     * @param wantNPortNode true or false to select either n-port or f-port
     * respectively.
     */
    private ArrayList getFilteredTreeNodes(TreePath[] paths, boolean wantNPortNode) {

        ArrayList ports = new ArrayList();

        // Nodes whose user object is not a Port, such as roots and group labels, are skipped in
        // both modes.
        for (int idx = 0; idx < paths.length; idx++) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) paths[idx].getLastPathComponent();

            if (node.getUserObject() instanceof Port) {
                Port port = (Port) node.getUserObject();
                if (isNPort(port)) {
                    if (wantNPortNode) {
                        ports.add(node);
                    }
                } else // this is f-port node
                if (!wantNPortNode) {
                    ports.add(node);
                }
            }
        }
        return ports;
    }

    /*
     * This will send the post request to the webtools backend.
     * @param data the string used to post for the failover mapping configuration.
     * @returns boolean gives the result status of the posting, true for the
     * success of posting and false for failure of posting.
     */
    private boolean doPost(String data) {
        boolean postingSuccesful = false;
        try {
            // The progress window is shown and hidden through invokeLater; both changes are queued
            // in order, so the hide runs after the show.
            setBusy(true);
            // The posting string is sent to "agfportcfg.html" under the switch context from
            // AdvSwitchFactory.
            PostController.getInstance().postData("agfportcfg.html", data, AdvSwitchFactory.getInstance().getContext());
            postingSuccesful = true;
        } catch (PortActionFailedException e) {
            postingSuccesful = false;
            JOptionPane.showMessageDialog(this, e.getMessage(),
                    "Port Action Failed", JOptionPane.ERROR_MESSAGE);
            return postingSuccesful;
        } finally {
            setBusy(false);
        }
        return postingSuccesful;
    }

    private void generatePostingString() {
        confirmationString = new StringBuffer();
        postingString = new StringBuffer();
        StringBuffer primaryFportList = new StringBuffer();
        StringBuffer primaryNportList = new StringBuffer();
        String oldPrimaryNPort = null;

        if (primaryModifiedPortsHash.size() > 0) {
            // Headers are added only for non-empty maps, so confirmationString stays empty exactly
            // when neither map holds an edit.
            confirmationString.append(" --- Primary F-N Port mappings.---\n");
        }
        // To get the sorted key set.
        List mappedModifiedKeyList = getSortedKeyList(primaryModifiedPortsHash);

        int mappedSize = mappedModifiedKeyList.size();

        for (int k = 0; k < mappedSize; k++) {
            String fPort = (String) mappedModifiedKeyList.get(k);
            String nPort = (String) primaryModifiedPortsHash.get(fPort);
            primaryFportList.append(fPort);
            primaryNportList.append(nPort);
            primaryFportList.append(",");
            primaryNportList.append(",");

            // For {"3":"255","5":"0"} with port 3 on N-Port 1, this loop yields FPortList 3,5 and
            // MapNPortList 255,0 with the lines "Port 3 removed from N_Port 1" and "Port 5 mapped
            // to N_Port 0".
            if ("255".equals(nPort)) {
                Port port = getPortFromFactory(fPort);
                oldPrimaryNPort = port.getPrimaryNPort();
                // When the current primary mapping is "none" no text is added for the removal,
                // though the newline below is still appended.
                if (!"none".equalsIgnoreCase(oldPrimaryNPort)) {
                    confirmationString.append("Port " + fPort + " removed from N_Port " + oldPrimaryNPort);
                }
            } else {
                confirmationString.append("Port " + fPort + " mapped to N_Port " + nPort);
            }
            confirmationString.append("\n");
        }

        StringBuffer secondaryFportList = new StringBuffer();
        StringBuffer secondaryNportList = new StringBuffer();
        String oldSecondaryNPort = null;

        if (secondaryModifiedPortsHash.size() > 0) {
            confirmationString.append("\n --- Secondary F-N Port mappings.---\n");
        }

        List secondaryModifiedKeyList = getSortedKeyList(secondaryModifiedPortsHash);
        int size = secondaryModifiedKeyList.size();

        for (int k = 0; k < size; k++) {
            String fPort = (String) secondaryModifiedKeyList.get(k);
            String nPort = (String) secondaryModifiedPortsHash.get(fPort);

            secondaryFportList.append(fPort);
            secondaryNportList.append(nPort);
            secondaryFportList.append(",");
            secondaryNportList.append(",");

            // Removal lines for the secondary map name the port's current secondary N-Port.
            if ("255".equals(nPort)) {
                Port port = getPortFromFactory(fPort);

                oldSecondaryNPort = port.getSecondaryNPort();

                if (!"none".equalsIgnoreCase(oldSecondaryNPort)) {
                    confirmationString.append("Port " + fPort + " removed from N_Port " + oldSecondaryNPort);
                }
            } else {
                confirmationString.append("Port " + fPort + " mapped to N_Port " + nPort);
            }
            confirmationString.append("\n");
        }

        // Each non-empty map yields one block of the form
        // "--BEGIN\nFPortList=3,5\nMapNPortList=255,0\n--END\n"; the failover block uses
        // PrefNPortList in place of MapNPortList.
        if (primaryModifiedPortsHash.size() > 0) {
            postingString.append("--BEGIN\nFPortList=");
            postingString.append(removeExtraComma(primaryFportList.toString()));
            postingString.append("\nMapNPortList=");
            postingString.append(removeExtraComma(primaryNportList.toString()));
            postingString.append("\n--END\n");
        }

        if (secondaryModifiedPortsHash.size() > 0) {
            postingString.append("--BEGIN\nFPortList=");
            postingString.append(removeExtraComma(secondaryFportList.toString()));
            postingString.append("\nPrefNPortList=");
            postingString.append(removeExtraComma(secondaryNportList.toString()));
            postingString.append("\n--END\n");

        }

    }

    private String removeExtraComma(String postingString) {
        String resultString = postingString;
        // Only one trailing comma is dropped, so "3,5," becomes "3,5" and a string without a
        // trailing comma is returned unchanged.
        if (postingString.endsWith(",")) {
            resultString = postingString.substring(0, postingString.length() - 1);
        }
        return resultString;
    }

    private boolean saveRequest() {
        // construct the string to be posted.
        generatePostingString();

        // Nothing to confirm means both modified maps are empty, so nothing is posted.
        if (confirmationString.length() == 0) {
            JOptionPane.showMessageDialog(this, "No Changes made to save.", "F-N Ports Mapping", JOptionPane.INFORMATION_MESSAGE);
            return false;
        }

        confirmationString.append("\nDo you want to save the above changes?");

        if (JOptionPane.YES_OPTION != JOptionPane.showConfirmDialog(this,
                confirmationString.toString(),
                "F-N Ports Mapping Confirmation",
                JOptionPane.YES_NO_OPTION,
                JOptionPane.INFORMATION_MESSAGE)) {
            return false;
        }

        // Start posting to the backend.
        boolean postingStatus = doPost(postingString.toString().trim());

        // After a successful post the port details are reloaded, so later lookups through
        // getPortFromFactory see the new mappings.
        if (postingStatus) {
            AdvSwitchFactory.getInstance().loadAGPortDetails(AdvSwitchFactory.getInstance().getSwitch(false));
        }
        return postingStatus;
    }

    /**
     * Handles the OK button clicks.
     */
    protected void okButtonHandler() throws Exception {
        // The dialog closes only after a confirmed and successful post; after a declined
        // confirmation or a failed post it stays open with the pending edits kept.
        if (saveRequest()) {
            dispose();
        }
    }

    private void setBusy(final boolean isBusy) {
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                // Showing the progress window also switches to the busy cursor, and hiding it
                // restores the normal cursor.
                if (isBusy) {
                    setBusyCursor();
                    progressWindow.setVisible(true);
                    progressWindow.startIndeterminate();
                } else {
                    setNormalCursor();
                    progressWindow.setVisible(false);
                }
            }
        });
    }

    private void loadImages() {
        // The U-Port icon comes from the shared image manager, the F-Port and N-Port icons from
        // ImageUtil.
        uPortIcon = imageManager.getIcon("devices/small/port_3.gif");
        fPortIcon = ImageUtil.loadImage("ob_port_f_16.gif");
        nPortIcon = ImageUtil.loadImage("ob_port_n_16.gif");
    }

    /**
     * This class provides the method for renderering the Port representation
     * with its appropriate icon and a label
     */
    private class PortTreeCellRenderer extends DefaultTreeCellRenderer {

        /**
         * Returns the component used to draw the cell. This method is used to
         * configure the renderer appropriately before drawing. Here the
         * renderer will have to be set up with the icon and text.
         *
         * @param value the node to be rendered.
         */
        public Component getTreeCellRendererComponent(JTree tree, Object value,
                boolean selected, boolean expanded,
                boolean leaf, int row,
                boolean hasFocus) {

            // The base call sets the default text, icon and colors first; it resets text and
            // foreground on each call, so the gray set below for one row does not carry over to
            // the next.
            super.getTreeCellRendererComponent(
                    tree, value, selected, expanded, leaf, row, hasFocus);
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
            Object obj = node.getUserObject();
            setBackground(Color.WHITE);
            setBackgroundSelectionColor(PortWizardConstants.NAVYBLUE);
            setTextSelectionColor(Color.white);
            if (obj instanceof Port) {
                Port port = (Port) obj;
                String portType = port.getPortType();
                if (portType != null) {
                    if (isNPort(port)) {
                        setIcon(nPortIcon);
                        int domainID = -1;
                        int areaID = -1;

                        // Domain and area are derived from the remote port ID and shown only when
                        // a trunk is present and at least one of them is non-negative.
                        domainID = AdvPortFactory.calculateDomain(port.getRemotePortId());
                        areaID = AdvPortFactory.calculateArea(port.getRemotePortId());

                        if ((domainID >= 0 || areaID >= 0) && port.isIsnPortTrunkPresent()) {
                            setText("Port " + port.getPortNumber() + "(Trunk : Dom " + domainID + ",Area " + areaID + ")");
                        } else {
                            setText("Port " + port.getPortNumber());
                        }

                        // N-Ports without failover are grayed and labeled "( No Failover )", which
                        // replaces any trunk text set just above.
                        if (!port.isFailOver()) {
                            setDisabledIcon(nPortIcon);
                            setForeground(Color.GRAY);
                            String displayMessage = "Port " + port.getPortNumber() + " ( No Failover )";
                            setText(displayMessage);
                        }

                    } else if ("U-Port".equalsIgnoreCase(portType)) {
                        setIcon(uPortIcon);
                    } else if ("F-Port".equalsIgnoreCase(portType)) {
                        setIcon(fPortIcon);

                    }
                }
            }
            // The same renderer component is returned for every cell, as DefaultTreeCellRenderer
            // expects.
            return this;
        }
    }

    private void setButtonStatusBasedOnTreeSelection(String TREETYPE) {

        // The placeholder buttons are replaced for "Primary" and "Secondary"; the rest of the
        // method assumes one of these two types.
        JButton addButton = new JButton();
        JButton removeButton = new JButton();
        SortableTree fportTree = null;

        if ("Secondary".equals(TREETYPE)) {
            addButton = secondaryAddButton;
            removeButton = secondaryRemoveButton;
            fportTree = secondaryFportTree;
        } else if ("Primary".equals(TREETYPE)) {
            addButton = primaryAddButton;
            removeButton = primaryRemoveButton;
            fportTree = primaryFportTree;
        }

        // Add is enabled only when exactly one eligible N-Port is selected on the right and at
        // least one node is selected in the left F tree of the same panel.
        if (isSingleNPortSelected(TREETYPE)) {
            if (fportTree.getSelectionCount() > 0) {
                addButton.setEnabled(true);
            } else {
                addButton.setEnabled(false);
            }
        } else {
            addButton.setEnabled(false);
        }

        // isSingleNPortSelected must run before this check because it is what sets
        // isFPortSelectedOnRHS for the current selection.
        if (isFPortSelectedOnRHS) {
            removeButton.setEnabled(true);
        } else {
            removeButton.setEnabled(false);
        }
    }

    private boolean isSingleNPortSelected(String TREETYPE) {
        // The flag is reset first, so an empty right-hand selection leaves Remove disabled.
        isFPortSelectedOnRHS = false;
        boolean isSingleNPortSelected = false;
        DefaultMutableTreeNode node = null;

        SortableTree nPortTree = null;
        int selectedNportCount = 0;
        Port port = null;

        if ("Secondary".equals(TREETYPE)) {
            nPortTree = secondaryNportTree;
        } else if ("Primary".equals(TREETYPE)) {
            nPortTree = primaryNportTree;
        }

        TreePath[] treePaths = nPortTree.getSelectionPaths();

        if (treePaths == null) {
            return isSingleNPortSelected;
        }

        for (int i = 0; i < treePaths.length; i++) {
            node = (DefaultMutableTreeNode) treePaths[i].getLastPathComponent();
            if (node.getUserObject() instanceof Port) {
                port = (Port) node.getUserObject();
                if (isNPort(port)) {
                    // In the failover tree only N-Ports with failover count; a selection of N-Port
                    // 1 with failover and F-Port 7 gives a count of 1 and sets the flag, so both
                    // buttons can be enabled.
                    if ("Secondary".equals(TREETYPE)) {
                        if (port.isFailOver()) {
                            selectedNportCount++;
                        }
                    } else {
                        selectedNportCount++;
                    }
                } else {
                    isFPortSelectedOnRHS = true;
                }
            }
        }

        // Two or more selected N-Ports give false, since an Add would have no single target.
        isSingleNPortSelected = (selectedNportCount == 1);
        return isSingleNPortSelected;
    }

    /**
     * Drops pending edits that leave an F-Port where it already is, such as moving port 5 away
     * from N-Port 0 and back, or adding an unmapped port and removing it again.
     */
    private void removeDummyUserInteractions(String TYPE) {
        Map map = null;
        if (TYPE.equals("Primary")) {
            map = primaryModifiedPortsHash;
        } else if (TYPE.equals("Secondary")) {
            map = secondaryModifiedPortsHash;
        }

        ArrayList unModifiedTempList = new ArrayList();
        Iterator iterMap = map.keySet().iterator();
        String modifiedMappedFPort = null;
        Port port = null;
        String oldNPort = "";
        String newPrimaryNPort = null;

        while (iterMap.hasNext()) {
            modifiedMappedFPort = (String) iterMap.next();
            port = getPortFromFactory(modifiedMappedFPort);
            oldNPort = "";

            if (TYPE.equals("Primary")) {
                oldNPort = port.getPrimaryNPort();
            } else if (TYPE.equals("Secondary")) {
                oldNPort = port.getSecondaryNPort();
            }

            // A current mapping of "none" is treated as "255", so a port that ends up back on the
            // available list compares equal.
            if ("none".equalsIgnoreCase(oldNPort)) {
                oldNPort = "255";
            }
            newPrimaryNPort = (String) map.get(modifiedMappedFPort);

            if (newPrimaryNPort.equals(oldNPort)) {
                unModifiedTempList.add(modifiedMappedFPort);
            }
        }

        // Keys are collected first and removed afterwards, because removing from the map while
        // iterating its key set would break the iteration.
        Iterator iter = unModifiedTempList.iterator();
        String element = null;

        while (iter.hasNext()) {
            element = (String) iter.next();
            map.remove(element);
        }
    }

    protected void validateUserInputs() throws Exception {
        // Both maps are pruned in place before the checks, so only real changes are validated and
        // are left in the maps for generatePostingString.
        removeDummyUserInteractions("Primary");
        removeDummyUserInteractions("Secondary");

        StringBuffer errorMessage = new StringBuffer();
        List primaryModifiedPortsKeyList = getSortedKeyList(primaryModifiedPortsHash);
        List secondaryModifiedPortsKeyList = getSortedKeyList(secondaryModifiedPortsHash);

        for (int k = 0; k < primaryModifiedPortsKeyList.size(); k++) {
            String fPort = (String) primaryModifiedPortsKeyList.get(k);
            Port port = getPortFromFactory(fPort);
            // The F-Port's secondary value is the pending edit when there is one, otherwise its
            // current setting on the switch.
            String primaryNPort = (String) (primaryModifiedPortsHash.containsKey(fPort) ? primaryModifiedPortsHash.get(fPort) : port.getPrimaryNPort());
            String secNPort = (String) (secondaryModifiedPortsHash.containsKey(fPort) ? secondaryModifiedPortsHash.get(fPort) : port.getSecondaryNPort());

            /*
             * A secondary mapping must be removed before the primary mapping
             * can be removed.
             */
            if (!"none".equalsIgnoreCase(secNPort) && !"255".equalsIgnoreCase(secNPort) && "255".equalsIgnoreCase(primaryNPort)) {

                errorMessage.append("Preferred N_port is set for F_Port " + fPort + ". ");
                errorMessage.append("Please delete it before removing primary N_Port\n");
            } else {
                /* In any mapping,Primary and secondary can not be same */
                if (!"none".equalsIgnoreCase(secNPort)) {
                    // Primary and secondary naming the same N-Port is an error, except when both
                    // are "255".
                    if (primaryNPort.equalsIgnoreCase(secNPort) && !"255".equalsIgnoreCase(secNPort)) {
                        errorMessage.append("F_Port " + fPort);
                        errorMessage.append(" :Primary N_Port and Secondary N_Port (" + primaryNPort);
                        errorMessage.append(") can not be same.\n");
                    } else if (pgp.isPGRPEnabled() && !"255".equals(secNPort) && !"255".equals(primaryNPort)) {
                        /* Primary and secondary must be the member of same group */
                        String primaryGroupID = (String) groupHash.get(primaryNPort);
                        String preferredGroupID = (String) groupHash.get(secNPort);

                        if (!primaryGroupID.equals(preferredGroupID)) {
                            errorMessage.append("F_Port " + fPort);
                            errorMessage.append(" : Secondary N_Port(");
                            errorMessage.append(secNPort);
                            errorMessage.append(") must be member of the same port group(");
                            errorMessage.append(primaryGroupID);
                            errorMessage.append(") as the primary N_Port(");
                            errorMessage.append(primaryNPort);
                            errorMessage.append(").\n");
                        }

                    }
                }
            }
        }

        for (int k = 0; k < secondaryModifiedPortsKeyList.size(); k++) {
            String preferredFport = (String) secondaryModifiedPortsKeyList.get(k);
            String preferredNPort = (String) secondaryModifiedPortsHash.get(preferredFport);
            // Secondary edits are checked against the pending primary edit when there is one,
            // otherwise against the current primary.
            String primaryNPort = (String) primaryModifiedPortsHash.get(preferredFport);

            /*
             * Fall back to the current primary N_Port when it was not
             * modified.
             */
            Port port = null;

            if (primaryNPort == null) {
                port = getPortFromFactory(preferredFport);
                primaryNPort = port.getPrimaryNPort();

                if ("none".equalsIgnoreCase(primaryNPort)) {
                    primaryNPort = "255";
                }
            }

            // Each check here skips F-Ports that also have a primary edit, since the first loop
            // has already checked them.
            if (!"255".equals(preferredNPort) && "255".equals(primaryNPort) && !primaryModifiedPortsKeyList.contains(preferredFport)) {

                errorMessage.append("F_Port " + preferredFport);
                errorMessage.append(" :Primary N_Port must be set before setting the Secondary N_Port as " + preferredNPort);
                errorMessage.append(".\n");
            }

            if (primaryNPort.equals(preferredNPort) && !"255".equals(primaryNPort) && !primaryModifiedPortsKeyList.contains(preferredFport)) {
                errorMessage.append("F_Port " + preferredFport);
                errorMessage.append(" :Primary N_Port and Secondary N_Port (" + preferredNPort);
                errorMessage.append(") can not be same.\n");
            }
            // check if primary and preffered are part of the same port group.
            if (pgp.isPGRPEnabled() && !"255".equals(preferredNPort) && !"255".equals(primaryNPort) && !primaryModifiedPortsKeyList.contains(preferredFport)) {
                /* Primary and secondary must be the member of same group */
                String primaryGroupID = (String) groupHash.get(primaryNPort);
                String preferredGroupID = (String) groupHash.get(preferredNPort);

                if (!primaryGroupID.equals(preferredGroupID)) {
                    errorMessage.append("F_Port " + preferredFport);
                    errorMessage.append(" : Secondary N_Port(");
                    errorMessage.append(preferredNPort);
                    errorMessage.append(") must be member of the same port group(");
                    errorMessage.append(primaryGroupID);
                    errorMessage.append(") as the primary N_Port(");
                    errorMessage.append(primaryNPort);
                    errorMessage.append(").\n");
                }

            }
        }

        // All messages are collected and thrown together as one exception, one problem per line.
        if (errorMessage.length() > 0) {
            throw new Exception(errorMessage.toString());
        }
    }

    /**
     * Returns the Port object stored in the switch object for the given
     * port number in slot 0.
     *
     * @param portNumber the port number
     * @return the matching port
     */
    private Port getPortFromFactory(String portNumber) {

        // Ports are always looked up in slot 0 using the key format "SlotNumber=0,
        // portNumber=<n>".
        String portKey = "SlotNumber=" + 0 + ", portNumber=" + portNumber;
        return AdvSwitchFactory.getInstance().getSwitch(false).getPort(portKey);
    }

    public void valueChanged(TreeSelectionEvent e) {
        // Events from either tree of a panel update that panel's buttons.
        if ((e.getSource() == primaryFportTree) ||
                (e.getSource() == primaryNportTree)) {
            setButtonStatusBasedOnTreeSelection("Primary");
        } else if ((e.getSource() == secondaryFportTree) ||
                (e.getSource() == secondaryNportTree)) {
            setButtonStatusBasedOnTreeSelection("Secondary");
        }
    }

    /**
     * @param map The map whose keys have to be sorted.
     * @return List containing the sorted keys.
     */
    private List getSortedKeyList(Map map) {
        List sortList = new ArrayList();
        sortList.addAll(map.keySet());
        // Keys are compared as integers, so "9" sorts before "10"; a key that is not a number
        // makes Integer.valueOf throw NumberFormatException.
        Collections.sort(sortList, new Comparator() {

            public int compare(Object o1, Object o2) {
                Integer integer1 = Integer.valueOf(o1.toString());
                Integer integer2 = Integer.valueOf(o2.toString());
                int value = integer1.compareTo(integer2);
                return (value > 0) ? 1 : ((value < 0) ? -1 : 0);
            }
        });

        return sortList;
    }

    /*
     * Applies RBAC to the add/remove buttons and the Save button.
     * @throws Exception - if an exception is occurred
     */
    private void applyRBAC() throws Exception {
        // The four add/remove buttons and the Save button are each wrapped with the same component
        // key, and beforeActive is called on each wrapper.
        DefaultUIContextRenderer contextRenderer = null;
        contextRenderer = new DefaultUIContextRenderer(primaryAddButton,
                "PA_AG_GUI_Component_Selection");
        contextRenderer.beforeActive();

        contextRenderer = new DefaultUIContextRenderer(primaryRemoveButton,
                "PA_AG_GUI_Component_Selection");
        contextRenderer.beforeActive();

        contextRenderer = new DefaultUIContextRenderer(secondaryAddButton,
                "PA_AG_GUI_Component_Selection");
        contextRenderer.beforeActive();

        contextRenderer = new DefaultUIContextRenderer(secondaryRemoveButton,
                "PA_AG_GUI_Component_Selection");
        contextRenderer.beforeActive();

        contextRenderer = new DefaultUIContextRenderer(okButton,
                "PA_AG_GUI_Component_Selection");
        contextRenderer.beforeActive();
    }

    /**
     * A port counts as an N-Port exactly when its N-Port configuration flag is set; every F/N
     * split in the dialog goes through this test.
     */
    private boolean isNPort(Port portObject) {
        return portObject.isNportCfgEnabled();
    }
}
