/*
 * Holds the selection behind one performance graph: a report id that indexes REPORT_TITLE, an
 * optional slot, FC or GigE port objects, a list of ports, and sid, did, alpa, lun and ref
 * filters. Each constructor fills a different subset, and the port-based ones copy slot and port
 * numbers out of the objects. toString uses m_slot, m_port and m_gigePort to choose between a
 * slot, single-port, port-list or "Port=All" label, then adds filters chosen by the report id. The
 * two port-list methods render m_portList as semicolon-separated text.
 */
package com.obroren.web.newperf;

import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.Switch.Slot;
import com.obroren.dm.ip.fcip.FCIPGigEPort;
import com.obroren.dm.ip.fcip.FCIPGigEPortImpl;
import com.obroren.dm.ip.iscsi.ISCSIPort;
import com.obroren.dm.ip.iscsi.ISCSIPortImpl;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

public class PerfGraphData implements Cloneable, Serializable, PerfConstants {
    /**
     * Report id; -1 means unset, and toString gives an empty label for anything outside 0 to 20.
     */
    private int m_id = -1;
    private String m_sid = null;
    private String m_did = null;
    private String m_alpa = null;
    /**
     * 0 means no slot; toString treats any value above 0 as a slot-based graph.
     */
    private int m_slot = 0;
    private int m_port = -1;  //set -1 by default for all ports in slot
    private String m_gigePort = "";  //set "" by default
    private String m_lun = null;
    private String m_ref = null;
    /**
     * Elements are Port or GigEPort objects and are used only when no single port is selected.
     */
    private ArrayList m_portList = new ArrayList();
    //slot-based and port-based object
    private Slot m_slotObj = null;
    private Port m_portObj = null;
    private GigEPort m_gigePortObj = null;

    public PerfGraphData() {
    }

    /**
     *Constructor for tree node.
     */
    public PerfGraphData(int id, ArrayList portlist) {
        // m_slot stays 0 and m_port stays -1, so toString labels this node from the list, or
        // "Port=All" if the list is empty.
        m_id = id;
        m_portList = portlist;
    }

    /**
     *Constructor for FC port-based tree node.
     */
    public PerfGraphData(int id, Port portObj) {
        m_id = id;
        m_portObj = portObj;
        // portObj must be non-null, because the slot and both numbers are read from it.
        m_slotObj = m_portObj.getSlot();
        m_port = portObj.getPortNumber();
        m_slot = portObj.getSlotNumber();
    }

    /**
     *Constructor for GigE port-based tree node.
     */
    public PerfGraphData(int id, GigEPort portObj) {
        m_id = id;
        m_gigePortObj = portObj;
        m_slotObj = m_gigePortObj.getSlot();
        // A GigE port numbered 3 gives "G-3"; a non-empty m_gigePort makes toString take its port
        // branch.
        m_gigePort = "G-" + portObj.getPortNumber();
        m_port = portObj.getPortNumber();
        m_slot = portObj.getSlotNumber();
    }

    /**
     *Constructor for slot-based report.
     */
    public PerfGraphData(int id) {
        // All other fields keep their defaults, so with the initial empty list toString adds
        // ",Port=All".
        m_id = id;
    }

    /**
     *Constructor for port-based report.
     */
    public PerfGraphData(int id, Slot slotObj, int port) {
        this(id);
        m_slotObj = slotObj;
        m_port = port;
        // The FC port object is looked up on the slot, so slotObj must be non-null.
        m_portObj = slotObj.getPort(port);
        m_slot = slotObj.getSlotNumber();
    }

    /**
     * Constructor for sid did report.
     */
    public PerfGraphData(int id, Slot slotObj, int port, String sid,
                         String did, String alpa, String lun) {
        this(id, slotObj, port);
        m_sid = sid;
        m_did = did;
        m_alpa = alpa;
        m_lun = lun;
    }


    public PerfGraphData(int id, Slot slotObj, int port, String sid,
                         String did, String alpa, String lun, String ref) {
        this(id, slotObj, port, sid, did, alpa, lun);
        this.m_ref = ref;
    }

    /**
     * return lun value.
     *
     * @return  <b>String</b>
     */
    public String getLun() {
        return m_lun;
    }

    /**
     * set Lun value.
     *
     */
    public void setLun(String data) {
        this.m_lun = data;
    }

    /**
     * get  GraphId value.
     *
     */
    public int getGraphId() {
        return m_id;
    }

    /**
     * set  GraphId value.
     *
     */
    public void setGraphId(int gid) {
        this.m_id = gid;
    }

    /**
     * get  GraphTitle value.
     *
     */
    public String getGraphTitle() {
        // m_id must be a valid REPORT_TITLE index here, because unlike toString this method does
        // no range check.
        return this.REPORT_TITLE[m_id];
    }

