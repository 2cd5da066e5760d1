/*
 * Draws a line graph of transmitted and received bytes per second for one port, its trunk, or an
 * embedded GigE port, with a popup to show Tx, Rx or both. myInit builds the data query and the
 * aggregate port list from trunk data. setPanelFromDoc copies the Tx series, Rx series and port
 * speed from the doc and builds the title. drawGraph paints whichever lines showTx and showRx
 * select, and actionPerformed changes those flags and calls updateTxRxMenu to keep the menu items
 * in line with them.
 */
package com.obroren.web.newperf;

import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.trunk.TrunkGroup;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JMenuItem;

public class PortThroughputGraph extends LineGraph
{
	/**
	 * Set by setGraphData; when it is null, setPanelFromDoc takes the slot and port numbers from
	 * m_gigePort.
	 */
	Port m_port;
	GigEPort m_gigePort;
	/**
	 * These flags choose which lines drawGraph paints; actionPerformed never sets both to false.
	 */
	private boolean showTx = true;
	private boolean showRx = true;
	protected ArrayList m_tx;
    protected ArrayList m_rx;
    protected int m_portSpeed;
    private String m_trunk = "";

    private JMenuItem m_showTx = null;
    private JMenuItem m_showRx = null;
    private JMenuItem m_showTxRx = null;
    
    public PortThroughputGraph()
    {
        super();
        // Starting with empty series lets getTip return null before any data arrives.
        m_tx = new ArrayList();
        m_rx = new ArrayList();
    }

    protected void buildPopup()
    {
        super.buildPopup();
        m_showTxRx = addMenuItem("Show Tx/Rx");
        m_showTx   = addMenuItem("Show Tx");
        m_showRx   = addMenuItem("Show Rx");
        // The items must exist before this call, since updateTxRxMenu dereferences all three.
        updateTxRxMenu();
    }


    private void updateTxRxMenu()
    {
        // Each item is disabled only when choosing it would not change the view: with both lines
        // shown, Show Tx/Rx is off and the other two are on; with only Tx shown, Show Tx is off
        // and the other two are on.
        m_showTxRx.setEnabled((!showTx || !showRx));
        m_showTx.setEnabled((!showTx || showRx));
        m_showRx.setEnabled((!showRx || showTx));
    }
    
    //	init method
    public void myInit()
        throws Exception
    {
        HashMap trunkData, fTrunkData = null;
        if(m_port != null)
        {
	        PerfClient pc = (PerfClient)getDocClient();
	        pc.setRefNeeded(false);
	        PerfContext context = getContext();
			SwitchData swData = context.getSwitchData();   
			trunkData = swData.getTrunkingInfo(false);


			// Fabric trunk data is fetched only when AG is not enabled; otherwise the fabric trunk
			// branch below is skipped.
			if ( ! AdvSwitchFactory.getInstance().getSwitch(false).isAGEnabled() )
			{
			    fTrunkData = swData.getFTrunkingInfo();
			}

	    	String query = QUERY_STRING[getType()] + ",portlist=";
	    	ArrayList al = null;
		    if ((trunkData.get(m_port)) != null)
		    {
		        PerfTrunkData ptd = (PerfTrunkData)trunkData.get(m_port);
                m_trunk = ptd.toString();
	    	    // Trunks query the fixed 0/9999 port list and aggregate over the member ports.
	    	    query = query + "0/9999";
		        al = ptd.getMemberPorts(); 
	        }
	        else if ( fTrunkData != null && 
						 m_port.isFTrunkOnline() &&
						 fTrunkData.get(m_port.getTrunkAreaId()) != null )
			{
				TrunkGroup tg = (TrunkGroup)fTrunkData.get(m_port.getTrunkAreaId());
				query = query + "0/9999";
				al = tg.getMemberPorts();
				m_trunk = tg.toString();
			}
	        else
	        {
		        // A lone port queries its own slot/port and aggregates only itself.
		        query = query +
				        m_port.getSlot().getSlotNumber() +
				       "/" +
			               m_port.getPortNumber();
		         al = new ArrayList();
		        al.add(m_port);		        
	        }
	        pc.setGetDataQuery(query);
            PerfLineDoc pld = (PerfLineDoc) getDoc();
           
            pld.setAggPorts(al);
        }
	    // Base init runs whether or not a port is set.
	    super.myInit();
    }
    	
