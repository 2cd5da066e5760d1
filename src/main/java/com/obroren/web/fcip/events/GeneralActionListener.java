/*
 * Turns the commands of a GigE switch, slot or port view into actions on the ports that view has
 * selected. getSelectedPorts reads either the port of a port view or the selected rows of a slot
 * or switch table. actionPerformed picks the command, and changePorts asks the user, posts the
 * text built by getPostString, and runs the switch refresher so the views show the new state.
 * Nothing happens when no port is selected.
 */
package com.obroren.web.fcip.events;

import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.ViewAdapter;
import com.obroren.web.common.gui.ViewAdapterFactory;
import com.obroren.web.fcip.Message;
import com.obroren.web.fcip.view.FCIPTreeVA;
import com.obroren.web.fcip.view.GigEPortTable;
import com.obroren.web.fcip.view.GigEPortTableModel;
import com.obroren.web.fcip.view.PortGeneralVA;
import com.obroren.web.fcip.view.SlotGigEVAImpl;
import com.obroren.web.fcip.view.SwitchGigEVAImpl;
import com.obroren.web.port.PostController;
import com.obroren.web.port.refresh.FCTabRefreshController;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

/**
 * The actions of the GigE switch, slot and port views on the GigE ports selected: View Details
 * shows the port in the GigE tree; Enable, Disable, Persistent Enable and Persistent Disable post
 * a GIGEPORT block per port to PortSetting.html (state=1/0, persistentDisable=0/1) after the user
 * agrees, then the switch is read again.
 */
public class GeneralActionListener implements ActionListener {

	/**
	 * This page receives every setting posted by changePorts.
	 */
	private static final String HTML = "PortSetting.html";

	private ViewAdapter m_va;

	public GeneralActionListener(ViewAdapter va) {
		m_va = va;
	}

	/**
	 * @return the GigE ports the action applies to
	 */
	private List getSelectedPorts() {
		List ports = new ArrayList();
		if (m_va instanceof PortGeneralVA) {
			ports.add(((PortGeneralVA) m_va).getGigEPortObj());
			return ports;
		}
		// Any adapter that is neither PortGeneralVA nor SlotGigEVAImpl is taken as a switch view.
		GigEPortTable table = m_va instanceof SlotGigEVAImpl ? ((SlotGigEVAImpl) m_va).getTable()
				: ((SwitchGigEVAImpl) m_va).getTable();
		GigEPortTableModel model = (GigEPortTableModel) table.getOriginalModel();
		// Selected rows are view indices of the sorted table; each is mapped through modelIndex
		// before the port is read from the model, so sorting doesn't change which ports are used.
		int[] rows = table.getSelectedRows();
		for (int i = 0; i < rows.length; i++) {
			ports.add(model.getRowObject(table.getTableSorter().modelIndex(rows[i])));
		}
		return ports;
	}

	public void actionPerformed(ActionEvent e) {
		String command = e.getActionCommand();
		List ports = getSelectedPorts();
		if (ports.isEmpty()) {
			return;
		}
		if ("viewDetails".equals(command)) {
			FCIPTreeVA tree = (FCIPTreeVA) ViewAdapterFactory.getInstance().getViewAdapter("FCIPTreeInfo", null);
			// View Details uses only the first selected port, even when several rows are selected.
			tree.selectNode((GigEPort) ports.get(0));
		} else if ("enablePort".equals(command)) {
			changePorts(ports, "enable", "state=1");
		} else if ("disablePort".equals(command)) {
			changePorts(ports, "disable", "state=0");
		} else if ("persistentEnablePort".equals(command)) {
			changePorts(ports, "persistent enable", "persistentDisable=0");
		} else if ("persistentDisablePort".equals(command)) {
			changePorts(ports, "persistent disable", "persistentDisable=1");
		}
	}

	/**
	 * The PortSetting.html text for the ports: one GIGEPORT block each.
	 */
	public static String getPostString(List ports, String setting) {
		// For ports 1/0 and 1/1 with "state=1" this gives "\n--BEGIN GIGEPORT 1 0\nstate=1\n--END
		// GIGEPORT 1 0" followed by the same block for "1 1"; an empty list gives an empty string.
		StringBuffer post = new StringBuffer();
		for (int i = 0; i < ports.size(); i++) {
			GigEPort port = (GigEPort) ports.get(i);
			String block = "GIGEPORT " + port.getSlotNumber() + " " + port.getPortNumber();
			post.append("\n--BEGIN ").append(block).append('\n').append(setting).append("\n--END ").append(block);
		}
		return post.toString();
	}

	private void changePorts(List ports, String action, String setting) {
		String message = "You are about to " + action + " " + ports.size() + " GigE port(s).\nAre you sure you want to continue?";
		// Any answer other than Yes posts nothing.
		if (Message.showConfirmMessage(GUIServices.getInstance().getTopLevelParent(), message) != JOptionPane.YES_OPTION) {
			return;
		}
		try {
			PostController.getInstance().postData(HTML, getPostString(ports, setting), AdvSwitchFactory.getInstance().getContext());
			// The refresher runs only if the post doesn't throw; on failure the exception message
			// is shown and the views are not read again.
			FCTabRefreshController.getInstance().getRefresher(com.obroren.web.port.event.GeneralActionListener.SWITCH_HTML_REFRESHER)
					.runImmediately();
		} catch (Exception ex) {
			Message.show(GUIServices.getInstance().getTopLevelParent(), "Failed to " + action + " the GigE port(s).\nReason: "
					+ ex.getMessage(), "Error");
		}
	}
}
