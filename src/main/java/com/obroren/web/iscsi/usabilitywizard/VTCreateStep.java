/*
 * Wizard step for creating and deleting virtual targets and removing LUNs from them, with the
 * changes saved through VtController when the user moves forward. Each activation rebuilds the
 * panel from the wizard model. Auto create with One-to-One shows a parameter summary above a table
 * backed by addedVTContainer. Every other case shows a tree of vtcontainer beside a LUN table for
 * the selected target. Edits are first recorded in vtcontainer and in three pending containers
 * (added, deleted, LUN-removed); preNextStep sends them to VtController, reloads the target list
 * and empties the pending containers through cleanup. The step also listens to its own buttons and
 * to the tables' row selection so that the delete and remove buttons are enabled only when
 * something is selected.
 */
package com.obroren.web.iscsi.usabilitywizard;

import com.obroren.common.gui.wizard.AbstractWizardStep;
import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.common.ui.components.BFoldableActionBar;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.da.DaoException;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.ip.iscsi.Lun;
import com.obroren.dm.ip.iscsi.VTContainer;
import com.obroren.dm.ip.iscsi.VTFactory;
import com.obroren.dm.ip.iscsi.VirtualTarget;
import com.obroren.gui.common.BrcdJEditorPane;
import com.obroren.web.common.WTWarning;
import com.obroren.web.common.gui.ViewAdapterFactory;
import com.obroren.web.common.gui.tree.SortableTree;
import com.obroren.web.iscsi.viewadapter.VTViewAdapter;
import com.obroren.web.iscsi.views.target.LunMappingTablePanel;
import com.obroren.web.iscsi.views.target.VTTreePanel;
import com.obroren.web.iscsi.views.target.VtController;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Acts as listener for its own buttons and for the row selection of the tables it builds.
 */
public class VTCreateStep extends AbstractWizardStep implements ActionListener, ListSelectionListener {
    /**
     * LUN table for the target selected in the tree; it is created only when the split-pane layout
     * is built.
     */
    private LunMappingTablePanel lunTablePanel = null;
    /**
     * Table of the Auto create One-to-One layout. buildGUI sets it back to null on every rebuild,
     * so valueChanged drives the action bar only while this layout is shown.
     */
    private OneToOneTablePanel oneToOneTablePanel = null;
    private WizardDlg wizDlg;
    /**
     * Shared wizard state: creation mode, mapping rule, prefix settings and the forward flag are
     * read from it on each build and save.
     */
    private UsabilityWizardModel wizardModel;

    private JButton addVTButton = null;
    private JButton deleteVTButton = null;
    private JButton removeLunButton = null;
    private JLabel vtCreationModeLabel = null;
	
    private VTTreePanel vtTreePanel = null;
    
    // virtual target currently selected in the tree
    private VirtualTarget vt = null;
    /**
     * Full target list shown in the tree. Null means activated must reload it from VTFactory;
     * preNextStep sets it to null after a save.
     */
    private VTContainer vtcontainer = null;
    /**
     * Targets added in this step but not yet saved. It is created once here and never replaced,
     * and cleanup only empties it, so the one-to-one table model and getAddedVTContainer callers
     * keep the same object.
     */
    private VTContainer addedVTContainer = null;
    /**
     * Saved targets (object state other than 1) marked for deletion; created on the first tree
     * deletion.
     */
    private VTContainer deletedVTcontainer = null;
    /**
     * Saved targets that had LUNs removed; created on the first LUN removal and sent to removeLUN
     * on save.
     */
    private VTContainer removedLunVTcontainer = null;
    
    /**
     * Action bar of the one-to-one layout holding its Delete VT button; created by
     * createActionBar.
     */
    private BFoldableActionBar autoActionBar = null;
    /**
     * The dialog must be a UsabilityWizardDlg, because the cast below fails for any other
     * WizardDlg.
     */
    public VTCreateStep(WizardDlg wizDlg, String stepTitle) {
        super(wizDlg, stepTitle);
        this.wizDlg = wizDlg;
        this.wizardModel = ((UsabilityWizardDlg)wizDlg).getWizardModel();
        addedVTContainer = new VTContainer();
    }

