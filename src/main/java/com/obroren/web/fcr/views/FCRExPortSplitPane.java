package com.obroren.web.fcr.views;

import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.Switch.Slot;
import com.obroren.dm.Switch.Switch;
import com.obroren.dm.fcr.refresh.FCRGuiRefreshController;
import com.obroren.web.common.gui.ViewAdapter;
import com.obroren.web.common.gui.ViewAdapterFactory;
import com.obroren.web.fcr.viewadapters.FCRExPortViewAdapter;
import com.obroren.web.port.refresh.FCTabRefreshController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * The EX-Ports tab: the switch, its slots on a chassis, and their EX-ports and VEX-ports. A switch
 * or slot shows the table of its EX-ports, a port the views of Port Admin.
 */
public class FCRExPortSplitPane extends FCRSplitPane {

	private Switch m_switch = null;

	public FCRExPortSplitPane(String title) {
		super(title);
	}

	public void loadComponents() throws Exception {
		m_switch = AdvSwitchFactory.getInstance().getSwitch(false);
		FCRGuiRefreshController.getInstance().stopAllRefreshers();
		buildTree(m_switch, m_switch);
	}

	private static Vector getExPorts(Slot slot) {
		Vector ports = new Vector(Arrays.asList(slot.getPorts("EX-Port")));
		ports.addAll(Arrays.asList(slot.getPorts("VEX-Port")));
		return ports;
	}

	protected Object getTreeNodes() throws Exception {
		Slot[] slots = m_switch.getSlots();
		if (!m_switch.isChassisBased()) {
			Vector ports = new Vector();
			for (int i = 0; i < slots.length; i++) {
				ports.addAll(getExPorts(slots[i]));
			}
			return ports;
		}
		ArrayList rows = new ArrayList();
		for (int i = 0; i < slots.length; i++) {
			Vector ports = getExPorts(slots[i]);
			if (slots[i].isExPortSupported() || ports.size() > 0) {
				rows.add(new Object[] { slots[i], ports });
			}
		}
		return rows.toArray(new Object[rows.size()][]);
	}

	protected void organizeView(DefaultMutableTreeNode node) throws Exception {
		organizeExPortView(node);
	}

	/**
	 * A port shows Port Admin's port views; the switch or a slot the table of its EX-ports.
	 */
	public void organizeExPortView(DefaultMutableTreeNode node) throws Exception {
		Object object = node.getUserObject();
		ViewAdapter adapter;
		if (object instanceof Port) {
			adapter = ViewAdapterFactory.getInstance().getViewAdapter("PortInfo", object);
		} else {
			adapter = new FCRExPortViewAdapter();
			adapter.setModel(object);
		}
		showView(node, adapter.getComponent());
		FCTabRefreshController.getInstance().generalTab(object);
	}
}
