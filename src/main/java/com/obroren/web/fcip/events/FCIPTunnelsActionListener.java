package com.obroren.web.fcip.events;

import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.ip.fcip.FCIPTunnel;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.ViewAdapterFactory;
import com.obroren.web.fcip.view.FCIPSplitPane;
import com.obroren.web.fcip.view.FCIPTunnelsTable;
import com.obroren.web.fcip.view.FCIPTunnelsTableModel;
import com.obroren.web.fcip.view.ShowIPSecPolicyDialog;
import com.obroren.web.port.view.TreeVAImpl;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;

/**
 * The actions of the FCIP Tunnels tab of a GigE port on the tunnel selected: Go to FCIP Port shows
 * the tunnel's FCIP port in the FC tab, Show IP Security Policies shows the IKE and IPsec policies
 * the tunnel uses.
 */
public class FCIPTunnelsActionListener implements ActionListener {

	private GigEPort m_portObj;

	private FCIPTunnelsTable table;

	public FCIPTunnelsActionListener(GigEPort portObj, FCIPTunnelsTable table) {
		m_portObj = portObj;
		this.table = table;
	}

	public void actionPerformed(ActionEvent e) {
		int row = table.getSelectedRow();
		if (row == -1) {
			return;
		}
		FCIPTunnel tunnel = ((FCIPTunnelsTableModel) table.getOriginalModel()).getRowObject(table.getTableSorter().modelIndex(row));
		if ("editFCIPPort".equals(e.getActionCommand())) {
			Port port = tunnel.getFCIPPort();
			TreeVAImpl tree = (TreeVAImpl) ViewAdapterFactory.getInstance().getViewAdapter("FCTreeInfo", null);
			if (port != null && tree != null) {
				if (FCIPSplitPane.getInstance().getParent() instanceof JTabbedPane) {
					((JTabbedPane) FCIPSplitPane.getInstance().getParent()).setSelectedIndex(0);
				}
				tree.selectNode(port);
			}
		} else if ("showPolicy".equals(e.getActionCommand())) {
			JOptionPane.showMessageDialog(GUIServices.getInstance().getTopLevelParent(), new ShowIPSecPolicyDialog(tunnel),
					"IP Security Policies", JOptionPane.PLAIN_MESSAGE);
		}
	}
}
