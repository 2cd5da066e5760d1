/*
 * A modal name prompt. showDialog blocks until the dialog closes and returns whether OK accepted a
 * name; getInputString then gives the trimmed text. OK and Enter in the field both call okPressed,
 * which checks the name with ZoningElement.validateName and then against the fabric's other names.
 * On failure it shows an error and keeps the dialog open. When an old name is given, the field
 * starts with it, and keeping that name in any letter case skips the duplicate check.
 */
package com.obroren.web.zoning;

import com.obroren.web.zoning.fabric.ZoningElement;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * A modal dialog that asks for the name of a new or renamed zoning object. The name must be
 * valid and used by no other object of the fabric.
 */
public class StringInputDialog extends ZDialog
{
    private JTextField field = new JTextField(25);

    private String oldName;

    private TabPage page;

    /**
     * Set only by an accepted OK; Cancel and closing the window leave it false.
     */
    private boolean ok = false;

    public StringInputDialog(Frame parent, String title, String prompt, TabPage page)
    {
        this(parent, title, prompt, null, page);
    }

    public StringInputDialog(Frame parent, String title, String prompt, String oldName, TabPage page)
    {
        super(parent);
        this.oldName = oldName;
        this.page = page;
        setTitle(title);
        // Modal, so the setVisible call in showDialog blocks until dispose.
        setModal(true);
        JPanel main = new JPanel(new BorderLayout(5, 5));
        main.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        main.add(new ZLabel(prompt), BorderLayout.NORTH);
        main.add(field, BorderLayout.CENTER);
        if (oldName != null)
            field.setText(oldName);
        ActionListener okAction = new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                okPressed();
            }
        };
        // Enter in the field acts as OK.
        field.addActionListener(okAction);
        JButton okButton = new JButton("OK");
        okButton.addActionListener(okAction);
        JButton cancelButton = new JButton("Cancel");
        cancelButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                dispose();
            }
        });
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(okButton);
        buttons.add(cancelButton);
        getContentPane().add(main, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        pack();
        setLocationRelativeTo(parent);
    }

    private void okPressed()
    {
        // The text is trimmed, so spaces around the name never count.
        String name = getInputString();
        // A negative code means an invalid name and is mapped to a resource key for the message.
        int code = ZoningElement.validateName(name);
        String error = null;
        if (code < 0)
            error = page.res.getString(ZoningElement.getNameErrorMessage(code));
        else if (!name.equalsIgnoreCase(oldName)
                 && !"VALID".equals(ZoneAdministration.getInstance().getDocument().validateAllFabricElements(name)))
            error = "\"" + name + "\" is already used by another zoning object.";
        if (error != null)
        {
            JOptionPane.showMessageDialog(this, error, "Error", JOptionPane.ERROR_MESSAGE);
            // The dialog stays open so the user can try another name.
            return;
        }
        ok = true;
        dispose();
    }

    /**
     * @return true when the user gave a valid name
     */
    public boolean showDialog()
    {
        setVisible(true);
        // Read after the modal setVisible returns.
        return ok;
    }

    public String getInputString()
    {
        return field.getText().trim();
    }
}
