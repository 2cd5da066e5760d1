package com.obroren.web.switchexplorer.gui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;

/**
 * The icon of a switch in the fabric tree: the switch image on its status colour, with the
 * badge (e.g. the unlocked padlock) in the lower right corner when asked for.
 */
public class TreeNodeIcon extends ImageIcon {

    private static final int WIDTH = 20;
    private static final int HEIGHT = 16;

    public TreeNodeIcon(Image switchImage, ImageIcon badge, Color statusColor, boolean showBadge) {
        BufferedImage image = new BufferedImage(WIDTH, HEIGHT, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setColor(statusColor);
        g.fillRect(0, 0, WIDTH, HEIGHT);
        g.drawImage(switchImage, 2, 0, null);
        if (showBadge && badge != null) {
            g.drawImage(badge.getImage(), WIDTH - badge.getIconWidth(), HEIGHT - badge.getIconHeight(), null);
        }
        g.dispose();
        setImage(image);
    }
}
