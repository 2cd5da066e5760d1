package com.obroren.web.fcip.view;

import com.obroren.dm.ip.fcip.FCIPPort;
import com.obroren.dm.ip.fcip.FCIPTunnel;
import com.obroren.dm.ip.fcip.FCIPTunnelStatistics;
import com.obroren.web.common.gui.BPropertyTable;
import com.obroren.web.common.gui.StatusBar;
import com.obroren.web.common.gui.ViewAdapter;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The FCIP Statistics tab of an FCIP port: the IPsec counters of its tunnel, read from the switch
 * each time the tab is shown.
 */
public class FCIPStatisticsVAImpl extends JPanel implements ViewAdapter {

	private FCIPPort m_fcipPortObj;

	public FCIPStatisticsVAImpl() {
		super(new BorderLayout());
	}

	public void setModel(Object obj) {
		if (obj instanceof FCIPPort) {
			m_fcipPortObj = (FCIPPort) obj;
		}
	}

	public String toString() {
		return "FCIP Statistics";
	}

	public JComponent getComponent() {
		removeAll();
		FCIPTunnel tunnel = m_fcipPortObj.getFCIPTunnel(false);
		if (tunnel == null) {
			add(new JLabel("No Tunnel Configured.", JLabel.CENTER), BorderLayout.CENTER);
		} else {
			add(createTable("IPSec Statistics", tunnel.getIPSecStatistics(true)), BorderLayout.CENTER);
		}
		revalidate();
		return this;
	}

	/**
	 * A name-value table of the counters; the statistics' error, if any, goes to the status bar.
	 */
	static BPropertyTable createTable(String title, FCIPTunnelStatistics stats) {
		Map values = stats.getValues();
		Object[][] rows = new Object[values.size()][];
		int i = 0;
		for (Iterator it = values.entrySet().iterator(); it.hasNext(); i++) {
			Map.Entry e = (Map.Entry) it.next();
			rows[i] = new Object[] { e.getKey(), e.getValue() };
		}
		if (stats.getSelfError() != null) {
			ArrayList errors = new ArrayList();
			errors.add(stats.getSelfError().getErrorMessage());
			StatusBar.getInstance().setStatusBar(errors);
		}
		return new BPropertyTable(title, rows);
	}
}
