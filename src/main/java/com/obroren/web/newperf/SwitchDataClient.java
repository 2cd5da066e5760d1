/*
 * Fetches switch pages through the inherited GET helpers and turns them into model objects: name
 * server listings become an NsInfo stored on a SwitchData, trunk groups become a map keyed by
 * master port, and fabric and basic switch data are built by SwitchFactory. Per-port ALPA CRC, LUN
 * filter limit and locked port type values from switch.html are written onto the ports of the
 * fabric's launch switch. getFabricInfo caches its result in a field that getAlpaCRCErrorAvailable
 * reads, fetching it first when the field is still null. The Doc methods return null, so data
 * arrives only through the named getters.
 */
package com.obroren.web.newperf;

import com.obroren.dm.Switch.BasicSwitchInfo;
import com.obroren.dm.Switch.FabricInfo;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.Switch.PortFactory;
import com.obroren.dm.Switch.Switch;
import com.obroren.dm.Switch.SwitchFactory;
import com.obroren.web.common.SwitchException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.StringTokenizer;

public class SwitchDataClient extends DocClient implements PerfConstants{
    /**
     * Set by getFabricInfo; getAlpaCRCErrorAvailable takes the launch switch from it, so it must
     * be filled before ports can be updated.
     */
    private FabricInfo m_FabricInfo;
    
    private final static String MEMBER_PORTS = "memberPorts";
    private final static String MASTER_PORT = "masterPort";
    private final static String MASTER_USER_PORT = "masterUserPort";
    private final static String LUNFILTERLIMIT = "lunFilterLimit";
    private final static String ALPACRCERRORCOUNTAVAILABLE = "alpaCRCErrorAvailable";
    private final static String NSINFO_HTML = "nsinfo.htm";
    private final static String FABRIC_HTML = "FabricInfo.html";
    private final static String TRUNKING_HTML = "TrunkingInfo.html";
    private final static String NEWSWITCH_HTML = "NewSwitch.html";
    private final static String SWITCH_HTML= "switch.html";
    private final String SLOTNUM = "SlotNum";
    private final String PORTNUM = "PortNum";
    private final String PORTTYPE = "jPortType";
    private final String LOCKEDPORTTYPE = "jLockedPortType";
    private boolean m_hasPortSuptAlpaCrcErrCnt = false;

	@Override
	public Doc getDoc() throws PerformanceException {
		return null;
	}
	
	@Override
	public Object putDoc(Doc d) throws PerformanceException {
		return null;
	}

	/**
	 * Reads nsinfo.htm as text and parses only lines between a "--BEGIN" and a "--END" line; the
	 * marker lines themselves are skipped by continue, and several blocks all feed the same map.
	 */
	public void getNsInfo(SwitchData swData) throws Exception {
		boolean start = false;
		HashMap nsinfo = new HashMap();
		String result = doRawGet(NSINFO_HTML);
		StringTokenizer stk = new StringTokenizer(result,"\n\r");
		while( stk.hasMoreTokens() ){
			String line = stk.nextToken();
			if( line.startsWith("--BEGIN") ){
				start = true;
				continue;
			}
			else if( line.startsWith("--END") ){
				start = false;
				continue;
			}
			if( start ){
				parseNsEntry(line, nsinfo);
			}
		}
		swData.setNsInfo(new NsInfo(nsinfo));
	}
	
	/**
	 * Indexes one semicolon-separated entry three ways: under "first,second" and under "first" as
	 * lists of entries, so repeated keys collect every entry, and under the third token as the
	 * single entry, where a later one replaces an earlier one. Example: "1;4;x" puts [[1,4,x]]
	 * under "1,4" and "1", and [1,4,x] under "x".
	 */
	private void parseNsEntry(String line, HashMap nsinfo){
		StringTokenizer stk = new StringTokenizer(line, ";");
		// A line holding only semicolons yields no tokens and adds nothing.
		if( !stk.hasMoreTokens() ) return;
		ArrayList al = new ArrayList();
		while( stk.hasMoreTokens() ){
			String curToken = stk.nextToken();
			al.add(curToken);
		}
		String hashKey = (String)al.get(0) + "," + (String)al.get(1);
		if( !nsinfo.containsKey(hashKey) ){
			ArrayList ns = new ArrayList();
			ns.add(al);
			nsinfo.put(hashKey, ns);
		}
		else{
			// allow duplicate entries
			ArrayList ns = (ArrayList)nsinfo.get(hashKey);
			ns.add(al);
		}
		hashKey = (String)al.get(0);
		if( !nsinfo.containsKey(hashKey) ){
			ArrayList ns = new ArrayList();
			ns.add(al);
			nsinfo.put(hashKey, ns);
		}
		else{
			// allow duplicate entries
			ArrayList ns = (ArrayList)nsinfo.get(hashKey);
			ns.add(al);
		}
		hashKey = (String)al.get(2);
		nsinfo.put(hashKey, al);
	}
	
