package com.obroren.web.port.view;

import com.obroren.common.ui.dialog.BOkCancelDialog;
import com.obroren.common.ui.panel.BPanel;

import java.awt.Frame;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;

/**
 * Asks which of the offered trunk area ids (the port indexes of the ports chosen for a new F-port
 * trunk group) the group takes. Shown modally by the constructor.
 */
public class SelectTADlg extends BOkCancelDialog {

	private JComboBox taCombo;

	public SelectTADlg(Frame parent, Vector taList) {
		super(parent, true, "Select Trunk Area", false);
		taCombo = new JComboBox(taList);
		setVisible(true);
	}

	protected BPanel createMainPanel() throws Exception {
		BPanel panel = super.createMainPanel();
		panel.add(new JLabel("Trunk Area ID"), BPanel.LABEL_CONSTRAINTS);
		panel.add(taCombo, BPanel.TEXT_FILED_CONSTRAINTS);
		return panel;
	}

	public int getTrunkAreaID() {
		return Integer.parseInt((String) taCombo.getSelectedItem());
	}
}
