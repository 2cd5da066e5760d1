/*
 * Keeps one cached authentication policy and one cached container of secret key pairs, and turns
 * change requests into calls on a DAO shared at class level. Reads fetch every instance of a class
 * and convert each DTO through AuthPolicyDao or SecretKeyPairDao. Writes build DTOs with the same
 * helpers and send them through setObject, deleteObject or a batch of DaoRequests. A refresh
 * updates the cached objects in place, so references handed out earlier see the new values.
 */
package com.obroren.dm.authpolicy;

import com.obroren.da.DAO;
import com.obroren.da.DTO;
import com.obroren.da.DaoException;
import com.obroren.da.DaoFactory;
import com.obroren.da.DaoRequest;
import com.obroren.da.DataSource;
import com.obroren.da.OpCode;
import com.obroren.da.ResponseFilter;
import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dm.ErrorInfo;
import com.obroren.web.common.DefaultResponseFilter;
import com.obroren.wtcommon.access.SessionContext;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AuthPolicyConfig {

	/**
	 * Created lazily by getInstance, which is synchronized so concurrent first calls through it
	 * receive the same instance.
	 */
	private static AuthPolicyConfig instance = null;

	// Session Context
	private static final SessionContext	sessionContext	= SessionInfo.getSessionContext();

	// Data Source
	private static final DataSource		ds				= new UrlDataSource(SessionInfo.getSessionUrl());

	// Response Filter
	private static final ResponseFilter	responseFilter	= new DefaultResponseFilter();

	// Dao
	private static final DAO			dao				= DaoFactory.getInstance()
																.getDao(sessionContext, ds, responseFilter);

	private AuthPolicy					authPolicy		= null;
	private SecretKeyPairContainer		keysContainer	= null;

	public static synchronized AuthPolicyConfig getInstance() {
		if (instance == null) {
			instance = new AuthPolicyConfig();
		}

		return instance;
	}

	public AuthPolicy getAuthPolicy(boolean refresh) throws DaoException {
		ArrayList<AuthPolicy> policyList = null;
		if (authPolicy == null || refresh) {
			policyList = createAuthPolicy();
			// Only the first policy returned is used; an empty result makes get(0) throw
			// IndexOutOfBoundsException.
			AuthPolicy policy = policyList.get(0);
			if (authPolicy == null) {
				authPolicy = policy;
			}
			else {
				// updateFrom copies the fields through the single-argument setters, which record
				// no modified properties, so a refresh marks nothing for updateAuthPolicy to send.
				authPolicy.updateFrom(policy);
			}
		}
		return authPolicy;
	}

	public SecretKeyPairContainer getAllSecretKeyPairs(boolean refresh) {
		ArrayList keys = new ArrayList();
		if (keysContainer == null || refresh) {
			try {
				keys = getAllKeys();
				SecretKeyPairContainer newContainer = new SecretKeyPairContainer(keys);
				if (keysContainer == null) {
					keysContainer = newContainer;
				}
				else {
					keysContainer.updateFrom(newContainer);
				}
			// A successful read clears errors left by an earlier failed refresh.
			keysContainer.clearAllErrors();
			} catch (Exception ex) {
				// Failures are recorded on the container instead of thrown; if the first read
				// fails, the container is built from the still-empty list, so callers get an empty
				// container that carries the error.
				ErrorInfo ei = null;
				ex.printStackTrace();
				ei = new ErrorInfo(SecretKeyPairContainer.class.getName(), "", false, ex);
				if (keysContainer == null) {
					keysContainer = new SecretKeyPairContainer(keys);
				}

				keysContainer.addError(ei);
				return keysContainer;
			}
		}
		return keysContainer;
	}

	public void updateAuthPolicy(AuthPolicy policy) throws DaoException {

		// Only properties recorded as modified are sent, alongside the switch identifier that
		// getPropertiesDTO adds.
		Map modifiedProps = policy.getModifiedProperties();
		DTO dto = AuthPolicyDao.getPropertiesDTO(policy, modifiedProps);
		dao.setObject(dto);
	}

	public void createNewSharedKeyPairs(List<SecretKeyPair> newKeys) throws DaoException {

		DTO dto;
		DaoRequest request;
		Object[] arg;
		SecretKeyPair key;

		ArrayList<DaoRequest> daoRequests = new ArrayList<DaoRequest>();

		// A null or empty list sends nothing; otherwise each key adds one CREATE_INSTANCE request,
		// and all of them go out in a single sendRequests call, so three keys make three requests
		// in one call.
		if (newKeys != null && newKeys.size() > 0) {
			for (int i = 0; i < newKeys.size(); i++) {
				key = newKeys.get(i);
				dto = SecretKeyPairDao.getDTOForCreatingNew(key);
				arg = new Object[] { dto };
				request = new DaoRequest(OpCode.CREATE_INSTANCE, arg);
				daoRequests.add(request);
			}

			dao.sendRequests(daoRequests);
		}

	}

	public void updateSharedKeyPair(SecretKeyPair key) throws DaoException {
		DTO dto;

		dto = SecretKeyPairDao.getDTOForUpdating(key);
		dao.setObject(dto);

	}

	public void removeSharedKeyPairs(List<SecretKeyPair> keysToDelete) throws DaoException {

		DTO dto;
		DaoRequest request;
		Object[] arg;
		SecretKeyPair key;

		ArrayList<DaoRequest> daoRequests = new ArrayList<DaoRequest>();

		// Uses the same batching as creation, with DELETE_INSTANCE requests.
		if (keysToDelete != null && keysToDelete.size() > 0) {
			for (int i = 0; i < keysToDelete.size(); i++) {
				key = keysToDelete.get(i);
				dto = SecretKeyPairDao.getDTOForRemoving(key);
				arg = new Object[] { dto };
				request = new DaoRequest(OpCode.DELETE_INSTANCE, arg);
				daoRequests.add(request);
			}

			dao.sendRequests(daoRequests);
		}

	}

	public void removeAllKeyPairs() throws DaoException {

		DTO dto;

		dto = SecretKeyPairDao.getDTOForRemovingAllSecretKeys();
		dao.deleteObject(dto);

	}

	public void reAuthenticate(ArrayList ports) throws DaoException {

		// Null or empty port lists are ignored, so the null DTO that getReInitAuthDTO returns for
		// a null list never reaches setObject.
		if (ports != null && ports.size() > 0) {
			DTO dto;
			dto = AuthPolicyDao.getReInitAuthDTO(ports);
			dao.setObject(dto);
		}
	}

	public void reAuthenticationAllEPorts() throws DaoException {

		DTO dto;
		dto = AuthPolicyDao.getReInitAuthAllE_PortsDTO();
		dao.setObject(dto);
	}

	private ArrayList<AuthPolicy> createAuthPolicy() throws DaoException {
		ArrayList<AuthPolicy> policies = new ArrayList<AuthPolicy>();

		Collection dtos = dao.getAllInstances("Obroren_AUTHPolicy");
		Iterator it = dtos.iterator();

		while (it.hasNext()) {
			DTO dto = (DTO) it.next();
			AuthPolicy policy = AuthPolicyDao.createAuthPolicy(dto);
			policies.add(policy);
		}

		return policies;

	}

	private ArrayList<SecretKeyPair> getAllKeys() throws DaoException {
		ArrayList<SecretKeyPair> keys = new ArrayList<SecretKeyPair>();

		Collection dtos = dao.getAllInstances("Obroren_SecAuthSecret");
		Iterator it = dtos.iterator();

		while (it.hasNext()) {
			DTO dto = (DTO) it.next();
			SecretKeyPair keyPair = SecretKeyPairDao.createSecretKeyPair(dto);
			keys.add(keyPair);
		}

		return keys;

	}
}
