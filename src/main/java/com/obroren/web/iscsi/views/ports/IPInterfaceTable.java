/*
 * Shows IP interface rows in a sorted table and sets each cell's colors and tooltip in
 * prepareRenderer. Selected cells take the look-and-feel selection colors. Other cells use the
 * table background on even rows and an alternate background on odd rows. After that shading, any
 * unselected row whose model column 0 reads Online is drawn light gray with an Online Port
 * tooltip.
 */
package com.obroren.web.iscsi.views.ports;

import com.obroren.common.ui.table.BSortedTable;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

/**
 * Select the corresponding interface object details from the given table
 */
public class IPInterfaceTable extends BSortedTable {
    /**
     * Constructs the table with the corresponding model object
     * @param tm TableModel
     */
    public IPInterfaceTable(TableModel tm) {
        super(tm, 0, 1, true, true);
        setAlternateRowShadingEnabled(true);
    }

    /**
     * sets the background color
     */
    public java.awt.Component prepareRenderer(TableCellRenderer renderer,
            int row, int col) {
        // Get the component associated with the row and column
        JComponent retValue = null;

        try {
            retValue = (JComponent) super
                    .prepareRenderer(renderer, row, col);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        // Cleared first because the renderer component is reused across cells, so an earlier
        // Online Port tooltip would otherwise stay.
        retValue.setToolTipText(null);
        if (this.isCellSelected(row, col)) {
            retValue.setBackground(javax.swing.UIManager
                    .getColor("Table.selectionBackground"));
            retValue.setForeground(javax.swing.UIManager
                    .getColor("Table.selectionForeground"));
        } else {
            if (row % 2 == 0 && !this.isCellSelected(row, col)) {
                if (retValue != null) {
                    retValue.setBackground(javax.swing.UIManager
                            .getColor("Table.background"));
                }
            } else {

                // Falls back to a fixed color when the look and feel defines no alternate
                // background.
                if (javax.swing.UIManager.getColor("Table.alternateBackground") != null) {

                    retValue.setBackground(javax.swing.UIManager
                            .getColor("Table.alternateBackground"));
                } else if (retValue != null) {
                    retValue.setBackground(new Color(15921906));
                }
            }
            TableModel model = getTableSorter().getTableModel();
            // Sorting reorders view rows, so the view row is mapped to its model row before the
            // status column is read.
            int sorterIndex = this.getTableSorter().modelIndex(row);
            String status = (String) model.getValueAt(sorterIndex, 0);
            if (status != null && status.equalsIgnoreCase("Online")) {
                retValue.setBackground(Color.lightGray);
                retValue.setToolTipText("Online Port");
            }
        }

        return retValue;
    }

}
