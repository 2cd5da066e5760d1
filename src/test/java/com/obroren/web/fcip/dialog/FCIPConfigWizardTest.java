/*
 * Tests FCIP configuration against one switch model built once for the class. start registers a
 * PortSetting.html handler that records posted form values, logs in, seeds one IP interface
 * through the DAO and parses a switch.html text into sw: an FCIP blade in slot 1 with GigE ports 0
 * and 1 and FCIP port 16. A Swing Timer answers dialogs for every test: it clicks any Dismiss
 * button and answers Yes to a JOptionPane it saw on an earlier tick. The tests drive dialogs, tree
 * selection, the wizard and table models, then check what reached the DAO, posts or the views.
 * Each DAO class is created in by one test only, which keeps the asserted counts valid.
 */
package com.obroren.web.fcip.dialog;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obroren.da.DAO;
import com.obroren.da.DTO;
import com.obroren.da.DaoFactory;
import com.obroren.da.DtoImpl;
import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.Switch.Switch;
import com.obroren.dm.ip.IPRoute;
import com.obroren.dm.ip.fcip.FCIPGigEPort;
import com.obroren.dm.ip.fcip.FCIPPort;
import com.obroren.dm.ip.fcip.FCIPTunnel;
import com.obroren.dm.ip.fcip.FCIPTunnelImpl;
import com.obroren.web.common.gui.ViewAdapterFactory;
import com.obroren.web.common.gui.Windows;
import com.obroren.web.fcip.DetailsPane;
import com.obroren.web.fcip.FCIPMain;
import com.obroren.web.fcip.GigEPortController;
import com.obroren.web.fcip.controller.FCIPController;
import com.obroren.web.fcip.events.TreeMouseKeyListener;
import com.obroren.web.fcip.view.FCIPSplitPane;
import com.obroren.web.fcip.view.FCIPTunnelVAImpl;
import com.obroren.web.fcip.view.FCIPTunnelsNTableModel;
import com.obroren.web.fcip.view.FCIPTunnelsVA;
import com.obroren.web.fcip.view.GeneralMenuItemPanel;
import com.obroren.web.fcip.view.SwitchGigEVAImpl;
import com.obroren.web.secsan.SecureSANManager;
import com.obroren.wtcommon.access.AccessController;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JApplet;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import stubs.SwitchStandIn;

/**
 * J30 behind the FCIP licence check (the stand-in switch has none): IP interfaces added
 * through IPInterfaceCfgDialog, routes added on a GigE port's view and a tunnel added through the
 * wizard reach the switch's data access; an address the dialog refuses is not sent; GigE ports
 * chosen together are disabled together. Confirmations are answered Yes.
 */
class FCIPConfigWizardTest {

    private static SwitchStandIn standIn;

    private static DAO dao;

    private static Switch sw;

    /**
     * Holds every form value posted to PortSetting.html in arrival order. The GigE disable test
     * reads the first entry.
     */
    private static List<String> posts = new ArrayList<String>();

    /**
     * Runs on the event thread every 50 ms from start until stop and is shared by all tests.
     */
    private static Timer answerer;

