/*
 * Holds per-node display state for a Swing zoning tree: the tree node, a change flag, a phantom
 * marker and the icon chosen for the node. A static initializer loads the shared icons into static
 * fields and into a key-to-icon map, and fills a label color table indexed by change flag. The
 * constructor and setChangeFlag both call setIconForNode, so the icon is recomputed whenever the
 * flag is set. Added, deleted and modified nodes get a change icon; other flags get an icon chosen
 * from the node's user object. getLabelColor maps the flag to a color, falling back to the
 * unchanged color for flags above the conflict value.
 */
package com.obroren.web.zoning.offline.ui;

import com.obroren.common.ui.resource.CommonImageManager;
import com.obroren.common.ui.resource.IImageManager;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Switch;
import com.obroren.web.zoning.ProgramResource;
import com.obroren.web.zoning.fabric.ALPA;
import com.obroren.web.zoning.fabric.Alias;
import com.obroren.web.zoning.fabric.Configuration;
import com.obroren.web.zoning.fabric.FAHost;
import com.obroren.web.zoning.fabric.FabricAssistZone;
import com.obroren.web.zoning.fabric.QLinfoQuickLoop;
import com.obroren.web.zoning.fabric.QuickLoop;
import com.obroren.web.zoning.fabric.SCSIString;
import com.obroren.web.zoning.fabric.WWN;
import com.obroren.web.zoning.fabric.Zone;
import com.obroren.web.zoning.fabric.ZonePort;
import com.obroren.web.zoning.fabric.ZoneSlot;
import com.obroren.web.zoning.fabric.ZoneSwitch;

import java.awt.Color;
import java.awt.Image;
import java.awt.Toolkit;
import java.net.URL;
import java.util.HashMap;

import javax.swing.ImageIcon;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * TreeNodeDataForDisplay - 
 * Object used to describe how each node of tree is to looked and behave.
 */
public class TreeNodeDataForDisplay 
{
	private DefaultMutableTreeNode node;
   	/**
   	 * Holds one of the NODE_*_FLAG values. Values from NODE_UNCHANGED_FLAG upward pick the icon
   	 * from the node's content rather than from the change.
   	 */
   	private int changeFlag;
	private ImageIcon imgIcon = null;
	/**
	 * Changed only through setPhantomTreeNode; it does not affect the icon or the color chosen in
	 * this class.
	 */
	private boolean phantomTreeNode = false;
	/**
	 * Flag values double as array indexes: 0 to 2 into iconArray and 0 to 4 into colorArray.
	 */
	public static final int NODE_ADDED_FLAG = 0; 
	public static final int NODE_DELETED_FLAG = 1; 
	public static final int NODE_MODIFIED_FLAG = 2; 
	public static final int NODE_UNCHANGED_FLAG = 3;
	public static final int NODE_CONFLICT_FLAG = 4;
	
	
	public static final Color LABEL_DISPLAY_GREEN = new Color(0x00,0x99,0x00);
	public static final Color LABEL_DISPLAY_RED = Color.RED;
	public static final Color LABEL_DISPLAY_BLUE = Color.BLUE;
	public static final Color LABEL_DISPLAY_BLACK = Color.BLACK;
	
	
	/**
	 * Change icons indexed by flag. Only slots 0 to 2 are filled, so slot 3 stays null.
	 */
	private static ImageIcon[] iconArray = new ImageIcon[4];
	//One label color per change flag, including conflicts.
	private static Color[] colorArray = new Color[5];
	/**
	 * Key-to-icon lookup served by getImageIcon(String); it is also the lock held while the icons
	 * are loaded.
	 */
	private static HashMap imageMap = new HashMap();
	private static ImageIcon switchIcon = null;
	
	/**
	 * Public so other code can use either switch icon; setIconForNode chooses between them for
	 * each ZoneSwitch.
	 */
	public static ImageIcon chassisSwitchIcon = null;
	public static ImageIcon pizzaBoxSwitchIcon = null;
	private static ImageIcon portIcon = null;
	private static ImageIcon deviceIcon = null;
	private static ImageIcon hostIcon = null;
	private static ImageIcon aliasIcon = null;
	private static ImageIcon zoneIcon = null;
	private static ImageIcon loopIcon = null;
	private static ImageIcon slotIcon = null;
	private static ImageIcon portFolder = null;
	private static ImageIcon deviceFolder = null;
	private static ImageIcon loopFolder = null;
	private static ImageIcon aliasFolder = null;
	private static ImageIcon zoneFolder = null;
	private static ImageIcon portGhost = null;
	private static ImageIcon deviceGhost = null;
	private static ImageIcon hostGhost = null;
	private static ImageIcon scsiString = null;
	private static ImageIcon blueDot = null;
	private static ImageIcon transparentDot = null;
	

