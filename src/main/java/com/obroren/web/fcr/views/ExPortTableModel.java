package com.obroren.web.fcr.views;

import com.obroren.dm.Switch.Port;
import com.obroren.dm.Switch.Slot;
import com.obroren.dm.Switch.Switch;
import com.obroren.dm.datatypes.IpAddress;
import com.obroren.dm.datatypes.WWN;
import com.obroren.dm.fcr.ExPortProperties;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.table.SortFilterTableModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * This class is the data model for the table to display EX-Ports in FCR
 */

public class ExPortTableModel extends AbstractTableModel  {

	private Object  domainObject = null;

	
	/**
     * This data member is used to maintain the list of data.
     */
    private ArrayList dataModel = new ArrayList();

    
    
    private Vector colHeaders = new Vector();

	/**
	 * Container width for each column.
	 *
	 * elt[0] = column number (table view, not model)
	 * elt[1] = column width (pixels)
	 * elt[2] = column grow factor (0-based, larger is more room)
	 */
	private int[][] columnWidths = null;
	
	
    /**
     * A reference to the encapsulating SortFilterTableModel.
     */
    private SortFilterTableModel m_encapsulatingTableModel = null;
    
    private Vector m_devlist = new Vector();
    private boolean isSwitchChassis = true;
    
    /**
     * parent applet
     */
    private FCRFrame parentApplet;

    
    public ExPortTableModel(Object obj)
    {
    	super();
    	domainObject = obj;
    	
        setColHeaders();
        setColumnWidths(obj);
        // Set before loading, because the loaders report errors through parentApplet.
        parentApplet = (FCRFrame) GUIServices.getInstance().getTopLevelParent(); 
        if(obj instanceof Slot)
        {
        	loadTableModel( ((Slot)obj));
        }
        if(obj instanceof Switch)
        {
        	if(!((Switch)obj).isChassisBased())
        	{
        		isSwitchChassis = false;
        		// Only a non-chassis Switch loses the Slot# column. A Slot keeps all 13 headers,
        		// and it keeps the 13-entry width table.
        		colHeaders.remove(0);
        	}
        	loadTableModel( ((Switch)obj));
        }
        
    }
    
    
    /**
     * Register the SortFilterTableModel that will be encapsulating (delegating to) this
     * TableModel.
     *
     * @param sftm - the SortFilterTableModel.
     */
    public void setEncapsulatingTableModel(SortFilterTableModel sftm)
    {
        m_encapsulatingTableModel = sftm;
    }
    
    private void setColHeaders()
    {

        colHeaders.add("Slot#");
        colHeaders.add("Port#");
        colHeaders.add("Name");
        colHeaders.add("Port Status");
        colHeaders.add("Health");
        colHeaders.add("Additional Port Info");
        colHeaders.add("Fabric ID");
        colHeaders.add("Router Port Cost");
        colHeaders.add("Neighbor Switch Name");
        colHeaders.add("Neighbor Switch WWN");
        colHeaders.add("Neighbor Switch IPv4 Address");
        colHeaders.add("Neighbor Switch IPv6 Address");
        colHeaders.add("Speed (Gb/s)");
    }

    private void setColumnWidths(Object obj)
    {        
        // For an object that is neither Switch nor Slot, columnWidths stays null.
        if(obj instanceof Switch)
        {
        	if (((Switch)obj).isChassisBased())
        		    columnWidths = new int[][]
										{
											{ 0,  60, 2 },	
											{ 1,  60, 2 },
											{ 2,  60, 2 },
											{ 3,  80, 2 },
											{ 4,  60, 2 },
											{ 5, 120, 2 },
											{ 6,  80, 2 },
											{ 7,  90, 2 },
											{ 8, 150, 2 },
											{ 9, 150, 2 },
											{ 10, 180, 2 },
											{ 11, 180, 2 },
											{ 12, 100, 2 }
										};
        	else
        	{
        		// Twelve entries, one per column left after Slot# is removed; the indices are view
        		// positions.
        		columnWidths = new int[][]
										{
											{ 0,  60, 2 },	
											{ 1,  60, 2 },
											{ 2,  80, 2 },
											{ 3,  60, 2 },
											{ 4, 120, 2 },
											{ 5,  80, 2 },
											{ 6,  90, 2 },
											{ 7, 150, 2 },
											{ 8, 150, 2 },
											{ 9, 180, 2 },
											{ 10, 180, 2 },
											{ 11, 100, 2 }
										};
        	}
        }
        else if(obj instanceof Slot)
        {
        	columnWidths = new int[][]
										{
											{ 0,  60, 2 },	
											{ 1,  60, 2 },
											{ 2,  60, 2 },
											{ 3,  80, 2 },
											{ 4,  60, 2 },
											{ 5, 120, 2 },
											{ 6,  80, 2 },
											{ 7,  90, 2 },
											{ 8, 150, 2 },
											{ 9, 150, 2 },
											{ 10, 180, 2 },
											{ 11, 180, 2 },
											{ 12, 100, 2 }
										};
        		
        }
        
    }

