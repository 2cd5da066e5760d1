package com.obroren.web.switchview;

import java.awt.Image;

/**
 * The images of a port LED in each of its colours.
 */
public interface LedImageModelIntf {

    public Image getSolidGreen();

    public Image getSolidBlack();

    public Image getSolidAmber();

    public Image getFlickGreen();
}
