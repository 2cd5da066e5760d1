package com.obroren.dm.acl;

import java.util.ArrayList;
import java.util.Vector;

/**
 * Switch Connection Control policy: the switches (by WWN) allowed in the fabric.
 */
public interface SCCPolicy extends ACLPolicy {

    public Vector getMembers();

    public void setMembers(Vector members);

    public void setMembers(Vector members, boolean isUserInitiated);

    /**
     * Sets the added and removed members against the members the policy had before.
     */
    public void computeModifiedMembers(Vector oldMembers);

    public ArrayList getRemovedMembers();

    public ArrayList getAddedMembers();

    public ArrayList getUpdatedMembers();
}
