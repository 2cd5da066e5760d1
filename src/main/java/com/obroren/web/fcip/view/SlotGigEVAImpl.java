/*
 * Shows the GigE ports of one Slot as a table under a foldable action bar, inside a titled panel,
 * and keeps that table in step with the slot. The caller must pass a Slot to setModel before
 * getComponent. getComponent builds or refreshes the GUI through updateGUI, registers this view as
 * the slot's model change listener, starts the general tab refresher and applies the current user
 * mode. modelChanged then reloads the table on the Swing event thread, keeping the row selection
 * across the reload. removeNotify stops listening when the panel leaves the component tree. The
 * menu panel, the selection listener and the mode flag are fields shared between these paths.
 */
package com.obroren.web.fcip.view;

import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.common.ui.table.BTableListener;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.Switch.Slot;
import com.obroren.web.common.gui.ColorAndFont;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.MainPanel;
import com.obroren.web.common.gui.MenuItemPanel;
import com.obroren.web.common.gui.StatusBar;
import com.obroren.web.common.gui.ViewAdapter;
import com.obroren.web.fcip.FCIPMain;
import com.obroren.web.fcip.events.GeneralActionListener;
import com.obroren.web.fcip.events.TableSelectionListener;
import com.obroren.web.port.refresh.FCTabRefreshController;
import com.obroren.web.port.view.ModeAdapter;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

/**
 * The class <CODE>SlotGigEVAImpl</CODE> is the view adapter
 * for slot gige.
 *
 */
