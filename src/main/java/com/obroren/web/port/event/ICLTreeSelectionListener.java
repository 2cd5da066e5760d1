/*
 * Loads the ICL admin window's port table or detail tabs when the tree selection changes. A
 * connector, slot or switch becomes the table model's source and refreshes the right pane; any
 * other user object goes to updateICLPortViewTabs. The previously selected user object is
 * remembered, so reselecting an equal object does nothing.
 */
package com.obroren.web.port.event;

import com.obroren.dm.Switch.ICLConnector;
import com.obroren.dm.Switch.Slot;
import com.obroren.dm.Switch.Switch;
import com.obroren.web.port.view.ICLAdminWindow;
import com.obroren.web.port.view.ICLPortTableModel;

import java.awt.Cursor;

import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;

public class ICLTreeSelectionListener implements TreeSelectionListener {

	Object prevSelectedObject = null;
	
	Object iclFrame = null;
	
	ICLPortTableModel tblModel = null; 
	
	public ICLTreeSelectionListener(Object iclFrame, Object previousNodeObject) {
		prevSelectedObject = previousNodeObject;
		this.iclFrame = iclFrame;
	}

	public void valueChanged(TreeSelectionEvent e) {
		// Fetched on every event so that a table model replaced in the window is picked up;
		// iclFrame must be an ICLAdminWindow.
		tblModel = ((ICLAdminWindow) iclFrame).getTablePanel().getTableModel();
		DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) ((JTree) e
				.getSource()).getLastSelectedPathComponent();
		
		JTree tree = (JTree) e.getSource();
		Cursor prevCursor = tree.getCursor();
		tree.setCursor(new Cursor(Cursor.WAIT_CURSOR));
		
		if (selectedNode != null) {			
			if (!selectedNode.getUserObject().equals(prevSelectedObject)) {
				// Updated before the work is tried, so after a failure, selecting the same object
				// again is skipped until a different one is chosen.
				prevSelectedObject = selectedNode.getUserObject();
				try {
					if ((prevSelectedObject instanceof ICLConnector) || (prevSelectedObject instanceof Slot) || (prevSelectedObject instanceof Switch)) {
						tblModel.setModel(prevSelectedObject);
						((ICLAdminWindow)iclFrame).updateRightComponent();
						// Notifies the table's listeners that all rows may have changed, after the
						// right component is updated.
						tblModel.fireTableDataChanged();
					} else {
						((ICLAdminWindow)iclFrame).updateICLPortViewTabs(prevSelectedObject);
					}
					
				} catch (Exception mc) {
					System.out.println("ICLTreeSelectionListener.valueChanged(), error "+mc);
					((ICLAdminWindow)iclFrame).handleError(mc);
				}
			}
		}
		// Reached even when the update fails, since that exception is caught above.
		tree.setCursor(prevCursor);
	}
}
