package com.obroren.dm.ad;

import com.obroren.da.DAO;
import com.obroren.da.DTO;
import com.obroren.da.DaoException;
import com.obroren.da.DaoFactory;
import com.obroren.da.DaoRequest;
import com.obroren.da.DtoImpl;
import com.obroren.da.OpCode;
import com.obroren.da.SessionInfo;
import com.obroren.da.TransactionAction;
import com.obroren.da.TransactionResponse;
import com.obroren.da.TransactionType;
import com.obroren.da.UrlDataSource;
import com.obroren.dm.datatypes.WWN;
import com.obroren.transport.Property;
import com.obroren.transport.ValueMap;
import com.obroren.web.zoning.ZoneAdministration;
import com.obroren.wtcommon.gui.TransactionInProgressHandler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The admin domain configuration of the switch: its admin domains (Obroren_AdminDomain, keyed
 * by Id, with ADName, Active, NameAutoAssigned and Members) and AD aliases (Obroren_ADAlias,
 * keyed by Name, with Members). A member is stored as type:value, e.g. Switch:10, Port:1,5,
 * Device:10:00:00:05:1e:00:00:01, Alias:hosts.
 * <p>
 * Changes go into an AD transaction on the switch, opened by the first change; they are kept
 * when it is applied and undone when it is aborted. The lists handed out are the ones this
 * configuration keeps up to date.
 */
public class ADConfig {
	public static final String AD_CLASS = "Obroren_AdminDomain";
	public static final String ALIAS_CLASS = "Obroren_ADAlias";

	/** IDs run from 1 to 254. */
	private static final int MAX_ADS = 254;

	private static ADConfig instance = null;

	private List adminDomains = null;
	private List aliases = null;
	private String xid = null;

	private ADConfig() {
	}

	public static synchronized ADConfig getInstance() {
		if (instance == null) {
			instance = new ADConfig();
		}
		return instance;
	}

	protected DAO getDao() {
		return DaoFactory.getInstance().getDao(null, new UrlDataSource(SessionInfo.getSessionUrl()));
	}

	public synchronized List getAdminDomains() throws DaoException {
		if (adminDomains == null) {
			load();
		}
		return adminDomains;
	}

	public synchronized List getAliases() throws DaoException {
		if (aliases == null) {
			load();
		}
		return aliases;
	}

	/**
	 * @return the alias of that name, null when there is none or the aliases cannot be read
	 */
	public ADAlias getADAlias(String name) {
		try {
			return findAlias(getAliases(), name);
		} catch (DaoException e) {
			e.printStackTrace();
			return null;
		}
	}

	public synchronized AD addAdminDomain(AD ad) throws DaoException {
		List list = getAdminDomains();
		send(OpCode.CREATE_INSTANCE, toDto(ad));
		linkAliases(ad.getMembers(), aliases);
		list.add(ad);
		return ad;
	}

	/**
	 * Stores the members and state of the edited copy and puts it in the place of the original.
	 */
	public synchronized AD modifyAdminDomain(AD ad, AD original) throws DaoException {
		List list = getAdminDomains();
		send(OpCode.SET_INSTANCE, toDto(ad));
		linkAliases(ad.getMembers(), aliases);
		int idx = list.indexOf(original);
		if (idx < 0) {
			list.add(ad);
		} else {
			list.set(idx, ad);
		}
		return ad;
	}

	public synchronized void removeAdminDomain(AD ad) throws DaoException {
		List list = getAdminDomains();
		send(OpCode.DELETE_INSTANCE, key(ad));
		list.remove(ad);
	}

	public synchronized void renameAD(AD ad, String name) throws DaoException {
		Map props = keyProps(ad);
		props.put("ADName", name);
		props.put("NameAutoAssigned", "false");
		send(OpCode.SET_INSTANCE, new DtoImpl(AD_CLASS, props));
	}

	public synchronized void activateAD(AD ad, boolean active) throws DaoException {
		Map props = keyProps(ad);
		props.put("Active", String.valueOf(active));
		send(OpCode.SET_INSTANCE, new DtoImpl(AD_CLASS, props));
	}

