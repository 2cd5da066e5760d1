package com.obroren.web.newperf;

import com.obroren.dm.Switch.Port;
import com.obroren.dm.Switch.Slot;
import com.obroren.dm.Switch.Switch;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.JMenuItem;

public class BladeAggregateGraph extends LineGraph
{
	private Slot m_slotObj; // the slot for the panel
	private int m_slot;

	private boolean showTx = true;

	private boolean showRx = true;

	private ArrayList m_tx; // the tx rates of the blade

	private ArrayList m_rx; // the rx rates of the blade

    private JMenuItem m_showTx = null; 
    private JMenuItem m_showRx = null; 
    private JMenuItem m_showTxRx = null; 

	public BladeAggregateGraph()
	{
		m_tx = new ArrayList();
		m_rx = new ArrayList();
	}

	/**
	 * set the slot shown by the panel
	 */
	public void setSlot(Slot slotObj)
	{
		m_slotObj = slotObj;
		m_slot = slotObj.getSlotNumber();
	}

	/**
	 * set the information about the panel for merge
	 */
	public void setGraphData(PerfGraphData pgd)
	{
		m_graphdata = pgd;
		m_slotObj = pgd.getSlot();
		m_slot = pgd.getSlot().getSlotNumber();
	}

	/**
	 * get the information about the panel
	 */
	public PerfGraphData getGraphData()
	{
		// Built lazily from the current slot on first request, then reused.
		if (m_graphdata == null)
			m_graphdata = new PerfGraphData(getType(), m_slotObj,
					-1);
		return m_graphdata;
	}

	/**
	 * add the Show Tx/Rx, Show Tx and Show Rx options to the popup menu
	 */
	protected void buildPopup()
	{
		super.buildPopup();
		m_showTxRx = addMenuItem("Show Tx/Rx");
        m_showTx = addMenuItem("Show Tx");
        m_showRx = addMenuItem("Show Rx");
        // The three menu items must exist before updateTxRxMenu and actionPerformed use them.
        updateTxRxMenu();
	}

	/**
	 * override the superclass method, make it fetch the data for all ports of
	 * the blade, but don't need reference rate
	 */
	public void myInit() throws Exception
	{
		PerfClient pc = (PerfClient) getDocClient();
		// The aggregate has no reference rate, so the client is told not to fetch one.
		pc.setRefNeeded(false);
		
		// The query uses a fixed port list; which ports count toward this blade comes from
		// setAggPorts below.
		String query = QUERY_STRING[getType()] + ",portlist=" + "0/9999";
		pc.setGetDataQuery(query);

		// collect the ports of the slot
		ArrayList al = new ArrayList();
		int domainId = getContext().getSwitchData().getSwitchDomain();
		Switch sw = getContext().getSwitchData().getFabInfo(false).getSwitch(
				domainId);
		// m_slot must already be set through setSlot or setGraphData, or this lookup uses slot 0.
		Port[] portArray = sw.getSlot(m_slot).getPorts();
		for (int i = 0; i < portArray.length; i++)
			al.add(portArray[i]);
		PerfLineDoc pld = (PerfLineDoc) getDoc();
		(pld).setAggPorts(al);

		super.myInit();
	}

	/**
	 * Update data from document when a document update is signaled
	 */
	public void setPanelFromDoc()
	{
		super.setPanelFromDoc();
		PerfLineDoc pd = (PerfLineDoc) getDoc();
		m_tx = pd.getGraphData(0);
		m_rx = pd.getGraphData(1);
		m_title = REPORT_TITLE[getType()] + ",Slot=" + m_slot + " Ref rate ="
				+ m_refrate + " Secs";
		setToolTipText(getTip());
		repaint();
	}

	/**
	 * Draw the tx and/or rx lines with their legends, as selected
	 */
	public void drawGraph(Graphics g, int x, int y, int h, int w)
	{
		paintXYCoordinates(g, x, y);
		g.drawString(m_title, x + 60, y + 10);
		if (showTx == true)
		{
			paintLine(g, DARKBLUE, m_tx, x, y);
			// draw the tip for tx
			g.fillRect(x + 60, y + 25, 60, 4);
			g.setColor(Color.black);
			g.drawString("Transmitted (Bytes/sec)", x + 60, y + 20);
		}
		if (showRx == true)
		{
			paintLine(g, LETTUCEGREEN, m_rx, x, y);
			// draw the tip for rx
			g.fillRect(x + 200, y + 25, 60, 4);
			g.setColor(Color.black);
			g.drawString("Received (Bytes/sec)", x + 200, y + 20);
		}
	}

	private void updateTxRxMenu()
	{
        // Disables the option matching the current view: with only Tx shown, "Show Tx" is off and
        // the other two stay on.
        m_showTxRx.setEnabled(!showTx || !showRx);
        m_showTx.setEnabled(!showTx || showRx);
        m_showRx.setEnabled(!showRx || showTx);
	}

	/**
	 * handle the menu actions happened in the chart panel
	 */
	public void actionPerformed(ActionEvent e)
	{
		String cmd = e.getActionCommand();
		if (cmd != null)
		{
			if (cmd.equals("Show Tx/Rx"))
			{
			    showTx = true;
			    showRx = true;
			    updateTxRxMenu();
			    repaint();
			}
			else if (cmd.equals("Show Tx"))
			{
			    showTx = true;
			    showRx = false;
			    updateTxRxMenu();
			    repaint();
			}
			else if (cmd.equals("Show Rx"))
			{
			    showTx = false;
			    showRx = true;
			    updateTxRxMenu();
			    repaint();
			}
			else
				super.actionPerformed(e);
		}
		else
		{
			super.actionPerformed(e);
		}

	}

	public String getTip()
	{
		// Uses the Tx size for both lists, so Rx must hold at least as many samples as Tx.
		int size = m_tx.size();
		if (size == 0)
			return null;
		String tx = PerfMonUtil.convertDoubleToStrInBytes((Double) m_tx
				.get(size - 1));
		String rx = PerfMonUtil.convertDoubleToStrInBytes((Double) m_rx
				.get(size - 1));
		return "Tx=" + tx + ",Rx=" + rx;
	}

}
