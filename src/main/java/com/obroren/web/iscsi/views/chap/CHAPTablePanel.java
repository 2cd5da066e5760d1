/*
 * Wraps a CHAPTable over a CHAPTableModel built from a CHAPContainer's records and keeps the two
 * in step. As a listener on the container, each model change rebuilds the row list from
 * getAllCHAPRecords, fires a data-changed event and repaints the table. Selection lookups turn the
 * table's selected row into the matching CHAPRecord.
 */
package com.obroren.web.iscsi.views.chap;

import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.ip.iscsi.CHAPContainer;
import com.obroren.dm.ip.iscsi.CHAPRecord;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionListener;

/**
 * Panel with the CHAP records table
 */
public class CHAPTablePanel extends JPanel implements ModelChangeListener {
    private CHAPContainer m_chapContainer = null;

    /**
     * Constructs main CHAP table showing list of CHAP records & provides methods to hook in listeners.
     * @param model <code>CHAPContainer</code> object.
     */
    public CHAPTablePanel(Object model) {
        setLayout(new BorderLayout());
        m_chapContainer = (CHAPContainer)model;
        // The panel is registered before the table exists, and modelChanged relies on tableModel
        // and chapTable, which the next two lines create.
        m_chapContainer.addModelChangeListener(this);
        createTableModel(model);
        createTable();
        add("Center", chapTable.getTableWithCustomHeader());
        setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
    }
    
    private CHAPTable chapTable;
    public CHAPTable getTable(){
        return chapTable;
    }
    
    public void addTableSelectionListener(ListSelectionListener l){
        if(chapTable != null){
            ListSelectionModel lsm = chapTable.getSelectionModel();
            lsm.addListSelectionListener(l);
        }
    }
    
    public CHAPRecord getSelectedCHAP()
    {
        CHAPRecord selectedCHAPRecord = null;
        int rowIndex = chapTable.getSelectedRow();
        // With nothing selected the row is -1 and no record is returned.
        if (rowIndex >= 0) {
            selectedCHAPRecord  = tableModel.getSelectedCHAP(rowIndex);
        }
        
        return selectedCHAPRecord;
    }
    
    public void setCHAPTableModel(Object model)
    {
        if (tableModel != null) {
            tableModel.constructCHAPTableModel(model);
        }
    }
    
    public void registerWithDomainObject() {
        if (m_chapContainer != null) {
            m_chapContainer.addModelChangeListener(this);
        }
    }
    
    /***************************************************************************
     * ModelChangeListener Interface.
     */
    public void modelChanged(ModelChangeEvent mce) {
        // Replaces the model's row vector, and fireTableDataChanged then tells the table to read
        // every row again.
        tableModel.constructCHAPTableModel(m_chapContainer.getAllCHAPRecords());
        tableModel.fireTableDataChanged();
        chapTable.updateUI();
    }
    
    private CHAPTableModel tableModel;
    private void createTableModel(Object model){
        try{
            // A failure here is only printed, which leaves tableModel null for createTable and for
            // later calls.
            tableModel = new CHAPTableModel(((CHAPContainer)model).getAllCHAPRecords());
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }
    
    private void createTable(){
        chapTable = new CHAPTable(tableModel);
        // Multiple-interval selection lets the delete action in ChapTab act on several rows at
        // once.
        chapTable.getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    }
}
