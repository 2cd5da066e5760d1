/*
 * Renders tree nodes, giving any node whose user object is an ACLSwitch that object's display
 * string and a switch icon, while other nodes keep the default look. Both icons are static fields
 * shared by all instances and reloaded by each construction. The icon depends only on whether the
 * switch returned by AdvSwitchFactory is chassis based.
 */
package com.obroren.web.admin.acl.wizard;

import com.obroren.common.ui.resource.CommonImageManager;
import com.obroren.common.ui.resource.IImageManager;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Switch;
import com.obroren.dm.acl.ACLSwitch;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

public class SCCTreeCellRenderer extends DefaultTreeCellRenderer {
	
	public static Icon chassisSwitchIcon = null;
	
	public static Icon pizzaBoxSwitchIcon = null;
	
	private static IImageManager imageManager = CommonImageManager.getInstance();
	
	public SCCTreeCellRenderer() {
		loadImages();

	}
	
	/**
	 * Any exception while loading is discarded, so an icon that failed to load stays null and
	 * setIcon then shows no icon for that row.
	 */
	public static void loadImages() {
		 try {
			 chassisSwitchIcon =  imageManager.getIcon("devices/small/b-model_director_3.png");
			 pizzaBoxSwitchIcon = imageManager.getIcon("devices/small/b-model_1u_3.png");
				
		    } catch (Exception e) {
	
		    }
	

	}

	public Component getTreeCellRendererComponent(JTree tree, Object value,boolean selected, boolean expanded,boolean leaf, int row, boolean hasFocus) {

		// The superclass call sets colours, the default text and the leaf or folder icon first, so
		// non-switch nodes are returned with exactly that setup.
		super.getTreeCellRendererComponent( tree, value, selected,expanded, leaf, row,hasFocus);
		
		// Every value passed in must be a DefaultMutableTreeNode, or this cast throws
		// ClassCastException.
		DefaultMutableTreeNode node=(DefaultMutableTreeNode)value;
		Object obj=node.getUserObject();
		
		if(obj instanceof ACLSwitch) {
			ACLSwitch sw=(ACLSwitch)obj;
			setText(sw.todisplayString());
			
			
			
			// The choice comes from the factory's switch, not from sw, so every ACLSwitch row in
			// one paint shows the same icon.
			Switch swFactory = AdvSwitchFactory.getInstance().getSwitch(false);
			if(swFactory.isChassisBased()){
				setIcon(chassisSwitchIcon);
			}else{
				setIcon(pizzaBoxSwitchIcon);
			}
			
		} 
		
		
		return this;
			
	}
	
	
	
}
