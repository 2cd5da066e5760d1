/*
 * Reads the switch's policies through a DAO built from the session context and URL, and keeps a
 * single SecurityPolicyContainer that later reads update in place, so callers holding it see
 * refreshed data. The static create methods turn the switch's property records into IKEPolicy or
 * IPSecPolicy objects. getInstance is synchronized on the class and getAllSecurityPolicies on the
 * factory, so concurrent callers share one instance and one read at a time.
 */
package com.obroren.dm.ip.ipsec;

import com.obroren.da.DTO;
import com.obroren.da.PropertyException;
import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.ip.ipsec.dao.SecurityPolicyDao;
import com.obroren.dm.ip.ipsec.dao.SecurityPolicyDaoImpl;
import com.obroren.web.common.DefaultResponseFilter;

import java.util.ArrayList;

/**
 * Singleton that reads the IKE and IPSec policies of the switch and caches them in one container,
 * refreshed in place.
 */
public class SecurityPolicyFactory {

    private static SecurityPolicyFactory instance;

    private SecurityPolicyDao dao;

    private SecurityPolicyContainer container;

    private SecurityPolicyFactory() {
        // The DAO is made once, from the session in place when the singleton is first created, and
        // is reused afterwards.
        dao = new SecurityPolicyDaoImpl(SessionInfo.getSessionContext(),
                new UrlDataSource(SessionInfo.getSessionUrl()), new DefaultResponseFilter());
    }

    public static synchronized SecurityPolicyFactory getInstance() {
        if (instance == null) {
            instance = new SecurityPolicyFactory();
        }
        return instance;
    }

    public SecurityPolicyDao getDao() {
        return dao;
    }

    /**
     * Reads the policies on the first call and when refresh is true. On a failure the policies
     * read before stay and the error is added to the container.
     */
    public synchronized SecurityPolicyContainer getAllSecurityPolicies(boolean refresh) {
        if (container != null && !refresh) {
            return container;
        }
        try {
            SecurityPolicyContainer read = new SecurityPolicyContainer(dao.getAllSecurityPolicies());
            // Keeps the first container object and copies later reads into it, so references
            // handed out earlier stay current.
            if (container == null) {
                container = read;
            } else {
                container.updateFrom(read);
            }
            // Errors left by an earlier failed read are dropped once a read succeeds.
            container.clearAllErrors();
        } catch (Exception e) {
            e.printStackTrace();
            // A failing first read still yields an empty container carrying the error, so callers
            // never receive null.
            if (container == null) {
                container = new SecurityPolicyContainer(new ArrayList());
            }
            container.addError(new ErrorInfo(SecurityPolicyContainer.class.getName(), "", false, e));
        }
        return container;
    }

    public static IKEPolicy createIKEPolicy(DTO dto) throws PropertyException {
        // PolicyNumber is read first because the constructor needs it; the DH group and PFS follow
        // the shared properties.
        IKEPolicy policy = new IKEPolicy(dto.getPropertyIntValue("PolicyNumber"));
        setProperties(policy, dto);
        policy.setDHGroup(dto.getPropertyIntValue("DHGroup"));
        policy.setpfs(dto.getPropertyIntValue("PFS"));
        return policy;
    }

    public static IPSecPolicy createIPSecPolicy(DTO dto) throws PropertyException {
        IPSecPolicy policy = new IPSecPolicy(dto.getPropertyIntValue("PolicyNumber"));
        setProperties(policy, dto);
        return policy;
    }

    /**
     * SecLife may be missing: the switch default then.
     */
    private static void setProperties(SecurityPolicy policy, DTO dto) throws PropertyException {
        policy.setPolicyType(dto.getPropertyStringValue("PolicyType"));
        policy.setEncryptionAlgo(dto.getPropertyStringValue("EncryptionAlgorithm"));
        policy.setAuthenticationAlgo(dto.getPropertyStringValue("AuthenticationAlgorithm"));
        // SecLife is parsed only when present; a non-numeric value makes Long.parseLong throw
        // NumberFormatException.
        if (dto.getProperty("SecLife") != null) {
            policy.setSecLifeInSec(Long.parseLong(dto.getPropertyStringValue("SecLife")));
        }
    }
}
