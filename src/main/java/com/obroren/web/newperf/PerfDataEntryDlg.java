/*
 * Builds a modal dialog where the user picks one switch port for a performance graph, either by
 * typing it or by dragging it from a port tree. construct reads name-server, fabric and trunking
 * data from the context's SwitchData and resolves the current switch. createMainPanel then uses
 * that data to show one tree of ports, or FC and GigE tabs. On OK, the entry is parsed and checked
 * by isPortValid, confirmPortType and, for some graph types, confirmTrunking. Only after all
 * checks pass does the dialog set isValidated, close and notify the PerfListener, which can then
 * read getSlot, getPort or getGigePort.
 */
package com.obroren.web.newperf;

import com.obroren.common.ui.dialog.BOkCancelApplyDialog;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.common.ui.resource.CommonImageManager;
import com.obroren.common.ui.resource.IImageManager;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.FabricInfo;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.Switch.Slot;
import com.obroren.dm.Switch.Switch;
import com.obroren.web.common.SwitchException;
import com.obroren.web.common.gui.tree.SortableTree;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * The dialog is its own DropTargetListener, so a tree node dropped on the port field ends in drop,
 * which fills the field through addPort.
 */
public class PerfDataEntryDlg extends BOkCancelApplyDialog implements PerfConstants, ActionListener, DropTargetListener {

    /**
     * Holds the user's entry: "slot,port" on chassis switches or "port" otherwise, with a "G-"
     * prefix on the port for GigE. isPortValid parses it; addPort, setPortField and setErrorMsg
     * write it.
     */
    protected FixedTextField portField;
    /**
     * Index into REPORT_TITLE. It decides whether Apply is shown, whether tabs are built, whether
     * blade 36 ports are trimmed and which confirmations OK runs. isPortValid may swap it for a
     * GigE entry.
     */
    protected int graphType;
    protected Switch switchObj;
    protected JLabel portListLabel, portEnterLabel;
    /**
     * Set by isPortValid for FC entries. confirmPortType and confirmTrunking reset it to null when
     * the user declines or is pointed at a trunk master port.
     */
    protected Port portObj = null;
    /**
     * Set by isPortValid when the entry carries the "G-" prefix.
     */
    protected GigEPort gigePortObj = null;
    protected SwitchData swData;
    protected NsInfo nameServerInfo;
    protected FabricInfo fabricInfo;
    /**
     * Trunking data keyed by Port with PerfTrunkData values. It supplies the extra text on port
     * nodes and the member-to-master lookup in confirmTrunking.
     */
    protected HashMap trunkMap;
    protected PerfContext context;

    protected PerfListener plistener;
    /**
     * Becomes true only in okButtonHandler, once every check has passed; Cancel and Escape leave
     * it false.
     */
    protected boolean isValidated = false;
    /**
     * Chooses between the "slot,port" and "port" formats for labels, parsing, field text and
     * messages.
     */
    protected boolean isSwitchChassisBased = true;
    protected JTabbedPane tabPane;
    /**
     * Non-null only when the FC and GigE tabs were built; addPort and getTreeModel test it to
     * decide which tree is showing.
     */
    protected JTabbedPane tabbedPane = null;
    /**
     * portTree is used when there are no tabs; fcTree and gigeTree are used when the tabs are
     * built.
     */
    protected SortableTree portTree, fcTree, gigeTree, treeAllDevices;
    protected BPanel panel = null;
    protected TitledPanel portEnterTitPnl = null, selectionListTitPnl = null;
    private JPanel  fcPanel = null,
                    gigePanel = null;
    private ImageIcon slotIcon = null;
    private ImageIcon deviceIcon = null;
    private Icon uPortIcon = null;
    private ImageIcon ePortIcon = null;
    private ImageIcon fPortIcon = null;
    private ImageIcon flPortIcon = null;
    private Icon  chassisSwitchIcon = null;
    private Icon  pizzaBoxSwitchIcon = null;
    private ImageIcon deviceRootIcon = null;
    private ImageIcon vePortIcon = null ;
    private ImageIcon vexPortIcon = null ;
    private ImageIcon exPortIcon = null ;
    private ImageIcon gigePortIcon = null ;
    private ImageIcon nPortIcon = null ;
    private ImageIcon taPortIcon = null;
    /**
     * Slot numbers whose blade id is 24, filled in createMainPanel. The same list object is passed
     * to every renderer, which treats ports above 15 on these slots as logical.
     */
    ArrayList marathonList = new ArrayList();
    /**
     * Whether FC and GigE tabs are wanted; createMainPanel also requires the switch to have GigE
     * ports before building them.
     */
    boolean hasTabs = false;
    /**
     * Set as a side effect of getTreeModel, so every selection method calls getTreeModel before
     * touching it.
     */
    private SortableTree selectedTree = null;
    private HashMap fTrunkMap;
    /**
     * Holds graph type 0 or 4 after a GigE entry switched it to 19 or 20. It is -1 when no switch
     * is pending, and isPortValid restores it at the start of the next call.
     */
    private int graphTypeBeforeGigE = -1;

    /**
     * Image manager to manage all images.
     */
    private IImageManager imageManager= CommonImageManager.getInstance();

    /**
     * Order matters here. Icons load first, then construct fills the switch data fields, then
     * initialize runs. The button tooltips use okButton and cancelButton from the base dialog.
     * graphtype must be a valid index into REPORT_TITLE, or setting the title throws.
     */
    public PerfDataEntryDlg(Frame f,  PerfContext context, int graphtype, boolean isEdit) throws Exception {
        super(f, true, "", 420, 280, true);
       
        loadImages();
        
        construct(context, graphtype, isEdit);

        setResizable( false );
        initialize();
        okButton.setToolTipText("Set graph for the selected port and exit this window.");
	    cancelButton.setToolTipText("Exit this dialog without changing the settings.");

        // Apply is offered only for graph types 2, 5, 7 and 8; every other type hides it.
        if (graphtype == 2 || graphtype == 5 || graphtype == 8 || graphtype == 7)
        {
            super.setApplyButtonVisible(true);

        }
        else{
            super.setApplyButtonVisible(false);
        }

        // For example, with isEdit true the title is "Edit " followed by the report title;
        // otherwise it is the report title followed by " Setup".
        if (isEdit) {
            setTitle("Edit " + PerfConstants.REPORT_TITLE[graphtype]);
        }
        else {
            setTitle(PerfConstants.REPORT_TITLE[graphtype] + " Setup");
        }
    }

    /**
     * Same steps as the Frame constructor. The owner is cast to JDialog, so any other Dialog
     * subclass throws ClassCastException here.
     */
    public PerfDataEntryDlg(Dialog d,  PerfContext context, int graphtype, boolean isEdit) throws Exception {
        super((JDialog)d, true, "", 420, 280, true);

        loadImages();
        
        construct(context, graphtype, isEdit);
        setResizable( false );
        initialize();
        okButton.setToolTipText("Set graph for the selected port and exit this window.");
	    cancelButton.setToolTipText("Exit this dialog without changing the settings.");

        if (graphtype == 2 || graphtype == 5 || graphtype == 8 || graphtype == 7)
        {
            super.setApplyButtonVisible(true);

        }
        else{
            super.setApplyButtonVisible(false);
        }

        if (isEdit) {
            setTitle("Edit " + PerfConstants.REPORT_TITLE[graphtype]);
        }
        else {
            setTitle(PerfConstants.REPORT_TITLE[graphtype] + " Setup");
        }
    }
    
