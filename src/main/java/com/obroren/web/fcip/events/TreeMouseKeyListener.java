/*
 * Reacts to tree selection changes by putting the matching view in the right side of the split
 * pane, set to basic mode when the main panel is in basic mode. Switch and GigE port views come
 * from ViewAdapterFactory; slot views reuse one SlotGigEVAImpl held by this listener, which is
 * given the new slot each time.
 */
package com.obroren.web.fcip.events;

import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.Switch.Slot;
import com.obroren.dm.Switch.Switch;
import com.obroren.web.common.gui.MainPanel;
import com.obroren.web.common.gui.ViewAdapterFactory;
import com.obroren.web.fcip.FCIPMain;
import com.obroren.web.fcip.view.FCIPSplitPane;
import com.obroren.web.fcip.view.FCIPTreeVA;
import com.obroren.web.fcip.view.SlotGigEVAImpl;
import com.obroren.web.fcip.view.SwitchGigEVAImpl;

import java.awt.Cursor;

import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Shows in the right side of FCIPSplitPane the view of the switch, slot or GigE port selected in
 * the GigE port tree.
 */
public class TreeMouseKeyListener implements TreeSelectionListener {

	/**
	 * One slot view serves every slot node; setModel swaps in the slot before the view is shown.
	 */
	private SlotGigEVAImpl slotVA = new SlotGigEVAImpl();

	public void valueChanged(TreeSelectionEvent e) {
		JTree tree = (JTree) e.getSource();
		Cursor prevCursor = tree.getCursor();
		// A wait cursor is shown while the view is built, and prevCursor is put back at the end.
		tree.setCursor(new Cursor(Cursor.WAIT_CURSOR));
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
		// When the selection is cleared or the node has no user object, the right side stays as it
		// was and lastSelectedNode keeps the previous node.
		if (node != null && node.getUserObject() != null) {
			FCIPTreeVA.lastSelectedNode = node;
			Object obj = node.getUserObject();
			boolean basicMode = MainPanel.isCurrentModeIsBasic();
			if (obj instanceof Switch) {
				SwitchGigEVAImpl switchVA = (SwitchGigEVAImpl) ViewAdapterFactory.getInstance()
						.getViewAdapter("GigESwitchInfo", obj);
				FCIPSplitPane.getInstance().setRightComponent(switchVA.getComponent());
				switchVA.setBasicMode(basicMode);
			} else if (obj instanceof Slot) {
				slotVA.setModel(obj);
				FCIPSplitPane.getInstance().setRightComponent(slotVA.getComponent());
				slotVA.setBasicMode(basicMode);
			} else if (obj instanceof GigEPort) {
				FCIPMain fcipMain = (FCIPMain) ViewAdapterFactory.getInstance().getViewAdapter("FCIPMain", obj);
				fcipMain.setBasicMode(basicMode);
				FCIPSplitPane.getInstance().setRightComponent(fcipMain.getComponent());
			}
		}
		tree.setCursor(prevCursor);
	}
}
