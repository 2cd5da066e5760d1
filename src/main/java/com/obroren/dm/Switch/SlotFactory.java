package com.obroren.dm.Switch;

import com.obroren.web.common.SwitchException;
import com.obroren.web.common.SwitchHAMonitor;
import com.obroren.web.common.SwitchUtil;
import com.obroren.web.net.Response;
import com.obroren.web.secsan.SecureRequest;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

/**
 * The SlotFactory is used to build Slot objects which
 * encapsulate Slot specific information in a chassis based switch.
 */
public class SlotFactory
{

    private final String SLOTNUM = "slotNum";

    private final String PORTCOUNT = "portCount";

    private final String SWDOMAIN = "swDomain";

    private final String BLADEID = "bladeId";

    private final String BLOCKID = "BLOCK_ID";

    private final static String SWITCHKEY = "SWITCH_INFORMATION";

    private final String SLOTKEY = "BLADE";

    private final String PORTKEY = "PORT_STATUS";

    private final String GIGEPORTKEY = "GIGEPORT_STATUS";

    private final String ERRORCODE = "errorCode";

    private final String ERRORMESSAGE = "errorMessage";

    private static SlotFactory inst = null;

    private final String SWITCH_HTML = "fabswitch.html";

    private final String MODEL_TYPE = "swModelType";

    private final String LICENSEDFEATURE = "licensedFeature";

    /**
     * The licence lookup happens only on the first has7500UpgradeLicense call. Because the factory
     * is a singleton, later switches reuse that first result.
     */
    private boolean isOnLoad = true;

    private boolean is7500EUpgradeLicenseInstalled = false;
    
