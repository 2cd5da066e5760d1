package com.obroren.dm.acl;

import com.obroren.da.DAO;
import com.obroren.da.DTO;
import com.obroren.da.DaoFactory;
import com.obroren.da.DtoImpl;
import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.web.secsan.SecureSANManager;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import stubs.SwitchStandIn;

/**
 * The switch stand-in of the security policy tests: one for the whole test run, since the policy
 * controllers and DAOs bind to the session's switch the first time they are used.
 */
public class SecurityStandIn {

    private static SwitchStandIn standIn;
    private static DAO dao;
    private static String peer;

    /** Starts the stand-in once and binds the program to it, as a login does; the caller calls done() after. */
    public static synchronized void use() throws Exception {
        if (standIn == null) {
            standIn = new SwitchStandIn(0).start();
            dao = DaoFactory.getInstance().getDao(null, new UrlDataSource("http://127.0.0.1:" + standIn.getPort() + "/"));
        }
        peer = SecureSANManager.getPeerName();
        SecureSANManager.bindPeerName("http://127.0.0.1:" + standIn.getPort() + "/");
        SessionInfo.setSessionUrl(null);
    }

    /** Binds the program to the switch it was bound to before. */
    public static void done() {
        SecureSANManager.bindPeerName(peer);
    }

    /**
     * Creates an instance the switch has of itself (e.g. its policy settings), or, for a class
     * without key properties, sets its only instance.
     */
    public static void seed(String className, boolean create, Object... nameValues) throws Exception {
        Map props = new HashMap();
        for (int i = 0; i < nameValues.length; i += 2) {
            props.put(nameValues[i], nameValues[i + 1]);
        }
        if (create) {
            dao.createObject(new DtoImpl(className, props));
        } else {
            dao.setObject(new DtoImpl(className, props));
        }
    }

    /** @return the first value of the property of the first instance of the class, as the switch keeps it */
    public static Object read(String className, String property) throws Exception {
        Collection all = dao.getAllInstances(className);
        Iterator it = all.iterator();
        return it.hasNext() ? ((DTO) it.next()).getProperty(property).getValue() : null;
    }
}
