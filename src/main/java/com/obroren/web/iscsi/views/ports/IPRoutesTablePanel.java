package com.obroren.web.iscsi.views.ports;

import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.Switch.Switch;
import com.obroren.dm.ip.IPRoute;
import com.obroren.dm.ip.IPRouteImpl;
import com.obroren.dm.ip.iscsi.ISCSIPort;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.StatusBar;

import java.awt.BorderLayout;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.StringTokenizer;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionListener;

/**
 * Shows the IP routes of one GigE port, or of a map of iSCSI ports, and reloads itself on model
 * change events from those ports.
 */
public class IPRoutesTablePanel extends JPanel implements ModelChangeListener {

	private IPRoutesTable table; //The table whose model is displayed by this panel
	private IPRoutesTableModel tableModel; //The data model for the IP routes table
	private GigEPort iscsiPort; //The iSCSI port
	private ListSelectionListener listener; //The listener for table selection
	private boolean isLoaded = false;
	Switch switchObj;
	HashMap map;

	/**
	 * Initialize all data members & GUI components.
	 * @param iscsiPort The ISCSI port information
	 */
	public IPRoutesTablePanel(GigEPort iscsiPort) 
	{
		this.iscsiPort = iscsiPort;
		if (!isLoaded)
		{
			registerWithDomainObject();
			createGUI(iscsiPort);
		}
	}

	/**
	 * Constructor of the table panel for a map of iSCSI ports.
	 * @param map
	 */
	public IPRoutesTablePanel(HashMap map)
	{
		this.map = map;
		if(!isLoaded)
		{
			registerWithDomainObject();
			createGUI(map);
		}
	}

	/**
	 * Initialize all Java GUI components.
	 */
	private void createGUI(Object domObj) {
		setLayout(new BorderLayout());
		tableModel = new IPRoutesTableModel(domObj);
		table = new IPRoutesTable(tableModel);
		add(table.getTableWithCustomHeader(),BorderLayout.CENTER);
		isLoaded = true;
	}	

	/**
	 * Fire a model changed event to indicate to the swing
	 * components that the model has changed and also repaint.
	 */
	public void fireTableModelChanged() {
		tableModel.fireTableDataChanged();
		if(table != null)
		{
			table.updateUI();
		}
	}

	/**
	 * Returns the table
	 * @return
	 * @see com.obroren.web.iscsi.views.ports.IPRoutesTable
	 */
	public IPRoutesTable getTable() {
		return table;
	}

	/**
	 * Register with any model change events. Both the iSCSI port  
	 * as well as the switch and the iSCSI ports in the map
	 */
	public void registerWithDomainObject() {
		// In map mode the panel also listens to the switch. Every value in the map must be an
		// ISCSIPort, or the cast throws.
		if(iscsiPort != null)
			iscsiPort.addModelChangeListener(this);
		if(map != null){
			Switch switchObj = AdvSwitchFactory.getInstance().getSwitch(false);
			switchObj.addModelChangeListener(this);
			Iterator iter = map.values().iterator(); 
			while(iter.hasNext()){
				ISCSIPort element = (ISCSIPort)iter.next();
				element.addModelChangeListener(this);
			}
		}
	}

	/**
	 * Set the iSCSI port which is obtained when a port is selected
	 * in the physical view.
	 * @param gigEPort
	 */
	public void setModel(GigEPort gigEPort) 
	{
		iscsiPort = gigEPort;
	}

	/**
	 * Add a list selection listener to the table to determine when user
	 * selects entries.
	 * @param l
	 */
	public void addTableSelectionListener(ListSelectionListener l)
	{
		// Only the last listener passed in is remembered, so removeTableSelectionListener removes
		// that one alone.
		listener = l;
		table.getSelectionModel().addListSelectionListener(listener);
	}

	/**
	 * Remove the table listener.. 
	 */
	public void removeTableSelectionListener()
	{
		table.getSelectionModel().removeListSelectionListener(listener);
	}

	/**
	 * The method which gets called when the model is to be refreshed.
	 * Will check if any errors occur on the model and will be reflected
	 * on the GUI.
	 */
	public void modelChanged(ModelChangeEvent mce) {
		// Error events go to the status bar. Errors stored under the IPRoute name win over those
		// under IPRouteImpl; with neither, the switch-wide errors are checked instead.
		if(mce.getChangeType() == ModelChangeEvent.EVENT_TYPE_ERROR)
		{
			HashMap errors = (iscsiPort != null) ? iscsiPort.getErrorsFor(IPRoute.class.getName()) : null;
			HashMap errorsImpl = (iscsiPort != null) ? iscsiPort.getErrorsFor(IPRouteImpl.class.getName()) : null;
			if((errors != null && errors.size() > 0) || (errorsImpl != null && errorsImpl.size() > 0))
			{
				StatusBar.getInstance().setStatusBar((errors != null && errors.size() > 0) ? errors.values() : errorsImpl.values());
			}
			else
			{
				GUIServices.getInstance().checkSwitchErrorAndSetStatusBar();
			}
		} else if(mce.getChangeType() == ModelChangeEvent.EVENT_TYPE_CHANGED) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					table.updateUI();
				}
			});
		} else if(mce.getChildClassName() != null && mce.getChildClassName().equals("com.obroren.dm.ip.IPRouteImpl")){

			// Other events reload the table only when an IPRouteImpl child changed, and the reload
			// runs on the event dispatch thread.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					try {

						// A single port takes precedence over the map when both are set.
						if(iscsiPort != null)
							tableModel.setModel(iscsiPort);
						else if(tableModel != null)
							tableModel.setModel(map);
						fireTableModelChanged();
						table.updateUI();
						if(mce.getChangeType() == mce.EVENT_TYPE_ADD)
						{
							// On an add, the last key among the added children picks the row to
							// select.
							Collection coll = mce.getChildModelKeys();
							Object element = null;
							for(Iterator iter = coll.iterator(); iter.hasNext();)
							{
								element = iter.next();
							}
							String temp = element.toString();
							StringTokenizer token = new StringTokenizer(temp,":");
							String str = "";
							int i=0;
							// Keeps the third colon-separated field of the key, or the last one if
							// there are fewer; "a:b:c:d" gives "c" and "a:b" gives "b".
							while(token.hasMoreTokens())
							{

								str = token.nextToken();
								if(i == 2)
									break;
								i++;
							}

							// A key without a colon selects no row.
							if(temp.indexOf(":") != -1)
								GUIServices.getInstance().selectAndScrollAddedRowInTable(str,table,0);
						}
					}catch(Exception e) {
						e.printStackTrace();
					}
				}
			});

		}
	}	
}
