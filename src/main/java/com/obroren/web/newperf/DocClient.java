/*
 * Base for clients that read and write a Doc over HTTP through SecureRequest. It holds the live
 * document and a backup, plus the PerfContext that supplies the applet, document base and error
 * handlers. doGetInputString sends a GET and doSet a POST; both turn failure statuses into
 * IllegalStateException with the message SWITCH_STATUS_GOOD, SWITCH_STATUS_BAD or
 * SWITCH_STATUS_UNKNOWN, which callers inspect. A good GET returns the body text that doGet and
 * doOrderedGet parse. A good POST returns a map with the retVal line under ErrorCode, read back by
 * getErrorCode.
 */
package com.obroren.web.newperf;

import com.obroren.web.common.InterruptionException;
import com.obroren.web.common.SwitchHAMonitor;
import com.obroren.web.common.license.LicenseHandler;
import com.obroren.web.net.Response;
import com.obroren.web.secsan.SecureRequest;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.StringTokenizer;

public abstract class DocClient implements PerfConstants {

    private int type;

    private PerfContext context;

    private Doc doc;
    
    private Doc backupDoc;
    
    private DocFactory df;

    public final int getType() {
        return type;
    }

    public final void setType(int t) {
        this.type = t;
    }

    public final PerfContext getContext() {
        return context;
    }

    public final void setContext(PerfContext c) {
        this.context = c;
    }

    public abstract Doc getDoc() throws Exception;

    public abstract Object putDoc(Doc d) throws Exception;

    public Doc getDocInstance() {
        return doc;
    }

    public void setDocInstance(Doc doc) {
        this.doc = doc;
    }

    public final boolean isAlive() {
        return true;
    }

    public Doc getBackupDoc() {
        return backupDoc;
    }

    public void setBackupDoc(Doc d) {
        backupDoc = d;
    }

    public String getSwitchResponse() {
        return PerfMonUtil.getResponse();
    } // getSwitchResponse
    
    // parse http get response
    public Iterator doGet(String html) throws Exception {

        String ifs = doGetInputString(html);
        Debug.print("in put string = " + ifs);
        Iterator result = PerfMonUtil.parseInputString(ifs, true);
        Debug.print("doGet: Received Data:\n");
        return result;
    } // doGet
    
    public Iterator doOrderedGet(String html) throws Exception {
        
        String ifs = doGetInputString(html);
        Iterator result = PerfMonUtil.parseOrderedInputString(ifs, true);
        Debug.print("doGet: Received Data:\n");
        return result;
    } // doOrderedGet
    
    public String doGetInputString(String html) throws Exception {

        try {
            Response rp = null;
            SecureRequest rq = new SecureRequest(html, null, getContext().getApplet());
            rp = rq.sendWithRetry(getContext().getDocumentBase(),
                                  10000, 3);
            // Status -1 goes to the switch status check unless the context suppresses it, which
            // throws UNKNOWN instead; a check result of 0 maps to GOOD, 1 to BAD, and anything
            // else returns null rather than data.
            if (rp.getStatus() == -1) {
                if (getContext().getSupressCheckSwitchStatusDlg()) {
                    throw new IllegalStateException("SWITCH_STATUS_UNKNOWN");
                } else {
                    int retStatus = 
                        SwitchHAMonitor.checkSwitchStatus(rp);
        
                    switch (retStatus) {
                        case 0:
                            throw new IllegalStateException("SWITCH_STATUS_GOOD");
                        case 1:
                            throw new IllegalStateException("SWITCH_STATUS_BAD");
                        default:
                            return null;
                    } //switch
                } // if supress...
            }
            // -3 and -2 map straight to BAD and GOOD; any other status is treated as a reply and
            // then checked for a web license.
            if (rp.getStatus() == -3) {
                throw new IllegalStateException("SWITCH_STATUS_BAD");
            } else if (rp.getStatus() == -2) {
                throw new IllegalStateException("SWITCH_STATUS_GOOD");
            } else {
                boolean license = LicenseHandler.getInstance().hasWebLicense(rp);
                if (!license) {
                    // The context is told of the license loss before UNKNOWN is thrown.
                    getContext().handleWebLicenseLost();
                    throw new IllegalStateException("SWITCH_STATUS_UNKNOWN");
                } else { // do the regular process
                    return rp.getData();
                }
            }
        } catch (InterruptionException e) {
            // An interruption becomes an empty message, which matches none of the status strings
            // callers test.
            throw new IllegalStateException("");
        }
    }

