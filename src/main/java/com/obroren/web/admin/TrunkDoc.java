package com.obroren.web.admin;

import com.obroren.web.common.ChangeLoggableIf;
import com.obroren.web.common.DataConflictException;
import com.obroren.web.common.Doc;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Holds the trunk map built by TrunkClient and serves its per-slot lists to the panel. Setting the
 * trunk info replaces the whole map.
 */
public class TrunkDoc extends Doc
    implements ChangeLoggableIf, SwitchAdminConstantsIf
{
    public static final int FIELD_TRUNKGROUP  = 0;
    public static final int FIELD_MASTERPORT  = 1;
    public static final int FIELD_MEMBERPORT = 2;
 
    /**
     * Highest valid field index; getAttributeLabel accepts 0 to MAX_FIELD.
     */
    protected static final int MAX_FIELD = FIELD_MEMBERPORT;
    private ArrayList trunkGroup;
    private ArrayList masterPort;
    private ArrayList memberPort;
    private ArrayList attributes;
    private HashMap trunkInfo;
    private int selectedBlade;
    private boolean trunkStat;
    private String msg = "";

    // headers for the trunking tables 
    private static final String[] fieldName = new String[] {
    	"TrunkGroup",
        "Master Port",
        "Member Port",
    };



    public boolean hasTrunkInfo () {
      return trunkStat;
    }

    public void setHasTrunkInfo (boolean b) {
      trunkStat = b;
    }

    /**
     *  Sets the entire trunk information into the document.
     */
    public void setTrunkInfo (HashMap m) {
      trunkInfo = m;
    }

    /**
     *   returns the trunk info 
     */
    public HashMap getTrunkInfo() {
      return trunkInfo;
    }

    
    /**
     *   set the message 
     */
    public void setMessage(String m) {
      // Null is stored as "", so getMessage never returns null.
      msg = (m != null) ? m : "";
    }

    /**
     *  returns the message 
     */
    public String getMessage(){
      return msg;
    }

    /**
     *   retrieves the slot numbers for which trunking is configured 
     */
    public ArrayList getActiveSlots () {

      // Requires setTrunkInfo to have been called. Returns null when no trunk links were found,
      // because the key is then never stored.
      ArrayList al = (ArrayList) trunkInfo.get("activeSlots");

      return al;

    }

    /**
     * retrieves the groupcount for the blade
     */
    public int getNumGroups(int bladeId) {
      
      HashMap m = getMap(bladeId);
      Integer n  = (Integer) m.get("trunkGroupCount");
      
      return n.intValue();
    }
    
    public int getBladeCount() {
      Integer n = (Integer) trunkInfo.get("bladeCount");
      return n.intValue();
    }

    public int getStartBlade() {
      
      ArrayList activeSlots = getActiveSlots();
      // The slots are sorted ascending, so this is the lowest slot. Valid only when hasTrunkInfo()
      // is true; an empty or missing list throws here.
      Integer n  = (Integer)activeSlots.get(0);

      return n.intValue();
    }
    
    /**
     *   fetches the trunk map for the blade 
     */  
    private HashMap getMap(int slot) {

      // Callers must pass a slot taken from getActiveSlots. Any other slot yields null, and the
      // getters below then throw.
      String id = "TRUNK_GROUP_" + slot;
      return (HashMap)trunkInfo.get(id); 
    }
    
    /**
     *   returns the arraylist of trunkgroups 
     */
    public ArrayList getTrunkGroup(int bladeId) {
      
      ArrayList tgrp = null;
      HashMap m = getMap(bladeId);
      tgrp = (ArrayList) m.get("trunkGroup");
      return tgrp;
    }

    /**
     *  returns the arraylist of member ports  
     */
    public ArrayList getMemberPort(int bladeId) {
      
      ArrayList mp = null;
      HashMap m = getMap(bladeId);
      mp = (ArrayList) m.get("memberPorts");

      return mp;
    }

    /**
     *  returns the arraylist of master ports  
     */
    public ArrayList getMasterPort(int bladeId) {
      
      ArrayList mp = null;
      HashMap m = getMap(bladeId);
      mp = (ArrayList) m.get("masterPort");

      return mp;
    }


    /**
     * This method returns the number of fields/attributes in the document.
     * 
     * @return integer, number of attributes
     */
    public final int getAttributeCount()
    {
    // Counts the list cached by the last getAttributes call, so it returns 0 before that method
    // has ever run.
    int slot = getSelectedBlade();

    return (((slot >= 0) && (attributes != null)) ? attributes.size() : 0);

    }

    
    /**
     *  sets the blade selected on screen 
     */
    public void setSelectedBlade(int i) {
      selectedBlade = i;
    }


    /**
     *  returns the selected blade 
     */
    public int getSelectedBlade(){
      return selectedBlade;
    }
    
    /**
     *  returns all attributes of the selected blade 
     */
    public ArrayList getAttributes() {
      // Rebuilt on every call, so earlier callers keep their old list.
      attributes = new ArrayList();
      int slot = getSelectedBlade();
      
      if ( (slot >= 0) && (trunkInfo != null) && (trunkInfo.size() > 0) ) {
        // Indexed adds in ascending FIELD_* order amount to appending. Any other order would
        // throw.
        attributes.add(FIELD_TRUNKGROUP, getTrunkGroup(slot));
        attributes.add(FIELD_MASTERPORT, getMasterPort(slot));
        attributes.add(FIELD_MEMBERPORT, getMemberPort(slot));
      }
      return attributes;
    
    }

    public void setAttributes(ArrayList a) {
    
    }
    
    /**
     * This method checks that the values entered in the fields are
     * legal ones.
     * 
     * @throws DataConflictException if the entered values have conflicts
     * 
     */
    public void validate()
    throws DataConflictException
    {
    }

    
    /**
     * Returns the labels of the attribute fields in the card.
     * 
     * @return the labels of the attribute fields
     */
    public final String getAttributeLabel(int idx)
    {
        // idx must lie in 0..MAX_FIELD, or the array access throws.
        return fieldName[idx];
    }

    
    
  /**
   * return the arraylist of trunkIndex
   */
  public ArrayList getTrunkIndex(int bladeId) {
	  
	  ArrayList mp = null;
    
	  HashMap m = getMap(bladeId);
	  mp = (ArrayList) m.get("TrunkIndex");

	  return mp;
  }
    
  /**
   * return the arraylist of trunkType
   */
  public ArrayList getTrunkType(int bladeId) {
	  
	  ArrayList mp = null;
    
	  HashMap m = getMap(bladeId);
	  mp = (ArrayList) m.get("TrunkType");

	  return mp;
  }

}
