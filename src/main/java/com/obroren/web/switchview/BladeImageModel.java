package com.obroren.web.switchview;

import java.awt.Image;
import java.net.URL;
import java.util.HashMap;

/**
 * Holds the blade pictures of a chassis, one per blade id ("blade_<id>.gif"), loaded once and shared until cleanUp.
 */
public class BladeImageModel {

    private static final HashMap images = new HashMap();

    protected BladeImageModel() {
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
