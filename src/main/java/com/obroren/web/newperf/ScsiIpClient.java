/*
 * Fetches per-port SCSI and IP traffic counters from the switch for a chosen set of ports and puts
 * them into a snapshot document. getReference runs once, while refString is null, and getDoc then
 * runs on each refresh. Both parse rows keyed by ErrText, and any row whose text is not GOOD moves
 * its port from m_queryPorts into m_rejectedPorts together with its reason. Later queries
 * therefore cover only the remaining ports. getQueryPortList turns the remaining ports into the
 * query suffix or throws when monitoring cannot go on. removeReference sends the delete query and
 * removes it from the context's in-use set.
 */
package com.obroren.web.newperf;

import com.obroren.dm.Switch.Port;
import com.obroren.dm.Switch.Switch;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class ScsiIpClient extends PerfSnapshotClient {
    protected ArrayList m_queryPorts = new ArrayList();	//contains all the monitored ports
    protected ArrayList m_rejectedPorts = new ArrayList();	//rejected ports
    private HashMap m_rejectedReasons = new HashMap();  //reason for rejection
    private String m_queryPortList = "";
    private final String errTextContent = "Advanced Performance feature not available";
    /**
     * Together with the three fields beside it, these are the ErrText values that make
     * getReference fail outright instead of rejecting a single port.
     */
    private final String errTextMsg = "Please close all the SCSI vs IP graphs from all clients and open the graph";
    private final String errTextMessage = "Resource not Available";
    private final String errTextMessge = "Monitor already exists";
    public void setQueryPorts(ArrayList toQuery) {
	m_queryPorts = toQuery;
    }

    public ArrayList getQueryPorts() {
	return m_queryPorts;
    }

    public Iterator getRejectedPorts() {
	return m_rejectedPorts.iterator();
    }

    public String getRejectedReason(Port p) {
	return (String) m_rejectedReasons.get(p);
    }

    /*
    This function decides whether to continue or not. It returns the query ports list if it can continue.
    It throws the exception message if it can't continue because of any reason.
    */
    private String getQueryPortList() throws Exception {
	// When some ports are still being monitored, an error is raised only if a rejection reason
	// equals "Error or resource not available", ignoring case. Rejections for other reasons are
	// tolerated. The "#" separates the heading from the per-port lines.
	if (!m_rejectedPorts.isEmpty() && !m_queryPorts.isEmpty()) {
	    boolean isRejectedReason = false;
	    StringBuffer messageText = new StringBuffer();
	    messageText.append("Monitors are not available for following ports. ");
	    messageText.append("#");
	    for (Iterator iterator = m_rejectedReasons.keySet().iterator(); iterator.hasNext();) {
		String ERRORMESSAGE = "Error or resource not available";
		Port portValue = (Port) iterator.next();
		if (ERRORMESSAGE.equalsIgnoreCase(m_rejectedReasons.get(portValue).toString())) {
		    messageText.append(portValue.toString());
		    messageText.append(" : ");
		    messageText.append(m_rejectedReasons.get(portValue));
		    messageText.append("\n");
		    isRejectedReason = true;
		}
	    }
	    if (isRejectedReason) {
		throw new Exception(messageText.toString());
	    }
	}
	// With no ports left, every rejection reason is listed, so the caller sees why each port
	// dropped out.
	if (m_queryPorts.isEmpty()) {
	    //no monitored ports found
	    StringBuffer messageText = new StringBuffer();
	    messageText.append("No ports selected for monitoring. ");
	    messageText.append("#");
	    for (Iterator iterator = m_rejectedReasons.keySet().iterator(); iterator.hasNext();) {
		Port portValue = (Port) iterator.next();
		messageText.append(portValue.toString());
		messageText.append(" : ");
		messageText.append(m_rejectedReasons.get(portValue));
		messageText.append("\n");
	    }
	    throw new Exception(messageText.toString());
	}
	// Joins the ports as "slot/port" with ";" between them, for example "1/4;2/7". The result is
	// also cached in m_queryPortList for removeReference.
	Iterator it = m_queryPorts.iterator();
	StringBuffer buf = new StringBuffer();
	if (it.hasNext()) {
	    Port p = (Port) it.next();
	    buf.append("" + p.getSlot().getSlotNumber() + "/"
		    + p.getPortNumber());
	}
	while (it.hasNext()) {
	    Port p = (Port) it.next();
	    buf.append(";");
	    buf.append(p.getSlot().getSlotNumber());
	    buf.append("/");
	    buf.append(p.getPortNumber());
	}
	m_queryPortList = buf.toString();
	return m_queryPortList;

    }

    public Doc getDoc() throws Exception {

	// The reference is created only once. Because getReference may reject ports, the data query
	// built below can cover fewer ports than the reference query.
	if (refString == null) {
	    refString = getReference(swHtml + "?" + getRefQuery
		    + getQueryPortList());
	}
	String html = swHtml + "?" + getDataQuery + getQueryPortList();
	if (perfd == null) {
	    Debug.print("in client perf is null");
	    perfd = (PerfSnapshotDoc) getDocInstance();
	}
	Iterator portInfo = null;
	// Rows are read with doOrderedGet, while getReference uses doGet.
	portInfo = doOrderedGet(html);
	if (!portInfo.hasNext()) {
	    throw new Exception(ERRMSG);
	}
	ArrayList al = new ArrayList();
	Switch sw = null;
	while (portInfo.hasNext()) {
	    HashMap m = (HashMap) portInfo.next();
	    int slotnum = PerfMonUtil.getInt((String) m
		    .get("SlotNum"), 10, -1);
	    int portnum = PerfMonUtil.getInt((String) m
		    .get("PortNum"), 10, -1);
	    int userport = portnum;
	    int domainId = getContext().getSwitchData().getSwitchDomain();
	    sw = getContext().getSwitchData().getFabInfo(false).getSwitch(
		    domainId);
	    // Slot and port numbers that are missing from a row default to -1 before this lookup.
	    Port port = sw.getSlot(slotnum).getPort(portnum);
	    String text = (String) m.get("ErrText");
	    // A rejected port is dropped from m_queryPorts, so later refreshes stop asking for it.
	    if (! text.equals(GOOD)) {
		m_rejectedPorts.add(port);
		m_rejectedReasons.put(port, text);
		m_queryPorts.remove(port);
		continue;
	    }
	    // The traffic counters are parsed as hexadecimal with a default of 0. Slot, port and
	    // sample time are parsed as decimal, and a missing speed defaults to 1.
	    int speed = PerfMonUtil.getInt((String) m
		    .get("PortSpeed"), 10, 1);
	    long tx = PerfMonUtil.getLong((String) m
		    .get("PortTX"), 16, 0L);
	    long rx = PerfMonUtil.getLong((String) m
		    .get("PortRX"), 16, 0L);
	    long crc = PerfMonUtil.getLong((String) m
		    .get("PortCRC"), 16, 0L);
	    long scsi = PerfMonUtil.getLong((String) m
		    .get("ScsiTraffic"), 16, 0L);
	    long ip = PerfMonUtil.getLong((String) m
		    .get("IpTraffic"), 16, 0L);
	    long time = PerfMonUtil.getLong((String) m
		    .get("SampleTime"), 10, 0L);
	    PerfPortData pd = new PerfPortData(port, tx, rx, crc, scsi, ip,
		    time, speed);
	    al.add(pd);
	}
	Debug.print("al size = " + al.size());
	// sw holds the switch looked up for the last row read. It is assigned before the ErrText
	// check, so it is set even when every row was rejected.
	perfd.initBladeNum(sw.getSlots());	
	perfd.setCurrData(al);
	return perfd;
    }

    protected String getReference(String html) throws PerformanceException {
	Iterator portInfo = null;
	try {
	    // The performance license is checked before any request is sent.
	    if (!getContext().getSwitchData().getPerfLicense(true)) {
		throw new PerformanceException(NOLICENSE);
	    }
	    getContext().getSwitchData().getSwitchDomain();
	    Debug.print("html = " + html);
	    portInfo = doGet(html);
	    if (!portInfo.hasNext()) {
		throw new PerformanceException(ERRMSG);
	    }
	    String ref = null;
	    while (portInfo.hasNext()) {
		HashMap m = (HashMap) portInfo.next();
		String text = (String) m.get("ErrText");
		Debug.print("ERRTEXT " + text);		
		// These four ErrText values, compared ignoring case, end reference creation for all ports.
		if (!text.equals(GOOD) && text.equalsIgnoreCase(errTextContent)) {
		    throw new PerformanceException(text);
		}
		if (!text.equals(GOOD) && text.equalsIgnoreCase(errTextMsg)) {
		    throw new PerformanceException(text);
		}
		if (!text.equals(GOOD) && text.equalsIgnoreCase(errTextMessage)) {
		    throw new PerformanceException(text);
		}
		if (!text.equals(GOOD) && text.equalsIgnoreCase(errTextMessge)) {
		    throw new PerformanceException(text);
		}
		if (! text.equals(GOOD)) {
		    //not an error. rejected port.
		    int slotnum = PerfMonUtil.getInt((String) m.get("SlotNum"), 10, -1);
		    int portnum = PerfMonUtil.getInt((String) m.get("PortNum"), 10, -1);
		    int userport = portnum;
		    int domainId = getContext().getSwitchData().getSwitchDomain();
		    Switch sw = getContext().getSwitchData().getFabInfo(false)
		    .getSwitch(domainId);
		    Port port = sw.getSlot(slotnum).getPort(portnum);		    
		    m_rejectedPorts.add(port);
		    m_rejectedReasons.put(port, text);
		    m_queryPorts.remove(port);
		    continue;
		}
		// When several rows succeed, the last row's EERef is kept.
		ref = (String) m.get("EERef");
		// getQueryPortList can throw here once every port has been rejected. That exception is
		// then turned into PerformanceException(ERRMSG) by the catch below.
		String remString = swHtml + "?" + delRefQuery + getQueryPortList();
		getContext().addRefToInUseSet(remString);
	    }
	    if (ref == null) {		
		throw new PerformanceException(ERRMSG);
	    }
	    Debug.print("got ref = " + ref);
	    return ref;
	} catch (PerformanceException e) {
	    Debug.print(e.getMessage());
	    throw e;
	} catch (Exception ex) {
	    Debug.print(ex.getMessage());
	    throw new PerformanceException(ERRMSG);
	}
    }

    public void removeReference() throws PerformanceException {
	if (!isRefNeeded)
	    return;
	try {
	    String portList = "";
	    // If the port list can no longer be built, for example because every port was rejected,
	    // the last list cached by getQueryPortList is used instead.
	    try {
		portList = getQueryPortList();
	    } catch (Exception ex) {
		portList = m_queryPortList;
	    }
	    doGet(swHtml + "?" + delRefQuery + portList);
	    getContext().removeRefFromInUseSet(
		    swHtml + "?" + delRefQuery + portList);
	} catch (Exception ex) {
	    Debug.print(ex.getMessage());
	    throw new PerformanceException("Failed to remove reference.");
	}
    }
}