    //	set the graph data
	public void setGraphData(PerfGraphData pgd)
	{
            m_graphdata = pgd;
            m_port = pgd.getPort();
	}
	public PerfGraphData getGraphData()
	{
            if (m_graphdata == null)
            { 
		        // Created lazily from m_port, which must be set by then.
		        m_graphdata = new PerfGraphData(getType(), m_port.getSlot(), m_port.getPortNumber());
            }
            return m_graphdata;
	}
      

    //	update the panel from the doc
	public void setPanelFromDoc()
	{
	    super.setPanelFromDoc();
		PerfLineDoc pd = (PerfLineDoc)getDoc();
        // Series 0 is taken as transmit and series 1 as receive.
        m_tx = pd.getGraphData(0);
        m_rx = pd.getGraphData(1);
        m_portSpeed = pd.getPortSpeed();
		m_title = REPORT_TITLE[getType()];
		if( getContext().isSwitchChassisBased())
		{
		    if (m_port != null)
		    {
		        m_title = m_title +", Slot="+
			    m_port.getSlot().getSlotNumber()+",";
		    }
		    else
		    { // Embedded port
		        m_title = m_title +", Slot="+
			    m_gigePort.getSlotNumber()+",";
		    }
		}
		
        if (m_port != null)
        {
		    m_title = m_title +" Port="+
			    m_port.getPortNumber()+
			    " Port Speed="+
			    m_portSpeed+"G"+
			    " Ref rate="+m_refrate+" Secs";
		}
		else
		{
		    // Embedded ports are shown with a G- prefix, e.g. "Port=G-3" for GigE port 3.
		    m_title = m_title +" Port=G-"+
			    m_gigePort.getPortNumber()+
			    " Port Speed="+ m_portSpeed+"G"+
			    " Ref rate="+m_refrate+" Secs";
		}

		setToolTipText(getTip());
		repaint();
	}

	public void drawGraph(Graphics g, int x, int y,
	              int h, int w)
	{
	
		paintXYCoordinates(g, x, y);
		g.drawString(m_title, x + 60, y + 10);
		// The Tx legend sits at x+60 and the Rx legend at x+200, each a 60-pixel bar under its
		// label; the trunk label starts at x+310.
		if(showTx)
		{
		paintLine(g, DARKBLUE, m_tx, x, y);
		g.fillRect(x + 60, y + 25, 60, 4);
		g.setColor(Color.black);
		g.drawString("Transmitted (Bytes/sec)", x + 60, y + 20);
		}

		if(showRx)
		{
		paintLine(g, LETTUCEGREEN, m_rx, x, y);
		g.fillRect(x + 200, y + 25, 60, 4);
		g.setColor(Color.black);
		g.drawString("Received (Bytes/sec)", x + 200, y + 20);

		// A trunk label wider than the panel width minus 310 and longer than 128 characters is
		// split after character 128, and the rest is drawn lower and further right.
		if (g.getFontMetrics().stringWidth(m_trunk) > getWidth() - 310 && m_trunk.length() > 128)
        {
            g.drawString(m_trunk.substring(0,128), x+310, y+20);
            g.drawString(m_trunk.substring(128), x+380, y+30);
        }
	    else
        {
	        g.drawString(m_trunk, x+310, y+20);
        }
		}
		else
		{
			// With Rx hidden, the second trunk line is drawn at y+40 rather than y+30; otherwise
			// the layout matches the branch above.
			if (g.getFontMetrics().stringWidth(m_trunk) > getWidth() - 310 && m_trunk.length() > 128)
			{
				g.drawString(m_trunk.substring(0,128), x+310, y+20);
				g.drawString(m_trunk.substring(128), x+380, y+40);
			}
			else
			{
				g.drawString(m_trunk, x+310, y+20);
			}
		}
	}
	
    public void actionPerformed(ActionEvent e)
    {
        // Commands are the menu item labels, so renaming an item in buildPopup means changing
        // these strings too; any other command, or a null one, goes to the base class.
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
            super.actionPerformed(e);
    }


	public String getTip()
	{
		String tip = null, tx = null, rx = null;
		int size = m_tx.size();
		if (size ==  0)
			return null;
		// Both values are read at index size-1, where size is taken from the Tx series.
		tx = PerfMonUtil.convertDoubleToStrInBytes((Double)m_tx.get(size -1));
		rx = PerfMonUtil.convertDoubleToStrInBytes((Double)m_rx.get(size -1));
		tip = "Tx=" + tx + ",Rx=" + rx;
		return tip;
	}
}