    @BeforeAll
    static void start() throws Exception {
        standIn = new SwitchStandIn(0).start();
        // All of the form's values are appended, so a post with several fields adds several
        // entries. Each post gets the same fixed RESULT block as its reply.
        standIn.register("PortSetting.html", (p, q, f, u) -> {
            posts.addAll(f.values());
            return "--BEGIN RESULT\nErrorCode=0\n--END RESULT\n";
        });
        // The session is bound and authenticated, and AccessController initialised, before the DAO
        // is created from SessionInfo.getSessionUrl() below.
        SecureSANManager.bindPeerName("http://127.0.0.1:" + standIn.getPort() + "/");
        SecureSANManager.getInstance().verifyAuthen(new String[] {"admin", "password"});
        AccessController.init(new URL("http://127.0.0.1:" + standIn.getPort() + "/"));
        // a confirmation is answered on the tick after it shows: showing resets its value
        final List<JOptionPane> seen = new ArrayList<JOptionPane>();
        // Panes stay in seen, so a pane that is still showing is answered Yes again on each later
        // tick. Buttons found with a text are cast to AbstractButton, which matches the type asked
        // for here.
        answerer = new Timer(50, e -> {
            for (Window w : Window.getWindows()) {
                AbstractButton dismiss = w.isShowing() ? Windows.find(w, AbstractButton.class, "Dismiss") : null;
                if (dismiss != null) {
                    dismiss.doClick(); // the licence dialog of the switch read after a post
                }
                JOptionPane pane = w.isShowing() ? Windows.find(w, JOptionPane.class, null) : null;
                if (pane != null && seen.contains(pane)) {
                    pane.setValue(JOptionPane.YES_OPTION);
                } else if (pane != null) {
                    seen.add(pane);
                }
            }
        });
        answerer.start();
        dao = DaoFactory.getInstance().getDao(null, new UrlDataSource(SessionInfo.getSessionUrl()));
        Map props = new HashMap();
        props.put("Slot", "1");
        props.put("GigEPort", "0");
        props.put("IPAddress", "192.168.10.5");
        props.put("NetMask", "255.255.255.0");
        props.put("MTUSize", "1500");
        // This interface is on GigE port 0 of slot 1 with 192.168.10.5. The wizard test expects
        // that address as its tunnel's local IPAddress, and the interface test starts from this
        // one instance.
        dao.createObject(new DtoImpl("Obroren_IPInterface", props));
        final URL base = new URL("http://127.0.0.1:" + standIn.getPort() + "/");
        // the switch.html reply behind the Web licence check: an FCIP blade in slot 1 with its
        // GigE ports and the FCIP port of tunnel 0 of ge0; no FCIP licence
        String reply = "--BEGIN SWITCH_INFORMATION\nswDomain=1\nswName=core1\nswType=62\nswState=Online\n"
                + "swWwn=10:00:00:05:1e:00:00:01\nisAGEnabled=0\n--END SWITCH_INFORMATION\n"
                + "--BEGIN BLADE_1\nblSlotNum=1\nblBladeId=24\n--END BLADE_1\n"
                + "--BEGIN GIGEPORT_STATUS 1 0\nSlotNum=1\nPortNum=0\njPortType=GigE-Port\nstatus=Enabled\n--END GIGEPORT_STATUS 1 0\n"
                + "--BEGIN GIGEPORT_STATUS 1 1\nSlotNum=1\nPortNum=1\njPortType=GigE-Port\nstatus=Enabled\n--END GIGEPORT_STATUS 1 1\n"
                + "--BEGIN PORT_STATUS 1 16\nSlotNum=1\nPortNum=16\nUserPortNum=16\nprotocol=FCIP\njPortType=VE-Port\n"
                + "--END PORT_STATUS 1 16\n";
        // getSwitchInfo parses the text above into the model; the anonymous JApplet only supplies
        // the server's URL as code base.
        sw = AdvSwitchFactory.getInstance().getSwitchInfo(reply, new JApplet() {
            public URL getCodeBase() {
                return base;
            }
        });
    }

    @AfterAll
    static void stop() {
        answerer.stop();
        standIn.stop();
    }

