package com.obroren.dm.ip.ipsec;

/**
 * An IPSec policy: the encryption and authentication of the tunnel traffic.
 */
public class IPSecPolicy extends SecurityPolicy {

    public IPSecPolicy(int policyNumber) {
        super(policyNumber, "IPSEC");
    }
}
