/*
 * Exercises the iSCSI data layer against one SwitchStandIn. CHAP records, virtual targets with
 * LUNs, discovery domains and DD sets are created through their DAO classes and read back through
 * the matching factories. Meanwhile ISCSIConfig tracks a pending transaction, which
 * commitTransaction or abortTransaction closes. The tests share the store and the transaction, so
 * a test commits first when it needs a clean pending state, and stop aborts whatever is left. The
 * last three tests drive Swing views on the same data: the initiator table's selection, the filter
 * dialog, and the DD Set step of the setup wizard.
 */
package com.obroren.dm.ip.iscsi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obroren.da.DaoFactory;
import com.obroren.da.DtoImpl;
import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dm.ip.iscsi.dao.CHAPDaoImpl;
import com.obroren.dm.ip.iscsi.dao.DDDaoImpl;
import com.obroren.dm.ip.iscsi.dao.DDSetDaoImpl;
import com.obroren.dm.ip.iscsi.dao.VTDaoImpl;
import com.obroren.web.common.DefaultResponseFilter;
import com.obroren.web.common.gui.Windows;
import com.obroren.web.iscsi.common.ISCSIConfig;
import com.obroren.web.iscsi.views.common.BFilterDialog;
import com.obroren.web.iscsi.views.initiator.InitiatorTable;
import com.obroren.web.iscsi.views.initiator.InitiatorTablePanel;
import com.obroren.web.iscsi.usabilitywizard.DDSetStep;
import com.obroren.web.iscsi.usabilitywizard.UsabilityWizardDlg;
import com.obroren.web.secsan.SecureSANManager;
import com.obroren.wtcommon.access.AccessController;

import java.awt.Frame;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import javax.swing.JTextField;
import javax.swing.JButton;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import stubs.SwitchStandIn;

/**
 * J37 behind the licence check: iSCSI objects made through the iSCSI DAOs in the switch
 * stand-in's store, in the iSCSI transaction, and read back through the factories.
 */
class IscsiDaoTest {

    /**
     * This virtual target's IQN also serves as a discovery-domain member in a later test.
     */
    private static final String VT_IQN = "iqn.2006-01.com.obroren:vt1";
    private static final String HOST_IQN = "iqn.1991-05.com.example:host1";
    /**
     * The LUN maps from this FC port WWN, and it is compared on read-back.
     */
    private static final String FC_WWN = "20:00:00:11:22:33:44:55";
    private static SwitchStandIn standIn;

    @BeforeAll
    static void start() throws Exception {
        standIn = new SwitchStandIn(0).start();
        SecureSANManager.bindPeerName("http://127.0.0.1:" + standIn.getPort() + "/");
    }

    @AfterAll
    static void stop() throws Exception {
        // Aborts any transaction a test left pending before the SwitchStandIn is stopped.
        ISCSIConfig.getInstance().abortTransaction();
        standIn.stop();
    }

    /**
     * Each call returns a new data source, all on the same session URL.
     */
    private static UrlDataSource ds() {
        return new UrlDataSource(SessionInfo.getSessionUrl());
    }

