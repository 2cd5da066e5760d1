/*
 * Builds a gradient header with a title label above optional content on a BorderLayout, framed by
 * BTitleBorder; the title is set and read back through the label.
 */
package com.obroren.common.ui.panel;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

import com.obroren.common.ui.border.BTitleBorder;

/**
 * A panel with a gradient title bar above its content; more components may be added around the
 * content (BorderLayout).
 */
public class TitledPanel extends BPanel {
    private JLabel titleLabel;

    public TitledPanel(Component content, String title) {
        // Replaces BPanel's form GridBagLayout, so the form constraints do not apply here.
        super(new BorderLayout());
        GradientPanel header = new GradientPanel(new BorderLayout());
        titleLabel = new JLabel(title);
        header.add(titleLabel, BorderLayout.CENTER);
        header.setBorder(BorderFactory.createEmptyBorder(3, 4, 3, 1));
        add(header, BorderLayout.NORTH);
        // With null content, CENTER stays free for the caller to fill.
        if (content != null) {
            add(content, BorderLayout.CENTER);
        }
        setBorder(new BTitleBorder());
    }

    public void setTitle(String title) {
        titleLabel.setText(title);
    }

    public String getTitle() {
        return titleLabel.getText();
    }
}
