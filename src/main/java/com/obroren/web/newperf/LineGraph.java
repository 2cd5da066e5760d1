/*
 * Draws two-hour line graphs of performance samples on a fixed 600 by 400 panel. setRefRate sizes
 * the document's point buffer to cover that window, and paintXYCoordinates draws axes with minute
 * ticks and log-scale labels. paintLine plots a series using the same margins, so the lines sit on
 * those axes.
 */
package com.obroren.web.newperf;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.util.ArrayList;

/*===============================================================
 * LineGraph
 *===============================================================
 */
public abstract class LineGraph extends PerfPanel
{
    /**
     * Width of the time window in seconds: 7200, or two hours.
     */
    private static final int GRAPH_DURATION = (60*60*2);

   public LineGraph()
   {
        setGraphSize();
   }

   public void myInit() throws Exception
   {
 	super.myInit();
   }

   public void setRefRate( int rate )
   {
	super.setRefRate( rate );
	Debug.print("rate = " + rate);
	PerfLineDoc pd = (PerfLineDoc)getDoc();
	if (pd != null ) {
	    // Keeps one point per refresh across the window, so a 5-second rate keeps 1440 points; the
	    // rate must be positive, since zero would divide by zero here.
	    pd.setMaxPoint( GRAPH_DURATION/rate );
	}
   }

   public void paintXYCoordinates(Graphics g, int x0, int y0)
   {
       int h = getHeight();
       int w = getWidth();

       // paint the x and y axis
       int h0 = 30;
       int w0 = 40;

       // the font needs to be set. The coordinates should be printed
       // along with the outline. 
       g.setFont( new Font ("Ariel", Font.BOLD, 9) );
       g.setColor( Color.black );
       g.drawLine( x0+w0, y0+h0-5, x0+w0, y0+h-h0 );// y axis .. vertical
       g.drawLine( x0+w0, y0+h-h0, x0+w-w0+5, y0+h-h0 );// x axis .. horizontal

       int maxX = 12;// 12 intervals of 10 minutes, i.e. ticks at 0, 10, ..., 120
       for (int i=0; i<=maxX; i++) {
           // Ticks split the space between the 40-pixel side margins into 12 equal steps; on a
           // 600-pixel panel, tick i sits at 40 + i*520/12.
           int x = w0 + i * (w-w0-w0) / maxX;
           g.drawLine( x0+x, y0+(h-h0), x0+x, y0+(h-h0)+3 );
           g.drawString( Integer.toString(i*10), x0+x, y0+h-h0+13);
       }
       g.drawString( "Time in Minutes", x0+w0, y0+h-h0+23);

      
       int maxY = LOG_SCALE.length;
       for (int i=0; i<maxY; i++) {
           int y = h - h0 - i * (h-h0-h0)/(maxY-1);
           String yString = LOG_SCALE[i];
           int wid = g.getFontMetrics().stringWidth(yString);
           g.drawLine( x0+(w0-2), y0+y, x0+w0, y0+y );
           g.drawString( yString, x0+(w0-wid-2), y0+y );
       }
   }

   public void paintLine(Graphics g, Color lineColor, ArrayList data, int x0, int y0)
   {
       int h = getHeight();
       int w = getWidth();

       // paint the x and y axis
       int h0 = 30;
       int w0 = 40;

       g.setColor( lineColor );
       int maxY = LOG_SCALE.length;
       int size = data.size();
       for (int i=1; i<size; i++) {
           Double f = (Double)data.get(i-1);
           double fValue = Math.max( f.doubleValue(), 1.0 );
           // Multiplying the natural log by 0.4342944819 gives the base-10 log, and values below 1
           // are raised to 1, so each power of ten climbs one Y-label spacing above the bottom
           // axis.
           int y1 = (int) ( h - h0 - 0.4342944819*Math.log(fValue)*(h-h0-h0) / (maxY-1) );
           // Sample i lies i*m_refrate seconds into the window; with a 5-second rate on a
           // 600-pixel panel, sample 720 lands at 40 + 3600*520/7200 = 300, the 60-minute tick.
           int x1 = w0 + (i-1) * m_refrate * (w-w0-w0) / GRAPH_DURATION;
           f = (Double)data.get(i);
           fValue = Math.max( f.doubleValue(), 1.0 );
           int y2 = (int) ( h - h0 - 0.4342944819*Math.log(fValue)*(h-h0-h0)/(maxY-1) );
           int x2 = w0 + i * m_refrate * (w-w0-w0) / GRAPH_DURATION;         
           g.drawLine( x0+x1, y0+y1, x0+x2, y0+y2 );
           Debug.print("drawline x= " + x1 + " y= " + y1 + " x2=" +x2 + " y2=" + y2);
       }

   }

   public void drawGraph(Graphics g, int x, int y, int h, int w, int mouseX)
   {
	drawGraph(g, x, y, h, w);
   }

   protected void setGraphSize() 
   {
	setSize(600,400);
	setPreferredSize( new Dimension(601,401) );
   }

   
}// class
