/*
 * Builds the iSCSI virtual-target screen as a split pane, with a titled tree on the left and, on
 * the right, either the target table under an action bar or one target's tabbed detail view. The
 * constructor loads the target container and gets a view adapter, which supplies the tree, table,
 * action bar and detail components. loadGUIComponents must run before any detail, filter or
 * refresh call, because those calls use the panels and buttons it stores. Showing a target swaps
 * the right panel's content, and showing anything else rebuilds the table and drops the filter. A
 * lazily built filter dialog narrows the table rows, and a refresh reapplies an active filter to
 * the newly fetched targets.
 */
package com.obroren.web.iscsi.views.target;

import com.obroren.common.ui.components.BFoldableActionBar;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.ip.iscsi.VTContainer;
import com.obroren.dm.ip.iscsi.VTFactory;
import com.obroren.dm.ip.iscsi.VirtualTarget;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.ViewAdapterFactory;
import com.obroren.web.iscsi.event.ISCSIMenuButtonListener;
import com.obroren.web.iscsi.event.ISCSITreeSelectionListener;
import com.obroren.web.iscsi.viewadapter.VTViewAdapter;
import com.obroren.web.iscsi.views.IscsiAdminApplet;
import com.obroren.web.iscsi.views.IscsiMainPanel;
import com.obroren.web.iscsi.views.common.BFilterDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.plaf.ButtonUI;
import javax.swing.plaf.metal.MetalButtonUI;
import javax.swing.tree.DefaultMutableTreeNode;

public class TargetTab extends JSplitPane {

    private VTViewAdapter viewAdapter;

    private VTTreePanel vtTreePanel;

    private VTTablePanel vtTablePanel;

    private VTContainer vtcontainer;

    private BFoldableActionBar actionPanel;

    private TitledPanel leftTitledPanel;

    private TitledPanel rightTitledPanel;

    private JPanel rightInnerPanel;

    /**
     * Last target chosen in the tree or table; launchVTDetailView(null) shows it again.
     */
    private Object prevSelectedObject;

    private TargetMenuListener menuListener;

    private BFilterDialog filterDialog;

    /**
     * Makes loadGUIComponents build the components only on its first call.
     */
    private boolean isLoadingFirstTime = true;

    /**
     * True only while a filter result has replaced the table rows; applyFilterCriteria reads it to
     * decide whether to filter the refreshed data.
     */
    private boolean isFilterApplied;

    private JButton filterButton;

    /**
     * Original look of the Filter button, kept so the green highlight can be undone.
     */
    private ButtonUI buttonUI;

    /**
     * Base tooltip of the Filter button, which gets a suffix while a filter is active.
     */
    private String filterButtonTooltip;

    public TargetTab() throws Exception {
        // With iSCSI enabled the targets are fetched with true; otherwise the factory's retrieved
        // flag is set only around a fetch with false and is cleared again afterwards.
        if (AdvSwitchFactory.getInstance().getSwitch(false).isISCSIEnabled()) {
            vtcontainer = VTFactory.getInstance().getAllVirtualTargets(true);
        } else {
            VTFactory vtFactory = VTFactory.getInstance();
            vtFactory.setAllVTsRetrieved(true);
            vtcontainer = VTFactory.getInstance().getAllVirtualTargets(false);
            vtFactory.setAllVTsRetrieved(false);
        }
        isFilterApplied = false;
        IscsiMainPanel.scanErrorsInDataModel(vtcontainer);
        viewAdapter = (VTViewAdapter) ViewAdapterFactory.getInstance().getViewAdapter("VirtualTargetInformation", vtcontainer);
        // Construction fails with a bare Exception when no adapter exists for the
        // "VirtualTargetInformation" key, so every later method can assume viewAdapter is set.
        if (viewAdapter == null) {
            throw new Exception();
        }
    }

    public String toString() {
        return "Targets";
    }

    public VTViewAdapter getViewAdapter() {
        return viewAdapter;
    }

