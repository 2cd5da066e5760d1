/*
 * Tests the virtual target wizard in two ways. The first test calls VtConfigureParameterStep
 * directly: it sets text on the IQN field and then calls preNextStep, whose ValidationError
 * message shows which check failed and whether the name reached VtWizardModel. The second test
 * starts a SwitchStandIn server, logs in and stores an FC target with two LUNs. It opens
 * IscsiAdminApplet in a frame and clicks through the Targets tab, the LUN dialog and Finish from
 * the test thread, using window and press to wait for dialogs and buttons. It then reads the new
 * target back through VTFactory and checks that a fresh wizard refuses the same name.
 */
package com.obroren.web.iscsi.views.target.wizard;

import static com.obroren.web.common.gui.Windows.find;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.common.ui.components.BTextField;
import com.obroren.da.DAO;
import com.obroren.da.DaoFactory;
import com.obroren.da.DaoRequest;
import com.obroren.da.DtoImpl;
import com.obroren.da.OpCode;
import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.ip.iscsi.Lun;
import com.obroren.dm.ip.iscsi.VTFactory;
import com.obroren.dm.ip.iscsi.VirtualTarget;
import com.obroren.web.iscsi.views.IscsiAdminApplet;
import com.obroren.web.secsan.SecureSANManager;
import com.obroren.wtcommon.access.AccessController;

import java.awt.Component;
import java.awt.Window;
import java.net.URL;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import stubs.SwitchStandIn;

/**
 * The virtual target wizard: its IQN field refuses characters an IQN cannot hold, and the name
 * step rejects a name shorter than "iqn.yyyy-mm.x"; Create... on the Targets tab opens it, and its
 * Finish makes the target in the switch stand-in's store.
 */
class VtConfigureParameterStepTest {

    /**
     * This is the port WWN of the FC target stored at the start of the second test, and the LUN
     * read back from the new virtual target must carry it.
     */
    private static final String FC_WWN = "21:00:00:05:1e:00:00:09";

    @Test
    void rejectedAndAcceptedIqn() throws Exception {
        VtWizardModel model = new VtWizardModel();
        VtConfigureParameterStep step = (VtConfigureParameterStep) VtWizardStepFactory
                .createVTConfigurationParameterStep(new WizardDlg(), model);

        step.vtNameTxt.setText("iqn.2006-01.com.obroren vt");
        // The text holds a space, and the field ends up empty rather than keeping part of it.
        assertEquals("", step.vtNameTxt.getText());
        step.vtNameTxt.setText("iqn.2006-01");
        // A name that stops after the year and month fails the step, and the failure leaves the
        // model's IQN unset.
        assertTrue(assertThrows(ValidationError.class, step::preNextStep).getErrMsg().startsWith("Invalid IQN Name"));
        assertNull(model.getVT().getIqnName());

        // a valid name is taken; the step then asks for a LUN
        step.vtNameTxt.setText("iqn.2006-01.com.obroren:vt2");
        // preNextStep copies a valid name into the model before it finds that no LUN was added, so
        // the next line sees the name even though the call threw.
        assertTrue(assertThrows(ValidationError.class, step::preNextStep).getErrMsg().contains("LUN"));
        assertEquals("iqn.2006-01.com.obroren:vt2", model.getVT().getIqnName());
    }

