/*
 * Reads the switch's port configuration into a PortSettingDoc and writes the user's changes back
 * to the switch. getDoc fetches records from PortSetting.html through doGet and indexes them by
 * block id. For each present blade it then builds a map of parallel per-port lists, which the
 * document holds. putDoc compares those lists for one blade against the backup document and sends
 * only the differing settings to doSet as BEGIN and END blocks. Both methods share the list keys
 * and the encodings between switch values and list values: the inverted E_Port flag, F and FL
 * flags derived from the G and L locks, distance codes mapped to indexes and back, and a stored
 * speed of 3 sent as 4. putDoc reads current and backup lists at the same positions, so for the
 * chosen blade both documents must hold lists of equal length.
 */
package com.obroren.web.admin;

import com.obroren.dm.Switch.Port;
import com.obroren.dm.Switch.Slot;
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

/**
 * Each instance keeps in psd the last document it read or was given, and rebuilds portMap and
 * slotPortMap on every getDoc, so one instance serves repeated read and write cycles for the port
 * settings page.
 */
public class PortSettingClient extends DocClient implements SwitchAdminConstantsIf {

    /**
     * Created by getDocInstance on the first getDoc and refilled on later reads; putDoc replaces
     * it with the document passed in, so a following getDoc fills that object.
     */
    private PortSettingDoc psd;
    /**
     * Backup document fetched by putDoc; it is the only source of the previous values used to
     * decide which settings changed.
     */
    private PortSettingDoc bpsd;
    /**
     * The same page name is passed to doGet for reading and to doSet for writing.
     */
    private final String swHtml = "PortSetting.html";
    private final String setKey = "PortSetting";
    /**
     * Block id of the switch-wide record holding status, license and mode fields.
     */
    private final String HEADER = "SWITCH";
    private final String STATUS = "status";
    private final String EXTFM = "extfm";
    /**
     * Switch field whose value is mirrored into the context attribute extFabLicense, not into the
     * document.
     */
    private final String EXTFABLICENSE = "extFabLicenses";
    private final String ISPRESENT = "isPresent";
    private final String PORTCOUNT = "portCount";
    private final String BLBLADESTATE = "blBladeState";
    private final String TYPE = "type";
    private final String PERSISTENTDISABLE = "persistentDisable";
    private final String STATE = "state";
    private final String INTEROPMODE = "interOpMode";
    private final String SPEED = "speed";
    private final String TRUNKABLE = "trunkable";
    private final String MASTER = "master";
    private final String DISTANCE = "distance";
    private final String STATENAME = "stateName";
    private final String PORTNAME = "portName";
    private final String PORTLICENSE = "licensedPort";
    private final String AREAID = "areaId";
    private final String VCXLTLINKINIT = "vcXltLinkInit";
    private final String BUFFER_ALLOCATED = "bufferAllocated";
    private final String ACTUAL_DISTANCE = "actualDistance";
    private final String ESTIMATED_DISTANCE = "estimatedDistance";
    private final String BUFFERDESIRED = "desiredCredits";
    private final String DEGRADEDMODE = "portDegraded";
    private final String PORTSPEEDCAP = "portSpeedsSupported";
    /**
     * Block id of the record whose String values are comma-separated port area rows.
     */
    private final String MAPHEADER = "PORT_AREA_MAP";
    private final String PORTMAPCOUNT = "portAreaMapCount";
    /**
     * These keys name a field in the switch port record and, for most of them, the list that holds
     * it in a blade map; EPORT, GPORTLOCKED, LPORTLOCKED and ACCESSLEVEL values are stored under
     * EPortEnable, GPortLocked, LPortLocked and isControllable, while FPORT and FLPORT name only
     * lists whose values are derived from the locks.
     */
    public static final String PTYPE = "portType";
    public static final String EPORT = "ePortDisabled";
    public static final String FPORT = "allowFPort";
    public static final String FLPORT = "allowFLPort";
    public static final String GPORTLOCKED = "gPortLocked";
    public static final String LPORTLOCKED = "lPortLocked";
    public static final String LOGICALSTATE = "logicalState";
    public static final String PHYSICALSTATE = "physicalState";
    public static final String ISL_RRDY_ENABLED="islRRdyEnabled";
    public static final String ISLOGICAL="isLogical";
    public static final String ACCESSLEVEL ="accessLevel";
    private final String MAX_NUM_LICENSED_PORTS="maxNumOfLIcensedPorts";
    public final String DPOD_ISLICENSABLE = "isLicensable";
    private final String IS_POD_SUPPORTED="isPodSupported";
    public final String IS_POD_DYNAMIC="isPodDynamic";

    /**
     * Rebuilt by each getDoc: it holds bladeCount and startBlade as Integers and, under
     * BLADE_<slot>, one map per present blade whose lists are parallel, with one element per port
     * record found.
     */
    private HashMap portMap;
    /**
     * Maps PORT_<slot>_<port> to an area id taken from the area map; a port found here gets that
     * id in its areaId list and marks its slot in the port-swap BitSet.
     */
    private HashMap slotPortMap;

