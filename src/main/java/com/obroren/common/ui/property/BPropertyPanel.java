package com.obroren.common.ui.property;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;

/**
 * Shows the properties of a model as name and value pairs, so many pairs to a row; a value
 * follows its property's changes, and when editable a typed value is set on the property.
 */
public class BPropertyPanel extends JPanel {
    /**
     * @param title a frame title, or null for none
     * @param columns the pairs in a row
     * @param border a border, or null for none
     * @param editable whether the values may be typed
     */
    public BPropertyPanel(DefaultPropertyModel model, String title, int columns, Border border,
            boolean editable) {
        super(new GridBagLayout());
        if (border != null) {
            setBorder(border);
        } else if (title != null) {
            setBorder(BorderFactory.createTitledBorder(title));
        }
        GridBagConstraints gc = new GridBagConstraints();
        gc.insets = new Insets(2, 4, 2, 4);
        gc.anchor = GridBagConstraints.WEST;
        for (int i = 0; i < model.getPropertyCount(); i++) {
            final Property p = model.getProperty(i);
            gc.gridx = (i % columns) * 2;
            gc.gridy = i / columns;
            gc.weightx = 0;
            gc.fill = GridBagConstraints.NONE;
            JLabel name = new JLabel(p.getName() + ":");
            name.setFont(name.getFont().deriveFont(Font.BOLD));
            name.setToolTipText(p.getDescription());
            add(name, gc);
            final JComponent value;
            if (editable) {
                final JTextField field = new JTextField(text(p.getValue()), 12);
                field.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        p.setValue(field.getText());
                    }
                });
                value = field;
            } else {
                value = new JLabel(text(p.getValue()));
            }
            p.addPropertyChangeListener(new PropertyChangeListener() {
                public void propertyChange(PropertyChangeEvent e) {
                    if (value instanceof JLabel) {
                        ((JLabel) value).setText(text(e.getNewValue()));
                    } else {
                        ((JTextField) value).setText(text(e.getNewValue()));
                    }
                }
            });
            gc.gridx++;
            gc.weightx = 1;
            gc.fill = GridBagConstraints.HORIZONTAL;
            add(value, gc);
        }
    }

    private static String text(Object value) {
        return value == null ? "" : value.toString();
    }
}
