package com.obroren.dm.ip.iscsi;

import com.obroren.da.DAO;
import com.obroren.da.DTO;
import com.obroren.da.DaoFactory;
import com.obroren.da.DtoImpl;
import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dm.ErrorInfo;
import com.obroren.transport.Property;
import com.obroren.web.common.DefaultResponseFilter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Builds the FC target ports that virtual targets can map LUNs from: the Obroren_Node devices of
 * the fabric whose destinationType names a target. A target's LUN ids (hexadecimal, as
 * Obroren_FCLun LunId) are read only when asked for (populateLuns); until then its LUN count is -1.
 */
public class FCTargetFactory {

	private static FCTargetFactory instance = null;
	private FcContainer fcContainer = null;

	public static FCTargetFactory getInstance() {
		if (instance == null) {
			instance = new FCTargetFactory();
		}
		return instance;
	}

	private DAO getDao() {
		return DaoFactory.getInstance().getDao(SessionInfo.getSessionContext(),
				new UrlDataSource(SessionInfo.getSessionUrl()), new DefaultResponseFilter());
	}

	private static String value(DTO dto, String name) {
		Property prop = dto.getProperty(name);
		return (prop == null || prop.getValue() == null) ? "" : prop.getStringValue().trim();
	}

	/**
	 * Reads the FC targets on the first call or when refresh is true; the container already handed
	 * out is updated in place. A failed read is attached to it as an error.
	 */
	public FcContainer getAllFcTargets(boolean refresh) {
		if (refresh || fcContainer == null) {
			Collection fcTargets = new ArrayList();
			try {
				HashMap template = new HashMap();
				String[] names = {"portWwn", "nodeWwn", "portId", "vendor", "destinationType"};
				for (int i = 0; i < names.length; i++) {
					template.put(names[i], new Property(names[i], ""));
				}
				Iterator it = getDao().getEnumerateSelectedInstance(new DtoImpl("Obroren_Node", template)).iterator();
				while (it.hasNext()) {
					DTO dto = (DTO) it.next();
					if (value(dto, "destinationType").indexOf("Target") != -1) {
						String pid = value(dto, "portId");
						int domain = pid.length() >= 2 ? Integer.parseInt(pid.substring(0, 2), 16) : 0;
						fcTargets.add(new FCTargetImpl(domain, value(dto, "nodeWwn"), value(dto, "portWwn"),
								value(dto, "vendor"), pid, -1, new ArrayList()));
					}
				}
			} catch (Exception ex) {
				if (fcContainer == null) {
					fcContainer = new FcContainer(null);
				}
				fcContainer.addError(new ErrorInfo(FcContainer.class.getName(), "", false, ex));
				return fcContainer;
			}
			FcContainer newContainer = new FcContainer(fcTargets);
			if (fcContainer == null) {
				fcContainer = newContainer;
			} else {
				fcContainer.updateFrom(newContainer);
			}
			fcContainer.clearAllErrors();
		}
		return fcContainer;
	}

	/**
	 * The FC targets as known, without reading any target's LUNs.
	 */
	public FcContainer getFcContainerWithOutLuns() {
		return getAllFcTargets(false);
	}

	public FCTarget getFCTarget(String portWWN) {
		return getAllFcTargets(false).getFCTarget(portWWN);
	}

	/**
	 * Reads the LUN ids of the target (Obroren_FCLun instances associated with its Obroren_Node
	 * through LunsOfFCTarget). A failed read is attached to the target as an error.
	 */
	public void populateLuns(FCTarget fcTarget) {
		try {
			HashMap key = new HashMap();
			key.put("portWwn", new Property("portWwn", fcTarget.getPortWWN()));
			ArrayList lunIds = new ArrayList();
			Iterator it = getDao().getAllAssociatedInstances(new DtoImpl("Obroren_Node", key), "LunsOfFCTarget").iterator();
			while (it.hasNext()) {
				lunIds.add(value((DTO) it.next(), "LunId"));
			}
			fcTarget.setLunIdList(lunIds);
			fcTarget.setNumberOfLuns(lunIds.size());
			fcTarget.clearAllErrors();
		} catch (Exception ex) {
			fcTarget.addError(new ErrorInfo(FCTarget.class.getName(), fcTarget.getKey(), false, ex));
		}
	}

	/**
	 * The port WWNs of the FC targets that LUN maps of the virtual targets use, each once.
	 */
	public Collection getPtParticipatedInVt() throws Exception {
		Map wwns = new HashMap();
		Iterator vts = VTFactory.getInstance().getAllVirtualTargets(false).getVirtualTargets().iterator();
		while (vts.hasNext()) {
			VirtualTarget vt = (VirtualTarget) vts.next();
			VTFactory.getInstance().setAssociatedLunsProperties(vt);
			Iterator luns = vt.getAssociatedLuns(false).values().iterator();
			while (luns.hasNext()) {
				String wwn = ((Lun) luns.next()).getFcPortWWN();
				wwns.put(wwn, wwn);
			}
		}
		return new ArrayList(wwns.keySet());
	}
}
