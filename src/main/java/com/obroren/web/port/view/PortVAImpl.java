package com.obroren.web.port.view;

import com.obroren.dm.Switch.Port;
import com.obroren.dm.ip.fcip.FCIPPort;
import com.obroren.web.common.gui.MainTabbedPane;
import com.obroren.web.common.gui.ViewAdapter;
import com.obroren.web.fcip.view.FCIPQosTcpStatsVA;
import com.obroren.web.fcip.view.FCIPStatisticsVAImpl;
import com.obroren.web.fcip.view.FCIPTunnelVAImpl;
import com.obroren.web.port.event.TabPaneListener;

import java.util.ArrayList;

import javax.swing.JComponent;

/**
 * The view of one FC port: the General, SFP, Port Statistics and Device Details tabs. A newly
 * shown port opens on the tab last chosen.
 */
public class PortVAImpl extends MainTabbedPane implements ViewAdapter {

	private Port m_portObj = null;

	private GeneralVAImpl generalVA = new GeneralVAImpl();

	private SFPVAImpl sfpVA = new SFPVAImpl();

	private StatisticsVAImpl statisticsVA = new StatisticsVAImpl();

	private PortDeviceTab deviceTab = null;

	private TabPaneListener tabListener = new TabPaneListener();

	public PortVAImpl() {
		super(new ArrayList());
		add(generalVA.toString(), generalVA);
		add(sfpVA.toString(), sfpVA);
		add(statisticsVA.toString(), statisticsVA);
	}

	public void setModel(Object obj) {
		if (obj instanceof Port) {
			m_portObj = (Port) obj;
			generalVA.setModel(m_portObj);
			sfpVA.setModel(m_portObj);
			statisticsVA.setModel(m_portObj);
			setFCIPTabs(obj instanceof FCIPPort);
		}
	}

	/** The FCIP Tunnel, FCIP Statistics and QoS / TCP Statistics tabs of an FCIP port. */
	private JComponent[] fcipTabs = null;

	private void setFCIPTabs(boolean fcip) {
		if (fcip && fcipTabs == null) {
			fcipTabs = new JComponent[] { new FCIPTunnelVAImpl(), new FCIPStatisticsVAImpl(), new FCIPQosTcpStatsVA() };
		}
		for (int i = 0; fcipTabs != null && i < fcipTabs.length; i++) {
			if (!fcip) {
				remove(fcipTabs[i]);
			} else {
				((ViewAdapter) fcipTabs[i]).setModel(m_portObj);
				if (indexOfComponent(fcipTabs[i]) == -1) {
					add(fcipTabs[i].toString(), fcipTabs[i]);
				}
			}
		}
	}

	public void setBasicMode(boolean basicMode) {
		generalVA.setBasicMode(basicMode);
		sfpVA.setBasicMode(basicMode);
	}

	/**
	 * Shows the port on the tab last chosen, General at first.
	 */
	public JComponent getComponent() {
		removeChangeListener(tabListener);
		if (deviceTab != null) {
			remove(deviceTab);
		}
		deviceTab = new PortDeviceTab(m_portObj);
		add(deviceTab.toString(), deviceTab);
		int tab = indexOfTab(PortSplitPane.getInstance().getPrevSelectedTab());
		setSelectedIndex(tab == -1 ? 0 : tab);
		if (getSelectedComponent() instanceof ViewAdapter) {
			((ViewAdapter) getSelectedComponent()).getComponent();
		}
		addChangeListener(tabListener);
		return this;
	}

	public GeneralVAImpl getGeneralVA() {
		return generalVA;
	}
}
