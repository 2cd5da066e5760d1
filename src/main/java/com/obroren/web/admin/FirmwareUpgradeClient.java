/*
 * Drives firmware download from the admin UI: getDoc gathers the switch state used to fill a
 * FirmwareUpgradeDoc, and putDoc sends the user's request back. getDoc makes three reads in order:
 * the FileXfer status query for the dual-CP, HA and secure-config flags, the version query for
 * partition versions, and a raw read of the certificate page for the firmware key block. The
 * dual-CP flag set by the first read decides how the second reply is read and whether
 * buildPostString later adds softupgrade. putDoc posts a FILE_XFER key/value block for actions 1
 * and 3 and sends a reboot keyword to the reboot page otherwise.
 */
package com.obroren.web.admin;

import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.web.common.Debug;
import com.obroren.web.common.Doc;
import com.obroren.web.common.DocClient;
import com.obroren.web.common.SwitchException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class FirmwareUpgradeClient extends DocClient implements SwitchAdminConstantsIf, FWDLConstants {
    /**
     * Cached between calls; getDoc fills it, and putDoc replaces it with the caller's doc, which
     * buildPostString then reads.
     */
    private FirmwareUpgradeDoc fud = null; // local copy

    // for FILE_XFER info
    private static final String SWHTML = "FileXfer.html";
    private static final String SETKEY = "FileXfer";

    private static final String swHtml_SWSetting = "rebootAdmin.html";
    private static final String REBOOTSWITCH = "RebootSwitch";
    private static final String FASTBOOTSWITCH = "FastbootSwitch";

    private static final String HOST = "host";
    private static final String USER = "user";
    private static final String PASS = "passwd";
    private static final String TYPE = "type";
    private static final String FILE = "filename";
    private static final String PROTOCOL = "protocol";
    private static final String FMTYPE = "firmwareType";
    private static final String FILESOURCE = "fileSource";

    private static final String ISAPBLADE = "isAPBlade";
    private static final String APBLADELIST = "apBladeList";

    private static final String ACTION = "action";
    private static final String FORCEINSTALL = "forceinstall";
    private static final String REBOOT = "reboot";
    private static final String STATUS = "status";

    private static final String AUTOCOMMIT = "autoCommit";
    private static final String SOFTUPGRADE = "softupgrade";

    private static final String PRIMARY0 = "activeCPPrimaryFWVersion";
    private static final String SECONDARY0 = "activeCPSecondaryFWVersion";
    private static final String PRIMARY1 = "standbyCPPrimaryFWVersion";
    private static final String SECONDARY1 = "standbyCPSecondaryFWVersion";

    private final String PRIMARY = " Primary Partition";
    private final String SECONDARY = " Secondary Partition";

    private final String ISHAPOSSIBLE = "isHADownloadPossible";
    private final String ISCFGSECURE = "isCfgSecure";

    /**
     * Written as the type field: FMKEYTYPE goes with action 1 and FMFILE with every other action.
     */
    private final static int FMFILE = 1;
    private final static int FMKEYTYPE = 5;

    private static final String SWCERTHTML = "SwitchCert.html";
    private static final String BEGIN_FIRMWARE_KEY_BLOCK_TEXT = "--BEGIN FIRMWARE KEY";
    private static final String END_FIRMWARE_KEY_BLOCK_TEXT = "--END FIRMWARE KEY";

    public Doc getDoc() throws SwitchException {
        HashMap response = null;
        HashMap response1 = null;
        String url = "";
        if (fud == null) {
            fud = (FirmwareUpgradeDoc) getDocInstance();
        }

        // Credentials, file name and action are cleared on every read, so a previous request's
        // entries, including the password, are not shown again.
        fud.setUserName("");
        fud.setHostIP("");
        fud.setPassword("");
        fud.setFileName("");
        fud.setActionType(0);

        try {
            url = SWHTML+"?type="+3;
            Iterator it = doGet(url);
            // Only the last map of the reply is kept; if none arrives, the flags below keep their
            // earlier values.
            while (it != null && it.hasNext())
                response = (HashMap) it.next();

            if (response != null) {
                String status = (String) response.get(STATUS);

                // A status of "dual" (ignoring case and surrounding spaces) marks a dual-CP switch
                // and turns soft upgrade on; any other value, including a missing one, turns both
                // off.
                if (status != null && status.trim().equalsIgnoreCase("dual")) {
                    fud.setIsDualCP(true);
                    fud.setSoftUpgrade(true);
                } else {
                    fud.setSoftUpgrade(false);
                    fud.setIsDualCP(false);
                }

                fud.setHADownload(SwitchAdminUtil.getSafeBooleanValue(response, ISHAPOSSIBLE));
                fud.setCFGSecured(SwitchAdminUtil.getSafeBooleanValue(response, ISCFGSECURE));
            }

            url = SWHTML+"?fosversion=1";
            it = doGet(url);
            while (it != null && it.hasNext()) {
                response1 = (HashMap) it.next();
            }

            if (response1 != null) {
                // Slots 0 and 1 take the active CP's primary and secondary versions, and slots 2
                // and 3 the standby CP's.
                if (fud.isDualCP()) {
                    fud.setFOSVersion(0, (String) response1.get(PRIMARY0));
                    fud.setFOSVersion(1, (String) response1.get(SECONDARY0));
                    fud.setFOSVersion(2, (String) response1.get(PRIMARY1));
                    fud.setFOSVersion(3, (String) response1.get(SECONDARY1));
                } else {
                    fud.setFOSVersion(0, (String) response1.get(PRIMARY0));
                    fud.setFOSVersion(1, (String) response1.get(SECONDARY0));
                    //For Blade. load app fw mapper
                    String applNames = (String) response1.get("ApplNames");
                    String applName[] = null;

                    // ApplNames is a comma-separated list. For each non-blank name X, the keys
                    // XPrimaryApplVersion and XSecondaryApplVersion are read and stored as "X
                    // Primary Partition" and "X Secondary Partition". Names are used untrimmed, so
                    // "A, B" produces keys that begin with " B".
                    if (applNames != null && !applNames.trim().equalsIgnoreCase("")) {
                        applName = applNames.split(",");
                        // The map is cleared only when a new list arrives, so a reply without
                        // ApplNames keeps the earlier entries.
                        fud.getApplFWMap().clear();

                        for (int i = 0; i < applName.length; i++) {
                            if ((applName[i] != null) && !(applName[i].trim().equalsIgnoreCase(""))) {
                                String fwKey = applName[i]+"PrimaryApplVersion";
                                String fwValue = (String)response1.get(fwKey);

                                fud.getApplFWMap().put(applName[i]+PRIMARY, fwValue);
                                fwKey = applName[i]+"SecondaryApplVersion";
                                fwValue = (String)response1.get(fwKey);

                                fud.getApplFWMap().put(applName[i]+SECONDARY, fwValue);
                            }
                        }
                    }

                    // no standby CP versions
                    fud.setFOSVersion(2, "None");
                    fud.setFOSVersion(3, "None");
                }
            }

            // reading switch certificate file
            url = SWCERTHTML;
            String rawResponse = doRawGet(url);
            // Stores the text between the FIRMWARE KEY markers, or null when a marker is missing
            // or the markers are out of order.
            fud.setFirmwarekeyContent(getTextBetween(rawResponse, BEGIN_FIRMWARE_KEY_BLOCK_TEXT, END_FIRMWARE_KEY_BLOCK_TEXT));
        } catch (Exception e) {
            Debug.print("Failed to determine download type: "+e.getMessage());
            throw new SwitchException(e.getMessage());
        }
        return fud;
    }

    public Object putDoc(Doc d) throws SwitchException {
        HashMap response = null;
        Iterator it = null;

        fud = (FirmwareUpgradeDoc) d;

        if (fud == null) {
            throw new SwitchException("FirmwareUpgradeClient: Doc objects are null");
        }

        try {
            StringBuffer sb = new StringBuffer();
            int actionType = fud.getActionType();
            // The post string is built twice: once with the password masked for the debug log and
            // once unmasked for sending. The mask works only if the text matches passwd=<password>
            // exactly.
            if( actionType==1 || actionType==3 ) {
                // keep the password out of the debug log
                Debug.print("Sending data: \n"+buildPostString(actionType).replace(PASS+"="+fud.getPassword(), PASS+"=xxxxxxxx"));
                it = doSet(SETKEY, buildPostString(actionType), SWHTML);
                // Returns the last map of the reply, or null if the reply was empty.
                while (it != null && it.hasNext())
                    response = (HashMap) it.next();
            } else {

                // all other commands are quite simple
                if (fud.getActionType() == 1) {
                    sb.append(REBOOTSWITCH);
                } else if (fud.getActionType()== 2) {
                    sb.append(FASTBOOTSWITCH);
                }

                Debug.print("Sending data: \n"+sb.toString());
                // The keyword is passed as both the key and the data, and no reply is read, so
                // this path returns null; an action other than 1, 2 or 3 sends an empty string.
                doIgnoreResponseSet(sb.toString(), sb.toString(), swHtml_SWSetting);
            }
        } catch (Exception e) {
            Debug.print("FirmwareUpgradeClient: doPut failed:"+e.getMessage());
            throw new SwitchException(e.getMessage());
        }
        return response;
    }


    /**
     * Builds the FILE_XFER request as one key=value per line between BEGIN and END markers,
     * reading every field from fud. A null field is written as the text "null" by string
     * concatenation.
     */
    private String buildPostString(int actionType) {
        StringBuffer sb = new StringBuffer();

        sb.append("--BEGIN FILE_XFER\n");
        sb.append(HOST+"="+fud.getHostIP()+"\n");
        sb.append(USER+"="+fud.getUserName()+"\n");
        sb.append(FILE+"="+fud.getFileName()+"\n");
        sb.append(PROTOCOL+"="+fud.getProtocol()+"\n");
        sb.append(PASS+"="+fud.getPassword()+"\n");

        // isAPBlade is 0 when no AP blade is selected on a non-Sabre switch. Otherwise it is 0
        // only for firmware type FOS (any case) and 1 for any other type, including null.
        if(!fud.isAPBladeSelected() && !AdvSwitchFactory.getInstance().getSwitch(false).isSabre()) {
            sb.append(ISAPBLADE+"="+0+"\n");
        } else {
            if("FOS".equalsIgnoreCase(fud.getFirmwareType())) {
                sb.append(ISAPBLADE+"="+0+"\n");
            } else {
                sb.append(ISAPBLADE+"="+1+"\n");
            }
        }

        sb.append(FMTYPE+"="+fud.getFirmwareType()+"\n");

        // Sent as 1 or 0 after the file source and blade list.
        String skipVersionCheck = "0";

        if(fud.isSkipVersionCheck())
        {
            skipVersionCheck = "1";
        }

        sb.append(FILESOURCE+"="+fud.getFileSource()+"\n");

        ArrayList bladeList = fud.getApBladeList() ;
        // Blades are joined with commas and no trailing separator; for example, a list of "1" and
        // "3" gives apBladeList=1,3. With no blades, a Sabre switch still sends apBladeList=0,
        // while other switches omit the line.
        if(bladeList!=null && bladeList.size()> 0)
        {
            int i = 0;
            sb.append(APBLADELIST);
            sb.append("=");
            while(i<bladeList.size())
            {
                sb.append(bladeList.get(i));

                i++;

                if(bladeList.size()!= i)
                {
                    sb.append(",");
                }
            }
            sb.append("\n");
        }
        else if(AdvSwitchFactory.getInstance().getSwitch(false).isSabre()) {
            sb.append(APBLADELIST+"="+0+"\n");
        }

        sb.append("skipversioncheck="+skipVersionCheck);
        sb.append("\n");

        if(fud.isSkipHADownloadCheck()) {
            sb.append("skipHADownloadCheck=1\n");
        }

        if(fud.isEraseSA()) {
            sb.append("erasesa=1\n");
        }

        // Action 1 sends type 5 with action 1; any other action, which in practice is 3, sends
        // type 1 with action 3.
        if (actionType == 1) {
            sb.append(TYPE+"="+FMKEYTYPE+"\n");
            sb.append(ACTION+"="+1+"\n");
        } else {
            sb.append(TYPE+"="+FMFILE+"\n");
            sb.append(ACTION+"="+3+"\n");
        }
        // Force install, reboot and auto-commit are requested on every transfer.
        sb.append(FORCEINSTALL);
        sb.append("=") ;
        sb.append("1") ;
        sb.append("\n") ;

        sb.append(REBOOT) ;
        sb.append("=") ;
        sb.append("1") ;
        sb.append("\n") ;

        sb.append(AUTOCOMMIT) ;
        sb.append("=");
        sb.append("1");
        sb.append("\n");

        // getDoc turns this on only for dual-CP switches.
        if (fud.isSoftUpgrade()) {
            sb.append(SOFTUPGRADE);
            sb.append("=");
            sb.append("1");
            sb.append("\n");
        }

        sb.append("--END FILE_XFER\n");
        return sb.toString();
    }

    /**
     * Get text from within the specified datablock
     *
     * @param data Data to extract text from
     * @param delim1 block delimeter 1
     * @param delim2 block delimeter 2
     * @return data thats between delim1 and delim2
     */
    private static String getTextBetween(String data, String delim1, String delim2) {
        String textBetween = null;
        try {
            // indexOf finds the first occurrence of each marker on its own. If the end marker is
            // absent or starts before the start marker ends, substring throws and null is
            // returned; a null data string also yields null through the catch.
            int start = data.indexOf(delim1);
            int end = data.indexOf(delim2);
            if (start >= 0) {
                textBetween = data.substring(start+delim1.length(),end);
            }
        } catch (IllegalArgumentException ia) {
        } catch (Exception e)
        {
        }
        
        return textBetween;
    }
}
