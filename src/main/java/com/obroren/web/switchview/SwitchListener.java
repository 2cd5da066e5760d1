package com.obroren.web.switchview;

/**
 * Told when the data of the switch changed.
 */
public interface SwitchListener {

    public void modelChanged(SwitchEvent e);
}
