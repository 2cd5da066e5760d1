/*
 * Reads and writes the FRU alarm configuration of one class area on the switch. getDoc fetches
 * rows from the switch page and checks that the CONFIG block is marked valid. It then copies the
 * alarm-state and action integers of the row whose type equals the document's area id into the
 * document. putDoc encodes the document's two bitmaps as integers in a BEGIN/END text block and
 * posts it through doSet. Both methods log any failure and wrap any exception other than
 * SwitchException in a SwitchException with the same message.
 */
package com.obroren.web.newfw;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class FRUConfigClient extends DocClient implements FabricWatchConstants {
  private static final String swHtml = "FWFruCfg.html";
  private static final String setKey = "FWFruCfg";

  private static final String ACTIONS = "actions";
  private static final String STATES = "alarms";

  public FRUConfigClient() {
  }

  public Doc getDoc() throws SwitchException {
    FRUConfigDoc fcd = (FRUConfigDoc) getDocInstance();
    if (fcd == null)
      throw new SwitchException("Invalid operation: object is not initialized");
    int areaId = fcd.getAreaId();
    // An area id of -1 means no area was chosen, so the document is returned unchanged without
    // contacting the switch.
    if (areaId == -1) {
      Debug.print("Invalid class/area, return with no change");
      return fcd;
    }

    String urlStr = swHtml;
    try {
      Iterator it = doGet(urlStr);
      if (it == null || !it.hasNext())
        throw new SwitchException("No area configuration from switch in FRU class");
      int type = -1;
      // Rows are read in order and the loop stops at the first matching row, so a CONFIG row after
      // it is never checked. For area 3, a row with type "2" is skipped, and a row with type "3",
      // alarms "5" and actions "17" sets state bits 0 and 2 and action bits 0 and 4.
      while (it.hasNext()) {
        HashMap m = (HashMap) it.next();
        if (((String) m.get("BLOCK_ID")).indexOf("CONFIG") >= 0) {
          if (!"1".equals((String) m.get("isValid")))
            throw new SwitchException("No area configuration from switch in FRU class");
        } else {
          type = Integer.parseInt((String) m.get("type"));
          if (type != areaId)
            continue;
          int actions = Integer.parseInt((String) m.get(ACTIONS));
          int states = Integer.parseInt((String) m.get(STATES));
          fcd.setStates(states);
          fcd.setActions(actions);
          break;
        }
      }

      // type holds the last parsed row type, or -1 if only CONFIG rows came back, so it equals
      // areaId only when the loop broke on a match.
      if (type != areaId) {
        throw new SwitchException("No area configuration from switch in FRU class, area: "
            + areaId);
      }
      return fcd;

    } catch (SwitchException e) {
      Debug.printTrace(e);
      throw e;
    } catch (Exception e) {
      Debug.printTrace(e);
      throw new SwitchException(e.getMessage());
    }
  }

  /**
   * Accepts a row only if isValid is "1", argc is the Integer 2 and the second argv entry parses
   * to areaId. Any failure, including a missing key or a wrong type, is logged and gives false.
   */
  private boolean isValidBlock(int areaId, HashMap map) {
    try {
      if (map == null)
        throw new Exception("Invalid data map");
      if (!"1".equals((String) map.get("isValid")))
        throw new Exception("Invalid data block");
      int argc = ((Integer) map.get("argc")).intValue();
      if (argc != 2)
        throw new Exception("Invalid block arguments");
      ArrayList argv = (ArrayList) map.get("argv");
      int s_areaId = Integer.parseInt((String) argv.get(1));
      if (s_areaId != areaId)
        throw new Exception("Invalid block class/area ids");
      return true;

    } catch (Exception e) {
      Debug.printTrace(e);
      return false;
    }
  }

  public Object putDoc(Doc d) throws SwitchException {
    Iterator it = null;
    HashMap respMap = null;
    FRUConfigDoc fcd = (FRUConfigDoc) d;
    FRUConfigDoc bfcd = (FRUConfigDoc) getBackupDoc();
    // Both the edited document and the backup document must be present before anything is sent.
    if (fcd == null || bfcd == null)
      throw new SwitchException("Invalid operation: object is not initialized");

    StringBuffer sb = new StringBuffer();
    int areaId = fcd.getAreaId();
    // For area 2 with states 5 and actions 17 the posted body is the lines "--BEGIN FRU 2",
    // "alarms=5", "actions=17" and "--END FRU 2".
    sb.append("--BEGIN FRU " + areaId + "\n");
    sb.append(STATES + "=" + fcd.getStatesInt() + "\n");
    sb.append(ACTIONS + "=" + fcd.getActionsInt() + "\n");
    sb.append("--END FRU " + areaId + "\n");
    Debug.print("Post data string ==>\n" + sb);

    try {
      it = doSet(setKey, sb.toString(), swHtml);
      // Only the last response map is kept and returned, and null comes back when doSet yields no
      // rows.
      while (it != null && it.hasNext()) {
        respMap = (HashMap) it.next();
      }
      return respMap;

    } catch (SwitchException e) {
      Debug.printTrace(e);
      throw e;
    } catch (Exception e) {
      Debug.printTrace(e);
      throw new SwitchException(e.getMessage());
    }
  }

}
