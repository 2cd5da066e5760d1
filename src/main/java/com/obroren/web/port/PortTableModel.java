/*
 * Presents the ports of one slot, or of every slot of a switch, as read-only Swing table rows,
 * with one Port object per row. The constructor builds a full header list and a basic header list
 * according to whether the factory switch is AG-enabled, and drops the leading slot header for
 * switches that are not chassis based. It then loads the rows. getValueAt maps each visible column
 * onto the fixed case numbers of one of two value switches, chosen by AG mode. It shifts the
 * column to make up for the removed slot header and, in basic mode, for the skipped port index.
 * After every load, an attached SortFilterTableModel is told to refresh its rows.
 */
package com.obroren.web.port;

import com.obroren.dm.Switch.AdvPortFactory;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.Switch.Slot;
import com.obroren.dm.Switch.Switch;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.table.SortFilterTableModel;
import com.obroren.web.port.view.PortAdminApplet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.table.AbstractTableModel;

public class PortTableModel extends AbstractTableModel implements PortConstants
{
    /**
     * Rows filled by the loaders, one Port per row in model order; each load replaces the whole
     * content.
     */
    private ArrayList dataModel = new ArrayList();
    /**
     * Full-mode headers; their order must match the case numbers in the value methods, and index 0
     * is the slot header until the constructor removes it.
     */
    private ArrayList colHeaders = new ArrayList();
    /**
     * Basic-mode headers; they lack "Port Index", which is why the value methods add 1 to every
     * column from 2 upward in basic mode.
     */
    private ArrayList basicColHeaders = new ArrayList();

    /**
     * Sorting and filtering wrapper; when set, loads call its updateRows and getRowObject maps
     * view rows through it.
     */
    private SortFilterTableModel m_encapsulatingTableModel = null;

    /**
     * True when the target's switch is not chassis based; the value methods then add 1 to each
     * column because the slot header was removed.
     */
    boolean isNonChassisBased = false;

    /**
     * Set only when the top-level parent is a PortAdminApplet; the licence column uses it to
     * refresh toolbar buttons.
     */
    private PortAdminApplet ap = null;
    /**
     * Starts true, so a new model reports the basic headers until setBasicMode(false) is called.
     */
    private boolean  basicMode = true;
    /**
     * Switch from the factory, not necessarily the target's switch; its AG flag picks both the
     * header layout and the value method, so the two stay in step.
     */
    private Switch switchObject = null;

    public PortTableModel( Object target )
    {
        // Must be set before setColHeaders, which reads its AG flag.
        switchObject = AdvSwitchFactory.getInstance().getSwitch(false);
        setColHeaders();

        Object parentApp = GUIServices.getInstance().getTopLevelParent();

        if (parentApp instanceof PortAdminApplet)
        {
            ap = (PortAdminApplet)parentApp;
        }

        // Both header lists start with "Slot#", so removing index 0 drops the slot column; a
        // target that is neither Slot nor Switch leaves the model empty with all headers kept.
        if (target instanceof Slot)
        {
            Slot slotObj = (Slot) target;

            if (!slotObj.getSwitch().isChassisBased())
            {
                isNonChassisBased = true;
                colHeaders.remove(0);
                basicColHeaders.remove(0);
            }

            // The wrapper is still null during construction, so this load fires no updateRows.
            loadTableModel((Slot) target);
        }
        if (target instanceof Switch)
        {
            Switch switchObj = (Switch)target;
            if (!switchObj.isChassisBased())
            {
                isNonChassisBased = true;
                colHeaders.remove(0);
                basicColHeaders.remove(0);
            }

            loadTableModel(switchObj);
        }
    }

    public void setEncapsulatingTableModel(SortFilterTableModel sftm)
    {
        m_encapsulatingTableModel = sftm;
    }

