/*
 * Adds a Diffie-Hellman group and a PFS flag to the shared policy fields and folds both into the
 * checksum string and into updateFrom, so a refreshed IKE policy takes these two values as well as
 * the inherited ones.
 */
package com.obroren.dm.ip.ipsec;

import com.obroren.dm.DomainObjectI;

/**
 * An IKE policy: a security policy with a Diffie-Hellman group and perfect forward secrecy
 * (0 off, 1 on).
 */
public class IKEPolicy extends SecurityPolicy {

    private int dhGroup;
    private int pfs;

    public IKEPolicy(int policyNumber) {
        super(policyNumber, "IKE");
    }

    public int getDHGroup() {
        return dhGroup;
    }

    public void setDHGroup(int dhGroup) {
        this.dhGroup = dhGroup;
    }

    public int getpfs() {
        return pfs;
    }

    public void setpfs(int pfs) {
        this.pfs = pfs;
    }

    public String toChecksumString() {
        return super.toChecksumString() + ", DHGroup=" + dhGroup + ", PFS=" + pfs;
    }

    public void updateFrom(DomainObjectI domainObject) {
        super.updateFrom(domainObject);
        // The argument must be an IKEPolicy; the superclass call has already copied the shared
        // fields.
        dhGroup = ((IKEPolicy) domainObject).getDHGroup();
        pfs = ((IKEPolicy) domainObject).getpfs();
    }
}