    // parse the response to map when http post
    public HashMap doSet(String setKey, String setStr, String html) throws Exception {

        StringBuffer sb = new StringBuffer();
        // Only the value is URL-encoded; the key is sent as given, and this URLEncoder.encode
        // overload uses the platform default charset.
        sb.append(setKey + "=" + URLEncoder.encode(setStr));
        return doSet(sb.toString(), html);
    }
    
    public HashMap doSet(String setStr, String html) throws Exception {

        try {
            Response rp = null;
            HashMap map = null;
            SecureRequest rq =
                new SecureRequest(html, null, setStr, getContext().getApplet());
            rp = rq.sendWithRetry(getContext().getDocumentBase(),
                        1000, 1);
            if (rp.getStatus() == -1) {
                if (getContext().getSupressCheckSwitchStatusDlg()) {
                    throw new IllegalStateException("SWITCH_STATUS_UNKNOWN");
                } else {
                    // Unlike the GET path, this status check is called without the response.
                    int retStatus = SwitchHAMonitor.checkSwitchStatus(); 
                    switch (retStatus) {
                        case 0:
                            throw new IllegalStateException("SWITCH_STATUS_GOOD");
                        case 1:
                            throw new IllegalStateException("SWITCH_STATUS_BAD");
                        default:
                            return null;
                    } // switch
                } // if supress...
            }
            if (rp.getStatus() == -3) {
                throw new IllegalStateException("SWITCH_STATUS_BAD");
            } else if (rp.getStatus() == -2) {
                throw new IllegalStateException("SWITCH_STATUS_GOOD");
            } else {
                boolean license = LicenseHandler.getInstance().hasWebLicense(rp);
                if (!license) {
                    getContext().handleWebLicenseLost();
                    throw new IllegalStateException("SWITCH_STATUS_UNKNOWN");
                } else { // do the regular process

                    // Takes the text after the first line starting with retVal=; with no such
                    // line, ErrorCode maps to null. A body "ok\nretVal=5" gives {ErrorCode=5}.
                    StringTokenizer stk =
                        new StringTokenizer(rp.getData(), "\n\r");
                    String rvalstr = new String("retVal=");
                    String sval = null;
                    while (stk.hasMoreTokens()) {
                        String line = stk.nextToken();
                        if (line.startsWith(rvalstr)) {
                            sval = line.substring(rvalstr.length());
                            break;
                        }
                    }
                    map = new HashMap();
                    map.put("ErrorCode", sval);
                    Debug.print("doSet: Receiving POST response... \n");
                    return map;
                }
            }
        } catch (InterruptionException e) {
            throw new IllegalStateException("");
        }
    }

    /**
     * Gives 0 when the map, the code or its parse is missing or invalid.
     */
    public int getErrorCode(HashMap m) {
        int ec = 0;
        try {
            if (m != null) {
                String err = (String) m.get("ErrorCode");
                if (err != null) {
                    ec = Integer.valueOf(err).intValue();
                }
            }
        } catch (Exception e) {
            // just return success code
        }
        return ec;
    }

    /**
     * True even when ErrorCode holds null, since only the key is tested.
     */
    public boolean hasPostResponse(HashMap m) {
        boolean rc = false;
        if (m != null) {
            rc = m.containsKey("ErrorCode");
        }
        return rc;
    }

    /**
     * Splits ErrorMessage on ";" into lines, so "a;b" gives "a\nb\n"; a missing message fails in
     * the tokenizer and returns empty text.
     */
    public String getErrorMessage(HashMap m) {
        StringBuffer msg = new StringBuffer("");
        try {
            if (m != null) {
                String err = (String) m.get("ErrorMessage");
                StringTokenizer stk = new StringTokenizer(err, ";");
                while (stk.hasMoreTokens()) {
                    msg.append(stk.nextToken() + "\n");
                }
            }
        } catch (Exception e) {
            // just return empty error message
        }
        return msg.toString();
    }

    // parse the request and catch interruption no matter what is the request is
    public String doRawGet(String html) throws Exception {
        // Same as doGetInputString, returning the body unparsed.
        return doGetInputString(html);
    } // doRawGet
}
