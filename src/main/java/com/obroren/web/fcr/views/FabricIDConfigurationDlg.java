/*
 * Shows the backbone fabric's current ID and sends a new one to the switch. The constructor fills
 * the label, builds the dialog and shows it. OK then parses the typed text and passes it with the
 * stored fabric to FCRController before the dialog's own OK handling.
 */
package com.obroren.web.fcr.views;

import com.obroren.common.ui.components.BTextField;
import com.obroren.common.ui.dialog.BOkCancelDialog;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.dm.fcr.LsanFabric;
import com.obroren.web.fcr.FCRController;
import com.obroren.web.fcr.FCRException;

import java.awt.Frame;

import javax.swing.JLabel;

/**
 * Shows the backbone fabric ID and sends a new one (1-128) to the switch. It opens when made.
 */
public class FabricIDConfigurationDlg extends BOkCancelDialog {

	private LsanFabric m_backboneFabric;
	private JLabel m_currentIdLabel = new JLabel();
	BTextField m_fabricIdField = new BTextField(5);

	public FabricIDConfigurationDlg(Frame owner, String title, boolean modal, LsanFabric backboneFabric) {
		super(owner, modal, title, 350, 160, true);
		setBackboneFabric(backboneFabric);
		m_fabricIdField.setHelpText("Fabric ID can be 1-128");
		// Showing comes last so the label and help text are ready first; with modal true this call
		// blocks the constructor until the dialog closes.
		setVisible(true);
	}

	/**
	 * Shows the backbone fabric as the switch reports it now.
	 */
	public void setBackboneFabric(LsanFabric backboneFabric) {
		m_backboneFabric = backboneFabric;
		// A null fabric shows an empty label, and okButtonHandler later refuses it.
		m_currentIdLabel.setText(backboneFabric == null ? "" : String.valueOf(backboneFabric.getFabricId()));
	}

	protected BPanel createMainPanel() throws Exception {
		BPanel panel = super.createMainPanel();
		panel.add(new JLabel("Current Backbone Fabric ID:"), BPanel.LABEL_CONSTRAINTS);
		panel.add(m_currentIdLabel, BPanel.TEXT_FILED_CONSTRAINTS);
		panel.add(new JLabel("New Backbone Fabric ID:"), BPanel.LABEL_CONSTRAINTS);
		panel.add(m_fabricIdField, BPanel.TEXT_FILED_CONSTRAINTS);
		return panel;
	}

	protected void okButtonHandler() throws Exception {
		if (m_backboneFabric == null) {
			throw new FCRException("The backbone fabric is not known");
		}
		int fabricId;
		try {
			// Spaces around the digits are accepted; empty text or text such as "12a" throws
			// NumberFormatException, reported as an FCRException.
			fabricId = Integer.parseInt(m_fabricIdField.getText().trim());
		} catch (NumberFormatException e) {
			throw new FCRException("Please use fabric id between 1-128");
		}
		FCRController.setBackboneFabricID(m_backboneFabric, fabricId);
		// Reached only when setBackboneFabricID returns without throwing.
		super.okButtonHandler();
	}
}
