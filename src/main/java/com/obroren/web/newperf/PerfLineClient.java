/*
 * Fetches one sample of per-port counters from the switch and hands it to a PerfLineDoc. getDoc
 * builds the query, optionally adds a reference, and switches to a local page in simulated mode.
 * It then turns each returned record into a PerfPortData keyed by "domainId_portNumber" and passes
 * the map to setCurrData, which compares it with the previous sample. The doc is created once and
 * reused, so its previous sample survives between calls.
 */
package com.obroren.web.newperf;

import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.Switch.Switch;

import java.util.HashMap;
import java.util.Iterator;

/**
 * this class is subclass of PerfClient.
 * @see PerfClient
 */
public class PerfLineClient extends PerfClient {
    /**
     * Created on the first getDoc call and kept, so successive samples reach the same document.
     */
    private PerfLineDoc perfd;

    /**
     * get document.
     *
     * @return  <b>Doc</b>
     * @exception <b>Exception</b>
     */
    public Doc getDoc() throws Exception {
        String html = swHtml + "?" + getDataQuery;
        if (perfd == null) {
            Debug.print("in client perf is null");
            perfd = (PerfLineDoc)getDocInstance();
        }

        // Types 19 and 20 are GigE graphs and every other type is FC; this choice decides the port
        // lookup and the key form below.
        int intGraphType = perfd.getType();
        String strGraph = "FC";
        Debug.print(" Graph Type *********** : " + perfd.getType());
        if(intGraphType == 19 || intGraphType == 20) {
            strGraph = "GIGE";
        }

        Iterator portInfo = null;

        if (isRefNeeded) {
            // The reference is fetched once and cached in refString for later calls.
            if (refString == null) {
                refString = getReference(swHtml + "?" + getRefQuery);

            }
            //append refString
            html += (",ref=" + refString);
        }

        // Simulated mode replaces the whole URL, including any appended ref, with a static page.
        if (PerfMonitorApplet.simulated) {
            if(strGraph.equals("FC")){
                    html = "NewPerformance.html";
            }
            else{
                   html = "NewGigePerformance.html";
            }
        }
        Debug.print("in perfLineClient get doc, html = " + html);
        portInfo = doGet(html);

        // An empty response throws, so the doc's data is not changed.
        if (!portInfo.hasNext()) {
            throw new Exception(ERRMSG);
        }

        int speed;
        long tx, rx, crc;
        long scsi, ip;
        long time;
        HashMap al = new HashMap();

        while(portInfo.hasNext()) {
            HashMap m = (HashMap) portInfo.next();
            int slotnum = PerfMonUtil.getInt((String) m.get("SlotNum"), 10, 0);
            int portnum = PerfMonUtil.getInt((String) m.get("PortNum"), 10, 0);
            // The switch for the local domain is looked up again for every record.
            int domainId = this.getContext().getSwitchData().getSwitchDomain();
            Switch sw = this.getContext().getSwitchData().getFabInfo(false).getSwitch(domainId);
            Object port = null;
            if (strGraph.equals("FC"))
                port = sw.getSlot(slotnum).getPort(portnum);
            else
                port = sw.getSlot(slotnum).getGigEPort(portnum);

            String text = (String) m.get("ErrText");
            // Any record whose ErrText is not GOOD throws before setCurrData, so the whole sample
            // is discarded.
            if (!text.equals(GOOD)) {
                throw new PerformanceException(text + " #");
            }

            // Speed is decimal with a default of 1, the counters are hexadecimal with a default of
            // 0, and the sample time is decimal.
            speed=PerfMonUtil.getInt((String) m.get("PortSpeed"),10,1);
            tx=PerfMonUtil.getLong((String) m.get("PortTX"),16,0);
            rx=PerfMonUtil.getLong((String) m.get("PortRX"),16,0);
            crc=PerfMonUtil.getLong((String) m.get("PortCRC"),16,0);

            scsi=PerfMonUtil.getLong((String) m.get("ScsiTraffic"),16,0);
            ip=PerfMonUtil.getLong((String) m.get("IpTraffic"),16,0);
            time=PerfMonUtil.getLong((String) m.get("SampleTime"),10,0);

            PerfPortData pd = null;
            String key = "";
            // FC keys use the user port number and GigE keys use the port number, matching the
            // keys PerfLineDoc builds. Records whose port is not found are skipped.
            if (strGraph.equals("FC") && port != null) {
                pd = new PerfPortData((Port) port, tx, rx, crc, scsi, ip, time,speed);
                Port portObj = (Port) port;
                key = portObj.getSlot().getDomainId() + "_" + portObj.getUserPortNumber();
                al.put(key, pd);
            } else if (port != null) {
                GigEPort portObj = (GigEPort) port;
                key = portObj.getSlot().getDomainId() + "_" + portObj.getPortNumber();
                pd = new PerfPortData((GigEPort) port, tx, rx, crc, scsi, ip, time,speed);
                al.put(key, pd);
            }
        }

        perfd.setCurrData(al);
        return perfd;
    }
}
