/*
 * Draws a horizontal bar chart of CRC error rates, one row per port or, on chassis-based switches,
 * one row per slot followed by that slot's ports when its status is 0. myInit asks the client for
 * every port. setPanelFromDoc then picks rows from the document into five parallel lists: labels,
 * current rate, low, high and average. The two drawGraph methods paint those lists either on
 * screen or for one printed page. Rows are matched by list index, and each bar scales 0 to 1000
 * frames/sec across the plot width, with three marker lines for low, high and average.
 */
package com.obroren.web.newperf;

import com.obroren.dm.Switch.Slot;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.util.ArrayList;

/**********************************************************************
 * This class display CRC error ports data on the Port Performance
 * Report page.
 *
 **********************************************************************/
public class PortsSnapshotErrorGraph extends SnapShotGraph
{
    /**
     * Current CRC rate per row as Double, kept parallel to m_portStr and to the low, high and
     * average lists; drawGraph reads all four with the same index.
     */
    private ArrayList m_crc = new ArrayList();
    private ArrayList m_crcLow = new ArrayList(); 
    private ArrayList m_crcHigh = new ArrayList(); 
    private ArrayList m_crcAverage = new ArrayList(); 

    /**
     * The query is set on the client before super.myInit() runs and covers every port, so
     * narrowing to chosen ports or slots happens later in setPanelFromDoc.
     */
    public void myInit()
    throws Exception
    {
        PerfClient pc = (PerfClient)getDocClient();
	pc.setRefNeeded(false);

        // query all ports
        String query = QUERY_STRING[getType()] +   ",portlist=" + "0/9999" ;         
        pc.setGetDataQuery(query);

        super.myInit();
    }

