package com.obroren.web.switchview;

import java.util.EventObject;

/**
 * One poll of the switch page by a ParserContext.
 */
public class ParseEvent extends EventObject {

    public ParseEvent(Object source) {
        super(source);
    }
}
