/*
 * Builds a read-only trunking document for the admin screen. It loads trunk groups from the trunk
 * DAO, finds the slot that holds each group's master port, and files per-slot table rows under
 * keys that TrunkDoc reads back. In AG mode only getAllNTrunkGroups is used; otherwise the
 * getAllTrunkGroups and getAllETrunkGroups results are merged. The cached TrunkDoc receives a
 * has-info flag, a message and the nested map. putDoc always throws.
 */
package com.obroren.web.admin;

import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.trunk.TrunkFactory;
import com.obroren.dm.trunk.TrunkGroup;
import com.obroren.web.common.Debug;
import com.obroren.web.common.Doc;
import com.obroren.web.common.DocClient;
import com.obroren.web.common.SwitchException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

public class TrunkClient extends DocClient
    implements SwitchAdminConstantsIf {

  /**
   * Cached document, created by the first getDoc call and refilled, not replaced, on later calls.
   */
  private TrunkDoc td;
  private TrunkDoc btd;
  /**
   * Rebuilt on every getDoc call. It holds "activeSlots", "bladeCount" and one per-slot map stored
   * under the key from getId.
   */
  private HashMap trunkInfo;
  private HashMap slotToGroup;

  /**
   * Retrieves the trunk parameters from the switch and wrap it in a
   * document (TrunkDoc) for further processing.
   */
  public Doc getDoc() throws SwitchException {

    ArrayList activeSlots = new ArrayList();
    ArrayList trunkGroupList = null;
    ArrayList masterPortList = null;
    ArrayList memberPortList = null;
    ArrayList trunkIndextList = null;
    ArrayList trunkTypeList = null;

    ArrayList<TrunkGroup> trunkGroups = new ArrayList<TrunkGroup>();
    ArrayList<TrunkGroup> nTrunkGroups = new ArrayList<TrunkGroup>();
    StringBuffer memberString = new StringBuffer();
    int bladeCount = 0;
    int slotNo = 0;
    slotToGroup = new HashMap();

    trunkInfo = new HashMap();

    boolean hasTrunkInfo = false;

    if (td == null)
      td = (TrunkDoc) getDocInstance();
    
    // A failed DAO call is logged and the method carries on with what it has: trunkGroups stays
    // the initial empty list, or activeSlots keeps the slots found before the failure.
    if (AdvSwitchFactory.getInstance().getSwitch(false).isAGEnabled()) {
    	try {
    			trunkGroups = TrunkFactory.getInstance().getTrunkGroupDao().getAllNTrunkGroups();
    			Iterator iter = trunkGroups.iterator();
    			while (iter.hasNext()) {
    				TrunkGroup trunkGroup = (TrunkGroup) iter.next();
    				Port port = TrunkFactory.getInstance().getPortObj(trunkGroup.getMasterPortNumber(), false);
    				// Each slot is recorded once, and ports that cannot be resolved are skipped.
    				if (port != null && !activeSlots.contains(port.getSlotNumber()))
    					activeSlots.add(new Integer(port.getSlotNumber()));
    			}

    	} catch(Exception e) {
    		Debug.print("TrunkInfo: getDoc failed: " + e.getMessage());
    		Debug.printTrace(e);
    	}
    }
    else {
	    try {
	    	trunkGroups = TrunkFactory.getInstance().getTrunkGroupDao().getAllTrunkGroups();
			Iterator iter = trunkGroups.iterator();
			while (iter.hasNext()) {
				TrunkGroup trunkGroup = (TrunkGroup) iter.next();
				Port port = TrunkFactory.getInstance().getPortObj(trunkGroup.getMasterPortNumber(), false);
				if (port != null && !activeSlots.contains(port.getSlotNumber()))
					activeSlots.add(new Integer(port.getSlotNumber()));
			}
	    } catch (Exception e) {
			Debug.print("TrunkInfo: getDoc failed: " + e.getMessage());
			Debug.printTrace(e);
		}
	    
	    // The getAllETrunkGroups results are merged only if their slot scan finishes. A failure
	    // here keeps the groups already loaded above.
	    try {
	    	nTrunkGroups = TrunkFactory.getInstance().getTrunkGroupDao().getAllETrunkGroups();
			Iterator iter = nTrunkGroups.iterator();
			while (iter.hasNext()) {
				TrunkGroup trunkGroup = (TrunkGroup) iter.next();
				Port port = TrunkFactory.getInstance().getPortObj(trunkGroup.getMasterPortNumber(), false);
				if (port != null && !activeSlots.contains(port.getSlotNumber()))
					activeSlots.add(new Integer(port.getSlotNumber()));
			}
			
			trunkGroups.addAll(nTrunkGroups);
	    } catch (Exception e) {
			Debug.print("TrunkInfo: getDoc failed: " + e.getMessage());
			Debug.printTrace(e);
		}

    }

    if (activeSlots.size() > 0) {
      // Sorting puts the lowest slot first. TrunkDoc.getStartBlade returns that slot, and
      // TrunkPanel uses it to choose between tabs and a single table.
      Collections.sort(activeSlots);
      hasTrunkInfo = true;
      bladeCount = 0;
      trunkInfo.put("bladeCount", new Integer(bladeCount));
      trunkInfo.put("activeSlots", activeSlots);
    }
    else {
      td.setMessage("No Trunking Links.");
    }

    td.setHasTrunkInfo(hasTrunkInfo);

    for (Iterator slotIter = activeSlots.iterator(); slotIter.hasNext();) {
      slotNo = ((Integer) slotIter.next()).intValue();

      trunkGroupList = new ArrayList();
      masterPortList = new ArrayList();
      memberPortList = new ArrayList();
      trunkIndextList = new ArrayList();
      trunkTypeList = new ArrayList();
      // Group numbers restart at 1 for each slot, so a slot with three groups numbers them 1, 2,
      // 3.
      int index = 1;
      // Groups are matched to slots by master port, so all groups are rescanned for each slot. The
      // five lists stay parallel, with one entry per matched group.
      for (Iterator tgIter = trunkGroups.iterator(); tgIter.hasNext();) {
    	  TrunkGroup trunkGroup = (TrunkGroup) tgIter.next();
    	Port port = TrunkFactory.getInstance().getPortObj(trunkGroup.getMasterPortNumber(), false);
      if (port != null && (port != null&& port.getSlotNumber() == slotNo)) {
    	  masterPortList.add(trunkGroup.getMasterPortNumber());
          trunkGroupList.add(new Integer(index++));
          // Only groups whose type equals "F Trunk", ignoring case, show a trunk area id; all
          // others show "N/A".
          if ( trunkGroup.getTrunkType().equalsIgnoreCase("F Trunk")) {
        	  trunkIndextList.add(trunkGroup.getTrunkAreaId());
          }
          else {
        	  trunkIndextList.add("N/A");
          }

          memberString = new StringBuffer();
          for (Iterator memberIter = trunkGroup.getMemberPorts().iterator(); memberIter
            .hasNext();) {
        	Port memberPort1 = (Port) memberIter.next();
            memberString.append(memberPort1.getUserPortNumber()).append(",");
          }
          // Drops the trailing comma: member ports 4 and 5 build "4,5," and store "4,5".
          memberPortList.add(memberString.substring(0,memberString.length()-1));
          trunkTypeList.add(trunkGroup.getTrunkType());
      }
      }
      HashMap slotInfo = new HashMap();
      slotInfo.put("trunkGroup", trunkGroupList);
      slotInfo.put("masterPort", masterPortList);
      slotInfo.put("memberPorts", memberPortList);
      slotInfo.put("TrunkIndex", trunkIndextList);
      slotInfo.put("TrunkType", trunkTypeList);

      // Keyed as TRUNK_GROUP_<slot>, so slot 3 gives "TRUNK_GROUP_3", the same form
      // TrunkDoc.getMap looks up.
      trunkInfo.put(getId(slotNo), slotInfo);
    }

    Debug.print("TrunkInfo: \n" + trunkInfo);
    td.setTrunkInfo(trunkInfo);
    return td;
  }

  /*
   *   builds id string for tab/blade
   */
  private String getId(int slot) {
    String id = "TRUNK_GROUP_" + slot;
    return id;
  }

  /*
   *   builds id string for tab/blade
   */
  private String getId(int slot, int group) {
    String id = "TRUNK_GROUP_" + slot + "_" + group;
    return id;
  }

  /**
   * Not supported; trunk information is read-only.
   */
  public Object putDoc(Doc d) throws SwitchException {
    throw new SwitchException("TrunkInfo: Method not implemented");
  }
}
