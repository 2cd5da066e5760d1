/*
 * Shared singleton that resolves paths against the images folder beside this class on the class
 * path and caches each result, misses included, so each path is looked up once.
 */
package com.obroren.common.ui.resource;

import java.awt.Image;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Loads the toolkit's images from the class path, under this package's "images" folder, once
 * each.
 */
public class CommonImageManager implements IImageManager {
    private static final CommonImageManager INSTANCE = new CommonImageManager();

    private Map icons = new HashMap();

    private CommonImageManager() {
    }

    public static IImageManager getInstance() {
        return INSTANCE;
    }

    public synchronized Icon getIcon(String path) {
        if (!icons.containsKey(path)) {
            URL url = CommonImageManager.class.getResource("images/" + path);
            // A missing resource is cached as null, and containsKey rather than get detects the
            // entry, so later calls do not search again.
            icons.put(path, url == null ? null : new ImageIcon(url));
        }
        return (Icon) icons.get(path);
    }

    public Image getImage(String path) {
        Icon icon = getIcon(path);
        // The cast holds because every cached icon is built as an ImageIcon.
        return icon == null ? null : ((ImageIcon) icon).getImage();
    }
}
