package com.obroren.web.fcip.view;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * The GigE port table of a switch or slot view.
 */
public class GigEPortTablePanel extends JPanel {

	GigEPortTableModel m_tableModel;

	private GigEPortTable table;

	/**
	 * @param target the Switch or Slot whose GigE ports are listed
	 */
	public GigEPortTablePanel(Object target) {
		super(new BorderLayout());
		m_tableModel = new GigEPortTableModel(target);
		table = new GigEPortTable(m_tableModel);
		add(table.getTableWithCustomHeader(), BorderLayout.CENTER);
	}

	public GigEPortTable getTable() {
		return table;
	}
}
