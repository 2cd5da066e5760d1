/*
 * Backs a two-column Swing table that lists switches with a reason text for each, kept as two
 * parallel lists where row i is the i-th switch and its reason. foundEventException adds a row or
 * replaces the reason of an existing one, and clearEventException removes a row. Each change fires
 * the matching table event so attached views refresh. Every list access is done under a lock on
 * the exceptions list.
 */
package com.obroren.web.switchexplorer.model;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

/* Contains all threatening or erroneous Event activity on a switch.
 */
public class EventExceptionModel  extends AbstractTableModel
implements EventExceptionListener {
    
    private String[] columnNames = {"Switch Name", "Reason"};
    /**
     * Rows follow insertion order. A switch appears at most once, because foundEventException
     * updates the existing row when contains finds an equal model.
     */
    ArrayList exceptions = new ArrayList();
    /**
     * Must stay the same size and order as exceptions; every add and remove changes both lists
     * under the same lock.
     */
    ArrayList exceptionsReason = new ArrayList();

    public EventExceptionModel() {
    }

    public void foundEventException(SwitchModel model, String reason) {
        synchronized(exceptions) {
            if (exceptions.contains(model)) {
                int updatedRowIndex = exceptions.indexOf(model);
                exceptionsReason.set(updatedRowIndex, reason);
                fireTableRowsUpdated(updatedRowIndex, updatedRowIndex);
            } else {
                exceptions.add(model);
                exceptionsReason.add(reason);
                // New rows are always appended, so the index is size minus one. For example, with
                // two rows already present, the event reports row 2.
                fireTableRowsInserted(exceptions.size() - 1, exceptions.size() - 1);
            }
        }
    }

    public void clearEventException(SwitchModel model) {
        synchronized(exceptions) {
            if (exceptions.contains(model)) {
                int clearedRowIndex = exceptions.indexOf(model);
                exceptions.remove(clearedRowIndex);
                exceptionsReason.remove(clearedRowIndex);
                // Rows after the removed one each move up by one index, so views must drop this
                // row before reading on.
                fireTableRowsDeleted(clearedRowIndex, clearedRowIndex);
            }
        }
    }

    //
    // Inherited interface ...
    //
    public int getRowCount() {
        synchronized(exceptions) {
            return exceptions.size();
        }
    }

    public int getColumnCount() {
        return columnNames.length;
    }
    
    public String getColumnName(int column) {
        if (column < columnNames.length) {
            return columnNames[column];
        }

        return "Column # not recognized";
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        Object ret = null;
        synchronized(exceptions) {
            switch (columnIndex) {
            case 0:
                SwitchModel model = (SwitchModel)exceptions.get(rowIndex);
                ret = model.getSwitchName();
                break;
            case 1:
                ret = exceptionsReason.get(rowIndex);
                break;
            default:
                ret = "Unknown";
            }
        }
        return ret;
    }
}