    /**
     * The first call builds and wires every component; later calls only reset the divider to 170
     * pixels.
     */
    public void loadGUIComponents() {
        if (isLoadingFirstTime) {
            isLoadingFirstTime = false;
            if (menuListener == null) {
                menuListener = new TargetMenuListener();
            }
            vtTreePanel = viewAdapter.getvtTreePanel();
            // When the tree already has a selection, its object is remembered and a selection
            // listener is built with it; with no selection, no listener is installed here.
            DefaultMutableTreeNode prevNode = (DefaultMutableTreeNode) vtTreePanel.getVtTree().getLastSelectedPathComponent();
            if (prevNode != null) {
                prevSelectedObject = prevNode.getUserObject();
                vtTreePanel.setTreeSelectionListener(new ISCSITreeSelectionListener(this, prevSelectedObject));
            }
            leftTitledPanel = new TitledPanel(getTreePanel(), "Virtual Targets");
            setLeftComponent(leftTitledPanel);
            actionPanel = viewAdapter.getMenuPanel(menuListener);
            // The Filter button, its look and its tooltip are kept so that changeFilterButtonColor
            // can highlight the button and restore it later.
            filterButton = actionPanel.getButton("Filter...");
            buttonUI = filterButton.getUI();
            filterButtonTooltip = filterButton.getToolTipText();
            // The table panel has to be made before getvtTablePanel can return it.
            viewAdapter.makevtTablePanel();
            vtTablePanel = viewAdapter.getvtTablePanel();
            // Passing true puts the action bar above the table.
            createRightSidePanel(vtTablePanel, true);
            rightTitledPanel = new TitledPanel(rightInnerPanel, "Virtual Targets");
            rightTitledPanel.setMinimumSize(new Dimension(100, 100));
            setRightComponent(rightTitledPanel);

            vtTreePanel.registerWithDomainObject();
            vtTablePanel.registerWithDomainObject();
            // Filter and Show All start enabled only when the table has at least one row.
            if (vtTablePanel.getVTTable().getRowCount() > 0) {
                setFilterButtonEnable(true);
            } else {
                setFilterButtonEnable(false);
            }
        }
        setDividerLocation(170);
    }

