/*
 * Lays out one row pairing a name label with a value label in two equal grid columns, each label
 * also using its text as its tooltip.
 */
package com.obroren.web.ad.view;

import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

@SuppressWarnings("serial")
public class NameValuePanel extends JPanel {

    private JLabel nameLabel = new JLabel();
    private JLabel valueLabel;
    
    public NameValuePanel( String name, Object value){
        
        setNameText(name);
        // Places the tooltip at the label's top-left corner, so it sits over text that may be cut
        // off.
        valueLabel = new JLabel(){
            public Point getToolTipLocation(MouseEvent event)
            {
                return new Point(0, 0);
            }
            
        };

        // Must follow the creation of `valueLabel`; the value is shown by its `toString`.
        setValueText(value);
        nameLabel.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));
        // One row by two columns gives both labels equal width, with a 15 px horizontal gap.
        this.setLayout( new GridLayout( 1, 2, 15, 5));

        this.add(nameLabel);
        this.add(valueLabel);
        
        nameLabel.setForeground(UIManager.getColor("TitledBorder.titleColor" ));
    }
    
    public void setNameText( String nameText )    {
        // A null name leaves the previous text and tooltip unchanged, so a panel built with a null
        // name shows an empty label.
        if( nameText != null ){
            nameLabel.setText(nameText);
            nameLabel.setToolTipText(nameText);
        }
    }
    
    public void setValueText( Object valueText )    {
        // A null value likewise leaves the label as it was.
        if( valueText!= null ){
            valueLabel.setText(valueText.toString());
            valueLabel.setToolTipText(valueText.toString());
        }
    }
    
}
