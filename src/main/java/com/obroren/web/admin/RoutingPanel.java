/*
 * Builds a Swing admin tab for switch routing: three policy groups (APT policy checkboxes, DLS and
 * IOD on/off radios) sit above a split pane whose tree picks which per-blade route or link-cost
 * table shows on the right, with common buttons below. setPanelFromDoc reads a RoutingDoc to set
 * the buttons and rebuild the tree and tables. setDocFromPanel writes each policy back only when
 * that group's renderer grants full access, and records the shown table and blade on both the
 * working and backup documents. reset copies the backup values into the working document and the
 * widgets. The prev* flags hold the last accepted APT and DLS state, so RouteActionListener can
 * revert a rejected click.
 */
package com.obroren.web.admin;

import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.common.ui.table.BSortedTable;
import com.obroren.common.ui.tree.BTree;
import com.obroren.web.common.ChangesNotAppliedException;
import com.obroren.web.common.Debug;
import com.obroren.web.common.Doc;
import com.obroren.web.common.DocPanel;
import com.obroren.web.fcip.view.MessageLinkButton;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.BitSet;

import javax.swing.ButtonGroup;
import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Registers itself on its own tree, so every tree selection change comes through valueChanged.
 */
public class RoutingPanel extends DocPanel 
    implements SwitchAdminConstantsIf, TreeSelectionListener 
{
    private final static String DISPLAY_NAME = "Routing";
    private final static String DOC_TIP = "Configure Routing Information";
    private final static String ROOT_NAME = "Routing";
    /**
     * Indexed by table id: the shown code uses 1 for the route table and 3 for link cost, and the
     * root node uses 0.
     */
    private static final String [] TABLE_NAMES = 
    {"", "FSPF Route","Static Route","Link Cost"};

    private static final String PortRoute_Msg = 
        "Port Based Routing Policy has the choice of routing path based only on the" +
        " incoming port and the destination domain. To optimize port-based" +
        " routing, the Dynamic Load Sharing feature (DLS) can be enabled to" +
        " balance the load across the available output ports within a domain." +
        " All frames received on an ingress port destined for a distination" +
        " domain are guaranteed to exit the switch in the same order in which" +
        " they were received." +
        "\n\nNote: Require to disable switch first before making change.";

    private static final String ExchangeRoute_Msg = 
        "Exchange Based Routing Policy has the choice of routing path based on" +
        " the SID, DID and Fibre Channel originator exchange ID (OXID)," +
        " optimizing path utilization for the best performance. Thus every" +
        " exchange can take a different path through the fabric. All frames" +
        " received on an ingress port for a given exchange are guaranteed to exit" +
        " the switch in the same order in which they were received. Because" +
        " different paths are chosen for different exchanges, this policy" +
        " does not maintain the order of frames across exchanges. " +
        "\n\nNote: Require to disable switch first before making change." +
        "\nNote: Exchange-based routing requires the use of DLS; when these policies are in effect, you cannot disable the DLS feature.";

    private static final String DLS_Warning_Msg = "Exchange Based Routing requires Dynamic Load Sharing is enabled.";

    /**
     * Action commands let the one shared RouteActionListener tell which button fired.
     */
    private static final String Cmd_PortBasedRouting = "PortBasedRouting";
    private static final String Cmd_ExchangeBasedRouting = "ExchangeBasedRouting";
    private static final String Cmd_DLSOn = "DLSOn";
    private static final String Cmd_DLSOff = "DLSOff";

    private ButtonGroup dlsGroup;
    private ButtonGroup iodGroup;
    private ButtonGroup aptPolicyGroup;
    /**
     * Each hidden toggle is an invisible third member of a ButtonGroup. Selecting it is the only
     * way to show no visible button checked, because setSelected(false) on the selected member of
     * a ButtonGroup leaves it selected.
     */
    private JToggleButton aptHiddenBtn;
    private JToggleButton dlsHiddenBtn;
    private JToggleButton iodHiddenBtn;
    private JCheckBox portRoutePolicyBtn;
    private JCheckBox exchangeRoutePolicyBtn;
    private JRadioButton dlsOnBtn;
    private JRadioButton dlsOffBtn;
    private JRadioButton iodOnBtn;
    private JRadioButton iodOffBtn;
    private JPanel dlsPanel;
    private JPanel iodPanel;
    private JPanel aptPolicyPanel;
    private JSplitPane splitPane;
    private TreePanel treePanel;
    /**
     * Tree entry whose component is on the right side; null before the first selection or after a
     * rebuild fails to find it again.
     */
    private Selection currentSelection = null;
    /**
     * Stays true when no blade reports more than zero ports; setDocFromPanel then records the
     * start blade and skips table bookkeeping.
     */
    private boolean noBladeFound = true;
    private JPanel northPanel;
    private JTable [] fspfTables;
    private JTable [] linkCostTables;
    private RouteActionListener actionListener;

    /**
     * Last accepted states, set by setPanelFromDoc, reset and accepted clicks; the listener
     * compares current buttons against them and rejected changes are rolled back to them.
     */
    private boolean prevIsPortRouteSelected;
    private boolean prevIsExchangeRouteSelected;
    private boolean prevIsDLSOnSelected;
    /**
     * One renderer per permission-controlled area: created and given beforeActive while building,
     * render() after each load or reset, afterDeactive in finalize.
     */
    private UIContextRenderer r_linkCostTable;
    private UIContextRenderer r_fspfTable;
    private UIContextRenderer r_applyButton;
    private UIContextRenderer r_aptPolicyPanel;
    private UIContextRenderer r_dlsPanel;
    private UIContextRenderer r_iodPanel;

    /**
     * The north panel must be built first, since it creates the action listener and the policy
     * buttons that setPanelFromDoc and the renderers use.
     */
    public RoutingPanel() {
	super();
	setLayout(new BorderLayout(0, 5));
	setBorder(getTabPanelBorder());
	add(getNorthPanel(), BorderLayout.NORTH);
	add(getCenterPanel(), BorderLayout.CENTER);
	add(getSouthPanel(), BorderLayout.SOUTH);
    }

    /**
     * One GridBagConstraints is reused for every add; only gridwidth changes, and a REMAINDER
     * width ends the current row.
     */
    private JPanel getNorthPanel() {
	GridBagConstraints gc = new GridBagConstraints();
	gc.anchor = GridBagConstraints.WEST;
	gc.fill = GridBagConstraints.BOTH;
	gc.gridheight = 1;		
	gc.weightx = 1.0;
	gc.weighty = 1.0;
	gc.insets = new Insets(5,5,5,5);

	// Created before the buttons below, which all register this same instance.
	actionListener = new RouteActionListener();
	aptHiddenBtn = new JToggleButton();
	aptHiddenBtn.setVisible(false);
	dlsHiddenBtn = new JToggleButton();
	dlsHiddenBtn.setVisible(false);
	iodHiddenBtn = new JToggleButton();
	iodHiddenBtn.setVisible(false);

	//APT Policy Panel
	portRoutePolicyBtn = new JCheckBox("Port-Based-Routing", false);
	portRoutePolicyBtn.setActionCommand(Cmd_PortBasedRouting);
	portRoutePolicyBtn.addActionListener(actionListener);
	exchangeRoutePolicyBtn = new JCheckBox("Exchange-Based-Routing", false);
	exchangeRoutePolicyBtn.setActionCommand(Cmd_ExchangeBasedRouting);
	exchangeRoutePolicyBtn.addActionListener(actionListener);
	aptPolicyGroup = new ButtonGroup();
	aptPolicyGroup.add(portRoutePolicyBtn);
	aptPolicyGroup.add(exchangeRoutePolicyBtn);
	aptPolicyGroup.add(aptHiddenBtn);
	// Each Info link carries the long explanation for its policy.
	MessageLinkButton portRouteInfoBtn = 
	    new MessageLinkButton("Info", PortRoute_Msg, 1);
	MessageLinkButton exchangeRouteInfoBtn = 
	    new MessageLinkButton("Info", ExchangeRoute_Msg, 1);

	BPanel aptpanel = new BPanel(new GridBagLayout());
	gc.gridwidth = 1;
	aptpanel.add(portRoutePolicyBtn, gc);
	aptpanel.add(portRouteInfoBtn, gc);
	aptpanel.add(exchangeRoutePolicyBtn, gc);
	// The exchange Info link closes the row, so all four APT widgets share one row.
	gc.gridwidth = GridBagConstraints.REMAINDER;
	aptpanel.add(exchangeRouteInfoBtn, gc); 

	aptPolicyPanel = new TitledPanel(aptpanel, "Advanced Performance Tuning (APT) Policy");
	//DLS Policy Panel
	dlsOnBtn = new JRadioButton("On", false);
	dlsOnBtn.setActionCommand(Cmd_DLSOn);
	dlsOnBtn.addActionListener(actionListener);
	dlsOffBtn = new JRadioButton("Off", false);
	dlsOffBtn.setActionCommand(Cmd_DLSOff);
	dlsOffBtn.addActionListener(actionListener);
	dlsGroup = new ButtonGroup();
	dlsGroup.add(dlsOnBtn);
	dlsGroup.add(dlsOffBtn);
	dlsGroup.add(dlsHiddenBtn);

	BPanel dlspanel = new BPanel(new GridBagLayout());
	gc.gridwidth = 1;
	dlspanel.add(dlsOnBtn, gc);
	gc.gridwidth = GridBagConstraints.REMAINDER;
	dlspanel.add(dlsOffBtn, gc); 
	dlsPanel = new TitledPanel(dlspanel, "Dynamic Load Sharing (DLS)");

	//IOD Policy Panel
	iodOnBtn = new JRadioButton("On", false);
	iodOffBtn = new JRadioButton("Off", false);
	iodGroup = new ButtonGroup();
	iodGroup.add(iodOnBtn);
	iodGroup.add(iodOffBtn);
	iodGroup.add(iodHiddenBtn);

	BPanel iodpanel = new BPanel(new GridBagLayout());
	gc.gridwidth = 1;
	iodpanel.add(iodOnBtn, gc);
	gc.gridwidth = GridBagConstraints.REMAINDER;
	iodpanel.add(iodOffBtn, gc); 
	iodPanel = new TitledPanel(iodpanel, "In Order Delivery (IOD)");

	northPanel = new BPanel(new GridBagLayout());
	// APT takes two cells, DLS one and IOD the rest of the same row.
	gc.gridwidth = 2;
	northPanel.add(aptPolicyPanel, gc);
	gc.gridwidth = 1;
	northPanel.add(dlsPanel, gc);
	gc.gridwidth = GridBagConstraints.REMAINDER;
	northPanel.add(iodPanel, gc);

	//define the ui context renderer
	r_aptPolicyPanel = new DefaultUIContextRenderer(aptPolicyPanel, 
			"SA_Routing_Policy_Action"){
	    public void renderInvisibleView()
	    {
		super.renderInvisibleView();
		aptPolicyPanel.setVisible(false);
	    }
	    public void renderNoAccessView()
	    {
		super.renderNoAccessView();
		String tip = NoAccess_Tip;
		portRoutePolicyBtn.setEnabled(false);  
		portRoutePolicyBtn.setSelected(false);
		attachPermissionInToolTip(portRoutePolicyBtn,tip);
		exchangeRoutePolicyBtn.setEnabled(false);  
		exchangeRoutePolicyBtn.setSelected(false);
		attachPermissionInToolTip(exchangeRoutePolicyBtn, tip);
		// Without this the box checked by the last load would stay checked, because the group
		// ignores setSelected(false) on its selected member.
		aptHiddenBtn.setSelected(true);
	    }
	    public void renderReadOnlyView()
	    {
		super.renderReadOnlyView();
		String tip = ReadOnly_Tip;
		portRoutePolicyBtn.setEnabled(false);  
		attachPermissionInToolTip(portRoutePolicyBtn,tip);
		exchangeRoutePolicyBtn.setEnabled(false);  
		attachPermissionInToolTip(exchangeRoutePolicyBtn,tip);
	    }
	};
	// beforeActive is called once at build time and pairs with afterDeactive in finalize.
	r_aptPolicyPanel.beforeActive();
	
	// Same three views as the APT renderer, applied to the DLS radios and their hidden member.
	r_dlsPanel = new DefaultUIContextRenderer(dlsPanel, 
		"SA_Routing_DLS_Action"){
	    public void renderInvisibleView()
	    {
		super.renderInvisibleView();
		dlsPanel.setVisible(false);
	    }
	    public void renderNoAccessView()
	    {
		super.renderNoAccessView();
		String tip = NoAccess_Tip;
		dlsOnBtn.setEnabled(false);  
		dlsOnBtn.setSelected(false);
		attachPermissionInToolTip(dlsOnBtn, tip);
		dlsOffBtn.setEnabled(false);  
		dlsOffBtn.setSelected(false);
		attachPermissionInToolTip(dlsOffBtn, tip);
		dlsHiddenBtn.setSelected(true);
	    }
	    public void renderReadOnlyView()
	    {
		super.renderReadOnlyView();
		String tip = ReadOnly_Tip;
		dlsOnBtn.setEnabled(false);  
		attachPermissionInToolTip(dlsOnBtn, tip);
		dlsOffBtn.setEnabled(false);  
		attachPermissionInToolTip(dlsOffBtn, tip);
	    }
	};
	r_dlsPanel.beforeActive();
	
	// Same three views again for the IOD radios.
	r_iodPanel = new DefaultUIContextRenderer(iodPanel, 
		"SA_Routing_IOD_Action"){
	    public void renderInvisibleView()
	    {
		super.renderInvisibleView();
		iodPanel.setVisible(false);
	    }
	    public void renderNoAccessView()
	    {
		super.renderNoAccessView();
		String tip = NoAccess_Tip;
		iodOnBtn.setEnabled(false);  
		iodOnBtn.setSelected(false);
		attachPermissionInToolTip(iodOnBtn, tip);
		iodOffBtn.setEnabled(false);  
		iodOffBtn.setSelected(false);
		attachPermissionInToolTip(iodOffBtn, tip);
		iodHiddenBtn.setSelected(true);
	    }
	    public void renderReadOnlyView()
	    {
		super.renderReadOnlyView();
		String tip = ReadOnly_Tip;
		iodOnBtn.setEnabled(false);  
		attachPermissionInToolTip(iodOnBtn, tip);
		iodOffBtn.setEnabled(false);  
		attachPermissionInToolTip(iodOffBtn, tip);

	    }
	};
	r_iodPanel.beforeActive();

	return northPanel;
    }

    /**
     * The right side holds a placeholder label until valueChanged puts a table there.
     */
    private JPanel getCenterPanel() {
	treePanel = new TreePanel();
	splitPane = new JSplitPane();
	splitPane.setLeftComponent(treePanel);
	splitPane.setRightComponent(new JLabel("Initiating...", SwingConstants.CENTER));
	TitledPanel p = new TitledPanel(splitPane, "Routing Table");
	
	// Both table renderers wrap the same titled panel; each is later attached to the tables of its
	// own kind.
	r_fspfTable = new DefaultUIContextRenderer(p, "SA_Routing_FSPS_Table");
	r_fspfTable.beforeActive();
	r_linkCostTable = new DefaultUIContextRenderer(p,"SA_Routing_LinkCost_Table");
	r_linkCostTable.beforeActive();

	return p;
    }

    /**
     * The set bits choose which common buttons appendCommonButtons adds; the apply button it
     * supplies gets its own renderer.
     */
    private JPanel getSouthPanel() {
	JPanel p = new JPanel(new FlowLayout(FlowLayout.RIGHT));
	p.setBorder(getCommonButtonBorder());
	BitSet membership = getEmptyCommonButtons();
	membership.set(1);
	membership.set(2);
	membership.set(4);
	appendCommonButtons(p, membership);
	r_applyButton = new DefaultUIContextRenderer(getApplyButton(), 
		"SA_Routing_Apply_Btn");
	r_applyButton.beforeActive();
	return p;
    }

    /**
     * t must be a BSortedTable over a UnicastRouteModel, or the cast that unwraps the sorter's
     * model throws ClassCastException.
     */
    private void renderUnicastRouteTable(JTable t)
    {
	t.setColumnSelectionAllowed(false);
	UnicastRouteModel urm = 	(UnicastRouteModel)((BSortedTable)t).getTableSorter().getTableModel();

	for (int i = 0; i < urm.getColumnCount(); i++)
	    {

		DefaultTableCellRenderer dtcr = new DefaultTableCellRenderer();
		dtcr.setHorizontalAlignment(SwingConstants.CENTER);
		dtcr.setToolTipText(urm.getColumnName(i));
		// Columns are looked up by header text, which works because the eight headers are
		// distinct.
		TableColumn col = t.getColumn(urm.getColumnName(i));
		col.setCellRenderer(dtcr);
	    }

	// The renderers are built in the constructor, so this holds for any table made after
	// construction.
	if (r_fspfTable != null)
	    {
		urm.setContextRenderer(r_fspfTable);
		((DefaultUIContextRenderer)r_fspfTable).attachPermissionInToolTip(t);
	    }
    }

    /**
     * Same expectation as above: t must be a BSortedTable over a LinkCostModel.
     */
    private void renderLinkCostTable(JTable t)
    {
	t.setColumnSelectionAllowed(false);
	t.setToolTipText("Link Cost");
	LinkCostModel lcm = (LinkCostModel)((BSortedTable)t).getTableSorter().getTableModel();
	TableColumn lc0 = t.getColumn(lcm.getColumnName(0));
	TableColumn lc1 = t.getColumn(lcm.getColumnName(1));
	// Only the cost column (model index 1) gets the numeric editor, bounded to 0..65535; the port
	// column is never editable.
	lc1.setCellEditor(new DefaultCellEditor(new JNumericTextField(0, 65535)));
	DefaultTableCellRenderer lctr1 = new DefaultTableCellRenderer();
	lctr1.setHorizontalAlignment(SwingConstants.CENTER);
	lc0.setCellRenderer(lctr1);
	lc1.setCellRenderer(lctr1);
	if (r_linkCostTable != null)
	    {
		lcm.setUIContextRender(r_linkCostTable);
		((DefaultUIContextRenderer)r_linkCostTable).attachPermissionInToolTip(t);
	    }
 
    }

    /**
     * The destination domains and output ports of every route from inPort, in a LineDialog.
     */
    private void showRouteDetail(UnicastRouteModel urm, Object inPort) {
	StringBuffer domains = new StringBuffer();
	StringBuffer outPorts = new StringBuffer();
	for (int r = 0; r < urm.getRowCount(); r++) {
	    // equals compares with the model's boxed Integer, so inPort must come from the same column
	    // 0 values.
	    if (urm.getValueAt(r, 0).equals(inPort)) {
		domains.append(urm.getValueAt(r, 1)).append(',');
		outPorts.append(urm.getValueAt(r, 2)).append(',');
	    }
	}
	new LineDialog(getContext().getAppletParentFrame(), String.valueOf(inPort),
		       domains.toString(), outPorts.toString()).showInCenter();
    }

    public String getDisplayName() {
	return DISPLAY_NAME;
    }

    public String getTip() {
	return DOC_TIP;
    }

    /**
     * Rebuilds the whole view from the document: policy buttons, prev* baselines, tree nodes and a
     * new model and table pair per blade, then restores the earlier tree selection and applies the
     * permission views.
     */
    public void setPanelFromDoc() {
	RoutingDoc rd = null;
	int bladeCount = 0;
	int startBlade = -1;
	int notFcBladeCount = 0;

        try {
	    rd = (RoutingDoc) getDoc();
	    if (rd == null) {
		showException("Cannot get routing related data");
		return;
	    }
	    // Reset on each load; the blade loop clears it once any blade has ports.
	    noBladeFound = true;
	    //Display APT Policy Panel
	    MainPanel.debug("APT Policy Value =>" + rd.getAptPolicyValue());
	    if (rd.getAptPolicyValue() == RoutingDoc.APTPolicy.Port_Based)
		{
		    portRoutePolicyBtn.setSelected(true);
		    exchangeRoutePolicyBtn.setSelected(false);
		}
	    else
		if (rd.getAptPolicyValue() == RoutingDoc.APTPolicy.Exchange_Based)
		    {
			portRoutePolicyBtn.setSelected(false);
			exchangeRoutePolicyBtn.setSelected(true);
		    }
		else
		    {
			portRoutePolicyBtn.setSelected(false);
			exchangeRoutePolicyBtn.setSelected(false);
		    }
	    // The baselines come from the widgets after loading, so the listener treats the loaded
	    // policy as the accepted one.
	    prevIsPortRouteSelected = portRoutePolicyBtn.isSelected();
	    prevIsExchangeRouteSelected = exchangeRoutePolicyBtn.isSelected();

	    //Display DLS Policy Panel
	    MainPanel.debug("DSL Enabled=>" + rd.isDLSEnabled());
	    dlsOnBtn.setSelected(rd.isDLSEnabled());
	    dlsOffBtn.setSelected(!rd.isDLSEnabled());
	    prevIsDLSOnSelected = dlsOnBtn.isSelected();
	    //Display IOD Policy Panel
	    MainPanel.debug("IOD Enabled=>" + rd.isIODEnabled());
	    iodOnBtn.setSelected(rd.isIODEnabled());
	    iodOffBtn.setSelected(!rd.isIODEnabled());
	    // The tree is emptied and every table recreated on each load, so old Selection objects no
	    // longer match tree nodes by identity.
	    treePanel.removeAllNodes();
	    bladeCount = rd.getBladeCount();
	    startBlade = rd.getStartBlade();

	    for (int i = startBlade; i <= bladeCount; i++) {
		if (rd.getNumPorts(i) < 0) {
		    notFcBladeCount ++;
		}
	    }
	    // With a non-zero start blade, two group nodes go under the root first and each blade's
	    // tables become their children. With a start blade of 0, each blade's tables go straight
	    // under the root.
	    if (startBlade != 0) {
		treePanel.addRootChild(new Selection(1));
		treePanel.addRootChild(new Selection(3));
	    }
	    int n = 0;
	    // Inclusive range; blades with zero or negative port counts get no tables. Example: start
	    // -1 and count 1 visits -1, 0 and 1, labelled "Logical E_Ports", "Ports" and "Slot_1".
	    for (int i = startBlade; i <= bladeCount; i++) {
		n = rd.getNumPorts(i);
		if (n > 0) {
		    noBladeFound = false;
		    String id = "Slot_" + i;
		    UnicastRouteModel urModel = new UnicastRouteModel();
		    LinkCostModel lcModel = new LinkCostModel();
		    urModel.setUnicastRoute(rd.getUnicastRoute(i));
		    lcModel.setNumPorts(rd.getNumPorts(i));
		    lcModel.setLinkCost(rd.getLinkCost(i));
		    lcModel.setPortNo(rd.getPortNo(i));
		    BSortedTable urTable = new BSortedTable(urModel);
		    urTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		    BSortedTable lcTable;
		    // Negative blade ids give a fully read-only cost table. Other blades keep the port
		    // column fixed and allow cost edits only when the link-cost renderer is writable.
		    // convertColumnIndexToModel keeps the check right after columns are reordered.
		    if (i < 0) { //no editing is allowed for logical bladid
			lcTable = new BSortedTable(lcModel){
				public boolean isCellEditable(int row, int col)
				{
				    return false;
				}
			    };
		    } else {
			lcTable = new BSortedTable(lcModel){
				public boolean isCellEditable(int row, int col)
				{
				    int modelIndex = convertColumnIndexToModel(col);
				    boolean editable = modelIndex != 0;
				    if (r_linkCostTable != null)
					editable &= r_linkCostTable.getPermission().isWritable();
				    return editable;
				}
			    };
		    }
		    lcTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		    urTable.setRowHeight(21);
		    lcTable.setRowHeight(21);
		    urTable.setToolTipAlwaysOn(true);
		    lcTable.setToolTipAlwaysOn(true);

		    renderUnicastRouteTable(urTable);
		    // Final copies so the anonymous listener below can capture this iteration's model and
		    // table.
		    final UnicastRouteModel urm = urModel;
		    final BSortedTable urt = urTable;
		    // A double click on a route shows every route of its input port.
		    urTable.addMouseListener(new MouseAdapter() {
			    public void mouseClicked(MouseEvent e) {
				// getSelectedRow is a view row, and model column 0 is converted to its view index,
				// so the value read is the clicked row's input port even after sorting or column
				// moves.
				if (e.getClickCount() == 2 && urt.getSelectedRow() >= 0)
				    showRouteDetail(urm, urt.getValueAt(urt.getSelectedRow(), urt.convertColumnIndexToView(0)));
			    }
			});
		    renderLinkCostTable(lcTable);
		    // Each addRootChild call makes its node the current group node, so with several blades
		    // the latest one becomes the one group lookups use.
		    if (startBlade == 0) {
			Selection urSel = new Selection(1,
							i, urTable,
							urTable.getTableWithCustomHeader());
			Selection lcSel = new Selection(3,
							i, lcTable,
							lcTable.getTableWithCustomHeader());
			treePanel.addRootChild(urSel);
			treePanel.addRootChild(lcSel);
		    } else {
			if (i < 0) id = "Logical E_Ports";
			else if (i == 0) id = "Ports";
			Selection urSel = new Selection(id, 1,
							i, urTable,
							urTable.getTableWithCustomHeader());
			Selection lcSel = new Selection(id, 3,
							i, lcTable,
							lcTable.getTableWithCustomHeader());
			treePanel.addTableChild(urSel);
			treePanel.addTableChild(lcSel);
		    }
		}
	    }
	    if (noBladeFound) {
		splitPane.setRightComponent(new JLabel("No ports found in the system!!!", SwingConstants.CENTER));
	    } else {
		treePanel.expandTree();
		// The previous selection is found again by table and blade id; if no node matches, the
		// default is used and currentSelection is dropped.
		if (currentSelection == null) {
		    treePanel.setDefaultSelection();
		} else {
		    if (!treePanel.setTreeSelection(currentSelection)) {
			currentSelection = null;
			treePanel.setDefaultSelection();
		    }
		}
	    }
	    ((SwitchAdminContextIf)getContext()).enableAll(!noBladeFound, treePanel);


	    // Rendering comes after the load so the no-access views, which clear buttons, act on the
	    // loaded state and are not overwritten by it.
	    r_aptPolicyPanel.render();
	    r_iodPanel.render();
	    r_dlsPanel.render();
	    r_linkCostTable.render();
	    r_fspfTable.render();

	} catch (Exception e) {
	    Debug.print("Routing: Exception in setPanelFromDoc: " + e.getMessage());
	    Debug.printTrace(e);
	    showException(e.getMessage());
	    e.printStackTrace();
	}
    }

    /**
     * Copies permitted policy choices into the document and records which table and blade are
     * shown. With neither APT box checked, the document's APT value is left unchanged.
     */
    protected void setDocFromPanel() {
	RoutingDoc rd = null;
	RoutingDoc brd = null;
	try 
	    {
		rd = (RoutingDoc) getDoc();
		if (rd == null) {
		    throw new Exception("Cannot get Route data object to set.");
		}
		if (r_aptPolicyPanel.getPermission().isFullAccess())
		    {
			if (portRoutePolicyBtn.isSelected())
			    rd.setAptPolicyValue(RoutingDoc.APTPolicy.Port_Based);
			else if (exchangeRoutePolicyBtn.isSelected())
			    rd.setAptPolicyValue(RoutingDoc.APTPolicy.Exchange_Based);
		    }

		if (r_iodPanel.getPermission().isFullAccess())
		    rd.setIODEnabled(iodOnBtn.isSelected());

		if (r_dlsPanel.getPermission().isFullAccess())
		    rd.setDLSEnabled(dlsOnBtn.isSelected());

		// With no blades, both documents record the start blade and nothing else is saved.
		if (noBladeFound) {
		    rd.setSelectedBlade(rd.getStartBlade());
		    brd = (RoutingDoc) getBackupDoc();
		    brd.setSelectedBlade(rd.getStartBlade());
		    return;
		}
		// Without a selection, this returns before the lines after the try block, so no table or
		// blade is recorded.
		if (currentSelection == null) {
		    return;
		} else if (currentSelection.getTableId() == 3) {
		    // A cost cell still being edited is ended here, so the typed value reaches the model
		    // before the document is used.
		    stopTableEdits(currentSelection.getTable());
		}
	    }
	catch (Exception e) {
	    Debug.print("Routing: Error in setDocFromPanel: " + e.getMessage());
	    Debug.printTrace(e);
	    return;
	}
	// Both documents get the same table and blade values, so the two stay equal in these fields.
	rd.setSelectedTable(currentSelection.getTableId());
	rd.setSelectedBlade(currentSelection.getBladeId());
	brd = (RoutingDoc) getBackupDoc();
	brd.setSelectedTable(currentSelection.getTableId());
	brd.setSelectedBlade(currentSelection.getBladeId());
    } 

    /**
     * Root and group nodes carry a null component and only redirect the selection. Table nodes may
     * first ask about unapplied changes and then either show the new table or go back to the old
     * node.
     */
    public void valueChanged(TreeSelectionEvent te) {
	TreePath path = te.getPath();
	DefaultMutableTreeNode node = (DefaultMutableTreeNode)path.getLastPathComponent();
	Selection selection = (Selection)node.getUserObject();
	JComponent component = selection.getComponent();
	boolean keepCurrent = false;
	if (component != null) {
	    int retOfDialog = -1;
	    // Only moving to a different Selection triggers the check; reselecting the current node
	    // shows its table again without asking.
	    if ((currentSelection != null) && (currentSelection != selection)) {
		try {
		    verifyApplied();
		} catch (ChangesNotAppliedException e) {
		    retOfDialog = showDialog("Changes not applied", null);
		    // Dialog result 0 applies (a non-zero apply result keeps the old table), 1 discards
		    // through reset, and any other result (cancel or close) keeps the old table.
		    if (retOfDialog == 0) {
			if (apply(null, null, false) != 0) {
			    keepCurrent = true;
			}
		    } else if (retOfDialog == 1) {
			reset();
		    } else {
			keepCurrent = true;
		    }
		} catch (Exception e) {
		    Debug.print("RoutingPanel: Exception in stateChanged method.");
		    getContext().showException(e.getMessage());
		    Debug.printTrace(e);
		}
	    }
	    if (!keepCurrent) {
		// The divider position is saved and restored around replacing the right component, so the
		// tree keeps its width.
		int location = splitPane.getDividerLocation();
		splitPane.setRightComponent(component);
		splitPane.validate();
		splitPane.setDividerLocation(location);
		currentSelection = selection;
	    } else {
		// Reselecting the old node fires valueChanged again, but with currentSelection equal to
		// that node's Selection, so no second prompt appears.
		treePanel.setTreeSelection(currentSelection);
	    }
	} else {
	    // Clicking the root or a group node moves the selection back to the shown table, or to the
	    // default when that table can no longer be found.
	    if (currentSelection == null) {
		treePanel.setDefaultSelection();
	    } else {
		if (!treePanel.setTreeSelection(currentSelection)) {
		    treePanel.expandTree();
		    currentSelection = null;
		    treePanel.setDefaultSelection();
		}
	    }
	}
    }

    /**
     * Requires a non-null currentSelection, because its fields are read before the try block.
     * Policy values come back from the backup document, and the link-cost table shown is refilled
     * from the backup.
     */
    public void reset()
    {
	RoutingDoc rd = null;
	RoutingDoc brd = null;
	Selection saveSelection = currentSelection;
	int tableId = currentSelection.getTableId();
	int bladeId = currentSelection.getBladeId();
	JTable table = currentSelection.getTable();
	JComponent tab = currentSelection.getComponent();
	
	try 
	    {
		rd = (RoutingDoc)getDoc();
		brd = (RoutingDoc)getBackupDoc();
		
		if ( rd == null || brd == null)
		    {
			return;
		    }
		//Restore APT Policy Panel
		rd.setAptPolicyValue(brd.getAptPolicyValue());
		MainPanel.debug("Restore APT Policy Value =>" + rd.getAptPolicyValue());
		if (rd.getAptPolicyValue() == RoutingDoc.APTPolicy.Port_Based)
		    {
			portRoutePolicyBtn.setSelected(true);
			exchangeRoutePolicyBtn.setSelected(false);
		    }
		else
		    if (rd.getAptPolicyValue() == RoutingDoc.APTPolicy.Exchange_Based)
			{
			    portRoutePolicyBtn.setSelected(false);
			    exchangeRoutePolicyBtn.setSelected(true);
			}
		    else
			{
			    portRoutePolicyBtn.setSelected(false);
			    exchangeRoutePolicyBtn.setSelected(false);
			}
		//Restore DLS Policy Panel		
		rd.setDLSEnabled(brd.isDLSEnabled());
		rd.setDLSSupported(brd.isDLSSupported());
		MainPanel.debug("Restore DSL Enabled=>" + rd.isDLSEnabled());
		dlsOnBtn.setSelected(rd.isDLSEnabled());
		dlsOffBtn.setSelected(!rd.isDLSEnabled());
		// Baselines follow the restored widgets, so the next click is compared against restored
		// values.
		prevIsPortRouteSelected = portRoutePolicyBtn.isSelected();
		prevIsExchangeRouteSelected = exchangeRoutePolicyBtn.isSelected();
		prevIsDLSOnSelected = dlsOnBtn.isSelected();

		//Restore IOD Policy Panel		
		rd.setIODEnabled(brd.isIODEnabled());
		MainPanel.debug("Restore IOD Enabled=>" + rd.isIODEnabled());
		iodOnBtn.setSelected(rd.isIODEnabled());
		iodOffBtn.setSelected(!rd.isIODEnabled());

		//Restore the tables
		switch(tableId) 
		    {
		    case 1:
			// nothing to do at this point, since it's readonly tables
			break;
		    case 3:
			stopTableEdits(table);
			ArrayList lc = brd.getLinkCost(bladeId);
			if (lc != null) 
			    {
				// Doc.deepCopy's result is handed to both the document and the table model, so
				// later edits through the model change the document's list and not the backup's.
				ArrayList newlc = (ArrayList)Doc.deepCopy(lc);
				rd.setLinkCost(bladeId, newlc);
				if (((BSortedTable)table).getTableSorter().getTableModel() 
                                    instanceof LinkCostModel) 
				    {
					LinkCostModel model = (LinkCostModel)((BSortedTable)table).getTableSorter().getTableModel();
					model.setLinkCost(newlc);
					// Tells the table that every row may have changed so it repaints the restored
					// costs.
					model.fireTableDataChanged();
				    }
			    }
			break;
		    default:
			break;
		    }

		// Permission views are applied again because the restore above reset button states.
		r_aptPolicyPanel.render();
		r_dlsPanel.render();
		r_iodPanel.render();
		r_linkCostTable.render();
		r_fspfTable.render();
	    } 
	catch (Exception e)
	    {
		Debug.print("Exception in reset: " + e.getMessage());
	    }
    }

    /**
     * True only when Exchange-Based routing is checked and DLS is on at the same time.
     */
    public boolean validateExchangeRoutingAndDLS()
    {
       if (exchangeRoutePolicyBtn.isSelected() && dlsOnBtn.isSelected())
           return true;
	return false;
    }

    /**
     * Releases the six renderers set up in the builders with beforeActive.
     */
    protected void finalize() throws Throwable
    {
	r_linkCostTable.afterDeactive();
	r_fspfTable.afterDeactive();
	r_applyButton.afterDeactive();
	r_aptPolicyPanel.afterDeactive();
	r_dlsPanel.afterDeactive();
	r_iodPanel.afterDeactive();
	super.finalize();
    }

    /**
     * True when the context reports the switch as not enabled, which APT changes require.
     */
    protected boolean checkSwitchDisabled()
    {
	return !getContext().isSwitchEnabled();
    }

    /**
     * False in one case only: Exchange-Based routing checked with DLS not on. Every other
     * combination passes.
     */
    protected boolean checkAPTwithDLS()
    {
	if (exchangeRoutePolicyBtn.isSelected()
	    && !dlsOnBtn.isSelected())
	    return false;
	return true;
    }

    //check DLS and set the flag for action
    protected void changeDLSAction()
    {		
	if (!checkAPTwithDLS())
	    {
		MainPanel.debug("Reverse DLS to previous enable=" + prevIsDLSOnSelected);
		dlsOnBtn.setSelected(prevIsDLSOnSelected);
		dlsOffBtn.setSelected(!prevIsDLSOnSelected);
		JOptionPane.showMessageDialog(this, "Exchange Based Routing requires Dynamic Load Sharing is enabled.", 
					      "Warning", JOptionPane.WARNING_MESSAGE);
	    }
	else
	    prevIsDLSOnSelected = dlsOnBtn.isSelected();
    }

    //check switch disabled and DLS to set the flag for action
    protected void changeAPTAction()
    {
	if (!checkSwitchDisabled())
	    {
		// The box that held the last accepted state is selected again; the hidden member stands
		// for no policy. Selecting one grouped button deselects the others.
		portRoutePolicyBtn.setSelected(prevIsPortRouteSelected);
		exchangeRoutePolicyBtn.setSelected(prevIsExchangeRouteSelected);
		// Selects the hidden member when neither box was accepted before, since the group would
		// otherwise leave the new click checked.
		aptHiddenBtn.setSelected(!prevIsPortRouteSelected && !prevIsExchangeRouteSelected);
		JOptionPane.showMessageDialog(this, "Please disable the switch before make changes", 
					      "Warning", JOptionPane.WARNING_MESSAGE);
	    }
	else if (!checkAPTwithDLS())
	    {
		// Reached with the switch disabled but Exchange-Based checked while DLS is off; the same
		// rollback as above applies.
		portRoutePolicyBtn.setSelected(prevIsPortRouteSelected);
		exchangeRoutePolicyBtn.setSelected(prevIsExchangeRouteSelected);
		aptHiddenBtn.setSelected(!prevIsPortRouteSelected && !prevIsExchangeRouteSelected);
		JOptionPane.showMessageDialog(this,"Exchange Based Routing requires Dynamic Load Sharing is enabled.", 
					      "Warning",JOptionPane.WARNING_MESSAGE );
	    }
	else
	    {
		prevIsPortRouteSelected = portRoutePolicyBtn.isSelected();
		prevIsExchangeRouteSelected = exchangeRoutePolicyBtn.isSelected();
	    }
    }

    /**
     * Acts only when the buttons differ from the baselines, so clicking an already selected radio
     * does nothing. The rollbacks use setSelected, which fires no ActionEvent, so they do not
     * re-enter this listener.
     */
    class RouteActionListener implements ActionListener
    {
	public void actionPerformed(ActionEvent ae) 
	{
	    String cmd = ae.getActionCommand();
	    Object src = ae.getSource();
	    if (cmd.equals(Cmd_PortBasedRouting) || cmd.equals(Cmd_ExchangeBasedRouting))
		{
		    if (prevIsPortRouteSelected != portRoutePolicyBtn.isSelected()
			|| prevIsExchangeRouteSelected != exchangeRoutePolicyBtn.isSelected())
			changeAPTAction();
		}
	    else if (cmd.equals(Cmd_DLSOn) || cmd.equals(Cmd_DLSOff))
		{
		    if (prevIsDLSOnSelected != dlsOnBtn.isSelected())
			changeDLSAction();
		}
	}
    }

    /**
     * User object for every tree node; toString gives its label. tableId is 0 for the root, 1 for
     * route and 3 for link cost; table and component stay null for root and group nodes.
     */
    class Selection {
	private String name;
	private int tableId;
	private int bladeId;
	private JTable table;
	private JComponent component;

	public Selection(String name, int tableId, int bladeId, JTable table,
			 JComponent component) {
	    this.name = name;
	    this.tableId = tableId;
	    this.bladeId = bladeId;
	    this.table = table;
	    this.component = component;
	}

	public Selection(int tableId, int bladeId, JTable table,
			 JComponent component) {
	    // The label comes from TABLE_NAMES, so tableId must be 0 to 3.
	    this(TABLE_NAMES[tableId], tableId, bladeId, table, component);
	}

	/**
	 * Group node constructor: blade 0 and no component, so valueChanged only redirects when it is
	 * clicked.
	 */
	public Selection(int tableId) {
	    this(TABLE_NAMES[tableId], tableId, 0, null, null);
	}

	public Selection(String name) {//for root node only
	    this(name, 0, 0, null, null);
	}

	public int getTableId() {
	    return tableId;
	}

	public int getBladeId() {
	    return bladeId;
	}

	public JTable getTable() {
	    return table;
	}

	public JComponent getComponent() {
	    return component;
	}

	public String toString() {
	    return name;
	}
    }

    /**
     * Owns the tree and remembers the current route and link-cost group nodes, which the selection
     * helpers use as parents.
     */
    class TreePanel extends JPanel {
	private DefaultMutableTreeNode root = 
	    new DefaultMutableTreeNode(new Selection(ROOT_NAME));
	private DefaultMutableTreeNode urNode;
	private DefaultMutableTreeNode lcNode;
	private DefaultTreeModel model = new DefaultTreeModel(root);
	public BTree tree;
	private JPanel treePnl;
	public TreePanel() {
	    tree = new BTree(model);
	    tree.addTreeSelectionListener(RoutingPanel.this);
	    TreeSelectionModel selectModel = tree.getSelectionModel();
	    selectModel.setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
	    setLayout(new BorderLayout());
	    treePnl = tree.getTreeWithCustomHeader();
	    add(treePnl, BorderLayout.CENTER);
	}

	/**
	 * Only ids 1 and 3 add a node; each call replaces the remembered node of that kind, and other
	 * ids are ignored.
	 */
	public void addRootChild(Selection s) {
	    DefaultMutableTreeNode node;
	    switch (s.getTableId()) {
	    case 1:
		node = new DefaultMutableTreeNode(s);
		urNode = node;
		root.add(node);
		model.reload(root);
		break;
	    case 3:
		node = new DefaultMutableTreeNode(s);
		lcNode = node;
		root.add(node);
		model.reload(root);
	    default:
		break;
	    }
	}

	/**
	 * Adds under the remembered group node; if addRootChild has not set that node yet, the entry
	 * is dropped.
	 */
	public void addTableChild(Selection s) {
	    switch (s.getTableId()) {
	    case 1:
		if (urNode != null) {
		    urNode.add(new DefaultMutableTreeNode(s));
		    model.reload(urNode);
		}
		break;
	    case 3:
		if (lcNode != null) {
		    lcNode.add(new DefaultMutableTreeNode(s));
		    model.reload(lcNode);
		}
          default:
                break;
	    }
	}

	void removeAllNodes() {
	    root.removeAllChildren();
	    model.reload(root);
	}

	/**
	 * getRowCount grows as rows expand, so the loop also reaches children that become visible, and
	 * every level ends up open.
	 */
	public void expandTree() {
	    for (int i = 0; i < tree.getRowCount(); i++) {
		tree.expandRow(i);
	    }
	}

	/**
	 * Row 0 is the root. If the route node has no children, row 1 is that node, the first route
	 * table under the root. Otherwise row 2 is its first blade child. The divider then sits 25
	 * pixels past the tree's preferred width plus divider size.
	 */
	public void setDefaultSelection() {
	    if (urNode != null) {
		if (urNode.isLeaf()) {
		    tree.setSelectionRow(1);
		} else {
		    tree.setSelectionRow(2);
		}
	    }
	    int width = treePnl.getPreferredSize().width + splitPane.getDividerSize();
	    splitPane.setDividerLocation(width + 25);
	}

	/**
	 * Builds a path from the root through the group node chosen by table id, then to the child
	 * whose blade id matches. A blade id of 0 selects the path without a child search and always
	 * reports success; a search with no match reports false.
	 */
	public boolean setTreeSelection(Selection s) {
	    if (s == null) {
		return false;
	    }
	    boolean isFoundSelection = false;
	    TreePath path = new TreePath(root);
	    DefaultMutableTreeNode node = null;
	    switch (s.getTableId()) {
	    case 1:
		path = path.pathByAddingChild(urNode);
		node = urNode;
		break;
	    case 3:
		path = path.pathByAddingChild(lcNode);
		node = lcNode;
		break;
          default:
                break;
	    }
	    // Each child whose blade id matches is added to the path and selected.
	    if (s.getBladeId() != 0 && node != null) {
		for (int i = 0; i < node.getChildCount(); i++) {
		    DefaultMutableTreeNode child = (DefaultMutableTreeNode)node.getChildAt(i);
		    Selection childSelection = (Selection)child.getUserObject();
		    if (childSelection.getBladeId() == s.getBladeId()) {
			path = path.pathByAddingChild(child);
			tree.setSelectionPath(path);
			isFoundSelection = true;
		    }
		}
	    } else {
		tree.setSelectionPath(path);
		isFoundSelection = true;
	    }

	    return isFoundSelection;
	}

    }

    /**
     * Read-only table view over a list of RoutingDoc.UnicastRoute, one row per route and eight
     * columns.
     */
    class UnicastRouteModel extends AbstractTableModel {
	private String [] unicastRouteHeaders = {"In Port", "Destination Domain", "Out Port", "Metric", "Hops", "Flags", "Next Domain", "Next Port"};
	private ArrayList unicastRoute;
	private UIContextRenderer ctxRenderer;
	
	public UnicastRouteModel()
	{
	}
	public void setContextRenderer(UIContextRenderer r)
	{
	    ctxRenderer = r;
	}
	public void setUnicastRoute(ArrayList data) {
	    unicastRoute = data;
	}
	public int getColumnCount() {
	    return unicastRouteHeaders.length;
	}
	/**
	 * Uses row 0's class; with an empty list getValueAt returns "", so every column reports
	 * String.
	 */
	public Class getColumnClass(int col)
	{
	    return getValueAt(0, col).getClass();
	}
	/**
	 * The route list must have been set first, or size() is called on null.
	 */
	public int getRowCount() {
	    return unicastRoute.size();
	}

	/**
	 * A missing list or a row past the end gives "". Numbers are boxed as Integer so sorting by
	 * column class compares them as numbers; flags are returned unchanged.
	 */
	public Object getValueAt(int row, int col) {
	    Object ret = "";
	    if ((unicastRoute != null) && (row < unicastRoute.size())) {
		RoutingDoc.UnicastRoute r = (RoutingDoc.UnicastRoute)unicastRoute.get(row);
		switch(col) {
		case 0:
		    ret = new Integer(r.getInPort());
		    break;
		case 1:
		    ret = new Integer(r.getDestDomain());
		    break;
		case 2:
		    ret = new Integer(r.getOutPort());
		    break;
		case 3:
		    ret = new Integer(r.getMetric());
		    break;
		case 4:
		    ret = new Integer(r.getHops());
		    break;
		case 5:
		    ret = r.getFlags();
		    break;
		case 6:
		    ret = new Integer(r.getNextDomain());
		    break;
		case 7:
		    ret = new Integer(r.getNextPort());
		    break;
		default:
		    break;
		}
	    }

	    return ret;
	}

	public String getColumnName(int col) {
	    return unicastRouteHeaders[col];
	}

	/**
	 * editable starts false and &= cannot turn it true, so this always returns false whatever the
	 * permission.
	 */
	public boolean isCellEditable(int row, int col)
	{
	    boolean editable = false;
	    if (ctxRenderer != null)
		editable &= ctxRenderer.getPermission().isWritable();
	    return editable;
	}
	public void setValueAt(Object aValue, int row, int col) {
	}
    }

    /**
     * Column 0 comes from the portNo list and column 1 from linkCost; the row count follows
     * linkCost, so both lists should be the same length.
     */
    class LinkCostModel extends AbstractTableModel {
	private String [] linkCostHeaders = {"Port Number", "Cost"};
	private int numPorts;
	private ArrayList linkCost;
	private ArrayList portNo;
	private UIContextRenderer ctxRenderer;

	public LinkCostModel() {
	}
	
	public void setUIContextRender(UIContextRenderer r)
	{
	    ctxRenderer = r;
	}

	public void setLinkCost(ArrayList data) {
	    this.linkCost = data;
	}

	public void setPortNo(ArrayList data) {
	    portNo = data;
	}

	public void setNumPorts(int np) {
	    numPorts = np;
	}

	public int getNumPorts() {
	    return numPorts;
	}

	public ArrayList getLinkCost() {
	    return linkCost;
	}

      public ArrayList getPortNo() {
         return portNo;
      }

	public int getColumnCount() {
	    return linkCostHeaders.length;
	}

	/**
	 * The link-cost list must be set first, or size() is called on null.
	 */
	public int getRowCount() {
	    return linkCost.size();
	}

	public Object getValueAt(int row, int col) {
	    Object ret = "";
	    if (col == 0) {
		if ((portNo != null) && (row < portNo.size())) {
		    ret = portNo.get(row);
		}
	    } else if ((linkCost != null) && (row < linkCost.size())) {
		// The cost goes through toString and back to Integer, so elements may be Integer or
		// numeric strings; anything else throws NumberFormatException.
		ret = new Integer(linkCost.get(row).toString());
	    }
	    return ret;
	}

	public String getColumnName(int col) {
	    return linkCostHeaders[col];
	}

	/**
	 * The value is cast to String, which holds for the text-field editor set in
	 * renderLinkCostTable. Column 0 and null values are ignored, and errors are shown without
	 * changing the list.
	 */
	public void setValueAt(Object aValue, int row, int col) {
	    if (col == 0) return;
	    if (aValue == null) return;
	    String s = (String)aValue;
	    if (!SwitchAdminUtil.isNumber (s)) { 
	      showException("Must be a valid digit.");
	        return;
	    }
	    // The length check runs first and short-circuits, so parseInt never sees six or more
	    // digits. "123456" fails on length, "70000" parses to more than 65535 and fails, and
	    // "65535" passes.
	    if ((s != null && s.trim().length() >= 6) || 
                (Integer.parseInt(s.trim()) > 65535)) {
                showException("Link cost must be a less than 65535.");
	      return;
	    }
	    // An accepted value replaces the cost at that row in place; rows past the list's end are
	    // ignored.
	    if ((s != null) && !s.trim().equals("")) {
		if (row < linkCost.size()) {
		    Integer tmp = (Integer)portNo.get(row);
		    linkCost.set(row, new Integer(s));
		}
	    }
	}
    }
}