    /**
     * Creates a Slot objects using the information contained with the input HashMap.
     * 
     * @param it
     *            An Iterator of HashMap objects containing Slot information.
     * @return An array of Slot Objects.
     * @throws SwitchException
     *             If there is an error building the slot objects.
     */
    public Slot[] getSlotsForSwitch(Switch switchObj, Iterator it) throws SwitchException
    {
        HashMap hashSwitch;
        Slot slotObj;
        Port portObj;
        GigEPort gigePortObj;
        String blockType;
        Port[] ports;
        Slot[] slots=null;
        Port slotPortsObj = null;
        ArrayList slotPorts = null;
        String key;

        // An empty input gives null; the URL-based overload turns that into a SwitchException.
        if (!it.hasNext())
     return null;

        // Populate all the information for this switch.
        HashMap copyOfSlotMap = new HashMap();
        HashMap copyOfportMap = new HashMap();
        HashMap copyOfGigeportMap = new HashMap();
        HashMap gigePortMap = new HashMap();

        ArrayList alSlot = new ArrayList();
        ArrayList alPort = new ArrayList();
        ArrayList<Port> logicalPort= new ArrayList<Port>();

        while (it.hasNext())
        {
            hashSwitch = (HashMap) it.next();
            Iterator i = hashSwitch.keySet().iterator();
            while (i.hasNext())
            {

                key = (String) i.next();
                key = key.trim();
                // blockType is reset for every key and set only by the BLOCK_ID key, so each input
                // map is handled once, when its BLOCK_ID key is reached.
                blockType = "";
                if (key.equalsIgnoreCase(BLOCKID))
                {
                    blockType = (String) hashSwitch.get(key);
                }
                // Switch level information
                if (blockType.startsWith(SWITCHKEY))
                {
                    // Model type and licence are stored on the switch here and only read later by
                    // the licence check in the slot loop, so the order of the input maps does not
                    // matter.
                    int modelType = SwitchUtil.getSafeIntValue(hashSwitch,MODEL_TYPE);
                    switchObj.setModelType(modelType);
                    String licFeature = SwitchUtil.getSafeStringValue(hashSwitch,LICENSEDFEATURE);
                    switchObj.setLicensedFeature(licFeature);
                    int errCode = SwitchUtil.getSafeIntValue(hashSwitch,ERRORCODE);
                    // The reported error code is overridden, so the error is never raised.
                    errCode=1;
                    if (errCode <= 0)
                    {
                        throw new SwitchException( " Error Message "+hashSwitch.get(ERRORMESSAGE));
                        
                    }
                }
                if (blockType.startsWith(SLOTKEY))
                {
                    switchObj.setChassisBased(true);
                    slotObj = SlotFactory.getInstance().createSlot(hashSwitch, switchObj.getDomainId());
                    alSlot.add(slotObj);
                }
                else if (blockType.startsWith(PORTKEY))
                {
                    portObj = PortFactory.getInstance().createPort(hashSwitch, switchObj.getDomainId());

                    // Slot number -1 marks a logical port.
                    if (portObj.getSlotNumber() != -1)
                    {
                        alPort.add(portObj);
                    }
                    else
                    {
                        logicalPort.add(portObj);
                    }

                }
                else if (blockType.startsWith(GIGEPORTKEY))
                {
                    gigePortObj = PortFactory.getInstance().createGigEPort(hashSwitch,
                            switchObj.getDomainId());
                    // Example key: slot 2, port 5 gives "2:5".
                    Object myMapKey = new String(gigePortObj.getSlotNumber() + ":" + gigePortObj.getPortNumber());
                    gigePortMap.put(myMapKey, gigePortObj);
                }

            }
        }
        // Logical ports follow physical ports in the switch port list, and setMaxPort counts both.
        alPort.addAll(logicalPort);
       switchObj.setPortList(alPort);

       // Orders slots by slot number within the domain, using Slot.compareTo.
       Collections.sort(alSlot);
        slots = null;
        slotObj = null;

        if(alSlot.size()>0) {
            switchObj.setChassisBased(true);
            slots = new Slot[alSlot.size()];
        }else /* non chassis switch */{
            // With no BLADE blocks, a synthetic slot 0 is created. A slot -1 is added only if
            // logical ports exist, so they have a slot to attach to.
            slotObj = new Slot(switchObj.getDomainId(),0);
            slotObj.setIsPopulated(false);
            alSlot.add(slotObj);

            if(logicalPort.size()>0) {
              slotObj  = new Slot(switchObj.getDomainId(),-1);
              slotObj.setIsPopulated(false);
              alSlot.add(slotObj);
            }
        }

        // Now add the ports to the slot objects.
        slots = new Slot[alSlot.size()];
        ports = new Port[alPort.size()];
        slotPortsObj = null;
        slotPorts = new ArrayList();
        for(int idx=0; idx<alSlot.size() ; idx++) {
            slots[idx]= (Slot)alSlot.get(idx);
            slots[idx].setSwitch(switchObj);

            // Ports attach by equal slot number. A logical port attaches only if a slot numbered
            // -1 exists; in the chassis case that happens only if the input defines it.
            for(int pIdx=0; pIdx<alPort.size() ; pIdx++) {
                ports[pIdx] = (Port)alPort.get(pIdx);
                if(ports[pIdx].getSlotNumber() == slots[idx].getSlotNumber()) {
                    // ports[pIdx].getSlotNumber() equals to the current slot
                    // number.
                    if (has7500UpgradeLicense(switchObj,ports[pIdx].getUserPortNumber())) {
                        ports[pIdx].setSlot(slots[idx]);
                        slotPorts.add(alPort.get(pIdx));
                    }
                }

            }
            // slotPorts is reused for every slot and emptied at the end of each pass.
            Collections.sort(slotPorts);
            Port[] portsForSlot = new Port[slotPorts.size()];
            for(int prt=0 ; prt<slotPorts.size() ; prt++) {
                portsForSlot[prt] = (Port)slotPorts.get(prt);
            }


            slots[idx].setPorts(portsForSlot);
            slots[idx].setPortCount(portsForSlot.length);

            // A slot with no ports keeps isPopulated as false, since both constructors leave it
            // unset.
            if (portsForSlot.length > 0)
            {
                slots[idx].setIsPopulated(true);
            }
            slotPorts.clear();
            Iterator gigePortIt = gigePortMap.keySet().iterator();
            ArrayList gigePortArray = new ArrayList();
            while (gigePortIt.hasNext())
            {
                String mapkey = (String) gigePortIt.next();
                GigEPort gigEport = (GigEPort) gigePortMap.get(mapkey);
                if (gigEport.getSlotNumber() == slots[idx].getSlotNumber())
                {
                    gigEport.setSlot(slots[idx]);
                    gigePortArray.add(gigEport);
                }
                if (slots[idx].getGigEPortCount() > 0)
                {
                    slots[idx].setIsPopulated(true);
                }

            }
            // Replaces the slot's GigE map with one keyed by GigEPort.getKey().
            slots[idx].setGigePortsMap(convertToGigeMap(gigePortArray));

        }
        switchObj.setSlots(slots);
        switchObj.setMaxPort(alPort.size());

        return slots;
    }

