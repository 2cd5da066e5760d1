package com.obroren.web.common.gui;

/**
 * The property table of the FCIP and Port Admin views; see {@link BPropertyTable}.
 */
public class PropertyTable extends BPropertyTable {
    public PropertyTable(String title, Object[][] values) {
        super(title, values);
    }
}
