/*
 * Shows an FC port's SFP data in a four-row primary table and an eleven-row detailed table, the
 * latter hidden in basic mode. setModel must come first, because getComponent reads the port's
 * slot, port number and type. getComponent builds a fresh PortGbicModel, fills it once by parsing
 * from the switch's code base, draws both tables, listens to the model, and hands it to the
 * refresh controller for polling. Later model changes redraw the tables on the event thread, but
 * only while the panel is showing.
 */
package com.obroren.web.port.view;

import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Port;
import com.obroren.web.common.gui.BPropertyTable;
import com.obroren.web.common.gui.MainPanel;
import com.obroren.web.common.gui.ViewAdapter;
import com.obroren.web.port.refresh.FCTabRefreshController;
import com.obroren.web.switchview.PortGbicModel;
import com.obroren.web.switchview.PortGbicParser;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * SFP tab of an FC port: the primary SFP data, and in advanced mode the detailed data, read from
 * the port's PortGbicModel.
 */
public class SFPVAImpl extends JPanel implements ViewAdapter, ModeAdapter, ModelChangeListener {

	private Port m_portObj = null;

	/**
	 * Null until the first getComponent and replaced on each later call; while null,
	 * restartRefresher does nothing.
	 */
	private PortGbicModel m_gbicModel = null;

	/**
	 * Both tables start with no rows; updateGUI fills them.
	 */
	private BPropertyTable basicTable = new BPropertyTable("Primary", new String[0][0], true);

	private BPropertyTable detailTable = new BPropertyTable("Detailed", new String[0][0], true);

	public SFPVAImpl() {
		setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));
		add(basicTable);
		add(detailTable);
		detailTable.setVisible(false);
	}

	/**
	 * Needs a non-null m_gbicModel and rebuilds every row from its getters each time.
	 */
	private void updateGUI() {
		basicTable.updateData(new Object[][] { { "Vendor Name", m_gbicModel.getVendorName() },
				{ "Vendor OUI", m_gbicModel.getVendorOUI() }, { "FC Speed", m_gbicModel.getGbicSpeed() },
				{ "Distance", m_gbicModel.getGbicDistance() } });
		detailTable.updateData(new Object[][] { { "Vendor PN", m_gbicModel.getVendorPN() },
				{ "Vendor Rev", m_gbicModel.getVendorRev() }, { "Serial No", m_gbicModel.getSerialNo() },
				{ "Date Code", m_gbicModel.getDateCode() }, { "Media Form Factor", m_gbicModel.getIdentifier() },
				{ "Connector", m_gbicModel.getConnector() }, { "Wave Length", m_gbicModel.getWaveLength() },
				{ "Encoding", m_gbicModel.getEncoding() }, { "Xceiver Temp", m_gbicModel.getTemperature() },
				{ "TX Power", m_gbicModel.getTxPower() }, { "RX Power", m_gbicModel.getRxPower() } });
	}

	public void setBasicMode(boolean basicMode) {
		detailTable.setVisible(!basicMode);
		revalidate();
	}

	/**
	 * Reads the port's SFP data, shows it, and has the SFP refresher poll it.
	 */
	public JComponent getComponent() {
		// Unhooks the previous port's model so its changes no longer redraw this panel.
		if (m_gbicModel != null) {
			m_gbicModel.removeModelChangeListener(this);
		}
		m_gbicModel = new PortGbicModel(m_portObj.getSlotNumber(), m_portObj.getPortNumber());
		m_gbicModel.setPortType(m_portObj.getPortType());
		PortGbicParser parser = new PortGbicParser(AdvSwitchFactory.getInstance().getCodeBase());
		parser.setPortGbicModel(m_gbicModel);
		parser.parseHtmlData(m_gbicModel);
		updateGUI();
		setBasicMode(MainPanel.isCurrentModeIsBasic());
		// Listening starts after the first draw, and polling starts last, so updates come from a
		// model that is already shown.
		m_gbicModel.addModelChangeListener(this);
		FCTabRefreshController.getInstance().sfpTab(m_gbicModel);
		return this;
	}

	public void setModel(Object obj) {
		if (obj instanceof Port) {
			m_portObj = (Port) obj;
		}
	}

	public void modelChanged(ModelChangeEvent mce) {
		// A change while hidden is dropped; the next getComponent reads the data again anyway.
		if (isShowing()) {
			// Model changes may arrive outside the event thread, so the Swing update is queued
			// onto it.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					updateGUI();
				}
			});
		}
	}

	public void restartRefresher() {
		if (m_gbicModel != null) {
			FCTabRefreshController.getInstance().sfpTab(m_gbicModel);
		}
	}

	public String toString() {
		return "SFP";
	}
}
