package com.obroren.dm.Switch;

import com.obroren.dm.DomainObject;
import com.obroren.dm.ErrorInfo;
import com.obroren.web.common.Debug;
import com.obroren.web.common.SwitchException;
import com.obroren.web.common.SwitchUtil;
import com.obroren.web.common.license.LicenseHandler;
import com.obroren.web.net.Response;
import com.obroren.web.secsan.SecureRequest;
import com.obroren.web.secsan.SecureSANException;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;

import javax.swing.JApplet;

public class AdvSwitchFactory {

	/* Switch Attributes */
	private static final String FCFASTWRITE_FEATURE="FCFastwriteFeature";
	private final String SWDOMAIN = "swDomain";
	private final String SWETHERIP = "swEtherIP";
	private final String SWETHERIPV6 = "swEtherIPV6";
	private final String SWFWVERSION = "swFWVersion";
	private final String SWITCHTYPE = "swType";
	private final String SWITCHMINORTYPE = "swMinorType";
	private final String SWNAME = "swName";
	private final String SWSTATE = "swState";
	private final String BLOCKID = "BLOCK_ID";
	private final String SWITCHKEY = "SWITCH_INFORMATION";
	private final String SLOTKEY = "BLADE_";
	private final String PORTKEY = "PORT_STATUS";
	private final String GIGEPORTKEY = "GIGEPORT_STATUS";
	private final String ICLPORTKEY = "ICLPORT_STATUS";
	private final String SWWWN = "swWwn";
	private final String MORPHEDSWWWN = "morphSwWwn";
	private final String LICENSEDFEATURE = "licensedFeature";
	private final String ISFCRSUPPORTED = "isFCRSupported";
	private final String ISFCRENABLED = "isFCREnabled";
	private final String ISFCRLICENSED = "isFCRLicensed";
	private final String ISISCSISUPPORTED = "isISCSISupported";
	private final String ISISCSIENABLED = "isISCSIEnabled";
	private final String ISFABRICSECURED = "isFabricSecured";
	private final String ISPORTSWAPFEATUREENABLED = "portSwapEnabled";
	private final String FMSMODE = "fmsMode";
	private final String INTEROPMODE = "interOpMode";
	private static AdvSwitchFactory inst = null;
	private Switch m_switchObj = null;
	/**
	 * True while the error of a failed read is told to the switch's listeners: a read they ask
	 * for meanwhile gets the switch as it is, so a failed read never re-enters the read.
	 */
	private boolean m_readFailing = false;

	private URL codeBaseURL = null;
	private JApplet context = null;

	private Date m_lastRetirevalTime = null;
	private final String MAX_NUM_LICENSED_PORTS = "maxNumOfLIcensedPorts";
	private final String IS_POD_SUPPORTED = "isPodSupported";
	private final String IS_POD_DYNAMIC = "isPodDynamic";
	private final String IS_AG_ENABLED = "isAGEnabled";
	private final String IS_AG_SUPPORTED = "isAGSupported";
	private final String IS_PRIMARY_FCS = "isPrimaryFcs";
	private final String IS_FCS_ENABLED = "isFcsEnabled";
	private final String AM_I_FCS_ENABLED = "amIFCS";
	private final String IS_FCS_PRESENT = "isFCSPresent";
	private String IS_DPOD_SUPPORTED = "isDPODSupported";
	private String IS_DHCP_CAPABLE="isDHCPCapable";

	private final String USBKEY = "USBPORT_STATUS";
	private final String MODEL_TYPE = "swModelType";
	private boolean isOnLoad = true;
	private boolean is7500EUpgradeLicenseInstalled = false;
	private final String IS_VF_ENABLED = "isVFEnabled";
	private final String IS_LF_ENABLED = "isLFEnabled";
	private final String IS_BASE_SWITCH = "isBaseSwitch";
	private final String IS_DEFAULT_SWITCH = "isDefaultSwitch";

	/**
	 * Converts array list of Ports to port map
	 * @param portList List of port objects
	 * @return HashMap of ports
	 */
	private HashMap convertToPortMap(ArrayList portList) {
		int size = portList.size();
		HashMap portMap = new HashMap();
		for (int k = 0; k < size; k++) {
			// Non-Port elements are skipped, and on duplicate keys the last port wins.
			if (portList.get(k) instanceof Port) {
				Port portObj = (Port) portList.get(k);
				portMap.put(portObj.getKey(), portObj);
			}
		}
		return portMap;
	}

