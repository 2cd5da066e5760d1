package com.obroren.common.ui.resource;

import javax.swing.Icon;

/**
 * Gives the toolkit's images by their path, such as "badges/status/failed.gif".
 */
public interface IImageManager {
    /**
     * The image at the path, or null when there is none.
     */
    Icon getIcon(String path);
}
