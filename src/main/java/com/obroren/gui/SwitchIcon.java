/*
 * A button that recolors itself to show a status it is told about. statusChanged maps the new
 * status value to a fixed color and repaints. All construction is passed to URLButton, so clicking
 * still opens the configured page.
 */
package com.obroren.gui;

import com.obroren.util.debug.Debug;
import com.obroren.web.fabric.Status;
import com.obroren.web.fabric.StatusListener;

import java.applet.Applet;
import java.applet.AppletContext;
import java.awt.Color;
import java.awt.Dimension;

import javax.swing.Icon;

/**
 * The SwitchIcon button is a URLButton which listens for status changes
 * and updates it's background accordingly.
 */

public class SwitchIcon extends URLButton
implements StatusListener {

    public SwitchIcon(String title,
                String pageURL,
                String iconURL,
                String toolTip, String statusBarMessage,
                Browser browser, Dimension buttonSize,
                boolean noMenus, int justification, Dimension windowSize) {
        super(title, pageURL, iconURL, toolTip, statusBarMessage, browser,
              buttonSize, noMenus, justification, windowSize);
    }

    public SwitchIcon(String title,
                String pageURL,
                Icon     icon,
                String toolTip, String statusBarMessage,
                Browser browser, Dimension buttonSize,
                boolean noMenus, int justification, Dimension windowSize) {
        super(title, pageURL, icon, toolTip, statusBarMessage, browser,
              buttonSize, noMenus, justification, windowSize);
    }


    public SwitchIcon(String title, String page, String icon,
                String toolTip, String statusBarMessage,
                Dimension buttonSize, Applet applet,
                AppletContext appletContext,
                boolean noMenus, int justification, Dimension windowSize) {
        super(title, page, icon, toolTip, statusBarMessage,
              buttonSize, applet, appletContext, noMenus, justification,
              windowSize);
    }

    /**
     * Only the new status is read; the old status and the reason are ignored. Values 1, 2 and 3
     * select HEALTHY, MARGINAL and DOWN. Any other value restores the starting background and logs
     * the value.
     */
    public void statusChanged(Status oldStatus, Status newStatus, String reason){
        switch (newStatus.getValue()){
            case 1:   setBackground(HEALTHY);break;
            case 2:   setBackground(MARGINAL);break;
            case 3:   setBackground(DOWN);break;
            default:
                setBackground(BACKGROUND);
                Debug.log.println("Unrecognized Status:"+newStatus.getValue());
        }
        // Repaints so the new background shows at once.
        this.repaint();
     }
    private final static Color UNKNOWN =   new Color(153,204,204);
    private final static Color HEALTHY =   new Color(102,153,102);
    private final static Color MARGINAL =  new Color(255,204,102);
    private final static Color DOWN =      new Color(255,102,102);
    private final static Color UNMONITORED = new Color(102,153,204);
    /**
     * This is filled in during instance initialization, after URLButton's constructor has run. It
     * holds the background the button had before any status color, and the default case returns to
     * it.
     */
    private final Color
        BACKGROUND = getBackground();
}