    /**
     * Method name: getDoc Description: Method to generate the document for portSettings
     *
     * @return the Doc object containing the portSettings data
     * @throws SwitchException
     */
    @Override
    public Doc getDoc() throws SwitchException {
        // Builds the document in three passes over the doGet records. The first indexes every
        // record by BLOCK_ID and collects blade slots. The second creates an empty per-blade map
        // for each blade record between the lowest and highest slot. The third appends one entry
        // to each list of a blade for every port record present. Any exception, including the
        // empty-response check below, is rethrown as a SwitchException carrying only the message.
        HashMap result = null;
        BitSet slots = null;
        int bladeCount, portCount, startBlade;
        bladeCount = portCount = 0;
        startBlade = -1;
        // The cached document is reused, so later reads refill the same object instead of creating
        // a new one.
        if (psd == null) {
            psd = (PortSettingDoc) getDocInstance();
        }

        try {

            Iterator portInfo = doGet(swHtml);
            if (portInfo.hasNext()) {
                result = new HashMap();
            }

            // An empty iterator leaves result null and ends the read before any field is touched.
            if (result == null) {
                throw new SwitchException("PortSettingClient: doGet Failed.");
            }

            // At this point portCount counts PORT records only for the debug line below; it is
            // reused per blade in the later passes.
            portCount = 0;
            portMap = new HashMap();
            slots = new BitSet();
            HashMap m = null;

            // Every record is stored by BLOCK_ID whatever its type; a later record with the same
            // id replaces the earlier one.
            while (portInfo.hasNext()) {
                m = (HashMap) portInfo.next();
                ArrayList argv = (ArrayList) m.get("argv");
                String type = (String) argv.get(0);

                if (type.equalsIgnoreCase("PORT")) {
                    /* Port Handling */
                    portCount++;
                } else if (type.equalsIgnoreCase("BLADE")) {
                    /* Blade handling */
                    Object o = argv.get(1);
                    // The second argv element of a BLADE record is its slot number; the BitSet
                    // gathers the slots seen, so slots need not be contiguous.
                    if (o != null) {
                        int id = SwitchAdminUtil.getInt((String) o);
                        slots.set(id);
                    }
                }

                result.put(m.get("BLOCK_ID"), m);
            }
            // length() is the highest set bit plus one, so bladeCount is the highest slot number,
            // not a count: slots 1, 2 and 5 give length 6 and bladeCount 5. With no BLADE records
            // it is -1.
            bladeCount = slots.length() - 1;
            Debug.print("Total Slots: " + (slots.length() - 1));
            Debug.print("Total Ports: " + portCount);
            // Finds the lowest set slot; it stays -1 when no BLADE record was seen.
            for (int i = 0; i < slots.length(); i++) {
                if (slots.get(i)) {
                    startBlade = i;
                    break;
                }
            }

            Debug.print("StartBlade: " + startBlade);
            portMap.put("bladeCount", new Integer(bladeCount));
            portMap.put("startBlade", new Integer(startBlade));

            // Set the switch status (online/offline)
            HashMap hm = (HashMap) result.get(HEADER);
            // The SWITCH record must be present; if it is missing, hm is null, the next get
            // throws, and the outer catch ends the read with a SwitchException.
            String switchStatus = (String) hm.get(STATUS);
            Debug.print("Switch Status = " + switchStatus);
            // Only the exact string 1 marks the switch online; null or any other value means
            // offline.
            if (switchStatus != null && switchStatus.equals("1")) {
                psd.setSwitchStatus(true);
            } else {
                psd.setSwitchStatus(false);
            }
            String extLic = (String) hm.get(EXTFABLICENSE);
            Debug.print("Ext Fabric License= " + extLic);
            if (extLic != null && extLic.equals("1")) {
                // Written to the context object rather than the document, as a Boolean for both
                // outcomes.
                getContext().setAttribute("extFabLicense", Boolean.TRUE);

            } else {
                getContext().setAttribute("extFabLicense", Boolean.FALSE);
            }

            String interOpMode = SwitchAdminUtil.ifNull(hm.get(INTEROPMODE));
            psd.setInterOpMode(interOpMode.equals("1"));
           
            String isPodSupported= SwitchAdminUtil.ifNull(hm.get(IS_POD_SUPPORTED)); 
            // trim lets padded values such as " 1" still count as true, which the interOpMode
            // check above does not allow.
            psd.setPodSupported(isPodSupported.trim().equals("1"));
            
            String isPodDynamic= SwitchAdminUtil.ifNull(hm.get(IS_POD_DYNAMIC)); 
            psd.setPodDynamic(isPodDynamic.trim().equals("1"));
            
            psd.setMaxNumOfLicensedPorts(SwitchAdminUtil.getInt((String)hm.get(MAX_NUM_LICENSED_PORTS)));

            HashMap hm1 = (HashMap) result.get(MAPHEADER);
            // portAreaMapCount must be present and numeric; parseInt throws on null or non-digits,
            // which ends the read.
            int portMapCount = Integer.parseInt((String) hm1.get(PORTMAPCOUNT));
            Debug.print("portMapCount = " + portMapCount);

            // Every value of the map record is tried, the count field included; only
            // comma-separated strings with more than four fields are taken as area rows. Their
            // second and third fields form the key and their fifth field is the area id, so a row
            // "a,1,3,b,17" maps PORT_1_3 to 17.
            Iterator imap = hm1.values().iterator();
            slotPortMap = new HashMap();
            // A zero count leaves slotPortMap empty even if rows are present.
            if (portMapCount > 0) {
                while (imap.hasNext()) {
                    Object areamap = imap.next();
                    if (areamap instanceof String) {
                        ArrayList at = SwitchAdminUtil.toArrayList(areamap.toString(), ",");
                        if (at.size() > 4) {
                            slotPortMap.put("PORT_" + at.get(1) + "_" + at.get(2), at.get(4));
                        }
                    }
                }
            }

            // Visits every slot number from the lowest to the highest found; a slot with no BLADE
            // record gets no map and is skipped by the port pass.
            for (int i = startBlade; i <= bladeCount; i++) {
                m = new HashMap();
                HashMap p = (HashMap) result.get(getId(i));
                if (p != null) {
                    // isPresent must exist in each blade record, since equals is called on it
                    // below.
                    String s = (String) p.get(ISPRESENT);
                    m.put(ISPRESENT, s); // isPresent
                    portCount = 0;
                    // An empty slot is recorded with zero ports and the state VACANT, so the port
                    // pass adds nothing for it.
                    if (s.equals("0")) {
                        m.put(PORTCOUNT, Integer.valueOf("0"));
                        m.put(BLBLADESTATE, "VACANT");
                    } else {
                        portCount = Integer.parseInt((String) p.get(PORTCOUNT));
                        // A negative count from the switch is clamped to zero, so the port loop
                        // for that blade runs no iterations.
                        if (portCount < 0) {
                            portCount = 0;
                        }

                        m.put(PORTCOUNT, new Integer(portCount));
                        m.put(BLBLADESTATE, p.get(BLBLADESTATE));
                    }

                    // Every blade map gets the same set of empty lists; the port pass appends to
                    // each list once per port record, which keeps all lists the same length and
                    // aligned by position.
                    m.put(PERSISTENTDISABLE, new ArrayList());
                    m.put("portStatus", new ArrayList());
                    m.put("portLicensed", new ArrayList());
                    m.put("portSpeed", new ArrayList());
                    m.put("trunkStatus", new ArrayList());
                    m.put(STATENAME, new ArrayList());
                    m.put(PORTNAME, new ArrayList());
                    m.put(AREAID, new ArrayList());
                    m.put("portDistance", new ArrayList());
                    m.put(VCXLTLINKINIT, new ArrayList());
                    m.put("currentWeight", new ArrayList());
                    m.put("newWeight", new ArrayList());
                    m.put(BUFFER_ALLOCATED, new ArrayList());
                    m.put(ACTUAL_DISTANCE, new ArrayList());
                    m.put(ESTIMATED_DISTANCE, new ArrayList());
                    m.put(ISLOGICAL, new ArrayList());
                    m.put("isControllable", new ArrayList());
                    m.put(DEGRADEDMODE,new ArrayList());
                    m.put(BUFFERDESIRED,new ArrayList());
                    m.put("portSpeedCapability",new ArrayList());
                    m.put(ISL_RRDY_ENABLED, new ArrayList());
                    m.put(PTYPE, new ArrayList());
                    m.put("EPortEnable", new ArrayList());
                    m.put(FPORT,new ArrayList());
                    m.put(FLPORT,new ArrayList());
                    m.put("GPortLocked", new ArrayList());
                    m.put("LPortLocked", new ArrayList());
                    m.put(PHYSICALSTATE, new ArrayList());
                    m.put(LOGICALSTATE, new ArrayList());
                    m.put("portNo", new ArrayList());
                    m.put(DPOD_ISLICENSABLE, new ArrayList());
                    portMap.put(getId(i), m);
                }
            }
            
            int ispeed;
            int idistance;
            int wt;
            String portState;
            String accessLevel;
            // Bit i is set when any port of slot i has an area id in the port area map.
            BitSet slotWithPortSwap= new BitSet(bladeCount + 1);
            String distance, speed, state, persistentDisable, trunkable, master, stateName, 
                   portName, portLicense, areaID, vcxlinit, bufferAllocated,actualDistance,estimatedDistance,bufferDesired,degradeMode,portSpeedCap; 
            distance =  speed =  state =  persistentDisable =  trunkable =  master =  stateName = 
            portName = portLicense = areaID =  vcxlinit = bufferAllocated = actualDistance= estimatedDistance= bufferDesired=degradeMode=portSpeedCap="";
            
            
            String physicalState, logicalState,ePort,fPort,flPort,gLocked,lLocked;
            String dpodLicense;
            String islRRdyEnabled = physicalState = logicalState = ""; 
            String portType=ePort=fPort =flPort=gLocked=lLocked = ""; 
             ArrayList alPPStatus,alPStatus,alSpeed,alTStatus,alStateName,alPortName,alAreaID,alPortLicense,alDistance,alLinkInit,alPCurrentWeight,alPNewWeight,
            alBufferAllocated,alActualDistance,alEstimatedDistance,alBufferDesired,alDegradeMode,alPortSpeedCap;
            alPPStatus=alPStatus=alSpeed=alTStatus=alStateName=alPortName=alAreaID=alPortLicense=alDistance=alLinkInit=alPCurrentWeight=  alPNewWeight=
            alBufferAllocated=alActualDistance=alEstimatedDistance=alBufferDesired=alDegradeMode=alPortSpeedCap=null;
            
            ArrayList alPType,alEPort,alFPort,alFLPort,alGPortLocked,alLPortLocked,alTopo,alPState,alLState,alIslRRdyEnabled,alPortState,alAccessLevel,alDpodRelease;
            alPType= alEPort=alFPort=alFLPort=alGPortLocked=alLPortLocked=alTopo=alPState=alLState=alIslRRdyEnabled=alPortState=alAccessLevel=alDpodRelease=null;
            ArrayList alPortNo = null;
            
            // Second pass: for slot i, records PORT_i_0 through PORT_i_(portCount-1) are looked
            // up. A missing record adds nothing to any list, so list position and port number can
            // diverge, and the portNo list records the real number.
            for (int i = startBlade; i <= bladeCount; i++) {

                m = (HashMap) portMap.get(getId(i));
                if (m != null) {

                    Integer pcount = (Integer) m.get(PORTCOUNT);
                    for (int j = 0; j < pcount.intValue(); j++) {
                        HashMap p = (HashMap) result.get(getId(i, j));
                        if (p != null) {

                            // persistentDisable, state, trunkable, vcXltLinkInit, ePortDisabled,
                            // gPortLocked and lPortLocked are dereferenced with equals below, so
                            // each port record must carry them. Fields compared as "1".equals(...)
                            // may be absent and then read as false.
                            persistentDisable = (String) p.get(PERSISTENTDISABLE);
                            String psAreaID = (String) slotPortMap.get(getId(i, j));
                            state = (String) p.get(STATE);
                            portLicense = (String) p.get(PORTLICENSE);
                            speed = (String) p.get(SPEED);
                            trunkable = (String) p.get(TRUNKABLE);
                            master = (String) p.get(MASTER);
                            distance = (String) p.get(DISTANCE);
                            stateName = (String) p.get(STATENAME);
                            portName = (String) p.get(PORTNAME);
                            vcxlinit = (String) p.get(VCXLTLINKINIT);
                            bufferAllocated = SwitchAdminUtil.ifNull(p.get(BUFFER_ALLOCATED));
                            actualDistance = SwitchAdminUtil.ifNull(p.get(ACTUAL_DISTANCE));
                            estimatedDistance = SwitchAdminUtil.ifNull(p.get(ESTIMATED_DISTANCE));
                            bufferDesired = SwitchAdminUtil.ifNull(p.get(BUFFERDESIRED));
                            degradeMode = SwitchAdminUtil.ifNull(p.get(DEGRADEDMODE));
                            portSpeedCap = SwitchAdminUtil.ifNull(p.get(PORTSPEEDCAP));
                            dpodLicense = SwitchAdminUtil.ifNull(p.get(DPOD_ISLICENSABLE));

                            physicalState = (String) p.get(PHYSICALSTATE);
                            logicalState = (String) p.get(LOGICALSTATE);
                            islRRdyEnabled = (String) p.get(ISL_RRDY_ENABLED);
                            portState = (String) p.get(ISLOGICAL);
                            accessLevel = (String) p.get(ACCESSLEVEL);
                            portType = (String) p.get(PTYPE);
                            ePort = (String) p.get(EPORT);
                            // The switch reports a disabled flag while the list holds an enabled
                            // flag, so the value is inverted: 1 becomes 0 and anything else
                            // becomes 1.
                            if (ePort.equals("1")) {
                                ePort = "0";
                            } else {
                                ePort = "1";
                            }

                            gLocked = (String) p.get(GPORTLOCKED);
                            lLocked = (String) p.get(LPORTLOCKED);

                            // a G_Port lock disallows FL, otherwise an L_Port lock disallows F
                            fPort = "1";
                            flPort = "1";
                            // When both locks read 1, only the G lock takes effect here, leaving F
                            // allowed and FL not.
                            if (gLocked.equals("1")) {
                                flPort = "0";
                            } else if (lLocked.equals("1")) {
                                fPort = "0";
                            }

                            // The lists are looked up from the blade map again for each port; they
                            // are the same list objects each time, so the adds accumulate into the
                            // blade's map.
                            alPortNo = (ArrayList) m.get("portNo");
                            alPPStatus = (ArrayList) m.get(PERSISTENTDISABLE);
                            alPStatus = (ArrayList) m.get("portStatus");
                            alSpeed = (ArrayList) m.get("portSpeed");
                            alTStatus = (ArrayList) m.get("trunkStatus");
                            alStateName = (ArrayList) m.get(STATENAME);
                            alPortName = (ArrayList) m.get(PORTNAME);
                            alPState = (ArrayList) m.get(PHYSICALSTATE);
                            alLState = (ArrayList) m.get(LOGICALSTATE);
                            alPortLicense = (ArrayList) m.get("portLicensed");
                            alAreaID = (ArrayList) m.get(AREAID);
                            alDistance = (ArrayList) m.get("portDistance");
                            alLinkInit = (ArrayList) m.get(VCXLTLINKINIT);
                            alBufferAllocated = (ArrayList) m.get(BUFFER_ALLOCATED);
                            alActualDistance = (ArrayList) m.get(ACTUAL_DISTANCE);
                            alEstimatedDistance = (ArrayList) m.get(ESTIMATED_DISTANCE);
                            alBufferDesired = (ArrayList) m.get(BUFFERDESIRED);
                            alDegradeMode = (ArrayList) m.get(DEGRADEDMODE);
                            alPortSpeedCap = (ArrayList) m.get("portSpeedCapability");

                            alIslRRdyEnabled = (ArrayList) m.get(ISL_RRDY_ENABLED);
                            alPortState = (ArrayList) m.get(ISLOGICAL);
                            alAccessLevel = (ArrayList) m.get("isControllable");

                            alPCurrentWeight = (ArrayList) m.get("currentWeight");
                            alPNewWeight = (ArrayList) m.get("newWeight");

                            alPType = (ArrayList) m.get(PTYPE);
                            alEPort = (ArrayList) m.get("EPortEnable");
                            alFPort = (ArrayList) m.get(FPORT);
                            alFLPort= (ArrayList) m.get(FLPORT);
                            alGPortLocked = (ArrayList) m.get("GPortLocked");
                            alLPortLocked = (ArrayList) m.get("LPortLocked");
                            alDpodRelease = (ArrayList) m.get(DPOD_ISLICENSABLE);
                            
                            Boolean psb = (persistentDisable.equals("1") ? Boolean.TRUE
                                    : Boolean.FALSE);
                            Boolean sb = (state.equals("1") ? Boolean.TRUE : Boolean.FALSE);
                            Boolean tb = (trunkable.equals("1") ? Boolean.TRUE : Boolean.FALSE);
                            Boolean lb = (vcxlinit.equals("1") ? Boolean.TRUE : Boolean.FALSE);

                            Boolean islRRdy = ("1".equals(islRRdyEnabled) ? Boolean.TRUE : Boolean.FALSE);
                            Boolean isLogical = ("1".equals(portState) ? Boolean.TRUE : Boolean.FALSE);
                            // Only the exact access level Read makes the port non-controllable;
                            // null or any other value leaves it controllable.
                            Boolean isControllable = ("Read".equals(accessLevel) ? Boolean.FALSE : Boolean.TRUE);

                            Boolean ept = (ePort.equals("1") ? Boolean.TRUE : Boolean.FALSE);
                            Boolean gpt = (gLocked.equals("1") ? Boolean.TRUE : Boolean.FALSE);
                            Boolean lpt = (lLocked.equals("1") ? Boolean.TRUE : Boolean.FALSE);
                            Boolean fpt = (fPort.equals("1") ? Boolean.TRUE : Boolean.FALSE);
                            Boolean alpt = (flPort.equals("1") ? Boolean.TRUE : Boolean.FALSE);

                            // add to arraylist
                            alPortNo.add(new Integer(j));
                            // From here each list receives exactly one element for this port,
                            // which keeps the lists aligned; the portNo entry added just above
                            // maps the position back to port j.
                            alPPStatus.add(psb);
                            alPStatus.add(sb);
                            alTStatus.add(tb);
                            // Stores the raw speed number from the switch, not the index computed
                            // further down; putDoc compares these raw values against the backup.
                            alSpeed.add(Integer.valueOf(speed));
                            alStateName.add(stateName);
                            alPortName.add(portName);
                            alPState.add(physicalState);
                            alLState.add(logicalState);
                            alPType.add(portType);
                            alEPort.add(ept);
                            alFPort.add(fpt);
                            alFLPort.add(alpt);
                            alGPortLocked.add(gpt);
                            alLPortLocked.add(lpt);
                            alPortLicense.add(portLicense);
                            // A port absent from the area map gets an empty area id, so the list
                            // still gains its one element.
                            if (psAreaID != null) {
                                alAreaID.add(psAreaID);
                                slotWithPortSwap.set(i);
                            } else {
                                alAreaID.add("");
                            }
                            alLinkInit.add(lb);
                            alDpodRelease.add(dpodLicense);
                            alBufferAllocated.add(bufferAllocated);
                            alActualDistance.add(actualDistance);
                            alEstimatedDistance.add(estimatedDistance);
                            alBufferDesired.add(bufferDesired);
                            alDegradeMode.add(degradeMode);
                            alPortSpeedCap.add(portSpeedCap);   
                            // The switch distance code becomes a list index: 0, 3, 5 and 6 map to
                            // 0, 1, 2 and 3, and any other code maps to 0, so "5" stores 2. A
                            // non-numeric value also stores 0.
                            idistance=0;
                            try{
                                idistance = Integer.valueOf(distance);
                                idistance=getMappedDistance(idistance);
                                if(idistance < 0 || idistance > 6){
                                    idistance=0;
                                }
                            }catch(Exception e){
                                Debug.printTrace(e);
                                idistance=0;
                            }
                            
                            alDistance.add(new Integer(idistance));
                            
                            alIslRRdyEnabled.add(islRRdy);
                            alPortState.add(isLogical);
                            alAccessLevel.add(isControllable);

                                // Converts the raw speed to the index getWeight takes: 0, negative
                                // or unparsable gives 3, 1 gives 0, 2 gives 1 and 4 gives 2, while
                                // 3 and values above 4 pass through unchanged.
                                ispeed=0;
                                try{
                                    ispeed=Integer.valueOf(speed);
                                    if (ispeed <= 0) {
                                        ispeed = 3; /* default speed index */
                                    } else if (ispeed < 3) {
                                        ispeed--; /* Needed to match the array index numbers */
                                    } else if (ispeed == 4) {
                                        ispeed -= 2; /* Needed to match the array index numbers */
                                    }
                                }catch(Exception e){
                                    ispeed=3;
                                }

                            // Current and new weight start equal, so their difference is zero
                            // until something updates newWeight; putDoc orders distance changes by
                            // that difference.
                            wt = PortSettingDoc.getWeight(idistance, ispeed);
                            alPCurrentWeight.add(new Integer(wt));
                            alPNewWeight.add(new Integer(wt));

                        }
                    }
                }
            }
            Debug.print("PortMap:\n" + portMap);
            psd.setPortInfo(portMap);
            psd.setPsSlots(slotWithPortSwap);

        } catch (Exception e) {
            // Every failure, including the SwitchException thrown above, is rewrapped with only
            // its message, so the original stack trace appears only in the debug output.
            Debug.print("PortSettingClient doGet failed:" + e.getMessage());
            Debug.printTrace(e);
            throw new SwitchException(e.getMessage());
        }
        // Returns the cached document object, the same one on every call unless putDoc has
        // replaced it.
        return psd;
    }

