/*
 * Shows a GigE port's SFP transceiver data in two property tables. The primary table holds vendor,
 * speed and distance. The detailed table holds part, serial, connector and diagnostic rows.
 * getComponent drives the flow: it reparses the transceiver data into a PortGbicModel and stores
 * it on the port, builds both tables from that model, applies the current basic or advanced mode,
 * and registers with the model and the refresh controller. While the view is showing, a model
 * change rebuilds the tables from the stored model without reparsing, and removeNotify drops the
 * listener again.
 */
package com.obroren.web.fcip.view;

import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.ip.fcip.FCIPGigEPort;
import com.obroren.web.common.gui.BPropertyTable;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.MainPanel;
import com.obroren.web.common.gui.ViewAdapter;
import com.obroren.web.port.refresh.FCTabRefreshController;
import com.obroren.web.port.view.ModeAdapter;
import com.obroren.web.port.view.PortAdminApplet;
import com.obroren.web.switchview.PortGbicModel;
import com.obroren.web.switchview.PortGbicParser;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.text.NumberFormat;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class PortSFPVA extends JPanel implements ViewAdapter, ModeAdapter,
		ModelChangeListener {
	/**
	 * Port Object
	 */
	GigEPort m_portObj = null;

	/**
	 * True means only the primary table is in the layout. It starts true, so createGUI leaves the
	 * detailed table out until setBasicMode switches to advanced.
	 */
	private boolean basicMode = true;

	/**
	 * Rebuilt by every createGUI call, so setBasicMode always adds or removes the table that
	 * belongs to the current panel.
	 */
	BPropertyTable detailTable = null;

	JPanel panel;

	/**
	 * Set by loadGBICDetails, so it stays null until getComponent has run. removeNotify and
	 * restartRefresher check for that.
	 */
	PortGbicModel m_pgmodel = null;

	/**
	 * BorderLayout lets createGUI place its stacked panel in the center.
	 */
	public PortSFPVA() {
		setLayout(new BorderLayout());
		setPreferredSize(new Dimension(350, 350));
	}

	/**
	 * Needs createGUI to have built panel first. Only a real switch changes the layout: basic to
	 * advanced appends the detailed table, advanced to basic removes it, and the same mode again
	 * only refreshes the UI.
	 */
	public void setBasicMode(boolean newMode) {
		boolean oldMode = basicMode;

		if (oldMode && !newMode) {
			panel.add(detailTable);
		}

		if (!oldMode && newMode) {
			panel.remove(detailTable);
		}

		panel.updateUI();
		basicMode = newMode;
	}

	/**
	 * The port must be an FCIPGigEPort that already carries a GBIC model, because both value
	 * builders cast it and read that model. The tables start empty and are then filled with one
	 * property block each.
	 */
	public void createGUI(GigEPort port) {
		m_portObj = port;
		String[][] propVals = new String[0][0];

		BPropertyTable basicTable = new BPropertyTable("Primary", propVals,
				true);

		detailTable = new BPropertyTable("Detailed", propVals, true);

		panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.PAGE_AXIS));
		panel.add(basicTable);
		panel.add(Box.createVerticalStrut(5));
		// Uses the mode left from the last call, so a rebuild from modelChanged keeps the detailed
		// table when advanced mode is on.
		if (!basicMode) {
			panel.add(detailTable);
		}

		Vector vec = new Vector();
		vec.add(getBasicSFPValues());
		basicTable.updateData(vec);

		Vector vec1 = new Vector();
		vec1.add(getAdvancedSFPValues());
		detailTable.updateData(vec1);

		add(panel, BorderLayout.CENTER);

		GUIServices.getInstance().checkSwitchErrorAndSetStatusBar();
	}

	/**
	 * Parses the GBIC data for the port and stores the model on the port.
	 */
	private void loadGBICDetails() {
		// Builds a fresh model for this port's slot and port number on every call, so each
		// getComponent rereads current transceiver data.
		m_pgmodel = new PortGbicModel(m_portObj.getSlotNumber(), m_portObj
				.getPortNumber());
		// the GBIC model takes over the port type of the GigE port
		m_pgmodel.setPortType(m_portObj.getPortType());
		// The parser is built from the switch factory's code base and fills m_pgmodel in place.
		PortGbicParser portGbicParser = new PortGbicParser(
				AdvSwitchFactory.getInstance().getCodeBase());
		portGbicParser.setPortGbicModel(m_pgmodel);
		portGbicParser.parseHtmlData(m_pgmodel);
		((FCIPGigEPort) m_portObj).setPortGbicModel(m_pgmodel);

	}

	private Object[][] getBasicSFPValues() {
		PortGbicModel gbicModel = ((FCIPGigEPort) m_portObj)
				.getPortGbicModel();
		Object[][] propVals = {
				{ "Vendor Name", gbicModel.getVendorName() },
				{ "Vendor OUI", gbicModel.getVendorOUI() },
				{ "FC Speed", gbicModel.getGbicSpeed() },
				{ "Distance", gbicModel.getGbicDistance() } };

		return propVals;
	}

	private Object[][] getAdvancedSFPValues() {

		PortGbicModel gbicModel = ((FCIPGigEPort) m_portObj)
				.getPortGbicModel();
		String txPowerIndBm = "";
		String rxPowerIndBm = "";
		NumberFormat nf = NumberFormat.getInstance();
		nf.setMaximumFractionDigits(3);
		String txPowerInUWatts = gbicModel.getTxPower();
		String rxPowerInUWatts = gbicModel.getRxPower();
		double txPowUWatts = 0;
		double rxPowUWatts = 0;
		// "3163 uWatts"
		if (txPowerInUWatts != null && txPowerInUWatts.length() != 0) {
			int idx = txPowerInUWatts.indexOf("uWatts");
			// Needs text before the "uWatts" unit. A string that lacks the unit, or starts with
			// it, keeps an empty dBm string.
			if (idx > 0) {
				String tx = txPowerInUWatts.substring(0, idx).trim();
				try {
					txPowUWatts = Double.parseDouble(tx);
					// Zero or negative readings are skipped because log10 has no finite value
					// there. The value is converted from microwatts to milliwatts, then to dBm,
					// for example 1000 uWatts gives 0 and 100 uWatts gives -10.
					if (txPowUWatts > 0) {
						double tx_dBm = 10 * Math
								.log10(txPowUWatts / 1000.0d);
						txPowerIndBm = nf.format(tx_dBm);
					}
				} catch (NumberFormatException nfe) {
					((PortAdminApplet) GUIServices.getInstance()
							.getTopLevelParent()).handleError(nfe);
				} catch (Exception e) {
					((PortAdminApplet) GUIServices.getInstance()
							.getTopLevelParent()).handleError(e);
				}
			}
		}

		// Same conversion as TX: parse failures go to the applet's error handler and leave the dBm
		// text empty.
		if (rxPowerInUWatts != null && rxPowerInUWatts.length() != 0) {
			int idxr = rxPowerInUWatts.indexOf("uWatts");
			if (idxr > 0) {
				String rx = rxPowerInUWatts.substring(0, idxr).trim();
				try {
					rxPowUWatts = Double.parseDouble(rx);
					if (rxPowUWatts > 0) {
						double rx_dBm = 10 * Math
								.log10(rxPowUWatts / 1000.0d);
						rxPowerIndBm = nf.format(rx_dBm);
					}
				} catch (NumberFormatException nfe) {
					((PortAdminApplet) GUIServices.getInstance()
							.getTopLevelParent()).handleError(nfe);
				} catch (Exception e) {
					((PortAdminApplet) GUIServices.getInstance()
							.getTopLevelParent()).handleError(e);
				}
			}
		}
		String LENGTH50U = "        Length 50u (Units 10 meters)";
		String LENGTH625U = "        Length 62.5u (Units 10 meters)";
		// The leading spaces indent the diagnostic rows under the empty "Diagnostics" row. A power
		// row reads as the raw string plus the dBm value when one was computed, for example "1000
		// uWatts   (0 dBm)".
		Object[][] propVals = { { "Vendor PN", gbicModel.getVendorPN() },
				{ "Vendor Rev", gbicModel.getVendorRev() },
				{ "Serial No", gbicModel.getSerialNo() },
				{ "Date Code", gbicModel.getDateCode() },
				{ "Media Form Factor", gbicModel.getIdentifier() },
				{ "Connector", gbicModel.getConnector() },
				{ "Wave Length", gbicModel.getWaveLength() },
				{ "Encoding", gbicModel.getEncoding() },
				{ "Diagnostics", "" },
				{ "        Xceiver Temp", gbicModel.getTemperature() },
				{
						"        TX Power",
						gbicModel.getTxPower()
								+ "  "
								+ (txPowerIndBm.length() != 0 ? (" ("
										+ txPowerIndBm + " dBm)") : "") },
				{
						"        RX Power",
						gbicModel.getRxPower()
								+ "  "
								+ (rxPowerIndBm.length() != 0 ? (" ("
										+ rxPowerIndBm + " dBm)") : "") },
		};

		return propVals;
	}

	public String toString() {
		return "SFP";
	}

	/**
	 * Order matters: the model must be loaded before createGUI reads it, and the mode is applied
	 * after createGUI has built the panel.
	 */
	public JComponent getComponent() {
		removeAll();
		loadGBICDetails();
		createGUI(m_portObj);
		setBasicMode(MainPanel.isCurrentModeIsBasic());
		m_pgmodel.addModelChangeListener(this);
		FCTabRefreshController.getInstance().sfpTab(m_pgmodel);
		return this;
	}

	/**
	 * Anything other than a GigEPort is ignored, and the previous port is kept.
	 */
	public void setModel(Object obj) {
		if (obj instanceof GigEPort) {
			m_portObj = (GigEPort) obj;
		}
	}

	/**
	 * Rebuilds only while on screen; changes that arrive while hidden are picked up by the next
	 * getComponent.
	 */
	public void modelChanged(ModelChangeEvent mce) {
		if (isShowing()) {
			removeAll();
			createGUI(m_portObj);
		}
	}

	/**
	 * Detaches from the GBIC model when the view leaves the hierarchy; getComponent registers it
	 * again.
	 */
	public void removeNotify() {
		if (m_pgmodel != null) {
			m_pgmodel.removeModelChangeListener(this);
		}

		super.removeNotify();
	}

	/**
	 * Does nothing until getComponent has created a model to hand to the controller.
	 */
	public void restartRefresher() {
		if (m_pgmodel != null) {
			FCTabRefreshController.getInstance().sfpTab(m_pgmodel);
		}
	}

}
