/*
 * Builds its content each time getComponent is called. With no tunnel on the port it shows a
 * single label; otherwise it creates a QoS and a TCP statistics object for the tunnel, reads both
 * once, lays out their two tables, and registers both with FCTabRefreshController. Change events
 * from either object reach modelChanged, which rebuilds the tables only while the panel is on
 * screen.
 */
package com.obroren.web.fcip.view;

import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.ip.fcip.FCIPPort;
import com.obroren.dm.ip.fcip.FCIPTunnel;
import com.obroren.dm.ip.fcip.FCIPTunnelStatistics;
import com.obroren.web.common.gui.ViewAdapter;
import com.obroren.web.port.refresh.FCTabRefreshController;

import java.awt.GridLayout;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * The QoS / TCP Statistics tab of an FCIP port: the QoS and TCP counters of its tunnel
 * (Obroren_FCIPTunnelQOSStatistics, Obroren_FCIPTunnelTCPStatistics), polled while the tab is
 * shown.
 */
public class FCIPQosTcpStatsVA extends JPanel implements ViewAdapter, ModelChangeListener {

	/**
	 * setModel ignores objects that aren't an FCIPPort, so a port must be set before getComponent
	 * is called.
	 */
	private FCIPPort m_fcipPortObj;

	private FCIPTunnelStatistics qosStats;

	private FCIPTunnelStatistics tcpStats;

	public FCIPQosTcpStatsVA() {
		super(new GridLayout(2, 1));
	}

	public void setModel(Object obj) {
		if (obj instanceof FCIPPort) {
			m_fcipPortObj = (FCIPPort) obj;
		}
	}

	public String toString() {
		return "QoS / TCP Statistics";
	}

	public JComponent getComponent() {
		FCIPTunnel tunnel = m_fcipPortObj.getFCIPTunnel(false);
		// With no tunnel, the earlier statistics objects are left as they were and nothing new is
		// registered.
		if (tunnel == null) {
			removeAll();
			add(new JLabel("No Tunnel Configured.", JLabel.CENTER));
			return this;
		}
		qosStats = new FCIPTunnelStatistics(tunnel, "Obroren_FCIPTunnelQOSStatistics");
		tcpStats = new FCIPTunnelStatistics(tunnel, "Obroren_FCIPTunnelTCPStatistics");
		qosStats.addModelChangeListener(this);
		tcpStats.addModelChangeListener(this);
		qosStats.refresh();
		tcpStats.refresh();
		updateTables();
		FCTabRefreshController.getInstance().addOrUpdateRefresher("com.obroren.dm.ip.fcip.refresh.FCIPQOSStatsRefresher", qosStats);
		FCTabRefreshController.getInstance().addOrUpdateRefresher("com.obroren.dm.ip.fcip.refresh.FCIPTCPStatsRefresher", tcpStats);
		return this;
	}

	private void updateTables() {
		removeAll();
		add(FCIPStatisticsVAImpl.createTable("QoS Statistics", qosStats));
		add(FCIPStatisticsVAImpl.createTable("TCP Statistics", tcpStats));
		revalidate();
	}

	public void modelChanged(ModelChangeEvent mce) {
		// Events that arrive while the tab is hidden are dropped; the next getComponent reads the
		// statistics again anyway.
		if (isShowing()) {
			// invokeLater runs the rebuild on the event dispatch thread, where Swing components
			// are meant to be changed.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					updateTables();
				}
			});
		}
	}
}
