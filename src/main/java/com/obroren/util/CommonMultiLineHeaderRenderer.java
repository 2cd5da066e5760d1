package com.obroren.util;

/**
 * A table header cell whose text is set on two lines, broken at the space nearest its middle.
 */
public class CommonMultiLineHeaderRenderer extends TableHdRenderer {
    public CommonMultiLineHeaderRenderer(String text, int horizontalAlignment) {
        setHorizontalAlignment(horizontalAlignment);
        setVerticalAlignment(BOTTOM);
        setText(twoLines(text));
    }

    static String twoLines(String text) {
        int middle = text.length() / 2;
        int before = text.lastIndexOf(' ', middle);
        int after = text.indexOf(' ', middle);
        int at = before < 0 ? after : after < 0 || middle - before <= after - middle ? before : after;
        if (at < 0) {
            return text;
        }
        return "<html>" + text.substring(0, at) + "<br>" + text.substring(at + 1) + "</html>";
    }

    protected void setValue(Object value) {
        // The text is the one given at construction, on two lines.
    }
}
