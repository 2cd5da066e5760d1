package com.obroren.web.secsan;

import com.obroren.util.Base64;
import com.obroren.web.common.Debug;
import com.obroren.web.common.SwitchUtil;
import com.obroren.web.net.Request;
import com.obroren.web.net.Response;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

/**
 * Keeps the login session with the switch the program is bound to (bindPeerName): the user
 * logs in at authenticate.html with his name and password (HTTP Basic) and gets an
 * authentication token, which every SecureRequest then carries; session.html reports and
 * changes the session (admin domain, logical fabric) and ends it.
 */
public class SecureSANManager {

    private static final String AUTH_PAGE = "authenticate.html";
    private static final String SESSION_PAGE = "session.html";
    private static final String AUTH_HEADER = "Authorization";

    private static String peerName;
    private static SecureSANManager instance;

    private URL peer;
    private String authToken;
    private boolean authenticated;
    private int errorCode;
    private Map authenInfo = new HashMap();
    private ArrayList listeners = new ArrayList();

    private SecureSANManager(URL peer) {
        this.peer = peer;
    }

    /**
     * Binds the program to the switch at this base URL.
     */
    public static synchronized void bindPeerName(String url) {
        peerName = url;
    }

    /**
     * @return the base URL of the bound switch, null before one is bound
     */
    public static synchronized String getPeerName() {
        return peerName;
    }

    /**
     * @return the manager of the bound switch; a new one when another switch was bound since
     */
    public static synchronized SecureSANManager getInstance() {
        if (instance == null || !instance.peer.toString().equals(peerName)) {
            try {
                instance = new SecureSANManager(new URL(peerName));
            } catch (MalformedURLException e) {
                throw new IllegalStateException("No switch address bound: " + peerName);
            }
        }
        return instance;
    }

    /**
     * Logs in with {name, password}. Afterwards isAuthenticated and getErrorCode tell the outcome.
     *
     * @throws IOException when the switch cannot be reached
     */
    public void verifyAuthen(String[] credential) throws IOException, SecureSANException {
        Hashtable props = new Hashtable();
        props.put(AUTH_HEADER, "Basic " + encodeCredential(credential, ""));
        Response res = new Request(AUTH_PAGE, props).sendWithRetry(peer);
        if (res.getStatus() < 0) {
            throw res.getException() instanceof IOException ? (IOException) res.getException()
                    : new IOException("The switch cannot be reached");
        }
        if (res.getStatus() != 200) {
            throw new SecureSANException("The switch refused the login: HTTP " + res.getStatus());
        }
        Map info = firstBlock(res.getData());
        errorCode = SwitchUtil.getInt((String) info.get("ErrorCode"));
        authenticated = errorCode == 0 && "yes".equals(info.get("authenticated"));
        authenInfo = info;
        authToken = authenticated ? (String) info.get("authToken") : null;
        Debug.print("verifyAuthen: errorCode=" + errorCode);
    }

    /**
     * Takes up a session that was opened before, e.g. by the module that launched this one.
     */
    public void initAuthen(String token) {
        if (token == null || !token.equals(authenInfo.get("authToken"))) {
            authenInfo = new HashMap();
        }
        authToken = token;
        authenticated = token != null && token.length() > 0;
    }

    /**
     * Forgets the login state of this program; the session on the switch stays open.
     */
    public void invalidAuthen() {
        authenticated = false;
    }

    public boolean isAuthenticated() {
        return authenticated;
    }

    /**
     * @return true when the logged in user has a role on the switch
     */
    public boolean isAuthorized() {
        return authenticated && getAuthenRole() != null && getAuthenRole().length() > 0;
    }

    public boolean isSessionValid() {
        return authToken != null;
    }

    public String getAuthenToken() {
        return authToken;
    }

    public int getErrorCode() {
        return errorCode;
    }

    /**
     * @return a value of the switch's login reply, e.g. daysToPwdExpiration; null when absent
     */
    public String getAuthenInfo(String key) {
        return (String) authenInfo.get(key);
    }

    public String getAuthenUser() {
        return getAuthenInfo("user");
    }

