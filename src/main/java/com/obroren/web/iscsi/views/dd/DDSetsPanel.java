/*
 * Shows the Discovery Domain sets of one container as a table under a foldable action bar with
 * View, Create, Edit, Delete, Enable and Disable buttons. The constructor builds the bar and
 * table, wraps each button in a context renderer keyed by an action id, renders them, and
 * registers the panel as a model change listener on the set container. Button clicks reach the
 * inner listener, which opens dialogs or hands the selected sets to DDSetController. Each model
 * change rebuilds the buttons and their renderers and reloads the table from the container;
 * removeNotify drops the registration.
 */
package com.obroren.web.iscsi.views.dd;

import com.obroren.common.ui.components.BFoldableActionBar;
import com.obroren.da.TransactionInProgressException;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.ip.iscsi.DDContainer;
import com.obroren.dm.ip.iscsi.DDSet;
import com.obroren.dm.ip.iscsi.DDSetContainer;
import com.obroren.dm.ip.iscsi.DDSetImpl;
import com.obroren.gui.common.BrcdJPanel;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.iscsi.event.ISCSIMenuButtonListener;
import com.obroren.web.iscsi.event.ISCSITableSelectionListener;
import com.obroren.web.iscsi.views.IscsiAdminApplet;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;

public class DDSetsPanel extends BrcdJPanel implements ModelChangeListener
{
    private DDSetTablePanel ddSetTablePanel = null;
    private DDSetContainer  ddSetContainer;
    /**
     * Names of the buttons, used to switch them all off at once in updateMenu; createActionBar
     * appends all six names on each call and nothing here clears it.
     */
    private ArrayList menuList = new ArrayList();

    private DDSetsMenuListener ddSetsMenuListener = null;
    private BFoldableActionBar actionBar = null;
    private DDContainer ddContainer = null;
    private IscsiAdminApplet parentApplet;

    /**
     * One renderer per button; the key passed in initializeRenderer ties each button to an action
     * id, and the renderers are replaced whenever the buttons are rebuilt.
     */
    private UIContextRenderer r_createDDsetButton ;
    private UIContextRenderer r_viewDDsetButton ;
    private UIContextRenderer r_editDDsetButton ;
    private UIContextRenderer r_deleteDDsetButton ;
    private UIContextRenderer r_enableDDsetButton ;
    private UIContextRenderer r_disableDDsetButton ;

    private JButton viewDDsetButton         = null;
    private JButton createDDsetButton       = null;
    private JButton editDDsetButton         = null;
    private JButton deleteDDsetButton       = null;
    private JButton enableDDsetButton       = null;
    private JButton disableDDsetButton      = null;

    /**
     * Each array holds the button label, its tooltip text and the action command; the label is
     * what setButtonEnabled looks up, and the command is what doAction compares.
     */
    private final String VIEW_DDSET[]         = {"View DDSet", "View DDSet details", "ViewDDSet"};
    private final String CREATE_DDSET[]       = {"Create DDSet", "Create a new Discovery Domain set", "CreateDDSet"};
    private final String EDIT_DDSET[]         = {"Edit DDSet", "Edit the selected Discovery Domain set", "EditDDSet"};
    private final String DELETE_DDSET[]       = {"Delete DDSet", "Delete the selected Discovery Domain set", "Delete"};
    private final String ENABLE_DDSET[]       = {"Enable DDSet", "Enable the selected Discovery Domain set", "EnableDDSet"};
    private final String DISABLE_DDSET[]      = {"Disable DDSet", "Disable the selected Discovery Domain set", "DisableDDSet"};

    private final String DELETE_MSG = "Are you sure, you want to delete this ddset ?";
    private final String DELETE_TITLE = "Delete DD Set";

    /**
     * Creates the panel listing the DD sets of the given container.
     *
     */
    public DDSetsPanel(DDSetContainer ddSetContainer, DDContainer ddContainer)
    {
        // The layout is set here and again in createGUI.
        super(new BorderLayout());
        this.ddSetContainer = ddSetContainer;
        this.ddContainer = ddContainer;

        try
        {
            parentApplet = (IscsiAdminApplet)GUIServices.getInstance().getTopLevelParent();
            // Static shared state in DDTreeView: a fresh node wrapping the tree's DD set root
            // node, taken from the main panel's DD tab, so that tab's tree view must already exist
            // when this panel is built.
            DDTreeView.lastSelectedNode =  new DefaultMutableTreeNode(parentApplet.getMainPanel().getDDTab().getTreeView().getDDSetRootNode());
            // Created before createGUI because createActionBar hands this listener to every
            // button.
            ddSetsMenuListener = new DDSetsMenuListener();

            createGUI();
            // Renderers come after createGUI since they wrap the buttons it creates, and
            // registration comes last, once the table exists for modelChanged to refresh.
            initializeRenderer();
            render();
            registerWithDomainObject();
        }
        catch(Exception ex)
        {
            parentApplet.getMainPanel().handleError(ex);
        }
    }

