/*
 * Tests Fabric Watch panels with no switch behind them. context builds a FabricWatchContext as a
 * dynamic proxy: sendRequest answers from a function of the requested page, four-argument calls
 * are recorded as decoded posts, and showException arguments land in shown. panel gets a DocPanel
 * from DocFactory, sets its class and area ids, loads the doc and fills the panel on the event
 * thread. find and field locate components by type or through a label's labelFor, and
 * applyConfirmed runs apply while an AWT listener accepts its confirmation dialog. JUnit makes a
 * new instance for each test method, so posts and shown start empty in every test.
 */
package com.obroren.web.newfw;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.lang.reflect.Proxy;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * Fabric Watch behind the licence check: the context hands the panels' clients the pages a
 * switch sends and keeps what they post.
 */
class FabricWatchTest {

    /**
     * Holds the decoded bodies of four-argument sendRequest calls, in order, and tests compare the
     * whole list.
     */
    final List<String> posts = new ArrayList<>();
    /**
     * Holds the first argument of each showException call, so an empty list means no error was
     * shown.
     */
    final List<Object> shown = new ArrayList<>();

    /** A context whose sendRequest answers from the given pages. */
    FabricWatchContext context(Function<String, String> pages) {
        return (FabricWatchContext) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class[] {FabricWatchContext.class}, (p, m, a) -> {
                // Object methods such as toString and equals are run on the test instance, not
                // answered from the pages.
                if (m.getDeclaringClass() == Object.class) return m.invoke(this, a);
                if (m.getName().equals("sendRequest")) {
                    // A four-argument call counts as a post, and its third argument is URL-decoded
                    // as UTF-8 before it is kept.
                    if (a.length == 4)
                        posts.add(URLDecoder.decode((String) a[2], "UTF-8"));
                    // Every sendRequest, posted or not, is answered with the page function's text
                    // for its first argument, as bytes in the platform default charset.
                    return new ByteArrayInputStream(pages.apply((String) a[0]).getBytes());
                }
                if (m.getName().equals("showException"))
                    shown.add(a[0]);
                // Any other method returns true if its return type is boolean and null otherwise.
                return m.getReturnType() == boolean.class ? Boolean.TRUE : null;
            });
    }

    DocPanel panel(FabricWatchContext ctx, int type, int classId, int areaId) throws Exception {
        // The class and area ids are set before setDocFromServer because they go into the
        // requested page, as the test pages class=2&area=0 and area=2 show. The panel is then
        // filled on the event thread.
        DocPanel panel = DocFactory.getInstance(ctx).getDocPanel(type);
        panel.getDoc().setClassId(classId);
        panel.getDoc().setAreaId(areaId);
        panel.setDocFromServer();
        SwingUtilities.invokeAndWait(panel::setPanelFromDoc);
        return panel;
    }

    static <T extends Component> T find(Container c, Class<T> type) {
        return find(c, type, t -> true);
    }

    /**
     * Searches depth first, testing each child before its own children, and returns the first
     * match in that order, or null when none matches.
     */
    static <T extends Component> T find(Container c, Class<T> type, Predicate<T> which) {
        for (Component k : c.getComponents()) {
            if (type.isInstance(k) && which.test(type.cast(k))) return type.cast(k);
            if (k instanceof Container) {
                T t = find((Container) k, type, which);
                if (t != null) return t;
            }
        }
        return null;
    }

    /**
     * Matches a JLabel whose text equals label exactly and whose labelFor is a JTextField. A label
     * without such a target is passed over, and the search goes on into nested containers.
     */
    static JTextField field(Container c, String label) {
        for (Component k : c.getComponents()) {
            if (k instanceof JLabel && label.equals(((JLabel) k).getText())
                    && ((JLabel) k).getLabelFor() instanceof JTextField)
                return (JTextField) ((JLabel) k).getLabelFor();
            if (k instanceof Container) {
                JTextField t = field((Container) k, label);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** J38: threshold and FRU alarm replies shown in the alarm panels. */
    @Test
    void alarmsAreShown() throws Exception {
        // Class 2 area 0 threshold pages get three alarm blocks, the last with isValid=0. The area
        // 2 FRU page gets two blocks, and any other page gets an empty reply.
        FabricWatchContext ctx = context(page -> page.startsWith("FWAlarms.html?class=2&area=0")
            ? "--BEGIN ALARM 2 0 0\nisValid=1\nthresholdName=linkLoss001\nisEnabled=1\ntriggerType=0\n"
              + "time=1\nlastState=2\nreason=4\noldValue=3\nnewValue=9\ntheLastEventTime=\n--END ALARM 2 0 0\n"
              + "--BEGIN ALARM 2 0 1\nisValid=1\nthresholdName=linkLoss000\nisEnabled=0\ntriggerType=0\n"
              + "time=1\nlastState=1\nreason=0\noldValue=0\nnewValue=0\ntheLastEventTime=\n--END ALARM 2 0 1\n"
              + "--BEGIN ALARM 2 0 2\nisValid=0\n--END ALARM 2 0 2\n"
            : page.equals("FWFruAlarms.html?area=2")
            ? "--BEGIN FRU 2 1\nisValid=1\nlastState=16\nserial=FAN01\ntime=Mon Jan 07 10:00:00 2008\n--END FRU 2 1\n"
              + "--BEGIN FRU 2 0\nisValid=1\nlastState=4\nserial=FAN00\ntime=\n--END FRU 2 0\n"
            : "");

        JTable alarms = find(panel(ctx, DocFactory.DOC_THRESHOLD_ALARM, 2, 0), JTable.class);
        // Three alarm blocks give two rows, because the block with isValid=0 is not listed.
        assertEquals(2, alarms.getRowCount());
        // linkLoss000 comes first although the reply sends linkLoss001 first.
        assertEquals("linkLoss000", alarms.getValueAt(0, 0));
        assertEquals("Disabled", alarms.getValueAt(0, 1));
        assertEquals("linkLoss001", alarms.getValueAt(1, 0));
        assertEquals("Out_Of_Range", alarms.getValueAt(1, 1));
        assertEquals("Above", alarms.getValueAt(1, 2));
        assertEquals("9", alarms.getValueAt(1, 4));

        // The FRU blocks arrive as unit 1 and then unit 0, and they are listed as Fan 0 and then
        // Fan 1.
        JTable fru = find(panel(ctx, DocFactory.DOC_FRU_ALARM, 13, 2), JTable.class);
        assertEquals(2, fru.getRowCount());
        assertEquals("Fan 0", fru.getValueAt(0, 0));
        assertEquals("On", fru.getValueAt(0, 1));
        assertEquals("Fan 1", fru.getValueAt(1, 0));
        assertEquals("Faulty", fru.getValueAt(1, 1));
        assertEquals("Mon Jan 07 10:00:00 2008", fru.getValueAt(1, 2));
        assertTrue(shown.isEmpty(), shown.toString());
    }

    /** J38: an alarm the switch sends without its values is still drawn. */
    @Test
    void alarmWithoutValuesIsDrawn() throws Exception {
        // This alarm block has no oldValue or newValue lines, unlike the ones in alarmsAreShown.
        FabricWatchContext ctx = context(page -> "--BEGIN ALARM 2 0 0\nisValid=1\nthresholdName=linkLoss000\n"
            + "isEnabled=1\ntriggerType=0\ntime=1\nlastState=2\nreason=4\ntheLastEventTime=\n--END ALARM 2 0 0\n");
        JTable alarms = find(panel(ctx, DocFactory.DOC_THRESHOLD_ALARM, 2, 0), JTable.class);
        // Painting into a 600 by 50 image on the event thread makes the table run its renderers
        // over the row, not just read the model.
        SwingUtilities.invokeAndWait(() -> {
            Graphics g = new BufferedImage(600, 50, BufferedImage.TYPE_INT_RGB).getGraphics();
            g.setClip(0, 0, 600, 50);
            alarms.setSize(600, 50);
            alarms.paint(g);
        });
        assertEquals("Out_Of_Range", alarms.getValueAt(0, 1));
        // The value column reads null when the reply carried no value.
        assertEquals(null, alarms.getValueAt(0, 3));
    }

    /** J39: an area's traits edited; a buffer size past its limit is refused, a valid edit is posted. */
    @Test
    void traitsAreApplied() throws Exception {
        // Area configuration pages get one area block with low 0, high 5 and buffer size 0. Every
        // other request, the post included, gets a response block with ErrorCode=1.
        FabricWatchContext ctx = context(page -> page.startsWith("FWAreaCfg.html?config=")
            ? "--BEGIN AREA 2 0\nisValid=1\nlow=0\nhigh=5\nbufferSize=0\ntimeBase=2\nunit=Error(s)\n"
              + "boundaryLevel=1\n--END AREA 2 0\n"
            : "--BEGIN RESPONSE\nErrorCode=1\n--END RESPONSE\n");
        DocPanel panel = panel(ctx, DocFactory.DOC_AREATHRESH_CONFIG, 2, 0);
        // High Boundary shows 5 from the area block, which shows that the panel was filled from
        // the reply.
        assertEquals("5", field(panel, "High Boundary").getText());

        // With low 20 and high 100, a buffer size of 50 is refused. The one message shown names
        // the range 0 to 40, and nothing is posted.
        field(panel, "Low Boundary").setText("20");
        field(panel, "High Boundary").setText("100");
        field(panel, "Buffer Size").setText("50");
        panel.apply();
        assertEquals(1, shown.size());
        assertTrue(shown.get(0).toString().contains("0 to 40"), shown.toString());
        assertTrue(posts.isEmpty());

        // 40, the top of the range named in the message, is accepted.
        field(panel, "Buffer Size").setText("40");
        applyConfirmed(panel);
        // Only the three edited values follow the updateFlash line. Unchanged traits such as
        // timeBase and unit are left out of the post.
        assertEquals(List.of("FWAreaCfg=updateFlash\n--BEGIN AREA 2 0\nlow=20\nhigh=100\nbufferSize=40\n"
            + "--END AREA 2 0\n"), posts);
        // The count is still one, so the accepted apply showed no message of its own.
        assertEquals(1, shown.size());
    }

    /** J39: an area's alarm actions listed for the logs the switch offers; only the edited event is posted. */
    @Test
    void actionsAreApplied() throws Exception {
        FabricWatchContext ctx = context(page -> page.startsWith("FWAreaCfg.html?config=")
            ? "--BEGIN AREA 2 0\nisValid=1\nvalidActions=126\ntriggerLevel=2\ndeliveryMechChanged=2\n"
              + "deliveryMechBelow=0\ndeliveryMechAbove=0\ndeliveryMechInBet=0\n--END AREA 2 0\n"
            : "--BEGIN RESPONSE\nErrorCode=1\n--END RESPONSE\n");
        DocPanel panel = panel(ctx, DocFactory.DOC_AREAALARM_CONFIG, 2, 0);
        // The first enabled table holds the editable actions. Its four columns are the logs
        // offered, from SNMP_TRAP to EMAIL_ALERT.
        JTable custom = find(panel, JTable.class, JTable::isEnabled);
        assertEquals(4, custom.getColumnCount());
        assertEquals("SNMP_TRAP", custom.getColumnName(0));
        assertEquals("EMAIL_ALERT", custom.getColumnName(3));

        custom.setValueAt(Boolean.TRUE, 2, 3); // Above: email alert
        applyConfirmed(panel);
        // Only the Above row changed, so deliveryMechAbove is the only key posted.
        assertEquals(List.of("FWAreaCfg=updateFlash\n--BEGIN AREA 2 0\ndeliveryMechAbove=16\n"
            + "--END AREA 2 0\n"), posts);
        assertTrue(shown.isEmpty(), shown.toString());
    }

    /**
     * Applies on the event thread, as the Apply button does, and answers the confirmation once it
     * has opened (JOptionPane resets its value when it is shown).
     */
    static void applyConfirmed(DocPanel panel) throws Exception {
        // Acts only on WINDOW_OPENED from a JDialog that contains a JOptionPane, and other window
        // events find nothing.
        AWTEventListener confirm = e -> {
            JOptionPane p = e.getID() == WindowEvent.WINDOW_OPENED && e.getSource() instanceof JDialog
                ? find((JDialog) e.getSource(), JOptionPane.class) : null;
            if (p != null) p.setValue(JOptionPane.OK_OPTION);
        };
        // The listener is registered before apply runs because apply can block the event thread in
        // the modal confirmation until the listener answers it.
        Toolkit.getDefaultToolkit().addAWTEventListener(confirm, AWTEvent.WINDOW_EVENT_MASK);
        SwingUtilities.invokeAndWait(panel::apply);
        while (panel.isBusy()) Thread.sleep(50);
        // The listener is removed only after isBusy turns false, so a confirmation raised while
        // the panel is busy is still answered.
        Toolkit.getDefaultToolkit().removeAWTEventListener(confirm);
    }
}
