package com.obroren.web.switchview;

import java.awt.Dimension;
import java.awt.Rectangle;

/**
 * Where the parts of a switch (or of one blade) are drawn in the switch view, in pixels from its
 * top left corner.
 */
public interface DrawModel {

    /** @return the picture drawn behind the parts, null for none */
    public String getImageName();

    /** @return the size of the picture, null when it follows from the ports */
    public Dimension getSize();

    /** @return the bounds of the port at the index (FC ports first, then GigE, then ICL) */
    public Rectangle getPortBounds(int index);

    /** @return the bounds of the LED of the port at the index */
    public Rectangle getLedBounds(int index);

    /** @return the bounds of the blade of a chassis slot, null for a slot not drawn */
    public Rectangle getSlotBounds(int slot);

    /** @return the bounds of the active CP indicator of a chassis, or of a blade's active CP LED; null for none */
    public Rectangle getActiveCpBounds();

    /** @return the bounds of the power supply of the number (from 1), null for none */
    public Rectangle getPowerBounds(int number);
}
