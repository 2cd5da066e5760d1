/*
 * Shows the alarms of a ThresholdAlarmDoc in a sorted, read-only table and refreshes them with a
 * Swing timer while the panel is visible. setPanelFromDoc copies the doc's list into an array that
 * EventTableModel reads by column. StateCellRenderer paints cells whose text equals STATE_NAMES[2]
 * in red. The timer is built lazily from the context's "Polling Interval" and calls showContent on
 * each tick. setContentVisible starts or stops the timer and, on becoming visible, shows content
 * at once.
 */
package com.obroren.web.newfw;

import com.obroren.common.ui.table.BSortedTable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.Timer;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;

public class ThresholdAlarmPanel extends DocPanel
    implements FabricWatchConstants {

    private BSortedTable eventTable;
    /**
     * Built on first use by getPollTask; the interval is read only then, so later changes to the
     * context attribute do not reach an existing timer.
     */
    private Timer pollTask = null;
    private int pollingInterval;
    private boolean isPolling = false;

    public ThresholdAlarmPanel() {
        initComponents();
    }

    public void initComponents() {
        setLayout(new BorderLayout());

        eventTable = new BSortedTable(new EventTableModel());
        // One renderer for every column that falls back to the Object default, which is how state
        // colouring reaches the table.
        eventTable.setDefaultRenderer(Object.class,
                                      new StateCellRenderer());

        eventTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        new JScrollPane(eventTable.getTableWithCustomHeader());
        add(eventTable.getTableWithCustomHeader(), BorderLayout.CENTER);
    }

    public void setDocFromPanel() throws DataFormatException {}

    public void setPanelFromDoc() {
        ThresholdAlarmDoc doc = (ThresholdAlarmDoc) getDoc();

        try {
            // Reads the list for the doc's current class and area; null gives an empty table.
            ArrayList list = doc.getAttributes();

            if (list == null) {
                list = new ArrayList();
            }

            FWAlarm[] alarms = new FWAlarm[list.size()];

            for (int i = 0; i < list.size(); i++) {
                alarms[i] = (FWAlarm) list.get(i);
            }

            ((EventTableModel) eventTable.getOriginalModel()).
            setRowEntries(alarms);

            // Columns are fitted once the rows are set; after that, width changes go to the last
            // column.
            eventTable.sizeColumnsToFit( -1);
            eventTable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
        }
        catch (Exception e) {
            showException(
                "ThresholdAlarmPanel: Error in setPanelFromDoc(): "
                + e.getMessage());
        }
    }

    /**
     * Synchronized so that concurrent callers share one timer.
     */
    private synchronized Timer getPollTask() {

        if (pollTask == null) {
            // The attribute must be an Integer: any other type throws ClassCastException, and a
            // missing one throws NullPointerException.
            pollingInterval = ( (Integer) getContext().getAttribute(
                "Polling Interval")).intValue();
            pollTask = new Timer(pollingInterval,
                                 new ActionListener() {
                // javax.swing.Timer fires on the event dispatch thread, so showContent runs there
                // on every tick.
                public void actionPerformed(ActionEvent ae) {
                    Debug.traceTask(getDisplayName() +
                                    " is refreshing ...");
                    getContext().setQuickHelp(
                        "Poll threshold alarm notification events ...");
                    showContent();
                }
            });
        }

        return pollTask;
    }

    public void startPolling() {
        if (getPollTask().isRunning()) {
            return;
        }

        Debug.traceTask(getDisplayName() + " started polling");
        // The timer is not running at this point, so restart starts it and the first refresh comes
        // one interval later.
        getPollTask().restart();
    }

    public void stopPolling() {
        if (!getPollTask().isRunning()) {
            return;
        }

        Debug.traceTask(getDisplayName() + " stopped polling");
        // restart cancels any pending firing and stop then halts the timer, leaving it stopped.
        getPollTask().restart();
        getPollTask().stop();
    }

    /**
     * The polling calls come before the visibility check and do nothing when the timer is already
     * in the wanted state. showContent runs only on the change from hidden to visible, so the
     * first display does not wait for a tick.
     */
    public void setContentVisible(boolean visible) {
        Debug.traceTask(getDisplayName() + " set visible " + visible);

        if (visible) {
            startPolling();
        }
        else {
            stopPolling();
        }

        if (this.visible == visible) {
            return;
        }

        this.visible = visible;

        if (visible) {
            getContext().setQuickHelp(
                "Display threshold alarm notification events ...");
            showContent();
        }
    }

    public String getDisplayName() {
        return "Threshold Alarms";
    }

    public String getTip() {
        return "Display threshold alarm notification events";
    }

    class EventTableModel extends AbstractTableModel {
        /**
         * The title order matches the column numbers in getValueAt.
         */
        String[] colTitles = { "Name", "State", "Reason",
            "Last Value", "Current Value", "Time"
        };

        private FWAlarm[] rowEntries;

        public FWAlarm[] getRowEntries() {
            return rowEntries;
        }

        public void setRowEntries(FWAlarm[] entries) {
            rowEntries = entries;
            fireTableChanged(new TableModelEvent(this));
        }

        public void setRowEntry(int index, FWAlarm rowEntry) {
            // An index past the end is ignored; a negative index, or no entries yet, throws.
            if (index < rowEntries.length) {
                rowEntries[index] = rowEntry;
            }
        }

        public EventTableModel(FWAlarm[] alarms) {
            rowEntries = alarms;
        }

        public EventTableModel() {}

        public int getRowCount() {
            if (rowEntries == null) {
                return 0;
            }

            return rowEntries.length;
        }

        public int getColumnCount() {
            return colTitles.length;
        }

        /**
         * For an alarm whose isEnabled is not 1, State shows "Disabled" and Reason and Time are
         * blanked. Any failure, such as a row past the end, is printed and gives null. A column
         * past 5 returns the FWAlarm itself.
         */
        public Object getValueAt(int row, int col) {
            Object value = null;

            try {
                switch (col) {
                    case 0:
                        value = rowEntries[row].getThresholdName();

                        break;

                    case 1:

                        if (rowEntries[row].getIsEnabled() != 1) {
                            value = "Disabled";
                        }
                        else {
                            value = rowEntries[row].getStateInString();
                        }

                        break;

                    case 2:

                        if (rowEntries[row].getIsEnabled() != 1) {
                            value = " ";
                        }
                        else {
                            value = rowEntries[row].getReasonInString();
                        }

                        break;

                    case 3:
                        value = rowEntries[row].getOldValue();

                        break;

                    case 4:
                        value = rowEntries[row].getNewValue();

                        break;

                    case 5:

                        if (rowEntries[row].getIsEnabled() != 1) {
                            value = " ";
                        }
                        else {
                            value = rowEntries[row].getAlarmTime();
                        }

                        break;

                    default:
                        value = rowEntries[row];

                        break;
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }

            return value;
        }

        public String getColumnName(int col) {
            return colTitles[col];
        }

        /**
         * The column class is taken from the first row's value; a missing value gives Object.
         */
        public Class getColumnClass(int col) {
            // With no rows, the access in getValueAt fails inside its catch and returns null, so
            // the column class becomes Object.
            Object value = getValueAt(0, col);
            return value == null ? Object.class : value.getClass();
        }

        public boolean isCellEditable(int row, int col) {
            return false;
        }
    } //end of EventTableModel

    class StateCellRenderer
        extends DefaultTableCellRenderer {

        public Component getTableCellRendererComponent(
            JTable table, Object value, boolean isSelected, boolean hasFocus,
            int row, int col) {
            // Every value is cast to String; a non-String value would throw ClassCastException.
            String text = (String) value;

            if (isSelected) {
                setBackground(table.getSelectionBackground());
                setForeground(table.getSelectionForeground());
            }
            else if (STATE_NAMES[2].equals(text)) {
                setBackground(Color.red);
                setForeground(Color.white);
            }
            else {
                setBackground(table.getBackground());
                setForeground(table.getForeground());
            }

            setText(text);

            return this;
        }
    } //End of StateCellRenderer
}