    private HashMap convertToGigeMap(ArrayList gigePortList)
    {

        int size = gigePortList.size();
        HashMap gigeMap = new HashMap();

        for (int k = 0; k < size; k++)
        {
            // Entries that are not GigEPort are skipped; if two ports share a key, the later one
            // wins.
            if (gigePortList.get(k) instanceof GigEPort)
            {
                GigEPort gigePortObj = (GigEPort)gigePortList.get(k);
                gigeMap.put(gigePortObj.getKey(), gigePortObj);

            }
        }

        return gigeMap;
    }

    /**
     * Creates a Slot object using the information contained with the input HashMap.
     * 
     * @param slotHashMap
     *            The HashMap object containing Slot information.
     * @return An Slot Object.
     * @throws SwitchException
     *             If there is an error building the slot objects.
     */
    public Slot createSlot(HashMap slotHashMap) throws SwitchException
    {
        Slot slot = null;

        // A null map gives a null slot rather than an exception.
        if (slotHashMap != null)
        {
            int domainId = SwitchUtil.getSafeIntValue(slotHashMap, SWDOMAIN);
            int slotNum = SwitchUtil.getSafeIntValue(slotHashMap, SLOTNUM);
            int bladeId = SwitchUtil.getSafeIntValue(slotHashMap, BLADEID);
            slot = new Slot(domainId, slotNum, bladeId);
        }

        return slot;
    }

    /**
     * Creates a Slot object using the information contained with the input HashMap.
     * 
     * @param slotHashMap
     *            A HashMap object containing Slot information.
     * @return An Slot Object.
     * @throws SwitchException
     *             If there is an error building the slot objects.
     */
    public Slot createSlot(HashMap slotHashMap, int domainId) throws SwitchException
    {
        Slot slot = null;

        if (slotHashMap != null)
        {
            // Uses blade-block key names and the caller's domain id, unlike the overload above,
            // which reads swDomain, slotNum and bladeId.
            int slotNum = SwitchUtil.getSafeIntValue(slotHashMap, "blSlotNum");
            int bladeId = SwitchUtil.getSafeIntValue(slotHashMap, "blBladeId");
            slot = new Slot(domainId, slotNum, bladeId);
        }

        return slot;
    }

