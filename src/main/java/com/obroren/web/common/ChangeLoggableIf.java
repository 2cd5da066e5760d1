package com.obroren.web.common;

/**
 * Doc.getLabelList calls getAttributeLabel for each set bit. Indexes match the order of
 * Doc.getAttributes().
 */
public interface ChangeLoggableIf {
    /**
     * String list of all the possible attribute value index and their descriptions.
     */
    String getAttributeLabel(int index);

    /**
     * Value object corresponding to value object passed to be converted to something that
     * can be serialized for a description for the log.
     */
    Object getAttributeLogValue(int index, Object oldObj);

    /**
     * Value object corresponding to old and value object passed to be converted to something
     * that can be serialized for a description for the log.
     */
    Object getAttributeLogValue(int index, Object oldObj, Object value);
}