    /**
     * Appends headers in the exact order of the value-method cases: 22 full columns without AG (0
     * to 21) and 26 with AG (0 to 25), plus 8 or 10 basic ones.
     */
    private void setColHeaders()
    {
        colHeaders.add("Slot#");
        colHeaders.add("Port#");
        colHeaders.add("Port Index");
        colHeaders.add("Port Id");

        if(switchObject.isAGEnabled())
        {
            colHeaders.add("Primary N-Port Mapping");
            colHeaders.add("Secondary N-Port Mapping");
        }

        colHeaders.add("Port Name");
        colHeaders.add("Port Type");
        colHeaders.add("Speed (Gb/s)");
        colHeaders.add("Port Status");
        colHeaders.add("Health");

        colHeaders.add("Ingress Rate Limit (Gb/s)");

        if (!switchObject.isAGEnabled())
        {
            colHeaders.add("QOS Status");
        }

        if(switchObject.isAGEnabled())
        {
            colHeaders.add("Online F-Port Mapping");
            colHeaders.add("Primary F-Port Mapping");
            colHeaders.add("Secondary F-Port Mapping");
            colHeaders.add("Failover Policy");
            colHeaders.add("Failback Policy");
            colHeaders.add("Trunk ID");
        }

        colHeaders.add("Controllable ");
        colHeaders.add("Licensed");

        if(!switchObject.isAGEnabled())
        {
        colHeaders.add("Trunking Enabled");
        }

        colHeaders.add("NPIV Enabled");
        colHeaders.add("Additional Port Info");

        if(!switchObject.isAGEnabled())
        {
        colHeaders.add("FC Fast Write Enabled");
        }

        colHeaders.add("Remote Node");
        colHeaders.add("Remote Port");
        colHeaders.add("Trunk Port State");
        colHeaders.add("Master Port");

       if(!switchObject.isAGEnabled())
       {
        colHeaders.add("Trunk Index");
        }

        /* columns for basic mode */
        basicColHeaders.add("Slot#");
        basicColHeaders.add("Port#");
        basicColHeaders.add("Port Id");
        if(switchObject.isAGEnabled())
        {
            basicColHeaders.add("Primary N-Port Mapping");
            basicColHeaders.add("Secondary N-Port Mapping");
        }
        basicColHeaders.add("Port Name");
        basicColHeaders.add("Port Type");
        basicColHeaders.add("Speed (Gb/s)");
        basicColHeaders.add("Port Status");
        basicColHeaders.add("Health");
    }

    /**
     * Only stores the flag; no table event is fired here, so the column count and names change
     * only when the table next asks for them.
     */
    public void setBasicMode(boolean mode)
    {
        basicMode = mode;
    }


    public SortFilterTableModel getEncapsulatingTableModel()
    {
        return m_encapsulatingTableModel;
    }

    /**
     * Every cell is read-only.
     */
    public boolean isCellEditable(int row, int col)
    {
        return false;
    }

    /**
     * Appends a row without firing any table event.
     */
    public void add(Object[] rowData)
    {
        dataModel.add(rowData);
    }

    /**
     * ArrayList.add throws IndexOutOfBoundsException when fromIndex is negative or greater than
     * the row count.
     */
    public void add(int fromIndex, Object[] rowData)
    {
        dataModel.add(fromIndex, rowData);
    }

    /**
     * Full mode gives 22 columns, or 26 with AG; basic mode gives 8, or 10 with AG; each count is
     * one lower when the slot header was removed.
     */
    public int getColumnCount()
    {
        if(!basicMode)
        {
            return colHeaders.size();
        }

        else
        {
            return basicColHeaders.size();
        }
    }

    public String getColumnName(int col)
    {
        if(! basicMode)
        {
            return (String) colHeaders.get(col);
        }

        else
        {
            return (String)basicColHeaders.get(col);
        }
    }

    /**
     * Index is a model row, not a sorted view row.
     */
    public Object[] getRowAt(int index)
    {
        return (Object[]) dataModel.get(index);
    }

    public int getRowCount()
    {
        return dataModel.size();
    }

