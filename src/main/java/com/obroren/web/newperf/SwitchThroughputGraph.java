/*
 * Draws a horizontal bar chart of per-port throughput: one row per entry of the inherited
 * m_portStr list, a blue bar for the current value, and green tick marks for the low, high and
 * average values. Subclasses supply the x-axis labels, the value-to-pixel bar width and each row's
 * value label. One drawGraph overload lays out every row on screen; the other draws one printed
 * page of portsPerPageForPrint rows. Rows for expanded slots are SlotNodeView components that are
 * added as children and positioned during painting.
 */
package com.obroren.web.newperf;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.util.ArrayList;

public abstract class SwitchThroughputGraph extends SnapShotGraph{
	
	protected ArrayList m_portSpeed;
	/**
	 * The four value lists are parallel: index i in each belongs to row i, and drawing reads all
	 * four for every index below m_thruput's size.
	 */
	protected ArrayList m_thruput = new ArrayList();
	protected ArrayList m_thruputLow = new ArrayList();
	protected ArrayList m_thruputHigh = new ArrayList();
	protected ArrayList m_thruputAverage = new ArrayList();
	protected ArrayList m_slotportStr;
	/**
	 * The axis has MAX_X intervals and MAX_X+1 ticks, so getXCoord must return at least that many
	 * labels.
	 */
	private final static int MAX_X = 10;
	private	static final String PORTSTR = "S10,P15 "; // widest slot/port label, used to size the label column
	private static final String THRUPUTSTR = "999.9M-2G"; // widest throughput label, used to size the value column
	
	public void myInit() throws Exception {
		PerfClient pc = (PerfClient)getDocClient();
		String query = QUERY_STRING[getType()] + ",portlist=0/9999";
		// The port-list query is set on the client before the base initialization runs.
		pc.setGetDataQuery(query);
		super.myInit();
	}
	
	// prepare string for X axis
	protected abstract String[] getXCoord();
	// calculate the length of the bar
    protected abstract int getBarWidth(Double value, int maxWidth);
    // return the value label for row i
    protected abstract String getYString(int i); 
	
    public SwitchThroughputGraph(){
    	super();
	}
    
