/*
 * Reads and sets the local accept flag of the AUTH, FCS and IPFILTER policies, and distributes
 * those policies to chosen switches or to all of them, by sending Obroren_IPFilterConfig DTOs
 * through one shared DAO. Each public call builds its DTO in a private builder. The builder sets
 * Action, adds PolicyName only for AUTH and FCS, and packs any parameters into ActionParam as
 * ValueMap entries. Reads go through getPolicyLocalAcceptStatus, which parses the permission reply
 * into statusMap, and the getters use that cache unless asked to refresh. Failures are rethrown as
 * DaoException, with text from getErrorMessage or, for distribution, from the reply's ActionError
 * property.
 */
package com.obroren.dm.acl;

import com.obroren.da.DAO;
import com.obroren.da.DTO;
import com.obroren.da.DaoException;
import com.obroren.da.DaoFactory;
import com.obroren.da.DaoRequest;
import com.obroren.da.DataSource;
import com.obroren.da.DtoImpl;
import com.obroren.da.OpCode;
import com.obroren.da.OperationException;
import com.obroren.da.ResponseFilter;
import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.transport.OperationError;
import com.obroren.transport.Property;
import com.obroren.transport.ValueMap;
import com.obroren.web.common.DefaultResponseFilter;
import com.obroren.wtcommon.access.SessionContext;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Singleton that builds Obroren_IPFilterConfig requests to read or set a policy's local accept
 * flag and to distribute AUTH, FCS or IPFILTER policies. It caches the last read flag per policy
 * in statusMap.
 */
public class PolicyDistributionController {
    
	/**
	 * The constant names double as PolicyName values through toString, so renaming a constant
	 * changes what is sent.
	 */
	public enum POLICY {
		AUTH,
		FCS,
		IPFILTER;
	}
	
	/**
	 * The constant names are sent as the permission value, and replies are compared with Accept
	 * ignoring case.
	 */
	public enum PERMISSION {
		Accept,
		Reject;
	}
	
	/**
	 * The constant names are sent verbatim as the Action property value, so ACTION.distribute goes
	 * out as "distribute".
	 */
	public enum ACTION {
		distribute,
		fddcfglocal,
		fddcfgfabwide;
	}

	/**
	 * Holds the last known flag for each policy; a missing key means the policy has not been read
	 * yet, and the getters then query it.
	 */
	private HashMap<POLICY, PERMISSION> statusMap = new HashMap<POLICY, PERMISSION> ();
	
	/**
	 * Created lazily by getInstance; the private constructor keeps other classes from making more
	 * instances.
	 */
	private static PolicyDistributionController instance;
	
	/**
	 * These static fields are built once, when the class loads, from whatever session is current
	 * at that moment, and every instance call then uses them.
	 */
	private final static SessionContext sessionContext = SessionInfo.getSessionContext();
	private final static DataSource ds = new UrlDataSource(SessionInfo.getSessionUrl());
	private final static ResponseFilter responseFilter = new DefaultResponseFilter();
	/**
	 * Static initializers run in text order, so this line must stay below the context, data source
	 * and filter it is built from, or it would receive nulls.
	 */
	private final static DAO dao = DaoFactory.getInstance().getDao(sessionContext, ds, responseFilter);

	/**
	 * Action selects the operation, ActionParam carries the ValueMap entries, and ActionError is
	 * read from a failed distribution reply.
	 */
	private static final String ACTION_ATTR = "Action";
	private static final String ACTION_PARAM = "ActionParam";
	private static final String ACTION_ERROR = "ActionError";
	
	/**
	 * Every request uses IPFILTER_CONFIG as its DTO type; PERMISS and WWN are the ValueMap types
	 * placed inside ActionParam.
	 */
	private static final String IPFILTER_CONFIG = "Obroren_IPFilterConfig";
	private static final String PERMISS = "permission";
	private static final String POLICY_NAME = "PolicyName";
	private static final String ALL = "all";
	private static final String WWN = "wwn";
	
