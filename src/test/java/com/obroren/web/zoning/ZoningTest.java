package com.obroren.web.zoning;

import static com.obroren.web.common.gui.Windows.await;
import static com.obroren.web.common.gui.Windows.find;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.web.common.SwitchException;
import com.obroren.web.common.gui.WTApplet;
import com.obroren.web.net.Request;
import com.obroren.web.net.Response;
import com.obroren.web.secsan.SecureRequest;
import com.obroren.web.secsan.SecureSANManager;
import com.obroren.web.zoning.fabric.Alias;
import com.obroren.web.zoning.fabric.Configuration;
import com.obroren.web.zoning.fabric.Fabric;
import com.obroren.web.zoning.fabric.QuickLoop;
import com.obroren.web.zoning.fabric.WWN;
import com.obroren.web.zoning.fabric.Zone;
import com.obroren.web.zoning.fabric.ZoningElement;
import com.obroren.web.zoning.tizone.TIZone;
import com.obroren.web.zoning.tizone.TIZoneFactory;
import com.obroren.web.zoning.transaction.PendingZoneTransactionException;
import com.obroren.web.zoning.wizards.addunzoneddevice.AddUnzonedDevicesRequest;
import com.obroren.web.zoning.wizards.addunzoneddevice.AddUnzonedDevicesWizardConstants;
import com.obroren.web.zoning.wizards.addunzoneddevice.AddUnzonedDevicesWizardDlg;
import com.obroren.web.zoning.wizards.addunzoneddevice.AddUnzonedDevicesZoneSelectStep;
import com.obroren.wtcommon.access.AccessController;

import java.awt.Dialog;
import java.awt.Window;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLDecoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import stubs.SwitchStandIn;

/**
 * Name Server and Zone Admin behind the licence check: the test viewer hands the zoning session
 * the pages a switch sends and keeps what is posted; the modules start on the switch stand-in's
 * address (its FabricInfo.html names the fabric's switch) with the switch.html reply parsed.
 */
public class ZoningTest
{
    static final String NS = "--BEGIN NS_ENTRY\ndeviceport.domain=1\nnode.wwn=20:00:00:e0:8b:00:00:01\n"
        + "deviceport.portwwn=21:00:00:e0:8b:00:00:01\nnode.symbolicname=[5]\"host1\"\ndeviceport.userport=2\n"
        + "deviceport.portid=010200\ndeviceport.devicetype=Initiator\nfabricport.wwn=20:02:00:05:1e:00:00:01\ndeviceport.portindex=2\n--END NS_ENTRY\n"
        + "--BEGIN NS_ENTRY\ndeviceport.domain=1\nnode.wwn=20:00:00:05:1e:00:00:09\n"
        + "deviceport.portwwn=21:00:00:05:1e:00:00:09\nnode.symbolicname=[5]\"disk9\"\ndeviceport.userport=3\n"
        + "deviceport.portid=010300\ndeviceport.devicetype=Target\nfabricport.wwn=20:03:00:05:1e:00:00:01\ndeviceport.portindex=3\n--END NS_ENTRY\n";

    static final String ZONES = "--BEGIN ZONE INFO\nDefZoneStatus=NoAccess\neffectiveCfg=cfg1\nmaxPort=255\n"
        + "--END ZONE INFO\n--BEGIN ZONE DB\nalias:host1:21:00:00:e0:8b:00:00:01\nzone:zone1:host1;1,3\n"
        + "cfg:cfg1:zone1\n--END ZONE DB\n--BEGIN TIZONE_INFO\nname=ti1\nport_list=1,2;21:00:00:05:1e:00:00:09\n"
        + "Configured_failover=0\nConfigured_activate=1\nEnabled_failover=0\nEnabled_activate=1\n--END TIZONE_INFO\n";

    static final String SWITCH = "--BEGIN SWITCH_INFORMATION\nswDomain=1\nswName=sw1\nswType=66\nswState=Online\n"
        + "swWwn=10:00:00:05:1e:00:00:01\n--END SWITCH_INFORMATION\n--BEGIN PORT_STATUS 0 2\nSlotNum=0\nPortNum=2\n"
        + "UserPortNum=2\nportName=hostPort\njPortType=F-Port\nportState=Online\nstatus=Enabled\n--END PORT_STATUS 0 2\n";

