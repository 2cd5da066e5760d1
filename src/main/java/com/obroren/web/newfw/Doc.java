package com.obroren.web.newfw;

import com.obroren.web.common.ChangeLoggableIf;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Iterator;
import java.util.Vector;

/**
 * Abstract base class for a <code>Doc</code>.  It provides all the methods
 * that are common to any subclass, regardless of functional area or data-
 * base information.  Besides functionality, the class also provides informa-
 * tion such as the numeric constant representing the Doc's type, for selec-
 * ting the right <code>DocPanel</code> and <code>DocClient</code> classes.
 *
 */
public abstract class Doc implements Serializable, FabricWatchConstants {

  private int type;
  /**
   * Transient, so serialization and deepCopy drop it. A copy starts with null until equals is run
   * on it.
   */
  private transient BitSet difference;
  private int classId = -1;
  private int areaId = -1;

  /**
   * Returns the type of this
   * <code>Doc</code>
   * instance.
   *
   * @return the <code>int</code>
   * representing this
   * <code>Doc</code>
   * type
   */
  final public int getType() {
    return type;
  }

  /**
   * Sets the type of this
   * <code>Doc</code>
   * instance.
   *
   * @param type the <code>int</code>
   * representing this
   * <code>Doc</code>
   * instance.
   */
  final public void setType(int type) {
    this.type = type;
  }

   public boolean isUpdateFlash() {
		return false;
	}

  /**
   * Returns the number of attributes for this
   * <code>Doc</code>
   * instance.  The number of attributes is used so that we can store
   * a
   * <code>BitSet</code>
   * for the
   * <code>Doc</code>
   * which can signal
   * whether or not we want to do something with a certain attribute.
   *
   * @return the number of attributes for this
   * <code>Doc</code>
   * instance
   */
  public abstract int getAttributeCount();

  /**
   * Constructs an empty <code>BitSet</code> with the minimum number of attributes.
   *
   * @return the empty <code>BitSet</code>
   * @see #getAttributeCount
   */
  final public BitSet getEmptyAttributeSet() {
    // The BitSet size is only an initial capacity; setting a higher bit grows the set.
    return new BitSet(getAttributeCount());
  }

   /**
    * Returns a string containing a <i>human readble</i> description of
    * the attribute set. If this is not a change loggable instance, the
    * method throws an exception.
    */
   public final String getLabelList(BitSet bs) {
      StringBuffer sb = new StringBuffer();

      // Only ChangeLoggable subclasses can label attributes. Others fail here rather than on the
      // cast below.
      if( this instanceof ChangeLoggableIf == false )
         throw new UnsupportedOperationException();

      // Bits at or above getAttributeCount() are ignored. A null bs throws NullPointerException
      // when the count is above zero.
      for( int i=0; i < getAttributeCount(); i++ ) {
         if( bs.get(i) )
            sb.append("\n  " + ((ChangeLoggableIf)this).getAttributeLabel(i));
      }

      return sb.toString();
   }

   /**
    * Compares this object to the specified object for data equality. This is
    * accomplished by first determining that both objects are of the same type,
    * so equivalence can be tested using the same methods. Next, the number of
    * attributes is decided. The passed in object must have a number of attributes
    * equal to this instance and an index common to both objects has to have
    * consistent values. For instance, if the value at attribute position 4
    * for this object has a String value instance "hello", then the the String
    * contained in the same attribute position of the passed instance has to have
    * a value of "hello".
    * <p>The indices of differing attributes are recorded in the difference set.
    *
    * @param o the object reference object for comparison
    * @return true if this object is the same as the obj
    *         arg, false otherwise
    * @exception IllegalArgumentException <code>IllegalArgumentException</code>
    * is thrown : <br>&nbsp;<br>
    *<ul>
    * <li>if there is a <code>Doc</code> type mismatch
    * <li>if there is a <code>Doc</code> size mismatch
    *</ul>
    */
   public boolean equals( Object o ) {
      // o is cast without a type check. A non-Doc argument throws ClassCastException and null
      // throws NullPointerException instead of returning false.
      if( getType() != ((Doc)o).getType() )
         throw new IllegalArgumentException("docType");
      ArrayList left = getAttributes();
      ArrayList right = ((Doc)o).getAttributes();
      if( left.size() != right.size() )
         throw new IllegalArgumentException("size");
      // Clears the result of any earlier comparison. After this call, getDifference holds the
      // differing indices, or null when all match.
      setDifference(null);
      for( int i=0; i < left.size(); i++ ) {
         Object opL = left.get(i);
         Object opR = right.get(i);
         if( opL == null ) {
            if( opR != null )
               setIsDifferent(i, left.size());
         } else if( opL.equals(opR) == false ) {
            // Vectors that fail equals are compared again with vectorEquals, which descends into
            // nested Vectors.
            if( opL instanceof Vector && opR instanceof Vector ) {
               if( vectorEquals((Vector)opL, (Vector)opR) == false )
                  setIsDifferent(i, left.size());
            } else
               setIsDifferent(i, left.size());
         }
      }
      return getDifference() == null;
   }

