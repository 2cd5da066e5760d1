/*
 * Drives the Port Admin views, dialogs and controllers in-process against a local SwitchStandIn
 * HTTP server, and checks the exact bodies they post. Each test rebuilds the switch model from a
 * reply assembled by block, fcPort and fixedSwitch, then works a view, dialog or controller
 * directly. The handlers registered in start record each form post into posts and answer with a
 * RESULT block, refusing any body that contains REFUSE or swap=true. A Swing Timer polls the
 * showing dialogs: it answers option panes Yes, except panes whose message contains "icense", and
 * passes other dialogs to dialogHandler, which a test may replace. reset clears posts, messages
 * and dialogHandler before each test, and the lists are synchronized because the Timer fills them
 * on the event thread while assertions read them on the test thread.
 */
package com.obroren.web.port;

import static org.junit.jupiter.api.Assertions.*;

import com.obroren.da.DaoException;
import com.obroren.da.DaoFactory;
import com.obroren.da.DtoImpl;
import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dm.AbstractRefresher;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.Switch.Switch;
import com.obroren.dm.trunk.TrunkFactory;
import com.obroren.transport.Property;
import com.obroren.web.ag.PortGroupFactory;
import com.obroren.web.ag.PortGroupPolicy;
import com.obroren.web.common.gui.BPropertyTable;
import com.obroren.web.common.gui.MainPanel;
import com.obroren.web.common.gui.ViewAdapterFactory;
import com.obroren.web.port.event.GeneralActionListener;
import com.obroren.web.port.event.TreeMouseListener;
import com.obroren.web.port.refresh.FCTabRefreshController;
import com.obroren.web.port.view.ICLPortGeneralInfoPanel;
import com.obroren.web.port.view.PortAdminApplet;
import com.obroren.web.port.view.PortSwapDlg;
import com.obroren.web.port.view.PortVAImpl;
import com.obroren.web.port.view.RenamePortDlg;
import com.obroren.web.port.view.SwitchVAImpl;
import com.obroren.web.port.wizard.PortWizardDlg;
import com.obroren.web.secsan.SecureSANManager;
import com.obroren.wtcommon.access.AccessController;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JApplet;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import stubs.SwitchStandIn;

/**
 * Port Admin behind the licence check: the switch model is built from a switch.html reply handed
 * to AdvSwitchFactory, the switch stand-in takes the posts (PortSetting.html and the others) and
 * answers them, and the confirmations are answered Yes.
 */
class PortAdminTest {

    /**
     * Started once in start and stopped in stop; its port forms the base URL that every load
     * points the session and access code at.
     */
    static SwitchStandIn standIn;
    /** Posts as {page, body}. */
    static List<String[]> posts = Collections.synchronizedList(new ArrayList<String[]>());
    /** Messages of the option panes answered. */
    static List<String> messages = Collections.synchronizedList(new ArrayList<String>());
    /** Handles a dialog the option pane rule does not; true when handled. */
    static volatile Predicate<JDialog> dialogHandler = d -> false;
    /**
     * Fires every 50 ms on the Swing event thread; start explains how each tick chooses which
     * dialog to act on.
     */
    static Timer answerer;
    /**
     * Option panes already met once, since a pane is answered only on its second sighting; only
     * the Timer's callback touches it, and it is never cleared between tests.
     */
    static java.util.Set<Object> seen = new java.util.HashSet<>();

    /**
     * Frames lines in the --BEGIN/--END form of the switch replies, each line ended by a newline;
     * block("RESULT", "ErrorCode=0") gives "--BEGIN RESULT\nErrorCode=0\n--END RESULT\n".
     */
    static String block(String id, String... lines) {
        StringBuilder sb = new StringBuilder("--BEGIN " + id + "\n");
        for (String l : lines)
            sb.append(l).append('\n');
        return sb.append("--END " + id + "\n").toString();
    }

