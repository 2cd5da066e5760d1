package com.obroren.web.fcr.views;

import java.awt.BorderLayout;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.event.ListSelectionListener;

/**
 * The table of a set of LSAN zones.
 */
public class LSANZoneTablePanel extends JPanel {

	/** The view the zone tables show; "Default View" lists one zone per row. */
	public static String m_viewMode = "Default View";

	private LSANZoneTableModel m_model;
	private LSANZoneTable m_table;

	public LSANZoneTablePanel(Map lsanZones) {
		super(new BorderLayout());
		m_model = new LSANZoneTableModel(lsanZones);
		m_table = new LSANZoneTable(m_model);
		add(m_table.getTableWithCustomHeader(), BorderLayout.CENTER);
	}

	public LSANZoneTable getTable() {
		return m_table;
	}

	public LSANZoneTable getLSANZoneTable() {
		return m_table;
	}

	public LSANZoneTableModel getLSANZoneTableModel() {
		return m_model;
	}

	public void addTableSelectionListener(ListSelectionListener l) {
		m_table.getSelectionModel().addListSelectionListener(l);
	}
}
