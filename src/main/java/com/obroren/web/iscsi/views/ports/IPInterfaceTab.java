/*
 * Builds and maintains a panel that lists the IP interfaces of one GigEPort and offers Add, Delete
 * and Edit actions for them. The constructor and setModel only store the port. The table, action
 * bar and access-rule renderers are built in createGUI each time getComponent runs, so updateGUI
 * works only after that first build. Button presses reach the inner listener, which opens the
 * add/edit dialog or deletes selected rows through GigEPortController. deleteAction relies on
 * getDetailedReport to fill the shared warning and error counters before it composes its summary.
 */
package com.obroren.web.iscsi.views.ports;

import com.obroren.common.ui.components.BFoldableActionBar;
import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.ip.IPInterface;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.ViewAdapter;
import com.obroren.web.fcip.DetailsPane;
import com.obroren.web.fcip.GigEPortController;
import com.obroren.web.fcip.Message;
import com.obroren.web.iscsi.common.ISCSIConstants;
import com.obroren.web.iscsi.event.ISCSIMenuButtonListener;
import com.obroren.web.iscsi.event.ISCSITableSelectionListener;
import com.obroren.web.iscsi.views.IscsiAdminApplet;
import com.obroren.web.port.refresh.FCTabRefreshController;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;

/**
 * This class is responsible for creation of IPInterface Tab for selected
 * GigEPort obj
 */

public class IPInterfaceTab extends JPanel implements ViewAdapter {

    /**
     * Port whose interfaces are shown; set by setModel and read again on every rebuild and
     * refresh.
     */
    GigEPort m_portObj = null;
    /**
     * Taken from the table panel in createGUI, so it is null until getComponent has run.
     */
    IPInterfaceTable _table = null;
    IPInterfaceTablePanel m_interfaceTablePanel;
    /**
     * Written by getDetailedReport and read by deleteAction right after it, so they describe the
     * most recent delete report.
     */
    private int m_errorCount = 0, m_warningCount = 0;

    /**
     * Kept in fields so finalize can call afterDeactive on the same renderers that applyRBAC
     * activated.
     */
    private UIContextRenderer r_addBtn, r_deleteBtn, r_editBtn;
    private UIContextRenderer r_addMenuItem, r_deleteMenuItem, r_editMenuItem;

    /**
     * Rebuilt on each createGUI; its button labels are the keys used by setButtonEnabled and
     * applyRBAC.
     */
    BFoldableActionBar _actionBar;

    /**
     * Constructs the IPInterfaceTab object and sets the model object to portObj
     * 
     * @param portObj
     *            GigEPort obj
     */
    public IPInterfaceTab(GigEPort portObj) {
        setLayout(new BorderLayout());
        setPreferredSize(new Dimension(350, 350));
        // Only stores the port; no child components exist until getComponent builds them.
        setModel(portObj);
    }

    /**
     * Updates the table data
     * 
     * @see com.obroren.web.common.gui.ViewAdapter#updateGUI()
     */
    public void updateGUI() throws Exception {
        // Points the panel at the current port and registers it again with that domain object.
        m_interfaceTablePanel.setModel(m_portObj);
        m_interfaceTablePanel.registerWithDomainObject();
        // The model sits behind the table's sorter, so it is fetched from the sorter rather than
        // from the table.
        IPInterfaceTableModel tableModel = (IPInterfaceTableModel) _table.getTableSorter()
                .getTableModel();
        // Rebuilds the row list from the port; the following change event makes the table re-read
        // every row.
        tableModel.updateTableModel(m_portObj);
        tableModel.fireTableDataChanged();
        _table.updateUI();
    }

    /**
     * Creates the GUI based on the given model object
     * 
     * @param portObj
     *            GigEPort obj
     */
    private void createGUI(GigEPort portObj) {
        // Builds everything anew: a new panel, table and action bar replace the children removed
        // by removeAll in getComponent.
        m_portObj = portObj;
        m_interfaceTablePanel = new IPInterfaceTablePanel(portObj);
        _table = m_interfaceTablePanel.getTable();
        ListSelectionModel selectionModel = _table.getSelectionModel();
        IPInterfaceMenuActionListener ipInterfaceMenuActionListener = new IPInterfaceMenuActionListener();
        _actionBar = new BFoldableActionBar();
        // The first argument is the label later used to enable, disable and match the button; one
        // listener handles all three actions.
        _actionBar.addActionButton("Add", "ADD IPInterface", "Create...",
                'A', ipInterfaceMenuActionListener);
        _actionBar.addActionButton("Delete", "Delete IPInterface", "Delete",
                'T', ipInterfaceMenuActionListener);
        _actionBar.addActionButton("Edit...", "Edit IPInterface", "Edit...",
                'D', ipInterfaceMenuActionListener);
        // Must follow the three addActionButton calls, since it addresses the buttons by label.
        updateButtonAndApplyRBAC();

        JPanel mainPanel = new JPanel(new BorderLayout());
        mainPanel.add(_actionBar, BorderLayout.NORTH);
        mainPanel.add(m_interfaceTablePanel, BorderLayout.CENTER);

        add(new TitledPanel(mainPanel, "IPInterface"), BorderLayout.NORTH);
        selectionModel
                .addListSelectionListener(new ISCSITableSelectionListener(
                        _actionBar, _table));
        // Registers this port with the shared refresh controller each time the GUI is built.
        FCTabRefreshController.getInstance().ipInterfacesTab(m_portObj);
    }

