/*
 * Builds and shows an error graph for one GigE port. setGraphData must run before myInit, because
 * myInit reads the port's slot and port numbers to build the query. myInit then gives the client
 * that query with references turned off and hands the document a one-port list before the parent's
 * init runs. setPanelFromDoc later takes series 2 as the CRC line and builds the title.
 */
package com.obroren.web.newperf;

import com.obroren.dm.Switch.GigEPort;

import java.util.ArrayList;

public class GigePortErrorGraph extends PortErrorGraph
{
   private GigEPort m_gigePort;

   public void myInit() throws Exception
   {
    	
	PerfClient pc = (PerfClient)getDocClient();
	pc.setRefNeeded(false);

	PerfContext context = getContext();
        	context.getSwitchData();

	// For slot 3, port 1 the finished query ends in ",portlist=3/1,PortType=GIGE".
	String query = QUERY_STRING[getType()] + ",portlist=";
	ArrayList al = null;
	Debug.print(" m_gigePort : " + m_gigePort );
	Debug.print(" m_gigePort : " + m_gigePort.getSlotNumber() );
	Debug.print(" m_gigePort : " + m_gigePort.getPortNumber() );
	query += m_gigePort.getSlotNumber() + "/" + m_gigePort.getPortNumber();
	query += ",PortType=GIGE";
	al = new ArrayList();
	al.add(m_gigePort);
		
	Debug.print(" query for GIGE port ERROR  " + query );


	pc.setGetDataQuery( query );

	PerfLineDoc pld = (PerfLineDoc)getDoc();
	pld.setAggGigePorts(al);
	super.myInit();
   }

   public void setGraphData(PerfGraphData pgd)
   {
   	Debug.print("set Graph Data for GigePort Error ");
	m_graphdata = pgd;
	m_gigePort = pgd.getGigePort(); 
   }

   public void setPanelFromDoc()
   {
	super.setPanelFromDoc();
	PerfLineDoc pd = (PerfLineDoc)getDoc();
	m_crc = pd.getGraphData(2);

        m_title = REPORT_TITLE[getType()]; 
	if(getContext().isSwitchChassisBased()) {
        	m_title += ", Slot="+ m_gigePort.getSlotNumber()+",";
        }
        m_title += " Port=G-"+ m_gigePort.getPortNumber()+" Ref rate="+ m_refrate+" Secs";
	setToolTipText(getTip());
	repaint();
   }

    
}
