/*
 * Draws a horizontal bar chart of SCSI and IP frame percentages per port, in one full-screen form
 * and one paged print form. `myInit` points the document client at the graph type's data,
 * reference and delete queries for the port list. `setPanelFromDoc` copies per-port values from
 * the snapshot document into the eight lists, then resizes and repaints. Each `drawGraph` draws
 * the axes, legend, port labels and 0–100% ticks. It then draws, for each port, a purple SCSI bar
 * above a dark blue IP bar, each crossed by three dark green markers for low, high and average.
 */
package com.obroren.web.newperf;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.util.ArrayList;

public class ScsiIpGraph extends SnapShotGraph {

    /**
     * Per-port fractions aligned by index with `m_portStr`; a value of 1.0 spans the full plot
     * width (`w-w0-w1`), and NaN draws a zero-width bar.
     */
    private ArrayList m_scsiPercent;
    private ArrayList m_ipPercent;
	/**
	 * Low, high and average marker positions on the same 0–1 scale; the SCSI lists come from
	 * document row 3 and the IP lists from row 4.
	 */
	private ArrayList m_scsiPercentLow;
	private ArrayList m_scsiPercentHigh;
	private ArrayList m_scsiPercentAverage;
	private ArrayList m_ipPercentLow;
	private ArrayList m_ipPercentHigh;
	private ArrayList m_ipPercentAverage;


    // ScsiIpGraph
    public ScsiIpGraph() {

	    // Empty lists make `drawGraph` stop after the axes and labels until `setPanelFromDoc`
	    // supplies data.
	    super();
	m_scsiPercent = new ArrayList();
	m_ipPercent = new ArrayList();
	m_scsiPercentHigh = new ArrayList();
	m_scsiPercentLow = new ArrayList();
	m_scsiPercentAverage = new ArrayList();
	m_ipPercentHigh = new ArrayList();
	m_ipPercentLow = new ArrayList();
	m_ipPercentAverage = new ArrayList();
    }


    // myInit
    public void myInit ()
		throws Exception {

	// Configures the client with the port list and the three queries for this graph type, each
	// ending in ",portlist=".
	ScsiIpClient pc = (ScsiIpClient)getDocClient();
	pc.setQueryPorts(m_graphdata.getPortList());
        pc.setRefNeeded(true);
	String query = QUERY_STRING[getType()] + ",portlist=";
	pc.setGetDataQuery(query);
	query = GETREF_QUERY[getType()] + ",portlist=";
	pc.setGetRefQuery(query);
	query = DELREF_QUERY[getType()] + ",portlist=";
	pc.setDelRefQuery(query);
	// The base initialization runs only after the client holds the ports and queries.
	super.myInit();
    }