    /**
     * Updates the Action bar to default state and applies RBAC on the same
     */
    private void updateButtonAndApplyRBAC() {
        // No row is selected when the bar is built, so Add starts enabled and Delete and Edit
        // start disabled; RBAC is applied after these defaults.
        _actionBar.setButtonEnabled("Add", true);
        _actionBar.setButtonEnabled("Delete", false);
        _actionBar.setButtonEnabled("Edit...", false);
        try {
            applyRBAC(_actionBar);
        } catch (Exception ex) {
            // A failure is printed and also handed to the applet's main panel; the cast requires
            // the top-level parent to be an IscsiAdminApplet.
            ex.printStackTrace();
            ((IscsiAdminApplet) GUIServices.getInstance().getTopLevelParent())
                    .getMainPanel().handleError(ex);
        }
    }

    /**
     * Applies RBAC on the given action bar
     * 
     * @param actionBar
     */
    private void applyRBAC(BFoldableActionBar actionBar) throws Exception {
        // With a null collection nothing is wrapped and the renderer fields keep their earlier
        // values, which are null on the first build.
        Collection buttons = actionBar.getButtons();
        if (buttons != null) {
            for (Iterator it = buttons.iterator(); it.hasNext();) {
                AbstractButton button = (AbstractButton) it.next();
                // Buttons are matched by text, ignoring case. A JButton and a JMenuItem with the
                // same text get separate renderers, and a later match of the same kind replaces
                // the stored one.
                if ("Add".equalsIgnoreCase(button.getText())) {
                    if (button instanceof JButton) {
                        // All three actions use the same access key, PA_GigE_EditIP_Action, so one
                        // permission governs add, delete and edit alike.
                        r_addBtn = new DefaultUIContextRenderer(button,
                                "PA_GigE_EditIP_Action");
                        r_addBtn.beforeActive();
                    } else if (button instanceof JMenuItem) {
                        r_addMenuItem = new DefaultUIContextRenderer(button,
                                "PA_GigE_EditIP_Action");
                        r_addMenuItem.beforeActive();
                    }
                } else if ("Delete".equalsIgnoreCase(button.getText())) {
                    if (button instanceof JButton) {
                        r_deleteBtn = new DefaultUIContextRenderer(button,
                                "PA_GigE_EditIP_Action");
                        r_deleteBtn.beforeActive();
                    } else if (button instanceof JMenuItem) {
                        r_deleteMenuItem = new DefaultUIContextRenderer(button,
                                "PA_GigE_EditIP_Action");
                        r_deleteMenuItem.beforeActive();
                    }
                } else if ("Edit...".equalsIgnoreCase(button.getText())) {
                    if (button instanceof JButton) {
                        r_editBtn = new DefaultUIContextRenderer(button,
                                "PA_GigE_EditIP_Action");
                        r_editBtn.beforeActive();
                    } else if (button instanceof JMenuItem) {
                        r_editMenuItem = new DefaultUIContextRenderer(button,
                                "PA_GigE_EditIP_Action");
                        r_editMenuItem.beforeActive();
                    }
                }
            }
        }
    }

    @Override
    protected void finalize() throws Throwable {
        // Ends the context of each renderer that applyRBAC started, before the normal
        // finalization.
        r_addBtn.afterDeactive();
        r_deleteBtn.afterDeactive();
        r_editBtn.afterDeactive();
        r_addMenuItem.afterDeactive();
        r_deleteMenuItem.afterDeactive();
        r_editMenuItem.afterDeactive();
        super.finalize();
    }

