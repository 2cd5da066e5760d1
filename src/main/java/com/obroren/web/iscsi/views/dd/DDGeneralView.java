/*
 * Shows the discovery domain list as a table under a foldable action bar with View DD, Create,
 * Edit and Delete buttons, and keeps that table in step with a DDContainer. The constructor builds
 * the bar and disables the buttons that need a selection. It then adds the table panel with a
 * selection listener that holds both bar and table, and wraps each button in a context renderer
 * keyed by an action name. A model change event stores the new container and queues a table
 * refresh on the Swing event thread. The inner listener dispatches button commands and reads the
 * selected rows from the shared table panel.
 */
package com.obroren.web.iscsi.views.dd;

import com.obroren.common.ui.components.BFoldableActionBar;
import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.ip.iscsi.DD;
import com.obroren.dm.ip.iscsi.DDContainer;
import com.obroren.dm.ip.iscsi.DDSet;
import com.obroren.dm.ip.iscsi.DiscoveryDomainFactory;
import com.obroren.dm.ip.iscsi.dao.DDDaoImpl;
import com.obroren.gui.common.BrcdJPanel;
import com.obroren.web.common.DefaultResponseFilter;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.iscsi.event.ISCSIMenuButtonListener;
import com.obroren.web.iscsi.event.ISCSITableSelectionListener;
import com.obroren.web.iscsi.views.IscsiAdminApplet;
import com.obroren.web.iscsi.views.dd.wizard.CreateDDWizardDlg;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

public class DDGeneralView extends BrcdJPanel implements ModelChangeListener {

    private BFoldableActionBar actionBar = null;
    private DDGeneralMenuListener menulistener = null;
    private DDGeneralPanel generalTablePanel = null;
    private DDContainer ddContainer = null;

	// UI Context related fields
    private UIContextRenderer
            r_createDDButton;
    private UIContextRenderer
            r_viewDDButton;
    private UIContextRenderer
            r_editDDButton;
    private UIContextRenderer
            r_deleteDDButton;
    /**
     * Buttons returned by the action bar, kept so initializeRenderer can wrap each one in a
     * renderer.
     */
    private JButton viewDDButton = null;
    private JButton createDDButton = null;
    private JButton editDDButton = null;
    private JButton deleteDDButton = null;

    /**
     * Any exception while building goes to the main panel's error handler, and the remaining steps
     * are skipped.
     */
    public DDGeneralView(DDContainer ddContainer) {
        super(new BorderLayout());
        this.ddContainer = ddContainer;
        menulistener = new DDGeneralMenuListener();
        this.setLayout(new BorderLayout());

        try {
            // Resets the tree view's shared lastSelectedNode to a fresh node wrapping the DD root
            // node, reached from the top-level applet through its main panel and DD tab; the cast
            // needs the top-level parent to be an IscsiAdminApplet.
            DDTreeView.lastSelectedNode = new DefaultMutableTreeNode(((IscsiAdminApplet) GUIServices.getInstance().getTopLevelParent()).getMainPanel().getDDTab().getTreeView().getDDRootNode());
            createActionBar();
            // Must follow createActionBar, since it disables buttons by their labels on the bar.
            // View DD, Edit and Delete start disabled while Create stays enabled.
            updateMenuButtons();
            super.add(actionBar, BorderLayout.NORTH);
            generalTablePanel = new DDGeneralPanel(this.ddContainer);
            // The selection listener receives both the bar and the table, so button enabling on
            // selection is left to it.
            generalTablePanel.addTableSelectionListener(new ISCSITableSelectionListener(actionBar, generalTablePanel.getTable()));
            super.add(generalTablePanel, BorderLayout.CENTER);

			// render context sesitive UI stuff
            initializeRenderer();
            // Render comes after initializeRenderer, which has already called beforeActive on each
            // renderer.
            render();
        } catch (Exception ex) {
            ((IscsiAdminApplet) GUIServices.getInstance().getTopLevelParent()).getMainPanel().handleError(ex);
        }
    }

    /**
     * Ignores anything that is not a DDContainer, null included, and does not refresh the table;
     * updateGUI does that.
     */
    public void setModel(Object dataModel) {
        if (dataModel instanceof DDContainer) {
            this.ddContainer = (DDContainer) dataModel;
        }
    }