    static SwitchStandIn standIn;

    @BeforeAll
    static void startSwitch() throws Exception
    {
        standIn = new SwitchStandIn(0).start();
    }

    @AfterAll
    static void stopSwitch()
    {
        standIn.stop();
    }

    /** A switch behind the licence check: it answers the zoning pages and records the posts. */
    static class SwitchViewer implements ZoneAdminViewer
    {
        List posts = new ArrayList();

        public Response checkWebLicenseAndSendRequest(SecureRequest req)
        {
            String url = (String)field(req, "url");
            String post = (String)field(req, "postData");
            if (post != null)
                posts.add(post);
            if (url.startsWith("nsinfo.htm"))
                return new Response(200, NS, null);
            if (post != null)
                return new Response(200, "--BEGIN ZONE_TXN\ntxnId=7\nerrorCode=0\n--END ZONE_TXN\n", null);
            if (url.endsWith("txnId=7"))
                return new Response(200, "--BEGIN ZONE_TXN\ntxnId=7\nstatus=done\nerrorCode=0\n--END ZONE_TXN\n", null);
            return new Response(200, ZONES, null);
        }

        public Response checkWebLicenseAndSendRequest(SecureRequest req, URL baseURL)
        {
            return checkWebLicenseAndSendRequest(req);
        }

        public Response checkWebLicenseAndSendRequest(Request req)
        {
            return checkWebLicenseAndSendRequest((SecureRequest)req);
        }

        static Object field(Object req, String name)
        {
            try
            {
                Field f = Request.class.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(req);
            }
            catch (Exception e)
            {
                throw new IllegalStateException(e);
            }
        }
    }

    static Fabric load(SwitchViewer viewer) throws Exception
    {
        ZoneAdministration.createInstance(viewer, logIn());
        Fabric fabric = ZoneAdministration.getInstance().getDocument();
        fabric.load();
        return fabric;
    }

    /** The session a login to the switch opens. */
    static URL logIn() throws Exception
    {
        URL base = new URL("http://127.0.0.1:" + standIn.getPort() + "/");
        SecureSANManager.bindPeerName(base.toString());
        AccessController.init(base);
        return base;
    }

    /**
     * Starts the module as its main does, on the stand-in's address; the switch factory holds the
     * switch.html reply but no address until the start names the switch.
     */
    static <T extends WTApplet> T start(T applet) throws Exception
    {
        logIn();
        applet.setParameter("ipAddress", "127.0.0.1:" + standIn.getPort());
        applet.setApplication(true);
        AdvSwitchFactory.getInstance().getSwitchInfo(SWITCH, applet);
        AdvSwitchFactory.getInstance().setCodeBase(null);
        new JFrame().getContentPane().add(applet);
        applet.initModule();
        return applet;
    }

    /** Presses the wizard's button as a user does. */
    static void press(AddUnzonedDevicesWizardDlg wizard, String text) throws Exception
    {
        SwingUtilities.invokeAndWait(() -> find(wizard.getMain(), AbstractButton.class, text).doClick());
    }

    static int column(String name)
    {
        return java.util.Arrays.asList(ZoneConstants.NS_COLUMN_NAMES).indexOf(name);
    }

    @Test
    void nameServerTableShowsTheEntriesWithTheirZonesAndSwitchPorts() throws Exception
    {
        final SwitchViewer viewer = new SwitchViewer();
        NameServerApplet applet = start(new NameServerApplet()
        {
            public Response checkWebLicenseAndSendRequest(SecureRequest req, URL baseURL)
            {
                return viewer.checkWebLicenseAndSendRequest(req);
            }

            public Response checkWebLicenseAndSendRequest(Request req)
            {
                return viewer.checkWebLicenseAndSendRequest(req);
            }
        });
        assertEquals(applet.getCodeBase(), AdvSwitchFactory.getInstance().getCodeBase());
        NameServerMainPanel panel = find(applet, NameServerMainPanel.class, null);
        TableModel model = panel.getNameServerTable().getOriginalModel();
        assertEquals(2, model.getRowCount());
        int host = "010200".equals(model.getValueAt(0, column("Port ID"))) ? 0 : 1;
        assertEquals("21:00:00:e0:8b:00:00:01", model.getValueAt(host, column("Device Port WWN")).toString());
        assertEquals("host1", model.getValueAt(host, column("Device Name")));
        assertEquals("zone1*", model.getValueAt(host, column("Member Of Zones")));
        assertEquals("host1", model.getValueAt(host, column("Member Of Aliases")));
        assertEquals("hostPort", model.getValueAt(host, column("Fabric Port Name")));
        // the target is zoned by its port 1,3
        assertEquals("zone1*", model.getValueAt(1 - host, column("Member Of Zones")));
        applet.dispose();
    }

