/*
 * Backs the device table: keeps its own copy of a list of AGDevice rows and maps each of fifteen
 * columns to one device value, formatting the port number and connected domain as decimal plus
 * hex. setDataModel only swaps the rows and fires no event, so the caller must call
 * fireTableDataChanged afterwards, as the main panel does.
 */
package com.obroren.web.ag;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

/**
 * This class models the data and provides a view on top of it.
 */
public class AGDeviceTableModel extends AbstractTableModel {
    
    /**
     * The model owns this list; both loaders copy into it, so later changes to the caller's list
     * do not change the rows shown.
     */
    private ArrayList<AGDevice> dataModel = new ArrayList<AGDevice>();
    /**
     * The order here must match the switch in getValueAt; the main panel groups columns 5–8 and
     * 9–10 by index and removes 13 and 14.
     */
    private String[] colNames = { "Port #", "Port ID", "Port Name", "Port WWN", "Port Type", "Domain ID", "Area ID",
                                            "Port WWN", "Node WWN", "Port WWNs", "Ports" , "Primary F-Ports", "Secondary F-Ports","Group ID","Group Name"};
    /**
     * Constructor
     */
    public AGDeviceTableModel() {
    }
    
    /**
     * Constructor with dataModel.
     *
     * @param ArrayList model
     */
    public AGDeviceTableModel(ArrayList<AGDevice> data) {
        dataModel.clear();
        dataModel.addAll(data);
    }
    
    /**
     *  Populates the ArrayList
     *
     * @param ArrayList model
     */
    public void setDataModel(ArrayList<AGDevice> data) {
        // Clearing before adding replaces the rows instead of appending to them.
        dataModel.clear();
        dataModel.addAll(data);
    }

    public int getRowCount() {
        return dataModel.size();
    }

    public int getColumnCount() {
        return colNames.length;
    }

    public String getColumnName(int col) {
        return colNames[col];
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        Object retVal = null;
        // A row index outside the list makes get throw, so it must stay below getRowCount.
        AGDevice device = dataModel.get(rowIndex);
        switch (columnIndex) {
            case 0: 
                // Slot 0 shows only the formatted port, e.g. port 5 gives "5(0x5)"; slot 2 port 17
                // gives "2/17(0x11)".
                retVal = (device.getSlotNumber() == 0) ?             
                        setPortIDDomainIDDisplayFormat(device.getPortNumber(), 2) :
                            device.getSlotNumber() + "/" + setPortIDDomainIDDisplayFormat(device.getPortNumber(), 2);
                break;
            case 1:
                retVal = device.getPortID();
                break;
            case 2:
                retVal = device.getPortName();
                break;
            case 3:
                retVal = device.getPortWWN();
                break;
            case 4:
                retVal = device.getPortType();
                break;
            case 5:
                // A negative domain, set when the port ID parses to zero, shows as an empty cell;
                // domain 1 shows as "1(0x1)".
                retVal = ( device.getConnectedDomainID() < 0 ) ? "" : 
                    setPortIDDomainIDDisplayFormat(device.getConnectedDomainID(), 2);
                break;
            case 6:
                retVal = ( device.getConnectedAreaID() < 0 ) ? "" : device.getConnectedAreaID();
                break;
            case 7:
                retVal = device.getConnectedPortWWN();
                break;
            case 8:
                retVal = device.getConnectedNodeWWN();
                break;
            case 9:
                // The WWN list is joined with ", ", so ["a","b"] becomes "a, b".
                StringBuffer sb1 = new StringBuffer();
                for(int i=0; i<device.getMappedPortWWNs().size(); i++) {
                    if( i==0 )
                        sb1.append(device.getMappedPortWWNs().get(i));
                    else
                        sb1.append(", ").append(device.getMappedPortWWNs().get(i));
                }
                retVal = sb1.toString();
                break;
            case 10:
                retVal = device.getMappedPortNumbers();
                break;
            case 11:
                retVal = device.getConfiguredPortNumbers();
                break;
            case 12:
                retVal = device.getPreferredPortNumbers();
                break;
            case 13:
                retVal = device.getGroupID();
                break;
           case 14:
                retVal = device.getGroupName();
                break;
            // Any other column index returns the whole device object.
            default:
                retVal = device;
                break;
        }
        return retVal;
    }
    
    /**
     * Helper method to format a Port ID or Domain ID in decimal, hex, or both.
     *
     * @param int  Port ID or Domain ID
     * @param int  formatValue : displayFormat for Port ID and Domain ID
     * @return String 
     */
    public String setPortIDDomainIDDisplayFormat(int id, int formatValue) {
    	// Format 0 gives decimal, 1 hex and 2 both, so 26 gives "26", "(0x1A)" or "26(0x1A)"; any
    	// other format value returns the empty string.
    	String displayText = "";
    	if(formatValue == 0) { 
            displayText = String.valueOf(id);
    	} else if(formatValue == 1) {
            displayText = "(0x"+Integer.toHexString(id).toUpperCase()+")"; 
    	} else if(formatValue == 2) {
            displayText = id +"(0x"+Integer.toHexString(id).toUpperCase()+")"; 
    	}
    	return displayText;
    } 
}