    /**
     * Builds the left side: a strip with a light grey bottom rule and horizontal glue, above a
     * scroll pane around vtTreePanel, which must already be set.
     */
    private JPanel getTreePanel() {
        BPanel searchPanel = new BPanel();
        searchPanel.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, Color.LIGHT_GRAY));

        GridBagConstraints gc = new GridBagConstraints();
        gc.insets = new Insets(0, 4, 0, 4);
        gc.weightx = 1.0;
        gc.weighty = 1.0;
        gc.fill = GridBagConstraints.HORIZONTAL;
        searchPanel.add(Box.createHorizontalGlue(), gc);

        gc.weightx = 0;
        gc.weighty = 1.0;
        gc.fill = GridBagConstraints.NONE;
        gc.gridwidth = GridBagConstraints.REMAINDER;

        JPanel treepan = new JPanel(new BorderLayout(0, 0));
        treepan.add(searchPanel, BorderLayout.NORTH);
        JScrollPane jsp = new JScrollPane(vtTreePanel);
        treepan.add(jsp, BorderLayout.CENTER);
        return treepan;
    }

    /**
     * One inner panel is reused, and removeAll clears whatever it showed before. When isShowingAll
     * is true the action bar sits above comp; otherwise comp fills the panel alone.
     */
    private void createRightSidePanel(JComponent comp, boolean isShowingAll) {
        if (rightInnerPanel == null) {
            rightInnerPanel = new JPanel(new BorderLayout(0, 0));
        } else {
            rightInnerPanel.removeAll();
        }
        if (isShowingAll) {
            rightInnerPanel.add(actionPanel, BorderLayout.NORTH);
        } else {
            rightInnerPanel.remove(actionPanel);
        }
        rightInnerPanel.add(comp, BorderLayout.CENTER);
        // Revalidation makes the layout recompute after the content is swapped.
        rightInnerPanel.revalidate(); // To validate container
    }

    /**
     * A null node keeps the previous selection. If that selection is null or not a VirtualTarget,
     * showDetails falls back to the full table.
     */
    public void launchVTDetailView(DefaultMutableTreeNode selectedNode) {
        if (selectedNode != null) {
            prevSelectedObject = selectedNode.getUserObject();
        }
        showDetails(prevSelectedObject, null);
    }

    /**
     * An IQN that is not in the container falls back to the table view, because the string passed
     * on is not a VirtualTarget.
     */
    public void launchVTDetailView(String iqnName, String task) {
        VirtualTarget vt = vtcontainer.getVT(iqnName);
        if (vt != null) {
            displayVTDetails(vt, task);
        } else {
            showDetails("", null);
        }
    }

    private void displayVTDetails(Object vt, String task) {
        // Selects the target's node in the tree so that the tree agrees with the detail view.
        viewAdapter.getvtTreePanel().getVtTree().setNodeSelected(new Object[]{vt});
        showDetails(vt, task);
    }

    /**
     * Shows the wait cursor while the right side is rebuilt.
     */
    private void showDetails(Object selectedNodeObject, String task) {
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        // change the right side properties
        if (selectedNodeObject instanceof VirtualTarget) {
            // The adapter's model must be set before makeVTDetails, since getComponent then
            // returns the tabbed pane built for this target.
            viewAdapter.setModel(selectedNodeObject);
            viewAdapter.makeVTDetails();
            rightTitledPanel.setTitle(((VirtualTarget) selectedNodeObject).getIqnName());

            JTabbedPane vtPropertyTabedPane = (JTabbedPane) viewAdapter.getComponent();
            // The task "GetVTSessionInfo", in any letter case, opens the Sessions tab first; a
            // null task keeps the pane's default tab.
            if (task != null && task.equalsIgnoreCase("GetVTSessionInfo")) {
                vtPropertyTabedPane.setSelectedIndex(vtPropertyTabedPane.indexOfTab("Sessions"));
            }
            createRightSidePanel(vtPropertyTabedPane, false);
        } else {
            // Going back to the full table drops any filter, so the table shows every target of
            // the container.
            clearFilterCriteria();  // to clear the filter related information.
            viewAdapter.setModel(vtcontainer);
            viewAdapter.makevtTablePanel();
            rightTitledPanel.setTitle("Virtual Targets");
            createRightSidePanel(viewAdapter.getComponent(), true);
        }

        setRightComponent(rightTitledPanel);
        // Reapplies the current divider location after the right component has been replaced.
        setDividerLocation(getDividerLocation());
        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * Returns a new list of the container's targets, in the order the key iterator yields them.
     */
    private ArrayList getAllVTCollection() {
        ArrayList vtcollection = new ArrayList();
        Iterator iter = vtcontainer.getVTKeys();
        while (iter.hasNext()) {
            String key = (String) iter.next();
            vtcollection.add(vtcontainer.getVT(key));
        }
        return vtcollection;
    }

    /**
     * Filter and Show All are always enabled or disabled together.
     */
    public void setFilterButtonEnable(boolean doEnable) {
        actionPanel.setButtonEnabled("Filter...", doEnable);
        actionPanel.setButtonEnabled("Show All", doEnable);
    }

    /**
     * The dialog's parent is the main panel's frame, and its size is 400 by 200. The criteria are
     * an IQN name field and a state combo offering Online and Offline. create is called only after
     * both criteria are added.
     */
    private void createFilterDialog() throws Exception {
        JTextField nameField = new JTextField();
        nameField.setPreferredSize(new Dimension(200, 20));
        JComboBox stateCombo = new JComboBox();
        stateCombo.setPreferredSize(new Dimension(200, 20));
        stateCombo.addItem("Online");
        stateCombo.addItem("Offline");
        filterDialog = new BFilterDialog(((IscsiAdminApplet) GUIServices.getInstance().
                getTopLevelParent()).getMainPanel().getParentFrame(),
                400, 200, "Target Filter Dialog", getAllVTCollection());
        filterDialog.addSearchCriteria("iSCSI IQN Name", nameField);
        filterDialog.addSearchCriteria("State", stateCombo);
        filterDialog.create();
    }

    /**
     * Fills the whole button with one color, then paints the normal Metal look on top of it.
     */
    private class CustomButtonUI extends MetalButtonUI {

        Color buttonColor = null;

        public CustomButtonUI(Color color) {
            buttonColor = color;
        }

        public void paint(Graphics g, JComponent c) {
            Graphics2D g2 = (Graphics2D) g;
            g2.setPaint(buttonColor);
            g.fillRect(0, 0, c.getWidth(), c.getHeight());
            g2.setPaint(null);
            super.paint(g, c);
        }
    }

    /**
     * An applied filter turns the button green and adds "(Filter Applied)" to its tooltip;
     * otherwise the saved look and tooltip come back. The null check covers calls made before
     * loadGUIComponents has run.
     */
    private void changeFilterButtonColor(boolean isFilterApplied) {
        if (filterButton != null) {
            if (isFilterApplied) {
                filterButton.setUI(new CustomButtonUI(Color.GREEN));
                filterButton.repaint();
                filterButton.setToolTipText(filterButtonTooltip.concat("(Filter Applied)"));
            } else {
                filterButton.setUI(buttonUI);
                filterButton.repaint();
                filterButton.setToolTipText(filterButtonTooltip);
            }
        }
    }

    /**
     * Does nothing until the filter dialog has been created at least once.
     */
    private void clearFilterCriteria() {
        if (filterDialog != null) {
            isFilterApplied = false;
            filterDialog.clearFilterDialog();
            changeFilterButtonColor(isFilterApplied);
        }
    }

    /**
     * Turns action-bar commands into operations on this tab; "Easy Create..." is the only command
     * doAction handles.
     */
    class TargetMenuListener extends ISCSIMenuButtonListener {

        public TargetMenuListener() {
        }

        protected void doAction(ActionEvent ae) {
            if (ae.getActionCommand().equalsIgnoreCase("Easy Create...")) {
                easyCreateAction();
            }
        }

        protected void refreshAction(ActionEvent ae) throws Exception {
            // Fetches the targets again and checks them for errors. It then reapplies any active
            // filter before telling the table and the tree that their models changed.
            vtcontainer = VTFactory.getInstance().getAllVirtualTargets(true);
            IscsiMainPanel.scanErrorsInDataModel(vtcontainer);
            applyFilterCriteria(vtcontainer);
            vtTablePanel.fireTableModelChanged();
            vtTreePanel.fireTreeModelChanged();
        }

        private void easyCreateAction() {
            IscsiMainPanel mainPanel = ((IscsiAdminApplet) GUIServices.getInstance().
                    getTopLevelParent()).getMainPanel();
            EasyVTCreationDialog dlg =
                    new EasyVTCreationDialog(mainPanel.getParentFrame());
            dlg.setVisible(true);
        }

        protected void viewDetailsAction(ActionEvent ae) {
            // The selected row's target is stored so that a later launch without a node shows it
            // again.
            VirtualTarget vt = viewAdapter.getvtTablePanel().getSelectedVT();
            prevSelectedObject = vt;
            displayVTDetails(vt, null);
        }

        protected void launchFilterDialog(ActionEvent ae) {
            try {
                // The first use creates the dialog with the current targets, and later uses give
                // it a fresh target list instead.
                if (filterDialog == null) {
                    createFilterDialog();
                } else {
                    filterDialog.setDataForFilter(getAllVTCollection());
                }
                filterDialog.showDialog();
                Collection data = filterDialog.getFilteredData();
                // Only a non-empty result marks the filter as applied and replaces the table rows;
                // a null or empty result leaves the table as it was.
                if (data != null && data.size() > 0) {
                    isFilterApplied = true;
                    changeFilterButtonColor(isFilterApplied);
                    vtTablePanel.setVTTableModel(data);
                    vtTablePanel.fireTableModelChanged();
                }
            } catch (Exception ex) {
                ((IscsiAdminApplet) GUIServices.getInstance().
                        getTopLevelParent()).getMainPanel().handleError(ex);
            }
        }

        protected void showAllAction(ActionEvent ae) {
            clearFilterCriteria();
            // Binds the table to the whole container after the filter is cleared.
            vtTablePanel.setVTTableModel(vtcontainer);
            vtTablePanel.fireTableModelChanged();
        }

        protected void createAction(ActionEvent ae) {

            vtCreateAction();
        }

        protected void editAction(ActionEvent ae) {

            VirtualTarget vt = viewAdapter.getvtTablePanel().getSelectedVT();

            vtEditAction(vt);
        }

        protected void deleteAction(ActionEvent ae) {

            // Passes the container of the table's selected targets to the delete action.
            vtDeleteAction(viewAdapter.getvtTablePanel().getSelectedVTContainer());
        }
    }

    /**
     * Keeps the new container. If a filter is active, the same criteria run on its targets; an
     * empty result then leaves the earlier rows in the table while the filter still counts as
     * applied. With no active filter, the table shows the whole container.
     */
    public void applyFilterCriteria(VTContainer vts) {
        vtcontainer = vts;
        if (isFilterApplied && filterDialog != null) {
            filterDialog.setDataForFilter(getAllVTCollection());
            filterDialog.applyFilter();

            Collection data = filterDialog.getFilteredData();

            if (data != null && data.size() > 0) {
                isFilterApplied = true;
                vtTablePanel.setVTTableModel(data);
            }
        } else {
            vtTablePanel.setVTTableModel(vtcontainer);
        }
    }
}
