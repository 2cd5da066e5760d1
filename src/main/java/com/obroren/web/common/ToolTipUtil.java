package com.obroren.web.common;

/**
 * Formats tool tips.
 */
public class ToolTipUtil {
    private ToolTipUtil() {
    }

    /**
     * A tool tip of two lines.
     */
    public static String formatToolTip(String firstLine, String secondLine) {
        return "<html>" + firstLine + "<br>" + secondLine + "</html>";
    }
}
