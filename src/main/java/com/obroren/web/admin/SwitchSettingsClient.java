package com.obroren.web.admin;

import com.obroren.web.common.Debug;
import com.obroren.web.common.Doc;
import com.obroren.web.common.DocClient;
import com.obroren.web.common.SwitchException;

import java.util.HashMap;
import java.util.Iterator;

/**
 *  Client to perform doGet/doPut requests to apid
 *
 */
public class SwitchSettingsClient extends DocClient {

    /**
     * Created once and refilled by every getDoc. putDoc replaces it with the caller's doc, so the
     * next getDoc refills that object.
     */
    private SwitchSettingsDoc ssd;
    /**
     * Backup copy. putDoc sends only the fields where ssd differs from it.
     */
    private SwitchSettingsDoc bssd;
    /**
     * Used both to read settings and as the target of doSet.
     */
    private final String swHtml = "SwitchSetting.html";
    private final String setKey = "SwitchSetting";
    /**
     * Read only for the interop mode value.
     */
    private final String settingsHTML = "switch.html?switchBlockOnly=1";
    private final String DOMAINID = "domainId"; // domain id
    private final String NAME = "name"; //switch name
    private final String SSN = "ssn"; // serial number
    private final String SUPPSN = "SupplierSerialNumber";  // supplier serial no
    private final String CHASSIS_SERVICE_TAG = "chassisServiceTag";
    private final String BAYID = "bayId";
    private final String STATUS = "status"; // status
    private final String WWN = "wwn"; //world wide name
    private final String DNS_SERVER_1 = "dnsServer1";
    private final String DNS_SERVER_2 = "dnsServer2";
    private final String DOMAIN_NAME = "domainName";
    private final String TYPE = "type";
    private final String MIN_DOMAIN = "minDomain";
    private final String MAX_DOMAIN = "maxDomain";
    private final String FMSMODE = "fmsMode";
    private final String ISFABRICSECURED = "isFabricSecured";
    private final String ISPRIMARYFCS = "isPrimaryFcs";
    private final String ISHTTPSSUPPORTED = "isHttpsSupported";
    private final String MCDATAFABRICMODE = "McDataFabricMode";  
    private final String INSISTENTDOMAINIDMODE = "InsistentDomainIdMode";

    private HashMap result;
    private HashMap switchSettings;
    private String insistentDomainIdMode = "";
    private String fabricSecured = ""; 
    private String isFCS = "";
    private String isHttpsSupported = "";
    /**
     * The same key names the field in the read reply and in the put message.
     */
    private String AGMODESTATUS = "agMode";

    /**
     *  made a call to doGet which is defined in DocClient class, this will return information
     *  retrived from switch
     *  if DOC type is Switch Settings document
     *  */

