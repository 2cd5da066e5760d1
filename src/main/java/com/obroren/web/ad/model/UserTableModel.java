/*
 * Read-only Swing table model that shows each UserAccount as a row holding its name and its admin
 * domains. It holds the caller's list itself and has no setter, so the data changes only through
 * that list.
 */
package com.obroren.web.ad.model;

import com.obroren.dm.user.UserAccount;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.table.DefaultTableModel;

public class UserTableModel extends DefaultTableModel {

  private static final int IDX_NAME = 0;
  private static final int IDX_ADMIN_DOMAINS = 1;

  private static final int COLUMN_COUNT = 2;

  private List dataList = new ArrayList();

  public UserTableModel(List dataList) {
    this.dataList = dataList;
  }


  public String getColumnName(int column) {
    switch (column) {
      case IDX_NAME:
        return "Name";
      case IDX_ADMIN_DOMAINS:
        return "Admin Domains";
      default:
        return "Unknown";
    }
  }

  public Class getColumnClass(int c) {
    // Relies on row 0, so at least one row is needed; a null value gives String.
    Object object = getValueAt(0, c);
    if (null == object) {
      return String.class;
    } else {
      return object.getClass();
    }
  }

  public int getColumnCount() {
    return COLUMN_COUNT;
  }

  public boolean isCellEditable(int row, int column) {
    return false;
  }

  public int getRowCount() {
    if (dataList == null) {
      return 0;
    }
    return dataList.size();
  }

  public Object getValueAt(int row, int column) {
    UserAccount user = (UserAccount) dataList.get(row);
    switch (column) {
      case IDX_NAME:
        return user.getName();
      case IDX_ADMIN_DOMAINS:
        Collection list = user.getADList();
        // The domain collection is shown through its toString, such as "[a, b]" for a standard
        // collection; a null collection gives an empty cell.
        return (list != null) ? list.toString() : "";
      default:
        return "Unknown";
    }
  }


}
