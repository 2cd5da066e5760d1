package com.obroren.web.newfw;

import java.util.BitSet;

public class DataFormatException extends SwitchClientException {
     /**
	     This attribute indicates which fields of the
	     Object are in error, with the least significant bit
	     referencing the Class's 0-th attribute.
	**/
     BitSet fields;
     
     private static final String MESSAGE = "Data Format Error: ";   
   
     /**
      * The caller's BitSet is kept by reference, not copied.
      */
     public DataFormatException(BitSet bs) {
          super(MESSAGE, (byte) 2);
          this.fields = bs;
     }
 
     /**
      * fields stays null here, so callers of getFields must handle a null set when only a message
      * was given.
      */
     public DataFormatException(String errorString) {
          super(errorString, (byte) 2);
          this.fields = null;
     }
         
     /** 
      * Getter for the field that gives the fields.
      * The LSB in this set corresponds to the bit for the
      * Doc's attribute 0, and the MSB in the set refers
      * to the highest attribute of the Doc.
      * 
      * @return a <code>BitSet</code> object with one
      *  bit set for each of the attributes of the Doc
      *  that failed its data format check.
      */
     public BitSet getFields() { return fields; }
}