    /**
       * return m_sid value.
       *
       * @return  <b>String</b>
       */
    public String getSid() {
        return m_sid;
    }

    /**
     * set  m_sid value.
     *
     */
    public void setSid(String data) {
        this.m_sid = data;
    }

    /**
     * return  m_did value.
     *
     * @return  <b>String</b>
     */
    public String getDid() {
        return m_did;
    }

    /**
     * set  m_did value.
     *
     */
    public void setDid(String data) {
        this.m_did = data;
    }

    /**
     * return  m_ref value.
     *
     * @return  <b>String</b>
     */
    public String getRef() {
        return m_ref;
    }

    /**
     * set  m_ref value.
     *
     */
    public void setRef(String ref) {
        this.m_ref = ref;
    }

    /**
     * return  m_Alpa value.
     *
     * @return  <b>String</b>
     */
    public String getAlpa() {
        return m_alpa;
    }

    /**
     * set  m_Alpa value.
     *
     */
    public void setAlpa(String data) {
        this.m_alpa = data;
    }

    /**
     * return  FC port object.
     *
     * @return  <b>Port</b>
     */
    public Port getPort() {
        return m_portObj;
    }


    /**
     * set  FC port object.
     *
     * @param portObj
     */
    public void setPort(Port portObj) {
        m_portObj = portObj;
        // A null port leaves m_port at its previous value.
        if (m_portObj != null) {
            m_port = m_portObj.getPortNumber();
        }
    }

    /**
    * return  GigE port object.
    *
    * @return  <b>GigEPort</b>
    */
    public GigEPort getGigePort() {
        return m_gigePortObj;
    }

    /**
    * set  GigE port object.
    *
    * @param gigePortObj
    */
    public void setGigePort(GigEPort gigePortObj) {
        m_gigePortObj = gigePortObj;
        // A null GigE port leaves m_gigePort at its previous value, "" by default.
        if (m_gigePortObj != null) {
            m_gigePort = "G-" + m_gigePortObj.getPortNumber();
        }
    }

    /**
     *Return port number
     */
    public int getPortNumber() {
        // Reads from the FC port object, not from m_port, so it ignores setPortNumber and needs
        // m_portObj to be set.
        return m_portObj.getPortNumber();
    }

    /**
     *Set port number
     */
    public void setPortNumber(int portNumber) {
        // Only m_port changes, so the value is seen by toString but not by getPortNumber.
        m_port = portNumber;
    }

    /**
     * return  m_Slot value.
     *
     * @return  <b>Slot</b>
     */
    public Slot getSlot() {
        return m_slotObj;
    }


    /**
     * set  m_Slot value.
     *
     * @param slotObj
     */
    public void setSlot(Slot slotObj) {
        m_slotObj = slotObj;
        // A null slot leaves m_slot at its previous value.
        if (m_slotObj != null) {
            m_slot = m_slotObj.getSlotNumber();
        }
    }

    /**
     * return  m_portList
     *
     * @return  <b>ArrayList</b>
     */
    public ArrayList getPortList() {
        // Returns the live list, so callers that change it change this object.
        return m_portList;
    }

    /**
     * set  m_portList
     *
     * @param portlist
     */
    public void setPortList(ArrayList portlist) {
        m_portList = portlist;
    }

    /**
     * clone the object.
     *
     */
    public Object clone() {
        PerfGraphData perfC = null;
        perfC = new PerfGraphData();
        perfC.setAlpa(this.m_alpa);
        perfC.setLun(this.m_lun);
        // The numbers are copied first; the setters below overwrite them only when the source
        // objects are non-null, so a node without port objects keeps its numeric slot and port.
        perfC.m_port = this.m_port;
        perfC.m_slot = this.m_slot;
        perfC.setPort(this.m_portObj);
        perfC.setGigePort(this.m_gigePortObj);
        perfC.setSlot(this.m_slotObj);
        perfC.setDid(this.m_did);
        perfC.setSid(this.m_sid);
        perfC.setGraphId(this.m_id);
        perfC.setRef(this.m_ref);
        // The clone shares this same list and the same port and slot objects, so only the fields
        // themselves are separate.
        perfC.setPortList(this.m_portList);
        return perfC;
    }



