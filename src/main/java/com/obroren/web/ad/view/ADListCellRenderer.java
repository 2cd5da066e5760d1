/*
 * Renders list entries for AD and ADAlias values; any other value keeps the default text. An AD
 * shows as its name followed by its id in parentheses, so "Lab" with id 7 gives "Lab(7)" and with
 * id -1 gives "Lab(Auto)".
 */
package com.obroren.web.ad.view;

import com.obroren.dm.ad.AD;
import com.obroren.dm.ad.ADAlias;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;

public class ADListCellRenderer extends DefaultListCellRenderer{
    public Component getListCellRendererComponent(JList list,
                                                  Object value,
                                                  int index,
                                                  boolean isSelected,
                                                  boolean cellHasFocus) {
        // The default renderer sets colours, selection and text first; only the text is replaced
        // below.
        JLabel label = (JLabel) super.getListCellRendererComponent(list,
                    value, index, isSelected, cellHasFocus);
        
        if (value instanceof AD){
            AD ad = (AD) value;
            String text = ad.getName()+"(";
            if (ad.getId() == -1){
                text += "Auto)";
            }else{
                text += ad.getId()+")";
            }
            label.setText(text);
        }else if (value instanceof ADAlias){
            ADAlias alias = (ADAlias) value;
            label.setText(alias.getName());
        }
        
        return label;
    }

}
