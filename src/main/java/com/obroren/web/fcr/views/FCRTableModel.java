package com.obroren.web.fcr.views;

import java.util.Collections;
import java.util.Map;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * A read-only table of FCR objects, one per row in their natural order.
 */
public abstract class FCRTableModel extends AbstractTableModel {

	private String[] m_columns;
	private Vector m_rows = new Vector();

	public FCRTableModel(String[] columns, Map objects) {
		m_columns = columns;
		setModel(objects);
	}

	/**
	 * Shows the values of the map, sorted, and tells the table.
	 */
	public void setModel(Map objects) {
		Vector rows = new Vector(objects == null ? new Vector() : objects.values());
		Collections.sort(rows);
		m_rows = rows;
		fireTableDataChanged();
	}

	public Object getRow(int row) {
		return row >= 0 && row < m_rows.size() ? m_rows.get(row) : null;
	}

	public Vector getRows() {
		return m_rows;
	}

	public int getRowCount() {
		return m_rows.size();
	}

	public int getColumnCount() {
		return m_columns.length;
	}

	public String getColumnName(int column) {
		return m_columns[column];
	}

	public Object getValueAt(int row, int column) {
		Object object = getRow(row);
		return object == null ? null : getColumnValue(object, column);
	}

	/**
	 * @return what the column shows of the row's object; "" for no value
	 */
	protected abstract Object getColumnValue(Object object, int column);

	/**
	 * @return a {column name, value} row for each column of the object
	 */
	public Object[][] getProperties(Object object) {
		Object[][] properties = new Object[getColumnCount()][];
		for (int i = 0; i < properties.length; i++) {
			properties[i] = new Object[] { getColumnName(i), getColumnValue(object, i) };
		}
		return properties;
	}

	/**
	 * @return the text of the value, "" for null
	 */
	static String text(Object value) {
		return value == null ? "" : value.toString();
	}
}
