/*
 * Reads the switch's SNMP settings into an SnmpDoc and writes back only the settings that changed.
 * getDoc sends one GET and turns the first response map into flags, strings and comma-split lists.
 * It fills the same cached SnmpDoc on every call. putDoc compares the edited doc with the backup
 * doc and sends the changed keys in one SET, as key=value lines between BEGIN and END markers.
 * Each value is written back in the encoding getDoc read it in.
 */
package com.obroren.web.admin;

import com.obroren.web.common.Debug;
import com.obroren.web.common.Doc;
import com.obroren.web.common.DocClient;
import com.obroren.web.common.SwitchException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class SnmpClient extends DocClient implements
    SwitchAdminConstantsIf {

  /**
   * sd is the working doc: getDoc creates it once, and putDoc replaces it with its argument. bsd
   * is the backup copy that putDoc compares against.
   */
  private SnmpDoc sd, bsd;
  
  private final String swHtml     = "SnmpConfig.html";
  private final String setKey     = "SnmpConfig";
  /**
   * These keys are looked up in the GET response map and are also written as keys in the SET text.
   */
  private final String SECURED    = "isFabricSecured";
  private final String PRIMARY    = "isFcsPrimary";
  private final String NAME       = "name";
  private final String DESC       = "description";
  private final String LOC        = "location";
  private final String TRAP       = "trapEnabled";
  private final String SNMPV1ENABLE = "snmpv1Enabled";
  private final String SNMPV3INFORM = "isSnmpInformsEnabled";
  private  HashMap result;
  
  public Doc getDoc() throws SwitchException {
    // The doc is built once and reused, so each later call overwrites its fields in place.
    if (sd == null) {
      sd = (SnmpDoc) getDocInstance();
    }
    try {  
        /// GET =========================
      result = null;
      Iterator snmpInfo = SnmpClient.this.doGet(swHtml);
      // Only the first map from the GET iterator is used. An empty iterator leaves result null and
      // triggers the failure below.
      if (snmpInfo.hasNext()) {
        result = (HashMap) snmpInfo.next();
      }
      
      if(result == null) 
          throw new SwitchException("SnmpClient: doGet Failed.");
      
      // A negative ErrorCode becomes an exception carrying the switch's message. Zero or positive
      // codes pass through.
      if(hasKey(result,"ErrorCode")) {
        if(getErrorCode(result) < 0)
          throw new SwitchException (getErrorMessage(result));
      }
        
  
      
      String fs = (String) result.get(SECURED);
      sd.setfabricSecured (fs != null && fs.equals("1"));
      
      String fp = (String) result.get(PRIMARY);
      sd.setFcsPrimary (fp != null && fp.equals("1"));
      
      sd.setName ((String) (result.get(NAME)));
      sd.setDesc ((String) (result.get(DESC)));
      sd.setLocation ((String) (result.get(LOC)));
      
      String te = (String) result.get(TRAP);
      sd.setTrapEnable ( te != null && te.equals("1") );
      
      String snmpv1Enable = (String) result.get(SNMPV1ENABLE);
      // The other flags are on only for the exact string "1", but this flag is on for "true" in
      // any letter case.
      sd.setSnmpv1Enable ( snmpv1Enable != null && snmpv1Enable.equalsIgnoreCase("true") );

      String informEnable = (String) result.get(SNMPV3INFORM);
      sd.setsnmpInformEnable (informEnable != null && informEnable.equals("1") );
      sd.setsnmpInform((String) result.get(SNMPV3INFORM));

   
      
      HashMap cs = new HashMap();
      HashMap acl = new HashMap();
      HashMap snmpv3trap = new HashMap();
      for (int i=1; i <=6; i++) {
        String ckey = "communityString"+i;
        String cval = (String) result.get(ckey);
        String[] tmp = cval.split(",");
        if(tmp.length == 4)
            cval = cval + ",162";
        
        cs.put( ckey, SwitchAdminUtil.toArrayList(cval,",") );
      }
      for (int i=1; i <=6; i++) {
        String akey = "acl"+i;
        String aval = (String) result.get(akey);

        acl.put (akey, SwitchAdminUtil.toArrayList(aval,",") );
      }
      
       // The snmpv3users list is stored in the same map as the six trap rows, under its own key.
       String snmpV3users = (String) result.get("snmpv3users");
       snmpv3trap.put ("snmpv3users", SwitchAdminUtil.toArrayList(snmpV3users,",") );
      for (int i=1; i <=6; i++) {
        String akey = "snmpv3trap"+i;
        String aval = (String) result.get(akey);
        // A trap row with three fields gets port 162 appended as a fourth field.
        String[] tmp = aval.split(",");
        if(tmp.length == 3)
            aval = aval + ",162";
        snmpv3trap.put (akey, SwitchAdminUtil.toArrayList(aval,",") );
        Debug.print("akey="+akey+" aval="+aval);
      }
             
      sd.setAcl ( acl ); 
      sd.setCS ( cs );
      sd.setSnmpv3Trap ( snmpv3trap );
      
      Debug.print("snmpv3trap=" + snmpv3trap );
           
    } catch(Exception e) {
        Debug.print ("SnmpClient doGet failed:" + e.getMessage());
        Debug.printTrace(e);
        SwitchException se = new SwitchException(e.getMessage());
        se.setSeverity((byte) 2);
        se.setTitle("Snmp");
        throw se;
    }

    return sd;
  }
    
    

  /**
   * Returns the last response map from the SET, or null if it yields none. Both docs must be
   * non-null, or a SwitchException is thrown.
   */
  public Object putDoc (Doc d) throws SwitchException {

    HashMap response = null;
    Iterator it = null;
    
    sd = (SnmpDoc) d;
    bsd = (SnmpDoc) getBackupDoc();

    if (sd != null && bsd != null) {
      
        try {
        
        StringBuffer sb = new StringBuffer();
        sb.append("--BEGIN SNMP_INFO\n");
        
        if (!sd.getName().equals(bsd.getName()))
          sb.append(NAME+"=" + sd.getName()+"\n");

        if ( !sd.getDesc().equals( bsd.getDesc() )   ) 
            sb.append( DESC+"=" + sd.getDesc()+"\n"); 

       if ( !sd.getLocation().equals (bsd.getLocation() )    )
            sb.append(LOC+"=" +sd.getLocation() +"\n");  

        if  (sd.getTrapEnable () != bsd.getTrapEnable())  {
            // Booleans go out in the encoding getDoc reads: "1"/"0" here, and "true"/"false" for
            // SNMPv1.
            String te = sd.getTrapEnable() ? "1" : "0";
            sb.append(TRAP+"=" + te + "\n");
        }
        
        if  (sd.getSnmpv1Enable () != bsd.getSnmpv1Enable())  {
            String v1 = sd.getSnmpv1Enable() ? "true" : "false";
            sb.append(SNMPV1ENABLE+"=" + v1 + "\n");
        }
        
        if  (sd.getsnmpInformEnable () != bsd.getsnmpInformEnable())  {
            String informEnable = sd.getsnmpInformEnable() ? "1" : "0";
            sb.append(SNMPV3INFORM+"=" + informEnable + "\n");
        }
        
        HashMap sdhm = sd.getCS();
        HashMap bsdhm = bsd.getCS();
        ArrayList sacl = null, bsacl = null;
        for (int i=1; i <=6; i++) {
          sacl = (ArrayList) sdhm.get("communityString" + i);
          bsacl = (ArrayList) bsdhm.get("communityString" + i);
          // List equality compares element by element, so a row is sent when any field changed.
          // The row is rejoined with commas, and an empty list produces no line.
          if(!sacl.equals(bsacl)) {
            StringBuffer s0 = new StringBuffer();
            for (int j=0; j<sacl.size(); j++) {
              s0.append(sacl.get(j));
              if(j < sacl.size()-1)
                s0.append(",");
            }
        if(s0.length() > 0 )
        sb.append("communityString" + i + "=" + s0.toString() + "\n");
          }
        }
        
        sdhm = sd.getAcl();
        bsdhm = bsd.getAcl();  
        for (int i=1; i <=6; i++) {
          sacl = (ArrayList) sdhm.get("acl" + i);
          bsacl = (ArrayList) bsdhm.get("acl" + i);
          if(!sacl.equals(bsacl)) {
            StringBuffer s0 = new StringBuffer();
            for (int j=0; j<sacl.size(); j++) {
              s0.append(sacl.get(j));
              if(j != sacl.size()-1)
                s0.append(",");
            }
            if(s0.length() > 0 )
            sb.append("acl" + i + "=" + s0.toString() + "\n");
          }
        }

        
        // Only keys snmpv3trap1 to 6 are compared, so the snmpv3users entry is never sent.
        sdhm = sd.getSnmpv3Trap();
        bsdhm = bsd.getSnmpv3Trap();  
        for (int i=1; i <=6; i++) {
          sacl = (ArrayList) sdhm.get("snmpv3trap" + i);
          bsacl = (ArrayList) bsdhm.get("snmpv3trap" + i);
          if(!sacl.equals(bsacl)) {
            StringBuffer s0 = new StringBuffer();
            for (int j=0; j<sacl.size(); j++) {
              s0.append(sacl.get(j));
              if(j != sacl.size()-1)
                s0.append(",");
            }
            if(s0.length() > 0 )
            sb.append("snmpv3trap" + i + "=" + s0.toString() + "\n");
          }
        }

        
      sb.append("--END SNMP_INFO\n");
      
      Debug.print ("Changed Data: \n" + sb.toString());
      
      /// PUT DATA
      it = SnmpClient.this.doSet(setKey, sb.toString(),swHtml);
      
      while (it != null && it.hasNext()) {
        response = (HashMap) it.next();
      }
      
      } catch (Exception e) {
          Debug.print ("SnmpClient doPut failed:" + e.getMessage());
          Debug.printTrace(e);
          // Here the exception gets no severity or title, unlike in getDoc.
          throw new SwitchException (e.getMessage());
      }
      return response;
    
    }
    throw new SwitchException ("SnmpClient: Doc objects are null");
  }

}
