/*
 * A checked exception whose message names the rejected port, optionally after a caller-supplied
 * description.
 */
package com.obroren.web.common.hc;

public class InvalidPortException extends Exception
{
    public InvalidPortException(String desc, int port)
    {
        super(desc + " Invalid Port=" + port);
    }

    public InvalidPortException(int port)
    {
        super("Invalid Port=" + port);
    }
}
