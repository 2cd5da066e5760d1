/*
 * Holds one cached view of the fabric for the access-control screens. It fetches name server
 * entries over HTTP from the session URL, gets the fabric's switch list and the launched switch
 * from the switch factories, and indexes them. It then builds three maps: switches by WWN,
 * switches by domain ID string, and ports of the launched switch by "WWN-portIndex". Lookup
 * methods and tree builders read only these cached fields, so data stays as loaded until
 * loadFabric runs again. Load failures print a stack trace and fall back to empty data rather than
 * throwing.
 */
package com.obroren.web.admin.acl.model;

import com.obroren.common.ui.tree.BSortedTreeModel;
import com.obroren.da.SessionInfo;
import com.obroren.dm.Switch.AdvFabricFactory;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.Switch.Slot;
import com.obroren.dm.Switch.Switch;
import com.obroren.dm.acl.ACLArea;
import com.obroren.dm.acl.ACLDevice;
import com.obroren.dm.acl.ACLSwitch;
import com.obroren.web.admin.acl.ACLConstants;
import com.obroren.web.net.Response;
import com.obroren.web.secsan.SecureRequest;
import com.obroren.web.zoning.fabric.NameServerInfo;
import com.obroren.web.zoning.fabric.WWNFactory;
import com.obroren.web.zoning.fabric.ZonePortFactory;
import com.obroren.wtcommon.util.VendorDecoding;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

public class ACLFabric {
	/**
	 * Created on the first getInstance call and kept afterwards; later fabric changes show up only
	 * after loadFabric is called again.
	 */
	private static ACLFabric dccFabric = null;
	private NameServerInfo nsInfo = null;
	private Switch launchedSwitch = null;
	private Switch[] sccswitchArray = null;
	private HashMap switchmap = null;
	private HashMap switchmapBasedOnDomainID = null;
	private HashMap portMap = null;

	public static ACLFabric getInstance() {
		if (dccFabric == null) {
			 dccFabric = new ACLFabric();
			 dccFabric.loadFabric();
		}
		return dccFabric;
	}
	
	/**
	 * Loads the name server, switch and port data of the fabric
	 */
	public void loadFabric() {
		// The order matters: createSwitchMap reads sccswitchArray and createPortMap reads
		// launchedSwitch, both set by loadSwitches.
		clearFactories();
		loadNSData();
		loadSwitches();
		createSwitchMap();
		createPortMap();
	}
	
	/**
	 * Clear the Factories
	 */
	private void clearFactories() {
		WWNFactory.getInstance().clear();
		ZonePortFactory.getInstance().clear();
	}
	
	/**
	 * @param wwn :: 
	 * 
	 * @return ACLDevice
	 */
	public ACLDevice getACLDevice(String wwn) {
		// Always returns a device carrying the given WWN. Name and vendor are filled in only when
		// the name server has an entry for it, taken from fields 3 and 1 of that entry.
		ACLDevice aclDevice = new ACLDevice();
		String [] entry = nsInfo.getNSEntry(wwn);
		
		aclDevice.setWwn(wwn);
		if(entry != null) {
			aclDevice.setName(entry[3]);
			aclDevice.setVendor(VendorDecoding.getVendorFromWWNString(entry[1]));
		}
		return aclDevice;
	}
	
	/**
	 * Load the Name Server Data
	 */
	private void loadNSData() {
		try {
			String launchSwitchIp = SessionInfo.getSessionUrl();
			launchSwitchIp = launchSwitchIp.endsWith("/") ? launchSwitchIp : launchSwitchIp + "/";						
			String url = launchSwitchIp + "nsinfo.htm?format=1";
			URL urlObj = new URL(url);
	
			SecureRequest rq = new SecureRequest(url, null);
			Response rp = rq.sendWithRetry(urlObj, 10000, 3);
			String nsData = rp.getData();
			
			nsInfo = new NameServerInfo();
			nsInfo.parseData(nsData);
						
		} catch (Exception e) {
			e.printStackTrace();
			// On any failure, whether in the URL, the request or the parsing, nsInfo is replaced
			// by a fresh unparsed object so later lookups never see null.
			nsInfo = new NameServerInfo();
		}
	}
	
	/**
	 * Load the Switch Data
	 */
	public void loadSwitches() {
		try {
			 String launchSwitchIp = SessionInfo.getSessionUrl();
			 launchSwitchIp = launchSwitchIp.endsWith("/") ? launchSwitchIp : launchSwitchIp + "/";						 
			 sccswitchArray = AdvFabricFactory.getInstance(launchSwitchIp).getSwitchesInFabric();
		} catch (Exception ex) {
			ex.printStackTrace();
			// An empty array makes the map building and domain listing loops run zero times.
			sccswitchArray = new Switch[0];
		}
		// This call is outside the try, so an exception here is not caught and propagates to
		// loadFabric's caller.
		Switch switchObj = AdvSwitchFactory.getInstance().getSwitch(true);
		launchedSwitch = switchObj;
	}
	
