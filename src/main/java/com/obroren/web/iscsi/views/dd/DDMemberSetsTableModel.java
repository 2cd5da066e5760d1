/*
 * Read-only table model listing the DD sets that contain a given DD, with a name column and a
 * formatted config status column. setModel asks the factory's DD collection for the sets holding
 * the DD's name and copies them into a fresh vector, which the row getters read.
 */
package com.obroren.web.iscsi.views.dd;

import com.obroren.dm.ip.iscsi.DDImpl;
import com.obroren.dm.ip.iscsi.DDSetImpl;
import com.obroren.dm.ip.iscsi.DiscoveryDomainFactory;

import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class DDMemberSetsTableModel extends AbstractTableModel {

    private Vector ddSets = null;
    private int numCol = 2;

    public DDMemberSetsTableModel(Object model) {
        setModel(model);
    }

    public void setModel(Object model) {

        // The model must be a DDImpl; any other type throws ClassCastException before the vector
        // is replaced.
        DDImpl dd = (DDImpl) model;
        ddSets = new Vector();

        // A failed lookup is printed and leaves the table empty, since the new vector is already
        // in place.
        try {
            Collection ddSetList = DiscoveryDomainFactory.getInstance().getAllDDs(false).getAllDDSetsForDD(dd.getName());
            Iterator iterator = ddSetList.iterator();
            while (iterator.hasNext()) {
                ddSets.add((DDSetImpl) iterator.next());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Any column other than 0 or 1 gets an empty header.
     */
    public String getColumnName(int col) {

        switch (col) {
            case 0:
                return "DDSet Name";
            case 1:
                return "Status";
        }

        return "";
    }

    public int getColumnCount() {
        return numCol;
    }

    public int getRowCount() {
        return ddSets.size();
    }

    public Object getValueAt(int row, int col) {
        Object value = null;
        DDSetImpl ddSet = null;

        // The row must be in range. Column 0 gives the name, column 1 the status, and any other
        // column gives the set object itself.
        ddSet = (DDSetImpl) ddSets.get(row);

        switch (col) {

            case 0:
                value = ddSet.getName();
                break;

            case 1:
                value = ddSet.getFormattedConfigStatus();
                break;

            default:
                value = ddSet;
                break;
        }

        return value;
    }

    public boolean isCellEditable(int row, int col) {
        return false;

    }
}
