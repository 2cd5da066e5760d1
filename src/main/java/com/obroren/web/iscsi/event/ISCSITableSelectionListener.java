/*
 * Turns action-bar buttons on and off, by their labels, to match the row selection in the one
 * table this listener was built with. valueChanged picks a branch by the table's runtime type and
 * counts the selected rows. In most branches, Delete-style buttons need at least one row and
 * single-item buttons need exactly one. The port branch collects the selected port objects and
 * derives the enable and persistent buttons from their states. The DD set branch looks up the
 * selected set to choose between Enable and Disable. A table of any other type leaves the buttons
 * unchanged.
 */
package com.obroren.web.iscsi.event;

import com.obroren.common.ui.components.BFoldableActionBar;
import com.obroren.common.ui.table.BSortedTable;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.ip.iscsi.DDSet;
import com.obroren.dm.ip.iscsi.DiscoveryDomainFactory;
import com.obroren.web.iscsi.views.chap.CHAPTable;
import com.obroren.web.iscsi.views.common.SessionsTable;
import com.obroren.web.iscsi.views.dd.DDSetTable;
import com.obroren.web.iscsi.views.dd.DDViewGeneralTable;
import com.obroren.web.iscsi.views.initiator.InitiatorTable;
import com.obroren.web.iscsi.views.ports.IPInterfaceTable;
import com.obroren.web.iscsi.views.ports.IPRoutesTable;
import com.obroren.web.iscsi.views.ports.ISCSIPortTable;
import com.obroren.web.iscsi.views.ports.ISCSIPortTableModel;

