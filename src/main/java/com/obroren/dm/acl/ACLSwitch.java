package com.obroren.dm.acl;

/**
 * A switch as an ACL policy member: its WWN (toString), name and domain.
 */
public class ACLSwitch extends ACLDevice {

    private int domain;

    public int getDomain() {
        return domain;
    }

    public void setDomain(int domain) {
        this.domain = domain;
    }

    /**
     * Name "sw1", domain 3 and wwn "W" give "sw1(3, W)"; without a name only the WWN.
     */
    public String todisplayString() {
        if (getName() == null || getName().length() == 0) {
            return getWwn();
        }
        return getName() + "(" + domain + ", " + getWwn() + ")";
    }
}
