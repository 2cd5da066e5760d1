/*
 * Holds the fabric's ACL policies in a map built from a collection of domain objects, with typed
 * getters that look up each policy kind under a fixed key ("fabwide", "scc", "dcc", "fcs").
 * updateFrom merges a newer container's map into this one through DomainObject's helper, so
 * callers holding this object see the refreshed policies.
 */
package com.obroren.dm.acl;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;

import java.util.Collection;
import java.util.HashMap;

/**
 * @description ACLPoliciesContainer stores the ACL policies (FWC, DCC,
 *              SCC and FCS) in a HashMap
 */

public class ACLPoliciesContainer extends DomainObject
{
	private HashMap aclPolicies;

	public ACLPoliciesContainer(Collection policies)
	{
		super();
		aclPolicies = convertCollectionOfDomainObjectsToMap(policies);
	}

	/**
	 * Returns null when no entry has this key, and an entry of another type would fail the cast.
	 */
	public FWCPolicy getFWCPolicy()
	{
		return (FWCPolicy) aclPolicies.get("fabwide");
	}

	public SCCPolicyContainer getSCCPolicies()
	{
		return (SCCPolicyContainer) aclPolicies.get("scc");
	}

	public DCCPoliciesContainer getAllDCCPolicies()
	{
		return (DCCPoliciesContainer) aclPolicies.get("dcc");
	}

	public FCSContainer getFCSPolicies()
	{
		return (FCSContainer) aclPolicies.get("fcs");
	}

	public HashMap getPolicies()
	{
		return aclPolicies;
	}

	public void updateFrom(DomainObjectI policies)
	{
		ACLPoliciesContainer aclPoliciesContainer = (ACLPoliciesContainer) policies;
		HashMap aclPoliciesMap = aclPoliciesContainer.getPolicies();
		this.aclPolicies = DomainObject.updateCachedMapFromNewMap(this.aclPolicies, aclPoliciesMap, this);
	}

	public Object getKey()
	{
		return "";
	}

	public String toChecksumString()
	{
		return "";
	}
}
