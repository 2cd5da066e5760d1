package com.obroren.web.admin.acl.view;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obroren.dm.acl.ACLArea;
import com.obroren.dm.acl.ACLPoliciesContainer;
import com.obroren.dm.acl.ACLPoliciesFactory;
import com.obroren.dm.acl.ACLSwitch;
import com.obroren.dm.acl.SCCPolicy;
import com.obroren.dm.acl.SCCPolicyImpl;
import com.obroren.dm.acl.SecurityStandIn;
import com.obroren.transport.Property;
import com.obroren.transport.ValueMap;
import com.obroren.web.admin.MainPanel;
import com.obroren.web.admin.PolicyPanel;
import com.obroren.web.admin.TestSwitch;
import com.obroren.web.admin.acl.wizard.ACLWizardDlg;
import com.obroren.web.admin.acl.wizard.DCCPolicyConfigurationDialog;
import com.obroren.web.admin.acl.wizard.FCSPolicyConfigurationDialog;
import com.obroren.web.common.DocPanel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import javax.swing.AbstractButton;
import javax.swing.JList;
import javax.swing.JProgressBar;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * J20-J23: SCC policy created, modified and activated through ACLController against the
 * stand-in's store, read back through ACLPoliciesFactory; Switch Admin's Security Policies tab.
 */
class ACLControllerTest {

    @BeforeAll
    static void start() throws Exception {
        // the switch Switch Admin reads; TestSwitch binds no switch when first used, so it comes first
        TestSwitch.switchReply("");
        SecurityStandIn.use();
        // what the switch keeps of itself: its WWN and distribution settings, the FCS local accept
        Property distribution = new Property("Distribution");
        distribution.addValue(new ValueMap("SCC", "No"));
        distribution.addValue(new ValueMap("DCC", "Yes"));
        SecurityStandIn.seed("Obroren_ACLReject", true, "Name", "10:00:00:05:1e:00:00:01", "Distribution", distribution);
        SecurityStandIn.seed("Obroren_IPFilterConfig", false, "ActionParam", new ValueMap("permission", "Accept"));
        SecurityStandIn.seed("Obroren_AUTHPolicy", true, "SystemName", "10:00:00:05:1e:00:00:01", "SwitchAuthPolicy", "Off",
                "DeviceAuthPolicy", "Off", "AuthType", "dhchap", "HashType", "All", "GroupType", "*");
    }

    @AfterAll
    static void stop() {
        SecurityStandIn.done();
    }

    private static ACLSwitch member(String wwn) {
        ACLSwitch sw = new ACLSwitch();
        sw.setWwn(wwn);
        return sw;
    }

    private static SCCPolicy definedSCC() {
        ACLPoliciesContainer policies = ACLPoliciesFactory.getInstance().getAllPolicies(true);
        assertTrue(policies.getSelfError() == null, "policies read");
        assertTrue(policies.getFCSPolicies().getAcceptDistribution());
        return (SCCPolicy) policies.getSCCPolicies().getSCCPolicies().iterator().next();
    }

    @Test
    void createModifyActivate() throws Exception {
        ACLController controller = ACLController.getACLController();
        SCCPolicy created = new SCCPolicyImpl();
        created.setMembers(new Vector(java.util.List.of(member("10:00:00:05:1e:00:00:0a"), member("10:00:00:05:1e:00:00:0b"))));
        controller.acquireTransaction();
        controller.createSCCPolicy(created);
        controller.commitTransaction();

        SCCPolicy defined = definedSCC();
        assertEquals(0, defined.getStatus());
        assertEquals(java.util.List.of("10:00:00:05:1e:00:00:0a", "10:00:00:05:1e:00:00:0b"), defined.getMembers());

        // as the wizard does: the working copy's members against the defined ones
        SCCPolicy working = (SCCPolicy) defined.clone();
        working.setMembers(new Vector(java.util.List.of(member("10:00:00:05:1e:00:00:0b"), member("10:00:00:05:1e:00:00:0c"))));
        working.computeModifiedMembers(defined.getMembers());
        assertEquals("[10:00:00:05:1e:00:00:0c]", working.getAddedMembers().toString());
        controller.acquireTransaction();
        controller.updateSCCPolicy(working);
        controller.commitTransaction();
        assertEquals(java.util.List.of("10:00:00:05:1e:00:00:0b", "10:00:00:05:1e:00:00:0c"), definedSCC().getMembers());

        controller.activatePolicies();
        assertEquals("activate", SecurityStandIn.read("Obroren_ACLConfig", "Action"));
        assertEquals(null, controller.getTransactionId());
    }

