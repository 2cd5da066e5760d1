/*
 * Shows a boolean grid as a Swing table and builds matching header components for a scroll pane.
 * updateData stores the objects and the map, installs a new read-only model over them and rebuilds
 * the row and column header panels, which a caller places in the scroll pane with m_corner. The
 * cell renderer and the header code share one optional determinator, which can replace a cell with
 * a check box or an icon and supply label colours and tool tips; with none, true cells show "X".
 * The row height, the column widths and the header label sizes all use CELL, so the headers line
 * up with the grid.
 */
package com.obroren.web.zoning;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * A chart of the objects of two axes: one column per column object, one row per row object, and a
 * mark in each cell whose map entry is true (map[column][row]). The row header, column header
 * and corner are components of their own, for the row header, column header and corner of a
 * scroll pane.
 */
public class CoolChartTable extends JTable
{
    /**
     * Side of a cell in pixels. It sets the row height, each column's preferred width, each column
     * label's width and each row label's height, so the header panels stay aligned with the cells.
     */
    private static final int CELL = 22;

    /**
     * Vertical stack of one label per row object; updateData empties and refills it, so anything
     * added to it from outside is lost on the next update.
     */
    public JPanel m_rowHeader = new JPanel();

    /**
     * Horizontal row of one label per column object, rebuilt by updateData in the same way as
     * m_rowHeader.
     */
    public JPanel m_columnHeader = new JPanel();

    public JLabel m_corner = new JLabel();

    private Object[] colObjs;

    private Object[] rowObjs;

    /**
     * The model reads this array on every getValueAt instead of copying it, so each inner array
     * must have at least rowObjs.length entries.
     */
    private boolean[][] map;

    private String colTitle;

    private String rowTitle;

    /**
     * May be null. Every use checks for null first and falls back to the plain mark, black labels
     * and no tool tips.
     */
    private CoolChartTableComponentDeterminator determinator;

    private Dialog parent;

    public CoolChartTable(String caption, String colTitle, String rowTitle, Object[] colObjs,
                          Object[] rowObjs, boolean[][] map,
                          CoolChartTableComponentDeterminator determinator, int gridWidth,
                          boolean editable, Dialog parent)
    {
        this.colTitle = colTitle;
        this.rowTitle = rowTitle;
        this.determinator = determinator;
        this.parent = parent;
        setRowHeight(CELL);
        // No built-in header; m_columnHeader takes its place.
        setTableHeader(null);
        setGridColor(Color.lightGray);
        // Leaves gridWidth pixels between cells in both directions, and the light gray grid shows
        // in that gap.
        setIntercellSpacing(new java.awt.Dimension(gridWidth, gridWidth));
        setEnabled(editable);
        // Columns keep their CELL width instead of stretching to fill the viewport; if they
        // stretched, the fixed-width column labels would no longer sit over their columns.
        setAutoResizeMode(AUTO_RESIZE_OFF);
        // The model keeps AbstractTableModel's default column class, Object, so registering for
        // Object.class makes CellRenderer draw every cell.
        setDefaultRenderer(Object.class, new CellRenderer());
        setCaption(caption);
        updateData(colObjs, rowObjs, map, null, null);
    }

    public Dialog getParentDialog()
    {
        return parent;
    }

    /**
     * Leaves the scroll pane's column header alone: it shows m_columnHeader, not the table's own.
     */
    protected void configureEnclosingScrollPane()
    {
    }

    public void setCaption(String caption)
    {
        // The HTML wrapper lets the label break the text over three lines. The titles come from
        // the constructor, so this method changes only the caption line.
        m_corner.setText("<html>" + caption + "<br>Rows: " + rowTitle + "<br>Columns: " + colTitle + "</html>");
        // Keeps the text at the bottom, next to the column header, when the corner is taller than
        // the text.
        m_corner.setVerticalAlignment(SwingConstants.BOTTOM);
    }

    /**
     * Cells pick up the new determinator at the next repaint, but header colours and tool tips
     * change only at the next updateData, because they are fixed when the labels are built.
     */
    public void setComponentDeterminator(CoolChartTableComponentDeterminator determinator)
    {
        this.determinator = determinator;
    }

