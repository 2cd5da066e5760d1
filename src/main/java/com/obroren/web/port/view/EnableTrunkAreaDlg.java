/*
 * Lets the user group a switch's F-port-trunk-eligible ports into trunk groups, then posts the
 * resulting enable or disable requests through the trunk group DAO. On construction it loads the
 * candidate ports and existing trunk groups from TrunkFactory. Ungrouped eligible ports appear in
 * a left-hand list, and groups with their member ports appear in a right-hand tree. The Add,
 * Create and Remove buttons move ports between the list and the tree, and updateButtons keeps the
 * buttons in step with both selections. OK compares the tree with the groups TrunkFactory reports
 * and posts only new groups and added members. Remove asks for confirmation, posts disable
 * requests at once and closes the dialog.
 */
package com.obroren.web.port.view;

import com.obroren.common.ui.dialog.BOkCancelDialog;
import com.obroren.common.ui.layout.EqualsLayout;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.tree.BSortedTreeModel;
import com.obroren.common.ui.tree.BTree;
import com.obroren.da.DaoException;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.trunk.TrunkFactory;
import com.obroren.dm.trunk.TrunkGroup;
import com.obroren.web.common.gui.BCloseOptionPane;
import com.obroren.web.common.gui.BPanelCreator;
import com.obroren.wtcommon.access.ADContext;
import com.obroren.wtcommon.access.AccessContext;
import com.obroren.wtcommon.access.AccessController;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * This dialog will be used to make a List of To Be Enabled Trunk Areas and To
 * Be Disabled Trunk Areas
 */
public class EnableTrunkAreaDlg extends BOkCancelDialog implements TreeSelectionListener, ListSelectionListener {
    /**
     * Owner used for positioning; it is cast to Frame for the superclass, and setDialogLocation
     * centers on the screen when it is null.
     */
    private Component parent;

    private JLabel infoLbl;

    private JLabel slotLbl;

    private JList portSelectionList;

    private BTree tgTree;

    private JButton addBtn;

    private JButton removeBtn;

    private EnableTrunkAreaDlg.ButtonActionHandler buttonActionHandler;

    /**
     * Backing model of the left-hand list, holding ports that are eligible and not shown under any
     * group in the tree. sortPortList replaces the list's displayed model, so this model is shown
     * again only when setModel reinstalls it.
     */
    private DefaultListModel selectionListModel;

    private final String INFO_TEXT = "<html><body><b><br>" +
        "&nbsp;&nbsp;&nbsp;Adding ports from LHS to RHS will enable trunk area on these ports.<br>" +
        "&nbsp;&nbsp;&nbsp;Removing ports from RHS will disable trunk area on these ports.<br><br>" +
        "</b></body></html>";

    /**
     * Port the dialog was opened for; its user port number selects the candidate ports, and on
     * chassis switches its slot number is displayed.
     */
    private Port port;

    /**
     * Stays -1 unless the switch is chassis based.
     */
    private int slotNo = -1;

    private JButton createTrunkBtn;

    public static DefaultMutableTreeNode lastSelectedNode;

    private BSortedTreeModel treeModel;

    private DefaultMutableTreeNode root;

    /**
     * Maps a trunk area id, as a decimal string, to the ports to enable in that area.
     * findAndAddNewTrunkGroup and compareAndAddToMap fill it, and configureTrunkArea posts it.
     */
    private HashMap<String, ArrayList> enableTAMap = new HashMap<String, ArrayList>();

    /**
     * Same key form, mapped to ports whose trunk area is to be disabled. removePort clears and
     * refills it on each confirmed remove, and getUpdatedList posts it.
     */
    private HashMap<String, ArrayList> disableTAMap = new HashMap<String, ArrayList>();

    /**
     * Holds every port returned for the dialog's port, before eligibility filtering. Each
     * TrunkFactory group lookup takes this list, so it must be set before isValidTrunkPort or
     * buildTree runs.
     */
    private ArrayList<Port> trunkablePorts;

    /**
     * Collects the text of the OK confirmation. It is never reset, which is enough because
     * configureTrunkArea disposes the dialog after a single pass.
     */
    private StringBuffer confirmationMsg = new StringBuffer();

    /**
     * Set from the switch in initPanel; when true, confirmation texts write each port as
     * slot/port.
     */
    private boolean isChassisBased = false;

    /**
     * False when the access context's AD id is 255. setButtonEnabled then forces the Add and
     * Create buttons off, while removeBtn is toggled directly and is not affected.
     */
    private boolean isNotPhysicalFabric = true;

