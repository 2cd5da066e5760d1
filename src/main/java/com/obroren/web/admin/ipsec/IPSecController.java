/*
 * Saves IKE and IPSec policies, one at a time or as a collection, through the shared
 * DomainObjectsUpdater logic using the SecurityPolicyDao from SecurityPolicyFactory. A single
 * lazily created instance is shared by all callers.
 */
package com.obroren.web.admin.ipsec;

import com.obroren.dm.DomainObjectsUpdater;
import com.obroren.dm.ip.ipsec.SecurityPolicy;
import com.obroren.dm.ip.ipsec.SecurityPolicyFactory;
import com.obroren.dm.ip.ipsec.dao.SecurityPolicyDao;

import java.util.Collection;

/**
 * Provides operations for saving/deleting 
 * IKE and IPSec policies.
 * 
 */
public class IPSecController extends DomainObjectsUpdater {
	
	private static IPSecController instance;
	
	private SecurityPolicyDao dao;
	
	public static IPSecController getInstance()
	{
		// The instance is created on first use and returned on every later call. The check is not
		// synchronized.
		if (instance == null) {
			instance = new IPSecController();
		}
			
		return instance;
	}
	
	private IPSecController() {
		// The DAO is fetched once, when the instance is created, and reused for every save.
		this.dao = SecurityPolicyFactory.getInstance().getDao();
	}
	
	public void saveIPSecPolicy(SecurityPolicy policy) throws Exception {
		this.saveDomainObject(this.dao, policy, true);	
	}
	
	public void saveIPSecPolicies(Collection policyList) throws Exception {
		// The whole collection goes to the inherited saveDomainObjects with the flag set to true.
		// IPPolicyPanel afterwards reads each policy's hasError to find per-policy failures.
		this.saveDomainObjects(this.dao, policyList, true);	
	}
		
}