import java.util.Iterator;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ISCSITableSelectionListener
    implements ListSelectionListener {

    private BFoldableActionBar actionBar;
    private BSortedTable table;

    public ISCSITableSelectionListener(BFoldableActionBar actionBar, BSortedTable table) {
        this.actionBar = actionBar;
        this.table = table;
    }

    /**
     * Handle selection events occuring on the tables in the iScsi application
     */
    public void valueChanged(ListSelectionEvent event) {

        // These are the selected row indexes of the table view; their count drives every rule
        // below.
        int selectedRows[] = table.getSelectedRows();
        if (table instanceof InitiatorTable) {
            // For initiators, only View Details is managed, and it needs exactly one selected row.
            if (selectedRows.length == 1) {
                actionBar.setButtonEnabled("View Details", true);
            }
            else {
                actionBar.setButtonEnabled("View Details", false);
            }
        }
        else if (table instanceof CHAPTable) {
            if (selectedRows.length > 0) {
                actionBar.setButtonEnabled("Delete", true);
            }
            else {
                actionBar.setButtonEnabled("Delete", false);
            }
            // Delete accepts several CHAP rows, but changing a secret needs exactly one.
            if (selectedRows.length == 1) {
                actionBar.setButtonEnabled("Change CHAP Secret", true);
            }
            else {
                actionBar.setButtonEnabled("Change CHAP Secret", false);
            }
        }

        else if (table instanceof ISCSIPortTable) {
            Vector selectedPorts = new Vector();
            // The model is reached through the table's sorter, because the port objects are read
            // from the model rather than from the displayed cells.
            ISCSIPortTableModel tm = (ISCSIPortTableModel) table.getTableSorter().getTableModel();
            for (int i = 0; i < selectedRows.length; i++) {
                // Column getColumnCount() is one past the last counted column; whatever it yields
                // is later cast to GigEPort in setButtonStateBasedOnPorts.
                selectedPorts.add(tm.getValueAt(selectedRows[i], tm.getColumnCount()));
            }
            if (selectedPorts.size() > 0) {
                setButtonStateBasedOnPorts(selectedPorts);
            }
            else {
                // With no ports selected, every button on the bar is turned off, including buttons
                // that do not depend on the selection.
                disableAllButtons();
            }
        }

        else if (table instanceof IPInterfaceTable) {
            // IP interfaces, and IP routes below, follow the same rule: Delete for one or more
            // rows, Edit... for exactly one.
            if (selectedRows.length > 0) {
                actionBar.setButtonEnabled("Delete", true);
            }
            else {
                actionBar.setButtonEnabled("Delete", false);
            }
            if (selectedRows.length == 1) {
                actionBar.setButtonEnabled("Edit...", true);
            }
            else {
                actionBar.setButtonEnabled("Edit...", false);
            }

        }
        else if (table instanceof IPRoutesTable) {
            if (selectedRows.length > 0) {
                actionBar.setButtonEnabled("Delete", true);
            }
            else {
                actionBar.setButtonEnabled("Delete", false);
            }
            if (selectedRows.length == 1) {
                actionBar.setButtonEnabled("Edit...", true);
            }
            else {
                actionBar.setButtonEnabled("Edit...", false);
            }

        }

        else if (table instanceof DDSetTable) {
            // Only the first selected view row is used, and its column 0 value is taken as the DD
            // set name.
            int selectedRow = table.getSelectedViewRow();
            String name = null;
            DDSet ddSet = null;
            if (selectedRow >= 0) {
                name = (String) table.getValueAt(selectedRow, 0);
                // getDDSet may return null, for example when the name is not found; the null check
                // below then leaves Enable on.
                ddSet = DiscoveryDomainFactory.getInstance().getAllDDSets(false).getDDSet(name);
            }

            if (selectedRows.length > 0) {
                actionBar.setButtonEnabled("Delete DDSet", true);
            }
            else {
                actionBar.setButtonEnabled("Delete DDSet", false);
            }

            /*
             * Since More than one DDSet cannot be selected, we need not check for DDSet counts viewed
             */

            if (selectedRows.length == 1) {
                actionBar.setButtonEnabled("View DDSet", true);
                actionBar.setButtonEnabled("Edit DDSet", true);
                actionBar.setButtonEnabled("Enable DDSet", true);
                // The default state is Enable on and Disable off; it is flipped only when the
                // looked-up set reports itself enabled.
                actionBar.setButtonEnabled("Disable DDSet", false);
                if (ddSet != null && ddSet.isEnabled()) {
                    actionBar.setButtonEnabled("Enable DDSet", false);
                    actionBar.setButtonEnabled("Disable DDSet", true);
                }
            }
            else {
                actionBar.setButtonEnabled("View DDSet", false);
                actionBar.setButtonEnabled("Edit DDSet", false);
                actionBar.setButtonEnabled("Enable DDSet", false);
                actionBar.setButtonEnabled("Disable DDSet", false);
            }
        }

        else if (table instanceof DDViewGeneralTable) {
            // In the DD view table, Delete needs at least one row, while View DD and Edit need
            // exactly one.
            if (selectedRows.length > 0) {
                actionBar.setButtonEnabled("Delete", true);
            }
            else {
                actionBar.setButtonEnabled("Delete", false);
            }

            if (selectedRows.length == 1) {
                actionBar.setButtonEnabled("View DD", true);
                actionBar.setButtonEnabled("Edit", true);
            }
            else {
                actionBar.setButtonEnabled("View DD", false);
                actionBar.setButtonEnabled("Edit", false);
            }
        }

        else if (table instanceof SessionsTable) {

            // In the sessions table, Delete needs at least one row, while View Statistics needs
            // exactly one.
            if (selectedRows.length > 0) {
                actionBar.setButtonEnabled("Delete", true);
            }
            else {
                actionBar.setButtonEnabled("Delete", false);
            }

            if (selectedRows.length == 1) {
                actionBar.setButtonEnabled("View Statistics", true);
            }
            else {
                actionBar.setButtonEnabled("View Statistics", false);
            }

        }
    }

    /**
     * Starts from all buttons off, then lets each port in turn switch buttons on or off, so the
     * result depends on the order of the ports. For example, ports [persistently disabled,
     * disabled] leave only Persistent Disable on. The reverse order leaves Persistent Enable and
     * Persistent Disable on.
     */
    private void setButtonStateBasedOnPorts(Vector ports) {
        boolean isEnabled = false, isDisabled = false, isPersistentDisabled = false, isPersistentEnabled =
            false;
        disableAllButtons();
        if (ports.size() == 1) {
            actionBar.setButtonEnabled("View Details", true);
        }
        else {
            actionBar.setButtonEnabled("View Details", false);
        }
        for (int i = 0; i < ports.size(); i++) {
            GigEPort port = (GigEPort) ports.get(i);
            // The persistent-disabled check comes first, so such a port takes this branch whatever
            // isEnabled() would report.
            if (port.isPersistentDisabled()) {
                if (!isPersistentDisabled) {
                    actionBar.setButtonEnabled("Persistent Enable", true);
                }
                actionBar.setButtonEnabled("Enable Port", false);
                actionBar.setButtonEnabled("Disable Port", false);
                // After a persistently disabled port has been seen, these flags stop later ports
                // from turning Enable Port or Disable Port back on.
                isEnabled = true;
                isDisabled = true;
            }
            else if (!port.isEnabled()) {
                if (!isDisabled) {
                    actionBar.setButtonEnabled("Enable Port", true);
                }
                if (!isPersistentEnabled) {
                    actionBar.setButtonEnabled("Persistent Disable", true);
                    actionBar.setButtonEnabled("Persistent Enable", false);
                }
            }
            else {
                if (!isEnabled) {
                    actionBar.setButtonEnabled("Disable Port", true);
                }
                if (!isPersistentEnabled) {
                    actionBar.setButtonEnabled("Persistent Disable", true);
                }
            }
        }
    }

    /**
     * Does nothing when there is no action bar; otherwise it turns off every button the bar
     * returns, each cast to AbstractButton.
     */
    private void disableAllButtons() {
        if (actionBar != null) {
            Iterator it = actionBar.getButtons().iterator();
            while (it.hasNext()) {
                AbstractButton butt = (AbstractButton) it.next();
                butt.setEnabled(false);
            }
        }
    }

}
