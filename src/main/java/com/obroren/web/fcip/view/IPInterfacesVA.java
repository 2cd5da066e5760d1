/*
 * Builds the IP Interfaces tab for a GigE port: a titled panel holding an action bar with Edit,
 * Add, Delete and Verify above the interface table. setModel only stores the port, and
 * getComponent rebuilds the whole view from it each time it is called. createGUI first creates the
 * table panel, because the action listener, selection listener and context-menu listener all need
 * its table. It then applies access rules to the buttons and registers the port with the shared
 * refresh controller. The button labels are HTML strings that also serve as lookup keys, so the
 * same text must be used everywhere a button is named.
 */
package com.obroren.web.fcip.view;

import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.common.ui.table.BTableListener;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.web.common.gui.ColorAndFont;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.MenuItemPanel;
import com.obroren.web.common.gui.ViewAdapter;
import com.obroren.web.fcip.FCIPMain;
import com.obroren.web.fcip.events.IPInterfacesActionListener;
import com.obroren.web.fcip.events.TableSelectionListener;
import com.obroren.web.port.refresh.FCTabRefreshController;
import com.obroren.web.port.view.ModeAdapter;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;
import com.obroren.web.iscsi.views.ports.IPInterfaceTable;

import java.awt.BorderLayout;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.ListSelectionModel;

public class IPInterfacesVA extends JPanel implements ViewAdapter, ModeAdapter {
    GigEPort m_portObj = null;
    FCTabRefreshController gigEGuiRefresher;
    IPInterfaceTable table = null;
    IPInterfaceTablePanel m_interfaceTablePanel;
    private UIContextRenderer r_addIPInterfaceBtn;
    private UIContextRenderer r_editIPInterfaceBtn;
    private UIContextRenderer r_deleteIPInterfaceBtn;
    private UIContextRenderer r_verifyIPInterfaceBtn;
    private TitledPanel titledPanel;
    private JPanel contentPanel;

    private boolean guiCreated = false;
    private BTableListener listener = null;

    /**
     * Creates a new instance of IPInterfacesVA
     */
    public IPInterfacesVA() {
        setLayout(new BorderLayout());
        // The refresh controller is shared, so every tab that registers with it uses the same
        // instance.
        gigEGuiRefresher = FCTabRefreshController.getInstance();
        contentPanel = new JPanel();
        contentPanel.setLayout(new BorderLayout());
    }

    public GigEPort getGigEPort()
    {
     return m_portObj;
    }

    private void createGUI(GigEPort portObj) {
        // Both panels are cleared because each build adds a new table, action bar and titled panel
        // to them.
        contentPanel.removeAll();
         removeAll();
         this.m_portObj = portObj;
         ArrayList buttonInfo = new ArrayList();
         JPanel menuBtnPanel = new JPanel();
         menuBtnPanel.setBackground(ColorAndFont.LABEL_BAR_BG);
         menuBtnPanel.setLayout(new BorderLayout());
         // This must run first: it creates m_interfaceTablePanel, whose table is read on the next
         // lines and handed to the action listener.
         JPanel centerPanel = createCenterPanel(portObj);
         centerPanel.getComponents();
         IPInterfaceTablePanel tablePanel = m_interfaceTablePanel;
         if (tablePanel != null) {
             table = tablePanel.getTable();
         }
         contentPanel.add(centerPanel, BorderLayout.CENTER);

         // buttonInfo is passed in empty.
         MenuItemPanel menuItemPanel = new GeneralMenuItemPanel(buttonInfo,
                                            new IPInterfacesActionListener(table, true,
                                            GUIServices.getInstance().getTopLevelParent()));
         ArrayList buttonList = new ArrayList();
         buttonList.add("<html>&nbsp;<u>E</u>dit&nbsp;</html>");
         buttonList.add("<html>&nbsp;<u>A</u>dd&nbsp;</html>");
         buttonList.add("<html>&nbsp;<u>D</u>elete&nbsp;</html>");
         buttonList.add("Verify");
         // Edit, Delete and Verify start disabled until a row is selected; Add stays enabled.
         menuItemPanel.setButtonEnabled("<html>&nbsp;<u>E</u>dit&nbsp;</html>", false);
         menuItemPanel.setButtonEnabled("<html>&nbsp;<u>D</u>elete&nbsp;</html>", false);
         menuItemPanel.setButtonEnabled("Verify", false);
         ListSelectionModel selectionModel = tablePanel.getTable().getSelectionModel();
         // The listener is given the action bar, the button labels and the table, and it is added
         // to the table's selection model.
         selectionModel.addListSelectionListener(new TableSelectionListener(menuItemPanel, buttonList, tablePanel.getTable()));
         contentPanel.add(menuItemPanel.getBFoldableActionBar(), BorderLayout.NORTH);
         // Clearing the field makes addTableMenuListener install a fresh context-menu listener on
         // the table just created.
         listener = null;
         addTableMenuListener(menuItemPanel);

         // A failure while applying access rules is printed and skipped, so the tab is still
         // built.
         try {
             applyRBAC(menuItemPanel.getButtonMap());
         } catch ( Exception e) {
             e.printStackTrace();
         }

         // Registers the port with the refresh controller each time the GUI is rebuilt.
         gigEGuiRefresher.ipInterfacesTab(portObj);

         titledPanel = new TitledPanel(contentPanel, "IP Interfaces ");
         this.add(titledPanel, BorderLayout.CENTER);
         guiCreated = true;



    }

