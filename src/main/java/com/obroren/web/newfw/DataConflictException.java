package com.obroren.web.newfw;

import java.util.BitSet;

public class DataConflictException extends SwitchClientException {
     /**
	    This attribute indicates which fields of the
	    Object are in error, with the least significant bit
	    referencing the Class's 0-th attribute.
	**/
     BitSet conflictFields;
     
     private static final String MESSAGE = "Data Conflict Error: ";   
   
     /**
      * As with the String constructor, conflictFields stays null here, so getConflictFields
      * returns null.
      */
     public DataConflictException() {
          super(MESSAGE, (byte) 2);
     }
 
     public DataConflictException(String errorString) {
          super(errorString, (byte) 2);
          this.conflictFields = null;
     }
     
     /**
      * The caller's BitSet is kept by reference, not copied, so later changes to it show through
      * getConflictFields.
      */
     public DataConflictException(BitSet bs) {
          super(MESSAGE, (byte) 2);
          this.conflictFields = bs;
     }
         
     /** 
      * Getter for the field that gives the conflictFields.
      * The LSB in this set corresponds to the bit for the
      * Doc's attribute 0, and the MSB in the set refers
      * to the highest attribute of the Doc.
      * 
      * @return a <code>BitSet</code> object with one
      *  bit set for each of the attributes of the Doc
      *  that failed its conflict check.
      */
     public BitSet getConflictFields() { return conflictFields; }
}