	public synchronized void addADAlias(ADAlias alias) throws DaoException {
		List list = getAliases();
		Map props = new LinkedHashMap();
		props.put("Name", alias.getName());
		props.put("Members", members(alias.getMembers()));
		send(OpCode.CREATE_INSTANCE, new DtoImpl(ALIAS_CLASS, props));
		list.add(alias);
		for (Iterator it = adminDomains.iterator(); it.hasNext();) {
			linkAliases(((AD) it.next()).getMembers(), list);
		}
	}

	/**
	 * Removes the alias of the given alias's name.
	 */
	public synchronized void removeADAlias(ADAlias alias) throws DaoException {
		List list = getAliases();
		Map props = new LinkedHashMap();
		props.put("Name", alias.getName());
		send(OpCode.DELETE_INSTANCE, new DtoImpl(ALIAS_CLASS, props));
		list.remove(findAlias(list, alias.getName()));
	}

	public synchronized boolean isTransactionPending() {
		return xid != null;
	}

	/**
	 * Keeps the changes made since the transaction was opened.
	 */
	public synchronized void applyTransaction() throws DaoException {
		if (xid != null) {
			getDao().endTransaction(TransactionType.AD_TXN, xid, TransactionAction.COMMIT);
			xid = null;
		}
	}

	/**
	 * Undoes the changes made since the transaction was opened and reads the configuration again.
	 */
	public synchronized void abortTransaction() throws DaoException {
		if (xid != null) {
			String id = xid;
			xid = null;
			getDao().endTransaction(TransactionType.AD_TXN, id, TransactionAction.ABORT);
			if (adminDomains != null) {
				load();
			}
		}
	}

	/**
	 * @throws Exception when every ID is taken
	 */
	public void validateMaximumADs() throws Exception {
		int count = 0;
		for (Iterator it = getAdminDomains().iterator(); it.hasNext();) {
			int id = ((AD) it.next()).getId();
			if (id >= 1 && id <= MAX_ADS) {
				count++;
			}
		}
		if (count >= MAX_ADS) {
			throw new Exception("The switch already holds the maximum of " + MAX_ADS + " Admin Domains.");
		}
	}

	/**
	 * Admin domains can be made only while the default zone mode is No Access.
	 *
	 * @throws Exception when the fabric reports All Access
	 */
	public static void validateDefaultZoneStatus() throws Exception {
		ZoneAdministration za = ZoneAdministration.getInstance();
		if (za != null && "AllAccess".equalsIgnoreCase(za.getDocument().getZoneInfo().getDefZoneStatus())) {
			throw new Exception("Admin Domains can be created only when the default zone mode is No Access.");
		}
	}

	/**
	 * Reads the admin domains and aliases into the lists handed out before, if any.
	 */
	private void load() throws DaoException {
		DAO dao = getDao();
		List newAliases = new ArrayList();
		for (Iterator it = dao.getAllInstances(ALIAS_CLASS).iterator(); it.hasNext();) {
			DTO dto = (DTO) it.next();
			ADAlias alias = new ADAlias(dto.getProperty("Name").getStringValue());
			addMembers(dto, null, alias);
			newAliases.add(alias);
		}
		List newADs = new ArrayList();
		for (Iterator it = dao.getAllInstances(AD_CLASS).iterator(); it.hasNext();) {
			DTO dto = (DTO) it.next();
			AD ad = new AD(string(dto, "ADName", ""), Integer.parseInt(string(dto, "Id", "-1")),
					Boolean.parseBoolean(string(dto, "Active", "false")));
			ad.setNameAutoAssigned(Boolean.parseBoolean(string(dto, "NameAutoAssigned", "false")));
			ad.setZoning(string(dto, "EffectiveZoneConfig", ""),
					Boolean.parseBoolean(string(dto, "HasNoZoneConfig", "true")));
			addMembers(dto, ad, null);
			linkAliases(ad.getMembers(), newAliases);
			newADs.add(ad);
		}
		aliases = refill(aliases, newAliases);
		adminDomains = refill(adminDomains, newADs);
	}

	private static List refill(List list, List content) {
		if (list == null) {
			return content;
		}
		list.clear();
		list.addAll(content);
		return list;
	}

	private static String string(DTO dto, String name, String defaultValue) {
		Property prop = dto.getProperty(name);
		return prop == null || prop.getValue() == null ? defaultValue : prop.getStringValue();
	}