	/**
	 * Converts arraylist to hashmap
	 * @param portList List of GigEPorts, ICL connectors or ports
	 */
	private HashMap convertToMap(ArrayList portList) {
		int size = portList.size();
		HashMap map = new HashMap();

		for (int k = 0; k < size; k++) {
			// Elements of any other type are skipped, and on duplicate keys the last element wins.
			if(portList.get(k) instanceof GigEPort ) {
				GigEPort gigePortObj = (GigEPort) portList.get(k);
				map.put(gigePortObj.getKey(), gigePortObj);
			} else if(portList.get(k) instanceof ICLConnector) {
				ICLConnector iclPortObj = (ICLConnector) portList.get(k);
				map.put(iclPortObj.getKey(), iclPortObj);
			} else if(portList.get(k) instanceof Port) {
				Port portObj = (Port) portList.get(k);
				map.put(portObj.getKey(), portObj);
			}
		}
		return map;
	}

	/**
	 * Converts List of slots to hash map
	 * @param slotList List of slot objects
	 * @return HashMap of slot objects keyed on slotNo
	 */
	private HashMap convertToSlotMap(ArrayList slotList) {
		int size = slotList.size();
		HashMap slotMap = new HashMap();
		for (int k = 0; k < size; k++) {
			Object obj = slotList.get(k);
			// Non-Slot elements are skipped and slots are keyed by getKey, so the order of the
			// sorted list is not kept in the map.
			if (obj instanceof Slot) {
				Slot slotObj = (Slot) slotList.get(k);
				slotMap.put(slotObj.getKey(), slotObj);
			}
		}
		return slotMap;
	}

