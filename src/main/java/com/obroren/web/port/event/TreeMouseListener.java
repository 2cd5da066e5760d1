/*
 * Shows a detail view in the right side of the port split pane for the switch, slot or port
 * selected in the tree. Each kind gets its view adapter from ViewAdapterFactory by name, set to
 * the current basic or advanced mode. A port whose kind is "ICL" also opens or updates a separate
 * ICL admin window, which is kept in iclWindow and reused while it stays displayable.
 */
package com.obroren.web.port.event;

import com.obroren.dm.Switch.ICLConnector;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.Switch.Slot;
import com.obroren.dm.Switch.Switch;
import com.obroren.web.common.gui.MainPanel;
import com.obroren.web.common.gui.ViewAdapterFactory;
import com.obroren.web.port.PortConstants;
import com.obroren.web.port.view.ICLAdminWindow;
import com.obroren.web.port.view.PortSplitPane;
import com.obroren.web.port.view.PortVAImpl;
import com.obroren.web.port.view.SlotVAImpl;
import com.obroren.web.port.view.SwitchVAImpl;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;

import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;

public class TreeMouseListener extends MouseAdapter 
								implements TreeSelectionListener,PortConstants
{
	
	public void valueChanged(TreeSelectionEvent arg0) {
		
		JTree tree = (JTree)arg0.getSource();		
		Cursor prevCursor = tree.getCursor();
		tree.setCursor(new Cursor(Cursor.WAIT_CURSOR));
		
		DefaultMutableTreeNode obj = (DefaultMutableTreeNode)tree
										.getLastSelectedPathComponent();		
		
		// The divider is reset to 150 on every selection event, even when no node is selected.
		PortSplitPane.getInstance().setDividerLocation(150);
		// The three type checks are separate ifs rather than else-if; a user object of none of
		// these types leaves the right component unchanged.
		if(obj != null && obj.getUserObject()!= null) {
			if(obj.getUserObject() instanceof Switch) {
				Switch switchObj = (Switch) obj.getUserObject();
				SwitchVAImpl switchVA = (SwitchVAImpl) 
							ViewAdapterFactory.getInstance().getViewAdapter("SwitchInfo",switchObj); 
				PortSplitPane.getInstance().setRightComponent(switchVA.getComponent());
				switchVA.setBasicMode(MainPanel.isCurrentModeIsBasic());							
			} if(obj.getUserObject() instanceof Slot) {					
				Slot slotObj= (Slot)obj.getUserObject();
				
				SlotVAImpl slotVA = (SlotVAImpl) 
								ViewAdapterFactory.getInstance().getViewAdapter("SlotInfo",slotObj); 
				PortSplitPane.getInstance().setRightComponent(slotVA.getComponent());
				slotVA.setBasicMode(MainPanel.isCurrentModeIsBasic());
			} if(obj.getUserObject() instanceof Port) {
				Port portObj= (Port)obj.getUserObject();				
				// ICL ports are managed in the ICL port window.
				if ("ICL".equals(portObj.getPortKind())) {
					showICLPort(portObj);
				}
				PortVAImpl portVA = (PortVAImpl) 
								ViewAdapterFactory.getInstance().getViewAdapter("PortInfo",portObj);
				portVA.setBasicMode(MainPanel.isCurrentModeIsBasic());
				PortSplitPane.getInstance().setRightComponent(portVA.getComponent());	
			}
		}
		tree.setCursor(prevCursor);
	}

	/**
	 * Holds one window per listener; it is rebuilt only when null or no longer displayable.
	 */
	private ICLAdminWindow iclWindow = null;

	/**
	 * Opens the ICL port window on the port's connector, or shows the port in the one opened before
	 * (setVisible brings it back after it was closed, and to the front).
	 */
	private void showICLPort(Port portObj) {
		try {
			// isDisplayable is false once the window has been disposed, so a disposed window is
			// replaced by a new one for this port's slot and connector.
			if (iclWindow == null || !iclWindow.isDisplayable()) {
				ICLConnector connector = portObj.getSlot().getICLConnectorForICLPort(portObj.getPortNumber());
				iclWindow = new ICLAdminWindow(portObj.getSlotNumber(), connector.getConnectorNumber());
				iclWindow.showWindow(new Object[] { connector });
			}
			iclWindow.setDetails(portObj, null);
			iclWindow.setVisible(true);
		} catch (Exception e) {
			// Failures here are reported and then swallowed, so the port detail view is still
			// shown.
			e.printStackTrace();
			JOptionPane.showMessageDialog(null, "Unable to open the ICL port window.",
					"ICL Port", JOptionPane.ERROR_MESSAGE);
		}
	}
}
