/*
 * Loads the switch routing configuration page into a RoutingDoc and writes edits back as a text
 * command. getDoc reads records through doGet and indexes them by BLOCK_ID. It builds one map per
 * slot holding unicast routes, static routes, link costs and port numbers, and stores it with the
 * switch-wide flags in rd. putDoc compares the edited doc with the backup doc from getBackupDoc.
 * It writes BEGIN/END sections holding changed switch settings and the selected slot's changed
 * static routes (table 2) or link costs (table 3), then sends them through doSet. rd and portMap
 * persist between calls, and putDoc replaces rd with the doc it is given.
 */
package com.obroren.web.admin;

import com.obroren.web.common.Doc;
import com.obroren.web.common.DocClient;
import com.obroren.web.common.SwitchException;
import com.obroren.wtcommon.access.AccessController;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

public class RoutingClient extends DocClient {

	private final static String Routing_Page = "RoutingConfig.html";
	private final static String Routing_SetKey = "RoutingConfig";

	private final static String DataKey_DLS = "DLS";
	private final static String DataKey_IOD = "IOD";
	private final static String DataKey_LinkCost = "linkCost";
	private final static String DataKey_DestDomain = "destDomain"; 
	private final static String DataKey_OutPort = "outPort";
	private final static String DataKey_Metric = "metric";
	private final static String DataKey_Hops = "hops";
	private final static String DataKey_Flags = "flags";
	private final static String DataKey_NextDomain = "nextDom";
	private final static String DataKey_NextPort = "nextPort";
	private final static String DataKey_StaticDestDomain = "staticDestDomain";
	private final static String DataKey_StaticOutPort = "staticOutPort";
	private final static String DataKey_ConfigDestDomain = "configDestDomain";
	private final static String DataKey_ConfigOutPort = "configOutPort";
	private final static String DataKey_RemoveDestDomain = "removeDestDomain";
	private final static String DataKey_PortCount = "portCount";
	private final static String DataKey_IsPresent = "isPresent";
	private final static String DataKey_BLBladeState = "blBladeState";
	private final static String DataKey_Header = "SWITCH";
	private final static String DataKey_IsStaticRouteSupported = "isStaticRouteSupported";
	private final static String DataKey_isDLSSupported = "dlsConfigSupported";
	private final static String DataKey_APTPolicy = "aptpolicy"; 
	
	

	/**
	 * Key of a port record's reported index, which becomes the in-port of that port's routes;
	 * getDoc falls back to the port's loop position when it is blank or not numeric.
	 */
	private final static String DataKey_PortIndex = "index";
	
	private final static String DataGet_Fail_Msg = "Routing function failed to get data";
	private final static String DataSet_Fail_Msg = "Routing function failed to set data";
	
	/**
	 * The same page name serves both the read in getDoc and the write in putDoc.
	 */
	private String swHtml = Routing_Page;
	private String setKey = Routing_SetKey;
	
	/**
	 * rd is filled by getDoc and replaced by putDoc's argument; brd is the backup doc that putDoc
	 * diffs against.
	 */
	private RoutingDoc rd;
	private RoutingDoc brd;
	/**
	 * Rebuilt on every getDoc; holds "startBlade", "bladeCount" and one map per slot keyed
	 * "BLADE_<slot>".
	 */
	private HashMap portMap;
	
