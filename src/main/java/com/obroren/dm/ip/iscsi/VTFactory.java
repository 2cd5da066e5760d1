package com.obroren.dm.ip.iscsi;

import com.obroren.da.DAO;
import com.obroren.da.DTO;
import com.obroren.da.DaoException;
import com.obroren.da.DaoFactory;
import com.obroren.da.DtoImpl;
import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.ip.iscsi.dao.VTDaoImpl;
import com.obroren.transport.Property;
import com.obroren.web.common.DefaultResponseFilter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Caches the virtual targets of the switch (through VTDaoImpl) with, per target, its LUN maps
 * (Obroren_ISCSILunMap instances associated through LUNMapsFromISCSIVirtualTarget) and its bound
 * CHAP users (Obroren_ISCSIAuth through ISCSIAuthOfISCSIVT); also the switch's IQN prefix for new
 * targets and the target that a view shows.
 */
public class VTFactory {

	private static VTFactory instance = null;
	private VTContainer vtContainer = null;
	private boolean allVTsRetrieved = false;
	private VirtualTarget currentlyUsedVT = null;
	private String systemPrefix = null;

	public static VTFactory getInstance() {
		if (instance == null) {
			instance = new VTFactory();
		}
		return instance;
	}

	private DAO getDao() {
		return DaoFactory.getInstance().getDao(SessionInfo.getSessionContext(),
				new UrlDataSource(SessionInfo.getSessionUrl()), new DefaultResponseFilter());
	}

	private VTDaoImpl getVTDao() {
		return new VTDaoImpl(SessionInfo.getSessionContext(),
				new UrlDataSource(SessionInfo.getSessionUrl()), new DefaultResponseFilter());
	}

	/**
	 * True keeps getAllVirtualTargets(false) from reading the switch.
	 */
	public void setAllVTsRetrieved(boolean retrieved) {
		allVTsRetrieved = retrieved;
	}

	/**
	 * Reads the targets when refresh is true or they were not read yet; the container already
	 * handed out is updated in place. A failed read is attached to it as an error.
	 */
	public VTContainer getAllVirtualTargets(boolean refresh) {
		if (refresh || !allVTsRetrieved) {
			try {
				VTContainer newContainer = new VTContainer(getVTDao().getAllVirtualTargets());
				if (vtContainer == null) {
					vtContainer = newContainer;
				} else {
					vtContainer.updateFrom(newContainer);
				}
				vtContainer.clearAllErrors();
				allVTsRetrieved = true;
			} catch (Exception ex) {
				if (vtContainer == null) {
					vtContainer = new VTContainer();
				}
				vtContainer.addError(new ErrorInfo(VTContainer.class.getName(), "", false, ex));
			}
		}
		if (vtContainer == null) {
			vtContainer = new VTContainer();
		}
		return vtContainer;
	}

	public VirtualTarget getVirtualTarget(String iqnName, boolean refresh) {
		return getAllVirtualTargets(refresh).getVT(iqnName);
	}

	public VirtualTarget getcurrentlyUsedVT() {
		return currentlyUsedVT;
	}

	public void setcurrentlyUsedVT(VirtualTarget vt) {
		currentlyUsedVT = vt;
	}

	private HashMap getVTKey(VirtualTarget vt) {
		HashMap props = new HashMap();
		props.put("Name", new Property("Name", vt.getIqnName()));
		return props;
	}

	private static int intValue(DTO dto, String name) {
		Property prop = dto.getProperty(name);
		return (prop == null || prop.getValue() == null) ? -1 : prop.getIntValue();
	}

	/**
	 * Reads the LUN maps of the target into it; a value the switch did not send reads -1. A null
	 * target is a new one, not on the switch yet: nothing is read.
	 */
	public void setAssociatedLunsProperties(VirtualTarget vt) throws DaoException {
		if (vt == null) {
			return;
		}
		HashMap luns = new HashMap();
		Iterator it = getDao().getAllAssociatedInstances(new DtoImpl("Obroren_ISCSIVirtualTarget", getVTKey(vt)),
				"LUNMapsFromISCSIVirtualTarget").iterator();
		while (it.hasNext()) {
			DTO dto = (DTO) it.next();
			LunImpl lun = new LunImpl();
			lun.setFcPortWWN(dto.getProperty("FcPortWWN").getStringValue());
			lun.setFcRangeStart(intValue(dto, "BackEndLunRangeStart"));
			lun.setFcRangeEnd(intValue(dto, "BackEndLunRangeEnd"));
			lun.setVtRangeStart(intValue(dto, "FrontLunRangeStart"));
			lun.setVtRangeEnd(intValue(dto, "FrontLunRangeEnd"));
			lun.setType(intValue(dto, "Type"));
			luns.put(lun.getKey(), lun);
		}
		vt.setAssociatedLuns(luns);
	}

	/**
	 * The CHAP users bound to the target, each with its binding status (ConfigStatus).
	 */
	public Collection createAssociatedCHAPsForVT(VirtualTarget vt) throws DaoException {
		Collection chaps = new ArrayList();
		Iterator it = getDao().getAllAssociatedInstances(new DtoImpl("Obroren_ISCSIVirtualTarget", getVTKey(vt)),
				"ISCSIAuthOfISCSIVT").iterator();
		while (it.hasNext()) {
			DTO dto = (DTO) it.next();
			CHAPRecordImpl chap = new CHAPRecordImpl(dto.getProperty("UserName").getStringValue());
			Property status = dto.getProperty("ConfigStatus");
			chap.setCHAPStatus(status == null ? "" : status.getStringValue());
			chaps.add(chap);
		}
		return chaps;
	}

	/**
	 * The CHAP users bound to the target: read into it when refresh is true or not read yet. A
	 * failed read is attached to the target as an error.
	 */
	public Collection getAllAssociatedCHAPs(VirtualTarget vt, boolean refresh) {
		if (refresh || !vt.getisCHAPsretrieved()) {
			try {
				vt.setAssociatedCHAPs(createAssociatedCHAPsForVT(vt));
				vt.setisCHAPsretrieved(true);
			} catch (Exception ex) {
				vt.addError(new ErrorInfo(CHAPRecord.class.getName(), vt.getKey(), false, ex));
			}
		}
		return vt.getAssociatedCHAPs();
	}

	/**
	 * The IQN prefix the switch gives new targets: read when refresh is true or not read yet;
	 * null when it cannot be read.
	 */
	public String getSystemPrefix(boolean refresh) {
		if (refresh || systemPrefix == null) {
			try {
				getVTDao().getSystemPrefix();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return systemPrefix;
	}

	/**
	 * Takes the prefix (ISCSIGwTgtIQNPrefix) from the first Obroren_Switch instance that has one.
	 */
	public void setSystemPrefix(Iterator switches, DAO dao) {
		while (switches.hasNext()) {
			Property prefix = ((DTO) switches.next()).getProperty("ISCSIGwTgtIQNPrefix");
			if (prefix != null && prefix.getValue() != null) {
				systemPrefix = prefix.getStringValue();
				return;
			}
		}
	}
}
