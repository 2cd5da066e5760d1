package com.obroren.web.port.view;

import com.obroren.web.port.PortTableModel;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * The port table of a switch or slot view, with its header bar.
 */
public class PortTablePanel extends JPanel {

	private PortTable table;

	/**
	 * @param target the Switch or Slot whose ports are listed
	 */
	public PortTablePanel(Object target) {
		super(new BorderLayout());
		table = new PortTable(new PortTableModel(target));
		add(table.getTableWithCustomHeader(), BorderLayout.CENTER);
	}

	public PortTable getTable() {
		return table;
	}
}
