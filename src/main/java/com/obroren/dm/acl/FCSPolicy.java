package com.obroren.dm.acl;

import java.util.ArrayList;

/**
 * Fabric Configuration Server policy: the switches (FCSSwitch, in policy order) that may manage
 * the fabric, the first being the primary FCS.
 */
public interface FCSPolicy extends ACLPolicy {

    public ArrayList getMembers();

    public void setMembers(ArrayList members);

    public void setMembers(ArrayList members, boolean isUserInitiated);

    /**
     * Sets the added and removed members against the members the policy had before.
     */
    public void computeModifiedMembers(ArrayList oldMembers);

    public ArrayList getRemovedMembers();

    public ArrayList getAddedMembers();

    public String getPrimaryFCS();

    public void setPrimaryFCS(String primaryFCS);
}