    /**
     * Builds the bar once and later reuses it: on later calls removeAll clears the old buttons,
     * and the six are added again in the same order with mnemonics V, R, D, T, N and I.
     */
    private void createActionBar()
    {
        // Create the Action bar
        if(actionBar == null)
        {
            actionBar = new BFoldableActionBar();
        }
        else
            actionBar.removeAll();

        viewDDsetButton = actionBar.addActionButton(
                VIEW_DDSET[0], VIEW_DDSET[1], VIEW_DDSET[2], 'V', ddSetsMenuListener);
        menuList.add(VIEW_DDSET[0]);

        createDDsetButton = actionBar.addActionButton(
                CREATE_DDSET[0], CREATE_DDSET[1], CREATE_DDSET[2], 'R', ddSetsMenuListener);
        menuList.add(CREATE_DDSET[0]);

        editDDsetButton = actionBar.addActionButton(
                EDIT_DDSET[0], EDIT_DDSET[1], EDIT_DDSET[2], 'D', ddSetsMenuListener);
        menuList.add(EDIT_DDSET[0]);

        deleteDDsetButton = actionBar.addActionButton(
                DELETE_DDSET[0], DELETE_DDSET[1], DELETE_DDSET[2], 'T', ddSetsMenuListener);
        menuList.add(DELETE_DDSET[0]);

        enableDDsetButton = actionBar.addActionButton(
                ENABLE_DDSET[0], ENABLE_DDSET[1], ENABLE_DDSET[2], 'N', ddSetsMenuListener);
        menuList.add(ENABLE_DDSET[0]);

        disableDDsetButton = actionBar.addActionButton(
                DISABLE_DDSET[0], DISABLE_DDSET[1], DISABLE_DDSET[2], 'I', ddSetsMenuListener);
        menuList.add(DISABLE_DDSET[0]);
    }

    private void createGUI()
    {
        setLayout( new BorderLayout() );

        // Create the Action bar
        createActionBar();

        // Stays null when there is no container, and the table panel is then built from null.
        HashMap ddSets = null;
        // Get the DD sets to show in the table
        if(ddSetContainer != null)
            ddSets = ddSetContainer.getDDSets();

        ddSetTablePanel = new DDSetTablePanel(ddSets);
        // Register a listener
        ddSetTablePanel.addTableSelectionListener(new ISCSITableSelectionListener(actionBar, ddSetTablePanel.getTable()));

        // Build display
        add( actionBar,     BorderLayout.NORTH  );
        add( ddSetTablePanel, BorderLayout.CENTER );

        // Sets the buttons' starting state for the table as first built, before anything is
        // selected.
        updateMenu();
    }

    private void initializeRenderer()
    {
        r_createDDsetButton   = new DefaultUIContextRenderer(createDDsetButton, "IA_DD_EditDDSet_Action"        );
        r_viewDDsetButton     = new DefaultUIContextRenderer(viewDDsetButton, "IA_DD_ViewDDSet_Action"          );
        r_editDDsetButton     = new DefaultUIContextRenderer(editDDsetButton, "IA_DD_EditDDSet_Action"          );
        r_deleteDDsetButton   = new DefaultUIContextRenderer(deleteDDsetButton, "IA_DD_EditDDSet_Action"        );
        r_enableDDsetButton   = new DefaultUIContextRenderer(enableDDsetButton, "IA_DD_Enable/DisableDDSet_Action");
        r_disableDDsetButton  = new DefaultUIContextRenderer(disableDDsetButton, "IA_DD_Enable/DisableDDSet_Action");

        r_createDDsetButton.beforeActive();
        r_viewDDsetButton.beforeActive();
        r_editDDsetButton.beforeActive();
        r_deleteDDsetButton.beforeActive();
        r_enableDDsetButton.beforeActive();
        r_disableDDsetButton.beforeActive();
    }

    private void render()
    {
        r_createDDsetButton.render();
        r_viewDDsetButton.render();
        r_editDDsetButton.render();
        r_deleteDDsetButton.render();
        r_enableDDsetButton.render();
        r_disableDDsetButton.render();
    }