	/** Parses the detailed name server listing (nsinfo.htm?format=1).
	 * Returns one "Id(portid)name" entry per device.
	 *
	 * @throws Exception
	 */
	private ArrayList getNsInfoAllDevices(SwitchData swData) throws Exception {
		// Each "--BEGIN" starts a fresh key/value map for one device; at "--END" that map is keyed
		// by switch domain and port id.
		boolean start = false;
		ArrayList alAllDevices = new ArrayList();

		HashMap nsinfo = new HashMap();
		HashMap devicePortHashmap = null;

		// In simulated mode a local sample page is read instead of the formatted listing.
		String html = NSINFO_HTML + "?format=1";
		if (PerfMonitorApplet.simulated)
			html = "NewNsInfo.htm";
		
		String result = doRawGet(html);
		StringTokenizer stk = new StringTokenizer(result,"\n\r");
		while( stk.hasMoreTokens() ){
			String line = stk.nextToken();
			if( line.startsWith("--BEGIN") ){
				start = true;
				devicePortHashmap = new HashMap();
				continue;
			}
			else if( line.startsWith("--END") ){
				start = false;
				String hashKey = (String) devicePortHashmap.get("deviceport.domain");
				
				// Blocks without a deviceport.domain value are dropped; for a repeated domain/port
				// key the first block wins, and later ones go neither into the map nor into the
				// device list.
				if (hashKey != null) {				
					// Example: domain " 3 " and port id "010200" give the key "3,010200".
					hashKey = hashKey.trim() + "," + (String) devicePortHashmap.get("deviceport.portid"); // switch domain, port id
					hashKey = hashKey.trim();		
					if( !nsinfo.containsKey(hashKey) ){
						addDeviceToArrayList(devicePortHashmap, alAllDevices);
						nsinfo.put(hashKey, devicePortHashmap);
					}
				}
			}				
			else if( start ){
				parseNsEntryAllDevices(line, devicePortHashmap);
			}
		}
		NsInfo nsinfoObj = new NsInfo(nsinfo);
		swData.setNsInfo(nsinfoObj);
		return alAllDevices;
	}
	
	/**
	 * Parses one "key=value" line into the device map; the first value seen for a key is kept.
	 */
	private void parseNsEntryAllDevices(String line, HashMap devicePortHashmap){
		StringTokenizer mainstk = new StringTokenizer(line, "=");
		if( !mainstk.hasMoreTokens() ) return;
		String key;
		String value = "";
		
		// line looks like: key=value
		if (mainstk.countTokens() == 2){
			key = mainstk.nextToken();
			value = mainstk.nextToken();
		}
		else // line has no value, e.g. node.ip4=
			key = mainstk.nextToken();
		
		if (key!= null && value != null)
			if( !devicePortHashmap.containsKey(key) ){
				devicePortHashmap.put(key, value);
			}
	}
	
	public FabricInfo getFabricInfo() throws Exception {
		// A null or empty result throws PerformanceException rather than caching incomplete fabric
		// data.
		Iterator fabIt = doOrderedGet(FABRIC_HTML);
		if (fabIt == null || !fabIt.hasNext())
			throw new PerformanceException("Failed to retrieve FabricInfo data page or this page has invalid data.");
		m_FabricInfo = SwitchFactory.getInstance().getFabricInfoForPerf(fabIt);
		return m_FabricInfo;
		
	}
	
	/**
	 * Builds one PerfTrunkData per record of TrunkingInfo.html and stores all of them in a map
	 * keyed by the master Port.
	 */
	public void getTrunkingInfo(SwitchData swData) throws Exception {
		HashMap trunk = new HashMap();
		Iterator result = doGet(TRUNKING_HTML);
		while( result.hasNext() ){
			HashMap m = (HashMap)result.next();
			Object o1 = m.get("msg");
			Object o2 = m.get("ErrorCode");
			// A record carrying "msg" or "ErrorCode" ends parsing; the groups gathered so far are
			// still stored.
			if( o1 != null || o2 != null ){
				swData.setTrunkingInfo(trunk);
				return;
			}
			ArrayList argv = (ArrayList)m.get(PerfMonUtil.ARGV);
			// argv element 1 is read as the slot and element 2 as the group number.
			int slot = PerfMonUtil.getInt((String)argv.get(1),10,0);
			int group = PerfMonUtil.getInt((String)argv.get(2),10,0);
			int masterPortNum = PerfMonUtil.getInt((String)m.get(MASTER_PORT),10,0);
			int masterUserPortNum = PerfMonUtil.getInt((String)m.get(MASTER_USER_PORT),10,0);
			String memberPorts = (String)m.get(MEMBER_PORTS);
			PerfTrunkData pt = new PerfTrunkData();
			pt.setGroupNo(group);
			Port masterPort = PortFactory.getInstance().createPort(swData.getSwitchDomain(), masterUserPortNum, null, masterPortNum, slot);
			pt.setMasterPort(masterPort);
			// Member ports are comma-separated; a token that fails to parse is logged and skipped
			// while the rest continue, e.g. " 5, 6,x" yields ports 5 and 6.
			StringTokenizer stk = new StringTokenizer(memberPorts.trim(),",");
			ArrayList al = new ArrayList();
			String memPortStr = null;
			while(stk.hasMoreTokens()){
				try{  
					memPortStr = stk.nextToken().trim();
					int memPortNum = Integer.parseInt(memPortStr);
					Port memPort = PortFactory.getInstance().createPort(swData.getSwitchDomain(),memPortNum);
					al.add(memPort);
				}catch (Exception e){
					e.printStackTrace();
					System.err.println("Trunking member ports: " + memberPorts);
					System.err.println("Current Token=\"" +  memPortStr + "\"");
				}
			}
			pt.setMemberPorts(al);
			trunk.put(masterPort,pt);
		}
		swData.setTrunkingInfo(trunk);
	}
	
