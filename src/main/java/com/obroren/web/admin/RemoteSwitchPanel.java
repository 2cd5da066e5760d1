package com.obroren.web.admin;

import com.obroren.web.common.DocPanel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.BitSet;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.TitledBorder;

/**
 * GUI component for enabling/disabling Remote Switch.
 */
public class RemoteSwitchPanel extends DocPanel {

    private final String DISPLAY_NAME = "Remote Switch";
    private final String DOC_TIP      = "Enable/Disable Remote Switch";

    private JRadioButton enableRb;
    private JRadioButton disableRb;

    /**
     * Create a new RemoteSwitchPanel.
     */
    public RemoteSwitchPanel() {
        setLayout(new BorderLayout());
        setBorder(getTabPanelBorder());
        add(getNorthPanel(), BorderLayout.NORTH);
        add(getSouthPanel(), BorderLayout.SOUTH);
    }

    private JPanel getNorthPanel() {
        JPanel np = new JPanel(new FlowLayout(FlowLayout.LEFT));
        np.setBorder(new TitledBorder("Remote Switch Status"));
        // Both buttons start unselected, so the choice shown comes only from setPanelFromDoc.
        enableRb = new JRadioButton("Enabled", false);
        enableRb.setToolTipText("Enables the remote switch");

        disableRb = new JRadioButton("Disabled", false);
        disableRb.setToolTipText("Disables the remote switch");

        // use a button group to disable overlapping choices
        ButtonGroup bg = new ButtonGroup();
        // The group keeps at most one button selected, so selecting one in setPanelFromDoc clears
        // the other.
        bg.add(enableRb);
        bg.add(disableRb);

        np.add(enableRb);
        np.add(disableRb);
        return np;
    }

    private JPanel getSouthPanel() {
        JPanel p = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        getCommonButtonBorder();
        p.setBorder(getCommonButtonBorder());

        // The set bits choose which shared buttons appendCommonButtons adds to this bar.
        BitSet membership = getEmptyCommonButtons();
        membership.set(1);
        membership.set(2);
        membership.set(3);
        membership.set(4);
        appendCommonButtons(p, membership);

        return p;
    }


    /**
     * Gets the tooltip text to be used for this panel.
     */
    public String getTip() {
        return DOC_TIP;
    }

    /**
     * Gets the unique name to be used to identify this panel in a tabbed pane.
     */
    public String getDisplayName() {
        return DISPLAY_NAME;
    }


    /**
     * Sets the attributes of the <code>Doc</code> from the
     * contents of the GUI component.
     * 
     */
    public final void setDocFromPanel() {
        // If neither button has been selected yet, isSelected() is false and the Doc is set to
        // disabled.
        RemoteSwitchDoc rsd = (RemoteSwitchDoc) getDoc();

        // for the boolean contents of the radio buttons,
        // true = enable rsid, false = disable rsid
        rsd.setEnable(enableRb.isSelected());
    }


    /**
     * Sets the contents of the GUI component from the attributes
     * of the <code>Doc</code>.
     * 
     */
    public final void setPanelFromDoc() {
        RemoteSwitchDoc rsd = (RemoteSwitchDoc) getDoc();

        // for the boolean contents of the radio buttons,
        // true = enable rsid, false = disable rsid
        if (rsd.getEnable()) {
            // Exactly one button ends up selected, whichever value the Doc holds.
            enableRb.setSelected(true);
        } else {
            disableRb.setSelected(true);
        }
    }

}
