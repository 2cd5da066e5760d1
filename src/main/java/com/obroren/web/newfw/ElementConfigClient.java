/*
 * Fetches the element configuration for one class and area from the switch and posts back only the
 * element settings the user changed. getDoc reads the class and area ids from the document,
 * requests the matching page, and indexes the returned blocks by BLOCK_ID. It then hands them to
 * the port or generic parser, which builds a sorted element list stored as the document's area
 * data. putDoc compares the edited document element by element against the backup copy and sends a
 * text body of BEGIN/END element sections holding only the changed fields. The ecd field is
 * shared: getDoc and putDoc both overwrite it, and putDoc also sets becd.
 */
package com.obroren.web.newfw;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Use proprietary format to exchange data with the switch.
 */
public class ElementConfigClient extends DocClient
implements FabricWatchConstants {
    //////////////////////////////////////////////////////////////////////////////
    // Class constants.                                                       //
    //////////////////////////////////////////////////////////////////////////////

    private static final String swHtml  = "FWElemCfg.html";
    /**
     * Form key passed to doSet together with the post body; the same page, swHtml, serves both
     * reads and writes.
     */
    private static final String setKey  = "FWElemCfg";

    /**
     * Field names read from each block map of the switch reply; STATUS, BEHAVIORTYPE and
     * TIMEINTERVAL are also written as "name=value" lines in the post body.
     */
    private static final String ISVALID       = "isValid";
    private static final String CLASSINFO     = "CLASSINFO";
    private static final String MAXSLOTS      = "maxSlots";
    private static final String POSITION      = "position";
    private static final String SLOT          = "slot";
    private static final String MAXPORT       = "portsCount";
    private static final String STATUS        = "isEnabled";
    private static final String BEHAVIORTYPE  = "triggerType";
    private static final String TIMEINTERVAL  = "time";
    private static final String PORTNAME      = "portName";
    private static final String UPDATEFLASH   = "updateFlash";

    ///////////////////////////////////////////////////////////////////////////
    // Interface implementation                                              //
    ///////////////////////////////////////////////////////////////////////////

    @Override
	public Doc getDoc() throws SwitchException {
	    // An id of -1 for class or area means nothing is selected, and the document then goes back
	    // to the caller without any request to the switch.
	    ecd = (ElementConfigDoc)getDocInstance();
	
        int classId = ecd.getClassId(), areaId  = ecd.getAreaId();
        if (classId == -1 || areaId == -1) {
            Debug.print("return because invalid index ");
            return ecd;
        }
        
        // Selects the parser below: 1 is a generic element type, 0 is a port element type, and any
        // other value is rejected.
        int eleType = FabricWatchUtil.getElementType(classId, areaId);
        
        // For class 3 and area 2 the request is "FWElemCfg.html?class=3&area=2".
        String html = swHtml + "?class=" + classId + "&area=" + areaId;
        
        try {
            //Get the real data from switch
            HashMap result = new HashMap();
            HashMap m;
            // Each item from doGet is one block map; an empty reply is treated as an error instead
            // of as an area with no elements.
            Iterator it = doGet(html);
            
            if (it == null || !it.hasNext()) {
                throw new SwitchException("No data from switch in the queried class and area");
            }
            
            while (it.hasNext()) {
                m = (HashMap)it.next();
                // Blocks are keyed by BLOCK_ID, so a later block with the same id replaces an
                // earlier one.
                result.put(m.get("BLOCK_ID"), m);
            }
            
            HashMap areaMap;
            switch (eleType) {
                case 1:
                    areaMap = getGenericElemData(classId, areaId, result);
                    break;
                case 0:
                    areaMap = getPortElemData(classId, areaId, result);
                    break;
                default:
                    throw new SwitchException("Unknown element type:" + eleType);
            }
            
            ecd.setAreaData(areaMap);
            
        }catch (SwitchException e) {
            Debug.printTrace(e);
            throw e;
        }catch (Exception e) {
            Debug.printTrace(e);
            throw new SwitchException("Invalid data from backend: " + e.getMessage());
            
        }
        
        return ecd;
    }

    /**
     * Returns a map holding the slot count, position and, when at least one block parses, the
     * element list sorted by blade and then port. Returns null when the CLASSINFO block is missing
     * or malformed, or when no blocks are left after removing it.
     */
    private HashMap getPortElemData(int classId,
            int areaId,
            HashMap result) {
        HashMap areaMap = new HashMap();

        //the first is what we want, and remove it before parsing the result
        HashMap smap = (HashMap)result.get(CLASSINFO + "_" + classId + "_" + areaId);
        // The CLASSINFO block is removed so that the loop below sees only element blocks;
        // otherwise it would be parsed as an element.
        result.remove(CLASSINFO + "_" + classId + "_" + areaId);

        //get max slots, position
        int maxPorts = -1, position = - 1, swType = -1;
        // A missing CLASSINFO block makes smap null, and the resulting exception is caught here
        // and turns into a null result.
        try {
            maxPorts = Integer.parseInt((String)smap.get(MAXSLOTS));
            position = Integer.parseInt((String)smap.get(POSITION));
        }catch (Exception e) {
            Debug.printTrace(e);
            return null;
        }

        areaMap.put(ElementConfigDoc.KEY_MAXSLOTS, new Integer(maxPorts));
        areaMap.put(ElementConfigDoc.KEY_POSITION, new Integer(position));

        //Parse the element blocks
        ArrayList elemList = new ArrayList();
        Iterator it = result.entrySet().iterator();
        // If no element blocks remain, null is returned, so the slot count and position already
        // put into areaMap are dropped as well.
        if (it == null || !it.hasNext())
            return null;

        while (it.hasNext()) {
            try {
                Map.Entry entry = (Map.Entry)it.next();

                HashMap bmap = (HashMap)entry.getValue();

                // Blocks whose isValid field is anything but "1" are skipped quietly, without a
                // log entry.
                if (!"1".equals((String)bmap.get(ISVALID)))
                    continue;

                // Port blocks carry five arguments: index 1 is the class, 2 the area, 3 the blade
                // and 4 the port; index 0 is not read.
                int argc = ((Integer)bmap.get("argc")).intValue();

                if (argc != 5)
                    throw new Exception("Invalid argc for element block: " + argc);

                ArrayList argv = (ArrayList)bmap.get("argv");

                int s_classId = Integer.parseInt((String)argv.get(1));
                int s_areaId = Integer.parseInt((String)argv.get(2));

                // Any block that belongs to a different class or area is logged and skipped
                // through the catch below.
                if (s_classId != classId || s_areaId != areaId)
                    throw new Exception("Class/Area Id not match");

                int bladeId = Integer.parseInt((String)argv.get(3));
                int portId  = Integer.parseInt((String)argv.get(4));
                int status = Integer.parseInt((String)bmap.get(STATUS));
                int behaType = Integer.parseInt((String)bmap.get(BEHAVIORTYPE));
                int timeInterval = Integer.parseInt((String)bmap.get(TIMEINTERVAL));
                String portName = ((String)bmap.get(PORTNAME)).trim();
                //insert into right sequence

                int pos = -1;
                // HashMap iteration order is unspecified, so this insertion sort orders elements
                // by blade and then port. Inserting (1,3) into [(1,0),(1,5),(2,0)] gives pos 1;
                // inserting a copy of (1,5) gives pos 2, so equal keys keep their arrival order.
                for (int i = 0; i < elemList.size(); i++) {
                    FWPortElement pelem = (FWPortElement)elemList.get(i);
                    if (bladeId < pelem.getBladeId()) {
                        pos = i;
                        break;
                    }
                    if (bladeId == pelem.getBladeId() && portId < pelem.getPortId()) {
                        pos = i;
                        break;
                    }
                }

                if (pos != -1) 
                    elemList.add(pos,
                            new FWPortElement(bladeId,
                                portId,
                                status,
                                behaType,
                                timeInterval,
                                portName));
                else 
                    elemList.add(new FWPortElement(bladeId,
                                portId,
                                status,
                                behaType,
                                timeInterval,
                                portName));
            }catch (Exception e) {
                // A bad block is logged and skipped, so one malformed element does not fail the
                // whole area.
                Debug.print("Catch Exception in parsing element data, skip the invalid element");
                Debug.printTrace(e);
            }

        }

        // With no valid elements the list key is absent, and ElementConfigDoc.isValidArea then
        // reports the area as invalid.
        if (elemList.size() > 0)
            areaMap.put(ElementConfigDoc.KEY_ELEMLIST, elemList);

        return areaMap;
    }

    /**
     * Unlike the port parser, returns null whenever no element parses, and the map it returns
     * holds only the element list.
     */
    private HashMap getGenericElemData(int classId,
            int areaId,
            HashMap result) {

        HashMap areaMap = null;
        Iterator it = result.entrySet().iterator();
        if (it == null || !it.hasNext())
            return null;

        ArrayList elemList = new ArrayList();
        while (it.hasNext()) {
            try {
                Map.Entry entry = (Map.Entry)it.next();

                HashMap bmap = (HashMap)entry.getValue();

                if (!"1".equals((String)bmap.get(ISVALID)))
                    continue;

                int argc = ((Integer)bmap.get("argc")).intValue();

                // Generic blocks carry four arguments, with the element id at index 3.
                if (argc != 4)
                    throw new Exception("Invalid argc for element block: " + argc);

                ArrayList argv = (ArrayList)bmap.get("argv");

                int s_classId = Integer.parseInt((String)argv.get(1));
                int s_areaId = Integer.parseInt((String)argv.get(2));

                if (s_classId != classId || s_areaId != areaId)
                    throw new Exception("Class/Area Id not match");

                int elemId = Integer.parseInt((String)argv.get(3));
                int status = Integer.parseInt((String)bmap.get(STATUS));
                int behaType = Integer.parseInt((String)bmap.get(BEHAVIORTYPE));
                int timeInterval = Integer.parseInt((String)bmap.get(TIMEINTERVAL));

                //insert into right sequence
                int pos = -1;
                // Sorts by element id in the same way as the port parser: ids 2 and 9 with 5
                // arriving give pos 1.
                for (int i = 0; i < elemList.size(); i++) {
                    FWGenericElement gelem = (FWGenericElement)elemList.get(i);
                    if (elemId < gelem.getElementId()) {
                        pos = i;
                        break;
                    }
                }

                if (pos != -1) 
                    elemList.add(pos,
                            new FWGenericElement(elemId,
                                status,
                                behaType,
                                timeInterval));
                else 
                    elemList.add(new FWGenericElement(elemId,
                                status,
                                behaType,
                                timeInterval));
            }catch (Exception e) {
                Debug.print("Catch Exception in parsing element data, skip the invalid element");
                Debug.printTrace(e);
            }

        }

        if (elemList.size() > 0) {
            areaMap = new HashMap();
            areaMap.put(ElementConfigDoc.KEY_ELEMLIST, elemList);
        }
        return areaMap;
    }

    @Override
	public Object putDoc(Doc doc) throws SwitchException {

        Iterator it = null;
        HashMap respMap = null;

        ecd = (ElementConfigDoc)doc;
        // The backup document holds the values as last read; only fields that differ from it are
        // sent.
        becd = (ElementConfigDoc)getBackupDoc();

        if (ecd == null || becd == null)
            throw new SwitchException("Invalid data doc instance: null");

        //if the selected area is invalid
        if (!ecd.isValidArea()) {
            throw new SwitchException("Selected area is invalid, can not apply");
        }
        int classId = ecd.getClassId(), areaId = ecd.getAreaId();

        ArrayList docElems = ecd.getElementDataList();
        ArrayList bkdocElems = becd.getElementDataList();

        // An area whose list key is absent, for example one where no block parsed, cannot be
        // applied.
        if (docElems == null || bkdocElems == null)
            throw new SwitchException("No element in the selected area, can not apply");

        try {
            StringBuffer sb = new StringBuffer();
            if (ecd.isUpdateFlash()) {
                // The updateFlash line, when requested, comes before all element sections.
                sb.append(UPDATEFLASH).append("\n");
            }

            // Elements are paired by list index, and pairs beyond the shorter list are not
            // examined, so both lists are expected to hold the same elements in the same order.
            for (int i = 0; i < docElems.size() && i < bkdocElems.size(); i++) {
                AbstractFWElement elem = (AbstractFWElement)docElems.get(i);
                AbstractFWElement bkelem = (AbstractFWElement)bkdocElems.get(i);

                // Pairs that compare equal, or where either side is null, produce no section at
                // all.
                if (elem == null || bkelem == null || elem.equals(bkelem))
                    continue;
                // For class 3, area 2, blade 1, port 4 with only the status changed to 0, the
                // section reads "--BEGIN ELEM 3 2 1 4\nisEnabled=0\n--END ELEM 3 2 1 4\n".
                sb.append("--BEGIN ELEM " + classId + " " + areaId + " ");

                String args;
                if (elem instanceof FWPortElement) {
                    FWPortElement pelem = (FWPortElement)elem;
                    args = pelem.getBladeId() + " " + pelem.getPortId() + "\n";
                }else if (elem instanceof FWGenericElement) {
                    FWGenericElement gelem = (FWGenericElement)elem;
                    args = gelem.getElementId() + "\n";
                }else {
                    args = "\n";
                }

                sb.append(args);
                if (elem.getStatus() != bkelem.getStatus()) 
                    sb.append(STATUS).append("=").append(elem.getStatus()).append("\n");

                // Behavior type and time interval are always sent as a pair whenever either of
                // them changes.
                if (elem.getBehaviorType() != bkelem.getBehaviorType()
                        ||  elem.getTimeInterval() != bkelem.getTimeInterval()) {
                    sb.append(BEHAVIORTYPE).append("=").append(elem.getBehaviorType()).append("\n");
                    sb.append(TIMEINTERVAL).append("=").append(elem.getTimeInterval()).append("\n");
                }

                sb.append("--END ELEM " + classId + " " + areaId + " ").append(args);

            }
            Debug.print("post String==>\n" + sb);

            it = doSet(setKey, sb.toString(), swHtml);
            // Only the last response map is kept; earlier ones are discarded.
            while (it != null && it.hasNext()) {
                respMap = (HashMap)it.next();
            }

            return respMap;
        }catch (SwitchException e) {
            Debug.print(e);
            throw e;
        }catch (Exception e) {
            Debug.printTrace(e);
            throw new SwitchException("Invalid data to apply: " + e.getMessage());
        }

    }
    /**
     * Set by both getDoc and putDoc, so the last call decides which document it refers to.
     */
    private ElementConfigDoc ecd;
    /**
     * Set only by putDoc, from getBackupDoc.
     */
    private ElementConfigDoc becd;
}