    /**
     * Pushes the container's DDs into the table model, then fires a full data change so the row
     * count is read again. Needs generalTablePanel and ddContainer to be non-null.
     */
    public void updateGUI() {
        generalTablePanel.getTableModel().setModel((Object) ddContainer.getDDs());
        generalTablePanel.getTableModel().fireTableDataChanged();
        generalTablePanel.getTable().updateUI();
    }

    private void createActionBar() {
        actionBar = new BFoldableActionBar();
        // The label is the key later given to setButtonEnabled, and the third argument becomes the
        // action command tested in doAction.
        viewDDButton = actionBar.addActionButton("View DD", "View Discovery Domain", "DDView", 'V', menulistener);
        createDDButton = actionBar.addActionButton("Create", "Create Discovery Domain", "DDCreate", 'R', menulistener);
        editDDButton = actionBar.addActionButton("Edit", "Edit the selected Discovery Domain", "DDEdit", 'D', menulistener);
        deleteDDButton = actionBar.addActionButton("Delete", "Delete Discovery Domain", "Delete", 'T', menulistener);
    }

    private void initializeRenderer() {
        // Create, edit and delete share one context key, while view has its own.
        r_viewDDButton = new DefaultUIContextRenderer(viewDDButton, "IA_DD_ViewDD_Action");
        r_createDDButton = new DefaultUIContextRenderer(createDDButton, "IA_DD_EditDD_Action");
        r_editDDButton = new DefaultUIContextRenderer(editDDButton, "IA_DD_EditDD_Action");
        r_deleteDDButton = new DefaultUIContextRenderer(deleteDDButton, "IA_DD_EditDD_Action");
        r_viewDDButton.beforeActive();
        r_createDDButton.beforeActive();
        r_editDDButton.beforeActive();
        r_deleteDDButton.beforeActive();
    }

    private void render() {
        r_viewDDButton.render();
        r_createDDButton.render();
        r_editDDButton.render();
        r_deleteDDButton.render();
    }

    private void updateMenuButtons() {
        actionBar.setButtonEnabled("View DD", false);
        actionBar.setButtonEnabled("Edit", false);
        actionBar.setButtonEnabled("Delete", false);
    }

    /**
     * The constructor does not call this, so the view gets model changes only after a caller
     * registers it.
     */
    public void registerWithDomainObject() {
        if (ddContainer != null) {
            ddContainer.addModelChangeListener(this);
        }
    }

    /**
     * Unregisters when the panel leaves its parent, so the container stops calling back into it.
     */
    public void removeNotify() {
        if (ddContainer != null) {
            ddContainer.removeModelChangeListener(this);
        }
        super.removeNotify();
    }

