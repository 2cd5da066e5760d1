/*
 * Reads, creates and removes security policy records of the class "Obroren_IPSECPolicy" through a
 * DAO that DaoFactory builds from the session context, data source and response filter given to
 * the constructor. The three getters fetch every instance and sort each record by its PolicyType,
 * ignoring case, into IKE or IPSec policy objects made by SecurityPolicyFactory; records of any
 * other type are dropped. Create sends the full property map, while remove sends only the number
 * and type. Failures are caught and rethrown as a DaoException whose text getErrorMessage builds.
 */
package com.obroren.dm.ip.ipsec.dao;

import com.obroren.da.DAO;
import com.obroren.da.DTO;
import com.obroren.da.DaoException;
import com.obroren.da.DaoFactory;
import com.obroren.da.DataSource;
import com.obroren.da.DtoImpl;
import com.obroren.da.OperationException;
import com.obroren.da.ResponseFilter;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ip.ipsec.IKEPolicy;
import com.obroren.dm.ip.ipsec.SecurityPolicy;
import com.obroren.dm.ip.ipsec.SecurityPolicyFactory;
import com.obroren.transport.OperationError;
import com.obroren.transport.Property;
import com.obroren.wtcommon.access.SessionContext;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

/**
 * Data access for IKE and IPSec policies. Both kinds are stored as instances of the one class
 * "Obroren_IPSECPolicy" and are told apart only by the PolicyType property.
 */
public class SecurityPolicyDaoImpl implements SecurityPolicyDao
{
	/**
	 * Kept for the object's lifetime and passed unchanged to every getDao call, since each
	 * operation asks the factory for a fresh DAO rather than holding one.
	 */
	private SessionContext sessionContext = null;
	private DataSource ds = null;
	private ResponseFilter responseFilter = null;
	
	public SecurityPolicyDaoImpl(SessionContext sessionContext,DataSource ds, ResponseFilter responseFilter)
	{
		this.sessionContext = sessionContext;
		this.ds = ds;
		this.responseFilter = responseFilter;
	}
	
	public Collection getAllIKEPolicies() throws DaoException
	{
		Collection policies = new ArrayList();
		try
		{
			DaoFactory factory = DaoFactory.getInstance();
			DAO dao = factory.getDao(sessionContext, ds, responseFilter);
			Collection dtos = dao.getAllInstances("Obroren_IPSECPolicy");
			for (Iterator iterator = dtos.iterator(); iterator.hasNext();) 
			{
				DTO dto = (DTO) iterator.next();
				// Calling equalsIgnoreCase on the literal means a record with no PolicyType gives
				// false and is skipped instead of throwing; "ike" and "IKE" both match.
				if("IKE".equalsIgnoreCase(dto.getPropertyStringValue("PolicyType")) )
				{
					policies.add(SecurityPolicyFactory.createIKEPolicy(dto));
				}
			}
			return policies;
		}
		catch (Exception e)
		{
			// Any exception, including one from the factory or a cast, leaves here as a
			// DaoException built from the message text alone.
			throw new DaoException(getErrorMessage(e));
		}
	}
	
	public Collection getAllIPSecPolicies() throws DaoException
	{
		Collection policies = new ArrayList();
		try
		{
			DaoFactory factory = DaoFactory.getInstance();
			DAO dao = factory.getDao(sessionContext, ds, responseFilter);
			Collection dtos = dao.getAllInstances("Obroren_IPSECPolicy");
			for (Iterator iterator = dtos.iterator(); iterator.hasNext();) 
			{
				DTO dto = (DTO) iterator.next();
				if("IPSEC".equalsIgnoreCase(dto.getPropertyStringValue("PolicyType")) )
				{
					policies.add(SecurityPolicyFactory.createIPSecPolicy(dto));
				}
			}
			return policies;
		}
		catch (Exception e)
		{
			throw new DaoException(getErrorMessage(e));
		}
	}
	