    public int[][] getColumnWidths()
    {
		return columnWidths;
	}

    
  /**
     * Get the registered SortFilterTableModel for this ExPortTableModel.
     *
     * @return SortFilterTableModel - the SortFilterTableModel.
     */
    public SortFilterTableModel getEncapsulatingTableModel()
    {
        return m_encapsulatingTableModel;
    }
    
    /**
     * Overrides inherited base class method.
     *
     * @return false because cells in this table should not be editable.
     */
    public boolean isCellEditable(int row, int col)
    {
        return false;
    }

   
    /**
     * Overrides inherited base class method.
     *
     * @return the number of columns in the model
     */
    public int getColumnCount() 
    {
        return colHeaders.size();
    }
    /**
     * Overrides inherited base class method.
     *
     * @return the names of columns in the model
     */
    public String getColumnName(int col) 
    {
                
        return (String) colHeaders.get(col);
    }
    
    /**
     * Get the values from each column for the specified row.
     *
     * @param index - the row number specified as a value from 0 to size() - 1.
     * @return Object[] - an array of objects; one for each column.
     *
     * @throws Exception on argument range checking error.
     */
    public Object[] getRowAt(int index) throws Exception
    {
        Object[] row = new Object[getColumnCount()];

        // Called only for its range check, so a bad index throws before the row is built; its
        // result is discarded. Columns are then read with the unconverted index.
        getPort(index);

        for(int i = 0 ; i < getColumnCount() ; i++)
        {
            Object tmpObj = getValueAt(index, i);
            row[i] = tmpObj;
        }
                
        return row;
    }
    
    /**
     * Overrides inherited base class method. Get the number of rows currently in the model.
     *
     * @return the number of rows.
     */
    public int getRowCount() 
    {
        return dataModel.size();
    }

    /**
     * Overrides inherited base class method. Get the value of a specified column and row.
     *
     * @param row - the row.
     * @param col - the column.
     *
     * @return the Object in the specified column.
     */
    public Object getValueAt(int row, int col) 
    {
        Object value = null;
        
        try
        {
            // A row at or past the end yields null. A negative row throws inside get, is reported,
            // and also yields null.
            if ( row < (dataModel.size()) )
            {
                Port port = (Port) dataModel.get(row);
           
                value = getValueAtColumn(port, col);
            }
        }
        catch(Exception ex)
        {
            parentApplet.handleError(ex);
        }
        
        return value; 
    }
        private Object getValueAtColumn(Port port , int column)
        {
        	// Starts as the port itself, so an exception or an unknown column returns the Port
        	// object rather than null.
        	Object value = port;
        	
        	//skip the Slot# column, which is removed for non-chassis switches
        	if (!isSwitchChassis)
        		column ++;
        	try
    		{
        		ExPortProperties exProp = null;

        		//If  port is a slave port, then display data of master port
                String trunkMasterPortId = port.getTrunkMasterPortId();
                String routerPortCost = "";
                // An online trunk slave takes its fabric and neighbor data from its master port,
                // looked up on the same slot, but keeps its own router port cost. Ports whose
                // master id equals "fffffffe" are not looked up.
                if (port.isTrunkEnabled() && port.getPortState().equalsIgnoreCase("Online") && !port.isTrunkMaster() && !trunkMasterPortId.equalsIgnoreCase("fffffffe"))
                {
                    Port trunkMasterport = port.getSlot().getPort(trunkMasterPortId);
                    exProp = trunkMasterport.getExPortProperties(false);
                                
                    //if trunk slave port get slave port cost, if trunk master get masters cost
                    ExPortProperties slaveExProperties = port.getExPortProperties(false);
                    routerPortCost = String.valueOf(slaveExProperties.getFCRRouterPortCost());
                   
                }
                else
                {
                    exProp  = port.getExPortProperties(false);
                    routerPortCost = String.valueOf(exProp.getFCRRouterPortCost());
                }
    
            		switch (column)
                {
                case 0:
                    value = new Integer(port.getSlotNumber());
                    break;
                case 1:
                    value = port.setPortIDPortNumberDisplayFormat(port.getPortNumber(), 2);
                            break;
                case 2:
                    value = port.getPortName();
                    break;
                case 3:
                    value = port.getStatus();
                    break;
                case 4:
                	 value = port.getHealth();
                 break;
                case 5:
                	value = port.getAdditionalPortInfo();
                    break;
                case 6:
                    if (exProp != null)
                        value = new Integer(exProp.getFabricID());
                    else
                        value = "";
                    break;
                case 7:
                    if (exProp != null)
                        value = new Integer(routerPortCost);
                    else
                        value = "";
                    break;
                case 8:
                    if (exProp != null)
                        value = exProp.getNeighborSwitchName();
                    else
                        value = "";
                    break;
                case 9:
                {
                    String wwnStr = "";
                    if (exProp != null)
                    {
                        WWN wwn = exProp.getNeighborSwitchWWN();
                        if(wwn != null)
                            wwnStr = wwn.toString();
                    }
                    value = wwnStr;
                    break;
                }
                case 10:
                {
                    String ipStr = "";
                    if (exProp != null)
                    {
                        IpAddress ip = exProp.getNeighborSwitchIP();
                        if (ip != null)
                            ipStr = ip.toString();
                    }
                    value = ipStr;
                    break;
                }
                case 11:
                {
                    String ipv6Str = "";
                    if (exProp != null)
                    {
                        ipv6Str = exProp.getNeighborSwitchIPv6();
                    }
                    value =  ipv6Str;
                    break;
                }
                case 12:
                {
                	value = getPortSpeed(port.getSpeed());
                	int intVal = Integer.valueOf(value.toString()).intValue();
                	
                    // Speeds below 1 show as "--". A negotiated speed gets an "N" prefix, e.g. "8"
                    // shows as "N8".
                    if (intVal < 1)
                        value = "--";
                    else if (port.isSpeedNegotiated())
                        value = "N" + value;
                    break;
                }
                default:
                  value = port;
                  break;
           
                }
    		}
        	catch(Exception ex)
        	{   
        	    parentApplet.handleError(ex);
        	}
    		
    		return value;
    }
    
    
    private String getPortSpeed(String portSpeed)
    {
    	// A leading "-" is replaced by "N", e.g. "-4" becomes "N4".
    	if (portSpeed.startsWith("-") )
    	{
    		return "N" + portSpeed.trim().substring(1);
    	}
    	return portSpeed;
    }
    