public class SlotGigEVAImpl extends JPanel implements ViewAdapter,
        ModeAdapter, ModelChangeListener {

    /**
     * The Slot Model object.
     */
    private Slot m_slotObj = null;

    /**
     * The Table Panel.
     */
    private GigEPortTablePanel panel = null;
    /**
     * The Table .
     */
    private GigEPortTable m_gigePortTable;
    /**
     * The Menu Item panel .
     */
    private MenuItemPanel m_menuItemPanel;
    /**
     * Represents User Mode.
     */
    private boolean basicMode = true;
    /*
     * TableListener
     */
    private BTableListener listener = null;
    /*
     * Selection listener bound to the current menu item panel
     */
    private TableSelectionListener selectionListener = null;
    /**
     * RBAC context renderer
     */
    private UIContextRenderer r_viewDetailsBtn;
    private UIContextRenderer r_editConfigurationBtn;
    private UIContextRenderer r_portEnableBtn;
    private UIContextRenderer r_portDisableBtn;
    private UIContextRenderer r_persistEnableBtn;
    private UIContextRenderer r_persistDisableBtn;
    private TitledPanel titledPanel;
    private JPanel contentPanel;
    /**
     * Only the outer layout and the content panel are set up here; the table and action bar are
     * added to contentPanel later by updateGUI, because they need the Slot, which arrives through
     * setModel.
     */
    public SlotGigEVAImpl() {
        setLayout(new BorderLayout());
        setPreferredSize(new Dimension(500, 500));
        contentPanel = new JPanel();
        contentPanel.setLayout(new BorderLayout());
    }

    public GigEPortTable getTable() {
        return m_gigePortTable;
    }

    /**
     * Each call builds a new menu item panel and selection listener, but reuses the table panel
     * and popup listener once they exist, so repeated getComponent calls reload the same table
     * rather than creating a second one.
     */
    private void updateGUI(Slot m_slotObj) {
        // First call: the table panel is built from the slot and its table is placed in the centre
        // of contentPanel.
        if (panel == null) {
            panel = new GigEPortTablePanel(m_slotObj);
            m_gigePortTable = this.panel.getTable();
            contentPanel.add(m_gigePortTable.getTableWithCustomHeader(), BorderLayout.CENTER);
            updateUI();
        } else {
            // Later calls reload the existing table model from the slot and queue a repaint of the
            // table on the event thread.
            m_gigePortTable = panel.getTable();
            GigEPortTableModel tableModel = (GigEPortTableModel)m_gigePortTable.getOriginalModel();
            tableModel.loadTableModel(m_slotObj);
            SwingUtilities.invokeLater(
                    new Runnable() {
                        public void run() {
                            m_gigePortTable.updateUI();
                        }
                    }
            );
        }
        // The popup listener is installed only once. It reads m_menuItemPanel when the popup
        // opens, not when it is installed, so it always uses the menu panel built by the latest
        // updateGUI call.
        if (listener == null) {
            listener = new BTableListener(m_gigePortTable) {
                JMenu defaultMenu = null;

                // The popup is the action bar's own popup, followed by a "Default" submenu built
                // for the clicked position.
                protected JPopupMenu buildPopupMenu(MouseEvent me) {
                    JPopupMenu popupMenu = m_menuItemPanel.getBFoldableActionBar().getPopup();
                    // On the first click a separator and the default menu are appended. On later
                    // clicks the old default menu is removed and a fresh one is added without a
                    // new separator, so the popup keeps exactly one separator and one default
                    // menu.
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
            m_gigePortTable.installTableContextMenuListener(listener);
        }
        // These six labels are handed to TableSelectionListener and match the keys that applyRBAC
        // looks up in the button map.
        ArrayList buttonList = new ArrayList();
        buttonList.add("View Details");
        buttonList.add("Edit Configuration");
        buttonList.add("Enable Port");
        buttonList.add("Disable Port");
        buttonList.add("Persistent Enable");
        buttonList.add("Persistent Disable");

        JPanel Panel = new JPanel();
        Panel.setLayout(new BorderLayout());
        // The assignment is made to a static field before the tool bar button list is requested.
        // The value is therefore shared by everything that reads PortGeneralVA, and the view built
        // last decides it.
        PortGeneralVA.isISCSISupported = m_slotObj.isISCSISupported();
        m_menuItemPanel = new SwitchSlotVAMenuItemPanel(
                        PortGeneralVA.getToolBarButtonCreationList("Slot"),
                        new GeneralActionListener(this));
        Panel.add(m_menuItemPanel.getBFoldableActionBar(), BorderLayout.NORTH);
        Panel.setBackground(ColorAndFont.LABEL_BAR_BG);
        contentPanel.add(Panel, BorderLayout.NORTH);
        // Every action button starts disabled. Nothing is selected in a freshly built panel until
        // the selection listener reacts to a selection.
        m_menuItemPanel.disableAllMenuItemButtonInMap();
        ListSelectionModel selectionModel = panel.getTable().getSelectionModel();
        // The previous listener is detached before its replacement is attached, so each rebuild
        // leaves one listener from this view on the table's selection model, bound to the newest
        // menu panel.
        if (selectionListener != null) {
            selectionModel.removeListSelectionListener(selectionListener);
        }
        selectionListener = new TableSelectionListener(m_menuItemPanel,
                buttonList, panel.getTable(), panel.m_tableModel);
        selectionModel.addListSelectionListener(selectionListener);
        titledPanel = new TitledPanel(contentPanel,"GigE Ports Configuration and Management");
        add(titledPanel,BorderLayout.CENTER);
        // The current mode decides whether Edit Configuration is shown at build time. setBasicMode
        // updates it again only when the mode actually changes.
        toggleMenuItemButtons(this.basicMode);
        // An exception while wrapping the buttons is printed, and the GUI build still completes.
        try {
            applyRBAC(m_menuItemPanel.getButtonMap());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This method is implementation of ModeAdapter interface.
     *
     * @param newMode basic or advanced mode
     */
    public void setBasicMode(boolean newMode) {
        // Only a real change of mode re-evaluates the Edit Configuration button and repaints.
        // Calling with the current value just stores it.
        boolean oldMode = this.basicMode;
        this.basicMode = newMode;
        if (oldMode == true && newMode == false) {
            //switch Advanced Mode
            toggleMenuItemButtons(this.basicMode);
            updateUI();
        }
        if (oldMode == false && newMode == true) {
            //Basic mode is on
            toggleMenuItemButtons(this.basicMode);
            updateUI();
        }
    }

    /**
     * Shows the Edit Configuration button only in advanced mode
     * when the FCIP function is enabled.
     *
     * @param basicmode basicMode(true/false).
     */
    private void toggleMenuItemButtons(final boolean basicmode) {
        // The visibility change is queued on the Swing event thread. Because the mode is captured
        // as a final parameter, a later mode change queues its own update instead of altering this
        // one.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                // Example: in basic mode visible is always false. In advanced mode it follows
                // FCIPMain.isFCIPFunctionEnabled(), so advanced mode with FCIP disabled also hides
                // the button.
                boolean visible = (!basicmode) && FCIPMain.isFCIPFunctionEnabled();
                m_menuItemPanel.setButtonVisible("Edit Configuration", visible);
            }
        });
    }

    /**
     * Apply RBAC to UI component based on name of action.
     *
     * @param actionBarButtonMap Map  GUI components
     */
    private void applyRBAC(Map actionBarButtonMap) throws Exception {
        // Each of the six buttons is wrapped in a DefaultUIContextRenderer under an action name,
        // and beforeActive is called on it. The renderers are kept in fields, so they stay
        // referenced for the life of the view.
        AbstractButton button = null;

        if (actionBarButtonMap != null) {
            // View Details
            button = (AbstractButton) actionBarButtonMap.get("View Details");
            // A missing key gives null, which fails instanceof, so that button is simply skipped.
            // A non-null value that is not an AbstractButton fails the cast, and the exception
            // reaches the catch in updateGUI.
            if (button instanceof JButton) {

                r_viewDetailsBtn = new DefaultUIContextRenderer(button, "" +
                        "PA_GigE_ViewDetails_Action");
                r_viewDetailsBtn.beforeActive();
            }

            //Edit Configuration
            button = (AbstractButton) actionBarButtonMap.get("Edit Configuration");
            if (button instanceof JButton) {

                r_editConfigurationBtn = new DefaultUIContextRenderer(button,
                        "" +
                        "PA_GigE_Edit_Action");
                r_editConfigurationBtn.beforeActive();
            }

            // Enable Port
            button = (AbstractButton) actionBarButtonMap.get("Enable Port");
            if (button instanceof JButton) {

                // Enable Port and Disable Port share one action name, and the two persistent
                // buttons share another, so each pair is governed together.
                r_portEnableBtn = new DefaultUIContextRenderer(button,
                        "" +
                        "PA_GigE_EnableDisable_Action");
                r_portEnableBtn.beforeActive();
            }

            // Disable Port
            button = (AbstractButton) actionBarButtonMap.get("Disable Port");
            if (button instanceof JButton) {

                r_portDisableBtn = new DefaultUIContextRenderer(button,
                        "" +
                        "PA_GigE_EnableDisable_Action");
                r_portDisableBtn.beforeActive();
            }

            // Persistent Enable
            button = (AbstractButton) actionBarButtonMap.get("Persistent Enable");
            if (button instanceof JButton) {

                r_persistEnableBtn = new DefaultUIContextRenderer(button,
                        "" +
                        "PA_GigE_PersisEnableDisable_Action");
                r_persistEnableBtn.beforeActive();
            }

            // Persistent Disable
            button = (AbstractButton) actionBarButtonMap.get("Persistent Disable");
            if (button instanceof JButton) {

                r_persistDisableBtn = new DefaultUIContextRenderer(button,
                        "" + "PA_GigE_PersisEnableDisable_Action");
                r_persistDisableBtn.beforeActive();
            }
        }
    }

    /**
     * This method is implementation of wtcommon ViewAdapter.
     *
     * @return component.
     */
    public JComponent getComponent() {
        // m_slotObj must already be set by setModel, since updateGUI reads isISCSISupported from
        // it. The order is: build the GUI, listen to the slot, start the refresher, then apply the
        // current user mode.
        updateGUI(m_slotObj);
        m_slotObj.addModelChangeListener(this);
        FCTabRefreshController.getInstance().generalTab(m_slotObj);
        // Because updateGUI has already applied the stored mode, this call only changes the button
        // again if the global mode differs from the stored one.
        setBasicMode(MainPanel.isCurrentModeIsBasic());
        setMinimumSize(new Dimension(200, 100));
        return this;
    }

    /**
     * This method is implementation of wtcommon ViewAdapter.
     *
     * @param obj      The domain model.
     */

    public void setModel(Object obj) {
        // Objects that are not Slots are ignored, and the previously set slot stays in place.
        if (obj instanceof Slot) {
            m_slotObj = (Slot) obj;
        }
    }

    public Slot getSlot() {
        return m_slotObj;
    }

    public String toString() {
        return "Slot";
    }

    /**
     * This method is implementation of model change listener for Slot object.
     *
     * @param mce The model change event.
     */
    public void modelChanged(final ModelChangeEvent mce) {
        // Slot events are handled later on the event thread. The table is reloaded even while
        // hidden, but it is only repainted, and its selection restored, while the panel is
        // showing.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                mce.getModel();
                m_gigePortTable.getSelectionModel();
                // The selected row objects are saved before the reload, because the reload
                // replaces the rows those indices refer to.
                int selectedRows[] = m_gigePortTable.getSelectedRows();
                GigEPortTableModel tableModel = panel.m_tableModel;
                Vector selectedPorts = new Vector();
                for (int i = 0; i < selectedRows.length; i++) {
                    selectedPorts.add(tableModel.getRowObject(selectedRows[i]));
                }
                tableModel.loadTableModel(m_slotObj);
                ArrayList newTblMod = tableModel.getDomainModel();
                //update UI only if the panel is visible
                if (SlotGigEVAImpl.this.isShowing()) {
                    // A full data-changed event makes JTable clear its selection, which is why the
                    // selection is restored afterwards.
                    GigEPortTableModel tableModel1 = (GigEPortTableModel) m_gigePortTable
                            .getOriginalModel();
                    tableModel1.fireTableDataChanged();
                    // On an error event the switch's error collection goes to the status bar if it
                    // is non-empty. Otherwise GUIServices checks the switch itself. In both cases
                    // the method returns without restoring the selection.
                    if (mce.getChangeType() == ModelChangeEvent.EVENT_TYPE_ERROR) {
                        Collection errors = m_slotObj.getSwitch().getAllErrors();
                        //if errors is not null and errors.size() > 0
                        //update the status bar with errors
                        // else check with Switch Model for errors
                        if (errors != null && errors.size() > 0) {
                            StatusBar.getInstance().setStatusBar(errors);
                        } else {
                            GUIServices.getInstance().checkSwitchErrorAndSetStatusBar();
                        }
                        return;
                    } else if (mce.getChangeType() == ModelChangeEvent.EVENT_TYPE_CHANGED) {
                    }
                    // A saved port stays selected if an equal object exists in the reloaded domain
                    // list. Its model index k is turned into a view index, so the selection lands
                    // on the right row even when the table is sorted. For example, a port now at
                    // model index 5 shown at sorted row 1 selects row 1.
                    Vector copy_ofSelectedPorts = (Vector) selectedPorts.clone();
                    for (int i = 0; i < copy_ofSelectedPorts.size(); i++) {
                        boolean isPresent = false;
                        for (int k = 0; k < newTblMod.size(); k++) {
                            if (copy_ofSelectedPorts.get(i).
                                    equals(newTblMod.get(k))) {
                                int sftmRowNum = k;
                                //if sorted
                                sftmRowNum = m_gigePortTable.getViewIndex(k);
                                m_gigePortTable.addRowSelectionInterval(sftmRowNum, sftmRowNum);
                                updateUI();
                                isPresent = true;
                            }
                        }
                        // Ports that no longer exist after the reload are dropped from the saved
                        // list instead of being selected.
                        if (!isPresent) {
                            selectedPorts.remove(copy_ofSelectedPorts.get(i));
                        }
                    }
                }
            }
        });
    }

    public void removeNotify() {
        // Detaching from the slot when the panel leaves the hierarchy stops model events from
        // reaching a view that is no longer displayed.
        if (m_slotObj != null) {
            m_slotObj.removeModelChangeListener(this);
        }
        super.removeNotify();
    }

    /**
     * The general tab refresh for the slot starts again, but only if a model has been set.
     */
    public void restartRefresher() {
        if (m_slotObj != null) {
            FCTabRefreshController.getInstance().generalTab(m_slotObj);
        }
    }
}
