package com.obroren.web.fcip.view;

import com.obroren.common.util.debug.Debug;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.ip.IPRoute;
import com.obroren.dm.ip.IPRouteImpl;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.StatusBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.table.AbstractTableModel;

/**
 * Read-only table of the port's IP routes, one row per route not in the deleted state.
 */
public class RouteTableModel extends AbstractTableModel {
	
	/**
	 * The Destination IP Address.
	 */
	public final static int DESTINATION_IP_COL 	= 0;

	/**
	 * The Subnet Mask String.
	 */
	public final static int SUBNET_MASK_COL		= 1;

	/**
	 * Gateway IP for the Destination.
	 */
	public final static int GATEWAY_IP_COL		= 2;

	/**
	 * Metric associated with the route.
	 */
	public final static int METRIC_COL		= 3;

	/**
	 * Number of columns in the table.
	 */
	public final static int NUM_COLS		= 4;

	/**
	 * List to store rows of routes data.
	 */
	private ArrayList m_routesModel = new ArrayList();
	
	GigEPort m_portObj;
	
	public RouteTableModel(GigEPort portObj) {
		m_portObj = portObj;
		createTableModel(m_portObj);
	}

	/**
	 * Returns the column name for a given index.
	 *
	 * @param column The column index.
	 *
	 * @return The column name for an index.
	 */
	public String getColumnName(int column) {
		switch (column) {
			case DESTINATION_IP_COL		:
				return "Destination IP";
			case SUBNET_MASK_COL:
				return "Subnet Mask(IPv4) or Prefix(IPv6)";
			case GATEWAY_IP_COL	:
				return "Gateway IP";
			case METRIC_COL	:
				return "Metric";
			default		:
				return "???";
		}
	}
	
	/**
	 * Returns the column count.
	 *
	 * @return The column count.
	 */
	public int getColumnCount() {
		return NUM_COLS;
	}

	/**
	 * Returns the row count.
	 *
	 * @return The row count.
	 */
	public int getRowCount() {
		return m_routesModel.size();
	}

	/**
	 * Counts only routes whose flag is false; getRowCount counts every row.
	 */
	public int getCreatedRowCount() {
		int count = 0;
		Iterator iter = m_routesModel.iterator();
		while(iter.hasNext()) {
			IPRoute element = (IPRoute) iter.next();
			if(!element.getFlag())
				count++;
		}
		return count;	
	}	
	/**
	 * Returns true if a given cell is editable.
	 *
	 * @param row The row index.
	 * @param col The column index.
	 *
	 * @return True if cell is editable.
	 */
	public boolean isCellEditable(int row, int col) {
		return false;
	}

	/**
	 * Returns the value at a given cell.
	 *
	 * @param row The row index.
	 * @param col The column index.
	 *
	 * @return The value at a cell.
	 */
	public Object getValueAt(int row, int col) {
		IPRoute ipRouteObj = (IPRoute)m_routesModel.get(row);
		// Stays two empty strings unless the address contains ':', where "addr/prefix" is split
		// into its two parts.
		String s[] = {"",""};
		if(ipRouteObj.getIPAddressStr().contains(":"))
		  s = ipRouteObj.getIPAddressStr().split("/");
		switch (col) {
			case DESTINATION_IP_COL		:
				if(ipRouteObj.getIPAddressStr().contains(":") || ipRouteObj.getIPAddressStr().contains("/"))
					return new String(s[0]);
				else
					return new String(ipRouteObj.getIpAddress().toString());
			case SUBNET_MASK_COL:
				if(ipRouteObj.getIPAddressStr().contains(":") || ipRouteObj.getIPAddressStr().contains("/"))
					return new String(s[1]);
				else {
					if(ipRouteObj.getNetMask() != null)
						return new String(ipRouteObj.getNetMask().toString());
					else
						return new String("N/A");
				}
			case GATEWAY_IP_COL	:
				return new String(ipRouteObj.getIPGatewayStr());
			case METRIC_COL:
				// A metric of -1 is shown as an empty cell.
				int temp = ipRouteObj.getMetric();
				if(temp != -1)
					return new Integer(temp);
				else
					return null;
			// Any other column index returns the route object itself.
			default		:
				return ipRouteObj;
		}
	}

	public IPRoute getRowObject(int row) {
		return (IPRoute)m_routesModel.get(row);
	}

	/**
	 * Rebuilds the rows from scratch, so row order follows the map's iteration order and can
	 * change between loads.
	 */
	private void loadTableModel(GigEPort portObj) {
		m_routesModel.clear();
		HashMap routes = portObj.getIPRoutes(false);
		Debug.print("RouteTableModel.loadTableModel() - routes " + routes);
		for (Iterator it = routes.values().iterator(); it.hasNext();) {
			IPRoute ipRoute = (IPRoute)it.next();
			// skip routes in the deleted state
			if(ipRoute.getObjectState() != 3) {
				m_routesModel.add(ipRoute);
			} 
		}
		fireTableDataChanged();		
	}

	/**
	 * Create data row list for the table.
	 *
	 * @param portObj The GigE port object.
	 */
	private void createTableModel(GigEPort portObj) {
		loadTableModel(portObj);
		// Errors may be keyed by the interface name or by the implementation name, so both are
		// tried.
		HashMap errors = portObj.getErrorsFor(IPRoute.class.getName());
		if(errors == null) {
			errors = portObj.getErrorsFor(IPRouteImpl.class.getName());		
		}	
		if(errors != null && errors.size() > 0) {
			StatusBar.getInstance().setStatusBar(errors.values());
			Debug.print("RouteTableModel.createTableModel() - error: " + errors.values());
		}	
		else {
			GUIServices.getInstance().checkSwitchErrorAndSetStatusBar();			
		}	
	}
	
	public GigEPort getGigEPort() {
		return m_portObj;
	}
	
	/**
	 * Reloads from the port; loadTableModel then fires the data-changed event.
	 */
	public void fireTableModelChanged() {
		loadTableModel(m_portObj);
	}
}