	/**
	 * From given hashMap creates new switch object
	 * @param map hashMap which contains switch details
	 * @return Switch object with data set
	 */
	private Switch createSwitch(HashMap map) {

		Switch switchObj = null;
		if (map != null) {
			int domainId = SwitchUtil.getSafeIntValue(map, SWDOMAIN);
			switchObj = new Switch(domainId);

			switchObj.setSwitchState(SwitchUtil.getSafeStringValue(map, SWSTATE));

			switchObj.setSwitchName(SwitchUtil.getSafeStringValue(map, SWNAME));

			int switchType = SwitchUtil.getSafeIntValue(map, SWITCHTYPE);
			switchObj.setSwitchType(switchType);


			switchObj.setSwitchMinorType(SwitchUtil
					.getSafeStringValue(map, SWITCHMINORTYPE));

			// The QL support flag is derived from the switch type rather than read from its own
			// field.
			switchObj.setIsQLSupported(switchType);

			String wwn = SwitchUtil.getSafeStringValue(map, SWWWN);
			switchObj.setWwn(wwn);

			switchObj.setMorphedWWN(SwitchUtil
					.getSafeStringValue(map, MORPHEDSWWWN));

			switchObj.setSwitchEtherIP(SwitchUtil.getSafeStringValue(map,
					SWETHERIP));


			switchObj.setSwitchEtherIPv6(SwitchUtil.getSafeStringValue(map,
					SWETHERIPV6));

			switchObj.setFosVersion(SwitchUtil.getSafeStringValue(map,
					SWFWVERSION));

			switchObj.setFmsMode(SwitchUtil.getSafeBooleanValue(map, FMSMODE));

			switchObj.setLicensedFeature(SwitchUtil.getSafeStringValue(
					map, LICENSEDFEATURE));

			switchObj.setFCRFeatureSupport(SwitchUtil.getSafeStringValue(map,
					ISFCRSUPPORTED));

			switchObj.setFCREnabled(SwitchUtil.getSafeStringValue(map,
					ISFCRENABLED));
			switchObj.setFCRLicensed(SwitchUtil.getSafeBooleanValue(map,
					ISFCRLICENSED));

			switchObj.setISCSIFeatureSupport(SwitchUtil.getSafeStringValue(map,
					ISISCSISUPPORTED));

			switchObj.setISCSIEnabled(SwitchUtil.getSafeStringValue(map,
					ISISCSIENABLED));

			switchObj.setInterOpMode(SwitchUtil.getSafeBooleanValue(map,
					INTEROPMODE));

			switchObj.setPortSwapFeatureEnabled(SwitchUtil.getSafeStringValue(
					map, ISPORTSWAPFEATUREENABLED));

			switchObj.setSecuredFabric(SwitchUtil.getSafeStringValue(map,
					ISFABRICSECURED));

			switchObj.setMaxLicensedPort(SwitchUtil
					.getSafeIntValue(map, MAX_NUM_LICENSED_PORTS));

			// These flags are true only for the exact string "1", unlike the fields read through
			// getSafeBooleanValue.
			switchObj.setPodSupported(("1").equals(SwitchUtil
					.getSafeStringValue(map, IS_POD_SUPPORTED)));

			switchObj.setPodDynamic(("1").equals(SwitchUtil
					.getSafeStringValue(map, IS_POD_DYNAMIC)));

			switchObj.setAGEnabled(SwitchUtil.getSafeBooleanValue(map,
					IS_AG_ENABLED));

			switchObj.setAGSupported(SwitchUtil.getSafeBooleanValue(map,
					IS_AG_SUPPORTED));

			switchObj.setFCSEnabled(SwitchUtil.getSafeBooleanValue(map,
					IS_FCS_ENABLED));

			switchObj.setPrimaryFCS(SwitchUtil.getSafeBooleanValue(map,
					IS_PRIMARY_FCS));

			switchObj.setFCSPresent(SwitchUtil.getSafeBooleanValue(map,
					IS_FCS_PRESENT));

			switchObj.setAmIFCS(SwitchUtil.getSafeBooleanValue(map,
					AM_I_FCS_ENABLED));

			switchObj.setFCFastWriteModeEnabled(SwitchUtil.getSafeBooleanValue(map,
					FCFASTWRITE_FEATURE));

			switchObj.setDPODSupported(("1").equals(SwitchUtil
					.getSafeStringValue(map, IS_DPOD_SUPPORTED)));

			switchObj.setDHCPCapable(("1").equals(SwitchUtil
					.getSafeStringValue(map, IS_DHCP_CAPABLE)));

			switchObj.setModelType(SwitchUtil.getSafeIntValue(map, MODEL_TYPE));
			if (isOnLoad && (switchObj.getLicensedFeature() != null)) {
				// Set once per factory: the first switch with a non-null licensed feature string
				// decides the flag, and later refreshes never recompute it.
				is7500EUpgradeLicenseInstalled = switchObj.getLicensedFeature().indexOf("7500E Upgrade") != -1;
				isOnLoad = false;
			}
			switchObj.setVFEnabled(SwitchUtil.getSafeBooleanValue(map, IS_VF_ENABLED));
			switchObj.setLFEnabled(SwitchUtil.getSafeBooleanValue(map, IS_LF_ENABLED));
			switchObj.setBaseSwitch(SwitchUtil.getSafeBooleanValue(map, IS_BASE_SWITCH));
			switchObj.setDefaultSwitch(SwitchUtil.getSafeBooleanValue(map, IS_DEFAULT_SWITCH));

		}

		return switchObj;
	}

	public Switch getSwitchInfo(String data,JApplet context) throws SwitchException {

		// The code base and context must be stored before parsing, because loadAGPortDetails sends
		// its request with them.
		codeBaseURL = context.getCodeBase();
		this.context=context;
		return this.getSwitchInfo(data);
	}


	/**
	 * Creates Switch object given the response object
	 * @param data input switch data
	 * @throws SwitchException
	 */
	private Switch getSwitchInfo(String data) throws SwitchException {

		Iterator switchIterator = SwitchUtil.parseInputStream(data);
		// we got the switch, create a switch object out of the hashmap.
		Switch switchObj = null;
		switchObj = getSwitchInfo(switchIterator);

		// The first parsed switch becomes the cache. Later parses are merged into it, so callers
		// holding the earlier reference see the new data, and this always returns the cached
		// object.
		if (m_switchObj == null)
			m_switchObj = switchObj; // first time creation
		else
			updateSwitchObject(switchObj); // update the existing cached switch
		// object

		return m_switchObj;
	}

