/*
 * Table model that lists the CHAP records associated with one virtual target, one row per record.
 * Its columns show each record's user name and CHAP status.
 */
package com.obroren.web.iscsi.views.target;

import com.obroren.dm.ip.iscsi.CHAPRecord;
import com.obroren.dm.ip.iscsi.VirtualTarget;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class VTCHAPTableModel extends AbstractTableModel {

    private static final int USER_NAME_COLUMN = 0;

    private static final int STATUS_COLUMN = 1;

    private static final int TOTAL_NUM_COLS = 2;

    /**
     * Starts empty. A null target or a null CHAP collection leaves the current rows as they are
     * rather than clearing them.
     */
    private List vtchapModel = new ArrayList();

    public VTCHAPTableModel(Object model) {
        setTableModel(model);
    }

    public void setTableModel(Object virtualTarget) {
        Collection assocCHAPs = null;
        if (virtualTarget != null) {
            assocCHAPs = ((VirtualTarget) virtualTarget).
                    getAssociatedCHAPs();
            if (assocCHAPs != null) {
                // Copies the associated CHAPs into a new list, in the collection's iteration
                // order.
                vtchapModel = Collections.list(Collections.enumeration(((VirtualTarget) virtualTarget).
                        getAssociatedCHAPs()));
            }
        }
    }

    /**
     * Column 0 gives the user name and column 1 the CHAP status; any other column gives the whole
     * record.
     */
    public Object getValueAt(int row, int column) {
        Object val = null;
        CHAPRecord chapRecord = (CHAPRecord) vtchapModel.get(row);

        switch (column) {
            case USER_NAME_COLUMN:
                val = chapRecord.getUserName();
                break;
            case STATUS_COLUMN:
                val = chapRecord.getCHAPStatus();
                break;
            default:
                val = chapRecord;
                break;
        }

        return val;
    }

    /**
     * Any column other than 0 or 1 gets an empty name.
     */
    public String getColumnName(int col) {
        String object = null;
        switch (col) {
            case USER_NAME_COLUMN:
                object = "CHAP User";
                break;
            case STATUS_COLUMN:
                object = "CHAP User Status";
                break;
            default:
                object = "";
                break;
        }
        return object;
    }

    public int getColumnCount() {
        return TOTAL_NUM_COLS;
    }

    public int getRowCount() {
        return vtchapModel.size();
    }
}