    /**
     * The event's container replaces ddContainer at once on the firing thread, but the table
     * refresh is queued with invokeLater so Swing components change only on the event thread.
     * Events carrying other models are ignored.
     */
    public void modelChanged(ModelChangeEvent mce) {
        Object dataModel = mce.getModel();
        if (dataModel instanceof DDContainer) {
            this.ddContainer = (DDContainer) dataModel;
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    setModel(ddContainer);
                    updateGUI();
                }
            });
        }
    }

    /**
     * Pairs with the beforeActive calls in initializeRenderer by calling afterDeactive on each
     * renderer when the object is collected.
     */
    protected void finalize() throws Throwable {
        super.finalize();
        r_viewDDButton.afterDeactive();
        r_createDDButton.afterDeactive();
        r_editDDButton.afterDeactive();
        r_deleteDDButton.afterDeactive();
    }

    class DDGeneralMenuListener extends ISCSIMenuButtonListener {

        /**
         * The clicked button shows the AWT wait cursor (constant 3) while the action runs, and its
         * earlier cursor is restored afterwards. Commands are compared ignoring case, and any
         * command other than DDEdit and DDView falls through to createDD.
         */
        protected void doAction(ActionEvent ae) {
            JButton button = (JButton) ae.getSource();
            Cursor prevCursor = button.getCursor();
            button.setCursor(new Cursor(3));
            if (ae.getActionCommand().equalsIgnoreCase("DDEdit")) {
                editDD(ae);
            } else if (ae.getActionCommand().equalsIgnoreCase("DDView")) {
                viewDD(ae);
            } else {
                createDD(ae);
            }
            button.setCursor(prevCursor);
        }

        /**
         * Deletion has its own entry point and does not go through doAction.
         */
        public void deleteAction(ActionEvent ae) {
            deleteDD(ae);
        }

        /**
         * Maps the selected row to a DD through the table model, passing -1 when no row is
         * selected. A null DD does nothing, and errors from showDetails are only printed.
         */
        private void viewDD(ActionEvent ae) {

            DDViewGeneralTable table = generalTablePanel.getTable();
            DD dd = generalTablePanel.getTableModel().getSelectedDD(table.getSelectedRow());
            IscsiAdminApplet applet = (IscsiAdminApplet) GUIServices.getInstance().getTopLevelParent();
            if (dd != null) {
                try {
                    applet.getMainPanel().getDDTab().showDetails(dd);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Opens the same wizard as editDD, but with a null DD.
         */
        private void createDD(ActionEvent ae) {
            IscsiAdminApplet applet = (IscsiAdminApplet) GUIServices.getInstance().getTopLevelParent();
            CreateDDWizardDlg ddWizard = new CreateDDWizardDlg(applet.getMainPanel().getParentFrame(), null);
        }

        /**
         * Before opening the wizard, loads every DD set through the factory and fetches each set's
         * members with the flag true. It then fetches the selected DD's members with false and
         * passes that DD to the wizard.
         */
        private void editDD(ActionEvent ae) {
            DDViewGeneralTable table = generalTablePanel.getTable();
            DD dd = generalTablePanel.getTableModel().getSelectedDD(table.getSelectedRow());
            DDSet ddSet = null;
            //populate initial DDSet hashmap
            HashMap ddSetMap = DiscoveryDomainFactory.getInstance().getAllDDSets(false).getDDSets();
            Iterator itr = ddSetMap.values().iterator();
            while (itr.hasNext()) {
                ddSet = (DDSet) itr.next();
                DiscoveryDomainFactory.getInstance().getAllMembersForDDSet(ddSet, true);
            }
            IscsiAdminApplet applet = (IscsiAdminApplet) GUIServices.getInstance().getTopLevelParent();
            DiscoveryDomainFactory.getInstance().getAllMembersForDD(dd, false);
            CreateDDWizardDlg ddWizard = new CreateDDWizardDlg(applet.getMainPanel().getParentFrame(), dd);
        }

        private void deleteDD(ActionEvent ae) {
            // Only YES proceeds; NO or closing the dialog leaves the DDs untouched.
            int m = JOptionPane.showConfirmDialog(GUIServices.getInstance().getTopLevelParent(), "Are you sure want to delete?", "Delete", JOptionPane.YES_NO_OPTION);
            if (m == JOptionPane.YES_OPTION) {
                try {
                    // A DAO is built for each delete from the current session context and session
                    // URL, and all selected DDs go to one removeDomainObjects call.
                    DDDaoImpl ddDaoImpl = new DDDaoImpl(SessionInfo.getSessionContext(),
                            new UrlDataSource(SessionInfo.getSessionUrl()), new DefaultResponseFilter());
                    ddDaoImpl.removeDomainObjects(getRowsSelected());
                } catch (Exception ex) {
                    // A failure shows the exception message in an error dialog. This method does
                    // not refresh the table itself.
                    JOptionPane.showMessageDialog(GUIServices.getInstance().getTopLevelParent(), "Failed to delete DD.\nReason: " + ex.getMessage(), "Delete", JOptionPane.ERROR_MESSAGE);
                    ex.printStackTrace();
                    return;
                }
            }
        }

        /**
         * Turns each selected row index into its DD through getRowObject, and returns an empty
         * list when nothing is selected.
         */
        private ArrayList getRowsSelected() {
            DDViewGeneralTable ddTable = generalTablePanel.getTable();
            ArrayList ddList = new ArrayList();
            int[] selRow = ddTable.getSelectedRows();
            for (int i = 0; i < selRow.length; i++) {
                DDGeneralTableModel ddTableModel = generalTablePanel.getTableModel();
                Object selectedDD = ddTableModel.getRowObject(selRow[i]);
                ddList.add((DD) selectedDD);
            }
            return ddList;
        }
    }
}