     /**
      * Same as the first constructor, but the caller decides hasTabs instead of construct deriving
      * it from the graph type.
      */
     public PerfDataEntryDlg(Frame f,  PerfContext context, int graphtype, boolean isEdit, boolean hasTabs) throws Exception {
        super(f, true, "", 420, 280, true);
       
        loadImages();
        
        construct(context, graphtype, isEdit, hasTabs);

        setResizable( false );
        initialize();
        okButton.setToolTipText("Set graph for the selected port and exit this window.");
	    cancelButton.setToolTipText("Exit this dialog without changing the settings.");

        if (graphtype == 2 || graphtype == 5 || graphtype == 8 || graphtype == 7)
        {
            super.setApplyButtonVisible(true);

        }
        else{
            super.setApplyButtonVisible(false);
        }

        if (isEdit) {
            setTitle("Edit " + PerfConstants.REPORT_TITLE[graphtype]);
        }
        else {
            setTitle(PerfConstants.REPORT_TITLE[graphtype] + " Setup");
        }
    }

    /**
     * Dialog-owned variant that takes the caller's hasTabs; d must be a JDialog for the cast to
     * succeed.
     */
    public PerfDataEntryDlg(Dialog d,  PerfContext context, int graphtype, boolean isEdit, boolean hasTabs) throws Exception {
        super((JDialog)d, true, "", 420, 280, true);

        loadImages();
        
        construct(context, graphtype, isEdit, hasTabs);
        setResizable( false );
        initialize();
        okButton.setToolTipText("Set graph for the selected port and exit this window.");
	    cancelButton.setToolTipText("Exit this dialog without changing the settings.");

        if (graphtype == 2 || graphtype == 5 || graphtype == 8 || graphtype == 7)
        {
            super.setApplyButtonVisible(true);

        }
        else{
            super.setApplyButtonVisible(false);
        }

        if (isEdit) {
            setTitle("Edit " + PerfConstants.REPORT_TITLE[graphtype]);
        }
        else {
            setTitle(PerfConstants.REPORT_TITLE[graphtype] + " Setup");
        }
    }
    
    /**
     * Loads all the images required by this dialog box.
     */
    private void loadImages(){
        chassisSwitchIcon = imageManager.getIcon("devices/small/b-model_director_3.png");
        pizzaBoxSwitchIcon = imageManager.getIcon("devices/small/b-model_1u_3.png");
        
        slotIcon = new ImageIcon(Toolkit.getDefaultToolkit().getImage(PerfConstants.class.getResource("images/ob_ulyssesblade_161.gif")));
        deviceIcon = new ImageIcon(Toolkit.getDefaultToolkit().getImage(PerfConstants.class.getResource("images/ob_device_16.gif")));
        uPortIcon = imageManager.getIcon("devices/small/port_3.gif");
        ePortIcon = new ImageIcon(Toolkit.getDefaultToolkit().getImage(PerfConstants.class.getResource("images/ob_port_e_16.gif")));
        fPortIcon = new ImageIcon(Toolkit.getDefaultToolkit().getImage(PerfConstants.class.getResource("images/ob_port_f_16.gif")));
        flPortIcon = new ImageIcon(Toolkit.getDefaultToolkit().getImage(PerfConstants.class.getResource("images/ob_port_fl_16.gif")));
        deviceRootIcon = new ImageIcon(Toolkit.getDefaultToolkit().getImage(PerfConstants.class.getResource("images/ob_folder_device_16.gif")));
        taPortIcon = new ImageIcon(Toolkit.getDefaultToolkit().getImage(PerfConstants.class.getResource("images/ob_port_TA_16.gif")));
        vexPortIcon = new ImageIcon(Toolkit.getDefaultToolkit().getImage(PerfConstants.class.getResource("images/ob_port_vex_16.gif")));
        exPortIcon = new ImageIcon(Toolkit.getDefaultToolkit().getImage(PerfConstants.class.getResource("images/ob_port_ex_16.gif")));
        gigePortIcon = new ImageIcon(Toolkit.getDefaultToolkit().getImage(PerfConstants.class.getResource("images/ob_gige_port.gif")));
        nPortIcon = new ImageIcon(Toolkit.getDefaultToolkit().getImage(PerfConstants.class.getResource("images/ob_port_n_16.gif")));
    }
    /**
     * Each SwitchData getter is called with true, and the current switch is found in the fabric by
     * the context's switch domain. A failure in any getter propagates out of the constructor as an
     * exception.
     */
    private void construct(PerfContext context, int graphtype, boolean isEdit) throws Exception
	{
	    swData = context.getSwitchData();
	    this.context = context;
		graphType = graphtype;

        nameServerInfo = swData.getNsInfo(true);
        isSwitchChassisBased = swData.isSwitchChassisBased();
        fabricInfo = swData.getFabInfo(true);
        trunkMap = swData.getTrunkingInfo(true);
        // switchObj is used unchecked by every tree builder, validator and the renderer, so the
        // fabric must hold the context's domain.
        switchObj = fabricInfo.getSwitch(swData.getSwitchDomain());

        // for these graph types no GigE tabs are built
        if ((graphtype == 12) || (graphtype == 13) || (graphtype == 14) || (graphtype == 7) || (graphtype == 3))
        {
            hasTabs = false;
        }
        else{
            hasTabs = switchObj.hasGigePortsFab();
        }

	}

     /**
      * Keeps the caller's hasTabs as given. Tabs still appear only if the switch also has GigE
      * ports, because createMainPanel tests both.
      */
     private void construct(PerfContext context, int graphtype, boolean isEdit, boolean hasTabs) throws Exception
	{
	    swData = context.getSwitchData();
	    this.context = context;
		graphType = graphtype;

        nameServerInfo = swData.getNsInfo(true);
        isSwitchChassisBased = swData.isSwitchChassisBased();
        fabricInfo = swData.getFabInfo(true);
        trunkMap = swData.getTrunkingInfo(true);
        switchObj = fabricInfo.getSwitch(swData.getSwitchDomain());
        this.hasTabs = hasTabs;
	}

