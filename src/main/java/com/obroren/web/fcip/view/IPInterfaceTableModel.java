/*
 * Read-only Swing table model listing one GigE port's IP interfaces in three columns: address,
 * subnet mask or IPv6 prefix, and MTU. Rows are the port's IPInterface objects, loaded by
 * loadTableModel from the port's interface map, leaving out those in state 3. Construction also
 * shows any stored interface errors for the port in the status bar. fireTableModelChanged reloads
 * the rows from the same port.
 */
package com.obroren.web.fcip.view;

import com.obroren.common.util.debug.Debug;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.ip.IPInterface;
import com.obroren.dm.ip.IPInterfaceImpl;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.StatusBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.table.AbstractTableModel;

public class IPInterfaceTableModel extends AbstractTableModel 
{
    // Column indices of the IP interface table
	public static final int IP_ADDRESS_COL = 0;
	public static final int SUBNET_MASK_COL = 1;
	public static final int MTU_SIZE_COL = 2;
	public static final int NUM_COLS = 3;

    /**
     * Raw list of IPInterface objects, in the order the port's map yields them.
     */
    private ArrayList m_interfacesModel = new ArrayList();

    GigEPort m_portObj;

    public IPInterfaceTableModel(GigEPort portObj) {
        super();

        m_portObj = portObj;
        createTableModel(m_portObj);
    }

    @Override
    public String getColumnName(int column) 
    {
        switch (column)
        {
            case IP_ADDRESS_COL:
                return "IP Address";
            case SUBNET_MASK_COL:
                return "Subnet Mask(IPv4) or Prefix(IPv6)";
            case MTU_SIZE_COL:
                return "MTU Size";
            default:
                return "???";
        }
    }

    @Override
    public int getColumnCount() 
    {
        return NUM_COLS;
    }

    @Override
    public int getRowCount() 
    {
        return m_interfacesModel.size();
    }

    @Override
    public boolean isCellEditable(int row, int col) {
        return false;
    }

    @Override
    public Object getValueAt(int row, int col) 
    {
        // A colon marks an IPv6 row whose address string is "address/prefix": "fe80::1/64" gives
        // "fe80::1" in the address column and "64" in the mask column. IPv4 rows use the separate
        // address and mask objects.
        IPInterface interfaceObj = (IPInterface)m_interfacesModel.get(row);
        String[] s = {"", ""};
        if (interfaceObj.getIPAddressStr().contains(":")) {
        	s = interfaceObj.getIPAddressStr().split("/");
        }
        switch (col)
        {
            case IP_ADDRESS_COL:
            	if (interfaceObj.getIPAddressStr().contains(":"))
            		return s[0];
                return new String(interfaceObj.getIpAddress().toString());

            case SUBNET_MASK_COL:
            	if (interfaceObj.getIPAddressStr().contains(":"))
            		return s[1];
                return new String(interfaceObj.getNetMask().toString());

            case  MTU_SIZE_COL:
                int temp = interfaceObj.getMtuSize();
                // An MTU of -1 is shown as an empty cell.
                if(temp != -1) {
                    return new Integer(temp);
                }
                
                return null;

	    default:

                // Any other column index returns the interface object itself.
                return interfaceObj;
        }
    }

    public IPInterface getRowObject(int row) 
    {
        return (IPInterface)m_interfacesModel.get(row);
    }

    private void loadTableModel(GigEPort portObj)
    {
    	m_interfacesModel.clear();
        // Rows are rebuilt from scratch each time, and listeners are notified after the load.
        HashMap interfaces = portObj.getIPInterfaces(false);
        Iterator it = interfaces.values().iterator();
        
        while (it.hasNext())
        {
        	IPInterface ipInterface = (IPInterface)it.next();
            // skip interfaces marked for removal (state 3)
            if (ipInterface.getObjectState() != 3) {
                m_interfacesModel.add(ipInterface);
            }
        } 
        
        this.fireTableDataChanged();
    }

    private void createTableModel(GigEPort portObj)
    {
        loadTableModel(portObj);

        // Check if any error detected. If yes, update the Status bar
        HashMap errors = portObj.getErrorsFor(IPInterface.class.getName());

        // Errors are looked up under the IPInterface interface name first, and under the
        // IPInterfaceImpl class name only when that lookup gives null.
        if (errors == null) {
            errors = portObj.getErrorsFor(IPInterfaceImpl.class.getName());
        }

        if(errors != null && errors.size() > 0)
        {
        	// Interface errors take priority in the status bar. Otherwise the general switch error
        	// check sets it.
        	StatusBar.getInstance().setStatusBar(errors.values());
        	Debug.print("IPInterfaceTableModel.createTableModel() - error: " + errors.values());
        }
        else
        	GUIServices.getInstance().checkSwitchErrorAndSetStatusBar();
    }

    public GigEPort getGigEPort()
    {
        return m_portObj;
    }

    /**
     * Reloads from the stored port, which also fires a full data-changed event.
     */
    public void fireTableModelChanged()
    {
        loadTableModel(m_portObj);
    }
}
