/*
 * Defines four fixed mode flags as ObrorenEnum instances, each with an int value and a string
 * notation, plus a static map from notation to instance. Each constructor call adds its instance
 * to the map, so get and contains find exactly the constants created here. The map field is
 * declared before the constants so that it already exists when their constructors run.
 */
package com.obroren.dm.access;

import com.obroren.da.ObrorenEnum;

import java.util.HashMap;

public class ModeAwareType extends ObrorenEnum
{
    public static final String VisibleModeOn_Notation = "visibleModeOn";
    public static final String InvisibleModeOn_Notation = "invisibleModeOn";
    public static final String ReadOnlyModeOn_Notation = "readonlyModeOn";
    public static final String EGMLicenseRequiredOn_Notation = "EGMLicenseRequiredOn";
    
    public static final HashMap map = new HashMap();
    
    public static final ModeAwareType VisibleModeOn = new ModeAwareType(0, VisibleModeOn_Notation);
    public static final ModeAwareType InvisibleModeOn = new ModeAwareType(1, InvisibleModeOn_Notation);
    public static final ModeAwareType ReadOnlyModeOn = new ModeAwareType(2, ReadOnlyModeOn_Notation);
    public static final ModeAwareType EGMLicenseRequiredOn = new ModeAwareType(3, EGMLicenseRequiredOn_Notation);
    
    public static final ModeAwareType[] all = new ModeAwareType[] { VisibleModeOn, InvisibleModeOn, ReadOnlyModeOn, EGMLicenseRequiredOn };

    /**
     * @return Returns the all.
     */
    public ObrorenEnum[] getSupportedEnums()
    {
        return all;
    }

    public static int size()
    {
        return all.length;
    }

    public static ModeAwareType get(String notation)
    {
        // Returns null for an unknown notation, and matching is case-sensitive, so
        // "ReadOnlyModeOn" does not find the "readonlyModeOn" entry.
        return (ModeAwareType)map.get(notation);
    }

    public static boolean contains(String notation)
    {
        return map.get(notation) != null;
    }
    
    protected ModeAwareType(int value, String notation)
    {
        super(value, value, notation);
        map.put(notation, this);
    }

    public String toString()
    {
        return "ModeAwareType[Notation=" + getStringValue() + ",Value=" + getIntValue() + "]";
    }

}
