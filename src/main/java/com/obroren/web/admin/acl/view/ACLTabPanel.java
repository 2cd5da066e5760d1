/*
 * Shows a switch's access-control policies in three bottom tabs, SCC, DCC and FCS. Each tab has an
 * action bar, a General Information block, and defined and active member views: tables for SCC and
 * FCS, trees for DCC. The constructor builds every widget through lazy getters, then binds
 * role-based access renderers to the buttons the getters created. loadData fetches the policy
 * containers on a SwingWorker through refreshACLData, which fills the views and keeps the DCC and
 * FCS containers and a switch WWN for later actions. The distribution toggles, activation, the
 * edit wizard and the FCS distribute and move buttons call the ACL controllers, report failures
 * through handleError and then ask the parent admin panel to refresh.
 */
package com.obroren.web.admin.acl.view;

import com.obroren.common.ui.components.BFoldableActionBar;
import com.obroren.common.ui.components.BTitledSeparator;
import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.common.ui.table.BSortedTable;
import com.obroren.common.ui.tree.BTree;
import com.obroren.common.ui.util.SwingWorker;
import com.obroren.da.OperationException;
import com.obroren.da.TransactionInProgressException;
import com.obroren.da.TransactionInProgressHandlerI;
import com.obroren.dm.DaoException;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Switch;
import com.obroren.dm.acl.ACLPoliciesContainer;
import com.obroren.dm.acl.ACLPoliciesFactory;
import com.obroren.dm.acl.DCCPoliciesContainer;
import com.obroren.dm.acl.FCSContainer;
import com.obroren.dm.acl.FCSPolicy;
import com.obroren.dm.acl.FWCPolicy;
import com.obroren.dm.acl.PolicyDistributionController;
import com.obroren.dm.acl.SCCPolicy;
import com.obroren.dm.acl.SCCPolicyContainer;
import com.obroren.transport.OperationError;
import com.obroren.web.ad.view.NameValuePanel;
import com.obroren.web.admin.ACLAdminPanel;
import com.obroren.web.admin.MainPanel;
import com.obroren.web.admin.acl.model.ACLFabric;
import com.obroren.web.admin.acl.model.ACLTreeGenerator;
import com.obroren.web.admin.acl.model.ACLWizardModel;
import com.obroren.web.admin.acl.model.FCSTableModel;
import com.obroren.web.admin.acl.model.SwitchTableModel;
import com.obroren.web.admin.acl.util.ACLStringConverter;
import com.obroren.web.admin.acl.wizard.ACLWizardDlg;
import com.obroren.web.admin.acl.wizard.DCCFabricTreeCellRenderer;
import com.obroren.web.admin.ipfilter.DistributionDialog;
import com.obroren.web.common.BlurGlassPane;
import com.obroren.web.common.gui.BCloseOptionPane;
import com.obroren.web.common.gui.BPanelCreator;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeModel;

/**
 * Keeps every widget in a field that a matching getter creates on first call and returns unchanged
 * afterwards. Layout code can therefore call any getter repeatedly without building duplicate
 * components.
 */
public class ACLTabPanel extends JPanel implements ActionListener {

    /**
     * Tab order is fixed by getPolicyTabPane: SCC at index 0, DCC at 1, FCS at 2. selectedTabIndex
     * and the panel identity checks in editAction depend on that order.
     */
    private JTabbedPane policyTabPane = null;

    private JPanel sccPolicyPanel = null;

    private JPanel dccPolicyPanel = null;

    private JPanel fcsPolicyPanel = null;

    /**
     * Panel that displays the defined and active policy tables.
     */
    private JPanel bottomPanel = null;

    /**
     * Top panel of the dcc tab.
     */
    private JPanel dccTopTitledPanel = null;

    /**
     * Top panel of the scc tab.
     */
    private JPanel sccTopTitledPanel = null;

    private JPanel fcsTopTitledPanel = null;
    /**
     * Panel containing the defined policy table.
     */
    private JPanel definedPolicyPane = null;

    /**
     * FCS counterpart of definedPolicyPane, built by getDefinedFCSPanel around definedFCSTable.
     */
    private JPanel definedFcsPane = null;
    
    /**
     * Defined policy table.
     */
    private BSortedTable definedPolicyTable = null;

    /**
     * Panel containing the active policy table.
     */
    private JPanel activePolicyPane = null;

    /**
     * Active policy table.
     */
    private BSortedTable activePolicyTable = null;

    /**
     * Holds the defined FCS policy. Its model is kept separately in definedFCSTableModel so
     * loadFCSTableModel can refill it.
     */
    private BSortedTable definedFCSTable;

    /**
     * Holds the active FCS policy. It is filled through activeFCSTableModel in the same way as the
     * defined table.
     */
    private BSortedTable activeFCSTable;

    /**
     * Table model for scc defined policy table.
     */
    private SwitchTableModel definePolicyModel = null;

    /**
     * Table model for scc active policy table.
     */
    private SwitchTableModel activePolicyModel = null;

    /**
     * Created together with definedFCSTable in getDefinedFCSTable. Until then it is null, and
     * loadFCSTableModel skips it.
     */
    private FCSTableModel definedFCSTableModel;

    private FCSTableModel activeFCSTableModel;
    
    private JPanel dccTableCollectionPanel = null;

    private JPanel definedDCCPolicyPane = null;

    /**
     * Starts with no policy data. loadDCCPolicies replaces its model on every load with a tree
     * built from the DCC policies whose status is 0.
     */
    private BTree definedDCCPolicyTree = null;

    private JPanel activeDCCPolicyPane = null;

    /**
     * Filled like definedDCCPolicyTree, but from the DCC policies with status 1.
     */
    private BTree activeDCCPolicyTree = null;

    /**
     * The label doubles as state. "Accept Distribution" is shown while the loaded SCC container
     * does not accept distribution, and handleDistribution reads the label to choose which way to
     * switch.
     */
    private JButton sccMenuItemBtn = null;

    private JButton dccMenuItemBtn = null;

    private JButton fcsMenuItemBtn = null;

    /**
     * Opens the FCS DistributionDialog. The click is refused unless the last loaded FCS container
     * accepts distribution.
     */
    private JButton distributeFCSBtn;
    
    private JButton moveFCSBtn;
    
    private JPanel fcsTablePanel;
    
    private Frame parent = null;

    //Wizard Dialog Members
    ACLWizardDlg aclwizardDlg = null;

    private BFoldableActionBar dccactionBar = null;

    private BFoldableActionBar sccactionBar = null;
    
    private BFoldableActionBar fcsActionBar = null;

    private SeperatorPanel dccBottomTitledPanel = null;

    private SeperatorPanel sccBottomTitledPanel = null;

    private SeperatorPanel fcsBottomTitledPanel = null;
    
    /**
     * Points at the Accepts Distribution and Policy Scope rows of the DCC General Information
     * block, so loadACLDCCInfoTable can rewrite their values. getDCCDetailsPanel also tests it for
     * null to build the block only once.
     */
    private PropertyCollection dccPropertyCollection = null;

    private PropertyCollection sccPropertyCollection = null;

    private PropertyCollection fcsPropertyCollection = null;

    /**
     * DCC container from the most recent successful refreshACLData. It stays null until a load
     * finishes, and editAction reads its policies.
     */
    private DCCPoliciesContainer dccContainer = null;

    /**
     * FCS container from the most recent load. The distribute and move listeners and editAction
     * read it without fetching again.
     */
    private FCSContainer fcsContainer;
    
    /**
     * loadSCCData, loadDCCData and loadFCSData each set this in that order, so after a load it
     * holds the FCS container's WWN. handleDistribution passes it to the controller for SCC and
     * DCC changes.
     */
    private String switchWWN = null;

