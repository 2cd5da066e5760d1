/*
 * Draws group headings over runs of adjacent columns by replacing the header's UI. Once any group
 * is added, the header doubles in height. Each group's text spans its consecutive columns in the
 * top half, with those columns' own headings below it, and ungrouped columns fill the full height.
 * Without groups the basic painting runs unchanged. A column's group is the first registered group
 * that contains it. Column dragging is turned off, which keeps grouped columns next to each other
 * for the merge.
 */
package com.obroren.common.ui.table;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.plaf.basic.BasicTableHeaderUI;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * A table header that can draw a group heading above adjacent columns: with groups the header is
 * two rows high, a grouped column's own heading takes the lower row and the others both.
 */
public class GroupableTableHeader extends JTableHeader {
    private List groups = new ArrayList();

    public GroupableTableHeader(TableColumnModel model) {
        super(model);
        setReorderingAllowed(false);
    }

    /**
     * Installs the grouping UI on every look-and-feel change instead of the look and feel's own
     * header UI.
     */
    public void updateUI() {
        setUI(new GroupableHeaderUI());
    }

    public void addColumnGroup(ColumnGroup group) {
        groups.add(group);
        // Resizes as well as repaints, because the first group doubles the preferred height.
        resizeAndRepaint();
    }

    private ColumnGroup groupOf(TableColumn column) {
        for (int i = 0; i < groups.size(); i++) {
            ColumnGroup g = (ColumnGroup) groups.get(i);
            if (g.contains(column)) {
                return g;
            }
        }
        return null;
    }

    private class GroupableHeaderUI extends BasicTableHeaderUI {
        /**
         * The tallest heading any column's renderer produces, rendered with row -1 as header cells
         * are.
         */
        private int rowHeight() {
            int h = 0;
            JTable table = header.getTable();
            TableColumnModel cm = header.getColumnModel();
            for (int i = 0; i < cm.getColumnCount(); i++) {
                Component c = renderer(cm.getColumn(i)).getTableCellRendererComponent(table,
                        cm.getColumn(i).getHeaderValue(), false, false, -1, i);
                h = Math.max(h, c.getPreferredSize().height);
            }
            return h;
        }

        private TableCellRenderer renderer(TableColumn column) {
            TableCellRenderer r = column.getHeaderRenderer();
            return r != null ? r : header.getDefaultRenderer();
        }

        public Dimension getPreferredSize(JComponent c) {
            Dimension d = super.getPreferredSize(c);
            // JTableHeader's constructor installs the UI before this class's field initializer
            // runs, so groups can still be null here.
            if (groups != null && !groups.isEmpty()) {
                // Two rows of the tallest heading, e.g. 20-pixel headings give a 40-pixel header;
                // the width stays the basic UI's.
                d.height = rowHeight() * 2;
            }
            return d;
        }

        public void paint(Graphics g, JComponent c) {
            if (groups == null || groups.isEmpty()) {
                super.paint(g, c);
                return;
            }
            JTable table = header.getTable();
            TableColumnModel cm = header.getColumnModel();
            // Integer halving gives any odd pixel to the lower row: a height of 41 gives 20 above
            // and 21 below.
            int half = header.getHeight() / 2;
            int x = 0;
            ColumnGroup painted = null;
            for (int i = 0; i < cm.getColumnCount(); i++) {
                TableColumn column = cm.getColumn(i);
                int w = column.getWidth();
                ColumnGroup group = groupOf(column);
                if (group == null) {
                    paintCell(g, renderer(column), table, column.getHeaderValue(), i,
                            new Rectangle(x, 0, w, header.getHeight()));
                } else {
                    // painted remembers the last group drawn, so a group's text is drawn once, at
                    // its first column, across its run of consecutive columns; e.g. widths 50 and
                    // 70 give a 120-pixel heading.
                    if (group != painted) {
                        int gw = 0;
                        for (int j = i; j < cm.getColumnCount() && groupOf(cm.getColumn(j)) == group; j++) {
                            gw += cm.getColumn(j).getWidth();
                        }
                        // The group heading uses the header's default renderer, not a member
                        // column's own renderer.
                        paintCell(g, header.getDefaultRenderer(), table, group.getText(), -1,
                                new Rectangle(x, 0, gw, half));
                        painted = group;
                    }
                    paintCell(g, renderer(column), table, column.getHeaderValue(), i,
                            new Rectangle(x, half, w, header.getHeight() - half));
                }
                // Columns are laid out left to right by their current widths.
                x += w;
            }
        }

        private void paintCell(Graphics g, TableCellRenderer r, JTable table, Object value,
                int column, Rectangle rect) {
            // A group cell is rendered as column 0, because renderers expect a real column index.
            Component comp = r.getTableCellRendererComponent(table, value, false, false, -1,
                    column < 0 ? 0 : column);
            // Any icon the renderer set for column 0, such as a sort arrow, is removed from the
            // group heading, and the group text is centred.
            if (column < 0 && comp instanceof JLabel) {
                ((JLabel) comp).setIcon(null);
                ((JLabel) comp).setHorizontalAlignment(SwingConstants.CENTER);
            }
            // The renderer pane stamps the component into the cell's rectangle without adding it
            // to the header.
            rendererPane.paintComponent(g, comp, header, rect.x, rect.y, rect.width,
                    rect.height, true);
        }
    }
}
