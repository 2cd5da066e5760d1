/*
 * Reads the email alert settings of one class from the switch page and posts edits back as a
 * class-delimited block. getDoc fills the working document from the first result map. putDoc sends
 * either a test mail request alone, or the recipient and enabled flag wherever they differ from
 * the backup document. Non-SwitchException failures in either direction are traced and rethrown as
 * SwitchException.
 */
package com.obroren.web.newfw;

import java.util.HashMap;
import java.util.Iterator;

public class EmailConfigClient extends DocClient implements FabricWatchConstants {

    private static final String swHtml = "FWEmailCfg.html";
    private static final String setKey = "FWEmailCfg";
    // set doc tags
    private static final String MAIL_RECIPIENT = "mailTo";
    private static final String IS_MAIL_ENABLED = "isMailEnabled";
    private static final String SEND_TEST_MAIL = "sendTestMail";

    /**
     * Retrieves the document.
     *
     */
    public Doc getDoc() throws SwitchException {
        EmailConfigDoc ecd = (EmailConfigDoc) getDocInstance();
        if(ecd == null)
            throw new SwitchException("Invalid operation: object is not initialized");

        // Check if class id is valid
        int classId = ecd.getClassId();

        // A class id of -1 skips the request and returns the document as it stands.
        if(classId == -1) { // invalid class or area
            Debug.print("Invalid class/area, return with no change");

            return ecd;
        }
        try {
            // For class 3 the request is FWEmailCfg.html?class=3.
            String html = swHtml + "?class=" + classId;

            Iterator it = doGet(html);

            if (it != null && it.hasNext()) {
                // Parse return data
                HashMap result = (HashMap) it.next();

                // Retrieve email list
                ecd.setRecipient((String)result.get(MAIL_RECIPIENT));

                String te = (String)result.get(IS_MAIL_ENABLED);

                // Only the exact string "yes" enables alerts; null or any other value gives false.
                ecd.setEmailEnabled(te != null && te.equals("yes"));
                
                return ecd;
            }
            else {
                // No data is returned
                throw new SwitchException("No email configuration from switch\n");
            }

        }
        catch (SwitchException e) {
            Debug.printTrace(e);
            throw e;
        }
        catch (Exception e) {
            Debug.printTrace(e);
            throw new SwitchException(e.getMessage());
        }
    }

    /**
     * Put document to the switch. A test email request is posted on its own;
     * otherwise a changed recipient and email alert status are posted.
     *
     * @param d
     *          email configuration document.
     */
    public Object putDoc(Doc d) throws SwitchException {
        Iterator it = null;
        HashMap respMap = null;
        EmailConfigDoc ecd = (EmailConfigDoc) d;
        EmailConfigDoc becd = (EmailConfigDoc)getBackupDoc();

        if (ecd == null || becd == null) {
            throw new SwitchException("Invalid operation: object is not initialized");
        }
        try {
            int classId = ecd.getClassId();
            
            StringBuffer sb = new StringBuffer();
            
            // For class 3 with only the flag turned on, the posted block has three lines: "--BEGIN
            // CLASS 3", "isMailEnabled=yes" and "--END CLASS 3".
            sb.append("--BEGIN CLASS ").append(classId).append("\n");
            
            int option = ecd.getTestEmail();

            // A send-only request posts just the test mail line and ignores any other edits.
            if (option == EmailConfigDoc.ONLYSEND_OPTION) {
                sb.append(SEND_TEST_MAIL+"=yes\n");
            } else {
                if(!ecd.getRecipient().equals(becd.getRecipient())){
                	sb.append(MAIL_RECIPIENT + "=" + ecd.getRecipient()+"\n");
                	/*
                	 *  in case recipient address is modified then need to turn on the isMailEnabled flag.
                	 */
                	ecd.setEmailEnabled(true);
                	
                }

                // Compared after the recipient step, so a new recipient against a disabled backup
                // always adds isMailEnabled=yes.
                if (ecd.isEmailEnabled() != becd.isEmailEnabled()) {
                    sb.append(IS_MAIL_ENABLED + "=" + (ecd.isEmailEnabled() ? "yes" :"no")+"\n");
                }

            }
            sb.append("--END CLASS ").append(classId).append("\n");
            Debug.print("post string==>\n"+sb);

            it = doSet(setKey, sb.toString(), swHtml);

            // Only the last response map is kept and returned; the result is null if no map came
            // back.
            while (it != null && it.hasNext()) {
                respMap = (HashMap)it.next();
            }
            
        }
        catch (SwitchException e) {
            Debug.printTrace(e);
            throw e;
        }
        catch (Exception e) {
            Debug.printTrace(e);
            throw new SwitchException(e.getMessage());
        }
        finally {
            // The test option is cleared whether the post succeeds or fails, so it does not carry
            // into the next putDoc.
            ecd.clearTestEmail();
        }

        return respMap;
    }
   
}
