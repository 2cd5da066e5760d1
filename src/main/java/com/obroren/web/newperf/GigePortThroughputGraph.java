/*
 * Builds and shows a throughput graph for one GigE port, in the same order as the error graph.
 * setGraphData stores the port, then myInit turns off references, sets a query naming that port's
 * slot/port with PortType=GIGE and gives the document a one-port list before the parent's init.
 * setPanelFromDoc reads series 0 and 1 as transmit and receive, along with the port speed.
 */
package com.obroren.web.newperf;

import java.util.ArrayList;

public class GigePortThroughputGraph extends PortThroughputGraph
{
    
   public void myInit() throws Exception
   {
    	Debug.print(" docClient for Gige Port : " + getDocClient());
	PerfClient pc = (PerfClient)getDocClient();
	pc.setRefNeeded(false);

	PerfContext context = getContext();
	                      context.getSwitchData(); 

	String query = QUERY_STRING[getType()] + ",portlist=";
	ArrayList al = null;
	query += m_gigePort.getSlotNumber() + "/" + m_gigePort.getPortNumber();
	query += ",PortType=GIGE";
	al = new ArrayList();
	al.add(m_gigePort);
	Debug.print(" query : " + query );

	pc.setGetDataQuery( query );

	PerfLineDoc pld = (PerfLineDoc)getDoc();
	pld.setAggGigePorts(al);
	super.myInit();
   }

   public void setGraphData(PerfGraphData pgd)
   {
	Debug.print(" Set Graph Data for Gige Port throughput Graph called ");
	m_graphdata = pgd;
	m_gigePort = pgd.getGigePort(); 
   }

   public void setPanelFromDoc()
   {
	super.setPanelFromDoc();
	PerfLineDoc pd = (PerfLineDoc)getDoc();
	m_tx = pd.getGraphData(0);
	m_rx = pd.getGraphData(1);
        m_portSpeed = pd.getPortSpeed();

        m_title = REPORT_TITLE[getType()];
        // The title uses the inherited m_port when it is set and falls back to the GigE port only
        // when m_port is null; the slot part appears only on chassis-based switches.
        if (getContext().isSwitchChassisBased()) {
           if (m_port != null) {
                m_title += ", Slot="+ m_port.getSlot().getSlotNumber()+",";
           } else {
                m_title += ", Slot="+ m_gigePort.getSlotNumber()+",";
           }
        }
        if (m_port != null) {
	    m_title +=  " Port="+ m_port.getPortNumber() + " Port Speed="+ m_portSpeed+"G"+" Ref rate="+ m_refrate+" Secs";
	} else {

	    m_title +=  " Port=G-"+ m_gigePort.getPortNumber() + " Port Speed="+ m_portSpeed+"G"+" Ref rate="+ m_refrate+" Secs";
        }
	setToolTipText(getTip());
	repaint();
   }
}
