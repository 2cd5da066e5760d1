/*
 * Shows the rows of an EventModel in a JTable inside a frame, with an optional filter field and
 * Refresh button on top and a status line, a red error line and a Details button below. Pressing
 * Enter in the filter field builds a case-insensitive substring filter over each row's text, sets
 * it on the model, then tells every FilterChangeListener. refresh and showErrorDetail have empty
 * bodies, so a subclass must supply what they do. The owner calls pollingStarted before a poll and
 * pollingComplete after it. The window only goes away through close or dispose, which also detach
 * the table from the model.
 */
package com.obroren.web.eventview;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

/**
 * A window with the events of an EventModel: a text filter, Refresh, the time of the last poll,
 * and a line telling of switches whose events could not be read (with a Details button).
 */
public class EventWindow extends JFrame {

    private final EventModel model;
    private final ArrayList filterListeners = new ArrayList();
    /**
     * The labels start as a single space so the empty rows keep their height; setErrorMessage
     * keeps the same rule.
     */
    private final JLabel lastTime = new JLabel(" ");
    private final JLabel status = new JLabel(" ");
    private final JLabel error = new JLabel(" ");
    private final JButton errorButton = new JButton("Details");
    private final JButton refreshButton = new JButton("Refresh");
    private final JTextField filterField = new JTextField(20);
    private final JTable table;

    /**
     * @param canRefresh whether the window has a Refresh button
     * @param canFilter whether the window has a filter field
     */
    public EventWindow(String title, EventModel model, boolean canRefresh, boolean canFilter, Dimension size,
            Point location) {
        super(title);
        this.model = model;
        // The close box neither hides nor disposes the window; the owner must add a WindowListener
        // that calls close(), as EventsButton does.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        JPanel top = new JPanel(new FlowLayout(FlowLayout.LEFT));
        if (canFilter) {
            top.add(new JLabel("Show events containing:"));
            top.add(filterField);
            filterField.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // The trim makes an entry of only spaces clear the filter, like an empty one.
                    applyFilter(filterField.getText().trim());
                }
            });
        }
        if (canRefresh) {
            top.add(refreshButton);
            refreshButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    refresh();
                }
            });
        }
        top.add(lastTime);
        getContentPane().add(top, BorderLayout.NORTH);
        table = new JTable(model);
        getContentPane().add(new JScrollPane(table), BorderLayout.CENTER);
        JPanel bottom = new JPanel(new FlowLayout(FlowLayout.LEFT));
        bottom.add(status);
        error.setForeground(Color.red);
        bottom.add(error);
        bottom.add(errorButton);
        errorButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                showErrorDetail();
            }
        });
        // The Details button stays hidden until the owner calls setErrorShowEnabled(true).
        setErrorShowEnabled(false);
        getContentPane().add(bottom, BorderLayout.SOUTH);
        // With no size given the window is 750 by 450. With no location it is centred on the
        // screen.
        setSize(size != null ? size : new Dimension(750, 450));
        if (location != null) {
            setLocation(location);
        } else {
            setLocationRelativeTo(null);
        }
    }

    private void applyFilter(final String text) {
        // Empty text passes null to the model instead of a filter. Otherwise both the row's
        // toString and the text are lower-cased, so "port" matches a row printed as "[Port 3,
        // Offline]".
        EventFilter filter = text.length() == 0 ? null : new EventFilter() {
            public boolean accept(List row) {
                return row.toString().toLowerCase().indexOf(text.toLowerCase()) >= 0;
            }
        };
        model.setEventFilter(filter);
        // The loop runs over a copy, so a listener that adds another listener inside filterChanged
        // cannot break the iteration.
        for (Iterator it = new ArrayList(filterListeners).iterator(); it.hasNext();) {
            ((FilterChangeListener) it.next()).filterChanged(filter);
        }
    }

    public void addFilterChangeListener(FilterChangeListener l) {
        filterListeners.add(l);
    }

    public void display() {
        setVisible(true);
    }

    /**
     * Polls the events again; the window's owner says how.
     */
    public void refresh() {
    }

    /**
     * Shows why events could not be read; the window's owner says how.
     */
    public void showErrorDetail() {
    }

    public void close() {
        setVisible(false);
        dispose();
    }

    /**
     * Also releases the table from the shared model, however the window is closed.
     */
    public void dispose() {
        // new JTable(model) registered the table as a listener of the model. The model outlives
        // this window, so without this removal a disposed table would still get every model
        // change.
        model.removeTableModelListener(table);
        super.dispose();
    }

    public void pollingStarted() {
        status.setText("Polling ...");
        // Refresh is disabled between pollingStarted and pollingComplete, so no second poll can be
        // asked for during one.
        refreshButton.setEnabled(false);
    }

    public void pollingComplete() {
        status.setText(" ");
        refreshButton.setEnabled(true);
    }

    public void setLastTime(String time) {
        lastTime.setText("Last update: " + time);
    }

    public void setErrorShowEnabled(boolean enabled) {
        errorButton.setVisible(enabled);
    }

    public void setErrorMessage(String message) {
        error.setText(message == null || message.length() == 0 ? " " : message);
    }
}