    /**
     * Screen painting lays out rows from the component's own height and width, not from hh and ww;
     * every m_portStr row is drawn with spacing (h-2*h0)/size, so h=600 and 10 rows give 54 pixels
     * per row.
     */
    public void drawGraph(Graphics g, int x0, int  y0, int hh, int ww)
    {
        cleanDisplayedSlotViews();

        int h=getHeight();
        int w=getWidth();

        //offseting
        int h0 = 30;
        int w1 = 30;
    
        //Font is set to set font height,
        //but may not have been set for the component at this moment.
        g.setFont(new Font("Ariel", Font.BOLD,10));
        int fontH = g.getFontMetrics().getAscent();

        g.setColor(Color.black);
        int pWidth = g.getFontMetrics().stringWidth("S10,P15");
        // The left margin is twice the width of a sample label, which leaves room for the row
        // labels before the y axis.
        int w0 = pWidth*2;
    
        //Draw legend.
        g.drawString(m_title,x0+60,y0+10);
        g.drawString("CRC Errors(Frames/sec)",x0+60,y0+20);
        g.setColor(RED);
        g.fillRect(x0+60,y0+23,60,4);

        g.setColor(Color.black);
        //Draw coordinates
        g.drawLine(x0+w0,y0+h0-5,x0+w0,y0+h-h0);
        g.drawLine(x0+w0,y0+h-h0,x0+w-w1+5,y0+h-h0);
        //x-axis label.
        g.drawString("Frames/sec", x0+w0, y0+h-h0+23);

        //Draw port string
        int size=m_portStr.size();
        for(int i=0;i<size;i++)
        {
            int y = h0+ i*(h-h0-h0)/size;
            // A slot row also carries a SlotNodeView component, which is added to this panel and
            // recorded in displayedSlotViews on each paint, and is placed to the right of its Slot
            // label at the row's top.
            if (m_portStr.get(i) instanceof SlotNodeView) {
                SlotNodeView slotView = (SlotNodeView) m_portStr.get(i);
                SlotExpandStatusModel slotModel = slotView.getSlotStatusModel();
                g.drawString("Slot " + slotModel.getSlot().getSlotNumber() , x0+2, y0+y+fontH);
                add(slotView);
                displayedSlotViews.add(slotView);
                slotView.setBounds(x0 + 45,
                                   y0 + y, 
                                   30, fontH);
            } else {
                g.drawString("     " + (String)m_portStr.get(i) , x0+2, y0+y+fontH);
            }
        }

        //Draw x label
        for(int i=0;i<=1000;i+=100)
        {
            // Tick values 0..1000 map linearly onto the plot width w-w0-w1; with a width of 400,
            // the 300 tick sits 120 pixels right of the axis.
            int x = w0+ i*(w-w0-w1)/1000; 
            String xString = String.valueOf(i);
            g.drawLine(x0+x,y0+h-h0,x0+x, y0+h-h0+2);
            g.drawString(xString,x0+x,y0+h-h0+10);
        }

        //Draw data bar.
        size=m_crc.size();
        if (size!=0)
        {
            Debug.print("size = "+size);
            // Bar height is 60% of a row's share and the top offset m0 is 20%: 540 pixels and 10
            // rows give 32, which is capped to 12 below, and m0 = 10.
            int barheight = ((h-h0-h0)*6/size)/10;
	    // to leave room for the line drawn for high/low
            int m0 = ((h-h0-h0)*2/size)/10;
            if (barheight>12) barheight=12;
            Debug.print("barheight = "+barheight);
            // Marker lines are 25% taller than the bar and centred on it, so a 12-pixel bar gets
            // 15-pixel lines that start 1 pixel above it.
            int lineheight = (int)(barheight*1.25);
            g.setFont(new Font("Ariel", Font.BOLD,10));
                for(int i=0;i<size;i++)
                {
                Double f = (Double)m_crc.get(i);
                // The rate is truncated to an int before scaling, so 250.9 frames/sec on a
                // 400-pixel plot gives 250*400/1000 = 100 pixels; bars above 1000 are held to the
                // full width.
                int barwidth = (int)(f.doubleValue())*(w-w0-w1)/1000;
                if (barwidth>w-w0-w1) barwidth= w-w0-w1;
                int y = h0 + i*(h-h0-h0)/size;
                    g.setColor(RED); 
                g.fillRect(x0+w0, y0+ y + m0, barwidth,barheight);
		    g.setColor(DARKGREEN);
		    // vertical marker lines for low, high and average
		    int y1 = y0 + y + m0 - (lineheight-barheight)/2;
		    int y2 = y1 + lineheight ;

		    // Low, high and average are read at the same index as the rate, so each of those lists
		    // must be at least as long as m_crc.
		    Double flow = (Double)m_crcLow.get(i);
		    int width = ((int)flow.doubleValue()) * (w-w0-w1)/1000;
		    int x1 = x0+w0+width ;
		    int x2 = x1;
		    g.drawLine( x1, y1, x2 , y2 );
			
                    Double fhigh = (Double)m_crcHigh.get(i);
                    width = ((int) fhigh.doubleValue() * (w-w0-w1)/1000);
		    x1 = x0+w0+width ;
		    x2 = x1;
		    g.drawLine( x1, y1, x2 , y2 );

                    Double faverage = (Double)m_crcAverage.get(i);
                    width = ((int) faverage.doubleValue() * (w-w0-w1)/1000);
		    x1 = x0+w0+width ;
		    x2 = x1;
		    g.drawLine( x1, y1, x2 , y2 );
                }
        }
	
    }

