package com.obroren.web.common;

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
 * Doc.java -- abstract base class for typed attribute documents.
 * 
 * A Doc has a type and a means for detecting which attributes have been
 * modified relative to an equivalent Doc (see equals(Object)) and means of
 * generating lists of changed attribute labels.
 * 
 * Subclasses expose their attributes as an ArrayList in a fixed order, and
 * getAttributeCount() returns the size of that list. Subclasses that
 * implement ChangeLoggableIf supply the labels used by getLabelList(BitSet).
 */
public abstract class Doc implements Serializable, SwitchConstantsIf {
	/**
	 * equals requires both Docs to share this type value.
	 */
	private int type;

	/**
	 * Transient, so deepCopy or deserialized copies start with null. Only equals sets it.
	 */
	private transient BitSet difference; // track index of differing values

	final public int getType() {
		return type;
	}

	final public void setType(int typeIn) {
		this.type = typeIn;
	}

	public abstract int getAttributeCount();

	final public BitSet getEmptyAttributeSet() {
		// The size is only a capacity hint; the set starts empty.
		return new BitSet(getAttributeCount());
	}

	/**
	 * Bit x maps to getAttributeLabel(x), and bits at or beyond getAttributeCount() are ignored.
	 * Each label starts with a newline and two spaces.
	 */
	final public String getLabelList(BitSet diffBits) {
		StringBuffer result = new StringBuffer();
		if (this instanceof ChangeLoggableIf) {
			for (int x = 0; x < getAttributeCount(); x++) {
				if (diffBits.get(x)) {
					result.append("\n  " + ((ChangeLoggableIf) this).getAttributeLabel(x));
				}
			}
		} else {
			throw new UnsupportedOperationException();
		}
		return (result.toString());
	}

	/**
	 * Compares the attributes of this Doc with those of another Doc of the
	 * same type. The indexes of differing attributes are recorded and can be
	 * read with getDifference().
	 */
	public boolean equals(Object secontDocIn) {
		// Throws instead of returning false when types differ. A null or non-Doc argument fails
		// here with an exception.
		if  (this.getType() != ((Doc) secontDocIn).getType()) {
			throw new IllegalArgumentException("docType");
		} else {
			ArrayList thisList = this.getAttributes();
			ArrayList otherList = ((Doc) secontDocIn).getAttributes();
			if (thisList.size() != otherList.size()) {
				throw new IllegalArgumentException("size");
			} else {
				// Clears the previous result so getDifference() reflects only this comparison. The
				// result is true only when no bit gets set.
				this.setDifference(null);
				for (int x = 0; x < (thisList.size()); x++) {
					Object thisAttribute = thisList.get(x);
					Object otherAttribute = otherList.get(x);

					// A null attribute matches only null.
					if (thisAttribute == null) {

						if (otherAttribute != null) {
							setIsDifferent(x, (thisList.size()));
						}
					} else {
						if (!(thisAttribute.equals(otherAttribute))) {
							// Vectors that fail equals get a second element-wise check.
							if (thisAttribute instanceof Vector && otherAttribute instanceof Vector) {
								if (!vectorEquals((Vector) thisAttribute, (Vector) otherAttribute)) {
									setIsDifferent(x, (thisList.size()));
								}
							} else {
								setIsDifferent(x, (thisList.size()));
							}
						}
					}
				}
				return ((this.getDifference()) == null);
			}
		}
	}

	/**
	 * The set is created on the first difference, so getDifference() stays null while everything
	 * matches.
	 */
	protected final void setIsDifferent(int x, int size) {
		BitSet result = this.getDifference();
		if (result == null) {
			result = new BitSet(size);
			this.setDifference(result);
		}
		result.set(x);
	}

	public final BitSet getDifference() {
		return (this.difference);
	}

	protected final void setDifference(BitSet difference) {
		this.difference = difference;
	}

	/**
	 * Order matters and sizes must match. Nulls match only nulls, and nested Vectors are compared
	 * recursively.
	 */
	protected final boolean vectorEquals(Vector thisAttribute, Vector otherAttribute) {
		// Both Null
		if (thisAttribute == null && otherAttribute == null) {
			return true;
		}
		// One Null and Not the Other
		else if (thisAttribute == null || otherAttribute == null) {
			return false;
		} else {
			if (!((thisAttribute instanceof Vector) && (otherAttribute instanceof Vector))) {
				throw new IllegalArgumentException();
			} else {
				if (thisAttribute.size() != otherAttribute.size()) {
					return false;
				} else {
					Iterator a = thisAttribute.iterator();
					Iterator b = otherAttribute.iterator();
					while (a.hasNext()) {
						Object thisVal = a.next();
						Object otherVal = b.next();
						if (thisVal == null) {
							if (otherVal == null) {
								continue;
							} else {
								return false;
							}
						} else if (!thisVal.equals(otherVal)) {
							if (thisVal instanceof Vector && otherVal instanceof Vector) {
								if (!vectorEquals((Vector) thisVal, (Vector) otherVal)) {
									return false;
								}
							} else {
								return false;
							}

						}
					}
					return true;
				}
			}
		}
	}