    // drawGraph
    public void drawGraph ( Graphics g , int left , int top , 
	    int areaHeight , int areaWidth ) {

	int    h = getHeight();
	int    w = getWidth();
	// `h0` is the top and bottom margin and `w1` the right margin; `w0` (set below) is the left
	// margin, sized to a sample port label plus 5 pixels.
	int    h0 = 30, w0, w1 = 30;

	g.setFont(new Font("Ariel", Font.BOLD,10));
	g.setColor(Color.black);
	int fontH = g.getFontMetrics().getAscent();;
	w0 = g.getFontMetrics().stringWidth("S10,P15") + 5;
	// The Y axis starts 5 pixels above the plot and the X axis overshoots the right margin by 5
	// pixels.
	g.drawLine(left+w0,top+h0-5,left+w0,top+h-h0);
	g.drawLine(left+w0,top+h-h0,left+w-w1+5,top+h-h0);
	g.drawString(m_title,left+w0+5,top+15);

	g.drawString("SCSI",left+350,top+15);
	g.drawString("IP",left+400,top+15);

	g.setColor(PURPLE);
	g.fillRect(left+350,top+20,20,5);
	g.setColor(DARKBLUE);
	g.fillRect(left+400,top+20,20,5);
	g.setColor(Color.black);

	int size = m_portStr.size();
	// Draw port labels
	int x,y;
	for (int i=0;i<size; i++) {
	    // Rows share the plot height evenly, e.g. `h`=330, `h0`=30 and 3 ports give rows 90 pixels
	    // apart, starting at y=30.
	    y = h0 + i * (h-h0-h0) / size;
	    g.drawString((String)m_portStr.get(i),left+2,top+y+fontH );
	}

	// Draw X labels
	String xString;
	for (int i=0;i<=100;i+=10) {
	    // Ticks are at every 10%, e.g. `w`=500, `w0`=60, `w1`=30 puts 50% at x=60+50*410/100=265.
	    x = w0 + i * (w-w0-w1) / 100;
	    xString = String.valueOf(i);
	    if (i==100)
		xString+="%";
	    g.getFontMetrics().stringWidth(xString);
	    g.drawLine(left+x,top+h-h0,left+x,top+h-h0+2);
	    g.drawString(xString,left+x,top+h-h0+10);
	}

	// Draw graph
	size = m_scsiPercent.size();
	// With no data, only the frame, legend and labels are drawn.
	if (size==0)
	     return;
	Debug.print("size = " + size);
	// Each row stacks two bars, so the bar height follows the font ascent but is capped at 12
	// pixels.
	int barheight = fontH;

	// The top gap inside each row is 20% of the row height, e.g. (270*2)/3/10 = 18 for a 90-pixel
	// row.
	int m0 = ((h-h0-h0) * 2) / size / 10;
	
	if (barheight > 12)
	   barheight = 12;

	Debug.print("barheight = " + barheight);

	// Markers are 25% taller than the bar, e.g. 12 gives 15, overhanging by (15-12)/2 = 1 pixel
	// above the bar.
	int lineheight = (int)(barheight * 1.25); 

	int barwidth;
	for (int i=0;i<size; i++) {
	    // All eight lists are read at index `i`, so each must hold at least as many entries as
	    // `m_scsiPercent`.
	    Double scsiPercent = (Double)m_scsiPercent.get(i);
	    Double ipPercent = (Double)m_ipPercent.get(i);
            y = h0 + i * (h-h0-h0) / size;
	    Debug.print("scsi = " + scsiPercent);
	    barwidth=0;
	    // NaN leaves `barwidth` at 0 so nothing is filled; the same is done for IP below.
	    if (!scsiPercent.isNaN()) {
	        barwidth = (int)(scsiPercent.doubleValue() * (w-w0-w1) );
	    }
            g.setColor(PURPLE);
	    g.fillRect(left+w0,top+y+m0,barwidth,barheight);

	    barwidth=0;
	    if (!ipPercent.isNaN()) {
	        barwidth = (int)(ipPercent.doubleValue() * (w-w0-w1) );
	    }
            g.setColor(DARKBLUE);
	    // The IP bar sits directly beneath the SCSI bar, `barheight` lower.
	    g.fillRect(left+w0,top+y+m0+barheight, barwidth,barheight);

	    g.setColor(DARKGREEN);

	    int y1,y2,x1,x2,width;
	     // The markers are centred vertically on the SCSI bar by shifting up half the extra line
	     // height.
	     y1 = top + y + m0 - (lineheight-barheight)/2;
	     y2 = y1 + lineheight;
    
	     // Each of low, high and average becomes a vertical line at that fraction of the plot
	     // width.
	     Double flow = (Double)m_scsiPercentLow.get(i);
	     width = (int)(flow.doubleValue() * (w-w0-w1));
    
	     x1 = x2 = left+w0 + width;
	     g.drawLine(x1, y1, x2, y2);
    
	     Double fhigh = (Double)m_scsiPercentHigh.get(i);
	     width = (int)(fhigh.doubleValue() * (w-w0-w1));
    
	     x1 = x2 = left+w0 + width;
	     g.drawLine(x1, y1, x2, y2);
    
	     Double faverage = (Double)m_scsiPercentAverage.get(i);
	     width = (int)(faverage.doubleValue() * (w-w0-w1));

	     x1 = x2 = left+w0 + width;
	     g.drawLine(x1, y1, x2, y2);

	     // Same marker layout for the IP bar, offset down by one `barheight`.
	     y1 = top + y + m0 + barheight - (lineheight-barheight)/2;
	     y2 = y1 + lineheight;
    
             flow = (Double)m_ipPercentLow.get(i);
	     width = (int)(flow.doubleValue() * (w-w0-w1));
    
	     x1 = x2 = left+w0 + width;
	     g.drawLine(x1, y1, x2, y2);
    
	     fhigh = (Double)m_ipPercentHigh.get(i);
	     width = (int)(fhigh.doubleValue() * (w-w0-w1));
    
	     x1 = x2 = left+w0 + width;
	     g.drawLine(x1, y1, x2, y2);
    
	     faverage = (Double)m_ipPercentAverage.get(i);
	     width = (int)(faverage.doubleValue() * (w-w0-w1));

	     x1 = x2 = left+w0 + width;
	     g.drawLine(x1, y1, x2, y2);
	}
    }

