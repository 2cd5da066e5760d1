/*
 * Shows one standby service's role, status, location and last sync and out-of-sync times in a
 * titled five-row grid, with a Detail button that opens a dialog of the service's detailed status.
 * setPanel copies text from a HaSingleSvcData into the labels and colours the status label, but it
 * does not store the object. The Detail dialog reads only what setData stored, so callers set both
 * for the dialog to match the labels. The constructor builds the layout once through jbInit and
 * prints any exception instead of passing it on.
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

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class HaStandbySvcPanel extends JPanel implements ActionListener
{
    /**
     * Used both as the button text and as its action command, which actionPerformed matches
     * against.
     */
    private final String DETAIL = "Detail";
    private HaSingleSvcData data = null;
    JLabel roleLabel = new JLabel("Role:");
    JLabel roleValue = new JLabel();
    JLabel statusLabel = new JLabel("Status:");
    JLabel statusValue = new JLabel();
    JLabel locationLabel = new JLabel("Location:");
    JLabel locationValue = new JLabel();
    JButton detailButton = new JButton(DETAIL);
    JLabel syncTimeLabel = new JLabel("Last Sync Time:");
    JLabel syncTimeValue = new JLabel();
    JLabel outSyncTimeLabel = new JLabel("Last Out of Sync Time:");
    JLabel outSyncTimeValue = new JLabel();

    //Construct the panel
    public HaStandbySvcPanel()
    {
        try
        {
            jbInit();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

    }
    //Component initialization
    void jbInit() throws Exception
    {
        setBorder(BorderFactory.createTitledBorder("Standby Service"));
        // Five rows of label/value pairs; the status row's value cell is tmpPanel, which holds the
        // status label and the Detail button together.
        setLayout(new GridLayout(5, 2, 0, 0));
        detailButton.setToolTipText("Detail status");
        detailButton.setActionCommand(DETAIL);
        detailButton.addActionListener(this);
        statusValue.setBackground(HaAdminConstantsIf.COLOR_STATUS_GREEN);
        statusValue.setForeground(Color.white);
        statusValue.setOpaque(true);
        statusValue.setHorizontalAlignment(JLabel.CENTER);
        statusValue.setHorizontalTextPosition(JLabel.CENTER);

        // The left-aligned FlowLayout wrapper keeps the opaque status label at its text width
        // instead of stretching it across the cell, with 5 pixels of vertical padding.
        Container statusPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 5));
        statusPanel.add(statusValue);

        Container tmpPanel = new JPanel(new BorderLayout());
        tmpPanel.add(statusPanel, BorderLayout.CENTER);
        tmpPanel.add(detailButton, BorderLayout.EAST);

        add(roleLabel);
        add(roleValue);
        add(statusLabel);
        add(tmpPanel);
        add(locationLabel);
        add(locationValue);

        add(syncTimeLabel);
        add(syncTimeValue);
        add(outSyncTimeLabel);
        add(outSyncTimeValue);
    }

    public void actionPerformed(ActionEvent e)
    {
        if(e.getActionCommand().equals(DETAIL))
        {
            // data is only ever assigned by setData, so before that call the dialog shows the
            // fixed fallback message.
            if(data != null)
            {
                SwitchUtil.showMessageDialog(this,
                    data.getSvcStatusDetails(),
                    "Detail Service Status: " + data.getSvcName(),
                    JOptionPane.INFORMATION_MESSAGE);
            }
            else
            {
                SwitchUtil.showMessageDialog(this,
                    "No detail status is available.",
                    "Detail Service Status: ",
                    JOptionPane.INFORMATION_MESSAGE);
            }
        }
    }

    public void setPanel(HaSingleSvcData data)
    {
        // The null check runs before any label is touched, so a rejected call leaves the previous
        // display unchanged.
        if(data == null)
        {
            Debug.print("Illegal argument: data is null");
            throw new IllegalArgumentException("data is null");
        }

        roleValue.setText(data.getSvcRole());
        locationValue.setText(data.getSvcLocation());

        String tmpStr = data.getSvcStatus();
        Color foreground = Color.white;
        Color background;
        // The match is exact and case-sensitive. "Non-Disruptive Failover Ready" gives white on
        // green, and "Disruptive Failover Ready" gives black on yellow. Any other text, including
        // a differently cased one, gives white on red, and a null status throws here.
        if(tmpStr.equals("Non-Disruptive Failover Ready"))
        {
            background = HaAdminConstantsIf.COLOR_STATUS_GREEN;
        }
        else if(tmpStr.equals("Disruptive Failover Ready"))
        {
            foreground = Color.black;
            background = HaAdminConstantsIf.COLOR_STATUS_YELLOW;
        }
        else
        {
            background = HaAdminConstantsIf.COLOR_STATUS_RED;
        }
        statusValue.setForeground(foreground);
        statusValue.setBackground(background);
        statusValue.setText(tmpStr);

        syncTimeValue.setText(data.getSvcLastSyncTime());
        outSyncTimeValue.setText(data.getSvcLastOutSyncTime());
    }

    public HaSingleSvcData getData()
    {
        return data;
    }

    public void setData(HaSingleSvcData data)
    {
        this.data = data;
    }

}
