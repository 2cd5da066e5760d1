package com.obroren.web.iscsi.views.ports;

import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.Switch.Switch;
import com.obroren.dm.ip.IPInterface;
import com.obroren.dm.ip.IPInterfaceImpl;
import com.obroren.dm.ip.iscsi.ISCSIPort;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.StatusBar;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * Provides the data details for the given GigEPort/ISCSIPort obj to display it
 * on table
 */
public class IPInterfaceTableModel extends AbstractTableModel {

    /**
     * IPInterfaceTable reads STATUS by index 0 and expects "Online" or "Offline", so this column
     * must stay first.
     */
    private static final int STATUS = 0;
    private static final int SLOT_PORT_COLUMN = 1;
    private static final int IPINTERFACE_IPADDRESS_COLUMN = 2;
    private static final int IPINTERFACE_SUBNET_MASK_COLUMN = 3;
    private static final int MUT_SIZE_COLUMN = 4;
    /**
     * For a Switch container, getColumnCount reports one less, which hides the MTU column.
     */
    private int numCol = 5;
    /**
     * Stays null unless setModel got a GigEPort, HashMap or Collection. getRowCount and
     * updateTableModel need it set.
     */
    private Vector ipinterface = null;
    private Object container;

    /**
     * Constructs the table model object
     * @param obj GigEPort/ISCSIPort objects
     */
    public IPInterfaceTableModel(Object obj) {

        container = obj;
        setModel(container);
    }

    /**
     * Sets the model object based on the given object
     * @param model Object can be GigEPort/HashMap/Collection obj that contains the IPInterface objects
     */
    public void setModel(Object model) {
        // Errors are looked up under the interface's name, then under the implementation's name.
        // If neither is found, switch-level errors go to the status bar.
        if (model instanceof GigEPort) {
            GigEPort container = (GigEPort) model;
            HashMap errors = container.getErrorsFor(IPInterface.class
                    .getName());
            if (errors == null) {
                errors = container.getErrorsFor(IPInterfaceImpl.class
                        .getName());
            }
            if (errors != null && errors.size() > 0) {
                StatusBar.getInstance().setStatusBar(errors.values());
            } else {
                GUIServices.getInstance()
                        .checkSwitchErrorAndSetStatusBar();
            }
            // As in updateTableModel, interfaces in object state 3 are left out.
            ipinterface = new Vector();
            updateIPInterface(model, ipinterface);

        } else if (model instanceof HashMap) {
            HashMap map = (HashMap) model;
            // Map values must be ISCSIPort objects. A failed cast stops collecting but keeps the
            // interfaces already added.
            ipinterface = new Vector(getAllIPInterfaces(map));
        } else if (model instanceof Collection) {
            ipinterface = new Vector((Collection) model);
        }
    }

