package com.obroren.web.common;

import com.obroren.common.ui.components.BBasicDocument;

/**
 * A document for a whole number no larger than a maximum: only digits may be typed, and no text
 * whose value exceeds the maximum. The minimum is kept for those who check the finished entry.
 */
public class BoundedNumberDocument extends BBasicDocument {
    private Number min;
    private Number max;

    public BoundedNumberDocument(Number min, Number max) {
        super(null);
        this.min = min;
        this.max = max;
        setLimit(String.valueOf(max.longValue()).length());
    }

    public Number getMinimum() {
        return min;
    }

    public Number getMaximum() {
        return max;
    }

    public boolean isValid(String text) {
        if (text.length() == 0) {
            return true;
        }
        return text.matches("[0-9]+") && Long.parseLong(text) <= max.longValue();
    }
}
