package com.obroren.web.fabric;

import java.awt.Component;

/**
 * Marker component named "True", read by name from a MessageWrapper or an applet's data push.
 */
public class True extends Component
{
    public True()
    {
        setName("True");
    }
}
