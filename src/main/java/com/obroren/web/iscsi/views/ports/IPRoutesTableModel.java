/*
 * Table model over a Vector of IPRoute objects with six read-only columns. The Vector is built
 * from a GigEPort, a HashMap of ports or a Collection. The object it was built from is kept in
 * container for getGigEPort and getSwitchObj. setModel takes a single port's routes unfiltered,
 * while the HashMap path and updateTableModel skip routes whose object state is 3.
 * updateTableModel refills the same Vector, and the caller must fire the change event afterwards.
 */
package com.obroren.web.iscsi.views.ports;

import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.Switch.Switch;
import com.obroren.dm.ip.IPRoute;
import com.obroren.dm.ip.iscsi.ISCSIPort;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class IPRoutesTableModel extends AbstractTableModel {

	public static final int STATUS = 0;
	public static final int SLOT_PORT_COLUMN = 1;
	public static final int DESTINATION_IPADDRESS_COLUMN = 2;
	public static final int SUBNET_MASK_COLUMN = 3;
	public static final int GATEWAY_IPADDRESS_COLUMN = 4;
	public static final int METRIC_COLUMN = 5;
	
	/**
	 * Must match the six column constants above.
	 */
	private int numCol=6;	
	/**
	 * Stays null when the constructor's object is none of the three types setModel handles.
	 */
	Vector ipRoute = null; 
	
	Object container;
	
	public IPRoutesTableModel(Object obj) {
		container = obj;
		setModel(container);
	}
	
	
	public void setModel(Object model){
		
		if(model instanceof GigEPort){
			
			ipRoute = new Vector(((GigEPort)model).getIPRoutes(false).values());
	    
	    }
		else if(model instanceof HashMap){
		    	
			HashMap map = (HashMap)model;  						
			ipRoute = new Vector(getAllIPRoutes(map));
		 }
	    
		else if(model instanceof Collection)
		{
			ipRoute = new Vector((Collection)model);
		}				
	}
	
	private Collection getAllIPRoutes(HashMap map)
	{
		Collection ipRoutes = new ArrayList();
		try {			
			Iterator iter = map.values().iterator();
			while(iter.hasNext()) {
				// Each map value is cast to ISCSIPort and then to GigEPort in addIPRoutes. On a
				// failed cast the trace is printed and the routes collected so far are returned.
				addIPRoutes((ISCSIPort)iter.next(),ipRoutes);
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
		return ipRoutes;
	}
	
	public String getColumnName(int col){
		
		switch(col) {
		    case STATUS:
			    return "Status";
			case SLOT_PORT_COLUMN:
			    return "Slot/Port#";
			case DESTINATION_IPADDRESS_COLUMN:
				return "Destination IP";
			case SUBNET_MASK_COLUMN:
			    return "Subnet Mask";
			case GATEWAY_IPADDRESS_COLUMN:
				return "Gateway IP";
			case METRIC_COLUMN:
				return "Metric";
			
			default:
				return "";
		}
	}
	
	public int getColumnCount() {
		return numCol;
	}
	
	public GigEPort getGigEPort(){
		
		return (GigEPort)container;
	}
	
	public Switch getSwitchObj(){
		
		return (Switch)container;
	}
	
	public int getRowCount() {
		return ipRoute.size();
	}

	/**
	 * Counts routes whose getFlag is false; createAction uses this for the 32-route limit.
	 */
	public int getCreatedRowCount() {
	    
	    int count = 0;
	       
	    for (Iterator iter = ipRoute.iterator(); iter.hasNext();) {
	        IPRoute element = (IPRoute) iter.next();
	        
	        if (!element.getFlag())
	            count++;
	    }
	    
		return count;
	}
	 public IPRoute getRowObject(int row){
	       
       return  (IPRoute) ipRoute.get(row);
    }
	/**
	 * Status comes from the route's port being online. Slot/Port joins the two numbers, so slot 3,
	 * port 2 gives "3/ge2". A metric of -1 gives null, an empty cell. Any other column returns the
	 * route object itself.
	 */
	public Object getValueAt(int row, int column) {
		
		IPRoute routeObj = (IPRoute)ipRoute.get(row);
		
		switch(column) {
	    
		    case STATUS:
		        GigEPort gigeObj = routeObj.getGigEPort();
			    String state = "";
			    if(gigeObj.isOnline()) {
			        state = "Online";
			    }
			    else {
			        state = "Offline";
			    }
		        return state;
				
		    case SLOT_PORT_COLUMN:
		        gigeObj = routeObj.getGigEPort();
		    	return new String(gigeObj.getSlot().getSlotNumber() + 
		    					"/ge" + gigeObj.getPortNumber());

                
			case DESTINATION_IPADDRESS_COLUMN:
				return new String(routeObj.getIpAddress().toString());
			
			case SUBNET_MASK_COLUMN:
				return new String(routeObj.getNetMask().toString());

			case GATEWAY_IPADDRESS_COLUMN:
				return new String(routeObj.getGateway().toString());

				
			case METRIC_COLUMN:
				
				int temp = routeObj.getMetric();
				if (temp != -1)
				return new Integer(temp);
				else
				return null;
			
		    default:
		        return routeObj;
			}
	}
	
	/**
	 * No cell is editable; changes go through IPRouteAddEditDialog.
	 */
	public boolean isCellEditable(int row, int col) {
		return false;
	}


	/**
	 * Appends the port's routes, skipping any whose object state is 3, such as the clones marked
	 * by deleteAction.
	 */
	private void updateIPRoute(Object model, Collection ipRoute)
	{
		HashMap ipRoutes = ((GigEPort) model).getIPRoutes(false);

		Iterator it = ipRoutes.values().iterator();
		
		while (it.hasNext()) {
			IPRoute ipRouteObj = (IPRoute) it.next();
			if((ipRouteObj.getObjectState() != 3))
				ipRoute.add(ipRouteObj);
		}
	}
	
	private void addIPRoutes(Object model, Collection ipRoute)
	{
		HashMap ipRoutes = ((GigEPort) model).getIPRoutes(false);

		Iterator it = ipRoutes.values().iterator();
		
		while (it.hasNext()) {
			IPRoute ipRouteObj = (IPRoute) it.next();
			if((ipRouteObj.getObjectState() != 3))
				ipRoute.add(ipRouteObj);
		}
	}
	
	/**
	 * Empties the list first, so a model of any other type leaves the table empty. A GigEPort or
	 * HashMap also replaces container. The caller fires the table change, as updateGUI does.
	 */
	public void updateTableModel(Object model)
	{
		ipRoute.clear();
		
		if(model instanceof GigEPort)
		{
		    container = (GigEPort)model;

			updateIPRoute(model, ipRoute);						    
		}
		if(model instanceof HashMap)
		{
		    container = (HashMap)model;

			try {
				for(Iterator iter = ((HashMap)model).values().iterator();iter.hasNext();) {
					ISCSIPort element = (ISCSIPort) iter.next();
						
					updateIPRoute(element, ipRoute);				
				}
			}catch(Exception e)
			{
				e.printStackTrace();
			}
		}		
	}
}
