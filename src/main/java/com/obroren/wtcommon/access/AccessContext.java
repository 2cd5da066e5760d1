package com.obroren.wtcommon.access;

import com.obroren.dm.access.PermissionType;
import com.obroren.dm.access.UIPermission;

import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * The access context of the logged in user: his session, the switch's modes and the admin
 * domain. A user with the role "user" may look but not change; the other roles may change.
 * The parts registered here are rendered again when the session changes.
 */
public class AccessContext implements Context {

    private final SessionContext sessionContext;
    private final ModeContext modeContext;
    private final ArrayList entities = new ArrayList();

    AccessContext(URL base) {
        sessionContext = new SessionContext(base);
        modeContext = new ModeContext(sessionContext);
    }

    public SessionContext getSessionContext() {
        return sessionContext;
    }

    public ModeContext getModeContext() {
        return modeContext;
    }

    public ADContext getADContext() {
        return new ADContext(sessionContext.getSelectedADId());
    }

    public Object checkAccess(ContextAwareEntity entity) {
        String role = sessionContext.getRoleName();
        PermissionType type = "user".equalsIgnoreCase(role) ? PermissionType.ReadOnly : PermissionType.FullAccess;
        boolean egmLicense = !modeContext.isModeOn(com.obroren.dm.access.EMMode.Type.WTWithoutEGMLicense);
        return new UIPermission(type, egmLicense);
    }

    synchronized void register(ContextAwareEntity entity) {
        if (!entities.contains(entity)) {
            entities.add(entity);
        }
    }

    synchronized void deregister(ContextAwareEntity entity) {
        entities.remove(entity);
    }

    /**
     * Reads the session again and renders the registered parts after it.
     */
    public void update() {
        sessionContext.updateContext();
        ArrayList copy;
        synchronized (this) {
            copy = new ArrayList(entities);
        }
        for (Iterator it = copy.iterator(); it.hasNext();) {
            ((ContextAwareEntity) it.next()).render(this);
        }
    }
}
