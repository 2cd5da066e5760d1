package com.obroren.web.haadmin;

import java.awt.Insets;

import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * A part of the HA Admin panel (summary, services, CPs) that shows the data of the HaDoc read
 * at the last poll.
 */
public abstract class HaPanel extends JPanel {

    /**
     * Shows the doc's data.
     */
    protected abstract void updatePanel(HaDoc doc);

    public abstract String getDisplayName();

    public abstract String getTip();

    /**
     * @return the border of a tab's content
     */
    protected EmptyBorder getTabPanelBorder() {
        return new EmptyBorder(new Insets(12, 12, 12, 12));
    }
}