	@Override
	public Doc getDoc() throws SwitchException {
		HashMap result = null;
		BitSet slots = null;
		HashMap m;
		HashMap p;
		HashMap hm;
		ArrayList argv;
		String type;
		Object o;
		int id;
		Iterator portInfo;
		int bladeCount = 0, portCount = 0, startBlade = -1;

		// Created once and reused, so each later call overwrites the same instance through its
		// setters.
		if (rd == null) {
			rd = (RoutingDoc) getDocInstance();
		}
		
		try{		
			portInfo = doGet(swHtml);

			// An empty reply leaves result null, so no data becomes a SwitchException rather than
			// an empty doc.
			if (portInfo.hasNext()) {
				result = new HashMap();
			}
			
			if (result == null) {
				throw new SwitchException(DataGet_Fail_Msg);
			}

			portMap = new HashMap();
			slots = new BitSet();
			while (portInfo.hasNext()) {
				m = (HashMap) portInfo.next();

				argv = (ArrayList) m.get("argv");

				// The first argv element gives the record type: PORT records are only counted,
				// while a BLADE record's second element is its slot number. Every record is stored
				// under its BLOCK_ID whatever its type, so a repeated id keeps the last record.
				type = (String) argv.get(0);
				if (type.equalsIgnoreCase("PORT")) {
					++portCount;
				} else if (type.equalsIgnoreCase("BLADE")) {
					o = argv.get(1);
					if (o != null) {
						id = SwitchAdminUtil.getInt((String) o);
						slots.set(id);
					}
				} 

				result.put(m.get("BLOCK_ID"), m);
			}
			
			// BitSet.length is the highest set bit plus one, so bladeCount is the highest slot
			// number, not a count: slots 1 and 3 give length 4 and bladeCount 3. With no BLADE
			// records it is -1 and startBlade stays -1.
			bladeCount = slots.length()-1;
			MainPanel.debug("Total Slots: "+(slots.length()-1));
			MainPanel.debug("Total Ports: "+portCount);
			for (int i=0; i < slots.length(); i++) {
				if (slots.get(i)) {
					startBlade = i;
					break;
				}
			}
			
			// With virtual fabrics, keys starting "PORT_-1" are ports of slot -1, as getId(-1, j)
			// would build them. Their largest index sets that slot's port count: indices 0, 5 and
			// 7 give 8 ports. Any such port moves startBlade to -1 so both loops below include
			// slot -1.
			boolean isVFEnabled = AccessController.getContext().getSessionContext().isVFEnabled();
			boolean isLogicalPortsPresent = false;
			int maxLogicalPortIndex = 0;
			if(isVFEnabled) {
				Iterator itr = result.keySet().iterator();
				while(itr.hasNext()){
					String key = itr.next().toString();
					if(key.startsWith("PORT_-1")){
						p = (HashMap) result.get(key);
						isLogicalPortsPresent = true;
						int portNum = Integer.parseInt(p.get(DataKey_PortIndex).toString().trim());
						if(portNum > maxLogicalPortIndex)
							maxLogicalPortIndex = portNum;
					}
				}
				
				if(isLogicalPortsPresent)
					startBlade = -1;
			}
			
			MainPanel.debug("StartBlade: "+startBlade);
			portMap.put("startBlade", new Integer(startBlade));
			portMap.put("bladeCount", new Integer(bladeCount));
			
			// The SWITCH header record must exist, or the resulting exception is rethrown as
			// SwitchException. A flag counts as on when its text contains "1". Missing IOD and
			// static-route flags default to off, while missing DLS and DLS-support flags default
			// to on.
			hm = (HashMap) result.get(DataKey_Header);
			String iodStr = (String) hm.get(DataKey_IOD);
			if (iodStr != null) {
				boolean iodValue=iodStr.indexOf("1")>=0;
				rd.setIODEnabled(iodValue);
			}
			else {
				rd.setIODEnabled(false);
			}
			String dlsStr = (String) hm.get(DataKey_DLS);
			if (dlsStr != null) {
				boolean dlsValue=dlsStr.indexOf("1")>=0;
				rd.setDLSEnabled(dlsValue);
			}
			else {
				rd.setDLSEnabled(true);
			}
			
			// The policy is stored as an enum ordinal. An out-of-range value leaves the doc's
			// previous policy in place, while a missing or non-numeric value fails the whole read.
			String aptPolicyStr = (String) hm.get(DataKey_APTPolicy);
			int aptPolicyValue=Integer.parseInt(aptPolicyStr); 
			if ((aptPolicyValue >= 0) && (aptPolicyValue < RoutingDoc.APTPolicy.values().length) ) {
				rd.setAptPolicyValue(RoutingDoc.APTPolicy.values()[aptPolicyValue]);
			}
			
			String staticrouteStr = (String) hm.get(DataKey_IsStaticRouteSupported);
			if (staticrouteStr != null) {
				boolean staticrouteValue=staticrouteStr.indexOf("1")>=0;
				rd.setStaticRouteSupported(staticrouteValue);
			}
			else {
				rd.setStaticRouteSupported(false);
			}
			
			String dlssupportStr = (String) hm.get(DataKey_isDLSSupported);
			if (dlssupportStr != null) {
				boolean dlssupportValue=dlssupportStr.indexOf("1")>=0;
				rd.setDLSSupported(dlssupportValue);
			}
			else {
				rd.setDLSSupported(true);
			}

			RoutingDoc.RouteList urList;
			RoutingDoc.RouteList srList;
			ArrayList lcal;
			ArrayList pnal;
			String dds, ops, mts, hps, fgs, nds, nps;
			String str;
			// First pass gives each slot empty lists. Slot -1 is synthesized as present and VACANT
			// with maxLogicalPortIndex+1 ports. A physical slot with no BLADE record gets no
			// entry, and one whose isPresent is "0" gets zero ports, so none of its port records
			// are read.
			for (int i = startBlade; i <= bladeCount; i++) {
				m = new HashMap();
				m.put("unicastRoute", new RoutingDoc.RouteList());
				m.put("staticRoute", new RoutingDoc.RouteList());
				m.put(DataKey_LinkCost, new ArrayList());
				m.put("portNo", new ArrayList());

				if(i < 0) {
					m.put("isPresent", "1");
					m.put("portCount", maxLogicalPortIndex+1);
					m.put("blBladeState", "VACANT");
					portMap.put(getId(i), m);				
				} else {
					p = (HashMap) result.get(getId(i));
					if (p != null) {
						String s = (String) p.get(DataKey_IsPresent);
						m.put(DataKey_IsPresent, s);
						if (s.equals("0")) {
							m.put(DataKey_PortCount, Integer.valueOf("0"));
							m.put(DataKey_BLBladeState, "VACANT");
						} else {
							m.put(DataKey_PortCount, Integer.valueOf((String) p.get(DataKey_PortCount)));
							m.put(DataKey_BLBladeState, p.get(DataKey_BLBladeState));
						}
						portMap.put(getId(i), m);
					}
				}
			}

			// Second pass reads PORT_<slot>_<j> for each j below the port count. Missing port
			// records are skipped, so list positions can differ from port numbers.
			for (int i = startBlade; i <= bladeCount; i++) {
				m = (HashMap) portMap.get(getId(i));
				if (m != null) {
					Integer pcount = (Integer) m.get(DataKey_PortCount);
					for (int j = 0; j < pcount.intValue(); j++) {
						p = (HashMap) result.get(getId(i, j));
						if (p != null) {
							String pis = (String) p.get(DataKey_PortIndex);
							int pi;
							if(pis != null && pis.trim().length() > 0) {
								try {
									pi = Integer.parseInt(pis.trim());								
								} catch(Exception e) {
									pi = j;
								}
							} else {
								pi = j;
							}
							// "-" means no unicast routes. Otherwise the seven fields are parallel
							// comma lists read by position: destDomain "2,5" and outPort "3,4"
							// give two routes, (pi, 2, 3, …) and (pi, 5, 4, …). A shorter list or
							// a non-numeric entry fails the whole read.
							str = (String) p.get(DataKey_DestDomain);
							if (!str.equals("-")) {
								dds = (String) p.get(DataKey_DestDomain);
								ops = (String) p.get(DataKey_OutPort);
								mts = (String) p.get(DataKey_Metric);
								hps = (String) p.get(DataKey_Hops);
								fgs = (String) p.get(DataKey_Flags);
								nds = (String) p.get(DataKey_NextDomain);
								nps = (String) p.get(DataKey_NextPort);

								ArrayList ddal = SwitchAdminUtil.toArrayList(dds, ",");
								ArrayList opal = SwitchAdminUtil.toArrayList(ops, ",");
								ArrayList mtal = SwitchAdminUtil.toArrayList(mts, ",");
								ArrayList hpal = SwitchAdminUtil.toArrayList(hps, ",");
								ArrayList fgal = SwitchAdminUtil.toArrayList(fgs, ",");
								ArrayList ndal = SwitchAdminUtil.toArrayList(nds, ",");
								ArrayList npal = SwitchAdminUtil.toArrayList(nps, ",");

								urList = (RoutingDoc.RouteList) m.get("unicastRoute");
								for (int k = 0; k < ddal.size(); k++) {
									int dd = Integer.parseInt((String) ddal.get(k));
									int op = Integer.parseInt((String) opal.get(k));
									int mt = Integer.parseInt((String) mtal.get(k));
									int hp = Integer.parseInt((String) hpal.get(k));
									String fg = (String) fgal.get(k);
									int nd = Integer.parseInt((String) ndal.get(k));
									int np = Integer.parseInt((String) npal.get(k));

									RoutingDoc.UnicastRoute ur = new RoutingDoc.UnicastRoute(pi, dd, op, mt, hp, fg, nd, np);	
									urList.add(ur);
								}
							}

							// Static routes use the same "-" marker and parallel lists, with only
							// destination domain and out port.
							str = (String) p.get(DataKey_StaticDestDomain);
							if (!str.equals("-")) {
								dds = (String) p.get(DataKey_StaticDestDomain);
								ops = (String) p.get(DataKey_StaticOutPort);

								ArrayList ddal = SwitchAdminUtil.toArrayList(dds, ",");
								ArrayList opal = SwitchAdminUtil.toArrayList(ops, ",");

								srList = (RoutingDoc.RouteList) m.get("staticRoute");
								for (int k = 0; k < ddal.size(); k++) {
									int dd = Integer.parseInt((String) ddal.get(k));
									int op = Integer.parseInt((String) opal.get(k));

									RoutingDoc.StaticRoute sr = new RoutingDoc.StaticRoute(pi, dd, op);
									srList.add(sr);
								}
							}

							// Link cost is kept as raw text, and portNo gets j at the same
							// position; putDoc relies on the two lists staying aligned.
							str = (String) p.get(DataKey_LinkCost);
							lcal = (ArrayList) m.get(DataKey_LinkCost);
							lcal.add(str);
							pnal = (ArrayList) m.get("portNo");
							pnal.add(new Integer(j));
						}
					}
					//sorting static route list
					srList = (RoutingDoc.RouteList) m.get("staticRoute");
					// Sorted once all of the slot's ports are read, using the static route's own
					// ordering.
					Collections.sort(srList);					
				}
			}
			MainPanel.debug("PortMap:\n" + portMap);
			
			//update data into document beaning
			rd.setPortInfo(portMap);
		} catch(Exception e) {
			// Parse, cast and lookup failures all surface as SwitchException with the original
			// message, and the full exception is logged.
			MainPanel.debug(DataGet_Fail_Msg + ": ", e);
			throw new SwitchException(e.getMessage());
		}

		return rd;
	}
	
