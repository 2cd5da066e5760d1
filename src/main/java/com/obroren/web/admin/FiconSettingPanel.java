/*
 * Shows an Enable/Disable radio pair for FICON mode above a bar of common buttons, and moves that
 * choice between the panel and a FiconSettingsDoc. setPanelFromDoc selects the button that matches
 * the doc's status, and setDocFromPanel writes the selected button's status back. apply adds a
 * warning when the backup status is enabled and Disable is selected, then hands off to the base
 * class apply. The radio buttons are created during construction, and the sync methods and apply
 * read them.
 */
package com.obroren.web.admin;

import com.obroren.web.common.Debug;
import com.obroren.web.common.DocPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.BitSet;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

/**
 * This class implements the FICON panel in the edit view of the Switch
 * Admin application.
 */
public class FiconSettingPanel extends DocPanel implements SwitchAdminConstantsIf {
    public static final String DISPLAY_NAME = "FICON Setting";

    private final String DOC_TIP =
            "Configure FICON Setting parameters.";

    private final static int FLOWLAYOUT_HGAP = 5;
    private final static int FLOWLAYOUT_VGAP = 5;
    
    private ButtonGroup efmGroup;
    private ButtonGroup pssGroup;
    /**
     * Created by getFiconStatusPanel during construction; both start unselected, so neither may be
     * selected until setPanelFromDoc runs.
     */
    private JRadioButton enableFmode, disableFmode;
    private JRadioButton enablePswap,disablePswap;


    /**
     * constructor
     */
    public FiconSettingPanel() {
        // Sets 20-pixel top and bottom and 10-pixel side margins; the status section goes north
        // and the buttons south, and the centre stays empty.
        this.setBorder(BorderFactory.createEmptyBorder(20, 10, 20, 10));
        this.setLayout(new BorderLayout());
        this.add(getStatusSettingPanel(),BorderLayout.NORTH);
        
        this.add(getSouthPanel(), BorderLayout.SOUTH);
    }
    
    /**
     * Grid-bag holder whose single cell (0,0) holds the FICON status panel, filled horizontally.
     */
    private JPanel getStatusSettingPanel(){
        JPanel statusSettingPanel = new JPanel();
        statusSettingPanel.setLayout(new GridBagLayout());
        
        statusSettingPanel.add(getFiconStatusPanel(), createConstraits(0, 0, 1, 1));

        return statusSettingPanel;
    }
    
    /**
     * Builds constraints for one cell. Weight 200 in both directions lets the cell take extra
     * space, and HORIZONTAL fill stretches its child to the cell's width.
     */
    private GridBagConstraints createConstraits(int gridx, int gridy, int gridwidth,int gridheight){
        GridBagConstraints  constraint = new GridBagConstraints();
        constraint.weightx = 200;
        constraint.weighty = 200;
        constraint.gridx = gridx;
        constraint.gridy = gridy;
        constraint.gridwidth = gridwidth;
        constraint.gridheight = gridheight;
        constraint.fill = GridBagConstraints.HORIZONTAL;
        return constraint;
    }
    
    /**
     * Both radio buttons share efmGroup, so selecting one clears the other; their action commands
     * are "Enabled" and "Disabled".
     */
    private JPanel getFiconStatusPanel(){
        JPanel p = new JPanel();
        p.setLayout(new FlowLayout(FlowLayout.LEFT,FLOWLAYOUT_HGAP,FLOWLAYOUT_VGAP));
        p.setBorder(new TitledBorder("Ficon Status"));
        efmGroup = new ButtonGroup();
        enableFmode = new JRadioButton("Enable", false);
        enableFmode.setActionCommand("Enabled");
        enableFmode.setToolTipText("Enable FICON Mode");
        efmGroup.add(enableFmode);
        disableFmode = new JRadioButton("Disable", false);
        disableFmode.setActionCommand("Disabled");
        disableFmode.setToolTipText("Disable FICON Mode");
        efmGroup.add(disableFmode);
        p.add(enableFmode);
        p.add(disableFmode);
        return p;
    }

    private JPanel getPortSwapStatusPanel(){
        JPanel pp = new JPanel();
        pp.setLayout(new FlowLayout(FlowLayout.LEFT,FLOWLAYOUT_HGAP,FLOWLAYOUT_VGAP));
        pp.setBorder(new TitledBorder("Port Swapping Status"));
        pssGroup = new ButtonGroup();
        enablePswap = new JRadioButton("Enable",false);
        enablePswap.setActionCommand("Enabled");
        enablePswap.setToolTipText("Enable Port Swapping");
        pssGroup.add(enablePswap);
        disablePswap = new JRadioButton("Disable", false);
        disablePswap.setActionCommand("Disabled");
        disablePswap.setToolTipText("Disable Port Swapping");
        pssGroup.add(disablePswap);
        pp.add(enablePswap);
        pp.add(disablePswap);
        return pp;
    }
    
