/*
 * Shows the GigE ports of a whole Switch in one table under a foldable action bar, inside a titled
 * panel. setModel must supply the Switch before getComponent builds the GUI. getComponent then
 * makes this view a model change listener of the switch and of each of its slots, so a change in
 * any of them reloads the table through modelChanged on the Swing event thread. When the switch
 * reports added slots, the new slots are registered as well. removeNotify unregisters the switch
 * and its slots. The user mode flag and the menu panel, which are shared fields, decide whether
 * the Edit Configuration button is shown.
 */
package com.obroren.web.fcip.view;

import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.common.ui.table.BTableListener;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeEventSource;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.Switch.Slot;
import com.obroren.dm.Switch.Switch;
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
import java.util.HashMap;
import java.util.Iterator;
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
 * The class <CODE>SwitchGigEVAImpl</CODE> is the View Adapter for Switch GigE.
 *
 */
public class SwitchGigEVAImpl extends JPanel
        implements ViewAdapter, ModelChangeListener, ModeAdapter {

    /**
     * The Switch Model object.
     */
    Switch m_switchObj = null;

    /**
     * The Table Panel.
     */
    GigEPortTablePanel panel = null;
    /**
     * The Port Table.
     */
    private GigEPortTable m_portTable;

    /**
     * The Menu Item Panel.
     */
    private MenuItemPanel m_menuItemPanel;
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
     * Represents User Mode.
     */
    private boolean basicMode = true;

    /*
     * TableListener
     */
    private BTableListener listener = null;

    private TableSelectionListener selectionListener = null;

    /**
     * Constructs this class.
     */
    public SwitchGigEVAImpl() {
        // Only the outer layout and the content panel are created here; the table and action bar
        // need the Switch and are added by updateGUI.
        setLayout(new BorderLayout());
        setPreferredSize(new Dimension(350, 350));
        contentPanel = new JPanel();
        contentPanel.setLayout(new BorderLayout());
    }

    public GigEPortTable getTable() {
        return m_portTable;
    }

    /**
     * The table panel and popup listener are built once and reused. The menu item panel and
     * selection listener are rebuilt on each call.
     */
    private void updateGUI(Switch m_switchObj) {
        // First call: the table panel is built from the switch and its table goes in the centre of
        // contentPanel.
        if (panel == null) {
            panel = new GigEPortTablePanel(m_switchObj);
            m_portTable = this.panel.getTable();
            contentPanel.add(panel.getTable().getTableWithCustomHeader(), BorderLayout.CENTER);
            updateUI();
        } else {
            // Later calls reload the existing model from the switch and queue a table repaint on
            // the event thread.
            m_portTable = panel.getTable();
            GigEPortTableModel tableModel = (GigEPortTableModel) m_portTable.getOriginalModel();
            tableModel.loadTableModel(m_switchObj);
            SwingUtilities.invokeLater(
                    new Runnable() {
                        public void run() {
                            m_portTable.updateUI();
                        }
                    }
            );
        }

        // Installed once. The popup reads m_menuItemPanel when it opens, so it uses the latest
        // menu panel.
        if (listener == null) {
            listener = new BTableListener(m_portTable) {
                JMenu defaultMenu = null;

                protected JPopupMenu buildPopupMenu(MouseEvent me) {

                    JPopupMenu popupMenu = m_menuItemPanel.getBFoldableActionBar().getPopup();

                    // The first popup appends a separator and a "Default" submenu for the clicked
                    // position. Later popups replace only the submenu, leaving a single separator.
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
            m_portTable.installTableContextMenuListener(listener);
        }
        // These labels are passed to TableSelectionListener and match the keys applyRBAC looks up.
        ArrayList buttonList = new ArrayList();
        buttonList.add("View Details");
        buttonList.add("Edit Configuration");
        buttonList.add("Enable Port");
        buttonList.add("Disable Port");
        buttonList.add("Persistent Enable");
        buttonList.add("Persistent Disable");

        JPanel Panel = new JPanel();
        Panel.setLayout(new BorderLayout());
        // The static flag is cleared before the tool bar button list is requested, so the
        // switch-level list is built with iSCSI support off, whatever slot view ran earlier.
        PortGeneralVA.isISCSISupported = false;
        m_menuItemPanel = new SwitchSlotVAMenuItemPanel(
                        PortGeneralVA.getToolBarButtonCreationList("Switch"),
                        new GeneralActionListener(this));
        Panel.setBackground(ColorAndFont.LABEL_BAR_BG);
        // The action bar goes straight into the north of contentPanel.
        contentPanel.add(m_menuItemPanel.getBFoldableActionBar(), BorderLayout.NORTH);
        // Buttons start disabled until a selection is handled by the selection listener.
        m_menuItemPanel.disableAllMenuItemButtonInMap();
        ListSelectionModel selectionModel = panel.getTable().getSelectionModel();
        // The previous selection listener is detached before the new one is added, so one listener
        // from this view stays on the table, bound to the newest menu panel.
        if (selectionListener != null) {
            selectionModel.removeListSelectionListener(selectionListener);
        }
        // The listener is given the table's original (unsorted) model, the same model that
        // modelChanged reloads.
        selectionListener = new TableSelectionListener(m_menuItemPanel,
                buttonList, panel.getTable(), (GigEPortTableModel) panel.getTable().
                getOriginalModel());
        selectionModel.addListSelectionListener(selectionListener);
        titledPanel = new TitledPanel(contentPanel,"GigE Ports Configuration and Management");
        add(titledPanel,BorderLayout.CENTER);

         // The current mode is applied to Edit Configuration at build time. setBasicMode updates it
         // when the mode changes.
         toggleMenuItemButtons(this.basicMode);
        // Any exception from applyRBAC is caught with no output, so the GUI build still completes.
        try {
            applyRBAC(m_menuItemPanel.getButtonMap());
        } catch (Exception e) {
        }
    }


    /**
     * Apply RBAC to UI component based on name of action.
     *
     * @param actionBarButtonMap Map  GUI components
     */
    private void applyRBAC(Map actionBarButtonMap) throws Exception {
        // Each of the six buttons found as a JButton is wrapped in a DefaultUIContextRenderer
        // under an action name, and beforeActive is called on it. The renderers are kept in
        // fields.
        AbstractButton button = null;

        if (actionBarButtonMap != null) {
            // View Details
            button = (AbstractButton) actionBarButtonMap.get("View Details");
            // A missing key gives null, which fails instanceof, so that button is skipped. A value
            // of another type fails the cast and is absorbed by the catch in updateGUI.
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
                // buttons share another.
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
        // m_switchObj must already be set through setModel. The order is: build the GUI, listen to
        // the switch and to every existing slot, start the refresher, then apply the current user
        // mode.
        updateGUI(m_switchObj);
        m_switchObj.addModelChangeListener(this);
        this.registerAllSlots(m_switchObj, true);
        FCTabRefreshController.getInstance().generalTab(m_switchObj);
        // updateGUI has already applied the stored mode, so this only changes the button if the
        // global mode differs.
        this.setBasicMode(MainPanel.isCurrentModeIsBasic());
        setMinimumSize(new Dimension(200, 100));
        return this;
    }

    /**
     * This method will either register listener for modelchange with Slot object
     * Or unregister listener if passed false as parameter.
     *
     * @param m_switchObj The switch object.
     * @param register    Register or Unregister the listener for the Slot model object.
     */
    private void registerAllSlots(Switch m_switchObj, boolean register) {
        // The same loop adds or removes this view on every slot, depending on register. A null
        // switch does nothing, and any exception from the slot calls is caught without output.
        try {

            if (m_switchObj != null) {
                Slot[] slotObj = m_switchObj.getSlots();
                for (int i = 0; i < slotObj.length; i++) {
                    if (register) {
                        slotObj[i].addModelChangeListener(this);
                    } else {
                        slotObj[i].removeModelChangeListener(this);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    public Switch getSwitch() {
        return m_switchObj;
    }

    public String toString() {
        return "Switch";
    }

    /**
     * This method is implementation of wtcommon ViewAdapter.
     *
     * @param obj      will be a Switch object
     */
    public void setModel(Object obj) {
        // Non-Switch objects are ignored, and the earlier switch stays.
        if (obj instanceof Switch) {
            m_switchObj = (Switch) obj;
        }
    }

    /**
     * This method is implementation of model change listener for Switch object.
     *
     * @param mce ModelChangeEvent will be captured for changes.
     */
    public void modelChanged(final ModelChangeEvent mce) {
        // Events from the switch and from any registered slot end up here and are handled on the
        // event thread. The table is always reloaded from the whole switch, but repainting,
        // selection restore and slot registration happen only while the panel is showing.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                // The event source is kept so that an ADD event can be recognised as coming from
                // the switch.
                ModelChangeEventSource mces = mce.getModel();
                ListSelectionModel lsm = m_portTable.getSelectionModel();
                // Selected row objects are captured before the reload replaces the rows.
                int[] selectedRows = m_portTable.getSelectedRows();
                GigEPortTableModel tableModel = ((GigEPortTableModel) panel.
                        getTable().getOriginalModel());
                Vector selectedPorts = new Vector();
                for (int i = 0; i < selectedRows.length; i++) {
                    selectedPorts.add(tableModel.getRowObject(
                            selectedRows[i]));
                }
                tableModel.loadTableModel(m_switchObj);
                ArrayList newTblMod = tableModel.getDomainModel();
                //update UI only if the panel is visible
                if (SwitchGigEVAImpl.this.isShowing()) {
                    // fireTableDataChanged makes JTable clear its selection, hence the restore
                    // loop below.
                    GigEPortTableModel tableModel1 = ((GigEPortTableModel) m_portTable.
                            getOriginalModel());
                    tableModel1.fireTableDataChanged();

                    // Errors from the switch go to the status bar if there are any. Otherwise
                    // GUIServices checks the switch. The method then returns without restoring the
                    // selection.
                    if (mce.getChangeType() == ModelChangeEvent.EVENT_TYPE_ERROR) {
                        Collection errors = m_switchObj.getAllErrors();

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
                    else if (mce.getChangeType() == ModelChangeEvent.EVENT_TYPE_ADD) {
                        // When the switch reports added children, each key is looked up in the
                        // switch's slot map and this view starts listening to that slot. Slots
                        // added after getComponent therefore also refresh the table.
                        if (mces instanceof Switch) {
                            if (mce.getChangeType() == ModelChangeEvent.EVENT_TYPE_ADD) {
                                // Slots were added to the switch; listen to the new ones.
                                Collection newSlotKeys = mce.getChildModelKeys();
                                Iterator it = newSlotKeys.iterator();
                                while (it.hasNext()) {
                                    Object slotKey = it.next();
                                    // The slot map is fetched again for each key.
                                    HashMap map = m_switchObj.getSlotsMap();
                                    Slot slot = (Slot) map.get(slotKey);
                                    slot.addModelChangeListener(SwitchGigEVAImpl.this);
                                }
                            }
                        }
                    }
                    // Each saved port found again in the reloaded list is reselected at its view
                    // index, so sorting is respected. Ports no longer present are dropped. After
                    // an ADD event the restore still runs, because only error events return early.
                    Vector copy_ofSelectedPorts = (Vector) selectedPorts.clone();
                    for (int i = 0; i < copy_ofSelectedPorts.size(); i++) {
                        boolean isPresent = false;
                        for (int k = 0; k < newTblMod.size(); k++) {
                            if (copy_ofSelectedPorts.get(i).
                                    equals(newTblMod.get(k))) {
                                int sftmRowNum = 0;
                                //if sorted
                                sftmRowNum = m_portTable.getViewIndex(k);
                                lsm.addSelectionInterval(sftmRowNum, sftmRowNum);
                                updateUI();
                                isPresent = true;
                            }
                        }
                        if (!isPresent) {
                            selectedPorts.remove(copy_ofSelectedPorts.get(i));
                        }
                    }
                }

            }
        });
    }


    public void removeNotify() {
        // Unregistering from the switch and from all its current slots stops events reaching a
        // view that has left the component tree.
        if (this.m_switchObj != null) {
            this.m_switchObj.removeModelChangeListener(this);
            this.registerAllSlots(m_switchObj, false);
        }
        super.removeNotify();
    }

    /**
     * This method is implementation of ModeAdapter interface.
     *
     * @param newMode basic or advanced mode
     */
    public void setBasicMode(boolean newMode) {
        // Only a real mode transition re-evaluates the Edit Configuration button and repaints. The
        // same value is just stored.
        boolean oldMode = this.basicMode;
        this.basicMode = newMode;

        if ((oldMode == true) && (newMode == false)) {
            //switch Advanced Mode
            toggleMenuItemButtons(this.basicMode);
            updateUI();
        }
        if ((oldMode == false) && (newMode == true)) {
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
        // Queued on the event thread with the mode captured, so each mode change schedules its own
        // update. In basic mode the button is always hidden. In advanced mode it is shown only
        // when FCIPMain.isFCIPFunctionEnabled() is true.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                boolean visible = (!basicmode) && FCIPMain.isFCIPFunctionEnabled();
                m_menuItemPanel.setButtonVisible("Edit Configuration", visible);
            }
        });
    }

    public void restartRefresher() {
        // The switch's general tab refresh starts again, but only when a model has been set.
        if (m_switchObj != null) {
            FCTabRefreshController.getInstance().generalTab(m_switchObj);
        }
    }
}
