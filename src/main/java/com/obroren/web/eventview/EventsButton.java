package com.obroren.web.eventview;

import java.applet.Applet;
import java.applet.AppletContext;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JButton;

/**
 * The button of a fabric page that opens the event window of an event model.
 */
public class EventsButton extends JButton implements ActionListener {

    private final EventModel model;
    private final String windowTitle;
    private EventWindow window;

    /**
     * @param text the button's label, null for an icon only
     * @param iconName the icon's file, relative to the applet's code base
     * @param statusText what the browser's status line shows while the mouse is on the button
     * @param alignment the horizontal alignment of the label (a SwingConstants value)
     */
    public EventsButton(EventModel model, String text, String iconName, String toolTip, final String statusText,
            Dimension size, Applet applet, final AppletContext context, int alignment, String windowTitle) {
        super(text);
        this.model = model;
        this.windowTitle = windowTitle;
        try {
            setIcon(new ImageIcon(new URL(applet.getCodeBase(), iconName)));
        } catch (Exception e) {
            // no icon: the label stays
        }
        setToolTipText(toolTip);
        setHorizontalAlignment(alignment);
        if (size != null) {
            setPreferredSize(size);
            setMaximumSize(size);
        }
        addMouseListener(new MouseAdapter() {
            public void mouseEntered(MouseEvent e) {
                if (context != null) {
                    context.showStatus(statusText);
                }
            }
        });
        addActionListener(this);
    }

    public void actionPerformed(ActionEvent e) {
        if (window == null || !window.isDisplayable()) {
            window = new EventWindow(windowTitle, model, false, true, null, null) {
                {
                    addWindowListener(new java.awt.event.WindowAdapter() {
                        public void windowClosing(java.awt.event.WindowEvent we) {
                            close();
                        }
                    });
                }
            };
        }
        window.display();
        window.toFront();
    }
}
