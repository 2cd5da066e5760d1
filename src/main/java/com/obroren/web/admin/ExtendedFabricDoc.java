/*
 * Holds extended-fabric settings for a switch as a top-level map with one per-blade map under each
 * "BLADE_<slot>" key, and exposes the selected blade's settings to change logging and validation.
 * Every blade accessor goes through getMap, so setPortInfo must come first. getAttributeCount
 * measures the list that getAttributes last built, so the count is current only after that call.
 * Static tables map distance level names to rows of three weights, which getWeight reads.
 */
package com.obroren.web.admin;

import com.obroren.web.common.ChangeLoggableIf;
import com.obroren.web.common.DataConflictException;
import com.obroren.web.common.Debug;
import com.obroren.web.common.Doc;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.HashMap;

public final class ExtendedFabricDoc extends Doc implements SwitchAdminConstantsIf,
        ChangeLoggableIf {
    /**
     * Replaced on each getAttributes call and null before the first one, which makes
     * getAttributeCount return 0.
     */
    private ArrayList attributes;
    /**
     * Holds "bladeCount", "startBlade" and the per-blade maps; while it is null, every blade
     * accessor throws NullPointerException.
     */
    private HashMap portInfo;
    private int selectedBlade;

    /**
     * Positions in the list from getAttributes, indexes into fieldName, and the cases tested in
     * getElementLabel.
     */
    private final int FIELD_PORTDISTANCE = 0;
    private final int FIELD_VCXLTLINKINIT = 1;
    private final int FIELD_EXTENDEDFABRIC = 2;
    private final int MAX_FIELD = FIELD_EXTENDEDFABRIC;

    // One row of weights per distance level, in the order of Levels
    //                         L0   L1   L2   LE  L0.5  LD
    private static final Object[] LongDistanceMatrix =
            {new int[]{0, 0, 0},
             new int[]{3, 5, 3},
             new int[]{6, 7, 6},
             new int[]{1, 2, 1},
             new int[]{2, 4, 2},
             new int[]{0, 0, 0}};

    /**
     * Filled once in the static block: levels maps each level name to itself, matrix maps
     * Levels[i] to row i of LongDistanceMatrix, and speed maps each speed name to its Integer
     * position.
     */
    private static HashMap levels;
    private static HashMap matrix;
    private static HashMap speed;

    // speed values are their index: 0=1G, 1=2G, 2=AUTO
    private static String[] Levels = {"L0", "L1", "L2", "LE", "L0.5", "LD"};
    private static String[] Speeds = {"1G", "2G", "AUTO"};

    static {
        levels = new HashMap();
        for (int i = 0; i < Levels.length; i++) {
            levels.put(Levels[i], Levels[i]);
        }

        speed = new HashMap();
        for (int i = 0; i < Speeds.length; i++) {
            speed.put(Speeds[i], new Integer(i));
        }

        matrix = new HashMap();
        for (int i = 0; i < LongDistanceMatrix.length; i++) {
            matrix.put(Levels[i], LongDistanceMatrix[i]);
        }
    }

    /**
     * Turns ldist into a name through Levels, then the name into its row, and reads the column at
     * index; getWeight(2, 1) finds row "L2" = {6, 7, 6} and returns 7. An out-of-range ldist or
     * index throws inside the try, so the trace is printed and 0 is returned.
     */
    public static int getWeight(int ldist, int index) {
        int weight = 0;

        try {
            Object dis = matrix.get(Levels[ldist]);

            weight = Array.getInt(dis, index);
        } catch (Exception e) {
            Debug.printTrace(e);
            weight = 0;
        }

        return weight;
    }

    /**
     * Each per-blade list getter reads one key from that blade's map; for a slot with no map, m is
     * null and the get throws NullPointerException instead of returning null.
     */
    public ArrayList getCurrentWeight(int bladeId) {
        ArrayList al = null;
        HashMap m = getMap(bladeId);

        al = (ArrayList) m.get("currentWeight");

        return al;
    }

    public ArrayList getNewWeight(int bladeId) {
        ArrayList al = null;
        HashMap m = getMap(bladeId);

        al = (ArrayList) m.get("newWeight");

        return al;
    }

    public ArrayList getExtFabric(int bladeId) {
        ArrayList al = null;
        HashMap m = getMap(bladeId);

        al = (ArrayList) m.get("portDistance");
        return al;
    }

    public void setExtFabric(int bladeId, ArrayList al) {
        HashMap m = getMap(bladeId);

        m.put("portDistance", al);
    }

    public ArrayList getVcXltLinkInit(int bladeId) {
        ArrayList al = null;
        HashMap m = getMap(bladeId);

        al = (ArrayList) m.get("vcXltLinkInit");
        return al;
    }

    public ArrayList getIsTrunked(int bladeId) {
        ArrayList al = null;
        HashMap m = getMap(bladeId);

        al = (ArrayList) m.get("isTrunked");

        return al;
    }

    public ArrayList getPortSpeed(int bladeId) {
        ArrayList al = null;
        HashMap m = getMap(bladeId);

        al = (ArrayList) m.get("portSpeed");

        return al;
    }

    public void setPortInfo(HashMap m) {
        portInfo = m;
    }

    public HashMap getPortInfo() {
        return portInfo;
    }

    public void setSelectedBlade(int b) {
        selectedBlade = b;
    }

    public int getSelectedBlade() {
        return selectedBlade;
    }

    public int getBladeCount() {
        Integer n = (Integer) portInfo.get("bladeCount");

        return n;
    }

    public int getStartBlade() {
        Integer n = (Integer) portInfo.get("startBlade");

        return n;
    }

    /**
     * A missing blade map gives -1 here, and a negative stored count is clamped to 0.
     */
    public int getNumPorts(int bladeId) {
        int numPorts;
        HashMap m = getMap(bladeId);

        if (m != null) {
            Integer n = (Integer) m.get("portCount");

            numPorts = n.intValue();
            Debug.print("Num of ports: " + n);

            if (numPorts < 0) {
                numPorts = 0;
            }

            return numPorts;
        }

        return -1;
    }

    // **********************************************************
    // Begin Interface ChangeLoggableIf
    // **********************************************************

    @Override
    public final int getAttributeCount() {
        // Slot 0 is a valid blade here; only a negative selection or a list that was never built
        // gives 0.
        int slot = getSelectedBlade();

        return (slot < 0 || attributes == null) ? 0 : attributes.size();
    }

    @Override
    public ArrayList getAttributes() {
        // For a negative slot the new list stays empty, so getAttributeCount then returns 0; the
        // third entry reads extMode, not extFabMode.
        attributes = new ArrayList();

        int slot = getSelectedBlade();

        if (slot >= 0) {
            attributes.add(FIELD_PORTDISTANCE, getExtFabric(slot));
            attributes.add(FIELD_VCXLTLINKINIT, getVcXltLinkInit(slot));
            attributes.add(FIELD_EXTENDEDFABRIC, new Boolean(getExtMode()));
        }

        return attributes;
    }

    @Override
    public void setAttributes(ArrayList a) {
    }

    private boolean extFabMode;
    public void setExtFabMode(boolean b) {
        extFabMode = b;
    }
    public boolean getExtFabMode() {
        return extFabMode;
    }

    private boolean extMode;
    public void setExtMode(boolean b) {
        extMode = b;
    }
    public boolean getExtMode() {
        return extMode;
    }

    @Override
    public void validate() throws DataConflictException {
        int slot = getSelectedBlade();
        boolean conflict = false;
        StringBuffer sb = new StringBuffer();

        if (slot >= 0) {
            ArrayList dist = getExtFabric(slot);
            ArrayList vcxlt = getVcXltLinkInit(slot);
            int numPorts = getNumPorts(slot);

            // Ports are checked only when both lists hold exactly numPorts entries; on any size
            // mismatch nothing is flagged and nothing is thrown.
            if ((dist.size() == numPorts) &&
                    (vcxlt.size() == numPorts)) {
                for (int i = 0; i < numPorts; i++) {
                    boolean b = ((Boolean) vcxlt.get(i)).booleanValue();
                    int d = ((Integer) dist.get(i)).intValue();

                    // A conflict is a port with VC translation link init on and distance code 0,
                    // which getElementLabel shows as Normal.
                    if (b) {
                      if( d == 0 ){
                        conflict = true;
                        sb.append(i + ", ");
                      }
                    }

                    // Runs after every port and deletes the comma just added, so entries end up
                    // separated by spaces: conflicts on ports 0 and 3 turn "0, " into "0 ", then
                    // "0 3, " into "0 3 ".
                    if( (sb.length() > 0) &&
                        (sb.charAt(sb.length()-2) == ',')) {
                      sb.deleteCharAt(sb.length()-2);
                    }
                }
            }

            if (conflict) {
                String s = "Link Initialization and Long Distance Conflict\n";
                s += "Disable VCXLT Link Init in order to initialize\n";
                s += "the link for L0 (Normal) distance.\n";

                // Slot 0 gets no slot number, as in getAttributeLabel.
                if( slot == 0 ){
                  sb.insert(0, s + "Offending Ports:\n");
                }
                else {
                  sb.insert(0, s + "Offending ports for slot [" + slot + "]:\n");
                }

                throw new DataConflictException(sb.toString());
            }
        }
    }

    private final String[] fieldName = {
        "Long Distance Level",
        "VC Translation Link Initialization",
        "Extended Fabric Mode"};

    @Override
    public String getAttributeLabel(int index) {
        // An index outside 0 to 2 throws ArrayIndexOutOfBoundsException; index 0 with blade 3
        // selected gives "Long Distance Level for slot_3".
        String s = fieldName[index];

        if (getSelectedBlade() != 0) {
            s += " for slot_" + getSelectedBlade();
        }

        return s;
    }

    @Override
    public Object getAttributeLogValue(int idx, Object o) {
        return o;
    }

    /**
     * Both getMap and setMap build the key the same way, so slot 3 uses "BLADE_3"; setMap
     * overwrites any map already under that key.
     */
    public HashMap getMap(int slot) {
        String id = "BLADE_" + slot;

        return (HashMap) portInfo.get(id);
    }

    public void setMap(int slot, HashMap m) {
        String id = "BLADE_" + slot;

        portInfo.put(id, m);
    }

    @Override
    public Object getElementLabel(int index, Object e) {
        Object rc = e;

        // Only the distance field is translated; other indexes, and a non-Integer distance whose
        // failed cast is caught, give back the element unchanged.
        try {
            switch (index) {
                case FIELD_PORTDISTANCE:
                    int s = ((Integer) e).intValue();
                    switch( s ){
                      case 0: rc = "Normal"; break;
                      case 1: rc = "Medium"; break;
                      case 2: rc = "Long"; break;
                      case 3: rc = "Extended Normal"; break;
                      case 4: rc = "0.5 Medium"; break;
                      case 5: rc = "Auto"; break;
                      default: rc = "Unknown";
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception err) {
            Debug.print("Exception in getElementLabel method: " + err.getMessage());
        }

        return rc;
    }
}
