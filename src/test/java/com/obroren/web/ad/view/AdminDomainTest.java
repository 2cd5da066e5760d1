/*
 * Runs the Admin Domain module against a SwitchStandIn. start binds SecureSANManager and a DAO to
 * its URL and creates ZoneAdministration with a viewer that answers every request with an empty
 * 200 response. ADConfig collects additions, renames, activations and removals in a transaction;
 * applyTransaction writes it to the store and abortTransaction drops it. The tests check the
 * stored DTOs, the main panel's tree, table and details view, the Create Admin Domain wizard
 * driven by clicking its buttons, and the rename rules. ADConfig is a shared instance, so tests
 * count domains from a before value and remove what they added.
 */
package com.obroren.web.ad.view;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obroren.common.ui.components.BCheckBoxList;
import com.obroren.common.ui.components.BProgressWindow;
import com.obroren.common.ui.components.BTextField;
import com.obroren.da.DAO;
import com.obroren.da.DTO;
import com.obroren.da.DaoFactory;
import com.obroren.da.DtoImpl;
import com.obroren.da.UrlDataSource;
import com.obroren.dm.ad.AD;
import com.obroren.dm.ad.ADAlias;
import com.obroren.dm.ad.ADConfig;
import com.obroren.dm.ad.AliasMember;
import com.obroren.dm.ad.DeviceMember;
import com.obroren.dm.ad.SwitchMember;
import com.obroren.transport.Property;
import com.obroren.transport.ValueMap;
import com.obroren.web.ad.dialog.ADRenameDialog;
import com.obroren.web.ad.dialog.AddAliasDevice;
import com.obroren.web.ad.dialog.CreateAdminDomain;
import com.obroren.web.ad.model.ADTreeModel;
import com.obroren.web.net.Request;
import com.obroren.web.net.Response;
import com.obroren.web.secsan.SecureRequest;
import com.obroren.web.secsan.SecureSANManager;
import com.obroren.web.zoning.ZoneAdminViewer;
import com.obroren.web.zoning.ZoneAdministration;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import stubs.SwitchStandIn;

/**
 * Admin Domain (J36) behind the EGM and Web licence checks: the stand-in has neither, so the
 * module is built without its applet's start, and the zoning pages reach the fabric through a
 * viewer that hands them over as a switch sends them.
 */
class AdminDomainTest {

    private static SwitchStandIn standIn;
    private static DAO dao;

    @BeforeAll
    static void start() throws Exception {
        standIn = new SwitchStandIn(0).start();
        String url = "http://127.0.0.1:" + standIn.getPort() + "/";
        SecureSANManager.bindPeerName(url);
        dao = DaoFactory.getInstance().getDao(null, new UrlDataSource(url));
        // The viewer answers all three send overloads with status 200 and an empty body, and none
        // of them checks a licence.
        ZoneAdministration.createInstance(new ZoneAdminViewer() {
            public Response checkWebLicenseAndSendRequest(SecureRequest req, URL baseURL) {
                return new Response(200, "", null);
            }

            public Response checkWebLicenseAndSendRequest(Request req) {
                return new Response(200, "", null);
            }

            public Response checkWebLicenseAndSendRequest(SecureRequest req) {
                return new Response(200, "", null);
            }
        }, new URL(url));
    }

    @AfterAll
    static void stop() {
        standIn.stop();
    }

    /**
     * Insists on exactly one stored instance of the class, so a leftover from another test fails
     * here instead of being returned.
     */
    private static DTO stored(String className) throws Exception {
        Collection all = dao.getAllInstances(className);
        assertEquals(1, all.size());
        return (DTO) all.iterator().next();
    }

