/*
 * Draws a line graph of one port's traffic for a single SID/DID pair. The graph can show transmit
 * and receive rates together or alone, or CRC errors on their own. setGraphData must supply the
 * port, SID, DID and ref before myInit builds the queries sent through the PerfClient.
 * setPanelFromDoc then copies series 0, 1 and 2 from the PerfLineDoc into m_tx, m_rx and m_crc and
 * builds the title. Popup menu items switch the showTx, showRx and showCrc flags. On exit, the
 * user chooses whether the switch-side ref is kept or deleted.
 */
package com.obroren.web.newperf;

import com.obroren.dm.Switch.Port;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

public class SidDidGraph extends LineGraph {
    private Port m_port;

    /**
     * actionPerformed only ever sets four combinations: Tx and Rx, Tx only, Rx only, or CRC only.
     */
    private boolean showTx = true, showRx = true, showCrc = false;

    /**
     * m_crc stays null until setPanelFromDoc fills all three lists from the document.
     */
    private ArrayList m_tx, m_rx, m_crc;

    private String m_sid, m_did, m_ref;

    private JMenuItem m_showTx = null;

    private JMenuItem m_showRx = null;

    private JMenuItem m_showTxRx = null;

    private JMenuItem m_showCrc = null;
    
    /**
     * Set once exit has finished, so a second call does nothing.
     */
    private boolean isGraphClosed = false; 

    public SidDidGraph() {
	super();
	m_tx = new ArrayList();
	m_rx = new ArrayList();
    }

    protected void buildPopup() {
	super.buildPopup();
	m_showTxRx = addMenuItem("Show Tx/Rx");
	m_showTx = addMenuItem("Show Tx");
	m_showRx = addMenuItem("Show Rx");
	m_showCrc = addMenuItem("Show CRC");
	updateTxRxMenu();
    }

    /**
     * Each item is disabled only while its own view is showing. For example, in Tx-only mode (Tx
     * true, Rx false, CRC false), Show Tx is !true||false||false = false, while Show Tx/Rx is
     * enabled. Show CRC also stays disabled when the switch does not support ALPA CRC error
     * counts.
     */
    private void updateTxRxMenu() {
	m_showTxRx.setEnabled(!showTx || !showRx || showCrc);
	m_showTx.setEnabled(!showTx || showRx || showCrc);
	m_showRx.setEnabled(!showRx || showTx || showCrc);
	PerfContext context = getContext();
	SwitchData swData = context.getSwitchData();
	if (!swData.isAlpaCrcErrCntSupported()) {
	    m_showCrc.setEnabled(false);
	} else {
	    m_showCrc.setEnabled(!showCrc);
	}
    }

    /**
     * The port part reads as slot/port, so slot 2 port 5 gives ",portlist=2/5". Without a ref, the
     * client is told to fetch one and is given the matching get-ref and delete-ref queries. With a
     * ref, it is appended to the data query.
     */
    public void myInit() throws Exception {
	PerfClient pc = (PerfClient) getDocClient();
	String temp = ",portlist=" + m_port.getSlot().getSlotNumber() + "/"
		+ m_port.getPortNumber() + ",sid=" + m_sid + ",did=" + m_did;
	String query = null;
	if (m_ref == null) {
	    pc.setRefNeeded(true);
	    query = GETREF_QUERY[getType()] + temp;
	    pc.setGetRefQuery(query);
	    query = DELREF_QUERY[getType()] + temp;
	    pc.setDelRefQuery(query);
	    query = QUERY_STRING[getType()] + temp;
	    pc.setGetDataQuery(query);
	} else {
	    query = QUERY_STRING[getType()] + temp + ",ref=" + m_ref;
	    pc.setGetDataQuery(query);
	}
	super.myInit();
    }

    public void setGraphData(PerfGraphData pgd) {
	m_graphdata = pgd;
	m_port = pgd.getPort();
	m_sid = pgd.getSid();
	m_did = pgd.getDid();
	m_ref = pgd.getRef();
    }

    /**
     * Built lazily from the current fields when setGraphData was never called. The two null
     * arguments are not filled in here.
     */
    public PerfGraphData getGraphData() {
	if (m_graphdata == null) {
	    m_graphdata = new PerfGraphData(getType(), m_port.getSlot(), m_port
		    .getPortNumber(), m_sid, m_did, null, null, m_ref);
	}
	return m_graphdata;
    }

    public void actionPerformed(ActionEvent e) {
	String cmd = e.getActionCommand();
	if (cmd != null) {
	    if (cmd.equals("Show Tx/Rx")) {
		showTx = true;
		showRx = true;
		showCrc = false;
		updateTxRxMenu();
		setToolTipText(getTip());
		repaint();
	    } else if (cmd.equals("Show Tx")) {
		showTx = true;
		showRx = false;
		showCrc = false;
		updateTxRxMenu();
		setToolTipText(getTip());
		repaint();
	    } else if (cmd.equals("Show Rx")) {
		showTx = false;
		showRx = true;
		showCrc = false;
		updateTxRxMenu();
		setToolTipText(getTip());
		repaint();
	    } else if (cmd.equals("Show CRC")) {
		showTx = false;
		showRx = false;
		showCrc = true;
		updateTxRxMenu();
		setToolTipText(getTip());
		repaint();
	    } else
		super.actionPerformed(e);
	} else
	    super.actionPerformed(e);
    }