    public String getAuthenRole() {
        return getAuthenInfo("role");
    }

    /**
     * @return the switch the login is for, as shown in the login dialog
     */
    public String getResource() {
        return peer.getAuthority();
    }

    /**
     * @return true when the switch is reached over a secure channel
     */
    public boolean isSecurityEnabled() {
        return "https".equalsIgnoreCase(peer.getProtocol());
    }

    /**
     * @return true when a session is open, so pages opened in a browser carry its token
     */
    public boolean isUpfrontLogin() {
        return isSessionValid();
    }

    public String getAuthorizationHeader() {
        return AUTH_HEADER;
    }

    public String getAuthorizationData(String token) {
        return "Token " + token;
    }

    /**
     * @return "name:password" (or the password alone when the name is empty) in Base64
     * @throws IOException declared for encodings that need the switch
     */
    public String encodeCredential(String[] credential, String key) throws IOException {
        String s = credential[0] == null || credential[0].length() == 0 ? credential[1]
                : credential[0] + ":" + credential[1];
        return new Base64().encode(s.getBytes());
    }

    /**
     * @return the session information of session.html; the values of the keys ending in List
     *         are arrays of the comma separated items
     */
    public Map getSessionInfo() throws SecureSANException {
        Map info = new HashMap();
        try {
            Map params = new SessionHandler().getSessionParams();
            for (Iterator it = params.entrySet().iterator(); it.hasNext();) {
                Map.Entry e = (Map.Entry) it.next();
                String key = (String) e.getKey();
                info.put(key, key.endsWith("List") ? ((String) e.getValue()).split(",") : e.getValue());
            }
        } catch (IOException e) {
            throw new SecureSANException(e.getMessage());
        }
        return info;
    }

    public boolean isVFEnabled() {
        try {
            return Boolean.parseBoolean((String) new SessionHandler().getSessionParams().get("vfEnabled"));
        } catch (Exception e) {
            Debug.printTrace(e);
            return false;
        }
    }

    /**
     * Moves the session to the admin domain.
     */
    public void changeADContext(String adName, int adId) throws SecureSANException {
        applySession("adName=" + adName);
    }

    /**
     * Moves the session to the logical fabric.
     */
    public void changeVFContext(int vfId) throws SecureSANException {
        applySession("LFId=" + vfId);
    }

    private void applySession(String setting) throws SecureSANException {
        Map reply = postSession("action=apply\n" + setting + "\n");
        if (SwitchUtil.getInt((String) reply.get("ErrorCode")) < 0) {
            throw new SecureSANException((String) reply.get("ErrorMessage"));
        }
    }

    /**
     * Ends the session on the switch.
     */
    public void logout() {
        try {
            postSession("action=logout\n");
        } catch (SecureSANException e) {
            Debug.printTrace(e);
        }
        authToken = null;
        authenticated = false;
    }

    public void addSessionEventListener(SessionEventListener l) {
        listeners.add(l);
    }

    /**
     * Drops the session, which the switch no longer knows, and tells the listeners.
     */
    void fireSessionInvalid() {
        authToken = null;
        authenticated = false;
        SessionEvent e = new SessionEvent(SessionEventType.INVALID_SESSION_EVENT, authenInfo, this);
        for (Iterator it = new ArrayList(listeners).iterator(); it.hasNext();) {
            ((SessionEventListener) it.next()).sessionInvalid(e);
        }
    }

    URL getPeer() {
        return peer;
    }

    private Map postSession(String lines) throws SecureSANException {
        String body = "Session=" + URLEncoder.encode("--BEGIN SESSION\n" + lines + "--END SESSION\n");
        Response res = new SecureRequest(SESSION_PAGE, null, body).sendWithRetry(peer);
        if (res.getStatus() != 200) {
            throw new SecureSANException("Session request failed: HTTP " + res.getStatus());
        }
        return firstBlock(res.getData());
    }

    /**
     * @return the key/value pairs of the first block of a page, empty when it has none
     */
    static Map firstBlock(String page) {
        Iterator it = SwitchUtil.parseInputStream(page);
        return it.hasNext() ? (Map) it.next() : new HashMap();
    }
}
