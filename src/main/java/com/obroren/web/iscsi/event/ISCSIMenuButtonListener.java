package com.obroren.web.iscsi.event;

import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.util.SwingWorker;
import com.obroren.da.DaoException;
import com.obroren.dm.ip.iscsi.VTContainer;
import com.obroren.dm.ip.iscsi.VTFactory;
import com.obroren.dm.ip.iscsi.VirtualTarget;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.iscsi.views.IscsiAdminApplet;
import com.obroren.web.iscsi.views.IscsiMainPanel;
import com.obroren.web.iscsi.views.target.VtController;
import com.obroren.web.iscsi.views.target.wizard.VtWizardDlg;
import com.obroren.wtcommon.debug.WTModule;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.WindowConstants;

/**
 * The abstract base class from which other listener classes should be derived to get connected to the
 * menu buttons. By default, the action methods of this class do nothing.
 *
 */

public abstract class ISCSIMenuButtonListener implements ActionListener {

    private String actionCommand = "";
    private ActionEvent event;

    private IscsiAdminApplet parentApplet;
    private IscsiMainPanel appletPanel;
    // decides the action from processing thread to switch on
    private static final int PORT_ENABLE_ACTION = 0;
    private static final int PORT_DISABLE_ACTION = 1;
    private static final int PORT_PERSIST_ENABLE_ACTION = 2;
    private static final int PORT_PERSIST_DISABLE_ACTION = 3;
    private static final int DELETE_ACTION = 4;
    private static final int DELETE_ALL_ACTION = 5;
    private static final int REFRESH_ACTION = 6;
    /**
     * 100 matches no case in the worker's switch, so the worker does nothing until a command sets
     * this field.
     */
    private int actionNum = 100;  // invalid num indicates no action

    public ISCSIMenuButtonListener() {
        parentApplet = (IscsiAdminApplet) GUIServices.getInstance().getTopLevelParent(WTModule.iSCSI.getName());
        appletPanel = parentApplet.getMainPanel();
    }