    private void addTableMenuListener( final MenuItemPanel menuItemPanel) {
        // The context-menu listener is installed on the table that exists at that time. Each
        // rebuild of the GUI installs a new one.
        if (listener == null ) {
            listener = new BTableListener(table) {
             JMenu defaultMenu = null;
             // The action bar's own popup is reused as the context menu, with a "Default" submenu
             // appended. On the first call a separator and the submenu are added; on later calls
             // the old submenu is swapped for a new one, so only one "Default" entry and one
             // separator stay.
             protected JPopupMenu buildPopupMenu(MouseEvent me) {
             JPopupMenu popupMenu = menuItemPanel.getBFoldableActionBar().getPopup();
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
            table.installTableContextMenuListener( listener);
        }
    }

    /**
     * Every button is bound to the same access action key, and beforeActive applies the rule to it
     * at once. Buttons that are missing or not JButtons are skipped.
     */
    private void applyRBAC(Map actionBarButtonMap) throws Exception{
        // apply RBAC
        AbstractButton button = null;
        if ( actionBarButtonMap != null) {
            button = (AbstractButton)actionBarButtonMap.get("<html>&nbsp;<u>A</u>dd&nbsp;</html>");
            if (button instanceof JButton ) {
                r_addIPInterfaceBtn = new DefaultUIContextRenderer( button,
                    "PA_GigE_EditIP_Action");
                r_addIPInterfaceBtn.beforeActive();
            }

            button = (AbstractButton)actionBarButtonMap.get("<html>&nbsp;<u>E</u>dit&nbsp;</html>");
            if (button instanceof JButton ) {
                r_editIPInterfaceBtn = new DefaultUIContextRenderer( button,
                    "PA_GigE_EditIP_Action");
                r_editIPInterfaceBtn.beforeActive();
            }

            button = (AbstractButton)actionBarButtonMap.get("<html>&nbsp;<u>D</u>elete&nbsp;</html>");
            if (button instanceof JButton ) {
                r_deleteIPInterfaceBtn = new DefaultUIContextRenderer( button,
                    "PA_GigE_EditIP_Action");
                r_deleteIPInterfaceBtn.beforeActive();
            }
                button = (AbstractButton)actionBarButtonMap.get("Verify");
                // Verify gets an access rule only when the advanced FCIP function is on; otherwise
                // it is hidden instead of disabled.
                if (FCIPMain.isAdvancedFCIPunctionEnabled()) {
                    if (button instanceof JButton ) {
                        r_verifyIPInterfaceBtn = new DefaultUIContextRenderer( button,
                            "PA_GigE_EditIP_Action");
                        r_verifyIPInterfaceBtn.beforeActive();
                    }
                } else if (button != null) {
                    button.setVisible(false);
                }
        }
    }

    private JPanel createCenterPanel(GigEPort portObj) {
            JPanel centerPanel = new JPanel();
            centerPanel.setLayout(new BorderLayout());
            // Each call creates a new table panel, which registers itself as a listener on the
            // port.
            m_interfaceTablePanel = new IPInterfaceTablePanel(portObj);
            centerPanel.add(m_interfaceTablePanel.getTable().getTableWithCustomHeader(), BorderLayout.CENTER);
            return centerPanel;
    }

    public String toString() {
        return "IP Interfaces";
    }

    public JComponent getComponent() {
            // Rebuilds the view from whatever port setModel last stored, so setModel must be
            // called first.
            createGUI(this.m_portObj);
        return this;
    }

    /**
     * Only stores the port; the view is not rebuilt until getComponent is called, and non-GigEPort
     * values are ignored.
     */
    public void setModel(Object obj) {
        if (obj instanceof GigEPort) {
            m_portObj = (GigEPort) obj;
        }
    }

        public void setBasicMode( boolean mode) {
        }

    public void restartRefresher() {
        // Re-registers the current port with the refresh controller, and does nothing while no
        // port has been set.
        if(m_portObj != null)
            gigEGuiRefresher.ipInterfacesTab(m_portObj);
    }
}
