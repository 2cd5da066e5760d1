/*
 * Polls the switch's performance page and turns each returned row into a `PerfPortData`,
 * collecting them into the current data of a snapshot document. The first call creates that
 * document, resolves the local switch from the fabric info and hands its populated slots to the
 * document; later calls reuse both. FC (or all-port) rows are requested first. GigE rows follow in
 * a second request when the fabric has GigE ports and type 8 is not selected. A reference string
 * is fetched once and appended to every request while `isRefNeeded` holds.
 */
package com.obroren.web.newperf;

import com.obroren.dm.Switch.FabricInfo;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.Switch.Slot;
import com.obroren.dm.Switch.Switch;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class PerfSnapshotClient extends PerfClient {

	/**
	 * Created on the first `getDoc` call and returned by every call after it. Each poll replaces
	 * its current data rather than building a new document.
	 */
	protected PerfSnapshotDoc perfd;
	/**
	 * Set only inside the first-call branch. The GigE check later in `getDoc` reads it, so it
	 * relies on that branch having run.
	 */
	Switch m_switch;

	@Override
	public Doc getDoc() throws Exception {
		String html = swHtml + "?" + getDataQuery;
		// type 8 requests FC ports only
		html += getType() == 8 ? ",PortType=FC" : "";
		if (perfd == null) {
			Debug.print("in client perf is null");
			perfd = (PerfSnapshotDoc) getDocInstance();
			// need slots
			SwitchData sd = getContext().getSwitchData();
			FabricInfo fabricInfo = sd.getFabInfo(false);
			m_switch = fabricInfo.getSwitch(sd.getSwitchDomain());
			m_switch.setFabricInfo(fabricInfo);

			Slot[] slotsPopulated = m_switch.getPopulatedSlots();
			m_switch.setPopulatedSlots(slotsPopulated);
			Debug.print(" slotsPopulated   " + slotsPopulated);
			Debug.print(" slotsPopulated   " + slotsPopulated.length);
			// With no populated slots, `initBladeNum` is not called at all.
			if (slotsPopulated.length != 0) {

				perfd.initBladeNum(slotsPopulated);

			}

		}
		Iterator portInfo = null;
		if (isRefNeeded) {
			// Cached after the first fetch, so the reference request is sent only once per client.
			if (refString == null) {
				refString = getReference(swHtml + "?" + getRefQuery);
			}
			html = html + ",ref=" + refString;
		}

		// In simulated mode the whole URL becomes `swHtml`, dropping the query, the port type and
		// the reference.
		if (PerfMonitorApplet.simulated) {
			html = swHtml;
		}

		Debug.print("URl to parse for Snapsort graph on FC/All : " + html);

		portInfo = doOrderedGet(html);
		// An empty FC result aborts with `ERRMSG`, while an empty GigE result below is accepted.
		if (!portInfo.hasNext())
			throw new Exception(ERRMSG);
		int slotnum, portnum;
		int speed;
		ArrayList al = new ArrayList();
		while (portInfo.hasNext()) {
			HashMap m = (HashMap) portInfo.next();
			slotnum = PerfMonUtil.getInt((String) m.get("SlotNum"), 10, -1);
			portnum = PerfMonUtil.getInt((String) m.get("PortNum"), 10, -1);

			int domainId = getContext().getSwitchData().getSwitchDomain();

			Switch sw = getContext().getSwitchData().getFabInfo(false).getSwitch(domainId);

			Port port = sw.getSlot(slotnum).getPort(portnum);
			// Rows whose slot and port do not resolve to a `Port` are skipped before their error
			// text is checked, so their errors are never raised.
			if (port == null)
				continue;

			String text = (String) m.get("ErrText");
			// One row with an error text other than `GOOD` aborts the whole poll, and the rows
			// already collected are discarded.
			if (!text.equals(GOOD)) {
				throw new Exception(text);
			}

			speed = PerfMonUtil.getInt((String) m.get("PortSpeed"), 10, 1);
			long tx = PerfMonUtil.getLong((String) m.get("PortTX"), 16, 0);
			long rx = PerfMonUtil.getLong((String) m.get("PortRX"), 16, 0);
			long crc = PerfMonUtil.getLong((String) m.get("PortCRC"), 16, 0);
			long scsi = PerfMonUtil.getLong((String) m.get("ScsiTraffic"), 16, 0);
			long ip = PerfMonUtil.getLong((String) m.get("IpTraffic"), 16, 0);
			long time = PerfMonUtil.getLong((String) m.get("SampleTime"), 10, 0);

			PerfPortData pd = new PerfPortData(port, tx, rx, crc, scsi, ip, time, speed);
			al.add(pd);
		}

		/*******************************************************************************************
		 * GigEPort data
		 ******************************************************************************************/
		if (m_switch.hasGigePortsFab() && getType() != 8) {
			html = swHtml + "?" + getDataQuery;
			html += ",PortType=GIGE";
			// In simulated mode a fixed page name replaces the URL.
			if (PerfMonitorApplet.simulated)
				html = "NewGigePerformance.html";
			portInfo = doOrderedGet(html);
			while (portInfo.hasNext()) {
				HashMap m = (HashMap) portInfo.next();
				slotnum = PerfMonUtil.getInt((String) m.get("SlotNum"), 10, -1);
				portnum = PerfMonUtil.getInt((String) m.get("PortNum"), 10, -1);

				int domainId = getContext().getSwitchData().getSwitchDomain();

				Switch sw = getContext().getSwitchData().getFabInfo(false)
						.getSwitch(domainId);

				sw.getSlot(slotnum);
				GigEPort gigePort = sw.getSlot(slotnum).getGigEPort(portnum);
				// GigE rows that do not resolve to a port are skipped the same way as FC rows.
				if (gigePort == null)
					continue;

				String text = (String) m.get("ErrText");
				if (!text.equals(GOOD)) {
					throw new Exception(text);
				}

				speed = PerfMonUtil.getInt((String) m.get("PortSpeed"), 10, 1);
				long tx = PerfMonUtil.getLong((String) m.get("PortTX"), 16, 0);
				long rx = PerfMonUtil.getLong((String) m.get("PortRX"), 16, 0);
				long crc = PerfMonUtil.getLong((String) m.get("PortCRC"), 16, 0);
				long scsi = PerfMonUtil.getLong((String) m.get("ScsiTraffic"), 16, 0);
				long ip = PerfMonUtil.getLong((String) m.get("IpTraffic"), 16, 0);

				long time = PerfMonUtil.getLong((String) m.get("SampleTime"), 10, 0);

				PerfPortData pd = new PerfPortData(gigePort, tx, rx, crc, scsi, ip, time, speed);
				al.add(pd);
			}

		}

		/*******************************************************************************************
		 * End GigEPort
		 ******************************************************************************************/

		Debug.print("size of Port Data = " + al.size());
		// FC entries come first, then GigE entries, each in the order the rows were returned.
		perfd.setCurrData(al);
		return perfd;

	}

}