    /**
     * An index at or past the end returns null; a negative index reaches ArrayList.remove and
     * throws.
     */
    public Object[] remove(int index)
    {
        if (index < dataModel.size())
        {
            return (Object[]) dataModel.remove(index);
        }

        return null;
    }

    public void removeAll()
    {
          dataModel.clear();
    }

    /**
     * Replaces all rows with the slot's ports, skipping null ports and ports with a negative
     * number. When FC fast write is enabled on the slot, only physical ports are kept.
     */
    public void loadTableModel(Slot slotObj)
    {
        dataModel.clear();
        boolean fastWriteEnabled = slotObj.isFcFastWriteModeEnabled();
        Port[] portArray = slotObj.getPorts();

	//Slot -1 uses the logical ports
        if(slotObj.getSlotNumber() == -1)
            portArray = slotObj.getLogicalPorts();

        int portCount = portArray.length;

        for (int k = 0; k < portCount; k++)
        {
            Port portObj = portArray[k];
            if (portObj != null &&  portObj.getPortNumber() >= 0)
            {
                /* If Fastwrite mode is enabled, only process physical Ports */
                if (portObj.isPhysical() || !fastWriteEnabled)
                    dataModel.add(portObj);
            }
        }

        /* tie the data model to the sorted table model */
        if (m_encapsulatingTableModel != null)
        {
            m_encapsulatingTableModel.updateRows(this);
        }
    }

    /**
     * Builds the rows of the whole switch by running the slot loader once per slot and gathering
     * each result. Slot order follows HashMap key iteration, not slot number, and the wrapper may
     * be refreshed once per slot before the final refresh.
     */
    public void loadTableModel( Switch switchObj)
    {
        ArrayList allPortList = new ArrayList();
        Slot []slotArray = null;

        try
        {
            HashMap slots = switchObj.getSlotsMap();
            Iterator iterator = slots.keySet().iterator();

            while (iterator.hasNext())
            {
                Object key = iterator.next();
                Slot slot = (Slot) slots.get(key);
                // The slot loader clears dataModel first, so the addAll just after it copies only
                // this slot's ports.
                loadTableModel(slot);
                allPortList.addAll(dataModel);
            }
        }

        catch(Exception e)
        {
            e.printStackTrace();
        }

        // If any slot throws, the exception is printed and the ports gathered from earlier slots
        // are kept.
        dataModel.clear();
        dataModel.addAll(allPortList);

        /* tie the data model to the sorted table model */
        if (m_encapsulatingTableModel != null)
        {
            m_encapsulatingTableModel.updateRows(this);
        }

    }

    /**
     * Row is a model index; a row at or past the end yields null. The factory switch's AG flag
     * picks the method, matching the headers built in setColHeaders.
     */
    public Object getValueAt(int row, int col)
    {
        Object value = null;
        Port portObj = null;

        if (row < dataModel.size())
        {
            portObj = (Port) dataModel.get(row);

            if(! switchObject.isAGEnabled())
            {
                value = getValueForColumnInNonAGMode(portObj,col);
            }
            else
            {
                value = getValueForColumnInAGMode(portObj,col);
            }
        }

       return value;
    }

    /**
     * Converts a sorted view row to a model row through the wrapper; without a wrapper the row is
     * used as given.
     */
    public Object getRowObject(int row)
    {
        if ( m_encapsulatingTableModel != null )
        {
            row = m_encapsulatingTableModel.convertSFTMRowNumToActualModelRowNum(row);
        }
        return dataModel.get(row);
    }

