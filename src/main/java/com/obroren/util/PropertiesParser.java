package com.obroren.util;

import com.obroren.web.common.SwitchUtil;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

/**
 * Reads a switch page of --BEGIN / key=value / --END blocks as one Properties per block. When the
 * switch reports the Web licence as lost no block is read and the error state is 1; when the page
 * cannot be read it is 2.
 */
public class PropertiesParser {

    private final ArrayList blocks = new ArrayList();
    private int errorState = 0;

    public PropertiesParser(URL url) {
        try {
            URLConnection con = url.openConnection();
            con.setUseCaches(false);
            InputStream in = con.getInputStream();
            try {
                if ("Lost".equals(con.getHeaderField("Weblicense"))) {
                    errorState = 1;
                    return;
                }
                for (Iterator it = SwitchUtil.parseInputStream(in); it.hasNext();) {
                    Properties p = new Properties();
                    for (Iterator e = ((Map) it.next()).entrySet().iterator(); e.hasNext();) {
                        Map.Entry entry = (Map.Entry) e.next();
                        if (entry.getValue() instanceof String) {
                            p.setProperty((String) entry.getKey(), (String) entry.getValue());
                        }
                    }
                    blocks.add(p);
                }
            } finally {
                in.close();
            }
        } catch (Exception e) {
            errorState = 2;
        }
    }

    /**
     * @return the blocks of the page, each a Properties
     */
    public Iterator iterator() {
        return blocks.iterator();
    }

    /**
     * @return the number of blocks
     */
    public int size() {
        return blocks.size();
    }

    public int getErrorState() {
        return errorState;
    }
}