	/**
	 * Synchronized so that two threads calling this first at the same time cannot each create an
	 * instance.
	 */
	public synchronized static PolicyDistributionController getInstance() {
		if (instance == null) {
			instance = new PolicyDistributionController();
		}
		
		return instance;
	}
	
	/**
	 * Returns true only when the cached FCS flag is Accept; if the query stores no entry, the
	 * result is false.
	 */
	public boolean getFCSLocalAccept(boolean refresh) throws DaoException {
		// With refresh false, an already cached value is returned without contacting the device.
		if (refresh || statusMap.get(POLICY.FCS) == null) {
			getPolicyLocalAcceptStatus(POLICY.FCS);
		}
		return PERMISSION.Accept.equals(statusMap.get(POLICY.FCS));
	}
	
	public void setFCSLocalAccept(boolean localAccept) 
	throws DaoException {
        DTO dto=null;
		// Sends fddcfglocal with the permission only. On success statusMap is updated, so the next
		// read with refresh false returns the new value.
		if (localAccept) {
			dto = getfddCfgDTO(POLICY.FCS, PERMISSION.Accept);
		} else {
			dto = getfddCfgDTO(POLICY.FCS, PERMISSION.Reject);			
		}
        try {
            dao.setObject(dto);
            statusMap.put(POLICY.FCS, localAccept ? PERMISSION.Accept : PERMISSION.Reject);
        } catch (Exception e) {
            // Every failure, including OperationException, becomes a DaoException carrying the
            // joined error descriptions or the exception message.
            throw new DaoException(getErrorMessage(e));
        }
    }
	
	/**
	 * Each element of switches is sent by its toString as a wwn value; a null or empty list builds
	 * no DTO, so nothing is sent and no error is raised.
	 */
	public void distributeFCSPolicy(List switches) throws DaoException {
	    try {
    		DTO dto = getPolicyDistributeDTO(POLICY.FCS, switches);
    		if (dto != null)
    			dao.setObject(dto);
	    } catch (Exception ex) {
	        // An ActionError value in the failure reply takes precedence over the generic message,
	        // and its ';' separators become line breaks, so "a;b" turns into "a" and "b" on two
	        // lines.
	        if (ex instanceof OperationException) {
	            OperationException oe = (OperationException)ex;
	            Map map = oe.getProperties();
	            Property prop = (Property)map.get(ACTION_ERROR);
	            if (prop != null && prop.getValue() != null) {
	                String text = prop.getValue().toString();
	                text = text.replaceAll(";", "\r\n");
	                throw new DaoException(text);
	            }
	        }
	        // Reached when the exception is of another type or carries no ActionError value.
	        throw new DaoException(getErrorMessage(ex));
	    }
	}
	
	/**
	 * The request has no ActionParam, so it names no switches; it goes out with Action distribute
	 * and PolicyName FCS.
	 */
	public void distributeFCSPolicyToAll() throws DaoException {
	    try {
    		DTO dto = getPolicyDistributeToAllDTO(POLICY.FCS);
    		if (dto != null)
    			dao.setObject(dto);
	    } catch (Exception ex) {
	        if (ex instanceof OperationException) {
	            OperationException oe = (OperationException)ex;
	            Map map = oe.getProperties();
	            Property prop = (Property)map.get(ACTION_ERROR);
	            if (prop != null && prop.getValue() != null) {
	                String text = prop.getValue().toString();
	                text = text.replaceAll(";", "\r\n");
	                throw new DaoException(text);
	            }
	        }
	        throw new DaoException(getErrorMessage(ex));
	    }
	}
	
	/**
	 * Follows the same cache rule as getFCSLocalAccept, keyed by AUTH.
	 */
	public boolean getAuthLocalAccept(boolean refresh) throws DaoException {
		if (refresh || statusMap.get(POLICY.AUTH) == null) {
			getPolicyLocalAcceptStatus(POLICY.AUTH);
		}
		return PERMISSION.Accept.equals(statusMap.get(POLICY.AUTH));
	}
	
