package com.obroren.common.gui.wizard;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

/**
 * A wizard step that only shows text: a description and, below it, a custom text.
 */
public class DefaultTextStep extends DefaultWizardStep {
    private JLabel customText = new JLabel();

    public DefaultTextStep(String name, String description) {
        this(name, description, "");
    }

    public DefaultTextStep(String name, String description, String text) {
        super(name, description, false);
        customText.setText(text);
        customText.setVerticalAlignment(JLabel.TOP);
        customText.setBorder(BorderFactory.createEmptyBorder(8, 0, 0, 0));
        add(customText, BorderLayout.CENTER);
        createCustomComponent();
    }

    public JLabel getCustomText() {
        return customText;
    }

    /** The label of the description. */
    public JLabel getCustomLabel() {
        return getLabel();
    }

    /**
     * Builds what a step shows in place of the custom text; nothing by default.
     */
    public void createCustomComponent() {
    }
}
