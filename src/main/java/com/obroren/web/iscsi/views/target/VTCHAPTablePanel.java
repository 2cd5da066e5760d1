/*
 * Panel that shows a virtual target's CHAP records in a sortable table inside a titled panel. It
 * registers itself as a listener on the target, and a model change repaints the table.
 */
package com.obroren.web.iscsi.views.target;

import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.common.ui.table.BColumnResizer;
import com.obroren.common.ui.table.BSortedTable;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.ip.iscsi.VirtualTarget;

import java.awt.BorderLayout;

import javax.swing.JPanel;

public class VTCHAPTablePanel extends JPanel implements ModelChangeListener {

    private BSortedTable table = null;

    private VTCHAPTableModel tableModel = null;

    public VTCHAPTablePanel(Object model) {
        VirtualTarget virTarget = null;
        setLayout(new BorderLayout());
        // The model must be a VirtualTarget, or the cast fails. The panel registers as the
        // target's listener before the table is built.
        virTarget = (VirtualTarget) model;
        virTarget.addModelChangeListener(this);
        createTableModel(model);
        createTable();
        TitledPanel titPnl = new TitledPanel(table.getTableWithCustomHeader(),
                "Associated CHAP User(s)");
        add(BorderLayout.CENTER, titPnl);
    }

    /**
     * Replaces the rows but sends no table event, so fireTableModelChanged should follow.
     */
    public void setModel(Object obj) {
        tableModel.setTableModel(obj);
    }

    private void createTableModel(Object modelObj) {
        tableModel = new VTCHAPTableModel(modelObj);
    }

    /**
     * Notifies the table of new data, sizes the columns to their content, and refreshes the
     * table's look.
     */
    public void fireTableModelChanged() {
        tableModel.fireTableDataChanged();
        BColumnResizer.adjustColumnPreferredWidths(table);
        table.updateUI();
    }

    private void createTable() {
        table = new BSortedTable(tableModel, 0, 1, true, true);
    }

    @Override
    public void modelChanged(ModelChangeEvent mce) {
        table.updateUI();
    }
}
