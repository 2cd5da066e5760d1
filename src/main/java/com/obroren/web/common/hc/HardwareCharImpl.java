/*
 * Holds the switch type, maximum port count and position exactly as passed to the constructor,
 * with no validation, and reports them through HardwareChar. toString joins all three as
 * name=value pairs separated by commas.
 */
package com.obroren.web.common.hc;

public class HardwareCharImpl implements HardwareChar
{
    private SwType swType;
    private int maxPort;
    private SwitchPos pos;


    public HardwareCharImpl(SwType swType, int maxPort, SwitchPos pos)
    {
        this.swType = swType;
        this.maxPort = maxPort;
        this.pos = pos;
    }

    public SwType
    getSwType()
    {
        return swType;
    }

    public int
    getMaxPort()
    {
        return maxPort;
    }


    public SwitchPos
    getPosition()
    {
        return pos;
    }


    public String
    toString()
    {
        StringBuffer sbuf = new StringBuffer();
        sbuf.append("SwitchType=" + swType);
        sbuf.append(", maxPort=" + maxPort);
        sbuf.append(", position=" + pos);
        return sbuf.toString();
    }
}
