package com.obroren.dm.ip.iscsi;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ModelChangeEvent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Realization of the discovery domain set interface
 * 
 */
public class DDSetImpl extends DomainObject implements DDSet, Comparable
{

    /**
     * Stored as given. It is not derived from associatedDDMap.
     */
    private int memberCount;
    private String name;

    /**
     * Configuration Status of the Discovery Domain Set, the commit/merged
     * status
     */
    private Collection configStatus;
    /**
     * true means enabled.
     */
    private boolean status;

    /**
     * Null until setAssociatedDDs is called. While it is null, addMemberToDDSet and
     * deleteMemberFromDDSet do nothing.
     */
    private HashMap associatedDDMap;

    /**
     * Constructs a Discovery Domain Set and brings it to life
     * 
     * @param name
     *            name of the DD to be constructed
     */
    public DDSetImpl(String name)
    {
        this.name = name;
    }

    /**
     * sets the members of the Discovery Domain Set
     * 
     * @param count
     *            The number of members in the Discovery Domain Set.
     */
    public void setMemberCount(int count)
    {
        this.memberCount = count;
    }

    /**
     * sets the name of the Discovery Domain Set
     * 
     * @param name
     *            name of the Discovery Domain Set
     */
    public void setName(String name)
    {
        this.name = name;
    }

    /**
     * sets the status of the Discovery Domain Set
     * 
     * @param status
     *            status of this Discovery Domain Set. true if enabled, false if
     *            disabled
     */
    public void setStatus(boolean status)
    {
        this.status = status;
    }

    /**
     * sets the configuration the status of the DD Set. Since this is the DD
     * Set, we assume it's not committed.
     * 
     * 
     */
    public void setConfigStatus(Collection configStatus)
    {
        this.configStatus = configStatus;
    }

    /**
     * Retrieve the configuration status of this Discovery Domain Set
     * 
     * @return a collection of Strings representing the configuration (commit/merge)
     *         status
     */
    public Collection getConfigStatus()
    {
        return configStatus;
    }

    /**
     * Retrieve the configuration status of this Discovery Domain Set in a
     * format that can be displayed by the web framework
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
     * Retrieve the number of members of this Discovery Domain Set
     * 
     * @return number of members in the DD Set
     */
    public int getMemberCount()
    {
        return this.memberCount;
    }

    /**
     * Retrieve the name of the Discovery Domain Set
     * 
     * @return name of the DD Set
     */
    public String getName()
    {
        return this.name;
    }

    /**
     * Retrieved status of this Discovery Domain Set
     * 
     * @return boolean status of this DD Set - true if enabled, false if
     *         disabled
     */
    public boolean isEnabled()
    {
        return status;
    }

    /**
     * Retrieves all the DD's currently associated with this set
     * 
     * @return a map of DD's currently associated with this set
     */
    public HashMap getAssociatedDDs()
    {
        return this.associatedDDMap;
    }

    /**
     * <br><b>Desc:</b> Converts the map to collection
     *
     * @param associatedDDs the HashMap of associated DDs
     * @return the Collection of associated DDs
     */
    public Collection getAssociatedDDCollection(HashMap associatedDDs)
    {
        // Works on the map that is passed in, not on this set's own map. A null map gives an empty
        // list.
        Collection members = new ArrayList();
        if (associatedDDs != null)
        {
            for (Iterator iterator = associatedDDs.values().iterator(); iterator
                    .hasNext();)
            {
                members.add(iterator.next());
            }
        }
        return members;
    }

    /**
     * Sets all the associated DDs with this set
     */
    public void setAssociatedDDs(Collection ddCollection)
    {
        HashMap ddMap = DomainObject
                .convertCollectionOfDomainObjectsToMap(ddCollection);
        // Unlike DDImpl.setAssociatedDDSets, the new map is handed to updateCachedMapFromNewMap
        // together with the current map and this set, and the result is what gets stored.
        this.associatedDDMap = DomainObject.updateCachedMapFromNewMap(
                this.associatedDDMap, ddMap, this);
    }

