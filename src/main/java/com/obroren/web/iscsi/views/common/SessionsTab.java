/*
 * Shows the iSCSI sessions of one initiator, virtual target or port in a sortable table, with a
 * button bar and popup menu for deleting sessions, refreshing, and opening a statistics dialog.
 * The constructor stores the model and builds the GUI, but the table stays empty until updateGUI
 * loads rows on a SwingWorker. registerWithDomainObject subscribes to model events, and
 * modelChanged reloads the table on the event thread; removeNotify undoes the subscription and
 * disposes the dialog. Per-session statistics panels are cached and reused across openings of one
 * modal dialog.
 */
package com.obroren.web.iscsi.views.common;

import com.obroren.common.ui.components.BFoldableActionBar;
import com.obroren.common.ui.table.BColumnResizer;
import com.obroren.common.ui.table.BTableListener;
import com.obroren.common.ui.util.SwingWorker;
import com.obroren.dm.DomainObject;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.ip.iscsi.ISCSIInitiator;
import com.obroren.dm.ip.iscsi.ISCSIPort;
import com.obroren.dm.ip.iscsi.Session;
import com.obroren.dm.ip.iscsi.SessionContainer;
import com.obroren.dm.ip.iscsi.SessionFactory;
import com.obroren.dm.ip.iscsi.VirtualTarget;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.iscsi.event.ISCSIMenuButtonListener;
import com.obroren.web.iscsi.event.ISCSITableSelectionListener;
import com.obroren.web.iscsi.views.IscsiAdminApplet;
import com.obroren.web.iscsi.views.IscsiMainPanel;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

/**
 * UI panel for displaying information about Sessions connected to virtual Target or iSCSI
 * Initiator.
 */
public class SessionsTab extends JPanel implements ModelChangeListener, MouseListener {
    /**
     * setModel fills at most one of initiator, vt and port per call; loading and deletion check
     * them in the order initiator, vt, port.
     */
    private ISCSIInitiator initiator;
    private VirtualTarget vt;

    /**
     * A non-null port at GUI build time selects the port layout, which has no delete buttons.
     */
    private ISCSIPort port;
    private BFoldableActionBar buttonPanel;
    private SessionsTableModel tableModel;
    private SessionsTable table;
    private JDialog statsDialog;
    private ISCSISessionStatsPanel statsPanel;
    /**
     * Replaced by a freshly fetched container on Refresh, and by any SessionContainer passed to
     * setModel.
     */
    private SessionContainer sessionContainer;
    private boolean dialogClosed = true;
    private IscsiAdminApplet parentApplet;
    /**
     * Maps each Session to its statistics panel, so lookups rely on Session equality and hashing.
     */
    private HashMap sessionStatsPnls;
 	/**
 	 * Created and installed once, guarded by the null check in createGUI.
 	 */
 	private BTableListener listener = null;
    /**
     * These four renderers are created only by applyRBAC for delete controls and released in
     * finalize.
     */
    private com.obroren.wtcommon.access.UIContextRenderer r_deleteBtn;
    private com.obroren.wtcommon.access.UIContextRenderer r_deleteAllBtn;
    private com.obroren.wtcommon.access.UIContextRenderer r_deleteMenuItem;
    private com.obroren.wtcommon.access.UIContextRenderer r_deleteAllMenuItem;

    /**
     * Constructor for the SessionsTab.
     * @param model the domain Object
     */
    public SessionsTab(Object model) {
        super();
        this.parentApplet = (IscsiAdminApplet) GUIServices.getInstance().getTopLevelParent();
        // Passes false here, while the Refresh action passes true.
        this.sessionContainer = SessionFactory.getInstance().getSessionContainer(false);
        sessionStatsPnls = new HashMap();

        try {
            // The cast throws if the model is not a DomainObject; like any failure below, it goes
            // to the main panel's error handler.
            IscsiMainPanel.scanErrorsInDataModel((DomainObject) model);
            IscsiMainPanel.scanErrorsInDataModel(sessionContainer);
            // Must run before createGUI, which reads port to choose the button set.
            setModel(model);
            createGUI();
        }
          catch (Exception ex) {
              parentApplet.getMainPanel().handleError(ex);
          }
    }

