package com.obroren.common.ui.resource;

import java.awt.Image;

import javax.swing.Icon;

/**
 * Gives the toolkit's images by their path, such as "badges/status/failed.gif".
 */
public interface IImageManager {
    /**
     * The image at the path, or null when there is none.
     */
    Icon getIcon(String path);

    /**
     * The image at the path, or null when there is none.
     */
    Image getImage(String path);
}
