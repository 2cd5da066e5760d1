package com.obroren.web.haadmin;

import com.obroren.web.common.Debug;
import com.obroren.web.common.SwitchUtil;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * HaActiveCpPanel class.
 * It gets the data and shows the CP data 
 * of the active and standby CP without doing HTTP operation.
 * 
 */
public class HaActiveCpPanel
    extends JPanel implements ActionListener {

    /**
     * Used both as the button text and as its action command.
     */
    private final String DETAIL = "Detail";
    
    /**
     * Represents the data panel for cp data
     */
    private HaSingleCpData data = null;

    /**
     * Represents the role lable
     */
    JLabel roleLabel = new JLabel("Role:");

    /**
     * Represents the role text
     */
    JLabel roleValue = new JLabel();

    /**
     * Represents the status lable
     */
    JLabel statusLabel = new JLabel("Status:");

    /**
     * Represents the status text
     */
    JLabel statusValue = new JLabel();

    /**
     * Represents the slot lable
     */
    JLabel slotLabel = new JLabel("Slot:");
    
    /**
     * Represents the slot text
     */
    JLabel slotValue = new JLabel();
    
    /**
     * Represents the button to show the detailed status info
     */
    JButton detailButton = new JButton(DETAIL);

    /**
     * Represents the event lable
     */
    JLabel eventLabel = new JLabel("Event:");

    /**
     * Represents the event text
     */
    JLabel eventValue = new JLabel();

    /**
     * Represents the timestamp event lable
     */
    JLabel eventTimeLabel = new JLabel("Event Time:");

    /**
     * Represents the timestamp event text
     */
    JLabel eventTimeValue = new JLabel();

    /**
     * The default construction
     */
    public HaActiveCpPanel() {
        // Any exception from jbInit is only printed. The panel is still created, possibly partly
        // built.
        try {
            jbInit();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The grid is 5 rows by 2 columns and is filled row by row. Components must be added as label,
     * value pairs in this order, or labels land beside the wrong values.
     */
    void jbInit() throws Exception {

        // fill panel with two columns
        setLayout(new GridLayout(5,2,0,0));

        // set status value
        statusValue.setText("Healthy");
        // Without opaque, a JLabel does not paint its background, so the status color would not
        // show.
        statusValue.setOpaque(true);
        statusValue.setHorizontalAlignment(SwingConstants.CENTER);
        statusValue.setHorizontalTextPosition(SwingConstants.CENTER);
        statusValue.setBackground(HaAdminConstantsIf.COLOR_STATUS_GREEN);
        statusValue.setForeground(Color.white);

        // wrap the status label in a left-aligned panel
        JPanel statusPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 5));
        // The flow panel keeps the colored label sized to its text instead of stretching it across
        // the grid cell.
        statusPanel.add(statusValue);
        statusPanel.add(detailButton);

        // set tooltip for detailed button
        detailButton.setToolTipText("Detail status");
        detailButton.setActionCommand(DETAIL);
        detailButton.addActionListener(this);

        // add component to the panel
        add(roleLabel);
        add(roleValue);
        add(statusLabel);
        add(statusPanel);
        add(slotLabel);
        add(slotValue);
        add(eventLabel);
        add(eventValue);
        add(eventTimeLabel);
        add(eventTimeValue);

    }

    /**
     * The method for handing action
     * @param ev with the action information
     */
    public void actionPerformed(ActionEvent ev) {

        // The action command is not checked here, so any action event shows the dialog. The dialog
        // uses the data set through setData, not the data passed to setPanel.
        if(data != null){
            // show the detailed status info in dialog
            SwitchUtil.showMessageDialog(
                        this,
                        data.getCpStatusDetails(),
                        "Detail CP Status: " + data.getCpName(),
                        JOptionPane.INFORMATION_MESSAGE
                        );
        } else {
            SwitchUtil.showMessageDialog(
                        this,
                        "No detail status is available.",
                        "Detail CP Status: ",
                        JOptionPane.INFORMATION_MESSAGE
                        );
        }

    }

    /**
     * The method to set the panel data
     * @param data with the CP data panel
     */
    public void setPanel(HaSingleCpData data) {

        // A null argument is logged and rejected before any label is changed.
        if (data == null) {
            Debug.print("Illegal argument: data = null");
            throw new IllegalArgumentException("data = null");
        }

        // set the panel data
        roleValue.setText(data.getCpRole());
        slotValue.setText(data.getCpSlot());
        eventValue.setText(data.getHaEvent());
        eventTimeValue.setText(data.getHaEventTime());

        // set the background color for status
        Color color;
        // Only an exact, case-sensitive match with "Healthy" shows green. Every other status,
        // including an empty one, shows red.
        if(data.getCpStatus().equals(HaAdminConstantsIf.HEALTH_TEXT)){
            color = HaAdminConstantsIf.COLOR_STATUS_GREEN;
        } else {
            color = HaAdminConstantsIf.COLOR_STATUS_RED;
        }
        statusValue.setBackground(color);
        statusValue.setText(data.getCpStatus());

    }
    /**
     * The method to get the HaSingleCpData of this panel
     * @return HaSingleCpData to represent cp data
     */
    public HaSingleCpData getData() {
        return data;
    }
        
    /**
     * The method to set HaSingleCpData of this panel
     * @param data to represent the cp data panel
     */
    public void setData(HaSingleCpData data) { 
        // This does not refresh the labels; setPanel does that.
        this.data = data;
    }
    
    

} // end of class