    @Test
    void nameServerListsEachFabricAssistZoneThatHasTheDeviceAsHost() throws Exception
    {
        // the host device's port 1,2 is fa1's host; its port WWN is fa2's host
        final SwitchViewer viewer = new SwitchViewer()
        {
            public Response checkWebLicenseAndSendRequest(SecureRequest req)
            {
                Response r = super.checkWebLicenseAndSendRequest(req);
                return new Response(200, r.getData().replace("cfg:cfg1:zone1\n",
                    "fa:fa1:H{1,2};1,3\nfa:fa2:H{21:00:00:e0:8b:00:00:01};1,3\ncfg:cfg1:zone1\n"), null);
            }
        };
        NameServerApplet applet = start(new NameServerApplet()
        {
            public Response checkWebLicenseAndSendRequest(SecureRequest req, URL baseURL)
            {
                return viewer.checkWebLicenseAndSendRequest(req);
            }
        });
        TableModel model = find(applet, NameServerMainPanel.class, null).getNameServerTable().getOriginalModel();
        int host = "010200".equals(model.getValueAt(0, column("Port ID"))) ? 0 : 1;
        assertEquals("zone1*, fa1, fa2", model.getValueAt(host, column("Member Of Zones")));
        applet.dispose();
    }

    @Test
    void nameServerRefreshRefusedByTheSwitchSaysFailedAndClearsTheNameServerMark() throws Exception
    {
        final boolean[] refuse = { false };
        final SwitchViewer viewer = new SwitchViewer();
        NameServerApplet applet = start(new NameServerApplet()
        {
            public Response checkWebLicenseAndSendRequest(SecureRequest req, URL baseURL)
            {
                return refuse[0] ? new Response(500, "", null) : viewer.checkWebLicenseAndSendRequest(req);
            }
        });
        NameServerMainPanel panel = find(applet, NameServerMainPanel.class, null);
        JLabel status = find(panel, com.obroren.common.ui.components.BStatusBar.class, null).getMessageLabel();
        refuse[0] = true;
        SwingUtilities.invokeAndWait(() -> find(panel, AbstractButton.class, "Refresh").doClick());
        for (int i = 0; i < 100 && status.getText().endsWith("..."); i++)
            Thread.sleep(50);
        assertEquals("Refreshing Name Server Information... Failed.", status.getText());
        Field mark = ZoneAdministration.class.getDeclaredField("isNameServer");
        mark.setAccessible(true);
        assertEquals(false, mark.get(null));
        applet.dispose();
    }

    @Test
    void zoneAndAliasAddedToTheConfigAreSavedWithTheTransactionPolled() throws Exception
    {
        SwitchViewer viewer = new SwitchViewer();
        Fabric fabric = load(viewer);
        Configuration cfg = fabric.getCurrentEnabledCFG();
        assertEquals("cfg1", cfg.toString());
        assertThrows(IllegalArgumentException.class, () -> fabric.createZone("9zone"));
        assertTrue(ZoningElement.validateName("zone-2") < 0);

        Alias alias = fabric.createAlias("disk9");
        alias.addMember(WWN.fromString("21:00:00:05:1e:00:00:09"));
        Zone zone = fabric.createZone("zone2");
        zone.addMember(alias);
        zone.addMember(fabric.findAlias("host1"));
        cfg.addMember(zone);

        ZoneAdministration.setPollingInterval(1, 1);
        ZoneAdministration.getInstance().commit(fabric.getZoneInfoStringForSave(), true);

        assertEquals(1, viewer.posts.size());
        String post = (String)viewer.posts.get(0);
        assertTrue(post.endsWith("&saveonly=true"), post);
        String saved = URLDecoder.decode(post.substring("zonecfginfo=".length(), post.indexOf('&')), "UTF-8");
        assertTrue(saved.contains("alias:disk9:21:00:00:05:1e:00:00:09\n"), saved);
        assertTrue(saved.contains("zone:zone2:disk9;host1\n"), saved);
        assertTrue(saved.contains("cfg:cfg1:zone1;zone2\n"), saved);
    }

