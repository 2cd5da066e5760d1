/*
 * Holds Fabric Watch element settings for every class and area in a table of maps indexed by class
 * id and area id, with the selected ids choosing which map is active. ElementConfigClient fills a
 * map through setAreaData, and the area counts as valid only while its map holds an element list.
 * A current element index picks one element for the single-value getters and setters. The masked
 * setters apply a value to every selected element, diffElements reports which elements differ from
 * a given one, and getElementList and getReport turn the list into display names and change-log
 * text.
 */
package com.obroren.web.newfw;

import com.obroren.web.common.ChangeLoggableIf;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.HashMap;

/**
 * The data document used for the Element Configuration for the Fabric Watch.
 */
public final class ElementConfigDoc extends Doc
implements ChangeLoggableIf, FabricWatchConstants {

    /**
     * Area map keys: the element list and, for port areas, the slot count and position as Integer
     * values.
     */
    public static final String KEY_ELEMLIST = "_elemlist";
    public static final String KEY_SWITCHTYPE = "_swtype";
    public static final String KEY_POSITION = "_position";
    public static final String KEY_MAXSLOTS = "_maxslots";

    /**
     * Return the numbers of elements in the selected set
     */
    @Override
    public int getAttributeCount() {
        if (getElementDataList() == null)
            return 0;
        return getElementDataList().size();
    }

    /**
     * Return the element label of the index in the element list.
     *
     * @param  index    the element index in the element list
     * @return          the required element label rep
     */
    @Override
    public String getAttributeLabel(int index) {
        // Throws if the area is invalid, because the list is then null, or if the index is out of
        // range.
        return ((AbstractFWElement)getElementDataList().get(index)).toString();
    }

    /**
     * Returns the element list of the selected area, or an empty list.
     */
    @Override
    public ArrayList getAttributes() {
        if (getElementDataList() == null)
            return new ArrayList();
        // Returns the stored list itself, so changes made by callers reach the area data directly.
        return getElementDataList();
    }

    /**
     * Does nothing; element values change only through the setters below.
     */
    @Override
    public void setAttributes(ArrayList list) {
    }

    /**
     * Performs no validation.
     */
    @Override
    public void validate() throws DataConflictException {
    }

    public int getCurrentElementIndex() {
        return currElementIndex;
    }

    public void setCurrentElementIndex(int selectedIndex) {
        this.currElementIndex = selectedIndex;
    }


    public boolean isValidElement() {
        return getElementData() != null;
    }

    /**
     * Requires the current index to lie within the list. The index starts at -1, and a negative
     * index gives null.
     */
    private AbstractFWElement getElementData() {
        if (!isValidArea() || getCurrentElementIndex() < 0)
            return null;

        ArrayList alist = (ArrayList)getAreaData().get(KEY_ELEMLIST);
        // An index at or beyond the list size throws IndexOutOfBoundsException instead of
        // returning null.
        return (AbstractFWElement)alist.get(getCurrentElementIndex());
    }

    public ArrayList getElementDataList() {

        if (!isValidArea())
            return null;

        return (ArrayList)getAreaData().get(KEY_ELEMLIST);
    }

    public boolean isValidArea() {
        return  (getAreaData() != null
                && getAreaData().get(KEY_ELEMLIST) != null);
    }

    private HashMap getAreaData() {
        // Out-of-range class or area ids give null, which makes the area invalid rather than
        // throwing.
        if (!FabricWatchUtil.isValidClassAreaId(getClassId(), getAreaId()))
            return null;
        return (HashMap)getTable()[getClassId()][getAreaId()];
    }

    /**
     * Invalid ids are ignored without any error; passing null clears the stored area.
     */
    public void setAreaData(HashMap map) {
        if (!FabricWatchUtil.isValidClassAreaId(getClassId(), getAreaId()))
            return;

        getTable()[getClassId()][getAreaId()] = map;
    }

    private Object[][] getTable() {
        // Built lazily: 14 rows for classes 0 to 13, with row i sized by getClassAreaCount(i) and
        // every entry starting as null. Rows are HashMap arrays, so storing any other type in them
        // would throw ArrayStoreException.
        if (dataTable == null) {
            dataTable = new Object[14][];
            for (int i = 0; i <= 13; i++) {
                dataTable[i] = new HashMap[FabricWatchUtil.getClassAreaCount(i)];
            }
        }
        return dataTable;
    }

    public int getStatus() {

        if (!isValidElement())
            return -1;

        return getElementData().getStatus();
    }

    public void setStatus(int status) {
        if (!isValidElement())
            return;

        getElementData().setStatus(status);        
    }

    /**
     * Needs a valid current element even though it changes the whole list. applySelects must be at
     * least as long as the list, and an entry of true marks an element to update. The other masked
     * setters below follow the same rules.
     */
    public void setStatus(int status, boolean[] applySelects) {

        if (!isValidElement())
            return;
        ArrayList alist = getElementDataList();
        for (int i = 0; i < alist.size(); i++) {
            if (applySelects[i] && alist.get(i) != null)
                ((AbstractFWElement)alist.get(i)).setStatus(status);
        }
    }

    public int getBehaviorType() {

        if (!isValidElement())
            return -1;
        return getElementData().getBehaviorType();
    }

    public void setBehaviorType(int behaType) {
        if (!isValidElement())
            return;

        getElementData().setBehaviorType(behaType);
    }

    public void setBehaviorType(int behaType, boolean[] applySelects) {
        if (!isValidElement())
            return;

        ArrayList alist = getElementDataList();
        for (int i = 0; i < alist.size(); i++) {
            if (applySelects[i] && alist.get(i) != null)
                ((AbstractFWElement)alist.get(i)).setBehaviorType(behaType);
        }
    }

    public int getTimeInterval() {
        if (!isValidElement())
            return -1;
        return getElementData().getTimeInterval();
    }

    public void setTimeInterval(int interval) {
        if (!isValidElement())
            return;
        getElementData().setTimeInterval(interval);
    }

    public void setTimeInterval(int interval, boolean[] applySelects) {
        if (!isValidElement())
            return;

        ArrayList alist = getElementDataList();
        for (int i = 0; i < alist.size(); i++) {
            if (applySelects[i] && alist.get(i) != null)
                ((AbstractFWElement)alist.get(i)).setTimeInterval(interval);
        }
    }

    /**
     * Returns the indices of elements that are not equal to givenElem, in ascending order: for the
     * list [A,B,A] with A given, the result is [1]. Returns null for an invalid area, and uses one
     * pass to count and a second to fill the array.
     */
    public int[] diffElements(AbstractFWElement givenElem) {

        if (!isValidArea())
            return null;
        ArrayList alist = getElementDataList();
        BitSet bits = new BitSet(alist.size());
        int bitCnt = 0;
        for (int i = 0; i < alist.size(); i++) {
            if (!givenElem.equals((AbstractFWElement)alist.get(i))) {
                bits.set(i);
                ++bitCnt;
            }
        }

        int[] elemList = new int[bitCnt];
        for (int i = 0, k = 0; i < alist.size(); i++) {
            if (bits.get(i))
                elemList[k++] = i;
        }
        return elemList;
    }

    /**
     * Names line up with list positions. A generic element with id 7 gives "prefix 7", a port on
     * blade 0 gives "prefix 4", and blade 2 port 4 named "x" gives "prefix 2:4 (x)".
     */
    public String[] getElementList() {

        if (!isValidArea())
            return new String[0];

        ArrayList alist = getElementDataList();

        String[] names = new String[alist.size()];
        String namePrefix = FabricWatchUtil.getElementName(getClassId(), getAreaId());
        for (int i = 0; i < names.length; i++) {
            if (alist.get(i) instanceof FWGenericElement) {
                names[i] = namePrefix + " " + ((FWGenericElement)alist.get(i)).getElementId();
            }else if (alist.get(i) instanceof FWPortElement) {
                FWPortElement portElem = (FWPortElement)alist.get(i);
                if (portElem.getBladeId() != 0)
                    names[i] = namePrefix + " " + portElem.getBladeId() + ":" + portElem.getPortId();
                else
                    names[i] = namePrefix + " " + portElem.getPortId();

                if (portElem.getPortName() != null
                        && portElem.getPortName().length() > 0) {
                    names[i] += " (" + portElem.getPortName() + ")";
                }
            }else {
                names[i] = namePrefix;
            }

        }

        return names;
    }

    /**
     * Used to include additional information in change log.
     */
    @Override
    public String getReport() { 
        ArrayList elemList = getElementDataList();
        if (elemList == null || elemList.size() < 1)
            return "No element in the area\n\n";

        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < elemList.size(); i++) {
            AbstractFWElement elem = (AbstractFWElement)elemList.get(i);
            String args=null;
            // Elements that are neither generic nor port elements leave args null, which prints as
            // "null".
            if (elem instanceof FWGenericElement) {
                args = String.valueOf(((FWGenericElement)elem).getElementId());
            }else if (elem instanceof FWPortElement) {
                FWPortElement portElem = (FWPortElement)elem;
                if (portElem.getBladeId() == 0)
                    args = String.valueOf(portElem.getPortId());
                else 
                    args = portElem.getBladeId() + ":" + portElem.getPortId();
            }

            sb.append("Begin Element ").append(args).append("\n");
            // A status of 1 prints as Enabled and any other value as Disabled; a behavior type of
            // 0 prints as Triggered and any other value as Continuous.
            sb.append("   Status            = ").append((elem.getStatus() == 1) ? "Enabled" : "Disabled").append("\n");
            sb.append("   Behavior Type     = ").append((elem.getBehaviorType() == 0) ? "Triggered" : "Continuous").append("\n");
            sb.append("   Time Interval     = ").append(elem.getTimeInterval()).append("\n");
            sb.append("End Element ").append(args).append("\n\n");
        }
        return sb.toString();
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        // Lists every class and area, and calling it creates the table if it does not exist yet.
        for (int i = 0; i <= 13; i++) {
            sb.append(i).append("\n");
            for (int j = 0; j < getTable()[i].length; j++) {
                sb.append(j).append("=").append(String.valueOf(getTable()[i][j])).append("\n");
            }
            sb.append("\n");
        }
        return sb.toString();
    }
    /**
     * A value of -1 means no element is selected: the single-value getters then return -1 and the
     * setters do nothing.
     */
    private int currElementIndex = -1;                                          
    private boolean isUpdateFlash = false;
    //data map structure: [class 0 ... 13][area]
    private Object[][] dataTable = null;
}