    /**
     * Sets all the associated DDs with this set
     */
    public void setAssociatedDDs(Collection ddCollection, boolean fireEvent)
    {
        // Any exception is printed and swallowed, so the caller sees no failure and the change
        // event is not fired.
        try
        {
            HashMap ddMap = DomainObject
                    .convertCollectionOfDomainObjectsToMap(ddCollection);
            this.associatedDDMap = DomainObject.updateCachedMapFromNewMap(
                    this.associatedDDMap, ddMap, this);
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

    /* (non-Javadoc)
     * @see com.obroren.dm.DomainObject#toChecksumString()
     */
    public String toChecksumString()
    {
        StringBuffer sb = new StringBuffer();
        // The checksum leaves out the associated DDs.
        sb.append("MemberCount:").append(memberCount).append(", Name:").append(
                name).append(", Status:").append(status);
        sb.append(", ConfigStatus:").append(configStatus);
        return sb.toString();
    }

    /* (non-Javadoc)
     * @see com.obroren.dm.DomainObject#updateFrom(com.obroren.dm.DomainObjectI)
     */
    public void updateFrom(DomainObjectI domainObject)
    {
        DDSet ddSet = (DDSet) domainObject;
        this.setMemberCount(ddSet.getMemberCount());
        this.setName(ddSet.getName());
        this.setStatus(ddSet.isEnabled());
        this.setConfigStatus(ddSet.getConfigStatus());
        // The associated DDs are reset only when the source has them. configStatus is copied even
        // when null, and a change event always follows.
        if (ddSet.getAssociatedDDs() != null)
        {
            this.setAssociatedDDs(this.getAssociatedDDCollection(ddSet
                    .getAssociatedDDs()));
        }
        ModelChangeEvent mce = new ModelChangeEvent(this,
                ModelChangeEvent.EVENT_TYPE_CHANGED);
        this.fireModelChange(mce);
    }

    /**
     * <br>
     * <b>Desc:</b> Return a string representation of the state of this object.
     * 
     * @return A string representation of this object.
     */
    public String toString()
    {
        return this.name;
    }

    /**
     * <br>
     * <b>Desc:</b> Checks if the passed ddName is associated with this ddSet.
     * 
     * @param ddName
     *            Name of the DD which has to be checked for.
     * @return true if a DD with that name is associated, false if not.
     */
    public boolean containsDD(String ddName)
    {
        if (associatedDDMap != null)
        {
            // The name match ignores case. Every value in the map must be a DDImpl, or the cast
            // fails.
            for (Iterator ddIterator = associatedDDMap.values().iterator(); ddIterator
                    .hasNext();)
            {
                DDImpl ddImpl = (DDImpl) ddIterator.next();
                if (ddName.equalsIgnoreCase(ddImpl.getName()))
                {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * <br>
     * <b>Desc:</b> Method implemented to compare only names of the DDSet. This
     * is intended to compare DDSetImpl(ddSetNameString) and DDSetImpl(Real
     * DDSet)
     * 
     * @param arg0
     * @return the result of comparing the names of the two DDSets
     */
    public int compareTo(Object arg0)
    {
        // Compares names only. The argument must be a DDSetImpl.
        int index = -1;
        DDSetImpl ddset = null;
        if (arg0 instanceof DDSetImpl)
        {
            ddset = (DDSetImpl) arg0;
        }
        index = this.getName().compareTo(ddset.getName());
        return index;
    }

    /** (non-Javadoc)
     * @see com.obroren.dm.DomainObject#clone()
     */
    public Object clone()
    {
        DDSet ddSetClone = null;
        try
        {
            ddSetClone = (DDSet) super.clone();
        }
        catch (CloneNotSupportedException e)
        {
            //Clean Code : Nothing to do
        }
        // If the associated DDs are not loaded yet, they are fetched through the factory and then
        // read back from this object.
        HashMap members = getAssociatedDDs();
        if (members == null)
        {
            DiscoveryDomainFactory.getInstance().getAllMembersForDDSet(this,
                    true);
            members = getAssociatedDDs();
        }
        // To provide a deep clone-start
        Collection ddMap = members.values();
        Collection ddCloneMap = new ArrayList();
        DD element = null;
        for (Iterator iter = ddMap.iterator(); iter.hasNext();)
        {
            try
            {
                // Each DD is cloned through DDImpl.clone, which may itself load that DD's members
                // through the factory.
                element = (DD) ((DDImpl) iter.next()).clone();
            }
            catch (Exception e)
            {
                // A member that cannot be cloned makes the whole clone fail
                throw new RuntimeException(e);
            }
            ddCloneMap.add(element);
        }
        // To provide a deep clone-end
        ddSetClone.setAssociatedDDs(ddCloneMap);
        return ddSetClone;
    }

    /* Adds the passed in dd to this DDSet's associated DD map.
     * @see com.obroren.dm.ip.iscsi.DDSet#addMemberToDDSet(com.obroren.dm.ip.iscsi.DD)
     */
    public void addMemberToDDSet(DD dd)
    {
        if (associatedDDMap != null)
        {
            // The entry is keyed by dd.getKey(), so a DD with the same key replaces the existing
            // entry.
            associatedDDMap.put(dd.getKey(), dd);
        }
    }

    /* Want to delete the passed in dd from the current DDSet.
     * @see com.obroren.dm.ip.iscsi.DDSet#deleteMemberFromDDSet(java.lang.Object)
     */
    public void deleteMemberFromDDSet(Object dd)
    {
        if (associatedDDMap != null)
        {
            // Removal is by map key, so the argument must equal the key the DD was stored under,
            // such as dd.getKey().
            associatedDDMap.remove(dd);
        }
    }
}
