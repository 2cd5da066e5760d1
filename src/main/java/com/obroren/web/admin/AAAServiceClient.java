/*
 * Reads and writes the switch's AAA (authentication) settings as an AAAServiceDoc. getDoc fetches
 * blocks from the AAAConfig page, indexes them by BLOCK_ID, and fills the doc with the primary and
 * backup service choice, server counts, and separate RADIUS and Active Directory/LDAP server
 * lists. putDoc compares an edited doc with the baseline from getBackupDoc and sends only the
 * differences, as one text of --BEGIN/--END blocks, through doSet. The field ad is shared: getDoc
 * fills it, and putDoc replaces it with the doc it is given. Both methods turn any exception into
 * a SwitchException.
 */
package com.obroren.web.admin;

import com.obroren.util.Base64;
import com.obroren.web.common.Debug;
import com.obroren.web.common.Doc;
import com.obroren.web.common.DocClient;
import com.obroren.web.common.SwitchException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class AAAServiceClient extends DocClient implements SwitchAdminConstantsIf {

    /**
     * Doc that getDoc fills. It is created only once, so later getDoc calls overwrite fields on
     * the same instance instead of building a fresh doc.
     */
    private AAAServiceDoc ad;
    /**
     * Baseline doc taken from getBackupDoc in putDoc; every change that putDoc sends is found by
     * comparing ad against it.
     */
    private AAAServiceDoc bad;
    /**
     * Page name passed to both doGet and doSet, so reads and writes go to the same page; setKey is
     * the key doSet receives.
     */
    private String swHtml = "AAAConfig.html";
    private String setKey = "AAAConfig";
    /**
     * Keys read from the AAASERVICE and AAASERVICE_ADLDAP blocks; putDoc writes the same
     * PRIMARY_AAASERVICE and BACKUP_AAASERVICE spellings back.
     */
    private final String PRIMARY_AAASERVICE = "primaryAAAService";
    private final String BACKUP_AAASERVICE = "backupAAAService";
    private final String MAX_RADIUS_COUNT = "maxRADIUSCount";
    private final String MAX_AD_COUNT = "maxActiveDirectoryCount";
    private final String CURRENT_RADIUS_COUNT = "currentRADIUSCount";
    private final String CURRENT_AD_COUNT = "CurrentAdirCount";
    /**
     * Per-server RADIUS keys; getDoc reads these and putDoc writes them, so a key must change in
     * both places at once.
     */
    private final String RADIUS_NAME = "server";
    private final String RADIUS_ORDER = "serverOrder";
    private final String RADIUS_PORT = "port";
    private final String RADIUS_SECRET = "secret";
    private final String RADIUS_TIMEOUT = "timeout";
    private final String RADIUS_AUTH = "authentication";
    private final String DOMAIN = "Domain";
    /**
     * Block markers each end in a newline, so blocks can be appended back to back with no
     * separator.
     */
    private final String RADIUS_BEGIN = "--BEGIN AAASETTING\n";
    private final String RADIUS_END = "--END AAASETTING\n";
    private final String RADIUS_BEGIN_AAA = "--BEGIN AAASERVICE\n";
    private final String RADIUS_END_AAA = "--END AAASERVICE\n";
    private final String HEADER = "AAASERVICE";
    private final String HEADER1 = "AAASERVICE_ADLDAP";
    private final String ACTION = "action=";
    private final String AAATYPE = "AAAService=RADIUS";
    private final String AAATYPELDAP = "AAAService=LDAP";
    private final String AAAADTYPE = "AAAService=ActiveDirectory";
    /**
     * putDoc picks actions by index: 0 add, 1 modify, 2 remove, 3 changeOrder, 4 changeRadius, 5
     * changeLocal, 6 changeLdap. Reordering this array changes the requests that are sent.
     */
    private final String[] ACTION_OPTION = {"add", "modify", "remove", "changeOrder", "changeRadius", "changeLocal", "changeLdap"};
    /**
     * Map from BLOCK_ID to the raw entry map, rebuilt on every getDoc call.
     */
    private HashMap result;

    /**
     * The Active Directory/LDAP blocks use their own markers and capitalized keys ("Server",
     * "Port"). HashMap lookups are case-sensitive, so these keys cannot be swapped with the RADIUS
     * ones.
     */
    private final String AD_BEGIN = "--BEGIN AAASETTING_ADLDAP\n";
    private final String AD_END = "--END AAASETTING_ADLDAP\n";
    private final String ADLDAP_NAME = "Server";
    private final String ADLDAP_PORT = "Port";
    private final String ADLDAP_TIMEOUT = "Timeout";
    private final String AD_ORDER = "serverOrder";
    
    @Override
    public Doc getDoc()
        throws SwitchException {
        // The doc is created lazily on the first call and reused afterwards.
        if (ad == null) {
            ad = (AAAServiceDoc) getDocInstance();
        }
        try {

            // Each element is a map holding an "argv" list, whose first item is the block type,
            // and a "BLOCK_ID" used below as the lookup key.
            Iterator AAAInfo = doGet(swHtml);
            Debug.print("AAAInfo = " + AAAInfo);
            // If doGet returns null or an empty iterator, result stays null and the throw below
            // fires; the catch then rewraps it with the same message.
            result = null;
            if (AAAInfo != null) {
                if (AAAInfo.hasNext()) {
                    // result is created only when doGet returned at least one entry. It is
                    // cleared first, so a map from an earlier call is not reused.
                    result = new HashMap();
                }
            }
            if (result == null) {
                throw new SwitchException("AAAService: doGet Failed.");
            }
            int  radiusCount = 0;
            int  ldapCount = 0;
            // Counts the blocks of each type; these counts set how many numbered ids the server
            // loops below look up.
            while (AAAInfo.hasNext()) {
                HashMap entry = (HashMap) AAAInfo.next();
                ArrayList argv = (ArrayList) entry.get("argv");
                String type = (String) argv.get(0);
                if (type.equalsIgnoreCase("AAASETTING")) {
                    radiusCount++;
                }
                if (type.equalsIgnoreCase("AAASETTING_ADLDAP")) {
                    ldapCount++;                    
                }
                // If two entries share a BLOCK_ID, the later one replaces the earlier.
                result.put(entry.get("BLOCK_ID"), entry);
            }           
            // These two summary blocks hold the service choice and counts. If either is absent,
            // the reads below throw and the catch reports a SwitchException.
            HashMap radiusBlock = (HashMap)result.get(HEADER);
            HashMap ldapBlock = (HashMap)result.get(HEADER1);
            // Defaults apply when neither block names itself primary. The LDAP check runs second,
            // so if both blocks claim primary, "Active Directory" wins and its backup name is
            // used.
            String primaryAAA = "Switch Database";            
            String backupName = "OFF";
            String tempPrimaryAAA = SwitchAdminUtil.ifNull(radiusBlock.get(PRIMARY_AAASERVICE));
            if (tempPrimaryAAA.equalsIgnoreCase("RADIUS")) {
                primaryAAA = "RADIUS";
                backupName = SwitchAdminUtil.ifNull(radiusBlock.get(BACKUP_AAASERVICE));
            } 
            tempPrimaryAAA = SwitchAdminUtil.ifNull(ldapBlock.get(PRIMARY_AAASERVICE));  
            if (tempPrimaryAAA.equalsIgnoreCase("LDAP")) {
                primaryAAA = "Active Directory";
                backupName = SwitchAdminUtil.ifNull(ldapBlock.get(BACKUP_AAASERVICE));
            } 
                       
            ad.setPrimaryAAA(primaryAAA); 

            // Turns the backend backup name into the matching UI choice by position in the label
            // arrays. For example, a name equal to backupLabel[1] sets backupServiceChoice[1]. If
            // no label matches, setBackupAAA is not called, and a reused doc keeps its earlier
            // backup value.
            if (primaryAAA.equalsIgnoreCase("RADIUS")) {
                if (backupName.equalsIgnoreCase(backupLabel[0])) {
                    ad.setBackupAAA(backupServiceChoice[0]);
                } else if (backupName.equalsIgnoreCase(backupLabel[1])) {
                    ad.setBackupAAA(backupServiceChoice[1]);
                } else if (backupName.equalsIgnoreCase(backupLabel[2])) {
                    ad.setBackupAAA(backupServiceChoice[2]);
                }
            } else if (primaryAAA.equalsIgnoreCase("Active Directory")) {
                if (backupName.equalsIgnoreCase(backupADLabel[0])) {
                    ad.setBackupAAA(backupADServiceChoice[0]);
                } else if (backupName.equalsIgnoreCase(backupADLabel[1])) {
                    ad.setBackupAAA(backupADServiceChoice[1]);
                } else if (backupName.equalsIgnoreCase(backupADLabel[2])) {
                    ad.setBackupAAA(backupADServiceChoice[2]); 
                }                
            } else {
                if (backupName.equalsIgnoreCase(backupLabel[2])) {
                    ad.setBackupAAA(backupServiceChoice[2]);
                }             
            }
            // Counts arrive as strings and are parsed by SwitchAdminUtil.getInt.
            ad.setMaxRadius(SwitchAdminUtil.getInt((String) radiusBlock.get(MAX_RADIUS_COUNT)));            
            ad.setCurrentRadius(SwitchAdminUtil.getInt((String) radiusBlock.get(
                CURRENT_RADIUS_COUNT)));
            ad.setMaxAdldap(SwitchAdminUtil.getInt((String) ldapBlock.get(MAX_AD_COUNT)));   
            ad.setCurrentAdldap(SwitchAdminUtil.getInt((String) ldapBlock.get(CURRENT_AD_COUNT)));   
            // Both lists use the RADIUS types. Active Directory entries store an empty secret and
            // auth, and RADIUS entries store an empty domain.
            AAAServiceDoc.RadiusList serverList = new AAAServiceDoc.RadiusList();
            AAAServiceDoc.RadiusList ldapList = new AAAServiceDoc.RadiusList();          
            AAAServiceDoc.RadiusInfo rInfo = null;
            int port = 0;
            int timeout = 0;
            Debug.print("result= " + result);
            // Looks up ids AAASETTING_1 through AAASETTING_n, where n is radiusCount. With three
            // AAASETTING blocks, ids 1 to 3 are tried. A missing id is skipped, and a block
            // numbered above the count is never read.
            for (int i = 1; i <= radiusCount; i++) {
                HashMap r = (HashMap) result.get(getId(i));
                if (r != null) {
                    String server = SwitchAdminUtil.ifNull(r.get(RADIUS_NAME));
                    port = SwitchAdminUtil.getInt((String)r.get(RADIUS_PORT));                    

                    // The secret is stored Base64-encoded; putDoc encodes it again when it writes.
                    // A missing secret makes toCharArray throw, which ends in a SwitchException.
                    String encodedSecret = (String) r.get(RADIUS_SECRET);
                    Base64 b64 = new Base64();
                    String decodeStr = b64.getString(b64.decode(encodedSecret.toCharArray(),
                        0, encodedSecret.length()));

                    String secret = SwitchAdminUtil.ifNull(decodeStr);

                    String auth = SwitchAdminUtil.ifNull(r.get(RADIUS_AUTH));
                    timeout = SwitchAdminUtil.getInt((String)r.get(RADIUS_TIMEOUT));
                    
                    String domain = "";
                    rInfo = new AAAServiceDoc.RadiusInfo(server, port, secret,
                        timeout, auth, domain);

                    if (rInfo != null) {
                        serverList.add(rInfo);
                    }                    
                }
            }

            // Same lookup pattern, using AAASETTING_ADLDAP_1 through AAASETTING_ADLDAP_n, where n
            // is ldapCount.
            for (int i = 1; i <= ldapCount; i++) {
                HashMap r = (HashMap) result.get(getAdId(i));
                if (r != null) {
                    String server = SwitchAdminUtil.ifNull(r.get(ADLDAP_NAME));
                    port = SwitchAdminUtil.getInt((String)r.get(ADLDAP_PORT));
                   
                    String secret = "";
                    
                    String auth = "";
                    timeout = SwitchAdminUtil.getInt((String)r.get(ADLDAP_TIMEOUT));  
                                     
                    
                    String domain = SwitchAdminUtil.ifNull(r.get(DOMAIN));
                    rInfo = new AAAServiceDoc.RadiusInfo(server, port, secret,
                        timeout, auth, domain);

                    if (rInfo != null) {
                        ldapList.add(rInfo);
                    }                    
                }
            }
           
            ad.setServerList(serverList);
            ad.setAdLdapServerList(ldapList);                          
           
        }
        catch (Exception e) {
            // Only the message survives; the original exception and its trace are not passed on.
            Debug.print("AAAServiceClient getDoc failed:" + e.getMessage());
            throw new SwitchException(e.getMessage());
        }

        return ad;
    }
   
    /**
     * Builds the BLOCK_ID of the n-th RADIUS server block, for example 2 gives "AAASETTING_2".
     */
    private String getId(int index) {
        return "AAASETTING_" + index;
    }
    
    /**
     * Builds the BLOCK_ID of the n-th Active Directory/LDAP server block, for example 1 gives
     * "AAASETTING_ADLDAP_1".
     */
    private String getAdId(int index) {
        return "AAASETTING_ADLDAP_" + index;
    }

    @Override
    public Object putDoc(Doc doc)
        throws SwitchException {
        // response ends up as the last map the doSet iterator yields; it is null if the iterator
        // is null or empty.
        Iterator it = null;
        HashMap response = null;
        new Base64();
        // isOrderChange is set in the RADIUS section and is not reset before the Active Directory
        // section, so a value set in the first section carries into the second.
        boolean isOrderChange = false;
        
        // The caller's doc replaces the shared field, and the baseline must come from
        // getBackupDoc; without both docs nothing can be compared.
        ad = (AAAServiceDoc) doc;
        bad = (AAAServiceDoc) getBackupDoc();
        if (ad == null || bad == null) {
            throw new SwitchException("AAAServiceClient: Doc objects are null");
        }       
        AAAServiceDoc.RadiusList serverList = ad.getServerList();
        AAAServiceDoc.RadiusList backupServerList = bad.getServerList();
        AAAServiceDoc.RadiusList adServerList = ad.getAdLdapServerList();
        AAAServiceDoc.RadiusList backupAdServerList = bad.getAdLdapServerList();
        try {
        	StringBuffer sb = new StringBuffer();
        	StringBuffer primaryBlock = new StringBuffer();
        
        /* compare primaryAAA and backupAAA, if different, then add it to
        * primaryBlock, action is 6 for Active Directory, 4 and 5 otherwise
        * */
        String primaryAAA = ad.getPrimaryAAA();                                	
        // The service block is built only when the primary or backup choice differs from the
        // baseline. It is kept in primaryBlock instead of sb so that it can be placed before any
        // remove blocks (see below).
        if (!ad.getPrimaryAAA().equals(bad.getPrimaryAAA()) 
                || !ad.getBackupAAA().equals(bad.getBackupAAA())) {
            primaryBlock.append(RADIUS_BEGIN_AAA);
            // Active Directory sends a single changeLdap block in which primaryAAAService encodes
            // the backup choice. If the backup choice matches none of the three options, the block
            // is still sent without that line.
            if (primaryAAA.equalsIgnoreCase("Active Directory")) { 
                primaryBlock.append(AAATYPELDAP).append("\n");
                primaryBlock.append(ACTION + ACTION_OPTION[6]).append("\n");
                if (ad.getBackupAAA().equalsIgnoreCase(backupADServiceChoice[0])) {
                    primaryBlock.append(PRIMARY_AAASERVICE).append("=ADIRLOCAL").
                    append("\n");
                } else if (ad.getBackupAAA().equalsIgnoreCase(backupADServiceChoice[1])) {
                    primaryBlock.append(PRIMARY_AAASERVICE).append("=ADIRLOCALBACKUP").
                    append("\n");
                } else if (ad.getBackupAAA().equalsIgnoreCase(backupADServiceChoice[2])) {
                    primaryBlock.append(PRIMARY_AAASERVICE).append("=ACTIVEDIRECTORY").
                    append("\n");
                }
                primaryBlock.append(RADIUS_END_AAA);
            } else {
                // In every other case two blocks are sent: changeRadius with the primary name,
                // then changeLocal with the backend label at the same index as the chosen backup
                // option. For example, backupServiceChoice[2] is written as backupLabel[2].
                primaryBlock.append(AAATYPE).append("\n");
                primaryBlock.append(ACTION + ACTION_OPTION[4]).append("\n");
                primaryBlock.append(PRIMARY_AAASERVICE).append("=").append(ad.
                    getPrimaryAAA()).append("\n");
                primaryBlock.append(RADIUS_END_AAA);
    
                primaryBlock.append(RADIUS_BEGIN_AAA);
                primaryBlock.append(AAATYPE).append("\n");
                primaryBlock.append(ACTION + ACTION_OPTION[5]).append("\n");
                if (ad.getBackupAAA().equalsIgnoreCase(backupServiceChoice[0])) {
                    primaryBlock.append(BACKUP_AAASERVICE).append("=").append(backupLabel[0]).append(
                        "\n");
                } else if (ad.getBackupAAA().equalsIgnoreCase(backupServiceChoice[1])) {
                    primaryBlock.append(BACKUP_AAASERVICE).append("=").append(backupLabel[1]).append(
                        "\n");
                } else if (ad.getBackupAAA().equalsIgnoreCase(backupServiceChoice[2])) {
                    primaryBlock.append(BACKUP_AAASERVICE).append("=").append(backupLabel[2]).append(
                        "\n");
                }               
                primaryBlock.append(RADIUS_END_AAA);
            }
        }           
        
       
        // radius list  
        if (!serverList.equals(backupServerList)) {
            /*first go through the backup list, if a server
             * doesn't exist in current list, then it's been
             * removed, remove this server, action is 2 */
           
            for (int i = 0; i < backupServerList.size(); i++) {
                // Runs only when the edited RADIUS list differs from the baseline. Step one: a
                // baseline server that indexOfByKey cannot find in the edited list gets a remove
                // block that names only the server.
                AAAServiceDoc.RadiusInfo bInfo = (AAAServiceDoc.RadiusInfo)backupServerList.get(i);
                if (serverList.indexOfByKey(bInfo) == -1) {
                    isOrderChange = true;
                    // The pending service block is flushed before the first remove, so it goes
                    // ahead of any removals. If nothing is removed, it is flushed at the end
                    // instead.
                    if (primaryBlock.length() > 0) {
                        sb.append(primaryBlock);
                        primaryBlock.delete(0, primaryBlock.length());
                    }                    
                    sb.append(RADIUS_BEGIN);
                    sb.append(AAATYPE).append("\n");
                    sb.append(ACTION + ACTION_OPTION[2]).append("\n");
                    sb.append(RADIUS_NAME).append("=").append(bInfo.getServer()).
                    append("\n");
                    sb.append(RADIUS_END);
                }
            }
          
            /*Then go through the current list, see if anything exist
             * in backup list, if not, it's a new server, need to add,
             * action is 0
             * if it exists, that means the order has been changed, or
             * the settings for that radius has been changed, so just
             * modify it , action is 1
             */
            
           
            for (int i = 0; i < serverList.size(); i++) {
                AAAServiceDoc.RadiusInfo sInfo = (AAAServiceDoc.RadiusInfo)serverList.get(i);
                // A server not found by key in the baseline is added with all its settings. One
                // found by key but not by indexOf has changed settings and is sent as a modify
                // block with all settings. The secret is Base64-encoded from String.getBytes(),
                // which uses the platform default charset.
                if (backupServerList.indexOfByKey(sInfo) == -1) {          	
                    isOrderChange = true;
                    sb.append(RADIUS_BEGIN);
                    sb.append(AAATYPE).append("\n");
                    sb.append(ACTION + ACTION_OPTION[0]).append("\n");
                    sb.append(RADIUS_NAME).append("=").append(sInfo.getServer()).append("\n");
                    sb.append(RADIUS_PORT).append("=").append(String.valueOf(sInfo.getPort())).
                    append("\n");
                    sb.append(RADIUS_SECRET).append("=").append(Base64.encode(sInfo.getSecret().
                        getBytes())).append("\n");
                    sb.append(RADIUS_TIMEOUT).append("=").append(String.valueOf(
                        sInfo.getTimeout())).append("\n");
                    sb.append(RADIUS_AUTH).append("=").append(sInfo.getAuth()).append("\n");
                    sb.append(RADIUS_END);
                } else if (backupServerList.indexOf(sInfo) == -1) {
                        if (i < backupServerList.size()) {  
                            AAAServiceDoc.RadiusInfo info = (AAAServiceDoc.RadiusInfo)backupServerList.get(i);      		
                        } 
                        sb.append(RADIUS_BEGIN);
                        sb.append(AAATYPE).append("\n");
                        sb.append(ACTION + ACTION_OPTION[1]).append("\n");
                        sb.append(RADIUS_NAME).append("=").append(sInfo.getServer()).append("\n");
                        sb.append(RADIUS_PORT).append("=").append(String.valueOf(sInfo.getPort())).
                        append("\n");
                        sb.append(RADIUS_SECRET).append("=").append(Base64.encode(sInfo.getSecret().
                            getBytes())).append("\n");
                        sb.append(RADIUS_TIMEOUT).append("=").append(String.valueOf(
                            sInfo.getTimeout())).append("\n");
                        sb.append(RADIUS_AUTH).append("=").append(sInfo.getAuth()).append("\n");
                        sb.append(RADIUS_END);              
                    }               
              }

           
            /*If the size is the same, there's a possibility that order 
             * has been changed, so compare name one by one from top
             * to bottom, and if there's a different, set isOrderChange to true */
           	
            if (!isOrderChange) {
            	// Runs only if nothing was added or removed. It compares names by position. For
            	// example, baseline [a,b] and edited [b,a] differ at position 0, so an order block
            	// follows.
            	for (int i=0; i < serverList.size(); i++) {
            		AAAServiceDoc.RadiusInfo sInfo1 = (AAAServiceDoc.RadiusInfo)serverList.get(i);
            		AAAServiceDoc.RadiusInfo bInfo1 = (AAAServiceDoc.RadiusInfo)backupServerList.get(i);
                   if (!sInfo1.getServer().equals(bInfo1.getServer())) {
            			isOrderChange=true;
            			break;
            		}
            	}    
            }
            /*If isOrderChange is true, we need to add the order info here */
            if (isOrderChange) {
                // The changeOrder block lists every current server, joined by ";", for example
                // serverOrder=b;a. It is appended after the add, remove and modify blocks.
                sb.append(RADIUS_BEGIN);
                sb.append(AAATYPE).append("\n");
                sb.append(ACTION + ACTION_OPTION[3]).append("\n");
                sb.append(RADIUS_ORDER).append("=");			
                for (int i = 0; i < serverList.size(); i++) {
                    AAAServiceDoc.RadiusInfo sInfo2 = (AAAServiceDoc.RadiusInfo)serverList.get(i);
                    if (i > 0)
                        sb.append(";");
                    sb.append(sInfo2.getServer());
                }          
                sb.append("\n").append(RADIUS_END);
            }           
        }
       
        //ldap list        
        if (!adServerList.equals(backupAdServerList)) {   	
            // Same diff for the Active Directory/LDAP list, with its own markers and capitalized
            // keys. Add and modify blocks carry port, timeout and Domain; no secret or auth is
            // sent.
            for (int i = 0; i < backupAdServerList.size(); i++) {
                AAAServiceDoc.RadiusInfo bInfo = (AAAServiceDoc.RadiusInfo)backupAdServerList.get(i);
                if (adServerList.indexOfByKey(bInfo) == -1) {
                    // A removal here also flushes the service block first, if a RADIUS removal has
                    // not already done so.
                    isOrderChange = true;                    
                    if (primaryBlock.length() > 0) {
                        sb.append(primaryBlock);
                        primaryBlock.delete(0, primaryBlock.length());
                    }          		
                    sb.append(AD_BEGIN);
                    sb.append(AAAADTYPE).append("\n");
                    sb.append(ACTION + ACTION_OPTION[2]).append("\n");
                    sb.append(ADLDAP_NAME).append("=").append(bInfo.getServer()).
                    append("\n");
                    sb.append(AD_END);
                }
            }
          
            /*Then go through the current list, see if anything exist
             * in backup list, if not, it's a new server, need to add,
             * action is 0
             * if it exists, that means the order has been changed, or
             * the settings for that server has been changed, so just
             * modify it , action is 1
             */
            
           
            for (int i = 0; i < adServerList.size(); i++) {
                AAAServiceDoc.RadiusInfo sInfo = (AAAServiceDoc.RadiusInfo)adServerList.get(i);
                // A server new by key is added; one that matches by key but not by indexOf is sent
                // as a modify block.
                if (backupAdServerList.indexOfByKey(sInfo) == -1) {               	
                    isOrderChange = true;                    
                    sb.append(AD_BEGIN);
                    sb.append(AAAADTYPE).append("\n");
                    sb.append(ACTION + ACTION_OPTION[0]).append("\n");
                    sb.append(ADLDAP_NAME).append("=").append(sInfo.getServer()).append("\n");
                    sb.append(ADLDAP_PORT).append("=").append(String.valueOf(sInfo.getPort()))
                    .append("\n");
                    sb.append(ADLDAP_TIMEOUT).append("=").append(String.valueOf(sInfo.getTimeout()))
                    .append("\n");
                    sb.append(DOMAIN).append("=").append(sInfo.getDomain())
                    .append("\n");
                    sb.append(AD_END);                   
                } else if (backupAdServerList.indexOf(sInfo) == -1) {
                        if (i < backupAdServerList.size()) {  
                            AAAServiceDoc.RadiusInfo info = (AAAServiceDoc.RadiusInfo)backupAdServerList.get(i);               		
                        } 
                        sb.append(AD_BEGIN);
                        sb.append(AAAADTYPE).append("\n");
                        sb.append(ACTION + ACTION_OPTION[1]).append("\n");
                        sb.append(ADLDAP_NAME).append("=").append(sInfo.getServer()).append("\n");
                        sb.append(ADLDAP_PORT).append("=").append(String.valueOf(sInfo.getPort())).
                        append("\n");
                        sb.append(ADLDAP_TIMEOUT).append("=").append(String.valueOf(sInfo.getTimeout())).
                        append("\n");
                        sb.append(DOMAIN).append("=").append(sInfo.getDomain()).
                        append("\n");
                        sb.append(AD_END);                    
                    }               
              }

           
            /*If the size is the same, there's a possibility that order 
             * has been changed, so compare name one by one from top
             * to bottom, and if there's a different, set isOrderChange to true */
           	
            if (!isOrderChange) {
            	// Positional name check, as for RADIUS. It only runs if isOrderChange is still
            	// false after both sections.
            	for (int i=0; i < adServerList.size(); i++) {
            		AAAServiceDoc.RadiusInfo sInfo1 = (AAAServiceDoc.RadiusInfo)adServerList.get(i);
            		AAAServiceDoc.RadiusInfo bInfo1 = (AAAServiceDoc.RadiusInfo)backupAdServerList.get(i);
                    if (!sInfo1.getServer().equals(bInfo1.getServer())) {
            			isOrderChange=true;
            			break;
            		}
            	}    
            }
            /*If isOrderChange is true, we need to add the order info here */
            if (isOrderChange) {            
                // Sends the full current order, for example serverOrder=x;y, inside Active
                // Directory markers.
                sb.append(AD_BEGIN);
                sb.append(AAAADTYPE).append("\n");
                sb.append(ACTION + ACTION_OPTION[3]).append("\n");
                sb.append(AD_ORDER).append("=");			
                for (int i = 0; i < adServerList.size(); i++) {
                    AAAServiceDoc.RadiusInfo sInfo2 = (AAAServiceDoc.RadiusInfo)adServerList.get(i);
                    if (i > 0)
                        sb.append(";");
                    sb.append(sInfo2.getServer());
                }          
                sb.append("\n").append(AD_END);
            }           
        }        
        
            // If no removal flushed the service block earlier, it goes last, after all server
            // blocks.
            if (primaryBlock.length() > 0) {
                sb.append(primaryBlock);
                primaryBlock.delete(0, primaryBlock.length());
            }
            Debug.print("In client sb.toString():" + sb.toString());
            // The whole change text goes out in one doSet call. The call is made even when sb is
            // empty because nothing differed.
            it = doSet(setKey,sb.toString(),swHtml);
            while (it != null && it.hasNext()) {
                response = (HashMap) it.next();
                Debug.print("response:" + response);
            }          

        }
        catch (Exception e) {
            // Unlike getDoc, this also prints the stack trace before rethrowing with the message
            // only.
            Debug.print("AAAServiceClient putDoc failed:" + e.getMessage());
            Debug.printTrace(e);
            throw new SwitchException(e.getMessage());
        }
        // The caller receives only the last response map, or null.
        return response;
    }
   
}
