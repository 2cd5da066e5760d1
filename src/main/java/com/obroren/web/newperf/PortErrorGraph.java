/*
 * Draws a line graph of CRC errors per second for one port, or for the trunk it belongs to.
 * setGraphData supplies the port. myInit then builds the data query and the list of ports to
 * aggregate before the base init runs. setPanelFromDoc pulls the CRC series and builds the title,
 * and drawGraph paints the line, legend and trunk label. Until setGraphData runs, m_port is null,
 * and myInit and setPanelFromDoc skip their port-specific steps.
 */
package com.obroren.web.newperf;

import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.trunk.TrunkGroup;

import java.awt.Color;
import java.awt.Graphics;
import java.util.ArrayList;
import java.util.HashMap;

public class PortErrorGraph extends LineGraph
{
	private Port m_port;
    private String m_trunk = "";
	protected ArrayList m_crc = new ArrayList();
	
    // init method
    public void myInit()
        throws Exception
    {
        HashMap trunkData, fTrunkData = null;
        if ( m_port != null)
        {
	        PerfClient pc = (PerfClient)getDocClient();
	        pc.setRefNeeded(false);
	        PerfContext context = getContext();
			SwitchData swData = context.getSwitchData();   
			// The trunking map is keyed by Port, so a hit below means the port is itself a key of
			// a trunk group.
			trunkData = swData.getTrunkingInfo(false);

			// Fabric trunk groups, keyed by trunk area id, are looked up only when AG is not
			// enabled; otherwise fTrunkData stays null and that branch is skipped.
			if ( ! AdvSwitchFactory.getInstance().getSwitch(false).isAGEnabled() )
			{
			    fTrunkData = swData.getFTrunkingInfo();
			}
			
			String query = QUERY_STRING[getType()] + ",portlist=";
	    	ArrayList al = null;
	    	if ((trunkData.get(m_port)) != null)
	    	{
	    		PerfTrunkData ptd = (PerfTrunkData)trunkData.get(m_port);
	    		// Trunks use the fixed 0/9999 port list, and the doc aggregates over the member
	    		// ports instead.
	    		query = query + "0/9999";
	    		al = ptd.getMemberPorts();
	    		m_trunk = ptd.toString();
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
		    	// A single port queries its own slot/port, e.g. slot 2 port 5 appends
		    	// ",portlist=2/5" to QUERY_STRING[type], and it aggregates only itself.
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
	    // Runs even when no port is set.
	    super.myInit();
    }
    	
	// set the graph data
	public void setGraphData(PerfGraphData pgd)
	{
            m_graphdata = pgd;
            m_port = pgd.getPort();
    }

    public PerfGraphData getGraphData()
    {
        if (m_graphdata == null)
        { 
		    // Built lazily from m_port, so the port must be set by then.
		    m_graphdata = new PerfGraphData(getType(), m_port.getSlot(), m_port.getPortNumber());
        }
        return m_graphdata;
    }
    
    // update the panel from the doc
	public void setPanelFromDoc()
	{
		super.setPanelFromDoc();
		if ( m_port != null)
		{
			PerfLineDoc pd = (PerfLineDoc)getDoc();
			// Series index 2 of the doc's graph data is read as the CRC values.
			m_crc = pd.getGraphData(2);
			m_title = REPORT_TITLE[getType()];
			if(getContext().isSwitchChassisBased())
				m_title =  m_title + ",Slot=" +
				m_port.getSlot().getSlotNumber() +
					",";
			m_title = m_title +" Port= "+
			m_port.getPortNumber()+
			" Ref rate="+m_refrate+" Secs";
	
			setToolTipText(getTip());
			repaint();
		}
	}

	public void drawGraph(Graphics g, int x, int y,
	              int h, int w)
	{
	
		paintXYCoordinates(g, x, y);
	
		g.drawString(m_title, x + 60, y + 10);
		
		paintLine(g, RED, m_crc, x, y);
		g.fillRect((x + 60), ( y + 25), 60, 4);
		g.setColor(Color.black);
		g.drawString("CRC Errors(Frames/sec)", (x + 60), ( y + 20));
		// The split happens only when the label is wider than the panel width minus 180 and is not
		// empty; the first line is all but the last character, and the second line holds that last
		// character.
		if (g.getFontMetrics().stringWidth(m_trunk) > getWidth() - 180 && m_trunk.length() > 0)
        {
            // Two line display for trunk members
            int len  = m_trunk.length();
            g.drawString(m_trunk.substring(0, len-1), (x + 180), ( y + 20));
            g.drawString(m_trunk.substring(len-1), (x + 250), ( y + 30));
        }
        else
        {
			g.drawString(m_trunk, (x + 180), ( y + 20));
        }
	}

    public String getTip()
    {
    	String tip = null, crc = null;
    	int size = m_crc.size();
    	if (size ==  0)
    		return null;
    	// The tooltip shows only the newest sample, the last in the series; an empty series gives
    	// no tooltip.
    	crc = PerfMonUtil.convertDoubleToStr((Double)m_crc.get(size -1));
    	tip = "CRC=" + crc;
		return tip;
	}
}
