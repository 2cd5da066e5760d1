/*
 * Sorted tree model over fabric objects, with lookups that find nodes by the identity of their
 * user objects: ports by domain and port index, switches by domain id or WWN string, WWN entries
 * by their string, and ADAliasZoneMember entries by alias name. Each lookup walks the tree
 * breadth-first from the root and returns the first match, so a match nearer the root wins. Each
 * comes in a pair, one returning the DefaultMutableTreeNode and one its user object.
 * makeNodesAvailable instead visits every node and sets one fixed state on each ZoningElement.
 */
package com.obroren.web.ad.model;

import com.obroren.common.ui.tree.BSortedTreeModel;
import com.obroren.web.zoning.fabric.WWN;
import com.obroren.web.zoning.fabric.ZonePort;
import com.obroren.web.zoning.fabric.ZoneSwitch;
import com.obroren.web.zoning.fabric.ZoningElement;

import java.util.Enumeration;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

public class FabricTreeModel extends BSortedTreeModel
{
	public FabricTreeModel(TreeNode root)
	{
		super(root);
	}
	
	/**
	 * Returns null at once when either key is -1, the value the device rows use for an unconnected
	 * domain or port. Otherwise the port's domain string is parsed to an int for comparison, e.g.
	 * domain 5 and area 12 match a ZonePort whose getDomain is "5" and whose port index is 12. A
	 * non-numeric domain string makes parseInt throw NumberFormatException out of this method.
	 */
	public DefaultMutableTreeNode getPortTreeNode(int domain, int area)
	{
        if(domain == -1 || area == -1)
            return null;

        // The root is cast to DefaultMutableTreeNode, so this model must be built with such a
        // root.
        DefaultMutableTreeNode root = (DefaultMutableTreeNode)getRoot();
        Enumeration enumeration = root.breadthFirstEnumeration();
        DefaultMutableTreeNode node = null;
        while(enumeration.hasMoreElements())
        {
            Object object = enumeration.nextElement();
            // The instanceof test skips nodes of other TreeNode types instead of failing the cast.
            if(object instanceof DefaultMutableTreeNode)
            {
				node = (DefaultMutableTreeNode)object;
				Object uo = node.getUserObject();
				if(uo instanceof ZonePort)
				{
					ZonePort zp = (ZonePort)uo;
					String d = zp.getDomain();
					int did = Integer.parseInt(d);
					int aid = zp.getPortIndexAsInt();
					// Both values must match; a port with the same index on another domain is
					// passed over.
					if(did == domain && aid == area)
					{
					    return node;   
					}
				}
            }
        }
        return null;
    }
	
	/**
	 * Same search as getPortTreeNode, but returns the ZonePort user object instead of its tree
	 * node; the same -1 and parsing rules apply.
	 */
	public ZonePort getPortNode(int domain, int area)
	{
        if(domain == -1 || area == -1)
            return null;

        DefaultMutableTreeNode root = (DefaultMutableTreeNode)getRoot();
        Enumeration enumeration = root.breadthFirstEnumeration();
        DefaultMutableTreeNode node = null;
        while(enumeration.hasMoreElements())
        {
            Object object = enumeration.nextElement();
            if(object instanceof DefaultMutableTreeNode)
            {
				node = (DefaultMutableTreeNode)object;
				Object uo = node.getUserObject();
				if(uo instanceof ZonePort)
				{
					ZonePort zp = (ZonePort)uo;
					String d = zp.getDomain();
					int did = Integer.parseInt(d);
					int aid = zp.getPortIndexAsInt();
					if(did == domain && aid == area)
					{
					    return zp;   
					}
				}
            }
        }
        return null;
    }
	/**
	 * Matches the first ZoneSwitch whose getDomainId equals domain; a domain of -1 returns null
	 * without searching.
	 */
	public DefaultMutableTreeNode getSwitchTreeNode(int domain)
	{
		if(domain == -1)
		    return null;
	
	    DefaultMutableTreeNode root = (DefaultMutableTreeNode)getRoot();
	    Enumeration enumeration = root.breadthFirstEnumeration();
	    DefaultMutableTreeNode node = null;
	    while(enumeration.hasMoreElements())
	    {
	        Object object = enumeration.nextElement();
	        if(object instanceof DefaultMutableTreeNode)
	        {
				node = (DefaultMutableTreeNode)object;
				Object uo = node.getUserObject();
				if(uo instanceof ZoneSwitch)
				{
				    ZoneSwitch zs = (ZoneSwitch)uo;
				    int d = zs.getDomainId();
				    if(d == domain)
				    {
				        return node;   
				    }
				}
	        }
	    }
	    return null;
	}
	
