package com.obroren.web.fcr.views;

import com.obroren.dm.fcr.LsanFabric;
import com.obroren.dm.fcr.LsanFabricFactory;
import com.obroren.dm.fcr.LsanFabricsContainer;
import com.obroren.dm.fcr.refresh.FCRGuiRefreshController;
import com.obroren.web.common.gui.WTApplet;

import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;
import java.util.Vector;

import javax.swing.JScrollPane;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * The LSAN Fabrics tab: the fabrics the router knows, with the conflicting routers, and the
 * details and LSAN zones of each fabric.
 */
public class LSANFabricSplitPane extends FCRSplitPane {

	private static final String ROOT = "LSAN Fabrics";

	private LsanFabricsContainer m_container = null;
	private LsanFabricsPanel m_fabricsPanel = null;

	public LSANFabricSplitPane(String title) {
		super(title);
	}

	public void loadComponents() throws Exception {
		m_container = LsanFabricFactory.getInstance().getAllLsanFabrics(false);
		buildTree(ROOT, m_container);
		FCRFrame.getInstance().scanErrorsInLSANFabricsConainer(m_container);
		FCRGuiRefreshController.getInstance().lsanFabricsTab();
	}

	protected Object getTreeNodes() {
		return new Vector(m_container.getLsanFabrics().values());
	}

	protected void organizeView(DefaultMutableTreeNode node) throws Exception {
		organizeLSANFabricView(node);
	}

	/**
	 * A fabric shows its details and LSAN zones; the root the table of all fabrics.
	 */
	public void organizeLSANFabricView(DefaultMutableTreeNode node) throws Exception {
		Object object = node.getUserObject();
		if (object instanceof LsanFabric) {
			LsanFabric fabric = (LsanFabric) object;
			FCRFrame.getInstance().scanErrorsInLSANFabric(fabric);
			showView(node, getDetailView(fabric.toNameString(), new LSANFabricTableModel(null).getProperties(fabric),
					new JScrollPane(new LSANZoneTablePanel(fabric.getLsanZones(false)))));
		} else {
			m_fabricsPanel = new LsanFabricsPanel(m_container, new LSANFabrcisMenuActionListener());
			showView(node, m_fabricsPanel);
		}
	}

	/**
	 * Opens the fabric's switch in the browser.
	 */
	private void manageFabric(LsanFabric fabric) throws Exception {
		URL url = new URL("http://" + fabric.getSwitchIpAddress() + "/");
		if (FCRFrame.m_appletContext instanceof WTApplet) {
			((WTApplet) FCRFrame.m_appletContext).showDocument(url, "_blank");
		} else {
			Desktop.getDesktop().browse(url.toURI());
		}
	}

	/**
	 * The actions on the fabric selected in the fabrics table: View Details, Manage LSAN Fabric.
	 */
	public class LSANFabrcisMenuActionListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			try {
				LSANFabricTable table = m_fabricsPanel.getLsanFabricTablePanel().getTable();
				LsanFabric fabric = (LsanFabric) ((LSANFabricTableModel) table.getOriginalModel()).getRow(table.getSelectedRow());
				if (fabric != null && "ViewDetails".equals(e.getActionCommand())) {
					selectNode(fabric);
				} else if (fabric != null && "ManageLSANFabric".equals(e.getActionCommand())) {
					manageFabric(fabric);
				}
			} catch (Exception ex) {
				FCRFrame.getInstance().handleError(ex);
			}
		}
	}
}
