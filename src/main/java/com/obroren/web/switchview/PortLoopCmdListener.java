package com.obroren.web.switchview;

/**
 * Carries out the loopback command the user gives for a port in its port view.
 */
public interface PortLoopCmdListener {

    /**
     * @param start true to put the port in loopback, false to take it out
     */
    public void portLoopCmd(PortStatusModel port, boolean start);
}