    //create the main panel
	protected BPanel createMainPanel() throws Exception {

		panel = super.createMainPanel();
		GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(5, 0, 0, 0);

        portField = new FixedTextField(5, 1024);
        // The active drop target on the field makes dragEnter and drop fire on this dialog.
        // Together with setDragEnabled on the trees, this lets a node be dragged into the field.
        DropTarget target = new DropTarget(portField, DnDConstants.ACTION_COPY_OR_MOVE, this, true);
        target.setActive(true);

        portListLabel = new JLabel("Slot/Port Selection List");
        // Fixed (non-chassis) switches have no slot part, so the labels drop "Slot/" and "slot,".
        if (!isSwitchChassisBased) {
            portListLabel.setText("Port Selection List");
        }
        portEnterLabel = new JLabel("Enter/drag slot,port      ");
        if (!isSwitchChassisBased) {
            portEnterLabel.setText("Enter/drag port              ");
        }    
        gbc.gridx = 1; gbc.gridy = 1;
        gbc.weightx = 0; gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.NORTHWEST; gbc.fill = GridBagConstraints.NONE;
        gbc.insets = new Insets(5, 8, 0, 0);
        JPanel pnl = new JPanel(new FlowLayout());
        pnl.add(portField);
        pnl.setBackground(Color.WHITE);
        // The field is wrapped in a titled panel that takes the label's text; the JLabel itself is
        // never added to the layout.
        portEnterTitPnl = new TitledPanel(pnl, portEnterLabel.getText());
        panel.add(portEnterTitPnl, gbc);

        //Grouping the marathon ports under chassis as in Sprint Switch
        // 1. get list of Integer for Slot number
        Slot[] slotList = switchObj.getSlots();
        // Collects the slot numbers of blades with id 24 before any renderer is created, so every
        // renderer sees the filled list.
        for (int i=0; i < slotList.length; i++)
        {
            Slot slot = slotList[i];
            if (slot.getBladeId() == 24) {
                marathonList.add(new Integer(slot.getSlotNumber()));
            }
        }
        // Both operands are evaluated. Tabs appear only when the switch reports GigE ports and
        // hasTabs is true; otherwise one tree lists the physical ports.
        if (switchObj.hasGigePortsFab() & hasTabs) {
            initFcPanel();
            initGigEPanel();
            tabbedPane = new JTabbedPane();

            tabbedPane.addTab("FC Ports", null, fcPanel, "FC Ports");
            tabbedPane.setSelectedIndex(0);

            JScrollPane sp = new JScrollPane(gigePanel);
            tabbedPane.addTab("GigE Ports", null, sp, "GigE Ports");

            gbc.gridx = 0; gbc.gridy = 1;
            gbc.weightx = 0.5; gbc.weighty = 0.5;
            gbc.insets = new Insets(5, 0, 0, 0);
            gbc.fill = GridBagConstraints.BOTH;
            selectionListTitPnl = new TitledPanel(tabbedPane, portListLabel.getText());
            panel.add(selectionListTitPnl, gbc);

        }
        else {
            Debug.print(" Not Showing Tabs");
            // The root node is hidden, so the switch node is the top visible row.
            DefaultMutableTreeNode root = new DefaultMutableTreeNode("Root");
            DefaultTreeModel model = new DefaultTreeModel(root);

            portTree = new SortableTree();
            portTree.setModel(model);
            portTree.setDragEnabled(true);
            // Single selection keeps addPort working on one node through
            // getLastSelectedPathComponent.
            portTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
            portTree.setRootVisible(false);
            portTree.setCellRenderer(new FabricTreeCellRenderer(switchObj.isSprint(), marathonList));
            // Now build the tree.
            buildTree(root, model);
            //updating the UI for DnD functionality
            portTree.updateUI();

            gbc.gridx = 0; gbc.gridy = 1;
            gbc.weightx = 0.5; gbc.weighty = 0.5;
            gbc.insets = new Insets(5, 0, 0, 0);
            gbc.fill = GridBagConstraints.BOTH;
            selectionListTitPnl = new TitledPanel(portTree.getTreeWithCustomHeader(), portListLabel.getText());
            panel.add(selectionListTitPnl, gbc);


        }

        // Focus goes to the port field once the window opens, so the user can type without
        // clicking first.
        addWindowListener(

      			new WindowAdapter()
      			{

      			 	public void windowOpened(WindowEvent e)
      				{
      					portField.requestFocus();
      				}
      			 }
  		);

		return panel;
	}

	/**
	 * Returns null until createMainPanel has run.
	 */
	public BPanel getMainPanel(){
		return panel;
	}

    /**
     * Builds the FC tab's tree from every port that is not of type "GigE-Port". It does not apply
     * the physical-port filter used by buildSwitchTree.
     */
    private void initFcPanel() throws SwitchException {
		DefaultMutableTreeNode root = new DefaultMutableTreeNode("Root");
	    DefaultTreeModel fcModel = new DefaultTreeModel(root);

	    fcTree = new SortableTree();
        fcTree.setModel(fcModel);
	    fcTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
	    fcTree.setRootVisible(false);
		fcTree.setDragEnabled(true);
        fcTree.addTreeSelectionListener(
            new TreeSelectionListener() {
                public void valueChanged(TreeSelectionEvent e) {
                }
	    });
	    fcTree.setCellRenderer(new FabricTreeCellRenderer(switchObj.isSprint(), marathonList));
        // The tab shows the tree with its custom header inside a titled panel that has an empty
        // title.
        fcPanel = new TitledPanel(fcTree.getTreeWithCustomHeader(), "");
        buildFcSwitchTree(switchObj, root, fcModel);
        fcTree.updateUI();
    }

    /**
     * Builds the GigE tab's tree; its nodes hold GigEPort objects, which addPort writes with the
     * "G-" prefix.
     */
    private void initGigEPanel() throws SwitchException
	{
		DefaultMutableTreeNode root = new DefaultMutableTreeNode("Root");
	    DefaultTreeModel gigEModel = new DefaultTreeModel(root);

	    gigeTree = new SortableTree();
        gigeTree.setModel(gigEModel);
	    gigeTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
	    gigeTree.setRootVisible(false);
		gigeTree.setDragEnabled(true);
	    gigeTree.setCellRenderer(new FabricTreeCellRenderer(switchObj.isSprint(), marathonList));
        gigePanel = new TitledPanel(gigeTree.getTreeWithCustomHeader(), "");
        gigePanel.add(gigeTree);
        buildGigESwitchTree(switchObj, root, gigEModel);
        gigeTree.updateUI();
    }

    public void setPerfListener( PerfListener listener) {
        plistener = listener;
    }

    /**
     * Called for the single-tree layout; the tabbed layout builds its trees through
     * buildFcSwitchTree and buildGigESwitchTree.
     */
    protected void buildTree(DefaultMutableTreeNode root, DefaultTreeModel model) throws SwitchException {
	    Debug.print(" build tree called ");
        buildSwitchTree(switchObj, root, model);
    }

    /**
     * On chassis switches this returns the slot of the FC port, or of the GigE port when portObj
     * is null. On fixed switches it always returns slot 0. It relies on isPortValid having set one
     * of the port fields.
     */
    public Slot getSlot() {
        if (isSwitchChassisBased) {
            if (portObj != null) {
                return portObj.getSlot();
            }
            else { 
                return gigePortObj.getSlot();
            }
	    }
	    else {
	        return switchObj.getSlot(0);
	    }
    }

    public Port getPort() {
        return portObj;
    }

    public GigEPort getGigePort() { 
        return gigePortObj;
    }

    public boolean getValidated() {
        return isValidated;
    }

    /**
     * A failed check returns without closing the dialog, so the user can correct the entry. For
     * graph types 0, 4 and 19, trunk members are also redirected to their master port. GigE
     * validation can turn type 0 into 19, so a GigE entry started under type 0 also reaches
     * confirmTrunking.
     */
    protected void okButtonHandler() throws Exception {
        if (isPortValid()) {
            if (confirmPortType()) {
                if (
                    ((graphType == 0) ||
                    (graphType == 4) ||
                    (graphType == 19))
                    &&
                    !confirmTrunking()) { 
                    return;
                }
                // The flag is set before the listener is called, so the listener sees a validated
                // dialog and can read the chosen port.
                isValidated = true;
                dispose();
                plistener.perfActionPerformed();
            }
        }
    }

    protected void applyButtonHandler() throws Exception {

    }

