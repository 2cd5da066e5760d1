/*
 * Drives the blade tab against a TestSwitch that serves pages by URI and records each post. open
 * wires a BladePanel to a BladeClient whose requests go to that switch. Each test then reads the
 * panel's table model by reflection, unticks one row's enabled column and presses Apply with a
 * timer answering Yes. The tests check that rows keep the page's block order and that only the
 * unticked blade is posted, as one BladeAdmin block with its slot and DISABLED state.
 */
package com.obroren.web.admin;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.obroren.web.common.Doc;

import java.util.Iterator;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.table.TableModel;

import org.junit.jupiter.api.Test;

/** J17: the Blade tab (blade.html, read in the switch's order) and disabling a blade. */
class BladeTest {
    /**
     * JUnit creates a new instance for each test, so pages and posts never carry over between
     * tests.
     */
    final TestSwitch sw = new TestSwitch();

    @Test
    void listsTheBladesInOrderAndPostsTheDisabledOne() throws Exception {
        // This page is registered alongside blade.html because the client's doGet throws for any
        // URI missing from pages.
        sw.pages.put("filexfer.html?fosversion=1", "--BEGIN FILE_XFER\nactiveCPPrimaryFWVersion=v6.2.0\n"
            + "activeCPSecondaryFWVersion=v6.2.0\n--END FILE_XFER\n");
        // Slot 3 comes before slot 1 in the page, and the asserts expect the table to keep that
        // order rather than sort by slot.
        sw.pages.put("blade.html", "--BEGIN BLADE 3\nblSlotNum=3\nblBladeId=17\nblBladeName=FC4-16\n"
            + "blBladeType=SW_BLADE\nblBladeState=Enabled\nblDCPowerConsumption=60\n--END BLADE 3\n"
            + "--BEGIN BLADE 1\nblSlotNum=1\nblBladeId=24\nblBladeType=SW_BLADE\nblBladeState=Enabled\n"
            + "blDCPowerConsumption=-1\n--END BLADE 1\n");
        BladePanel p = open();
        // The test reads the sorter's underlying model, so row indexes follow the page order and
        // not any sorting in the view.
        TableModel blades = ((com.obroren.common.ui.table.BSortedTable) TestSwitch.field(p, "m_table"))
            .getTableSorter().getTableModel();
        assertEquals("3", blades.getValueAt(0, 0).toString());
        assertEquals("1", blades.getValueAt(1, 0).toString());
        // Column 6 holds the enabled flag, and an Enabled state reads as TRUE.
        assertEquals(Boolean.TRUE, blades.getValueAt(0, 6));

        disableAndApply(p, blades, 0);
        // Slot 1 was not changed, so it is left out of the body.
        assertEquals(List.of("BladeAdmin=--BEGIN BLADE\nblSlotNum=3\nblBladeState=DISABLED\n--END BLADE\n"), sw.posts);
    }

    @Test
    void aCpBladeWithoutHaRoleKeepsTheNextBladesStateOnItsSlot() throws Exception {
        sw.pages.put("filexfer.html?fosversion=1", "--BEGIN FILE_XFER\n--END FILE_XFER\n");
        // The CP blade in slot 6 has no blBladeState line, yet row 1 (slot 3) must still show its
        // own Enabled state.
        sw.pages.put("blade.html", "--BEGIN BLADE 6\nblSlotNum=6\nblBladeId=16\nblBladeType=CP_BLADE\n--END BLADE 6\n"
            + "--BEGIN BLADE 3\nblSlotNum=3\nblBladeId=17\nblBladeType=SW_BLADE\nblBladeState=Enabled\n--END BLADE 3\n");
        BladePanel p = open();
        TableModel blades = ((com.obroren.common.ui.table.BSortedTable) TestSwitch.field(p, "m_table"))
            .getTableSorter().getTableModel();
        assertEquals(Boolean.TRUE, blades.getValueAt(1, 6));

        disableAndApply(p, blades, 1);
        // Unticking row 1 must post slot 3, which shows that the row maps to the right slot after
        // a stateless CP row.
        assertEquals(List.of("BladeAdmin=--BEGIN BLADE\nblSlotNum=3\nblBladeState=DISABLED\n--END BLADE\n"), sw.posts);
    }

    /** Unticks the blade on the row and applies, answering Yes to the confirmation. */
    static void disableAndApply(BladePanel p, TableModel blades, int row) throws Exception {
        blades.setValueAt(Boolean.FALSE, row, 6);
        // The timer is started before the click, because the modal confirmation opens inside
        // doClick on the event thread and would otherwise wait forever.
        Timer yes = TestSwitch.answer(JOptionPane.YES_OPTION);
        SwingUtilities.invokeAndWait(() -> p.getApplyButton().doClick());
        // stop also removes the timer's window listener, so later dialogs are not answered.
        yes.stop();
    }

    /** The Blade tab on the switch's blade.html. */
    BladePanel open() throws Exception {
        BladePanel p = sw.open(new BladePanel(), new BladeClient() {
            public Iterator doGet(String uri, boolean poll) { return sw.get(uri); }
            // A raw read takes the map entry directly and yields null for a missing page, while
            // doGet throws.
            public String doRawGet(String uri) { return sw.pages.get(uri); }
            public Iterator doSet(String data, String uri) { return sw.post(data); }
            public Doc getDocInstance() { return TestSwitch.doc(new BladeDoc(), 16); }
        }, SwitchAdminDocFactory.DOC_BLADE);
        return p;
    }
}
