/*
 * Read-only Swing table model that shows a list of PortMember objects, one per row. The
 * constructor and setDataList both copy the given list, so later changes to the caller's list do
 * not reach the table; setDataList also fires a full data-changed event. getValueAt computes each
 * cell on demand and turns sentinel numbers into display text.
 */
package com.obroren.web.ad.model;

import com.obroren.dm.ad.PortMember;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.DefaultTableModel;

public class PortTableModel
    extends DefaultTableModel {

  // Indexes into table
  public static final int IDX_DOMAIN = 0;
  public static final int IDX_SLOT = 1;
  public static final int IDX_PORT = 2;
  public static final int IDX_AREA = 3;
  public static final int IDX_TYPE = 4;
  public static final int IDX_PORT_NAME = 5;
  public static final int IDX_FIXED = 6;

  private static final int COLUMN_COUNT = 6;

  private List dataList = new ArrayList();

  public PortTableModel(List list) {
    dataList = new ArrayList(list);
  }

  public void setDataList(List list) {
    dataList = new ArrayList(list);
    fireTableDataChanged();
  }

  public String getColumnName(int column) {
    switch (column) {
      case IDX_DOMAIN:
        return "Domain";
      case IDX_SLOT:
        return "Slot";
      case IDX_PORT:
        return "Port";
      case IDX_AREA:
        return "Port Index";
      case IDX_TYPE:
        return "Port Type";
      case IDX_PORT_NAME:
        return "Port Name";
      case IDX_FIXED:
        return "Fixed";
      default:
        return "Unknown";
    }

  }

  public Class getColumnClass(int c) {
    // The column class is taken from the first row's value, so this needs at least one row; a null
    // value there falls back to String.
    Object object = getValueAt(0, c);
    if (null == object) {
      return String.class;
    } else {
      return object.getClass();
    }
  }

  /**
   * Returns false regardless of parameter values.
   *
   * @param row    the row whose value is to be checked
   * @param column the column whose value is to be checked
   * @return false
   * @see #setValueAt
   */
  public boolean isCellEditable(int row, int column) {
    return false;
  }

  public int getColumnCount() {
    return COLUMN_COUNT;
  }

  public int getRowCount() {
    if (dataList == null) {
      return 0;
    }
    return dataList.size();
  }

  public Object getValueAt(int row, int column) {
    PortMember member = (PortMember) dataList.get(row);

    switch (column) {
      case IDX_DOMAIN:
        return new Integer(member.getDomainId());
      case IDX_SLOT:
        // Slot -1 shows as blank and slot 0 as "N/A", while slot 3 shows the Integer 3, so one
        // column can mix strings and Integers.
        if (member.getSlot() == -1) {
          return "";
        }
        if (member.getSlot() == 0) {
          return "N/A";
        }
        return new Integer(member.getSlot());
      case IDX_PORT:
        if (member.getPort() == -1) {
          return "";
        }
        return new Integer(member.getPort());
      case IDX_AREA:
        // The Port Index column reads getPortNumber, not getPort; -1 shows as "N/A".
        if (member.getPortNumber() == -1) {
          return "N/A";
        }
        return new Integer(member.getPortNumber());
      case IDX_TYPE:
        return member.getPortType();
      case IDX_PORT_NAME:
        return member.getPortName();
      case IDX_FIXED:
        // Implicit members are shown as not fixed.
        return member.isImplicit() ? "No" : "Yes";
      default:
        return "Unknown";
    }
  }
}