    public void activated() {
        this.wizardModel.getUsabilityWizardDlg().nextButtonTextChange("Save & Next");
        // The full target list is loaded on first activation and after a save. Other activations
        // reuse it unless buildGUI reloads it.
        if (vtcontainer == null ) {
            // Loads with false here, while preNextStep calls getAllVirtualTargets with true before
            // it clears vtcontainer.
            vtcontainer = new VTContainer(VTFactory.getInstance().getAllVirtualTargets(false).getVirtualTargets());
        }
        
        // Runs on every activation, so all components and buttons are recreated each time.
        buildGUI();
    }
    
    /**
     * The step's name records the layout that was built last. It is set to the Auto Create title
     * and changed to the Manual Create title only when the manual toolbar is built.
     */
    private void buildGUI() {
    	// When the name still holds the Auto Create title from an earlier build and the model's
    	// creation mode is the manual-create text, the target list is reloaded so the tree shows
    	// the current targets.
    	if ("iSCSI Setup- Create Virtual Targets: Auto Create".equals(getName()) && "Mode of Virtual Target creation selected : Manual Create".equals(this.wizardModel.getCreationMode())) { 
    		vtcontainer = new VTContainer(VTFactory.getInstance().getAllVirtualTargets(false).getVirtualTargets());
    	}
    	// Removes the components of the previous build before the new layout is added.
    	removeAll();
        // Cleared so that valueChanged ignores the one-to-one table unless this build creates it
        // again.
        this.oneToOneTablePanel = null;
        this.setName("iSCSI Setup- Create Virtual Targets: Auto Create");

        // Picks the layout. For example, Auto create with One-to-One gives the table layout; Auto
        // create with Fixed Number Lun Mapping gives the tree with only a Delete VT button; any
        // other mode gives the tree with the Add VT and Delete VT toolbar.
        if ( this.wizardModel.getCreationMode().equals("Auto create") && this.wizardModel.getMappingRule().equals("One-to-One")) {
            JPanel mainPanel = new JPanel(new BorderLayout());
            mainPanel.add(getAutoTopPanel(), BorderLayout.NORTH);
            mainPanel.add(getAutoTablePanel(), BorderLayout.CENTER);
            setLayout(new BorderLayout());
            add(new TitledPanel(mainPanel, "Create VT"), BorderLayout.CENTER);
        }  else {
            BPanel mainPanel = new BPanel(new BorderLayout());
            if ( this.wizardModel.getMappingRule().equals("Fixed Number Lun Mapping") &&
                    this.wizardModel.getCreationMode().equals("Auto create")) {
                // The fixed-number layout has no Add VT button. Delete VT starts disabled until
                // the tree listener sees a target selected.
                this.deleteVTButton = new JButton("Delete VT");
                this.deleteVTButton.addActionListener(this);
                this.deleteVTButton.setEnabled(false);
                JPanel panel = new JPanel(new BorderLayout());
                panel.add(this.deleteVTButton, BorderLayout.WEST);
                mainPanel.add(panel, BorderLayout.NORTH);
            } else {
            	// This is the only place the Manual Create title is set; the reload test at the
            	// top of buildGUI depends on it.
            	setName("iSCSI Setup- Create Virtual Targets: Manual Create");
                mainPanel.add(getManualButtonTablePanel(), BorderLayout.NORTH);
            }
            mainPanel.add(getVTSplitPane(), BorderLayout.CENTER);
            setLayout(new BorderLayout());
            add(new TitledPanel(mainPanel, "Create VT"), BorderLayout.CENTER);
        }         
    }

