/*
 * Reads license data for the license administration page into a shared LicenseAdministrationDoc
 * and sends one license key to add or remove. getDoc turns each map from doGet on the page into
 * sorted keys, three key-indexed maps and two fabric flags. putDoc builds a LICENSE_INFO text
 * block from the doc it is given and passes it to doSet. Both methods store their doc in the lad
 * field, so getDoc fills whichever doc putDoc last received.
 */
package com.obroren.web.admin;

import com.obroren.web.common.Debug;
import com.obroren.web.common.Doc;
import com.obroren.web.common.DocClient;
import com.obroren.web.common.SwitchException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

/**
 * The Docclient object for the license administration page to
 * obtain and set license information.
 */
public class LicenseAdministrationClient extends DocClient  {

    /**
     * Created on the first getDoc call, replaced by each putDoc call, and then reused and
     * overwritten by later getDoc calls.
     */
    private LicenseAdministrationDoc lad;
    private LicenseAdministrationDoc blad;
    /**
     * The page name passed to both doGet and doSet.
     */
    private final String swHtml = "LicenseAdmin.html";
    private final String KEY = "key";
    private final String FEATURE = "feature";
    private final String DISPLAYNAMES = "displayNames";
    private final String EXPIRYDATE = "expiryDate";
    private final String SECURED = "isFabricSecured";
    private final String PRIMARY = "isFcsPrimary";

    private final String setKey = "LicenseAdmin";
    private final String ACTION = "action";
    private final String ADD = "add";
    private final String REMOVE = "remove";

    /**
     * The custom implementation of the getDoc method.
     *
     * @return the LicenseAdministrationDoc that contains all of the current license data
     * @throws SwitchException if an exception occurs while obtaining the information
     */
    public final Doc getDoc() throws SwitchException {
        if (lad == null) {
            lad = (LicenseAdministrationDoc)getDocInstance();
        }

        try {

            // Each element is read as a HashMap from attribute name to String value, one entry per
            // license row.
            Iterator laInfo = doGet(swHtml);

            HashMap featureList=new HashMap();
            HashMap displayList=new HashMap();
            HashMap expiryDateList=new HashMap();
            ArrayList licenseKeys=new ArrayList();
            String tmp="";
            String key="";
            String feature="";
            String displayNames="";
            String fs="";
            String fp="";
            String expiryDate ="";

            // An empty result is an error, not an empty license list.
            if (!laInfo.hasNext()) {
                throw new SwitchException(
                    "LicenseAdmin: doGet returns empty.");
            } else {
                while (laInfo.hasNext()) {
                    HashMap m = (HashMap)laInfo.next();
                    fs=(String)m.get(SECURED);
                    if (fs!=null) {
                        // Only the exact string "1" counts as true; when several rows carry the
                        // flag, the last row wins.
                        lad.setfabricSecured(fs.equals("1"));
                    }
                    fp=(String)m.get(PRIMARY);
                    if (fp!=null) {
                        lad.setFcsPrimary(fp.equals("1"));
                    }
                    key=(String)m.get(KEY);
                    if (key!=null) {
                        // Semicolons become spaces and the ends are trimmed, so " ABC;" is stored
                        // as "ABC". The cleaned key is also the map key for the fields below.
                        tmp=key.replace(';',' ').trim();
                        licenseKeys.add(tmp);
                        key=tmp;
                    }
                    feature=(String)m.get(FEATURE);
                    // A row with no key adds nothing to the maps, because key was just reset to
                    // null from that row.
                    if ((feature!=null) && (key!=null)) {
                        tmp=feature.replace(';',' ').trim();
                        featureList.put(key,tmp);
                    }
                    displayNames=(String)m.get(DISPLAYNAMES);
                    if ((displayNames!=null) && (key!=null)) {
                        tmp=displayNames.replace(';',' ').trim();
                        displayList.put(key,tmp);
                    }
                    expiryDate = (String)m.get(EXPIRYDATE);
                    if ((expiryDate!=null) && (key!=null)) {
                        tmp=expiryDate.replace(';',' ').trim();
                        expiryDateList.put(key,tmp);
                    }
                }
                // Sorts the keys in natural String order; the maps stay unordered.
                Collections.sort(licenseKeys);
                lad.setKeys(licenseKeys);
                lad.setFeatureList(featureList);
                lad.setDisplayList(displayList);
                lad.setExpiryDateList(expiryDateList);
                Debug.print("Keys: " + licenseKeys +"\n");
                Debug.print("Feature List: " + featureList +"\n");
                Debug.print("Display List: " + displayList +"\n");
            }
        } catch (Exception e) {
            Debug.print("LicenseAdminClient getDoc Failed: " + e.getMessage());
            Debug.printTrace(e);
            // Every failure, including the empty-result case above, is rethrown as a new
            // SwitchException with only the message.
            throw new SwitchException(e.getMessage());
        }

        return lad;
    }

    public Object putDoc(Doc doc) throws SwitchException {
        HashMap response=null;
        Iterator it = null;
        lad=(LicenseAdministrationDoc)doc;
        blad=(LicenseAdministrationDoc)getBackupDoc();

        // The backup doc must exist as well, even though only lad supplies the request.
        if (lad== null || blad==null) {
            throw new SwitchException("LicenseAdministrationClient: Doc objects are null");
        }

        try {

            StringBuffer sb=new StringBuffer();
            sb.append("--BEGIN LICENSE_INFO\n");

            // With no license key, the block sent is just the BEGIN and END lines.
            if (lad.getLicenseKey() != null) {
                // isRemoval is false when the removal flag was never set, so the default action is
                // add.
                if (lad.isRemoval()) {
                    sb.append(ACTION + "=" + REMOVE + "\n");
                } else {
                    sb.append(ACTION + "=" + ADD + "\n");
                }
                sb.append(KEY + "=" + lad.getLicenseKey() + "\n");
            }
            sb.append("--END LICENSE_INFO\n");

            it=doSet(setKey, sb.toString(), swHtml);

            // Keeps only the last map; the method returns null when doSet gives null or an empty
            // iterator.
            while (it != null && it.hasNext())
                response=(HashMap) it.next();
            return response;

        } catch (Exception e) {
            Debug.print("LicenseAdminClient putDoc Failed: "+e.getMessage());
            throw new SwitchException(e.getMessage());
        }

    }
    
}