    /******************************************************
     * (x0, y0) is the starting corner; hh, ww is the bounding box
     * 
     ******************************************************/
public void drawGraph(Graphics g, int x0, int  y0, int hh, int ww,
		      int pi){
    // Print painting for page pi draws only that page's rows, but still spaces them by the total
    // row count; with 40 rows, 20 per page and pi=1, rows 20 to 39 go at offsets 0 to 19.
    Debug.print("print page pi ="+pi);
        cleanDisplayedSlotViews();

        int h=getHeight();
        if ( h > 1070 )
                h -= 12;
        int w=getWidth();

        //offseting
        int h0 = 30;
        int w1 = 30;
    
        int size = m_portStr.size();

        //Font is set to set font height,
        //but may not have been set for the component at this moment.
        g.setFont(new Font("Ariel", Font.BOLD,10));
        g.setColor(Color.black);
        int fontH = g.getFontMetrics().getAscent();

        int pWidth = g.getFontMetrics().stringWidth("S10,P15");
        int w0 = pWidth*2;
    
        //Draw legend.
        g.drawString(m_title,x0+60,y0+10);
        g.drawString("CRC Errors(Frames/sec)",x0+60,y0+20);
        g.setColor(RED);
        g.fillRect(x0+60,y0+23,60,4);

        g.setColor(Color.black);
	
        //Draw coordinates
        int originY = (size != 0) ? h0 + (portsPerPageForPrint+1)*(h-h0-h0)/size : h-h0;
        if(getContext().isSwitchChassisBased()  &&  size < portsPerPageForPrint)
            originY = h-h0;
        g.drawLine(x0+w0,y0+h0-5,x0+w0,y0+originY);
        g.drawLine(x0+w0, y0+originY, x0+w-w1+5, y0+originY);

        //Draw port string
        // pi is the current page index, starting from 0.
        int i0 = pi*portsPerPageForPrint;

        for(int i=i0;(i<i0+portsPerPageForPrint)&&(i<size);i++)
        {
            int y = h0+ (i-i0)*(h-h0-h0)/size;
            if (m_portStr.get(i) instanceof SlotNodeView) {
                SlotNodeView slotView = (SlotNodeView) m_portStr.get(i);
                SlotExpandStatusModel slotModel = slotView.getSlotStatusModel();
                g.drawString("Slot " + slotModel.getSlot().getSlotNumber(), x0+2, y0+y+fontH);
                add(slotView);
                displayedSlotViews.add(slotView);
                slotView.setBounds(x0 + 45, y0+y,
                                   30, fontH);
            } else {
                g.drawString("     " + (String)m_portStr.get(i) , x0+2, y0+y+fontH);
            }
        }

        // Draw x label
        for(int i=0;i<=1000;i+=100)
        {
            // 0 starts at w0 to w -w1
            int x = w0+ i*(w-w0-w1)/1000; 
            String xString = String.valueOf(i);
            g.drawLine(x0+x,y0+originY,x0+x,y0+originY+2);
            g.drawString(xString,x0+x,y0+originY+10);
        }

        // Draw data bar.
        if( size != 0 )
        {
            Debug.print("size = "+size);
            int barheight = ((h-h0-h0)*6/size)/10;
            //to leave room for the low/high/average lines
            int m0 = ((h-h0-h0)*2/size)/10;
            if (barheight>12) barheight=12;
            Debug.print("barheight = "+barheight);
            int lineheight = (int)(barheight*1.25);
            g.setFont(new Font("Ariel", Font.BOLD,10));
	    // This loop also stops at m_crc.size(), so labels beyond the rate list get no bars.
	    for(int i =i0 ;(i<i0+portsPerPageForPrint)  && (i<size) 
		    && (i<m_crc.size());i++)
		    {
			Double f = (Double)m_crc.get(i);
			int barwidth = ((int)(f.doubleValue()))*(w-w0-w1)/1000;
			if (barwidth>w-w0-w1) barwidth= w-w0-w1;
			int y = h0 + (i-i0)*(h-h0-h0)/size;
                    g.setColor(RED); 
		    g.fillRect(x0+w0, y0+ y + m0, barwidth,barheight);
		    g.setColor(DARKGREEN);
		   
		    // vertical marker lines for low, high and average
		    int y1 = y0+ y+ m0 -(lineheight-barheight)/2;
		    int y2 = y1 + lineheight ;

		    Double flow = (Double)m_crcLow.get(i);
		    int width = ((int)flow.doubleValue()) * (w-w0-w1)/1000;
		    int x1 = x0+w0+width ;
		    int x2 = x1;
		    g.drawLine( x1, y1, x2 , y2 );
			
                    Double fhigh = (Double)m_crcHigh.get(i);
                    width = ((int) fhigh.doubleValue() * (w-w0-w1)/1000);
		    x1 = x0+w0+width ;
		    x2 = x1;
		    g.drawLine( x1, y1, x2 , y2 );

                    Double faverage = (Double)m_crcAverage.get(i);
                    width = ((int) faverage.doubleValue() * (w-w0-w1)/1000);
		    x1 = x0+w0+width ;
		    x2 = x1;
		    g.drawLine( x1, y1, x2 , y2 );
                }
        }
}

