/*
 * Declares what a discovery domain exposes: its name, member IQNs as a Vector with a count, a
 * configuration status collection and the domain sets that include it, plus member editing, an IQN
 * membership test and a clone.
 */
package com.obroren.dm.ip.iscsi;

import com.obroren.dm.DomainObjectI;
import java.util.Collection;
import java.util.Vector;

/**
 * An iSCSI discovery domain (Obroren_DiscoveryDomain): a named group of IQNs.
 */
public interface DD extends DomainObjectI
{
    void setName(String name);
    void setMemberCount(int count);
    void setConfigStatus(Collection configStatus);
    Vector getMembers();
    Collection getConfigStatus();
    String getFormattedConfigStatus();
    Collection getAssociatedDDSets();
    int getMemberCount();
    String getName();
    boolean isCommitted();
    void setAssociatedDDSets(Collection ddSet);
    void setDDMembers(Vector ddMembers);
    void addMemberToDD(Object ddMember);
    void deleteMemberToDD(Object ddMember);
    void setDDMembers(Vector ddMembers, boolean fireEvent);
    boolean isMember(String iqn);
    Object clone();
}