    // drawGraph
    public void drawGraph ( Graphics g , int left , int top ,
            int areaHeight , int areaWidth , int pageIndex ) {
 
        // Print form: draws only the ports on page `pageIndex`, `portsPerPageForPrint` at a time,
        // with the X axis moved up under the last row of the page.
        int    h = getHeight();
        int    w = getWidth();
        int    h0 = 30, w0, w1 = 30;

	int size = m_portStr.size();

        g.setFont(new Font("Ariel", Font.BOLD,10));
        g.setColor(Color.black);
        int fontH = g.getFontMetrics().getAscent();;
        w0 = g.getFontMetrics().stringWidth("S10,P15") + 5;
	
	// The axis sits one row below the page's last row, e.g. 10 per page, 30 ports and a 270-pixel
	// plot give 30+11*270/30 = 129. With fewer ports than a page holds, it falls back to the
	// bottom margin.
	int originY = h0 + (portsPerPageForPrint + 1) * (h-h0-h0) / size;
	if (size < portsPerPageForPrint) {
	     originY = h-h0;
	}
	
        g.drawLine(left+w0,top+h0-5,left+w0,top+originY);
        g.drawLine(left+w0,top+originY,left+w-w1+5,top+originY);
        g.drawString(m_title,left+w0+5,top+15);
 
        g.drawString("SCSI",left+350,top+15);
        g.drawString("IP",left+400,top+15);
 
        g.setColor(PURPLE);
        g.fillRect(left+350,top+20,20,5);
        g.setColor(DARKBLUE);
        g.fillRect(left+400,top+20,20,5);
        g.setColor(Color.black);

        // Draw port labels
        int x,y;
        // The first port on this page, e.g. page 2 at 10 per page starts at port 20.
        int i0 = pageIndex * portsPerPageForPrint;
        for (int i=i0;i<i0+portsPerPageForPrint && i<size; i++) {
            // Rows are offset from the page start but spaced by the total port count, keeping
            // on-screen row spacing.
            y = h0 + (i-i0) * (h-h0-h0) / size;
            g.drawString((String)m_portStr.get(i),left+2,top+y+fontH );
        }
 
        // Draw X labels
        String xString;
        for (int i=0;i<=100;i+=10) {
            x = w0 + i * (w-w0-w1) / 100;
            xString = String.valueOf(i);
            if (i==100)
                xString+="%";
            g.getFontMetrics().stringWidth(xString);
            g.drawLine(left+x,top+originY,left+x,top+originY+2);
            g.drawString(xString,left+x,top+originY+10);
        }
 
        // Draw graph
        size = m_scsiPercent.size();
        if (size==0)
             return;
        Debug.print("size = " + size);
        // Bar height is 30% of a row, capped at 12, e.g. a 90-pixel row gives 270*6/6/10 = 27, so
        // 12.
        int barheight = ((h-h0-h0) * 6 / (size*2))/10; 

	int m0 = ((h-h0-h0) * 2) / size / 10;
        if (barheight > 12)
           barheight = 12;
 
        Debug.print("barheight = " + barheight);
 
        int lineheight = (int)(barheight * 1.25);
 
        int barwidth;
        // Covers the same page range as the labels, stopping early on the last partial page.
        for (int i=i0;i<i0+portsPerPageForPrint && i<size; i++) {
            Double scsiPercent = (Double)m_scsiPercent.get(i);
            Double ipPercent = (Double)m_ipPercent.get(i);
            y = h0 + (i-i0) * (h-h0-h0) / size;
            Debug.print("scsi = " + scsiPercent);
            barwidth=0;
            if (!scsiPercent.isNaN()) {
                barwidth = (int)(scsiPercent.doubleValue() * (w-w0-w1) );
            }
            g.setColor(PURPLE);
            g.fillRect(left+w0,top+y+m0,barwidth,barheight);
 
            barwidth=0;
            if (!ipPercent.isNaN()) {
                barwidth = (int)(ipPercent.doubleValue() * (w-w0-w1) );
            }
            g.setColor(DARKBLUE);
            g.fillRect(left+w0,top+y+m0+barheight,barwidth,barheight);
 
            g.setColor(DARKGREEN);
 
            int y1,y2,x1,x2,width;
             y1 = top + y + m0 - (lineheight-barheight)/2;
             y2 = y1 + lineheight;
    
             Double flow = (Double)m_scsiPercentLow.get(i);
             width = (int)(flow.doubleValue() * (w-w0-w1));
    
             x1 = x2 = left+w0 + width;
             g.drawLine(x1, y1, x2, y2);
    
             Double fhigh = (Double)m_scsiPercentHigh.get(i);
             width = (int)(fhigh.doubleValue() * (w-w0-w1));
    
             x1 = x2 = left+w0 + width;
             g.drawLine(x1, y1, x2, y2);
    
             Double faverage = (Double)m_scsiPercentAverage.get(i);
             width = (int)(faverage.doubleValue() * (w-w0-w1));
 
             x1 = x2 = left+w0 + width;
             g.drawLine(x1, y1, x2, y2);
  
             y1 = top + y + m0 + barheight - (lineheight-barheight)/2;
             y2 = y1 + lineheight;
    
             flow = (Double)m_ipPercentLow.get(i);
             width = (int)(flow.doubleValue() * (w-w0-w1));
    
             x1 = x2 = left+w0 + width;
             g.drawLine(x1, y1, x2, y2);
    
             fhigh = (Double)m_ipPercentHigh.get(i);
             width = (int)(fhigh.doubleValue() * (w-w0-w1));
    
             x1 = x2 = left+w0 + width;
             g.drawLine(x1, y1, x2, y2);
    
             faverage = (Double)m_ipPercentAverage.get(i);
             width = (int)(faverage.doubleValue() * (w-w0-w1));
 
             x1 = x2 = left+w0 + width;
             g.drawLine(x1, y1, x2, y2);
        }
    }

    public void setPanelFromDoc() {
	// The base class is updated first; the lists and title below are then replaced from the same
	// document.
	super.setPanelFromDoc();
	PerfSnapshotDoc pd = (PerfSnapshotDoc)getDoc();
	m_scsiPercent = pd.getScsiPercent();
	m_ipPercent = pd.getIpPercent();
	m_scsiPercentLow = pd.getPortGraphDataLow(3);
	m_scsiPercentHigh = pd.getPortGraphDataHigh(3);
	m_scsiPercentAverage = pd.getPortGraphDataAverage(3);
	
        m_ipPercentLow = pd.getPortGraphDataLow(4);
        m_ipPercentHigh = pd.getPortGraphDataHigh(4);
        m_ipPercentAverage = pd.getPortGraphDataAverage(4);
	m_portStr = pd.getPortString();
	// The title combines the graph type's report title with the refresh rate in seconds.
	m_title = REPORT_TITLE[getType()] + "(Frames) Ref rate=" + m_refrate + " Secs";
	// The size is recomputed before `repaint`, so the next `drawGraph` uses the new data and
	// dimensions.
	setGraphSize();
	repaint();
    }
}
