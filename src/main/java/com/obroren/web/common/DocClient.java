/*
 * Sends GET and form-POST requests to the switch and turns the replies into parsed records for
 * subclasses, which supply getDoc and putDoc. Each request method builds a SecureRequest from the
 * context's login and sends it relative to the context's document base. A reply with a negative
 * status goes to SwitchHAMonitor and aborts with QUIT; otherwise WebLicenseCtrl decides whether to
 * parse the reply, resend it, wait and resend, or quit. The parsed maps can then be checked with
 * the ERRORCODE and ERRORMSG helpers. The context must be set before any request, and
 * getDocInstance also needs the DocFactory singleton to be initialized.
 */
package com.obroren.web.common;

import com.obroren.web.net.Response;
import com.obroren.web.secsan.SecureRequest;

import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * DocClient provides a collection of methods for communicating
 * with the CGI on the switch.  Methods are provided to get
 * iterators of parsed records without posting, and for posting data to
 * the CGI.
 *
 */

public abstract class DocClient
        implements SwitchConstantsIf {

    /**
     * Key passed to the factory's getDoc by getDocInstance to choose which Doc to build.
     */
    private int type;
    /**
     * Supplies the document base, login, applet, module name and simulation settings; if it is
     * unset, request methods hit a NullPointerException, which their catch blocks rethrow as a
     * SwitchException.
     */
    private SwitchContextIf context;
    private Doc backupDoc;
    /**
     * Reassigned on every getDocInstance call, so it only holds the last factory looked up.
     */
    private DocFactory df;
    /**
     * Forwarded to SwitchHAMonitor.checkSwitchStatus whenever a reply comes back with a negative
     * status.
     */
    private boolean skipHAStatusCheck = false;
    /**
     * Used only by the non-polling doGet path when it reports a negative reply status.
     */
    private boolean skipMessageShow = false;

    public final boolean getSkipHAStatusCheck() {
        return skipHAStatusCheck;
    }

    public final void setSkipHAStatusCheck(boolean skipHAStatusCheck) {
        this.skipHAStatusCheck = skipHAStatusCheck;
    }

    public boolean getSkipMessageShow() {
        return skipMessageShow;
    }

    public void setSkipMessageShow(boolean skipMessageShow) {
        this.skipMessageShow = skipMessageShow;
    }

    public final int getType() {
        return type;
    }

    public final void setType(int type) {
        this.type = type;
    }

    public final SwitchContextIf getContext() {
        return context;
    }

    public final void setContext(SwitchContextIf context) {
        this.context = context;
    }

    public abstract Doc getDoc() throws SwitchException;

    public abstract Object putDoc(Doc doc) throws SwitchException;

    public final boolean isAlive() {
        return true;
    }

    /**
     * Looks up the factory singleton on each call, which throws NullPointerException if none has
     * been set; the base factory's loadDoc returns null unless a subclass overrides it.
     */
    public Doc getDocInstance() {
        df = DocFactory.getInstance(getContext());
        Doc doc = df.getDoc(getType());
        return doc;
    }

    public Doc getBackupDoc() {
        return backupDoc;
    }

    public void setBackupDoc(Doc backupDoc) {
        this.backupDoc = backupDoc;
    }

    public String getSwitchResponse() {
        return SwitchUtil.getResponse();
    }

    /**
     * A null map counts as having no keys, so the result is false rather than an exception.
     */
    public boolean hasKey(HashMap map, Object key) {
        boolean value = false;
        if (map != null) {
            value = map.containsKey(key);
        }
        return value;
    }

    /**
     * A parsed map is treated as a post response only when it carries the ERRORCODE key.
     */
    public boolean hasPostResponse(HashMap map) {
        boolean value = false;
        if (map != null) {
            value = map.containsKey(ERRORCODE);
        }
        return value;
    }

    /**
     * Returns 0 when the map is null, the key is missing, or the value is not an integer (for
     * example "12" gives 12, while "abc" throws inside and is swallowed, giving 0), so 0 also
     * means "no code".
     */
    public int getErrorCode(HashMap map) {
        int code = 0;
        try {
            if (map != null) {
                String codeStr = (String) map.get(ERRORCODE);
                if (codeStr != null) {
                    code = Integer.valueOf(codeStr).intValue();
                }
            }
        } catch (Exception ex) {

        }
        return code;
    }

    /**
     * Splits the semicolon-separated message into lines, so "a;;b" gives "a\nb\n" because empty
     * tokens are skipped; a missing ERRORMSG makes the tokenizer throw on null, which is
     * swallowed, so "" is returned.
     */
    public String getErrorMessage(HashMap map) {
        StringBuffer emsg = new StringBuffer("");
        try {
            if (map != null) {
                String errmsg = (String) map.get(ERRORMSG);
                StringTokenizer st = new StringTokenizer(errmsg, ";");
                while (st.hasMoreTokens()) {
                    emsg.append(st.nextToken() + "\n");
                }
            }
        } catch (Exception ex) {

        }
        return emsg.toString();
    }

    /**
     * Builds an HTTP Basic authorization value from the context's already encoded password;
     * nothing is encoded here.
     */
    public String getAuthType() {
        StringBuffer authType = new StringBuffer();
        authType.append("Basic ").append(getContext().getEncodedPassword());

        return authType.toString();
    }

    // For long Poll
    public Iterator doGetPoll(String uri) throws SwitchException {
        // The poll flag only changes how a negative reply status is reported to SwitchHAMonitor.
        return doGet(uri, true);
    }

    public Iterator doGet(String uri) throws SwitchException {
        return doGet(uri, false);
    }

    /**
     * Loops until a license status ends it: 0 parses the data and stops, 1 resends at once, 2
     * quits, 3 sleeps two seconds and resends, and any other value stops with a null iterator.
     */
    public Iterator doGet(String uri, boolean poll) throws SwitchException {
        boolean done = false;
        Iterator iter = null;
        URL codebase = null;
        Response response = null;
        int status = 0;

        try {
            codebase = getContext().getDocumentBase();

            // Built once with no headers or body and reused for every resend in the loop.
            SecureRequest request = new SecureRequest(uri, null, null, context.getLogin());

            // resend while the license check asks for a retry
            do {
                if (done) {
                    break;
                }

                response = request.sendWithRetry(codebase);

                // A negative status is reported to the HA monitor and then always aborts with
                // QUIT, whatever the monitor does.
                if (response.getStatus() < 0) {
                    if (poll) {
                        SwitchHAMonitor.checkSwitchStatus(response, poll);
                    } else {
                        SwitchHAMonitor.checkSwitchStatus(response, skipHAStatusCheck, skipMessageShow);
                    }
                    throw new SwitchException("QUIT");
                }
                status = WebLicenseCtrl.checkWebLicense(response, getContext().getApplet(),
                        getContext().getModuleName(), true, true);

                switch (status) {
                    case 0:
                        done = true;
                        iter = SwitchUtil.parseInputStream(response.getData());
                        Debug.print("doGet: Received Data:\n");
                        break;

                    case 1:
                        break;

                    case 2:
                        Debug.print(getContext().getModuleName() +
                                ": doGet: WebLicenseCtrl QUIT\n");
                        throw new SwitchException("QUIT");


                    case 3:

                        try {
                            // An interrupted sleep is only logged, and the loop still resends.
                            Thread.sleep(2000);
                        } catch (Exception ex) {
                            Debug.print(getContext().getModuleName() +
                                    ": doGet: " + ex.getMessage() + "\n");
                        }
                        break;

                    default:
                        Debug.print(getContext().getModuleName() +
                                ": doGet: Unknown license check status\n");
                        // Ends the loop without parsing, so callers must handle a null result.
                        done = true;
                        break;
                }
            } while (!done);
        } catch (Exception ex) {
            // Every failure, including the QUIT exceptions thrown above, is rewrapped here as a
            // new SwitchException with the same message, so callers can still test for "QUIT".
            Debug.print("DocClient: doGet: " + ex.getMessage());
            throw new SwitchException(ex.getMessage());
        }

        return iter;
    }

    /**
     * Like doGet, but the blocks come in the order the switch sent them.
     */
    public Iterator doOrderedGet(String uri) throws SwitchException {
        // Reads the raw text, splits it on CR and LF (which drops blank lines), and passes each
        // block from a --BEGIN line through its --END line to parseBuffer. All blocks share one
        // LinkedHashMap, so values come out in the order they were first inserted. Lines after the
        // last --END are never parsed.
        String data = doRawGet(uri);
        if (data == null) {
            // doRawGet returns null when the license check ends with an unknown status.
            return null;
        }
        Map result = new LinkedHashMap();
        StringBuffer block = new StringBuffer();
        StringTokenizer st = new StringTokenizer(data, "\r\n");
        while (st.hasMoreTokens()) {
            String line = st.nextToken();
            if (line.trim().startsWith("--BEGIN")) {
                // Resetting only at --BEGIN discards any stray lines collected since the previous
                // --END.
                block.setLength(0);
            }
            block.append(line + "\n");
            if (line.trim().startsWith("--END")) {
                SwitchUtil.parseBuffer(result, block.toString());
            }
        }
        return result.values().iterator();
    }

    public Iterator doSet(String boxName, String data, String uri)
            throws SwitchException {
        StringBuffer sb = new StringBuffer();
        // Only the value is URL-encoded, using the platform default charset: boxName "cfg" with
        // data "a b&c" becomes "cfg=a+b%26c", and boxName is sent as given.
        sb.append(boxName + "=" + URLEncoder.encode(data));
        return doSet(sb.toString(), uri);
    }

    /**
     * Same send-and-license loop as doGet, but it posts the form-encoded data and reports a
     * negative status without the skipMessageShow flag.
     */
    public Iterator doSet(String data, String uri) throws SwitchException {
        boolean done = false;
        Response response = null;
        URL codebase = null;
        Iterator iter = null;
        int status = 0;

        try {
            codebase = getContext().getDocumentBase();

            // Set the content type to indicate posting
            Hashtable<String, String> requestProperties = new Hashtable<String, String>();
            // Marks the body as form data so the switch CGI reads data as name=value pairs.
            requestProperties.put("Content-Type", "application/x-www-form-urlencoded");

            // Create the request with the appropriate content type
            SecureRequest request;

            // In simulation mode the passed in URL is ignored and the simulation context is used.
            if (getContext().isSimulating()) {
                // While simulating, the uri argument is ignored and the simulation context string
                // becomes the target.
                request = new SecureRequest(getContext().getSimulationContext(), requestProperties, data, context.getLogin());
            } else {
                request = new SecureRequest(uri, requestProperties, data, context.getLogin());
            }

            // resend while the license check asks for a retry
            do {
                if (done) {
                    break;
                }

                Debug.print("doSet: Sending data... \n" + data);
                response = request.sendWithRetry(codebase);

                if (response.getStatus() < 0) {
                    SwitchHAMonitor.checkSwitchStatus(response, skipHAStatusCheck);
                    throw new SwitchException("QUIT");
                }
                status = WebLicenseCtrl.checkWebLicense(response, getContext().getApplet(),
                        getContext().getModuleName(), true, true);

                switch (status) {
                    case 0:
                        done = true;
                        iter = SwitchUtil.parseInputStream(response.getData());
                        Debug.print("doGet: Received Data:\n");
                        break;

                    case 1:
                        break;

                    case 2:
                        throw new SwitchException("QUIT");


                    case 3:

                        try {
                            Thread.sleep(2000);
                        } catch (Exception ex) {
                            Debug.print(getContext().getModuleName() +
                                    ": doGet: " + ex.getMessage() + "\n");
                        }
                        break;

                    default:
                        Debug.print(getContext().getModuleName() +
                                ": doGet: Unknown license check status\n");
                        done = true;
                        break;
                }
            } while (!done);
        } catch (Exception ex) {
            Debug.printTrace(ex);
            Debug.print(ex.getMessage());
            throw new SwitchException(ex.getMessage());
        }

        return iter;
    }

    /**
     * Sends once, with no license check and no status check, and drops the reply; only a thrown
     * exception reaches the caller.
     */
    public void doIgnoreResponseSet(String data, String uri)
            throws SwitchException {
        URL codebase = null;

        try {
            codebase = getContext().getDocumentBase();

            // Set the content type to indicate posting
            Hashtable<String, String> requestProperties = new Hashtable<String, String>();
            requestProperties.put("Content-Type", "application/x-www-form-urlencoded");

            // Create the request with the appropriate content type
            SecureRequest request;

            // In simulation mode the passed in URL is ignored and the simulation context is used.
            if (getContext().isSimulating()) {
                request = new SecureRequest(getContext().getSimulationContext(), requestProperties, data, context.getLogin());
            } else {
                request = new SecureRequest(uri, requestProperties, data, context.getLogin());
            }

            Debug.print("doSetAsync: Sending data... \n" + data);
            request.sendWithRetry(codebase);
        } catch (Exception ex) {
            Debug.print(ex.getMessage());
            throw new SwitchException(ex.getMessage());
        }
    }

    public void doIgnoreResponseSet(String boxName,
                                    String data, String uri)
            throws SwitchException {
        StringBuffer sb = new StringBuffer();
        sb.append(boxName + "=" + URLEncoder.encode(data));
        doIgnoreResponseSet(sb.toString(), uri);
    }

    /**
     * Runs the same loop as doGet but returns the reply text unparsed, or null for an unknown
     * license status.
     */
    public String doRawGet(String uri) throws SwitchException {
        boolean done = false;
        Response response = null;
        URL codebase = null;
        String iter = null;
        int status = 0;

        try {
            codebase = getContext().getDocumentBase();
            SecureRequest request = new SecureRequest(uri, null, null, context.getLogin());

            // resend while the license check asks for a retry
            do {
                if (done) {
                    break;
                }

                response = request.sendWithRetry(codebase);

                if (response.getStatus() < 0) {
                    SwitchHAMonitor.checkSwitchStatus(response, skipHAStatusCheck);
                    throw new SwitchException("QUIT");
                }
                status = WebLicenseCtrl.checkWebLicense(response, getContext().getApplet(),
                        getContext().getModuleName(), true, true);

                switch (status) {
                    case 0:
                        done = true;
                        iter = response.getData();
                        Debug.print("doGet: Received Data:\n");
                        break;

                    case 1:
                        break;

                    case 2:
                        throw new SwitchException("QUIT");

                    case 3:

                        try {
                            Thread.sleep(2000);
                        } catch (Exception ex) {
                            Debug.print(getContext().getModuleName() +
                                    ": doGet: " + ex.getMessage() + "\n");
                        }
                        break;

                    default:
                        Debug.print(getContext().getModuleName() +
                                ": doGet: Unknown license check status\n");
                        done = true;
                        break;
                }
            } while (!done);
        } catch (Exception ex) {
            Debug.print(ex.getMessage());
            throw new SwitchException(ex.getMessage());
        }

        return iter;
    }
}
