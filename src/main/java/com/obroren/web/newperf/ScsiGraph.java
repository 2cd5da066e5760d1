/*
 * Draws a line graph of SCSI command rates for one port, optionally narrowed to a LUN.
 * setGraphData must supply the port before myInit, getGraphData or setPanelFromDoc run, because
 * all three read m_port. myInit builds the data, reference-create and reference-delete queries
 * from the graph type plus a "slot/port" suffix and gives them to the document client. It also
 * registers the port as the document's only aggregate port before calling the base initialization.
 * setPanelFromDoc then pulls series 3 from the document and builds the title and tooltip that
 * drawGraph and getTip display.
 */
package com.obroren.web.newperf;

import com.obroren.dm.Switch.Port;

import java.awt.Color;
import java.awt.Graphics;
import java.util.ArrayList;

public class ScsiGraph extends LineGraph {
    private Port m_port;
    private String m_lun;
    private ArrayList m_scsi = new ArrayList();

    public void myInit() throws Exception {
	PerfClient pc = (PerfClient) getDocClient();
	pc.setRefNeeded(true);
	int graphtype = getType();
	String temp = ",portlist=" + m_port.getSlot().getSlotNumber() + "/"
		+ m_port.getPortNumber();
	String query = QUERY_STRING[graphtype] + temp;
	String refquery = GETREF_QUERY[graphtype] + temp;
	String delquery = DELREF_QUERY[graphtype] + temp;
	// Types 12, 13 and 14 query the whole port, while every other type adds the LUN. For example,
	// slot 2 port 5 with LUN "7" appends ",portlist=2/5,lun=7" to each of the three queries.
	switch (graphtype) {
	    case 12: 
	    case 13:
	    case 14:
		break;
	    default:
		query += ",lun=" + m_lun;
		refquery += ",lun=" + m_lun;
		delquery += ",lun=" + m_lun;
		break;
	}
	ArrayList al = new ArrayList();
	al.add(m_port);
	pc.setGetDataQuery(query);
	pc.setGetRefQuery(refquery);
	pc.setDelRefQuery(delquery);
	PerfLineDoc pld = (PerfLineDoc) getDoc();
	pld.setAggPorts(al);
	super.myInit();
    }

    public void setGraphData(PerfGraphData pgd) {
	m_graphdata = pgd;
	m_port = pgd.getPort();
	m_lun = pgd.getLun();
    }

    public PerfGraphData getGraphData() {
	if (m_graphdata == null) {
	    m_graphdata = new PerfGraphData(getType(), m_port.getSlot(),
		    m_port.getPortNumber(), null, null, null, m_lun);
	}
	return m_graphdata;
    }

    public void setPanelFromDoc() {
	super.setPanelFromDoc();
	PerfLineDoc pd = (PerfLineDoc) getDoc();
	// Series 3 of the document holds the plotted SCSI values, and getTip reads its last element.
	m_scsi = pd.getGraphData(3);
	if (getContext().isSwitchChassisBased()) {
	    m_title = REPORT_TITLE[getType()] + ",Slot="
		    + m_port.getSlot().getSlotNumber() + ",Port= "
		    + m_port.getPortNumber();
	} else {
	    m_title = REPORT_TITLE[getType()] + ",Port= "
		    + m_port.getPortNumber();
	}
	if (m_lun != null && (!m_lun.equalsIgnoreCase("null"))) {
	    // Drops the last two characters of the LUN for display, so "1234" is shown as "12". A LUN
	    // shorter than two characters would make substring throw.
	    m_title += ",Lun=" + m_lun.substring(0, m_lun.length() - 2);
	}
	m_title += " Ref rate =" + m_refrate + " Secs";
	setToolTipText(getTip());
	repaint();
    }

    public void drawGraph(Graphics g, int x, int y, int h, int w) {
	paintXYCoordinates(g, x, y);
	g.drawString(m_title, x + 60, y + 10);
	paintLine(g, Color.blue, m_scsi, x, y);
	// The legend bar is filled before the color is reset to black, so it uses whatever color is
	// current after paintLine.
	g.fillRect(x + 60, y + 25, 60, 4);
	g.setColor(Color.black);
	g.drawString(getLegendStr(), x + 60, y + 20);
    }

    private String getLegendStr() {
	switch (getType()) {
	    case 6:
	    case 12:
		return "SCSI Read/Write Commands Transmitted (Cmds/sec)";
	    case 10:
	    case 13:
		return "SCSI Read Commands Transmitted (Cmds/sec)";
	    case 11:
	    case 14:
		return "SCSI Write Commands Transmitted (Cmds/sec)";
	    default:
		return "";
	}
    }

    private String getTipStr() {
	switch (getType()) {
	    case 6:
	    case 12:
		return "SCSI RW";
	    case 10:
	    case 13:
		return "SCSI RD";
	    case 11:
	    case 14:
		return "SCSI WR";
	    default:
		return "";
	}
    }

    /**
     * Builds the tooltip from the newest sample, for example "SCSI RD=<value> Cmd". It returns
     * null when no samples exist yet.
     */
    public String getTip() {
	int size = m_scsi.size();
	if (size == 0)
	    return null;
	String scsi = PerfMonUtil.convertDoubleToStr((Double) m_scsi
		.get(size - 1));
	return (getTipStr() + "=" + scsi + " Cmd");
    }
}