    /**
     * Index of the tab shown first: 0 for SCC, 1 for DCC, 2 for FCS, matching the addTab order. It
     * stays 0 when the constructor gets an unrecognised name.
     */
    private int selectedTabIndex = 0;
    
    private ACLAdminPanel parentPanel = null;

    /**
     * Kept only so cleanUp can dispose the dialog.
     */
    private DistributionDialog distributeDlg;

    /**
     * Role-based access renderers created in applyRBAC and released in finalize. Each one wraps
     * one action-bar button.
     */
    private UIContextRenderer r_sccDistribution;
    private UIContextRenderer r_dccDistribution;
    private UIContextRenderer r_fcsDistribution;

    private UIContextRenderer r_fcsMoveBtn;

    private UIContextRenderer r_fcsDistributionBtn;

	private JPanel activeFcsPane;

    /**
     * The tab name is matched case-sensitively against "scc", "dcc" and "fcs". Any other value,
     * including null, leaves the SCC tab selected.
     */
    public ACLTabPanel(Frame parent, ACLAdminPanel panel, String selectedTab) {
        this.parent = parent;

        if ("scc".equals(selectedTab)) {
            selectedTabIndex = 0;
        }
        if ("dcc".equals(selectedTab)) {
            selectedTabIndex = 1;
        }
        if ("fcs".equals(selectedTab)) {
            selectedTabIndex = 2;
        }

        this.parentPanel = panel;
        // initialize must run before applyRBAC. The buttons the renderers wrap only come into
        // being while the tab pane and its action bars are built.
        initialize();

        // Registers with the shared ACLController a handler whose dialogs are owned by the given
        // frame. When the two-argument constructor is used, that frame is null.
        com.obroren.web.admin.acl.view.ACLController.getACLController()
            .setTransactionHandler(new TransactionInProgressHandler(parent));

        applyRBAC();
    }

    /**
     * Asks the switch factory for the local switch. When it reports a secured fabric, the SCC and
     * DCC distribution buttons are disabled with an explanatory tooltip; the FCS buttons are not
     * touched.
     */
    private void setSecurityStatus() {
    	Switch sw = AdvSwitchFactory.getInstance().getSwitch(false);

    	if(sw.isSecuredFabric()){
    		sccMenuItemBtn.setEnabled(false);
      	  sccMenuItemBtn.setToolTipText("Cannot modify distribution parameters when security is enabled");

      	  dccMenuItemBtn.setEnabled(false);
      	  dccMenuItemBtn.setToolTipText("Cannot modify distribution parameters when security is enabled");
    	}
    }

    /**
     * Passes a null frame, so the transaction handler, the wizard and the distribution dialog get
     * no owner window.
     */
    public ACLTabPanel(ACLAdminPanel panel, String selectedTab) {
        this(null, panel, selectedTab);
    }
    
    /**
     * Wraps each distribution or FCS button in a DefaultUIContextRenderer keyed by an access-rule
     * name and activates it at once. finalize releases these same five renderers with
     * afterDeactive, so any button added here needs a matching release there.
     */
    private void applyRBAC() {
    	r_sccDistribution = new DefaultUIContextRenderer(sccMenuItemBtn, "SA_ACL_SCC_Distr_Option");
    	r_sccDistribution.beforeActive();

    	r_dccDistribution  = new DefaultUIContextRenderer(dccMenuItemBtn, "SA_ACL_DCC_Distr_Option");
    	r_dccDistribution.beforeActive();

    	r_fcsDistribution = new DefaultUIContextRenderer(fcsMenuItemBtn, "SA_ACL_SCC_Distr_Option");
    	r_fcsDistribution.beforeActive();
    	
    	r_fcsDistributionBtn = new DefaultUIContextRenderer(distributeFCSBtn, "SA_FCS_Distribute_Policy_Action");
    	r_fcsDistributionBtn.beforeActive();
    	
    	r_fcsMoveBtn = new DefaultUIContextRenderer(moveFCSBtn, "SA_Edit_Action");
    	r_fcsMoveBtn.beforeActive();

    }

    /**
     * Runs only when the panel is garbage-collected. It deactivates the five renderers, disposes
     * any open wizard or distribution dialog through cleanUp, and then chains to the superclass.
     */
    protected void finalize() throws Throwable  {
        r_sccDistribution.afterDeactive();
        r_dccDistribution.afterDeactive();
        r_fcsDistribution.afterDeactive();
        r_fcsDistributionBtn.afterDeactive();
        r_fcsMoveBtn.afterDeactive();
        cleanUp();
        
        super.finalize();
    }


    /**
     * This method initializes this
     * 
     */
    private void initialize() {
        // The size is only an initial hint; the tab pane in CENTER then takes all the space the
        // layout gives.
        this.setLayout(new BorderLayout());
        this.setSize(607, 310);
        this.add(getPolicyTabPane(), BorderLayout.CENTER);
    }

    /**
     * This method initializes policyTabPane
     * 
     * @return javax.swing.JTabbedPane
     */
    private JTabbedPane getPolicyTabPane() {
        // Adding the three tabs builds all three subtrees, including action bars, detail blocks,
        // tables and trees. After this the fields the loaders touch are non-null.
        if (policyTabPane == null) {
            policyTabPane = new JTabbedPane();
            policyTabPane.setTabPlacement(JTabbedPane.BOTTOM);
            policyTabPane.addTab("SCC", null, getSccPolicyPanel(),
                                 null);
            policyTabPane.addTab("DCC", null, getDccPolicyPanel(),
                                 null);
            policyTabPane.addTab("FCS", null, getFCSPolicyPanel(),
                                 null);

            // Must follow the addTab calls, because JTabbedPane rejects an index at or beyond the
            // tab count.
            policyTabPane.setSelectedIndex(selectedTabIndex);

        }
        return policyTabPane;
    }