    @Test
    void commitRefusalsAndPendingTransactions() throws Exception
    {
        SwitchViewer refusing = new SwitchViewer()
        {
            public Response checkWebLicenseAndSendRequest(SecureRequest req)
            {
                if (field(req, "postData") == null)
                    return new Response(200, ZONES.replace("maxPort=255", "transOwner=admin@10.0.0.9"), null);
                return new Response(200, "--BEGIN ZONE_TXN\nerrorCode=-3\nerrorMessage=busy\n--END ZONE_TXN\n", null);
            }
        };
        Fabric fabric = load(refusing);
        assertThrows(PendingZoneTransactionException.class, () -> fabric.createZone("zone3"));
        fabric.setCurrentEnabeledCFG(null);
        String enable = fabric.getZoneInfoStringForEnable();
        assertTrue(enable.startsWith("--BEGIN ZONE INFO\neffectiveCfg=\n"), enable);
        SwitchException e = assertThrows(SwitchException.class,
            () -> ZoneAdministration.getInstance().commit(enable, false));
        assertTrue(e.getMessage().contains("busy"));

        // a switch that never finishes the transaction: the commit gives up
        load(new SwitchViewer()
        {
            public Response checkWebLicenseAndSendRequest(SecureRequest req)
            {
                if (((String)field(req, "url")).endsWith("txnId=7"))
                    return new Response(200, "--BEGIN ZONE_TXN\ntxnId=7\nstatus=pending\n--END ZONE_TXN\n", null);
                return super.checkWebLicenseAndSendRequest(req);
            }
        });
        ZoneAdministration.setPollingInterval(1, 1);
        assertTimeoutPreemptively(Duration.ofSeconds(30),
            () -> assertThrows(SwitchException.class, () -> ZoneAdministration.getInstance().commit(enable, false)));
    }

    @Test
    void unzonedDevicesWizardZonesTheChosenDevicesThroughANewAlias() throws Exception
    {
        Fabric fabric = load(new SwitchViewer());
        Configuration cfg = fabric.getCurrentEnabledCFG();
        WWN disk = WWN.fromString("21:00:00:05:1e:00:00:09");
        cfg.removeMember(fabric.findZone("zone1"));
        Vector unzoned = new Vector(java.util.Arrays.asList(fabric.getWWNArray(1)));
        AddUnzonedDevicesRequest request = new AddUnzonedDevicesRequest(cfg, unzoned);
        request.setSelectedDevices(new Vector(java.util.Collections.singletonList(disk)));
        request.setNewAlias("diskAlias");
        request.setZonePolicy(AddUnzonedDevicesWizardConstants.ZONE_POLICY_NEW_ZONE);
        request.setNewZone("diskZone");
        request.saveChange();
        assertTrue(disk.isContainedBy(cfg));
        assertEquals("[21:00:00:e0:8b:00:00:01]", request.getUnzonedDevices().toString());
        assertTrue(request.isAnyUnzonedDeviceLeft());
    }

