/*
 * Shows IP filter policies in a three-column Swing table: name, type and status, all as strings.
 * updateData replaces the rows, and getRowObject returns the policy behind a row.
 */
package com.obroren.web.admin.ipfilter.model;

import com.obroren.dm.ipfilter.IPFilterPolicy;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

public class IPFilterTableModel extends AbstractTableModel {
    ArrayList values = new ArrayList();

    public IPFilterTableModel() {
        super();
    }
    public void updateData(ArrayList newValues) {
        // Copies the incoming list itself, so later changes to the caller's list do not change the
        // rows. The policy objects are still shared with the caller.
        values = new ArrayList(newValues);
    }


    public String getColumnName(int col) {
        String name="";
        switch(col)
        {
            case 0: name="Filter Name";break;
            case 1: name="Type";break;
            case 2: name="Status";break;
            default:name="";break;
        }
        return name;
    }


    public int getRowCount() {
        return values.size();
    }

    public int getColumnCount() {
        return 3;
    }


    public Object getValueAt(int rowIndex, int columnIndex) {
        IPFilterPolicy row = (IPFilterPolicy)values.get(rowIndex);
        String value = "";
        switch(columnIndex) {
            // The name is wrapped in a new String. The type and status are converted with
            // toString.
            case 0: value = new String(row.getIpFilterPolicyName()); break;
            case 1: value = row.getIpFilterPolicyType().toString(); break;
            case 2: value = row.getIpFilterPolicyStatus().toString(); break;
            default: value = "";break;
        }
        return value;

    }

    public Class getColumnClass(int columnIndex) {
        return String.class;
    }
    /**
     * Uses model order, so callers working from a sorted view must convert the view index to a
     * model index first.
     */
    public IPFilterPolicy getRowObject(int row) {
        return (IPFilterPolicy)values.get(row);
    }


}
