/*
 * Loads and saves performance-monitor canvas configurations on a switch through the
 * ConfigPerformance.html page. getDoc fetches the raw page and splits it into canvas records on
 * "|", then splits each record into key=value tokens on ">". Each record becomes a PerfCanvasData
 * whose reports are PerfGraphData entries closed by a "~" token, with ports resolved against the
 * switch's fabric data. The list goes into a cached ConfigDoc, and its SID/DID values are
 * converted from the canvas PID format into the switch's; both formats are read from the same page
 * with format=1. putDoc reverses this: it brings the doc to the switch format, writes the same
 * delimited text, URL-encodes it and posts it under newPerfConfiguration.
 */
package com.obroren.web.newperf;

import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.Switch.PortFactory;
import com.obroren.dm.Switch.Slot;
import com.obroren.dm.Switch.SlotFactory;
import com.obroren.dm.Switch.Switch;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.StringTokenizer;

public class ConfigClient extends DocClient implements PerfConstants {
	private static final String CONFIG_DELIM  = "|";
    private static final String REPORT_DELIM  = "~";
    private static final String ELEMENT_DELIM = ">";

    private static final String CONFIG_KEY = "CONFIG";
    private static final String DESCR_KEY  = "DESCR";
    private static final String RPT_KEY    = "RPT";
    private static final String SID_KEY    = "SID";
    private static final String DID_KEY    = "DID";
    private static final String SLOT_KEY   = "SLOT";
    private static final String PORT_KEY   = "PORT";
    private static final String ALPA_KEY   = "ALPA";
    private static final String LUN_KEY    = "LUN";
    private static final String PORTLIST_KEY    = "PORTLIST";
    private static final String SWITCHPID_KEY   = "PIDFormat";
    private static final String CONFIGPID_KEY   = "PMCanvasPIDFormat";
    
    private static final String POST_KEY   = "newPerfConfiguration";
    /**
     * Created on the first getDoc call and reused afterwards, so each later call refills the same
     * instance instead of creating a new one.
     */
    private ConfigDoc m_cfg;
    private ConfigDoc m_bcfg;
    private static final String swHtml = "ConfigPerformance.html";


    private static final String ERR_MSG_GET = "Failed to get configuration data from the switch.";
    private static final String ERR_MSG_SET = "Failed to save configuration data to the switch.";

    private static final String BEGIN_CANVAS = "--BEGIN PM CANVAS INFO";
    private static final String END_CANVAS   = "--END PM CANVAS INFO";


