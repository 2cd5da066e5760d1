package com.obroren.web.ad.model;

import com.obroren.dm.ad.AD;
import com.obroren.dm.ad.ADAlias;
import com.obroren.web.ad.controller.BasicController;
import com.obroren.web.ad.view.ADSummaryView;
import com.obroren.web.ad.view.AliasSummaryView;
import com.obroren.wtcommon.debug.Debug;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * The user object supplies this node's label and name. The controller supplies the popup menu and
 * handles its actions.
 */
public class ADTreeNode extends DefaultMutableTreeNode
{
	static public boolean debugEnabled = false;
	private BasicController controller = null;

	/**
     * Creates a tree node with no parent, no children, but which allows
     * children, and initalizes it with the NULL object.
     */
    public ADTreeNode() {
        this(null);
    }

    /**
     * Creates a tree node with no parent, no children, initialized with
     * the given user object, and that allows children.
     *		
     * @param userObject an Object provided by the user that constitutes
     *			the node's data
     */
    public ADTreeNode(Object userObject) {
        this(userObject, true);
    }

    /**
     * Creates a tree node with no parent, no children, initialized with
     * the given user object, and which allows children only if
     * specified.
     *
     * @param userObject an Object provided by the user that constitutes
     *			the node's data
     * @param allowsChildren if true, the node is allowed to have
     *			child nodes -- otherwise, it is always a leaf node
     */
    public ADTreeNode(Object userObject, boolean allowsChildren) {
        parent = null;
        this.allowsChildren = allowsChildren;
        this.userObject = userObject;
    }

	/**
	 * Any other user object, including null, is named "Unknown".
	 */
	public String getName()
	{
		if(getUserObject() instanceof MemberTypeIntf)
		{
			MemberTypeIntf node = (MemberTypeIntf)getUserObject();
			return node.getDisplayName();
		} 
		return "Unknown";
	}

	/**
	 * The label shown is the user object's key, not its display name. Other user objects give an
	 * empty label.
	 */
	public String toString()
	{
		StringBuffer buffer = new StringBuffer();
		if(getUserObject() instanceof MemberTypeIntf)
		{
			MemberTypeIntf node = (MemberTypeIntf)getUserObject();
			buffer.append(node.getKey());
		} 
		return buffer.toString();
	}
	
	public void setController(BasicController controller)
	{
		this.controller = controller;
	}
	
	public BasicController getController()
	{
		return controller;
	}
	
	/**
	 * AD and alias nodes share the action bar's popup. TreeNodeUserObject nodes get a freshly
	 * built menu, but only when the controller is not read-only. Any other node returns null.
	 * setController must be called before this for those node kinds.
	 */
	public JPopupMenu getPopup() 
	{
		JPopupMenu popup = null;
		Object uo = getUserObject();
			
		if(uo instanceof AD || uo instanceof ADAlias) 
		{
			popup = getController().getActionBar().getPopup();
		}
		else if(uo instanceof TreeNodeUserObject)
		{
			if(!getController().isReadOnly())
			{
				TreeNodeUserObject object = (TreeNodeUserObject)uo;
				popup = createPopup(object);
			}
			// The debug item is added even in read-only mode, in which case it creates a menu of
			// its own.
			if(debugEnabled)
			{
				JMenuItem mi = null;
				// The label flips with the current state of the "DA" debug module. The controller
				// receives the "DEBUG_MODE" command.
				mi = new JMenuItem((Debug.isModuleEnabled("DA") ? "Disable" : "Enable") + " Debug Mode");
				mi.addActionListener(controller);
	        	mi.setActionCommand("DEBUG_MODE");
	        	if(popup == null)
					popup = new JPopupMenu();
	        	popup.add(mi);
			}
		} 
		return popup;
	}

	private JPopupMenu createPopup(TreeNodeUserObject object)
	{
		JPopupMenu popup = new JPopupMenu();
		// Only types 2 and 4 add an item. Any other type gets an empty menu, not null.
		if(object != null && object instanceof MemberTypeIntf)
		{
			MemberTypeIntf uo = ((MemberTypeIntf)object);
			JMenuItem mi = null;
			switch(uo.getMemberType())
			{
				case 2:
    			{
					mi = new JMenuItem(ADSummaryView.STR_NEW_AD_TEXT);
        	        mi.addActionListener(controller);
                	mi.setActionCommand(ADSummaryView.STR_NEW_AD_TEXT);
                	popup.add(mi);
                	break;
                }
				case 4:
				{
					mi = new JMenuItem(AliasSummaryView.STR_NEW_ALIAS_TEXT);
        	        mi.addActionListener(controller);
                	mi.setActionCommand(AliasSummaryView.STR_NEW_ALIAS_TEXT);
                	popup.add(mi);
                	break;
                }
			}
		}
		return popup;
	}

}
