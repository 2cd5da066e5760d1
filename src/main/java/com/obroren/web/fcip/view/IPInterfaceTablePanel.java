/*
 * Shows one GigE port's IP interfaces in a sortable table and keeps it in step with the port's
 * model. The constructor registers the panel as a change listener on the port, builds the table
 * model from that port, and then wraps the model in a multi-select table. Model events arriving
 * later refresh the table, report errors on the status bar, or select a newly added row.
 * removeNotify unregisters the listener when the panel leaves its container.
 */
package com.obroren.web.fcip.view;

import com.obroren.common.ui.table.BSortedTable;
import com.obroren.common.util.debug.Debug;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.ip.IPInterface;
import com.obroren.dm.ip.IPInterfaceImpl;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.StatusBar;
import com.obroren.web.iscsi.views.ports.IPInterfaceTable;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionListener;

public class IPInterfaceTablePanel extends JPanel implements ModelChangeListener{
    private static final boolean DEBUG = true;
    GigEPort m_portObj = null;
    private IPInterfaceTableModel m_tableModel = null;
    private IPInterfaceTable m_tableIPInterface;

    /**
     * Creates a new instance of IPInterfaceTablePanel
     */
    public IPInterfaceTablePanel(GigEPort portObj) {
        m_portObj = portObj;
        // Registration happens before the model is built, so an event fired during construction
        // would reach modelChanged while the table is still null.
        m_portObj.addModelChangeListener(this);
        createTableModel(portObj);
        createTable();
    }

    /**
     * Takes Object so any value can be passed. A value that is not a GigEPort keeps the previously
     * stored port, and the model is rebuilt from that port.
     */
    public void createTableModel(Object obj) {
        if (obj instanceof GigEPort){
            m_portObj = (GigEPort)obj;
        }
        m_tableModel = new IPInterfaceTableModel (m_portObj);
    }

    public BSortedTable createTable() {
        m_tableIPInterface = new IPInterfaceTable (m_tableModel);
        ListSelectionModel lsm = m_tableIPInterface.getSelectionModel();
        // Multiple-interval selection lets the user pick several rows at once; the same selection
        // model is then set back on the table.
        lsm.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        m_tableIPInterface.setSelectionModel(lsm);
        return m_tableIPInterface;
    }

    public IPInterfaceTable getTable() {
        return m_tableIPInterface;
    }

    public void addTableSelectionListener(ListSelectionListener l) {
        ListSelectionModel lsm = m_tableIPInterface.getSelectionModel();
        lsm.addListSelectionListener(l);
    }

    public void removeTableSelectionListener(ListSelectionListener l) {
        ListSelectionModel lsm = m_tableIPInterface.getSelectionModel();
        lsm.removeListSelectionListener(l);
    }

    public Object getSelectedValue(int col) {
        // getSelectedRow gives the first selected row in view order, so only one row's cell is
        // returned when several rows are selected.
        int row = m_tableIPInterface.getSelectedRow();
        return m_tableIPInterface.getValueAt(row, col);
    }

    /**
     * Invoked by the model to tell the observer that it has changed.
     *
     * @param mce the model change event
     */
    public void modelChanged(ModelChangeEvent mce) {
        // Events that arrive while the table is not on screen are dropped entirely; nothing is
        // queued for later.
        if (m_tableIPInterface.isShowing()) {
            if (mce.getChangeType() == ModelChangeEvent.EVENT_TYPE_ERROR) {
                // Errors may be stored under either the interface type's class name or its
                // implementation's class name, so both keys are checked.
                HashMap errors =
                    m_portObj.getErrorsFor(IPInterface.class.getName());
                HashMap errorsImpl =
                    m_portObj.getErrorsFor(IPInterfaceImpl.class.getName());
                if ((errors != null && errors.size() > 0) ||
                    (errorsImpl != null && errorsImpl.size() > 0)) {
                    if (DEBUG) {
                        // When both maps have errors, only the interface-type map is shown.
                        HashMap shown = (errors != null && errors.size() > 0) ? errors : errorsImpl;
                        StatusBar.getInstance().
                                setStatusBar(shown.values());
                        Debug.print("IPInterfaceTablePanel.modelChanged() - error: "
                                + shown.values());
                    }
                } else {
                    // With no interface errors left, the switch-wide error check decides what the
                    // status bar shows.
                    GUIServices.getInstance().checkSwitchErrorAndSetStatusBar();
                }

            } else if (mce.getChangeType() == ModelChangeEvent.EVENT_TYPE_CHANGED) {
                    if(DEBUG) {
                        m_tableIPInterface.updateUI();
                    }
            } else if (mce.getChildClassName() != null &&
                mce.getChildClassName().equals("com.obroren.dm.ip.IPInterfaceImpl")) {
                // The refresh is posted to the Swing event thread because model events can come
                // from other threads.
                SwingUtilities.invokeLater(new Runnable(){
                    public void run() {
                        m_tableModel.fireTableModelChanged();
                        m_tableIPInterface.updateUI();
                        if(mce.getChangeType() == ModelChangeEvent.EVENT_TYPE_ADD){

                            Collection coll = mce.getChildModelKeys();
                            Object element = null;
                            Iterator iter = coll.iterator();
                            // The loop leaves element set to the last key the collection iterates,
                            // and that key names the added interface.
                            while (iter.hasNext()) {
                                element = iter.next();
                            }
                            String temp = element.toString();
                            if(temp.indexOf(":") != -1) {
                                //Select the row from the table
                                String str = temp.substring(temp.lastIndexOf(":")+1);
                                GUIServices.getInstance().selectAndScrollAddedRowInTable(str, m_tableIPInterface, 1);
                            }
                        }
                    }
                });
            }
        }
    }

    public void removeNotify()
    {
      // Unregistering here stops a removed panel from still receiving port events and keeping
      // itself reachable from the port.
      if(m_portObj != null) m_portObj.removeModelChangeListener(this);
      super.removeNotify();
    }

}