	/**
	 * Return the arrayList representation of this Doc object.
	 * 
	 * @return a list of this Doc's values.
	 */
	abstract public ArrayList getAttributes();

	/**
	 * Given an ArrayList, unload its values into the fields of this Doc
	 * object.
	 */
	abstract public void setAttributes(ArrayList al);

	/**
	 * Validate all the fields within this Doc object.
	 * 
	 * @throws DataConflictException
	 */
	abstract public void validate() throws DataConflictException;

	/**
	 * Perform a deep copy of a given object. That is, copy the entire object
	 * including all the nested objects. Be sure to have all nested objects'
	 * classes be serializable.
	 * 
	 * @throws Exception
	 */
	static public Object deepCopy(Object obj) throws Exception {
		// Declared outside try so finally can close whichever stream was opened.
		ObjectOutputStream oos = null;
		ObjectInputStream ois = null;

		try {
			// Write serialized version of the object to ByteArrayOutputStream
			ByteArrayOutputStream bos = new ByteArrayOutputStream();

			oos = new ObjectOutputStream(bos);
			oos.writeObject(obj);
			oos.flush();

			// Read the copy back from the serialized bytes
			ByteArrayInputStream bin = new ByteArrayInputStream(bos.toByteArray());
			ois = new ObjectInputStream(bin);
			// Every object reachable from obj must be Serializable, or the exception is printed
			// and rethrown. Transient fields are not carried over.
			return ois.readObject();

		} catch (Exception e) {
			System.out.println("Exception in ObjectCloner = " + e);
			throw (e);
		} finally {
			if (oos != null) {
				oos.close();
			}
			if (ois != null) {
				ois.close();
			}
		}
	}

	/**
	 * Returns the value to log for the given attribute; by default the value itself.
	 */
	public Object getAttributeLogValue(int index, Object oldVal) {
		return oldVal;
	}

	/**
	 * Describes the element-wise changes between two attribute lists.
	 */
	public Object getAttributeLogValue(int index, Object oldVal, Object newVal) {
		// Only two ArrayLists of equal size produce text; any other input returns "". Exceptions
		// are swallowed and whatever text was built is returned.
		StringBuffer sbuf = new StringBuffer();

		try {
			if ((oldVal instanceof ArrayList) && (newVal instanceof ArrayList)) {
				ArrayList oldVec = (ArrayList) oldVal;
				ArrayList newVec = (ArrayList) newVal;

				if (oldVec.size() != newVec.size()) {
					sbuf.append("Unable to determine changed attributes.");
				} else {
					int x = 0;

					// Stops at once if the lists are equal. For example, old [true, "a"] and new
					// [false, "b"] give "#0 has been turned off\nChanged #1 from a to b\n".
					while (!oldVec.equals(newVec) && x < oldVec.size()) {
						Object old = oldVec.get(x);
						Object n = newVec.get(x);

						if ((old instanceof Boolean) && (n instanceof Boolean)) {
							if (!old.equals(n)) {
								sbuf.append("#" + x + " has been turned " + (((Boolean) n).booleanValue() ? "on"
										: "off") + "\n");
							}
						} else if (old == null ? n != null : !old.equals(n)) {
							sbuf.append("Changed #" + x + " from "
									+ this.getElementLabel(index, oldVec.get(x)) + " to "
									+ this.getElementLabel(index, newVec.get(x)) + "\n");
						}

						x++ ;
					}
				}
			}
		} catch (Exception ex) {
		}

		return sbuf.toString();
	}

	/**
	 * The change text before (afterCommit false) or after the commit; by default the same text.
	 */
	public Object getAttributeLogValue(int index, Object oldVal, Object newVal, boolean afterCommit) {
		return getAttributeLogValue(index, oldVal, newVal);
	}

	/**
	 * Returns the label for an element of an attribute list; by default the value itself.
	 */
	public Object getElementLabel(int index, Object value) {
		return value;
	}
}