    @Test
    void zoneAdminStartsOnTheSwitchAndItsUnzonedDevicesWizardAddsAZoneThatIsSaved() throws Exception
    {
        final SwitchViewer viewer = new SwitchViewer();
        ZoneAdminApplet applet = start(new ZoneAdminApplet()
        {
            public Response checkWebLicenseAndSendRequest(SecureRequest req, URL baseURL)
            {
                return viewer.checkWebLicenseAndSendRequest(req);
            }

            public Response checkWebLicenseAndSendRequest(Request req)
            {
                return viewer.checkWebLicenseAndSendRequest(req);
            }
        });
        for (int i = 0; i < 200 && applet.getCurrentPage() == null; i++)
            Thread.sleep(50);
        assertEquals(applet.getCodeBase(), AdvSwitchFactory.getInstance().getCodeBase());

        // cfg1 zones the target by its port only: step 1 finds its WWN unzoned
        AddUnzonedDevicesWizardDlg wizard = new AddUnzonedDevicesWizardDlg(null);
        SwingUtilities.invokeAndWait(wizard::runWizard);
        press(wizard, "Next >");
        SwingUtilities.invokeAndWait(() -> find(wizard.getMain(), JList.class, null).setSelectedIndex(0));
        press(wizard, "Next >");
        SwingUtilities.invokeAndWait(() -> find(wizard.getMain(), JTextField.class, null).setText("diskAlias"));
        press(wizard, "Next >");
        SwingUtilities.invokeAndWait(() -> find(wizard.getMain(), JTextField.class, null).setText("diskZone"));
        press(wizard, "Next >");
        press(wizard, "Next >");
        press(wizard, "Finish");
        assertTrue(wizard.isFinished());

        Fabric fabric = ZoneAdministration.getInstance().getDocument();
        ZoneAdministration.setPollingInterval(1, 1);
        ZoneAdministration.getInstance().commit(fabric.getZoneInfoStringForSave(), true);
        String saved = URLDecoder.decode((String)viewer.posts.get(0), "UTF-8");
        assertTrue(saved.contains("alias:diskAlias:21:00:00:05:1e:00:00:09\n"), saved);
        assertTrue(saved.contains("zone:diskZone:diskAlias\n"), saved);
        assertTrue(saved.contains("cfg:cfg1:zone1;diskZone\n"), saved);
    }

    @Test
    void disablingZoningThatTheSwitchRefusesLeavesDisableZoningOffered() throws Exception
    {
        final SwitchViewer viewer = new SwitchViewer()
        {
            public Response checkWebLicenseAndSendRequest(SecureRequest req)
            {
                if (field(req, "postData") != null)
                    return new Response(200, "--BEGIN ZONE_TXN\nerrorCode=-3\nerrorMessage=busy\n--END ZONE_TXN\n", null);
                return super.checkWebLicenseAndSendRequest(req);
            }
        };
        ZoneAdminApplet applet = start(new ZoneAdminApplet()
        {
            public Response checkWebLicenseAndSendRequest(SecureRequest req, URL baseURL)
            {
                return viewer.checkWebLicenseAndSendRequest(req);
            }
        });
        for (int i = 0; i < 200 && applet.getCurrentPage() == null; i++)
            Thread.sleep(50);
        javax.swing.JMenuItem disable = applet.getJMenuBar().getMenu(0).getItem(2);
        assertEquals("Disable Zoning", disable.getText());
        assertTrue(disable.isEnabled());
        SwingUtilities.invokeLater(disable::doClick);
        com.obroren.web.common.gui.Windows.press(await("Disable Zoning"), "Yes");
        Window error = await("Error");
        com.obroren.web.common.gui.Windows.pressUntil(error, "OK", () -> !error.isShowing());
        SwingUtilities.invokeAndWait(() -> { });
        assertEquals("cfg1", ZoneAdministration.getInstance().getDocument().getCurrentEnabledCFG().toString());
        assertTrue(disable.isEnabled());
    }

    @Test
    void zoneSelectStepShownAgainKeepsEveryZoneChosenBefore() throws Exception
    {
        final SwitchViewer viewer = new SwitchViewer();
        ZoneAdminApplet applet = start(new ZoneAdminApplet()
        {
            public Response checkWebLicenseAndSendRequest(SecureRequest req, URL baseURL)
            {
                return viewer.checkWebLicenseAndSendRequest(req);
            }
        });
        for (int i = 0; i < 200 && applet.getCurrentPage() == null; i++)
            Thread.sleep(50);
        Fabric fabric = ZoneAdministration.getInstance().getDocument();
        Configuration cfg = fabric.getCurrentEnabledCFG();
        Zone zone2 = fabric.createZone("zone2");
        cfg.addMember(zone2);
        AddUnzonedDevicesRequest request = new AddUnzonedDevicesRequest(cfg, new Vector());
        request.setExistingZones(new Vector(java.util.Arrays.asList(fabric.findZone("zone1"), zone2)));
        AddUnzonedDevicesZoneSelectStep step = new AddUnzonedDevicesZoneSelectStep(new AddUnzonedDevicesWizardDlg(null));
        SwingUtilities.invokeAndWait(() -> step.setPreviousStepInfo(request));
        assertEquals(2, find(step, javax.swing.JTree.class, null).getSelectionCount());
    }

