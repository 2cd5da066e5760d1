package com.obroren.web.switchview;

/**
 * A model the switch parser fills; dataChanged tells its views once per poll when it changed.
 */
public interface ParseModel {

    public void dataChanged(ParseEvent e);
}
