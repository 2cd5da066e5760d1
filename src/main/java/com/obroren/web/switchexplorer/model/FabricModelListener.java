package com.obroren.web.switchexplorer.model;

/**
 * Told when the fabric changed: its data, or a switch that joined or left.
 */
public interface FabricModelListener {

    public void fabricModelChanged(FabricModel newModel);

    public void switchAdded(SwitchInfo newSwitchInfo);

    public void switchRemoved(SwitchInfo oldSwitchInfo);
}
