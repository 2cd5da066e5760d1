package com.obroren.web.net;

import com.obroren.web.common.Debug;
import com.obroren.web.common.InterruptionException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import javax.net.ssl.SSLException;

/**
 * A page request to the switch: a GET, or a POST when post data is given. The page name is
 * resolved against the base URL handed to send.
 */
public class Request {

    /** Read timeout of one send, in milliseconds. */
    private static final int TIMEOUT = 60000;

    private static final int RETRY_WAIT = 1000;

    private static final int RETRIES = 3;

    protected String url;

    protected Hashtable properties;

    protected String postData;

    public Request(String url, Hashtable properties) {
        this(url, properties, null);
    }

    public Request(String url, Hashtable properties, String postData) {
        this.url = url;
        this.properties = properties == null ? new Hashtable() : properties;
        this.postData = postData;
    }

    /**
     * Adds the request headers of this request, e.g. the authorization.
     */
    protected void addHeaders(HttpURLConnection con) {
        for (Iterator it = properties.entrySet().iterator(); it.hasNext();) {
            Map.Entry e = (Map.Entry) it.next();
            con.setRequestProperty((String) e.getKey(), String.valueOf(e.getValue()));
        }
    }

    /**
     * Sends the request once.
     *
     * @return the reply; status -1 when the switch cannot be reached, -2 on a timeout, -3 when
     *         the secure channel fails
     */
    public Response send(URL base) {
        HttpURLConnection con = null;
        try {
            con = (HttpURLConnection) new URL(base, url).openConnection();
            con.setConnectTimeout(TIMEOUT);
            con.setReadTimeout(TIMEOUT);
            con.setUseCaches(false);
            addHeaders(con);
            if (postData != null) {
                con.setDoOutput(true);
                con.setRequestMethod("POST");
                OutputStream os = con.getOutputStream();
                os.write(postData.getBytes("UTF-8"));
                os.close();
            }
            int status = con.getResponseCode();
            InputStream in = status >= 400 ? con.getErrorStream() : con.getInputStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            if (in != null) {
                byte[] b = new byte[4096];
                for (int n; (n = in.read(b)) > 0;) {
                    buf.write(b, 0, n);
                }
                in.close();
            }
            Response res = new Response(status, buf.toString("UTF-8"), null);
            res.setWebLicense(con.getHeaderField("Weblicense"), con.getHeaderField("Weblicense-Reason"),
                    con.getHeaderField("Weblicense-Reason-Text"));
            return res;
        } catch (SocketTimeoutException e) {
            return new Response(Response.S_TIMEOUT, null, e);
        } catch (SSLException e) {
            return new Response(Response.S_SECURITY_ERROR, null, new SWCommException(e.getMessage()));
        } catch (IOException e) {
            Debug.print("Request " + url + ": " + e);
            return new Response(Response.S_CONNECTION_FAILED, null, e);
        } finally {
            if (con != null) {
                con.disconnect();
            }
        }
    }

    public Response sendWithRetry(URL base) {
        return sendWithRetry(base, RETRY_WAIT, RETRIES);
    }

    /**
     * Sends the request, and again after <code>wait</code> ms while the switch cannot be
     * reached, at most <code>tries</code> times in all.
     *
     * @throws InterruptionException when the thread is interrupted while it waits
     */
    public Response sendWithRetry(URL base, int wait, int tries) {
        Response res = send(base);
        for (int i = 1; i < tries && res.getStatus() == Response.S_CONNECTION_FAILED; i++) {
            try {
                Thread.sleep(wait);
            } catch (InterruptedException e) {
                throw new InterruptionException("Request " + url + " interrupted");
            }
            res = send(base);
        }
        return res;
    }
}
