/*
 * A checked exception whose message names the rejected slot, optionally after a caller-supplied
 * description.
 */
package com.obroren.web.common.hc;

public class InvalidSlotException extends Exception
{
    public InvalidSlotException(String desc, int slot)
    {
        super(desc + " Invalid Slot=" + slot);
    }

    public InvalidSlotException(int slot)
    {
        super("Invalid Slot=" + slot);
    }
}