    /**
     * With a DCC policy on the switch, the tab opens on the ACL view, which lists it; each sub-tab
     * button shows its panel; the ACL wizard opens the DCC policy dialog, and an FCS policy created
     * and then modified through its dialog shows in the view's next refresh.
     */
    @Test
    void securityPoliciesTab() throws Exception {
        SecurityStandIn.seed("Obroren_ACLPolicy", true, "Name", "DCC_POLICY_h1", "Type", "DCC", "Status", "0",
                "Members", new ValueMap("Device", "10:00:00:05:1e:00:00:0a"));
        MainPanel main = TestSwitch.switchAdmin("ACL");
        PolicyPanel policies = TestSwitch.field(main, "policyTab");
        Map panels = TestSwitch.field(policies, "panelMap");
        ACLTabPanel acl = TestSwitch.field(panels.get("ACL"), "basPanel");
        JTree dcc = TestSwitch.field(acl, "definedDCCPolicyTree");
        idle(main);
        assertEquals("DCC_POLICY_h1", dcc.getPathForRow(0).getLastPathComponent().toString());

        for (String name : List.of("FWCP", "Authentication", "IPSec Policies", "IPFilter", "ACL")) {
            SwingUtilities.invokeAndWait(() -> button(policies, name).doClick());
            idle(main);
            Component shown = null;
            for (Component c : ((Container) TestSwitch.field(policies, "rightComponent")).getComponents()) {
                shown = c.isVisible() ? c : shown;
            }
            assertEquals(name, ((DocPanel) shown).getDisplayName());
        }

        SwingUtilities.invokeLater(button((Container) panels.get("ACL"), "Edit")::doClick);
        Window wizard = showing(ACLWizardDlg.class);
        SwingUtilities.invokeAndWait(() -> {
            button(wizard, "Device Connection Control (DCC) Policies").doClick();
            button(wizard, "Fabric Configuration Server (FCS) Policy").doClick();
            button(wizard, "Next >").doClick();
        });
        SwingUtilities.invokeAndWait(() -> button(wizard, "Next >").doClick()); // past SCC
        SwingUtilities.invokeLater(button(wizard, "Create")::doClick);
        Window opened = showing(DCCPolicyConfigurationDialog.class);
        // a port range of the switch's domain, "d,p1-p2", adds each port of it
        JTextField ports = TestSwitch.field(opened, "addDomainPortIndexTxt");
        AbstractButton addPorts = TestSwitch.field(opened, "addDomainPortIndexBtn");
        SwingUtilities.invokeAndWait(() -> {
            ports.setText("1,2-3");
            addPorts.doClick();
        });
        JTree chosen = TestSwitch.field(opened, "rightTree");
        long added = Collections.list(((DefaultMutableTreeNode) chosen.getModel().getRoot()).depthFirstEnumeration())
                .stream().filter(n -> ((DefaultMutableTreeNode) n).getUserObject() instanceof ACLArea).count();
        assertEquals(2, added);
        SwingUtilities.invokeAndWait(() -> opened.setVisible(false));
        SwingUtilities.invokeAndWait(() -> button(wizard, "Next >").doClick()); // past DCC

        // an FCS policy of the switch itself and one it does not know; then that one replaced
        JTable fcs = TestSwitch.field(acl, "definedFCSTable");
        fcsPolicy(wizard, "Create", false, "10:00:00:05:1e:00:00:0e");
        String members = "[standin, 1, 10:00:00:05:1e:00:00:01, Unknown, -, 10:00:00:05:1e:00:00:0e]";
        assertEquals(members, rows(fcs, members));
        SwingUtilities.invokeLater(button((Container) panels.get("ACL"), "Edit")::doClick);
        Window modify = showing(ACLWizardDlg.class);
        SwingUtilities.invokeAndWait(() -> button(modify, "Fabric Configuration Server (FCS) Policy").doClick());
        SwingUtilities.invokeAndWait(() -> button(modify, "Next >").doClick());
        SwingUtilities.invokeAndWait(() -> button(modify, "Next >").doClick()); // past SCC
        fcsPolicy(modify, "Modify", true, "10:00:00:05:1e:00:00:0f");
        assertEquals(members.replace("0e]", "0f]"), rows(fcs, members.replace("0e]", "0f]")));
    }

    /**
     * In the wizard's FCS step, opens the FCS dialog, adds the fabric's switch, removes the second
     * member if asked, adds an offline one, and finishes the wizard.
     */
    private static void fcsPolicy(Window wizard, String open, boolean remove, String offline) throws Exception {
        SwingUtilities.invokeLater(button(wizard, open)::doClick);
        Window dialog = showing(FCSPolicyConfigurationDialog.class);
        SwingUtilities.invokeAndWait(() -> {
            try {
                ((JList) TestSwitch.field(dialog, "selectionList")).setSelectedIndex(0);
                button(dialog, "Add>>").doClick();
                if (remove) {
                    ((JList) TestSwitch.field(dialog, "selectedList")).setSelectedIndex(1);
                    button(dialog, "<<Remove").doClick();
                }
                ((JTextField) TestSwitch.field(dialog, "offlineFld")).setText(offline);
                button(dialog, "Add offline switch >").doClick();
                button(dialog, "OK").doClick();
                button(wizard, "Next >").doClick();
                button(wizard, "Finish").doClick();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }

    /** The table's cells (but the position), once they are as expected or after 30 seconds. */
    private static String rows(JTable table, String expected) throws Exception {
        List<Object> cells = new java.util.ArrayList<>();
        for (int i = 0; i < 300 && !cells.toString().equals(expected); i++) {
            Thread.sleep(100);
            cells.clear();
            for (int r = 0; r < table.getRowCount(); r++) {
                for (int c = 1; c < table.getColumnCount(); c++) {
                    cells.add(table.getValueAt(r, c));
                }
            }
        }
        return cells.toString();
    }

    /** Waits, as a user does, until Switch Admin's progress bar is down. */
    private static void idle(MainPanel main) throws Exception {
        JProgressBar bar = TestSwitch.field(main, "progressBar");
        for (int i = 0; i < 300 && bar.isVisible(); i++) {
            Thread.sleep(100);
        }
    }

    /** The visible button with this text in the container. */
    private static AbstractButton button(Container c, String text) {
        for (Component k : c.getComponents()) {
            AbstractButton b = !k.isVisible() ? null
                : k instanceof AbstractButton && text.equals(((AbstractButton) k).getText()) ? (AbstractButton) k
                : k instanceof Container ? button((Container) k, text) : null;
            if (b != null) {
                return b;
            }
        }
        return null;
    }

    /** Waits for a window of the type to show. */
    private static Window showing(Class<? extends Window> type) throws Exception {
        for (int i = 0; i < 300; i++) {
            for (Window w : Window.getWindows()) {
                if (type.isInstance(w) && w.isShowing()) {
                    return w;
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError(type.getSimpleName() + " did not open");
    }
}
