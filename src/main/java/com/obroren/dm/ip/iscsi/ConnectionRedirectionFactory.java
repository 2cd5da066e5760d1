/*
 * Turns each Obroren_ISCSIConnectionRedirection instance into a ConnectionRedirectionCapability on
 * read, and on write sends one instance carrying only the slot key and the new Enable value. Each
 * call builds a fresh DAO for the current session.
 */
package com.obroren.dm.ip.iscsi;

import com.obroren.da.DAO;
import com.obroren.da.DTO;
import com.obroren.da.DaoFactory;
import com.obroren.da.DtoImpl;
import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.transport.Property;
import com.obroren.web.common.DefaultResponseFilter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Reads and sets the connection redirection of the iSCSI blades: one
 * Obroren_ISCSIConnectionRedirection instance per blade, keyed by Slot, with Enable 1 or 0.
 */
public class ConnectionRedirectionFactory {

	private static final String CLASS_NAME = "Obroren_ISCSIConnectionRedirection";

	private static DAO getDao() {
		return DaoFactory.getInstance().getDao(SessionInfo.getSessionContext(),
				new UrlDataSource(SessionInfo.getSessionUrl()), new DefaultResponseFilter());
	}

	public static Collection getAllConnectionRedirectionInfo() throws Exception {
		Collection capabilities = new ArrayList();
		// The capabilities keep the order in which the DAO returns the instances.
		for (Iterator it = getDao().getAllInstances(CLASS_NAME).iterator(); it.hasNext();) {
			DTO dto = (DTO) it.next();
			capabilities.add(new ConnectionRedirectionCapability(dto.getProperty("Slot").getIntValue(),
					dto.getProperty("Enable").getBooleanValue()));
		}
		return capabilities;
	}

	public static void setConnectionRedirectionEnable(int slotNumber, boolean enable) throws Exception {
		HashMap props = new HashMap();
		props.put("Slot", new Property("Slot", String.valueOf(slotNumber)));
		// Only Slot, which picks the blade, and Enable are sent; the flag goes out as the text "1"
		// or "0".
		props.put("Enable", new Property("Enable", enable ? "1" : "0"));
		getDao().setObject(new DtoImpl(CLASS_NAME, props));
	}
}