	@Override
	public Doc getDoc() throws Exception {
		Debug.print("in getDoc()");
        if (m_cfg == null) {
            m_cfg = (ConfigDoc)super.getDocInstance();
        }

        try {
            String configBuf = null;
            String tempS = doRawGet(swHtml);
			// Each token between "|" or line breaks is one canvas record; StringTokenizer skips
			// empty segments.
			StringTokenizer stk = new StringTokenizer(tempS, "|\n\r");
            ArrayList cfgV = new ArrayList();
            while (stk.hasMoreTokens()) {
                configBuf = stk.nextToken();
				
				PerfCanvasData pcd = new PerfCanvasData();
				ArrayList al = new ArrayList();
                // Within a record, ">" separates the key=value entries, and putDoc ends each
                // report with a lone "~" token that closes it.
                StringTokenizer stk1 = new StringTokenizer(configBuf, ">\n\r");
                int ix = -1;
				PerfGraphData pgd = new PerfGraphData();
				int slnum;
				// portNum and slotNum start at -2 and are not reset between reports of one record,
				// so a report without SLOT or PORT reuses the previous report's values.
				int portNum = -2,	slotNum = -2;
				String  gigePortNum = null;
				boolean isGigePort = false;
                // Keys are found with indexOf anywhere in the token, and the first check that
                // matches wins; CONFIG counts only before the "=", so a description holding the
                // word stays a description. PORTLIST must stay above PORT because "PORTLIST"
                // contains "PORT".
                while (stk1.hasMoreTokens()) {
                    String tok = stk1.nextToken();
					Debug.print("tok = " + tok);

					ix = tok.indexOf(CONFIG_KEY);
                    if (ix >= 0 && ix < tok.indexOf("=")) {
                        ix  = tok.indexOf("=");
                     	tempS = (tok.substring(ix+1)).trim();
                        pcd.setName(tempS);
                        continue;
                    }

					ix = tok.indexOf(DESCR_KEY);
                    if (ix >= 0) {
                        ix  = tok.indexOf("=");
                        tempS = (tok.substring(ix+1)).trim();
                        pcd.setDescription(tempS);
                        continue;
                    }

					ix = tok.indexOf(RPT_KEY);
                    if (ix >= 0) {
                        ix  = tok.indexOf("=");
                        // A report id that does not parse gets the -1 passed here as the fallback,
                        // and such a report is dropped when its "~" arrives, because only ids >= 0
                        // are kept.
                        int rptId = PerfMonUtil.getInt(tok.substring(ix+1), 10, -1);
                        pgd.setGraphId(rptId);
                        continue;
                    }

					ix = tok.indexOf(SID_KEY);
                    if (ix >= 0) {
                        ix  = tok.indexOf("=");
                        tempS = (tok.substring(ix+1)).trim();
                        pgd.setSid(tempS);
                        continue;
                    }

					ix = tok.indexOf(DID_KEY);
                    if (ix >= 0) {
                        ix  = tok.indexOf("=");
                        tempS = (tok.substring(ix+1)).trim();
                        pgd.setDid(tempS);
                        continue;
                    }

					ix = tok.indexOf(ALPA_KEY);
                    if (ix >= 0) {
                        ix  = tok.indexOf("=");
                        tempS = (tok.substring(ix+1)).trim();
                        pgd.setAlpa(tempS);
                        continue;
                    }

					ix = tok.indexOf(LUN_KEY);
                    if (ix >= 0) {
                        ix  = tok.indexOf("=");
                        tempS = (tok.substring(ix+1)).trim();
                        pgd.setLun(tempS);
                        continue;
                    }
					//To handle multiple port numbers 
					ix = tok.indexOf(PORTLIST_KEY);
                    if (ix >= 0) {
						ix = tok.indexOf("=");
						ArrayList portlist = new ArrayList();
						tempS = (tok.substring(ix+1)).trim();
						StringTokenizer tmpstk = new StringTokenizer(tempS, ";");
						while(tmpstk.hasMoreTokens()) {
							String temptok = tmpstk.nextToken();
							isGigePort = false;
							// Each ";"-separated item is slot/port, and a G prefix marks a GigE
							// port: "3/G2" gives slot 3 with GigE port 2, while "3/12" gives slot
							// 3 with port 12. Ports the launch switch does not return are left out
							// of the list.
							slnum = PerfMonUtil.getInt(temptok.substring(0, temptok.indexOf("/")), 10, -1);
							String tempPortNum = temptok.substring(temptok.indexOf("/")+1);
							int ptnum = -2;
							if(tempPortNum.startsWith("G")) {
								isGigePort = true;
								ptnum = Integer.parseInt(tempPortNum.substring(tempPortNum.indexOf("G")+1));
							} else
								ptnum = PerfMonUtil.getInt(tempPortNum, 10, -1);
							
							// Ports are looked up on the launch switch, not on the switch of the
							// current domain that convertCfgPort uses.
							Switch sw = getContext().getSwitchData().getFabInfo(false).getLaunchSwitch();
							Object pt;
							if(!isGigePort)
								pt = sw.getSlot(slnum).getPort(ptnum);
							else
								pt = sw.getSlot(slnum).getGigEPort(ptnum);
							Debug.print(" Port Object to be added to port List " + pt);
							if(pt != null)
								portlist.add(pt);
						}
						pgd.setPortList(portlist);
                        continue;
                    }
					
					ix = tok.indexOf(SLOT_KEY);
                    if (ix >= 0) {
                        ix  = tok.indexOf("=");
                        tempS = tok.substring(ix+1);
						
						// The literal text null, which putDoc writes when a report has no slot,
						// leaves slotNum unchanged.
						if (tempS == null || "null".equalsIgnoreCase(tempS)){
							continue;
						}
						tempS = (tempS).trim();
						// Values of four or more characters are read between the first space and
						// the first "(", so "x 3(y)" gives 3; if either mark is missing, slotNum
						// keeps its old value. Shorter values such as "7" are parsed whole.
						if(tempS.length() >= 4) {	
							int startIndex = tempS.indexOf(" ");
							int endIndex = tempS.indexOf("(");
							if (startIndex != -1 && endIndex != -1) {
								slotNum = PerfMonUtil.getInt((tempS.substring(startIndex,endIndex)).trim(), 10, -1);
							}
							continue;
						}
                        slotNum = PerfMonUtil.getInt(tempS, 10, -1);
                        continue;
                    }

					ix = tok.indexOf(PORT_KEY);
                    if (ix >= 0) {
                        ix  = tok.indexOf("=");
                        isGigePort = false;
						String temptok = tok.substring(ix+1);
						// GigE ports arrive as "G-" plus a number, the way convertCfgSlotPort
						// writes them, so the digits start two characters after the G and "G-5"
						// gives 5. The GigE branch uses slotNum, so SLOT must come before PORT in
						// the record, which is the order putDoc writes.
						if(temptok.startsWith("G")) {
                            isGigePort = true;
							portNum = Integer.parseInt(temptok.substring(temptok.indexOf("G")+2));
						}
						else
                        	portNum = PerfMonUtil.getInt(temptok, 10, -1);
                        pgd.setPortNumber(portNum);
						if(!isGigePort) {
                        	convertCfgPort(pgd, portNum);
						}
						else {
							convertCfgPort(pgd, portNum, slotNum);
						}
                        continue;
                    }

                    ix = tok.indexOf(REPORT_DELIM);
					if (ix >= 0) {
						// Reports with a negative id are discarded. When the report's port list is
						// empty, the port is resolved again here from the last PORT and SLOT
						// values seen.
						if(pgd.getGraphId() >= 0) {
							if(pgd.getPortList().isEmpty()) {
								if(!isGigePort)
									convertCfgPort(pgd, portNum);
								else
									convertCfgPort(pgd, portNum, slotNum);
							}
							al.add(pgd);
						}
						pgd = new PerfGraphData();
					}
                }

				// A record with no CONFIG entry yields no canvas, even though its reports were
				// parsed.
				if(pcd.getName() != null) {
					pcd.setGraphData(al);
					cfgV.add(pcd);
				}
				Debug.print("add canvas data ***" + pcd.getName());
            }

            m_cfg.setConfigData(cfgV);
            // The canvas format must be stored before adjusting, because adjustPIDFormat computes
            // the shift from the stored format to the switch's. Each of these two calls sends its
            // own request to the page.
            m_cfg.setPIDFormat(getConfigPIDFormat());
            m_cfg.adjustPIDFormat(getSwitchPIDFormat());
            return m_cfg;
        } catch(IllegalStateException ise) {
            throw ise;
        } catch(Exception e) {
			Debug.print("Exception in getting config data");
            e.printStackTrace();
            throw new Exception(ERR_MSG_GET);
        }                
    }

