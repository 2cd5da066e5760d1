/*
 * Checks that a vendor search in SearchDialog selects every FC target in a tree. It starts a
 * SwitchStandIn server, binds SecureSANManager to it and stores two FC node records through a DAO
 * built from the session URL. It then builds a tree whose children are the targets FCTargetFactory
 * returns. It runs the vendor search on the event thread and counts the tree's selected rows.
 */
package com.obroren.web.iscsi.views.target.wizard;

import static com.obroren.web.common.gui.Windows.find;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.obroren.common.ui.components.BTextField;
import com.obroren.common.ui.tree.BTree;
import com.obroren.da.DAO;
import com.obroren.da.DaoFactory;
import com.obroren.da.DtoImpl;
import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dm.ip.iscsi.FCTargetFactory;
import com.obroren.web.secsan.SecureSANManager;

import java.util.List;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import org.junit.jupiter.api.Test;

import stubs.SwitchStandIn;

/** The FC target search of the LUN dialog: a vendor search selects every target of the vendor. */
class SearchDialogTest {

    @Test
    void vendorSearchSelectsEveryTargetOfTheVendor() throws Exception {
        SwitchStandIn standIn = new SwitchStandIn(0).start();
        // The server's port is known only after start, so the peer URL is built from getPort.
        SecureSANManager.bindPeerName("http://127.0.0.1:" + standIn.getPort() + "/");
        DAO dao = DaoFactory.getInstance().getDao(null, new UrlDataSource(SessionInfo.getSessionUrl()));
        // The two records differ only in port WWN, so the selection count of 2 asserted below
        // means one row for each record.
        for (String wwn : new String[] {"10:00:00:60:69:00:00:01", "10:00:00:60:69:00:00:02"}) {
            dao.createObject(new DtoImpl("Obroren_Node", Map.of("portWwn", wwn, "portId", "010400",
                    "destinationType", "Target")));
        }
        DefaultMutableTreeNode root = new DefaultMutableTreeNode("All FC Targets");
        // Each target returned becomes a direct child of the root, with the target object as the
        // node's user object.
        for (Object target : FCTargetFactory.getInstance().getAllFcTargets(false).getFcTargets()) {
            root.add(new DefaultMutableTreeNode(target));
        }
        BTree tree = new BTree(new DefaultTreeModel(root));
        // The dialog is built and driven on the event thread, and invokeAndWait makes the
        // assertion below run only after okButtonHandler has returned. Checked exceptions are
        // wrapped because the Runnable cannot throw them.
        SwingUtilities.invokeAndWait(() -> {
            try {
                SearchDialog search = new SearchDialog(new JDialog(), tree);
                find(search, JRadioButton.class, "Vendor").setSelected(true);
                List<BTextField> fields = find(search.getContentPane(), BTextField.class);
                // The last BTextField that find returns is taken to be the field the Vendor choice
                // reads.
                fields.get(fields.size() - 1).setText("obroren");
                search.okButtonHandler();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        assertEquals(2, tree.getSelectionCount());
        standIn.stop();
    }
}
