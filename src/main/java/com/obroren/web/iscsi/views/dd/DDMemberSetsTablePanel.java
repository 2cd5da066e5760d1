/*
 * Panel holding a DDMemberSetsTable and its model, built from the given DD; the model is created
 * first because the table is constructed from it. Callers change the DD with setModel and then
 * call updateGUI to fire the change and refresh the table.
 */
package com.obroren.web.iscsi.views.dd;

import com.obroren.common.ui.table.BSortedTable;

import java.awt.BorderLayout;

import javax.swing.JPanel;

public class DDMemberSetsTablePanel extends JPanel {

    private DDMemberSetsTable ddMemberSetsTable = null;
    private DDMemberSetsTableModel ddMemberSetsTableModel = null;

    public DDMemberSetsTablePanel(Object model) {
        super(new BorderLayout());

        // Order matters: createTable reads the model field, which stays null if createTableModel
        // failed.
        createTableModel(model);
        createTable();

        // The table goes in through its custom-header wrapper, and BorderLayout places it in the
        // center by default.
        add(ddMemberSetsTable.getTableWithCustomHeader());
    }

    /**
     * Replaces the rows but fires no event; follow this with updateGUI.
     */
    public void setModel(Object model) {
        ddMemberSetsTableModel.setModel(model);
    }

    public void updateGUI() {

        ddMemberSetsTableModel.fireTableDataChanged();
        ddMemberSetsTable.updateUI();
    }

    public DDMemberSetsTableModel getTableModel() {

        return ddMemberSetsTableModel;
    }

    private BSortedTable createTable() {

        try {

            ddMemberSetsTable = new DDMemberSetsTable(ddMemberSetsTableModel);

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return ddMemberSetsTable;
    }

    private void createTableModel(Object tableModel) {
        try {
            ddMemberSetsTableModel = new DDMemberSetsTableModel(tableModel);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
