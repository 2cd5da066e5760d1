/*
 * Tests BSortedTable over a three-row model with a String name column and an Integer index column.
 * click dispatches a synthetic MOUSE_CLICKED at x on the header, and column reads one column's
 * values in view order. The tests cover header clicks sorting up and then down, the mapping
 * between view rows and model rows, re-sorting after a model change, and a comparator set for
 * String.
 */
package com.obroren.common.ui.table;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import org.junit.jupiter.api.Test;

import com.obroren.common.ui.util.NaturalOrderComparator;

/** The sorted table: header clicks sort, rows map between view and model, comparators apply. */
class BSortedTableTest {

    private static DefaultTableModel ports() {
        return new DefaultTableModel(new Object[][] {
                { "port10", Integer.valueOf(3) }, { "port2", Integer.valueOf(1) },
                { "Port1", Integer.valueOf(2) } }, new Object[] { "Name", "Index" }) {
            // Declaring Integer for column 1 lets the index column sort by number.
            public Class getColumnClass(int c) {
                return c == 1 ? Integer.class : String.class;
            }
        };
    }

    private static Object[] column(BSortedTable t, int c) {
        Object[] v = new Object[t.getRowCount()];
        for (int r = 0; r < v.length; r++) {
            v[r] = t.getValueAt(r, c);
        }
        return v;
    }

    /**
     * A single click (count 1) at y 5, which falls inside the header's height.
     */
    private static void click(JTableHeader h, int x) {
        h.dispatchEvent(new MouseEvent(h, MouseEvent.MOUSE_CLICKED, 0, 0, x, 5, 1, false));
    }

    @Test
    void headerClickSortsAscendingThenDescendingAndRowsMapToTheModel() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            BSortedTable t = new BSortedTable(ports());
            // With both columns 100 wide, column 0 spans x 0 to 99 and column 1 spans x 100 to
            // 199, so x 150 clicks the Index column.
            t.setSize(200, 100);
            t.getColumnModel().getColumn(0).setWidth(100);
            t.getColumnModel().getColumn(1).setWidth(100);
            JTableHeader h = t.getTableHeader();
            click(h, 150);
            assertArrayEquals(new Object[] { 1, 2, 3 }, column(t, 1));
            // A second click on the same column turns ascending into descending.
            click(h, 150);
            assertArrayEquals(new Object[] { 3, 2, 1 }, column(t, 1));
            assertEquals(BTableSorter.DESCENDING, t.getTableSorter().getSortingStatus(1));

            // The selected view row 0 is model row 0 ("port10", index 3).
            t.setRowSelectionInterval(0, 0);
            // When descending, view rows 0, 1 and 2 hold model rows 0, 2 and 1 (indexes 3, 2 and
            // 1), so model row 1 ("port2") sits at view row 2.
            assertEquals(0, t.getSelectedRow());
            assertEquals(0, t.getSelectedViewRow());
            assertEquals(2, t.getViewIndex(1));
            // A change in the model re-sorts the rows.
            ((DefaultTableModel) t.getOriginalModel()).setValueAt(Integer.valueOf(9), 1, 1);
            // Model row 1 now holds 9 and moves to the top: the values read 9, 3, 2.
            assertArrayEquals(new Object[] { 9, 3, 2 }, column(t, 1));
        });
    }

    @Test
    void textSortsAsWrittenUnlessAComparatorIsSet() {
        BSortedTable t = new BSortedTable(ports(), 0, BTableSorter.ASCENDING, true, true);
        // Without a comparator, "Port1" comes first and "port10" comes before "port2", which is
        // character-by-character order.
        assertArrayEquals(new Object[] { "Port1", "port10", "port2" }, column(t, 0));
        // With NaturalOrderComparator, 2 comes before 10; the rows are checked right after it is
        // set, so setting it re-sorts them.
        t.getTableSorter().setColumnComparator(String.class, new NaturalOrderComparator());
        assertArrayEquals(new Object[] { "Port1", "port2", "port10" }, column(t, 0));
        // modelIndex gives the model row behind a view row: "Port1" (view 0) is model row 2 and
        // "port10" (view 2) is model row 0.
        assertArrayEquals(new int[] { 2, 1, 0 }, new int[] { t.getTableSorter().modelIndex(0),
                t.getTableSorter().modelIndex(1), t.getTableSorter().modelIndex(2) });
    }
}
