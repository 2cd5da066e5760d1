/*
 * Opens and later re-shows a single event window for one fabric instance. The first click builds
 * the window around the shared event model, attaches listeners that reset state on close and
 * record bounds on iconify, and starts a poll on the instance's poller. Listeners on the exception
 * model and the poller, added once per button, drive the window's error banner and end its busy
 * state with the latest switch time. The error detail action shows the exception rows in a modal
 * dialog. Switch time changes reach the button through the handler it joins at construction.
 */
package com.obroren.web.switchexplorer.gui;

import com.obroren.web.common.SwitchTimeInfoHandler;
import com.obroren.web.common.SwitchTimeInfoListener;
import com.obroren.web.eventview.EventModel;
import com.obroren.web.eventview.EventWindow;
import com.obroren.web.switchexplorer.job.FabricEventsPollListener;
import com.obroren.web.switchexplorer.job.FabricEventsPoller;
import com.obroren.web.switchexplorer.model.EventExceptionModel;
import com.obroren.web.switchexplorer.model.SwitchModel;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.TimeZone;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

public class FabricEventButton
    extends
        JButton
    implements
        MouseListener,
        ActionListener,
        SwitchTimeInfoListener {

    /**
     * The open window, or null when there is none; actionPerformed builds it lazily, and
     * windowClosing sets it back to null so the next click builds a fresh window.
     */
    private EventWindow eventWindow = null;
    private EventModel eventModel = null;
    private EventExceptionModel eventExceptionModel = null;
    private static final Cursor HAND_CURSOR = new Cursor(Cursor.HAND_CURSOR);
    private static final Cursor DEFAULT_CURSOR = new Cursor(Cursor.DEFAULT_CURSOR);
    private String instanceId = null;
    /**
     * Bounds passed to the next window that is built; null lets the window choose its own, and
     * closing clears both fields.
     */
    private Point eventWindowLocation = null;
    private Dimension eventWindowSize = null;
    /**
     * Makes sure the exception-model and poller listeners are attached only once across repeated
     * open and close cycles; they stay attached after a close, which is why their callbacks check
     * eventWindow for null.
     */
    private boolean modelListenersAdded = false;
    private String switchTime = SwitchTimeInfoHandler.getInstance().getSwitchTime();


    public FabricEventButton(String instanceId,
                                 Icon icon,
                                 EventModel eventModel,
                                 EventExceptionModel eventExceptionModel) {
        super(icon);
        this.instanceId = instanceId;
        this.eventModel = eventModel;
        this.eventExceptionModel = eventExceptionModel;
        // The button handles its own clicks, so every press goes to actionPerformed.
        this.addActionListener(this);
        addMouseListener(new RollOverEffectDisplayer(this));
        // Registers with the singleton switch time handler once per button.
        init();
    }


    public void setEventWindowSize(Dimension size) {
        eventWindowSize = size;
    }


    public void setEventWindowLocation(Point location) {
        eventWindowLocation = location;
    }


    public void init(){
        SwitchTimeInfoHandler.getInstance().addSwitchTimeInfoListener(this);
    }

    public void switchTimeInfoChanged(String switchTime, long inSeconds, TimeZone timeZone) {
        this.switchTime = switchTime;
    }

    /**
     * If no window exists, builds and wires one and starts a poll; if one exists but is iconified,
     * restores it to normal; either way the window is then displayed and raised.
     */
    public void actionPerformed(ActionEvent ae) {
        if (eventWindow == null) {
            final FabricEventsPoller poller = FabricEventsPoller.getInstance(instanceId);
            eventWindow = new EventWindow("Fabric Events",
                                          eventModel,
                                          true,
                                          true,
                                          eventWindowSize,
                                          eventWindowLocation) {
                public void showErrorDetail() {
                    showEventsException();
                }
                // Marks the window busy before polling, then fires the exception model so the
                // error banner is recomputed.
                public void refresh() {
                    eventWindow.pollingStarted();
                    FabricEventsPoller.getInstance(instanceId).poll();
                    eventExceptionModel.fireTableDataChanged();
                }
                // Stops this instance's polling before the base close runs.
                public void close() {
                    FabricEventsPoller.getInstance(instanceId).stopPoll();
                    super.close();
                }
            };
            eventWindow.addFilterChangeListener(poller);
            eventWindow.addWindowStateListener(new WindowAdapter() {
                public void windowStateChanged(WindowEvent e) {
                    // A window restored straight from iconified to maximized gets the maximize bit
                    // OR'ed back into its extended state, so it reappears maximized.
                    if (e.getOldState() == Frame.ICONIFIED &&
                        e.getNewState() == Frame.MAXIMIZED_BOTH) {
                        eventWindow.setExtendedState(eventWindow.getExtendedState() |
                                                 Frame.MAXIMIZED_BOTH);
                    }
                }
            });
            eventWindow.addWindowListener(new WindowAdapter() {
                // Clears every per-window field and the model's filter, so the next click starts a
                // new window with unfiltered events and default bounds.
                public void windowClosing(WindowEvent e) {
                    eventWindow.setVisible(false);
                    eventWindow.dispose();
                    eventWindow = null;
                    eventWindowSize = null;
                    eventWindowLocation = null;
                    eventModel.setEventFilter(null);
                }
                public void windowIconified(WindowEvent e) {
                    // Stores the iconified window's bounds in the fields the window constructor
                    // reads.
                    Point loc = eventWindow.getLocation();
                    Dimension d = eventWindow.getSize();
                    setEventWindowSize(d);
                    setEventWindowLocation(loc);
                }
                public void windowDeiconified(WindowEvent e) { }
            });
            if (!modelListenersAdded) {
            eventExceptionModel.addTableModelListener(new TableModelListener() {
                public void tableChanged(TableModelEvent e) {
                    // This listener outlives any one window, so with no window open the change is
                    // ignored.
                    if (eventWindow == null) {
                        return;
                    }
                    TableModel tableModel = (TableModel)e.getSource();
                    // With 3 exception rows the error detail is enabled and the message reads
                    // "Events could not be collected from 3 switches"; with 0 rows it is disabled
                    // and the message is cleared.
                    if (tableModel.getRowCount() != 0) {
                        eventWindow.setErrorShowEnabled(true);
                        eventWindow.setErrorMessage("Events could not be collected from " +
                                                      eventExceptionModel.getRowCount() +
                                                      " switches");
                    } else {
                        eventWindow.setErrorShowEnabled(false);
                        eventWindow.setErrorMessage("");
                    }
                }
            });
            poller.addPollListener(new FabricEventsPollListener(){
                public void update() {
                    if(eventWindow != null) {
                        // On poll completion, takes the handler's latest switch time, shows it,
                        // and ends the window's busy state.
                        switchTime = SwitchTimeInfoHandler.getInstance().getLatestSwitchTime();
                        eventWindow.setLastTime(switchTime);
                        eventWindow.pollingComplete();
                    }
                }
                public void switchPolled(SwitchModel model) {

                }
            });
            modelListenersAdded = true;
            }
            // Only a newly built window triggers a poll here; an existing window is just re-shown.
            FabricEventsPoller.getInstance(instanceId).poll();
            eventWindow.pollingStarted();
        } else if (eventWindow.getState() == Frame.ICONIFIED) {
            eventWindow.setState(Frame.NORMAL);
        }
        eventWindow.display();
        eventWindow.toFront();
    }


    /**
     * Builds a modal dialog over the event window listing the exception model's rows; setVisible
     * blocks until Close disposes the dialog.
     */
    private void showEventsException() {
        JTable table = new JTable(eventExceptionModel);
        final JDialog exceptionDialog =
                new JDialog(eventWindow, "Failed to retrieve events from Switches", true);
        exceptionDialog.setSize(new Dimension(300, 200));
        Dimension frameSize = eventWindow.getSize();
        Dimension dlgPrefSize = table.getSize();
        // Half the difference between window and table sizes; for an 800x600 window and a 200x100
        // table this gives (300, 250).
        int width = (int)(frameSize.getWidth() - dlgPrefSize.getWidth()) / 2;
        int height = (int)(frameSize.getHeight() - dlgPrefSize.getHeight()) / 2;
        exceptionDialog.setLocation(width, height);
        exceptionDialog.getContentPane().setLayout(new GridBagLayout());
        GridBagConstraints gc = new GridBagConstraints();
        // REMAINDER puts each component on its own row, so the table sits above the button and
        // takes all the extra space, while the button, with zero weights and no fill, keeps its
        // preferred size, centered.
        gc.gridwidth = GridBagConstraints.REMAINDER;
        gc.anchor = GridBagConstraints.CENTER;
        gc.weightx = 1.0;
        gc.weighty = 1.0;
        gc.insets = new Insets(2, 2, 2, 2);
        gc.fill = GridBagConstraints.BOTH;
        exceptionDialog.getContentPane().add(new JScrollPane(table), gc);

        JButton closeButton = new JButton("Close");
        closeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                exceptionDialog.dispose();
            }
        });

        gc.weightx = 0.0;
        gc.weighty = 0.0;
        gc.fill = GridBagConstraints.NONE;
        exceptionDialog.getContentPane().add(closeButton, gc);
        exceptionDialog.setVisible(true);
    }


    /**
     * Shows a hand cursor while the pointer is over the button and restores the default on exit.
     */
    public void mouseEntered(MouseEvent me) {
        this.setCursor(HAND_CURSOR);
    }

    public void mouseExited(MouseEvent me) {
        this.setCursor(DEFAULT_CURSOR);
    }

    public void mousePressed(MouseEvent me) { }

    public void mouseReleased(MouseEvent me) { }

    public void mouseClicked(MouseEvent me) { }
}
