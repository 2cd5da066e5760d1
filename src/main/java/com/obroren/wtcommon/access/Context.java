package com.obroren.wtcommon.access;

/**
 * The access context the parts of the user interface are shown in: it decides the user's
 * permission on each of them.
 */
public interface Context {

    /**
     * @return the user's permission (a UIPermission) on the entity
     */
    Object checkAccess(ContextAwareEntity entity);
}
