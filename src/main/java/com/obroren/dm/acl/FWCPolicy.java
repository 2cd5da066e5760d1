package com.obroren.dm.acl;

/**
 * Every scope is one of the three constants below. FWCP_ABSENT means the policy is not enforced
 * fabric-wide.
 */
public interface FWCPolicy extends ACLPolicy {
    static final int FWCP_ABSENT = 0;

    static final int FWCP_TOLERANT = 1;

    static final int FWCP_STRICT = 2;

    /**
     * returns SCC Policy Scope for the Fabric
     * Can be
     *  FWCP_ABSENT, 
     *  FWCP_TOLERANT or 
     *  FWCP_STRICT.
     */
    public int getSCCPolicyScope();

    public void setSCCPolicyScope(int scope);

    public void setSCCPolicyScope(int scope, boolean userIntiated);

    /**
     * returns DCC Policy Scope for the Fabric
     * Can be
     *  FWCP_ABSENT, 
     *  FWCP_TOLERANT or 
     *  FWCP_STRICT.
     */
    public int getDCCPolicyScope();

    public void setDCCPolicyScope(int scope);

    public void setDCCPolicyScope(int scope, boolean userIntiated);

    /**
     *  Password Policy Scope
     */
    public int getPasswdPolicyScope();

    public void setPasswdPolicyScope(int scope);

    public void setPasswdPolicyScope(int scope, boolean userIntiated);

    /**
     * FCS scope has only the plain setter, with no userIntiated variant.
     */
    public int getFCSPolicyScope();

    public void setFCSPolicyScope(int fcsPolicyScope);
}
