package com.obroren.web.newperf;

import java.awt.Color;
import java.awt.Graphics;
import java.util.ArrayList;

/**
 * Tx/Rx throughput of the whole switch: the sum over every port of each sample.
 */
public class SwitchAggregateGraph extends LineGraph
{
	private ArrayList m_tx = new ArrayList();
	private ArrayList m_rx = new ArrayList();

	/**
	 * Queries every port without a reference; with no aggregate ports set, the doc sums
	 * all the ports of a sample.
	 */
	public void myInit() throws Exception
	{
		PerfClient pc = (PerfClient) getDocClient();
		pc.setRefNeeded(false);
		pc.setGetDataQuery(QUERY_STRING[getType()] + ",portlist=" + "0/9999");
		super.myInit();
	}

	public void setPanelFromDoc()
	{
		super.setPanelFromDoc();
		PerfLineDoc pd = (PerfLineDoc) getDoc();
		m_tx = pd.getGraphData(0);
		m_rx = pd.getGraphData(1);
		m_title = REPORT_TITLE[getType()] + " Ref rate=" + m_refrate + " Secs";
		setToolTipText(getTip());
		repaint();
	}

	public void drawGraph(Graphics g, int x, int y, int h, int w)
	{
		paintXYCoordinates(g, x, y);
		g.drawString(m_title, x + 60, y + 10);
		paintLine(g, DARKBLUE, m_tx, x, y);
		g.fillRect(x + 60, y + 25, 60, 4);
		g.setColor(Color.black);
		g.drawString("Transmitted (Bytes/sec)", x + 60, y + 20);
		paintLine(g, LETTUCEGREEN, m_rx, x, y);
		g.fillRect(x + 200, y + 25, 60, 4);
		g.setColor(Color.black);
		g.drawString("Received (Bytes/sec)", x + 200, y + 20);
	}

	public String getTip()
	{
		int size = m_tx.size();
		if (size == 0)
			return null;
		return "Tx=" + PerfMonUtil.convertDoubleToStrInBytes((Double) m_tx.get(size - 1))
			+ ",Rx=" + PerfMonUtil.convertDoubleToStrInBytes((Double) m_rx.get(size - 1));
	}
}