    /**
     * This method initializes fcsPolicyPanel. This panel has the FCS Policy 
     * information of the fabric.
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getFCSPolicyPanel() {
        // NORTH holds the titled action bar with its General Information block at its natural
        // height, and CENTER gives the remaining space to the member tables.
        if (fcsPolicyPanel == null) {
            fcsPolicyPanel = new JPanel();
            fcsPolicyPanel.setLayout(new BorderLayout());
            fcsPolicyPanel.add(getFCSTopTitledPanel(), BorderLayout.NORTH);
            fcsPolicyPanel.add(getFCSBottomTitledPanel(), BorderLayout.CENTER);
        }
        return fcsPolicyPanel;
    }

    /**
     * This method initializes sccPolicyPanel. This panel has the SCC Policy 
     * information of the fabric.
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getSccPolicyPanel() {
        if (sccPolicyPanel == null) {
            sccPolicyPanel = new JPanel();
            sccPolicyPanel.setLayout(new BorderLayout());
            sccPolicyPanel.add(getSccTopTitledPanel(), BorderLayout.NORTH);
            sccPolicyPanel
                    .add(getSCCBottomTitledPanel(), BorderLayout.CENTER);
        }
        return sccPolicyPanel;
    }

    /**
     * This method initializes dccPolicyPanel. This panel has the DCC Policy 
     * information of the fabric.
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getDccPolicyPanel() {
        if (dccPolicyPanel == null) {
            dccPolicyPanel = new JPanel();
            dccPolicyPanel.setLayout(new BorderLayout());
            dccPolicyPanel.add(getDccTopTitledPanel(), BorderLayout.NORTH);
            dccPolicyPanel
                    .add(getDCCBottomTitledPanel(), BorderLayout.CENTER);
        }
        return dccPolicyPanel;
    }

    /**
     * This method initializes bottomPanel which contains the defined policy set table
     * and the active set table.
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getSCCTableCollectionPanel() {
        // The two cells fall into one row, since gridx and gridy stay RELATIVE. Equal weights of
        // 1.0 split extra width and height evenly between the defined and active tables. The
        // second cell's right inset is 10 pixels against 5 elsewhere, which widens the gap at the
        // panel's right edge.
        if (bottomPanel == null) {
            GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
            gridBagConstraints2.fill = GridBagConstraints.BOTH;
            gridBagConstraints2.weighty = 1.0;
            gridBagConstraints2.insets = new Insets(5, 5, 5, 10);
            gridBagConstraints2.weightx = 1.0;
            GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
            gridBagConstraints1.fill = GridBagConstraints.BOTH;
            gridBagConstraints1.weighty = 1.0;
            gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
            gridBagConstraints1.weightx = 1.0;
            bottomPanel = new JPanel();
            bottomPanel.setLayout(new GridBagLayout());
            bottomPanel.add(getDefinedPolicyPane(), gridBagConstraints1);
            bottomPanel.add(getActivePolicyPane(), gridBagConstraints2);
        }
        return bottomPanel;
    }

    /**
     * This method initializes FCS bottomPanel which contains the defined policy set table
     * and the active set table.
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getFCSTableCollectionPanel() {
        // Same two-cell row as the SCC table collection, holding the defined FCS panel on the left
        // and the active FCS panel on the right.
        if (fcsTablePanel == null) {
            GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
            gridBagConstraints2.fill = GridBagConstraints.BOTH;
            gridBagConstraints2.weighty = 1.0;
            gridBagConstraints2.insets = new Insets(5, 5, 5, 10);
            gridBagConstraints2.weightx = 1.0;
            GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
            gridBagConstraints1.fill = GridBagConstraints.BOTH;
            gridBagConstraints1.weighty = 1.0;
            gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
            gridBagConstraints1.weightx = 1.0;
            fcsTablePanel = new JPanel();
            fcsTablePanel.setLayout(new GridBagLayout());
            fcsTablePanel.add(getDefinedFCSPanel(), gridBagConstraints1);
            fcsTablePanel.add(getActiveFCSPanel(), gridBagConstraints2);
        }
        return fcsTablePanel;
    }

    /**
     * This method initializes dccTopTitledPanel. This panel has the general 
     * information of the DCC Policy. It has the following information...
     * 
     *       AcceptDistribution -  whether the Policy is a Reject or Accept
     *                             distribution policy
     *       Policy Scope - PolicyScope - Indicates whether policy is 
     *                      Fabric wide or switch only.
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getDccTopTitledPanel() {
        if (dccTopTitledPanel == null) {


           // The TitledPanel puts the heading above the action bar, and the General Information
           // block is added SOUTH of them.
           dccTopTitledPanel = new TitledPanel(getDCCActionBar(),
                                               "ACL - Device Connection Control Policies");
            dccTopTitledPanel.add(getDCCDetailsPanel(), BorderLayout.SOUTH);
        }
        return dccTopTitledPanel;
    }

    /**
     * This method initializes sccTopTitledPanel. This panel has the general 
     * information of the SCC Policy. It has the following information...
     * 
     *       AcceptDistribution -  whether the Policy is a Reject or Accept
     *                             distribution policy
     *       Policy Scope - PolicyScope - Indicates whether policy is 
     *                      Fabric wide or switch only.
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getSccTopTitledPanel() {
        if (sccTopTitledPanel == null) {

            // The SCC title bar is built the same way as the DCC one, around the SCC action bar
            // and SCC details.
            sccTopTitledPanel = new TitledPanel(getSCCActionBar(),
                                                "ACL - Switch Connection Control Policy");
            sccTopTitledPanel.add(getSCCDetailsPanel(), BorderLayout.SOUTH);
        }
        return sccTopTitledPanel;
    }

    /**
     * This method initializes fcsTopTitledPanel. This panel has the general 
     * information of the FCS Policy. It has the following information...
     * 
     *       AcceptDistribution -  whether the Policy is a Reject or Accept
     *                             distribution policy
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getFCSTopTitledPanel() {
        if (fcsTopTitledPanel == null) {

            // The FCS General Information block has only the distribution row, because FCS has no
            // policy scope.
            fcsTopTitledPanel = new TitledPanel(getFCSActionBar(),
                                                "ACL - Fabric Configuration Server Policy");
            fcsTopTitledPanel.add(getFCSDetailsPanel(), BorderLayout.SOUTH);
        }
        return fcsTopTitledPanel;
    }

    /**
     * This method initializes definedPolicyPane. This panel has the definedPolicyTable
     * kept in a Titled panel.
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getDefinedPolicyPane() {
        if (definedPolicyPane == null) {
            definedPolicyPane = BPanelCreator.createTablePanel("Defined Policy Set",
                                                               getDefinedPolicyTable());
        }
        return definedPolicyPane;
    }
    
    /**
     * This method initializes definedFCSPane. This panel has the definedFCSTable
     * kept in a Titled panel.
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getDefinedFCSPanel() {
        if (definedFcsPane == null) {
            definedFcsPane = BPanelCreator.createTablePanel("Defined Policy Set",
                                                               getDefinedFCSTable());
        }
        return definedFcsPane;
    }
    
    /**
     * This method initializes activeFcsPane. This panel has the activeFCSTable
     * kept in a Titled panel.
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getActiveFCSPanel() {
        if (activeFcsPane == null) {
            activeFcsPane = BPanelCreator.createTablePanel("Active Policy Set",
                                                               getActiveFCSTable());
        }
        return activeFcsPane;
    }
   
    /**
     * This method initializes definedFCSTable. This table has the FCS properties.
     * 
     * @return BSortedTable
     */
    private BSortedTable getDefinedFCSTable() {
        // Unlike the SCC tables, the FCS tables keep their column header and default row
        // selection.
        if (definedFCSTable == null) {
            definedFCSTable = new BSortedTable();
            definedFCSTableModel = new FCSTableModel();
            definedFCSTable.setModel(definedFCSTableModel);
        }
        return definedFCSTable;
    }
    
    /**
     * This method initializes activeFCSTable. This table has the FCS properties.
     * 
     * @return BSortedTable
     */
    private BSortedTable getActiveFCSTable() {
        if (activeFCSTable == null) {
            activeFCSTable = new BSortedTable();
            activeFCSTableModel = new FCSTableModel();
            activeFCSTable.setModel(activeFCSTableModel);
        }
        return activeFCSTable;
    }
    
    
    /**
     * This method initializes definedPolicyTable. This table has the scc properties.
     * 
     * @return BSortedTable
     */
    private BSortedTable getDefinedPolicyTable() {
        // The SCC table hides its header, disallows row selection and lets only the last column
        // absorb width changes.
        if (definedPolicyTable == null) {
            definedPolicyTable = new BSortedTable();
            definedPolicyTable.setTableHeader(null);
            definedPolicyTable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
            definedPolicyTable.setRowSelectionAllowed(false);
            definePolicyModel = new SwitchTableModel();
            definedPolicyTable.setModel(definePolicyModel);
        }
        return definedPolicyTable;
    }

    /**
     * This method initializes activePolicyPane. This panel has the table representing
     * the active policy set, kept in a Titled panel.
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getActivePolicyPane() {
        if (activePolicyPane == null) {
            activePolicyPane = BPanelCreator.createTablePanel("Active Policy Set",
                                                              getActivePolicyTable());
        }
        return activePolicyPane;
    }

    /**
     * This method initializes activePolicyTable. This table has the active scc properties.
     * 
     * @return BSortedTable
     */
    private BSortedTable getActivePolicyTable() {
        if (activePolicyTable == null) {
            activePolicyTable = new BSortedTable();
            activePolicyTable.setTableHeader(null);
            activePolicyTable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
            activePolicyTable.setRowSelectionAllowed(false);
            activePolicyModel = new SwitchTableModel();
            activePolicyTable.setModel(activePolicyModel);

        }
        return activePolicyTable;
    }