    @Test
    void virtualTargetWithLunAndChapRecord() throws Exception {
        CHAPRecordImpl chap = new CHAPRecordImpl("HostA");
        // The secret text is compared exactly as given when it is read back below.
        chap.setSecret("c2YfssA8HSDzKHH7", false);
        new CHAPDaoImpl(SessionInfo.getSessionContext(), ds(), null, new DefaultResponseFilter()).createDomainObject(chap);
        // Records are keyed by the lower-cased user name, so HostA is found under hosta, and
        // getUserName later returns hosta.
        CHAPRecord readChap = (CHAPRecord) CHAPFactory.getInstance().getAllCHAPRecords(false).getAllCHAPRecords().get("hosta");
        assertEquals("c2YfssA8HSDzKHH7", readChap.getSecret());

        VirtualTargetImpl vt = new VirtualTargetImpl(VT_IQN);
        LunImpl lun = new LunImpl();
        lun.setFcPortWWN(FC_WWN);
        // LUN type 1 maps FC LUNs 0 to 3 onto virtual-target LUNs 8 to 11. Each range spans four
        // positions, and the read-back keys the LUN by its virtual start, "8".
        lun.setType(1);
        lun.setFcRangeStart(0);
        lun.setFcRangeEnd(3);
        lun.setVtRangeStart(8);
        lun.setVtRangeEnd(11);
        // addLun returns true when the range is free, and positions 8 to 11 of vt are then mapped.
        assertTrue(vt.addLun(lun));
        VTDaoImpl vtDao = new VTDaoImpl(SessionInfo.getSessionContext(), ds(), new DefaultResponseFilter());
        // The target is created first, and only then is its CHAP binding added by an update.
        vtDao.createDomainObject(vt);
        // The records are wrapped in an ArrayList, so the list handed over is mutable, which
        // List.of alone is not.
        vt.setCHAPsToAdd(new ArrayList(List.of(readChap)));
        // setVTCHAP(true) is set before the update, and the binding is read back below through
        // getAllAssociatedCHAPs.
        vtDao.setVTCHAP(true);
        vtDao.updateDomainObject(vt);

        VirtualTarget read = VTFactory.getInstance().getVirtualTarget(VT_IQN, true);
        // With a bound CHAP record the auth mode still reads None, and before commit the target
        // reports Not Committed.
        assertEquals("None", read.getAuthMode());
        assertEquals("Not Committed", read.getConfigState());
        // The factory fills in the associated LUNs, after which getAssociatedLuns(false) returns
        // them keyed by the virtual start as a string.
        VTFactory.getInstance().setAssociatedLunsProperties(read);
        Lun readLun = (Lun) read.getAssociatedLuns(false).get("8");
        assertEquals(FC_WWN, readLun.getFcPortWWN());
        assertEquals(3, readLun.getFcRangeEnd());
        assertTrue(read.isMapped(8));
        CHAPRecord bound = (CHAPRecord) VTFactory.getInstance().getAllAssociatedCHAPs(read, true).iterator().next();
        assertEquals("hosta", bound.getUserName());

        // Commit clears the pending flag, and a fresh read then reports Committed.
        ISCSIConfig.getInstance().commitTransaction();
        assertFalse(ISCSIConfig.getInstance().isTransactionPending());
        assertEquals("Committed", VTFactory.getInstance().getVirtualTarget(VT_IQN, true).getConfigState());
        // removing the LUN frees every position of its range
        assertTrue(vt.removeLun(lun));
        // 10 lies inside 8 to 11, so this shows the whole range was freed, not only its start.
        assertFalse(vt.isMapped(10));
    }

    @Test
    void clearAllDropsThePendingChanges() throws Exception {
        // Commits first, so that the pending flag checked below is set only by the record created
        // here.
        ISCSIConfig.getInstance().commitTransaction();
        CHAPRecordImpl chap = new CHAPRecordImpl("pending");
        chap.setSecret("cGNjHVtmPwDvXkG0", false);
        new CHAPDaoImpl(SessionInfo.getSessionContext(), ds(), null, new DefaultResponseFilter()).createDomainObject(chap);
        // Creating a record through a DAO leaves a transaction pending, and the factory already
        // sees the uncommitted record.
        assertTrue(ISCSIConfig.getInstance().isTransactionPending());
        assertTrue(CHAPFactory.getInstance().getAllCHAPRecords(false).getAllCHAPRecords().containsKey("pending"));

        ISCSIConfig.getInstance().abortTransaction();
        assertFalse(ISCSIConfig.getInstance().isTransactionPending());
        // After the abort, a fresh read with true no longer has the record.
        assertFalse(CHAPFactory.getInstance().getAllCHAPRecords(true).getAllCHAPRecords().containsKey("pending"));
    }

