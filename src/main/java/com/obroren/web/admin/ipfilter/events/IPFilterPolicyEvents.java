/*
 * Routes the IP filter policy commands from the main panel to handlers. Create, edit and show open
 * a policy dialog, while clone and distribute first open their own dialogs. Delete, clone and
 * activate run calls on the shared IPFilterController in a SwingWorker that shows an indeterminate
 * progress window. On failure the job stops the window and usually releases the controller's
 * transaction, reporting the error unless its cause is a TransactionInProgressException.
 * finished() then stops the window and queues a reload of the main panel. Error reporting is moved
 * onto the event dispatch thread, and OperationException causes are flattened to one description
 * per line.
 */
package com.obroren.web.admin.ipfilter.events;

import com.obroren.common.ui.util.SwingWorker;
import com.obroren.da.OperationException;
import com.obroren.da.TransactionInProgressException;
import com.obroren.dm.DaoException;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.ipfilter.IPFilterPolicy;
import com.obroren.dm.ipfilter.dao.IPFilterController;
import com.obroren.transport.OperationError;
import com.obroren.web.admin.IPFilterAdminPanel;
import com.obroren.web.admin.ipfilter.DistributionDialog;
import com.obroren.web.admin.ipfilter.IPFilterCloneDialog;
import com.obroren.web.admin.ipfilter.IPFilterMainPanel;
import com.obroren.web.admin.ipfilter.IPFilterPolicyDialog;
import com.obroren.web.admin.ipfilter.IPFilterProgressWindow;
import com.obroren.web.secsan.SecureSANManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class IPFilterPolicyEvents implements ActionListener {

    /**
     * Both panels are fixed at construction; mainPanel supplies the selection, parent frame and
     * log, while launchPanel is only handed to the distribution dialog.
     */
    IPFilterMainPanel mainPanel;
    IPFilterAdminPanel launchPanel;

    public IPFilterPolicyEvents(IPFilterMainPanel mainPanel, IPFilterAdminPanel launchPanel) {
        this.mainPanel = mainPanel;
        this.launchPanel = launchPanel;
    }
    /**
     * Commands are matched by exact text, including the trailing " ..." where present; any other
     * command is ignored.
     */
    public void actionPerformed(ActionEvent e) {
        if(e.getActionCommand().equals("Create Policy ...")) {
            doCreatePolicy();
        }
        else if(e.getActionCommand().equals("Edit Policy ...")) {
            doEditPolicy();
        }
        else if(e.getActionCommand().equals("Delete Policy")) {
            doDeletePolicy();
        }
        else if(e.getActionCommand().equals("Clone Policy ...")) {
            doClonePolicy();
        }
        else if(e.getActionCommand().equals("Distribute Policy ...")) {
            doDistributePolicy();
        }
        else if(e.getActionCommand().equals("Activate Policy")) {
            doActivatePolicy();
        }
        else if(e.getActionCommand().equals("Show Policy ...")) {
            doShowPolicy();
        }
    }
    private void doCreatePolicy() {
        // Create passes no policy; like edit it passes false, where show passes true, and only the
        // title otherwise differs.
        IPFilterPolicyDialog dlg = new IPFilterPolicyDialog(mainPanel.getParentFrame(), null, mainPanel, false,"IP Filter Policy Create");
        displayPolicyDialog(dlg);
    }
    private void doShowPolicy() {
        mainPanel.getIpFilterTable().getSelectedRow();
        IPFilterPolicy policy = mainPanel.getSelectedPolicy();
        IPFilterPolicyDialog dlg = new IPFilterPolicyDialog(mainPanel.getParentFrame(), policy, mainPanel, true,"IP Filter Policy Show");
        displayPolicyDialog(dlg);
    }

    private void doEditPolicy() {
        mainPanel.getIpFilterTable().getSelectedRow();
        IPFilterPolicy policy = mainPanel.getSelectedPolicy();
        IPFilterPolicyDialog dlg = new IPFilterPolicyDialog(mainPanel.getParentFrame(), policy, mainPanel, false,"IP Filter Policy Edit");
        displayPolicyDialog(dlg);
    }
    private void doDeletePolicy() {
        // Declining the prompt returns before the controller is touched.
        int option = JOptionPane.showConfirmDialog(mainPanel, "Do you want to delete the IPFilter Policies?","IP Filter Policy Deletion", JOptionPane.YES_NO_OPTION);
        if(option != JOptionPane.YES_OPTION) return;

        IPFilterController controller = IPFilterController.getIPFilterController();
        try {
            SwingWorker worker = new SwingWorker() {
                public Object construct() {
                    IPFilterProgressWindow window = new IPFilterProgressWindow("IP Filter Policy Delete", mainPanel.getParentFrame());
                    try {
                        window.setIndeterminate(true);
                        window.startIndeterminate();
                       // The selection is read inside construct(), so it reflects the table when
                       // the job runs, not when the prompt was answered.
                       ArrayList policies = mainPanel.getSelectedPolicies();
                       controller.deletePolicies(policies);
                       mainPanel.getLogPanel().showLogMsg("IPFilter Policy/Policies deleted");
                    }
                    catch (Exception e) {
                        // The window is stopped here and again in finished(), since finished()
                        // runs whether or not the call failed.
                        window.stop();
                        controller.releaseTransaction();
                        // A failure caused by a transaction already in progress is not reported,
                        // though the transaction is still released above.
                        if (!(e.getCause() instanceof TransactionInProgressException)) {
                            handleError(e);
                        }
                    }
                    // Returning the window, even after a failure, lets finished() fetch it through
                    // get() and close it.
                    return window;
                }
                public void finished() {
                    IPFilterProgressWindow window = (IPFilterProgressWindow) get();
                    window.stop();
                    // The panel is reloaded after both success and failure, so the table matches
                    // the controller's current state.
                    refreshMainPanel();
                }
            };
            worker.start();
        }
        catch (Exception e1) {
            e1.printStackTrace();
        }
    }
    private void doClonePolicy() {
        IPFilterPolicy policy = mainPanel.getSelectedPolicy();
        IPFilterController controller = IPFilterController.getIPFilterController();
        final String currentName = policy.getIpFilterPolicyName();
        final String string;
        IPFilterCloneDialog dlg;
        try {
            dlg = new IPFilterCloneDialog(mainPanel.getParentFrame(),currentName);
            dlg.initialize();
            dlg.setVisible(true);
            // Only button id 1 goes on to clone; any other way of closing the dialog leaves
            // without changes.
            if (dlg.getClickedButtonId() != 1) return;
            string = dlg.getNewName();
            // Keeping the current name is treated as a cancel, so no clone is attempted.
            if ( string.equals(currentName) )
                return ;
        }
        catch (Exception e) {
            // A dialog failure is printed and the clone is skipped.
            e.printStackTrace();
            return;
        }
        try {
            SwingWorker worker = new SwingWorker() {
                public Object construct() {
                    IPFilterProgressWindow window = new IPFilterProgressWindow("IP Filter Policy Clone", mainPanel.getParentFrame());
                    try {
                        window.setIndeterminate(true);
                        window.startIndeterminate();
                        // The source name comes first and the new name second, e.g. cloning "A" as
                        // "B" calls clonePolicy("A", "B").
                        controller.clonePolicy(currentName, string);
                        mainPanel.getLogPanel().showLogMsg("IPFilter Policy Cloned");
                    }
                    catch (Exception e) {
                        window.stop();
                        controller.releaseTransaction();
                        if (!(e.getCause() instanceof TransactionInProgressException)) {
                            handleError(e);
                        }
                    }
                    return window;
                }
                public void finished() {
                    IPFilterProgressWindow window = (IPFilterProgressWindow) get();
                    window.stop();
                    refreshMainPanel();
                }
            };
            worker.start();
        }
        catch (Exception e1) {
            e1.printStackTrace();
        }
    }
    private void doDistributePolicy() {
        // Unlike the other actions, this opens its dialog without a worker or a following panel
        // reload.
        DistributionDialog dlg = new DistributionDialog(mainPanel.getParentFrame(),launchPanel,"IP Filter");
        try {
        dlg.initialize();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void doActivatePolicy() {
        IPFilterPolicy policy = mainPanel.getSelectedPolicy();
        IPFilterController controller = IPFilterController.getIPFilterController();
        try {
            SwingWorker worker = new SwingWorker() {
                public Object construct() {
                    IPFilterProgressWindow window = new IPFilterProgressWindow("IP Filter Policy Activate", mainPanel.getParentFrame());
                    try {
                        window.setIndeterminate(true);
                        window.startIndeterminate();
                        controller.activatePolicy(policy);   
                        mainPanel.getLogPanel().showLogMsg("IPFilter Policy/Policies activated");
                    }
                    catch (Exception e) {
                        window.stop();
                        // If the session is no longer valid after the failure, the transaction is
                        // not released and the usual error handling is skipped in favour of a
                        // message telling the user how to regain access.
                        if(!SecureSANManager.getInstance().isSessionValid()){
                          String errorMsg = "Invalid session\nTo regain access set WWW/HTTPS service to permit access in the active IPFilter Policy\nPlease close current Web tools and its associated windows";                
                          // The dialog and log update are posted to the event dispatch thread
                          // because construct() runs on the worker.
                          SwingUtilities.invokeLater(new Runnable() {
                              public void run() {
                                  JOptionPane.showMessageDialog(mainPanel, errorMsg, "Error Message", JOptionPane.ERROR_MESSAGE);
                                  mainPanel.getLogPanel().showErrorMsg(errorMsg + e.getMessage());
                              }
                          });
                          // The window is still returned so finished() can stop it and reload the
                          // panel.
                          return window;
                        }
                        controller.releaseTransaction();
                        if (!(e.getCause() instanceof TransactionInProgressException)) {
                            handleError(e);
                        }
                    }
                    return window;
                }
                public void finished() {
                    IPFilterProgressWindow window = (IPFilterProgressWindow) get();
                    window.stop();
                    refreshMainPanel();
                }
            };
            worker.start();
        }
        catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    private void displayPolicyDialog(IPFilterPolicyDialog dlg) {
        try {
            dlg.initialize();
            // The size is set after initialize() and before loadData(), so it overrides whatever
            // size initialize() gives the dialog.
            dlg.setSize(700,500);
            dlg.loadData();
            dlg.setVisible(true);
            // The reload is queued only after setVisible(true) returns.
            refreshMainPanel();
        }
        catch (Exception e) {
            e.printStackTrace();
        }

    }
    private void refreshMainPanel() {
        // Posting the reload makes it run on the event dispatch thread whether the caller is a
        // worker or the UI itself.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                mainPanel.loadData();
            }
        });

    }
    private void handleError(Exception e) {
        // When called from a worker, the method re-posts itself to the event dispatch thread and
        // returns, so the dialogs below are only ever shown from that thread.
        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    handleError(e);
                }
            });
            return;
        }
        StringBuffer userMessage;
        String errorDialogTitle;
        String errorMessage = e.getMessage();
        // An OperationException cause replaces the exception's own message with the joined error
        // descriptions.
        if (e.getCause() instanceof OperationException)
            errorMessage = getSimplifiedMessage((OperationException)e.getCause());
        if (e instanceof DaoException) {
            DaoException de = (DaoException)e;
            // A warning DaoException gets a warning dialog and log entry without the "Failed: "
            // prefix and returns early.
            if (de.isWarning()) {
                errorDialogTitle = "Succeeded with Warnings";
                userMessage = new StringBuffer();
                userMessage.append(ErrorInfo.getGUIFriendlyString(errorMessage, 40));
                JOptionPane.showMessageDialog(mainPanel, userMessage.toString(), errorDialogTitle, JOptionPane.WARNING_MESSAGE);
                mainPanel.getLogPanel().showWarningMsg(userMessage.toString());
                return;
            }
        }
        errorDialogTitle = "Failed";
        // Every other case is shown as an error, e.g. "Failed: " followed by the formatted
        // message.
        userMessage = new StringBuffer("Failed: ");
        userMessage.append(ErrorInfo.getGUIFriendlyString(errorMessage, 40));
        JOptionPane.showMessageDialog(mainPanel, userMessage.toString(), errorDialogTitle, JOptionPane.ERROR_MESSAGE);
        mainPanel.getLogPanel().showErrorMsg(userMessage.toString());

    }
    public String getSimplifiedMessage(OperationException oe) {
        // Without an error map the exception's own message is used unchanged.
        if (oe.getOperationErrors() == null )
            return oe.getMessage();
        StringBuffer sbuf = new StringBuffer();
        // Each map value is a collection of OperationError; descriptions are appended with a
        // newline after each, so errors "X" and "Y" give "X\nY\n", and an empty map gives an empty
        // string.
        Collection c = oe.getOperationErrors().values();

        Iterator iterator = c.iterator();
        while (iterator.hasNext()) {
            Collection errors = (Collection) iterator.next();
            Iterator iterator2 = errors.iterator();
            while (iterator2.hasNext()) {
                OperationError error = (OperationError) iterator2.next();
                error.getSeverityDescription();
                String description = error.getDescription();
                sbuf.append(description).append('\n');
            }
        }
        return sbuf.toString();
    }
}