    /**
     * overwrite the toString() method for the tree node display
     *
     */
    public String toString() {
        Debug.print("m_id = " + m_id);
        // Rejects ids outside 0 to 20 before they are used as an array index.
        if (m_id > 20 || m_id < 0) {
            return "";
        }

        String result = REPORT_TITLE[this.m_id];

        // With a slot set, an FC port in slot 2, port 5 gives "title,Slot=2,Port=5", and a GigE
        // port in slot 2, port 3 gives "title,Slot=2,Port=G-3". The GigE form is used whenever
        // m_portObj is null.
        if (this.m_slot > 0) {
            //slot-based graph
            if (m_port >= 0 || !this.m_gigePort.equals("")) {
                //port-based graph
                if (this.m_portObj instanceof Port)
                    result +=
                            (",Slot=" + this.m_portObj.getSlotNumber() + ",Port=" +
                             this.m_portObj.getPortNumber());
                else
                    result +=
                            (",Slot=" + this.m_gigePortObj.getSlotNumber() + ",Port=G-" +
                             this.m_gigePortObj.getPortNumber());

            } else {
                // The slot-only label reads the number from m_slotObj, so that object must be set.
                result += (",Slot=" + this.m_slotObj.getSlotNumber());
            }
        } else {
            // Without a slot, the label uses the stored m_port, or the "G-" string when there is
            // no FC port object.
            if (m_port >= 0 || !this.m_gigePort.equals("")) {
                //port-based graph
                if (this.m_portObj instanceof Port)
                    result += (",Port=" + this.m_port);
                else
                    result += (",Port=" + this.m_gigePort);
            } else {
                if (m_portList != null && !m_portList.isEmpty()) {
                    // This form has a space after the comma, unlike the other labels.
                    result += (", Port=" + getPortListDisplayStr());
                } else {
                    result += (",Port=All");
                }
            }
        }

        // Adds filters by report id: 3 adds sid and did, 9 adds alpa, and 6, 10 and 11 add the lun
        // without its last two characters. For example, a lun of "1234" shows as "12", so m_lun
        // must be non-null and at least two characters long for those ids.
        switch (m_id) {
        case 3: //sid,did
            result += (",Sid=" + m_sid + ",Did=" + m_did);
            break;
        case 9: //Alpas
            result += (",Alpa=" + m_alpa);
            break;
        case 6: //Luns
            result += (",Lun=" + m_lun.substring(0, m_lun.length() - 2));
            break;
        case 10:
        case 11:
            result += (",Lun=" + m_lun.substring(0, m_lun.length() - 2));
            break;
        default:
            //do nothing.
            ;
        }

        return result;
    }

    /**
     * Builds "slot/port" entries for FC ports and "slot/Gport" entries for GigE ports. For
     * example, FC slot 1 port 4 and GigE slot 2 port 0 give "1/4;2/G0". A null or empty list gives
     * "".
     */
    public String getPortListStr() {
        String portlistStr = "";
        if (m_portList != null && !m_portList.isEmpty()) {
            Iterator it = m_portList.iterator();
            while (it.hasNext()) {
                Object obj = it.next();
                if (obj instanceof Port) {
                    Port port = (Port) obj;
                    portlistStr += port.getSlot().getSlotNumber() + "/" + port.getPortNumber() + ";";
                } else {
                    // Any element that is not a Port is cast to GigEPort, so other element types
                    // throw ClassCastException.
                    GigEPort gigePort = (GigEPort) obj;
                    portlistStr += gigePort.getSlot().getSlotNumber() + "/G" +
                                   gigePort.getPortNumber() + ";";
                }

            }
            // Drops the trailing ';' that the loop left after the last entry.
            portlistStr = portlistStr.substring(0, portlistStr.length() - 1);
        }
        Debug.print("return portlistStr: " + portlistStr);
        return portlistStr;
    }

        /**
         * Builds the list label from each port's own tree-node text, joined by ';'. Unlike
         * getPortListStr, it uses the objects' display strings instead of slot and port numbers.
         */
        public String getPortListDisplayStr() {
            String portlistDisplayStr = "";
            Port port = null;
            GigEPort gigePort = null;
            if (m_portList != null && !m_portList.isEmpty()) {
                Iterator it = m_portList.iterator();
                while (it.hasNext()) {
                	Object object = it.next(); 
                	if (object instanceof Port) {
                		port = (Port)object;
                        portlistDisplayStr += port.toRightTreeNodeString() + ";";
                    } else {
                    	gigePort = (GigEPort)object;
                    	// Only FCIP and iSCSI GigE ports add text; other GigE ports add nothing.
                    	if (gigePort instanceof FCIPGigEPort) {
                    		FCIPGigEPortImpl fcipPort = (FCIPGigEPortImpl) gigePort;
                    		portlistDisplayStr += fcipPort.toRightTreeNodeString() + ";";    
                    	} else if (gigePort instanceof ISCSIPort) {
                    		ISCSIPortImpl iscsiPort = (ISCSIPortImpl) gigePort;
                    		portlistDisplayStr += iscsiPort.toRightTreeNodeString() + ";";   
                    	}

                    }
                }
                // Removes the separator left after the last entry.
                portlistDisplayStr = portlistDisplayStr.substring(0,
                        portlistDisplayStr.length() - 1);
            }
            Debug.print("return portlistDisplayStr: " + portlistDisplayStr);
            return portlistDisplayStr;
        }
}
