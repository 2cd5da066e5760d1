package com.obroren.web.switchview;

/**
 * Told by SwitchAlertModel when the switch alerts are cleared.
 */
public interface SwitchAlertListener
{
    void alertsCleared();
}
