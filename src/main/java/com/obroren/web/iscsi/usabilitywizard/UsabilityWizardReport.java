/*
 * Builds and shows an HTML report of IP interface or IP route changes for the ports held in the
 * wizard model's cloned map. The constructor shows a plain message dialog whose panel wraps the
 * report text. The report is built in a fixed order: the detail table gathers interfaces or routes
 * from every port and, while writing each row's action text, counts successes and totals. Only
 * then is the summary table rendered from those counters. The isIPInterface flag chooses which
 * kind of item both tables cover.
 */
package com.obroren.web.iscsi.usabilitywizard;

import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.ip.IPInterface;
import com.obroren.dm.ip.IPRoute;
import com.obroren.dm.ip.iscsi.ISCSIPort;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class UsabilityWizardReport {

	private JPanel				summaryPanel;

	private GridBagConstraints	gc = new GridBagConstraints();

	private JEditorPane			editorPane;

	/**
	 * Items per action without an error; reset each time the report string is built.
	 */
	private int					ipInterfacesAdded = 0;
	private int					ipInterfacesRemoved = 0;
	private int					ipInterfacesUpdated = 0;

	private int					ipRoutesAdded = 0;
	private int					ipRoutesRemoved = 0;
	private int					ipRoutesUpdated = 0;

	/**
	 * Items per action including failed ones; never reset, but each instance builds the report
	 * only once, from its constructor.
	 */
	private int					ipInterfacesAddTotal = 0;
	private int					ipInterfacesRemoveTotal = 0;
	private int					ipInterfacesUpdateTotal = 0;

	private int					ipRoutesAddTotal = 0;
	private int					ipRoutesRemoveTotal = 0;
	private int					ipRoutesUpdateTotal = 0;

	/**
	 * Set true when any counted added, updated or removed item has an error; never cleared.
	 */
	private boolean 			errorFlagForALL = false ;

	private JLabel disclaimerLable ;
	private boolean				isIPInterface = false ;
	
	UsabilityWizardModel wizardModel;
	
	/**
	 * showMessageDialog blocks until the user closes the dialog, so construction returns only
	 * afterwards. A title of "Routes" gives the dialog title "Report - Routes".
	 */
	public 	UsabilityWizardReport(String title, UsabilityWizardModel wizardModel, boolean isIPInterface){
		this.isIPInterface = isIPInterface ;
		this.wizardModel = wizardModel;
		JOptionPane.showMessageDialog(null, createSummaryPanel(), "Report - "+
				title, JOptionPane.PLAIN_MESSAGE);

	}

	/**
	 * An empty label sits at the north and the read-only HTML report, inside a scroll pane, fills
	 * the centre.
	 */
	private JPanel createSummaryPanel(){
		JPanel labelPanel = new JPanel();

		labelPanel.setLayout(new BorderLayout());

		disclaimerLable = new JLabel("");

		gc.gridx 		= 0;
		gc.gridy 		= 0;
		gc.gridwidth 	= 1;
		gc.gridheight 	= 1;
		gc.anchor		= GridBagConstraints.WEST;

		labelPanel.add(disclaimerLable,BorderLayout.WEST);

		summaryPanel = new JPanel(new BorderLayout());
		summaryPanel.setLayout(new BorderLayout());
		summaryPanel.add(labelPanel,BorderLayout.NORTH);

		editorPane = new JEditorPane();
		// The content type is set before setText so the string is rendered as HTML, not shown as
		// literal markup.
		editorPane.setContentType("text/html");
		editorPane.setEditable(false);
		editorPane.setText(getConfirmationDataString());
		JScrollPane scrollPane = new JScrollPane(editorPane);

		summaryPanel.add(scrollPane,BorderLayout.CENTER);

		return summaryPanel;
	}

	/**
	 * The success counters must be zeroed before the detail table runs, because building its rows
	 * is what increments them.
	 */
	private String getConfirmationDataString(){
		String finalDataString = "<HTML><BODY>";
		String detailedDataString = "";

		ipInterfacesAdded = 0;
		ipInterfacesRemoved = 0;
		ipInterfacesUpdated = 0;
		ipRoutesAdded = 0;
		ipRoutesRemoved = 0;
		ipRoutesUpdated = 0;

		// The detail table is built first because it fills the counters shown in the summary table.
		if(isIPInterface){
			detailedDataString = detailedDataString + getIPInterfaceTableString();
		}else{
			detailedDataString = detailedDataString + getIPRouteTableString();
		}

		
		// An empty detail string means no item had a nonzero state. The opening tags are then
		// dropped, and the result is the plain message followed by the closing tags.
		if(!detailedDataString.equalsIgnoreCase("")){
			finalDataString = getSummaryTable() +"<BR>"+detailedDataString ;
		}else{
			finalDataString = "Nothing to configure.";
		}

		finalDataString = finalDataString + "</BODY></HTML>";
		return finalDataString ;
	}
	
	/**
	 * Each value of the cloned map is cast to ISCSIPort, and its interfaces or routes are appended
	 * to one list. Any exception is printed and ends the loop, returning what was gathered so far.
	 * If the cloned map was never created, getClonedMap returns null and the NullPointerException
	 * yields an empty list, so the report says "Nothing to configure."
	 */
	private  Collection getCollection(boolean ipInterface){
		Iterator iter;
		Collection collection = new ArrayList();
		
		try
		{
			iter = wizardModel.getClonedMap().values().iterator();

			while (iter.hasNext())
			{
				ISCSIPort	element = (ISCSIPort)iter.next();
				
				if(ipInterface){
					updateIPInterface(element, collection);
				}else{
					updateIPRoute(element, collection);
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		return 	collection;
	}
	
	/**
	 * Appends every route of the port in map iteration order; routes from different ports are all
	 * kept, with no check for duplicates.
	 */
	private void updateIPRoute(Object model, Collection routes){

		HashMap 	routesC = ((GigEPort)model).getIPRoutes(false);
		Iterator 	it 		= routesC.values().iterator();

		while (it.hasNext())
		{
			IPRoute	ipRouteObj = (IPRoute)it.next();
			routes.add(ipRouteObj);
		}
	}


	private void updateIPInterface(Object model, Collection ipInterfaces){
		HashMap 	interfaces 	= ((GigEPort)model).getIPInterfaces(false);
		Iterator 	it 			= interfaces.values().iterator();

		while (it.hasNext())
		{
			IPInterface	ipInterfaceObj = (IPInterface)it.next();
			ipInterfaces.add(ipInterfaceObj);
		}
	}

	/**
	 * Rows are written only for non-null interfaces whose state is not 0. The header and table
	 * tags are added only when at least one row exists, so with no changed interfaces the result
	 * is the empty string.
	 */
	private String getIPInterfaceTableString(){

		Collection interfaces = getCollection(true);
		StringBuffer ipInterfaceBuffer = new StringBuffer();

		Iterator iter = interfaces.iterator();
		while(iter.hasNext()){
			IPInterface element = (IPInterface)iter.next();
			if(element!= null && element.getObjectState() != 0){
				ipInterfaceBuffer.append("<TR>"+
						"<TD ALIGN=CENTER><FONT SIZE="+3+">"+ (element.hasError() ? "<FONT SIZE="+"3"+" COLOR='"+"FF0000"+"'><B>"+" FAIL "+"</B></FONT>" : "<FONT SIZE="+"3"+" COLOR='"+"006600"+"'><B>"+" OK "+"</B></FONT>")+"</FONT></TD>");
				// This call also updates the counters, once per written row, which is why the
				// summary must be built after this table.
				ipInterfaceBuffer.append("<TD ALIGN=CENTER><FONT SIZE="+"3"+">"+getObjectStateText(element.getObjectState(),element)+"</FONT></TD>");
				ipInterfaceBuffer.append("<TD ALIGN=CENTER><FONT SIZE="+"3"+">"+element.getGigEPort().getSlotNumber()+" / "+element.getGigEPortNum()+"</FONT></TD>");
				ipInterfaceBuffer.append("<TD ALIGN=CENTER><FONT SIZE="+"3"+">"+element.getIpAddress().toString()+"</FONT></TD>");
				// The interface error message is shown unshortened, whereas the route table passes
				// it through ErrorInfo.getGUIFriendlyString.
				ipInterfaceBuffer.append("<TD ALIGN=CENTER><FONT SIZE="+"3"+">" + (element.getSelfError() != null ? "<FONT SIZE="+"3"+" COLOR='"+"FF0000"+"'><B>"+element.getSelfError().getErrorMessage()+"</B></FONT>" : "<FONT SIZE=3 COLOR='006600'><B>"+" Success "+"</B></FONT>")+"</FONT></TD>");
				ipInterfaceBuffer.append("<TD ALIGN=CENTER><FONT SIZE="+"3"+">"+element.getNetMask()+"</FONT></TD>");
				ipInterfaceBuffer.append("<TD ALIGN=CENTER><FONT SIZE="+"3"+">"+element.getMtuSize()+"</FONT></TD></TR>");
			}
		}

		StringBuffer	temp = new StringBuffer();

		if(!ipInterfaceBuffer.toString().equalsIgnoreCase("")){
			temp.append("<BR><FONT SIZE="+"3"+"><B>IP Interface Table </B></FONT>"+
					"<TABLE BORDER=1 CELLPADDING=1 CELLSPACING=1>");

			temp.append("<TR>"+
					"<TD ALIGN=CENTER><FONT SIZE="+"3"+"><B>Status</B></FONT></TD>"+
					"<TD ALIGN=CENTER><FONT SIZE="+"3"+"><B>Action</B></FONT></TD>"+
					"<TD ALIGN=CENTER><FONT SIZE="+"3"+"><B>Slot / Port#</B></FONT></TD>"+
					"<TD ALIGN=CENTER><FONT SIZE="+"3"+"><B>IP Address</B></FONT></TD>"+
					"<TD ALIGN=CENTER><FONT SIZE="+"3"+"><B>Status Details</B></FONT></TD>"+
					"<TD ALIGN=CENTER><FONT SIZE="+"3"+"><B>Subnet Mask</B></FONT></TD>"+
					"<TD ALIGN=CENTER><FONT SIZE="+"3"+"><B>MTU Size</B></FONT></TD></TR>");
			temp.append(ipInterfaceBuffer.toString());
			temp.append("</TABLE>");
		} 

		return temp.toString();
	}

	/**
	 * Same filtering as the interface table with route columns; the header is prepended only after
	 * the rows are known to be non-empty.
	 */
	private String getIPRouteTableString(){

		Collection routes = getCollection(false) ;
		String ipRoutetableString = "";

		Iterator iter = routes.iterator();
		while(iter.hasNext()){
			IPRoute element = (IPRoute)iter.next();
			if(element!= null && element.getObjectState() != 0){
				ipRoutetableString = ipRoutetableString + "<TR>";
				ipRoutetableString = ipRoutetableString + "<TD ALIGN=CENTER><FONT SIZE="+"3" +">"+ (element.hasError() ? "<FONT SIZE=3 COLOR='FF0000'><B>"+" FAIL "+"</B></FONT>" : "<FONT SIZE=3 COLOR='006600'><B>"+" OK "+"</B></FONT>")+"</FONT></TD>";
				ipRoutetableString = ipRoutetableString + "<TD ALIGN=CENTER><FONT SIZE="+"3"+">"+getObjectStateText(element.getObjectState(),element)+"</FONT></TD>";
				ipRoutetableString = ipRoutetableString + "<TD ALIGN=CENTER><FONT SIZE="+"3"+">"+element.getIpAddress().toString()+"</FONT></TD>";
				ipRoutetableString = ipRoutetableString + "<TD ALIGN=CENTER><FONT SIZE="+"3"+">"+element.getNetMask().toString()+"</FONT></TD>";
				ipRoutetableString = ipRoutetableString + "<TD ALIGN=CENTER><FONT SIZE="+"3"+">"+element.getGateway().toString()+"</FONT></TD>";
				ipRoutetableString = ipRoutetableString + "<TD ALIGN=CENTER><FONT SIZE="+"3"+">" + (element.getSelfError() != null ? "<FONT SIZE=3 COLOR='FF0000'><B>"+ErrorInfo.getGUIFriendlyString(element.getSelfError().getErrorMessage(), 40)+"</B></FONT>" : "<FONT SIZE=3 COLOR='006600'><B>"+" Success "+"</B></FONT>")+"</FONT></TD>";
				ipRoutetableString = ipRoutetableString + "<TD ALIGN=CENTER><FONT SIZE="+"3"+">"+element.getMetric()+"</FONT></TD>";
				ipRoutetableString = ipRoutetableString + "</TR>";
			}
		}
		
		if(!ipRoutetableString.equalsIgnoreCase("")){
			ipRoutetableString = ("<BR><FONT SIZE="+"3"+"><B>IP Route Table </B></FONT>"+
			"<TABLE BORDER=1 CELLPADDING=1 CELLSPACING=1 >"+
			"<TR>"+
			"<TD ALIGN=CENTER><FONT SIZE="+"3"+"><B>Status</B></FONT></TD>"+
			"<TD ALIGN=CENTER><FONT SIZE="+"3"+"><B>Action</B></FONT></TD>"+
			"<TD ALIGN=CENTER><FONT SIZE="+"3"+"><B>Destination IP</B></FONT></TD>"+
			"<TD ALIGN=CENTER><FONT SIZE="+"3"+"><B>Subnet Mask</B></FONT></TD>"+
			"<TD ALIGN=CENTER><FONT SIZE="+"3"+"><B>Gateway</B></FONT></TD>"+
			"<TD ALIGN=CENTER><FONT SIZE="+"3"+"><B>Status Details</B></FONT></TD>"+
			"<TD ALIGN=CENTER><FONT SIZE="+"3"+"><B>Metrics</B></FONT></TD></TR>")+ipRoutetableString+				"</TABLE>";
		}
		
		
		return ipRoutetableString;
	}
	
	/**
	 * States 1, 2 and 3 give "Added", "Updated" and "Removed"; any other state gives "" and counts
	 * nothing. Each counted item raises its total, and raises the success count only without an
	 * error; with an error the text becomes "" and the error flag is set. Items that are neither
	 * IPInterface nor IPRoute get the text but no counts.
	 */
	private String getObjectStateText(int intState, DomainObjectI type){
		
		String state = "";
		
		switch(intState){
		
		case 1:
			state = "Added";
			if(type instanceof IPInterface){
				if(!type.hasError()){
					ipInterfacesAdded++;
				}else{
					state = "";
					errorFlagForALL = true;
				}
				ipInterfacesAddTotal++;
			}else if(type instanceof IPRoute){
				if(!type.hasError()){
					ipRoutesAdded++;
				}else{
					errorFlagForALL = true;
					state = "";
				}
				ipRoutesAddTotal++;
			}
			break;
		case 2:
			state = "Updated";
			if(type instanceof IPInterface){
				if(!type.hasError()){
					ipInterfacesUpdated++;
				}else{
					errorFlagForALL = true;
					state = "";
				}
				ipInterfacesUpdateTotal++;
			}else if(type instanceof IPRoute){
				if(!type.hasError()){
					ipRoutesUpdated++;
				}else{
					errorFlagForALL = true;
					state = "";
				}
				ipRoutesUpdateTotal++;
			}
			break;
		case 3:
			state = "Removed";
			if(type instanceof IPInterface){
				if(!type.hasError()){
					ipInterfacesRemoved++;
				}else{
					errorFlagForALL = true;
					state = "";
				}
				ipInterfacesRemoveTotal++;
			}else if(type instanceof IPRoute){
				if(!type.hasError()){
					ipRoutesRemoved++;
				}else{
					errorFlagForALL = true;
					state = "";
				}
				ipRoutesRemoveTotal++;
			}
			break;
		}
		
		return state;
	}

	/**
	 * Each cell shows successes over total for one action. For example, three added interfaces
	 * with one failure give "2/3" under Added.
	 */
	private String getSummaryTable(){
		
		String summaryTableString = "" ;

		summaryTableString = summaryTableString + 
		"<FONT SIZE="+"3"+"><B>Result Table </B></FONT>"+
		"<TABLE BORDER=1 CELLPADDING=1 CELLSPACING=1 >"+
		"<TR>"+
		"<TD ALIGN=CENTER><FONT SIZE="+"3"+">"+" "+"</FONT></TD>"+
		"<TD ALIGN=CENTER><FONT SIZE="+"3"+"><B>"+" Added "+"</B></FONT></TD>"+
		"<TD ALIGN=CENTER><FONT SIZE="+"3"+"><B>"+" Updated "+"</B></FONT></TD>"+
		"<TD ALIGN=CENTER><FONT SIZE="+"3"+"><B>"+" Removed "+"</B></FONT></TD>"+
		"</TR>";
		
		// Only the row for the type chosen at construction is shown; the other type's counters
		// stay at zero here.
		if(isIPInterface){
			summaryTableString = summaryTableString + "<TR>";
			summaryTableString = summaryTableString + "<TD ALIGN=CENTER WIDTH="+50+"><FONT SIZE="+"3"+"><B>"+" IP Interfaces "+"</B></FONT></TD>";
			summaryTableString = summaryTableString + "<TD ALIGN=CENTER WIDTH="+80+"><FONT SIZE="+"3"+">"+ipInterfacesAdded+"/"+ipInterfacesAddTotal			+"</FONT></TD>";
			summaryTableString = summaryTableString + "<TD ALIGN=CENTER WIDTH="+80+"><FONT SIZE="+"3"+">"+ipInterfacesUpdated+"/"+ipInterfacesUpdateTotal  +"</FONT></TD>";
			summaryTableString = summaryTableString + "<TD ALIGN=CENTER WIDTH="+80+"><FONT SIZE="+"3"+">"+ipInterfacesRemoved+"/"+ipInterfacesRemoveTotal  +"</FONT></TD>";
			summaryTableString = summaryTableString + "</TR></table>";
		}else{
			summaryTableString = summaryTableString + "<TR>";
			summaryTableString = summaryTableString + "<TD ALIGN=CENTER WIDTH="+120+"><FONT SIZE="+"3"+"><B>"+" IP Routes "+"</B></FONT></TD>";
			summaryTableString = summaryTableString + "<TD ALIGN=CENTER WIDTH="+80+"><FONT SIZE="+"3"+">"  +ipRoutesAdded+"/"+ipRoutesAddTotal			+"</FONT></TD>";
			summaryTableString = summaryTableString + "<TD ALIGN=CENTER WIDTH="+80+"><FONT SIZE="+"3"+">"+ipRoutesUpdated+"/"+ipRoutesUpdateTotal  +"</FONT></TD>";
			summaryTableString = summaryTableString + "<TD ALIGN=CENTER WIDTH="+80+"><FONT SIZE="+"3"+">"+ipRoutesRemoved+"/"+ipRoutesRemoveTotal  +"</FONT></TD>";
			summaryTableString = summaryTableString + "</TR></table>";
		}

		return summaryTableString ;
	}

}
