package com.obroren.gui.common;

import javax.swing.JSplitPane;

/**
 * Adds no state or behavior to JSplitPane.
 */
public class BrcdJSplitPane
    extends JSplitPane {

    public BrcdJSplitPane() {
        super();
    }
}
