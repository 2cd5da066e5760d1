/*
 * Reads and writes a switch's FICON mode through the page-based request methods inherited from
 * DocClient. getDoc fetches the status page and copies the "ficonStatus" value onto a cached
 * FiconSettingsDoc, which it returns. putDoc compares the edited document with the backup copy and
 * posts a FICON_SETTING block that carries the status only when the two differ. Both methods log
 * any failure and rethrow it as a SwitchException.
 */
package com.obroren.web.admin;

import com.obroren.web.common.Debug;
import com.obroren.web.common.Doc;
import com.obroren.web.common.DocClient;
import com.obroren.web.common.SwitchException;

import java.util.HashMap;
import java.util.Iterator;

public class FiconSettingsClient extends DocClient {
    /**
     * Reused across getDoc calls, so repeated reads update one instance; putDoc replaces it with
     * the caller's document.
     */
    private FiconSettingsDoc fsd = null; // local copy
    private FiconSettingsDoc bfsd = null; // backup local copy

    private final String swHtml = "FiconStatus.html";
    private final String setKey = "FiconStatus";
    private final String FICONSTATUS = "ficonStatus";

    private HashMap result;

    public Doc getDoc() throws SwitchException {
        Iterator fsInfo = null;
        String status = "";
        if (fsd == null) {
            fsd = (FiconSettingsDoc) getDocInstance();
        }

        try {
            fsInfo = doGet(swHtml);
            result = null;
            // Only the first map of the reply is read; an empty reply leaves result null, which is
            // reported as a failure below.
            if (fsInfo.hasNext())
                result = (HashMap) fsInfo.next();

            if (result == null)
                throw new SwitchException("FiconSettingClient: doGet Failed.");

            status = SwitchAdminUtil.ifNull(result.get(FICONSTATUS));

            // Any value other than "0" or "1", including whatever ifNull returns for a missing
            // key, leaves the previously held status unchanged.
            if (status.equals("0"))
                fsd.setFiconStatus(FiconSettingsDoc.DISABLE);
            else if (status.equals("1"))
                fsd.setFiconStatus(FiconSettingsDoc.ENABLE);

        } catch (Exception e) {
            Debug.print("FiconSettingClient doGet failed:" + e.getMessage());
            throw new SwitchException(e.getMessage());
        }

        return fsd;
    }

    public Object putDoc(Doc d) throws SwitchException {
        HashMap response = null;
        Iterator it = null;

        fsd = (FiconSettingsDoc) d;
        bfsd = (FiconSettingsDoc) getBackupDoc();

        if ((fsd == null) || (bfsd == null))
            throw new SwitchException("FiconSettingClient: Doc objects are null");

        try {
            int statusValue = 0;

            StringBuffer sb = new StringBuffer();
            boolean isStatusChange = false;
            String statusChange = "";

            sb.append("--BEGIN FICON_SETTING\n");

            // An unchanged status still sends the BEGIN/END pair with no field between them; a
            // null status on either doc throws here and surfaces as a SwitchException.
            if (!fsd.getFiconStatus().equals(bfsd.getFiconStatus())) {
                statusValue = fsd.getFiconStatus().booleanValue()?1:0;
                sb.append(FICONSTATUS + "=" + statusValue + "\n");
            }

            sb.append("--END FICON_SETTING\n");

            it = doSet(setKey, sb.toString(), swHtml);

            // Keeps only the last map of the reply, or null if the reply was empty.
            while (it != null && it.hasNext())
                response = (HashMap) it.next();
        } catch (Exception e) {
            Debug.print("FiconSettingClient doPut failed:" + e.getMessage());
            throw new SwitchException(e.getMessage());
        }

        return response;
    }
}
