package com.obroren.common.ui.components;

/**
 * A text field for a World Wide Name (eight hex byte pairs separated by colons); typing is limited
 * to hex digits and colons.
 */
public class BWWNTextField extends BTextField {
    private static final String WWN = "([0-9a-fA-F]{2}:){7}[0-9a-fA-F]{2}";

    public BWWNTextField() {
        super();
        BBasicDocument doc = new BBasicDocument(this) {
            public boolean isValid(String text) {
                return text.matches("[0-9a-fA-F:]*");
            }
        };
        doc.setLimit(23);
        setDocument(doc);
    }

    /**
     * Whether the text is a complete WWN.
     */
    public boolean isValid() {
        return getDocument() != null && getText().matches(WWN);
    }
}
