/*
 * Turns the blocks that the switch returns for ExtendedFabric.html into per-blade port data held
 * in an ExtendedFabricDoc, and builds a change request by comparing the edited doc with the backup
 * doc. getDoc stores every block by BLOCK_ID, records blade slots in a BitSet, and sets the
 * extended mode from the SWITCH block. For each blade it then fills parallel per-port lists:
 * status, distance, link init, speed, trunk flag, current weight and new weight. putDoc compares
 * only the selected blade and writes SWITCH, BLADE and PORT sections for changed values, with port
 * sections ordered by weight increase, then sends them through doSet. The psd field is shared by
 * both methods.
 */
package com.obroren.web.admin;

import com.obroren.web.common.Debug;
import com.obroren.web.common.Doc;
import com.obroren.web.common.DocClient;
import com.obroren.web.common.SwitchException;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

public class ExtendedFabricClient extends DocClient
        implements SwitchAdminConstantsIf {

    //******** Objects
    private ExtendedFabricDoc psd, bpsd;

    //******** Constants
    private final String swHtml = "ExtendedFabric.html";
    private final String setKey = "ExtendedFabric";
    private final String STATE = "state";
    private final String DISTANCE = "distance";
    private final String ISPRESENT = "isPresent";
    private final String PORTCOUNT = "portCount";
    private final String EXTFABLICENSE = "extFabLicense";
    private final String VCXLTLINKINIT = "vcXltLinkInit";
    private final String SPEED = "portSpeed";
    private final String EXTFM = "extfm";
    private final String HEADER = "SWITCH";
    private final String ISTRUNKED = "isTrunked";

    //******** Instance
    private HashMap portMap;

    //**** Parse the Document into ext fabric Doc(s).
    //**** Store the data from last fetch to compare against put values.
    public Doc getDoc() throws SwitchException {
        HashMap result = null;
        BitSet slots = null;
        int startBlade = -1;
        if (psd == null) {
            psd = (ExtendedFabricDoc) getDocInstance();
        }
        try {
            Iterator portInfo = doGet(swHtml);
            if (portInfo.hasNext()) {
                // result stays null when the response has no blocks, which leads to the "doGet
                // Failed" exception below.
                result = new HashMap();
            }
            if (result == null) {
                throw new SwitchException("ExtendedFabricClient: doGet Failed.");
            }
            HashMap m;
            ArrayList argv;
            String type;
            int ec, bladeCount = 0, portCount = 0;
            portMap = new HashMap(); slots = new BitSet();
            while (portInfo.hasNext()) {
                m = (HashMap) portInfo.next();
                if (hasPostResponse(m)) {
                    ec = getErrorCode(m);
                    String msg = getErrorMessage(m);
                    throw new SwitchException(msg + "[" + ec + "]");
                } else {
                    argv = (ArrayList) m.get("argv");
                    type = (String) argv.get(0);
                    if (type.equalsIgnoreCase("PORT")) {
                        // Counts PORT blocks across all blades; it is used only as the starting
                        // capacity of each blade's lists.
                        portCount++;
                    } else if (type.equalsIgnoreCase("BLADE")) {
                        Object o = argv.get(1);
                        if (o != null) {
                            int id = SwitchAdminUtil.getInt((String) o);
                            // The slot number comes from the second argv element; a null element
                            // records no slot.
                            slots.set(id);
                        }
                    }
                }
                // Lookups below use getId keys, so they find blocks only when BLOCK_ID has the
                // form "BLADE_<slot>" or "PORT_<slot>_<port>".
                result.put(m.get("BLOCK_ID"), m);
            }
            // length() is the highest set bit plus one, so this is the highest slot number, not a
            // count: slots 1 and 3 give length 4 and bladeCount 3. With no BLADE blocks it is -1.
            bladeCount = slots.length() - 1;
            Debug.print("Total Slots: " + bladeCount);
            Debug.print("Total Ports: " + portCount);
            //*** Find the first enabled slot.
            for (int i = 0; i < slots.length(); i++) {
                // startBlade is the lowest recorded slot; it stays -1 when no slot was recorded.
                if (slots.get(i)) {
                    startBlade = i;
                    break;
                }
            }
            Debug.print("StartBlade: " + startBlade);
            portMap.put("startBlade", new Integer(startBlade));
            portMap.put("bladeCount", new Integer(bladeCount));
            //*** Store the extfm value in the Switch Doc
            HashMap hm = (HashMap) result.get(HEADER);
            String efmode = "";
            efmode = (String) hm.get(EXTFM);
            if (efmode.equals("0"))
                psd.setExtMode(false);
            else if (efmode.equals("1"))
                psd.setExtMode(true);
            Debug.print("efmode= " + efmode);
            //*** Create placeholder for all blades and ports.
            for (int i = startBlade; i <= bladeCount; i++) {
                m = new HashMap();
                //*** Define list of all ports.
                m.put("portStatus", new ArrayList(portCount));
                m.put("portDistance", new ArrayList(portCount));
                m.put("vcXltLinkInit", new ArrayList(portCount));
                m.put("portSpeed", new ArrayList(portCount));
                m.put("isTrunked", new ArrayList(portCount));
                m.put("currentWeight", new ArrayList(portCount));
                m.put("newWeight", new ArrayList(portCount));

                HashMap p = (HashMap) result.get(getId(i));
                // Slots in the range with no block are not added to portMap, so the port loop
                // skips them.
                if (p != null) {
                    //*** Get blade level fabric license key.
                    String s = (String) p.get(ExtendedFabricClient.this.ISPRESENT);
                    m.put(ExtendedFabricClient.this.ISPRESENT, s);

                    // An isPresent of "0" forces a port count of 0, so no ports are read for that
                    // blade.
                    if (s.equals("0"))
                        m.put(PORTCOUNT, Integer.valueOf("0"));
                    else
                        m.put(PORTCOUNT, Integer.valueOf((String) p.get(PORTCOUNT)));

                    Debug.print("blade isPrenent = " + s);
                    String extLic = (String) p.get(EXTFABLICENSE);
                    // Each present blade overwrites this context attribute, so the
                    // highest-numbered present blade decides its value.
                    if (extLic != null && extLic.equals("1"))
                        getContext().setAttribute(EXTFABLICENSE, Boolean.TRUE);
                    else
                        getContext().setAttribute(EXTFABLICENSE, Boolean.FALSE);

                    //*** All data stored at this level.
                    portMap.put(getId(i), m);
                    Debug.print("blade portMap = " + portMap);
                }
            }
            //***
            //*** Fill map with ports data for each available blade.
            //***
            String distance = "";
            String state = "";
            String vcxlinit = "";
            String speed = "";
            String isTrunked = "";
            ArrayList alPStatus = null;
            ArrayList alDistance = null;
            ArrayList alLinkInit = null;
            ArrayList alPSpeed = null;
            ArrayList alPIsTrunked = null;
            ArrayList alPCurrentWeight = null;
            ArrayList alPNewWeight = null;

            for (int i = startBlade; i <= bladeCount; i++) {
                m = (HashMap) portMap.get(getId(i));
                if (m != null) {
                    Integer pcount = (Integer) m.get(PORTCOUNT);
                    for (int j = 0; j < pcount.intValue(); j++) {
                        HashMap p = (HashMap) result.get(getId(i, j));
                        // A missing port block adds nothing to any list, so later ports shift down
                        // one position in every list.
                        if (p != null) {
                            state = (String) p.get(STATE);
                            distance = (String) p.get(DISTANCE);
                            vcxlinit = (String) p.get(VCXLTLINKINIT);
                            speed = (String) p.get(SPEED);
                            isTrunked = (String) p.get(ISTRUNKED);

                            alPStatus = (ArrayList) m.get("portStatus");
                            alDistance = (ArrayList) m.get("portDistance");
                            alLinkInit = (ArrayList) m.get(VCXLTLINKINIT);
                            alPSpeed = (ArrayList) m.get(SPEED);
                            alPIsTrunked = (ArrayList) m.get(ISTRUNKED);
                            alPCurrentWeight = (ArrayList) m.get("currentWeight");
                            alPNewWeight = (ArrayList) m.get("newWeight");

                            // Only "1" maps to TRUE; any other string maps to FALSE.
                            Boolean sb = (state.equals("1")) ? Boolean.TRUE : Boolean.FALSE;
                            alPStatus.add(sb);

                            Boolean lb = (vcxlinit.equals("1")) ? Boolean.TRUE : Boolean.FALSE;
                            alLinkInit.add(lb);

                            Boolean tbool = (isTrunked.equals("1")) ? Boolean.TRUE : Boolean.FALSE;
                            alPIsTrunked.add(tbool);

                            // A distance of "-1" is stored as 0.
                            if (distance.equals("-1"))
                                alDistance.add(Integer.valueOf("0"));
                            else
                                alDistance.add(Integer.valueOf(distance));

                            Debug.print("GetDoc port " + j + "   " + "distance = " + distance);

                            //*** Populate weight table
                            int ispeed = Integer.valueOf(speed).intValue();
                            alPSpeed.add(new Integer(ispeed));
                            if (ispeed <= 0)
                                ispeed = 2;
                            else
                                ispeed--;
                            int idistance = Integer.valueOf(distance).intValue();
                            // Clamped to 0 for the weight lookup, matching the 0 stored in the
                            // distance list.
                            if (idistance < 0)  //also take care of -1
                                idistance = 0;
                            int wt = ExtendedFabricDoc.getWeight(idistance, ispeed);
                            alPCurrentWeight.add(new Integer(wt));
                            // Both weights start equal, so a port whose newWeight is left
                            // unchanged has a net weight of 0 in putDoc.
                            alPNewWeight.add(new Integer(wt));
                        }
                    }
                }
            }
            //***
            //*** Set the Doc
            //***
            Debug.print("PortMap:\n" + portMap);
            psd.setPortInfo(portMap);
        } catch (Exception e) {
            Debug.print("ExtendedFabricClient doGet failed:" + e.getMessage());
            Debug.printTrace(e);
            throw new SwitchException(e.getMessage());
        }
        return psd;
    }

    //*** Convenience method to generate HashMap key
    private String getId(int slot) {
        // Builds the keys used both in result (from BLOCK_ID) and in portMap.
        return "BLADE_" + slot;
    }

    private String getId(int slot, int port) {
        return "PORT_" + slot + "_" + port;
    }


    //**** Generate string using the backup and new doc objects.
    //**** Store the data from the current doc to compare to the
    //**** next fetch.

    public Object putDoc(Doc d) throws SwitchException {
        HashMap response = null;
        HashMap pmap = null, bmap = null;
        ArrayList pst = null, pdist = null, vcx = null;
        ArrayList bpst = null, bpdist = null, bvcx = null;
        ArrayList currentWeight = null, newWeight = null;
        Vector hashTableVector = null;
        int sblade = -1;
        int bladeId = 0;
        Iterator it = null;
        // The passed doc replaces psd; the backup doc holds the values from the last fetch to
        // compare against.
        psd = (ExtendedFabricDoc) d;
        bpsd = (ExtendedFabricDoc) getBackupDoc();
        if ((psd != null) && (bpsd != null)) {
            try {
                StringBuffer sb = new StringBuffer();
                sblade = psd.getSelectedBlade();
                Debug.print("Selected Blade: " + sblade);
                if (sblade < 0) throw new SwitchException("No Active Slot to Change.");
                //*** Find changes to the backup Doc
                pmap = (HashMap) psd.getPortInfo().get(getId(sblade));
                bmap = (HashMap) bpsd.getPortInfo().get(getId(sblade));
                //**** get values from the accessor.
                Integer pcount = (Integer) pmap.get(PORTCOUNT);
                Debug.print("PortCount : " + pcount);
                //***
                pst = (ArrayList) pmap.get("portStatus");
                pdist = (ArrayList) pmap.get("portDistance");
                vcx = (ArrayList) pmap.get("vcXltLinkInit");
                //***
                bpst = (ArrayList) bmap.get("portStatus");
                bpdist = (ArrayList) bmap.get("portDistance");
                bvcx = (ArrayList) bmap.get("vcXltLinkInit");
                //***
                //*** Check the extfm flag for changes and build set request.
                //***
                if (psd.getExtMode() != bpsd.getExtMode()) {
                    // The SWITCH section is written only when the mode changed, as extfm=1 or
                    // extfm=0.
                    int c = (psd.getExtMode()) ? 1 : 0;
                    sb.append("--BEGIN SWITCH \n");
                    sb.append(EXTFM + "=" + c + "\n");
                    sb.append("--END SWITCH \n");
                }
                // List equals compares element by element; a change only in speed, trunk or weight
                // lists writes no BLADE or PORT section.
                if ((!pst.equals(bpst)) || (!pdist.equals(bpdist)) || (!vcx.equals(bvcx))) {
                    sb.append("--BEGIN BLADE " + sblade + "\n");
                    // The BLADE section carries the blade's port count ahead of the port sections.
                    sb.append(PORTCOUNT + "=" + pcount + "\n");
                    sb.append("--END BLADE " + sblade + "\n");

                    //** Sort the data to maintain the order of set fabric
                    currentWeight = (ArrayList) pmap.get("currentWeight");
                    newWeight = (ArrayList) pmap.get("newWeight");

                    hashTableVector = new Vector();

                    //* Determine netWeight & combine the modified values 
                    int curr, newWt, diff;

                    for (int j = 0; j < pcount.intValue(); j++) {
                        curr = ((Integer) currentWeight.get(j)).intValue();
                        newWt = ((Integer) newWeight.get(j)).intValue();

                        diff =  curr - newWt;

                        //** Negate so the net weight is the increase from current to new weight
                        diff = -1 * diff;
                        hashTableVector.add(new EFSortableItem(j, diff));

                        //*** Update the value in place
                        currentWeight.set(j, new Integer(newWt));
                    }

                    //*** Sort the ports in ascending order of net weight
                    Collections.sort(hashTableVector);

                    //***
                    //*** The elements are written separately so as not
                    //*** to write lines which have not changed.
                    StringBuffer s = new StringBuffer();
                    int i;
                    for (int k = 0; k < pcount.intValue(); k++) {
                        // Assumes every per-port list has at least pcount entries.
                        i = ((EFSortableItem) hashTableVector.elementAt(k)).getPortNumber();

                        if (!pst.get(i).equals(bpst.get(i))) {
                            boolean b = ((Boolean) pst.get(i)).booleanValue();
                            s.append(STATE + "=" + ((b) ? "1" : "0") + "\n");
                        }
                        if (!pdist.get(i).equals(bpdist.get(i))) {
                            Debug.print("putDoc port " + i + "   ");
                            s.append(DISTANCE + "=" + pdist.get(i) + "\n");
                        }
                        if (!vcx.get(i).equals(bvcx.get(i))) {
                            boolean b = ((Boolean) vcx.get(i)).booleanValue();
                            s.append(VCXLTLINKINIT + "=" + ((b) ? "1" : "0") + "\n");
                        }
                        // Only ports with at least one changed field get a PORT section; the
                        // buffer is emptied for the next port.
                        if (s.length() > 0) {
                            sb.append("--BEGIN PORT " + sblade + " " + i + "\n");
                            sb.append(s);
                            sb.append("--END PORT " + sblade + " " + i + "\n");
                            s.delete(0, s.length());
                        }
                    }
                }
                //***
                //*** Now that ports have been identified, send set string.
                //***
                Debug.print("Changed data: \n" + sb.toString() + "\n");
                // doSet is called even when sb is empty; response ends up as the last returned
                // block, or null if none came back.
                it = doSet(setKey, sb.toString(), swHtml);
                if (it != null) {
                    while (it.hasNext()) {
                        response = (HashMap) it.next();
                    }
                }
            } catch (Exception e) {
                Debug.print("ExtendedFabricClient doPut failed:" + e.getMessage());
                Debug.printTrace(e);
                throw new SwitchException(e.getMessage());
            }
        } else {
            throw new SwitchException("ExtendedFabricClient: Doc objects are null");
        }
        return response;
    }

    /**
     * Pairs a port number with its net weight so the ports can be sorted by weight increase.
     */
    private class EFSortableItem implements Comparable {

        int port;
        int netWeight;

        public EFSortableItem(int p, int w) {
            port = p;
            netWeight = w;
        }

        public int getNetWeight() {
            return netWeight;
        }

        public int getPortNumber() {
            return port;
        }

        public int compareTo(Object o) {
            EFSortableItem efItem = (EFSortableItem) o;
            // Uses Integer.compareTo rather than subtraction, so large weights with opposite signs
            // cannot overflow the result; the order is ascending by net weight.
            return intCompare(new Integer(netWeight), new Integer(efItem.getNetWeight()));
        }

        private int intCompare(Integer first, Integer second) {
            int retval = first.compareTo(second);
            return retval;
        }
    }
}
