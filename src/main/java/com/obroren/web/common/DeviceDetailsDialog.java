/*
 * Builds a non-modal, read-only table of name server entries with one row per device, and a Close
 * button that disposes the dialog.
 */
package com.obroren.web.common;

import com.obroren.web.zoning.ZoneConstants;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * Shows the name server entries of the devices attached to a port, one row per device.
 */
public class DeviceDetailsDialog extends JDialog implements ZoneConstants {

	/**
	 * @param devices name server entries as DeviceDetailsAction.getNSInfo gives them
	 */
	public DeviceDetailsDialog(Frame owner, Vector devices) {
		super(owner, "Device Details", false);
		Vector names = new Vector();
		Vector keys = new Vector();
		// Each map row holds a column name at [0] and a key at [1]; the key's position in
		// NS_INFO_KEYS becomes the index into every entry array. For example, a key found at
		// position 9 fills that column from entry[9], and a key not in NS_INFO_KEYS gets no
		// column.
		for (int i = 0; i < NS_COLUMN_NAME_KEY_MAP.length; i++) {
			int key = Arrays.asList(NS_INFO_KEYS).indexOf(NS_COLUMN_NAME_KEY_MAP[i][1]);
			if (key != -1) {
				names.add(NS_COLUMN_NAME_KEY_MAP[i][0]);
				keys.add(Integer.valueOf(key));
			}
		}
		Vector rows = new Vector();
		for (int i = 0; i < devices.size(); i++) {
			String[] entry = (String[]) devices.get(i);
			Vector row = new Vector();
			for (int k = 0; k < keys.size(); k++) {
				// Each entry must be longer than the largest index collected, or this throws
				// ArrayIndexOutOfBoundsException.
				row.add(entry[((Integer) keys.get(k)).intValue()]);
			}
			rows.add(row);
		}
		JTable table = new JTable(new DefaultTableModel(rows, names) {
			public boolean isCellEditable(int row, int column) {
				return false;
			}
		});
		// Columns keep their preferred widths, and the scroll pane scrolls sideways rather than
		// squeezing them into the 700-pixel dialog.
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		JButton close = new JButton("Close");
		close.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.TRAILING));
		buttons.add(close);
		getContentPane().add(new JScrollPane(table), BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		setSize(700, 250);
	}
}