    /**
     * This class is responsible to invoke the respective event's corresponding
     * method based on user action from IPInterface Menu
     */
    private class IPInterfaceMenuActionListener extends
            ISCSIMenuButtonListener {

        /**
         * Invokes IPInterfaceAddEditDialog for adding new IPInterface for the
         * given GigEPort obj
         */
        public void createAction(ActionEvent ae) {
            // Keeps a port to at most one interface: with one or more rows shown, an error message
            // appears instead of the dialog.
            if (_table.getRowCount() >= 1) {
                Message
                        .show(GUIServices.getInstance().getTopLevelParent(),
                                "Cannot add any more IP Interface.\n Reason: Max Limit Reached = 1",
                                "Error");
                return;
            }
            // The same dialog class serves add and edit; the action command tells it which one,
            // and the applet's parent frame becomes its owner.
            new IPInterfaceAddEditDialog(_table, ae.getActionCommand(),
                    ((IscsiAdminApplet) GUIServices.getInstance()
                            .getTopLevelParent()).getMainPanel()
                            .getParentFrame());
        }

        /**
         * Handles the IPInteface deletion
         */
        public void deleteAction(ActionEvent ae) {
            IPInterfaceTableModel model = (IPInterfaceTableModel) _table
                    .getTableSorter().getTableModel();
            ArrayList ipInterfaces = new ArrayList();

            // get the selected IPInterface obj's from the table
            int selectedRows[] = _table.getSelectedRows();
            for (int i = 0; i < selectedRows.length; i++) {
                IPInterface ipInterface = model
                        .getRowObject(selectedRows[i]);
                ipInterfaces.add(ipInterface);
            }
            Container parent = GUIServices.getInstance().getTopLevelParent();
            // Nothing is saved unless the user answers Yes; any other answer returns before
            // cloning.
            int confirmResult = Message.showConfirmMessage(parent,
                    "Are you sure you want to delete " + selectedRows.length
                            + " " + "IP Interface(s)?");
            if (confirmResult != JOptionPane.YES_OPTION) {
                return;
            }

            // Get the GigEPort obj
            GigEPort gigEObj = ((IPInterface) ipInterfaces.get(0))
                    .getGigEPort();
            GigEPortController gigEPortController = GigEPortController
                    .getInstance();
            try {
                // mark clones of the selected interfaces as deleted and save them
                ArrayList ipInterfacesClonedList = new ArrayList();
                for (int i = 0; i < ipInterfaces.size(); i++) {
                    // setObjectState(3) is applied to these clones rather than to the objects held
                    // by the table model; state 3 is the one the table model leaves out when it
                    // rebuilds its rows.
                    IPInterface ipInterfaceClone = (IPInterface) ((IPInterface) ipInterfaces
                            .get(i)).clone();
                    ipInterfacesClonedList.add(ipInterfaceClone);
                    ipInterfaceClone
                            .setObjectState(3);
                }

                // One call saves the whole list; an exception from it skips the report and shows
                // the failure reason instead.
                gigEPortController.saveInterfaces(gigEObj,
                        ipInterfacesClonedList);
                // Show Detailed Report
                String detailMsg = getDetailedReport(ipInterfacesClonedList);
                StringBuffer errorMsgBuffer = new StringBuffer();
                errorMsgBuffer
                        .append("<html><font size=4>Status of IP Interface delete operation:</font><br><table>");
                // The success count is derived: for 4 deleted interfaces with 1 warning and 1
                // error it shows 4 - (1 + 1) = 2.
                errorMsgBuffer
                        .append("<tr><td> Success  </td><td>"
                                + (ipInterfacesClonedList.size() - (m_errorCount + m_warningCount))
                                + "</td></tr>");
                errorMsgBuffer.append("<font color=blue><tr><td> Warnings </td></font><td>" + m_warningCount
                        + "</td></tr>");

                errorMsgBuffer
                        .append("<font color=red><tr><td> Errors </td></font><td>"
                                + m_errorCount
                                + "</td></tr></table></html>");

                String title = "Success";
                int messageType = 1;
                // Warnings are checked first, so a run with both warnings and errors is titled
                // Warning; with neither, no dialog is shown at all.
                if (m_warningCount > 0) {
                    title = "Warning";
                    messageType = 2;
                } else if (m_errorCount > 0) {
                    messageType = 0;
                    title = "Error";
                }
                if (!title.equals("Success")) {
                    // The summary table is the main message and the per-interface HTML from
                    // getDetailedReport is passed as the details text.
                    DetailsPane.showConfirmDialog(parent, errorMsgBuffer
                            .toString(), detailMsg, title,
                            JOptionPane.OK_OPTION, messageType);
                }

            } catch (Exception e1) {
                // Covers failures from cloning, saving and building the report alike.
                Message.show(parent,
                        "Failed to delete IP Interface.\nReason: "
                                + e1.getMessage(), "Error");
                e1.printStackTrace();
            }

        }

        /**
         * Invokes IPInterfaceAddEditDialog for edit the existing IPInterface
         * for the given GigEPort obj
         */
        public void editAction(ActionEvent ae) {
            // The warning is shown before the edit dialog is created, and the dialog is created
            // whatever the response.
            Message.show(GUIServices.getInstance().getTopLevelParent(),
                    ISCSIConstants.getWarningMessage("IP Interface"),
                    "Warning");
            new IPInterfaceAddEditDialog(_table, ae.getActionCommand(),
                    ((IscsiAdminApplet) GUIServices.getInstance()
                            .getTopLevelParent()).getMainPanel()
                            .getParentFrame());
        }
    }

