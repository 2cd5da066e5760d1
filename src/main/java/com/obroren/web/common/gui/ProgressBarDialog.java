package com.obroren.web.common.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.Timer;

/**
 * A small window with a message and a running progress bar, shown while a long task works;
 * {@link #showTime()} adds the time spent so far.
 */
public class ProgressBarDialog extends JDialog {
    private JLabel timeLabel = new JLabel(" ");
    private Timer timer;

    public ProgressBarDialog(Frame parent, String message, Dimension size) {
        super(parent, message, false);
        JProgressBar bar = new JProgressBar();
        bar.setIndeterminate(true);
        JPanel panel = new JPanel(new BorderLayout(5, 5));
        panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panel.add(new JLabel(message), BorderLayout.NORTH);
        panel.add(bar, BorderLayout.CENTER);
        panel.add(timeLabel, BorderLayout.SOUTH);
        getContentPane().add(panel);
        setSize(size);
        setLocationRelativeTo(parent);
    }

    /**
     * Shows the seconds spent since this call, updated every second.
     */
    public void showTime() {
        final long start = System.currentTimeMillis();
        timer = new Timer(1000, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                timeLabel.setText("Elapsed time: " + (System.currentTimeMillis() - start) / 1000 + " s");
            }
        });
        timer.start();
    }

    public void dispose() {
        if (timer != null) {
            timer.stop();
        }
        super.dispose();
    }
}