    public EnableTrunkAreaDlg(Component parent, Port port) {
        super((Frame) parent, true, "F-Port Trunking", false);
        this.port = port;
        this.parent = parent;
        // Any exception from initialize is printed and swallowed, so the dialog is still sized,
        // positioned and shown.
        try {
            initialize();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The size must be set before setDialogLocation, which reads getSize to center the dialog
        // when there is no parent.
        setSize(490, 520);
        setResizable(false);
        setDialogLocation();
        setVisible(true);
    }

    /**
     * Creates the widgets and loads the data. Order matters: populateSelectionList fills
     * selectionListModel and sets trunkablePorts before the JList is built and before buildTree
     * queries groups with those ports.
     */
    private void initPanel() {
        infoLbl = new JLabel(INFO_TEXT);
        AccessContext context = AccessController.getContext();
        ADContext adContext = context.getADContext();
        int adID = adContext.getADId();
        if (adID == 255) {
            isNotPhysicalFabric = false;
        }
        if (AdvSwitchFactory.getInstance().getSwitch(false).isChassisBased()) {
            isChassisBased = true;
            slotLbl = new JLabel();
            slotNo = port.getSlotNumber();
            slotLbl.setText("Selected Slot : " + slotNo);
        }

        buttonActionHandler = new ButtonActionHandler();
        addBtn = new JButton("Add Members>>");
        addBtn.setActionCommand("AddPort");
        addBtn.addActionListener(buttonActionHandler);
        removeBtn = new JButton("<<Remove Members");
        removeBtn.setActionCommand("RemovePort");
        removeBtn.addActionListener(buttonActionHandler);
        createTrunkBtn = new JButton("Create Trunk Group...");
        createTrunkBtn.setActionCommand("CreateTrunk");
        createTrunkBtn.addActionListener(buttonActionHandler);
        // removeBtn is disabled directly, while the other two go through setButtonEnabled, so only
        // those two carry the AD 255 tooltip.
        removeBtn.setEnabled(false);
        setButtonEnabled(createTrunkBtn, false);
        setButtonEnabled(addBtn, false);

        selectionListModel = new DefaultListModel();
        populateSelectionList();

        portSelectionList = new JList(selectionListModel);

        portSelectionList.setVisibleRowCount(16);
        portSelectionList.setFixedCellWidth(80);
        portSelectionList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        portSelectionList.addListSelectionListener(this);

        // The root's user object is neither a TrunkGroup nor a Port, so updateButtons treats a
        // selected root as no group selected.
        root = new DefaultMutableTreeNode(new TrunkGroupNode());

        treeModel = new BSortedTreeModel(root);
        buildTree();
        tgTree = new BTree(treeModel);
        tgTree.addTreeSelectionListener(this);
    }

    /**
     * Copies every port into trunkablePorts first, because isValidTrunkPort passes that list to
     * getALLTrunkGroups. Only ports that pass isValidTrunkPort are added to the list model.
     */
    private void populateSelectionList() {

        ArrayList<Port> ports = TrunkFactory.getInstance().getOctectPort(port.getUserPortNumber(), true);
        trunkablePorts = new ArrayList<Port>();

        trunkablePorts.addAll(ports);
        Iterator iter = ports.iterator();
        while (iter.hasNext()) {
            Port portObj = (Port) iter.next();
            if (isValidTrunkPort(portObj)) {
                selectionListModel.addElement(portObj);
            }
        }
    }

    /**
     * A port qualifies only if it is F-port trunk eligible and is not a member of any group found
     * for trunkablePorts. The groups are fetched again for every port checked, and the loop
     * continues after a match without changing the result.
     */
    private boolean isValidTrunkPort(Port portObj) {
        boolean isValid = true;
        if (!portObj.isFPortTrunkEligible()) {
            isValid = false;
        }
        ArrayList<TrunkGroup> trunkGroups = TrunkFactory.getInstance().getALLTrunkGroups(trunkablePorts);
        Iterator iter = trunkGroups.iterator();
        while (iter.hasNext()) {
            TrunkGroup trunkGroup = (TrunkGroup) iter.next();
            if (trunkGroup.isMemberPort(portObj)) {
                isValid = false;
            }
        }
        return isValid;
    }

    /**
     * Adds each trunk group as a child of root and each of its member ports as a child of that
     * group, giving exactly two levels below root. The remove logic and getTrunkGroupsFromTree
     * rely on every port node having a group node as its parent.
     */
    private void buildTree() {
        ArrayList<TrunkGroup> trunkGroups = TrunkFactory.getInstance().getALLTrunkGroups(trunkablePorts);
        Iterator iter = trunkGroups.iterator();
        while (iter.hasNext()) {
            TrunkGroup trunkGroup = (TrunkGroup) iter.next();
            DefaultMutableTreeNode parentNode = new DefaultMutableTreeNode(trunkGroup);
            treeModel.insertNodeInto(parentNode, root);
            ArrayList portList = trunkGroup.getMemberPorts();
            Iterator iterator = portList.iterator();
            while (iterator.hasNext()) {
                Port port = (Port) iterator.next();
                treeModel.insertNodeInto(new DefaultMutableTreeNode(port), parentNode);
            }
        }

    }

    /**
     * Lays out the info and slot labels on top, then a single grid-bag row holding the port list,
     * the button column and the trunk group tree.
     */
    @Override
    protected BPanel createMainPanel() throws Exception {
        // A failure here is reported and passed on, so no layout is built from a partial panel.
        try {
            initPanel();
        } catch (Exception e) {
            e.printStackTrace();
            showDialog("Failed to initialise panel.", "", JOptionPane.ERROR_MESSAGE);
            throw e;
        }

        BPanel mainPanel = super.createMainPanel();
        GridBagConstraints gc = new GridBagConstraints();

        BPanel panel = new BPanel();
        panel.add(infoLbl, BPanel.H_FILLER_CONSTRAINTS);
        if (slotLbl != null)
            panel.add(slotLbl, BPanel.H_FILLER_CONSTRAINTS);

        JPanel btnPanel = new JPanel();
        btnPanel.setLayout(new EqualsLayout(BoxLayout.Y_AXIS, 1, 5));
        btnPanel.add(createTrunkBtn);
        btnPanel.add(addBtn);
        btnPanel.add(removeBtn);

        BPanel listPanel = new BPanel();

        // The list and the tree take all extra space and fill it, while the button column keeps
        // its preferred size with a 5-pixel margin. gc is reused, so each field is reset before
        // the next add, and REMAINDER on the tree ends the row.
        gc.weightx = 1.0;
        gc.weighty = 1.0;
        gc.fill = GridBagConstraints.BOTH;
        gc.insets = new Insets(0, 0, 0, 0);
        listPanel.add(BPanelCreator.createListPanel("Ports for trunking", portSelectionList), gc);

        gc.weightx = 0.0;
        gc.weighty = 0.0;
        gc.fill = GridBagConstraints.NONE;
        gc.insets = new Insets(5, 5, 5, 5);
        listPanel.add(btnPanel, gc);

        gc.weightx = 1.0;
        gc.weighty = 1.0;
        gc.insets = new Insets(0, 0, 0, 0);
        gc.gridwidth = GridBagConstraints.REMAINDER;
        gc.fill = GridBagConstraints.BOTH;
        JPanel treePanel = BPanelCreator.createTreePanel("Trunk Groups", tgTree);
        treePanel.setPreferredSize(new Dimension(165, 325));
        listPanel.add(treePanel, gc);

        mainPanel.add(panel, BPanel.H_FILLER_CONSTRAINTS);
        mainPanel.add(listPanel, BPanel.H_FILLER_CONSTRAINTS);

        return mainPanel;
    }

    /**
     * OK runs the full compare-and-post pass; configureTrunkArea closes the dialog itself in its
     * finally block.
     */
    @Override
    protected void okButtonHandler() throws Exception {
        configureTrunkArea();
    }

    @Override
    protected void cancelButtonHandler() throws Exception {
        doCancel();
    }

    /**
     * Closes without posting anything, so changes staged in the tree are not sent.
     */
    public void doCancel() {
        setVisible(false);
        dispose();
    }

    /**
     * Invoked by okButton
     *
     */
    public void configureTrunkArea() {
        // Compares the tree with the groups TrunkFactory reports now. Ids present only in the tree
        // become create requests, and for ids present in both, only ports the tree adds are
        // queued. Removal is posted only by the Remove button path.
        try {
            HashMap<String, ArrayList> newMap = getTrunkGroupsFromTree();
            HashMap<String, ArrayList> originalMap = new HashMap<String, ArrayList>();
            ArrayList<TrunkGroup> trunkGroups = TrunkFactory.getInstance().getALLTrunkGroups(trunkablePorts);
            Iterator iter = trunkGroups.iterator();
            while (iter.hasNext()) {
                TrunkGroup trunkGroup = (TrunkGroup) iter.next();
                ArrayList portList = trunkGroup.getMemberPorts();
                // Keyed by area id as a decimal string so the keys match those
                // getTrunkGroupsFromTree produces.
                originalMap.put(String.valueOf(trunkGroup.getTrunkAreaId()), portList);
            }

            findAndAddNewTrunkGroup(originalMap, newMap);

            // Keys are matched by integer value. For example, original key "5" pairs with tree key
            // "5", and compareAndAddToMap queues any ports the tree adds to group 5.
            Iterator origKeyIter = originalMap.keySet().iterator();
            while (origKeyIter.hasNext()) {
                String taStrOrig = (String) origKeyIter.next();
                int taIDOrig = Integer.parseInt(taStrOrig);
                Iterator newKeyIter = newMap.keySet().iterator();
                while (newKeyIter.hasNext()) {
                    String taStrNew = (String) newKeyIter.next();
                    int taIDNew = Integer.parseInt(taStrNew);
                    if (taIDOrig == taIDNew) {
                        ArrayList origMembers = originalMap.get(taStrOrig);
                        ArrayList newMembers = newMap.get(taStrNew);
                        compareAndAddToMap(taStrNew, origMembers, newMembers);
                    }
                }
            }

            // The question is asked only when a change was queued; with no changes, or when the
            // user chooses No, nothing is posted.
            if (confirmationMsg.length() > 0) {
                int option = JOptionPane.showConfirmDialog(
                    EnableTrunkAreaDlg.this,
                    confirmationMsg + "\n Do you want to continue?",
                    "Enable Trunking",
                    JOptionPane.YES_NO_OPTION);
                if (option == JOptionPane.YES_OPTION && !enableTAMap.isEmpty()) {
                    // Enable requests pass ignoreForce false; the remove path passes true.
                    postData(enableTAMap, false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        } finally {
            setVisible(false);
            dispose();
        }

    }

    /**
     * Sends one postCALRequest per trunk area key, with that key's port list. A DaoException is
     * shown and printed, and the loop moves on to the remaining keys, so one failed area does not
     * stop the others.
     */
    private void postData(HashMap data, boolean ignoreForce) {
        Iterator keyIter = data.keySet().iterator();
        while (keyIter.hasNext()) {
            String key = (String) keyIter.next();
            ArrayList portList = (ArrayList) data.get(key);
            try {
                TrunkFactory.getInstance().getTrunkGroupDao().postCALRequest(key, portList, ignoreForce);
            } catch (DaoException e) {
                String msg = e.getMessage();
                int msgType = JOptionPane.ERROR_MESSAGE;
                String dlgTitle = "Operation Failed";
                // For a message such as "Warning: port busy", only the text after the first colon,
                // " port busy", is wrapped and shown as a warning. Without a colon, indexOf gives
                // -1 and the whole message is kept.
                if (msg.startsWith("Warning")) {
                    // Drop the "Warning" prefix from the displayed message
                    msg = formatErrorMessage(msg.substring(msg.indexOf(":") + 1));
                    dlgTitle = "Opearation Warning";
                    msgType = JOptionPane.WARNING_MESSAGE;
                }
                showDialog(msg, dlgTitle, msgType);
                e.printStackTrace();
            }
        }
    }

    /**
     * Wraps msg into lines of at most 45 characters, breaking before the last space in each
     * 45-character window; that space starts the next line. Example: a 60-character message whose
     * last space in the first window is at index 40 yields characters 0 to 39, a newline, then
     * characters 40 to 59, since endIndex becomes 85 and the loop stops. Messages of 45 characters
     * or fewer come back unchanged.
     */
    private String formatErrorMessage(String msg) {
        StringBuffer sb = new StringBuffer();
        int len = 45;
        StringBuffer errMsg = new StringBuffer();
        int strtIndex = 0;
        int endIndex = len;
        int lastSpaceIndex = 0;
        while (msg.length() > len && endIndex < msg.length()) {
            errMsg.append(msg.substring(strtIndex, endIndex));
            lastSpaceIndex = errMsg.lastIndexOf(" ");
            if (lastSpaceIndex < len) {
                errMsg.setLength(0);
                errMsg.append(msg.substring(strtIndex, lastSpaceIndex + strtIndex));
                endIndex = lastSpaceIndex + strtIndex;
            }
            sb.append(errMsg);
            strtIndex = endIndex;
            errMsg.setLength(0);
            endIndex = len + endIndex;
            sb.append("\n");
        }
        if (endIndex - msg.length() >= 0) {
            sb.append(msg.substring(strtIndex));
        }
        return sb.toString();
    }

    /**
     * Each tree id the switch does not already have is queued with all of its tree members. It
     * also adds a line in which the id follows the text directly, as in "Create Trunk Group7 with
     * the following member port(s):", followed by the ports.
     */
    private void findAndAddNewTrunkGroup(HashMap originalMap, HashMap newMap) {
        Iterator newMapIter = newMap.keySet().iterator();
        while (newMapIter.hasNext()) {
            String key = (String) newMapIter.next();
            if (!originalMap.containsKey(key)) {
                confirmationMsg = confirmationMsg.append("Create Trunk Group");
                ArrayList members = (ArrayList) newMap.get(key);
                enableTAMap.put(key, members);
                confirmationMsg.append(key).append(" with the following member port(s):\n");
                getConfirmationMsg(members);
            }
        }
    }

    /**
     * removeAll drops from newMembers every port equal to an original member, leaving only the
     * ports the tree adds. That list comes from getTrunkGroupsFromTree, so trimming it changes no
     * tree state. Example: original [1, 2] and tree [1, 2, 3] leave [3], queued under taStr.
     */
    private void compareAndAddToMap(String taStr, ArrayList<Port> origMembers, ArrayList<Port> newMembers) {
        ArrayList<Port> temp = new ArrayList<Port>();
        temp.addAll(origMembers);
        temp.removeAll(newMembers);
        newMembers.removeAll(origMembers);
        if (newMembers.size() > 0) {
            confirmationMsg = confirmationMsg.append("\n Add the following port(s) to Trunk Index ");
            confirmationMsg.append(taStr);
            confirmationMsg.append(": \n");
            getConfirmationMsg(newMembers);
            enableTAMap.put(taStr, newMembers);
        }
    }

    /**
     * Appends each port as its number, or as slot/number on chassis switches, followed by three
     * spaces, then ends the line. For example, ports 4 and 5 in slot 2 give "2/4   2/5   ".
     */
    private void getConfirmationMsg(ArrayList members) {
        Iterator iter = members.iterator();
        while (iter.hasNext()) {
            Port port = (Port) iter.next();
            if (isChassisBased) {
                confirmationMsg.append(port.getSlotNumber()).append("/");
            }
            confirmationMsg.append(port.getPortNumber());
            confirmationMsg.append("   ");
        }
        confirmationMsg.append("\n");
    }

    /**
     * Error and warning popups go through BCloseOptionPane with this dialog as the owner.
     */
    private void showDialog(String message, String title, int type) {
        BCloseOptionPane.showCloseOptionDialog(this, message, title, type);
    }

    /**
     * Routes the three button commands; Remove goes through getRemovableList, which asks for
     * confirmation before changing anything. Exceptions from any handler are printed and not
     * rethrown.
     */
    private class ButtonActionHandler implements ActionListener {
        /**
         * Invoked when an action occurs.
         */
        @Override
        public void actionPerformed(ActionEvent e) {
            try {
                String command = e.getActionCommand();
                if ("AddPort".equals(command)) {
                    addPort();
                } else if ("RemovePort".equals(command)) {
                    getRemovableList();
                } else if ("CreateTrunk".equals(command)) {
                    createTrunk();
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }

        /**
         * The selection is cast to TrunkGroup, which relies on updateButtons enabling Add only
         * when a single group node is selected. Each selected list port that is not a duplicate
         * moves under that group in the tree, leaves the list and joins the group object.
         * Reinstalling the model afterwards also reverses any model swap made by sortPortList.
         */
        private void addPort() {
            TreePath parentPath = tgTree.getSelectionPath();
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) parentPath.getLastPathComponent();
            TrunkGroup tg = (TrunkGroup) node.getUserObject();
            Object[] obj = portSelectionList.getSelectedValues();
            for (int i = 0; i < obj.length; i++) {
                Port port = (Port) obj[i];
                if (isDuplicate(port, tg)) {
                    continue;
                }
                treeModel.insertNodeInto(new DefaultMutableTreeNode(port), node);
                selectionListModel.removeElement((Port) obj[i]);
                tg.addMember(port);
            }
            portSelectionList.clearSelection();
            portSelectionList.setModel(selectionListModel);
        }

        /**
         * Compares getPortNumber only; slot numbers play no part in the match.
         */
        private boolean isDuplicate(Port portObj, TrunkGroup tg) {
            ArrayList<Port> portList = tg.getMemberPorts();
            Iterator iter = portList.iterator();
            while (iter.hasNext()) {
                Port memberPort = (Port) iter.next();
                if (memberPort.getPortNumber() == portObj.getPortNumber()) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Offers the selected ports' port indexes as candidate trunk area ids in SelectTADlg; any
         * button other than id 1 cancels with nothing changed. Otherwise a new group node goes
         * under root with the selected ports as children. The ports leave the list, the group
         * receives them and the chosen area id, and its path is expanded.
         */
        private void createTrunk() {
            TrunkGroup tg = new TrunkGroup();
            ArrayList<Port> pList = new ArrayList<Port>();
            Vector<String> taList = new Vector<String>();

            Object[] obj = portSelectionList.getSelectedValues();
            for (int i = 0; i < obj.length; i++) {
                Port portObj = (Port) obj[i];
                String areaId = String.valueOf(portObj.getPortIndex());
                taList.add(areaId);
            }

            SelectTADlg taDlg = new SelectTADlg((Frame) null, taList);
            if (taDlg.getClickedButtonId() != 1) {
                return;
            }

            DefaultMutableTreeNode trunkNode = new DefaultMutableTreeNode(tg);
            treeModel.insertNodeInto(trunkNode, root);
            for (int i = 0; i < obj.length; i++) {
                Port portNode = (Port) obj[i];
                pList.add(portNode);
                treeModel.insertNodeInto(new DefaultMutableTreeNode(portNode), trunkNode);
                selectionListModel.removeElement(portNode);
            }
            tg.setMemberPorts(pList);
            tg.setTrunkAreaId(taDlg.getTrunkAreaID());
            portSelectionList.clearSelection();
            portSelectionList.setModel(selectionListModel);
            TreeNode[] nodes = trunkNode.getPath();
            TreePath path = new TreePath(nodes);
            tgTree.expandPath(path);
        }

        /**
         * Applies a confirmed removal to the tree and the list, and rebuilds disableTAMap from
         * scratch, keyed by each group's area id. Every selected node is handled on its own, in
         * selection order.
         */
        private void removePort() {

            disableTAMap.clear();

            TreePath[] selectionPaths = tgTree.getSelectionPaths();
            for (int i = 0; i < selectionPaths.length; i++) {
                DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) selectionPaths[i].getLastPathComponent();
                if (treeNode.getUserObject() instanceof Port) {
                    DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode) treeNode.getParent();
                    TrunkGroup tg = (TrunkGroup) parentNode.getUserObject();

                    // check if Trunk group is present or not
                    boolean isTrunkPresent = TrunkFactory.getInstance().isTrunkGroupPresent(tg, trunkablePorts);

                    ArrayList<Port> portList = new ArrayList<Port>();
                    Port memberPort = (Port) treeNode.getUserObject();

                    if (memberPort.isTrunkAreaPresent()) {
                        portList.add(memberPort);
                        // Ports selected from the same group are merged into one list under that
                        // group's id, without duplicates.
                        if (disableTAMap.containsKey(String.valueOf(tg.getTrunkAreaId()))) {
                            portList = (ArrayList<Port>) disableTAMap.get(String.valueOf(tg.getTrunkAreaId()));
                            if (!portList.contains(memberPort)) {
                                portList.add(memberPort); // add the port if it is not present yet
                            }
                        }
                        if (portList.size() > 0) {
                            disableTAMap.put(String.valueOf(tg.getTrunkAreaId()), portList);
                        }
                    }
                    // A port whose id matches the group's id is not moved on its own. For a group
                    // the switch reports, the test uses the default area id and the port stays in
                    // the tree. For a group found only in the tree, the test uses the area id and
                    // the whole group is dissolved.
                    if (isTrunkPresent) {
                        if (memberPort.getDefaultAreaID() == tg.getTrunkAreaId()) {
                            continue;
                        }
                    } else {
                        if (memberPort.getAreaId() == tg.getTrunkAreaId()) {
                            removeAllFromTrunkGroup(treeNode);
                            continue;
                        }
                    }
                    // The contains check keeps a port from being listed twice when it was already
                    // returned to the list.
                    if (!selectionListModel.contains(memberPort)) {
                        selectionListModel.addElement(memberPort);
                    }
                    treeModel.removeNodeFromParent(treeNode);
                    tg.removeMember(memberPort);
                    sortPortList();

                } else if (treeNode.getUserObject() instanceof TrunkGroup) {
                    // Selecting a group node removes it with all its children; its members return
                    // to the list without a contains check, and those with a trunk area are
                    // queued.
                    TrunkGroup tg = (TrunkGroup) treeNode.getUserObject();
                    ArrayList<Port> portList = tg.getMemberPorts();
                    ArrayList<Port> taportList = new ArrayList<Port>();
                    Iterator iter = portList.iterator();
                    while (iter.hasNext()) {
                        Port memberPort = (Port) iter.next();
                        selectionListModel.addElement(memberPort);
                        if (memberPort.isTrunkAreaPresent()) {
                            taportList.add(memberPort);
                        }
                    }
                    treeModel.removeNode(treeNode);
                    if (taportList.size() > 0) {
                        disableTAMap.put(String.valueOf(tg.getTrunkAreaId()), taportList);
                    }
                    sortPortList();
                }
            }
        }

        /**
         * Builds the confirmation before anything changes. A group is named as TG(id) when its
         * node is selected, or when a selected port matches its id by the same test removePort
         * uses, and each selected port is listed by number or slot/number. After Yes, removePort
         * and getUpdatedList apply and post the change. The dialog is disposed either way, so tree
         * additions not yet confirmed with OK are not posted.
         */
        private void getRemovableList() {
            StringBuffer trunkGroupsMsg = new StringBuffer();
            TreePath[] selectionPaths = tgTree.getSelectionPaths();
            StringBuffer portMsg = new StringBuffer();
            for (int i = 0; i < selectionPaths.length; i++) {
                DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) selectionPaths[i].getLastPathComponent();
                if (treeNode.getUserObject() instanceof Port) {
                    DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode) treeNode.getParent();
                    TrunkGroup tg = (TrunkGroup) parentNode.getUserObject();

                    // check if Trunk group is present or not
                    boolean isTrunkPresent = TrunkFactory.getInstance().isTrunkGroupPresent(tg, trunkablePorts);

                    Port memberPort = (Port) treeNode.getUserObject();
                    if (isTrunkPresent) {
                        if (memberPort.getDefaultAreaID() == tg.getTrunkAreaId()) {
                            trunkGroupsMsg.append("TG(").append(tg.getTrunkAreaId()).append(")");
                        }
                    } else {
                        if (memberPort.getAreaId() == tg.getTrunkAreaId()) {
                            trunkGroupsMsg.append("TG(").append(tg.getTrunkAreaId()).append(")");
                        }
                    }
                    if (isChassisBased) {
                        // append slot information on chassis based switches
                        portMsg.append(memberPort.getSlotNumber()).append("/");
                    }
                    portMsg.append(memberPort.getPortNumber()).append("   ");
                } else if (treeNode.getUserObject() instanceof TrunkGroup) {
                    TrunkGroup tg = (TrunkGroup) treeNode.getUserObject();
                    trunkGroupsMsg.append("TG(").append(tg.getTrunkAreaId()).append(")").append("   ");
                }
            }
            StringBuffer removeMsg = new StringBuffer();
            if (trunkGroupsMsg.length() > 0) {
                removeMsg.append("This will disable/remove following Trunk Group(s) \n");
                removeMsg.append(trunkGroupsMsg);
            }
            if (portMsg.length() > 0) {
                removeMsg.append("\nTrunk Index for following Port(s)");
                removeMsg.append("will be disabled/removed \n");
                removeMsg.append(portMsg);
            }
            int option = JOptionPane.showConfirmDialog(EnableTrunkAreaDlg.this, removeMsg + " \nDo you want to continue?", "Remove Trunking", JOptionPane.YES_NO_OPTION);
            if (option == JOptionPane.YES_OPTION) {
                removePort();
                getUpdatedList();
            }
            EnableTrunkAreaDlg.this.dispose();
        }

        /**
         * Posts disableTAMap with ignoreForce true, then re-fetches each listed port from
         * TrunkFactory by user port number so the list reflects the switch after disabling. Ports
         * for which the factory returns null are dropped, and nothing happens when no removed port
         * had a trunk area.
         */
        private void getUpdatedList() {
            if (!disableTAMap.isEmpty()) {
                postData(disableTAMap, true);
                ArrayList<Port> portList = new ArrayList<Port>();
                for (int i = 0; i < selectionListModel.getSize(); i++) {
                    Port port = TrunkFactory.getInstance().getPortObj(((Port) selectionListModel.get(i)).getUserPortNumber(), true);
                    if (port != null) {
                        portList.add(port);
                    }
                }
                selectionListModel.removeAllElements();
                Iterator iter = portList.iterator();
                while (iter.hasNext()) {
                    Port memberPort = (Port) iter.next();
                    selectionListModel.addElement(memberPort);
                }
                portSelectionList.clearSelection();
                portSelectionList.setModel(selectionListModel);
                sortPortList();
            }
        }

        /**
         * Sorts through a TreeSet, so Port must be Comparable, and ports that compare as equal
         * collapse into a single entry. setListData installs a new model holding the sorted array,
         * so selectionListModel stays unsorted and is not displayed until setModel reinstalls it.
         */
        private void sortPortList() {
            TreeSet<Port> portSet = new TreeSet<Port>();
            for (int i = 0; i < selectionListModel.getSize(); i++) {
                portSet.add((Port) selectionListModel.get(i));
            }
            portSelectionList.setListData(portSet.toArray());
        }

        /**
         * Dissolves the group that owns treeNode: all members return to the list, and those with a
         * trunk area are queued under the group's id. This replaces any list removePort had
         * already queued for that id, and the group node is then removed from the tree.
         */
        private void removeAllFromTrunkGroup(DefaultMutableTreeNode treeNode) {
            DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode) treeNode.getParent();
            TrunkGroup trunkGroup = (TrunkGroup) parentNode.getUserObject();
            ArrayList portList = trunkGroup.getMemberPorts();
            ArrayList<Port> taPortList = new ArrayList<Port>();
            Iterator iter = portList.iterator();
            while (iter.hasNext()) {
                Port memberPort = (Port) iter.next();
                selectionListModel.addElement(memberPort);
                if (memberPort.isTrunkAreaPresent()) {
                    taPortList.add(memberPort);
                }
            }
            if (taPortList.size() > 0) {
                disableTAMap.put(String.valueOf(trunkGroup.getTrunkAreaId()), taPortList);
            }
            treeModel.removeNode(parentNode);
        }
    }

    /**
     * Reads the tree into a map from area id string to member ports. getPathToRoot(root) yields a
     * one-element path, so rootNode is root. The outer walk finds each group node, and each
     * group's own walk collects its Port children; two groups with the same id share one key, and
     * the one visited later wins.
     */
    private HashMap<String, ArrayList> getTrunkGroupsFromTree() {
        HashMap<String, ArrayList> newMap = new HashMap<String, ArrayList>();
        TreeNode[] treeNodes = treeModel.getPathToRoot(root);
        DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) treeNodes[0];
        Enumeration enumeration = rootNode.breadthFirstEnumeration();
        while (enumeration.hasMoreElements()) {
            DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) enumeration.nextElement();
            if (treeNode.getUserObject() instanceof TrunkGroup) {
                TrunkGroup trunkGroup = (TrunkGroup) treeNode.getUserObject();
                Enumeration enumerateChildren = treeNode.breadthFirstEnumeration();
                ArrayList<Port> memberPortList = new ArrayList<Port>();
                while (enumerateChildren.hasMoreElements()) {
                    DefaultMutableTreeNode child = (DefaultMutableTreeNode) enumerateChildren.nextElement();
                    if (child.getUserObject() instanceof Port) {
                        memberPortList.add((Port) child.getUserObject());
                    }
                }
                newMap.put(String.valueOf(trunkGroup.getTrunkAreaId()), memberPortList);
            }
        }
        return newMap;
    }

