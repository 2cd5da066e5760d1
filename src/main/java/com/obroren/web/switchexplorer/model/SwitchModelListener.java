package com.obroren.web.switchexplorer.model;

/**
 * Told when the data of a switch changed.
 */
public interface SwitchModelListener {

    public void switchModelChanged(SwitchModel newModel);
}
