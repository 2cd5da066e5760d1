/*
 * A checked exception whose message prefixes the given failure description.
 */
package com.obroren.web.common.hc;

public class HardwareCharCreationException extends Exception
{
    public HardwareCharCreationException(String fail)
    {
        super("Fails to create Hardware Char: " + fail);
    }
}
