package com.obroren.web.switchview;

import java.util.EventObject;

/**
 * The switch model changed; the source is the SwitchModel.
 */
public class SwitchEvent extends EventObject {

    public SwitchEvent(SwitchModel source) {
        super(source);
    }
}
