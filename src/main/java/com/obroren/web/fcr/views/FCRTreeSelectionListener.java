/*
 * Reacts to tree selection inside one of four FCR split panes by asking that pane to reorganize
 * its view for the newly selected node. A wait cursor is shown while this runs and the default
 * cursor is restored in finally, even when an error is reported to the frame. The previous user
 * object is remembered so that reselecting the same object does no work; it must be non-null,
 * since equals is called on it.
 */
package com.obroren.web.fcr.views;

import com.obroren.web.common.gui.GUIServices;

import java.awt.Cursor;

import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;

public class FCRTreeSelectionListener implements TreeSelectionListener {
	/**
	 * Holds the user object of the last handled node, not the node itself.
	 */
	Object m_prevSelectedObject = null;
	/**
	 * Must be a JSplitPane, since both cursor calls cast it.
	 */
	Object m_tab = null;

	public FCRTreeSelectionListener(Object tab, Object previousNode) {
		m_prevSelectedObject = previousNode;
		m_tab = tab;
	}

	public void valueChanged(TreeSelectionEvent e) {
		try {
			((JSplitPane) m_tab).setCursor(Cursor
					.getPredefinedCursor(Cursor.WAIT_CURSOR));
			DefaultMutableTreeNode sselectedObject = (DefaultMutableTreeNode) ((JTree)e.getSource()).getLastSelectedPathComponent();
			// The last selected component is null when the selection is cleared, and then nothing
			// is reorganized.
			if (sselectedObject != null) {
				// Comparing user objects means a different node holding an equal object is treated
				// as no change.
				if (!m_prevSelectedObject.equals(sselectedObject.getUserObject())) {
					m_prevSelectedObject = sselectedObject.getUserObject();
					if (m_tab instanceof FCRExPortSplitPane) {
						((FCRExPortSplitPane) m_tab)
								.organizeExPortView(sselectedObject);
					} else if (m_tab instanceof LSANFabricSplitPane) {
						((LSANFabricSplitPane) m_tab)
								.organizeLSANFabricView(sselectedObject);
					} else if (m_tab instanceof LSANZoneSplitPane) {
						((LSANZoneSplitPane) m_tab)
								.organizeLSANZoneView(sselectedObject);
					} else if (m_tab instanceof LSANDeviceSplitPane) {
						((LSANDeviceSplitPane) m_tab)
								.organizeLSANDeviceView(sselectedObject);
					}
				}
			}
		} catch (Exception ex) {
			((FCRFrame) GUIServices.getInstance().getTopLevelParent())
					.handleError(ex);
		} finally {
			((JSplitPane) m_tab)
					.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}
}