    @Test
    void accessibilityMatrixNamesEachInitiatorAboveItsColumn() throws Exception
    {
        Fabric fabric = load(new SwitchViewer());
        InitiatorTargetMatrixDialog dialog = new InitiatorTargetMatrixDialog(new JFrame(), "Matrix",
            fabric.getCurrentEnabledCFG(), new Vector(java.util.Arrays.asList(fabric.getWWNArray())));
        SwingUtilities.invokeAndWait(dialog::pack);
        JScrollPane pane = find(dialog, JScrollPane.class, null);
        CoolChartTable table = (CoolChartTable)pane.getViewport().getView();
        assertSame(table.m_columnHeader, pane.getColumnHeader().getView());
        JLabel initiator = (JLabel)table.m_columnHeader.getComponent(0);
        assertTrue(initiator.getText().contains("21:00:00:e0:8b:00:00:01 (host1)"), initiator.getText());
        assertTrue(initiator.getToolTipText().endsWith(" Initiator"), initiator.getToolTipText());
        assertEquals(table.getCellRect(0, 0, true).width, initiator.getWidth());
        dialog.dispose();
    }

    @Test
    void tiZonesOfTheZoneReplyAreParsed() throws Exception
    {
        load(new SwitchViewer());
        TIZone ti = (TIZone)TIZoneFactory.getInstance().get("ti1");
        assertNotNull(ti);
        assertEquals("[1,2, 21:00:00:05:1e:00:00:09]", ti.getChildrenList().toString());
        assertTrue(ti.isConfiguredActive() && ti.isEnabledActive() && !ti.isConfiguredFailOverAllowed());
        assertEquals(ti, TIZoneFactory.getInstance().getTIZoneForMember(WWN.fromString("21:00:00:05:1e:00:00:09")));
    }

    @Test
    void copyOfAZoneWhoseCopyNameIsTakenAtTheLengthLimitGetsAShortenedFreeName() throws Exception
    {
        Fabric fabric = load(new SwitchViewer());
        String name = "z" + "1".repeat(57);
        fabric.createZone(name);
        fabric.createZone("CopyOf" + name);
        Thread t = new Thread(() -> {
            try
            {
                new CopyZoneInfoDialog(new JFrame(), "Copy Zone", '\u0002', name);
            }
            catch (Exception e)
            {
            }
        });
        t.setDaemon(true);
        t.start();
        Window dialog = await("Copy Zone");
        assertEquals(("CopyOf" + name).substring(0, 62) + "_1", find(dialog, JTextField.class, null).getText());
        SwingUtilities.invokeAndWait(() -> find(dialog, AbstractButton.class, "Cancel").doClick());
    }

    @Test
    void summaryCloseButtonClosesTheDialog() throws Exception
    {
        load(new SwitchViewer());
        SummaryDialog dialog = new SummaryDialog((Dialog)null, "Summary");
        SwingUtilities.invokeAndWait(() -> dialog.setVisible(true));
        SwingUtilities.invokeAndWait(() -> find(dialog, AbstractButton.class, "Close").doClick());
        assertFalse(dialog.isVisible());
        dialog.dispose();
    }

    @Test
    void quickLoopIsRenamedToItsNameInOtherLetterCase() throws Exception
    {
        Fabric fabric = load(new SwitchViewer());
        QuickLoop ql = fabric.createQuickLoop("loop1");
        fabric.renameQuickLoop(ql, "LOOP1");
        assertEquals("LOOP1", ql.toString());
    }
}
