package com.obroren.web.switchexplorer.gui;

/**
 * Told when a switch of the fabric tree is clicked.
 */
public interface SwitchNodeEventListener {

    /**
     * @return false when the switch cannot be opened
     */
    public boolean switchNodeClicked(SwitchNode node);
}
