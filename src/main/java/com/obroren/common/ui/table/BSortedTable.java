package com.obroren.common.ui.table;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

import com.obroren.common.ui.components.BButton;

/**
 * A table whose rows a click on a column header sorts (through its {@link BTableSorter}). The
 * row methods speak of model rows: getSelectedRow and getSelectedRows give the rows of the
 * original model, {@link #getSelectedViewRow()} and {@link #getViewIndex(int)} the rows as shown.
 */
public class BSortedTable extends JTable {
    private static final Color SHADE = new Color(240, 240, 245);

    private BTableSorter sorter;
    private boolean toolTipAlwaysOn;
    private boolean alternateRowShading;
    private boolean searchVisible = true;
    private String printHeader;

    public BSortedTable() {
        this(null);
    }

    public BSortedTable(TableModel model) {
        super();
        setDefaultRenderer(Object.class, new BTableCellRenderer());
        setModel(model);
        setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    }

    /**
     * @param sortColumn the model column sorted first
     * @param sortStatus its direction, a {@link BTableSorter} status
     * @param sortable whether header clicks sort
     * @param searchable whether the custom header offers a search
     */
    public BSortedTable(TableModel model, int sortColumn, int sortStatus, boolean sortable,
            boolean searchable) {
        this(model);
        if (!sortable) {
            sorter.setTableHeader(null);
        }
        searchVisible = searchable;
        sorter.setSortingStatus(sortColumn, sortStatus);
    }

    private BTableSorter sorter() {
        if (sorter == null) {
            sorter = new BTableSorter();
        }
        return sorter;
    }

    /**
     * Shows the model through the table's sorter.
     */
    public void setModel(TableModel model) {
        if (model instanceof BTableSorter) {
            sorter = (BTableSorter) model;
        } else {
            sorter().setTableModel(model);
        }
        super.setModel(sorter);
    }

    public void setTableHeader(JTableHeader header) {
        super.setTableHeader(header);
        sorter().setTableHeader(header);
    }

    public BTableSorter getTableSorter() {
        return sorter;
    }

    public TableModel getOriginalModel() {
        return sorter.getTableModel();
    }

    public int getSelectedRow() {
        return sorter.modelIndex(super.getSelectedRow());
    }

    public int[] getSelectedRows() {
        int[] rows = super.getSelectedRows();
        for (int i = 0; i < rows.length; i++) {
            rows[i] = sorter.modelIndex(rows[i]);
        }
        return rows;
    }

    public int getSelectedViewRow() {
        return super.getSelectedRow();
    }

    public int getViewIndex(int modelRow) {
        return sorter.viewIndex(modelRow);
    }

    /**
     * Whether every cell shows its value as a tool tip.
     */
    public void setToolTipAlwaysOn(boolean on) {
        toolTipAlwaysOn = on;
        if (on) {
            setToolTipText("");
        }
    }

    public String getToolTipText(MouseEvent e) {
        if (toolTipAlwaysOn) {
            Point p = e.getPoint();
            int row = rowAtPoint(p);
            int col = columnAtPoint(p);
            if (row >= 0 && col >= 0) {
                Object v = getValueAt(row, col);
                if (v != null && v.toString().length() > 0) {
                    return v.toString();
                }
            }
        }
        return super.getToolTipText(e);
    }

    public void setAlternateRowShadingEnabled(boolean enabled) {
        alternateRowShading = enabled;
        repaint();
    }

    public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
        Component c = super.prepareRenderer(renderer, row, column);
        if (alternateRowShading && !isRowSelected(row)) {
            c.setBackground(row % 2 == 1 ? SHADE : getBackground());
        }
        return c;
    }

    public void installTableContextMenuListener(BTableListener listener) {
        addMouseListener(listener);
    }

    public void setPrintHeader(String header) {
        printHeader = header;
    }

    public String getPrintHeader() {
        return printHeader;
    }

    public void showSearch(boolean show) {
        searchVisible = show;
    }

    /**
     * A bar above the table with a Search link, unless the search was turned off.
     */
    public JPanel createCustomHeaderPanel() {
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.TRAILING, 4, 0));
        if (searchVisible) {
            BButton search = new BButton("Search");
            search.setToolTipText("Find the next row holding a text");
            search.makeLinkable();
            search.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    String text = JOptionPane.showInputDialog(BSortedTable.this, "Find:",
                            "Search", JOptionPane.QUESTION_MESSAGE);
                    if (text != null && text.length() > 0 && !search(text)) {
                        JOptionPane.showMessageDialog(BSortedTable.this, "\"" + text
                                + "\" was not found.", "Search", JOptionPane.INFORMATION_MESSAGE);
                    }
                }
            });
            panel.add(search);
        }
        return panel;
    }

    /**
     * Selects the next row, after the selected one and wrapping round, in which a cell holds the
     * text (ignoring case); false when none does.
     */
    public boolean search(String text) {
        String key = text.toLowerCase();
        int rows = getRowCount();
        int start = getSelectedViewRow() + 1;
        for (int i = 0; i < rows; i++) {
            int row = (start + i) % rows;
            for (int col = 0; col < getColumnCount(); col++) {
                Object v = getValueAt(row, col);
                if (v != null && v.toString().toLowerCase().indexOf(key) >= 0) {
                    setRowSelectionInterval(row, row);
                    scrollRectToVisible(getCellRect(row, col, true));
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The table in a scroll pane below its custom header.
     */
    public JPanel getTableWithCustomHeader() {
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(createCustomHeaderPanel(), BorderLayout.NORTH);
        JScrollPane scrollPane = new JScrollPane(this);
        scrollPane.getViewport().setBackground(getBackground());
        panel.add(scrollPane, BorderLayout.CENTER);
        panel.setBorder(BorderFactory.createEmptyBorder());
        return panel;
    }

    /**
     * As {@link #getTableWithCustomHeader()}, with the standard context menu installed.
     */
    public JPanel getTableWithCustomHeaderWithMenu() {
        installTableContextMenuListener(new BTableListener(this));
        return getTableWithCustomHeader();
    }

    /**
     * The rows as shown, as an HTML table under a bold title.
     */
    public String getTableContent(String title) {
        StringBuffer sb = new StringBuffer();
        sb.append("<b>").append(title).append("</b><table border=\"1\" cellspacing=\"0\"><tr>");
        for (int c = 0; c < getColumnCount(); c++) {
            sb.append("<th>").append(getColumnName(c)).append("</th>");
        }
        sb.append("</tr>");
        for (int r = 0; r < getRowCount(); r++) {
            sb.append("<tr>");
            for (int c = 0; c < getColumnCount(); c++) {
                Object v = getValueAt(r, c);
                sb.append("<td>").append(v == null ? "" : v.toString()).append("</td>");
            }
            sb.append("</tr>");
        }
        sb.append("</table><br>");
        return sb.toString();
    }
}
