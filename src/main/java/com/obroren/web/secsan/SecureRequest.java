package com.obroren.web.secsan;

import com.obroren.web.net.Request;
import com.obroren.web.net.Response;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Hashtable;

/**
 * A page request in the login session: it carries the session's authorization. When the switch
 * no longer knows the session (HTTP 401) the session listeners are told, and a request made for
 * a SecureSANLogin logs in again and is sent once more.
 */
public class SecureRequest extends Request {

    private Object owner;

    public SecureRequest(String url, Hashtable properties) {
        super(url, properties);
    }

    public SecureRequest(String url, Hashtable properties, String postData) {
        super(url, properties, postData);
    }

    public SecureRequest(String url, Hashtable properties, Object owner) {
        super(url, properties);
        this.owner = owner;
    }

    /**
     * @param owner the window, applet or login the request is made for
     */
    public SecureRequest(String url, Hashtable properties, String postData, Object owner) {
        super(url, properties, postData);
        this.owner = owner;
    }

    protected void addHeaders(HttpURLConnection con) {
        super.addHeaders(con);
        SecureSANManager smgr = SecureSANManager.getInstance();
        if (smgr.getAuthenToken() != null) {
            con.setRequestProperty(smgr.getAuthorizationHeader(), smgr.getAuthorizationData(smgr.getAuthenToken()));
        }
    }

    public Response send(URL base) {
        Response res = super.send(base);
        if (res.getStatus() == HttpURLConnection.HTTP_UNAUTHORIZED) {
            SecureSANManager smgr = SecureSANManager.getInstance();
            smgr.fireSessionInvalid();
            try {
                if (owner instanceof SecureSANLogin && ((SecureSANLogin) owner).login()) {
                    res = super.send(base);
                }
            } catch (Exception e) {
                com.obroren.web.common.Debug.printTrace(e);
            }
        }
        return res;
    }
}
