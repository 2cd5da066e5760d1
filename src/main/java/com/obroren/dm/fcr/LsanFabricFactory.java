package com.obroren.dm.fcr;

import com.obroren.da.DAO;
import com.obroren.da.DTO;
import com.obroren.da.DaoFactory;
import com.obroren.da.DtoImpl;
import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dm.DaoException;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.datatypes.IpAddress;
import com.obroren.dm.datatypes.WWN;
import com.obroren.transport.Property;
import com.obroren.web.common.DefaultResponseFilter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

/**
 * Reads the fabrics the FC router knows from the switch through data access, and saves the
 * router's settings. Instances of {@value #CLASS_NAME}: FabricID, FabricType (0 backbone, 1
 * edge), SwitchName, SwitchWWN, SwitchIPAddress, SwitchIPv6Address, RouterWWN, NumOfFCRRoutes.
 * The router itself is the only instance of {@value #FCR_CLASS_NAME}: a set of RequestedFabricID
 * changes the backbone fabric ID, a set of FCREnabled (true / false) enables or disables FCR.
 */
public class LsanFabricFactory {

	public static final String CLASS_NAME = "Obroren_LsanFabric";
	public static final String FCR_CLASS_NAME = "Obroren_FCR";

	private static LsanFabricFactory instance = null;

	private LsanFabricsContainer m_container = new LsanFabricsContainer();
	private boolean m_retrieved = false;

	public static synchronized LsanFabricFactory getInstance() {
		if (instance == null) {
			instance = new LsanFabricFactory();
		}
		return instance;
	}

	/**
	 * The data access of the switch of the session; the FCR factories share it.
	 */
	static DAO getDao() {
		return DaoFactory.getInstance().getDao(SessionInfo.getSessionContext(),
				new UrlDataSource(SessionInfo.getSessionUrl()), new DefaultResponseFilter());
	}

	static String string(DTO dto, String name) {
		Property p = dto.getProperty(name);
		return p == null ? null : p.getStringValue();
	}

	static int number(DTO dto, String name, int def) {
		String s = string(dto, name);
		return s == null || s.trim().length() == 0 ? def : Integer.parseInt(s.trim());
	}

	static WWN wwn(DTO dto, String name) {
		String s = string(dto, name);
		return s == null || s.trim().length() == 0 ? null : WWN.fromString(s);
	}

	/**
	 * @return the fabrics, read from the switch the first time and when refresh is true; a failed
	 *         read is kept as the container's error and the fabrics read before stay
	 */
	public synchronized LsanFabricsContainer getAllLsanFabrics(boolean refresh) {
		if (!m_retrieved || refresh) {
			m_retrieved = true;
			try {
				Collection fabrics = new ArrayList();
				for (Iterator it = getDao().getAllInstances(CLASS_NAME).iterator(); it.hasNext();) {
					DTO dto = (DTO) it.next();
					LsanFabricImpl fabric = new LsanFabricImpl(number(dto, "FabricID", 0));
					fabric.setFabricType(number(dto, "FabricType", 1));
					fabric.setSwitchName(string(dto, "SwitchName"));
					fabric.setSwitchWwn(wwn(dto, "SwitchWWN"));
					String ip = string(dto, "SwitchIPAddress");
					fabric.setSwitchIpAddress(ip == null ? null : IpAddress.fromString(ip));
					fabric.setSwitchIpV6Address(string(dto, "SwitchIPv6Address"));
					fabric.setRouterWWN(wwn(dto, "RouterWWN"));
					fabric.setNumOfFCRRoutes(number(dto, "NumOfFCRRoutes", 0));
					fabric.setLastRefreshTime(new java.util.Date());
					fabrics.add(fabric);
				}
				m_container.setLsanFabrics(fabrics);
				m_container.clearSelfError();
			} catch (Exception e) {
				e.printStackTrace();
				m_container.addError(new ErrorInfo(LsanFabricsContainer.class.getName(), m_container.getKey(), false, e));
			}
		}
		return m_container;
	}

	/**
	 * Sends the router settings changed on the fabric (its requested fabric ID) to the switch.
	 */
	public void saveLsanFabric(LsanFabric lsanFabric) throws DaoException {
		setFCRProperties(lsanFabric.getModifiedProperties());
	}

	/**
	 * Sets properties of the router ({@value #FCR_CLASS_NAME}) on the switch.
	 *
	 * @param properties Property by name
	 */
	public void setFCRProperties(Map properties) throws DaoException {
		try {
			getDao().setObject(new DtoImpl(FCR_CLASS_NAME, properties));
		} catch (Exception e) {
			throw new DaoException(e);
		}
	}
}