    /**
     * Matches the action command against the button labels, ignoring case. The seven port, delete
     * and refresh commands run on a SwingWorker thread with the progress bar shown. The other
     * named commands run on the calling thread, and any unknown command goes to doAction.
     */
    public void actionPerformed(ActionEvent ae) {
        actionCommand = ae.getActionCommand();
        event = ae;

        try {
            if (actionCommand.equalsIgnoreCase("View Details")) {
                viewDetailsAction(event);
            }
            else if (actionCommand.equalsIgnoreCase("Show All")) {
                showAllAction(event);
            }
            else if (actionCommand.equalsIgnoreCase("Filter...")) {
                launchFilterDialog(event);
            }
            else if (actionCommand.equalsIgnoreCase("Create...")) {
                createAction(event);
            }
            else if (actionCommand.equalsIgnoreCase("Edit...")) {
                editAction(event);
            }
            else if (actionCommand.equalsIgnoreCase("Bind/Remove CHAP(s)...")) {
                bindOrRemoveCHAP(event);
            }
            else if (actionCommand.equalsIgnoreCase("Enable Port")
                     || actionCommand.equalsIgnoreCase("Disable Port")
                     || actionCommand.equalsIgnoreCase("Persistent Enable")
                     || actionCommand.equalsIgnoreCase("Persistent Disable")
                     || actionCommand.equalsIgnoreCase("Delete")
                     || actionCommand.equalsIgnoreCase("Delete All")
                     || actionCommand.equalsIgnoreCase("Refresh")) {
                if (actionCommand.equalsIgnoreCase("Enable Port")) {
                    actionNum = PORT_ENABLE_ACTION;
                }
                if (actionCommand.equalsIgnoreCase("Disable Port")) {
                    actionNum = PORT_DISABLE_ACTION;
                }
                if (actionCommand.equalsIgnoreCase("Persistent Enable")) {
                    actionNum = PORT_PERSIST_ENABLE_ACTION;
                }
                if (actionCommand.equalsIgnoreCase("Persistent Disable")) {
                    actionNum = PORT_PERSIST_DISABLE_ACTION;
                }
                if (actionCommand.equalsIgnoreCase("Delete")) {
                    actionNum = DELETE_ACTION;
                }
                if (actionCommand.equalsIgnoreCase("Delete All")) {
                    actionNum = DELETE_ALL_ACTION;
                }
                if (actionCommand.equalsIgnoreCase("Refresh")) {
                    actionNum = REFRESH_ACTION;
                }
                // construct reads the actionNum and event values copied when the worker is
                // created, not the shared fields as they are when the worker thread runs.
                SwingWorker worker = new SwingWorker() {
                    private final int actionNum = ISCSIMenuButtonListener.this.actionNum;
                    private final ActionEvent event = ISCSIMenuButtonListener.this.event;

                    public Object construct() {
                        try {
                            appletPanel.showProgressBar(true);
                            switch (actionNum) {
                                case PORT_ENABLE_ACTION:
                                    enablePort(event);
                                    break;
                                case PORT_DISABLE_ACTION:
                                    disablePort(event);
                                    break;
                                case PORT_PERSIST_ENABLE_ACTION:
                                    persistentEnablePort(event);
                                    break;
                                case PORT_PERSIST_DISABLE_ACTION:
                                    persistentDisablePort(event);
                                    break;
                                case DELETE_ACTION:
                                    deleteAction(event);
                                    break;
                                case DELETE_ALL_ACTION:
                                    deleteAllAction(event);
                                    break;
                                case REFRESH_ACTION:
                                    refreshAction(event);
                                    break;
                            }
                        }
                        catch (Exception ex) {
                            // Hides the progress bar as soon as an action fails, before the error
                            // is reported. finished hides it again either way.
                            appletPanel.showProgressBar(false);
                            appletPanel.handleError(ex);
                        }
                        return null;
                    }

                    // Runs after construct whether or not the action threw, so the progress bar is
                    // always cleared.
                    public void finished() {
                        appletPanel.showProgressBar(false);
                    }
                };

                // below line is required to start the thread data now
                worker.start();
            }
            else {
                // Receives every command not matched above. That includes labels such as "Delete
                // DDSet" or "View Statistics" that the selection listener enables.
                doAction(event);
            }
        }
        catch (Exception ex) {
            appletPanel.handleError(ex);
        }
    }

    /**
     * Do the specified action
     *
     * @param ae ActionEvent
     */
    protected void doAction(ActionEvent ae) {
    }

    /**
     * Show the details of a view panel in separate detail panel.  This action is
     * applicable to those panel that have relations with others, otherwise this action
     * is same as showDetailsAction().
     *
     * @param ae ActionEvent
     */
    protected void viewDetailsAction(ActionEvent ae) {
    }

    /**
     * Empty hook, like the other action methods. Subclasses override the ones their panel's
     * buttons need.
     */
    protected void enablePort(ActionEvent ae) {
    }

    protected void disablePort(ActionEvent ae) {
    }

    protected void persistentEnablePort(ActionEvent ae) {
    }

    protected void persistentDisablePort(ActionEvent ae) {
    }

    /**
     * Launch filter dialog for filter panels.
     *
     * @param ae ActionEvent
     */
    protected void launchFilterDialog(ActionEvent ae) {
    }

    /**
     * Show all data that was being filtered previously for filter panels.
     *
     * @param ae ActionEvent
     */
    protected void showAllAction(ActionEvent ae) {
    }

    /**
     * Create a new instance of specified data for an appropriate panel.
     *
     * @param ae ActionEvent
     */
    protected void createAction(ActionEvent ae) {
    }

    /**
     * Edit the data that is specific to any panel
     *
     * @param ae ActionEvent
     */
    protected void editAction(ActionEvent ae) {
    }

    /**
     * Show the details of a view panel in separate detail panel.  This action is
     * applicable to those panel that have no relations with others, otherwise this
     * action is same as viewDetailsAction().
     *
     * @param ae ActionEvent
     */
    protected void showDetailsAction(ActionEvent ae) {
    }

