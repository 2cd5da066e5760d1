/*
 * Holds one snapshot of the switch's SNMP settings and describes the changes between two snapshots
 * as readable log text. Plain accessors carry the scalar settings and three maps of comma-split
 * rows filled by the client. getAttributes exposes nine settings as a list whose positions are the
 * FIELD constants. getAttributeLabel uses the same positions into fieldName. getAttributeLogValue
 * builds per-subfield messages for the three map-valued fields and passes every other index to the
 * parent Doc.
 */
package com.obroren.web.admin;

import com.obroren.web.common.ChangeLoggableIf;
import com.obroren.web.common.DataConflictException;
import com.obroren.web.common.Debug;
import com.obroren.web.common.Doc;

import java.util.ArrayList;
import java.util.HashMap;

public final class SnmpDoc extends Doc implements ChangeLoggableIf, SwitchAdminConstantsIf {
  

    /**
     * These positions are shared by getAttributes, fieldName and getAttributeLogValue. MAX_FIELD
     * is the highest index, so there are MAX_FIELD+1 = 9 attributes.
     */
    public static final int FIELD_NAME    = 0;
    public static final int FIELD_DESC    = 1;
    public static final int FIELD_LOCATION  = 2;
    public static final int FIELD_TRAPENABLE = 3;
    public static final int FIELD_ACL       = 4;
    public static final int FIELD_CS        = 5;
    public static final int FIELD_SNMPV3TRAP = 6;
    public static final int FIELD_ENABLESNMPV1 = 7;
    public static final int FIELD_SNMPV3INFORMENABLE = 8;
    protected static final int MAX_FIELD  = 8;
    
    /**
     * Labels are indexed by the FIELD constants, so adding or reordering a field means changing
     * both together. For example, FIELD_CS (5) maps to "SNMPV1 Trap" and FIELD_ACL (4) maps to
     * "Access Control List".
     */
    private final String fieldName[] = {
            "Contact Name", 
            "Description",
            "Location",
            "Authentication Trap",
            "Access Control List",
            "SNMPV1 Trap",
            "SNMPV3 Trap",
            "EnableSNMPV1",
            "SNMPv3 Inform"
    };
    
    /**
     * The strings start empty rather than null. The setters store whatever the client passes,
     * including null when a response key is absent.
     */
    private String  name = "";
    private String  desc = "";
    private String  loc = "";
    /**
     * fabricSecured and fcsPrimary are filled from the switch but are not in getAttributes, so
     * their changes are never logged through it.
     */
    private boolean fabricSecured = false;
    private boolean   fcsPrimary = false;
    
    private boolean trapEnable = false;
    private boolean snmpv1Enable = false;
    private boolean  snmpv3InformEnable = false;
    /**
     * This is the raw inform string as received. Only its boolean form appears in getAttributes.
     */
    private String  snmpInform = null;
    
    /**
     * Each map is keyed "communityString1" to "6", "acl1" to "6", or "snmpv3trap1" to "6" plus
     * "snmpv3users", and each value is an ArrayList of fields. The setters store the given map
     * itself, so the caller and this doc share it.
     */
    private HashMap cs, acl, snmpv3trap;
    
    /**
     * Replaced by a new list on every getAttributes call.
     */
    private ArrayList attributes;
    
  public boolean isFabricSecured () {
    return fabricSecured;
  }
  
  public void setfabricSecured (boolean b ) {
    fabricSecured =b;
  }
  
  public boolean isFcsPrimary () {
    return fcsPrimary;
  }
  
  public void setFcsPrimary (boolean b ) {
    fcsPrimary =b;
  }
  public String getName () {
    return name;
  }
  
  public void setName (String n) {
    name = n;
  }
  
  public String getDesc () {
    return desc;
  }
  public void setDesc (String d) {
    desc = d;
  }
  
  public String getLocation () {
    return loc;
  }
  public void setLocation (String l) {
    loc = l;
  }
  
  public boolean getTrapEnable () {
    return trapEnable;
  }
  
  public void setTrapEnable (boolean b) {
    trapEnable = b;
  }
  
  
  public boolean getsnmpInformEnable () {
    return snmpv3InformEnable;
  }
  
  public void setsnmpInformEnable (boolean b) {
   Debug.print("snmpv3InformEnable" + b);   
    snmpv3InformEnable = b;
  }
  
  public String getsnmpInform () {
    return snmpInform;
  }
  
  public void setsnmpInform (String snmpInform) {
	   Debug.print("snmpInform" + snmpInform);   
	    this. snmpInform = snmpInform;
	  }
  
  public void setSnmpv1Enable (boolean b) {
      Debug.print("snmpv1Enable" + b);   
    snmpv1Enable = b;
  }
  
  public boolean getSnmpv1Enable () {
    return snmpv1Enable;
  }
 
  
  public HashMap  getAcl () {
    return acl;
  }
  
