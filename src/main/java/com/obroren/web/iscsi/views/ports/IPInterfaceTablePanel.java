package com.obroren.web.iscsi.views.ports;

import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.Switch.Switch;
import com.obroren.dm.ip.IPInterface;
import com.obroren.dm.ip.IPInterfaceImpl;
import com.obroren.dm.ip.iscsi.ISCSIPort;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.StatusBar;

import java.awt.BorderLayout;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionListener;

/** This class creates and handles the interface table panel */
public class IPInterfaceTablePanel extends JPanel implements
		ModelChangeListener {
	private IPInterfaceTable table;

	private IPInterfaceTableModel tableModel;

	private GigEPort container;

	HashMap map;

	private ListSelectionListener listener;

	private boolean isLoaded = false;

	/** Constructor assigns a Gig Ethernet Port domain object to the table panel */
	public IPInterfaceTablePanel(GigEPort container) {
		this.container = container;
		// isLoaded is false on every new instance, so both constructors always register the
		// listeners and build the table.
		if (!isLoaded) {
			registerWithDomainObject();
			createGUI(container);
		}
	}

	/** constructor for Remote partner IP Interface table panel */
	public IPInterfaceTablePanel(HashMap map) {
		this.map = map;
		if (!isLoaded) {
			registerWithDomainObject();
			createGUI(map);
		}
	}

	/** returns a reference of the interface table object. */
	public IPInterfaceTable getTable() {
		return table;
	}

	/**
	 * This method creates the interface table, assigns the model, adds
	 * components.
	 */
	private void createGUI(Object domObj) {

		setLayout(new BorderLayout());

		// Create controller and model
		tableModel = new IPInterfaceTableModel(domObj);

		// Create the table
		table = new IPInterfaceTable(tableModel);

		add(table.getTableWithCustomHeader(), BorderLayout.CENTER);

		isLoaded = true;
	}

	/** fires the table data changed event. */
	public void fireTableModelChanged() {

		tableModel.fireTableDataChanged();

		if (table != null) {
			table.updateUI();
		}
	}

	/**
	 * Only swaps the port used by later events; the listener stays on the previous port and the
	 * table model is not reloaded here.
	 */
	public void setModel(GigEPort gigEPort) {
		container = gigEPort;
	}

	/**
	 * registers with the domain object to get indicated if model changes
	 * occured.
	 */
	public void registerWithDomainObject() {

		if (container != null) {
			container.addModelChangeListener(this);
		}

		// In map mode every map value must be an ISCSIPort, and the panel listens to the switch as
		// well as to each port.
		if (map != null) {
			Switch switchObj = AdvSwitchFactory.getInstance()
					.getSwitch(false);
			switchObj.addModelChangeListener(this);

			Iterator iter = map.values().iterator();
			while (iter.hasNext()) {
				ISCSIPort element = (ISCSIPort) iter.next();

				element.addModelChangeListener(this);
			}

		}

	}

	// add the listener to the table selection model
	public void addTableSelectionListener(ListSelectionListener l) {
		listener = l;
		// Only the most recent listener is remembered, so removeTableSelectionListener detaches
		// just that one.
		table.getSelectionModel().addListSelectionListener(listener);
	}

	// remove the selection listener from the table selection model
	public void removeTableSelectionListener() {
		table.getSelectionModel().removeListSelectionListener(listener);
	}

	public void modelChanged(ModelChangeEvent mce) {

		if (mce.getChangeType() == ModelChangeEvent.EVENT_TYPE_ERROR) {

			HashMap errors = container == null ? null : container
					.getErrorsFor(IPInterface.class.getName());
			HashMap errorsImpl = container == null ? null : container.getErrorsFor(IPInterfaceImpl.class
					.getName());

			if ((errors != null && errors.size() > 0)
					|| (errorsImpl != null && errorsImpl.size() > 0)) {

				// Errors keyed by the IPInterface name take precedence; IPInterfaceImpl errors are
				// shown only when there are none.
				if (errors != null && errors.size() > 0) {
					StatusBar.getInstance().setStatusBar(errors.values());
				} else {
					StatusBar.getInstance().setStatusBar(errorsImpl.values());
				}

			} else {
				// Show the switch errors if any.
				GUIServices.getInstance().checkSwitchErrorAndSetStatusBar();
			}
			return;
		} else if (mce.getChangeType() == ModelChangeEvent.EVENT_TYPE_CHANGED) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					table.updateUI();
				}
			});
		} else if (mce.getChildClassName() != null
				&& mce.getChildClassName().equals(
						"com.obroren.dm.ip.IPInterfaceImpl")) {
			// Model reload and row selection are deferred to the Swing event thread.
			SwingUtilities.invokeLater(new Runnable() {
				@SuppressWarnings("unchecked")
				public void run() {

					// A port set through the first constructor or setModel wins over the map.
					if (container != null) {
						tableModel.setModel(container);
					} else {
						tableModel.setModel(map);
					}

					tableModel.fireTableDataChanged();
					table.updateUI();

					if (mce.getChangeType() == ModelChangeEvent.EVENT_TYPE_ADD) {
						Collection coll = mce.getChildModelKeys();

						Object element = null;
						Iterator iter = coll.iterator();
						// Only the last key is kept, and that is the row selected.
						while (iter.hasNext()) {
							element = iter.next();

						}

						String temp = element.toString();
						if (temp.indexOf(":") != -1) {
							// The text after the last colon is matched against the table; for
							// example "a:b:c" gives "c".
							String str = temp.substring(temp.lastIndexOf(":") + 1);

							// Column 0 is matched in map mode and column 1 when a port is shown.
							int col = 0;
							if (container != null) {
								col = 1; // for destination interface GE port
							}

							GUIServices.getInstance()
									.selectAndScrollAddedRowInTable(str, table,
											col);

						}
					}
				}
			});
		}

	}

}
