/*
 * Builds the LSAN Devices tab from the container that loadComponents fetches and keeps in
 * m_container. The tree is made from two groups, physical and proxy devices, under one root.
 * Selecting a node goes through organizeView to organizeLSANDeviceView, which shows a detail view
 * for a device or a device table for a group or the root. Both getTreeNodes and the view code read
 * m_container, so loadComponents must run first.
 */
package com.obroren.web.fcr.views;

import com.obroren.dm.fcr.LsanDevicePort;
import com.obroren.dm.fcr.LsanDevicesContainer;
import com.obroren.dm.fcr.LsanDeviceFactory;
import com.obroren.dm.fcr.LsanProxyDevicePort;
import com.obroren.dm.fcr.refresh.FCRGuiRefreshController;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.JScrollPane;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * The LSAN Devices tab: the physical devices and the proxy devices the router imported, and the
 * details and LSAN zones of each device.
 */
public class LSANDeviceSplitPane extends FCRSplitPane {

	private static final String ROOT = "LSAN Devices";
	private static final String PHYSICAL = "Physical Devices";
	private static final String PROXY = "Proxy Devices";

	private LsanDevicesContainer m_container = null;

	public LSANDeviceSplitPane(String title) {
		super(title);
	}

	public void loadComponents() throws Exception {
		m_container = LsanDeviceFactory.getInstance().getAllLsanDevices(false);
		buildTree(ROOT, m_container);
		FCRFrame.getInstance().scanErrorsInLSANDevicesConainer(m_container);
		FCRGuiRefreshController.getInstance().lsanDevicesTab();
	}

	/**
	 * Each pair is a group label and a Vector of that group's device values, giving a root with
	 * exactly two children.
	 */
	protected Object getTreeNodes() {
		return new Object[][] { { PHYSICAL, new Vector(m_container.getPhysicalDevices().values()) },
				{ PROXY, new Vector(m_container.getProxyDevices().values()) } };
	}

	protected void organizeView(DefaultMutableTreeNode node) throws Exception {
		organizeLSANDeviceView(node);
	}

	/**
	 * A device shows its details and LSAN zones; a group, or the root, the table of its devices.
	 */
	public void organizeLSANDeviceView(DefaultMutableTreeNode node) throws Exception {
		Object object = node.getUserObject();
		if (object instanceof LsanDevicePort) {
			LsanDevicePort device = (LsanDevicePort) object;
			FCRFrame.getInstance().scanErrorsInLSANDevice(device);
			// A model with no rows serves only to pair the seven column names with this device's
			// values.
			Object[][] properties = new LSANDeviceTableModel(null).getProperties(device);
			if (device instanceof LsanProxyDevicePort) {
				LsanProxyDevicePort proxy = (LsanProxyDevicePort) device;
				// A proxy device gets two extra rows, so seven properties become nine.
				Object[][] all = new Object[properties.length + 2][];
				System.arraycopy(properties, 0, all, 0, properties.length);
				all[properties.length] = new Object[] { "Physical Fabric ID", new Integer(proxy.getPhysicalFabricId()) };
				all[properties.length + 1] = new Object[] { "Physical PID", proxy.getPhysicalPid() };
				properties = all;
			}
			showView(node, getDetailView("LSAN Device " + device, properties,
					new JScrollPane(new LSANZoneTablePanel(device.getLsanZones(false)))));
		} else {
			// The root collects both maps, the Physical group only physical devices and the Proxy
			// group only proxy devices; on a shared key the proxy entry wins because it is put
			// second.
			HashMap devices = new HashMap();
			if (!PROXY.equals(object)) {
				devices.putAll(m_container.getPhysicalDevices());
			}
			if (!PHYSICAL.equals(object)) {
				devices.putAll(m_container.getProxyDevices());
			}
			final LSANDeviceTable table = new LSANDeviceTable(new LSANDeviceTableModel(devices));
			showView(node, getTableView(table, new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// With no selection getSelectedRow gives -1, getRow returns null and no node
					// is selected.
					Object device = ((LSANDeviceTableModel) table.getOriginalModel()).getRow(table.getSelectedRow());
					if (device != null) {
						selectNode(device);
					}
				}
			}));
		}
	}
}