    /**
     * Turns a parsed port number into Port and Slot objects on the report. On a chassis-based
     * switch, graph 15 treats the number as a slot number and builds the port with -1 in its
     * number positions. Otherwise the port is built from the number and the slot is taken from the
     * port.
     */
    private void convertCfgPort(PerfGraphData pgd, int portNum) throws Exception {
		int domainId = getContext().getSwitchData().getSwitchDomain();
		Switch sw = getContext().getSwitchData().getFabInfo(false).getSwitch(domainId);
		Port port = null;
		Slot slot = null;

        if(getContext().isSwitchChassisBased()) {
            // graph 15 on a chassis carries a slot number instead of a port number
            if(pgd.getGraphId() == 15) {
                int slotNum = portNum;
                slot = SlotFactory.getInstance().createSlot(domainId, slotNum);
                port = PortFactory.getInstance().createPort(domainId, -1, "", -1, slotNum);
            }
            else {
                port = PortFactory.getInstance().createPort(domainId, portNum, "", portNum, -1);
                slot = port.getSlot();
            }
            pgd.setPort(port);
            pgd.setSlot(slot);
		}
		else {  
           	port = PortFactory.getInstance().createPort(domainId, portNum, "", portNum, -1);
            slot = port.getSlot();
            pgd.setPort(port);
            pgd.setSlot(slot);
		}
	}

	/**
	 * Resolves a GigE port by building a new Slot for slotNum with the live slot's blade id,
	 * copying both port maps from the live slot, looking the GigE port up there and linking it
	 * back to the new slot. If the domain's switch is missing or the slot is not valid, the report
	 * is left unchanged.
	 */
	private void convertCfgPort(PerfGraphData pgd, int portNum, int slotNum) throws Exception  {
		int domainId = getContext().getSwitchData().getSwitchDomain();
		Switch sw = getContext().getSwitchData().getFabInfo(false).getSwitch(domainId);
		GigEPort port = null;
		Slot slot = null;
		if(sw != null && sw.isValidSlot(slotNum) ) {
			int bladeId = sw.getSlot(slotNum).getBladeId();
			slot = SlotFactory.getInstance().createSlot(domainId, slotNum, bladeId);
			slot.setGigePortsMap(sw.getSlot(slotNum).getGigEPortsMap());
			slot.setPortsMap(sw.getSlot(slotNum).getPortsMap());
			port = slot.getGigEPort(portNum);
			if(port != null)
				port.setSlot(slot);
			pgd.setGigePort(port);
			pgd.setSlot(slot);
		}
	}

