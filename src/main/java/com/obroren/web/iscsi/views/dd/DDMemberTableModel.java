/*
 * Read-only one-column table model listing a DD's members by their string form. setModel copies
 * each member's toString into the iqn vector, which the row getters read.
 */
package com.obroren.web.iscsi.views.dd;

import com.obroren.dm.ip.iscsi.DDImpl;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class DDMemberTableModel extends AbstractTableModel {

    private Vector iqn = null;
    private int numCol = 1;
    private final String NAME = "Name";

    public DDMemberTableModel(Object model) {
        // The vector is created once and cleared on each setModel, so the same list object serves
        // every model.
        iqn = new Vector();
        setModel(model);
    }

    public void setModel(Object model) {
        DDImpl dd = (DDImpl) model;
        iqn.clear();
        Vector members = dd.getMembers();
        String iqnName = null;
        // A null member list leaves the table empty. An exception partway through is printed, and
        // the names copied so far are kept.
        if (members != null) {
            try {
                for (int i = 0; i < members.size(); i++) {
                    iqnName = members.get(i).toString();
                    iqn.add(iqnName);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public String getColumnName(int col) {

        switch (col) {

            case 0:
                return NAME;

        }
        return "";
    }

    public int getColumnCount() {
        return numCol;
    }

    public int getRowCount() {
        return iqn.size();
    }

    /**
     * The column index is ignored, since there is only one column.
     */
    public Object getValueAt(int row, int col) {
        return (String) iqn.get(row);
    }

    public boolean isCellEditable(int row, int col) {
        return false;
    }
}
