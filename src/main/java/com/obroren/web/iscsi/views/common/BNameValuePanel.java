package com.obroren.web.iscsi.views.common;

import com.obroren.common.ui.panel.BPanel;

import java.awt.Font;

import javax.swing.JLabel;

/**
 * Rows of name and value labels, as updateNameValuePanel hands them: {{name, value}, ...}.
 */
public class BNameValuePanel extends BPanel {

    private boolean boldNames;

    /**
     * @param boldNames whether the names are shown in bold
     */
    public BNameValuePanel(boolean boldNames) {
        this.boldNames = boldNames;
    }

    /**
     * Replaces the rows; a null value shows as an empty label.
     */
    public void updateNameValuePanel(Object[][] nameValues) {
        removeAll();
        for (int i = 0; i < nameValues.length; i++) {
            JLabel name = new JLabel(String.valueOf(nameValues[i][0]));
            if (boldNames) {
                name.setFont(name.getFont().deriveFont(Font.BOLD));
            }
            add(name, BPanel.LABEL_CONSTRAINTS);
            add(new JLabel(nameValues[i][1] == null ? "" : nameValues[i][1].toString()), BPanel.H_FILLER_CONSTRAINTS);
        }
        revalidate();
        repaint();
    }
}