	/**
	 * Key format must match the BLOCK_ID values in the reply; slot -1 yields "BLADE_-1".
	 */
	private String getId(int slot) {
		return "BLADE_"+slot;
	}
	
	private String getId(int slot, int port) {
		return "PORT_"+slot+"_"+port;
	}
	
	@Override
	public Object putDoc(Doc d) throws SwitchException {
		HashMap response = null;
		HashMap pmap = null;
		HashMap bmap = null;
		RoutingDoc.RouteList sr = null;
		RoutingDoc.RouteList bsr = null;
		ArrayList lc = null;
		ArrayList blc = null;
		ArrayList pn = null;
		ArrayList bpn = null;
		ArrayList cdd = null;
		ArrayList cop = null;
		ArrayList rdd = null;
		StringBuffer cddsb = null;
		StringBuffer copsb = null;
		StringBuffer rddsb = null;
		RoutingDoc.StaticRoute r = null;
		RoutingDoc.StaticRoute br = null;
		int sblade = -1;
		int stable;
		Iterator it = null;
		int i;
		int bi;
		
		rd = (RoutingDoc) d;
		brd = (RoutingDoc) getBackupDoc();
		if (rd == null || brd == null) {
			throw new SwitchException("RoutingClient: Doc objects are null");
		}
		
		try {
			StringBuffer sb = new StringBuffer();
			boolean iodEnabled = rd.isIODEnabled();
			boolean dlsEnabled = rd.isDLSEnabled();
			RoutingDoc.APTPolicy apt = rd.getAptPolicyValue();
			boolean biodEnabled = brd.isIODEnabled();
			boolean bdlsEnabled = brd.isDLSEnabled();
			RoutingDoc.APTPolicy bapt = brd.getAptPolicyValue();
            // The switch section is written only when IOD, DLS or the policy differs, and each
            // line only when its own value changed. When the new DLS is on, DLS is written before
            // aptpolicy; when it is off, aptpolicy comes first. Values use the 1/0 and ordinal
            // forms that getDoc parses.
            if (   (iodEnabled != biodEnabled) || (dlsEnabled != bdlsEnabled) || (apt != bapt) ) {
				sb.append("--BEGIN SWITCH\n");
				if (iodEnabled != biodEnabled) {
					sb.append("IOD=" + (iodEnabled ? 1 : 0)+ "\n");
				}
				if (dlsEnabled) {
					if (dlsEnabled != bdlsEnabled) {
						sb.append("DLS=" + (dlsEnabled ? 1 : 0)+ "\n");
					}
					if (apt != bapt) {
						sb.append("aptpolicy=" + apt.ordinal() + "\n");
					}
				}
				else {
					if (apt != bapt) {
						sb.append("aptpolicy=" + apt.ordinal() + "\n");
					}
					if (dlsEnabled != bdlsEnabled) {
						sb.append("DLS=" + (dlsEnabled ? 1 : 0) + "\n");
					}
				}
					
				sb.append("--END SWITCH\n");
			}
			
			sblade = rd.getSelectedBlade();
			stable = rd.getSelectedTable();
			MainPanel.debug("Selected Table: "+stable);
			MainPanel.debug("Selected Blade: "+sblade);
			// A negative selected slot is refused before anything is sent, including the switch
			// section already built.
			if (sblade < 0) {
				throw new SwitchException("No Active Slot to Change.");
			}
			
			// Both docs must hold a map for the selected slot, or the lookup failure is rethrown
			// as SwitchException.
			pmap = (HashMap) rd.getPortInfo().get(getId(sblade));
			bmap = (HashMap) brd.getPortInfo().get(getId(sblade));
			
			Integer pcount = (Integer) pmap.get(DataKey_PortCount);
			MainPanel.debug("PortCount : "+pcount);
			sr = (RoutingDoc.RouteList) pmap.get("staticRoute");
			lc = (ArrayList) pmap.get(DataKey_LinkCost);
			pn = (ArrayList) pmap.get("portNo");
			bsr = (RoutingDoc.RouteList) bmap.get("staticRoute");
			blc = (ArrayList) bmap.get(DataKey_LinkCost);
			bpn = (ArrayList) pmap.get("portNo");

			// Table 2 sends static route changes only when the edited list differs from the
			// backup.
			if (stable == 2 && !sr.equals(bsr)) {
				//if this is static route table
				cdd = new ArrayList(pcount.intValue());
				cop = new ArrayList(pcount.intValue());
				rdd = new ArrayList(pcount.intValue());

				// add placeholder to arraylist
				for (i=0; i<pcount.intValue(); i++) {
					cdd.add(i, null);
					cop.add(i, null);
					rdd.add(i, null);
				}
				
				// A route that indexOf cannot find in the backup is new. Its destination and out
				// port are comma-joined per in-port: routes (in 3, dest 5, out 7) and (in 3, dest
				// 6, out 8) give configDestDomain=5,6 and configOutPort=7,8 under port 3.
				for (i=0; i<sr.size(); i++) {  // scan new data
					r = (RoutingDoc.StaticRoute) sr.get(i);
					bi = bsr.indexOf(r);
					if (bi == -1) {
						// add new
						cddsb = (StringBuffer) cdd.get(r.getInPort());
						copsb = (StringBuffer) cop.get(r.getInPort());
						if (cddsb == null) {
							cddsb = new StringBuffer();
							copsb = new StringBuffer();
							cdd.set(r.getInPort(), cddsb);
							cop.set(r.getInPort(), copsb);
						} else {
							cddsb.append(",");
							copsb.append(",");
						}
						cddsb.append(String.valueOf(r.getDestDomain()));
						copsb.append(String.valueOf(r.getOutPort()));
					}
				}
				
				// A backup route that indexOfByKey cannot find in the edited list is removed. Only
				// its destination domain is sent, comma-joined per in-port.
				for (i=0; i<bsr.size(); i++) { //scan original data
					br = (RoutingDoc.StaticRoute) bsr.get(i);
					if (sr.indexOfByKey(br) == -1) {
						// remove old
						rddsb = (StringBuffer) rdd.get(br.getInPort());
						if (rddsb == null) {
							rddsb = new StringBuffer();
							rdd.set(br.getInPort(), rddsb);
						} else {
							rddsb.append(",");
						}
						rddsb.append(String.valueOf(br.getDestDomain()));
					}
				}	

				//construct setting
				StringBuffer s = new StringBuffer();
				// One section per port with at least one change; s is cleared after each so lines
				// do not carry into the next port.
				for (i=0; i<pcount.intValue(); i++) {
					if (cdd.get(i) != null) {
						s.append("configDestDomain="+cdd.get(i)+"\n");
					}
					if (cop.get(i) != null) {
						s.append("configOutPort="+cop.get(i)+"\n");
					}
					if (rdd.get(i) != null) {
						s.append("removeDestDomain="+rdd.get(i)+"\n");
					}

					if (s.length() > 0) {
						sb.append("--BEGIN PORT " + sblade + " " + i +"\n");
						sb.append(s);
						sb.append("--END PORT " + sblade + " " + i +"\n");
						s.delete(0, s.length());
					}
				}
				
			} 
			else if (stable == 3 && !lc.equals(blc)) {
				StringBuffer s = new StringBuffer();
				for (i=0; i<lc.size(); i++) {
					if (!lc.get(i).equals(blc.get(i))) {
						s.append("linkCost="+lc.get(i)+"\n");
					}
					if (s.length() > 0) {
						sb.append("--BEGIN PORT "+sblade+" "+pn.get(i)+"\n");
						sb.append(s);
						sb.append("--END PORT "+sblade+" "+pn.get(i)+"\n");
						s.delete(0, s.length());
					}
				}
			}
			
			MainPanel.debug("Changed data: \n"+sb.toString()+"\n");
			// Sent even when nothing changed; the result is the last response map, or null if the
			// reply is empty or absent.
			it = doSet(setKey, sb.toString(), swHtml);
			
			while (it != null && it.hasNext()) {
				response = (HashMap) it.next();		
			}
			
			return response;
		}
		catch (Exception e) {
			MainPanel.debug(DataSet_Fail_Msg+": ", e);
			throw new SwitchException(e.getMessage());
		}
	}
	
}