	public BasicSwitchInfo getBasicSwitchInfo() throws Exception {
		Iterator swInfo = null;
		// Only a null result is rejected here; an empty iterator is passed on to SwitchFactory.
		swInfo = doGet(NEWSWITCH_HTML);
		if (swInfo==null)
			throw new SwitchException("Invalid Data from NewSwitch.hml");
		return SwitchFactory.getInstance().getBasicSwitchInfo(swInfo);
	}
	
	/**
	 * Returns true when at least one port on the launch switch reports the ALPA CRC count as
	 * available.
	 */
	public boolean getAlpaCRCErrorAvailable() throws Exception{
			Port port = null;
			String alpaErrorAvailable = null;
			String lockedPortType = null;
			boolean alpaCRCErrorAvailableForSwitch = false;
			String html = SWITCH_HTML;
			if(m_FabricInfo == null)
				getFabricInfo();
			Switch sw = m_FabricInfo.getLaunchSwitch();
			Iterator switchIt = doOrderedGet(html);
			// An empty switch.html result throws instead of returning false.
			if( !switchIt.hasNext() )
				throw new SwitchException("Invalid Data from backend");
			if( switchIt.hasNext() ){
				while(switchIt.hasNext()){
					HashMap hashMap = (HashMap)switchIt.next();
					Iterator it = hashMap.keySet().iterator();
					while (it.hasNext()) {
						String key = (String) it.next();
						key = key.trim();
						// A record is processed once for each key starting with "PortNum", and
						// each pass reads the exact "PortNum" and "SlotNum" values.
						if( key.startsWith(PORTNUM) ){
			    			int portNum = Integer.parseInt((String)hashMap.get(PORTNUM));
			    			int slotNum = Integer.parseInt((String)hashMap.get(SLOTNUM));
			    			// A negative slot number skips the record, moving on to its next key.
			    			if( slotNum < 0 )
			    				continue;
			    			alpaErrorAvailable = (String)hashMap.get(ALPACRCERRORCOUNTAVAILABLE);
			    			// Stays -1 when the record has no LUN filter limit.
			    			int lunFilterLimit = -1;
			    			if ((String)hashMap.get(LUNFILTERLIMIT) != null)
			    				lunFilterLimit = Integer.parseInt( (String)hashMap.get(LUNFILTERLIMIT));
			    			// GigE ports are not looked up on the switch, so they get no updates.
			    			if(!hashMap.get(PORTTYPE).equals("GigE-Port")) {
			    				port = sw.getSlot(slotNum).getPort(portNum);
			    			}
			    			else {
			    				port = null;
			    			}
			    			lockedPortType = (String)hashMap.get(LOCKEDPORTTYPE);
			    			if(port != null){
			    				// Only the exact string "1" sets the flag; nothing here clears it
			    				// once set.
			    				if( alpaErrorAvailable != null && alpaErrorAvailable.equals("1")){
			    					alpaCRCErrorAvailableForSwitch =true;
			    					port.setALPACRCErrorCountAvailable(true);
			    				}
			    				port.setLunFilterLimit(lunFilterLimit);
			    				port.setLockedPortType(lockedPortType);
			    			}
						}
					}	
				}
			}	
			return alpaCRCErrorAvailableForSwitch;
	  	}
	
	 private static final String ALPA_ERROR = "alpaCRCErrorAvailable";
	   
	
	/**
	 * Adds an entry only when both the port id and the inquiry name are present, e.g. "010200" and
	 * "disk" give "Id(010200)disk".
	 */
	private void addDeviceToArrayList(HashMap map, ArrayList alAllDevices){
		String portID = (String) map.get("deviceport.portid");
		String nodeName = (String) map.get("node.inqname");
		String nodePhysicalVirtual = (String) map.get("node.physicalVsVirtual");
	
		if(portID != null && nodeName != null){
			alAllDevices.add("Id(" + portID + ")" + nodeName);
		}
	}
	
	/** Returns one "Id(portid)name" entry per device found in the name server listing.
	 * */
	public ArrayList getAllDevices(SwitchData switchData) throws Exception {
		// As a side effect, this replaces the NsInfo held by switchData.
		return getNsInfoAllDevices(switchData);
	}
}