	public void drawGraph(Graphics g, int x0, int y0, int hh, int ww){
		// Removes the slot views added by the previous paint before they are added again.
		cleanDisplayedSlotViews();
		int h = getHeight();
		int w = getWidth();
		int h0 = 30; //initial height
		int w1 = 80; //A space on the right
		g.setFont(new Font("Ariel", Font.BOLD, 10));
		int fontH = g.getFontMetrics().getAscent();
		g.setColor(Color.black);
		int pWidth = g.getFontMetrics().stringWidth(PORTSTR);
		int tWidth = g.getFontMetrics().stringWidth(THRUPUTSTR);
		// Width of the label column: slot/port label, value label and a 5 px gap. Bars start at
		// x0+w0.
		int w0 = pWidth+tWidth+5;
		// print the title
		g.drawString(m_title,x0+w0+10,y0+15);
		// draw vertical line
		g.drawLine(x0+w0,y0+h0-5,x0+w0,y0+h-h0);
		// draw horizontal line
		g.drawLine(x0+w0,y0+h-h0,x0+w-w1+5,y0+h-h0);
		int size = m_portStr.size();
		for( int i = 0; i < size; i++ ){
			// Row pitch is the area between the two margins divided by the row count, e.g. h=330,
			// h0=30 and 10 rows give rows 27 px apart starting at 30.
			int y = h0+i*(h-h0-h0)/size;
			
			//If there is an expanded slot, call the view object from the arraylist m_portstr
			if (m_portStr.get(i) instanceof SlotNodeView)
			{
				SlotNodeView slotView = (SlotNodeView)m_portStr.get(i);
				SlotExpandStatusModel slotModel = slotView.getSlotStatusModel();
				g.drawString("Slot " + slotModel.getSlot().getSlotNumber(), x0+2, y0 + y +fontH);
				add(slotView);
				displayedSlotViews.add(slotView);
				slotView.setBounds(x0 + 45, y0 + y, 30, fontH);
			} else {
				g.drawString((String)m_portStr.get(i),x0+2,y0+y+fontH);
			}
		} // each (slot/port num)
		String[] xcoord = getXCoord(); 
		int MAX_X_AXIS = MAX_X;
		// A chassis-based throughput-utilisation graph uses 12 intervals, so getXCoord must then
		// return 13 labels.
		if (getContext().getSwitchData().isSwitchChassisBased())
			if (this instanceof SwitchThroughputUtilGraph)
				MAX_X_AXIS = 12;
		for( int i = 0; i <= MAX_X_AXIS; i++ ){
			// Example: w=500, w0=100 and w1=80 leave 320 px, so a tick every 32 px.
			int x = w0+i*(w-w0-w1)/MAX_X_AXIS;
			g.drawLine(x0+x,y0+h-h0,x0+x,y0+h-h0+2);
			g.drawString(xcoord[i],x0+x,y0+h-h0+10);
		}
		g.setColor(DARKBLUE);
		
		size = m_thruput.size();
		if( size > 0 ){
			int barheight = fontH;
			int m0 = (h-h0-h0)*2/size/10;
			
			// Bar height follows the font ascent and is capped at 12 px.
			if( barheight > 12) barheight = 12;
			Debug.print("size = "+size);
			// Marker lines are 25% taller than the bar and centred on it vertically.
			int lineheight = (int)(barheight*1.25);
			for( int i = 0; i<size; i++ ){
				Object f = m_thruput.get(i);
				int barwidth = getBarWidth((Double)f, w-w0-w1);
				int y = h0+i*(h-h0-h0)/size;
				g.setColor(Color.black);
				g.drawString(getYString(i),x0+pWidth+3,y0+y+fontH);
				g.setColor(DARKBLUE);
				g.fillRect(x0+w0,y0+y+2,barwidth,barheight);
				
				g.setColor(DARKGREEN);
				int y1 = y0+y+2 - (lineheight - barheight)/2;
				int y2 = y1 + lineheight;

				Double flow = (Double) m_thruputLow.get(i);
				
				int width = getBarWidth(flow, w-w0-w1); //width
				int x1 = x0+w0+width; //x position of the mark
				int x2 = x1;
				g.drawLine(x1,y1,x2,y2);
				
				Double fhigh = (Double) m_thruputHigh.get(i);
				width = getBarWidth(fhigh, w-w0-w1); //width
				x1 = x0+w0+width;
				x2 = x1;
				g.drawLine(x1,y1,x2,y2);
				
				Double faverage = (Double) m_thruputAverage.get(i);
				width = getBarWidth(faverage, w-w0-w1); //width
				x1 = x0+w0+width;
				x2 = x1;
				g.drawLine(x1,y1,x2,y2);
				
			}
		} // if size > 0
	}
	
