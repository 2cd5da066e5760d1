/*
 * A switch member that can be keyed by domain ID, WWN, name or IP address, with a string
 * constructor that decides which of these a text value holds. Comparison uses domain IDs when both
 * sides have a positive one, then WWNs, then whichever side has a usable key, and equals is
 * defined by that comparison.
 */
package com.obroren.dm.ad;

import com.obroren.dm.datatypes.WWN;
import com.obroren.wtcommon.debug.WTLogger;
import com.obroren.wtcommon.debug.WTModule;

public class SwitchMember extends BaseADMember {

    private int domainId = -1;
    private WWN wwn = null;
    private String name = "";
    private String ipAddress = "";

    public SwitchMember(String member) {
        super(ADMemberType.SWITCH, false, false, false, false);

        // The text is tried as an integer first, so "12" becomes domain 12; otherwise a dot makes
        // it an IP address, a colon makes it a WWN, and anything else becomes a name. Only one
        // field is filled, and the rest keep their defaults of -1, null or empty string.
        try {
            int id = Integer.parseInt(member);
            domainId = id;
        } catch (NumberFormatException ex) {
            if (member.indexOf(".") != -1) {
                ipAddress = member;
            } else if (member.indexOf(":") != -1) {
                wwn = WWN.fromString(member);
            } else {
                name = member;
            }
        }
    }

    public SwitchMember(int domainId) {
        this(domainId, false, false, false, false);
    }

    public SwitchMember(int domainId, boolean controllable, boolean direct, boolean implicit, boolean online) {
        super(ADMemberType.SWITCH, controllable, direct, implicit, online);
        this.domainId = domainId;
    }

    public SwitchMember(WWN wwn) {
        this(wwn, false, false, false, false);
    }

    public SwitchMember(WWN wwn, boolean controllable, boolean direct, boolean implicit, boolean online) {
        super(ADMemberType.SWITCH, controllable, direct, implicit, online);
        this.wwn = wwn;
    }

    public int getDomainId() {
        return domainId;
    }

    public void setDomainId(int domainId) {
        this.domainId = domainId;
    }

    public WWN getWwn() {
        return wwn;
    }

    public void setWwn(WWN wwn) {
        this.wwn = wwn;
    }

    public void setWwn(String wwn) {
        this.wwn = WWN.fromString(wwn);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public int getMemberType() {
        return 5;
    }

    public int compareTo(Object o) {
        WTLogger.getLogger(WTModule.AdminDomain).debug("comparing " + o + " with " + this);
        if (o instanceof SwitchMember) {
            SwitchMember m = (SwitchMember) o;

            // Domain IDs decide only when both are positive; the unset default -1 and 0 fall
            // through to the WWN checks.
            if (domainId > 0 && m.domainId > 0) {
                WTLogger.getLogger(WTModule.AdminDomain).debug(
                        "Domain id comparision "
                                + ((domainId > m.domainId) ? 1 : ((domainId < m.domainId) ? -1 : 0)));
                return (domainId > m.domainId) ? 1 : ((domainId < m.domainId) ? -1 : 0);
            }

            // WWN strings are compared only when both members have one; a member with a WWN sorts
            // after one without.
            if (wwn != null && m.wwn != null) {
                WTLogger.getLogger(WTModule.AdminDomain).debug("WWN comparision " + wwn.toString().compareTo(m.wwn.toString()));
                return wwn.toString().compareTo(m.wwn.toString());
            }
            if (wwn != null)
                return 1;

            if (m.wwn != null)
                return -1;

            // With no WWN on either side, a positive domain ID gives 1 and a negative one gives
            // -1; name and IP address never take part in the comparison.
            if (domainId > 0)
                return 1;

            if (domainId < 0)
                return -1;
        }

        WTLogger.getLogger(WTModule.AdminDomain).debug("returning -1");
        // Objects that are not switch members, null included, and any case not settled above end
        // here with -1.
        return -1;
    }

    public boolean equals(Object o) {
        return compareTo(o) == 0;
    }

    /**
     * Equality may match on domain ID or on WWN, so members equal through either must share a
     * hash. The hash is therefore the same for every switch member.
     */
    public int hashCode() {
        int hash = getMemberType();

        return hash;
    }

    public String toString() {
        return "SwitchMember[domainId=" + domainId + ", wwn=" + wwn + super.toString() + "]";
    }
}