	private static void addMembers(DTO dto, AD ad, ADAlias alias) {
		Property prop = dto.getProperty("Members");
		if (prop == null) {
			return;
		}
		for (Iterator it = prop.getValues().iterator(); it.hasNext();) {
			Object value = it.next();
			if (!(value instanceof ValueMap)) {
				continue;
			}
			ADMember member = toMember((ValueMap) value);
			if (ad != null) {
				ad.addMember(member);
			} else {
				alias.addMember(member);
			}
		}
	}

	private static ADMember toMember(ValueMap value) {
		String type = value.getType();
		String text = value.getValue();
		BaseADMember member;
		if (ADMemberType.PORT.toString().equals(type)) {
			int comma = text.indexOf(',');
			member = new PortMember(Integer.parseInt(text.substring(0, comma)), Integer.parseInt(text.substring(comma + 1)),
					false, false, false, false);
		} else if (ADMemberType.DEVICE.toString().equals(type)) {
			member = new DeviceMember(text);
		} else if (ADMemberType.ALIAS.toString().equals(type)) {
			member = new AliasMember(text);
		} else {
			member = new SwitchMember(text);
		}
		member.setDisplayText(text);
		return member;
	}

	private static ValueMap toValue(ADMember member) {
		String text;
		if (member instanceof PortMember) {
			PortMember port = (PortMember) member;
			text = port.getDomainId() + "," + port.getPortNumber();
		} else if (member instanceof DeviceMember) {
			text = String.valueOf(((DeviceMember) member).getWwn());
		} else if (member instanceof AliasMember) {
			text = ((AliasMember) member).getName();
		} else {
			SwitchMember sw = (SwitchMember) member;
			WWN wwn = sw.getWwn();
			text = sw.getDomainId() > 0 ? String.valueOf(sw.getDomainId()) : wwn != null ? wwn.toString()
					: sw.getIpAddress().length() > 0 ? sw.getIpAddress() : sw.getName();
		}
		return new ValueMap(member.getType().toString(), text);
	}

	private static Property members(List list) {
		Property prop = new Property("Members");
		for (Iterator it = list.iterator(); it.hasNext();) {
			prop.addValue(toValue((ADMember) it.next()));
		}
		prop.setItemCount(list.size());
		return prop;
	}

	/**
	 * Points the alias members of the list at the aliases of their names.
	 */
	private static void linkAliases(List members, List aliasList) {
		for (Iterator it = members.iterator(); it.hasNext();) {
			Object member = it.next();
			if (member instanceof AliasMember && aliasList != null) {
				AliasMember am = (AliasMember) member;
				am.setAlias(findAlias(aliasList, am.getName()));
			}
		}
	}

	private static ADAlias findAlias(List list, String name) {
		for (Iterator it = list.iterator(); it.hasNext();) {
			ADAlias alias = (ADAlias) it.next();
			if (alias.getName() != null && alias.getName().equals(name)) {
				return alias;
			}
		}
		return null;
	}

	private static Map keyProps(AD ad) {
		Map props = new LinkedHashMap();
		props.put("Id", String.valueOf(ad.getId()));
		return props;
	}

	private static DTO key(AD ad) {
		return new DtoImpl(AD_CLASS, keyProps(ad));
	}

	private static DTO toDto(AD ad) {
		Map props = keyProps(ad);
		props.put("ADName", ad.getName());
		props.put("Active", String.valueOf(ad.isActive()));
		props.put("NameAutoAssigned", String.valueOf(ad.isNameAutoAssigned()));
		props.put("Members", members(ad.getMembers()));
		return new DtoImpl(AD_CLASS, props);
	}

	/**
	 * Sends the request in the AD transaction, which the first change opens, and waits for its
	 * outcome.
	 */
	private void send(OpCode opCode, DTO dto) throws DaoException {
		DAO dao = getDao();
		if (xid == null) {
			xid = dao.startTransaction(TransactionType.AD_TXN, new TransactionInProgressHandler(null));
		}
		List requests = new ArrayList();
		requests.add(new DaoRequest(opCode, new Object[] {dto}));
		TransactionResponse response = dao.sendTransactionRequests(xid, requests);
		dao.waitForTransaction(TransactionType.AD_TXN, xid, response.getSeqNumber());
	}
}
