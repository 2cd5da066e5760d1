/*
 * Shows the chassis name and a colour-coded HA summary status side by side, and derives from the
 * same status whether failover is currently allowed. The constructor builds both halves, which
 * must happen before updatePanel writes to their labels. updatePanel then maps the numeric status
 * code of each document it receives to a colour, a text and the failoverAllowed flag that
 * getFailoverAllowed reports.
 */
package com.obroren.web.haadmin;

import com.obroren.web.common.Debug;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Panel that displays the chassis name and the HA summary status.
 */
public class HaSummaryPanel
    extends HaPanel
{

  private static final String DISPLAY_NAME = "HA Status";
  private static final String TIP_TEXT = "Display ha summary status.";
  private static final int POLL_INTERVAL = 30000;

  // Panel for display

  private JLabel chassisId;
  /**
   * Created in newChassisPanel rather than at declaration, so it is null until the constructor has
   * run that method.
   */
  private JLabel chassisLabel;
  private JLabel summaryStatus = new JLabel();
  private JLabel summaryLabel = new JLabel();

  /**
   * Defaults to false until an update with status 1 arrives; a null document leaves it unchanged.
   */
  private boolean failoverAllowed;

  /**
   * Constructor
   */
  public HaSummaryPanel()
  {
    super();

    this.setPreferredSize(new Dimension(600, 40));
    // Two equal cells, with the chassis on the left and the status on the right.
    this.setLayout(new GridLayout(1, 2, 0, 0));
    this.add(newChassisPanel());
    this.add(newSummaryPanel());
  }

  private JPanel newChassisPanel()
  {
    JPanel chassisPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));

    chassisPanel.setPreferredSize(new Dimension(250, 30));

    chassisLabel = new JLabel();
    chassisId = new JLabel();

    // set components
    chassisLabel.setText("Chassis:");
    chassisId.setText("");

    chassisPanel.add(chassisLabel);
    chassisPanel.add(chassisId);

    return chassisPanel;
  }

  private JPanel newSummaryPanel()
  {
    JPanel summaryPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
    summaryPanel.setPreferredSize(new Dimension(250, 30));

    // set components
    summaryLabel.setText("HA Status:");

    summaryStatus.setBackground(HaAdminConstantsIf.COLOR_STATUS_GRAY);
    summaryStatus.setForeground(Color.white);
    // Without opacity the label would not paint its background colour.
    summaryStatus.setOpaque(true);
    summaryStatus.setHorizontalAlignment(SwingConstants.CENTER);
    summaryStatus.setHorizontalTextPosition(SwingConstants.CENTER);
    // Gray "Unknown" is shown until the first document arrives, matching the fallback for
    // unrecognised codes.
    summaryStatus.setText("Unknown");

    summaryPanel.add(summaryLabel);
    summaryPanel.add(summaryStatus);

    return summaryPanel;
  }

  protected void updatePanel(HaDoc doc)
  {

    if (doc == null)
    {
      // A null document changes nothing, so the panel keeps showing the last status.
      return;
    }

    chassisId.setText(doc.getChassisName());

    int status = doc.getSummaryStatus();

    // White suits the red, green and gray backgrounds; only the yellow case switches to black.
    Color foregroundColor = Color.white;
    Color backgroundColor;
    String text;

    // 3: non-redundant, 2: disruptive failover ready, 1: non-disruptive failover ready
    if (status == 3)
    {
      backgroundColor = HaAdminConstantsIf.COLOR_STATUS_RED;
      text = "Non-Redundant";
      Debug.print("HaAdminConstantsIf.NON_REDUNDANT, set false");
      failoverAllowed = false;
    }
    else if (status == 2)
    {
      backgroundColor = HaAdminConstantsIf.COLOR_STATUS_YELLOW;
      foregroundColor = Color.black;
      text = "Disruptive Failover Ready";
      failoverAllowed = false;
    }
    else if (status == 1)
    {
      backgroundColor = HaAdminConstantsIf.COLOR_STATUS_GREEN;
      text = "Non-Disruptive Failover Ready";
      // Status 1 is the only code that allows failover; 2, 3 and any other value disallow it.
      failoverAllowed = true;
    }
    else
    {
      // Any code outside 1 to 3, for example 0 or 4, falls back to gray "Unknown".
      backgroundColor = HaAdminConstantsIf.COLOR_STATUS_GRAY;
      text = "Unknown";
      failoverAllowed = false;
    }

    summaryStatus.setForeground(foregroundColor);
    summaryStatus.setBackground(backgroundColor);
    summaryStatus.setText(text);
  }

  /**
   * getter: get the value for property 'failoverAllowed'
   *
   * @return boolean
   */
  public boolean getFailoverAllowed()
  {
    return failoverAllowed;
  }

  public String getDisplayName()
  {
    return DISPLAY_NAME;
  }

  public String getTip()
  {
    return TIP_TEXT;
  }

}
