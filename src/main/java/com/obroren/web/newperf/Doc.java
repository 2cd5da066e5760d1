/*
 * Base for serializable documents that expose their state as an ordered attribute list. equals
 * compares two documents of the same type index by index, comparing nested Vectors element by
 * element, and records each differing index in a transient BitSet that subclasses read through
 * getDifference. deepCopy clones any serializable object through a serialization round trip. The
 * getAttributeLogValue methods turn attribute values into change-log text.
 */
package com.obroren.web.newperf;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Iterator;
import java.util.Vector;

public abstract class Doc implements Serializable, PerfConstants {

    /**
     * Compared first by equals, which refuses documents of different types.
     */
    private int type;

    /**
     * Transient, so a deep copy starts without it; null means the last equals found no difference.
     */
    private transient BitSet difference;

    public final int getType() {
        return type;
    }

    public final void setType(int t) {
        this.type = t;
    }

    public abstract int getAttributeCount();

    /**
     * The count only sizes the initial capacity, since a BitSet grows as bits are set.
     */
    public final BitSet getEmptyAttributeSet() {
        return new BitSet(getAttributeCount());
    }

    public boolean equals(Object o) {
        // A type mismatch throws instead of returning false.
        if (this.getType() != ((Doc) o).getType()) {
            throw new IllegalArgumentException("docType");
        }
        ArrayList left = this.getAttributes();
        ArrayList right = ((Doc) o).getAttributes();

        if (left.size() != right.size()) {
            return false;
        }

        // Cleared before each comparison so the set describes only this call; equals therefore
        // changes this document's state. For example, [a, null, 3] against [a, x, 3] sets only bit
        // 1 and returns false.
        setDifference(null);

        for (int i = 0; i < left.size(); i++) {
            Object opL = left.get(i);
            Object opR = right.get(i);
            if (opL == null) {
                if (opR != null)
                    setIsDifferent(i, left.size());
                continue;
            }
            if (opL.equals(opR))
                continue;
            if (opL instanceof Vector && opR instanceof Vector) {
                if (!vectorEquals((Vector) opL, (Vector) opR))
                    setIsDifferent(i, left.size());
                continue;
            }
            setIsDifferent(i, left.size());
        }

        return (this.getDifference() == null);
    }

    protected final void setIsDifferent(int attribute, int setSize) {
        BitSet diff = getDifference();
        if (diff == null) {
            // Created on the first difference, so a null set after the loop means equal.
            diff = new BitSet(setSize);
            setDifference(diff);
        }
        diff.set(attribute);
    }

    protected final BitSet getDifference() {
        return difference;
    }

    protected final void setDifference(BitSet d) {
        this.difference = d;
    }

    protected final boolean vectorEquals(Vector left, Vector right) {

        // Two nulls are equal; exactly one null is not.
        if (left == null && right == null) {
            return true;
        }
        if (left == null || right == null) {
            return false;
        }
        if (left instanceof Vector && right instanceof Vector) {
            if (left.size() != right.size()) {
                return false;
            }
            Iterator l = left.iterator();
            Iterator r = right.iterator();
            while (l.hasNext()) {
                Object opL = l.next();
                // Sizes matched above, so r has an element for every element of l.
                Object opR = r.next();
                if (opL == null) {
                    if (opR == null) {
                        continue;
                    } else {
                        return false;
                    }
                }
                if (opL.equals(opR)) {
                    continue;
                }
                // Nested vectors recurse to any depth; any other unequal pair ends the comparison
                // as different.
                if (opL instanceof Vector && opR instanceof Vector) {
                    if (!vectorEquals((Vector) opL, (Vector) opR))
                        return false;
                    else
                        continue;
                }
                return false;
            }
        } else {
            throw new IllegalArgumentException();
        }
        return true;
    }

    public abstract void validate();

    public abstract ArrayList getAttributes();
    public abstract void setAttributes(ArrayList attributes);

    /**
     * Any write or read failure, such as a non-serializable member, prints the exception and
     * returns null, so callers must handle null.
     */
    public static Object deepCopy(Object oldObj) {

        ObjectOutputStream oos = null;
        ObjectInputStream ois = null;

        try {

            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            oos = new ObjectOutputStream(bos);

            oos.writeObject(oldObj);
            oos.flush();
            ByteArrayInputStream bin =
                new ByteArrayInputStream(bos.toByteArray());
            ois = new ObjectInputStream(bin);

            return ois.readObject();
        } catch (Exception e) {
            System.out.println("Exception in ObjectCloner = " + e);
            return null;
        } finally {
            try {
                oos.close();
                ois.close();
            } catch (Exception e) {
                //Ignore this error
            }
        }

    }

    /**
     * Default logs the value as is; subclasses can format particular attributes.
     */
    public Object getAttributeLogValue(int index, Object value) {
        return value;
    }

    /**
     * Builds change-log text for list attributes. Boolean entries give "#i has been turned
     * on/off", other differing entries give "Changed #i from x to y". [true,5] to [false,7] gives
     * "#0 has been turned off\nChanged #1 from 5 to 7\n". Lists of different sizes give a fixed
     * message, and equal lists give "".
     */
    public Object getAttributeLogValue(
        int index,
        Object oldV,
        Object newV) {
        StringBuffer sb = new StringBuffer();
        ArrayList lval = (ArrayList) oldV;
        ArrayList rval = (ArrayList) newV;
        // The casts above sit outside the try, but a null list fails inside it, so an empty string
        // is returned.
        try {
            if (lval.size() != rval.size()) {
                sb.append("Unable to determine changed attributes.");
            } else {
                for (int i = 0;
                    !(lval.equals(rval)) && i < lval.size();
                    i++) {
                    Object lt = lval.get(i);
                    Object rt = rval.get(i);
                    if (lt instanceof Boolean
                        && rt instanceof Boolean) {
                        if (!lt.equals(rt)) {
                            sb.append(
                                "#"
                                    + i
                                    + " has been turned "
                                    + (((Boolean) rt).booleanValue()
                                        ? "on"
                                        : "off")
                                    + "\n");
                        }
                    } else {
                        // A null old entry differs from any non-null new one.
                        if (lt == null ? rt != null : !lt.equals(rt)) {
                            sb.append(
                                "Changed #"
                                    + i
                                    + " from "
                                    + lval.get(i)
                                    + " to "
                                    + rval.get(i)
                                    + "\n");
                        }
                    }
                }
            }
        } catch (Exception e) {
            // do nothing
        }
        return sb.toString();
    }
}