	public Collection getAllSecurityPolicies() throws DaoException
	{
		Collection policies = new ArrayList();
		try
		{
			DaoFactory factory = DaoFactory.getInstance();
			DAO dao = factory.getDao(sessionContext, ds, responseFilter);
			Collection dtos = dao.getAllInstances("Obroren_IPSECPolicy");
			for (Iterator iterator = dtos.iterator(); iterator.hasNext();) 
			{
				DTO dto = (DTO) iterator.next();
				// A record whose type is neither IKE nor IPSEC matches no branch and is left out
				// of the result.
				if("IKE".equalsIgnoreCase(dto.getPropertyStringValue("PolicyType")) )
				{
					policies.add(SecurityPolicyFactory.createIKEPolicy(dto));
				}else if("IPSEC".equalsIgnoreCase(dto.getPropertyStringValue("PolicyType")) )
				{
					policies.add(SecurityPolicyFactory.createIPSecPolicy(dto));
				}
			}
			return policies;
		}
		catch (Exception e)
		{
			throw new DaoException(getErrorMessage(e));
		}
	}
	
	
	/**
	 * Sends every property built by getPropertyMap as a new instance. Failures surface as
	 * com.obroren.dm.DaoException, not the com.obroren.da one thrown by the getters.
	 */
	public void  createDomainObject(DomainObjectI domainObject) throws com.obroren.dm.DaoException
    {
		// The cast and getPropertyMap run before the try, so a non-SecurityPolicy argument or a
		// failure while building properties escapes as a raw runtime exception rather than a
		// DaoException.
		SecurityPolicy policy = (SecurityPolicy)domainObject;	
	    DTO dto = new DtoImpl ("Obroren_IPSECPolicy", getPropertyMap(policy));
		try
		{
			DaoFactory factory = DaoFactory.getInstance();
			DAO dao = factory.getDao(sessionContext, ds, responseFilter);	    	
	    	dao.createObject(dto);	    	
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			throw new com.obroren.dm.DaoException(getErrorMessage(ex));
		}
	}
	
	public void  removeDomainObject(DomainObjectI domainObject) throws com.obroren.dm.DaoException
    {
		SecurityPolicy policy = (SecurityPolicy)domainObject;		
		// Only PolicyNumber and PolicyType go in the record, so these two values are what identify
		// the record to delete.
		DTO dto = new DtoImpl ("Obroren_IPSECPolicy", getKeyPropertyMap(policy));
		try
		{
			DaoFactory factory = DaoFactory.getInstance();
			DAO dao = factory.getDao(sessionContext, ds, responseFilter);	    	
	    	dao.deleteObject(dto);	    	
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			throw new com.obroren.dm.DaoException(getErrorMessage(ex));
		}
	}
	
	private Map getPropertyMap(SecurityPolicy policy)
    {
        Collection properties = new ArrayList();
        Property numProp = new Property("PolicyNumber",
                                                        new Integer(policy.getPolicyNumber()));
        properties.add(numProp);
        Property typeProp = new Property("PolicyType",
                								policy.getPolicyType());
        properties.add(typeProp);
        Property encrypProp = new Property("EncryptionAlgorithm",
        								policy.getEncryptionAlgo());
        properties.add(encrypProp);
        Property authenProp = new Property("AuthenticationAlgorithm",
                                        policy.getAuthenticationAlgo());
        properties.add(authenProp);
        
        // A negative lifetime leaves SecLife out of the map entirely; for example -1 sends no
        // SecLife, while 0 sends SecLife=0.
        long slsec = policy.getSecLifeInSec();
        if ( slsec >= 0 )
        {
            Property secLifeSecProp = new Property("SecLife",
                    new Long(slsec));
            properties.add(secLifeSecProp);
        }
        
        // DHGroup and PFS are added only when the type string is IKE, and the cast assumes such a
        // policy object really is an IKEPolicy.
        if("IKE".equalsIgnoreCase(policy.getPolicyType()))
        {
        	Property dhProp = new Property("DHGroup",
        							new Integer(((IKEPolicy)policy).getDHGroup()));
        	properties.add(dhProp);
        	
        	Property pfsProp = new Property("PFS",
        							new Integer(((IKEPolicy)policy).getpfs()));
        	properties.add(pfsProp);
        }
		
        // The collected Property objects are turned into the name-to-value map that the DtoImpl
        // constructor takes.
        return Property.convertPropertyCollectionToMap(properties);
    }
	
	private Map getKeyPropertyMap(SecurityPolicy policy)
    {
        Collection properties = new ArrayList();
        Property numProp = new Property("PolicyNumber",
                new Integer(policy.getPolicyNumber()));
        properties.add(numProp);
        Property typeProp = new Property("PolicyType",
				policy.getPolicyType());
        properties.add(typeProp);
        
        return Property.convertPropertyCollectionToMap(properties);
    }
	
	/**
	 * For an OperationException, appends the description of every error in every collection of its
	 * error map with no separator, so descriptions "A" and "B" give "AB"; an empty map gives "".
	 * Any other exception yields its own getMessage, which may be null.
	 */
	private String getErrorMessage(Exception ex)
	{
		String msg = "";
        if (ex instanceof OperationException)
        {
            StringBuffer sb = new StringBuffer();

            Collection errorList = ((OperationException) ex).getOperationErrors()
                    .values();
            for (Iterator it1 = errorList.iterator(); it1.hasNext();)
            {
                Collection errors = (Collection) it1.next();
                for (Iterator it2 = errors.iterator(); it2.hasNext();)
                {
                    OperationError error = (OperationError) it2.next();
                    sb.append(error.getDescription());
                }
            }
            msg = sb.toString();
        }
        else
        {
        	msg = ex.getMessage();
        }
        return msg;
	}
}
