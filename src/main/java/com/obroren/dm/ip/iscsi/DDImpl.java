package com.obroren.dm.ip.iscsi;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ModelChangeEvent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

/**
 * Realization of the discovery domain interface.
 * 
 */
public class DDImpl extends DomainObject implements DD, Comparable
{

    /**
     * The name is also the key, the toString value and the only field compareTo uses.
     */
    private String name;
    /**
     * Stored as given. It is not derived from members.
     */
    private int memberCount;

    /**
     * Configuration Status of the Discovery Domain, the commit/merged status
     */
    private Collection configStatus;

    /**
     * Members of the Discovery Domain, the IQNs
     */
    private Vector members;

    /**
     * Null until setAssociatedDDSets is called. Holds the map built by
     * DomainObject.convertCollectionOfDomainObjectsToMap.
     */
    private HashMap ddSets;

    /**
     * Constructs a Discovery Domain and brings it to life
     * 
     * @param name
     *            name of the DD to be constructed
     */
    public DDImpl(String name)
    {
        this.name = name;
    }

    /**
     * sets the name of the Discovery Domain
     * 
     * @param name
     *            name of the Discovery Domain
     */
    public void setName(String name)
    {
        this.name = name;
    }

    /**
     * sets the members of the Discovery Domain
     * 
     * @param count
     *            The number of members in the Discovery Domain.
     */
    public void setMemberCount(int count)
    {
        this.memberCount = count;
    }

    /**
     * sets the configuration the status of the DD. Since this is the DD, we
     * assume it's not committed.
     * 
     * 
     * @param configStatus
     *            The current configuration status of the DD - if this is
     *            committed or not.
     */
    public void setConfigStatus(Collection configStatus)
    {
        this.configStatus = configStatus;
    }

    /**
     * Retrieve all the members of the discovery domain (the IQNs)
     * 
     * @return a vector of objects in the discovery domain (like IqnImpl)
     */
    public Vector getMembers()
    {
        return this.members;
    }

    /**
     * Retrieve the configuration status of this Discovery Domain
     * 
     * @return a collection of Strings representing the configuration (commit/merge)
     *         status
     */
    public Collection getConfigStatus()
    {
        return this.configStatus;
    }

    /**
     * Retrieve the configuration status of this Discovery Domain in a finormat
     * that can be displayed by the web framework
     * 
     * @return String of configuration commit status
     */
    public String getFormattedConfigStatus()
    {
        String retVal = "";
        if (this.configStatus == null) return retVal;

        // m lets the first item go in without the ", " prefix. For example, ["Committed",
        // "Merged"] gives "Committed, Merged", and an empty collection gives "".
        int m = 0;
        for (Iterator it = this.configStatus.iterator(); it.hasNext();)
        {
            if (m != 0)
            {
                retVal += ", " + it.next().toString();
            }
            else
            {
                retVal = it.next().toString();
            }
            m++;
        }
        return retVal;
    }

    /**
     * Retrieve all the associated DDSets of this DD.
     * 
     * @return a collection of DDSet objects containing metadata of the DDSet
     */
    public Collection getAssociatedDDSets()
    {
        // Returns a new list each time, so changes to it do not reach ddSets. The list is empty
        // when no sets are held.
        Collection associatedDDSets = new ArrayList();
        if (this.ddSets != null)
        {
            for (Iterator iterator = this.ddSets.values().iterator(); iterator
                    .hasNext();)
            {
                associatedDDSets.add(iterator.next());
            }
        }
        return associatedDDSets;
    }

    /**
     * Retrieve the number of members of this Discovery Domain
     * 
     * @return number of members in the DD
     */
    public int getMemberCount()
    {
        return this.memberCount;
    }

    /**
     * Retrieve the name of the Discovery Domain
     * 
     * @return name of the DD
     */
    public String getName()
    {
        return this.name;
    }

    /**
     * As we have only Discovery domains, they are never committed on load. Thus
     * we return false.
     * 
     * @return false
     */
    public boolean isCommitted()
    {
        return false;
    }

    /**
     * sets the DDSets according to the collection passed in
     * 
     * @param ddSet
     *            the collections of DDSets to be associated with this DD
     */
    public void setAssociatedDDSets(Collection ddSet)
    {
        this.ddSets = DomainObject.convertCollectionOfDomainObjectsToMap(ddSet);
    }

