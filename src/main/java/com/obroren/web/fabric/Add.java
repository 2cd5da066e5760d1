package com.obroren.web.fabric;

import java.awt.Component;

/**
 * Marker component named "Add", read by name from a MessageWrapper or an applet's data push.
 */
public class Add extends Component
{
    public Add()
    {
        setName("Add");
    }
}
