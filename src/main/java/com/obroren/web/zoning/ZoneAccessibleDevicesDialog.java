/*
 * Lists, in a read-only table, the devices that share zone access with the device at a port ID,
 * built from the fabric's name server entries, its effective configuration and its default zoning
 * status.
 */
package com.obroren.web.zoning;

import com.obroren.web.zoning.fabric.Configuration;
import com.obroren.web.zoning.fabric.Fabric;
import com.obroren.web.zoning.fabric.WWN;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * The devices that the device at a port ID reaches through the effective configuration; with no
 * effective configuration, every device when the default zoning is all access, else none.
 */
public class ZoneAccessibleDevicesDialog extends ZDialog implements ZoneConstants
{
    public ZoneAccessibleDevicesDialog(Frame parent, String pid, Fabric fabric)
    {
        super(parent);
        setTitle("Accessible Devices for " + pid);
        setModal(true);
        Vector rows = accessibleDevices(pid, fabric);
        Vector cols = new Vector();
        cols.add("Port ID");
        cols.add("Device Port WWN");
        cols.add("Device Name");
        JTable table = new JTable(rows, cols);
        // Disabled so the table cannot be edited or selected.
        table.setEnabled(false);
        getContentPane().add(new JLabel(rows.size() + " accessible device(s) for device " + pid), BorderLayout.NORTH);
        getContentPane().add(new JScrollPane(table), BorderLayout.CENTER);
        JPanel buttons = new JPanel();
        buttons.add(new ActionButton("CLOSE", null, null, 'c')
        {
            public void actionPerformed(ActionEvent e)
            {
                dispose();
            }
        });
        getContentPane().add(buttons, BorderLayout.SOUTH);
        setSize(550, 300);
        setLocationRelativeTo(parent);
    }

    /**
     * One row (port ID, port WWN, name) per device the device at pid reaches.
     */
    static Vector accessibleDevices(String pid, Fabric fabric)
    {
        // Each entry is a String[] whose element 5 is the port ID and element 2 the port WWN.
        Vector entries = fabric.getNameServerInfoList();
        WWN self = null;
        // Finds the device at pid; if several entries match, the last one wins, and with none self
        // stays null and the result is empty.
        for (int i = 0; i < entries.size(); i++)
        {
            String[] e = (String[])entries.get(i);
            if (pid.equals(e[5]) && e[2] != null && WWN.isFormatStrictlyValid(e[2].trim()))
                self = WWN.fromString(fabric.getZoneInfo().getUniqueZoneIdentifier(), e[2]);
        }
        Vector rows = new Vector();
        Configuration cfg = fabric.getCurrentEnabledCFG();
        boolean allAccess = "AllAccess".equalsIgnoreCase(fabric.getZoneInfo().getDefZoneStatus());
        for (int i = 0; self != null && i < entries.size(); i++)
        {
            String[] e = (String[])entries.get(i);
            // Skips the device itself and entries without a strictly valid WWN.
            if (pid.equals(e[5]) || e[2] == null || !WWN.isFormatStrictlyValid(e[2].trim()))
                continue;
            WWN other = WWN.fromString(fabric.getZoneInfo().getUniqueZoneIdentifier(), e[2]);
            // With no effective configuration every other device is listed when the default zone
            // status is AllAccess, compared ignoring case, and none otherwise; with one, a device
            // is listed only when it shares a zone with self.
            if (cfg == null ? allAccess : InitTgtAccessMap.shareZone(self, other, cfg))
            {
                Vector row = new Vector();
                row.add(e[5]);
                row.add(other.toString());
                row.add(other.getCustomizedName());
                rows.add(row);
            }
        }
        // Each row follows the column order Port ID, WWN, name set by the constructor.
        return rows;
    }
}