    /**
     * Hides and disposes without touching isValidated or the port fields.
     */
    protected void cancelButtonHandler() throws Exception {
        setVisible(false);
        dispose();
    }

    /**
     * Writes text straight into the entry field; it is checked only when OK runs isPortValid.
     */
    public void setPortField(String text)
    {
       portField.setText(text);
    }

    /**
     * Adds one switch node with a Slot<n> node under it for each slot that has a non-negative
     * number and a nonzero port count. Slot 0 gets no node of its own, so its ports hang directly
     * under the switch node. Only physical ports become leaves, each with its devices below it.
     */
    protected void buildSwitchTree( Switch sw, DefaultMutableTreeNode root, DefaultTreeModel model) throws SwitchException {
      int portListLength=0;
      String cnodeString = "";
      // The label is "AG_(name)" when the factory's switch has AG enabled, otherwise
      // "Domain_<id>(name)". The renderer picks the switch icon from these prefixes.
      if(AdvSwitchFactory.getInstance().getSwitch(false).isAGEnabled()){
	      cnodeString = "AG_(" + sw.getSwitchName() + ")";
      }else{
	      cnodeString = "Domain_" + sw.getDomainId() + "(" + sw.getSwitchName() + ")";
      }

    DefaultMutableTreeNode cNode = addTreeNode(model, root, cnodeString);
    Slot slots[] = sw.getSlots();

    for (int i = 0; i <= (slots.length-1); i++) {
     DefaultMutableTreeNode gNode = cNode;

      if (slots[i].getSlotNumber() >= 0) {
        if (slots[i].getPortCount() !=0) {
          if(slots[i].getSlotNumber() != 0){
	     gNode = addTreeNode(model, cNode, new String("Slot" + slots[i].getSlotNumber()));
          }
	      Port portList[] = slots[i].getPorts();

                if (portList != null) {
                  portListLength = portList.length;
                  // for blade 36 the last 16 ports are left out of the list for these graph types
                  if((slots[i].getBladeId()==36) && ((getGraphType()==6) || (getGraphType()==10)
	                  || (getGraphType()==11) || (getGraphType()==12) || (getGraphType()==13)
	                  || (getGraphType()==14)) &&
                          slots[i].getBladeId() == 36){
		     portListLength = portList.length - 16;
                  }
                  for ( int j = 0; j < portListLength; j++) {
                  if (portList[j].isPhysical()) {
                    buildTreeLeaves(sw, gNode, model, portList[j]);
                  }
                  }
                }
        }}
        }

  }
    /**
     * Uses the same switch and slot layout as buildSwitchTree, but keeps every port whose type is
     * not "GigE-Port" (compared ignoring case), physical or not, with no blade trimming.
     */
    protected void buildFcSwitchTree( Switch sw, DefaultMutableTreeNode root, DefaultTreeModel model) throws SwitchException {
        String cnodeString = "";
        if(AdvSwitchFactory.getInstance().getSwitch(false).isAGEnabled()){
	        cnodeString = "AG_(" + sw.getSwitchName() + ")";
        }else{
	        cnodeString = "Domain_" + sw.getDomainId() + "(" + sw.getSwitchName() + ")";
        }

        DefaultMutableTreeNode cNode = addTreeNode(model, root, cnodeString);
        Slot slots[] = sw.getSlots();

        for (int i = 0; i <= (slots.length-1); i++) {
        DefaultMutableTreeNode gNode = cNode;
          if (slots[i].getSlotNumber() >= 0) {
            if (slots[i].getPortCount() !=0) {
              if(slots[i].getSlotNumber() != 0){
                    gNode = addTreeNode(model, cNode, new String("Slot" + slots[i].getSlotNumber()));
              }
              Port portList[] = slots[i].getPorts();
                  if (portList != null) {
                      for ( int j = 0; j < portList.length; j++) {
                          // getPortType is called on every port here, so each port listed in this
                          // tree must report a type.
                          if (!portList[j].getPortType().equalsIgnoreCase("GigE-Port")) {
                              buildTreeLeaves(sw, gNode, model, portList[j]);
                          }
                      }
                  }
            }
            }
            }
    }

    /**
     * The switch node always uses the "Domain_" label, even when AG is enabled, unlike the FC
     * builders.
     */
    protected void buildGigESwitchTree( Switch sw, DefaultMutableTreeNode root, DefaultTreeModel model) throws SwitchException {
        String cnodeString = "Domain_" + sw.getDomainId() + "(" + sw.getSwitchName() + ")";
        DefaultMutableTreeNode cNode = addTreeNode(model, root, cnodeString);

        Slot slots[] = sw.getSlots();
        for (int i = 0; i <= (slots.length-1); i++) {
           DefaultMutableTreeNode gNode = cNode;
           if (slots[i].getSlotNumber() >= 0) {
               if (slots[i].getGigEPortCount() !=0) {
                   GigEPort [] gigePorts = slots[i].getGigEPorts();                    
                   // Arrays.sort uses natural ordering, so GigEPort objects must be mutually
                   // Comparable. The sorted order is the order leaves are added.
                   Arrays.sort(gigePorts);
                   // The Slot node is added before the blade test below, so a slot that fails that
                   // test still shows an empty Slot node.
                   if(slots[i].getSlotNumber() != 0){
                       gNode = addTreeNode(model, cNode, new String("Slot" + slots[i].getSlotNumber()));
                   }
                   // Leaves are added only for blade ids 24 and 31, or for any slot when the
                   // switch reports isSprint.
                   if (slots[i].getBladeId() == 24 || sw.isSprint() || slots[i].getBladeId() == 31) {                      
                       for (int j=0; j < gigePorts.length; j++) {                            
                         buildTreeLeaves(sw, gNode, model, gigePorts[j]);
                       }
                   }

              }
           }
          }
    }

    /**
     * Adds the port node, then one child per name-server entry found under the key "domain,port".
     * When a trunk area is present and the port index matches the trunk group index, the logical
     * port number is used; otherwise the user port number is. For example, domain 1 with user port
     * 5 looks up "1,5". With no entries, the port stays a leaf with no children.
     */
    protected void buildTreeLeaves(Switch sw, DefaultMutableTreeNode parent, DefaultTreeModel model, Port port) {
        if(graphType == 3) {
	}

        DefaultMutableTreeNode cNode = addTreeNode(model, parent, port);
        ArrayList nsdata = null;
        if( port.isTrunkAreaPresent() && port.isIndexSameAsTrunkGroupIndex() )
        	nsdata = nameServerInfo.getNsData(sw.getDomainId() + "," + port.getLogicalPortNumber());
        else
        	nsdata = nameServerInfo.getNsData(sw.getDomainId() + "," + port.getUserPortNumber());
        if(nsdata == null) {
            return;
        }
       	int size = nsdata.size();
        for (int i = 0; i < size; i++) {
            ArrayList ns = (ArrayList)nsdata.get(i);
            String nsString = getNsString(ns);
            addTreeNode(model, cNode, nsString);
        }
    }

    /**
     * GigE ports get a bare node with no device children, since no name-server lookup is made for
     * them.
     */
    protected void buildTreeLeaves(Switch sw, DefaultMutableTreeNode parent, DefaultTreeModel model, GigEPort port) {
        addTreeNode(model, parent, port);
    }

