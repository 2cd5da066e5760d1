/*
 * Paints a blurred snapshot of the window over it while shown: the layered pane is captured and
 * blurred with a 3x3 box filter when the pane becomes visible, and the image is dropped when it is
 * hidden.
 */
package com.obroren.web.common;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.image.ConvolveOp;
import java.awt.image.Kernel;

import javax.swing.JRootPane;

/**
 * A glass pane that blocks input and shows the window's content blurred while it is up.
 */
public class BlurGlassPane extends GlassPane {
    private JRootPane rootPane;
    private BufferedImage blurred;

    public BlurGlassPane(JRootPane rootPane) {
        super(rootPane);
        this.rootPane = rootPane;
    }

    public void setVisible(boolean visible) {
        // The snapshot is taken only on a change from hidden to visible and only when the root
        // pane has a size, since BufferedImage rejects zero width or height.
        if (visible && !isVisible() && rootPane.getWidth() > 0 && rootPane.getHeight() > 0) {
            BufferedImage shot = new BufferedImage(rootPane.getWidth(), rootPane.getHeight(),
                    BufferedImage.TYPE_INT_RGB);
            Graphics2D g = shot.createGraphics();
            rootPane.getLayeredPane().paint(g);
            g.dispose();
            float[] k = new float[9];
            // All nine weights are 1/9, so each output pixel is the mean of its 3x3 neighbourhood;
            // EDGE_NO_OP leaves the one-pixel border unchanged.
            java.util.Arrays.fill(k, 1f / 9f);
            blurred = new ConvolveOp(new Kernel(3, 3, k), ConvolveOp.EDGE_NO_OP, null).filter(shot, null);
        } else if (!visible) {
            blurred = null;
        }
        super.setVisible(visible);
    }

    protected void paintComponent(Graphics g) {
        if (blurred != null) {
            g.drawImage(blurred, 0, 0, null);
        }
    }
}
