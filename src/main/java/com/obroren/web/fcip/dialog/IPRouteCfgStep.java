/*
 * Keeps one row per route, pairing the route read from the switch with its edited form and a
 * status, and shows the rows through an inner table model. updateTable fills the rows from the
 * selected GigE port. The Add and Edit dialogs come back through addIPRoute and updateIPRoute,
 * Delete changes rows in place, and Save hands every row to the controller and then reloads. After
 * each change setButtonsStatus recomputes the buttons, and the wizard's Next stays off while any
 * row is pending.
 */
package com.obroren.web.fcip.dialog;

import com.obroren.common.ui.components.BFoldableActionBar;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.table.BSortedTable;
import com.obroren.dm.datatypes.DataObjectStatus;
import com.obroren.dm.ip.IPRoute;
import com.obroren.web.fcip.Message;
import com.obroren.web.fcip.controller.FCIPController;
import com.obroren.web.fcip.view.FCIPCfgTableEntry;
import com.obroren.web.port.wizard.PortWizardStep;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

/**
 * The step of the FCIP wizard that configures the static IP routes of the GigE port: Add and Edit
 * open IPRouteCfgDialog, Delete marks the route, Save writes the pending changes to the switch.
 * The routes the switch made for its interfaces are shown but not changed.
 */
public class IPRouteCfgStep extends PortWizardStep implements ActionListener, ListSelectionListener {

	/**
	 * These command strings link the buttons built in initialize to the branches of
	 * actionPerformed, so both must use the same values.
	 */
	public static final String AddCmd = "AddIPRoute";
	public static final String EditCmd = "EditIPRoute";
	public static final String DeleteCmd = "DeleteIPRoute";
	public static final String SaveCmd = "SaveIPRoutes";

	private static final String[] COLUMNS = { "Destination IP", "Subnet Mask / Prefix", "Gateway", "Metric", "Status" };

	private FCIPConfigWizard fcipWizard;

	/**
	 * Rows are kept in model order; because the table is sorted, view rows must be mapped through
	 * the sorter's modelIndex before indexing this list.
	 */
	private List<RouteEntry> rows = new ArrayList<RouteEntry>();

	private RouteTableModel tableModel = new RouteTableModel();

	private BSortedTable table;

	private BFoldableActionBar cmdBar;

	private JButton addButton;
	private JButton editButton;
	private JButton deleteButton;
	private JButton saveButton;

	/** A route row: the route as read and as edited. */
	private static class RouteEntry implements FCIPCfgTableEntry {
		/**
		 * Both fields start as the same route; updateIPRoute replaces only workRoute, so origRoute
		 * keeps what getOldData reports.
		 */
		IPRoute origRoute;
		IPRoute workRoute;
		/**
		 * Rows read from the switch start as Exist and added rows as New; editing turns an Exist
		 * row into Change, and deleting a row that isn't New marks it Delete.
		 */
		DataObjectStatus status;

		RouteEntry(IPRoute route, DataObjectStatus status) {
			origRoute = route;
			workRoute = route;
			this.status = status;
		}

		public Class getDataObjectType() {
			return IPRoute.class;
		}

		public DataObjectStatus getEntryStatus() {
			return status;
		}

		public Object getNewData() {
			return workRoute;
		}

		public Object getOldData() {
			return origRoute;
		}
	}

	private class RouteTableModel extends AbstractTableModel {
		public int getRowCount() {
			return rows.size();
		}

		public int getColumnCount() {
			return COLUMNS.length;
		}

		public String getColumnName(int column) {
			return COLUMNS[column];
		}

		public Object getValueAt(int row, int col) {
			RouteEntry entry = rows.get(row);
			String[] address = entry.workRoute.getIPAddressStr().split("/");
			switch (col) {
			case 0:
				return address[0];
			case 1:
				return address.length > 1 ? address[1] : String.valueOf(entry.workRoute.getNetMask());
			case 2:
				return entry.workRoute.getIPGatewayStr();
			case 3:
				return new Integer(entry.workRoute.getMetric());
			default:
				// Column 4, and any higher index, shows the status.
				return entry.status;
			}
		}
	}

