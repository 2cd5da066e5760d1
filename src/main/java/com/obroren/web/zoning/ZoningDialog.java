package com.obroren.web.zoning;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JPanel;

/**
 * A dialog whose components are placed on a grid of UNIT pixels: addComponent(c, row, col,
 * height, width, gap) puts c at column col, row row, and sizes the dialog to hold it with gap
 * units to spare.
 */
public class ZoningDialog extends ZDialog
{
    private static final int UNIT = 5;

    private JPanel panel = new JPanel(null);

    private int width = 0;

    private int height = 0;

    public ZoningDialog(Frame parent, String title)
    {
        super(parent);
        setTitle(title);
        setContentPane(panel);
        addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent e)
            {
                dialogClosing(e);
            }
        });
    }

    public void addComponent(Component c, int row, int col, int height, int width, int gap)
    {
        c.setBounds(new Rectangle(col * UNIT, row * UNIT, width * UNIT, height * UNIT));
        panel.add(c);
        this.width = Math.max(this.width, (col + width + gap) * UNIT);
        this.height = Math.max(this.height, (row + height + gap) * UNIT);
        setSize(this.width, this.height + 30);
    }

    /**
     * Called when the user closes the window.
     */
    void dialogClosing(WindowEvent event)
    {
    }
}
