package com.obroren.web.common;

import java.util.EventObject;

/**
 * A change on the switch of the kind the event type names, e.g. the iSCSI devices changed.
 */
public class SwitchEvent extends EventObject {

    private final SwitchEventType eventType;

    public SwitchEvent(Object source, SwitchEventType eventType) {
        super(source);
        this.eventType = eventType;
    }

    public SwitchEventType getEventType() {
        return eventType;
    }

    public String toString() {
        return "SwitchEvent[" + eventType + "]";
    }
}