    public Doc getDoc() throws SwitchException {
        if(ssd == null) {
            ssd = (SwitchSettingsDoc)getDocInstance();
        }
    
        try {
            // Only the first map of each reply is used.
            Iterator ssInfo = doGet(swHtml);   
            result = null;
            
            if(ssInfo.hasNext())
                result = (HashMap)ssInfo.next();
                        
            if(result == null) {
                throw new SwitchException("SwitchSettingClient: doGet Failed."); 
            }
            
            Iterator settings = doGet(settingsHTML);   
            switchSettings = null;
            
            if(settings.hasNext())
                switchSettings = (HashMap)settings.next();
                        
            if(switchSettings == null) {
                throw new SwitchException("SwitchSettingClient: doGet Failed."); 
            }

            // Name and DNS fields are trimmed; serial numbers, domain ID and WWN are kept as sent.
            ssd.setName(SwitchAdminUtil.ifNull(result.get(NAME)).trim());
            ssd.setSerialNumber(SwitchAdminUtil.ifNull(result.get(SSN)));
            ssd.setSuppSN(SwitchAdminUtil.ifNull(result.get(SUPPSN))); 
            ssd.setDomainID(SwitchAdminUtil.ifNull(result.get(DOMAINID)));
            ssd.setWwn(SwitchAdminUtil.ifNull(result.get(WWN)));
            ssd.setSwitchType(SwitchAdminUtil.getInt((String)result.get(TYPE)));
            ssd.setMinDomain(SwitchAdminUtil.getInt((String)result.get(MIN_DOMAIN)));
            ssd.setMaxDomain(SwitchAdminUtil.getInt((String)result.get(MAX_DOMAIN)));
      
            String status = SwitchAdminUtil.ifNull(result.get(STATUS)); //check status 0 or 1

            // Only "0" and "1" change the doc and the context. Any other value leaves the previous
            // status in both.
            if(status.equals("0")) {
                ssd.setStatus(SwitchSettingsDoc.DISABLE);
                ((SwitchAdminContextIf)(getContext())).setSwitchState(false);
            } else if(status.equals("1")) {
                ssd.setStatus(SwitchSettingsDoc.ENABLE);
                ((SwitchAdminContextIf)(getContext())).setSwitchState(true);
            }

            ssd.setDnsServer1(SwitchAdminUtil.ifNull(result.get(DNS_SERVER_1)).trim());
            ssd.setDnsServer2(SwitchAdminUtil.ifNull(result.get(DNS_SERVER_2)).trim());
            ssd.setDomainName(SwitchAdminUtil.ifNull(result.get(DOMAIN_NAME)).trim());
            // Interop mode comes from the second reply, not the first.
            ssd.setInteropMode(SwitchAdminUtil.getInt((String)switchSettings.get(MCDATAFABRICMODE)));

            String fmsMode = (String)result.get(FMSMODE);

            // Trimmed and compared to "1", so " 1 " gives true. A missing value or anything else
            // gives false.
            if (fmsMode != null) {
                fmsMode = fmsMode.trim();
                ((SwitchAdminContextIf)(getContext())).setFmsMode(fmsMode.equals(String.valueOf(1)));
            } else {
                ((SwitchAdminContextIf)(getContext())).setFmsMode(false);
            }
            
            fabricSecured = SwitchAdminUtil.ifNull(result.get(ISFABRICSECURED));
            isFCS = SwitchAdminUtil.ifNull(result.get(ISPRIMARYFCS));
            isHttpsSupported = SwitchAdminUtil.ifNull(result.get(ISHTTPSSUPPORTED));

            // For these three flags only "1" means true; "0", empty or any other value means
            // false.
            if (fabricSecured.equals("0")) {
                ssd.setFabricSecured(false);
            } else if (fabricSecured.equals("1")) {
                ssd.setFabricSecured(true);
            } else {
                ssd.setFabricSecured(false);
            }

            if (isFCS.equals("0")) {
                ssd.setPrimaryFCS(false);
            } else if (isFCS.equals("1")) {
                ssd.setPrimaryFCS(true);
            } else {
                ssd.setPrimaryFCS(false);
            }

            if (isHttpsSupported.equals("0")) {
                ssd.setHttpsSupported(false);
            } else if (isHttpsSupported.equals("1")) {
                ssd.setHttpsSupported(true);
            } else {
                ssd.setHttpsSupported(false);
            }

            String agModeStatus = SwitchAdminUtil.ifNull(result.get(AGMODESTATUS)); //check status 0 or 1

            // Like status, values other than "0" or "1" leave the previous AG state in the doc and
            // context.
            if(agModeStatus.equals("0")) {
                ssd.setAGModeStatus(SwitchSettingsDoc.DISABLE);
                ((SwitchAdminContextIf)(getContext())).setAGModeState(false);
            } else if(agModeStatus.equals("1")) {
                ssd.setAGModeStatus(SwitchSettingsDoc.ENABLE);
                ((SwitchAdminContextIf)(getContext())).setAGModeState(true);
            }

            insistentDomainIdMode = SwitchAdminUtil.ifNull(result.get(INSISTENTDOMAINIDMODE));
            // Anything other than "1" is treated as disabled.
            if (insistentDomainIdMode.equals("0")) {
                ssd.setInsistentDomainIdMode(SwitchSettingsDoc.DISABLE);
            } else if (insistentDomainIdMode.equals("1")) {
                ssd.setInsistentDomainIdMode(SwitchSettingsDoc.ENABLE);
            } else {
                ssd.setInsistentDomainIdMode(SwitchSettingsDoc.DISABLE);
            }

        } catch(Exception e) {
            Debug.print("SwitchSettingClient doGet failed:" + e.getMessage());
            // Every failure, including the SwitchExceptions above, is rethrown with its message
            // only.
            throw new SwitchException(e.getMessage()); 
        }

        return(ssd);
    }

