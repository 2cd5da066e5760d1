/*
 * Loads and saves the trace-dump FTP settings of a switch through the DocClient get/set calls,
 * with TraceDoc as the holder. getDoc reads Trace.html, takes the first map in the response and
 * copies its keys into the cached TraceDoc. Values suffixed _cp0 and _cp1 go to index 0 and 1 of
 * the per-CP arrays in TraceDoc. putDoc compares the given doc with the backup doc and sends only
 * the changed settings as key=value lines under the key "Trace". The doc passed to putDoc replaces
 * the cached one, so the next getDoc refills that same object.
 */
package com.obroren.web.admin;

import com.obroren.util.Base64;
import com.obroren.web.common.Debug;
import com.obroren.web.common.Doc;
import com.obroren.web.common.DocClient;
import com.obroren.web.common.SwitchException;

import java.util.HashMap;
import java.util.Iterator;

/** TraceClient.java.
 * 
 */
public class TraceClient 
        extends DocClient 
    implements SwitchAdminConstantsIf
{
    /**
     * Created once through getDocInstance and then refilled in place on every getDoc, so callers
     * share one instance.
     */
    private TraceDoc td;
    /**
     * Baseline from getBackupDoc; putDoc sends a setting only when td differs from it.
     */
    private TraceDoc btd;

    private final String swXML = "Trace.xml";
    private final String swHtml = "Trace.html";
    private final String setKey = "Trace";
    /**
     * These key names are used both to read the response map and to write the lines sent back.
     */
    private final String HOST = "host";
    private final String USER = "user";
    private final String PASS = "password";
    private final String DIR = "remoteDirectory";
    private final String FILE = "remoteFileName";
    private final String AUTOFTP = "autoFtpEnabled";
    private final String DUMPNOW = "ftpNow";
    private final String ACTIVECPINDEX = "activeCpIndex";

    /**
     * The _cp0/_cp1 suffix selects index 0 or 1 in the TraceDoc arrays.
     */
    private final String DUMP_FTP_STATUS_CP0 = "autoFtpDumpStatus_cp0";

    private final String DUMP_FTP_STATUS_CP1 = "autoFtpDumpStatus_cp1";

    private final String DUMP_ERROR_MSG_CP0 = "autoFtpErrorMessage_cp0";

    private final String DUMP_ERROR_MSG_CP1 = "autoFtpErrorMessage_cp1";

    private final String DUMP_TIME_CP0 = "dumpTimeFormatted_cp0";

    private final String DUMP_TIME_CP1 = "dumpTimeFormatted_cp1";

    private final String DUMP_FILENAME_CP0 = "dumpFileName_cp0";
    private final String DUMP_FILENAME_CP1 = "dumpFileName_cp1";

    private final String DUMPCPID = "dumpCpId";
    /**
     * Incoming flags are compared to ON without regard to case; any other value, such as "0" or
     * "true", counts as off.
     */
    private final String ON = "1";
    private final String OFF = "0";

    /**
     * Holds the first map of the last getDoc response; putDoc declares a local with the same name
     * that hides it.
     */
    private HashMap result;

    /** 
     * Get the document.
     *
     * @exception SwitchException if the client get failed.
     * @return A trace doc.
     * @see com.obroren.web.common.DocClient#getDoc()
     */
    public Doc getDoc() throws SwitchException {
        HashMap swInfo = null;
        HashMap swInfo1 = null;
        Iterator tInfo;
        // Only the first call creates the doc; later calls overwrite its fields.
        if (td == null)
              td = (TraceDoc)getDocInstance();

        try {
            tInfo = doGet(swHtml);
            Debug.print("tInfo="+ tInfo);
            // Only the first map from the response is used. If the iterator is empty, result is
            // cleared and the null check below reports the failure.
            result = tInfo.hasNext() ? (HashMap)tInfo.next() : null;

            Debug.print("result="+result);

            if (result == null)
                throw new SwitchException("TraceClient: doGet Failed.");

            Debug.print("host="+ result.get(HOST));
            Debug.print("user="+ result.get(USER));
            Debug.print("password=********");
            Debug.print("remoteDirectory="+ result.get(DIR));
            Debug.print("remoteFileName="+ result.get(FILE));
            Debug.print("autoFtpEnabled="+ result.get(AUTOFTP));
            Debug.print("activeCpIndex="+ result.get(ACTIVECPINDEX));
            Debug.print("autoFtpErrorMessage_cp0="+ result.get(DUMP_ERROR_MSG_CP0));
            Debug.print("autoFtpErrorMessage_cp1="+ result.get(DUMP_ERROR_MSG_CP1));
            Debug.print("dumpTimeFormatted_cp0"+ result.get(DUMP_TIME_CP0));
            
            td.setHostIP(SwitchAdminUtil.ifNull(result.get(HOST)));
            td.setUserName(SwitchAdminUtil.ifNull(result.get(USER)));
            new Base64();
            // The password is read without ifNull, so a missing key makes str null and toCharArray
            // throws NullPointerException, which the catch below rethrows as SwitchException.
            String str = (String)result.get(PASS);
            // the decoded value is discarded; the password is kept as received
            Base64.getString( Base64.decode(str.toCharArray(),0,str.length()) );
            td.setPassword(str);
            td.setRemoteDir(SwitchAdminUtil.ifNull(result.get(DIR)));
            td.setFileName(SwitchAdminUtil.ifNull(result.get(FILE)));
            td.setActiveCPIndex(SwitchAdminUtil.ifNull(result.get(ACTIVECPINDEX)));
                
            
            // The autoFtpEnabled and ftpNow keys must be present: a null value fails on
            // equalsIgnoreCase and ends the whole read. For example, "1" sets ENABLE and "0" sets
            // DISABLE.
            if(((String)result.get(AUTOFTP)).equalsIgnoreCase(ON)) {
              td.setAutoFTP(ENABLE);
              Debug.print("autoftp1 = " + result.get(AUTOFTP));
            }else {
               Debug.print("autoftp2 = " + result.get(AUTOFTP));
               td.setAutoFTP(DISABLE);
             }

            Debug.print("ftpNow="+ result.get(DUMPNOW));
            if(((String)result.get(DUMPNOW)).equalsIgnoreCase(ON)) {
               td.setDumpNow(ENABLE);
            }else {
                td.setDumpNow(DISABLE);
            }

            Debug.print("dumpTimeFormatted_cp0="+ result.get(DUMP_TIME_CP0));
            Debug.print("autoFtpErrorMessage_cp0="+ result.get(DUMP_ERROR_MSG_CP0));
            if (result == null)
                throw new SwitchException("TraceClient1 : doGet Failed.");

            // CP0 values are always written; each CP1 value below is written only when its key is
            // present, so a one-CP response leaves index 1 at its earlier value ("0" or "" from
            // TraceDoc's defaults).
            td.setDumpTime(0,
                  SwitchAdminUtil.ifNull(result.get(DUMP_TIME_CP0)));
            td.setDumpErrorMessage(0,
                  SwitchAdminUtil.ifNull(result.get(DUMP_ERROR_MSG_CP0)));
            td.setDumpFileName(0,
                  SwitchAdminUtil.ifNull(result.get(DUMP_FILENAME_CP0)));

            if(result.get(DUMP_TIME_CP1) != null){
              Debug.print("dumpTimeFormatted_cp1="+ result.get(DUMP_TIME_CP1));
              td.setDumpTime(1,
                      SwitchAdminUtil.ifNull(result.get(DUMP_TIME_CP1)));
            }

            Debug.print("autoFtpDumpStatus_cp0="+ (String)result.get(DUMP_FTP_STATUS_CP0));
            Debug.print("autoFtpDumpStatus_cp1="+ (String)result.get(DUMP_FTP_STATUS_CP1));

            Debug.print("dumpFileName_cp0="+ result.get(DUMP_FILENAME_CP0));
            Debug.print("dumpFileName_cp1="+ result.get(DUMP_FILENAME_CP1));

            // Status is stored as an int: 1 for "1", otherwise 0; without the key the earlier
            // status stays.
            if(result.get(DUMP_FTP_STATUS_CP0) != null){
               Debug.print("autoFtpDumpStatus_cp0="+ (String)result.get(DUMP_FTP_STATUS_CP0));
               if(((String)result.get(DUMP_FTP_STATUS_CP0)).equalsIgnoreCase(ON)) {
                 td.setFTPDumpStatus(0, 1);
               }else {
                 td.setFTPDumpStatus(0, 0);
               }
            }
            if(result.get(DUMP_FTP_STATUS_CP1) != null){
              if(((String)result.get(DUMP_FTP_STATUS_CP1)).equalsIgnoreCase(ON)) {
                td.setFTPDumpStatus(1, 1);
              }else {
                 td.setFTPDumpStatus(1, 0);
              }
            }
            if(result.get(DUMP_ERROR_MSG_CP1) != null){
              Debug.print("autoFtpErrorMessage_cp1="+ result.get(DUMP_ERROR_MSG_CP1));
              td.setDumpErrorMessage(1,
                  SwitchAdminUtil.ifNull(result.get(DUMP_ERROR_MSG_CP1)));
            }

            if(result.get(DUMP_FILENAME_CP1) != null){
              td.setDumpFileName(1,
                  SwitchAdminUtil.ifNull(result.get(DUMP_FILENAME_CP1)));
            
            }
      
            Debug.print("td="+ td);
        } catch(Exception e) {
            Debug.print("Retrieve Trace information: " + e.getMessage());
            // Every failure, including cast and null errors, reaches the caller as a
            // SwitchException carrying only the message.
            throw new SwitchException(e.getMessage());
        }
        return td;

    }    
    
    /** 
     * Set a trace Doc.
     * @exception SwitchException if set failed.
     * @return set results
     * @see com.obroren.web.common.DocClient#putDoc(com.obroren.web.common.Doc)
     */
    public Object putDoc(Doc d) throws SwitchException {

        HashMap result = null;
        Iterator it = null;
        new Base64();


        // The caller's doc becomes the cached one, so a later getDoc writes into it.
        td = (TraceDoc)d;
        btd = (TraceDoc)getBackupDoc();

        if (td == null)
           throw new SwitchException("TraceClient: Doc objects are null");
        try {
            StringBuffer sb = new StringBuffer();

            // With only auto FTP changed, for example, the body is "--BEGIN OBROREN_TRACE",
            // "autoFtpEnabled=1", "--END OBROREN_TRACE", one per line.
            sb.append("--BEGIN OBROREN_TRACE" + "\n");
            if (td.isAutoFTP() != btd.isAutoFTP()) {
               String s = td.isAutoFTP().booleanValue()? ON:OFF;
               sb.append(AUTOFTP + "=" + s + "\n");
            }

            // A change to dump-now also sends dumpCpId, taken from the selected CP index, so the
            // switch knows which CP to dump.
            if (td.isDumpNow() != btd.isDumpNow()) {
               String s = td.isDumpNow().booleanValue()? ON:OFF;
               sb.append(DUMPNOW + "=" + s + "\n");
               sb.append(DUMPCPID + "=" + td.getSelectedCPIndex() + "\n");
            }

            // All five connection fields are sent together when any one differs from the backup or
            // when dump-now is set. This way an upload request always carries the full set of FTP
            // details.
            if ((!td.getHostIP().equals(btd.getHostIP())) ||
                  (!td.getUserName().equals(btd.getUserName())) ||
                  (!td.getRemoteDir().equals(btd.getRemoteDir())) ||
                  ( !td.getPassword().equals(btd.getPassword())) ||
                  (!td.getFileName().equals(btd.getFileName())) ||
                   td.isDumpNow().booleanValue()){
                sb.append(HOST + "=" + td.getHostIP() + "\n");
                sb.append(USER + "=" + td.getUserName() + "\n");
                sb.append(DIR + "=" + td.getRemoteDir() + "\n");
                sb.append(PASS + "=" + td.getPassword() + "\n");
                sb.append(FILE + "=" + td.getFileName() + "\n");
            }
            sb.append("--END OBROREN_TRACE" + "\n");
            // The logged copy swaps the exact password line for a masked one; the string sent to
            // doSet is not changed.
            Debug.print("Sending data: \n" + sb.toString().replace(
                    PASS + "=" + td.getPassword() + "\n", PASS + "=********\n"));

            // doSet posts the body under key "Trace" and returns an iterator of response maps.
            it = doSet(setKey,sb.toString(), swHtml);

            // Only the last response map is kept; a null or empty iterator returns null.
            while (it != null && it.hasNext()) {
                   result = (HashMap)it.next();
            }
            return result;

          } catch(Exception e) {
               Debug.print("TraceClient: doPut failed:" + e.getMessage());
               throw new SwitchException(e.getMessage());
           }
     }
}
