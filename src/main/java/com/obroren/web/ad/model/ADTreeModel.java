/*
 * Sorted tree model whose lookups walk the tree breadth-first from the root. They match nodes on
 * the member type, and optionally the display name, of their MemberTypeIntf user objects.
 */
package com.obroren.web.ad.model;

import com.obroren.common.ui.tree.BSortedTreeModel;

import java.util.Comparator;
import java.util.Enumeration;

import javax.swing.tree.TreeNode;

public class ADTreeModel extends BSortedTreeModel
{
	public ADTreeModel(TreeNode root, Comparator comparator)
	{
		super(root,comparator);
	}

	public ADTreeModel(TreeNode root, boolean asksAllowsChildren, Comparator comparator)
	{
		super(root,asksAllowsChildren,comparator);
	}
	
	public ADTreeNode getADParentNode()
	{
        return getNode(2);
	}
	
	public ADTreeNode getAliasParentNode()
	{
        return getNode(4);
	}

	public ADTreeNode getNode(int type)
	{
		return getNode(type,null);
	}
	
	/**
	 * Returns the first match in breadth-first order, so a node nearer the root wins, and a null
	 * id matches on type alone. Every visited node's user object is cast to MemberTypeIntf, so the
	 * tree must hold only such objects.
	 */
	public ADTreeNode getNode(int type, String id)
	{
		ADTreeNode node = null;
		
        ADTreeNode root = (ADTreeNode)getRoot();
        Enumeration enumeration = root.breadthFirstEnumeration();
        while(enumeration.hasMoreElements())
        {
            node = (ADTreeNode)enumeration.nextElement();
            MemberTypeIntf uo = (MemberTypeIntf)node.getUserObject();
            if(type == uo.getMemberType()) 
            {
            	if(id == null)
            		return node;
            	else
            	{
            		if((id != null) &&
            			(id.equals(uo.getDisplayName())))
            		{
            			return node; 
            		}
            	}
            }
        }
        return null;
	}
}
