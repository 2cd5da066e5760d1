package com.obroren.web.common;

import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.Switch.Port;

import java.util.Comparator;

/**
 * this class will sort the fc portcard and GigE portcard according to portcard order, first compare the slot number for
 * FC ports and GigE ports, if the slot number is different, just return slot number compare result, else compare the
 * ports themselves; an FC port and a GigE port in the same slot put the FC port first
 *
 */
public class PortGigePortComparator implements Comparator {
    public PortGigePortComparator() {
        super();
    }

    @Override
    public int compare(Object o1, Object o2) {
        // FC ports are checked first. Two objects that match none of the branches compare as equal
        // (0).
        if ((o1 instanceof Port) && (o2 instanceof Port)) {
            return portCompare((Port)o1, (Port)o2);
        } else if ((o1 instanceof GigEPort) && (o2 instanceof GigEPort)) {
            return gigePortCompare((GigEPort)o1, (GigEPort)o2);
        } else if (((o1 instanceof Port) && (o2 instanceof GigEPort)) ||
            ((o1 instanceof GigEPort) && (o2 instanceof Port))) {
            return mixedPortCompare(o1, o2);
        }

        return 0;
    }

    @Override
    public boolean equals(Object o) {
        return super.equals(o);
    }

    /**
     * Orders by slot first, then by GigEPort's own ordering within the slot.
     */
    private int gigePortCompare(GigEPort first, GigEPort second) {
        if (first.getSlotNumber() != second.getSlotNumber()) {
            if (first.getSlotNumber() < second.getSlotNumber()) {
                return -1;
            } else {
                return 1;
            }
        }
        return first.compareTo(second);
    }

    private int portCompare(Port first, Port second) {
        if (first.getSlotNumber() != second.getSlotNumber()) {
            if (first.getSlotNumber() < second.getSlotNumber()) {
                return -1;
            } else {
                return 1;
            }
        }
        return first.compareTo(second);

    }

    /**
     * Never returns 0. In the same slot the FC port sorts first from either side: (port, gige)
     * gives -1 and (gige, port) gives 1, so the result stays antisymmetric. A lower slot always
     * sorts first.
     */
    private int mixedPortCompare(Object first, Object second) {
        int ret = 0;
        Port port = null;
        GigEPort gige = null;

        if ((first instanceof Port) && (second instanceof GigEPort)) {
            port = (Port)first;
            gige = (GigEPort)second;
            ret = -1;
            if (port.getSlotNumber() > gige.getSlotNumber()) {
                ret = 1;
            } else {
                ret = -1;
            }
        } else if ((first instanceof GigEPort) && (second instanceof Port)) {
            port = (Port)second;
            gige = (GigEPort)first;
            ret = -1;
            if (port.getSlotNumber() > gige.getSlotNumber()) {
                ret = -1;
            } else {
                ret = 1;
            }
        }
        return ret;
    }

}
