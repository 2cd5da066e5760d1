/*
 * Holds the fabric-wide consistency scopes for the SCC, DCC, password and FCS policies, each an
 * int starting at FWCP_ABSENT. The one-argument setters assign directly. The two-argument setters
 * for SCC, DCC and password return early when the scope is unchanged, and otherwise pass the old
 * and new values to updatePropertyMap before assigning. The get...PolicyString methods turn a
 * scope into a short token. updateFrom copies all four scopes through the plain setters, so it
 * passes nothing to updatePropertyMap.
 */
package com.obroren.dm.acl;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;

public class FWCPolicyImpl extends DomainObject implements FWCPolicy {
    /*
     * Fabric-Wide Consistency Policy   
     */
    private String policyName;

    private int status;

    private int sccPolicyScope = FWCP_ABSENT;

    private int dccPolicyScope = FWCP_ABSENT;

    private int passwdPolicyScope = FWCP_ABSENT;

    private int fcsPolicyScope = FWCP_ABSENT;

    public String getPolicyName() {
        return policyName;
    }

    public void setPolicyName(String name) {
        this.policyName = name;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getSCCPolicyScope() {
        return this.sccPolicyScope;
    }

    public void setSCCPolicyScope(int scope) {
        sccPolicyScope = scope;
    }

    /**
     * The equality check keeps a call that changes nothing from reaching updatePropertyMap; the
     * old value is boxed before the field is overwritten.
     */
    public void setSCCPolicyScope(int scope, boolean userIntiated) {
        if (scope == sccPolicyScope) {
            return;
        }

        updatePropertyMap(
                " SCC Policy", new Integer(sccPolicyScope), new Integer(
                        scope));
        sccPolicyScope = scope;
    }

    public int getDCCPolicyScope() {
        return dccPolicyScope;
    }

    public void setDCCPolicyScope(int scope) {
        dccPolicyScope = scope;
    }

    public void setDCCPolicyScope(int scope, boolean userIntiated) {
        if (scope == dccPolicyScope) {
            return;
        }

        updatePropertyMap(
                " DCC Policy", new Integer(dccPolicyScope), new Integer(
                        scope));
        dccPolicyScope = scope;
    }

    public int getPasswdPolicyScope() {
        return passwdPolicyScope;
    }

    public void setPasswdPolicyScope(int scope) {
        passwdPolicyScope = scope;
    }

    public void setPasswdPolicyScope(int scope, boolean userIntiated) {
        if (scope == passwdPolicyScope) {
            return;
        }

        updatePropertyMap(
                " Password Policy", new Integer(passwdPolicyScope),
                new Integer(scope));
        passwdPolicyScope = scope;
    }

    /**
     * Lists the name and the four scopes but not the status, so two objects that differ only in
     * status give the same text.
     */
    public String toChecksumString() {
        StringBuffer sb = new StringBuffer("FWCPolicy: ");

        sb.append("PolicyName=").append(policyName).append(
                ", SCCPolicyScope=").append(sccPolicyScope).append(
                ", DCCPolicyScope=").append(dccPolicyScope).append(
                ", PasswdPolicyScope=").append(passwdPolicyScope).append(
                ", FCSPolicyScope=").append(fcsPolicyScope);
        return sb.toString();
    }

    /**
     * A constant key, so every instance gets the same key whatever its name or status.
     */
    public Object getKey() {
        return "fabwide";
    }

    /**
     * FWCP_ABSENT yields null and FWCP_TOLERANT yields "SCC". FWCP_STRICT appends ":S" and falls
     * through to the default break, yielding "SCC:S"; any other value also yields "SCC".
     */
    public String getSCCPolicyString() {
        StringBuffer sb = new StringBuffer();
        sb.append("SCC");

        switch (sccPolicyScope) {
            case FWCP_ABSENT:
                return null;
            case FWCP_TOLERANT:
                break;
            case FWCP_STRICT:
                sb.append(":S");
            default:
                break;
        }

        return sb.toString();
    }

    /**
     * Same mapping with the prefix DCC, e.g. FWCP_STRICT gives "DCC:S".
     */
    public String getDCCPolicyString() {
        StringBuffer sb = new StringBuffer();
        sb.append("DCC");

        switch (dccPolicyScope) {
            case FWCP_ABSENT:
                return null;
            case FWCP_TOLERANT:
                break;
            case FWCP_STRICT:
                sb.append(":S");
            default:
                break;
        }

        return sb.toString();
    }

    /**
     * Same mapping with the prefix PWD.
     */
    public String getPasswordPolicyString() {

        StringBuffer sb = new StringBuffer();
        sb.append("PWD");

        switch (passwdPolicyScope) {
            case FWCP_ABSENT:
                return null;
            case FWCP_TOLERANT:
                break;
            case FWCP_STRICT:
                sb.append(":S");
            default:
                break;
        }
        return sb.toString();
    }

    /**
     * Name and status are not copied, and the cast throws ClassCastException if the argument is
     * not an FWCPolicy.
     */
    public void updateFrom(DomainObjectI domainObject) {
        FWCPolicy fwcp = (FWCPolicy) domainObject;
        setSCCPolicyScope(fwcp.getSCCPolicyScope());
        setDCCPolicyScope(fwcp.getDCCPolicyScope());
        setPasswdPolicyScope(fwcp.getPasswdPolicyScope());
        setFCSPolicyScope(fwcp.getFCSPolicyScope());
    }

    public int getFCSPolicyScope() {
        return fcsPolicyScope;
    }

    /**
     * The FCS scope has only this plain setter, so its changes never reach updatePropertyMap.
     */
    public void setFCSPolicyScope(int fcsPolicyScope) {
        this.fcsPolicyScope = fcsPolicyScope;
    }
}
