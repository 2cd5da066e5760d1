package com.obroren.web.switchview;

/**
 * Holds the power supply pictures of the switch view, one per state ("power_<state>.gif"), loaded once and shared until cleanUp;
 * they are kept in BladeImageModel's cache.
 */
public class PowerImageModel extends BladeImageModel {

    private PowerImageModel() {
    }
}
