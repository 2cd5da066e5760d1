/*
 * Shows the state of one CP as a five-row grid of label and value pairs, with the status value
 * drawn as a coloured label. setPanel copies the role, slot, event, event time and status from an
 * HaSingleCpData into the labels. setData keeps the object that the Detail action reads when it
 * opens its dialog. A caller that wants both the labels and the dialog filled calls both methods.
 */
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
 * <p>Description: Active CP detail status</p>
 */
public class HaActiveCpPanel extends JPanel implements ActionListener {

    private final String DETAIL = "Detail";

    /**
     * Read by actionPerformed and getData and assigned only by setData; setPanel does not store
     * its argument here.
     */
    private HaSingleCpData data = null;

    JLabel roleLabel = new JLabel("Role:");
    JLabel roleValue = new JLabel();
    JLabel statusLabel = new JLabel("Status:");
    JLabel statusValue = new JLabel();
    JLabel slotLabel = new JLabel("Slot:");
    JLabel slotValue = new JLabel();
    JButton detailButton = new JButton(DETAIL);
    JLabel eventLabel = new JLabel("Event:");
    JLabel eventValue = new JLabel();
    JLabel eventTimeLabel = new JLabel("Event Time:");
    JLabel eventTimeValue = new JLabel();

    public HaActiveCpPanel() {
        try {
            jbInit();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    void jbInit() throws Exception {
        // The ten components added below fill this grid row by row, so each label lands to the
        // left of its value.
        setLayout(new GridLayout(5, 2, 0, 0));

        statusValue.setText("Healthy");
        statusValue.setOpaque(true);
        statusValue.setHorizontalAlignment(SwingConstants.CENTER);
        statusValue.setHorizontalTextPosition(SwingConstants.CENTER);
        statusValue.setBackground(HaAdminConstantsIf.COLOR_STATUS_GREEN);
        statusValue.setForeground(Color.white);
        // Wrapping the status label in a left-aligned flow panel keeps its coloured background the
        // size of its text instead of stretching it across the grid cell.
        JPanel statusPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 5));
        statusPanel.add(statusValue);

        detailButton.setToolTipText("Detail status");
        detailButton.setActionCommand(DETAIL);
        detailButton.addActionListener(this);

        this.add(roleLabel);
        this.add(roleValue);
        this.add(statusLabel);
        this.add(statusPanel);
        this.add(slotLabel);
        this.add(slotValue);
        this.add(eventLabel);
        this.add(eventValue);
        this.add(eventTimeLabel);
        this.add(eventTimeValue);
    }

    /**
     * Reacts to every action event without checking its command; with no data set it shows a fixed
     * message under a title that has no CP name.
     */
    public void actionPerformed(ActionEvent ae) {
        if (data != null)
        SwitchUtil.showMessageDialog(this, data.getCpStatusDetails(),
                                  "Detail CP Status: " + data.getCpName(), JOptionPane.INFORMATION_MESSAGE);
        else
        SwitchUtil.showMessageDialog(this, "No detail status is available.", "Detail CP Status: ",
                                  JOptionPane.INFORMATION_MESSAGE);

    }

    public void setPanel(HaSingleCpData data) {
        // Null is rejected before any label changes, so a failed call leaves the panel showing its
        // previous values.
        if (data == null) {
            Debug.print ("Illegal argument: data = null");
          throw new IllegalArgumentException("data = null");
        }
        roleValue.setText(data.getCpRole());
        slotValue.setText(data.getCpSlot());
        eventValue.setText(data.getHaEvent());
        eventTimeValue.setText(data.getHaEventTime());

        String status = data.getCpStatus();
        Color color;
        // The match is exact and case-sensitive: "Healthy" gives green, while "healthy", an empty
        // string or any other text gives red.
        if (status.equals("Healthy"))
            color = HaAdminConstantsIf.COLOR_STATUS_GREEN;
        else
            color = HaAdminConstantsIf.COLOR_STATUS_RED;
        statusValue.setBackground(color);
        statusValue.setText (data.getCpStatus());
    }

    public HaSingleCpData getData() {
        return data;
    }

    public void setData(HaSingleCpData data) {
        this.data = data;
    }
}
