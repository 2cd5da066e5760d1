/*
 * Shows one standby service's role, status, location and last in-sync and out-of-sync times in a
 * titled five-row grid, with a Detail button that opens a dialog of the service's status details.
 * setPanel fills the labels and picks one of three status colours, while setData stores the record
 * that actionPerformed reads for the dialog. The two calls are independent, so a caller wanting
 * both the display and the details must make both.
 */
package com.obroren.web.haadmin;

import com.obroren.web.common.Debug;
import com.obroren.web.common.SwitchUtil;

import java.awt.BorderLayout;
import java.awt.Color;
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
 * <p> Title: HaStandbySvcPanel </p>
 *
 * <p> Description: This panel is to display the stand-by service information.
 * </p>
 *
 * <p> Client will move the tree cursor to select an <b> Stand-by Service </b>
 * . </p>
 */
public class HaStandbySvcPanel
    extends JPanel implements ActionListener
{
  /**
   * Action command shared by detailButton and the check in actionPerformed.
   */
  private final String DETAIL = "Detail";
  /**
   * Null until setData runs; while null, Detail shows a fallback message.
   */
  private HaSingleSvcData data = null;
  JLabel roleLabel = new JLabel("Role:");
  JLabel roleValue = new JLabel();
  JLabel statusLabel = new JLabel("Status:");
  JLabel statusValue = new JLabel();
  JLabel locationLabel = new JLabel("Location:");
  JLabel locationValue = new JLabel();
  JButton detailButton = new JButton("Detail");
  JLabel syncTimeLabel = new JLabel("Last Sync Time:");
  JLabel syncTimeValue = new JLabel();
  JLabel outSyncTimeLabel = new JLabel("Last Out of Sync Time:");
  JLabel outSyncTimeValue = new JLabel();

  /**
   * Constructor for HaStandbySvcPanel
   */
  public HaStandbySvcPanel()
  {
    try
    {
      // Exceptions from layout are printed and swallowed, so construction never fails here.
      jbInit();
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
  }

  /**
   * Position components in panel
   *
   * @throws Exception
   */
  void jbInit() throws Exception
  {
    this.setBorder(BorderFactory.createTitledBorder("Standby Service"));
    // Five rows of label/value pairs, filled exactly by the ten components added below.
    this.setLayout(new GridLayout(5, 2, 0, 0));
    detailButton.setToolTipText("Detail status");
    detailButton.setActionCommand(DETAIL);
    detailButton.addActionListener(this);
    statusValue.setBackground(HaAdminConstantsIf.COLOR_STATUS_GREEN);
    statusValue.setForeground(Color.white);
    // Needed for the background colour to be painted at all.
    statusValue.setOpaque(true);
    statusValue.setHorizontalAlignment(SwingConstants.CENTER);
    statusValue.setHorizontalTextPosition(SwingConstants.CENTER);
    // Keeps the coloured label at its text width rather than filling the cell.
    JPanel statusPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 5));
    statusPanel.add(statusValue);
    JPanel jp = new JPanel(new BorderLayout());
    jp.add(statusPanel, BorderLayout.CENTER);
    jp.add(detailButton, BorderLayout.EAST);
    this.add(roleLabel, null);
    this.add(roleValue, null);
    this.add(statusLabel, null);
    this.add(jp, null);
    this.add(locationLabel, null);
    this.add(locationValue, null);
    this.add(syncTimeLabel, null);
    this.add(syncTimeValue, null);
    this.add(outSyncTimeLabel, null);
    this.add(outSyncTimeValue, null);
  }

  /**
   * Listen only to button Detail
   *
   * @param ae ActionEvent
   */
  public void actionPerformed(ActionEvent ae)
  {
    if (ae.getActionCommand().equals(DETAIL))
    {
      if (data != null)
      {
        // Six spaces on each side pad the details text inside the dialog.
        SwitchUtil.showMessageDialog(this,
            "      " + data.getSvcStatusDetails() + "      "
            , "Detail Service Status: " + data.getSvcName()
            , JOptionPane.INFORMATION_MESSAGE);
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

  /**
   * Set text to components in this panel
   * @param data HaSingleSvcData
   */
  public void setPanel(HaSingleSvcData data)
  {
    if (data == null)
    {
      Debug.print("Illegal argument: data is null");
      // Thrown before any label changes, so the old display stays.
      throw new IllegalArgumentException("data is null");
    }
    roleValue.setText(data.getSvcRole());
    locationValue.setText(data.getSvcLocation());
    Color color = null;
    // Reset to white on every call because the yellow case switches it to black; without the
    // reset, a later green or red status would keep black text.
    Color foregroundColor = Color.white;
    String status = data.getSvcStatus();
    // Exact string matches choose the colour: "Non-Disruptive Failover Ready" gives green,
    // "Disruptive Failover Ready" gives yellow with black text, and anything else gives red. A
    // null status throws NullPointerException.
    if (status.equals("Non-Disruptive Failover Ready"))
    {
      color = HaAdminConstantsIf.COLOR_STATUS_GREEN;
    }
    else if (status.equals("Disruptive Failover Ready"))
    {
      foregroundColor = Color.black;
      color = HaAdminConstantsIf.COLOR_STATUS_YELLOW;
    }
    else
    {
      color = HaAdminConstantsIf.COLOR_STATUS_RED;
    }
    statusValue.setForeground(foregroundColor);
    statusValue.setBackground(color);
    statusValue.setText(status);

    syncTimeValue.setText(data.getSvcLastSyncTime());
    outSyncTimeValue.setText(data.getSvcLastOutSyncTime());

  }

  /**
   * getter: get the value for property 'data'
   *
   * @return HaSingleSvcData
   */
  public HaSingleSvcData getData()
  {
    return data;
  }

  /**
   * setter: set the value for property 'data'
   *
   * @param data HaSingleSvcData
   */
  public void setData(HaSingleSvcData data)
  {
    this.data = data;
  }
}
