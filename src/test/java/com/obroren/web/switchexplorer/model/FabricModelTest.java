/*
 * Tests FabricModel's refresh over page text that the test swaps through an overridden readBlocks.
 * The tests check the listener events the refresh fires, the tree model built on it, and how
 * FabricTree answers a click its predicate refuses. readBlocks parses FabricInfo.html and returns
 * null for any other page, and a null page makes the read fail.
 */
package com.obroren.web.switchexplorer.model;

import static org.junit.jupiter.api.Assertions.*;

import com.obroren.web.common.SwitchUtil;
import com.obroren.web.switchexplorer.gui.FabricTree;
import com.obroren.web.switchexplorer.gui.SwitchNode;

import java.awt.event.MouseEvent;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.Test;

/**
 * The fabric of Switch Explorer's tree: switches that join or leave between two reads of
 * FabricInfo.html, and a read that fails.
 */
class FabricModelTest {

    /**
     * Collects what SwitchUtil.parseInputStream yields into a list; null passes through so a read
     * can be made to fail.
     */
    static List blocks(String page) {
        if (page == null)
            return null;
        List list = new ArrayList();
        SwitchUtil.parseInputStream(page).forEachRemaining(list::add);
        return list;
    }

    /**
     * sw(2) gives the block SWITCH 2 with switchname=sw2 and worldname 10:00:00:00:00:00:00:02.
     */
    static String sw(int domain) {
        return "--BEGIN SWITCH " + domain + "\nswitchname=sw" + domain + "\nworldname=10:00:00:00:00:00:00:0" + domain
            + "\n--END SWITCH " + domain + "\n";
    }

    @Test
    void joiningAndLeavingSwitchesAreToldAndAFailedReadKeepsTheFabric() throws Exception {
        // One-element array so the anonymous model reads whichever page the test set before each
        // refresh.
        String[] page = {sw(1) + sw(2)};
        FabricModel fabric = new FabricModel(new URL("http://127.0.0.1:9/")) {
            protected List readBlocks(String name) {
                return name.equals("FabricInfo.html") ? blocks(page[0]) : null;
            }
        };
        List<String> told = new ArrayList<>();
        fabric.addFabricModelListener(new FabricModelListener() {
            public void fabricModelChanged(FabricModel newModel) { told.add("changed"); }
            public void switchAdded(SwitchInfo info) { told.add("+" + info.getSwitchName()); }
            public void switchRemoved(SwitchInfo info) { told.add("-" + info.getSwitchName()); }
        });
        fabric.refresh();
        // Built after the first refresh; its children at the end show it followed the later two.
        FabricTreeModel tree = new FabricTreeModel("test", fabric.getFabricUrl(), fabric);
        page[0] = sw(2) + sw(3);
        fabric.refresh();
        // A failed read: the fabric keeps sw2 and sw3, yet the listeners still hear changed.
        page[0] = null;
        fabric.refresh();
        // An empty task waited for on the event dispatch thread, so anything refresh posted there
        // has run before the asserts.
        SwingUtilities.invokeAndWait(() -> { });

        // Trace: the first refresh adds sw1 and sw2, the second adds sw3 and removes sw1, and each
        // refresh ends with changed, the failed one included.
        assertEquals(List.of("+sw1", "+sw2", "changed", "+sw3", "-sw1", "changed", "changed"), told);
        assertEquals("[sw2, sw3]", fabric.getSwitches().toString());
        assertEquals(2, tree.getChildCount(tree.getRoot()));
        assertEquals("sw3", tree.getChild(tree.getRoot(), 1).toString());
        // readBlocks answers only FabricInfo.html, and the current config reads as empty.
        assertEquals("", fabric.getCurrentConfig());
    }

    @Test
    void rejectedSwitchClickPutsTheLastAcceptedSelectionBack() throws Exception {
        FabricModel fabric = new FabricModel(new URL("http://127.0.0.1:9/")) {
            protected List readBlocks(String name) {
                return name.equals("FabricInfo.html") ? blocks(sw(1) + sw(2)) : null;
            }
        };
        fabric.refresh();
        // the switch sw2 cannot be opened
        FabricTree tree = new FabricTree("test", node -> !node.toString().equals("sw2"));
        tree.setFabricModel(fabric);
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
        // On the event thread, sw1 is selected and clicked, then sw2; the refused click puts the
        // selection back to sw1.
        SwingUtilities.invokeAndWait(() -> {
            for (int i = 0; i < 2; i++) {
                tree.setSelectionPath(new TreePath(((SwitchNode) root.getChildAt(i)).getPath()));
                tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false));
            }
        });
        assertEquals("sw1", tree.getLastSelectedPathComponent().toString());
    }
}