    /**
     * Tree and list selection changes both end in updateButtons, which derives every button state
     * from the two current selections.
     */
    @Override
    public void valueChanged(TreeSelectionEvent e) {
        updateButtons();
    }

    @Override
    public void valueChanged(ListSelectionEvent e) {
        updateButtons();
    }

    /**
     * Several tree nodes, or a single port node, enable only Remove. A group with no list
     * selection also enables only Remove. List ports with no group selected enable Create, a group
     * plus list ports enables Add, and nothing selected disables all three. Create and Add pass
     * through setButtonEnabled, so they stay off in AD 255.
     */
    private void updateButtons() {
        boolean trunkGroupSelected = false;
        Object selectedNode = null;
        TreePath[] nodes = tgTree.getSelectionPaths();
        if (nodes != null && nodes.length > 1) {
            removeBtn.setEnabled(true);
            setButtonEnabled(createTrunkBtn, false);
            setButtonEnabled(addBtn, false);
            return;
        }
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) tgTree.getLastSelectedPathComponent();
        if (node == null) {
            trunkGroupSelected = false;
        } else {
            selectedNode = node.getUserObject();
            if (selectedNode != null) {
                if (selectedNode instanceof TrunkGroup) {
                    trunkGroupSelected = true;
                } else if (selectedNode instanceof Port) {
                    removeBtn.setEnabled(true);
                    setButtonEnabled(createTrunkBtn, false);
                    setButtonEnabled(addBtn, false);
                    return;
                }
            }
        }
        if (!trunkGroupSelected && portSelectionList.isSelectionEmpty()) {
            removeBtn.setEnabled(false);
            setButtonEnabled(createTrunkBtn, false);
            setButtonEnabled(addBtn, false);
        } else if (trunkGroupSelected && portSelectionList.isSelectionEmpty()) {
            removeBtn.setEnabled(true);
            setButtonEnabled(createTrunkBtn, false);
            setButtonEnabled(addBtn, false);
        } else if (!trunkGroupSelected && !portSelectionList.isSelectionEmpty()) {
            removeBtn.setEnabled(false);
            setButtonEnabled(createTrunkBtn, true);
            setButtonEnabled(addBtn, false);
        } else if (trunkGroupSelected && !portSelectionList.isSelectionEmpty()) {
            setButtonEnabled(addBtn, true);
            removeBtn.setEnabled(false);
            setButtonEnabled(createTrunkBtn, false);
        }
    }

    /**
     * With no parent, the dialog is centered on the screen; for example, a 490 by 520 dialog on a
     * 1920 by 1080 screen goes to (715, 280).
     */
    private void setDialogLocation() {
        if (parent != null) {
            setLocationRelativeTo(parent);
        } else {
            Dimension sz = getSize();
            Dimension psz = getToolkit().getScreenSize();
            setLocation((psz.width / 2) - (sz.width / 2), (psz.height / 2) - (sz.height / 2));
        }
    }

    /**
     * In AD 255 the requested state is ignored, and the button is disabled with an explanatory
     * tooltip. Otherwise enable is applied as given, and the tooltip is left as it is.
     */
    private void setButtonEnabled(JButton button, boolean enable) {
        button.setEnabled(isNotPhysicalFabric ? enable : false);
        if (!isNotPhysicalFabric) {
            button.setToolTipText("No Access in AD 255");
        }
    }

    /**
     * User object of the tree root, supplying the root's label through toString.
     */
    class TrunkGroupNode {
        /**
         * Returns the fixed name of the root node
         */
        private String toNameString() {
            return "Trunk Groups";
        }

        /**
         * Returns the display name of this node
         */
        @Override
        public String toString() {
            return toNameString();
        }

        public Object getObject() {
            return this;
        }

        /**
         * Any two TrunkGroupNode instances are equal, judged by class alone.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (this.getClass() == obj.getClass()) {
                return true;
            } else {
                return false;
            }
        }
    }
}
