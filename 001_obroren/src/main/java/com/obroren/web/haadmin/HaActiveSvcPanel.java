package com.obroren.web.haadmin;

import com.obroren.web.common.Debug;
import com.obroren.web.common.SwitchUtil;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * HaActiveSvcPanel class.
 * It shows the service data of the active and standby CP without
 * doing HTTP operation.
 * 
 */
public class HaActiveSvcPanel
    extends JPanel implements ActionListener {

    private final String DETAIL = "Detail";
    
    /**
     * Represents service data panel
     */
    private HaSingleSvcData data = null;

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
     * Represents the location lable
     */
    JLabel locationLabel = new JLabel("Location:");

    /**
     * Represents the location text
     */
    JLabel locationValue = new JLabel();

    /**
     * Represents a button to show detailed status info
     */
    JButton detailButton = new JButton();

    /**
     * Represents the event lable
     */
    JLabel eventLabel = new JLabel("Event:");

    /**
     * Represents the event text
     */
    JLabel eventValue = new JLabel();

    /**
     * Represents the event time lable
     */
    JLabel eventTimeLabel = new JLabel("Event Time:");

    /**
     * Represents the event text
     */
    JLabel eventTimeValue = new JLabel();

    /**
     * The default constructor
     */
    public HaActiveSvcPanel() {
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
     * value pairs in this order.
     */
    void jbInit() throws Exception {

        setPreferredSize(new Dimension(430, 130));
        // set the border title
        setBorder(BorderFactory.createTitledBorder("Active Service"));

        // fill panel with two columns
        setLayout(new GridLayout(5, 2, 0, 0));

        // set the status value
        statusValue.setBackground(HaAdminConstantsIf.COLOR_STATUS_GREEN);
        statusValue.setForeground(Color.white);
        // Without opaque, the label's background color is not painted.
        statusValue.setOpaque(true);
        statusValue.setHorizontalAlignment(SwingConstants.CENTER);
        statusValue.setHorizontalTextPosition(SwingConstants.CENTER);

        // wrap the status label in a left-aligned panel
        JPanel statusPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 5));
        // The flow panel keeps the colored label sized to its text rather than the full cell.
        statusPanel.add(statusValue);

        // add component to the panel
        add(roleLabel);
        add(roleValue);
        add(statusLabel);
        add(statusPanel);
        add(locationLabel);
        add(locationValue);
        add(eventLabel);
        add(eventValue);
        add(eventTimeLabel);
        add(eventTimeValue);

    }

    /**
     * The method to handing action.
     * @param ev with the action event information
     */
    public void actionPerformed(ActionEvent ev) {

        // Only events whose action command is "Detail" open a dialog. Any other command is
        // ignored.
        if(ev.getActionCommand().equals(DETAIL)){
            // The dialog reads the data set through setData, not the data passed to setPanel.
            if(data != null){
                // show the detailed status info in a dialog
                SwitchUtil.showMessageDialog(
                    this,
                    data.getSvcStatusDetails(),
                    "Detail Service Status: " + data.getSvcName(),
                    JOptionPane.INFORMATION_MESSAGE
                    );
            } else {
                SwitchUtil.showMessageDialog(
                    this,
                    "No detail status is available.",
                    "Detail Service Status: ",
                    JOptionPane.INFORMATION_MESSAGE
                    );
            }
            
        }

    } 

    /**
     * The method to set PANEL data
     * @param data with service data panel
     */
    public void setPanel(HaSingleSvcData data) {

        // A null argument is logged and rejected before any label is changed.
        if (data == null) {
            Debug.print("Illegal argument: data = null");
            throw new IllegalArgumentException("data = null");
        }
        
        // set the panel data
        roleValue.setText(data.getSvcRole());
        locationValue.setText(data.getSvcLocation());
        eventValue.setText(data.getHaEvent());
        eventTimeValue.setText(data.getHaEventTime());

        // set the background color of status label
        String status = data.getSvcStatus();
        Color color;
        // Only an exact, case-sensitive match with "Healthy" shows green. Any other status shows
        // red.
        if(status.equals(HaAdminConstantsIf.HEALTH_TEXT)){
            color = HaAdminConstantsIf.COLOR_STATUS_GREEN;
        } else {
            color = HaAdminConstantsIf.COLOR_STATUS_RED;
        }
        statusValue.setBackground(color);
        statusValue.setText(status);
        
    }

    /**
     * The method to get HaSingleSvcData of this panel
     * @return HaSingleSvcData of this panel
     */
    public HaSingleSvcData getData() {
        return data;
    }
        
    /**
     * The method to set HaSingleSvcData of this panel.
     * @param data with svc data panel.
     */
    public void setData(HaSingleSvcData data) { 
        // This does not refresh the labels; setPanel does that.
        this.data = data;
    }
    

} // end of class