	/**
	 * Update the existing switch object
	 *
	 */
	private void updateSwitchObject(Switch currentSwitchObj) {

		if (m_switchObj == null) {
			m_switchObj = currentSwitchObj;
		} else if (!m_switchObj.equals(currentSwitchObj)) {
			m_switchObj.updateFrom(currentSwitchObj);
		}
		HashMap currentSlotMap = currentSwitchObj.getSlotsMap();
		HashMap previousSlotMap = m_switchObj.getSlotsMap();

		m_switchObj.setSlotsMap(DomainObject.updateCachedMapFromNewMap(
				previousSlotMap, currentSlotMap, m_switchObj));

		Iterator iter = previousSlotMap.keySet().iterator();
		Iterator iterCurrent = currentSlotMap.keySet().iterator();

		while (iter.hasNext()) {
			String prevkey = (String) iter.next();
			Slot previousSlot = (Slot) previousSlotMap.get(prevkey);
			HashMap previousPortMap = previousSlot.getPortsMap();
			HashMap previousGigePortMap = previousSlot.getGigEPortsMap();
			HashMap previousLogicalPortMap = previousSlot.getLogicalPortsMap();


			// Each earlier slot is looked up by its key in the new read, and its ports are merged
			// only when that slot is present there. The walk runs over the earlier
			// slot map object captured above, not over the map just stored.
			String currentkey = prevkey;
			Slot currentSlot = (Slot) currentSlotMap.get(currentkey);
			if (currentSlot == null)
				continue;
			HashMap currentPortMap = currentSlot.getPortsMap();
			HashMap currentGigePortMap = currentSlot.getGigEPortsMap();
			HashMap currentLogicalPortMap = currentSlot.getLogicalPortsMap();

			if (prevkey.equalsIgnoreCase(currentkey)) {

				previousSlot.setPortsMap(DomainObject
						.updateCachedMapFromNewMap(previousPortMap,
								currentPortMap, previousSlot));
				previousSlot.setGigePortsMap(DomainObject
						.updateCachedMapFromNewMap(previousGigePortMap,
								currentGigePortMap, previousSlot));

				HashMap map = DomainObject.updateCachedMapFromNewMap(
						previousLogicalPortMap, currentLogicalPortMap,
						previousSlot);

				previousSlot.setLogicalPortsMap(map);
			}

		}

	}

