package com.obroren.dm.access;

/**
 * The modes of the switch that change what Web Tools shows: the McDATA interoperability modes,
 * and Web Tools without the Enhanced Group Management licence.
 */
public class EMMode {

    /** The kinds of mode. */
    public static class Type {
        public static final Type McDATAFabric = new Type();
        public static final Type McDATAOpenFabric = new Type();
        public static final Type WTWithoutEGMLicense = new Type();

        private Type() {
        }
    }

    public static final EMMode McDATAFabric = new EMMode(Type.McDATAFabric, "McDATA Fabric");
    public static final EMMode McDATAOpenFabric = new EMMode(Type.McDATAOpenFabric, "McDATA Open Fabric");
    public static final EMMode WTWithoutEGMLicense = new EMMode(Type.WTWithoutEGMLicense, "Web Tools without EGM license");

    private final Type type;
    private final String displayName;

    private EMMode(Type type, String displayName) {
        this.type = type;
        this.displayName = displayName;
    }

    public Type getType() {
        return type;
    }

    public String getDisplayName() {
        return displayName;
    }
}