	/**
	 * Loads the icon resources and label colors used by the zoning tree.
	 */
	static 
	{
		// The three change icons are loaded through the AWT toolkit from the ProgramResource class
		// path, outside the try below.
		Toolkit defaultToolKit = Toolkit.getDefaultToolkit();
		URL imageResource = ProgramResource.class.getResource("images/oz_add.gif");
		Image image = defaultToolKit.getImage(imageResource);
		//Store Add image;
		ImageIcon addIcon = new ImageIcon(image);
		//Store Remove Image
		imageResource = ProgramResource.class.getResource("images/oz_removed.gif");
		image = defaultToolKit.getImage(imageResource);
		 ImageIcon deleteIcon = new ImageIcon(image);
		//Store Modified Image.
		imageResource = ProgramResource.class.getResource("images/oz_modified.gif");
		image = defaultToolKit.getImage(imageResource);
		ImageIcon modified = new ImageIcon(image);
		// The image manager supplies the switch, port, host and zone icons; the rest are read from
		// images beside ProgramResource.
		IImageManager imageManager = CommonImageManager.getInstance();

		iconArray[NODE_ADDED_FLAG] = addIcon;
		iconArray[NODE_DELETED_FLAG] = deleteIcon;
		iconArray[NODE_MODIFIED_FLAG] = modified;
		//Get Resource Class.
		Class programResourceClass = (Class)ProgramResource.class;

		// Any exception here stops the remaining loads and is only printed. Icons not yet set stay
		// null.
		try
		{
			//Synchronizing the image inititialization for thread safty.
			synchronized(imageMap) 
			{
				// Both switch icons are set before the factory call, so a failure in that call
				// still leaves them available to setIconForNode.
				chassisSwitchIcon = (ImageIcon) imageManager.getIcon("devices/small/b-model_director_3.png");
            	pizzaBoxSwitchIcon = (ImageIcon) imageManager.getIcon("devices/small/b-model_1u_3.png");
				try
				{
					// The map's SWITCH_ICON entry depends on whether the switch from the factory
					// is chassis based. A failure here is caught on its own, so the port icon and
					// the later icons still load.
					Switch sw = AdvSwitchFactory.getInstance().getSwitch(false);
	            	if(sw.isChassisBased()){
		            	imageMap.put("SWITCH_ICON", chassisSwitchIcon);
	            	}else{
	            		imageMap.put("SWITCH_ICON", pizzaBoxSwitchIcon);
	            	}
				}
				catch(Exception e)
				{
					System.out.println("Failed to load Image.");
				}
            			    	
				portIcon = (ImageIcon) imageManager.getIcon("devices/small/port_3.gif");
				imageMap.put("PORT_ICON",portIcon);

				// Image used for showing a slot
				slotIcon = new ImageIcon(defaultToolKit.getImage(programResourceClass.getResource("images/ob_ulyssesblade_161.gif")));
				imageMap.put("SLOT_ICON",slotIcon);


				portFolder = new ImageIcon(defaultToolKit.getImage(programResourceClass.getResource("images/ob_folder_port_16.gif")));
				imageMap.put("PORT_FOLDER",portFolder);
			
			
				deviceIcon = new ImageIcon(defaultToolKit.getImage(programResourceClass.getResource("images/ob_device_16.gif")));
				imageMap.put("DEVICE_ICON",deviceIcon);
			
				hostIcon = (ImageIcon) imageManager.getIcon("devices/small/host_3.gif");	    					
				imageMap.put("HOST_ICON",hostIcon);
			
			
				deviceFolder = new ImageIcon(defaultToolKit.getImage(programResourceClass.getResource("images/ob_folder_device_16.gif")));
				imageMap.put("DEVICE_FOLDER",deviceFolder);

				loopIcon = new ImageIcon(defaultToolKit.getImage(programResourceClass.getResource("images/ob_loop_16.gif")));
				imageMap.put("LOOP_ICON",loopIcon);

			
				loopFolder = new ImageIcon(defaultToolKit.getImage(programResourceClass.getResource("images/ob_folder_loops_16.gif")));
				imageMap.put("LOOP_FOLDER",loopFolder);

				zoneIcon = (ImageIcon) imageManager.getIcon("widgets/zone_3.gif");
				imageMap.put("ZONE_ICON",zoneIcon);
			
				zoneFolder = (ImageIcon) imageManager.getIcon("devices/small/zone_set_3.gif");
				imageMap.put("ZONE_FOLDER",zoneFolder);

				aliasIcon = new ImageIcon(defaultToolKit.getImage(programResourceClass.getResource("images/ob_alias_16.gif")));
				imageMap.put("ALIAS_ICON",aliasIcon);
			
			
				aliasFolder = new ImageIcon(defaultToolKit.getImage(programResourceClass.getResource("images/ob_folder_alias_16.gif")));
				imageMap.put("ALIAS_FOLDER",aliasFolder);

				portGhost = new ImageIcon(defaultToolKit.getImage(programResourceClass.getResource("images/ob_port_ghost_16.gif")));
				imageMap.put("PORT_GHOST",portGhost);

				deviceGhost = new ImageIcon(defaultToolKit.getImage(programResourceClass.getResource("images/ob_device_ghost_16.gif")));
				imageMap.put("DEVICE_GHOST",deviceGhost);

			    
			    hostGhost = new ImageIcon(defaultToolKit.getImage(programResourceClass.getResource("images/ob_host_ghost_16.gif")));
				imageMap.put("HOST_GHOST",hostGhost);
			    
				scsiString = new ImageIcon(defaultToolKit.getImage(programResourceClass.getResource("images/ob_notes_16.gif")));
				imageMap.put("SCSI_STRING",scsiString);

				blueDot = new ImageIcon(defaultToolKit.getImage(programResourceClass.getResource("images/dot.gif")));
				imageMap.put("BLUE_DOT",blueDot);
				
				transparentDot = new ImageIcon(defaultToolKit.getImage(programResourceClass.getResource("images/dot_transparent.gif")));
				imageMap.put("TRANSPARENT_DOT",transparentDot);
			}
		}
		catch(Exception e)
		{
			System.out.println("Failed to load Image.");
		}
			
			// Color slots follow the flag values; the conflict slot reuses red, the same color as
			// deleted.
			synchronized(colorArray)
			{
				 colorArray[0] = LABEL_DISPLAY_GREEN;
				 colorArray[1] = LABEL_DISPLAY_RED;
				 colorArray[2] = LABEL_DISPLAY_BLUE;
				 colorArray[3] = LABEL_DISPLAY_BLACK;
				 colorArray[4] = LABEL_DISPLAY_RED;
			}
	}
	
