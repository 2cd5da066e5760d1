package com.obroren.web.switchview;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * A DrawModel read from a bundle com/obroren/web/switchview/draw/NAME.properties:
 * <pre>
 * image=platform_34.gif      the picture behind the parts
 * size=560,90                width,height
 * columns=12                 ports per row
 * port=40,20,22,18           bounds of the first port
 * step=26,32                 distance to the next port in a row, and to the next row
 * led=0,-6,8,4               bounds of a port's LED, from the port's corner
 * slot.N=x,y,w,h             bounds of the blade of slot N (chassis)
 * activeCP=x,y,w,h           bounds of the active CP indicator (chassis) or LED (blade)
 * power.N=x,y,w,h            bounds of power supply N
 * </pre>
 * Without a bundle (or without a key) the ports are drawn in rows of 16 from the top left.
 */
public class DrawModelAdapter implements DrawModel {

    private static final String PATH = "com.obroren.web.switchview.draw.";

    private ResourceBundle bundle;
    private int columns = 16;
    private Rectangle firstPort = new Rectangle(10, 14, 20, 16);
    private Rectangle step = new Rectangle(24, 28, 0, 0);
    private Rectangle led = new Rectangle(0, -7, 8, 5);

    /**
     * Reads the bundle of the name.
     *
     * @throws MissingResourceException when there is no such bundle
     */
    public void load(String bundleName) {
        bundle = ResourceBundle.getBundle(PATH + bundleName);
        columns = Integer.parseInt(get("columns", "" + columns));
        firstPort = rectangle("port", firstPort);
        step = rectangle("step", step);
        led = rectangle("led", led);
    }

    private String get(String key, String def) {
        try {
            return bundle == null ? def : bundle.getString(key);
        } catch (MissingResourceException e) {
            return def;
        }
    }

    /**
     * @return the bounds "x,y,w,h" (or the point "x,y") of the key, def when there is none
     */
    private Rectangle rectangle(String key, Rectangle def) {
        String value = get(key, null);
        if (value == null) {
            return def;
        }
        String[] v = value.split(",");
        return new Rectangle(Integer.parseInt(v[0].trim()), Integer.parseInt(v[1].trim()),
            v.length > 2 ? Integer.parseInt(v[2].trim()) : 0, v.length > 3 ? Integer.parseInt(v[3].trim()) : 0);
    }

    public String getImageName() {
        return get("image", null);
    }

    public Dimension getSize() {
        Rectangle size = rectangle("size", null);
        return size == null ? null : new Dimension(size.x, size.y);
    }

    public Rectangle getPortBounds(int index) {
        return new Rectangle(firstPort.x + (index % columns) * step.x, firstPort.y + (index / columns) * step.y,
            firstPort.width, firstPort.height);
    }

    public Rectangle getLedBounds(int index) {
        Rectangle port = getPortBounds(index);
        return new Rectangle(port.x + led.x, port.y + led.y, led.width, led.height);
    }

    public Rectangle getSlotBounds(int slot) {
        return rectangle("slot." + slot, null);
    }

    public Rectangle getActiveCpBounds() {
        return rectangle("activeCP", null);
    }

    public Rectangle getPowerBounds(int number) {
        return rectangle("power." + number, null);
    }
}
