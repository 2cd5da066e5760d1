/*
 * Declares what a discovery domain set exposes: name, member count, enabled status and
 * configuration status, plus its domains, which are read back as a HashMap but set from a
 * Collection, along with member editing, a test by domain name and a clone.
 */
package com.obroren.dm.ip.iscsi;

import com.obroren.dm.DomainObjectI;
import java.util.Collection;
import java.util.HashMap;

/**
 * An iSCSI discovery domain set (Obroren_DiscoveryDomainSet): a named group of discovery domains, enabled or not.
 */
public interface DDSet extends DomainObjectI
{
    void setMemberCount(int count);
    void setName(String name);
    void setStatus(boolean status);
    void setConfigStatus(Collection configStatus);
    Collection getConfigStatus();
    String getFormattedConfigStatus();
    int getMemberCount();
    String getName();
    boolean isEnabled();
    HashMap getAssociatedDDs();
    Collection getAssociatedDDCollection(HashMap associatedDDs);
    void setAssociatedDDs(Collection ddCollection);
    void setAssociatedDDs(Collection ddCollection, boolean fireEvent);
    boolean containsDD(String ddName);
    Object clone();
    void addMemberToDDSet(DD dd);
    void deleteMemberFromDDSet(Object dd);
}
