package com.obroren.web.switchview;

import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JComponent;

/**
 * A port LED of the switch view: green while the port is online, black without light, module or
 * sync, amber for any other state (e.g. faulty). Subclasses show other LEDs of the port.
 */
public class PortLedView extends JComponent {

    private final LedImageModelIntf ledImageModel;
    private PortStatusModel portStatusModel;
    private boolean displayEnabled = true;

    /**
     * @param bladeId the id of the blade the port is on, for the LEDs that differ by blade
     */
    public PortLedView(LedImageModelIntf newPortLedImageModel, int bladeId) {
        ledImageModel = newPortLedImageModel;
        setOpaque(false);
    }

    public LedImageModelIntf getLedImageModel() {
        return ledImageModel;
    }

    public void setPortStatusModel(PortStatusModel model) {
        portStatusModel = model;
        repaint();
    }

    public PortStatusModel getPortStatusModel() {
        return portStatusModel;
    }

    public void setDisplayEnabled(boolean enabled) {
        displayEnabled = enabled;
        repaint();
    }

    public boolean isDisplayEnabled() {
        return displayEnabled;
    }

    /**
     * @return the LED image for the port's state, null when there is nothing to draw
     */
    protected Image getDrawImage() {
        if (portStatusModel == null || !isDisplayEnabled()) {
            return null;
        }
        String state = portStatusModel.getPortState();
        if (state.equalsIgnoreCase("Online")) {
            return ledImageModel.getSolidGreen();
        }
        if (state.length() == 0 || state.startsWith("No_") || state.equalsIgnoreCase("Offline")) {
            return ledImageModel.getSolidBlack();
        }
        return ledImageModel.getSolidAmber();
    }

    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        Image image = getDrawImage();
        if (image != null) {
            g.drawImage(image, 0, 0, getWidth(), getHeight(), this);
        }
    }
}