    /**
     * Returns the PerfTrunkData text for a port, or an empty string when the port is not in
     * trunkMap. The renderer appends the result to the port's label.
     */
    protected String getTrunkingString(Port port) {
	    PerfTrunkData pt = (PerfTrunkData)trunkMap.get(port);
        if (pt != null) {
	    	return pt.toString();
        }
	    else {
	        return "";
        }
    }

    /**
     * Reads the entry's third element with its first four characters removed, wraps it in
     * "Alpa(...)" and appends the seventh element. For example, a third element "abcd12" gives
     * "Alpa(12)" plus that suffix. A short list, a non-String element or a string under four
     * characters gives an empty string. The "Alpa(" prefix is what makes the renderer draw the
     * device icon.
     */
    protected String getNsString(ArrayList ns) {
        try {
            String nsString = "Alpa(" + ((String)ns.get(2)).substring(4) + ")";
            nsString += ns.get(6);
            return nsString;
        }
        catch (Exception e) {}
        return "";
    }


    /**
     * Inserting through the model, rather than on the node, fires insert events so a tree already
     * showing the model refreshes. The new node is returned so callers can nest children under it.
     */
    protected DefaultMutableTreeNode addTreeNode(DefaultTreeModel model,  DefaultMutableTreeNode parent, Object child) {
      DefaultMutableTreeNode node = new DefaultMutableTreeNode(child);
      model.insertNodeInto(node, parent, parent.getChildCount());
      return node;
    }

	/**
	 * Takes the last selected node from the tree currently shown: FC at tab index 0, GigE
	 * otherwise, or portTree without tabs. It writes that node into portField in the format
	 * isPortValid parses. Switch, slot and device nodes leave the field unchanged. For example, FC
	 * port 7 in slot 3 gives "3,7", and GigE port 2 in slot 3 gives "3,G-2".
	 */
	protected void addPort() {
        DefaultMutableTreeNode selectedNode = null;

        if (switchObj.hasGigePortsFab() && tabbedPane != null) {
            if (tabbedPane.getSelectedIndex() == 0) {
                selectedNode = (DefaultMutableTreeNode)fcTree.getLastSelectedPathComponent();
            }
            else {
                selectedNode = (DefaultMutableTreeNode)gigeTree.getLastSelectedPathComponent();
            }
        }
        else {
            selectedNode = (DefaultMutableTreeNode)portTree.getLastSelectedPathComponent();
        }
        if (selectedNode == null)
            return;
        Object selectedObj = selectedNode.getUserObject();
        if (!(selectedObj instanceof Port) && !(selectedObj instanceof GigEPort))
            return;

         if (!(selectedObj instanceof Port) && !(selectedObj instanceof GigEPort)) {
             Port selectedPort = (Port)selectedObj;
             if (selectedPort.getDomainId() != this.switchObj.getDomainId()) {
                 String invalidStr = "You may only use ports from Domain_" + this.switchObj.getDomainId()
                 + " (current switch).\n" +
                 "Domain_" + selectedPort.getDomainId() + " is not the (current switch). ";
                 JOptionPane.showMessageDialog(this,  invalidStr, "Error", JOptionPane.ERROR_MESSAGE);
                 return;

             }
         }

        // On fixed switches the slot part is omitted, so the same ports give "7" and "G-2".
        if (isSwitchChassisBased) {
            if (selectedObj instanceof GigEPort) {
                 GigEPort selectedPort =(GigEPort)selectedObj;
                 portField.setText(selectedPort.getSlotNumber() + "," + "G-" + selectedPort.getPortNumber());
            } else {
                 Port selectedPort = (Port)selectedObj;
                 portField.setText("" + selectedPort.getSlot().getSlotNumber() + "," + selectedPort.getPortNumber());
            }
	    }
	    else {
            if (selectedObj instanceof GigEPort) {
                 GigEPort selectedPort =(GigEPort)selectedObj;
                 portField.setText("G-" + selectedPort.getPortNumber());
            } else {
                 Port selectedPort = (Port)selectedObj;
                 portField.setText("" + selectedPort.getPortNumber());
            }
        }
    }

	public void setGraphType(int graphType) {
	    this.graphType = graphType;
	}

    public int getGraphType() {
	    return this.graphType;
	}

