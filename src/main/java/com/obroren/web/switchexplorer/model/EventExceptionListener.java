package com.obroren.web.switchexplorer.model;

/**
 * Told when the events of a switch could not be collected, and when they could again.
 */
public interface EventExceptionListener {

    public void foundEventException(SwitchModel model, String reason);

    public void clearEventException(SwitchModel model);
}