	/**
	 * Sends fddcfglocal with PolicyName AUTH. statusMap is not changed here, so
	 * getAuthLocalAccept(false) keeps returning the last read value until a refresh.
	 */
	public void setAuthLocalAccept(boolean localAccept) 
	throws DaoException {
        DTO dto = null;
		if (localAccept) {
			dto = getfddCfgDTO(POLICY.AUTH, PERMISSION.Accept);
		} else {
			dto = getfddCfgDTO(POLICY.AUTH, PERMISSION.Reject);			
		}
        try {
            dao.setObject(dto);
        } catch (Exception ex) {
            throw new DaoException(getErrorMessage(ex));
        }
    }
	
	/**
	 * Follows the same flow and error handling as distributeFCSPolicy, with PolicyName AUTH.
	 */
	public void distributeAuthPolicy(List switches) throws DaoException {
        try {
            DTO dto = getPolicyDistributeDTO(POLICY.AUTH, switches);
            if (dto != null)
                dao.setObject(dto);
        } catch (Exception ex) {
            if (ex instanceof OperationException) {
                OperationException oe = (OperationException)ex;
                Map map = oe.getProperties();
                Property prop = (Property)map.get(ACTION_ERROR);
                if (prop != null && prop.getValue() != null) {
                    String text = prop.getValue().toString();
                    text = text.replaceAll(";", "\r\n");
                    throw new DaoException(text);
                }
            }
            throw new DaoException(getErrorMessage(ex));
        }
    }
	
	/**
	 * Sends Action distribute with PolicyName AUTH and no switch list, and uses the same
	 * ActionError handling.
	 */
	public void distributeAuthPolicyToAll() throws DaoException {
        try {
            DTO dto = getPolicyDistributeToAllDTO(POLICY.AUTH);
            if (dto != null)
                dao.setObject(dto);
        } catch (Exception ex) {
            if (ex instanceof OperationException) {
                OperationException oe = (OperationException)ex;
                Map map = oe.getProperties();
                Property prop = (Property)map.get(ACTION_ERROR);
                if (prop != null && prop.getValue() != null) {
                    String text = prop.getValue().toString();
                    text = text.replaceAll(";", "\r\n");
                    throw new DaoException(text);
                }
            }
            throw new DaoException(getErrorMessage(ex));
        }
    }
	
	/**
	 * Keyed by IPFILTER; its query carries no PolicyName, because the builders add one only for
	 * AUTH and FCS.
	 */
	public boolean getIPFilterLocalAccept(boolean refresh) throws DaoException {
		if (refresh || statusMap.get(POLICY.IPFILTER) == null) {
			getPolicyLocalAcceptStatus(POLICY.IPFILTER);
		}
		return PERMISSION.Accept.equals(statusMap.get(POLICY.IPFILTER));
	}

	/**
	 * The request holds only Action and ActionParam, with no PolicyName, and statusMap is not
	 * changed.
	 */
	public void setIPFilterLocalAccept(boolean localAccept) 
	throws DaoException {
        DTO dto = null;
		if (localAccept) {
			dto = getfddCfgDTO(POLICY.IPFILTER, PERMISSION.Accept);
		} else {
			dto = getfddCfgDTO(POLICY.IPFILTER, PERMISSION.Reject);			
		}
        try {
            dao.setObject(dto);
        } catch (Exception ex) {
            throw new DaoException(getErrorMessage(ex));
        }
    }
	
	/**
	 * The DTO has no PolicyName, and a null or empty list means nothing is sent.
	 */
	public void distributeIPFilterPolicy(List switches) throws DaoException {
        try {
            DTO dto = getPolicyDistributeDTO(POLICY.IPFILTER, switches);
            if (dto != null)
                dao.setObject(dto);
        } catch (Exception ex) {
            if (ex instanceof OperationException) {
                OperationException oe = (OperationException)ex;
                Map map = oe.getProperties();
                Property prop = (Property)map.get(ACTION_ERROR);
                if (prop != null && prop.getValue() != null) {
                    String text = prop.getValue().toString();
                    text = text.replaceAll(";", "\r\n");
                    throw new DaoException(text);
                }
            }
            throw new DaoException(getErrorMessage(ex));
        }
    }
	