    public Object[] remove(int index) 
    {
        Object[] rowItems = null;
        
        try
        {
            if (index < dataModel.size())
                rowItems = (Object[]) dataModel.remove(index);
        }
        catch(Exception ex)
        {
            parentApplet.handleError(ex);
        }
        
        return rowItems;
    }
    
    public void removeAll() throws Exception
    {
    	dataModel.clear();
    }
    


    
    public void loadTableModel(Slot slotObj)
    { 
    	try
    	{
	        Port[] exPortArray = slotObj.getPorts("EX-Port");
	        Port[] vexPortArray = slotObj.getPorts("VEX-Port");
	        
	        // Cleared only after both port lookups succeed. An exception while adding or sorting
	        // leaves a partial list.
	        dataModel.clear();
	        
	        for(int k=0;k<exPortArray.length;k++)
	        {
	        	 dataModel.add(exPortArray[k]);
	        }
	        
	        for(int k=0;k<vexPortArray.length;k++)
	        {
	        	 dataModel.add(vexPortArray[k]);
	        }
	
	        // Merges the EX-Port and VEX-Port lists into one order. Port must be Comparable;
	        // otherwise the sort throws and the error is reported through the applet.
	        Collections.sort(dataModel);
    	}
        catch(Exception ex)
        {
            parentApplet.handleError(ex);
        }
    }
    
    public void loadTableModel(Switch switchObj)
    {
       ArrayList allPortList = new ArrayList();
       Slot[] slotArray = null;
           try
           {
               slotArray = switchObj.getSlots();
               
               for(int i =0;i<slotArray.length;i++)
               {
            	   // loadTableModel(Slot) clears dataModel and refills it with one slot's ports,
            	   // so each slot's rows are copied out right after the call. The result is sorted
            	   // within each slot and concatenated in slot order, not sorted overall.
            	   loadTableModel( slotArray[i]);
                   allPortList.addAll(dataModel);
               }
               
               dataModel.clear();
               dataModel.addAll(allPortList);
           }
           catch(Exception ex)
           {
               parentApplet.handleError(ex);
           }
    }
    
    
    /**
     * Get a row object for a specified row within the data model.
     *
     * @param row the zero-based row (index) to be retrieved.
     *
     * @throws Exception on argument range checking error.
     */
    public Port getPort(int row) throws Exception
    {
        // account for any row sorting.
        if (m_encapsulatingTableModel != null)
            row = m_encapsulatingTableModel.convertSFTMRowNumToActualModelRowNum(row);

        Port obj = null;
        if (row >= 0)
        {
            obj = (Port) dataModel.get(row);
        }
        
        return obj;
    }
    
    /**
     * Reloads rows but fires no table event; the caller must fire one afterwards.
     */
    public void setDomainModel(Object model) 
    {
    	if(model instanceof Slot)
        {
        	loadTableModel( ((Slot)model));
        }
        if(model instanceof Switch)
        {
        	loadTableModel( ((Switch)model));
        }
    }   
    
    public ArrayList getDomainModel() 
    {
        // Returns the live list used by the table, so changes to it alter the rows shown.
        return dataModel;
    }
    

}
