/*
 * Holds the performance canvases in both an ArrayList and a Vector, along with a map from canvas
 * name to list index and the PID format that the stored SID/DID values are written in. Either
 * setConfigData overload rebuilds all three structures. ConfigClient fills the doc from the switch
 * and calls adjustPIDFormat to rewrite area bytes when moving into or out of the displaced format.
 */
package com.obroren.web.newperf;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

public class ConfigDoc extends Doc {

    /**
     * PID format codes that ConfigClient compares with the numbers read from the switch page;
     * CORE_PID is the default when no format is known.
     */
    public static final int VC_PID = 0;
    public static final int NATIVE_PID = 1;
    public static final int CORE_PID = 2;
    public static final int DISPLACED_PID = 3;
    public static final int UNKNOWN_PID = 4;
        
    /**
     * m_config and m_configV hold the same canvases in the same order, and m_profile maps each
     * name to its index in them.
     */
    private ArrayList m_config;
    private HashMap m_profile;
    private Vector m_configV;
    private int associatedPIDFormat = ConfigDoc.CORE_PID;
    
    public void setConfigData(ArrayList al) {
        m_config = al;
        m_profile = new HashMap();
        m_configV = new Vector();
        // A null list leaves an empty map and Vector, so name lookups return -1 or null.
        if(m_config == null)
            return;
        int size = m_config.size();
        for(int i=0; i< size; i++) {
            PerfCanvasData pcd = (PerfCanvasData) m_config.get(i);
            // With duplicate names, the later canvas's index replaces the earlier one in the map,
            // but both canvases stay in the lists.
            m_profile.put(pcd.getName(), new Integer(i));
            m_configV.addElement(pcd);
        }
    }

    public Vector getConfigDataInVector() {
        return m_configV;
    }

    public void setConfigData(Vector v) {
        m_configV = v;
        int size = v.size();
        m_config = new ArrayList(size);
        m_profile = new HashMap(size);
        for(int i=0; i< size; i++) {
            PerfCanvasData pcd = (PerfCanvasData) v.elementAt(i);
            m_config.add(pcd);
            m_profile.put(pcd.getName(), new Integer(i));
        }
    }

    /**
     * Returns the canvas's list index, or -1 if the name is absent or no data has been set.
     */
    public int isInProfile(String name) {
        if(m_profile != null && m_profile.get(name)!= null) {
            Integer i = (Integer)m_profile.get(name);
            return i.intValue();
        }
        return -1;
    }

    public PerfCanvasData getCanvas(String name) {
        if(m_profile != null && m_profile.get(name) != null) {
            int index = ((Integer)m_profile.get(name)).intValue();
            if(index >= 0) {
                return (PerfCanvasData)m_config.get(index);
            }
        }
        return null;
    }

    @Override
    public int getAttributeCount() {
        if(m_config != null) {
            return m_config.size();
        }
        return 0;
    }
    
    @Override
    public ArrayList getAttributes() {
        return m_config;
    }

    @Override
    public void setAttributes(ArrayList al) {
        // Replaces only the list; the name map and the Vector keep their earlier contents.
        m_config = al;
    }

    @Override
    public void validate() {
        return;
    }

    public int getPIDFormat() {
        return associatedPIDFormat;
    }
    
    public void setPIDFormat(int pidFmt) {
        associatedPIDFormat = pidFmt;
    }

    /**
     * Converts the SID/DID areas of the stored graphs to the given
     * PID format, shifting by 16 when moving to or from the
     * displaced format.
     * 
     * @param newPIDFormat
     */
    public void adjustPIDFormat(int newPIDFormat) {
        // Only moves into or out of DISPLACED_PID shift the area. For any other change the method
        // records newPIDFormat and returns without shifting.
        int adjustment = 0;
        if(associatedPIDFormat == newPIDFormat) {
            // no change
        }
        else if(associatedPIDFormat == ConfigDoc.DISPLACED_PID) {
            adjustment = -16;
        }
        else if(newPIDFormat == ConfigDoc.DISPLACED_PID) {
            adjustment = +16;
        }
        if(adjustment == 0) {
            associatedPIDFormat = newPIDFormat;
            return;
        }
        
        // Only reports whose graph id is 3 get their DID and SID shifted; all other reports are
        // left untouched.
        int size = m_config.size();
        for(int i=0; i< size; i++) {
            PerfCanvasData pcd = (PerfCanvasData) m_config.get(i);
            ArrayList pgds = pcd.getGraphData();
            if(pgds != null) {
                int sizeGraph = pgds.size();
                for(int j=0; j< sizeGraph; j++) {
                    PerfGraphData pgd = (PerfGraphData) pgds.get(j);
                    if(pgd.getGraphId() == 3) {
                        pgd.setDid(adjustPID(pgd.getDid(), adjustment));
                        pgd.setSid(adjustPID(pgd.getSid(), adjustment));
                    }
                }
            }
        }

        associatedPIDFormat = newPIDFormat;
    }

    /**
     * Rewrites the area, which is the two hex digits at positions 2-3, and areas below 128 wrap
     * within 0-127. With +16, "010203" becomes "011203"; with -16, its area becomes -14, wraps to
     * 114 and gives "017203". Areas of 128 or more are not changed. Only the first six characters
     * are kept, and the hex comes out in lower case.
     */
    private String adjustPID(String oldPID, int pidAdjustment) {
        String retPID = oldPID.trim();
        String tmp = retPID.substring(2,4);
        int area = Integer.parseInt(tmp, 16);
        if(area < 128) { // non vc area
            area = area + pidAdjustment;
            
            if(area < 0)
                area = 128 + area;
            if(area > 127)
                area = area - 128;
        }
        tmp = Integer.toHexString(area);
        if(tmp.length() == 1)
            tmp = "0" + tmp;
        retPID = retPID.substring(0,2) + tmp + retPID.substring(4,6);
        return retPID;
    }

}