    /**
     * Builds the HTML summary of the delete operation and counts the
     * warnings and errors of the given interfaces
     * 
     * @param interfaces
     *            IPInterface objs that were saved
     * @return HTML report
     */
    private String getDetailedReport(ArrayList interfaces) {
        // A null list returns an empty report without resetting the counters, so they keep the
        // values from the previous call.
        if (interfaces == null)
            return "";
        // Reset here so counts never carry over from one delete operation to the next.
        m_errorCount = 0;
        m_warningCount = 0;
        StringBuffer detailsBuffer = new StringBuffer();
        detailsBuffer
                .append("<html><FONT SIZE=4><B> Route(s) deletion Summary:</B></FONT><br>");
        detailsBuffer
                .append("<p align=center><TABLE BORDER=1 CELLPADDING=5 CELLSPACING=5 WIDTH=100%>");
        if (!detailsBuffer.toString().equalsIgnoreCase("")) {

            detailsBuffer.append("<TR>" +
                    "<TD ALIGN=CENTER><FONT SIZE=3><B>Status</B></FONT></TD>");
            detailsBuffer.append("<TD ALIGN=CENTER><FONT SIZE=3><B>Route ID</B></FONT></TD>");
            detailsBuffer.append("<TD ALIGN=CENTER><FONT SIZE=3><B>Status Details</B></FONT></TD></TR>");
        }

        for (Iterator iter = interfaces.iterator(); iter.hasNext();) {
            IPInterface element = (IPInterface) iter.next();

            ErrorInfo errorInfo = element.getSelfError();
            String status = "Success";
            String statusDescription = "Success with No Warning(s)/Error(s)";
            // An interface with no self error counts as neither warning nor error and is reported
            // as plain success.
            if (errorInfo != null) {
                // Anything that is not a warning counts as an error; both kinds ask for the
                // message text with the argument 40.
                if (errorInfo.isWarning()) {
                    m_warningCount++;
                    status = "<FONT SIZE=3 color=blue>Warning</font>";
                    statusDescription = "<FONT SIZE=3 color=blue>"
                            + errorInfo
                                    .getGuiFriendlyErrorMessage(40)
                            + "</font>";
                } else {
                    m_errorCount++;
                    status = "<FONT SIZE=3 color=red>Error</font>";
                    statusDescription = "<FONT SIZE=3 color=red>"
                            + errorInfo
                                    .getGuiFriendlyErrorMessage(40)
                            + "</font>";
                }
            }
            
            // only interfaces that were changed are listed in the details
            if (element != null && element.getObjectState() != 0) {
                // Interfaces in object state 0 are still counted above but get no row here; the
                // middle column holds the interface's IP address.
                detailsBuffer.append("<TR>");
                detailsBuffer.append("<TD ALIGN=CENTER>" + status + "</TD>");
                detailsBuffer.append("<TD ALIGN=CENTER><FONT SIZE=3>"
                        + element.getIpAddress() + "</FONT></TD>");
                detailsBuffer.append("<TD ALIGN=LEFT>" + statusDescription
                        + "</TD>");
                detailsBuffer.append("</TR>");
            }
        }

        detailsBuffer.append("</TABLE>");
        return detailsBuffer.toString();
    }

    /**
     * Returns String value to represent this class name
     * 
     * @return String value
     */
    public String toString() {
        return "IP Interface";
    }

    /**
     * Returns the JComponent object for this class
     * 
     * @return JComponent
     */
    public JComponent getComponent() {
        // Each call discards the current children and rebuilds the whole GUI, including new
        // renderers and a new refresh registration.
        removeAll();
        createGUI(m_portObj);
        return this;
    }

    /**
     * Sets the GigEPort model object to this class
     * 
     * @param obj
     *            Object
     */
    public void setModel(Object obj) {
        // Any other type is ignored and the previous port is kept.
        if (obj instanceof GigEPort) {
            m_portObj = (GigEPort) obj;
        }
    }
}