  public void setAcl (HashMap m) {
    acl = m;
  }
  
  public HashMap  getCS () {
    return cs;
  }
  
  public void setCS (HashMap m) {
    cs = m;
  }
 
  
  public HashMap  getSnmpv3Trap () {
    return snmpv3trap;
  }
  
  public void setSnmpv3Trap (HashMap m) {
    snmpv3trap = m;
  }
 
  public final int getAttributeCount() {
    return MAX_FIELD+1;
  }
  
  public ArrayList getAttributes() {
    // add(index, value) is called in FIELD order on an empty list, so each value lands at its
    // constant's position. The three booleans are boxed.
    attributes = new ArrayList (MAX_FIELD+1);
    
    attributes.add(FIELD_NAME, getName());
    attributes.add(FIELD_DESC, getDesc());
    attributes.add(FIELD_LOCATION, getLocation());
    attributes.add(FIELD_TRAPENABLE, new Boolean (getTrapEnable()));
    attributes.add(FIELD_ACL, getAcl());
    attributes.add(FIELD_CS, getCS());
    attributes.add(FIELD_SNMPV3TRAP, getSnmpv3Trap());
    attributes.add(FIELD_ENABLESNMPV1, new Boolean (getSnmpv1Enable()));
    attributes.add(FIELD_SNMPV3INFORMENABLE, new Boolean (getsnmpInformEnable()));
    
    return attributes;
  }

  /**
   * Both methods have empty bodies: attributes cannot be set from a list, and validate never
   * throws.
   */
  public void setAttributes(ArrayList a) {
  }

  public void validate() throws DataConflictException {
  }

  public final String getAttributeLabel(int index) {
    return fieldName[index];
  }
  