    public void setPanelFromDoc() {
	super.setPanelFromDoc();
	PerfLineDoc pd = (PerfLineDoc) getDoc();
	m_tx = pd.getGraphData(0);
	m_rx = pd.getGraphData(1);
	m_crc = pd.getGraphData(2);
	// The slot is added to the title only when its number is above 0.
	m_title = REPORT_TITLE[getType()] + ",Sid=" + m_sid + " ,Did=" + m_did;
	if (m_port.getSlot().getSlotNumber() > 0) {
	    m_title += " ,Slot=" + m_port.getSlot().getSlotNumber();
	}
	m_title += ",Port=" + m_port.getPortNumber() + " Ref rate=" + m_refrate
		+ " Secs";
	setToolTipText(getTip());
	repaint();
    }

    /**
     * Each visible series gets a legend bar and label at a fixed x offset, and the color is set
     * back to black for the label text. The CRC legend sits between the Tx and Rx positions, which
     * works because CRC is never shown with them.
     */
    public void drawGraph(Graphics g, int x, int y, int h, int w) {
	paintXYCoordinates(g, x, y);
	g.drawString(m_title, x + 60, y + 10);
	if (showTx) {
	    paintLine(g, DARKBLUE, m_tx, x, y);
	    g.fillRect(x + 60, y + 25, 60, 4);
	    g.setColor(Color.black);
	    g.drawString("Transmitted (Bytes/sec)", x + 60, y + 20);
	}
	if (showRx) {
	    paintLine(g, LETTUCEGREEN, m_rx, x, y);
	    g.fillRect(x + 200, y + 25, 60, 4);
	    g.setColor(Color.black);
	    g.drawString("Received (Bytes/sec)", x + 200, y + 20);
	}
	if (showCrc) {
	    paintLine(g, RED, m_crc, x, y);
	    g.fillRect(x + 150, y + 25, 60, 4);
	    g.setColor(Color.black);
	    g.drawString("CRC Errors (Frames/sec)", x + 150, y + 20);
	}
    }

    /**
     * Returns null until there are samples. The last index comes from m_tx's size and is used for
     * all three lists. CRC mode shows only the latest CRC value, and other modes show the latest
     * Tx and Rx values formatted as bytes.
     */
    public String getTip() {
	int size;
	if ((size = m_tx.size()) == 0)
	    return null;
	String tx, rx, crc;
	if (showCrc) {
	    crc = PerfMonUtil.convertDoubleToStr((Double) m_crc.get(size - 1));
	    return "CRC=" + crc;
	}
	tx = PerfMonUtil.convertDoubleToStrInBytes((Double) m_tx.get(size - 1));
	rx = PerfMonUtil.convertDoubleToStrInBytes((Double) m_rx.get(size - 1));
	return "Tx=" + tx + ",Rx=" + rx;
    }

    public void exit() {
	if (isGraphClosed) {
	    return;
	}
	PerfClient pc = (PerfClient) getDocClient();
	if (((PerfFrame) pc.getContext()).getWindowForPanel(this).isClosed()) {
	    return;
	}
	// This delete-ref query uses the same portlist, SID and DID as the one myInit builds.
	String qryString = DELREF_QUERY[getType()] + ",portlist="
		+ m_port.getSlot().getSlotNumber() + "/"
		+ m_port.getPortNumber() + ",sid=" + m_sid + ",did=" + m_did;
	// Without a ref of its own, use the client's ref so the query string
	// does not end in ",ref=null"
	String refStr = (m_ref == null ? pc.refString : m_ref);

	int response = JOptionPane
		.showConfirmDialog(
			pc.getContext().getFrame(),
			"Do you want to keep the SID/DID Monitor available for future use?",
			"Confirmation", JOptionPane.YES_NO_OPTION);

	// Yes keeps the ref on the switch: the client stops needing a ref, and the full URL with the
	// ref is removed from the context's in-use set. No marks a ref as needed and gives the client
	// this delete query and ref, but only if it has none yet.
	if (response == JOptionPane.YES_OPTION) {
	    pc.setRefNeeded(false);
	    pc.getContext().removeRefFromInUseSet(
		    pc.swHtml + "?" + qryString + ",ref=" + refStr);
	} else {
	    pc.setRefNeeded(true);
	    if (pc.delRefQuery == null || pc.delRefQuery.length() == 0) {
		pc.setDelRefQuery(qryString);
		pc.refString = refStr;
	    }
	}
	isGraphClosed = true;
	super.exit();
    }
}