	/**
	 * Returns the Switch Name
	 * @param wwn
	 * @return
	 */
	public String getSwitchName(String wwn) {
		// Returns an empty string when the maps are not built yet or the WWN is not a known fabric
		// switch.
		if( switchmap != null) {
			Switch sw = (Switch)switchmap.get(wwn);
			if(sw != null) {
				return sw.getSwitchName();
			}
		}
		return "";
	}


	/**
	 * Returns the Switch WWN
	 * @param domainID
	 * @return
	 */
	public String getSwitchWWN(String domainID) {
		// Keys are decimal strings built in createSwitchMap, so domain 5 is looked up as "5".
		if( switchmapBasedOnDomainID != null) {
			Switch sw = (Switch)switchmapBasedOnDomainID.get(domainID);
			if(sw != null) {
				return sw.getWwn();
			}
		}
		return "";
	}
	
	/**
	 * Returns the Domain IDs of the switches in the fabric
	 * @return
	 */
	public List getSwitchDomainIDs() {
		List domainIDs = new ArrayList();
		
		// One entry per fabric switch in array order; duplicate domain IDs are kept.
		for(int i = 0 ; i < sccswitchArray.length; i++) {
			domainIDs.add(new Integer(sccswitchArray[i].getDomainId()));
		}
		
		return domainIDs;
	}
	
	/**
	 * Returns The ACL Area Domain
	 * @param wwn
	 * @param portIndex
	 * @return
	 */
	public ACLArea getACLArea(String wwn, String portIndex) {
		// Starts from an area that carries only the index. For switch WWN w and index "12" it
		// looks for key "w-12" in portMap and uses the port-backed area when found.
		ACLArea aclArea = new ACLArea();
		aclArea.setPortIndex(portIndex);
		
		Switch sw = (Switch)switchmap.get(wwn);
			
		Port port = null;
		Object obj = portMap.get(wwn + "-" + portIndex);
		if(obj != null) {
			port = (Port) obj;

			aclArea = new ACLArea(port);
		}
		else {
			if(portIndex != null) {
				// Fallback for ports not in the map: the index is parsed as an int, so a
				// non-numeric index throws NumberFormatException. A port-backed area is used only
				// if that port has a trunk area.
				port = AdvSwitchFactory.getInstance().getSwitch(false).getPort(Integer.valueOf(portIndex).intValue());
				if(port != null) {
					if(port.isTrunkAreaPresent()) {
						aclArea = new ACLArea(port);						
					}
				}
			}
		}

		// The chassis flag is set only when the WWN is a known fabric switch and the port's slot
		// and switch are available. This can happen even when the fallback port had no trunk area
		// and the plain area was kept.
		if(sw != null && port != null && port.getSlot() != null && port.getSlot().getSwitch() != null) {
			aclArea.setChassis(port.getSlot().getSwitch().isChassisBased());
		}
		
		return aclArea;
	}	
	
	
	/**
	 * Create the Tree Node
	 * @return 
	 */
	public DefaultMutableTreeNode getDeviceNode() {
		DefaultMutableTreeNode node = nsInfo.getWWNTreeNode(ACLConstants.DEVICES_NODE, false, true);
		return node;
	}

	/**
	 * Create the Switch Node
	 * @return
	 */
	public DefaultMutableTreeNode getSwitchNode() {
		// Only the launched switch is shown, under a "Switches" root. For switch types 0x28 and
		// 0x29 the bare root is returned with its plain label.
		DefaultMutableTreeNode switchesCollectionNode =
									new DefaultMutableTreeNode(ACLConstants.SWITCH_NODE);
		BSortedTreeModel model = new BSortedTreeModel(switchesCollectionNode);

		ArrayList portIndexList = new ArrayList();
		
		try {
			int switchType = launchedSwitch.getSwitchType();
			if(switchType == 0x28 || switchType == 0x29) {
				return switchesCollectionNode;
			}
				DefaultMutableTreeNode switchNode = new DefaultMutableTreeNode(launchedSwitch);
				model.insertNodeInto(switchNode, switchesCollectionNode);

				Slot[] slotArray = launchedSwitch.getSlots();
				for (int j = 0; j < slotArray.length; j++) {
					DefaultMutableTreeNode slotNode =
						new DefaultMutableTreeNode(slotArray[j]);
					// Slot nodes are inserted only on chassis-based switches; otherwise ports hang
					// directly under the switch node.
					if(launchedSwitch.isChassisBased()) {
						model.insertNodeInto(slotNode, switchNode);
					}
					Port[] portArray = slotArray[j].getPorts();
					for (int k = 0; k < portArray.length; k++) {
						DefaultMutableTreeNode portNode =
							new DefaultMutableTreeNode(portArray[k]);
						// Ports sharing a trunk area id above -1 collapse to the first one seen.
						// Example: ports A and B both in trunk area 4 give only A's node. Ports
						// with id -1 are never skipped.
						if (portArray[k].getTrunkAreaId() > -1) {
							if (portIndexList.contains(portArray[k].getTrunkAreaId())) {
								continue;
							}
						}
						portIndexList.add(Integer.valueOf(portArray[k].getTrunkAreaId()));
						if(launchedSwitch.isChassisBased()) {
							model.insertNodeInto(portNode, slotNode);
						}else {
							model.insertNodeInto(portNode, switchNode);
						}
						
					}
				}		
			// The count is of switch nodes under the root, so with only the launched switch the
			// label reads "Switches (1 Switches)".
			switchesCollectionNode.setUserObject(ACLConstants.SWITCH_NODE + " (" +switchesCollectionNode.getChildCount() + " Switches)");
		}
		catch(Exception e) {
			e.printStackTrace();
		}

		return switchesCollectionNode;
	}
	
