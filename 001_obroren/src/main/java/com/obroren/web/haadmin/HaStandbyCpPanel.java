/*
 * Shows one CP's role, status and slot in a four-row, two-column grid, with the status as a
 * coloured label beside a Detail button. setPanel fills the labels from its argument, while the
 * button reads only the record stored by setData, so a caller sets both for the dialog to match
 * the labels. Until setPanel runs, the status reads Healthy on green.
 */
package com.obroren.web.haadmin;

import com.obroren.web.common.Debug;
import com.obroren.web.common.SwitchUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class HaStandbyCpPanel extends JPanel 
    implements ActionListener {

    /**
     * Serves as both the button text and its action command, which actionPerformed compares
     * against.
     */
    private final String DETAIL = "Detail";
    
    private HaSingleCpData data = null;
    
    JLabel roleLabel = new JLabel("Role:");
    JLabel roleValue = new JLabel();
    JLabel statusLabel = new JLabel("Status:");
    JLabel statusValue = new JLabel();
    JLabel slotLabel = new JLabel("Slot:");
    JLabel slotValue = new JLabel();
    
    JButton detailButton = new JButton(DETAIL);
    
    public HaStandbyCpPanel() {
        
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
        
    }
    
    /**
     * Cells fill row by row: role label and value, status label and the status-with-button
     * container, slot label and value, then two empty panels that fill the fourth row.
     */
    void jbInit() throws Exception {
 
	this.setLayout(new GridLayout(4, 2, 0, 0));
        
	statusValue.setText("Healthy");
	statusValue.setBackground(HaAdminConstantsIf.COLOR_STATUS_GREEN);
	statusValue.setForeground(Color.white);
	// A JLabel paints its background only when opaque; without this the status colour would not
	// show.
	statusValue.setOpaque(true);
	statusValue.setHorizontalAlignment(SwingConstants.CENTER);
	statusValue.setHorizontalTextPosition(SwingConstants.CENTER);

	Container tmpPanel1 = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 5));
	tmpPanel1.add(statusValue);
	detailButton.setToolTipText("Detail status");
	detailButton.setActionCommand(DETAIL);
	detailButton.addActionListener(this);
	
	Container c = new JPanel(new BorderLayout());
	c.add(tmpPanel1, BorderLayout.CENTER);
	c.add(detailButton, BorderLayout.EAST);
	
        this.add(roleLabel);
        this.add(roleValue);
        this.add(statusLabel);
	this.add(c);
	this.add(slotLabel);
	this.add(slotValue);
	this.add(new JPanel());
	this.add(new JPanel());

    }
    
    /**
     * Shows the stored record's formatted status details with its name in the title, or a fixed
     * notice when setData has not been given a record.
     */
    public void actionPerformed(ActionEvent e) {
        if (e.getActionCommand().equals(DETAIL)) {
            if ( data != null ) {
                SwitchUtil.showMessageDialog(this, 
                    data.getCpStatusDetails(), 
                    "Detail CP Status: " + data.getCpName(), 
                    JOptionPane.INFORMATION_MESSAGE);
            } else {
                SwitchUtil.showMessageDialog(this, 
                    "No detail status is available.", 
                    "Detail CP Status: ", 
                    JOptionPane.INFORMATION_MESSAGE);
            }
        }
    }

    public void setPanel(HaSingleCpData data) {
        
        Color tmpColor;
        
        if (data == null) {
            Debug.print("Illegal argument: data" + " is null");
            throw new IllegalArgumentException("data"
        	    + " is null");
        }
        
        roleValue.setText(data.getCpRole());
        slotValue.setText(data.getCpSlot());
    
	// Only the exact, case-sensitive text "Healthy" gives green; any other status, an empty one
	// included, gives red.
	if (data.getCpStatus().equals("Healthy")) {
	    tmpColor = HaAdminConstantsIf.COLOR_STATUS_GREEN;
	} else {
	    tmpColor = HaAdminConstantsIf.COLOR_STATUS_RED;
	}
	statusValue.setBackground(tmpColor);
	statusValue.setText(data.getCpStatus());
        
    }
    
    /**
     * @return the data
     */
    public HaSingleCpData getData() {
        return data;
    }
    
    /**
     * @param data the data to set
     */
    public void setData(HaSingleCpData data) {
        this.data = data;
    }
}
