/*
 * Draws tree nodes for switch, slot, port and LSAN objects, putting type-specific icons and text
 * on top of the default Swing renderer. On each render call the icon fields are refreshed from the
 * common image manager and ImageUtil, and the default renderer sets the base text and icon. The
 * node's user object then picks an override, either by its class or by its toString label. A
 * static getImage helper loads images from this package's images resource folder and caches them
 * by file name.
 */
package com.obroren.web.common.gui.tree;

import com.obroren.common.ui.resource.CommonImageManager;
import com.obroren.common.ui.resource.IImageManager;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.Switch.Slot;
import com.obroren.dm.Switch.Switch;
import com.obroren.dm.fcr.LsanFabricImpl;
import com.obroren.dm.fcr.LsanPhysicalDevicePortImpl;
import com.obroren.dm.fcr.LsanProxyDevicePortImpl;
import com.obroren.dm.fcr.LsanZoneImpl;
import com.obroren.dm.ip.fcip.FCIPPort;
import com.obroren.web.common.ImageUtil;

import java.awt.Color;
import java.awt.Component;
import java.net.URL;
import java.util.Hashtable;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * This class is a renderer for the tree view objects.
 */
public class TreeRenderer
  extends DefaultTreeCellRenderer
{
  /**
   * Every call to getTreeCellRendererComponent reassigns these icon fields, so they hold whatever
   * the last lookup returned.
   */
  Icon chassisSwitchIcon = null;
  Icon pizzaBoxSwitchIcon = null;
  
  ImageIcon slotIcon = null;
  Icon uPortIcon = null;
  ImageIcon ePortIcon = null;
  ImageIcon exPortIcon = null;
  ImageIcon vePortIcon = null;
  ImageIcon vexPortIcon = null;
  ImageIcon fcPortIcon = null;
  ImageIcon fcipPortIcon = null;
  ImageIcon gigEPortIcon = null;
  
  ImageIcon physicalDeviceGroupIcon = null;
  ImageIcon proxyDeviceGroupIcon = null;
  ImageIcon physicalDeviceIcon = null;
  ImageIcon proxyDeviceIcon = null;
  
  Icon fabricRootIcon = null;
  Icon zoneRootIcon = null;
  Icon zoneIcon = null;
  ImageIcon deviceRootIcon = null;
  ImageIcon fabricIcon = null;
  
  /**
   * Selected rows use a dark blue background (RGB 10, 36, 106) with white text.
   */
  private Color NAVY_BLUE = new Color(0x0A, 0x24, 0x6A);
  private IImageManager imageManager = CommonImageManager.getInstance();
  
  @Override
  public Component getTreeCellRendererComponent(
                      JTree tree,
                      Object value,
                      boolean selected,
                      boolean expanded,
                      boolean leaf,
                      int row,
                      boolean hasFocus) {
    // If any lookup throws, the stack trace is printed and the remaining assignments in this block
    // are skipped, which leaves those fields with their previous values or null.
    try
    {
      chassisSwitchIcon = imageManager.getIcon("devices/small/b-model_director_3.png");
      pizzaBoxSwitchIcon = imageManager.getIcon("devices/small/b-model_1u_3.png");
     

      slotIcon =  ImageUtil.loadImage("ob_ulyssesblade_161.gif");
      uPortIcon = imageManager.getIcon("devices/small/port_3.gif");  
      ePortIcon =  ImageUtil.loadImage("ob_e_port.gif");
      exPortIcon = ImageUtil.loadImage("ob_ex_port.gif");
      vePortIcon = ImageUtil.loadImage("ob_ve_port.gif");
      vexPortIcon = ImageUtil.loadImage("ob_vex_port.gif");
      fcPortIcon = ImageUtil.loadImage("ob_fc_port.gif");
      fcipPortIcon = ImageUtil.loadImage("ob_fcip_port.gif");
      
      gigEPortIcon = ImageUtil.loadImage("ob_gige_port.gif");
      deviceRootIcon = ImageUtil.loadImage("ob_folder_device_16.gif");
      
      physicalDeviceGroupIcon = ImageUtil.loadImage("ob_lsanphysical_parent_16.gif");
      proxyDeviceGroupIcon = ImageUtil.loadImage("ob_lsanproxy_parent_16.gif");
      physicalDeviceIcon = ImageUtil.loadImage("ob_device_16.gif");
      proxyDeviceIcon = ImageUtil.loadImage("ob_device_ghost_16.gif");
      
      fabricRootIcon = imageManager.getIcon("devices/small/fabric_group_3.gif");
      fabricIcon = ImageUtil.loadImage("ob_lsanfabric_child_16.gif");
      
      zoneRootIcon = imageManager.getIcon("devices/small/zone_set_3.gif");
      zoneIcon = imageManager.getIcon("widgets/zone_3.gif");
    }
    catch(Exception ex)
    {
      ex.printStackTrace();
    }
    // The superclass call must come first because it sets the default text and icon, and the
    // setText and setIcon calls below override them; in the reverse order the overrides would be
    // discarded.
    super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);

    // The cast assumes every node is a DefaultMutableTreeNode, which is what TreeGenerator builds.
    DefaultMutableTreeNode node = (DefaultMutableTreeNode)value;
    Object obj = node.getUserObject();
    String objName = obj.toString();
    setBackgroundSelectionColor(NAVY_BLUE);
    setTextSelectionColor(Color.white);
    setBackgroundNonSelectionColor(Color.white);
   
    
    // Class checks come before label checks, so a typed object is never matched by its name. A
    // node that matches no branch keeps the default icon from the superclass.
    if (obj instanceof Switch)
    {
      if (((Switch)obj).isChassisBased()) {
        setIcon(chassisSwitchIcon);
      } else {
        setIcon(pizzaBoxSwitchIcon);
      }

    } else if (obj instanceof Slot)
    {
      // A slot numbered -1 is shown as "Logical Ports". The icon tests below still use objName,
      // the slot's own toString, not the new text.
      if (((Slot)obj).getSlotNumber() == -1) {
        setText("Logical Ports");
      }
      // A slot's icon is chosen by the prefix of its label. Device identifiers get the device
      // icon, "Domain_" entries get the icon of their switch type, and "Slot" or "Devices" labels
      // get the slot or folder icon.
      if (objName.startsWith("Id(") || 
          objName.startsWith("Alpa(")) {
          setIcon(physicalDeviceIcon);
      }
      else if (objName.startsWith("Domain_"))
      {
          Slot slotObj = (Slot)obj;
          if (slotObj.getSwitch().isChassisBased()) {
              setIcon(chassisSwitchIcon);
          } else {
              setIcon(pizzaBoxSwitchIcon);
          }
          
          
      } else if (objName.startsWith("Slot")) {
        setIcon(slotIcon);
      } else if (objName.startsWith("Devices")) {
        setIcon(deviceRootIcon);
      }
     
    } else if (obj instanceof Port)
    {
      Port port = (Port)obj;
      String portProtocol = port.getProtocol();
      // Every port starts with the generic port icon; after this only its text may change.
      setIcon(uPortIcon);
      // An FCIP port has its GigE port number appended, so port "3" with GigE port 1 reads "3
      // (ge1)".
      if ("FCIP".equalsIgnoreCase(portProtocol) &&
                 obj instanceof FCIPPort) {
        setText(port.toString() + " (" + "ge" + 
                ((FCIPPort)obj).getGigEPortNo() + ")");  
      } 
      
      // This check runs after the FCIP one, so for an ICL port the connector label replaces any
      // text set above.
      if (port.getPortKind().equals("ICL"))
      {
        setText(port.toString() + " (" + port.getSlot().getICLConnectorForICLPort(port.getPortNumber()) + ")");
      }
    } else if (obj instanceof GigEPort) {
    	 GigEPort pt = (GigEPort)obj;
    	 pt.getPortType();
        setText(((GigEPort)obj).toString());
         setIcon(gigEPortIcon);     
    } else if (obj instanceof LsanPhysicalDevicePortImpl) {
      setIcon(physicalDeviceIcon);
    } else if (obj instanceof LsanProxyDevicePortImpl) {
      setIcon(proxyDeviceIcon);
    } else if (objName.equalsIgnoreCase("LSAN Devices")) {
        setIcon(deviceRootIcon);        
    } else if (objName.equalsIgnoreCase("Physical Devices")) {
        setIcon(physicalDeviceGroupIcon);
    } else if (objName.equalsIgnoreCase("Proxy Devices")) {
        setIcon(proxyDeviceGroupIcon);
        
    } else if (obj instanceof LsanFabricImpl) {
        setIcon(fabricIcon);
    } else if (objName.equalsIgnoreCase("LSAN Fabrics")) {
        setIcon(fabricRootIcon);
    } else if (obj instanceof LsanZoneImpl) {
        setIcon(zoneIcon);
    } else if (objName.equalsIgnoreCase("LSAN Zones")) {
        setIcon(zoneRootIcon);
    }
    
    return this;
  }
  
   /**
    * This cache is shared by all renderers and keyed by file name. Only images that were found are
    * stored, so a missing name is looked up again on every call.
    */
   static Hashtable hash = new Hashtable();
   /**
    * Returns the icon for name from the images folder under this package, or null when the
    * resource is absent.
    */
   public static ImageIcon getImage(String name)
   {
         if(hash.get(name) == null)
         {
           URL url = null;
           String target = null;
           try
           {
             target = "/com/obroren/web/common/gui/tree/images/" + name;
             // A renderer instance is created only to reach its Class for getResource; the target
             // path is absolute from the classpath root.
             TreeRenderer renderObj = new TreeRenderer();
             url = renderObj.getClass().getResource(target);
           } catch (Exception e)
           {
             System.out.println("Failed to open " + target);
             url = null;
           }
           if(url != null)
           {
             ImageIcon img = new ImageIcon(url);
             hash.put(name, img);
             return img;
           }
           else
             return null;
         } else
         {
           return (ImageIcon)hash.get(name);
         }
   }

}
