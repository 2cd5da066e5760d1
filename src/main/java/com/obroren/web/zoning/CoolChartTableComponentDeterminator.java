package com.obroren.web.zoning;

import java.awt.Color;

import javax.swing.ImageIcon;

/**
 * Decides what a CoolChartTable shows in each cell and header label.
 */
public interface CoolChartTableComponentDeterminator
{
    ImageIcon getImageIcon(int row, int col);

    String getImageIconToolTipText(int row, int col);

    /**
     * 0 no check box, 1 unchecked, 2 checked.
     */
    int getCheckBoxState(int row, int col);

    String getCheckBoxToolTipText(int row, int col);

    Color getRowLabelColor(int row);

    String getRowLabelToolTipText(int row);

    void setRowLabelToolTipText(String[] tooltips);

    Color getColLabelColor(int col);

    String getColLabelToolTipText(int col);

    void setColLabelToolTipText(String[] tooltips);
}