    /**
     * Method to get the Slots of a given switch from the
     * switch data page and set in to the SwitchObject.
     * 
     * @param switchObj
     *            The switch for which the slots have to be retrieved.
     * @param launchSwitch
     *            The launch switch (not used)
     * @return An array of Slot Objects.
     * @throws SwitchException
     */
    public Slot[] getSlotsForSwitch(Switch switchObj, Switch launchSwitch) throws SwitchException
    {
        String url = "switch.html";
        Slot[] slots=null;
        Slot[] slotPopulateds=null;
        URL urlObj = null;

        try
        {
            urlObj = new URL(SwitchHAMonitor.getCodeBase(), url);
        }
        catch (MalformedURLException e)
        {
            e.printStackTrace();
        }

        SecureRequest rq = new SecureRequest(url, null);
        Response rp = rq.sendWithRetry(urlObj, 10000, 3);
        String htmlData = rp.getData();
        Iterator slotIt = SwitchUtil.parseInputStream(htmlData);

        // Checked here so that an empty page is reported as a failed retrieval, not as invalid
        // data.
        if (!slotIt.hasNext())
            throw new SwitchException(" Failed to retrieve data page " + url);

        slots = getSlotsForSwitch(switchObj, slotIt);

        if (slots == null)
            throw new SwitchException(" Invalid Data from the Switch");

        ArrayList<Slot> alSlotArray = new ArrayList<Slot>();
        // For a chassis switch only populated slots are kept. Otherwise slot 0 is always kept,
        // plus slot -1 when present.
        if (switchObj.isChassisBased()) {
            for(int slIdx=0; slIdx<slots.length ; slIdx++) {
                if(slots[slIdx].isPopulated())
                    alSlotArray.add(slots[slIdx]);
            }
        } else {  /* NON-Chassis Switch */
            // Index 0 is the synthetic slot 0, because it was added before slot -1.
            alSlotArray.add(slots[0]);
            for(int slIdx=0; slIdx<slots.length ; slIdx++) {
                if(slots[slIdx].getSlotNumber() == -1 )
                    alSlotArray.add(slots[slIdx]);
            }
        }

       Collections.sort(alSlotArray);

        slotPopulateds = new Slot[alSlotArray.size()];
        for(int k=0; k<slotPopulateds.length;k++ )
        slotPopulateds[k]= alSlotArray.get(k);
        switchObj.setPopulatedSlots(slotPopulateds);

        // Returns every slot; only the populated subset is stored through setPopulatedSlots.
        return slots;
    }

    /**
     * Get the instance of the factory.  The factory is a singleton.
     * @return the factory instance
     */
    public static SlotFactory getInstance() {
        // Created lazily on first use; every caller shares the cached licence state of this one
        // instance.
        if (inst == null) {
            inst = new SlotFactory();
        }
        return inst;
    }


    /**
     * Create a slot object, given the domain Id and slot number.
     * @param domainId
     * @param slotNumber
     */
    public Slot createSlot(int domainId, int slotNumber)
    {
        return new Slot(domainId, slotNumber);
    }


    /**
     * Create a slot object, given the domain Id and slot number and bladeID.
     * @param domainId
     * @param slotNumber
     * @param bladeID
     */
    public Slot createSlot(int domainId, int slotNumber, int bladeID)
    {
        return new Slot(domainId, slotNumber, bladeID);
    }

    /**
     * Checks whether the given user port may be used. On switch type 46 with
     * model type 1 and without the "7500E Upgrade" license, user ports 2 to 15
     * are not available.
     *
     * @param switchObj
     * @param userPortNumber
     * @return true if the port is available
     */
    private boolean has7500UpgradeLicense(Switch switchObj, int userPortNumber) {
         // indexOf is a case-sensitive substring test, and getLicensedFeature must not return null
         // here.
         if (isOnLoad) {
            is7500EUpgradeLicenseInstalled = switchObj.getLicensedFeature().indexOf("7500E Upgrade") != -1; 
            isOnLoad = false;
        }
        if((switchObj.getSwitchType() == 46) && (switchObj.getModelType() == 1) && (!is7500EUpgradeLicenseInstalled)) {                    
            // User ports 0, 1 and 16 and up always pass; only 2 to 15 are withheld.
            if ((userPortNumber >= 2) && (userPortNumber <= 15)) {
                return false;
            }
        }
        return true;
    }


}
