package com.obroren.web.common.gui.table;

import javax.swing.table.TableModel;

import com.obroren.common.ui.table.BTableSorter;

/**
 * The sorting model that encapsulates (delegates to) a port table model: the toolkit's
 * {@link BTableSorter}.
 */
public class SortFilterTableModel extends BTableSorter {
    /**
     * The row of the encapsulated model shown at the row of this one.
     */
    public int convertSFTMRowNumToActualModelRowNum(int row) {
        return modelIndex(row);
    }

    /**
     * Takes the rows of the model again after they changed.
     */
    public void updateRows(TableModel model) {
        if (model != getTableModel()) {
            setTableModel(model);
        } else {
            clearMapping();
            fireTableDataChanged();
        }
    }
}
