/*
 * Makes solid 8 by 5 RGB rectangles, one per colour, and keeps them in a static map shared by
 * every instance. Each getter draws its image on first request and returns the same image after
 * that, until cleanUp empties the map.
 */
package com.obroren.web.switchview;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.util.HashMap;

/**
 * The LED images of the switch view, drawn once per colour and shared until cleanUp.
 */
public class PortLedImageModel implements LedImageModelIntf {

    private static final int WIDTH = 8;
    private static final int HEIGHT = 5;
    private static final Color GREEN = new Color(0, 200, 0);
    private static final Color FLICK_GREEN = new Color(120, 255, 120);
    private static final Color AMBER = new Color(255, 170, 0);
    private static final Color BLUE = new Color(40, 90, 255);

    /**
     * Keyed by Color, whose equality compares RGB and alpha values, so each distinct colour is
     * drawn only once.
     */
    private static final HashMap images = new HashMap();

    public Image getSolidGreen() { return getImage(GREEN); }
    public Image getSolidBlack() { return getImage(Color.black); }
    public Image getSolidAmber() { return getImage(AMBER); }
    public Image getFlickGreen() { return getImage(FLICK_GREEN); }
    /**
     * Not part of LedImageModelIntf; callers need this class's type to reach it.
     */
    public Image getSolidBlue() { return getImage(BLUE); }

    /**
     * Synchronized on the class, like cleanUp, so two threads never draw and store the same colour
     * at once, and a clear cannot interleave with a fill.
     */
    private static synchronized Image getImage(Color color) {
        Image image = (Image) images.get(color);
        if (image == null) {
            image = new BufferedImage(WIDTH, HEIGHT, BufferedImage.TYPE_INT_RGB);
            Graphics g = image.getGraphics();
            g.setColor(color);
            g.fillRect(0, 0, WIDTH, HEIGHT);
            g.dispose();
            images.put(color, image);
        }
        return image;
    }

    /**
     * Drops the images; they are drawn again when next asked for.
     */
    public static synchronized void cleanUp() {
        images.clear();
    }
}