	/**
	 * Builds one ACLSwitch node per fabric switch, skipping types 0x28 and 0x29, under a root that
	 * keeps the plain "Switches" label.
	 */
	public DefaultMutableTreeNode getSCCSwitchNode() {
			DefaultMutableTreeNode switchesCollectionNode = 
										new DefaultMutableTreeNode(ACLConstants.SWITCH_NODE);
			BSortedTreeModel model = new BSortedTreeModel(switchesCollectionNode);

			try {
				for (int i = 0; i < sccswitchArray.length; i++) {
					int switchType = sccswitchArray[i].getSwitchType();
					if(switchType == 0x28 || switchType == 0x29) {
						continue;
					}
					ACLSwitch aclSwitch = new ACLSwitch();
					aclSwitch.setName(sccswitchArray[i].getSwitchName());
					aclSwitch.setDomain(sccswitchArray[i].getDomainId());
					aclSwitch.setWwn(sccswitchArray[i].getWwn());

					DefaultMutableTreeNode switchNode = new DefaultMutableTreeNode(aclSwitch);
					model.insertNodeInto(switchNode, switchesCollectionNode);
					
				}
			}
			catch(Exception e) {
				e.printStackTrace();
			}
			return switchesCollectionNode;
		}
	/**
	 * Creates a HashMap of SwitchWWN ==> Switch
	 */
	private void createSwitchMap() {
		switchmap = new HashMap();
		switchmapBasedOnDomainID = new HashMap();
		
		// A later switch with the same WWN or domain ID replaces the earlier entry.
		for (int i = 0; i < sccswitchArray.length; i++) {
			switchmap.put(sccswitchArray[i].getWwn(), sccswitchArray[i]);
			switchmapBasedOnDomainID.put(""+sccswitchArray[i].getDomainId(), sccswitchArray[i]);
		}
	}
	
	/**
	 * Create a HashMap for SwitchWWN-PortIndex ==> Port
	 */
	private void createPortMap() {
		// Only the launched switch's ports are mapped, keyed by its WWN and port index. Within
		// each trunk area only the first port is kept, and ports without a trunk area are always
		// added.
		portMap = new HashMap();
		
		try {
			ArrayList portIndexList = new ArrayList();

			Slot[] slotArray = launchedSwitch.getSlots();
			String wwn = launchedSwitch.getWwn();
			
			for (int j = 0; j < slotArray.length; j++) {
				Port[] portArray = slotArray[j].getPorts();
				for (int k = 0; k < portArray.length; k++) {	
					Port portObj = portArray[k];
					
					if (portObj.isTrunkAreaPresent() &&
							portIndexList.contains(	portObj.getTrunkAreaId()	)) {
						continue;
					}
					portIndexList.add(Integer.valueOf(portObj.getTrunkAreaId()));
					portMap.put(wwn + "-" + portObj.getPortIndex(), portObj);
				}
			}
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}

	
	/**
	 * @param members 
	 * @return
	 */
	public Vector getFilteredSwitches(Vector members) {
		
		// String members are treated as switch WWNs and filled in with name and domain when the
		// switch is known. ACLSwitch members pass through unchanged, any other type is dropped,
		// and input order is kept.
		Vector switchVector = new Vector();
		
		Iterator itr = members.iterator();
		
		while(itr.hasNext()) {
			ACLSwitch aclSwitch = new ACLSwitch(); 
			
			Object obj = itr.next();
			
			if(obj instanceof String) {
				String switchWWN = obj.toString();
				aclSwitch.setWwn(switchWWN);
				Switch switchObj  = (Switch)switchmap.get(switchWWN);
				if(switchObj != null) {
					aclSwitch.setName(switchObj.getSwitchName());
					aclSwitch.setDomain(switchObj.getDomainId());
				}
				switchVector.add(aclSwitch);
			}
			if(obj instanceof ACLSwitch) {
				switchVector.add(obj);
			}
		}
		
		return switchVector;
	}

	/**
	 * Returns the same array the maps were built from, so changes to its elements are seen by
	 * later lookups and tree builders.
	 */
	public Switch [] getSwitchArray() {
		return sccswitchArray;
	}
	
}