	/**
	 * Print layout: page is zero-based and covers rows page*portsPerPageForPrint up to, but not
	 * including, the next page's first row.
	 */
	public void drawGraph(Graphics g, int x0, int y0, int hh, int ww, int page){
		cleanDisplayedSlotViews();
		int h = getHeight();
		if(h>1070)
			h=h-12;
		int w = getWidth();
		int h0 = 30; //initial height
		int w1 = 80; //space on the right
		g.setFont(new Font("Ariel", Font.BOLD, 10));
		int fontH = g.getFontMetrics().getAscent();
		g.setColor(Color.black);
		int pWidth = g.getFontMetrics().stringWidth(PORTSTR);
        int tWidth = g.getFontMetrics().stringWidth(THRUPUTSTR);
        int w0 = pWidth+tWidth+5;
		// print the title
		g.drawString(m_title,x0+w0+10,y0+15);
		
		// 	print the column and row
		int size = m_portStr.size();
		// draw vertical line
		int originY = h0+(portsPerPageForPrint+1)*(h-h0-h0)/size;
		if (getContext().getSwitchData().isSwitchChassisBased()) {
	        // On a chassis-based switch with fewer rows than a page, the baseline moves to the
	        // bottom margin.
	        if (size < portsPerPageForPrint) {
	        	originY = h - h0;
	        }
		}
		g.drawLine(x0+w0,y0+h0-5,x0+w0,y0+originY);
		g.drawLine(x0+w0,y0+originY,x0+w-w1+5,y0+originY);
		int i0 = page*portsPerPageForPrint;
		for( int i = i0; i<i0+portsPerPageForPrint&&i<size; i++ ){
			// The pitch divides by the full list size, not by the rows per page, so printed rows
			// keep their on-screen spacing.
			int y = h0+(i-i0)*(h-h0-h0)/size;
			
			//If there is an expanded slot, call the view object from the array list m_portStr
			if (m_portStr.get(i) instanceof SlotNodeView)
			{
				SlotNodeView slotView = (SlotNodeView)m_portStr.get(i);
				SlotExpandStatusModel slotModel = slotView.getSlotStatusModel();
				g.drawString("Slot " + slotModel.getSlot().getSlotNumber(), x0+2, y0 + y +fontH);
				add(slotView);
				displayedSlotViews.add(slotView);
				slotView.setBounds(x0 + 45, y0 + y, 30, fontH);
			} else {
				g.drawString((String)m_portStr.get(i),x0+2,y0+y+fontH);
			}
		} // each (slot/port num)
		String[] xcoord = getXCoord();
		// Always uses MAX_X intervals here, so getXCoord needs only MAX_X+1 labels when printing.
		for( int i = 0; i <= MAX_X; i++ ){
			int x = w0+i*(w-w0-w1)/MAX_X;
			g.drawLine(x0+x,y0+originY,x0+x,y0+originY+2);
			g.drawString(xcoord[i],x0+x,y0+originY+10);
		}
		g.setColor(DARKBLUE);
		size = m_thruput.size();
		if( size > 0 ){
			// The bar is 60% of the row pitch and the marker height is taken before the 12 px cap.
			// Example: a 270 px area with 10 rows gives barheight 16 and lineheight 20, and the
			// bar is then capped to 12.
			int barheight = (h-h0-h0)*6/size/10; 
			// m0 is 20% of the pitch and pushes the bar down inside its row, e.g. 5 px for a 270
			// px area with 10 rows.
			int m0 = (h-h0-h0)*2/size/10;
			int lineheight = (int)(barheight*1.25);
			if( barheight > 12) barheight = 12;
			Debug.print("size = "+size);
            	for( int i = i0; i<i0+portsPerPageForPrint&&i<size; i++ ){	
            		Double f = (Double) m_thruput.get(i);
    				int barwidth = getBarWidth(f, w-w0-w1);
    				int y = h0+(i-i0)*(h-h0-h0)/size;
    				g.setColor(Color.black);
    				g.drawString(getYString(i),x0+pWidth+3,y0+y+fontH);

    				g.setColor(DARKBLUE);
    				g.fillRect(x0+w0,y0+y+m0,barwidth,barheight);
    				
    				g.setColor(DARKGREEN);
    				// The markers start half the height difference above the bar's top, so they
    				// stay centred on the capped bar.
    				int y1 = y0+y+m0-(lineheight - barheight)/2;
    				int y2 = y1 + lineheight;
    				// low
    				Double flow = (Double) m_thruputLow.get(i);
    				
    				int width = getBarWidth(flow, w-w0-w1); //width
    				int x1 = x0+w0+width;
    				int x2 = x1;
    				g.drawLine(x1,y1,x2,y2);
    				
    				// high
    				Double fhigh = (Double) m_thruputHigh.get(i);
    				width = getBarWidth(fhigh, w-w0-w1); //width
    				x1 = x0+w0+width;
    				x2 = x1;
    				g.drawLine(x1,y1,x2,y2);
    				
    				// average
    				Double faverage = (Double) m_thruputAverage.get(i);
    				width = getBarWidth(faverage, w-w0-w1); //width
    				x1 = x0+w0+width;
    				x2 = x1;
    				g.drawLine(x1,y1,x2,y2);		    					
            	}
		} // if size > 0
	}
}