	/**
	 * The DTO sent here holds only the Action property.
	 */
	public void distributeIPFilterPolicyToAll() throws DaoException {
        try {
            DTO dto = getPolicyDistributeToAllDTO(POLICY.IPFILTER);
            if (dto != null)
                dao.setObject(dto);
        } catch (Exception ex) {
            if (ex instanceof OperationException) {
                OperationException oe = (OperationException)ex;
                Map map = oe.getProperties();
                Property prop = (Property)map.get(ACTION_ERROR);
                if (prop != null && prop.getValue() != null) {
                    String text = prop.getValue().toString();
                    text = text.replaceAll(";", "\r\n");
                    throw new DaoException(text);
                }
            }
            throw new DaoException(getErrorMessage(ex));
        }
    }
	
	private PolicyDistributionController() {}
	
	 /**
     * Get 'Obroren_IPFilterConfig' DTO with the given policy name and permission.
     * @param policy
     * @param perm
     * @return The built dto
     */
    private DTO getfddCfgDTO(POLICY policy, PERMISSION perm)
    {
		// Builds Action fddcfglocal plus one ActionParam entry of type permission. For example,
		// (FCS, Reject) gives PolicyName FCS and permission Reject, while IPFILTER gets no
		// PolicyName.
		HashMap<String,Property> properties = new HashMap<String, Property>(1);
        Property prop = new Property(ACTION_ATTR, ACTION.fddcfglocal.toString());
        properties.put(prop.getName(), prop); 
        
        // For these enums, comparing names while ignoring case amounts to checking whether policy
        // is AUTH or FCS.
        if (POLICY.AUTH.toString().equalsIgnoreCase(policy.toString())
				|| POLICY.FCS.toString().equalsIgnoreCase(policy.toString())) {
			prop = new Property(POLICY_NAME, policy.toString());
			properties.put(prop.getName(), prop);
		}
        
        prop = new Property();
        prop.setName(ACTION_PARAM);
        
        ValueMap vmap = new ValueMap(PERMISS, perm.toString());
        prop.addValue(vmap);
        properties.put(prop.getName(), prop); 
        
        DTO dto = new DtoImpl(IPFILTER_CONFIG, properties);
        return dto;
		
		
    }
	
	/**
     * Get 'Obroren_IPFilterConfig' DTO with the given policy name for distributing to the switches in the given list.
     * @param policy
     * @param switchList
     * @return The built dto
     */
	private DTO getPolicyDistributeDTO(POLICY policy, List switchList)
	{
		// dto stays null unless at least one switch is given, and callers check for null before
		// sending.
		DTO dto = null;
		HashMap<String,Property> properties = new HashMap<String, Property>(1);
		
		Property prop = new Property(ACTION_ATTR, ACTION.distribute.toString());
		properties.put(prop.getName(), prop); 
		
		if (POLICY.AUTH.toString().equalsIgnoreCase(policy.toString())
				|| POLICY.FCS.toString().equalsIgnoreCase(policy.toString())) {
			prop = new Property(POLICY_NAME, policy.toString());
			properties.put(prop.getName(), prop);
		}

		prop = new Property();
		prop.setName(ACTION_PARAM);
		
		if(switchList != null && switchList.size() > 0)
		{
			Iterator itr = switchList.iterator();
			while(itr.hasNext())
	        {
				// Each switch adds its own wwn entry to ActionParam in list order, so two switches
				// give two wwn ValueMaps.
				ValueMap vmap = new ValueMap(WWN, itr.next().toString());
				prop.addValue(vmap);
	        }
			properties.put(prop.getName(), prop); 
			dto = new DtoImpl(IPFILTER_CONFIG, properties);
		}
		
		return dto;
	}

