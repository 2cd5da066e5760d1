package com.obroren.web.switchview;

import com.obroren.web.net.Response;
import com.obroren.web.secsan.SecureRequest;

import java.net.URLEncoder;
import java.net.URL;
import java.util.Hashtable;

/**
 * Helpers of the Switch Explorer actions.
 */
public class SwitchViewUtil {

    private SwitchViewUtil() {
    }

    /**
     * Posts one setting, the form field name=value, to a page of the switch.
     *
     * @return the text of the reply, "" when there is none
     */
    public static String doSet(URL codeBase, String html, String name, String value) {
        Hashtable params = new Hashtable();
        params.put("Content-Type", "application/x-www-form-urlencoded");
        SecureRequest request = new SecureRequest(html, params, name + "=" + URLEncoder.encode(value));
        Response response = request.sendWithRetry(codeBase);
        return response.getData() == null ? "" : response.getData();
    }
}