	/**
	 * Creates switch parameters from the parsed data blocks of the
	 * "switch.html" output
	 *
	 * @param hashMapIterator iterator over the parsed data blocks
	 * @throws SwitchException
	 */
	private Switch getSwitchInfo(Iterator hashMapIterator)
	throws SwitchException {
		Switch switchObj = null;
		Slot slotObj = null;
		HashMap slotMap = new HashMap();
		HashMap portMap = new HashMap();
		HashMap logicalPortMap = new HashMap();
		ArrayList gigePortMapArray = new ArrayList();
		ArrayList iclPortMapArray = new ArrayList();
		ArrayList ICLPorts = new ArrayList();
		HashMap gigePortImplMap = new HashMap();
		boolean isSlotPresent = false; // flag to indicate if individual slot modules are present.

		boolean isUSBSupported = false;
		String switchKey = null;
		try {
			while (hashMapIterator.hasNext()) {
				HashMap m = (HashMap) hashMapIterator.next();
				Iterator it = m.keySet().iterator();

				while (it.hasNext()) {
					String key = (String) it.next();
					key = key.trim();
					// Reset for every key, so only the BLOCK_ID entry gives a non-empty block
					// type. Each block is therefore classified exactly once.
					String blockType = "";
					if (key.equalsIgnoreCase(BLOCKID)) {
						blockType = (String) m.get((Object) key);
					}

					if (blockType.equalsIgnoreCase(SWITCHKEY)) {
						switchObj = this.createSwitch(m);
						// Slot blocks parsed before the switch block get a null switch key, so
						// this depends on SWITCH_INFORMATION coming first.
						switchKey = String.valueOf(switchObj.getDomainId());

					}

					if (blockType.startsWith(SLOTKEY)) {
						isSlotPresent = true; //We do have individual slots for the chassis.
						// A slot block without "blBladeId" still marks the chassis as having slots
						// but creates no Slot.
						if (m.containsKey("blBladeId")) {

							slotObj = SlotFactory.getInstance().createSlot(m,
									SwitchUtil.getInt(switchKey));
							String slotKey = String.valueOf(slotObj
									.getSlotNumber());

							slotMap.put(slotKey, slotObj);
						}
					}

					if (blockType.startsWith(PORTKEY)) {
						Port portObj = AdvPortFactory.getInstance().createPort(m);


						// FC port keys are "slot_port", e.g. slot 3 port 12 gives "3_12". A port
						// reporting slot -1 goes to the logical map instead, e.g. "-1_5".
						String portKey = portObj.getSlotNumber() + "_"
						+ portObj.getPortNumber();
						if(portObj!=null && portObj.getSlotNumber()!=-1) {
							portMap.put(portKey, portObj);
						} else {
							portObj.setIsLogicalPort(true);
							logicalPortMap.put(portKey, portObj);
						}
					}

					if (blockType.startsWith(GIGEPORTKEY)) {
						gigePortMapArray.add(m);
					}
					if (blockType.startsWith(ICLPORTKEY)) {
						iclPortMapArray.add(m);
					}
					if (blockType.startsWith(USBKEY)) {
						isUSBSupported = true;
					}
				}

			}
			if (switchObj != null) {
				switchObj.setUSBSupported(isUSBSupported);
			}
			//Now that we have all the hashmaps construct the remaining objects.
			//Construct gige , slot and iclports here.

			Iterator itr = gigePortMapArray.iterator();
			// GigE and ICL ports are built only after all blocks are read, because their factories
			// need the complete slot map.
			while (itr.hasNext()) {
				HashMap gigPortDataBlockMap = (HashMap) itr.next();
				GigEPort gigePortObj = AdvPortFactory.getInstance()
				.createGigEPort(gigPortDataBlockMap, slotMap);
				// GigE and ICL keys use ":" rather than "_", e.g. "3:0". The per-slot loops below
				// split each map on its own separator.
				Object portKey = new String(gigePortObj.getSlotNumber() + ":"
						+ gigePortObj.getPortNumber());
				gigePortImplMap.put(portKey, gigePortObj);

			}

			HashMap iclPortImplMap = new HashMap();
			itr = iclPortMapArray.iterator();
			while (itr.hasNext()) {
				HashMap map = (HashMap) itr.next();
				ICLConnector connectorObj = AdvPortFactory.getInstance()
				.createICLPort(map, slotMap);
				Object portKey = new String(connectorObj.getSlotNumber() + ":"
						+ connectorObj.getConnectorNumber());
				iclPortImplMap.put(portKey, connectorObj);

			}
			//now that we have all the slots ports gigeports and icl ports set them correctly
			//But just check if there is any slot.
			if(isSlotPresent)
				switchObj.setSlotPresenceOnChassis(true);

			ArrayList slotArray = new ArrayList();
			Iterator slotIt = slotMap.keySet().iterator();

			if (slotIt.hasNext()) {

				ArrayList portArray = new ArrayList();
				ArrayList gigePortArray = new ArrayList();
				ArrayList iclPortArray = new ArrayList();
				while (slotIt.hasNext()) {
					/*
					 * Clear for next iteration
					 */
					portArray.clear();

					String slotKeyTemp = (String) slotIt.next();
					Slot slot = (Slot) slotMap.get(slotKeyTemp);
					slot.setSwitch(switchObj);
					String slotKey = String.valueOf(slot.getSlotNumber());
					slot.setDomainId(switchObj.getDomainId());
					Iterator portIt = portMap.keySet().iterator();
					boolean isValidSlot = false;
					while (portIt.hasNext()) {
						String portKey = (String) portIt.next();
						// Takes the text before "_" as the slot number, e.g. "3_12" gives "3". The
						// numeric check inside then confirms the match.
						String portsSlotNumber = portKey.substring(0, portKey
								.indexOf("_"));
						if (slotKey.equals(portsSlotNumber)) {
							Port port = (Port) portMap.get(portKey);
							if (port.getSlotNumber() == slot.getSlotNumber()) {
								isValidSlot = true;
								port.setSlot(slot);
								port.setDomainId(switchObj.getDomainId());
								portArray.add(port);
							}
						}
					}

					Iterator gigePortIt = gigePortImplMap.keySet().iterator();
					gigePortArray.clear();
					while (gigePortIt.hasNext()) {
						String gigePortKey = (String) gigePortIt.next();
						String portsSlotNumber = gigePortKey.substring(0,
								gigePortKey.indexOf(":"));
						if (slotKey.equals(portsSlotNumber)) {
							GigEPort gigEport = (GigEPort) gigePortImplMap.get(gigePortKey);
							gigEport.setDomainID(switchObj.getDomainId());
							if (gigEport.getSlotNumber() == slot.getSlotNumber()) {
								isValidSlot = true;
								gigEport.setSlot(slot);
								gigEport.setDomainID(switchObj.getDomainId());
								gigePortArray.add(gigEport);
							}
						}
					}

					Iterator iclPortIt = iclPortImplMap.keySet().iterator();
					iclPortArray.clear();
					while (iclPortIt.hasNext()) {
						String iclPortKey = (String) iclPortIt.next();
						String portsSlotNumber = iclPortKey.substring(0,
								iclPortKey.indexOf(":"));

						int displayPortNumberIndex = slotKey.indexOf("_");
						if (slotKey.equals(portsSlotNumber)) {
							ICLConnector iclPort = (ICLConnector) iclPortImplMap.get(iclPortKey);
							if (iclPort.getSlotNumber() == slot.getSlotNumber()) {
								isValidSlot = true;
								iclPort.setSlot(slot);
								iclPortArray.add(iclPort);
							}
						}
					}

					// A slot is kept only if at least one FC, GigE or ICL port matched it. If no
					// slot is kept, the switch is treated as fixed-port below.
					if (isValidSlot) {
						slot.setIsPopulated(true); // populated
						slotArray.add(slot);
						switchObj.setChassisBased(true); // It is
						// chassis
						// based slot
						// won't get
						// added time
						// being for
						// fixed
						// switches
					}

					Collections.sort(portArray);
					slot.setPortsMap(this.convertToPortMap(portArray));
					slot.setPortCount(portArray.size());
					slot.setGigePortsMap(this.convertToMap(gigePortArray));
					slot.setICLPortsMap(this.convertToMap(iclPortArray));

				}
			}

			// Fixed-port layout: one unpopulated slot 0 holds all FC ports that pass the license
			// filter and all GigE ports, whatever slot number they report. ICL ports are not
			// attached here.
			if (slotArray.size() == 0) { //If slot size zero that means it is a fixed port switch assign a fake slot

				/**
				 * Here we have only one slot with available,unlicensed and
				 * disabled ports
				 */
				switchObj.setChassisBased(false);
				Slot fakeSlotObj = SlotFactory.getInstance().createSlot(
						switchObj.getDomainId(), 0);
				fakeSlotObj.setIsPopulated(false); //For fixed port switches there is no slot present.
				// Hence set it to false.
				fakeSlotObj.setSwitch(switchObj);
				slotArray.add(fakeSlotObj);
				ArrayList portArray = new ArrayList();
				Iterator portIt = portMap.keySet().iterator();
				while (portIt.hasNext()) {
					String portKey = (String) portIt.next();
					Port port = (Port) portMap.get(portKey);
					if (has7500UpgradeLicense(switchObj,
							port.getUserPortNumber())) {
						port.setSlot(fakeSlotObj);
						port.setDomainId(switchObj.getDomainId());
						portArray.add(port);
					}
				}

				ArrayList gigePortArray = new ArrayList();
				Iterator gigePortIt = gigePortImplMap.keySet().iterator();
				while (gigePortIt.hasNext()) {
					String gigePortKey = (String) gigePortIt.next();
					GigEPort gigePort = (GigEPort) gigePortImplMap.get((Object) gigePortKey);
					gigePort.setDomainID(switchObj.getDomainId());
					gigePort.setSlot(fakeSlotObj);
					gigePortArray.add(gigePort);
				}
				fakeSlotObj.setGigePortsMap(this.convertToMap(gigePortArray));

				fakeSlotObj.setPortsMap(this.convertToPortMap(portArray));
				fakeSlotObj.setPortCount(portArray.size());
				fakeSlotObj.setSwitch(switchObj);

			}

			//Set logical ports here.
			//Logical slot
			if(logicalPortMap.size()>0) {

				Slot fakeLogicalSlotObj = SlotFactory.getInstance().createSlot(
						switchObj.getDomainId(), -1);

				fakeLogicalSlotObj.setIsPopulated(true);
				fakeLogicalSlotObj.setSwitch(switchObj);
				slotArray.add(fakeLogicalSlotObj);
				ArrayList logicalPortArray = new ArrayList();
				Iterator logicalPortIt = logicalPortMap.keySet().iterator();
				while (logicalPortIt.hasNext()) {
					String portKey = (String) logicalPortIt.next();
					Port port = (Port) logicalPortMap.get(portKey);
					port.setSlot(fakeLogicalSlotObj);
					port.setDomainId(switchObj.getDomainId());
					port.setIsLogicalPort(true);
					logicalPortArray.add(port);
				}
				fakeLogicalSlotObj.setLogicalPortsMap(this.convertToMap(logicalPortArray));

				fakeLogicalSlotObj.setLogicalPortCount(logicalPortArray.size());
			}
			Collections.sort(slotArray); //Sort slots in their natural order.
			// The count includes the fixed-port slot 0 and the logical slot -1 when they were
			// added.
			switchObj.setNumSlots(slotArray.size());
			switchObj.setSlotsMap(this.convertToSlotMap(slotArray));

			loadAGPortDetails(switchObj);

		} catch (Exception e) {
			e.printStackTrace();
			throw new SwitchException(e.getMessage());
		}

		return switchObj;

	}


