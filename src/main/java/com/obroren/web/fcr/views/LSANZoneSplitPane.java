package com.obroren.web.fcr.views;

import com.obroren.dm.fcr.LsanZone;
import com.obroren.dm.fcr.LsanZonesContainer;
import com.obroren.dm.fcr.LsanZonesFactory;
import com.obroren.dm.fcr.refresh.FCRGuiRefreshController;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.JScrollPane;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * The LSAN Zones tab: the LSAN zones of all fabrics, and the details and online devices of each
 * zone.
 */
public class LSANZoneSplitPane extends FCRSplitPane {

	private static final String ROOT = "LSAN Zones";

	private LsanZonesContainer m_container = null;
	private LSANZonesDetailPanel m_zonesPanel = null;

	public LSANZoneSplitPane(String title) {
		super(title);
	}

	public void loadComponents() throws Exception {
		m_container = LsanZonesFactory.getInstance().getAllLsanZones(false);
		buildTree(ROOT, m_container);
		FCRFrame.getInstance().scanErrorsInLSANZonesConainer(m_container);
		FCRGuiRefreshController.getInstance().lsanZonesTab();
	}

	protected Object getTreeNodes() {
		return new Vector(m_container.getLsanZones().values());
	}

	protected void organizeView(DefaultMutableTreeNode node) throws Exception {
		organizeLSANZoneView(node);
	}

	/**
	 * A zone shows its details and its physical and proxy devices; the root the table of all
	 * zones.
	 */
	public void organizeLSANZoneView(DefaultMutableTreeNode node) throws Exception {
		Object object = node.getUserObject();
		if (object instanceof LsanZone) {
			LsanZone zone = (LsanZone) object;
			FCRFrame.getInstance().scanErrorsInLSANZone(zone);
			HashMap devices = new HashMap(zone.getPhysicalDevices(false));
			devices.putAll(zone.getProxyDevices(false));
			showView(node, getDetailView("LSAN Zone " + zone, new LSANZoneTableModel(null).getProperties(zone),
					new JScrollPane(new LSANDeviceTable(new LSANDeviceTableModel(devices)).getTableWithCustomHeader())));
		} else {
			m_zonesPanel = new LSANZonesDetailPanel(new LSANZoneMenuActionListener(), m_container);
			showView(node, m_zonesPanel);
		}
	}

	/**
	 * View Details of the zone selected in the zones table.
	 */
	public class LSANZoneMenuActionListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			LSANZoneTablePanel panel = m_zonesPanel.getZoneTablePanel();
			Object zone = panel.getLSANZoneTableModel().getRow(panel.getTable().getSelectedRow());
			if (zone != null && "ViewDetails".equals(e.getActionCommand())) {
				selectNode(zone);
			}
		}
	}
}