    /**
     * Parses portField, checks the slot and port against switchObj, and stores the matching Port
     * or GigEPort. Every failure shows an error dialog, puts focus back on the field and returns
     * false. Because graphType can change inside, callers must read getGraphType after this call,
     * not before it.
     */
    protected boolean isPortValid() {
        boolean isGigeSlotPortEntry = false;
        // Undoes a GigE swap left from the previous attempt, so a retry starts from the original
        // graph type.
        if (graphTypeBeforeGigE >= 0) {
            setGraphType(graphTypeBeforeGigE);
            graphTypeBeforeGigE = -1;
        }
        String portStr = portField.getText().trim();
        int slot = 0, port = -1;
        StringTokenizer chassis_stkPort = null;
        boolean isPortFormatValid = true;
        if (isSwitchChassisBased) {
            try {
                // For example, "3,7" gives slot 3 and port text "7". "3,7,9" counts two port
                // tokens, and "3,7," ends with a comma. Both are marked malformed, but that is
                // reported only after the slot check below.
                StringTokenizer stk = new StringTokenizer(portStr, ",");
                slot = Integer.parseInt(stk.nextToken());
                String strPort = stk.nextToken();
                int strPortLength = 1;
                while (stk.hasMoreTokens())
                {
                	strPortLength++;
                	stk.nextToken();
                }
                if(portStr.endsWith(",") || strPortLength > 1)
                {
                	isPortFormatValid = false;
                }
			// GigE ports are entered as G-<port>
			if (switchObj.hasGigePortsFab()) {
			    // With GigE ports present, "G-2" splits on '-' into "G" and "2". An empty
			    // delimiter set keeps the whole text as one token, so without GigE ports the
			    // prefix branch is never taken.
			    chassis_stkPort= new StringTokenizer(strPort,"-");
			} else {
			    chassis_stkPort= new StringTokenizer(strPort, "");
             }
            if(chassis_stkPort.countTokens() > 1) 
            {
                String GigeSlot = chassis_stkPort.nextToken();
                // A first token other than "G", such as in "X-2", leaves strPort unchanged, and
                // parseInt then fails into the error dialog.
                if(GigeSlot.equals("G"))
                {
                    isGigeSlotPortEntry = true;
                    strPort = chassis_stkPort.nextToken();
                     // A GigE entry switches graph type 0 to 19 and 4 to 20. This happens before
                     // the remaining checks; the next call restores the earlier type first,
                     // and okButtonHandler sees the new one.
                     if(getGraphType() == 0) {
                         graphTypeBeforeGigE = 0;
                         setGraphType(19);
                     }
                     if (getGraphType() == 4) {
                         graphTypeBeforeGigE = 4;
                         setGraphType(20);
                     }
                 }
             }
                // A non-numeric port, or a missing slot or port token, lands in the catch below
                // with one generic message.
                port = Integer.parseInt(strPort);
            }
            catch(Exception e) {
                Debug.print("Incorrect slot,port/port string");
                String invalidStr = "Please enter a valid slot,port number.";
                JOptionPane.showMessageDialog(this, invalidStr, "Error", JOptionPane.ERROR_MESSAGE);
                portField.requestFocus();
                return false;
            }


            // The slot is checked before the format flag, so "9,1,2" with an invalid slot 9
            // reports the slot error first.
            if (!switchObj.isValidSlot(slot)) {
            String invalidStr = "Slot number " + slot + " is invalid.\n" +
                    " Valid slots are "+ switchObj.getValidSlotsStr() + "." ;
            JOptionPane.showMessageDialog(this, invalidStr, "Error", JOptionPane.ERROR_MESSAGE);
            portField.requestFocus();
            return false;
            }

            if (!isPortFormatValid)
            {
                String invalidStr = "Please enter a valid slot,port number.";
                JOptionPane.showMessageDialog(this,  invalidStr, "Error", JOptionPane.ERROR_MESSAGE);
                portField.requestFocus();
                return false;
            }            
        }
        else {
            // Fixed switches keep slot 0, so for example "G-3" becomes GigE port 3 on slot 0. The
            // graph type swap matches the chassis branch, but isGigeSlotPortEntry is not set here.
            try {
               String strPort = portStr;
               StringTokenizer stkPort ;
		// GigE ports are entered as G-<port>
               if (switchObj.hasGigePortsFab()) {
                   stkPort= new StringTokenizer(strPort,"-");
               } else {
                   stkPort= new StringTokenizer(strPort, "");
               }
               if(stkPort.countTokens() >1) {
                     String GigeSlot = stkPort.nextToken();
                     if(GigeSlot.equals("G"))
                       {
               	      strPort = stkPort.nextToken();
               	      if(getGraphType() == 0) {
                           graphTypeBeforeGigE = 0;
                           setGraphType(19);
                       	
                       }
                       	if (getGraphType() == 4) {
                           graphTypeBeforeGigE = 4;
                           setGraphType(20);
                           
                         

                       	}

                    }
               }

               port = Integer.parseInt(strPort);
            }
            catch(Exception e) {
                String invalidStr = null;
                // Empty input gets a shorter message than text that failed to parse.
                if (portStr.length() != 0) {
                    invalidStr = "Port number " + portStr + " is invalid.\n" +
                    "Please enter valid port number.";
                }
                else {
                    invalidStr = "Please enter valid port number.";
                }
                JOptionPane.showMessageDialog(this, invalidStr, "Error", JOptionPane.ERROR_MESSAGE);
                portField.requestFocus();
                return false;
            }
        }
        // isGigeSlotPortEntry covers chassis GigE entries, and the "G" prefix test covers
        // fixed-switch ones. Everything else is validated as an FC port.
        if(!(isGigeSlotPortEntry || portStr.startsWith("G"))) {
           if(!switchObj.isValidPort(port, slot)) {
                Slot slot2 = switchObj.getSlot(slot);
                // For example, a slot with ports 0, 1 and 2 produces "Valid ports are: 0, 1, 2.",
                // shown in a scrollable read-only text area sized 300 by 100.
                StringBuffer buffer = new StringBuffer("Port number is invalid.\n");
                buffer.append("Valid ports are: ");
                if (slot2 != null) {
                    Port[] ports = slot2.getPorts();
                    for (int idx = 0; idx < ports.length; idx++) {
                        buffer.append(ports[idx].getPortNumber());
                        if (idx != ports.length - 1) {
                            buffer.append(", ");
                        }
                    }
                }
                buffer.append(".");

                JTextArea ta = new JTextArea();
                ta.append(buffer.toString());
                ta.setEditable(false);
                ta.setLineWrap(true);
                ta.setBackground(UIManager.getColor("Panel.background"));
                ta.setFont(UIManager.getFont("label"));
                ta.setWrapStyleWord(true);
                ta.setCaretPosition(0);
                JScrollPane pane = new JScrollPane(ta);
                pane.setPreferredSize(new Dimension(300, 100));
                pane.setBorder(BorderFactory.createEmptyBorder());
                JOptionPane.showMessageDialog(this, pane, "Error", JOptionPane.ERROR_MESSAGE);
            	portField.requestFocus();
            	return false;
        	   }
        }
        else {
            // GigE entries are refused for graph types 3, 6, 10, 11, 12, 13 and 14. Types 0 and 4
            // have already become 19 and 20, so they pass this test.
            if ((getGraphType() == 3) || (getGraphType() == 6) || (getGraphType() == 10) || (getGraphType() == 11) ||
                    (getGraphType() == 12) || (getGraphType() == 13) || (getGraphType() == 14) ) {
                String invalidStr = "Advanced Performance Monitoring support is not available for GiGe ports.";
                JOptionPane.showMessageDialog(this, invalidStr, "Error", JOptionPane.ERROR_MESSAGE);
                portField.requestFocus();
                return false;
            }
            if(!switchObj.isValidGiGePort(port, slot)) {
                // The range comes from the slot's GigE port count; for example, a count of 8 reads
                // "0 to 7".
                String invalidStr = "Port number is invalid.\n Valid GiGePort range is 0 to "+
                 (switchObj.getSlot(slot).getGigEPortCount() - 1)+".";
                JOptionPane.showMessageDialog(this, invalidStr, "Error", JOptionPane.ERROR_MESSAGE);
                portField.requestFocus();
                return false;
           }
             
        }
        // Only one of portObj and gigePortObj is assigned per call; the other keeps whatever it
        // held before.
        if(!(isGigeSlotPortEntry || portStr.startsWith("G"))) {
            portObj = switchObj.getSlot(slot).getPort(port);
        }
        else {
            gigePortObj = switchObj.getSlot(slot).getGigEPort(port);
        }
        return true;
      }

