/*
 * Shows one table row per blade reported by ConnectionRedirectionFactory, with its slot, current
 * redirection status and a checkbox for the wanted state. Apply sends every row's checkbox value
 * back to the factory in a SwingWorker, then reloads. Refresh reloads without sending.
 * loadBladeDetails fills the shared iscsiBladesCR list, hands a fresh Boolean list to the table
 * model, and keeps a clone of it in crStateClone, which Apply compares against to decide whether
 * anything changed. Permission renderers limit editing to users with writable access and set
 * tooltips. Error and progress calls cast parent to IscsiAdminApplet, so parent must be that type
 * before any load or button action runs.
 */
package com.obroren.web.iscsi.views.ConnectionRedirection;

import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.common.ui.table.BSortedTable;
import com.obroren.common.ui.util.SwingWorker;
import com.obroren.dm.access.PermissionType;
import com.obroren.dm.access.UIPermission;
import com.obroren.dm.ip.iscsi.ConnectionRedirectionCapability;
import com.obroren.dm.ip.iscsi.ConnectionRedirectionFactory;
import com.obroren.web.iscsi.event.ISCSIMenuButtonListener;
import com.obroren.web.iscsi.views.IscsiAdminApplet;
import com.obroren.wtcommon.access.AbstractUIContextRenderer;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class ConnectionRedirectionTab extends JPanel {

    private ConnectionRedirectionTableModel tableModel;
    private BSortedTable table;
    private JPanel tablePanel;
    private Container parent;
    private JButton applyBtn;
    private JButton refreshBtn;
    /**
     * Rebuilt in place by loadBladeDetails and copied into the model by setDataModel. Index k here
     * matches index k of the model's crState list, and Apply relies on that pairing.
     */
    private ArrayList<ConnectionRedirectionCapability> iscsiBladesCR = new ArrayList<ConnectionRedirectionCapability>();
    /**
     * Assigned near the end of createGUI, after the table already exists, so the editability
     * checks test it for null.
     */
    private UIContextRenderer crTableRenderer;

    private UIContextRenderer applyButtonRenderer;

    /**
     * Snapshot of the enabled flags from the last load. It is a separate list, so checkbox edits
     * written into the model's crState leave it unchanged.
     */
    private ArrayList crStateClone;

    /**
     * Default Constructor
     */
    public ConnectionRedirectionTab() {
        createGUI();
    }

    /**
     * Constructor. Takes the parent container as the argument
     *
     * @param parent The parent Container
     */
    public ConnectionRedirectionTab(Container parent) {
        // this() builds the GUI first, so tableModel and table exist before loadBladeDetails posts
        // its model update. parent is set before loading because the load's error path casts it.
        this();
        this.parent = parent;
        this.loadBladeDetails();
    }

    public String toString() {
        return "Connection Redirection";
    }

    /**
     * Set the parent Container
     *
     * @param parent The parent Container
     */
    public void setParentContainer(Container parent) {
        this.parent = parent;
    }

    /**
     * Update the GUI to display the connection redirection values
     */
    public void updateGUI() {
        // Deferred to the event thread because this is also called from the Apply worker's
        // construct method.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                // Only the blade list is reassigned here. The checkbox list was already handed to
                // the model by loadBladeDetails.
                tableModel.setDataModel(iscsiBladesCR);
                tableModel.fireTableDataChanged();
                table.updateUI();
                crTableRenderer.render();
                tablePanel.revalidate();
                invalidate();
            }
        });
    }

    /**
     * Create the GUI
     */
    private void createGUI() {
        this.setLayout(new BorderLayout());
        tableModel = new ConnectionRedirectionTableModel();
        // A cell is editable only in the enable column, and only when the table renderer reports
        // writable permission. Before crTableRenderer is assigned, the permission check is
        // skipped.
        table = new BSortedTable(tableModel) {
            public boolean isCellEditable(int row, int col) {
                boolean isEditable = false;
                if (col == ConnectionRedirectionTableModel.CR_ENABLE_COL) {
                    isEditable = true;
                }
                if( crTableRenderer != null)
                    isEditable &=  crTableRenderer.getPermission().isWritable();
                return isEditable;
            }
        };

        table.setToolTipAlwaysOn(true);

        // The column is found by its header text, so the three names from getColumnName must stay
        // distinct.
        TableColumn col3 = table.getColumn(tableModel
                .getColumnName(ConnectionRedirectionTableModel.CR_ENABLE_COL));
        CheckBoxCellRenderer renderer = new CheckBoxCellRenderer();
        renderer.setHorizontalAlignment(SwingConstants.CENTER);
        renderer.setToolTipText("Select to enable/disable the Connection Redirection");
        col3.setCellRenderer(renderer);

        // The wrapped panel, not the bare table, is what gets added and revalidated in updateGUI.
        tablePanel = table.getTableWithCustomHeader();
        this.add(new TitledPanel(tablePanel, "Connection Redirection"),
                BorderLayout.CENTER);
        this.add(getButtonPanel(), BorderLayout.SOUTH);

        crTableRenderer = new TableUIContextRenderer(this.table,
                "IA_Connection_Redirection_Table");
        // The permission is read just below, only after beforeActive has been called on this
        // renderer.
        crTableRenderer.beforeActive();

        UIPermission type = crTableRenderer.getPermission();
        String tip = "";
        // Checks run in order: writable, then no access, then read-only. If none match, the tip
        // stays empty.
        if (type.isWritable()) {
            tip = DefaultUIContextRenderer.FullAccess_Tip;
        } else if (type.isNoAccess()) {
            tip = DefaultUIContextRenderer.NoAccess_Tip;
        } else if (type.isReadOnly()) {
            tip = DefaultUIContextRenderer.ReadOnly_Tip;
        }

        if(renderer != null){
            DefaultUIContextRenderer.attachPermissionInToolTip(renderer , tip);
        }

    }

    /*
     * Add the buttons
     */
    private JPanel getButtonPanel() {
        ActionButtonHandler listener = new ActionButtonHandler();
        JPanel buttonPnl = new JPanel(new FlowLayout(
                FlowLayout.TRAILING));

        applyBtn = new JButton("Apply");
        applyBtn.setToolTipText("Apply Changes");
        applyBtn.addActionListener(listener);
        applyBtn.setActionCommand("Apply");

        refreshBtn = new JButton("Refresh");
        refreshBtn.setToolTipText("Refresh");
        refreshBtn.addActionListener(listener);
        refreshBtn.setActionCommand("Refresh");

        buttonPnl.add(applyBtn);
        buttonPnl.add(refreshBtn);

        // The Apply button gets its own permission entity, separate from the table's.
        applyButtonRenderer = new DefaultUIContextRenderer(this.applyBtn, "IA_Connection_Redirection_Apply_Btn");
        applyButtonRenderer.beforeActive();

        return buttonPnl;
    }

    /*
     * Load the values into the table from the data retrieved
     */
    private synchronized void loadBladeDetails() {
        // index always equals the list's current size, so add(index, x) appends.
        int index = 0;
        if (this.iscsiBladesCR == null) {
            this.iscsiBladesCR = new ArrayList<ConnectionRedirectionCapability>();
        } else {
            iscsiBladesCR.clear();
        }

        // A new list is made on every load. The model receives this exact list, so later checkbox
        // edits go into it while crStateClone keeps the loaded values.
        final ArrayList<Boolean> crState = new ArrayList<Boolean>();

        try {
            Collection crcs = ConnectionRedirectionFactory
                    .getAllConnectionRedirectionInfo();
            Iterator it = crcs.iterator();
            ConnectionRedirectionCapability cr;
            while (it.hasNext()) {
                cr = (ConnectionRedirectionCapability) it.next();

                // The blade and its flag are added at the same index, which keeps both lists the
                // same length.
                this.iscsiBladesCR.add(index, cr);
                crState.add(index, Boolean.valueOf(cr
                        .isConnectionRedirectionEnabled()));
                index++;
            }
        } catch (Exception e) {
            ((IscsiAdminApplet) this.parent).getMainPanel().handleError(e);
        }

        // A shallow clone is enough because Boolean values are immutable.
        crStateClone = (ArrayList) crState.clone();

        Runnable modelUpdate = new Runnable() {
            public void run() {
                if (tableModel != null) {
                    tableModel.setDataModel(iscsiBladesCR);
                    tableModel.setConnectionRedirectionState(crState);
                }
                if (table != null) {
                    table.updateUI();
                }
            }
        };
        // Runs at once when already on the event thread, for example from Refresh, and is posted
        // otherwise, for example from the Apply worker.
        if (SwingUtilities.isEventDispatchThread()) {
            modelUpdate.run();
        } else {
            SwingUtilities.invokeLater(modelUpdate);
        }
    }

    /*
     * Inner class ConnectionRedirectionTableModel Model to display the
     * Connection Redirection for the IP blades
     */
    private class ConnectionRedirectionTableModel extends AbstractTableModel {

        /**
         * The model keeps its own copy of the rows, so clearing the tab's list during a reload
         * does not empty the table until setDataModel runs again.
         */
        private ArrayList<ConnectionRedirectionCapability> bladesCR = new ArrayList<ConnectionRedirectionCapability>();
        /**
         * Holds the same list object as the tab's last load. Apply reads it back through
         * getConnectionRedirectionState.
         */
        private ArrayList<Boolean> crState;
        private static final int SLOT_COL = 0;
        private static final int CR_STATE_COL = 1;
        /**
         * Public so the table's isCellEditable override and createGUI can refer to the enable
         * column.
         */
        public static final int CR_ENABLE_COL = 2;

        private static final int COL_NUM = 3;

        public ConnectionRedirectionTableModel() {
        }

        public String getColumnName(int col) {
            String colName = "";
            switch (col) {
                case SLOT_COL:
                    colName = "FC4-16IP Slot Number";
                    break;
                case CR_STATE_COL:
                    colName = "Connection Redirection Status";
                    break;
                case CR_ENABLE_COL:
                    colName = "Enable/Disable Connection Redirection";
                    break;
                default:
                    colName = "";
                    break;
            }
            return colName;
        }

        public int getColumnCount() {
            return COL_NUM;
        }

        public int getRowCount() {
            return this.bladesCR.size();
        }

        /**
         * Same rule as the table's override: only the enable column, and only with writable
         * permission.
         */
        public boolean isCellEditable(int row, int col) {
            boolean isEditable = false;
            if (col == ConnectionRedirectionTableModel.CR_ENABLE_COL) {
                isEditable = true;
            }

            if( crTableRenderer != null)
                isEditable &=  crTableRenderer.getPermission().isWritable();

            return isEditable;
        }

        /**
         * To return the cells data type
         */
        public Class getColumnClass(int columnIndex) {
            // Each column's class comes from the value in row 0, for example Boolean for the
            // enable column, which lets the table treat it as a checkbox value.
            return getValueAt(0, columnIndex).getClass();
        }

        public Object getValueAt(int row, int col) {
            Object retVal = null;
            ConnectionRedirectionCapability cr = this.bladesCR
                    .get(row);
            if (cr != null) {
                switch (col) {
                    case SLOT_COL:
                        retVal = cr.getSlotNumber();
                        break;
                    case CR_STATE_COL:
                        // This column shows the state the capability reported at load time, not
                        // the pending checkbox. After a user ticks a box, columns 1 and 2 can
                        // differ until Apply reloads.
                        retVal = cr.isConnectionRedirectionEnabled() ? "Enabled"
                                : "Disabled";
                        break;
                    case CR_ENABLE_COL:
                        // The checkbox value comes from crState at the same row index as the
                        // blade.
                        retVal = this.crState.get(row);
                        break;
                    default:
                        // Any other column index returns the capability object itself.
                        retVal = cr;
                        break;
                }
            }
            return retVal;
        }

        /*
         * Set the value in the cell
         *
         * @see javax.swing.table.TableModel#setValueAt(java.lang.Object, int,
         * int)
         */
        public void setValueAt(Object aValue, int row, int col) {
            // Edits are stored only for the enable column. Other columns are never changed from
            // the table.
            if (col == CR_ENABLE_COL) {
                this.crState.set(row, (Boolean) aValue);
                fireTableCellUpdated(row, col);

            }
        }

        public void setDataModel(ArrayList<ConnectionRedirectionCapability> data) {
            // A null argument leaves the current rows in place.
            if (data != null) {
                this.bladesCR.clear();
                this.bladesCR.addAll(data);
            }
        }

        public ArrayList<Boolean> getConnectionRedirectionState() {
            return crState;
        }

        public void setConnectionRedirectionState(ArrayList<Boolean> list) {
            this.crState = list;
        }
    }

    /*
     * Inner class CheckBoxCellRenderer Custom CheckBox renderer for putting
     * checkboxes in the table cells
     */
    private class CheckBoxCellRenderer extends JCheckBox implements
            TableCellRenderer {
        public CheckBoxCellRenderer() {
            super();
        }

        public Component getTableCellRendererComponent(JTable table,
                                                       Object value, boolean isSelected, boolean hasFocus, int row,
                                                       int col) {
            // One renderer instance draws every cell in the column, so it resets its selected
            // state from the cell's Boolean on each call.
            setSelected(((Boolean) value).booleanValue());
            return this;
        }
    }

    /*
     * Inner Class ActionButtonHandler Handles the action events fired by the
     * push buttons
     */
    private class ActionButtonHandler extends ISCSIMenuButtonListener {
        protected void doAction(ActionEvent ae) {
            boolean dataChanged = false;
            final ArrayList crState = tableModel.getConnectionRedirectionState();
            // The loop walks the snapshot's length and compares each position. For example, a
            // snapshot [true, false] against the current [true, true] differs at k=1 and sets
            // dataChanged. The loop keeps going after the first difference.
            for (int k = 0; k < crStateClone.size(); k++) {
                if (!((Boolean) crState.get(k)).equals((Boolean) crStateClone.get(k))) {
                    dataChanged = true;
                }
            }
            // When nothing differs, the user sees a dialog and no request is sent.
            if (!dataChanged) {

                JOptionPane.showMessageDialog(((IscsiAdminApplet) parent).getMainPanel().getParentFrame(), "There are no changes to Apply",
                        "No Changes", JOptionPane.INFORMATION_MESSAGE);
                return;
            }

            SwingWorker worker = new SwingWorker() {
                public Object construct() {

                    ((IscsiAdminApplet) parent).getMainPanel().showProgressBar(true);
                    // Every blade's flag is sent, including unchanged ones. A failure on one slot
                    // hides the progress bar and reports the error, then the loop continues with
                    // the next slot.
                    for (int idx = 0; idx < iscsiBladesCR.size(); idx++) {
                        try {
                            ConnectionRedirectionFactory
                                    .setConnectionRedirectionEnable(
                                            iscsiBladesCR.get(idx)
                                                    .getSlotNumber(),
                                            ((Boolean) crState.get(idx))
                                                    .booleanValue());
                        } catch (Exception e) {
                            ((IscsiAdminApplet) parent).getMainPanel().showProgressBar(false);
                            ((IscsiAdminApplet) parent).getMainPanel().handleError(e);
                        }
                    }
                    // Reloading resets both the snapshot and the status column to what the factory
                    // now reports, and updateGUI redraws the table.
                    loadBladeDetails();
                    updateGUI();
                    return null;
                }

                // Hides the progress bar again, including after a loop in which one or more slots
                // failed.
                public void finished() {
                    ((IscsiAdminApplet) parent).getMainPanel().showProgressBar(false);
                }
            };
            worker.start();
        }

        /**
         * Reload replaces crState with a fresh list, so checkbox edits that were never applied are
         * discarded.
         */
        protected void refreshAction(ActionEvent ae) {
            loadBladeDetails();
            updateGUI();
        }
    }

    /**
     * Context Renderer for the Table
     */
    class TableUIContextRenderer extends AbstractUIContextRenderer {

        /**
         * The context renderer for the table. Each access level passes its PermissionType to
         * renderView. The listener hooks and the filter view are left empty.
         */
        public TableUIContextRenderer(JTable table, String entityID) {
            super(table, entityID);
        }

        public void addStateChangeListener() {

        }

        public void removeStateChangeListener() {
        }

        public void renderReadOnlyView() {
            renderView(PermissionType.ReadOnly);
        }

        public void renderNoAccessView() {
            renderView(PermissionType.NoAccess);
        }

        public void renderFullAccessView() {
            renderView(PermissionType.FullAccess);
        }

        public void renderFilterNeededView() {
        }

        /**
         * Picks the tooltip text for the given type, repaints the table, and attaches the tip. The
         * tip stays empty for any other type. Nothing happens if the wrapped component is not a
         * JTable.
         */
        private void renderView(PermissionType type) {

            String tip = "";
            if (type == PermissionType.FullAccess) {
                tip = DefaultUIContextRenderer.FullAccess_Tip;
            } else if (type == PermissionType.NoAccess) {
                tip = DefaultUIContextRenderer.NoAccess_Tip;
            } else if (type == PermissionType.ReadOnly) {
                tip = DefaultUIContextRenderer.ReadOnly_Tip;
            }

            Component c = this.getComponent();
            if (c instanceof JTable) {
                JTable t = (JTable) c;
                t.repaint();
                DefaultUIContextRenderer.attachPermissionInToolTip(t , tip);
            }
        }
    }
}