    @Test
    void initiatorInDiscoveryDomainOfEnabledSet() throws Exception {
        Map props = new HashMap();
        props.put("InitiatorName", HOST_IQN);
        props.put("IPAddress", "192.0.2.7");
        // The initiator is created as a raw Obroren_ISCSIInitiator record through the generic DAO.
        DaoFactory.getInstance().getDao(null, ds()).createObject(new DtoImpl("Obroren_ISCSIInitiator", props));
        ISCSIInitiator initiator = ISCSIInitiatorFactory.getInstance().getAllISCSIInitiators(true).getISCSIInitiator(HOST_IQN);
        // toString of the returned address gives the dotted form back.
        assertEquals("192.0.2.7", initiator.getIpAddress().toString());

        DDImpl dd = new DDImpl("dd1");
        // Members are given as IQN strings, and read-back keeps them in this order.
        dd.setDDMembers(new Vector(List.of(HOST_IQN, VT_IQN)));
        new DDDaoImpl(SessionInfo.getSessionContext(), ds(), new DefaultResponseFilter()).createDomainObject(dd);
        DDSetImpl ddSet = new DDSetImpl("set1");
        ddSet.setAssociatedDDs(List.of(dd));
        DDSetDaoImpl ddSetDao = new DDSetDaoImpl(SessionInfo.getSessionContext(), ds(), new DefaultResponseFilter());
        ddSetDao.createDomainObject(ddSet);
        // Marking the set effective is a separate call after creation, and passing false later
        // clears it.
        ddSetDao.setEffectiveDDSet(ddSet, true);

        DiscoveryDomainFactory factory = DiscoveryDomainFactory.getInstance();
        DDSetContainer sets = factory.getAllDDSets(true);
        assertEquals("set1", sets.getEffectiveDDSet().getName());
        // A DD set's member count is its number of domains (one here), while a domain's count is
        // its number of IQNs (two).
        assertEquals(1, sets.getDDSet("set1").getMemberCount());
        assertTrue(sets.getAllDDsForDDSet("set1").containsKey("dd1"));
        DD readDD = factory.getAllDDs(true).getDD("dd1");
        assertEquals(2, readDD.getMemberCount());
        assertEquals(List.of(HOST_IQN, VT_IQN), factory.getAllMembersForDD(readDD, true));
        // getAllDDsForIQN finds domains by member, so the host IQN gives dd1.
        assertEquals("dd1", ((DD) factory.getAllDDsForIQN(HOST_IQN).iterator().next()).getName());

        // a member marked deleted is removed from the domain, the others stay
        Iqn removed = new Iqn(VT_IQN);
        removed.setObjectState(3);
        // The update is built on a new DDImpl with the same name, carrying Iqn objects rather than
        // strings.
        DDImpl edited = new DDImpl("dd1");
        edited.setDDMembers(new Vector(List.of(new Iqn(HOST_IQN), removed)));
        new DDDaoImpl(SessionInfo.getSessionContext(), ds(), new DefaultResponseFilter()).updateDomainObject(edited);
        assertEquals(List.of(HOST_IQN), factory.getAllMembersForDD(readDD, true));

        ddSetDao.setEffectiveDDSet(ddSet, false);
        // Turning the flag off leaves no effective set, but set1 itself stays stored.
        assertNull(factory.getAllDDSets(true).getEffectiveDDSet());
        assertNotNull(factory.getAllDDSets(false).getDDSet("set1"));
    }

    @Test
    void initiatorTableGivesTheInitiatorOfTheSortedRow() throws Exception {
        AccessController.init(new URL(SessionInfo.getSessionUrl())); // the panel's status bar names the switch
        // The names are given out of order. For each row, the selected initiator must be the one
        // whose name the table shows in column 0, whatever order the rows are displayed in.
        InitiatorTablePanel panel = new InitiatorTablePanel(new ISCSIInitiatorContainer(List.of(
                new ISCSIInitiatorImpl("iqn.zeta"), new ISCSIInitiatorImpl("iqn.alpha"), new ISCSIInitiatorImpl("iqn.mid"))));
        InitiatorTable table = panel.getInitiatorTable();
        for (int row = 0; row < 3; row++) {
            table.setRowSelectionInterval(row, row);
            assertEquals(table.getValueAt(row, 0), panel.getSelectedInitiator().getName());
        }
    }