	/**
	 * Builds the help text, the creation-mode label and the Add VT and Delete VT buttons. Delete
	 * starts disabled and is enabled by the tree selection listener.
	 */
	private JPanel getManualButtonTablePanel() {
		BPanel buttonPanel = new BPanel();
        buttonPanel.add(getConfirmatoryPanel(), BPanel.H_FILLER_CONSTRAINTS);
        this.addVTButton = new JButton("Add VT");
        this.deleteVTButton = new JButton("Delete VT");
        this.addVTButton.addActionListener(this);
        this.deleteVTButton.addActionListener(this);
        this.deleteVTButton.setEnabled(false);
        this.vtCreationModeLabel = new JLabel();
        // The label is created first because setVtModeSelectionText does nothing while the label
        // is null.
        this.setVtModeSelectionText("Mode of Virtual Target creation selected : Manual Create");
        
        buttonPanel.add(Box.createHorizontalStrut(10), BPanel.LABEL_CONSTRAINTS);
        buttonPanel.add(this.vtCreationModeLabel, BPanel.H_FILLER_CONSTRAINTS);
        
        JPanel buttnPnl = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        buttnPnl.add(Box.createHorizontalStrut(10), BPanel.LABEL_CONSTRAINTS);
        buttnPnl.add(this.addVTButton, BPanel.LABEL_CONSTRAINTS);
        buttnPnl.add(Box.createHorizontalStrut(15), BPanel.LABEL_CONSTRAINTS);
        buttnPnl.add(this.deleteVTButton, BPanel.LABEL_CONSTRAINTS);
        buttnPnl.add(Box.createHorizontalStrut(15), BPanel.LABEL_CONSTRAINTS);
        buttonPanel.add(buttnPnl, BPanel.H_FILLER_CONSTRAINTS);
		return buttonPanel;
	}

