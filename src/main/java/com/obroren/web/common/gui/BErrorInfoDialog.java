/*
 * Shows a non-modal dialog that lists ErrorInfo entries in a table, one row per entry with its
 * kind, message and occurrence count. setErrorCollection copies the given entries into the list
 * the table model reads and refreshes the table. Selecting a row fills the text area below with
 * the entry's model class and, when it has one, the stack trace of its error. Close only hides the
 * dialog, so it can be shown again.
 */
package com.obroren.web.common.gui;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

import com.obroren.dm.ErrorInfo;

/**
 * Lists the errors met while reading from the switch (ErrorInfo entries): kind, message and how
 * often it came; the selected error's details are shown below.
 */
public class BErrorInfoDialog extends JDialog {
    private static final String[] COLUMNS = { "Type", "Message", "Occurrences" };

    /**
     * Replaced, never changed in place, by setErrorCollection; the model and the selection
     * listener both read it by row index.
     */
    private List errors = new ArrayList();
    private JTextArea details = new JTextArea(6, 40);
    private AbstractTableModel model = new AbstractTableModel() {
        public int getRowCount() {
            return errors.size();
        }

        public int getColumnCount() {
            return COLUMNS.length;
        }

        public String getColumnName(int column) {
            return COLUMNS[column];
        }

        public Object getValueAt(int row, int column) {
            ErrorInfo e = (ErrorInfo) errors.get(row);
            // Any column other than 0 or 1 gives the occurrence count; with three columns that is
            // column 2.
            switch (column) {
            case 0:
                return e.isWarning() ? "Warning" : "Error";
            case 1:
                return e.getErrorMessage();
            default:
                return Integer.valueOf(e.getNumOccurences());
            }
        }
    };

    public BErrorInfoDialog(Frame owner) {
        super(owner, "Error Details", false);
        final JTable table = new JTable(model);
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                int row = table.getSelectedRow();
                // A row of -1, when the selection is cleared, empties the text;
                // setCaretPosition(0) scrolls the details back to their start.
                details.setText(row < 0 ? "" : detailsOf((ErrorInfo) errors.get(row)));
                details.setCaretPosition(0);
            }
        });
        details.setEditable(false);
        JSplitPane split = new JSplitPane(JSplitPane.VERTICAL_SPLIT, new JScrollPane(table),
                new JScrollPane(details));
        // The table gets 60 percent of any extra height when the dialog is resized.
        split.setResizeWeight(0.6);
        JButton close = new JButton("Close");
        close.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                setVisible(false);
            }
        });
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.TRAILING));
        buttons.add(close);
        getContentPane().add(split, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        setSize(600, 300);
    }

    private static String detailsOf(ErrorInfo e) {
        // String.valueOf turns a null model class into the text "null" rather than failing.
        StringBuffer sb = new StringBuffer(String.valueOf(e.getModelClass()));
        if (e.getError() != null) {
            StringWriter trace = new StringWriter();
            e.getError().printStackTrace(new PrintWriter(trace));
            sb.append('\n').append(trace);
        }
        return sb.toString();
    }

    public void setErrorCollection(Collection errorCollection) {
        // A null collection yields an empty list; copying keeps later changes to the caller's
        // collection out of the table.
        errors = new ArrayList(errorCollection == null ? new ArrayList() : errorCollection);
        model.fireTableDataChanged();
        details.setText("");
    }
}
