/*
 * Reads the FRU alarm rows for the doc's area from the switch page and stores them, sorted, in the
 * FRUAlarmDoc under the doc's class/area key. When the class or area id is -1 the doc is returned
 * untouched. Rows not flagged valid, or that fail to parse, are skipped one by one. An empty reply
 * or any other failure becomes a SwitchException. putDoc always throws, since there is nothing to
 * write.
 */
package com.obroren.web.newfw;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

public class FRUAlarmClient extends DocClient implements FabricWatchConstants {  

    private final static String swHtml = "FWFruAlarms.html";
    private static final String ISVALID = "isValid";
    
    // FRU alarms Column name
    private static final String SERIAL = "serial";   // Serial Num of FRU object
    private static final String LASTSTATE = "lastState";     // State of the last event
    private static final String TIME = "time";     // Date and Time of the last event

    /**
     * Reassigned on every getDoc call from getDocInstance.
     */
    private FRUAlarmDoc acd;
    
    public Doc getDoc() throws SwitchException {

		acd = (FRUAlarmDoc)getDocInstance();
		int classId = acd.getClassId();
		int areaId = acd.getAreaId();

		if( classId == - 1 || areaId == -1){
		    Debug.print("return becasue invalid index ");
	    return acd;
		}

		// Only the area goes into the query; area 3 gives "FWFruAlarms.html?area=3".
		String html = swHtml + "?area=" + areaId;

		
		try {
		    Iterator it = doOrderedGet(html);
		    
		    if( it == null || !it.hasNext() ) {
		    	throw new SwitchException("No data from switch in the queried class and area");
		    }
		    
		    ArrayList alarmList = new ArrayList();
		    
		    while(it.hasNext()) {
		    	
		    	// Any cast, parse or mismatch failure inside this block drops only the current
		    	// row.
		    	try{	
		    		HashMap bmap = (HashMap)it.next();
		    		
					// skip the invalid row
		    		if(!"1".equals( (String)bmap.get(ISVALID) ) ){
						continue;
		    		}

		    		// argc must be 3; argv entry 1 must equal the queried area and entry 2 is the
		    		// element id.
		    		int argc = ((Integer)bmap.get("argc")).intValue();
	    		
		    		if(argc != 3) {
						throw new Exception("Invalid argc for element block: " + argc);
		    		}

		    		ArrayList argv = (ArrayList)bmap.get("argv");
		    		int s_areaId = Integer.parseInt((String)argv.get(1));
		    		if(s_areaId != areaId) {
		    			throw new Exception("Class/Area Id not match");
		    		}
		    		int elemId = Integer.parseInt((String)argv.get(2));
	    		
		    		int state  = Integer.parseInt((String)bmap.get(LASTSTATE)) ;

		    		String serialNum = (String)bmap.get(SERIAL);	
		    		String lastEveTime = (String)bmap.get(TIME);

					alarmList.add(new FWFruAlarm(elemId,state,serialNum,lastEveTime));
					// Sorting after each add keeps the list in FWFruAlarm's natural order.
					Collections.sort(alarmList);
		    	} catch(Exception e) {
		    		Debug.print("Catch Exception in parsing element data, skip the invalid element");
		    		Debug.printTrace(e);
		    	}
		    }
		    // Stored under the same class/area key that FRUAlarmDoc.getAlarmNotification reads. If
		    // every row was skipped, the list is empty.
		    acd.setAlarmNotification(FabricWatchUtil.getClassAreaId(classId,areaId),alarmList);
		} catch(SwitchException e) {
		    Debug.printTrace(e);
		    throw e;
		} catch(Exception e) {
	 	    Debug.printTrace(e);
	 	    throw new SwitchException("Invalid data from backend: " + e.getMessage());
		}

		return acd;
    }


    public Object putDoc(Doc d) throws SwitchException {
    	throw new SwitchException("No setting data");
     }
}