    /**
     * @description : Method returns mapped value of the distance as required in PortSettingDoc.
     * @param distance
     * @return
     */
    private int getMappedDistance(int distance){
        // Maps a switch distance code to the index stored in portDistance: 0, 3, 5 and 6 become 0,
        // 1, 2 and 3. Any other code, such as 4, matches no case and yields 0.
        // getMappedDistanceInteger reverses it for those four values.
        int mappedDistance=0;
        switch(distance){
            case 0:mappedDistance=0;
                   break;
            case 3:mappedDistance=1;
                   break;
            case 5:mappedDistance=2;
                   break;
            case 6:mappedDistance=3;
                   break;
            
            
        }
        return mappedDistance;
    }

    /**
     * @description : Method returns the mapped value as Integer object
     * @param distance
     * @return
     */
    private Integer getMappedDistanceInteger(int dist){
        // Reverses getMappedDistance for putDoc: index 2 gives 5, which is sent as distance=5, and
        // any index outside 0 to 3 yields 0.
        Integer distance = new Integer(0);
        switch(dist){
            case 0:distance = new Integer(0);
                   break;
            case 1:distance = new Integer(3);
                   break;
            case 2:distance = new Integer(5);
                   break;
            case 3:distance = new Integer(6);
                   break;
            
            
        }
        
        return distance;
    }
    
