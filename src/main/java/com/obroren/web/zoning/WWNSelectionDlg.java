/*
 * Modal dialog listing the fabric's port WWNs in their named form, all selected at first;
 * showDialog blocks until the dialog is disposed, then reports whether OK was pressed with a
 * non-empty selection, and getSelectedWWNs reads the choice from the list afterwards.
 */
package com.obroren.web.zoning;

import com.obroren.web.zoning.fabric.WWN;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * A modal dialog to choose devices of the fabric by their port WWNs; all are chosen at first.
 */
public class WWNSelectionDlg extends ZDialog
{
    private JList list;

    /**
     * Set only by OK; stays false on Cancel or when the window is closed.
     */
    private boolean ok = false;

    public WWNSelectionDlg(Frame parent, String title)
    {
        super(parent);
        setTitle(title);
        setModal(true);
        Object[] wwns = ZoneAdministration.getInstance().getDocument().getWWNArray();
        list = new JList(wwns);
        // Selects every entry so the default is all devices.
        list.setSelectionInterval(0, wwns.length - 1);
        list.setCellRenderer(new DefaultListCellRenderer()
        {
            public Component getListCellRendererComponent(JList l, Object value, int index, boolean sel, boolean focus)
            {
                // Items stay WWN objects, so getSelectedWWNs returns WWNs; only the displayed text
                // is the named string.
                return super.getListCellRendererComponent(l, ((WWN)value).toNamedString(), index, sel, focus);
            }
        });
        JButton okButton = new JButton("OK");
        okButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // OK with nothing selected counts as a cancel.
                ok = list.getSelectedIndices().length > 0;
                dispose();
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
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(okButton);
        buttons.add(cancelButton);
        getContentPane().add(new JScrollPane(list), BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        setSize(450, 350);
        setLocationRelativeTo(parent);
    }

    /**
     * @return true when devices were chosen
     */
    public boolean showDialog()
    {
        // The dialog is modal, so this returns only after it is disposed, with ok already set.
        setVisible(true);
        return ok;
    }

    public Object[] getSelectedWWNs()
    {
        return list.getSelectedValuesList().toArray();
    }
}
