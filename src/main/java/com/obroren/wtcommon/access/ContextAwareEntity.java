package com.obroren.wtcommon.access;

/**
 * A part of the user interface whose look follows the user's permission on it, named by its
 * entity ID (e.g. "HA_InitiateFailover_Btn").
 */
public interface ContextAwareEntity {

    void registerTo(Context context);

    void deregisterTo(Context context);

    void render();

    void render(Context context);

    Object checkAccess(Context context);

    /**
     * Called when the part is shown: it registers and renders.
     */
    void beforeActive();

    /**
     * Called when the part goes: it deregisters.
     */
    void afterDeactive();

    String getEntityID();
}
