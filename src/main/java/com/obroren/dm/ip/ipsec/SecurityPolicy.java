/*
 * Holds the fields common to IKE and IPSec policies: a number and type that form the key, two
 * algorithm names and a lifetime. Subclasses extend toChecksumString and updateFrom by calling the
 * superclass first and then appending or copying their own fields.
 */
package com.obroren.dm.ip.ipsec;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;

/**
 * An IKE or IPSec policy of the switch (an Obroren_IPSECPolicy instance), known by its type and
 * number. A security association lifetime below 0 means the switch default.
 */
public abstract class SecurityPolicy extends DomainObject {

    private int policyNumber;
    private String policyType;
    private String encryptionAlgo;
    private String authenticationAlgo;
    /**
     * Starts at -1, so a policy built without a SecLife value keeps the switch-default meaning.
     */
    private long secLifeInSec = -1;

    protected SecurityPolicy(int policyNumber, String policyType) {
        this.policyNumber = policyNumber;
        this.policyType = policyType;
    }

    public int getPolicyNumber() {
        return policyNumber;
    }

    public String getPolicyType() {
        return policyType;
    }

    public void setPolicyType(String policyType) {
        this.policyType = policyType;
    }

    public String getEncryptionAlgo() {
        return encryptionAlgo;
    }

    public void setEncryptionAlgo(String encryptionAlgo) {
        this.encryptionAlgo = encryptionAlgo;
    }

    public String getAuthenticationAlgo() {
        return authenticationAlgo;
    }

    public void setAuthenticationAlgo(String authenticationAlgo) {
        this.authenticationAlgo = authenticationAlgo;
    }

    public long getSecLifeInSec() {
        return secLifeInSec;
    }

    public void setSecLifeInSec(long secLifeInSec) {
        this.secLifeInSec = secLifeInSec;
    }

    /**
     * The type in upper case and the number, e.g. "IKE#3".
     */
    public Object getKey() {
        // Upper-casing makes the key independent of the case the type was read in, so "ike" or
        // "IKE" with number 3 both give "IKE#3"; since setPolicyType can replace the type, the key
        // follows it, and the type must not be null here.
        return policyType.toUpperCase() + "#" + policyNumber;
    }

    public String toChecksumString() {
        return getKey() + ", EncryptionAlgorithm=" + encryptionAlgo + ", AuthenticationAlgorithm="
                + authenticationAlgo + ", SecLife=" + secLifeInSec;
    }

    /**
     * Copies only the algorithms and the lifetime; number and type, which make up the key, stay as
     * they were, and the argument must be a SecurityPolicy.
     */
    public void updateFrom(DomainObjectI domainObject) {
        SecurityPolicy policy = (SecurityPolicy) domainObject;
        encryptionAlgo = policy.getEncryptionAlgo();
        authenticationAlgo = policy.getAuthenticationAlgo();
        secLifeInSec = policy.getSecLifeInSec();
    }
}