    @Test
    void initiatorFilterKeepsTheDataAndTakesTextLiterally() throws Exception {
        ISCSIInitiatorContainer container = new ISCSIInitiatorContainer(List.of(
                new ISCSIInitiatorImpl("iqn.a"), new ISCSIInitiatorImpl("iqn.b")));
        // The dialog filters the container's list. It takes a null frame and a 400 by 200 size.
        BFilterDialog dialog = new BFilterDialog((Frame) null, 400, 200, "Initiator Filter", container.getISCSIInitiators());
        dialog.addSearchCriteria("Name", new JTextField());
        dialog.addSearchCriteria("IP Address", new JTextField());
        // create is called after both criteria are added, so the dialog is built with them.
        dialog.create();
        // no criterion checked: every initiator passes; clearing the filter keeps them in the container
        dialog.applyFilter();
        assertEquals(2, dialog.getFilteredData().size());
        dialog.clearFilterDialog();
        assertEquals(2, container.getISCSIInitiators().size());

        // filterData matches text as a plain substring under the Name criterion. k[1 is found in
        // disk[1] even though it is not a valid regular expression, and disk2 is dropped.
        assertEquals(List.of("disk[1]"), new ArrayList(BFilterDialog.filterData(List.of("disk[1]", "disk2"),
                new Vector(List.of("k[1")), new Vector(List.of("Name")))));
    }

    /** Setup wizard, DD Set step: Delete takes DD Sets only; a member selected stays in its set. */
    @Test
    void setupWizardDeletesNoMemberOfASet() throws Exception {
        // A set wset holding a domain wdd, created without a commit, so the wizard's tree lists
        // wdd under wset.
        DDImpl dd = new DDImpl("wdd");
        dd.setDDMembers(new Vector(List.of(HOST_IQN)));
        new DDDaoImpl(SessionInfo.getSessionContext(), ds(), new DefaultResponseFilter()).createDomainObject(dd);
        DDSetImpl ddSet = new DDSetImpl("wset");
        ddSet.setAssociatedDDs(List.of(dd));
        new DDSetDaoImpl(SessionInfo.getSessionContext(), ds(), new DefaultResponseFilter()).createDomainObject(ddSet);

        UsabilityWizardDlg wizard = new UsabilityWizardDlg(null, null);
        // Waits for the wizard's window by its title before the step is built on the wizard.
        Windows.await("iSCSI Setup");
        DDSetStep step = new DDSetStep(wizard, "Configure DD Sets");
        JTree[] sets = new JTree[1];
        // Tree changes and the click run on the event thread. Index 1 picks the second JTree found
        // in the step.
        SwingUtilities.invokeAndWait(() -> {
            step.activated();
            sets[0] = Windows.find(step, JTree.class).get(1);
            // wset is expanded first, because wdd has no row while its parent is collapsed, and
            // rowOf would return -1.
            sets[0].expandRow(rowOf(sets[0], "wset"));
            sets[0].setSelectionRow(rowOf(sets[0], "wdd"));
            Windows.find(step, JButton.class, "Delete").doClick();
        });
        wizard.closeWizard();
        // If Delete had removed wdd, rowOf would give -1 and this check would fail.
        assertTrue(rowOf(sets[0], "wdd") > rowOf(sets[0], "wset"));
    }

    /**
     * Searches the visible rows by node text. A collapsed or absent node gives -1.
     */
    private static int rowOf(JTree tree, String text) {
        for (int row = 0; row < tree.getRowCount(); row++) {
            if (text.equals(tree.getPathForRow(row).getLastPathComponent().toString())) {
                return row;
            }
        }
        return -1;
    }
}