    /**
     * Builds the BLADE_<slot> key that matches blade record ids in the doGet result and blade
     * entries in portMap; slot 3 gives BLADE_3.
     */
    private String getId(int slot) {
        return "BLADE_" + slot;
    }

    /**
     * Builds PORT_<slot>_<port>, which matches port record ids and the keys built from area map
     * rows; slot 2, port 7 gives PORT_2_7.
     */
    private String getId(int slot, int port) {
        return "PORT_" + slot + "_" + port;
    }

    /**
     * Method name: putDoc Description: Method to send the modifications made to the portSettings
     * to the switch
     * 
     * @param d PortSettingDoc object containing modifications for portSettings
     * @return HashMap containing the last response of doSet
     * @throws SwitchException
     */
    @Override
    public Object putDoc(Doc d) throws SwitchException {

        // Sends the settings of one blade whose lists differ from the backup document. The blade
        // is slot 0 when the document's start blade is 0, otherwise the selected blade. The
        // command text is a BLADE block carrying the port count, followed by PORT blocks, each
        // bracketed by --BEGIN and --END lines that name the slot and the switch port number.
        // Exceptions inside the try, including the no-active-slot check, are rewrapped as
        // SwitchException with only the message.
        HashMap response = null;
        HashMap pmap, bmap;
        pmap = bmap = null;
        ArrayList ppst, pst, ps, tst, pn, pdist, vcx, estdist,gp,ep,lkp,bgp,bep,blkp,fp,lp,bfp,blp,topo,btopo;
        ppst = pst = ps = tst = pn = pdist = vcx = estdist = gp= ep= lkp=bgp=bep=blkp=fp=lp=bfp=blp=topo=btopo=null;
        ArrayList bppst, bpst, bps, btst, bpn, bpdist, bvcx, bestdist;
        bppst = bpst = bps = btst = bpn = bpdist = bvcx = bestdist = null;
        ArrayList bconfigureDpod, portNo, currentWeight, newWeight;
        bconfigureDpod = portNo = currentWeight = newWeight = null;
        Vector hashTableVector = null;
        int sblade = -1;
        int startBlade = 0;
        Iterator it = null;
        boolean isUnlockNeeded = false;
        /*
         * Get the modified Doc
         */
        psd = (PortSettingDoc) d;
        // The backup document supplies the previous values; every comparison below reads the same
        // position from the current list and the backup list.
        bpsd = (PortSettingDoc) getBackupDoc();
        if ((psd == null) || (bpsd == null)) {
            throw new SwitchException("PortSettingClient: Doc objects are null");
        }

        try {
            StringBuffer sb = new StringBuffer();

            /* Modifications made to the active slot */
            startBlade = psd.getStartBlade();
            // With a start blade of 0 the slot 0 map is used and getSelectedBlade is ignored;
            // otherwise the selected blade is used and must not be negative.
            if (startBlade == 0) {
                sblade = startBlade;
            } else {
                sblade = psd.getSelectedBlade();
            }

            Debug.print("Selected Blade: " + sblade);
            if (sblade < 0) {
                throw new SwitchException("No Active Slot to Change.");
            }

            // Both documents must hold a map for the chosen slot; otherwise the next get throws
            // and the write fails.
            pmap = (HashMap) psd.getPortInfo().get(getId(sblade));
            bmap = (HashMap) bpsd.getPortInfo().get(getId(sblade));
            // all the modified stuffs

            Integer pcount = (Integer) pmap.get(PORTCOUNT);
            Debug.print("PortCount : " + pcount);

            portNo  = (ArrayList) pmap.get("portNo");
            ppst = (ArrayList) pmap.get(PERSISTENTDISABLE);
            pst = (ArrayList) pmap.get("portStatus");
            ps = (ArrayList) pmap.get("portSpeed");
            tst = (ArrayList) pmap.get("trunkStatus");
            pn = (ArrayList) pmap.get(PORTNAME);
            pdist = (ArrayList) pmap.get("portDistance");
            vcx = (ArrayList) pmap.get(VCXLTLINKINIT);
            estdist = (ArrayList) pmap.get(ESTIMATED_DISTANCE);

            fp = (ArrayList) pmap.get(FPORT);
            ep = (ArrayList) pmap.get("EPortEnable");
            lp = (ArrayList) pmap.get(FLPORT); 
            // The G and L lock lists are read from the current document only and serve as the
            // port's present lock state when deciding which locks to set or clear.
            gp = (ArrayList) pmap.get("GPortLocked");
            lkp = (ArrayList) pmap.get("LPortLocked");
         
            // the backup data
            bppst = (ArrayList) bmap.get(PERSISTENTDISABLE);
            bpst = (ArrayList) bmap.get("portStatus");
            bps = (ArrayList) bmap.get("portSpeed");
            btst = (ArrayList) bmap.get("trunkStatus");
            bpn = (ArrayList) bmap.get(PORTNAME);
            bpdist = (ArrayList) bmap.get("portDistance");
            bvcx = (ArrayList) bmap.get(VCXLTLINKINIT);
            bestdist = (ArrayList) bmap.get(ESTIMATED_DISTANCE);
            
            bfp = (ArrayList) bmap.get(FPORT);
            bep = (ArrayList) bmap.get("EPortEnable");
            blp = (ArrayList) bmap.get(FLPORT);
            
            // DPOD
            ArrayList configureDpod = psd.getConfiguredPOD(sblade);// Reserve/release/None
            // Each list holds one string per port position; Reserve and Release produce
            // licensedPort lines and None produces none.
            bconfigureDpod = bpsd.getConfiguredPOD(sblade);
            /*
             * Check for the change in content of the arraylist
             */
            if (ppst.equals(bppst) && pst.equals(bpst) && ps.equals(bps) && tst.equals(btst)
                    && pn.equals(bpn) && pdist.equals(bpdist) && vcx.equals(bvcx)
                    && estdist.equals(bestdist)
                    && ep.equals(bep) && fp.equals(bfp) && lp.equals(blp)
                    && configureDpod.equals(bconfigureDpod)) {
                /* Nothing has changed on this slot */
                
            } else {
                // Reached when any compared list differs; the BLADE block is written once, before
                // all PORT blocks, and carries the port count held in the document.
                sb.append("--BEGIN BLADE " + sblade + "\n");
                sb.append("portCount=" + pcount + "\n");
                sb.append("--END BLADE " + sblade + "\n");
              
                // Builds one sortable item per port position whose net weight is new minus
                // current, then copies the new weight into currentWeight, so the document
                // afterwards records the sent weights as current.
                currentWeight  = (ArrayList) pmap.get("currentWeight");
                newWeight = (ArrayList) pmap.get("newWeight");
                hashTableVector = new Vector();
                // Without a currentWeight list numberOfPorts stays 0 and no PORT blocks are
                // written; otherwise the size of that list bounds every per-port loop.
                int numberOfPorts=0;
                if(currentWeight !=null){    
                    numberOfPorts = currentWeight.size();
                }
                for (int j = 0; j < numberOfPorts; j++) {
                    int curr = ((Integer) currentWeight.get(j)).intValue();
                    int newWt = ((Integer) newWeight.get(j)).intValue();
                    int diff = curr - newWt;
                    // Negating curr minus new gives new minus current: current 4 and new 1 give
                    // -3, and current 1 and new 4 give 3.
                    diff = diff * -1;
                    hashTableVector.add(new EFSortableItem(j, diff));
                    currentWeight.set(j, new Integer(newWt));
                }

                // An ascending sort puts the largest weight decrease first; Collections.sort is
                // stable, so ports with equal differences keep their position order, and with no
                // weight changes the order is unchanged.
                Collections.sort(hashTableVector);
                
                StringBuffer s = new StringBuffer();
                StringBuffer s1 = new StringBuffer();
                StringBuffer sd = new StringBuffer();
                // b is reused as scratch for each boolean setting; e, f and l hold the requested
                // E, F and FL flags for the current port.
                boolean b = true;
                boolean e = true;
                boolean f = true;
                boolean l = true;
                int distance;
                int k;
                // Position i walks the lists. Settings for position i go into s and are sent under
                // portNo at i, while distance settings go into sd for the port ranked i by weight
                // difference, so one iteration can write blocks for two different ports.
                for (int i = 0; i < numberOfPorts; i++) {
                    if (!ppst.get(i).equals(bppst.get(i))) {
                        b = ( (Boolean) ppst.get(i)).booleanValue();
                        s.append("persistentDisable=" + (b ? "1" : "0") + "\n");
                    }
                    
                    String dpodStatus = (String) configureDpod.get(i);// Reserve/release/None
                    // The licensing line is emitted for every Reserve or Release entry without
                    // comparing against the backup, whenever the blade has any change.
                    if (!"None".equalsIgnoreCase(dpodStatus)) {
                        if ("Reserve".equalsIgnoreCase(dpodStatus)) {
                            s.append("licensedPort=Yes" + "\n");
                        }
                        if ("Release".equalsIgnoreCase(dpodStatus)) {
                            s.append("licensedPort=No" + "\n");
                        }
                    }
                    
                    if (!pst.get(i).equals(bpst.get(i))) {
                        b = ( (Boolean) pst.get(i)).booleanValue();
                        s.append("state=" + (b ? "1" : "0") + "\n");
                    }
                    if (!ps.get(i).equals(bps.get(i))) {
                        Debug.print("ps.get(i)=" + ps.get(i));
                        Integer I = (Integer) ps.get(i);
                        /* Speed index 3 is sent to the switch as speed 4. */
                        if (I.intValue() == 3) {
                            s.append("speed=4\n");
                        } else {
                            s.append("speed=" + ps.get(i) + "\n");
                        }

                    }
                    if (!tst.get(i).equals( (btst.get(i)))) {
                        b = ( (Boolean) tst.get(i)).booleanValue();
                        s.append("trunkable=" + (b ? "1" : "0") + "\n");
                    }

                    if (!pn.get(i).equals( (bpn.get(i)))) {
                        // The name is appended as it stands after portName=, with no quoting or
                        // escaping.
                        s.append("portName=" + pn.get(i) + "\n");
                    }

                    /* Distance changes are taken in order of their weight difference */
                    if (pdist.equals(bpdist) && vcx.equals(bvcx) && estdist.equals(bestdist)) {
                        // With no distance-related change, k simply follows i and sd stays empty.
                        k = i;
                    } else {
                        // k is the position ranked i by weight difference: with differences 2, -3
                        // and 0 at positions 0, 1 and 2, the order is 1, 2, 0, so i=0 handles
                        // position 1.
                        k = ((EFSortableItem) hashTableVector.elementAt(i)).getPortNumber();
                        if (!pdist.get(k).equals(bpdist.get(k))) {
                            distance = ((Integer) pdist.get(k)).intValue();
                            // The stored index is mapped back to the switch code, and any non-zero
                            // distance also sends vcXltLinkInit=1; index 1 sends distance=3
                            // followed by vcXltLinkInit=1.
                            sd.append("distance=" + getMappedDistanceInteger(distance)+ "\n");
                            Debug.print("(Integer)pdist.get(k) "+((Integer)pdist.get(k)).intValue());
                            if(((Integer)pdist.get(k)).intValue() !=0){
                                Debug.print("value != 0  "+((Integer)pdist.get(k)).intValue());
                                sd.append("vcXltLinkInit=1\n");
                            }
                        }
                        if (!estdist.get(k).equals(bestdist.get(k))) {
                            // The estimated distance is sent as the stored value, without mapping.
                            sd.append("estimatedDistance=" + estdist.get(k) + "\n");
                        }
                    }

                    // The port-type flags are handled together. A change to E yields an inverted
                    // ePortDisabled line, and any change to E, F or FL rewrites the G and L locks
                    // from the requested F and FL flags.
                    if (!ep.get(i).equals(bep.get(i)) || !fp.get(i).equals(bfp.get(i)) || !lp.get(i).equals(blp.get(i))) {
                    
                        e = ((Boolean) ep.get(i)).booleanValue();
                        f =  ((Boolean) fp.get(i)).booleanValue();
                        l = ((Boolean) lp.get(i)).booleanValue();
                        
                        if (!ep.get(i).equals(bep.get(i))) {
                            s.append("ePortDisabled=" + (e ? "0" : "1") + "\n");
                        }
                        
                        // FL and F both allowed: clear whichever locks are set.
                        if(l){//ls
                            if(f){// fport
                                if ( ( (Boolean) gp.get(i)).booleanValue()) {
                                    s.append("gPortLocked=0" + "\n");
                                }
                                if ( ( (Boolean) lkp.get(i)).booleanValue()) {
                                    s.append("lPortLocked=0" + "\n");
                                }
                                
                            }else{  // fl       
                                // Only FL allowed: request an L lock if the port is not already L
                                // locked, and flag that the existing locks must be cleared first.
                                if (! ( (Boolean) lkp.get(i)).booleanValue()) {
                                    s.append("lPortLocked=1" + "\n");
                                isUnlockNeeded=true;
                                    }
                              
                            }
                                               
                        }else{
                            if(f){// fport 
                               // Only F allowed: request a G lock if the port is not already G
                               // locked, again flagging that existing locks must be cleared first.
                               if(!(Boolean) gp.get(i)){
                                isUnlockNeeded=true;
                                s.append("gPortLocked=1" + "\n");
                               }
                            }else{// None
                                // Neither allowed: clear both locks.
                                if ( ( (Boolean) gp.get(i)).booleanValue()) {
                                    s.append("gPortLocked=0" + "\n"); 
                                }
                                if ( ( (Boolean) lkp.get(i)).booleanValue()) {
                                    s.append("lPortLocked=0" + "\n");
                                }
                            }
                            
                        }

                    }
                        // Distance settings go out in their own PORT block, named by portNo at k,
                        // ahead of the other settings for position i; sd is then emptied for the
                        // next rank.
                        if (sd.length() > 0) {
                            int distPort = ((Integer) portNo.get(k)).intValue();
                            sb.append("--BEGIN PORT " + sblade + " " + distPort + "\n");
                            sb.append(sd);
                            sb.append("--END PORT " + sblade + " " + distPort + "\n");
                            sd.delete(0, sd.length());
                        }
                        if (s.length()>0 ) {
                           
                            // Port numbers come from portNo at position i. List positions differ
                            // from switch port numbers whenever getDoc found no record for a port.
                            int portnumber = ((Integer) portNo.get(i)).intValue();
                            // When a new lock was requested, a separate block first clears the
                            // port's existing G or L lock, so the switch receives the unlock
                            // before the new lock. Moving from a G lock to FL only sends
                            // gPortLocked=0 in one block and lPortLocked=1 in the next.
                            if(isUnlockNeeded){

                                    if ( ( (Boolean) gp.get(i)).booleanValue()) {
                                        s1.append("gPortLocked=0" + "\n");
                                    }
                                    if ( ( (Boolean) lkp.get(i)).booleanValue()) {
                                        s1.append("lPortLocked=0" + "\n");
                                    }
                            
                                    if(s1.length()>0){
                                        sb.append("--BEGIN PORT " + sblade + " " + portnumber + "\n");
                                        sb.append(s1);
                                        sb.append("--END PORT " + sblade + " " + portnumber + "\n");
                                        s1.delete(0, s1.length());
                                    }
                                 // The flag is cleared after each use, so the unlock block belongs
                                 // only to the port that requested it.
                                 isUnlockNeeded=false;
                            }
                            sb.append("--BEGIN PORT " + sblade + " " + portnumber + "\n");
                            sb.append(s);
                            sb.append("--END PORT " + sblade + " " + portnumber + "\n");
                            s.delete(0, s.length());
                        }
                   
                }

            }

            /*
             * Make a doSet call to update the data in the switch
             */
            Debug.print("Changed data: \n" + sb.toString() + "\n");

            // doSet is called even when nothing changed, with an empty string. Only the last
            // response record is kept and returned, which is null when doSet returns null or no
            // records.
            it = doSet(setKey, sb.toString(), swHtml);
            while ( (it != null) && it.hasNext()) {
                response = (HashMap) it.next();
            }
        } catch (Exception e) {
            Debug.print("PortSettingClient doPut failed:" + e.getMessage());
            Debug.printTrace(e);
            throw new SwitchException(e.getMessage());
        }
        return response;
    }