	/**
     * Get 'Obroren_IPFilterConfig' DTO.
     * @param policy
     * @return The built dto
     */
	private DTO getPolicyDistributeToAllDTO(POLICY policy)
	{
		// Unlike the per-switch builder, this one never returns null, and it leaves out
		// ActionParam entirely.
		HashMap<String,Property> properties = new HashMap<String, Property>(1);		
		Property prop = new Property(ACTION_ATTR, ACTION.distribute.toString());
		properties.put(prop.getName(), prop); 
		
		if (POLICY.AUTH.toString().equalsIgnoreCase(policy.toString())
				|| POLICY.FCS.toString().equalsIgnoreCase(policy.toString())) {
			prop = new Property(POLICY_NAME, policy.toString());
			properties.put(prop.getName(), prop);
		}
		DTO dto = new DtoImpl(IPFILTER_CONFIG, properties);
				
		return dto;
	}

    /**
     * Fetch the local accept flag of the given policy and store it in the status map.
     * @param policy                  
     * @throws DaoException
     */
    private void getPolicyLocalAcceptStatus(POLICY policy) throws DaoException {
		// The query uses the same Action as the write, fddcfglocal, but it is sent as a
		// GET_INSTANCE request with no ActionParam.
		HashMap<String,Property> properties = new HashMap<String, Property>();
        Property prop = new Property(ACTION_ATTR, ACTION.fddcfglocal.toString());
        properties.put(prop.getName(), prop);
        
        if (POLICY.AUTH.toString().equalsIgnoreCase(policy.toString())
				|| POLICY.FCS.toString().equalsIgnoreCase(policy.toString())) {
			prop = new Property(POLICY_NAME, policy.toString());
			properties.put(prop.getName(), prop);
		}
		DTO dto = new DtoImpl(IPFILTER_CONFIG, properties);
		Object[] args = { dto };
		DaoRequest daoReq = new DaoRequest(OpCode.GET_INSTANCE, args);
		// Only the first DTO of the reply is examined, and an empty reply leaves statusMap
		// untouched.
		Collection dtos = dao.sendRequest(daoReq);
		Iterator itr = dtos.iterator();
		if (itr.hasNext()) {
			DTO res_dto = (DTO) itr.next();
			if (res_dto == null) {
				throw new IllegalArgumentException("null dto");
			}
			// Every permission entry is applied in turn, so when there are several the last one
			// wins; entries of other types are skipped.
			List list = res_dto.getProperty(ACTION_PARAM).getValues();
			Iterator listItr = list.iterator();
			while (listItr.hasNext()) {
				ValueMap map = (ValueMap)listItr.next();
				if (PERMISS.equalsIgnoreCase(map.getType())) {
					String fddcfgVal = map.getValue().trim();

					// Any trimmed value other than accept, ignoring case, counts as Reject: "
					// ACCEPT " gives Accept, while "deny" gives Reject.
					PERMISSION perm = (PERMISSION.Accept.toString()
							.equalsIgnoreCase(fddcfgVal) ? PERMISSION.Accept
							: PERMISSION.Reject);
					statusMap.put(policy, perm);
				}
			}
		}
     }
    
    /**
     * For an OperationException, joins the description of every OperationError in every collection
     * returned by getOperationErrors(), with no separator, so "x" and "y" become "xy". For any
     * other exception it returns getMessage(), which may be null.
     */
    private String getErrorMessage(Exception except) {
    	String msg = "";
    	if (except instanceof OperationException) {
    		StringBuffer sb = new StringBuffer();
	        Collection errorList = ((OperationException) except).getOperationErrors().values();
	        Iterator it1 = errorList.iterator();
	        while (it1.hasNext()) {
	            Collection errors = (Collection) it1.next();
	            Iterator it2 = errors.iterator();
	            for (;it2.hasNext();) {
	                OperationError error = (OperationError) it2.next();
	                sb.append(error.getDescription());
	            }
	        }
	        msg = sb.toString();
    	} else {
    			msg = except.getMessage();
    	}
    	return msg;
    }
    
}
