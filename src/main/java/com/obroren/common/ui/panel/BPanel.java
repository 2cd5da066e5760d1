package com.obroren.common.ui.panel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.LayoutManager;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * A panel laid out by default as a form on a GridBagLayout: each row is a label
 * ({@link #LABEL_CONSTRAINTS}), a field ({@link #TEXT_FILED_CONSTRAINTS}) and a filler that ends
 * the row ({@link #H_FILLER_CONSTRAINTS}); {@link #FILLER_CONSTRAINTS} takes all the room left.
 */
public class BPanel extends JPanel {
    /** A label at the start of a row. */
    public static final GridBagConstraints LABEL_CONSTRAINTS = new GridBagConstraints(
            GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 2, 2, 5), 0, 0);

    /** A field after the label. */
    public static final GridBagConstraints TEXT_FILED_CONSTRAINTS = new GridBagConstraints(
            GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 2), 0, 0);

    /** Ends the row, stretching across. */
    public static final GridBagConstraints H_FILLER_CONSTRAINTS = new GridBagConstraints(
            GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE,
            GridBagConstraints.REMAINDER, 1, 1.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.HORIZONTAL, new Insets(2, 2, 2, 2), 0, 0);

    /** Ends the row and takes the room left in both directions. */
    public static final GridBagConstraints FILLER_CONSTRAINTS = new GridBagConstraints(
            GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE,
            GridBagConstraints.REMAINDER, 1, 1.0, 1.0, GridBagConstraints.CENTER,
            GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0);

    public BPanel() {
        super(new GridBagLayout());
    }

    public BPanel(LayoutManager layout) {
        super(layout);
    }

    /**
     * A form panel, framed with the title when titled is true.
     */
    public BPanel(boolean titled, String title) {
        this();
        if (titled) {
            setBorder(BorderFactory.createTitledBorder(title));
        }
    }
}
