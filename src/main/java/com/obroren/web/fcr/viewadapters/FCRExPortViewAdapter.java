/*
 * Builds the EX-port view afresh on each getComponent call: an action bar with New and Router Port
 * Cost above an ExPortTablePanel for the model given earlier. actionPerformed dispatches on the
 * action command, and the frame's error handler receives any exception.
 */
package com.obroren.web.fcr.viewadapters;

import com.obroren.dm.Switch.Port;
import com.obroren.web.common.gui.MenuItemPanel;
import com.obroren.web.common.gui.ViewAdapter;
import com.obroren.web.fcr.views.ExPortTablePanel;
import com.obroren.web.fcr.views.FCRFrame;
import com.obroren.web.fcr.views.FCRTableSelectionListener;
import com.obroren.web.fcr.views.RouterPortCostDlg;
import com.obroren.web.port.wizard.PortWizardDlg;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * The EX-ports of a switch or slot: their table under the New (a new EX-port, through the port
 * wizard) and Router Port Cost actions.
 */
public class FCRExPortViewAdapter extends JPanel implements ViewAdapter, ActionListener {

	/**
	 * Read only by getComponent, so setModel must come first for that model to be shown.
	 */
	private Object m_model = null;
	private ExPortTablePanel m_tablePanel = null;

	public FCRExPortViewAdapter() {
		super(new BorderLayout());
	}

	public void setModel(Object model) {
		m_model = model;
	}

	public JComponent getComponent() {
		// Clears the earlier bar and table so repeated calls don't stack views.
		removeAll();
		ArrayList buttons = new ArrayList();
		buttons.add(new String[] { "New", "Configure New EX-Port", "N", "New", "true" });
		buttons.add(new String[] { "Router Port Cost", "Set FCR Router Port Cost", "R", "RouterPortCost", "true" });
		MenuItemPanel menuItemPanel = new MenuItemPanel(buttons, this);
		// Starts disabled because no row is selected yet.
		menuItemPanel.setButtonEnabled("Router Port Cost", false);
		add(menuItemPanel.getBFoldableActionBar(), BorderLayout.NORTH);
		m_tablePanel = new ExPortTablePanel(m_model, menuItemPanel);
		try {
			m_tablePanel.addTableSelectionListener(new FCRTableSelectionListener(menuItemPanel, buttons, m_tablePanel.getTable()));
		} catch (Exception ex) {
			// The table is still added even when attaching the listener fails.
			FCRFrame.getInstance().handleError(ex);
		}
		m_tablePanel.registerWithDomainObject();
		m_tablePanel.registerAllPorts(true);
		add(m_tablePanel, BorderLayout.CENTER);
		return this;
	}

	public void actionPerformed(ActionEvent e) {
		try {
			if ("New".equals(e.getActionCommand())) {
				// IDs 1 to 128 as strings, index i holding i + 1, e.g. index 0 is "1".
				String[] allowedFabricIds = new String[128];
				for (int i = 0; i < allowedFabricIds.length; i++) {
					allowedFabricIds[i] = String.valueOf(i + 1);
				}
				PortWizardDlg dlg = new PortWizardDlg(FCRFrame.getInstance(), "Port Configuration Wizard", true);
				dlg.setNewWizradStep(allowedFabricIds);
				dlg.showDialog();
			} else if ("RouterPortCost".equals(e.getActionCommand()) && m_tablePanel.getSelectedPort() != null) {
				// Reached only with a selected port; with none, the command does nothing.
				RouterPortCostDlg dlg = new RouterPortCostDlg(FCRFrame.getInstance(), (Port) m_tablePanel.getSelectedPort());
				dlg.create();
				dlg.showDialog();
			}
		} catch (Exception ex) {
			// Exceptions from either dialog stop here and are not passed to the caller.
			FCRFrame.getInstance().handleError(ex);
		}
	}
}