   /**
    * The set is created on the first difference, so a null difference means every attribute
    * matched.
    */
   protected final void setIsDifferent(int attribute, int setSize) {
      BitSet diff = getDifference();
      if( diff == null ) {
         diff = new BitSet(setSize);
         setDifference(diff);
      }
      diff.set(attribute);
   }

   protected final BitSet getDifference() { return difference; }

   protected final void setDifference(BitSet difference) {
      this.difference = difference;
   }

   protected final boolean vectorEquals(Vector left, Vector right) {
      if( left == null && right == null ) return true;
      if( left == null || right == null ) return false;
      if( left instanceof Vector && right instanceof Vector ) {
         if( left.size() != right.size() ) return false;
         Iterator l = left.iterator(), r = right.iterator();
         // Both sizes are equal, so r.next() cannot run out before l does.
         while( l.hasNext() ) {
            Object opL = l.next();
            Object opR = r.next();
            if( opL == null) {
               if( opR == null )
                  continue;
               else
                  return false;
            }
            if( opL.equals(opR) == false ) {
               if( opL instanceof Vector && opR instanceof Vector ) {
                  if( vectorEquals((Vector)opL, (Vector)opR) == false )
                     return false;
		          } else { return false; }
            }
         }
      } else
         throw new IllegalArgumentException();
      return true;
   }

   public abstract ArrayList getAttributes();

   public abstract void setAttributes(ArrayList al);

   public void validate()
      throws DataConflictException
   {}

  /**
   * Deep clone method using a method of object serialization and deserialization.
   *
   * @param oldObj the object to clone.
   * @return a reference to the cloned object.
   * @exception Exception basic Exception
   * is thrown : <br>&nbsp;<br>
   * <ul>when an object serialization or deserialization error occurs at runtime.</ul>
   */
  public static Object
     deepCopy( Object oldObj )
     throws Exception
  {
      // oldObj and everything it reaches must be Serializable, or writeObject throws. The error is
      // printed and rethrown, and transient fields come back with default values.
      ObjectOutputStream oos = null;
      ObjectInputStream ois = null;
      try
      {
          ByteArrayOutputStream bos =
                      new ByteArrayOutputStream();
          oos = new ObjectOutputStream(bos);

          oos.writeObject(oldObj);
          // Flushes buffered data into bos before toByteArray reads it.
          oos.flush();
          ByteArrayInputStream bin =
                    new ByteArrayInputStream(bos.toByteArray());
          ois = new ObjectInputStream(bin);
          return ois.readObject();
      }
      catch(Exception e)
      {
          System.out.println("Exception in ObjectCloner = " + e);
          throw(e);
      }
      finally
      {
          // Both streams are closed even when the copy fails.
          if( oos != null )
             oos.close();
          if( ois != null )
             ois.close();
      }
  }

   /**
    * Describes, element by element, the changes between two list values of
    * an attribute for change logging.
    * @param index the attribute index.
    * @param oldV the old attribute value
    * @param newV the new attribute value
    *
    * @return the <code>Object</code> instance to use in place of the raw attribute.
    *
    */
   public Object getAttributeLogValue(int index, Object oldV, Object newV) {
      StringBuffer sb = new StringBuffer();
      // These casts are outside the try, so a non-ArrayList value throws. A null value fails
      // inside the try and yields an empty string.
      ArrayList lval = (ArrayList)oldV;
      ArrayList rval = (ArrayList)newV;
      try {
         if( lval.size() != rval.size() )
            sb.append("Unable to determine changed attributes.");
         else
         for(int i=0; !oldV.equals(newV) && i < ((ArrayList)oldV).size(); i++) {
            Object lt = ((ArrayList)oldV).get(i);
            Object rt = ((ArrayList)newV).get(i);
            // Boolean elements are reported as on or off by their new value. Other elements use
            // getElementLabel for both sides.
            if( lt instanceof Boolean && rt instanceof Boolean ) {
               if( !lt.equals(rt) )
                  sb.append("#" + i + " has been turned " + (((Boolean)rt).booleanValue()?"on":"off") + "\n");
            } else if( lt == null ? rt != null : !lt.equals(rt) )
               sb.append("Changed #" + i + " from " + getElementLabel(index, ((ArrayList)oldV).get(i)) + " to " + getElementLabel(index, ((ArrayList)newV).get(i)) + "\n");
         }
      } catch( Exception e ) {}
      return sb.toString();
	}

	public Object getAttributeLogValue(int index, Object value) {
      return value;
	}

   public Object getElementLabel(int fieldIndex, Object val) { return val; }

	public String getReport() {
		return "";
	}

   public void setClassId(int id) { classId = id; }

   public int getClassId() { return classId; }

   public void setAreaId(int id) { areaId = id; }

   public int getAreaId() { return areaId; }

   // Helper method for formatting reports
   public static void addTextWithFormat(StringBuffer txt, String keyStr, String valStr, String indentation){

      txt.append(indentation);
      txt.append(keyStr);
      // Pads keyStr to 18 characters. For example, "Port" gets 14 spaces before "= value". Keys of
      // 18 or more characters get no padding.
      for (int i=0; i<18-keyStr.length(); i++){
         txt.append(" ");
      }
      txt.append("= "+valStr+"\n");

   }
}