	public IPRouteCfgStep(FCIPConfigWizard wizard) {
		super(wizard, "Configure IP Routes");
		fcipWizard = wizard;
		initialize();
	}

	public FCIPController getController() {
		return fcipWizard.getController();
	}

	/**
	 * Returns a new list, so callers can't add or remove rows of this step, but the entries inside
	 * it are the same objects.
	 */
	public List<FCIPCfgTableEntry> getIPRouteRows() {
		return new ArrayList<FCIPCfgTableEntry>(rows);
	}

	/**
	 * Counts rows with any status other than Exist; zero lets activated reload from the switch and
	 * turns Next on.
	 */
	private int getChangedRowCount() {
		int count = 0;
		for (RouteEntry entry : rows) {
			if (entry.status != DataObjectStatus.Exist) {
				count++;
			}
		}
		return count;
	}

	private RouteEntry getSelectedEntry() {
		int row = table.getSelectedRow();
		// A selected row is a view index of the sorted table, and modelIndex maps it to its
		// position in rows; -1 means no selection and gives null.
		return row == -1 ? null : rows.get(table.getTableSorter().modelIndex(row));
	}

	public void addIPRoute(IPRoute route) {
		// A route added as New makes Save create it, and Next stays off until it is saved.
		rows.add(new RouteEntry(route, DataObjectStatus.New));
		tableModel.fireTableDataChanged();
		setButtonsStatus();
	}

	/**
	 * The selected route takes the route given; a new row stays new.
	 */
	public void updateIPRoute(IPRoute route) {
		// Works on the row that is selected now, which is the row Edit opened the dialog for as
		// long as the selection hasn't moved.
		RouteEntry entry = getSelectedEntry();
		entry.workRoute = route;
		// A New row stays New, so Save still creates it rather than changing it.
		if (entry.status == DataObjectStatus.Exist) {
			entry.status = DataObjectStatus.Change;
		}
		tableModel.fireTableDataChanged();
		setButtonsStatus();
	}

	/**
	 * Reads the routes of the GigE port from the switch again.
	 */
	public void updateTable() {
		// Drops every pending edit; the rows are rebuilt from the port's current routes, and a
		// null map leaves the table empty.
		rows.clear();
		Map routes = getController().getSelectedGigEPort().getIPRoutes(true);
		if (routes != null) {
			for (Iterator it = routes.values().iterator(); it.hasNext();) {
				IPRoute route = (IPRoute) it.next();
				// Routes with object state 3 get no row, so they can't be edited and don't count
				// toward the route limit.
				if (route.getObjectState() != 3) {
					rows.add(new RouteEntry(route, DataObjectStatus.Exist));
				}
			}
		}
		tableModel.fireTableDataChanged();
	}

	public void activated() {
		super.activated();
		// Reloads only when nothing is pending, so coming back to this step keeps unsaved changes.
		if (getChangedRowCount() == 0) {
			updateTable();
		}
		setButtonsStatus();
	}

	/**
	 * Add allows up to 31 static routes; the switch's own routes are not edited or deleted;
	 * pending changes must be saved before Next.
	 */
	public void setButtonsStatus() {
		RouteEntry selected = getSelectedEntry();
		// A route whose getFlag is true is never editable or deletable, and with no selection both
		// buttons are off.
		boolean editable = selected != null && !selected.workRoute.getFlag();
		// Add stays on while fewer than 31 static routes are counted: with 30, one more can be
		// added, after which Add turns off.
		addButton.setEnabled(FCIPController.getStaticRouteList(getIPRouteRows()).size() < 31);
		editButton.setEnabled(editable);
		deleteButton.setEnabled(editable);
		boolean hasChanges = getChangedRowCount() > 0;
		saveButton.setEnabled(hasChanges);
		// Next is enabled only when no row is pending, so the wizard can't leave this step with
		// unsaved changes.
		setNextButtonEnabled(!hasChanges);
		fcipWizard.updateButtons();
	}

