package com.obroren.web.switchview;

/**
 * Called on each poll: dataExpired reads the page again, then dataChanged hands the new data on.
 */
public interface ParseListener {

    public void dataExpired(ParseEvent e);

    public void dataChanged(ParseEvent e);
}
