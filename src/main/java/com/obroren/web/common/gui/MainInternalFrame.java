package com.obroren.web.common.gui;

import java.awt.Dimension;

import javax.swing.JFrame;
import javax.swing.WindowConstants;

/**
 * The main window of a module opened from another: titled, sized and centred on the screen.
 */
public class MainInternalFrame extends JFrame {
    /**
     * @param closable whether the close box closes the window
     * @param maximizable unused: a frame can be maximized whenever it is resizable
     */
    public MainInternalFrame(String title, boolean resizable, boolean closable,
            boolean maximizable, double width, double height) {
        super(title);
        setResizable(resizable);
        setDefaultCloseOperation(closable ? WindowConstants.DISPOSE_ON_CLOSE
                : WindowConstants.DO_NOTHING_ON_CLOSE);
        setSize(new Dimension((int) width, (int) height));
        setLocationRelativeTo(null);
    }
}