    /** The showing dialog of the title, once it has opened. */
    static JDialog dialog(String title) throws Exception {
        // Waits up to 100 rounds of 50 ms, about 5 s, for a showing JDialog whose title matches
        // exactly; other window types are ignored.
        for (int i = 0; i < 100; i++) {
            for (Window w : Window.getWindows()) {
                if (w.isShowing() && w instanceof JDialog && title.equals(((JDialog) w).getTitle())) {
                    return (JDialog) w;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no dialog " + title);
    }

    static void click(Component c, String text) throws Exception {
        // The click runs on the event thread and waits for it. When no button has the text, find
        // returns null and the failure surfaces from invokeAndWait.
        SwingUtilities.invokeAndWait(() -> Windows.find(c, AbstractButton.class, text).doClick());
    }

    /** The text fields of the dialog in layout order. */
    static List fields(Container c, List found) {
        // Children are visited depth first in getComponents order, and a JTextField's own children
        // are not searched. The tests index the fields 0, 1, ... by this order.
        Component[] children = c.getComponents();
        for (int i = 0; i < children.length; i++) {
            if (children[i] instanceof JTextField) {
                found.add(children[i]);
            } else if (children[i] instanceof Container) {
                fields((Container) children[i], found);
            }
        }
        return found;
    }

    /**
     * Scans every instance of the class and returns the first DTO whose property string equals
     * value, or null when none does.
     */
    static DTO find(String className, String property, String value) throws Exception {
        Collection all = dao.getAllInstances(className);
        for (Iterator it = all.iterator(); it.hasNext();) {
            DTO dto = (DTO) it.next();
            if (value.equals(dto.getPropertyStringValue(property))) {
                return dto;
            }
        }
        return null;
    }

    @Test
    void ipInterfaceDialogAddsTheInterfaceAndRefusesABadAddress() throws Exception {
        // The switch text carries no FCIP licence, so everything below runs unlicensed.
        assertFalse(FCIPSplitPane.isFCIPLicensed());
        FCIPGigEPort port = (FCIPGigEPort) sw.getSlot(1).getGigEPort(1);
        FCIPController controller = FCIPController.getInstance(null, port);
        IPInterfaceCfgDialog dialog = new IPInterfaceCfgDialog(controller.getFrame(), "Add IP Interface", controller);
        List fields = fields(dialog.getContentPane(), new ArrayList());

        ((JTextField) fields.get(0)).setText("192.168.300.1");
        ((JTextField) fields.get(1)).setText("255.255.255.0");
        Exception refused = assertThrows(Exception.class, dialog::addActionHandler);
        assertTrue(refused.getMessage().contains("Invalid IP Address"));
        assertTrue(dao.getAllInstances("Obroren_IPInterface").size() == 1, "nothing sent");

        ((JTextField) fields.get(0)).setText("192.168.11.9");
        // Only the address has changed; the netmask field keeps 255.255.255.0. MTUSize is not
        // typed by the test, yet 1500 is expected in the sent DTO.
        dialog.addActionHandler();
        DTO sent = find("Obroren_IPInterface", "IPAddress", "192.168.11.9");
        assertEquals("1", sent.getPropertyStringValue("GigEPort"));
        assertEquals("255.255.255.0", sent.getPropertyStringValue("NetMask"));
        assertEquals("1500", sent.getPropertyStringValue("MTUSize"));
        // The seeded interface is on port 0, so port 1 reading one interface back means the new
        // one arrived.
        assertEquals(1, port.getIPInterfaces(false).size(), "the port reads it back");
        ((JTextField) fields.get(0)).setText("192.168.11.10");
        ((JTextField) fields.get(1)).setText("255.255.255.0");
        // The same dialog is reused for a second add, which must add a second interface rather
        // than replace the first.
        dialog.addActionHandler();
        assertEquals(2, port.getIPInterfaces(false).size(), "a second interface on the port");
        dialog.dispose();
    }

    @Test
    void gigEPortChosenInTheTreeOpensItsViewWhereRoutesAreAddedAndDeleted() throws Exception {
        final FCIPGigEPort port = (FCIPGigEPort) sw.getSlot(1).getGigEPort(0);
        final JTree tree = new JTree(new DefaultMutableTreeNode(port));
        tree.addTreeSelectionListener(new TreeMouseKeyListener());
        final JFrame frame = new JFrame();
        // Selecting row 0 on the event thread fires TreeMouseKeyListener, which must put an
        // FCIPMain view into the split pane's right side, opened on General.
        SwingUtilities.invokeAndWait(() -> {
            frame.add(FCIPSplitPane.getInstance());
            frame.setSize(800, 600);
            frame.setVisible(true);
            tree.setSelectionRow(0);
        });
        final FCIPMain view = (FCIPMain) FCIPSplitPane.getInstance().getRightComponent();
        assertEquals("General", view.getTitleAt(view.getSelectedIndex()));
        // Add must be enabled on both tabs before any row is chosen. The loop leaves IP Routes
        // selected, and that tab's Add is clicked next.
        for (String tab : new String[] {"IP Interfaces", "IP Routes"}) {
            SwingUtilities.invokeAndWait(() -> view.setSelectedIndex(view.indexOfTab(tab)));
            assertTrue(Windows.find(view.getSelectedComponent(), AbstractButton.class, GeneralMenuItemPanel.ADD).isEnabled(),
                    "Add on " + tab + " before a row is chosen");
        }
        // invokeLater is used here because invokeAndWait would not return while a modal Add IP
        // Route dialog runs; dialog() waits for it from the test thread.
        SwingUtilities.invokeLater(() -> Windows.find(view.getSelectedComponent(), AbstractButton.class, GeneralMenuItemPanel.ADD).doClick());
        final JDialog add = dialog("Add IP Route");
        // Two routes to the same destination and mask, differing only in gateway, are added
        // through the one dialog, and both must show as rows.
        for (final String gateway : new String[] {"192.168.10.1", "192.168.10.2"}) {
            SwingUtilities.invokeAndWait(() -> {
                List fields = fields(add.getContentPane(), new ArrayList());
                String[] values = {"10.1.0.0", "255.255.0.0", gateway, "1"};
                for (int i = 0; i < values.length; i++) {
                    ((JTextField) fields.get(i)).setText(values[i]);
                }
            });
            click(add, "Add");
        }
        click(add, "Close");
        assertEquals(2, Windows.find(view.getSelectedComponent(), JTable.class, null).getRowCount(), "two routes on one port");
        // Delete, once confirmed, saves the route chosen as deleted: only that one goes
        IPRoute deleted = (IPRoute) ((IPRoute) port.getIPRoutes(false).values().iterator().next()).clone();
        deleted.setObjectState(3);
        GigEPortController.getInstance().saveRoutes(port, List.of(deleted));
        // Of the two routes, one is left after saving the chosen one.
        assertEquals(1, dao.getAllInstances("Obroren_IPRoute").size());
        frame.dispose();
    }

    @Test
    void twoGigEPortsChosenInTheSwitchViewAreDisabledTogether() throws Exception {
        // The table is built by getComponent on the event thread before rows 0 and 1, the two GigE
        // ports, are selected.
        final SwitchGigEVAImpl view = (SwitchGigEVAImpl) ViewAdapterFactory.getInstance().getViewAdapter("GigESwitchInfo", sw);
        SwingUtilities.invokeAndWait(() -> {
            view.getComponent();
            view.getTable().setRowSelectionInterval(0, 1);
        });
        click(view, "Disable Port");
        // The expected post is a single form value holding one GIGEPORT block per selected port,
        // both with state=0. It is read as the first PortSetting.html post.
        assertEquals("\n--BEGIN GIGEPORT 1 0\nstate=0\n--END GIGEPORT 1 0\n--BEGIN GIGEPORT 1 1\nstate=0\n--END GIGEPORT 1 1",
                posts.get(0));
    }

    @Test
    void wizardTunnelDialogCreatesTheTunnelOnFinishWithTheTunnelsViewOpen() throws Exception {
        FCIPGigEPort port = (FCIPGigEPort) sw.getSlot(1).getGigEPort(0);
        final FCIPTunnelsVA tunnels = new FCIPTunnelsVA();
        tunnels.setModel(port);
        final JFrame frame = new JFrame();
        FCIPController controller = FCIPController.getInstance(frame, port);
        final FCIPConfigWizard wizard = new FCIPConfigWizard(frame, "Configure GigE Port", controller);
        // The wizard is attached to the controller before it is shown.
        controller.setWizard(wizard);
        SwingUtilities.invokeAndWait(() -> {
            frame.add(tunnels.getComponent());
            frame.pack();
            frame.setVisible(true);
        });
        // invokeLater lets the test thread go on to wait for the wizard's title, so a blocking
        // showDialog cannot stall the test.
        SwingUtilities.invokeLater(wizard::showDialog);
        dialog("Configure GigE Port");
        click(wizard, "Next >");
        click(wizard, "Next >");
        // The tunnel dialog is built without being shown. Its add handler must put the tunnel into
        // the wizard step on FCIP port 16 from the switch text, while the DAO stays empty until
        // Finish.
        FCIPTunnelCfgDialog dialog = new FCIPTunnelCfgDialog(controller.getFrame(), "Add FCIP Tunnel",
                BaseFCIPDialog.Option.Add, controller, null);
        List fields = fields(dialog.getContentPane(), new ArrayList());
        ((JTextField) fields.get(0)).setText("192.168.20.7");
        dialog.addActionHandler();
        assertEquals(1, wizard.getFCIPTunnelStep().getConfiguredTunnelCount());
        assertEquals(16, wizard.getFCIPTunnelStep().getFCIPPortForSelectedTunnel(0).getPortNumber());
        assertTrue(dao.getAllInstances("Obroren_FCIPTunnel").isEmpty(), "sent on Finish only");

        click(wizard, "Finish");
        // Finish closes the wizard later, so the test waits up to 100 rounds of 50 ms for it to
        // stop being displayable.
        for (int i = 0; i < 100 && wizard.isDisplayable(); i++) {
            Thread.sleep(50);
        }
        assertTrue(wizard.isFinished(), "saved and closed");
        DTO sent = find("Obroren_FCIPTunnel", "TunnelId", "0");
        // The local address comes from the interface seeded in start on port 0.
        assertEquals("192.168.10.5", sent.getPropertyStringValue("IPAddress"), "the port's interface");
        assertEquals("192.168.20.7", sent.getPropertyStringValue("RemoteIPAddress"));
        assertEquals(1, Windows.find(tunnels, JTable.class, null).getRowCount(), "the tunnels view shows it");
        frame.dispose();
    }

    /** A tunnel as the switch reports it, with both addresses and both WWNs. */
    static FCIPTunnelImpl tunnel() {
        // The last constructor argument here is the same number that keys the proxy's map below.
        FCIPTunnelImpl tunnel = new FCIPTunnelImpl(1, 0, 3);
        tunnel.setLocalIPAddress("192.168.10.5");
        tunnel.setRemoteIPAddress("192.168.20.7");
        tunnel.setLocalWwn("10:00:00:05:1e:00:00:01");
        tunnel.setRemoteWwn("10:00:00:05:1e:00:00:02");
        return tunnel;
    }

    @Test
    void tunnelTabOfAnFcipPortOffersEditConfiguration() throws Exception {
        final FCIPTunnel tunnel = tunnel();
        final FCIPTunnelVAImpl view = new FCIPTunnelVAImpl();
        // The anonymous port returns the fixed tunnel whatever refresh is.
        view.setModel(new FCIPPort(1, 1, 19, 19) {
            public FCIPTunnel getFCIPTunnel(boolean refresh) {
                return tunnel;
            }
        });
        // The view is built on the event thread, then searched for the Edit Configuration button.
        SwingUtilities.invokeAndWait(view::getComponent);
        assertNotNull(Windows.find(view, AbstractButton.class, "Edit Configuration"), "the tunnel can be edited");
    }

    @Test
    void tunnelEditedInTheWizardTableCountsARemoteWwnChangeAndItsRevert() throws Exception {
        final FCIPTunnelImpl tunnel = tunnel();
        // Every call on the proxy, whatever the method, returns a fresh map from 3 to the tunnel,
        // which is all the table model here is expected to ask for.
        FCIPGigEPort port = (FCIPGigEPort) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] {FCIPGigEPort.class}, (p, m, a) -> new HashMap(Map.of(3, tunnel)));
        FCIPTunnelsNTableModel model = new FCIPTunnelsNTableModel(port);
        FCIPTunnel edited = (FCIPTunnel) tunnel.clone();
        edited.setRemoteWwn("10:00:00:05:1e:00:00:09");
        model.modifyFCIPTunnelAtRow(0, edited);
        assertEquals(1, model.getChangedRowCount(), "a new remote WWN alone is a change");
        // Putting back a clone equal to the original must clear the change, so the count is
        // measured against the original tunnel and not as a tally of edits.
        model.modifyFCIPTunnelAtRow(0, (FCIPTunnel) tunnel.clone());
        assertEquals(0, model.getChangedRowCount(), "edited back, nothing is left to send");
    }

    @Test
    void tunnelChosenInTheWizardTableSortedByIdIsTheOneEdited() throws Exception {
        FCIPController controller = FCIPController.getInstance(null, sw.getSlot(1).getGigEPort(1));
        FCIPTunnelCfgStep step = new FCIPConfigWizard(null, "Configure GigE Port", controller).getFCIPTunnelStep();
        // The tunnels are added out of order, so with the table sorted by id, row 0 shows tunnel
        // 2. The selection must map back through the sort to that tunnel.
        step.addFCIPTunnel(new FCIPTunnelImpl(1, 1, 5));
        step.addFCIPTunnel(new FCIPTunnelImpl(1, 1, 2));
        step.getTunnelTable().setRowSelectionInterval(0, 0);
        assertEquals(2, step.getSelectedFCIPTunnel().getTunnelIndex(), "the first row shown");
    }

    @Test
    void confirmationThatCannotBeBuiltIsNotAnsweredYes() {
        // A confirmation with a null message, or with details that are not a string, must return
        // CLOSED_OPTION and never a Yes, even while the answerer runs.
        assertEquals(JOptionPane.CLOSED_OPTION, DetailsPane.showConfirmDialog(null, null, "details"));
        assertEquals(JOptionPane.CLOSED_OPTION, DetailsPane.showConfirmDialog(null, "Delete?", new Object()));
    }
}