    private void createGUI() throws Exception {
        setLayout(new BorderLayout());

        if (port == null) {
            this.createMenuItemPanel(new SessionTabMenuActionListener(), false);
        } else {
            this.createMenuItemPanel(new SessionTabMenuActionListener(), true);
        }

        // With a null model no branch of loadTableModel matches, so the table starts with zero
        // rows until updateGUI runs.
        tableModel = new SessionsTableModel(null);
        add(buttonPanel, BorderLayout.NORTH);
        table = new SessionsTable(tableModel);
        table.getSelectionModel().addListSelectionListener(new ISCSITableSelectionListener(buttonPanel, table));
		if (listener == null) {
        listener = new BTableListener(table) {
            JMenu defaultMenu = null;

            protected JPopupMenu buildPopupMenu(MouseEvent me) {

                // Reuses the button bar's popup. The first call adds a separator and a "Default"
                // submenu; later calls remove the previous submenu before adding a new one, so
                // only one stays in the popup.
                JPopupMenu popupMenu = buttonPanel.getPopup();
                if (defaultMenu == null) {
                    defaultMenu = getDefaultMenu(me);
                    defaultMenu.setText("Default");
                    popupMenu.addSeparator();
                    popupMenu.add(defaultMenu);
                } else {
                    popupMenu.remove(defaultMenu);
                    defaultMenu = getDefaultMenu(me);
                    defaultMenu.setText("Default");
                    popupMenu.add(defaultMenu);
                }
                return popupMenu;
            }
        };
        table.installTableContextMenuListener(listener);}
        BColumnResizer.adjustColumnPreferredWidths(table);
        add(table.getTableWithCustomHeader(), BorderLayout.CENTER);
        if (tableModel.getRowCount() > 0) {
            buttonPanel.setButtonEnabled("Delete All", true);
        }

        // Modal dialog owned by a new, unshown Frame; removeNotify disposes that Frame.
        // DO_NOTHING_ON_CLOSE routes the close button through WindowEventListener, which hides the
        // dialog and stops the refresher.
        statsDialog = new JDialog(new Frame(), "iSCSI Session Statistics", true);
        statsDialog.setModal(true);
        statsDialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);