  /**
   * Passes the two-argument form to the parent unchanged.
   */
  public Object getAttributeLogValue(int index, Object value) {
    return super.getAttributeLogValue(index, value);
  }
  /**
   * Returns one line per changed subfield for the ACL, community-string and SNMPv3 trap maps,
   * prefixed "Change ", or "Changed " after a commit. Rows are compared only when both maps are
   * non-null and the same size. A row is examined only when its old and new lists have the same
   * length but differ. Any exception stops the scan, prints its message, and returns the lines
   * built so far.
   */
  public Object getAttributeLogValue(int index, Object oldV, Object newV, boolean afterCommit) {
      String word1 = "Change ";
      if (afterCommit)
              word1 = "Changed ";
      
      StringBuffer sb = new StringBuffer();
      // A numeric access flag indexes this array: 0 gives "Read Only" and 1 gives "Read Write".
      String [] rwLabel = new String [] {"Read Only", "Read Write"};
      
      HashMap m1 =null, m2=null;
      ArrayList oldAl = null, newAl = null;
      
      try {
              switch (index) {           
              case FIELD_ACL:
                     m1 = (HashMap) oldV;
                     m2 = (HashMap) newV;
                     
                     oldAl = null; newAl = null;
                     for (int row=1; m1!= null && row <= m1.size() && m2!= null && row<=m2.size() && m1.size() == m2.size(); row++) {
                             oldAl = (ArrayList) m1.get("acl"+row);
                             newAl = (ArrayList) m2.get("acl"+row);           
                             if(oldAl.size() == newAl.size() && !oldAl.equals(newAl) ) {
                                     for (int j=0; j < oldAl.size(); j++) {
                                             if(j==0) {
                                                     if(!oldAl.get(j).equals(newAl.get(j)))
                                                             sb.append(word1 + "Access Host from \""+ oldAl.get(j)+ "\" to \"" + newAl.get(j) +"\"\n");
                                             }else if (j==1) {
                                                     if(!oldAl.get(j).equals(newAl.get(j)))
                                                             sb.append(word1 + "ACL for Access Host " + newAl.get(j-1)  + " from \""+ 
                                                                             rwLabel[ SwitchAdminUtil.getInt((String)oldAl.get(j)) ] + "\" to \"" + 
                                                                             rwLabel[ SwitchAdminUtil.getInt((String)newAl.get(j))] +"\"\n");
                                             }
                                     }
                             }
                     }            
                     break;
              case FIELD_CS:
                     m1 = (HashMap) oldV;
                     m2 = (HashMap) newV;
                     oldAl = null; newAl = null;
                     for (int row=1; m1!= null && row <= m1.size() && m2!= null && row<=m2.size() && m1.size() == m2.size(); row++) {                                   
                             oldAl = (ArrayList) m1.get("communityString"+row);
                             newAl = (ArrayList) m2.get("communityString"+row);
                             
                             // In community rows, field 0 is the community string, 1 the
                             // recipient, 3 the trap level and 4 the port. Field 2 is not logged.
                             // Messages are named by the new community string.
                             if(oldAl.size() == newAl.size() && !oldAl.equals(newAl) ) {
                                     for (int j=0; j < oldAl.size(); j++) {
                                             if(j==0) {
                                                     if(!oldAl.get(j).equals(newAl.get(j)))
                                                             sb.append (word1+"Community String from \""+ oldAl.get(j)+ "\" to \"" + newAl.get(j) +"\"\n");
                                             }else if (j==1) {
                                                     if(!oldAl.get(j).equals(newAl.get(j)))
                                                             sb.append (word1+"Recipient from \"" + oldAl.get(j)+ "\" to \"" + 
                                                                     newAl.get(j) +"\" for Community String " + newAl.get(j-1) +"\n");    
                                             } else if (j==4) {
                                                     if(oldAl.get(j).equals(newAl.get(j)) == false) { 
                                                             // A blank new port is reported as 162, the same port
                                                             // the client appends to four-field rows.
                                                             if(((String) newAl.get(j)).trim().equals("") == false) {
                                                                     sb.append (word1+"Port Number from \""+oldAl.get(j)  + "\" to \"" + 
                                                                                     newAl.get(j) +"\" for Community String " + newAl.get(j-4) +"\n");
                                                             } else {
                                                                     sb.append (word1+"Port Number from \""+oldAl.get(j)  + "\" to \"" + 
                                                                                     "162" +"\" for Community String " + newAl.get(j-4) +"\n");
                                                             }                                      
                                                     }                     
                                             }else if (j==3) {
                                                     if(!oldAl.get(j).equals(newAl.get(j)))
                                                             sb.append (word1+"Trap Level from \"" + oldAl.get(j)+ "\" to \"" + newAl.get(j) +
                                                             "\" for Community String " + newAl.get(j-3) +"\n");
                                             }
                                     }
                             }
                     }
                     break;
              case FIELD_SNMPV3TRAP:
                     m1 = (HashMap) oldV;
                     m2 = (HashMap) newV;
                     oldAl = null; newAl = null;
                     // User names come from the old map's snmpv3users list. A trap row's field 0
                     // is a 1-based position in that list, so "2" names its second entry, at index
                     // 1.
                     ArrayList usersAl = (ArrayList)m1.get("snmpv3users");
                     for (int row=1; m1!= null && row <= m1.size() && m2!= null && row<=m2.size() && m1.size() == m2.size(); row++) {
                             oldAl = (ArrayList) m1.get("snmpv3trap"+row);
                             newAl = (ArrayList) m2.get("snmpv3trap"+row);
                             
                             // In SNMPv3 trap rows, field 0 is the user position, 1 the recipient
                             // IP, 2 the trap level and 3 the port. Each message names the row
                             // number rather than a value.
                             if(oldAl.size() == newAl.size() && !oldAl.equals(newAl) ) {
                                     for (int j=0; j < oldAl.size(); j++) {
                                             if(j==0) {
                                                     if(!oldAl.get(j).equals(newAl.get(j)))
                                                             sb.append(word1+"User Name from \"" + usersAl.get(SwitchAdminUtil.getInt((String)(oldAl.get(j))) - 1) + "\" to \"" +
                                                                     usersAl.get(SwitchAdminUtil.getInt((String)(newAl.get(j)))-1) +"\" for Snmp V3 Trap Recipient "+row +"\n");
                                             }else if (j==1) {
                                                     if(!oldAl.get(j).equals(newAl.get(j)))
                                                             sb.append (word1+"Recipient IP from \""+ oldAl.get(j)+ "\" to \"" + newAl.get(j) +"\" for Snmp V3 Trap Recipient "+row +"\n");
                                             } else if (j==3) {
                                                     if(oldAl.get(j).equals(newAl.get(j)) == false) { 
                                                     // As with community strings, a blank new port is
                                                     // logged as 162.
                                                     if(((String) newAl.get(j)).trim().equals("") == false) {
                                                             sb.append (word1+"Port Number from \""+ oldAl.get(j)+ "\" to \"" + newAl.get(j) +"\" for Snmp V3 Trap Recipient "+row +"\n");
                                                     } else {
                                                             sb.append (word1+"Port Number from \""+ oldAl.get(j) + "\" to \"" + 
                                                                             "162" +"\" for Snmp V3 Trap Recipient "+row +"\n");
                                                     }                                      
                       }
              }else if (j==2) {
              if(!oldAl.get(j).equals(newAl.get(j)))
                      sb.append (word1+"Trap Level from \""+ oldAl.get(j)+ "\" to \"" + newAl.get(j) +"\" for Snmp V3 Trap Recipient "+row +"\n");
              }
              }
              }
              }
              break;
              default:
              // Every other index, including the scalar fields, uses the parent's message format.
              return super.getAttributeLogValue(index, oldV, newV, afterCommit);
              }
      } catch (Exception e) {
              Debug.print("Exception in getAttributeLogValue: " + e.getMessage());
      }
         // An empty result means no logged subfield differed or the scan stopped at its first row.
         return sb.toString();
      }
 
}