    /**
     * Reverses convertCfgPort for saving and gives the user port number, or "G-" plus the GigE
     * port number, which getDoc parses back. It gives "-1" when neither port is set, and for graph
     * 15 on a chassis it gives the slot number instead, or "0" when there is no slot.
     */
    private String convertCfgSlotPort(PerfGraphData pgd) {
        String port = "-1";
		Port portObj = pgd.getPort();
		GigEPort gigePortObj = pgd.getGigePort();
		
		if(portObj != null)
        	port = portObj.getUserPortNumber() + "";
		else if(gigePortObj != null)
			port = "G-" + gigePortObj.getPortNumber();

		Slot slotObj = pgd.getSlot();
        String slot = "0";
		if(slotObj != null)
        	slot = slotObj.getSlotNumber() + "";

        if(getContext().getSwitchData().isSwitchChassisBased()) {
            // graph 15 on a chassis is stored by slot number
            if(pgd.getGraphId() == 15) {
                return slot;
            }
        }
        return port;
	}

	@Override
	public Object putDoc( Doc cfg) throws Exception {
        // The doc is converted in place to the switch's PID format before it is written, so the
        // caller's doc ends up in that format.
        int switchPID = getSwitchPIDFormat();
        if(((ConfigDoc)cfg).getPIDFormat() != switchPID) {
            ((ConfigDoc)cfg).adjustPIDFormat(switchPID);
        }
        
		StringBuffer inputData = new StringBuffer(50);

		ArrayList cfgV = cfg.getAttributes();
		int size = cfgV.size();
		for(int i=0; i < size; i++) {
			PerfCanvasData pcd = (PerfCanvasData) cfgV.get(i);
			// Per canvas the output is >CONFIG=name>DESCR=text, then for each report
			// >RPT=..>SID=..>DID=..>SLOT=..>PORT=..>ALPA=..>LUN=..>PORTLIST=..>~, then "|". Null
			// values are written as the text null.
			inputData.append(ELEMENT_DELIM);
			inputData.append(CONFIG_KEY + "=" + pcd.getName());
			Debug.print("put doc cfg name =" + pcd.getName());

			inputData.append(ELEMENT_DELIM);
			inputData.append(DESCR_KEY + "=" + pcd.getDescription());
	
			ArrayList gA = pcd.getGraphData();
			int size1 = gA.size();
			for(int j=0; j < size1; j++) {
				PerfGraphData pgd = (PerfGraphData) gA.get(j);
				inputData.append(ELEMENT_DELIM);
				inputData.append(RPT_KEY + "=" + pgd.getGraphId());
				inputData.append(ELEMENT_DELIM);
				inputData.append(SID_KEY + "=" + pgd.getSid());
				inputData.append(ELEMENT_DELIM);
				inputData.append(DID_KEY + "=" + pgd.getDid());
				inputData.append(ELEMENT_DELIM);
				inputData.append(SLOT_KEY + "=" + pgd.getSlot());
				inputData.append(ELEMENT_DELIM);
				inputData.append(PORT_KEY + "=" + convertCfgSlotPort(pgd));
				inputData.append(ELEMENT_DELIM);
				inputData.append(ALPA_KEY + "=" + pgd.getAlpa());
				inputData.append(ELEMENT_DELIM);
				inputData.append(LUN_KEY + "=" + pgd.getLun());
				inputData.append(ELEMENT_DELIM);
				inputData.append(PORTLIST_KEY + "=" +pgd.getPortListStr());
				inputData.append(ELEMENT_DELIM);
				inputData.append(REPORT_DELIM);

			}
			inputData.append(CONFIG_DELIM);
		}
		
		// The single-argument URLEncoder.encode uses the platform default charset.
		String sentStr = URLEncoder.encode(inputData.toString());

        HashMap result = null;
		try {
			// The result map is returned only on success; other failures become the generic save
			// error.
			result = doSet(POST_KEY + "=" + sentStr, swHtml);
            return result;
		} catch(IllegalStateException ise) {
            throw ise;
		} catch(Exception e) {
            Debug.print("exception in do set of config client.");
            throw new Exception(ERR_MSG_SET);
        }
	}

    public int getConfigPIDFormat() {
        return getPIDFormat(CONFIGPID_KEY);
    }
    
    public int getSwitchPIDFormat() {
        return getPIDFormat(SWITCHPID_KEY);
    }
    
    /**
     * Reads the page with format=1, and each returned map overwrites the value, so the last one
     * wins, with 0 passed as the fallback for a bad entry. An empty result or any exception gives
     * CORE_PID.
     */
    private int getPIDFormat(String key) {
        try {
            Iterator pidInfo = doGet(swHtml + "?format=1");
            int retPidFmt = ConfigDoc.CORE_PID;
            if(pidInfo.hasNext()) {
                while(pidInfo.hasNext()) {
                    HashMap m = (HashMap) pidInfo.next();
                    retPidFmt = PerfMonUtil.getInt((String)m.get(key), 10, 0);
                }
            }
            return retPidFmt;
        } catch (Exception e) {
            // if it does not work then just do normal (no adjustment)
            return ConfigDoc.CORE_PID;
        }                
    }

}