        statsDialog.addWindowListener(new WindowEventListener());
        statsDialog.setSize(new Dimension(950, 600));
        statsDialog.setLocationRelativeTo(parentApplet.getMainPanel().getParentFrame());
    }

    /**
     * The button labels double as keys for setButtonEnabled and as the texts applyRBAC and
     * doAction match against. Every button except Refresh starts disabled.
     */
    private void createMenuItemPanel(ActionListener l, boolean isPortTab) {
        buttonPanel = new BFoldableActionBar();
        if (!isPortTab) {
            buttonPanel.addActionButton("Delete", "Delete Selected Session(s)", "Delete", 'D', l);
            buttonPanel.addActionButton("Delete All", "Delete All Sessions", "Delete All", 'A', l);
            buttonPanel.addSeparator();
        }
        buttonPanel.addActionButton("View Statistics", "View Session Statistics", "View Statistics", 'S', l);
        buttonPanel.addActionButton("Refresh", "Refresh Sessions Table", "Refresh", 'R', l);
        buttonPanel.setButtonEnabled("Delete", false);
        buttonPanel.setButtonEnabled("Delete All", false);
        buttonPanel.setButtonEnabled("View Statistics", false);

        try {
            applyRBAC();
        } catch (Exception ex) {
            parentApplet.getMainPanel().handleError(ex);
        }
    }

    /**
     * Loads the session's TCP connections first; a failure is reported but a panel is still
     * returned. A cached panel gets updateGUI, otherwise a new one is built and cached.
     */
    private ISCSISessionStatsPanel getSessionStatsPanel(Session session) {
        try {
            SessionFactory.getTCPConnections(session);
        } catch (Exception e) {
            parentApplet.getMainPanel().handleError(e);
        }
        ISCSISessionStatsPanel pnl = (ISCSISessionStatsPanel) sessionStatsPnls.get(session);
        if (pnl == null) {
            pnl = new ISCSISessionStatsPanel(statsDialog, session);
            sessionStatsPnls.put(session, pnl);
        } else {
            pnl.updateGUI();
        }
        return pnl;
    }

    /**
     * Matches buttons by text, ignoring case. Each Delete or Delete All control, as a JButton or
     * JMenuItem, gets a renderer under the same action key, and beforeActive is called at once. On
     * a port tab no delete buttons exist, so all four fields stay null.
     */
    private void applyRBAC() throws Exception {
        Collection buttons = buttonPanel.getButtons();
        if (buttons == null) return;

        Iterator it = buttons.iterator();
        AbstractButton butt;
        while (it.hasNext()) {
            butt = (AbstractButton) it.next();
            if ("Delete".equalsIgnoreCase(butt.getText())) {
                if (butt instanceof JButton) {
                    r_deleteBtn = new DefaultUIContextRenderer(butt, "IA_Session_Delete_Action");
                    r_deleteBtn.beforeActive();
                } else if (butt instanceof JMenuItem) {
                    r_deleteMenuItem = new DefaultUIContextRenderer(butt, "IA_Session_Delete_Action");
                    r_deleteMenuItem.beforeActive();
                }
            } else if ("Delete All".equalsIgnoreCase(butt.getText())) {
                if (butt instanceof JButton) {
                    r_deleteAllBtn = new DefaultUIContextRenderer(butt, "IA_Session_Delete_Action");
                    r_deleteAllBtn.beforeActive();
                } else if (butt instanceof JMenuItem) {
                    r_deleteAllMenuItem = new DefaultUIContextRenderer(butt, "IA_Session_Delete_Action");
                    r_deleteAllMenuItem.beforeActive();
                }
            }
        }
    }

    /**
     * Called before an object is garbage collected. It deactivates the access renderers
     * created for the delete buttons and menu items.
     * @throws Throwable
     */
     protected void finalize() throws Throwable {
        // Null checks are needed because applyRBAC leaves renderers unset for missing controls.
        if (r_deleteBtn != null) {
            r_deleteBtn.afterDeactive();
        }
        if (r_deleteAllBtn != null) {
            r_deleteAllBtn.afterDeactive();
        }
        if (r_deleteMenuItem != null) {
            r_deleteMenuItem.afterDeactive();
        }
        if (r_deleteAllMenuItem != null) {
            r_deleteAllMenuItem.afterDeactive();
        }
        super.finalize();
    }

    /**
     * Associate the model (domain) object with this.
     * @param model the domain object .
     */
    public void setModel(Object model) {
        // Checked on its own rather than chained, so a SessionContainer is stored even though none
        // of the branches below match it.
        if (model instanceof SessionContainer) {
            this.sessionContainer = (SessionContainer) model;
        }
        // Each branch sets only its own field, so an initiator stored earlier stays set when a
        // later call passes a VirtualTarget; other types change nothing.
        if (model instanceof ISCSIInitiator) {
            this.initiator = (ISCSIInitiator) model;
        } else if (model instanceof VirtualTarget) {
            this.vt = (VirtualTarget) model;
        } else if (model instanceof ISCSIPort) {
            this.port = (ISCSIPort) model;
        }
    }

    /**
     * Update the GUI with current data from the data model object.
     * @throws Exception
     */
    public void updateGUI() throws Exception {
        // Pushed before the worker starts so the load uses the latest container, for example after
        // Refresh.
        tableModel.setSessionContainer(sessionContainer);
        SwingWorker worker = new SwingWorker() {
            public Object construct() {
                parentApplet.getMainPanel().showProgressBar(true);
                parentApplet.getMainPanel().getStatusBar().displayMessage("Loading Sessions information...");
                // Only the first non-null of initiator, vt and port is loaded.
                if (initiator != null) {
                    tableModel.setModel(initiator);
                } else if (vt != null) {
                    tableModel.setModel(vt);
                } else if (port != null) {
                    tableModel.setModel(port);
                }
                return null;
            }

            // Runs after construct. It redraws the table, resizes columns and enables Delete All
            // only when at least one row is present.
            public void finished() {
                tableModel.fireTableDataChanged();
                table.updateUI();
                
                BColumnResizer.adjustColumnPreferredWidths(table);
                if (tableModel.getRowCount() > 0) {
                    buttonPanel.setButtonEnabled("Delete All", true);
                } else {
                    buttonPanel.setButtonEnabled("Delete All", false);
                }

                parentApplet.getMainPanel().getStatusBar().displayMessage("");
                parentApplet.getMainPanel().showProgressBar(false);
            }
        };

        worker.start();
    }

    /**
     * Register itself as a listener on certain data model events.
     */
    public void registerWithDomainObject() {
        // Must be called by the owner after construction; the port is never registered.
        // removeNotify removes the same listeners.
        if (sessionContainer != null) {
            sessionContainer.addModelChangeListener(this);
        }
        if (initiator != null) {
            initiator.addModelChangeListener(this);
        }
        if (vt != null) {
            vt.addModelChangeListener(this);
        }
    }


    /**
     * MouseListener is implemented with empty handlers; table popups come from BTableListener
     * instead.
     */
    public void mouseReleased(MouseEvent e) {
    }

    public void mouseClicked(MouseEvent e) {
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mousePressed(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    /**
     * Handles the actions of the button bar and its popup.
     */
    private class SessionTabMenuActionListener extends ISCSIMenuButtonListener {

        /**
         * Capture and handle an event that has been fired as a result of user deleting
         * the selected session(s).
         * @param ae the ActionEvent.
         */
        public void deleteAction(ActionEvent ae) {
            Collection selectedSessions = new ArrayList();

            // Selected rows are passed to the model unchanged.
            int[] selectedRows = table.getSelectedRows();
            for (int i = 0; i < selectedRows.length; i++) {
                // Asking for the column equal to getColumnCount (6) falls to the model's default
                // case, which returns the row's Session instead of a cell value.
                Session session = (Session) tableModel.getValueAt(selectedRows[i], tableModel.getColumnCount());
                selectedSessions.add(session);
            }

            int opt = JOptionPane.showConfirmDialog(parentApplet,
                    "You are about to delete selected session(s).\nDo you want to continue?",
                    "Confirm Session(s) Deletion",
                    JOptionPane.YES_NO_OPTION,
                    JOptionPane.WARNING_MESSAGE);

            // 0 is JOptionPane.YES_OPTION; No or closing the dialog deletes nothing.
            if (opt == 0) {
                try {
                    SessionFactory.getInstance().getSessionDao().deleteSessions(selectedSessions);
                } catch (Exception ex) {
                    parentApplet.getMainPanel().handleError(ex);
                }
            }
        }

        /**
         * Capture and handle an event that has been fired as a result of user deleting
         * all sessions of the iSCSI Initiator or Virtual Target.
         * @param ae the ActionEvent.
         */
        public void deleteAllAction(ActionEvent ae) {
            int opt = JOptionPane.showConfirmDialog(parentApplet,
                    "You are about to delete all sessions.\nDo you want to continue?",
                    "Confirm Session(s) Deletion",
                    JOptionPane.YES_NO_OPTION,
                    JOptionPane.WARNING_MESSAGE);

            if (opt == 0) {
                try {
                    // Both checks run, so if initiator and vt are both set, sessions of each are
                    // deleted. On a port tab neither is set and nothing happens.
                    if (initiator != null) {
                        SessionFactory.getInstance().getSessionDao().deleteAllSessions(initiator);
                    }
                    if ( vt != null) {
                        SessionFactory.getInstance().getSessionDao().deleteAllSessions(vt);
                    }
                } catch (Exception ex) {
                    parentApplet.getMainPanel().handleError(ex);
                }
            }
        }

        /**
         * Capture and handle an event that has been fired as a result of user refreshing
         * the sessions table.
         * @param ae the ActionEvent.
         */
        public void refreshAction(ActionEvent ae) {
            try {
                // Passing true here, unlike the constructor, before rescanning and reloading the
                // table.
                sessionContainer = SessionFactory.getInstance().getSessionContainer(true);
                IscsiMainPanel.scanErrorsInDataModel(sessionContainer);
                updateGUI();
            }
              catch (Exception ex) {
                  parentApplet.getMainPanel().handleError(ex);
              }
        }

        /**
         * Capture and handle other actions, such as viewing the statistics of the
         * selected session.
         * @param ae the ActionEvent.
         */
        public void doAction(ActionEvent ae) {

            // Statistics open only when exactly one row is selected. Otherwise sessn stays null
            // and the worker only toggles the progress bar and status message.
            int[] rowNum = table.getSelectedRows();
            Session s = null;

            if (rowNum.length == 1) {
                s = (Session) tableModel.getValueAt(rowNum[0], tableModel.getColumnCount());
            }

            final Session sessn = s;
            if ("View Statistics".equalsIgnoreCase(ae.getActionCommand())) {
                SwingWorker worker = new SwingWorker() {
                    public Object construct() {
                        parentApplet.getMainPanel().showProgressBar(true);
                        parentApplet.getMainPanel().getStatusBar().displayMessage("Loading Sessions Statistics information...");
                        if (sessn != null) {
                            statsPanel = getSessionStatsPanel(sessn);
                            // statsPanel is set before the dialog appears, so the window listener
                            // never sees it null.
                            statsDialog.setContentPane(statsPanel);
                            dialogClosed = false;
                            statsPanel.startRefreshThread();
                            // The dialog is modal, so this call blocks the worker thread until it
                            // is hidden; finished, which clears the progress bar, runs only after
                            // the dialog closes.
                            statsDialog.setVisible(true);
                        }
                        return null;
                    }

                    public void finished() {
                        parentApplet.getMainPanel().getStatusBar().displayMessage("");
                        parentApplet.getMainPanel().showProgressBar(false);
                    }
                };
                worker.start();
            }
        }
    }

    /**
     * The cast runs outside the try, so a non-DomainObject model throws to the caller of
     * modelChanged.
     */
    public void modelChanged(ModelChangeEvent mce) {
        final Object mod = mce.getModel();
        IscsiMainPanel.scanErrorsInDataModel((DomainObject) mod);

        // Reloading is posted to the event thread. setModel stores the event's model in the field
        // of its type, then updateGUI reloads the rows.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                try {
                    setModel(mod);
                    updateGUI();
                }
                  catch (Exception ex) {
                      parentApplet.getMainPanel().handleError(ex);
                  }
            }
        });
    }

    /**
     * Removes the listeners added by registerWithDomainObject. Disposing the owning Frame also
     * disposes the statistics dialog it owns.
     */
    public void removeNotify() {
        if (sessionContainer != null) {
            sessionContainer.removeModelChangeListener(this);
        }
        if (initiator != null) {
            initiator.removeModelChangeListener(this);
        }
        if (vt != null) {
            vt.removeModelChangeListener(this);
        }
        if (statsDialog != null) {
            statsDialog.getOwner().dispose();
        }
        super.removeNotify();
    }

    /**
     * Returns a fixed label, whatever model the tab holds.
     */
    public String toString() {
        return "Sessions";
    }

    /**
     * Ties the refresh thread of the current statistics panel to the dialog: activation starts
     * refreshing and closing stops it.
     */
    private class WindowEventListener extends WindowAdapter {
        public WindowEventListener() {
        }

        /**
         * Hides the dialog by hand because closing is set to do nothing by default.
         */
        public void windowClosing(WindowEvent e) {
            dialogClosed = true;
            SessionsTab.this.statsDialog.setVisible(false);
            statsPanel.destroyRefresher();
        }

        public void windowActivated(WindowEvent e) {
            statsPanel.startRefreshing();
        }
    }

}
