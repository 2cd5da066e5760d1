/*
 * Draws the three 16 by 6 images of the active CP indicator, once per instance, each split into an
 * 8-pixel left half and right half.
 */
package com.obroren.web.switchview;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;

/**
 * The images of the active CP indicator of a chassis: the left or the right half lit, or none.
 */
public class ActiveCpIndImageModel {

    private static final int WIDTH = 16;
    private static final int HEIGHT = 6;
    private static final Color LIT = new Color(40, 90, 255);

    private final Image left = draw(true, false);
    private final Image right = draw(false, true);
    private final Image none = draw(false, false);

    public Image getLeft() { return left; }
    public Image getRight() { return right; }
    public Image getNone() { return none; }

    private static Image draw(boolean leftLit, boolean rightLit) {
        BufferedImage image = new BufferedImage(WIDTH, HEIGHT, BufferedImage.TYPE_INT_RGB);
        Graphics g = image.getGraphics();
        // A lit half is filled blue and an unlit one black, so with both flags false nothing is
        // lit.
        g.setColor(leftLit ? LIT : Color.black);
        // WIDTH / 2 is 8, so the two halves meet at x = 8 with no gap.
        g.fillRect(0, 0, WIDTH / 2, HEIGHT);
        g.setColor(rightLit ? LIT : Color.black);
        g.fillRect(WIDTH / 2, 0, WIDTH / 2, HEIGHT);
        g.dispose();
        return image;
    }
}