    /**
     * One PORT_STATUS block for an online, enabled 4 Gb/s F-Port, with extra key=value lines from
     * more appended after the defaults; the port number is spliced into the ids, so port 1 yields
     * portId=01100 and a WWN starting 20:01.
     */
    static String fcPort(int slot, int port, String name, String... more) {
        List<String> l = new ArrayList<>(List.of("SlotNum=" + slot, "PortNum=" + port, "UserPortNum=" + port,
                "portId=01" + port + "00", "portName=" + name, "jPortType=F-Port", "portState=Online",
                "status=Enabled", "speed=4", "speedsSupported=1,2,4,8", "distance=0",
                "portWwn=20:0" + port + ":00:05:1e:00:00:01"));
        l.addAll(List.of(more));
        return block("PORT_STATUS " + slot + " " + port, l.toArray(new String[0]));
    }

    /**
     * An online domain-1 switch named edge1 with two ports in slot 0, host1 on port 0 and disk1 on
     * port 1; flags such as isAGEnabled=1 go into its SWITCH_INFORMATION block.
     */
    static String fixedSwitch(String... flags) {
        List<String> l = new ArrayList<>(List.of("swDomain=1", "swName=edge1", "swType=66", "swState=Online",
                "swWwn=10:00:00:05:1e:00:00:01"));
        l.addAll(List.of(flags));
        return block("SWITCH_INFORMATION", l.toArray(new String[0])) + fcPort(0, 0, "host1")
                + fcPort(0, 1, "disk1");
    }

    /** Builds the switch model anew from the reply, with the stand-in as the switch. */
    static Switch load(String reply) throws Exception {
        // The factory keeps its singleton in the private static field inst; setting it to null by
        // reflection lets getInstance below build the model from this reply instead of the
        // previous test's.
        Field inst = AdvSwitchFactory.class.getDeclaredField("inst");
        inst.setAccessible(true);
        inst.set(null, null);
        // Session, access and applet code base all use this URL, so the posts the code under test
        // makes reach the handlers registered in start.
        final URL base = new URL("http://127.0.0.1:" + standIn.getPort() + "/");
        SecureSANManager.bindPeerName(base.toString());
        AccessController.init(base);
        // An anonymous applet that exists only to supply getCodeBase; it is never shown or
        // initialised here.
        JApplet applet = new JApplet() {
            public URL getCodeBase() {
                return base;
            }
        };
        return AdvSwitchFactory.getInstance().getSwitchInfo(reply, applet);
    }

    @BeforeAll
    static void start() throws Exception {
        standIn = new SwitchStandIn(0).start();
        for (String page : new String[] {"PortSetting.html", "SwitchSetting.html", "rebootAdmin.html",
                "agportgroup.html"}) {
            // Of the handler arguments only p, the page, and f, the form fields, are used; a
            // request with no fields gets a null reply. The first field's value is taken as the
            // whole body.
            standIn.register(page, (p, q, f, u) -> {
                if (f.isEmpty())
                    return null;
                String body = f.values().iterator().next();
                posts.add(new String[] {p, body});
                // A port swap, too, is refused.
                return body.contains("REFUSE") || body.contains("swap=true")
                        ? block("RESULT", "ErrorCode=-1", "ErrorMessage=Refused;by switch")
                        : block("RESULT", "ErrorCode=0");
            });
        }
        // Statistics are served for whichever slot and port the request names, echoed into the
        // block header, so any port's Port Statistics tab reads statWrx=1234.
        standIn.register("PortStats.html", (p, q, f, u) -> block("PORT_STATISTICS " + f.get("slot") + " "
                + f.get("port"), "statWrx=1234", "statWtx=99", "statFrx=7", "statFtx=8"));
        // Each tick scans every showing JDialog. A dialog holding an option pane counts as a pane;
        // a dialog without one is passed to dialogHandler only when no pane is showing in that
        // tick, and the last such dialog found is the one passed.
        answerer = new Timer(50, e -> {
            JDialog other = null;
            boolean panes = false;
            for (Window w : Window.getWindows()) {
                if (!(w instanceof JDialog) || !w.isShowing())
                    continue;
                JOptionPane pane = find((JDialog) w, JOptionPane.class, c -> true);
                if (pane == null) {
                    other = (JDialog) w;
                    continue;
                }
                panes = true;
                // Answered on the tick after it shows: showing resets the pane's value.
                if (!seen.add(pane) && !String.valueOf(pane.getMessage()).contains("icense")) {
                    // Recorded before answering, so tests can assert the warning texts in the
                    // order they appeared, as messages.get(0).
                    messages.add(String.valueOf(pane.getMessage()));
                    pane.setValue(JOptionPane.YES_OPTION);
                }
            }
            if (!panes && other != null)
                dialogHandler.test(other);
        });
        answerer.start();
    }

