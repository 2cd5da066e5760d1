/*
 * Plain panel painted in the colour passed to it, framed by a lowered etched border.
 */
package com.obroren.web.fabric;

import java.awt.Color;

import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;

public class ColorSquare extends JPanel {

  public ColorSquare(Color c) {
    setBackground(c);
    setBorder(new EtchedBorder(EtchedBorder.LOWERED));
  }

}