	/**
	 * Get the instance of this
	 */
	public static AdvSwitchFactory getInstance() {
		// One shared factory holds the cached switch, the applet context and the license flag for
		// every caller.
		if (inst == null)
			inst = new AdvSwitchFactory();
		return inst;
	}

	/**
	 * Returns the bool equivalent of the string. Returns true only if sting
	 * equals "true" or 1
	 */
	private boolean returnBoolValue(String arg) {
		boolean boolValue = false;
		if (arg != null && arg.equalsIgnoreCase("true")) {
			boolValue = true;
		}
		if (arg != null && arg.equalsIgnoreCase("1")) {
			boolValue = true;
		}
		return boolValue;
	}

	public Switch getSwitch(boolean refresh) throws SwitchRuntimeException {
		try {
			// The switch page is fetched only when nothing is cached or a refresh is asked for
			// (not by a listener told of a failed read).
			if (m_switchObj == null || refresh && !m_readFailing) {
				this.loadSwitchObj();
			}
		} catch (Exception ex) {
			// When a cached switch exists, the failure is attached to it as an error and the older
			// data is returned. The exception escapes only when nothing was cached.
			if (m_switchObj != null) {
				ErrorInfo errorInfo = new ErrorInfo(Switch.class.getName(), "",
						false, ex);
				addReadError(errorInfo);
				return m_switchObj;
			}

			throw new SwitchRuntimeException(ex);

		}
		return m_switchObj;
	}

