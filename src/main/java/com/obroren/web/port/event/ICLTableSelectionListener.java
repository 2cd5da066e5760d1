/*
 * Keeps the port action bar's buttons in step with the rows selected in an ICL port table. On each
 * selection change, valueChanged gathers the Port objects of the selected rows. With none selected
 * it disables every button; otherwise it hands the list to setButtonStateBasedOnPorts, which first
 * disables all buttons and then switches on those the selection allows.
 */
package com.obroren.web.port.event;

import com.obroren.common.ui.components.BFoldableActionBar;
import com.obroren.common.ui.table.BSortedTable;
import com.obroren.dm.Switch.Port;
import com.obroren.web.port.view.ICLPortTable;
import com.obroren.web.port.view.ICLPortTableModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ICLTableSelectionListener implements ListSelectionListener {

	private BFoldableActionBar actionBar;

	private BSortedTable table;

	public ICLTableSelectionListener(BFoldableActionBar actionBar,
			BSortedTable table) {
		this.actionBar = actionBar;
		this.table = table;
	}

	public void valueChanged(ListSelectionEvent event) {
		int[] selectedRows = table.getSelectedRows();
		// Collect the port objects of the selected rows
		if (table instanceof ICLPortTable) {
			List selectedPorts = new ArrayList();
			ICLPortTableModel tm = (ICLPortTableModel) table.getTableSorter()
					.getTableModel();
			for (int i = 0; i < selectedRows.length; i++) {
				// The column index equals the column count, one past the last column, and the
				// model is expected to return the row's Port there; setButtonStateBasedOnPorts
				// casts each entry to Port.
				selectedPorts.add(tm.getValueAt(selectedRows[i], tm
						.getColumnCount()));
			}
			if (selectedPorts.size() > 0)
				setButtonStateBasedOnPorts(selectedPorts);
			else
				disableAllButtons();
		}
	}

	private void setButtonStateBasedOnPorts(List ports) {
		boolean isEnabled = false;
		boolean isDisabled = false;
		boolean isPersistentDisabled = false;
		boolean isPersistentEnabled = false;

		disableAllButtons();

		// View Details and Rename need exactly one port. Re-Authenticate starts on for any count
		// and is turned off below if any selected port's type is not E-Port.
		if (ports.size() == 1) {
			actionBar.setButtonEnabled("View Details", true);
			actionBar.setButtonEnabled("Rename", true);
			actionBar.setButtonEnabled("Re-Authenticate", true);
		} else {
			actionBar.setButtonEnabled("View Details", false);
			actionBar.setButtonEnabled("Rename", false);
			actionBar.setButtonEnabled("Re-Authenticate", true);
		}
		for (int i = 0; i < ports.size(); i++) {
			Port port = (Port) ports.get(i);
			if (!"E-Port".equalsIgnoreCase(port.getPortType()))
				actionBar.setButtonEnabled("Re-Authenticate", false);
			// The result depends on port order. With an enabled port followed by a persistently
			// disabled one, the first turns on Disable Port and Persistent Disable; the second
			// then turns on Persistent Enable and turns off Enable Port and Disable Port. With a
			// persistently disabled port followed by a disabled one, the second leaves Enable Port
			// off because isDisabled is set, and turns Persistent Enable back off.
			if (port.isPersistentDisable()) {
				if (!isPersistentDisabled)
					actionBar.setButtonEnabled("Persistent Enable", true);
				actionBar.setButtonEnabled("Enable Port", false);
				actionBar.setButtonEnabled("Disable Port", false);

				// These flags stop ports later in the list from turning Enable Port or Disable
				// Port back on.
				isEnabled = true;
				isDisabled = true;
			} else if (!port.isPortEnabled()) {
				if (!isDisabled)
					actionBar.setButtonEnabled("Enable Port", true);
				if (!isPersistentEnabled) {
					actionBar.setButtonEnabled("Persistent Disable", true);
					actionBar.setButtonEnabled("Persistent Enable", false);
				}
			} else {
				if (!isEnabled)
					actionBar.setButtonEnabled("Disable Port", true);

				if (!isPersistentEnabled) {
					actionBar.setButtonEnabled("Persistent Disable", true);
				}

			}
		}

	}

	private void disableAllButtons() {
		// A null action bar makes this a no-op; each entry of getButtons is cast to
		// AbstractButton.
		if (actionBar != null) {
			Iterator it = actionBar.getButtons().iterator();
			while (it.hasNext()) {
				AbstractButton butt = (AbstractButton) it.next();
				butt.setEnabled(false);
			}
		}
	}
}
