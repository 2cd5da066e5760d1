package com.obroren.util;

import javax.swing.JLabel;

/**
 * Shows the new value of a label key on that label.
 */
public class JLabelMapListener implements MapListener
    {
    public void mapChanged(MapChangedEvent mce)
        {
        if (mce != null && mce.getKey() instanceof JLabel)
            ((JLabel) mce.getKey()).setText(String.valueOf(mce.getValue()));
        }
    }
