/*
 * Builds a dialog for choosing a switch port and a source/destination ID pair (SID/DID) for
 * end-to-end performance monitoring, either typed in, dragged from trees, or picked from the
 * monitors already set on that port. Two trees sit in a tabbed pane: one lists fabric switches,
 * slots and ports, and one lists all devices. Selecting a tree node whose text holds "Id(...)"
 * enables the Add buttons, which copy that ID into the SID or DID field. OK validates the port,
 * SID, DID and the pair. A multi-row Select fills the parallel sidsVec/didsVec/refsVec vectors,
 * which callers read through the getters after the dialog disposes and notifies plistener.
 */
package com.obroren.web.newperf;

import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.common.ui.table.BSortedTable;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.FabricInfo;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.Switch.Slot;
import com.obroren.dm.Switch.Switch;
import com.obroren.web.common.SwitchException;
import com.obroren.web.common.gui.tree.SortableTree;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Listens to selection on both trees; actionPerformed and drop are routed here from the buttons
 * and from the drop targets.
 */
public class SidDidDlg
    extends PerfDataEntryDlg implements TreeSelectionListener {
    /**
     * Hold the hex SID and DID the user types or drops; the validators and confirmSidDid read
     * these fields.
     */
    protected FixedTextField sid_Field;
    protected FixedTextField did_Field;
    /**
     * Kept so drop() can tell which field received a drop by comparing identity with the event's
     * drop target.
     */
    protected DropTarget sid_Target;
    protected DropTarget did_Target;
    private final static String FABRICPORTS = "Ports";
    private final static String ALLDEVICES = "All Devices";
    /**
     * sidsVec, didsVec and refsVec are parallel: index i of each describes the same monitor. OK
     * leaves one entry in each, and a multi-row Select leaves one entry per row.
     */
    private Vector sidsVec = new Vector(); // of Strings
    private Vector didsVec = new Vector();
    private Vector refsVec = new Vector();
    private EEMonitorTable eeMonitor_Table;
    private EEMonitorModel eeMonitor_Model;
    private JLabel eeMonitor_TableTitle;
    private TitledPanel tableTitlePanel;
    private JButton sid_Btn;
    private JButton did_Btn;
    private JButton selectBtn;
    private JButton retrieveBtn;
    /**
     * These labels double as action commands: JButton uses its text as the default command, and
     * actionPerformed compares against these constants, so renaming a label changes dispatch.
     */
    private final static String SIDBTNSTR = "Add Sid>";
    private final static String DIDBTNSTR = "Add Did>";
    private final static String SELECTBTNSTR = "Select";
    private final static String RETRIEVESTR = "Retrieve preset EE monitors";

    public SidDidDlg(Frame f, PerfContext pfc, boolean isEdit) throws Exception {
        super(f, pfc, 3, isEdit);
    }

    public SidDidDlg(Dialog d, PerfContext pfc, boolean isEdit) throws Exception {
        super(d, pfc, 3, isEdit);
    }

    public SidDidDlg(Frame f, PerfContext pfc, boolean isEdit,
                     boolean hasCurrent) throws Exception {
        super(f, pfc, 3, isEdit, hasCurrent);
    }

    public SidDidDlg(Dialog d, PerfContext pfc, boolean isEdit,
                     boolean hasCurrent) throws Exception {
        super(d, pfc, 3, isEdit, hasCurrent);
    }

    /**
     * Lays out a GridBag panel: trees in column 0 spanning six rows, the Add buttons in column 1,
     * and the port field, EE monitor table and SID/DID fields in column 2, with Retrieve and
     * Select in column 3. The single GridBagConstraints gb is reused, so each add inherits every
     * field set earlier unless it is reset.
     */
    protected BPanel createMainPanel() throws Exception {
        BPanel gPanel;
        JPanel dummyPanel = null;
        GridBagConstraints gb;
        gPanel = new BPanel();
        super.setSize(740, 450);
        String selectionString = null;
        String portString = null;
        if (isSwitchChassisBased) {
            selectionString = "Slot/Port or Sid/Did Selection List";
            portString = "Enter/drag slot,port number";
        }
        else {
            selectionString = "Port or Sid/Did Selection List";
            portString = "Enter/drag port number";
        }
        ////////////////////////////////////
        /////////////// Build All Devices Tree /////////////
        ////////////////////////////////////
        DefaultMutableTreeNode rootAllDevices = new DefaultMutableTreeNode(
            "Devices");
        DefaultTreeModel modelAllDevices = new DefaultTreeModel(rootAllDevices);
        // Tree of all devices; its selections reach valueChanged like those of the port tree, so
        // either tree can supply a SID/DID.
        treeAllDevices = new SortableTree();
        treeAllDevices.setModel(modelAllDevices);
        treeAllDevices.getSelectionModel().setSelectionMode(TreeSelectionModel.
            SINGLE_TREE_SELECTION);
        treeAllDevices.setCellRenderer(new FabricTreeCellRenderer());
        buildTreeAllDevices(rootAllDevices, modelAllDevices);
        (treeAllDevices).addTreeSelectionListener(this);
        treeAllDevices.updateUI();
        ///////////////////////////////////////////////
        DefaultMutableTreeNode root = new DefaultMutableTreeNode("Root");
        DefaultTreeModel model = new DefaultTreeModel(root);
        portTree = new SortableTree();
        portTree.setModel(model);
        portTree.getSelectionModel().setSelectionMode(TreeSelectionModel.
            SINGLE_TREE_SELECTION);
        // The "Root" node is hidden, so the switch nodes appear as top-level entries of the Ports
        // tab.
        portTree.setRootVisible(false);
        portTree.setDragEnabled(true);
        portTree.setCellRenderer(new FabricTreeCellRenderer(
            switchObj.isSprint(), marathonList));
        // buildTree must run after the renderer and model are set and before the listener is
        // added, so building fires no selection events into this dialog.
        buildTree(root, model);
        portTree.addTreeSelectionListener(this);
        portTree.updateUI();

        /******** Prepare tabbed pane  *******/
        gb = new GridBagConstraints();
        gb.gridx = 0;
        gb.gridy = 0;
        gb.gridheight = 6;
        gb.gridwidth = 1;
        gb.weightx = 1.0;
        gb.weighty = 1.0;
        gb.insets = new Insets(5, 0, 0, 0);
        gb.fill = GridBagConstraints.BOTH;
        // The tabbed pane fills the whole left column (six rows high, both weights 1.0), so it
        // absorbs extra space when the dialog grows.
        gPanel.add(new TitledPanel(getTabbedPane(), selectionString),
                   gb);
        /*******   Construct Port panel with portField and titled    *******/
        portField = new FixedTextField(5, 1024);
        portField.setToolTipText("Enter/Drag port number");
        // Drops onto the port field reach drop(); they match neither the SID nor the DID target,
        // so they fall through to super.drop.
        DropTarget target = new DropTarget(portField,
                                           DnDConstants.ACTION_COPY_OR_MOVE, this, true);
        target.setActive(true);

        gb.weighty = 0.0;
        gb.weightx = 0.0;
        gb.fill = GridBagConstraints.NONE;
        gb.gridx = 2;
        gb.gridy = 0;
        gb.gridheight = 1;
        gb.insets = new Insets(5, 3, 0, 0);
        gb.gridwidth = 1;
        gb.anchor = GridBagConstraints.NORTHWEST;
        dummyPanel = new JPanel(new GridBagLayout());
        GridBagConstraints gb1 = new GridBagConstraints();
        gb1.gridx = 0;
        gb1.gridy = 0;
        gb1.gridheight = 1;
        gb1.gridwidth = 1;
        gb1.insets = new Insets(3, 4, 2, 0);
        gb1.anchor = GridBagConstraints.WEST;
        if (isSwitchChassisBased) {
            dummyPanel.add(new JLabel("Slot/Port Number"), gb1);
        }
        else {
            dummyPanel.add(new JLabel("Port Number"), gb1);
        }
        JPanel portFieldPnl = new JPanel(new FlowLayout());
        portFieldPnl.add(portField);
        gb1.gridx = 1;
        gb1.gridy = 0;
        gb1.gridheight = 1;
        gb1.gridwidth = 1;
        gb1.insets = new Insets(2, 15, 2, 0);
        gb1.anchor = GridBagConstraints.WEST;
        dummyPanel.add(portFieldPnl, gb1);
        JPanel pnl = new JPanel(new BorderLayout());
        pnl.add(dummyPanel, BorderLayout.WEST);
        gPanel.add(new TitledPanel(pnl, portString+"                                      ") , gb);
        /*******   EE monitor retrieve button   *******/
        retrieveBtn = new JButton(RETRIEVESTR);
        retrieveBtn.setToolTipText("Retrieve preset EE monitor(s) for this port");
        retrieveBtn.addActionListener(this);
        gb.gridx = 3;
        gb.gridy = 1;
        gb.gridheight = 1;
        gb.gridwidth = 1;
        gb.insets = new Insets(0, 0, 0, 2);
        gb.anchor = GridBagConstraints.NORTHEAST;
        gPanel.add(retrieveBtn, gb);
        /*******   Construct SID DID table with its titled panel   *******/
        eeMonitor_Model = new EEMonitorModel();
        eeMonitor_Table = new EEMonitorTable(eeMonitor_Model);
        gb.insets = new Insets(0, 0, 0, 2);
        gb.gridx = 2;
        gb.gridy = 2;
        gb.gridheight = 1;
        gb.gridwidth = 2;
        gb.weighty = 1.0;
        gb.weightx = .5;
        gb.fill = GridBagConstraints.BOTH;
        JPanel tblPanel = new JPanel(new BorderLayout());
        eeMonitor_Table.getSelectionModel().setSelectionMode(
            ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        ListSelectionModel rowSM = eeMonitor_Table.getSelectionModel();
        // Select is enabled only while at least one table row is selected. selectBtn is assigned
        // further down, but this listener runs only on later selection changes, so the field is
        // set by then.
        rowSM.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                ListSelectionModel lsm = (ListSelectionModel) e.getSource();
                if (lsm.isSelectionEmpty()) {
                    selectBtn.setEnabled(false);
                }
                else {
                    selectBtn.setEnabled(true);
                }
            }
        });
        eeMonitor_TableTitle = new JLabel(
            "Current EE monitors set for selected port");
        // The titled panel copies the label text. Retrieve therefore updates both the label and
        // the panel title.
        tableTitlePanel = new TitledPanel(eeMonitor_Table.getTableWithCustomHeader(), eeMonitor_TableTitle.getText()) ;
        tblPanel.add(tableTitlePanel, BorderLayout.CENTER);
        gPanel.add(tblPanel, gb);
        sid_Btn = new JButton(SIDBTNSTR);
        did_Btn = new JButton(DIDBTNSTR);
        sid_Btn.setToolTipText("Add selected SID number");
        did_Btn.setToolTipText("Add selected DID number");
        // Both Add buttons start disabled and are enabled by valueChanged only once a tree node
        // carrying an ID is selected.
        sid_Btn.setEnabled(false);
        did_Btn.setEnabled(false);
        sid_Btn.addActionListener(this);
        did_Btn.addActionListener(this);
        /*******   Construct SID panel with sidField and titled border   *******/
        gb.weighty = 0.0;
        gb.insets = new Insets(0, 0, 0, 0);
        gb.anchor = GridBagConstraints.NORTHWEST;
        gb.fill = GridBagConstraints.NONE;
        gb.gridx = 1;
        gb.gridy = 4;
        gb.gridheight = 1;
        gb.gridwidth = 1;
        gPanel.add(sid_Btn, gb);
        gb.gridx = 1;
        gb.gridy = 5;
        gb.gridheight = 1;
        gb.gridwidth = 1;
        gb.anchor = GridBagConstraints.NORTHWEST;
        gPanel.add(did_Btn, gb);

        sid_Field = new FixedTextField(6, 2048);
        sid_Field.setToolTipText("Select from the list and append an Alpa to the selection.");
        // Uses the two-argument DropTarget, so the default actions apply; drop() still accepts
        // with COPY_OR_MOVE.
        sid_Target = new DropTarget(sid_Field, this);
        sid_Target.setActive(true);
        gb.weighty = 0.0;
        gb.weightx = 0.0;
        gb.fill = GridBagConstraints.NONE;
        gb.gridx = 2;
        gb.gridy = 4;
        gb.gridheight = 1;
        gb.gridwidth = 1;
        gb.insets = new Insets(0, 3, 3, 0);
        gb.anchor = GridBagConstraints.NORTHWEST;
        JPanel siddidPanel = new JPanel(new GridBagLayout());
        gb1 = new GridBagConstraints();
        gb1.gridx = 0;
        gb1.gridy = 0;
        gb1.gridheight = 1;
        gb1.gridwidth = 1;
        gb1.insets = new Insets(2, 4, 2, 0);
        gb1.anchor = GridBagConstraints.WEST;
        siddidPanel.add(new JLabel("SID Number"), gb1);
        JPanel siddidFieldPnl = new JPanel(new FlowLayout());
        siddidFieldPnl.add(sid_Field);
        gb1.gridx = 1;
        gb1.gridy = 0;
        gb1.gridheight = 1;
        gb1.gridwidth = 1;
        gb1.insets = new Insets(2, 15, 2, 0);
        gb1.anchor = GridBagConstraints.WEST;
        siddidPanel.add(siddidFieldPnl, gb1);
        pnl = new JPanel(new BorderLayout());
        pnl.add(siddidPanel, BorderLayout.WEST);
        gPanel.add(new TitledPanel(pnl, "Enter/drag SID number(Hex)                               "), gb);
        /*******   Construct DID panel with didField and titled border   *******/
        did_Field = new FixedTextField(6, 2048);
        did_Field.setToolTipText("Select from the list and append an Alpa to the selection.");
        did_Target = new DropTarget(did_Field, this);
        did_Target.setActive(true);
        gb.gridx = 2;
        gb.gridy = 5;
        gb.gridheight = 1;
        gb.gridwidth = 1;
        gb.anchor = GridBagConstraints.NORTHWEST;
        siddidPanel = new JPanel(new GridBagLayout());
        gb1 = new GridBagConstraints();
        gb1.gridx = 0;
        gb1.gridy = 0;
        gb1.gridheight = 1;
        gb1.gridwidth = 1;
        gb1.insets = new Insets(3, 4, 2, 0);
        gb1.anchor = GridBagConstraints.WEST;
        siddidPanel.add(new JLabel("DID Number"), gb1);
        siddidFieldPnl = new JPanel(new FlowLayout());
        siddidFieldPnl.add(did_Field);
        gb1.gridx = 1;
        gb1.gridy = 0;
        gb1.gridheight = 1;
        gb1.gridwidth = 1;
        gb1.insets = new Insets(2, 15, 2, 0);
        gb1.anchor = GridBagConstraints.WEST;
        siddidPanel.add(siddidFieldPnl, gb1);
        pnl = new JPanel(new BorderLayout());
        pnl.add(siddidPanel, BorderLayout.WEST);
        gPanel.add(new TitledPanel(pnl, "Enter/drag DID number(Hex)                               "), gb);

        /*******   Select button   *******/
        selectBtn = new JButton(SELECTBTNSTR);
        selectBtn.setToolTipText("Preset EE monitor(s) selected from the table to launch");
        selectBtn.addActionListener(this);
        selectBtn.setEnabled(false);
        gb.gridx = 3;
        gb.gridy = 3;
        gb.gridheight = 1;
        gb.insets = new Insets(0, 0, 0, 2);
        gb.gridwidth = 1;
        gb.anchor = GridBagConstraints.NORTHEAST;
        gPanel.add(selectBtn, gb);

        return gPanel;
    }

    private void initComponentState() {
    }

    /**
     * Port-tree hook for the superclass; this dialog fills it with the fabric layout.
     */
    protected void buildTree(DefaultMutableTreeNode root, DefaultTreeModel model) throws SwitchException{
            buildFabricTree(root, model);
    }



    /**
     * Gives fabricInfo a one-element switch array. When loadFabric is true and fabricInfo is
     * non-null, the element is the switch from AdvSwitchFactory.getSwitch(false); otherwise the
     * element stays null. The array itself is never null, so the setSwitchArray call always runs.
     */
    private void setSwitchArray(FabricInfo fabricInfo, boolean loadFabric) throws SwitchException{
						Switch switchArray[] = new Switch [1];

        if (loadFabric && fabricInfo != null) {
            switchArray[0] = AdvSwitchFactory.getInstance().getSwitch(false);
        }
        if(switchArray != null)
            fabricInfo.setSwitchArray(switchArray, loadFabric);
    }

    /**
     * Adds one node per switch, sorted by ascending domain ID and labelled "Domain_<id>(<name>)".
     * Slots with a negative number are skipped. A populated slot with a nonzero number gets its
     * own "Slot<n>" node, so slot 3 yields "Slot3" under its switch. Ports of slot 0 or of an
     * unpopulated slot hang directly under the switch node. buildTreeLeaves adds the port leaves.
     */
    protected void buildFabricTree(DefaultMutableTreeNode root, DefaultTreeModel model) throws SwitchException {

        setSwitchArray(fabricInfo, true);
        Switch [] switchArray = fabricInfo.getSwitchArray();
                if(switchArray == null) return;
        // The wait cursor is reset only after the loop completes normally.
        setCursor(new Cursor(Cursor.WAIT_CURSOR));
        sortDomainId comp = new sortDomainId() ;
        Arrays.sort(switchArray, comp);
        int size = switchArray.length;
        for (int i=0; i < size; ++i) {
            Switch sw = switchArray[i];
            // Each switch is linked back to the shared fabricInfo before its slots and ports are
            // read.
            sw.setFabricInfo(fabricInfo);
            String cnodeString = "Domain_" + sw.getDomainId() + "(" + sw.getSwitchName() + ")";
            DefaultMutableTreeNode cNode  = addTreeNode(model, root, cnodeString);
            Slot[] slots = sw.getSlots();
            for(int j=0; j<=slots.length-1; j++) {
                if(slots[j].getSlotNumber() < 0)
                    continue;
                DefaultMutableTreeNode gNode = cNode;
                if(slots[j].isPopulated() && slots[j].getSlotNumber() != 0){
                  String gnodeString="Slot" + slots[j].getSlotNumber();
                  gNode = addTreeNode(model, cNode, gnodeString);
                }
                Port[] portList = slots[j].getPorts();
                if(portList != null) {
                    for(int k=0; k<portList.length; k++) {
                        buildTreeLeaves(sw, gNode, model, portList[k]);
                    }
                }

            }
        }
                setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
 }

    /**
     * Adds a switch node and, under it, one node per name-server entry for its domain, looked up
     * by the domain ID as a string. If there are no entries (null), the switch node is still added
     * but gets no children. Unknown switches are labelled "Domain_<id>(Unknown Switch: <name>)".
     */
    protected void buildSwitchPIDTree(Switch sw, DefaultMutableTreeNode root,
                                                                                     DefaultTreeModel model, boolean isUnknownSwitch) {

            String cnodeString = "Domain_" + sw.getDomainId();
                        if (isUnknownSwitch) {
                            cnodeString += ("(" + "Unknown Switch" +": "+sw.getSwitchName()+")");
                        }else{
                            cnodeString += ("(" + sw.getSwitchName()+")");
                        }
            DefaultMutableTreeNode cNode= addTreeNode(model, root, cnodeString);
            ArrayList nsdata = nameServerInfo.getNsData(""+sw.getDomainId());

            if(nsdata == null) return;
            int size = nsdata.size();
                for (int i = 0; i < size; ++i) {
                    ArrayList ns = (ArrayList)nsdata.get(i);
                    String nsString = getNsString(ns);

                    addTreeNode(model, cNode, nsString);
                }
        }

    /**
     * Formats a name-server row as "Id(<element 2>)" followed by element 6, so "010200" and "x"
     * give "Id(010200)x". The "Id(" prefix is what getSelectedSidDid later parses. Any failure,
     * such as a row shorter than seven elements or a non-String at index 2, yields "", and such a
     * node never offers an ID.
     */
    protected String getNsString(ArrayList ns) {

            try {
                String nsString = "Id" + "(" + (String)ns.get(2) + ")";
                nsString += ns.get(6);
                                return nsString;
                        }catch (Exception e) {
                            return "";
                        }
        }

    /**
     * Always returns an empty string for any port.
     */
    protected String getTrunkingString(int port) {
                return "";
        }

        /**
         * Enables both Add buttons exactly when the event's path ends in a node whose text carries
         * an ID, and disables them otherwise.
         */
        public void valueChanged(TreeSelectionEvent e) {
                TreePath tp = e.getPath();
                String selection = getSelectedSidDid(tp);
                if(selection == null) {
                        sid_Btn.setEnabled(false);
                        did_Btn.setEnabled(false);
                }else {
                        sid_Btn.setEnabled(true);
                        did_Btn.setEnabled(true);
                }
        }

        /**
         * Extracts the text between "Id(" and the first ")" of the node's label, so "Id(010200)x"
         * gives "010200". A null path or a label missing either marker yields null.
         */
        private String getSelectedSidDid(TreePath tp) {
                if (tp == null) {
                        return null;
                }
                String s = tp.getLastPathComponent().toString();
                int loc = s.indexOf("Id(");
                int loc1 = s.indexOf(")");
                if(loc>=0 && loc1>=0) {
                        String pid = s.substring(loc+3, loc1);
                        return pid;
                } else {
                        return null;
                }
        }

        /**
         * Tab index 0 is the Ports tree and any other index is All Devices, matching the order in
         * getTabbedPane. The chosen field is overwritten, not appended to. With no usable
         * selection the field is left unchanged.
         */
        protected void addSidDid(boolean setSid) {
                String selection= null;
                if(tabPane.getSelectedIndex() == 0)
                    selection = getSelectedSidDid(portTree.getSelectionPath());
                else
                    selection = getSelectedSidDid(treeAllDevices.getSelectionPath());
                if(selection == null)
                        return;
                if(setSid) {
                        sid_Field.setText(selection);
                }else {
                        did_Field.setText(selection);
                }
        }

    /**
     * Fills portField from the selected tree node. When the switch has GigE ports and tabbedPane
     * exists, it reads fcTree (tab 0) or gigeTree; otherwise it reads portTree. Non-port nodes are
     * ignored. Chassis switches get "slot,port" (slot 2 port 5 gives "2,5") or "slot,G-port";
     * others get "port" or "G-port".
     */
    protected void addPort() {
        DefaultMutableTreeNode selectedNode = null;
       if(switchObj.hasGigePortsFab() && tabbedPane != null) {
           if(tabbedPane.getSelectedIndex() == 0)
               selectedNode = (DefaultMutableTreeNode) fcTree.getLastSelectedPathComponent();
           else
               selectedNode = (DefaultMutableTreeNode) gigeTree.getLastSelectedPathComponent();
             }
             else
                 selectedNode = (DefaultMutableTreeNode) portTree.getLastSelectedPathComponent();
            Object selectedObj = selectedNode.getUserObject();
            if(!(selectedObj instanceof Port) &&
                    !(selectedObj instanceof GigEPort))
                return;

            if(isSwitchChassisBased) {
                 if(selectedObj instanceof GigEPort) {
                 GigEPort selectedPort = (GigEPort) selectedObj;
               portField.setText(selectedPort.getSlotNumber() + "," +
                                 "G-" + selectedPort.getPortNumber());
            }
                else {
                      Port selectedPort = (Port) selectedObj;
                portField.setText(""+selectedPort.getSlot().getSlotNumber()+","
                                  +selectedPort.getPortNumber());
            }
        }
        else {
             if(selectedObj instanceof GigEPort) {
                      GigEPort selectedPort = (GigEPort) selectedObj;
                portField.setText( "G-"     +
                                 selectedPort.getPortNumber());
            }
                else {
                     Port selectedPort = (Port) selectedObj;
                portField.setText(""+selectedPort.getPortNumber());
            }
        }
    }

        /**
         * The dropped data is never read. The value comes from the current selection of the active
         * tree via addSidDid, so a drop works only because dragging starts by selecting the node.
         */
        public void drop(DropTargetDropEvent e) {
                if(e.getDropTargetContext().getDropTarget() == sid_Target) {
                        e.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
                        addSidDid(true);
                }else if(e.getDropTargetContext().getDropTarget() == did_Target) {
                        e.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
                        addSidDid(false);
                }else {
                        super.drop(e);
                }
        }

        /**
         * Accepts exactly six characters that PerfMonUtil.getInt reads, as radix 16 with fallback
         * -1, to a non-negative number: "010200" passes, "10200" fails on length. A SID unknown to
         * the name server needs a Yes to proceed. On success sidsVec is reduced to this one SID,
         * which the OK handler then reads at index 0.
         */
        public boolean isSidValid() {
                String sidStr = sid_Field.getText();
                if(sidStr.length()==6 && PerfMonUtil.getInt(sidStr,16,-1)>= 0) {
                        if (!nameServerInfo.isPidInNsTable(sidStr)) {
                                String msgStr = "The SID is not associated with any devices." +
                                                                                "Do you still want to use this SID?\n";
                                int reply = JOptionPane.showConfirmDialog(this, msgStr, "Confirm SID input",
                                                                                                                      JOptionPane.YES_NO_OPTION,
                                                                                                                      JOptionPane.QUESTION_MESSAGE);
                                if(reply != JOptionPane.YES_OPTION) {
                                        sid_Field.requestFocus();
                                        return false;
                                }
                        }
                        sidsVec.clear();
                        sidsVec.add(sid_Field.getText());
                        return true;
                }else {
                        String msgStr = "SID should be a 6 digit Hex number.";
                        JOptionPane.showMessageDialog(this, msgStr, "Error",JOptionPane.ERROR_MESSAGE);
                        sid_Field.requestFocus();
                        return false;
                }
        }

        /**
         * Same checks as isSidValid, applied to the DID field. On success didsVec is reduced to
         * this single DID.
         */
        public boolean isDidValid() {
                String didStr = did_Field.getText();
                if(didStr.length()==6 && PerfMonUtil.getInt(didStr,16,-1) >= 0) {
                        if (!nameServerInfo.isPidInNsTable(didStr)) {
                                String msgStr = "The DID is not associated with any devices." +
                                                                                "Do you still want to use this DID?\n";
                                int reply = JOptionPane.showConfirmDialog(this, msgStr, "Confirm DID input",
                                                                                                                      JOptionPane.YES_NO_OPTION,
                                                                                                                      JOptionPane.QUESTION_MESSAGE);
                                if(reply != JOptionPane.YES_OPTION) {
                                        did_Field.requestFocus();
                                        return false;
                                }
                        }
                        didsVec.clear();
                        didsVec.add(did_Field.getText());
                        return true;
                }else {
                        String msgStr = "DID should be a 6 digit Hex number.";
                        JOptionPane.showMessageDialog(this, msgStr, "Error",JOptionPane.ERROR_MESSAGE);
                        did_Field.requestFocus();
                        return false;
                }
        }

        /**
         * Rejects in a fixed order: first a port with TopTalker enabled, then a SID equal to the
         * DID ignoring case. If neither ID is seen on the port, the user must confirm. The
         * name-server lookup uses the user port number, while the message shows getPortNumber.
         */
        protected boolean confirmSidDid() {
            int realport = portObj.getUserPortNumber();
        String tempStr = "Port "+portObj.getPortNumber();
                if (isSwitchChassisBased) {
                     tempStr += (" on Slot "+portObj.getSlot().getSlotNumber());
                }
                       if(portObj.isTopTalkerEnabled()) {
                            JOptionPane.showMessageDialog(this, tempStr+
                                                         " of the current switch is having TopTalker Enabled.",
                                                          "Error",JOptionPane.ERROR_MESSAGE);
                            return false;
                        }
                tempStr += " of the current switch does not contain the selected Did or Sid.\n" +
                                             "Do you still want to configure this port?\n";
            if(sid_Field.getText().equalsIgnoreCase(did_Field.getText())) {
                JOptionPane.showMessageDialog( this,"Source and Destination Devices cannot be  the same.",
                                               "Message", JOptionPane.INFORMATION_MESSAGE);
                return false;
            }
            if(!nameServerInfo.hasPidOnPort(switchObj.getDomainId(),
                                            realport,
                                            sid_Field.getText())&&
                    !nameServerInfo.hasPidOnPort(switchObj.getDomainId(),
                                                 realport,
                                                 did_Field.getText())) {
                int reply = JOptionPane.showConfirmDialog(this, tempStr,
                                                          "Confirm Port input", JOptionPane.YES_NO_OPTION,
                                                          JOptionPane.QUESTION_MESSAGE);
                if (reply != JOptionPane.YES_OPTION) {

                    return false;
                }
            }
            return true;
        }

        public String getSidString() {
                return sid_Field.getText();
        }

        public String getDidString() {
                return did_Field.getText();
        }

    /**
     * Needs refsVec to have an entry, set by OK, a multi-row Select or setRef; on an empty Vector,
     * get(0) throws.
     */
    public String getSidDidRef() {
        return (String)refsVec.get(0);
    }

    /**
     * Returns a new array, so callers cannot change sidsVec through it.
     */
    public String[] getSidStrings() {
        String[] sidArrays = new String[sidsVec.size()];
        sidsVec.copyInto(sidArrays);
        return sidArrays;
    }

    public String[] getDidStrings() {
        String[] didArrays = new String[didsVec.size()];
        didsVec.copyInto(didArrays);
        return didArrays;
    }

    public String[] getSidDidRefs() {
        String[] refArrays = new String[refsVec.size()];
        refsVec.copyInto(refArrays);
        return refArrays;
    }

        public void setSid(String sidStr) {
                sid_Field.setText(sidStr);
        }

        public void setDid(String didStr) {
                did_Field.setText(didStr);
        }

    /**
     * Replaces every stored reference with this single one.
     */
    public void setRef(String refStr) {
        refsVec.clear();
        refsVec.add(refStr);
    }


        /**
         * Dispatches on the action command, which for these buttons is their label. "OK" is not
         * created here and is handled only in this branch.
         */
        public void actionPerformed(ActionEvent e) {
                String cmd= e.getActionCommand();
                Debug.print(cmd);
                if(cmd.equals(SIDBTNSTR)) {
                        addSidDid(true);
                }else if(cmd.equals(DIDBTNSTR)) {
                        addSidDid(false);
                }else if(cmd.equals("OK")){
                        // The && chain stops at the first failure. isSidValid and isDidValid must
                        // succeed before getRef runs, because they are what put the single entries
                        // into sidsVec and didsVec that get(0) reads. getRef gives null when the
                        // pair is not among the retrieved monitors, and that null is then stored.
                        if(isPortValid() && confirmPort() && isSidValid() && isDidValid()
                                 && confirmSidDid()) {
                                isValidated = true;
                             refsVec.clear();
                             refsVec.add(eeMonitor_Model.getRef((String)sidsVec.get(0),
                                                                (String)didsVec.get(0)));
                             // The dialog is disposed before the listener is notified, so the
                             // listener reads the results through the getters once the dialog has
                             // closed.
                             dispose();
                             plistener.perfActionPerformed();
                        }
                }else if(cmd.equals(SELECTBTNSTR)) {
                     int [] rows = eeMonitor_Table.getSelectedRows();
                     if(rows.length < 1){
                       return;
                     } else if(rows.length == 1){
                       String sidStr =
                           eeMonitor_Model.getSidAtRow(rows[0]);
                       String didStr =
                           eeMonitor_Model.getDidAtRow(rows[0]);
                       if(sidStr != null && didStr != null) {
                        setSid(sidStr);
                        setDid(didStr);
                       }
                     } else {
                         // The vectors are cleared before the graph-count check, so a rejected
                         // multi-select leaves them empty rather than stale.
                         sidsVec.clear();
                         didsVec.clear();
                         refsVec.clear();
                         if(!isGraphCountValid(rows.length)) return;
                         for (int i = 0; i < rows.length; i++) {
                           sidsVec.add(eeMonitor_Model.getSidAtRow(rows[i]));
                           didsVec.add(eeMonitor_Model.getDidAtRow(rows[i]));
                           // The row's SID and DID are read again from the model to look up the
                           // reference, keeping index i aligned across all three vectors.
                           refsVec.add(
                               eeMonitor_Model.getRef(eeMonitor_Model.getSidAtRow(rows[i]),
                                                      eeMonitor_Model.getDidAtRow(rows[i])));
                     }
                     if(isPortValid() && confirmSidDidSelections())
                     {
                         isValidated = true;
                                 dispose();
                                 plistener.perfActionPerformed();
                        }
                   }
                }else if(cmd.equals(RETRIEVESTR)) {
                        // Requires a valid port and no TopTalker, then loads that port's monitors
                        // into the table and retitles it. This error message always names the
                        // slot, unlike the one in confirmSidDid.
                        if(isPortValid()) {
                         if (portObj.isTopTalkerEnabled()) {
                                            String tempStr = "Port "+portObj.getPortNumber();
                                            tempStr += (" on Slot "+portObj.getSlot().getSlotNumber());
                                            JOptionPane.showMessageDialog(this, tempStr+
                                                                          " of the current switch is having TopTalker Enabled.",
                                                                          "Error",JOptionPane.ERROR_MESSAGE);
                                            return;
                         }
                             eeMonitor_Model.setPort(portObj);

                             eeMonitor_TableTitle.setText(
                                 "Current EE monitors set for " +
                                                          portObj.toRightTreeNodeString());
                             tableTitlePanel.setTitle(eeMonitor_TableTitle.getText());
                        }
                }else {
                        super.actionPerformed(e);
                }
        }

        public void selectAllEPorts() {
        }

        public void selectAllFPorts() {
        }

        /**
         * Rejects when open graphs plus new ones exceed 8: 6 open plus 3 new is 9 and is refused,
         * while 6 plus 2 is allowed. It casts context to PerfFrame.
         */
        private boolean isGraphCountValid(int newGraphCnt) {
                PerfFrame pf = (PerfFrame)context;
                int openGraphCnt = pf.getOpenGraphSize();
                String msg=
                                         "You can only display a maximum of 8 performance \n" +
                                         "graphs simultaneously. In order to add " +newGraphCnt +
                                         " new ones,\nplease close some existing graphs.";
                if(openGraphCnt + newGraphCnt> 8){
                        pf.showException(this,msg);
                        return false;
                }
                return true;
        }

        /**
         * Returns false when the vectors are empty or differ in length. It then asks the user to
         * confirm every pair, breaking the line after each third pair and after the last one, so
         * four pairs give "(a, b), (c, d), (e, f)" on one line and "(g, h)" on the next.
         */
        private boolean confirmSidDidSelections(){
                        int monitorCnt = sidsVec.size();
                        if (monitorCnt<=0 ||
                                (didsVec.size()!=monitorCnt) ||
                                (refsVec.size()!=monitorCnt)) {
                                        return false;
                                }
                        String monitorMsg ="You've selected to monitor traffics on";
                    if(isSwitchChassisBased)
                        monitorMsg += (" slot"+ getSlot().getSlotNumber()+
                                       "/port"+getPort().getPortNumber() +" for the\n"+
                                       "following (SID, DID) pairs:\n\n");
                    else
                        monitorMsg += (" port "+ getPort().getPortNumber()+" for the following\n" +
                                        "(SID, DID) pairs:\n\n");
                        // three pairs per line
                        for(int i=0;i<monitorCnt;++i) {
                                        String tmp = "("+(String)sidsVec.get(i)+", "+(String)didsVec.get(i)+")";
                                        if(i==(monitorCnt-1) || (i%3)==2)
                                                        monitorMsg += (tmp+"\n");
                                        else
                                                        monitorMsg += (tmp+", ");
                        }
                        monitorMsg +=("\n"+monitorCnt+ " SID/DID Performance Graphs will be opened. Do you want\n"+
                                                                        "to continue?\n");
                        if(JOptionPane.YES_OPTION == JOptionPane.showConfirmDialog(this,monitorMsg,
                                                                "Confirm SID/DID Selections", JOptionPane.YES_NO_OPTION,
                                                                JOptionPane.QUESTION_MESSAGE)) {
                        return true;
                        }
                        return false;
        }

  /**
   * Sorted table for the EE monitor model; a double click runs the same Select path as the button.
   */
  private class EEMonitorTable extends BSortedTable{

    public EEMonitorTable(TableModel eeMonitor_Model){
        super(eeMonitor_Model,0,1,true,true);

        setToolTipText("Double click to select Source ID & Destination ID");
      addMouseListener(new MouseAdapter() {
        public void mouseClicked(MouseEvent e) {

          if (e.getClickCount() == 2)
          {

            // Routes through selectBtn so double click and button click share one handler and its
            // enabled state.
            selectBtn.doClick();
          }
        }
      }
          );
    }
  }

  /**
   * Table model of the EE monitors on one port: Source ID in column 0, Destination ID in column 1.
   * refMap indexes the same monitors by "sid:did" so getRef can map a pair back to its reference.
   */
  private class EEMonitorModel extends AbstractTableModel {

    private EEMonitorRefClient refClient;
    private String []headers = new String[]{"Source ID","Destination ID"};
    private ArrayList monList = new ArrayList();
    private HashMap refMap = new HashMap();
    /**
     * The port whose monitors are shown; null means an empty table.
     */
    private Port port;

    public EEMonitorModel(){
      this.refClient = new EEMonitorRefClient(context) ;
    }

    /**
     * A null port clears the list; any other port reloads from refClient. Either way, listeners
     * are told that all data changed.
     */
    public void setPort(Port pt){
      this.port = pt;
      if(this.port == null) {
        clearCurrentEEMonitors();
      } else {
        loadCurrentEEMonitors();
      }
      this.fireTableDataChanged();
    }

    /**
     * The argument is ignored; the method returns the stored port.
     */
    public Port getPort(Port pt){
      return this.port;
    }

    private void clearCurrentEEMonitors(){
      this.monList.clear();
      this.refMap.clear();
    }

    /**
     * On a failed fetch the list becomes empty, an error dialog appears, and refMap stays cleared.
     * Otherwise each monitor is keyed as "sid:did", for example "010200:010300". If two monitors
     * share a pair, the later one wins.
     */
    private void loadCurrentEEMonitors(){
      this.refMap.clear();
      try{
          this.monList = this.refClient.getEEMonitors(port);
      } catch (Exception e){
        this.monList = new ArrayList();
        e.printStackTrace();

                    JOptionPane.showMessageDialog(SidDidDlg.this, e.getMessage(),
                                                  "Error", JOptionPane.ERROR_MESSAGE);
                    return;
      }
      Iterator it = this.monList.iterator();
      while(it.hasNext()){
        EEMonitor mon = (EEMonitor)it.next();
        this.refMap.put( mon.getSid() + ":" + mon.getDid(),
                         mon);
      }
    }

    /**
     * Returns null when either ID is null or the pair was not loaded for the current port.
     */
    public String getRef(String sid, String did){
      if(sid == null || did == null){
        return null;
      }
      String key = sid + ":" + did;
      if(this.refMap.containsKey(key)){
        return ( (EEMonitor) this.refMap.get(key)).getRef();
      }
      return null;
    }

    /**
     * Rows at or past the end of the list return null instead of throwing.
     */
    public String getSidAtRow(int row){
      if(row < this.monList.size()){
        return ( (EEMonitor) this.monList.get(row)).getSid();
      }
      return null;
    }

    public String getDidAtRow(int row){
      if(row < this.monList.size()){
        return ( (EEMonitor) this.monList.get(row)).getDid();
      }
      return null;
    }

    public String getColumnName(int col) {
      return this.headers[col];
    }

    public int getColumnCount() {
      return this.headers.length;
    }

    public int getRowCount() {
      return this.monList!=null?
          this.monList.size():
          0;
    }

    /**
     * Cells outside the list or any column other than 0 or 1 show an empty string.
     */
    public Object getValueAt(int row, int col) {
      Object ret = new String("");
      switch (col) {
        case 0: {
          if(this.monList != null &&
             row < this.monList.size()){
            ret = ( (EEMonitor) this.monList.get(row)).getSid();
          }
          break;
        }
        case 1: {
          if(this.monList != null &&
             row < this.monList.size()){
            ret = ( (EEMonitor) this.monList.get(row)).getDid();
     }
          break;
        }
      }
      return ret;
    }

  }


        /**
         * The tab order fixes the indexes that addSidDid tests: 0 is the port tree and 1 is All
         * Devices. The Ports tab opens first.
         */
        private JTabbedPane getTabbedPane() {
                tabPane = new JTabbedPane();
                tabPane.addTab(FABRICPORTS,portTree.getTreeWithCustomHeader());
                tabPane.addTab(ALLDEVICES,treeAllDevices.getTreeWithCustomHeader());
                tabPane.setSelectedIndex(0);
                tabPane.setBounds(5,65,210,350);
                return tabPane;
        }

    /*
     * For  "All Devices" tab
     */
    protected void buildTreeAllDevices(DefaultMutableTreeNode root, DefaultTreeModel model) throws Exception {
            // Adds each device string from swData, in list order, as a child of the root. Only
            // strings containing "Id(" and ")" later yield a SID/DID on selection.
            ArrayList alAllDevices =swData.getAllDevices();
            for (int deviceCount = 0; deviceCount < alAllDevices.size(); deviceCount++) {
                String device = (String) alAllDevices.get(deviceCount);
                addTreeNode(model, root, device);
            }
    }
    /**
     * Orders switches by ascending domain ID, so domains 3, 1, 2 are listed as 1, 2, 3.
     */
    class sortDomainId implements Comparator {
        public int compare(Object o1, Object o2) {
                Switch sw1 = (Switch) o1;
                Switch sw2 = (Switch) o2;
                return (new Integer(sw1.getDomainId())).compareTo(
                    new Integer(sw2.getDomainId()));
        }
    }
}
