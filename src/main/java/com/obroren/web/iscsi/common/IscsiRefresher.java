/*
 * Polls the switch for iSCSI change-event timestamps and reloads the caches whose timestamp moved;
 * the constructor hands POLLING_PERIOD to the superclass as the polling period. doRefreshTask
 * first calls loadEventsInfo, which fetches the events page, stops on a 401/403 status or a
 * missing web license, and stores four timestamps in fields. It then compares each updater's last
 * timestamp with the matching field and, on any difference, records the new value and reloads that
 * updater's cache. Each step has its own try block, so one failure is reported without stopping
 * the rest.
 */
package com.obroren.web.iscsi.common;

import com.obroren.da.SessionInfo;
import com.obroren.dm.AbstractRefresher;
import com.obroren.dm.ip.iscsi.refresh.CHAPUpdater;
import com.obroren.dm.ip.iscsi.refresh.DDUpdater;
import com.obroren.dm.ip.iscsi.refresh.ISCSIPortsUpdater;
import com.obroren.dm.ip.iscsi.refresh.IscsiDeviceUpdater;
import com.obroren.web.common.SwitchException;
import com.obroren.web.common.SwitchUtil;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.license.LicenseHandler;
import com.obroren.web.iscsi.views.IscsiAdminApplet;
import com.obroren.web.net.Request;
import com.obroren.web.net.Response;
import com.obroren.web.secsan.SecureSANException;
import com.obroren.wtcommon.debug.Debug;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;

/**
 * Provide refresh for iSCSI features
 */
public class IscsiRefresher extends AbstractRefresher {

	private final long POLLING_PERIOD = 5000L;

	private final String EVENTS_PAGE = "wtlastevent.html";

	private final String EVENT_BLOCK_KEY = "WT_LAST_EVENT";

	private final String BLOCKID = "BLOCK_ID";

	private final String CHAP_EVENT_ID = "lastISCSIAuthChanged";

	private final String DEVICE_EVENT_ID = "lastISCSIDeviceChanged";

	private final String DD_EVENT_ID = "lastISCSIDDChanged";

	private final String PORTS_EVENT_ID = "lastISCSIPortChanged";

	private static IscsiRefresher instance;

	private IscsiAdminApplet parentApplet;

	/**
	 * The four timestamp fields hold the latest values written by loadEventsInfo; zero means not
	 * yet read or not parsable.
	 */
	private long chapTimeStamp = 0l;

	private long ddTimeStamp = 0l;

	private long portsTimeStamp = 0l;

	private long deviceTimeStamp = 0l;

	private URL codeBaseURL;

	private CHAPUpdater chapUpdater;

	private DDUpdater ddUpdater;

	private IscsiDeviceUpdater iscsiDeviceUpdater;

	private ISCSIPortsUpdater iscsiPortsUpdater;

	/**
	 * Creates the refresher lazily and returns that same object until destroyMe clears it.
	 */
	public static IscsiRefresher getInstance() {
		if (instance == null) {
			instance = new IscsiRefresher();
		}
		return instance;
	}

	private IscsiRefresher() {
		super.setPollingPeriod(POLLING_PERIOD);
		parentApplet = (IscsiAdminApplet) GUIServices.getInstance().getTopLevelParent();
		chapUpdater = new CHAPUpdater();
		ddUpdater = DDUpdater.getInstance();
		iscsiDeviceUpdater = new IscsiDeviceUpdater();
		iscsiPortsUpdater = new ISCSIPortsUpdater();
		try {
			// If the session URL cannot be built, the error is reported, codeBaseURL stays null
			// and construction still finishes.
			codeBaseURL = new URL(SessionInfo.getSessionUrl());
		}
		catch (Exception ex) {
			parentApplet.getMainPanel().handleError(ex);
		}
	}

	/**
	 * Call super class method then destroy data model
	 */
	public void destroyMe() {
		super.destroy();
		// Clearing the static reference makes the next getInstance build a new refresher, with its
		// timestamps starting again at zero.
		if (instance != null) {
			instance = null;
		}
	}

