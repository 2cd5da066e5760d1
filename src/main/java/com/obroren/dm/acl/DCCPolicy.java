package com.obroren.dm.acl;

import java.util.Vector;

/**
 * Device Connection Control policy: the devices (ACLDevice) allowed on the switch ports
 * (Switch with its areas) it names.
 */
public interface DCCPolicy extends ACLPolicy {

    public Vector getMembers();

    public void setMembers(Vector members);

    public void setDeviceMembers(Vector members);

    public void setSwitchMembers(Vector members);

    public Vector getDevices();

    public Vector getSwitches();

    /**
     * Sets the added, removed and updated devices and switches against the lists the policy had
     * before.
     */
    public void computeModifiedMembers(Vector oldDevices, Vector oldSwitches);

    public Vector getAddedDevices();

    public Vector getRemovedDevices();

    public Vector getAddedSwitches();

    public Vector getRemovedSwitches();

    public Vector getUpdatedSwitches();
}