   /**
    * Rebuilds the row lists from the current PerfSnapshotDoc and repaints. A user selection keeps
    * only the chosen ports, a switch that is not chassis-based shows one monitored slot's ports,
    * and a chassis-based switch gets a summary row per slot. Each branch assigns all five lists
    * together, which keeps their indexes aligned.
    */
   public void setPanelFromDoc()
   {

        super.setPanelFromDoc();
        PerfSnapshotDoc pd = (PerfSnapshotDoc)getDoc();
	
        /* Data of all ports is fetched and filtered here. */
        if ( ! isShowDefault() )
	{
            m_crc = filterDataToSelectedPortsOnly( pd.getGraphData(2));
	    m_crcLow   = filterDataToSelectedPortsOnly( pd.getPortGraphDataLow(2));
	    m_crcHigh  = filterDataToSelectedPortsOnly( pd.getPortGraphDataHigh(2) );
	    m_crcAverage  = filterDataToSelectedPortsOnly( pd.getPortGraphDataAverage(2));
            this.m_portStr = filterDataToSelectedPortsOnly(pd.getPortString());
	}
        /*for non-chassis switches*/
	else if (!getContext().isSwitchChassisBased()) {
            int nonLogicalPortSlotNum = 0;
            // With exactly two monitored slots and a negative number on the first, the second slot
            // is used; otherwise the first entry of the array is used.
            Slot [] slots = pd.getMonitoredSlots();
            /*skip a slot with an invalid (negative) number*/
            if(slots.length ==2 && slots[nonLogicalPortSlotNum].getSlotNumber() < 0)
                nonLogicalPortSlotNum = 1;

            m_crc = filterDataToSlot(slots[nonLogicalPortSlotNum], pd.getGraphData(2));
	    m_crcLow   = filterDataToSlot(slots[nonLogicalPortSlotNum], pd.getPortGraphDataLow(2));
	    m_crcHigh  = filterDataToSlot(slots[nonLogicalPortSlotNum], pd.getPortGraphDataHigh(2));
	    m_crcAverage  = filterDataToSlot(slots[nonLogicalPortSlotNum], pd.getPortGraphDataAverage(2)); 
            m_portStr = filterDataToSlot(slots[nonLogicalPortSlotNum], pd.getPortString());
	}
	else{
            /* chassis based switch: one row per slot, plus its ports when expanded */
            Slot [] slots = pd.getMonitoredSlots();			
            m_portStr = new ArrayList();
            m_crc = new ArrayList();
            m_crcLow =new ArrayList();
            m_crcHigh = new ArrayList();
            m_crcAverage = new ArrayList();
            for (   int i =0; i < slots.length; i++ ){
                Integer slotkey = new Integer(slots[i].getSlotNumber()); 
                SlotExpandStatusModel slotModel = null;
                // Slot models are cached by slot number, so a slot's status survives refreshes and
                // the listener is registered once per slot.
                if (slotModelMap.containsKey(slotkey)) {
                    slotModel = (SlotExpandStatusModel) slotModelMap.get(slotkey);
                } else {
                    slotModel = new SlotExpandStatusModel( slots[i] ,
					1 );
                    slotModel.addModelChangeListener(this);
                    slotModelMap.put(slotkey, slotModel);
                }
                m_portStr.add(new SlotNodeView( slotModel ));
                // The slot row takes the per-blade aggregate values, appended right after its
                // SlotNodeView so that all five lists stay aligned.
                m_crc.add(new Double(pd.getBladePerfData(slots[i], 2)));
                m_crcLow.add(new Double(pd.getBladeLowPerfData(slots[i], 2)));
                m_crcHigh.add(new Double(pd.getBladeHighPerfData(slots[i], 2)));
                m_crcAverage.add(new Double(pd.getBladeAveragePerfData(slots[i], 2)));
                // Status 0 appends the slot's port rows after its summary row, and each list is
                // filtered by the same slot to keep them aligned.
                if (slotModel.getSlotStatus() == 0)
                {
                    m_portStr.addAll(filterDataToSlot( slots[i], pd.getPortString()));
                    m_crc.addAll(filterDataToSlot( slots[i], pd.getGraphData(2)));
                    m_crcLow.addAll(filterDataToSlot( slots[i], pd.getPortGraphDataLow(2)));
                    m_crcHigh.addAll(filterDataToSlot( slots[i], pd.getPortGraphDataHigh(2)));
                    m_crcAverage.addAll(filterDataToSlot( slots[i], pd.getPortGraphDataAverage(2)));

                }
            }
	}

        m_title =REPORT_TITLE[getType()] + "  Ref rate="+ m_refrate +
                    " Secs";
        setGraphSize();
	repaint();
    }

}