	/**
	 * Same search as getSwitchTreeNode(int), but returns the ZoneSwitch itself.
	 */
	public ZoneSwitch getSwitchNode(int domain)
	{
		if(domain == -1)
		    return null;
	
	    DefaultMutableTreeNode root = (DefaultMutableTreeNode)getRoot();
	    Enumeration enumeration = root.breadthFirstEnumeration();
	    DefaultMutableTreeNode node = null;
	    while(enumeration.hasMoreElements())
	    {
	        Object object = enumeration.nextElement();
	        if(object instanceof DefaultMutableTreeNode)
	        {
				node = (DefaultMutableTreeNode)object;
				Object uo = node.getUserObject();
				if(uo instanceof ZoneSwitch)
				{
				    ZoneSwitch zs = (ZoneSwitch)uo;
				    int d = zs.getDomainId();
				    if(d == domain)
				    {
				        return zs;   
				    }
				}
	        }
	    }
	    return null;
	}
    
    /**
     * Matches a ZoneSwitch by exact, case-sensitive String.equals on its WWN, so the caller's
     * string must use the same text form as getWwn. A switch with a null WWN never matches.
     */
    public DefaultMutableTreeNode getSwitchTreeNode(String wwn)
	{
		if(wwn == null)
		    return null;
	
	    DefaultMutableTreeNode root = (DefaultMutableTreeNode)getRoot();
	    Enumeration enumeration = root.breadthFirstEnumeration();
	    DefaultMutableTreeNode node = null;
	    while(enumeration.hasMoreElements())
	    {
	        Object object = enumeration.nextElement();
	        if(object instanceof DefaultMutableTreeNode)
	        {
				node = (DefaultMutableTreeNode)object;
				Object uo = node.getUserObject();
				if(uo instanceof ZoneSwitch)
				{
				    ZoneSwitch zs = (ZoneSwitch)uo;
				    String switchWWN = zs.getWwn();
				    if(wwn.equals(switchWWN))
				    {
				        return node;   
				    }
				}
	        }
	    }
	    return null;
	}
	
	/**
	 * Returns the ZoneSwitch found by the same search as getSwitchTreeNode(String).
	 */
	public ZoneSwitch getSwitchNode(String wwn)
	{
		if(wwn == null)
		    return null;
	
	    DefaultMutableTreeNode root = (DefaultMutableTreeNode)getRoot();
	    Enumeration enumeration = root.breadthFirstEnumeration();
	    DefaultMutableTreeNode node = null;
	    while(enumeration.hasMoreElements())
	    {
	        Object object = enumeration.nextElement();
	        if(object instanceof DefaultMutableTreeNode)
	        {
				node = (DefaultMutableTreeNode)object;
				Object uo = node.getUserObject();
				if(uo instanceof ZoneSwitch)
				{
				    ZoneSwitch zs = (ZoneSwitch)uo;
				    String switchWWN = zs.getWwn();
				    if(wwn.equals(switchWWN))
				    {
				        return zs;   
				    }
				}
	        }
	    }
	    return null;
	}
	
	/**
	 * Matches WWN user objects, not switches, comparing getWWN with String.equals; a null argument
	 * returns null without searching.
	 */
	public DefaultMutableTreeNode getWWNTreeNode(String wwn)
	{
		if(wwn == null)
		    return null;
	
	    DefaultMutableTreeNode root = (DefaultMutableTreeNode)getRoot();
	    Enumeration enumeration = root.breadthFirstEnumeration();
	    DefaultMutableTreeNode node = null;
	    while(enumeration.hasMoreElements())
	    {
	        Object object = enumeration.nextElement();
	        if(object instanceof DefaultMutableTreeNode)
	        {
				node = (DefaultMutableTreeNode)object;
				Object uo = node.getUserObject();
				if(uo instanceof WWN)
				{
				    WWN zs = (WWN)uo;
				    String switchWWN = zs.getWWN();
				    if(wwn.equals(switchWWN))
				    {
				        return node;   
				    }
				}
	        }
	    }
	    return null;
	}
	
