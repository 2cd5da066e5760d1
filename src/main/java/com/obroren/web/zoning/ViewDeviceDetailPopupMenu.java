/*
 * Popup menu with one item that opens the name server detail dialog for a device, looked up by its
 * WWN in the fabric.
 */
package com.obroren.web.zoning;

import com.obroren.web.zoning.fabric.Fabric;
import com.obroren.web.zoning.fabric.WWN;

import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * The menu of a device label: its name server detail view.
 */
public class ViewDeviceDetailPopupMenu extends JPopupMenu
{
    public ViewDeviceDetailPopupMenu(final Dialog parent, final Fabric fabric, final WWN wwn)
    {
        JMenuItem item = new JMenuItem("View Device Detail");
        // Looked up once when the menu is built; the item is disabled when no entry is found.
        final String[] entry = fabric.getNSEntry(wwn.toString());
        item.setEnabled(entry != null);
        item.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // Each dialog gets its own copy of the entry array.
                new NameServerEntrySummaryDialog(parent, entry.clone(), fabric).setVisible(true);
            }
        });
        add(item);
    }
}