    /**
     * Starts from everything disabled, then turns on Create. With a set selected, it turns on
     * Disable for an enabled set and Enable for a disabled one; every other button stays off.
     */
    private void updateMenu()
    {
        // Disable all the menubar items
        actionBar.setButtonEnabled(menuList, false);
        actionBar.setButtonEnabled(CREATE_DDSET[0], true);

        if(ddSetContainer != null )
        {
            // Exactly four sets switches Create back off; any other count keeps it on.
            if (ddSetContainer.getDDSetCount() == 4)
                actionBar.setButtonEnabled(CREATE_DDSET[0], false);
        }
        {
            // Get the selected Node
            DDSetImpl ddSet = (DDSetImpl)ddSetTablePanel.getSelectedValue();
            // The selection check runs whether or not the container is null. An enabled set turns
            // Disable on and keeps Enable off; a disabled set turns Enable on while Disable stays
            // off from the reset above.
            if(ddSet != null)
            {
                if (ddSet.isEnabled())
                {
                    actionBar.setButtonEnabled(ENABLE_DDSET[0], false);
                    actionBar.setButtonEnabled(DISABLE_DDSET[0], true);
                }
                else
                    actionBar.setButtonEnabled(ENABLE_DDSET[0], true);
            }

        }
    }

    public String toString()
    {
        return "DDSets General View";
    }

    /**
     * Public so it can be called from outside; does nothing without a container.
     */
    public void registerWithDomainObject()
    {
        if (ddSetContainer != null)
            ddSetContainer.addModelChangeListener(this);
    }

    /**
     * Unregisters before Swing detaches the panel so the container stops notifying it.
     */
    public void removeNotify()
    {
        if (ddSetContainer != null)
            ddSetContainer.removeModelChangeListener(this);
        super.removeNotify();
    }

    /**
     * Registration only happens when the container is non-null, which the getDDSets call below
     * relies on.
     */
    public void modelChanged(ModelChangeEvent mce)
    {
        // Reuses the existing bar, so the bar and its position in the layout stay the same while
        // the buttons are new objects.
        createActionBar();
        updateMenu();

        // The renderers must wrap the newly created buttons.
        releaseRenderers();
        initializeRenderer();
        render();

        // Replaces the table model's data with the container's current map, then fires a full data
        // change so every row is redrawn.
        ddSetTablePanel.getTableModel().setModel(ddSetContainer.getDDSets());
        ddSetTablePanel.getTableModel().fireTableDataChanged();

        ddSetTablePanel.updateUI();
    }

    protected void finalize() throws Throwable
    {
        super.finalize();
        releaseRenderers();
    }

    private void releaseRenderers()
    {
        // Called on the old renderers before initializeRenderer replaces them, and from finalize.
        r_createDDsetButton.afterDeactive();
        r_viewDDsetButton.afterDeactive();
        r_editDDsetButton.afterDeactive();
        r_deleteDDsetButton.afterDeactive();
        r_enableDDsetButton.afterDeactive();
        r_disableDDsetButton.afterDeactive();
    }

    /**
     *
     * Inner class for handling events on various menus in the DDsetsPanel
     *
     */
    class DDSetsMenuListener extends ISCSIMenuButtonListener
    {

        /**
         * Matches the third element of each array, ignoring case. Delete's command is not handled
         * here; deletion is reached through deleteAction.
         */
        protected void doAction(ActionEvent ae)
        {
            if (ae.getActionCommand().equalsIgnoreCase(VIEW_DDSET[2]))
                viewDDset(ae);
            else if(ae.getActionCommand().equalsIgnoreCase(CREATE_DDSET[2]))
                createDDset(ae);
            else if(ae.getActionCommand().equalsIgnoreCase(EDIT_DDSET[2]))
                editDDset(ae);
            else if(ae.getActionCommand().equalsIgnoreCase(ENABLE_DDSET[2]))
                enableDDset(ae);
            else if(ae.getActionCommand().equalsIgnoreCase(DISABLE_DDSET[2]))
                disableDDset(ae);
        }

        // Delete action
        public void deleteAction(ActionEvent ae)
        {
            deleteDDset(ae);
        }

        /**
         * View DDset details.
         */
        private void viewDDset(ActionEvent ae)
        {
            DDSet ddSet = null;

            try
            {
                // Get the selected DDset
                ddSet = (DDSet) ddSetTablePanel.getSelectedValue();

                // Without a selection nothing happens. Otherwise the DD tab's right pane switches
                // to the detail view for the set.
                if(ddSet != null)
                {
                    // View DDSet details
                    parentApplet.getMainPanel().getDDTab().showDetails(ddSet);
                }

            }
            catch(Exception ex)
            {
                parentApplet.getMainPanel().handleError(ex);
            }
        }

        /**
         * Create a new DDset.
         */
        private void createDDset(ActionEvent ae)
        {
            try
            {
               // A null set means the dialog creates a new set; the dialog receives the DD
               // container, not the set container.
               new DDSetConfigureDialog(ddContainer,"Create DDSet",null);
            }
              catch(Exception ex)
           {
             parentApplet.getMainPanel().handleError(ex);
           }
        }

