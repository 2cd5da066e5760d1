package com.obroren.common.ui.components;

/**
 * A document that holds digits only.
 */
public class BIntegerDocument extends BBasicDocument {
    public BIntegerDocument(BTextField field) {
        super(field);
    }

    public boolean isValid(String text) {
        return text.matches("[0-9]*");
    }
}
