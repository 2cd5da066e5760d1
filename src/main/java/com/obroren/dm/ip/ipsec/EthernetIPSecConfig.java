/*
 * Acts as the single entry point for Ethernet IPsec settings: it forwards enable, disable and
 * flush requests to one DAO and keeps one cached list per object kind. Each getAll method returns
 * its cached list unless refresh is true or nothing has been loaded yet. In either of those cases
 * it fetches every instance of one class name from the DAO and refills the same list object. Saves
 * go through the inherited domain-object updater with that same DAO.
 */
package com.obroren.dm.ip.ipsec;

import com.obroren.da.DaoException;
import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectsUpdater;
import com.obroren.dm.ip.ipsec.dao.EthernetIPSecDao;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class EthernetIPSecConfig extends DomainObjectsUpdater {
	/**
	 * Created on the first getInstance call and reused after that; the private constructor keeps
	 * other code from making more instances.
	 */
	private static EthernetIPSecConfig instance;
	/**
	 * One DAO serves every read, write and enable check made through this instance.
	 */
	private EthernetIPSecDao dao = new EthernetIPSecDao();

	/**
	 * Each list stays null until its getter first succeeds, and after that it remains the same
	 * object for the life of the instance.
	 */
	private ArrayList<EthernetIPSecSelector> selectors;
	private ArrayList<EthernetIPsecTransform> transforms;
	private ArrayList<EthernetIPSecSAProposal> saProposals;
	private ArrayList<EthernetIPSecSA> sas;
	private ArrayList<EthernetIKEPolicy> ikePolicies;
	private ArrayList<EthernetIPSecSADB> sadbs;

	public static EthernetIPSecConfig getInstance() {
		if (instance == null) {
			instance = new EthernetIPSecConfig();
		}
		return instance;
	}

	public boolean isEthernetIPSecEnabled() throws DaoException {
		return dao.isIPSecEnabled();
	}

	public void setEthernetIPSecEnabled(boolean enable, String switchWWN) throws DaoException {
		dao.setIPSecEnabled(enable, switchWWN);
	}

	public void flushManualSAEntries(String switchWWN) throws DaoException {
		dao.flushManualSAEntries(switchWWN);
	}

	public List<EthernetIPSecSelector> getAllEthernetIPSecSelectors(boolean refresh) throws DaoException {
		// On a cache hit, callers get the shared list itself rather than a copy.
		if (!refresh && selectors != null) {
			return selectors;
		}

		// Fetched before the list is made or cleared, so if the DAO throws, the earlier contents
		// stay in place and a list never loaded stays unloaded.
		Collection newSelectors = dao.getAllInstances("Obroren_Selector");
		if (selectors == null) {
			selectors = new ArrayList<EthernetIPSecSelector>();
		}

		// Because the list is cleared and refilled in place instead of replaced, a caller still
		// holding an earlier return value sees the new contents.
		selectors.clear();
		selectors.addAll(newSelectors);

		return selectors;
	}

	public List<EthernetIKEPolicy> getAllEthernetIKEPolicies(boolean refresh) throws DaoException {
		// Same pattern as the selectors: cached unless refresh is true, fetched before clearing,
		// refilled in place.
		if (!refresh && ikePolicies != null) {
			return ikePolicies;
		}

		Collection newIkePolicies = dao.getAllInstances("Obroren_IKE");
		if (ikePolicies == null) {
			ikePolicies = new ArrayList<EthernetIKEPolicy>();
		}

		ikePolicies.clear();
		ikePolicies.addAll(newIkePolicies);

		return ikePolicies;
	}

	public List<EthernetIPsecTransform> getAllTransfoms(boolean refresh) throws DaoException {
		if (!refresh && transforms != null) {
			return transforms;
		}

		Collection newTransforms = dao.getAllInstances("Obroren_Transform");
		if (transforms == null) {
			transforms = new ArrayList<EthernetIPsecTransform>();
		}

		transforms.clear();
		transforms.addAll(newTransforms);

		return transforms;
	}

	public List<EthernetIPSecSAProposal> getAllSAProposal(boolean refresh) throws DaoException {
		if (!refresh && saProposals != null) {
			return saProposals;
		}

		Collection newSAProposals = dao.getAllInstances("Obroren_saproposal");
		if (saProposals == null) {
			saProposals = new ArrayList<EthernetIPSecSAProposal>();
		}

		saProposals.clear();
		saProposals.addAll(newSAProposals);

		return saProposals;
	}

	public List<EthernetIPSecSA> getAllSAs(boolean refresh) throws DaoException {
		if (!refresh && sas != null) {
			return sas;
		}

		Collection newSAs = dao.getAllInstances("Obroren_SA");
		if (sas == null) {
			sas = new ArrayList<EthernetIPSecSA>();
		}

		sas.clear();
		sas.addAll(newSAs);

		return sas;
	}

	public List<EthernetIPSecSADB> getAllSADB(boolean refresh) throws DaoException {
		if (!refresh && sadbs != null) {
			return sadbs;
		}

		Collection newSADBs = dao.getAllInstances("Obroren_SADB");
		if (sadbs == null) {
			sadbs = new ArrayList<EthernetIPSecSADB>();
		}

		sadbs.clear();
		sadbs.addAll(newSADBs);

		return sadbs;
	}

	public void saveObject(DomainObject obj) throws DaoException {
		// Both save methods hand the work to the inherited updater with this instance's DAO.
		// Neither of them touches the cached lists here.
		super.saveDomainObject(dao, obj, false);
	}

	public void saveObjects(Collection objects) throws DaoException {
		super.saveDomainObjects(dao, objects, false);
	}

	private EthernetIPSecConfig() {
	}
}