    @AfterAll
    static void stop() {
        answerer.stop();
        standIn.stop();
    }

    @BeforeEach
    void reset() {
        posts.clear();
        messages.clear();
        dialogHandler = d -> false;
        // Cleared so each test builds its views from its own switch model rather than one cached
        // by an earlier test.
        ViewAdapterFactory.clearInstance();
        // The refresh after a post would read switch.html, which the stand-in answers without
        // the Web licence: the refresher ends at once, the tests hand the switch's reply themselves.
        FCTabRefreshController refresh = FCTabRefreshController.getInstance();
        refresh.stopAndDestroyAllRefreshers();
        refresh.addOrUpdateRefresher("com.obroren.web.port.refresh.GeneralRefresher", null);
        ((AbstractRefresher) refresh.getRefresher("com.obroren.web.port.refresh.GeneralRefresher")).destroy();
    }

    /**
     * Depth-first search that tests each child before descending into it and returns the first
     * match of the type that passes test, or null; since Swing components are Containers, every
     * descendant is reached.
     */
    static <T extends Component> T find(Container c, Class<T> type, Predicate<T> test) {
        for (Component child : c.getComponents()) {
            if (type.isInstance(child) && test.test(type.cast(child)))
                return type.cast(child);
            if (child instanceof Container) {
                T found = find((Container) child, type, test);
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    /**
     * Matches the whole button text exactly, so labels such as "Next >" must be given in full.
     */
    static AbstractButton button(Container c, String text) {
        return find(c, AbstractButton.class, b -> text.equals(b.getText()));
    }

    /** The value of a row of the property tables in the component. */
    static String property(Container c, String name) {
        // Finds the first table whose column 0 holds the name, then scans it again for the row,
        // because find returns only the table; column 1 of that row is the value, and null means
        // no table has the name.
        JTable t = find(c, JTable.class, table -> {
            for (int r = 0; r < table.getRowCount(); r++)
                if (name.equals(table.getValueAt(r, 0)))
                    return true;
            return false;
        });
        for (int r = 0; t != null && r < t.getRowCount(); r++)
            if (name.equals(t.getValueAt(r, 0)))
                return String.valueOf(t.getValueAt(r, 1));
        return null;
    }

    /**
     * Polls at most 100 times at 50 ms, about five seconds, then checks once more, so a timeout
     * fails with "timed out" instead of returning quietly.
     */
    static void waitFor(java.util.function.BooleanSupplier done) throws Exception {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++)
            Thread.sleep(50);
        assertTrue(done.getAsBoolean(), "timed out");
    }

    // J24: switch view with its port table, port view with General and Port Statistics tabs.
    @Test
    void browseSwitchAndPortViews() throws Exception {
        Switch sw = load(fixedSwitch());
        SwitchVAImpl switchVA = (SwitchVAImpl) ViewAdapterFactory.getInstance().getViewAdapter("SwitchInfo", sw);
        switchVA.getComponent();
        // The two PORT_STATUS blocks of fixedSwitch give the two table rows.
        assertEquals(2, switchVA.getTable().getRowCount());

        PortVAImpl portVA = (PortVAImpl) ViewAdapterFactory.getInstance().getViewAdapter("PortInfo", sw.getPort(1));
        portVA.getComponent();
        assertEquals("General", portVA.getTitleAt(portVA.getSelectedIndex()));
        assertEquals("disk1", property(portVA.getGeneralVA(), "Port Name"));
        assertEquals("4", property(portVA.getGeneralVA(), "Speed (Gb/s)"));

        portVA.setSelectedIndex(portVA.indexOfTab("Port Statistics"));
        // Selecting the tab loads the statistics from the PortStats.html handler, which is why
        // statWrx reads 1234.
        assertEquals("1234", sw.getPort(1).getPortStatsModel().getStatWrx());
        // The next port opens on the tab last chosen.
        portVA = (PortVAImpl) ViewAdapterFactory.getInstance().getViewAdapter("PortInfo", sw.getPort(0));
        portVA.getComponent();
        assertEquals("Port Statistics", portVA.getTitleAt(portVA.getSelectedIndex()));
    }

    // J25: disabling a port from its General view posts its state to PortSetting.html.
    @Test
    void disablePortPostsItsState() throws Exception {
        Switch sw = load(fixedSwitch());
        PortVAImpl portVA = (PortVAImpl) ViewAdapterFactory.getInstance().getViewAdapter("PortInfo", sw.getPort(1));
        portVA.getComponent();
        // Calls the listener directly with the Disable command instead of pressing a button; the
        // Timer answers the warning Yes, and only then is the post made.
        new GeneralActionListener(portVA.getGeneralVA()).actionPerformed(new ActionEvent(this, 0, "Disable"));

        assertEquals("PortSetting.html", posts.get(0)[0]);
        // The body is a BLADE 0 block giving the slot's port count, followed by state=0 for port 1
        // alone.
        assertEquals("\n--BEGIN BLADE 0\nportCount=2\n--END BLADE 0\n--BEGIN PORT 0 1\nstate=0\n--END PORT 0 1",
                posts.get(0)[1]);
        assertTrue(messages.get(0).startsWith("You are about to disable port 1"));
    }

    // J26: a trunk area the switch refuses (already in use) leaves its ports enabled again.
    @Test
    void refusedTrunkAreaEnablesItsPortsAgain() throws Exception {
        Switch sw = load(fixedSwitch());
        // Trunk area 1 is created first, so the CAL request for the same area below is expected to
        // fail with DaoException.
        DaoFactory.getInstance().getDao(null, new UrlDataSource(SessionInfo.getSessionUrl()))
                .createObject(new DtoImpl("Obroren_FPortTrunk", Map.of("TrunkArea", new Property("TrunkArea", "1"))));
        ArrayList<Port> ports = new ArrayList<>(List.of(sw.getPort(0), sw.getPort(1)));

        assertThrows(DaoException.class, () -> TrunkFactory.getInstance().getTrunkGroupDao().postCALRequest("1", ports, false));

        // The first post disables the ports and the last one enables them again, its final block
        // being port 0 1.
        assertTrue(posts.get(0)[1].contains("state=0"));
        assertTrue(posts.get(posts.size() - 1)[1].endsWith("state=1\n--END PORT 0 1"));
    }

    // J25: a refusal the switch sends without a message still fails the post.
    @Test
    void refusalWithoutMessageFailsThePost() throws Exception {
        load(fixedSwitch());
        // Registered inside this test, this handler answers ErrorCode=-1 with no ErrorMessage line
        // at all.
        standIn.register("agfportcfg.html", (p, q, f, u) -> block("RESULT", "ErrorCode=-1"));
        assertThrows(PortActionFailedException.class, () -> PostController.getInstance().postData("agfportcfg.html",
                "--BEGIN\n--END\n", AdvSwitchFactory.getInstance().getContext()));
    }

    // J25: rename; a name longer than the switch keeps is refused before anything is posted.
    @Test
    void renamePortRefusesTooLongNameThenPostsTheName() throws Exception {
        Switch sw = load(fixedSwitch());
        // The first name has 40 characters, over the 32 the switch keeps, so it must be refused
        // before posting; the second is then accepted.
        final String[] names = {"a-name-of-forty-characters-is-too-long!!", "web1"};
        final int[] step = {0};
        // Each time the rename dialog shows, the next name is typed and Rename is clicked later on
        // the event thread, after this handler has returned and the Timer tick has ended.
        dialogHandler = d -> {
            if (!(d instanceof RenamePortDlg) || step[0] >= names.length)
                return false;
            find(d, JTextField.class, f -> true).setText(names[step[0]++]);
            SwingUtilities.invokeLater(() -> button(d, "Rename").doClick());
            return true;
        };
        new RenamePortDlg(sw.getPort(0), null);

        assertTrue(messages.get(0).contains("at most 32 characters"));
        // Exactly one post, so the refused name never reached PortSetting.html.
        assertEquals(1, posts.size());
        assertEquals("\n--BEGIN PORT 0 0\nportName=web1\n--END PORT 0 0", posts.get(0)[1]);
    }

    // J25: a swap the switch refuses enables the two ports again and turns the swap feature off again.
    @Test
    void refusedSwapEnablesThePortsAgain() throws Exception {
        Switch sw = load(block("SWITCH_INFORMATION", "swDomain=1", "swName=edge1", "swType=66", "swState=Online",
                "swWwn=10:00:00:05:1e:00:00:01") + fcPort(0, 0, "host1", "licensedPort=yes")
                + fcPort(0, 1, "disk1", "licensedPort=yes"));
        final boolean[] typed = {false};
        dialogHandler = d -> {
            if (!(d instanceof PortSwapDlg) || typed[0])
                return false;
            typed[0] = true;
            find(d, JTextField.class, f -> true).setText("1");
            SwingUtilities.invokeLater(() -> button(d, "Swap").doClick());
            return true;
        };
        new PortSwapDlg(sw.getPort(0), null, false);

        // Post 2 is the swap, refused because it contains swap=true; posts 3 and 4 then enable
        // both ports again and turn portSwapEnable off, five posts in all.
        assertTrue(posts.get(2)[1].contains("swap=true"), posts.get(2)[1]);
        assertEquals(5, posts.size());
        assertEquals("\n--BEGIN PORT 0 0\nstate=1\n--END PORT 0 0\n--BEGIN PORT 0 1\nstate=1\n--END PORT 0 1",
                posts.get(3)[1]);
        assertEquals("--BEGIN SWITCH\nportSwapEnable=0\n--END SWITCH", posts.get(4)[1]);
    }

    // J26: the FC port configuration wizard posts the speed chosen, and reports the outcome; with
    // the port tree open, the switch is then read once, though the switch refuses the read.
    @Test
    void portWizardPostsTheChosenSpeed() throws Exception {
        Switch sw = load(fixedSwitch());
        final int[] reads = {0};
        // Counts the reads of switch.html that follow the post, answering each with a null reply.
        standIn.register("switch.html", (p, q, f, u) -> {
            reads[0]++;
            return null;
        });
        // Stopped again after reset so no refresher reads switch.html on its own, leaving the
        // count to the reads caused by the post.
        FCTabRefreshController.getInstance().stopAndDestroyAllRefreshers();
        ViewAdapterFactory.getInstance().getViewAdapter("FCTreeInfo", sw).getComponent();
        dialogHandler = d -> {
            AbstractButton dismiss = button(d, "Dismiss"); // the licence dialog of the read
            if (dismiss != null)
                dismiss.doClick();
            return dismiss != null;
        };
        final PortWizardDlg dlg = new PortWizardDlg(sw.getPort(0), "FC Port Configuration Wizard", false);
        // The whole wizard is driven on the event thread; by the end of the three Next > clicks
        // the single post has been made, as the assertions below check.
        SwingUtilities.invokeAndWait(() -> {
            dlg.setMode(false);
            dlg.setConfigurationWizardStep();
            dlg.showDialog();
            button(dlg, "Normal").doClick();
            if (!button(dlg, "F Port").isSelected())
                button(dlg, "F Port").doClick();
            button(dlg, "Next >").doClick();
            // The speed box is the one whose model lists 8G; the cast requires its model to be a
            // DefaultComboBoxModel.
            JComboBox speed = find(dlg, JComboBox.class, c -> ((javax.swing.DefaultComboBoxModel) c.getModel()).getIndexOf("8G") >= 0);
            speed.setSelectedItem("8G");
            button(dlg, "Next >").doClick();
            button(dlg, "Next >").doClick();
        });

        assertEquals(1, posts.size());
        assertTrue(posts.get(0)[1].contains("--BEGIN PORT 0 0\n"), posts.get(0)[1]);
        assertTrue(posts.get(0)[1].contains("speed=8\n"), posts.get(0)[1]);
        assertEquals("Close", button(dlg, "Close").getText());
        dlg.dispose();
        // Waits for the first read, then allows 500 ms for any further read before checking that
        // there was exactly one.
        waitFor(() -> reads[0] > 0);
        Thread.sleep(500);
        assertEquals(1, reads[0], "one read after the post");
    }

    // J27: enabling the switch's FC FastWrite feature posts the setting, reboots the switch and
    // closes Port Admin.
    @Test
    void switchFastWriteFeatureEnablesAndReboots() throws Exception {
        Switch sw = load(fixedSwitch());
        final boolean[] closed = {false};
        // destroy is emptied and close only sets the flag that waitFor watches below.
        PortAdminApplet applet = new PortAdminApplet() {
            public void destroy() {
            }

            public void close() {
                closed[0] = true;
            }
        };
        SwitchVAImpl switchVA = (SwitchVAImpl) ViewAdapterFactory.getInstance().getViewAdapter("SwitchInfo", sw);
        applet.getContentPane().add(switchVA.getComponent());
        AbstractButton toggle = find(switchVA, AbstractButton.class, b -> b.getText().endsWith("FCFastWrite Feature"));
        // The action command is set explicitly so the click takes the enable path whatever text
        // the toggle shows.
        toggle.setActionCommand("Enable FCFastWrite Feature");
        toggle.doClick();
        waitFor(() -> closed[0]);

        assertEquals("SwitchSetting.html", posts.get(0)[0]);
        assertEquals("\n--BEGIN SWITCH_SETTING\nFCFastwriteFeature=Yes\n--END SWITCH_SETTING\n", posts.get(0)[1]);
        // The setting is posted before the reboot request, in this order.
        assertEquals("rebootAdmin.html", posts.get(1)[0]);

    }

    // J28: choosing the advanced port configuration policy of the Access Gateway posts it.
    @Test
    void accessGatewayPolicyChangePostsTheFlags() throws Exception {
        load(fixedSwitch("isAGEnabled=1"));
        PortGroupPolicy policy = new PortGroupPolicy();
        policy.setAutoEnabled(true);
        // Puts a policy with auto enabled into the PortGroupFactory singleton by reflection, so
        // the panel opens with Automatic selected.
        Field pg = PortGroupFactory.class.getDeclaredField("pgPolicy");
        pg.setAccessible(true);
        pg.set(PortGroupFactory.getInstance(), policy);

        MainPanel panel = new MainPanel();
        new javax.swing.JFrame().getContentPane().add(panel);
        JComboBox combo = find(panel, JComboBox.class, c -> "Automatic".equals(c.getSelectedItem()));
        // The change is posted asynchronously, hence the waitFor before the body is checked.
        combo.setSelectedItem("Advanced");
        waitFor(() -> !posts.isEmpty());

        assertEquals("agportgroup.html", posts.get(0)[0]);
        assertEquals("--BEGIN\nisAutoEnabled=0\nisPGRPEnabled=1\n\n--END\n", posts.get(0)[1]);
    }

    // J28: a port of an Access Gateway switch offers none of the actions the gateway excludes.
    @Test
    void accessGatewayPortViewLeavesOutTheExcludedActions() throws Exception {
        Switch sw = load(fixedSwitch("isAGEnabled=1"));
        PortVAImpl portVA = (PortVAImpl) ViewAdapterFactory.getInstance().getViewAdapter("PortInfo", sw.getPort(1));
        portVA.getComponent();
        assertNotNull(button(portVA.getGeneralVA(), "Disable"));
        assertNull(button(portVA.getGeneralVA(), "Port Swap"));
    }

    // J29: a right click on the ICL port's General table opens the popup of its port actions.
    @Test
    void iclPortGeneralTableRightClickOpensActionPopup() throws Exception {
        Switch sw = load(fixedSwitch());
        javax.swing.JFrame frame = new javax.swing.JFrame();
        ICLPortGeneralInfoPanel panel = new ICLPortGeneralInfoPanel(sw.getPort(0), null);
        frame.getContentPane().add(panel);
        frame.setSize(400, 400);
        // Shown, because the popup is opened on a table that must be on screen for it to appear.
        frame.setVisible(true);
        BPropertyTable table = find(panel, BPropertyTable.class, t -> true);
        // A MOUSE_PRESSED at (5,5) with popupTrigger true and button 3 imitates a right click; the
        // popup is then looked up among visible menus in the frame's layered pane.
        SwingUtilities.invokeAndWait(() -> table.dispatchEvent(new java.awt.event.MouseEvent(table,
                java.awt.event.MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, true, java.awt.event.MouseEvent.BUTTON3)));
        assertNotNull(button(find(frame.getLayeredPane(), javax.swing.JPopupMenu.class, m -> m.isVisible()), "Rename"));
        frame.dispose();
    }

    /**
     * Sixteen ICL ports in slot 5, ports 0 to 15 named icl0 to icl15, each with E-Port appended
     * after the default F-Port line.
     */
    static String iclPorts() {
        StringBuilder sb = new StringBuilder();
        for (int p = 0; p < 16; p++)
            sb.append(fcPort(5, p, "icl" + p, "portKind=ICL", "jPortType=E-Port"));
        return sb.toString();
    }

    // J29: an ICL port chosen in the port tree opens the ICL port window.
    @Test
    void iclPortInTreeOpensIclPortWindow() throws Exception {
        // A core switch with blade 5 holding the ICL ports, plus one ICLPORT_STATUS block for
        // connector 0.
        Switch sw = load(block("SWITCH_INFORMATION", "swDomain=1", "swName=core1", "swType=62", "swState=Online",
                "swWwn=10:00:00:05:1e:00:00:02") + block("BLADE_5", "blSlotNum=5", "blBladeId=52")
                + iclPorts()
                + block("ICLPORT_STATUS 5 0", "SlotNum=5", "ConnectorNum=0", "jPortType=ICL-Port"));
        Port icl = sw.getSlot(5).getPort(0);
        JTree tree = new JTree(new DefaultMutableTreeNode(icl));
        tree.setSelectionRow(0);
        TreeMouseListener listener = new TreeMouseListener();
        // A selection event for the root path, built by hand and passed straight to the listener
        // as though the user had chosen the port.
        TreeSelectionEvent chosen = new TreeSelectionEvent(tree, new TreePath(tree.getModel().getRoot()), true, null, null);
        listener.valueChanged(chosen);

        Frame window = null;
        for (Frame f : Frame.getFrames())
            if (f.isShowing() && f.getTitle().endsWith("ICL Port Management"))
                window = f;
        // Every frame's title and showing flag make up the failure message, showing what opened
        // instead.
        StringBuilder all = new StringBuilder();
        for (Frame f : Frame.getFrames())
            all.append(f.getTitle()).append(f.isShowing()).append(';');
        assertNotNull(window, all.toString());
        assertEquals("core1 - ICL Port Management", window.getTitle());
        // Closed by its title bar, the window comes back when the port is chosen again.
        window.dispatchEvent(new java.awt.event.WindowEvent(window, java.awt.event.WindowEvent.WINDOW_CLOSING));
        listener.valueChanged(chosen);
        assertTrue(window.isShowing());
        window.dispose();
    }
}