         /**
         * Edit the selected DDset.
         */
        private void editDDset(ActionEvent ae)
        {
            try
            {

                // Get the selected DDSet
                DDSetImpl ddSet = (DDSetImpl) ddSetTablePanel.getSelectedValue();

               // The selected set is passed as is, so it may be null when nothing is selected.
               new DDSetConfigureDialog(ddContainer,"Edit DDSet",ddSet);
            }
            catch(Exception ex)
           {
             parentApplet.getMainPanel().handleError(ex);
           }
        }
        /**
         * Delete DDset.
         */
        private void deleteDDset(ActionEvent ae)
        {
            DDSet ddSet = null;
            // Gathers every selected row, not just one, so several sets can be deleted in a single
            // controller call.
            List  ddSetList = new ArrayList();

            // Get and confirm deletion of selected DDsets
            int m = JOptionPane.showConfirmDialog(GUIServices.getInstance().getTopLevelParent(),
                    DELETE_MSG,
                    DELETE_TITLE,
                    JOptionPane.YES_NO_OPTION);

            // If deletion is not confirmed, return
            if (m != JOptionPane.YES_OPTION)
                return;

            // Cancelling the confirmation returns before any set's state is changed.
            try
            {
                // Get the selected rows
                int selectedIndex[] = ddSetTablePanel.getTable().getSelectedRows();

                // For each selected row, get the ddset to be deleted and add it to the list.
                for(int i = 0; i < selectedIndex.length; i++)
                {
                    // Get the selected DDset
                    ddSet = (DDSet) ddSetTablePanel.getSelectedValue(selectedIndex[i]);

                    if(ddSet != null)
                    {
                        // Mark as deleted
                        ddSet.setObjectState(3);
                        ddSetList.add(ddSet);
                    }

                }

                // The list may be empty if no row yielded a set; it is still passed on.
                DDSetController.getInstance().deleteDDSets(ddSetList);
            }
            catch(Exception ex)
           {
             parentApplet.getMainPanel().handleError(ex);
           }
        }

       /**
        * Looks only one level deep. A RuntimeException whose cause is a
        * TransactionInProgressException gives true, and so does a bare
        * TransactionInProgressException with no cause. A TransactionInProgressException that has
        * its own non-null cause gives false, because only that cause is tested.
        */
       public boolean isTransactionInProgressException(Exception ex) {
               if (ex.getCause()==null) { // not a wrapped exception
                       return (ex instanceof TransactionInProgressException);
               }
               else {
                       return (ex.getCause() instanceof TransactionInProgressException);
               }
       }

        /**
         * Enable DDset.
         */
        private void enableDDset(ActionEvent ae)
        {
          // Enabling is done in two controller calls: the currently effective set is disabled
          // first, then the chosen set is sent with status true.
          try {
                    // Get the selected DDset
                        DDSetImpl ddSetImpl = (DDSetImpl) ddSetTablePanel.getSelectedValue();

                        // Disable the currently effective ddset

                        DDSetController.getInstance().disableEffectiveDDset();

                        // Now enable the new dd set.
                        DDSetImpl ddSetClone = (DDSetImpl) ddSetImpl.clone();
                        // The controller receives a clone carrying the new status, not the object
                        // held by the table.
                        ddSetClone.setStatus(true);
                        // Mark as modified
                        ddSetClone.setObjectState(2);
                        DDSetController.getInstance().enableDDSet(ddSetClone);

            }
            catch(Exception ex)
           {
            // Transaction-in-progress failures, bare or wrapped once, are dropped silently; any
            // other failure goes to the main panel.
            if (!isTransactionInProgressException(ex)) {
                parentApplet.getMainPanel().handleError(ex);
            }
           }
        }

        /**
         * Disable DDset.
         */
        private void disableDDset(ActionEvent ae)
        {
          try {
                        // Get the selected DDset
                        DDSetImpl ddSetImpl = (DDSetImpl) ddSetTablePanel.getSelectedValue();

                        DDSetImpl ddSetClone = (DDSetImpl) ddSetImpl.clone();
            ddSetClone.setStatus(false);
            // Mark as modified
            ddSetClone.setObjectState(2);
                        // Disabling goes through the same controller call as enabling, with the
                        // clone's status set to false.
                        DDSetController.getInstance().enableDDSet(ddSetClone);

            }
            catch(Exception ex)
           {
            if (!isTransactionInProgressException(ex)) {
                parentApplet.getMainPanel().handleError(ex);
            }
           }
        }
    }
}
