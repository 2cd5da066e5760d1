package com.obroren.web.iscsi.views.chap;

import com.obroren.dm.ip.iscsi.CHAPRecord;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * This class has all the table model for CHAP
 */
public class CHAPTableModel extends AbstractTableModel {

    /**
     * Column indexes for the table view.
     */
    private static final int CHAP_USERNAME          = 0;
    private static final int CHAP_STATUS            = 1;
    private static final int CHAP_NUM_COLS          = 2;

    /**
     * CHAP records to show in the table.
     */
    private Vector chapModel = null;
    private Object model;

    /**
     * The model must be a HashMap whose values are CHAPRecords. Rows follow the map's value order,
     * which HashMap does not define.
     */
    public CHAPTableModel(Object model) {
        constructCHAPTableModel(model);
        // The map is kept so fireTableModelChanged can rebuild from it. The rebuild sees whatever
        // the map holds at that time.
        this.model = model;
    }

    /**
     * build <code>chapModel</code> vector from given CHAPRecords object.
     * @param model CHAPRecords object.
     */
    public void constructCHAPTableModel(Object model) {
        //Retrieve the CHAP records and append to chapModel
        HashMap chapMap  = (HashMap)model;
        Iterator it = chapMap.values().iterator();
        // Each rebuild makes a new Vector. A row index read before a rebuild may point at a
        // different record afterwards.
        chapModel = new Vector();
        while(it.hasNext()) {
            chapModel.add((CHAPRecord) it.next());
        }
    }

    /***************************************************************************
     * AbstractTableModel
     **************************************************************************/
    /**
     * This is an important interface used by the table to get number of columns
     * so it can size itself and assign appropriate editors and renderers for the
     * data in each column, dynamically...let's return the total number of columns
     * for a controller table...
     *
     * @return total number of columns
     */
    public int getColumnCount() {
        return CHAP_NUM_COLS;
    }

    /***************************************************************************
     * AbstractTableModel
     **************************************************************************/
    /**
     *  This is an important method along with the methods getColumncount and
     *  getValue at is used by the table to know how many rows it has to draw.
     *  @ return total number of rows
     */
    public int getRowCount(){
        return chapModel.size();
    }

    /**
     * This is another important method that is used by the table to get the values
     * from the table model to render contents for cells, dynamically.
     * 0 - User Name
     * 1 - Status
     * Any other column returns the CHAPRecord itself.
     */
    public Object getValueAt(int row, int column) {
        Object val = null;
        CHAPRecord chapRecord = (CHAPRecord) chapModel.get(row);
        switch(column) {
            case CHAP_USERNAME: val = chapRecord.getUserName();break;
            case CHAP_STATUS:  val = chapRecord.getCommitStatus(); break;
            // Any column past Status returns the whole record. A caller can use this to reach the
            // record behind a row.
            default: val = chapRecord;break;
        }
        return val;
    }

    /**
     * Retrieves the selected <code>CHAPRecord</code> for the given row.
     * @param selectedIndex row number of the selected CHAPRecord
     * @return CHAPRecord
     */
    public CHAPRecord getSelectedCHAP(int selectedIndex){
        int index = selectedIndex;
        // The index must be a valid row. An index of -1, which is what a table reports with no
        // selection, makes Vector.get throw.
        return (CHAPRecord)chapModel.get(index);
    }

    /***************************************************************************
     * AbstractTableModel
     * @ return name of the column for at col
     **************************************************************************/
    public String getColumnName(int column) {
        switch(column) {
            case CHAP_USERNAME: return "User Name";
            case CHAP_STATUS: return "Status";
            default: return "???";
        }
    }

    /***************************************************************************
     * AbstractTableModel
     **************************************************************************/
    /**
     * Identifies which cells in the table are editable. As of now no cell
     * is editable to return false.
     */
    public boolean isCellEditable(int row, int col) {
        return false;
    }

    /**
     * Only the rows are rebuilt here and no table event is fired. modelChanged fires
     * fireTableDataChanged after its rebuild.
     */
    public void fireTableModelChanged(){
        constructCHAPTableModel(model);
    }

}
