/*
 * Wraps a route table for a GigE port and keeps it in step with the port's model events. The
 * constructor registers as a listener on the port, builds a RouteTableModel that loads the port's
 * routes and reports route errors, and then creates the table over that model. Error events
 * refresh the status bar, change events repaint, and route add or remove events reload the rows
 * and, for adds, select the new row. removeNotify detaches the listener.
 */
package com.obroren.web.fcip.view;

import com.obroren.common.util.debug.Debug;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.ip.IPRoute;
import com.obroren.dm.ip.IPRouteImpl;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.iscsi.views.ports.IPRoutesTable;
import com.obroren.web.common.gui.StatusBar;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionListener;

public class RouteTablePanel extends JPanel implements ModelChangeListener {
	
	/**
	 * Port Object
	 */
	GigEPort m_portObj = null;
	
	private IPRoutesTable m_tableRoute;
	private RouteTableModel m_tableModel;
	
	public RouteTablePanel(GigEPort portObj) {
		m_portObj = portObj;
		portObj.addModelChangeListener(this);
		// The model has to exist before createTable, which wraps it.
		createTableModel(portObj);	//routeMode will be set for first time 
		createTable();			//and then table is created	
	}
	
	/**
	 * A non-GigEPort argument keeps the current port. Each call builds a new model, but a table
	 * that already exists keeps the model it was created with.
	 */
	public void createTableModel(Object obj) {
		if(obj instanceof GigEPort) {
			m_portObj = (GigEPort)obj;
		}
		m_tableModel = new RouteTableModel(m_portObj);
	}
	
	
	public IPRoutesTable createTable() {
		m_tableRoute = new IPRoutesTable(m_tableModel);
		
		ListSelectionModel lsm = m_tableRoute.getSelectionModel();
		// Lets several routes be selected at once.
		lsm.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		m_tableRoute.setSelectionModel(lsm);
				
		return m_tableRoute;
	}
	
	public IPRoutesTable getTable() {
		return m_tableRoute;
	}
	
	public void addTableSelectionListener(ListSelectionListener l) {
		ListSelectionModel lsm = m_tableRoute.getSelectionModel();
		lsm.addListSelectionListener(l);
	}
	
	public void removeTableSelectionListener(ListSelectionListener l) {
		ListSelectionModel lsm = m_tableRoute.getSelectionModel();
		lsm.removeListSelectionListener(l);
	}
	
	/**
	 * Reads from the lead selected row, so a row has to be selected first.
	 */
	public Object getSelectedValue(int col) {
		int row = m_tableRoute.getSelectedRow();
		return m_tableRoute.getValueAt(row, col);
	}

	public void modelChanged(final ModelChangeEvent mce) {
		System.out.println("Calling Model Changed");
		// Events are ignored while the table is off screen.
		if(!m_tableRoute.isShowing())
			return;
		// The branches are exclusive and checked in order, so an add or remove event reaches the
		// route branch only when its type is neither error nor changed. Errors are looked up under
		// IPRoute first, then under IPRouteImpl.
		if(mce.getChangeType() == ModelChangeEvent.EVENT_TYPE_ERROR) {
			HashMap errors = m_portObj.getErrorsFor(IPRoute.class.getName());
			if(errors == null) {
				errors = m_portObj.getErrorsFor(IPRouteImpl.class.getName());		
			}
			if(errors != null && errors.size() > 0) {
				StatusBar.getInstance().setStatusBar(errors.values());
				Debug.print("RouteTableModel.createTableModel() - error: " + errors.values());
			}	
			else {
				GUIServices.getInstance().checkSwitchErrorAndSetStatusBar();			
			}	
		} else if (mce.getChangeType() == ModelChangeEvent.EVENT_TYPE_CHANGED) {
			// The repaint is queued on the event thread because model events can come from other
			// threads.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					m_tableRoute.updateUI();
				}
			});
		} else if (mce.getChildClassName() != null && mce.getChildClassName().equals("com.obroren.dm.ip.IPRouteImpl")) {
			SwingUtilities.invokeLater(new Runnable() { 
				public void run() {
					m_tableModel.fireTableModelChanged();
					m_tableRoute.updateUI();
					if(mce.getChangeType() == ModelChangeEvent.EVENT_TYPE_ADD) {
						Collection coll = mce.getChildModelKeys();
						Object element = null;
						for(Iterator iter = coll.iterator(); iter.hasNext();) {
							element = iter.next();
						}
						String temp = element.toString();
						if(temp.lastIndexOf(":") != -1) {
							//IP Address
							String str = temp.substring(temp.lastIndexOf(":") + 1);
							GUIServices.getInstance().selectAndScrollAddedRowInTable(str, m_tableRoute, 3);
						}
					}		
				}					
			});
		}
	}
	
	public void removeNotify() {
		if(m_portObj != null) {
			m_portObj.removeModelChangeListener(this);
		}

		super.removeNotify();
	}	
}
