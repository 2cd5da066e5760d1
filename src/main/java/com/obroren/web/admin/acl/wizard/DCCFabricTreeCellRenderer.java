package com.obroren.web.admin.acl.wizard;

import com.obroren.common.ui.resource.CommonImageManager;
import com.obroren.common.ui.resource.IImageManager;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.Switch.Slot;
import com.obroren.dm.Switch.Switch;
import com.obroren.dm.acl.ACLArea;
import com.obroren.dm.acl.ACLDevice;
import com.obroren.dm.acl.DCCPolicy;
import com.obroren.web.admin.MainPanel;
import com.obroren.web.zoning.fabric.SCSIString;
import com.obroren.web.zoning.fabric.WWN;

import java.awt.Component;
import java.awt.Toolkit;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Cell Rendered given to the Fabric Device Tree.
 */
public class DCCFabricTreeCellRenderer extends DefaultTreeCellRenderer {

	/** Chassis based switch icon */
	public static Icon chassisSwitchIcon = null;

	/** Non-Chassis based switch icon */
	public static Icon pizzaBoxSwitchIcon = null;

	/** Defines the port icon */
	private static Icon portIcon = null;

	/** Defines the device icon */
	private static ImageIcon deviceIcon = null;

	/** Defines the slot icon */
	private static ImageIcon slotIcon = null;

	/** Defines the port folder icon */
	private static ImageIcon portFolder = null;

	/** Defines the device folder icon */
	private static ImageIcon deviceFolder = null;

	/** Defines the alias folder icon */
	private static ImageIcon aliasFolder = null;

	/** Defines the SCSI string icon */
	private static ImageIcon scsiString = null;

	/** Defines the Port Trunk Area icon */
	private static ImageIcon portTAIcon = null;

	/** Defines Ghost port icon */
	private static ImageIcon portGhost = null;

	/** Element for image manager */
	private static IImageManager imageManager = CommonImageManager.getInstance();

	/**
	 * Constructor
	 */
	public DCCFabricTreeCellRenderer() {
		// Every new renderer reloads the shared static icons through loadImages.
		super();
		loadImages();
	}

	/**
     * Loads all images for display.
     */
    public static void loadImages() {// load icons

        // An exception stops loading at that point. Icons not yet reached keep their earlier
        // value, which is null on the first load.
        try {
            chassisSwitchIcon =
                (imageManager.getIcon("devices/small/b-model_director_3.png"));
            
            pizzaBoxSwitchIcon =
                (imageManager.getIcon("devices/small/b-model_1u_3.png"));
			
			portIcon =
                (imageManager.getIcon("devices/small/port_3.gif"));
			
			// getResource resolves these paths relative to MainPanel's package, not this class's
			// package.
			slotIcon =
                new ImageIcon(Toolkit.getDefaultToolkit()
                    .getImage(MainPanel.class.getResource("images/ob_ulyssesblade_161.gif")));

            portFolder =
                new ImageIcon(Toolkit.getDefaultToolkit()
                    .getImage(MainPanel.class.getResource("images/ob_folder_port_16.gif")));

            deviceIcon =
                new ImageIcon(Toolkit.getDefaultToolkit()
                    .getImage(MainPanel.class.getResource("images/ob_device_16.gif")));

            deviceFolder =
                new ImageIcon(Toolkit.getDefaultToolkit()
                    .getImage(MainPanel.class.getResource("images/ob_folder_device_16.gif")));

            aliasFolder =
                new ImageIcon(Toolkit.getDefaultToolkit()
                    .getImage(MainPanel.class.getResource("images/ob_folder_alias_16.gif")));
				
			scsiString =
                new ImageIcon(Toolkit.getDefaultToolkit()
                    .getImage(MainPanel.class.getResource("images/ob_notes_16.gif")));
				
			portTAIcon =
                new ImageIcon(Toolkit.getDefaultToolkit()
                    .getImage(MainPanel.class.getResource("images/ob_port_TA_16.gif")));
			
			portGhost =
                new ImageIcon(Toolkit.getDefaultToolkit()
                    .getImage(MainPanel.class.getResource("images/ob_port_ghost_16.gif")));

        } catch (Exception e) {
        }
    }

    /**
     * Get a string representation for the port node
     * 
     * @param port
     *            Port object
     * 
     * @return Returns the output of Port.toLeftTreeNodeString() method
     */
    private String portDisplayString(Port port) {
		return port.toLeftTreeNodeString();
    }


