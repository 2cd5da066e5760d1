package com.obroren.web.fabric;

import java.awt.Component;

/**
 * Marker component named "False", read by name from a MessageWrapper or an applet's data push.
 */
public class False extends Component
{
    public False()
    {
        setName("False");
    }
}
