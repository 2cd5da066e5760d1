package com.obroren.wtcommon.access;

import com.obroren.dm.access.UserRole;
import com.obroren.web.common.Debug;
import com.obroren.web.secsan.SecureSANManager;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * The login session: the user and his role, and what session.html reports of admin domains
 * and logical fabrics.
 */
public class SessionContext {

    private final URL peer;
    private Map info = new HashMap();

    SessionContext(URL peer) {
        this.peer = peer;
        if (peer != null) {
            updateContext();
        }
    }

    /**
     * Reads the session information from the switch again.
     */
    public void updateContext() {
        try {
            updateSession(SecureSANManager.getInstance().getSessionInfo());
        } catch (Exception e) {
            Debug.printTrace(e);
        }
    }

    public synchronized void updateSession(Map sessionInfo) {
        info = new HashMap(sessionInfo);
    }

    /**
     * @return the value of a session key as text, null when absent
     */
    synchronized String getAttribute(String key) {
        Object v = info.get(key);
        if (v instanceof String[]) {
            return String.join(",", (String[]) v);
        }
        return (String) v;
    }

    /**
     * @return the items of a list value of the session information
     */
    public String[] getArrayAttribute(Map sessionInfo, String key) {
        Object v = sessionInfo.get(key);
        if (v == null) {
            return new String[0];
        }
        return v instanceof String[] ? (String[]) v : ((String) v).split(",");
    }

    private synchronized String[] getArray(String key) {
        return getArrayAttribute(info, key);
    }

    public URL getSessionPeer() {
        return peer;
    }

    public String getUserName() {
        String user = peer == null ? null : SecureSANManager.getInstance().getAuthenUser();
        return user == null ? getAttribute("user") : user;
    }

    String getRoleName() {
        String role = peer == null ? null : SecureSANManager.getInstance().getAuthenRole();
        return role == null ? getAttribute("role") : role;
    }

    public UserRole getUserRole() {
        return UserRole.getRole(getRoleName());
    }

    public boolean isADCapable() {
        return "1".equals(getAttribute("adCapable"));
    }

    public boolean isVFEnabled() {
        return Boolean.parseBoolean(getAttribute("vfEnabled"));
    }

    /**
     * @return true when admin domains other than the default AD0 are in use
     */
    public boolean isTrueADEnvironment() {
        String[] ads = getUserEffectiveADList();
        return isADCapable() && (ads.length > 1 || (ads.length == 1 && !"AD0".equals(ads[0])));
    }

    /**
     * @return false when the session reports that this switch is not a member of the current
     *         admin domain
     */
    public boolean isSwitchMember() {
        return !"0".equals(getAttribute("switchMember"));
    }

    public String getSelectedADName() {
        return getAttribute("currentAD");
    }

    public int getSelectedADId() {
        return parse(getAttribute("adId"), 0);
    }

    public int getSelectedVFId() {
        return parse(getAttribute("sessionLFId") != null ? getAttribute("sessionLFId") : getAttribute("HomeVF"), -1);
    }

    public String getHomeAD() {
        return getAttribute("homeAD");
    }

    public String getHomeVF() {
        return getAttribute("HomeVF");
    }

    /**
     * @return true when the user may work in every admin domain (his AD list is ALL)
     */
    public boolean isUserPFAdmin() {
        String[] ads = getUserADList();
        return ads.length > 0 && "ALL".equalsIgnoreCase(ads[0]);
    }

    /**
     * @return true when the switch can run logical fabrics
     */
    public boolean isVFSupported() {
        return Boolean.parseBoolean(getAttribute("vfSupported"));
    }

    public String[] getUserADList() {
        return getArray("adList");
    }

    public String[] getUserEffectiveADList() {
        return getArray("userEffectiveADList");
    }

    public String[] getDefinedVFList() {
        return getArray("activeLFList");
    }

    public String[] getEffectiveVFList() {
        return getArray("userAccessibleLFList");
    }

    private static int parse(String s, int def) {
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            return def;
        }
    }
}