    /**
     * This method initializes the action bar of the DCC Policy panel, with the
     * button to invoke the distribution operations.
     * 
     * @return BFoldableActionBar
     */
    private BFoldableActionBar getDCCActionBar() {
        if (dccactionBar == null) {
            dccactionBar = new BFoldableActionBar();
            // addActionButton receives this panel as well. The separate listener below is what
            // routes the click to handleDistribution with the type "DCC", which selects the
            // controller path and the fabric-wide consistency check for DCC.
            dccMenuItemBtn = dccactionBar.addActionButton("Accept Distribution",
                                                          "Accept Distribution",
                                                          this);
            //Register the listener
            dccMenuItemBtn.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent arg0) {
                    ACLTabPanel.this.handleDistribution(dccMenuItemBtn, "DCC");

                }

            });
        }
        return dccactionBar;
    }

    /**
     * This method initializes the action bar of the SCC Policy panel, with the
     * button to invoke the distribution operations.
     * 
     * @return BFoldableActionBar
     */
    private BFoldableActionBar getSCCActionBar() {
        if (sccactionBar == null) {
            sccactionBar = new BFoldableActionBar();
            // Same arrangement as the DCC button, with the type "SCC".
            sccMenuItemBtn = sccactionBar.addActionButton("Accept Distribution",
                                                          "Accept Distribution",
                                                          this);
            //Register the listener
            sccMenuItemBtn.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent arg0) {
                    ACLTabPanel.this.handleDistribution(sccMenuItemBtn, "SCC");

                }

            });
        }
        return sccactionBar;
    }

    /**
     * This method initializes the action bar of the FCS Policy panel, with the
     * buttons to invoke the distribution operations (FCS specific).
     * It also invokes the Move Switch operation of FCS Policy.
     * 
     * @return BFoldableActionBar
     */
    private BFoldableActionBar getFCSActionBar() {
        if (fcsActionBar == null) {
            fcsActionBar = new BFoldableActionBar();
            
            //Create the Accept Distribution action button
            fcsMenuItemBtn = fcsActionBar.addActionButton("Accept Distribution",
                                                          "Accept Distribution",
                                                          this);
            //Register the listener
            fcsMenuItemBtn.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent arg0) {
                    ACLTabPanel.this.handleDistribution(fcsMenuItemBtn, "FCS");

                }

            });
            
            //Create the Distribute button
            distributeFCSBtn = fcsActionBar.addActionButton("Distribute Policy ...",
                    								"Distribute FCS Policy ",
                    								this);
            //Register the listener to the button
            distributeFCSBtn.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent arg0) {
                     
                    // Uses the container kept by the last load. When it does not accept
                    // distribution, an error dialog is shown and no distribution dialog is built.
                    if (!fcsContainer.getAcceptDistribution()) {
                        showError("FCS policy not set to accept distribution.",
                                  "Distribute Policy Error");
                        return;
                    }
                    
                    // Defers building the dialog to the event queue. The reference goes into
                    // distributeDlg so cleanUp can dispose it, and any failure is printed and
                    // passed to handleError.
                    SwingUtilities.invokeLater(new Runnable() {

                        public void run() {
                            try {
                                distributeDlg = new DistributionDialog(ACLTabPanel.this.parent,
                                                                parentPanel, "FCS");
                                distributeDlg.initialize();
                            } catch (Exception e) {
                                e.printStackTrace();
                                handleError(e);
                            }
                        }
                    });
                }
            });
            
            //Create the Move FCS button
            moveFCSBtn = fcsActionBar.addActionButton("Move FCS Switch...",
            										"Move FCS Switch...",
            										this);
            moveFCSBtn.setEnabled(true);
            //Add action listener to the move FCS button
            moveFCSBtn.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // Both policies come from the container of the last load; nothing is fetched
                    // from the switch here.
                    FCSPolicy definedPolicy = fcsContainer.getDefinedFCSPolicy();
                    FCSPolicy activePolicy = fcsContainer.getActiveFCSPolicy();
                    String localWWN = AdvSwitchFactory.getInstance().getSwitch(false).getMorphedWWN();
                    // The primary check applies only when an active policy exists, and compares
                    // the local switch's WWN with the policy's primary FCS ignoring case. If there
                    // is no active policy, this check is skipped and the next one refuses the move
                    // because both policies are required.
                    if (activePolicy!=null && !(localWWN.equalsIgnoreCase(activePolicy.getPrimaryFCS()))) {
                        //Switch is not the primary switch, don't allow Move Switch.
                        BCloseOptionPane.showCloseOptionDialog(ACLTabPanel.this,
                                "Operation not allowed on a non primary FCS switch",
                                "Move FCS Member Error",
                                JOptionPane.ERROR_MESSAGE);
                        return;
                    } 
                    //Allow move switch operation only if both a defined and an
                    //active FCS policy are present.
                    if (definedPolicy != null && activePolicy!= null) {
                        // The dialog receives the defined policy, whose member order it lets the
                        // user change.
                        FCSMoveDlg dlg = new FCSMoveDlg(ACLTabPanel.this, "Change switch position in FCS policy list", 
                        								definedPolicy);
                        dlg.setVisible(true);
                    } else {
                        showError("Operation allowed only when both active and defined FCS Policy are present on the switch.",
                                  "Operation Error");
                    }
                    
                    
                }
            });
            
        }
        return fcsActionBar;
    }

    /**
     * The label names the action that would reverse the current state. accept=true shows "Reject
     * Distribution" and accept=false shows "Accept Distribution", with the tooltip and action
     * command set to match. A null button is ignored.
     */
    private void setDistributionButton(JButton button, boolean accept) {
        if (button != null) {
            if (accept) {
                button.setText("Reject Distribution");
                button.setToolTipText("Reject Distribution");
                button.setActionCommand("Reject Distribution");
            } else {
                button.setText("Accept Distribution");
                button.setToolTipText("Accept Distribution");
                button.setActionCommand("Accept Distribution");
            }
        }
    }

    /**
     * Changes only what is displayed. An "Accept Distribution" label writes "Yes" into the General
     * Information row and flips the label to Reject; any other label writes "No" and flips it
     * back. No controller is called.
     */
    private void toggleDistribution(JButton button,
                                    PropertyCollection propertyCollection) {
        if ("Accept Distribution".equals(button.getText())) {
            propertyCollection.getDist().setValueText("Yes");
            setDistributionButton(button, true);
        } else {
            propertyCollection.getDist().setValueText("No");
            setDistributionButton(button, false);
        }
    }

    public void actionPerformed(ActionEvent ae) {
        if (this.policyTabPane.getSelectedComponent() == this.getSccPolicyPanel()) {

        }
    }

    /**
     * Rewrites the rows created by getSCCDetailsPanel, so sccPropertyCollection must already
     * exist, which it does once the tab pane is built.
     */
    private void loadACLSCCInfoTable(String acceptDistribution,
                                     String policyScope) {
        sccPropertyCollection.getDist().setValueText(acceptDistribution);
        sccPropertyCollection.getScope().setValueText(policyScope);
    }

    /**
     * Only the distribution row is written, because the FCS PropertyCollection never gets a scope
     * panel.
     */
    private void loadACLFCSInfoTable(String acceptDistribution) {
        fcsPropertyCollection.getDist().setValueText(acceptDistribution);
    }
    
    private void loadACLDCCInfoTable(String acceptDistribution,
                                     String policyScope) {
        dccPropertyCollection.getDist().setValueText(acceptDistribution);
        dccPropertyCollection.getScope().setValueText(policyScope);
    }


    /**
     * Builds the block only while dccPropertyCollection is null, and creates that collection here
     * so the loaders can later reach the value rows.
     */
    private JPanel getDCCDetailsPanel() {

        JPanel panel = null;
        if (dccPropertyCollection == null) {
            panel = new JPanel(new BorderLayout());
            panel.add(BorderLayout.NORTH, new BTitledSeparator("General Information"));

            // Three grid rows with two filled keeps each row at a third of the block's height and
            // leaves the last slot blank.
            JPanel detailsPanel = new JPanel(new GridLayout(3, 1));

            // These defaults stay visible until the first load replaces them with the converted
            // container values.
            NameValuePanel dist = new NameValuePanel("Accepts Distribution",
                                                     "No");
            NameValuePanel scope = new NameValuePanel("Policy Scope",
                                                      "Absent");

            detailsPanel.add(dist);
            detailsPanel.add(scope);

            dccPropertyCollection = new PropertyCollection();
            dccPropertyCollection.setDist(dist);
            dccPropertyCollection.setScope(scope);

            panel.add(BorderLayout.WEST, detailsPanel);
            panel.add(BorderLayout.SOUTH, new JSeparator(SwingConstants.HORIZONTAL));

        }
        return panel;
    }

    /**
     * Same construction as the DCC block, but the collection only gets a distribution panel, so
     * its scope stays null.
     */
    private JPanel getFCSDetailsPanel() {

        JPanel panel = null;
        if (fcsPropertyCollection == null) {
            panel = new JPanel(new BorderLayout());
            panel.add(BorderLayout.NORTH, new BTitledSeparator("General Information"));

            JPanel detailsPanel = new JPanel(new GridLayout(3, 1));

            NameValuePanel dist = new NameValuePanel("Accepts Distribution",
                                                     "No");
            detailsPanel.add(dist);

            fcsPropertyCollection = new PropertyCollection();
            fcsPropertyCollection.setDist(dist);

            panel.add(BorderLayout.WEST, detailsPanel);
            panel.add(BorderLayout.SOUTH, new JSeparator(SwingConstants.HORIZONTAL));
        }
        return panel;
    }

    /**
     * Same construction as the DCC block, with distribution and scope rows for SCC.
     */
    private JPanel getSCCDetailsPanel() {

        JPanel panel = null;
        if (sccPropertyCollection == null) {
            panel = new JPanel(new BorderLayout());
            panel.add(BorderLayout.NORTH, new BTitledSeparator("General Information"));

            JPanel detailsPanel = new JPanel(new GridLayout(3, 1));

            NameValuePanel dist = new NameValuePanel("Accepts Distribution",
                                                     "No");
            NameValuePanel scope = new NameValuePanel("Policy Scope",
                                                      "Absent");

            detailsPanel.add(dist);
            detailsPanel.add(scope);

            sccPropertyCollection = new PropertyCollection();
            sccPropertyCollection.setDist(dist);
            sccPropertyCollection.setScope(scope);

            panel.add(BorderLayout.WEST, detailsPanel);
            panel.add(BorderLayout.SOUTH, new JSeparator(SwingConstants.HORIZONTAL));
        }
        return panel;
    }


    /**
     * Same two-cell row as the SCC and FCS table collections, but holding the defined and active
     * DCC trees.
     */
    private JPanel getDCCTableCollectionPanel() {
        if (dccTableCollectionPanel == null) {
            GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
            gridBagConstraints4.fill = GridBagConstraints.BOTH;
            gridBagConstraints4.weightx = 1.0;
            gridBagConstraints4.weighty = 1.0;
            gridBagConstraints4.insets = new Insets(5, 5, 5, 10);
            GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
            gridBagConstraints3.fill = GridBagConstraints.BOTH;
            gridBagConstraints3.weightx = 1.0;
            gridBagConstraints3.weighty = 1.0;
            gridBagConstraints3.insets = new Insets(5, 5, 5, 5);
            dccTableCollectionPanel = new JPanel();
            dccTableCollectionPanel.setLayout(new GridBagLayout());
            dccTableCollectionPanel.add(getDefinedDCCPolicyPane(),
                                        gridBagConstraints3);
            dccTableCollectionPanel.add(getActiveDCCPolicyPane(),
                                        gridBagConstraints4);
        }
        return dccTableCollectionPanel;
    }


    /**
     * This method initializes bottomTitledPanel.
     * 
     * @return SeperatorPanel
     */
    private SeperatorPanel getDCCBottomTitledPanel() {
        // The SeperatorPanel puts the "Members of DCC Policy" caption over the two trees.
        if (dccBottomTitledPanel == null) {
            dccBottomTitledPanel = new SeperatorPanel(getDCCTableCollectionPanel(),
                                                      "Members of DCC Policy");
        }
        return dccBottomTitledPanel;
    }

    /**
     * This method initializes bottomTitledPanel.
     * 
     * @return SeperatorPanel
     */
    private SeperatorPanel getSCCBottomTitledPanel() {
        if (sccBottomTitledPanel == null) {
            sccBottomTitledPanel = new SeperatorPanel(getSCCTableCollectionPanel(),
                                                      "Members of SCC Policy");

        }
        return sccBottomTitledPanel;
    }

    /**
     * This method initializes bottomTitledPanel.
     * 
     * @return SeperatorPanel
     */
    private SeperatorPanel getFCSBottomTitledPanel() {
        if (fcsBottomTitledPanel == null) {
            fcsBottomTitledPanel = new SeperatorPanel(getFCSTableCollectionPanel(),
                                                      "Members of FCS Policy");
            
        }
        return fcsBottomTitledPanel;
    }

    /**
     * This method initializes definedDCCPolicyPane. This contains the definedDCCPolicyTree.
     * It is kept in a Titled panel.
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getDefinedDCCPolicyPane() {
        if (definedDCCPolicyPane == null) {
            definedDCCPolicyPane = BPanelCreator.createTreePanel("Defined Policy Set",
                                                                 getDefinedDCCPolicyTree());
        }
        return definedDCCPolicyPane;
    }
    
    /**
     * This method initializes definedDCCPolicyTree. This tree represents the defined 
     * dcc policy set.
     * 
     * @return BTree
     */
    private BTree getDefinedDCCPolicyTree() {
        // The root is hidden so the top-level nodes produced by ACLTreeGenerator show as the first
        // rows. Both DCC trees use the same DCCFabricTreeCellRenderer.
        if (definedDCCPolicyTree == null) {
            definedDCCPolicyTree = new BTree();
            definedDCCPolicyTree.setRootVisible(false);
            definedDCCPolicyTree.setCellRenderer(new DCCFabricTreeCellRenderer());
        }
        return definedDCCPolicyTree;
    }


    /**
     * This method initializes activeDCCPolicyPane. This has activeDCCPolicyTree,
     * kept within a Titled Panel.
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getActiveDCCPolicyPane() {
        if (activeDCCPolicyPane == null) {
            activeDCCPolicyPane = BPanelCreator.createTreePanel("Active Policy Set",
                                                                getActiveDCCPolicyTree());
        }
        return activeDCCPolicyPane;
    }

    /**
     * This method initializes activeDCCPolicyTree. This shows the active DCC policy set.
     * 
     * @return BTree
     */
    private BTree getActiveDCCPolicyTree() {
        if (activeDCCPolicyTree == null) {
            activeDCCPolicyTree = new BTree();
            activeDCCPolicyTree.setRootVisible(false);
            activeDCCPolicyTree.setCellRenderer(new DCCFabricTreeCellRenderer());
        }
        return activeDCCPolicyTree;
    }

    /**
     * This method fetches different policies (from the switch, if calling for the first time)
     * and populated the corresponding tables / tree. It also populates the general informations about
     * the policies..
     */
    public void loadData(boolean refresh) {
        //A time consuming operation, set wait cursor.
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        // Show the progress bar on the parent panel.
        MainPanel appletMainPanel = (MainPanel) parentPanel.getContext();
        // parentPanel.getContext() must return a MainPanel, otherwise the cast above fails before
        // any loading starts.
        appletMainPanel.showProgressBar(true);
        // Created over the applet's root pane here, but installed and shown only once the worker's
        // construct runs.
        final BlurGlassPane gp = new BlurGlassPane(appletMainPanel.getApplet()
                .getRootPane());

        // The progress bar, quick help, cursor and glass pane are reset both in construct's
        // finally block and again in finished, so they are restored even when refreshACLData
        // throws. A load failure is printed and reported to the user through handleError.
        final SwingWorker worker = new SwingWorker() {
            // Passes the refresh flag through unchanged. Both paths return null, so finished has
            // no result to inspect.
            public Object construct() {
                appletMainPanel.getApplet().setGlassPane(gp);
                gp.setVisible(true);
                try {
                    refreshACLData(refresh);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    handleError(ex);
                    return null;
                } finally {
                    appletMainPanel.showProgressBar(false);
                    appletMainPanel.setQuickHelp("");
                    ACLTabPanel.this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                    gp.setVisible(false);
                }
                return null;
            }


            public void finished() {
                appletMainPanel.showProgressBar(false);
                appletMainPanel.setQuickHelp("");
                ACLTabPanel.this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                gp.setVisible(false);
            }
        };
        // start returns at once; loadData does not wait for the fetch, so callers must not assume
        // the tables are filled when it returns.
        worker.start();
    }

    private void refreshACLData(boolean refresh) {
        ACLPoliciesFactory aclPoliciesFactory = ACLPoliciesFactory.getInstance();
        ((MainPanel) parentPanel.getContext())
                .setQuickHelp("Fetching ACL Policies information...");
        // The refresh flag is handed to the policy factory and also decides below whether the
        // fabric is reloaded.
        ACLPoliciesContainer aclContainer = aclPoliciesFactory.getAllPolicies(refresh);
        // On an error, the message is shown and the method returns before any view or field is
        // updated. The tables, dccContainer, fcsContainer and switchWWN keep the values from the
        // previous load.
        if (aclContainer.hasError()) {
            displayError(aclContainer);
            return;
        }
        ACLFabric fabric = ACLFabric.getInstance();
        ((MainPanel) parentPanel.getContext())
                .setQuickHelp("Fetching Fabric information...");
        if (refresh) {
            fabric.loadFabric();
        }
        // The loaders run in the order SCC, DCC, FCS, and each calls setSwitchWWN, so the FCS
        // container's WWN is the one left in switchWWN.
        SCCPolicyContainer sccContainer = aclContainer.getSCCPolicies();
        dccContainer = aclContainer.getAllDCCPolicies();
        loadSCCData(sccContainer);
        loadDCCData(dccContainer);
        fcsContainer = aclContainer.getFCSPolicies();
        loadFCSData(fcsContainer);

        // The net effect is that the parent's activate button is enabled when any of the three
        // policy collections is non-empty and disabled only when all three are empty. For example,
        // 0 SCC, 2 DCC and 0 FCS policies leave it enabled.
        parentPanel.getActButton().setEnabled(true);

        if (sccContainer.getSCCPolicies().size() > 0 
                || dccContainer.getDCCPolicies().size() > 0
                || fcsContainer.getFCSPolicies().size() > 0 ) {
            parentPanel.getActButton().setEnabled(true);
        }

        if (sccContainer.getSCCPolicies().size() == 0
                && dccContainer.getDCCPolicies().size() == 0
                && fcsContainer.getFCSPolicies().size() == 0 ) {
            parentPanel.getActButton().setEnabled(false);
        }
    }

    /**
     * Only the container's own error is reported, both as a modal dialog and in the parent panel's
     * message area.
     */
    private void displayError(ACLPoliciesContainer aclContainer) {
        ErrorInfo errorInfo = aclContainer.getSelfError();
        if(errorInfo != null){
        	JOptionPane.showMessageDialog(this, "Failed to Retrieve Policies: " + errorInfo.getGuiFriendlyErrorMessage(40), "Error", JOptionPane.ERROR_MESSAGE);
        	parentPanel.showErrorMsg("Failed to Retrieve Policies: " + errorInfo.getGuiFriendlyErrorMessage(40));
        }
    }

    /**
     * Converts the boolean and the integer scope to display strings through ACLStringConverter,
     * sets the button label, writes the General Information rows, and then rebuilds both trees.
     */
    private void loadDCCData(DCCPoliciesContainer dccContainer) {
        boolean acceptDistribution = dccContainer.getAcceptDistribution();
        int scope = dccContainer.getScope();
        String acceptDistributionStr = ACLStringConverter.getAcceptDistributionString(acceptDistribution);
        String scopeStr = ACLStringConverter.getPolicyScopeStringValue(scope);
        this.setSwitchWWN(dccContainer.getSwitchWWN());
        setDistributionButton(dccMenuItemBtn, acceptDistribution);
        loadACLDCCInfoTable(acceptDistributionStr, scopeStr);
        loadDCCPolicies(dccContainer);
    }

    private void loadSCCData(SCCPolicyContainer sccContainer) {
        boolean definedPolicyExists = false;
        boolean activePolicyExists = false;

        boolean acceptDistribution = sccContainer.getAcceptDistribution();
        int scope = sccContainer.getScope();
        String acceptDistributionStr = ACLStringConverter.getAcceptDistributionString(acceptDistribution);
        String scopeStr = ACLStringConverter.getPolicyScopeStringValue(scope);
        this.setSwitchWWN(sccContainer.getSwitchWWN());
        setDistributionButton(sccMenuItemBtn, acceptDistribution);
        loadACLSCCInfoTable(acceptDistributionStr, scopeStr);

        Collection sccPolicies = sccContainer.getSCCPolicies();
        Iterator itr = sccPolicies.iterator();
        SCCPolicy sccPolicy = null;
        // Each policy is written into the defined or active table according to its status, and the
        // flags record which statuses appeared in this load.
        while (itr.hasNext()) {
            sccPolicy = (SCCPolicy) itr.next();
            loadSCCTableModel(sccPolicy);
            // status 0 = defined, 1 = active
            switch (sccPolicy.getStatus()) {
                case 0:
                    definedPolicyExists = true;
                    break;
                case 1:
                    activePolicyExists = true;
                    break;
            }
        }
        // Tables for a status that did not appear are emptied with updateFrom(null). If the
        // previous load had both policies and this one has only an active one, the defined table
        // is cleared instead of showing the old policy.
        revaildatePolicyTable(definedPolicyExists, activePolicyExists);
    }

    private void loadFCSData(FCSContainer fcsContainer) {
        boolean acceptDistribution = fcsContainer.getAcceptDistribution();
        String acceptDistributionStr = ACLStringConverter.getAcceptDistributionString(acceptDistribution);
        this.setSwitchWWN(fcsContainer.getSwitchWWN());
        setDistributionButton(fcsMenuItemBtn, acceptDistribution);
        loadACLFCSInfoTable(acceptDistributionStr);

        loadFCSTableModel(fcsContainer);
    }

    /**
     * Each model is emptied and then loaded with the container's defined or active policy. The
     * null checks skip models whose tables were never built, and updateUI makes the tables repaint
     * from the new contents.
     */
    private void loadFCSTableModel(FCSContainer fcsContainer) {
        if (definedFCSTableModel != null) {
            definedFCSTableModel.removeAllMembers();
            definedFCSTableModel.setModel(fcsContainer.getDefinedFCSPolicy());
            definedFCSTable.updateUI();
        }
        if (activeFCSTableModel != null) {
            activeFCSTableModel.removeAllMembers();
            activeFCSTableModel.setModel(fcsContainer.getActiveFCSPolicy());
            activeFCSTable.updateUI();
        }
        
    }

    private void revaildatePolicyTable(boolean definedPolicyExists,
                                       boolean activePolicyExists) {
    	if(!definedPolicyExists){
    		definePolicyModel.updateFrom(null);
    	}
    	if(!activePolicyExists){
    		activePolicyModel.updateFrom(null);
    	}
    }

    /**
     * Only status 0 (defined) and 1 (active) pick a table. Any other status leaves tableModel
     * null, and that policy is not shown.
     */
    private void loadSCCTableModel(SCCPolicy sccPolicy) {
        SwitchTableModel tableModel = null;
        BSortedTable table = null;
        // status 0 = defined, 1 = active
        switch (sccPolicy.getStatus()) {
            case 0:
                tableModel = this.definePolicyModel;
                table = this.definedPolicyTable;
                break;
            case 1:
                tableModel = this.activePolicyModel;
                table = this.activePolicyTable;
                break;
        }
        if (tableModel != null) {
            tableModel.updateFrom(sccPolicy);
            table.updateUI();
        }
    }

    /**
     * Both trees are built from the same policy collection; the second argument selects status 0
     * for the defined tree and 1 for the active tree.
     */
    private void loadDCCPolicies(DCCPoliciesContainer dccContainer) {
        TreeModel definedmodel = ACLTreeGenerator.createTreeNode(dccContainer.getDCCPolicies(),
                                                                 0);
        TreeModel activemodel = ACLTreeGenerator.createTreeNode(dccContainer.getDCCPolicies(),
                                                                1);
        definedDCCPolicyTree.setModel(definedmodel);
        activeDCCPolicyTree.setModel(activemodel);
        definedDCCPolicyTree.updateUI();
        activeDCCPolicyTree.updateUI();
    }

    /**
     * Holds the value rows of one tab's General Information block so the load methods can rewrite
     * them. For FCS only dist is set, and scope stays null.
     */
    class PropertyCollection {
        private NameValuePanel dist;
        private NameValuePanel scope;

        void setDist(NameValuePanel dist) {
            this.dist = dist;
        }

        NameValuePanel getDist() {
            return dist;
        }

        void setScope(NameValuePanel scope) {
            this.scope = scope;
        }

        NameValuePanel getScope() {
            return scope;
        }
    }

    
    public void editAction() {

        //Find out on which component the Edit action was invoked.
        boolean sccPolicySelected = this.policyTabPane.getSelectedComponent() == sccPolicyPanel;
        // The selected component is compared by identity with the three tab panels, so the flag
        // for the tab currently in front is true and the other two are false.
        boolean dccPolicySelected = this.policyTabPane.getSelectedComponent() == dccPolicyPanel;
        boolean fcsPolicySelected = this.policyTabPane.getSelectedComponent() == fcsPolicyPanel;
        
        try {
        	
            //Since we are going to perform a long running operation, set cursor in a time consuming operation
            parentPanel.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            parentPanel.showLogMsg("Retrieving Fabric data from the switch.\n");
            // Reloads the fabric on the calling thread with a wait cursor around it. If loading
            // throws, the catch below restores the cursor.
            ACLFabric.getInstance().loadFabric();
            parentPanel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            
            
            // The new wizard model is filled from the last loaded state: the DCC policies, the SCC
            // policy held by the defined table's model, and the defined FCS policy. Before the
            // first load finishes, dccContainer or fcsContainer is null and the catch below ends
            // the action.
            ACLWizardModel instance = ACLWizardModel.getNewInstance();
            instance.setDCCPolicySet(dccContainer.getDCCPolicies());
            instance.setSCCPolicy(definePolicyModel.getSCCPolicy());
            instance.setFCSPolicy(fcsContainer.getDefinedFCSPolicy());
            // The wizard starts with the policy type of the current tab checked.
            instance.setSccChecked(sccPolicySelected);
            instance.setDccChecked(dccPolicySelected);
            instance.setFcsChecked(fcsPolicySelected);
            
            // The dialog is kept in aclwizardDlg so cleanUp can dispose it later.
            aclwizardDlg = new ACLWizardDlg(parent, parentPanel);
            aclwizardDlg.setNewWizradStep();
            aclwizardDlg.showDialog();

        } catch (Exception e) {
            // Failures are only printed and the cursor reset; no message is shown to the user.
            e.printStackTrace();
            parentPanel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }

    public void refreshAction() {
        this.loadData(true);
    }

    public void activate() {
        // Confirmation, activation and the refresh all run on a new thread, not on the caller's.
        Thread worker = new Thread(new Runnable() {
            public void run() {
                try {
                    com.obroren.web.admin.acl.view.ACLController aclController = com.obroren.web.admin.acl.view.ACLController.getACLController();
                    
                    // Only an explicit YES goes on to activation. Afterwards two log lines are
                    // written and the parent panel is asked to refresh.
                    if (checkUserConfirmation()) {
                    	aclController.activatePolicies();
                    	parentPanel.showLogMsg("Policy Activation Invoked.");
                        parentPanel.showLogMsg("Retrieve Policies from the switch.\n");
                        parentPanel.refresh();
                    }
                } catch (Exception e) {
                    if (!(e.getCause() instanceof TransactionInProgressException)) {
                        /*
                         * Wasn't aborted by user, so show the errors
                         */
                        handleError(e);
                    }
                }
            }
        });
        worker.start();
    }

    public boolean checkUserConfirmation() {
        // Each defined set is reported as "Empty" or "Not-Empty" from its row count. For example,
        // an SCC table with 0 rows shows "SCC Defined Policy Set: Empty". For the DCC tree, the
        // count covers only visible rows.
        String sccString = definedPolicyTable.getRowCount() == 0?"Empty":"Not-Empty";
        String dccString = definedDCCPolicyTree.getRowCount() == 0?"Empty":"Not-Empty";
        String fcsString = definedFCSTable.getRowCount() == 0?"Empty":"Not-Empty";
        String message = "This command will activate the current defined Policies." + "\n"
                        + "SCC Defined Policy Set: " + sccString+"\n"
                        + "DCC Defined Policy Set: "+dccString+"\n" 
                        + "FCS Defined Policy Set: "+fcsString+"\n"
                        + "Are you sure you want to continue?";
        int option = JOptionPane.showConfirmDialog(this, message,
                                                   "Activate Policy Confirmation",
                                                   JOptionPane.YES_NO_OPTION);
        // Returns true only for YES; NO or closing the dialog gives false.
        return option == JOptionPane.YES_OPTION? true:false;
    }

    private void handleDistribution(final JButton menuItemBtn, final String type) {
        Thread workerThread = new Thread(new Runnable() {
            public void run() {
                com.obroren.web.admin.acl.view.ACLController aclController = com.obroren.web.admin.acl.view.ACLController.getACLController();
                // The direction comes from the label set by setDistributionButton from the last
                // load: an Accept label takes this branch, and any other label the reject branch.
                if (menuItemBtn.getText().equals("Accept Distribution")) {
                    try {

                        // FCS changes go through the local-accept setting of
                        // PolicyDistributionController. SCC and DCC changes go through
                        // ACLController with the WWN kept by the last load and the type string.
                        if ("FCS".equalsIgnoreCase(type)) {
                            PolicyDistributionController.getInstance()
                                    .setFCSLocalAccept(true);
                        } else {
                            aclController.updateDistribution(switchWWN, type,
                                                             "No");
                        }
                        parentPanel.showLogMsg("Changed "+type+" policy to Accept Distribution.");
                        parentPanel.showLogMsg("Retrieve Distribution values from the switch.\n");
                        // The parent refresh reloads the data, which resets the button label to
                        // the switch's actual state.
                        parentPanel.refresh();
                    } catch (Exception e) {
                        e.printStackTrace();
                        handleError(e);
                    }
                } else {

                    // The fabric-wide consistency check runs first. When it refuses, it has
                    // already shown its own dialog, and nothing is changed.
                    if(!checkForRejectDistribution(type))
                    	//Not allowed to change to Reject Distribution
                    	return;
                    
                    try {

                        if ("FCS".equalsIgnoreCase(type)) {
                            PolicyDistributionController.getInstance()
                                    .setFCSLocalAccept(false);
                        } else {
                            aclController.updateDistribution(switchWWN, type,
                                                             "Yes");
                        }
                        
                        
                        parentPanel.showLogMsg("Changed "+type+" policy to Reject Distribution.");
                        parentPanel.showLogMsg("Retrieve Distribution values from the switch.\n");
                        parentPanel.refresh();
                    } catch (Exception e) {  
                        handleError(e);
                    }
                }


            }
        });

        workerThread.start();
    }

    private boolean checkForRejectDistribution(String type) {
        ACLPoliciesFactory aclPoliciesFactory = ACLPoliciesFactory.getInstance();
        // Passes false for the refresh flag, the same flag refreshACLData forwards for a forced
        // fetch.
        ACLPoliciesContainer aclContainer = aclPoliciesFactory.getAllPolicies(false);
        FWCPolicy fwcPolicy = aclContainer.getFWCPolicy();
        if("SCC".equals(type)){
        	int policyScope = fwcPolicy.getSCCPolicyScope();
	        // A scope other than 0 refuses the change and reports it both in a dialog and in the
	        // parent's error area. For example, an SCC scope of 0 lets the check pass to the DCC
	        // and FCS tests, which do not match an "SCC" type.
	        if (policyScope != 0) {
	            JOptionPane.showMessageDialog(this,"Fabric Wide Consistency Policy set for SCC.\nHence cannot set to Reject Distribution.","SCC Reject Distribution", JOptionPane.ERROR_MESSAGE);
	            parentPanel.showErrorMsg("Fabric Wide Consistency Policy set for SCC.Hence cannot set to Reject Distribution.");
	        	return false;		
	        }
        } 
        if("DCC".equals(type)){
        	int policyScope = fwcPolicy.getDCCPolicyScope();
	      	if (policyScope != 0) {
	             JOptionPane.showMessageDialog(this,"Fabric Wide Consistency Policy set for DCC.\nHence cannot set to Reject Distribution.","DCC Reject Distribution", JOptionPane.ERROR_MESSAGE);
	             parentPanel.showErrorMsg("Fabric Wide Consistency Policy set for DCC.Hence cannot set to Reject Distribution.");
	        	return false;		
	      	}
        }
        if("FCS".equals(type)){
        	int policyScope = fwcPolicy.getFCSPolicyScope();
	      	if (policyScope != 0) {
	             JOptionPane.showMessageDialog(this,"Fabric Wide Consistency Policy set for FCS.\nHence cannot set to Reject Distribution.","FCS Reject Distribution", JOptionPane.ERROR_MESSAGE);
	             parentPanel.showErrorMsg("Fabric Wide Consistency Policy set for FCS.Hence cannot set to Reject Distribution.");
	        	return false;		
	      	}
        }
  
		// Any type other than "SCC", "DCC" or "FCS", matched case-sensitively, is allowed.
		return true;
	}

	private void handleError(Exception e) {
        String errorMessage = e.getMessage();

        // When the cause is an OperationException, the exception's own message is replaced by the
        // joined descriptions from getSimplifiedMessage.
        if (e.getCause() instanceof OperationException) {
            errorMessage = getSimplifiedMessage((OperationException) e.getCause());
        }
        if (e instanceof DaoException) {
            DaoException de = (DaoException) e;
            // A DaoException flagged as a warning is shown as "Succeeded with Warnings" and
            // returns early, skipping the failure dialog.
            if (de.isWarning()) {
                StringBuffer userMessage = new StringBuffer();
                final String errorDialogTitle = "Succeeded with Warnings";

                userMessage.append(ErrorInfo.getGUIFriendlyString(errorMessage, 40));

                JOptionPane.showMessageDialog(ACLTabPanel.this,
                                              userMessage.toString(),
                                              errorDialogTitle,
                                              JOptionPane.WARNING_MESSAGE);
                parentPanel.showWarningMsg(userMessage.toString());
                return;
            }
        }
        // Every other case is shown as a failure, with the message prefixed by "Failed: ", both in
        // a dialog and in the parent panel's error area.
        final String errorDialogTitle = "Failed";
        StringBuffer userMessage = new StringBuffer("Failed: ");

        userMessage.append(ErrorInfo.getGUIFriendlyString(errorMessage, 40));
        JOptionPane.showMessageDialog(ACLTabPanel.this,
                                      userMessage.toString(),
                                      errorDialogTitle, JOptionPane.ERROR_MESSAGE);
        parentPanel.showErrorMsg(userMessage.toString());
    }

    /**
     * The exception's operation errors are a map whose values are collections of OperationError.
     * Each description is appended with a newline, so errors "A" and "B" give "A\nB\n". With no
     * map, the exception's plain message is returned.
     */
    public String getSimplifiedMessage(OperationException oe) {
        if (oe.getOperationErrors() == null) {
            return oe.getMessage();
        }
        StringBuffer sbuf = new StringBuffer();
        Collection c = oe.getOperationErrors().values();
        for (Iterator iterator = c.iterator(); iterator.hasNext();) {
            Collection errors = (Collection) iterator.next();
            for (Iterator iterator2 = errors.iterator(); iterator2.hasNext();) {
                OperationError error = (OperationError) iterator2.next();
                error.getSeverityDescription();
                String description = error.getDescription();
                sbuf.append(description).append("\n");
            }
        }
        return sbuf.toString();
    }

    /**
     * Public, so an outside caller can replace the WWN that handleDistribution uses until the next
     * load overwrites it.
     */
    public void setSwitchWWN(String switchWWN) {
        this.switchWWN = switchWWN;
    }

    public String getSwitchWWN() {
        return switchWWN;
    }

    /**
     * Registered with ACLController by the constructor. It decides whether an operation may abort
     * a transaction already in progress on the switch.
     */
    public class TransactionInProgressHandler implements TransactionInProgressHandlerI {
        private Component parent;

        public TransactionInProgressHandler(Component parent) {
            this.parent = parent;
        }

        /**
         * An abortable transaction asks the user, and returns true only for YES, meaning abort and
         * proceed. The dialog text comes from the exception's simplified message.
         */
        public boolean shouldAbort(TransactionInProgressException ex) {
            String message = null;
            if (ex.isAbortable()) {
                message = "A Transaction is in progress\n.";
                message = ex.getSimplifiedMessage();
                message += "\n\nDo you want to abort this transaction and proceed with your transaction?";
                int option = JOptionPane.showConfirmDialog(parent, message,
                                                           "Abort Transaction",
                                                           JOptionPane.YES_NO_OPTION);
                return option == JOptionPane.YES_OPTION? true:false;
            }
            // A transaction that cannot be aborted only informs the user and returns false, so the
            // caller does not proceed.
            message = ex.getSimplifiedMessage();
            message += "\n\nYou cannot proceed until the transaction is finished.";
            JOptionPane.showMessageDialog(parent, message,
                                          "Transaction in progress",
                                          JOptionPane.ERROR_MESSAGE);
            return false;
        }        

    }

    /**
     * Error dialog used by the FCS action listeners, shown through BCloseOptionPane rather than
     * JOptionPane.
     */
    private void showError(String errorMsg, String title) {
    	BCloseOptionPane.showCloseOptionDialog(this, errorMsg, title,
                JOptionPane.ERROR_MESSAGE);
    }    
    
    /**
     * Each dialog is disposed and its field cleared, so calling this again does nothing.
     */
    private void cleanUp() {
        if (aclwizardDlg != null) {
            aclwizardDlg.dispose();
            aclwizardDlg = null;
        }
        if (distributeDlg != null) {
            distributeDlg.dispose();
            distributeDlg = null;
        }
    }
}
