/*
 * Holds the FICON mode as a single Boolean, where ENABLE is true and DISABLE is false. It exposes
 * that value through the Doc attribute list at index FIELD_STATUS for editing and change logging.
 */
package com.obroren.web.admin;

import com.obroren.web.common.ChangeLoggableIf;
import com.obroren.web.common.DataConflictException;
import com.obroren.web.common.Doc;

import java.util.ArrayList;

public final class FiconSettingsDoc extends Doc implements ChangeLoggableIf {
    public final static int FIELD_STATUS = 0;

    protected final static int MAX_FIELD = 0;
    /**
     * Labels indexed by field; any index other than FIELD_STATUS makes getAttributeLabel throw
     * ArrayIndexOutOfBoundsException.
     */
    private static final String[] fieldName = new String[1];
    
    static
    {
        fieldName[FIELD_STATUS] = "FICON mode";
    }

    public static final Boolean ENABLE = Boolean.TRUE;
    public static final Boolean DISABLE = Boolean.FALSE;

    private Boolean state;
    private Boolean psstate;  //private state
    private ArrayList attributes;

    public FiconSettingsDoc() {
    }

    public Boolean getFiconStatus() {
        return state;
    }
    public void setFiconStatus(Boolean newState) {
        state = newState;
    }

    public final int getAttributeCount() {
        return 1;
    }

    public ArrayList getAttributes() {
        // A one-element list holding the status, which is null if no status has been read or set
        // yet.
        ArrayList attributes = new ArrayList(getAttributeCount());
        try {
            attributes.add(FIELD_STATUS, getFiconStatus());
       } catch (IndexOutOfBoundsException iobe) {
            throw new IndexOutOfBoundsException();
       }
        return attributes;
    }

    public void setAttributes(ArrayList newAttributes) {
        try {
            // Expects a Boolean at index 0; an empty list throws IndexOutOfBoundsException and a
            // non-Boolean throws ClassCastException.
            setFiconStatus((Boolean)newAttributes.get(FIELD_STATUS));
      } catch (IndexOutOfBoundsException iobe) {
            throw new IndexOutOfBoundsException();
        }
    }

    public void validate() throws DataConflictException {
      
    }

   
    public final String getAttributeLabel(int index) {
        return fieldName[index];
    }
    /**
     * Delegates to Doc, so the status is logged in whatever form Doc produces.
     */
    public Object getAttributeLogValue(int fieldIndex, Object newValue) {
        return super.getAttributeLogValue(fieldIndex, newValue);
    }
    }
