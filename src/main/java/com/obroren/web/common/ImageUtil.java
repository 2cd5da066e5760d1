package com.obroren.web.common;

import java.net.URL;

import javax.swing.ImageIcon;

/**
 * Loads the images of this package's "images" folder.
 */
public class ImageUtil {
    private ImageUtil() {
    }

    /**
     * The image of the name, or null when there is none.
     */
    public static ImageIcon loadImage(String name) {
        URL url = ImageUtil.class.getResource("images/" + name);
        return url == null ? null : new ImageIcon(url);
    }
}