    /**
     *  Sends the changed switch settings to the switch.
     *  @param d the edited switch settings doc
     *  @return the last response returned by the switch
     *  */
    public Object putDoc( final Doc d) throws SwitchException {
        //apply the change to switch, and return the result
        HashMap response = null;
        Iterator it = null;
        ssd = (SwitchSettingsDoc)d;
        bssd = (SwitchSettingsDoc)getBackupDoc();
        
        // If either doc is null, nothing is sent and SwitchException is thrown.
        if(ssd != null && bssd != null) { // Doc objects should not be null

            try {

                StringBuffer sb = new StringBuffer();
                boolean isStatusChange = false;
                String statusChange = "";
                // Message body is key=value lines between BEGIN and END. For example, disabling
                // and renaming to sw1 gives "--BEGIN SWITCH_SETTING\nstatus=0\nname=sw1\n--END
                // SWITCH_SETTING\n".
                sb.append("--BEGIN " + "SWITCH_SETTING" + "\n");
        
                //check if status is changed or not if changed then message will be formed accordingly 
                if(!ssd.getStatus().equals(bssd.getStatus()) ) {
                    // The Boolean status is sent as 1 or 0.
                    int c = (ssd.getStatus().booleanValue()) ? 1 : 0;
                    statusChange = "status=" + c + "\n";
                    isStatusChange = true;
                }

                //Here a check is performed if status of switch is changed.
                //Before making any change we should always make sure that switch is disabled
                //So if status of switch is disabled, it would be checked first. 
                if(isStatusChange && ssd.getStatus().equals(SwitchSettingsDoc.DISABLE)) {
                    sb.append(statusChange);
                }
            
                //check if changed to one of the options:change to switch name, DNS server name1, DNS servertName 2,etc 
                if(!ssd.getName().equals(bssd.getName())) {
                    sb.append("name=" + ssd.getName() + "\n");
                }

                // Domain IDs are compared as strings.
                if(!ssd.getDomainID().equals(bssd.getDomainID())) {
                    sb.append("domainId=" + ssd.getDomainID() + "\n");
                }

                // The three DNS values are always sent together. Changing only domainName still
                // resends both servers.
                if(!ssd.getDnsServer1().equals(bssd.getDnsServer1())
                        || !ssd.getDnsServer2().equals(bssd.getDnsServer2())
                        || !ssd.getDomainName().equals(bssd.getDomainName())) {
                    sb.append("dnsServer1=" + ssd.getDnsServer1() + "\n");
                    sb.append("dnsServer2=" + ssd.getDnsServer2() + "\n");
                    sb.append("domainName=" + ssd.getDomainName() + "\n");
                }

                //Since status of switch has changed and the same status is enabled. 
                //all required changes have been made while switch was disable. Now it about time to enable switch.
            
                if(isStatusChange && ssd.getStatus().equals(SwitchSettingsDoc.ENABLE)) {
                    sb.append(statusChange);
                }

                // The AG mode line always comes last, after any enable line.
                if(!ssd.getAGModeStatus().equals(bssd.getAGModeStatus()) ) {
                    int c = (ssd.getAGModeStatus().booleanValue()) ? 1 : 0;
                    sb.append(AGMODESTATUS+"=" + c + "\n");
                }

                // With no changes, a message holding only the BEGIN and END lines is still sent.
                sb.append("--END " + "SWITCH_SETTING" + "\n");
                //Create "Key", message, URL and then ready for doSet to send  message to switch
                it = doSet(setKey, sb.toString(), swHtml);

                // Only the last response map is kept. A null or empty iterator returns null.
                while(it != null && it.hasNext()) {
                    response = (HashMap)it.next();
                }

                return response;
        
            } catch(Exception e) {
                Debug.print("SwitchSettingClient doPut failed:" + e.getMessage());
                throw new SwitchException(e.getMessage());
            }//end catch
        
        } else {
            throw new SwitchException("SwitchSettingClient: Doc objects are null");
        }
    }
      
}/*EOS SwitchSettingsClient */
