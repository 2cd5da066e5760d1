/*
 * Keeps each row's checked state in a BitSet indexed by row, separate from the list's selection
 * model. One shared JCheckBox is set up by the renderer for each row from that BitSet. Mouse
 * presses inside a row and the space bar flip bits and repaint. The public methods read, replace
 * or clear the checked indices, and setListData clears them so that old checks do not land on new
 * rows.
 */
package com.obroren.common.ui.components;

import java.awt.Component;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.BitSet;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;

/**
 * A list whose rows carry check boxes, checked apart from the selection: a click on a row (or
 * the space bar) toggles its box.
 */
public class BCheckBoxList extends JList {
    /**
     * Bit i is set when row i is checked; rows past the highest set bit read as unchecked.
     */
    private BitSet checked = new BitSet();
    /**
     * A single instance serves as the stamp for every row, so each of its properties is reset on
     * every render call.
     */
    private JCheckBox checkBox = new JCheckBox();
    private JScrollPane scrollPane;

    public BCheckBoxList() {
        this(new Vector());
    }

    public BCheckBoxList(Vector data) {
        super(data);
        setCellRenderer(new ListCellRenderer() {
            public Component getListCellRendererComponent(JList list, Object value, int index,
                    boolean isSelected, boolean cellHasFocus) {
                checkBox.setText(String.valueOf(value));
                // The box's state comes from the BitSet, not from isSelected; isSelected only
                // picks the colours.
                checkBox.setSelected(checked.get(index));
                checkBox.setEnabled(list.isEnabled());
                checkBox.setOpaque(true);
                checkBox.setBackground(isSelected ? list.getSelectionBackground() : list.getBackground());
                checkBox.setForeground(isSelected ? list.getSelectionForeground() : list.getForeground());
                checkBox.setFont(list.getFont());
                // Only the focused row gets the highlight border; the border is null and unpainted
                // on all other rows.
                checkBox.setBorder(cellHasFocus ? UIManager.getBorder("List.focusCellHighlightBorder") : null);
                checkBox.setBorderPainted(cellHasFocus);
                return checkBox;
            }
        });
        addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                int index = locationToIndex(e.getPoint());
                // locationToIndex returns the nearest row even for a press below the last row, so
                // the bounds test keeps clicks on empty space from toggling that row.
                if (isEnabled() && index >= 0 && getCellBounds(index, index).contains(e.getPoint())) {
                    toggle(index);
                }
            }
        });
        addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                if (isEnabled() && e.getKeyCode() == KeyEvent.VK_SPACE) {
                    // Space flips every selected row, each on its own, so a mix of checked and
                    // unchecked rows stays mixed.
                    int[] rows = getSelectedIndices();
                    for (int i = 0; i < rows.length; i++) {
                        toggle(rows[i]);
                    }
                }
            }
        });
    }

    private void toggle(int index) {
        checked.flip(index);
        repaint();
    }

    /**
     * The indices of the checked rows, in order.
     */
    public int[] getSelectedCheckBoxIndices() {
        // cardinality gives the exact array length; the loop walks the set bits in ascending
        // order.
        int[] result = new int[checked.cardinality()];
        int n = 0;
        for (int i = checked.nextSetBit(0); i >= 0; i = checked.nextSetBit(i + 1)) {
            result[n++] = i;
        }
        return result;
    }

    public void setSelectedCheckBoxIndices(int[] indices) {
        checked.clear();
        for (int i = 0; i < indices.length; i++) {
            checked.set(indices[i]);
        }
        repaint();
    }

    public void clearCheckBoxIndices() {
        checked.clear();
        repaint();
    }

    public void selectAllIndices() {
        // set(0, size) sets bits 0 to size-1; for an empty model it sets nothing.
        checked.set(0, getModel().getSize());
        repaint();
    }

    public void setListData(Vector data) {
        // Cleared first because the bits refer to the rows of the old data.
        checked.clear();
        super.setListData(data);
    }

    /**
     * The list in a scroll pane, made once.
     */
    public JScrollPane getCheckBoxList() {
        if (scrollPane == null) {
            scrollPane = new JScrollPane(this);
        }
        return scrollPane;
    }

    /**
     * The check box that draws the rows.
     */
    public JCheckBox getListCheckBox() {
        return checkBox;
    }
}
