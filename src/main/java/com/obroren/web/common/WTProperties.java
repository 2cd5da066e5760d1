package com.obroren.web.common;

import java.io.InputStream;
import java.net.URL;
import java.util.Properties;

/**
 * Web Tools settings such as polling intervals, from webtools.properties on the switch; each
 * setting has a default in the code that reads it.
 */
public class WTProperties {

    private static final Properties props = new Properties();

    /**
     * Loads the settings of the switch at the code base; the defaults stay where it has none.
     */
    public static synchronized void init(URL codeBase) {
        try {
            InputStream in = new URL(codeBase, "webtools.properties").openStream();
            try {
                props.load(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            Debug.print("No Web Tools properties: " + e.getMessage());
        }
    }

    public static synchronized int getPropInt(String key, int defaultValue) {
        try {
            return Integer.parseInt(props.getProperty(key).trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }
}