	/**
	 * Retrieves the event timestamps for the iSCSI DD, device, CHAP and port
	 * administration and updates the caches whose timestamp changed.
	 */
	public void doRefreshTask() {
		// If loading fails, the fields keep the values from the last successful poll, so the
		// comparisons below normally find no change.
		try {
			loadEventsInfo();
		}
		catch (Exception ex) {
			Debug.printTrace(ex);
			parentApplet.getMainPanel().handleError(ex);
		}
		try {
			// Any difference triggers a reload, not only a larger value; for example, a field
			// reset to 0 still differs from an updater holding 1200.
			if (ddUpdater.getLastEventTimeStamp() != ddTimeStamp) {
				ddUpdater.updateLastEventTimeStamp(ddTimeStamp);
				ddUpdater.updateCache();
			}
		}
		catch (Exception ex) {
			Debug.printTrace(ex);
			parentApplet.getMainPanel().handleError(ex);
		}
		try {
			if (iscsiDeviceUpdater.getLastEventTimeStamp() != deviceTimeStamp) {
				iscsiDeviceUpdater.updateLastEventTimeStamp(deviceTimeStamp);
				iscsiDeviceUpdater.updateCache();
			}
		}
		catch (Exception ex) {
			Debug.printTrace(ex);
			parentApplet.getMainPanel().handleError(ex);
		}
		try {
			if (chapUpdater.getLastEventTimeStamp() != chapTimeStamp) {
				chapUpdater.updateLastEventTimeStamp(chapTimeStamp);
				chapUpdater.updateCache();
			}
		}
		catch (Exception ex) {
			Debug.printTrace(ex);
			parentApplet.getMainPanel().handleError(ex);
		}
		try {
			if (iscsiPortsUpdater.getLastEventTimeStamp() != portsTimeStamp) {
				iscsiPortsUpdater.updateLastEventTimeStamp(portsTimeStamp);
				iscsiPortsUpdater.updateCache();
			}
		}
		catch (Exception ex) {
			Debug.printTrace(ex);
			parentApplet.getMainPanel().handleError(ex);
		}
	}

	/**
	 * The events for polling are obtained from wtlastevent.html
	 * 
	 * @throws SecureSANException
	 * @throws SwitchException
	 */
	private void loadEventsInfo() throws SecureSANException, SwitchException {
		Iterator it;
		Hashtable parameters = new Hashtable();
		Request req = new Request(EVENTS_PAGE, parameters);
		Response res = req.sendWithRetry(codeBaseURL);
		int status = res.getStatus();
		// A 401 or 403 status ends the poll with SecureSANException; any other status goes on to
		// the license check.
		if ((status == HttpURLConnection.HTTP_UNAUTHORIZED) || (status == HttpURLConnection.HTTP_FORBIDDEN)) {
			throw new SecureSANException("HTTP " + status);
		}
		else {
			if (!LicenseHandler.getInstance().hasWebLicense(res)) {
				throw new SwitchException("Web License is not present");
			}
			else {
				String data = res.getData();
				// The parsed page is walked as a sequence of HashMap blocks of key/value pairs.
				it = SwitchUtil.parseInputStream(data);
				String blockType;
				String key;
				while (it.hasNext()) {
					HashMap block = (HashMap) it.next();
					for (Iterator iterator = block.keySet().iterator(); iterator.hasNext();) {
						Object rawKey = iterator.next();
						key = ((String) rawKey).trim();
						// blockType is reset for every key, so the timestamps are read only while
						// the loop is on the trimmed BLOCK_ID key (any case) and its value equals
						// WT_LAST_EVENT ignoring case.
						blockType = "";
						if (key.equalsIgnoreCase(BLOCKID)) {
							blockType = (String) block.get(rawKey);
						}
						if (EVENT_BLOCK_KEY.equalsIgnoreCase(blockType)) {
							String timeStamp = "";
							// loading iSCSI CHAPs timestamp
							try {
								timeStamp = SwitchUtil.getSafeStringValue(block, CHAP_EVENT_ID);
								// For example, a value of "1200" stores 1200; a missing or
								// non-numeric value throws and falls to the catch below.
								chapTimeStamp = Long.parseLong(timeStamp);
							}
							catch (Exception ex) {
								// Each timestamp that fails falls back to 0 on its own and is
								// reported, while the other three are still read.
								chapTimeStamp = 0l;
								parentApplet.getMainPanel().handleError(ex);
							}
							// loading iSCSI DDs timestamp
							try {
								timeStamp = SwitchUtil.getSafeStringValue(block, DD_EVENT_ID);
								ddTimeStamp = Long.parseLong(timeStamp);
							}
							catch (Exception ex) {
								ddTimeStamp = 0l;
								parentApplet.getMainPanel().handleError(ex);
							}
							// loading iSCSI ports timestamp
							try {
								timeStamp = SwitchUtil.getSafeStringValue(block, PORTS_EVENT_ID);
								portsTimeStamp = Long.parseLong(timeStamp);
							}
							catch (Exception ex) {
								portsTimeStamp = 0l;
								parentApplet.getMainPanel().handleError(ex);
							}
							// loading iSCSI device timestamp
							try {
								timeStamp = SwitchUtil.getSafeStringValue(block, DEVICE_EVENT_ID);
								deviceTimeStamp = Long.parseLong(timeStamp);
							}
							catch (Exception ex) {
								deviceTimeStamp = 0l;
								parentApplet.getMainPanel().handleError(ex);
							}
						}
					} // end of Iterator of the Block
				}// end of Iterator of the Page
			}
		}
	}
}