    /* (non-Javadoc)
     * @see com.obroren.dm.ip.iscsi.DD#setDDMembers(java.util.Vector)
     */
    public void setDDMembers(Vector ddMembers)
    {
        try
        {
            // The vector is stored by reference, so later changes by the caller show up here.
            this.members = ddMembers;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Method to add an entry into members.. 
     */
    public void addMemberToDD(Object ddMember)
    {
        if (members == null)
        {
            members = new Vector();
        }
        // No duplicate check is made, so the same member can be added twice.
        members.add(ddMember);
    }

    /**
     * Method to delete the passed in dd member from members
     */
    public void deleteMemberToDD(Object ddMember)
    {
        if (members == null)
        {
            members = new Vector();
        }
        for (int i = 0; i < members.size(); i++)
        {
            // Members are matched by toString, so an Iqn and a String with the same text count as
            // equal here.
            if (ddMember.toString().equals(members.get(i).toString()))
            {
                members.remove(i--);
            }
        }
    }

    /* (non-Javadoc)
     * @see com.obroren.dm.ip.iscsi.DD#setDDMembers(java.util.Vector, boolean)
     */
    public void setDDMembers(Vector ddMembers, boolean fireEvent)
    {
        try
        {
            this.members = ddMembers;
            // The change event is fired only when the caller asks for it.
            if (fireEvent)
            {
                ModelChangeEvent mce = new ModelChangeEvent(this,
                        ModelChangeEvent.EVENT_TYPE_CHANGED);
                fireModelChange(mce);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /* (non-Javadoc)
     * @see com.obroren.dm.DomainObject#getKey()
     */
    public Object getKey()
    {
        return this.name;
    }

    /**
     * <br>
     * <b>Desc:</b> Checks if the passed iqn is a member of the current dd or
     * not.
     * 
     * @param iqn
     * @return True if iqn is a member, False if not.
     */
    public boolean isMember(String iqn)
    {
        // Uses equals, unlike deleteMemberToDD, which compares toString. members must be set
        // before this is called.
        if (members.contains(iqn))
        {
            return true;
        }
        return false;
    }

    /* (non-Javadoc)
     * @see com.obroren.dm.DomainObject#toChecksumString()
     */
    public String toChecksumString()
    {
        // The checksum leaves out the members vector.
        StringBuffer sb = new StringBuffer();
        sb.append("MemberCount: ").append(memberCount).append(" Name: ").append(
                name);
        sb.append(" Associated DDSets: ");
        if (ddSets != null)
        {
            for (Iterator itr1 = ddSets.values().iterator(); itr1.hasNext();)
            {
                sb.append(itr1.next());
            }
        }
        sb.append(" ConfigStatus: ").append(configStatus);

        return sb.toString();
    }

    /* (non-Javadoc)
     * @see com.obroren.dm.DomainObject#updateFrom(com.obroren.dm.DomainObjectI)
     */
    public void updateFrom(DomainObjectI domainObject)
    {
        DD dd = (DD) domainObject;
        this.setName(dd.getName());
        this.setMemberCount(dd.getMemberCount());
        // Members and DD sets are replaced only when the source has them, so nulls in the source
        // keep the current values. configStatus is copied even when null, and a change event
        // always follows.
        if (dd.getMembers() != null)
        {
            this.setDDMembers(dd.getMembers());
        }
        if (dd.getAssociatedDDSets() != null)
        {
            this.setAssociatedDDSets(dd.getAssociatedDDSets());
        }
        this.setConfigStatus(dd.getConfigStatus());

        ModelChangeEvent mce = new ModelChangeEvent(this,
                ModelChangeEvent.EVENT_TYPE_CHANGED);
        this.fireModelChange(mce);
    }

    public static HashMap convertCollectionOfObjectsToMap(Collection objects)
    {
        HashMap objectMap = new HashMap();
        if (objects != null)
        {
            for (Iterator it = objects.iterator(); it.hasNext();)
            {
                Object obj = it.next();
                // Non-domain objects are wrapped in an Iqn. In both cases the key is the original
                // object.
                if (obj instanceof DomainObjectI)
                {
                    objectMap.put(obj, (DomainObjectI) obj);
                }
                else
                {
                    Iqn iqn = new Iqn(obj);
                    objectMap.put(obj, iqn);
                }
            }
        }
        return objectMap;
    }

    public String toString()
    {
        return this.name;
    }

    /**
     * <br>
     * <b>Desc:</b> Method implemented to compare only names of the DD. This is
     * intended to compare DDImpl(ddNameString) and DDImpl(Real DD)
     * 
     * @param arg0
     * @return the result of comparing the names of the two DDs
     */
    public int compareTo(Object arg0)
    {
        // Compares names only. The argument must be a DDImpl.
        int index = -1;
        DDImpl dd = null;
        if (arg0 instanceof DDImpl)
        {
            dd = (DDImpl) arg0;
        }
        index = this.getName().compareTo(dd.getName());
        return index;
    }

    /** (non-Javadoc)
     * @see com.obroren.dm.DomainObject#clone()
     */
    public Object clone()
    {
        DD ddClone = null;
        try
        {
            ddClone = (DD) super.clone();
        }
        catch (CloneNotSupportedException e)
        {
            //Clean Code : Nothing to do
        }
        // If the members are not loaded yet, they are fetched through the factory and then read
        // back from this object.
        Vector members = getMembers();
        if (members == null)
        {
            DiscoveryDomainFactory.getInstance().getAllMembersForDD(this, true);
            members = getMembers();
        }
        // The vector is cloned but its elements are shared.
        ddClone.setDDMembers((Vector) members.clone());
        Collection ddMap = getAssociatedDDSets();
        Collection ddCloneMap = new ArrayList();
        DDSet element = null;
        // The DD sets go into a new list, but the set objects themselves are shared with the
        // original.
        for (Iterator iter = ddMap.iterator(); iter.hasNext();)
        {
            try
            {
                element = (DDSetImpl) iter.next();
            }
            catch (Exception e)
            {
                //Clean Code : Nothing to do
            }
            ddCloneMap.add(element);
        }
        ddClone.setAssociatedDDSets(ddCloneMap);
        return ddClone;
    }

}
