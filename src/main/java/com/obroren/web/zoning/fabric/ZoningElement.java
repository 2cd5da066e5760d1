package com.obroren.web.zoning.fabric;

import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Base of every object of the zone database and of the fabric: configurations, zones, aliases,
 * switches, ports, WWNs. childrenList holds the members (or the physical children of a switch,
 * slot or port). The parents are the physical containers, the logical parents the zones,
 * aliases and configurations that hold the element.
 */
public abstract class ZoningElement implements Comparable
{
    /** Longest name a zoning object may have. */
    public static final int MAX_NAME_LENGTH = 64;

    protected String name;

    /** Identifier of the zone database the element belongs to. */
    protected String zoneDbId;

    protected Vector childrenList = new Vector();

    protected Vector parentList = new Vector();

    protected Vector logicalParentList = new Vector();

    private int state = 0;

    private boolean inFabric = false;

    public ZoningElement(String name, String zoneDbId)
    {
        this.name = name;
        this.zoneDbId = zoneDbId;
    }

    public String toString()
    {
        return name;
    }

    void setName(String name)
    {
        this.name = name;
    }

    /**
     * The text used for the element in the zone database strings sent to the switch.
     */
    public String toFormatedString()
    {
        return toString();
    }

    public Vector getChildrenList()
    {
        return childrenList;
    }

    public Object[] getMemberArray()
    {
        return childrenList.toArray();
    }

    public boolean isMember(Object member)
    {
        return childrenList.contains(member);
    }

    /**
     * Adds a member once, and records this element as the member's logical parent.
     */
    public void addMember(Object member)
    {
        if (!childrenList.contains(member))
            childrenList.add(member);
        if (member instanceof ZoningElement)
            ((ZoningElement)member).addLogicalParent(this);
    }

    public void removeMember(Object member)
    {
        childrenList.remove(member);
        if (member instanceof ZoningElement)
            ((ZoningElement)member).logicalParentList.remove(this);
    }

    public void removeAll()
    {
        Object[] members = getMemberArray();
        for (int i = 0; i < members.length; i++)
            removeMember(members[i]);
    }

    /**
     * Makes this element a child of parent.
     */
    public void addToParent(ZoningElement parent)
    {
        if (!parent.childrenList.contains(this))
            parent.childrenList.add(this);
        addParent(parent);
    }

    public void addParent(ZoningElement parent)
    {
        if (!parentList.contains(parent))
            parentList.add(parent);
    }

    public Object[] getParentArray()
    {
        return parentList.toArray();
    }

    public void addLogicalParent(ZoningElement parent)
    {
        if (!logicalParentList.contains(parent))
            logicalParentList.add(parent);
    }

    public Object[] getLogicalParentArray()
    {
        return logicalParentList.toArray();
    }

    /**
     * True when container holds this element directly or through its logical parents, e.g. a WWN
     * in an alias in a zone of the configuration.
     */
    public boolean isContainedBy(ZoningElement container)
    {
        for (int i = 0; i < logicalParentList.size(); i++)
        {
            ZoningElement parent = (ZoningElement)logicalParentList.get(i);
            if (parent == container || parent.isContainedBy(container))
                return true;
        }
        return false;
    }

    /**
     * A tree node of the element with one child node per member.
     */
    public DefaultMutableTreeNode toTreeNode()
    {
        DefaultMutableTreeNode node = new DefaultMutableTreeNode(this);
        for (int i = 0; i < childrenList.size(); i++)
        {
            Object member = childrenList.get(i);
            node.add(member instanceof ZoningElement ? ((ZoningElement)member).toTreeNode()
                     : new DefaultMutableTreeNode(member));
        }
        return node;
    }

    public int compareTo(Object o)
    {
        return toString().compareToIgnoreCase(String.valueOf(o));
    }

    public int getState()
    {
        return state;
    }

    public void setState(int state)
    {
        this.state = state;
    }

    /**
     * False for elements that the zone database names but the fabric does not hold.
     */
    public boolean isInFabric()
    {
        return inFabric;
    }

    void setInFabric(boolean inFabric)
    {
        this.inFabric = inFabric;
    }

    /**
     * 0 for a valid zoning name; a negative code otherwise (see getNameErrorMessage). A name
     * starts with a letter, holds letters, digits and underscores, and has at most
     * MAX_NAME_LENGTH characters.
     */
    public static int validateName(String name)
    {
        if (name == null || name.length() == 0)
            return -1;
        if (name.length() > MAX_NAME_LENGTH)
            return -2;
        if (!Character.isLetter(name.charAt(0)) || name.charAt(0) > 127)
            return -3;
        for (int i = 1; i < name.length(); i++)
        {
            char c = name.charAt(i);
            if (c > 127 || !(Character.isLetterOrDigit(c) || c == '_'))
                return -4;
        }
        return 0;
    }

    /**
     * The resource key of the message for a validateName code.
     */
    public static String getNameErrorMessage(int code)
    {
        switch (code)
        {
            case -1: return "EMPTY_NAME";
            case -2: return "MAX_LENGTH_EXCEEDED";
            case -3: return "NAME_MUST_START_WITH_ALPHABET";
            default: return "INVALID_NAME";
        }
    }
}
