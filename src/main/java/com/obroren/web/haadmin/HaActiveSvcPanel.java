/*
 * Shows the state of one HA service as a five-row grid of label and value pairs inside a titled
 * panel, with a coloured status label. setPanel fills the labels from an HaSingleSvcData and picks
 * the status colour. setData separately stores the object that the Detail action reads for its
 * dialog. Because the two are independent, the dialog reflects only what was last passed to
 * setData, whatever the labels currently show.
 */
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
 * <p>Description: Active Service detail status </p>
 */
public class HaActiveSvcPanel extends JPanel implements ActionListener {

    private final String DETAIL = "Detail";

    private HaSingleSvcData data = null;

    JLabel roleLabel = new JLabel("Role:");
    JLabel roleValue = new JLabel();
    JLabel statusLabel = new JLabel("Status:");
    JLabel statusValue = new JLabel();
    JLabel locationLabel = new JLabel("Location:");
    JLabel locationValue = new JLabel();
    JButton detailButton = new JButton();
    JLabel eventLabel = new JLabel("Event:");
    JLabel eventValue = new JLabel();
    JLabel eventTimeLabel = new JLabel("Event Time:");
    JLabel eventTimeValue = new JLabel();

    public HaActiveSvcPanel() {
        try {
            jbInit();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    void jbInit() throws Exception {
        // 430 by 130 pixels is only a preferred size, so an enclosing layout can still give the
        // panel a different size.
        this.setPreferredSize(new Dimension(430, 130));
        this.setBorder(BorderFactory.createTitledBorder("Active Service"));
        this.setLayout(new GridLayout(5,2,0,0));
        statusValue.setBackground(HaAdminConstantsIf.COLOR_STATUS_GREEN);
        statusValue.setForeground(Color.white);
        statusValue.setOpaque(true);
        statusValue.setHorizontalAlignment(SwingConstants.CENTER);
        statusValue.setHorizontalTextPosition(SwingConstants.CENTER);
        // The flow panel keeps the green or red background tight around the status text rather
        // than filling the whole grid cell.
        JPanel statusPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 5));
        statusPanel.add(statusValue);
        this.add(roleLabel);
        this.add(roleValue);
        this.add(statusLabel);
        this.add(statusPanel);
        this.add(locationLabel);
        this.add(locationValue);
        this.add(eventLabel);
        this.add(eventValue);
        this.add(eventTimeLabel);
        this.add(eventTimeValue);
    }

    public void actionPerformed(ActionEvent ae) {
        // Only the "Detail" action command opens a dialog; events carrying any other command are
        // ignored.
        if (ae.getActionCommand().equals(DETAIL)) {
            // The details are padded with six spaces on each side before being shown; with no data
            // a fixed message appears under a title without a service name.
            if (data != null)
                SwitchUtil.showMessageDialog(this, "      "+data.getSvcStatusDetails()+"      ",
                                          "Detail Service Status: " + data.getSvcName(), JOptionPane.INFORMATION_MESSAGE);
            else
                SwitchUtil.showMessageDialog(this, "No detail status is available.", "Detail Service Status: ",
                                          JOptionPane.INFORMATION_MESSAGE);
        }
    }

    public void setPanel(HaSingleSvcData data) {
        // The null check runs before any label is touched, so an invalid call leaves the previous
        // values on screen.
        if (data == null) {
            Debug.print ("Illegal argument: data = null");
            throw new IllegalArgumentException("data = null");
        }
        roleValue.setText(data.getSvcRole());
        locationValue.setText(data.getSvcLocation());
        eventValue.setText(data.getHaEvent());
        eventTimeValue.setText(data.getHaEventTime());

        String status = data.getSvcStatus();
        Color color;
        // Only the exact, case-sensitive text "Healthy" gives green; every other status, including
        // an empty one, gives red, and the raw status text is shown either way.
        if (status.equals("Healthy"))
            color = HaAdminConstantsIf.COLOR_STATUS_GREEN;
        else
            color = HaAdminConstantsIf.COLOR_STATUS_RED;
        statusValue.setBackground(color);
        statusValue.setText (status);
    }

    public HaSingleSvcData getData() {
        return data;
    }

    public void setData(HaSingleSvcData data) {
        this.data = data;
    }
}
