package com.obroren.da.html;

import com.obroren.da.DaoException;
import com.obroren.web.common.SwitchUtil;
import com.obroren.web.net.Response;
import com.obroren.web.secsan.SecureRequest;

import java.net.URL;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

/**
 * Reads switch block pages ({@code --BEGIN X} / {@code key=value} / {@code --END X}) into maps.
 */
public class WLHtmlDao {

    private URL base;
    private Hashtable properties;

    /**
     * @param base the switch address the pages are read from
     * @param properties request headers of each request; null for none
     */
    public WLHtmlDao(URL base, Hashtable properties) {
        this.base = base;
        this.properties = properties;
    }

    /**
     * @return one HashMap of the key=value lines per block of the page
     */
    public List doGet(String page) throws DaoException {
        Response res = new SecureRequest(page, properties).send(base);
        if (res.getStatus() != 200) {
            throw new DaoException("Cannot read " + page + ": " + (res.getException() != null
                    ? res.getException().getMessage() : "HTTP status " + res.getStatus()), res.getException());
        }
        List blocks = new ArrayList();
        for (Iterator it = SwitchUtil.parseInputStream(res.getData()); it != null && it.hasNext();) {
            blocks.add(it.next());
        }
        return blocks;
    }
}
