package com.obroren.common.gui.wizard;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

/**
 * A wizard step with an optional description label at its top.
 */
public class DefaultWizardStep extends AbstractWizardStep {
    private JLabel label;

    /**
     * @param name the step's name
     * @param description the text above the step's content; none when empty
     * @param finalStep whether the wizard may finish on this step
     */
    public DefaultWizardStep(String name, String description, boolean finalStep) {
        super(name);
        label = new JLabel(description);
        label.setBorder(BorderFactory.createEmptyBorder(0, 0, 8, 0));
        if (description != null && description.length() > 0) {
            add(label, BorderLayout.NORTH);
        }
        setFinalStep(finalStep);
    }

    public JLabel getLabel() {
        return label;
    }
}