	/**
	 * Returns the WWN user object found by the same search as getWWNTreeNode.
	 */
	public WWN getWWNNode(String wwn)
	{
		if(wwn == null)
		    return null;
	
	    DefaultMutableTreeNode root = (DefaultMutableTreeNode)getRoot();
	    Enumeration enumeration = root.breadthFirstEnumeration();
	    DefaultMutableTreeNode node = null;
	    while(enumeration.hasMoreElements())
	    {
	        Object object = enumeration.nextElement();
	        if(object instanceof DefaultMutableTreeNode)
	        {
				node = (DefaultMutableTreeNode)object;
				Object uo = node.getUserObject();
				if(uo instanceof WWN)
				{
				    WWN zs = (WWN)uo;
				    String switchWWN = zs.getWWN();
				    if(wwn.equals(switchWWN))
				    {
				        return zs;   
				    }
				}
	        }
	    }
	    return null;
	}
    
    /**
     * Compares against the wrapped ADAlias's current name, not the name the ZoneMember was built
     * with, so after setAlias the lookup follows the new alias. Entries whose alias is null are
     * skipped instead of failing.
     */
    public DefaultMutableTreeNode getAliasTreeNode(String name)
    {
        if(name == null)
        {
            return null;
        }
        DefaultMutableTreeNode root = (DefaultMutableTreeNode)getRoot();
        Enumeration enumeration = root.breadthFirstEnumeration();
        DefaultMutableTreeNode node = null;
        while(enumeration.hasMoreElements())
        {
            Object object = enumeration.nextElement();
            if(object instanceof DefaultMutableTreeNode)
            {
                node = (DefaultMutableTreeNode)object;
                Object uo = node.getUserObject();
                if(uo instanceof ADAliasZoneMember)
                {
                    ADAliasZoneMember alias = (ADAliasZoneMember)uo;
                    if(alias.getAlias() != null && name.equals(alias.getAlias().getName()))
                    {
                        return node;   
                    }
                }
            }
        }
        return null;
    }
    
    /**
     * Returns the ADAliasZoneMember matched by the same rules as getAliasTreeNode.
     */
    public ADAliasZoneMember getAliasNode(String name)
    {
        if(name == null)
        {
            return null;
        }
        DefaultMutableTreeNode root = (DefaultMutableTreeNode)getRoot();
        Enumeration enumeration = root.breadthFirstEnumeration();
        DefaultMutableTreeNode node = null;
        while(enumeration.hasMoreElements())
        {
            Object object = enumeration.nextElement();
            if(object instanceof DefaultMutableTreeNode)
            {
                node = (DefaultMutableTreeNode)object;
                Object uo = node.getUserObject();
                if(uo instanceof ADAliasZoneMember)
                {
                    ADAliasZoneMember alias = (ADAliasZoneMember)uo;
                    if(alias.getAlias() != null && name.equals(alias.getAlias().getName()))
                    {
                        return alias;   
                    }
                }
            }
        }
        return null;
    }
    
    /**
     * Visits every node, not just a first match, and changes only ZoningElement user objects. No
     * tree-model event is fired by this call.
     */
    public void makeNodesAvailable()
    {
        DefaultMutableTreeNode root = (DefaultMutableTreeNode)getRoot();
        Enumeration enumeration = root.breadthFirstEnumeration();
        DefaultMutableTreeNode node = null;
        while(enumeration.hasMoreElements())
        {
            Object object = enumeration.nextElement();
            if(object instanceof DefaultMutableTreeNode)
            {
                node = (DefaultMutableTreeNode)object;
                Object uo = node.getUserObject();
                if(uo instanceof ZoningElement)
                {
                    ZoningElement ze = (ZoningElement)uo;
                    // 3 marks the element as available
                    ze.setState(3);   
                }
            }
        }
    }

}
