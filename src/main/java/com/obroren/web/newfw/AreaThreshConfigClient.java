/*
 * Reads and writes the area threshold settings for one class and area pair through the switch's
 * web page. getDoc takes the class and area ids from the doc instance and requests the default
 * settings only when the doc holds none for that pair. It then always requests the custom settings
 * and the activate level, and each response block must pass isValidBlock before its fields are
 * parsed. putDoc compares the edited doc with the backup doc and posts only the changed fields
 * inside a BEGIN/END AREA block. isValidBlock writes errorMessage, and getDoc reads it right after
 * a failed check, so the two calls must stay paired.
 */
package com.obroren.web.newfw;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * This class manages the interaction between a "thin" client and the
 * switch's web interface, as it pertains to configuring Area Thresholds.
 * 
 */
public class AreaThreshConfigClient extends DocClient implements
		FabricWatchConstants {

	/**
	 * Page name used both for the GET queries and as the target page passed to doSet.
	 */
	private static final String swHtml = "FWAreaCfg.html";
	private static final String setKey = "FWAreaCfg";

	// Input values
	private static final String ISVALID = "isValid";
	/**
	 * These keys name fields in the switch response maps and are also written as field names in
	 * the posted body.
	 */
	private static final String BOUNDARYLEVEL = "boundaryLevel";
	private static final String LOW = "low";
	private static final String HIGH = "high";
	private static final String BUFFERSIZE = "bufferSize";
	private static final String UNIT = "unit";
	private static final String TIMEBASE = "timeBase";
	
	private static final String DEFAULT_STRING="DEFAULT";
	private static final String CUSTOM_STRING="CUSTOM";
	private static final String UPDATEFLASH="updateFlash";

	/**
	 * Overwritten by every isValidBlock call, so it holds the reason for the most recent failed
	 * check.
	 */
	private String errorMessage = "Invalid data from switch";

	/**
	 * @see Client#getDoc()
	 */
	public Doc getDoc() throws SwitchException {
		AreaThreshConfigDoc acd = (AreaThreshConfigDoc)getDocInstance();
		if(acd == null){
			throw new SwitchException("Invalid operation: object is not initialized");
		} 
		
		int classId = acd.getClassId();
		int areaId = acd.getAreaId();
		// -1 marks a class or area that has not been chosen, so the doc is returned unchanged and
		// no request is made.
		if(classId == -1 || areaId == -1){
			Debug.print("Invalid class/area, return with no change");
			return acd;
		}

		if(!FabricWatchUtil.isValidClassAreaId(classId,areaId)){
			throw new SwitchException("Invalid area selection, "
								   + "can not get configuration:" + "class="
								   + classId + "area=" + areaId);
		}

		try{
			//get default
			if(acd.getDefaultThresh()==null){
				// For example, class 2 and area 3 give
				// "FWAreaCfg.html?config=DEFAULT&class=2&area=3".
				String html =  swHtml + "?config="
								+ DEFAULT_STRING
								+ "&class="
								+ classId + "&area="
								+ areaId;

				Iterator it = doGet(html);
				// Only the first response map is used; any further maps are ignored.
				if(it==null || !it.hasNext()){
					throw new SwitchException("No area default configuration from switch\nin the queried class and area: "
											+ "class=" + classId + "area=" + areaId);
				}
				HashMap m = (HashMap)it.next();
				if(!isValidBlock(classId,areaId,m)){
					throw new SwitchException(errorMessage);
				}
				// parseThreshData returns null when parsing fails, so a malformed default block
				// leaves the cache slot empty and the next getDoc asks for it again.
				acd.setDefaultThresh(parseThreshData(m));
			}
			
			//get custom
			String html =  swHtml + "?config="
				+ CUSTOM_STRING
				+ "&class="
				+ classId + "&area="
				+ areaId;
			Iterator it = doGet(html);
			if(it==null || !it.hasNext()){
				throw new SwitchException("No area custom configuration from switch\nin the queried class and area: "
										+ "class=" + classId + "area=" + areaId);
			}
			HashMap map = (HashMap)it.next();
			if(!isValidBlock(classId,areaId,map)){
				throw new SwitchException(errorMessage);
			}
			acd.setCustomThresh(parseThreshData(map));
			// The activate level is read only from the custom response.
			acd.setActivateLevel(parseActivateLevel(map));
			return acd;
		} catch (SwitchException e) {
			// SwitchExceptions pass through unchanged, and any other exception is wrapped using
			// only its message.
			Debug.printTrace(e);
			throw e;
		} catch (Exception e) {
			Debug.printTrace(e);
			throw new SwitchException(e.getMessage());
		}
	}

	/**
	 * Looks at the map returned to see if it represents valid class and area
	 * traits configuration.
	 * 
	 * @param classId
	 * @param areaId
	 * @param map
	 *            map returned with the desired info
	 * @return true if the map represents valid class trait configuration.
	 */
	private boolean isValidBlock(int classId, int areaId, HashMap map) {
		// Reset on each call so the unsupported-platform message from an earlier block does not
		// stick to a later failure.
		errorMessage = "Invalid data from switch";
		try {
			if (map == null) {
				throw new Exception("Invalid data map");
			}

			// isValid must be the string "1"; a missing key fails as well.
			if (!"1".equals(((String) map.get(ISVALID)))) {
				errorMessage = "The queried class and area combination is not supported on this platform";
				throw new Exception("Invalid data block");

			}

			// A missing argc throws NullPointerException here, which the catch below turns into
			// false.
			int argc = ((Integer) map.get("argc")).intValue();
			if (argc != 3) {
				throw new Exception("Invalid block arguments");
			}

			ArrayList argv = (ArrayList) map.get("argv");
			// Indexes 1 and 2 of argv must hold the class and area ids as decimal strings; index 0
			// is not checked.
			int s_classId = Integer.parseInt((String) argv.get(1));
			int s_areaId = Integer.parseInt((String) argv.get(2));

			if (s_classId != classId || s_areaId != areaId) {
				throw new Exception("Invalid block class/area ids");
			}
		} catch (Exception e) {
			// Any exception, including ClassCastException or NumberFormatException, makes the
			// block invalid.
			Debug.printTrace(e);
			return false;

		}
		return true;
	}

	/**
	 * parse area traits map returned from switch and create a FWAreaThresh
	 * object
	 * 
	 * @param map
	 *            area traits data map returned from the switch
	 * @return the newly created FWAreaThresh object, or null if parsing fails.
	 */
	private FWAreaThresh parseThreshData(HashMap map) {
		try {
			// One bad numeric field makes the whole result null; the unit is not parsed and stays
			// null when its key is absent.
			int low = Integer.parseInt((String)map.get(LOW));
			int high = Integer.parseInt((String) map.get(HIGH));
			int bz = Integer.parseInt((String) map.get(BUFFERSIZE));
			int timebase = Integer.parseInt((String) map.get(TIMEBASE));
			String unit = (String) map.get(UNIT);
			return new FWAreaThresh(unit, timebase, low, high, bz);
		} catch (Exception e) {
			Debug.printTrace(e);
			return null;
		}
	}

	/**
	 * parse the activate level in the switch response
	 * 
	 * @param map
	 * @return the activate level, or 1 if it cannot be parsed
	 */
	private int parseActivateLevel(HashMap map) {
		try {
			// An absent or non-numeric boundaryLevel gives 1.
			int activateLevel = Integer
					.parseInt((String) map.get(BOUNDARYLEVEL));
			return activateLevel;
		} catch (Exception e) {
			Debug.printTrace(e);
			return 1;
		}
	}

	/**
	 * @see Client#putDoc(Doc)
	 */
	public Object putDoc(Doc d) throws SwitchException {
		Iterator it = null;
		AreaThreshConfigDoc acd = (AreaThreshConfigDoc)d;
		// The backup doc is the baseline for the comparison, so only fields that differ from it
		// are sent.
		AreaThreshConfigDoc bacd = (AreaThreshConfigDoc)getBackupDoc();
		if(acd == null || bacd==null){
			throw new SwitchException("Invalid operation: object is not initialized");
		} 

		int classId = acd.getClassId();
		int areaId = acd.getAreaId();
		FWAreaThresh cfg = acd.getCustomThresh();
		FWAreaThresh bkcfg = bacd.getCustomThresh();
		if(cfg == null || bkcfg==null){
			throw new SwitchException("Invalid operation: object is not initialized");
		} 
		HashMap respMap = null;

		try {
			StringBuffer sb = new StringBuffer();
			// With class 2 and area 3, changing only the time base to 1 posts
			// "updateFlash\n--BEGIN AREA 2 3\ntimeBase=1\n--END AREA 2 3\n".
			sb.append(UPDATEFLASH + "\n");
			String args = classId + " " + areaId;
			sb.append("--BEGIN AREA ").append(args).append("\n");
			// When nothing differs, the header and the BEGIN/END lines are still posted.
			if(acd.getActivateLevel()!=bacd.getActivateLevel()){
				sb.append( BOUNDARYLEVEL+ "=" + acd.getActivateLevel() + "\n");
			}

			// low, high and buffer size are always sent together
			if(cfg.getLow()!=bkcfg.getLow() || cfg.getHigh()!=bkcfg.getHigh()
					|| cfg.getBufferSize()!=bkcfg.getBufferSize()){
				sb.append( LOW + "=" + cfg.getLow() + "\n");
				sb.append( HIGH + "=" + cfg.getHigh() + "\n");
				sb.append( BUFFERSIZE + "=" + cfg.getBufferSize() + "\n");
			}
			if(cfg.getTimeBase()!=bkcfg.getTimeBase()){
				sb.append( TIMEBASE + "=" + cfg.getTimeBase() + "\n");
			}
			// A null custom unit throws here, and the generic catch turns that into a
			// SwitchException.
			if(!cfg.getUnit().equals(bkcfg.getUnit())){
				sb.append( UNIT + "=" + cfg.getUnit() + "\n");
			}
			sb.append("--END AREA ").append(args).append("\n");
			Debug.print("AreaThreshConfigClient post==>" + sb);
			it = doSet(setKey, sb.toString(), swHtml);
			// Only the last response map is kept, and the result is null when doSet returns no
			// maps.
			while(it != null && it.hasNext()){
				respMap = (HashMap)it.next();
			}
		} catch (SwitchException e) {
			Debug.print(e);
			throw e;
		} catch (Exception e) {
			Debug.printTrace(e);
			throw new SwitchException(e.getMessage());
		}

		return respMap;
	}
}