    /**
     * Shows new objects; a null header array labels the objects with their text.
     */
    public void updateData(Object[] colObjs, Object[] rowObjs, boolean[][] map, String[] colHeaders,
                           String[] rowHeaders)
    {
        // The fields are set before setModel because the anonymous model reads them through
        // CoolChartTable.this on every call.
        this.colObjs = colObjs;
        this.rowObjs = rowObjs;
        this.map = map;
        // The model leaves isCellEditable false, so the table never writes to map. Setting a new
        // model makes JTable create its columns again at default widths.
        setModel(new AbstractTableModel()
        {
            public int getRowCount()
            {
                return CoolChartTable.this.rowObjs.length;
            }

            public int getColumnCount()
            {
                return CoolChartTable.this.colObjs.length;
            }

            public Object getValueAt(int row, int col)
            {
                // The indices are swapped: table row r, column c reads map[c][r]. For example,
                // map[2][0] true marks row 0, column 2.
                return Boolean.valueOf(CoolChartTable.this.map[col][row]);
            }
        });
        // Runs after setModel because the columns it recreated start at the default width.
        for (int i = 0; i < colObjs.length; i++)
            getColumnModel().getColumn(i).setPreferredWidth(CELL);
        Font font = getFont();
        // Labels from the previous data are removed, and the BoxLayout is set again before the new
        // labels are added.
        m_rowHeader.removeAll();
        m_rowHeader.setLayout(new BoxLayout(m_rowHeader, BoxLayout.Y_AXIS));
        for (int i = 0; i < rowObjs.length; i++)
        {
            // Label i takes rowHeaders[i] when an array is given, so a given array needs at least
            // rowObjs.length entries.
            CoolChartLabel l = new CoolChartLabel(rowObjs[i], rowHeaders == null ? null : rowHeaders[i], font,
                                                  labelColor(true, i), true, false, this);
            l.setToolTipText(determinator == null ? null : determinator.getRowLabelToolTipText(i));
            // The height is fixed at CELL to match the rows, with 10 pixels added to the natural
            // width. setMaximumSize stops BoxLayout from stretching the label out of line with its
            // row.
            l.setPreferredSize(new java.awt.Dimension(l.getPreferredSize().width + 10, CELL));
            l.setMaximumSize(l.getPreferredSize());
            m_rowHeader.add(l);
        }
        m_columnHeader.removeAll();
        m_columnHeader.setLayout(new BoxLayout(m_columnHeader, BoxLayout.X_AXIS));
        for (int i = 0; i < colObjs.length; i++)
        {
            CoolChartLabel l = new CoolChartLabel(colObjs[i], colHeaders == null ? null : colHeaders[i], font,
                                                  labelColor(false, i), true, true, this);
            l.setToolTipText(determinator == null ? null : determinator.getColLabelToolTipText(i));
            // The width CELL matches the preferred column width set above; the height stays at the
            // label's natural height.
            l.setPreferredSize(new java.awt.Dimension(CELL, l.getPreferredSize().height));
            l.setMaximumSize(l.getPreferredSize());
            // Labels of different heights share a bottom edge, next to the top of the grid.
            l.setAlignmentY(BOTTOM_ALIGNMENT);
            m_columnHeader.add(l);
        }
        m_rowHeader.setBorder(BorderFactory.createEmptyBorder());
        revalidate();
        repaint();
    }

    /**
     * Returns the determinator's colour for the row or column label, or black when there is no
     * determinator or it returns null.
     */
    private Color labelColor(boolean row, int i)
    {
        Color c = determinator == null ? null
                  : row ? determinator.getRowLabelColor(i) : determinator.getColLabelColor(i);
        return c == null ? Color.black : c;
    }

    /**
     * Chooses, for each cell, between a new check box and this reused label. Because the label
     * serves every plain cell, its icon, text and tool tip are set again on every call.
     */
    class CellRenderer extends DefaultTableCellRenderer
    {
        public java.awt.Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                                                                boolean hasFocus, int row, int col)
        {
            // State 0, or no determinator, means a plain cell.
            int state = determinator == null ? 0 : determinator.getCheckBoxState(row, col);
            if (state != 0)
            {
                JCheckBox box = new JCheckBox();
                // State 2 is checked; any other non-zero state is unchecked.
                box.setSelected(state == 2);
                box.setToolTipText(determinator.getCheckBoxToolTipText(row, col));
                box.setHorizontalAlignment(CENTER);
                return box;
            }
            // With a null value and no selection or focus, the super call resets the text and
            // colours as for an unselected cell, so a selected cell never shows highlighting.
            super.getTableCellRendererComponent(table, null, false, false, row, col);
            setHorizontalAlignment(CENTER);
            // The icon is asked for only for true cells. A true cell with a null icon shows "X", a
            // true cell with an icon shows the icon alone, and a false cell shows nothing.
            ImageIcon icon = Boolean.TRUE.equals(value) && determinator != null ? determinator.getImageIcon(row, col) : null;
            setIcon(icon);
            setText(Boolean.TRUE.equals(value) && icon == null ? "X" : "");
            // The tool tip is set for every plain cell, whether true or false.
            setToolTipText(determinator == null ? null : determinator.getImageIconToolTipText(row, col));
            return this;
        }
    }
}