    /**
     * Walks the component tree depth first, adding c itself and then each matching descendant in
     * child order. Callers using get(0) take the first one found.
     */
    private static <T> List<T> find(Component c, Class<T> type, List<T> out) {
        if (type.isInstance(c)) {
            out.add(type.cast(c));
        }
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                find(child, type, out);
            }
        }
        return out;
    }

    @Test
    void createRenameActivateDeleteAndShow() throws Exception {
        ADConfig config = ADConfig.getInstance();
        ADAlias alias = new ADAlias("hosts");
        alias.addMember(new DeviceMember("10:00:00:05:1e:00:00:01"));
        config.addADAlias(alias);
        AD ad = new AD("Sales", 5, false);
        ad.addMember(new SwitchMember(1));
        ad.addMember(new AliasMember("hosts"));
        config.addAdminDomain(ad);
        // renameAD and activateAD are each followed by setName or setActive on the AD object, so
        // that it matches what the transaction will store.
        config.renameAD(ad, "Marketing");
        ad.setName("Marketing");
        config.activateAD(ad, true);
        ad.setActive(true);
        assertTrue(config.isTransactionPending());
        // Nothing is stored until applyTransaction, after which stored() expects one domain record
        // and one alias record.
        config.applyTransaction();

        DTO dto = stored(ADConfig.AD_CLASS);
        assertEquals("Marketing", dto.getPropertyStringValue("ADName"));
        assertTrue(dto.getPropertyBooleanValue("Active"));
        // Members are stored as typed ValueMaps in the order they were added: Switch with the
        // domain number as a string, and Alias with the alias name.
        assertEquals(List.of(new ValueMap("Switch", "1"), new ValueMap("Alias", "hosts")),
                dto.getProperty("Members").getValues());
        assertEquals(new ValueMap("Device", "10:00:00:05:1e:00:00:01"),
                stored(ADConfig.ALIAS_CLASS).getProperty("Members").getValue());

        ADMainPanel[] panel = new ADMainPanel[1];
        // The panel is built on the event thread, and checked exceptions are rethrown unchecked so
        // that invokeAndWait reports them.
        SwingUtilities.invokeAndWait(() -> {
            try {
                AdminDomainApplet applet = new AdminDomainApplet();
                // The applet is given the SwitchStandIn's address as its ipAddress parameter and
                // is marked as an application, because its start is never called.
                applet.setParameter("ipAddress", "127.0.0.1:" + standIn.getPort());
                applet.setApplication(true);
                panel[0] = new ADMainPanel(applet, new BProgressWindow("", "", null));
                panel[0].initializePanel();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        ADTree tree = find(panel[0], ADTree.class, new ArrayList<>()).get(0);
        ADTreeModel model = (ADTreeModel) tree.getModel();
        // The tree shows the applied domain under the AD parent node and the alias under the alias
        // parent node.
        assertEquals("Marketing", model.getADParentNode().getChildAt(0).toString());
        assertEquals("hosts", model.getAliasParentNode().getChildAt(0).toString());
        JTable summary = find(panel[0], JTable.class, new ArrayList<>()).get(0);
        assertEquals("Marketing", summary.getModel().getValueAt(0, 0));
        // The summary table has the name in column 0 and the state text in column 2.
        assertEquals("Active", summary.getModel().getValueAt(0, 2));
        assertTrue(panel[0].getConfiguration().indexOf("Marketing") > 0);

        // Selecting the domain's node makes the panel show an ADDetailsView whose title is the
        // domain's name.
        SwingUtilities.invokeAndWait(() -> tree.setSelectionPath(
                new TreePath(model.getPathToRoot(model.getNode(1, "Marketing")))));
        ADDetailsView details = find(panel[0], ADDetailsView.class, new ArrayList<>()).get(0);
        assertEquals("Marketing", details.getTitle());
        // the alias's device counts among the domain's devices
        assertEquals(1, ((AD) model.getNode(1, "Marketing").getUserObject()).getNumberOfDevices(true));
        // The alias lists the domains that refer to it.
        assertEquals("Marketing", ADConfig.getInstance().getADAlias("hosts").getReferringADs().get(0).toString());

        // The alias and the domain are removed in one transaction. Afterwards the store and
        // ADConfig both hold none.
        config.removeADAlias(alias);
        config.removeAdminDomain(ad);
        config.applyTransaction();
        assertTrue(dao.getAllInstances(ADConfig.AD_CLASS).isEmpty());
        assertTrue(dao.getAllInstances(ADConfig.ALIAS_CLASS).isEmpty());
        assertTrue(config.getAdminDomains().isEmpty());
    }

    @Test
    void wizardCreatesAdminDomain() throws Exception {
        ADConfig config = ADConfig.getInstance();
        int before = config.getAdminDomains().size();
        // The wizard adds to a fresh ADTreePanel's tree, and the new domain is later looked up in
        // that tree's model.
        ADTree tree = new ADTreePanel().getTree();
        FabricTreePanel fabric = new FabricTreePanel(null);
        CreateAdminDomain wizard = new CreateAdminDomain((Frame) null, "Create Admin Domain", fabric);
        wizard.setADTree(tree);
        SwingUtilities.invokeAndWait(() -> {
            wizard.runWizard();
            click(wizard.getMain(), "Next >"); // name and ID auto-assigned
            try {
                // A switch member is added through the fabric panel the wizard was given, before
                // the members step is left.
                fabric.addToAdminDomainMember(new SwitchMember(1));
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            click(wizard.getMain(), "Next >"); // members
            click(wizard.getMain(), "Next >"); // users
            click(wizard.getMain(), "Finish");
        });
        // Finish runs on a worker thread behind the wizard's glass pane, which it lowers when done
        boolean[] running = {true};
        // Polls every 20 ms, reading the glass pane's visibility on the event thread, until Finish
        // has lowered it.
        while (running[0]) {
            Thread.sleep(20);
            SwingUtilities.invokeAndWait(() -> running[0] = wizard.getGlassPane().isVisible());
        }
        // The new domain sits at index before, the first one past those that existed at the start.
        AD ad = (AD) config.getAdminDomains().get(before);
        assertTrue(ad.isNameAutoAssigned());
        // An auto-assigned name is AD followed by the ID; for example, ID 3 gives AD3.
        assertEquals("AD" + ad.getId(), ad.getName());
        assertEquals(1, ad.getNumberOfSwitches());
        assertEquals(ad, ((ADTreeModel) tree.getModel()).getNode(1, ad.getName()).getUserObject());
        config.removeAdminDomain(ad);
        config.applyTransaction();
        wizard.dispose();
    }

    @Test
    void usersStepKeepsItsChoiceOnReturn() throws Exception {
        // A single user account, so the users step shows exactly one check box.
        Map<String, Property> user = new HashMap<>(Map.of("UserName", new Property("UserName", "bob")));
        dao.createObject(new DtoImpl("Obroren_UserAccount", user));
        FabricTreePanel fabric = new FabricTreePanel(null);
        CreateAdminDomain wizard = new CreateAdminDomain((Frame) null, "Create Admin Domain", fabric);
        wizard.setADTree(new ADTreePanel().getTree());
        int[][] checked = new int[1][];
        SwingUtilities.invokeAndWait(() -> {
            wizard.runWizard();
            click(wizard.getMain(), "Next >");
            try {
                fabric.addToAdminDomainMember(new SwitchMember(1));
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            click(wizard.getMain(), "Next >");
            // After Select All, then Next and Back, the users list shown again must still have its
            // one box checked.
            click(wizard.getMain(), "Select All"); // users
            click(wizard.getMain(), "Next >");
            click(wizard.getMain(), "< Back");
            checked[0] = find(wizard.getMain(), BCheckBoxList.class, new ArrayList<>()).get(0).getSelectedCheckBoxIndices();
        });
        wizard.dispose();
        // The account is deleted before the assert, so a failing check does not leave it in the
        // store.
        dao.deleteObject(new DtoImpl("Obroren_UserAccount", user));
        assertEquals(1, checked[0].length);
    }

    /**
     * Clicks every button with exactly this text anywhere under c, and does nothing if there is
     * none.
     */
    private static void click(Container c, String text) {
        for (JButton b : find(c, JButton.class, new ArrayList<>())) {
            if (text.equals(b.getText())) {
                b.doClick();
            }
        }
    }

    @Test
    void abortUndoesAndNamesAreChecked() throws Exception {
        ADConfig config = ADConfig.getInstance();
        int before = config.getAdminDomains().size();
        // Kept is applied, while Dropped is only added before the abort, so both ADConfig and the
        // store grow by one.
        AD kept = config.addAdminDomain(new AD("Kept", 7, true));
        config.applyTransaction();
        config.addAdminDomain(new AD("Dropped", 8, true));
        config.abortTransaction();
        assertFalse(config.isTransactionPending());
        assertEquals(before + 1, config.getAdminDomains().size());
        assertEquals(before + 1, dao.getAllInstances(ADConfig.AD_CLASS).size());
        assertFalse(config.getAdminDomains().toString().contains("Dropped"));

        // a rename to a name another domain has is refused, the domain's own name is not
        AD other = new AD("Other", 9, true);
        assertFalse(ADMainPanel.isValidRename(other, "Kept"));
        assertTrue(ADMainPanel.isValidRename((AD) config.getAdminDomains().get(before), "Kept"));
        // a name must start with a letter: the rename field takes no other
        ADRenameDialog dialog = new ADRenameDialog(null, "Kept");
        dialog.initialize();
        BTextField field = find(dialog.getContentPane(), BTextField.class, new ArrayList<>()).get(0);
        field.setText("9lives");
        // The field does not take a name starting with a digit, so getNewName returns an empty
        // string, while Lives_9 is kept whole.
        assertEquals("", dialog.getNewName());
        field.setText("Lives_9");
        assertEquals("Lives_9", dialog.getNewName());
        dialog.dispose();

        config.removeAdminDomain((AD) config.getAdminDomains().get(before));
        config.applyTransaction();
    }

    @Test
    void addAliasDeviceMainOpensItsDialog() throws Exception {
        // main is started on its own thread, and the test polls the window list rather than
        // waiting for main to return.
        new Thread(() -> {
            try {
                AddAliasDevice.main(new String[0]);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }).start();
        Dialog shown = null;
        // Makes up to 100 polls of 100 ms each, about ten seconds. If no dialog shows, shown stays
        // null and getTitle throws NullPointerException.
        for (int i = 0; i < 100 && shown == null; i++) {
            Thread.sleep(100);
            for (Window w : Window.getWindows()) {
                if (w instanceof AddAliasDevice && w.isShowing()) {
                    shown = (Dialog) w;
                }
            }
        }
        assertEquals("Add Member", shown.getTitle());
        shown.dispose();
    }
}
