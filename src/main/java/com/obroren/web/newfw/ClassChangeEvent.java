/*
 * Event carrying the previous and new class ids for a class change.
 */
package com.obroren.web.newfw;

import java.util.EventObject;

public class ClassChangeEvent extends EventObject
{
    private int oldClassId;
    private int newClassId;

    public ClassChangeEvent(Object source, int oldClassId, int newClassId) {
        super(source);
        this.oldClassId = oldClassId;
        this.newClassId = newClassId;
    }

    public int getOldClassId() { return oldClassId; }
    public int getNewClassId() { return newClassId; }
}
