package com.obroren.wtcommon.access;

import com.obroren.dm.access.EMMode;

/**
 * The switch's modes as the session reports them: the interoperability mode (interopMode 1 for
 * McDATA Fabric, 2 for McDATA Open Fabric) and whether the Enhanced Group Management licence is
 * installed (egmLicense=1); without it the mode WTWithoutEGMLicense is on.
 */
public class ModeContext {

    /** The entities that need the EGM licence. */
    private static final String[] EGM_ENTITIES = {"SA_IPSEC_Panel"};

    private final SessionContext session;

    private final ModeMatrix matrix = new ModeMatrix();

    ModeContext(SessionContext session) {
        this.session = session;
    }

    public boolean isModeOn(EMMode.Type mode) {
        if (mode == EMMode.Type.WTWithoutEGMLicense) {
            return !"1".equals(session.getAttribute("egmLicense"));
        }
        String interop = session.getAttribute("interopMode");
        return (mode == EMMode.Type.McDATAFabric && "1".equals(interop))
                || (mode == EMMode.Type.McDATAOpenFabric && "2".equals(interop));
    }

    public boolean isInteropEnabled() {
        return isModeOn(EMMode.Type.McDATAFabric) || isModeOn(EMMode.Type.McDATAOpenFabric);
    }

    public ModeMatrix getModeMatrix() {
        return matrix;
    }

    /**
     * Which modes are on, and which entities the modes concern.
     */
    public class ModeMatrix {

        public boolean isModeOn(EMMode mode) {
            return ModeContext.this.isModeOn(mode.getType());
        }

        public boolean isEGMLicenseAware(String entityID) {
            for (int i = 0; i < EGM_ENTITIES.length; i++) {
                if (EGM_ENTITIES[i].equals(entityID)) {
                    return true;
                }
            }
            return false;
        }
    }
}
