/*
 * Collects the members of one admin domain in a sorted set and renders them as a Swing tree
 * grouped by kind. Zoning elements are first turned into ADMember objects by convertToADMember,
 * while ADMember objects go in as they are, and both paths skip anything isMember already finds.
 * The set is the only lasting state: getTreeNode builds a fresh tree from it on every call, so a
 * tree shows the set as it was at that moment.
 */
package com.obroren.web.ad.model;

import com.obroren.common.ui.util.NaturalOrderComparator;
import com.obroren.dm.ad.ADAlias;
import com.obroren.dm.ad.ADMember;
import com.obroren.dm.ad.AliasMember;
import com.obroren.dm.ad.DeviceMember;
import com.obroren.dm.ad.PortMember;
import com.obroren.dm.ad.SwitchMember;
import com.obroren.web.zoning.fabric.WWN;
import com.obroren.web.zoning.fabric.ZonePort;
import com.obroren.web.zoning.fabric.ZoneSwitch;
import com.obroren.web.zoning.fabric.ZoningElement;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.tree.DefaultMutableTreeNode;

public class MemberParentNode
    implements MemberTypeIntf {

  /**
   * Shared by every instance; a TreeSet relies on it both for iteration order and for deciding
   * which members count as equal on add and remove.
   */
  private static final NaturalOrderComparator COMPARATOR = new ADMemberComparator();

  private DefaultMutableTreeNode switchParent, portParent, deviceParent, aliasParent, root;


  private Set children = new TreeSet(COMPARATOR);

  public MemberParentNode(String displayName) {
  }

  /**
   * Sends each element through addMember, so the same conversion and duplicate rules apply; the
   * added-or-null result of each call is dropped.
   */
  public void addAll(Collection collection) {
    Iterator iterator = collection.iterator();
    while (iterator.hasNext()) {
      Object object = iterator.next();
      addMember(object);
    }
  }

  // Accepts either a ZoningElement, which is converted to an ADMember, or an ADMember.
  // The member is added only if it is not already present; returns the added member or null.
  public ADMember addMember(Object member) {
    if (member instanceof ZoningElement) {

      ZoningElement ze = (ZoningElement) member;

      ADMember adMember = convertToADMember(ze);

      if (null != adMember && ! isMember(adMember)) {

        // The member is marked populated and the source element set to state 4 only when it is
        // actually added, so a duplicate leaves both unchanged.
        adMember.setPopulated(true);
				children.add(adMember);

        ze.setState(4);

        return adMember;
      }
    } else if (member instanceof ADMember) {

      ADMember adMember = (ADMember) member;
      if (null != adMember && ! isMember(adMember)) {
        children.add(adMember);
        return adMember;
      }
    }

    return null;
  }

  public void removeMember(Object member) {
    children.remove(member);
  }

  public void removeAll() {
    children.clear();
  }

  public boolean isMember(Object member) {
    // Only children of exactly the same runtime class as the argument are collected, so a subclass
    // never matches an instance of its parent class; the final test uses equals rather than the
    // comparator.
    List list = new ArrayList();

    for (Iterator iter = children.iterator(); iter.hasNext();) {

      Object o = iter.next();
      if (member.getClass().equals(o.getClass())) {
        list.add(o);
      }
    }

    return list.contains(member);
  }

  public boolean containAll(Collection collection) {
    return children.containsAll(collection);
  }

  /**
   * Returns the backing set itself, so additions or removals made through it change this node's
   * members.
   */
  public Set getMembers() {
    return children;
  }

  /**
   * Sub-classed Members, currently simple 1-2-1 conversions.
   * This method cannot guarantee a non-null pointer.
   */
  public static ADMember convertToADMember(ZoningElement ze) {
    // The first matching instanceof wins, so an element that is a subtype of an earlier-tested
    // type takes that earlier branch.
    if (ze instanceof ZoneSwitch) {
      ZoneSwitch zs = (ZoneSwitch) ze;
      SwitchMember member = new SwitchMember(zs.getDomainId());
      member.setWwn(zs.getWwn());
      member.setName(zs.getSwitch().getSwitchName());
      member.setIpAddress(zs.getSwitch().getSwitchEtherIP());
      member.setDisplayText( zs.toString() );
      return member;

    } else if (ze instanceof ZonePort) {
      ZonePort zp = (ZonePort) ze;
      String domain = zp.getDomain();
      // The domain string must be a decimal number: "12" gives domain 12, while a non-numeric
      // value makes parseInt throw NumberFormatException out of this method.
      int domainId = Integer.parseInt(domain);
      int portIndex = zp.getPortIndexAsInt();
      PortMember member = new PortMember(domainId, portIndex);
      member.setPortName(zp.getPortName());
      member.setSlot(zp.getPortObj().getSlot().getSlotNumber());
      member.setPortType(zp.getPortObj().getPortType());
      member.setPort(zp.getPortObj().getPortNumber());
      member.setDisplayText( zp.toNamedString() );
      return member;

    } else if (ze instanceof WWN) {
      WWN wwn = (WWN) ze;
      DeviceMember member = new DeviceMember(wwn.getWWN());
      member.setInitiator( wwn.isInitiator() );
      member.setDisplayText( wwn.toNamedString() );
      return member;

    } else if (ze instanceof ADAliasZoneMember) {
      ADAliasZoneMember adAlias = (ADAliasZoneMember) ze;
      ADAlias alias = adAlias.getAlias();
      AliasMember member = new AliasMember(alias.getName());
      member.setAlias(alias);
      member.setDisplayText(alias.getName());
      return member;

    } else if (ze instanceof ManualMember) {
      ManualMember manualMember = (ManualMember) ze;
      // No new member is built here: the ADMember held by the manual entry is returned as it is.
      ADMember member = manualMember.getMember();
      return member;
    }
    return null;
  }

  public DefaultMutableTreeNode getTreeNode() {
    root = new DefaultMutableTreeNode(this);
    switchParent = new DefaultMutableTreeNode("Switches");
    portParent = new DefaultMutableTreeNode("Ports");
    deviceParent = new DefaultMutableTreeNode("Device WWNs");
    aliasParent = new DefaultMutableTreeNode("Aliases");

    Iterator iterator = children.iterator();
    while (iterator.hasNext()) {
      ADMember member = (ADMember) iterator.next();
      // Members of any ADMember class outside these four are left out of the tree.
      if (member instanceof SwitchMember) {
        switchParent.add(new DefaultMutableTreeNode(member));
      } else if (member instanceof PortMember) {
        portParent.add(new DefaultMutableTreeNode(member));
      } else if (member instanceof DeviceMember) {
        deviceParent.add(new DefaultMutableTreeNode(member));
      } else if (member instanceof AliasMember) {
        aliasParent.add(new DefaultMutableTreeNode(member));
      }
    }

    // Empty groups are not attached. Each label is rewritten after its children are in place so it
    // can carry the count: three switches give "Switches (3)". Groups always appear in the order
    // switches, ports, devices, aliases.
    if (switchParent.getChildCount() > 0) {
      root.add(switchParent);
      switchParent.setUserObject("Switches (" + switchParent.getChildCount() + ")");
    }
    if (portParent.getChildCount() > 0) {
      root.add(portParent);
      portParent.setUserObject("Ports (" + portParent.getChildCount() + ")");
    }
    if (deviceParent.getChildCount() > 0) {
      root.add(deviceParent);
      deviceParent.setUserObject("Device WWNs (" + deviceParent.getChildCount() + ")");
    }
    if (aliasParent.getChildCount() > 0) {
      root.add(aliasParent);
      aliasParent.setUserObject("Aliases (" + aliasParent.getChildCount() + ")");
    }
    return root;
  }

  public String getDisplayName() {
    return "Members";
  }

  public String getKey() {
    return "members";
  }

  /**
   * Zero equals MemberTreeModel.ROOT_NODE, so a type search in that model for ROOT_NODE matches a
   * node holding this object.
   */
  public int getMemberType() {
    return 0;
  }

  private static class ADMemberComparator
  extends NaturalOrderComparator {

    /**
     * Defines an ordering on Objects, based on the Comparable interface and their natural ordering.
     * However, this ordering is only attempted if the two Objects in question have the same class.
     * Otherwise, the superclass comparison is used.
     **/
    public int compare(Object o1, Object o2) {
      // Natural ordering is used only when both objects are Comparable and of the very same class.
      // Mixed classes, non-Comparable objects, or a compareTo that throws all fall back to the
      // NaturalOrderComparator ordering.
      if (o1 instanceof Comparable && o2 instanceof Comparable) {

        Comparable c1 = (Comparable) o1;
        Comparable c2 = (Comparable) o2;

        if (c1.getClass().equals(c2.getClass())) {
          try {
            return c1.compareTo(c2);
          } catch (Exception e) {
            return super.compare(o1, o2);
          }
        } else {
          return super.compare(o1, o2);
        }
      } else {
        return super.compare(o1, o2);
      }
    }
  }
}
