/*
 * Shows the role, status and slot of one CP in a label grid, with a Detail button that opens a
 * dialog of the CP's full status text. Two separate calls feed it: setPanel copies role, slot and
 * status into the labels, while setData stores the record that actionPerformed later reads for the
 * dialog. The dialog therefore reflects whatever setData last received, not what setPanel showed,
 * so callers wanting both must make both calls.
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

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 *
 * <p>Title: HaStandbyCpPanel</p>
 * <p>Description: this panel is to display the stand-by CP information.</p>
 * <p>Client will move the tree cursor to select an <b>Stand-by CP</b>.</p>
 */
public class HaStandbyCpPanel
    extends JPanel implements ActionListener
{
  /**
   * Action command that links detailButton to the check in actionPerformed; both sides must use
   * this same string.
   */
  private final String DETAIL  = "Detail";

  /**
   * Stays null until setData is called; while null, Detail shows the fallback message.
   */
  private HaSingleCpData data = null;

  JLabel roleLabel = new JLabel("Role:");
  JLabel roleValue = new JLabel();

  JLabel statusLabel = new JLabel("Status:");
  JLabel statusValue = new JLabel();

  JLabel slotLabel = new JLabel("Slot:");
  JLabel slotValue = new JLabel();

  JButton detailButton = new JButton("Detail");

  public HaStandbyCpPanel()
  {
    try
    {
      // Any exception during layout is printed and swallowed, leaving a partly built panel rather
      // than failing construction.
      jbInit();
    }
      catch(Exception ex)
      {
        ex.printStackTrace();
      }
  }

  /**
   * set component positions for this panel
   *
   * @throws Exception
   */
  void jbInit() throws Exception
  {
    // Four rows of two cells; the eight components added below fill it exactly, with two empty
    // panels padding the last row.
    this.setLayout(new GridLayout(4, 2, 0, 0));

    // Starts as green "Healthy" until setPanel supplies real values.
    statusValue.setText("Healthy");
    statusValue.setBackground(HaAdminConstantsIf.COLOR_STATUS_GREEN);
    statusValue.setForeground(Color.white);
    // A JLabel paints no background unless it is opaque, so the status colour would not show
    // without this.
    statusValue.setOpaque(true);
    statusValue.setHorizontalAlignment(SwingConstants.CENTER);
    statusValue.setHorizontalTextPosition(SwingConstants.CENTER);

    // Wrapping in a left-aligned FlowLayout keeps the coloured label at its text width instead of
    // stretching across the whole grid cell.
    JPanel statusPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 5));
    statusPanel.add(statusValue);

    detailButton.setToolTipText("Detail status");
    detailButton.setActionCommand(DETAIL);
    detailButton.addActionListener(this);

    JPanel jp = new JPanel(new BorderLayout());
    jp.add(statusPanel, BorderLayout.CENTER);
    jp.add(detailButton, BorderLayout.EAST);

    this.add(roleLabel, null);
    this.add(roleValue, null);
    this.add(statusLabel, null);
    this.add(jp, null);
    this.add(slotLabel, null);
    this.add(slotValue, null);
    this.add(new JPanel(), null);
    this.add(new JPanel(), null);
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
        SwitchUtil.showMessageDialog(this, data.getCpStatusDetails(),
                                     "Detail CP Status: " + data.getCpName(),
                                     JOptionPane.INFORMATION_MESSAGE);
      }
      else
      {
        SwitchUtil.showMessageDialog(this, "No detail status is available.",
                                     "Detail CP Status: ",
                                     JOptionPane.INFORMATION_MESSAGE);
      }
    }
  }

  /**
   * Set text for components in this panel
   * @param data HaSingleCpData
   */
  public void setPanel(HaSingleCpData data)
  {
    // Rejects null before touching any label, so a failed call leaves the previous display intact.
    if (data == null)
    {
      Debug.print("Illegal argument: data is null");
      throw new IllegalArgumentException("data is null");
    }

    roleValue.setText(data.getCpRole());
    slotValue.setText(data.getCpSlot());

    Color color = null;
    String status = data.getCpStatus();
    // Only the exact, case-sensitive text "Healthy" turns green; any other status, including an
    // empty one, shows red, and a null status throws NullPointerException here.
    if (status.equals("Healthy"))
    {
      color = HaAdminConstantsIf.COLOR_STATUS_GREEN;
    }
    else
    {
      color = HaAdminConstantsIf.COLOR_STATUS_RED;
    }
    statusValue.setBackground(color);
    statusValue.setText(data.getCpStatus());
  }

  /**
   * getter: get the value for property 'data'
   *
   * @return HaSingleCpData
   */
  public HaSingleCpData getData()
  {
    return data;
  }

  /**
   * setter: set the value for property 'data'
   *
   * @param data HaSingleCpData
   */
  public void setData(HaSingleCpData data)
  {
    this.data = data;
  }
}