    private JPanel getPortSwappingPanel(){
        JPanel portSwappingPanel = new JPanel();
        Border titled=BorderFactory.createEtchedBorder();
        titled=BorderFactory.createTitledBorder(titled,"Port Swapping");
        portSwappingPanel.setBorder(titled);
        portSwappingPanel.setPreferredSize(new Dimension(200,150));

        return portSwappingPanel;
    }

    private JPanel getSouthPanel(){
        JPanel bp = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        bp.setBorder(getCommonButtonBorder());
        // Starts from the base class's empty button set and turns on entries 1 to 4 before
        // appendCommonButtons adds those buttons to this right-aligned bar.
        BitSet membership = getEmptyCommonButtons();

        membership.set(1);
        membership.set(2);
        membership.set(3);
        membership.set(4);
        appendCommonButtons(bp, membership);

        return bp;
    }

    /**
     * This method is called when an application wants to determine the doc's
     * display name when displayed in an outer container.
     */
    public String getDisplayName() {
        return DISPLAY_NAME;
    }

    /**
     * This method is called when an application wants a tip to describe
     * the doc.
     */
    public String getTip() {
        return DOC_TIP;
    }

    /**
     * This method is called when the panel's contents should be pushed to 
     * the doc for subsequent processing.
     */
    public final void setDocFromPanel() {
        // If neither radio button is selected, the doc's status is left as it was. A failure, such
        // as a doc that is not a FiconSettingsDoc, is reported through showException rather than
        // thrown.
        FiconSettingsDoc fsd=null;
        try {
            fsd = (FiconSettingsDoc)getDoc();
            
            if (enableFmode.isSelected()) {
                fsd.setFiconStatus(FiconSettingsDoc.ENABLE);
            } else if (disableFmode.isSelected()) {
                fsd.setFiconStatus(FiconSettingsDoc.DISABLE);
            } 
        } catch (Exception e) {
            showException(
                "FiconSetting: Exception in setDocFromPanel: " + e.getMessage());
        }
    }

    /**
     * This method is called when the doc's content has been changed and the
     * panel must reflect this change.
     */
    public final void setPanelFromDoc () {            
        FiconSettingsDoc fsd=null;
        try {
            fsd = (FiconSettingsDoc)getDoc();
            // A null doc is reported and the method returns without touching the buttons.
            if (fsd == null) {
                getContext().showException("FiconSettingPanel: Doc is NULL");
                return;
            }
            
            // Selecting one button clears the other through efmGroup; a status that matches
            // neither constant leaves the current selection unchanged.
            if (fsd.getFiconStatus().equals(FiconSettingsDoc.ENABLE)) {
                enableFmode.setSelected(true);
            } else if (fsd.getFiconStatus().equals(FiconSettingsDoc.DISABLE)) {
                disableFmode.setSelected(true);
            }

            
        } catch (Exception e) {
            Debug.print("FiconSettingPanel: Exception in setPanelFromDoc: " + e.getMessage());
            getContext().showException(e.getMessage());
        }
    }
    
    /**
     * Example: a backup status of true with Disable selected gives the text "WARNING: Disabling
     * FICON Mode may reconfigure the fabric.\nWould you like to continue?". The dialog text and
     * the show flag are set before super.apply() runs, and that call's result replaces the initial
     * -8 and is returned.
     */
    public int apply() {
        int rc = -8;
        FiconSettingsDoc bfsd = (FiconSettingsDoc) getBackupDoc();
        StringBuffer warning = new StringBuffer();
        // The check uses the backup doc's status rather than the edited doc's, so the warning
        // depends only on the backup status and the Disable button.
        boolean bfstatus = bfsd.getFiconStatus();
        if (bfstatus == true && disableFmode.isSelected())
        {
            if (warning.length() == 0) {
                warning.append("WARNING: ");
            }
            warning.append("Disabling FICON Mode may reconfigure the fabric.\n");
        }
        if (warning.length() > 0) {
            warning.append("Would you like to continue?");
            setDialogMessage(null, warning.toString());
            setShowDialog(true);
        }
        rc = super.apply();
        grabFocus();
        return rc;
    }
    
}
