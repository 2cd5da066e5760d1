package com.obroren.web.common.gui;

import java.awt.Color;

/**
 * Colours shared by the Port Admin views.
 */
public class ColorAndFont {
    /** The background of the bars of action buttons. */
    public static final Color LABEL_BAR_BG = new Color(236, 233, 216);

    private ColorAndFont() {
    }
}