	/**
	 * Constructor
	 * @param aNode tree node with which this information is associated.
	 * @param change change done to this node .
	 */
	public TreeNodeDataForDisplay(DefaultMutableTreeNode aNode, int change)
	{
		// The node must be set before setIconForNode runs, because flags from NODE_UNCHANGED_FLAG
		// up read its user object.
		this.node = aNode;
		this.changeFlag = change;
		//Set the icon for the Nodes.
		this.setIconForNode();
	}
	
	public int getChangeFlag()
	{
		return this.changeFlag;
	}
	public void setChangeFlag(int cFlag)
	{
		this.changeFlag = cFlag;
		//Set the icon for the Nodes.
		this.setIconForNode();
		
	}
	
	public DefaultMutableTreeNode getNode()
	{
		return this.node;
	}
	/**
	 * Replaces only the node reference. The icon stays as computed for the previous node until
	 * setChangeFlag runs again.
	 */
	public void setNode(DefaultMutableTreeNode aNode)
	{
		this.node = aNode;
	}
	
	/**
	 * Get the color for the Node.
	 * @return Color 
	 */
	public Color getLabelColor()
	{
		// Example: flag 4 gives red, and flag 7 falls back to slot 3, black, the unchanged color.
		if(this.changeFlag <= NODE_CONFLICT_FLAG)
		return colorArray[changeFlag];
		else
		return colorArray[NODE_UNCHANGED_FLAG];
	}
	
	
	/**
	 * Get the Icon for the current Node.
	 * @return ImageIcon.
	 */
	public ImageIcon getImageIcon()
	{
		return imgIcon;
	}
	
	
	/**
	 * Set the Icon for the node for display.
	 */
	private void setIconForNode()
	{
		// Added, deleted and modified flags take their change icon. Any other flag uses the user
		// object, and a user object matching no case below leaves the previous icon in place.
		if(changeFlag < (NODE_UNCHANGED_FLAG))
		{
			imgIcon = iconArray[changeFlag];
		}
		else
		{
			// Requires a non-null node, or this throws NullPointerException.
			Object obj  = this.node.getUserObject();
			if(obj instanceof String)
			{
				// Folder labels are matched exactly and case-sensitively. A String then falls
				// through the instanceof checks below without matching any of them.
				if(obj.equals("Ports & Attaching Devices"))
				{
					imgIcon = portFolder;
				}
				else if(obj.equals("Switch Ports"))
				{
					imgIcon = portFolder;
				}
				else if(obj.equals("WWNs") ||  
						obj.equals("AL_PAs"))
				{
					imgIcon = deviceFolder;
				}
				else if( (obj.equals("Aliases")) )
				{
					imgIcon = aliasFolder;
				}
				else if( (obj.equals("Zones"))
				        ||
				         (obj.equals("FA Zones"))
				        )  
				{
					imgIcon = zoneFolder;
				}
				else if(obj.equals("Quick Loops"))
				{
					imgIcon = loopFolder;
				}
				else if(obj.equals("Configurations"))
				{
					//Don't Show Configurations
					imgIcon = null;
				
				}
			
			
			}

			// Checks run in order and the first match wins, so an object matching several types
			// takes the earlier icon.
			if(obj instanceof ZonePort) 
			{
				imgIcon = portIcon;
			}
			else if(obj instanceof ZoneSlot) 
			{
				imgIcon = slotIcon;
			}
			else if(obj instanceof WWN) 
			{
				ImageIcon icon2;
				WWN  device = (WWN)obj;
			
				// The WWN's initiator flag chooses between the host icon and the plain device
				// icon; WebtoolsZoneManager is one place that sets this flag.
				icon2 = (device.isInitiator())?hostIcon:deviceIcon;
			
				imgIcon = icon2;
			}
			else if(obj instanceof ALPA) 
			{
				imgIcon = deviceIcon;
			}
			else if(obj instanceof ZoneSwitch) 
			{
				// The icon follows each switch's own chassis test, not the map's SWITCH_ICON
				// entry.
				Switch switcgObj = ((ZoneSwitch)obj).getSwitch();
                if(switcgObj.isChassisBased()){
                    imgIcon = chassisSwitchIcon;
                }else{
                    imgIcon = pizzaBoxSwitchIcon;
                }
			} 
			else if(obj instanceof Alias) 
			{
				imgIcon = aliasIcon;
		
			}
			else if(obj instanceof SCSIString) 
			{
				imgIcon = scsiString;
			}
			else if(obj instanceof Configuration) 
			{
				//Don't show configuration.
				imgIcon = null;
			}
			else if( (obj instanceof Zone ) || (obj instanceof FabricAssistZone))
			{
				imgIcon = zoneIcon;
		
			}
			else if((obj instanceof QuickLoop) || (obj instanceof QLinfoQuickLoop)) 
			{
				imgIcon = loopIcon;

			}
			else if(obj instanceof FAHost) 
			{
				// An FAHost takes the icon its member would get. A member of any other type leaves
				// the icon unchanged.
				FAHost faHost = (FAHost)obj;
				if(faHost.getFAMember() instanceof ZonePort) 
				{
					imgIcon = portIcon;
				}
				else if(faHost.getFAMember() instanceof ALPA) 
				{
					imgIcon = deviceIcon;
		
				}
				else if(faHost.getFAMember() instanceof WWN) 
				{
					WWN host = (WWN) faHost.getFAMember();
					if(host.isInitiator())
						imgIcon = hostIcon;
					else
						imgIcon = deviceIcon;
				}
			}
		}
		
	}
	public boolean isPhantomTreeNode() {
		return phantomTreeNode;
	}
	
	/**
	 * Returns the change icon for a flag. Flags 0 to 2 give an icon, 3 gives null, and any other
	 * value throws ArrayIndexOutOfBoundsException.
	 */
	public static ImageIcon getIcon(int flag)
	{
		return iconArray[flag];
	}

	/**
	 * The icon stored under key, e.g. "BLUE_DOT"; null for an unknown key.
	 */
	public static ImageIcon getImageIcon(String key)
	{
		// The map is filled once by the static initializer, and keys whose load failed are absent.
		return (ImageIcon)imageMap.get(key);
	}

	public void setPhantomTreeNode(boolean phantomTreeNode) {
		this.phantomTreeNode = phantomTreeNode;
	}
}
