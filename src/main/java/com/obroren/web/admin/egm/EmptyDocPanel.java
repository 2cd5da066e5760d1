package com.obroren.web.admin.egm;

import com.obroren.web.common.DataFormatException;
import com.obroren.web.common.DocPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class EmptyDocPanel extends DocPanel {

    private final static String EGMErrorMsg = "" +
            "Please install EGM License and restart WebTools to access this feature.";

    /**
     * Index into both name arrays. Valid values are 0 to 21; any other value makes getDisplayName
     * and getTip throw ArrayIndexOutOfBoundsException.
     */
    private final int type;

    /**
     * Parallel to panelTooltips, so one index gives one feature in each array. For example, 9
     * yields "Trunking" and "View Trunking Information".
     */
    private static final String[] panelDisplayNames = new String[] {
            "Switch",
            "Network",
            "Firmware Download",
            "SNMP",
            "License",
            "Report",
            "User",
            "Configure",
            "Routing",
            "Trunking",
            "Extended Fabric",
            "Quick Loop",
            "Remote Switch",
            "AAA Service",
            "FICON CUP",
            "Trace",
            "Blade",
            "FWCP",
            "ACL",
            "IPSec Policies",
            "IPFilter",
            "Authentication"
    };
    /**
     * Entry 11 (Quick Loop) is empty, so that panel gets a blank tooltip.
     */
    private static final String[] panelTooltips = new String[] {
            "Change current switch settings",
            "Configure IP Addresses for Ethernet and Fibre channels.",
            "Firmware download",
            "Configure SNMP parameters",
            "Add or remove feature licenses.",
            "Switch Report",
            "Configure Switch User Account information",
            "Configure Switch Parameters",
            "Configure Routing Information",
            "View Trunking Information",
            "Long Distance Port Configuration.",
            "",
            "Enable/Disable Remote Switch",
            "Configure AAA Service and RADIUS servers",
            "Configure FICON CUP",
    		"Retrieve trace information and configure trace host target",
    		"Blade Administration - Enable/Disable Blade",
    		"Configure Fabric Wide Consistency Policy",
    		"Configure SCC, DCC and FCS Policies",
    		"Configure IPSec and IKE Policies",
    		"Configure IP Filter Policy",
    		"Configure Authentication Policy settings and Shared Secret keys settings"
    };

    public EmptyDocPanel(int type) {
    	super();
        this.type = type;
        // Also hands the index to the DocPanel base.
        setType(type);
        setLayout(new BorderLayout());
        // The 50 px vertical gap pushes the notice down from the top edge; the 5 px gap is
        // horizontal.
        JPanel pnl = new JPanel(new FlowLayout(FlowLayout.CENTER, 5,50));
        // HTML lets the JLabel break lines at each BR and insert blank paragraphs.
        JLabel lbl = new JLabel("<HTML> Access to this and other advanced Web Tools features requires <BR>" +
                "installation of the Enhanced Group Management (EGM) license on <BR>this switch.<P>&nbsp</P> EGM " +
                "also enables you to clone zones, manage Trunking and <BR>" +
                "establish iSCSI settings and more. Contact your preferred <BR>" +
                "storage vendor for more details. <P>&nbsp</P>" +
                "After installing the license, please re-start WebTools to activate <BR> the affected features.</HTML>");
        // Keeps the label's current font family and changes only the style and size.
        lbl.setFont(new Font(lbl.getFont().getFontName(), Font.BOLD, 12));
        lbl.setForeground(Color.BLUE);
        pnl.add(lbl);
        add(pnl, BorderLayout.CENTER);
    }

    /**
     * The panel has no input fields, so there is nothing to copy into the document.
     */
    @Override
    protected void setDocFromPanel() throws DataFormatException {
    }

    @Override
    public void setPanelFromDoc() {
    }

    @Override
    public String getDisplayName() {
        return panelDisplayNames[type];
    }

    @Override
    public String getTip() {
        return panelTooltips[type];
    }

    /**
     * Nulling both copies means the panel holds no server data for the unlicensed feature.
     */
    @Override
    public void setDocFromServer() {
        setDoc(null);
        setBackupDoc(null);
    }
}
