/*
 * Read-only table model with one row per GigE port of a slot or of a whole switch, in six columns.
 * setModel rebuilds the rows. A slot contributes its GigE ports only when it supports iSCSI. A
 * switch gathers every slot through the slot path and sorts the combined list. Any other object
 * leaves the table with zero rows.
 */
package com.obroren.web.iscsi.views.ports;

import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.Switch.Slot;
import com.obroren.dm.Switch.Switch;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
      * <p>Title: ISCSIPortTableModel</p>
      *
      * <p>Description: ISCSIPortTableModel renders a table displaying the ISCSIPorts</p>
      */
public class ISCSIPortTableModel
    extends AbstractTableModel {
  /**
   * Row list; its elements must be mutually comparable for Collections.sort and must be GigEPort
   * instances for getValueAt.
   */
  private Vector dataModel = null;
  private ArrayList colHeaders = new ArrayList();

  /**
   * The constructor
   * @param domainObj an object of type Switch or Slot
   * @throws Exception
   */
  public ISCSIPortTableModel(Object domainObj) throws Exception {
    // Only null is rejected; an object that is neither a Slot nor a Switch is accepted and gives
    // an empty table.
    if (domainObj == null) {
      throw new Exception("The domain model received is null.");
    }
    setColHeaders();
    setModel(domainObj);
  }

  private void setColHeaders() {
    colHeaders.add("Slot Number");
    colHeaders.add("Port Number");
    colHeaders.add("MAC Address");
    colHeaders.add("Port Type");
    colHeaders.add("Port State");
    colHeaders.add("Speed (Gb/s)");
  }

  public String getColumnName(int colNumber) {
    return (String) colHeaders.get(colNumber);
  }

  public void setModel(Object domainObj) throws Exception {
    dataModel = new Vector();
    if (domainObj instanceof Slot) {
      setTableModel( (Slot) domainObj);
    } else if (domainObj instanceof Switch) {
      setTableModel( (Switch) domainObj);
    }
  }

  /**
   * Clearing first means a slot without iSCSI support leaves zero rows.
   */
  private void setTableModel(Slot slotObj) throws Exception {
    dataModel.clear();
    if(slotObj.isISCSISupported()) {
	    HashMap slotMap = slotObj.getGigEPortsMap();
	    dataModel.addAll(slotMap.values());
	    Collections.sort(dataModel);
    }
  }

  /**
   * dataModel serves as scratch space here: each slot call clears and refills it, and its rows are
   * copied out before the next slot. For example, slots with 2, 0 and 3 iSCSI ports give 5 sorted
   * rows.
   */
  private void setTableModel(Switch switchObj) throws Exception {
    Slot[] slotArray = switchObj.getSlots();
    Vector iscsiPortsOnSlots = new Vector();
    for (int i = 0; i < slotArray.length; i++) {
      setTableModel(slotArray[i]);
      iscsiPortsOnSlots.addAll(dataModel);
    }
    Collections.sort(iscsiPortsOnSlots);
    dataModel.clear();
    dataModel.addAll(iscsiPortsOnSlots);
  }

  public int getColumnCount() {
    return colHeaders.size();
  }

  public int getRowCount() {
    return dataModel.size();
  }

  public Object getValueAt(int rowNumber, int colNumber) {

    Object value = null;
    // A row index at or past the row count returns null instead of throwing.
    if (rowNumber < getRowCount()) {
      GigEPort iscsiPortObj = (GigEPort) dataModel.get(rowNumber);
      value = getValueForColumn(iscsiPortObj, colNumber);

    }
    return value;

  }

  private Object getValueForColumn(GigEPort iscsiPortObj, int colNumber) {
    Object colValue = null;
    switch (colNumber) {
      case 0: //SlotNumber

        colValue = new Integer(iscsiPortObj.getSlotNumber());
        break;
      case 1://Port Number
        colValue = new Integer(iscsiPortObj.getPortNumber());
        break;
      case 2://MAC address
        colValue = iscsiPortObj.getMACAddress();
        break;
      case 3://Port Type
        colValue = iscsiPortObj.getPortType();
        break;
      case 4://Port State
        colValue = iscsiPortObj.getPortStatusModel().getPortState();
        break;
      case 5://Speed (Gb/s)
        colValue = new Integer(iscsiPortObj.getPortStatusModel().getPortSpeed());
        break;
      // A column outside 0 to 5 returns the port object itself.
      default:
        colValue = iscsiPortObj;
    }
    return colValue;
  }

  public boolean isCellEditable(int rowNumber, int colNumber) {
    return false;
  }
}
