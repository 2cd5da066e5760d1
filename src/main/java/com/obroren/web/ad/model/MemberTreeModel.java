/*
 * Tree model for the admin-domain member view that finds nodes by member type and creates group
 * nodes on demand. getNode walks the tree breadth-first from the root and matches nodes whose user
 * object reports a member type, and optionally also a display name. The four group accessors call
 * getNode first and insert a new group under the root only when none is found. cleanup later drops
 * any group that has been left without children.
 */
package com.obroren.web.ad.model;

import com.obroren.common.ui.tree.BSortedTreeModel;

import java.util.Comparator;
import java.util.Enumeration;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

public class MemberTreeModel
    extends BSortedTreeModel {

  /**
   * Type codes that getNode compares with MemberTypeIntf.getMemberType; codes 1 to 4 are the ones
   * the group accessors below give their nodes.
   */
  public static final int ROOT_NODE = 0;
  public static final int SWITCH_PARENT_NODE = 1;
  public static final int PORT_PARENT_NODE = 2;
  public static final int DEVICE_PARENT_NODE = 3;
  public static final int ALIAS_PARENT_NODE = 4;
  public static final int SWITCH_NODE = 5;
  public static final int PORT_NODE = 6;
  public static final int DEVICE_NODE = 7;
  public static final int ALIAS_NODE = 8;

  public MemberTreeModel(TreeNode root) {
    super(root);
  }

  public MemberTreeModel(TreeNode root, Comparator c) {
    super(root, c);
  }

  public MemberTreeModel(TreeNode root, boolean asksAllowsChildren, Comparator c) {
    super(root, asksAllowsChildren, c);
  }

  public void cleanup() {
    DefaultMutableTreeNode node;

    // Each group is checked separately, so only the empty ones are removed; a group that was never
    // created comes back null and is skipped.
    node = getNode(SWITCH_PARENT_NODE);
    if (null != node && node.getChildCount() == 0) {
      removeNodeFromParent(node);
    }
    node = getNode(PORT_PARENT_NODE);
    if (null != node && node.getChildCount() == 0) {
      removeNodeFromParent(node);
    }
    node = getNode(DEVICE_PARENT_NODE);
    if (null != node && node.getChildCount() == 0) {
      removeNodeFromParent(node);
    }
    node = getNode(ALIAS_PARENT_NODE);
    if (null != node && node.getChildCount() == 0) {
      removeNodeFromParent(node);
    }
  }

  public DefaultMutableTreeNode getSwitchParentNode() {
    DefaultMutableTreeNode node;
    node = getNode(SWITCH_PARENT_NODE);
    if (null == node) {
      // A node is created only when getNode finds no switch group, so repeated calls return the
      // same node as long as getNode can match this user object by its type.
      TreeNodeUserObject uo = new TreeNodeUserObject("Switches", "Switches", SWITCH_PARENT_NODE);
      node = new DefaultMutableTreeNode(uo);
      insertNodeInto(node, (MutableTreeNode) getRoot());
    }
    return node;
  }

  public DefaultMutableTreeNode getPortParentNode() {
    DefaultMutableTreeNode node;
    node = getNode(PORT_PARENT_NODE);
    if (null == node) {
      TreeNodeUserObject uo = new TreeNodeUserObject("Ports", "Ports", PORT_PARENT_NODE);
      node = new DefaultMutableTreeNode(uo);
      insertNodeInto(node, (MutableTreeNode) getRoot());
    }
    return node;
  }

  public DefaultMutableTreeNode getDeviceParentNode() {
    DefaultMutableTreeNode node;
    node = getNode(DEVICE_PARENT_NODE);
    if (null == node) {
      TreeNodeUserObject uo = new TreeNodeUserObject("Devices", "Devices", DEVICE_PARENT_NODE);
      node = new DefaultMutableTreeNode(uo);
      insertNodeInto(node, (MutableTreeNode) getRoot());
    }
    return node;
  }

  public DefaultMutableTreeNode getAliasParentNode() {
    DefaultMutableTreeNode node = getNode(ALIAS_PARENT_NODE);
    if (null == node) {
      TreeNodeUserObject uo = new TreeNodeUserObject("Aliases", "Aliases", ALIAS_PARENT_NODE);
      node = new DefaultMutableTreeNode(uo);
      insertNodeInto(node, (MutableTreeNode) getRoot());
    }
    return node;
  }

  public DefaultMutableTreeNode getNode(int type) {
    return getNode(type, null);
  }

  /**
   * return null if not found
   */
  public DefaultMutableTreeNode getNode(int type, String id) {

    DefaultMutableTreeNode root = (DefaultMutableTreeNode) getRoot();
    DefaultMutableTreeNode node;

    // In breadth-first order the shallowest match wins, and the root itself is checked first.
    Enumeration enumeration = root.breadthFirstEnumeration();

    while (enumeration.hasMoreElements()) {
      node = (DefaultMutableTreeNode) enumeration.nextElement();
			if (node.getUserObject() instanceof MemberTypeIntf) {
        MemberTypeIntf uo = (MemberTypeIntf) node.getUserObject();
        if (type == uo.getMemberType()) {
          // A null id matches on type alone; otherwise the display name must also be equal, so
          // getNode(SWITCH_NODE, name) returns the switch node whose display name is that name.
          if (null == id) {
            return node;
          } else if (null != id && id.equals(uo.getDisplayName())) {
            return node;
          }
        }
      }
    }
    return null;
  }
}