    /**
     * Maps a visible column to a non-AG case number and returns the text or value for that cell.
     * Example: a non-chassis switch in basic mode with visible column 1 becomes 2 after the slot
     * shift, then 3 after the basic shift, giving Port Id. Column 0 becomes 1 and gives Port#.
     */
    private Object getValueForColumnInNonAGMode(Port portObj,int column)
    {
          Object value = portObj;

          /* to account for slot numbers */
          if( isNonChassisBased)
          {
             column += 1;
          }
          /* bump the column to be displayed for basic mode */
          if (column >= 2 && basicMode)
          {
            column += 1;
          }

          switch (column)
          {
            case 0:
                {
                    value = new Integer(portObj.getSlotNumber());
                    break;
                }

            case 1:
                {
                    // Format 2 shows decimal and hex together, e.g. port 17 becomes "17(0x11)".
                    value = setPortNumberDisplayFormat(portObj.getPortNumber(),2);
                    break;
                }

            case 2:
                {

                    value = setPortNumberDisplayFormat(portObj.getPortIndex(),2);
                    break;
                }
            case 3:
                {
                    value = "0x" + portObj.getPortId().toUpperCase();
                    break;
                }

            case 4:
                {
                    value = portObj.getPortName();
                    break;
                }
            case 5:
                {
                    value = portObj.getPortType();
                    break;
                }
            case 6:
                {
                    // The speed is parsed as an int, so a non-numeric value throws
                    // NumberFormatException. A value of 0 gives "--" when not negotiated and "AN"
                    // when negotiated; 4 gives "N4" when negotiated and stays 4 otherwise.
                    value = portObj.getSpeed();
                    int intVal = Integer.valueOf(value.toString()).intValue();
                   	if(intVal == 0)
					{
						value = "AN";
					}
                    if (intVal == 0 &&! portObj.isSpeedNegotiated())
                    {
                        value = "--"; //display as --, if speed is 0 and not negotiated
                    }
                    else if (portObj.isSpeedNegotiated() && intVal != 0)
                    {
                        value = "N" + value;
                    }
                    break;
                }
            case 7:
                {
                    value = String.valueOf(portObj.getStatus());
                    break;
                }
            case 8:
                {
                    value = portObj.getHealth();
                    break;
                }
            case 9:
                {
                    /* Added for displaying rate limit */

                    if (portObj.isRateLimitCapable())
                    {
                        // A capable port whose rate limit is 0 is shown as not initialized.
                        if (portObj.getRateLimit() == 0)
                        {
                            value = "Not Initialized";
                        }
                        else
                        {
                            value = portObj.getRateLimitInGbps();
                        }
                    }
                    else
                    {
                        value = "Not Available";
                    }
                    break;
                }
            case 10:
                {
                    value = "Disabled";

                    if (portObj.isQOSEnabled())
                    {
                        value = "Enabled";
                    }
                    break;
                }
            case 11:
                {
                    value = portObj.getControllable();
                    break;
                }
            case 12:
                {
                    value = portObj.isLicensable();

                    // Runs every time this cell is read, so each repaint of the licence column on
                    // a DPOD-supporting switch refreshes the toolbar buttons.
                    if (ap != null && switchObject.isDPODSupported())
                    {
                        ap.getMainPanel().updateToolBarBtns();
                    }

                    break;
                }
            case 13:
                {
                    // Virtual ports have no trunking value and show "N/A".
                    if (! portObj.isPhysical())
                    {
                        value = "N/A";
                    }
                    else
                    {
                        value = String.valueOf(portObj.isTrunkEnabled());
                    }

                    break;
                }

            case 14:
                {
                    value = String.valueOf(portObj.isNPIVEnabled());
                    break;
                }

            case 15:
                {
                    value = portObj.getAdditionalPortInfo();
                    break;
                }

            case 16:
                {
                    value = portObj.isFCFastWriteEnabled();
                    break;
                }

            case 17:
                {
                    value = portObj.getRemoteNode();
                    break;
                }

            case 18:
                {
                    value = portObj.getRemotePort();
                    break;
                }

            case 19:
                {
                    // Blank when the port has no master port; otherwise the port's own
                    // isMasterPort flag picks "Master" or "Slave".
                    value = "";

                    if (portObj.getMasterPort() != null &&
                            portObj.getMasterPort().length() > 0)
                    {
                        if (portObj.isMasterPort())
                        {
                            value = "Master";
                        }
                        else
                        {
                            value = "Slave";
                        }
                    }

                    break;
                }

            case 20:
                {
                    if (portObj.getMasterPort() != null &&
                            portObj.getMasterPort().length() > 0)
                    {
                        value = portObj.getMasterPort();
                    }
                    else
                    {
                        value = "";
                    }

                    break;
                }

            case 21:
                {
                    // A trunk area id of -1 or lower is shown as blank.
                    if (portObj.getTrunkAreaId() > -1)
                    {
                        value = portObj.getTrunkAreaId();
                    }
                    else
                    {
                        value = "";
                    }

                    break;
                }

            // Reached only for column numbers past 21, and returns the Port itself.
            default:
                {
                  value = portObj;
                }
        }

        return value;
    }

