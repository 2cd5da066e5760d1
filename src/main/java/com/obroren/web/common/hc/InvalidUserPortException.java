/*
 * A checked exception whose message names the rejected user port, optionally after a
 * caller-supplied description.
 */
package com.obroren.web.common.hc;

public class InvalidUserPortException extends Exception
{
    public InvalidUserPortException(String desc, int userPort)
    {
        super(desc + " Invalid UserPort=" + userPort);
    }

    public InvalidUserPortException(int userPort)
    {
        super("Invalid UserPort=" + userPort);
    }
}