    /**
     * Delete a specified selected data (based on table row selection)
     * for an appropriate panel.
     *
     * @param ae ActionEvent
     */
    protected void deleteAction(ActionEvent ae) {
    }

    /**
     * Delete all data for the specified panel
     *
     * @param ae ActionEvent
     */
    protected void deleteAllAction(ActionEvent ae) {
    }

    /**
     * Refresh all data for the specified panel
     *
     * @param ae ActionEvent
     */
    protected void refreshAction(ActionEvent ae) throws Exception {
    }

    /**
     * For CHAP Panel, bind or unbind the CHAPs to Initiators
     *
     * @param ae ActionEvent
     */
    protected void bindOrRemoveCHAP(ActionEvent ae) {
    }

    /**
     * Launch the wizard to edit the specified VirtualTarget.
     *
     * @param vt virtual target
     */
    protected void vtEditAction(VirtualTarget vt) {
        // Records the target and loads its LUN properties before the wizard opens. If loading
        // fails, the error is shown and the wizard still opens. vt is null when creating a new
        // target.
        try {
            VTFactory.getInstance().setcurrentlyUsedVT(vt);
            // get the lun properties of the current vt
            VTFactory.getInstance().setAssociatedLunsProperties(vt);
        }  catch ( DaoException e ) { 
        	appletPanel.handleError(e);
        }
        VtWizardDlg dlg = new VtWizardDlg(appletPanel.getParentFrame(),
                                          vt, "VT Configuration Wizard", true);
        // Modal, so the parent frame takes no input until the wizard closes. The dialog is
        // disposed when closed.
        dlg.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        dlg.setModal(true);
        dlg.setConfigurationWizardStep();
        dlg.showDialog();
    }

    /**
	 * Launch the wizard to create a new Virtual Target.
	 */
    protected void vtCreateAction() {
        // A null target tells the wizard to create a new one rather than edit.
        vtEditAction(null);
    }

    /**
     * Ask the user to confirm, then delete the virtual targets of the container.
     *
     * @param vtContainer VTContainer
     */
    protected void vtDeleteAction(VTContainer vtContainer) {

        // Lists each target's IQN on its own line in a read-only area of 400 by 200 pixels, so
        // long lists scroll.
        StringBuffer vtNames = new StringBuffer();
        Iterator vtList = vtContainer.getVirtualTargets().iterator();
        while (vtList.hasNext()) {
            VirtualTarget vt = (VirtualTarget) vtList.next();
            vtNames.append(vt.getIqnName());
            vtNames.append("\n");
        }
        JTextArea ta = new JTextArea();
        ta.setText(vtNames.toString());
        ta.setEditable(false);
        JScrollPane jsp = new JScrollPane(ta);
        jsp.setPreferredSize(new Dimension(400, 200));
        JPanel pnl = new JPanel(new BorderLayout());
        BPanel lblPanel = new BPanel();
        GridBagConstraints gc = new GridBagConstraints();
        // weightx is assigned twice. Only the later value of 1.0 takes effect, letting the label
        // stretch across the panel.
        gc.weightx = 0.0;
        gc.weighty = 1.0;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.weightx = 1.0;
        gc.gridwidth = GridBagConstraints.REMAINDER;
        JLabel label = new JLabel(" Are you sure to delete Virtual target(s)?"); 
        lblPanel.add(label, gc);
        pnl.add(lblPanel, BorderLayout.NORTH);
        pnl.add(jsp, BorderLayout.CENTER);
        int result = JOptionPane.showConfirmDialog(appletPanel.getParentFrame(), pnl, "Confirmation", JOptionPane.YES_NO_OPTION,
                                                   JOptionPane.QUESTION_MESSAGE);
        // Deletes only on Yes. No, or closing the dialog, leaves every target in place.
        if (result == JOptionPane.YES_OPTION) {
            VtController.getInstance().deleteVT(vtContainer);
        }
    }
}