	/**
	 * The view adapter wraps vtcontainer, so the tree shows the targets loaded in activated along
	 * with any added through addNewVT.
	 */
	private JSplitPane getVTSplitPane() {
        VTViewAdapter viewAdapter = (VTViewAdapter) ViewAdapterFactory
        .getInstance().getViewAdapter("VirtualTargetInformation", vtcontainer);
        
        JSplitPane splitPane = new JSplitPane();
        splitPane.setDividerLocation(200);
        // The tree panel also receives the targets in addedVTContainer.
        this.vtTreePanel = new VTTreePanel(viewAdapter.getModel(), addedVTContainer.getVirtualTargets());
        // Discontiguous selection lets doVTDeletion remove several targets at once.
        vtTreePanel.getVtTree().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
        vtTreePanel.getVtTree().addTreeSelectionListener(new TreeSelectionListener()
                {
                    public void valueChanged(TreeSelectionEvent e)
                    {
                        final JTree tree = (JTree)e.getSource();
                        if ( tree != null) {
                            // The work runs later on the event thread, so the selection is read
                            // after the current selection event has finished.
                            SwingUtilities.invokeLater(new Runnable() {
                                public void run() {
                                    TreePath[] treepath = tree.getSelectionPaths();
                                    // Only the last selected node drives the LUN table, even when
                                    // several nodes are selected.
                                    DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode)tree.getLastSelectedPathComponent();
                                    if ( selectedNode == null )
                                        return;
                                    // The root node, matched by its label ignoring case, empties
                                    // the LUN table and disables deletion.
                                    if ("Virtual Targets".equalsIgnoreCase(selectedNode.getUserObject().toString())) {
		                                VTCreateStep.this.lunTablePanel.setTableModel(null);
		                                VTCreateStep.this.lunTablePanel.fireTableModelChanged();
		                                VTCreateStep.this.deleteVTButton.setEnabled(false);
		                                return;
                                    }
                                    else {
                                    	tree.setCursor(new Cursor(Cursor.WAIT_CURSOR));
		                                if ( selectedNode != null ) {
		                                    VTCreateStep.this.deleteVTButton.setEnabled(true);
		                                    // Every node other than the root is cast to
		                                    // VirtualTarget. The field keeps it for doLunRemoval,
		                                    // which edits this target.
		                                    VTCreateStep.this.vt = ((VirtualTarget) selectedNode.getUserObject());
		                                    // Targets in state 1 are shown as they are. For any
		                                    // other state, the LUN properties are fetched from
		                                    // VTFactory first. If that fetch fails, the error is
		                                    // shown and the table is emptied.
		                                    if (VTCreateStep.this.vt.getObjectState() != 1) {
		                                        try {
		                                            VTFactory.getInstance().setAssociatedLunsProperties( VTCreateStep.this.vt);
		                                        } catch (DaoException e) {
		                                            e.printStackTrace();
		                                            VTCreateStep.this.lunTablePanel.setTableModel(null);
		                                            VTCreateStep.this.lunTablePanel.fireTableModelChanged();
		                                            // The cursor is reset here because the return below
		                                            // skips the reset at the end of the method.
		                                            tree.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		                                            JOptionPane.showMessageDialog(VTCreateStep.this, ErrorInfo.getGUIFriendlyString(e.getMessage(), 40),
		                                                                          "Failed", JOptionPane.ERROR_MESSAGE);
		                                            return;
		                                        }
		                                    }
		                                    VTCreateStep.this.lunTablePanel.setTableModel(VTCreateStep.this.vt);
		                                    VTCreateStep.this.lunTablePanel.fireTableModelChanged();
		                                    VTCreateStep.this.deleteVTButton.setEnabled(true);
		                                } else {
		                                    VTCreateStep.this.deleteVTButton.setEnabled(false);
		                                }
		                                // Re-applies the selection paths that were read at the
		                                // start of run before the tree is redrawn.
		                                tree.setSelectionPaths(treepath);
		                                tree.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		                                tree.updateUI();
	                                }
                                }
                            });
                        }
                    }
        });
        // Tree on the left in a scroll pane, LUN table on the right, with the divider at 200
        // pixels.
        splitPane.setLeftComponent(new JScrollPane(vtTreePanel));
        splitPane.setRightComponent(getCustomizedTablePanel());
        return splitPane;
    }
    
    /**
     * Public setter that has an effect only after the manual toolbar has created the label.
     */
    public void setVtModeSelectionText(String msg) {
    	if ( this.vtCreationModeLabel != null )
    		this.vtCreationModeLabel.setText(msg);
    }
    
    /**
     * Remove LUN starts disabled and is enabled by valueChanged when a row is selected. The table
     * starts with a null model, meaning no target is shown.
     */
    private BPanel getCustomizedTablePanel() {
    	this.removeLunButton = new JButton("Remove LUN");
    	this.removeLunButton.setEnabled(false);
    	this.removeLunButton.addActionListener(this);
    	
    	BPanel panel = new BPanel();
    	panel.add(this.removeLunButton, BPanel.LABEL_CONSTRAINTS);
    	panel.add(new JLabel(), BPanel.H_FILLER_CONSTRAINTS);
    	lunTablePanel = new LunMappingTablePanel(null, true);
    	// Row selection in the LUN table calls valueChanged on this step.
    	this.lunTablePanel.addTableSelectionListener(this);
    	panel.add(lunTablePanel, BPanel.FILLER_CONSTRAINTS);
    	return panel;
    }
    
    /**
     * Read-only HTML help text whose background matches the step, shown inside an etched border.
     */
    private BPanel getConfirmatoryPanel() {
        BPanel confirmatoryPanel = new BPanel();
        BrcdJEditorPane editorPane = new BrcdJEditorPane();
        editorPane.setContentType("text/html");
        editorPane.setEditable(false);
        editorPane.setBackground(this.getBackground());
        confirmatoryPanel.add(editorPane);
        editorPane.setText("<html>Click the Add Virtual Target button below to enter an FC target that you would like "
        		+ "<br>to use as virtual target.Designate the LUN mapping to use</html>");
        confirmatoryPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        confirmatoryPanel.setBorder(new EtchedBorder());
        return confirmatoryPanel;
    }
    
    
    /**
     * Read-only summary of the mode, mapping rule and prefix chosen in earlier steps, taken from
     * the wizard model.
     */
    private JPanel getAutoTopPanel() {
         BPanel topPanel = new BPanel();
         topPanel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
        
         BPanel parametersPanel = new BPanel();
         parametersPanel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
         parametersPanel.add(new JLabel("Mode of Creation : "), BPanel.LABEL_CONSTRAINTS);
         parametersPanel.add(new JLabel(this.wizardModel.getCreationMode()), BPanel.TEXT_FILED_CONSTRAINTS);
         parametersPanel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
         parametersPanel.add(new JLabel("LUN mapping rule : "), BPanel.LABEL_CONSTRAINTS);
         String mapping = "";
         if (this.wizardModel.getMappingRule().equals("One-to-One")) {
             mapping = "One-to-One" ;
         } else {
             mapping = "Fixed nimber of " + this.wizardModel.getFixedValue()+ " LUNs";
         }
         parametersPanel.add(new JLabel(mapping), BPanel.TEXT_FILED_CONSTRAINTS);
         parametersPanel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
         parametersPanel.add(new JLabel(this.wizardModel.getPrefixType() + " : "), BPanel.LABEL_CONSTRAINTS);
         parametersPanel.add(new JLabel(this.wizardModel.getPrefixTypeValue()), BPanel.TEXT_FILED_CONSTRAINTS);
         parametersPanel.setBorder(BorderFactory.createTitledBorder("Virtual Target parameters selected"));
        return parametersPanel;
    }
    
    
    /**
     * Puts the action bar above a table whose model is addedVTContainer; doOneToOneVTDeletion
     * edits that container and sets the model again.
     */
    private JPanel getAutoTablePanel() {
        JPanel topPanel = new JPanel(new BorderLayout());
        topPanel.add( createActionBar(),  BorderLayout.NORTH);
        this.oneToOneTablePanel = new OneToOneTablePanel();
        oneToOneTablePanel.getTableModel().setModel(this.addedVTContainer);
        this.oneToOneTablePanel.addTableSelectionListener(this);
        
        topPanel.add( this.oneToOneTablePanel, BorderLayout.CENTER);
        
        return topPanel;
    }

    private JPanel createActionBar() {

        autoActionBar = new BFoldableActionBar();
        
        // The "Delete VT" command reaches actionPerformed, which sends it to doVTDeletion and from
        // there to the one-to-one deletion.
        autoActionBar.addActionButton("Delete VT", "Delete Record(s)", "Delete VT", 'T',
                this);
        // Disabled until valueChanged finds a selected row.
        autoActionBar.setButtonEnabled("Delete VT", false);
        
        return autoActionBar;
    }
    
    /**
     * This method is called, when user changes the row selection in the table,
     * enables or disables the delete button based on the records selected
     * @param event -
     *            Represents the change to a table's selection model
     */
    public void valueChanged(final ListSelectionEvent event) {
    	// The event is never read, so doVTDeletion and doLunRemoval can call this with null to
    	// refresh the buttons.
    	if ( this.oneToOneTablePanel != null ) {
            if ( this.oneToOneTablePanel.getTable().getRowCount() == 0 ) {
                autoActionBar.setButtonEnabled("Delete VT", false);
                // An empty one-to-one table also skips the LUN-table check below.
                return;
            }
	
	        if ( this.oneToOneTablePanel.getTable().getSelectedRow() != -1)
	            autoActionBar.setButtonEnabled("Delete VT", true);
	        else 
	            autoActionBar.setButtonEnabled("Delete VT", false);
    	}
    	
    	// Remove LUN is enabled only when the table has rows and at least one row is selected.
    	if ( this.lunTablePanel != null ) {
    		if ( this.lunTablePanel.getRowCount() == 0 ) {
    			this.removeLunButton.setEnabled(false);
    			return;
    		}

    		if ( this.lunTablePanel.isRowSelected() )
    			this.removeLunButton.setEnabled(true);
    		else 
    			this.removeLunButton.setEnabled(false);
    	}
    }

    
    /**
     * Going back in Auto create discards every pending change; in other modes the pending changes
     * are kept. Nothing here throws ValidationError.
     */
    public void prePrevStep() throws ValidationError {
        if ("Auto create".equals(this.wizardModel.getCreationMode())) {
            cleanup();
        }
    }
    
    /**
     * Applies pending changes in a fixed order: custom prefix, one-to-one creation, then deletions
     * before creations before LUN removals, then a reload. Any exception is shown in a dialog and
     * not rethrown, so the reload, the reset of vtcontainer and cleanup are skipped and the
     * pending containers stay filled for another attempt.
     */
    public void preNextStep() throws ValidationError {
        try {
            // The custom prefix is sent only in Auto create with a Custom Prefix type, and only
            // when it differs from the system prefix; a value that differs only in case counts as
            // the same.
            if ( !this.wizardModel.getPrefixTypeValue().equalsIgnoreCase(VTFactory.getInstance().getSystemPrefix(false)) && this.wizardModel.getPrefixType().equals("Custom Prefix") 
            		&& this.wizardModel.getCreationMode().equals("Auto create") ) {
                VtController.getInstance().setCustomPrefix(this.wizardModel.getPrefixTypeValue());
            }
            
            if ( this.wizardModel.getCreationMode().equals("Auto create") && this.wizardModel.getMappingRule().equals("One-to-One") )  {
                    // Creation runs only while the forward flag is set. The flag is then cleared,
                    // so passing through this step again without the flag being set again creates
                    // nothing.
                    if ( this.wizardModel.getForwardFlag() ) {
                        doEZCreate();
                        if ( this.deletedVTcontainer != null && this.deletedVTcontainer.getSize() > 0 )
                            VtController.getInstance().deleteVT(this.deletedVTcontainer);
                    }
                    this.wizardModel.setForwardFlag( false );
            }

            // Manual mode is recognised by the full label text stored as the creation mode, the
            // same text used in buildGUI.
            if ( this.wizardModel.getCreationMode().equals("Mode of Virtual Target creation selected : Manual Create")
                    || (this.wizardModel.getCreationMode().equals("Auto create") && this.wizardModel.getMappingRule().equals("Fixed Number Lun Mapping")) ) {
                if ( this.deletedVTcontainer != null && this.deletedVTcontainer.getSize() > 0 )
                    VtController.getInstance().deleteVT(this.deletedVTcontainer);
                if ( this.addedVTContainer != null && this.addedVTContainer.getSize() > 0 )
                    VtController.getInstance().createVT(this.addedVTContainer);
                if ( this.removedLunVTcontainer != null && this.removedLunVTcontainer.getSize() > 0 )
                    VtController.getInstance().removeLUN(this.removedLunVTcontainer);
            }
            // The targets are read again from the switch, and the next activation lists them.
            VTFactory.getInstance().getAllVirtualTargets(true);
            this.vtcontainer = null;
            
            cleanup();
           
        }
        catch (Exception exp) {
        	// The dialog shows the exception message prefixed with "Reason:", shortened through
        	// ErrorInfo.getGUIFriendlyString with the argument 40.
        	exp.printStackTrace();
        	String errorDialogTitle = "Failed";
            StringBuffer userMessage = new StringBuffer("");
            userMessage.append("\nReason: ");
            userMessage.append(ErrorInfo.getGUIFriendlyString(exp.getMessage(),
                                                              40));
            JOptionPane.showMessageDialog(this, userMessage.toString(),
                                          errorDialogTitle, JOptionPane.ERROR_MESSAGE);
        }
    }
    
    
    /**
     * Sends all pending targets to easyCreate. A WTWarning is shown as a warning listing the
     * devices that failed and is not rethrown, so preNextStep still runs its deletions; other
     * exceptions go up to preNextStep.
     */
    private void doEZCreate() throws Exception {
        try {
            VtController.getInstance().easyCreate(this.addedVTContainer.getVirtualTargets());
        } catch (WTWarning warning) {
            JPanel pnl = new JPanel(new BorderLayout());

            JLabel label = new JLabel("Failed to create Virtual target for the following device(s)");
            pnl.add(label, BorderLayout.NORTH);

            JTextArea ta = new JTextArea();
            // Slashes in the warning text are shown as spaces.
            ta.setText(warning.getMessage().replace('/', ' '));
            ta.setEditable(false);

            JScrollPane jsp = new JScrollPane( ta );
            // A fixed 410 by 150 scroll area keeps a long device list from enlarging the dialog.
            jsp.setPreferredSize(new Dimension(410,150));

            pnl.add(jsp, BorderLayout.CENTER);
            JOptionPane.showMessageDialog(this, pnl, "Warning", JOptionPane.WARNING_MESSAGE);
        }

    }
    
    /**
     * Routes by command text, ignoring case. The three texts differ, so one event runs at most one
     * action; the action bar's Delete VT arrives here too.
     */
    public void actionPerformed(ActionEvent ae) {
        if ( ae.getActionCommand().equalsIgnoreCase("Add VT"))
            doVTCreation();
        if ( ae.getActionCommand().equalsIgnoreCase("Remove LUN"))
        	doLunRemoval();
        if (ae.getActionCommand().equalsIgnoreCase("Delete VT"))
            doVTDeletion();
    }
    
    private void doVTCreation() {
        // Opens LunAdditionChapDlg with the wizard dialog; this method reads nothing back from it.
        new LunAdditionChapDlg(this.wizDlg);
    }
    /**
     * Asks for confirmation with the selection count, for example "delete 3 VT(s)" for three rows.
     * Any answer other than Yes leaves the table unchanged. Each selected row's target is removed
     * from addedVTContainer by key, and the table model is set again only after the loop.
     */
    private void doOneToOneVTDeletion() {
        OneToOneTablePanel.OneToOneTable table = this.oneToOneTablePanel.getTable();
        int[] selectedRows = table.getSelectedRows();
        int answer = JOptionPane.showConfirmDialog(this, " Are you sure to delete " 
                                                   + " " + selectedRows.length + " VT(s)?");
        if (answer == JOptionPane.YES_OPTION) {
            for(int i=0; i<selectedRows.length; i++){
                OneToOneTablePanel.OneToOneTableModel model = this.oneToOneTablePanel.getTableModel();
                VirtualTarget vt = model.getRowObject(selectedRows[i]);
                this.addedVTContainer.removeVT(vt.getKey());
            }
            this.oneToOneTablePanel.getTableModel().setModel(this.addedVTContainer);
            this.oneToOneTablePanel.fireTableModelChanged();
        }
    }
    
    /**
     * Deletes the selected tree targets in two passes: the first updates every container, the
     * second removes the nodes. A target in state 1 is dropped from vtcontainer only. Any other
     * target is queued in deletedVTcontainer and dropped from the pending LUN removals. Either
     * kind is also dropped from addedVTContainer.
     */
    private void doVTDeletion() {
        if ( this.wizardModel.getCreationMode().equals("Auto create")
                 && this.wizardModel.getMappingRule().equals("One-to-One") )  {
               doOneToOneVTDeletion();
        } else {
            try {
                if (this.deletedVTcontainer == null)
                    this.deletedVTcontainer = new VTContainer();
                
                SortableTree vtTree = this.vtTreePanel.getVtTree();
                TreePath[] selectionPaths = vtTree.getSelectionPaths();
                // Nothing selected: the method returns, and the finally block still refreshes the
                // buttons.
                if (selectionPaths == null)
                    return;
                
                int selectionCount = selectionPaths.length;
                for (int i = 0;i < selectionCount; i++)
                {
                    DefaultMutableTreeNode node = (DefaultMutableTreeNode) 
                    selectionPaths[i].getLastPathComponent();
                    Object selected = node.getUserObject();
                    // Nodes that do not hold a VirtualTarget, such as the root, are skipped in
                    // both passes.
                    if (selected instanceof VirtualTarget)
                    {
                        VirtualTarget vt = (VirtualTarget) selected;
                        if ( vt.getObjectState() != 1 ) {
                            this.deletedVTcontainer.addVT(vt);
                            if ( this.removedLunVTcontainer != null && !this.removedLunVTcontainer.isVirtualTargetEmpty() )
                                this.removedLunVTcontainer.removeVT(vt.getKey());
                        } else {
                            this.vtcontainer.removeVT(vt.getKey());
                        }
                        if ( !this.addedVTContainer.isVirtualTargetEmpty() )
                            this.addedVTContainer.removeVT(vt.getKey());
                    }
                }
                
                for (int i = 0;i < selectionCount; i++) {
                    DefaultMutableTreeNode selNode = (DefaultMutableTreeNode) 
                    selectionPaths[i].getLastPathComponent();
                    Object selected = selNode.getUserObject();
                    if (selected instanceof VirtualTarget) {
                        boolean repaint = false;
                        // Only the last removal moves the selection, so the tree ends up selecting
                        // a neighbour of the last removed node.
                        repaint = (i == selectionCount - 1);
                        removeSelectedNode(selNode, repaint);
                    }
                }
            } catch (Exception e) {
                // Any exception from the deletion is shown with this IQN-name warning.
                JOptionPane.showMessageDialog(this, "Invalid IQN Name. Valid name format is \"iqn.yyyy-mm.deviceID\". \n" +
                    "Example: iqn.2006-01.deviceID or iqn.2006-01.com.vendorName.wwn", "Invalid VT IQN name", JOptionPane.WARNING_MESSAGE);
            } finally {
                valueChanged(null);  // refresh the button states after the change
            }
        }
    }
    
    /**
     * Before removing the node, optionally selects and scrolls to its previous sibling, else its
     * next sibling, else its parent. For example, removing B from A, B, C selects A. A node with
     * no parent is never removed.
     */
    private void removeSelectedNode(DefaultMutableTreeNode selNode, boolean repaint) {
        SortableTree vtTree = this.vtTreePanel.getVtTree();
        if (selNode != null)
        {
            MutableTreeNode parent = (MutableTreeNode)(selNode.getParent());
            if (parent != null)
            {
                MutableTreeNode toBeSelNode = getSibling(selNode);
                if(toBeSelNode == null)
                {
                    toBeSelNode = parent;
                }
                if (repaint) {
                    // The path is built while the chosen node is still in the tree, before
                    // removeNodeFromParent changes the model.
                    TreeNode[] nodes = ((DefaultTreeModel) vtTree.getModel()).getPathToRoot(toBeSelNode);
                    TreePath path = new TreePath(nodes);
                    if (path != null) {
                        vtTree.scrollPathToVisible(path);
                        vtTree.setSelectionPath(path);
                    }
                }
                ((DefaultTreeModel) vtTree.getModel()).removeNodeFromParent(selNode);
            }
        }
    }
    
    /**
     * Prefers the previous sibling and returns null when the node has no siblings.
     */
    private MutableTreeNode getSibling (DefaultMutableTreeNode selNode) {
        MutableTreeNode sibling = (MutableTreeNode)(selNode.getPreviousSibling());
        if (sibling == null)
        {
            sibling = (MutableTreeNode)(selNode.getNextSibling());
        }
        return sibling;
    }
    
    /**
     * Removes the selected LUNs from the target last shown in the LUN table (the vt field), in
     * memory only. A saved target (state other than 1) is queued so that preNextStep sends the
     * removal; a target in state 1 needs no queue.
     */
    private void doLunRemoval() {
    	try {
    		if (this.lunTablePanel.isRowSelected())
    		{
    			Lun[] selectedLuns = this.lunTablePanel.getSelectedLuns();
    			int lunsCount = selectedLuns.length;
    			// Only the container creation depends on this test; the loop and the lines after
    			// it run whenever a row is selected.
    			if (lunsCount > 0 && this.removedLunVTcontainer == null)
                    this.removedLunVTcontainer = new VTContainer();
                    for (int i = 0; i < lunsCount; i++)
                    {
                            Lun lun = selectedLuns[i]; 		
                            this.vt.removeLun(lun);
                    }
                    
                    if (this.vt.getObjectState() != 1)
                        this.removedLunVTcontainer.addVT(this.vt);
                        
                    // Sets the model again from the edited target so the removed LUNs disappear
                    // from the table.
                    this.lunTablePanel.setTableModel(this.vt);
                    this.lunTablePanel.fireTableModelChanged();
		}
    	} catch (Exception e) {
            // Any exception from the removal is shown with this IQN-name warning.
            JOptionPane.showMessageDialog(this, "Invalid IQN Name. Valid name format is \"iqn.yyyy-mm.deviceID\". \n" +
                "Example: iqn.2006-01.deviceID or iqn.2006-01.com.vendorName.wwn", "Invalid VT IQN name", JOptionPane.WARNING_MESSAGE);
		} finally {
			valueChanged(null);  // refresh the button states after the change
		}
    }
    
    
    /**
     * Returns the step's own pending container, so changes a caller makes to it appear in createVT
     * and easyCreate on save.
     */
    public VTContainer getAddedVTContainer() {
        return this.addedVTContainer;
    }
    
    /**
     * Copies each pending target into vtcontainer and refreshes the tree. The targets also stay in
     * addedVTContainer, so they are still created on save. It needs the tree layout to have been
     * built.
     */
    public void addNewVT() {
        if ( !this.addedVTContainer.isVirtualTargetEmpty() ) {
            VirtualTarget vt;
            Iterator vtList = this.addedVTContainer.getVirtualTargets().iterator();
            while (vtList.hasNext()) {
                vt = (VirtualTarget)vtList.next();
                this.vtcontainer.addVT(vt);
            }
            this.vtTreePanel.fireTreeModelChanged();
        }
    }
    

    /**
     * Empties the pending containers without replacing them. The deleted and LUN-removed
     * containers are created on demand, so they may still be null; vtcontainer is left alone.
     */
    public void cleanup() {
        if ( this.deletedVTcontainer != null )
            this.deletedVTcontainer.clearVTContainer();
        
        if ( this.addedVTContainer != null )
            this.addedVTContainer.clearVTContainer();
        
        if ( this.removedLunVTcontainer != null )
            this.removedLunVTcontainer.clearVTContainer();
    }
}
