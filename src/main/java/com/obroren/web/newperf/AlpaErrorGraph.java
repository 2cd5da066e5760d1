/*
 * Draws a line graph of the CRC error rate for one ALPA on one port. setGraphData supplies the
 * port and ALPA, and myInit and getGraphData dereference the port, so setGraphData must be called
 * before either of them. myInit appends the slot/port and ALPA to the data, get-reference and
 * delete-reference queries, then delegates to the superclass. On each document update,
 * setPanelFromDoc takes series 2 as the CRC values, rebuilds the title and tooltip, and repaints.
 */
package com.obroren.web.newperf;

import com.obroren.dm.Switch.Port;

import java.awt.Color;
import java.awt.Graphics;
import java.util.ArrayList;

public class AlpaErrorGraph extends LineGraph
{
	private Port m_port;

	private String m_alpa;

	private ArrayList m_crc = new ArrayList();

	public AlpaErrorGraph()
	{
	}

	public void myInit() throws Exception
	{
		PerfClient pc = (PerfClient) getDocClient();
		// For example, slot 1, port 4 and ALPA "E8" give ",portlist=1/4,alpa=E8".
		String temp = ",portlist=" + m_port.getSlot().getSlotNumber() + "/"
				+ m_port.getPortNumber() + ",alpa=" + m_alpa;

		String query = QUERY_STRING[getType()] + temp;
		pc.setGetDataQuery(query);

		query = GETREF_QUERY[getType()] + temp;
		pc.setGetRefQuery(query);

		query = DELREF_QUERY[getType()] + temp;
		pc.setDelRefQuery(query);

		super.myInit();
	}

	public void setGraphData(PerfGraphData pgd)
	{
		m_graphdata = pgd;
		pgd.getSlot().getSlotNumber();
		pgd.getPort().getPortNumber();
		m_port = pgd.getPort();
		m_alpa = pgd.getAlpa();
	}

	public PerfGraphData getGraphData()
	{
		if (m_graphdata == null)
		{
			// The graph data is built lazily, and only when none was supplied through
			// setGraphData.
			m_graphdata = new PerfGraphData(getType(), m_port.getSlot(),
					m_port.getPortNumber(), null, null, m_alpa, null);
		}
		return m_graphdata;
	}

	/**
	 * Update data from document when a document update is signaled
	 */
	public void setPanelFromDoc()
	{
		super.setPanelFromDoc();
		PerfLineDoc pd = (PerfLineDoc) getDoc();
		m_crc = pd.getGraphData(2);
		m_title = REPORT_TITLE[getType()] + " Alpa=" + m_alpa;
		// The slot appears in the title only on chassis-based switches.
		if (getContext().isSwitchChassisBased())
			m_title += ",Slot=" + m_port.getSlot().getSlotNumber();
		m_title += ",Port= " + m_port.getPortNumber() + " Ref rate=" + m_refrate
				+ " Secs";
		setToolTipText(getTip());
		repaint();
	}

	/**
	 * Draw the CRC error line and its legend
	 */
	public void drawGraph(Graphics g, int x, int y, int h, int w)
	{
		paintXYCoordinates(g, x, y);
		g.drawString(m_title, x + 60, y + 10);
		paintLine(g, RED, m_crc, x, y);
		// The legend swatch is drawn before the colour is reset to black, so it uses whatever
		// colour is current after paintLine.
		g.fillRect(x + 60, y + 25, 60, 4);
		g.setColor(Color.black);
		g.drawString("CRC Errors(Frames/sec)", x + 60, y + 20);
	}

	/**
	 * return the mouse over tip
	 */
	public String getTip()
	{
		int size = m_crc.size();
		if (size == 0)
			return null;
		// The tooltip shows only the most recent sample; it is null until data arrives.
		String crc = PerfMonUtil.convertDoubleToStr((Double) m_crc.get(size - 1));
		return "CRC=" + crc;
	}

}
