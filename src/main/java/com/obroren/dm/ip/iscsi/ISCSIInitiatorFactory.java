package com.obroren.dm.ip.iscsi;

import com.obroren.da.DTO;
import com.obroren.da.DaoFactory;
import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.datatypes.IpAddress;
import com.obroren.transport.Property;
import com.obroren.web.common.DefaultResponseFilter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * Builds the iSCSI initiators from the switch's Obroren_ISCSIInitiator instances (InitiatorName,
 * IPAddress) and caches their container.
 */
public class ISCSIInitiatorFactory {

	private static ISCSIInitiatorFactory instance = null;
	private ISCSIInitiatorContainer initiatorContainer = null;
	private boolean allInitiatorsRetrieved = false;

	public static ISCSIInitiatorFactory getInstance() {
		if (instance == null) {
			instance = new ISCSIInitiatorFactory();
		}
		return instance;
	}

	/**
	 * True keeps getAllISCSIInitiators(false) from reading the switch.
	 */
	public void setAllInitiatorsRetrieved(boolean retrieved) {
		allInitiatorsRetrieved = retrieved;
	}

	/**
	 * Reads the initiators when refresh is true or they were not read yet; the container already
	 * handed out is updated in place. A failed read is attached to it as an error.
	 */
	public ISCSIInitiatorContainer getAllISCSIInitiators(boolean refresh) {
		if (refresh || !allInitiatorsRetrieved) {
			Collection initiators = new ArrayList();
			try {
				Iterator it = DaoFactory.getInstance().getDao(SessionInfo.getSessionContext(),
						new UrlDataSource(SessionInfo.getSessionUrl()), new DefaultResponseFilter())
						.getAllInstances("Obroren_ISCSIInitiator").iterator();
				while (it.hasNext()) {
					DTO dto = (DTO) it.next();
					ISCSIInitiatorImpl initiator = new ISCSIInitiatorImpl(dto.getProperty("InitiatorName").getStringValue());
					Property ip = dto.getProperty("IPAddress");
					if (ip != null && ip.getValue() != null) {
						initiator.setIpAddress(IpAddress.fromString(ip.getStringValue()));
					}
					initiators.add(initiator);
				}
			} catch (Exception ex) {
				if (initiatorContainer == null) {
					initiatorContainer = new ISCSIInitiatorContainer(null);
				}
				initiatorContainer.addError(new ErrorInfo(ISCSIInitiatorContainer.class.getName(), "", false, ex));
				return initiatorContainer;
			}
			ISCSIInitiatorContainer newContainer = new ISCSIInitiatorContainer(initiators);
			if (initiatorContainer == null) {
				initiatorContainer = newContainer;
			} else {
				initiatorContainer.updateFrom(newContainer);
			}
			initiatorContainer.clearAllErrors();
			allInitiatorsRetrieved = true;
		}
		if (initiatorContainer == null) {
			initiatorContainer = new ISCSIInitiatorContainer(null);
		}
		return initiatorContainer;
	}
}
