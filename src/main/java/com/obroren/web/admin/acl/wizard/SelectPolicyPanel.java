/*
 * Shows a label over three check boxes in one column for a wizard step; the getters return the
 * live check boxes, so callers read and set their selection directly.
 */
package com.obroren.web.admin.acl.wizard;

import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The choice of the policies the ACL wizard configures: SCC, DCC and FCS.
 */
public class SelectPolicyPanel extends JPanel {

    private JCheckBox sccCheckBox = new JCheckBox("Switch Connection Control (SCC) Policy");
    private JCheckBox dccCheckBox = new JCheckBox("Device Connection Control (DCC) Policies");
    private JCheckBox fcsCheckBox = new JCheckBox("Fabric Configuration Server (FCS) Policy");

    public SelectPolicyPanel() {
        // Four rows: one for the label and one for each check box, so adding an option needs a
        // larger row count.
        super(new GridLayout(4, 1));
        setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        add(new JLabel("Select the policies to create, modify or delete:"));
        add(sccCheckBox);
        add(dccCheckBox);
        add(fcsCheckBox);
    }

    public JCheckBox getSccCheckBox() {
        return sccCheckBox;
    }

    public JCheckBox getDccCheckBox() {
        return dccCheckBox;
    }

    public JCheckBox getFCSCheckBox() {
        return fcsCheckBox;
    }
}