	public void actionPerformed(ActionEvent e) {
		FCIPController controller = getController();
		String command = e.getActionCommand();
		// Only Add and Edit set a dialog, and it is shown after the branches.
		BaseFCIPDialog dialog = null;
		if (AddCmd.equals(command)) {
			dialog = new IPRouteCfgDialog(controller.getFrame(), "Add IP Route", controller);
		} else if (EditCmd.equals(command)) {
			dialog = new IPRouteCfgDialog(controller.getFrame(), "Edit IP Route", BaseFCIPDialog.Option.Edit, controller,
					getSelectedEntry().workRoute);
		} else if (DeleteCmd.equals(command)) {
			RouteEntry entry = getSelectedEntry();
			// A New row was never written to the switch, so it is dropped; any other row stays,
			// marked Delete, so that Save removes it from the switch.
			if (entry.status == DataObjectStatus.New) {
				rows.remove(entry);
			} else {
				entry.status = DataObjectStatus.Delete;
			}
			tableModel.fireTableDataChanged();
		} else if (SaveCmd.equals(command)) {
			try {
				// An empty string returned by saveIPRoutes means success; both an error text and
				// an exception end in a message.
				String errors = controller.saveIPRoutes(getIPRouteRows());
				if (errors.length() > 0) {
					Message.show(this, "Failed to save IP Routes.\nReason: " + errors, "Error");
				}
			} catch (Exception ex) {
				Message.show(this, "Failed to save IP Routes.\nReason: " + ex.getMessage(), "Error");
			}
			// The table reloads whether or not the save failed, which drops every pending row, so
			// changes that failed must be entered again.
			updateTable();
		}
		if (dialog != null) {
			dialog.setLocationRelativeTo(this);
			dialog.setVisible(true);
		}
		// Runs after every command, including after setVisible returns for a dialog.
		setButtonsStatus();
	}

	public void valueChanged(ListSelectionEvent e) {
		// Skips the intermediate events of a selection drag, so the buttons are set once the
		// selection settles.
		if (!e.getValueIsAdjusting()) {
			setButtonsStatus();
		}
	}

	/**
	 * Stacks the text, the action bar, the table and the save button in a single column; only the
	 * table takes spare height, and the save button sits at the right at its natural size.
	 */
	protected BPanel createMainPanel() {
		BPanel mp = super.createMainPanel();
		mp.setLayout(new GridBagLayout());
		GridBagConstraints gc = new GridBagConstraints();
		gc.anchor = GridBagConstraints.WEST;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.gridwidth = GridBagConstraints.REMAINDER;
		gc.weightx = 1.0;
		gc.insets = new Insets(5, 5, 5, 5);
		JLabel stepMsgLabel = new JLabel("", JLabel.LEFT);
		stepMsgLabel.setText(getTextInHtml(stepMsgLabel.getFont(), stepMsgLabel.getForeground(),
				"You can define up to 31 static IP routes per GigE port. After you make any change in this step, "
						+ "you must save to the switch before move to the next step."));
		mp.add(stepMsgLabel, gc);
		mp.add(cmdBar, gc);
		gc.weighty = 1.0;
		gc.fill = GridBagConstraints.BOTH;
		mp.add(table.getTableWithCustomHeader(), gc);
		gc.anchor = GridBagConstraints.EAST;
		gc.fill = GridBagConstraints.NONE;
		gc.weightx = 0.0;
		gc.weighty = 0.0;
		mp.add(saveButton, gc);
		return mp;
	}

	protected void initialize() {
		cmdBar = new BFoldableActionBar();
		addButton = cmdBar.addActionButton("Add...", "Add IP Route", AddCmd, 'a', this);
		editButton = cmdBar.addActionButton("Edit...", "Edit IP Route", EditCmd, 'e', this);
		deleteButton = cmdBar.addActionButton("Delete", "Delete IP Route", DeleteCmd, 'd', this);
		saveButton = new JButton("Save IP Routes to Switch");
		saveButton.setActionCommand(SaveCmd);
		saveButton.setMnemonic('s');
		saveButton.addActionListener(this);
		table = new BSortedTable(tableModel);
		// Single selection matches getSelectedEntry, which reads only one row.
		table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.getSelectionModel().addListSelectionListener(this);
		setLayout(new BorderLayout());
		// createMainPanel adds cmdBar, table and saveButton, so it must run after they are built
		// above.
		mainPanel = createMainPanel();
		add(BorderLayout.CENTER, mainPanel);
	}
}
