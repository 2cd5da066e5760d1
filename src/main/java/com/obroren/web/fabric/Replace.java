package com.obroren.web.fabric;

import java.awt.Component;

/**
 * Marker component named "Replace", read by name from a MessageWrapper or an applet's data push.
 */
public class Replace extends Component
{
    public Replace()
    {
        setName("Replace");
    }
}