      /**
       * Asks whether to go on when the name server lists no devices on the chosen port. The
       * logical port number is used when a trunk area is present. Returns false on No, and portObj
       * must be non-null.
       */
      protected boolean confirmPort() {
        int userport = portObj.getUserPortNumber();
        if( portObj.isTrunkAreaPresent() )
        	userport = portObj.getLogicalPortNumber();
	    if(!nameServerInfo.hasDevicesOnPort(switchObj.getDomainId(), userport)){
            String tempStr = "Port " + portObj.getPortNumber();
            if (isSwitchChassisBased) {
                tempStr += " on slot " + portObj.getSlot().getSlotNumber();
            }
            tempStr += " of the current switch does not have any devices on it." + "\n" +
            "Do you still want to configure this port?" + "\n";
            int reply = JOptionPane.showConfirmDialog(this, tempStr, "Confirm Port input", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
            if (reply != JOptionPane.YES_OPTION) {
                return false;
            }
        }
        return true;
    }

    /**
     * Only FC ports are checked, so GigE entries pass. A port whose type and locked type are both
     * U-Port triggers a question. Declining resets portObj and returns false, which stops
     * okButtonHandler.
     */
    protected boolean confirmPortType() {
        if (portObj != null) {
            String pType = portObj.getPortType();
            String lockPortType = portObj.getLockedPortType();
            if ((pType != null) && (pType.equals("U-Port") && "U-Port".equalsIgnoreCase(lockPortType))) {
                String tempStr = "Port " + portObj.getPortNumber();
                if (isSwitchChassisBased) {
                    tempStr += " on slot " + portObj.getSlot().getSlotNumber();
                }
                tempStr += " of current switch is a U-port." + "\n" +
                "Therefore, no performance data is available for this port." + "\n" +
                "Do you still want to configure this port?" + "\n";
                int reply = JOptionPane.showConfirmDialog(this, tempStr, "Confirm Port input", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
                if (reply != JOptionPane.YES_OPTION) {
                    portObj = null;
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * A trunk member is detected in one of two ways. In the first, the port is an online,
     * non-master port in a trunk area with a master port number, and that master is looked up on
     * the factory's switch. Otherwise, every PerfTrunkData is asked for this port's master. Either
     * way setErrorMsg offers the master, portObj is reset and false stops OK, so the user must
     * press OK again.
     */
    protected boolean confirmTrunking() {
        if (portObj != null &&
        portObj.isTrunkAreaPresent() &&
        portObj.isFTrunkOnline() && !portObj.isMasterPort() && (portObj.getMasterPort() != null)
        ){
            AdvSwitchFactory switchFactory = AdvSwitchFactory.getInstance();
            Port masterPort = switchFactory.getSwitch(false).getPort( Integer.valueOf(portObj.getMasterPort()).intValue() );
            if (masterPort != null) {
                String masPortString = null;
                String masPortString2 = null;
                if (isSwitchChassisBased) {
                    // For example, master port 7 in slot 3 reads "7 on slot 3" in the message and
                    // is written as "3,7" into the field.
                    masPortString = ""+masterPort.getPortNumber() +
                    " on slot " + masterPort.getSlotNumber();
                    masPortString2 = ""+masterPort.getSlotNumber() + "," + masterPort.getPortNumber();
                }
                else {
                    masPortString = ""+masterPort.getPortNumber();
                    masPortString2 = ""+masterPort.getPortNumber();
                }
                setErrorMsg(masPortString, masPortString2);
                portObj = null;
                return false;
            }
            
        }
        else { 
            // The first PerfTrunkData that names a master for this port wins, and the method
            // returns false right away.
            Iterator it = trunkMap.values().iterator();
            while (it.hasNext()) {
                PerfTrunkData ptd = (PerfTrunkData)it.next();
                Port masterPort = ptd.getMasterPortForMember(portObj);
                if (masterPort != null) {
                    String masPortString = null;
                    String masPortString2 = null;
                    if (isSwitchChassisBased) {
                        masPortString = "" + masterPort.getPortNumber()
                        + " on slot " + masterPort.getSlotNumber();
                        masPortString2 = ""+masterPort.getSlotNumber() + "," + masterPort.getPortNumber();
                    }
                    else {
                        masPortString = "" + masterPort.getPortNumber();
                        masPortString2 = ""+masterPort.getPortNumber();
                    }
                    setErrorMsg(masPortString, masPortString2);
                    portObj = null;
                    return false;
                }
            }
        }
        return true;
    }


    /**
     * Needs portObj to be non-null, since the message starts with its port number. Yes replaces
     * the field with the master port entry. Either answer resets portObj, so isPortValid must run
     * again on the next OK.
     */
    private void setErrorMsg(String masPortString, String masPortString2) {
        String tempStr = "Port " + portObj.getPortNumber();
        if (isSwitchChassisBased) {
            tempStr += " on slot " + portObj.getSlot().getSlotNumber();
            
        }
        tempStr = tempStr + " of current switch is a Trunk Group Member Port." +"\n" +
                        "For performance or CRC data the Trunk Group Master Port " + masPortString + " is required." + "\n" +
                        "Do you want to change port to the master port?" + "\n";

        int reply = JOptionPane.showConfirmDialog(this, tempStr, "Confirm Port input", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
        if (reply == JOptionPane.YES_OPTION) {
            portField.setText(masPortString2);
        }
        portObj = null;

    }
    /**
     * Accepts a drag only if it offers the plain string flavor; any other drag is rejected, so
     * drop never runs for it.
     */
    public void dragEnter(java.awt.dnd.DropTargetDragEvent ev) {
        DataFlavor [] df = ev.getCurrentDataFlavors();
        Debug.print("data flavor numers ="+ df.length);
        for (int i = 0; i < df.length; i++) {
            Debug.print(" df = " + df[i]);
                if (df[i].equals(DataFlavor.stringFlavor)) {
                    ev.acceptDrag(java.awt.dnd.DnDConstants.ACTION_COPY_OR_MOVE);
                    return;
                }
        }
        ev.rejectDrag();
    }
    /**
     * Required by DropTargetListener; hovering, leaving or changing the drop action needs no
     * handling.
     */
    public void dragOver(java.awt.dnd.DropTargetDragEvent ev) {

    }
    public void dragExit(java.awt.dnd.DropTargetEvent ev) {

    }

    public void dropActionChanged(java.awt.dnd.DropTargetDragEvent ev) {

    }

    /**
     * The dropped data itself is not read. The port comes from the current tree selection through
     * addPort, and the drop is always reported as complete.
     */
    public void drop(java.awt.dnd.DropTargetDropEvent ev)	{
        Debug.print("Target: Dropped");
        ev.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
        addPort();
        ev.dropComplete(true);

    }
	public void selectAllEPorts() {
		selectAllPortsForType("E-Port");
	}

	public void selectAllFPorts() {		
		selectAllPortsForType("F-Port");
	}

	/**
	 * getTreeModel runs first because it sets selectedTree, which clearSelection uses. The tree is
	 * walked breadth-first, and Port nodes whose type equals porttype exactly are collected.
	 * Nothing is selected when there are none; either way a message box reports that the search
	 * finished.
	 */
	private void selectAllPortsForType(String porttype) {
		DefaultTreeModel dtModel =getTreeModel();
		selectedTree.clearSelection();
		
		DefaultMutableTreeNode root = (DefaultMutableTreeNode)dtModel.getRoot();
		Enumeration breadthFirst = root.breadthFirstEnumeration();
		Vector vectSearchResult = new Vector();
		DefaultMutableTreeNode next = null;
		while(breadthFirst.hasMoreElements()) {
			next = (DefaultMutableTreeNode)breadthFirst.nextElement();
			
			if(next.getUserObject() instanceof Port) {
				Port port = (Port) next.getUserObject();
				if(porttype.equals(port.getPortType())) {
					vectSearchResult.add(next);
				}
			}
		}
		if(vectSearchResult.size() == 0) {
			JOptionPane.showMessageDialog(this,
			"Performance Monitor has finished searching the "+porttype+ " in selection list.\n" +
			"The search item was not found.",
			"Message",
			JOptionPane.INFORMATION_MESSAGE);

			return ;
		}
		setSelections(vectSearchResult);
		JOptionPane.showMessageDialog(this,
			"Performance Monitor has finished searching the "+porttype+ " in selection list.",
			"Message",
			JOptionPane.INFORMATION_MESSAGE);

	}
	/**
	 * o must be a DefaultMutableTreeNode in the tree now shown. Any exception, such as a wrong
	 * type, is swallowed and the selection is left as it was.
	 */
	public void setSelection(Object o) {
		try
		{
			DefaultTreeModel dtModel =getTreeModel();
			TreeNode[] nodes = dtModel.getPathToRoot((DefaultMutableTreeNode)o);
			TreePath path = new TreePath(nodes);
			selectedTree.makeVisible(path);
			selectedTree.scrollPathToVisible(path);
			selectedTree.setSelectionPath(path);
		}catch(Exception e){}	
	}
	/**
	 * Builds one path per node from the currently shown tree's model, selects them all and scrolls
	 * to the last one. Callers pass only non-empty vectors here.
	 */
	public void setSelections(Vector v) {
		Iterator it  = v.iterator();

		DefaultTreeModel dtModel =getTreeModel();
		TreePath[] selectedPaths = new TreePath[v.size()];
		int i = 0;
		TreeNode[] nodes = null;
		TreePath path = null;
		while(it.hasNext()) {
			Object o = it.next();
			nodes = dtModel.getPathToRoot((DefaultMutableTreeNode)o);
			path = new TreePath(nodes);
			selectedPaths[i++] = path;
		}
		selectedTree.scrollPathToVisible(path);
		selectedTree.setSelectionPaths(selectedPaths);
	}
	/**
	 * Besides returning the model of the tree now shown, this points selectedTree at that same
	 * tree.
	 */
	private DefaultTreeModel getTreeModel() {
		DefaultTreeModel dtModel = null;
		if(tabbedPane != null) {
			
            if (tabbedPane.getSelectedIndex() == 0) {
				dtModel = (DefaultTreeModel)fcTree.getModel();
				selectedTree = fcTree;
			}
			else { 
				dtModel = (DefaultTreeModel)gigeTree.getModel();
				selectedTree = gigeTree;
			}
		}
		else {
			dtModel = (DefaultTreeModel)portTree.getModel();
			selectedTree = portTree;
		}
		return dtModel;
	}
	/**
     * Search function to find tree nodes with matching text
	 *
     * @param searchText for search operation
     * @return the matching tree nodes
	 */
	public Object[] search(String searchText, boolean bMatchCase, boolean bWholeWord) {
		// Port nodes are matched by their left-tree label; every other node, including the hidden
		// root "Root", by toString. Without case matching, both sides are uppercased, so "slot"
		// finds "Slot3". Whole word means the entire label must equal the text; otherwise any
		// substring counts.
		DefaultTreeModel dtModel =getTreeModel();
		DefaultMutableTreeNode root = (DefaultMutableTreeNode)dtModel.getRoot();
		Enumeration breadthFirst = root.breadthFirstEnumeration();
		Vector vectSearchResult = new Vector();
		DefaultMutableTreeNode next = null;
		while(breadthFirst.hasMoreElements()) {
            next = (DefaultMutableTreeNode)breadthFirst.nextElement();
			String sNext = next.getUserObject().toString();
			if(next.getUserObject() instanceof Port) {
				sNext = ((Port) next.getUserObject()).toLeftTreeNodeString();
			}
			if(!bMatchCase) {
				sNext = sNext.toUpperCase();
				searchText = searchText.toUpperCase();
			}
			if(bWholeWord) {
				if(sNext.equals(searchText)) {
					vectSearchResult.addElement(next);
					continue;
				}
			} else {
				if(sNext.indexOf(searchText)!=-1) {
					vectSearchResult.addElement(next);
					continue;
				}
			}
		}
    	return vectSearchResult.toArray();
	}
	
    /**
     * Escape closes the dialog without validation, leaving isValidated false.
     */
    class KeyListenerImp extends KeyAdapter {

		public void keyPressed(KeyEvent e) {
			if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
				dispose();
			}
		}
	  }

	/**
	 * Picks each node's icon from its user object. Strings are matched by prefix, Port objects by
	 * port type and trunk role, and GigEPort objects get one icon.
	 */
	protected class FabricTreeCellRenderer extends DefaultTreeCellRenderer {
    boolean isSprint = false;
    ArrayList marathonrList = null;
		public FabricTreeCellRenderer() {
	        super();
    	}
         public FabricTreeCellRenderer(boolean isSprint, ArrayList marathonrList) {
	        super();
            this.isSprint = isSprint;
            this.marathonrList = marathonrList;
    	}
    	/**
    	 * Returns true when the port's slot is in the marathon list and the port number is above
    	 * 15. For example, port 16 on such a slot is logical and port 15 is not; with an empty
    	 * list no port is logical.
    	 */
    	private boolean isLogicalPort(Port port) {
            boolean ret = false;
            int portNumber = port.getPortNumber();
            int slotNumber = port.getSlotNumber();
            if (marathonrList == null || marathonrList.size() == 0) return ret;
            for (int i=0; i < marathonrList.size(); i++) {
                if( (((Integer)marathonrList.get(i)).intValue() == slotNumber) && portNumber > 15 ) {
                    ret = true;
                    break;
                }
            }
            return ret;

    	}
        public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
      		super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
      		DefaultMutableTreeNode node = (DefaultMutableTreeNode)value;

      		Object obj = node.getUserObject();
            // Selection colors are set on every call, because the renderer object is reused for
            // every row.
            setBackgroundSelectionColor(NAVYBLUE);
            setTextSelectionColor(Color.white);
            if (obj instanceof String) {
                String objName = (String)obj;
                if (objName.startsWith("Id(") || objName.startsWith("Alpa(")) {
                    setIcon(deviceIcon);
                }
                else if (objName.startsWith("Domain_")) {			
    				// The icon follows the dialog's switchObj rather than the node, so every
    				// switch node gets the same icon.
    				if (switchObj.isChassisBased()) {
	    				setIcon(chassisSwitchIcon);
		    		}
			    	else {
				    	setIcon(pizzaBoxSwitchIcon);
    				}
    			}
                else if (objName.startsWith("AG_")) {
	        		if (switchObj.isChassisBased()) {
		    			setIcon(chassisSwitchIcon);
			    	}
    				else {
	    				setIcon(pizzaBoxSwitchIcon);
		    		}
                }
                else if (objName.startsWith("Slot")) {		
	    			setIcon(slotIcon);
		    	}
                else if (objName.startsWith("Devices")) {
			      	setIcon(deviceRootIcon);
				}
            }
            else if (obj instanceof Port) {
                Port pt = (Port)obj;

                String portType = pt.getPortType();
                boolean isLogical = isLogicalPort(pt);
                // The label is the port's left-tree text plus any trunking text. A trunk area
                // master replaces it below.
                setText(((Port)obj).toLeftTreeNodeString() + getTrunkingString((Port)obj));
                //Default icon for U-port
                if (portType == null) {
                	setIcon(uPortIcon);
                }
                else if (pt.isMasterPort() && pt.isTrunkAreaPresent()){// trunk area master gets its own icon and text
        			setIcon(taPortIcon);
        			setText("Trunk Master, Trunk Index - " + pt.getTrunkAreaId());
        		} else if (portType.equals("L-Port")) {
                    setIcon(flPortIcon);
                }
                else if (portType.equals("E-Port")) {				
		    		if (!isLogical) {
                        setIcon(ePortIcon);
            		}
			    	else  {
				    	setIcon(vePortIcon);

        			}
                }
                else if (portType.equals("F-Port"))	{		
                    setIcon(fPortIcon);
                }
                 else if (portType.equals("N-Port")) {		
		    		setIcon(nPortIcon);
			    	}

            else if (portType.equalsIgnoreCase("EX-Port")) {		
        			if (!isLogical) {
                        setIcon(exPortIcon);
			        }
        			else {
	        			setIcon(vexPortIcon);
        			}
                }
                else {
                    setIcon(uPortIcon);
                }			

            }else if(obj instanceof GigEPort) {
    			GigEPort pt = (GigEPort)obj;
        		// GigE nodes show the port's own toString, with no trunking text.
        		setText(((GigEPort)obj).toString());
                setIcon(gigePortIcon);
             }
             return this;
        }
    }	// end of class FabricTreeCellRenderer
}