    /**
     * Get a string representation for the wwn node
     * 
     * @param wwn
     *            wwn object
     * 
     * @return Returns a string of the wwn and corresponding vendor for display
     *         in the tree
     */
    private String wwnDisplayString(WWN wwn) {

        // The WWN alone is shown when the vendor is null or blank. Otherwise two spaces separate
        // the WWN from the vendor.
        String vendor = wwn.getWWN();
        synchronized (this) {
            String tempVendor = wwn.getVendor();
            if (tempVendor != null && tempVendor.trim().length() > 0) {
                vendor = wwn.getWWN() + "  " + tempVendor;
            }
        }
        return vendor;
    }

    /**
     * Get a string representation for the slot node
     * 
     * @param slot
     *            Slot object
     * 
     * @return Returns a string of the slot number + blade id.
     */
    private String slotDisplayString(Slot slot) {
		int m_slotNumber = slot.getSlotNumber();
		int m_bladeId = slot.getBladeId();
		

		// A blade id of -1 shows no id. Slot 3 with blade 5 shows as "Slot 3(5)", and slot 3 with
		// -1 shows as "Slot 3".
		return (m_bladeId == -1 ? "Slot " + m_slotNumber
				: "Slot " + m_slotNumber + "(" + m_bladeId + ")");
	}
    
	@Override
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected,
			boolean expanded, boolean leaf, int row, boolean hasFocus) {

		// super sets the default text, colours and icon. The blocks below override only what they
		// set, so SCSIString and DCCPolicy keep the default text.
		super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);

		DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
		Object obj = node.getUserObject();

		// The type checks are separate ifs, not an else-if chain. For an object that matches
		// several of them, the last matching block wins.
		if (obj instanceof Port) {

			Port portObj = (Port) obj;

			if (portObj.isTrunkAreaPresent()) {
				setIcon(portTAIcon);
				// The disabled icon is set too, because setLockDownEnabled disables the whole
				// tree.
				setDisabledIcon(portTAIcon);
				setText("Trunk Port, Trunk Index - " + portObj.getTrunkAreaId());
			} else {

				setText(portDisplayString(portObj));
				setIcon(portIcon);
				setDisabledIcon(portIcon);
			}

		}

		if (obj instanceof WWN) {
			setText(wwnDisplayString((WWN) obj));
			setIcon(deviceIcon);
			setDisabledIcon(deviceIcon);
		}

		if (obj instanceof SCSIString) {
			setIcon(scsiString);
			setDisabledIcon(scsiString);
		}
		if (obj instanceof Slot) {
			setIcon(slotIcon);
			setDisabledIcon(slotIcon);
			setText(slotDisplayString((Slot) obj));
		}

		if (obj instanceof Switch) {
			if (((Switch) obj).isChassisBased()) {
				setIcon(chassisSwitchIcon);
				setDisabledIcon(chassisSwitchIcon);
			} else {
				setIcon(pizzaBoxSwitchIcon);
				setDisabledIcon(pizzaBoxSwitchIcon);
			}
		}
		if (obj instanceof DCCPolicy) {
			setIcon(aliasFolder);
			setDisabledIcon(aliasFolder);
		}
		if (obj instanceof ACLDevice) {
			setIcon(aliasFolder);
			setDisabledIcon(aliasFolder);
			setText(((ACLDevice) obj).todisplayString());
		}
		// The name is fully qualified to tell it apart from the imported device-model Switch. The
		// icon comes from the factory's current switch, not from obj.
		if (obj instanceof com.obroren.dm.acl.Switch) {
			
			Switch switchObj = AdvSwitchFactory.getInstance().getSwitch(false);
			
			if (switchObj.isChassisBased()) {
				setIcon(chassisSwitchIcon);
				setDisabledIcon(chassisSwitchIcon);
			} else {
				setIcon(pizzaBoxSwitchIcon);
				setDisabledIcon(pizzaBoxSwitchIcon);
			}
			
			setText(((com.obroren.dm.acl.Switch) obj).toDisplayString());
		}
		if (obj instanceof ACLArea) {
			ACLArea ACLAreaObj = (ACLArea) obj;
			setIcon(portIcon);
			setDisabledIcon(portIcon);
			setText(((ACLArea) obj).toDisplayString());
		}
		
		// Text starting with "Devices" gets the device folder icon, and text ending in "Switches"
		// gets the port folder icon. A string matching both ends up with the port folder.
		if (obj instanceof String) {
			
			String text = obj.toString();
			
			if (text.startsWith("Devices")) {
				
				setIcon(deviceFolder);
				setDisabledIcon(deviceFolder);
			}
			
			if (text.endsWith("Switches")) {
				
				setIcon(portFolder);
				setDisabledIcon(portFolder);
			}
		}
		  return this;
	  
	}
	
}
