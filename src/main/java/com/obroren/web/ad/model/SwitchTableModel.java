/*
 * Read-only Swing table model listing SwitchMember objects, one per row. It keeps the caller's
 * list itself rather than a copy, so changes to that list appear once a data-changed event is
 * fired, as setDataList does. Most column headers are looked up in ResourceManager by key, and
 * getValueAt derives each cell's value on every call.
 */
package com.obroren.web.ad.model;

import com.obroren.dm.ad.SwitchMember;
import com.obroren.dm.datatypes.StringUtil;
import com.obroren.web.ad.ResourceManager;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.DefaultTableModel;

public class SwitchTableModel
    extends DefaultTableModel {

  public static final int IDX_NAME = 0;
  public static final int IDX_DOMAIN_ID = 1;
  public static final int IDX_IP_ADDRESS = 2;
  public static final int IDX_WWN = 3;
  public static final int IDX_FIXED = 4;
  public static final int COLUMN_COUNT = 4;
  private List dataList = new ArrayList();

  public SwitchTableModel(List list) {
    dataList = list;
  }

  public void setDataList(List list) {
    dataList = list;
    fireTableDataChanged();
  }

  public String getColumnName(int column) {
    switch (column) {
      case IDX_NAME:
				return ResourceManager.getString(
						"SwitchTableModel.Name_Text");
      case IDX_DOMAIN_ID:
				return ResourceManager.getString(
						"SwitchTableModel.Domain_ID_Text");
      case IDX_IP_ADDRESS:
        return ResourceManager.getString(
            "SwitchTableModel.IP_Address_Text");
      case IDX_WWN:
        return ResourceManager.getString("SwitchTableModel.WWN_Text");
			case IDX_FIXED:
        return "Fixed";

			default:
        return ResourceManager.getString("SwitchTableModel.Unknown_Text");
    }

  }

  public Class getColumnClass(int c) {
    // Takes the class from row 0's value, so at least one row is needed; a null value falls back
    // to String.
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
    SwitchMember member = (SwitchMember) dataList.get(row);
    switch (column) {
      case IDX_NAME:
        return member.getName();
      case IDX_DOMAIN_ID:
        // A domain ID of -1 is shown as a blank cell instead of a number.
        if (member.getDomainId() != -1) {
          return new Integer(member.getDomainId());
        } else {
          return "";
        }
      case IDX_IP_ADDRESS:
        return member.getIpAddress();
      case IDX_WWN:
				// StringUtil formats the WWN bytes with ':' between them; a missing WWN or any
				// exception during formatting gives an empty string.
				try {
					if (member.getWwn() == null) {
						return "";
					} else {
						return StringUtil.byteArrayToString(member.getWwn().getWwn(),
								':', 16);
					}
				} catch (Exception e) {
				}
        return "";
      case IDX_FIXED:
        // Implicit members read "No" and all others "Yes".
        return member.isImplicit() ? "No" : "Yes";
			default:
        return ResourceManager.getString("SwitchTableModel.Unknown_Text");
    }
  }
}