    /**
     * Returns the number of ports in the slot whose protocol is FC.
     * 
     * @param slot
     * @return
     */
    private int getPhysicalPortCount(Slot slot) {

        // Counts entries of slot.getPorts() whose protocol is FC in any letter case, skipping null
        // entries and other protocols; ports FC, null and fc give 2.
        int portCount = 0;
        Port[] portList = slot.getPorts();
        for (int i = 0; i < portList.length; i++) {

            // check for ports with protocol type as FC.
            if (portList[i] != null && "FC".equalsIgnoreCase(portList[i].getProtocol())) {
                portCount++;
            }

        }

        return portCount;
    }

    /**
     * Pairs a list position with its net weight change so putDoc can order distance changes;
     * getPortNumber returns the list position, which putDoc converts to a switch port number
     * through portNo.
     */
    private class EFSortableItem implements Comparable {

        /**
         * Position in the blade's lists, not the switch port number.
         */
        int port;
        /**
         * New weight minus current weight; negative when the weight drops.
         */
        int netWeight;

        public EFSortableItem(int p, int w) {
            this.port = p;
            this.netWeight = w;

        }

        public int getNetWeight() {
            return this.netWeight;
        }

        public int getPortNumber() {
            return this.port;
        }

        @Override
        public int compareTo(Object o) {
            // Orders items by net weight ascending through Integer.compareTo; only another
            // EFSortableItem can be compared, since anything else fails the cast.
            EFSortableItem efItem = (EFSortableItem) o;
            return this.intCompare(Integer.valueOf(netWeight), Integer.valueOf(efItem.getNetWeight()));

        }

        private int intCompare(Integer i1, Integer i2) {
            int retval = i1.compareTo(i2);
            return retval;
        }

    }
}
