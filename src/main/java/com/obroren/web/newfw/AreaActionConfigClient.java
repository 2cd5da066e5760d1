/*
 * Reads and writes one class/area alarm action setup on the switch through the FWAreaCfg.html
 * page. getDoc fills the current AreaActionConfigDoc. The default actions are fetched once per
 * class and area and kept in the doc's cache, while the custom actions and activation level are
 * fetched on every call. putDoc sends only the custom fields that differ from the backup doc. Each
 * reply block is checked by isValidBlock before parsing, and that check also sets the error text
 * used when it fails.
 */
package com.obroren.web.newfw;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Manages a configuration client for area action
 *
 */
public class AreaActionConfigClient extends DocClient 
								implements FabricWatchConstants {
	private static final String swHtml = "FWAreaCfg.html";
	private static final String setKey = "FWAreaCfg";
	private static final String ISVALID = "isValid";
	private static final String TRIGGERLEVEL = "triggerLevel";
	private static final String CHANGED = "deliveryMechChanged";
	private static final String EXCEEDED = "deliveryMechExceeded";
	private static final String BELOW = "deliveryMechBelow";
	private static final String ABOVE = "deliveryMechAbove";
	private static final String INBET = "deliveryMechInBet";
	private static final String VALIDACTIONS = "validActions";
	private static final String DEFAULT_STRING = "DEFAULT";
	private static final String CUSTOM_STRING = "CUSTOM";
	private static final String UPDATEFLASH = "updateFlash";
	private String errorMessage = "Invalid data from switch";
	
	public AreaActionConfigClient(){}
	
	public Doc getDoc() throws SwitchException {
		AreaActionConfigDoc acd = (AreaActionConfigDoc)getDocInstance();
		
		if(acd == null)
			throw new SwitchException("Invalid operation: object is not initialized");
		
		int classId = acd.getClassId();
		int areaId = acd.getAreaId();
		
		// An id of -1 means no class or area has been chosen yet, so the doc is returned as is
		// without a switch request.
		if(classId == -1 || areaId == -1)
		{ // don't get data when class/area is not initialized
			Debug.print("Invalid class/area, return with no change");
			return acd;
		}
		else if(!FabricWatchUtil.isValidClassAreaId(classId, areaId))
		{
			throw new SwitchException("Invalid area selection, can not get configuration:" +
					"class=" + classId + "area=" + areaId);
		}
		
		try{
			// A null default means none is cached for this class/area yet. If parsing fails it
			// stays null, and the next call asks again.
			if(acd.getDefaultAction() == null)
			{
				String html = swHtml + "?config=" + DEFAULT_STRING +
								"&class=" + classId + "&area=" + areaId;
				Iterator it = doGet(html);
				if(it == null || !it.hasNext())
					throw new SwitchException("No area default configuration from switch\n" +
							"in the queried class and area: class=" + classId + "area=" + areaId);
				HashMap m = (HashMap)it.next();
				if(!isValidBlock(classId, areaId, m))
					throw new SwitchException(errorMessage);
				acd.setDefaultAction(parseActionData(m));
			}
			
			String html = swHtml + "?config=" + CUSTOM_STRING + 
							"&class=" + classId + "&area=" + areaId;
			Iterator it = doGet(html);
			if(it == null || !it.hasNext())
				throw new SwitchException("No area custom configuration from switch\n" +
						"in the queried class and area: class=" + classId + "area=" + areaId);
			HashMap map = (HashMap)it.next();
			if(!isValidBlock(classId, areaId, map))
				throw new SwitchException(errorMessage);
			acd.setCustomAction(parseActionData(map));
			acd.setActivateLevel(parseActivateLevel(map));

		}catch(SwitchException e){
            Debug.printTrace(e);
			throw e;
		}catch(Exception e){
            Debug.printTrace(e);
			throw new SwitchException(e.getMessage());
		}
		return acd;
	}

	/**
	 * On an unsupported area this replaces errorMessage; every check starts from the plain text.
	 */
	private boolean isValidBlock(int classId, int areaId, HashMap map) {
		errorMessage = "Invalid data from switch";
		try{
			if(map == null)
				throw new Exception("Invalid data map");
			
			String isValid = (String)map.get(ISVALID);
			// Anything other than the string 1, including a missing key, marks the area
			// unsupported.
			if(!"1".equals(isValid)) { // when area is invalid
				errorMessage = "The queried class and area combination is not supported on this platform";
				throw new Exception("Invalid data block");
			}
			
			// A block must carry three arguments, of which the second and third must echo the
			// requested class and area ids. For example, asking for class 2 area 0 accepts argv
			// entries "2" and "0" at positions 1 and 2.
			int argc = ((Integer)map.get("argc")).intValue();
			if(argc != 3)
				throw new Exception("Invalid block arguments");
			
			ArrayList argv = (ArrayList)map.get("argv");
			int s_classId = Integer.parseInt((String)argv.get(1));
			int s_areaId = Integer.parseInt((String)argv.get(2));
		
			if(s_classId != classId || s_areaId != areaId)
				throw new Exception("Invalid block class/area ids");
			
			return true;
		}catch(Exception e){
            // Every failure, including a missing or mistyped entry, reports false instead of
            // throwing.
            Debug.printTrace(e);
			return false;
		}
	}

	private FWAreaAction parseActionData(HashMap map) {
		try{
			int validLogs = Integer.parseInt((String)map.get(VALIDACTIONS));
			int changed = Integer.parseInt((String)map.get(CHANGED));
			int below = Integer.parseInt((String)map.get(BELOW));
			int above = Integer.parseInt((String)map.get(ABOVE));
			int inbtw = Integer.parseInt((String)map.get(INBET));
			
			FWAreaAction action = new FWAreaAction(validLogs);
			// Only event slots 1, 3, 4 and 5 are filled from the reply, from the changed, below,
			// above and in-between keys; the valid log mask goes to the constructor. Any missing
			// or non-numeric value makes the whole result null.
			action.setActionsInt(1, changed);
			action.setActionsInt(3, below);
			action.setActionsInt(4, above);
			action.setActionsInt(5, inbtw);
			
			return action;
		}catch(Exception e){
            Debug.printTrace(e);
		}
		return null;
	}
	
	private int parseActivateLevel(HashMap map) {
		try{
			int activateLevel = Integer.parseInt((String)map.get(TRIGGERLEVEL));
			return activateLevel;
		}catch(Exception e){
            Debug.printTrace(e);
		}
		// A missing or unreadable trigger level falls back to 1.
		return 1;
	}
	
	public Object putDoc(Doc d) throws SwitchException {
		Iterator it = null;
		HashMap respMap = null;
		
		AreaActionConfigDoc acd = (AreaActionConfigDoc)d;
		// The backup doc is the baseline: each field is sent only when the edited doc differs from
		// it.
		AreaActionConfigDoc bacd = (AreaActionConfigDoc)getBackupDoc();
		if(acd == null || bacd == null)
			throw new SwitchException("Invalid operation: Object is not initialized");
		
		int classId = acd.getClassId();
		int areaId = acd.getAreaId();
		FWAreaAction cfg = acd.getCustomAction();
		FWAreaAction bkcfg = bacd.getCustomAction();
		if(cfg == null || bkcfg == null)
			throw new SwitchException("Invalid operation: Object is not initialized");
		try{
			StringBuffer sb = new StringBuffer();
			
			// Body layout, for class 2 area 0 with only the above action changed: updateFlash,
			// then --BEGIN AREA 2 0, deliveryMechAbove=N, and --END AREA 2 0, each on its own
			// line. The updateFlash and begin/end lines are sent even when nothing changed.
			sb.append(UPDATEFLASH).append("\n");
			
			String args = classId + " " + areaId;
			sb.append("--BEGIN AREA ").append(args).append("\n");
			
			if(acd.getActivateLevel() != bacd.getActivateLevel())
				sb.append(TRIGGERLEVEL + "=" + acd.getActivateLevel() + "\n");
			
			// BitSet equals compares the set bits, while the value sent is the integer form of the
			// same slot.
			if(!cfg.getActions(1).equals(bkcfg.getActions(1)))
				sb.append(CHANGED + "=" + cfg.getActionsInt(1) + "\n");
			
			if(!cfg.getActions(4).equals(bkcfg.getActions(4)))
				sb.append(ABOVE + "=" + cfg.getActionsInt(4) + "\n");
				
			if(!cfg.getActions(3).equals(bkcfg.getActions(3)))
				sb.append(BELOW + "=" + cfg.getActionsInt(3) + "\n");
				
			if(!cfg.getActions(5).equals(bkcfg.getActions(5)))
				sb.append(INBET + "=" + cfg.getActionsInt(5) + "\n");
			
			sb.append("--END AREA ").append(args).append("\n");
			
			Debug.print("AreaActionConfigClient post==>" + sb);
			
			// put back data
			it = doSet(setKey, sb.toString(), swHtml);
			// Only the last response map is kept and returned; it is null when the switch sends
			// none.
			while(it != null && it.hasNext())
				respMap = (HashMap)it.next();
			
		}catch(SwitchException e){
            Debug.print(e);
			throw e;
		}catch(Exception e){
            Debug.printTrace(e);
			throw new SwitchException(e.getMessage());
		}
		return respMap;
	}
	
}
