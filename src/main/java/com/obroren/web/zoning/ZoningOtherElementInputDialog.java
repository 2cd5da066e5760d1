package com.obroren.web.zoning;

import com.obroren.web.zoning.fabric.ZoneMember;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * A modal dialog that reads one zone member typed by hand. Enter is OK, Escape cancels.
 */
public abstract class ZoningOtherElementInputDialog extends ZDialog implements KeyListener
{
    protected ResourceBundle res = ProgramResource.getBundle();

    private boolean ok = false;

    public ZoningOtherElementInputDialog(Frame parent, String title)
    {
        super(parent);
        setTitle(title);
        setModal(true);
        getContentPane().setLayout(new BorderLayout());
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JButton okButton = new JButton("OK");
        okButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                okPressed();
            }
        });
        JButton cancelButton = new JButton("Cancel");
        cancelButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                dispose();
            }
        });
        buttons.add(okButton);
        buttons.add(cancelButton);
        getContentPane().add(buttons, BorderLayout.SOUTH);
    }

    protected void addMainPanel(JPanel panel)
    {
        getContentPane().add(panel, BorderLayout.CENTER);
        pack();
    }

    /**
     * Reads and checks the input, telling the user what is wrong.
     *
     * @return true when the input is a member
     */
    public abstract boolean getInputs();

    public abstract ZoneMember getInputZoneMember();

    private void okPressed()
    {
        if (getInputs())
        {
            ok = true;
            dispose();
        }
    }

    /**
     * Shows the dialog until the user gives a member or cancels.
     *
     * @return true when a member was given
     */
    public boolean showDialog()
    {
        setLocationRelativeTo(getOwner());
        setVisible(true);
        return ok;
    }

    public void keyPressed(KeyEvent e)
    {
        if (e.getKeyCode() == KeyEvent.VK_ENTER)
            okPressed();
        else if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
            dispose();
    }

    public void keyReleased(KeyEvent e)
    {
    }

    public void keyTyped(KeyEvent e)
    {
    }
}