    /**
     * Same column shifting as the non-AG method, over the 26-column AG layout. Example: a chassis
     * switch in basic mode with visible column 3 becomes 4, giving Primary N-Port Mapping.
     */
    private Object getValueForColumnInAGMode(Port portObj,int column)
    {
          Object value = portObj;

          /* to account for slot numbers */
          if( isNonChassisBased)
          {
             column += 1;
          }
          /* bump the column to be displayed for basic mode */
          if (column >= 2 && basicMode)
          {

              column += 1;
          }

          switch (column)
          {
            case 0:
                {
                    value = new Integer(portObj.getSlotNumber());
                    break;
                }

            case 1:
                {
                  value = setPortNumberDisplayFormat(portObj.getPortNumber(),2);
                  break;
                }

            case 2:
                {
                    value = setPortNumberDisplayFormat(portObj.getPortIndex(),2);
                    break;
                }
            case 3:
                {
                    value = "0x" + portObj.getPortId().toUpperCase();
                    break;
                }

            case 4:
                {
                    // N-Port mapping cells are blank ("--") for N-Ports and filled for every other
                    // port type.
                    if("N-Port".equalsIgnoreCase(portObj.getPortType()))
                    {
                        value = "--"; //Display only for non N-Ports
                    }
                    else
                    {
                        value = portObj.getPrimaryNPort();
                    }
                    break;
                }

            case 5:
                {
                    if("N-Port".equalsIgnoreCase(portObj.getPortType()))
                    {
                      value = "--"; //Display only for non N-Ports
                    }

                    else
                    {
                     value = portObj.getSecondaryNPort();
                    }

                    break;
                }

            case 6:
                {
                    value = portObj.getPortName();
                    break;
                }

            case 7:
                {
                    value = portObj.getPortType();
                    break;
                }

            case 8:
                {
                    value = portObj.getSpeed();
                    int intVal = Integer.valueOf(value.toString()).intValue();
                    // Unlike the non-AG method, any speed below 1 gives "--" whether or not it was
                    // negotiated; 8 gives "N8" when negotiated.
                    if (intVal <1)
                    {
                        value = "--"; //display as --, if speed is below 1
                    }
                    else if (portObj.isSpeedNegotiated())
                    {
                        value = "N" + value;
                    }
                    break;
                }
            case 9:
                {
                    value = String.valueOf(portObj.getStatus());
                    break;
                }

            case 10:
                {
                    value = portObj.getHealth();
                    break;
                }

            case 11:
                {
                   /* Added for displaying rate limit */

                    if (portObj.isRateLimitCapable())
                    {
                        if (portObj.getRateLimit() == 0)
                        {
                            value = "Not Initialized";
                        }
                        else
                        {
                            value = portObj.getRateLimitInGbps();
                        }
                    }
                    else
                    {
                        value = "Not Available";
                    }

                    break;
                }

            case 12:
                {
                    if ("N-Port".equalsIgnoreCase(portObj.getPortType()))
                    {
                        // The F-port mapping cells have values only for N-Ports, the reverse of
                        // the N-port mapping cells.
                        value = portObj.getOnlineFportNums();
                    }
                    else
                    {
                        value = "--"; //Display only for N-Ports
                    }

                    break;
                }

            case 13:
                {
                    if ("N-Port".equalsIgnoreCase(portObj.getPortType()))
                    {
                        value = portObj.getPrimaryPortNums();
                    }
                    else
                    {
                        value = "--"; //Display only for N-Ports
                    }

                    break;
                }

            case 14:
                {
                    if ("N-Port".equalsIgnoreCase(portObj.getPortType()))
                    {
                        value = portObj.getSecondaryPortNums();
                    }
                    else
                    {
                        value = "--"; //Display only for N-Ports
                    }

                    break;
                }

            case 15:
                {
                    value = "Disabled";

                    if (portObj.isFailOver())
                    {
                        value = "Enabled";
                    }
                    break;
                }
            case 16:
                {
                   value = "Disabled";

                    if (portObj.isFailBack())
                    {
                        value = "Enabled";
                    }

                    break;
                }

            case 17:
                {
                    // Shows "domain,area" derived from the remote port id when an N-port trunk is
                    // present and either part is non-negative; domain 3 and area -1 give "3,-1",
                    // and anything else gives "N/A".
                    value = "N/A";
                    if (portObj.getRemotePortId() != null &&
                        portObj.getRemotePortId().length() != 0 &&
                        portObj.isIsnPortTrunkPresent())
                    {
                        int domainID = AdvPortFactory.calculateDomain(
                            portObj.getRemotePortId());
                        int areaID = AdvPortFactory.calculateArea(
                            portObj.getRemotePortId());
                        if((domainID > -1) || (areaID > -1))
                        {
                            value = domainID + "," + areaID;
                        }
                    }

                    break;
                }

            case 18:
                {
                    value = portObj.getControllable();
                    break;
                }

            case 19:
                {
                    // Same toolbar refresh as in the non-AG licence column, triggered on every
                    // read.
                    value = portObj.isLicensable();

                    if (ap != null && switchObject.isDPODSupported())
                    {
                        ap.getMainPanel().updateToolBarBtns();
                    }

                     break;
                }

            case 20:
                {
                    value = String.valueOf(portObj.isNPIVEnabled());
                    break;
                }

             case 21:
                {
                   value = portObj.getAdditionalPortInfo();
                   break;
                }

            case 22:
                {
                    value = portObj.getRemoteNode();
                    break;
                }

            case 23:
                {
                    value = portObj.getRemotePort();
                    break;
                }

            case 24:
                {
                    value = "";

                    if (portObj.getMasterPort() != null &&
                            portObj.getMasterPort().length() > 0)
                    {
                        if (portObj.isMasterPort())
                        {
                            value = "Master";
                        }
                        else
                        {
                            value = "Slave";
                        }
                    }

                    break;
                }

            case 25:
                {
                    if (portObj.getMasterPort() != null &&
                            portObj.getMasterPort().length() > 0)
                    {
                        value = portObj.getMasterPort();
                    }
                    else
                    {
                        value = "";
                    }

                    break;
                }

            default:
                {
                  value = portObj;
                }
        }

        return value;
    }

    private boolean isProteusSlot(int slotNum)
    {
        boolean isProteusSlot = false;

        if (slotNum == 5 || slotNum == 8)
        {
            isProteusSlot = true;
        }

        return isProteusSlot;
    }

     /**
      * Format 0 gives decimal, 1 gives only "(0xHEX)", 2 gives both, and any other value gives "".
      * Example: 255 with format 2 gives "255(0xFF)", while a negative id prints as
      * two's-complement hex, so -1 shows 0xFFFFFFFF.
      */
     public String setPortNumberDisplayFormat(int id,int formatValue)
    {

     String displayText = "";

     if(formatValue == 0)
     {
       displayText = String.valueOf(id);
     }
     else if( formatValue == 1)
     {
         displayText = "(0x" + Integer.toHexString(id).toUpperCase() + ")";
     }
     else if(formatValue == 2)
     {
       displayText = id + "(0x" + Integer.toHexString(id).toUpperCase() +")";
     }

      return displayText;
 }


}
