package com.obroren.web.common.gui;

import java.awt.Rectangle;
import java.awt.Window;
import java.util.prefs.Preferences;

import javax.swing.JSplitPane;

/**
 * The user's window preferences, kept between runs: the place and size of windows and the
 * divider of split panes, each under a key.
 */
public class WTPreferences {

    private static final WTPreferences instance = new WTPreferences();

    private final Preferences prefs = Preferences.userNodeForPackage(WTPreferences.class);

    public static WTPreferences getInstance() {
        return instance;
    }

    public void saveGeometry(Window w, String key) {
        Rectangle r = w.getBounds();
        prefs.put(key + ".bounds", r.x + "," + r.y + "," + r.width + "," + r.height);
    }

    /**
     * Puts the window where it was saved; leaves it as it is when nothing was saved.
     */
    public void restoreGeometry(Window w, String key) {
        String s = prefs.get(key + ".bounds", null);
        if (s != null) {
            String[] v = s.split(",");
            w.setBounds(Integer.parseInt(v[0]), Integer.parseInt(v[1]), Integer.parseInt(v[2]), Integer.parseInt(v[3]));
        }
    }

    public void save(JSplitPane pane, String key) {
        prefs.putInt(key + ".divider", pane.getDividerLocation());
    }

    public void restore(JSplitPane pane, String key) {
        int location = prefs.getInt(key + ".divider", -1);
        if (location >= 0) {
            pane.setDividerLocation(location);
        }
    }
}
