/*
 * Forwards each new tree selection to the tab object given at construction, choosing that tab's
 * detail-view launcher by the tab's runtime type. It remembers the user object of the last node it
 * forwarded, so selecting a node with an equal user object does nothing. A wait cursor is shown on
 * the tree while the launcher runs.
 */
package com.obroren.web.iscsi.event;

import com.obroren.web.iscsi.views.dd.DDTab;
import com.obroren.web.iscsi.views.initiator.InitiatorTab;
import com.obroren.web.iscsi.views.ports.ISCSIPortTab;
import com.obroren.web.iscsi.views.target.TargetTab;

import java.awt.Cursor;

import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 *
 * This class is the generic tree selection handler for iSCSI application
 */
public class ISCSITreeSelectionListener implements TreeSelectionListener {

    Object tab = null;
    /**
     * User object of the last node handed to a launcher; compared with equals, so an equal object
     * counts as a reselection.
     */
    Object prevSelectedObject = null;

    public ISCSITreeSelectionListener(Object tab, Object prevNodeObj) {
        this.prevSelectedObject = prevNodeObj;
        this.tab = tab;
    }

    public void valueChanged(TreeSelectionEvent e) {
        //if there is a change in the node then fire the event
        DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) ((JTree) e.getSource()).getLastSelectedPathComponent();
        JTree tree = (JTree) e.getSource();
        Cursor prevCursor = tree.getCursor();
        tree.setCursor(new Cursor(Cursor.WAIT_CURSOR));
        // The selected node is null when the selection is cleared; then only the cursor is set and
        // restored.
        if (selectedNode != null && !(selectedNode.getUserObject())
                .equals(prevSelectedObject)) {
            // Recorded before launching, so a launch that throws still counts as handled and
            // reselecting the same node will not retry it.
            prevSelectedObject = selectedNode.getUserObject();
            try {
                // These are separate ifs, not else-if. A tab that matches none of the types is
                // ignored without any message.
                if (tab instanceof InitiatorTab) {
                    ((InitiatorTab) this.tab).launchInitiatorDetailView(selectedNode);
                }
                if (tab instanceof ISCSIPortTab) {
                    ((ISCSIPortTab) this.tab).launchISCSIPortPropertiesView(selectedNode);
                }
                if (tab instanceof TargetTab) {
                    ((TargetTab) this.tab).launchVTDetailView(selectedNode);
                }
                if (tab instanceof DDTab) {
                    ((DDTab) this.tab).launchDetailView(selectedNode);
                }
            } catch (Exception ex) {
                System.out.println("ISCSITreeSelectionListener.valueChanged(), error " + ex);
                ex.printStackTrace();
            }
        }
        // Launcher exceptions are caught above, so the cursor is also restored after a failed
        // launch.
        tree.setCursor(prevCursor);
    }
}