    /**
     * Read all the IPInterface (objects) from the given model object and added
     * it to the collection
     * @param map HashMap contains the list of given objects
     * @return Collection
     */
    private Collection getAllIPInterfaces(HashMap map) {
        Collection ipInterfaces = new ArrayList();
        try {
            for (Iterator iter = map.values().iterator(); iter.hasNext();) {
                // addIPInterface casts its argument to GigEPort, so every ISCSIPort here is
                // handled as one.
                ISCSIPort element = (ISCSIPort) iter.next();
                addIPInterface(element, ipInterfaces);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ipInterfaces;
    }

    /**
     * Read all the IPInterface (objects) from the given model object and added
     * it to the collection
     * @param model GigEPort model id
     * @param ipInterfaces Collection contains the list of IPInterface objs
     */
    private void updateIPInterface(Object model, Collection ipInterfaces) {
        HashMap interfaces = ((GigEPort) model).getIPInterfaces(false);
        for (Iterator it = interfaces.values().iterator(); it.hasNext();) {
            IPInterface ipInterfaceObj = (IPInterface) it.next();
            // State 3 is the state deleteAction gives to deleted interfaces, so they are not
            // shown.
            if (ipInterfaceObj.getObjectState() != 3) {
                ipInterfaces.add(ipInterfaceObj);
            }
        }
    }

    /**
     * Read all the IPInterface (objects) from the given model object and added
     * it to the collection
     * @param model id
     * @param ipInterfaces Collection
     */
    private void addIPInterface(Object model, Collection ipInterfaces) {
        HashMap interfaces = ((GigEPort) model).getIPInterfaces(false);
        for (Iterator it = interfaces.values().iterator(); it.hasNext();) {
            IPInterface ipInterfaceObj = (IPInterface) it.next();
            if (ipInterfaceObj.getObjectState() != 3) {
                ipInterfaces.add(ipInterfaceObj);
            }
        }
    }

    /**
     * Update the table data for the given model
     * @param model object
     */
    public void updateTableModel(Object model) {
        // Any model other than a GigEPort or a HashMap leaves the table empty and the container
        // unchanged.
        ipinterface.clear();

        if (model instanceof GigEPort) {
            container = (GigEPort) model;
            updateIPInterface(model, ipinterface);
        }

        if (model instanceof HashMap) {
            container = (HashMap) model;
            try {
                for (Iterator iter = ((HashMap) model).values().iterator(); iter
                    .hasNext();) {
                    ISCSIPort element = (ISCSIPort) iter.next();
                    updateIPInterface(element, ipinterface);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Returns the GigEPort obj 
     * @return GigEPort obj
     */
    public GigEPort getGigEPort() {
        // Works only while the container is a GigEPort; otherwise the cast throws.
        return (GigEPort) container;
    }

    /**
     * Returns the Switch obj 
     * @return Switch obj
     */
    public Switch getSwitchObj() {
        // Works only while the container is a Switch.
        return (Switch) container;
    }

    /**
     * Returns the IPInterface obj for the given row
     * @param row table row
     * @return IPInterface obj for the given row
     */
    public IPInterface getRowObject(int row) {
        // row is a model index and must be in range.
        return (IPInterface) ipinterface.get(row);
    }

    /**
     * Returns TableModel column names
     */
    public String getColumnName(int col) {
        switch (col) {

            case STATUS:
                return "Status";

            case SLOT_PORT_COLUMN:
                return "Slot/Port#";
            case IPINTERFACE_IPADDRESS_COLUMN:
                return "IP Address";
            case IPINTERFACE_SUBNET_MASK_COLUMN:
                return "Subnet Mask";
            case MUT_SIZE_COLUMN:
                return "MTU Size";

            default:
                return "";
        }
    }

    /**
     * Returns column count
     */
    public int getColumnCount() {

        if (container instanceof Switch)
            return numCol - 1;
        else
            return numCol;
    }

    /**
     * Returns current row count
     */
    public int getRowCount() {
        return ipinterface.size();
    }

    /**
     * Returns table data for the given row and column
     */
    public Object getValueAt(int row, int column) {
        // A row past the end gives null instead of throwing.
        if (row >= ipinterface.size())
            return null;
        IPInterface interfaceObj = (IPInterface) ipinterface.get(row);
        switch (column) {

            case STATUS:
                GigEPort gigeObj = interfaceObj.getGigEPort();
                String state = "";
                if (gigeObj.isOnline()) {
                    state = "Online";
                } else {
                    state = "Offline";
                }
                return state;
            case SLOT_PORT_COLUMN: {
                GigEPort gigeObj1 = interfaceObj.getGigEPort();
                // Example: slot 2, port 0 gives "2/ge0".
                return new String(gigeObj1.getSlot().getSlotNumber()
                        + "/ge"+gigeObj1.getPortNumber());
            }
            case IPINTERFACE_IPADDRESS_COLUMN:
                return new String(interfaceObj.getIpAddress().toString());
            case IPINTERFACE_SUBNET_MASK_COLUMN:
                return new String(interfaceObj.getNetMask().toString());
            // -1 means no MTU size is set
            case MUT_SIZE_COLUMN:
                // An MTU of -1 gives null, so the cell is left blank.
                int temp = interfaceObj.getMtuSize();
                if (temp != -1)
                    return new Integer(temp);
                else
                    return null;

            default:
                // Any other column index returns the interface object itself.
                return interfaceObj;
        }
    }

    /**
     * sets the column is editable or not
     */
    public boolean isCellEditable(int row, int col) {
               
        // Every cell is read-only; changes go through IPInterfaceAddEditDialog.
        return false;
    }

}
