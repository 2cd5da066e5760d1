package com.obroren.web.switchview;

import com.obroren.web.common.Debug;

import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.net.URL;

import javax.swing.JLabel;

/**
 * Loads the images of the switch views and fabric applets and waits until they are complete. An
 * image shipped with the program is taken from the class path; any other is read relative to the
 * given base URL (the switch).
 */
public class ImageDownLoader {

    private static final MediaTracker tracker = new MediaTracker(new JLabel());

    private ImageDownLoader() {
    }

    /**
     * @return the image, or null when it cannot be loaded
     */
    public static Image getSingleImage(URL base, String imageName) {
        try {
            URL url = ImageDownLoader.class.getResource("/" + imageName);
            if (url == null) {
                url = new URL(base, imageName);
            }
            Image image = Toolkit.getDefaultToolkit().createImage(url);
            synchronized (tracker) {
                tracker.addImage(image, 0);
                tracker.waitForID(0);
                boolean failed = tracker.isErrorID(0);
                tracker.removeImage(image);
                return failed ? null : image;
            }
        } catch (Exception e) {
            Debug.print("ImageDownLoader: cannot load " + imageName + ": " + e);
            return null;
        }
    }

    /**
     * @return the images in the order of the names; an image that cannot be loaded is null
     */
    public static Image[] getImages(URL base, String[] imageNames) {
        Image[] images = new Image[imageNames.length];
        for (int i = 0; i < imageNames.length; i++) {
            images[i] = getSingleImage(base, imageNames[i]);
        }
        return images;
    }
}
