/*
 * Builds a read-only text report on one zone configuration and shows it in a modal dialog with a
 * Close button. The report is built once, in the constructor, from the fabric of the current
 * zoning session. analyze lists three things: members that the fabric does not hold, with alias
 * members expanded into their own members; zones with fewer than two direct members; and port WWNs
 * of the fabric that InitTgtAccessMap.shareZone does not place in any zone of the configuration.
 */
package com.obroren.web.zoning;

import com.obroren.web.zoning.fabric.Alias;
import com.obroren.web.zoning.fabric.Configuration;
import com.obroren.web.zoning.fabric.Fabric;
import com.obroren.web.zoning.fabric.WWN;
import com.obroren.web.zoning.fabric.Zone;
import com.obroren.web.zoning.fabric.ZoningElement;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * The analysis of a configuration: members that are not in the fabric, zones with fewer than two
 * members, and devices of the fabric that no zone of the configuration holds.
 */
public class ZoneAnalysisDialog extends ZDialog
{
    public ZoneAnalysisDialog(Frame parent, String title, Configuration cfg)
    {
        super(parent);
        setTitle(title);
        setModal(true);
        // Uses the session from ZoneAdministration.createInstance, which must run before this
        // dialog is built; until then getInstance returns null.
        JTextArea text = new JTextArea(analyze(ZoneAdministration.getInstance().getDocument(), cfg));
        text.setEditable(false);
        getContentPane().add(new JScrollPane(text), BorderLayout.CENTER);
        JPanel buttons = new JPanel();
        buttons.add(new ActionButton("CLOSE", null, null, 'c')
        {
            public void actionPerformed(ActionEvent e)
            {
                dispose();
            }
        });
        getContentPane().add(buttons, BorderLayout.SOUTH);
        setSize(500, 400);
        setLocationRelativeTo(parent);
    }

    static String analyze(Fabric fabric, Configuration cfg)
    {
        StringBuffer missing = new StringBuffer();
        StringBuffer small = new StringBuffer();
        Object[] zones = cfg.getMemberArray();
        for (int i = 0; i < zones.length; i++)
        {
            // Any member that is not a Zone is skipped, so it appears in no section of the report.
            if (!(zones[i] instanceof Zone))
                continue;
            Object[] members = ((Zone)zones[i]).getMemberArray();
            // Only direct members are counted. A zone whose one member is an alias of three WWNs
            // is still listed here.
            if (members.length < 2)
                small.append("  ").append(zones[i]).append('\n');
            for (int j = 0; j < members.length; j++)
            {
                // An alias is expanded by one level into its own members. Any other member is
                // checked as it is.
                Object[] inner = members[j] instanceof Alias ? ((Alias)members[j]).getMemberArray()
                                 : new Object[] { members[j] };
                for (int k = 0; k < inner.length; k++)
                {
                    if (inner[k] instanceof ZoningElement && !((ZoningElement)inner[k]).isInFabric())
                        missing.append("  ").append(inner[k]).append(" (zone ").append(zones[i]).append(")\n");
                }
            }
        }
        StringBuffer unzoned = new StringBuffer();
        Object[] wwns = fabric.getWWNArray();
        for (int i = 0; i < wwns.length; i++)
        {
            // Each port WWN is passed to shareZone as both sides. The device is listed as unzoned
            // when that call returns false for cfg.
            if (!InitTgtAccessMap.shareZone((WWN)wwns[i], (WWN)wwns[i], cfg))
                unzoned.append("  ").append(((WWN)wwns[i]).toNamedString()).append('\n');
        }
        // The configuration is compared by reference to the enabled one. Each empty section prints
        // "none" instead of being left blank.
        return "Configuration " + cfg + (cfg == fabric.getCurrentEnabledCFG() ? " (effective)" : "") + "\n\n"
            + "Members not in the fabric:\n" + (missing.length() > 0 ? missing.toString() : "  none\n") + "\n"
            + "Zones with fewer than two members:\n" + (small.length() > 0 ? small.toString() : "  none\n") + "\n"
            + "Devices in no zone of the configuration:\n" + (unzoned.length() > 0 ? unzoned.toString() : "  none\n");
    }
}