	/**
	 * Adds the error of a failed read to the cached switch, whose listeners are told at once.
	 */
	private void addReadError(ErrorInfo errorInfo) {
		m_readFailing = true;
		try {
			m_switchObj.addError(errorInfo);
		} finally {
			m_readFailing = false;
		}
	}

	public Switch getADFilterSwitch(boolean refresh) throws SwitchRuntimeException {
		try {
			if (m_switchObj == null || refresh && !m_readFailing) {
				this.loadADFilterSwitchObj();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			if (m_switchObj != null) {
				ErrorInfo errorInfo = new ErrorInfo(Switch.class.getName(), "",
						false, ex);
				addReadError(errorInfo);
				return m_switchObj;
			}

			throw new SwitchRuntimeException(ex);

		}
		return m_switchObj;
	}

	private void loadADFilterSwitchObj() throws SecureSANException,
	SwitchException {

		Hashtable parameters = new Hashtable();
		SecureRequest req = null;

		req = new SecureRequest("switch.html", parameters, null, context);

		Response res = req.sendWithRetry(getCodeBase());

		int status = res.getStatus();
		// Only 401 and 403 count as refusals. Any other status is read as switch data once the web
		// license check passes.
		if (status != 401 && status != 403) {

			if (!LicenseHandler.getInstance().hasWebLicense(res))
				throw new SwitchException("Web License is not present");

			String data = res.getData();
			getSwitchInfo(data);

		} else {

			throw new SecureSANException("HTTP " + status);
		}

	}


	private void loadSwitchObj() throws SecureSANException,
	SwitchException {

		Hashtable parameters = new Hashtable();
		SecureRequest req = null;

		req = new SecureRequest("switch.html", parameters, null, context);

		Response res = req.sendWithRetry(getCodeBase());

		int status = res.getStatus();
		if (status != 401 && status != 403) {

			if (!LicenseHandler.getInstance().hasWebLicense(res))
				throw new SwitchException("Web License is not present");

			String data = res.getData();
			getSwitchInfo(data);

		} else {

			throw new SecureSANException("HTTP " + status);
		}

	}

	public boolean isUSBSupported() {
		Hashtable parameters = new Hashtable();
		SecureRequest req = null;
		req = new SecureRequest("switch.html?position=1", parameters, null, context);
		Response res = req.sendWithRetry(getCodeBase());
		int status = res.getStatus();
		if (status != 401 && status != 403) {
			String data = res.getData();
			// A plain substring test on the page text. A 401 or 403 yields false rather than an
			// exception.
			if (data.contains("USBPORT")) {
				return true;
			} else {
				return false;
			}
		} else {
			Debug.print("HTTP " + status);
			return false;
		}

	}

	private class SwitchRuntimeException extends RuntimeException {
		SwitchRuntimeException(Exception e) {
			super(e);
		}
	}

	public Date getLastRetirevalTime() {
		return m_lastRetirevalTime;
	}

	public void setLastRetirevalTime(Date retirevalTime) {
		this.m_lastRetirevalTime = retirevalTime;
	}

	/**
	 * set the code base of the applet
	 */
	public void setCodeBase(URL codeBase) {
		this.codeBaseURL = codeBase;
	}

	/**
	 * get the code base of the applet
	 */
	public URL getCodeBase() {
		// This reads the shared instance rather than this, which is the same object whenever the
		// factory comes from getInstance.
		return inst.codeBaseURL;
	}

	public JApplet getContext() {
		return inst.context;
	}

	/**
	 * @param context
	 *            The context to set.
	 */
	public void setContext(JApplet context) {
		this.context = context;
		this.codeBaseURL = this.context.getCodeBase();
	}

	/**
	 * This method loads the AG port details of each port into portMap
	 * of the given switch object
	 * @param switchObj switch whose ports receive the AG details
	 */
	public void loadAGPortDetails(Switch switchObj) {
		// The AG page is requested only for switches with AG enabled. A 401 or 403 there leaves
		// the ports without AG details and raises no error.
		if (switchObj.isAGEnabled()) {
			Hashtable parameters = new Hashtable();
			SecureRequest req = new SecureRequest("agportcfg.html",
					parameters, null, this.getContext());
			Response res = req.sendWithRetry(this.getCodeBase());
			int status = res.getStatus();
			if (status != 401 && status != 403) {
				String data = res.getData();
				Iterator agPortCfgIterator = SwitchUtil.parseInputStream(data);
				AdvPortFactory.getInstance().associateAGDetails(
						agPortCfgIterator, switchObj);
			}
		}
	}

	/**
	 * This method returns true for all the ports in the following case-
	 * 1) if the 7500 model has the 7500E Upgrade license installed<br>
	 * 2) if the port is not in the range of 2-15. <br>
	 * Otherwise return's false.
	 *
	 * @param switchObj
	 * @param userPortNumber
	 * @return boolean
	 */
	private boolean has7500UpgradeLicense(Switch switchObj, int userPortNumber) {
		// Only switch type 46 with model type 1 and no "7500E Upgrade" license is filtered. For
		// it, user ports 2 to 15 are excluded, e.g. port 5 gives false and port 16 gives true.
		// Every other switch keeps every port.
		if ((switchObj.getSwitchType() == 46 && switchObj.getModelType() == 1 && !is7500EUpgradeLicenseInstalled)) {
			if (userPortNumber >= 2 && userPortNumber <= 15)
				return false;
			else
				return true;
		}
		return true;
	}
}
