package com.obroren.web.switchview;

import java.awt.Image;
import java.net.URL;
import java.util.HashMap;

/**
 * Holds the power supply pictures of the switch view, one per state ("power_<state>.gif"), loaded once and shared until cleanUp.
 */
public class PowerImageModel {

    private static final HashMap images = new HashMap();

    private PowerImageModel() {
    }

    /**
     * @return the image, null when it cannot be loaded
     */
    public static synchronized Image getImage(URL codeBase, String imageName) {
        if (!images.containsKey(imageName)) {
            images.put(imageName, ImageDownLoader.getSingleImage(codeBase, imageName));
        }
        return (Image) images.get(imageName);
    }

    /**
     * Drops the images; they are loaded again when next asked for.
     */
    public static synchronized void cleanUp() {
        images.clear();
    }
}