    /** The showing window of the type, once it shows. */
    static <T extends Window> T window(Class<T> type) throws Exception {
        // Polls up to 400 times, 50 ms apart, which is about 20 seconds. It returns the first
        // showing window of the type in Window.getWindows order, and a hidden window of the type
        // is skipped.
        for (int i = 0; i < 400; i++) {
            for (Window w : Window.getWindows()) {
                if (type.isInstance(w) && w.isShowing()) {
                    return type.cast(w);
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no " + type.getSimpleName() + " shows");
    }

    /** Presses the button as a user does, on the event thread, which it may hold with a modal dialog. */
    static void press(Component root, String text) throws Exception {
        // A one-slot array lets the lambda on the event thread hand the found button back to this
        // thread.
        AbstractButton[] button = new AbstractButton[1];
        // The lookup runs on the event thread because it walks live components. It is repeated
        // until the button exists and is enabled, for at most 400 tries 50 ms apart.
        for (int i = 0; i < 400 && (button[0] == null || !button[0].isEnabled()); i++) {
            Thread.sleep(50);
            SwingUtilities.invokeAndWait(() -> button[0] = find(root, AbstractButton.class, text));
        }
        // invokeLater is used, not invokeAndWait. The click may open a modal dialog whose show
        // blocks the event thread, and this thread must stay free to find and press that dialog's
        // buttons.
        SwingUtilities.invokeLater(button[0]::doClick);
    }

    @Test
    void createOnTheTargetsTabOpensTheWizardWhoseFinishMakesTheTarget() throws Exception {
        SwitchStandIn standIn = new SwitchStandIn(0).start();
        URL base = new URL("http://127.0.0.1:" + standIn.getPort() + "/");
        SecureSANManager.bindPeerName(base.toString());
        // Logs in before AccessController is initialized with the same base URL the server answers
        // on.
        SecureSANManager.getInstance().verifyAuthen(new String[] {"admin", "password"});
        AccessController.init(base);
        // an FC target with LUNs 0 and 1 on the switch
        DAO dao = DaoFactory.getInstance().getDao(null, new UrlDataSource(SessionInfo.getSessionUrl()));
        DtoImpl target = new DtoImpl("Obroren_Node", Map.of("portWwn", FC_WWN, "portId", "010300",
                "destinationType", "Target"));
        dao.createObject(target);
        // Attaches two FC LUN records, ids 0 and 1, to the target under the LunsOfFCTarget
        // association.
        dao.sendRequest(new DaoRequest(OpCode.CREATE_ASSOCIATED_INSTANCES, new Object[] {target, "LunsOfFCTarget",
            List.of(new DtoImpl("Obroren_FCLun", Map.of("LunId", "0")), new DtoImpl("Obroren_FCLun", Map.of("LunId", "1")))}));

        IscsiAdminApplet applet = new IscsiAdminApplet();
        applet.setParameter("ipAddress", "127.0.0.1:" + standIn.getPort());
        applet.setApplication(true);
        // Gives AdvSwitchFactory a switch-information block in the same begin and end form, with
        // both iSCSI flags set to 1, before the applet's module is initialized.
        AdvSwitchFactory.getInstance().getSwitchInfo("--BEGIN SWITCH_INFORMATION\nswDomain=1\nswType=66\n"
                + "isISCSISupported=1\nisISCSIEnabled=1\n--END SWITCH_INFORMATION\n", applet);
        new JFrame().getContentPane().add(applet);
        applet.initModule();

        press(applet, "Create...");
        // window has to wait here because press only queued the click, so the wizard may appear
        // later.
        VtWizardDlg wizard = window(VtWizardDlg.class);
        SwingUtilities.invokeAndWait(() -> ((VtConfigureParameterStep) wizard.getCurrentStep()).vtNameTxt
                .setText("iqn.2006-01.com.obroren:vt9"));
        press(wizard, "Add LUN(s)...");
        LunAdditionDlg luns = window(LunAdditionDlg.class);
        JTree tree = find(luns, JTree.class, null);
        // Expands rows 1 and 2 in turn on the event thread. The loop index is copied to the
        // effectively final expand so that the lambda can use it.
        for (int row = 1; row < 3; row++) {
            int expand = row;
            SwingUtilities.invokeAndWait(() -> tree.expandRow(expand));
        }
        SwingUtilities.invokeAndWait(() -> {
            // After the expansions the last row is selected. The range start of 1 asserted below
            // shows that this row is the FC LUN with id 1.
            tree.setSelectionRow(tree.getRowCount() - 1);
            // the user changes the starting VT LUN from 9 to 3
            find(luns, BTextField.class, null).setText("9");
            find(luns, BTextField.class, null).setText("3");
        });
        press(luns, "Add LUN(s)");
        press(wizard, "Next >");
        press(wizard, "Finish");
        // Waits up to 20 seconds for the wizard to close, so that the reads below run after
        // Finish's work.
        for (int i = 0; i < 400 && wizard.isShowing(); i++) {
            Thread.sleep(50);
        }

        VirtualTarget vt = VTFactory.getInstance().getVirtualTarget("iqn.2006-01.com.obroren:vt9", true);
        VTFactory.getInstance().setAssociatedLunsProperties(vt);
        // The associated LUNs are keyed by the VT LUN number as text, so "3" is the starting
        // number typed in the LUN dialog.
        Lun lun = (Lun) vt.getAssociatedLuns(false).get("3");
        assertEquals(FC_WWN, lun.getFcPortWWN());
        assertEquals(1, lun.getFcRangeStart());
        // a new target may not take that name at Next
        VtConfigureParameterStep again = (VtConfigureParameterStep) VtWizardStepFactory
                .createVTConfigurationParameterStep(new WizardDlg(), new VtWizardModel());
        // A fresh model and step are used, so the refusal comes from the name now existing on the
        // switch and not from state left in the first wizard.
        again.vtNameTxt.setText("iqn.2006-01.com.obroren:vt9");
        assertTrue(assertThrows(ValidationError.class, again::preNextStep).getErrMsg().contains("already exists"));
        standIn.stop();
    }
}
