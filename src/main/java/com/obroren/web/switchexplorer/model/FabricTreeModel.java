/*
 * Mirrors the fabric model's switch list as a Swing tree: a root fabric node holding one switch
 * node per SwitchInfo. The constructor fills the nodes from a snapshot, then registers as
 * listener. Callbacks arrive on the thread that runs refresh and are posted with invokeLater, so
 * each tree change runs on the event dispatch thread, in the order refresh reported it: additions
 * and removals first, then the full change.
 */
package com.obroren.web.switchexplorer.model;

import com.obroren.web.switchexplorer.gui.FabricNode;
import com.obroren.web.switchexplorer.gui.SwitchNode;

import java.net.URL;
import java.util.Iterator;

import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultTreeModel;

/**
 * The fabric tree: a fabric node holding one node per switch of the fabric model, kept in step
 * with the model on the event dispatch thread.
 */
public class FabricTreeModel extends DefaultTreeModel implements FabricModelListener {

    private final FabricModel fabricModel;
    private final FabricNode fabricNode;

    public FabricTreeModel(String instanceId, URL launchSwitchUrl, FabricModel fabricModel) {
        super(new FabricNode("Fabric"));
        this.fabricModel = fabricModel;
        fabricNode = (FabricNode) getRoot();
        for (Iterator it = fabricModel.getSwitches().iterator(); it.hasNext();) {
            fabricNode.add(new SwitchNode((SwitchInfo) it.next()));
        }
        fabricModel.addFabricModelListener(this);
    }

    public void fabricModelChanged(final FabricModel newModel) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                // the state of a known switch may have changed: take the new entries
                for (int i = 0; i < fabricNode.getChildCount(); i++) {
                    SwitchNode node = (SwitchNode) fabricNode.getChildAt(i);
                    // SwitchInfo equality is by WWN, so this finds the new entry of the same
                    // switch, and taking it lets the node show the current name and state.
                    int at = newModel.getSwitches().indexOf(node.getSwitchInfo());
                    if (at >= 0) {
                        node.setUserObject(newModel.getSwitches().get(at));
                    }
                }
                // reload rebuilds the tree from the root, so every changed entry is redrawn.
                reload();
            }
        });
    }

    public void switchAdded(final SwitchInfo newSwitchInfo) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                insertNodeInto(new SwitchNode(newSwitchInfo), fabricNode, fabricNode.getChildCount());
            }
        });
    }

    public void switchRemoved(final SwitchInfo oldSwitchInfo) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                // Only the first node with the same WWN is removed, and nothing happens when none
                // matches.
                for (int i = 0; i < fabricNode.getChildCount(); i++) {
                    SwitchNode node = (SwitchNode) fabricNode.getChildAt(i);
                    if (node.getSwitchInfo().equals(oldSwitchInfo)) {
                        removeNodeFromParent(node);
                        return;
                    }
                }
            }
        });
    }

    /**
     * Stops following the fabric model.
     */
    public void destroy() {
        fabricModel.removeFabricModelListener(this);
    }
}
