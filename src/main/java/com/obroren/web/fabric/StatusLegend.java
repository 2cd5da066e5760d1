/*
 * A panel that shows a titled legend pairing a colour square with each status label, with the
 * squares in one vertical box and the labels in another beside it.
 */
package com.obroren.web.fabric;

import java.awt.Color;
import java.awt.Component;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;

/** A panel which displayes the Healthy/Etc status legend.
 */
public class StatusLegend extends JPanel
    {

    //
    //---------- Constants  ----------
    private static final String   STATUSLEGEND_TITLE     = "Status Legend";

    public StatusLegend()
        {
        setAlignmentX(LEFT_ALIGNMENT);
        setAlignmentY(CENTER_ALIGNMENT);
        // Title, separator and rows are stacked in a single vertical box that sits inside this
        // panel.
        Box panel = Box.createVerticalBox();
        add(panel);
        JLabel label = new JLabel(STATUSLEGEND_TITLE);
        label.setAlignmentX(Component.CENTER_ALIGNMENT);
        panel.add(label);
        JSeparator sep = new JSeparator();
        sep.setAlignmentX(Component.CENTER_ALIGNMENT);
        panel.add(sep);
        panel.add(Box.createVerticalStrut(4));
        Box rowPanel = Box.createHorizontalBox();
        panel.add(rowPanel);
        rowPanel.add(Box.createHorizontalStrut(10));
        // The squares and the labels are added in the same order, so each colour lines up with its
        // name.
        Box rowSubPanel = Box.createHorizontalBox();
        rowPanel.add(rowSubPanel);
        Box boxPanel = Box.createVerticalBox();
        rowSubPanel.add(boxPanel);
        rowSubPanel.add(Box.createHorizontalStrut(20));
        Box labelPanel = Box.createVerticalBox();
        rowSubPanel.add(labelPanel);
        rowSubPanel.add(Box.createHorizontalStrut(10));
        boxPanel.add( new ColorSquare(HEALTHY) );
        labelPanel.add(new JLabel("Healthy"));
        boxPanel.add( new ColorSquare(MARGINAL) );
        labelPanel.add(new JLabel("Marginal"));
        boxPanel.add( new ColorSquare(DOWN) );
        labelPanel.add(new JLabel("Down"));
        // Unmonitored has no colour of its own; its square uses this panel's background colour.
        boxPanel.add( new ColorSquare(this.getBackground()) );
        labelPanel.add(new JLabel("Unmonitored"));
        } //StatusLegend

    /**
     * These static fields are set when the class loads, before any constructor runs, so the
     * constructor can use them even though they are declared after it.
     */
    private static final Color UNKNOWN  = new Color(0x99, 0xcc, 0xcc);
    private static final Color HEALTHY  = new Color(0x66, 0x99, 0x66);
    private static final Color MARGINAL = new Color(0xff, 0xcc, 0x66);
    private static final Color DOWN     = new Color(0xff, 0x66, 0x66);
    private static final Color UNMONITORED= new Color(0x66, 0x99, 0xcc);

    } //StatusLegend
